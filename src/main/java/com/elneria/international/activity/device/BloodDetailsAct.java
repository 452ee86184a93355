/*
 * Shows one blood pressure device passed in through the "bloodentity" intent extra. From here the
 * user can open the rename, voice, role and Wi-Fi setup screens, each keyed by the device MAC, or
 * unbind the device after confirming. onCreate reads the extras first, then finds and fills the
 * views, then attaches listeners, because each step uses fields set by the one before it. A rename
 * comes back through onActivityResult with request code 5. When the unbindDeviceSucceed callback
 * arrives, the device's local record is removed and the screen closes.
 */
package com.elneria.international.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.deviceblood.ConnectStep1Act;
import com.elneria.international.activity.settings.VoiceSetting1Act;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.presenter.device.BloodConfigurationPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.device.BloodPressureView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, so it must implement every BloodPressureView callback, but only
 * the unbind callback does any work here.
 */
public class BloodDetailsAct extends BaseActivity<BloodPressureView, BloodConfigurationPresenter> implements BloodPressureView, View.OnClickListener {

    private TextView titleTv;
    private TextView titleLeft;
    /**
     * The device being shown; its MAC is sent to every child screen and to the unbind request.
     */
    private BloodPressureEntity bloodPressureEntity;
    private RelativeLayout device_name_layout;
    private RelativeLayout role_manager_layout;
    private RelativeLayout wifi_setting_layout;
    private Button delete;
    /**
     * Same instance that createPresenter returns, kept so the dialog listener can reach it.
     */
    private BloodConfigurationPresenter presenter;
    /**
     * Set only when an intent is present; its user id scopes the local delete after an unbind.
     */
    private ElneriaApplication app;
    private FontTextView device_name;
    private FontTextView device_model;
    private SimpleDraweeView device_image;
    /**
     * Holds the most recent delete dialog so onDestroy can dismiss it if it is still open.
     */
    private DialogFactory dialogFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_detail);
        // Must run before initView, which reads bloodPressureEntity.
        initData();
        setTitle();
        initView();
        // Runs last because it attaches listeners to views looked up in setTitle and initView.
        initEvents();
    }

    private void initData() {
        // Without an intent, both bloodPressureEntity and app stay null.
        if(getIntent() != null) {
            bloodPressureEntity = getIntent().getParcelableExtra("bloodentity");
            app = AppUtil.getApp(this);
        }
    }

    private void setTitle() {
        titleTv = (TextView) findViewById(R.id.title_middle_up);
        titleTv.setText(getString(R.string.me_47));
        titleLeft = (TextView) findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Started for a result with request code 5, passing the name currently on screen and
            // from = 1; the new name is applied in onActivityResult.
            case R.id.device_name_layout:{
                Intent intent=new Intent(BloodDetailsAct.this,SetDeviceNickNameAct.class);
                intent.putExtra("deviceName", device_name.getText().toString());
                intent.putExtra("from", 1);
                intent.putExtra("deviceMac", bloodPressureEntity.getMac());
                startActivityForResult(intent, 5);
            }
                break;
            // This screen takes the MAC under the key "mac", while the other screens here use
            // "deviceMac".
            case R.id.voice_setting_layout:{
                Intent intent=new Intent(BloodDetailsAct.this,VoiceSetting1Act.class);
                intent.putExtra("mac",bloodPressureEntity.getMac());
                startActivity(intent);
            }
                break;
            case R.id.role_manager_layout:
            {
                Intent intent=new Intent(BloodDetailsAct.this,SetBloodUser.class);
                intent.putExtra("from", "Setting");
                intent.putExtra("deviceMac", bloodPressureEntity.getMac());
                startActivity(intent);
            }
                break;
            // The Wi-Fi setup gets the MAC and the whole entity, with jumpType 1 and from
            // "Setting".
            case R.id.wifi_setting_layout:{
                Intent intent=new Intent(BloodDetailsAct.this, ConnectStep1Act.class);
                intent.putExtra("deviceMac", bloodPressureEntity.getMac());
                intent.putExtra("bloodentity", bloodPressureEntity);
                intent.putExtra("jumpType", 1);
                intent.putExtra("from", "Setting");
                startActivity(intent);
            }
                break;
            // Only opens the confirmation; the unbind itself starts from the dialog's positive
            // button.
            case R.id.delete:
                handlerDeleteDeviceDialog();
                break;
            default:
                break;
        }
    }

    private void initView() {

        device_name_layout = (RelativeLayout) findViewById(R.id.device_name_layout);
        role_manager_layout = (RelativeLayout) findViewById(R.id.role_manager_layout);
        wifi_setting_layout = (RelativeLayout) findViewById(R.id.wifi_setting_layout);
        device_image=(SimpleDraweeView)findViewById(R.id.device_image);
        delete = (Button) findViewById(R.id.delete);
        device_name=(FontTextView)findViewById(R.id.device_name);
        // Falls back from name to version: a name of "" with a version of "V2" shows "V2". If both
        // are empty, the layout's default text stays.
        if(bloodPressureEntity!=null){
            if(!TextUtils.isEmpty(bloodPressureEntity.getName())){
                device_name.setText(bloodPressureEntity.getName());
            }else if(!TextUtils.isEmpty(bloodPressureEntity.getVersion())){
                device_name.setText(bloodPressureEntity.getVersion());
            }
            device_image.setImageURI(Uri.parse(bloodPressureEntity.getImageUrl()));
        }
        device_model=(FontTextView)findViewById(R.id.device_model);
        // The model line always shows the version, so when the name is empty both labels show the
        // same text.
        device_model.setText(bloodPressureEntity.getVersion());
        // The delete button shows only when isUnBind() is true.
        if(!bloodPressureEntity.isUnBind()){
            delete.setVisibility(View.GONE);
        }

    }

    private void initEvents() {
        device_name_layout.setOnClickListener(this);
        role_manager_layout.setOnClickListener(this);
        wifi_setting_layout.setOnClickListener(this);
        delete.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        findViewById(R.id.voice_setting_layout).setOnClickListener(this);
    }

    /**
     * Each tap builds a new dialog and replaces the previous reference in dialogFactory.
     */
    private void handlerDeleteDeviceDialog() {
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom, getString(R.string.me_170), getString(R.string.S_action_delete), getString(R.string.S_action_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the request, so a slow response leaves no dialog
                // on screen.
                presenter.unbindDevice(bloodPressureEntity.getMac());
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
     * The reference is cleared only when the dialog was showing; a dismissed dialog's factory
     * stays referenced.
     */
    private void closeDialog() {
        if (null != dialogFactory && dialogFactory.isShowing()) {
            dialogFactory.dismiss();
            dialogFactory = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-open dialog before the activity is torn down.
        closeDialog();
        super.onDestroy();
    }

    @Override
    protected BloodConfigurationPresenter createPresenter() {
        // The assignment inside the return stores the presenter in the field for later clicks.
        return presenter = new BloodConfigurationPresenter(this);
    }

    /**
     * Callbacks this screen does not need are left empty.
     */
    @Override
    public void bindDeviceSucceed(long deviceId, boolean isSuccess) {

    }

    @Override
    public void distributionSucceed(long recordId) {

    }

    @Override
    public void distributionUnBindSucceed(long recordId, boolean isSuccess) {

    }

    @Override
    public void getDistributionSucceed(PressureKeyDetails firstKeyDetails, PressureKeyDetails secondKeyDetails) {

    }

    @Override
    public void unbindDeviceSucceed(String deviceId) {
        // Deletes the stored device for the current user using the id given by the callback, then
        // closes this screen.
        OperationDB_BloodPressure.deleteDevice(this, app.getUser_id(), deviceId);
        finish();
    }

    @Override
    public void getDeviceListSucceed(ArrayList<BloodPressureEntity> bloodPressureEntities) {

    }

    @Override
    public void getDistributionListSucceed(ArrayList<DistributionRoleEntity> roleList) {

    }

    @Override
    public void getCountryListSucceed(List<CountryEntity> countryEntityList) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example when the rename screen is left without saving, keeps the
        // current name.
        if(data == null) return;
        switch (requestCode) {
            case 5:
                // Only the label is updated; bloodPressureEntity keeps its old name.
                device_name.setText(data.getStringExtra("deviceName"));
                break;
            default:
                break;
        }
    }

    /**
     * Errors are ignored, so a failed unbind leaves the screen open with no message.
     */
    @Override
    public void failed(String errorLog) {
        
    }

}
