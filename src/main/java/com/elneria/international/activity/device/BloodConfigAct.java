/*
 * Drives Wi-Fi provisioning of a blood pressure monitor and shows its scanning, success and
 * failure screens in one activity. onCreate builds an ApConnect wired to resultListener. When
 * app.isFailed is false it starts an AP scan with the application's stored ssid and pwd. When it
 * is true it shows a prompt to join the device hotspot in system Wi-Fi settings, and
 * onActivityResult starts the connect once that network is seen. A type 1 result carries the
 * device MAC, which is formatted and polled through request and reRequest every 500 ms until the
 * device reports logged in or the timeout task sets isTimeOut. On login the screen shows success
 * directly (jumpType 1) or binds through the presenter, whose bindDeviceSucceed callback shows
 * success; the listener, the timeout and the presenter can each swap in the failed layout. The
 * flags mIsConncting, configSuccess and isTimeOut coordinate these paths with back handling and
 * the dialogs.
 */
package com.elneria.international.activity.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.aplibrary.ApHelp;
import com.example.aplibrary.listener.ApConnect;
import com.example.aplibrary.listener.ResultListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.deviceblood.ConnectAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.datamodel.device.DeviceConfigAnim;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.presenter.device.BloodConfigurationPresenter;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.viewmodel.device.BloodPressureView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.MtimerTask;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.toast.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 血压计配网界面，所有ui界面都在这，type=1时说明是message返回，type=2说明是连接失败
public class BloodConfigAct extends BaseActivity<BloodPressureView, BloodConfigurationPresenter> implements BloodPressureView, View.OnClickListener, DeviceConfigAnim.INotifySucceed {

    /**
     * Application object whose shared state is read here: isFailed selects the flow, ssid and pwd
     * feed the helper, and the current user is updated on success.
     */
    private ElneriaApplication app;

    private FontTextView mDeviceNameTv;
    private FontTextView mChangeDeviceTv;
    private FontTextView mErrorFirstText;
    private FontTextView mErrorSecondText;
    private Button mRetryBtn;
    private SimpleDraweeView mDeviceImgv;
    private Button mButton;

    private FontTextView titleMiddleUp, titleLeft;
    private WifiManager mWifiManager;
    private WifiInfo mWifiInfo;
    /**
     * Stops a second scan or connect from starting while one is running; it is cleared on success
     * and on both failure paths.
     */
    private boolean mIsConncting = false;
    protected Handler mViewHandler = new Handler();
    private RelativeLayout mScanLayout, number_layout;
    private RelativeLayout mSucceedLayout;
    private RelativeLayout mFailedLayout;
    private String password;
    private String ssid;
    private DeviceConfigAnim configAnim;
    private FontTextView remind_text;
    private ImageView scan_device_img;
    /**
     * Set once success is shown. It decides whether back opens the leave-setup dialog or the jump
     * dialog, and makes handleConnectionFailed stop after halting the timers.
     */
    private boolean configSuccess;

    /**
     * Holds the value from bindDeviceSucceed; when true the success button opens SetBloodUser,
     * otherwise it hands the entity to the presenter.
     */
    private boolean bound;
    private BloodPressureEntity bloodPressureEntity; // 血压计的网络对象

    private String fromString;

    private DialogFactory dialogFactory;

    /**
     * Not assigned anywhere in this class, so it keeps its default false; it is passed to
     * handleErrorHelpText and controls whether the retry button is hidden.
     */
    private boolean isRetry;

    /**
     * Starts from the deviceMac extra and is replaced by the colon-formatted MAC from the
     * listener's type 1 result, which is then used for polling and binding.
     */
    private String bloodPressureMac;
    private TextView number;
    /**
     * timeOutTask is built with handlerTimeOut and 50000, mtimerTask with the progress handler and
     * 800; a type 1 result starts both, and success, failure or timeout stops them.
     */
    private MtimerTask timeOutTask;
    private MtimerTask mtimerTask;
    private ApConnect apConnect;
    /**
     * Raw text of the listener's type 4 result, kept so a later type 2 failure can parse it as
     * JSON for error reporting.
     */
    private String connectError;

