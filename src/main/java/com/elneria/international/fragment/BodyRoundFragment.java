/*
 * Shows body girth trends for the current role, one tab for each of twelve measurements.
 * onCreateView builds the trend models and the tab strip, then calls initData, which reads the
 * date range from the parent BodyTrendFragment. If a per-role SharedPreferences flag says the data
 * is not yet downloaded, initData starts twelve downloads and the download callbacks call it again
 * once every kind has succeeded. Otherwise it has BodyGroudModel draw into the container and
 * selects the tab for the last viewed type. While that tab is selected in code, refreshContent
 * stops the tab listener from moving the model. The page can also be captured as an image and
 * shared.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.international.activity.base.ElneriaFragment;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.DyndownLoadBodyMeasure;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.trend.BodyGroudModel;
import com.elneria.international.model.trend.TrendModelNew;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.trend.CustomLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 体围
 */
@SuppressWarnings("deprecation")
public class BodyRoundFragment extends ElneriaFragment implements DyndownLoadBodyMeasure.DynDownLoadListener2{

    /**
     * Kept from onAttach so getFinalActivity still has an Activity when getActivity() returns
     * null.
     */
    private Activity activity;
    private TrendModelNew trendMode;
    private BodyGroudModel bodyTrendModel;
    /**
     * Holds the twelve label ids once initTab runs, and the index of each id is its tab position.
     */
    private List<Integer> tabModels = new ArrayList<>();
    /**
     * Set by the callbacks passed in refreshBodyRoundTrendContent; refreshNoData sets it to false.
     */
    public boolean hasData;
    /**
     * True from the start of a content refresh in initData until the delayed tab selection has
     * run, so that selection does not call gotoTabSelected.
     */
    private boolean refreshContent;
    private CustomLinearLayout mContainerLayout;
    /**
     * Cleared at the start of every initData call and set by downLoadBodyMeasureFaild.
     */
    private boolean isLoadFail;
    /**
     * Cleared by initData; while true, a success callback only reruns initData.
     */
    private boolean isLoadNewRefresh;
    /**
     * Prefers the live Activity and falls back to the one stored in onAttach.
     */
    public Activity getFinalActivity() {
        Activity activity = getActivity();
        return activity == null ? this.activity : activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private View mContentView;
    private DyndownLoadBodyMeasure downTool;
    /**
     * Keys 1 to 12, one per measurement kind downloaded in initData; a value turns true when that
     * kind's download succeeds.
     */
    private HashMap<Integer, Boolean> loadFinish;
    private ElneriaApplication app;
    private RoleEntity mCurrentRole;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        ElneriaLog.i("AAA", "trend onCreateView");
        mContentView = paramLayoutInflater.inflate(R.layout.fragment_body_round, paramViewGroup, false);
        // Paired with the unregister in onDestroy, not onDestroyView.
        EventBusUtils.register(this);
        app = AppUtil.getApp(getActivity());
        // Read by initShare, initData and the download callbacks, so it must be set before
        // initViews runs.
        mCurrentRole = app.getCurrentRole();
        trendMode = new TrendModelNew(getActivity(), mCurrentRole.getRole_id(), "weight");
        // The release listener passed here is empty, so the model's chart release needs no work
        // from this fragment.
        bodyTrendModel = new BodyGroudModel(getFinalActivity(), trendMode, mCurrentRole, BodyRoundFragment.this, new BodyGroudModel.OnReleaseListener() {

            @Override
            public void releaseChart() {

            }
        });
        // All twelve entries start false, so the loaded-all check in downLoadBodyMeasureSuccess
        // passes only after each kind has reported success.
        loadFinish = new HashMap<>();
        for (int i = 0; i < 12; i++) {
            loadFinish.put(i + 1, false);
        }
        // Reports results back through downLoadBodyMeasureSuccess and downLoadBodyMeasureFaild.
        downTool = new DyndownLoadBodyMeasure(getActivity(), BodyRoundFragment.this);
        // The order matters: initData uses tabLayout and mContainerLayout, so both views must be
        // found first.
        initViews();
        initTab();
        initData(getActivity(), false, false);
        return mContentView;
    }

    private void initViews() {
        mContainerLayout = (CustomLinearLayout) mContentView.findViewById(R.id.body_container);
        initShare(mContentView);
    }

    private TabLayout tabLayout;

