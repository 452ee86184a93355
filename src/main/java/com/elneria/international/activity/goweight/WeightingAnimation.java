/*
 * Drives the view animations of a weighing screen through its stages: an arrow that bobs until a
 * scan is requested, a spinning scan line that flashes randomly chosen icons as it sweeps past
 * five fixed angles, a blue circle that grows to a size set by the weight, and a result stage that
 * shrinks the rings, fades the scan away and moves the weight text to a target position. Control
 * passes between stages mostly through animator callbacks. Cancelling the arrow loop launches the
 * scan, and the end of the scan fade-out starts the text move. The end of that move reports to the
 * onWeightEndAnimListener given to the constructor. All views are looked up once from the parent
 * passed in, and animators are kept in fields so resetSaomaoAnim and onDestory can stop them,
 * while the shared list random holds the image indices the icons show and is redrawn on each full
 * turn of the scan line.
 */
package com.elneria.international.activity.goweight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;
import java.util.Random;

public class WeightingAnimation {
    private final View iv_arrow;
    private View iv_cheng;
    private TextView tv_goodmorning;
    private final TextView tv_goodmorning_content;
    private View weight_ring,weight_ring_inner, weight_saomiao,rl_saomiao,weight_ring_rl,heart_rate_txt;
    private ScaleAnimation weightLayoutScale;
    /**
     * Exposes rl_saomiao, the scan container that weightSuccess fades out, so callers can reach it
     * directly.
     */
    public View getScanView(){
        return rl_saomiao;
    }
    /***猫眼上的图标 放入**/
    private ImageView weight_1,weight_2,weight_3,weight_4,weight_5;
    /***猫眼上的图标 放入end**/
    private RelativeLayout weightLayout;
    private TextView tv_lianjie;
    private LinearLayout liner_heart;
    /**
     * Five indices into imgs, one per icon slot: slot 0 feeds the icon at 54 degrees, 1 at 126, 2
     * at 198, 3 at 270 and 4 at 342, as read by the rotation update listener in scanInner.
     */
    private ArrayList<Integer> random;
    /**
     * One instance shared by the layout scale, the weightLayout fade and the weight text moves.
     */
    private final AccelerateDecelerateInterpolator mInterpolator;
    private onWeightEndAnimListener weightEndAnimListener;
    private final TextView heart_rate_value_txt;
    private final FontTextView weight_kg_1;
    private final FontTextView weight_kg_2;

    /**
     * Receives the isMatchData and abnormalflag values passed to weightSuccess or weightSuccess2,
     * unchanged, once the weight text has finished moving to its target position.
     */
    public static interface onWeightEndAnimListener {
        void onWeightAnimEnd(boolean isMatchData,int abnormalflag);
    }
    /**
     * Called by startCircleAnim when the blue circle has finished growing, just before the circle
     * is made transparent.
     */
    public static interface onBlueCircleEndAnimListener {
        void onBlueCircleAnimEnd();
    }
    private ImageView weight_close;
    /**
     * Bobbing loop for the arrow: translationY swings between -20 and 20 and reverses forever, so
     * it stops only when cancelled or ended.
     */
    private final ObjectAnimator tv_go_weightAnimator;
    private AnimatorSet mGoWeightAnimSet;
    private FontTextView weight_kg;
    private final View weight_text;
    private View blueCycle;
    /**
     * Milliseconds used both as the blue circle's growth time and, divided by four, as the delay
     * before weightLayout fades in.
     */
    int circleStartTime = 300;
    private RelativeLayout weightSucceedLayout;
    private FontTextView thirdPartyWeightText;

