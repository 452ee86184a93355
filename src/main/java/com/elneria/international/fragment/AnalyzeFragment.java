/*
 * Shows an analysis of the current role's weight and body-fat or BMI readings over a date range,
 * as summary texts and two trend charts, and lets the user change the period, the date range and
 * the weight mode, or share a screenshot. onCreateView reuses one cached view, binds widgets,
 * builds a TrendController around mHandler and calls initWeightTrendData, which either starts a
 * weight download or calls initData to choose a range and period and request the analysis. The
 * controller answers through mHandler: code 49 delivers a TrendAnalysisEntity to changeUI, then
 * refreshUI and refreshChartView, and code 50 shows a network error. The methods share
 * startTime/endTime (yyyyMMdd digits held as long), selectPeriod and isWeightOnly, plus the static
 * ElneriaApplication.startTime/endTime strings and the "role_analyze_habit" preferences. Sharing
 * captures the data layout through elneriaShareThread, whose reply on mSharehandler opens the
 * share screen.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.common.bean.dynamic.TrendAnalysisEntity;
import com.elneria.common.bean.dynamic.TrendEntity;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseFragment;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.activity.trend.DateSelectActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.trend.TrendController;
import com.elneria.international.model.trend.TrendRepository;
import com.elneria.international.presenter.fragment.AnalyzeFragmentPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.base.BaseView;
import com.elneria.international.viewmodel.fragment.AnalyzeFragmentView;
import com.elneria.international.viewmodel.fragment.BaseTrendFragmentView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.trend.TrendGroup;
import com.elneria.international.widget.trend.TrendView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分析界面
 *
 */
public class AnalyzeFragment extends BaseFragment<BaseTrendFragmentView,AnalyzeFragmentPresenter> implements View.OnClickListener,AnalyzeFragmentView {

    /**
     * Set from getContext() in onCreateView; saveRoleAnalyzeHabit writes preferences through it,
     * so that method needs onCreateView to have run first.
     */
    Context context;

    /**
     * Inflated only while null, so the same view tree survives repeated onCreateView calls;
     * releaseVariable nulls it, and the next onCreateView inflates a new one.
     */
    private View mContentView;// 缓存的View
    /**
     * Both are read in onCreateView; mCurrentRole is a snapshot used by the habit check, the share
     * header and the charts, while initData and the request paths read app.getCurrentRole()
     * afresh.
     */
    private ElneriaApplication app;// 全局状态信息，包括当前角色
    private RoleEntity mCurrentRole;
    /**
     * report_chart starts INVISIBLE in initViews and becomes visible only in the data branch of
     * changeUI.
     */
    private RelativeLayout mNoDataLayout, report_chart; // 无数据显示的layout
    private LinearLayout mHasDataLayout;// 有数据显示的layout
    private TextView no_data_false_text;
    private TextView no_device_false_text;
    private TextView mAnalyzeTimeTextView, // 分析界面时间
            mWeightTypeTextView,         // 分析界面体重体脂
            mAnalyzeRemindInfoTextView,  // 分析界面超标信息
            mReportTextView,          // 分析界面报告
            mAnalyzeInfoTextView,     // 分析界面分析
            mAnalyzeTodayInfoTextView,// 分析界面今天分析
            tv_analyze_space_time,tv_share ;


    /**
     * Bound in initViews; no other method here reads it.
     */
    private RelativeLayout contentShareView;//分析截图控件


    private LinearLayout mLinearLayout;
    private TextView weightUnitText,fatUnitText;              // 参数单位
    private TrendGroup mTrendGroupW,mTrendGroupF;
    private TrendView mTrendViewW,mTrendViewF;

    private ImageView imagNotNet;//无网络标志
    private TextView no_network_btn,analyze_text;//重试

    private RelativeLayout trenddatelayout,
            rl_trend_period;
    /**
     * Created in initController with mHandler, so its results arrive as handler messages;
     * releaseVariable clears its messages and nulls it.
     */
    private TrendController controller;
    /**
     * startTime and endTime hold dates as eight yyyyMMdd digits parsed to long, except that
     * changeUI replaces them with the entity's values and refreshAnalyzeData(Intent) with the
     * picker's extras; roleId is written only by changeUI.
     */
    private long startTime, endTime,roleId;
    private ScrollView sv;//滑动view
    /**
     * -1 means no period has been chosen; showPopUp treats -1 specially and both
     * refreshAnalyzeData overloads request with -1 without changing this field.
     */
    private int selectPeriod = -1;
    /**
     * Set by changeUI and passed to the parent fragment to show or hide its share action.
     */
    private boolean hasData = false;

    private TextView shareTextView;
    private ViewGroup share_bottom;
    private LinearLayout share_top;
    /**
     * The last entity given to changeUI, kept even when that entity is null.
     */
    private TrendAnalysisEntity analysisData = null;
    /**
     * Static, so it is shared by every instance of this fragment; changeUI rebuilds it as five
     * DaysCount entries, and it is null until the first changeUI of the process.
     */
    private static List<DaysCount> daysPeriod;

    /**
     * True only after onItemClick picks a period; changeUI then shows the "no data for chosen
     * period" text and the chosen period. setTimeLine resets it.
     */
    private boolean isClickItem = false;
    /**
     * Captured in onCreateView and compared with the saved habit time, so the one-day expiry is
     * measured from when the view was created.
     */
    private long currentTime;
    /**
     * Derived in initData from today's body abnormal flag; the sw_mode popup choices pass their
     * own flag to the controller without updating this field.
     */
    private boolean isWeightOnly;
    /**
     * False from onCreateView until releaseVariable; once true, mHandler only dismisses the
     * loading indicator.
     */
    private boolean isDestory;
    private FontTextView tv_fat_text;
    private FontTextView tv_fat_unit;
    private FontTextView sw_mode;

    /**
     * Stored by setTimeLine; when true, onCreate shows the loading dialog.
     */
    boolean refrash;