    private void initTab() {
        tabLayout = (TabLayout) mContentView.findViewById(R.id.tab);
        // Each tab draws its own CardView indicator, so the built-in one is removed.
        tabLayout.setSelectedTabIndicator(null);
        // This order fixes the tab positions that getTabPositionByType selects and that
        // gotoTabSelected receives.
        tabModels = Arrays.asList(R.string.bodygirth_trend_list_waist, R.string.bodygirth_trend_list_hip
                , R.string.bodygirth_trend_list_hipgirth, R.string.bodygirth_trend_list_shoulderwidth
                , R.string.bodygirth_trend_list_upperbust, R.string.bodygirth_trend_list_lowerbust
                , R.string.bodygirth_trend_list_upperarm_left, R.string.bodygirth_trend_list_upperarm_right
                , R.string.bodygirth_trend_list_thigh_left, R.string.bodygirth_trend_list_thigh_right
                , R.string.bodygirth_trend_list_calf_left, R.string.bodygirth_trend_list_calf_right);
        for (int i = 0; i < tabModels.size(); i++) {
            // Tabs are added in order, so getTabAt(i) returns the tab just added.
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_trend_tab);
            View view = tab.getCustomView();
            FontTextView text = view.findViewById(R.id.layout_extend_tab_tv_content);
            CardView indicator = view.findViewById(R.id.layout_extend_tab_indicator);

            // The first tab is styled as selected by hand, because the listener is not yet
            // attached when TabLayout selects the first added tab.
            if (i == 0) {
                text.setTextColor(0xFF0056F1);
                text.setmTypeface(getFinalActivity().getString(R.string.din_bold));
                text.setTextSize(14);
                indicator.setCardBackgroundColor(0xFF0056F1);
            } else {
                text.setTextColor(0xFF9B9BB1);
                text.setTextSize(12);
                indicator.setCardBackgroundColor(0);
            }
            text.setText(getFinalActivity().getResources().getString(tabModels.get(i)));
        }
        // Added after the loop, so the automatic selection of the first tab does not call
        // gotoTabSelected.
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
    }

    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            FontTextView text = view.findViewById(R.id.layout_extend_tab_tv_content);
            text.setTextColor(0xFF0056F1);
            text.setmTypeface(getFinalActivity().getString(R.string.din_bold));
            text.setTextSize(14);
            CardView indicator = view.findViewById(R.id.layout_extend_tab_indicator);
            indicator.setCardBackgroundColor(0xFF0056F1);
            // Only a tap by the user moves the model; a selection made during a content refresh
            // only restyles the tab.
            if (!refreshContent) {
                int position = tab.getPosition();
                bodyTrendModel.gotoTabSelected(position);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            FontTextView text = view.findViewById(R.id.layout_extend_tab_tv_content);
            text.setmTypeface(getFinalActivity().getString(R.string.din_medium));
            text.setTextSize(12);
            text.setTextColor(ContextCompat.getColor(getFinalActivity(), R.color.time_slot_text_color));
            CardView indicator = view.findViewById(R.id.layout_extend_tab_indicator);
            indicator.setCardBackgroundColor(0);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Maps bodyTrendModel.lastBodyRoundType to a tab and selects it, for example 28 selects tab 2.
     * Codes 13 and 26 both select tab 6, 12 and 29 select tab 8, and 31 and 14 select tab 10. Any
     * other code leaves the selection as it is.
     */
    private void getTabPositionByType() {
        int i = bodyTrendModel.lastBodyRoundType;
        switch (i) {
            case 10:
                tabLayout.getTabAt(0).select();
                break;
            case 11:
                tabLayout.getTabAt(1).select();
                break;
            case 28:
                tabLayout.getTabAt(2).select();
                break;
            case 24:
                tabLayout.getTabAt(3).select();
                break;
            case 9:
                tabLayout.getTabAt(4).select();
                break;
            case 25:
                tabLayout.getTabAt(5).select();
                break;
            case 13:
            case 26:
                tabLayout.getTabAt(6).select();
                break;
            case 27:
                tabLayout.getTabAt(7).select();
                break;
            case 12:
            case 29:
                tabLayout.getTabAt(8).select();
                break;
            case 30:
                tabLayout.getTabAt(9).select();
                break;
            case 31:
            case 14:
                tabLayout.getTabAt(10).select();
                break;
            case 32:
                tabLayout.getTabAt(11).select();
                break;
            default:
                break;
        }
    }

    private TextView tv_share;
    private LinearLayout share_top;
    private ViewGroup share_bottom;
    private TextView share_time;

    /**
     * Fills the header used in the shared image: head picture, a name cut by subStringForName to
     * 18, and the role's time. The name is the remark name when remote_user_id is nonzero and the
     * plain name otherwise. share later replaces the time with the current time.
     */
    private void initShare(View view) {
        share_top = (LinearLayout) view.findViewById(R.id.share_top);
        share_bottom = (ViewGroup) view.findViewById(R.id.share_bottom);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        tv_share.setText(R.string.Scale_trend_share_title);
        SimpleDraweeView shareImg = (SimpleDraweeView) view.findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(AppUtil.getApp(getActivity()), shareImg
                , mCurrentRole.getHead_portrait_url(), mCurrentRole.getSex());
        TextView share_name = (TextView) view.findViewById(R.id.share_name);
        share_time = (TextView) view.findViewById(R.id.share_time);
        share_name.setText(StringUtil.subStringForName(mCurrentRole.getRemote_user_id() != 0 ? mCurrentRole.getRemark_name() : mCurrentRole.getName(), 18));
           share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(mCurrentRole.getTime(), getString(R.string.V_date_5)));
    }

    /**
     * The parameter isLoadFail shadows the field. The field is always reset here, and the
     * parameter only decides whether downloading is skipped. isNeedRefresh is passed on as the
     * refreshTopPic flag.
     */
    private void initData(Context paramContext, boolean isNeedRefresh, boolean isLoadFail) {
        this.isLoadFail = false;
        this.isLoadNewRefresh = false;
        long startTime;
        long endTime2;
        try {
            // Any exception here falls into the catch, including a parent that is not a
            // BodyTrendFragment or a text that does not parse. The display format depends on the
            // locale and is turned into a yyyyMMdd digit string, which is then parsed as a long.
            String start = ((BodyTrendFragment) getParentFragment()).getStartTime();
            startTime = Long.valueOf(DateFormatUtils.changeOldTimeStringToNewTimeString(start, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd"));
            String end = ((BodyTrendFragment) getParentFragment()).getEndTime();
            endTime2 = Long.valueOf(DateFormatUtils.changeOldTimeStringToNewTimeString(end, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd"));
        } catch (Exception e) {
            // The fallback range runs from DateFormatUtils.getOldTime(7) to today. It is written
            // back to ElneriaApplication and the parent so every view shows the same range.
            String str = "" + DateFormatUtils.getOldTime(7);
            String str1 = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
            startTime = Long.valueOf(str);
            endTime2 = Long.valueOf(str1);
            ElneriaApplication.startTime = str;
            ElneriaApplication.endTime = str1;
            ((BodyTrendFragment) getParentFragment()).setTime(Long.parseLong(str), Long.parseLong(str1));
        }
        // The default 10 maps to the first tab in getTabPositionByType; the saved type replaces it
        // only when isNotRoleTrendHabit returns false.
        int type = 10;
        if (!isNotRoleTrendHabit(paramContext)) {
            type = (int) SharedPreferenceUtils.getValue(paramContext, "role_trend_habit", "last_body_round_type", Integer.class);

        }
        // The key includes the role id, so each role downloads its full history once and then the
        // flag is set in downLoadBodyMeasureSuccess.
        Object obj = SharedPreferenceUtils.getValue(paramContext, "role_body_round_data_load", "all_body_round_load" + mCurrentRole.getRole_id(), Boolean.class);
        // The data is downloaded only when the flag is not true and this call does not follow a
        // failed download. Otherwise whatever is stored locally is drawn.
        if ((boolean) obj != true && !isLoadFail) {
            showDialogLoading();
            // Asks for kinds 1 to 12, matching the keys in loadFinish; each result arrives in one
            // of the download callbacks.
            for (int i = 0; i < 12; i++) {
                downTool.startDownLoadBodyMeasure(mCurrentRole.getRole_id(), i + 1, 100);
            }
        } else {
            // Set before the refresh and cleared in the posted task right after the tab is
            // selected, so that selection happens while it is still true.
            refreshContent = true;
            refreshBodyRoundTrendContent(type, startTime, endTime2, isNeedRefresh);//体围刷新
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTabPositionByType();
                    refreshContent = false;
                }
            }, 100);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (bodyTrendModel != null) {
            bodyTrendModel.saveRoleBodyTrendHabit();
        }
    }

    /**
     * Returns true when the saved habit cannot be used: no saved role id above 0, a different
     * role, or a saved body_time more than zero days back, which also clears the saved range.
     * Returns false only for the same role when the day difference is zero or less.
     */
    private boolean isNotRoleTrendHabit(Context context) {
        long roleId = (long) SharedPreferenceUtils.getValue(context, "role_trend_habit", "role_id", Long.class);
        if (roleId > 0) {
            if (mCurrentRole.getRole_id() != roleId) {
                return true;
            }
            long bodyTime = (long) SharedPreferenceUtils.getValue(context, "role_trend_habit", "body_time", Long.class);
            long resultDay = DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), bodyTime);
            if (resultDay > 0) {
                resetData();
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Zeroes only start_time and end_time; the saved role id, body_time and last_body_round_type
     * stay.
     */
    private void resetData() {
        SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "start_time", 0L);
        SharedPreferenceUtils.putValue(getActivity(), "role_trend_habit", "end_time", 0L);
    }

    private void refreshScreenNoData(int currentTimeType) {
          refreshScreenNoDataOthers(currentTimeType);
    }



    private void refreshScreenNoDataOthers(int currentTimeType) {
        // Type 5 selects analysis_21 and any other value selects analysis_14; the one caller
        // passes 5.
        String nodatastr = currentTimeType != 5 ? getString(R.string.analysis_14) : getString(R.string.analysis_21);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tread_default_no_data_layout, null);
        TextView noDataView = (TextView) view.findViewById(R.id.no_data_text);
        ImageView noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        noDataImg.setImageResource(R.drawable.have_noround);
        noDataView.setText(nodatastr);
        // Appended to the container, so callers clear it first as refreshNoData does.
        mContainerLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * BodyGroudModel does the drawing; the callbacks update hasData or swap the container for the
     * no-data view.
     */
    private void refreshBodyRoundTrendContent(int bodyRoundType, long startTime, long endTime, boolean refreshTopPic) {
        bodyTrendModel.refreshBodyTrendContent(mContainerLayout, refreshTopPic, bodyRoundType, startTime, endTime, new BodyGroudModel.IBodyTrendCallback() {
            @Override
            public void setHasDataAndRefreshShare(boolean hasData) {
                BodyRoundFragment.this.hasData = hasData;
            }

            @Override
            public void refreshNoData() {
                hasData = false;
                mContainerLayout.removeAllViews();
                refreshScreenNoData(5);
            }
        }, false);

    }

    /**
     * Returns the model's last range start as text, or an empty string before onCreateView has
     * built the model.
     */
    public String getStartTime() {
        if (bodyTrendModel != null) {
            return bodyTrendModel.getLastBodyRoundStartTime() + "";
        }
        return "";
    }

    public String getEndTime() {
        if (bodyTrendModel != null) {
            return bodyTrendModel.getLastBodyRoundEndTime() + "";
        }
        return "";
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 15) {
            if (resultCode == 17) {//删除成功
                showTopCorrectToast(getString(R.string.home_toast_02), 2500);

                flagChange = true;
                deleteSuccessRefreshList(data);
            } else if (resultCode == 23) {//数据改变
                flagChange = true;
                editSuccessRefreshlist(data);
            } else if (resultCode == 18) {//编辑删除成功
                showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.home_34), 2500);

                flagChange = true;
                deleteSuccessRefreshList(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Set only in onActivityResult and never cleared here; read through isChange.
     */
    private boolean flagChange;

    private void deleteSuccessRefreshList(final Intent data) {
        bodyTrendModel.deleteSuccessRefreshList(data);
        initData(getContext(), true, false);
    }

    private void editSuccessRefreshlist(final Intent data) {
        bodyTrendModel.editSuccessRefreshlist(data);
        initData(getContext(), false, false);
    }

    public boolean isChange() {
        return flagChange;
    }

    public void refreshShareButton() {

    }

    /**
     * The intent carries startTime and endTime as yyyyMMdd longs. The model applies them and the
     * habit is saved at once, so the new range outlives this fragment. Nothing happens before the
     * model exists.
     */
    private void refreshTrendData(Intent paramIntent) {
        if (bodyTrendModel == null) return;
        bodyTrendModel.refreshBodyTrendDate(paramIntent);
        bodyTrendModel.saveRoleBodyTrendHabit();
    }

    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * After this, mCurrentRole is null, which is why the download callbacks check isAdded before
     * using it.
     */
    @Override
    protected void releaseVariable() {
        try {
            super.releaseVariable();
            mContentView = null;
            app = null;
            mCurrentRole = null;
            mContainerLayout = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same conversion as initData but without its fallback, so a parent range that does
     * not parse throws here.
     */
    public void refresh() {
        if (bodyTrendModel != null) {
            bodyTrendModel.setTrendGroup(true);
        }
        Intent intent = new Intent();
        String start = DateFormatUtils.changeOldTimeStringToNewTimeString(((BodyTrendFragment) getParentFragment()).getStartTime(), PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
        String end = DateFormatUtils.changeOldTimeStringToNewTimeString(((BodyTrendFragment) getParentFragment()).getEndTime(), !PhoneUtils.isChinese() ? "yyyy/MMM/dd" : "yyyy/MM/dd", "yyyyMMdd");
        intent.putExtra("startTime", Long.valueOf(start));
        intent.putExtra("endTime", Long.valueOf(end));
        refreshTrendData(intent);
    }

    public void share() {
        showDialogLoading();
        if (share_time != null) {
            share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), getString(R.string.V_date_5)));
        }
        // share_time is set to now first. The page is captured 1500 ms later on the thread pool,
        // and the loading dialog closes once the share screen has been started, or without it
        // when the fragment was detached meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // run builds the share image from the content view and returns its path; duUi
                // receives that path.
                PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(getFinalActivity(), true, new ElneriaCallable<String>() {
                    @Override
                    public String run() {
                        return ModUtils.getShareWeightImageBitmap(getFinalActivity(), mContentView, share_top, share_bottom);
                    }

                    @Override
                    public void duUi(String str) {
                        Intent shareIntent = new Intent(getFinalActivity(), ShareToImageAct.class);
                        shareIntent.putExtra("path", str);
                        shareIntent.putExtra(ShareAcivity.FROM_WHERE, 4);
                        // Starting an Activity from a detached fragment would fail, so the share
                        // screen is skipped then, but the dialog is still closed.
                        if (isAdded()) {
                            startActivity(shareIntent);
                            getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                        }
                        dissMissDialogLoading();
                    }
                });
            }
        }, 1500);
    }

    /**
     * 加载趋势
     */
    public void setTimeLine(String startTime, String endTime, boolean isFresh) {
        // Works like refresh, with the range given by the caller in the locale's display format
        // instead of read from the parent.
        if (bodyTrendModel != null) {
            bodyTrendModel.setTrendGroup(true);
        }
        Intent intent = new Intent();
        String start = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese() ? "yyyy/MM/dd" : "yyyy/MMM/dd", "yyyyMMdd");
        String end = DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, !PhoneUtils.isChinese() ? "yyyy/MMM/dd" : "yyyy/MM/dd", "yyyyMMdd");
        intent.putExtra("startTime", Long.valueOf(start));
        intent.putExtra("endTime", Long.valueOf(end));
        refreshTrendData(intent);
    }

    @Override
    public void downLoadBodyMeasureSuccess(HashMap<Integer, Boolean> map) {
        // After downLoadBodyMeasureFaild sets this flag, success callbacks are ignored. This stops
        // them from reopening the load cycle. So are those that arrive once the fragment has been
        // detached, as releaseVariable has dropped the role.
        if(isLoadFail || !isAdded()){
            return;
        }
         if(isLoadNewRefresh){
             initData(getActivity(), false, false);
             return;
         }
        // The map is read as holding one entry; if it had more, the loop would keep the last entry
        // it visits.
        Integer current = 0;
        Boolean isCurrentSuccess = false;
        Set<Integer> set = map.keySet();
        for (Integer integer : set) {
            current = integer;
            isCurrentSuccess = map.get(integer);
        }
        // A failed kind is asked for again with the same number. A null value does not equal
        // FALSE, so it takes the success path.
        if (Boolean.FALSE.equals(isCurrentSuccess)) { //说明这条数据下载失败，再次下载
            downTool.startDownLoadBodyMeasure(mCurrentRole.getRole_id(), current, 100);
        } else {
            loadFinish.put(current, true);
            // Runs once the last of the twelve kinds reports success, for example kind 12 after
            // kinds 1 to 11. The flag is stored first, so the initData call that follows takes the
            // drawing path.
            if (!loadFinish.containsValue(false)) {
                dissMissDialogLoading();
                SharedPreferenceUtils.putValue(getFinalActivity(), "role_body_round_data_load", "all_body_round_load" + mCurrentRole.getRole_id(), true);
                initData(getActivity(), false, false);
            }
        }
    }

    @Override
    public void downLoadBodyMeasureFaild(ResponseEntity enity) {
        // Skips the work once detached, because the role and views may already be released.
        if (!isAdded()) {
            return;
        }
        isLoadFail = true;
        dissMissDialogLoading();
        // Passes true so initData draws the stored data instead of starting the downloads again.
        initData(getActivity(), false, true);

    }

    /**
     * Called on the main thread for Event posts while registered, from onCreateView until
     * onDestroy; the action string picks the case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        String action = event.getAction();
        switch (action) {
            case "event_body_measure_refresh":
                break;
        }
    }
}
