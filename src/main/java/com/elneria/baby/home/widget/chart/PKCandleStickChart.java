package com.elneria.baby.home.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.data.CandleData;

/**
 * The small blood-pressure chart of the home card: one candle per reading (systolic on top,
 * diastolic at the bottom), no axes, labels, legend or touch; the y range is set by the card and
 * two dashed reference lines (setLine(high, low)) mark the normal range.
 */
public class PKCandleStickChart extends CandleStickChart {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mLinePath = new Path();
    private float mMinimum;
    private float mMaximum;
    private Float mHighLine;
    private Float mLowLine;

    public PKCandleStickChart(Context context) {
        super(context);
        initCardChart();
    }

    public PKCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCardChart();
    }

    public PKCandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCardChart();
    }

    private void initCardChart() {
        CardCharts.style(this, mLinePaint);
    }

    public void setMinimum(float minimum) {
        mMinimum = minimum;
        getAxisLeft().setAxisMinimum(minimum);
        getAxisRight().setAxisMinimum(minimum);
    }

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

    /** The upper and lower dashed reference lines. */
    public void setLine(float high, float low) {
        mHighLine = high;
        mLowLine = low;
        invalidate();
    }

    public void cleanLine() {
        mHighLine = null;
        mLowLine = null;
        invalidate();
    }

    @Override
    public void setData(CandleData data) {
        super.setData(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        drawLine(canvas, mHighLine);
        drawLine(canvas, mLowLine);
    }

    private void drawLine(Canvas canvas, Float value) {
        if (value != null) {
            CardCharts.drawLine(this, canvas, mLinePath, mLinePaint, value);
        }
    }
}
