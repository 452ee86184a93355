/*
 * Runs the animations of a device configuration screen: a looping foot press with a light, a scan
 * pulse, a pair of moving transmit arrows, and slide-in panels for success, failure and scan
 * timeout. The constructor caches every view from the given content view and converts two dp
 * distances to pixels. Each public animation method builds a fresh AnimatorSet, keeps it in a
 * field and starts it. The scan and transmit sets report their end through INotifySucceed, so the
 * caller can move on to the next stage. The cancel methods and release stop whichever stored sets
 * exist.
 */
package com.elneria.international.datamodel.device;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elneria.international.R;
import com.elneria.international.utils.Mod.ModUtils;

public class DeviceConfigAnim {

    /**
     * Used both as the foot's travel time and as the light's fade-in delay, so the light comes on
     * just as the foot reaches the bottom.
     */
    private final long stepOnTime = 1100;
    private final long scanTime = 1000;
    private final long scaleTime = 500;
    private final long transmitTime = 500;
    private final long translationTime = 1000;
    /**
     * Extra repeats for the transmit arrows when not manual: each arrow runs 1 + 2 = 3 passes of
     * 500 ms after a 500 ms delay, so the set ends after about 2000 ms.
     */
    private final int count = 2;

    private RelativeLayout mScanLayout, mDataTransmitLayout, mSucceedLayout, mFailedLayout, mScanTimeOutLayout;
    private ImageView mFootImgv, mLightImgv, mDeviceImgv, mCircleImgv, mScanDeviceImgv, mTransmitDeviceImgv, mUpImgv, mDownImgv;

    private INotifySucceed callback;

    /**
     * Arrow travel distance in pixels, converted from 50 dp; stepOnDistance below is converted the
     * same way from 35 dp.
     */
    private int tran;
    private int stepOnDistance;

    /**
     * Only looks up views and converts distances; no animation starts here. The content view must
     * contain every id looked up below.
     */
    public DeviceConfigAnim(Context context, View contentView, INotifySucceed callback) {
        this.callback = callback;
        this.tran = ModUtils.dip2px(context, 50);
        this.stepOnDistance = ModUtils.dip2px(context, 35);

        mScanLayout = (RelativeLayout) contentView.findViewById(R.id.scan_layout);
        mDataTransmitLayout = (RelativeLayout) contentView.findViewById(R.id.data_transmit_layout);
        mSucceedLayout = (RelativeLayout) contentView.findViewById(R.id.succeed_layout);
        mFailedLayout = (RelativeLayout) contentView.findViewById(R.id.failed_layout);
        mScanTimeOutLayout = (RelativeLayout) contentView.findViewById(R.id.scan_time_out_layout);
        mFootImgv = (ImageView) contentView.findViewById(R.id.foot_img);
        mLightImgv = (ImageView) contentView.findViewById(R.id.light_img);
        mDeviceImgv = (ImageView) contentView.findViewById(R.id.device_img);
        mCircleImgv = (ImageView) contentView.findViewById(R.id.scan_img);
        mScanDeviceImgv = (ImageView) contentView.findViewById(R.id.scan_device_img);
        mTransmitDeviceImgv = (ImageView) contentView.findViewById(R.id.data_transmit_image);
        mUpImgv = (ImageView) contentView.findViewById(R.id.up_img);
        mDownImgv = (ImageView) contentView.findViewById(R.id.down_img);
    }

    private AnimatorSet stepOnDownSet;
    private AnimatorSet stepOnUpSet;