    /**
     * All view lookups happen here, so blueParent must contain every id used below; the arrow loop
     * is built but not started, and the scale setup is deferred to the first layout pass.
     */
    public WeightingAnimation(final Context context, View blueParent, onWeightEndAnimListener listener) {

        this.context = context;
        blueCycle = blueParent.findViewById(R.id.blue_cycle);
        weightLayout = (RelativeLayout)blueParent.findViewById(R.id.weight_layout);
        weightSucceedLayout = (RelativeLayout) blueParent.findViewById(R.id.wegiht_succeed);
        thirdPartyWeightText = (FontTextView) blueParent.findViewById(R.id.weight_text);
        iv_cheng = blueParent.findViewById(R.id.iv_cheng);
        tv_goodmorning = (TextView)blueParent.findViewById(R.id.tv_goodmorning);
        tv_goodmorning_content = (TextView)blueParent.findViewById(R.id.tv_goodmorning_content);
        weight_ring = blueParent.findViewById(R.id.weight_ring);
        weight_ring_inner = blueParent.findViewById(R.id.weight_ring_inner);
        weight_saomiao = blueParent.findViewById(R.id.weight_saomiao);
        iv_arrow = blueParent.findViewById(R.id.iv_arrow);
        weight_1 = (ImageView) blueParent.findViewById(R.id.weight_1);
        weight_2 = (ImageView)blueParent.findViewById(R.id.weight_2);
        weight_3 = (ImageView)blueParent.findViewById(R.id.weight_3);
        weight_4 = (ImageView)blueParent.findViewById(R.id.weight_4);
        weight_5 = (ImageView)blueParent.findViewById(R.id.weight_5);
        tv_lianjie = (TextView)blueParent.findViewById(R.id.tv_lianjie);
        rl_saomiao = blueParent.findViewById(R.id.rl_saomiao);
        weight_ring_rl = blueParent.findViewById(R.id.weight_ring_rl);
        weight_text = blueParent.findViewById(R.id.weight_text);
        liner_heart = (LinearLayout) blueParent.findViewById(R.id.liner_heart);
        heart_rate_txt = blueParent.findViewById(R.id.heart_rate_txt);
        heart_rate_value_txt = (TextView) blueParent.findViewById(R.id.heart_rate_value_txt);
        weight_kg = (FontTextView) blueParent.findViewById(R.id.weight_kg);
        weight_kg_1 = (FontTextView)blueParent.findViewById(R.id.weight_kg_1);
        weight_kg_2 = (FontTextView)blueParent.findViewById(R.id.weight_kg_2);
        weightEndAnimListener = listener;

        // initIcon touches only the icon views and the random list, so it does not need
        // mInterpolator, which is set just after.
        initIcon();
        mInterpolator = new AccelerateDecelerateInterpolator();

        weight_close = (ImageView)blueParent.findViewById(R.id.weight_close);
        tv_go_weightAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_arrow,
                PropertyValuesHolder.ofFloat("translationY",-20,20)
        );
        tv_go_weightAnimator.setRepeatMode(ValueAnimator.REVERSE);
        tv_go_weightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mGoWeightAnimSet = new AnimatorSet();
        // A duration set on the AnimatorSet applies to its child, so each half swing of the arrow
        // takes 600 ms.
        mGoWeightAnimSet.setDuration(600);
        // This listener's cancel callback is what starts the scan, which is why startScan cancels
        // this set instead of calling scanInner itself.
        mGoWeightAnimSet.addListener(onCancelListener);
        mGoWeightAnimSet.play(tv_go_weightAnimator);



