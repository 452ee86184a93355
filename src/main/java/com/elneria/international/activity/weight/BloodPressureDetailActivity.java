/*
 * Shows the detail screen for one blood pressure reading, or for an average built from several
 * readings, that arrives as a serialized timeline entry. onCreate reads the role, ids and timeline
 * from the intent, sizes the chart in initData, binds views and places the value bubble through
 * initView and drawUi, fills the title and share header, and then asks the server to analyse the
 * reading or readings. A successful response fills the per-measure rows, the state colour and the
 * list of averaged readings. A failed one falls back to rows built from the timeline's own
 * numbers. The avg, pressureIdList, avgId and server_id fields decide which request and which
 * delete path runs, and deleting one reading inside an average can rewrite avgId and server_id
 * before the screen reloads.
 */
package com.elneria.international.activity.weight;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.StringUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.BloodShowEntity;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.RefreshTimeline;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.dynamic.BloodPressureStateAct;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.activity.weight.view.WeightHengTiao;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.DynamicFragment.DynDeleteOrClickItem;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.PressureMeasureAnalysis;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;

/**
 * 血压详情
 */
public class BloodPressureDetailActivity extends ElneriaActivity implements View.OnClickListener {
    public static final int FROMHOME = 1;
    public static final int FROMTREND = 2;

    /**
     * Display names for the four measures in row order: systolic, diastolic, pulse pressure,
     * pulse. Being static, the strings are looked up once, when the class is first initialized,
     * through the application context rather than this activity.
     */
    public static String bloodName[] = {ElneriaApplication.getContext().getResources().getString(R.string.Bpdetail_bpdetail_bpdetail_sbp),
            ElneriaApplication.getContext().getResources().getString(R.string.Bpdetail_bpdetail_bpdetail_dbp),
            ElneriaApplication.getContext().getResources().getString(R.string.Bpdetail_bpdetail_bpdetail_ppd),
            ElneriaApplication.getContext().getResources().getString(R.string.Bpdetail_bpdetail_bpdetail_pulse)};

