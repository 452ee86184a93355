/*
 * Shows a settings screen whose single checkbox mirrors the stored "s_health_weight" value, where
 * 1 means the health data link is on. Toggling the box either sends an authorization request of
 * type 1 directly or first shows a two-button dialog, and is_s_health_result then sets the box and
 * saves 1 or 0. Three boolean fields mute the change listener during setChecked calls made in
 * code, or make onRestart skip its check once after a request. A broadcast with action
 * "com.elneria.closed.s.health" resyncs the box from storage, and releaseVariable unregisters that
 * receiver.
 */
package com.elneria.international.activity.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.ElneriaLog;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.sp.SharedPreferenceUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.sHealth.S_HealthyAuth;
import com.elneria.sHealth.S_HealthyAuth_Check;
import com.samsung.android.sdk.healthdata.HealthDataStore;

public class S_HealthActivity extends ElneriaActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, S_HealthyAuth.s_healthListener{
    private FontTextView titleLeft, titleMiddleUp;
    private CheckBox mySwitch;//对三星健康的开关
    private S_HealthyAuth health;
    private ElneriaApplication app;
    private DialogFactory dialogFactory;
    /**
     * While false, onCheckedChanged ignores changes. It is lowered only around setChecked calls
     * made in code, so those calls start no second request or dialog.
     */
    private Boolean weightFlag = true;
    /**
     * True only while the broadcast receiver restores the box, which makes onCheckedChanged return
     * at once.
     */
    private boolean flag = false;
    /**
     * Set just before each authorization request and cleared by the next onRestart, which then
     * skips its check that one time.
     */
    private boolean flag2 = false;
    //接收通知是否打开三星健康
    private final BroadcastReceiver mReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.elneria.closed.s.health".equals(intent.getAction())) {
                if (mySwitch == null) return;
                // Mute the listener so that restoring the box from storage neither opens the
                // dialog nor sends a request.
                flag = true;
                if (SharedPreferenceUtils.getS_healthAuth(S_HealthActivity.this, "s_health_weight") == 1) {
                    mySwitch.setChecked(true);
                } else {
                    mySwitch.setChecked(false);
                }
                flag = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_s_health);
        app = AppUtil.getApp(S_HealthActivity.this);
        dialogFactory = new DialogFactory(this);
        initView();// 初始化控件
        initEvents();
        // This runs before health is created. If storage holds 1, the setChecked(true) here
        // reaches onCheckedChanged while health is still null, so nothing is requested.
        refrashState();
        health = new S_HealthyAuth(this);
        health.setS_healthListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elneria.closed.s.health");
        registerReceiver(mReceiver, intentFilter);
    }

    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        mySwitch = (CheckBox) findViewById(R.id.my_switch);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.me_70_1));
        titleLeft.setOnClickListener(this);
        mySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElneriaLog.i("elneria", "llllll");

            }
        });
    }

    protected void initEvents() {
        mySwitch.setOnCheckedChangeListener(this);
    }

    private void refrashState(){
        if (mySwitch == null) return;
        if (SharedPreferenceUtils.getS_healthAuth(this, "s_health_weight") == 1) {
            mySwitch.setChecked(true);
        } else {
            mySwitch.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                S_HealthActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A request was started from this screen, so the automatic check is skipped this once and
        // the flag is reset for later restarts.
        if(flag2){
            flag2 = false;
            return ;
        }
        S_HealthyAuth_Check check = new S_HealthyAuth_Check(this);
        check.isS_health(false);//自动掉三星方法
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.my_switch:
                if(flag) return ;
                if (health != null && weightFlag) {
                    // If storage already holds 1, the request is sent again whatever isChecked is.
                    // For example, unticking a box stored as 1 still calls isS_health(1), and the
                    // box then follows the result.
                    if (SharedPreferenceUtils.getS_healthAuth(this, "s_health_weight") == 1) {
                        flag2 = true;
                        health.isS_health(1);
                    } else {
                        // If storage does not hold 1, the dialog's first listener unticks the box
                        // and saves 0, and its second listener sends the request.
                        dialogFactory.createTwoButton(R.layout.dialog_model_content_two_button, getResources().getString(R.string.setting_14), getString(R.string.setting_14_01), getString(R.string.login_8), Color.parseColor("#00AFF0"), Color.parseColor("#00AFF0"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFactory.dismiss();
                                // Unticking in code would re-enter onCheckedChanged. With
                                // weightFlag lowered, that call returns before the dialog can be
                                // shown again.
                                weightFlag = false;
                                if (null != mySwitch) {
                                    mySwitch.setChecked(false);
                                }
                                weightFlag = true;
                                SharedPreferenceUtils.saveS_healthAuth(S_HealthActivity.this, "s_health_weight", 0);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogFactory.dismiss();
                                flag2 = true;
                                health.isS_health(1);
                            }
                        });
                        dialogFactory.show();
                    }
                }
                break;
        }
    }

    @Override
    public void is_s_health_result(boolean succeess, int type, HealthDataStore mStore) {
        // Only type 1 results are handled. Any other type leaves both the box and storage
        // unchanged.
        if (type == 1) {
            if (succeess) {
                // Mute the listener so that updating the box to match the result does not send a
                // new request, then store the same outcome as 1 or 0.
                weightFlag = false;
                if (null != mySwitch) {
                    mySwitch.setChecked(true);
                }
                weightFlag = true;
                SharedPreferenceUtils.saveS_healthAuth(S_HealthActivity.this, "s_health_weight", 1);
            } else {
                weightFlag = false;
                if (null != mySwitch) {
                    mySwitch.setChecked(false);
                }
                weightFlag = true;
                SharedPreferenceUtils.saveS_healthAuth(S_HealthActivity.this, "s_health_weight", 0);
            }
        }
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        health = null;
        // Pairs with the registration in onCreate, so no broadcasts reach this receiver after
        // release.
        if (null != mReceiver)
            unregisterReceiver(mReceiver);
        mySwitch = null;
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }
}
