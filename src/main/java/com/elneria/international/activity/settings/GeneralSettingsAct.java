/*
 * Drives the general settings screen: it binds rows for notifications, account, password lock,
 * language, country, weight and height units, blood-pressure averages, heart-rate switch and
 * sound, and opens the matching screen on each tap. On create it reads a cached heart-rate flag
 * from shared preferences, then fetches the user's device list and asks a DeviceController for
 * device firmware; the replies reach MyHandler, which may reveal the heart-rate row and store that
 * flag. Unit changes are posted to the server and, only on success, update and save the current
 * user, clear unit caches and broadcast the change. Logout goes through SettingsPresenter, which
 * reports back through loginOutSuccess.
 */
package com.elneria.international.activity.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.device.CountryListAct;
import com.elneria.international.activity.lock.LockActivity;
import com.elneria.international.activity.login.ChangeLanguageActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.DeviceController;
import com.elneria.international.model.device.DeviceInfo;
import com.elneria.international.model.device.DeviceTips;
import com.elneria.international.model.device.FirmwareInfo;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.language.changer.service.service.ILanguageChangerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

/**
 * Acts both as the screen and as the SettingsView the presenter reports to; of the SettingsView
 * callbacks overridden here, only loginOutSuccess has a body.
 */
public class GeneralSettingsAct extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView, View.OnClickListener{

	/**
	 * 标题
	 */
	private FontTextView titleLeft, titleMiddleUp;
	/**是否有触摸**/
	private boolean isFinger;
	private ElneriaApplication app;
	private UserEntity entity;
	private DialogFactory dialogFactory;
	/**
	 * Request code for LockActivity; its return triggers refreshPsd whatever the resultCode is.
	 */
	public static final int SETTINGPASSWORD = 3002;
	/**
	 * 推送设置
	 */
	private RelativeLayout notifyLayout, account_layout, languageLayout, logoutLayout, pwd_layout;
	private TextView blood_value;//血压值
	private RelativeLayout unit_weight ,unit_height;//体重单位
	private RelativeLayout country_layout;//国家
	private FontTextView pwd_text, languaeText, tv_weight, tv_height;
	private TextView country_text;
	/**
	 * Suffix added to the user id to form the key, in the push_status_off store, that records a
	 * heart-rate device for that user.
	 */
	public static final String DATA_HEART_RATE_DEVICE = "data_heart_rate_device";
	private RelativeLayout rl_sound_set;//声音设置
	/**
	 * Filled by GeneralSettingsAct$$ARouter$$Autowired.inject and stays null until that runs; used
	 * to relabel the country when CountryListAct returns.
	 */
	public ILanguageChangerService languageChangerService;

