package com.elneria.international.activity.baby.numberSelectView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.elneria.international.R;
import com.elneria.international.utils.device.ScreenUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Vertical twin of RuleView, drawn inside a ScrollView: the largest value is at the top and the
 * scroll offset picks the value under the ScrollView's centre, one tick per iValue/unit. The
 * value is reported as a whole number (cm, or inches in type 2, whose long ticks mark feet).
 */
public class VerticalRuleView extends View {

    private float maxValue = 100;
    private float minValue = 0;
    private float gap = 10;
    private float smallWidth = 20;
    private float middleWidth = 30;
    private float largeWidth = 50;
    private float mFontSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Context context;
    private Handler mScrollHandler;
    /** No real scroll offset matches it, so the first snap check records the position and polls again. */
    private int mCurrentY = -999999999;
    private int unit = 1;
    private int iValue = 1;
    private int type;
    public onChangedListener listener;
    private DecimalFormat format;
    private ScrollView scrollView;

    public VerticalRuleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VerticalRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        format = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "US"));
        format.applyPattern("0");
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        paint.setColor(Color.parseColor("#999999"));
        mFontSize = ScreenUtils.dip2px(context, 14);
        gap = ScreenUtils.dip2px(context, 10);
        mScrollHandler = new Handler(context.getMainLooper());
    }

    public void setMinAndMax(float min, float max) {
        this.maxValue = max;
        this.minValue = min;
        requestLayout();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getGap() {
        return gap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    /** Snaps to the nearest tick once the ScrollView has stopped moving. */
    private final Runnable mScrollRunnable = new Runnable() {
        public void run() {
            if (mCurrentY == scrollView.getScrollY()) {
                int rint = (int) Math.rint(scrollView.getScrollY() / gap);
                scrollView.smoothScrollTo(0, (int) Math.rint(rint * gap));
                mScrollHandler.removeCallbacks(this);
            } else {
                mCurrentY = scrollView.getScrollY();
                mScrollHandler.postDelayed(mScrollRunnable, 50);
            }
        }
    };

    /** The ScrollView holding this ruler (named like RuleView's setter). */
    public void setHorizontalScrollView(ScrollView view) {
        this.scrollView = view;
        this.scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mScrollHandler.removeCallbacks(mScrollRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        mScrollHandler.post(mScrollRunnable);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private int tickCount() {
        return (int) ((maxValue - minValue) * unit / iValue);
    }

    /** Half a ScrollView height of padding at both ends lets both end ticks reach the centre. */
    private float startY() {
        int viewport = scrollView != null && scrollView.getHeight() > 0 ? scrollView.getHeight()
                : ScreenUtils.getScreenHeight(context) / 2;
        return viewport / 2.0F;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (tickCount() * gap + startY() * 2);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int ticksPerLabel = type == 2 ? 12 : 10;
        float startY = startY();
        float left = getPaddingLeft();
        paint.setColor(getResources().getColor(R.color.content_normal));
        paint.setTextSize(mFontSize);
        int count = tickCount();
        for (int i = 0; i <= count; i++) {
            float length;
            if (i % ticksPerLabel == 0) {
                length = ScreenUtils.dip2px(context, largeWidth);
            } else if (i % (ticksPerLabel / 2) == 0) {
                length = ScreenUtils.dip2px(context, middleWidth);
            } else {
                length = ScreenUtils.dip2px(context, smallWidth);
            }
            float y = startY + i * gap;
            canvas.drawLine(left, y, left + length, y, paint);
            if (i % ticksPerLabel == 0) {
                int value = Math.round(maxValue - (float) i * iValue / unit);
                String text = type == 2 ? (value / 12) + "'" + (value % 12) + "\"" : String.valueOf(value);
                canvas.drawText(text, left + ScreenUtils.dip2px(context, largeWidth) + ScreenUtils.dip2px(context, 8),
                        y + mFontSize / 3, paint);
            }
        }
    }

    /** Works out the value under the centre from the scroll offset t and reports it. */
    public void setScrollerChanaged(int l, int t, int oldl, int oldt) {
        int rint = (int) Math.rint(t / gap);
        float valuePerTick = (float) iValue / unit;
        float value = maxValue - rint * valuePerTick;
        if (value < minValue) {
            value = minValue;
        }
        if (listener != null) {
            listener.onSlide(format.format(value));
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface onChangedListener {
        void onSlide(String result);
    }

    public void onChangedListener(onChangedListener listener) {
        this.listener = listener;
    }

    /** Ticks per iValue. */
    public void setUnit(int units) {
        unit = units;
        requestLayout();
    }

    /** The value step of unit ticks. */
    public void setScaleValue(int iValues) {
        iValue = iValues;
        requestLayout();
    }

    /** Scrolls (after layout) so that the value sits under the centre. */
    public void setDefaultScaleValue(float value) {
        final int rint = (int) Math.rint((maxValue - value) * unit / iValue);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, (int) Math.rint(rint * gap));
                }
            }
        }, 100);
    }
}
