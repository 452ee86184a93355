/*
 * Shows a vertical scrolling list of items drawn around one offset value, and turns touches into
 * changes of that offset. Drags move scrollOffset directly, while taps, releases and flings start
 * the WheelScroller. computeScroll then reads the scroller back each frame until it stops, snaps
 * to a row and calls picked. Drawing reads only scrollOffset. currentPosition changes only at rest
 * or through setCurrentPosition, and the settling flag links a started scroll to its end in
 * computeScroll.
 */
package com.norlevik.datepicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the item on the middle line is the picked one. Dragging moves the
 * wheel, a fling keeps it turning, and it always comes to rest on an item; the listener then hears
 * of the item (isFromUser true). Items are drawn with WheelPickerUtil.formString, fading and
 * shrinking away from the middle.
 */
public abstract class AbstractWheelPicker<T> extends View {

    /**
     * Length in milliseconds of every settleOn scroll, whether from a tap, a slow release or a
     * cancel.
     */
    private static final int SNAP_DURATION = 250;

    private final List<T> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final WheelScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    /**
     * The view is measured five rows tall, so the middle line holds the third row with two rows
     * showing above and two below.
     */
    private final int visibleCount = 5;
    /**
     * Derived from the text size in setTextSize: a 36 px text gives (int) 79.2 = 79 px per row.
     */
    private int itemHeight;
    private final int textColor = Color.parseColor("#B3B3B3");
    private final int selectedTextColor = Color.parseColor("#333333");

    /** How far the wheel has turned: item i sits on the middle line at scrollOffset == i * itemHeight. */
    private int scrollOffset;
    /**
     * Stays on the old row while the wheel is dragged or settling; only picked and
     * setCurrentPosition move it.
     */
    private int currentPosition;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;
    /**
     * True only from the start of a fling or settleOn until computeScroll sees the scroller stop,
     * so picked runs once per settle and not on every later computeScroll.
     */
    private boolean settling;
    private OnWheelPickedListener<T> onWheelPickedListener;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new ScrollerWheelScroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /** Replaces the items and puts position (clamped to the new items) on the middle line. */
    public void setData(List<T> items, int position) {
        // Stops a running settle first, or its end would call picked with positions into the new
        // items.
        scroller.abortAnimation();
        settling = false;
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        setCurrentPosition(position);
        requestLayout();
    }

    /** Puts position (clamped) on the middle line at once, without telling the listener. */
    public void setCurrentPosition(int position) {
        currentPosition = data.isEmpty() ? 0 : Math.max(0, Math.min(position, data.size() - 1));
        // Exact multiple of itemHeight, so the row sits on the middle line with no settle.
        scrollOffset = currentPosition * itemHeight;
        invalidate();
    }

    /** The item on the middle line, or null when there are none. */
    public T getCurrentItem() {
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    public void setOnWheelPickedListener(OnWheelPickedListener<T> listener) {
        onWheelPickedListener = listener;
    }

    public void setTextSize(float px) {
        textPaint.setTextSize(px);
        itemHeight = (int) (px * 2.2f);
        // Keeps the same row on the middle line when the row height changes.
        scrollOffset = currentPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (T item : data) {
            String text = WheelPickerUtil.formString(item);
            if (text != null) {
                widest = Math.max(widest, textPaint.measureText(text));
            }
        }
        // One extra itemHeight of width leaves room around the widest text.
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * visibleCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);

        float baseSize = textPaint.getTextSize();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the baseline so the glyphs are centred on y rather than sitting on it.
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        // Only rows that can reach the view are drawn. With height 395, centerY 197 and
        // scrollOffset 790: first = 593 / 79 - 1 = 6 and last = 987 / 79 + 1 = 13, both clamped to
        // the data.
        int first = Math.max(0, (scrollOffset - (int) centerY) / itemHeight - 1);
        int last = Math.min(data.size() - 1, (scrollOffset + (int) centerY) / itemHeight + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollOffset;
            // 0 on the middle line, reaching 1 at the top or bottom edge; there the alpha falls to
            // 102 and the size to 80%.
            float distance = Math.min(1f, Math.abs(y - centerY) / centerY);
            boolean onLine = Math.abs(y - centerY) < half;
            textPaint.setColor(onLine ? selectedTextColor : textColor);
            textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            textPaint.setTextSize(baseSize * (1f - 0.2f * distance));
            String text = WheelPickerUtil.formString(data.get(i));
            if (text != null) {
                canvas.drawText(text, centerX, y + textOffset, textPaint);
            }
        }
        // Restores the base size, which onMeasure and the next frame's scaling both start from.
        textPaint.setTextSize(baseSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the moves of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.abortAnimation();
                settling = false;
                lastY = downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes the touch slop, lastY stays at downY, so the first drag
                // step includes the slop distance.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up raises the offset, which brings later items onto the
                    // middle line.
                    scrollOffset = clampOffset(scrollOffset + (int) (lastY - event.getY()));
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The velocity is negated for the same reason: an upward fling has
                        // negative y velocity but must raise the offset.
                        scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset(), 0, 0);
                        // Moves the fling's end onto the nearest row so the wheel stops on an
                        // item; e.g. 120 with rows of 79 becomes 158.
                        scroller.setFinalY(nearestOffset(scroller.getFinalY()));
                        settling = true;
                        postInvalidateOnAnimation();
                    } else {
                        settleOn(Math.round(scrollOffset / (float) itemHeight));
                    }
                } else {
                    // A tap above or below the middle line turns that item onto it.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Example: height 395, tap at y 300 gives (300 - 197.5) / 79 = 1.3, which
                    // rounds to 1, so the next item turns onto the line.
                    settleOn(Math.round(scrollOffset / (float) itemHeight) + rows);
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                // A cancelled gesture still comes to rest on the nearest row and tells the
                // listener.
                settleOn(Math.round(scrollOffset / (float) itemHeight));
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Clamped because the scroller's current value may pass the first or last row before
            // it stops.
            scrollOffset = clampOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            settling = false;
            // Snapping again makes scrollOffset an exact multiple, so picked's integer division
            // names the row on the line.
            scrollOffset = nearestOffset(scrollOffset);
            invalidate();
            picked();
        }
    }

    /** Turns the wheel smoothly onto position (clamped); the listener hears of it at rest. */
    private void settleOn(int position) {
        // With one item or none, the clamps give target 0.
        int target = Math.max(0, Math.min(position, data.size() - 1)) * itemHeight;
        scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, SNAP_DURATION);
        settling = true;
        postInvalidateOnAnimation();
    }

    private void picked() {
        // Stores the row for getCurrentItem before the listener can ask for it.
        currentPosition = Math.max(0, Math.min(scrollOffset / itemHeight, data.size() - 1));
        if (onWheelPickedListener != null && !data.isEmpty()) {
            onWheelPickedListener.onWheelPicked(this, currentPosition, data.get(currentPosition),
                    true);
        }
    }

    private int maxOffset() {
        // 0 when there are no items, since -itemHeight is clamped.
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    private int nearestOffset(int offset) {
        return clampOffset(Math.round(offset / (float) itemHeight) * itemHeight);
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Clears dragging as well, so the next ACTION_DOWN starts a fresh gesture.
        dragging = false;
    }
}
