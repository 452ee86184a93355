/*
 * Casts the process application object to ElneriaApplication, reached from an Application, an
 * Activity or any Context; each overload throws ClassCastException if that object is of another
 * type.
 */
package com.elneria.international.utils.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elneria.international.app.ElneriaApplication;

public class AppUtil {
	
	/**
	 * 获取PicoocApplication
	 * @param application
	 * @return
	 */
	public static ElneriaApplication getApp(Application application) {
		return (ElneriaApplication) application;
	}
	
	public static ElneriaApplication getApp(Activity mActivity) {
		Application application = mActivity.getApplication();
		return getApp(application);
	}

	public static ElneriaApplication getApp(Context mContext) {
		return (ElneriaApplication) mContext.getApplicationContext();
	}


}
