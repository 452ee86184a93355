/*
 * The direction is fixed at construction from the view's visibility. The constructor measures the
 * view's natural height once and, when unfolding, sets its height to 0 and shows it, so the view
 * grows from nothing. Each frame sets the layout height to a share of that measured height, and
 * the last frame restores the original layout height.
 */
package com.elneria.international.recyclerview.tools;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds a shown view away (its height shrinks to nothing, then it is gone) or unfolds a gone one
 * to its full height, over 300 ms.
 */
public class ViewExpandAnimation extends Animation {

    private final View view;
    private final boolean expand;
    private final int fullHeight;
    private final int originalHeight;

    public ViewExpandAnimation(View view) {
        this.view = view;
        // Any state other than VISIBLE, INVISIBLE included, means unfold.
        this.expand = view.getVisibility() != View.VISIBLE;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        this.originalHeight = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The view is measured at its current width once laid out, otherwise unconstrained; the
        // height is left unconstrained so the full content height comes back.
        int width = view.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.fullHeight = view.getMeasuredHeight();
        setDuration(300);
        // Without layout params the view is neither collapsed nor shown here, and
        // applyTransformation changes nothing.
        if (expand && params != null) {
            params.height = 0;
            view.setLayoutParams(params);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (interpolatedTime < 1f) {
            // With fullHeight 300 at time 0.25, the height is 75 when unfolding and 225 when
            // folding.
            float share = expand ? interpolatedTime : 1f - interpolatedTime;
            params.height = (int) (fullHeight * share);
        } else {
            // Restoring the original layout height lets the view size itself as before once the
            // animation ends.
            params.height = originalHeight;
            if (!expand) {
                view.setVisibility(View.GONE);
            }
        }
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        // The height changes every frame, so the animation reports that it changes bounds.
        return true;
    }
}
