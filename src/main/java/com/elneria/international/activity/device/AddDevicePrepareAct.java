/*
 * Checks that the phone is ready to pair the device described by the Latin_mac_record_entity in
 * the launching intent, then opens the Wi‑Fi or Bluetooth setup screen. The model's attend mode
 * decides which rows are shown (Bluetooth, location, Wi‑Fi), which broadcasts are watched and
 * which screen comes next. onResume registers a PhoneStateReceiver and redraws the rows; each
 * broadcast calls handlerBluetooth or handlerWifi, which update the labels and re-run isValid to
 * enable the connect button. A tap on the button goes through openPermission, whose permission and
 * settings results return via onRequestPermissionsResult and onActivityResult before
 * handlerConnectionBtn starts the next activity.
 */
package com.elneria.international.activity.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.orhanobut.logger.Logger;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.IntentUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

public class AddDevicePrepareAct extends ElneriaActivity implements View.OnClickListener{
	/**title */
	private FontTextView titleLeft;
	private RelativeLayout titleLayout;
	private FontTextView titleMiddleUp;

	private Button connectionBtn;
	
	private FontTextView conditionOneText;
	private ImageView remindFirstImg;
	private ImageView remindSecondImg;
	private FontTextView remindSecondText;
	
	private FontTextView bluetoothState;
	private RelativeLayout bluetoothLayout;
	private FontTextView locationState;
	private RelativeLayout locationLayout;
	private FontTextView wifiState;
	private RelativeLayout wifiLayout;
	
	private FontTextView helpText;
	
	/**
	 * Fetched once in initData; isValidBluetoothAndGps reads its enabled state directly, while the
	 * Bluetooth row label is drawn from DeviceUtils instead.
	 */
	private BluetoothAdapter mBtAdapter;
	/**
	 * A new instance is registered on every onResume and unregistered in onPause, so each resume
	 * and pause pair adds and removes one receiver.
	 */
	private PhoneStateReceiver mReceiver;
	
	private RelativeLayout battery_layout;
	
	private String fromString;
	
	private Latin_mac_record_entity model;
	
	private String deviceMac;
	
	/**
	 * Set by refreshState on each resume, true for attend modes 3, 4, 6 and 7; on API 31+
	 * openPermission reads it to decide whether location must be on and granted before moving on.
	 */
	private boolean isNeedWifi = false;
	private boolean edit;
	private int deviceId;
	private boolean isRetry;
	private int modelId;
	private int jumpType;
	private boolean isAgreePermission;
	private int isFromDeviceManagerAct;
	
