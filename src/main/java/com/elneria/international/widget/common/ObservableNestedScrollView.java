/*
 * A NestedScrollView that forwards every scroll position change to one registered listener,
 * passing itself along with the new and old horizontal and vertical scroll offsets.
 */
package com.elneria.international.widget.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ObservableNestedScrollView extends NestedScrollView {

    public interface OnScollChangedListener {
        void onScrollChanged(ObservableNestedScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScollChangedListener onScollChangedListener = null;

    public ObservableNestedScrollView(Context context) {
        super(context);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null stops the
     * forwarding.
     */
    public void setOnScollChangedListener(OnScollChangedListener onScollChangedListener) {
        this.onScollChangedListener = onScollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handler runs first, and only then is the listener told about the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != this.onScollChangedListener) {
            onScollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
