package com.elneria.pk_flutter_ui.dialog.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frosted backdrop of a sheet box: a translucent white layer over what lies behind it.
 */
public class BlurView extends View {

    private final int overlayColor = Color.parseColor("#CCFFFFFF");

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
