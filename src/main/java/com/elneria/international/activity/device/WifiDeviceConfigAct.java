/*
 * Collects Wi-Fi credentials for device setup. While the screen is resumed, a receiver watches
 * connectivity broadcasts: when Wi-Fi connects, the SSID is read through WifiPro into a label, and
 * when Wi-Fi disconnects, a placeholder replaces it and the password is cleared. The password
 * watcher and these two label updates share control of the connect button's enabled state.
 * attendMode picks the next screen: 3, 6 and 7 lead to VerifyConfigAct, 4 to
 * DiscernBluetoothDeviceAct, and 10000 to BloodWifiConfigConfirm. Any other mode leaves the button
 * without effect.
 */
package com.elneria.international.activity.device;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.device.WifiPro;
import com.elneria.international.utils.IntentUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;

/**
 * Reads the phone's current Wi-Fi name and a typed password and stores them on ElneriaApplication.
 * It then opens the next setup screen chosen by attendMode.
 */
public class WifiDeviceConfigAct extends ElneriaActivity implements View.OnClickListener {

    private static final String TAG = "WifiDeviceConfigAct";
    /**
     * Besides choosing the next screen, the value 10000 switches the step texts and the 5G help
     * page.
     */
    private int attendMode;
    private FontTextView mBackImageView, mTitelText, mWifiText, mWifi5GText, mWifiSSIDText, mShowText,mConfigTitleText, condition_two_text;
    private EditText mWifiPwdText;
    private ImageView mClearImgv, mChangeWifiImgv;
    private Button mWifiConfigConnectionBtn;
    /**
     * Starts false, which matches the password input type set in initViews.
     */
    private boolean isPwdSee;
    private ElneriaApplication app;
    private ConnectivityManager manager;
    /**
     * Stays null until the first connected Wi-Fi broadcast reaches fillSsidAndPasswordToEditText,
     * which is why onClick checks it.
     */
    private WifiPro wifiPro;
    private String from, deviceMac;
    private int deviceId;
    private boolean edit;
    private boolean isRetry;
    /**
     * bloodPressureEntity and jumpType are only forwarded when attendMode is 10000.
     */
    private BloodPressureEntity bloodPressureEntity;
    private int jumpType;
    private int isFromDeviceManagerAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ElneriaLog.i(TAG, "onCreate");
        setContentView(R.layout.win_wifi_device_config);
        // initData runs first because initViews reads attendMode; setTitle must run before
        // initEvents, which attaches a listener to mBackImageView.
        initData();
        setTitle();
        initViews();
        initEvents();
    }

    private void initViews() {
    	mConfigTitleText = (FontTextView) findViewById(R.id.config_title);
        condition_two_text = findViewById(R.id.condition_two_text);
        mWifiText = (FontTextView) findViewById(R.id.condition_one_text);
        mWifi5GText = (FontTextView) findViewById(R.id.condition_three_text);
        mWifiSSIDText = (FontTextView) findViewById(R.id.wifi_name);
        mWifiPwdText = (EditText) findViewById(R.id.wifi_pwd);
        mClearImgv = (ImageView) findViewById(R.id.clear_img);
        mChangeWifiImgv = (ImageView) findViewById(R.id.change_wifi_img);
        mShowText = findViewById(R.id.show_text);
        mWifiConfigConnectionBtn = findViewById(R.id.connection_btn);
        mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if(attendMode == 10000){
            mConfigTitleText.setText(getString(R.string.adddevice_setwifistepone_1));
            condition_two_text.setText(getString(R.string.adddevice_setwifistepone_2));
        }
        // The button starts disabled. Only the password watcher and fillSsidAndPasswordToEditText
        // can enable it later.
        mWifiConfigConnectionBtn.setEnabled(false);
    }

    private void setTitle() {
        mTitelText = findViewById(R.id.title_middle_up);
        mTitelText.setText(R.string.adddevice_25);
        mTitelText.setTextColor(getResources().getColor(R.color.white));
        mBackImageView = findViewById(R.id.title_left);
        mBackImageView.setBackgroundResource(R.drawable.icon_back_white_selector);
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }


    private void initEvents() {
        mBackImageView.setOnClickListener(this);
        mClearImgv.setOnClickListener(this);
        mChangeWifiImgv.setOnClickListener(this);
        mWifiConfigConnectionBtn.setOnClickListener(this);
        mShowText.setOnClickListener(this);
        mWifi5GText.setOnClickListener(this);
        mWifiPwdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On every edit, an empty password disables the button and hides the clear icon;
                // any text shows the icon and enables the button unless the SSID label is empty.
                if (TextUtils.isEmpty(editable.toString())) {
                    mClearImgv.setVisibility(View.GONE);
                    mWifiConfigConnectionBtn.setEnabled(false);
                } else {
                    mClearImgv.setVisibility(View.VISIBLE);
                    mWifiConfigConnectionBtn.setEnabled(!TextUtils.isEmpty(mWifiSSIDText.getText()));
                }
            }
        });
    }


    private void initData() {
        app = (ElneriaApplication) getApplication();
        manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        from = getIntent().getStringExtra("from");
        attendMode = getIntent().getIntExtra("attendMode", 0);
        deviceMac = getIntent().getStringExtra("deviceMac");
        deviceId = getIntent().getIntExtra("deviceId", 0);
        edit = getIntent().getBooleanExtra("edit", false);
        isRetry = getIntent().getBooleanExtra("isRetry", false);
        bloodPressureEntity = getIntent().getParcelableExtra("bloodentity");
        jumpType = getIntent().getIntExtra("jumpType", 0);
        isFromDeviceManagerAct = getIntent().getIntExtra("isFromDeviceManagerAct",0);
        ElneriaLog.i(TAG, "attendMode   " + app.selectModel);
    }


    /**
     * Called from onResume and paired with the unregister call in onPause, so the receiver is live
     * only while the screen is resumed, for example after coming back from the Wi-Fi settings.
     */
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReciver, filter);
    }

    private BroadcastReceiver mReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionnn = intent.getAction();
            // Only CONNECTIVITY_ACTION is handled; the other two registered actions fall through
            // with no effect.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(actionnn)) {
                // netInfo is the system's current Wi-Fi state, while info describes the network
                // named in the broadcast; the SSID is filled only when both report connected and
                // the detailed state is CONNECTED.
                NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (null != info) {
                    ElneriaLog.e(TAG, "info.toString() = " + info.toString());
                    if (NetworkInfo.State.CONNECTED == info.getState()) {
                        if (netInfo.isConnected()) {
                            if ("CONNECTED".equals(info.getDetailedState().name())) {
                                fillSsidAndPasswordToEditText();
                            }

                        }
                    } else if (NetworkInfo.State.DISCONNECTED == info.getState()
                            && info.getType() == ConnectivityManager.TYPE_WIFI) {
                        // A Wi-Fi disconnect shows the placeholder name and clears the typed password.
                        clearSsidAndPassword();
                    }
                } else {
                    ElneriaLog.e(TAG, "info = null");
                }
            }
        }
    };

    private void clearSsidAndPassword() {
        // getDimension already returns pixels, so the size
        // is not scaled twice.
        mWifiSSIDText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_14));
        // The placeholder uses the small text size; fillSsidAndPasswordToEditText switches to the
        // larger size for a real SSID.
        mWifiSSIDText.setText(R.string.adddevice_61);
        mWifiPwdText.setText("");
        mWifiConfigConnectionBtn.setEnabled(false);
    }

    private void fillSsidAndPasswordToEditText() {
        // Both SSID branches recompute this from the password text. When the SSID is unusable, it
        // is disabled.
        mWifiConfigConnectionBtn.setEnabled(true);
        wifiPro = new WifiPro(getApplication());
        String ssid = wifiPro.getSSID(this);
        // The literal values "NULL" and "<unknown ssid>" count as having no usable SSID, just like
        // null.
        if (ssid != null && !"NULL".equals(ssid) && !("<unknown ssid>".equals(ssid))) {
            mWifiSSIDText.setTextColor(Color.parseColor("#FFFFFF"));
            mWifiSSIDText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_28));
            mWifiSSIDText.setText(ssid);
            // Example: "Home-5G" or "home5g" shows the 5G warning in #FABE50; "Home" hides it.
            // Only the two exact spellings are matched, so "Home-5g2" matches while "HOME-5g" also
            // matches and "Home 5 G" does not.
            if (ssid.contains("5G") || ssid.contains("5g")) {
                mWifi5GText.setVisibility(View.VISIBLE);
                mWifi5GText.setTextColor(Color.parseColor("#FABE50"));
                if (!TextUtils.isEmpty(mWifiPwdText.getText().toString())) {
                    mWifiConfigConnectionBtn.setEnabled(true);
                } else {
                    mWifiConfigConnectionBtn.setEnabled(false);
                }
                mWifiPwdText.setEnabled(true);
            } else {
                mWifi5GText.setTextColor(Color.parseColor("#FFFFFF"));
                mWifi5GText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mWifiPwdText.getText().toString())) {
                    mWifiConfigConnectionBtn.setEnabled(true);
                } else {
                    mWifiConfigConnectionBtn.setEnabled(false);
                }
                mWifiPwdText.setEnabled(true);
            }
        } else {
            // An empty label also keeps the password watcher from enabling the button later.
            mWifiSSIDText.setText("");
            mWifi5GText.setTextColor(Color.parseColor("#FFFFFF"));
            mWifiConfigConnectionBtn.setEnabled(false);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connection_btn:
                // Later setup screens read these through ElneriaApplication. The SSID comes from
                // the label text, not from WifiPro.
                app.pwd = mWifiPwdText.getText().toString();
                app.ssid = mWifiSSIDText.getText().toString();
                // With no connected broadcast received yet, wifiPro is null and app.bssid keeps
                // whatever value it held before.
                if (wifiPro != null) {
                    app.bssid = wifiPro.getBSSID();
                }
                handle2VerifyConfigAct();
                break;

            case R.id.title_left:
                finish();
                break;
            case R.id.clear_img:
                mWifiPwdText.setText("");
                break;
            case R.id.change_wifi_img:
                IntentUtils.go2WifiSetting(this);
                break;
            case R.id.condition_three_text:
            	// attendMode 10000 gets the blood-pressure variant of the 5G help page; every
            	// other mode gets the general one.
            	if(attendMode == 10000) {
            		WebViewUtils.handler5GWifiBlood(this);
            	} else {
            		WebViewUtils.handler5GWifi(this);
            	}
                break;


            case R.id.show_text:
                // Example: with isPwdSee false, the first tap shows the password and sets the
                // adddevice_33 label, and the next tap hides it again.
                if (isPwdSee) {
                    mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mShowText.setText(getString(R.string.adddevice_32));
                } else {
                    mWifiPwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mShowText.setText(getString(R.string.adddevice_33));
                }
                isPwdSee = !isPwdSee;
                // Moves the cursor back to the end of the text after the input type changes.
                mWifiPwdText.setSelection(mWifiPwdText.getText().toString().length());
                break;
        }

    }

    private void handle2VerifyConfigAct() {
        Intent intent = null;
        // Modes 3, 7 and 6 all share VerifyConfigAct, which itself checks for mode 6 on Android 10
        // and above.
        if(attendMode == 3 || attendMode == 7 || attendMode == 6){
            intent = new Intent(WifiDeviceConfigAct.this, VerifyConfigAct.class);
        }else if(attendMode == 4){
            intent = new Intent(WifiDeviceConfigAct.this, DiscernBluetoothDeviceAct.class);
        }else if(attendMode == 10000){
            intent = new Intent(this, BloodWifiConfigConfirm.class);
            intent.putExtra("bloodentity", bloodPressureEntity);
            intent.putExtra("jumpType", jumpType);
        }
        // An unmapped attendMode returns here without starting anything.
        if(intent == null) return;
        intent.putExtra("from", from);
        intent.putExtra("deviceMac", deviceMac);
        intent.putExtra("edit", edit);
        intent.putExtra("isRetry", isRetry);
        intent.putExtra("attendMode", attendMode);
        // content, imageUrl and distributionNetworkType are taken straight from this screen's own
        // intent, without passing through fields.
        intent.putExtra("content", getIntent().getStringExtra("content"));
        intent.putExtra("imageUrl", getIntent().getStringExtra("imageUrl"));
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("distributionNetworkType", getIntent().getIntExtra("distributionNetworkType", 0));
        intent.putExtra("isFromDeviceManagerAct",isFromDeviceManagerAct);
        // This screen does not finish, so the user can come back to it from the next step.
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initBroadcastReceiver();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; the receiver is registered again on
        // every resume.
        unregisterReceiver(mReciver);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void releaseVariable() {
        mBackImageView = null;
        mTitelText = null;
        mWifiSSIDText = null;
        mWifiPwdText = null;
        mWifi5GText = null;
        mChangeWifiImgv = null;
        mWifiConfigConnectionBtn = null;
        app = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
