package com.norlevik.datepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norlevik.datepicker.core.AbstractWheelPicker;

/**
 * A wheel of PickString items (years, months, days).
 */
public class PickStringWheelPicker extends AbstractWheelPicker<PickString> {

    public PickStringWheelPicker(Context context) {
        super(context);
    }

    public PickStringWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The value of the item on the middle line, or fallback when the wheel is empty. */
    public int getCurrentValue(int fallback) {
        PickString item = getCurrentItem();
        return item == null ? fallback : item.getValue();
    }
}
