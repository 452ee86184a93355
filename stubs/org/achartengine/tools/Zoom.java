// Stand-in for the achartengine chart library (not served by any registry): narrows or widens the visible range around its centre.
package org.achartengine.tools;

import org.achartengine.chart.AbstractChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Scales the visible range about its centre, so zooming in at rate 2 turns x 0..10 into 2.5..7.5,
 * then tells listeners.
 */
public class Zoom extends AbstractTool {
    public static final int ZOOM_AXIS_XY = 0;
    public static final int ZOOM_AXIS_X = 1;
    public static final int ZOOM_AXIS_Y = 2;

    private final boolean mZoomIn;
    private float mZoomRate;
    private final List<ZoomListener> mZoomListeners = new ArrayList<>();

    public Zoom(AbstractChart chart, boolean in, float rate) {
        super(chart);
        mZoomIn = in;
        mZoomRate = rate;
    }

    public void setZoomRate(float rate) {
        mZoomRate = rate;
    }

    /** Zooms along ZOOM_AXIS_XY, ZOOM_AXIS_X or ZOOM_AXIS_Y, as far as the renderer allows. */
    public void apply(int zoomAxis) {
        // Non-XY charts return here unzoomed and unreported; achartengine rescales their renderer
        // instead.
        if (mRenderer == null || mZoomRate == 0) {
            return;
        }
        double[] range = getRange(0);
        double factor = mZoomIn ? 1 / mZoomRate : mZoomRate;
        if (zoomAxis != ZOOM_AXIS_Y && mRenderer.isZoomXEnabled()) {
            double centre = (range[0] + range[1]) / 2;
            double half = (range[1] - range[0]) * factor / 2;
            setXRange(centre - half, centre + half);
        }
        if (zoomAxis != ZOOM_AXIS_X && mRenderer.isZoomYEnabled()) {
            double centre = (range[2] + range[3]) / 2;
            double half = (range[3] - range[2]) * factor / 2;
            setYRange(centre - half, centre + half);
        }
        ZoomEvent event = new ZoomEvent(mZoomIn, mZoomRate);
        for (ZoomListener listener : new ArrayList<>(mZoomListeners)) {
            listener.zoomApplied(event);
        }
    }

    public synchronized void notifyZoomResetListeners() {
        for (ZoomListener listener : new ArrayList<>(mZoomListeners)) {
            listener.zoomReset();
        }
    }

    public synchronized void addZoomListener(ZoomListener listener) {
        mZoomListeners.add(listener);
    }

    public synchronized void removeZoomListener(ZoomListener listener) {
        mZoomListeners.remove(listener);
    }
}
