/*
 * Draws a drawable inline in text, vertically centered on the font's middle and padded on the left
 * and right. getSize reports the drawable's right bound plus both margins as the width. When asked
 * for metrics, it also stretches the line to the drawable's height around that middle. draw then
 * shifts by the left margin and centers the drawable on the same middle, measured from the
 * baseline.
 */
package com.elneria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterSpaceImageSpan extends ImageSpan {

	private int mMarginLeft = 5;
	private int mMarginRight = 5;

	public CenterSpaceImageSpan(Context context, int resouceId) {
		super(context, resouceId);
	}

	public CenterSpaceImageSpan(Drawable b) {
		super(b);
	}

	public void setMarginRight(int marginRight) {
		this.mMarginRight = marginRight;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fmi) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fmi != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.descent - fmPaint.ascent;
			int drHeight = rect.bottom - rect.top;
			// With ascent -20 and descent 5, fontHeight is 25 and centerY is -8, so a 30-pixel
			// drawable sets ascent -23 and bottom 7.
			int centerY = fmPaint.ascent + fontHeight / 2;
	        fmi.ascent = centerY - drHeight / 2;
	        fmi.top = fmi.ascent;
	        fmi.bottom = centerY + drHeight / 2;
	        fmi.descent = fmi.bottom;
		}
		return rect.right + mMarginLeft + mMarginRight;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		FontMetricsInt fmPaint = paint.getFontMetricsInt();
		x += mMarginLeft;
		int fontHeight = fmPaint.descent - fmPaint.ascent;
		// y is the baseline, so y + descent - fontHeight / 2 is the font's middle, the same offset
		// as centerY in getSize.
		int centerY = y + fmPaint.descent - fontHeight / 2;
		int drHeight = b.getBounds().bottom - b.getBounds().top;
		int transY = centerY - drHeight / 2;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
