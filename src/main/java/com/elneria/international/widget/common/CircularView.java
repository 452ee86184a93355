/*
 * Draws a full-circle track and, over it, a progress arc whose sweep is the share of maxTime
 * reached by the value given to setTime. Each setTime schedules a redraw, and onDraw works out the
 * geometry again from the current size.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of the balance test: a grey track that fills clockwise from the top as the kept time
 * runs, full at maxTime (100 s by default).
 */
public class CircularView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long time;
    private long maxTime = 100 * 1000L;

    public CircularView(Context context) {
        this(context, null);
    }

    public CircularView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E8EBEF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#60D473"));
    }

    /** Kept time in milliseconds. */
    public void setTime(long time) {
        this.time = time;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width, because a stroke is centred on its path and
        // would otherwise be clipped at the view's edges.
        float half = trackPaint.getStrokeWidth() / 2f;
        // The smaller side sets the diameter and the ring is centred along the longer one, so it
        // stays a circle in a view that is not square.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The share is clamped at one full turn: 25 000 ms of 100 000 gives 90°, and 150 000 ms
        // stays at 360°. The -90° start puts zero at the top rather than at three o'clock.
        float sweep = maxTime <= 0 ? 0 : 360f * Math.min(1f, (float) time / maxTime);
        canvas.drawArc(oval, -90, sweep, false, progressPaint);
    }
}
