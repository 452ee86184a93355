/*
 * Shows the report for one weighing record and lets the user open per-metric detail pages, share a
 * screenshot, or keep or delete a flagged record. Setup runs in two posted steps. The layout is
 * inflated 200 ms after onCreate, and the record lookup by SelectBodyIndexThread runs 200 ms after
 * that; it returns through result(BodyIndexEntity). That callback stores currentBody, builds the
 * share header, and fills a locally computed section (initNoNetWorkItems). It then either stops or
 * asks WeightDetailPresenter for server analysis. Server data comes back through refreshView (rows
 * grouped into danger, warning and standard by refreshSuccessView) or through requestFail. Which
 * sections appear depends on three things: isOnlyWeightScaleDevice, a non-empty deviceModelName
 * (brand records), and type/type2 derived from the role's race and age.
 */
package com.elneria.international.activity.weight;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.share.ShareAcivity;
import com.elneria.international.activity.share.ShareToImageAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.TipsDataSource;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.device.DeviceController;
import com.elneria.international.model.device.FirmwareInfo;
import com.elneria.international.model.dynamic.BodyTypeArray;
import com.elneria.international.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.international.model.dynamic.VigorReport;
import com.elneria.international.model.weight.BodyCompositionAnalysisModel;
import com.elneria.international.model.weight.BodyCompositionSectionGlobal;
import com.elneria.international.model.weight.ContrastAnalyzeEntity;
import com.elneria.international.parse.bodyindex.SelectBodyIndexThread;
import com.elneria.international.presenter.weight.WeightDetailPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.ScreenUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.weight.WeightDetailView;
import com.elneria.international.widget.common.ExpandableTextView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as the presenter's view, the click listener for every fixed row and title button, and the
 * receiver of the body-index lookup. View fields stay null until the delayed runnable in onCreate
 * runs initTitle and initView, so code that can run earlier must check for null.
 */
public class WeightDetailActivity extends BaseActivity<WeightDetailView, WeightDetailPresenter> implements WeightDetailView, View.OnClickListener, SelectBodyIndexThread.SelectBodyIndexInterface {

    private static final String TAG = WeightDetailActivity.class.getSimpleName();

    private FontTextView titleLeft;

    /**
     * Chosen in onCreate: the app's current role when the "current_role_id" extra matches its id,
     * otherwise the role loaded from the role database. Almost every later method dereferences it.
     */
    private RoleEntity currentRole;

    /**
     * Record id from the "bid" extra, -1 when absent; it is handed to SelectBodyIndexThread to
     * load the record.
     */
    private long bodyIndexId;

    /**
     * 存放位置的
     */
    private int position;

    /**
     * From the "timelineId" extra, -1 when absent, and likewise only forwarded to
     * getTimeLineEntity.
     */
    private long timelineId;

    /**
     * Null until result(BodyIndexEntity) receives a non-null record. onClick and mhandler test it
     * before dereferencing, and every row helper reads its values from here.
     */
    private BodyIndexEntity currentBody;

    /**
     * Set by result(TimeLineEntity). The delete buttons do nothing while it is null;
     * keepWaveBodyIndex receives it as it stands.
     */
    private TimeLineEntity timeLineEntity;

    private FontTextView titleRight;

    //share
    private RelativeLayout share_top, share_bottom;
    private FontTextView middleUp;

    private SimpleDraweeView sDoctorImg;
    private ExpandableTextView critiqueContent;
    private TextView critique_tip;
    private FontTextView bmiValue, heartValue, middleDown, vitalityValue;
    private TextView sDoctorCritique;
    private TextView bodyTypeView;
    private ImageView bodyTypeImg;
    private LinearLayout sDoctorLayout;
    /**
     * Read from the "sdoctor" bundle entry in refreshView and passed unchanged to
     * SDoctorDetailActivity when the expert row is tapped.
     */
    private ContrastAnalyzeEntity sDoctorEntity;
    private LinearLayout bmiLayout, heartRateLayout, gradeBodyTypeLayout, vitalityLayout, bodyAgeLayout;
    private LinearLayout weightGlobalLayout;
    private RelativeLayout bmi_divide;
    /**
     * Row class set by isShowAnyItemType and left at 0 until then. refreshView and
     * refreshSuccessView compare it to hide the BMI, body-age, fat-free, skeletal-muscle and
     * muscle-building rows for records without a brand.
     */
    int type = 0;
    /**
     * Companion to type from isShowAnyItemType; it is only sent to detail pages as the "type2"
     * extra when a server-built row is tapped.
     */
    int type2 = 0;
    //去脂体重
    private LinearLayout fatFreeLayout;
    private TextView fatFreeValue;
    /**
     * Starts as an empty report so a tap on the fat-free row before refreshView still has an
     * object to send. refreshView replaces it with the bundle's "fatFreeReport", which may be
     * null.
     */
    private ReportEntity fatFreeReport = new ReportEntity();
    //没网页面
    private RelativeLayout noNetworkDivideLayout;
    private LinearLayout noNetworkItemsLayout;
    //危险，警告，达标
    private RelativeLayout dangerousLayout, warningLayout, standardLayout;
    private TextView dangerousNum, warningNum, standardNum;
    private LinearLayout dangerousItems, warningItems, standardItems;
    //体型
    private int bodyType;
    private String bodyTypeExplain;
    //体成分评分
    private FontTextView grade;
    //体年龄
    private FontTextView bodyAgeValue;
    /**
     * Server body age from refreshView. The row is shown only for non-child roles when this is
     * above 0, and the body-age click sends it as the "bodyAge" extra.
     */
    private int bodyage;
    private RelativeLayout heart_divide;
    private ReportEntity heartRateReport;
    private VigorReport vitalityReport;
    /**
     * Two looks of the share footer: a share tap hides the normal view and shows the clicked one,
     * and onResume swaps them back.
     */
    private View shareBottomNormal, shareBottomClick;
    /**
     * Scrolled by showSkeletalMask so the skeletal-muscle row sits near the middle of the screen
     * before the overlay is drawn.
     */
    private ScrollView sv_weight;
    /**
     * Container to which showSkeletalMask adds its full-screen overlay and from which the
     * overlay's click handlers remove it.
     */
    private RelativeLayout rl_weight;
    private RelativeLayout bodyAgeDivideLayout;
    /**
     * Pre-created so ReportDirect.JudgeBMI in initNoNetWorkItems can fill it offline. refreshView
     * swaps in the server's "bmiReport", and the BMI click sends whichever object is current.
     */
    private ReportEntity bmiReport = new ReportEntity();

    private LinearLayout milestoneLayout;
    private ElneriaApplication app;

    private LinearLayout wave_layout;
    /**
     * False until refreshView runs. Row click listeners read it at tap time, not when the row is
     * built, so rows created offline still report a later server success.
     */
    private boolean isHasNet = false;
    private View sDoctorTopDivideLine;
    /**
     * Milestone message from the server bundle; refreshSuccessView hands it with landmark to the
     * presenter's milestone refresh calls.
     */
    private String mileMsg;
    private View milestoneLine;
    /**
     * Server flag that, together with a non-null sDoctorEntity on a body-fat scale, decides
     * whether refreshView shows the expert section.
     */
    private boolean showSDoctor;

    /**
     * Row of the most recent skeletal-muscle item built by initSkeletal. showSkeletalMask anchors
     * its overlay to this row and returns at once while it is null.
     */
    private RelativeLayout layout;
    private RelativeLayout weightTip;
    private FontTextView data_source;
    private LinearLayout brand_layout;
    /**
     * Server algorithm version from refreshView; like isHasNet it is read inside click listeners,
     * so taps see the latest value.
     */
    private int algorithmVersion;
    private LinearLayout brand_milestone_layout;
    private RelativeLayout milestone_top_divide_line_tip;
    private FontTextView brand_grade;
    /**
     * From the "isOnlyWeightScaleDevice" extra. When true, initView hides the expert, body-type,
     * danger and milestone parts, and the offline section shows only weight, ideal weight and
     * weight control.
     */
    private boolean isOnlyWeightScaleDevice;
    /**
     * Launch keys compared with the "key" extra; for either of these two keys the share handler
     * leaves the share button hidden after returning.
     */
    public static final int FROMEWEIGHTDETAIL = 1;
    public final static int FROMEFIRSTWEIGHING = 2;

	/*************************品牌信息******************************/
    private String deviceModelName;
    private int deviceModelId;
    /**
     * Milestone text from the server bundle. When it is empty, refreshSuccessView builds neither
     * the normal nor the brand milestone section.
     */
    private String landmark;

    /**
     * Static map shared by all instances; this class only clears it, in onDestroy.
     */
    public static Map<String, Boolean> sendMap = new HashMap<String, Boolean>();
    /**
     * Server analysis from refreshView. refreshSuccessView dereferences it for the row list and
     * the danger, attention and safe counts, so it must be present whenever refreshView runs.
     */
    private BodyCompositionAnalysisModel analysisModel;
    /**
     * Refresh button, hidden by default paths and shown by requestFail only for the KoSP/ZYE
     * variants. Tapping it re-runs the presenter request for currentBody.
     */
    private RelativeLayout refreshLayout;

