/*
 * Runs the Wi-Fi setup screen for one device and switches between scan, data-transmit, success and
 * failure layouts. The intent extra attendMode picks the path: mode 3 runs the presenter's
 * smart-link task, mode 6 uses ApHelp and then polls getScaleMac under a timer, and mode 7 uses
 * LSDUDPHelper through its listener. Each path that finds a MAC stores it in deviceMac and calls
 * presenter.getDeviceDetails. A loaded model shows the transmit layout, and configSucceed then
 * shows success, where the button either binds or opens device details. Failures on every path end
 * in handleConnectionFailed.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.aplibrary.ApHelp;
import com.example.aplibrary.listener.ApConnect;
import com.example.aplibrary.listener.ResultListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velrelix.LSDUDPHelper;
import com.velrelix.OneShot;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.datamodel.device.DeviceConfigAnim;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.device.S3LiteConfigurationPresenter;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.utils.device.DialogUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.device.DeviceView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.MtimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class S3LiteConfigActivity extends
        BaseActivity<DeviceView, S3LiteConfigurationPresenter> implements
        DeviceView, View.OnClickListener, DeviceConfigAnim.INotifySucceed,
        PopupWindowUtil.IFinishAct {
    private static final String TAG = S3LiteConfigActivity.class.getSimpleName();
    /**
     * Assigned only in createPresenter, so every presenter call here relies on that having run
     * before onCreate reaches them.
     */
    private S3LiteConfigurationPresenter presenter;

    private FontTextView mTitelText;

    private RelativeLayout mTitleLayout;
    private RelativeLayout mScanLayout;
    private RelativeLayout mDataTransmitLayout;
    private RelativeLayout mSucceedLayout;
    private RelativeLayout mFailedLayout;

    private FontTextView mBackImageView;

    private SimpleDraweeView mTransmitImgv;

    private SimpleDraweeView mDeviceImgv;
    private FontTextView mDeviceNameTv;
    private FontTextView mChangeDeviceTv;

    private Button mButton;

    private FontTextView mErrorFirstText;
    private FontTextView mErrorSecondText;
    private Button mRetryBtn;
    private DeviceConfigAnim configAnim;
    private String fromString;
    /**
     * When true, success also needs the found MAC to equal selectDeviceMac, and the success button
     * opens device details instead of binding.
     */
    private boolean edit;
    private boolean isRetry;
    private int attendMode;
    private String selectDeviceMac;
    private int deviceId;
    private ElneriaApplication app;
    private DeviceDetail deviceModel;
    private OneShot lsdudpHelper;
    private DialogUtils dialogUtils;
    private ApConnect ap;
    private MtimerTask timeOutTask;
    /**
     * MAC from whichever path succeeded, upper-cased. It feeds the detail request, the duplicate
     * check in onClick and bindDevice.
     */
    private String deviceMac;
    /**
     * Reset by each startScan. Analytics calls report elapsed whole seconds from it by integer
     * division, so 12,800 ms is sent as 12.
     */
    private long startTime;

    // 连接超时返回标志
    private boolean isTimeOut;
    /**
     * Set only in handleSucceed. While it is true, back presses are ignored.
     */
    private boolean isSucceed;

    /**
     * Its only effect is to set isTimeOut when a message with what == 1 arrives, and reRequest
     * reads that flag. Pending messages are removed in onDestroy.
     */
    private BloodConfigAct.Mhandler handlerTimeOut = new BloodConfigAct.Mhandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                isTimeOut = true;
                ElneriaLog.i("bloodConnect", "1111连接超时了");
            }

        }
    };
    /**
     * Holds the text ApHelp sends with type 4, which is later parsed as JSON when type 2 reports a
     * failure.
     */
    private String connectError;
    /**
     * Callback from ApHelp on the mode 6 path. Type 1 carries a MAC, type 4 stores the second
     * argument for later, and type 2 ends the attempt. Any other type is only logged.
     */
    private ResultListener resultListener = (type, mac) -> {
        final String currentMac = mac;
        ElneriaLog.i("apConfig", "type=" + type + "--mac=" + currentMac);
        if (type == 4) {
            connectError = currentMac;
        }

        switch (type) {
            case 1:// 连接成功
                ElneriaLog.i("mac=" + currentMac);
                if (!TextUtils.isEmpty(currentMac)) {
                    // Puts a colon after each pair of characters and then drops the trailing one,
                    // so "aabbccddeeff" becomes "AA:BB:CC:DD:EE:FF:" and then "AA:BB:CC:DD:EE:FF".
                    String temp1 = currentMac.toUpperCase().replaceAll("(.{2})", "$1:");
                    String lastMac = temp1.substring(0, temp1.length() - 1).toUpperCase();

                    ElneriaLog.i("apConfigOne", "AP配网--mac=" + lastMac);
                    deviceMac = lastMac;
                    SuperPropertiesUtils.staticsSyncPsdToDevice(isSucceed, "连接成功", (System.currentTimeMillis() - startTime) / 1000);

                    // The timeout is cleared and the timer started again before polling. Once it
                    // fires, reRequest stops retrying and shows the failure.
                    isTimeOut = false;
                    timeOutTask.startTimer();
                    // Starts the polling loop of request and reRequest, which ends when the server
                    // confirms the MAC or the timeout flag is set.
                    request(deviceMac);

                }
                break;

            case 2://连接失败
                handleConnectionFailed();
                // connectError is non-null only if a type 4 event came first. It must be JSON with
                // netID, enabled and connected, or the parse error is printed and the analytics
                // call is skipped.
                if (connectError != null) {
                    try {
                        JSONObject object = new JSONObject(connectError);
                        SuperPropertiesUtils.apConnectErrorInfo(2, object.getInt("netID"), object.getBoolean("enabled"), object.getBoolean("connected"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.win_s3_lite_config);
        ElneriaLog.i(TAG, "onCreate");
        initData();
        setTitle();
        initViews();
        initEvents();
        presenter.setFromString(fromString);
        initConnect();
        startScan();
    }

    private void initConnect() {
        switch (attendMode) {
            case 6://AP配网
                // timeOutTask exists only in mode 6. request and reRequest are reached only from
                // resultListener on that path, so they never see it null.
                timeOutTask = new MtimerTask(handlerTimeOut, 50000, false, 10);
                ap = new ApHelp.Builder(this).setResultListener(resultListener).setHasPsd(true).setDevicePSD("Elneria2099").setShowLog(true).create();
                break;
            case 7:
                // Mode 7 reports results through the listener set up next, not through the
                // presenter callbacks.
                lsdudpHelper = new LSDUDPHelper(this);
                initOneShotListener();
                break;
        }
    }


    @Override
    protected S3LiteConfigurationPresenter createPresenter() {
        presenter = new S3LiteConfigurationPresenter(this);
        return presenter;
    }

    private void initViews() {
        initScanLayout();
        initDataTransmitLayout();
        initSucceedLayout();
        initErrorLayout();
    }

    private void initOneShotListener() {
        // Mode 7 result handler. A success keeps the MAC as given, only upper-cased, and goes
        // straight to the detail request without the getScaleMac polling used in mode 6.
        lsdudpHelper.setOneShotListener(new LSDUDPHelper.OneShotListener() {
            @Override
            public void success(String mac) {
                String lastMac = mac.toUpperCase();
                ElneriaLog.i("apConfigOne", "连胜德配网--mac=" + lastMac);
                deviceMac = lastMac;
                SuperPropertiesUtils.staticsSyncPsdToDevice(isSucceed, "连接成功", (System.currentTimeMillis() - startTime) / 1000);
                presenter.setDeviceId(deviceId);
                presenter.getDeviceDetails(deviceMac, "wifi");
            }

            @Override
            public void failed(String msg) {
                ElneriaLog.i("apConfigOne", "连胜德配网--失败=" + msg);
                handleConnectionFailed();
            }
        });
    }

    /**
     * Asks the server through getScaleMac whether this MAC has shown up. A true result stops the
     * timer and loads device details, while false or an error falls through to reRequest.
     */
    private void request(final String mac) {
        CommonBodyIndexUtil.getScaleMac(this, mac, new BackResultInterface<Boolean, String>() {
            @Override
            public void result(Boolean aBoolean) {
                super.result(aBoolean);
                ElneriaLog.i("apConfig", "aBoolean=" + aBoolean);
                // The timer is stopped before the detail request so that a late timeout cannot
                // mark this attempt as failed.
                if (aBoolean) {
                    timeOutTask.stopTimer();
                    presenter.setDeviceId(deviceId);
                    presenter.getDeviceDetails(deviceMac, "wifi");
                } else {
                    reRequest(mac);
                }
            }

            @Override
            public void error(String msg) {
                reRequest(mac);
                ElneriaLog.i("apConfig", "请求接口失败====" + msg);
            }
        });
    }


    /**
     * Retries once a second until isTimeOut is set. Each retry posts a new Runnable on the main
     * looper that calls request again.
     */
    private void reRequest(final String mac) {
        if (isTimeOut) {
            handleConnectionFailed();
        } else {
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    request(mac);
                }
            }, 1000);
        }
    }

    private void setTitle() {
        mTitelText = (FontTextView) findViewById(R.id.title_middle_up);
        mTitelText.setText(R.string.adddevice_39);
        mTitelText.setTextColor(getResources().getColor(R.color.white));
        mBackImageView = (FontTextView) findViewById(R.id.title_left);
        mBackImageView
                .setBackgroundResource(R.drawable.icon_back_white_selector);
        mTitleLayout = (RelativeLayout) findViewById(R.id.blue_title_layout);
        // The ARGB value has alpha zero, so the title bar becomes fully transparent over the
        // screen background.
        mTitleLayout.setBackgroundColor(Color.parseColor("#00000000"));
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    private void initEvents() {
        mBackImageView.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    private void initData() {
        app = (ElneriaApplication) getApplication();
        fromString = getIntent().getStringExtra("from");
        edit = getIntent().getBooleanExtra("edit", false);
        isRetry = getIntent().getBooleanExtra("isRetry", false);
        selectDeviceMac = getIntent().getStringExtra("deviceMac");
        deviceId = getIntent().getIntExtra("deviceId", 0);
        configAnim = new DeviceConfigAnim(getApplicationContext(), getWindow()
                .getDecorView(), this);
        dialogUtils = new DialogUtils(this, fromString);
        attendMode = getIntent().getIntExtra("attendMode", 0);
    }

    @Override
    public void onClick(View v) {
        // The retry button goes back to the prepare screen when editing or when app.qrcodeSucceed
        // is set, and to the QR scanner otherwise. The success button either opens details or
        // checks for a duplicate before binding.
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.retry_btn:
                if (edit) {
                    go2AddDevicePrepareAct();
                } else if (app.qrcodeSucceed) {
                    go2AddDevicePrepareAct();
                } else {
                    go2ScanQrcodeAct();
                }
                break;
            case R.id.go_to_elneria:
                if (edit) {
                    go2DeviceDetailsAct();
                } else {
                    // If this MAC is already saved for the current user, the code reports error
                    // 419 to analytics and shows a toast that also finishes the activity, so no
                    // bind request is sent.
                    if (OperationDB_Latin_record.isSave_mac(this, deviceMac, app.getUser_id())) {
                        SuperPropertiesUtils.statiscBindDeviceFalied(419, "您已经添加过这台设备啦");
                        showTopCorrectToastAndFinishAct(getString(R.string.adddevice_76), 2500, this);
                    } else {
                        bindDevice();
                    }
                }
                break;
        }
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // deviceModel must be non-null here. It is set in getDeviceDetailSucceed, which runs
        // before the success layout holding this button is shown.
        if (HttpUtils.isNetworkConnected(S3LiteConfigActivity.this)) {
            presenter.bindDeivce(deviceModel.getModelId(), deviceMac);
        } else {
            showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
        }
    }

    private void go2AddDevicePrepareAct() {
        // Without a loaded model it falls back to an empty name, the intent's attendMode and
        // modelId 0.
        Latin_mac_record_entity device = new Latin_mac_record_entity();
        device.setName(deviceModel != null ? deviceModel.getDisplayName() : "");
        device.setAttendMode(deviceModel != null ? deviceModel.getAttendMode() : attendMode);
        device.setModelId(deviceModel != null ? deviceModel.getModelId() : 0);

        Intent intent = new Intent(this, AddDevicePrepareAct.class);

        intent.putExtra("from",
                getIntent().getStringExtra("from"));
        intent.putExtra("deviceMac",
                getIntent().getStringExtra("deviceMac"));
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("edit", getIntent().getBooleanExtra("edit", false));
        // Always marked as a retry, so a screen that reads this extra like initErrorLayout does
        // hides its retry button.
        intent.putExtra("isRetry", true);
        intent.putExtra("model", device);
        // Together with SINGLE_TOP, this reuses an existing instance of the target in the back
        // stack and clears the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void go2ScanQrcodeAct() {
        Intent intent = new Intent(this, ScanQrcodeActNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("from", fromString);
        intent.putExtra("isRetry", true);
        startActivity(intent);
    }

    private void go2DeviceDetailsAct() {
        Intent intent = new Intent(this, DeviceDetailAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    private void initScanLayout() {
        mScanLayout = (RelativeLayout) findViewById(R.id.scan_layout);
    }

    private void initDataTransmitLayout() {
        mDataTransmitLayout = (RelativeLayout) findViewById(R.id.data_transmit_layout);
        mTransmitImgv = (SimpleDraweeView) findViewById(R.id.data_transmit_image);
    }

    private void initSucceedLayout() {
        mSucceedLayout = (RelativeLayout) findViewById(R.id.succeed_layout);
        mDeviceImgv = (SimpleDraweeView) findViewById(R.id.device_image);
        mDeviceNameTv = (FontTextView) findViewById(R.id.device_name_text);
        mChangeDeviceTv = (FontTextView) findViewById(R.id.change_device_text);
        mButton = (Button) mSucceedLayout.findViewById(R.id.go_to_elneria);
        mChangeDeviceTv.setText("");
    }

    private void initErrorLayout() {
        mFailedLayout = (RelativeLayout) findViewById(R.id.failed_layout);
        mErrorFirstText = (FontTextView) findViewById(R.id.error_first);
        mErrorSecondText = (FontTextView) findViewById(R.id.error_second);
        mRetryBtn = (Button) findViewById(R.id.retry_btn);
        DeviceUtils.handleErrorHelpText(false, S3LiteConfigActivity.this,
                1, isRetry, mErrorSecondText, null);
        // When started as a retry, the failure screen has no retry button, so only one such round
        // trip is offered from here.
        if (isRetry) {
            mRetryBtn.setVisibility(View.GONE);
        }
    }

    private void go2DeviceManager() {
        Intent intent = new Intent(this, DeviceManagerAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 开启扫描
     */
    @Override
    public void startScan() {
        // Runs for the first attempt and again from handleRetry. Mode 6 starts the timeout timer
        // only here and in the type 1 branch. Any other attendMode starts no connection but still
        // plays the scan animation.
        startTime = System.currentTimeMillis();
        switch (attendMode) {
            case 3:
                presenter.startSmartLinkTask();
                break;
            case 7:
                lsdudpHelper.startConnect(app.ssid, app.pwd);
                break;
            case 6:
                ap.startScan(app.ssid, app.pwd);
                timeOutTask.startTimer();
                break;
        }
        configAnim.scanAnim(true);
    }

    @Override
    public void connection() {
    }

    @Override
    public void configurationSucceed(String mac) {
        // Used by the presenter-driven path. It requests details like the other paths, without MAC
        // reformatting or polling.
        deviceMac = mac;
        SuperPropertiesUtils.staticsSyncPsdToDevice(isSucceed, "连接成功", (System.currentTimeMillis() - startTime) / 1000);
        presenter.setDeviceId(deviceId);
        presenter.getDeviceDetails(deviceMac, "wifi");
    }

    @Override
    public void configurationFailed(String msg) {
        // Mode 7 failures arrive through the OneShot listener's failed callback, which already
        // calls handleConnectionFailed. This return skips that call and the failure analytics
        // here.
        if (attendMode == 7) {
            return;
        }
        handleConnectionFailed();
        SuperPropertiesUtils.staticsSyncPsdToDevice(false, msg, (System.currentTimeMillis() - startTime) / 1000);
    }

    @Override
    public void scanFailed() {
        handleConnectionFailed();
    }

    @Override
    public void bindSucceed() {
        // Hands the loaded model and MAC to the presenter, which handles what follows a successful
        // bind.
        presenter.bindDeviceSucceed(deviceModel, deviceMac);
    }

    @Override
    public void bindFailed(String msg) {
        showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.adddevice_77), 2500);
    }

    @Override
    public void goTransimitData() {

    }


    @Override
    public void getDeviceDetailSucceed(DeviceDetail deviceModel) {
        // Keeps the model for handleSucceed, bindDevice and go2AddDevicePrepareAct, then switches
        // to the transmit layout.
        this.deviceModel = deviceModel;
        handleDataTransmit();
    }

    @Override
    public void getDeviceDetailFailed(String msg) {
        showTopErrorToast(getString(R.string.S_toasttype_error), msg, 2500);
        handleConnectionFailed();
        SuperPropertiesUtils.staticsSyncPsdToDevice(false, "请求秤详情失败", (System.currentTimeMillis() - startTime) / 1000);
    }

    @Override
    public void setDeviceDetail(DeviceDetail deviceModel) {
        // Copies only the country code and weight unit, and only when both the new model and the
        // one already loaded are non-null.
        if (deviceModel == null) {
            return;
        }
        if (this.deviceModel == null) {
            return;
        }
        this.deviceModel.setCountryCode(deviceModel.getCountryCode());
        this.deviceModel.setUserWeightUnit(deviceModel.getUserWeightUnit());
    }

    private void handleSucceed() {
        // TextUtils.equals treats two nulls as equal. Any other mismatch in edit mode is reported
        // as a failure, so the device is not treated as the one being edited.
        if (edit && !TextUtils.equals(selectDeviceMac, deviceMac)) {
            handleConnectionFailed();
            SuperPropertiesUtils.staticsSyncPsdToDevice(false, "配置mac不一致", (System.currentTimeMillis() - startTime) / 1000);
            return;
        }
        isSucceed = true;
        // The null checks are needed because releaseVariable clears these views and a late
        // callback can still arrive.
        if (mScanLayout != null)
            mScanLayout.setVisibility(View.GONE);
        if (mDataTransmitLayout != null)
            mDataTransmitLayout.setVisibility(View.GONE);
        if (mSucceedLayout != null)
            mSucceedLayout.setVisibility(View.VISIBLE);
        if (mFailedLayout != null)
            mFailedLayout.setVisibility(View.GONE);
        mTitelText.setText(R.string.adddevice_40);
        DeviceUtils.initFindDeviceNameAndImage(deviceModel, mDeviceNameTv, mDeviceImgv);
        configAnim.succeedAnim();
        mBackImageView.setVisibility(View.GONE);
        DeviceUtils.changeButtonText(edit, mButton, getResources());
    }

    private void handleDataTransmit() {
        if (mScanLayout != null)
            mScanLayout.setVisibility(View.GONE);
        if (mDataTransmitLayout != null)
            mDataTransmitLayout.setVisibility(View.VISIBLE);
        if (mSucceedLayout != null)
            mSucceedLayout.setVisibility(View.GONE);
        if (mFailedLayout != null)
            mFailedLayout.setVisibility(View.GONE);

        DeviceUtils.initTransmitImage(deviceModel, mTransmitImgv);
        // This animation belongs to configAnim, which was given this activity as its
        // INotifySucceed listener.
        configAnim.dataTransmitAnim(false);
    }

    private void handleConnectionFailed() {
        ElneriaLog.i("apConfigOne", "连胜德配网--失败=handleConnectionFailed");
        // Stops the scan animation before the failure animation, whichever stage the attempt had
        // reached.
        configAnim.cancelScanAnim();
        if (mScanLayout != null)
            mScanLayout.setVisibility(View.GONE);
        if (mDataTransmitLayout != null)
            mDataTransmitLayout.setVisibility(View.GONE);
        if (mFailedLayout != null)
            mFailedLayout.setVisibility(View.VISIBLE);
        if (mTitelText != null)
            mTitelText.setText(R.string.adddevice_50);
        configAnim.failedAnim();
    }

    private void handleRetry() {
        // Sets the retry flag first so the retry button is hidden below. It then leaves only the
        // scan layout visible and restarts the same attendMode path.
        isRetry = true;

        if (mScanLayout != null)
            mScanLayout.setVisibility(View.GONE);
        if (mDataTransmitLayout != null)
            mDataTransmitLayout.setVisibility(View.GONE);
        if (mFailedLayout != null)
            mFailedLayout.setVisibility(View.GONE);

        if (mScanLayout != null)
            mScanLayout.setVisibility(View.VISIBLE);

        if (isRetry) {
            mRetryBtn.setVisibility(View.GONE);
        }

        mTitelText.setText(R.string.adddevice_39);
        startScan();

    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's pending work, frees whichever helper initConnect built, and drops
        // any queued timeout message so that none reaches a destroyed screen.
        presenter.removeMessage();
        presenter.cancelTask();
        dialogUtils.dismissDialog();
        if (lsdudpHelper != null) {
            lsdudpHelper.destroy();
        }
        if (ap != null) {
            ap.release();
        }

        if (handlerTimeOut != null)
            handlerTimeOut.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void releaseVariable() {
        // Clears the view fields that the handle methods check for null.
        ElneriaLog.i(TAG, "releaseVariable");
        dialogUtils.dismissDialog();
        configAnim.release();
        mTitelText = null;
        mDataTransmitLayout = null;
        mScanLayout = null;
        mFailedLayout = null;
    }

    @Override
    public void onBackPressed() {
        // Once setup has succeeded, back does nothing. Before that, it opens the exit confirmation
        // dialog instead of leaving at once.
        if (isSucceed) {
            return;
        }
        dialogUtils.handlerDeviceConfigingExitDialog(edit);
    }

    @Override
    public void configSucceed() {
        // Callback from configAnim through INotifySucceed. It runs the MAC check and shows the
        // success screen.
        handleSucceed();
    }

    @Override
    public void finishAct() {
        // Opens the device manager and then closes this screen.
        go2DeviceManager();
        finish();
    }


}
