/*
 * Gates the Wi-Fi setup of a blood pressure device on the phone's Wi-Fi, GPS and location
 * permission. A connectivity receiver is registered in onResume and unregistered in onPause. Both
 * the receiver and onResume call refreshState, which updates the Wi-Fi label and enables the
 * connect button. On connect, GPS must be on and fine location granted, either directly or through
 * onRequestPermissionsResult. Then go2WifiDeviceConfig passes the incoming extras on to
 * WifiDeviceConfigAct.
 */
package com.elneria.international.activity.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.IntentUtils;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

public class BloodPressureWiFiConfigAct extends ElneriaActivity implements View.OnClickListener {
	
	private Button connection_btn;//连接
	private FontTextView condition_one_text,remind_first_text,wifi_text,wifi_state;
	private ImageView remind_first_img;
	private FontTextView title_left,title_middle_up;
	private ElneriaApplication app;
	/**
	 * These values come from the intent in initData and are forwarded unchanged in
	 * go2WifiDeviceConfig.
	 */
	private String fromString;
	private String bloodPressureMac;
	private BloodPressureEntity bloodPressureEntity;
	private LocationManager lm;
	private boolean isAgreePermission;
	private PhoneStateReceiver mReceiver;
	private FontTextView help_text;
	private RelativeLayout wifi_layout;
	private int jumpType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_bloodpressure_wificonfig);
		// Views are looked up first because setTitle, initEvent and the later refreshState in
		// onResume all dereference them.
		initView();
		initData();
		setTitle();
		initEvent();
	}
	
	private void initData() {
		
		Intent intent = getIntent();
		app = (ElneriaApplication)getApplication();
		
		fromString = intent.getStringExtra("from");
		bloodPressureMac = intent.getStringExtra("deviceMac");
		bloodPressureEntity = intent.getParcelableExtra("bloodentity");
		// Defaults to 0 when the caller sends no "jumpType".
		jumpType = intent.getIntExtra("jumpType", 0);
	}
	
	/**
	 * 设置标题
	 */
	private void setTitle() {
		// The title bar is made transparent, with a white back icon and white title to match.
		findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
		title_left = findViewById(R.id.title_left);
		title_middle_up = findViewById(R.id.title_middle_up);
		title_left.setBackgroundResource(R.drawable.icon_back_white_selector);
		View bottomLine = findViewById(R.id.title_bottom_line);
		bottomLine.setVisibility(View.GONE);
		
		title_middle_up.setTextColor(Color.parseColor("#FFFFFF"));
		title_middle_up.setText(R.string.adddevice_1);
	}
	
	private void initEvent() {
		title_left.setOnClickListener(this);
		connection_btn.setOnClickListener(this);
		wifi_state.setOnClickListener(this);
		help_text.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is registered on each resume and the old one is removed in onPause, so
		// only one is live at a time. refreshState here catches changes made while paused, for
		// example in the Wi-Fi settings screen.
		initBroadcastReceiver();
		refreshState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume always runs before onPause, so this receiver is the one currently registered.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}
	/**
	 * 监听手机wifi状态改变
	 */
	private void initBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mReceiver = new PhoneStateReceiver();
		registerReceiver(mReceiver, filter);
	}

	class PhoneStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
						Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// A CONNECTED broadcast refreshes only when the Wi-Fi network itself is connected.
				// DISCONNECTED or a missing extra always refreshes, while other states such as
				// CONNECTING are ignored. For example, mobile data connecting while Wi-Fi is off
				// triggers no refresh.
				if (info != null) {
					if (NetworkInfo.State.CONNECTED == info.getState()) {
						if (wifiNetworkInfo.isConnected()) {
							if ("CONNECTED".equals(info.getDetailedState().name())) {
								refreshState();
							}
						}
					} else if (NetworkInfo.State.DISCONNECTED == info.getState()) {
						refreshState();
					}
				} else {
					refreshState();
				}
			}
		}
	}

	private void refreshState() {
		// The label and the button use separate checks: availableNetworkIsWifi drives the label,
		// and ModUtils.isWifiConnection drives the button.
		boolean isConnect = DeviceUtils.availableNetworkIsWifi(getApplicationContext());
		if (isConnect) {
			// An empty label marks the connected state; the wifi_state click handler treats empty
			// text as a no-op, and otherwise opens Wi-Fi settings.
			wifi_state.setText("");
			wifi_state.setBackgroundResource(R.drawable.icon_ok_white);
		} else {
			wifi_state.setText(getString(R.string.adddevice_18));
			// Resource id 0 removes the check-mark background.
			wifi_state.setBackgroundResource(0);
		}
        boolean isOk = ModUtils.isWifiConnection(app);
        connection_btn.setEnabled(isOk);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.connection_btn:
			// 跳转之前，判断是否已打开GPS定位
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// With GPS off, the system location settings screen opens with request code 1 instead
			// of continuing.
			if (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				if (!PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
					// Request code 2 is handled in onRequestPermissionsResult.
					PermissionUtil.requestPermission(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
				} else {
					// Wi-Fi is checked again because it can drop between the last refreshState and
					// the tap.
					boolean isOk = ModUtils.isWifiConnection(app);
					if (isOk)
						go2WifiDeviceConfig();
				}
			} else {
				Intent intent=new Intent();
				intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.wifi_state:
			if (TextUtils.isEmpty(wifi_state.getText())) {
				return;
			} else {
				IntentUtils.go2WifiSetting(getApplicationContext());
			}
			break;
		case R.id.help_text:
			Intent intent = new Intent(this, HowToOpenPermissionAct.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	private void initView() {
		connection_btn = findViewById(R.id.connection_btn);
		condition_one_text = findViewById(R.id.condition_one_text);
		remind_first_img = findViewById(R.id.remind_first_img);
		remind_first_text = findViewById(R.id.remind_first_text);
		wifi_text = findViewById(R.id.wifi_text);
		wifi_state = findViewById(R.id.wifi_state);
		wifi_layout = findViewById(R.id.wifi_layout);
		help_text = findViewById(R.id.help_text);
		//操作流程
		condition_one_text.setText(getString(R.string.adddevice_11, getString(R.string.adddevice_selectmodel_4)));
		
	}
	
	private void go2WifiDeviceConfig() {
		Intent intent = new Intent(this, WifiDeviceConfigAct.class);
		// attendMode is fixed at 10000 for this device flow; the other extras are the ones
		// received in initData.
		intent.putExtra("attendMode", 10000);
		intent.putExtra("from", fromString);
		intent.putExtra("deviceMac", bloodPressureMac);
		intent.putExtra("bloodentity", bloodPressureEntity);
		intent.putExtra("jumpType", jumpType);
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 2:
				// Only the first result, ACCESS_FINE_LOCATION, is checked, because it is first in
				// the requested array.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// lm is looked up here too, because a recreated instance has not run onClick.
					lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					if(lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){
						go2WifiDeviceConfig();
					}else{
						Intent intent=new Intent();
						intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
						startActivityForResult(intent, 1);
					}
				} else {
					// This is false when the user has chosen not to be asked again, so the dialog
					// explains the need for GPS access; other denials show nothing.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						//不再提示按钮
						DialogFactory.showPermissionDialog(this, getString(R.string.elneria_use_gps_contact_your_device), Manifest.permission.ACCESS_FINE_LOCATION, 2, false);
					}
				}
				break;
			default:
				break;
		}
	}
}
