// Stand-in for the achartengine chart library (not served by any registry): told after a zoom changed the range.
package org.achartengine.tools;

public interface ZoomListener {
    void zoomApplied(ZoomEvent e);

    void zoomReset();
}
