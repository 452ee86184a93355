/*
 * Each row's offset and its line come from the same hasLine test, so the reserved gap and the
 * painted rectangle stay in step. Thickness and colour can be changed after construction through
 * setHeight and setColor, and later draws use the new values.
 */
package com.elneria.international.recyclerview.tools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line between the rows of a list: under each row (mode HORIZONTAL) or right of each column
 * (mode VERTICAL), of the given height and colour.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    /**
     * HORIZONTAL puts the line under each row and VERTICAL to the right of each item; any other
     * value is handled as HORIZONTAL.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mode;
    private final boolean lastLine;
    private int height = 1;
    private final Paint paint = new Paint();

    public DividerLine(int mode) {
        this(mode, true);
    }

    /**
     * lastLine false leaves the last row without a line.
     */
    public DividerLine(int mode, boolean lastLine) {
        this.mode = mode;
        this.lastLine = lastLine;
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The line's thickness in pixels.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    private boolean hasLine(View view, RecyclerView parent) {
        // With lastLine set, every row gets a line and positions are never looked at.
        if (lastLine) {
            return true;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, position 4 gets no line. A view whose position is -1 still gets one, and
        // so does every view when there is no adapter.
        return adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasLine(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mode == VERTICAL) {
            outRect.set(0, 0, height, 0);
        } else {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children now attached are drawn; rows scrolled off need no line.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mode == VERTICAL) {
                // The line starts past the right margin, inside the gap reserved by
                // getItemOffsets.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + height, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // The line runs across the list's width inside its padding, not just the child's
                // width, so narrow rows still get a full-width line.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
            }
        }
    }
}
