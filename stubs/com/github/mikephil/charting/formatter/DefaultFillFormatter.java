// Stand-in for MPAndroidChart (chart renderer, not served by any registry): fills to zero, or to
// the chart's nearer bound when the data lies wholly above or below zero.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class DefaultFillFormatter implements IFillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        float fillMin;
        float chartMaxY = dataProvider.getYChartMax();
        float chartMinY = dataProvider.getYChartMin();
        LineData data = dataProvider.getLineData();
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) {
            fillMin = 0f;
        } else {
            float max;
            float min;
            if (data.getYMax() > 0) {
                max = 0f;
            } else {
                max = chartMaxY;
            }
            if (data.getYMin() < 0) {
                min = 0f;
            } else {
                min = chartMinY;
            }
            fillMin = dataSet.getYMin() >= 0 ? min : max;
        }
        return fillMin;
    }
}
