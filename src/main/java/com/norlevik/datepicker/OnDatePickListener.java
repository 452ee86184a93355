package com.norlevik.datepicker;

/**
 * Called when the user confirms a date; not called when the picker is cancelled.
 */
public interface OnDatePickListener {

    void onDatePicked(IDateTimePicker picker);
}
