/*
 * Placeholder holder that adds nothing to BaseHolder; each constructor only forwards, so it can
 * inflate a layout and can stretch it to the list's height.
 */
package com.elneria.international.recyclerview.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 空白占位的ViewHolder
 */
public class BlankHolder extends BaseHolder{
    public BlankHolder(View itemView) {
        super(itemView);
    }

    public BlankHolder(LayoutInflater inflater, ViewGroup container, int layout) {
        super(inflater, container, layout);
    }

    public BlankHolder(LayoutInflater inflater, ViewGroup container, int layout, boolean matchParent) {
        super(inflater, container, layout, matchParent);
    }
}
