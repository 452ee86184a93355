package com.elneria.international.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The needle of the balance test's dial. It turns clockwise from the top with the kept time, once
 * round in maxTime (100 s by default), so it points at the level the time has reached on the dial
 * drawn under it.
 */
public class BalanceAbilityPointer extends View {
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long time;
    private long maxTime = 100 * 1000L;

    public BalanceAbilityPointer(Context context) {
        this(context, null);
    }

    public BalanceAbilityPointer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalanceAbilityPointer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        needlePaint.setColor(Color.parseColor("#474747"));
        needlePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        hubPaint.setColor(Color.parseColor("#474747"));
    }

    /** Kept time in milliseconds. */
    public void setTime(long time) {
        this.time = time;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float length = Math.min(cx, cy) * 0.8f;
        float angle = maxTime <= 0 ? 0 : 360f * Math.min(1f, (float) time / maxTime);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawLine(cx, cy, cx, cy - length, needlePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, needlePaint.getStrokeWidth() * 1.5f, hubPaint);
    }
}
