/*
 * Implements a vertical ruler-style number picker in which a pixel scroll offset, mScrollDistance,
 * maps linearly to a value between mMin and mMax, with one tick of mTickUnix pixels per UNIT step.
 * GestureDetector callbacks clamp finger movement and either apply it through trackMotionScroll or
 * pass it to a fling runnable, which calls back into trackMotionScroll and scrollIntoSlots. On
 * finger up, scrollIntoSlots snaps the offset to a tick and reports onScrollEnd to the listener.
 * onDraw rebuilds the ticks, fading labels and centre bar from the offset alone. setMinAndMax sets
 * the scroll bounds and padding that getPointX, setCurrentValue and drawing rely on, so it must be
 * called before values mean anything.
 */
package com.elneria.international.activity.baby.numberSelectView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 类说明：垂直数字选择器
 *
 */
public class VerticalNumberSelectView extends View implements
		GestureDetector.OnGestureListener, IFlingRunnable.FlingRunnableView {
	
	public static String GRADIENT = "gradient";
	private static final String TAG = "VerticalNumberSelectView";
	/**
	 * 中间指示条高
	 */
	private static final int INDICATORHEIGHT = 48;
	/**
	 * 两个刻度线之间实际距离
	 */
	private int mTickUnix = 19;
	/**
	 * Value step between two neighbouring ticks; setUintIsInteger replaces it, and every
	 * value-to-pixel conversion divides by it.
	 */
	private float UNIT = 0.1f;

	/**
	 * Formats with one decimal and US symbols, so the decimal mark is '.' and the text can be read
	 * back by Float.parseFloat.
	 */
	private static final DecimalFormat sDecimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
	private Bitmap mIndicator = null;
	private Bitmap mIndicatorBig = null;
	private Bitmap mSelectBig = null;
	private Paint mFrePaint = null;
	private Paint paintText;
	private Paint selectPaint;
	/**
	 * 当前滚动位置
	 */
	private float mScrollDistance = 0;
	private int mTouchSlop;
	private Scroller mScroller = null;
	private OnSelectListener mScrollListener = null;
	private GestureDetector mGestureDetector;
	private float mMinScrollY;
	private float mMaxScrollY;
	private boolean mIsFirstScroll;

	private IFlingRunnable mFlingRunnable;
	private boolean mToLeft;
	private float mAlignY;
	private float mWidth;
	private float mHeight;

	private float mMin;
	private float mMax;

	private boolean uintIsInteger = false;
	private float mPaddingTop;
	private boolean scale_text_is_top = false;
	
	private float textSize;
	private int mIndicatorBig_width;
	private float mTextPaddingLeft;

	private boolean isShowCenterText = true;
	private boolean isShowSelectLine = false;
	private float lineHeight;
	private Paint mPaint = new Paint();
	private Context context;

	private int[] shaderColors = new int[] { 0xDD30333A, 0x0030333A,
			0x0030333A, 0xDD30333A };

	public void setUintIsInteger(boolean uintIsInteger, float unit) {
		this.uintIsInteger = uintIsInteger;
		UNIT = unit;
	}

	public void setScale_text_is_top(boolean scale_text_is_top) {
		this.scale_text_is_top = scale_text_is_top;
	}
	public int[] getShaderColors() {
		return shaderColors;
	}
	
	private Object mTag;
	
	private int left = 20;
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		this.mTag=tag;
		if(tag!=null&&tag instanceof String){
			// Uses the same formula as the constructor; a String tag also hides the centre bar
			// unless isShowSelectLine is set.
			mTickUnix=(int)(mHeight / INDICATORHEIGHT);
		}
	}

	public VerticalNumberSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mWidth = context.getResources().getDimensionPixelSize(
				R.dimen.update_height_select_tips_width);
		mHeight = context.getResources().getDimensionPixelSize(
				R.dimen.update_height_select_tips_height);
		ElneriaLog.e(TAG, "mWidth: " + mWidth + "   mHeight: " + mHeight);
		// Tick spacing in pixels, giving about INDICATORHEIGHT ticks over the view height; for
		// example a height of 960 gives 20.
		mTickUnix = (int) (mHeight / (float) INDICATORHEIGHT);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HorizontalNumberSelectView);
		textSize = a.getDimension(
				R.styleable.HorizontalNumberSelectView_textSize, 2.1311674E9f);
		int color = a.getColor(
				R.styleable.HorizontalNumberSelectView_textColor,
				android.graphics.Color.WHITE);
		lineHeight = a.getDimension(
				R.styleable.HorizontalNumberSelectView_lineHeight, 2.1311674E9f);

		scale_text_is_top = a.getBoolean(
				R.styleable.HorizontalNumberSelectView_scale_text_is_top, false);
		isShowCenterText = a.getBoolean(
				R.styleable.HorizontalNumberSelectView_isShowCenterText, true);
		isShowSelectLine = a.getBoolean(
				R.styleable.HorizontalNumberSelectView_isShowSelectLine, false);

		// The label column is textSize plus half a textSize wide, and the big tick gets the width
		// left over after that and the left margin.
		mTextPaddingLeft = 0.5f * textSize;
		mIndicatorBig_width = (int) (mWidth - textSize - mTextPaddingLeft - left);

		int selectColor = context.getResources().getColor(
				R.color.number_select_color);
		// Minor ticks are 80% as wide as major ones; drawing shifts them by the width difference
		// so both line up on the same edge.
		mIndicatorBig = makeTickerBitmap1(mIndicatorBig_width, (int) lineHeight,
				color);
		mIndicator = makeTickerBitmap1((int) (mIndicatorBig_width * 0.8f),
				(int) lineHeight, color);
		mSelectBig = makeSelectBitmap(mIndicatorBig_width, (int) lineHeight,
				selectColor);

		// 滚动scroller
		mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		// 刷子
		setFocusable(true);
		mFrePaint = new Paint();
		mFrePaint.setAntiAlias(true);
		mFrePaint.setColor(color);
		mFrePaint.setTextSize(textSize);
		paintText = new Paint();
		// paintText now refers to the same object as mFrePaint, so the alpha that drawWheelNew
		// sets for fading applies to labels too.
		paintText = mFrePaint;
		paintText.setColor(color);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		selectPaint = new Paint();
		selectPaint.setAntiAlias(true);
		selectPaint.setColor(selectColor);
		selectPaint.setTextSize(textSize);

		// 手势监听器
		mGestureDetector = new GestureDetector(context, this);
		// onDown returns true, so the detector keeps sending scroll and fling events for the
		// gesture.
		mGestureDetector.setIsLongpressEnabled(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// 移动监听器
		mFlingRunnable = new Fling9Runnable(this, 300);
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 生成刻度图
	 * 
	 * @param inWidth
	 * @param inHeight
	 * @return
	 */
	private Bitmap makeTickerBitmap1(int inWidth, int inHeight, int color) {
		Bitmap bm = Bitmap.createBitmap(inWidth, inHeight,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setDither(true);
		p.setColor(color);
		Rect r = new Rect(0, 0, inWidth, inHeight);
		c.drawRect(r, p);
		return bm;
	}

	/**
	 * 生成中间线图
	 * 
	 * @param inWidth
	 * @param inHeight
	 * @return
	 */
	private Bitmap makeSelectBitmap(int inWidth, int inHeight, int color) {
		Bitmap bm = Bitmap.createBitmap(inWidth + left, inHeight + 2,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setDither(true);
		p.setColor(color);
		Rect r = new Rect(0, 0, inWidth + left, inHeight + 2);
		c.drawRect(r, p);
		return bm;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawKeDu(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retVal = mGestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onUp();
		}
		return retVal;
	}

	/**
	 * Up事件
	 */
	private void onUp() {
		if (mFlingRunnable.isFinished()) {
			scrollIntoSlots();
		}
	}

	/**
	 * 画刻度
	 * 
	 * @param canvas
	 */
	private void drawKeDu(Canvas canvas) {
		// The screen y of the tick for mMin; it moves up as mScrollDistance grows.
		float startY = mMinScrollY - mPaddingTop - mScrollDistance;
		drawWheelNew(startY, mHeight, canvas);

	}

	// 画刻度线，并用数字标识
	private void drawWheelNew(float startY, float endY, Canvas canvas) {
		int halfwhb = (int) (mIndicatorBig.getHeight() / (float) 2);
		// The scroll terms cancel, so place does not depend on mScrollDistance: it is the value of
		// the tick drawn at startY, and each later row adds UNIT. When mAlignY equals mPaddingTop,
		// as setMinAndMax leaves them, the tick at y = mAlignY carries getPointX(mScrollDistance),
		// the current value, up to one-decimal rounding.
		float place = floatValue(getPointX(mScrollDistance + startY - mAlignY));
		// Offset that right-aligns a minor tick with a major one.
		int personalV = mIndicatorBig_width - mIndicator.getWidth();
		int loop = 0;
		// Skips rows above the view but keeps their count in loop so values stay correct; with
		// mTickUnix 20 and startY -95, loop becomes 4 and drawing starts at -15.
		if (startY < -(mTickUnix / 2)) {
			loop = (int) (-startY / mTickUnix);
			startY += loop * mTickUnix;
		}
		for (float i = startY; i < endY; i += mTickUnix) {
			float y = UNIT * loop + place;
			// The 0.001 margin absorbs float error, so mMin and mMax still get drawn; rows more
			// than half a tick above the top are skipped.
			if (y >= mMin - 0.001 && y <= mMax + 0.001
					&& i > -mTickUnix / 2) {
				String text = stringValue(y);
				float posY = i 
						- (mFrePaint.getTextSize() / 2f);
				float i2;
				// Alpha is 255 at the vertical centre and falls linearly to 0 at the top and
				// bottom edges; with height 960, a row at 240 gets i2 0.5 and alpha 127. Rows at
				// or above 0 are treated as lying on the top edge.
				if (i > 0) {
					i2 = (Math.abs((mHeight / 2 - i) / (mHeight / 2)));
				} else {
					i2 = (Math.abs((mHeight / 2 - 0) / (mHeight / 2)));
				}
				mFrePaint.setAlpha((int) (255 * (1 - i2)));
				// Integer mode: the label is truncated to a multiple of UNIT, and a row is major
				// when that value is a multiple of ten units, for example every 10 when UNIT is 1.
				if (uintIsInteger) {
					int valueStr = (int) Float.parseFloat(text);
					int i1 = valueStr / (int) UNIT;
					valueStr = i1 * (int) UNIT;
					if (valueStr % (UNIT * 10) == 0) {
						String valueStrPoint = String.valueOf(valueStr);
						if (scale_text_is_top) {
							canvas.drawBitmap(mIndicatorBig, left
									+ mTextPaddingLeft + textSize, i - halfwhb,
									mFrePaint);
							canvas.drawText(valueStrPoint, left + mTextPaddingLeft + textSize, posY, paintText);
						} else {
							canvas.drawBitmap(mIndicatorBig, left, i - halfwhb,
									mFrePaint);
							// The label is drawn into a small bitmap, rotated -90 degrees about
							// its centre, and placed to the right of the big tick, so the text
							// reads along the vertical axis.
							Bitmap target = Bitmap
									.createBitmap(
											(int) (textSize * 3),
											(int) (textSize + 5),
											Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(target);
							c.drawText(valueStrPoint, textSize,
									textSize - 5, paintText);
							Matrix matrix = new Matrix();
							matrix.setRotate(-90, target.getWidth() / 2,
									target.getHeight() / 2);
							Bitmap newBM = Bitmap.createBitmap(target, 0, 0,
									target.getWidth(), target.getHeight(),
									matrix, true);
							canvas.drawBitmap(newBM, left + mIndicatorBig_width
									+ mTextPaddingLeft, posY - textSize * 1f,
									paintText);
						}
					} else {
						if (scale_text_is_top) {
							canvas.drawBitmap(mIndicator,
									left + personalV + mTextPaddingLeft + textSize,
									i - halfwhb, mFrePaint);
						} else {
							canvas.drawBitmap(mIndicator, left + personalV,
									i - halfwhb, mFrePaint);
						}
					}
				} else {
					// Decimal mode: with the default UNIT of 0.1, values ending in .0 or .5 are
					// major and labelled, which is every fifth tick.
					if (text.endsWith(".0") || text.endsWith(".5")) {
						if (scale_text_is_top) {
							// When centre text is off, only the row exactly at the view's vertical
							// middle loses its label.
							if (isShowCenterText) {
								// 文字在上方
								canvas.drawText(text, left + mTextPaddingLeft + textSize, posY,
										paintText);
							} else {
								// 文字有条件显示
								if (Math.abs(mHeight / 2 - i) != 0) {
									canvas.drawText(text, left + mTextPaddingLeft + textSize,
											posY, paintText);
								}
							}
							canvas.drawBitmap(mIndicatorBig, left + mTextPaddingLeft + textSize, i
									- halfwhb, mFrePaint);
						} else {
							canvas.drawBitmap(mIndicatorBig, left, i
									- halfwhb, mFrePaint);
							// Four textSize widths here, against three in integer mode, leave room
							// for the decimal part.
							Bitmap target = Bitmap.createBitmap((int) (textSize * 4),
									(int) (textSize + 5), Bitmap.Config.ARGB_8888);
							Canvas c = new Canvas(target);
							c.drawText(text, textSize,
									textSize - 5, paintText);
							Matrix matrix = new Matrix();
							matrix.setRotate(-90, target.getWidth() / 2,
									target.getHeight() / 2);
							Bitmap newBM = Bitmap.createBitmap(target, 0, 0,
									target.getWidth(), target.getHeight(),
									matrix, true);
							canvas.drawBitmap(newBM, left + mIndicatorBig_width
									+ mTextPaddingLeft, posY - textSize * 1.5f,
									paintText);
						}
					} else {
						// Minor ticks get no label.
						if (scale_text_is_top) {
							canvas.drawBitmap(mIndicator, left
									+ personalV + mTextPaddingLeft + textSize, i
									- halfwhb, mFrePaint);
						} else {
							canvas.drawBitmap(mIndicator, left
									+ personalV, i - halfwhb, mFrePaint);
						}
					}
				}
			}
			// Advanced for every row, including skipped ones, so loop stays tied to the row index.
			loop++;
		}
		// 绘制中间刻度条
		if (mTag == null || !(mTag instanceof String)||isShowSelectLine) {
			// The bar is drawn after the ticks so it lies on top of them, centred on the middle
			// and moved up by an integer resource.
			canvas.drawBitmap(mSelectBig, 0, mHeight / (float) 2
					- lineHeight / (float) 2
					- context.getResources().getInteger(R.integer.vertical_number_select_view_center_line),
					selectPaint);
		}
	}

	/**
	 * 设置滚动监听
	 * 
	 * @param lis
	 */
	public void setSelectListener(OnSelectListener lis) {
		mScrollListener = lis;
	}

	/**
	 * 返回当前值
	 * 
	 * @return
	 */
	public float getCurrentValue() {
		return getPointX(mScrollDistance);
	}

	/**
	 * 设置当前值
	 */
	public void setCurrentValue(float selected) {
		mFlingRunnable.stop(false);
		// Inverse of getPointX: with mMin 30, UNIT 0.1 and mTickUnix 20, choosing 31.5 targets
		// mMinScrollY + mPaddingTop + 1.5 * 10 * 20 = +300.
		float dd = 1 / UNIT;
		float selectedY = mMinScrollY + mPaddingTop + (selected - mMin) * dd
				* mTickUnix;
		mFlingRunnable.startUsingDistance((int) mScrollDistance,
				(int) (selectedY - mScrollDistance));
	}

	private float current;

	public void setMinAndMax(float min, float max) {
		setMinAndMax(min, max, mHeight / (float) 2);
	}
	/**
	 * 设置Max

	 */
	public void setMinAndMax(float min, float max, float alignY) {
		max = (int) (max * 10) / 10;
		min = (int) (min * 10) / 10;
		mMin = min;
		mMax = max;
		// Ticks per value unit, for example 10 when UNIT is 0.1.
		float offest = (float) 1 / UNIT;
		int mTotalIndicatorCount = (int) ((max - min) * offest);
		float screenHeight = mTickUnix * mTotalIndicatorCount;
		// The scroll range is centred on zero and is as tall as all the ticks together; 5 ticks of
		// 20 pixels give -50 to 50.
		mMinScrollY = -(screenHeight / 2);
		mMaxScrollY = (screenHeight / 2);
		ElneriaLog.i(TAG, "min = " + min + ", max = " + max + ", offest = " + offest
				+ ", mTotalIndicatorCount = " + mTotalIndicatorCount
				+ ", screenHeight = " + screenHeight + ", mMinScrollY = "
				+ mMinScrollY + ", mMaxScrollY = " + mMaxScrollY);
		// Moves both bounds by half a tick when the lower bound does not fall on a tick multiple:
		// -50..50 becomes -40..60, so each bound is a multiple of mTickUnix, the positions
		// scrollIntoSlots snaps to.
		if (mMinScrollY % mTickUnix != 0) {
			mMinScrollY += mTickUnix / 2;
			mMaxScrollY += mTickUnix / 2;
		}
		
		// alignY becomes both the value anchor in getPointX and the draw anchor; setting them
		// equal makes the current value sit at alignY.
		mAlignY = alignY;
		mPaddingTop = alignY;
		ElneriaLog.i(TAG, "alignY = " + alignY + ", mPaddingTop = " + mPaddingTop);
	}

	/**
	 * 根据x值获取点值
	 * 
	 * @param inX
	 * @return
	 */
	private float getPointX(float inX) {
		float offest = 1 / UNIT;
		// Pixels past the minimum position, divided by the tick spacing, give ticks; multiplying
		// by UNIT gives a value; with mTickUnix 20 and 300 pixels that is 15 ticks, or 1.5.
		float selected = (inX - (mMinScrollY + mPaddingTop))
				/ mTickUnix / offest;
		// Rounds half up to a whole number of UNIT steps before adding mMin.
		if (uintIsInteger) {
			// 四舍五入到整数个单位
			selected = new BigDecimal(selected / UNIT).setScale(0,
					BigDecimal.ROUND_HALF_UP).intValue() * UNIT;
		}
		
		// sDecimalFormat writes '.' as the decimal mark in every locale, which Float.parseFloat
		// reads; text with ',' would take the other path.
		if(sDecimalFormat.format(mMin+selected).contains(",")){
			/**
			 * 为了应对部分阿拉伯语言，‘.’符号被‘,’所代替的情况。
			 */
			selected = ModUtils.caclutSaveTwoPoint(selected+mMin);
		}else{
			selected = Float.parseFloat(sDecimalFormat.format(selected+mMin));
		}
		return selected;
	}

	public static float floatValue(float f) {
		// Rounds to one decimal by format and parse, using DecimalFormat's default half-even
		// rounding.
		return Float.parseFloat(sDecimalFormat.format(f));
	}

	/**
	 * 转出字符串格式
	 * 
	 * @return
	 */
	public static final String stringValue(float f) {
		return sDecimalFormat.format(f);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Marks the next onScroll as the first of the gesture and halts any fling, so a touch
		// stops the wheel.
		mIsFirstScroll = true;
		mFlingRunnable.stop(false);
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Keeps parent scrolling containers from taking over the vertical drag once it has
		// started.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (mIsFirstScroll) {
			// as we have been already scrolling, scroll the minimum to avoid
			// jumping
			distanceY = distanceY > 0 ? distanceY - mTouchSlop : distanceY
					+ mTouchSlop;
		}
		mIsFirstScroll = false;
		// 根据滚动方向判断
		boolean isLeft = distanceY * 1 < 0;
		// distanceY is the previous minus the current position, so dragging upward gives a
		// positive value and increases mScrollDistance.
		float rs = distanceY * 1;
		mToLeft = isLeft;
		ElneriaLog.i(TAG, "mScrollDistance = " + mScrollDistance);
		ElneriaLog.i(TAG, "mPaddingTop = " + mPaddingTop);
		// Clamps movement to [mMinScrollY + mPaddingTop, mMaxScrollY + mPaddingTop]; at a bound
		// the event is consumed without moving.
		if (!isLeft) {
			// 滚动值大于等于0
			if (mScrollDistance == mMaxScrollY + mPaddingTop) {
				return true;
			}
			if (mScrollDistance + rs > mMaxScrollY + mPaddingTop) {
				rs = mMaxScrollY + mPaddingTop - mScrollDistance;
			}
		} else {
			if (mScrollDistance == mMinScrollY + mPaddingTop) {
				return true;
			}
			if (mScrollDistance + rs < mMinScrollY + mPaddingTop) {
				rs = mMinScrollY + mPaddingTop - mScrollDistance;
			}
		}
		// Cast to int, so fractional movement is dropped each event.
		trackMotionScroll((int) (mScrollDistance + rs));
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A positive velocityY means a downward fling, which lowers mScrollDistance.
		boolean isLeft = velocityY * 1 < 0;
		if (!isLeft) {
			if (mScrollDistance == mMaxScrollY) {
				return true;
			} else if (mScrollDistance > mMaxScrollY) {
				mFlingRunnable.startUsingDistance((int) mScrollDistance,
						(int) (mMaxScrollY - mScrollDistance));
				return true;
			}
		} else {
			if (mScrollDistance == mMinScrollY + mPaddingTop) {
				return true;
			} else if (mScrollDistance < mMinScrollY + mPaddingTop) {
				mFlingRunnable.startUsingDistance((int) mScrollDistance,
						(int) (mMinScrollY + mPaddingTop - mScrollDistance));
				return true;
			}
		}
		// Scales the fling down by 1.5 and flips its sign to match the scroll direction: velocityY
		// 900 gives v -600.
		float v = -velocityY / (float) 1.5;
		if (!isLeft) {
			if (mScrollDistance < mMinScrollY) {
				return true;
			}
			// fling越界则限制到最小位置
			if (mScrollDistance + v < mMinScrollY + mPaddingTop) {
				// Trims v so that mScrollDistance plus v stops at the lower bound.
				v = mMinScrollY + mPaddingTop - mScrollDistance;
			}
		} else {
			if (mScrollDistance > mMaxScrollY) {
				return true;
			}
			// fling越界则限制到最大位置
			if (mScrollDistance + v > mMaxScrollY) {
				v = mMaxScrollY - mScrollDistance;
			}
		}

		// The runnable then drives trackMotionScroll through the FlingRunnableView callbacks.
		mFlingRunnable.startUsingVelocity((int) mScrollDistance, (int) v);
		return true;
	}

	// 将滚动位置变为可显示位置
	@Override
	public void scrollIntoSlots() {
		if (!mFlingRunnable.isFinished()) {
			return;
		}
		// Java's % keeps the dividend's sign, so to lies between -mTickUnix and mTickUnix; with
		// spacing 20, an offset of 47 gives 7 and -55 gives -15.
		int to = Math.round(mScrollDistance % mTickUnix);
		int toTo = mTickUnix - to;
		int toFrom = mTickUnix + to;
		
		
		ElneriaLog.d(TAG, to + "   " + toTo + "  " + toFrom + "  " + mScrollDistance);
		// A remainder of 0, or one that rounds to a full tick (toTo or toFrom equal to 0), counts
		// as already aligned.
		if (to != 0 && toTo != 0 && toFrom != 0) {
			// Less than half a tick off: moves back to the nearer tick below in magnitude, as 47
			// goes to 40.
			if (Math.abs(to) < mTickUnix / 2) {
				mFlingRunnable.startUsingDistance(
						(int) mScrollDistance, -to);
				return;
			} else {
				// The choice depends only on the sign of to: 55 (to 15) moves +5 to 60, and -55
				// (to -15) moves -5 to -60.
				if ((mToLeft && to < 0) || (!mToLeft && to < 0)) {
					to = -toFrom;
				} else {
					to = toTo;
				}
				mFlingRunnable.startUsingDistance(
						(int) mScrollDistance, to);
				return;
			}
		}
		// Reached only when aligned, so the listener gets a single final value per settled
		// position.
		if (mScrollListener != null) {
			mScrollListener.onScrollEnd(getCurrentValue());
		}
	}

	public float getTickUnix() {
		return mTickUnix;
	}

	@Override
	public void trackMotionScroll(int newX) {
		// Shared entry point for drag and fling movement: stores the offset, schedules onDraw, and
		// reports the live value.
		mScrollDistance = newX;
		invalidate();
		if (mScrollListener != null) {
			mScrollListener.onScroll(getCurrentValue());
		}
	}

	@Override
	public int getMinX() {
		// Bounds for the fling runnable; unlike the drag clamp in onScroll, they leave out
		// mPaddingTop.
		return (int) mMinScrollY;
	}

	@Override
	public int getMaxX() {
		return (int) mMaxScrollY;
	}

	/**
	 * 滚动监听器
	 * 
	 * 
	 */
	public interface OnSelectListener {
		void onScroll(float value);

		void onScrollEnd(float value);
	}

	public boolean isShowSelectLine() {
		return isShowSelectLine;
	}

	public void setShowSelectLine(boolean isShowSelectLine) {
		this.isShowSelectLine = isShowSelectLine;
	}

}
