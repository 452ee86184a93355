/*
 * Shows the detail screen for one device, built from intent extras: the device MAC, a parcelable
 * model record, a weight-privacy flag and a scene number. From here the user can open screens for
 * the nickname, user management, Wi-Fi reset, weight privacy and OTA update, or delete the device.
 * onCreate wires everything in a fixed order and then pins the delete button near the bottom of
 * the scroll view. Sub-screens report back through onActivityResult under request codes 5, 6 and
 * 30. Deletion runs from a confirm dialog to the presenter, and the view callbacks requestSucceed
 * and requestFailed handle the result.
 */
package com.elneria.international.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.ota.OtaUpdateRemindAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.device.DeviceDetailPresenter;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.viewmodel.device.DeviceDetailView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

/**
 * Acts as both the MVP view for DeviceDetailPresenter and the single click listener for every
 * tappable row and the title back button.
 */
public class DeviceDetailAct extends BaseActivity<DeviceDetailView, DeviceDetailPresenter> implements DeviceDetailView, View.OnClickListener{
	private SimpleDraweeView deviceImgV;
	private TextView deviceNameTv;
	private TextView deviceModelTv;
	private RelativeLayout deviceNameLayout;
	private RelativeLayout roleManagerLayout;
	private RelativeLayout setWifiLayout;
	private RelativeLayout otaLayout;
	private ImageView otaUpdateImg;
	private FontTextView otaVersionText;
	private FontTextView otaLastVersionText;
	private ScrollView scrollView;
	private RelativeLayout relative_private;
	private Button deleteDeviceBtn;
	private DeviceDetailPresenter presenter;
	private TextView titleLeft;
	private TextView titleTv;
	private ElneriaApplication app;
	private String deviceMac;
	private int showWeight;
	private DialogFactory dialogFactory;
	private Latin_mac_record_entity model;
	/**
	 * A scene of 1 disables the delete button; a scene of 1 or 2 also sends data-change code 11
	 * after a successful delete.
	 */
	private int scence;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_devices_detail);
        app = (ElneriaApplication)getContext();
        deviceMac = getIntent().getStringExtra("mac");
        model = getIntent().getParcelableExtra("model");
        // Defaults to 0 when absent; it is forwarded to the privacy screen and replaced by that
        // screen's result.
        showWeight = getIntent().getIntExtra("isShowWeight", 0);
        scence = getIntent().getIntExtra("scence", 0);
        // setTitle must run before initEvents because it assigns titleLeft, which initEvents
        // registers; calculateHeight runs last so that every view it measures has been bound.
        setTitle();
        initViews();
        initEvents();
        initData();
        calculateHeight();
    }

	protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        deviceImgV = (SimpleDraweeView) findViewById(R.id.device_image);
        deviceModelTv = (TextView) findViewById(R.id.device_model);
        deviceNameLayout = (RelativeLayout) findViewById(R.id.device_name_layout);
        deviceNameTv = (TextView) findViewById(R.id.device_name);
        roleManagerLayout = (RelativeLayout) findViewById(R.id.role_manager_layout);
        setWifiLayout = (RelativeLayout) findViewById(R.id.wifi_setting_layout);
        relative_private = (RelativeLayout)findViewById(R.id.relative_private);
        relative_private.setVisibility(View.GONE);
        otaUpdateImg = (ImageView)findViewById(R.id.ota_update_img);
        otaVersionText = (FontTextView)findViewById(R.id.ota_version_text);
        otaLastVersionText = (FontTextView)findViewById(R.id.ota_last_version_text);
        otaLayout = (RelativeLayout)findViewById(R.id.ota);
        
        // Falls back to getName when the Latin name is null or empty; model is dereferenced here
        // unchecked, so the intent must carry a "model" extra.
        deviceNameTv.setText(TextUtils.isEmpty(model.getLatin_name()) ? model.getName() : model.getLatin_name());
        deleteDeviceBtn = (Button) findViewById(R.id.delete);
        // In scene 1 the button is greyed to #D1D1D1 and made both unclickable and disabled, so
        // deletion cannot start here.
        if(scence==1){
        	deleteDeviceBtn.setTextColor(Color.parseColor("#D1D1D1"));
        	deleteDeviceBtn.setClickable(false);
        	deleteDeviceBtn.setEnabled(false);
        }
        refreshOtaLayout();
	}

	protected void setTitle() {
        titleTv=(TextView)findViewById(R.id.title_middle_up);
        titleTv.setText(getString(R.string.me_47));
        titleLeft=(TextView)findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
	}

	protected void initEvents() {
		titleLeft.setOnClickListener(this);
		deviceNameLayout.setOnClickListener(this);
		roleManagerLayout.setOnClickListener(this);
		setWifiLayout.setOnClickListener(this);
		relative_private.setOnClickListener(this);
		otaLayout.setOnClickListener(this);
		deleteDeviceBtn.setOnClickListener(this);
	}

	protected void initData() {
		if(null != model){
			// Stores the model code on the shared application object, where other screens can read
			// the current selection.
			app.selectModel = model.getLatin_model();
		}
		if (!TextUtils.isEmpty(model.getFrontViewUrl())) {
			deviceImgV.setImageURI(Uri.parse(model.getFrontViewUrl()));
		}

		deviceModelTv.setText(model.getName());
		if(model.getPrivacy()==2){
			relative_private.setVisibility(View.GONE);
		}
		// A flag value of 2 hides the row; any other value leaves the layout's own visibility in
		// place.
		if(model.getWifiSet()==2){
			setWifiLayout.setVisibility(View.GONE);
		}
		if(model.getUserManagement()==2){
			roleManagerLayout.setVisibility(View.GONE);
		}

	}
	private void refreshOtaLayout(){
		// The OTA row appears only when OTA is enabled (1) and at least one firmware version is
		// positive; otherwise it is hidden entirely.
		if(model.getOta() == 1 && (model.getBluetoothVersion() > 0 || model.getWifiVersion() > 0)){
			otaLayout.setVisibility(View.VISIBLE);
			// When both upgrade flags are 0 the "latest version" text shows; when either is set,
			// the update badge shows instead.
			if(model.getIfBlueTootUpgrade() == 0 && model.getIfWifiUpgrade() == 0){
				otaUpdateImg.setVisibility(View.GONE);
				otaLastVersionText.setVisibility(View.VISIBLE);
			}else{
				otaLastVersionText.setVisibility(View.GONE);
				otaUpdateImg.setVisibility(View.VISIBLE);
			}
			StringBuilder sb = new StringBuilder();
			// The version string joins both parts with a dash when both exist, so Bluetooth 3 and
			// Wi-Fi 5 give "3-5", while Bluetooth 3 alone gives "3".
			if(model.getBluetoothVersion() > 0 && model.getWifiVersion() > 0){
				sb.append(model.getBluetoothVersion()).append("-");
				sb.append(model.getWifiVersion());
			}else if(model.getBluetoothVersion() > 0){
				sb.append(model.getBluetoothVersion());
			}else if(model.getWifiVersion() > 0){
				sb.append(model.getWifiVersion());
			}

			otaVersionText.setText(sb.toString());
		}else{
			otaLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ota:
			Intent intent = new Intent(DeviceDetailAct.this, OtaUpdateRemindAct.class);
			intent.putExtra("model", model);
			// Passes the version string as displayed, so it matches what refreshOtaLayout last
			// built.
			intent.putExtra("version",otaVersionText.getText().toString());
			// Code 30 is matched in onActivityResult, which swaps in the returned model and
			// redraws this row.
			startActivityForResult(intent, 30);
			break;
		case R.id.device_name_layout:
			Intent intent1 = new Intent(this, SetDeviceNickNameAct.class);
			intent1.putExtra("deviceMac", deviceMac);
			intent1.putExtra("deviceName", deviceNameTv.getText().toString());
			// Code 5 makes onActivityResult copy the returned "deviceName" into the name label.
			startActivityForResult(intent1, 5);
			break;
		case R.id.role_manager_layout:
			WebViewUtils.jumpUserManagerActivity(DeviceDetailAct.this, deviceMac);
			break;
		case R.id.delete:
			handlerDeleteDeviceDialog();
			break;
		case R.id.title_left:
			this.finish();
			break;
		case R.id.wifi_setting_layout:
			Intent intent11 = new Intent(DeviceDetailAct.this, ResetDeviceWifiRemindAct.class);
			intent11.putExtra("model", model);
			intent11.putExtra("deviceMac", deviceMac);
			intent11.putExtra("isFromDeviceManagerAct", 1);
			startActivity(intent11);
			break;
		case R.id.relative_private:
			Intent intent2 = new Intent(DeviceDetailAct.this, WeightPrivacyAct.class);
			intent2.putExtra("deviceMac", deviceMac);
			intent2.putExtra("showWeight", showWeight);
			// Code 6 makes onActivityResult update showWeight, so the next visit passes the
			// current value.
			startActivityForResult(intent2, 6);
			break;
		}
	}

	@Override
	public void setDeviceName() {

	}

	@Override
	public void updateDeviceWeightPrivacy() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, for example when the sub-screen closes without setting one,
		// changes nothing for any request code.
		if(null == data){
			return;
		}
		if(requestCode == 5){
			deviceNameTv.setText(data.getStringExtra("deviceName"));
		}else if(requestCode == 6){
			showWeight = data.getIntExtra("showWeight", 0);
		}else if(null != data && requestCode == 30){
			// Replaces the whole model so that later OTA clicks also send the updated record.
			model = data.getParcelableExtra("model");
			refreshOtaLayout();
		}
	}

	@Override
	protected void onDestroy() {
		// The confirm dialog is dismissed before the activity is torn down, so it is not left
		// attached to a destroyed window.
		closeDialog();
		super.onDestroy();
	}

	@Override
	protected DeviceDetailPresenter createPresenter() {
		presenter = new DeviceDetailPresenter(this);
		return presenter;
	}

	@Override
	public void deleteDevice() {
		presenter.deleteDevice(deviceMac);
	}

	@Override
	public void requestSucceed(Object data) {
		// The presenter gets the model and MAC for its own delete follow-up before the screen
		// closes.
		presenter.handleDeleteDeviceSucceed(model, deviceMac);
		// Only screens opened in scene 1 or 2 broadcast change code 11 to observers.
		if(scence==1 || scence==2){
			DynamicDataChange.getInstance().notifyDataChange(11);
		}
		this.finish();
	}

	@Override
	public void requestFailed(Object data) {
		// Clears the loading indicator first; an error toast follows only when failure data is
		// present, using its toString as the message.
		dissMissDialogLoading();
		if(null != data)
		{
			showTopErrorToast(getString(R.string.S_toasttype_error), data.toString(), 2500);
		}
	}

	private void calculateHeight() {
		// Measures with UNSPECIFIED in both dimensions, which gives the scroll view its natural
		// size before the real layout pass.
		int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		scrollView.measure(measureSpec, measureSpec);
		ViewTreeObserver vto = scrollView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener at once makes the repositioning run only on the first
				// layout pass.
				scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int marginBottom = ModUtils.dip2px(getApplicationContext(), 20);
				// The button's top is set so its bottom sits 20dp above the scroll view's bottom;
				// with a 1000px view, 60px margin and 120px button, Y becomes 820.
				deleteDeviceBtn.setY(scrollView.getHeight() - marginBottom - deleteDeviceBtn.getHeight());
			}
		});
	}

	private void handlerDeleteDeviceDialog() {
        // A new dialog is built on each tap and replaces the field, so closeDialog only ever sees
        // the latest one.
        dialogFactory = new DialogFactory(DeviceDetailAct.this, R.style.bottom_dialog);
        dialogFactory.createBottomDialog(R.layout.dialog_bottom, getString(R.string.me_52), getString(R.string.S_action_delete),
                getString(R.string.S_action_cancel));
        dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Deletion starts only after confirmation, and the dialog is dismissed first so it
                // does not stay over the loading state.
                deleteDevice();
                // Stores false under a key made of the current user id plus
                // "data_heart_rate_device", in the "push_status_off" preferences.
                SharedPreferenceUtils.putValue(DeviceDetailAct.this, "push_status_off", app.getUser_id() + "data_heart_rate_device", false);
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

    private void closeDialog(){
        // The dialog is dismissed and the field cleared only when it is showing; a dialog that was
        // built but already closed stays referenced.
        if(dialogFactory != null && dialogFactory.isShowing()){
            dialogFactory.dismiss();
            dialogFactory = null;
        }
    }
}
