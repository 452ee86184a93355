package com.elneria.international.widget.wheelview;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface CotrlOnWheelChangedListener {
    /**
     * Called with the wheel that moved and its previous and current positions.
     */
    void onChanged(CotrlWheelView wheel, int oldValue, int newValue);
}
