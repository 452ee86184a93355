/*
 * Watches RecyclerView scrolling and reports it through two empty hooks, onDistance and onBottom,
 * that subclasses override. Each onScrolled call fixes the layout manager kind once, refreshes the
 * visible positions and passes a scrolled-distance estimate to onDistance. onScrollStateChanged
 * reads the last visible position saved by the latest scroll and calls onBottom when scrolling
 * stops on the final item.
 */
package com.elneria.international.recyclerview.itemlistener;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 需要实现 RecycleView 滚动到底部的监听器
 *
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener{
    /**
     * Set on the first onScrolled call and kept after that, so a later change of layout manager
     * does not change which branch runs.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    /**
     * Written by onScrolled and read by onScrollStateChanged; before any scroll it is 0.
     */
    private int lastVisibleItemPosition;
    private String TAG=getClass().getSimpleName();
    /**
     * Holds the last visible position of each span of a staggered grid; it is allocated once with
     * the span count and reused on every scroll.
     */
    private int[] lastPositions;
    /**
     * Only the LINEAR branch updates this; the other layouts keep its earlier value.
     */
    private int firstVisibleItemPosition;

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * Last state from onScrollStateChanged.
     */
    private int currentScrollState=RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisibleItemPosition=((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case GRID:
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // A staggered grid reports one position per span, and the greatest one is the last
                // item shown, e.g. {17, 19} gives 19.
                lastVisibleItemPosition = findMax(lastPositions);

                break;
        }

        // Assumes equal child heights; with no attached child nothing is reported.
        View currentChildView = recyclerView.getChildAt(0);
        if (currentChildView == null) {
            return;
        }
        int layoutHeight = currentChildView.getHeight();
        int scrollDistance = layoutManager.getDecoratedBottom(currentChildView);
        // Estimates the pixels scrolled past the top: with first visible position 2, child height
        // 100 and decorated bottom 40, (2+1)*100-40 = 260.
        int distanceSummy = (firstVisibleItemPosition + 1) * layoutHeight - scrollDistance;

        onDistance(dy,firstVisibleItemPosition,distanceSummy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        currentScrollState = newState;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Fires only after scrolling has stopped, with at least one child attached and the last
        // visible position at or past the last index; with 20 items, position 19 passes because 19
        // >= 19.
        if ((visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE
                && (lastVisibleItemPosition) >= totalItemCount-1)) {
            onBottom();
        }


    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onBottom() {

    }

    @Override
    public void onDistance(float dy, int distanceSummy, int scrollDistance) {

    }
}
