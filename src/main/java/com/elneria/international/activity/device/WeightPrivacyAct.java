/*
 * Shows and toggles a device's weight-privacy setting. The current showWeight value and the device
 * MAC come from the intent; the switch is checked when showWeight is 0. Tapping the switch asks
 * DeviceDetailPresenter to store the opposite value, and the presenter answers through
 * requestSucceed with the new Integer or through requestFailed. Every exit goes through finish,
 * which returns the latest showWeight to the caller.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.presenter.device.DeviceDetailPresenter;
import com.elneria.international.viewmodel.device.DeviceDetailView;
import com.elneria.international.widget.common.FontTextView;

/**
 * 体重隐私模式界面
 */
public class WeightPrivacyAct extends BaseActivity<DeviceDetailView, DeviceDetailPresenter> implements DeviceDetailView, View.OnClickListener{

    private FontTextView titleBack;
    private FontTextView titleTv;
    private FontTextView stateTv;
    private CheckBox checkBox;
    private ImageView deviceImage;
    /**
     * Same instance that createPresenter returns to BaseActivity; the update and weight-switch
     * calls go through it.
     */
    private DeviceDetailPresenter presenter;
    /**
     * 0 maps to a checked switch, the me_67 text and the weight_privacy_off image; any other value
     * maps to the opposite.
     */
    private int showWeight;
    private String deviceMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_weight_privacy);
        initData();
        initView();
        initEvent();
        // updateState needs stateTv and deviceImage, so it must run after initView.
        updateState();
    }

    @Override
    protected DeviceDetailPresenter createPresenter() {
        presenter = new DeviceDetailPresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int ctrID = v.getId();
        // A CheckBox has already toggled itself by the time onClick runs, so a rejected fast
        // second tap flips it back to keep it matching showWeight.
        if (clickUtil.isFastDoubleClick(ctrID)) {
            if(v instanceof CheckBox) ((CheckBox)v).setChecked(!((CheckBox)v).isChecked());
            return;
        }
        switch (id){
            case R.id.title_left:
                finish();
                break;
            case R.id.push_switcher:
                updateDeviceWeightPrivacy();
                break;
        }
    }

    @Override
    public void setDeviceName() {

    }

    @Override
    public void updateDeviceWeightPrivacy() {
        // Example: showWeight 0 sends 1; any nonzero value, such as 1 or 2, sends 0.
        presenter.updateDevice(showWeight == 0?1:0,deviceMac);
    }

    @Override
    public void deleteDevice() {

    }

    @Override
    public void requestSucceed(Object object) {
        // Only an Integer result changes the stored value; any other result just refreshes the
        // text and image.
        if (object instanceof Integer){
            showWeight = (int)object;
            presenter.updateDeviceWeightSwitch((int) object);
            checkBox.setChecked(showWeight == 0);
        }
        updateState();
    }

    @Override
    public void requestFailed(Object msg) {
        showTopErrorToast(getString(R.string.S_toasttype_error), msg.toString(), 2500);
        // The tap has already toggled the switch, so on failure it is reset from the last
        // confirmed showWeight.
        checkBox.setChecked(showWeight == 0);
    }

    @Override
    public void finish() {
        // Overriding finish means the back control and any other exit path both return RESULT_OK
        // with showWeight.
        Intent intent = new Intent();
        intent.putExtra("showWeight",showWeight);
        setResult(RESULT_OK,intent);
        super.finish();
    }

    private void initEvent() {
        titleBack.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    private void initView() {
        titleBack = findViewById(R.id.title_left);
        titleTv = findViewById(R.id.title_middle_up);
        stateTv = findViewById(R.id.state_text);
        checkBox = findViewById(R.id.push_switcher);
        titleBack.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleTv.setText(getString(R.string.me_51));
        deviceImage = findViewById(R.id.device_image);
        // Sets the initial switch state from the intent value before the click listener is
        // attached.
        checkBox.setChecked(showWeight == 0);
    }

    private void initData() {
        Intent intent = getIntent();
        showWeight = intent.getIntExtra("showWeight",0);
        deviceMac = intent.getStringExtra("deviceMac");
    }

    /**
     * 更新开关状态
     */
    private void updateState() {
        if (showWeight == 0){
            stateTv.setText(R.string.me_67);
            deviceImage.setImageResource(R.drawable.weight_privacy_off);
        } else {
            stateTv.setText(R.string.me_66);
            deviceImage.setImageResource(R.drawable.weight_privacy_on);
        }
    }



}
