/*
 * A ViewPager whose paging can be switched off: while the flag is false, it neither takes touches
 * from its children nor pages on its own touches. The current page then stays put until the flag
 * is set true again.
 */
package com.elneria.international.widget.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TrendViewPager extends ViewPager {

    private boolean scrollble=true;
    public TrendViewPager(Context context) {
        super(context);
    }

    public TrendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the gesture, so the base class never sees it and no page drag
        // starts.
        if(!scrollble){
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!scrollble){
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
