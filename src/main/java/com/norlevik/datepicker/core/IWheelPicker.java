/*
 * Marker interface with no members, implemented by WheelPickerImpl.
 */
package com.norlevik.datepicker.core;

public interface IWheelPicker {

}
