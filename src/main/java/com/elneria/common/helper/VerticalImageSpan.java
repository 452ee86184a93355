/*
 * Draws an image span centred vertically on the text's ascent-to-descent band.
 */
package com.elneria.common.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {


	public VerticalImageSpan(Drawable drawable) {
		super(drawable);
	}

	public VerticalImageSpan(Bitmap b) {
		super(b);
	}



	//重写此方法，修改绘制的方式
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// With y 100, ascent -40 and descent 10, the text centre is 85; a drawable bottom of 30
		// gives transY 70.
		int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;//计算文字几何中心的Y坐标，使Drawable与之垂直居中
		canvas.save();
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
