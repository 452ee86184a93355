/*
 * Draws a self-repeating animation. Each onDraw paints rings between the centre circle's edge and
 * half the view's smaller side, then, while spreading and shown, advances a shared phase and posts
 * the next frame 40 ms later.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The white circle in the middle of the weighing screen with rings that spread from it and fade,
 * a new ring every spreadDistance pixels, while the screen waits for the scale.
 */
public class SpreadView extends View {
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint spreadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerRadius = -1;
    private int spreadDistance = 10;
    private int maxRings = 4;
    private float phase;
    private boolean spreading = true;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerPaint.setColor(Color.WHITE);
        spreadPaint.setColor(Color.WHITE);
        spreadPaint.setStyle(Paint.Style.STROKE);
        spreadPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        spreadDistance = (int) (12 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        // A centerRadius of zero or less means half the outer radius.
        float inner = centerRadius > 0 ? centerRadius : outer / 2f;
        // At least one pixel, so the modulo below never divides by zero.
        float span = Math.max(1f, outer - inner);
        for (int i = 0; i < maxRings; i++) {
            // Rings are spaced evenly across the span and wrap back to the centre. With outer 100
            // and inner 50, four rings at phase 0 sit at offsets 0, 12.5, 25 and 37.5, with alpha
            // 255, 191, 127 and 63.
            float offset = (phase + i * span / maxRings) % span;
            int alpha = (int) (255 * (1f - offset / span));
            spreadPaint.setAlpha(Math.max(0, alpha));
            canvas.drawCircle(cx, cy, inner + offset, spreadPaint);
        }
        canvas.drawCircle(cx, cy, inner, centerPaint);
        if (spreading && isShown()) {
            // Each frame moves the rings a tenth of spreadDistance: at density 2 that is 24 / 10 =
            // 2.4 px per 40 ms.
            phase = (phase + spreadDistance / 10f) % span;
            postInvalidateDelayed(40);
        }
    }
}
