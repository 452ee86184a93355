// Stand-in for MPAndroidChart (chart renderer, not served by any registry): turns touches on a
// bar/line chart into drags of its viewport and reports them to the gesture listener.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class ChartTouchListener implements View.OnTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected ChartGesture mLastGesture = ChartGesture.NONE;
    protected final BarLineChartBase<?> mChart;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        this.mChart = chart;
    }

    public ChartGesture getLastGesture() {
        return mLastGesture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        // This stub handles only one-finger drags and single taps. The library's bar/line touch
        // listener also zooms on pinch and double tap and flings, so none of the zoom, fling,
        // long-press or rotate gestures is ever reported here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (l != null) {
                    l.onChartGestureStart(event, mLastGesture);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dX = mChart.isDragXEnabled() ? event.getX() - mLastX : 0f;
                float dY = mChart.isDragYEnabled() ? event.getY() - mLastY : 0f;
                // The drag starts after a fixed 8 raw pixels; the library's bar/line listener
                // converts its trigger distance from dp.
                if (!mDragging && (Math.abs(event.getX() - mDownX) > 8 || Math.abs(event.getY() - mDownY) > 8)) {
                    mDragging = true;
                    mLastGesture = ChartGesture.DRAG;
                    if (v.getParent() != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging && (dX != 0f || dY != 0f)) {
                    Matrix m = mChart.getViewPortHandler().translate(dX, dY);
                    mChart.getViewPortHandler().refresh(m, mChart, true);
                    if (l != null) {
                        l.onChartTranslate(event, dX, dY);
                    }
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (l != null) {
                        l.onChartSingleTapped(event);
                    }
                    v.performClick();
                }
                if (l != null) {
                    l.onChartGestureEnd(event, mLastGesture);
                }
                mDragging = false;
                return true;
            default:
                return false;
        }
    }
}
