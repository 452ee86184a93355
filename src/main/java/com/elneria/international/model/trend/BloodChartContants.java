/*
 * Holds shared drawing settings for blood pressure charts: colors for the high and low pressure
 * lines, the axis, its text, the grid lines and the analysis lines and labels, plus a point radius
 * and a stroke width. All fields are public static and not final, so a change made anywhere
 * affects every chart that reads them afterwards.
 */
package com.elneria.international.model.trend;

import android.graphics.Color;

public class BloodChartContants {
    public static int HighPressureLineColor = Color.parseColor("#0078DE");
    public static int LowPressureLineColor = Color.parseColor("#98DE90");

    public static int BottomXLineColor = Color.parseColor("#33000000");
    public static int BottomXTextLineColor = Color.parseColor("#80474747");
    public static int VerticalLine = Color.parseColor("#0D000000");
    public static int HorizontalLine = Color.parseColor("#D1D1D1");

    public static int PointRadius = 3;
    public static int PointRadiusStrokeWight = 1;

    public static int AnalysisHorizontalLine = Color.parseColor("#D1D1D1");
    public static int AnalysisYTextColor = Color.parseColor("#0091D2");
}
