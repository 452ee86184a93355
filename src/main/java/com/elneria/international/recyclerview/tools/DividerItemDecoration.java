/*
 * getItemOffsets reserves the line's space after every item but the last, and onDraw paints into
 * that space for the children now laid out. Both use the same skip rule, so painted lines match
 * the gaps. The colour is set once in the constructor; only the thickness can change later.
 */
package com.elneria.international.recyclerview.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line between the items of a list: a vertical line between the items of a horizontal list
 * (orientation 0, LinearLayoutManager.HORIZONTAL), a horizontal line under the items of a vertical
 * one. The line is setWidth pixels thick (1 by default); no line follows the last item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * Thickness in pixels, used both for the reserved gap and for the painted rectangle.
     */
    private int width = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // RecyclerView.NO_POSITION (-1) is returned for a view that is being removed or is not yet
        // bound; such a view gets no gap.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 4 items, positions 0-2 get a gap and position 3, the last, gets none. With no
        // adapter the count is 0, so every view is skipped.
        if (position < 0 || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The gap goes right of the item in a horizontal list and under it otherwise; any
            // orientation other than HORIZONTAL counts as vertical.
            outRect.set(0, 0, width, 0);
        } else {
            outRect.set(0, 0, 0, width);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            // Children of a RecyclerView carry RecyclerView.LayoutParams, so this cast holds for
            // them.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts past the child's right margin, so it lands in the gap from
                // getItemOffsets and not over the margin.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + width, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // A vertical list's line spans only the child's own width.
                c.drawRect(child.getLeft(), top, child.getRight(), top + width, paint);
            }
        }
    }
}
