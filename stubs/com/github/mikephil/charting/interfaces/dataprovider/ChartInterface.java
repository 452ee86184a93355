// Stand-in for MPAndroidChart (chart renderer, not served by any registry): what renderers ask of a chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {

    float getXChartMin();

    float getXChartMax();

    float getXRange();

    float getYChartMin();

    float getYChartMax();

    int getWidth();

    int getHeight();

    RectF getContentRect();

    ChartData<?> getData();

    int getMaxVisibleCount();
}
