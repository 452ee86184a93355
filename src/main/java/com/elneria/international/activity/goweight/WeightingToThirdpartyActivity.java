/*
 * Runs a weighing session for a third-party client. A presenter connects to the scale over
 * Bluetooth or Wi-Fi while WeightingAnimation shows the search, and failure screens list help
 * texts. After a success, the screen lists the indicators named in ThirdPartyModel's scope and
 * returns the body data through AuthWeightUtils. onCreate builds the views, initialises the
 * presenter, starts the animation and then connects. The presenter then calls back into the View
 * methods here: noConnect, weightInterrupt, the showWifi fail methods, weightSuccessAnim and
 * createTip. The current flow lives in the presenter's Wi-Fi flag, while isReTry and entity are
 * fields kept here.
 */
package com.elneria.international.activity.goweight;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.weight.WeightDetailActivity;
import com.elneria.international.adapter.WeighAdapter;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.DynamicDataSource;
import com.elneria.international.datamodel.DynamicFragment.DynamicListData;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DynamicTipsInterface;
import com.elneria.international.datamodel.UploadWeightData;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.international.model.goweight.WeighItemModel;
import com.elneria.international.model.goweight.WeightRepository;
import com.elneria.international.presenter.goweight.WeightingPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.auth.AuthWeightUtils;
import com.elneria.international.utils.goweight.WeighUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.viewmodel.goweight.WeightingContract;
import com.elneria.international.widget.common.FontTextView;

import java.util.ArrayList;

/**
 * 用于第三方用户的测量页面。
 * 
 */