        // The scale animation needs the measured height of weightLayout, which is unknown until
        // layout, so its creation waits for the observer.
        initObserver();
    }

    /**
     * Stops every animator this class may have created; each is null-checked because most are only
     * built once scanInner, startCircleAnim or weightSuccess has run. An exception from any call
     * is printed and ends the teardown without reaching the caller.
     */
    protected void onDestory() {

        try {
            // end() first jumps the endlessly repeating spin to its final value; listeners are
            // then removed so the update listener no longer starts icon flashes.
            if (null != rotation_anim && rotation_anim.isStarted()) {
                rotation_anim.end();
                rotation_anim.cancel();
                rotation_anim.removeAllUpdateListeners();
                rotation_anim.removeAllListeners();
            }

            // Listeners go before cancel: cancelling a running animator also reports its end,
            // which would call onBlueCircleAnimEnd and touch blueCycle during teardown.
            if (blueCycleAnimator != null) {
                blueCycleAnimator.removeAllListeners();
                blueCycleAnimator.cancel();
            }
            // Removing onCancelListener first matters: cancelling the running arrow loop would
            // otherwise reach scanInner and start a whole new scan while the screen is being torn
            // down.
            if (mGoWeightAnimSet!= null) {
                mGoWeightAnimSet.removeAllListeners();
                mGoWeightAnimSet.cancel();
            }
            if (weightLayout_animator != null) {
                weightLayout_animator.cancel();
            }
            if (weightLayoutScale != null) {
                weightLayoutScale.cancel();
            }
            if (weight_close_animator != null) {
                weight_close_animator.cancel();
            }
            if (weight_ring_alpha!= null) {
                weight_ring_alpha.cancel();;
            }
            if (weight_saomiao_alpha!= null) {
                weight_saomiao_alpha.cancel();;
            }
            if (tv_lianjie_anim != null) {
                tv_lianjie_anim.cancel();;
            }
            if (iv_cheng_holder != null) {
                iv_cheng_holder.cancel();;
            }
            if (tv_goodmorning_ofalpha!= null) {
                tv_goodmorning_ofalpha.cancel();;
            }
            if (tv_go_weight_endSet != null) {
                tv_go_weight_endSet.cancel();;
            }
            if (mGoWeightAnimSet != null) {
                mGoWeightAnimSet.cancel();;
            }
            if (tv_go_weightAnimator != null) {
                tv_go_weightAnimator.cancel();;
            }
            if (blueCycleAnimator != null) {
                blueCycleAnimator.cancel();;
            }
            if (tv_goodmorning_ofalpha_content != null) {
                tv_goodmorning_ofalpha_content.cancel();;
            }
            if (animatorSet != null) {
                animatorSet.cancel();;
            }
            if (weight_ring_inner_animator != null) {
                weight_ring_inner_animator.cancel();;
            }
            if (weight_ring_animator != null) {
                weight_ring_animator.cancel();;
            }
            if (weight_kg_animator != null) {
                weight_kg_animator.cancel();;
            }
            if (rl_saomiao_animator != null) {
                rl_saomiao_animator.cancel();;
            }
            if (weight_saomiao_animator != null) {
                weight_saomiao_animator.cancel();;
            }
            if (tv_lianjie_animator != null) {
                tv_lianjie_animator.cancel();;
            }
            if (weight_kg_translationYanimator != null) {
                weight_kg_translationYanimator.cancel();;
            }
            if (layoutTranxAnim != null) {
                layoutTranxAnim.cancel();;
            }


        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts or restarts the arrow loop. If a scan is still spinning it is reset first, so the
     * arrow and greeting texts are back at full opacity and zero offset before the loop begins.
     */
    public void goWeight(){
        if(rotation_anim!=null&&rotation_anim.isStarted()){
            resetSaomaoAnim();
        }
        mGoWeightAnimSet.start();
    }
    /**
     * Registers a one-shot layout listener that builds weightLayoutScale from the real height of
     * weightLayout; until that first layout pass weightLayoutScale stays null.
     */
    private void initObserver() {
        weightLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call so the scale is computed once and not rebuilt
                        // on every later layout.
                        weightLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ElneriaApplication application = AppUtil.getApp(context);
                        // Target height in pixels, taken from two heights stored on the
                        // application object; it falls back to 0 when no application is found,
                        // which makes the layout shrink to nothing.
                        int resultmdyntop = application != null ? (application.mdyn_rl_height - application.mdyn_viewpager_height) : 0;
                        // Ratio of target to current height. Example: stored heights 900 and 600
                        // give 300, and a layout 600 px high gives a scale of 0.5.
                        float resultScale = resultmdyntop * 1.0f / weightLayout.getHeight();
                        // Only the Y axis changes; with this constructor the pivot is the top-left
                        // corner, so the layout shrinks toward its top edge.
                        weightLayoutScale = new ScaleAnimation(1f, 1f, 1f, resultScale);
                        weightLayoutScale.setInterpolator(mInterpolator);
                        weightLayoutScale.setStartOffset(500);//开始动画时间，500毫秒
                        weightLayoutScale.setDuration(600);//历时600毫秒
                        // Keeps the shrunk size after the animation ends instead of snapping back.
                        weightLayoutScale.setFillAfter(true);
                    }
                });
    }

    /**
     * Attached to mGoWeightAnimSet in the constructor; its cancel callback is the entry point into
     * the scan stage, while end, start and repeat do nothing, so ending the set, as
     * resetSaomaoAnim does, starts no scan.
     */
    Animator.AnimatorListener onCancelListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animation) {
                scanInner(context);

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };

    /**
     * Seeds random with five zeros because getRandomImg reads the last two entries of the current
     * list and needs at least two; it then draws real indices and shows them on the five icon
     * views.
     */
    private void initIcon() {
        int itemCount = 5;
        random = new ArrayList<>(itemCount);
        for(int i = random.size(); i<5;i++){
            random.add(0);
        }
        getRandomImg();


        // The indices are below imgs.length because getRandomImg bounds them with nextInt.
        weight_1.setImageResource(imgs[random.get(0)]);
        weight_2.setImageResource(imgs[random.get(1)]);
        weight_3.setImageResource(imgs[random.get(2)]);
        weight_4.setImageResource(imgs[random.get(3)]);
        weight_5.setImageResource(imgs[random.get(4)]);

    }

    /**
     * Switches from the arrow loop to the scan indirectly: cancelling the running set reaches
     * onCancelListener, which calls scanInner.
     */
    public void startScan(){

        mGoWeightAnimSet.cancel();
    }
    /**
     * Number of icon slots; imgs below holds nine drawables, so five distinct picks that also
     * avoid two earlier values always leave at least three candidates for the last pick.
     */
    private static final int ICONCOUNT = 5;
    //图标
    private int imgs[] = {R.drawable.weight_bmi,R.drawable.weight_danbaizhi,
            R.drawable.weight_guliang,R.drawable.weight_jichudaixie,
            R.drawable.weight_jirou,R.drawable.weight_neizang,
            R.drawable.weight_shuifen,R.drawable.weight_tizhong,
            R.drawable.weight_zhifang
    };
    /**
     * Plays the arrow, scale icon, greeting and connecting-text animations of the scan entry;
     * weightSuccessForThirdparty cancels it.
     */
    private AnimatorSet animatorSet;
    private final Context context;

    /**
     * Builds and starts the scan stage from scratch on each call: the arrow and scale icon leave,
     * the greetings fade out, the ring and scan line fade in, and the scan line then spins
     * forever. Icon flashes are driven by the spin's update listener, and a new icon set is drawn
     * on each full turn. Every animator goes into a field so resetSaomaoAnim and onDestory can
     * stop it.
     */
    private void scanInner(Context context) {
        // Starting from the arrow's current offset rather than a fixed value keeps it from jumping
        // when the loop is cancelled mid-swing; it slides to 100 px down while fading out.
        PropertyValuesHolder scanPvh0 = PropertyValuesHolder.ofFloat("translationY",
                iv_arrow.getTranslationY(), 100);
        PropertyValuesHolder scanPvh1 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        tv_go_weight_endSet = ObjectAnimator.ofPropertyValuesHolder(iv_arrow,
                scanPvh0,scanPvh1);
        PropertyValuesHolder scalePvh0 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder scalePvh1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        // Moves the scale icon up by 60 dp, converted to pixels for the screen density, while it
        // shrinks to nothing and fades.
        PropertyValuesHolder transPvh = PropertyValuesHolder.ofFloat("translationY", 0f, -ModUtils.dip2px(context,60));
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        iv_cheng_holder = ObjectAnimator.ofPropertyValuesHolder(iv_cheng,
                scalePvh0,scalePvh1,transPvh,alphaPvh
                   );
        iv_cheng_holder.setStartDelay(500);



        // alphaPvh is shared with iv_cheng_holder, so both greeting texts get the same 1-to-0
        // fade.
        tv_goodmorning_ofalpha = ObjectAnimator.ofPropertyValuesHolder(tv_goodmorning,
                alphaPvh);
        tv_goodmorning_ofalpha.setStartDelay(600);
        tv_goodmorning_ofalpha_content = ObjectAnimator.ofPropertyValuesHolder(tv_goodmorning_content,
                alphaPvh);
        tv_goodmorning_ofalpha_content.setStartDelay(600);

        // The ring fades in over 200 ms after 400 ms; it is started on its own, not in
        // animatorSet, so its own duration is kept.
        PropertyValuesHolder weight_ring_alpha_pvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        weight_ring_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_ring_rl,
                weight_ring_alpha_pvh);
        weight_ring_alpha.setDuration(200);
        weight_ring_alpha.setStartDelay(400);



        PropertyValuesHolder saomiao_alpha_pvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        weight_saomiao_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao,
                saomiao_alpha_pvh);
        weight_saomiao_alpha.setDuration(1000);
        weight_saomiao_alpha.setStartDelay(700);

        // One full turn every 2400 ms, linear so the angle grows at a steady 0.15 degrees per ms,
        // which the icon timing below relies on.
        PropertyValuesHolder rotation_pvh = PropertyValuesHolder.ofFloat("rotation", 0f, 360f);
        rotation_anim = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao,
                rotation_pvh);
        rotation_anim.setRepeatMode(ValueAnimator.RESTART);
        rotation_anim.setRepeatCount(ValueAnimator.INFINITE);
        rotation_anim.setInterpolator(new LinearInterpolator());
        // The spin begins 1000 ms after start, when weight_saomiao_alpha is 300 ms into its 1000
        // ms fade-in.
        rotation_anim.setStartDelay(1000);
        rotation_anim.setDuration(2400);


        PropertyValuesHolder tv_lianjie_pvh = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        tv_lianjie_anim = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie,
                tv_lianjie_pvh);
        // The 300 ms duration set next is replaced by animatorSet's 1000 ms, because an
        // AnimatorSet duration applies to every child; the 1200 ms delay is kept.
        tv_lianjie_anim.setStartDelay(1200);
        tv_lianjie_anim.setDuration(300);


        int[] startDelays = new int[ICONCOUNT];

        startDelays[0] = 510 ;
        for (int i = 1; i < ICONCOUNT; i++) {
            startDelays[i] = startDelays[0] + i * 680;
        }

        // One fade-in and one fade-out holder are shared by all five icons.
        PropertyValuesHolder weight_ring_inner_animatorpvh0= PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder weight_ring_inner_animatorpvh1= PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

        ObjectAnimator weight_3_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_3,
                weight_ring_inner_animatorpvh0);
        final ValueAnimator weight_3_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_3,
                weight_ring_inner_animatorpvh1);


        ObjectAnimator weight_4_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_4,
                weight_ring_inner_animatorpvh0);
        final ObjectAnimator weight_4_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_4,
                weight_ring_inner_animatorpvh1);


        ObjectAnimator weight_5_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_5,
                weight_ring_inner_animatorpvh0);
        final ObjectAnimator weight_5_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_5,
                weight_ring_inner_animatorpvh1);


        ObjectAnimator weight_1_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_1,
                weight_ring_inner_animatorpvh0);
        final ObjectAnimator weight_1_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_1,
                weight_ring_inner_animatorpvh1);


        ObjectAnimator weight_2_alpha = ObjectAnimator.ofPropertyValuesHolder(weight_2,
                weight_ring_inner_animatorpvh0);
        final ObjectAnimator weight_2_noalpha = ObjectAnimator.ofPropertyValuesHolder(weight_2,
                weight_ring_inner_animatorpvh1);


        final long itemDuration = 150;
        // Degrees the scan line turns per millisecond: 360 / 2400 = 0.15.
        final float angle = 360f/2400;
        // Degrees the line turns during one fade-in: 0.15 x 150 = 22.5, so an icon that starts
        // 22.5 degrees early is fully shown as the line reaches it.
        final float angleStep = angle * itemDuration;

        weight_3_alpha.setDuration(itemDuration);
        // Delayed by exactly the fade-in time, so starting both together gives 150 ms in, then
        // 1360 ms out, 1510 ms in all, less than one 2400 ms turn.
        weight_3_noalpha.setStartDelay(itemDuration);
        weight_3_noalpha.setDuration(1360);

        weight_4_alpha.setDuration(itemDuration);
        weight_4_noalpha.setStartDelay(itemDuration);
        weight_4_noalpha.setDuration(1360);

        weight_5_alpha.setDuration(itemDuration);
        weight_5_noalpha.setStartDelay(itemDuration);
        weight_5_noalpha.setDuration(1360);

        weight_1_alpha.setDuration(itemDuration);
        weight_1_noalpha.setStartDelay(itemDuration);
        weight_1_noalpha.setDuration(1360);

        weight_2_alpha.setDuration(itemDuration);
        weight_2_noalpha.setStartDelay(itemDuration);
        weight_2_noalpha.setDuration(1360);





        // fade in the icon whose angle the scan line is about to reach
        rotation_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Current rotation in degrees, from 0 to 360.
                float p = (float) animation.getAnimatedValue();

                // Trigger window for the icon at 342 degrees: 342 - 22.5 - 3 = 316.5 up to 342.
                // The extra 3 degrees lets a frame that lands slightly late still catch the
                // window. The five windows are 72 degrees apart and only 25.5 wide, so at most one
                // matches and returning early skips the rest.
                if(p>=342f- angleStep - 3f&&p<=342f) {
                    // The fade-out animator counts as started through its delay until it ends, so
                    // each icon fires once per pass through its window and is free again by the
                    // next turn, since 1510 ms is under 2400 ms.
                    if(!weight_2_noalpha.isStarted()){

                        // The image is set only when a flash begins, so a list redrawn by
                        // getRandomImg takes effect at each icon's next flash.
                        weight_2.setImageResource(imgs[random.get(4)]);
                        weight_2_alpha.start();
                        weight_2_noalpha.start();
                    }
                    return;
                }

                // Same rule for 270 degrees, window 244.5 to 270, using slot 3 of random.
                if(p>=270f- angleStep - 3f&&p<=270f) {
                    if(!weight_1_noalpha.isStarted()){
                        weight_1.setImageResource(imgs[random.get(3)]);
                        weight_1_alpha.start();
                        weight_1_noalpha.start();
                    }
                    return;
                }

                if(p>=198f- angleStep - 3f&&p<=198f) {
                    if(!weight_5_noalpha.isStarted()){
                        weight_5.setImageResource(imgs[random.get(2)]);
                        weight_5_alpha.start();
                        weight_5_noalpha.start();
                    }
                    return;
                }

                if(p>=126f- angleStep - 3f&&p<=126f) {
                    if(!weight_4_noalpha.isStarted()){
                        weight_4.setImageResource(imgs[random.get(1)]);
                        weight_4_alpha.start();
                        weight_4_noalpha.start();
                    }
                    return;
                }

                // The icon at 54 degrees uses slot 0, window 28.5 to 54; it is the first one
                // reached after each restart at 0.
                if(p>=54f- angleStep - 3f&&p<=54f) {
                    if(!weight_3_noalpha.isStarted()){
                        weight_3.setImageResource(imgs[random.get(0)]);
                        weight_3_alpha.start();
                        weight_3_noalpha.start();
                    }
                    return;
                }


            }
        });

        rotation_anim.addListener(new Animator.AnimatorListener() {
            int start_time =0;
            int end_time = 0;
            @Override
            public void onAnimationStart(Animator animation) {
                start_time = (int) System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                end_time = (int) System.currentTimeMillis();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // With RESTART and infinite repeats this fires at every full turn, so each turn shows
            // a fresh set of icons.
            @Override
            public void onAnimationRepeat(Animator animation) {
                getRandomImg();
            }
        });



        // setDuration here overrides the durations of all five children; their start delays still
        // stagger them.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(tv_go_weight_endSet, iv_cheng_holder, tv_goodmorning_ofalpha,
                tv_goodmorning_ofalpha_content,tv_lianjie_anim);
        //总时长一秒
        animatorSet.setDuration(1000);

        // The set and the separately timed ring, scan fade and spin all start together; their
        // delays alone set the order.
        animatorSet.start();
        weight_ring_alpha.start();
        weight_saomiao_alpha.start();

        rotation_anim.start();

    }

    /**
     * Replaces the five indices in random with new ones that are distinct from each other and
     * differ from the last two of the previous list, the images last shown at 270 and 342 degrees.
     * Example: a previous list [3, 7, 1, 0, 5] rules out 0 and 5, so the new five come from 1, 2,
     * 3, 4, 6, 7 and 8.
     */
    public void getRandomImg(){
        // Returns quietly when called before initIcon has created the list.
        if(random==null){
            return;
        }

        Random r = new Random();
        ArrayList<Integer> temp = new ArrayList<>(ICONCOUNT);
        // Size of the old list; the reads below need at least two entries, which initIcon ensures
        // with its five seed values.
        int point = random.size();
        for(int i = 0;i<ICONCOUNT;i++){
            int ran = r.nextInt(imgs.length);
            // Redraws until the value is new to this draw and not one of the two previous tail
            // values; with nine images and at most six values excluded, a candidate always
            // remains.
            while (temp.contains(ran)||
                    random.get(point-1)==ran||
                    random.get(point-2)==ran){
                ran =  r.nextInt(imgs.length);
            }
            temp.add(ran);
        }
        // The list object is kept and refilled, not replaced.
        random.clear();
        random.addAll(temp);

    }

    /**
     * Returns every view touched by the scan to its pre-scan state. Animators are ended, not
     * cancelled, so none reaches onCancelListener and each jumps to its end values; the explicit
     * resets below then overwrite those end values.
     */
    public void resetSaomaoAnim(){
        // A non-null rotation_anim means scanInner has run, and scanInner assigns every animator
        // ended in this block.
        if(rotation_anim!=null) {
            rotation_anim.end();
            weight_ring_alpha.end();;
            weight_saomiao_alpha.end();;
            tv_lianjie_anim.end();;
            iv_cheng_holder.end();;
            tv_goodmorning_ofalpha.end();;
            tv_goodmorning_ofalpha_content.end();
            tv_go_weight_endSet.end();;

        }
        if(mGoWeightAnimSet!=null&&mGoWeightAnimSet.isStarted()){
            mGoWeightAnimSet.end();
        }

        // Ring, scan line and connecting text are hidden again, while the scale icon, arrow and
        // greetings are restored below.
        weight_ring_rl.setAlpha(0f);
        weight_saomiao.setAlpha(0f);
        tv_lianjie.setAlpha(0f);

        iv_cheng.setScaleX(1f);
        iv_cheng.setScaleY(1f);
        iv_cheng.setAlpha(1f);
        iv_cheng.setTranslationY(0f);

        iv_arrow.setTranslationY(0f);
        iv_arrow.setAlpha(1f);


        tv_goodmorning.setAlpha(1f);
        tv_goodmorning_content.setAlpha(1f);
    }
    final int endTime = 600;
    final int alphaEndTime = 200;
    private ObjectAnimator tv_go_weight_endSet;
    private ObjectAnimator iv_cheng_holder;
    private ObjectAnimator tv_goodmorning_ofalpha;
    private ObjectAnimator tv_goodmorning_ofalpha_content;
    private ObjectAnimator weight_ring_alpha;
    private Animator weight_saomiao_alpha;
    /**
     * Endless spin of the scan line; goWeight checks whether it is started and resetSaomaoAnim
     * whether it exists to tell if a scan has run.
     */
    private ValueAnimator rotation_anim;
    private Animator tv_lianjie_anim;
    final long startOffset = 500;
    final long translationTime = 1000;
    /**
     * Rebuilt on each startCircleAnim call; only the latest is kept for onDestory.
     */
    private Animator blueCycleAnimator;


    /**
     * Grows the blue circle from nothing to a size proportional to kg and fades weightLayout in
     * alongside it; the listener is told when the growth ends and must not be null.
     */
    public void startCircleAnim(int kg,int oneDurationKg,final onBlueCircleEndAnimListener listener) {
        // The cast applies to 2, so the division is done in float. Example: kg 45 and
        // oneDurationKg 60 give 2 x 45 / 60 = 1.5.
        float scale = (float) 2*kg/oneDurationKg;
        PropertyValuesHolder scalePvh0 = PropertyValuesHolder.ofFloat("scaleX", 0f, scale);
        PropertyValuesHolder scalePvh1 = PropertyValuesHolder.ofFloat("scaleY", 0f, scale);
        blueCycleAnimator = ObjectAnimator.ofPropertyValuesHolder(blueCycle,
                scalePvh0,scalePvh1);
        blueCycleAnimator.setDuration(circleStartTime);
        // Accelerating, so the circle starts slowly and finishes fast.
        blueCycleAnimator.setInterpolator(new AccelerateInterpolator());

        blueCycleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The caller is notified first; the circle is then made transparent while keeping
                // its final scale.
                listener.onBlueCircleAnimEnd();
                if(blueCycle!=null){
                    blueCycle.setAlpha(0f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });




        // weightLayout fades through 0.2 to full opacity over the same 300 ms, starting 75 ms (300
        // / 4) after the circle.
        Animator  animator =


        ObjectAnimator.ofFloat(weightLayout,

                "alpha",  0.0f, 0.2f, 1f);
        animator.setDuration(circleStartTime);
        animator.setStartDelay(circleStartTime/4);


        blueCycleAnimator.start();
        animator.start();
    }

    private ObjectAnimator weight_ring_animator;
    private ObjectAnimator weight_ring_inner_animator;
    private ObjectAnimator weight_kg_animator;
    private ObjectAnimator rl_saomiao_animator;
    private ObjectAnimator weight_saomiao_animator;
    private ObjectAnimator tv_lianjie_animator;
    private ObjectAnimator weight_kg_translationYanimator;
    private ObjectAnimator weightLayout_animator;
    private ObjectAnimator weight_close_animator;


    /**
     * Plays the result stage: the rings collapse, the scan and connecting text fade out, and the
     * chosen weight text grows in. When the scan container has faded (500 ms delay plus 600 ms), a
     * listener ends the spin and, unless heart_rate is -3, starts the text move and the remaining
     * fades. The end of that move calls onWeightAnimEnd.
     */
    public void weightSuccess(String text,int heart_rate,final boolean IsMatchData,final int abnormalflag){
        // Heart rate views are shown only for positive values; otherwise their visibility is left
        // as it was.
        if(heart_rate>0){
            heart_rate_txt.setVisibility(View.VISIBLE);
            heart_rate_value_txt.setVisibility(View.VISIBLE);


            heart_rate_value_txt.setText(heart_rate+"");
        }
        final int heartRate = heart_rate;
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The spin repeats forever, so it is ended here once the scan has faded out.
                if(rotation_anim!=null&&rotation_anim.isRunning()){
                    rotation_anim.end();
                }

                // By this time the move animator has been built further down in this method, so in
                // practice only a heart rate of -3 skips the move and the later fades.
                if(weight_kg_translationYanimator!=null && heartRate!= -3){

                    // Posted through a Handler on the calling thread's looper with no delay, so
                    // the move starts on a later pass of the message loop rather than inside this
                    // end callback.
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            weight_kg_translationYanimator.start();
                            // weightLayout fades and shrinks only for unmatched data whose
                            // abnormalflag is neither 4 nor 5; the shrink uses weightLayoutScale
                            // as built by the layout observer.
                            if(!IsMatchData && abnormalflag!=4 && abnormalflag!=5){
                                weightLayout_animator.start();
                                weightLayout.startAnimation(weightLayoutScale);
                            }
                            // The close button fades out in every case that reaches this point.
                            weight_close_animator.start();
                        }
                    }, 0);

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        // Picks whichever of the three weight views suits the text length; this same view is
        // grown, filled in and moved below.
        FontTextView show = getWeightShowedTextView(text);
        PropertyValuesHolder scalePvh0 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scalePvh1 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder scalePvh2 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // The text grows from zero size and fades in over one second.
        weight_kg_animator = ObjectAnimator.ofPropertyValuesHolder(show,
                scalePvh0,scalePvh1,scalePvh2);
        weight_kg_animator.setDuration(1000);

        PropertyValuesHolder weight_ring_animatorpvh0= PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder weight_ring_animatorpvh1= PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        weight_ring_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring,
                weight_ring_animatorpvh0,weight_ring_animatorpvh1);


        PropertyValuesHolder weight_ring_inner_animatorpvh0= PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder weight_ring_inner_animatorpvh1= PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        weight_ring_inner_animator = ObjectAnimator.ofPropertyValuesHolder(weight_ring_inner,
                weight_ring_inner_animatorpvh0,weight_ring_inner_animatorpvh1);
        // Both rings start after 250 ms; the inner one shrinks in 250 ms, the outer one in 500 ms.
        weight_ring_inner_animator.setDuration(250);
        weight_ring_animator.setDuration(500);
        weight_ring_inner_animator.setStartDelay(250);
        weight_ring_animator.setStartDelay(250);


        PropertyValuesHolder rl_saomiao_animatorpvh0= PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        rl_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(rl_saomiao,
                rl_saomiao_animatorpvh0);
        // Shares the fade-out holder and timing with rl_saomiao_animator, so the scan line and its
        // container vanish together.
        weight_saomiao_animator = ObjectAnimator.ofPropertyValuesHolder(weight_saomiao,
                rl_saomiao_animatorpvh0);
        rl_saomiao_animator.setDuration(600);
        rl_saomiao_animator.setStartDelay(500);
        weight_saomiao_animator.setDuration(600);
        weight_saomiao_animator.setStartDelay(500);



        // Only this animator carries the listener, so the move stage waits for the 1100 ms scan
        // fade-out.
        rl_saomiao_animator.addListener(animatorListener);

        PropertyValuesHolder tv_lianjie_animatorpvh0= PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        tv_lianjie_animator = ObjectAnimator.ofPropertyValuesHolder(tv_lianjie,
                tv_lianjie_animatorpvh0);
        tv_lianjie_animator.setDuration(125);
        tv_lianjie_animator.setStartDelay(250);



        PropertyValuesHolder weight_close_animatorpvh0= PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        weight_close_animator = ObjectAnimator.ofPropertyValuesHolder(weight_close,
                weight_close_animatorpvh0);
        weight_close_animator.setDuration(500);


        // Built here but started only from the listener; it waits 900 ms and then fades
        // weightLayout out in 200 ms.
        PropertyValuesHolder tv_lianjie_animatorpvh1= PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        weightLayout_animator = ObjectAnimator.ofPropertyValuesHolder(weightLayout,
                tv_lianjie_animatorpvh1);
        weightLayout_animator.setDuration(200);
        weightLayout_animator.setStartDelay(900);
        weightLayout_animator.setInterpolator(mInterpolator);


        show.setText(text);
        show.setVisibility(View.VISIBLE);
        if(heart_rate>0){
            weight_text.setVisibility(View.VISIBLE);
        }
        // The target position comes from kgMarginTop and kgMarginLeft stored on the application
        // object.
        ElneriaApplication application = AppUtil.getApp(context);

        int startMarginTop = application.kgMarginTop;
        // Below API 19 the status bar height from resources is added to the vertical target; from
        // API 19 on it is 0.
        int status = Build.VERSION.SDK_INT >= 19 ? 0 : context.getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        // translationY is an offset from the view's laid-out top, so moving by target minus getTop
        // puts the top at the target. Example: kgMarginTop 120 and getTop 400 give -280, moving
        // the text up 280 px.
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationY", 0, startMarginTop - show.getTop() + status);

        int startMarginLeft = application.kgMarginLeft;
        // Same for the left edge: kgMarginLeft 40 and getLeft 200 give -160.
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("translationX", 0, startMarginLeft - show.getLeft());

        weight_kg_translationYanimator = ObjectAnimator.ofPropertyValuesHolder(show, pvh2, pvh3);
        weight_kg_translationYanimator.setDuration(600);
        weight_kg_translationYanimator.setStartDelay(500);
        weight_kg_translationYanimator.setInterpolator(mInterpolator);

        // Reports to the constructor's listener with the flags passed to this call.
        weight_kg_translationYanimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                weightEndAnimListener.onWeightAnimEnd(IsMatchData,abnormalflag);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Exit and entry animations start together here; the move itself is started later by the
        // scan fade-out listener.
        weight_ring_inner_animator.start();
        weight_ring_animator.start();
        weight_kg_animator.start();
        rl_saomiao_animator.start();
        weight_saomiao_animator.start();
        tv_lianjie_animator.start();



    }
    /**
     * Shows the weight text at once, without the ring, scan and grow animations, and schedules the
     * move and fades 2000 ms later.
     */
    public void weightSuccess2(String text,int heart_rate,final boolean IsMatchData,final int abnormalflag){

        if(heart_rate>0){
            heart_rate_txt.setVisibility(View.VISIBLE);
            heart_rate_value_txt.setVisibility(View.VISIBLE);


            heart_rate_value_txt.setText(heart_rate+"");
        }
        final int heartRate = heart_rate;
        FontTextView show = getWeightShowedTextView(text);

            // This check reads the field before it is rebuilt further down, so the delayed task is
            // posted only when an earlier call already built a move animator; the task reads the
            // field when it runs and so starts the one built by this call. weightLayout_animator
            // and weight_close_animator are built only in weightSuccess, so this path uses the
            // ones an earlier weightSuccess call left.
            if(weight_kg_translationYanimator!=null && heartRate!= -3){

                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        weight_kg_translationYanimator.start();
                        if(!IsMatchData && abnormalflag!=4 && abnormalflag!=5){
                            weightLayout_animator.start();
                            weightLayout.startAnimation(weightLayoutScale);
                        }
                        weight_close_animator.start();
                    }
                }, 2000);

            }





        show.setText(text);
        show.setVisibility(View.VISIBLE);
        if(heart_rate>0){
            weight_text.setVisibility(View.VISIBLE);
        }
        ElneriaApplication application = AppUtil.getApp(context);

        int startMarginTop = application.kgMarginTop;
        int status = Build.VERSION.SDK_INT >= 19 ? 0 : context.getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationY", 0, startMarginTop - show.getTop() + status);

        int startMarginLeft = application.kgMarginLeft;
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("translationX", 0, startMarginLeft - show.getLeft());

        // Same move as in weightSuccess: 500 ms delay, 600 ms duration, ending at the stored
        // target.
        weight_kg_translationYanimator = ObjectAnimator.ofPropertyValuesHolder(show, pvh2, pvh3);
        weight_kg_translationYanimator.setDuration(600);
        weight_kg_translationYanimator.setStartDelay(500);
        weight_kg_translationYanimator.setInterpolator(mInterpolator);

        weight_kg_translationYanimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                weightEndAnimListener.onWeightAnimEnd(IsMatchData,abnormalflag);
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
     * Slide-in of the result layout, kept in a field for onDestory.
     */
    private ObjectAnimator layoutTranxAnim;
    /**
     * Switches from the scan layout to the result layout for a weight given as text and slides the
     * result in from the right.
     */
    public void weightSuccessForThirdparty(String ring_kg) {
        // Cancelling animatorSet stops the scan entry animations; the spin, started separately, is
        // not part of the set.
        if(animatorSet != null) {
            animatorSet.cancel();
        }
        weightLayout.setVisibility(View.GONE);
        weightSucceedLayout.setVisibility(View.VISIBLE);
        thirdPartyWeightText.setTextValue(ring_kg);
        // getWidth still returns the width from the last layout pass although weightLayout was
        // just set to GONE, so the result starts one layout width to the right and slides to 0
        // over 1000 ms.
        PropertyValuesHolder pvh0 = PropertyValuesHolder.ofFloat("translationX", weightLayout.getWidth(), 0);
        layoutTranxAnim = ObjectAnimator.ofPropertyValuesHolder(weightSucceedLayout, pvh0);
        layoutTranxAnim.setDuration(1000);
        layoutTranxAnim.setInterpolator(mInterpolator);
        layoutTranxAnim.start();
    }
    /**
     * Chooses the weight view whose current text has the same length as the new text, checking
     * weight_kg, then weight_kg_1, then weight_kg_2, so weight_kg wins ties; empty or null text
     * and lengths matching none fall back to weight_kg. Example: text 72.5 has length 4, and if
     * only weight_kg_1 currently holds four characters, weight_kg_1 is returned.
     */
    public FontTextView getWeightShowedTextView(String text){
        if(TextUtils.isEmpty(text)){
            return weight_kg;
        }
        if(text.length()==weight_kg.getText().length()){
            return  weight_kg;
        }
        if(text.length()==weight_kg_1.getText().length()){
            return  weight_kg_1;
        }
        if(text.length()==weight_kg_2.getText().length()){
            return  weight_kg_2;
        }
        return weight_kg;
    }

    /**
     * Hides all three weight views, whichever one was used last.
     */
    public void dismissWeight() {
        if(weight_kg!=null){
            weight_kg.setVisibility(View.GONE);
        }

        if(weight_kg_1!=null){
            weight_kg_1.setVisibility(View.GONE);
        }
        if(weight_kg_2!=null){
            weight_kg_2.setVisibility(View.GONE);
        }
    }
}
