/*
 * Owns one connection to the Samsung Health data store and the write permission for weight data.
 * The instance is created once on the application context, and the constructor registers the
 * permission key and the connection listener. connectService starts connecting and records the
 * handler that the listener later notifies of success or failure. The listener keeps isConnect
 * current for isSamsungHealthConnect and reconnects on its own after a disconnect.
 * requestPermission needs an Activity passed to getInstance beforehand, because that Activity is
 * held only weakly.
 */
package com.elneria.sHealth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.international.R;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SamsungHealthService {
	
	private Context context;
	/**
	 * Starts out empty, so get() yields null until an Activity is passed to getInstance.
	 */
	private WeakReference<Activity> activity = new WeakReference<Activity>(null);
	private static volatile SamsungHealthService service;
	private HealthDataStore mStore;
	private boolean isConnect = false;
	private Handler connectResultHandler;
	/**
	 * Values for Message.what in the messages sent to callers' handlers.
	 */
	public static final int SAMSUNG_HEALTH_REQUEST_PERMISSION_RESULT = 10011;
	public static final int SAMSUNG_HEALTH_CONNECT_SUCCESS = 51235;
	public static final int SAMSUNG_HEALTH_CONNECT_FAILD = 33102;
	/**
	 * Holds write access to the weight data type, added in the constructor; both the permission
	 * check and the permission request use this set.
	 */
	Set<HealthPermissionManager.PermissionKey> permissionList = new HashSet<HealthPermissionManager.PermissionKey>();
	
	private SamsungHealthService(Context context) {
		this.context = context;
		HealthPermissionManager.PermissionKey key = new HealthPermissionManager.PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.WRITE);
		permissionList.add(key);
		mStore = new HealthDataStore(this.context, mConnectionListener);
	}
	
	/**
	 * The store is kept on the application context; the latest calling Activity is only weakly
	 * held, for requestPermission.
	 */
	public static SamsungHealthService getInstance(Context context) {
		if (service == null) {
			synchronized (SamsungHealthService.class) {
				service = new SamsungHealthService(context.getApplicationContext());
			}
		}
		if (context instanceof Activity) {
			service.activity = new WeakReference<Activity>((Activity) context);
		}
		return service;
	}
	
	public  HealthDataStore getHealthDataStore(){
		return mStore;
	}
	
	public void connectService(Handler connectHandler){
		mStore.connectService();
		// Replaces any earlier handler, so the listener reports only to the most recent caller.
		connectResultHandler = connectHandler;
	}
	public void disConnectService(){
		mStore.disconnectService();
	}
	
	public boolean isPermissionAcquired(){
		HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
		
		try {
			Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(permissionList);
			// True only when no key maps to false, so an empty result also counts as granted; any
			// exception from the check gives false.
			return !resultMap.containsValue(Boolean.FALSE);
		} catch (Exception e) {
			return false;
		}
	}
	
	public void requestPermission(final Handler mHandler) {
		HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
		try {
			// With no calling Activity left this throws; the exception is printed and mHandler
			// gets a result message with obj set to false.
			pmsManager.requestPermissions(permissionList, activity.get()).setResultListener(result->{
				Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();
				if(mHandler != null){
					Message msg = new Message();
					msg.what = SAMSUNG_HEALTH_REQUEST_PERMISSION_RESULT;
					// obj is a Boolean, true when every requested key was granted.
					msg.obj = !resultMap.containsValue(Boolean.FALSE);
					mHandler.sendMessage(msg);
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
			if(mHandler != null){
				Message msg = new Message();
				msg.what = SAMSUNG_HEALTH_REQUEST_PERMISSION_RESULT;
				msg.obj = Boolean.FALSE;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	private final HealthDataStore.ConnectionListener mConnectionListener = 
			new HealthDataStore.ConnectionListener() {

		@Override
		public void onConnected() {
			isConnect = true;
			if(connectResultHandler != null){
				connectResultHandler.sendEmptyMessage(SAMSUNG_HEALTH_CONNECT_SUCCESS);
			}
		}

		@Override
		public void onConnectionFailed(HealthConnectionErrorResult error) {
			isConnect = false;
			if(connectResultHandler != null){
				Message msg = new Message();
				msg.what = SAMSUNG_HEALTH_CONNECT_FAILD;
				
				// With a resolution, the error code picks one of the localized explanation
				// strings, and codes not listed fall to a default string; without a resolution a
				// generic failure string is sent.
				if (error.hasResolution()) {
                    switch(error.getErrorCode()) {
                    case 2:
                    	msg.obj = context.getString(R.string.Samsung_health_connect_PLATFORM_NOT_INSTALLED);
                        break;
                    case 4:
                    	msg.obj = context.getString(R.string.Samsung_health_connect_OLD_VERSION_PLATFORM);
                        break;
                    case 6:
                    	msg.obj = context.getString(R.string.Samsung_health_connect_PLATFORM_DISABLED);
                        break;
                    case 9:
                    	msg.obj = context.getString(R.string.Samsung_health_connect_USER_AGREEMENT_NEEDED);
                        break;
                    default:
                    	msg.obj = context.getString(R.string.Samsung_health_connect_Available);
                        break;
                    }
                } else {
                	msg.obj = context.getString(R.string.Samsung_health_connect_Faild);
                }
				connectResultHandler.sendMessage(msg);
			}
		}

		@Override
		public void onDisconnected() {
			isConnect = false;
			// Reconnects at once without notifying the handler; the next onConnected sends it a
			// fresh success message.
			mStore.connectService();
		}
	};
	
	public boolean isSamsungHealthConnect(){
		return isConnect;
	}
}
