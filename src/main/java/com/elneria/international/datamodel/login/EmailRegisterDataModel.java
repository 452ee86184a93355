/*
 * Builds the two requests of an email sign-up: checking whether an address is already registered,
 * and registering it. Both go out through OkHttpUtilsElneria with one CommonCallBack built around
 * the caller's CommonBackInterface, so both responses arrive on that same interface.
 */
package com.elneria.international.datamodel.login;

import android.content.Context;

import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

public class EmailRegisterDataModel {

	private CommonCallBack callBack;
	private Context context;

	public EmailRegisterDataModel(Context context, CommonBackInterface backInterface) {
		this.context = context;
		callBack = new CommonCallBack(backInterface);
	}

	/**
	 * Sends the password and address with device and build details read through PhoneUtils; step
	 * is always sent as 9.
	 */
	public void registerByEmail(String email, String password) {
		RequestEntity entity = new RequestEntity("account/registerByEmail");
		entity.setMethodPHP("user_register_email");
		entity.addParam("password", password);
		entity.addParam("email", email);
		entity.addParam("step", 9);
		entity.addParam("app_version", PhoneUtils.getApkVersion(context));
		entity.addParam("phone_type", PhoneUtils.phoneType());
		entity.addParam("phone_system", PhoneUtils.phoneSystem());
		entity.addParam("app_channel", PhoneUtils.appChannel(context));
		// Unlike verifyEmail, this request carries a PHP method name and is sent through
		// OkJavaReqPost.
		OkHttpUtilsElneria.OkJavaReqPost(context, entity, callBack);
	}
	/**
	 * Sends only the address, as a GET.
	 */
	public void verifyEmail(String email){
		RequestEntity entity = new RequestEntity("account/isEmailRegister");
		entity.addParam("email", email);
		OkHttpUtilsElneria.OkGet(context, entity, callBack);
	}
}
