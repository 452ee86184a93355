// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry):
// a view that holds its LineChartData and viewports, draws each line as straight segments over the
// current viewport (no axes, labels or animation), tells the listener where each point marked as a
// maximum lands, and reports touched points while interactive.
package yzn.com.hellochart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import yzn.com.hellochart.gesture.ZoomType;
import yzn.com.hellochart.listener.DummyLineChartOnValueSelectListener;
import yzn.com.hellochart.listener.LineChartOnValueSelectListener;
import yzn.com.hellochart.model.Line;
import yzn.com.hellochart.model.LineChartData;
import yzn.com.hellochart.model.PointValue;
import yzn.com.hellochart.model.Viewport;

/**
 * Maps values to pixels by scaling the current viewport onto the padded view size, with y flipped
 * so the viewport's top lands at the top padding. For example, with a viewport 10 units wide and
 * 200 px of usable width, x=5 lands 100 px right of the left padding. When calculation is enabled,
 * setLineChartData and resetViewports refit both viewports to the points' bounds, and leave them
 * unchanged if there are no points. Every onDraw repeats the onMaxValue calls. A touch acts only
 * on ACTION_UP, selecting the first point within max(pointRadius, 24) px on both axes. Unlike
 * hellocharts, the zoom, scroll and max-zoom settings are stored here, but no gesture scrolls or
 * zooms the chart.
 */
public class LineChartView extends View {
    private LineChartData data = new LineChartData();
    private final Viewport maximumViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();
    private LineChartOnValueSelectListener onValueTouchListener = new DummyLineChartOnValueSelectListener();
    private boolean viewportCalculationEnabled = true;
    private boolean interactive = true;
    private boolean scrollEnabled = true;
    private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
    private float maxZoom = 20;
    private int labelMargin;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context) {
        this(context, null, 0);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public LineChartData getLineChartData() {
        return data;
    }

    public void setLineChartData(LineChartData data) {
        this.data = data == null ? new LineChartData() : data;
        if (viewportCalculationEnabled) {
            calculateViewport();
        }
        invalidate();
    }

    /** The smallest viewport that holds every point. */
    private void calculateViewport() {
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = Float.MAX_VALUE, top = -Float.MAX_VALUE;
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                left = Math.min(left, value.getX());
                right = Math.max(right, value.getX());
                bottom = Math.min(bottom, value.getY());
                top = Math.max(top, value.getY());
            }
        }
        if (left == Float.MAX_VALUE) {
            return;
        }
        maximumViewport.set(left, top, right, bottom);
        currentViewport.set(maximumViewport);
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport viewport) {
        currentViewport.set(viewport);
        invalidate();
    }

    public void setCurrentViewportWithAnimation(Viewport viewport, long duration) {
        setCurrentViewport(viewport);
    }

    public void resetViewports() {
        if (viewportCalculationEnabled) {
            calculateViewport();
        }
        invalidate();
    }

    public boolean isViewportCalculationEnabled() {
        return viewportCalculationEnabled;
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        viewportCalculationEnabled = enabled;
    }

    public void animationDataUpdate(float scale) {
        invalidate();
    }

    public void startDataAnimation() {
        invalidate();
    }

    public void startDataAnimation(long duration) {
        invalidate();
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public int getLabelMargin() {
        return labelMargin;
    }

    public void setLabelMargin(int labelMargin) {
        this.labelMargin = labelMargin;
    }

    public LineChartOnValueSelectListener getOnValueTouchListener() {
        return onValueTouchListener;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        if (listener != null) {
            onValueTouchListener = listener;
        }
    }

    private float computeRawX(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float span = currentViewport.width() == 0 ? 1 : currentViewport.width();
        return getPaddingLeft() + (x - currentViewport.left) * width / span;
    }

    private float computeRawY(float y) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float span = currentViewport.height() == 0 ? 1 : currentViewport.height();
        return getPaddingTop() + height - (y - currentViewport.bottom) * height / span;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Line> lines = data.getLines();
        for (int l = 0; l < lines.size(); l++) {
            Line line = lines.get(l);
            List<PointValue> values = line.getValues();
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getStrokeWidth());
            pointPaint.setColor(line.getPointColor());
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                PointValue value = values.get(i);
                float x = computeRawX(value.getX());
                float y = computeRawY(value.getY());
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (line.hasPoints() && line.getPointRadius() > 0) {
                    canvas.drawCircle(x, y, line.getPointRadius(), pointPaint);
                }
                if (value.isMaxValue() || value.isShowMaxDialog()) {
                    onValueTouchListener.onMaxValue(line.getPosition(), value, i, x, y);
                }
            }
            if (line.hasLines()) {
                canvas.drawPath(path, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Line> lines = data.getLines();
            for (int l = 0; l < lines.size(); l++) {
                List<PointValue> values = lines.get(l).getValues();
                for (int i = 0; i < values.size(); i++) {
                    PointValue value = values.get(i);
                    float radius = Math.max(lines.get(l).getPointRadius(), 24);
                    if (Math.abs(computeRawX(value.getX()) - event.getX()) <= radius
                            && Math.abs(computeRawY(value.getY()) - event.getY()) <= radius) {
                        onValueTouchListener.onValueSelected(l, i, value);
                        return true;
                    }
                }
            }
            onValueTouchListener.onValueDeselected();
        }
        return true;
    }
}
