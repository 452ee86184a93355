/*
 * Shows a baby's growth analysis for a window of months since birth, with an empty state for no
 * data or network errors, and a shareable image of the result. When the view is created, the
 * presenter loads the current role, selectDefoutTime derives a default window from the baby's age,
 * and the presenter is asked for data. The presenter answers through showBabyAnalyzeDatas,
 * showBabyNoDatas or netWorkError. The time label and its arrow open a month picker whose choice
 * goes through selectTime, and a role_change event repeats the default path. The window is kept
 * both as months and as epoch seconds, which retry reuses.
 */
package com.elneria.baby.trend.mvp.view.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.jakewharton.rxbinding2.view.RxView;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.app.service.service.IJumpService;
import com.elneria.baby.trend.R;
import com.elneria.baby.trend.databinding.BabyAnalyzeLayoutBinding;
import com.elneria.baby.trend.mvp.contract.BabyAnalyzeContract;
import com.elneria.baby.trend.mvp.presenter.BabyAnalyzePresenter;
import com.elneria.baby.trend.mvp.view.adapter.BabyAnalyzeAdapter;
import com.elneria.baby.trend.mvp.view.adapter.BabyAnalyzeExplainAdapter;
import com.elneria.baby.trend.utils.BabyShareThread;
import com.elneria.baby.trend.utils.LocalDateUtils;
import com.elneria.baby.trend.utils.LocalJsonAnalyzeUtil;
import com.elneria.baby.trend.utils.PopupWindowUtils;
import com.elneria.baby.trend.widget.chart.pk_module.PKDataModule;
import com.elneria.common.base.BaseMvpFragment;
import com.elneria.common.bean.BabyAnalyzeEntity;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.date.DateFormatUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.functions.Consumer;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path so other modules can open the fragment by path rather than by
 * class.
 */
@Route(path = "/babyanalyze/BabyAnalyzeFragment")
public class BabyAnalyzeFragment extends BaseMvpFragment<BabyAnalyzeLayoutBinding, BabyAnalyzePresenter> implements BabyAnalyzeContract.View {
    private boolean showBack;
    /**
     * Text of the time-window label; selectDefoutTime and selectTime rebuild it each time the
     * window changes.
     */
    private String title = "";
    private BabyAnalyzePresenter mBabyAnalyzePresenter;
    private RoleEntity mCurrentRole;
    /**
     * Current window as whole months since birth; it prefills the month picker and is handed to
     * the analyze adapter.
     */
    private int startMonth;
    private int endMonth;
    /**
     * The same window as epoch seconds, taken at the start of the day in the system zone; these
     * values go to the presenter and are reused unchanged by the retry button.
     */
    private int starTime;
    private int endTime;
    /**
     * Created in initShare; the share click handler dereferences it, so it must be set before the
     * share button can be pressed.
     */
    private BabyShareThread shareThread;
    private BabyAnalyzeAdapter mBabyAnalyzeAdapter;
    private BabyAnalyzeExplainAdapter mBabyAnalyzeExplainAdapter;
    private BabyAnalyzeEntity babyAnalyzeEntity;
    /**
     * Set by the generated injector through ARouter using the same path as the annotation name.
     */
    @Autowired(name = "/app/AppMainServiceImpl")
    IAppMainService appMainService;
    @Autowired(name = "/app/JumpServiceImpl")
    IJumpService jumpService;

