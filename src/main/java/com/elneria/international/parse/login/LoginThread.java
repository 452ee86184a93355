/*
 * Finishes a login on a background task. doSth parses the response into a UserEntity through
 * LoginParse and may wipe local stored data; startLogin then stores the user and picks a
 * navigation code. Accounts with a positive role_id get their roles, main and current role, user
 * row, devices and last body measure saved before JUMP_TO_MAIN_ACTIVITY. Other accounts get only
 * the user row and an input-message code. doUi hands the code and the parsed user to the callback.
 */
package com.elneria.international.parse.login;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.internet.core.AsyncMessageUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThread extends PriorityRunnable {
	public static final int LOGIN_FAIL = 10001;
	public static final int SELECT_DEVICE = 10002;
	public static final int JUMP_TO_MAIN_ACTIVITY = 10003;//跳到主页
	public static final int JUMP_TO_INPUT_MESSAGE_ACT = 10004;//跳到个人信息
	public static final int JUMP_TO_INPUT_MESSAGE_ACT_REGISTER = 10005;//注册后跳到个人信息
	private Context context;
	private LoginThreadInterface loginThreadInterface;
	private ResponseEntity response;
	/**
	 * Set by doSth and read by doUi; it stays null if parseUser throws.
	 */
	private UserEntity user;

	public LoginThread(int priority, Context context, LoginThreadInterface loginThreadInterface, ResponseEntity response) {
		super(priority);
		this.loginThreadInterface = loginThreadInterface;
		this.response = response;
		this.context = context;
	}
	

	@Override
	public Object doSth() {
		
		// 1.1解析数据保存到对象里
		try {
			user = LoginParse.parseUser(context, response);
			// The analytics login runs only when both ids are positive.
			if(user.getUser_id()>0 && user.getRole_id()>0){
				SensorsDataAPI.sharedInstance().login(String.valueOf(user.getRole_id()));
			}
			long user_id = user.getUser_id();
			
			// When this role already has body-index rows locally, several preference files, the
			// saved password and the database are cleared before the new login is stored.
			int count = OperationDB_BodyIndex.getBodyIndexCount(context,user.getRole_id());
			if(count>0){
				long lastTime = OperationDB_BodyIndex.queryFistBodyIndexTime(context,user.getRole_id());
				SharedPreferenceUtils.clearFile(context, "user-Info");
				SharedPreferenceUtils.clearFile(context, "NEW_WEIGHTING_RECORD");
				SharedPreferenceUtils.clearFile(context, "is_download_complete");
				SharedPreferenceUtils.clearFile(context, "main_fragment");
				SharedPreferenceUtils.savePsd(context, "");
				DBHelper.clearDb(context);
			}
				// A JSONException from startLogin, such as a last_body_measure that is not an
				// object, is caught below and becomes LOGIN_FAIL.
				return startLogin(user);
				
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return LOGIN_FAIL;
	}
	
	@Override
	public void doUi(Object result) {
		// The cast assumes doSth returned an Integer code.
		loginThreadInterface.result((Integer) result, user);
	}
	
	
	
	private int startLogin(UserEntity entity) throws JSONException {
		if(entity == null)return LOGIN_FAIL;
		ElneriaApplication app = AppUtil.getApp(context);
		Logger.t("LoginThread").v("app.getPushToken(): " + app.getPushToken());
		if(app.getPushToken() != null){
			AsyncMessageUtils utils = new AsyncMessageUtils(context, null);
			utils.updatePushToken(context, entity.getUser_id(), app.getPushToken());
		}
		
		// The application's cached user and role are reset before the new user is written to
		// preferences.
		app.setUser(null);
		app.setCurrentRole(null);
		UserSP.putUser(context, entity);
		// A valid mobile number wins over a valid email, and if neither matches an empty string is
		// stored; for example, an empty phone plus a valid email stores the email.
		String query = "";
			if (!TextUtils.isEmpty(entity.getPhone_no()) && MatcherUtil.isMobileNO(entity.getPhone_no())) {
				query = entity.getPhone_no();
			}else if (!TextUtils.isEmpty(entity.getEmail()) && MatcherUtil.isEmail(entity.getEmail())) {
				query = entity.getEmail();
			}
		SharedPreferenceUtils.putValue(context, "userName", "userName", query);
		
		long role_id = entity.getRole_id();
		boolean isSaveRoleSuccess = false;
		boolean isSaveSuccess = false;
		if (role_id > 0) {
			isSaveRoleSuccess = OperationDB_Role.updateAllRolesAndRoleInfos(
					context, response.getResp(), entity.getUser_id());
			// Failures from here return LOGIN_FAIL after the user is already in UserSP and
			// userName has been saved.
			if (!isSaveRoleSuccess)
				return LOGIN_FAIL;
			RoleEntity role = OperationDB_Role.selectRoleDB(context, role_id);
			if(role == null)return LOGIN_FAIL;
			RoleSP.putMainRole(context, role);
			RoleSP.putCurrentRole(context, role);
			long result = -1;
			UserEntity userEntity = OperationDB_User.selectUserByUserIdDB(context, entity.getUser_id());
			if(userEntity == null){//注册时，将用户本地数据保存至数据库
				result = OperationDB_User.insertUserDB(context, entity);
			}else{//登录更新本地用户数据
				result = OperationDB_User.updateUserDB(context, entity);
			}
			// Only a positive insert or update result counts as success.
			isSaveSuccess = result > 0 ? true:false;
			if (!isSaveSuccess)
				return LOGIN_FAIL;
	//		1.4解析最后一次称重
			LoginParse.parseDeviceList(context, response);
			
			// The parseDeviceList call above catches its own JSON errors, so a bad device list
			// does not fail the login. isNull is true for a missing or null key, so the object
			// here is read only when it is present.
			if(!response.getResp().isNull("last_body_measure")){
				JSONObject jsonObject = response.getResp().getJSONObject("last_body_measure");
				LoginParse.parseLastBodyMeasure(context, jsonObject);
			}
			response.getResp().isNull("end_body_index");
			ElneriaApplication.isDownLoadBodyIndex = true;
			return JUMP_TO_MAIN_ACTIVITY;
		}else{
			// In this branch the insert or update result is not checked.
			UserEntity userEntity = OperationDB_User.selectUserByUserIdDB(context, entity.getUser_id());
			if(userEntity == null){//注册时，将用户本地数据保存至数据库
				OperationDB_User.insertUserDB(context, entity);
			}else{//登录更新本地用户数据
				OperationDB_User.updateUserDB(context, entity);
			}
			try {
				// A missing isRegister throws and is caught, giving JUMP_TO_INPUT_MESSAGE_ACT.
				boolean	isRegister = response.getResp().getBoolean("isRegister");
				return isRegister?JUMP_TO_INPUT_MESSAGE_ACT_REGISTER:JUMP_TO_INPUT_MESSAGE_ACT;
			}catch (JSONException e) {
				return JUMP_TO_INPUT_MESSAGE_ACT;
			}
		}
		
	}
	
	public interface LoginThreadInterface {
		// int result 是线程处理结果，可以判断处理成功与失败
		void result(int result, UserEntity userEntity);

	}

}
