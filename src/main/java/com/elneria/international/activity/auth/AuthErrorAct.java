/*
 * Shows why a third-party authorization or weighing request could not go ahead, and sends an error
 * code and message back to the calling client app. initData works out an error type from the
 * intent's server error code or integer extra, and refreshErrorUI records a statistic and picks
 * the message for that type. Leaving by back, the close icon or the button calls go2ThirdpartyApp,
 * which may replace the code and message for some types before returning them through
 * AuthWeightUtils. For the Bluetooth error the button asks the system to enable Bluetooth, and a
 * registered receiver opens the weighing screen once the adapter turns on.
 */
package com.elneria.international.activity.auth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.goweight.WeightingToThirdpartyActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.auth.AuthWeightUtils;
import com.elneria.international.widget.common.FontTextView;

/**
 * 提示授权错误
 */
public class AuthErrorAct extends ElneriaActivity implements View.OnClickListener {
    /**
     * Error types accepted through the "errorType" extra; refreshErrorUI and go2ThirdpartyApp
     * switch on them.
     */
    public static final  int ERROR_NO_ROLE = 0;
    public static final  int ERROR_USER_OTHER_BIND = 1;
    public static final  int ERROR_USER_NOT_MATCH = 2;
    public static final  int ERROR_BLUETOOTH = 3;
    public static final  int ERROR_TOKEN_ERROR = 4;
    public static final  int ERROR_TOKEN_LOSE = 5;
    public static final  int ERROR_TOKEN_USER_NOT_MATH = 6;
    public static final  int ERROR_NO_ACCESS= 7;
    public static final  int ERROR_NOT_DEVICE= 8;

    private ElneriaApplication app;

    private FontTextView titleText;
    private FontTextView backImgv;

    private FontTextView errorText;
    private Button goBackBtn;

