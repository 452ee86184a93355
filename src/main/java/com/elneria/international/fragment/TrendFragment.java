/*
 * Shows the current role's body-measurement trend chart, with one tab per enabled measurement
 * type, and keeps the chosen type, range, averaging period and tab in the role_trend_habit_new
 * preferences so the next visit restores them. onCreateView builds the models and views; initData
 * then either restores that saved state or starts with weight, and fetches the tab settings, and
 * the reply or its failure rebuilds the tabs and draws. Drawing goes through initWeightTrendData,
 * which first downloads data through TrendController when the role's download flag is unset;
 * mHandler redraws once the controller reports back. refreshWeightFatMuscleTrendContent asks
 * getTrendData for a TrendEntity and fills mContainerLayout with either the TrendGroup chart or a
 * no-data layout. The fields lastTrendType, trendTypeString, selectPeriod, startTime, endTime and
 * isFirst are shared by all these paths, and the public range and period methods re-query
 * trendMode and redraw the existing chart.
 */
package com.elneria.international.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elneria.app.service.service.IJumpService;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.common.bean.dynamic.TrendEntity;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.old.OperationDB_BodyIndexNew;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.common.utils.observer.DynamicDataWatcher;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseFragment;
import com.elneria.international.activity.share.ElneriaShareThread;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.activity.trend.DateSelectActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.trend.BodyTrendModel;
import com.elneria.international.model.trend.IUpdateDate;
import com.elneria.international.model.trend.PointDetailModel;
import com.elneria.international.model.trend.TabModel;
import com.elneria.international.model.trend.TrendController;
import com.elneria.international.model.trend.TrendModelNew;
import com.elneria.international.model.trend.TrendRepository;
import com.elneria.international.presenter.fragment.TrendFragmentPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.PopwindowUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.fragment.BaseTrendFragmentView;
import com.elneria.international.viewmodel.fragment.TrendFragmentView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.trend.TrendGroup;
import com.elneria.international.widget.trend.TrendView;
import com.elneria.livedata.TrendSwitchData;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Must be hosted inside a BodyTrendFragment: several paths cast getParentFragment() to that type
 * to push the visible start and end dates to it.
 */
public class TrendFragment extends BaseFragment<BaseTrendFragmentView,TrendFragmentPresenter>implements TrendFragmentView, View.OnClickListener, IUpdateDate {
    private static final String TAG = "TrendFragment";
    /**
     * Kept from onAttach so getFinalActivity can still return an Activity when getActivity() is
     * null.
     */
    private Activity activity;
    /**
     * Inflated once and reused on later onCreateView calls; releaseVariable clears it, after which
     * the next onCreateView inflates a new one.
     */
    private View mContentView;
    private ElneriaApplication app;
    private RoleEntity mCurrentRole;
    private TextView mDataTimeTextView;
    private ImageView mTrendDateImageView;
    private BodyTrendModel bodyTrendModel;
    private BodyTrendModel.IBodyTrendCallback trendCallback;
    /**
     * Id of the last weight, fat or muscle view handled by onClick; -1 means none, so the first
     * such click passes this guard and loads data.
     */
    private int currentCheckId = -1;
    /**
     * 性别
     */
    private int sex = -1;
    private LinearLayout contentShareView;
    private LinearLayout mLinearLayout;
    private TrendGroup trendGroup;
    private TrendView trendView;
    private TrendController controller;
    private TrendModelNew trendMode;
    /**
     * Averaging period passed to every trendMode query and to trendGroup; it is -1 before
     * initData, and the default, reset and fallback paths set it to 5.
     */
    private int selectPeriod;
    /**
     * Period choices from trendMode.getDefaultDaysPeriod(); while it is null the period picker
     * click in onClick does nothing, and showNoDataView sets it back to null for the default
     * period.
     */
    private List<DaysCount> daysPeriod;
    /**
     * Range bounds held as yyyyMMdd day numbers, parsed from DateFormatUtils output or read from
     * intent extras; 0 means no range chosen yet, which getTrendData treats as its period query
     * case.
     */
    private long startTime;
    private long endTime;
    /**
     * One of the TREND_* codes; getTrendData turns it into trendTypeString, and it is saved as
     * last_trend_type.
     */
    private int lastTrendType;
    private boolean hasData;

    /**
     * Static, so every instance shares it; onCreateView sets it from whether
     * OperationDB_BodyIndexNew.selectStartTime returns a value greater than 0 for the role's
     * weight.
     */
    public static boolean hasWeight = true;
    /**
     * Taken when the view is built; isNotRoleTrendHabit compares it with the saved time to tell
     * whether the saved state is from an earlier day.
     */
    private long currentTime;

    /**
     * Replaced on each popWindow call; deleteSuccessRefreshList uses the latest one, the same
     * model that opened the detail screen.
     */
    private PointDetailModel pointDetailModel;

