/*
 * Footer row holder that forwards every constructor to BaseHolder.
 */
package com.elneria.international.recyclerview.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecycleView Footer布局的ViewHolder
 */
public class FooterHolder extends BaseHolder {
    public View itemView;
    public FooterHolder(View itemView){
        super(itemView);
    }

    /**
     * Reads the row view through BaseHolder.getItemView, not from the public field declared in
     * this class.
     */
    public View getItmView(){
        return getItemView();
    }

    public FooterHolder(LayoutInflater inflater, ViewGroup container, int layout) {
        super(inflater, container, layout);
    }

    public FooterHolder(LayoutInflater inflater, ViewGroup container, int layout, boolean matchParent) {
        super(inflater, container, layout,matchParent);
    }
}
