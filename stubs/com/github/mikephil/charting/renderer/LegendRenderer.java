// Stand-in for MPAndroidChart (chart renderer, not served by any registry): the legend renderer.
// The project turns every legend off, so this stand-in draws a legend as one line of data-set
// labels only.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LegendRenderer extends Renderer {

    protected Legend mLegend;
    protected Paint mLegendLabelPaint;
    private ChartData<?> mData;

    public LegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        super(viewPortHandler);
        this.mLegend = legend;
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void computeLegend(ChartData<?> data) {
        mData = data;
    }

    public void renderLegend(Canvas c) {
        if (!mLegend.isEnabled() || mData == null) {
            return;
        }
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            if (b.length() > 0) {
                b.append("  ");
            }
            b.append(mData.getDataSetByIndex(i).getLabel());
        }
        c.drawText(b.toString(), mViewPortHandler.contentLeft(), mViewPortHandler.getChartHeight() - mLegend.getYOffset(), mLegendLabelPaint);
    }
}
