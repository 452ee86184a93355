/*
 * Fills a black triangle that spans the whole canvas. It points down by default, and after setUp
 * it points up. Alpha and the color filter are applied to the same paint.
 */
package com.elneria.international.widget.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class TriangleDrawable extends Drawable{
	 private final Paint paint = new Paint();
	 private final Path path;
	 private boolean isUp;

	 public TriangleDrawable() {
	     paint.setColor(Color.BLACK);
	     path = new Path();
	 }

	 @Override
	 public void draw(Canvas canvas) {
	     // The size comes from the canvas, not from the drawable bounds.
	     int width = canvas.getWidth();
	     int height = canvas.getHeight();
	     path.reset();
	     if(isUp) {
	    	 path.moveTo(0,height); 
		     path.lineTo(width/2,0);
		     path.lineTo(width,height);
		     canvas.drawPath(path, paint);
	     }else {
	    	 // After reset the path starts at the origin, so this shape runs from the top-left to
	    	 // the bottom-center to the top-right.
	    	 path.lineTo(width/2,height);
		     path.lineTo(width,0);
		     canvas.drawPath(path, paint); 
	     }
	 }

	 @Override
	 public void setAlpha(int alpha) {
	     paint.setAlpha(alpha);
	 }

	 @Override
	 public void setColorFilter(ColorFilter cf) {
	     paint.setColorFilter(cf);
	 }

	 @Override
	 public int getOpacity() {
	     return PixelFormat.TRANSLUCENT;
	 }
	 
	 public void setUp(){
		 isUp = true;
	 }
}
