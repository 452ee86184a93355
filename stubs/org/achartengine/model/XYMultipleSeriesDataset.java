// Stand-in for the achartengine chart library (not served by any registry): holds the series of a chart.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a chart's series in insertion order; getSeries returns them as a new array.
 */
public class XYMultipleSeriesDataset implements Serializable {
    private final List<XYSeries> mSeries = new ArrayList<>();

    public synchronized void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public synchronized void addSeries(int index, XYSeries series) {
        mSeries.add(index, series);
    }

    public synchronized void removeSeries(int index) {
        mSeries.remove(index);
    }

    public synchronized void clear() {
        mSeries.clear();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized XYSeries[] getSeries() {
        return mSeries.toArray(new XYSeries[0]);
    }
}
