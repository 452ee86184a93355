/*
 * Replaces the stock MPAndroidChart line chart's axes with PKXAxis and PKYAxis instances and draws
 * the whole chart itself through matching PK axis renderers and a PKLineChartRenderer. init builds
 * these objects once. onDraw computes each enabled axis range, then draws layer by layer: axis and
 * scale lines gated by the boundary flags, grid and limit lines behind or in front of the data,
 * clipped data and highlights, then labels, values, legend, description and markers. The
 * renderer's releaseBitmap is called when the view detaches and before setIntensity swaps in a new
 * renderer.
 */
package com.elneria.baby.trend.widget.chart.pk_charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.elneria.baby.trend.widget.chart.pk_components.PKXAxis;
import com.elneria.baby.trend.widget.chart.pk_components.PKYAxis;
import com.elneria.baby.trend.widget.chart.pk_renderer.PKLineChartRenderer;
import com.elneria.baby.trend.widget.chart.pk_renderer.PKXAxisRenderer;
import com.elneria.baby.trend.widget.chart.pk_renderer.PKYAxisRenderer;

public class PKLineChart extends LineChart {
	private PKYAxisRenderer mPKYAxisRendererLeft;
	private PKYAxisRenderer mPKYAxisRendererLeftRight;
	private PKXAxisRenderer mPKXAxisRenderer;
    /**
     * Passed to each new PKLineChartRenderer; it stays 0 until setIntensity is called, so the
     * renderer built in init always receives 0.
     */
    private float intensity;

	public PKLineChart(Context context) {
		super(context);
	}

	public PKLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PKLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The base init runs first to create default components; the axes are then replaced and the
	 * renderers built on top of them, so every later cast to PKXAxis or PKYAxis holds. The X axis
	 * renderer shares the left axis transformer.
	 */
	@Override
	protected void init() {
		super.init();
		mXAxis = new PKXAxis();
		mAxisLeft = new PKYAxis(YAxis.AxisDependency.LEFT);
		mAxisRight = new PKYAxis(YAxis.AxisDependency.RIGHT);
		mPKYAxisRendererLeft = new PKYAxisRenderer(mViewPortHandler, (PKYAxis) mAxisLeft, mLeftAxisTransformer);
		mPKYAxisRendererLeftRight = new PKYAxisRenderer(mViewPortHandler, (PKYAxis) mAxisRight, mRightAxisTransformer);
        mPKXAxisRenderer = new PKXAxisRenderer(mViewPortHandler, (PKXAxis) mXAxis, mLeftAxisTransformer);
        mRenderer = new PKLineChartRenderer(this, mAnimator, mViewPortHandler, this, intensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        // Without data nothing is drawn, not even the grid background.
        if (mData == null) {
            return;
        }
		drawGridBackground(canvas);
		if (mAutoScaleMinMaxEnabled) {
			autoScale();
		}

		// Axis ranges are computed before any renderer draws, so lines, grids and labels all use
		// the same minimum and maximum; the X axis is never inverted.
		if (mAxisLeft.isEnabled())
			mPKYAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum,
					mAxisLeft.isInverted());
		if (mAxisRight.isEnabled())
			mPKYAxisRendererLeftRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum,
                    mAxisRight.isInverted());
		if (mXAxis.isEnabled())
			mPKXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
		// The X flag alone decides whether all three axis lines and the X scale lines are drawn,
		// while Y scale lines are drawn unless both Y axes draw a boundary.
		if (!((PKXAxis) mXAxis).isDrawBoundary()) {
            mPKXAxisRenderer.renderAxisLine(canvas);
            mPKYAxisRendererLeft.renderAxisLine(canvas);
            mPKYAxisRendererLeftRight.renderAxisLine(canvas);
            mPKXAxisRenderer.renderScaleLines(canvas);
        }
        if (!((PKYAxis) mAxisLeft).isDrawBoundary() || !((PKYAxis) mAxisRight).isDrawBoundary()) {
            mPKYAxisRendererLeft.renderScaleLines(canvas);
            mPKYAxisRendererLeftRight.renderScaleLines(canvas);
        }
		// Each grid is drawn either here, beneath the data, or after drawData through the negated
		// checks, so it appears exactly once.
		if (mXAxis.isDrawGridLinesBehindDataEnabled())
            mPKXAxisRenderer.renderGridLines(canvas);

