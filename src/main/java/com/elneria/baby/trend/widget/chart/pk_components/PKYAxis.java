/*
 * Extends the library Y axis with options for the PK chart: a boundary flag, unit text and colour,
 * scale-line count, colours and short-line switch, and three area flags. Apart from the two
 * constructors, every member only stores or returns a value. PKLineChart creates one instance per
 * side and reads the boundary flag to decide whether Y scale lines are drawn.
 */
package com.elneria.baby.trend.widget.chart.pk_components;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

public class PKYAxis extends YAxis {

    /**
     * PKLineChart draws Y scale lines unless both the left and right axes have this set.
     */
    protected boolean drawBoundary = false;

    protected boolean drawShortLine = false;

    /**
     * Colour for long scale lines, black by default; short ones default to gray.
     */
    protected int longScaleLineColor = Color.BLACK;

    protected int shortScaleLineColor = Color.GRAY;

    /**
     * Number of scale marks, 5 by default.
     */
    protected int scaleCount = 5;

    /**
     * Unit text for this axis, "kg" unless changed.
     */
    protected String unit = "kg";

    private int unitColor = Color.BLACK;

    /**
     * The max, general and min area flags all start false and are only stored and returned here.
     */
    private boolean drawMaxArea;

    private boolean drawArea;

    private boolean drawMinArea;

    protected boolean mIsDrawScale = false;

    /**
     * Leaves the side to the library's default dependency.
     */
    public PKYAxis() {
        super();
    }

    /**
     * Used by PKLineChart with LEFT and RIGHT to build its two axes.
     */
    public PKYAxis(AxisDependency position) {
        super(position);
    }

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

    public void setDrawMaxArea(boolean drawMaxArea) {
        this.drawMaxArea = drawMaxArea;
    }

    public boolean isDrawMaxArea() {
        return drawMaxArea;
    }

    public boolean isDrawArea() {
        return drawArea;
    }

    public void setDrawArea(boolean drawArea) {
        this.drawArea = drawArea;
    }

    public boolean isDrawMinArea() {
        return drawMinArea;
    }

    public void setDrawMinArea(boolean drawMinArea) {
        this.drawMinArea = drawMinArea;
    }

    public void setDrawScale(boolean isDrawScale) {
        this.mIsDrawScale = isDrawScale;
    }

    public boolean isDrawScale() {
        return mIsDrawScale;
    }

    public void setScaleCount(int scaleCount) {
        this.scaleCount = scaleCount;
    }

    public int getScaleCount() {
        return scaleCount;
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
     * flag set by setDrawScale.
     */
    public void setDrawShortLine(boolean isDrawScale) {
        this.drawShortLine = isDrawScale;
    }

    public boolean isDrawShortLine() {
        return drawShortLine;
    }
}
