package com.norlevik.datepicker.widget;

/**
 * A wheel item whose shown text differs from the value it stands for, e.g. "Mar" for month 3 or
 * "2024年" for year 2024.
 */
public class PickString {

    private final String text;
    private final int value;

    public PickString(String text, int value) {
        this.text = text;
        this.value = value;
    }

    /** The text shown on the wheel. */
    public String a() {
        return text;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
