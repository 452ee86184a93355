// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry): one line of a line chart: its points and look.
package yzn.com.hellochart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one line's points and drawing settings as plain fields, with setters that return the line
 * for chaining; setValues turns null into an empty list. This stub's LineChartView reads only
 * values, color, pointColor, strokeWidth, pointRadius, hasPoints, hasLines and position, so the
 * other settings are stored and returned but drawn nowhere.
 */
public class Line {
    private List<PointValue> values = new ArrayList<>();
    private int color = Color.DKGRAY;
    private int pointColor = Color.DKGRAY;
    private int startColor;
    private int endColor;
    private int areaTransparency = 64;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private int pointStrokeWidth;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean hasLabels;
    private boolean isCubic;
    private boolean isFilled;
    private boolean notSameColor;
    private boolean onlyDrawMaxValue;
    private boolean maxValueShowLabels = true;
    private int position;
    private int dataSize;
    private ValueShape shape = ValueShape.CIRCLE;

    public Line() {
    }

    public Line(List<PointValue> values) {
        setValues(values);
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setValues(List<PointValue> values) {
        this.values = values == null ? new ArrayList<PointValue>() : values;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getPointColor() {
        return pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public int getStartColor() {
        return startColor;
    }

    public Line setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public int getEndColor() {
        return endColor;
    }

    public Line setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }

    public int getAreaTransparency() {
        return areaTransparency;
    }

    public Line setAreaTransparency(int areaTransparency) {
        this.areaTransparency = areaTransparency;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointStrokeWidth() {
        return pointStrokeWidth;
    }

    public Line setPointStrokeWidth(int pointStrokeWidth) {
        this.pointStrokeWidth = pointStrokeWidth;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean isCubic() {
        return isCubic;
    }

    public Line setCubic(boolean isCubic) {
        this.isCubic = isCubic;
        return this;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public Line setFilled(boolean isFilled) {
        this.isFilled = isFilled;
        return this;
    }

    public boolean isNotSameColor() {
        return notSameColor;
    }

    public Line setNotSameColor(boolean notSameColor) {
        this.notSameColor = notSameColor;
        return this;
    }

    public boolean isOnlyDrawMaxValue() {
        return onlyDrawMaxValue;
    }

    public Line setOnlyDrawMaxValue(boolean onlyDrawMaxValue) {
        this.onlyDrawMaxValue = onlyDrawMaxValue;
        return this;
    }

    public boolean isMaxValueShowLabels() {
        return maxValueShowLabels;
    }

    public Line setMaxValueShowLabels(boolean maxValueShowLabels) {
        this.maxValueShowLabels = maxValueShowLabels;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public Line setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getDataSize() {
        return dataSize;
    }

    public Line setDataSize(int dataSize) {
        this.dataSize = dataSize;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }
}