    @Override
    protected void initData() {
        // getArguments() must be non-null here; a missing "show_back" key reads as false, leaving
        // the back button at its layout visibility.
        showBack = getArguments().getBoolean("show_back");
        if (showBack) {
            mViewBinding.titleLeft.setVisibility(View.VISIBLE);
            mViewBinding.titleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes the whole host activity rather than popping this fragment.
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The role must be loaded before it is read, and selectDefoutTime does nothing while
        // mCurrentRole is null; mBabyAnalyzePresenter is only assigned in createPresenter, so that
        // must have run first.
        mBabyAnalyzePresenter.initData();
        mCurrentRole = mBabyAnalyzePresenter.getRoleData();
        selectDefoutTime();
    }

    @Override
    protected BabyAnalyzePresenter createPresenter() {
        // Lazily created so repeated calls hand back the same presenter instance.
        if (mBabyAnalyzePresenter == null) {
            mBabyAnalyzePresenter = new BabyAnalyzePresenter(getActivity());
        }
        return mBabyAnalyzePresenter;

    }

    @Override
    protected int getLayoutId() {
        // No layout id is used; the view comes from the binding returned by getViewBinding.
        return 0;
    }

    @Override
    protected BabyAnalyzeLayoutBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return BabyAnalyzeLayoutBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView(View view) {
        // All click streams are wired once here and stay bound until ON_DESTROY.
        clickBabyTrendTabItem();
    }

    @Override
    public void initShare() {
        mViewBinding.titleShare.setVisibility(View.VISIBLE);
        shareThread = new BabyShareThread(getActivity());
        // Needs mCurrentRole non-null; it fills the header that is captured in the shared image.
        shareThread.initBabyHeadImage(getActivity(), mViewBinding.shareHeadimg, mCurrentRole.getHead_portrait_url(), mCurrentRole.getSex());
        // A role with a positive remote_user_id shows its remark name, otherwise its own name.
        mViewBinding.shareName.setText(mCurrentRole.getRemote_user_id() > 0 ? mCurrentRole.getRemark_name() : mCurrentRole.getName());
        // Stamps the share header with the current time, for example "3月5日 14:07".
        mViewBinding.shareTime.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
        mViewBinding.tvShare.setText(R.string.Scale_analysis_share_title);
    }

    @Override
    public void showBabyAnalyzeDatas(BabyAnalyzeEntity babyAnalyzeEntity) {
        // Runs before the null check below, so the share header is rebuilt even when the entity is
        // null.
        initShare();
        this.babyAnalyzeEntity = babyAnalyzeEntity;
        // Switches from the empty state to the content views and share controls.
        mViewBinding.svWeight.setVisibility(View.VISIBLE);
        mViewBinding.babyEmptyLayout.setVisibility(View.GONE);
        mViewBinding.titleShare.setVisibility(View.VISIBLE);
        mViewBinding.shareBottomTopLayout.setVisibility(View.VISIBLE);
        if (babyAnalyzeEntity != null) {
            mViewBinding.explainTitle.setText(babyAnalyzeEntity.getTitle());
            // The explain adapter is built once with the first content list. Later calls hand the
            // new content and role to a fresh adapter on the same list.
            if (mBabyAnalyzeExplainAdapter == null) {
                mBabyAnalyzeExplainAdapter = new BabyAnalyzeExplainAdapter(R.layout.baby_analyze_explain_item_layout, babyAnalyzeEntity.getContent(), mCurrentRole);
                mViewBinding.explainRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                mViewBinding.explainRv.setNestedScrollingEnabled(false);
                mViewBinding.explainRv.setAdapter(mBabyAnalyzeExplainAdapter);
            } else {
                mBabyAnalyzeExplainAdapter = new BabyAnalyzeExplainAdapter(R.layout.baby_analyze_explain_item_layout, babyAnalyzeEntity.getContent(), mCurrentRole);
                mViewBinding.explainRv.setAdapter(mBabyAnalyzeExplainAdapter);
            }
            // Sex 0 loads the girl reference data and 1 the boy data; any other value passes null
            // to the adapter.
            PKDataModule pkDataModule = null;
            if (mCurrentRole.getSex() == 0) {
                pkDataModule = LocalJsonAnalyzeUtil.JsonToObject(getContext(), "girl_data.json", PKDataModule.class);
            } else if (mCurrentRole.getSex() == 1) {
                pkDataModule = LocalJsonAnalyzeUtil.JsonToObject(getContext(), "boy_data.json", PKDataModule.class);
            }
            // The analyze adapter is rebuilt on every result and given the current month window,
            // so the list reflects the window that was requested.
            mBabyAnalyzeAdapter = new BabyAnalyzeAdapter(R.layout.baby_analyze_item_layout, babyAnalyzeEntity.getAnalyzeItems(), mCurrentRole, pkDataModule);
            mBabyAnalyzeAdapter.setMonth(startMonth, endMonth);
            mViewBinding.analyzeRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mViewBinding.analyzeRv.setNestedScrollingEnabled(false);
            mViewBinding.analyzeRv.setAdapter(mBabyAnalyzeAdapter);
        }

    }

    @Override
    public void showBabyNoDatas(String msg) {
        // Empty state for "no data": hides content and share, shows the message, and keeps retry
        // hidden.
        mViewBinding.titleShare.setVisibility(View.GONE);
        mViewBinding.svWeight.setVisibility(View.GONE);
        mViewBinding.babyEmptyLayout.setVisibility(View.VISIBLE);
        mViewBinding.emptyImg.setImageDrawable(geContext().getDrawable(R.drawable.no_datas));
        mViewBinding.emptyText.setText(msg);
        mViewBinding.tryAgain.setVisibility(View.GONE);
    }

    @Override
    public void netWorkError() {
        // Network-error state with a fixed message; retry is shown and reruns the last
        // starTime/endTime.
        mViewBinding.titleShare.setVisibility(View.GONE);
        mViewBinding.svWeight.setVisibility(View.GONE);
        mViewBinding.babyEmptyLayout.setVisibility(View.VISIBLE);
        mViewBinding.emptyImg.setImageDrawable(geContext().getDrawable(R.drawable.no_network));
        mViewBinding.emptyText.setText(geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_neterror));
        mViewBinding.tryAgain.setVisibility(View.VISIBLE);
        mViewBinding.tryAgain.setText(geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_retry));
    }

    @Override
    public void netWorkError(int scene, String error) {
        // Same as netWorkError() except the message comes from the caller's error text.
        mViewBinding.titleShare.setVisibility(View.GONE);
        mViewBinding.svWeight.setVisibility(View.GONE);
        mViewBinding.babyEmptyLayout.setVisibility(View.VISIBLE);
        mViewBinding.emptyImg.setImageDrawable(geContext().getDrawable(R.drawable.no_network));
        mViewBinding.emptyText.setText(error);
        mViewBinding.tryAgain.setVisibility(View.VISIBLE);
        mViewBinding.tryAgain.setText(geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_retry));
    }

    @Override
    public boolean useEventBus() {
        // Opts in to EventBus delivery, which onMessageEvent depends on for role changes.
        return true;
    }

    /**
     * 宝宝分析展示点击
     */
    private void clickBabyTrendTabItem() {
        // throttleFirst lets the first click through and drops further clicks within 300 ms;
        // AutoDispose ends the subscription at ON_DESTROY.
        RxView.clicks(mViewBinding.titleShare)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))//防止内存泄漏，绑定生命周期
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The loading dialog is hidden only in onJump, when the share thread
                        // reports the cached image path and the share screen is opened with it.
                        mBabyAnalyzePresenter.getView().showLoadingDialog();
                        shareThread.share(mViewBinding.llRoot, mViewBinding.shareTop, mViewBinding.shareBottom);
                        shareThread.setJumpCallBack(new BabyShareThread.JumpCallBack() {
                            @Override
                            public void onJump(String cachePath) {
                                jumpService.jumpToShareToImageAct(getActivity(), cachePath);
                                mBabyAnalyzePresenter.getView().hideLoadingDialog();
                            }
                        });
                    }
                });

        RxView.clicks(mViewBinding.tryAgain)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))//防止内存泄漏，绑定生命周期
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Retry reuses the stored window in seconds and passes true, while window
                        // selections pass false.
                        if (mBabyAnalyzePresenter != null)
                            mBabyAnalyzePresenter.getBabyAnalyzeDatas(starTime, endTime, true);
                    }
                });
        // The label and the arrow below open the same picker, prefilled with the current window;
        // the chosen months go to selectTime.
        RxView.clicks(mViewBinding.tvAnalyzeTimeLine)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))//防止内存泄漏，绑定生命周期
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PopupWindowUtils popupWindowUtils = new PopupWindowUtils(geContext());

                        popupWindowUtils.getSelectDatePopupWindow(startMonth, endMonth, new PopupWindowUtils.OnMonthSelect() {
                            @Override
                            public void selectMonth(int startMonth, int endMonth) {
                                selectTime(startMonth, endMonth);
                            }
                        });
                    }
                });

        // Same handler as the label above, bound to the arrow view.
        RxView.clicks(mViewBinding.tvAnalyzeTimeLineArrow)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))//防止内存泄漏，绑定生命周期
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PopupWindowUtils popupWindowUtils = new PopupWindowUtils(geContext());
                        popupWindowUtils.getSelectDatePopupWindow(startMonth, endMonth, new PopupWindowUtils.OnMonthSelect() {
                            @Override
                            public void selectMonth(int startMonth, int endMonth) {
                                selectTime(startMonth, endMonth);
                            }
                        });
                    }
                });
    }


    /**
     * Picks the default window from the baby's age: month from spacingTime chooses the branch, and
     * spacingMonths supplies the bound in two of them. Up to 3 gives 0–3 months from birth, up to
     * 12 gives 0 to spacingMonths, under 24 gives the latest 12 months, and anything larger gives
     * a fixed 12–24.
     */
    private void selectDefoutTime() {
        if (mCurrentRole != null) {
            String birthday = mCurrentRole.getBirthday();
            long dateStringToLong = LocalDateUtils.getDateStringToLong("yyyyMMdd", birthday);
            long currentTimeMillis = System.currentTimeMillis();
            int month = LocalDateUtils.spacingTime(dateStringToLong, currentTimeMillis);
            // Clears the window to the baby's age of zero months and blanks the label before
            // showing the no-data state.
            if (month <= 0) {
                // starTime and endTime keep their previous values here, and no data request is
                // sent.
                startMonth = 0;
                endMonth = 0;
                title = "";
                mViewBinding.tvAnalyzeTimeLine.setText(title);
                showBabyNoDatas(geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_nodata));
                return;
            } else if (month <= 3) {
                startMonth = 0;
                endMonth = 3;
                // Birthday milliseconds divided by 1000 give epoch seconds for the start of the
                // window.
                starTime = (int) (dateStringToLong / 1000L);
                LocalDate afterMonth = LocalDateUtils.getAfterMonth(birthday, 3, "yyyyMMdd");
                LocalDate localDate = LocalDate.from(afterMonth);
                // The end is the start of the day, in the system zone, of birthday plus 3 months,
                // in seconds.
                endTime = (int) (localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000L);
                title = geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_birth) + "-" + 3 + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths);
            } else if (month <= 12) {
                startMonth = 0;
                starTime = (int) (dateStringToLong / 1000L);
                endMonth = LocalDateUtils.spacingMonths(dateStringToLong, currentTimeMillis);
                LocalDate afterMonth = LocalDateUtils.getAfterMonth(birthday, endMonth, "yyyyMMdd");
                LocalDate localDate = LocalDate.from(afterMonth);
                endTime = (int) (localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000L);
                title = geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_birth) + "-" + endMonth + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths);

            } else if (month < 24) {
                // Example: if spacingMonths returns 18, the window is 6–18 months, starting at
                // birthday plus 6 months and ending at birthday plus 18.
                int monthItme = LocalDateUtils.spacingMonths(dateStringToLong, currentTimeMillis);
                startMonth = monthItme - 12;
                LocalDate afterMonth = LocalDateUtils.getAfterMonth(birthday, startMonth, "yyyyMMdd");
                LocalDate afterMonth2 = LocalDateUtils.getAfterMonth(birthday, monthItme, "yyyyMMdd");
                LocalDate localDate = LocalDate.from(afterMonth);
                starTime = (int) (localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000L);
                LocalDate localDate2 = LocalDate.from(afterMonth2);
                endTime = (int) (localDate2.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000L);
                title = startMonth + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths) + "-" + monthItme + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths);
                endMonth = monthItme;
            } else {
                // From 24 months on the window stays at 12–24 rather than following the latest
                // year.
                startMonth = 12;
                endMonth = 24;
                LocalDate afterMonth = LocalDateUtils.getAfterMonth(birthday, startMonth, "yyyyMMdd");
                LocalDate afterMonth2 = LocalDateUtils.getAfterMonth(birthday, endMonth, "yyyyMMdd");
                LocalDate localDate = LocalDate.from(afterMonth);
                starTime = (int) (localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000L);
                LocalDate localDate2 = LocalDate.from(afterMonth2);
                endTime = (int) (localDate2.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000L);
                title = 12 + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths) + "-" + 24 + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths);
            }
            // Shows the label, requests data for the new window and scrolls the content back to
            // the top.
            mViewBinding.tvAnalyzeTimeLine.setText(title);
            mBabyAnalyzePresenter.getBabyAnalyzeDatas(starTime, endTime, false);
            mViewBinding.svWeight.smoothScrollTo(0, 0);
        }

    }

    /**
     * Converts picker months into epoch seconds at the start of the day after adding them to the
     * birthday, then rebuilds the label and requests data. Example: selectTime(6, 12) yields the
     * label "6" + months + "-12" + months.
     */
    private void selectTime(int startMonth, int endMonth) {
        if (mCurrentRole != null) {

            String birthday = mCurrentRole.getBirthday();
            LocalDate afterMonth = LocalDateUtils.getAfterMonth(birthday, startMonth, "yyyyMMdd");
            LocalDate afterMonth2 = LocalDateUtils.getAfterMonth(birthday, endMonth, "yyyyMMdd");
            LocalDate localDate = LocalDate.from(afterMonth);
            starTime = (int) (localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000L);
            LocalDate localDate2 = LocalDate.from(afterMonth2);
            endTime = (int) (localDate2.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000L);

            // Start 0 is labelled with the birth string, and start 1 uses the singular month
            // string for its first part.
            if (startMonth == 0) {
                title = geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_birth) + "-" + endMonth + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths);
            } else if (startMonth == 1) {
                title = startMonth + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonth) + "-" + endMonth + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths);
            } else {
                title = startMonth + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths) + "-" + endMonth + geContext().getResources().getString(R.string.Babyanalyze_analyze_analyze_smonths);
            }
            // The parameters shadow the fields, so the fields are only updated here; the next
            // picker opens with these values.
            this.startMonth = startMonth;
            this.endMonth = endMonth;
            mViewBinding.tvAnalyzeTimeLine.setText(title);
            mBabyAnalyzePresenter.getBabyAnalyzeDatas(starTime, endTime, false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // Only "role_change" is handled: the role is reloaded and the default window recomputed.
        // Other actions are ignored, and a null action throws NullPointerException in the string
        // switch.
        switch (event.getAction()) {
            case "role_change":
                mCurrentRole = mBabyAnalyzePresenter.getRoleData();
                selectDefoutTime();
                break;
        }
    }

}
