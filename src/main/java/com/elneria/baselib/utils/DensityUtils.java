/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given context's
 * resources, rounding to the nearest pixel.
 */
package com.elneria.baselib.utils;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp转像素，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转像素，四舍五入
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
