/*
 * Provides three kinds of view show/hide animation: a fade with an optional slide toward or from a
 * screen side, chosen by an AnimationState value; a collapse or animated expansion of a view's
 * layout height between 0 and the screen height; and a paired X/Y scale animator. The
 * fade-and-slide path defers its work with View.post, builds an AnimationSet, and on completion
 * clears the animation, hides the view for hide states and sets its layout height to the screen
 * height.
 */
package com.elneria.baby.home.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.elneria.baselib.utils.ScreenUtils;

/**
 * 动画  共通处理类
 */
public class AnimationUtils {

    // 开启、关闭的动画
    private static boolean show = false;

    /**
     * Fades the view in or out over time milliseconds and, for directional states, slides it over
     * the same duration; it is an instance method, so callers need an AnimationUtils object. Show
     * states make the view VISIBLE up front, while hide states only set it GONE once the animation
     * ends.
     */
    public void showAndHiddenAnimation(final Context context, final View view,
                                       final AnimationState state, final long time) {

        // Posting runs the body later from the view's message queue, so the measured width is read
        // at that later point rather than at call time.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Horizontal slide distance: a view 300 px wide moves 350 px, so STATE_SHOW_LEFT
                // starts at x = -350 and ends at 0, fully past its own edge.
                int viewWidth = view.getMeasuredWidth() + 50;
                // 开始动画时，view占据的透明度
                float startAlpla = 0.0f;
                // 动画结束时，view占据的透明度
                float startAlpla1 = 0f;
                // Every enum constant lands in one of the two branches: show states fade 0 to 1,
                // and hide states fade 1 to 0 because startAlpla1 keeps its initial 0.
                if (state == AnimationState.STATE_SHOW ||
                        state == AnimationState.STATE_SHOW_DOWN ||
                        state == AnimationState.STATE_SHOW_UP ||
                        state == AnimationState.STATE_SHOW_LEFT ||
                        state == AnimationState.STATE_SHOW_RIGHT
                        ) {
                    // 要显示的时候，先让view可见，再淡入
                    view.setVisibility(View.VISIBLE);
                    startAlpla = 0.0f;
                    startAlpla1 = 1f;
                } else if (state == AnimationState.STATE_HIDDEN ||
                        state == AnimationState.STATE_HIDDEN_DOWN ||
                        state == AnimationState.STATE_HIDDEN_UP ||
                        state == AnimationState.STATE_HIDDEN_LEFT ||
                        state == AnimationState.STATE_HIDDEN_RIGHT
                        ) {
                    // 要隐藏的时候，先淡出，动画结束后再隐藏view
                    startAlpla = 1.0f;
                }

                // Passing true shares one interpolator, so the slide and the fade run in step.
                AnimationSet as = new AnimationSet(true);
                AlphaAnimation animationAlpha = new AlphaAnimation(startAlpla, startAlpla1);
                animationAlpha.setDuration(time);
                animationAlpha.setFillAfter(true);

                TranslateAnimation translateAnimation = null;
                // Only the eight directional states add a slide; STATE_SHOW and STATE_HIDDEN leave
                // translateAnimation null and fade only. Offsets are absolute pixels from the
                // laid-out position, and this case starts at a fixed -1920 rather than the screen
                // height used by the other vertical cases.
                if (state == AnimationState.STATE_SHOW_DOWN) {
                    translateAnimation = new TranslateAnimation(0, 0, -1920, 0);
                    //设置动画时间
                    translateAnimation.setDuration(time);
                    // 设置是否启用(默认false,true可以启动)
                    translateAnimation.setFillEnabled(true);
                    // 设置动画停在结尾处
                    translateAnimation.setFillAfter(true);
                    // 添加平移动画
                    as.addAnimation(translateAnimation);
                } else if (state == AnimationState.STATE_HIDDEN_DOWN) {
                    // Hiding down ends at y = -screen height; the up states mirror this, showing
                    // from +height and hiding to +height.
                    translateAnimation = new TranslateAnimation(0, 0, 0, -ScreenUtils.getScreenHeight(context));
                    translateAnimation.setDuration(time);
                    translateAnimation.setFillEnabled(true);
                    translateAnimation.setFillAfter(true);
                    as.addAnimation(translateAnimation);
                } else if (state == AnimationState.STATE_SHOW_UP) {
                    translateAnimation = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(context), 0);
                    translateAnimation.setDuration(time);
                    translateAnimation.setFillEnabled(true);
                    translateAnimation.setFillAfter(true);
                    as.addAnimation(translateAnimation);
                } else if (state == AnimationState.STATE_HIDDEN_UP) {
                    translateAnimation = new TranslateAnimation(0, 0, 0, ScreenUtils.getScreenHeight(context));
                    translateAnimation.setDuration(time);
                    translateAnimation.setFillEnabled(true);
                    translateAnimation.setFillAfter(true);
                    as.addAnimation(translateAnimation);
                } else if (state == AnimationState.STATE_SHOW_LEFT) {
                    translateAnimation = new TranslateAnimation(-viewWidth, 0, 0, 0);
                    translateAnimation.setDuration(time);
                    translateAnimation.setFillEnabled(true);
                    translateAnimation.setFillAfter(true);
                    as.addAnimation(translateAnimation);
                } else if (state == AnimationState.STATE_HIDDEN_LEFT) {
                    translateAnimation = new TranslateAnimation(0, -viewWidth, 0, 0);
                    translateAnimation.setDuration(time);
                    translateAnimation.setFillEnabled(true);
                    translateAnimation.setFillAfter(true);
                    as.addAnimation(translateAnimation);
                } else if (state == AnimationState.STATE_SHOW_RIGHT) {
                    translateAnimation = new TranslateAnimation(viewWidth, 0, 0, 0);
                    translateAnimation.setDuration(time);
                    translateAnimation.setFillEnabled(true);
                    translateAnimation.setFillAfter(true);
                    as.addAnimation(translateAnimation);
                } else if (state == AnimationState.STATE_HIDDEN_RIGHT) {
                    translateAnimation = new TranslateAnimation(0, viewWidth, 0, 0);
                    translateAnimation.setDuration(time);
                    translateAnimation.setFillEnabled(true);
                    translateAnimation.setFillAfter(true);
                    as.addAnimation(translateAnimation);
                }