		if (mAxisLeft.isDrawGridLinesBehindDataEnabled())
            mPKYAxisRendererLeft.renderGridLines(canvas);
		if (mAxisRight.isDrawGridLinesBehindDataEnabled())
            mPKYAxisRendererLeftRight.renderGridLines(canvas);

        if (mXAxis.isEnabled() && mXAxis.isDrawLimitLinesBehindDataEnabled())
            mPKXAxisRenderer.renderLimitLines(canvas);
		if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLimitLinesBehindDataEnabled())
            mPKYAxisRendererLeft.renderLimitLines(canvas);
		if (mAxisRight.isEnabled() && mAxisRight.isDrawLimitLinesBehindDataEnabled())
            mPKYAxisRendererLeftRight.renderLimitLines(canvas);
		// Data and highlights are clipped to the content rectangle so they cannot spill into the
		// axis margins; the clip is lifted before extras and labels.
		int clipRestoreCount = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
		mRenderer.drawData(canvas);
		if (!mXAxis.isDrawGridLinesBehindDataEnabled())
            mPKXAxisRenderer.renderGridLines(canvas);

		if (!mAxisLeft.isDrawGridLinesBehindDataEnabled())
            mPKYAxisRendererLeft.renderGridLines(canvas);
		if (!mAxisRight.isDrawGridLinesBehindDataEnabled())
            mPKYAxisRendererLeftRight.renderGridLines(canvas);
		if (valuesToHighlight())
			mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
		canvas.restoreToCount(clipRestoreCount);
		mRenderer.drawExtras(canvas);
		if (mXAxis.isEnabled() && !mXAxis.isDrawLimitLinesBehindDataEnabled())
            mPKXAxisRenderer.renderLimitLines(canvas);
		if (mAxisLeft.isEnabled() && !mAxisLeft.isDrawLimitLinesBehindDataEnabled())
            mPKYAxisRendererLeft.renderLimitLines(canvas);
		if (mAxisRight.isEnabled() && !mAxisRight.isDrawLimitLinesBehindDataEnabled())
            mPKYAxisRendererLeftRight.renderLimitLines(canvas);
		mPKXAxisRenderer.renderAxisLabels(canvas);
		mPKYAxisRendererLeft.renderAxisLabels(canvas);
		mPKYAxisRendererLeftRight.renderAxisLabels(canvas);
        // Values are clipped only when content clipping is enabled; otherwise they may extend past
        // the plot area.
        if (isClipValuesToContentEnabled()) {
			clipRestoreCount = canvas.save();
            canvas.clipRect(mViewPortHandler.getContentRect());

            mRenderer.drawValues(canvas);

            canvas.restoreToCount(clipRestoreCount);
        } else {
            mRenderer.drawValues(canvas);
        }
		// Legend, description and markers come last so they sit on top of everything else.
		mLegendRenderer.renderLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);

	}

	@Override
	public LineData getLineData() {
		return mData;
	}

	/**
	 * The bitmap is released before the base detach runs.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (mRenderer != null && mRenderer instanceof PKLineChartRenderer) {
			((PKLineChartRenderer) mRenderer).releaseBitmap();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public PKYAxis getAxisLeft() {
		// The cast holds because init installs PKYAxis instances on both sides.
		return (PKYAxis) super.getAxisLeft();
	}

	@Override
	public PKYAxis getAxisRight() {
		return (PKYAxis) super.getAxisRight();
	}

    /**
     * The new renderer takes the value immediately, but no redraw is requested here, so the change
     * shows on the next draw.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        if (mRenderer instanceof PKLineChartRenderer) {
            ((PKLineChartRenderer) mRenderer).releaseBitmap();
        }
        mRenderer = new PKLineChartRenderer(this, mAnimator, mViewPortHandler, this, intensity);
    }
}