	//平均值设置项
	RelativeLayout average_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_general_settings);
		// app and entity are read first because initData needs the user id and initView reads
		// units and the country code from entity.
		app = (ElneriaApplication) getContext();
		entity = ((ElneriaApplication) getApplication()).getCurrentUser();
		isFinger = isFinger();
		// initData runs before initView so hasHeartRateDb is known when the heart-rate row's
		// visibility is set; initEvent comes last because it uses the views that initView finds.
		initData();
		initView();
		initEvent();
	}

	private void initData() {
		// The handler must exist before getDeviceList, since each DeviceController built there is
		// given this handler for its replies.
		handler = new MyHandler(this);
		// Cached result from an earlier visit, false by default; when true, the heart-rate row
		// shows at once without waiting for the firmware replies.
		hasHeartRateDb = SharedPreferenceUtils.getBooleanValue(getApplicationContext(), "push_status_off", app.getUser_id() + DATA_HEART_RATE_DEVICE, false);
		getDeviceList(app.getUser_id());
	}

	/**
	 * Set by MyHandler when a firmware reply reports heart rate; once true, getDeviceList requests
	 * no more firmware.
	 */
	private boolean hasHeartRate = false;
	private boolean hasHeartRateDb = false;
	private MyHandler handler;

	/**
	 * Fetches the user's devices; each parsed entry is collected and, while hasHeartRate is false,
	 * its firmware is requested. A JSONException is printed, and the entries parsed before it are
	 * still kept.
	 */
	private void getDeviceList(long userId) {
		RequestEntity requestEntity = new RequestEntity("device/getUserDeviceList");
		requestEntity.addParam("userId", userId);
		OkHttpUtilsElneria.OkGet(this, requestEntity, new ElneriaCallBack() {
			@Override
			public void onResponseSuccess(ResponseEntity entity, int i) {
				List<DeviceInfo> deviceInfos = new ArrayList<>();
				JsonParser parser = new JsonParser();
				try {
					JsonArray jsonArray = parser.parse(entity.getResp().getJSONArray("deviceList").toString()).getAsJsonArray();
					Gson gson = new Gson();
					for (int j = 0; j < jsonArray.size(); j++) {
						DeviceInfo deviceInfo = gson.fromJson(jsonArray.get(j), DeviceInfo.class);
						deviceInfos.add(deviceInfo);
						// Turns true at the last entry, before that entry's firmware request is
						// sent, so MyHandler may then close the loading dialog on a non-heart-rate
						// reply; with 3 devices it is set at j = 2.
						if (j==jsonArray.size()-1){
							getFirmwareInfoFinish = true;
						}
						if (!hasHeartRate) {
							getFirmwareInfo(deviceInfo.getMac());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The shared list is replaced only when at least one device was parsed; an empty
				// or failed reply leaves the previous contents.
				if (!deviceInfos.isEmpty()) {
					GeneralSettingsAct.this.deviceInfos.clear();
					GeneralSettingsAct.this.deviceInfos.addAll(deviceInfos);
				}
			}

			@Override
			public void onErrorMessage(Call call, ResponseEntity entity, int i) {
				// Only the loading dialog is closed; the device list and heart-rate state stay as
				// they were.
				dissMissDialogLoading();
			}

			@Override
			public void onBeforem(Request request, int i) {

			}

			@Override
			public void onAfterm(int i) {

			}
		});

	}

	/**
	 * Each call builds a new DeviceController tied to the shared handler and loading dialog;
	 * MyHandler handles what comes back.
	 */
	private void getFirmwareInfo(String mac) {
		DeviceController deviceController = new DeviceController(ElneriaApplication.getContext(), handler, loadingDialog);
		deviceController.getFirmwareVersion(mac);
	}

	@Override
	protected SettingsPresenter createPresenter() {
		return new SettingsPresenter(this);
	}

	private void initView() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		notifyLayout = (RelativeLayout) findViewById(R.id.notify_layout);
		pwd_layout = (RelativeLayout) findViewById(R.id.pwd_layout);
		languaeText = (FontTextView) findViewById(R.id.languae_text);
		pwd_text = (FontTextView) findViewById(R.id.pwd_text);
		account_layout = (RelativeLayout) findViewById(R.id.account_layout);
		blood_value = (TextView) findViewById(R.id.average_text);
		rl_sound_set = (RelativeLayout) findViewById(R.id.rl_sound_set);
		// When PhoneUtils.isContainsLanguage is true, the label is taken from R.array.language at
		// the stored language's position; otherwise index 0 is shown.
		if (PhoneUtils.isContainsLanguage()) {
			int position = PhoneUtils.getLanguagePosition(SharedPreferenceUtils.getCurrentLanguage(this));
			languaeText.setText(getResources().getStringArray(R.array.language)[position]);
		}else{
			languaeText.setText(getResources().getStringArray(R.array.language)[0]);
		}
		unit_weight = (RelativeLayout) findViewById(R.id.unit_weight);
		unit_height = (RelativeLayout) findViewById(R.id.unit_height);
		tv_weight = (FontTextView) findViewById(R.id.tv_weight);
		tv_height = (FontTextView) findViewById(R.id.tv_height);
		languageLayout = (RelativeLayout) findViewById(R.id.language_layout);
		logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
		country_layout = (RelativeLayout) findViewById(R.id.country_layout);
		country_text=(TextView) findViewById(R.id.country_text);
		// The country code is used as a string resource name; getResource gives 0 when no string
		// of that name exists.
		country_text.setText(getString(getResource(entity.getCountryCode(this))));
		country_layout = (RelativeLayout) findViewById(R.id.country_layout);
		country_layout.setOnClickListener(this);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.me_5));
		average_layout = (RelativeLayout) findViewById(R.id.average_layout);
		// The average row is hidden only when the user has no BPG flag and there is no stored
		// blood-pressure record for the current role; either one shows it.
		BloodPressure bloodPressure = OperationDB_BloodPressure.selectFirstBloodPressure(this,app.getRole_id(), System.currentTimeMillis());
		if (!app.getCurrentUser().isHasBpg()&&bloodPressure==null){
			average_layout.setVisibility(View.GONE);
		}else{
			average_layout.setVisibility(View.VISIBLE);
		}
		titleMiddleUp.setTextSize(16);
		titleMiddleUp.setTextColor(Color.parseColor("#020820"));
		rl_heart_rate_measurement = (RelativeLayout) findViewById(R.id.rl_heart_rate_measurement);
		// Only the cached flag is checked here; if it is false the row keeps its layout visibility
		// until MyHandler reveals it.
		if (hasHeartRateDb) {
			rl_heart_rate_measurement.setVisibility(View.VISIBLE);
			rl_heart_rate_measurement.setOnClickListener(this);
		}
		showNotifyLayout();
		refreshPsd();
	}
	/**
	 * Looks up a string resource id by name in this package; Resources.getIdentifier returns 0
	 * when none matches.
	 */
	public int getResource(String country){
		Context ctx = getBaseContext();
		//获取string资源id
		int id= getResources().getIdentifier(country, "string", ctx.getPackageName());
		return id;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Units are refreshed on every resume, so labels stay current after returning from other
		// screens.
		initUnit();
	}

    private void initUnit() {
    	// A negative weight unit shows a fixed label instead of indexing R.array.weight; the
    	// height unit has no such case and indexes R.array.height directly.
    	if(entity.getWeightUnit()<0){
    		tv_weight.setText(getResources().getString(R.string.ethnicity_profile_type_05));
    	}else{
    		tv_weight.setText(getResources().getStringArray(R.array.weight)[entity.getWeightUnit()]);
    	}
    	tv_height.setText(getResources().getStringArray(R.array.height)[entity.getHeightUnit()]);
    }

	/**
	 * Picks the password row label from fingerprint support, lock type and whether the lock is on.
	 * With fingerprint support and psdType 0, an open lock shows password_05 and a closed one
	 * password_03, while any other psdType shows password_06; without fingerprint support it is
	 * password_02 or password_03.
	 */
	private void refreshPsd() {
		boolean result = SharedPreferenceUtils.isOpenPsd(this);
		int psdType = SharedPreferenceUtils.getPsdType(this);
		if (isFinger) {
			if (psdType == 0) {
				if (result) {
					pwd_text.setText(getString(R.string.password_05));
				} else {
					pwd_text.setText(getString(R.string.password_03));
				}
			} else {
				pwd_text.setText(getString(R.string.password_06));
			}
		} else {
			if (result) {
				pwd_text.setText(R.string.password_02);
			} else {
				pwd_text.setText(R.string.password_03);
			}
		}
		// The fingerprint capability is written back each time, so the stored value matches what
		// this screen used.
		SharedPreferenceUtils.setFinger(GeneralSettingsAct.this, isFinger);

	}

	public boolean isFinger() {
		return ModUtils.isFinger(this);
	}

	private void initEvent() {
		titleLeft.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);
		languageLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		pwd_layout.setOnClickListener(this);
		account_layout.setOnClickListener(this);
		average_layout.setOnClickListener(this);
        rl_sound_set.setOnClickListener(this);
		unit_weight.setOnClickListener(this);
		unit_height.setOnClickListener(this);
	}

	/**
	 * Acts only when the current role is the main role; for other roles the row keeps its layout
	 * visibility. It shows the row when isSaveLatin_macByAttendModel with 3 and 4 returns 1, else
	 * only when the user's email is non-empty.
	 */
	private void showNotifyLayout() {
		if (app.getMainRole().getRole_id() == app.getRole_id()) {
			if (OperationDB_Latin_record.isSaveLatin_macByAttendModel(getApplicationContext(),
					app.getUser_id(), 3, 4) == 1) {
				if (notifyLayout != null) {
					notifyLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (app.getCurrentUser().getEmail().equals("")) {
					if (notifyLayout != null) {
						notifyLayout.setVisibility(View.GONE);
					}
				} else {
					if (notifyLayout != null) {
						notifyLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 is the language picker; the label changes only on RESULT_OK, using the
		// returned position, which defaults to 0.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				int position = data.getIntExtra("position", 0);
				String language = getResources().getStringArray(R.array.language)[position];
				languaeText.setText(language);
			}
		} else if (requestCode == SETTINGPASSWORD) {
			refreshPsd();
		}else if(requestCode == 31){
			country_text.setText(languageChangerService.getLanguageValue(this, entity.getCountryCode(this)));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private RelativeLayout rl_heart_rate_measurement;

	private void initBloodView() {
	}

	@Override
	public void onClick(View v) {
		// When clickUtil reports a fast double click on this view id within 800 ms, the tap is
		// dropped.
		if (clickUtil.isFastDoubleClick(800L, v.getId())) {
			return;
		}
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.notify_layout:
				Intent intent = new Intent(GeneralSettingsAct.this, NotifyCenterAct.class);
				startActivity(intent);
				break;
			case R.id.account_layout:  //账户与安全
				Intent intent_acc = new Intent(GeneralSettingsAct.this, AccountSecurityAct.class);
				startActivity(intent_acc);
				break;
			case R.id.logout_layout:   //退出登录
				handlerLoginOut();
				break;
			case R.id.pwd_layout:   //设置密码
				Intent LockSettintIntent = new Intent(GeneralSettingsAct.this, LockActivity.class);
				// The stored lock type and the fingerprint flag are passed to LockActivity, and
				// its return comes back under SETTINGPASSWORD.
				int psdType = SharedPreferenceUtils.getPsdType(this);
				LockSettintIntent.putExtra("isFinger", isFinger);
				LockSettintIntent.putExtra("psdType", psdType);
				startActivityForResult(LockSettintIntent, SETTINGPASSWORD);
				break;
			case R.id.unit_weight:
				// The picker is preselected with the current weight unit; index 0 is kg and 1 is
				// lb, and the chosen index is sent to the server as is.
				popupWindowUtil.setUnit(new PopupWindowUtil.SelectUnit() {
					@Override
					public void selectUnit(int position) {
						updateWeightUnit(position);
					}
				},getResources().getString(R.string.me_88),new String[]{getResources().getString(R.string.unit_kg),getResources().getString(R.string.weightunit_weightunit_weightunit_lb)},entity.getWeightUnit());
				break;
			case R.id.unit_height:
				// Same picker for height, preselected with the current height unit; index 0 is cm
				// and 1 is ft.
				popupWindowUtil.setUnit(new PopupWindowUtil.SelectUnit() {
					@Override
					public void selectUnit(int position) {
						updateHeightUnit(position);
					}
				},getResources().getString(R.string.me_89),new String[]{getResources().getString(R.string.unit_cm),getResources().getString(R.string.unit_ft_a)},entity.getHeightUnit());
				break;
			case R.id.language_layout:  //多语言切换
				Intent ChangeLanguageintent = new Intent(GeneralSettingsAct.this, ChangeLanguageActivity.class);
				// The current language position and type 2 are passed; the result arrives under
				// request code 0.
				int position = PhoneUtils.getLanguagePosition(SharedPreferenceUtils.getCurrentLanguage(this));
				ChangeLanguageintent.putExtra("position", position);
				ChangeLanguageintent.putExtra("type", 2);
				startActivityForResult(ChangeLanguageintent, 0);
				break;
			case R.id.average_layout:   //设置血压平均值
				Intent averValueSettintIntent = new Intent(GeneralSettingsAct.this, AverageValueSettingAct.class);
				startActivity(averValueSettintIntent);
				break;
			case R.id.country_layout:  //国家选择
				Intent CountryListintent = new Intent(GeneralSettingsAct.this, CountryListAct.class);
				Bundle bundle=new Bundle();
				// The current role and from = 2 are bundled; the result comes back under request
				// code 31.
				bundle.putSerializable("cacheRole", app.getCurrentRole());
				bundle.putInt("from", 2);
				CountryListintent.putExtras(bundle);
				startActivityForResult(CountryListintent, 31);
				break;
			case R.id.rl_heart_rate_measurement:
				startActivity(new Intent(this, HeartRateSwitchActivity.class));
				break;
            case R.id.rl_sound_set:
                startActivity(new Intent(this, WeightSoundSetActity.class));
                break;
		}
	}

	/**
	 * Logout is offered only when the current role is the main role; for any other role the tap
	 * does nothing.
	 */
	private void handlerLoginOut() {
		if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
			//主账号退出
			handlerLoginOutDialog();
		}
	}

	/**
	 * 主账号登出提示
	 */
	private void handlerLoginOutDialog() {
		// The dialog and its listeners are built once and reused on later taps.
		if (dialogFactory == null) {
			dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
			dialogFactory.createBottomDialog(R.layout.dialog_bottom_no_title, getString(R.string.me_73), getString(R.string.S_action_cancel), Color.parseColor("#FFFB8367"), Color.parseColor("#FFFB8367"));
			dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// With app and both roles present, the presenter logs out; otherwise, with a
					// current role, it only clears the config file for an account taken from the
					// phone number if non-empty, else from the email if non-empty.
					if (app != null && app.getCurrentRole() != null && app.getMainRole() != null) {
						mPresenter.loginOut();
					} else {
						if (app != null && app.getCurrentRole() != null) {
							String account = "";
							String phone = app.getCurrentUser().getPhone_no();
							if (!phone.equals("")) {
								account = app.getCurrentUser().getPhone_no();
							} else if (!app.getCurrentUser().getEmail().equals("")) {
								account = app.getCurrentUser().getEmail();
							}
							mPresenter.clearConfigFile(account);
						}
					}
				}
			});
		}
		dialogFactory.show();
	}

    /**
     * Filled by getDeviceList and read by showTips; its first entry gives the device default unit
     * used in the comparison.
     */
    List<DeviceInfo> deviceInfos = new ArrayList<>();

    /**
     * Builds the tip shown after a weight unit change from DeviceTips: tips1 when isAll, tips2 or
     * tips3 when isAllNot and isSimpleUnit, tips4 otherwise. Example: user unit 1 with single-unit
     * devices defaulting to 0 gives tips2 naming both units; if both are 0 it gives tips3.
     */
    private void showTips() {
		// No tip is shown while no devices are known, including before the device list reply
		// arrives.
		if (deviceInfos == null || deviceInfos.isEmpty()){
			return;
		}
        String currentUnit = getResources().getStringArray(R.array.weight)[entity.getWeightUnit()];
        String deviceUnit = getResources().getStringArray(R.array.weight)[deviceInfos.get(0).getDefaultWeightUnit()];
        DeviceTips deviceTips = new DeviceTips(deviceInfos);
		String desc = "";
		if (deviceTips.isAll()){//切换所有类型设备的体重单位
			desc = String.format(getResources().getString(R.string.Me_settings_settings_tips1),currentUnit);
		}else if (deviceTips.isAllNot()){//未切换任何类型设备的体重单位
			if (deviceTips.isSimpleUnit()){//用户所有设备全部是kg或lb
				if (entity.getWeightUnit() == deviceInfos.get(0).getDefaultWeightUnit()){
					desc = String.format(getResources().getString(R.string.Me_settings_settings_tips3), currentUnit);
				}else{
					desc = String.format(getResources().getString(R.string.Me_settings_settings_tips2), currentUnit, deviceUnit);
				}
			}else {//不止有一种类型设备
				desc = String.format(getResources().getString(R.string.Me_settings_settings_tips4),currentUnit);
			}
		}else {//切换了部分设备体重单位
			desc = String.format(getResources().getString(R.string.Me_settings_settings_tips4),currentUnit);
		}
		popupWindowUtil.showTips(desc);

    }

    /**
     * Posts only the weight unit; the local user changes only after the server accepts it, so a
     * failed request keeps the old unit and shows an error toast for 2500 ms.
     */
    private void updateWeightUnit(final int weightUnit){
		showDialogLoading();
		RequestEntity requestEntity = new RequestEntity("user/updateUnit");
		requestEntity.addParam("userId",app.getUser_id());
		requestEntity.addParam("weightUnit",weightUnit);
		OkHttpUtilsElneria.OkPost(getApplicationContext(), requestEntity, new ElneriaCallBack() {
			@Override
			public void onResponseSuccess(ResponseEntity entity, int i) {
				dissMissDialogLoading();
				app.getCurrentUser().setWeightUnit(weightUnit);
				UserSP.putUser(getApplicationContext(),app.getCurrentUser());
				// Cached weight details and the elneriaBigTags folder are deleted, and
				// NumUtils.WEIGHTUNIT is cleared. This stops data formatted in the old unit from
				// being reused.
				SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(GeneralSettingsAct.this);
				FilesTool.RecursionDeleteFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags"));
				NumUtils.WEIGHTUNIT = null;
				// The label is read back from entity, the current user taken in onCreate.
				if(GeneralSettingsAct.this.entity.getWeightUnit()<0){
					tv_weight.setText(getResources().getString(R.string.ethnicity_profile_type_05));
				}else{
					tv_weight.setText(getResources().getStringArray(R.array.weight)[GeneralSettingsAct.this.entity.getWeightUnit()]);
				}
				// Listeners are told through DynamicDataChange with code 5 and an EventBus
				// role_unit_change event; the height path uses code 3.
				DynamicDataChange.getInstance().notifyDataChange(5);
				EventBusUtils.postEvent(new Event<>("role_unit_change"));
				// showTips runs last, after the new unit is stored, since it compares entity's
				// unit with the devices' default.
				showTips();

			}

			@Override
			public void onErrorMessage(Call call, ResponseEntity entity, int i) {
				dissMissDialogLoading();
				showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.S_error_networkerrow),2500);
			}

			@Override
			public void onBeforem(Request request, int i) {

			}

			@Override
			public void onAfterm(int i) {

			}
		});
	}

	/**
	 * Follows updateWeightUnit but only clears NumUtils.BODYTUNIT; no cache files are removed and
	 * no tip is shown.
	 */
	private void updateHeightUnit(final int heightUnit){
		showDialogLoading();
		RequestEntity requestEntity = new RequestEntity("user/updateUnit");
		requestEntity.addParam("userId",app.getUser_id());
		requestEntity.addParam("heightUnit",heightUnit);
		OkHttpUtilsElneria.OkPost(getApplicationContext(), requestEntity, new ElneriaCallBack() {
			@Override
			public void onResponseSuccess(ResponseEntity entity, int i) {
				dissMissDialogLoading();
				app.getCurrentUser().setHeightUnit(heightUnit);
				UserSP.putUser(getApplicationContext(),app.getCurrentUser());
				NumUtils.BODYTUNIT = null;
				DynamicDataChange.getInstance().notifyDataChange(3);
				EventBusUtils.postEvent(new Event<>("role_unit_change"));
				tv_height.setText(getResources().getStringArray(R.array.height)[GeneralSettingsAct.this.entity.getHeightUnit()]);
			}

			@Override
			public void onErrorMessage(Call call, ResponseEntity entity, int i) {
				dissMissDialogLoading();
				showTopErrorToast(getString(R.string.S_toasttype_error),getString(R.string.S_error_networkerrow),2500);
			}

			@Override
			public void onBeforem(Request request, int i) {

			}

			@Override
			public void onAfterm(int i) {

			}
		});
	}

	@Override
	public void loginOutFail() {

	}

	@Override
	public void loginOutSuccess() {
		// The login screen is started before this one finishes and app.exit runs.
		startActivity(new Intent(this, LoginOrRegisterActivityNew.class));
		getmActivity().finish();
		app.exit();
	}

	@Override
	public void changePwdSuccess(String pwd) {

	}

	@Override
	public void updateRoleMessageSuccess() {

	}

	@Override
	public void verifyEmailResult(boolean isValidate) {

	}

	@Override
	public void sendEmailValidateSuccess(String email) {

	}

	@Override
	public void getEmailValidateState(boolean pass) {

	}

	@Override
	public void changeEmailSuccess(String email) {

	}

	@Override
	public void unbindThirdSuccess(int type) {

	}

	@Override
	public void bindEmailSuccess() {

	}

	@Override
	public void bindEmailThirdSuccess() {

	}

	@Override
	public void updateAccountSuccess(long user_id, String phone, String email, String token) {

	}

	@Override
	public void bindThirdSuccess(String openid1, String openid2, String ukey, String nickName, int type) {

	}

	@Override
	public void aliYunHeadCallBack(String imgURL) {

	}


	/**
	 * Holds the activity weakly so queued firmware replies do not keep a finished screen alive; a
	 * message is dropped once the activity is gone.
	 */
	private static class MyHandler extends Handler {
		WeakReference<GeneralSettingsAct> reference;

		MyHandler(GeneralSettingsAct activity) {
			reference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (reference == null) {
				return;
			}
			if (reference.get() == null) {
				return;
			}

			switch (msg.what) {
				case 4132: // firmware version received
					FirmwareInfo firmwareInfo = (FirmwareInfo) msg.obj;
					// A heart-rate value of 1 reveals the row, closes the dialog and stores the
					// flag for later visits; any other value closes the dialog only once the last
					// device entry has been reached.
					if (firmwareInfo.getHeartRate()==1) {
						reference.get().hasHeartRate = true;
						reference.get().rl_heart_rate_measurement.setVisibility(View.VISIBLE);
						reference.get().rl_heart_rate_measurement.setOnClickListener(reference.get());
						reference.get().dissMissDialogLoading();
						SharedPreferenceUtils.putValue(reference.get(), "push_status_off", reference.get().app.getUser_id() + DATA_HEART_RATE_DEVICE, true);
					}else {
						if (reference.get().getFirmwareInfoFinish){
							reference.get().dissMissDialogLoading();
						}
					}
					break;
				// A failed request closes the loading dialog at once.
				case 4133: // firmware version request failed
					reference.get().dissMissDialogLoading();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Set in getDeviceList at the last entry; stays false when the list is empty or parsing fails
	 * first.
	 */
	private boolean getFirmwareInfoFinish;
}
