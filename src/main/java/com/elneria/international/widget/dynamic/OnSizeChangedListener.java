/*
 * Callback that receives a height value when a size change is reported.
 */
package com.elneria.international.widget.dynamic;

public interface OnSizeChangedListener {
    void onSizeChanged(int height);
}
