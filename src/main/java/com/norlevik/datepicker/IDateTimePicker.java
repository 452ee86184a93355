package com.norlevik.datepicker;

/**
 * A picker as its listener sees it.
 */
public interface IDateTimePicker {

    /** The picked date, as milliseconds at 00:00 local time of that day. */
    long getTime();
}