    /**
     * Replaced in initData before refreshErrorUI runs; every branch there gives it a value, and a
     * missing extra falls back to 0 (ERROR_NO_ROLE).
     */
    private int errorType = -1;
    private String backErrorCode;
    private String backMessage;
    private String clientName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_auth_error);
        setTitle();
        // initData must come before initViews, which needs clientName for the button text and
        // errorType for refreshErrorUI.
        initData();
        initViews();
        initEvents();
    }

    protected void initViews() {
        errorText = (FontTextView) findViewById(R.id.error_text);
        goBackBtn = (Button) findViewById(R.id.go_back_btn);
        AuthWeightUtils.setBackThirdpartyName(getString(R.string.authorize_07), clientName, goBackBtn,
                getString(R.string.authorize_10));
        refreshErrorUI(errorType);
    }
    
    protected void setTitle(){
        titleText=(FontTextView) findViewById(R.id.title_middle_up);
        titleText.setText(R.string.S_toasttype_error);
        backImgv = (FontTextView) findViewById(R.id.title_left);
        backImgv.setBackgroundResource(R.drawable.icon_close_black_selector);
    }

    protected void initEvents() {
        backImgv.setOnClickListener(this);
        goBackBtn.setOnClickListener(this);
    }

    protected void initData() {
        app = (ElneriaApplication) getApplication();
        Intent intent = getIntent();
        backErrorCode = getIntent().getStringExtra("errorCode");
        backMessage = getIntent().getStringExtra("errorMsg");
        // A server code takes precedence over the integer extra: "1001" becomes 2
        // (ERROR_USER_NOT_MATCH) and "1002" becomes 1 (ERROR_USER_OTHER_BIND); an empty or other
        // code reads "errorType", so "1005" with no extra ends up as 0.
        if (TextUtils.isEmpty(backErrorCode)) {
            errorType = getIntent().getIntExtra("errorType",0);
        } else if (TextUtils.equals("1001", backErrorCode)) {
            errorType = 2;
        } else if (TextUtils.equals("1002", backErrorCode)) {
            errorType = 1;
        } else {
            errorType = getIntent().getIntExtra("errorType",0);
        }

        ThirdPartyModel model = ThirdPartyModel.getInstance();
        // The name from the intent wins when it is non-empty; otherwise the name stored by AuthAct
        // in the shared model is used.
        clientName = model.getClientName();
        if (TextUtils.isEmpty(intent.getStringExtra("clientName"))) {
            clientName = model.getClientName();
        } else {
            clientName = intent.getStringExtra("clientName");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.go_back_btn:
                // For the Bluetooth error the button only launches the system enable request and
                // stays on this screen; PhoneStateReceiver handles what happens next.
                if (errorType == ERROR_BLUETOOTH) { //蓝牙未打开
                    final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(intent);
                } else {
                    //返回第三方应用
                    if (TextUtils.equals("auth", ThirdPartyModel.getInstance().getType())) { //授权统计
                        // Which statistic is recorded depends on the request type in the shared
                        // model; any type other than "auth" or "weight" records nothing.
                        StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(),
                                191000, 191002, 1, "");
                    } else if (TextUtils.equals("weight", ThirdPartyModel.getInstance().getType())) { //发起称重统计
                        StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(),
                                201000, 201002, 1, "");
                    }

                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Non-null only after the Bluetooth case has registered it, which is how onDestroy knows
     * whether to unregister.
     */
    private PhoneStateReceiver mReceiver;
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mReceiver = new PhoneStateReceiver();
        registerReceiver(mReceiver,filter);
    }

    /**
     * This reacts only to a Bluetooth state change broadcast that reports switching on.
     */
    class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state extra defaults to ERROR when absent, so only a broadcast that reports
            // STATE_ON opens the weighing screen.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    == BluetoothAdapter.STATE_ON) {
               go2WeightingAct();
            }
        }
    }

    private void go2WeightingAct() {
        Intent intent = new Intent(AuthErrorAct.this, WeightingToThirdpartyActivity.class);
        startActivity(intent);
        // Finishing skips onBackPressed, so no error code is sent back to the client on this path.
        finish();
    }

    private void refreshErrorUI(int type) {
        // The statistic is recorded for every type, including ones that fall through to the
        // default message.
        AuthWeightUtils.statistics(getApplicationContext(),app.getUser_id(),
                app.getMainRole().getRole_id(),ThirdPartyModel.getInstance().getType(),type);
        switch (type) {
            case ERROR_USER_OTHER_BIND: //第三方账户已经关联了另一个用户
                errorText.setText(getString(R.string.authorize_error_02, clientName));
                break;
            case ERROR_USER_NOT_MATCH: //本应用账户与第三方账户不匹配
                errorText.setText(getString(R.string.authorize_error_03,clientName));
                break;
            case ERROR_BLUETOOTH: //蓝牙未打开
                // The receiver is registered only for this type, and the button text changes to
                // match its system-request action.
                initBroadcastReceiver();
                errorText.setText(getString(R.string.authorize_11));
                goBackBtn.setText(getString(R.string.authorize_12));
                break;
            case ERROR_NO_ROLE: //本应用未创建用户
                errorText.setText(R.string.authorize_error_01);
                break;
            case ERROR_NOT_DEVICE:
                errorText.setText(getString(R.string.authorize_20));
                break;
            // Types 4 to 7, and any unlisted value, share the generic authorization error message.
            default:
                errorText.setText(getString(R.string.authorize_08));
                break;
        }
    }

    @Override
    public void onBackPressed() { //返回第三方
        // Every exit through back, the close icon or the button sends the error result before
        // finishing.
        go2ThirdpartyApp();
        finish();
    }

    private void go2ThirdpartyApp() {
        // Only ERROR_NO_ROLE, ERROR_BLUETOOTH and ERROR_NOT_DEVICE replace the code and message,
        // with "401", "402" and "403"; other types keep the values read from the intent.
        switch (errorType) {
            case ERROR_NO_ROLE:
                backErrorCode = "401";
                backMessage = getString(R.string.thirdparty_error_no_role);
                break;
            case ERROR_BLUETOOTH:
                backErrorCode = "402";
                backMessage = getString(R.string.thirdparty_error_no_open_ble);
                break;
            case ERROR_NOT_DEVICE:
                backErrorCode = "403";
                backMessage = getString(R.string.thirdparty_error_no_device);
                break;
        }
        // Error results carry empty token strings and a zero expiry, unlike the "200" success
        // result sent by AuthAct.
        AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), backErrorCode,
                backMessage, "", "", "", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if the Bluetooth case registered the receiver, so no receiver is left
        // registered after the activity is destroyed.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }
}
