/*
 * Shows a baby's growth trend charts for weight, length and head circumference as three tabs, with
 * zoom buttons per chart and a share action; BabyTrendPresenter draws each chart into its view.
 * onViewCreated loads the presenter data and the role, opens the weight tab and fills the share
 * card. Throttled click streams switch tabs, zoom the charts or start a share. The int field type
 * holds the open tab; it picks which chart a zoom call acts on and which tab a unit change
 * redraws. A role change event resets type to weight and waits until onResume to redraw.
 */
package com.elneria.baby.trend.mvp.view.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.jakewharton.rxbinding2.view.RxView;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.app.service.service.IJumpService;
import com.elneria.baby.trend.R;
import com.elneria.baby.trend.databinding.BabyTrendLayoutBinding;
import com.elneria.baby.trend.mvp.contract.BabyTrendContract;
import com.elneria.baby.trend.mvp.presenter.BabyTrendPresenter;
import com.elneria.baby.trend.utils.BabyShareThread;
import com.elneria.common.base.BaseMvpFragment;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.widget.FontTextView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this fragment under this path so ARouter can look it up and create it.
 */
@Route(path = "/babytrend/BabyTrendFragment")
public class BabyTrendFragment extends BaseMvpFragment<BabyTrendLayoutBinding, BabyTrendPresenter> implements BabyTrendContract.View {
    //体重-1，身长-2，头围-3
    private int type = 1;
    /**
     * Read from the "show_back" argument in initData; only true shows and wires the title back
     * button.
     */
    private boolean showBack;
    /**
     * A new instance is made on every initShare call, and the share click handler uses it, so
     * initShare must run before a share click.
     */
    BabyShareThread shareThread;
    /**
     * Cached so createPresenter hands back the same presenter on every call; the rest of the
     * fragment reads it directly.
     */
    private BabyTrendPresenter mBabyTrendPresenter;

    /**
     * Set by BabyTrendFragment$$ARouter$$Autowired.inject from the route
     * "/app/AppMainServiceImpl".
     */
    @Autowired
    IAppMainService appMainService;
    /**
     * Set by the generated injector; the share callback uses it to open the image share screen
     * with the saved image path.
     */
    @Autowired
    IJumpService jumpService;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected BabyTrendPresenter createPresenter() {
        // Creates the presenter only on the first call and returns the same one after that.
        if (mBabyTrendPresenter == null) {
            mBabyTrendPresenter = new BabyTrendPresenter(getActivity());
        }
        return mBabyTrendPresenter;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // Subscribes every tab, zoom and share click stream once, while the view is being set up.
        clickBabyTrendTabItem();
    }

   /**
    * Role shown on the share card (avatar, sex, name). It is loaded in onViewCreated and loaded
    * again on a role_change event.
    */
   RoleEntity mRoleEntity;
    /**
     * Set by a role_change event and cleared in onResume, which redraws the weight tab and the
     * share card once per change.
     */
    private boolean isRoleChange;

