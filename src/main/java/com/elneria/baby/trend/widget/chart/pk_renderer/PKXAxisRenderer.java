package com.elneria.baby.trend.widget.chart.pk_renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elneria.baby.trend.widget.chart.pk_components.PKXAxis;

/**
 * X-axis twin of PKYAxisRenderer: draws the axis line along the bottom of the content, tick
 * scales between label entries, vertical grid lines and the labels, with the unit caption in the
 * slot of entry 0.
 */
public class PKXAxisRenderer extends XAxisRenderer {

    private PKXAxis mPKXAxis;

    /**
     * Keeps the axis as PKXAxis so its extra options can be read without casting the base field.
     */
    public PKXAxisRenderer(ViewPortHandler viewPortHandler, PKXAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        this.mPKXAxis = xAxis;
    }

    /**
     * The entries' pixel positions: x at index 2*i, y (unused) at 2*i+1.
     */
    protected float[] getTransformedPositions() {
        float[] positions = new float[mPKXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mPKXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mPKXAxis.isEnabled() || !mPKXAxis.isDrawAxisLineEnabled())
            return;
        mAxisLinePaint.setColor(mPKXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mPKXAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(null);
        c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /**
     * Draws tick scales in each gap between neighbouring entries, left to right, when the axis
     * asks for scales.
     */
    public void renderScaleLines(Canvas c) {
        if (!mPKXAxis.isDrawScale() || !mPKXAxis.isEnabled())
            return;
        float[] positions = getTransformedPositions();
        for (int i = 2; i < positions.length; i += 2) {
            float left = positions[i - 2];
            float right = positions[i];
            float scaleSpace = (right - left) / mPKXAxis.getScaleCount();
            drawScale(c, left, scaleSpace);
        }
    }

    /**
     * Draws scale count + 1 ticks downward from the bottom edge, starting at startX and spaced
     * scaleSpace apart: 30 px at both ends, 20 px between them when short lines are on.
     */
    protected void drawScale(Canvas canvas, float startX, float scaleSpace) {
        float bottom = mViewPortHandler.contentBottom();
        for (int i = 0; i <= mPKXAxis.getScaleCount(); i++) {
            float x = startX + i * scaleSpace;
            if (!mViewPortHandler.isInBoundsX(x)) {
                continue;
            }
            if (i % mPKXAxis.getScaleCount() == 0) {
                mAxisLinePaint.setColor(mPKXAxis.getLongScaleLineColor());
                canvas.drawLine(x, bottom, x, bottom + 30, mAxisLinePaint);
            } else if (mPKXAxis.isDrawShortLine()) {
                mAxisLinePaint.setColor(mPKXAxis.getShortScaleLineColor());
                canvas.drawLine(x, bottom, x, bottom + 20, mAxisLinePaint);
            }
        }
    }

    /**
     * With a boundary, only the grid line of entry 0 is drawn. Otherwise every line except entry
     * 0's is drawn, since entry 0 sits on the Y axis line.
     */
    @Override
    public void renderGridLines(Canvas c) {
        if (!mPKXAxis.isDrawGridLinesEnabled() || !mPKXAxis.isEnabled())
            return;
        int clipRestoreCount = c.save();
        c.clipRect(getGridClippingRect());
        float[] positions = getTransformedPositions();
        mGridPaint.setColor(mPKXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mPKXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mPKXAxis.getGridDashPathEffect());
        Path gridLinePath = mRenderGridLinesPath;
        gridLinePath.reset();
        for (int i = 0; i < positions.length; i += 2) {
            if (mPKXAxis.isDrawBoundary()) {
                if (i == 0) {
                    drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
                }
                break;
            } else if (i != 0) {
                drawGridLine(c, positions[i], positions[i + 1], gridLinePath);
            }
        }
        c.restoreToCount(clipRestoreCount);
    }

    /**
     * Draws the labels under the content. Entry 0's label is left blank and the unit caption is
     * drawn in its slot, in the unit colour. Nothing is drawn when the axis shows a boundary.
     */
    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mPKXAxis.isEnabled() || !mPKXAxis.isDrawLabelsEnabled() || mPKXAxis.isDrawBoundary())
            return;
        float[] positions = getTransformedPositions();
        mAxisLabelPaint.setTypeface(mPKXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mPKXAxis.getTextSize());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        float yPos = mViewPortHandler.contentBottom() + mPKXAxis.getYOffset()
                + Utils.calcTextHeight(mAxisLabelPaint, "Q");
        if (mPKXAxis.isDrawScale()) {
            yPos += 30;
        }
        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];
            if (!mViewPortHandler.isInBoundsX(x) && !mPKXAxis.isBeyondArea()) {
                continue;
            }
            if (i == 0) {
                mAxisLabelPaint.setColor(mPKXAxis.getUnitColor());
                c.drawText(mPKXAxis.getUnit(), x, yPos, mAxisLabelPaint);
            } else {
                mAxisLabelPaint.setColor(mPKXAxis.getTextColor());
                String label = mPKXAxis.getFormattedLabel(i / 2);
                if (label != null) {
                    c.drawText(label, x, yPos, mAxisLabelPaint);
                }
            }
        }
    }
}
