// Stand-in for the achartengine chart library (not served by any registry): what a zoom did.
package org.achartengine.tools;

public class ZoomEvent {
    private final boolean mZoomIn;
    private final float mZoomRate;

    public ZoomEvent(boolean zoomIn, float rate) {
        mZoomIn = zoomIn;
        mZoomRate = rate;
    }

    public boolean isZoomIn() {
        return mZoomIn;
    }

    public float getZoomRate() {
        return mZoomRate;
    }
}
