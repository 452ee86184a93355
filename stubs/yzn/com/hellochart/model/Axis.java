// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry): an axis: its values and look.
package yzn.com.hellochart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an axis's values and display settings, with setters that return the axis for chaining;
 * setValues turns null into an empty list. The one-list generateAxisFromCollection writes whole
 * numbers without a decimal point, so 3.0 is labelled "3" and 2.5 is labelled "2.5".
 */
public class Axis {
    private List<AxisValue> values = new ArrayList<>();
    private String name;
    private boolean hasLines;
    private boolean isInside;
    private boolean hasSeparationLine = true;
    private boolean drawXFromLeft;
    private int textColor = Color.LTGRAY;
    private int lineColor = Color.LTGRAY;
    private int textSize = 12;
    private int maxLabelChars = 3;

    public Axis() {
    }

    public Axis(List<AxisValue> values) {
        setValues(values);
    }

    /** An axis with one value (labelled by the number) for each of the given positions. */
    public static Axis generateAxisFromCollection(List<Float> axisValues) {
        List<AxisValue> values = new ArrayList<>();
        for (Float value : axisValues) {
            String label = value == Math.floor(value) ? String.valueOf(value.intValue()) : String.valueOf(value);
            values.add(new AxisValue(value).setLabel(label));
        }
        return new Axis(values);
    }

    /** An axis with the given labels at the given positions. */
    public static Axis generateAxisFromCollection(List<Float> axisValues, List<String> axisValuesLabels) {
        List<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < axisValues.size(); i++) {
            values.add(new AxisValue(axisValues.get(i)).setLabel(axisValuesLabels.get(i)));
        }
        return new Axis(values);
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setValues(List<AxisValue> values) {
        this.values = values == null ? new ArrayList<AxisValue>() : values;
        return this;
    }

    public String getName() {
        return name;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean isInside() {
        return isInside;
    }

    public Axis setInside(boolean isInside) {
        this.isInside = isInside;
        return this;
    }

    public boolean hasSeparationLine() {
        return hasSeparationLine;
    }

    public Axis setHasSeparationLine(boolean hasSeparationLine) {
        this.hasSeparationLine = hasSeparationLine;
        return this;
    }

    public boolean isDrawXFromLeft() {
        return drawXFromLeft;
    }

    public Axis setDrawXFromLeft(boolean drawXFromLeft) {
        this.drawXFromLeft = drawXFromLeft;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Axis setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public Axis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public Axis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }
}
