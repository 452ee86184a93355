/*
 * Callback interface receiving a wheel and the index of a clicked item.
 */
package com.elneria.baby.trend.widget.wheelview;

public interface CotrlOnWheelClickedListener {
    
    void onItemClicked(CotrlWheelView wheel, int itemIndex);
}
