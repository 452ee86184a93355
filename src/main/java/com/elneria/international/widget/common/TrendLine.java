/*
 * Draws a seven-slot weight trend. setWeight filters and stores up to seven TrendVule entries and
 * calls invalidate. Each onDraw rebuilds the pixel grid in initXY, maps the stored values to
 * heights in getFinalY, then paints the line segments, the hollow points and the value labels.
 * getFinalY must run after initXY, because it reads y and writes mY, which initXY reallocates.
 * Slots without data sit on the left and are drawn translucent, and the rightmost slot gets a
 * larger circle and the latest-value label.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class TrendLine extends View {
    //通用画笔
    private Paint mPaint;
    /**
     * Shared by the latest-value label and the smaller extreme labels; its text size is changed
     * before each use, and initXY also uses it to reserve layout space.
     */
    private Paint mTextpaint;
    /**
     * Background-colored paint with no anti-aliasing, used first as a fill to hollow each point
     * and then as a ring around it.
     */
    private Paint mConverpaint;
    //坐标对应的数组
    private int x[];
    /**
     * Seven evenly spaced pixel rows; y[0] is the top row, where the largest weight goes, and y[6]
     * is the bottom row, where the smallest goes.
     */
    private int y[];
    //圆半径
    private int mCircleRadius;
    private int mCircleLastRadius;
    //画笔颜色
    private int mCircleColor;
    private int mCircleColorAlpha;
    //圆的边粗
    private int mCircleStrokeWidth;
    //总高度和宽度
    private int mHeight;
    private int mWidth;
    //体重数组
    private ArrayList<TrendVule> mWeight;
    //最小体重
    private Float mMinWeight;
    //最大体重
    private Float mMaxWeight;
    //最终点的绘制坐标
    private float mY[];

    /**
     * Rebuilt on each draw from x and mY, then re-sorted to find the highest and lowest drawn
     * points for the extreme labels.
     */
    private ArrayList<Point> mPoint;
    private Context mContext;
    private int todayTextSize;
    private int littleTextSize;

    public TrendLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TrendLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrendLine(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mConverpaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mCircleColor = Color.parseColor("#1F8AFF");
        mCircleColorAlpha = Color.parseColor("#4000AFF0");
        mPaint.setColor(mCircleColor);
        mCircleRadius = ModUtils.dip2px(context, 2.5f);
        mCircleLastRadius = ModUtils.dip2px(context, 3.5f);
        mCircleStrokeWidth = ModUtils.dip2px(context, 1f);
        mPaint.setStrokeWidth(mCircleStrokeWidth);
        mConverpaint.setColor(context.getResources().getColor(R.color.tool_bg));
        mConverpaint.setAntiAlias(false);
        mWeight = new ArrayList<>();
        mPoint = new ArrayList<>();
        mTextpaint = new Paint();
        mTextpaint.setColor(mCircleColor);
        mTextpaint.setAntiAlias(true);
        todayTextSize = ModUtils.sp2px(context, 11f);
        littleTextSize = ModUtils.sp2px(context, 9f);
    }

    /**
     * Recomputes the layout from the current view size on every draw. Measuring "55.5" at the
     * large text size reserves a text band at the top and half a label width at each side.
     * Example: width 600, last radius 7, stroke 2 and text width 60 give xUnit (600-14-4-60)/6 =
     * 87, so x runs 37, 124, ..., 559.
     */
    private void initXY() {
        mTextpaint.setTextSize(todayTextSize);
        mWidth = getWidth();
        mHeight = getHeight();
        //顶部一排字的长宽度
        Rect bounds = new Rect();
        mTextpaint.getTextBounds("55.5", 0, 4, bounds);
        int height = bounds.height();
        int width = bounds.width();
        mHeight -= height + mCircleStrokeWidth;
        //x轴尺寸数量
        int xsize = 7;
        //Y轴
        int ysize = 7;
        //x轴一个单位长度
        int xUnit = (mWidth - mCircleLastRadius - mCircleLastRadius - mCircleStrokeWidth * 2 - width) / (xsize - 1);
        //X轴数组
        x = new int[xsize];
        int currentX = mCircleLastRadius + width / 2;
        for (int i = 0; i < x.length; i++) {
            x[i] = currentX;
            currentX += xUnit;
        }
        //y轴一个单位
        int yUnit = (mHeight - mCircleLastRadius - mCircleLastRadius - mCircleStrokeWidth * 2) / (ysize - 1);
        y = new int[ysize];
        int currentY = mCircleLastRadius + mCircleStrokeWidth * 3 + height;
        for (int i = 0; i < y.length; i++) {
            y[i] = currentY;
            currentY += yUnit;
        }
        // Reallocated on every call, so getFinalY can only run after this method.
        mY = new float[7];
    }

    /**
     * The order matters: the grid is built first, then the heights are computed, and the line is
     * drawn before the points so the background fills below can cover its ends.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        initXY();
        //完成最终的Y轴计算
        getFinalY(mWeight);
        mPoint.clear();
        //最近七次数据
        for (int i = 0; i < x.length; i++) {
            mPoint.add(new Point(x[i], mY[i]));

        }
        // With n stored values, the first 7 - n segments and the first 7 - n points use the
        // translucent color. Example: n = 3 leaves segments 0–3 and points 0–3 translucent, while
        // segments 4–5 and points 4–6 are solid.
        int weightSize = mWeight.size();
        //先绘制线
        int lineCirclecount = 7 - weightSize;
        //线上的取色的个数
        for (int i = 0; i < x.length - 1; i++) {
            //改变颜色
            if (lineCirclecount > 0) {
                mPaint.setColor(mCircleColorAlpha);
            } else {
                mPaint.setColor(mCircleColor);
            }
            lineCirclecount--;
            canvas.drawLine(x[i], mY[i], x[i + 1], mY[i + 1], mPaint);
        }
        //绘制点
        int circlecount = 7 - weightSize;
        //点上需要去色的个数
        for (int i = 0; i < 7; i++) {
            //改变颜色
            if (circlecount > 0) {
                mPaint.setColor(mCircleColorAlpha);
            } else {
                mPaint.setColor(mCircleColor);
            }
            circlecount--;
            if (i == x.length - 1 && weightSize > 0) {
                canvas.drawCircle(x[i], mY[i], mCircleLastRadius, mPaint);
            } else {
                canvas.drawCircle(x[i], mY[i], mCircleRadius, mPaint);
            }
        }
        //绘制点内部填充
        mConverpaint.setStyle(Paint.Style.FILL);
        // Filling each interior with the background color at the radius minus half the stroke
        // hides the segments that pass under the point.
        for (int i = 0; i < 7; i++) {
            if (i == x.length - 1 && weightSize > 0) {
                canvas.drawCircle(x[i], mY[i], mCircleLastRadius - mCircleStrokeWidth / (float) 2, mConverpaint);
            } else {
                canvas.drawCircle(x[i], mY[i], mCircleRadius - mCircleStrokeWidth / (float) 2, mConverpaint);
            }
        }
        //绘制点形状与颜色
        mConverpaint.setStyle(Paint.Style.STROKE);
        mConverpaint.setStrokeWidth(mCircleStrokeWidth);
        // A background ring just outside each outline keeps the line visibly apart from the
        // circle.
        for (int i = 0; i < 7; i++) {
            if (i == x.length - 1 && weightSize > 0) {
                canvas.drawCircle(x[i], mY[i], mCircleLastRadius + mCircleStrokeWidth, mConverpaint);
            } else {
                canvas.drawCircle(x[i], mY[i], mCircleRadius + mCircleStrokeWidth, mConverpaint);
            }
        }
        //最后一个点绘制字体
        ArrayList<TrendVule> temp = new ArrayList<>(mWeight);
        if (temp.size() > 0) {
            // The trailing space is included in the measured width. The label sits above the
            // rightmost point, 20 px left of its centered position.
            String text = String.valueOf(NumUtils.caclutSaveOnePoint(temp.get(temp.size() - 1).getValue())) + " " ;
            mTextpaint.setTextSize(todayTextSize);
            int textWidth = getTextWidth(text);
            canvas.drawText(NumUtils.changeWeightUnitFloatString(mContext,Float.parseFloat(text)), x[6] - textWidth / 2 - 20, mY[6] - mCircleLastRadius - mCircleStrokeWidth * 2, mTextpaint);
        }
        // After maxCom, index 6 is the point highest on screen, rightmost among equal heights, and
        // it gets minText.
        Collections.sort(mPoint, maxCom);
        //之前的
        if (temp.size() > 0) {
            mTextpaint.setTextSize(littleTextSize);
            Collections.sort(temp);

            String maxText = String.valueOf(getFloat(temp.get(0).getValue())) + " " ;
            String minText = String.valueOf(getFloat(temp.get(temp.size() - 1).getValue())) + " " ;
            Point max = mPoint.get(6);
            // The label is skipped when that point is the rightmost slot, which already has the
            // latest-value label.
            if (max.x != x[6]) {
                int textWidth = getTextWidth(minText);
                canvas.drawText(""+NumUtils.changeWeightUnitFloatString(mContext,Float.parseFloat(minText)), max.x - textWidth / 2, max.y - mCircleRadius - mCircleStrokeWidth * 2, mTextpaint);
            }
            // After minCom, index 0 is the lowest point on screen, rightmost among equal heights,
            // and it gets maxText.
            Collections.sort(mPoint, minCom);
            Point min = mPoint.get(0);
            if (min.x != x[6]) {
                int textWidth = getTextWidth(maxText);
                canvas.drawText(""+NumUtils.changeWeightUnitFloatString(mContext,Float.parseFloat(maxText)), min.x - textWidth / 2, min.y - mCircleRadius - mCircleStrokeWidth * 2, mTextpaint);
            }
        }
    }

    /**
     * Returns the bounding-box width at mTextpaint's current size, so the size must be set before
     * the call.
     */
    private int getTextWidth(String text) {
        Rect bounds = new Rect();
        mTextpaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Removes from the caller's own list every entry whose value truncates to int 0, so 0.6 is
     * dropped too, then keeps the first seven. A null list clears the data without calling
     * invalidate.
     */
    public void setWeight(ArrayList<TrendVule> weight) {
        mWeight.clear();
        if (weight == null)
            return;
        Iterator<TrendVule> iterator = weight.iterator();
        while(iterator.hasNext()){
            int value = (int)iterator.next().getValue();
            if(value==0){
                iterator.remove();
            }
        }
        if (weight.size() > 7) {
            mWeight.addAll(weight.subList(0, 7));
        } else {
            mWeight.addAll(weight);
        }
        //更新完成后重新绘制
        invalidate();
    }

    /**
     * Orders entries by descending local time index and never returns 0, so the first entry after
     * sorting fills the rightmost slot.
     */
    private Comparator<TrendVule> comparator = new Comparator<TrendVule>() {

        @Override
        public int compare(TrendVule lhs, TrendVule rhs) {
            return lhs.getLocal_time_index() - rhs.getLocal_time_index() > 0 ? -1 : 1;
        }
    };

    /**
     * Zero or one value, or a minimum and maximum that are equal after rounding, puts every slot
     * at half the full view height. Otherwise each value maps linearly from y[0] for the maximum
     * to y[6] for the minimum: with max 60, min 50 and value 55, uintY is 0.5 and the point sits
     * midway. Slots to the left of the data repeat the last position, cast to int.
     */
    private void getFinalY(ArrayList<TrendVule> weight) {
        resetY();
        int height = getHeight();
        //体重保留一位小数
        for (int i = 0; i < weight.size(); i++) {
            // Rounds in place, so the objects shared with the caller keep the rounded values.
            Float value = weight.get(i).getValue();
            Float cacalut = getFloat(value);
            weight.get(i).setValue(cacalut);
        }
        if (weight.size() == 0) {
            for (int i = 0; i < 7; i++) {
                mY[i] = height / 2;
            }
            return;
        } else if (weight.size() == 1) {
            for (int i = 0; i < 7; i++) {
                mY[i] = height / 2;
            }
            return;
        }
        ArrayList<TrendVule> temp = new ArrayList<>(weight);
        Collections.sort(temp);
        //最小体重和最大体重
        mMinWeight = temp.get(0).getValue();
        mMaxWeight = temp.get(temp.size() - 1).getValue();
        if (getFloat(mMinWeight) == getFloat(mMaxWeight)) {
            for (int i = 0; i < 7; i++) {
                mY[i] = height / 2;
            }
            return;
        }
        //从大到小排序
        Collections.sort(temp, comparator);
        // Next slot to fill, starting at the rightmost; setWeight supplies at most seven entries,
        // so every write stays within mY.
        int size = 6;
        float push = 0;
        for (TrendVule val : temp) {
            //Y轴的极限坐标
            float maxY = y[0];
            float minY = y[6];
            //单位
            float uintY = (mMaxWeight - val.getValue()) / (mMaxWeight - mMinWeight);
            push = maxY + uintY * (minY - maxY);
            mY[size--] = push;
        }
        for (int i = size; i >= 0; i--) {
            mY[i] = (int) push;
        }
    }

    private void resetY() {
        for (int i = 0; i < 7; i++) {
            mY[i] = 0;
        }
    }

    /**
     * Builds a BigDecimal from the exact float value and rounds it half-up to one decimal; for
     * example, 55.25f, which is exactly representable, becomes 55.3.
     */
    private float getFloat(float var) {
        BigDecimal bigDecimal = new BigDecimal(var);
        return bigDecimal.setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    class Point {
        float x;
        float y;

        public Point(float x2, float y2) {
            x = x2;
            y = y2;
        }

    }

    /**
     * Sorts by y descending, and for equal y by x ascending.
     */
    private Comparator<Point> maxCom = new Comparator<Point>() {

        @Override
        public int compare(Point lhs, Point rhs) {
            if (lhs.y < rhs.y) {
                return 1;
            } else if (lhs.y == rhs.y && lhs.x > rhs.x) {
                return 1;
            }
            return -1;


        }
    };

    /**
     * Sorts by y descending, and for equal y by x descending.
     */
    private Comparator<Point> minCom = new Comparator<Point>() {

        @Override
        public int compare(Point lhs, Point rhs) {
            if (lhs.y < rhs.y) {
                return 1;
            } else if (lhs.y == rhs.y && lhs.x < rhs.x) {
                return 1;
            }
            return -1;

        }
    };
}
