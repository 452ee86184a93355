/*
 * Animates views in three ways. The instance method fades a view in or out, optionally sliding it
 * from or toward one of four sides. The first static method toggles a view's layout height between
 * 0 and the screen height. The second static method builds a paired scaleX/scaleY animator for the
 * caller to start. The fade/slide method ends by setting the view's layout height to the screen
 * height. The expanding branch of the height toggle also animates up to that same height, so the
 * two routines agree on the final size.
 */
package com.elneria.baby.trend.utils;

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

public class AnimationUtils {

    private static boolean show;

    /**
     * 效果数字标记
     *
     */
    public enum AnimationState {
        STATE_SHOW, // 显示
        STATE_HIDDEN, // 隐藏
        STATE_SHOW_DOWN,// 从上展开
        STATE_SHOW_UP,// 从下展开
        STATE_SHOW_LEFT,
        STATE_SHOW_RIGHT,
        STATE_HIDDEN_DOWN, // 从上收起
        STATE_HIDDEN_UP, // 从下收起
        STATE_HIDDEN_LEFT,
        STATE_HIDDEN_RIGHT
    }

    /**
     * 改变位移的动画动画
     *
     * @param view 执行view
     * @param duration 效果持续时间
     */
    public void showAndHiddenAnimation(final Context context,final View view,final AnimationState state, final long duration) {
        // The work is posted to the view's queue so that getMeasuredWidth is read after the
        // pending layout pass, not while the view is still unmeasured.
        view.post(new Runnable() {

            @Override
            public void run() {
                // 1. 定义两个动作（位移、透明度）
                final int lv_width=view.getMeasuredWidth()+50;
                final int lv_height=view.getMeasuredHeight();
                float alphaaa = 0;
                float toAlphaaa = 0;
                // Show states make the view VISIBLE before animating, so the 0 to 1 fade is
                // actually seen.
                if (state == AnimationState.STATE_SHOW || state == AnimationState.STATE_SHOW_DOWN || state == AnimationState.STATE_SHOW_UP || state == AnimationState.STATE_SHOW_LEFT || state == AnimationState.STATE_SHOW_RIGHT) {
                    view.setVisibility(View.VISIBLE);
                    alphaaa = 0;
                    toAlphaaa = 1.0f;
                } else if (state == AnimationState.STATE_HIDDEN || state == AnimationState.STATE_HIDDEN_DOWN || state == AnimationState.STATE_HIDDEN_UP || state == AnimationState.STATE_HIDDEN_LEFT || state == AnimationState.STATE_HIDDEN_RIGHT) {
                    // Hide states fade from 1 to 0 and leave the view visible until onAnimationEnd
                    // sets it to GONE.
                    alphaaa = 1.0f;
                    toAlphaaa = 0;
                }
                // Passing true makes all child animations share the set's interpolator, so the
                // slide and the fade run on one timing curve over the same duration.
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation alpha = new AlphaAnimation(alphaaa, toAlphaaa);
                alpha.setDuration(duration);
                alpha.setFillAfter(true);
                // Only the directional states add a translation. STATE_SHOW and STATE_HIDDEN get
                // the fade alone.
                if (state == AnimationState.STATE_SHOW_DOWN) {

                    TranslateAnimation translate = new TranslateAnimation(0, 0, -1920,0);
                    translate.setDuration(duration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    animationSet.addAnimation(translate);
                } else if (state == AnimationState.STATE_HIDDEN_DOWN) {
                    // Slides the view from its place upward by one full screen height.
                    TranslateAnimation translate = new TranslateAnimation(0, 0, 0,-ScreenUtils.getScreenHeight(context));
                    translate.setDuration(duration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    animationSet.addAnimation(translate);
                } else if (state == AnimationState.STATE_SHOW_UP) {
                    // Starts one screen height below its place and moves up to rest.
                    TranslateAnimation translate = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(context),0);
                    translate.setDuration(duration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    animationSet.addAnimation(translate);
                } else if (state == AnimationState.STATE_HIDDEN_UP) {
                    TranslateAnimation translate = new TranslateAnimation(0, 0, 0,ScreenUtils.getScreenHeight(context));
                    translate.setDuration(duration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    animationSet.addAnimation(translate);
                }else if (state == AnimationState.STATE_SHOW_LEFT) {
                    // Horizontal slides use the measured width plus 50. For example, a 300 px wide
                    // view slides in from x = -350 to 0, which starts it fully outside its own
                    // bounds.
                    TranslateAnimation translate = new TranslateAnimation(-lv_width,0,0,0);
                    translate.setDuration(duration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    animationSet.addAnimation(translate);
                }else if (state == AnimationState.STATE_HIDDEN_LEFT) {
                    TranslateAnimation translate = new TranslateAnimation(0,-lv_width,0,0);
                    translate.setDuration(duration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    animationSet.addAnimation(translate);
                }
                else if (state == AnimationState.STATE_SHOW_RIGHT) {
                    TranslateAnimation translate = new TranslateAnimation(lv_width,0,0,0);
                    translate.setDuration(duration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    animationSet.addAnimation(translate);
                }else if (state == AnimationState.STATE_HIDDEN_RIGHT) {
                    TranslateAnimation translate = new TranslateAnimation(0,lv_width,0,0);
                    translate.setDuration(duration);
                    translate.setFillEnabled(true);
                    translate.setFillAfter(true);
                    animationSet.addAnimation(translate);
                }




                // The fade is added last but runs at the same time as any translation, because
                // neither has a start offset.
                animationSet.addAnimation(alpha);
                // 添加监听
                animationSet.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Only hide states end as GONE, so the view stops taking layout space.
                        // Show states keep the VISIBLE set at the start.
                        if (state == AnimationState.STATE_HIDDEN || state == AnimationState.STATE_HIDDEN_DOWN || state == AnimationState.STATE_HIDDEN_UP || state == AnimationState.STATE_HIDDEN_LEFT || state == AnimationState.STATE_HIDDEN_RIGHT) {
                            view.setVisibility(View.GONE);
                        }
                        // 1. 清除动画
                        view.clearAnimation();
                        // 2. 高度恢复为屏幕高度
                        view.getLayoutParams().height=ScreenUtils.getScreenHeight(context);
                    }
                });
                view.setAnimation(animationSet);// 动画开始
                animationSet.start();// 开始动画
            }
        });
    }
    /**
     * 改变高度的动画
     *
     * @param view 执行view
     * @param duration 效果持续时间
     */
    public static void showAndHiddenAnimation(final Context context,final View view, final long duration) {
        show = !show;
        // A positive height counts as expanded and collapses at once, with no animation. A height
        // of 0, or a negative value such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), counts as
        // collapsed and animates open to the screen height.
        if (view.getLayoutParams().height > 0) {
            view.getLayoutParams().height = 0;
            view.requestLayout();
        } else {
            ValueAnimator va = ValueAnimator.ofInt(0, ScreenUtils.getScreenHeight(context));
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated value into the layout height and requests
                    // layout, so the parent re-measures the view at every step.
                    int h = (Integer) animation.getAnimatedValue();
                    view.getLayoutParams().height = h;
                    view.requestLayout();
                }
            });
            va.setDuration(duration);
            va.start();
        }
    }


    /**
     * The values act as keyframes shared by both axes. For example, 1f, 1.2f, 1f grows the view by
     * 20 percent and shrinks it back. The duration set on the AnimatorSet overrides both children.
     * The set is returned unstarted.
     */
    public static AnimatorSet getAnimatorSet(Context context, View view, int time, float... values) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator on1 = ObjectAnimator.ofFloat(view, "scaleX", values);
        ObjectAnimator on2 = ObjectAnimator.ofFloat(view, "scaleY", values);
        set.setDuration(time);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(on1).with(on2);
        return set;
    }

}
