/*
 * Formats chart values with exactly one decimal digit and a period as the separator, for example
 * 3.14 as "3.1" and 2 as "2.0".
 */
package com.elneria.baby.home.helper;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Custom implementation of the ValueFormatter.
 */
public class MyValueFormatter extends ValueFormatter {

    private final DecimalFormat mFormat;

    public MyValueFormatter() {

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // Fixing the separator stops locales that use a comma from printing "3,1".
        symbols.setDecimalSeparator('.');
        mFormat = new DecimalFormat("0.0");
        mFormat.setDecimalFormatSymbols(symbols);
    }

    @Override
    public String getFormattedValue(float value) {

        return mFormat.format(value);
    }
}
