package com.elneria.baby.home.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.utils.MPPointD;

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
        setDrawGridBackground(false);
        setDrawBorders(false);
        setTouchEnabled(false);
        setDragEnabled(false);
        setScaleEnabled(false);
        setMinOffset(6f);
        getLegend().setEnabled(false);
        getDescription().setEnabled(false);
        getXAxis().setEnabled(false);
        getAxisRight().setEnabled(false);
        YAxis left = getAxisLeft();
        left.setDrawLabels(false);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(false);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(0x80ffffff);
        mLinePaint.setStrokeWidth(2f);
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{10f, 6f}, 0f));
        setNoDataText("");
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
        if (value == null) {
            return;
        }
        MPPointD p = getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(0f, value);
        float y = (float) p.y;
        if (y < mViewPortHandler.contentTop() || y > mViewPortHandler.contentBottom()) {
            return;
        }
        mLinePath.reset();
        mLinePath.moveTo(0, y);
        mLinePath.lineTo(getWidth(), y);
        canvas.drawPath(mLinePath, mLinePaint);
    }
}
