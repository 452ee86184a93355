/*
 * Turns touch events on a chart view into panning, pinch zoom and zoom-button taps, then pulls the
 * visible x range back toward the data when a gesture ends. ACTION_DOWN records where the fingers
 * start. Each ACTION_MOVE compares the new positions with the stored ones, then pans with one
 * finger or zooms with two, stores the new positions and repaints. ACTION_UP or ACTION_POINTER_UP
 * clears TrendGroup.ISMOVING and resets the stored positions. If the finger travelled past the
 * offsetshinning distance, it also clamps the pan range through mPan. After a pointer-up the
 * stored positions are -1, so later moves do nothing until the next down.
 */
package com.elneria.international.widget.trend;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.elneria.international.R;

import org.achartengine.ITouchHandler;
import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.RoundChart;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.tools.Pan;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.Zoom;
import org.achartengine.tools.ZoomListener;

/**
 * Drives pan and pinch zoom for a GraphicalViewElneria. One finger pans. Two fingers zoom, and the
 * angle of the finger movement picks the zoom axis. The shared TrendGroup flags track whether a
 * gesture is running and whether it moved the chart.
 */
public class TouchHandlerElneria implements ITouchHandler {
	private GraphicalViewElneria graphicalView;
	private Pan mPan;
	private Zoom mPinchZoom;
	private DefaultRenderer mRenderer;
	/**
	 * Replaced in the constructor by the view's own zoom rectangle; the new RectF is only a
	 * placeholder until then.
	 */
	private RectF zoomR = new RectF();
	/**
	 * Last position of the first pointer; a negative pair blocks all move handling.
	 */
	private float oldX, oldY;
	/**
	 * Last position of the second pointer, updated only on zoom moves and set to 0 while panning
	 * with one finger.
	 */
	private float oldX2, oldY2;
	/**
	 * Position at ACTION_DOWN, kept for the whole gesture to measure total travel rather than
	 * per-move travel.
	 */
	private float oldXCus, oldYCus;
	private AbstractChart chart;
	private int type;
	/**
	 * Pixel distance from a dimension resource; travel beyond it counts as a real drag rather than
	 * a tap.
	 */
	private float offsetshinning;

	/**
	 * Creates a new touch handler for a chart.
	 * 
	 * @param graphicalView
	 *            the chart view
	 * @param chart
	 *            the chart to paint
	 */
	public TouchHandlerElneria(GraphicalViewElneria graphicalView, AbstractChart chart, int type) {
		this.graphicalView = graphicalView;
		this.chart = chart;
		this.type = type;
		zoomR = graphicalView.getZoomRectangle();
		// Any chart that is not an XYChart is treated as a RoundChart to reach its renderer.
		if (chart instanceof XYChart) {
			mRenderer = ((XYChart) chart).getRenderer();
		} else {
			mRenderer = ((RoundChart) chart).getRenderer();
		}
		// Pan and Zoom exist only when the renderer enables them, so mPan and mPinchZoom may stay
		// null; the listener methods check for that.
		if (mRenderer.isPanEnabled()) {
			mPan = new Pan(chart);
		}
		if (mRenderer.isZoomEnabled()) {
			// The rate of 1 given here is replaced through setZoomRate before every apply.
			mPinchZoom = new Zoom(chart, true, 1);
		}
		offsetshinning = graphicalView.getContext().getResources().getDimension(R.dimen.offsetshinning);
	}