    /**
     * -1 unless showNoDataView stored the period that had no data; onItemClick then reloads
     * daysPeriod, and each fresh draw or range change sets it back to -1.
     */
    private int deletePeriod;
    private int walkType;
    /**
     * True when the per-role newtrend_shinning_dots preference is false.
     */
    private boolean isShowTrendDot;
    /**
     * Message 1 carries the path of the image built by ElneriaShareThread and opens the share
     * screen. It then turns the share button back on, which onClick and share() switched off while
     * the image was built.
     */
    private Handler mSharehandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                String muri = (String)msg.obj;
                Intent it = new Intent(TrendFragment.this.getFinalActivity(), ShareToImageAct.class);
                it.putExtra("path", muri);
                it.putExtra(ShareAcivity.FROM_WHERE, 4);
                TrendFragment.this.startActivity(it);
                TrendFragment.this.getFinalActivity().overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                TrendFragment.this.dissMissLoading();
                if(TrendFragment.this.shareTextView != null) {
                    TrendFragment.this.shareTextView.setVisibility(View.VISIBLE);
                    TrendFragment.this.shareTextView.setClickable(true);
                    TrendFragment.this.shareTextView.setEnabled(true);
                }
            }

            super.handleMessage(msg);
        }
    };
    private RelativeLayout rltrendperiod;
    /**
     * share_top and share_bottom are passed with mContainerLayout to ElneriaShareThread to compose
     * the share image; initShare finds them in the content view.
     */
    private ViewGroup share_bottom;
    private LinearLayout share_top;
    private TextView tv_share;
    /**
     * True until go2TrendHandlerHttp runs after a download; while true, getTrendData and
     * refreshWeightFatMuscleTrendContent adopt the entity's own range and push it to the parent
     * fragment.
     */
    private boolean isFirst = true;
    /**
     * Handed to TrendController; any message it receives, whatever msg.what is, closes the loading
     * dialog that initWeightTrendData showed and redraws lastTrendType with the saved range.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            TrendFragment.this.dissMissLoading();
            int activityType = msg.what;
            TrendFragment.this.go2TrendHandlerHttp(TrendFragment.this.lastTrendType);
            super.handleMessage(msg);
        }
    };
    /**
     * Set false in onCreateView and true in onDestroyView.
     */
    private boolean isDestory = false;

    /**
     * 腿
     */
    public static final int BODY_ROUND_TUI = 12;


    public static final String TRENDPOSITION = "TrendPosition";
    public static final String FROMNEWTREND = "fromNewTrend";

    private TextView mNoDataRemindTextView;
    private DialogFactory dialogFactory;
    private View trendNoDataLayout;

    /**
     * Column or aggregate expression handed to trendMode for the current type, for example
     * "avg(bmi)" for TREND_BMI; getTrendData rebuilds it from lastTrendType on every draw.
     */
    private String trendTypeString;
    /**
     * tab数据源
     */
    private List<TabModel> tabModels = new ArrayList<>();

    boolean isKg = true;

    TextView buttonPercentage;

    private RelativeLayout kgSwitchRelative;
    TextView buttonKg;//kg按钮
    PopwindowUtils popwindowUtils;
    private Bitmap bm;
    private TabLayout tab;
    private LinearLayout mContainerLayout;
    private TextView shareTextView;
    private TextView tvToToday;
    private LinearLayout llMax;
    private LinearLayout llMin;
    private ImageView trend_datasource_img;



    /**
     * Prefers the live Activity and falls back to the one stored in onAttach, so callbacks that
     * run while detached still get an Activity if one was ever attached.
     */
    public Activity getFinalActivity() {
        Activity activity = getActivity();
        if(activity == null) {
            activity = this.activity;
        }

        return activity;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Sets the defaults that initData and the first draw rely on: no range (0), no period (-1),
     * weight as the starting type and walk by day.
     */
    public TrendFragment() {
        this.startTime = this.endTime = 0L;

        this.selectPeriod = -1;
        this.lastTrendType = TREND_WEIGHT;
        this.hasData = false;

        this.deletePeriod = -1;
        this.walkType = WALK_DAY;
        this.isShowTrendDot = false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i("elneria", "trend onCreate");
        this.app = AppUtil.getApp(this.mContext);
        this.context = this.getContext();

        // Fills jumpService through the generated TrendFragment$$ARouter$$Autowired; popWindow
        // needs it for pet roles.
        ARouter.getInstance().inject(this);



    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ElneriaLog.i("elneria", "trend onCreateView");
        this.isDestory = false;
        // A reused view must be detached from its old parent first, because a View can have only
        // one parent and the container would throw when adding a view that is still attached
        // elsewhere.
        if(this.mContentView == null) {
            this.mContentView = inflater.inflate(R.layout.new_trend_fragment, container, false);
        } else {
            ViewGroup trendFragment = (ViewGroup)this.mContentView.getParent();
            if(trendFragment != null) {
                trendFragment.removeView(this.mContentView);
            }
        }

        // The models and the role are set only when the application has a current role.
        if(this.app != null && this.app.getCurrentRole() != null) {
            this.isShowTrendDot = !((Boolean)SharedPreferenceUtils.getValue(this.getContext(), "user_info", "newtrend_shinning_dots" + this.app.getRole_id(), Boolean.class)).booleanValue();
            this.mCurrentRole = this.app.getCurrentRole();
            // The model starts on the weight column; each later query passes trendTypeString to
            // pick the column.
            this.trendMode = new TrendModelNew(this.mContext, this.mCurrentRole.getRole_id(), "weight");
            this.bodyTrendModel = new BodyTrendModel(this.getmActivity(), this.trendMode, this.mCurrentRole, this, new BodyTrendModel.OnReleaseListener() {
                public void releaseChart() {
                    TrendFragment.this.releaseChartOut();
                }
            });
            this.currentTime = System.currentTimeMillis();
            hasWeight = OperationDB_BodyIndexNew.selectStartTime(this.getFinalActivity(), this.mCurrentRole.getRole_id(), "weight", 5) > 0L;
        }

        this.sex = this.mCurrentRole.getSex();
        // Registered here and removed in onDestroyView, so the watcher lives exactly as long as
        // the view.
        DynamicDataChange.getInstance().addObserver(this.watcher);
        popwindowUtils = new PopwindowUtils(getFinalActivity());
        // isKg is the inverse of the global ElneriaApplication.isNewData. isKg true means the
        // percentage button is highlighted; isNewData true means the kg mode.
        isKg = !ElneriaApplication.isNewData;
        // Order matters: initViews finds tab and mContainerLayout, initController creates the
        // controller that initWeightTrendData needs, initData then starts the tab request, and
        // initShare reads mCurrentRole for the share header.
        this.initViews();
        this.initController();


        this.initData(this.mContext);
        this.initShare(this.mContentView);
        return this.mContentView;
    }

    @Override
    protected TrendFragmentPresenter createPresenter() {
        // The presenter gets a repository and this fragment as its view, and init is called before
        // it is returned.
        TrendFragmentPresenter trendFragmentPresenter = new TrendFragmentPresenter(new TrendRepository(getmActivity()),this);
        trendFragmentPresenter.init();
        return trendFragmentPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tab settings posted to TrendSwitchData rebuild the tabs and redraw with the default
        // range while this fragment's view exists.
        TrendSwitchData.getInstance().observe(getViewLifecycleOwner(),new Observer<List<TabModel>>(){
            @Override
            public void onChanged(List<TabModel> list) {
                // A null or empty post leaves the current tabs and chart untouched.
                if(list==null||list.isEmpty()){return;}
                tabModels.clear();

                // Only entries with status true become tabs; if none are enabled the list stays
                // empty and initTabData falls back to the eight default tabs.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).isStatus()){
                        tabModels.add(list.get(i));
                    }
                }

                initTabData();
                // false makes the query use -1 bounds, so the default range is drawn rather than
                // startTime and endTime.
                initWeightTrendData(false,false);
            }
        });

    }

    /**
     * Sets up the shared title bar: hides the left and lower texts and the bottom line, shows the
     * trend title, and turns the right text into the share button that onClick handles as
     * R.id.title_right.
     */
    private void setTitle() {
        FontTextView leftTv = (FontTextView)this.mContentView.findViewById(R.id.title_left);
        View titleBg = this.mContentView.findViewById(R.id.title_layout);
        titleBg.setOnClickListener(this);
        leftTv.setVisibility(View.GONE);
        FontTextView tvTitle = (FontTextView)this.mContentView.findViewById(R.id.title_middle_up);
        tvTitle.setText(R.string.S_trend);
        FontTextView tvDate = (FontTextView)this.mContentView.findViewById(R.id.title_middle_down);
        tvDate.setVisibility(View.GONE);
        FontTextView tvShare = (FontTextView)this.mContentView.findViewById(R.id.title_right);
        tvShare.setBackgroundResource(R.drawable.icon_share_black_selector);
        tvShare.setOnClickListener(this);
        View view = this.mContentView.findViewById(R.id.title_bottom_line);
        view.setVisibility(View.GONE);
    }

    /**
     * Needs mContentView and mCurrentRole set; for pet roles the type tabs are hidden, so only the
     * default weight type is shown.
     */
    private void initViews() {
        mLinearLayout = (LinearLayout)mContentView.findViewById(R.id.linearLayout);
        tab = (TabLayout)this.mContentView.findViewById(R.id.tab);
        mContainerLayout = (LinearLayout)mContentView.findViewById(R.id.container);
        this.shareTextView = (TextView)this.mContentView.findViewById(R.id.title_right);
        this.contentShareView = (LinearLayout)this.mContentView.findViewById(R.id.content);
        this.setTitle();
        initTab();
        this.initEvents();
        if(mCurrentRole.isPet()){
            tab.setVisibility(View.GONE);
        }
    }

    /**
     * Hides TabLayout's own indicator, because each tab draws a CardView indicator of its own in
     * initTabData.
     */
    private void initTab(){
        tab.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        tab.setSelectedTabIndicatorHeight(0);

    }

    /**获取tab的数据并且设置监听*/
    private void initTabData(){
        // Eight default tabs, types 1 to 8, all enabled, each with its own colour.
        if(tabModels == null || tabModels.isEmpty()){
            tabModels.add(new TabModel(1, R.color.black, true));
            tabModels.add(new TabModel(2, R.color.black, true));
            tabModels.add(new TabModel(3, R.color.black, true));

            tabModels.add(new TabModel(4, Color.parseColor("#EC9B3B"), true));
            tabModels.add(new TabModel(5, Color.parseColor("#6587EB"), true));
            tabModels.add(new TabModel(6, Color.parseColor("#0056F1"), true));
            tabModels.add(new TabModel(7, Color.parseColor("#EC9B3B"), true));
            tabModels.add(new TabModel(8, Color.parseColor("#0056F1"), true));
        }

        // Tabs are rebuilt from scratch; the first tab is styled as selected by hand here, because
        // the selection listener is attached only after the loop.
        tab.removeAllTabs();
        for (int i = 0; i < tabModels.size(); i++) {
            tab.addTab(tab.newTab());
            TabLayout.Tab tabItem = tab.getTabAt(i);
            tabItem.setCustomView(R.layout.item_trend_tab);
            View customView = tabItem.getCustomView();
            FontTextView textView = customView.findViewById(R.id.layout_extend_tab_tv_content);
            CardView cardView = customView.findViewById(R.id.layout_extend_tab_indicator);
            if(i == 0){
                textView.setTextColor(tabModels.get(i).getOwnColor());
                textView.setmTypeface(getString(R.string.din_bold));
                textView.setTextSize(14);
                cardView.setCardBackgroundColor(tabModels.get(i).getOwnColor());
            }else{
                textView.setTextColor(ContextCompat.getColor(mContext,R.color.time_slot_text_color));
                cardView.setCardBackgroundColor(Color.TRANSPARENT);
            }
            textView.setText(getResources().getString(tabModels.get(i).getName()));
        }
        // The first tab's type becomes lastTrendType through getTypeLocal; for example server type
        // 8 maps to TREND_BMI (19).
        lastTrendType = getTypeLocal(tabModels.get(0).getType());
        // initTabData runs again on each tab-settings update, so old listeners are removed first;
        // otherwise each call would add one more listener and every selection would load
        // repeatedly.
        tab.clearOnTabSelectedListeners();
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position indexes tabModels, which matches the tab order built above.
                int position = tab.getPosition();
                TabModel tabModel = tabModels.get(position);
                View customView = tab.getCustomView();
                if (customView == null) return;

                FontTextView textView = customView.findViewById(R.id.layout_extend_tab_tv_content);
                textView.setmTypeface(getString(R.string.din_bold));
                textView.setTextSize(14);
                CardView cardView = customView.findViewById(R.id.layout_extend_tab_indicator);
                cardView.setCardBackgroundColor(tabModel.getOwnColor());
                textView.setTextColor(tabModel.getOwnColor());


                // Each case returns when that type is already shown; otherwise it sets the query
                // column and type and reloads with the saved range (useRangeData true).
                switch (tabModel.getType()){
                    case 1:

                        if (lastTrendType == TREND_WEIGHT){return;}
                        trendTypeString = "weight";
                        lastTrendType = TREND_WEIGHT;
                        initWeightTrendData(true,false);

                        break;
                    case 2:
                        if (lastTrendType == TREND_FAT){return;}
                        trendTypeString = "body_fat";
                        lastTrendType = TREND_FAT;
                        initWeightTrendData(true,false);
                        break;
                    case 3:
                        if (lastTrendType == TREND_MUSCLE){return;}
                        trendTypeString = "muscle_race";
                        lastTrendType = TREND_MUSCLE;
                        initWeightTrendData(true,false);
                        break;
                    case 4:
                        if (lastTrendType == TREND_BASIC){return;}
                        trendTypeString = "avg(basic_metabolism)";
                        lastTrendType = TREND_BASIC;
                        initWeightTrendData(true,false);

                        break;
                    case 5:
                        if (lastTrendType == TREND_VISCERAL){return;}
                        trendTypeString = "avg(visceral_fat_level)";
                        lastTrendType = TREND_VISCERAL;
                        initWeightTrendData(true,false);
                        break;
                    case 6:
                        if (lastTrendType == TREND_WATER){return;}
                        trendTypeString = "avg(water_race)";
                        lastTrendType = TREND_WATER;
                        initWeightTrendData(true,false);
                        break;
                    case 7:
                        if (lastTrendType == TREND_BONE){return;}
                        trendTypeString = "avg(bone_mass)";
                        lastTrendType = TREND_BONE;
                        initWeightTrendData(true,false);
                        break;
                    case 8:
                        if (lastTrendType == TREND_BMI){return;}
                        trendTypeString = "avg(bmi)";
                        lastTrendType = TREND_BMI;
                        initWeightTrendData(true,false);
                        break;
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected style: medium typeface, 12sp, grey text and a
                // transparent indicator.
                View customView = tab.getCustomView();
                if (customView == null) return;
                FontTextView textView = customView.findViewById(R.id.layout_extend_tab_tv_content);
                textView.setmTypeface(getString(R.string.din_medium));
                textView.setTextSize(12);
                textView.setTextColor(ContextCompat.getColor(mContext,R.color.time_slot_text_color));
                CardView cardView = customView.findViewById(R.id.layout_extend_tab_indicator);
                cardView.setCardBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initController() {
        // The controller reports download completion through mHandler, which redraws the chart.
        this.controller = new TrendController(this.mContext, this.mHandler);
    }

    /**
     * Either starts fresh with period 5 and weight and requests the tabs, or restores range,
     * period, type and tab position from the preferences and requests the tabs in the restoring
     * variant.
     */
    private void initData(Context context) {
        if(this.isNotRoleTrendHabit(context)) {
            this.selectPeriod = 5;
            this.lastTrendType = TREND_WEIGHT;
            this.requestTrendSwitch();
        } else {
            this.startTime = ((Long)SharedPreferenceUtils.getValue(context, "role_trend_habit_new", "start_time", Long.class)).longValue();
            this.endTime = ((Long)SharedPreferenceUtils.getValue(context, "role_trend_habit_new", "end_time", Long.class)).longValue();
            this.selectPeriod = ((Integer)SharedPreferenceUtils.getValue(context, "role_trend_habit_new", "select_period", Integer.class)).intValue();
            this.lastTrendType = ((Integer)SharedPreferenceUtils.getValue(context, "role_trend_habit_new", "last_trend_type", Integer.class)).intValue();
            this.lastPostion = ((Integer)SharedPreferenceUtils.getValue(context, "role_trend_habit_new", "last_trend_postion", Integer.class)).intValue();
            this.requestCacheTrendSwitch();
        }

    }

    /**
     * Redraws with the saved range; isBackTwoPage true makes an empty result switch the existing
     * chart to its no-data state instead of replacing the chart.
     */
    private void go2CacheTrend(int trendType, boolean isBackTwoPage) {
        initWeightTrendData(true, isBackTwoPage);
    }


    /**
     * Runs after a download reply: redraws with the saved range, then clears isFirst, so later
     * queries keep the user's range instead of adopting the entity's.
     */
    private void go2TrendHandlerHttp(int trendType) {
        this.refreshWeightFatMuscleTrendContent(trendType, true, false);
        this.isFirst = false;
    }

    private void initEvents() {
    }

    /**
     * 数据未下载完成时先下载，否则直接刷新趋势
     */
    private void initWeightTrendData(boolean useRangeData, boolean isBackTwoPage) {
        // Downloads only when online, with a controller and app present, and when the per-role
        // is_download_complete flag is false; the loading shown here is closed by mHandler. In
        // every other case the chart is drawn from local data at once.
        if(NetWorkUtils.isNetworkConnected(this.mContext) && this.controller != null && this.app != null
                && !((Boolean)SharedPreferenceUtils.getValue(this.mContext, "is_download_complete", String.valueOf(this.app.getRole_id()), Boolean.class)).booleanValue()) {
            this.showLoading();
            this.controller.downloadWeight(this.mContext, this.app.getUser_id(), this.app.getRole_id());
            return;
        }
        this.refreshWeightFatMuscleTrendContent(this.lastTrendType, useRangeData, isBackTwoPage);

    }

    /**
     * 请求Tab
     */
    private void requestTrendSwitch() {
        this.showLoading();
        // Same endpoint as requestCacheTrendSwitch; this variant runs when no saved state applies.
        RequestEntity requestEntity = new RequestEntity("role/roleExpand/getTrendTabSetting");
        OkHttpUtilsElneria.OkGet(getContext(), requestEntity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int act) {
                // On failure the tab list stays as it was, which on first load is empty, so the
                // defaults are used. A fragment already left only closes its loading dialog.
                TrendFragment.this.dissMissDialogLoading();
                if (!isAdded()) {
                    return;
                }
                initTabData();
                TrendFragment.this.initWeightTrendData(false,false);
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int act) {
                // isAdded stops the work when the reply arrives after the fragment was removed,
                // since getResources and getString need an attached fragment.
                TrendFragment.this.dissMissLoading();
                if (!isAdded()) {
                    return;
                }
                List<TabModel>list = new ArrayList<>();
                // The resps value must serialize to a JSON array, otherwise getAsJsonArray throws.
                JsonArray asJsonArray = new JsonParser().parse(responseEntity.getResps().toString()).getAsJsonArray();
                Gson gson = new Gson();
                for (JsonElement element : asJsonArray) {
                    TabModel tabModel = gson.fromJson(element, TabModel.class);
                    list.add(tabModel);
                }
                ElneriaLog.d("zjy",list.toString());
                // An empty server list keeps the current tabModels; a non-empty list with no
                // enabled entries leaves tabModels empty, so initTabData installs the defaults.
                if(!list.isEmpty()){
                    tabModels.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).isStatus()){
                            tabModels.add(list.get(i));
                        }
                    }
                }
                initTabData();
                TrendFragment.this.initWeightTrendData(false,false);
            }

            @Override
            public void onBeforem(Request request, int act) {

            }

            @Override
            public void onAfterm(int act) {

            }
        });
    }

    /**
     * Variant for restored state: after the tabs are built it redraws with the saved range and
     * reselects the saved tab; on failure it also shows a network error toast before doing the
     * same.
     */
    private void requestCacheTrendSwitch() {
        this.showLoading();
        RequestEntity requestEntity = new RequestEntity("role/roleExpand/getTrendTabSetting");
        OkHttpUtilsElneria.OkGet(getContext(), requestEntity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int act) {
                dissMissLoading();
                showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
                initTabData();
                go2CacheTrend(lastTrendType,false);
                // Selecting the saved tab fires onTabSelected, which reloads only when that tab's
                // type differs from lastTrendType.
                changeTrendRaionButtonCheck(lastPostion);
            }

            @Override
            public void onResponseSuccess(ResponseEntity responseEntity, int act) {
                dissMissLoading();
                List<TabModel>list = new ArrayList<>();
                JsonArray asJsonArray = new JsonParser().parse(responseEntity.getResps().toString()).getAsJsonArray();
                Gson gson = new Gson();
                for (JsonElement element : asJsonArray) {
                    TabModel tabModel = gson.fromJson(element, TabModel.class);
                    list.add(tabModel);
                }

                if(!list.isEmpty()){
                    tabModels.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).isStatus()){
                            tabModels.add(list.get(i));
                        }
                    }
                }
                ElneriaLog.d("zjy",list.toString());
                initTabData();
                go2CacheTrend(lastTrendType,false);
                changeTrendRaionButtonCheck(lastPostion);
            }

            @Override
            public void onBeforem(Request request, int act) {

            }

            @Override
            public void onAfterm(int act) {

            }
        });
    }


    /**
     * Saved tab index read from last_trend_postion in initData.
     */
    private int lastPostion;
    /**
     * Positions with no tab are ignored, for example when fewer tabs are enabled now than when the
     * index was saved.
     */
    private void changeTrendRaionButtonCheck(int position) {

        if (tab != null && tab.getTabAt(position) != null) {
            tab.getTabAt(position).select();
        }

    }

    /**
     * True means start fresh: no role id saved (0 or less), a saved id of another role, or
     * DateFormatUtils counting more than 0 days between the save time and currentTime; in that
     * last case the stored range is also zeroed.
     */
    private boolean isNotRoleTrendHabit(Context context) {
        long role_id = ((Long)SharedPreferenceUtils.getValue(context, "role_trend_habit_new", "role_id", Long.class)).longValue();
        if(role_id > 0L) {
            if(this.mCurrentRole.getRole_id() != role_id) {
                return true;
            } else {
                long ts = ((Long)SharedPreferenceUtils.getValue(context, "role_trend_habit_new", "time", Long.class)).longValue();
                long daysBetween = DateFormatUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(this.currentTime, ts);
                if(daysBetween > 0L) {
                    this.resetData();
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Only the range is cleared; period, type and tab position remain saved.
     */
    private void resetData() {
        SharedPreferenceUtils.putValue(this.mContext, "role_trend_habit_new", "start_time", Long.valueOf(0L));
        SharedPreferenceUtils.putValue(this.mContext, "role_trend_habit_new", "end_time", Long.valueOf(0L));
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Same steps as the title_right click: the button is hidden and disabled while the image is
     * built, and mSharehandler turns it back on.
     */
    public void share() {
        this.shareTextView.setVisibility(View.GONE);
        this.shareTextView.setClickable(false);
        this.shareTextView.setEnabled(false);
        if(this.mContainerLayout != null) {
            (new ElneriaShareThread(this.getFinalActivity(), this.mSharehandler, this.getElneriaLoading())).shareNotOnThread(this.mContainerLayout, this.share_top, this.share_bottom);
        }

    }




    public void onClick(View v) {
        int viewId = v.getId();
        switch(viewId) {
            // Switches to kg mode; a click on the mode already active returns early with no
            // reload.
            case R.id.buttonKg:
                if(isKg){
                    buttonKg.setBackgroundResource(R.drawable.shape_white_corner);
                    buttonKg.setTextColor(Color.parseColor("#6C6C6C"));
                    buttonPercentage.setBackground(null);
                    buttonPercentage.setTextColor(Color.parseColor("#A3A3A3"));
                    isKg = false;
                }else {
                    return;
                }
                // A global flag, so the chosen mode also applies wherever else
                // ElneriaApplication.isNewData is read.
                ElneriaApplication.isNewData = true;

                // Only fat and muscle have both modes, so refreshFatAndMuscle reloads only those
                // types.
                refreshFatAndMuscle();

                break;
            case R.id.buttonPercentage:
                if(!isKg){
                    buttonPercentage.setBackgroundResource(R.drawable.shape_white_corner);

                    buttonPercentage.setTextColor(Color.parseColor("#6C6C6C"));
                    buttonKg.setBackground(null);
                    buttonKg.setTextColor(Color.parseColor("#A3A3A3"));
                    isKg = true;
                }else {
                    return;
                }
                ElneriaApplication.isNewData = false;

                refreshFatAndMuscle();

                break;
            case R.id.title_right:
                this.shareTextView.setVisibility(View.GONE);
                this.shareTextView.setClickable(false);
                this.shareTextView.setEnabled(false);
                if(this.mContainerLayout != null) {
                    (new ElneriaShareThread(this.getFinalActivity(), this.mSharehandler, this.getElneriaLoading())).shareNotOnThread(this.mContainerLayout, this.share_top, this.share_bottom);
                }
                break;
            case R.id.weight:
                if(this.lastTrendType == TREND_WEIGHT) {
                    return;
                }

                this.trendTypeString = "weight";
                this.lastTrendType = TREND_WEIGHT;
                this.refreshSrcoll();
                // Both the type guard above and this id guard must pass before data is reloaded.
                if(this.currentCheckId != viewId) {
                    this.currentCheckId = viewId;
                    this.initWeightTrendData(true,false);
                }

                break;
            case R.id.fat:
                if(this.lastTrendType == TREND_FAT) {
                    return;
                }

                this.trendTypeString = "body_fat";
                this.lastTrendType = TREND_FAT;
                this.refreshSrcoll();
                if(this.currentCheckId != viewId) {
                    this.currentCheckId = viewId;
                    this.initWeightTrendData(true,false);
                }

                break;
            case R.id.muscle:
                if(this.lastTrendType == TREND_MUSCLE) {
                    return;
                }

                this.trendTypeString = "muscle_race";
                this.lastTrendType = TREND_MUSCLE;
                this.refreshSrcoll();
                if(this.currentCheckId != viewId) {
                    this.currentCheckId = viewId;
                    this.initWeightTrendData(true,false);
                }

                break;

            case R.id.rl_trend_period:
            case R.id.data_time:
                // A second tap within 1000 ms is ignored.
                if(clickUtil.isFastDoubleClick(1000)) {
                    return;
                }

                // daysPeriod is null when no chart data is shown, so no picker opens then.
                if(this.daysPeriod == null) {
                    return;
                }

                this.showPopUp(v, this.trendMode.getTimePeriod());
                break;
            case R.id.totoday:
                if(this.trendGroup != null) {
                    // The to-today label and the max and min markers are hidden before the chart
                    // scrolls back to today.
                    this.tvToToday.setAlpha(0.0F);
                    if(this.trendGroup.getLlMax() != null) {
                        this.trendGroup.getLlMax().setAlpha(0.0F);
                    }

                    if(this.trendGroup.getLlMin() != null) {
                        this.trendGroup.getLlMin().setAlpha(0.0F);
                    }

                    this.trendGroup.goToToday();
                }
                break;
            // The result of DateSelectActivity comes back with request code DATE_SELECT (18);
            // onActivityResult only acts on REQUEST_GO_WEIGHT_DETAIL (15), so for this one it only
            // resets the moving flags.
            case R.id.trend_date_layout:
                if(this.trendGroup.getLlMax() != null) {
                    this.trendGroup.getLlMax().setAlpha(0.0F);
                }

                if(this.trendGroup.getLlMin() != null) {
                    this.trendGroup.getLlMin().setAlpha(0.0F);
                }

                Intent intent = new Intent(this.mContext, DateSelectActivity.class);
                intent.putExtra("parentType", "trend");
                intent.putExtra("type", this.trendTypeString);
                this.startActivityForResult(intent, DATE_SELECT);
                ((Activity)this.mContext).overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
                break;

        }

    }

    /**
     * Called after a kg or percentage switch; other types do not depend on the mode, so nothing
     * reloads for them.
     */
    private void refreshFatAndMuscle() {
        if (lastTrendType == TREND_FAT) {

            this.trendTypeString = "body_fat";
            this.lastTrendType = TREND_FAT;
            this.refreshSrcoll();
            this.initWeightTrendData(true,false);

        } else if (lastTrendType == TREND_MUSCLE) {

            this.trendTypeString = "muscle_race";
            this.lastTrendType = TREND_MUSCLE;
            this.refreshSrcoll();
            this.initWeightTrendData(true,false);

        }
    }

    /**
     * Fills the share header with avatar, name and today's date; a role with a non-zero remote
     * user id shows its remark name instead, cut by subStringForName to 18.
     */
    private void initShare(View view) {
        this.share_top = (LinearLayout)view.findViewById(R.id.share_top);
        this.share_bottom = (ViewGroup)view.findViewById(R.id.share_bottom);
        this.tv_share = (TextView)view.findViewById(R.id.tv_share);
        this.tv_share.setText(R.string.Scale_trend_share_title);
        SimpleDraweeView profileImage = (SimpleDraweeView)view.findViewById(R.id.share_headimg);
        ModUtils.initHeadImage(AppUtil.getApp(this.mContext), profileImage, this.mCurrentRole.getHead_portrait_url(), this.mCurrentRole.getSex());
        TextView nameTextView = (TextView)view.findViewById(R.id.share_name);
        TextView dateTextView = (TextView)view.findViewById(R.id.share_time);
        long subTitleTime = System.currentTimeMillis();
        String str = this.mCurrentRole.getRemote_user_id() == 0L?this.mCurrentRole.getName():this.mCurrentRole.getRemark_name();
        nameTextView.setText(StringUtil.subStringForName(str, 18));
        dateTextView.setText(DateFormatUtils.changeTimeStampToFormatTime(subTitleTime, this.getString(R.string.V_date_5)));
    }

    private void closeDialog() {
        // dialogFactory is set to null whether or not it was showing.
        if(this.dialogFactory != null && this.dialogFactory.isShowing()) {
            this.dialogFactory.dismiss();
        }

        this.dialogFactory = null;
    }

    @Override
    protected void releaseImg() {
        // The cached bitmap is recycled only when the no-data view had a background drawable; the
        // view reference is dropped either way before the base release runs.
        if(this.mNoDataRemindTextView != null) {
            BitmapDrawable bmpDrawable = (BitmapDrawable)this.mNoDataRemindTextView.getBackground();
            this.mNoDataRemindTextView.setBackgroundResource(0);
            if(bmpDrawable != null) {
                bmpDrawable.setCallback(null);
                this.mNoDataRemindTextView.setBackgroundDrawable(null);
                if(this.bm != null) {
                    this.bm.recycle();
                    this.bm = null;
                }
            }
        }

        this.mNoDataRemindTextView = null;
        super.releaseImg();
    }

    private void releaseChart() {
        if(this.bodyTrendModel != null) {
            this.bodyTrendModel.releaseChart();
        }

    }

    /**
     * Central redraw: useRangeData chooses the saved range or -1 bounds for the default data, and
     * isBackTwoPage true with no data keeps the current chart and marks it empty. Otherwise the
     * container is emptied and refilled with either the chart layout or the no-data layout, and
     * the state is saved.
     */
    private void refreshWeightFatMuscleTrendContent(int trendType, boolean useRangeData, boolean isBackTwoPage) {
        if(this.mCurrentRole == null) {
            return;
        }
        // A fresh draw forgets any period that showNoDataView marked as empty.
        this.deletePeriod = -1;
        TrendEntity trendEntity = useRangeData ? this.getTrendData(trendType, this.startTime, this.endTime, isBackTwoPage) : this.getTrendData(trendType, -1L, -1L, isBackTwoPage);
        // Returns before removeAllViews, so trendGroup and its child views still exist for
        // showNoDataView.
        if(trendEntity == null && isBackTwoPage) {
            if(this.tvToToday != null) {
                this.tvToToday.setAlpha(0.0F);
            }
            this.showNoDataView();
            this.hasData = false;
            this.refreshShareButton();
            // Without a range, both ends become today: today's yyyyMMdd text is parsed to a long
            // for startTime and endTime.
            if(this.startTime == 0L || this.endTime == 0L) {
                this.startTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
                this.endTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
                // While isFirst is true the parent BodyTrendFragment gets the range;
                // getParentFragment must return that type.
                if(this.isFirst) {
                    ((BodyTrendFragment)this.getParentFragment()).setTime(this.startTime, this.endTime);
                }
            }
            return;
        }

        // Every draw past this point replaces the whole content of mContainerLayout.
        this.mContainerLayout.removeAllViews();
        if(trendEntity == null) {
            this.hasData = false;
            this.releaseChart();
            this.refreshScreenNoData(trendType);
            if(this.startTime == 0L || this.endTime == 0L) {
                this.startTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
                this.endTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd"));
                if(this.isFirst) {
                    ((BodyTrendFragment)this.getParentFragment()).setTime(this.startTime, this.endTime);
                }
            }
        } else {
            List<TrendVule> tredData = trendEntity.getTredData();
            if(tredData != null && !tredData.isEmpty()) {
                this.releaseChart();
                this.hasData = true;
                this.refreshShareButton();
                // With a root given, inflate attaches the layout to mContainerLayout and returns
                // that root, so the findViewById calls below find the new chart's views.
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.weight_tread_layout_new, this.mContainerLayout);
                this.rltrendperiod = (RelativeLayout)view.findViewById(R.id.rl_trend_period);
                this.mDataTimeTextView = (TextView)view.findViewById(R.id.data_time);
                this.trendGroup = (TrendGroup)view.findViewById(R.id.trendgroup);
                this.trendView = (TrendView)view.findViewById(R.id.trendview);
                this.tvToToday = (TextView)view.findViewById(R.id.totoday);
                this.llMax = (LinearLayout)view.findViewById(R.id.max);
                this.llMin = (LinearLayout)view.findViewById(R.id.min);
                this.trend_datasource_img = (ImageView)view.findViewById(R.id.trend_datasource_img);
                this.trendView.setTrendType(this.lastTrendType);
                this.trendView.setUnitType(this.app.getCurrentUser().getWeightUnit());
                buttonPercentage = (TextView)view.findViewById(R.id.buttonPercentage);
                buttonKg = (TextView)view.findViewById(R.id.buttonKg);
                buttonPercentage.setOnClickListener(this);
                buttonKg.setOnClickListener(this);
                kgSwitchRelative = (RelativeLayout)view.findViewById(R.id.kgSwitchRelative);
                // The kg button shows the user's weight unit text from NumUtils.
                buttonKg.setText(NumUtils.getWeightUnit(this.context));
                if(this.mCurrentRole.isPet()) {
                    this.rltrendperiod.setVisibility(View.GONE);
                }
                // kg/百分比切换只对脂肪和肌肉显示
                if(trendType == TREND_FAT || trendType == TREND_MUSCLE) {
                    kgSwitchRelative.setVisibility(View.VISIBLE);
                } else {
                    kgSwitchRelative.setVisibility(View.GONE);
                }
                // The layout is inflated anew on each draw, so the button styles are set again
                // from isKg; isKg true highlights the percentage button.
                if(isKg) {
                    buttonPercentage.setBackgroundResource(R.drawable.bg_white_shape);
                    buttonPercentage.setTextColor(Color.parseColor("#6C6C6C"));
                    buttonKg.setBackground(null);
                    buttonKg.setTextColor(Color.parseColor("#A3A3A3"));
                } else {
                    buttonKg.setBackgroundResource(R.drawable.bg_white_shape);
                    buttonKg.setTextColor(Color.parseColor("#6C6C6C"));
                    buttonPercentage.setBackground(null);
                    buttonPercentage.setTextColor(Color.parseColor("#A3A3A3"));
                }
                // On the first default load the range comes from the entity, so the saved state
                // and the parent show the span of the data.
                if(!useRangeData && this.isFirst) {
                    this.startTime = trendEntity.getStartTime();
                    this.endTime = trendEntity.getEndTime();
                }
                mPresenter.refreshTimeSlotText(this.mDataTimeTextView, this.selectPeriod, this.trend_datasource_img);
                this.rltrendperiod.setOnClickListener(this);
                this.mDataTimeTextView.setOnClickListener(this);
                this.tvToToday.setOnClickListener(this);
                this.trendGroup.setCallback(this);
                // Only fat and muscle follow the global kg or percentage mode; every other type
                // draws with isNewData false.
                if(trendType == TREND_FAT || trendType == TREND_MUSCLE) {
                    this.trendGroup.isNewData = ElneriaApplication.isNewData;
                } else {
                    this.trendGroup.isNewData = false;
                }
                this.trendGroup.setMaxMinViews(this.llMax, this.llMin);
                // trendGroup gets the marker views, the max and min values for this column and
                // period, and then the entity to draw into trendView.
                this.trendGroup.setMaxMinValues(this.trendMode, this.trendTypeString, this.selectPeriod);
                this.trendGroup.setDate(this.mCurrentRole, trendEntity, trendType, this.selectPeriod, this.trendView);
                this.trendGroup.setToToday(this.tvToToday);
                this.trendGroup.addShowMinAndMaxListenering();
                this.daysPeriod = this.trendMode.getDefaultDaysPeriod();
            } else {
                this.hasData = false;
                this.refreshScreenNoData(trendType);
            }
        }
        // State is saved after every draw, including empty ones, so a restart restores this type
        // and range.
        this.saveRoleTrendHabit(this.mContext);
        if(this.isFirst) {
            ((BodyTrendFragment)this.getParentFragment()).setTime(this.startTime, this.endTime);
        }
    }

    /**
     * Sets lastTrendType and trendTypeString, then chooses the query from start: -1 loads the
     * default data, 0 loads with selectPeriod and falls back to period 5 defaults, any other value
     * averages the range from start to end by selectPeriod. Pet roles use the pet queries. It can
     * change selectPeriod, startTime and endTime.
     */
    private TrendEntity getTrendData(int trendType, long start, long end, boolean isBackTwoPage) {
        if(this.mCurrentRole == null) {
            return null;
        }
        this.lastTrendType = trendType;
        switch(trendType) {
            case TREND_WEIGHT:
                this.trendTypeString = "weight";
                break;
            case TREND_FAT:
                this.trendTypeString = "body_fat";
                break;
            case TREND_MUSCLE:
                this.trendTypeString = "muscle_race";
                break;
            case TREND_BMI:
                this.trendTypeString = "avg(bmi)";
                break;
            case TREND_BASIC:
                this.trendTypeString = "avg(basic_metabolism)";
                break;
            case TREND_BONE:
                this.trendTypeString = "avg(bone_mass)";
                break;
            case TREND_WATER:
                this.trendTypeString = "avg(water_race)";
                break;
            case TREND_VISCERAL:
                this.trendTypeString = "avg(visceral_fat_level)";
                break;
            // Unknown codes, TREND_BODY_ROUND among them, query weight.
            default:
                this.trendTypeString = "weight";
                break;
        }

        TrendEntity trendEntity;
        if(start == -1L) {
            if(!this.mCurrentRole.isPet()) {
                trendEntity = this.trendMode.getTrendWeighOrFatOrMuscletData(this.mCurrentRole.getRole_id(), this.trendTypeString);
            } else {
                trendEntity = this.trendMode.getTrendWeighOfPetsDefaultData(this.trendTypeString);
            }
        } else if(start == 0L) {
            if(!this.mCurrentRole.isPet()) {
                trendEntity = this.trendMode.getTrendWeighOrFatOrMuscletData(this.mCurrentRole.getRole_id(), this.trendTypeString, this.selectPeriod);
            } else {
                trendEntity = this.trendMode.getTrendWeighOfPetsDefaultData(this.trendTypeString);
            }
            if(trendEntity == null) {
                // The fallback resets the period to 5 before the default query.
                this.selectPeriod = 5;
                if(!this.mCurrentRole.isPet()) {
                    trendEntity = this.trendMode.getTrendWeighOrFatOrMuscletData(this.mCurrentRole.getRole_id(), this.trendTypeString);
                } else {
                    trendEntity = this.trendMode.getTrendWeighOfPetsDefaultData(this.trendTypeString);
                }
            }
            // The entity's range is adopted only when isNotRoleTrendHabit also finds no usable
            // saved state; that call may zero the stored range too.
            if(trendEntity != null && this.isNotRoleTrendHabit(this.context)) {
                this.startTime = trendEntity.getStartTime();
                this.endTime = trendEntity.getEndTime();
            }
        } else {
            if(!this.mCurrentRole.isPet()) {
                trendEntity = this.trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(start, end, this.trendTypeString, this.selectPeriod);
            } else {
                trendEntity = this.trendMode.getTrendWeighOfPets(start, end);
            }
            // On the first load an empty range falls back to the default data, except with
            // isBackTwoPage, where null is returned so the caller shows the no-data state inside
            // the chart.
            if(trendEntity == null && this.isFirst) {
                if(isBackTwoPage) {
                    return null;
                }
                this.selectPeriod = 5;
                if(!this.mCurrentRole.isPet()) {
                    trendEntity = this.trendMode.getTrendWeighOrFatOrMuscletData(this.mCurrentRole.getRole_id(), this.trendTypeString);
                } else {
                    trendEntity = this.trendMode.getTrendWeighOfPetsDefaultData(this.trendTypeString);
                }
            }
            if(trendEntity != null && this.isFirst) {
                this.startTime = trendEntity.getStartTime();
                this.endTime = trendEntity.getEndTime();
            }
        }
        return trendEntity;
    }

    /**
     * Saves the state first, while mCurrentRole and tab still exist, then releases models and
     * views and resets fields to constructor-like values. Any exception is printed and the
     * remaining steps, super.releaseVariable among them, do not run.
     */
    @Override
    protected void releaseVariable() {

            try {
                this.saveRoleTrendHabit(this.getContext());
                if(this.bodyTrendModel != null) {
                    this.bodyTrendModel.release();
                    this.bodyTrendModel = null;
                }

                this.mContentView = null;
                this.app = null;
                this.mCurrentRole = null;
                this.controller.clearMessage();

                this.controller = null;
                this.mTrendDateImageView = null;
                this.mDataTimeTextView = null;
                this.bodyTrendModel = null;
                this.trendCallback = null;
                this.currentCheckId = -1;
                this.sex = -1;
                this.mLinearLayout = null;
                if(this.trendGroup != null) {
                    this.trendGroup.release();
                }

                this.trendGroup = null;
                if(this.trendView != null) {
                    this.trendView.release();
                }

                this.trendView = null;
                this.trendMode = null;
                this.selectPeriod = -1;
                this.daysPeriod = null;
                this.startTime = this.endTime = 0L;
                // -1 matches none of the TREND_* codes.
                this.lastTrendType = -1;
                this.mNoDataRemindTextView = null;
                this.deletePeriod = -1;
                this.closeDialog();
                this.dissMissLoading();
                super.releaseVariable();
            } catch (Exception e) {
                e.printStackTrace();
            }


    }

    /**
     * Human roles get the point detail popup for the tapped index; pet roles look up the timeline
     * entry keyed by the chart's x label at that index and open its details through jumpService.
     */
    public void popWindow(int position) {
        if(!clickUtil.isFastDoubleClick(0)) {
            if(!this.mCurrentRole.isPet()) {
                this.pointDetailModel = new PointDetailModel(this.getFinalActivity(), this.mCurrentRole, this);
                this.pointDetailModel.showPointDetails(this.trendGroup, this.selectPeriod, position, this.lastTrendType);
            } else {
                // The x label must parse as an int, or parseInt throws NumberFormatException.
                TimeLineIndex timeLineIndex = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(this.mCurrentRole.getRole_id(), 64, Integer.parseInt(this.trendGroup.chart.getXText(position)));
                jumpService.jumpToBabyDetails(getActivity(),timeLineIndex.getLocalTime(), timeLineIndex.getDate(), timeLineIndex.getId(), position);
            }


        }
    }

    public void popWindow(String trendEntity) {
        if(!clickUtil.isFastDoubleClick(0)) {
            // Same detail popup, located by a string instead of an index; it is offered to human
            // and pet roles alike.
            this.pointDetailModel = new PointDetailModel(this.getFinalActivity(), this.mCurrentRole, this);
            this.pointDetailModel.showPointDetails(this.trendGroup, this.selectPeriod, trendEntity, this.lastTrendType);
        }
    }

    /**
     * Rebuilds the range from the parent's shown start and end text, converted from yyyy/MM/dd
     * (Chinese locale) or yyyy/MMM/dd to yyyyMMdd, and redraws through refreshTrendData; it does
     * nothing before the presenter exists.
     */
    public void refresh() {
        if (mPresenter == null) return;
        Intent intent = new Intent();

        try {
            this.deletePeriod = -1;
            intent.putExtra("startTime", Long.valueOf(DateFormatUtils.changeOldTimeStringToNewTimeString(((BodyTrendFragment)this.getParentFragment()).getStartTime(), PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd", "yyyyMMdd")));
            // The end-date ternary is written the other way round but picks the same format as the
            // start line.
            intent.putExtra("endTime", Long.valueOf(DateFormatUtils.changeOldTimeStringToNewTimeString(((BodyTrendFragment)this.getParentFragment()).getEndTime(), !PhoneUtils.isChinese()?"yyyy/MMM/dd":"yyyy/MM/dd", "yyyyMMdd")));
        } catch (Exception e) {
            // If those strings cannot be parsed, the range becomes DateFormatUtils.getOldTime(7)
            // through today. It is also written to ElneriaApplication and the parent so all views
            // agree.
            String mStartTime = DateFormatUtils.getOldTime(7) + "";
            String mEndTime = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd");
            intent.putExtra("startTime", Long.valueOf(mStartTime));
            intent.putExtra("endTime", Long.valueOf(mEndTime));
            ElneriaApplication.startTime = mStartTime;
            ElneriaApplication.endTime = mEndTime;
            ((BodyTrendFragment)this.getParentFragment()).setTime(Long.parseLong(mStartTime), Long.parseLong(mEndTime));
        }

        this.refreshTrendData(intent);
    }

    private void refreshSrcoll() {
    }

    public void refreshShareButton() {
    }

    private void refreshScreenNoData(int trendType) {
        // refreshShareButton runs here and again in refreshScreenNoDataOthers.
        this.refreshShareButton();
        this.refreshScreenNoDataOthers(trendType);
    }

    /**
     * Adds a full-size no-data layout without removing anything; TREND_BODY_ROUND gets its own
     * text and pet roles a pet image. refreshWeightFatMuscleTrendContent empties the container
     * before calling it.
     */
    private void refreshScreenNoDataOthers(int trendType) {
        this.refreshShareButton();
        String m_ShowText = null;
        switch(trendType) {
            case TREND_BODY_ROUND:
                m_ShowText = this.getString(R.string.analysis_21);
                break;
            default:
                m_ShowText = this.getString(R.string.analysis_14);
        }

        // Kept in trendNoDataLayout so refreshTrendData can remove it when data returns.
        this.trendNoDataLayout = LayoutInflater.from(this.mContext).inflate(R.layout.tread_default_no_data_layout, (ViewGroup)null);
        TextView noDataTextView = (TextView)this.trendNoDataLayout.findViewById(R.id.no_data_text);
        ImageView noDataImag = (ImageView)this.trendNoDataLayout.findViewById(R.id.no_data_img);
        if(!this.mCurrentRole.isPet()) {
            noDataImag.setImageResource(R.drawable.have_nobody);
        } else {
            noDataImag.setImageResource(R.drawable.home_icon_no_pet_data);
        }

        noDataTextView.setText(m_ShowText);
        this.mContainerLayout.addView(this.trendNoDataLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Works inside the existing chart: for period 5 or -1, or a single period choice, it shows the
     * change-date tip and clears daysPeriod so the picker stays closed; otherwise it records
     * deletePeriod and shows the plain no-data view. The chart data is cleared in both cases.
     */
    private void showNoDataView() {
        if(this.selectPeriod == 5||this.selectPeriod == -1 || this.daysPeriod.size() == 1) {
            SpannableString tipStr = new SpannableString(this.getString(R.string.analysis_28));
            TextView tv = (TextView)this.trendGroup.findViewById(R.id.changedata);
            tv.setText(tipStr);
            this.trendGroup.findViewById(R.id.texticon).setVisibility(View.VISIBLE);
            this.trendGroup.findViewById(R.id.nodata).setVisibility(View.GONE);
            this.trendGroup.findViewById(R.id.trendview).setVisibility(View.INVISIBLE);
            this.daysPeriod = null;
            this.mDataTimeTextView.setTextColor(this.getResources().getColor(R.color.discern_gray));
        } else {
            this.deletePeriod = this.selectPeriod;
            if(this.trendGroup != null) {
                this.trendGroup.findViewById(R.id.texticon).setVisibility(View.GONE);
                this.trendGroup.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                this.trendGroup.findViewById(R.id.trendview).setVisibility(View.INVISIBLE);
            }
        }

        this.trendGroup.clearData();
    }

    private void showPopUp(View anchor, int type) {
            // The presenter shows the period picker with the current period, the time-period type
            // from trendMode, the choices and the data-source image.
            this.mPresenter.showPeriodPopUp(1, this.selectPeriod, type, this.daysPeriod, this.trend_datasource_img);
    }

    /**
     * Only REQUEST_GO_WEIGHT_DETAIL results change data: both delete results show a toast, store
     * data as the activity's intent and redraw, and result code 23 refreshes after an edit. Every
     * result then sets the moving flags on trendGroup and bodyTrendModel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_GO_WEIGHT_DETAIL) {
            if(resultCode == RESULT_DELETE_WEIGHT_SUCCESS) {
                this.showTopCorrectToast(this.getString(R.string.home_toast_02), 2500);
                ((Activity)this.mContext).setIntent(data);
                this.deleteSuccessRefreshList(data);
            } else if(resultCode == 23) {
                this.editSuccessRefreshlist(data);
            } else if(resultCode == RESULT_HAS_DELETE_WEIGHT_SUCCESS) {
                this.showTopErrorToast(this.getString(R.string.S_toasttype_error), "\u672c\u6761\u6570\u636e\u5df2\u88ab\u5b83\u7684\u4e3b\u4eba\u5220\u9664", 2500);
                ((Activity)this.mContext).setIntent(data);
                this.deleteSuccessRefreshList(data);
            }
        }
        if(this.trendGroup != null) {
            this.trendGroup.setMovingFlag(true);
        }
        if(this.bodyTrendModel != null) {
            this.bodyTrendModel.setTrendGroup(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Body-round deletions go to bodyTrendModel and all other types to the pointDetailModel that
     * opened the detail; the redraw then passes isBackTwoPage true, so an emptied range keeps the
     * chart and shows no-data inside it.
     */
    private void deleteSuccessRefreshList(Intent data) {
        if(this.lastTrendType == TREND_BODY_ROUND) {
            this.bodyTrendModel.deleteSuccessRefreshList(data);
        } else {
            this.pointDetailModel.deleteSuccessRefreshList(data);
        }
        this.go2CacheTrend(this.lastTrendType, true);
    }

    /**
     * Edits are passed to bodyTrendModel, then the chart redraws normally with the saved range.
     */
    private void editSuccessRefreshlist(Intent data) {
        this.bodyTrendModel.editSuccessRefreshlist(data);
        this.go2CacheTrend(this.lastTrendType, false);
    }


    /**
     * Redraws for the range in the startTime and endTime extras (yyyyMMdd longs, 0 when absent),
     * always at period 5, and saves the state before querying. A null result adds the no-data
     * layout; otherwise that layout is removed and trendGroup receives the new data.
     */
    private void refreshTrendData(Intent data) {
        if(data != null) {
            this.startTime = data.getLongExtra("startTime", 0L);
            this.endTime = data.getLongExtra("endTime", 0L);
            this.selectPeriod = 5;
            this.saveRoleTrendHabit(this.mContext);
            Object trendEntity=null;
            if(!mCurrentRole.isPet()){
                trendEntity = this.trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(this.startTime, this.endTime, this.trendTypeString, this.selectPeriod);
            }else{
                trendEntity = this.trendMode.getTrendWeighOfPets(this.startTime, this.endTime);
            }
            if(trendEntity == null) {
                this.hasData = false;
                this.releaseChart();
                this.refreshScreenNoData(this.lastTrendType);
            } else {
                try {
                    // Any exception from removeView is ignored.
                    this.mContainerLayout.removeView(this.trendNoDataLayout);
                } catch (Exception e) {
                    ;
                }

                this.daysPeriod = this.trendMode.getDefaultDaysPeriod();
                mPresenter.refreshTimeSlotText(this.mDataTimeTextView, this.selectPeriod, this.trend_datasource_img);
                this.trendGroup.setMaxMinValues(this.trendMode, this.trendTypeString, this.selectPeriod);
                // Eight or more points switch trendGroup to type 10001; seven points keep the
                // current type.
                if(trendEntity != null && ((TrendEntity)trendEntity).getTredData() != null && ((TrendEntity)trendEntity).getTredData().size() >= 8) {
                    this.trendGroup.setType(10001);
                }
                this.trendGroup.setDate(this.mCurrentRole, (TrendEntity)trendEntity, this.lastTrendType, this.selectPeriod, this.trendView);
            }
        }
    }

    /**
     * Receives the range the chart now shows. While TrendGroup.ISMOVING is false it re-queries and
     * refreshes daysPeriod; a changed range is stored and passed to the parent; the state is saved
     * only when not moving, so a scroll in progress is not persisted.
     */
    public void changeTimeByChartView(long mStartTime, long mEndTime) {
        Object trendEntity=null;
        if(!TrendGroup.ISMOVING) {

            trendEntity = this.trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(mStartTime, mEndTime, this.trendTypeString, this.selectPeriod);
            if(!mCurrentRole.isPet()){
                trendEntity = this.trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(mStartTime, mEndTime, this.trendTypeString, this.selectPeriod);
            }else{
                trendEntity = this.trendMode.getTrendWeighOfPets(mStartTime, mEndTime);
            }
            this.daysPeriod = this.trendMode.getDefaultDaysPeriod();
        }

        if(this.startTime != mStartTime || this.endTime != mEndTime) {
            this.startTime = mStartTime;
            this.endTime = mEndTime;
            DateFormatUtils.getFormatTimeNew(mStartTime);
            if(DateFormatUtils.isExceedYearNew(mStartTime, mEndTime)) {
                DateFormatUtils.formatLongDateNew(mEndTime, 1);
            } else {
                DateFormatUtils.formatLongDateNew(mEndTime, 2);
            }

            ((BodyTrendFragment)this.getParentFragment()).setTime(mStartTime, mEndTime);
        }
        if(!TrendGroup.ISMOVING) {
            this.saveRoleTrendHabit(this.mContext);
        }
    }

    /**
     * Writes all restorable state under role_trend_habit_new with the current time, which
     * isNotRoleTrendHabit later compares; mCurrentRole and tab must be non-null.
     */
    private void saveRoleTrendHabit(Context context) {
        SharedPreferenceUtils.putValue(context, "role_trend_habit_new", "role_id", Long.valueOf(this.mCurrentRole.getRole_id()));
        SharedPreferenceUtils.putValue(context, "role_trend_habit_new", "last_trend_type", Integer.valueOf(this.lastTrendType));
        SharedPreferenceUtils.putValue(context, "role_trend_habit_new", "last_trend_postion", Integer.valueOf(tab.getSelectedTabPosition()));
        SharedPreferenceUtils.putValue(context, "role_trend_habit_new", "start_time", Long.valueOf(this.startTime));
        SharedPreferenceUtils.putValue(context, "role_trend_habit_new", "end_time", Long.valueOf(this.endTime));
        SharedPreferenceUtils.putValue(context, "role_trend_habit_new", "select_period", Integer.valueOf(this.selectPeriod));
        SharedPreferenceUtils.putValue(context, "role_trend_habit_new", "time", Long.valueOf(System.currentTimeMillis()));
        // The body-round type also saves its own state through bodyTrendModel.
        if(this.lastTrendType == TREND_BODY_ROUND && this.bodyTrendModel != null) {
            this.bodyTrendModel.saveRoleBodyTrendHabit();
        }

    }

    /**
     * Removes the watcher added in onCreateView; the tab-settings observer ends with the view's
     * lifecycle owner.
     */
    public void onDestroyView() {
        ElneriaLog.i("AAA", "trend onDestoryView");
        this.isDestory = true;
        DynamicDataChange.getInstance().deleteObserver(this.watcher);
        super.onDestroyView();
    }

    /**
     * Switches to period 5: when it is already 5 only the moving flag is set; otherwise the
     * current range is re-queried at period 5, drawn, shown in the period text and saved.
     */
    public void onRiJunClick() {
        if(this.trendGroup.getLlMax() != null) {
            this.trendGroup.getLlMax().setAlpha(0.0F);
        }

        if(this.trendGroup.getLlMin() != null) {
            this.trendGroup.getLlMin().setAlpha(0.0F);
        }

        if(this.selectPeriod == 5) {

            this.trendGroup.setMovingFlag(true);
        } else {
            this.selectPeriod = 5;
            Object date = null;
            if(!mCurrentRole.isPet()) {
                date = this.trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(this.startTime, this.endTime, this.trendTypeString, this.selectPeriod);

            }else{
                date = this.trendMode.getTrendWeighOfPets(this.startTime, this.endTime);
            }

            this.trendGroup.setMaxMinValues(this.trendMode, this.trendTypeString, this.selectPeriod);
            this.trendGroup.setDate(this.mCurrentRole, (TrendEntity)date, this.lastTrendType, this.selectPeriod, this.trendView);
            mPresenter.refreshTimeSlotText(this.mDataTimeTextView, this.selectPeriod, this.trend_datasource_img);
            this.saveRoleTrendHabit(this.mContext);
        }

    }

    /**
     * Same as onRiJunClick for the period chosen in the list; after a period came back empty
     * (deletePeriod not -1), the choices are reloaded as well.
     */
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if(this.trendGroup.getLlMax() != null) {
            this.trendGroup.getLlMax().setAlpha(0.0F);
        }

        if(this.trendGroup.getLlMin() != null) {
            this.trendGroup.getLlMin().setAlpha(0.0F);
        }

        DaysCount count = (DaysCount)adapter.getItemAtPosition(position);
        if(this.selectPeriod == count.getTime_period()) {

            this.trendGroup.setMovingFlag(true);
        } else {
            this.selectPeriod = count.getTime_period();
            Object date = null;
            if(!mCurrentRole.isPet()){
                date = this.trendMode.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(this.startTime, this.endTime, this.trendTypeString, this.selectPeriod);
            }else{
                date = this.trendMode.getTrendWeighOfPets(this.startTime, this.endTime);
            }
            if(this.deletePeriod != -1) {
                this.daysPeriod = this.trendMode.getDefaultDaysPeriod();
            }

            this.trendGroup.setMaxMinValues(this.trendMode, this.trendTypeString, this.selectPeriod);
            this.trendGroup.setDate(this.mCurrentRole, (TrendEntity)date, this.lastTrendType, this.selectPeriod, this.trendView);
            mPresenter.refreshTimeSlotText(this.mDataTimeTextView, this.selectPeriod, this.trend_datasource_img);
            this.saveRoleTrendHabit(this.mContext);
        }

    }

    /**
     * Converts shown dates (yyyy/MM/dd for Chinese, else yyyy/MMM/dd) to yyyyMMdd and redraws
     * through refreshTrendData, after setting the moving flag and clearing deletePeriod.
     */
    public void setTimeLine(String startTime, String endTime, boolean isHit) {
        this.trendGroup.setMovingFlag(true);
        this.deletePeriod = -1;
        Intent intent = new Intent();
        intent.putExtra("startTime", Long.valueOf(DateFormatUtils.changeOldTimeStringToNewTimeString(startTime, PhoneUtils.isChinese()?"yyyy/MM/dd":"yyyy/MMM/dd", "yyyyMMdd")));
        intent.putExtra("endTime", Long.valueOf(DateFormatUtils.changeOldTimeStringToNewTimeString(endTime, !PhoneUtils.isChinese()?"yyyy/MMM/dd":"yyyy/MM/dd", "yyyyMMdd")));
        this.refreshTrendData(intent);
    }

    /**
     * Registered with DynamicDataChange while the view exists; update locks on the fragment and
     * refills app from the Activity when it was released.
     */
    DynamicDataWatcher watcher = new DynamicDataWatcher() {
        public void update(Observable observable, Object data) {
            super.update(observable, data);
            ElneriaLog.i("TrendFragment", "TrendFragment update ------");
            synchronized(TrendFragment.this) {
                if(TrendFragment.this.getFinalActivity() != null && data != null) {
                    if(TrendFragment.this.app == null) {
                        TrendFragment.this.app = AppUtil.getApp(TrendFragment.this.getFinalActivity());
                    }

                    if(TrendFragment.this.app == null) {
                        return;
                    }

                    if(data instanceof Integer) {
                        int viewId = Integer.parseInt(data.toString());
                    }
                }

            }
        }

        protected void updateInteger(Observable observable, Integer value) {
        }
    };
    IJumpService jumpService;
    Context context;





    /**
     * Maps tab types 1 to 8 to TREND_* codes; for example 4 gives TREND_BASIC (20), and an unknown
     * type stays 1, which equals TREND_WEIGHT.
     */
    private int getTypeLocal(int type){
        int position = 1;
        switch (type){
            case 1:
                position = TREND_WEIGHT;

                break;
            case 2:
                position = TREND_FAT;

                break;
            case 3:
                position = TREND_MUSCLE;

                break;
            case 4:
                position = TREND_BASIC;

                break;
            case 5:
                position = TREND_VISCERAL;

                break;
            case 6:
                position = TREND_WATER;

                break;
            case 7:
                position = TREND_BONE;

                break;
            case 8:
                position = TREND_BMI;

                break;

        }

        return position;
    }

    private void releaseChartOut() {
    }

    /**
     * Codes stored as last_trend_type; tabs use their own 1 to 8 numbering, which getTypeLocal
     * converts to these.
     */
    public static final int TREND_WEIGHT = 1;    //  体重
    public static final int TREND_FAT = 2;    //  脂肪
    public static final int TREND_MUSCLE = 3;    //  肌肉
    public static final int TREND_WALK = 4;    //  步行
    public static final int TREND_BODY_ROUND = 5; // 身体围度

    public static final int WALK_DAY = 6;    //  步行 按天
    public static final int WALK_WEEK = 7;    //    按星期
    public static final int WALK_MONTH = 8;    //   按月


    public static final int ANALYSIS = 0;
    /**
     * DATE_SELECT and RESULT_HAS_DELETE_WEIGHT_SUCCESS share 18, but result codes are only checked
     * for REQUEST_GO_WEIGHT_DETAIL requests.
     */
    public static final int DATE_SELECT = 18;
    public static final int REQUEST_GO_WEIGHT_DETAIL = 15;
    public static final int REQUEST_WEIGHT_ERROR = 16;
    public static final int RESULT_DELETE_WEIGHT_SUCCESS = 17;
    public static final int RESULT_HAS_DELETE_WEIGHT_SUCCESS = 18;
    public static final int BODY_ROUND_XIONG = 9;// 胸
    public static final int BODY_ROUND_YAO = 10;// 腰
    public static final int BODY_ROUND_TUN = 11;// 臀
    public static final int BODY_ROUND_SHANGBI = 13;// 上臂
    public static final int BODY_ROUND_XIAOTUI = 14;// 小腿
    public static final int BODY_ROUND_JIANKUAN = 24;//肩宽
    public static final int BODY_ROUND_XIAXIONG = 25;//下胸围
    public static final int BODY_ROUND_ZUOSHANGBI = 26;//左上臂围
    public static final int BODY_ROUND_YOUSHANGBI = 27;//右上臂围
    public static final int BODY_ROUND_KUAN = 28;//胯
    public static final int BODY_ROUND_ZUODATUI = 29;//左大腿
    public static final int BODY_ROUND_YOUDATUI = 30;//右大腿
    public static final int BODY_ROUND_ZUOXIAOTUI = 31;//左小腿
    public static final int BODY_ROUND_YOUXIAOTUI = 32;//右小腿


    public static final int TREND_BMI = 19; // BMI
    public static final int TREND_BASIC = 20; // 基础代谢
    public static final int TREND_BONE = 21; // 骨量
    public static final int TREND_WATER = 22; // 水分
    public static final int TREND_VISCERAL = 23; // 内脏脂肪
}
