/*
 * Formats a number with a DecimalFormat pattern under a fixed US locale, so output uses '.' and
 * ',' whatever the device locale.
 */
package com.elneria.baselib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 格式化数字
 */
public class DecimalFormatUtils {

    public static final String THREE_ZEROIZE = "000";  // 千制度

    //universal
    public static final Locale locale = new Locale("en", "US");

    public static String format(String rule, Object value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        decimalFormat.applyPattern(rule);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        // value goes through its string form, so null or a non-numeric value throws
        // NumberFormatException; format("#,##0.00", 1234.5) gives "1,234.50".
        return decimalFormat.format(new BigDecimal(String.valueOf(value)).doubleValue());
    }
}
