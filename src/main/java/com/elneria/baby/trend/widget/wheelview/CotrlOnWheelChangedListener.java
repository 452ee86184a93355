/*
 * Callback interface receiving a wheel along with its old and new values.
 */
package com.elneria.baby.trend.widget.wheelview;

public interface CotrlOnWheelChangedListener {
	
	void onChanged(CotrlWheelView wheel, int oldValue, int newValue);
}
