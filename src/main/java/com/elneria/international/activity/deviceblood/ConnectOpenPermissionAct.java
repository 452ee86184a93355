/*
 * Checks two conditions before Wi-Fi setup can continue: that Wi-Fi is connected, and that GPS
 * plus fine-location permission are on. flag1 is set only by the connectivity receiver. flag2 is
 * set by initData and again in onActivityResult after the permission screen returns. bottomBt
 * becomes enabled only once both flags are true, and then forwards this screen's extras to
 * WifiSettingAct. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.elneria.international.activity.deviceblood;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.permission.PermissionRemindActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

public class ConnectOpenPermissionAct extends ElneriaActivity implements View.OnClickListener {
	ElneriaApplication app;
	private FontTextView bottomBt;
	/**
	 * Assigned in initBroadcastReceiver just after registration; the receiver reads it for the
	 * Wi-Fi network state.
	 */
	private ConnectivityManager manager;
	private TextView settingText2;
	private FontTextView settingText;
	private ImageView right_image;
	private RelativeLayout relative1, relative2;
	private FontTextView help_text;
	private ImageView checkBox;
	/**
	 * 判断是否已经打开WiFi,已经和系统设置返回的位置监听
	 */
	boolean flag1 = false;
	/** 判断是否打开了地理位置权限，以及从权限开启处返回的监听 */
	boolean flag2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.win_conect_open_permission);
		app = AppUtil.getApp(this);
		initView();
		initData();
		initBroadcastReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.bottomBt:
		    // jumpType defaults to 0 here when the extra is absent, and attendMode is always 10000
		    // from this screen.
		    BloodPressureEntity bloodentity = getIntent().getParcelableExtra("bloodentity");
			Intent intent=new Intent(this,WifiSettingAct.class);
			intent.putExtra("attendMode", 10000);
			intent.putExtra("from", getIntent().getStringExtra("from"));
			intent.putExtra("deviceMac", getIntent().getStringExtra("deviceMac"));
			intent.putExtra("bloodentity", bloodentity);
			intent.putExtra("jumpType", getIntent().getIntExtra("jumpType", 0));
			startActivity(intent);
			break;
		case R.id.settingText:
			// Opens the system Wi-Fi settings. On return, the receiver updates the Wi-Fi state,
			// not onActivityResult.
			Intent intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent1);
			break;
		case R.id.relative2:
			oppenPermissison();
			break;
		}
	}

	private void initView() {
		findViewById(R.id.blue_title_layout).setBackgroundColor(
				Color.parseColor("#00000000"));
		FontTextView title_left = (FontTextView) findViewById(R.id.title_left);
		FontTextView title_middle_up = (FontTextView) this.findViewById(R.id.title_middle_up);
		title_left.setBackgroundResource(R.drawable.icon_back_white_selector);
		title_left.setOnClickListener(this);
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
		title_middle_up.setTextColor(Color.parseColor("#FFFFFF"));
		title_middle_up.setText(R.string.me_5);

		bottomBt = (FontTextView) findViewById(R.id.bottomBt);
		bottomBt.setOnClickListener(this);
		settingText2 = (TextView) findViewById(R.id.settingText2);
		settingText = (FontTextView) findViewById(R.id.settingText);
		settingText.setOnClickListener(this);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setOnClickListener(this);
		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		relative1.setOnClickListener(this);
		help_text = (FontTextView) findViewById(R.id.help_text);
		help_text.setOnClickListener(this);
		checkBox = (ImageView) findViewById(R.id.checkBox);
		checkBox.setOnClickListener(this);
		relative2 = (RelativeLayout) findViewById(R.id.relative2);
		relative2.setOnClickListener(this);
		bottomBt = (FontTextView) findViewById(R.id.bottomBt);
		bottomBt.setOnClickListener(this);
		initLocationView();
	}

	private void initLocationView() {
		int sysVersion = Build.VERSION.SDK_INT;
		// The location row is shown only on API 23 and above. initData still computes flag2 on
		// every version.
		if (sysVersion >= 23) {
			relative2.setVisibility(View.VISIBLE);
		} else {
			relative2.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs before initBroadcastReceiver, so flag1 is still false here on the first call and the
	 * flag1 && flag2 check cannot enable bottomBt yet.
	 */
	private void initData() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps) {
			// android 6.0 版本判断权限
			if (PermissionUtil.checkPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				flag2 = true;
				settingText2.setVisibility(View.GONE);
				checkBox.setVisibility(View.VISIBLE);
				if(flag1&&flag2){
					bottomBt.setEnabled(true);
				}
				// Disabled so the check image only reports the granted state and cannot be
				// toggled.
				checkBox.setEnabled(false);
			} else {
				flag2 = false;
				checkBox.setVisibility(View.GONE);
				settingText2.setVisibility(View.VISIBLE);
			}
		} else {
			flag2 = false;
			checkBox.setVisibility(View.GONE);
			settingText2.setVisibility(View.VISIBLE);
		}
	}

	private BroadcastReceiver mReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 网络连接变化的广播
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// 更新当前连的的状态
				NetworkInfo info = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null) {
					ElneriaLog.e("connect", "info.toString() = " + info.toString());
					// Counts as connected only if the broadcast reports CONNECTED, with detailed
					// state CONNECTED, and the Wi-Fi network is itself connected. For example, a
					// mobile-data connection while Wi-Fi is off leaves flag1 unchanged.
					if (NetworkInfo.State.CONNECTED == info.getState()) {
						if (wifiNetInfo.isConnected() && "CONNECTED".equals(info.getDetailedState().name())) {
							ElneriaLog.e("connect", "info = is connect");
							flag1 = true;
							if(settingText!=null){
								settingText.setVisibility(View.GONE);
							}
							if(right_image!=null){
								right_image.setVisibility(View.VISIBLE);
							}
							if(flag1&&flag2){
								bottomBt.setEnabled(true);
							}
							
						}
					} else if (NetworkInfo.State.DISCONNECTED == info.getState() && !wifiNetInfo.isConnected()) {
						// 改变背景或者 处理网络的全局变量
						ElneriaLog.e("connect", "info = not connect");
						flag1 = false;
						bottomBt.setEnabled(false);
						if(settingText!=null){
							settingText.setVisibility(View.VISIBLE);
						}
						if(right_image!=null){
							right_image.setVisibility(View.GONE);
						}
					}
				} else {
					ElneriaLog.e("connect", "info = null");
					ElneriaLog.e("connect", "info = not connect");
					flag1 = false;
					bottomBt.setEnabled(false);
					if(settingText!=null){
						settingText.setVisibility(View.VISIBLE);
					}
					if(right_image!=null){
						right_image.setVisibility(View.GONE);
					}
				}
			}
		}
	};

	private void initBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// 判断当前wifi是否已经可以使用
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// 如果连接上wifi就会接受到这条广播=是否已经连接网络
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReciver, intentFilter);
		manager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mReciver);
	}

	/**
	 * Does nothing below API 23. With GPS off it opens the remind screen with isFrom 1; with GPS
	 * on but permission missing it uses isFrom 2. If both are already fine, nothing happens.
	 */
	private void oppenPermissison() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0才用
			LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			// 判断GPS模块是否开启，如果没有则开启
			if (!locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Intent intent = new Intent();
				intent.setClass(this, PermissionRemindActivity.class);
				intent.putExtra("isFrom", 1);
				this.startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up2);
			} else {
				if (!PermissionUtil.checkPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION)) {
					Intent intent = new Intent();
					intent.setClass(this, PermissionRemindActivity.class);
					intent.putExtra("isFrom", 2);
					this.startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up2);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-checks GPS and permission directly rather than using resultCode. For example,
		// returning with GPS still off sets flag2 false even if the user tapped through. bottomBt
		// is enabled only when flag1 is also true.
		if (requestCode == 1) {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					&& PermissionUtil.checkPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				flag2 = true;
				if(flag1){
					bottomBt.setEnabled(true);
				}
				checkBox.setEnabled(false);
				settingText2.setVisibility(View.GONE);
				checkBox.setVisibility(View.VISIBLE);
			}
			else {
				flag2 = false;
				settingText2.setVisibility(View.VISIBLE);
				checkBox.setVisibility(View.GONE);
			}
		}
	}
}
