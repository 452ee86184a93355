/*
 * Shows the report for one weighing record and fills it from either a server report or a local
 * offline calculation. onCreate waits 200 ms before inflating the layout, then picks the role and
 * asks the presenter for the timeline entry. After a further 200 ms it starts the body-index
 * lookup, whose result(BodyIndexEntity) stores currentBody and asks the presenter for report data.
 * The presenter answers with refreshView, which parses the JSON into the summary, comparison and
 * report lists, or with requestFail, which builds offline items through ReportDirect. currentBody
 * gates most clicks, timeLineEntity is needed for deletion, and isHasNet records which of the two
 * paths last filled the page.
 */
package com.elneria.international.activity.weight;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.BTextUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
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
import com.elneria.international.activity.weight.adapter.WeightReportAdapter;
import com.elneria.international.activity.weight.view.WeightHengTiao;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.device.DeviceController;
import com.elneria.international.model.device.FirmwareInfo;
import com.elneria.international.model.dynamic.BodyTypeArray;
import com.elneria.international.model.dynamic.MilestoneModel;
import com.elneria.international.model.weight.BodyCompositionAnalysisModel;
import com.elneria.international.model.weight.BodyCompositionSectionGlobal;
import com.elneria.international.model.weight.WeightOnlyModel;
import com.elneria.international.parse.bodyindex.SelectBodyIndexThread;
import com.elneria.international.presenter.weight.WeightOnlyDetailPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.photo.elneriaShareThread;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.weight.WeightDetailView;
import com.elneria.international.widget.common.ExpandableTextView;
import com.elneria.international.widget.common.FolderTextView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own presenter view, as the click listener for every wired view, and as the callback
 * that receives the looked-up body index.
 */
public class WeightOnlyDetailActivity extends BaseActivity<WeightDetailView,WeightOnlyDetailPresenter> implements WeightDetailView,View.OnClickListener,SelectBodyIndexThread.SelectBodyIndexInterface {
	private static final String TAG = "WeightOnlyDetailActivity";

	/**
	 * Chosen once in onCreate from the "current_role_id" extra. Name, sex, age, height and race
	 * used by every calculation below come from this role.
	 */
	private RoleEntity currentRole;

	/**
	 * Compared with the "key" extra after sharing: when the key is either of these values, the
	 * share button is left hidden once the share screen opens.
	 */
	public static final int FROMEWEIGHTDETAIL = 1;
	public static final int FROMEFIRSTWEIGHING = 2;