	/**
	 * Handles a touch event.
	 */
	@Override
	public boolean handleTouch(MotionEvent event) {
		int action = event.getAction();
		if (mRenderer != null && action == MotionEvent.ACTION_MOVE) {
			TrendGroup.ISMOVING = true;
			// After a pointer-up both values are -1, so this check skips moves until the next
			// ACTION_DOWN.
			if (oldX >= 0 || oldY >= 0) {
				float newX = event.getX(0);
				float newY = event.getY(0);
				if (event.getPointerCount() > 1 && (oldX2 >= 0 || oldY2 >= 0) && mRenderer.isZoomEnabled()) {
					// Finger spacing on each axis, before and after the move; the ratios of these
					// give the zoom rate.
					float newDistance = Math.abs(newX - event.getX(1));
					float oldDistance = Math.abs(oldX - oldX2);
					float newDistance2 = Math.abs(newY - event.getY(1));
					float oldDistance2 = Math.abs(oldY - oldY2);

					// Slopes |dy|/|dx| of how each finger moved. If both are at most 0.25 (e.g. dx
					// 20, dy 4 gives 0.2), the zoom is horizontal and uses the x spacing ratio. If
					// both are at least 3.73, it is vertical and uses the y ratio. Otherwise both
					// axes zoom, using the ratio of whichever axis the first finger moved along
					// more.
					float oldKL = Math.abs(newY - oldY) / Math.abs(newX - oldX);
					float newKL = Math.abs(event.getY(1) - oldY2) / Math.abs(event.getX(1) - oldX2);

					// Assumes a zoomable chart is a CubicLineChartElneria. With half at 4 or less,
					// spreading the fingers (calc > 1) is refused, but pinching in still works.
					int half = ((CubicLineChartElneria) chart).getPoints().size() >> 1;
					if (oldKL <= 0.25 && newKL <= 0.25) {
						// Fingers 200 px apart moving to 220 px give 1.1, a spread; any value
						// below 1 is a pinch.
						float calc = newDistance / oldDistance;
						if (half <= 4 && calc > 1) {
							return true;
						}
						applyZoom(calc, 1);
					} else if (oldKL >= 3.73 && newKL >= 3.73) {
						float calc = newDistance2 / oldDistance2;
						if (half <= 4 && calc > 1) {
							return true;
						}
						applyZoom(calc, 2);
					} else {
						float calc;
						if (Math.abs(newX - oldX) >= Math.abs(newY - oldY)) {
							calc = newDistance / oldDistance;
						} else {
							calc = newDistance2 / oldDistance2;
						}
						if (half <= 4 && calc > 1) {
							return true;
						}
						applyZoom(calc, 0);
					}

					// Only the second finger is stored here; the first finger's position is stored
					// below for both zoom and pan.
					oldX2 = event.getX(1);
					oldY2 = event.getY(1);

				} else if (mRenderer.isPanEnabled()) {
					// Once the horizontal travel since ACTION_DOWN passes the threshold, the
					// gesture no longer counts as leaving the date unchanged.
					if (Math.abs(newX - oldXCus) > offsetshinning) {
						TrendGroup.ISNOTCHANGEDATE = false;
					}
					mPan.apply(oldX, oldY, newX, newY);
					oldX2 = 0;
					oldY2 = 0;
				}
				oldX = newX;
				oldY = newY;
				// Each move that is handled repaints right away and consumes the event.
				graphicalView.repaint();
				return true;
			}
		} else if (action == MotionEvent.ACTION_DOWN) {
			// Each gesture starts out marked as unchanged; a long drag or an applied zoom clears
			// the flag.
			TrendGroup.ISNOTCHANGEDATE = true;
			oldX = event.getX(0);
			oldY = event.getY(0);
			oldXCus = event.getX();
			oldYCus = event.getY();
			// The zoom rectangle is split into thirds: the left third zooms in, the middle zooms
			// out, the right resets. With left 300 and width 90, x below 330 zooms in, below 360
			// zooms out, and any larger x resets.
			if (mRenderer != null && mRenderer.isZoomEnabled() && zoomR.contains(oldX, oldY)) {
				if (oldX < zoomR.left + zoomR.width() / 3) {
					graphicalView.zoomIn();
				} else if (oldX < zoomR.left + zoomR.width() * 2 / 3) {
					graphicalView.zoomOut();
				} else {
					graphicalView.zoomReset();
				}
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			TrendGroup.ISMOVING = false;
			setItInCenter();
			float newXCus = event.getX();
			// Clamping runs only when panning exists and the finger moved past the threshold on
			// either axis. The moving bounds go first, and the scale bounds then read the range
			// that step may have changed.
			if (mPan != null && (Math.abs(newXCus - oldXCus) > offsetshinning || Math.abs(event.getY() - oldYCus) > offsetshinning)) {
				setLineMovingBounds();
				setLineScaleBounds();
			}
			// After ACTION_UP the stored positions are 0, which still passes the move check. After
			// a pointer-up they are -1, so the finger that remains does nothing until the next
			// down.
			oldX = 0;
			oldY = 0;
			oldX2 = 0;
			oldY2 = 0;
			if (action == MotionEvent.ACTION_POINTER_UP) {
				oldY = -1;
				oldX = -1;
			}
			graphicalView.invalidate();
		}
		// Events not consumed above, including ACTION_CANCEL, are consumed only when the renderer
		// has clicks disabled.
		return !mRenderer.isClickEnabled();
	}

	/**
	 * 缩小之后，线适应
	 */
	private void setLineScaleBounds() {
		// panLimits holds {xMin, xMax, yMin, yMax} for scale 0; only the x bounds change here, and
		// y is copied back unchanged.
		if (chart instanceof CubicLineChartElneria) {
			CubicLineChartElneria cubicLineChart = (CubicLineChartElneria) chart;
			double[] panLimits = mPan.getRange(0);
			int dataLength = cubicLineChart.getDataset().getSeriesAt(0).getList().size();
			if (dataLength >= 8) { // 不少于8个点
				// c turns the chart's left margin in pixels into x units. A render range of 0..10
				// with left 50 and right 550 gives c = 1, so the allowed range is -1..11. The
				// range is shrunk to that only if it is wider on both sides.
				double c = Math.abs((cubicLineChart.getRenderXMax() - cubicLineChart.getRenderXMin()) * cubicLineChart.getLeft()
						/ (cubicLineChart.getRight() - cubicLineChart.getLeft()));
				double min = cubicLineChart.getRenderXMin() - c;
				double max = cubicLineChart.getRenderXMax() + c;
				if (panLimits[0] < min && panLimits[1] > max) {
					double start = cubicLineChart.getRenderXMin() - c;
					double end = cubicLineChart.getRenderXMax() + c;
					double[] newBounds = new double[] { start, end, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				}
			} else {
				// c is negative when the range is non-empty, so min falls below the render minimum
				// and max rises above the render maximum. A range of 0..6 with left 60 and width
				// 600 gives c = -0.6.
				double c = (panLimits[0] - panLimits[1]) * cubicLineChart.getLeft() / cubicLineChart.getWidth();
				double max = -c + cubicLineChart.getRenderXMax();
				double min = +c + cubicLineChart.getRenderXMin();
				double realMax = cubicLineChart.getDataset().getSeriesAt(0).getMaxX() + 1;
				double realMin = cubicLineChart.getDataset().getSeriesAt(0).getMinX();
				// When the point count equals the largest x plus 1 (e.g. 7 points with max x 6),
				// the range is fixed to -1..7 whatever the gesture did.
				if (dataLength == realMax) {
					double[] newBounds = new double[] { -1, dataLength, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				} else if (panLimits[0] < realMin && panLimits[1] > realMax) {
					double start = realMin - 1;
					double end = realMax;
					double[] newBounds = new double[] { start, end, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				} else if (panLimits[0] <= min) {
					double start = min;
					double end = min + panLimits[1] - panLimits[0];
					double[] newBounds = new double[] { start, end, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				} else if (panLimits[1] >= max) {
					double start = max - (panLimits[1] - panLimits[0]);
					double end = max;
					double[] newBounds = new double[] { start, end, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				}
			}
		}
	}

	/**
	 * 完成平移之后，将可见范围限制在数据边界内
	 */
	private void setLineMovingBounds() {
		if (chart instanceof CubicLineChartElneria) {
			CubicLineChartElneria cubicLineChart = (CubicLineChartElneria) chart;
			double[] panLimits = mPan.getRange(0);
			int dataLength = cubicLineChart.getDataset().getSeriesAt(0).getList().size();
			// The same margin c is used for both data sizes. A window of -3..3 with min -1 slides
			// to -1..5, keeping its width of 6.
			double c = (panLimits[0] - panLimits[1]) * cubicLineChart.getLeft() / cubicLineChart.getWidth();
			double min = cubicLineChart.getRenderXMin() + c;
			double max = -c + cubicLineChart.getRenderXMax();
			if (dataLength >= 8) { // 不少于8个点
				if (panLimits[0] <= min) {
					double start = min;
					double end = min + panLimits[1] - panLimits[0];
					double[] newBounds = new double[] { start, end, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				} else if (panLimits[1] >= max) {
					double start = max - (panLimits[1] - panLimits[0]);
					double end = max;
					double[] newBounds = new double[] { start, end, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				}
			} else {
				double realMax = cubicLineChart.getDataset().getSeriesAt(0).getMaxX() + 1;
				if (dataLength == realMax) {
					double[] newBounds = new double[] { -1, dataLength, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				} else if (panLimits[0] <= min) {
					double start = min;
					double end = min + panLimits[1] - panLimits[0];
					double[] newBounds = new double[] { start, end, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				} else if (panLimits[1] >= max) {
					double start = max - (panLimits[1] - panLimits[0]);
					double end = max;
					double[] newBounds = new double[] { start, end, panLimits[2], panLimits[3] };
					cubicLineChart.getRenderer().setRange(newBounds);
				}
			}
		}
	}

	/**
	 * Reads the chart from the view instead of the field and runs on every up, whether or not the
	 * finger moved.
	 */
	private void setItInCenter() {
		AbstractChart chart = graphicalView.getChart();
		if (chart instanceof BarChartElneria) {
			((BarChartElneria) chart).setInCenter();
		}
	}

	/**
	 * Applies zoom.
	 * 
	 * @param zoomRate
	 *            the zoom rate, clamped to [0.9, 1.1]
	 * @param type
	 *            the zoom axis: 0 both axes, 1 horizontal, 2 vertical
	 */
	private void applyZoom(float zoomRate, int type) {
		// The strict check means a ratio clamped to a bound is dropped. A ratio of 1.3 clamps to
		// 1.1 and no zoom happens, so only ratios strictly between 0.9 and 1.1 are applied.
		float calc = Math.min(Math.max(zoomRate, 0.9f), 1.1f);
		if (calc > 0.9 && calc < 1.1) {
			TrendGroup.ISNOTCHANGEDATE = false;
			mPinchZoom.setZoomRate(calc);
			mPinchZoom.apply(type);
		}
	}

	/**
	 * Without zoom enabled there is no Zoom tool, so the listener is silently ignored.
	 */
	public void addZoomListener(ZoomListener listener) {
		if (mPinchZoom != null) {
			mPinchZoom.addZoomListener(listener);
		}
	}

	public void removeZoomListener(ZoomListener listener) {
		if (mPinchZoom != null) {
			mPinchZoom.removeZoomListener(listener);
		}
	}

	@Override
	public void addPanListener(PanListener listener) {
		if (mPan != null) {
			mPan.addPanListener(listener);
		}
	}

	@Override
	public void removePanListener(PanListener listener) {
		if (mPan != null) {
			mPan.removePanListener(listener);
		}
	}
}
