package com.elneria.international.activity.baby.numberSelectView;

/**
 * Animates a number-select view's scroll offset: a timed move by a distance, or a fling that
 * slows down over a distance.
 */
public interface IFlingRunnable {

    /** Moves the offset from start by distance. */
    void startUsingDistance(int start, int distance);

    /** Flings the offset from start over distance, slowing down. */
    void startUsingVelocity(int start, int distance);

    /** Stops a running move; with scrollIntoSlots the view then snaps to the nearest tick. */
    void stop(boolean scrollIntoSlots);

    boolean isFinished();

    /**
     * The view a fling drives. trackMotionScroll gets each new absolute offset; getMinX and
     * getMaxX bound it.
     */
    interface FlingRunnableView {

        void trackMotionScroll(int newX);

        int getMinX();

        int getMaxX();

        boolean post(Runnable action);

        boolean removeCallbacks(Runnable action);

        android.content.Context getContext();

        /** Snaps to the nearest tick once a move has ended; nothing by default. */
        default void scrollIntoSlots() {
        }
    }
}