    public static int iconState[] = {R.drawable.icon_blood_state1, R.drawable.icon_blood_state2,
            R.drawable.icon_blood_state3, R.drawable.icon_blood_state4, R
            .drawable.icon_blood_state5, R.drawable.icon_blood_state6};
    /**
     * Text colours for analysis levels, indexed by a 1-based level or type minus one, so valid
     * levels are 1 to 6. The resource order is reversed: index 0 holds the level_6 colour and
     * index 5 the level_1 colour. A level outside 1 to 6 makes every lookup site throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int textStateColor[] = {ElneriaApplication.getContext().getResources().getColor(R.color.blood_detail_common_fat_level_6),
            ElneriaApplication.getContext().getResources().getColor(R.color.blood_detail_common_fat_level_5),
            ElneriaApplication.getContext().getResources().getColor(R.color.blood_detail_common_fat_level_4),
            ElneriaApplication.getContext().getResources().getColor(R.color.blood_detail_common_fat_level_3),
            ElneriaApplication.getContext().getResources().getColor(R.color.blood_detail_common_fat_level_2),
            ElneriaApplication.getContext().getResources().getColor(R.color.blood_detail_common_fat_level_1)};

    private LinearLayout items;
    private View topView;
    private View title_bottom_line;
    private RelativeLayout title_layout;
    private TextView textLine;
    private LinearLayout mLinearLayout;
    private LinearLayout childrenItems;
    private TextView tv_share;
    private LinearLayout currentLiner;
    private View view1, view2, view3, view4, view5, view6;
    private TextView edit;
    private TextView imgDelete;
    private TextView stateText;
    private TextView averageTips;
    private TextView measureTime;
    private RelativeLayout avg_layout;
    private RelativeLayout measureTimeLayout;
    private RelativeLayout refreshLayout;
    private RelativeLayout chartParentLayout;
    private TextView standardReferences;
    private LinearLayout standardReferencesLayout;
    private LinearLayout medicalReminderLayout;
    private LinearLayout share_top;
    private RelativeLayout share_bottom;
    /**
     * Source text and website of the standard, copied from the latest analysis by initItem. Both
     * stay empty until a load succeeds and are handed on to CommonDetailActivity when a measure
     * row is opened.
     */
    private String contentString = "";
    private String url = "";
    /**
     * Pixel sizes set in initData: the whole screen, the value bubble, and the plotting area that
     * drawUi divides into zones.
     */
    private int screenWidth, screenHeight;
    private int popWidth, popHeight;
    private int currentWidth, currentHeight;
    private FontTextView text180, text160, text140, text130, text120;
    private FontTextView textSYS, textDIA;
    private FontTextView text80, text85, text90, text100, text110;
    /**
     * The dp-based unit values are converted to pixels once in initData. bottom20 serves as the
     * general 20 dp margin, not only as a bottom margin.
     */
    private int bottom20;
    private int left30, left40;
    /**
     * Distances from the plot's bottom-left corner to the edge of each zone. They are filled at
     * the end of drawUi, grow from 1 to 5, and are read by getMoveX and getMoveY.
     */
    private int height1, height2, height3, height4, height5;
    private int width1, width2, width3, width4, width5;
    private RelativeLayout chartLayout;
    private FontTextView state1, state2, state3, state4, state5, state6;
    /**
     * Every reading row added by initChildrenView is kept here so that the edit toggle in onClick
     * can show or hide each row's delete icon.
     */
    private ArrayList<View> viewList = new ArrayList<>();
    /**
     * Starts as an empty analysis and is replaced by each successful response. showDelateDialog
     * reads its reading count to choose between reloading and closing, and the measure-row click
     * passes its arrhythmia flag on.
     */
    private PressureMeasureAnalysis analysis;
    private RoleEntity currentRole;
    //血压详情页面的血压id
    private long server_id;
    //记录当前位置，便于删除的操作
    private int position;
    private FontTextView delete;
    private ScrollView mScrollLayout;
    private FontTextView title_left, title_right;
    private FontTextView title_middle_up, title_middle_down;
    private TimeLineIndex timeLineIndex;
    private TimeLineIndex.BloodPressureContentEntity contentEntity;
    private long timelineId;
    private TextView popContent;
    private int left3;
    private ElneriaApplication app;
    private DialogFactory dialogFactory;
    /**
     * Set to 1 in onCreate when the timeline entry is an average of several readings. Other code
     * tests it as avg > 0 or avg == 1, so only the values 0 and 1 are expected.
     */
    private int avg = 0;
    /**
     * Server ids of the readings behind an average. The load and delete-all requests send it
     * joined by StringUtils.ListToString, and it shrinks when one of its readings is deleted.
     */
    private List<Long> pressureIdList;
    /**
     * Chart height as a fraction of its width. For example, a 900 px plot becomes (int)(900 *
     * 0.7936508) = 714 px high.
     */
    private float scale = 0.7936508f;
    private List<TimeLineIndex> timeLineIndexList;
    /**
     * Id of the average record, -1 when absent. Values above zero mark each row with the average
     * badge. The delete-one path resets it to -1 when only a single reading is left.
     */
    private long avgId;
    private RelativeLayout topRelative;
    private long time;
    /**
     * Diastolic breakpoints for the horizontal axis, in ascending order. getMoveX interpolates
     * linearly between neighbours, and initData replaces several of them when the app role's
     * country code is CN.
     */
    private int xValue1 = 80;
    private int xValue2 = 110;
    private int xValue3 = 140;
    private int xAddValue1 = 85;
    private int xAddValue2 = 90;
    private int xAddValue3 = 100;
    /**
     * Systolic breakpoints for the vertical axis, in ascending order, with the same CN override in
     * initData. getMoveY interpolates between neighbours and caps the value at yValue3.
     */
    private int yValue1 = 120;
    private int yValue2 = 180;
    private int yValue3 = 210;
    private int yAddValue1 = 130;
    private int yAddValue2 = 140;
    private int yAddValue3 = 160;
    /**
     * True only after a load has succeeded, and reset by the offline fallback. onResume uses it so
     * that the delete button appears only over analysed data.
     */
    private boolean isHasNet = false;
    protected PopupWindowUtil popupWindowUtil;
    /**
     * Whether the averaged readings currently show their delete icons. Each rebuild of that list
     * sets it back to false.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.win_blood_pressure_detail);

        app = AppUtil.getApp(this);
        analysis = new PressureMeasureAnalysis();
        // An id equal to the app's current role reuses that in-memory role. Any other id,
        // including the -1 default when the extra is missing, is looked up in the local role
        // table.
        long temproleId = getIntent().getLongExtra("current_role_id", -1);
        if (temproleId == app.getCurrentRole().getRole_id()) {
            currentRole = app.getCurrentRole();
        } else {
            currentRole = OperationDB_Role.selectRoleDB(this, temproleId);
        }
        server_id = getIntent().getLongExtra("server_id", -1);
        position = getIntent().getIntExtra("position", -1);
        timelineId = getIntent().getLongExtra("timelineId", -1);
        // The timeline extra is required, because its content entity is read on the next line.
        timeLineIndex = (TimeLineIndex) getIntent().getSerializableExtra("timeline");
        contentEntity = timeLineIndex.getBloodPressureContentEntity();
        // For an average, the timeline's content string holds a JSON list of the individual
        // timeline entries. It is parsed once here and reused by initTitle and by the offline
        // fallback in onError.
        if ((avg = contentEntity.getIsAvg()) == 1) {
            timeLineIndexList = GsonUtils.jsonToList(timeLineIndex.getContent(), TimeLineIndex.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The two stream stages map each entry to its content entity and then to its
                // server id, so entries for readings 11, 12 and 13 give [11, 12, 13]. The stream
                // API needs API level N, hence the version check.
                pressureIdList = timeLineIndexList.stream().map((item) -> (item.getBloodPressureContentEntity())).collect(Collectors.toList()).stream().map((item) -> (item.getServer_id())).collect(Collectors.toList());

            }
        }
        avgId = getIntent().getLongExtra("avgId", -1);
        time = timeLineIndex.getLocalTime();
        // The order matters. drawUi, called from initView, needs the sizes and breakpoints set by
        // initData, and initTitle and initShare use views that initView binds.
        initData();
        initView();
        initTitle();
        initShare();
        // The first load. Its callback switches between the analysed layout and the offline one.
        requestLoadingAbroadMixData(avgId, server_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isHasNet is set only by a successful load, so after a failed load the delete button
        // stays hidden. An average never shows it.
        if (isHasNet && avg != 1) {
            //当数据加载成功才显示删除按钮
            imgDelete.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        int[] screenSize = ScreenUtils.getScreenSize(this);
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];

        bottom20 = ModUtils.dip2px(this, 20);

        left30 = ModUtils.dip2px(this, 30);
        left40 = ModUtils.dip2px(this, 40);
        left3 = ModUtils.dip2px(this, 3);

        // For example, a 1080 px screen with bottom20 = 60 px gives currentWidth = 1080 - 180 =
        // 900 and currentHeight = 714. It also gives popWidth = (int)(1080 * 0.24) = 259 and
        // popHeight = (int)(259 * 0.8888889) = 230.
        currentWidth = screenWidth - bottom20 * 3;
        currentHeight = (int) (currentWidth * scale);
        popWidth = (int) (screenWidth * 0.24f);
        popHeight = (int) (popWidth * 0.8888889f);

        // The breakpoints follow the current app role's country code, the same code used for the
        // state text, not currentRole's. Values not overridden here keep their field defaults, for
        // example xValue3 = 140 and yValue3 = 210.
        if (AppUtil.getApp(this).getCurrentRole().getCountryCode().equals("CN")) {
            xValue1 = 60;
            xAddValue1 = 80;
            xAddValue2 = 85;
            xAddValue3 = 100;
            xValue2 = 110;

            yValue1 = 90;
            yAddValue1 = 120;
            yAddValue2 = 135;
            yAddValue3 = 160;
            yValue2 = 180;
        }


    }

    private void initTitle() {
        title_middle_up.setText(R.string.Report_bpm_single_title);
        // For an average, the range comes from the first and last embedded entries, and the last
        // entry's time is written first. For example, last 08:10 and first 08:25 show "08:10 -
        // 08:25". This branch relies on timeLineIndexList having been parsed in onCreate.
        if (timeLineIndex != null && avg > 0) {
            String date1 = DateFormatUtils.changeTimeStampToFormatTime(timeLineIndexList.get(0).getLocalTime(), "HH:mm");
            String date2 = DateFormatUtils.changeTimeStampToFormatTime(timeLineIndexList.get(timeLineIndexList.size() - 1).getLocalTime(), "HH:mm");
            measureTime.setText(date2 + " - " + date1);
            title_middle_down.setVisibility(View.GONE);
        } else {
            if (timeLineIndex != null) {
                // A single reading shows its local time formatted with the date pattern resource
                // and the time pattern resource joined by a space.
                String date = DateFormatUtils.changeTimeStampToFormatTime(this.timeLineIndex.getLocalTime(), getResources().getString(R.string.V_date) + " " + getString(R.string.dyn_item_time));
                title_middle_down.setVisibility(View.GONE);
                measureTime.setText(date);
            }
        }

        title_right.setVisibility(View.VISIBLE);
        title_right.setBackgroundResource(R.drawable.icon_share_new);
        // title_left was already bound in initView. Binding it again here and setting the same
        // listener replaces nothing but the back icon.
        title_left = (FontTextView) findViewById(R.id.title_left);
        title_left.setBackgroundResource(R.drawable.icon_back_black_selector);
        title_left.setOnClickListener(this);
    }

    private void refreshView(BloodShowEntity entity) {
        // Recolours and relabels the state text from the level returned by a single-reading
        // delete. A null entity, which backResponse produces for an empty or "null" reply, leaves
        // the state unchanged. The colour index is the level minus one.
        if (entity != null && stateText != null) {
            stateText.setTextColor(textStateColor[entity.getLevelColor() - 1]);
            stateText.setText(ModUtils.getBloodState(this,
                    AppUtil.getApp(this).getCurrentRole().getCountryCode(),
                    entity.getLevelColor()));
        }
    }

    private void initView() {
        mScrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
        title_left = (FontTextView) findViewById(R.id.title_left);
        stateText = (TextView) findViewById(R.id.stateText);
        title_left.setOnClickListener(this);
        title_middle_up = (FontTextView) findViewById(R.id.title_middle_up);
        title_middle_up.setOnClickListener(this);
        title_middle_down = (FontTextView) findViewById(R.id.title_middle_down);
        title_middle_down.setOnClickListener(this);
        title_right = (FontTextView) findViewById(R.id.title_right);
        title_right.setOnClickListener(this);
        title_bottom_line = findViewById(R.id.title_bottom_line);
        title_bottom_line.setOnClickListener(this);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        avg_layout = (RelativeLayout) findViewById(R.id.avg_layout);
        textLine = (TextView) findViewById(R.id.textLine);
        title_layout.setOnClickListener(this);
        items = (LinearLayout) findViewById(R.id.items);
        edit = (TextView) findViewById(R.id.edit);
        items.setOnClickListener(this);
        edit.setOnClickListener(this);
        delete = (FontTextView) findViewById(R.id.delete);
        childrenItems = (LinearLayout) findViewById(R.id.childrenItems);
        delete.setOnClickListener(this);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        topView = findViewById(R.id.topView);
        topRelative = (RelativeLayout) findViewById(R.id.topRelative);
        // Before any server data arrives, the state text comes from the level cached in the
        // timeline entry. A successful load later overwrites it with the analysed type.
        stateText.setText(ModUtils.getBloodState(this,
                AppUtil.getApp(this).getCurrentRole().getCountryCode(),
                contentEntity.getLevelColor()));

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);

        text180 = (FontTextView) findViewById(R.id.text180);
        text160 = (FontTextView) findViewById(R.id.text160);
        text140 = (FontTextView) findViewById(R.id.text140);
        text130 = (FontTextView) findViewById(R.id.text130);
        text120 = (FontTextView) findViewById(R.id.text120);

        textSYS = (FontTextView) findViewById(R.id.textSYS);
        textDIA = (FontTextView) findViewById(R.id.textDIA);


        text80 = (FontTextView) findViewById(R.id.text80);
        text85 = (FontTextView) findViewById(R.id.text85);
        text90 = (FontTextView) findViewById(R.id.text90);
        text100 = (FontTextView) findViewById(R.id.text100);
        text110 = (FontTextView) findViewById(R.id.text110);

        state1 = (FontTextView) findViewById(R.id.state1);
        state2 = (FontTextView) findViewById(R.id.state2);
        state3 = (FontTextView) findViewById(R.id.state3);
        state4 = (FontTextView) findViewById(R.id.state4);
        state5 = (FontTextView) findViewById(R.id.state5);
        state6 = (FontTextView) findViewById(R.id.state6);

        popContent = (TextView) findViewById(R.id.pop_content);

        currentLiner = (LinearLayout) findViewById(R.id.currentLiner);
        // The bubble text is "systolic/diastolic", for example "128/82". It is set before drawUi
        // runs, and drawUi can clamp the entity's values, so the text keeps the original numbers.
        popContent.setText(contentEntity.getSbp() + "/" + contentEntity.getDbp());
        RelativeLayout.LayoutParams popLayoutParams = new RelativeLayout.LayoutParams(popWidth, popHeight);
        chartLayout = (RelativeLayout) findViewById(R.id.chart_layout);
        chartParentLayout = (RelativeLayout) findViewById(R.id.chart_parent_layout);
        // The chart container is the screen width minus 20 dp on each side, which is 20 dp wider
        // than the plotting area currentWidth. Its height uses the same ratio, scale.
        RelativeLayout.LayoutParams chartLayoutParams = getLayoutPram(screenWidth - bottom20 * 2, (int) ((screenWidth - bottom20 * 2)
                * scale));
        chartLayoutParams.setMargins(bottom20, 0, bottom20, 0);
        chartLayout.setLayoutParams(chartLayoutParams);

        // drawUi depends on the zone views, axis labels and currentLiner bound above, and on the
        // sizes from initData.
        drawUi();
        averageTips = (TextView) findViewById(R.id.average_tips);
        measureTimeLayout = (RelativeLayout) findViewById(R.id.measure_time_layout);
        measureTimeLayout.setOnClickListener(this);
        imgDelete = (TextView) findViewById(R.id.img_delete);
        if (avg != 1) {
            //单次测量,隐藏平均值提示
            averageTips.setVisibility(View.GONE);
        } else {
            //多次测量的平均值,隐藏删除按钮
            imgDelete.setVisibility(View.GONE);
            // measure_time_layout also leads to deletion in onClick, so for an average it is made
            // unclickable along with hiding the delete button.
            measureTimeLayout.setClickable(false);
        }

        standardReferences = (TextView) findViewById(R.id.standard_references);
        standardReferencesLayout = (LinearLayout) findViewById(R.id.standard_references_layout);
        // The standards line contains a ClickableSpan, which receives taps only once
        // LinkMovementMethod is installed on the TextView.
        standardReferences.setText(updateTextStyle());
        standardReferences.setMovementMethod(LinkMovementMethod.getInstance());
        medicalReminderLayout = (LinearLayout) findViewById(R.id.medical_reminder_layout);
        measureTime = (TextView) findViewById(R.id.measure_time);

        refreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnClickListener(this);
    }

    /**
     * 布局血压图表的分区、刻度和当前值气泡
     */
    private void drawUi() {
        // Lays out six nested zone rectangles. Each has a 20 dp left and bottom margin and equal
        // top and right margins y, so a larger y gives a smaller zone sharing the bottom-left
        // corner. The state labels sit 4 dp below each zone's top edge, and the axis values are
        // placed on the zone edges.
        RelativeLayout.LayoutParams view1lp = getLayoutPram(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view1lp.setMargins(bottom20, 0, 0, bottom20);
        view1.setLayoutParams(view1lp);

        RelativeLayout.LayoutParams state6Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        state6Lp.setMargins(left30, ModUtils.dip2px(this, 4), 0, 0);
        state6.setLayoutParams(state6Lp);

        // With currentWidth 900, the five insets are y2 = 142, y3 = 285, y4 = 400, y5 = 485 and y6
        // = 571. Each inset moves both the top edge and the right edge of its zone.
        int y2 = (int) (currentWidth * 0.15873016f);
        RelativeLayout.LayoutParams view2lp = getLayoutPram(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view2lp.setMargins(bottom20, y2, y2, bottom20);
        view2.setLayoutParams(view2lp);

        RelativeLayout.LayoutParams state5Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        state5Lp.setMargins(left30, y2 + ModUtils.dip2px(this, 4), 0, 0);
        state5.setLayoutParams(state5Lp);

        RelativeLayout.LayoutParams text180Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each systolic scale label sits left3 * 2 above its zone's top edge, near the left side
        // of the chart.
        text180Lp.setMargins(left3, y2 - left3 * 2, 0, 0);
        text180.setLayoutParams(text180Lp);

        int y3 = (int) (currentWidth * 0.31746033f);
        RelativeLayout.LayoutParams view3lp = getLayoutPram(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view3lp.setMargins(bottom20, y3, y3, bottom20);
        view3.setLayoutParams(view3lp);

        RelativeLayout.LayoutParams state4Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        state4Lp.setMargins(left30, y3 + ModUtils.dip2px(this, 4), 0, 0);
        state4.setLayoutParams(state4Lp);

        RelativeLayout.LayoutParams text160Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text160Lp.setMargins(left3, y3 - left3 * 2, 0, 0);
        text160.setLayoutParams(text160Lp);

        int y4 = (int) (currentWidth * 0.44444445f);
        RelativeLayout.LayoutParams view4lp = getLayoutPram(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view4lp.setMargins(bottom20, y4, y4, bottom20);
        view4.setLayoutParams(view4lp);

        RelativeLayout.LayoutParams state3Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        state3Lp.setMargins(left30, y4 + ModUtils.dip2px(this, 4), 0, 0);
        state3.setLayoutParams(state3Lp);

        RelativeLayout.LayoutParams text140Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text140Lp.setMargins(left3, y4 - left3 * 2, 0, 0);
        text140.setLayoutParams(text140Lp);

        int y5 = (int) (currentWidth * 0.53968257f);
        RelativeLayout.LayoutParams view5lp = getLayoutPram(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view5lp.setMargins(bottom20, y5, y5, bottom20);
        view5.setLayoutParams(view5lp);

        RelativeLayout.LayoutParams state2Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        state2Lp.setMargins(left30, y5 + ModUtils.dip2px(this, 4), 0, 0);
        state2.setLayoutParams(state2Lp);

        RelativeLayout.LayoutParams text130Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text130Lp.setMargins(left3, y5 - left3 * 2, 0, 0);
        text130.setLayoutParams(text130Lp);

        int y6 = (int) (currentWidth * 0.63492066f);
        RelativeLayout.LayoutParams view6lp = getLayoutPram(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view6lp.setMargins(bottom20, y6, y6, bottom20);
        view6.setLayoutParams(view6lp);

        RelativeLayout.LayoutParams state1Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        state1Lp.setMargins(left30, y6 + ModUtils.dip2px(this, 4), 0, 0);
        state1.setLayoutParams(state1Lp);

        RelativeLayout.LayoutParams text120Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text120Lp.setMargins(left3, y6 - left3 * 2, 0, 0);
        text120.setLayoutParams(text120Lp);

        RelativeLayout.LayoutParams textSYSLp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The SYS caption is centred in the band below the smallest zone's top edge. For example,
        // 571 + (714 - 571) / 2 = 642.
        textSYSLp.setMargins(left3, y6 + (currentHeight - y6) / 2, 0, 0);
        textSYS.setLayoutParams(textSYSLp);
        RelativeLayout.LayoutParams textDIALp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The DIA caption and the diastolic scale labels sit at currentHeight, just under the
        // plot.
        textDIALp.setMargins(bottom20, currentHeight, 0, 0);
        textDIA.setLayoutParams(textDIALp);

        RelativeLayout.LayoutParams text80Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each diastolic label is placed at its zone's right edge, currentWidth minus the inset,
        // plus the 20 dp margin. It is shifted left by half of the label's width measured at size
        // 8 so that it straddles the edge. For example, 60 + 329 - half of the width of "80".
        text80Lp.setMargins((int) ((bottom20 + (currentWidth - y6 - ModUtils.getTextWidth(this, "80", 8) / 2f))), currentHeight, 0,
                0);
        text80.setLayoutParams(text80Lp);

        RelativeLayout.LayoutParams text85Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text85Lp.setMargins((int) ((bottom20 + (currentWidth - y5 - ModUtils.getTextWidth(this, "85", 8) / 2f))), currentHeight, 0,
                0);
        text85.setLayoutParams(text85Lp);

        RelativeLayout.LayoutParams text90Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text90Lp.setMargins((int) ((bottom20 + (currentWidth - y4 - ModUtils.getTextWidth(this, "90", 8) / 2f))), currentHeight, 0,
                0);
        text90.setLayoutParams(text90Lp);

        RelativeLayout.LayoutParams text100Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text100Lp.setMargins((int) ((bottom20 + (currentWidth - y3 - ModUtils.getTextWidth(this, "100", 8) / 2f))), currentHeight, 0,
                0);
        text100.setLayoutParams(text100Lp);

        RelativeLayout.LayoutParams text110Lp = getLayoutPram(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text110Lp.setMargins((int) ((bottom20 + (currentWidth - y2 - ModUtils.getTextWidth(this, "110", 8) / 2f))), currentHeight, 0,
                0);
        text110.setLayoutParams(text110Lp);
        // Zone extents from the bottom-left corner. With the sizes above they are widths 329, 415,
        // 500, 615, 758 and heights 143, 229, 314, 429, 572. getMoveX and getMoveY read these, so
        // the bubble can only be placed after they are set.
        width1 = currentWidth - y6;
        width2 = currentWidth - y5;
        width3 = currentWidth - y4;
        width4 = currentWidth - y3;
        width5 = currentWidth - y2;
        height1 = currentHeight - y6;
        height2 = currentHeight - y5;
        height3 = currentHeight - y4;
        height4 = currentHeight - y3;
        height5 = currentHeight - y2;

        RelativeLayout.LayoutParams popLayoutPram = (RelativeLayout.LayoutParams) currentLiner.getLayoutParams();
        // getMoveX and getMoveY turn the cached diastolic and systolic values into plot pixels.
        // getX and getY then offset those pixels for the bubble's size and orientation.
        popLayoutPram.setMargins(getX(getMoveX()), getY(getMoveY()), 0, 0);
        currentLiner.setLayoutParams(popLayoutPram);
    }


    private RelativeLayout.LayoutParams getLayoutPram(int width, int height) {
        // Every chart view gets its size through this helper, with ALIGN_BOTTOM added, so its
        // margins alone position it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM);
        return lp;
    }


    private void initChildrenView(List<PressureMeasureAnalysis.BloodPressuresBean> bloodPressurs, boolean hasDelete) {
        // A null or empty list hides the averages section and returns before edit mode or the list
        // are touched.
        if (bloodPressurs == null || bloodPressurs.size() <= 0) {
            avg_layout.setVisibility(View.GONE);
            textLine.setVisibility(View.GONE);
            return;
        }
        // Each rebuild leaves edit mode and resets the button label to match.
        isEdit = false;
        edit.setText(getString(R.string.home_08));

        avg_layout.setVisibility(View.VISIBLE);
        textLine.setVisibility(View.GONE);
        childrenItems.setVisibility(View.VISIBLE);
        // Old rows are removed first, so repeated loads do not stack a second header and second
        // set of rows.
        childrenItems.removeAllViews();
        //初始化标题
        View headerView = LayoutInflater.from(this).inflate(R.layout.blood_detail_item_title, null);
        TextView headerSys = (TextView) headerView.findViewById(R.id.sys);
        childrenItems.addView(headerView);
        for (int i = 0; i < bloodPressurs.size(); i++) {
            PressureMeasureAnalysis.BloodPressuresBean bloodPressure = bloodPressurs.get(i);
            //添加条目
            View bloodView = LayoutInflater.from(this).inflate(R.layout.blood_detail_item, null);
            TextView textTime = (TextView) bloodView.findViewById(R.id.item_time);
            TextView textSys = (TextView) bloodView.findViewById(R.id.sys);
            TextView textHeart = (TextView) bloodView.findViewById(R.id.heart);

            textTime.setText(DateFormatUtils.changeTimeStampToFormatTime(bloodPressure.getTime(), getString(R.string
                    .dyn_item_time)));
            ImageView arrhythmiaImageView = (ImageView) bloodView.findViewById(R.id
                    .blood_arrhythmia);
            // An arrhythmia value of 0 hides the marker, and any other value shows it.
            if (bloodPressure.getArrhythmia() == 0) {
                arrhythmiaImageView.setVisibility(View.GONE);
            } else {
                arrhythmiaImageView.setVisibility(View.VISIBLE);
            }
            textSys.setText(bloodPressure.getSbp() + "/" + bloodPressure.getDbp());
            textHeart.setText(bloodPressure.getPulse() + "");
            ImageView imageDelete = (ImageView) bloodView.findViewById(R.id.deleteIcon);
            // With hasDelete set, the icon's tag carries the reading's id for the click handler.
            // Without it, as in the offline fallback, the icon becomes INVISIBLE, which keeps its
            // space in the row.
            if (hasDelete) {
                imageDelete.setTag(bloodPressure.getId());
                imageDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pressureId = (int) v.getTag();
                        // Starts the delete-one flow with hasNet true. On success it either
                        // reloads the average or closes, based on the last analysis.
                        showDelateDialog(pressureId, true);
                    }
                });
            } else {
                imageDelete.setVisibility(View.INVISIBLE);
            }
            childrenItems.addView(bloodView);
            // Only the reading rows are collected, not the header, so the edit toggle finds a
            // deleteIcon in every entry.
            viewList.add(bloodView);
        }
    }

    private void initItem(PressureMeasureAnalysis pressureMeasureAnalycis) {
        // The source text and website are kept for the detail and state screens opened later.
        contentString = pressureMeasureAnalycis.getOfficialSource();
        url = pressureMeasureAnalycis.getOfficialWebsite();
        // Clearing first lets each successful reload rebuild the four rows instead of appending to
        // them.
        items.removeAllViews();
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_weight_only_detail, null);
            ViewHolder1 viewHolder = new ViewHolder1(view);
            viewHolder.more_analyse.setVisibility(View.GONE);
            LinearLayout.LayoutParams segmentationParams;
            View dividerView;
            switch (i) {
                case 0:
                    // Systolic and diastolic values take their colour from textStateColor at type
                    // minus one. Pulse pressure and pulse always use a fixed grey.
                    viewHolder.item_value.setText(pressureMeasureAnalycis.getSbpAnalysis().getValue() + "");
                    viewHolder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    viewHolder.item_value.setTextColor(textStateColor[pressureMeasureAnalycis.getSbpAnalysis().getType() -
                            1]);
                    viewHolder.item_value_unit.setTextColor(textStateColor[pressureMeasureAnalycis.getSbpAnalysis().getType() -
                            1]);
                    // The tag is the analysis bean after setBaseType. The item_layout click case
                    // reads it back. The systolic, diastolic, pulse pressure and pulse rows use
                    // base types 12, 13, 14 and 15.
                    viewHolder.item_layout.setTag(pressureMeasureAnalycis.getSbpAnalysis().setBaseType(12));
                    viewHolder.item_icon.setBackgroundResource(R.drawable.left_high_pressure_icon);
                    viewHolder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_sbp);
                    // The range bar appears only when the analysis has ranges. getArray turns the
                    // ranges into scale labels, state words and a marker position, and the marker
                    // image index is the type minus one.
                    if (pressureMeasureAnalycis.getSbpAnalysis() != null && pressureMeasureAnalycis
                            .getSbpAnalysis().getRanges() != null) {
                        ReportEntity reportEntity = new ReportEntity();
                        CommonDetailActivity.ArrayEntity arrayEntity = getArray(pressureMeasureAnalycis
                                        .getSbpAnalysis().getValue(),
                                pressureMeasureAnalycis.getSbpAnalysis().getRanges());
                        reportEntity.SetStatePersent(arrayEntity.scale);
                        reportEntity.SetBodyType(1001);
                        reportEntity.SetAncherImageFlag(pressureMeasureAnalycis.getSbpAnalysis().getType() - 1);
                        viewHolder.weightHengTiao.setColorAndBorderArray(reportEntity, arrayEntity
                                        .mProgressArray,
                                arrayEntity.mStateArray);
                        viewHolder.weightHengTiao.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.weightHengTiao.setVisibility(View.GONE);
                    }
                    // The explanation text is shown only when the analysis has a non-empty
                    // message. Otherwise the message layout keeps its inflated visibility.
                    if (pressureMeasureAnalycis.getSbpAnalysis().getAnalysis() != null &&
                            !pressureMeasureAnalycis
                                    .getSbpAnalysis().getAnalysis().isEmpty()) {
                        viewHolder.messageLayout.setVisibility(View.VISIBLE);
                        viewHolder.tvMessage.setText(pressureMeasureAnalycis.getSbpAnalysis().getAnalysis());
                    }
                    break;
                case 1:
                    // An 8 dp spacer goes in before rows 1 to 3, so spacers appear only between
                    // rows and never above the first one.
                    segmentationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ModUtils.dip2px(this,
                            8));
                    dividerView = new View(this);
                    dividerView.setLayoutParams(segmentationParams);
                    items.addView(dividerView);
                    viewHolder.item_value.setText(pressureMeasureAnalycis.getDbpAnalysis().getValue() + "");
                    viewHolder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    viewHolder.item_layout.setTag(pressureMeasureAnalycis.getDbpAnalysis().setBaseType(13));
                    viewHolder.item_icon.setBackgroundResource(R.drawable.left_low_pressure_icon);
                    viewHolder.item_value.setTextColor(textStateColor[pressureMeasureAnalycis.getDbpAnalysis().getType() - 1]);
                    viewHolder.item_value_unit.setTextColor(textStateColor[pressureMeasureAnalycis.getDbpAnalysis().getType() - 1]);
                    viewHolder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_dbp);
                    if (pressureMeasureAnalycis.getDbpAnalysis() != null && pressureMeasureAnalycis
                            .getDbpAnalysis().getRanges() != null) {
                        ReportEntity reportEntity = new ReportEntity();
                        CommonDetailActivity.ArrayEntity arrayEntity = getArray(pressureMeasureAnalycis
                                        .getDbpAnalysis().getValue(),
                                pressureMeasureAnalycis.getDbpAnalysis().getRanges());
                        reportEntity.SetStatePersent(arrayEntity.scale);
                        reportEntity.SetBodyType(1001);
                        reportEntity.SetAncherImageFlag(pressureMeasureAnalycis.getDbpAnalysis().getType() - 1);
                        viewHolder.weightHengTiao.setColorAndBorderArray(reportEntity, arrayEntity
                                        .mProgressArray,

                                arrayEntity.mStateArray);

                        viewHolder.weightHengTiao.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.weightHengTiao.setVisibility(View.GONE);
                    }
                    if (pressureMeasureAnalycis.getDbpAnalysis().getAnalysis() != null &&
                            !pressureMeasureAnalycis
                                    .getDbpAnalysis().getAnalysis().isEmpty()) {
                        viewHolder.messageLayout.setVisibility(View.VISIBLE);
                        viewHolder.tvMessage.setText(pressureMeasureAnalycis.getDbpAnalysis().getAnalysis());
                    }
                    break;
                case 2:
                    segmentationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ModUtils.dip2px(this,
                            8));
                    dividerView = new View(this);
                    dividerView.setLayoutParams(segmentationParams);
                    items.addView(dividerView);
                    viewHolder.item_value.setText(pressureMeasureAnalycis.getPulsePressureAnalysis()
                            .getValue() +
                            "");
                    viewHolder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    viewHolder.item_layout.setTag(pressureMeasureAnalycis.getPulsePressureAnalysis().setBaseType
                            (14));
                    viewHolder.item_icon.setBackgroundResource(R.drawable.left_pulse_pressure_icon);
                    viewHolder.item_value.setTextColor(Color.parseColor("#474747"));
                    viewHolder.item_value_unit.setTextColor(Color.parseColor("#474747"));
                    viewHolder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_ppd);
                    // Pulse pressure and pulse have no range bar, only the value and an optional
                    // message.
                    viewHolder.weightHengTiao.setVisibility(View.GONE);
                    if (pressureMeasureAnalycis.getPulsePressureAnalysis()
                            .getAnalysis() != null && !pressureMeasureAnalycis
                            .getPulsePressureAnalysis().getAnalysis().isEmpty()) {
                        viewHolder.messageLayout.setVisibility(View.VISIBLE);
                        viewHolder.tvMessage.setText(pressureMeasureAnalycis.getPulsePressureAnalysis()
                                .getAnalysis());
                    }
                    break;
                case 3:
                    segmentationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ModUtils.dip2px(this,
                            8));
                    dividerView = new View(this);
                    dividerView.setLayoutParams(segmentationParams);
                    items.addView(dividerView);
                    viewHolder.item_value.setText(pressureMeasureAnalycis.getPulseAnalysis().getValue() +
                            "");
                    viewHolder.item_value_unit.setText(getString(R.string.unit_bpm));
                    viewHolder.item_layout.setTag(pressureMeasureAnalycis.getPulseAnalysis().setBaseType(15));
                    viewHolder.item_icon.setBackgroundResource(R.drawable.left_pulse_icon);
                    viewHolder.item_value.setTextColor(Color.parseColor("#474747"));
                    viewHolder.item_value_unit.setTextColor(Color.parseColor("#474747"));
                    viewHolder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_pulse);
                    viewHolder.weightHengTiao.setVisibility(View.GONE);
                    if (pressureMeasureAnalycis.getPulseAnalysis().getAnalysis() != null &&
                            !pressureMeasureAnalycis
                                    .getPulseAnalysis().getAnalysis().isEmpty()) {
                        viewHolder.messageLayout.setVisibility(View.VISIBLE);
                        viewHolder.tvMessage.setText(pressureMeasureAnalycis.getPulseAnalysis().getAnalysis());

                    }
                    break;
            }
            // The spacer for this row was added in the switch, so each row follows its own spacer.
            items.addView(view);
        }
        for (int i = 0; i <= 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_weight_detail, null);
            ViewHolder holder = new ViewHolder(view);
            holder.item_divide.setVisibility(View.VISIBLE);
            holder.item_layout.setOnClickListener(this);
            if (avgId > 0) {
                holder.item_avg.setVisibility(View.VISIBLE);
                holder.item_name.setMaxWidth(ModUtils.dip2px(this, 130));
            }
            switch (i) {
                case 0:
                    holder.item_value.setText(pressureMeasureAnalycis.getSbpAnalysis().getValue() + "");
                    holder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    holder.item_value.setTextColor(textStateColor[pressureMeasureAnalycis.getSbpAnalysis().getType() -
                            1]);
                    holder.item_value_unit.setTextColor(textStateColor[pressureMeasureAnalycis.getSbpAnalysis().getType() -
                            1]);
                    holder.item_layout.setTag(pressureMeasureAnalycis.getSbpAnalysis().setBaseType(12));
                    holder.item_icon.setBackgroundResource(R.drawable.left_high_pressure_icon);
                    holder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_sbp);
                    break;
                case 1:
                    holder.item_value.setText(pressureMeasureAnalycis.getDbpAnalysis().getValue() + "");
                    holder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    holder.item_layout.setTag(pressureMeasureAnalycis.getDbpAnalysis().setBaseType(13));
                    holder.item_icon.setBackgroundResource(R.drawable.left_low_pressure_icon);
                    holder.item_value.setTextColor(textStateColor[pressureMeasureAnalycis.getDbpAnalysis().getType() - 1]);
                    holder.item_value_unit.setTextColor(textStateColor[pressureMeasureAnalycis.getDbpAnalysis().getType() - 1]);
                    holder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_dbp);
                    break;
                case 2:
                    holder.item_value.setText(pressureMeasureAnalycis.getPulsePressureAnalysis().getValue() + "");
                    holder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    holder.item_layout.setTag(pressureMeasureAnalycis.getPulsePressureAnalysis().setBaseType(14));
                    holder.item_icon.setBackgroundResource(R.drawable.left_pulse_pressure_icon);
                    holder.item_value.setTextColor(Color.parseColor("#474747"));
                    holder.item_value_unit.setTextColor(Color.parseColor("#474747"));
                    holder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_ppd);
                    break;
                case 3:
                    holder.item_value.setText(pressureMeasureAnalycis.getPulseAnalysis().getValue() + "");
                    holder.item_value_unit.setText(getString(R.string.unit_bpm));
                    holder.item_layout.setTag(pressureMeasureAnalycis.getPulseAnalysis().setBaseType(15));
                    holder.item_icon.setBackgroundResource(R.drawable.left_pulse_icon);

                    if (pressureMeasureAnalycis
                            .getArrhythmia() == 0) {
                        //隐藏心率不齐布局
                        holder.blood_arrhythmia.setVisibility(View.GONE);
                    } else {
                        //显示心率不齐布局
                        holder.blood_arrhythmia.setVisibility(View.VISIBLE);
                    }
                    holder.item_value.setTextColor(Color.parseColor("#474747"));
                    holder.item_value_unit.setTextColor(Color.parseColor("#474747"));
                    holder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_pulse);
                    break;
            }
        }
    }

    private void initNoNetItem() {
        // The offline fallback runs when a load fails. It marks the data as not analysed, hides
        // the delete button and the chart, shows the refresh area, and builds the same four rows
        // from the cached timeline values with no colours, bars or messages.
        isHasNet = false;
        imgDelete.setVisibility(View.GONE);

        // The measurement time row leads to deletion in onClick, so it stays disabled until a load
        // succeeds.
        measureTimeLayout.setClickable(false);
        refreshLayout.setVisibility(View.VISIBLE);
        chartParentLayout.setVisibility(View.GONE);

        items.removeAllViews();
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_weight_only_detail, null);
            ViewHolder1 viewHolder = new ViewHolder1(view);
            viewHolder.more_analyse.setVisibility(View.GONE);
            LinearLayout.LayoutParams segmentationParams;
            View dividerView;
            switch (i) {
                case 0:
                    viewHolder.item_value.setText(contentEntity.getSbp() + "");
                    viewHolder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    viewHolder.item_icon.setBackgroundResource(R.drawable.left_high_pressure_icon);
                    viewHolder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_sbp);
                    viewHolder.weightHengTiao.setVisibility(View.GONE);
                    break;
                case 1:
                    segmentationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ModUtils.dip2px(this,
                            8));
                    dividerView = new View(this);
                    dividerView.setLayoutParams(segmentationParams);
                    items.addView(dividerView);
                    viewHolder.item_value.setText(contentEntity.getDbp() + "");
                    viewHolder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    viewHolder.item_icon.setBackgroundResource(R.drawable.left_low_pressure_icon);
                    viewHolder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_dbp);
                    viewHolder.weightHengTiao.setVisibility(View.GONE);
                    break;
                case 2:
                    segmentationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ModUtils.dip2px(this,
                            8));
                    dividerView = new View(this);
                    dividerView.setLayoutParams(segmentationParams);
                    items.addView(dividerView);
                    // Pulse pressure is derived locally as systolic minus diastolic, so 128/82
                    // gives 46. The values used are the ones left in contentEntity after getMoveX
                    // and getMoveY, which cap diastolic at xValue3 and systolic at yValue3.
                    viewHolder.item_value.setText((contentEntity.getSbp() - contentEntity.getDbp()) + "");
                    viewHolder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    viewHolder.item_icon.setBackgroundResource(R.drawable.left_pulse_pressure_icon);
                    viewHolder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_ppd);
                    viewHolder.weightHengTiao.setVisibility(View.GONE);
                    break;
                case 3:
                    segmentationParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ModUtils.dip2px(this,
                            8));
                    dividerView = new View(this);
                    dividerView.setLayoutParams(segmentationParams);
                    items.addView(dividerView);
                    viewHolder.item_value.setText(contentEntity.getPulse() + "");
                    viewHolder.item_value_unit.setText(getString(R.string.unit_bpm));
                    viewHolder.item_icon.setBackgroundResource(R.drawable.left_pulse_icon);
                    viewHolder.item_name.setText(R.string.Bpdetail_bpdetail_bpdetail_pulse);
                    viewHolder.weightHengTiao.setVisibility(View.GONE);
                    break;
            }
            items.addView(view);
        }

        for (int i = 0; i <= 3; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_weight_detail, null);
            ViewHolder holder = new ViewHolder(view);
            holder.item_name.setText(bloodName[i]);
            holder.item_divide.setVisibility(View.VISIBLE);
            holder.item_icon.setBackgroundResource(R.drawable.weight_left_img_bmr);
            holder.item_detail.setVisibility(View.INVISIBLE);
            if (avgId > 0) {
                holder.item_avg.setVisibility(View.VISIBLE);
            }
            switch (i) {
                case 0:
                    holder.item_value.setText(contentEntity.getSbp() + "");
                    holder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    break;
                case 1:
                    holder.item_value.setText(contentEntity.getDbp() + "");
                    holder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    break;
                case 2:
                    holder.item_value.setText((contentEntity.getSbp() - contentEntity.getDbp()) + "");
                    holder.item_value_unit.setText(getString(R.string.unit_mmHg));
                    break;
                case 3:
                    holder.item_value.setText(contentEntity.getPulse() + "");
                    holder.item_value_unit.setText(getString(R.string.unit_bpm));
                    if (contentEntity
                            .getArrhythmia() == 0) {
                        //隐藏心率不齐布局
                        holder.blood_arrhythmia.setVisibility(View.GONE);
                    } else {
                        //显示心率不齐布局
                        holder.blood_arrhythmia.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The delete button and the measurement time row both start deletion. An average
            // deletes every reading behind it, and a single reading goes through the shared
            // timeline delete dialog.
            case R.id.delete:
            case R.id.measure_time_layout:
                if (avg > 0) {
                    deleteAvg(avgId);
                } else {
                    deleteBlood();
                }
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                startShare();
                break;
            case R.id.edit:
                // The edit toggle swaps the button label and shows or hides the delete icon on
                // every row in viewList.
                if (!isEdit) {
                    isEdit = true;
                    edit.setText(getString(R.string.profile_16));
                    for (int i = 0; i < viewList.size(); i++) {
                        viewList.get(i).findViewById(R.id.deleteIcon).setVisibility(View.VISIBLE);
                    }
                } else {
                    edit.setText(getString(R.string.home_08));
                    isEdit = false;
                    for (int i = 0; i < viewList.size(); i++) {
                        viewList.get(i).findViewById(R.id.deleteIcon).setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.item_layout:
                // The tag was set by initItem to the analysis bean with its base type. The detail
                // screen also receives the last analysis's arrhythmia flag, the app's current
                // role, the measurement time, and the source text and link.
                PressureMeasureAnalysis.BaseEntity entity = (PressureMeasureAnalysis.BaseEntity) v.getTag();
                Intent intent = new Intent(this, CommonDetailActivity.class);
                intent.putExtra("display", entity.getBaseType());
                intent.putExtra("blood", entity);
                intent.putExtra("arrhythmia", analysis
                        .getArrhythmia());
                intent.putExtra("current_role", app.getCurrentRole());
                intent.putExtra("time", time);
                intent.putExtra("source", contentString);
                intent.putExtra("url", url);

                startActivity(intent);
                break;
            case R.id.topRelative:
                intent = new Intent(this, BloodPressureStateAct.class);
                intent.putExtra("state", stateText.getText());
                intent.putExtra("color", stateText.getCurrentTextColor());
                intent.putExtra("dbp", contentEntity.getDbp());
                intent.putExtra("sbp", contentEntity.getSbp());
                intent.putExtra("url", url);
                intent.putExtra("contentString", contentString);
                startActivity(intent);
                break;
            case R.id.refresh_layout:
                // Retries the same load with the current avgId and server_id, which may have
                // changed after a delete.
                requestLoadingAbroadMixData(avgId, server_id);
                break;
            default:
                break;
        }
    }

    private void startShare() {
        // The loading dialog stays up until duUi has built the share intent.
        showDialogLoading();
        // The state text's compound drawables are cleared so that they do not appear in the
        // captured image.
        stateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        //异步生成分享图片,返回图片路径
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(this, true, new ElneriaCallable<String>() {

            @Override
            public String run() {
                // The delete button is hidden before the capture so that it is not part of the
                // shared image.
                imgDelete.setVisibility(View.GONE);
                // Renders mLinearLayout, with share_top and share_bottom, into an image and
                // returns its path, which duUi receives as entity.
                String path = ModUtils.getShareWeightImageBitmap(BloodPressureDetailActivity.this, mLinearLayout, share_top,
                        share_bottom);
                return path;
            }

            @Override
            public void duUi(String entity) {
                Intent toShareIntent = new Intent(BloodPressureDetailActivity.this, ShareToImageAct.class);
                toShareIntent.putExtra("shareType", "weightDetailsActShare");
                toShareIntent.putExtra("shareParentType", "dynamic");
                toShareIntent.putExtra(ShareAcivity.FROM_WHERE, 6);
                toShareIntent.putExtra("path", entity);
                long roleId = app.getRole_id();
                long mainRoleId = app.getMainRole().getRole_id();
                toShareIntent.putExtra("current_role", currentRole);
                toShareIntent.putExtra("content", "");
                toShareIntent.putExtra("color", 1);
                toShareIntent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
                // ISTODAY tells the share screen whether the measurement time falls on the current
                // day, as judged by DateUtils.isToday.
                toShareIntent.putExtra(ShareToImageAct.ISTODAY, DateUtils.isToday(time));
                dissMissDialogLoading();
                startActivity(toShareIntent);
                // The share screen opens with the dialog enter and activity up animations instead
                // of the default transition.
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                title_left.setVisibility(View.VISIBLE);
                title_right.setClickable(true);
            }
        });
    }

    private void initShare() {
        // Fills the header and footer that are drawn into the share image with the role's photo
        // and name and the measurement date.
        share_top = (LinearLayout) findViewById(R.id.share_top);

        share_bottom = (RelativeLayout) findViewById(R.id.share_bottom);

        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setText(R.string.Scale_report_report_title);

        ModUtils.changeNum(share_bottom);
        SimpleDraweeView headImg = (SimpleDraweeView) findViewById(R.id.share_headimg);
        PhotoUtil.initHeadImage(this, headImg, app.getCurrentRole().getHead_portrait_url(),
                app.getCurrentRole().getSex());
        TextView textName = (TextView) findViewById(R.id.share_name);
        TextView textTime = (TextView) findViewById(R.id.share_time);
        String name = "";
        // A role linked to a remote user shows the remark name, and any other role shows its own
        // name. The result is then shortened by StringUtil to at most 18 units.
        if (currentRole.getRemote_user_id() != 0) {
            name = currentRole.getRemark_name();
        } else {
            name = currentRole.getName();

        }
        name = StringUtil.subStringForName(name, 18);
        textName.setText(name);
        textTime.setText(DateFormatUtils.changeTimeStampToFormatTime(time, getString(R.string.V_date_5)));
    }

    public void requestLoadingAbroadMixData(long id, long serverId) {
        // The id argument is only logged. Which ids are sent depends on avg, not on this
        // parameter.
        ElneriaLog.i("------", id + "------" + serverId);
        showDialogLoading();
        RequestEntity requestEntity = new RequestEntity(HttpUtils.PRESSURELOADMEASURE);
        requestEntity.addParam("roleId", currentRole.getRole_id());
        // An average sends all reading ids joined into one string, so pressureIdList must already
        // reflect any deletions. A single reading sends serverId instead.
        if (avg > 0) {
            requestEntity.addParam("pressureIdList", StringUtils.ListToString(pressureIdList));
        } else {
            requestEntity.addParam("pressureId", serverId);
        }
        requestEntity.setHttpType("getBlood");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity, true,
                new HttpCallable<PressureMeasureAnalysis>() {
                    @Override
                    public PressureMeasureAnalysis backResponse(ResponseEntity response) throws JSONException {
                        // The response body is parsed by fastjson into a PressureMeasureAnalysis.
                        // duUi then receives it.
                        PressureMeasureAnalysis pressureMeasureAnalysis = JSON.parseObject(response.getResp().toString(),
                                new TypeReference<PressureMeasureAnalysis>() {
                                });
                        return pressureMeasureAnalysis;
                    }

                    @Override
                    public void onError(ElneriaError e) {
                        // On failure the content is still shown, using the offline rows instead of
                        // the analysis.
                        dissMissDialogLoading();
                        mScrollLayout.setVisibility(View.VISIBLE);
                        initNoNetItem();
                        // For an average, the child rows are rebuilt from the embedded timeline
                        // entries, copying pressure, pulse, arrhythmia and local time. They have
                        // no delete icons, because deleting needs the server.
                        if (avg == 1) {
                            List<PressureMeasureAnalysis.BloodPressuresBean> bloodPressure = new ArrayList<>();
                            for (int i = 0; i < timeLineIndexList.size(); i++) {
                                PressureMeasureAnalysis.BloodPressuresBean BloodPressuresBean = new PressureMeasureAnalysis.BloodPressuresBean();
                                TimeLineIndex timeLineIndexi = timeLineIndexList.get(i);
                                TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity = timeLineIndexi
                                        .getBloodPressureContentEntity();
                                BloodPressuresBean.setArrhythmia(bloodPressureContentEntity
                                        .getArrhythmia());
                                BloodPressuresBean.setDbp(bloodPressureContentEntity.getDbp());
                                BloodPressuresBean.setSbp(bloodPressureContentEntity.getSbp());
                                BloodPressuresBean.setPulse(bloodPressureContentEntity.getPulse());
                                BloodPressuresBean.setTime(timeLineIndexList.get(i).getLocalTime());
                                bloodPressure.add(BloodPressuresBean);
                            }
                            initChildrenView(bloodPressure, false);
                        }

                        // The error toast appears only when the device has no connection. Other
                        // failures show just the fallback layout.
                        if (!NetWorkUtils.isNetworkConnected(BloodPressureDetailActivity.this)) {
                            String net_str = getResources().getString(R.string.S_error_networkerrow);
                            showTopErrorToast(getResources().getString(R.string.S_toasttype_error), net_str, 2500);
                        }
                    }

                    @Override
                    public void duUi(PressureMeasureAnalysis pressureMeasureAnalysis) {
                        // Marks the data as analysed, so onResume may show the delete button for a
                        // single reading.
                        isHasNet = true;
                        // A single reading's time row becomes clickable again, and so can start
                        // deletion.
                        if (avg != 1) {
                            measureTimeLayout.setClickable(true);
                            measureTime.setVisibility(View.VISIBLE);
                        }
                        dissMissDialogLoading();
                        mScrollLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        chartParentLayout.setVisibility(View.VISIBLE);
                        medicalReminderLayout.setVisibility(View.VISIBLE);
                        standardReferencesLayout.setVisibility(View.VISIBLE);
                        // The averages section is hidden first. initChildrenView turns it back on
                        // only when the response lists readings.
                        if (avg_layout != null) {
                            avg_layout.setVisibility(View.GONE);
                            textLine.setVisibility(View.GONE);
                            childrenItems.setVisibility(View.GONE);
                        }
                        analysis = pressureMeasureAnalysis;
                        ElneriaLog.i("--------zzzzz2222222-----", pressureMeasureAnalysis.getArrhythmia() + "");

                        stateText.setText(ModUtils.getBloodState(BloodPressureDetailActivity.this,
                                AppUtil.getApp(BloodPressureDetailActivity.this).getCurrentRole().getCountryCode(),
                                pressureMeasureAnalysis.getType()));
                        // The state text, top bar and bubble text all take the colour at the
                        // analysed type minus one.
                        stateText.setTextColor(textStateColor[pressureMeasureAnalysis.getType() - 1]);
                        topView.setBackgroundColor(textStateColor[pressureMeasureAnalysis.getType() - 1]);
                        popContent.setTextColor(textStateColor[pressureMeasureAnalysis.getType() - 1]);
                        // The rows are filled before the reading list, and both use the response
                        // just stored in analysis.
                        initItem(pressureMeasureAnalysis);
                        initChildrenView(pressureMeasureAnalysis.getBloodPressures(), true);
                        ElneriaLog.i("bpDetail56", "pressureMeasureAnalysis=" + pressureMeasureAnalysis.toString());
                    }
                });
    }

    private void deleteBlood() {
        // Hands the confirmation dialog and the server delete to DynDeleteOrClickItem, together
        // with this screen's list position and timeline entry. The callbacks here only manage the
        // loading dialog and leave the screen.
        DynDeleteOrClickItem dynDeleteOrClickItem = new DynDeleteOrClickItem(getContext(), this,
                new DynDeleteOrClickItem.DynDeleteOrClickItemCallBack() {
                    @Override
                    public void deleteSuccess(int position) {
                        dissMissDialogLoading();
                        //EventBus刷新首页
                        EventBusUtils.postEvent(new Event<>("event_home_refresh"));
                        setResult(17, getIntent());
                        finish();
                    }

                    @Override
                    public void deletefailed(String title, String error, String to_mark_id) {
                        showTopErrorToast(title, error, 2500);
                        dissMissDialogLoading();
                    }

                    @Override
                    public void showDeleteLoading() {
                        showDialogLoading();
                    }

                    @Override
                    public void dissmissDeleteLoading() {
                        dissMissDialogLoading();
                    }

                    @Override
                    public void refreshTimeLine(RefreshTimeline refreshTimeline) {
                    }
                });
        dynDeleteOrClickItem.deleteBloodPressureDialog(position, timeLineIndex);
    }


    private void deleteLocalBlood(long serverId) {
        // Removes one reading locally after the server has deleted it, going from server id to
        // local id to its timeline row of type 53. Only when that row exists are the timeline row
        // and the pressure row deleted and a DeleteEntity sent with the row's id, type and local
        // time. Otherwise nothing local changes.
        long local_id = OperationDB_BloodPressure.getBloodLocalIdBySeverId(this, currentRole.getRole_id(), serverId);
        TimeLineEntity tle = OperationDB.queryTimeLineDataByIDAndType(this, currentRole.getRole_id(), local_id, 53);
        if (tle != null) {
            OperationDB.deleteTimeLineIndexDataByLocalId(this, tle.getId());
            OperationDB_BloodPressure.deleteBloodPressureBy_serviceId(this, serverId, currentRole.getRole_id());
            DeleteEntity deleteEntry = new DeleteEntity();
            deleteEntry.setTimelineId(tle.getId());
            deleteEntry.setDynType(tle.getType());
            deleteEntry.setLocalTimeIndex(tle.getLocal_time());
            //通知动态首页刷新
            DynamicDataChange.getInstance().notifyDataChange(deleteEntry);
        }
    }


    private void deleteAvg(final long avgId) {
        // The popup helper is created on first use and shared with showDelateDialog.
        if (popupWindowUtil == null)
            popupWindowUtil = new PopupWindowUtil(BloodPressureDetailActivity.this);
        popupWindowUtil.showDeletePop(getString(R.string.blood_ave_10), getString(R.string.S_action_delete), getString(R.string
                .S_action_cancel), Color.parseColor("#FA785A"), Color.parseColor("#A3A3A3"), new PopupWindowUtil.SelectListener() {
            @Override
            public void confirm() {
                showDialogLoading();
                // After confirmation, every reading behind the average is deleted on the server in
                // one call, with the ids joined into one string.
                CommonBodyIndexUtil.deleteAvgPressure(BloodPressureDetailActivity.this, StringUtils.ListToString(pressureIdList),
                        app.getRole_id(),
                        new HttpCallable() {
                            @Override
                            public void onError(ElneriaError e) {
                                dissMissDialogLoading();
                                ElneriaToast.showBlackToast(BloodPressureDetailActivity.this, e.getException().getMessage());

                            }

                            @Override
                            public void duUi(Object dataentity) {
                                // The local clean-up runs only after the server call succeeds,
                                // once for each server id in pressureIdList.
                                for (int i = 0; i < pressureIdList.size(); i++) {
                                    long serverid = pressureIdList.get(i);
                                    long localId = OperationDB_BloodPressure.getBloodLocalIdBySeverId
                                            (BloodPressureDetailActivity.this,
                                                    app.getRole_id(), serverid);
                                    // The timeline row of type 53 is queried before the rows are
                                    // removed by local id. A DeleteEntity is sent only when that
                                    // query returns a row.
                                    TimeLineEntity tle = OperationDB.queryTimeLineDataByIDAndType(BloodPressureDetailActivity.this,
                                            app
                                                    .getRole_id
                                                            (), localId, 53);
                                    // Timeline rows of type 53 for the local id are removed, and
                                    // then the pressure row is removed by server id.
                                    OperationDB.deleteTimeLineIndexDataByLocalIdAndType(BloodPressureDetailActivity.this, localId, 53);
                                    //删除血压表,数据操作
                                    OperationDB_BloodPressure.deleteBloodPressureBy_serviceId(BloodPressureDetailActivity.this, serverid, app.getCurrentRole().getRole_id());
                                    if (tle != null) {
                                        DeleteEntity deleteEntry = new DeleteEntity();
                                        deleteEntry.setDynType(53);
                                        deleteEntry.setLocalTimeIndex(tle.getLocal_time());
                                        deleteEntry.setTimelineId(tle.getId());
                                        DynamicDataChange.getInstance().notifyDataChange(deleteEntry);
                                        // The timeline row found earlier is also removed by its
                                        // own id, after the DeleteEntity that names it has been
                                        // sent.
                                        OperationDB.deleteTimeLineIndexDataById(BloodPressureDetailActivity.this, tle.getId());
                                    }
                                }
                                //EventBus刷新首页
                                EventBusUtils.postEvent(new Event<>("event_home_refresh"));
                                // The screen closes without setting a result. Other screens learn
                                // of the change through the home refresh event and the
                                // DeleteEntity notifications.
                                finish();
                            }

                            @Override
                            public Object backResponse(ResponseEntity
                                                               response) throws JSONException {
                                // The delete-all reply carries nothing that is used, so
                                // backResponse returns null and duUi ignores its argument.
                                return null;
                            }

                        });
            }
        });
    }

    //这里是两部分业务，第一部分是单个血压测量的删除，第二部分是平均血压对应的某一个血压测量的删除。
    private void showDelateDialog(final long id, final boolean hasNet) {
        if (popupWindowUtil == null) popupWindowUtil = new PopupWindowUtil(BloodPressureDetailActivity.this);
        popupWindowUtil.showDeletePopNew(getString(R.string.Report_bpm_single_delpoptitle), getString(R.string
                        .Report_bpm_single_delpopyes), getString(R.string.Report_bpm_single_delpopcancel), Color.parseColor("#Ffffffff"),
                Color.parseColor("#020820"), new PopupWindowUtil.SelectListener() {
                    @Override
                    public void confirm() {
                        showDialogLoading();
                        // Deletes one reading by its server id. If the reply has a body, it
                        // describes the average that contained the reading.
                        CommonBodyIndexUtil.deletePressure(BloodPressureDetailActivity.this, id, new HttpCallable<BloodShowEntity>() {
                            @Override
                            public BloodShowEntity backResponse(ResponseEntity entity) throws JSONException {
                                BloodShowEntity bloodShowEntity = null;
                                // Both a missing body and the literal text "null" give a null
                                // entity. The later steps treat that as no average to update.
                                if (entity.getResp() != null && !entity.getResp().toString().equals("null")) {
                                    bloodShowEntity = JSON.parseObject(entity.getResp().toString(), new TypeReference<BloodShowEntity>() {
                                    });
                                }
                                return bloodShowEntity;
                            }

                            @Override
                            public void onError(ElneriaError e) {
                                dissMissDialogLoading();
                                ElneriaToast.showBlackToast(BloodPressureDetailActivity.this, e.getException().getMessage());
                            }

                            @Override
                            public void duUi(BloodShowEntity bloodShowEntity) {
                                // State text first, then local rows. deleteLocalBlood needs only
                                // the server id, so it does not depend on the reply.
                                refreshView(bloodShowEntity);

                                deleteLocalBlood(id);
                                if (pressureIdList != null) {
                                    // Long.valueOf makes this remove the element equal to the id,
                                    // which keeps the next average request from sending the
                                    // deleted id.
                                    pressureIdList.remove(Long.valueOf(id));
                                }
                                //EventBus刷新首页
                                EventBusUtils.postEvent(new Event<>("event_home_refresh"));
                                // With hasNet, the reading count of the last analysis decides the
                                // outcome: more than one reloads the average, and one or none
                                // closes the screen. Without hasNet, the screen closes directly.
                                if (hasNet) {
                                    int length = analysis.getBloodPressures().size();
                                    if (length > 1) {
                                        //大于1,说明是平均血压的从当前血压详情中删除了某个血压
                                        requestLoadingAbroadMixData(avgId, -1);
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }
                                // The returned average is then matched against local timeline data
                                // according to how many readings remain in it.
                                if (bloodShowEntity != null && bloodShowEntity.getPressureIdList() != null) {
                                    int size = bloodShowEntity.getPressureIdList().size();
                                    // More than one reading left means the average still exists.
                                    // Its timeline content is replaced with the new JSON and
                                    // announced as a refresh.
                                    if (size > 1) {
                                        RefreshTimeline refreshTimeline = new RefreshTimeline();
                                        refreshTimeline.setLocal_id(bloodShowEntity.getId());
                                        int type = 0;
                                        // The timeline type sent to listeners is 205 when the main
                                        // role's display mode is 1, and 206 otherwise.
                                        if (app.getMainRole().getDisplayMode() == 1) {
                                            type = 205;
                                        } else {
                                            type = 206;
                                        }
                                        refreshTimeline.setType(type);
                                        refreshTimeline.setTimeLineContent(JSON.toJSON(bloodShowEntity).toString());

                                        // The server time is multiplied by 1000L, so the product
                                        // is computed in long arithmetic. For example, 1700000000
                                        // becomes 1700000000000 instead of overflowing an int.
                                        refreshTimeline.setTime(bloodShowEntity.getServerTime() * 1000L);
                                        //告诉动态刷新
                                        DynamicDataChange.getInstance().notifyDataChange(refreshTimeline);
                                        // The stored row of type 204 for the average's id, if any,
                                        // gets the new content and time.
                                        TimeLineEntity tle = OperationDB.queryTimeLineDataByIDAndType(BloodPressureDetailActivity
                                                .this, app
                                                .getRole_id(), bloodShowEntity.getId(), 204);
                                        if (tle != null) {
                                            OperationDB.updateTimeLineIndexContent(BloodPressureDetailActivity.this, tle.getId(),
                                                    JSON.toJSON(bloodShowEntity).toString(), refreshTimeline.getTime());
                                        }
                                        if (hasNet) {
                                            requestLoadingAbroadMixData(bloodShowEntity.getId(), -1);
                                        } else {
                                            finish();
                                        }
                                    } else if (bloodShowEntity.getPressureIdList().size() == 1) {
                                        TimeLineEntity tle = OperationDB.queryTimeLineDataByIDAndType(BloodPressureDetailActivity.this,
                                                app
                                                        .getRole_id(), bloodShowEntity.getId(), 204);
                                        if (tle != null) {
                                            OperationDB.deleteTimeLineIndexDataByLocalIdAndType(BloodPressureDetailActivity.this,
                                                    bloodShowEntity.getId(), 204);
                                            DeleteEntity deleteEntry = new DeleteEntity();
                                            int type = 0;
                                            if (app.getMainRole().getDisplayMode() == 1) {
                                                type = 205;
                                            } else {
                                                type = 206;
                                            }
                                            deleteEntry.setDynType(type);
                                            deleteEntry.setLocalTimeIndex(tle.getLocal_time());
                                            deleteEntry.setTimelineId(tle.getId());
                                            DynamicDataChange.getInstance().notifyDataChange(deleteEntry);
                                        }
                                        // intValue narrows the remaining server id to int, and it
                                        // is widened back to long for the local id lookup.
                                        long sourceLocalId = OperationDB_BloodPressure.getBloodLocalIdBySeverId
                                                (BloodPressureDetailActivity.this
                                                        , currentRole
                                                        .getRole_id(),
                                                        bloodShowEntity.getPressureIdList().get(0).intValue());
                                        TimeLineEntity tle205 = OperationDB.queryTimeLineDataByIDAndType
                                                (BloodPressureDetailActivity
                                                        .this,
                                                        currentRole
                                                                .getRole_id
                                                                        (), sourceLocalId, 53);
                                        // The remaining reading's type 53 timeline row gets extend
                                        // 0 and is saved, and the pressure table marks that
                                        // reading with avg 0.
                                        if (tle205 != null) {
                                            tle205.setExtend(0);
                                            OperationDB.updateTimeLineIndex(BloodPressureDetailActivity.this, tle205);
                                            OperationDB_BloodPressure.updateAvg
                                                    (BloodPressureDetailActivity.this, currentRole.getRole_id(), bloodShowEntity
                                                            .getPressureIdList().get(0).intValue(), 0);
                                        }

                                        // The screen switches to that single reading by setting
                                        // avgId to -1 and server_id to its id. Listeners are then
                                        // sent change code 14.
                                        avgId = -1;
                                        server_id = bloodShowEntity.getPressureIdList().get(0).intValue();
                                        DynamicDataChange.getInstance().notifyDataChange(14);
                                        if (hasNet) {
                                            requestLoadingAbroadMixData(-1, bloodShowEntity.getPressureIdList
                                                    ().
                                                    get(0).intValue());
                                        } else {
                                            finish();
                                        }

                                    } else {
                                        // An empty id list leaves nothing to show, so the screen
                                        // closes.
                                        finish();
                                    }
                                }
                                if (null != app) {
                                    // After any of these paths, the app's stored blood pressure is
                                    // cleared and listeners are sent change code 15.
                                    app.setBloodPressure(null);
                                }
                                ElneriaLog.i("xueyaji", "\u53d1\u9001\u901a\u77e5");
                                DynamicDataChange.getInstance().notifyDataChange(15);
                            }
                        });
                    }
                });
    }


    //横坐标粗略计算位置
    private int getX(int x) {
        // Both branches give x + left40 - popWidth / 2. For example, with popWidth 259 and left40
        // 120, x = 449 becomes 449 - 129 + 120 = 440.
        int halfPopWidth = popWidth / 2;
        if (halfPopWidth >= left40) {
            halfPopWidth -= left40;
        } else {
            x += left40;
        }
        x = x - halfPopWidth;
        //超限状态下
        if (x > currentWidth - popWidth / 4) {
            x = currentWidth - popWidth / 4;
        }
        return x;
    }

    private int getY(int y) {
        // A systolic value above 180 keeps y and switches the bubble to its alternate background.
        // Otherwise the bubble is raised by popHeight minus three left3 units, so 528 becomes 528
        // - 230 + 27 = 325 with left3 = 9. The 180 threshold is fixed and does not follow yValue2.
        if (contentEntity.getSbp() > 180) {
            currentLiner.setBackgroundResource(R.drawable.blood_state_up_bg);
        } else {
            y = y - popHeight + left3 * 3;
        }
        return y;
    }

    private int getMoveX() {
        // Maps the diastolic value to a horizontal pixel by linear interpolation inside its band.
        // For example, 87 with the default breakpoints falls in [85, 90), giving 415 + (2 * 85) /
        // 5 = 449. The integer product is formed before the float division.
        float moveX = 0f;
        if (contentEntity.getDbp() > 0 && contentEntity.getDbp() < xValue1) {
            moveX = contentEntity.getDbp() * ((float) width1 / xValue1);
        } else if (contentEntity.getDbp() >= xValue1 && contentEntity.getDbp() < xAddValue1) {
            moveX = width1 + (float) ((contentEntity.getDbp() - xValue1) * (width2 - width1)) / (xAddValue1
                    - xValue1);
        } else if (contentEntity.getDbp() >= xAddValue1 && contentEntity.getDbp() < xAddValue2) {
            moveX = width2 + (float) ((contentEntity.getDbp() - xAddValue1) * (width3 - width2)) / (xAddValue2
                    - xAddValue1);
        } else if (contentEntity.getDbp() >= xAddValue2 && contentEntity.getDbp() < xAddValue3) {
            moveX = width3 + (float) ((contentEntity.getDbp() - xAddValue2) * (width4 - width3)) / (xAddValue3
                    - xAddValue2);
        } else if (contentEntity.getDbp() >= xAddValue3 && contentEntity.getDbp() < xValue2) {
            moveX = width4 + (float) ((contentEntity.getDbp() - xAddValue3) * (width5 - width4)) / (xValue2
                    - xAddValue3);
        } else {
            // Values above xValue3 are written back into contentEntity as xValue3. Later readers
            // of the entity, such as the offline rows, therefore see the capped value.
            if (contentEntity.getDbp() > xValue3) {
                contentEntity.setDbp(xValue3);
            }
            // The last band covers values from xValue2 upward, and also values of zero or below,
            // because the first band needs a positive value. With the default breakpoints, 120
            // gives 758 + (10 * 142) / 30 = 805.
            moveX = width5 + (float) ((contentEntity.getDbp() - xValue2) * (currentWidth - width5)) / (xValue3
                    - xValue2);
        }
        return (int) moveX;
    }

    private int getMoveY() {
        // Maps the systolic value to a top margin, so a higher pressure gives a smaller y. The
        // pieces meet at each breakpoint: 120 gives 571 from either of the first two bands. For
        // example, 125 gives 714 - 229 + (86 * 5) / 10 = 528.
        float moveY = 0f;
        if (contentEntity.getSbp() > 0 && contentEntity.getSbp() < yValue1) {
            moveY = currentHeight - height1 + (float) (height1 * (yValue1 - contentEntity.getSbp
                    ())) / yValue1;
        } else if (contentEntity.getSbp() >= yValue1 && contentEntity.getSbp() <= yAddValue1) {
            moveY = currentHeight - height2 + (float) ((height2 - height1) * (yAddValue1 - contentEntity.getSbp())) / (yAddValue1 -
                    yValue1);
        } else if (contentEntity.getSbp() >= yAddValue1 && contentEntity.getSbp() < yAddValue2) {
            moveY = currentHeight - height3 + (float) ((height3 - height2) * (yAddValue2 - contentEntity.getSbp())) / (yAddValue2 -
                    yAddValue1);
        } else if (contentEntity.getSbp() >= yAddValue2 && contentEntity.getSbp() < yAddValue3) {
            moveY = currentHeight - height4 + (float) ((height4 - height3) * (yAddValue3 - contentEntity.getSbp())) / (yAddValue3 -
                    yAddValue2);
        } else if (contentEntity.getSbp() >= yAddValue3 && contentEntity.getSbp() < yValue2) {
            moveY = currentHeight - height5 + (float) ((height5 - height4) * (yValue2 - contentEntity.getSbp())) / (yValue2 -
                    yAddValue3);
        } else {
            //超限界状态
            if (contentEntity.getSbp() > yValue3) {
                // Values above yValue3 are written back into contentEntity as yValue3, which puts
                // them at y = 0. With the defaults, 180 gives (714 - 572) * 30 / 30 = 142. Values
                // of zero or below also reach this branch.
                contentEntity.setSbp(yValue3);
            }
            moveY = (float) ((currentHeight - height5) * (yValue3 - contentEntity.getSbp())) / (yValue3 - yValue2);
        }
        return (int) moveY;
    }

    /**
     * Holds the views of one inflated measure row that has a range bar and a message area. Any id
     * missing from the inflated layout leaves its field null.
     */
    public static class ViewHolder1 {
        public FontTextView item_name;
        public FontTextView item_value;
        public FontTextView error_item_value;
        public FontTextView item_value_unit;
        public ImageView item_icon;
        public ImageView item_detail;
        public ImageView blood_arrhythmia;
        public RelativeLayout item_value_layout;
        public RelativeLayout item_layout;
        public View rootView;
        public View item_divide;
        public TextView item_avg;
        public WeightHengTiao weightHengTiao;
        public LinearLayout messageLayout;
        public TextView tvMessage;
        public ImageView more_analyse;

        public ViewHolder1(View rootView) {
            this.rootView = rootView;
            this.item_icon = (ImageView) rootView.findViewById(R.id.item_icon);
            this.item_name = (FontTextView) rootView.findViewById(R.id.item_name);
            this.item_detail = (ImageView) rootView.findViewById(R.id.item_detail);
            this.item_value = (FontTextView) rootView.findViewById(R.id.item_value);
            this.item_value_layout = (RelativeLayout) rootView.findViewById(R.id.item_value_layout);
            this.item_value_unit = (FontTextView) rootView.findViewById(R.id.item_value_unit);
            this.error_item_value = (FontTextView) rootView.findViewById(R.id.error_item_value);
            this.item_layout = (RelativeLayout) rootView.findViewById(R.id.item_layout);
            this.item_divide = rootView.findViewById(R.id.item_divide);
            this.item_avg = (TextView) rootView.findViewById(R.id.item_avg);
            blood_arrhythmia = (ImageView) rootView.findViewById(R.id.blood_arrhythmia);
            weightHengTiao= (WeightHengTiao) rootView.findViewById(R.id.weight_status);
            messageLayout=(LinearLayout)rootView.findViewById(R.id.ll_message);
            tvMessage=(TextView)rootView.findViewById(R.id.tv_message);
            more_analyse = (ImageView) rootView.findViewById(R.id.more_analyse);
        }
    }

    /**
     * Holds the views of one inflated row in the plainer layout, without range bar or message. Any
     * id missing from the layout leaves its field null.
     */
    public static class ViewHolder {
        public FontTextView item_name;
        public FontTextView item_value;
        public FontTextView error_item_value;
        public FontTextView item_value_unit;
        public ImageView item_icon;
        public ImageView item_detail;
        public ImageView blood_arrhythmia;
        public RelativeLayout item_value_layout;
        public RelativeLayout item_layout;
        public View rootView;
        public View item_divide;
        public TextView item_avg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.item_icon = (ImageView) rootView.findViewById(R.id.item_icon);
            this.item_name = (FontTextView) rootView.findViewById(R.id.item_name);
            this.item_detail = (ImageView) rootView.findViewById(R.id.item_detail);
            this.item_value = (FontTextView) rootView.findViewById(R.id.item_value);
            this.item_value_layout = (RelativeLayout) rootView.findViewById(R.id.item_value_layout);
            this.item_value_unit = (FontTextView) rootView.findViewById(R.id.item_value_unit);
            this.error_item_value = (FontTextView) rootView.findViewById(R.id.error_item_value);
            this.item_layout = (RelativeLayout) rootView.findViewById(R.id.item_layout);
            this.item_divide = rootView.findViewById(R.id.item_divide);
            this.item_avg = (TextView) rootView.findViewById(R.id.item_avg);
            blood_arrhythmia = (ImageView) rootView.findViewById(R.id.blood_arrhythmia);
        }
    }

    /**
     * 根据范围生成刻度和状态数组
     *
     * @param progress
     * @param ranges
     * @return
     */
    private CommonDetailActivity.ArrayEntity getArray(int progress, List<PressureMeasureAnalysis.DbpAnalysisBean.RangesBean> ranges) {
        // Without ranges, a default ArrayEntity is returned with none of its arrays filled. A
        // non-null list needs at least one range, because the code below reads element serial,
        // which starts at 0.
        if (ranges == null)
            return new CommonDetailActivity.ArrayEntity();
        CommonDetailActivity.ArrayEntity arrayEntity = new CommonDetailActivity.ArrayEntity();

        arrayEntity.mStateArray = new String[ranges.size()];
        arrayEntity.mProgressArray = new String[ranges.size()];
        int serial = 0;

        for (int i = 0; i < ranges.size(); i++) {
            PressureMeasureAnalysis.DbpAnalysisBean.RangesBean rangesBean = ranges.get(i);
            // Each scale label is the range's max plus one, and the last label is blank. For
            // example, ranges ending at 89, 119, 139 and 300 give "90", "120", "140", "".
            arrayEntity.mProgressArray[i] = (rangesBean.getMax() + 1) + "";
            if (i == ranges.size() - 1) {
                arrayEntity.mProgressArray[i] = "";
            }
            arrayEntity.mStateArray[i] = rangesBean.getWords();

            // The last range containing the value wins, and a value matching no range leaves
            // serial at 0.
            if (progress >= rangesBean.getMin() && progress <= rangesBean.getMax()) {
                serial = i;
            }
        }
        // The marker position is the band's share of 100 plus a step inside the band. For example,
        // 125 in the third of four ranges, [120, 139], gives n = 50 and scale = (int)(50 + 5 *
        // 16.666666 / 19) = 54.
        int n = (int) (((float) serial / ranges.size()) * 100);
        PressureMeasureAnalysis.DbpAnalysisBean.RangesBean rangesBean = ranges.get(serial);
        arrayEntity.scale = (int) (n + (progress - rangesBean.getMin()) * 16.666666f / (rangesBean.getMax() -
                rangesBean.getMin()));

        return arrayEntity;
    }


    /**
     * 插入字符串
     *
     * @param source 被插入字符串
     * @param insert 插入的字符串
     * @param pos    插入的位置
     * @return
     */
    public static String insertString(String source, String insert, int pos) {
        // Inserts the separator after every pos characters, counting from the start. The
        // insertions go from the back, so earlier indices stay valid. For example, "1234567" with
        // "," and pos 3 gives count 3 and the result "123,456,7". Empty input is returned
        // unchanged, and pos must be positive.
        StringBuilder stringBuilder = new StringBuilder(source);
        int count = (source.length() + pos - 1) / pos;
        for (int i = count - 1; i >= 1; i--) {
            stringBuilder.insert(i * pos, insert);
        }
        return stringBuilder.toString();
    }

    private SpannableStringBuilder updateTextStyle() {
        String string = getResources().getString(R.string.Report_bpm_single_ana_standardsource);
        String sourceUrl;
        String sourceUrl_Center;
        // The region check picks both the label for the linked guideline and the address it opens.
        if (PhoneUtils.isRuCode(this)) {
            sourceUrl_Center = getResources().getString(R.string.Report_bpm_single_ana_standardsource_Russia);
            sourceUrl = "https://www.escardio.org/Guidelines/Clinical-Practice-Guidelines/Arterial-Hypertension-Management-of";
        } else if (PhoneUtils.isCNCode(this)) {
            sourceUrl_Center = getResources().getString(R.string.Report_bpm_single_ana_standardsource_China);
            sourceUrl = "https://www.chinacdc.cn/jkzt/mxfcrjbhsh/jswj/201712/P020171228507420046605.pdf";
        } else {
            sourceUrl_Center = getResources().getString(R.string.Report_bpm_single_ana_standardsource_ISH);
            sourceUrl = "https://ish-world.com/global-hypertension-practice-guidelines/";
        }
        // The local url holds the text shown, the prefix followed by the guideline label, and
        // hides the url field inside this method.
        String url = string + sourceUrl_Center;
        SpannableStringBuilder styledText = new SpannableStringBuilder();
        styledText.append(url);
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        styledText.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(sourceUrl);
                intent.setData(content_url);
                // If no activity can handle the view intent, the same intent is retried as
                // BROWSABLE with the address from a string resource.
                try {
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri content_url1 = Uri.parse(getString(R.string.elneria_shop));
                    intent.setData(content_url1);
                    startActivity(intent);
                }


            }
        }, string.length(), url.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        styledText.setSpan(underlineSpan, string.length(), url.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#C3C3D4")), string.length(), url.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }
}
