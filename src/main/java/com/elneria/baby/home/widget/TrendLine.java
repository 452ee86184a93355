/*
 * Draws a seven-slot weight trend chart: setWeight keeps up to seven entries and invalidates, and
 * each onDraw rebuilds the grid from the current view size (initXY), maps values to vertical
 * positions (getFinalY), then draws lines, ringed dots and text labels. The newest entry by local
 * time index sits in the rightmost slot, and in the general case the empty slots to its left
 * repeat the oldest entry's height in a translucent style. Labels show the newest value above the
 * right end, plus the highest and lowest values where those points are not the rightmost slot.
 * initXY must run before getFinalY, which reads the y grid and writes the mY array that initXY
 * allocates.
 */
package com.elneria.baby.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.baby.home.R;
import com.elneria.baby.home.bean.TrendVule;
import com.elneria.baselib.utils.DensityUtils;
import com.elneria.common.utils.num.NumUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class TrendLine extends View {
    private  int					mWidth;		//控件的宽
    private  int					mHeight;	//控件的高
    private int mCircleRadius;//除了最后一个点的点半径
    private int mCircleLastRadius;//最后一个点的半径
    private  int					mCircleStrokeWidth;
    private  int					mCircleColor;
    private  int					mCircleColorAlpha;
	private  Context                mContext;
	private int 					todayTextSize;
	private int 					littleTextSize;
    private  Paint					mPaint;		//画笔
    private  Paint                  mConverpaint;//覆盖到线上的色块
    private  Paint                  mConverpaint2;//覆盖到线上的色块的边框
    private  Paint                  mTextpaint;//画笔
    /**
     * Holds at most seven entries, each with a non-zero integer part; onDraw treats 7 minus its
     * size as the number of placeholder slots on the left.
     */
    private ArrayList<TrendVule> mWeight;//真实体重数据
    private  ArrayList<Point>       mPoint;	//用来存点的值;
    /**
     * Seven evenly spaced slot centres; x[6] is the newest entry's slot and is compared against
     * label points so that slot is not labelled twice.
     */
    private  int[] x =        	null;		//用来存x轴的坐标的
    /**
     * Only y[0] and y[6] are read by getFinalY, as the screen positions of the maximum and minimum
     * values.
     */
    private  int[] y = null;					//用来存Y轴坐标数组的
	/**
	 * Index 6 holds the newest entry.
	 */
	private  float[] mY = null;					//最终显示的值
	/**
	 * Set only when getFinalY sees two or more entries, after those values were rounded to one
	 * decimal.
	 */
	private  Float mMaxWeight;					//七条数据里面的最大体重
	private  Float mMinWeight;					//七条数据里面的最小体重


	public TrendLine(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TrendLine(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrendLine(final Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
		this.mContext = context;
		mPaint    = new Paint();
        mConverpaint = new Paint();
        mConverpaint2 = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mCircleColor = Color.parseColor("#ff53a1ff");
        mCircleColorAlpha = Color.parseColor("#ff53a1ff");
        mPaint.setColor(mCircleColor);
        mCircleRadius = DensityUtils.dip2px(context,2.5f);
        mCircleLastRadius = DensityUtils.dip2px(context,3.5f);
        mCircleStrokeWidth = DensityUtils.dip2px(context,1f);
        mPaint.setStrokeWidth(mCircleStrokeWidth);
        mConverpaint.setColor(0xFF378FF9);
        mConverpaint.setAntiAlias(false);
        mConverpaint2.setColor(context.getResources().getColor(R.color.white));

        mConverpaint2.setAntiAlias(false);
        mWeight = new ArrayList<>();

        mPoint = new ArrayList<>();
        mTextpaint = new Paint();
		mTextpaint.setColor(context.getResources().getColor(R.color.white));
		mTextpaint.setAntiAlias(true);
		todayTextSize = DensityUtils.sp2px(context,11.0f);
		littleTextSize = DensityUtils.sp2px(context,9.0f);
    }

    /**
     * Reserves room above the chart for a label, measured on the sample "55.5" at today's text
     * size.
     */
    private void initXY(){
		mTextpaint.setTextSize(todayTextSize);
		mWidth = this.getWidth();
        mHeight = this.getHeight();
		String textSize = "55.5";
		Rect textRect = new Rect();
		mTextpaint.getTextBounds(textSize,0,textSize.length(),textRect);
		int textHeight = textRect.height();
		int textWidth = textRect.width();
        // mHeight becomes the height below the label band, not the view height.
        mHeight = mHeight-(textHeight+mCircleStrokeWidth);
        // Six gaps share the width left after two last-dot radii, two strokes and one label width,
        // and firstX adds half a label width of inset. E.g. width 700, radius 7, stroke 2, label
        // 60: (700-14-4-60)/6 = 103, so x runs 37, 140, ... 655.
        int deltaX = (mWidth-mCircleLastRadius-mCircleLastRadius-mCircleStrokeWidth*2-textWidth)/6;
        x = new int[7];
        int firstX = mCircleLastRadius+textWidth/2;
        for (int i=0;i<x.length;i++){
            x[i]=firstX;
            firstX+=deltaX;
        }
        // The range is split into seven steps, and the first level starts below the label band
        // (text height, three strokes and 5 px).
        int deltaY = (mHeight-mCircleLastRadius-mCircleLastRadius-mCircleStrokeWidth*2)/7;
        y = new int[7];
        int firstY =  mCircleLastRadius+mCircleStrokeWidth*3+textHeight+5;//为画标签空出距离
        for (int i=0;i<y.length;i++){
            y[i]=firstY;
            firstY+=deltaY;
        }
        mY = new float[7];
    }

	@Override
	protected void onDraw(Canvas canvas) {
		// Layout and values are recomputed on every draw, so size changes and new data take effect
		// without other hooks.
		initXY();
        getFinalY(mWeight);
        mPoint.clear();
		for (int i=0;i<7;i++){
			Point point = new Point(x[i], mY[i]);
			mPoint.add(point);
		}
		// count is the number of placeholder slots, and segment i is translucent while i is below
		// it. E.g. 3 entries gives count 4: segments 0 to 3, up to the first real point at slot 4,
		// are translucent and segments 4 and 5 are white.
		int count = 7-mWeight.size();
        //绘制直线
        for (int i=0;i<6;i++){
			if ((count--) > 0){
				mPaint.setColor(0x80FFFFFF);
			}else{
				mPaint.setColor(mContext.getResources().getColor(R.color.white));
			}
            canvas.drawLine(x[i],mY[i], x[i + 1], mY[i + 1],mPaint);
        }
		int count2 = 7-mWeight.size();
		//绘制圆点
        for (int i=0;i<7;i++){
			if ((count2--) > 0) {
                mPaint.setColor(0xFF53A1FF);
            }else{
                mPaint.setColor(mCircleColor);
            }
			// Only a real newest entry gets the larger radius; with no data every slot uses the
			// small one.
			if(i==6&&mWeight.size()>0){
				canvas.drawCircle(x[i], mY[i], mCircleLastRadius, mPaint);
			}else{
				canvas.drawCircle(x[i], mY[i], mCircleRadius, mPaint);
			}
        }
        //绘制覆盖点
        mConverpaint.setStyle(Paint.Style.FILL);
		int count3 = 7-mWeight.size();
        // Fills sit inside the stroke rings, shrunk by half a stroke, so they cover the line ends
        // that meet at each dot.
        for (int i=0;i<7;i++){
			if(i==6&&mWeight.size()>0){
                mConverpaint.setColor(0xFF53A1FF);
                canvas.drawCircle(x[i], mY[i],mCircleLastRadius- mCircleStrokeWidth / 2.0f,  mConverpaint);
			}else {
				if ((count3--) > 0) {
                    mConverpaint.setColor(0xFF53A1FF);
				} else {
                    mConverpaint.setColor(0xFF53A1FF);
				}
				canvas.drawCircle(x[i], mY[i],mCircleRadius- mCircleStrokeWidth / 2.0f,  mConverpaint);
			}
        }
        //绘制覆盖点边框
        mConverpaint2.setStyle(Paint.Style.STROKE);
        mConverpaint2.setStrokeWidth(mCircleStrokeWidth);
		int count4 = 7-mWeight.size();
        // A ring one stroke outside each dot is translucent white for placeholder slots; the
        // newest real dot always gets solid white.
        for (int i=0;i<7;i++){
			if(i==6&&mWeight.size()>0){
				mConverpaint2.setColor(mContext.getResources().getColor(R.color.white));
				canvas.drawCircle(x[i], mY[i], mCircleLastRadius+mCircleStrokeWidth, mConverpaint2);
			}else{
				if ((count4--) > 0) {
					mConverpaint2.setColor(0x80FFFFFF);
				} else {
					mConverpaint2.setColor(mContext.getResources().getColor(R.color.white));
				}
				canvas.drawCircle(x[i], mY[i], mCircleRadius+mCircleStrokeWidth, mConverpaint2);
			}
        }
        ArrayList<TrendVule> trendVules = new ArrayList<TrendVule>(mWeight) ;
		// Sorted as in getFinalY, so the label takes the same entry that was plotted at mY[6].
		Collections.sort(trendVules);
		Collections.sort(trendVules, comparator);
		//绘制文字//最新的点的值//写在顶部
		if(trendVules.size()>0) {
			// get(0) is the newest entry; the trailing space is dropped again by Float.parseFloat,
			// which trims whitespace.
			String lastValueText = NumUtils.caclutSaveOnePoint((trendVules.get(0)).getValue()) + " ";
			mTextpaint.setTextSize(todayTextSize);
			int textWidth = getTextWidth(lastValueText);
			// The label is centred on the width of the unconverted string, shifted a further 20 px
			// left, and drawn above the larger last dot.
			canvas.drawText("" + NumUtils.changeBabyWeightUnitFloat(mContext, Float.parseFloat(lastValueText)), x[6] - textWidth / 2-20, mY[6] - mCircleLastRadius - mCircleStrokeWidth*2 - 5.0f, mTextpaint);
		}
		//绘制文字//最高的点//
		Collections.sort(mPoint,maxCom);
		if(trendVules.size()>0) {
			mTextpaint.setTextSize(littleTextSize);
			// After the natural sort, the two ends of the list are the entries getFinalY also
			// treats as minimum and maximum.
			Collections.sort(trendVules);
			String leftText = getFloat((trendVules.get(0)).getValue()) + " ";
			String topText = getFloat((trendVules.get(trendVules.size() - 1)).getValue()) + " ";
			Point maxPoint = mPoint.get(6);
			// Skipped when the highest point is the newest slot, which already has its label. With
			// a flat line every y ties, so x[6] is picked and no extra label is drawn.
			if (maxPoint.x != x[6]) {
				int textWidth = getTextWidth(topText);
				canvas.drawText("" + NumUtils.changeBabyWeightUnitFloat(mContext, Float.parseFloat(topText)), maxPoint.x - textWidth / 2, maxPoint.y - mCircleRadius - mCircleStrokeWidth*2 - 5.0f, mTextpaint);
			}
			//绘制文字//最小的点
			Collections.sort(mPoint, minCom);
			Point minPoint = mPoint.get(0);
			if (minPoint.x != x[6]) {
				int textWidth = getTextWidth(leftText);
				canvas.drawText("" + NumUtils.changeBabyWeightUnitFloat(mContext, Float.parseFloat(leftText)), minPoint.x - textWidth / 2, minPoint.y - mCircleRadius - mCircleStrokeWidth*2 - 5.0f, mTextpaint);
			}
		}
	}

	private int getTextWidth(String text){
		Rect textRect = new Rect();
		mTextpaint.getTextBounds(text, 0, text.length(), textRect);
		int textWidth = textRect.width();
		return textWidth;
	}
	//用来存点的值
class Point{
    float x;
    float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}


    //传值方法
    public void setWeight(final ArrayList<TrendVule> mWeight){
		// Stored data is cleared first; for null the method returns before invalidate().
		this.mWeight.clear();
		if(mWeight == null){
			return;
		}
		//去除0
		for (Iterator<TrendVule> iterator = mWeight.iterator(); iterator.hasNext(); ) {
			TrendVule next = iterator.next();
			if((int)next.getValue() == 0){
				iterator.remove();
			}
		}

		// The first seven remaining entries in list order are kept; onDraw orders them by time
		// index later.
		if(mWeight.size() <= 7){
			this.mWeight.addAll(mWeight);
		}else{
			this.mWeight.addAll(mWeight.subList(0,7));
		}
        invalidate();
    }

    private Comparator<TrendVule > comparator = new Comparator<TrendVule >() {
        @Override
        public int compare(final TrendVule  o1, final TrendVule  o2) {
            // Newest first by local time index; equal indices return 1.
            return (o1.getLocal_time_index()-o2.getLocal_time_index()>0)?-1:1;
        }
    };

	  private Comparator<Point> maxCom = new Comparator<Point>() {
        @Override
        public int compare(final Point o1, final Point o2) {
            if (o1.y < o2.y) {//y坐标小,就是数值大,就排后面
                return 1;
            }else if (o1.y == o2.y) {//当y坐标相同的时候,x坐标大的排后面
                if (o1.x > o2.x) {
                    return 1;
                }else{
                    return -1;
                }
            }else{
                return -1;
            }
        }
    };
	private Comparator<Point> minCom = new Comparator<Point>() {
        @Override
        public int compare(final Point o1, final Point o2) {
            if (o1.y < o2.y) {//y坐标小,就是数值大,就排后面
                return 1;
            }else if (o1.y == o2.y) {//当y坐标相同的时候,x坐标小的排后面
                if (o1.x < o2.x) {
                    return 1;
                }else{
                    return -1;
                }
            }else{
                return -1;
            }
        }
    };

    //根据上面传过来的体重数据值,得到画点的Y坐标值
    private void getFinalY(final ArrayList<TrendVule > mWeight){
        resetY();
        //得到画布的高
        int h = getHeight();
		//位数处理
        for (int i=0;i<mWeight.size();i++){
			// Values are rounded in place through setValue, and setWeight stored the caller's
			// objects, so the caller sees the rounding too.
			float finalFloat = getFloat(mWeight.get(i).getValue());
			mWeight.get(i).setValue(finalFloat);
        }

		//如果获取到的数据为0条,则返回为中间的线
		if(mWeight.size() == 0){
			for (int i=0;i<7;i++)mY[i] = h/2;
			return;
		}
		//如果获取到的数据为1条,则为中间
		if (mWeight.size()==1){
			for (int i=0;i<7;i++)mY[i] = h/2;
			return;
		}
		//得到最大最小体重
		ArrayList<TrendVule> tempList = new ArrayList<>(mWeight);
		Collections.sort(tempList);
		mMinWeight = (tempList.get(0)).getValue();
		mMaxWeight = (tempList.get(tempList.size()-1)).getValue();
		//如果获取到的数据最大最小值相同,则返回为中间的线
		float minWeight = getFloat(mMinWeight);
		float maxWeight = getFloat(mMaxWeight);
		// Rounded extremes that match would make the divisor below zero, so the chart falls back
		// to a centred flat line.
		if(minWeight == maxWeight){
			for (int i=0;i<7;i++)mY[i] = h/2;
			return;
		}
        //排序
        Collections.sort(tempList,comparator);
		int count = 6;
		float mY = 0;
		for (Iterator<TrendVule > iterator = tempList.iterator(); iterator.hasNext(); ) {
			TrendVule next = iterator.next();
            // The maximum maps to y[0] and the minimum to y[6]. For 3.0, 4.0, 5.0 from oldest to
            // newest: 5.0 lands at y[0] in mY[6], 4.0 halfway in mY[5], and 3.0 at y[6] in mY[4].
            float f = (mMaxWeight-next.getValue())/(mMaxWeight-mMinWeight);
			float y = this.y[0]+f*(this.y[6]-this.y[0]);
			this.mY[count--] = y;//从后面往前面赋值
			mY = y;
		}
		//如果还有剩余未赋值的,则用最后一个赋值(即横线)
		for (int i=count;i>=0;i--){
			this.mY[i] = (int)mY;
		}

	}
	//初始化y数组
	private void resetY(){
		for (int i=0;i<7;i++){
			mY[i] = 0;
		}
	}
	//把数据转换成保留一位小数的float
	private float getFloat(float value){
		// new BigDecimal(float) keeps the float's exact binary value, so HALF_UP rounds that
		// value; 58.25f is exact and becomes 58.3.
		BigDecimal bigDecimal = new BigDecimal(value);
		BigDecimal finalBigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
		float finalFloat = finalBigDecimal.floatValue();
		return finalFloat;
	}
}
