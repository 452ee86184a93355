package com.elneria.baby.trend.widget.chart;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Fill formatter that places the filled line at a fixed position.
 *
 */
public class PKDefaultFillFormatter extends DefaultFillFormatter {

    /**
     * Returns 1000 for every data set, so the fill always extends to y = 1000 in value units,
     * whatever range the provider or data reports.
     */
    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {

        dataProvider.getYChartMax();
        dataProvider.getYChartMin();

        LineData data = dataProvider.getLineData();

        if (!(dataSet.getYMax() > 0.0f && dataSet.getYMin() < 0.0f)) {
            data.getYMax();
            data.getYMin();
            dataSet.getYMin();
        }

        // the fill always extends to a fixed position, regardless of the data range
        return 1000.0f;
    }
}
