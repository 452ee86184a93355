package com.elneria.baby.trend.widget.chart.pk_data;

import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Line data set that also carries tag styling, read by PKLineChartRenderer. Tags stay off until
 * setDrawTags(true) is called.
 */
public class PKLineDataSet extends LineDataSet {
    //是否画标签
    private boolean mDrawTags = false;
    //标签背景色
    private int mTagBgColor = Color.WHITE;
    //标签字色
    private int mTagColor = Color.BLACK;
    //标签字体size
    private int mTagSize = 40;

    /**
     * Creates a LineDataSet object with a number of entries and a label.
     *
     * @param yVals a list of entries
     * @param label the label of this DataSet
     */
    public PKLineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }


    public void setDrawTags(boolean drawTags) {
        mDrawTags = drawTags;
    }

    public boolean isDrawTags() {
        return mDrawTags;
    }

    public void setTagBgColor(int tagBgColor) {
        mTagBgColor = tagBgColor;
    }

    public int getTagBgColor() {
        return mTagBgColor;
    }

    public void setTagColor(int tagColor) {
        mTagColor = tagColor;
    }

    public int getTagColor() {
        return mTagColor;
    }

    /**
     * The size goes straight to Paint.setTextSize, so it is in pixels. The default is 40.
     */
    public void setTagSize(int tagSize) {
        mTagSize = tagSize;
    }

    public int getTagSize() {
        return mTagSize;
    }
}
