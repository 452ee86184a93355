package com.elneria.international.widget.wheelview;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface CotrlOnWheelClickedListener {
    /**
     * itemIndex is the position of the clicked item in the wheel.
     */
    void onItemClicked(CotrlWheelView wheel, int itemIndex);
}
