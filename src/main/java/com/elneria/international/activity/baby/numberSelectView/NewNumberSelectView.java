/*
 * A horizontal ruler picker: the user drags or flings a row of ticks past a fixed centre line, and
 * listeners receive the value under that line. The position is one pixel offset, mScrollDistance,
 * clamped between mMinScrollX and mMaxScrollX, each shifted by mPaddingLeft. getPointY turns that
 * offset into a value, and setCurrentValue does the reverse. Drags go through a GestureDetector
 * whose onScroll sets the offset directly, while flings, snapping and programmatic moves go to an
 * IFlingRunnable built around this view. When a finger lifts with no animation running,
 * scrollIntoSlots snaps the offset to a whole tick. setMinAndMax has to run after any change to
 * width or tick spacing, because the scroll bounds are computed from mTickUnix.
 */
package com.elneria.international.activity.baby.numberSelectView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.device.ScreenUtils;

import java.text.DecimalFormat;

/**
 * Implements OnGestureListener so mGestureDetector delivers drags and flings here, and
 * FlingRunnableView so mFlingRunnable, which is constructed with this view, has trackMotionScroll,
 * getMinX and getMaxX to work with.
 */
public class NewNumberSelectView extends View implements
		GestureDetector.OnGestureListener, IFlingRunnable.FlingRunnableView {
	/**
	 * mWidth is the drawing width in pixels; the tick row stops at it, and tick spacing is derived
	 * from it.
	 */
	private float mWidth, mHeigh;//控件宽
	private Bitmap mIndicator = null, mIndicatorBig = null,mSelectBig=null;
	private Paint mFrePaint = null;
	/**
	 * Half-width of the scrollable track in pixels, centred on zero; the actual limits on
	 * mScrollDistance add mPaddingLeft to each.
	 */
	private float mMinScrollX, mMaxScrollX;
	/**
	 * Absolute scroll offset in pixels; every drawn tick position and every reported value is
	 * derived from it.
	 */
	private float mScrollDistance = 0f;
	private float mMin, mMax;
	private Scroller mScroller = null;
	private OnSelectListenner mScrollListener = null;
	/**
	 * Pixel spacing between neighbouring ticks, recomputed as mWidth / 36, so about 36 ticks fit
	 * across the view.
	 */
	private int mTickUnix = 19;
	private float mPaddingLeft;
	/**
	 * Value step between neighbouring drawn ticks; drawing and getPointY agree only while UNIT
	 * times the conversion factor is 1 (0.1 with 10 by default, 10 with 0.1 in integer mode).
	 */
	private float UNIT = 0.1f;
	/**
	 * Direction of the latest drag, true when the offset decreased.
	 */
	private boolean mToLeft;
	private float mTextPaddingTop; // 文字和刻度间距
	private GestureDetector mGestureDetector;
	private float current;
	private boolean mIsFirstScroll;
	/**
	 * Screen x of the centre line, kept equal to mPaddingLeft by setMinAndMax.
	 */
	private float mAlignX;
	private IFlingRunnable mFlingRunnable;
	private int mTouchSlop;
	private float textSize,lineWidth;
	private int mIndicatorBig_height;
	/**
	 * In integer mode values are cut to multiples of 10, and only multiples of 100 get labels.
	 */
	private boolean uintIsInteger = false;
	private Context context;
	public static String GRADIENT="gradient";
	private boolean isSelfUpdateWidth=false;
	private boolean isShowCenterText=true;
	private boolean isShowSelectLine=false;
	private int unit;

	private Paint paintText;
	private Paint selectPaint;

	/**
	 * Enabling integer mode forces UNIT to 10 whatever unit is passed, which makes the conversion
	 * factor resolve to 0.1.
	 */
	public void setUintIsInteger(boolean uintIsInteger,float unit){
		this.uintIsInteger=uintIsInteger;
		this.UNIT=unit;
        if(uintIsInteger)
            this.UNIT=10;
	}

	public boolean isShowSelectLine() {
		return isShowSelectLine;
	}

	public void setShowSelectLine(boolean isShowSelectLine) {
		this.isShowSelectLine = isShowSelectLine;
	}

	private Object mTag;
	@Override
	public void setTag(Object object) {
		super.setTag(object);
		this.mTag=object;
		 // A String tag sets the width to the screen width minus fixed dp margins (a smaller
		 // margin on screens at least 1440 px wide), and outside self-update mode it hides the
		 // centre bar unless isShowSelectLine is set.
		 if(mTag!=null&&mTag instanceof String){
			 if(ScreenUtils.getScreenSize(context)[0]>=1440)
			 mWidth = ScreenUtils.getScreenSize(context)[0]-ModUtils.dip2px(context, 128)-ModUtils.dip2px(context, 25);
			 else
				 mWidth = ScreenUtils.getScreenSize(context)[0]-ModUtils.dip2px(context, 128)-ModUtils.dip2px(context, 23);

			 // Only the tick spacing is updated here; setMinAndMax must run afterwards for the
			 // scroll bounds to use it.
			 mTickUnix = (int) (mWidth/36);
		 }
	}

	private boolean scale_text_is_top=false;
	public void setScale_text_is_top(boolean scale_text_is_top) {
		this.scale_text_is_top = scale_text_is_top;
	}

	public int[] getShaderColors() {
		return shaderColors;
	}


	public NewNumberSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// layout_width is read as a resource reference: a dimension resource gives its pixel size,
		// while a literal size or match_parent falls back to the full screen width.
		int width = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "layout_width",
				-1);
		if (width > 0)
			mWidth = context.getResources().getDimensionPixelSize(width);
		else
			mWidth = ScreenUtils.getScreenSize(context)[0];

		mTickUnix = (int) (mWidth/36);
		int heigh = attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "layout_height",
				R.dimen.weight_setting_rulerWeight);
		mHeigh = context.getResources().getDimensionPixelSize(heigh);

		// Attributes are read by index into the HorizontalNumberSelectView styleable: 0 colour, 1
		// centre text, 2 select line, 3 line width, 4 text size, 5 text on top.
		TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HorizontalNumberSelectView);
		textSize=t.getDimension(4, 2.1311674E09F);
		int color=t.getColor(0, Color.WHITE);
		lineWidth=t.getDimension(3, 2.1311674E09F);
		scale_text_is_top=t.getBoolean(5, false);
		isShowCenterText=t.getBoolean(1, true);
		isShowSelectLine = t.getBoolean(2, false);
		t.recycle();
		mTextPaddingTop = (float) (textSize * 0.5);
		// The long tick fills the height left after one line of text and its half-text-size gap;
		// top is still 0 here because field initialisers run before the constructor body.
		mIndicatorBig_height=(int) (mHeigh-textSize-mTextPaddingTop-top);


		int color1 = context.getResources().getColor(R.color.number_select_color);
		int color2 = context.getResources().getColor(R.color.title_bottom_line_color);
		mIndicatorBig = makeTickerBitmap1((int)lineWidth, mIndicatorBig_height, color);
		// Short ticks are 80% of the long tick's height; all three bitmaps are built only here, so
		// later changes do not resize them.
		mIndicator = makeTickerBitmap1((int)lineWidth, (int) (mIndicatorBig_height*0.8f), color);
		mSelectBig = makeSelectBitmap((int)lineWidth, mIndicatorBig_height, color1);


		mScroller = new Scroller(context,
				new AccelerateDecelerateInterpolator());

		setFocusable(true);
		    // mFrePaint and paintText are one object, so color2 below replaces the tick colour on
		    // it; the ticks keep the colour painted into their bitmaps, because drawBitmap takes
		    // only the paint's alpha for colour bitmaps.
		    mFrePaint = new Paint();
			mFrePaint.setAntiAlias(true);
			mFrePaint.setColor(color);
			mFrePaint.setTextSize(textSize);
			// 文字与刻度共用同一画笔
			paintText=mFrePaint;
			paintText.setColor(color2);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		selectPaint = new Paint();
		selectPaint.setAntiAlias(true);
		selectPaint.setColor(color1);
		selectPaint.setTextSize(textSize);

		mGestureDetector = new GestureDetector(context, this);
		mGestureDetector.setIsLongpressEnabled(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		mFlingRunnable = new Fling9Runnable(this, 300);

		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}
	private int[] shaderColors = new int[]{0XDD30333A,0X30333A,0X30333A,0XDD30333A};
	private Paint mPaint;
	private int top = 0;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * Builds a tick from three overlapping rounded rectangles whose corner radius is half the
	 * width; for height 100 the bands span 11 to 72.5, 27.5 to 89 and 13 to 87.
	 */
	private Bitmap makeTickerBitmap(int width, int height, int color) {
		int offset = width / 2;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true); // Enables the dithering bit
		paint.setColor(color);
		canvas.drawRoundRect(new RectF(0,
				((float) height + 10) / 10,
				width, height - ((float) height + 10) / 10 * 2.5f),
				offset, offset, paint);
		paint.setColor(color);
		canvas.drawRoundRect(new RectF(0,
				((float) height + 10) / 10 * 2.5f, width,
				height - ((float) height + 10) / 10), offset, offset, paint);
		paint.setColor(color);

		canvas.drawRoundRect(
				new RectF(0, 2 + ((float) height + 10) / 10, width,
						height - (2 + ((float) height + 10) / 10)),
				offset, offset, paint);
		return bitmap;
	}

	/**
	 * A plain filled rectangle, used for both the long and the short ticks.
	 */
	private Bitmap makeTickerBitmap1(int width, int height, int color) {
		int offset = width / 2;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true); // Enables the dithering bit
		paint.setColor(color);
		canvas.drawRect(new Rect(0, 0,  width, height),paint);

		return bitmap;
	}

	/**
	 * The selection bar is two pixels wider than a tick and top pixels taller.
	 */
	private Bitmap makeSelectBitmap(int width, int height, int color) {
		int offset = width+2;
		Bitmap bitmap = Bitmap.createBitmap(offset, height+top, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true); // Enables the dithering bit
		paint.setColor(color);
		canvas.drawRect(new Rect(0, 0, offset, height+top),paint);

		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
			drawKeDu(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With self-update on, a new measured width rescales the ticks and rebuilds the bounds
		// through setMinAndMax, which also moves the centre line to half the new width;
		// mScrollDistance is left as it was.
		if(isSelfUpdateWidth){
			if(getMeasuredWidth()>0&&getMeasuredWidth()!=mWidth){
				mWidth = getMeasuredWidth();
				mTickUnix = (int) (mWidth/36);
				setMinAndMax(mMin, mMax);
			}
		}
	}

	public void setIsUpdateWidth(boolean update){
		this.isSelfUpdateWidth = update;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, so a fling it starts on ACTION_UP is already running
		// when onUp checks, and no snap begins here.
		boolean retValue = mGestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			onUp();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			onUp();
		}

		return retValue;
	}

	private void onUp() {
		if (mFlingRunnable.isFinished()) {
			scrollIntoSlots();
		}
	}

	private void drawKeDu(Canvas canvas) {
		// startX is the screen x of the track's left end; a larger offset moves it further left.
		float startX = mMinScrollX - mPaddingLeft - mScrollDistance;
		drawWheelNew(startX, mWidth, canvas);
	}

	private void drawWheelNew(float startX, float endX, Canvas canvas) {
		int offset = (int) (mIndicatorBig.getWidth() / 2f);
		// freq is the value that belongs at screen x startX, so the tick k steps to the right
		// carries freq + k*UNIT; with align equal to mPaddingLeft, this puts
		// getPointY(mScrollDistance) under the centre line.
		float freq = floatValue(getPointY(startX + mScrollDistance
						- mAlignX));
		float Hundred_Y = mIndicatorBig_height;
		float Ten_Y = mIndicatorBig_height - mIndicator.getHeight();
		float start_x = startX;
		// 起始绘制位置
		int first_value = 0;
		// When the track starts far off the left edge, whole ticks are skipped: with startX -1000
		// and spacing 30, first_value is 33 and drawing resumes at -10.
		if (startX < -mTickUnix / 2) {
			first_value = (int) (-startX / mTickUnix);
			startX = start_x + mTickUnix * first_value;
		}
		for (float loop = startX; loop < endX; loop += mTickUnix) {

			float x = loop;
			// first_value counts ticks from the original startX, so y stays in step with x after
			// the skip.
			float y = UNIT * first_value + freq;
			first_value++;
			// 如果刻度值超出了范围则不绘制刻度和刻度值
			if (Double.valueOf(y) < mMin - 0.001
					|| Double.valueOf(y) > mMax + 0.001) {
				continue;
			}

			// 左侧超出可视区域的部分不绘制
			if (x <= -mTickUnix / 2) {
				continue;
			}

			String str = stringValue(y);
			float start_text_x = x - mFrePaint.measureText(str) / 2f;

			if (uintIsInteger ){
				// The label is parsed back, with any comma turned into a point, and cut to a
				// multiple of 10: "137.0" gives 130.
				int tmpY=(int)Float.parseFloat(str.replace(',', '.'))/10*10;
				if((tmpY)%100==0){
					// 整百的刻度需要绘制数值
					str=""+tmpY;
					start_text_x = x - mFrePaint.measureText(str) / 2f;
				}else{
					// 不需要绘制文字只需要绘制刻度
					if(scale_text_is_top){
						canvas.drawBitmap(mIndicator, loop
								- offset, top + Ten_Y + mTextPaddingTop + textSize, mFrePaint);
					}else{
						canvas.drawBitmap(mIndicator, loop
								- offset, top + Ten_Y, mFrePaint);
					}

					continue;
				}


				// 需要绘制刻度和文字
				if(scale_text_is_top){
					    //绘制刻度
						canvas.drawBitmap(mIndicatorBig, loop - offset, top + mTextPaddingTop + textSize,
								mFrePaint);
						//绘制文字
						canvas.drawText(str, start_text_x, top + mTextPaddingTop + textSize, paintText);

				}else{
					//绘制刻度
					canvas.drawBitmap(mIndicatorBig, loop - offset, top , mFrePaint);
					//绘制文字
					canvas.drawText(str, start_text_x, top + Hundred_Y + mTextPaddingTop + textSize, paintText);
				}
			}else{
				// 绘制数值以.0或.5结尾的刻度和文字

                if (str.endsWith(".0") || str.endsWith(".5")) {

                    // In top mode the label baseline and the tick's top share one y; in the other
                    // mode the tick starts at top and the label sits below it.
                    if(scale_text_is_top){
						if(isShowCenterText){
							canvas.drawText(str, start_text_x, top + mTextPaddingTop + textSize, paintText);
						}else{
							// With centre text hidden, a label is skipped only when its tick x
							// equals mWidth / 2 exactly.
							if(Math.abs(mWidth / 2 - loop)!=0)
								canvas.drawText(str, start_text_x, top + mTextPaddingTop + textSize, paintText);
						}

                        canvas.drawBitmap(mIndicatorBig, loop - offset, top + mTextPaddingTop + textSize,
                                mFrePaint);
					}else{
                        canvas.drawBitmap(mIndicatorBig, loop - offset, top, mFrePaint);
						// In bottom mode isShowCenterText only moves the baseline by textSize; no
						// label is skipped.
						if(isShowCenterText){
							canvas.drawText(str, start_text_x, top + Hundred_Y + mTextPaddingTop, paintText);
						}else{
							canvas.drawText(str, start_text_x, top + Hundred_Y + mTextPaddingTop +textSize, paintText);
						}
                    }
				} else {
					// Short ticks share their bottom edge with long ticks, because Ten_Y is the
					// difference between their heights.
					if(scale_text_is_top){

						canvas.drawBitmap(mIndicator, loop - offset, top + Ten_Y + mTextPaddingTop + textSize, mFrePaint);
					}else{
						canvas.drawBitmap(mIndicator, loop - offset, top + Ten_Y, mFrePaint);
					}

				}
			}
		}

		// In self-update mode the bar is shifted 6 px left of centre; otherwise it is drawn when
		// the tag is not a String or isShowSelectLine is set.
		if(isSelfUpdateWidth) {
			canvas.drawBitmap(mSelectBig, mWidth / 2f - lineWidth / 2f-6, 0, selectPaint);
		} else if(mTag==null||!(mTag!=null&&mTag instanceof String)||isShowSelectLine){
			canvas.drawBitmap(mSelectBig, mWidth / 2f - lineWidth / 2f-0, 0, selectPaint);
		}
	}

	public void setSelectListenner(OnSelectListenner l) {
		mScrollListener = l;
	}

	public float getCurrentValue() {
		float u= getPointY(mScrollDistance);
		return u;
	}

	public void setCurrentValue(float value) {
		mFlingRunnable.stop(false);
		// The same factor as in getPointY, so this is its inverse: with mMin 30, spacing 30 and
		// factor 10, value 31.5 lies 1.5*10*30 = 450 px past the lower bound.
		float unit =uintIsInteger?
				this.UNIT==10?0.1f :
						this.UNIT==200?0.005f:0:10;
		float scrollDistance = mMinScrollX + mPaddingLeft + (value - mMin) * unit* mTickUnix;
		// The target is passed as a whole-pixel distance from the current offset.
		int dst = (int) (scrollDistance - mScrollDistance);
		ElneriaLog.i("ddd", "freq="+value+"    mScrollDistance="+mScrollDistance+"  px="+scrollDistance+"   dst="+dst);
		mFlingRunnable.startUsingDistance((int) mScrollDistance, dst);
	}

	/**
	 * 最大值和最小值改变 务必调用此方法
	 *
	 * @param min
	 * @param max
	 */
	public void setMinAndMax(float min, float max) {
		// The centre line is half the width, nudged right only for widths of exactly 480 or 768
		// px.
		if(mWidth==480)
			setMinAndMax(min, max, mWidth / 2f+2.8f);
		else if(mWidth==768)
			setMinAndMax(min, max, mWidth / 2f+9f);
		else
			setMinAndMax(min, max, mWidth / 2f);
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	/**
	 * 最大值最小值更改 和偏移量 务必调用此方法
	 *
	 * @param start
	 * @param end
	 * @param align
	 */
	public void setMinAndMax(float start, float end, float align) {
		// Truncates both ends to one decimal, e.g. 150.75 becomes 150.7.
		end = (int)(end *10)/10f;
		start= (int)(start *10)/10f;
		mMin = start;
		mMax = end;
		float unit = uintIsInteger?
				this.UNIT==10?0.1f :
						this.UNIT==200?0.005f:0:10;
		// total is the tick count: for 30 to 150 in decimal mode, 120*10 = 1200 ticks, split
		// evenly around zero.
		int total = (int) ((end - start) * unit);
		float screenWidth = mTickUnix * total;
		mMinScrollX = -screenWidth / 2f;
		mMaxScrollX = screenWidth / 2f;
		ElneriaLog.i("Number", "min = " + start
				+ ", max = " + end
				+ ", offest = " + unit
				+ ", mTotalIndicatorCount = " + total
				+ ", screenWidth = " + screenWidth
				+ ", mMinScrollX = " + mMinScrollX
				+ ", mMaxScrollX = " + mMaxScrollX);
		// 可滑动范围未对齐刻度时，平移半个刻度
		if(mMinScrollX%mTickUnix!=0){
			// An odd tick count leaves both bounds on half-ticks, so both move up by half a
			// spacing: with spacing 30 and 5 ticks, -75..75 becomes -60..90.
			mMinScrollX +=mTickUnix/2;
			mMaxScrollX +=mTickUnix/2;
		}
		// align is both the centre line x and the padding added to the bounds, so the lowest
		// allowed offset, mMinScrollX + align, maps to mMin.
		mAlignX = align;
		mPaddingLeft = align;
		ElneriaLog.i("Number", "alignX = " + align + ", mPaddingLeft = " + mPaddingLeft);
	}


	private float getPointY(float x) {
		float ret = 0f;
		float unit = uintIsInteger?
				this.UNIT==10?0.1f :
						this.UNIT==200?0.005f:0:10;
		// The offset past the lower bound, divided by the spacing, gives ticks, and dividing by
		// the factor gives value units: 450 px with spacing 30 and factor 10 gives 1.5.
		ret = (x - (mMinScrollX + mPaddingLeft)) / mTickUnix / unit;
		if(uintIsInteger){
			// Integer mode truncates to a multiple of 10: 37.6 becomes 30.
			int i=(int)ret;
			ret=i/10*10;

		}
		// The sum is rounded to one decimal through sDecimalFormat; when the locale writes a
		// comma, that string can't be parsed directly, so ModUtils.caclutSaveTwoPoint handles that
		// case.
		if(sDecimalFormat.format(mMin + ret).contains(",")){
			return ModUtils.caclutSaveTwoPoint(ret + mMin);
		}else{
			return Float.parseFloat(sDecimalFormat.format(ret + mMin));
		}

	}

	/**
	 * Round-trips through the one-decimal format, turning a comma separator into a point so
	 * parseFloat accepts it.
	 */
	public static float floatValue(float f) {
		String s = sDecimalFormat.format(f);
		return Float.parseFloat(s.replace(',', '.'));
	}

	// 保留一位小数
	private static DecimalFormat sDecimalFormat = new DecimalFormat("#.0");
	// 保留一位小数
	public static final String stringValue(float f) {
		// Uses the default locale's separator, and "#.0" drops a leading zero: 0.5 becomes ".5",
		// which the ".5" test in drawWheelNew still matches.
		String s = sDecimalFormat.format(f);
		return s;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Marks the next onScroll as the gesture's first and stops any running animation;
		// returning true lets the detector deliver the rest of the gesture.
		mIsFirstScroll = true;
		mFlingRunnable.stop(false);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		// Keeps parent containers from taking over the horizontal drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		// The first reported distance is measured from the down point and includes the slop the
		// finger had to cross, so that slop is removed to avoid a jump.
		if (mIsFirstScroll) {
			if (distanceX > 0)
				distanceX -= mTouchSlop;
			else
				distanceX += mTouchSlop;
		}

		mIsFirstScroll = false;

		float scrollDistance = distanceX * 1f;
		mToLeft = scrollDistance < 0;
		ElneriaLog.i("Number", "--------");
		ElneriaLog.i("Number", "mScrollDistance = " + mScrollDistance);
		ElneriaLog.i("Number", "mPaddingLeft = " + mPaddingLeft);
		ElneriaLog.i("Number", "--------");
		// Positive distanceX means the finger moved left, which raises the offset; each direction
		// clamps to its padded bound: at 490 with lower bound 480, a -20 step becomes -10.
		if (!mToLeft) {
			// 向左滚动
			if (mScrollDistance == mMaxScrollX + mPaddingLeft) {
				return true;
			}
			if (mScrollDistance
					+ (scrollDistance) > mMaxScrollX + mPaddingLeft) {
				scrollDistance = mMaxScrollX + mPaddingLeft - mScrollDistance;
			}
		} else {
			// 向右滚动
			if (mScrollDistance == mMinScrollX + mPaddingLeft) {
				return true;
			}
			if (mScrollDistance
					- (-scrollDistance) < mMinScrollX + mPaddingLeft) {
				scrollDistance = mMinScrollX + mPaddingLeft - mScrollDistance;
			}
		}

		// trackMotionScroll takes the new absolute offset, not a delta.
		int mScrollX = (int) (mScrollDistance + (scrollDistance));
		trackMotionScroll(mScrollX);

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
		// Positive vX is the finger moving right, which lowers the offset; an offset already past
		// a bound animates back to it instead of flinging.
		boolean toLeft = vX < 0;
		if (!toLeft) {
			// 向左滚动
			if (mScrollDistance == mMaxScrollX) {
				return true;
			}

			if (mScrollDistance > mMaxScrollX) {
				mFlingRunnable.startUsingDistance((int) mScrollDistance,
						(int) (mMaxScrollX - mScrollDistance));
				return true;
			}
		} else {
			// 向右滚动
			if (mScrollDistance == mMinScrollX + mPaddingLeft) {
				return true;
			}
			if (mScrollDistance < mMinScrollX + mPaddingLeft) {
				mFlingRunnable.startUsingDistance((int) mScrollDistance,
						(int) (mMinScrollX + mPaddingLeft - mScrollDistance));

				return true;
			}
		}

		// Velocity becomes a distance of the opposite sign, scaled by 1/1.5: vX 3000 gives -2000
		// px.
		vX = -vX / 1.5f;

		int dest = 0;
		if (!toLeft) {
			// 向左滚动
			if (mScrollDistance < mMinScrollX) {
				return true;
			}
			// The distance is clipped at the bound: from 600 with lower bound 480, -2000 becomes
			// -120.
			if (mScrollDistance + vX < mMinScrollX + mPaddingLeft) {
				dest = (int) (mMinScrollX + mPaddingLeft - mScrollDistance);
			} else {
				dest = (int) vX;
			}
		} else {
			// 向右滚动
			if (mScrollDistance > mMaxScrollX + mPaddingLeft) {
				return true;
			}
			if (mScrollDistance + vX > mMaxScrollX + mPaddingLeft) {
				dest = (int) (mMaxScrollX + mPaddingLeft - mScrollDistance);
			} else {
				dest = (int) vX;
			}
		}
		mFlingRunnable.startUsingVelocity((int) mScrollDistance, dest);

		return true;
	}

	public void scrollIntoSlots() {
		if (!mFlingRunnable.isFinished()) {
			return;
		}
		// Java's % keeps the dividend's sign, so RemainingX lies from -mTickUnix to mTickUnix;
		// rounding can reach either end.
		int RemainingX = Math.round(mScrollDistance % mTickUnix);
		int startToLeft = mTickUnix - RemainingX;
		int startToRight = RemainingX + mTickUnix;
		ElneriaLog.d("ddd",RemainingX+"   "+startToLeft+"  "+startToRight+"  "+mScrollDistance);

		// The offset already sits on a multiple of the spacing, so the value is reported instead
		// of animating.
		if (RemainingX == 0 || startToLeft == 0||startToRight==0 ) {
			if (mScrollListener != null) {
				mScrollListener.onScrollEnd(getCurrentValue());
			}
			return;
		}

		// Less than half a spacing off, the offset moves back by the remainder: 100 with spacing
		// 30 has remainder 10 and goes to 90.
		if (Math.abs(RemainingX) < mTickUnix / 2) {
			mFlingRunnable.startUsingDistance((int) mScrollDistance,
					-RemainingX);
		} else {
			// Both directions choose the same move: offset -50 has remainder -20 and moves -10 to
			// -60, while a remainder of 20 moves +10.
			if (mToLeft) {
				if (RemainingX < 0) {
					mFlingRunnable.startUsingDistance((int) mScrollDistance,
							-startToRight);
				} else {
					mFlingRunnable.startUsingDistance((int) mScrollDistance,
							startToLeft);
				}
			} else {
				if (RemainingX < 0) {
					mFlingRunnable.startUsingDistance((int) mScrollDistance,
							-startToRight);
				} else {
					mFlingRunnable.startUsingDistance((int) mScrollDistance,
							startToLeft);
				}
			}
		}
	}

	public float getTickUnix() {
		return mTickUnix;
	}

	@Override
	public void trackMotionScroll(int deltaX) {
		// Sets the absolute offset, redraws and reports the new value on each call.
		mScrollDistance = deltaX;

		invalidate();
		if (mScrollListener != null) {
			mScrollListener.onScroll(getCurrentValue());
		}
	}

	@Override
	public int getMinX() {
		// Returns the bounds without mPaddingLeft, unlike the clamping in onScroll.
		return (int) mMinScrollX;
	}

	@Override
	public int getMaxX() {
		return (int) mMaxScrollX;
	}

	/**
	 * onScroll fires on each offset change in trackMotionScroll; onScrollEnd fires from
	 * scrollIntoSlots once the offset sits on a tick.
	 */
	public static interface OnSelectListenner {
		//这里对我们要处理的滑动事件予以监听
		void onScroll(float freq);

		void onScrollEnd(float freq);
	}

}
