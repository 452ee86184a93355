// Stand-in for the achartengine chart library (not served by any registry): moves the visible range by a finger drag.
package org.achartengine.tools;

import android.graphics.Rect;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;

import java.util.ArrayList;
import java.util.List;

public class Pan extends AbstractTool {
    private final List<PanListener> mPanListeners = new ArrayList<>();

    public Pan(AbstractChart chart) {
        super(chart);
    }

    /** Moves the range so that the value under (oldX, oldY) comes under (newX, newY). */
    public void apply(float oldX, float oldY, float newX, float newY) {
        if (mRenderer == null || !(mChart instanceof XYChart)) {
            return;
        }
        Rect screen = ((XYChart) mChart).getScreenR();
        double[] range = getRange(0);
        if (screen != null && screen.width() > 0 && screen.height() > 0) {
            if (mRenderer.isPanXEnabled()) {
                double dx = (oldX - newX) * (range[1] - range[0]) / screen.width();
                setXRange(range[0] + dx, range[1] + dx);
            }
            if (mRenderer.isPanYEnabled()) {
                double dy = (newY - oldY) * (range[3] - range[2]) / screen.height();
                setYRange(range[2] + dy, range[3] + dy);
            }
        }
        for (PanListener listener : new ArrayList<>(mPanListeners)) {
            listener.panApplied();
        }
    }

    public synchronized void addPanListener(PanListener listener) {
        mPanListeners.add(listener);
    }

    public synchronized void removePanListener(PanListener listener) {
        mPanListeners.remove(listener);
    }
}
