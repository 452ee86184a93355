/*
 * Lets the user enter the password for the Wi-Fi network the phone is on, then passes the network
 * details and the launch context to the blood pressure device's Wi-Fi confirm screen. onCreate
 * reads the launch extras into fields, builds the title bar and views, and wires the click
 * handlers, with the connect button disabled. While the screen is resumed, a broadcast receiver
 * follows connectivity changes: it fills or clears the SSID label and turns the connect button on
 * or off. Connect stores the SSID, password and BSSID on the application object and forwards them
 * with the saved extras. Back, from the key or the title arrow, closes the screen.
 */
package com.elneria.international.activity.deviceblood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.device.BloodWifiConfigConfirm;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.device.WifiPro;
import com.elneria.international.utils.IntentUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;

public class WifiSettingAct extends ElneriaActivity implements View.OnClickListener {
	
	private final static  String TAG=WifiSettingAct.class.getSimpleName();
	
	private FontTextView mBackImageView;
	private FontTextView mWifiSSIDText;
	private EditText mWifiPwdText;
	/**
	 * 隐藏或者显示密码
	 */
	private FontTextView mShowText;
	private FontTextView mWifi5GText;
	private FontTextView mTitelText;
	private ImageView mClearImgv;
	private ImageView mChangeWifiImgv;
	private Button mWifiConfigConnectionBtn;
	private ConnectivityManager manager;
	private String from;
	private int attendMode;
	private String deviceMac;
	private boolean edit;
	private boolean isRetry;
	private FontTextView mConfigTitleText;
	private ElneriaApplication app;
	private BloodPressureEntity bloodPressureEntity;
	private FontTextView condition_two_text;
	private FontTextView mWifiText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ElneriaLog.i(TAG, "onCreate");
		setContentView(R.layout.win_wifi_setting);
		// Panning instead of resizing keeps the focused password field in view when the keyboard
		// opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Order matters: initEvents needs mBackImageView from setTitle and the other views from
		// initViews, or it would hit null references.
		initData();
		setTitle();
		initViews();
		initEvents();
	}
	private void initViews(){
		mConfigTitleText = (FontTextView)findViewById(R.id.config_title);
		condition_two_text = (FontTextView)findViewById(R.id.condition_two_text);
		mWifiText = (FontTextView)findViewById(R.id.condition_one_text);
		mWifi5GText = (FontTextView)findViewById(R.id.condition_three_text);
		mWifiSSIDText = (FontTextView)findViewById(R.id.wifi_name);
		mWifiPwdText = (EditText)findViewById(R.id.wifi_pwd);
		mClearImgv = (ImageView)findViewById(R.id.clear_img);
		mChangeWifiImgv = (ImageView)findViewById(R.id.change_wifi_img);
		mShowText = (FontTextView)findViewById(R.id.show_text);
		mWifiConfigConnectionBtn = (Button)findViewById(R.id.connection_btn);
		// Starts hidden, matching isPwdSee's default of false.
		mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Stays disabled until the receiver sees a connected Wi-Fi with a readable SSID.
		mWifiConfigConnectionBtn.setEnabled(false);
		mWifiPwdText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The show/hide toggle appears only while the field has text. Clearing the field
				// through clear_img or clearSsidAndPassword hides it through this watcher.
				if(TextUtils.isEmpty(mWifiPwdText.getText().toString())){
					if(mShowText.getVisibility()==View.VISIBLE){
						mShowText.setVisibility(View.GONE);
					}
				}else{
					if(mShowText.getVisibility()==View.GONE){
						mShowText.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
	}
	
	private void setTitle(){
		mTitelText=(FontTextView) findViewById(R.id.title_middle_up);
		mTitelText.setText(R.string.adddevice_25);
		mTitelText.setTextColor(getResources().getColor(R.color.white));
		
		mBackImageView = (FontTextView)findViewById(R.id.title_left);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_white_selector);
		
		// A fully transparent background, so the title bar shows what is behind it.
		findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}
	private void initEvents(){
		mBackImageView.setOnClickListener(this);
		mClearImgv.setOnClickListener(this);
		mChangeWifiImgv.setOnClickListener(this);
		mWifiConfigConnectionBtn.setOnClickListener(this);
		mShowText.setOnClickListener(this);
	}
	private void initData(){
		app = (ElneriaApplication) getApplication();
		// Used by the receiver to check the Wi-Fi network's own state.
		manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		from = getIntent().getStringExtra("from");
		// Missing extras default to 0 or false; from and deviceMac may be null. These values are
		// only carried forward to the next screen.
		attendMode = getIntent().getIntExtra("attendMode", 0);
		deviceMac = getIntent().getStringExtra("deviceMac");
		edit = getIntent().getBooleanExtra("edit", false);
		isRetry = getIntent().getBooleanExtra("isRetry", false);
		// Passed through unchanged to BloodWifiConfigConfirm.
		bloodPressureEntity = getIntent().getParcelableExtra("bloodentity");
		jumpType = getIntent().getIntExtra("jumpType", 0);
    }
	
	private int jumpType;
	/**
	 * Although the filter also admits WIFI_STATE_CHANGED_ACTION and NETWORK_STATE_CHANGED_ACTION,
	 * only CONNECTIVITY_ACTION is acted on. Because that broadcast is sticky, registering in
	 * onResume also delivers the last network state, which fills the SSID when the screen first
	 * shows.
	 */
	private BroadcastReceiver mReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// A refresh needs the broadcast's network CONNECTED, the current Wi-Fi network
				// connected and the detailed state CONNECTED. Wi-Fi disconnect events clear the fields,
				// and any other state leaves the screen as it is.
				NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (info != null) {
					ElneriaLog.e(TAG, "info.toString() = " + info.toString());
					if (NetworkInfo.State.CONNECTED == info.getState()) {
						if (wifiInfo.isConnected()) {
							String state = info.getDetailedState().name();
							if("CONNECTED".equals(state)){
								fillSsidAndPasswordToEditText();
							}
						}
					} else if (NetworkInfo.State.DISCONNECTED == info.getState() && info.getType() == ConnectivityManager.TYPE_WIFI) {
						clearSsidAndPassword();
					}
				}else{
					ElneriaLog.e(TAG, "info = null");	
				}
			}
		}
	};
	/**
	 * Created anew on each successful fill; connect reads its BSSID.
	 */
	private WifiPro wifiPro;
	/**
	 * True while the password is shown in plain text.
	 */
	private boolean isPwdSee;
	
	
	/**
	 * Runs on every onResume and is paired with the unregister in onPause, so at most one
	 * registration is active.
	 */
	private void initBroadcastReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReciver,filter);
	}
	
	private void clearSsidAndPassword() {
		// Undoes the larger 28 size that fillSsidAndPasswordToEditText applies, and shows the
		// placeholder string instead of a name.
		mWifiSSIDText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
		mWifiSSIDText.setText(R.string.adddevice_61);
		mWifiPwdText.setText("");
		mWifiConfigConnectionBtn.setEnabled(false);
	}
	
	private void fillSsidAndPasswordToEditText(){
		// Enabled up front, then disabled again below if the SSID cannot be used.
		mWifiConfigConnectionBtn.setEnabled(true);
		wifiPro = new WifiPro(getApplication());
		String wifiName=wifiPro.getSSID(this);
		// Rejects null, "NULL" and "<unknown ssid>". Android returns "<unknown ssid>" when it
		// cannot report the name. A name such as "Home_5G" or "cafe5g" passes and also shows the
		// red 5G warning.
		if(wifiName!=null&&!"NULL".equals(wifiName)&&!"<unknown ssid>".equals(wifiName)){
			mWifiSSIDText.setTextColor(Color.parseColor("#FFFFFF"));
			mWifiSSIDText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_28));
			mWifiSSIDText.setText(wifiName);
			if(wifiName.contains("5G") || wifiName.contains("5g")) {
				mWifi5GText.setVisibility(View.VISIBLE);
				mWifi5GText.setTextColor(Color.parseColor("#D40B00"));
				mWifiConfigConnectionBtn.setEnabled(true);
				mWifiPwdText.setEnabled(true);
			}else{
				mWifi5GText.setTextColor(Color.parseColor("#FFFFFF"));
				mWifi5GText.setVisibility(View.GONE);
				mWifiConfigConnectionBtn.setEnabled(true);
				mWifiPwdText.setEnabled(true);
			}
			NetWorkUtils.isWifi5G(WifiSettingAct.this);
		}else{
			// With an empty label the connect button stays off, so an empty SSID is never sent.
			mWifiSSIDText.setText("");
			mWifi5GText.setTextColor(Color.parseColor("#FFFFFF"));
			mWifiConfigConnectionBtn.setEnabled(false);
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Updates arrive only while the screen is in the foreground.
		initBroadcastReceiver();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Safe to call because onResume always registered the receiver first.
		unregisterReceiver(mReciver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				showDialog();
				break;
			case R.id.clear_img:
				mWifiPwdText.setText("");
				break;
			case R.id.change_wifi_img:
				IntentUtils.go2WifiSetting(WifiSettingAct.this);
				break;
			case R.id.connection_btn:
					// Stored on the application object so that later screens can read the same
					// values.
					app.pwd = mWifiPwdText.getText().toString();
					// The SSID is read back from the label. The connect button is disabled when
					// the name could not be read.
					app.ssid = mWifiSSIDText.getText().toString();
					// wifiPro is null until a fill has happened, and then app.bssid keeps whatever
					// value it held before.
					if(wifiPro!=null){
						app.bssid = wifiPro.getBSSID();
					}
					// The extra keys match the ones read in initData, plus wifiName and wifiPsd.
					Intent intent = new Intent(WifiSettingAct.this, BloodWifiConfigConfirm.class);
					intent.putExtra("wifiName", app.ssid);
					intent.putExtra("wifiPsd", app.pwd);
					intent.putExtra("bloodentity", bloodPressureEntity);
					intent.putExtra("jumpType", jumpType);
					intent.putExtra("from", from);
					intent.putExtra("deviceMac", deviceMac);
					intent.putExtra("edit", edit);
					intent.putExtra("isRetry", isRetry);
					WifiSettingAct.this.startActivity(intent);
				break;
			case R.id.condition_three_text:
				WebViewUtils.handler5GWifiBlood(WifiSettingAct.this);
				break;
			case R.id.show_text:
				// Example: with isPwdSee false, a tap switches to visible-password input and the
				// psw_show icon, then flips the flag to true.
				if (isPwdSee) {
					mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					mShowText.setBackgroundResource(R.drawable.psw_miss);
				} else {
					mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					mShowText.setBackgroundResource(R.drawable.psw_show);
				}
				isPwdSee = !isPwdSee;
				// Setting the text again after changing the input type, and moving the cursor to
				// the end, keeps the caret after the last character.
				mWifiPwdText.setText(mWifiPwdText.getText().toString());
				mWifiPwdText.setSelection(mWifiPwdText.getText().toString().length());
				break;
				
			default:
				break;
		}
	}
	
	@Override
	protected void releaseVariable() {
		mBackImageView=null;
		mTitelText=null;
		mWifiSSIDText=null;
		mWifiPwdText=null;
		mWifi5GText=null;
		mChangeWifiImgv=null;
		mWifiConfigConnectionBtn=null;
		app = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showDialog();
			return true;

		default:
			break;
		}
		// Only back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Shows no dialog; it closes the screen straight away, for both the title arrow and the back
	 * key.
	 */
	private void showDialog(){
		finish();
	}
	
}
