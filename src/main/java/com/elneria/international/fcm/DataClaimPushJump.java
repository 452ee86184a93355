/*
 * Holds process-wide state for jumping from a push notification: flags for whether a jump is
 * pending, whether the target is the home page and whether the push came in the background, plus
 * user, role and claim ids and a parameter string. KickOutReceiver sets the background flag and
 * the ids when a notification is clicked, and reads paramStr back to pass to the push handlers.
 */
package com.elneria.international.fcm;

import android.content.Context;

public class DataClaimPushJump {
	private boolean isJump;//true代表需要跳转
	private boolean isHome;//true是主页
	private boolean isBg;//true代表后台推送
	private Context context;
	private long userId;
	private long roleId;
	private long claimId;
	private String paramStr;
	/**
	 * Public and mutable, so any caller can replace the shared instance directly as well as
	 * through getInstance.
	 */
	public static DataClaimPushJump instance;

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	public boolean isHome() {
		return isHome;
	}

	public void setHome(boolean home) {
		isHome = home;
	}

	public boolean isBg() {
		return isBg;
	}

	public void setBg(boolean bg) {
		isBg = bg;
	}

	public boolean isJump() {
		return isJump;
	}

	public void setJump(boolean jump) {
		isJump = jump;
	}

	/**
	 * Creates the single instance lazily on the first call. The context argument is neither stored
	 * nor used, so setContext must be called to keep one.
	 */
	public static DataClaimPushJump getInstance(Context context) {
		if (instance == null) {
			instance = new DataClaimPushJump();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getClaimId() {
		return claimId;
	}

	public void setClaimId(long claimId) {
		this.claimId = claimId;
	}
}
