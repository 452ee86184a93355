/*
 * Draws a centred row of rounded dots, one for each of count pages, plus a wide dot placed at
 * scrollPosition, which onPageScrolled updates from a pager's scroll callback. Setters convert dp
 * to pixels using the display density and return this for chaining. The setters do not relayout,
 * so show() is needed after a change to count or sizes for onMeasure to pick up the new content
 * width. onDraw lays the dots out from contentWidth and shifts every dot past the scroll position
 * right by the wide dot's extra width.
 */
package com.elneria.baby.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示器: a row of dots, one a page, with a wider dot that slides along as the pager scrolls.
 * Sizes and the margin between dots are given in dp.
 */
public class PagerIndicatorView extends View {
    /**
     * Gray unless setNormalDotColor changes it.
     */
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White unless setScrollDotColor changes it.
     */
    private final Paint scrollPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int count;
    private float margin;
    private float normalWidth;
    private float normalHeight;
    private float scrollWidth;
    private float scrollHeight;
    /** Page position plus scroll offset of the wide dot. */
    private float scrollPosition;

    public PagerIndicatorView(Context context) {
        this(context, null, 0);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixels per dp; at density 3 a 6dp dot becomes 18px.
        density = context.getResources().getDisplayMetrics().density;
        normalPaint.setColor(Color.GRAY);
        scrollPaint.setColor(Color.WHITE);
        // Defaults are a 9dp gap, 6x6dp dots and a 24x6dp wide dot.
        setMargin(9).setNormalDotSize(6, 6).setScrollDotWidth(24, 6);
    }

    public PagerIndicatorView setCount(int count) {
        this.count = count;
        return this;
    }

    public int getCount() {
        return count;
    }

    public PagerIndicatorView setMargin(int marginDp) {
        margin = marginDp * density;
        return this;
    }

    public PagerIndicatorView setNormalDotSize(int widthDp, int heightDp) {
        normalWidth = widthDp * density;
        normalHeight = heightDp * density;
        return this;
    }

    public PagerIndicatorView setNormalDotColor(int color) {
        normalPaint.setColor(color);
        return this;
    }

    public PagerIndicatorView setScrollDotWidth(int widthDp, int heightDp) {
        scrollWidth = widthDp * density;
        scrollHeight = heightDp * density;
        return this;
    }

    public PagerIndicatorView setScrollDotColor(int color) {
        scrollPaint.setColor(color);
        return this;
    }

    /** Applies the settings: sizes the view again and redraws. */
    public void show() {
        // Keeps the wide dot on an existing page after count shrinks: going from 5 to 3 pages
        // turns a position of 4.0 into 2; with no pages it becomes 0.
        scrollPosition = Math.min(scrollPosition, Math.max(0, count - 1));
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset) {
        // Page 1 with offset 0.5 gives 1.5, which puts the wide dot halfway between slots 1 and 2.
        scrollPosition = position + positionOffset;
        invalidate();
    }

    private float contentWidth() {
        if (count <= 0) {
            return 0;
        }
        // The wide dot takes the place of one normal dot. With the defaults at density 1 and 4
        // pages: 3 * (6 + 9) + 24 = 69px.
        return (count - 1) * (normalWidth + margin) + scrollWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rounds up so that fractional pixels of the last dot are not cut off, then lets
        // resolveSize apply the parent's spec.
        int width = resolveSize((int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(Math.max(normalHeight, scrollHeight)) + getPaddingTop()
                + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // Centres the content; if the view is narrower than the content, left becomes negative and
        // both ends are clipped.
        float left = (getWidth() - contentWidth()) / 2f;
        float centerY = getHeight() / 2f;
        // The dots keep their places; the page being shown gets the wide dot, so the dots to its
        // right move over by the difference in width.
        float extra = scrollWidth - normalWidth;
        for (int i = 0; i < count; i++) {
            float x = left + i * (normalWidth + margin);
            // With the defaults at density 1 and scrollPosition 1.5, dots 2 and up move right by
            // 18px, while dots 0 and 1 stay put.
            if (i > scrollPosition) {
                x += extra;
            }
            rect.set(x, centerY - normalHeight / 2f, x + normalWidth, centerY + normalHeight / 2f);
            canvas.drawRoundRect(rect, normalHeight / 2f, normalHeight / 2f, normalPaint);
        }
        // At density 1 and scrollPosition 1.5, the wide dot starts at left + 22.5 and ends at left
        // + 46.5, over the normal dots.
        float x = left + scrollPosition * (normalWidth + margin);
        rect.set(x, centerY - scrollHeight / 2f, x + scrollWidth, centerY + scrollHeight / 2f);
        canvas.drawRoundRect(rect, scrollHeight / 2f, scrollHeight / 2f, scrollPaint);
    }
}
