/*
 * Shows a detail page for one body-composition, blood-pressure, heart-rate or vitality metric,
 * chosen by the integer TAG_DISPLAY extra, and lets the user share that page as an image. onCreate
 * copies intent extras into fields, then initTitle binds the title bar, then initView fills the
 * gauge, the explanation text and optional indicator rows through initNoFatWeightView, and finally
 * initShare fills the header and footer used in the shared picture. Tapping the share button hands
 * the content layout and the share header and footer to elneriaShareThread; when mhandler receives
 * message 1 with a file path, it opens ShareToImageAct. getArray, getScale and getHeartRateScale
 * turn a value and its ranges into a gauge position in percent.
 */
package com.elneria.international.activity.weight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.TipsDataSource;
import com.elneria.international.model.dynamic.PressureMeasureAnalysis;
import com.elneria.international.model.dynamic.VigorReport;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.TextAndPictureUtil;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.GlideRoundTransform;
import com.elneria.international.widget.weightdetail.WeightStatusView;

import java.util.List;

/**
 * Implements OnClickListener itself, so every clickable view registered in initTitle and initView
 * is routed through the single onClick switch on view id.
 */
public class CommonDetailActivity extends ElneriaActivity implements View.OnClickListener {
    /**
     * Content area that the share thread renders into an image; it is assigned only at the end of
     * initView, so it is null before initView completes.
     */
    private LinearLayout mLinearLayout;
    private ElneriaApplication app;
    /**
     * Values of the TAG_DISPLAY extra; initView and initShare both switch on them, and a missing
     * extra reads as 0, which selects BODY_AGE.
     */
    public static final int BODY_AGE = 0;
    public static final int BMI = 1;
    public static final int BMR = 2;
    public static final int PROTEIN = 3;
    public static final int BONE = 4;
    public static final int WEIGHT = 5;
    public static final int FAT = 6;
    public static final int MUSCLE = 7;
    public static final int WATER = 8;
    public static final int INFAT = 9;
    public static final int SKELETAL_MUSCLE = 10;
    public static final int MUSCLE_BUILDING = 11;
    public static final int HIGH_PRESSURE = 12;
    public static final int LOW_PRESSURE = 13;
    public static final int PULSE_PRESSURE = 14;
    public static final int HEARTRATE = 15;
    public static final int FATFREEBODYWEIGHT = 16;
    public static final int BALANCE = 17;
    public static final int WEIGHT_HEART_RATE = 18;
    public static final int VITALITY = 19;

    /**
     * Keys for intent extras read in initView; TAG_HAS_NETWORK ("hasNetWork") is a separate extra
     * from the "isHasNet" flag read in onCreate.
     */
    public static final String TAG_BODY_AGE = "bodyAge";
    public static final String TAG_HAS_NETWORK = "hasNetWork";
    public static final String TAG_DISPLAY = "display";
    public static final String TAG_REPORT_ENTITY = "reportEntity";
    private TextView bottom_sourceText;
    private LinearLayout bottom_layout;
    private RelativeLayout remindLayout;
    private FontTextView bottom_source;
    private View rl_about;
    /**
     * Report read from TAG_REPORT_ENTITY at the start of initView and re-read in most cases;
     * initShare later uses its body type to choose the share caption.
     */
    private ReportEntity report;
    private RoleEntity currentRole;
    public static final String TAG_VIGOR_REPORT_ENTITY = "vigorReport";
    public static final String TAG_BLOOD = "blood";
    public static final String TAG_ANALYSIS = "PressureMeasureAnalysis";
    /**
     * Blood-pressure analysis from the TAG_BLOOD extra; each blood case casts it to its own bean
     * subtype, so the caller must send the subtype matching the display code or the cast throws
     * ClassCastException.
     */
    private PressureMeasureAnalysis.BaseEntity baseEntity;
    /**
     * Non-zero adds the arrhythmia icon and tip text in the HEARTRATE case; 0 is the default when
     * the extra is absent.
     */
    private int arrhythmia;
    private RelativeLayout bootom_addView;
    private RelativeLayout share_top;
    private RelativeLayout share_bottom;

