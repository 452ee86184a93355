// Stand-in for MPAndroidChart (chart renderer, not served by any registry): draws each line data
// set (linear, stepped or Bezier) into an off-screen bitmap, then circles and values on top.
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public class LineChartRenderer extends LineRadarRenderer {

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    protected WeakReference<Bitmap> mDrawBitmap;
    protected Canvas mBitmapCanvas;
    protected Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();
    private final float[] mCirclesBuffer = new float[2];

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap drawBitmap = mDrawBitmap == null ? null : mDrawBitmap.get();
        if (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height) {
            drawBitmap = Bitmap.createBitmap(width, height, mBitmapConfig);
            mDrawBitmap = new WeakReference<>(drawBitmap);
            mBitmapCanvas = new Canvas(drawBitmap);
        }
        drawBitmap.eraseColor(Color.TRANSPARENT);
        LineData lineData = mChart.getLineData();
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
        c.drawBitmap(drawBitmap, 0, 0, mRenderPaint);
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) {
            return;
        }
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        switch (dataSet.getMode()) {
            case CUBIC_BEZIER:
                drawCubicBezier(dataSet);
                break;
            case HORIZONTAL_BEZIER:
                drawHorizontalBezier(dataSet);
                break;
            case LINEAR:
            case STEPPED:
            default:
                drawLinear(c, dataSet);
                break;
        }
        mRenderPaint.setPathEffect(null);
    }

    protected void drawHorizontalBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        cubicPath.reset();
        if (mXBounds.range >= 1) {
            Entry prev = dataSet.getEntryForIndex(mXBounds.min);
            Entry cur = prev;
            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);
            for (int j = mXBounds.min + 1; j <= mXBounds.range + mXBounds.min; j++) {
                prev = cur;
                cur = dataSet.getEntryForIndex(j);
                final float cpx = (prev.getX()) + (cur.getX() - prev.getX()) / 2.0f;
                cubicPath.cubicTo(cpx, prev.getY() * phaseY, cpx, cur.getY() * phaseY, cur.getX(), cur.getY() * phaseY);
            }
        }
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    protected void drawCubicBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float intensity = dataSet.getCubicIntensity();
        cubicPath.reset();
        if (mXBounds.range >= 1) {
            Entry prevPrev = dataSet.getEntryForIndex(Math.max(mXBounds.min - 1, 0));
            Entry prev = dataSet.getEntryForIndex(Math.max(mXBounds.min, 0));
            Entry cur = prev;
            Entry next;
            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);
            for (int j = mXBounds.min + 1; j <= mXBounds.range + mXBounds.min; j++) {
                cur = dataSet.getEntryForIndex(j);
                next = dataSet.getEntryForIndex(j + 1 < dataSet.getEntryCount() ? j + 1 : j);
                float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                float curDx = (next.getX() - prev.getX()) * intensity;
                float curDy = (next.getY() - prev.getY()) * intensity;
                cubicPath.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                        cur.getX() - curDx, (cur.getY() - curDy) * phaseY,
                        cur.getX(), cur.getY() * phaseY);
                prevPrev = prev;
                prev = cur;
            }
        }
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    /** Closes the path down to the fill formatter's line and fills it. */
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), fillMin);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min).getX(), fillMin);
        spline.close();
        trans.pathValueToPixel(spline);
        final Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            drawFilledPath(c, spline, drawable);
        } else {
            drawFilledPath(c, spline, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        boolean stepped = dataSet.getMode() == LineDataSet.Mode.STEPPED;
        Path path = new Path();
        boolean first = true;
        Entry prev = null;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min && j < dataSet.getEntryCount(); j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            if (first) {
                path.moveTo(e.getX(), e.getY() * phaseY);
                first = false;
            } else {
                if (stepped && prev != null) {
                    path.lineTo(e.getX(), prev.getY() * phaseY);
                }
                path.lineTo(e.getX(), e.getY() * phaseY);
            }
            prev = e;
        }
        if (dataSet.isDrawFilledEnabled() && !first) {
            Path fill = new Path(path);
            drawCubicFill(mBitmapCanvas, dataSet, fill, trans, mXBounds);
        }
        trans.pathValueToPixel(path);
        // The whole path is stroked in the single colour getColor(); the library colours each
        // segment with getColor(j) when the set has more than one colour.
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mBitmapCanvas.drawPath(path, mRenderPaint);
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1 || !dataSet.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            int valOffset = (int) (dataSet.getCircleRadius() * 1.75f);
            if (!dataSet.isDrawCirclesEnabled()) {
                valOffset = valOffset / 2;
            }
            mXBounds.set(mChart, dataSet);
            ValueFormatter formatter = dataSet.getValueFormatter();
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range && j < dataSet.getEntryCount(); j++) {
                Entry entry = dataSet.getEntryForIndex(j);
                MPPointD p = trans.getPixelForValues(entry.getX(), entry.getY() * mAnimator.getPhaseY());
                if (!mViewPortHandler.isInBoundsX((float) p.x) || !mViewPortHandler.isInBoundsY((float) p.y)) {
                    continue;
                }
                // Entry icons are never drawn here, and the text comes from
                // getFormattedValue(entry.getY()) through drawValue, so a formatter that overrides
                // getPointLabel is not used; the library draws icons when enabled and asks
                // getPointLabel for the text.
                drawValue(c, formatter, entry.getY(), entry, i, (float) p.x, (float) p.y - valOffset, dataSet.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float phaseY = mAnimator.getPhaseY();
        float[] buffer = mCirclesBuffer;
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0) {
                continue;
            }
            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float circleRadius = dataSet.getCircleRadius();
            float circleHoleRadius = dataSet.getCircleHoleRadius();
            boolean drawHole = dataSet.isDrawCircleHoleEnabled() && circleHoleRadius < circleRadius && circleHoleRadius > 0.f;
            int boundsRangeCount = mXBounds.range + mXBounds.min;
            for (int j = mXBounds.min; j <= boundsRangeCount && j < dataSet.getEntryCount(); j++) {
                Entry e = dataSet.getEntryForIndex(j);
                if (e == null) {
                    break;
                }
                buffer[0] = e.getX();
                buffer[1] = e.getY() * phaseY;
                trans.pointValuesToPixel(buffer);
                if (!mViewPortHandler.isInBoundsRight(buffer[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(buffer[0]) || !mViewPortHandler.isInBoundsY(buffer[1])) {
                    continue;
                }
                mRenderPaint.setColor(dataSet.getCircleColor(j));
                c.drawCircle(buffer[0], buffer[1], circleRadius, mRenderPaint);
                if (drawHole) {
                    // The hole is always painted in getCircleHoleColor(); the library instead cuts
                    // a see-through hole when that colour equals ColorTemplate.COLOR_NONE.
                    c.drawCircle(buffer[0], buffer[1], circleHoleRadius, mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (indices == null) {
            return;
        }
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(high.getX(), high.getY() * mAnimator.getPhaseY());
            // Draws only a vertical line with the renderer's own highlight paint at the
            // highlight's x and y. The library takes colour, width and dash from the data set, can
            // also draw a horizontal line, skips entries outside the animated x range and records
            // the drawn point with Highlight.setDraw.
            c.drawLine((float) pix.x, mViewPortHandler.contentTop(), (float) pix.x, mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }

    public void setBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
        releaseBitmap();
    }

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }

    public void releaseBitmap() {
        if (mBitmapCanvas != null) {
            mBitmapCanvas.setBitmap(null);
            mBitmapCanvas = null;
        }
        if (mDrawBitmap != null) {
            Bitmap drawBitmap = mDrawBitmap.get();
            if (drawBitmap != null) {
                drawBitmap.recycle();
            }
            mDrawBitmap.clear();
            mDrawBitmap = null;
        }
    }
}