    /**
     * Loops until cancelled. The down set moves the foot down over 1100 ms while the light fades
     * in from 1100 ms to 1350 ms. Its end starts the up set after a 2000 ms pause, which raises
     * the foot over 1100 ms and fades the light out in 250 ms. The up set's end starts the down
     * set again.
     */
    public void stepOnDeviceAnim() {
        PropertyValuesHolder downPvh = PropertyValuesHolder.ofFloat("translationY", 0f, stepOnDistance);
        PropertyValuesHolder upPvh = PropertyValuesHolder.ofFloat("translationY", stepOnDistance, 0f);
        PropertyValuesHolder lightOnPvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder lightOffPvh = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

        ObjectAnimator downAnim = ObjectAnimator.ofPropertyValuesHolder(mFootImgv, downPvh);
        ObjectAnimator upAnim = ObjectAnimator.ofPropertyValuesHolder(mFootImgv, upPvh);
        ObjectAnimator lightOnAnim = ObjectAnimator.ofPropertyValuesHolder(mLightImgv, lightOnPvh);
        ObjectAnimator lightOffAnim = ObjectAnimator.ofPropertyValuesHolder(mLightImgv, lightOffPvh);

        downAnim.setDuration(stepOnTime);
        upAnim.setDuration(stepOnTime);

        lightOnAnim.setDuration(250);
        lightOnAnim.setStartDelay(stepOnTime);

        lightOffAnim.setDuration(250);
        stepOnDownSet = new AnimatorSet();
        stepOnUpSet = new AnimatorSet();

        stepOnUpSet.play(upAnim).with(lightOffAnim);
        stepOnUpSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stepOnDownSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        stepOnDownSet.play(downAnim).with(lightOnAnim);
        // The listener is attached after start(), so it misses onAnimationStart, which is empty
        // anyway, but still receives the end about 1350 ms later.
        stepOnDownSet.start();
        stepOnDownSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The 2000 ms delay holds the foot down with the light on before it rises.
                stepOnUpSet.setStartDelay(2000);
                stepOnUpSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private AnimatorSet scanNoDeviceSet;

    public void scanNoDeviceAnim() {

        // Slides the timeout panel in from its own width to 0. If the layout has not been measured
        // yet, getWidth() returns 0 and the panel does not move.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", mScanTimeOutLayout.getWidth(), 0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mScanTimeOutLayout, pvh);

        anim.setDuration(translationTime);

        scanNoDeviceSet = new AnimatorSet();
        scanNoDeviceSet.play(anim);
        scanNoDeviceSet.start();
    }

    private AnimatorSet failedSet;

    public void failedAnim() {

        // The failure panel slides in the same way as the timeout panel, over translationTime.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", mFailedLayout.getWidth(), 0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mFailedLayout, pvh);

        anim.setDuration(translationTime);

        failedSet = new AnimatorSet();
        failedSet.play(anim);
        failedSet.start();
    }

    private AnimatorSet succeedSet;

    public void succeedAnim() {
        // The slide distance is taken from mScanLayout's width, while mSucceedLayout is the view
        // being moved.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", mScanLayout.getWidth(), 0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mSucceedLayout, pvh);

        anim.setDuration(translationTime);

        succeedSet = new AnimatorSet();
        succeedSet.play(anim);
        succeedSet.start();
    }

    private AnimatorSet scanSet;

    /**
     *
     * @param isS3Lite 是否s3Lite的版本，true 是 false 不是
     */
    public void scanAnim(final boolean isS3Lite) {
        // The circle fades from 0.1 to full and spins. The scanned-device image fades and scales
        // from 0.1 to full size in 500 ms, using the same alpha holder.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.1f, 1f);
        PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat("rotation", 0f, 360f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 1f);

        ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(mCircleImgv, alpha);
        alphaAnim.setDuration(scanTime);
        ObjectAnimator rotateAnim = ObjectAnimator.ofPropertyValuesHolder(mCircleImgv, rotate);
        rotateAnim.setRepeatMode(ObjectAnimator.RESTART);
        // With S3Lite, the rotation never stops, so the set never ends on its own. Otherwise one
        // repeat gives two 1000 ms turns, and the set ends after 2000 ms.
        if (isS3Lite) {
            rotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        } else {
            rotateAnim.setRepeatCount(1);
        }
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(scanTime);

        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(mScanDeviceImgv, alpha, scaleX, scaleY);
        scaleAnim.setDuration(scaleTime);

        scanSet = new AnimatorSet();
        scanSet.play(alphaAnim).with(rotateAnim).with(scaleAnim);
        scanSet.start();
        scanSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On Android, cancel() also delivers onAnimationEnd, so cancelScanAnim triggers
                // goTransimitData here in the non-S3Lite case.
                if (!isS3Lite){
                    callback.goTransimitData();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private AnimatorSet transmitSet;

    /**
     * The up arrow moves up by tran and the down arrow moves down by tran, each over 500 ms after
     * a 500 ms delay, restarting from 0 each pass. When isManual is true both repeat forever, and
     * the set ends only when cancelled.
     */
    public void dataTransmitAnim(boolean isManual) {

        PropertyValuesHolder upPvh = PropertyValuesHolder.ofFloat("translationY", 0f, -tran);
        ObjectAnimator upObjAnim = ObjectAnimator.ofPropertyValuesHolder(mUpImgv, upPvh);

        upObjAnim.setDuration(transmitTime);
        upObjAnim.setStartDelay(transmitTime);

        upObjAnim.setRepeatMode(ObjectAnimator.RESTART);
        upObjAnim.setRepeatCount(isManual ? ObjectAnimator.INFINITE : count);
        upObjAnim.setInterpolator(new LinearInterpolator());

        PropertyValuesHolder downPvh = PropertyValuesHolder.ofFloat("translationY", 0f, tran);
        ObjectAnimator downObjAnim = ObjectAnimator.ofPropertyValuesHolder(mDownImgv, downPvh);

        downObjAnim.setDuration(transmitTime);
        downObjAnim.setStartDelay(transmitTime);

        downObjAnim.setRepeatMode(ObjectAnimator.RESTART);
        downObjAnim.setRepeatCount(isManual ? ObjectAnimator.INFINITE : count);
        downObjAnim.setInterpolator(new LinearInterpolator());

        transmitSet = new AnimatorSet();
        transmitSet.play(upObjAnim).with(downObjAnim);
        transmitSet.start();
        transmitSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached through cancelTransmitAnim, because cancel() delivers
                // onAnimationEnd.
                callback.configSucceed();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Linear interpolation between integers. For start 10, end 30 and fraction 0.25 the result is
     * 10 + 0.25 × 20 = 15. The cast truncates toward zero.
     */
    private class IntEvaluator implements TypeEvaluator<Integer> {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startInt = startValue;
            return (int) (startInt + fraction * (endValue - startInt));
        }
    }

    /**
     * Writes each interpolated value into the view's layout height as a side effect and reapplies
     * the params so the view is laid out again. The view must already have layout params.
     */
    private class HeightEvaluator extends IntEvaluator {
        private View v;

        public HeightEvaluator(View v) {
            this.v = v;
        }

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int height = super.evaluate(fraction, startValue, endValue);

            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = height;
            v.setLayoutParams(params);
            return height;
        }
    }

    /**
     * Listeners are removed before cancelling. Otherwise the end delivered by cancel() would start
     * the other set again and keep the loop running.
     */
    public void cancelStepOnAnim() {
        if (stepOnUpSet != null) {
            stepOnUpSet.removeAllListeners();
            stepOnUpSet.cancel();
        }
        if (stepOnDownSet != null) {
            stepOnDownSet.removeAllListeners();
            stepOnDownSet.cancel();
        }
    }

    /**
     * The scan listener is kept, so cancelling still reports the end to the callback.
     */
    public void cancelScanAnim() {
        if (scanSet != null) {
            scanSet.cancel();
        }
    }

    public void cancelTransmitAnim() {
        if (transmitSet != null) {
            transmitSet.cancel();
        }
    }

    public void cancelSucceedAnim() {
        if (succeedSet != null) {
            succeedSet.cancel();
        }
    }

    public void cancelFailedAnim() {
        if (failedSet != null) {
            failedSet.cancel();
        }
    }

    public void cancelScanNoDeviceAnim() {
        if (scanNoDeviceSet != null) {
            scanNoDeviceSet.cancel();
        }
    }

    /**
     * Stops all six stored sets. A null check skips any set never started, so this can be called
     * at any stage.
     */
    public void release() {
        this.cancelStepOnAnim();
        this.cancelScanAnim();
        this.cancelTransmitAnim();
        this.cancelSucceedAnim();
        this.cancelFailedAnim();
        this.cancelScanNoDeviceAnim();
    }

    /**
     * goTransimitData fires when a non-S3Lite scan set ends. configSucceed fires when the transmit
     * set ends, including when it is cancelled.
     */
    public interface INotifySucceed {
        void goTransimitData();
        void configSucceed();
    }
}
