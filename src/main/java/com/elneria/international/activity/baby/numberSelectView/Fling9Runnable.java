package com.elneria.international.activity.baby.numberSelectView;

import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * IFlingRunnable on a Scroller: each frame hands the view its new offset; when a move ends on
 * its own the view is asked to snap (scrollIntoSlots), a few times at most in a row.
 */
public class Fling9Runnable implements IFlingRunnable, Runnable {

    private static final int MAX_SNAPS_IN_A_ROW = 3;

    private final FlingRunnableView mView;
    private final Scroller mScroller;
    private final int mDuration;
    private int mSnapsInARow;
    private boolean mInEndCallback;

    public Fling9Runnable(FlingRunnableView view, int duration) {
        mView = view;
        mDuration = duration;
        mScroller = new Scroller(view.getContext(), new DecelerateInterpolator());
    }

    @Override
    public void startUsingDistance(int start, int distance) {
        if (distance == 0) {
            return;
        }
        begin();
        mScroller.startScroll(start, 0, distance, 0, mDuration);
        mView.post(this);
    }

    @Override
    public void startUsingVelocity(int start, int distance) {
        if (distance == 0) {
            return;
        }
        begin();
        // a fling lasts longer the farther it goes, up to three times a plain move
        int duration = Math.min(mDuration * 3, mDuration + Math.abs(distance));
        mScroller.startScroll(start, 0, distance, 0, duration);
        mView.post(this);
    }

    private void begin() {
        mView.removeCallbacks(this);
        mScroller.forceFinished(true);
        if (!mInEndCallback) {
            mSnapsInARow = 0;
        }
    }

    @Override
    public void stop(boolean scrollIntoSlots) {
        mView.removeCallbacks(this);
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        if (scrollIntoSlots) {
            mView.scrollIntoSlots();
        }
    }

    @Override
    public boolean isFinished() {
        return mScroller.isFinished();
    }

    @Override
    public void run() {
        boolean more = mScroller.computeScrollOffset();
        mView.trackMotionScroll(mScroller.getCurrX());
        if (more && !mScroller.isFinished()) {
            mView.post(this);
        } else {
            mScroller.forceFinished(true);
            if (mSnapsInARow++ < MAX_SNAPS_IN_A_ROW) {
                mInEndCallback = true;
                try {
                    mView.scrollIntoSlots();
                } finally {
                    mInEndCallback = false;
                }
            }
        }
    }
}
