/*
 * Base ViewHolder that can inflate its own layout into a row and can stretch that row to the
 * height of the list.
 */
package com.elneria.international.recyclerview.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder基类
 *
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Inflates without attaching, because the RecyclerView attaches item views itself; the
     * container only supplies the layout params.
     */
    protected static View inflate(LayoutInflater inflater, ViewGroup container, int layout) {
        return inflater.inflate(layout, container, false);
    }

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public BaseHolder(LayoutInflater inflater, ViewGroup container, int layout) {
        this(inflater, container, layout, false);
    }

    public BaseHolder(LayoutInflater inflater, ViewGroup container, int layout, boolean matchParent) {
        super(inflate(inflater, container, layout));

        //是否要设置RecycleView父类高度
        if (matchParent && container!=null) {
            ViewGroup.LayoutParams layoutParams = getItemView().getLayoutParams();
            // Uses the container's measured height, so the row gets a height of 0 if the container
            // has not been measured yet.
            layoutParams.height = container.getMeasuredHeight();
        }
    }

    public View getItemView () {
        return itemView;
    }

    public void setOnClickListener(View.OnClickListener l) {
        itemView.setOnClickListener(l);
    }
}
