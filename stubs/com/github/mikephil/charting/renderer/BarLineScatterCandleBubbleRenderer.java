// Stand-in for MPAndroidChart (chart renderer, not served by any registry): the index range of a
// data set's entries that lies in the visible x range.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    protected boolean shouldDrawValues(IDataSet<?> set) {
        return set.isVisible() && (set.isDrawValuesEnabled() || set.isDrawIconsEnabled());
    }

    protected <T extends Entry> boolean isInBoundsX(Entry e, IDataSet<T> set) {
        if (e == null) {
            return false;
        }
        // This takes the index of the entry found again by e's x and y, whereas the library takes
        // getEntryIndex(e) of e itself.
        float entryIndex = set.getEntryIndex(set.getEntryForXValue(e.getX(), e.getY()));
        return e != null && entryIndex < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** min: first index drawn, max: last index drawn, range = max - min. */
    protected class XBounds {

        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IDataSet<?> dataSet) {
            float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            Entry entryFrom = dataSet.getEntryForXValue(low, Float.NaN, DataSet.Rounding.DOWN);
            Entry entryTo = dataSet.getEntryForXValue(high, Float.NaN, DataSet.Rounding.UP);
            min = entryFrom == null ? 0 : indexOf(dataSet, entryFrom);
            max = entryTo == null ? 0 : indexOf(dataSet, entryTo);
            range = (int) ((max - min) * phaseX);
        }

        @SuppressWarnings("unchecked")
        private int indexOf(IDataSet<?> dataSet, Entry e) {
            return ((IDataSet<Entry>) dataSet).getEntryIndex(e);
        }
    }
}
