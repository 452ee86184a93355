// Stand-in for the achartengine chart library (not served by any registry): an ordered list of (x, y) values.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one series' (x, y) pairs in a list read by index; each min or max comes from a scan of
 * every pair.
 */
public class XYSeries implements Serializable {
    private String mTitle;
    private final int mScaleNumber;
    private final List<double[]> mValues = new ArrayList<>();

    public XYSeries(String title) {
        this(title, 0);
    }

    public XYSeries(String title, int scaleNumber) {
        mTitle = title;
        mScaleNumber = scaleNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getScaleNumber() {
        return mScaleNumber;
    }

    public synchronized void add(double x, double y) {
        mValues.add(new double[]{x, y});
    }

    public synchronized void add(int index, double x, double y) {
        mValues.add(index, new double[]{x, y});
    }

    public synchronized void remove(int index) {
        mValues.remove(index);
    }

    public synchronized void clear() {
        mValues.clear();
    }

    public synchronized double getX(int index) {
        return mValues.get(index)[0];
    }

    public synchronized double getY(int index) {
        return mValues.get(index)[1];
    }

    public synchronized int getItemCount() {
        return mValues.size();
    }

    /** The (x, y) pairs in their order. */
    public List<double[]> getList() {
        return mValues;
    }

    public synchronized double getMinX() {
        double m = Double.MAX_VALUE;
        for (double[] v : mValues) m = Math.min(m, v[0]);
        return m;
    }

    public synchronized double getMaxX() {
        double m = -Double.MAX_VALUE;
        for (double[] v : mValues) m = Math.max(m, v[0]);
        return m;
    }

    public synchronized double getMinY() {
        double m = Double.MAX_VALUE;
        for (double[] v : mValues) m = Math.min(m, v[1]);
        return m;
    }

    public synchronized double getMaxY() {
        double m = -Double.MAX_VALUE;
        for (double[] v : mValues) m = Math.max(m, v[1]);
        return m;
    }
}
