/*
 * Builds the account requests: password login, third-party login, sending an email and a scale
 * scope query. Every request goes through OkHttpUtilsElneria with the single CommonCallBack made
 * in the constructor, so all responses reach the one CommonBackInterface passed in.
 */
package com.elneria.international.datamodel.login;

import android.content.Context;

import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

public class LoginDataModel {

	private CommonCallBack callBack;
	private Context context;

	public LoginDataModel(Context context, CommonBackInterface backInterface) {
		this.context = context;
		callBack = new CommonCallBack(backInterface);
	}

	/**
	 * The account fills exactly one of email and phone, chosen by isPhoneNum. The other key is
	 * still sent as an empty string, so both keys are always present. For example, with isPhoneNum
	 * true, email is sent as "" and phone carries the account.
	 */
	public void login(String account, String password, boolean isPhoneNum) {
		RequestEntity entity = new RequestEntity("account/login");
		entity.setMethodPHP("user_login_new");
		if (isPhoneNum) {
			entity.addParam("email", "");
			entity.addParam("phone", account);
		} else {
			entity.addParam("email", account);
			entity.addParam("phone", "");
		}
		entity.addParam("app_version", PhoneUtils.getApkVersion(context));
		entity.addParam("phone_type", PhoneUtils.phoneType());
		entity.addParam("phone_system", PhoneUtils.phoneSystem());
		entity.addParam("app_channel", PhoneUtils.appChannel(context));
		entity.addParam("password", password);
		OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, callBack);
	}

	/**
	 * type is passed through as any Object without checks; the device fields are the same ones
	 * login sends.
	 */
	public void thirdLogin(String thirdpartyuid, String accessToken, Object type, String thirdpartyName) {
		RequestEntity entity = new RequestEntity("account/thirdPartyLogin");
		entity.setMethodPHP("thirdparty_login_new");
		entity.addParam("thirdparty_uid", thirdpartyuid);
		entity.addParam("thirdparty_name", thirdpartyName);
		entity.addParam("type", type);
		entity.addParam("access_token", accessToken);
		entity.addParam("app_version", PhoneUtils.getApkVersion(context));
		entity.addParam("phone_type", PhoneUtils.phoneType());
		entity.addParam("phone_system", PhoneUtils.phoneSystem());
		entity.addParam("app_channel", PhoneUtils.appChannel(context));
		OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, callBack);
	}

	/**
	 * Unlike the two logins, this and getScaleScope set no PHP method name and go out as plain
	 * GETs.
	 */
	public void sendEmail(String userId, int type, String email) {
		RequestEntity entity = new RequestEntity("email/send");
		entity.addParam("userId", userId);
		entity.addParam("type", type);
		entity.addParam("email", email);
		OkHttpUtilsElneria.OkGet(context, entity, callBack);
	}
	public void getScaleScope(long userId,String accessToken){
		RequestEntity entity = new RequestEntity("oauth/resource/getScaleScope");
		entity.addParam("userId", userId);
		entity.addParam("accessToken", accessToken);
		OkHttpUtilsElneria.OkGet(context, entity, callBack);
	}
}
