/*
 * Shows and changes the user's heart-rate switch. On open, the cached value from the
 * "push_status_off" preferences is shown at once (true if none is stored). Then the server value
 * is fetched with a GET, saved to the cache and shown. Tapping the checkbox sends the new position
 * to the server; only a successful reply updates the cache and the field.
 */
package com.elneria.international.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.widget.common.FontTextView;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

public class HeartRateSwitchActivity extends ElneriaActivity implements View.OnClickListener {

    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;

    /**
     * Combined with the user id to form the preference key, so each account keeps its own cached
     * heart-rate value.
     */
    public static final String DATA_HEART_RATE = "data_heart_rate";

    private CheckBox heartSwitchCb;

    /**
     * Holds the last value read from the cache or confirmed by the server, not necessarily what
     * the checkbox shows.
     */
    private boolean heartSwitch;

    private ElneriaApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_switch);

        app = (ElneriaApplication) this.getApplication();

        initView();
        // Must follow initView, because it sets the checkbox found there; it shows the cached
        // value until the server replies.
        updateState();
        //每次进入设置页面都要重新拉一下接口，刷新开关状态
        getHeartRateSwitch();

    }

    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setOnClickListener(this);

        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.Me_settings_hrswitch_pagetitle));


        heartSwitchCb = (CheckBox) findViewById(R.id.heart_rate_switch);

    }

    private void updateState() {
        // Defaults to true when nothing is cached for this user.
        heartSwitch = SharedPreferenceUtils.getBooleanValue(getApplicationContext(), "push_status_off", app.getUser_id() + DATA_HEART_RATE, true);
        heartSwitchCb.setChecked(heartSwitch);
    }

    /**
     * Type 1 selects the heart-rate switch.
     */
    public void getHeartRateSwitch() {
//        userId	用户id
//        type	开关类型：1：心率开关
        RequestEntity entity = new RequestEntity(HttpUtils.GETONOFFUSER_TYPE);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("type", 1);

        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                if (response.getMethod().equals(HttpUtils.GETONOFFUSER_TYPE)) {
                    try {
                        // The boolean is read from "resp" in the full JSON body. A missing or
                        // non-boolean value is silently ignored, as is a request error, so the
                        // cached value stays on screen.
                        heartSwitch = response.getJsonObject().getBoolean("resp");
                        SharedPreferenceUtils.putValue(getApplicationContext(), "push_status_off", app.getUser_id() + DATA_HEART_RATE, heartSwitch);
                        heartSwitchCb.setChecked(heartSwitch);
                    } catch (JSONException e) {
                    }

                }
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int errorType) {
            }

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }
        });

    }

    /**
     * The boolean is sent as 1 or 0.
     */
    public void setHeartRateSwitch(boolean onOff) {
//        userId	用户id
//        type	开关类型：1：心率开关
//        onOff	开关：1：开,0:关
        RequestEntity entity = new RequestEntity(HttpUtils.SETONOFFUSER_NEW);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("type", 1);
        entity.addParam("onOff", onOff ? 1 : 0);

        OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {

            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                if (response.getMethod().equals(HttpUtils.SETONOFFUSER_NEW)) {
                    try {
                        // The requested value is saved, not anything read from the reply, once the
                        // server confirms the method.
                        heartSwitch = onOff;
                        SharedPreferenceUtils.putValue(getApplicationContext(), "push_status_off", app.getUser_id() + DATA_HEART_RATE, heartSwitch);
                        heartSwitchCb.setChecked(heartSwitch);
                    } catch (Exception e) {
                        showTopErrorToast(getString(R.string.S_toasttype_error), e.getMessage(), 2500);
                    }

                }
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int errorType) {
                // The checkbox keeps the tapped position after a failure, while the field and
                // cache keep the old value.
                showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
            }

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.heart_rate_switch:
                // The tap has already toggled the checkbox, so isChecked gives the value the user
                // wants to set.
                setHeartRateSwitch(heartSwitchCb.isChecked());
                break;
        }
    }
}