    private FontTextView topValue;
    /**
     * When equal to 2, the BMR, WEIGHT, FAT and MUSCLE cases append extra indicator rows below the
     * explanation.
     */
    private int algorithmVersion;
    private VigorReport vigorReport;
    private String url;
    private FontTextView title;
    private String deviceModelName;
    /**
     * When true, the BMI and WEIGHT cases hide the share button in the title bar.
     */
    private boolean isOnlyWeightScaleDevice;
    /**
     * Filter used by initNoFatWeightView: 1 or 3 adds no rows, 2 drops the Second_indicator_13
     * row, 4 drops the fat-free weight row, 5 keeps only the fat-free weight row; other values add
     * all rows.
     */
    private int type2;
    private FontTextView titleLeft;
    private FontTextView titleRight;
    /**
     * Never reassigned here, so the "last message becomes its own row" branches in WEIGHT, FAT and
     * MUSCLE depend only on their other conditions.
     */
    private boolean isShow = true;
    /**
     * Defaults to false; while false, initNoFatWeightView returns before adding any row, whatever
     * the algorithm version.
     */
    private boolean isHasNet;
    /**
     * Measurement timestamp in milliseconds; formatted into the share header and used to tell the
     * share screen whether the measurement is from today.
     */
    protected long time;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the activity, which is the main thread; this lets the share thread post its result safely to
     * UI code.
     */
    private final Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is acted on; msg.obj must then be the String path of the rendered
            // share image, because it is cast without a check.
            switch (msg.what) {
                case 1:
                    String fileName = (String) msg.obj;
                    Intent intent = new Intent(CommonDetailActivity.this, ShareToImageAct.class);
                    intent.putExtra("shareType", "weightDetailsActShare");
                    intent.putExtra("shareParentType", "dynamic");
                    // FROM_WHERE value 6 and the fixed share-type strings tell ShareToImageAct
                    // which layout to use; any change has to match what that screen expects.
                    intent.putExtra(ShareAcivity.FROM_WHERE, 6);
                    intent.putExtra("path", fileName);
                    app.getRole_id();
                    app.getMainRole().getRole_id();
                    intent.putExtra("current_role", currentRole);
                    intent.putExtra("content", "");
                    intent.putExtra("color", 1);
                    intent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
                    // DateUtils.isToday compares the timestamp against the device's current local
                    // date.
                    intent.putExtra(ShareToImageAct.ISTODAY, DateUtils.isToday(time));
                    // Loading dialog is dismissed before the next screen starts, so it does not
                    // stay behind the opened share screen.
                    dissMissDialogLoading();
                    startActivity(intent);
                    overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                    // After sharing, the back button is shown and the share button made clickable
                    // again; the share button is made visible only when the "key" extra is neither
                    // 1 nor 2, and an absent key counts as 0.
                    titleLeft.setVisibility(View.VISIBLE);
                    titleRight.setClickable(true);
                    if (getIntent().getIntExtra("key", 0) != 2 && getIntent().getIntExtra("key", 0) != 1) {
                        titleRight.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_common_weight_detail);
        app = AppUtil.getApp(this);
        // currentRole is used later without null checks in initShare, the SKELETAL_MUSCLE case and
        // the close-card click, so the caller must always pass "current_role".
        currentRole = (RoleEntity) getIntent().getSerializableExtra("current_role");
        baseEntity = (PressureMeasureAnalysis.BaseEntity) getIntent().getSerializableExtra(TAG_BLOOD);
        arrhythmia = getIntent().getIntExtra("arrhythmia", 0);
        isOnlyWeightScaleDevice = getIntent().getBooleanExtra("isOnlyWeightScaleDevice", false);
        if (getIntent() != null) {
            time = getIntent().getLongExtra("time", 0);
            url = getIntent().getStringExtra("url");
            deviceModelName = getIntent().getStringExtra("deviceModelName");
            type2 = getIntent().getIntExtra("type2", 0);
            // Uses the field's own initial value, false, as the default, so a missing "isHasNet"
            // extra keeps indicator rows hidden.
            isHasNet = getIntent().getBooleanExtra("isHasNet", isHasNet);
            algorithmVersion = getIntent().getIntExtra("algorithmVersion", 0);
        }
        // initTitle must run first, because initView hides titleRight in the BMI and WEIGHT cases
        // and would hit a null field otherwise.
        initTitle();
        initView();
    }

    private void initTitle() {
        // Back button on the left, share button on the right; both click handlers are in onClick.
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        title = (FontTextView) findViewById(R.id.title_middle_up);
        titleRight = (FontTextView) findViewById(R.id.title_right);
        titleRight.setBackgroundResource(R.drawable.icon_share_black_selector);
        titleRight.setOnClickListener(this);
        findViewById(R.id.title_bottom_line).setVisibility(View.VISIBLE);
    }