    /**
     * Set by handlerTimeOut and read by reRequest, which then stops polling and shows failure.
     */
    private boolean isTimeOut = false;
    /**
     * Launch extra. A value of 1 shows success as soon as the device logs in, with no bind
     * request, and changes where the success and retry buttons lead.
     */
    private int jumpType;
    private boolean flag = false;
    /**
     * Kept from createPresenter so the activity can call bind, removeMessage and setFromString
     * directly.
     */
    private BloodConfigurationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_config);
        initData();
        setTitle();
        initView();
        initEvent();
        // Hotspot helper; every scan and connect result arrives in resultListener. It is built
        // after initView, so the views that the listener touches already exist.
        apConnect = new ApHelp.Builder(BloodConfigAct.this).setResultListener(resultListener).setHasPsd(true)
                .setDevicePSD("Elneria2099").setShowLog(false).create();

        initOneShotListener();
        // The timers are created before either flow starts because the first type 1 result starts
        // both.
        timeOutTask = new MtimerTask(handlerTimeOut, 50000, false, 10);
        mtimerTask = new MtimerTask(handler, 800, true, 10);
        // isFailed selects the manual hotspot flow, and only this branch sets mWifiManager, which
        // getSSID needs to read the current network; otherwise the AP scan starts at once.
        if (app.isFailed) {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (mScanLayout != null){
                mScanLayout.setVisibility(View.GONE);
            }
            if (setting_layout != null){
                setting_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mScanLayout != null){
                mScanLayout.setVisibility(View.VISIBLE);
            }
            if (setting_layout != null){
                setting_layout.setVisibility(View.GONE);
            }
            startSmartLinkConnect();
        }
    }

    /**
     * Helper callback whose second argument carries a MAC for type 1 and error text for type 4.
     * Type 1 shows the counter and starts the timers and login polling; type 2 shows failure and
     * reports the last type 4 error.
     */
    private ResultListener resultListener = (type, mac) -> {
        ElneriaLog.i("yangzhinan", "type=" + type + "--mac=" + mac);
        if (type == 4) {
            connectError = mac;
        }
        if (type == 1) {
            number_layout.setVisibility(View.VISIBLE);
            mtimerTask.startTimer();
            ElneriaLog.i("msg=" + mac);
            if (!TextUtils.isEmpty(mac)) {
                // Puts a colon after every two characters, then drops the trailing one: "a1b2c3"
                // becomes "A1:B2:C3:" and then "A1:B2:C3".
                mac = mac.toUpperCase().replaceAll("(.{2})", "$1:");
                mac = mac.substring(0, mac.length() - 1);
            }
            ElneriaLog.i("mac=22=" + mac);
            // The timeout starts together with polling so that reRequest has a point at which it
            // gives up.
            timeOutTask.startTimer();
            bloodPressureMac = mac;
            request(mac);
        } else if (type == 2) {
            handleConnectionFailed();
            if (connectError != null){
                try {
                    JSONObject result = new JSONObject(connectError);
                    // Expects the type 4 text to be JSON with netID, enabled and connected;
                    // malformed JSON or a missing key lands in the catch and nothing is reported.
                    SuperPropertiesUtils.apConnectErrorInfo(1,result.getInt("netID"),result.getBoolean("enabled"),result.getBoolean("connected"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Mhandler handlerTimeOut = new Mhandler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 counts as a timeout; the flag takes effect on the next failed poll,
            // not here.
            if (msg.what == 1) {
                isTimeOut = true;
                ElneriaLog.i("bloodConnect", "1111连接超时了");
            }
        }
    };

    @Override
    protected BloodConfigurationPresenter createPresenter() {
        // Stored in a field as well as returned so this class can call presenter methods later.
        presenter = new BloodConfigurationPresenter(this);
        return presenter;
    }

    /**
     * Reads the launch extras; bloodentity must be present because initSucceedLayout and
     * handleSucceed dereference it.
     */
    private void initData() {
        app = (ElneriaApplication) getApplication();
        configAnim = new DeviceConfigAnim(getApplicationContext(), getWindow().getDecorView(), this);
        bloodPressureMac = getIntent().getStringExtra("deviceMac");
        bloodPressureEntity = getIntent().getParcelableExtra("bloodentity");
        fromString = getIntent().getStringExtra("from");
        jumpType = getIntent().getIntExtra("jumpType", 0);
    }

    private void setTitle() {
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        // 手动连接设备热点模式使用单独的标题
        if(app.isFailed){
            titleMiddleUp.setText(R.string.device_ap_self_connect_title);
        }else {
            titleMiddleUp.setText(R.string.adddevice_39);
        }
    }

    /**
     * Prompt shown only in the manual flow, asking the user to join the device hotspot;
     * onActivityResult hides it once that network is detected.
     */
    RelativeLayout setting_layout;

    private void initView() {
        initScanLayout();
        initGoSetting();
        initSucceedLayout();
        initErrorLayout();
    }

    Button btn_go_setting;

    // 搜索不到设备的提示
    private void initGoSetting() {
        setting_layout = (RelativeLayout) findViewById(R.id.setting_layout);
        btn_go_setting = (Button) findViewById(R.id.btn_go_setting);
    }

    private void initScanLayout() {
        mScanLayout = (RelativeLayout) findViewById(R.id.scan_layout);
        remind_text = (FontTextView) findViewById(R.id.remind_text);
        remind_text.setText(getString(R.string.adddevice_setwifistepthree_1));
        scan_device_img = (ImageView) findViewById(R.id.scan_device_img);

        scan_device_img.setImageResource(R.drawable.blood_connection_image);

        number_layout = (RelativeLayout) findViewById(R.id.number_layout);
        // The device image stays hidden, and number_layout becomes visible on the first type 1
        // result.
        scan_device_img.setVisibility(View.GONE);
        number = (TextView) findViewById(R.id.number);

    }

    private void initSucceedLayout() {
        mSucceedLayout = (RelativeLayout) findViewById(R.id.succeed_layout);
        mDeviceImgv = (SimpleDraweeView) findViewById(R.id.device_image);
        mDeviceNameTv = (FontTextView) findViewById(R.id.device_name_text);
        mChangeDeviceTv = (FontTextView) findViewById(R.id.change_device_text);
        mButton = (Button) mSucceedLayout.findViewById(R.id.go_to_elneria);
        mChangeDeviceTv.setText("");
        // Uses a bundled resource URI when the entity has no image URL.
        if (!TextUtils.isEmpty(bloodPressureEntity.getImageUrl())) {
            mDeviceImgv.setImageURI(Uri.parse(bloodPressureEntity.getImageUrl()));
        } else {
            mDeviceImgv.setImageURI(Uri.parse("res:///2131230945"));
        }

    }

    private void initErrorLayout() {
        mFailedLayout = (RelativeLayout) findViewById(R.id.failed_layout);
        mErrorFirstText = (FontTextView) findViewById(R.id.error_first);
        mErrorSecondText = (FontTextView) findViewById(R.id.error_second);
        mRetryBtn = (Button) findViewById(R.id.retry_btn);
        // The error help text and the retry button visibility both depend on isRetry.
        DeviceUtils.handleErrorHelpText(true, this, 1, isRetry, mErrorSecondText, null);
        if (isRetry){
            mRetryBtn.setVisibility(View.GONE);
        }
    }

    /**
     * All four buttons route to onClick. mButton exists only after initSucceedLayout, so this must
     * run after initView.
     */
    private void initEvent() {
        titleLeft.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        btn_go_setting.setOnClickListener(this);
    }

    // 开启 ap 模式扫描
    private void startSmartLinkConnect() {
        // Skipped while a connection is in progress. An exception from the helper is only printed
        // and leaves mIsConncting false, so a later call can try again.
        if (!mIsConncting) {
            try {
                apConnect.startScan(app.ssid, app.pwd);
                mIsConncting = true;
                configAnim.scanAnim(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The presenter receives fromString even when the scan was skipped.
        if (presenter != null) {
            presenter.setFromString(fromString);
        }
    }

    // 手动连接设备热点后开始配网
    private void startSmartLinkSelfConnect() {
        // Releases the helper before the manual connect; the same instance is then used for
        // startConnect.
        if (apConnect != null) {
            apConnect.release();
        }
        if (!mIsConncting) {
            try {
                apConnect.startConnect(app.ssid, app.pwd);
                mIsConncting = true;
                configAnim.scanAnim(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (presenter != null) {
            presenter.setFromString(fromString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_setting:
                // Request code 2021 is matched in onActivityResult to check whether the user
                // joined the device hotspot.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 2021);
                break;
            case R.id.go_to_elneria:
                // With jumpType 1 there was no bind step. The button returns to BloodManagerAct
                // when the flow came from Setting; otherwise it triggers the network tip, closes
                // all activities and opens MainTabActivity.
                if (jumpType == 1){
                    if ("Setting".equals(fromString)) {
                        Intent intent = new Intent(this, BloodManagerAct.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        CommonBodyIndexUtil.triggerTipsNetwork(this,bloodPressureMac);
                        AppUtil.getApp(BloodConfigAct.this).closeAllActivity();
                        Intent intent = new Intent(this, MainTabActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }else {
                    // bound, set by bindDeviceSucceed, chooses between opening SetBloodUser and
                    // passing the entity and MAC to presenter.disposeBindSucceed.
                    if (bound) {
                        final Intent intent = new Intent(BloodConfigAct.this, SetBloodUser.class);
                        intent.putExtra("from", fromString);
                        intent.putExtra("deviceMac", bloodPressureEntity.getMac());
                        BloodConfigAct.this.startActivity(intent);
                    } else {
                        presenter.disposeBindSucceed(bloodPressureEntity,bloodPressureMac);
                    }
                }
                break;
            case R.id.retry_btn:
                // Retry forces the manual hotspot flow the next time this screen opens, because
                // onCreate reads isFailed.
                app.isFailed = true;
                go2ScanQrcodeAct();
                break;
            case R.id.title_left:
                // Before success, leaving asks for confirmation and drops the setup; after success
                // the jump dialog offers to move on.
                if (!configSuccess) {
                    disposeBack();
                } else {
                    handlerJumpDialog();
                }
        }
    }

    /**
     * Confirming returns to the QR scan screen (or the manager screen) and finishes this activity;
     * cancelling only dismisses the dialog.
     */
    private void disposeBack() {
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        String content = getString(R.string.adddevice_68);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom, content, getString(R.string.adddevice_69), getString(R.string.S_action_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                go2ScanQrcodeAct();
                finish();
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }

    /**
     * From Setting with jumpType 1, BloodManagerAct is brought to the top. Every other case opens
     * ScanQrcodeActNew with isRetry true. CLEAR_TOP with SINGLE_TOP reuses an instance already in
     * the stack.
     */
    private void go2ScanQrcodeAct() {
        if (jumpType == 1){
            if ("Setting".equals(fromString)) {
                Intent intent = new Intent(this, BloodManagerAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }else {
                Intent intent = new Intent(this, ScanQrcodeActNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("from", fromString);
                intent.putExtra("isRetry", true);
                startActivity(intent);
            }
        }else {
            Intent intent = new Intent(this, ScanQrcodeActNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("from", fromString);
            intent.putExtra("isRetry", true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the title back button: a confirm dialog before success and the jump dialog
        // after it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!configSuccess) {
                disposeBack();
                return false;
            }
            handlerJumpDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks success, records the client bind time, swaps to the success layout, hides the back
     * button and marks the user as owning a monitor.
     */
    private void handleSucceed() {
        configSuccess = true;
        bloodPressureEntity.setBindClientTime(System.currentTimeMillis());
        mIsConncting = false;
        if (mScanLayout != null) {
            mScanLayout.setVisibility(View.GONE);
        }
        if (mSucceedLayout != null) {
            mSucceedLayout.setVisibility(View.VISIBLE);
        }
        if (mFailedLayout != null) {
            mFailedLayout.setVisibility(View.GONE);
        }
        titleMiddleUp.setText(R.string.adddevice_40);
        mDeviceNameTv.setText(getString(R.string.adddevice_setwifistepfour_3, bloodPressureEntity.getVersion()));
        if (app != null) {
            // 此处记录用户有过血压计
            UserEntity currentUser = app.getCurrentUser();
            // The first-bind event is posted only when the stored user had no monitor yet; the
            // flag is then set, so later binds skip the event.
            if (currentUser.getHasBpgDevice() == 0) {
                EventBusUtils.postEvent(new Event<>("event_first_bind_bp_gauge"));
            }
            currentUser.setHasBpgDevice(1);
            app.setUser(currentUser);
        }
        configAnim.succeedAnim();
        titleLeft.setVisibility(View.GONE);
        mButton.setText(getString(R.string.ethnicity_profile_layer_03));
    }

    private void handleConnectionFailed() {
        // Both timers stop even if success is already showing, so the counter and the timeout halt
        // in either case.
        if (timeOutTask != null && mtimerTask != null) {
            timeOutTask.stopTimer();
            mtimerTask.stopTimer();
        }
        // Once success is shown, a late failure leaves the success screen in place.
        if (configSuccess) {
            return;
        }
        mIsConncting = false;
        configAnim.cancelScanAnim();
        if (mScanLayout != null) {
            mScanLayout.setVisibility(View.GONE);
        }
        if (mFailedLayout != null) {
            mFailedLayout.setVisibility(View.VISIBLE);
        }
        titleMiddleUp.setText(R.string.adddevice_50);
        configAnim.failedAnim();
    }

    @Override
    protected void onDestroy() {
        // Clears pending presenter messages and releases the helper before the activity is torn
        // down.
        presenter.removeMessage();
        configSuccess = false;
        if (apConnect != null) {
            apConnect.release();
        }
        super.onDestroy();
    }

    // 绑定设备
    private void bindDevice() {
        // Without a network only an error toast appears and the flow stays on the scan screen. The
        // bind type is 2 from Setting and 1 otherwise.
        if (HttpUtils.isNetworkConnected(this)) {
            if ("Setting".equals(fromString)) {
                presenter.bindDevice(bloodPressureMac, 2);
            } else {
                presenter.bindDevice(bloodPressureMac, 1);
            }
        } else {
            showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
        }
    }

    /**
     * Presenter callback after binding; fills the entity with the server time, user id, formatted
     * MAC and unbind flag before showing success.
     */
    @Override
    public void bindDeviceSucceed(long serverTime, boolean bound) {
        // Stored for the go_to_elneria button, which reads it later.
        this.bound = bound;
        bloodPressureEntity.setBindServerTime(serverTime);
        bloodPressureEntity.setUserId(app.getUser_id());
        bloodPressureEntity.setMac(bloodPressureMac);
        bloodPressureEntity.setUnBind(true);
        handleSucceed();
    }

    // 配网失败
    @Override
    public void failed(String msg) {
        // Presenter failure path: shows the message as a toast if present, then the failed layout,
        // as handleConnectionFailed does, but it does not touch the timers or check configSuccess.
        if (!TextUtils.isEmpty(msg)) {
            ElneriaToast.showBlackToast(getApplicationContext(), msg);
        }
        mIsConncting = false;
        configAnim.cancelScanAnim();
        if (mScanLayout != null) {
            mScanLayout.setVisibility(View.GONE);
        }
        if (mFailedLayout != null) {
            mFailedLayout.setVisibility(View.VISIBLE);
        }
        titleMiddleUp.setText(R.string.adddevice_50);
        configAnim.failedAnim();
    }

    private void handlerJumpDialog() {
        // The dialog text depends on whether setup was started from Setting.
        String content = "Setting".equals(fromString) ? getString(R.string.adddevice_addnewdevice_7) : getString(R.string.adddevice_addnewdevice_8);
        // 处理弹窗按钮文字
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom, content, getString(R.string.ethnicity_profile_layer_03), getString(R.string.ethnicity_profile_layer_05));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // From Setting the positive button returns to BloodManagerAct; otherwise it closes
                // all activities and restarts at MainTabActivity in a new task.
                if ("Setting".equals(fromString)) {
                    Intent intent = new Intent(BloodConfigAct.this, BloodManagerAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    AppUtil.getApp(BloodConfigAct.this).closeAllActivity();
                    Intent intent = new Intent(BloodConfigAct.this, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFactory.show();
    }


    /**
     * Asks for the login status of the device with this MAC. True stops both timers, then shows
     * success (jumpType 1) or binds; false or an error goes to reRequest.
     */
    private void request(String mac) {
        CommonBodyIndexUtil.bloodLoginStatus(this, mac, new BackResultInterface<Boolean, String>() {
            @Override
            public void result(Boolean aBoolean) {
                super.result(aBoolean);
                ElneriaLog.i("yangzhinan", "aBoolean=" + aBoolean);
                if (aBoolean) {
                    timeOutTask.stopTimer();
                    mtimerTask.stopTimer();
                    if (jumpType == 1){
                        handleSucceed();
                    }else {
                        bindDevice();
                    }
                } else {
                    reRequest(mac);
                }
            }

            @Override
            public void error(String message) {
                reRequest(mac);
                ElneriaLog.i("yangzhinan", "请求接口失败====" + message);
            }
        });
    }

    private void reRequest(String mac) {
        // After the timeout has fired, the next failed poll shows failure and stops the timers.
        // Before that, request runs again 500 ms later on a new Handler, so polling repeats about
        // twice a second until login or timeout.
        if (isTimeOut) {
                handleConnectionFailed();
            timeOutTask.stopTimer();
            mtimerTask.stopTimer();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    request(mac);
                }
            }, 500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ElneriaLog.i("----------",getSSID() + "---requestCode=" + requestCode);
        // Only the return from Wi-Fi settings is handled. The manual connect starts only if the
        // phone is now on the device hotspot; otherwise the settings prompt stays visible.
        if (requestCode == 2021) {
            String ssid = getSSID();
            if (ssid.equals("ELNERIA-AP")) {
                if (setting_layout != null) {
                    setting_layout.setVisibility(View.GONE);
                }
                if (mScanLayout != null) {
                    mScanLayout.setVisibility(View.VISIBLE);
                }
                startSmartLinkSelfConnect();
            }
        }
    }

    private void initOneShotListener() {

    }

    /**
     * Plain Handler subclass that serves as the type of handlerTimeOut.
     */
    public static class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    }

    /**
     * Progress value shown in number; the handler below raises it by one per tick.
     */
    int count = 0;
    private ConnectAct.Mhandler handler = new ConnectAct.Mhandler() {
        @Override
        public void handleMessage(Message msg) {
            // While flag is false the count stops at 98. When flag is true it climbs to 101, and
            // the next tick stops the timeout task instead.
            if (msg.what == 1) {
                if (!flag) {
                    if (count < 98) {
                        count++;
                    }
                } else {
                    if (count <= 100) {
                        count++;
                    } else {
                        timeOutTask.stopTimer();
                    }
                }
                number.setText("" + count);
            }
        }

    };


    /**
     * Returns the SSID with quotes stripped, so "\"Home\"" becomes "Home". It returns "" when
     * mWifiManager is unset, no connection info exists or the system reports "<unknown ssid>".
     */
    public String getSSID() {
        String ssid = "";
        if (mWifiManager != null) {
            mWifiInfo = mWifiManager.getConnectionInfo();
            if (mWifiInfo != null) {
                ssid = mWifiInfo.getSSID();
            }
        }

        if (ssid.contains("\"")) {
            ssid = ssid.replace("\"", "");
        }
        if (ssid.equals("<unknown ssid>")) {
            ssid = "";
        }
        Log.v("trend", "getSSID(), ssid = " + ssid);
        return ssid;
    }

    /**
     * Required by DeviceConfigAnim.INotifySucceed; the body is empty, so the notification has no
     * effect here.
     */
    @Override
    public void configSucceed() {

    }

    /**
     * This and the BloodPressureView callbacks below have empty bodies, so those presenter results
     * do not change this screen.
     */
    @Override
    public void distributionSucceed(long serverTime) {

    }

    @Override
    public void distributionUnBindSucceed(long serverTime, boolean bindSample) {

    }

    @Override
    public void getCountryListSucceed(List<CountryEntity> beans) {

    }

    @Override
    public void getDeviceListSucceed(ArrayList<BloodPressureEntity> devices) {

    }

    @Override
    public void getDistributionListSucceed(ArrayList<DistributionRoleEntity> devices) {

    }

    @Override
    public void getDistributionSucceed(PressureKeyDetails entity1, PressureKeyDetails entity2) {

    }

    @Override
    public void goTransimitData() {

    }

    @Override
    public void unbindDeviceSucceed(String mac) {

    }
}
