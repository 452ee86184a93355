/*
 * Shows one day's baby measurements (weight as type 1, height as 2, head circumference as 3) for
 * the current role. On create it asks the server for that day's analysis and fills three
 * FractionView/BabyLineView pairs plus a list of entries; if the request fails, it builds the same
 * report from the local database into a second list. Tapping an entry asks for confirmation,
 * deletes it on the server, removes it locally, recomputes the day's timeline averages and posts
 * refresh events, then reloads or closes. The share button renders the page to an image, and
 * mhandler receives it and opens the share screen.
 */
package com.elneria.international.activity.baby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.elneria.baby.home.utils.BabyDateCalculateUtils;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.DynBabyDataEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.baby.adapter.BabyReportAdapter;
import com.elneria.international.activity.baby.bean.BabyDetailBean;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.baby.BabySomeTypeDayData;
import com.elneria.international.db.OperationDB_BabyData;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.PopwindowUtils;
import com.elneria.international.utils.StatusBarUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Intent extras are read at the start of onCreate because initView builds the date label from
 * localTime and longDate, and the delete path needs timelineId and position.
 */
public class BabyWeightingDetailActivity extends ElneriaActivity implements View.OnClickListener {

    private FontTextView titleLeft;
    private FontTextView titleRight;
    private TextView title_middle_up;
    private LinearLayout weight_global_layout;
    private LinearLayout share_top;
    private RelativeLayout share_bottom;
    private FontTextView critique_tip;
    /**
     * Made visible only for baby roles after a successful response; hidden for pets and in offline
     * mode.
     */
    private RelativeLayout sDoctorLayout;//s医生点评的
    private RecyclerView recyclerview;
    /**
     * Offline banner. It is shown together with rv_no_network when the request fails, and tapping
     * it retries the load.
     */
    private RelativeLayout refreshLayout;
    private RecyclerView rv_no_network;
    private LinearLayout grade_type_layout;
    private RelativeLayout warn_layout;

    private BabyLineView line;
    private BabyLineView line2;
    private BabyLineView line3;
    private FractionView tv_head;
    private FractionView tv_height;
    private FractionView tv_weight;

    private TextView tv_show_date;
    private ImageView iv_head, iv_weight, iv_height;

    /**
     * Taken from the "localTime" extra (default 0) and used only for the date part of the header
     * label.
     */
    private long localTime;
    /**
     * Day key from the "longDate" extra: sent as dataTime to the server, used as a string date for
     * local database lookups, and used as the end date for the age text.
     */
    private long longDate;
    /**
     * Timeline row to update after a deletion; -1 when the extra is absent.
     */
    private long timelineId;
    /**
     * Copied onto the timeline entity before it is posted in events; -1 when the extra is absent.
     */
    private int position;

    private String showDate;//日期和宝宝年龄

    private PopwindowUtils popwindowUtils;


    /**
     * Online list, filled by setReport(BabyDetailBean). The offline list below is filled by the
     * two-argument overload.
     */
    private BabyReportAdapter babyReportAdapter;
    private BabyReportAdapter babyNonetReportAdapter;

    private ElneriaApplication app;
    private RoleEntity currentRole;

