/*
 * Callback pair marking the start and the end of a wheel's scrolling.
 */
package com.elneria.baby.trend.widget.wheelview;

public interface CotrlOnWheelScrollListener {
    
    void onScrollingStarted(CotrlWheelView wheel);
	
    void onScrollingFinished(CotrlWheelView wheel);
}
