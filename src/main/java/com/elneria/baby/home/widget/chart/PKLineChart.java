package com.elneria.baby.home.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.List;

/**
 * The small trend chart of the home cards: no axes, labels, legend or touch; the y range is set
 * by the card (setMinimum/setMaximum) and up to a few dashed reference lines (setLine) are drawn
 * across the whole width over the data.
 */
public class PKLineChart extends LineChart {

    private final List<Float> mLines = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mLinePath = new Path();
    private float mMinimum;
    private float mMaximum;

    public PKLineChart(Context context) {
        super(context);
        initCardChart();
    }

    public PKLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCardChart();
    }

    public PKLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCardChart();
    }

    private void initCardChart() {
        CardCharts.style(this, mLinePaint);
    }

    /** The bottom of the y range. */
    public void setMinimum(float minimum) {
        mMinimum = minimum;
        getAxisLeft().setAxisMinimum(minimum);
        getAxisRight().setAxisMinimum(minimum);
    }

    /** The top of the y range. */
    public void setMaximum(float maximum) {
        mMaximum = maximum;
        getAxisLeft().setAxisMaximum(maximum);
        getAxisRight().setAxisMaximum(maximum);
    }

    public float getMinimum() {
        return mMinimum;
    }

    public float getMaximum() {
        return mMaximum;
    }

    /** Adds a dashed reference line at the value (a goal, for example). */
    public void setLine(float value) {
        mLines.add(value);
        invalidate();
    }

    /** Removes every reference line. */
    public void cleanLine() {
        mLines.clear();
        invalidate();
    }

    @Override
    public void setData(LineData data) {
        super.setData(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mLines.isEmpty()) {
            return;
        }
        for (Float line : mLines) {
            CardCharts.drawLine(this, canvas, mLinePath, mLinePaint, line);
        }
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color == 0 ? Color.WHITE : color);
    }
}
