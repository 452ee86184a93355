/*
 * Vertical ruler-style number picker: a column of tick marks scrolls under a fixed middle
 * selection line, and the value at that line is the current value, with the maximum at the top of
 * the range. Vertical drags reach onScroll through the GestureDetector and are clamped there.
 * Flings and setCurrentValue hand a start offset plus a distance or velocity to the
 * IFlingRunnable. trackMotionScroll, the FlingRunnableView callback, stores each offset, redraws
 * and reports onScroll, and on finger lift scrollIntoSlots snaps to a tick. All of this shares
 * mScrollDistance and the bounds from setMinAndMax, which onDraw recomputes whenever the view size
 * changes.
 */
package com.elneria.international.widget.numberselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;

import java.math.BigDecimal;

/**
 * Offsets grow as the finger moves up, so a larger mScrollDistance shows a smaller value at the
 * middle line.
 */
public class VerticalNumberSelectView extends View implements GestureDetector.OnGestureListener, IFlingRunnable.FlingRunnableView {

	public static String GRADIENT = "gradient";

	private Context context;
	private float textSize;
	private int scaleColor;
	private int selectColor;
	private float lineHeight;

	private final static String TAG = VerticalNumberSelectView.class.getSimpleName();
	/**
	 * 最小的值
	 */
	private float mMin;
	/**
	 * 最大的值
	 */
	private float mMax;

	/**
	 * 当前的值
	 */
	private float current;

	/**
	 * 高
	 */
	private float mHeight;

	private float mWidth;


	/**
	 * 在屏幕上 0值的y点
	 */
	private float mAlignY;

	/**
	 * 中心线距离顶部的距离
	 */
	private float mPaddingTop;

	// 皮肤图片
	private Bitmap mIndicator = null;
	private Bitmap mIndicatorBig = null;
	private Bitmap mSelectBig = null;
	private Paint mFrePaint = null;

	// 满格时候 图片的距离
	private float mMinScrollY;
	private float mMaxScrollY;
	// 当前的偏移量
	private float mScrollDistance = 0;
	private boolean mToLeft;

	private Scroller mScroller = null;
	private OnSelectListener mScrollListener = null;

	private IFlingRunnable mFlingRunnable;
	private GestureDetector mGestureDetector;
	private boolean mIsFirstScroll;
	private int mTouchSlop;

	/**
	 * Pixel spacing between adjacent ticks; 19 holds only until the first onDraw, or a String tag,
	 * replaces it with a thirtieth of the height.
	 */
	private int mTickUnix = 19;

	/**
	 * Value step between adjacent ticks; setMinAndMax, getPointX and setCurrentValue scale by 1 /
	 * UNIT, so 0.1 means ten ticks per whole unit.
	 */
	private float UNIT = 0.1f;
	// 是否以整数维度

	private boolean uintIsInteger = false;

	/**
	 * Long tick length, set in onDraw from the width minus room for three characters of label, the
	 * text padding and the left margin.
	 */
	private int mIndicatorBig_width;

	private Object mTag;

	private Paint paintText;
	/**
	 * When true, ticks shift right by the padding plus one text size and labels sit above long
	 * ticks; otherwise labels go to the right of the ticks.
	 */
	private boolean scale_text_is_top = false;
	private boolean isShowCenterText = true;
	private boolean isShowSelectLine = false;

	private int[] shaderColors = {-584043718, 3158842, 3158842, -584043718};

	/**
	 * UNIT is read by setMinAndMax when it computes the scroll bounds, so it must be set before
	 * that call.
	 */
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

	public VerticalNumberSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Attributes are read by index: 0 tick colour, 1 centre-text flag, 2 select-line flag, 3
		// tick thickness, 4 text size, 5 text-on-top flag, 6 text padding.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalNumberSelectView);

		this.textSize = typedArray.getDimension(4, context.getResources().getDimension(R.dimen.text_size_11));

		this.scaleColor = typedArray.getColor(0, context.getResources().getColor(R.color.body_goal_setting_number_select_line_color));

		// The selection colour comes only from resources, not from attributes.
		this.selectColor = context.getResources().getColor(R.color.body_goal_setting_number_select_color);

