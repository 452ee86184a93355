/*
 * Shows and edits the user's notification switches for device, sale and email pushes. initData
 * loads the last saved states from shared preferences so the checkboxes start with cached values,
 * and getMessageNoticeSwitch then asks the server for the current states. Each switch tap sends a
 * request. Only when the reply carries the matching method name does setStateSucceed write the
 * accepted state to preferences and refresh the checkboxes through updateState. Any error calls
 * showFailedMessage, which reloads preferences and so puts the checkboxes back. A row prompting
 * the user to open system settings appears while the system has notifications turned off for the
 * app.
 */
package com.elneria.international.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.orhanobut.logger.Logger;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.PermissionUtil;
import com.elneria.international.widget.common.FontTextView;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

public class NotifyCenterAct extends ElneriaActivity implements
		View.OnClickListener {
	/**
	 * PUSH_ values are used as suffixes of preference keys; of these, only PUSH_DEVICE, PUSH_SALE
	 * and PUSH_EMAIL are read in this class.
	 */
	public static final int PUSH_MAIN_ROLE = 1;// 主账号推送
	public static final int PUSH_ROLE = 2; // 子账号推送
	public static final int PUSH_OTHER_ROLE = 3; // 关联账号推送
	public static final int PUSH_DEVICE = 4; // 体重秤绑定设备
	public static final int PUSH_SALE = 5;// 商品或促销信息推送
	public static final int PUSH_EMAIL = 6;// 邮件通知推送
	/**
	 * Middle part of every preference key, and also sent as noticeType. Keys are userId + this + a
	 * PUSH_ value, so user 42 with PUSH_SALE gives "42data_macth_push5".
	 */
	public static final String DATA_MACTH_PUSH = "data_macth_push";
	
	private ElneriaApplication app;
	
	private RelativeLayout systemNotifyLayout;
	private RelativeLayout notify_laout, email_layout;//推送通知title

	
	private FontTextView titleLeft, titleMiddleUp;
	private CheckBox deviceSwitchCb, saleSwitchCb, emailSwitchCb;
	/**
	 * Working copies of the switch states; setStateSucceed writes these fields to preferences, so
	 * each must hold the accepted value before it runs.
	 */
	private boolean deviceSwitch,saleSwitch,emailSwitch;
	private int curentCheck;
	private TextView annotationText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_notify_center);
		// 获取数据
		initData();
		// 初始化试图
		initView();
		// 点击事件初始化
		initEvent();
		
		showNotifyLayout();
		getMessageNoticeSwitch();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100: returning from the app's system settings page
		if(requestCode == 100 && checkNotifySetting(this)){
			// Hides the prompt only when notifications are now enabled; if the user comes back
			// without enabling them, the prompt stays.
			systemNotifyLayout.setVisibility(View.GONE);
			annotationText.setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initView() {

		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		deviceSwitchCb = (CheckBox) findViewById(R.id.device_switch);
		saleSwitchCb = (CheckBox) findViewById(R.id.sale_switch);
		emailSwitchCb = (CheckBox) findViewById(R.id.email_switch);
		email_layout = (RelativeLayout) findViewById(R.id.email_layout);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
				
		notify_laout = (RelativeLayout) findViewById(R.id.notify_laout);
		systemNotifyLayout = (RelativeLayout) findViewById(R.id.system_notify_layout);
		systemNotifyLayout.setOnClickListener(this);
		annotationText = (TextView) findViewById(R.id.annotation_text);
		titleMiddleUp.setText(getString(R.string.me_69));
		// These fields were filled by initData, which must run before initView for the boxes to
		// show cached states.
		deviceSwitchCb.setChecked(deviceSwitch);
		saleSwitchCb.setChecked(saleSwitch);
		emailSwitchCb.setChecked(emailSwitch);
		// The email row is shown only when the user has a non-empty email address.
		if(!app.getCurrentUser().getEmail().equals("")){
			email_layout.setVisibility(View.VISIBLE);
		}else{
			email_layout.setVisibility(View.GONE);
		}
		// The prompt is only made visible here; onActivityResult hides it once notifications are
		// on.
		if (!checkNotifySetting(this)) {
			systemNotifyLayout.setVisibility(View.VISIBLE);
			annotationText.setVisibility(View.VISIBLE);
		}
	}
	
	public static boolean checkNotifySetting(Context context) {
		NotificationManagerCompat notification = NotificationManagerCompat.from(context);
		// Returns the app-level system setting for notifications.
		return notification.areNotificationsEnabled();
	}
	
	
	private void showNotifyLayout() {
		// The notification block is made visible only for the main role; for other roles its
		// visibility is whatever the layout sets.
		if (app.getMainRole().getRole_id() == app.getRole_id()) {
			if(OperationDB_Latin_record.
					isSaveLatin_macByAttendModel(getApplicationContext(), app.getUser_id(), 3,4) == 1){
				if (notify_laout != null) {
					notify_laout.setVisibility(View.VISIBLE);
				}
			}else{
				if (notify_laout != null) {
					notify_laout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void initEvent() {
		// 取消
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so the fast-double-click branches can restore a box: a tap on a
		// CheckBox has already toggled it, so setting !device undoes that toggle.
		boolean device=deviceSwitchCb.isChecked();
		boolean sale=saleSwitchCb.isChecked();
		boolean email=emailSwitchCb.isChecked();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.system_notify_layout:
			PermissionUtil.openSetting(this);
			break;
		case R.id.device_switch:
			// A second tap on the same switch within 800 ms is ignored and its toggle reverted, so
			// no request is sent.
			if (clickUtil.isFastDoubleClick(800, v.getId())) {
				deviceSwitchCb.setChecked(!device);
				return;
			}
			curentCheck = 1;
			// The device switch uses its own endpoint, while sale and email share
			// setMessageNoticeSwitch with server types 4 and 5.
			setMeasureNoticeSwitch(device);
			break;
		case R.id.sale_switch:
			if (clickUtil.isFastDoubleClick(800, v.getId())) {
				saleSwitchCb.setChecked(!sale);
				return;
			}
			curentCheck = 2;
			// Type 4 means sale here, which differs from PUSH_SALE (5); setStateSucceed switches
			// on these server type codes, not on the PUSH_ constants.
			setMessageNoticeSwitch(4, sale);
			break;
		case R.id.email_switch:
			if (clickUtil.isFastDoubleClick(800, v.getId())) {
				emailSwitchCb.setChecked(!email);
				return;
			}
			curentCheck = 3;
			setMessageNoticeSwitch(5, email);
			break;
		case R.id.email_layout:
			startActivity(new Intent(NotifyCenterAct.this,EmailNotificationAct .class));
			break;
		default:
			break;
		}
	}
	
	protected void initData() {
		app = (ElneriaApplication) getApplication();
		if (null == app) {
			return;
		}
		// Preferences file "push_status_off" is keyed per user, and a missing key defaults to
		// true, so a new user sees all switches on until the server replies.
		deviceSwitch = SharedPreferenceUtils.getBooleanValue(
				getApplicationContext(),
				"push_status_off", app.getUser_id()
						+ DATA_MACTH_PUSH + PUSH_DEVICE, true);
		saleSwitch = SharedPreferenceUtils.getBooleanValue(
				getApplicationContext(),
				"push_status_off", app.getUser_id()
						+ DATA_MACTH_PUSH + PUSH_SALE, true);
		emailSwitch = SharedPreferenceUtils.getBooleanValue(
				getApplicationContext(),
				"push_status_off", app.getUser_id()
						+ DATA_MACTH_PUSH + PUSH_EMAIL, true);
	}
	private void updateMessageNotice(int userType, int onOff) {
		// Shows the loading dialog, then delegates to the overload with DATA_MACTH_PUSH as the
		// notice type.
		showDialogLoading();
		updateMessageNotice(getApplicationContext(), app.getUser_id(), userType, onOff, DATA_MACTH_PUSH);
	}
	
	/**
	 * Reloads the three states from preferences and pushes them into the checkboxes. Preferences
	 * change only after a server success, so this also rolls a checkbox back after a failed
	 * request.
	 */
	private void updateState() {
		if (null == app) {
			return;
		}
		deviceSwitch = SharedPreferenceUtils.getBooleanValue(
				getApplicationContext(),
				"push_status_off", app.getUser_id()
						+ DATA_MACTH_PUSH + NotifyCenterAct.PUSH_DEVICE, true);
		saleSwitch = SharedPreferenceUtils.getBooleanValue(
				getApplicationContext(),
				"push_status_off", app.getUser_id()
						+ DATA_MACTH_PUSH + NotifyCenterAct.PUSH_SALE, true);
		emailSwitch = SharedPreferenceUtils.getBooleanValue(
				getApplicationContext(),
				"push_status_off", app.getUser_id()
						+ DATA_MACTH_PUSH + NotifyCenterAct.PUSH_EMAIL, true);
		deviceSwitchCb.setChecked(deviceSwitch);
		saleSwitchCb.setChecked(saleSwitch);
		emailSwitchCb.setChecked(emailSwitch);
	}
	private void showFailedMessage(String message){
		// Rolls the boxes back before hiding the loading dialog and showing the error toast for
		// 2500 ms.
		updateState();
		dissMissDialogLoading();
		showTopErrorToast(getString(R.string.S_toasttype_error),message,2500);
	}
	/**
	 * type selects which keys are written: 0 writes all three (full server reply), 3 device, 4
	 * sale, 5 email. For example, type 4 writes only saleSwitch under the PUSH_SALE key.
	 */
	private void setStateSucceed(int type){
		dissMissDialogLoading();
		if (type == 0 || type == 3)
			SharedPreferenceUtils.putValue(getApplicationContext(), "push_status_off", app.getUser_id() + DATA_MACTH_PUSH + NotifyCenterAct.PUSH_DEVICE, deviceSwitch);
		if (type == 0 || type == 4)
			SharedPreferenceUtils.putValue(getApplicationContext(), "push_status_off", app.getUser_id() + DATA_MACTH_PUSH + NotifyCenterAct.PUSH_SALE, saleSwitch);
		if (type == 0 || type == 5)
			SharedPreferenceUtils.putValue(getApplicationContext(), "push_status_off", app.getUser_id() + DATA_MACTH_PUSH + NotifyCenterAct.PUSH_EMAIL, emailSwitch);
		// Re-reads what was just written so the checkboxes match the stored state.
		updateState();
	}
	public void getMessageNoticeSwitch() {
		// Fetches the server-side switch states for this user.
		RequestEntity entity = new RequestEntity(HttpUtils.GETONOFFUSER);
		entity.addParam("userId", app.getUser_id());
		OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call request,
					ResponseEntity responseEntity, int tag) {
				showFailedMessage(getString(R.string.S_error_networkerrow));
			}

			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int tag) {
				Logger.json(responseEntity.getResp().toString());
				// A response for any other method name is ignored, leaving the checkboxes as they
				// were.
				if (responseEntity.getMethod()
						.equals(HttpUtils.GETONOFFUSER)) {
					try {
						// A missing or non-boolean key throws JSONException before
						// setStateSucceed, so preferences are written only when all three values
						// parse; otherwise the error path reloads them.
						deviceSwitch = responseEntity.getResp().getBoolean("device");
						saleSwitch = responseEntity.getResp().getBoolean("sale");
						emailSwitch = responseEntity.getResp().getBoolean("email");
						setStateSucceed(0);
					} catch (JSONException e) {
						showFailedMessage(e.getMessage());
					}
				}
			}

			@Override
			public void onBeforem(Request request, int tag) {
			}

			@Override
			public void onAfterm(int tag) {
			}
		});
	}
	public void setMessageNoticeSwitch(final int type, final boolean switchState) {
		RequestEntity entity = new RequestEntity(
				HttpUtils.SETONOFFUSER_NEW);
		entity.addParam("userId", app.getUser_id());
		entity.addParam("type", type);
		// The switch state is sent as 1 for on and 0 for off.
		entity.addParam("onOff", switchState ? 1 : 0);
		OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call request,
					ResponseEntity responseEntity, int tag) {
				showFailedMessage(getString(R.string.S_error_networkerrow));
			}

			@Override
			public void onResponseSuccess(ResponseEntity responseEntity,
					int tag) {
				if (responseEntity.getMethod().equals(
						HttpUtils.SETONOFFUSER_NEW)) {
					try {
						// The field is updated only after the server accepts, and then
						// setStateSucceed persists just this type's key.
						if (type == 4)
							saleSwitch = switchState;
						if (type == 5)
							emailSwitch = switchState;
						setStateSucceed(type);
					} catch (Exception e) {
						showFailedMessage(e.getMessage());
					}
				}
			}
			@Override
			public void onBeforem(Request request, int tag) {
			}

			@Override
			public void onAfterm(int tag) {
			}
		});
	}
	public void setMeasureNoticeSwitch(final boolean switchState) {
		RequestEntity entity = new RequestEntity(HttpUtils.SETONOFFUSER_MEASURE);
		entity.addParam("userId", app.getUser_id());
		entity.addParam("onOff", switchState ? 1 : 0);
		OkHttpUtilsElneria.OkGet(this, entity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call request,ResponseEntity responseEntity, int tag) {
				showFailedMessage(getString(R.string.S_error_networkerrow));
			}

			@Override
			public void onResponseSuccess(ResponseEntity responseEntity, int tag) {
				if (responseEntity.getMethod().equals(HttpUtils.SETONOFFUSER_MEASURE)) {
					try {
						// The device state is persisted by setStateSucceed under type 3.
						deviceSwitch = switchState;
						setStateSucceed(3);
					} catch (Exception e) {
						showFailedMessage(e.getMessage());
					}
				}
			}

			@Override
			public void onBeforem(Request request, int tag) {
			}
			@Override
			public void onAfterm(int tag) {
			}
		});
	}
	/**
	 * Sends userType, noticeType and onOff. Unlike the other setters, a success here only checks
	 * that the reply has userType, onOff and noticeType; it does not write preferences or refresh
	 * the checkboxes.
	 */
	public void updateMessageNotice(Context context, long userId,
			final int userType, final int onOff, final String noticeType) {
		RequestEntity entity = new RequestEntity(
				HttpUtils.SETONOFFUSER);
		entity.addParam("userType", userType);
		entity.addParam("userId", userId);
		entity.addParam("noticeType", noticeType);
		entity.addParam("onOff", onOff);
		OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call request,
					ResponseEntity responseEntity, int tag) {
				showFailedMessage(getString(R.string.S_error_networkerrow));
			}

			@Override
			public void onResponseSuccess(ResponseEntity responseEntity,
					int tag) {
				Logger.json(responseEntity.getResp().toString());
				if (responseEntity.getMethod().equals(
						HttpUtils.SETONOFFUSER)) {
					try {
						// The values are read and discarded. A missing key raises JSONException,
						// which leads to the error toast and a reload from preferences.
						responseEntity.getResp().getInt("userType");
						responseEntity.getResp().getInt("onOff");
						responseEntity.getResp().getString("noticeType");
					} catch (JSONException e) {
						showFailedMessage(e.getMessage());
					}
				}
			}

			@Override
			public void onBeforem(Request request, int tag) {
			}

			@Override
			public void onAfterm(int tag) {
			}
		});
	}
}