    private void initView() {
        Intent intent = getIntent();
        FontTextView explain_title = (FontTextView) findViewById(R.id.explain_title);
        FontTextView explain_contentText = (FontTextView) findViewById(R.id.explain_content);
        WeightStatusView statusView = (WeightStatusView) findViewById(R.id.weight_status_view);
        FontTextView reportTip = (FontTextView) findViewById(R.id.report_blood_tip);
        // Tip is hidden by default; only the HEARTRATE case with a non-zero arrhythmia shows it.
        reportTip.setVisibility(View.GONE);
        topValue = (FontTextView) findViewById(R.id.topValue);
        rl_about = findViewById(R.id.rl_about);
        bottom_source = (FontTextView) findViewById(R.id.bottom_source);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        remindLayout = (RelativeLayout) findViewById(R.id.remindLayout);
        bottom_sourceText = (TextView) findViewById(R.id.bottom_sourceText);
        bottom_source.setOnClickListener(this);
        findViewById(R.id.iv_about_close).setOnClickListener(this);
        // Stays empty when a case sets no title, for example WEIGHT_HEART_RATE or VITALITY without
        // an entity; the page title and the report_17 header are then built from the empty string.
        String titleMiddle = "";
        report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
        // Server explanation banner appears only for a non-null, non-empty message; otherwise
        // remindLayout keeps its layout visibility.
        if (report != null && report.getExplainMessage() != null && !report.getExplainMessage().equals("")) {
            remindLayout.setVisibility(View.VISIBLE);
            TextView remindText = (TextView) findViewById(R.id.remindText);
            remindText.setText(report.getExplainMessage());
        }
        // Chooses the page content by display code; each branch sets titleMiddle, which is applied
        // after the switch.
        switch (intent.getIntExtra(TAG_DISPLAY, 0)) {
            case BODY_AGE:
                titleMiddle = getString(R.string.S_bodyage);
                FontTextView body_age = (FontTextView) findViewById(R.id.body_age);
                // Falls back to the current role's age from the application when no body age was
                // passed.
                int bodyAge = intent.getIntExtra(TAG_BODY_AGE,
                        AppUtil.getApp(this).getCurrentRole().getAge());
                body_age.setText(String.valueOf(bodyAge));
                body_age.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                findViewById(R.id.bottom_divide).setVisibility(View.GONE);
                String ss = getString(R.string.report_bodyage_drs);
                explain_contentText.setText(ss);
                // sendMap is a shared static map keyed by the localized title; the statistics
                // event is sent only the first time a key is missing, and putting true marks it as
                // sent for the map's lifetime.
                if(WeightDetailActivity.sendMap.get(titleMiddle) == null){
                    WeightDetailActivity.sendMap.put(titleMiddle,true);
                    ReportEntity bodyTypeEntity = new ReportEntity();
                    bodyTypeEntity.SetBodyType(101);
                    bodyTypeEntity.SetName("身体年龄");
                    bodyTypeEntity.SetStatecode(0);
                    bodyTypeEntity.SetState("");
                    bodyTypeEntity.SetHazardLever(4);
                    SuperPropertiesUtils.statiscSeeAboutIndex(bodyTypeEntity,"","身体年龄");
                }
                break;

            case BMI:     //bmi详情
                titleMiddle = getString(R.string.S_bmi);
                // Checked after initTitle has bound titleRight, so hiding it here overrides the
                // visible default.
                if (isOnlyWeightScaleDevice) {//只有体脂称数据时候去除顶部右边分享按钮
                    titleRight.setVisibility(View.GONE);
                }
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    // Gauge height comes from a per-metric dimension, and the report supplies the
                    // colours and borders; with a null report the gauge keeps its layout size and
                    // receives no data.
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_bmi_height)));
                    statusView.setColorAndBorderArray(report);
                }
                explain_contentText.setText(R.string.report_BMI_drs);
                break;

            case BMR:
                titleMiddle = getString(R.string.Scale_trend_trend_bmr);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_bmr_height)));
                    statusView.setColorAndBorderArray(report);
                }

                // Server messages replace the fixed description only when the network flag is set
                // and at least one message exists; otherwise the static BMR text is used.
                boolean hasNetWork = intent.getBooleanExtra(TAG_HAS_NETWORK, false);
                if (hasNetWork && report != null && report.GetMessages().length > 0) {
                    // Joins messages with "\n" and then deletes the final newline; for ["a","b"]
                    // the builder holds "a\nb\n" and ends as "a\nb". The length check above
                    // ensures the delete never runs on an empty builder.
                    StringBuilder advise = new StringBuilder();
                    for (String s : report.GetMessages()) {
                        advise.append(s + "\n");
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(Html.fromHtml(advise.toString()));
                } else {
                    explain_contentText.setText(R.string.report_BMR_drs);
                }
                // GetNum2 is cast to int, so a fractional calorie value is truncated, for example
                // 1530.8 is shown as "1530kcal".
                if (algorithmVersion == 2) {//第二版本的算法会显示多个体成分指标
                    initNoFatWeightView(R.drawable.icon_daixie_image, getString(R.string.Second_indicator_07), (int) report.GetNum2() + "kcal",
                            getString(R.string.Second_indicator_08), false);
                    initNoFatWeightView(R.drawable.icon_tj_hot_image, getString(R.string.Second_indicator_09), report.GetValueString() + "kcal",
                            getString(R.string.Second_indicator_10), false);
                }
                break;

            case PROTEIN:
                titleMiddle = getString(R.string.S_protein);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_protein_height)));
                    statusView.setColorAndBorderArray(report);
                }
                if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                        && report != null && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();
                    for (String s : report.GetMessages()) {
                        advise.append(s + "\n");
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(advise.toString());
                } else {
                    explain_contentText.setText(R.string.report_protein_drs);
                }
                break;

            case BONE:
                titleMiddle = getString(R.string.S_bone);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_bone_height)));
                    statusView.setColorAndBorderArray(report);
                }
                if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                        && report != null
                        && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();
                    for (String s : report.GetMessages()) {
                        advise.append(s + "\n");
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(advise.toString());
                } else {
                    explain_contentText.setText(R.string.report_bone_drs);
                }
                break;

            case WEIGHT:
                titleMiddle = getString(R.string.S_weight);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_weight_height)));
                    statusView.setColorAndBorderArray(report);
                }
                if (isOnlyWeightScaleDevice) {//只有体脂称数据时候去除顶部右边分享按钮
                    titleRight.setVisibility(View.GONE);
                }
                    // Splits server messages: with three messages, i counts down 2, 1, 0, so the
                    // first two go into the explanation text and the third becomes a fat-free
                    // weight row when mass is positive. A single message is always appended,
                    // because the row branch requires more than one message; this also means the
                    // builder is never empty before the final newline is deleted.
                    if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                            && report != null
                            && report.GetMessages().length > 0) {
                        StringBuilder advise = new StringBuilder();

                        int i = report.GetMessages().length;
                        for (String s : report.GetMessages()) {
                            i--;
                            if (i == 0 && report.GetMessages().length > 1 && isShow && report.getMass() > 0) {//i==0代表字符串集合最后一个元素
                                initNoFatWeightView(R.drawable.weight_notfat_weight, getString(R.string.giveup_fat_weight),
                                        NumUtils.changeWeightUnitFloat(this, report.getMass()), s, false);
                            } else {
                                advise.append(s + "\n");
                            }
                        }
                        advise.deleteCharAt(advise.length() - 1);
                        explain_contentText.setText(Html.fromHtml(advise.toString()));
                    } else {
                        String drs = "";
                        // Only the Chinese locale fills the format argument, with a range in the
                        // user's chosen unit (kg or lb); other locales call the string without
                        // arguments.
                        if (PhoneUtils.isChinese()) {
                            if (TextUtils.equals(SharedPreferenceUtils.getWeightUnit(this), NumUtils.UNIT_KG)) {
                                drs = getString(R.string.report_weight_drs, "1~2kg");
                            } else {
                                drs = getString(R.string.report_weight_drs, "2.2~4.4lb");
                            }
                        } else {
                            drs = getString(R.string.report_weight_drs);
                        }
                        explain_contentText.setText(drs);
                    }
                if (algorithmVersion == 2) {//第二版本的算法会显示多个体成分指标
                    // Values pass through NumUtils.changeWeightUnitFloat into the user's unit; the
                    // control value is shown as an absolute value, and when isControlValueStandard
                    // is true, initNoFatWeightView hides the value and shows only the message.
                    initNoFatWeightView(ModUtils.getIdeaWeightIcon(this), getString(R.string.Second_indicator_01),
                            NumUtils.changeWeightUnitFloat(this, report.GetIdealValue()), getString(R.string.Second_indicator_02), false);
                    initNoFatWeightView(ModUtils.getCtWeightIcon(this), getString(R.string.Second_indicator_03),
                            NumUtils.changeWeightUnitFloat(this, Math.abs(report.GetControlValue())),
                            report.getControlValueMsgForInternationalVersion(), report.isControlValueStandard());
                }
                break;

            case FAT:
                titleMiddle = getString(R.string.S_fatp);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_fat_height)));
                    statusView.setColorAndBorderArray(report);
                }
                if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                        && report != null
                        && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();

                    int i = report.GetMessages().length;
                    for (String s : report.GetMessages()) {
                        i--;
                        // Same split as in WEIGHT, but without the mass check. The row icon is
                        // chosen as follows: unit setting 0 with Russian language uses the _kr
                        // image, unit 0 otherwise uses _kg, and any other unit uses _lb.
                        if (i == 0 && report.GetMessages().length > 1 && isShow) {//i==0代表字符串集合最后一个元素
                            int id = SharedPreferenceUtils.getWeightUnitInt(this) == 0 ?
                                    (PhoneUtils.getLanguage().equals("ru") ?
                                            R.drawable.weight_fat_weight_kr : R.drawable.weight_fat_weight_kg) : R.drawable.weight_fat_weight_lb;
                            initNoFatWeightView(id, getString(R.string.fat_weight11),
                                    NumUtils.changeWeightUnitFloat(this, report.getMass()), s, false);
                        } else {
                            advise.append(s + "\n");
                        }
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(advise.toString());
                } else {
                    explain_contentText.setText(R.string.report_fat_drs);
                }
                if (algorithmVersion == 2) {//第二版本的算法会显示多个体成分指标
                    // Ideal fat value is shown as a raw percentage, while the control value is
                    // converted to the user's weight unit.
                    initNoFatWeightView(R.drawable.icon_fat_idea_image, getString(R.string.Second_indicator_11),
                            report.GetIdealValue() + "%", getString(R.string.Second_indicator_12), false);
                    initNoFatWeightView(R.drawable.icon_ct_fat, getString(R.string.Second_indicator_15), NumUtils.changeWeightUnitFloat(this,Math.abs(report.GetControlValue())) +"",
                            report.getControlValueMsgForInternationalVersion(), report.isControlValueStandard());
                }

                break;

            case MUSCLE:
                titleMiddle = getString(R.string.S_muscle);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_muscle_height)));
                    statusView.setColorAndBorderArray(report);

                }
                if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                        && report != null
                        && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();

                    int i = report.GetMessages().length;
                    for (String s : report.GetMessages()) {
                        i--;
                        // Same message split and icon choice as FAT, using the muscle-mass images
                        // and title.
                        if (i == 0 && report.GetMessages().length > 1 && isShow) {//i==0代表字符串集合最后一个元素
                            int id = SharedPreferenceUtils.getWeightUnitInt(this) == 0 ?
                                    (PhoneUtils.getLanguage().equals("ru") ?
                                            R.drawable.weight_muscl_weight_kr : R.drawable.weight_muscl_weight_kg) : R.drawable.weight_muscl_weight_lb;
                            initNoFatWeightView(id, getString(R.string.muscle_weight),
                                    NumUtils.changeWeightUnitFloat(this, report.getMass()), s, false);
                        } else {
                            advise.append(s + "\n");
                        }
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(advise.toString());
                } else {
                    explain_contentText.setText(R.string.report_muscle_drs);
                }
                if (algorithmVersion == 2) {//第二版本的算法会显示多个体成分指标
                    initNoFatWeightView(R.drawable.icon_muscle_value, getString(R.string.Second_indicator_13),
                            report.GetIdealValue() + "%", getString(R.string.Second_indicator_14), false);
                    // Control value is passed through NumUtils.caclutSaveOnePoint before unit
                    // conversion, unlike the WEIGHT and FAT cases.
                    initNoFatWeightView(R.drawable.icon_ct_muscle, getString(R.string.Second_indicator_19),
                            NumUtils.changeWeightUnitFloat(this, NumUtils.caclutSaveOnePoint(Math.abs(report.GetControlValue()))) + "",
                            report.getControlValueMsgForInternationalVersion(),
                            report.isControlValueStandard());
                }

                break;

            case WATER:
                titleMiddle = getString(R.string.S_water);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_water_height)));
                    statusView.setColorAndBorderArray(report);
                }
                if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                        && report != null
                        && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();
                    for (String s : report.GetMessages()) {
                        advise.append(s + "\n");
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(advise.toString());
                } else {
                    explain_contentText.setText(R.string.report_water_drs);
                }
                break;

            case INFAT:
                titleMiddle = getString(R.string.S_fatindex);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_infat_height)));
                    statusView.setColorAndBorderArray(report);
                }
                if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                        && report != null
                        && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();
                    for (String s : report.GetMessages()) {
                        advise.append(s + "\n");
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(advise.toString());
                } else {
                    explain_contentText.setText(R.string.report_fatindex_drs);
                }
                break;

            case SKELETAL_MUSCLE:
                titleMiddle = getString(R.string.ske_muscle_02);

                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_skeletal_height)));
                    statusView.setColorAndBorderArray(report);
                }
                if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                        && report != null && report.GetMessages() != null && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();
                    for (String s : report.GetMessages()) {
                        advise.append(s + "\n");
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(advise.toString());
                } else
                    explain_contentText.setText(R.string.ske_muscle_03);
                // Per-role about card; closing it through iv_about_close calls
                // TipsDataSource.setCardShow, which decides whether the card appears next time.
                if (TipsDataSource.isShowCard(this, currentRole.getRole_id())) {
                    rl_about.setVisibility(View.VISIBLE);
                }

                break;

            case MUSCLE_BUILDING:
                titleMiddle = getString(R.string.MuscleBuilding);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_skeletal_height)));
                    statusView.setColorAndBorderArray(report);
                }
                if (intent.getBooleanExtra(TAG_HAS_NETWORK, false)
                        && report != null && report.GetMessages() != null && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();
                    for (String s : report.GetMessages()) {
                        advise.append(s + "\n");
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(Html.fromHtml(advise.toString()));
                } else
                    explain_contentText.setText(R.string.MuscleBuilding_detail);
                break;

            case HIGH_PRESSURE:
                titleMiddle = getString(R.string.bloodreport_detailzero_5);
                // Cast assumes the gauge sits in a RelativeLayout; its height is fixed at 305dp,
                // converted to pixels for this screen.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusView
                        .getLayoutParams();
                layoutParams.height = ModUtils.dip2px(this, 305);
                statusView.setLayoutParams(layoutParams);
                PressureMeasureAnalysis.SbpAnalysisBean sbpAnalysisBean = (PressureMeasureAnalysis.SbpAnalysisBean) baseEntity;
                explain_contentText.setText(sbpAnalysisBean.getAnalysis());
                List<PressureMeasureAnalysis.DbpAnalysisBean.RangesBean> ranges = sbpAnalysisBean.getRanges();
                ReportEntity entity = new ReportEntity();
                // getArray turns the systolic value and its ranges into gauge labels and a
                // percent; 13 is passed as the type argument to the gauge together with those
                // arrays.
                ArrayEntity arrayEntity = getArray(sbpAnalysisBean.getValue(), ranges);
                entity.SetStatePersent(arrayEntity.scale);
                entity.SetNum2(sbpAnalysisBean.getValue());
                statusView.setColorAndBorderArray(entity, 13, arrayEntity.mProgressArray, arrayEntity.mStateArray);
                // Source link is shown only for blood-pressure values; tapping it opens the "url"
                // extra in onClick.
                bottom_source.setVisibility(View.VISIBLE);
                bottom_sourceText.setVisibility(View.VISIBLE);
                if (getIntent() != null) {
                    bottom_source.setText(getIntent().getStringExtra("source"));
                }
                break;

            case LOW_PRESSURE:
                titleMiddle = getString(R.string.bloodreport_detailzero_6);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) statusView
                        .getLayoutParams();
                layoutParams1.height = ModUtils.dip2px(this, 305);
                statusView.setLayoutParams(layoutParams1);
                PressureMeasureAnalysis.DbpAnalysisBean dbpAnalysisBean = (PressureMeasureAnalysis.DbpAnalysisBean) baseEntity;
                explain_contentText.setText(dbpAnalysisBean.getAnalysis());
                ReportEntity dbpentity = new ReportEntity();
                // Diastolic beans use the same RangesBean type as getArray expects, so no
                // conversion is needed, unlike the systolic case, which relies on the declared
                // DbpAnalysisBean ranges type.
                ArrayEntity dbpArrayEntity = getArray(dbpAnalysisBean.getValue(), dbpAnalysisBean.getRanges());
                dbpentity.SetStatePersent(dbpArrayEntity.scale);
                dbpentity.SetNum2(dbpAnalysisBean.getValue());
                statusView.setColorAndBorderArray(dbpentity, 13, dbpArrayEntity.mProgressArray, dbpArrayEntity.mStateArray);
                bottom_source.setVisibility(View.VISIBLE);
                bottom_sourceText.setVisibility(View.VISIBLE);
                if (getIntent() != null) {
                    bottom_source.setText(getIntent().getStringExtra("source"));
                }
                break;

            case PULSE_PRESSURE:
                titleMiddle = getString(R.string.bloodreport_detailzero_7);
                // Pulse pressure has no gauge; the value is shown in topValue with an icon, and
                // "^" separates number and unit for FontTextView.setTextValueString.
                statusView.setVisibility(View.GONE);
                topValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blood_pulse_pressure, 0, 0, 0);
                topValue.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) topValue.getLayoutParams();
                layoutParams3.height = ModUtils.dip2px(this, 108);

                topValue.setLayoutParams(layoutParams3);
                PressureMeasureAnalysis.PulsePressureAnalysisBean pulsePressureAnalysisBean = (PressureMeasureAnalysis.PulsePressureAnalysisBean) baseEntity;
                explain_contentText.setText(pulsePressureAnalysisBean.getAnalysis());
                topValue.setTextValueString(pulsePressureAnalysisBean.getValue() + "^" + getString(R.string.unit_mmHg));
                break;

            case HEARTRATE:
                titleMiddle = getString(R.string.bloodreport_detailzero_8);
                statusView.setVisibility(View.GONE);
                topValue.setVisibility(View.VISIBLE);
                // An arrhythmia flag adds a right-hand icon and shows the tip with the same icon
                // embedded at 16 by 16.
                if (arrhythmia == 0) {
                    topValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blood_pulse, 0, 0, 0);
                    reportTip.setVisibility(View.GONE);
                } else {
                    topValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blood_pulse, 0, R.drawable.arrhythmia, 0);
                    reportTip.setVisibility(View.VISIBLE);
                    reportTip.setText(TextAndPictureUtil.getInstance().getText(mActivity, mActivity.getResources().getString(R.string.report_blood_tip), R.drawable.arrhythmia, 16, 16));
                }

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topValue.getLayoutParams();
                layoutParams2.height = ModUtils.dip2px(this, 108);

                topValue.setLayoutParams(layoutParams2);
                PressureMeasureAnalysis.PulseAnalysisBean pulseAnalysisBean = (PressureMeasureAnalysis.PulseAnalysisBean) baseEntity;
                explain_contentText.setText(pulseAnalysisBean.getAnalysis());
                topValue.setTextValueString(pulseAnalysisBean.getValue() + "^" + getString(R.string.unit_bpm));
                break;

            case FATFREEBODYWEIGHT:
                // Reuses the body-age number view and its unit label; report is not null-checked
                // here, so this display code requires a report extra.
                TextView fatFreeBodyWeightUnit = (TextView) findViewById(R.id.body_age_unit);
                fatFreeBodyWeightUnit.setText(NumUtils.getWeightUnit(this));
                titleMiddle = getString(R.string.giveup_fat_weight);
                statusView.setVisibility(View.GONE);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                FontTextView body_age11 = (FontTextView) findViewById(R.id.body_age);
                // Value goes through NumUtils.caclutSaveOnePoint and then
                // NumUtils.changeWeightUnitFloatString before display.
                String fatWeight = NumUtils.changeWeightUnitFloatString(this, NumUtils.caclutSaveOnePoint(report.GetValue()));
                body_age11.setText(fatWeight);
                body_age11.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                findViewById(R.id.bottom_divide).setVisibility(View.GONE);
                explain_contentText.setText(R.string.Lean_mass_01);
                break;

            case BALANCE://稳定性控制

                titleMiddle = getString(R.string.S_balance);
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                            (int) getResources().getDimension(R.dimen.weight_detail_common_fat_height)));
                    statusView.setColorAndBorderArray(report);
                }
                // Unlike most cases, messages here are used without checking the network flag.
                if (report != null && report.GetMessages().length > 0) {
                    StringBuilder advise = new StringBuilder();
                    for (String s : report.GetMessages()) {
                        advise.append(s + "\n");
                    }
                    advise.deleteCharAt(advise.length() - 1);
                    explain_contentText.setText(Html.fromHtml(advise.toString()));
                } else {
                    explain_contentText.setText(R.string.report_BMR_drs);
                }
                break;
            case WEIGHT_HEART_RATE://体重心率

                // Title comes from the report's own name, and body type 13 is forced onto the
                // report before it reaches the gauge.
                report = (ReportEntity) intent.getSerializableExtra(TAG_REPORT_ENTITY);
                if (report != null) {
                    report.SetBodyType(13);
                    titleMiddle = report.GetName();
                    // A non-positive value hides the whole top gauge area instead of drawing an
                    // empty gauge.
                    if (report.GetValue() > 0) {
                        statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                                (int) getResources().getDimension(R.dimen.weight_detail_common_fat_height)));
                        // Position is computed by getHeartRateScale from the report's region
                        // bounds; anchor image flag 6 is set before the gauge reads the report.
                        report.SetStatePersent(getHeartRateScale(report));
                        report.SetAncherImageFlag(6);
                        statusView.setColorAndBorderArray(report);
                    } else {
                        findViewById(R.id.topRelative).setVisibility(View.GONE);
                    }

                    if (report.GetMessages().length > 0) {
                        StringBuilder advise = new StringBuilder();
                        for (String s : report.GetMessages()) {
                            // Messages are concatenated with no separator, unlike the other cases.
                            advise.append(s);
                        }
                        explain_contentText.setText(advise.toString());
                    } else {
                        // This is the same linearLayout later stored as mLinearLayout, so hiding
                        // it also hides it in the shared image.
                        findViewById(R.id.linearLayout).setVisibility(View.GONE);
                    }
                }
                break;
            case VITALITY:
                // Builds a fresh ReportEntity with body type 14 from the vitality report, so the
                // gauge gets the region ends, score, anchor and position it needs.
                vigorReport = (VigorReport) getIntent().getSerializableExtra(TAG_VIGOR_REPORT_ENTITY);
                if (vigorReport != null) {
                    ReportEntity vigorEntity = new ReportEntity();
                    vigorEntity.SetBodyType(14);
                    titleMiddle = vigorReport.getReport_name();
                    if (vigorReport != null) {
                        statusView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                                (int) getResources().getDimension(R.dimen.weight_detail_common_fat_height)));
                        // Reads region ends at indexes 0 to 4, so the report must hold at least
                        // five regions or get throws IndexOutOfBoundsException.
                        float[] areas = new float[]{
                                (float) vigorReport.getRegion().get(0).getEnd(),
                                (float) vigorReport.getRegion().get(1).getEnd(),
                                (float) vigorReport.getRegion().get(2).getEnd(),
                                (float) vigorReport.getRegion().get(3).getEnd(),
                                (float) vigorReport.getRegion().get(4).getEnd()
                        };
                        vigorEntity.SetRegionArray(areas, vigorReport.getRegion().size());
                        vigorEntity.SetNum((float) vigorReport.getScore());
                        // Interval is treated as a 1-based level; the anchor flag is that level
                        // plus 2, and getScale uses the same level to find its region.
                        vigorEntity.SetAncherImageFlag(vigorReport.getInterval() + 2);
                        vigorEntity.SetStatePersent(getScale(vigorReport.getRegion(), vigorReport.getInterval(), vigorReport.getScore()));
                        statusView.setColorAndBorderArray(vigorEntity);
                    }
                    if (vigorReport != null && vigorReport.getMessages().size() > 0) {
                        StringBuilder advise = new StringBuilder();
                        for (String s : vigorReport.getMessages()) {
                            advise.append(s + "\n");
                        }
                        advise.deleteCharAt(advise.length() - 1);
                        explain_contentText.setText(Html.fromHtml(advise.toString()));
                    }
                }
                break;
            default:
                break;
        }
        // Runs after the switch so every case only has to set titleMiddle; report_17 embeds that
        // title in the explanation header.
        title.setText(titleMiddle);
        String ex = getResources().getString(R.string.report_17, titleMiddle);
        explain_title.setText(ex);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // initShare must come after the switch because it reads report and vigorReport, which the
        // cases fill in.
        initShare();
    }

    /**
     * Maps a score to a gauge percent with five bands of 20 points, counted from the high end.
     * index is the 1-based level and must be in 1..size. Example: index 2, region 40 to 60, value
     * 50 gives per = (int)(20 + 20*10/20) = 30, so the result is 70. A null list gives 0.
     */
    public static int getScale(List<VigorReport.RegionBean> regionArray, int index, double value) {
        if (regionArray == null) return 0;
        //从温和开始算，每级占20。1级:百分比0-20%   2级:百分比20-40%   3级:百分比40-60%   4级:百分比60-80%  5级:百分比80-100%
        VigorReport.RegionBean regionBean = regionArray.get(index - 1);
        int per = (int) (20 * (index - 1) + 20 * (value - regionBean.getBegin()) / (float) (regionBean.getEnd() - regionBean.getBegin()));
        return 100 - per;
    }

    //根据当前值在区间中的占比计算刻度（20~80）
    private float getHeartRateScale(ReportEntity report) {
        // Maps the value linearly from the first to the last region bound onto 20..80. Example:
        // bounds 40 and 100 with value 70 gives 20 + 30/60*60 = 50. Values outside the bounds are
        // not clamped and can fall below 20 or above 80.
        return 20 + (report.GetValue() - report.GetRegionArray()[0]) / (report.GetRegionArray()[report.GetRegionArray().length - 1]
                - report.GetRegionArray()[0]) * 60;
    }

    /**
     * Adds one indicator row to bottom_layout in call order, unless a guard rejects it: no
     * network, a non-empty device model name, or a type2 filter. flag true hides the value text,
     * and a null text leaves the layout's default text.
     */
    public void initNoFatWeightView(int leftIageID, String Name, String value, String text, boolean flag) {
        if (!isHasNet) {
            return;
        }
        // The row is inflated before the device-model and type2 checks, so a rejected row is
        // simply dropped and never attached.
        View view = LayoutInflater.from(this).inflate(R.layout.include_bootom_item_view, null);
        if (!TextUtils.isEmpty(deviceModelName)) {
            return;
        }

        if (type2 == 1 || type2 == 3) return;
        if (type2 == 2 && Name.equals(getString(R.string.Second_indicator_13)))
            return;
        if (type2 == 4 && Name.equals(getString(R.string.giveup_fat_weight)))
            return;
        if (type2 == 5 && !Name.equals(getString(R.string.giveup_fat_weight)))
            return;
        ImageView bootom_leftImage = (ImageView) view.findViewById(R.id.bootom_leftImage);
        bootom_leftImage.setImageResource(leftIageID);
        TextView bootom_textName = (TextView) view.findViewById(R.id.bottom_textName);
        bootom_textName.setText(Name);
        TextView bottom_textValue = (TextView) view.findViewById(R.id.bottom_textValue);
        bottom_textValue.setText(value);
        bottom_textValue.setVisibility(flag ? View.GONE : View.VISIBLE);
        TextView bottom_text = (TextView) view.findViewById(R.id.bottom_text);
        if (text != null) {
            bottom_text.setText(Html.fromHtml(text));
        }
        bottom_layout.addView(view);

    }

    @Override
    public void onClick(View arg0) {
        // Drops a second click on the same view id within 800 ms, so a double tap cannot start two
        // shares or finish twice.
        if (clickUtil.isFastDoubleClick(800l, arg0.getId())) {
            return;
        }
        switch (arg0.getId()) {
            case R.id.bottom_source:
                // With no "url" extra the source link does nothing.
                if (url != null) {
                    WebViewUtils.jumpDiscovery(this, url);
                }
                break;

            case R.id.iv_about_close:
                rl_about.setVisibility(View.GONE);
                // Stores the dismissal for this role, so TipsDataSource.isShowCard can hide the
                // card on later visits.
                TipsDataSource.setCardShow(this, currentRole.getRole_id());
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // The share thread renders mLinearLayout with the share header and footer and
                // reports back through mhandler with message 1 and the file path.
                new elneriaShareThread(this, mhandler, getElneriaLoading()).share(mLinearLayout, share_top, share_bottom);
                break;

            default:
                break;
        }

    }

    private void initShare() {
        // Header and footer shown only in the shared image; they are filled here from currentRole
        // and the measurement time.
        share_top = (RelativeLayout) findViewById(R.id.share_top);
        share_bottom = (RelativeLayout) findViewById(R.id.share_bottom);
        ModUtils.changeNum(share_bottom);
        SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
        // Loads the avatar with a rounded-corner transform; on a load error, sex 1 gets the male
        // placeholder and any other value the female one.
        Glide.with(this).load(currentRole.getHead_portrait_url()).transform(new GlideRoundTransform(this, 100)).error(currentRole.getSex() == 1 ? R.drawable.man_head_portrait_normal : R.drawable.women_head_portrait_normal).into(share_headimg);
        share_headimg.setVisibility(View.VISIBLE);

        TextView share_name = (TextView) findViewById(R.id.share_name);
        TextView share_time = (TextView) findViewById(R.id.share_time);
        TextView share_print = (TextView) findViewById(R.id.share_celiang);
        /*remote_user_id不为0时显示remark_name，否则显示name*/
        String name = currentRole.getRemote_user_id() != 0 ? currentRole.getRemark_name() : currentRole.getName();
        // Name is shortened with StringUtil.subStringForName using a limit of 18.
        share_name.setText(StringUtil.subStringForName(name,18));
        share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(time, getString(R.string.V_date_5)));
        // Caption by report body type: 19 gives the vitality title, 12 the balance title, any
        // other type Share_2; a vitality report of type 19 then sets the vitality title again.
        if (null != report) {
            if (report.GetBodyType() == 19) {
                share_print.setText(getString(R.string.S_bodyvitality));
            } else {
                share_print.setText(getString(report.GetBodyType() == 12 ? R.string.S_balance : R.string.Share_2));
            }
        }
        if (vigorReport != null && vigorReport.getReport_type() == 19) {
            share_print.setText(getString(R.string.S_bodyvitality));
        }

        // Blood-pressure and heart-rate pages get blood-specific footer text, icon and caption,
        // replacing any caption set above; other pages make the two info lines INVISIBLE, which
        // keeps their space in the layout.
        switch (getIntent().getIntExtra(TAG_DISPLAY, 0)) {
            case HIGH_PRESSURE:
            case LOW_PRESSURE:
            case PULSE_PRESSURE:
            case HEARTRATE:
                ((TextView) findViewById(R.id.share_info)).setText(R.string.share_bloodtrend_1);
                ((TextView) findViewById(R.id.share_info1)).setText(R.string.share_bloodtrend_2);
                share_print.setText("ELNERIA" + getString(R.string.Scale_report_report_title));
                ((ImageView) findViewById(R.id.share_bottom_img)).setImageResource(R.drawable.share_icon_blood);
                break;

            default:
                FontTextView share_info = (FontTextView) findViewById(R.id.share_info);
                FontTextView share_info1 = (FontTextView) findViewById(R.id.share_info1);
                share_info.setVisibility(View.INVISIBLE);
                share_info1.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Result of getArray: mProgressArray holds the boundary labels between ranges, mStateArray the
     * word for each range, and scale the gauge position in percent.
     */
    public static class ArrayEntity {

        public String[] mProgressArray;
        public String[] mStateArray;
        public int scale;
    }

    /**
     * A null list returns an entity with null arrays and scale 0. A non-null but empty list
     * reaches ranges.get(0), which throws IndexOutOfBoundsException.
     */
    private ArrayEntity getArray(int value, List<PressureMeasureAnalysis.DbpAnalysisBean.RangesBean> ranges) {
        if (ranges == null) {
            return new ArrayEntity();
        }
        ArrayEntity entity = new ArrayEntity();
        entity.mStateArray = new String[ranges.size()];
        entity.mProgressArray = new String[ranges.size()];

        int index = 0;
        for (int i = 0; i < ranges.size(); i++) {
            PressureMeasureAnalysis.DbpAnalysisBean.RangesBean bean = ranges.get(i);
            // Addition runs left to right, so max + 1 is computed as a number before being turned
            // into a string; a max of 119 gives the label "120". The last range gets an empty
            // label because it has no upper boundary.
            entity.mProgressArray[i] = bean.getMax() + 1 + "";
            if (i == ranges.size() - 1) {
                entity.mProgressArray[i] = "";
            }
            entity.mStateArray[i] = bean.getWords();
            // If the value fits no range, index stays 0; if ranges overlap, the last matching
            // range wins.
            if (value >= bean.getMin() && value <= bean.getMax()) {
                index = i;
            }
        }
        float size = ranges.size();

        float percent = (float) index / size;
        // Band start in percent, truncated; with six ranges and index 2 this is (int)(2/6*100) =
        // 33.
        int scale = (int) (percent * 100);

        PressureMeasureAnalysis.DbpAnalysisBean.RangesBean bean = ranges.get(index);
        // Adds the position inside the band, where 16.666666 is 100/6, one band's width for six
        // ranges. With min 120, max 129 and value 125: 5*16.67/9 = 9.26, and the compound
        // assignment turns 33 + 9.26 back into an int, giving 42.
        scale += ((value - bean.getMin()) * 16.666666F / (float) (bean.getMax() - bean.getMin()));

        entity.scale = scale;

        return entity;
    }

}
