/*
 * Package-private holder for a reminder's switch, week data, time strings and description.
 */
package com.elneria.international.model.settings;

import android.icu.util.Calendar;

public class MeasureRemindEntity {
    boolean isOpen;
    Calendar.WeekData weekData;
    String time;
    String TimeSlot;
    String desc;
}
