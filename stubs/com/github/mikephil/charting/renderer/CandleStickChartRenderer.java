// Stand-in for MPAndroidChart (chart renderer, not served by any registry): draws each candle as
// a shadow line and an open/close body.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CandleStickChartRenderer extends LineScatterCandleRadarRenderer {

    protected CandleDataProvider mChart;
    private final float[] mShadowBuffers = new float[4];
    private final float[] mBodyBuffers = new float[4];

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        for (ICandleDataSet set : mChart.getCandleData().getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
    }

    /**
     * Ignores getShowCandleBar() and getShadowColorSameAsCandle(): this stub always draws a body
     * and a shadow in getShadowColor(), while the library can draw open/close ticks instead and
     * colour shadows like the body.
     */
    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float barSpace = dataSet.getBarSpace();
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min && j < dataSet.getEntryCount(); j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            final float xPos = e.getX();
            final float open = e.getOpen();
            final float close = e.getClose();
            final float high = e.getHigh();
            final float low = e.getLow();
            if (dataSet.getShadowWidth() > 0f) {
                mShadowBuffers[0] = xPos;
                mShadowBuffers[1] = high * phaseY;
                mShadowBuffers[2] = xPos;
                mShadowBuffers[3] = low * phaseY;
                trans.pointValuesToPixel(mShadowBuffers);
                mRenderPaint.setColor(dataSet.getShadowColor());
                mRenderPaint.setStyle(Paint.Style.STROKE);
                c.drawLines(mShadowBuffers, mRenderPaint);
            }
            mBodyBuffers[0] = xPos - 0.5f + barSpace;
            mBodyBuffers[1] = close * phaseY;
            mBodyBuffers[2] = (xPos + 0.5f - barSpace);
            mBodyBuffers[3] = open * phaseY;
            trans.pointValuesToPixel(mBodyBuffers);
            if (open > close) {
                mRenderPaint.setColor(dataSet.getDecreasingColor());
                mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                c.drawRect(mBodyBuffers[0], mBodyBuffers[3], mBodyBuffers[2], mBodyBuffers[1], mRenderPaint);
            } else if (open < close) {
                mRenderPaint.setColor(dataSet.getIncreasingColor());
                mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());
                c.drawRect(mBodyBuffers[0], mBodyBuffers[1], mBodyBuffers[2], mBodyBuffers[3], mRenderPaint);
            } else {
                mRenderPaint.setColor(dataSet.getNeutralColor());
                c.drawLine(mBodyBuffers[0], mBodyBuffers[1], mBodyBuffers[2], mBodyBuffers[3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // candle values are not drawn by this stand-in (every caller turns them off)
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    /**
     * Draws nothing, unlike the library, which draws highlight lines for each highlighted candle.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
