/*
 * A vertical-list layout manager that changes two things. It logs an IndexOutOfBoundsException
 * thrown during child layout instead of letting it propagate. Its smooth scrolls move at a speed
 * set by MILLISECONDS_PER_INCH, divided by screen density to get the time per pixel.
 */
package com.elneria.baby.home.mvp;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * At 0.01 ms per inch, a scroll is nearly instant. At density 3, for example, each pixel takes
     * about 0.0033 ms.
     */
    private float MILLISECONDS_PER_INCH = 0.01F;
    private Context contxt;

    public ScrollSpeedLinearLayoutManger(Context contxt) {
        super(contxt);
        this.contxt = contxt;
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is caught here and logged, so the layout pass ends without crashing
            // the app.
            Log.e("probe", "meet a IOOBE in RecyclerView");
        }

    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from this manager, so the scroller heads toward the target
                // relative to the items now laid out.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return ScrollSpeedLinearLayoutManger.this.MILLISECONDS_PER_INCH / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        this.startSmoothScroll(linearSmoothScroller);
    }
}