                as.addAnimation(animationAlpha);
                // True for exactly the five hide states; held as a final local so the listener can
                // read it when the set ends.
                final boolean hidden = startAlpla1 == 0f;
                as.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    // Clearing drops the fill-after transform so the view's real properties apply
                    // again; hide states then become GONE, and every state ends by setting layout
                    // height to the screen height, with no requestLayout call here.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 重置view的动画
                        view.clearAnimation();
                        if (hidden) {
                            view.setVisibility(View.GONE);
                        }
                        // 设置view的高度
                        view.getLayoutParams().height = ScreenUtils.getScreenHeight(context);
                    }
                });
                // setAnimation attaches the set to the view, and start resets its start time so it
                // begins on the next frame.
                view.setAnimation(as);
                as.start();

            }
        });

    }




    /**
     * A positive layout height is set to 0 at once, with no animation; a height of 0 or below,
     * including MATCH_PARENT (-1) or WRAP_CONTENT (-2), is animated from 0 up to the screen height
     * over time milliseconds.
     */
    public static void showAndHiddenAnimation(Context context, final View view, long time) {

        show = !show;

        final int modelHeight = view.getLayoutParams().height;
        if (modelHeight > 0) {
            view.getLayoutParams().height = 0;
            view.requestLayout();
        } else {
            ValueAnimator anim = ValueAnimator.ofInt(0, ScreenUtils.getScreenHeight(context));
            // Each frame writes the animated value into the layout params and requests layout,
            // since changing params alone does not re-measure the view.
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    view.getLayoutParams().height = val;
                    view.requestLayout();
                }
            });
            anim.setDuration(time);
            anim.start();
        }
    }

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN,
        STATE_SHOW_DOWN,
        STATE_SHOW_UP,
        STATE_SHOW_LEFT,
        STATE_SHOW_RIGHT,
        STATE_HIDDEN_DOWN,
        STATE_HIDDEN_UP,
        STATE_HIDDEN_LEFT,
        STATE_HIDDEN_RIGHT,
    }

    /**
     * Returns an unstarted set scaling both axes through the same keyframes, e.g. values (1f,
     * 1.2f, 1f) grow the view by 20% and back over during milliseconds with deceleration; the
     * caller must start it.
     */
    public static AnimatorSet getAnimatorSet(Context context, View view, int during, float... values) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", values);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", values);
        set.setDuration(during);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(animatorX).with(animatorY);
        return set;
    }
}