	private SimpleDraweeView bodyTypeMilestone;
	private TextView bodyWeightUnit;
	private NestedScrollView mScrollLayout;
	private TextView fatChange;
	private TextView weightChange;
	private TextView bodyAgeView;
	private FontTextView grade;
	private LinearLayout bodyScoreLayout;
	private TextView bodyScoreValue;
	private TextView bodyTotalScore;
	private RelativeLayout share_bottom;
	private LinearLayout share_top;
	private TextView tv_share;
	/**
	 * Read from the intent before initView, because initView already hides the fat and score
	 * blocks based on it; refreshView also uses it to choose between the report's score fields and
	 * between its analyze and comment sections.
	 */
	private boolean isOnlyWeightScaleDevice;
	private ElneriaApplication app;
	private LinearLayout bodyAgeExplainLayout;
	private ExpandableTextView critiqueContent;
	private ImageView bodyTypeImg;
	private LinearLayout bodyAgeLayout;
	private TextView bodyTypeExplainView;
	private LinearLayout bodyTypeLayout;
	private TextView bodyTypeAll;
	private ImageView moreAnalyse;
	private TextView bodyTypeValueTop;
	private TextView bodyTypeView;
	private LinearLayout bodyFatLayout;
	private TextView bodyFatValue;
	private TextView bodyWeightValue;
	private LinearLayout gradeBodyTypeLayout;
	private ImageView bodyTypeImgTop;
	private SimpleDraweeView bodyScoreMilestone;
	/**
	 * Holds the report's icon string so the body-type screen can be opened with the same
	 * explanation text that is shown here.
	 */
	private String bodyTypeExplain;
	private FolderTextView bodyAgeExplainView;
	private TextView imgDelete;
    private RelativeLayout layout;
	private ImageView sDoctorImg;
	private RelativeLayout rl_weight;
	private FontTextView middleUp;
	/**
	 * Zero until refreshView runs; zero also means the body-type section stays hidden. It is
	 * passed as-is to the body-type screen.
	 */
	private int bodyType ;
	private CardView sDoctorLayout;
	private FontTextView critiqueTip;
	private View sDoctorTopDivideLine;
	private LinearLayout scoreContent;
	private LinearLayout mainDataLayout;
	private LinearLayout noNetworkItemsLayout;
	private LinearLayout weightGlobalLayout;
	private RelativeLayout baseDataLayout;
	/**
	 * Null until the body lookup delivers a record. Every report path, the share header and the
	 * delete action read from it.
	 */
	private BodyIndexEntity currentBody;
	private RelativeLayout refreshLayout;
	private RecyclerView rv_normal;
	private RecyclerView rv_good;
	private RecyclerView rv_middle;
	private RecyclerView rv_danger;
	private RecyclerView rv_no_network;
	/**
	 * 所有正常报告
	 */
	private WeightReportAdapter normalAdapter;
	/**
	 * 正常
	 */
	private WeightReportAdapter goodAdapter;
	/**
	 * 关注
	 */
	private WeightReportAdapter middleAdapter;
	/**
	 * 注意
	 */
	private WeightReportAdapter badAdapter;
	/**
	 * 无网络诊断
	 */
	private WeightReportAdapter noNetAdapter;
	private RelativeLayout noNetworkDivideLayout;
	private FontTextView tv_danger,tv_good,tv_middle,tv_normal;
	private FontTextView tv_date;
	private FontTextView titleLeft,titleRight;
	/**
	 * Filled from the "bid", "timelineId" and "position" extras, each with -1 when the extra is
	 * absent. bodyIndexId drives the body lookup; the other two drive the presenter's timeline
	 * lookup.
	 */
	private long bodyIndexId;
	private long timelineId;
	private int position;
	/**
	 * Kept as a field so the firmware reply in mhandler can still add this report after
	 * refreshView has returned, when the heart rate fell outside the directly shown range.
	 */
	private WeightOnlyModel.ReportsBean.ReportsItemBean mHeartRateReport;
	/**
	 * 体重报告的状态码
	 */
	private int weightStateCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = AppUtil.getApp(this);
         // The layout is inflated 200 ms after onCreate returns, so until then every view field is
         // null. onResume runs before this, which is only harmless because isHasNet starts false.
         new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setContentView(R.layout.win_weight_only_details);
				ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("进入\"报告详情页\" 延迟2毫秒加载 setContentView"));
				// The extra defaults to -1 when absent; the boxed Long is unboxed when compared
				// with the application role's id below.
				Long current = getIntent().getLongExtra("current_role_id", -1L);
				isOnlyWeightScaleDevice = getIntent().getBooleanExtra("isOnlyWeightScaleDevice", false);
				// Reuses the application's current role object when the ids match; any other id is
				// loaded from the role database.
				currentRole = current == app.getCurrentRole().getRole_id() ? app.getCurrentRole() : OperationDB_Role.selectRoleDB(WeightOnlyDetailActivity.this, current);
				saveLog(current);
				initTitle();
				initView();
				showLoading();
				// The ids are read after showLoading, so the loading dialog is already up when
				// both lookups start; it is closed by result(BodyIndexEntity) on a null body or
				// when no request is sent.
				bodyIndexId = getIntent().getLongExtra("bid", -1L);
				position = getIntent().getIntExtra("position", -1);
				timelineId = getIntent().getLongExtra("timelineId", -1);
				// The lookup object is posted as a Runnable, so its run() executes on this
				// Handler's looper a further 200 ms later. It receives this activity as its
				// callback, and the record arrives through result(BodyIndexEntity).
				new Handler().postDelayed(new SelectBodyIndexThread(2, WeightOnlyDetailActivity.this, bodyIndexId, WeightOnlyDetailActivity.this), 200);
				// Requested before the body lookup runs; the presenter hands the entry back
				// through result(TimeLineEntity), and the delete and keep actions depend on it.
				mPresenter.getTimeLineEntity(position,timelineId,currentRole.getRole_id(),WeightOnlyDetailActivity.this);
			}
		}, 200);
	}

	/**
	 * 保存日志
	 */
	private void saveLog(Long current) {
		// Appends one timestamped line per value to the log file on external storage, recording
		// which role source onCreate chose.
		ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())
				+ ElneriaLog.getMsgFormat("用户 current_role_id" + current));
		ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("current_role_id == app.getCurrentRole().getRole_id() =" + (current == app.getCurrentRole().getRole_id())));
		ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("app.getCurrentRole() = " + app.getCurrentRole().toString()));
		// This line requires the database lookup for the id to return a role: a null result makes
		// requireNonNull throw NullPointerException, and since saveLog runs before initTitle, the
		// rest of setup would not run.
		ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("OperationDB_Role = " + Objects.requireNonNull(OperationDB_Role.selectRoleDB(WeightOnlyDetailActivity.this, current)).toString()));
	}

	private void initShare(){
		share_top = (LinearLayout)findViewById(R.id.share_top);
		share_bottom = (RelativeLayout) findViewById(R.id.share_bottom);
		tv_share = findViewById(R.id.tv_share);
		tv_share.setText(R.string.Scale_report_report_title);
		SimpleDraweeView headImage=(SimpleDraweeView)findViewById(R.id.share_headimg);
		// The head image is taken from the application's current role, while the name and time
		// below come from currentRole and currentBody.
		String current_user_name = app.getCurrentRole().getHead_portrait_url();
		PhotoUtil.initHeadImage(this.getCommonApplicationContext(), headImage, current_user_name, app.getCurrentRole().getSex());
		TextView userName = findViewById(R.id.share_name);
		TextView remind_time_view = findViewById(R.id.share_time);
		// A role with a non-zero remote user id shows its remark name, any other role its own
		// name; either is passed to the helper with the limit 18.
		userName.setText(StringUtil.subStringForName(currentRole.getRemote_user_id()!=0 ? currentRole.getRemark_name() : currentRole.getName(), 18));
		// Must be called only after currentBody is set, which is why result(BodyIndexEntity) calls
		// it right after storing the record.
		remind_time_view.setText(DateFormatUtils.changeTimeStampToFormatTime(currentBody.getTime() , getString(R.string.V_date_5)));
	}

	@Override
	protected WeightOnlyDetailPresenter createPresenter() {
		return new WeightOnlyDetailPresenter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isHasNet becomes true only in refreshView, so the delete icon is shown again on return
		// to this screen only after a server report has been displayed.
		if(isHasNet){
			imgDelete.setVisibility(View.VISIBLE);
		}
	}

	private void initTitle() {
		titleLeft = findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);

		middleUp = findViewById(R.id.title_middle_up);
		middleUp.setText(R.string.Report_body_head_title);

		titleRight = findViewById(R.id.title_right);
		titleRight.setBackgroundResource(R.drawable.icon_share_new);
		titleRight.setOnClickListener(this);
		ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("initTitle()"));
	}

	private void initView() {
		mScrollLayout = (NestedScrollView)findViewById(R.id.sv_weight);
		rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
		tv_danger = (FontTextView) findViewById(R.id.tv_danger);
		tv_good = (FontTextView) findViewById(R.id.tv_good);
		tv_middle = (FontTextView) findViewById(R.id.tv_middle);
		tv_normal = (FontTextView) findViewById(R.id.tv_normal);
		tv_date = (FontTextView) findViewById(R.id.tv_date);
		imgDelete = findViewById(R.id.img_delete);
		sDoctorTopDivideLine = findViewById(R.id.s_doctor_top_divide_line);
		sDoctorLayout = findViewById(R.id.s_doctor_critique);
		sDoctorImg = findViewById(R.id.s_doctor);
		critiqueTip = findViewById(R.id.critique_tip);
		critiqueTip.setOnClickListener(this);
		weightChange = findViewById(R.id.weight_change);
		fatChange = findViewById(R.id.fat_change);
		critiqueContent = findViewById(R.id.critique_content);

		refreshLayout = findViewById(R.id.refresh_layout);
		refreshLayout.setOnClickListener(this);
		baseDataLayout = findViewById(R.id.base_data_layout);
		mainDataLayout = findViewById(R.id.main_data_layout);
		bodyTypeImgTop = findViewById(R.id.body_type_img_top);
		bodyTypeValueTop = findViewById(R.id.top_body_type_value);
		bodyScoreLayout = findViewById(R.id.top_body_score_layout);
		bodyWeightValue = findViewById(R.id.top_body_weight_value);
		bodyWeightUnit = findViewById(R.id.top_body_weight_unit);
		bodyFatValue = findViewById(R.id.top_body_fat_value);
		bodyFatLayout = findViewById(R.id.top_body_fat_layout);
		// Each call loads the same bold font from assets again; the same face is applied to
		// weight, unit, fat, score and total score.
		bodyWeightValue.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.otf"));
		bodyWeightUnit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.otf"));
		bodyFatValue.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.otf"));
		PhoneUtils.isRu();
		bodyScoreValue = findViewById(R.id.top_body_score_value);
		bodyTotalScore = findViewById(R.id.top_body_total_score_value);
		scoreContent = findViewById(R.id.score_content);
		bodyScoreValue.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.otf"));
		bodyTotalScore.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bold.otf"));
		bodyScoreMilestone = findViewById(R.id.top_body_score_milestone);
		gradeBodyTypeLayout = findViewById(R.id.grade_type_layout);
		grade = findViewById(R.id.grade);
		// For this region check the full-grade label shows "/100", matching the integer score that
		// initNoNetWorkItems writes into grade for the same check.
		if (PhoneUtils.isKoSP(this)){
			((FontTextView)findViewById(R.id.full_grade)).setText("/100");
		}
		// INVISIBLE keeps the score block's space in the row while hiding it, whereas the fat
		// block is removed from the layout with GONE.
		if (isOnlyWeightScaleDevice) {
			bodyFatLayout.setVisibility(View.GONE);
			bodyScoreLayout.setVisibility(View.INVISIBLE);
		}
		weightGlobalLayout = findViewById(R.id.weight_global_layout);
		noNetworkDivideLayout = findViewById(R.id.no_network_divide);
		noNetworkItemsLayout = findViewById(R.id.no_network_items);
		// With "isThirdparty" set the delete view is hidden and never gets this activity as its
		// listener.
		if (getIntent().getBooleanExtra("isThirdparty", false)){
			findViewById(R.id.delete).setVisibility(View.GONE);
		}else {
			findViewById(R.id.delete).setVisibility(View.VISIBLE);
			findViewById(R.id.delete).setOnClickListener(this);
		}
		rv_danger = findViewById(R.id.rv_danger);
		rv_middle = findViewById(R.id.rv_middle);
		rv_good = findViewById(R.id.rv_good);
		rv_normal = findViewById(R.id.rv_normal);
		rv_no_network = findViewById(R.id.rv_no_network);
		// Must run after the RecyclerView lookups above, since it assigns adapters to those
		// fields.
		initRecyclerView();
		ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("initView()"));
		//身体成分分析的ui----开始
		bodyTypeLayout = findViewById(R.id.body_type_layout);
		bodyTypeView = findViewById(R.id.body_type_item_value);
		bodyTypeExplainView = findViewById(R.id.body_Type_explain);
		bodyTypeAll = findViewById(R.id.body_Type_all);
		bodyTypeAll.setOnClickListener(this);
		bodyTypeImg = findViewById(R.id.body_type_img);
		bodyTypeMilestone = findViewById(R.id.body_type_item_milestone);
		bodyAgeLayout = findViewById(R.id.body_age_layout);
		bodyAgeView = findViewById(R.id.body_age_item_value);
		bodyAgeExplainView = findViewById(R.id.body_age_explain);
		bodyAgeExplainLayout = findViewById(R.id.body_age_explain_layout);
		moreAnalyse = findViewById(R.id.more_analyse);
		bodyAgeView.setOnClickListener(this);
		moreAnalyse.setOnClickListener(this);
		//-----结束
	}

	/**
	 * Creates five adapters on the same item layout, one per list: attention, normal, focus,
	 * offline items and other indicators; each starts empty until a response or the offline path
	 * fills it.
	 */
	private void initRecyclerView() {
      initRecyclerSet(rv_danger);
	  initRecyclerSet(rv_good);
	  initRecyclerSet(rv_middle);
	  initRecyclerSet(rv_no_network);
	  initRecyclerSet(rv_normal);
	  badAdapter = new WeightReportAdapter(R.layout.item_weight_only_detail);
	  middleAdapter = new WeightReportAdapter(R.layout.item_weight_only_detail);
	  goodAdapter = new WeightReportAdapter(R.layout.item_weight_only_detail);
	  normalAdapter = new WeightReportAdapter(R.layout.item_weight_only_detail);
	  noNetAdapter = new WeightReportAdapter(R.layout.item_weight_only_detail);
	  rv_danger.setAdapter(badAdapter);
	  rv_middle.setAdapter(middleAdapter);
	  rv_good.setAdapter(goodAdapter);
	  rv_no_network.setAdapter(noNetAdapter);
	  rv_normal.setAdapter(normalAdapter);
	}

	private void initRecyclerSet(RecyclerView view) {
		// Vertical scrolling and nested scrolling are switched off so that only the outer
		// NestedScrollView scrolls, and each list lays out all of its rows inside it.
		view.setLayoutManager(new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		view.setNestedScrollingEnabled(false);
		view.setHasFixedSize(true);
		view.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		// A second click on the same view id within 800 ms is dropped before any other check.
		if(clickUtil.isFastDoubleClick(800,v.getId())){
			return;
		}
	// Every click except the back arrow is ignored until result(BodyIndexEntity) has stored a
	// non-null body. If the body lookup returns null, the screen stays unresponsive to other clicks.
	if (currentBody == null && v.getId() != R.id.title_left) {
		return;
	}
		switch (v.getId()) {
		case R.id.go_buy:
			if (PhoneUtils.isDe(getmActivity())) {
				WebViewUtils.jumpGobuyActivity(getmActivity());
			}else{
				WebViewUtils.jumpOfficalWebsite(getmActivity());
			}
			SuperPropertiesUtils.staticsBuyScale(4);
			StatisticsManager.statistics(AppUtil.getApp(getmActivity()), 220000, 220006, 13, "");
			break;
		case R.id.title_left:
			  finish();
			break;
		case R.id.title_right:
			new elneriaShareThread(this, mhandler, getElneriaLoading()).share(weightGlobalLayout, share_top, share_bottom,R.id.img_delete);
			StatisticsManager.statistics(AppUtil.getApp(getmActivity()),30500,30502,13,"");
			break;
		case R.id.delete:
		case R.id.wave_delete:
			// Deletion is sent only once result(TimeLineEntity) has stored the entry; until then a
			// delete click does nothing.
			if (timeLineEntity != null){
				// The second argument is true when the body's abnormal flag is neither 1 nor 2;
				// the server id of the body is passed last.
				mPresenter.deleteWeight(timeLineEntity,currentBody.getAbnormalFlag() != 1 && currentBody.getAbnormalFlag() != 2,1,currentBody.getId_in_server());
			}
			break;
		case R.id.wave_keep:
			mPresenter.keepWaveBodyIndex(timeLineEntity);
			break;
		case R.id.critique_tip:
			popupWindowUtil.showTextTips(getResources().getString(R.string.Report_body_drs_Comparisondesc), 14, R.color.content_dark);
			break;
		case R.id.refresh_layout:
			// Retries the presenter request for the current body, which again ends in refreshView
			// or requestFail.
			mPresenter.requestData(currentBody);
			break;
		case R.id.body_Type_all:
			// Passes the role's age, sex and age group along with the bodyType and explanation
			// saved by refreshView; if no report has arrived these are still 0 and null.
			Intent intent = new Intent(this, BodyTypeActivity.class);
			intent.putExtra("isOld", currentRole.isOld());
			intent.putExtra("age", currentRole.getAge());
			intent.putExtra("sex", currentRole.getSex());
			intent.putExtra("bodyType", bodyType);
			intent.putExtra("bodyContent", bodyTypeExplain);
			intent.putExtra("time", currentBody.getTime());
			intent.putExtra("current_role", currentRole);
			startActivity(intent);
			break;
			case R.id.body_age_item_value:
			case R.id.more_analyse:
				// Each click on the body-age value or the more icon flips the explanation between
				// GONE and VISIBLE.
				if (bodyAgeExplainLayout.getVisibility() == View.GONE){
					bodyAgeExplainLayout.setVisibility(View.VISIBLE);
				}else {
					bodyAgeExplainLayout.setVisibility(View.GONE);
				}
				break;

		default:
			break;

		}
	}
	/**
	 * Created during construction on the main thread, so both the share helper and the device
	 * controller that receive it deliver their messages back on the main thread.
	 */
	private final Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message mg) {
			// A message with what 1 carries the saved image path in obj; it is ignored while no
			// body has been loaded, since the share screen needs the record time.
			if (mg.what==1){
				String path = (String)mg.obj;
				if (currentBody == null){
					return;
				}
				Intent intent = new Intent(WeightOnlyDetailActivity.this, ShareToImageAct.class);
				intent.putExtra("shareType", "weightDetailsActShare");
				intent.putExtra("shareParentType","dynamic");
				intent.putExtra("current_role",currentRole);
				intent.putExtra("path", path);
				intent.putExtra(ShareAcivity.FROM_WHERE, 2);
				intent.putExtra("content", "");
				intent.putExtra("color", 1);
				intent.putExtra(ShareToImageAct.SHARECATEGORY,0);
				intent.putExtra(ShareToImageAct.ISTODAY,DateUtils.isToday(currentBody.getTime()));
				dissMissLoading();//关闭dialog，需要在进入下一个界面之前进行
				startActivity(intent);
				WeightOnlyDetailActivity.this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
				// Restores the title buttons that the share helper may have changed while
				// capturing the screen; the share button is made visible only when the "key" extra
				// matches neither constant.
				titleLeft.setVisibility(View.VISIBLE);
				titleRight.setClickable(true);
				if (getIntent().getIntExtra("key",0)!= FROMEFIRSTWEIGHING  && getIntent().getIntExtra("key",0)!= FROMEWEIGHTDETAIL)
				titleRight.setVisibility(View.VISIBLE);
			}else if (mg.what  == 4132){
				// Sent back by the firmware query started in refreshView for an out-of-range heart
				// rate; obj carries the device's firmware info.
				FirmwareInfo firmwareInfo = (FirmwareInfo) mg.obj;
				if (firmwareInfo.getHeartRate() == 1){
					tv_normal.setVisibility(View.VISIBLE);
					rv_normal.setVisibility(View.VISIBLE);
					// When the firmware reports heart rate support (value 1), the stored report is
					// given the same type 13, anchor flag 6 and percentage as the in-range case,
					// then appended to the other-indicators list and the list redrawn.
					mHeartRateReport.setReportType(13);
					mHeartRateReport.setAncherImageFlag(6);
					mHeartRateReport.setStatePersent(""+getHeartRateScale(mHeartRateReport));
					normalAdapter.getData().add(mHeartRateReport);
					normalAdapter.notifyDataSetChanged();
				}
			}
			super.handleMessage(mg);
		}
	};

	/**
	 * True after a server report is shown and false after the offline items are built; onResume
	 * reads it to decide on the delete icon.
	 */
	private boolean isHasNet = false;

	@Override
	public void requestFail(boolean backDynamic) {
		refreshLayout.setVisibility(View.VISIBLE);
		sDoctorLayout.setVisibility(View.GONE);
		mScrollLayout.setVisibility(View.VISIBLE);
		initNoNetWorkItems();
		// When the presenter asks to return, the screen closes with result code 18 and the
		// "TrendPosition" extra echoed back, -1 if it was absent.
		if(backDynamic){
			Intent intent = new Intent();
			intent.putExtra("TrendPosition", getIntent().getIntExtra("TrendPosition",-1));
			setResult(18, intent);
			this.finish();
		}
	}

	public void initNoNetWorkItems() {
		// Needs currentBody and currentRole, since the score and the three items are all computed
		// locally from them; deletion is disabled on this path.
		isHasNet = false;
		baseDataLayout.setVisibility(View.GONE);
		mainDataLayout.setVisibility(View.GONE);
		sDoctorLayout.setVisibility(View.GONE);
		//初始化页面关注字段：诊断不包含体成分的body数据（体重，基础代谢，bmi，标准体重）
		imgDelete.setVisibility(View.GONE);
		findViewById(R.id.delete).setClickable(false);
		rv_no_network.setVisibility(View.VISIBLE);
		BodyCompositionAnalysisModel analysis = new BodyCompositionAnalysisModel(this, currentRole, currentBody, 1);
		// The weight-scale score comes back as an array; only its first element is used for the
		// grade.
		float[] score = ReportDirect.BodyScoreForWeightScale(currentRole, currentBody, currentRole.getRace());
		// For the region check the grade is the integer score; otherwise the score is divided by
		// 10, and a helper result equal to 10 is written as the literal "10". For example a score
		// of 100 gives 10 and the text "10".
		grade.setTextValue(String.valueOf(PhoneUtils.isKoSP(this) ? (int)score[0] : (NumUtils.caclutSaveOnePoint(score[0] / 10) == 10 ? "10" : NumUtils.caclutSaveOnePoint(score[0]/10))));
		List<WeightOnlyModel.ReportsBean.ReportsItemBean> weightOnlyModel = new ArrayList<>();
		// The offline report array is read by position: 0 to 2 feed the weight item, 4 to 7 the
		// basal metabolism item, and the BMI item uses the body's own value.
		float[] floats = ReportDirect.ReportForWeightScaleNoNetwork(currentRole, currentBody, currentRole.getRace());
		// Runs for i = 1, 2 and 3, producing the weight item (type 4), the basal metabolism item
		// (type 8, with a "low~high" range text from indices 6 and 7) and the BMI item (type 9),
		// in that order.
		for (int i = 1; i < 4; i++) {
			WeightOnlyModel.ReportsBean.ReportsItemBean item = new WeightOnlyModel.ReportsBean.ReportsItemBean();
			switch (i) {
			case 1:
				item.setReportType(4);
				item.setNum(floats[0]);
				item.setIdealValue(String.valueOf(floats[1]));
				item.setControlValue(String.valueOf(floats[2]));
				item.setReportName(getResources().getString(R.string.S_simple_weight));
				break;
			case 2:
				item.setReportType(8);
				item.setNum(floats[4]);
				item.setIdealValue(String.valueOf(floats[5]));
				item.setNum2(floats[5]);
				item.setReportName(getResources().getString(R.string.S_simple_bmr));
				item.setNum_string(floats[6]+"~"+floats[7]);
				break;
			case 3:
				item.setReportType(9);
				item.setNum(currentBody.getBmi());
				item.setReportName(getResources().getString(R.string.S_bmi));
				break;
			}
			weightOnlyModel.add(item);
		}
		// The adapter is told the data is offline before the new list is set, so the rows are
		// bound in offline mode.
		noNetAdapter.setHasNet(false);
		noNetAdapter.setNewData(weightOnlyModel);
	}


	@Override
	public void refreshView(Bundle bundle) {
		// Marks the online path and shows the data, doctor and delete views before parsing; the
		// server JSON string arrives in the bundle under "response".
		isHasNet = true;
		String response = bundle.getString("response");
		ElneriaLog.d("zjy",response);
		mScrollLayout.setVisibility(View.VISIBLE);
		sDoctorLayout.setVisibility(View.VISIBLE);
		baseDataLayout.setVisibility(View.VISIBLE);
		imgDelete.setVisibility(View.VISIBLE);
		findViewById(R.id.delete).setClickable(true);
		// An empty response leaves the views made visible above unfilled, and refreshSuccessView
		// is not called.
		if (!TextUtils.isEmpty(response)) {
			Gson gson = new Gson();
			WeightOnlyModel weightOnlyModel = gson.fromJson(response, WeightOnlyModel.class);
			//1.展示主要数据
			//体重
			bodyWeightValue.setText(""+NumUtils.changeWeightUnitFloat(SharedPreferenceUtils.getWeightUnit(this), currentBody.getWeight()));
			bodyWeightUnit.setText(NumUtils.getWeightUnit(this));
			//体脂
			bodyFatValue.setText(""+NumUtils.caclutSaveOnePoint(currentBody.getBody_fat()));
			//体脂分
			//体脂等级
			String FZScoreStr=isOnlyWeightScaleDevice ? weightOnlyModel.getReports().getScoreReport().getScore()+"" : weightOnlyModel.getReports().getScore()+"";
			String FZGradeStr = FZScoreStr;
			// Outside the two region codes the score is shown out of 10: for example 85 becomes 85
			// / 10f = 8.5, and a helper result of exactly 10 is written as "10". Inside them the
			// raw score is shown out of 100.
			if (!PhoneUtils.isKoCode(this) && !PhoneUtils.isCNCode(this)){
				FZGradeStr = String.valueOf(NumUtils.caclutSaveOnePoint(Integer.valueOf(FZScoreStr) / 10f) == 10 ? "10" : NumUtils.caclutSaveOnePoint(Integer.valueOf(FZScoreStr) / 10f));
			}
			bodyScoreValue.setText(FZGradeStr);
			bodyTotalScore.setText((PhoneUtils.isKoCode(this) || PhoneUtils.isCNCode(this)) ? "/100" : "/10");
			//体脂分里程碑
			if (weightOnlyModel.getLandmark() != null){
				for (WeightOnlyModel.LandmarkBean landmarkBean : weightOnlyModel.getLandmark()) {
					if (landmarkBean.getType() == 1){
						bodyScoreMilestone.setVisibility(View.VISIBLE);
						bodyScoreMilestone.setImageURI(Uri.parse(landmarkBean.getImage()));
						new MilestoneModel(bodyScoreMilestone,getContext(),currentBody.getId()).setWeightDetailMilestNew(GsonUtils.BeanToJson(landmarkBean),landmarkBean.getWord());
						break;
					}
				}
			}
			//2.对比变化前端拼接 1标记 （上升，稳定，下降）2单位（斤，千克）3数值（0.00）
			if (!isOnlyWeightScaleDevice) {
				// The comparison box on the left fills the weight change and the box on the right
				// fills the fat change; a missing box hides that change view.
				if (weightOnlyModel.getAnalyze() != null && weightOnlyModel.getAnalyze().getContrastChangeBody() != null){
					BTextUtils.setDrawableAfterTxt(this,weightOnlyModel.getAnalyze().getContrastChangeBody().getMessage(),R.drawable.icon_weight_report_warm,critiqueTip);
					Drawable drawable = null;
					if (weightOnlyModel.getAnalyze().getContrastChangeBody().getLeftBox() != null){
						// Mark 1 picks the rise icon, mark 2 the decline icon, and any other mark
						// the stable icon; bounds are set from the drawable's minimum size because
						// setCompoundDrawables needs explicit bounds.
						if (weightOnlyModel.getAnalyze().getContrastChangeBody().getLeftBox().getMark() == 1){
							drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_rise,getTheme());
						}else if (weightOnlyModel.getAnalyze().getContrastChangeBody().getLeftBox().getMark() == 2){
							drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_decline,getTheme());
						}else {
							drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_stable,getTheme());
						}
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						weightChange.setCompoundDrawables(drawable, null, null, null);
						weightChange.setText(weightOnlyModel.getAnalyze().getContrastChangeBody().getLeftBox().getValue()+weightOnlyModel.getAnalyze().getContrastChangeBody().getLeftBox().getUnit());
					}else {
						weightChange.setVisibility(View.GONE);
					}

					//延迟执行，等控件布局完成后再取宽度
					if (weightOnlyModel.getAnalyze() != null) {
						critiqueContent.postDelayed(new Runnable() {
							@Override
							public void run() {
								int width = critiqueContent.getWidth();
								// An empty string is passed when the doctor guide is empty or
								// null; the width is read inside the delayed task, after layout.
								critiqueContent.updateForRecyclerView(!TextUtils.isEmpty(weightOnlyModel.getAnalyze().getDoctorGuide())?weightOnlyModel.getAnalyze().getDoctorGuide():"",width);
							}
						}, 300);
						critiqueContent.setVisibility(View.VISIBLE);
					}
					if (weightOnlyModel.getAnalyze().getContrastChangeBody().getRightBox() != null){
						if (weightOnlyModel.getAnalyze().getContrastChangeBody().getRightBox().getMark() == 1){
							drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_rise,getTheme());
						}else if (weightOnlyModel.getAnalyze().getContrastChangeBody().getRightBox().getMark() == 2){
							drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_decline,getTheme());
						}else {
							drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_stable,getTheme());
						}
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						fatChange.setCompoundDrawables(drawable, null, null, null);
						fatChange.setText(weightOnlyModel.getAnalyze().getContrastChangeBody().getRightBox().getValue()+weightOnlyModel.getAnalyze().getContrastChangeBody().getRightBox().getUnit());
					}else {
						fatChange.setVisibility(View.GONE);
					}
				}else{
					weightChange.setVisibility(View.GONE);
					fatChange.setVisibility(View.GONE);
					// Without comparison data the doctor card is hidden only when an analyze
					// section exists and has no doctor guide.
					if (weightOnlyModel.getAnalyze() != null && weightOnlyModel.getAnalyze().getDoctorGuide() == null){
						sDoctorLayout.setVisibility(View.GONE);
					}
				}
			}else {
					// Weight-only scales read the same comparison boxes from the comment section,
					// setting each change view visible when its box is present; without comparison
					// data the whole doctor card is hidden.
					if (weightOnlyModel.getComment() != null && weightOnlyModel.getComment().getContrastChangeBody() != null){
						BTextUtils.setDrawableAfterTxt(this,weightOnlyModel.getComment().getContrastChangeBody().getMessage(),R.drawable.icon_weight_report_warm,critiqueTip);
						Drawable drawable = null;
						if (weightOnlyModel.getComment().getContrastChangeBody().getLeftBox() != null){
							if (weightOnlyModel.getComment().getContrastChangeBody().getLeftBox().getMark() == 1){
								drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_rise,getTheme());
							}else if (weightOnlyModel.getComment().getContrastChangeBody().getLeftBox().getMark() == 2){
								drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_decline,getTheme());
							}else {
								drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_stable,getTheme());
							}
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							weightChange.setVisibility(View.VISIBLE);
							weightChange.setCompoundDrawables(drawable, null, null, null);
							weightChange.setText(weightOnlyModel.getComment().getContrastChangeBody().getLeftBox().getValue()+weightOnlyModel.getComment().getContrastChangeBody().getLeftBox().getUnit());
						}else {
							weightChange.setVisibility(View.GONE);
						}
						if (weightOnlyModel.getComment().getContrastChangeBody().getRightBox() != null){
							if (weightOnlyModel.getComment().getContrastChangeBody().getRightBox().getMark() == 1){
								drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_rise,getTheme());
							}else if (weightOnlyModel.getComment().getContrastChangeBody().getRightBox().getMark() == 2){
								drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_decline,getTheme());
							}else {
								drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.icon_stable,getTheme());
							}
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							fatChange.setVisibility(View.VISIBLE);
							fatChange.setCompoundDrawables(drawable, null, null, null);
							fatChange.setText(weightOnlyModel.getComment().getContrastChangeBody().getRightBox().getValue()+weightOnlyModel.getComment().getContrastChangeBody().getRightBox().getUnit());
						}else {
							fatChange.setVisibility(View.GONE);
						}
					}else {
						sDoctorLayout.setVisibility(View.GONE);
					}
            }
			//3.报告
			//其他指标
			List<WeightOnlyModel.ReportsBean.ReportsItemBean> normalList = new ArrayList<>();
			//全部报告
			List<WeightOnlyModel.ReportsBean.ReportsItemBean> itemBeanList = new ArrayList<>();
			//活力指数
			WeightOnlyModel.ReportsBean.ReportsItemBean bean = new WeightOnlyModel.ReportsBean.ReportsItemBean();
			// The full report list is kept apart from the three graded lists; it is given to the
			// normal-grade adapter below.
			if (weightOnlyModel.getReports().getAllReports() != null && !weightOnlyModel.getReports().getAllReports().isEmpty()){
				itemBeanList.addAll(weightOnlyModel.getReports().getAllReports());
			}
			//肌肉量
			if (weightOnlyModel.getReports().getMuscleMassReport() != null && weightOnlyModel.getReports().getMuscleMassReport().getNum() != 0){
				normalList.add(weightOnlyModel.getReports().getMuscleMassReport());
			}
			//BMI
			if (weightOnlyModel.getReports().getBmiReport() != null){
				normalList.add(weightOnlyModel.getReports().getBmiReport());
			}
			// The vigor report is rebuilt as a type-14 item whose percentage comes from getScale
			// and whose region holds only the end value of each band.
			if (weightOnlyModel.getReports().getVigorReport() != null){
				bean.setReportType(14);
				bean.setReportName(weightOnlyModel.getReports().getVigorReport().getReportName());
				bean.setStatePersent(""+getScale(weightOnlyModel.getReports().getVigorReport().getRegion(),weightOnlyModel.getReports().getVigorReport().getInterval(),weightOnlyModel.getReports().getVigorReport().getScore()));
				bean.setMessages(weightOnlyModel.getReports().getVigorReport().getMessages());
				// Uses the unchanged interval from the response plus 2; the decrement inside
				// getScale works on its own copy of the parameter.
				bean.setAncherImageFlag(weightOnlyModel.getReports().getVigorReport().getInterval()+2);
				bean.setNum(weightOnlyModel.getReports().getVigorReport().getScore());
				List<Double> doubles = new ArrayList<>();
				if (weightOnlyModel.getReports().getVigorReport().getRegion() != null) {
					for (int i = 0; i < weightOnlyModel.getReports().getVigorReport().getRegion().size(); i++) {
						doubles.add(weightOnlyModel.getReports().getVigorReport().getRegion().get(i).getEnd());
					}
				}
				bean.setRegion(doubles);
				normalList.add(bean);
			}
			if (weightOnlyModel.getReports().getHeartRateReport() != null){
				mHeartRateReport = weightOnlyModel.getReports().getHeartRateReport();
				if (mHeartRateReport.getRegion() != null){
					// Heart rates from 40 to 130 inclusive are added directly; for example 72 is
					// added, while 35 or 140 leads to a firmware query whose reply in mhandler
					// decides whether to add it.
					if (weightOnlyModel.getReports().getHeartRateReport().getNum() >= 40 && weightOnlyModel.getReports().getHeartRateReport().getNum() <= 130){
						weightOnlyModel.getReports().getHeartRateReport().setReportType(13);
						weightOnlyModel.getReports().getHeartRateReport().setAncherImageFlag(6);
						weightOnlyModel.getReports().getHeartRateReport().setStatePersent(""+getHeartRateScale(weightOnlyModel.getReports().getHeartRateReport()));
						normalList.add(weightOnlyModel.getReports().getHeartRateReport());
					}else {
						//心率超出范围时，查询设备固件是否支持心率
						new DeviceController(ElneriaApplication.getContext(),mhandler,null).getFirmwareVersion(currentBody.getMac());
					}
				}
			}

			// The other-indicators heading and list are shown only when at least one of muscle
			// mass, BMI, vigor or in-range heart rate was added.
			if (!normalList.isEmpty() ){
				tv_normal.setVisibility(View.VISIBLE);
				rv_normal.setVisibility(View.VISIBLE);
				normalAdapter.setCurrentBody(currentBody);
				normalAdapter.setWeightOnlyModel(weightOnlyModel,isOnlyWeightScaleDevice);
				normalAdapter.setNewData(normalList);
			}
			// The full report list is put into the normal-grade adapter first; if normal-grade
			// reports exist below, setNewData replaces it with those.
			if (!itemBeanList.isEmpty()){
				goodAdapter.setCurrentBody(currentBody);
				goodAdapter.setWeightOnlyModel(weightOnlyModel,isOnlyWeightScaleDevice);
				goodAdapter.setNewData(itemBeanList);
			}
			//3.1 正常的报告
			if (weightOnlyModel.getReports().getGoodReports() != null && !weightOnlyModel.getReports().getGoodReports().isEmpty()){
				tv_good.setVisibility(View.VISIBLE);
				tv_good.setText(getResources().getString(R.string.Report_body_ana_sort_standardSafe) + "(" + weightOnlyModel.getReports().getGoodReports().size() + ")");
				rv_good.setVisibility(View.VISIBLE);
				goodAdapter.setCurrentBody(currentBody);
				goodAdapter.setWeightOnlyModel(weightOnlyModel, isOnlyWeightScaleDevice);
				goodAdapter.setNewData(weightOnlyModel.getReports().getGoodReports());
				if (weightStateCode == 0) {
					// Takes the state code of the first type-4 report; the normal, attention and
					// focus lists are checked in that order and only while the code is still 0. A
					// list without such a report yields the code of a newly built bean.
					weightStateCode = weightOnlyModel.getReports().getGoodReports().stream().filter(r -> r.getReportType() == 4).findFirst().orElse(new WeightOnlyModel.ReportsBean.ReportsItemBean()).getStateCode();
				}
			}

			//3.2 注意的报告
			if (weightOnlyModel.getReports().getBadReports() != null && !weightOnlyModel.getReports().getBadReports().isEmpty()){
				tv_danger.setVisibility(View.VISIBLE);
				tv_danger.setText(getResources().getString(R.string.Report_body_ana_sort_specialAttention) + "(" + weightOnlyModel.getReports().getBadReports().size() + ")");
				rv_danger.setVisibility(View.VISIBLE);
				badAdapter.setCurrentBody(currentBody);
				badAdapter.setWeightOnlyModel(weightOnlyModel,isOnlyWeightScaleDevice);
				badAdapter.setNewData(weightOnlyModel.getReports().getBadReports());
				if (weightStateCode == 0) {
					weightStateCode = weightOnlyModel.getReports().getBadReports().stream().filter(r -> r.getReportType() == 4).findFirst().orElse(new WeightOnlyModel.ReportsBean.ReportsItemBean()).getStateCode();
				}
			}

			//3.3 关注的报告
			if (weightOnlyModel.getReports().getMiddleReports() != null && !weightOnlyModel.getReports().getMiddleReports().isEmpty()){
				tv_middle.setVisibility(View.VISIBLE);
				tv_middle.setText(getResources().getString(R.string.Report_body_ana_sort_payAttention) + "(" + weightOnlyModel.getReports().getMiddleReports().size() + ")");
				rv_middle.setVisibility(View.VISIBLE);
				middleAdapter.setCurrentBody(currentBody);
				middleAdapter.setWeightOnlyModel(weightOnlyModel,isOnlyWeightScaleDevice);
				middleAdapter.setNewData(weightOnlyModel.getReports().getMiddleReports());
				if (weightStateCode == 0) {
					weightStateCode = weightOnlyModel.getReports().getMiddleReports().stream().filter(r -> r.getReportType() == 4).findFirst().orElse(new WeightOnlyModel.ReportsBean.ReportsItemBean()).getStateCode();
				}
			}

			// Weight-only scales draw the top body-type icon and text from weightStateCode; other
			// scales use the report's body type with the role's sex and age.
			if (isOnlyWeightScaleDevice) {
				bodyTypeImgTop.setImageResource(BodyTypeArray.getBodyTypeImgResourceOnlyWeight(weightStateCode));
				bodyTypeValueTop.setText(BodyTypeArray.getBodyTypeStrInnerOnlyWeight(weightStateCode));
			} else {
				bodyTypeImgTop.setImageResource(BodyTypeArray.getBodyTypeImgResource(weightOnlyModel.getReports().getBodyType()));
				bodyTypeValueTop.setText(BodyTypeArray.getBodyTypeStrInner(weightOnlyModel.getReports().getBodyType(), currentRole.getSex(),currentRole.getAge()));
			}
			//4.体型
			bodyType = weightOnlyModel.getReports().getBodyType();
			if(bodyType != 0){
				bodyTypeExplain = weightOnlyModel.getReports().getIconString();
				bodyTypeView.setText(BodyTypeArray.getBodyTypeStrInner(weightOnlyModel.getReports().getBodyType(), currentRole.getSex(),currentRole.getAge()));
				bodyTypeExplainView.setText(weightOnlyModel.getReports().getIconString());
				bodyTypeImg.setImageResource(BodyTypeArray.getBodyTypeImgResource(bodyType));
				bodyTypeLayout.setVisibility(View.VISIBLE);
				tv_normal.setVisibility(View.VISIBLE);
				rv_normal.setVisibility(View.VISIBLE);
				if (weightOnlyModel.getLandmark() != null){
					for (WeightOnlyModel.LandmarkBean landmarkBean : weightOnlyModel.getLandmark()){
						if (landmarkBean.getType() == 0){ //身材类型里程碑
							bodyTypeMilestone.setVisibility(View.VISIBLE);
							bodyTypeMilestone.setImageURI(Uri.parse(landmarkBean.getImage()));
							new MilestoneModel(bodyTypeMilestone,getContext(),currentBody.getId()).setWeightDetailMilestNew(GsonUtils.BeanToJson(landmarkBean),landmarkBean.getWord());
							break;
						}
					}
				}
			}
			//5.身体年龄
			if (weightOnlyModel.getBodyAge() != 0){
				bodyAgeView.setText(weightOnlyModel.getBodyAge()+"");
				bodyAgeLayout.setVisibility(View.VISIBLE);
				tv_normal.setVisibility(View.VISIBLE);
				rv_normal.setVisibility(View.VISIBLE);
			}
			// Hides the grade row, retry area and offline views left from an earlier offline
			// attempt.
			refreshSuccessView();
		}
	}

	/**
	 * 处理活力指数的分数
	 */
	public static float getScale(List<WeightOnlyModel.ReportsBean.VigorReportsItemBean.VigorRegionBean> region,int interval,double score) {
		if (region == null) {
			return 0;
		}
		float offerValue = 20f;
		interval = interval - 1;
		WeightOnlyModel.ReportsBean.VigorReportsItemBean.VigorRegionBean regionBean = region.get(interval);
		// For example, with interval 2 and a band from 20 to 40, a score of 30 gives 100 - (1 * 20
		// + (30 - 20) * 20 / 20) = 70.
		float percent = (float) (100.0 - ((interval * 20) + (score - regionBean.getBegin()) * offerValue/(float)(regionBean.getEnd()-regionBean.getBegin())));
		return percent;
	}

	/**
	 * 处理静息心率的分数
	 */
	private float getHeartRateScale(WeightOnlyModel.ReportsBean.ReportsItemBean bean) {
		// Maps the heart rate linearly onto 20 to 80 between the first and last region values:
		// with a region from 50 to 100 and a rate of 70, (70 - 50) / (100 - 50) * 60 + 20 = 44.
		float offset = (float) (((float)bean.getNum() - bean.getRegion().get(0))/(bean.getRegion().get(bean.getRegion().size()-1) - bean.getRegion().get(0))* 60f + 20f);
		return offset;
	}

	private void refreshSuccessView() {
		gradeBodyTypeLayout.setVisibility(View.GONE);
		// The divider under the doctor card is hidden except for the two region checks named in
		// the condition.
		if(!PhoneUtils.isKoSP(this) && !PhoneUtils.isZYE(this))
		sDoctorTopDivideLine.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		noNetworkDivideLayout.setVisibility(View.GONE);
		noNetworkItemsLayout.setVisibility(View.GONE);
		rv_no_network.setVisibility(View.GONE);
	}

	/**
	 * Holds the views of one indicator row for the four init helpers below, which fill its icon,
	 * name and value.
	 */
	static final class ViewHolder {
		ImageView leftImage;
		RelativeLayout layout;
		FontTextView value;
		TextView name;
		WeightHengTiao weightHengTiao;
	}
	/**
	 * A non-zero stateCode is applied directly as the value's text color; 0 keeps the layout's
	 * color. The basal metabolism is cut to an integer before "Kcal" is added.
	 */
	private void initBMR(ViewHolder holder, int stateCode, boolean height) {
		holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getBmrLeftImage(true));
		holder.name.setText(R.string.S_simple_bmr);
		holder.value.setText((int)currentBody.getBmr()+"Kcal");
		if (stateCode != 0) {
			holder.value.setTextColor(stateCode);
		}
	}
	private void initWeight(ViewHolder holder, int stateCode, boolean height) {
		holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(true, currentRole.getSex(),this));
		holder.name.setText(R.string.S_weight);
		holder.value.setText(NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(this), currentBody.getWeight()));
		if (stateCode != 0) {
			holder.value.setTextColor(stateCode);
		}
	}
	private void initBmi(ViewHolder holder, int stateCode, boolean height) {
			holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getWeightLeftImage(true, currentRole.getSex(),this));
		holder.name.setText(R.string.S_bmi);
		// When the body has no BMI it is computed from weight and height in centimetres: 70 kg at
		// 175 cm gives 70 / (175 / 100 * 175 / 100) = 70 / 3.0625, about 22.86, before the helper
		// formats it.
		holder.value.setText(String.valueOf(NumUtils.caclutSaveOnePoint(currentBody.getBmi() != 0 ? currentBody.getBmi() : (currentBody.getWeight() / (currentRole.getHeight() / 100f * currentRole.getHeight() / 100f)))));
		if (stateCode != 0) {
			holder.value.setTextColor(stateCode);
		}
	}
	private void initIdealWeight(ViewHolder holder, int stateCode, boolean height, float idealWeight) {
		holder.leftImage.setImageResource(BodyCompositionSectionGlobal.getIdealWeightLeftImage(this));
		holder.name.setText(R.string.Second_indicator_01);
		holder.value.setText(NumUtils.changeWeightUnit(SharedPreferenceUtils.getWeightUnit(this), idealWeight));
		if (stateCode != 0) {
			holder.value.setTextColor(stateCode);
		}
	}

	@Override
	public void result(BodyIndexEntity body) {

		ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("获取完成的数据 body:" + (body == null ? "body 为 null" : body.toString())));
		// A null body only closes the loading dialog. currentBody stays null, so clicks other than
		// the back arrow stay ignored.
		if(body == null){
			dissMissLoading();//关闭dialog
		}else{
			Logger.t(TAG).v("currentBody: " + body);
			currentBody = body;
			initShare();
			refreshUIAfterGetBodyIndex();

			// A record with a server id first loads the locally cached report for the role, id and
			// "yyyyMMdd" day, then requests fresh data. A record without one is requested only
			// when a network is connected; otherwise the retry area is shown and loading is
			// closed.
			if (currentBody.getServerId() > 0) {//已上传到服务器的数据
				mPresenter.getLocalWeightDetailCacheFile(currentRole.getRole_id(),((currentBody.getServerId())),(DateFormatUtils.changeTimeStampToFormatTime(currentBody.getTime() , "yyyyMMdd")));
				mPresenter.requestData(currentBody);
				ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("currentBody.getServerId() > 0"));
			}else if (HttpUtils.isNetworkConnected(this)) {
				  ElneriaLog.i("------网络存在未上传");
				  if (mPresenter != null){
					  mPresenter.requestData(currentBody);
				  }
			}else{
				refreshLayout.setVisibility(View.VISIBLE);
				ElneriaLog.i("------dfadfdbbbb");
				ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("currentBody.getServerId() <= 0"));
				dissMissLoading();
			}
		}
	}

	private TimeLineEntity timeLineEntity;
	@Override
	public void result(TimeLineEntity timeLineEntity) {
		ElneriaLog.i("------result999999    "+timeLineEntity.toString());
            this.timeLineEntity = timeLineEntity;
            mPresenter.setTimeLineEntity(timeLineEntity);
	}

	private void refreshUIAfterGetBodyIndex() {
		// The date text joins the date pattern resource and the time pattern resource with a
		// space.
		tv_date.setText(DateFormatUtils.changeTimeStampToFormatTime(currentBody.getTime(), getResources().getString(R.string.V_date) + " " + this.getString(R.string.dyn_item_time)));
		TextView explainView = findViewById(R.id.boy_old_explain);
		LinearLayout olderExplain = findViewById(R.id.boy_old_explain_layout);
		// A child role gets the young-age note and takes precedence over the old-age check; for
		// any other role the note stays as the layout defines it.
		if (currentRole.isChildren()){
			explainView.setText(R.string.Report_body_young_desc);
			olderExplain.setVisibility(View.VISIBLE);
		}else if (currentRole.isOld()) {
			explainView.setText(R.string.Report_body_old_desc);
			olderExplain.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void keepBodyIndexSuccess() {

	}

	@Override
	public void finish() {
		if(getIntent() != null && getIntent().getBooleanExtra("fromNewTrend", false)){
			overridePendingTransition(0, R.anim.zoom_out);
		}
		super.finish();
	}
}
