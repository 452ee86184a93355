/*
 * Lets the signed-in user turn three kinds of email notice on or off: system messages, app updates
 * and announcements. initData loads each switch's last saved state from the "push_status_off"
 * preferences, and initView shows those states on the checkboxes. A click on a switch sends the
 * opposite of the saved state to the server with a GET request and shows a loading dialog. The
 * success callback saves the value the server returns, and the failure path keeps the saved value.
 * In both cases updateState then redraws only the switch named by curentCheck.
 */
package com.elneria.international.activity.settings;

import android.content.Context;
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

/**
 * 类描述：邮件通知
 */
public class EmailNotificationAct extends ElneriaActivity implements
		View.OnClickListener{
	private ElneriaApplication app;
	private FontTextView titleLeft;
	private FontTextView titleMiddleUp;
	
	/**
	 * Each checkbox shows its saved state: 1 means checked, and any other value means unchecked.
	 */
	private CheckBox system_switch, app_update_switch, advertising_switch;
	
	//邮件通知的开关状态
	private int systemState;
	private int appUpdateState;
	private int advertisingState;
	
	/**
	 * Each constant is both the noticeType sent to the server and the suffix of the preference key
	 * after the user id, so user 42 stores its system switch under "42system".
	 */
	public static final String EMAIL_PUSH_SYSTEM			= "system";
	public static final String EMAIL_PUSH_APP_UPDATE		= "app_update";
	public static final String EMAIL_PUSH_ADVIERTISEMENT	= "adviertisement";
	
	/**
	 * Set before each request and read by updateState when the reply arrives, so only the switch
	 * last clicked is redrawn.
	 */
	private int curentCheck; //  1 系统信息，2 APP 更新，3 活动公告
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initView copies the loaded states onto the
		// checkboxes.
		setContentView(R.layout.win_email_notification);
		// 初始化取数据
		initData();
		// 初始化界面
		initView();
		initEvent();
	}

	private void initView() {
		titleLeft 			= (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp 		= (FontTextView) findViewById(R.id.title_middle_up);
		system_switch 		= (CheckBox) findViewById(R.id.system_switch);
		app_update_switch 	= (CheckBox) findViewById(R.id.app_update_switch);
		advertising_switch 	= (CheckBox) findViewById(R.id.advertising_switch);

		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.notice_email_title));

		system_switch.setChecked(systemState == 1 ? true : false);
		app_update_switch.setChecked(appUpdateState == 1 ? true : false);
		advertising_switch.setChecked(advertisingState == 1 ? true : false);
	}

	private void initEvent() {
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The checkbox has already flipped by the time onClick runs, so these values are the new
		// positions; the fast-repeat branches undo the tap by setting the opposite of them.
		boolean systemOnOff = system_switch.isChecked();
		boolean appUpdateOnOff = app_update_switch.isChecked();
		boolean advertisingOnOff = advertising_switch.isChecked();

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.system_switch:
			// A click treated as a quick repeat sends no request and puts the checkbox back where
			// it was.
			if(!clickUtil.isFastDoubleClick(800, v.getId())){
				curentCheck = 1;
				// The new value comes from the saved state, not the checkbox: saved 0 sends 1, and
				// saved 1 (or any non-zero) sends 0.
				updateMessageNotice(EMAIL_PUSH_SYSTEM, systemState == 0 ? 1 : 0);
			}else{
				system_switch.setChecked(!systemOnOff);
			}
			
			break;
		case R.id.app_update_switch:
			if(!clickUtil.isFastDoubleClick(800, v.getId())){
				curentCheck = 2;
				updateMessageNotice(EMAIL_PUSH_APP_UPDATE, appUpdateState == 0 ? 1 : 0);
			}else{
				app_update_switch.setChecked(!appUpdateOnOff);
			}
			break;
		case R.id.advertising_switch:
			if(!clickUtil.isFastDoubleClick(800, v.getId())){
				curentCheck = 3;
				updateMessageNotice(EMAIL_PUSH_ADVIERTISEMENT,
						advertisingState == 0 ? 1 : 0);
			}else{
				advertising_switch.setChecked(!advertisingOnOff);
			}
			
			break;
		}
	}
	
	/**
	 * If the application object is null, all three states stay at their default 0 and every switch
	 * shows unchecked.
	 */
	protected void initData() {
		app = (ElneriaApplication) this.getApplication();
		if (app == null) {
			return;
		}
		
		systemState 		= (Integer) SharedPreferenceUtils.getValue(getApplicationContext(), "push_status_off", app.getUser_id() + EMAIL_PUSH_SYSTEM, Integer.class);
		appUpdateState 		= (Integer) SharedPreferenceUtils.getValue(getApplicationContext(), "push_status_off", app.getUser_id() + EMAIL_PUSH_APP_UPDATE, Integer.class);
		advertisingState 	= (Integer) SharedPreferenceUtils.getValue(getApplicationContext(), "push_status_off", app.getUser_id() + EMAIL_PUSH_ADVIERTISEMENT, Integer.class);
	}
	
	/**
	 * 修改邮件通知状态
	 *
	 * @param noticeType system app_update adviertisement
	 */
	private void updateMessageNotice(String noticeType, int onOff) {
		// The loading dialog opened here is closed by the success callback, by setStateSucceed or
		// by showFailedMessage.
		showDialogLoading();
		updateMessageNotice(getApplicationContext(), app.getUser_id(), onOff, noticeType);
	}

	/**
	 * Reads the saved value again rather than trusting the field; after a failure nothing new was
	 * written, so this returns the clicked checkbox to its last saved position.
	 */
	private void updateState(){
		
		if (app == null) {
			return;
		}
		
		if (curentCheck == 1) {
			systemState = (Integer) SharedPreferenceUtils.getValue(getApplicationContext(), "push_status_off", app.getUser_id() + EMAIL_PUSH_SYSTEM, Integer.class);
			system_switch.setChecked(systemState == 1 ? true : false);
		}else 
		if (curentCheck == 2) {
			appUpdateState 		= (Integer) SharedPreferenceUtils.getValue(getApplicationContext(), "push_status_off", app.getUser_id() + EMAIL_PUSH_APP_UPDATE, Integer.class);
			app_update_switch.setChecked(appUpdateState == 1 ? true : false);
		}else
		if (curentCheck == 3) {
			advertisingState = (Integer) SharedPreferenceUtils.getValue(getApplicationContext(), "push_status_off", app.getUser_id() + EMAIL_PUSH_ADVIERTISEMENT, Integer.class);
			advertising_switch.setChecked(advertisingState == 1 ? true : false);
		}
	}
 
	/**
	 * 显示错误信息 dialog
	 * @param message
	 */
	private void showFailedMessage(String message){
		// updateState runs first so the checkbox is reverted before the error toast shows.
		updateState();
		dissMissDialogLoading();
		showTopErrorToast(getString(R.string.S_toasttype_error), message, 2500);
	}
    
	/**
	 * 更改后邮件通知状态成功
	 *
	 * @param onOff
	 * @param noticeType
	 */
	private void setStateSucceed(int onOff, String noticeType) {
		dissMissDialogLoading();
		
		// Uses the noticeType and onOff the server sent back, not the ones requested; an unknown
		// noticeType changes no field but is still written to preferences under its own suffix.
		if (noticeType.equals(EMAIL_PUSH_SYSTEM)) {
			systemState = onOff;
		} else if (noticeType.equals(EMAIL_PUSH_APP_UPDATE)) {
			appUpdateState = onOff;
		} else if (noticeType.equals(EMAIL_PUSH_ADVIERTISEMENT)) {
			advertisingState = onOff;
		}

		// The value is saved before updateState, because updateState reads the checkbox state back
		// from this store.
		SharedPreferenceUtils.putValue(getApplicationContext(), "push_status_off", app.getUser_id() + noticeType , onOff);
		updateState();
	}

	/**
	 * Sends userId, noticeType and onOff (1 on, 0 off) as a GET. A reply for a different method
	 * only closes the dialog and changes nothing else.
	 */
	public void updateMessageNotice(Context context, long userId, int onOff,String noticeType) {
//		userId	用户id
//		noticeType	通知类型：system,app_update,adviertisement
//		onOff	开关：1：开,0:关
		RequestEntity entity = new RequestEntity(HttpUtils.MAILNOTICEONOFF);
		entity.addParam("userId", userId);
		entity.addParam("noticeType", noticeType);
		entity.addParam("onOff", onOff);

		OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {

			@Override
			public void onResponseSuccess(ResponseEntity response, int id) {
				dissMissDialogLoading();
				if (response.getMethod().equals(HttpUtils.MAILNOTICEONOFF)) {
					try {
						int onOff = response.getResp().getInt("onOff");
						String noticeType = response.getResp().getString("noticeType");
						setStateSucceed(onOff, noticeType);
					} catch (JSONException e) {
						// A reply without "onOff" or "noticeType" is treated as a failure: the
						// JSON error message is shown and the switch reverts.
						showFailedMessage(e.getMessage());
					}
				}
			}

			@Override
			public void onErrorMessage(Call call, ResponseEntity response, int statusCode) {
				// On a request error only the generic network message is shown, and the switch
				// goes back to its saved state.
				showFailedMessage(getString(R.string.S_error_networkerrow));
			}

			@Override
			public void onBeforem(Request request, int id) {

			}

			@Override
			public void onAfterm(int statusCode) {

			}
		});

	}

}
