/*
 * Draws an image span centred vertically on the line's text rather than sitting on its baseline.
 */
package com.elneria.international.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 用来对齐文字
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public VerticalImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of ascent and descent around baseline y, then subtracts half the
        // drawable height, read from bounds.bottom. For y=100, ascent=-40 and descent=10 this
        // gives 85, so a 30-pixel drawable starts at 70.
        int transY = (y + y + fm.descent + fm.ascent) / 2 - b.getBounds().bottom / 2;//算出居中位置
        // Save and restore keep the translation from carrying into later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
