/*
 * Turns a successful email-registration response into a locally stored user. doSth reads user_id,
 * registers the push token, builds a UserEntity and inserts it into the user database. Only if
 * that insert succeeds does it replace the stored user preferences and set default push flags.
 * doSth returns a result code and keeps userId in a field, and doUi passes both to the callback.
 */
package com.elneria.international.parse.login;

import android.content.Context;

import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.AppUtils;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.internet.core.AsyncMessageUtils;
import com.elneria.international.utils.app.AppUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisterThread extends PriorityRunnable {
	/**
	 * These codes overlap LoginThread's: 10001 means failure in both, but 10002 here means
	 * registration succeeded while LoginThread uses it for SELECT_DEVICE.
	 */
	public static final int JUMP_TO_INPUT_MESSAGE_ACT = 10002;
	public static final int REGISTER_FAIL = 10001;
	private Context context;
	private EmailRegisterThreadInterface threadInterface;
	private JSONObject response;
	private String email;
	/**
	 * Written by doSth and read by doUi; it remains 0 when user_id cannot be read.
	 */
	private long userId;

    public EmailRegisterThread(int priority, Context context, String email, JSONObject response, EmailRegisterThreadInterface threadInterface) {
        super(priority);
        this.context = context;
        this.email = email;
        this.response = response;
        this.threadInterface = threadInterface;
    }

    @Override
    public Object doSth() {
    	try {
			// A missing or non-numeric user_id throws JSONException, which skips everything below
			// and yields REGISTER_FAIL.
			userId = response.getLong("user_id");
			ElneriaApplication app = AppUtil.getApp(context);
			if(app != null && app.getPushToken() != null){
				AsyncMessageUtils utils = new AsyncMessageUtils(context, null);
				utils.updatePushToken(app, userId, app.getPushToken());
			}
			UserEntity userEntity = new UserEntity(userId, email, System.currentTimeMillis(), 0L, "");
			userEntity.setHas_password(true);
			userEntity.setHas_device(-1);
			userEntity.setWeightUnit(-1);
			userEntity.setCountryCode(AppUtils.getCountry(context));
			SensorsDataAPI.sharedInstance().login(String.valueOf(userEntity.getRole_id()));
			long result = OperationDB_User.insertUserDB(context, userEntity);
			// A non-positive insert result falls through to REGISTER_FAIL without touching any
			// preferences.
			if (result > 0) {
				SharedPreferenceUtils.clearFile(context, "user-Info");
				UserSP.putUser(context, userEntity);
	            if(app != null){
	            	app.clearAllData();
	            }
				// The new user starts with all three flags at 1; LoginParse.parseUser writes the
				// same keys from server values at login.
				SharedPreferenceUtils.putValue(context, "push_status_off", userId + "data_macth_push1", 1);
				SharedPreferenceUtils.putValue(context, "push_status_off", userId + "data_macth_push2", 1);
				SharedPreferenceUtils.putValue(context, "push_status_off", userId + "data_macth_push3", 1);
				return JUMP_TO_INPUT_MESSAGE_ACT;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        return REGISTER_FAIL;
    }

    @Override
    public void doUi(Object result) {
        if (threadInterface != null) {
        	// The cast relies on doSth returning only boxed int codes.
        	threadInterface.result((Integer) result, userId);
        }
    }

    public interface EmailRegisterThreadInterface {
        // int result 是线程处理结果，可以判断处理成功与失败
        void result(int result, long userid);
    }
}
