/*
 * Extends the library X axis with settings read by the PK chart and renderers: a boundary flag, a
 * unit label and its colour, scale-line count, colours and short-line switch, a zoom count and a
 * beyond-area flag. setAxis fixes the axis range and its entries from one explicit array instead
 * of the library's automatic computation.
 */
package com.elneria.baby.trend.widget.chart.pk_components;

import android.graphics.Color;

import com.github.mikephil.charting.components.XAxis;

public class PKXAxis extends XAxis {

    /**
     * When true, PKLineChart.onDraw skips every axis line and the X scale lines.
     */
    protected boolean drawBoundary = false;

    /**
     * Unit text shown for this axis, "Birth" unless changed.
     */
    protected String unit = "Birth";

    protected int unitColor = Color.BLACK;

    private boolean beyondArea;

    /**
     * Starts at 1; only stored and returned here.
     */
    private int zoomNum = 1;

    /**
     * Number of scale marks, 5 by default.
     */
    protected int scaleCount = 5;

    protected boolean drawShortLine = false;

    protected int longScaleLineColor = Color.BLACK;

    protected int shortScaleLineColor = Color.GRAY;

    protected boolean mIsDrawScale = false;

    public void setDrawBoundary(boolean drawBoundary) {
        this.drawBoundary = drawBoundary;
    }

    public boolean isDrawBoundary() {
        return drawBoundary;
    }


    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getUnitColor() {
        return unitColor;
    }

    public void setUnitColor(int unitColor) {
        this.unitColor = unitColor;
    }

    public boolean isBeyondArea() {
        return beyondArea;
    }

    public void setBeyondArea(boolean beyondArea) {
        this.beyondArea = beyondArea;
    }


    public void setScaleCount(int scaleCount) {
        this.scaleCount = scaleCount;
    }

    public int getScaleCount() {
        return scaleCount;
    }

    public void setDrawScale(boolean isDrawScale) {
        this.mIsDrawScale = isDrawScale;
    }

    public boolean isDrawScale() {
        return mIsDrawScale;
    }

    public void setZoomNum(int zoomNum) {
        this.zoomNum = zoomNum;
    }

    public int getZoomNum() {
        return zoomNum;
    }

    public int getLongScaleLineColor() {
        return longScaleLineColor;
    }

    public void setLongScaleLineColor(int longScaleLineColor) {
        this.longScaleLineColor = longScaleLineColor;
    }

    public int getShortScaleLineColor() {
        return shortScaleLineColor;
    }

    public void setShortScaleLineColor(int shortScaleLineColor) {
        this.shortScaleLineColor = shortScaleLineColor;
    }

    /**
     * Despite the parameter name, this sets only the short-line flag, independent of the scale
     * flag.
     */
    public void setDrawShortLine(boolean isDrawScale) {
        this.drawShortLine = isDrawScale;
    }

    public boolean isDrawShortLine() {
        return drawShortLine;
    }

    /**
     * Both ends are marked custom so the library keeps this range. The array must be non-empty and
     * ascending: {0, 3, 6, 12} gives minimum 0, maximum 12 and those four entries. An empty array
     * throws ArrayIndexOutOfBoundsException. The array is kept by reference, not copied.
     */
    public void setAxis(float[] mEntries) {
        this.mCustomAxisMax = true;
        this.mCustomAxisMin = true;
        this.mAxisMaximum = mEntries[mEntries.length -1];
        this.mAxisMinimum = mEntries[0];
        this.mEntries = mEntries;
    }
}
