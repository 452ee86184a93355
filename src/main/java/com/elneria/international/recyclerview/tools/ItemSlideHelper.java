/*
 * onInterceptTouchEvent watches each gesture from its down event. It finds the row under the
 * finger and its range through the callback, and takes the gesture over once a mostly horizontal
 * move passes the touch slop; from then on, onTouchEvent scrolls that row's content and settles it
 * on release. The open row is kept in expandedView between gestures. A down on any other row, or
 * on no row, closes it and consumes the gesture, so that touch neither taps nor scrolls.
 */
package com.elneria.international.recyclerview.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-reveal for list rows: a row dragged left slides by up to its callback's horizontal
 * range, showing the action behind it; released past half the range it stays open, else it
 * closes. One row is open at a time: touching elsewhere closes it.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    /**
     * What the list tells the helper about its rows.
     */
    public interface Callback {
        /**
         * How far the row may slide open, in pixels; 0 when it cannot.
         */
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        RecyclerView.ViewHolder getChildViewHolder(View childView);

        View findTargetView(float x, float y);
    }

    private final Callback callback;
    /**
     * The distance the platform allows a finger to move before it counts as a drag, scaled to the
     * screen.
     */
    private final int touchSlop;

    /**
     * The row under the current gesture; it is set on each down and cleared when a down only
     * closes the open row.
     */
    private View targetView;
    /**
     * The row left open after the last release, or null.
     */
    private View expandedView;
    /**
     * The slide range of targetView, read once per down; 0 means the row cannot slide, so its
     * moves are never taken over.
     */
    private int range;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public ItemSlideHelper(Context context, Callback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downX is the start point for the slop test, while lastX follows each move so the
                // row scrolls by increments.
                downX = lastX = e.getX();
                downY = e.getY();
                dragging = false;
                targetView = callback.findTargetView(e.getX(), e.getY());
                // This is also true when the finger lands on no row (targetView null).
                if (expandedView != null && expandedView != targetView) {
                    closeExpandByInitiative();
                    targetView = null;
                    return true;
                }
                range = 0;
                if (targetView != null) {
                    RecyclerView.ViewHolder holder = callback.getChildViewHolder(targetView);
                    range = holder != null ? callback.getHorizontalRange(holder) : 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (targetView != null && range > 0) {
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // The move must pass the slop and be more horizontal than vertical. With a
                    // slop of 8 px, dx 12 and dy 5 start a drag, but dx 12 and dy 20 leave the
                    // gesture to the list's scrolling.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        // lastX is reset here, so the first scroll step starts from this point and
                        // the slop distance is not applied to the row.
                        lastX = e.getX();
                        // This keeps ancestors of the list from taking the gesture while the row
                        // slides.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!dragging || targetView == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving left raises scrollX and reveals the content right of the row. With range
                // 200 and scrollX 150, an 80 px move left gives 230, clamped to 200; a move right
                // past 0 is clamped to 0.
                int scroll = targetView.getScrollX() + (int) (lastX - e.getX());
                targetView.scrollTo(Math.max(0, Math.min(range, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With range 200, a release at scrollX 101 opens the row fully and a release at
                // 100 closes it, because of integer halving.
                if (targetView.getScrollX() > range / 2) {
                    targetView.scrollTo(range, 0);
                    expandedView = targetView;
                } else {
                    targetView.scrollTo(0, 0);
                    // A row dragged shut that was the open one no longer counts as open.
                    if (expandedView == targetView) {
                        expandedView = null;
                    }
                }
                dragging = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Closes the open row, if any.
     */
    public void closeExpandByInitiative() {
        // Does nothing when no row is open.
        if (expandedView != null) {
            expandedView.scrollTo(0, 0);
            expandedView = null;
        }
    }
}
