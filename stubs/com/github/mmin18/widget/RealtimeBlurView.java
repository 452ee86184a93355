// Stand-in for RealtimeBlurView (a blur renderer, not served by any registry): covers its bounds
// with the overlay colour instead of blurring what lies behind it.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    private int mOverlayColor = 0xAAFFFFFF;
    private float mBlurRadius = 10f;
    private float mDownsampleFactor = 4f;

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        mBlurRadius = radius;
        invalidate();
    }

    public float getBlurRadius() {
        return mBlurRadius;
    }

    public void setDownsampleFactor(float factor) {
        mDownsampleFactor = factor;
        invalidate();
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
        invalidate();
    }

    public int getOverlayColor() {
        return mOverlayColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mOverlayColor);
    }
}
