/*
 * Draws line charts whose data sets are PKLineDataSet. The stock value labels come first, and when
 * the owning PKLineChart has clip-values-to-content on, each visible, tag-enabled set's label is
 * drawn as a tag beside its point at the highest visible x. Lines come from an overridden
 * drawCubicBezier that walks the visible entries with zero-offset control points, fills the area
 * when enabled, and strokes the result onto the renderer's bitmap canvas.
 */
package com.elneria.baby.trend.widget.chart.pk_renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.baby.trend.widget.chart.pk_data.PKLineDataSet;

import java.util.List;

public class PKLineChartRenderer extends LineChartRenderer {

    private PKLineChart mPKLineChart;
    private float intensity;

    /**
     * Constructor
     *
     * @param chart
     * @param animator    the animator object used for drawing animations
     * @param viewPortHandler
     */
    public PKLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, PKLineChart pkLineChart, float intensity) {
        super(chart, animator, viewPortHandler);
        mPKLineChart = pkLineChart;
        this.intensity = intensity;
    }

    @Override
    public void drawValues(Canvas c) {
        super.drawValues(c);

        if (mPKLineChart.isClipValuesToContentEnabled()) {
            drawCLineTag(c);
        }
    }

    protected void drawCLineTag(Canvas c) {
        LineData lineData = mChart.getLineData();
        // Every data set is cast to PKLineDataSet, so a plain LineDataSet in the chart's data
        // throws ClassCastException here.
        for (int i = 0; i < lineData.getDataSets().size(); i++) {
            PKLineDataSet set = (PKLineDataSet) lineData.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isDrawTags()) continue;
            List<Entry> list = set.getValues();
            for (int j = 0; j < list.size() - 1; j++) {
                if ((list.get(j).getY() == set.getYMax())) {
                    float yMax = list.get(j + 1).getY();
                    float yMax1 = list.get(j).getY();
                }
            }
            // Anchors the tag at the entry nearest the right edge of the visible range, converted
            // from value to pixel coordinates for the set's axis.
            MPPointD point = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(mPKLineChart.getHighestVisibleX(), set.getEntryForXValue(mPKLineChart.getHighestVisibleX(), 0.01f, DataSet.Rounding.CLOSEST).getY());
            Paint paint = new Paint();
            paint.setTextSize(set.getTagSize());
            paint.setStyle(Paint.Style.FILL);
//画框框
            Rect rect = new Rect();
            paint.getTextBounds(set.getLabel(), 0, set.getLabel().length(), rect);
            float width = rect.width();//得到文字宽度
            float height = rect.height();//得到文字高度
            // The tag box ends 20 px left of the point and is centred on it vertically: point
            // (500, 200) with a 60 x 30 label gives left 420, right 480, top 185, bottom 215.
            rect.left = (int) (point.x - width - 20);
            rect.right = (int) (point.x - 20);
            rect.top = (int) (point.y - height / 2);
            rect.bottom = (int) (point.y + height / 2);

            paint.setColor(set.getTagBgColor());
            // The circle is centred on the box, at x 450 in that example, with a radius of half
            // the text width plus 5, here 35.
            c.drawCircle(rect.right - width / 2, (float) point.y, width / 2 + 5, paint);//画圆背景
            paint.setColor(Color.TRANSPARENT);
            c.drawRect(rect, paint);
//画文字
            paint.setColor(set.getTagColor());
            // Text is drawn starting at the box left with its baseline on the box bottom.
            c.drawText(set.getLabel(), rect.left, rect.bottom, paint);
        }
    }


    /**
     * Creates a cubic path for cubic lines
     *
     * @param dataSet
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void drawCubicBezier(ILineDataSet dataSet) {

        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());



        // Computes the first visible entry index and the count of further entries to draw for this
        // set.
        mXBounds.set(mChart, dataSet);
        boolean isBack = dataSet.getYMax() > 16f ;
        boolean isCar = dataSet.getYMin() < 2f ?true:dataSet.getYMin()==2f?false:true;


        cubicPath.reset();
        if (mXBounds.range >= 1) {

            // Seeds the neighbours: prevPrev is one entry before the first visible one and prev is
            // that entry, both clamped to index 0.
            Entry prevPrev = dataSet.getEntryForIndex(Math.max(mXBounds.min + 1 - 2, 0));
            Entry prev = dataSet.getEntryForIndex(Math.max(mXBounds.min + 1 - 1,
                    0));
            Entry cur = prev, next;

            // let the spline start
            if (cur == null) return;

            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);

            // 控制点偏移系数为 0，各点之间实际按直线连接
            for (int size = mXBounds.min + 1, i=-1,range = mXBounds.range
                    + mXBounds.min; size <= range; size++) {

                // i holds the last next index, so when it equals size the entry is already in cur
                // from the previous step and is not fetched again.
                if(i!=size){
                    cur = dataSet.getEntryForIndex(size);
                }
                int nextIndex;
                // At the last entry, next is clamped to the entry itself, so the loop never reads
                // past the data set.
                if (size + 1 < dataSet.getEntryCount()) {
                    nextIndex = size+1;
                } else {
                    nextIndex = size;
                }
                next = dataSet.getEntryForIndex(nextIndex);
                float pc1x = (prev.getX() + (cur.getX() - prevPrev.getX()) * 0f);
                float pc1y = (prev.getY() + (cur.getY() - prevPrev.getY()) * 0f);
                float pc2x = (cur.getX() - (next.getX() - prev.getX()) * 0f);
                float pc2y = (cur.getY() - (next.getY() - prev.getY()) * 0f);


                cubicPath.cubicTo(pc1x, pc1y * phaseY, pc2x, pc2y * phaseY, cur.getX(), cur.getY() * phaseY);

                prevPrev = prev;
                prev = cur;
                cur = next;
                i=nextIndex;
            }
        }

        // The fill path is copied before cubicPath is converted to pixels, because drawCubicFill
        // works on value coordinates and transforms the copy itself.
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }

        mRenderPaint.setColor(dataSet.getColor());

        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);

        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);

        // Clears any path effect left on the shared render paint so later drawing with it is not
        // dashed.
        mRenderPaint.setPathEffect(null);

    }

}
