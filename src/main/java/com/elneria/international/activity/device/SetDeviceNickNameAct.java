/*
 * Lets the user rename a device and returns the new name to the caller. The "from" extra selects
 * the path: 1 uses the blood pressure rename calls, and any other value uses the general device
 * ones. The save button stays disabled while the trimmed text is empty or equal to the current
 * name. The presenter reports the outcome through requestSucceed or requestFailed. On success,
 * finish puts the new name in the result so the caller can update.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.presenter.device.DeviceDetailPresenter;
import com.elneria.international.viewmodel.device.DeviceDetailView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.MaxByteLengthEditText;

public class SetDeviceNickNameAct extends BaseActivity<DeviceDetailView, DeviceDetailPresenter> implements DeviceDetailView, View.OnClickListener, TextWatcher {
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private MaxByteLengthEditText nicknameEdit;
    private DeviceDetailPresenter presenter;
    private Button saveBtn;
    private ImageButton clearButton;
    private String deviceMac;
    private String deviceName;
    /**
     * Set only by the presenter callbacks; finish reads it to decide whether to report a result.
     */
    private boolean isSet;
    private int deviceCount = 20;
    /**
     * Name the presenter confirmed; stays null unless requestSucceed received a String.
     */
    private String newNickName;
    private int isFrom;
    private FontTextView remind_first;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_set_device_nick_name);
        deviceMac = getIntent().getStringExtra("deviceMac");
        deviceName = getIntent().getStringExtra("deviceName");
        isFrom = getIntent().getIntExtra("from",0);
        initView();
        initEvent();
        // The text watcher is already attached by initEvent, so this setText runs onTextChanged
        // once. The text matches deviceName, so that pass disables save, and the two lines below
        // repeat that state explicitly. A null name gives an empty field.
        nicknameEdit.setText(deviceName);
        // Puts the cursor after the prefilled name, so typing appends to it.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        saveBtn.setBackgroundResource(R.drawable.setting_nickname_button);
        saveBtn.setEnabled(false);
    }

    @Override
    protected DeviceDetailPresenter createPresenter() {
        presenter = new DeviceDetailPresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回按钮
                finish();
                break;
            case R.id.save_btn://保存
                submit();
                break;
            case R.id.clear:
                nicknameEdit.setText("");
                break;
        }
    }

    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        nicknameEdit = (MaxByteLengthEditText) findViewById(R.id.nickname_edit);
        saveBtn = (Button) findViewById(R.id.save_btn);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.me_48));
        clearButton = (ImageButton) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        remind_first = (FontTextView)findViewById(R.id.remind_first);
        if(isFrom == 1){
            //血压计
            remind_first.setText(getString(R.string.deviceinfo_nickname));
        }
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        nicknameEdit.addTextChangedListener(this);
    }

    private void submit() {
        // The trimmed text is used only for the emptiness check; the presenter receives the
        // untrimmed text.
        String key = nicknameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (isFrom == 1) {
            //血压计
            setBloodPressureDeviceName();
        }else{
            setDeviceName();
        }
    }

    @Override
    public void deleteDevice() {

    }

    @Override
    public void updateDeviceWeightPrivacy() {

    }

    @Override
    public void setDeviceName() {
        presenter.updateDeviceName(deviceMac, nicknameEdit.getText().toString());
    }

    private void setBloodPressureDeviceName(){
        presenter.updateBloodPressureName(deviceMac, nicknameEdit.getText().toString());
    }

    @Override
    public void requestSucceed(Object object) {
        // Only a String result is stored and passed to the presenter's local handler. The screen
        // closes on any success, with isSet true either way.
        if (object instanceof String) {
            String newName = object.toString();
            newNickName = newName;
            if(isFrom == 1) {
                presenter.handleSetBloodPressureNickName(deviceMac, newName);
            }else{
                presenter.handleSetDeviceNickName(deviceMac, newName);
            }
        }
        isSet = true;
        finish();
    }

    @Override
    public void requestFailed(Object msg) {
        isSet = false;
        // A null message just clears isSet and shows nothing; the screen stays open for another
        // try.
        if (msg == null) {
            return;
        }
        showTopErrorToast(getString(R.string.S_toasttype_error),msg.toString(),2500);
    }

    @Override
    public void finish() {
        // A result is set only after a successful save, with a non-empty field and a confirmed
        // name that differs from the original. Example: the original is "Scale" and the server
        // returns "Scale A", so RESULT_OK carries "Scale A"; back without saving leaves isSet
        // false and sets no result.
        if (isSet && !TextUtils.isEmpty(nicknameEdit.getText().toString()) && !TextUtils.equals(deviceName, newNickName)) {
            setResult(RESULT_OK, new Intent().putExtra("deviceName", newNickName));
        }
        super.finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button uses the raw text, so it stays visible for spaces only. The save check
        // below uses trimmed text. Example: with original "Scale", typing "Scale " keeps save
        // disabled.
        clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        if (TextUtils.equals(deviceName, s.toString().trim()) || TextUtils.isEmpty(s.toString().trim())) {
            saveBtn.setBackgroundResource(R.drawable.setting_nickname_button);
            saveBtn.setEnabled(false);
        } else {
            saveBtn.setBackgroundResource(R.drawable.general_button_background_selector);
            saveBtn.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
