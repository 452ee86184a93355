// Stand-in for the achartengine chart library (not served by any registry): the touch-handler contract a chart view delegates to.
package org.achartengine;

import android.view.MotionEvent;

import org.achartengine.tools.PanListener;

public interface ITouchHandler {
    boolean handleTouch(MotionEvent event);

    void addPanListener(PanListener listener);

    void removePanListener(PanListener listener);
}
