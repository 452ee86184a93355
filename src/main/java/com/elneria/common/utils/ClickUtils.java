package com.elneria.common.utils;

/**
 * Debounces clicks per instance: a click is reported as a repeat when the same view id is clicked
 * again within a time window.
 */
public class ClickUtils {
    private long lastClickTime;
    private long lastClickId;

    public void clearTime(){
        lastClickTime=0;
        lastClickId=0;
    }

    public boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(800, viewId);
    }

    public boolean isFastDoubleClick(long time, int viewId) {
        long currentTime = System.currentTimeMillis();
        if (lastClickId == viewId) {
            long timeD = currentTime - lastClickTime;
            // Example with an 800 ms window and two clicks on the same id at 1000 and 1500 ms: the
            // gap of 500 is in range, so the call returns true. The stored time is not updated, so
            // the window stays tied to the last accepted click. A gap of zero or less counts as a
            // new click.
            if (0 < timeD && timeD < time) {
                return true;
            }
        }

        lastClickTime = currentTime;
        lastClickId = viewId;
        return false;
    }

}
