/*
 * Sets each grid cell's left, right and bottom offsets from its column, so every column gives up
 * the same width.
 */
package com.elneria.international.widget.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid of spanCount columns: space between columns and under each row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // -1 (no adapter position) leaves the offsets untouched.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // With space 30 and 3 columns, column 0 gets 0 left and 20 right, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0. Each gap between neighbours sums to 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
