/*
 * Draws a chart Y axis on top of the library YAxisRenderer, where gaps in the axis can carry a
 * zig-zag break mark. Each method reads getTransformedPositions, an interleaved x,y pixel array in
 * which entry k sits at index 2k+1. The axis flags decide which gaps, labels and grid lines are
 * drawn. renderLimitLines draws the labels and the unit text, renderAxisLine draws the plain line
 * or the break path, renderScaleLines adds ticks along each gap, and renderGridLines draws the
 * grid and zero lines. The inherited label and line paints are shared and restyled in place, so
 * their color, size and stroke width come from whichever call styled them last.
 */
package com.elneria.baby.trend.widget.chart.pk_renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elneria.baby.trend.widget.chart.pk_components.PKYAxis;

/**
 * Three break modes are chosen by flags on the axis. Area breaks both the lowest and the highest
 * shown gap, max breaks only the top gap, and min breaks only the bottom gap. drawYLabels and
 * renderScaleLines read the same flags to blank labels and to leave out ticks around those gaps.
 */
public class PKYAxisRenderer extends YAxisRenderer {

    /**
     * Same object as the axis handed to the base constructor, kept with its own type so the break,
     * scale, boundary and unit getters can be reached without casts.
     */
    private PKYAxis mPKYAxis;

    public PKYAxisRenderer(ViewPortHandler viewPortHandler, PKYAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        this.mPKYAxis = yAxis;
    }

