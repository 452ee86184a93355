package com.elneria.baby.home.widget.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;

/**
 * What the home cards' small charts (PKLineChart, PKCandleStickChart) share: their bare look and
 * their dashed reference lines.
 */
final class CardCharts {

    private CardCharts() {
    }

    /** No axes, labels, legend, grid or touch; linePaint becomes the reference lines' dash. */
    static void style(BarLineChartBase<?> chart, Paint linePaint) {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setMinOffset(6f);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        YAxis left = chart.getAxisLeft();
        left.setDrawLabels(false);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(false);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0x80ffffff);
        linePaint.setStrokeWidth(2f);
        linePaint.setPathEffect(new DashPathEffect(new float[]{10f, 6f}, 0f));
        chart.setNoDataText("");
    }

    /** A dashed line across the chart's width at the value, when the value is inside the content. */
    static void drawLine(BarLineChartBase<?> chart, Canvas canvas, Path path, Paint paint, float value) {
        MPPointD p = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(0f, value);
        float y = (float) p.y;
        if (y < chart.getViewPortHandler().contentTop() || y > chart.getViewPortHandler().contentBottom()) {
            return;
        }
        path.reset();
        path.moveTo(0, y);
        path.lineTo(chart.getWidth(), y);
        canvas.drawPath(path, paint);
    }
}
