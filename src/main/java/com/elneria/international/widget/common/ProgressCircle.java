/*
 * Draws a ring whose filled arc and centred percentage both derive from progress / maxProgress.
 * setProgress(float) changes the value at once, and setProgress(float, long) moves it through a
 * ValueAnimator. The two share one animator field and each cancels a running animation first, so
 * the last call wins. Every change asks for a redraw, and onDraw works out the geometry again from
 * the current size.
 */
package com.elneria.international.widget.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, the percentage written in its
 * middle.
 */
public class ProgressCircle extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxProgress = 100f;
    private float progress = 0f;
    /**
     * The running animation, if any; it is cancelled on a new setProgress and on detach.
     */
    private ValueAnimator animator;

    public ProgressCircle(Context context) {
        this(context, null);
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(0xFFE1EBF5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF0056F1);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
    }

    public void setMaxProgress(float maxProgress) {
        // Zero or a negative value falls back to 100, which keeps the divisions in onDraw away
        // from zero.
        this.maxProgress = maxProgress <= 0 ? 100f : maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        if (animator != null) {
            // Without the cancel, a running animation would overwrite the value set here on its
            // next frame.
            animator.cancel();
            animator = null;
        }
        // Clamped to 0..maxProgress: with the default maximum, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    /**
     * Moves from the current progress to progress over duration ms.
     */
    public void setProgress(float progress, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        float target = Math.max(0, Math.min(maxProgress, progress));
        // Starts from the value now shown, which mid-animation is wherever the cancelled animation
        // stopped, so the ring does not jump back. Both ends lie in range, so the animated values
        // need no clamping.
        animator = ValueAnimator.ofFloat(this.progress, target);
        // A negative duration is treated as zero.
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ProgressCircle.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * The colour of the percentage text; transparent hides it.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        // Square oval inset by half the stroke on each side, so the stroke stays inside the view.
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean from the centre puts
        // the text's visual middle on the centre line.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        // Rounded to a whole percent: 33.4 of 100 shows "33%", and 66.5 shows "67%".
        canvas.drawText(Math.round(100f * progress / maxProgress) + "%", getWidth() / 2f, baseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops the animator so it no longer updates or redraws a view that has left the
            // window.
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