		this.lineHeight = typedArray.getDimension(3, context.getResources().getDimension(R.dimen.settings_goal_scale_line_width));

		this.scale_text_is_top = typedArray.getBoolean(5, false);

		this.isShowCenterText = typedArray.getBoolean(1, true);
		
		this.isShowSelectLine = typedArray.getBoolean(2, false);

		this.mTextPaddingLeft = typedArray.getDimension(6, context.getResources().getDimension(R.dimen.settings_goal_scale_text_padding));// paddingleft
		typedArray.recycle();

		mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
		setFocusable(true);
		mFrePaint = new Paint();
		mFrePaint.setAntiAlias(true);
		mFrePaint.setColor(scaleColor);
		mFrePaint.setTextSize(textSize);

		paintText = new Paint();
		// paintText becomes the same object as mFrePaint, so labels share its colour, size,
		// typeface and alpha.
		paintText = mFrePaint;
		paintText.setColor(scaleColor);
		Typeface trajanProFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_textview_default_font) + ".otf");
		paintText.setTypeface(trajanProFont);

		// Taken off the first scroll step in onScroll.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 用于控制选中的点

		selectPaint = new Paint();
		selectPaint.setAntiAlias(true);
		selectPaint.setColor(selectColor);
		selectPaint.setTextSize(textSize);

		mGestureDetector = new GestureDetector(context, this);
		mGestureDetector.setIsLongpressEnabled(false);
		setFocusable(true);
		setFocusableInTouchMode(true);

		mFlingRunnable = new Fling9Runnable(this, 300);

		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		this.mTag = tag;
		if (mTag != null && mTag instanceof String) {
			// Refreshes the spacing from the last measured height.
			mTickUnix = (int) (mHeight / 30f);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Solid rectangle used as a tick mark; its height is the tick thickness.
	 */
	private Bitmap makeTickerBitmap1(int width, int height, int mainColor) {

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true);
		paint.setColor(mainColor);

		Rect r = new Rect(0, 0, width, height);
		canvas.drawRect(r, paint);
		return bitmap;
	}

	private int left = 20;

	/**
	 * Selection bar, left pixels wider and 2 pixels taller than a long tick, so when drawn at x =
	 * 0 it covers the left margin and the whole tick.
	 */
	private Bitmap makeSelectBitmap(int width, int height, int mainColor) {

		width = width + left;
		height = height + 2;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true);
		paint.setColor(mainColor);

		Rect r = new Rect(0, 0, width, height);
		canvas.drawRect(r, paint);
		return bitmap;
	}

	/**
	 * 绘制画布
	 *
	 * @param canvas
	 */
	protected void onDraw(Canvas canvas) {

		// Sizes are picked up here rather than in onSizeChanged. Each change resets the spacing to
		// a thirtieth of the height (600 px gives 20 px) and recomputes the bounds with the stored
		// align line.
		if (mHeight != getHeight() || mWidth != getWidth()) {
			mHeight = getHeight();
			mWidth = getWidth();

			mTickUnix = (int) (mHeight / 30f);
			setMinAndMax(mMin, mMax, mAlignY);

			// Zero height falls back to fixed dimensions so the bitmaps below get positive sizes.
			if (mHeight == 0) {
				mHeight = 525f;
				mWidth = 228f;
			}
			mIndicatorBig_width = (int) (mWidth - textSize * 3 - mTextPaddingLeft - left);
			mIndicatorBig = makeTickerBitmap1(mIndicatorBig_width, (int) lineHeight, scaleColor);
			// Short ticks are 80% of the long length; drawWheelNew offsets them by the difference
			// so both end at the same right edge.
			mIndicator = makeTickerBitmap1((int) (mIndicatorBig_width * 0.8f), (int) lineHeight, scaleColor);
			mSelectBig = makeSelectBitmap(mIndicatorBig_width, (int) lineHeight, selectColor);
		}

		drawKeDu(canvas);

	}

	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_UP is handled here so that a drag ending without a fling still snaps to a tick.
		boolean retValue = mGestureDetector.onTouchEvent(event);

		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			onUp();
		}

		return retValue;
	}

	private void onUp() {
		// The snap is skipped while a fling runs.
		if (mFlingRunnable.isFinished()) {
			scrollIntoSlots();
		}
	}

	private Paint selectPaint;
	private Paint mPaint = new Paint();

	private void drawKeDu(Canvas canvas) {
		// Screen y of the tick at mMinScrollY. With a 0 to 10 range, 600 px height, 20 px ticks,
		// mPaddingTop 300 and scroll -700, top is -600.
		final float top = mMinScrollY - mPaddingTop - mScrollDistance;
		// This is the full height: the tick loop runs down to it, and the middle is centerY / 2.
		final float centerY = mHeight;
		// 画一排

		drawWheelNew(top, centerY, canvas);
	}

	private float mTextPaddingLeft;

	private void drawWheelNew(float top, float centerY, Canvas canvas) {

		int indicatorBigRadius = (int) (mIndicatorBig.getHeight() / 2F);

		// Because mAlignY equals mPaddingTop, the argument is mMinScrollY - 2 * mPaddingTop at any
		// scroll, so closestX is a fixed offset. In decimal mode, with the example above, it is
		// -4.5, and the tick counted n gets label 14.5 - 0.1 n.
		float closestX = floatValue(getPointX(top + mScrollDistance - mAlignY));

		int unit = mTickUnix;

		int deltaBigP = mIndicatorBig_width - mIndicator.getWidth();
		int tickCount = 0;
		// Ticks above the view are skipped in one step, with tickCount advancing to match. With
		// top -600, tickCount becomes 30 and drawing starts at y 0 with label 11.5, which is above
		// the maximum and is skipped; y 300, the middle, gets 10.
		if (top < (-unit / 2)) {
			// 不在顶部的时候
			tickCount = (int) (-top / unit);
			top += (unit * tickCount);
		}

		for (float index = top; index < centerY; index += unit) {
			float pointx = mMax - (tickCount * UNIT + closestX) + mMin;


			// The 0.001 margin keeps the end ticks despite float error in the label sum.
			if (pointx >= (mMin-0.001) && pointx <= mMax+0.001) {
				// 如果小于0 或者大于显示高度 则不绘制
				if (index > -unit / 2) {
					// 如果X 没有超过最大 或者最小距离
					String pointText = stringValue(pointx);
					float fontRadius = mFrePaint.getTextSize() / 2F;
					float divX = index - fontRadius;

					// 离中线越远 越淡
					float aa;
					// Opacity falls linearly from 255 at the middle to 0 at the top and bottom
					// edges. In a 600 px view, y 150 gives aa 0.5 and alpha 127, and ticks at y ≤
					// 0 get alpha 0.
					if (index > 0) {
						aa = Math.abs((centerY / 2 - index) / (centerY / 2));
					} else {
						aa = Math.abs((centerY / 2 - 0) / (centerY / 2));
					}
					int alpha = (int) ((1 - aa) * 255f);
					mFrePaint.setAlpha(alpha);

					if (uintIsInteger) {
						// The value is cut to a whole number and down to a multiple of 1 / UNIT.
						// With UNIT 1, 37 is a short tick, while 40 passes the % 10 test and gets
						// a long labelled tick.
						int pointInt = (int) Float.parseFloat(pointText);
						pointInt = pointInt / (int) (1 / UNIT) * (int) (1 / UNIT);
						if (pointInt % (1 / UNIT * 10) == 0) {
							// 画大的
							pointText = String.valueOf(pointInt);

							if (scale_text_is_top) {
								canvas.drawBitmap(mIndicatorBig, left + mTextPaddingLeft + textSize, index - indicatorBigRadius, mFrePaint);

								canvas.drawText(pointText, left + mTextPaddingLeft + textSize, divX, paintText);

							} else {
								canvas.drawBitmap(mIndicatorBig, left, index - indicatorBigRadius, mFrePaint);

								// The label is drawn into its own bitmap, turned -90 degrees about
								// its centre so it reads bottom to top, and placed right of the
								// long tick.
								Bitmap textBitmap = Bitmap.createBitmap((int)(3*textSize), (int)(textSize+5), Bitmap.Config.ARGB_8888);
								Canvas textCanvas = new Canvas(textBitmap);
								textCanvas.drawText(pointText, textSize, textSize-5, paintText);

								Matrix matrix = new Matrix();
								matrix.setRotate(-90, textBitmap.getWidth() / 2, textBitmap.getHeight() / 2);
								Bitmap rotateBitmap = Bitmap.createBitmap(textBitmap, 0, 0, textBitmap.getWidth(), textBitmap.getHeight(), matrix, true);

								canvas.drawBitmap(rotateBitmap, left + mIndicatorBig_width + mTextPaddingLeft, divX - 1*textSize, paintText);

							}

						} else {
							// 画小的
							if (scale_text_is_top) {
								canvas.drawBitmap(mIndicator, left + deltaBigP + mTextPaddingLeft + textSize, index - indicatorBigRadius, mFrePaint);
							} else {
								canvas.drawBitmap(mIndicator, left + deltaBigP, index - indicatorBigRadius, mFrePaint);
							}
						}
					} else {
						// In decimal mode, values whose text ends in .0 or .5 get long labelled
						// ticks, which makes every fifth tick long when UNIT is 0.1.
						if (pointText.endsWith(".0") || pointText.endsWith(".5")) {
							if (scale_text_is_top) {
								if(isShowCenterText){
									canvas.drawText(pointText, left + mTextPaddingLeft + textSize, divX, paintText);								
								}else{
									// The label is dropped only when its tick lies exactly on the
									// middle row; a tick a pixel off keeps its text.
									if(Math.abs(centerY/2-index) != 0){
										canvas.drawText(pointText, left + mTextPaddingLeft + textSize, divX, paintText);
									}
									
								}

								canvas.drawBitmap(mIndicatorBig, left + mTextPaddingLeft + textSize, index - indicatorBigRadius, mFrePaint);

							} else {
								canvas.drawBitmap(mIndicatorBig, left, index - indicatorBigRadius, mFrePaint);

								// The baseline sits half a text size below the tick, roughly
								// centring the text on it.
								canvas.drawText(pointText, left + mIndicatorBig_width + mTextPaddingLeft, divX + textSize, paintText);

							}

						} else {
							// 画小的
							if (scale_text_is_top) {
								canvas.drawBitmap(mIndicator, left + deltaBigP + mTextPaddingLeft + textSize, index - indicatorBigRadius, mFrePaint);
							} else {
								canvas.drawBitmap(mIndicator, left + deltaBigP, index - indicatorBigRadius, mFrePaint);
							}
						}
					}
				}
			}
			// Counted on every step, drawn or not, so labels stay matched to their rows.
			tickCount++;
		}

		// Drawn last, over the ticks, centred on the middle row and raised by an integer resource.
		// A String tag hides it unless isShowSelectLine is set.
		if (!(mTag != null && mTag instanceof String) || isShowSelectLine) {
			canvas.drawBitmap(mSelectBig, 0, mHeight / 2F - lineHeight / 2F - context.getResources().getInteger(R.integer.vertical_number_select_view_center_line), selectPaint);
		}

	}

	/**
	 * 滚动监听,方法外部接口
	 *
	 * @param mcb
	 */
	public void setSelectListener(OnSelectListener mcb) {
		this.mScrollListener = mcb;
	}

	/**
	 * 获取高度当前的值
	 *
	 */
	public float getCurrentValue() {

		// Maps the offset to a value with the maximum at the smallest offset. In the example,
		// scroll -700 gives 10 and scroll 1300 gives 0.
		current = mMax - getPointX(mScrollDistance) + mMin;

		current = NumUtils.caclutSaveOnePoint(current);
		return current;
	}

	/**
	 * 设置 标尺对应的值
	 *
	 */
	public void setCurrentValue(float pointx) {
		mFlingRunnable.stop(false);
		// Inverse of getCurrentValue: in the example, 7.5 needs -700 + 2.5 * 10 * 20 = -200. The
		// animation starts from the offset truncated to int.
		float needScroll = mMinScrollY + mPaddingTop + (mMax - pointx) * (1 / UNIT) * mTickUnix;
		mFlingRunnable.startUsingDistance((int) mScrollDistance, (int) (needScroll - mScrollDistance));
	}

	/**
	 * 设置 标尺的最大最小值
	 *
	 */
	public void setMinAndMax(float min, float max) {
		// Half the height is 0 until onDraw has measured the view, and onDraw keeps the stored
		// mAlignY rather than recomputing it.
		setMinAndMax(min, max, mHeight / 2F);
	}

	/**
	 * 设置 标尺的最大最小值
	 *
	 */
	public void setMinAndMax(float min, float max, float alignY) {
		// Both ends are truncated toward zero to one decimal, e.g. 10.27 becomes 10.2.
		max = ((int) (max * 10)) / 10f;
		min = ((int) (min * 10)) / 10f;
		mMin = min;
		mMax = max;

		// One spacing per step, centred on 0: 0 to 10 with UNIT 0.1 and 20 px ticks gives 100
		// steps, 2000 px, and bounds -1000 and 1000.
		int size = (int) ((max - min) * (1 / UNIT));
		float scrollerHeight = size * mTickUnix;
		mMinScrollY = -scrollerHeight / 2F;
		mMaxScrollY = scrollerHeight / 2F;
		// 如果有偏移那么就 添加偏移量
		if (mMinScrollY % mTickUnix != 0F) {
			mMinScrollY += mTickUnix / 2;
			mMaxScrollY += mTickUnix / 2;
		}

		mAlignY = alignY;
		this.mPaddingTop = alignY;

	}

	/**
	 * 根据y 轴的坐标获取 X轴的值
	 *
	 * @param scrollY
	 * @return
	 */
	private float getPointX(float scrollY) {
		// The offset from the lower padded bound, counted in ticks and divided by ticks per unit,
		// is the distance from mMin; callers subtract the result from mMax.
		scrollY = scrollY - (mMinScrollY + mPaddingTop);
		float baseIndex = 1 / UNIT;
		float x = scrollY / mTickUnix / baseIndex;

		if (uintIsInteger) {
			// In integer mode the distance is rounded half-up to whole steps, so 2.46 with UNIT 1
			// becomes 2.
			int index = new BigDecimal(x / UNIT).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			x = index * UNIT + mMin;
		} else {
			x = x + mMin;
		}
		x = NumUtils.caclutSaveOnePoint(x);
		return x;
	}

	/**
	 * 格式化数字
	 *
	 * @param value
	 * @return
	 */
	public static float floatValue(float value) {
		return NumUtils.caclutSaveOnePoint(value);
	}

	/**
	 * 格式化数字
	 *
	 * @param value
	 * @return
	 */
	public static final String stringValue(float value) {
		return String.valueOf(NumUtils.caclutSaveOnePoint(value));
	}

	/**
	 * 开始滚动
	 *
	 * @param e1
	 * @return
	 */
	public boolean onDown(MotionEvent e1) {
		// Halts any fling so the finger takes over; returning true lets the detector deliver the
		// following scroll and fling events.
		mIsFirstScroll = true;
		mFlingRunnable.stop(false);
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float y) {
		// 禁止上级防线事件控件 拦截本次事件
		getParent().requestDisallowInterceptTouchEvent(true);
		// The first scroll step includes the distance the finger travelled to pass the touch slop;
		// subtracting the slop stops the ruler from jumping.
		if (mIsFirstScroll) {
			if (y > 0) {
				y = y - mTouchSlop;
			} else {
				y = y + mTouchSlop;
			}
		}

		mIsFirstScroll = false;
		float scrollDistance = y * 1f;
		// Recorded for scrollIntoSlots; a positive y (finger moving up) raises the offset.
		mToLeft = scrollDistance < 0;

		// Steps are clamped to the padded bounds, and a drag that presses against a bound already
		// reached returns at once without redrawing.
		if (!mToLeft) {
			if (mScrollDistance == mMaxScrollY + mPaddingTop) {
				return true;
			}
			// 如果当前值大于最大的滚动高度
			if (mScrollDistance + scrollDistance > mMaxScrollY + mPaddingTop) {
				scrollDistance = mMaxScrollY + mPaddingTop - mScrollDistance;
			}
		} else {
			if (mScrollDistance == mMinScrollY + mPaddingTop) {
				return true;
			}
			// 如果当前值小于最小的滚动值
			if (mScrollDistance + scrollDistance < mMinScrollY + mPaddingTop) {
				scrollDistance = mMinScrollY + mPaddingTop - mScrollDistance;
			}
		}
		trackMotionScroll((int) (mScrollDistance + scrollDistance));
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float verticalVelocityY) {

		boolean isFlipDirection = verticalVelocityY < 0;
		if (!isFlipDirection) {
			if (mScrollDistance == mMaxScrollY) {
				return true;
			}
			if (mScrollDistance > mMaxScrollY) {
				mFlingRunnable.startUsingDistance((int) mScrollDistance, (int) (mMaxScrollY - mScrollDistance));
				return true;
			}
		} else {
			if (mScrollDistance == mMinScrollY + mPaddingTop) {
				return true;
			}
			if (mScrollDistance < mMinScrollY + mPaddingTop) {
				mFlingRunnable.startUsingDistance((int) mScrollDistance, (int) (mMinScrollY + mPaddingTop - mScrollDistance));
				return true;
			}
		}
		// Negated to match the scroll direction and divided by 1.5, so -3000 becomes 2000; it is
		// then capped so that offset plus it stays within the padded bounds.
		float velocityY = -verticalVelocityY / 1.5f;
		if (isFlipDirection) {
			if (mScrollDistance > mMaxScrollY + mPaddingTop) {
				return true;
			}

			if (mScrollDistance + velocityY > mMaxScrollY + mPaddingTop) {
				velocityY = mMaxScrollY + mPaddingTop - mScrollDistance;
			}
		} else {
			// 如果小于最小距离
			if (mScrollDistance < mMinScrollY) {
				return true;
			}
			if (mScrollDistance + velocityY < mMinScrollY + mPaddingTop) {
				velocityY = mMinScrollY + mPaddingTop - mScrollDistance;
			}
		}

		mFlingRunnable.startUsingVelocity((int) mScrollDistance, (int) velocityY);
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void scrollIntoSlots() {

		if (!mFlingRunnable.isFinished()) {
			return;
		}

		// 偏离刻度的余量
		int mod = Math.round(mScrollDistance % mTickUnix);
		int forwardOffset = mTickUnix - mod;
		int backwardOffset = mTickUnix + mod;

		// Already on a tick: onScrollEnd is sent only from here.
		if (mod == 0 || forwardOffset == 0 || backwardOffset == 0) {
			if (mScrollListener != null) {
				mScrollListener.onScrollEnd(getCurrentValue());
			}
			return;
		}
		// With 20 px ticks, offset 125 has mod 5 and snaps back to 120; 135 has mod 15 and moves
		// forward 5 to 140; -135 moves to -140.
		if (Math.abs(mod) < mTickUnix / 2) {
			mFlingRunnable.startUsingDistance((int) mScrollDistance, -mod);
		} else {
			int offset = 0;
			// 如果小于0
			if (mToLeft) {
				offset = (mod < 0) ? -backwardOffset : forwardOffset;
			} else {
				offset = (mod >= 0) ? forwardOffset : -backwardOffset;
			}
			mFlingRunnable.startUsingDistance((int) mScrollDistance, offset);
		}
	}

	public float getTickUnix() {
		return mTickUnix;
	}

	@Override
	public void trackMotionScroll(int newX) {
		// Every new offset lands here, from onScroll or through the FlingRunnableView callback,
		// and the value is recomputed and reported on each call.
		mScrollDistance = newX;
		invalidate();
		if (mScrollListener != null) {
			mScrollListener.onScroll(getCurrentValue());
		}
	}

	@Override
	public int getMinX() {
		return (int) mMinScrollY;
	}

	@Override
	public int getMaxX() {
		return (int) (mMaxScrollY + mPaddingTop);
	}

	public boolean isShowSelectLine() {
		return isShowSelectLine;
	}

	/**
	 * Takes effect at the next redraw; no invalidate is requested.
	 */
	public void setShowSelectLine(boolean isShowSelectLine) {
		this.isShowSelectLine = isShowSelectLine;
	}

	/**
	 * 选择监听
	 */
	public interface OnSelectListener {
		/**
		 * 滚动中，回调当前值
		 *
		 * @param value
		 */
		void onScroll(float value);

		/**
		 * 滚动停止，回调当前值
		 *
		 * @param value
		 */
		void onScrollEnd(float value);
	}

}
