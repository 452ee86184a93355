/*
 * Header row holder that forwards construction to BaseHolder and, in one constructor, remembers
 * the layout resource it inflated.
 */
package com.elneria.international.recyclerview.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecycleView Header布局的ViewHolder
 */
public class HeaderHolder extends BaseHolder {

    /**
     * Holds the layout resource id only when the three-argument constructor builds the holder;
     * otherwise it stays 0.
     */
    public int itemView;
    public HeaderHolder(View itemView){
        super(itemView);

    }

    public View getItmView(){
        return getItemView();
    }

    public HeaderHolder(LayoutInflater inflater, ViewGroup container, int layout) {
        super(inflater, container, layout);
        this.itemView=layout;

    }

    public HeaderHolder(LayoutInflater inflater, ViewGroup container, int layout, boolean matchParent) {
        super(inflater, container, layout,matchParent);
    }


}
