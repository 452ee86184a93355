package com.elneria.international.widget.numberselect;

import android.content.Context;

/**
 * Moves a scrolling view on its own after the finger lets go: by a given distance, or from a
 * throw's speed until it slows down.
 */
public interface IFlingRunnable {

    /**
     * What the moving view offers: its position setter and bounds, its snap to the nearest tick.
     */
    interface FlingRunnableView {
        Context getContext();

        void trackMotionScroll(int newX);

        int getMinX();

        int getMaxX();

        void scrollIntoSlots();

        boolean post(Runnable action);

        boolean removeCallbacks(Runnable action);
    }

    /**
     * Moves from start by distance.
     */
    void startUsingDistance(int start, int distance);

    /**
     * Moves from start with the throw's velocity (pixels per second) within the view's bounds.
     */
    void startUsingVelocity(int start, int velocity);

    /**
     * Stops moving; with scrollIntoSlots true the view then snaps to the nearest tick.
     */
    void stop(boolean scrollIntoSlots);

    boolean isFinished();
}
