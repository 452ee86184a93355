/*
 * Draws solid divider lines between the items of a RecyclerView laid out in one direction.
 * getItemOffsets reserves dividerSize pixels below (vertical) or to the right of (horizontal) each
 * item that gets a line, and onDraw paints a rectangle into that gap, inset by the two margins
 * across the list. Both ask hasDividerAfter, so the reserved space and the painted line always
 * match; the last item gets one only when showLast is set.
 */
package com.elneria.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的纯色分割线：可设粗细、颜色、两端留白，以及最后一项后是否画线
 */
public class RecycleViewCustomDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerSize;
    private final boolean showLast;
    private final int marginStart;
    private final int marginEnd;
    private final Paint paint;

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     * @param dividerSize thickness in pixels
     * @param color       divider colour
     * @param showLast    also draw after the last item
     * @param marginStart blank before the line (left for a vertical list), pixels
     * @param marginEnd   blank after the line, pixels
     */
    public RecycleViewCustomDivider(Context context, int orientation, int dividerSize, int color, boolean showLast,
                                    int marginStart, int marginEnd) {
        // Any other value is rejected here so the two branches below cover every case.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.showLast = showLast;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!hasDividerAfter(view, parent)) {
            // Clearing outRect gives items without a line no extra space.
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line spans the list's inner width, padding excluded, shortened by
                // marginStart on the left and marginEnd on the right; e.g. width 1080, no padding,
                // margins 32 and 16 gives x from 32 to 1064.
                int left = parent.getPaddingLeft() + marginStart;
                int right = parent.getWidth() - parent.getPaddingRight() - marginEnd;
                // Starts just below the child and its bottom margin, inside the gap getItemOffsets
                // added.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + dividerSize, paint);
            } else {
                int top = parent.getPaddingTop() + marginStart;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - marginEnd;
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, top, left + dividerSize, bottom, paint);
            }
        }
    }

    private boolean hasDividerAfter(View view, RecyclerView parent) {
        // NO_POSITION comes back for a view with no current adapter position, such as one being
        // removed; such views get neither space nor line.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        // With 5 items and showLast false, positions 0 to 3 get a line and position 4 does not.
        return showLast || position < adapter.getItemCount() - 1;
    }
}
