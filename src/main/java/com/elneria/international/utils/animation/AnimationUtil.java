/*
 * Builds and runs the animations used across the app's screens. The two create methods return
 * unstarted view animations that decelerate and keep their final state, so the caller attaches and
 * starts them. The remaining methods treat the target as a View, make it visible, and start a
 * property animation at once.
 */
package com.elneria.international.utils.animation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

	/**
	 * Translate动画
	 * @param fromXDelta
	 * @param toXDelta
	 * @param fromYDelta
	 * @param toYDelta
	 * @param duration
	 */

	public static TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration) {
		TranslateAnimation translateAlphaAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translateAlphaAnimation.setDuration(duration);
		// Fill-after keeps the view drawn at the end position once the animation stops; without it
		// the view snaps back to its starting offset.
		translateAlphaAnimation.setFillAfter(true);
		translateAlphaAnimation.setInterpolator(new DecelerateInterpolator());
		return translateAlphaAnimation;
	}

	/**
	 * alpha动画
	 * @param fromX
	 * @param toX
	 * @param duration
	 */

	public static AlphaAnimation createAlphaAnimation(float fromX, float toX, int duration) {
		AlphaAnimation alphaAnimation;
		alphaAnimation = new AlphaAnimation(fromX, toX);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		return alphaAnimation;
	}

	/**
	 * 上下方向移动
	 * @param target
	 * @param startY
	 * @param endY
	 * @param duration
	 */

	public static ObjectAnimator getMoveUpandDown(Object target, int startY,
			int endY, int duration) {
		((View) target).setVisibility(View.VISIBLE);
		// The int offsets widen to floats for the translationY property; the target must be a
		// View, or the cast above throws ClassCastException.
		ObjectAnimator bottomY = ObjectAnimator.ofFloat(target, "translationY",
				startY, endY);
		bottomY.setDuration(duration);
		// The animator is started before it is returned, so the caller gets one that is already
		// running and can still cancel it.
		bottomY.start();
		return bottomY;
	}

	/**
	 * 横向移动
	 * @param target
	 * @param startX
	 * @param endX
	 * @param duration
	 */
	public static ObjectAnimator getMoveTransverse(Object target, int startX, int endX, int duration) {
		((View) target).setVisibility(View.VISIBLE);
		ObjectAnimator moveTransverse = ObjectAnimator.ofFloat(target, "translationX", startX, endX);
		moveTransverse.setDuration(duration);
		moveTransverse.start();
		return moveTransverse;
	}

	/**
	 * 显示alpha属性动画
	 * @param view
	 * @param duration
	 */
	public static synchronized void showAnima(View view, long duration) {
		view.setVisibility(View.VISIBLE);
		ObjectAnimator showAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		showAnim.setDuration(duration);
		showAnim.start();
	}

	/**
	 * 从当前透明度渐隐的alpha属性动画
	 * @param view
	 * @param duration
	 */
	public static synchronized void dismissAnima(View view, long duration) {
		view.setVisibility(View.VISIBLE);
		// Starting from the current alpha rather than 1 avoids a jump when the view is already
		// partly faded; afterwards the view stays VISIBLE at alpha 0.
		ObjectAnimator showAnim = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f);
		showAnim.setDuration(duration);
		showAnim.start();
	}
}