    /**
     * Used here to draw the axis labels rather than limit lines. It styles mAxisLabelPaint, picks
     * an x anchor and alignment, and hands off to drawYLabels and then drawYLabelsUnt. Nothing is
     * drawn when the axis or its labels are disabled, or when boundary mode is on.
     */
    @Override
    public void renderLimitLines(Canvas c) {
        if (!mPKYAxis.isEnabled())
            return;
        if (mPKYAxis.isDrawLabelsEnabled()) {

            float[] labelPositions = getTransformedPositions();

            mAxisLabelPaint.setTypeface(mPKYAxis.getTypeface());
            mAxisLabelPaint.setTextSize(mPKYAxis.getTextSize());
            mAxisLabelPaint.setColor(mPKYAxis.getTextColor());

            float xoffset = mPKYAxis.getXOffset();
            // Shifts each baseline down by the text height of "A" divided by 2.5, plus the axis y
            // offset, so text sits roughly centred on its entry. With a text height of 25 and a y
            // offset of 0, the shift is 10 px.
            float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mPKYAxis.getYOffset();

            YAxis.AxisDependency dependency = mPKYAxis.getAxisDependency();
            YAxis.YAxisLabelPosition labelPosition = mPKYAxis.getLabelPosition();

            float xPos = 0f;

            // On a left axis, labels outside the chart are right-aligned and end xoffset left of
            // the content edge; labels inside are left-aligned and start xoffset right of it. The
            // right axis mirrors this around contentRight.
            if (dependency == YAxis.AxisDependency.LEFT) {

                if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    xPos = mViewPortHandler.offsetLeft() - xoffset;
                } else {
                    mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                    xPos = mViewPortHandler.offsetLeft() + xoffset;
                }

            } else {
                if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                    xPos = mViewPortHandler.contentRight() + xoffset;
                } else {
                    mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    xPos = mViewPortHandler.contentRight() - xoffset;
                }
            }
            // drawYLabels has to run first, because drawYLabelsUnt switches the label paint to the
            // unit color; that color stays until the next call here resets it to the text color.
            if (!mPKYAxis.isDrawBoundary()) {
                drawYLabels(c, xPos, labelPositions, yoffset);
                drawYLabelsUnt(c, xPos, labelPositions);
            }
        }
    }

    /**
     * Styles mAxisLinePaint before branching because the break methods draw with it too. drawArea
     * takes priority over drawMaxArea, which takes priority over drawMinArea. Only when none of
     * these is set is a straight line drawn along contentLeft or contentRight.
     */
    @Override
    public void renderAxisLine(Canvas c) {

        if (!mPKYAxis.isEnabled() || !mPKYAxis.isDrawAxisLineEnabled())
            return;

        mAxisLinePaint.setColor(mPKYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mPKYAxis.getAxisLineWidth());

        if (mPKYAxis.isDrawArea()) {
            drawArea(c);
        } else if (mPKYAxis.isDrawMaxArea()) {
            drawMaxArea(c);
        } else if (mPKYAxis.isDrawMinArea()) {
            drawMinArea(c);
        } else {
            Path mBindPath = new Path();
            if (mPKYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                        mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mAxisLinePaint);
            } else {
                c.drawLine(mViewPortHandler.contentRight(), mViewPortHandler.contentTop(),
                        mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
            }
            c.drawPath(mBindPath, mAxisLinePaint);
        }
    }

    /**
     * Draws the axis as one path from contentBottom up to contentTop. The path has a zig-zag in
     * the middle third of the lowest shown gap and of the highest shown gap, and is straight
     * everywhere else. It needs at least two shown entries at each end: with to below 2 the index
     * (to - 2) * 2 + 1 is negative.
     */
    protected void drawArea(Canvas canvas) {

        float[] labelPositions = getTransformedPositions();

        // from is the first shown entry and to is one past the last one. With 6 entries and both
        // edge labels hidden, from = 1 and to = 5, so y3 and y4 come from entries 1 and 2, and y2
        // and y1 from entries 3 and 4.
        int from = !mPKYAxis.isDrawBottomYLabelEntryEnabled()
                ? 1
                : 0;

        int to = mPKYAxis.isDrawTopYLabelEntryEnabled()
                ? mPKYAxis.mEntryCount
                : (mPKYAxis.mEntryCount - 1);

        // Same baseline shift as the labels, so the break moves with the text. It is measured with
        // the paint's current text size, so it matches the labels only after that size has been
        // set by the label pass.
        float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mPKYAxis.getYOffset();
        float y1 = labelPositions[(to - 1) * 2 + 1] + yoffset;
        float y2 = labelPositions[(to - 2) * 2 + 1] + yoffset;
        float y3 = labelPositions[from * 2 + 1] + yoffset;
        float y4 = labelPositions[(from + 1) * 2 + 1] + yoffset;

        // Pixel y grows downward and higher entries sit higher, so height1 is negative and each
        // tenth step moves up. Example: y3 = 500 and y4 = 400 give height1 = -100, middle2 ≈
        // 466.7, middle1 ≈ 433.3 and height1Part ≈ -3.33. The zig-zag therefore spans from 466.7
        // up to 433.3.
        float height1 = y4 - y3;
        float middle1 = y3 + height1 / 3f * 2f;
        float middle2 = y3 + height1 / 3f;
        float height1Part = (middle1 - middle2) / 10f;

        float height2 = y1 - y2;
        float middle3 = y2 + height2 / 3f * 2f;
        float middle4 = y2 + height2 / 3f;
        float height2Part = (middle3 - middle4) / 10f;

        if (mPKYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            Path mArea = new Path();
            mArea.moveTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2);
            // The x coordinate alternates +12, 0, -12, 0 around the axis line over nine
            // tenth-steps, then returns to the line at middle1, giving nine kinks inside the
            // middle third of the gap.
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle2 + height1Part * 1f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2 + height1Part * 2f);
            mArea.lineTo(mViewPortHandler.contentLeft() - 12, middle2 + height1Part * 3f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2 + height1Part * 4f);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle2 + height1Part * 5f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2 + height1Part * 6f);
            mArea.lineTo(mViewPortHandler.contentLeft() - 12, middle2 + height1Part * 7f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2 + height1Part * 8f);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle2 + height1Part * 9f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle1);
            mArea.lineTo(mViewPortHandler.contentLeft(), y4);


            // The path runs straight from y4 up to y2, past any entries in between, before the top
            // zig-zag, which uses the same tenth-step pattern between middle4 and middle3.
            mArea.lineTo(mViewPortHandler.contentLeft(), y2);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle4 + height2Part * 1f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4 + height2Part * 2f);
            mArea.lineTo(mViewPortHandler.contentLeft() - 12, middle4 + height2Part * 3f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4 + height2Part * 4f);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle4 + height2Part * 5f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4 + height2Part * 6f);
            mArea.lineTo(mViewPortHandler.contentLeft() - 12, middle4 + height2Part * 7f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4 + height2Part * 8f);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle4 + height2Part * 9f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle3);
            mArea.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            canvas.drawPath(mArea, mAxisLinePaint);
        } else {
            // Right axis: the same path, built around contentRight instead of contentLeft.
            Path mArea = new Path();
            mArea.moveTo(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
            mArea.lineTo(mViewPortHandler.contentRight(), middle2);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle2 + height1Part * 1f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle2 + height1Part * 2f);
            mArea.lineTo(mViewPortHandler.contentRight() - 12, middle2 + height1Part * 3f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle2 + height1Part * 4f);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle2 + height1Part * 5f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle2 + height1Part * 6f);
            mArea.lineTo(mViewPortHandler.contentRight() - 12, middle2 + height1Part * 7f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle2 + height1Part * 8f);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle2 + height1Part * 9f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle1);
            mArea.lineTo(mViewPortHandler.contentRight(), y4);


            mArea.lineTo(mViewPortHandler.contentRight(), y2);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle4 + height2Part * 1f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4 + height2Part * 2f);
            mArea.lineTo(mViewPortHandler.contentRight() - 12, middle4 + height2Part * 3f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4 + height2Part * 4f);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle4 + height2Part * 5f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4 + height2Part * 6f);
            mArea.lineTo(mViewPortHandler.contentRight() - 12, middle4 + height2Part * 7f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4 + height2Part * 8f);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle4 + height2Part * 9f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle3);
            mArea.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentTop());
            canvas.drawPath(mArea, mAxisLinePaint);
        }
    }

    /**
     * Breaks only the highest shown gap: straight from contentBottom up to middle4, zig-zag up to
     * middle3, then straight to contentTop. Needs to be at least 2 so that entry to - 2 exists.
     */
    protected void drawMaxArea(Canvas canvas) {

        float[] labelPositions = getTransformedPositions();

        int from = !mPKYAxis.isDrawBottomYLabelEntryEnabled()
                ? 1
                : 0;

        int to = mPKYAxis.isDrawTopYLabelEntryEnabled()
                ? mPKYAxis.mEntryCount
                : (mPKYAxis.mEntryCount - 1);

        float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mPKYAxis.getYOffset();
        float y1 = labelPositions[(to - 1) * 2 + 1] + yoffset;
        float y2 = labelPositions[(to - 2) * 2 + 1] + yoffset;

        float height2 = y1 - y2;
        float middle3 = y2 + height2 / 3f * 2f;
        float middle4 = y2 + height2 / 3f;
        float height2Part = (middle3 - middle4) / 10f;

        if (mPKYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            Path mArea = new Path();
            mArea.moveTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
            mArea.lineTo(mViewPortHandler.contentLeft(), y2);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle4 + height2Part * 1f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4 + height2Part * 2f);
            mArea.lineTo(mViewPortHandler.contentLeft() - 12, middle4 + height2Part * 3f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4 + height2Part * 4f);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle4 + height2Part * 5f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4 + height2Part * 6f);
            mArea.lineTo(mViewPortHandler.contentLeft() - 12, middle4 + height2Part * 7f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle4 + height2Part * 8f);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle4 + height2Part * 9f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle3);
            mArea.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            canvas.drawPath(mArea, mAxisLinePaint);
        } else {
            Path mArea = new Path();
            mArea.moveTo(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
            mArea.lineTo(mViewPortHandler.contentRight(), y2);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle4 + height2Part * 1f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4 + height2Part * 2f);
            mArea.lineTo(mViewPortHandler.contentRight() - 12, middle4 + height2Part * 3f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4 + height2Part * 4f);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle4 + height2Part * 5f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4 + height2Part * 6f);
            mArea.lineTo(mViewPortHandler.contentRight() - 12, middle4 + height2Part * 7f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle4 + height2Part * 8f);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle4 + height2Part * 9f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle3);
            mArea.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentTop());
            canvas.drawPath(mArea, mAxisLinePaint);
        }
    }

    /**
     * Breaks only the lowest shown gap: zig-zag between middle2 and middle1, then straight past y4
     * up to contentTop. Needs from + 1 to be a valid entry index.
     */
    protected void drawMinArea(Canvas canvas) {

        float[] labelPositions = getTransformedPositions();

        int from = !mPKYAxis.isDrawBottomYLabelEntryEnabled()
                ? 1
                : 0;

        int to = mPKYAxis.isDrawTopYLabelEntryEnabled()
                ? mPKYAxis.mEntryCount
                : (mPKYAxis.mEntryCount - 1);

        float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mPKYAxis.getYOffset();
        float y3 = labelPositions[from * 2 + 1] + yoffset;
        float y4 = labelPositions[(from + 1) * 2 + 1] + yoffset;

        float height1 = y4 - y3;
        float middle1 = y3 + height1 / 3f * 2f;
        float middle2 = y3 + height1 / 3f;
        float height1Part = (middle1 - middle2) / 10f;


        if (mPKYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            Path mArea = new Path();
            mArea.moveTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle2 + height1Part * 1f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2 + height1Part * 2f);
            mArea.lineTo(mViewPortHandler.contentLeft() - 12, middle2 + height1Part * 3f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2 + height1Part * 4f);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle2 + height1Part * 5f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2 + height1Part * 6f);
            mArea.lineTo(mViewPortHandler.contentLeft() - 12, middle2 + height1Part * 7f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle2 + height1Part * 8f);
            mArea.lineTo(mViewPortHandler.contentLeft() + 12, middle2 + height1Part * 9f);
            mArea.lineTo(mViewPortHandler.contentLeft(), middle1);
            mArea.lineTo(mViewPortHandler.contentLeft(), y4);
            mArea.lineTo(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            canvas.drawPath(mArea, mAxisLinePaint);
        } else {
            Path mArea = new Path();
            mArea.moveTo(mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
            mArea.lineTo(mViewPortHandler.contentRight(), middle2);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle2 + height1Part * 1f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle2 + height1Part * 2f);
            mArea.lineTo(mViewPortHandler.contentRight() - 12, middle2 + height1Part * 3f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle2 + height1Part * 4f);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle2 + height1Part * 5f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle2 + height1Part * 6f);
            mArea.lineTo(mViewPortHandler.contentRight() - 12, middle2 + height1Part * 7f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle2 + height1Part * 8f);
            mArea.lineTo(mViewPortHandler.contentRight() + 12, middle2 + height1Part * 9f);
            mArea.lineTo(mViewPortHandler.contentRight(), middle1);
            mArea.lineTo(mViewPortHandler.contentRight(), y4);
            mArea.lineTo(mViewPortHandler.contentRight(), mViewPortHandler.contentTop());
            canvas.drawPath(mArea, mAxisLinePaint);
        }
    }

    public void renderScaleLines(Canvas c) {
        if (mPKYAxis.isDrawScale() && mPKYAxis.isEnabled()) {
            float[] positions = getTransformedPositions();

            for (int i = positions.length; i > 2; i -= 2) {
                // Gaps that hold a break mark get no scale: the lowest and highest shown gaps in
                // area mode, the top gap in max mode, the bottom gap in min mode.
                if (!mPKYAxis.isDrawArea()
                        || (i != (mPKYAxis.isDrawBottomYLabelEntryEnabled() ? 4 : 6)
                        && i != (mPKYAxis.isDrawTopYLabelEntryEnabled() ? positions.length : positions.length - 2))) {
                    // Max mode skips i == positions.length, the gap between the last two entries,
                    // whatever the top-label flag. Min mode skips i == 4, the gap between entries
                    // 0 and 1.
                    if (!mPKYAxis.isDrawMaxArea() || i != positions.length) {
                        if (!mPKYAxis.isDrawMinArea() || i != 4) {
                            float bottom = positions[i - 1];
                            float top = positions[i - 3];
                            // Example: five entries at y 500, 400, 300, 200, 100 with a scale
                            // count of 5. For i = 10, bottom = positions[9] = 100 and top =
                            // positions[7] = 200, so scaleSpace = -20. drawScale then starts at
                            // 200 and steps up by 20 to 100.
                            float scaleSpace = (bottom - top) / mPKYAxis.getScaleCount();
                            drawScale(c, positions[i - 3], scaleSpace);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws count + 1 ticks starting at startY, each placed by translating the canvas by i *
     * scaleSpace. The save/restore around each tick keeps the translations from adding up. Ticks
     * point outward: left of contentLeft for a left axis, right of contentRight for a right one.
     */
    protected void drawScale(Canvas canvas, float startY, float scaleSpace) {
        float left = this.mViewPortHandler.contentLeft();
        float right = this.mViewPortHandler.contentRight();
        canvas.save();
        if (this.mPKYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            for (int i = 0; i <= this.mPKYAxis.getScaleCount(); i++) {
                canvas.save();
                canvas.translate(0.0f, ((float) i) * scaleSpace);
                // i % count is 0 only at i = 0 and i = count. So both ends of a gap get long 30 px
                // ticks in the long color, and inner ticks get 20 px short ticks only when short
                // lines are enabled. The color stays on mAxisLinePaint until renderAxisLine resets
                // it.
                if (i % this.mPKYAxis.getScaleCount() == 0) {
                    this.mAxisLinePaint.setColor(this.mPKYAxis.getLongScaleLineColor());
                    canvas.drawLine(left, startY, left - 30, startY, this.mAxisLinePaint);
                } else if (this.mPKYAxis.isDrawShortLine()) {
                    this.mAxisLinePaint.setColor(this.mPKYAxis.getShortScaleLineColor());
                    canvas.drawLine(left, startY, left - 20, startY, this.mAxisLinePaint);
                }
                canvas.restore();
            }
        }
        if (this.mPKYAxis.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
            for (int i = 0; i <= this.mPKYAxis.getScaleCount(); i++) {
                canvas.save();
                canvas.translate(0.0f, ((float) i) * scaleSpace);
                if (i % this.mPKYAxis.getScaleCount() == 0) {
                    this.mAxisLinePaint.setColor(this.mPKYAxis.getLongScaleLineColor());
                    canvas.drawLine(right, startY, right + 30, startY, this.mAxisLinePaint);
                } else if (this.mPKYAxis.isDrawShortLine()) {
                    this.mAxisLinePaint.setColor(this.mPKYAxis.getShortScaleLineColor());
                    canvas.drawLine(right, startY, right + 20, startY, this.mAxisLinePaint);
                }
                canvas.restore();
            }
        }
        canvas.restore();
    }

    /**
     * Draws one label per shown entry, from from up to to, at fixedPosition and at the entry's
     * pixel y plus offset. Entry 0 always gets empty text; in area and max modes the top shown
     * entry does too. Empty strings are still passed to drawText.
     */
    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // The inherited label pass also calls this method, so this check covers that path as well.
        if (mPKYAxis.isDrawBoundary())
            return;

        int from = !mPKYAxis.isDrawBottomYLabelEntryEnabled()
                ? 1
                : 0;

        int to = mPKYAxis.isDrawTopYLabelEntryEnabled()
                ? mPKYAxis.mEntryCount
                : (mPKYAxis.mEntryCount - 1);

        if (mPKYAxis.isDrawArea() || mPKYAxis.isDrawMaxArea()) {
            for (int i = from; i < to; i++) {
                String text = (i == 0
                        || i == to - 1)
                        ? ""
                        : mPKYAxis.getFormattedLabel(i);
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
            }
        } else if (mPKYAxis.isDrawMinArea()) {
            for (int i = from; i < to; i++) {
                String text = (i == 0)
                        ? ""
                        : mPKYAxis.getFormattedLabel(i);
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
            }
        } else {
            for (int i = from; i < to; i++) {
                String text = (i == 0)
                        ? ""
                        : mPKYAxis.getFormattedLabel(i);
                c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
            }
        }
    }

    /**
     * In boundary mode only the grid line at the first entry is drawn; otherwise every entry
     * except the first gets one. The zero line is drawn whenever it is enabled, even with grid
     * lines off, as long as the axis is enabled.
     */
    @Override
    public void renderGridLines(Canvas c) {

        if (!mPKYAxis.isEnabled())
            return;

        if (mPKYAxis.isDrawGridLinesEnabled()) {

            int clipRestoreCount = c.save();
            // The clip stays in force until restoreToCount below; drawZeroLine sets its own wider
            // clip.
            c.clipRect(getGridClippingRect());

            float[] positions = getTransformedPositions();

            mGridPaint.setColor(mPKYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mPKYAxis.getGridLineWidth());
            mGridPaint.setPathEffect(mPKYAxis.getGridDashPathEffect());

            Path gridLinePath = mRenderGridLinesPath;
            gridLinePath.reset();

            for (int i = 0; i < positions.length; i += 2) {

                if (mPKYAxis.isDrawBoundary()) {
                    if (i != 0) {
                        continue;
                    } else {
                        // linePath adds a horizontal segment at pixel y positions[i + 1].
                        // Resetting after each draw keeps every line in its own path.
                        c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                        gridLinePath.reset();
                        break;
                    }
                } else if (i != 0) {
                    c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);
                    gridLinePath.reset();
                }

            }

            c.restoreToCount(clipRestoreCount);
        }

        if (mPKYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(c);
        }
    }

    /**
     * Draws a horizontal line at the pixel y of value 0 that runs 70 px past each side of the
     * content area into the axis margins.
     */
    @Override
    protected void drawZeroLine(Canvas c) {

        int clipRestoreCount = c.save();
        mZeroLineClippingRect.set(mViewPortHandler.getContentRect());
        // The negative inset grows the clip by the zero-line width above and below, so a line at
        // the content edge is not cut in half. The 200 px side extension leaves room for the 70 px
        // overhang.
        mZeroLineClippingRect.inset(0.f, -mPKYAxis.getZeroLineWidth());
        mZeroLineClippingRect.left = mZeroLineClippingRect.left - 200;
        mZeroLineClippingRect.right = mZeroLineClippingRect.right + 200;
        c.clipRect(mZeroLineClippingRect);

        // draw zero line
        MPPointD pos = mTrans.getPixelForValues(0f, 0f);

        mZeroLinePaint.setColor(mPKYAxis.getZeroLineColor());
        mZeroLinePaint.setStrokeWidth(mPKYAxis.getZeroLineWidth());

        Path zeroLinePath = mDrawZeroLinePath;
        zeroLinePath.reset();

        zeroLinePath.moveTo(mViewPortHandler.contentLeft() - 70f, (float) pos.y);
        zeroLinePath.lineTo(mViewPortHandler.contentRight() + 70f, (float) pos.y);

        c.drawPath(zeroLinePath, mZeroLinePaint);

        c.restoreToCount(clipRestoreCount);
    }


    /**
     * Draws the unit text 20 px above the pixel y of entry 0, whose label drawYLabels leaves
     * empty, using the same x and alignment as the labels. The label paint is left in the unit
     * color.
     */
    protected void drawYLabelsUnt(Canvas c, float xPos, float[] positions) {
        mAxisLabelPaint.setColor(mPKYAxis.getUnitColor());
        c.drawText(mPKYAxis.getUnit(), xPos, positions[1] - 20, mAxisLabelPaint);
    }


}
