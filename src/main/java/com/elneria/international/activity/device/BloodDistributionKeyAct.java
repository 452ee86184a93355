/*
 * Lets the current role claim the left or right key of a blood pressure device. Tapping a side
 * stores it in btnType, highlights that side and asks for confirmation, showing the role's name.
 * After confirming, distributionBind checks the network and sends the MAC, key, role id and a mode
 * flag chosen by "from" to the presenter. On success the user goes back to BloodManagerAct in the
 * settings flow, or on to DistributionSuccessAct otherwise. "Not now" skips the assignment and
 * takes the same fork by "from".
 */
package com.elneria.international.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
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
 *分配按键页面
 */
public class BloodDistributionKeyAct extends BaseActivity<BloodPressureView, BloodConfigurationPresenter> implements BloodPressureView, View.OnClickListener {

    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private BloodConfigurationPresenter presenter;
    private LinearLayout distribution_left_layout;//分配左键
    private LinearLayout distribution_right_layout;//分配右键
    /**
     * Stays 0 until a side is tapped; the dialog and the request can only be reached after it is
     * set to 1 or 2.
     */
    private int btnType = 0; // 1左键 2右键
    private FontTextView distribution_other;//暂不分配
    private BloodPressureEntity bloodPressureEntity;
    private ElneriaApplication app;
    private DialogFactory dialogFactory;
    /**
     * "Setting" selects the settings flow. Any other value, including null, selects the
     * first-setup flow, because "Setting".equals(from) is safe on null.
     */
    private String from;
    private ImageView distribution_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_blood_distribution);
        initData();
        setTitle();
        initView();
        initEvent();
    }

    @Override
    protected BloodConfigurationPresenter createPresenter() {
        return presenter = new BloodConfigurationPresenter(this);
    }

    private void initData() {
        // The cast is needed for getCurrentRole, which is used in the dialog and the bind request.
        app = (ElneriaApplication )getApplication() ;
        // Its MAC identifies the device in the bind request.
        bloodPressureEntity=getIntent().getParcelableExtra("bloodentity");
        from=getIntent().getStringExtra("from");
    }

    private void setTitle() {
        // Makes the title bar transparent, with a white back icon and white title and no bottom
        // line.
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp=(FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        titleMiddleUp.setText(R.string.setbutton_newsetbutton_1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Sets the pressed background on the chosen side and resets the other, so only one
            // side looks selected.
            case R.id.distribution_left_layout:
                btnType = 1;
                distribution_left_layout.setBackgroundResource(R.drawable.blood_distribution_left_pressed_bg);
                distribution_right_layout.setBackgroundResource(R.drawable.blood_distribution_right_bg);
                handlerDistributionDialog();
                break;
            case R.id.distribution_right_layout:
                btnType = 2;
                distribution_right_layout.setBackgroundResource(R.drawable.blood_distribution_right_pressed_bg);
                distribution_left_layout.setBackgroundResource(R.drawable.blood_distribution_left_bg);
                handlerDistributionDialog();
                break;
            case R.id.distribution_other:
                if("Setting".equals(from)){
                    Intent intent=new Intent(BloodDistributionKeyAct.this,BloodManagerAct.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing BloodManagerAct and closes the
                    // activities above it, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }else {
                    // Closes every activity the app tracks, then starts the main tabs in a new
                    // task with notDistribution = true.
                    AppUtil.getApp(this).closeAllActivity();
                    Intent intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra("notDistribution", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
        distribution_left_layout.setOnClickListener(this);
        distribution_right_layout.setOnClickListener(this);
        distribution_other.setOnClickListener(this);
    }

    private void initView() {
        distribution_left_layout = (LinearLayout) findViewById(R.id.distribution_left_layout);
        distribution_right_layout = (LinearLayout) findViewById(R.id.distribution_right_layout);
        distribution_other = (FontTextView) findViewById(R.id.distribution_other);
        distribution_image=(ImageView)findViewById(R.id.distribution_image);
        distribution_image.setImageResource(R.drawable.blood_distribution_image);
    }

    private void handlerDistributionDialog() {
        // Any value other than 1 gets the right-key label; for example, btnType 2 gives
        // setbutton_newsetbutton_5.
        String distributionType = this.btnType == 1 ? getString(R.string.setbutton_newsetbutton_4) : getString(R.string.setbutton_newsetbutton_5);
        dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
        // The message is filled with the current role's name and the side label, in that order.
        dialogFactory.createBottomDialog(R.layout.dialog_bottom,
                String.format(getString(R.string.setbutton_usermanager_9), app.getCurrentRole().getName(), distributionType),
                getString(R.string.ethnicity_profile_layer_03), getString(R.string.ethnicity_profile_layer_05));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                distributionBind();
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

    private void distributionBind() {
        // When offline, no request is sent and an error toast shows for 2500 ms; btnType is kept,
        // so tapping again retries.
        if (HttpUtils.isNetworkConnected(this)) {
            if("Setting".equals(from)){
                // The last argument is 2 in the settings flow and 1 otherwise; the MAC, key and
                // role id are the same in both.
                presenter.distributionBind(bloodPressureEntity.getMac(), btnType, app.getCurrentRole().getRole_id(),2);
            }else {
                presenter.distributionBind(bloodPressureEntity.getMac(), btnType, app.getCurrentRole().getRole_id(),1);
            }

        } else {
            showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
        }
    }

    @Override
    public void bindDeviceSucceed(long deviceId, boolean isSuccess) {

    }

    @Override
    public void distributionSucceed(long recordId) {
        // This activity is not finished here. In the settings flow the clear-top flags close it
        // when BloodManagerAct is below it; in the other flow it stays under the success screen.
        if("Setting".equals(from)){
            Intent intent = new Intent();
            intent.setClass(this, BloodManagerAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClass(this, DistributionSuccessAct.class);
            startActivity(intent);
        }
    }

    @Override
    public void distributionUnBindSucceed(long recordId, boolean isSuccess) {

    }

    @Override
    public void getDistributionSucceed(PressureKeyDetails firstKeyDetails, PressureKeyDetails secondKeyDetails) {

    }

    @Override
    public void unbindDeviceSucceed(String deviceId) {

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

    /**
     * Errors are ignored; the user sees no message and can tap a side again.
     */
    @Override
    public void failed(String errorLog) {

    }
}
