/*
 * Gives every list item a bottom offset except the last, based on its adapter position.
 */
package com.elneria.international.widget.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels under every item of a vertical list but the last.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // set clears every side first. With no adapter the count is 0, and an item without a
        // position reports -1, so neither gets a gap.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? space : 0);
    }
}