	private int type;//帮助页类型，传给 HowToOpenPermissionAct
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run first because it reads the model and the edit flag that initTitle and
		// initView use, and initEvent needs the views found by initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_add_device_prepare);
		initData();
		initTitle();
		initView();
		initEvent();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.connection_btn:
			// Readiness is checked again at tap time, since a switch may have changed after the
			// button was last enabled.
			if(isValid(model.getAttendMode())){
				openPermission();
			}
			break;
		case R.id.bluetooth_state:
			// An empty label means the ok icon is showing and Bluetooth is already on, so the tap
			// is ignored; otherwise the system Bluetooth settings open. The location and Wi‑Fi
			// rows below follow the same rule.
			if(TextUtils.isEmpty(bluetoothState.getText()))return;
			IntentUtils.go2BleSetting(getApplicationContext());
			break;
		case R.id.location_state:
			if(TextUtils.isEmpty(locationState.getText()))return;
			IntentUtils.go2LocationSetting(getApplicationContext());
			break;
		case R.id.wifi_state:
			if(TextUtils.isEmpty(wifiState.getText()))return;
			IntentUtils.go2WifiSetting(getApplicationContext());
			break;
		case R.id.help_text:
			go2RemindHelpAct(type);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps broadcasts from touching views while
		// the screen is hidden; the rows are redrawn right after because switches may have changed
		// in the meantime.
		initBroadcastReceiver();
		setDeviceName(model.getName());
		initRemindText(model.getAttendMode());
		refreshState(model.getAttendMode());
	}
	
	private void initData() {
		Intent intent = getIntent();
		// model.getModelId() is read a few lines below, so the model extra has to be present.
		model = intent.getParcelableExtra("model");
		this.fromString = intent.getStringExtra("from");
		this.deviceMac = intent.getStringExtra("deviceMac");
		// deviceId comes from the model, not from an intent extra, and is forwarded to
		// WifiDeviceConfigAct.
		this.deviceId = model.getModelId();
		this.edit = intent.getBooleanExtra("edit", false);
		this.isRetry = intent.getBooleanExtra("isRetry", false);
		this.jumpType = intent.getIntExtra("jumpType", 0);
		isFromDeviceManagerAct = getIntent().getIntExtra("isFromDeviceManagerAct", 0);
		
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		
		ElneriaApplication application = (ElneriaApplication) getApplication();
		ElneriaLog.i("yangzhinan", "2222model==" + model.getAttendMode());
		// Clears the Wi‑Fi bssid, password and ssid kept on the application so the next Wi‑Fi
		// setup starts empty; onNewIntent clears them too.
		application.bssid = "";
		application.pwd = "";
		application.ssid = "";
	}
	
	private void initTitle() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleLayout = (RelativeLayout) findViewById(R.id.blue_title_layout);
		
		titleMiddleUp.setText(this.getString(edit?R.string.adddevice_74:R.string.adddevice_1));
		titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
		titleMiddleUp.setTextColor(this.getResources().getColor(R.color.white));
		// An alpha of 00 makes the title bar fully transparent over the layout's background.
		titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}
	
	private void initView() {
		connectionBtn = (Button) findViewById(R.id.connection_btn);
		conditionOneText = (FontTextView) findViewById(R.id.condition_one_text);
		remindFirstImg = (ImageView) findViewById(R.id.remind_first_img);
		remindSecondImg = (ImageView) findViewById(R.id.remind_second_img);
		remindSecondText = (FontTextView) findViewById(R.id.remind_second_text);
		bluetoothState = (FontTextView) findViewById(R.id.bluetooth_state);
		bluetoothLayout = (RelativeLayout) findViewById(R.id.bluetooth_layout);
		locationState = (FontTextView) findViewById(R.id.location_state);
		locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
		wifiState = (FontTextView) findViewById(R.id.wifi_state);
		wifiLayout = (RelativeLayout) findViewById(R.id.wifi_layout);
		helpText = (FontTextView) findViewById(R.id.help_text);
		
		battery_layout = (RelativeLayout) findViewById(R.id.battery_layout);
		
		if(null != model){ 
			setHelpText(model.getAttendMode());
			// Model id 54 hides the battery row; every other model shows it.
			if(model.getModelId() == 54){
				battery_layout.setVisibility(View.GONE);
			}
			else{
				battery_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initEvent() {
		titleLeft.setOnClickListener(this);
		bluetoothState.setOnClickListener(this);
		locationState.setOnClickListener(this);
		wifiState.setOnClickListener(this);
		helpText.setOnClickListener(this);
		connectionBtn.setOnClickListener(this);
	}
	
	/**
	 * 初始化广播接收器
	 */
	private void initBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		// Modes 3, 6 and 7 watch only connectivity; mode 4 watches connectivity, location
		// providers and Bluetooth state; every other mode watches location providers and Bluetooth
		// state. This matches the rows refreshState keeps visible.
		if(model.getAttendMode() == 3 || model.getAttendMode() == 7 || model.getAttendMode() == 6){
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		}else if(model.getAttendMode() == 4){
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		} else{
			filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		}
		mReceiver = new PhoneStateReceiver();
		registerReceiver(mReceiver, filter);
	}
	
	/**
	 * The parameter receives the model's name from onResume; in edit mode a fixed text is shown
	 * without it.
	 */
	private void setDeviceName(String deviceMac) {
		if(edit){
			conditionOneText.setText(getString(R.string.adddevice_11_2));
		}else{
			conditionOneText.setText(getString(R.string.adddevice_11, deviceMac));
		}
	}
	
	private void initRemindText(int attendMode) {
		// Only hides, never re-shows: the attend mode comes from the launching model and does not
		// change while the screen is open.
		if((3 == attendMode) || (7 == attendMode)){
			remindSecondImg.setVisibility(View.GONE);
			remindSecondText.setVisibility(View.GONE);
		}
	}
	
	private void refreshState(int attendMode) {
		// Hides the rows the mode does not use and sets isNeedWifi, which openPermission reads
		// later.
		if(4 == attendMode){
			handlerBluetooth();
			handlerWifi();
			isNeedWifi = true;
		}
		else if(3 == attendMode || 7 == attendMode ||
				6 == attendMode){
			handlerWifi();
			bluetoothLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.GONE);
			isNeedWifi = true;
		}else{
			handlerBluetooth();
			wifiLayout.setVisibility(View.GONE);
			isNeedWifi = false;
		}
	}
	
	private void handlerBluetooth() {
		// An empty label with the ok icon marks a switch as on; the off text with no background
		// marks it as off. onClick tests exactly this to decide whether to open settings.
		if(DeviceUtils.isBluetoothEnable()){
			bluetoothState.setText("");
			 bluetoothState.setBackgroundResource(R.drawable.icon_ok_white);
		}else{
			bluetoothState.setText(getString(R.string.adddevice_18));
			bluetoothState.setBackgroundResource(0);
		}
		// The location row is shown and checked only when DeviceUtils.isAndroid23() is true,
		// matching isValidBluetoothAndGps, which skips GPS otherwise.
		if(DeviceUtils.isAndroid23()){
			if(DeviceUtils.isGpsEnable(getApplicationContext())){
				locationState.setText("");
				locationState.setBackgroundResource(R.drawable.icon_ok_white);
			}else{
				locationState.setText(getString(R.string.adddevice_18));
				locationState.setBackgroundResource(0);
			}
		}else{
			locationLayout.setVisibility(View.GONE);
		}
		// The button state always comes from isValid, so in mode 4 it also depends on the network
		// type, not only on these switches.
		connectionBtn.setEnabled(isValid(model.getAttendMode()));
	}
	
	private void handlerWifi() {
		if(DeviceUtils.availableNetworkIsWifi(getApplicationContext())){
			wifiState.setText("");
			wifiState.setBackgroundResource(R.drawable.icon_ok_white);
		}else{
			wifiState.setText(getString(R.string.adddevice_18));
			wifiState.setBackgroundResource(0);
		}
		connectionBtn.setEnabled(isValid(model.getAttendMode()));
	}

	private void setHelpText(int attendMode) {
		// The chosen type goes to HowToOpenPermissionAct from the help link. Mode 4 gives 0 when
		// isAndroid23 is true and 3 otherwise; modes 3, 6 and 7 give 2; all other modes give 4 or
		// 1 on the same test.
		if(4 == attendMode){
			if(DeviceUtils.isAndroid23()){
				helpText.setText(getString(R.string.adddevice_23));
				type = 0;
			}
			else{
				helpText.setText(getString(R.string.adddevice_22));
				type = 3;
			}
		}
		else if(3 == attendMode || attendMode == 7 || 6 == attendMode){
			helpText.setText(getString(R.string.adddevice_20));
			type = 2;
		}
		else{
			if(DeviceUtils.isAndroid23()){
				helpText.setText(getString(R.string.adddevice_21));
				type = 4;
			}
			else{
				helpText.setText(getString(R.string.adddevice_19));
				type = 1;
			}
		}
	}
	
	private void handlerConnectionBtn(int attendMode) {
		// The same four modes that need Wi‑Fi on this screen go to WifiDeviceConfigAct; every
		// other mode goes to DiscernBluetoothDeviceAct.
		if(3 == attendMode || 4 == attendMode || 
				7 == attendMode || 6 == attendMode){
			go2WifiDeviceConfig();
		}else{
			go2DiscernBluetoothDeviceAct();
		}
		
	}
	
	private void go2WifiDeviceConfig() {
		Intent intent = new Intent(this, WifiDeviceConfigAct.class);
		intent.putExtra("attendMode", model.getAttendMode());
		intent.putExtra("deviceMac", deviceMac);
		intent.putExtra("edit", edit);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("from", fromString);
		intent.putExtra("isRetry", isRetry);
		intent.putExtra("content",model.getContent());
		intent.putExtra("distributionNetworkType",model.getDistributionNetworkType());
		intent.putExtra("imageUrl",model.getMatchBalanceUrl());
		intent.putExtra("isFromDeviceManagerAct", isFromDeviceManagerAct);
		startActivity(intent);
	}
	
	private void go2DiscernBluetoothDeviceAct() {
		Intent intent = new Intent(this, DiscernBluetoothDeviceAct.class);
		intent.putExtra("from", fromString);
		intent.putExtra("deviceMac", deviceMac);
		intent.putExtra("edit", edit);
		intent.putExtra("isRetry", isRetry);
		// The jumpType sent on comes from the model: 1 for mode 5, 0 for any other mode.
		intent.putExtra("jumpType", 5 == model.getAttendMode() ? 1 : 0);
		intent.putExtra("isFromDeviceManagerAct", isFromDeviceManagerAct);
		startActivity(intent);
	}

	private void go2RemindHelpAct(int type) {
		Intent intent = new Intent(this, HowToOpenPermissionAct.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	
	private boolean isValid(int attendMode) {
		boolean isValid;
		if(3 == attendMode || 4 == attendMode || 
				7 == attendMode || 6 == attendMode){
			// Wi‑Fi modes first need a network type of exactly "WIFI"; modes 3, 6 and 7 then pass,
			// while mode 4 also needs Bluetooth and GPS. Example: mode 4 on Wi‑Fi with Bluetooth
			// on but GPS off, and isAndroid23 true, gives false.
			isValid = TextUtils.equals("WIFI", DeviceUtils.getNetworkType(getApplication())) ? (3 == attendMode
					|| 7 == attendMode || 6 == attendMode) ? true : isValidBluetoothAndGps() : false;
		}else{
			isValid = isValidBluetoothAndGps();
		}
		return isValid;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(null != mReceiver){
			unregisterReceiver(mReceiver);
		}
	}
	
	class PhoneStateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A connected event refreshes only once the Wi‑Fi network itself reports connected and
			// the detailed state is CONNECTED. A disconnect or a missing NetworkInfo always
			// refreshes, and other states are ignored.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				//获取ConnectivityManager对象对应的NetworkInfo对象
				//获取WIFI连接的信息
		        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		        if(networkInfo != null){
		        	if(NetworkInfo.State.CONNECTED == networkInfo.getState()){
		        		if(wifiNetworkInfo.isConnected() && "CONNECTED".equals(networkInfo.getDetailedState().name())){
		        			handlerWifi();
		        		}
		        	}else if(NetworkInfo.State.DISCONNECTED == networkInfo.getState()){
		        		handlerWifi();
		        	}
				}else{
					handlerWifi();
				}
		        
			}else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
				// Location events also call handlerBluetooth, because that method redraws the
				// location row as well.
				handlerBluetooth();
			}else if(action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)){
				ElneriaLog.i("action = "+action+", PROVIDERS_CHANGED_ACTION");
				handlerBluetooth();
			}else if(action.equals("android.location.MODE_CHANGED")){
				ElneriaLog.i("action = "+action+", MODE_CHANGED_ACTION");
				handlerBluetooth();
			}
		}
		
	}
	
	private boolean isValidBluetoothAndGps() {
		// Bluetooth must be on; GPS is required only when DeviceUtils.isAndroid23() is true.
		return mBtAdapter.isEnabled() && (!DeviceUtils.isAndroid23() || DeviceUtils.isGpsEnable(getApplicationContext()));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.i("AddDevicePrepareAct", "onNewIntent");
		// Only isRetry is refreshed from the new intent; the model and the other extras from the
		// first launch stay in use.
		this.isRetry = intent.getBooleanExtra("isRetry", false);
		
		ElneriaApplication application = (ElneriaApplication) getApplication();
		application.bssid = "";
		application.pwd = "";
		application.ssid = "";
	}

	private void openPermission() {

		// Below API 23 no runtime permission is requested and the next screen opens directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// The three nearby-device permissions come first under request code 7. Location is
			// needed only when isNeedWifi is true, so Bluetooth-only modes go on without it.
			if (Build.VERSION.SDK_INT  >= 31) {// android12

				String[] bluetoothPre = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};


				String[] permissionsArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};



				if (!PermissionUtil.checkPermissions(this, bluetoothPre)) {
					PermissionUtil.requestPermission(this, bluetoothPre, 7);
				} else {
					if (isNeedWifi) {
						// With GPS off, the location settings open under request code 1 and
						// onActivityResult picks up from there.
						if (isOpen) {
							if (!PermissionUtil.checkPermissions(this, permissionsArray)) {
								PermissionUtil.requestPermission(this, permissionsArray, 2);
							} else {
								handlerConnectionBtn(model.getAttendMode());
							}
						} else {
							Intent gpsIntent = new Intent();
							gpsIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivityForResult(gpsIntent, 1);
						}
					} else {
						handlerConnectionBtn(model.getAttendMode());
					}

				}


			} else {
				if (isOpen) {  //GPS开关开着的时候，返回false可能是没给软件授权使用定位，所以弹出获取权限框
					// Only fine location is checked, but both location permissions are requested
					// under code 2.
					if (!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						PermissionUtil.requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
					} else {
						handlerConnectionBtn(model.getAttendMode());
					}
				} else {
					//没有打开则打开定位设置
					Intent gpsIntent = new Intent();
					gpsIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(gpsIntent, 1);
				}
			}
		}else{
			handlerConnectionBtn(model.getAttendMode());
		}

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);


		// Code 2 is the location request. Only the first result, fine location, is checked, and a
		// grant goes straight to the next screen.
		if (requestCode ==  2) {
			// If request is cancelled, the result array is empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 定位权限获取成功
				handlerConnectionBtn(model.getAttendMode());
			}else{
				// When the system offers no rationale for fine location, DialogFactory's
				// permission dialog is shown; when it does, nothing more happens and the user can
				// tap again.
				boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this,
						android.Manifest.permission.ACCESS_FINE_LOCATION);
				if(!b){
				// 权限被拒绝就打开PermissionUtil 弹框
					DialogFactory.showPermissionDialog(this, getString(R.string.elneria_use_gps_contact_your_device), Manifest.permission.ACCESS_FINE_LOCATION, 2, false);
				}
			}
		}else if(requestCode == 7){
			// Code 7 is the nearby-device request. A grant does nothing more here, so the user
			// taps the button again to go on to the location step and the next screen.
			if(grantResults.length <= 0
					|| grantResults[0] != PackageManager.PERMISSION_GRANTED){
				boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this,
						android.Manifest.permission.BLUETOOTH_SCAN);
				if(!b && Build.VERSION.SDK_INT >= 31){
						DialogFactory.showPermissionDialog(this, getString(R.string.Connection_authorize_android_nearbydevices), 7, false, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from location settings, both location permissions are requested if either is
		// missing. If GPS stayed off or both are already held, nothing happens until the next tap.
		if (requestCode == 1) {//打开GPS设置页
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (isOpen) {
				if((!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
						!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))){
					PermissionUtil.requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
				}
			}
		}
	}
}
