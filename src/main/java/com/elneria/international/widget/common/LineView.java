/*
 * Draws a horizontal progress bar: a full-width background line and, over it, a foreground line
 * whose length is weight/max of the view width. Colors, stroke thicknesses, weight and max come
 * from the LineView styled attributes, which init reads once. init then builds the two paints that
 * every onDraw uses.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.international.R;

public class LineView extends View {
    /**
     * 外边框颜色
     */
    private int bgColor;
    /**
     * 内部进度条颜色
     */
    private int color;
    /**
     * 内部进度条高度
     */
    private float lineHeight;
    /**
     * 外边框高度
     */
    private float bgLineHeight;
    /**
     * 当前进度
     */
    private float weight;
    /**
     * 最大进度
     */
    private float max;
    private Paint panit;
    private Paint bgPanit;

    private float startX;
    private float stopX;
    private float startY;
    private int width;

    public LineView(Context context) {
        super(context);
        init(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context mContext, AttributeSet attrs) {
        if (mContext == null) {
            return;
        }
        // The numeric indices are positions in R.styleable.LineView. The defaults apply when an
        // attribute is absent, giving weight 1 of max 3, a bar filled one third.
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LineView);
        bgLineHeight = mTypedArray.getDimension(1, mContext.getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        lineHeight = mTypedArray.getDimension(3, mContext.getResources().getDimensionPixelOffset(R.dimen.setting_line_height));
        bgColor = mTypedArray.getColor(0, Color.parseColor("#33FFFFFF"));
        color = mTypedArray.getColor(2, Color.parseColor("#66FFFFFF"));
        weight = mTypedArray.getFloat(5, 1);
        max = mTypedArray.getFloat(4, 3);
        mTypedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        bgPanit = new Paint();
        bgPanit.setAntiAlias(true);
        bgPanit.setColor(bgColor);
        bgPanit.setStrokeWidth(bgLineHeight);
        panit = new Paint();
        panit.setAntiAlias(true);
        panit.setColor(color);
        panit.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        startX = 0;
        stopX = width;
        // Centring on half the thicker stroke puts that stroke's top edge at y=0, so it is not
        // clipped at the top of the view.
        startY = Math.max(bgLineHeight, lineHeight) / 2;

        canvas.drawLine(0, startY, width, startY, bgPanit);
        // Foreground length scales with progress; for example, width 300, weight 1 and max 3 give
        // stopX 100.
        stopX=width*(weight/max);
        canvas.drawLine(startX, startY, stopX, startY, panit);
    }

}