    //分享截图完成后跳转分享页
    private final Handler mhandler = new Handler() {
        // Handles message what == 1, whose obj is the screenshot path from elneriaShareThread. It
        // opens ShareToImageAct with the share settings, then restores the title controls that
        // were locked during capture.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String path = (String) msg.obj;
                // A record is needed for the ISTODAY flag; without one the message is dropped and
                // super.handleMessage is skipped.
                if (currentBody == null) {
                    return;
                }
                Intent intent = new Intent(WeightDetailActivity.this, ShareToImageAct.class);
                intent.putExtra("shareType", "weightDetailsActShare");
                intent.putExtra("shareParentType", "dynamic");
                intent.putExtra("current_role", currentRole);
                intent.putExtra("path", path);
                intent.putExtra(ShareAcivity.FROM_WHERE, 2);
                app.getRole_id();
                app.getMainRole().getRole_id();
                intent.putExtra("content", "");
                intent.putExtra("color", 1);
                intent.putExtra(ShareToImageAct.SHARECATEGORY, 0);
                // DateUtils.isToday checks whether the record's timestamp falls on the current
                // calendar day, so the share page can label it accordingly.
                intent.putExtra(ShareToImageAct.ISTODAY, DateUtils.isToday(currentBody.getTime()));
                dissMissLoading();
                startActivity(intent);
                overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
                titleLeft.setVisibility(View.VISIBLE);
                titleRight.setClickable(true);
                // For both of these launch keys the share button stays hidden after sharing; any
                // other key, or no key (default 0), makes it visible again.
                if (getIntent().getIntExtra("key", 0) != FROMEFIRSTWEIGHING
                        && getIntent().getIntExtra("key", 0) != FROMEWEIGHTDETAIL) {
                    titleRight.setVisibility(View.VISIBLE);
                }
            }
            super.handleMessage(msg);
        }
    };

    //固件信息返回后刷新心率
    private Handler mmHandler = new Handler() {
        // Overrides dispatchMessage, so normal dispatch runs first. A message with what 4132 is
        // treated as carrying the FirmwareInfo that DeviceController reports after
        // initHeartRateData asked for the firmware version.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 4132) {
                FirmwareInfo firmwareInfo = (FirmwareInfo) msg.obj;
                refreshHeartRateData(firmwareInfo.getHeartRate());
            }
        }
    };

    /**
     * All real setup is posted 200 ms later. Until that runnable runs, every view field and
     * currentRole is null; onResume's null check exists for this window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppUtil.getApp(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.win_weight_details);
                // The saveLogMessageToSdcardAppend calls throughout only append timestamped log
                // lines and do not affect the screen state.
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("进入\"报告详情页\" 延迟2毫秒加载 setContentView"));
                Long current_role_id = getIntent().getLongExtra("current_role_id", -1);
                // Must be read before initView, which uses this flag to hide sections for
                // weight-only scales.
                isOnlyWeightScaleDevice = getIntent().getBooleanExtra("isOnlyWeightScaleDevice", false);
                // If the extra is missing, -1 is compared with the current role's id, and the
                // database lookup runs when they differ.
                currentRole = (current_role_id == app.getCurrentRole().getRole_id()) ? app.getCurrentRole() : OperationDB_Role.selectRoleDB(WeightDetailActivity.this, current_role_id);
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("用户 current_role_id" + current_role_id));
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("current_role_id == app.getCurrentRole().getRole_id() =" + (current_role_id == app.getCurrentRole().getRole_id())));
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("app.getCurrentRole() = " + app.getCurrentRole().toString()));
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("OperationDB_Role = " + Objects.requireNonNull(OperationDB_Role.selectRoleDB(WeightDetailActivity.this, current_role_id)).toString()));
                // initTitle and initView must come before showLoading and the record lookup: the
                // lookup's callback fills views that these calls look up.
                initTitle();
                initView();
                // result(BodyIndexEntity) dismisses this loading state on its null, flag-100 and
                // offline branches; the branches that call requestData do not dismiss it there.
                showLoading();
                bodyIndexId = getIntent().getLongExtra("bid", -1);
                position = getIntent().getIntExtra("position", -1);
				/*timeline的id*/
                timelineId = getIntent().getLongExtra("timelineId", -1);
				/*获取品牌的信息*/
                deviceModelName = getIntent().getStringExtra("deviceModelName");
                deviceModelId = getIntent().getIntExtra("deviceModelId", 0);
                // Posted a further 200 ms after layout inflation. It is given this activity as
                // context and as the SelectBodyIndexInterface whose result(BodyIndexEntity)
                // receives the loaded record.
                new Handler().postDelayed(new SelectBodyIndexThread(2, WeightDetailActivity.this, bodyIndexId, WeightDetailActivity.this), 200);
                // Requests the timeline entry for this position, id and role;
                // result(TimeLineEntity) is the method that stores such an entry.
                mPresenter.getTimeLineEntity(position, timelineId, currentRole.getRole_id(), WeightDetailActivity.this);
            }
        }, 200);
    }

    /**
     * Fills the share header and footer that elneriaShareThread captures with the report. It needs
     * both currentRole and currentBody, so result(BodyIndexEntity) calls it only after storing a
     * non-null record.
     */
    private void initShare() {
        //获取头像，姓名，日期
        share_top = (RelativeLayout) this.findViewById(R.id.share_top);
        share_bottom = (RelativeLayout) this.findViewById(R.id.share_bottom);
        ModUtils.changeNum(share_bottom);
        SimpleDraweeView share_headimg = (SimpleDraweeView) this.findViewById(R.id.share_headimg);
        //设置头像
        ModUtils.initHeadImage(AppUtil.getApp(this), share_headimg, currentRole.getHead_portrait_url(), currentRole.getSex());

        TextView share_name = (TextView) this.findViewById(R.id.share_name);
        TextView share_time = (TextView) this.findViewById(R.id.share_time);
        TextView share_celiang = (TextView) this.findViewById(R.id.share_celiang);
        // Roles linked to a remote user (remote_user_id not 0) show their remark name; local roles
        // show their own name. Either is cut to 18 by subStringForName.
        String cur_name = currentRole.getRemote_user_id() != 0 ? currentRole.getRemark_name() : currentRole.getName();
        //名字字符串截取
        share_name.setText(StringUtil.subStringForName(cur_name, 18));
        share_time.setText(DateFormatUtils.changeTimeStampToFormatTime(currentBody.getTime(), getString(R.string.V_date_5)));
        share_celiang.setText(getString(R.string.Share_2));
        FontTextView info = (FontTextView) this.findViewById(R.id.share_info);
        FontTextView info1 = (FontTextView) this.findViewById(R.id.share_info1);
        // Both info lines are kept INVISIBLE rather than GONE, so they still take up space in the
        // captured image.
        info.setVisibility(View.INVISIBLE);
        info1.setVisibility(View.INVISIBLE);
    }

    @Override
    protected WeightDetailPresenter createPresenter() {
        return new WeightDetailPresenter(this);
    }

    /**
     * Restores the normal share footer when returning, for example from the share page. The null
     * check covers the first onResume, which runs before the delayed setup has found the views.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (shareBottomNormal != null) {
            shareBottomNormal.setVisibility(View.VISIBLE);
            shareBottomClick.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the title bar views and wires the back and share buttons to onClick; the lower
     * subtitle is hidden.
     */
    private void initTitle() {
        //左顶部返回
        titleLeft = (FontTextView) this.findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        //顶部（上标题）
        middleUp = (FontTextView) this.findViewById(R.id.title_middle_up);
        middleUp.setText(R.string.Scale_report_report_title);
        //顶部（下标题）
        middleDown = (FontTextView) this.findViewById(R.id.title_middle_down);
        middleDown.setVisibility(View.GONE);

        titleRight = (FontTextView) this.findViewById(R.id.title_right);
        titleRight.setBackgroundResource(R.drawable.icon_share_new);
        titleRight.setOnClickListener(this);


        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("initTitle()"));
    }

    /**
     * Looks up the report's views once, hides the sections that weight-only scales do not use, and
     * wires click listeners. It then runs the per-row init helpers and initBrandViews, and it
     * reads isOnlyWeightScaleDevice, so that flag must be set first.
     */
    private void initView() {
        //滚动布局
        sv_weight = (ScrollView) this.findViewById(R.id.sv_weight);
        //相对布局
        rl_weight = (RelativeLayout) this.findViewById(R.id.rl_weight);
        //专家建议顶部虚线
        sDoctorTopDivideLine = findViewById(R.id.s_doctor_top_divide_line);
        if (isOnlyWeightScaleDevice) {
            if (sDoctorTopDivideLine.getVisibility() != View.GONE) {
                sDoctorTopDivideLine.setVisibility(View.GONE);//专家建议顶部虚线
            }
        }
        //专家建议层
        sDoctorLayout = (LinearLayout) this.findViewById(R.id.s_doctor_critique);
        if (isOnlyWeightScaleDevice) {
            if (sDoctorLayout.getVisibility() != View.GONE) {
                sDoctorLayout.setVisibility(View.GONE);//专家建议层
            }
        }

        sDoctorImg = (SimpleDraweeView) this.findViewById(R.id.s_doctor);
        weightTip = (RelativeLayout) this.findViewById(R.id.s_doctor_critique_tip);
        critique_tip = (TextView) this.findViewById(R.id.critique_tip);
        //评论内容
        critiqueContent = (ExpandableTextView) findViewById(R.id.critique_content);
        //设置评论内容
        critiqueContent.setText(getResources().getString(R.string.Adduser_baby_agreementdetails_desc2));
        //延迟按控件宽度刷新评论内容
        critiqueContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = critiqueContent.getWidth();
                critiqueContent.updateForRecyclerView(!TextUtils.isEmpty(WeightDetailActivity.this.getResources().getString(R.string.Adduser_baby_agreementdetails_desc2)) ? WeightDetailActivity.this.getResources().getString(R.string.Adduser_baby_agreementdetails_desc2) : "", width);

            }
        }, 300);

        refreshLayout = (RelativeLayout) this.findViewById(R.id.refresh_layout);
        refreshLayout.setOnClickListener(this);
        gradeBodyTypeLayout = (LinearLayout) this.findViewById(R.id.grade_type_layout);
        grade = (FontTextView) this.findViewById(R.id.grade);
        //特殊版本修改100分制
        if (PhoneUtils.isKoCode(this)) {
            FontTextView full_grade = (FontTextView) this.findViewById(R.id.full_grade);   //全局100
            FontTextView brand_full_grade = (FontTextView) this.findViewById(R.id.brand_full_grade);//品牌100
            ImageView brand_body_score_icon = (ImageView) this.findViewById(R.id.brand_body_score_icon);//品牌   体成分评分icon
            full_grade.setText("/100");
            brand_full_grade.setText("/100");
            brand_body_score_icon.setImageResource(R.drawable.body_score_hundred);
        }
        // Outside the KoSP variant the expert section starts hidden; refreshView can still show it
        // when the server sends an expert entry and showSDoctor.
        if (!PhoneUtils.isKoSP(this))//韩国特殊版本专家建议和软硬件信息显示
        {
            sDoctorLayout.setVisibility(View.GONE);//专家建议层
        }
        // Weight-only scales hide the whole body-type block. Body-fat scales get the expert and
        // body-type click handlers and set up sDoctorCritique, which stays null for weight-only
        // scales.
        if (isOnlyWeightScaleDevice)  //只是体重秤就隐藏专家建议 跟专家建议一样 隐藏整个体型
        {
            findViewById(R.id.body_type_layout).setVisibility(View.GONE);  //体型所有的
        } else//体脂秤
        {
            sDoctorLayout.setOnClickListener(this);
            sDoctorImg.setImageURI(Uri.parse("res:///2131231477"));
            sDoctorCritique = (TextView) this.findViewById(R.id.critique);
            findViewById(R.id.body_type_layout).setOnClickListener(this);
        }
        bodyTypeImg = (ImageView) this.findViewById(R.id.body_type_img);//体型的img
        bodyTypeView = (TextView) this.findViewById(R.id.body_type_content);//体型的文字

        // The danger group header starts visible on body-fat scales; refreshSuccessView fills it
        // when the danger count is above 0.
        dangerousLayout = (RelativeLayout) this.findViewById(R.id.dangerous_layout);
        //只是体重秤就隐藏专家建议 跟专家建议一样 隐藏整个体型
        if (isOnlyWeightScaleDevice) {
            dangerousLayout.setVisibility(View.GONE);  //危险
        } else {
            dangerousLayout.setVisibility(View.VISIBLE);  //危险
        }

        dangerousNum = (TextView) this.findViewById(R.id.dangerous_num);
        dangerousItems = (LinearLayout) this.findViewById(R.id.dangerous_items);

        warningLayout = (RelativeLayout) this.findViewById(R.id.warning_layout);
        warningNum = (TextView) this.findViewById(R.id.warning_num);
        warningItems = (LinearLayout) this.findViewById(R.id.warning_items);

        standardLayout = (RelativeLayout) this.findViewById(R.id.standard_layout);
        standardNum = (TextView) this.findViewById(R.id.standard_num);
        standardItems = ((LinearLayout) this.findViewById(R.id.standard_items));

        weightGlobalLayout = (LinearLayout) this.findViewById(R.id.weight_global_layout);

        shareBottomNormal = this.findViewById(R.id.share_bottom_normal);
        shareBottomClick = this.findViewById(R.id.share_bottom_click);
        initBmi();
        initHeartRate();
        initVitality();
        initBodyAge();
        initWaveLayout();
        initFatFree();  //去脂体重

        noNetworkDivideLayout = (RelativeLayout) this.findViewById(R.id.no_network_divide);
        noNetworkItemsLayout = (LinearLayout) this.findViewById(R.id.no_network_items);

        // Records opened with "isThirdparty" get no delete button; refreshUIAfterGetBodyIndex
        // applies the same flag to the keep/delete bar.
        if (getIntent().getBooleanExtra("isThirdparty", false)) {
            findViewById(R.id.delete).setVisibility(View.GONE);
        } else {
            findViewById(R.id.delete).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setOnClickListener(this);
        }
        //顶部虚线
        milestoneLine = findViewById(R.id.milestone_top_divide_line);
        if (isOnlyWeightScaleDevice) {
            if (milestoneLine.getVisibility() != View.GONE) {
                milestoneLine.setVisibility(View.GONE);//顶部虚线
            }
        }


        milestone_top_divide_line_tip = (RelativeLayout) this.findViewById(R.id.milestone_top_divide_line_tip);
        if (isOnlyWeightScaleDevice && milestone_top_divide_line_tip.getVisibility() == View.GONE) {
            milestone_top_divide_line_tip.setVisibility(View.VISIBLE);
        } else {
            milestone_top_divide_line_tip.setVisibility(View.GONE);
        }
        milestoneLayout = (LinearLayout) this.findViewById(R.id.milestone_layout);
        if (isOnlyWeightScaleDevice) {
            if (milestoneLayout.getVisibility() != View.GONE) {
                milestoneLayout.setVisibility(View.GONE);
            }
        }

        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("initView()"));
        initBrandViews();
    }

    /**
     * Derives type and type2 from race and age. Race 0 or -1 at age 18 or over gives 2/2; race 1,
     * 2 or 3 at 18 or over gives 2/4; under 18 gives 3/5 for any race. For example, race 2 at age
     * 30 gives type 2 and type2 4, and age 10 gives 3/5. Other adult races keep the previous
     * values. refreshView calls this after its body-age, BMI and fat-free checks, so those checks
     * see the earlier values (0 before the first call), while refreshSuccessView sees the new
     * ones.
     */
    private void isShowAnyItemType() {
        if ((currentRole.getRace() == 0 || currentRole.getRace() == -1) && (currentRole.getAge() >= 18)) {
            type = type2 = 2;
        } else if ((currentRole.getRace() == 1 || currentRole.getRace() == 2 || currentRole.getRace() == 3) && (currentRole.getAge() >= 18)) {
            type = 2;
            type2 = 4;
        } else if (currentRole.getAge() < 18) {
            type = 3;
            type2 = 5;
        }
    }

    /**
     * The fat-free row is an included item whose inner layout has the shared id R.id.item_layout.
     * It is given the id R.id.fatFreeItem so that onClick's switch can tell it apart; initBmi,
     * initHeartRate, initVitality and initBodyAge do the same with their own ids.
     */
    private void initFatFree() {
        fatFreeLayout = (LinearLayout) this.findViewById(R.id.fatFreeLayout);
        LinearLayout fatFreeItem = (LinearLayout) this.findViewById(R.id.fatFreeItem);
        RelativeLayout fatFreeItemLayout = (RelativeLayout) fatFreeItem.findViewById(R.id.item_layout);
        fatFreeItemLayout.setId(R.id.fatFreeItem);
        fatFreeItemLayout.setOnClickListener(this);
        ImageView fatFreeItemLeftImage = (ImageView) fatFreeItemLayout.findViewById(R.id.item_icon);
        fatFreeItemLeftImage.setBackgroundResource(R.drawable.weight_notfat_weight);
        TextView fatFreeItemName = (TextView) fatFreeItemLayout.findViewById(R.id.item_name);
        fatFreeItemName.setText(R.string.giveup_fat_weight);
        fatFreeValue = (FontTextView) fatFreeItemLayout.findViewById(R.id.item_value);
    }

    //品牌显示
    private void initBrandViews() {
        // Only looks up the brand views. refreshView shows brand_layout and data_source when a
        // device model name is present, and initNoNetWorkItems shows data_source in the same case.
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("initBrandViews()"));
        brand_layout = (LinearLayout) this.findViewById(R.id.brand_layout);

        brand_milestone_layout = (LinearLayout) this.findViewById(R.id.brand_milestone_layout);
        if (isOnlyWeightScaleDevice) {
            if (brand_milestone_layout.getVisibility() != View.GONE) {
                brand_milestone_layout.setVisibility(View.GONE);
            }
        }
        data_source = (FontTextView) this.findViewById(R.id.data_source);
        brand_grade = (FontTextView) this.findViewById(R.id.brand_grade);
    }

    /**
     * Keep and delete buttons for records with abnormal flag 1 or 2; refreshUIAfterGetBodyIndex
     * shows this bar and onClick routes the buttons to the presenter.
     */
    private void initWaveLayout() {
        wave_layout = (LinearLayout) this.findViewById(R.id.wave_layout);
        this.findViewById(R.id.wave_keep).setOnClickListener(this);
        this.findViewById(R.id.wave_delete).setOnClickListener(this);
    }

    /**
     * Prepares the BMI row; its value is written by refreshUIAfterGetBodyIndex, and refreshView
     * decides whether the row and its divider stay visible.
     */
    private void initBmi() {
        bmiLayout = (LinearLayout) this.findViewById(R.id.bmi_layout);
        RelativeLayout bmiItemLayout = (RelativeLayout) bmiLayout.findViewById(R.id.item_layout);
        bmi_divide = (RelativeLayout) this.findViewById(R.id.bmi_divide);
        bmiItemLayout.setId(R.id.bmi_layout);
        bmiItemLayout.setOnClickListener(this);
        ImageView bmiItemLeftImage = (ImageView) bmiLayout.findViewById(R.id.item_icon);
        bmiItemLeftImage.setBackgroundResource(BodyCompositionSectionGlobal.getBMILeftImage(true));
        TextView bmiItemName = (TextView) bmiLayout.findViewById(R.id.item_name);
        bmiItemName.setText(R.string.S_bmi);
        bmiValue = (FontTextView) bmiLayout.findViewById(R.id.item_value);
    }


    /**
     * Prepares the resting heart-rate row; initHeartRateData and refreshHeartRateData later decide
     * its visibility and text.
     */
    private void initHeartRate() {
        heartRateLayout = (LinearLayout) this.findViewById(R.id.heartRate_layout);
        RelativeLayout heartLayout = (RelativeLayout) heartRateLayout.findViewById(R.id.item_layout);
        heartLayout.setId(R.id.heartRate_layout);
        heartLayout.setOnClickListener(this);
        ImageView heartItemLeftImage = (ImageView) heartRateLayout.findViewById(R.id.item_icon);
        heartItemLeftImage.setBackgroundResource(R.drawable.weight_item_icon_heart);
        TextView heartItemName = (TextView) heartRateLayout.findViewById(R.id.item_name);
        heartItemName.setText(R.string.S_restingheartrate);
        heartValue = (FontTextView) heartRateLayout.findViewById(R.id.item_value);
        heart_divide = (RelativeLayout) this.findViewById(R.id.heart_divide);
    }

    /**
     * Prepares the vitality row; initVitalityData fills and shows it when the server sends a vigor
     * report.
     */
    private void initVitality() {
        vitalityLayout = (LinearLayout) this.findViewById(R.id.vitality_layout);
        RelativeLayout vitalityItemLayout = (RelativeLayout) vitalityLayout.findViewById(R.id.item_layout);
        vitalityItemLayout.setId(R.id.vitality_layout);
        vitalityItemLayout.setOnClickListener(this);
        ImageView vitalityItemLeftImage = (ImageView) vitalityLayout.findViewById(R.id.item_icon);
        vitalityItemLeftImage.setBackgroundResource(R.drawable.weight_item_icon_vitality);
        TextView vitalityItemName = (TextView) vitalityLayout.findViewById(R.id.item_name);
        vitalityItemName.setText(R.string.S_bodyvitality);
        vitalityValue = (FontTextView) vitalityLayout.findViewById(R.id.item_value);
    }

    /**
     * Prepares the body-age row, which refreshView shows only for non-child roles with a positive
     * body age.
     */
    private void initBodyAge() {
        bodyAgeDivideLayout = (RelativeLayout) this.findViewById(R.id.body_age_divide);
        bodyAgeLayout = (LinearLayout) this.findViewById(R.id.body_age_layout);
        RelativeLayout bodyAgeItemLayout = (RelativeLayout) bodyAgeLayout.findViewById(R.id.item_layout);
        bodyAgeItemLayout.setId(R.id.body_age_layout);
        bodyAgeItemLayout.setOnClickListener(this);
        ImageView bmiItemLeftImage = (ImageView) bodyAgeLayout.findViewById(R.id.item_icon);
        bmiItemLeftImage.setBackgroundResource(R.drawable.weight_left_img_body_age);
        TextView bmiItemName = (TextView) bodyAgeLayout.findViewById(R.id.item_name);
        bmiItemName.setText(R.string.S_bodyage);
        bodyAgeValue = (FontTextView) bodyAgeLayout.findViewById(R.id.item_value);
    }

    /**
     * Drops a repeat tap on the same view id within 800 ms. Each fixed row then opens
     * CommonDetailActivity with its own "display" code and report, together with the role and
     * record time.
     */
    @Override
    public void onClick(View view) {
        if (clickUtil.isFastDoubleClick(800, view.getId())) {
            return;
        }
        // Every click except back is ignored until result(BodyIndexEntity) has stored a
        // record.
        if (currentBody == null && view.getId() != R.id.title_left)
            return;
        Intent intentCommon = null;
        switch (view.getId()) {
            case R.id.bmi_layout:
                intentCommon = new Intent(this, CommonDetailActivity.class);
                intentCommon.putExtra("display", 1);
                intentCommon.putExtra("reportEntity", bmiReport);
                intentCommon.putExtra("current_role", currentRole);
                intentCommon.putExtra("time", currentBody.getTime());
                startActivity(intentCommon);
                break;
            case R.id.heartRate_layout: {
                intentCommon = new Intent(this, CommonDetailActivity.class);
                intentCommon.putExtra("display", 18);
                intentCommon.putExtra("reportEntity", heartRateReport);
                intentCommon.putExtra("current_role", currentRole);
                intentCommon.putExtra("time", currentBody.getTime());
                startActivity(intentCommon);
                break;
            }
            case R.id.vitality_layout: {
                intentCommon = new Intent(this, CommonDetailActivity.class);
                intentCommon.putExtra("display", 19);
                intentCommon.putExtra("vigorReport", vitalityReport);
                intentCommon.putExtra("current_role", currentRole);
                intentCommon.putExtra("time", currentBody.getTime());
                startActivity(intentCommon);
                break;
            }
            case R.id.body_age_layout: {
                Intent intent = new Intent(WeightDetailActivity.this, CommonDetailActivity.class);
                intent.putExtra("display", 0);
                intent.putExtra("bodyAge", bodyage);
                intent.putExtra("current_role", currentRole);
                intent.putExtra("time", currentBody.getTime());
                startActivity(intent);
                break;
            }
            case R.id.body_type_layout:
                intentCommon = new Intent(this, BodyTypeActivity.class);
                intentCommon.putExtra("isOld", currentRole.isOld());
                intentCommon.putExtra("age", currentRole.getAge());
                intentCommon.putExtra("sex", currentRole.getSex());
                intentCommon.putExtra("bodyType", bodyType);
                intentCommon.putExtra("bodyContent", bodyTypeExplain);
                intentCommon.putExtra("time", currentBody.getTime());
                intentCommon.putExtra("current_role", currentRole);
                startActivity(intentCommon);
                break;
            case R.id.s_doctor_critique:
                intentCommon = new Intent(this, SDoctorDetailActivity.class);
                intentCommon.putExtra("doctor_entity", sDoctorEntity);
                intentCommon.putExtra("time", currentBody.getTime());
                intentCommon.putExtra("current_role", currentRole);
                startActivity(intentCommon);
                break;
            // Switches the footer to its clicked look. elneriaShareThread captures
            // weightGlobalLayout with the share header and footer; mhandler's what == 1 branch
            // then opens the share page with the resulting image path.
            case R.id.title_right: {
                shareBottomNormal.setVisibility(View.GONE);
                shareBottomClick.setVisibility(View.VISIBLE);
                new elneriaShareThread(WeightDetailActivity.this, mhandler, getElneriaLoading()).share(weightGlobalLayout, share_top, share_bottom);
                StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 30500, 30502, 13, "");

                break;
            }
            case R.id.title_left:
                this.finish();
                break;
            // Both delete buttons call deleteWeight. The second argument is true unless the
            // record's abnormal flag is 1 or 2; a record with flag 1, for example, passes false.
            // Nothing happens while the timeline entry is still null.
            case R.id.delete:
            case R.id.wave_delete:
                if (timeLineEntity != null) {
                    mPresenter.deleteWeight(timeLineEntity, currentBody.getAbnormalFlag() != 1 && currentBody.getAbnormalFlag() != 2,
                            1, currentBody.getId_in_server());
                }
                break;
            case R.id.wave_keep:
                // The presenter is given the timeline entry as it stands; a successful keep
                // returns through keepBodyIndexSuccess, which hides the bar and shows the share
                // button.
                mPresenter.keepWaveBodyIndex(timeLineEntity);
                break;
            case R.id.fatFreeItem:
                intentCommon = new Intent(this, CommonDetailActivity.class);
                intentCommon.putExtra("display", 16);  //去脂体重
                intentCommon.putExtra("reportEntity", fatFreeReport);
                intentCommon.putExtra("current_role", currentRole);
                intentCommon.putExtra("time", currentBody.getTime());
                startActivity(intentCommon);
                break;
            // Re-requests server analysis for the loaded record; the answer comes back through
            // refreshView or requestFail.
            case R.id.refresh_layout:
                mPresenter.requestData(currentBody);
                break;
            case R.id.go_buy:
                // The DE variant opens the purchase page; every other variant opens the official
                // website.
                if (PhoneUtils.isDe(getmActivity())) {
                    WebViewUtils.jumpGobuyActivity(getmActivity());
                } else {
                    WebViewUtils.jumpOfficalWebsite(getmActivity());
                }
                SuperPropertiesUtils.staticsBuyScale(4);

                StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 220000, 220006, 13, "");
                break;
            default:
                break;
        }
    }

    /**
     * The static sendMap outlives instances, so it is emptied when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendMap.clear();
    }

    /**
     * Builds the locally computed report shown before or without server data. The body type and
     * BMI come from ReportDirect, the score and per-metric reports from a
     * BodyCompositionAnalysisModel built from the role and record. Then one of three row sets goes
     * into noNetworkItemsLayout: brand (bone, weight, fat, muscle, water), weight-only (weight,
     * ideal, control), or up to ten rows otherwise. refreshSuccessView hides this section once
     * server data arrives.
     */
    public void initNoNetWorkItems() {
        sDoctorLayout.setVisibility(View.GONE);
        bodyType = ReportDirect.JudgeBodyType(
                currentRole, this.currentBody,
                SharedPreferenceUtils.getCurrentLanguage(mActivity), currentRole.getRace(),
                SharedPreferenceUtils.getWeightUnitInt(mActivity), SharedPreferenceUtils.getLengthUnitInt(mActivity));
        bodyTypeView.setText(BodyTypeArray.getBodyTypeStrInner(bodyType, currentRole.getSex(), currentRole.getAge()));
        bodyTypeImg.setImageResource(BodyTypeArray.getBodyTypeImgResource(bodyType));
        // The explanation text is computed with the same role, record, language, race and units as
        // the body type above, so BodyTypeActivity receives a matching pair.
        bodyTypeExplain = ReportDirect.getCurPreferTypeMessage(bodyType,
                currentRole, this.currentBody, SharedPreferenceUtils.getCurrentLanguage(this), currentRole.getRace(), SharedPreferenceUtils.getWeightUnitInt(this),
                SharedPreferenceUtils.getLengthUnitInt(this));

        noNetworkDivideLayout.setVisibility(View.VISIBLE);
        noNetworkItemsLayout.setVisibility(View.VISIBLE);
        // Body age and fat-free mass have no local value here, so those rows stay hidden until
        // refreshView decides on them.
        bodyAgeDivideLayout.setVisibility(View.GONE);
        bodyAgeLayout.setVisibility(View.GONE);
        fatFreeLayout.setVisibility(View.GONE);
        //本地计算的体成分数据
        final BodyCompositionAnalysisModel model = new BodyCompositionAnalysisModel(this, currentRole, currentBody, 1);
        ReportDirect.JudgeBMI(
                currentRole, currentBody, bmiReport,
                SharedPreferenceUtils.getCurrentLanguage(mActivity), currentRole.getRace(),
                SharedPreferenceUtils.getWeightUnitInt(mActivity), SharedPreferenceUtils.getLengthUnitInt(mActivity));
        bmiReport.SetNum(currentBody.getBmi());
        // Outside KoCode, the raw score is divided by 10 and passed through caclutSaveOnePoint: a
        // score of 86 gives 8.6, and a score of 100 gives a result equal to 10, written as "10".
        // KoCode shows the integer score itself, for example "86".
        grade.setTextValue(PhoneUtils.isKoCode(this) ? ((int) model.getBodyScore()[0]) + "" : NumUtils.caclutSaveOnePoint(model.getBodyScore()[0] / 10.0f) == 10 ? 10 + "" : NumUtils.caclutSaveOnePoint(model.getBodyScore()[0] / 10.0f) + "");//体成分评分

        if (!TextUtils.isEmpty(deviceModelName)) {
            data_source.setVisibility(View.VISIBLE);
            data_source.setText(getString(R.string.adddevice_95).concat(deviceModelName));
            gradeBodyTypeLayout.setVisibility(View.GONE);
            // Brand records list five rows: i = 1..5 map to bone mass, weight, body fat, muscle
            // and water, each with its own display code.
            for (int i = 1; i < 6; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_weight_detail, null);
                ViewHolder holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.item_layout);
                holder.leftImage = (ImageView) view.findViewById(R.id.item_icon);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.value = (FontTextView) view.findViewById(R.id.item_value);
                holder.divideLine = view.findViewById(R.id.item_divide);
                // A new final Intent per row lets each listener keep its own target. isHasNet and
                // algorithmVersion are added only at tap time so they reflect a later refreshView.
                final Intent intent = new Intent();
                intent.setClass(this, CommonDetailActivity.class);
                intent.putExtra("hasNetWork", false);
                intent.putExtra("current_role", currentRole);
                intent.putExtra("time", currentBody.getTime());
                switch (i) {
                    case 1:
                        intent.putExtra("display", 4);
                        intent.putExtra("reportEntity", model.getBoneMassReport());
                        // Color.TRANSPARENT is 0, so the helpers' textColor != 0 test fails and
                        // these offline rows keep the layout's default value color.
                        initBoneMass(holder, Color.TRANSPARENT, true);
                        break;
                    case 2:
                        intent.putExtra("display", 5);
                        intent.putExtra("reportEntity", model.getWeightReport());
                        initWeight(holder, Color.TRANSPARENT, true);
                        break;
                    case 3:
                        intent.putExtra("display", 6);
                        intent.putExtra("reportEntity", model.getFatReport());
                        initBodyFat(holder, Color.TRANSPARENT, true);
                        break;
                    case 4:
                        intent.putExtra("display", 7);
                        intent.putExtra("reportEntity", model.getMuscleReport());
                        initMuscle(holder, Color.TRANSPARENT, true);
                        break;
                    case 5:
                        intent.putExtra("display", 8);
                        intent.putExtra("reportEntity", model.getWaterReport());
                        initWater(holder, Color.TRANSPARENT, true);
                        break;
                }
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.putExtra("isHasNet", isHasNet);
                        intent.putExtra("algorithmVersion", algorithmVersion);
                        startActivity(intent);
                    }
                });
                noNetworkItemsLayout.addView(view);
            }
        } else if (isOnlyWeightScaleDevice) {
            // Weight-only scales show the tip block and three rows: weight in
            // CommonDetailActivity, and ideal weight and weight control in IdeaWeightActivity with
            // display 1 and 2.
            weightTip.setVisibility(View.VISIBLE);
            for (int i = 1; i < 4; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_weight_detail, null);
                ViewHolder holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.item_layout);
                holder.leftImage = (ImageView) view.findViewById(R.id.item_icon);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.value = (FontTextView) view.findViewById(R.id.item_value);
                holder.divideLine = view.findViewById(R.id.item_divide);
                final Intent intent = new Intent();
                intent.putExtra("hasNetWork", false);
                intent.putExtra("current_role", currentRole);
                intent.putExtra("time", currentBody.getTime());
                switch (i) {
                    case 1:
                        intent.setClass(this, CommonDetailActivity.class);
                        intent.putExtra("display", 5);
                        intent.putExtra("reportEntity", model.getWeightReport());
                        initWeight(holder, Color.parseColor("#FA785A"), true);
                        critique_tip.setText("Same time period compared with 3 days before, weight gain 0.4kg.");
                        break;
                    case 2:
                        intent.setClass(this, IdeaWeightActivity.class);
                        intent.putExtra("display", 1);
                        intent.putExtra("reportEntity", model.getWeightReport());
                        initIdealWeight(holder, Color.TRANSPARENT, true, model.getWeightReport().GetIdealValue());
                        break;
                    case 3:
                        intent.setClass(this, IdeaWeightActivity.class);
                        intent.putExtra("display", 2);
                        intent.putExtra("reportEntity", model.getWeightReport());
                        // The helper shows the absolute value of the control amount; a control
                        // value of -3.2, for example, displays as 3.2 in the user's weight unit.
                        initWeightControl(holder, Color.TRANSPARENT, true, model.getWeightReport().GetControlValue());
                        break;
                }
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.putExtra("isHasNet", isHasNet);
                        intent.putExtra("algorithmVersion", algorithmVersion);
                        startActivity(intent);
                    }
                });
                noNetworkItemsLayout.addView(view);

            }
        } else {
            // The default set tries i = 1..10. Rows 9 and 10 are added only when they have data;
            // their continue skips addView, so the inflated row is discarded.
            for (int i = 1; i < 11; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_weight_detail, null);
                ViewHolder holder = new ViewHolder();
                holder.layout = (RelativeLayout) view.findViewById(R.id.item_layout);
                holder.leftImage = (ImageView) view.findViewById(R.id.item_icon);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.value = (FontTextView) view.findViewById(R.id.item_value);
                holder.divideLine = view.findViewById(R.id.item_divide);
                final Intent intent = new Intent();
                intent.setClass(this, CommonDetailActivity.class);
                intent.putExtra("hasNetWork", false);
                intent.putExtra("current_role", currentRole);
                intent.putExtra("time", currentBody.getTime());
                switch (i) {
                    case 1:
                        intent.putExtra("display", 2);
                        intent.putExtra("reportEntity", model.getBmrReport());
                        initBMR(holder, Color.TRANSPARENT, true);
                        break;
                    case 2:
                        intent.putExtra("display", 3);
                        intent.putExtra("reportEntity", model.getProteinReport());
                        initProtein(holder, Color.TRANSPARENT, true);
                        break;
                    case 3:
                        intent.putExtra("display", 4);
                        intent.putExtra("reportEntity", model.getBoneMassReport());
                        initBoneMass(holder, Color.TRANSPARENT, true);
                        break;
                    case 4:
                        intent.putExtra("display", 5);
                        intent.putExtra("reportEntity", model.getWeightReport());
                        initWeight(holder, Color.TRANSPARENT, true);
                        break;
                    case 5:
                        intent.putExtra("display", 6);
                        intent.putExtra("reportEntity", model.getFatReport());
                        initBodyFat(holder, Color.TRANSPARENT, true);
                        break;
                    case 6:
                        intent.putExtra("display", 7);
                        intent.putExtra("reportEntity", model.getMuscleReport());
                        initMuscle(holder, Color.TRANSPARENT, true);
                        break;
                    case 7:
                        intent.putExtra("display", 8);
                        intent.putExtra("reportEntity", model.getWaterReport());
                        initWater(holder, Color.TRANSPARENT, true);
                        break;
                    case 8:
                        intent.putExtra("display", 9);
                        intent.putExtra("reportEntity", model.getInFatReport());
                        initInFat(holder, Color.TRANSPARENT, true);
                        break;
                    case 9:
                        // The skeletal-muscle row needs both a positive stored value and a report.
                        // beforeRefresh true makes initSkeletal only remember the row, without
                        // scheduling the mask.
                        if (currentBody.getSkeletal_muscle() > 0.0f && model.getSkeletalMuscleReport() != null) {
                            intent.putExtra("display", 10);
                            intent.putExtra("reportEntity", model.getSkeletalMuscleReport());
                            initSkeletal(holder, Color.TRANSPARENT, true, true);
                            break;
                        } else {
                            continue;
                        }
                    case 10:
                        // The muscle-building row appears only for a positive value and is drawn
                        // without a bottom divider as the last row.
                        if (model.get_musclebuidingReport().GetValue() > 0) {
                            initMuscleBuilding(holder, Color.TRANSPARENT, false, NumUtils.caclutSaveOnePoint(model.get_musclebuidingReport().GetValue()));
                            intent.putExtra("reportEntity", model.get_musclebuidingReport());
                            intent.putExtra("display", 11);
                            break;
                        } else {
                            continue;
                        }
                    default:
                        break;
                }
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.putExtra("isHasNet", isHasNet);
                        intent.putExtra("algorithmVersion", algorithmVersion);
                        startActivity(intent);
                    }
                });
                noNetworkItemsLayout.addView(view);

            }
        }
    }

    /**
     * Handles server success. It marks the network as available, shows the server score in both
     * grade fields with the same formula as the offline path, and replaces the body type, expert
     * entry, body age and reports. It then re-derives type via isShowAnyItemType and rebuilds the
     * grouped rows through refreshSuccessView.
     */
    @Override
    public void refreshView(Bundle bundle) {
        isHasNet = true;
        String score = bundle.getString("score");
        algorithmVersion = bundle.getInt("algorithmVersion");
        showSDoctor = bundle.getBoolean("showSDoctor");
        grade.setTextValue(PhoneUtils.isKoCode(this) ? score : NumUtils.caclutSaveOnePoint(Integer.valueOf(score).intValue() / 10.0f) == 10 ? 10 + "" : NumUtils.caclutSaveOnePoint(Integer.valueOf(score).intValue() / 10.0f) + "");//体成分评分
        brand_grade.setTextValue(PhoneUtils.isKoCode(this) ? score : NumUtils.caclutSaveOnePoint(Integer.valueOf(score).intValue() / 10.0f) == 10 ? 10 + "" : NumUtils.caclutSaveOnePoint(Integer.valueOf(score).intValue() / 10.0f) + "");//品牌体成分评分
        bodyType = bundle.getInt("bodyType");
        bodyTypeView.setText(BodyTypeArray.getBodyTypeStrInner(bodyType, currentRole.getSex(), currentRole.getAge()));
        bodyTypeImg.setImageResource(BodyTypeArray.getBodyTypeImgResource(bodyType));
        bodyTypeExplain = bundle.getString("bodyTypeContent");
        sDoctorEntity = (ContrastAnalyzeEntity) bundle.getSerializable("sdoctor");
        // The expert section needs all three: a server expert entry, a body-fat scale, and
        // showSDoctor; otherwise it is hidden.
        if (sDoctorEntity != null && !isOnlyWeightScaleDevice)//不是体重秤才显示专家建议
        {
            if (showSDoctor) {
                sDoctorLayout.setVisibility(View.VISIBLE);
            } else {
                sDoctorLayout.setVisibility(View.GONE);
            }
        } else {
            sDoctorLayout.setVisibility(View.GONE);
        }
        bodyage = bundle.getInt("bodyAge");
        // Outside the hiding condition, body age is shown only for non-child roles with a body age
        // above 0, and the BMI row is made visible.
        if ((TextUtils.isEmpty(deviceModelName) && type == 1) || type == 2) {
            bodyAgeDivideLayout.setVisibility(View.GONE);
            bodyAgeLayout.setVisibility(View.GONE);
        } else {
            if (!currentRole.isChildren() && bodyage > 0) {
                bodyAgeDivideLayout.setVisibility(View.VISIBLE);
                bodyAgeLayout.setVisibility(View.VISIBLE);
                bodyAgeLayout.setOnClickListener(this);
                bodyAgeValue.setText(bodyage + "");
            }
            bmi_divide.setVisibility(View.VISIBLE);
            bmiLayout.setVisibility(View.VISIBLE);
        }

        // This check runs after the body-age block, so for type 1 or 2 it hides the BMI row even
        // where that block just showed it.
        if (type == 1 || type == 2) {
            bmi_divide.setVisibility(View.GONE);
            bmiLayout.setVisibility(View.GONE);
        } else {
            bmi_divide.setVisibility(View.VISIBLE);
            bmiLayout.setVisibility(View.VISIBLE);
        }

        // These server reports replace the ones built offline, and the BMI, vitality and
        // heart-rate clicks in onClick send them.
        bmiReport = (ReportEntity) bundle.getSerializable("bmiReport");
        vitalityReport = (VigorReport) bundle.getSerializable("vigorReport");
        heartRateReport = (ReportEntity) bundle.getSerializable("heartRateReport");
        initVitalityData(vitalityReport);
        // Overload resolution picks the ReportEntity version because heartRateReport is declared
        // as ReportEntity; a null report falls through to the firmware query.
        initHeartRateData(heartRateReport);

        fatFreeReport = (ReportEntity) bundle.getSerializable("fatFreeReport");
        // With a report, brand records show the fat-free row and records without a brand decide by
        // type; the value is shown in the user's weight unit.
        if (fatFreeLayout != null && fatFreeReport != null) {
            if (!TextUtils.isEmpty(deviceModelName)) {
                fatFreeLayout.setVisibility(View.VISIBLE);
                //没有当前用户所属品牌
            } else if (type == 1 || type == 3 || type == 3) {
                fatFreeLayout.setVisibility(View.GONE);
            } else {
                fatFreeLayout.setVisibility(View.VISIBLE);
            }
            fatFreeValue.setText(NumUtils.changeWeightUnitFloat(this, fatFreeReport.GetValue()));
        } else {
            fatFreeLayout.setVisibility(View.GONE);
        }

        // refreshSuccessView dereferences this model, so the bundle is expected to carry it
        // whenever refreshView is called.
        analysisModel = (BodyCompositionAnalysisModel) bundle.getSerializable("analysisModel");
        mileMsg = bundle.getString("mileMsg");
        landmark = bundle.getString("landmark");
        // From here on, deviceModelName holds the server's value, and both the brand block below
        // and refreshSuccessView use it; the checks earlier in this method used the value from the
        // Intent.
        deviceModelName = bundle.getString("deviceModelName");
        deviceModelId = bundle.getInt("deviceModelId");
        isShowAnyItemType();
        refreshSuccessView();
        // Brand records swap the normal grade, body-age, milestone and fat-free sections for the
        // brand layout and a data-source line naming the device model.
        if (!TextUtils.isEmpty(deviceModelName)) {//品牌信息
            gradeBodyTypeLayout.setVisibility(View.GONE);
            bodyAgeLayout.setVisibility(View.GONE);
            bodyAgeDivideLayout.setVisibility(View.GONE);
            milestoneLine.setVisibility(View.GONE);
            milestoneLayout.setVisibility(View.GONE);
            gradeBodyTypeLayout.setVisibility(View.GONE);
            brand_layout.setVisibility(View.VISIBLE);
            data_source.setVisibility(View.VISIBLE);
            fatFreeLayout.setVisibility(View.GONE);
            data_source.setText(getString(R.string.adddevice_95).concat(bundle.getString("deviceModelName")));
        }
    }

    /**
     * Shows a server heart rate in the inclusive range 40..130 as a whole number (72.6 shows
     * "72"). Outside that range, or with no report, it asks DeviceController for the firmware of
     * the record's scale; mmHandler then passes the reply to refreshHeartRateData.
     */
    private void initHeartRateData(ReportEntity heartRateReport) {
        if (heartRateReport != null && heartRateReport.GetValue() >= 40 && heartRateReport.GetValue() <= 130) {
            heartRateLayout.setVisibility(View.VISIBLE);

            heartValue.setText((int) (heartRateReport.GetValue()) + "");
            heart_divide.setVisibility(View.VISIBLE);
        } else {
            DeviceController dc = new DeviceController(ElneriaApplication.getContext(), mmHandler, null);
            dc.getFirmwareVersion(currentBody.getMac());
        }
    }

    /**
     * Offline variant reading the record's own heart rate with the same 40..130 bounds;
     * result(BodyIndexEntity) calls it when there is no server id and no network.
     */
    private void initHeartRateData(BodyIndexEntity mcurrentBody) {
        if (mcurrentBody != null && mcurrentBody.getHeartRate() >= 40 && mcurrentBody.getHeartRate() <= 130) {
            heartRateLayout.setVisibility(View.VISIBLE);
            heartValue.setText(mcurrentBody.getHeartRate() + "");
            heart_divide.setVisibility(View.VISIBLE);
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("initHeartRateData(): " + mcurrentBody.toString()));
        } else {
            DeviceController dc = new DeviceController(ElneriaApplication.getContext(), mmHandler, null);
            dc.getFirmwareVersion(currentBody.getMac());
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("getFirmwareVersion(): " + currentBody.getMac()));
        }
    }

    /**
     * Runs after the firmware reply when no usable heart rate exists. A firmware value of 1 keeps
     * the row visible with "--"; any other value hides the row and its divider.
     */
    private void refreshHeartRateData(int heartRate) {
        if (heartRate != 1) {
            heartRateLayout.setVisibility(View.GONE);
            heart_divide.setVisibility(View.GONE);
        } else {
            heartRateLayout.setVisibility(View.VISIBLE);
            heartValue.setText("--");
            heart_divide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null report changes nothing, so the vitality row keeps whatever visibility it already had;
     * otherwise it shows the score and the heart-rate separators.
     */
    private void initVitalityData(VigorReport vigorReport) {
        if (vigorReport != null) {
            vitalityLayout.setVisibility(View.VISIBLE);
            vitalityValue.setText(vigorReport.getScore() + "");
            findViewById(R.id.heartRateLine).setVisibility(View.VISIBLE);
            heart_divide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a failed server request. The offline rows stay on screen, the refresh button appears
     * only for the KoSP or ZYE variants on body-fat scales, and when needToFinish is set the
     * screen closes with result code 18, echoing the caller's "TrendPosition" (-1 when absent).
     */
    @Override
    public void requestFail(boolean needToFinish) {
        milestone_top_divide_line_tip.setVisibility(View.GONE);
        //bmi取不到数据从此处控制
        bmi_divide.setVisibility(View.GONE);
        if (!isOnlyWeightScaleDevice)//专家建议显示文字“刷新”
        {
            if (PhoneUtils.isKoSP(this) || PhoneUtils.isZYE(this))//特殊版本的特殊处理
            {
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.GONE);
            }
        }
        if (needToFinish) {
            Intent intent = new Intent();
            intent.putExtra("TrendPosition", getIntent().getIntExtra("TrendPosition", -1));
            setResult(18, intent);
            finish();
        }
        // Posted so it runs after the current layout pass, once the offline skeletal row has a
        // window position; showSkeletalMask returns at once if no such row was built.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                showSkeletalMask();
            }
        });
    }

    @Override
    public void keepBodyIndexSuccess() {
        wave_layout.setVisibility(View.GONE);
        titleRight.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the grouped server rows. It sets up the normal or brand milestone section when a
     * landmark exists, hides the offline section, and takes the brand or normal report list from
     * analysisModel. Rows are assigned to groups by index: the list is expected to hold danger
     * items first, then attention items, then safe items.
     */
    private void refreshSuccessView() {
        if (TextUtils.isEmpty(deviceModelName)) {
            if (!TextUtils.isEmpty(landmark) && milestoneLayout != null && !isOnlyWeightScaleDevice) {
                milestoneLine.setVisibility(View.VISIBLE);//顶部虚线
                milestoneLayout.setVisibility(View.VISIBLE);
                //去调界面刷新细分项
                mPresenter.initMilestoneModel(milestoneLayout);
                mPresenter.refreshMilestoneUI(landmark, mileMsg);
            }
        } else {
            if (!TextUtils.isEmpty(landmark) && brand_milestone_layout != null) {
                if (isOnlyWeightScaleDevice)  //只是体重秤就隐藏专家建议 跟专家建议一样 隐藏整个体型
                {
                    brand_milestone_layout.setVisibility(View.GONE);
                } else {
                    brand_milestone_layout.setVisibility(View.VISIBLE);
                }
                mPresenter.initBrandMilestoneModel(brand_milestone_layout);
                mPresenter.refreshBrandMilestoneUI(landmark, mileMsg);

            }
        }
        gradeBodyTypeLayout.setVisibility(View.VISIBLE);
        if (!PhoneUtils.isKoSP(this) && !PhoneUtils.isZYE(this)) {
            sDoctorTopDivideLine.setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.GONE);
        noNetworkDivideLayout.setVisibility(View.GONE);
        noNetworkItemsLayout.setVisibility(View.GONE);
        ArrayList<ReportEntity> selectReportEntities;
        if (!TextUtils.isEmpty(deviceModelName))
            selectReportEntities = analysisModel.getBodyCompositionDataBrand();
        else
            selectReportEntities = analysisModel.getBodyCompositionData();

        // Clearing the three groups first keeps a second refreshView from adding duplicate rows.
        dangerousItems.removeAllViews();
        warningItems.removeAllViews();
        standardItems.removeAllViews();
        if (!isOnlyWeightScaleDevice) {
            int textColor = 0;
            boolean isText = true;
            //当前条目所属的分组（危险、警告、达标）
            LinearLayout itemsLayout = dangerousItems;
            for (int i = 0; i < selectReportEntities.size(); i++) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_weight_detail, null);
                ViewHolder holder = new ViewHolder();
                holder.layout = (RelativeLayout) item.findViewById(R.id.item_layout);
                holder.leftImage = (ImageView) item.findViewById(R.id.item_icon);
                holder.name = (TextView) item.findViewById(R.id.item_name);
                holder.value = (FontTextView) item.findViewById(R.id.item_value);
                holder.divideLine = item.findViewById(R.id.item_divide);
                // For example, with counts 2, 3 and 5: indexes 0-1 go to danger, 2-4 to warning
                // and 5-9 to standard. isText becomes false at indexes 1, 4 and 9, which hides the
                // divider under the last row of each group. The header uses the plural string
                // report_6_1 when a count is above 1.
                if (i < analysisModel.getBodyDangerNum()) {
                    itemsLayout = dangerousItems;
                    dangerousLayout.setVisibility(View.VISIBLE);
                    dangerousNum.setText(getResources().getString(analysisModel.getBodyDangerNum() > 1 ? R.string.report_6_1 : R.string.report_6, analysisModel.getBodyDangerNum()));
                    textColor = getResources().getColor(R.color.weight_detail_dangerous_item_value_color);
                    isText = i == analysisModel.getBodyDangerNum() - 1 ? false : true;
                } else if (i < analysisModel.getBodyDangerNum() + analysisModel.getBodyAttentionNum()) {
                    itemsLayout = warningItems;
                    warningLayout.setVisibility(View.VISIBLE);
                    warningNum.setText(getResources().getString(analysisModel.getBodyAttentionNum() > 1 ? R.string.report_6_1 : R.string.report_6, analysisModel.getBodyAttentionNum()));
                    textColor = getResources().getColor(R.color.weight_detail_warning_item_value_color);
                    isText = i == analysisModel.getBodyDangerNum() + analysisModel.getBodyAttentionNum() - 1 ? false : true;
                } else if (i < analysisModel.getBodyDangerNum() + analysisModel.getBodyAttentionNum() + analysisModel.getBodySafeNum()) {
                    itemsLayout = standardItems;
                    standardLayout.setVisibility(View.VISIBLE);
                    standardNum.setText(getResources().getString(analysisModel.getBodySafeNum() > 1 ? R.string.report_6_1 : R.string.report_6, analysisModel.getBodySafeNum()));
                    textColor = getResources().getColor(R.color.weight_detail_standard_item_value_color);
                    isText = i == analysisModel.getBodyDangerNum() +
                            analysisModel.getBodyAttentionNum() + analysisModel.getBodySafeNum() - 1 ? false : true;
                }
                final Intent intent = new Intent();
                intent.setClass(this, CommonDetailActivity.class);
                intent.putExtra("reportEntity", selectReportEntities.get(i));
                intent.putExtra("hasNetWork", true);
                intent.putExtra("deviceModelName", deviceModelName);
                intent.putExtra("time", currentBody.getTime());
                intent.putExtra("current_role", currentRole);
                // Maps each report's body type to its row helper and display code; unmatched types
                // fall to default and are added without any helper filling them.
                switch (ComponentBodyTypeEnum.getEmnuByIndex(selectReportEntities.get(i).GetBodyType())) {
                    case BMR:
                        initBMR(holder, textColor, isText);
                        intent.putExtra("display", 2);
                        break;
                    case PROTEIN:
                        initProtein(holder, textColor, isText);
                        intent.putExtra("display", 3);
                        break;
                    case BONE:
                        initBoneMass(holder, textColor, isText);
                        intent.putExtra("display", 4);
                        break;
                    case WEIGHT:
                        initWeight(holder, textColor, isText);
                        intent.putExtra("display", 5);
                        break;
                    case FAT:
                        initBodyFat(holder, textColor, isText);
                        intent.putExtra("display", 6);
                        break;
                    case MUSCLE:
                        initMuscle(holder, textColor, isText);
                        intent.putExtra("display", 7);
                        break;
                    case WATER:
                        initWater(holder, textColor, isText);
                        intent.putExtra("display", 8);
                        break;
                    case INFAT:
                        initInFat(holder, textColor, isText);
                        intent.putExtra("display", 9);
                        break;
                    // Skipped for records without a brand when type is 1 or 3. A stored
                    // skeletal-muscle value of 0 is replaced on currentBody by the report's value,
                    // so later readers of the record see the server value. The row is added only
                    // when the value ends up positive; beforeRefresh false schedules the mask
                    // after layout.
                    case SKELETALMUSCLE: {
                        if ((TextUtils.isEmpty(deviceModelName)) && (type == 1 || type == 3)) {
                            continue;
                        }
                        ReportEntity report = selectReportEntities.get(i);
                        //骨骼肌率
                        if (currentBody.getSkeletal_muscle() == 0) {
                            currentBody.setSkeletal_muscle(report.GetValue());
                        }
                        if (currentBody.getSkeletal_muscle() > 0.0f) {
                            initSkeletal(holder, textColor, isText, false);
                            intent.putExtra("display", 10);
                            break;
                        }
                        continue;
                    }
                    // Skipped for records without a brand when type is 2 or 3; the value is passed
                    // through caclutSaveOnePoint before initMuscleBuilding formats it.
                    case MUSCLEBUILDING:
                        if ((TextUtils.isEmpty(deviceModelName)) && (type == 2 || type == 3)) {
                            continue;
                        }
                        initMuscleBuilding(holder, textColor, isText, NumUtils.caclutSaveOnePoint(selectReportEntities.get(i).GetValue()));
                        intent.putExtra("display", 11);
                        break;
                    default:
                        break;
                }
                // Adds type2, isHasNet and algorithmVersion at tap time and records a statistics
                // event for the row tap.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.putExtra("type2", type2);
                        intent.putExtra("isHasNet", isHasNet);
                        intent.putExtra("algorithmVersion", algorithmVersion);
                        startActivity(intent);
                        StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 30400, 30419, 13, "");
                    }
                });
                itemsLayout.addView(item);
            }
        }
    }

    /**
     * BMR is truncated to a whole number before the unit is added: 1523.7 shows "1523Kcal". A
     * textColor of 0 leaves the layout color unchanged, and isText controls the bottom divider.
     */
    private void initBMR(ViewHolder holder, int textColor, boolean isText) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(true));
        holder.name.setText(R.string.S_simple_bmr);
        holder.value.setText((int) currentBody.getBmr() + "Kcal");
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    private void initProtein(ViewHolder holder, int textColor, boolean isText) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getProteinLeftImage(true));
        holder.name.setText(R.string.S_protein);
        holder.value.setText(NumUtils.caclutSaveOnePoint(currentBody.getProtein_race()) + "%");
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    /**
     * The value is converted to the weight unit saved in SharedPreferenceUtils, like weight and
     * ideal weight below.
     */
    private void initBoneMass(ViewHolder holder, int textColor, boolean isText) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getBoneLeftImage(true));
        holder.name.setText(R.string.S_simple_bone);
        holder.value.setText(NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(this), currentBody.getBone_mass()));
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    private void initWeight(ViewHolder holder, int textColor, boolean isText) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(true, currentRole.getSex(), this));
        holder.name.setText(R.string.S_weight);
        holder.value.setText(NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(this), currentBody.getWeight()));
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    private void initIdealWeight(ViewHolder holder, int textColor, boolean isText, float idealvalue) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getIdealWeightLeftImage(this));
        holder.name.setText(R.string.Second_indicator_01);
        holder.value.setText(NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(this), idealvalue));
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    /**
     * The sign is dropped with Math.abs before unit conversion, so gaining and losing show the
     * same magnitude.
     */
    private void initWeightControl(ViewHolder holder, int textColor, boolean isText, float idealvalue) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getWeightControlLeftImage(this));
        holder.name.setText(R.string.Second_indicator_03);
        holder.value.setText(NumUtils.changeWeightUnitFloat(this, Math.abs(idealvalue)));
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the skeletal-muscle row and stores it in layout for showSkeletalMask. With
     * beforeRefresh false it adds a one-shot global-layout listener: the listener removes itself
     * on the first pass and then shows the mask, once the row has a real position.
     */
    private void initSkeletal(final ViewHolder holder, int textColor, boolean isText, boolean beforeRefresh) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getSkeletalImage());
        holder.name.setText(R.string.ske_muscle_02);
        holder.value.setText(NumUtils.caclutSaveOnePoint(currentBody.getSkeletal_muscle()) + "%");
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
        layout = holder.layout;
        if (!beforeRefresh) {
            holder.layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    showSkeletalMask();
                }
            });
        }
    }

    /**
     * Draws a one-time hint over the skeletal-muscle row. It returns unless there is a stored row
     * and TipsDataSource.isShowMask allows it for this role, and it calls setMaskShow before
     * drawing.
     */
    private void showSkeletalMask() {
        if (layout == null)
            return;
        long role_id = currentRole.getRole_id();
        if (!TipsDataSource.isShowMask(this, role_id))
            return;
        TipsDataSource.setMaskShow(this, role_id);
        final RelativeLayout skeletalLayout = layout;
        //获取控件与顶部的距离
        final int[] location = new int[2];
        skeletalLayout.getLocationInWindow(location);
        // The scroll target puts the row near mid-screen: with the row at 1400 px and a screen
        // height of 1920 px, the view scrolls to 1400 - 960 = 440.
        int distance = location[1];
        //获取屏幕高度
        int screenHeight = ScreenUtils.getScreenSize(this)[1];
        //在屏幕中间时，控件与顶部的距离
        final int distance1 = screenHeight / 2;
        //上滑使控件到中间
        sv_weight.scrollTo(0, distance - distance1);
        // Posted so the row's position is measured again after the scroll has been applied.
        rl_weight.post(new Runnable() {
            @Override
            public void run() {
                //滚动后重新获取控件位置
                skeletalLayout.getLocationInWindow(location);
                final int height = skeletalLayout.getHeight();
                final LinearLayout ll = new LinearLayout(WeightDetailActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ll.setLayoutParams(params);
                ll.setOrientation(LinearLayout.VERTICAL);
                View view1 = new View(WeightDetailActivity.this);
                // The overlay is a vertical stack: a dark band as tall as the row's new top
                // offset, a transparent window the height of the row, then a dark text panel
                // filling the rest.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, location[1]);
                view1.setLayoutParams(params1);
                view1.setBackgroundColor(Color.parseColor("#aa000000"));
                View view2 = new View(WeightDetailActivity.this);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                view2.setLayoutParams(params2);
                view2.setBackgroundColor(Color.TRANSPARENT);
                // Tapping the transparent window forwards the click to the row and removes the
                // overlay; failures are printed rather than thrown.
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            skeletalLayout.performClick();
                            rl_weight.removeView(ll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                TextView tv = new TextView(WeightDetailActivity.this);
                tv.setText(R.string.ske_muscle_01);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                // A 10 dp unit gives 20 dp side padding and 10 dp top padding for the hint text.
                int down = ModUtils.dip2px(getContext(), 10f);
                tv.setPadding(down * 2, down, down * 2, 0);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setLayoutParams(params3);
                tv.setBackgroundColor(Color.parseColor("#aa000000"));
                // Tapping anywhere else on the overlay only removes it.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            rl_weight.removeView(ll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ll.addView(view1);
                ll.addView(view2);
                ll.addView(tv);
                rl_weight.addView(ll);
            }
        });
    }

    private void initBodyFat(ViewHolder holder, int textColor, boolean isText) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getFatLeftImage(true));
        holder.name.setText(R.string.S_fatp);
        holder.value.setText(NumUtils.caclutSaveOnePoint(currentBody.getBody_fat()) + "%");
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    private void initMuscle(ViewHolder holder, int textColor, boolean isText) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getMuscleLeftImage(true));
        holder.name.setText(R.string.S_simple_muscle);
        holder.value.setText(NumUtils.caclutSaveOnePoint(currentBody.getMuscle_race()) + "%");
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    private void initWater(ViewHolder holder, int textColor, boolean isText) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getWaterLeftImage(true));
        holder.name.setText(R.string.S_simple_water);
        holder.value.setText(NumUtils.caclutSaveOnePoint(currentBody.getWater_race()) + "%");
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    /**
     * The visceral fat value is truncated to an integer: 9.8 shows "9".
     */
    private void initInFat(ViewHolder holder, int textColor, boolean isText) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getInfatLeftImage(true));
        holder.name.setText(R.string.S_fatindex);
        holder.value.setText(String.valueOf((int) currentBody.getInfat()));
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    /**
     * Truncates rather than rounds. Values under 1 keep one decimal (0.87 → 8 / 10.0 = "0.8");
     * values of 1 or more keep the whole part only (3.76 → 37 → 37 / 10 = "3").
     */
    private void initMuscleBuilding(ViewHolder holder, int textColor, boolean isText, float value) {
        holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getMusclBossImage(true));
        holder.name.setText(R.string.MuscleBuilding);
        String num = "";
        if (value < 1) {
            value = (int) (value * 10) / 10.0f;
            num = value + "";
        } else {
            int value_int = (int) (value * 10);
            num = value_int / 10 + "";
        }
        holder.value.setText(num);
        if (textColor != 0)
            holder.value.setTextColor(textColor);
        holder.divideLine.setVisibility(isText ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives the loaded record. A null record only ends loading, so onClick keeps ignoring every
     * tap except back. Otherwise it stores the record, builds the share header and offline report,
     * and then picks one branch. Abnormal flag 100 stops there. A positive server id loads the
     * local cache for role, server id and day ("yyyyMMdd") and requests the server. With no server
     * id but a network connection it requests the server. With neither, it shows the offline heart
     * rate.
     */
    @Override
    public void result(BodyIndexEntity body) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("获取完成的数据 body:" + (body == null ? "body 为 null" : body.toString())));
        if (body == null) {
            dissMissLoading();
            return;
        }
        Logger.t(TAG).v("currentBody: " + body);
        this.currentBody = body;
        initShare();
        refreshUIAfterGetBodyIndex();

        if (body.getAbnormalFlag() == 100) {
            dissMissLoading();
        } else if (currentBody.getServerId() > 0) {
            mPresenter.getLocalWeightDetailCacheFile(currentRole.getRole_id(), currentBody.getServerId(), DateFormatUtils
                    .changeTimeStampToFormatTime(currentBody.getTime(), "yyyyMMdd"));
            mPresenter.requestData(currentBody);
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("currentBody.getServerId() > 0"));
        } else if (HttpUtils.isNetworkConnected(this)) {//有网络
            ElneriaLog.i("------网络存在未上传");
            if (mPresenter != null) {
                mPresenter.requestData(currentBody);
            }
        } else {//没有网络
            ElneriaLog.i("------dfadfdbbbb");
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("currentBody.getServerId() <= 0"));
            initHeartRateData(body);
            dissMissLoading();
        }
    }

    /**
     * Stores the timeline entry for the delete and keep buttons and hands the same entry to the
     * presenter.
     */
    @Override
    public void result(TimeLineEntity timeLineEntity) {
        ElneriaLog.i("------result999999    " + timeLineEntity.toString());
        this.timeLineEntity = timeLineEntity;    //timeline数据
        mPresenter.setTimeLineEntity(timeLineEntity);
    }

    /**
     * Applies the record-level UI that needs no server data, then builds the offline rows.
     * Abnormal flags 1 and 2 show the keep/delete bar (not for third-party records) and hide the
     * share button.
     */
    private void refreshUIAfterGetBodyIndex() {
        if (currentBody.getAbnormalFlag() == 1 || currentBody.getAbnormalFlag() == 2) {
            if (!getIntent().getBooleanExtra("isThirdparty", false))
                wave_layout.setVisibility(View.VISIBLE);
            titleRight.setVisibility(View.GONE);
        }

        // Uses the stored BMI, or weight divided by the squared height in metres when it is 0. For
        // 70 kg and 175 cm: 175 / 100 * 175 / 100 = 3.0625, and 70 / 3.0625 ≈ 22.857, shown as
        // 22.9. The left-to-right evaluation still yields height squared over 10000.
        bmiValue.setText(NumUtils.caclutSaveOnePoint((currentBody.getBmi() != 0 ? currentBody.getBmi() : (currentBody.getWeight() / (currentRole.getHeight() / 100f * currentRole.getHeight() / 100f)))) + "");
        TextView bNum = (TextView) findViewById(R.id.boy_old_explain);//孩子 老人
        // The child note takes precedence; a role that is neither child nor old leaves the note at
        // its layout visibility.
        if (currentRole.isChildren()) {
            bNum.setText(R.string.report_13);
            bNum.setVisibility(View.VISIBLE);
        } else if (currentRole.isOld()) {
            bNum.setText(R.string.report_14);
            bNum.setVisibility(View.VISIBLE);
        }

        initNoNetWorkItems();
    }


    /**
     * Screens launched with "fromNewTrend" close with a zoom-out animation; all others use the
     * default transition.
     */
    @Override
    public void finish() {
        if (getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)) {
            overridePendingTransition(0, R.anim.zoom_out);
        }
        super.finish();
    }

    /**
     * Holds the five views of one inflated item_weight_detail row so that the init row helpers can
     * fill icon, name, value, color and divider.
     */
    static final class ViewHolder {
        RelativeLayout layout;
        ImageView leftImage;
        TextView name;
        FontTextView value;
        View divideLine;
    }

}
