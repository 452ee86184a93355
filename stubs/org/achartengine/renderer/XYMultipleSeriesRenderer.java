// Stand-in for the achartengine chart library (not served by any registry): holds the axis range, labels and settings of an x/y chart.
package org.achartengine.renderer;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds x/y chart settings to DefaultRenderer: titles, label counts, per-axis pan and zoom flags,
 * bar sizes, text labels keyed by x, and four axis bounds that stay at plus or minus NULL_VALUE
 * until a setter or setRange writes them.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
    /** Marks a bound that was never set; the chart then takes it from the data. */
    public static final double NULL_VALUE = Double.MAX_VALUE;

    private String mXTitle = "";
    private String mYTitle = "";
    private float mAxisTitleTextSize = 12;
    private float mPointSize = 3;
    private int mXLabels = 5;
    private int mYLabels = 5;
    private boolean mPanXEnabled = true;
    private boolean mPanYEnabled = true;
    private boolean mZoomXEnabled = true;
    private boolean mZoomYEnabled = true;
    private float mBarWidth = -1;
    private double mBarSpacing;
    private double mMinX = NULL_VALUE;
    private double mMaxX = -NULL_VALUE;
    private double mMinY = NULL_VALUE;
    private double mMaxY = -NULL_VALUE;
    private final Map<Double, String> mXTextLabels = new HashMap<>();

    public XYMultipleSeriesRenderer() {
    }

    /**
     * scaleNumber is ignored: this stub keeps one range, unlike achartengine, which keeps bounds
     * for each scale.
     */
    public XYMultipleSeriesRenderer(int scaleNumber) {
    }

    public String getXTitle() {
        return mXTitle;
    }

    public void setXTitle(String title) {
        mXTitle = title;
    }

    public String getYTitle() {
        return mYTitle;
    }

    public void setYTitle(String title) {
        mYTitle = title;
    }

    public float getAxisTitleTextSize() {
        return mAxisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        mAxisTitleTextSize = size;
    }

    public float getPointSize() {
        return mPointSize;
    }

    public void setPointSize(float size) {
        mPointSize = size;
    }

    public int getXLabels() {
        return mXLabels;
    }

    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        mPanXEnabled = enabledX;
        mPanYEnabled = enabledY;
        setPanEnabled(enabledX || enabledY);
    }

    public boolean isPanXEnabled() {
        return mPanXEnabled;
    }

    public boolean isPanYEnabled() {
        return mPanYEnabled;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        mZoomXEnabled = enabledX;
        mZoomYEnabled = enabledY;
        setZoomEnabled(enabledX || enabledY);
    }

    public boolean isZoomXEnabled() {
        return mZoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return mZoomYEnabled;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public double getBarSpacing() {
        return mBarSpacing;
    }

    public void setBarSpacing(double spacing) {
        mBarSpacing = spacing;
    }

    public double getXAxisMin() {
        return mMinX;
    }

    public void setXAxisMin(double min) {
        mMinX = min;
    }

    public double getXAxisMax() {
        return mMaxX;
    }

    public void setXAxisMax(double max) {
        mMaxX = max;
    }

    public double getYAxisMin() {
        return mMinY;
    }

    public void setYAxisMin(double min) {
        mMinY = min;
    }

    public double getYAxisMax() {
        return mMaxY;
    }

    public void setYAxisMax(double max) {
        mMaxY = max;
    }

    public boolean isMinXSet() {
        return mMinX != NULL_VALUE;
    }

    public boolean isMaxXSet() {
        return mMaxX != -NULL_VALUE;
    }

    public boolean isMinYSet() {
        return mMinY != NULL_VALUE;
    }

    public boolean isMaxYSet() {
        return mMaxY != -NULL_VALUE;
    }

    /** The visible range as {xMin, xMax, yMin, yMax}. */
    public double[] getRange() {
        return new double[]{mMinX, mMaxX, mMinY, mMaxY};
    }

    public void setRange(double[] range) {
        setXAxisMin(range[0]);
        setXAxisMax(range[1]);
        setYAxisMin(range[2]);
        setYAxisMax(range[3]);
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public void removeXTextLabel(double x) {
        mXTextLabels.remove(x);
    }

    public String getXTextLabel(Double x) {
        return mXTextLabels.get(x);
    }

    public Double[] getXTextLabelLocations() {
        return mXTextLabels.keySet().toArray(new Double[0]);
    }

    public void clearXTextLabels() {
        mXTextLabels.clear();
    }
}
