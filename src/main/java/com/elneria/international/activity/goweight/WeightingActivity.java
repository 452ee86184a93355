/*
 * Runs the weighing screen: onCreate builds the views and starts the opening circle and scan
 * animations. It then either asks the presenter to connect to the scale or, for a user with no
 * device, offers buy and add-device buttons. The presenter drives the rest through the
 * WeightingContract.View callbacks: cancelGoWeightAnimSet when a scan starts, noConnect,
 * weightInterrupt and the showWifi methods on failure, readyMeasureHeartRate and the heart-rate
 * callbacks for the pulse step, and weightSuccessAnim on success. WeightingAnimation reports back
 * through onWeightAnimEnd, which picks the next screen and closes this one. The fields isReTry and
 * isCompeled carry state between these callbacks: isReTry picks the retry wording for failures,
 * and isCompeled blocks the back key while a result is shown.
 */
package com.elneria.international.activity.goweight;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.activity.dynamic.LocalMatchHandlerActivity;
import com.elneria.international.activity.weight.FirstWeighingAbnormal;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.international.model.dynamic.WeightingSuccessEntity;
import com.elneria.international.model.goweight.WeightRepository;
import com.elneria.international.presenter.goweight.WeightingPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.viewmodel.goweight.WeightingContract;
import com.elneria.international.widget.common.SpreadView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.dialog.DialogForAlgorithmTest;