    /**
     * Leaves every field at its default, so startTime/endTime stay 0 and selectPeriod -1 until
     * setTimeLine or initData sets them; Android recreates fragments through a public no-arg
     * constructor.
     */
    public AnalyzeFragment(){

    }


    /**
     * Runs before any view exists, so it calls setTimeLine with refrash false, the branch that
     * touches no view; setRetainInstance keeps this instance across configuration changes.
     */
    public AnalyzeFragment(String start, String end){
        setTimeLine(start, end,false);
        setRetainInstance(true);
        isClickItem = false;
    }

    /**
     * Takes dates in the display pattern (yyyy/MM/dd for Chinese, yyyy/MMM/dd otherwise) and turns
     * them into yyyyMMdd. With refrash true it needs controller, app and sv, so it must be called
     * only after onCreateView.
     */
    public void setTimeLine(String start, String end,boolean refrash){
        this.refrash = refrash;
        start = DateFormatUtils.changeOldTimeStringToNewTimeString(start, PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd", "yyyyMMdd");
        end = DateFormatUtils.changeOldTimeStringToNewTimeString(end, PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd", "yyyyMMdd");
        // Requests the new range at once and scrolls back to the top.
        if(refrash){
            refreshAnalyzeData(start,end);
            sv.scrollTo(0, 0);

        }else{
            // With no range given, the default is the last seven days up to today. The result is
            // also written to ElneriaApplication.startTime/endTime, because initData parses those
            // static strings when it restores a saved range.
            if(TextUtils.isEmpty(start) || TextUtils.isEmpty(end)){
                // Today is formatted in the display pattern so it can go through the same
                // conversion as a passed-in date.
                String today = DateFormatUtils.timeStamp2Date(DateFormatUtils.getCurrentDateTime().getTimeInMillis(), PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd");
                // getOldTime(7) gives yyyyMMdd; it is formatted to the display pattern and
                // converted back, so the start date takes the same round trip as the end date.
                String weekCurrent = DateFormatUtils.changeOldTimeStringToNewTimeString(DateFormatUtils.getOldTime(7) + "",
                        "yyyyMMdd", PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd");
                start = DateFormatUtils.changeOldTimeStringToNewTimeString(weekCurrent,
                        PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd", "yyyyMMdd");
                end = DateFormatUtils.changeOldTimeStringToNewTimeString(today,
                        PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd", "yyyyMMdd");
                ElneriaApplication.startTime = start;
                ElneriaApplication.endTime = end;
            }
            // A start or end that does not convert to plain digits makes Long.parseLong throw
            // NumberFormatException.
            startTime = Long.parseLong(start);
            endTime = Long.parseLong(end);

        }
        isClickItem = false;



    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public static void addVirtualRole(Activity activity, BaseView baseView){

    }

    @Override
    public void onRiJunClick() {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The calls below keep an order: initViews binds the fields that setTitle, initEvents and
     * initShare use, and initController must come before initWeightTrendData, which returns early
     * while controller is null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ElneriaLog.i("elneria","fenxi onCreateView");
        isDestory = false;
        // Inflates with attachToRoot false; the fragment machinery attaches the returned view
        // itself.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.analyze_fragment, container,false);
        }

        // A view can have only one parent, and a reused view still hangs under its old container;
        // adding it again without removing it throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        // app and mCurrentRole must be set before initWeightTrendData (which returns when app is
        // null) and initShare (which reads mCurrentRole).
        app = AppUtil.getApp(getActivity());
        mCurrentRole = app.getCurrentRole();
        currentTime = System.currentTimeMillis();
        context = getContext();

        initViews();
        setTitle();
        initEvents();
        initController();

        initWeightTrendData();
        initShare(mContentView);

        return mContentView;

    }

    /**
     * Does the same as tapping title_right: captures mHasDataLayout with the share header and
     * footer, and the result comes back on mSharehandler.
     */
    public void share(){
        elneriaShareThread shareUtil = new elneriaShareThread(getmActivity(), mSharehandler, getElneriaLoading());
        shareUtil.shareNotOnThread(mHasDataLayout, share_top, share_bottom);
    }

    /**
     * Acts only on what 1, whose obj is the saved image path; it opens ShareToImageAct with that
     * path and the analyze share extras, then hides the loading and makes shareTextView usable
     * again.
     */
    private Handler mSharehandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(msg.what==1){
                String path=(String)msg.obj;
                Intent intent=new Intent(getmActivity(), ShareToImageAct.class);
                intent.putExtra("path", path);
                intent.putExtra(ShareAcivity.FROM_WHERE, 5);
                intent.putExtra("shareType", "analyzeShare");
                intent.putExtra("shareParentType","analyze");
                intent.putExtra("content", "");
                intent.putExtra("color",1);

                startActivity(intent);
                // overridePendingTransition must follow startActivity to apply to that transition.
                getmActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                dissMissLoading();
                if(shareTextView!=null){
                    shareTextView.setVisibility(View.VISIBLE);
                    shareTextView.setClickable(true);
                    shareTextView.setEnabled(true);
                }
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Sets the title bar to the analysis title. The share button starts GONE here; title_layout
     * clicks reach onClick, which has no case for that id.
     */
    private void setTitle(){
        FontTextView title_left = (FontTextView) mContentView
                .findViewById(R.id.title_left);
        title_left.setVisibility(View.GONE);
        View title_layout = mContentView.findViewById(R.id.title_layout);
        title_layout.setOnClickListener(this);

        FontTextView title_middle_up = (FontTextView) mContentView
                .findViewById(R.id.title_middle_up);
        title_middle_up.setText(R.string.S_analysis);

        FontTextView title_middle_down = (FontTextView) mContentView
                .findViewById(R.id.title_middle_down);
        title_middle_down.setVisibility(View.GONE);
        shareTextView = (FontTextView) mContentView
                .findViewById(R.id.title_right);
        shareTextView.setVisibility(View.GONE);
        shareTextView.setBackgroundResource(R.drawable.icon_share_black_selector);
        shareTextView.setOnClickListener(this);
    }

    /**
     * The presenter gets a TrendRepository and this fragment as its view; this class uses
     * mPresenter for the period text and the period popup.
     */
    @Override
    protected AnalyzeFragmentPresenter createPresenter() {
        return new AnalyzeFragmentPresenter(new TrendRepository(getmActivity()), this);
    }

    /**
     * refrash is set only by setTimeLine, so the loading dialog appears here only if
     * setTimeLine(…, true) ran before onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(refrash) showDialogLoading();
    }

    /**
     * Binds every widget the other methods use; it must run before initEvents, initShare and any
     * handler message that touches these fields.
     */
    private void initViews() {//onclick init view
        sv = (ScrollView) mContentView.findViewById(R.id.scrom);
        tv_fat_text = (FontTextView) mContentView.findViewById(R.id.tv_fat_text);
        tv_fat_unit = (FontTextView) mContentView.findViewById(R.id.tv_fat_unit);
        sw_mode = (FontTextView) mContentView.findViewById(R.id.sw_mode);
        sw_mode.setOnClickListener(this);
        mLinearLayout = (LinearLayout)mContentView.findViewById(R.id.linearLayout);
        // Queues what 51 for 100 ms later; the handler then scrolls sv back to the top while sv is
        // still bound.
        mHandler.sendEmptyMessageDelayed(51, 100);
        mNoDataLayout = (RelativeLayout) mContentView
                .findViewById(R.id.no_data_layout);
        trenddatelayout=(RelativeLayout) mContentView
                .findViewById(R.id.trend_date_layout);
        trenddatelayout.setOnClickListener(this);
        rl_trend_period = (RelativeLayout) mContentView
                .findViewById(R.id.rl_trend_period);
        report_chart=(RelativeLayout) mContentView
                .findViewById(R.id.report_chart);
        report_chart.setVisibility(View.INVISIBLE);

        rl_trend_period.setOnClickListener(this);
        // Both date rows start GONE; changeUI shows rl_trend_period when data arrives or the user
        // has a device but no data, and keeps trenddatelayout hidden.
        trenddatelayout.setVisibility(View.GONE);
        rl_trend_period.setVisibility(View.GONE);


        mHasDataLayout = (LinearLayout) mContentView
                .findViewById(R.id.has_data_layout);
        mAnalyzeTimeTextView = (TextView) mContentView
                .findViewById(R.id.trend_date_text);
        no_data_false_text = (TextView) mContentView.findViewById(R.id.no_data_false_text);
        no_device_false_text = (TextView) mContentView.findViewById(R.id.no_device_false_text);

        no_device_false_text.setOnClickListener(this);
        imagNotNet=(ImageView) mContentView.findViewById(R.id.no_data_img);

        no_network_btn=(TextView) mContentView.findViewById(R.id.no_network_btn);
        analyze_text=(TextView) mContentView.findViewById(R.id.analyze_text);
        mWeightTypeTextView = (TextView) mContentView
                .findViewById(R.id.analyze_remind_type_text);
        mAnalyzeRemindInfoTextView = (TextView) mContentView
                .findViewById(R.id.analyze_remind_info);
        /**
         * change for margin
         */
        setMargin();
        mReportTextView = (TextView) mContentView
                .findViewById(R.id.report_time);
        mAnalyzeInfoTextView = (TextView) mContentView
                .findViewById(R.id.analyze_info);
        mAnalyzeTodayInfoTextView = (TextView) mContentView
                .findViewById(R.id.analyze_today_info);
        weightUnitText = (TextView) mContentView
                .findViewById(R.id.tv_weight_unit);//根据用户当前体重单位，在体重图标上方进行体重单位显示
        fatUnitText = (TextView) mContentView
                .findViewById(R.id.tv_fat_unit);
        tv_analyze_space_time =  (TextView) mContentView
                .findViewById(R.id.tv_analyze_space_time);//得到时间值....
        // Both groups and both views get type 0; the chart kind (weight, fat or BMI) is passed
        // later through setDate in refreshChartView.
        mTrendGroupW = (TrendGroup) mContentView.findViewById(R.id.weight);
        mTrendGroupW.setType(0);//后面数据类型
        mTrendViewW = (TrendView) mContentView.findViewById(R.id.weighttrendview);
        mTrendViewW.setType(0);//后面数据类型
        // The weight view gets the current user's weight unit, so values are drawn in the unit the
        // user chose.
        mTrendViewW.setUnitType(AppUtil.getApp(getContext()).getCurrentUser().getWeightUnit());

        // An empty unit leaves the label text from the layout unchanged.
        String unit = NumUtils.getWeightUnit(getContext());
        if(!TextUtils.isEmpty(unit)){
            weightUnitText.setText("("+unit+")");//根据用户当前体重单位，在体重图标上方进行体重单位显示
        }
        mTrendGroupF = (TrendGroup) mContentView.findViewById(R.id.fat);
        mTrendGroupF.setType(0);//后面数据类型
        mTrendViewF = (TrendView) mContentView.findViewById(R.id.fattrendview);
        mTrendViewF.setType(0);//后面数据类型
        // contentShareView is bound here; share() and the title_right case capture mHasDataLayout
        // instead.
        contentShareView = (RelativeLayout) mContentView.findViewById(R.id.content);


    }

    /**
     * Zeroes the side margins of both date rows. The casts need both rows to sit directly inside a
     * LinearLayout in analyze_fragment, otherwise ClassCastException. It also registers the same
     * click listener on rl_trend_period as initViews.
     */
    private void setMargin(){
        RelativeLayout trendLayout = (RelativeLayout) mContentView
                .findViewById(R.id.trend_date_layout);
        LinearLayout.LayoutParams paramsTrend = (LinearLayout.LayoutParams)trendLayout.getLayoutParams();
        paramsTrend.leftMargin = 0;
        paramsTrend.rightMargin = 0;
        trendLayout.setLayoutParams(paramsTrend);

        RelativeLayout trendLayout2 = (RelativeLayout) mContentView
                .findViewById(R.id.rl_trend_period);
        LinearLayout.LayoutParams paramsTrend2 = (LinearLayout.LayoutParams)trendLayout2.getLayoutParams();
        paramsTrend2.leftMargin = 0;
        paramsTrend2.rightMargin = 0;
        trendLayout2.setLayoutParams(paramsTrend2);
        trendLayout2.setOnClickListener(this);
    }

    /**
     * Must run before initWeightTrendData and before any request; the controller posts its results
     * to mHandler.
     */
    private void initController() {
        controller = new TrendController(getContext(), mHandler);
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Sets isDestory before anything else so that messages already queued are ignored. It then
     * drops the pending scroll and the controller's messages, and nulls the views and the
     * controller, so nothing but a new onCreateView may use them afterwards.
     */
    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        isDestory = true;
        mHandler.removeMessages(51);
        controller.clearMessage();
        this.controller = null;
        mContentView = null;
        app = null;
        mCurrentRole = null;
        mNoDataLayout = null;
        mHasDataLayout = null;
        mAnalyzeTimeTextView = null;
        mWeightTypeTextView = null;
        mAnalyzeRemindInfoTextView = null;
        mReportTextView = null;
        mAnalyzeInfoTextView = null;
        mAnalyzeTodayInfoTextView = null;
        tv_analyze_space_time = null;
        weightUnitText =null;
        fatUnitText =null;
        if(mTrendGroupW!=null){
            mTrendGroupW.release();
        }
        mTrendGroupW =null;
        if(mTrendViewW!=null){
            mTrendViewW.release();
        }
        mTrendViewW =null;
        mTrendGroupF =null;
        mTrendViewF =null;
        if(mTrendViewW!=null){
            mTrendViewW.release();
        }
        mTrendViewW =null;
        mTrendGroupF =null;
        mTrendViewF =null;
        analysisData = null;
        sv = null;
    }

    /**
     * Binds the three click targets found in initViews; onClick sends tv_analyze_space_time to the
     * period popup, the date text to DateSelectActivity and the retry button to
     * initWeightTrendData.
     */
    private void initEvents() {

        tv_analyze_space_time.setOnClickListener(this);
        mAnalyzeTimeTextView.setOnClickListener(this);
        no_network_btn.setOnClickListener(this);
    }

    /**
     * handler块
     */

    private Handler mHandler = new Handler() {

        // One handler serves the controller and initViews. Codes 1 and 3 both rerun initData, 49
        // carries a TrendAnalysisEntity (possibly null) to changeUI, 50 shows the network-error
        // state, 51 scrolls to the top, and other codes do nothing.
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            // After releaseVariable the views are null, so a late reply only dismisses the loading
            // indicator.
            if (isDestory) {
                dissMissLoading();
                return;
            }
            switch (what) {
                case 1:
                    initData(getmActivity());
                    break;
                case 3:
                    initData(getmActivity());
                    break;
                case 49:
                    dissMissLoading();
                    // The cast needs obj to be a TrendAnalysisEntity or null; changeUI handles
                    // null as "no data".
                    TrendAnalysisEntity analysisEntity = (TrendAnalysisEntity) msg.obj;
                    changeUI(analysisEntity);

                    break;
                case 50:
                    dissMissLoading();
                    // mNoDataLayout is null after releaseVariable, so this check covers the other
                    // views set to null there too.
                    if (mNoDataLayout == null) {
                        return;
                    }
                    imagNotNet.setImageResource(R.drawable.trend_nonet);
                    no_network_btn.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mHasDataLayout.setVisibility(View.GONE);
                    String errorString = getString(R.string.S_error_networkerrow);
                    no_data_false_text.setText(errorString);
                    break;
                case 51:
                    if (sv != null) {
                        sv.scrollTo(0, 0);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化刷新趋势数据
     *
     * @param context
     */
    private void initData(Context context) {
        // Picks the mode, then the range. If isNotRoleAnalyzeHabit is true (no saved role, a
        // different role, or a save at least a day old), it requests the current
        // startTime/endTime/selectPeriod. Otherwise it restores the saved range and period. app is
        // null after releaseVariable.
        if(app == null) return;
        long roleId = app.getCurrentRole().getRole_id();
        ElneriaApplication elneriaApplication = (ElneriaApplication) mContext.getApplicationContext();
        // A flag of 100 means weight only, so only the weight chart data is asked for; any other
        // value selects weight and fat. The mode label is set to match.
        isWeightOnly = elneriaApplication.getTodayBody().getAbnormalFlag()==100?true:false;
        if(isWeightOnly){
            sw_mode.setText(R.string.Scale_analysis_analysis_weight);
        }else{
            sw_mode.setText(R.string.Scale_analysis_analysis_weightandfat);
        }
        // The first request uses startTime/endTime as setTimeLine left them, or 0 if setTimeLine
        // never ran.
        if (isNotRoleAnalyzeHabit(context)){
            controller.getAnalyzeData(roleId, startTime, endTime, selectPeriod,
                    "desc", app.getUser_id(), isWeightOnly);
            if (isNotRoleAnalyzeHabit(context)){
                controller.getAnalyzeData(roleId, startTime, endTime, selectPeriod,
                        "desc", app.getUser_id(), isWeightOnly);
            }else{
                // These parses need ElneriaApplication.startTime/endTime to hold "yyyyMMdd" digits.
                startTime = Long.parseLong(ElneriaApplication.startTime);
                endTime = Long.parseLong(ElneriaApplication.endTime);
                selectPeriod = (Integer) SharedPreferenceUtils.getValue(context, "role_analyze_habit",
                        "select_period", Integer.class);
                boolean isHasData = controller.queryAnaysisIsHasDataByTime(roleId, startTime,
                        endTime, selectPeriod);
                if (isHasData){
                    controller.getAnalyzeData(roleId, startTime, endTime, selectPeriod,
                            "desc", app.getUser_id(), isWeightOnly);
                } else{
                    controller.getAnalyzeData(roleId, app.getUser_id(), isWeightOnly);
                }
            }
        }else{
            // Otherwise the range comes from ElneriaApplication's static strings and the period
            // from preferences. If that range has no data, the overload without a range is used
            // instead.
            startTime = Long.parseLong(ElneriaApplication.startTime);
            endTime = Long.parseLong(ElneriaApplication.endTime);
            // The saved period is the one saveRoleAnalyzeHabit stored the last time data was
            // shown.
            selectPeriod = (Integer) SharedPreferenceUtils.getValue(context, "role_analyze_habit",
                    "select_period", Integer.class);
            boolean isHasData = controller.queryAnaysisIsHasDataByTime(roleId, startTime,
                    endTime, selectPeriod);
            if (isHasData){
                controller.getAnalyzeData(roleId, startTime, endTime, selectPeriod,
                        "desc", app.getUser_id(), isWeightOnly);
            }else{
                controller.getAnalyzeData(roleId, app.getUser_id(), isWeightOnly);
            }
        }
    }

    /**
     * Shows loading, then checks the per-role "is_download_complete" flag keyed by the role id as
     * a string. If it is not set, the method starts the download and returns without calling
     * initData. The retry button also comes here.
     */
    private void initWeightTrendData() {
        if (controller == null || app == null){
            return;
        }
        showLoading();
        boolean isDownloadComplete = (Boolean) SharedPreferenceUtils.getValue(getContext(),
                "is_download_complete", String.valueOf(app.getRole_id()), Boolean.class);

        if (!isDownloadComplete){
            controller.downloadWeight(getContext(), app.getUser_id(), app.getRole_id());
            return;
        }

        initData(getActivity());
    }

    /**
     * 刷新界面上数据呈现
     *
     * @param analysisEntity
     */
    private void changeUI(TrendAnalysisEntity analysisEntity) {
        // Counts weight readings, then weight-with-fat readings, in the current range (yyyyMMdd
        // digits converted to timestamps). The mode switch is made visible only when both are
        // positive, and this method never hides it again.
        int count = OperationDB_BodyIndex.queryBodyIndexWeightCount(getContext(), app.getRole_id(),
                DateFormatUtils.changeFormatTimeToTimeStamp(startTime + "", "yyyyMMdd"),
                DateFormatUtils.changeFormatTimeToTimeStamp(endTime + "", "yyyyMMdd"));

	    int count2 = OperationDB_BodyIndex.queryBodyIndexWeightFatCount(getContext(), app.getRole_id(),
			    DateFormatUtils.changeFormatTimeToTimeStamp(startTime + "", "yyyyMMdd"),
			    DateFormatUtils.changeFormatTimeToTimeStamp(endTime + "", "yyyyMMdd"));
	    if (count > 0 && count2 > 0)
		    sw_mode.setVisibility(View.VISIBLE);

        // Chooses between two empty states: with the flag, a "no data" text and the period
        // selector; without it, a "no device" text that onClick turns into a buy link.
        boolean currentUserHasLatin = app.getCurrentUserHasLatin();
        analysisData = analysisEntity;
        // Stops after storing the entity when releaseVariable has already nulled the views.
        if (mNoDataLayout == null) {
            return;
        }
        // Five choices with time_period 0 to 4; showPopUp hands this list to the presenter's
        // period popup.
        daysPeriod = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            DaysCount day = new DaysCount();
            day.setTime_period(i);
            daysPeriod.add(day);
        }
        // resId is the "no data for the chosen period" text, used when isClickItem is true.
        int resId = R.string.Analyze_analyze_analyzescalenochosedata;
        if (analysisEntity == null) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mHasDataLayout.setVisibility(View.GONE);
            if (currentUserHasLatin){
                imagNotNet.setImageResource(R.drawable.have_nodata);
                no_network_btn.setVisibility(View.GONE);
                no_data_false_text.setText(isClickItem?resId:R.string.Analyze_analyze_analyzescalenodata);
                no_data_false_text.setVisibility(View.VISIBLE);
                no_device_false_text.setVisibility(View.GONE);
                rl_trend_period.setVisibility(View.VISIBLE);
                // Shows the chosen period when the user picked one, otherwise period 1.
                mPresenter.refreshTimeSlotText(tv_analyze_space_time,
                        R.string.Analyze_analyze_analyze_timedeschome,
                        isClickItem?selectPeriod:1,
                        true);
            }else{
                imagNotNet.setImageResource(R.drawable.have_nobody);
                no_network_btn.setVisibility(View.GONE);
                no_data_false_text.setText(R.string.Analyze_analyze_analyzescalenodata);
                no_data_false_text.setVisibility(View.GONE);
                no_device_false_text.setVisibility(View.VISIBLE);
                rl_trend_period.setVisibility(View.GONE);
            }

            hasData = false;
        } else {
            if (daysPeriod == null || daysPeriod.size() <= 0) {
                if (currentUserHasLatin) {
                    imagNotNet.setImageResource(R.drawable.have_nodata);
                    no_network_btn.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mHasDataLayout.setVisibility(View.GONE);
                    no_data_false_text.setText(isClickItem?resId:R.string.Analyze_analyze_analyzescalenodata);
                    no_data_false_text.setVisibility(View.VISIBLE);
                    no_device_false_text.setVisibility(View.GONE);
                    rl_trend_period.setVisibility(View.VISIBLE);
                    mPresenter.refreshTimeSlotText(tv_analyze_space_time,
                            R.string.Analyze_analyze_analyze_timedeschome,
                            1,
                            true);
                } else {
                    imagNotNet.setImageResource(R.drawable.have_nobody);
                    no_network_btn.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mHasDataLayout.setVisibility(View.GONE);
                    no_data_false_text.setText(R.string.Analyze_analyze_analyze_timeerror);
                    no_data_false_text.setVisibility(View.GONE);
                    no_device_false_text.setVisibility(View.VISIBLE);
                    rl_trend_period.setVisibility(View.GONE);
                }
                hasData = false;
            } else {
                // The range and period now come from the entity, so period changes, mode switches
                // and saved habits afterwards use the range the controller actually analysed.
                mNoDataLayout.setVisibility(View.GONE);
                mHasDataLayout.setVisibility(View.VISIBLE);
                rl_trend_period.setVisibility(View.VISIBLE);
                trenddatelayout.setVisibility(View.GONE);
                report_chart.setVisibility(View.VISIBLE);
                analyze_text.setText(R.string.S_analysis);
                startTime = analysisEntity.getStartTime();
                endTime = analysisEntity.getEndTime();
                selectPeriod = analysisEntity.getDaysPeriod();
                roleId = app.getCurrentRole().getRole_id();
                rl_trend_period.setVisibility(View.VISIBLE);
                refreshUI(analysisEntity);
                hasData = true;
            }
        }

        // Runs for every branch that reaches this point, so the parent's share action follows
        // hasData.
        refreshShareButton();
    }

    /**
     * Returns false only when the saved role id is positive, equals mCurrentRole's id and was
     * saved less than a day before currentTime. Example: same role saved earlier today → 0 days →
     * false, so initData reuses the saved range. mCurrentRole must not be null.
     */
    private boolean isNotRoleAnalyzeHabit(Context context){
        long lastRole =  (Long) SharedPreferenceUtils.getValue(context,
                "role_analyze_habit", "role_id", Long.class);
        if (lastRole <= 0) {
            return true;
        }
        if (mCurrentRole.getRole_id() != lastRole) {
            return true;
        }
        long analyze_time = (Long) SharedPreferenceUtils.getValue(context,
                "role_analyze_habit", "time", Long.class);
        long betweenHowManyDays = DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(currentTime, analyze_time);
        if (betweenHowManyDays > 0){
            return true;
        }
        return false;
    }

    /**
     * 存储角色ID和最后一次刷新趋势的时间戳
     */
    private void saveRoleAnalyzeHabit(){
        // Stores the role, period and current time read by isNotRoleAnalyzeHabit and initData;
        // refreshUI calls it on each successful data display, before checking the texts.
        SharedPreferenceUtils.putValue(context, "role_analyze_habit",
                "role_id", mCurrentRole.getRole_id());
        SharedPreferenceUtils.putValue(context, "role_analyze_habit",
                "select_period", selectPeriod);
        long time = System.currentTimeMillis();
        SharedPreferenceUtils.putValue(context, "role_analyze_habit",
                "time", time);
    }

    /**
     * 更新UI
     *
     * @param analysisEntity
     */
    private void refreshUI(TrendAnalysisEntity analysisEntity) {
        // backString must hold at least five entries: type, remind, report, analysis, today. A
        // null entry or the literal text "null" hides its view. A null array stops here after
        // saving the habit, so the texts and charts keep their previous content.
        saveRoleAnalyzeHabit();
        String[] backString = analysisEntity.getBackString();
        if (backString == null) {
            return;
        }
        mAnalyzeTimeTextView.setText(analysisEntity.getTimeString());
        mWeightTypeTextView.setText(backString[0]);
        if ("null".equals(backString[1])||backString[1]==null){
            mAnalyzeRemindInfoTextView.setVisibility(View.GONE);
        }else{
            mAnalyzeRemindInfoTextView.setText(backString[1]);
            mAnalyzeRemindInfoTextView.setVisibility(View.VISIBLE);
        }
        if ("null".equals(backString[2])||backString[2]==null){
            mReportTextView.setVisibility(View.GONE);
        }else{
            mReportTextView.setText(backString[2]);
            // replaceNumColor sets the text again with weight values coloured, so it replaces the
            // plain text set just above.
            replaceNumColor(mReportTextView, backString[2],"#CF9979");
            mReportTextView.setVisibility(View.VISIBLE);
        }
        if ("null".equals(backString[3])||backString[3]==null){
            mAnalyzeInfoTextView.setVisibility(View.GONE);
        }else{
            // No plain setText is needed here because replaceNumColor sets the text itself.
            mAnalyzeInfoTextView.setVisibility(View.VISIBLE);
            replaceNumColor(mAnalyzeInfoTextView, backString[3],"#CF9979");
        }

        if ("null".equals(backString[4])||backString[4]==null){
            mAnalyzeTodayInfoTextView.setVisibility(View.GONE);;
        }else{
            mAnalyzeTodayInfoTextView.setText(backString[4]);
            mAnalyzeTodayInfoTextView.setVisibility(View.VISIBLE);;
        }

        // Uses selectPeriod, which changeUI has just taken from the entity.
        mPresenter.refreshTimeSlotText(tv_analyze_space_time,
                R.string.Analyze_analyze_analyze_timedeschome,
                selectPeriod,true);
        refreshChartView(analysisEntity);
    }

    /**
     * 刷新图表
     * @param analysisEntity
     */
    private void refreshChartView(TrendAnalysisEntity analysisEntity){
        // Builds weight, fat and BMI series from the entity's list. Each series takes its max and
        // min from getMaxBody and getMinBody, so both must be non-null; the fat and BMI extremes
        // come from those same two entries.
        List<BodyIndexEntity> bodyIndexs = analysisEntity.getList();
        TrendEntity trendEntity_weight = new TrendEntity();
        // Capacity 1 is only the starting size; the list grows as the loop adds entries.
        List<TrendVule> tredData_weight = new ArrayList<>(1);
        trendEntity_weight.setTredData(tredData_weight);
        TrendVule maxTrend = new TrendVule();
        maxTrend.setValue(analysisEntity.getMaxBody().getWeight());
        maxTrend.setLocal_time_index(analysisEntity.getMaxBody().getLocalTimeIndex());
        trendEntity_weight.setMaxTrend(maxTrend);

        TrendVule minTrend = new TrendVule();
        minTrend.setValue(analysisEntity.getMinBody().getWeight());
        minTrend.setLocal_time_index(analysisEntity.getMinBody().getLocalTimeIndex());
        trendEntity_weight.setMinTrend(minTrend);

        TrendEntity trendEntity_fat = new TrendEntity();
        List<TrendVule> tredData_fat = new ArrayList<>(1);
        trendEntity_fat.setTredData(tredData_fat);
        TrendVule maxTrend_fat = new TrendVule();
        maxTrend_fat.setValue(analysisEntity.getMaxBody().getBody_fat());
        maxTrend_fat.setLocal_time_index(analysisEntity.getMaxBody().getLocalTimeIndex());

        trendEntity_fat.setMaxTrend(maxTrend_fat);

        TrendVule minTrend_fat = new TrendVule();
        minTrend_fat.setValue(analysisEntity.getMinBody().getBody_fat());
        minTrend_fat.setLocal_time_index(analysisEntity.getMinBody().getLocalTimeIndex());
        trendEntity_fat.setMinTrend(minTrend_fat);

        TrendEntity trendEntity_bmi = new TrendEntity();
        List<TrendVule> tredData_bmi = new ArrayList<>(1);
        trendEntity_bmi.setTredData(tredData_bmi);
        TrendVule maxTrend_bmi = new TrendVule();
        maxTrend_bmi.setValue(analysisEntity.getMaxBody().getBmi());
        maxTrend_bmi.setLocal_time_index(analysisEntity.getMaxBody().getLocalTimeIndex());
        trendEntity_bmi.setMaxTrend(maxTrend_bmi);

        TrendVule minTrend_bmi = new TrendVule();
        minTrend_bmi.setValue(analysisEntity.getMinBody().getBmi());
        minTrend_bmi.setLocal_time_index(analysisEntity.getMinBody().getLocalTimeIndex());
        trendEntity_bmi.setMinTrend(minTrend_bmi);

        // Walks from the last element to the first, so each series holds the entries in the
        // reverse of the list's order.
        for (int i = bodyIndexs.size() - 1; i > -1; i--) {
            BodyIndexEntity index = bodyIndexs.get(i);
            TrendVule trend = new TrendVule();
            TrendVule trend_fat = new TrendVule();
            TrendVule trend_bmi = new TrendVule();
            trend.setValue(index.getWeight());
            trend.setLocal_time_index(index.getLocalTimeIndex());
            tredData_weight.add(trend);
            trend_fat.setValue(index.getBody_fat());
            trend_fat.setLocal_time_index(index.getLocalTimeIndex());
            tredData_fat.add(trend_fat);
            trend_bmi.setValue(index.getBmi());
            trend_bmi.setLocal_time_index(index.getLocalTimeIndex());
            tredData_bmi.add(trend_bmi);
        }
        // The weight chart always uses type 1 and mTrendViewW, whatever getAnalyzeType returns.
        mTrendGroupW.setMaxMinValues(trendEntity_weight);
        // 1: weight, 2: body fat, 19: BMI
        mTrendGroupW.setDate(mCurrentRole, trendEntity_weight,
                1, selectPeriod, mTrendViewW);

        // Type 1 draws body fat with a percent unit; any other type draws BMI with no unit in the
        // same second chart.
        if(analysisEntity.getAnalyzeType() == 1){
            tv_fat_text.setText(getString(R.string.S_fat));
            tv_fat_unit.setText("(%)");
            mTrendGroupF.setMaxMinValues(trendEntity_fat);
            mTrendGroupF.setDate(mCurrentRole, trendEntity_fat,
                    2, selectPeriod, mTrendViewF);
        }else{
            tv_fat_text.setText("BMI");
            tv_fat_unit.setText("");
            mTrendGroupF.setMaxMinValues(trendEntity_bmi);
            mTrendGroupF.setDate(mCurrentRole,trendEntity_bmi, 19,
                    selectPeriod, mTrendViewF);
        }
    }

    /**
     * Colours each weight value with a kg or lb suffix, for example "down 2.5kg" gets the span
     * over "2.5kg". A null string returns without changing the view's text.
     */
    private void replaceNumColor(TextView textView, String str, String color){
        if(str == null){
            return;
        }
        final String weightregex = "\\d+.\\d+kg|\\d+kg|\\d+.\\d+lb|\\d+lb";
        Pattern weightPattern = Pattern.compile(weightregex);
        Matcher weightMatcher = weightPattern.matcher(str);
        SpannableStringBuilder styleString = new SpannableStringBuilder(str);
        int lastIndex = 0;
        int startIndex = 0;
        while(weightMatcher.find()){
            String matcherStr = weightMatcher.group(0);
            // Searching from the end of the previous match means that two equal matches such as
            // "2kg … 2kg" are each coloured at their own position.
            startIndex = str.indexOf(matcherStr, lastIndex);
            lastIndex = startIndex + matcherStr.length();
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse; the callers pass "#CF9979".
            styleString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, startIndex + matcherStr.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(styleString);
    }

    /**
     * Fills the screenshot header once, when the view is created: avatar, name and the creation
     * time formatted with the V_date_5 pattern. Roles with a non-zero remote_user_id show their
     * remark name; the name is passed through subStringForName with 18.
     */
    private void initShare(View contentView) {
        share_top = (LinearLayout) contentView.findViewById(R.id.share_top);
        share_bottom = (ViewGroup) contentView.findViewById(R.id.share_bottom);
        tv_share = (TextView) contentView.findViewById(R.id.tv_share);
		tv_share.setText(R.string.Scale_analysis_share_title);
        SimpleDraweeView share_userimg = (SimpleDraweeView) contentView
                .findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(AppUtil.getApp(getActivity()),share_userimg,mCurrentRole.getHead_portrait_url(),
                mCurrentRole.getSex());

        TextView share_name_tv = (TextView)contentView.findViewById(R.id.share_name);
        TextView share_time_tv = (TextView)contentView
                .findViewById(R.id.share_time);
        String nameStr = mCurrentRole.getRemote_user_id()!=0?mCurrentRole
                .getRemark_name() : mCurrentRole
                .getName();
        share_name_tv.setText(StringUtil.subStringForName(nameStr, 18));
        Long currentTime = System.currentTimeMillis();
        String signTimeStr = DateFormatUtils.changeTimeStampToFormatTime(currentTime, getString(R.string.V_date_5));
        share_time_tv.setText(signTimeStr);
    }

    /**
     * The parent fragment must be a WeighAndBloodAnalysisFragment, otherwise the cast throws
     * ClassCastException; both branches pass hasData to it.
     */
    private void refreshShareButton() {
        if (hasData){
            ((WeighAndBloodAnalysisFragment) getParentFragment())
                    .dismissOrShowShrare(hasData);
        } else {
            ((WeighAndBloodAnalysisFragment) getParentFragment())
                    .dismissOrShowShrare(hasData);
        }
    }

    /**
     * Handles every click target registered in this class; ids without a case, such as
     * title_layout, do nothing.
     */
    @Override
    public void onClick(View type) {
        switch (type.getId()) {
            case R.id.rl_trend_period:
            case R.id.tv_analyze_space_time:
                // Taps less than 1000 ms apart are ignored, so a double tap opens only one popup.
                if (clickUtil.isFastDoubleClick(1000)){
                    return;
                }
                showPopUp(selectPeriod);
                StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 40000,
                        40131, 13, "");
                break;
            case R.id.adverti_text1:
            case R.id.no_device_false_text:
                // German users go to the in-app buy page, everyone else to the website; both paths
                // send the same statistics event.
                if (PhoneUtils.isDe(getmActivity())){
                    WebViewUtils.jumpGobuyActivity(getmActivity());
                }else{
                    WebViewUtils.jumpOfficalWebsite(getmActivity());
                }
                SuperPropertiesUtils.staticsBuyScale(5);
                StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 220000,
                        220003, 13, "");
                break;
            case R.id.sw_mode:
			    // Each popup choice requests the current range and period again, with fat included
			    // (false) or weight only (true). isWeightOnly is not changed, so later period or
			    // date requests still use its earlier value.
			    popupWindowUtil.getWeightMode(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sw_mode.setText(R.string.Scale_analysis_analysis_weightandfat);
						controller.getAnalyzeData(app.getCurrentRole().getRole_id(), startTime, endTime, selectPeriod,
								"desc", app.getUser_id(), false);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sw_mode.setText(R.string.Scale_analysis_analysis_weight);
						controller.getAnalyzeData(app.getCurrentRole().getRole_id(), startTime, endTime, selectPeriod,
								"desc", app.getUser_id(), true);
					}
				});

                break;
            case R.id.no_network_btn:
                // When offline, an error pop shows for 1000 ms and nothing is requested; otherwise
                // the whole download-or-load sequence runs again.
                if (!NetWorkUtils.isNetworkConnected(getContext())) {
                    String error = getString(R.string.S_toasttype_error);
                    String netError = getString(R.string.S_error_networkerrow);
                    popupWindowUtil.showTopErrorPop(error, netError, 1000);
                    return;
                }
                initWeightTrendData();
                break;
            case R.id.title_right:
                elneriaShareThread shareUtil = new elneriaShareThread(getmActivity(), mSharehandler, getElneriaLoading());
                shareUtil.shareNotOnThread(mHasDataLayout, share_top, share_bottom);
                break;
            case R.id.trend_date_text:
            case R.id.trend_date_layout:
                // The picker's result returns to onActivityResult with request code DATE_SELECT.
                Intent bIntent = new Intent(getActivity(), DateSelectActivity.class);
                bIntent.putExtra("parentType", "analyze");
                bIntent.putExtra("type", "body_fat");
                startActivityForResult(bIntent, DATE_SELECT);
                getActivity().overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
                break;

            default:
                break;
        }
    }

    /**
     * Request code for the date picker, compared in onActivityResult.
     */
    public final static int DATE_SELECT = 17;

    /**
     * Only a RESULT_OK answer to DATE_SELECT reloads; a cancelled picker leaves the range
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DATE_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    refreshAnalyzeData(data);
                    sv.scrollTo(0, 0);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择时间范围的刷新对应时间范围的趋势
     * @param data
     */
    private void refreshAnalyzeData(Intent data) {
        // Reads the range as longs, with 0 when an extra is missing, and requests it with period
        // -1. selectPeriod itself is not changed here; changeUI later takes the period from the
        // entity.
        if (data == null || app == null || app.getCurrentRole() == null) {
            return;
        }
        startTime = data.getLongExtra("startTime", 0);
        endTime = data.getLongExtra("endTime", 0);
        controller.getAnalyzeData(app.getCurrentRole().getRole_id(), startTime, endTime, -1, "desc",
                app.getUser_id(), isWeightOnly);
        ElneriaLog.i("------", "  " + startTime + "  " + endTime);
    }

    /**
     * Expects yyyyMMdd digits; an empty value skips the request. Unlike the Intent overload, it
     * does not check app or the current role, so it must run while the view is alive.
     */
    private void refreshAnalyzeData(String start, String end) {
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return;
        }
        startTime = Long.parseLong(start);
        endTime = Long.parseLong(end);
        controller.getAnalyzeData(app.getCurrentRole().getRole_id(), startTime, endTime, -1, "desc",
                app.getUser_id(), isWeightOnly);
        ElneriaLog.i("------", "  " + startTime + "  " + endTime);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 体重趋势选择响应
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item must be a DaysCount. Choosing the period already shown does nothing;
        // otherwise it shows loading, marks the choice as user-made for changeUI's texts, and
        // requests the same range with the new period.
        DaysCount daysCount = (DaysCount) parent.getItemAtPosition(position);
        if (selectPeriod == daysCount.getTime_period()) {
            return;
        }
        showLoading();
        selectPeriod = daysCount.getTime_period();
        isClickItem = true;
        controller.getAnalyzeData(app.getCurrentRole().getRole_id(), startTime, endTime, selectPeriod,
                "desc", app.getUser_id(), isWeightOnly);
    }

    /**
     * With no period yet (-1), the popup gets 1 in both period arguments; otherwise it gets
     * selectPeriod and the given value, which are equal when called from onClick. daysPeriod is
     * null until the first changeUI.
     */
    private void showPopUp(int time_period) {
        if (time_period == -1){
            mPresenter.showPeriodPopUp(2, 1, 1, daysPeriod);
        }else{
            mPresenter.showPeriodPopUp(2, selectPeriod, time_period, daysPeriod);
        }
    }
}
