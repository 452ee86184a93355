/*
 * Reminds the user how to reset a device's Wi-Fi and offers a reconnect action. Reconnecting shows
 * a loading dialog and fetches the device details, using the model's latin_model as the id. On
 * success it copies the returned content, network-distribution type and match URL into the model
 * received at start. It then opens AddDevicePrepareAct in edit mode with that model, the MAC and
 * the origin flag. On failure it closes the loader and shows the error text in a toast.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.model.device.DeviceGifBean;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

public class ResetDeviceWifiRemindAct extends ElneriaActivity implements View.OnClickListener{
	
	private FontTextView titleLeft, titleMiddleUp,reconnecText;
	private Latin_mac_record_entity model;
	private String deviceMac;
	private int isFromDeviceManagerAct;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_reset_device_wifi_remind);
        // initData runs first so the model and MAC are in place before any click; initView must
        // precede initEvent, which attaches listeners to the views it looks up.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.title_left:
			finish();
		break;
		case R.id.reconnec_text:
			requestDevice();
		break;
		default:
		break;
		}
    }
    /**
     * Needs the model from the starting intent; its latin_model field is the id sent with the
     * request.
     */
    private void requestDevice(){
    	 showDialogLoading();
		 CommonBodyIndexUtil.getDeviceById(ResetDeviceWifiRemindAct.this, model.latin_model, new BackResultInterface<DeviceGifBean, String>() {

				@Override
				public void result(DeviceGifBean value) {
					// The loading dialog is dismissed first on both the result and the error path,
					// so it does not stay up after the call answers.
					dissMissDialogLoading();
					model.setContent(value.getContent());
					model.setDistributionNetworkType(value.getDistributionNetworkType());
					model.setMatchBalanceUrl(value.getMatchBalanceUrl());
					// modelId is set from the same latin_model used for the request, so the next
					// screen carries the id the details were fetched for.
					model.setModelId(model.latin_model);
					Intent intent = new Intent(ResetDeviceWifiRemindAct.this, AddDevicePrepareAct.class);
					intent.putExtra("model", model);
					intent.putExtra("deviceMac", deviceMac);
					// Edit is always true from this screen; the origin flag is forwarded unchanged
					// from this screen's own intent.
					intent.putExtra("edit", true);
					intent.putExtra("isFromDeviceManagerAct", isFromDeviceManagerAct);
					startActivity(intent);
				}

				@Override
				public void error(String error) {
					dissMissDialogLoading();
					ElneriaToast.showBlackToast(ResetDeviceWifiRemindAct.this, error);
				}
			});
    }

    private void initData(){
    	model = getIntent().getParcelableExtra("model");
    	deviceMac = getIntent().getStringExtra("deviceMac");
    	// Defaults to 0 when not supplied; it is only passed along to AddDevicePrepareAct.
    	isFromDeviceManagerAct = getIntent().getIntExtra("isFromDeviceManagerAct",0);
    }
    private void initView(){
    	titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setText(getString(R.string.me_50));
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        reconnecText = (FontTextView) findViewById(R.id.reconnec_text);        
    }
    private void initEvent(){
    	titleLeft.setOnClickListener(this);
    	reconnecText.setOnClickListener(this);
       
    }
}