    /**
     * Not the handler given to the share thread; that one is mhandler further down.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weight_baby_details);
        app = AppUtil.getApp(BabyWeightingDetailActivity.this);
        currentRole = app.getCurrentRole();

        // With no intent, the fields keep their Java defaults (0), not the -1 defaults used for
        // missing extras.
        Intent intent = getIntent();
        if (intent != null) {
            localTime = intent.getLongExtra("localTime", 0);
            longDate = intent.getLongExtra("longDate", 0);
            timelineId = intent.getLongExtra("timelineId", -1);
            position = intent.getIntExtra("position", -1);
        }
        popwindowUtils = new PopwindowUtils(this);

        // Views and adapters must exist before initData, because the request callbacks write to
        // them.
        initTitle();
        initView();
        initShare();
        initData();
        SensorsDataAPI.sharedInstance().track("ScanBabyDetailInfo");
    }

    /**
     * Fills the share header with the role's head image, name and the current time, so it appears
     * on the generated share image.
     */
    private void initShare() {
        share_top = findViewById(R.id.share_top);
        share_bottom = findViewById(R.id.share_bottom);
        SimpleDraweeView share_headimg_iv = findViewById(R.id.share_headimg);
        ModUtils.initBabyHeadImage(AppUtil.getApp(this), share_headimg_iv, currentRole.getHead_portrait_url(), currentRole.getSex());
        TextView share_name = findViewById(R.id.share_name);
        TextView share_time = findViewById(R.id.share_time);
        // Uses the remark name when getRemote_user_id is nonzero and the role's own name
        // otherwise, passed through subStringForName with 18.
        share_name.setText(StringUtil.subStringForName(currentRole.getRemote_user_id() != 0 ? currentRole.getRemark_name() : currentRole.getName(), 18));
        share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), BabyWeightingDetailActivity.this.getString(R.string.V_date_5)));
    }

    @Override
    public void setStatus() {
        StatusBarUtils.setTranslucentStatusBar(BabyWeightingDetailActivity.this, findViewById(R.id.title_layout), 255);
        StatusBarUtils.statusBarLightMode(this);
    }

    /**
     * Runs at start-up, after a retry from the offline banner, and after a successful deletion.
     */
    private void initData() {
        requestBabyAnalyse(longDate);
    }

    /**
     * Offline fallback. It reads, for the role id and longDate as a string, each type's day
     * summary and entry list from the local database. A type is added only if its list is
     * non-empty, so reportList keeps the order weight, height, head, with 0 to 3 items.
     */
    private void initNoNetWorkItems() {
        refreshLayout.setVisibility(View.VISIBLE);
        sDoctorLayout.setVisibility(View.GONE);
        rv_no_network.setVisibility(View.VISIBLE);
        BabySomeTypeDayData typeBabyData_Weight = OperationDB_BabyData.getDaySomeTypeData(BabyWeightingDetailActivity.this, currentRole.getRole_id(), 1, String.valueOf(longDate));
        BabySomeTypeDayData typeBabyData_Height = OperationDB_BabyData.getDaySomeTypeData(BabyWeightingDetailActivity.this, currentRole.getRole_id(), 2, String.valueOf(longDate));
        BabySomeTypeDayData typeBabyData_Haed = OperationDB_BabyData.getDaySomeTypeData(BabyWeightingDetailActivity.this, currentRole.getRole_id(), 3, String.valueOf(longDate));
        List babyDataList_Weight = OperationDB_BabyData.getBabyReportListDataByTypeAndDate(BabyWeightingDetailActivity.this, currentRole.getRole_id(), 1, String.valueOf(longDate));
        List babyDataList_Height = OperationDB_BabyData.getBabyReportListDataByTypeAndDate(BabyWeightingDetailActivity.this, currentRole.getRole_id(), 2, String.valueOf(longDate));
        List babyDataList_Haed = OperationDB_BabyData.getBabyReportListDataByTypeAndDate(BabyWeightingDetailActivity.this, currentRole.getRole_id(), 3, String.valueOf(longDate));

        List<BabyDetailBean.ReportListBean> reportList = new ArrayList<>();
        BabyDetailBean.ReportListBean weight_bean = new BabyDetailBean.ReportListBean();
        BabyDetailBean.ReportListBean height_bean = new BabyDetailBean.ReportListBean();
        BabyDetailBean.ReportListBean head_bean = new BabyDetailBean.ReportListBean();
        BabyDetailBean babyDetailBean = new BabyDetailBean();
        if (babyDataList_Weight != null && !babyDataList_Weight.isEmpty()) {
            weight_bean.setType(1);
            // The average comes from the day summary row, while the entries come from the report
            // list query for the same type and date.
            weight_bean.setDataAvg(typeBabyData_Weight.getAverageValue());
            weight_bean.setDataList(babyDataList_Weight);
            reportList.add(weight_bean);
        }
        if (babyDataList_Height != null && !babyDataList_Height.isEmpty()) {
            height_bean.setType(2);
            height_bean.setDataAvg(typeBabyData_Height.getAverageValue());
            height_bean.setDataList(babyDataList_Height);
            reportList.add(height_bean);
        }
        if (babyDataList_Haed != null && !babyDataList_Haed.isEmpty()) {
            head_bean.setType(3);
            head_bean.setDataAvg(typeBabyData_Haed.getAverageValue());
            head_bean.setDataList(babyDataList_Haed);
            reportList.add(head_bean);
        }
        babyDetailBean.setReportList(reportList);
        // Switches the offline adapter into its no-network mode before it receives data.
        babyNonetReportAdapter.setNonet(true);
        // The two-argument overload routes the data to babyNonetReportAdapter. The bean built here
        // has no doctor data, so the critique text stays unchanged.
        setReport(babyDetailBean, true);
    }

    /**
     * GET analyze/babyIndexAnalyze with the app's user and role ids and the day. A loading dialog
     * is shown and each callback below dismisses it.
     */
    private void requestBabyAnalyse(long dataTime) {
        showDialogLoading();
        RequestEntity entity = new RequestEntity("analyze/babyIndexAnalyze");
        entity.addParam("userId", app.getUser_id());
        entity.addParam("roleId", app.getRole_id());
        entity.addParam("dataTime", dataTime);
        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int id) {
                dissMissDialogLoading();
                ElneriaToast.showBlackToast(BabyWeightingDetailActivity.this, response.getMessage());
                initNoNetWorkItems();
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                dissMissDialogLoading();
                try {
                    JSONObject resp = response.getResp();
                    // Parses the whole resp JSON into BabyDetailBean. Any exception here is only
                    // printed, leaving the screen as it was before the call.
                    BabyDetailBean babyDetailBean = new Gson().fromJson(resp.toString(), BabyDetailBean.class);
                    if (currentRole.isBaby()) {
                        sDoctorLayout.setVisibility(View.VISIBLE);
                    }
                    // Icons go back to their no-data versions before setReport, so a type missing
                    // from this response does not keep the blue icon from an earlier load, for
                    // example after its last entry was deleted.
                    resetView();
                    setReport(babyDetailBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onBeforem(Request request, int id) {

            }
        });
    }

    /**
     * Restores the unit display and no-data icons for all three measurements.
     */
    private void resetView() {
        tv_head.showUnit(3);
        tv_height.showUnit(3);
        tv_weight.showUnit(1);
        int weight_icon_resID = R.drawable.icon_baby_weight_nodata;
        int wUnitType = NumUtils.getBabyWeightUnitType(this);
        // A positive weight unit type from NumUtils selects the _lb version of the icon; 0 or less
        // keeps the default one.
        if (wUnitType > 0) {
            weight_icon_resID = R.drawable.icon_baby_weight_nodata_lb;
        }
        iv_weight.setImageResource(weight_icon_resID);
        iv_weight.setImageResource(weight_icon_resID);
        iv_height.setImageResource(R.drawable.icon_baby_height_nodata);
        iv_head.setImageResource(R.drawable.icon_baby_head_nodata);
    }

    /**
     * Fills the summary for each report item by type: weight is converted with
     * changeBabyWeightUnitFloat and then passed through caclutSaveOnePoint; height and head are
     * converted with changeBabyLengthUnitFloat only. Each matched type also turns its icon blue
     * and calls setBg on its line. Types other than 1–3 skip the summary but still reach the
     * adapter.
     */
    private void setReport(BabyDetailBean babyDetailBean) {
        if (babyDetailBean.getDoctorDTO() != null) {
            critique_tip.setText(babyDetailBean.getDoctorDTO().getDoctorAnalysis());
        }
        // An empty or null list returns before setNewData, so the adapter keeps whatever it showed
        // before.
        if (babyDetailBean.getReportList() == null || babyDetailBean.getReportList().isEmpty()) {
            return;
        }
        for (int i = 0; i < babyDetailBean.getReportList().size(); i++) {
            BabyDetailBean.ReportListBean reportListBean = babyDetailBean.getReportList().get(i);
            int type = reportListBean.getType();
            switch (type) {
                case 1://体重
                    int weight_icon_resID = R.drawable.icon_weight_blue;
                    int wUnitType = NumUtils.getBabyWeightUnitType(this);
                    if (wUnitType > 0) {
                        weight_icon_resID = R.drawable.icon_weight_blue_lb;
                    }
                    float weightData = NumUtils.changeBabyWeightUnitFloat(this, reportListBean.getDataAvg());
                    tv_weight.setValue(NumUtils.caclutSaveOnePoint(weightData), reportListBean.getType());
                    iv_weight.setImageResource(weight_icon_resID);
                    line2.setBg();
                    break;
                case 2://身高
                    float heightData = NumUtils.changeBabyLengthUnitFloat(this, reportListBean.getDataAvg());
                    tv_height.setValue(heightData, reportListBean.getType());
                    iv_height.setImageResource(R.drawable.icon_height_blue);
                    line3.setBg();
                    break;
                case 3://头围
                    float headData = NumUtils.changeBabyLengthUnitFloat(this, reportListBean.getDataAvg());
                    tv_head.setValue(headData, reportListBean.getType());
                    iv_head.setImageResource(R.drawable.icon_head_blue);
                    line.setBg();
                    break;
            }
        }
        babyReportAdapter.setNewData(babyDetailBean.getReportList());
    }

    /**
     * Same steps as the one-argument version, except that the result goes to the offline adapter.
     * isNoNetWork is not read; it only selects this overload.
     */
    private void setReport(BabyDetailBean babyDetailBean, boolean isNoNetWork) {
        if (babyDetailBean.getDoctorDTO() != null) {
            critique_tip.setText(babyDetailBean.getDoctorDTO().getDoctorAnalysis());
        }
        if (babyDetailBean.getReportList() == null || babyDetailBean.getReportList().isEmpty()) {
            return;
        }
        for (int i = 0; i < babyDetailBean.getReportList().size(); i++) {
            BabyDetailBean.ReportListBean reportListBean = babyDetailBean.getReportList().get(i);
            int type = reportListBean.getType();
            switch (type) {
                case 1://体重
                    int weight_icon_resID = R.drawable.icon_weight_blue;
                    int wUnitType = NumUtils.getBabyWeightUnitType(this);
                    if (wUnitType > 0) {
                        weight_icon_resID = R.drawable.icon_weight_blue_lb;
                    }
                    float weightData = NumUtils.changeBabyWeightUnitFloat(this, reportListBean.getDataAvg());
                    tv_weight.setValue(NumUtils.caclutSaveOnePoint(weightData), reportListBean.getType());
                    iv_weight.setImageResource(weight_icon_resID);
                    line2.setBg();
                    break;
                case 2://身高
                    float heightData = NumUtils.changeBabyLengthUnitFloat(this, reportListBean.getDataAvg());
                    tv_height.setValue(heightData, reportListBean.getType());
                    iv_height.setImageResource(R.drawable.icon_height_blue);
                    line3.setBg();
                    break;
                case 3://头围
                    float headData = NumUtils.changeBabyLengthUnitFloat(this, reportListBean.getDataAvg());
                    tv_head.setValue(headData, reportListBean.getType());
                    iv_head.setImageResource(R.drawable.icon_head_blue);
                    line.setBg();
                    break;
            }
        }
        babyNonetReportAdapter.setNewData(babyDetailBean.getReportList());
    }

    private void initView() {
        critique_tip = findViewById(R.id.critique_tip);

        sDoctorLayout = findViewById(R.id.s_doctor_critique);//S医生点评层

        line = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        tv_head = findViewById(R.id.tv_head);
        tv_head.showUnit(3);
        tv_height = findViewById(R.id.tv_height);
        tv_height.showUnit(3);
        tv_weight = findViewById(R.id.tv_weight);
        tv_weight.showUnit(1);

        recyclerview = findViewById(R.id.recyclerview);

        weight_global_layout = findViewById(R.id.weight_global_layout);

        share_top = findViewById(R.id.share_top);
        share_bottom = findViewById(R.id.share_bottom);

        refreshLayout = findViewById(R.id.refresh_layout);
        tv_show_date = findViewById(R.id.tv_show_date);
        // Header text is the date section for localTime followed by the age from the birthday to
        // longDate in parentheses. Both values are passed as strings.
        showDate = DateCalculateUtils.getDateTypeSection(this, localTime) + "  (" + BabyDateCalculateUtils.getAgeFromBirth(this, currentRole.getBirthday() + "", longDate + "") + ")";
        tv_show_date.setText(showDate);
        refreshLayout.setOnClickListener(this);

        // Vertical scrolling and nested scrolling are turned off, so the list never scrolls on its
        // own.
        recyclerview.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        babyReportAdapter = new BabyReportAdapter(R.layout.item_weight_baby_detail);
        // Tapping an entry asks for confirmation. Nothing happens if popupWindowUtil is null.
        babyReportAdapter.setListener(new BabyReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BabyDetailBean.ReportListBean.DataListBean entity, int position0) {
                if (popupWindowUtil != null) {
                    popupWindowUtil.showButtonDialog(true, getString(R.string.Babyreport_report_report_poptitle), getString(R.string.Babyreport_report_report_popdesc), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stored before the request because the success callback reads this
                            // field to update local data and the timeline.
                            deleteBabyDataModel = entity;
                            requestDeleteBabyData(entity.getId());
                        }
                    }, null);
                }
            }
        });
        recyclerview.setAdapter(babyReportAdapter);
        rv_no_network = findViewById(R.id.rv_no_network);
        rv_no_network.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_no_network.setNestedScrollingEnabled(false);
        rv_no_network.setHasFixedSize(true);
        rv_no_network.setFocusable(false);
        babyNonetReportAdapter = new BabyReportAdapter(R.layout.item_weight_baby_detail);
        babyNonetReportAdapter.setListener(new BabyReportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BabyDetailBean.ReportListBean.DataListBean entity, int position0) {
                if (popupWindowUtil != null) {
                    // Same delete flow as the online list, but with literal prompt texts.
                    popupWindowUtil.showButtonDialog(true, "Confirm deletion?", "Do you want to delete this record", new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View v) {
                            deleteBabyDataModel = entity;
                            requestDeleteBabyData(entity.getId());
                        }
                    }, null);
                }


            }
        });
        rv_no_network.setAdapter(babyNonetReportAdapter);

        iv_height = findViewById(R.id.iv_height);
        iv_head = findViewById(R.id.iv_head);
        iv_weight = findViewById(R.id.iv_weight);

        grade_type_layout = findViewById(R.id.grade_type_layout);
        warn_layout = findViewById(R.id.warn_layout);

        // Pet roles hide the grade, doctor-comment and warning sections.
        if (currentRole.isPet()) {
            grade_type_layout.setVisibility(View.GONE);
            sDoctorLayout.setVisibility(View.GONE);
            warn_layout.setVisibility(View.GONE);
        }
    }

    /**
     * GET baby/delete for one entry's server id. On error, only a toast is shown; local data stays
     * as it was.
     */
    private void requestDeleteBabyData(int serverId) {
        showDialogLoading();
        RequestEntity entity = new RequestEntity("baby/delete");
        entity.addParam("serverId", serverId);
        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int id) {
                dissMissDialogLoading();
                ElneriaToast.showBlackToast(BabyWeightingDetailActivity.this, response.getMessage());
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                dissMissDialogLoading();
                // true means the day still has data, so the report reloads; false means the day's
                // timeline row was removed, so the screen closes.
                if (deleteBabyDataAndNotifyDynamicRefresh()) {
                    initData();
                } else {
                    finish();
                }
            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onBeforem(Request request, int id) {

            }
        });
    }

    /**
     * Entry chosen in the last confirmed delete dialog, read by
     * deleteBabyDataAndNotifyDynamicRefresh.
     */
    private BabyDetailBean.ReportListBean.DataListBean deleteBabyDataModel = null;

    /**
     * 删除本地宝宝数据并更新时间轴
     *
     * @return false 表示当天的时间轴条目已被删除
     */
    private boolean deleteBabyDataAndNotifyDynamicRefresh() {
        // With nothing selected, local data is left untouched and true asks the caller to reload.
        if (deleteBabyDataModel == null) return true;
        //删除本地数据库中的数据
        OperationDB_BabyData.deleteBabyDataByServerId(this, deleteBabyDataModel.getId());

        //删除timeline上面的数据
        TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataById(this, timelineId);
        // Carries the list position from the opening intent to whoever receives the events below.
        if (timeLineEntity != null) {
            timeLineEntity.setPosition(position);
        }
        // If no timeline row matches timelineId, only the local measurement row is deleted and the
        // method returns true.
        if (deleteBabyDataModel != null && timeLineEntity != null) {
            DynBabyDataEntity entity = timeLineEntity.getBabyDataEntity();
            int babyDataType = deleteBabyDataModel.getType();
            switch (babyDataType) {
                case 1:
                    // Removes the value from the running mean and count. For example, count 3,
                    // average 4.0 and a removed value of 5.0 give (12 − 5) / 2 = 3.5 with count 2.
                    // A count of 0 leaves both untouched.
                    if (entity.getWeightCount() >= 1) {
                        float newWeightAvg = calculateNewAvg(entity.getWeightCount(), entity.getAverageWeight(), deleteBabyDataModel.getValue());
                        entity.setAverageWeight(newWeightAvg);
                        entity.setWeightCount(entity.getWeightCount() - 1);
                    }
                    break;
                case 2:
                    if (entity.getHeightCount() >= 1) {
                        float newHeightAvg = calculateNewAvg(entity.getHeightCount(), entity.getAverageHeight(), deleteBabyDataModel.getValue());
                        entity.setAverageHeight(newHeightAvg);
                        entity.setHeightCount(entity.getHeightCount() - 1);
                    }
                    break;
                case 3:
                    if (entity.getHeadCircumferenceCount() >= 1) {
                        float newHeadAvg = calculateNewAvg(entity.getHeadCircumferenceCount(), entity.getAverageHeadCircumference(), deleteBabyDataModel.getValue());
                        entity.setAverageHeadCircumference(newHeadAvg);
                        entity.setHeadCircumferenceCount(entity.getHeadCircumferenceCount() - 1);
                    }
                    break;
                default:
                    break;
            }
            // Re-serializes the updated counts and averages into the timeline content before
            // saving or posting it.
            timeLineEntity.setContent(entity.getJsonStr());
            // When no weight, height or head values remain, the day's timeline row is deleted by
            // role, type and date, and home gets a refresh for that date. Non-baby roles also get
            // a delete event with the baby data cleared.
            if (entity.getWeightCount() == 0 && entity.getHeightCount() == 0 && entity.getHeadCircumferenceCount() == 0) {
                long date = timeLineEntity.getDate();
                OperationDB.deleteTimeLineByRoleIdAndTypeAndDate(this, timeLineEntity.getRole_id(), timeLineEntity.getType(), timeLineEntity.getDate());
                EventBusUtils.postEvent(new Event<>("event_home_refresh", date));
                if (!currentRole.isBaby()) {
                    timeLineEntity.setBabyDataEntity(null);
                    EventBusUtils.postEvent(new Event<>("event_home_baby_delete", timeLineEntity));
                }
                return false;
            } else {
                // Otherwise the updated row is saved by id and a refresh is posted. Non-baby roles
                // also receive the updated entity in event_home_baby_delete.
                OperationDB.updateTimeLineIndex(this, timeLineEntity.getId(), timeLineEntity);
                EventBusUtils.postEvent(new Event<>("event_home_refresh", timeLineEntity.getDate()));
                if (!currentRole.isBaby()) {
                    EventBusUtils.postEvent(new Event<>("event_home_baby_delete", timeLineEntity));
                }
            }
        }
        return true;
    }

    /**
     * Mean of the remaining values after one is removed: (avg × count − removed) / (count − 1).
     * With count 1 or less, nothing remains and 0 is returned, which also avoids dividing by zero.
     */
    private float calculateNewAvg(int count, float avg, float removeData) {
        if (count > 1) {
            float value = (avg * count - removeData) / (count - 1);
            return value;
        }
        return 0;
    }


    private void initTitle() {
        titleLeft = findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        title_middle_up = findViewById(R.id.title_middle_up);
        title_middle_up.setText(R.string.Babyreport_report_report_record);
        titleRight = findViewById(R.id.title_right);
        titleRight.setBackgroundResource(R.drawable.icon_share_new);
        titleRight.setOnClickListener(this);
    }

    /**
     * Taps that clickUtil.isFastDoubleClick flags for the same view id (window 800) are ignored.
     */
    @Override
    public void onClick(View view) {
        if (clickUtil.isFastDoubleClick(800, view.getId()))
            return;
        int id = view.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.title_right) {
            // The share thread captures weight_global_layout together with the share header and
            // footer, and reports back through mhandler using the base loading dialog.
            elneriaShareThread shareThread = new elneriaShareThread(this, mhandler, getElneriaLoading());
            shareThread.share(weight_global_layout, share_top, share_bottom);
        } else if (id == R.id.refresh_layout) {
            // Retries only when a network is connected; otherwise it shows a toast and keeps the
            // offline view.
            if (!HttpUtils.isNetworkConnected(this)) {
                ElneriaToast.showBlackToast(this, getString(R.string.S_error_networkerrow));
                return;
            }
            // Hides the offline banner and list before reloading. A failed reload shows them again
            // through initNoNetWorkItems.
            refreshLayout.setVisibility(View.GONE);
            rv_no_network.setVisibility(View.GONE);
            initData();
        }
    }

    /**
     * Receives the share thread's result. what == 1 carries the image path in obj, and that path
     * opens ShareToImageAct after the loading dialog is dismissed. Other messages go only to the
     * default handling.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String path = (String) msg.obj;
                Intent intent = new Intent(BabyWeightingDetailActivity.this, ShareToImageAct.class);
                intent.putExtra("shareType", "weightDetailsActShare");
                intent.putExtra("shareParentType", "dynamic");
                intent.putExtra("current_role", currentRole);
                intent.putExtra("path", path);
                intent.putExtra(ShareAcivity.FROM_WHERE, 2);
                intent.putExtra("content", "");
                intent.putExtra("color", 1);
                intent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
                dissMissDialogLoading();
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
            }
            super.handleMessage(msg);
        }
    };
}
