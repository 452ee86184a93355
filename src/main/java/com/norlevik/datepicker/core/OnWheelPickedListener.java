/*
 * Callback told of a picked position and item, and whether user-initiated.
 */
package com.norlevik.datepicker.core;

public interface OnWheelPickedListener<T> {
    void onWheelPicked(AbstractWheelPicker picker, int position, T data, boolean isFromUser);
}
