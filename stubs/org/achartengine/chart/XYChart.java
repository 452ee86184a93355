// Stand-in for the achartengine chart library (not served by any registry): base of the x/y charts.
// It holds the dataset and renderer, maps the values of the visible range to screen points and
// hands them to the subclass's drawSeries; axes, grid and legend are not drawn.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub keeps a single x/y range, so the scale argument of getCalcRange, toScreenPoint and
 * toRealPoint is ignored. Series on a second y-axis scale are therefore placed by the first
 * scale's range, whereas achartengine keeps one range for each scale.
 */
public abstract class XYChart extends AbstractChart {
    protected XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;
    private Rect mScreenR;
    private final double[] mRange = new double[4];
    private final Map<Integer, ClickableArea[]> mClickableAreas = new HashMap<>();

    protected XYChart() {
    }

    public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    public void setDatasetRenderer(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public Rect getScreenR() {
        return mScreenR;
    }

    /** The range used by the last draw: {xMin, xMax, yMin, yMax}. */
    public double[] getCalcRange(int scale) {
        return mRange;
    }

    public Map<Integer, ClickableArea[]> getClickableAreas() {
        return mClickableAreas;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        int[] margins = mRenderer.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];
        int bottom = y + height - margins[2];
        mScreenR = new Rect(left, top, right, bottom);
        calcRange();
        mClickableAreas.clear();
        int count = Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            if (series.getItemCount() == 0) {
                continue;
            }
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
            int itemCount = series.getItemCount();
            int first = 0;
            while (first < itemCount && series.getX(first) < mRange[0]) {
                first++;
            }
            int last = itemCount - 1;
            while (last >= 0 && series.getX(last) > mRange[1]) {
                last--;
            }
            int startIndex = Math.max(0, first - 1);
            int endIndex = Math.min(itemCount - 1, last + 1);
            List<Float> points = new ArrayList<>();
            List<Double> values = new ArrayList<>();
            for (int k = startIndex; k <= endIndex; k++) {
                double xValue = series.getX(k);
                double yValue = series.getY(k);
                // A missing value is dropped and its neighbours are joined into one run of points.
                // achartengine instead ends the run at the gap and draws the points after it as a
                // separate piece.
                if (isNullValue(yValue) && !isRenderNullValues()) {
                    continue;
                }
                double[] screen = toScreenPoint(new double[]{xValue, yValue}, series.getScaleNumber());
                points.add((float) screen[0]);
                points.add((float) screen[1]);
                values.add(xValue);
                values.add(yValue);
            }
            if (points.isEmpty()) {
                continue;
            }
            float yAxisValue = (float) Math.min(bottom, toScreenPoint(new double[]{0, 0}, 0)[1]);
            drawSeries(canvas, paint, points, seriesRenderer, yAxisValue, i, startIndex);
            mClickableAreas.put(i, clickableAreasForPoints(points, values, yAxisValue, i, startIndex));
            if (seriesRenderer.isDisplayChartValues()) {
                drawChartValuesText(canvas, series, seriesRenderer, paint, points, i, startIndex);
            }
        }
    }

    /** Takes each bound the renderer lacks from the data and keeps it in the renderer. */
    private void calcRange() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            if (series.getItemCount() == 0) {
                continue;
            }
            minX = Math.min(minX, series.getMinX());
            maxX = Math.max(maxX, series.getMaxX());
            minY = Math.min(minY, series.getMinY());
            maxY = Math.max(maxY, series.getMaxY());
        }
        if (!mRenderer.isMinXSet()) {
            mRenderer.setXAxisMin(minX == Double.MAX_VALUE ? 0 : minX);
        }
        if (!mRenderer.isMaxXSet()) {
            mRenderer.setXAxisMax(maxX == -Double.MAX_VALUE ? 1 : maxX);
        }
        if (!mRenderer.isMinYSet()) {
            mRenderer.setYAxisMin(minY == Double.MAX_VALUE ? getDefaultMinimum() : Math.min(minY, getDefaultMinimum()));
        }
        if (!mRenderer.isMaxYSet()) {
            mRenderer.setYAxisMax(maxY == -Double.MAX_VALUE ? 1 : maxY);
        }
        mRange[0] = mRenderer.getXAxisMin();
        mRange[1] = mRenderer.getXAxisMax();
        mRange[2] = mRenderer.getYAxisMin();
        mRange[3] = mRenderer.getYAxisMax();
    }

    private double xPixelsPerUnit() {
        double span = mRange[1] - mRange[0];
        return span == 0 ? 1 : mScreenR.width() / span;
    }

    private double yPixelsPerUnit() {
        double span = mRange[3] - mRange[2];
        return span == 0 ? 1 : mScreenR.height() / span;
    }

    /** Value to screen point, by the range of the last draw. */
    public double[] toScreenPoint(double[] realPoint, int scale) {
        if (mScreenR == null) {
            return new double[]{0, 0};
        }
        return new double[]{
                mScreenR.left + (realPoint[0] - mRange[0]) * xPixelsPerUnit(),
                mScreenR.bottom - (realPoint[1] - mRange[2]) * yPixelsPerUnit()};
    }

    public double[] toScreenPoint(double[] realPoint) {
        return toScreenPoint(realPoint, 0);
    }

    /** Screen point to value, by the range of the last draw. */
    public double[] toRealPoint(float screenX, float screenY, int scale) {
        if (mScreenR == null) {
            return new double[]{0, 0};
        }
        return new double[]{
                mRange[0] + (screenX - mScreenR.left) / xPixelsPerUnit(),
                mRange[2] + (mScreenR.bottom - screenY) / yPixelsPerUnit()};
    }

    public double[] toRealPoint(float screenX, float screenY) {
        return toRealPoint(screenX, screenY, 0);
    }

    public abstract void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer,
                                    float yAxisValue, int seriesIndex, int startIndex);

    protected abstract ClickableArea[] clickableAreasForPoints(List<Float> points, List<Double> values,
                                                               float yAxisValue, int seriesIndex, int startIndex);

    protected void drawChartValuesText(Canvas canvas, XYSeries series, XYSeriesRenderer renderer, Paint paint,
                                       List<Float> points, int seriesIndex, int startIndex) {
        for (int i = 0; i < points.size(); i += 2) {
            double value = series.getY(startIndex + i / 2);
            drawText(canvas, getLabel(renderer.getChartValuesFormat(), value), points.get(i),
                    points.get(i + 1) - renderer.getChartValuesSpacing(), paint, 0);
        }
    }

    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float extraAngle) {
        if (extraAngle != 0) {
            canvas.save();
            canvas.rotate(extraAngle, x, y);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        } else {
            canvas.drawText(text, x, y, paint);
        }
    }

    protected String getLabel(NumberFormat format, double label) {
        if (format != null) {
            return format.format(label);
        }
        if (label == Math.round(label)) {
            return Math.round(label) + "";
        }
        return label + "";
    }

    protected boolean isRenderNullValues() {
        return false;
    }

    public double getDefaultMinimum() {
        return Double.MAX_VALUE;
    }

    public abstract String getChartType();

    /**
     * In this stub, legend shapes draw nothing and report a width of 0 unless a subclass overrides
     * them. In achartengine, each chart type draws its own legend shape.
     */
    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex,
                                Paint paint) {
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        return 0;
    }
}