public class WeightingToThirdpartyActivity extends BaseActivity<WeightingContract.View, WeightingContract.Presenter> implements
		WeightingContract.View, View.OnClickListener, WeightingAnimation.onWeightEndAnimListener {

	private DynamicListData listDataModel;
	/**
	 * Static flag that this class only ever sets to false, in onDestroy.
	 */
	public static boolean isOpen = false;
	private WeightingNewWegihtEntity entity;
	private ElneriaApplication app;
	private RoleEntity mainRole;
	private Button measureReportBtn, backBtn;// 跳转到第三方的按钮
	private WeightingAnimation animation;

	// 用于存放搜索页面出现错误的时候显示的错误提示信息
	private View weight_warn_layout;
	// 用于切换Wifi测量流程
	private TextView use_wifi_workflow_text;
	// 表示正在连接
	private TextView tv_lianjie;
	// 测量指标列表的适配器
	private WeighAdapter adapter;
	// 根据配置值显示的ListView控件
	private ListView listview ;
	// 列表为空时显示的视图
	private FontTextView emptyText;
	// 用于显示失败时重新尝试搜索
	private TextView weight_try;
	// 用于存放显示失败时的关闭组件
	private ImageView weight_close,weight_close_ex;
	// 用于存放搜索时候，设备的名称
	private TextView deviceNameText;
	// 测量页面顶部显示的问候文字
	private TextView tv_goodmorning;
	// 测量成功后显示的体重单位
	private FontTextView weightUnitText;

	private TextView weight_warn1, weight_warn2, weight_warn3, weight_warn4, weight_warn5;
	/**
	 * The five warning rows in display order; showFailLayout writes one of the message arrays
	 * below into them.
	 */
	TextView[] tv_fails;

	/**
	 * Each array holds one string resource per warning row. Four-entry arrays leave the fifth row
	 * blank. The bleRetry and wifiRetry sets are recognised by identity in showFailLayout to hide
	 * the retry button.
	 */
	int[] bleFailConnect = {R.string.measure_4, R.string.measure_5, R.string.measure_6, R.string.measure_7, R.string.measure_8};
	int[] bleFailGetData = {R.string.measure_4, R.string.measure_9, R.string.measure_6, R.string.measure_8};
	int[] bleRetry = {R.string.measure_4, R.string.measure_10, R.string.measure_6, R.string.measure_8};
	int[] wifiFailConnect = {R.string.measure_4, R.string.measure_14, R.string.measure_15, R.string.measure_16, R.string.measure_8};
	int[] wifiFailGetData = {R.string.measure_4, R.string.measure_14, R.string.measure_17, R.string.measure_8};
	int[] wifiRetry = {R.string.measure_14, R.string.measure_10, R.string.measure_6, R.string.measure_8};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features are requested before setContentView, as Android requires. Any exception
		// is printed and ignored, so the screen still opens with the default window.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setContentView(R.layout.win_weighting_thirdparty);
		// initViews runs before app is assigned, so it reads the main role through AppUtil rather
		// than the app field.
		initViews();
		app = (ElneriaApplication) this.getApplication();
		listDataModel = new DynamicListData(getCommonApplicationContext());
		listDataModel.setLastItemTime(System.currentTimeMillis());
		mainRole = app.getMainRole();
		// Order matters: the presenter's data is ready before handlerChangeFlowShow asks
		// canSwitch, and the search animation starts just before the connection attempt.
		mPresenter.initData();
		animation = new WeightingAnimation(this, this.getWindow().getDecorView(), this);// 开启动画
		handlerChangeFlowShow();// 判断是否需要显示换流程机制
		animation.goWeight();// 选择设备动画
		mPresenter.startConnect();// 开始连接硬件设备
	}

	private void initViews() {
		this.weight_warn_layout = findViewById(R.id.weight_warn_layout);
		weight_try = (TextView) this.findViewById(R.id.weight_try);
		weight_warn1 = (TextView) this.findViewById(R.id.weight_warn1);
		weight_warn2 = (TextView) this.findViewById(R.id.weight_warn2);
		weight_warn3 = (TextView) this.findViewById(R.id.weight_warn3);
		weight_warn4 = (TextView) this.findViewById(R.id.weight_warn4);
		weight_warn5 = (TextView) this.findViewById(R.id.weight_warn5);
		tv_fails = new TextView[] { weight_warn1, weight_warn2, weight_warn3, weight_warn4, weight_warn5 };
		tv_goodmorning = (TextView) this.findViewById(R.id.tv_goodmorning);
		RoleEntity mainRole = AppUtil.getApp(this).getMainRole();
		if (mainRole != null) {
			String name = mainRole.getName();
			String remarkName = mainRole.getRemark_name();
			// A non-empty remark name wins over the role's name in the greeting. For example, the
			// name "A" with remark "B" shows "B".
			name = TextUtils.isEmpty(remarkName) ? name : remarkName;
			tv_goodmorning.setText(getString(R.string.measure_1, name));
		}
		this.deviceNameText = (TextView) this.findViewById(R.id.device_name);
		this.use_wifi_workflow_text = (TextView) this.findViewById(R.id.use_wifi_workflow_text);
		this.tv_lianjie = (TextView) this.findViewById(R.id.tv_lianjie);
		this.weight_close = (ImageView) this.findViewById(R.id.weight_close);
		this.weight_close_ex = (ImageView) this.findViewById(R.id.weight_close_ex);
		this.weight_close.setOnClickListener(this);
		this.weight_close_ex.setOnClickListener(this);
		this.use_wifi_workflow_text.setOnClickListener(this);
		this.weight_try.setOnClickListener(this);
		
		this.weightUnitText = (FontTextView) this.findViewById(R.id.weight_unit_text);
		this.emptyText = (FontTextView) this.findViewById(R.id.empty_text);
		this.listview = (ListView) this.findViewById(R.id.listview);
		this.backBtn = (Button) this.findViewById(R.id.back_btn);
		this.measureReportBtn = (Button) this.findViewById(R.id.measure_report_btn);
		this.backBtn.setOnClickListener(this);
		this.measureReportBtn.setOnClickListener(this);
		// Labels the back button with the third-party client's name, so the user sees where they
		// will return to.
		AuthWeightUtils.setBackThirdpartyName(getString(R.string.weigh_02), 
				ThirdPartyModel.getInstance().getClientName(), 
				backBtn, getString(R.string.authorize_10));
	}

	@Override
	protected WeightingContract.Presenter createPresenter() {
		// The presenter is marked as third-party and attached to this view before it is handed to
		// the base class.
		WeightingPresenter presenter = new WeightingPresenter(new WeightRepository(this, true,0));
		presenter.isThirdparty(true);
		presenter.attachView(this);
		return presenter;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_thirdparty_img:
		case R.id.weight_close:
		case R.id.weight_close_ex:
			onBackPressed();
			break;
		case R.id.use_wifi_workflow_text:
			// A manual flow switch counts as a first attempt, so the next failure shows the
			// first-failure message set rather than the retry set.
			isReTry = false;
			if (mPresenter.isWifiWorkflow()) {
				UseBleFlow();
			} else {
				UseWifiFlow();
			}
			break;
		case R.id.weight_try:
			// In the Bluetooth flow with Bluetooth off, the retry asks the system to enable it
			// (request code 3) and stops there. In the Wi-Fi flow with no network, it shows a 1000
			// ms error pop instead.
			if(!mPresenter.isWifiWorkflow() && !mPresenter.enableBle()){
				Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); 
				startActivityForResult(enabler, 3); 
				return;
			}
			if (mPresenter.isWifiWorkflow() && !NetWorkUtils.isNetworkConnected(this)) {
				popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error),
						getString(R.string.S_error_networkerrow), 1000);
				return;
			}
			// isReTry is only set once both checks pass. Failures after this show bleRetry, and
			// the presenter can read the flag through isRetry().
			isReTry = true;
			weight_warn_layout.setVisibility(View.GONE);
			mPresenter.startConnect();
			animation.goWeight();
			break;
		case R.id.measure_report_btn:
			if (entity != null && entity.getTimeLineEntity() != null){
				// A body with abnormal flag 3 reopens this screen for a new measurement. Any other
				// body opens the detail screen. Without a timeline entity, the button does
				// nothing.
				if (entity.getNewBody() != null && entity.getNewBody().getAbnormalFlag() == 3) {
					startActivity(new Intent(this, WeightingToThirdpartyActivity.class));
					finish();
				} else {
					goWeightingDetail(entity.getTimeLineEntity());
				}
			}
			break;

		case R.id.back_btn:
			// mainRole is dereferenced here, so app.getMainRole() must have returned a role in
			// onCreate.
			StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(), 201000, 201002, 1, "");
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the detail screen for the timeline entry, passing its id, its local id as "bid", its
	 * role id and the third-party flag. This screen stays open underneath.
	 */
	public void goWeightingDetail (TimeLineEntity timeLineEntitiy) {
		Intent i = new Intent(this, WeightDetailActivity.class);
		i.putExtra("timelineId", timeLineEntitiy.getId());
		i.putExtra("bid", timeLineEntitiy.getLocal_id());
		i.putExtra("current_role_id", timeLineEntitiy.getRole_id());
		i.putExtra("isThirdparty", true);
		startActivity(i);
	}

	/**
	 * 设置页面，具体使用哪种流程
	 */
	private void UseBleFlow() {// 使用蓝牙测量
		// The flag is set first so that later isWifiWorkflow checks see the new mode. The other
		// transport is stopped before this one starts scanning.
		mPresenter.setWifi_workflow(false);
		mPresenter.stopWifi();// 使用蓝牙就关闭wifi扫描
		mPresenter.startBleConnect();// 开始蓝牙扫描
		refreshBleUI();
	}

	boolean isReTry;

	private void UseWifiFlow() {// 使用WIFI测量
		mPresenter.setWifi_workflow(true);
		mPresenter.stopBle();// 使用wifi就关闭蓝牙
		mPresenter.startWifiConnect();// 连接wifi
		mPresenter.createMoreUseWifiFlowTips();// 使用wifi测量的时候应该显示的tips
		refreshWifiUI();
	}

	/**
	 * 更新蓝牙相关的ui信息
	 */
	@Override
	public void refreshBleUI() {
		// Each flow labels the device and connection texts for itself. The switch link shows the
		// Wi-Fi icon here and the Bluetooth icon in refreshWifiUI.
		deviceNameText.setText(getString(R.string.measure_19));
		use_wifi_workflow_text.setText(R.string.measure_20);
		tv_lianjie.setText(R.string.measure_12);
		use_wifi_workflow_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_wifi, 0, 0, 0);
	}

	/**
	 * 更新wifi相关的ui信息
	 */
	@Override
	public void refreshWifiUI() {
		deviceNameText.setText(getString(R.string.measure_21));
		use_wifi_workflow_text.setText(R.string.measure_22);
		tv_lianjie.setText(R.string.measure_2);
		use_wifi_workflow_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_ble, 0, 0, 0);
	}

	private void handlerChangeFlowShow() {
		// When switching is not allowed, both the device name and the switch link are hidden.
		if (mPresenter.canSwitch()) {
			// Only an INVISIBLE switch is brought back. Once cancelGoWeightAnimSet or the else
			// branch sets it GONE, it stays hidden here; showFailLayout shows it again first.
			if (use_wifi_workflow_text.getVisibility() == View.INVISIBLE) {
				use_wifi_workflow_text.setVisibility(View.VISIBLE);
				deviceNameText.setVisibility(View.VISIBLE);
			}
		} else {
			deviceNameText.setVisibility(View.GONE);
			use_wifi_workflow_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// In the Wi-Fi flow, enableNty is called before leaving. The client receives the measured
		// body, or null if no measurement was taken.
		if (mPresenter.isWifiWorkflow()) {
			mPresenter.enableNty();
		}
		AuthWeightUtils.returnThirdpartyWeightInfo(this, entity != null ? entity.getNewBody() : null);
	}

	/*****************************************************************************/
	/**
	 * 展示失败时的返回的信息
	 */
	@Override
	public void noConnect() {
		// Only the Bluetooth flow reacts here; Wi-Fi failures arrive through the showWifi fail
		// methods.
		if (!mPresenter.isWifiWorkflow()) {
			if (isReTry) {
				showFailLayout(bleRetry);
			} else {
				showFailLayout(bleFailConnect);
			}
		}
	}

	/**
	 * 显示错误的提示信息
	 * 
	 * @param index
	 */
	private void showFailLayout(int[] index) {
		// Undoes cancelGoWeightAnimSet by making the switch clickable and visible again.
		// handlerChangeFlowShow then hides it if switching is not allowed.
		use_wifi_workflow_text.setClickable(true);
		use_wifi_workflow_text.setVisibility(View.VISIBLE);
		handlerChangeFlowShow();
		if (mPresenter.isWifiWorkflow()) {
			deviceNameText.setText(getString(R.string.measure_21));
		} else {
			deviceNameText.setText(getString(R.string.measure_19));
		}
		// The fail sound follows a per-user preference keyed by the user id plus "media_setting",
		// which defaults to on.
		if (Boolean.valueOf(SharedPreferenceUtils.getBooleanValue(this, "media_setting", app.getUser_id() + "media_setting", true))) {
			mPresenter.playFailSound();
		}
		if (animation != null) {
			animation.resetSaomaoAnim();
		}
		if( weight_warn_layout != null ){
			weight_warn_layout.setVisibility(View.VISIBLE);
		}
		// Identity comparison with the retry arrays: only those two sets hide the retry button.
		if (index == bleRetry || index == wifiRetry) {
			weight_try.setVisibility(View.GONE);
		}
		// Rows past the array length get an empty string, and only rows 2 and up with text get a
		// "• " prefix. For example, bleFailGetData has four entries, so rows 0 and 1 are plain,
		// rows 2 and 3 are bulleted, and row 4 is blank.
		for (int j = 0; j < tv_fails.length; j++) {
			String str = "";
			if (j < index.length) {
				str = getString(index[j]);
			}
			if (j > 1 && !("").equals(str)) {
				str = "• " + str;
			}
			tv_fails[j].setText(str);
		}
	}

	/**
	 * 通过蓝牙扫描返回显示的提示文字
	 */
	@Override
	public void changeBleText() {
		// Null-checked because the presenter may call this at any time.
		if (tv_lianjie != null) {
			if (mPresenter.isWifiWorkflow()) {
				tv_lianjie.setText(getString(R.string.measure_12));
			} else {
				tv_lianjie.setText(getString(R.string.measure_2));
			}
		}
	}

	/**
	 * 取消一些回到和动画,防止用于出现多次点击的问题
	 */
	@Override
	public void cancelGoWeightAnimSet() {
		// Hides the switch with GONE rather than INVISIBLE, so handlerChangeFlowShow will not
		// bring it back until showFailLayout makes it visible again. The device name is cleared
		// before the scan animation starts.
		use_wifi_workflow_text.setClickable(false);
		use_wifi_workflow_text.setVisibility(View.GONE);
		deviceNameText.setText("");
		animation.startScan();
	}

	@Override
	public void weightInterrupt() {
		// Returns quietly when there is no presenter, and the Bluetooth branch below then needs no
		// guard.
		if (mPresenter == null) {
			return;
		}
		if (!mPresenter.isWifiWorkflow()) {
			if (isReTry) {
				showFailLayout(bleRetry);
			} else {
				showFailLayout(bleFailGetData);
			}
		}
	}

	@Override
	public void weightSuccessAnim(String realNum, int offset, boolean isHold, int type) {
		// Also dereferences mainRole. The unit text comes from the saved weight-unit preference.
		StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), mainRole.getRole_id(), 201000, 201001, 1, "");
		weightUnitText.setText(SharedPreferenceUtils.getWeightUnit(getApplicationContext()));
		isCompeled = true;
		if (mPresenter.isWifiWorkflow()) {
			tv_lianjie.setText(R.string.measure_13);
		} else {
			tv_lianjie.setText(R.string.measure_3);
		}
		// The sound uses the same per-user preference as the fail path.
		animation.weightSuccessForThirdparty(realNum);
		if (Boolean.valueOf(SharedPreferenceUtils.getBooleanValue(this, "media_setting", app.getUser_id() + "media_setting", true))) {
			// 如果打开了声音开关进行播放
			mPresenter.playSuccessSound();
		}
		// 激活匹配
		mPresenter.activateMatch();
		// initAdapter reads entity, which only createTip(WeightingNewWegihtEntity) sets; if entity
		// is still null at this point, the indicator list stays empty. The presenter is stopped
		// through onDestory before the list is built.
		mPresenter.createTip();
		mPresenter.onDestory();
		initAdapter();
	}

	private void initAdapter(){
		Resources mResources = getResources();
		if(entity == null){
			return;
		}
		// The scope is a space-separated list of indicator keys, and an empty scope shows no list.
		// For example, with the scope "w1 w10 dbi x" and isAge18 false, the loop makes rows for
		// "w10" and "x" only.
		String str = ThirdPartyModel.getInstance().getScope();
		if(TextUtils.isEmpty(str)){
			return;
		}
		String[] arr = str.split(" ");
		ArrayList<WeighItemModel> items = new ArrayList<WeighItemModel>();
		BodyIndexEntity data = entity.getNewBody();
		ElneriaLog.i("Wight", data.toString());
		int abnormalFlag = data.getAbnormalFlag();
		// 存储数据不合法的情况
		if ( abnormalFlag == 3 ) {
			listview.setEmptyView(emptyText);
			measureReportBtn.setVisibility(View.VISIBLE);
			measureReportBtn.setText(R.string.measure_11);
			return;
		}
		for (int i = 0; i < arr.length; i++) {
			if ( (TextUtils.equals("w10", arr[i]) && mainRole.isAge18())
					|| TextUtils.equals("w1", arr[i])
				|| TextUtils.equals("dbi", arr[i])) {
				continue;
			}
			WeighItemModel item = new WeighItemModel();
			item.weighItemIcon = WeighUtils.getWeighIcon(getApplicationContext(),arr[i]);
			item.weighItemKey = WeighUtils.getWeighKey(mResources, arr[i]);
			item.weighItemValue = WeighUtils.getWeighValue(getApplicationContext(),mainRole, arr[i], data);
			items.add(item);
		}
		// A fresh adapter is built on each successful measurement and replaces the list's previous
		// one.
		adapter = new WeighAdapter(this, items);
		listview.setAdapter(adapter);
	}

	/*************** wifi workflow 错误码处理 ***************/
	@Override
	public void showWifiRetryFail() {
		// The Wi-Fi failure callbacks map directly to their message sets. The presenter decides
		// which one applies.
		showFailLayout(wifiRetry);
	}

	@Override
	public void showWifiConnectFail() {
		showFailLayout(wifiFailConnect);
	}

	@Override
	public void showWifiGetDataFail() {
		showFailLayout(wifiFailGetData);
	}

	@Override
	public boolean isRetry() {
		return isReTry;
	}

	@Override
	public void createTip(WeightingNewWegihtEntity entity) {
		// Stored first, because the report button, initAdapter, onBackPressed and the upload
		// callback all read this field.
		this.entity = entity;
		// A body that did not come from weighing only loads wave tips and shows the report button.
		// Any other body is uploaded first, then loads tips.
		if (entity.getNewBody() != null && !entity.getNewBody().isFromWeigh()) {
			DynamicDataSource.getInstance().startLoadWaveTips(this.getCommonApplicationContext(), entity.getNewBody(), new DynamicTipsInterface() {

				@Override
				public void WaveTips(WaveEntity model) {
				}
			});
			measureReportBtn.setVisibility(View.VISIBLE);
			return;
		}
		uploadNewWeight(entity.isGetBigTag(), entity.getNewBody(), app.getUser_id(), mainRole.getRole_id());

		DynamicDataSource.getInstance().startLoadWaveTips(this.getCommonApplicationContext(), entity.getNewBody(), new DynamicTipsInterface() {

			@Override
			public void WaveTips(WaveEntity model) {
			}
		});
	}

	private void uploadNewWeight(boolean isGetBigTag, BodyIndexEntity data, long user_id, long role_id) {
		BigTagModel bigTagModel = new BigTagModel();
		bigTagModel.setAbnormalFlag(data.getAbnormalFlag());
		UploadWeightData mUploadWeightData = new UploadWeightData(this.getCommonApplicationContext()) {
			// After the upload answers, the report button is shown unless the stored body carries
			// abnormal flag 3. A parse error leaves the screen unchanged.
			@Override
			protected void BigTagModel(BigTagModel model, long user_id) {
				WeightingNewWegihtEntity entity = WeightingToThirdpartyActivity.this.entity;
				if (entity == null || entity.getNewBody() == null || entity.getNewBody().getAbnormalFlag() != 3) {
					measureReportBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void ParseError(ResponseEntity entity) {
			}
		};
		mUploadWeightData.uploadBodyIndexDataByJava(isGetBigTag, data, user_id, role_id);
	}

	@Override
	protected void onDestroy() {
		// Stops the presenter and the animation. Nulling animation makes showFailLayout skip it if
		// a late callback arrives.
		super.onDestroy();
		if (mPresenter != null) {
			mPresenter.onDestory();
		}
		if (animation != null) {
			animation.onDestory();
			animation = null;
		}
		isOpen = false;
	}

	/**
	 * The heart-rate and BLE-support callbacks have no effect on this screen.
	 */
	@Override
	public void readyMeasureHeartRate(String name) {
	}

	@Override
	public void scanHeartRateTimeOut() {
	}

	@Override
	public void showNotSupportBle() {
	}

	@Override
	public void heartRateField() {
	}

	@Override
	public void heartRateFieldTwo() {
	}

	@Override
	public void startHeartRate() {
	}

	boolean isCompeled;

	/**
	 * The end of the weighing animation triggers nothing here.
	 */
	@Override
	public void onWeightAnimEnd(boolean status, int type) {
	}
}
