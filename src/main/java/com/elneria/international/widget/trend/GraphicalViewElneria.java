package com.elneria.international.widget.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.Zoom;
import org.achartengine.tools.ZoomListener;

/**
 * 趋势图表视图: paints its chart over the whole view and hands touches to a TouchHandlerElneria
 * (one finger pans, two fingers zoom).
 */
public class GraphicalViewElneria extends View {
	/** Zoom step of the zoom buttons. */
	private static final float ZOOM_RATE = 1.5f;
	private AbstractChart mChart;
	private TouchHandlerElneria mTouchHandler;
	private final RectF mZoomR = new RectF();
	private final Rect mRect = new Rect();
	private final Paint mPaint = new Paint();
	private Zoom mZoomIn;
	private Zoom mZoomOut;
	private int type;

	public GraphicalViewElneria(Context context, AbstractChart chart) {
		super(context);
		mChart = chart;
		if (chart instanceof XYChart) {
			mZoomIn = new Zoom(chart, true, ZOOM_RATE);
			mZoomOut = new Zoom(chart, false, ZOOM_RATE);
		}
		mTouchHandler = new TouchHandlerElneria(this, chart, type);
	}

	public AbstractChart getChart() {
		return mChart;
	}

	public int getType() {
		return type;
	}

	/** The chart type (ANALYSIS or trend) the touch handler works for; the listeners are added after it. */
	public void setType(int type) {
		this.type = type;
		mTouchHandler = new TouchHandlerElneria(this, mChart, type);
	}

	/** The area of the zoom buttons: in, out and reset, a third each. Empty while the buttons are hidden. */
	public RectF getZoomRectangle() {
		return mZoomR;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mChart == null) {
			return;
		}
		canvas.getClipBounds(mRect);
		int width = getWidth() > 0 ? getWidth() : mRect.width();
		int height = getHeight() > 0 ? getHeight() : mRect.height();
		mChart.draw(canvas, 0, 0, width, height, mPaint);
		if (mChart instanceof XYChart && ((XYChart) mChart).getRenderer().isZoomButtonsVisible()) {
			float size = height / 8f;
			mZoomR.set(width - size * 3, height - size, width, height);
		} else {
			mZoomR.setEmpty();
		}
	}

	public void zoomIn() {
		if (mZoomIn != null) {
			mZoomIn.apply(Zoom.ZOOM_AXIS_XY);
			repaint();
		}
	}

	public void zoomOut() {
		if (mZoomOut != null) {
			mZoomOut.apply(Zoom.ZOOM_AXIS_XY);
			repaint();
		}
	}

	/** Back to the whole data range: the chart takes the bounds from its series again on the next draw. */
	public void zoomReset() {
		if (mChart instanceof XYChart) {
			XYMultipleSeriesRenderer renderer = ((XYChart) mChart).getRenderer();
			renderer.setRange(new double[]{XYMultipleSeriesRenderer.NULL_VALUE, -XYMultipleSeriesRenderer.NULL_VALUE,
					XYMultipleSeriesRenderer.NULL_VALUE, -XYMultipleSeriesRenderer.NULL_VALUE});
			if (mZoomIn != null) {
				mZoomIn.notifyZoomResetListeners();
			}
			repaint();
		}
	}

	public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
		if (onButtons) {
			if (mZoomIn != null) {
				mZoomIn.addZoomListener(listener);
				mZoomOut.addZoomListener(listener);
			}
		}
		if (onPinch) {
			mTouchHandler.addZoomListener(listener);
		}
	}

	public synchronized void removeZoomListener(ZoomListener listener) {
		if (mZoomIn != null) {
			mZoomIn.removeZoomListener(listener);
			mZoomOut.removeZoomListener(listener);
		}
		mTouchHandler.removeZoomListener(listener);
	}

	public void addPanListener(PanListener listener) {
		mTouchHandler.addPanListener(listener);
	}

	public void removePanListener(PanListener listener) {
		mTouchHandler.removePanListener(listener);
	}

	/** Redraws from any thread. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchHandler != null && mTouchHandler.handleTouch(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
