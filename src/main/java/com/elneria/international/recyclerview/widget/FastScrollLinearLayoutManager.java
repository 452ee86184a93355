/*
 * A linear layout manager whose smooth scrolls use a scroller that asks this manager for the
 * direction to each target position. The distance used for timing is capped at 3000 pixels, so
 * scroll duration stops growing beyond that distance.
 */
package com.elneria.international.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built per call. Its target is set before startSmoothScroll hands it to
        // the manager.
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return FastScrollLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return super.calculateSpeedPerPixel(displayMetrics);
                    }

                    // Example: a 9000-pixel jump is timed as 3000 pixels, so it takes as long as a
                    // 3000-pixel scroll. A 1200-pixel scroll keeps its own time.
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // cap the distance used for the scroll time so long jumps stay fast
                        if(dx > 3000){
                            dx = 3000;
                        }
                        return super.calculateTimeForScrolling(dx);
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
