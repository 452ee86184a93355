package com.elneria.baby.home.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the home feed: reports each scroll step together with the first visible
 * adapter position, that item's top in the list and how far the list has scrolled past that
 * item's top. Needs a LinearLayoutManager.
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        View firstView = linearLayoutManager.findViewByPosition(position);
        if (firstView == null) {
            return;
        }
        int itemTop = linearLayoutManager.getDecoratedTop(firstView);
        // the part of the first visible item that has scrolled above the list's top
        int offset = -itemTop;
        onDistance(dy, position, itemTop, offset);
    }

    /**
     * Hook for subclasses. distance is the step of this scroll in pixels, position the first
     * visible adapter position, itemTop that item's decorated top and offset how much of it is
     * scrolled out of sight.
     */
    public void onDistance(float distance, int position, int itemTop, int offset) {

    }
}