public class WeightingActivity extends BaseActivity<WeightingContract.View,WeightingContract.Presenter>
		implements WeightingContract.View, View.OnClickListener,
		WeightingAnimation.onWeightEndAnimListener {

	/**
	 * Static flag shared by every instance; onDestroy resets it to false.
	 */
	public static boolean isOpen;

	private WeightingAnimation animation;
	private TextView weight_try;
	private View start_heart_rate_layout;
	private long startTime;
	/**
	 * Read from the launching intent's "jumpType" extra in createPresenter, 0 when absent, and
	 * handed to WeightRepository.
	 */
	private int jumpType;
	private TextView weight_warn1, weight_warn2, weight_warn3, weight_warn4,
			weight_warn5, weight_warn6;
	private View weight_warn_layout;
	private TextView weight_text;
	private TextView skip_heart_rate_txt;
	private ImageView small_heart_img;
	private ImageView big_heart_img;
	private TextView heart_title_text;
	/**
	 * The five failure-text slots filled by showFailLayout; weight_warn6 is not among them because
	 * it acts as the help-center link and is shown or hidden on its own.
	 */
	TextView[] tv_fails;

	private TextView tv_lianjie;

	private boolean heartSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks when weighing began; the retry button resets it.
		startTime = System.currentTimeMillis();
		setContentView(R.layout.win_weighting);
		// app must be set before initViews and initUi, since both read the current user and role
		// from it.
		app = AppUtil.getApp(WeightingActivity.this);
		initViews();
		mPresenter.initData();
		animation = new WeightingAnimation(this, this.getWindow()
				.getDecorView(), this);
		// The circle animation gets the full screen height and a 20 dp length converted by
		// ModUtils.dip2px as translateLength.
		int translateLength = ModUtils.dip2px(this, 20);
		int screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		animation.startCircleAnim(screenHeight, translateLength,
				new WeightingAnimation.onBlueCircleEndAnimListener() {
					@Override
					public void onBlueCircleAnimEnd() {//执行称重的过程中会出现这个动画，在执行该动画结束前是不会真正去称重的，在这个界面看来称重过程是滞后的
						handlerChangeFlowShow();//执行改变蓝牙、wifi/蓝牙的切换显示效果
					}
				});
		animation.goWeight();//开始称重动画

		initUi();

		StatusBarUtil.setTranslucent(WeightingActivity.this,0);

		// Read from the "push_status_off" preferences under the key user id + "data_heart_rate",
		// true when never saved, then copied onto the presenter, which reads it from its own
		// field.
		heartSwitch = SharedPreferenceUtils.getBooleanValue(getApplicationContext(),"push_status_off",app.getUser_id() + "data_heart_rate", true);
		((WeightingPresenter)mPresenter).heartSwitch = heartSwitch;
	}

	private ElneriaApplication app;

	/**
	 * Asks the package manager for the system feature named below; any Throwable from the lookup
	 * is swallowed and the result stays false.
	 */
	public boolean hasNotch(Activity activity) {
		boolean ret = false;
		try {
			PackageManager pm = activity.getPackageManager();
			ret = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
		} catch (Throwable e) {
		}
		return ret;
	}

	private void initUi() {
		// A has_device of zero or less means no scale is bound, so no connection is attempted. The
		// buy button is shown, and the add-device button appears only when the current role is the
		// main role.
		if(app.getCurrentUser().getHas_device()<=0){
			TextView deviceBt = (TextView) this.findViewById(R.id.device_bt);//买设备
			TextView weightingAddDevice = (TextView) this.findViewById(R.id.weighting_add_device);//加设备
			deviceBt.setVisibility(View.VISIBLE);
			deviceBt.setOnClickListener(this);
			if(app.getCurrentRole().getRole_id()==app.getMainRole().getRole_id()){
				weightingAddDevice.setVisibility(View.VISIBLE);
				weightingAddDevice.setOnClickListener(this);
			}
		}
		else{
			mPresenter.startConnect();//发出连接设备的指令
		}
	}

	private void initViews() {
		spreadView = (SpreadView) findViewById(R.id.spreadView);//中间那个白色的圆圈

		weight_warn_layout = findViewById(R.id.weight_warn_layout);
		weight_try = (TextView) findViewById(R.id.weight_try);//重试按钮
		weight_warn1 = (TextView) findViewById(R.id.weight_warn1);
		weight_warn2 = (TextView) findViewById(R.id.weight_warn2);
		weight_warn3 = (TextView) findViewById(R.id.weight_warn3);
		weight_warn4 = (TextView) findViewById(R.id.weight_warn4);
		weight_warn5 = (TextView) findViewById(R.id.weight_warn5);
		weight_warn6 = (TextView) findViewById(R.id.weight_warn6);

		start_heart_rate_layout = findViewById(R.id.start_heart_rate_layout);
		small_heart_img = (ImageView) findViewById(R.id.small_heart_rate_img);
		big_heart_img = (ImageView) findViewById(R.id.big_heart_rate_img);
		weight_text = (TextView) findViewById(R.id.weight_text);
		skip_heart_rate_txt = (TextView) findViewById(R.id.skip_heart_rate_txt);
		heart_title_text = (TextView) findViewById(R.id.heart_title_text);

		// 给TextView的数组赋值
		tv_fails = new TextView[] { weight_warn1, weight_warn2, weight_warn3,
				weight_warn4, weight_warn5 };

		tv_goodmorning = (TextView) findViewById(R.id.tv_goodmorning);

		tv_goodmorning_content = (TextView) findViewById(R.id.tv_goodmorning_content);
		// The greeting uses the role's remark name when it is non-empty, else its plain name; with
		// no current role the greeting texts are left unset.
		RoleEntity entity = AppUtil.getApp(this).getCurrentRole();
		if (entity != null) {
			String displayName = entity.getName();
			String remarkName = entity.getRemark_name();
			if (!TextUtils.isEmpty(remarkName)) {
				displayName = remarkName;
			}
			if (app.getCurrentUser().getHas_device()<=0) {
				tv_goodmorning_content.setText(getString(R.string.noscale_13));
			}else {
				tv_goodmorning.setText(getString(R.string.measure_1_1,
						displayName));
			}

			tv_goodmorning.setText(getString(R.string.measure_1,
					displayName));
		}

		tv_goodmorning.setOnClickListener(this);

		deviceNameText = (TextView) findViewById(R.id.device_name);// 获取失败底部的textview
		use_wifi_workflow_text = (TextView) findViewById(R.id.use_wifi_workflow_text);// 切换为wifi测量textview
		
		tv_lianjie = (TextView) findViewById(R.id.tv_lianjie);
		weight_close = (ImageView) findViewById(R.id.weight_close);
		weight_close_ex = (ImageView) findViewById(R.id.weight_close_ex);
		weight_close.setOnClickListener(this);// 获取失败的第一个关闭按钮
		weight_close_ex.setOnClickListener(this);// 获取失败的第二个关闭按钮
		use_wifi_workflow_text.setOnClickListener(this);
		weight_try.setOnClickListener(this);
		weight_warn6.setOnClickListener(this);	//帮助中心
	}

	@Override
	protected WeightingContract.Presenter createPresenter() {
		// With no intent, jumpType keeps its default 0.
		if(getIntent() !=null){
			jumpType = getIntent().getIntExtra("jumpType", 0);
		}
		WeightingPresenter weightingPresenter = new WeightingPresenter(new WeightRepository(this,false,jumpType));
		weightingPresenter.attachView(this);
		return weightingPresenter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 异常心率
		case R.id.abnormal_heart_rate_i_know_btn:
			// Dismissing the abnormal heart-rate notice marks the step as skipped, zeroes the
			// stored heart rate and passes the body index back to getTimeEntity, the same call the
			// skip link makes.
			RelativeLayout abnormalLayout = (RelativeLayout)findViewById(R.id.abnormal_heart_rate_layout);
			abnormalLayout.setVisibility(View.GONE);
			((WeightingPresenter)mPresenter).isJump = true;
			if(((WeightingPresenter)mPresenter).getBodyIndexEntity() !=null){
				((WeightingPresenter)mPresenter).getBodyIndexEntity().setHeartRate(0);
				((WeightingPresenter)mPresenter).getTimeEntity(((WeightingPresenter)mPresenter).getBodyIndexEntity());
			}
			break;
		case R.id.device_bt:
			if(PhoneUtils.isDe(this)){
				WebViewUtils.jumpGobuyActivity(this);// 德国走另外的购买路径
			}else{
				WebViewUtils.jumpOfficalWebsite(this);// 购买设备
			}
			// 统计
			SuperPropertiesUtils.staticsBuyScale(1);
			StatisticsManager.statistics(AppUtil.getApp(this),
					220000, 220005, 13,
					"");
			break;
		case R.id.weighting_add_device:
			go2ScanDeviceQRCode();
			break;
			// 点击跳过心率测量，直接显示称重界面
		case R.id.skip_heart_rate_txt:
			((WeightingPresenter)mPresenter).isJump = true;
			((WeightingPresenter)mPresenter).getTimeEntity(((WeightingPresenter)mPresenter).getBodyIndexEntity());
			break;
		case R.id.tv_goodmorning:
			// The test dialog opens only when RequestEntity.appver is exactly "100" or isPreOnLine
			// is set; otherwise tapping the greeting does nothing.
			if(RequestEntity.appver.equals("100") || RequestEntity.isPreOnLine){
				new DialogFactory(this);
				DialogForAlgorithmTest df = new DialogForAlgorithmTest(this);
				df.createAddWeightDialog(AppUtil.getApp(this), mPresenter.getHandler());
			}
			break;
		case R.id.use_wifi_workflow_text: {
			// A manual mode switch clears isReTry, so the next failure shows the first-attempt
			// wording instead of the retry wording.
			isReTry = false;
			if (mPresenter.isWifiWorkflow()) {
				UseBleFlow();// 切换成用蓝牙的流程
			} else {
				UseWifiFlow();
			}
		}
			break;
		case R.id.weight_close:
		case R.id.weight_close_ex:
			onBackPressed();
			break;
		case R.id.weight_try://重试按钮
			startTime = System.currentTimeMillis();//点击称重按钮的时间点
			/**
			 * 是蓝牙称重&蓝牙不可用时，提醒用户打开蓝牙建立连接
			 */
			if (!mPresenter.isWifiWorkflow()) {
				// With Bluetooth off, only the system enable prompt appears (request code 3) and
				// the retry stops here; the user must tap retry again afterwards.
				if (!mPresenter.enableBle()) {
					Intent enableBtIntent= new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent,3);
					break;
				}
			}
			/**
			 * 是wifi称重&网络未连接时，提醒用户检查网络连接
			 */
			if(mPresenter.isWifiWorkflow() && !NetWorkUtils.isNetworkConnected(this)) {
				// In Wi-Fi mode without a network, only an error popup appears and the failure
				// panel stays up.
				popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error),
						getString(R.string.S_error_networkerrow),
						1000);
				break;
			}

			// isReTry is set only after both checks pass, so noConnect and weightInterrupt then
			// choose bleRetry over the first-attempt arrays.
			isReTry = true;
			weight_warn_layout.setVisibility(View.GONE);//隐藏掉重试页面
			mPresenter.startConnect();//重新开始连接
			animation.goWeight();
			break;
		case R.id.weight_warn6:
			WebViewUtils.jumpHelpCenterActivity(this);
			break;

		}
	}

	private void go2ScanDeviceQRCode() {
		Intent intent = new Intent(this, ScanQrcodeActNew.class);
		intent.putExtra("from", "Weighting");
		// Uses FirstWeighingAbnormal's request code; onActivityResult here branches on the result
		// code alone.
		startActivityForResult(intent, FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODE);
	}

	public static final int ADDDEVICERESULTCODE=12;

	/**
	 * 切换到wifi称重模式
	 */
	private void UseWifiFlow() {
		// The mode flag is set before stopping one transport and starting the other, so later
		// isWifiWorkflow checks in the failure and text callbacks already see the new mode.
		mPresenter.setWifi_workflow(true);//设置用wifi称重
		mPresenter.stopBle();
		mPresenter.startWifiConnect();
		mPresenter.createMoreUseWifiFlowTips();
		refreshWifiUI();
	}

	/**
	 * 切换到蓝牙称重模式
	 */
	private void UseBleFlow() {
		mPresenter.setWifi_workflow(false);
		mPresenter.stopWifi();
		mPresenter.startBleConnect();
		refreshBleUI();
	}

	/**
	 * 刷新到蓝牙称重的界面
	 */
	public void refreshBleUI() {
		deviceNameText.setText(getString(R.string.measure_19));
		use_wifi_workflow_text.setText(R.string.measure_20);
		tv_lianjie.setText(R.string.measure_12);
		use_wifi_workflow_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_wifi, 0, 0, 0);// 改左边小图标
	}

	/**
	 * 刷新到wifi模式的界面
	 */
	public void refreshWifiUI() {
		deviceNameText.setText(getString(R.string.measure_21));
		use_wifi_workflow_text.setText(R.string.measure_22);
		tv_lianjie.setText(R.string.measure_2);
		use_wifi_workflow_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_blue_ble, 0, 0, 0);// 同上
	}

	/*
	 * 执行蓝牙、wifi切换显示效果
	 * 该方法中，判断是否需要切换显示/隐藏两个状态，显示状态的即为当前正在执行称重方式
	 */
	private void handlerChangeFlowShow() {
		// Only INVISIBLE is promoted to VISIBLE. Once cancelGoWeightAnimSet has set the switch
		// text to GONE, this call leaves it hidden; showFailLayout shows it again first.
		if (mPresenter.canSwitch()) {
			if (use_wifi_workflow_text.getVisibility()==View.INVISIBLE) {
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
		// In Wi-Fi mode enableNty runs on every back press, even when isCompeled then keeps the
		// screen open.
		if(mPresenter.isWifiWorkflow()){
			mPresenter.enableNty();
		}
		// isCompeled is set by weightSuccessAnim, so back is ignored while a result animation
		// plays; onWeightAnimEnd clears it before moving to another screen.
		if(!isCompeled){
			finish();
			overridePendingTransition(R.anim.activity_down, R.anim.dialog_exit);
		}
	}

/************************************************** 以下提示用户失败原因 ***************************************************************************/


	//转圈动画自动结束的超时逻辑
	int[] bleFailConnect = { R.string.measure_4,R.string.measure_5,R.string.measure_6,
			R.string.measure_7,R.string.measure_8 };
	//蓝牙称重失败，重试
	int[] bleFailGetData = { R.string.measure_4, R.string.measure_9, R.string.measure_6, R.string.measure_8 };
	/**
	 * Each array lists string ids for showFailLayout in display order: entries 0 and 1 are shown
	 * plain and later ones get a bullet. bleRetry and wifiRetry are recognised by reference, not
	 * content.
	 */
	int[] bleRetry = { R.string.measure_4, R.string.measure_10, R.string.measure_6, R.string.measure_8 };
	//wifi转圈超时
	int[] wifiFailConnect = { R.string.measure_4, R.string.measure_14, R.string.measure_15, R.string.measure_16, R.string.measure_8 };
	//wifi称重失败
	int[] wifiFailGetData = { R.string.measure_4, R.string.measure_14,R.string.measure_17, R.string.measure_8 };
	//wifi再次称重重试反馈
	int[] wifiRetry = { R.string.measure_14, R.string.measure_10, R.string.measure_6, R.string.measure_8 };

	@Override
	public void noConnect() {
		// Only the Bluetooth flow reacts here; Wi-Fi failures arrive through showWifiConnectFail,
		// showWifiGetDataFail and showWifiRetryFail.
		if(!mPresenter.isWifiWorkflow()){
			if(isReTry){
				showFailLayout(bleRetry);
			}else{
				showFailLayout(bleFailConnect);
			}
		}
	}

	/**
	 * 显示失败信息控件，状态为错误提示
	 * @param fails 错误类型数组
	 */
	private void showFailLayout(int[] fails) {
		// Setting the switch VISIBLE undoes the GONE from cancelGoWeightAnimSet;
		// handlerChangeFlowShow then hides both switch views again when canSwitch is false.
		use_wifi_workflow_text.setClickable(true);//用wifi切换流程Text可点击
		use_wifi_workflow_text.setVisibility(View.VISIBLE);
		handlerChangeFlowShow();
		if(mPresenter.isWifiWorkflow()) {
			deviceNameText.setText(getString(R.string.measure_21));
		}else{
			deviceNameText.setText(getString(R.string.measure_19));
		}
		// The fail sound plays only when the per-user media_setting preference is true, which is
		// its value when never saved.
		if(Boolean.valueOf(SharedPreferenceUtils.getBooleanValue(this, "media_setting", app.getUser_id() + "media_setting", true))){
			mPresenter.playFailSound();
		}
		if(animation!=null)
			animation.resetSaomaoAnim();
		if(weight_warn_layout!=null)
			weight_warn_layout.setVisibility(View.VISIBLE);//显示失败提示layout

		// The retry arrays hide the retry button and show the help-center link, so a second
		// failure offers help instead of another attempt; all other arrays hide the link.
		if(fails == bleRetry||fails == wifiRetry){
			weight_try.setVisibility(View.GONE);
			weight_warn6.setVisibility(View.VISIBLE);
		}else{
			weight_warn6.setVisibility(View.GONE);
		}

		// Fills all five slots and blanks any the array does not cover. For example,
		// bleFailGetData has four ids, so slots 0 and 1 get plain text, slots 2 and 3 get a "• "
		// prefix, and slot 4 is emptied.
		for (int i = 0; i < tv_fails.length; i++) {
			String txt = "";
			if (i < fails.length)
				txt = getString(fails[i]);
			if (i > 1 && !"".equals(txt))//不是第一第二项，左侧前面加个点
				txt = "• " + txt;
			tv_fails[i].setText(txt);
		}

	}


/************************************************** 以上提示用户失败原因 ***************************************************************************/

	@Override
	public void changeBleText() {
		if(tv_lianjie!=null) {
			if(mPresenter.isWifiWorkflow()) {
				tv_lianjie.setText(getString(R.string.measure_12));
			}else{
				tv_lianjie.setText(getString(R.string.measure_2));
			}
		}
	}

	@Override
	public void cancelGoWeightAnimSet() {
		// While the scan runs, the mode switch can neither be tapped nor seen; showFailLayout
		// makes it clickable and visible again.
		use_wifi_workflow_text.setClickable(false);//用来切换称重方式
		use_wifi_workflow_text.setVisibility(View.GONE);// 正在称重中不能切换
		deviceNameText.setText("");
		animation.startScan();
	}

	@Override
	public void weightInterrupt() {
		// Returns quietly once the presenter is gone. Like noConnect, it reacts only in Bluetooth
		// mode, choosing bleRetry after a retry tap and bleFailGetData otherwise.
		if (mPresenter==null)
			return;
		if(!mPresenter.isWifiWorkflow()){
			if(isReTry){
				showFailLayout(bleRetry);
			}else{
				showFailLayout(bleFailGetData);
			}
		}
	}

	@Override
	public void weightSuccessAnim(String weight, int heartRate, boolean abnormal,
			int from) {
		// Set first, so the back key is ignored from the start of the success animation.
		isCompeled = true;
		if(!abnormal) {
			// Abnormal results and results with from 4 or 5 are not broadcast as a weighing
			// success; onWeightAnimEnd sends the from 4 or 5 cases to FirstWeighingAbnormal
			// instead.
			if(from != 4 && from != 5){
				DynamicDataChange.getInstance().notifyDataChange(new WeightingSuccessEntity(1, weight));//订阅者模式通知，称重成功
			}
		}
		if(mPresenter.isWifiWorkflow()){
			tv_lianjie.setText(R.string.measure_13);
		}else{
			tv_lianjie.setText(R.string.measure_3);
		}
		// A positive heart rate uses the two-value animation and hides the heart-rate title; zero
		// or negative takes the weight-only animation.
		if(heartRate>0){
			heart_title_text.setVisibility(View.GONE);// 隐藏标题
			animation.weightSuccess2(weight,heartRate, abnormal, from);
		}else{
			animation.weightSuccess(weight,heartRate, abnormal, from);
		}

		if(Boolean.valueOf(SharedPreferenceUtils.getBooleanValue(this, "media_setting", app.getUser_id() + "media_setting", true))){
			mPresenter.playSuccessSound();
		}
		// activateMatch and dismissHeartRate run on every success, clearing any heart-rate views
		// still on screen.
		mPresenter.activateMatch();
		dismissHeartRate();

	}

	@Override
	public void showWifiRetryFail() {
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
	public void showNotSupportBle() {

	}

	@Override
	public boolean isRetry() {
		return isReTry;
	}

	//称重数据处理完成后回调，有可能是老数据的更新
	@Override
	public void createTip(WeightingNewWegihtEntity entity) {
		// Stores the new body on the application before notifying observers, so listeners reading
		// it from there get the new value.
		AppUtil.getApp(this).setTodyBody(entity.getNewBody());

		DynamicDataChange.getInstance().notifyDataChange(entity);
		// The home-refresh event carries the timeline entry's date converted to a Long; the second
		// event carries the new body for the weight curve.
		EventBusUtils.postEvent(new Event<>("event_home_refresh", Long.valueOf(entity.getTimeLineEntity().getDate())));

		//通知体重曲线刷新数据
		EventBusUtils.postEvent(new Event<>("event_adult_weighing_success", entity.getNewBody()));
	}


	/**
	 * True only after a retry tap passed its Bluetooth and network checks, and cleared by a manual
	 * mode switch; isRetry, noConnect and weightInterrupt read it.
	 */
	boolean isReTry;
	private TextView use_wifi_workflow_text;// 切换1的textview
	private TextView deviceNameText; // 切换成 某某
	private ImageView weight_close,weight_close_ex;// 第一个右上角关闭按钮 第二个关闭按钮
	private long bleTime = 500L;
	private SpreadView spreadView;
	/**
	 * Set on success to block the back key; cleared again when onWeightAnimEnd leaves for the
	 * local-match or first-weighing page.
	 */
	boolean isCompeled;
	private TextView tv_goodmorning,tv_goodmorning_content;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			// The presenter is released before the animation; animation is set to null so later
			// calls such as showFailLayout skip it.
			mPresenter.onDestory();
		}
		if(animation!=null){
			animation.onDestory();
			animation = null;
		}
		isOpen = false;
	}

	@Override
	public void onWeightAnimEnd(boolean hasLocalMatch, int from) {//称重结束回调
		// A local match opens LocalMatchHandlerActivity with the timeline id and match entity,
		// closes this screen without a transition and posts 9 to DynamicDataChange observers.
		if(hasLocalMatch){
			isCompeled = false;
			Intent match = new Intent(this, LocalMatchHandlerActivity.class);
			match.putExtra("timelineId", mPresenter.getO().getId());
			match.putExtra("localMatch", mPresenter.getO().getLocalMatchEntity());
			startActivity(match);
			finish();
			overridePendingTransition(-1, -1);
			DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(9));
		}else{

			// Sources 4 and 5 open FirstWeighingAbnormal with from 68 and wait for its result;
			// this screen stays open until onActivityResult closes or rebuilds it.
			if(from == 4 || from == 5){
				isCompeled = false;
				Intent firstweighing = new Intent(this, FirstWeighingAbnormal.class);
				firstweighing.putExtra("timelineId", mPresenter.getO().getId());
				firstweighing.putExtra("from", 68);
				startActivityForResult(firstweighing,FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODE);//需要返回结果，回来后在onActivityResult中结束本页
				overridePendingTransition(-1, -1);
				DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(9));
			}else{
				// For a plain success, the presenter builds the tip and signals the weight display
				// before this screen closes.
				mPresenter.createTip();
				mPresenter.notifyWeightShow();
				finish();
				overridePendingTransition(-1, -1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code: FIRSTWEIGHINGREQUESTCODE closes this screen after the
		// follow-up page, and FIRSTWEIGHINGREQUESTCODEREFRESH rebuilds the layout to weigh again.
		if(resultCode ==FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODE){//首次称重页返回，结束本页
			finish();
		}else if(resultCode ==FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODEREFRESH){//需要重新称重，重建界面

			// Repeats onCreate's setup on a fresh layout with new views and a new animation, but
			// calls startConnect without initUi's no-device check.
			setContentView(R.layout.win_weighting);
			initViews();
			mPresenter.initData();
			animation = new WeightingAnimation(this, this.getWindow().getDecorView(), this);
			int translateLength = ModUtils.dip2px(this, 20);
			int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
			animation.circleStartTime = 0;
			animation.startCircleAnim(screenHeight, translateLength, new WeightingAnimation.onBlueCircleEndAnimListener() {
				@Override
				public void onBlueCircleAnimEnd() {//执行称重的过程中会出现这个动画，在执行该动画结束前是不会真正去称重的，在这个界面看来称重过程是滞后的
					handlerChangeFlowShow();
				}
			});
			animation.goWeight();
			mPresenter.startConnect();//发出连接设备的指令


		}
	}

	/**
	 * Every view is null-checked before use. Clearing the two animations stops the endless pulses
	 * started by showStartHeartRatePage.
	 */
	private void dismissHeartRate() {
		if(tv_lianjie != null)
			tv_lianjie.setVisibility(View.GONE);
		if(skip_heart_rate_txt != null)
			skip_heart_rate_txt.setVisibility(View.GONE);
		if(start_heart_rate_layout != null)
			start_heart_rate_layout.setVisibility(View.GONE);
		if(small_heart_img != null)
			small_heart_img.clearAnimation();
		if(big_heart_img != null)
			big_heart_img.clearAnimation();
	}

	/**
	 * 心率测量开始的页面
	 */
	private void showStartHeartRatePage() {
		ElneriaLog.i("devuser","showStartHeartRatePage-showStartHeartRatePage-showStartHeartRatePage");
		heart_title_text.setText(R.string.heartrate_6);// 准备好心率测量
		// Hides the scan view and, further down, the weight text, so only the heart-rate prompt
		// and pulsing hearts remain.
		animation.getScanView().setVisibility(View.GONE);
		start_heart_rate_layout.setVisibility(View.VISIBLE);

		// Both hearts scale from 1x to 1.5x around their centres over 1200 ms and then reverse,
		// forever, so one full pulse takes 2400 ms; only clearAnimation stops them.
		ScaleAnimation smallAnim = new ScaleAnimation(1, 1.5f, 1, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);// 小心

		smallAnim.setDuration(1200);// 设置动画持续时间

		smallAnim.setRepeatMode(Animation.REVERSE);

		smallAnim.setRepeatCount(Animation.INFINITE);

		small_heart_img.startAnimation(smallAnim);

		ScaleAnimation bigAnim = new ScaleAnimation(1, 1.5f, 1, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);// 大心

		bigAnim.setDuration(1200);// 设置动画持续时间

		bigAnim.setRepeatMode(Animation.REVERSE);

		bigAnim.setRepeatCount(Animation.INFINITE);
		big_heart_img.startAnimation(bigAnim);

		weight_text.setVisibility(View.GONE);
		animation.dismissWeight();

	}

	/**
	 * 提示心率异常的问题
	 */
	private void showHeartRateFailurePage() {
		// Stops the pulses and shows the failure text, but unlike heartRateFieldTwo it leaves the
		// skip link and the title as they are.
		tv_lianjie.setVisibility(View.GONE);
		start_heart_rate_layout.setVisibility(View.GONE);
		small_heart_img.clearAnimation();
		big_heart_img.clearAnimation();
		TextView heartRateTxt = (TextView)findViewById(R.id.heart_rate_measure_failure_txt);
		heartRateTxt.setVisibility(View.VISIBLE);
	}

	// 体重待显示界面
	private void showWaitHeartRatePage(String weight) {
		String weightShowText = "";
		// The weight string goes through Float.parseFloat, so a non-numeric value throws
		// NumberFormatException; the stored unit preference selects the converted value shown.
		String rateText = SharedPreferenceUtils.getWeightUnit(WeightingActivity.this);
		weightShowText += NumUtils.changeWeightUnitFloat(rateText,
				Float.parseFloat(weight));
		weight_text.setVisibility(View.VISIBLE);// 显示体重
		skip_heart_rate_txt.setVisibility(View.VISIBLE);// 显示跳过
		animation.getWeightShowedTextView(weightShowText).setText(
				weightShowText);
		animation.weightSuccess(weightShowText, -3, false,0);
		if(Boolean.valueOf(SharedPreferenceUtils.getBooleanValue(this, "media_setting", app.getUser_id() + "media_setting", true))){
			mPresenter.playSuccessSound();
		}
		heart_title_text.setVisibility(View.VISIBLE);// 显示标题
		heart_title_text.setText(getString(R.string.heartrate_6));// 准备好心率测量
		// The skip link gets its listener only here, so tapping it does nothing before a weight is
		// ready.
		skip_heart_rate_txt.setOnClickListener(this);// 点击跳过心率测量的监听
		ElneriaLog.i("xinlv","showWaitHeartRatePage-准备心率测量");
	}

	@Override
	public void startHeartRate() {
		showStartHeartRatePage();
	}
	@Override
	public void scanHeartRateTimeOut() {
		// A scan timeout and a measurement failure both end in heartRateFieldTwo.
		heartRateFieldTwo();
	}


	/**
	 * 心率测量失败调用
	 */
	@Override
	public void heartRateField() {
		heartRateFieldTwo();
	}

	@Override
	public void heartRateFieldTwo() {
		// Clears the pulse views, then shows the abnormal notice, whose button is handled in
		// onClick to skip the heart rate and resubmit the data.
		dismissHeartRate();
		heart_title_text.setVisibility(View.GONE);
		RelativeLayout abnormalLayout = (RelativeLayout)findViewById(R.id.abnormal_heart_rate_layout);
		abnormalLayout.setVisibility(View.VISIBLE);
		TextView abnormalBtn = (TextView)findViewById(R.id.abnormal_heart_rate_i_know_btn);
		abnormalBtn.setOnClickListener(this);
	}

	@Override
	public void readyMeasureHeartRate(String weight) {
		showWaitHeartRatePage(weight);
	}
}
