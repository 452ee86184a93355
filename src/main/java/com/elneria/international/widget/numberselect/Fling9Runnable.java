/*
 * Moves a view on its own, one Scroller step a frame. A start call resets the Scroller and posts
 * this runnable on the view. Each run advances the Scroller, passes its current y to
 * trackMotionScroll and posts itself again until the Scroller finishes, then snaps the view with
 * scrollIntoSlots. stop cancels the posted frame and can snap as well.
 */
package com.elneria.international.widget.numberselect;

import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * The IFlingRunnable of the number pickers: a Scroller stepped once a frame, each step passed to
 * the view's trackMotionScroll; when the move ends the view snaps to the nearest tick.
 */
public class Fling9Runnable implements Runnable, IFlingRunnable {

    private final FlingRunnableView view;
    private final Scroller scroller;
    private final int duration;

    public Fling9Runnable(FlingRunnableView view, int duration) {
        this.view = view;
        this.duration = duration;
        this.scroller = new Scroller(view.getContext(), new DecelerateInterpolator());
    }

    @Override
    public void startUsingDistance(int start, int distance) {
        // A zero distance starts nothing, so no snap follows either.
        if (distance == 0) {
            return;
        }
        // Removing any pending frame first keeps a single run chain posted, so a restart does not
        // step the Scroller twice a frame.
        view.removeCallbacks(this);
        scroller.startScroll(0, start, 0, distance, duration);
        view.post(this);
    }

    @Override
    public void startUsingVelocity(int start, int velocity) {
        if (velocity == 0) {
            return;
        }
        view.removeCallbacks(this);
        // Only y moves: x stays 0, and the end point is held between the view's getMinX and
        // getMaxX.
        scroller.fling(0, start, 0, velocity, 0, 0, view.getMinX(), view.getMaxX());
        view.post(this);
    }

    @Override
    public void stop(boolean scrollIntoSlots) {
        view.removeCallbacks(this);
        scroller.forceFinished(true);
        if (scrollIntoSlots) {
            view.scrollIntoSlots();
        }
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void run() {
        boolean more = scroller.computeScrollOffset();
        view.trackMotionScroll(scroller.getCurrY());
        if (more && !scroller.isFinished()) {
            view.post(this);
        } else {
            // Forcing the finish makes isFinished true before the snap.
            scroller.forceFinished(true);
            view.scrollIntoSlots();
        }
    }
}
