/*
 * A loading indicator of two coloured dots that slide past each other across the view. start
 * creates an endlessly reversing animator whose value, 0 to 1 and back, is stored in fraction and
 * triggers a redraw; onDraw places both dots from that fraction. stop cancels the animator, and
 * detaching from the window calls stop.
 */
package com.elneria.baselib.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画：两个圆点左右交替移动
 */
public class DYLoadingView extends View {
    private static final int COLOR_1 = 0xFF2DB7A2;
    private static final int COLOR_2 = 0xFFFFB74D;
    /**
     * Milliseconds for one pass from one end to the other; with REVERSE a full back-and-forth
     * takes twice this.
     */
    private static final long DURATION = 700;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public DYLoadingView(Context context) {
        this(context, null);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        // Cancelling any running animator first keeps repeated start calls from running two at
        // once.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius lets three diameters fit across the width and one across the height; a 60 by
        // 20 view gets radius 10.
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        float cy = getHeight() / 2f;
        float left = radius;
        float right = getWidth() - radius;
        // The dots move in opposite directions: at fraction 0 x1 is at the left and x2 at the
        // right, at 0.5 they meet in the middle.
        float x1 = left + (right - left) * fraction;
        float x2 = right - (right - left) * fraction;
        paint.setColor(COLOR_1);
        canvas.drawCircle(x1, cy, radius, paint);
        paint.setColor(COLOR_2);
        canvas.drawCircle(x2, cy, radius, paint);
    }
}