    @Override
    protected void initData() {
        // When the flag is false, the back button is left as the layout defines it.
        showBack = getArguments().getBoolean("show_back");
        if (showBack) {
            mViewBinding.titleLeft.setVisibility(View.VISIBLE);
            mViewBinding.titleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected BabyTrendLayoutBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return BabyTrendLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must load its data before getRoleData and before the first chart is drawn;
        // mRoleEntity must be set before initShare reads it.
        mBabyTrendPresenter.initData();
        mRoleEntity = mBabyTrendPresenter.getRoleData();
        // Passes true only for this first draw, and again after a role change in onResume; tab
        // switches and unit changes pass false.
        selectWeight(true);
        initShare();
    }

    private void clickBabyTrendTabItem() {

        //点击选择体重
        RxView.clicks(mViewBinding.rlWeight)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // A click on the tab that is already open does nothing; only a real switch
                        // updates type and redraws.
                        if (type != 1) {
                            type = 1;
                            // The returned role is not stored here, so mRoleEntity stays as it
                            // was.
                            mBabyTrendPresenter.getRoleData();
                            selectWeight(false);
                        }
                    }
                });

        //点击选择身高
        RxView.clicks(mViewBinding.rlLength)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (type != 2) {
                            type = 2;
                            mBabyTrendPresenter.getRoleData();
                            selectLength();
                        }
                    }
                });

        //点击选择头围
        RxView.clicks(mViewBinding.rlHead)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (type != 3) {
                            type = 3;
                            mBabyTrendPresenter.getRoleData();
                            selectHead();
                        }
                    }
                });
        //体重缩小
        RxView.clicks(mViewBinding.weightZoomOut)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (mBabyTrendPresenter != null) {
                            // The presenter zooms the chart of the current type and reports
                            // whether the zoom limit has been reached. The button that hit the
                            // limit is disabled, and the opposite button is enabled again so the
                            // user can zoom back.
                            boolean isMinValue = mBabyTrendPresenter.zoomOut(type, false);
                            mViewBinding.weightZoomOut.setEnabled(!isMinValue);
                            mViewBinding.weightZoomIn.setEnabled(true);
                        }
                    }
                });
        //体重 放大
        RxView.clicks(mViewBinding.weightZoomIn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (mBabyTrendPresenter != null) {
                            // Mirror of zoom-out: a true result disables zoom-in and zoom-out is
                            // enabled again.
                            boolean isMaxValue = mBabyTrendPresenter.zoomIn(type, -1);
                            mViewBinding.weightZoomIn.setEnabled(!isMaxValue);
                            mViewBinding.weightZoomOut.setEnabled(true);
                        }
                    }
                });

        // 身高缩小
        RxView.clicks(mViewBinding.lengthZoomOut)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (mBabyTrendPresenter != null) {
                            // Same limit handling as the weight buttons; the chart is still chosen
                            // by type, not by which button row was tapped.
                            boolean isMinValue = mBabyTrendPresenter.zoomOut(type, false);
                            mViewBinding.lengthZoomOut.setEnabled(!isMinValue);
                            mViewBinding.lengthZoomIn.setEnabled(true);
                        }
                    }
                });
        //身高 放大
        RxView.clicks(mViewBinding.lengthZoomIn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (mBabyTrendPresenter != null) {
                            boolean isMaxValue = mBabyTrendPresenter.zoomIn(type, -1);
                            mViewBinding.lengthZoomIn.setEnabled(!isMaxValue);
                            mViewBinding.lengthZoomOut.setEnabled(true);
                        }
                    }
                });

        // 头围 缩小
        RxView.clicks(mViewBinding.headZoomOut)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (mBabyTrendPresenter != null) {
                            // Head circumference zoom follows the same rule: disable on the limit,
                            // re-enable the opposite button.
                            boolean isMinValue = mBabyTrendPresenter.zoomOut(type, false);
                            mViewBinding.headZoomOut.setEnabled(!isMinValue);
                            mViewBinding.headZoomIn.setEnabled(true);
                        }
                    }
                });

        //头围 放大
        RxView.clicks(mViewBinding.headZoomIn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        if (mBabyTrendPresenter != null) {
                            boolean isMaxValue = mBabyTrendPresenter.zoomIn(type, -1);
                            mViewBinding.headZoomIn.setEnabled(!isMaxValue);
                            mViewBinding.headZoomOut.setEnabled(true);
                        }
                    }
                });
        // 分享
        RxView.clicks(mViewBinding.titleShare)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) {
                        // The loading dialog stays up until the jump callback hides it after the
                        // share screen is opened.
                        mBabyTrendPresenter.getView().showLoadingDialog();
                        // Renders the chart layout together with the share header and footer views
                        // into an image; the callback then receives the image path.
                        shareThread.share(mViewBinding.babyWeightGlobalLayout, mViewBinding.shareTop, mViewBinding.shareBottom);
                        // The callback is set again on every share click, after share has already
                        // started.
                        shareThread.setJumpCallBack(new BabyShareThread.JumpCallBack() {
                            @Override
                            public void onJump(String path) {
                                jumpService.jumpToShareToImageAct(getActivity(), path);
                                mBabyTrendPresenter.getView().hideLoadingDialog();
                            }
                        });
                    }
                });
    }

    @Override
    public void initShare() {
        // Rebuilds the share card from mRoleEntity, which must be non-null here.
        shareThread = new BabyShareThread(getActivity());
        shareThread.initBabyHeadImage(getActivity(), mViewBinding.shareHeadimg, mRoleEntity.getHead_portrait_url(), mRoleEntity.getSex());
        // When remote_user_id is positive the remark name is shown; otherwise the role's own name
        // is shown.
        mViewBinding.shareName.setText(mRoleEntity.getRemote_user_id() > 0 ? mRoleEntity.getRemark_name() : mRoleEntity.getName());
        // Stamps the card with the current time in month, day, hour and minute format.
        mViewBinding.shareTime.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
        mViewBinding.tvShare.setText(getResources().getString(R.string.Babytrend_trend_trend_title));
    }

    @Override
    public void selectTab(FontTextView text, View rl, ImageView iv, int ivIconId) {
        text.setVisibility(View.VISIBLE);
        text.setmTypeface(getString(R.string.din_bold));
        text.setTextColor(Color.parseColor("#474747"));
        iv.setImageResource(ivIconId);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.qb_px_200);
        rl.setLayoutParams(params);
        rl.setBackground(getResources().getDrawable(R.drawable.bg_white_shape));
    }


    @Override
    public void unSelectTab(FontTextView text, View rl, ImageView iv, int ivIconId) {
        iv.setImageResource(ivIconId);
        text.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.qb_px_50);
        rl.setLayoutParams(params);
        rl.setBackground(null);
    }


    /**
     * Builds the source caption text1 + text2, where only text2 is styled and clickable. The span
     * range runs from text1.length() to the total length. For example, if text1 has 6 characters
     * and text2 has 4, the spans cover 6 to 10.
     */
    private SpannableStringBuilder updateTextStyle() {
        String text1 = getResources().getString(R.string.Babytrend_trend_trend_source);
        String text2 = getResources().getString(R.string.Babytrend_trend_trend_sourcewho);
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(text1 + text2);
        // Turns off the underline in the draw state so the link shows no underline.
        UnderlineSpan mUnderlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // 下面这段代码可以去掉下划线
                ds.setUnderlineText(false);
            }
        };
        int mStart = text1.length();
        int mEnd = (text1 + text2).length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("https://www.who.int/toolkits/child-growth-standards/standards");
                intent.setData(uri);
                // If no activity can open the first web page, the catch block adds the browsable
                // category and opens the shop link from the string resource instead.
                try {
                    //打开WHO生长标准页面
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    //打开失败时改为打开商城链接
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(getString(R.string.elneria_shop)));
                    startActivity(intent);
                }
            }
        };
        // With INCLUSIVE at the end, text appended after text2 would also become clickable; the
        // colour span is exclusive and would not grow.
        mSpannableStringBuilder.setSpan(clickableSpan, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(mUnderlineSpan, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9BB1")), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableStringBuilder;
    }

    @Override
    public void selectWeight(boolean initPager) {
        mViewBinding.weightView.setVisibility(View.VISIBLE);
        mViewBinding.lengthView.setVisibility(View.GONE);
        mViewBinding.headView.setVisibility(View.GONE);
        unSelectTab(mViewBinding.lengthText, mViewBinding.rlLength, mViewBinding.ivLength, R.drawable.baby_length_unselect);
        unSelectTab(mViewBinding.headText, mViewBinding.rlHead, mViewBinding.ivHead, R.drawable.baby_head_unselect);
        selectTab(mViewBinding.weightText, mViewBinding.rlWeight, mViewBinding.ivWeight, R.drawable.baby_weight_select);
        mViewBinding.explainTitle.setText(getResources().getString(R.string.Babytrend_trend_trend_weightage));
        boolean hasWeightData = mBabyTrendPresenter.initWeightLines(mViewBinding.weightChart, initPager);
        if (hasWeightData) {
            mViewBinding.explainContent.setText(updateTextStyle());
            // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
            // source link would not react.
            mViewBinding.explainContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mViewBinding.explainContent.setText(getResources().getString(R.string.Babytrend_trend_trend_nodata));
        }
        mViewBinding.iconNoData.setVisibility(hasWeightData ? View.GONE : View.VISIBLE);
        mViewBinding.weightZoomOut.setEnabled(true);
        mViewBinding.weightZoomIn.setEnabled(true);
    }

    @Override
    public void selectLength() {
        mViewBinding.weightView.setVisibility(View.GONE);
        mViewBinding.lengthView.setVisibility(View.VISIBLE);
        mViewBinding.headView.setVisibility(View.GONE);
        selectTab(mViewBinding.lengthText, mViewBinding.rlLength, mViewBinding.ivLength, R.drawable.baby_length_select);
        unSelectTab(mViewBinding.headText, mViewBinding.rlHead, mViewBinding.ivHead, R.drawable.baby_head_unselect);
        unSelectTab(mViewBinding.weightText, mViewBinding.rlWeight, mViewBinding.ivWeight, R.drawable.baby_weight_unselect);
        mViewBinding.explainTitle.setText(getResources().getString(R.string.Babytrend_trend_trend_lengthage));
        // Unlike the weight chart, the length and head charts take no initPager flag.
        boolean hasLengthData = mBabyTrendPresenter.initLengthLines(mViewBinding.lengthChart);
        if (hasLengthData) {
            mViewBinding.explainContent.setText(updateTextStyle());
            mViewBinding.explainContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mViewBinding.explainContent.setText(getResources().getString(R.string.Babytrend_trend_trend_nodata));
        }
        mViewBinding.iconNoData.setVisibility(hasLengthData ? View.GONE : View.VISIBLE);
        mViewBinding.lengthZoomOut.setEnabled(true);
        mViewBinding.lengthZoomIn.setEnabled(true);
    }

    @Override
    public void selectHead() {
        mViewBinding.weightView.setVisibility(View.GONE);
        mViewBinding.lengthView.setVisibility(View.GONE);
        mViewBinding.headView.setVisibility(View.VISIBLE);
        unSelectTab(mViewBinding.lengthText, mViewBinding.rlLength, mViewBinding.ivLength, R.drawable.baby_length_unselect);
        selectTab(mViewBinding.headText, mViewBinding.rlHead, mViewBinding.ivHead, R.drawable.baby_head_select);
        unSelectTab(mViewBinding.weightText, mViewBinding.rlWeight, mViewBinding.ivWeight, R.drawable.baby_weight_unselect);
        mViewBinding.explainTitle.setText(getResources().getString(R.string.Babytrend_trend_trend_headage));
        boolean hasHeadData = mBabyTrendPresenter.initHeadCircLines(mViewBinding.headChart);
        if (hasHeadData) {
            mViewBinding.explainContent.setText(updateTextStyle());
            mViewBinding.explainContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mViewBinding.explainContent.setText(getResources().getString(R.string.Babytrend_trend_trend_nodata));
        }
        mViewBinding.iconNoData.setVisibility(hasHeadData ? View.GONE : View.VISIBLE);
        mViewBinding.headZoomOut.setEnabled(true);
        mViewBinding.headZoomIn.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        switch (event.getAction()) {
            case "role_change":
                // Only records the change and resets type to weight; the views are redrawn in
                // onResume, not here.
                isRoleChange = true;
                mRoleEntity = mBabyTrendPresenter.getRoleData();
                type = 1;
                break;
            case "role_unit_change":
                // Redraws the open tab so the chart picks up the new unit; any type other than 1
                // or 2 is treated as head circumference.
                if (type == 1) {
                    selectWeight(false);
                } else if (type == 2) {
                    selectLength();
                } else {
                    selectHead();
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws at most once per role change: the flag is cleared first, then the weight tab and
        // the share card are rebuilt for the new role.
        if (isRoleChange) {
            isRoleChange = false;
            selectWeight(true);
            initShare();
        }
    }
}
