// Stand-in for the yzn.com.hellochart line-chart library (a hellocharts fork; not served by any registry): one point of a line, with the fork's maximum and empty-day marks.
package yzn.com.hellochart.model;

/**
 * Holds a point's coordinates, label and three flags; the view stub reports points with maxValue
 * or showMaxDialog set through onMaxValue.
 */
public class PointValue {
    private float x;
    private float y;
    private char[] label;
    private boolean maxValue;
    private boolean emptyData;
    private boolean showMaxDialog;

    public PointValue() {
    }

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public PointValue setLabel(String label) {
        this.label = label == null ? null : label.toCharArray();
        return this;
    }

    public char[] getLabelAsChars() {
        return label;
    }

    public boolean isMaxValue() {
        return maxValue;
    }

    public PointValue setMaxValue(boolean maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public boolean isEmptyData() {
        return emptyData;
    }

    public PointValue setEmptyData(boolean emptyData) {
        this.emptyData = emptyData;
        return this;
    }

    public boolean isShowMaxDialog() {
        return showMaxDialog;
    }

    public PointValue setShowMaxDialog(boolean showMaxDialog) {
        this.showMaxDialog = showMaxDialog;
        return this;
    }
}
