/*
 * Draws a dashed vertical line down the horizontal center of the view. init builds the dashed
 * stroke paint once, and onDraw strokes a fresh path with it on each draw.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;

public class VerticalLine extends View {
	private int dashcolor;
	String color;
	private Paint paint;
	public VerticalLine(Context context){
		super(context);
		init(context,null);
	}
	public VerticalLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);

	}

	public VerticalLine(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		 init(context, attrs);
	}
    private void init(Context context, AttributeSet attrs){
      // Stays black when there are no attributes. Otherwise the first styleable entry is read,
      // defaulting to head_tool_body_line, and the TypedArray is recycled after the read.
      dashcolor = Color.parseColor("#000000");
      if(attrs!=null){
      //自定义属性的获取
      TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.com_elneria_widget_common_VerticalLine);
       dashcolor = typedArray.getColor(0,getResources().getColor(R.color.head_tool_body_line));
       typedArray.recycle();
      }
      //画笔初始化
      paint = new Paint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(dashcolor);
      //虚线的设置
      int dip2px = ModUtils.dip2px(context, 2f);
      // Dashes are 2 dp on and 2 dp off, starting 1 px into the pattern. The 1.5 px stroke width
      // is not scaled by density.
      DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dip2px,dip2px,dip2px,dip2px},1);
      paint.setPathEffect(dashPathEffect);
      paint.setStrokeWidth(1.5f);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width2 = this.getWidth();
		int height2 = this.getHeight();
		// The end point at twice the height lies past the bottom edge, so after clipping the line
		// covers the full height.
		Path path = new Path();
		//设置起点
		path.moveTo(width2/2,0);
		//设置终点
		path.lineTo(width2/2,height2*2);
		canvas.drawPath(path,paint);
	}

}
