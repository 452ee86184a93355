// Stand-in for zerobranch SwipeLayout (not served by any registry): a row whose last child (the
// dragged item) slides left over the children before it (the right menu, aligned to the end).
// Dragging past half the menu width opens it; close() slides the item back.
package com.zerobranch.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private final int mTouchSlop;
    private boolean mEnabledSwipe = true;
    private boolean mRightOpen;
    private boolean mMoving;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child but the last is pushed to the end edge as the menu, while the library picks
        // the menu and the dragged item by its rightItem and draggedItem layout attributes rather
        // than by child order.
        for (int i = 0; i < getChildCount() - 1; i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            getChildAt(i).setLayoutParams(lp);
        }
    }

    private View draggedItem() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The width of the menu behind the dragged item. */
    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width = Math.max(width, getChildAt(i).getWidth());
            }
        }
        return width;
    }

    public void setEnabledSwipe(boolean enabled) {
        mEnabledSwipe = enabled;
        if (!enabled) {
            close(false);
        }
    }

    public boolean isEnabledSwipe() {
        return mEnabledSwipe;
    }

    public boolean isRightOpen() {
        return mRightOpen;
    }

    public boolean isClosed() {
        return !mRightOpen;
    }

    public boolean isMoving() {
        return mMoving;
    }

    public void openRight() {
        openRight(true);
    }

    public void openRight(boolean animated) {
        moveTo(-menuWidth(), animated);
        mRightOpen = true;
    }

    public void close() {
        close(true);
    }

    public void close(boolean animated) {
        moveTo(0, animated);
        mRightOpen = false;
    }

    private void moveTo(float translation, boolean animated) {
        View item = draggedItem();
        if (item == null) {
            return;
        }
        if (animated) {
            item.animate().translationX(translation).setDuration(200).start();
        } else {
            item.animate().cancel();
            item.setTranslationX(translation);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnabledSwipe || draggedItem() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = draggedItem().getTranslationX();
                mMoving = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mMoving = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View item = draggedItem();
        if (!mEnabledSwipe || item == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mStartTranslation = item.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoving = true;
                float translation = mStartTranslation + ev.getX() - mDownX;
                translation = Math.max(-menuWidth(), Math.min(0, translation));
                item.setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoving = false;
                // Opening depends only on how far the item was dragged, past half the menu width,
                // and the speed of a fling is ignored, unlike the library.
                if (-item.getTranslationX() > menuWidth() / 2f) {
                    openRight(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
