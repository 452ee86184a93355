/*
 * Checks, through the Samsung Health data SDK, whether the app still holds write permission for
 * weight data, and updates the app's stored authorization flags to match. isS_health records the
 * caller's flag, builds the permission key and connects a HealthDataStore. The result arrives
 * later, in the connection listener's onConnected. There the key is queried and shared preferences
 * are updated; if a revoked permission is found, a broadcast is also sent, and then the store is
 * disconnected. getHealthDataStore returns null until isS_health has run.
 */
package com.elneria.sHealth;

import android.content.Context;
import android.content.Intent;

import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.sp.SharedPreferenceUtils;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class S_HealthyAuth_Check {

	private HealthDataStore mStore;
	private HealthPermissionManager.PermissionKey mpermissionkey_weight_WRITE;
	private Context mConext;
	/**
	 * When true, onConnected leaves the per-user authorization flag unchanged in the
	 * revoked-permission case.
	 */
	private boolean type=false;
	
	public S_HealthyAuth_Check (Context context){
		mConext = context;
	}
	public void isS_health(boolean type){
		this.type=type;
		mpermissionkey_weight_WRITE = new HealthPermissionManager.PermissionKey("com.samsung.health.weight",HealthPermissionManager.PermissionType.WRITE);
		HealthDataService mHealthDataService = new HealthDataService();
		// A failed initialization is only printed, so the store is still created and connected.
		try {
			// initialize HealthDateService
			mHealthDataService.initialize(mConext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mStore = new HealthDataStore(mConext,mConnectionListener);
		mStore.connectService();
	}
	public HealthDataStore getHealthDataStore() {
		return mStore;
	}
	
	public void disConectService (){
		if (mStore != null) {
			mStore.disconnectService();
		}	
	}
	
	 private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {

		@Override
		public void onConnected() {
				HealthPermissionManager pMgr = new HealthPermissionManager(mStore);
				try {
					Set<HealthPermissionManager.PermissionKey> keys = new HashSet<HealthPermissionManager.PermissionKey>();
					keys.add(mpermissionkey_weight_WRITE);
					Map<HealthPermissionManager.PermissionKey,Boolean> resultMap= pMgr.isPermissionAcquired(keys);
					// Unboxing a missing entry throws, and the empty catch swallows it, so
					// disconnection is skipped.
					boolean bo = resultMap.get(mpermissionkey_weight_WRITE);
				
					// stored weight auth is on but the S Health write permission has been revoked
					if (SharedPreferenceUtils.getS_healthAuth(mConext, "s_health_weight")==1 && !bo) {
						if ((!type) && (SharedPreferenceUtils.getS_healthAuth_byUser(mConext, ""+AppUtil.getApp(mConext).getUser_id()))) {
							SharedPreferenceUtils.saveS_healthAuth_byUser(mConext, ""+AppUtil.getApp(mConext).getUser_id(), false);
						}
						saveSharePreference(bo);
					} else {
						SharedPreferenceUtils.saveS_healthAuth_byUser(mConext, ""+AppUtil.getApp(mConext).getUser_id(), false);
					}
					disConectService ();
				} catch (Exception e) {
				}
			}

		@Override
		public void onConnectionFailed(HealthConnectionErrorResult error) {
			
		}

		@Override
		public void onDisconnected() {
			
		}
	};
	/**
	 * Turns the permission state into the stored 1 or 0 flag. onConnected only calls this with
	 * false, so it writes 0 and then broadcasts the closed action.
	 */
	private void saveSharePreference(boolean isr) {
		if(isr){
			SharedPreferenceUtils.saveS_healthAuth(mConext, "s_health_weight",1);
		}else{
			SharedPreferenceUtils.saveS_healthAuth(mConext, "s_health_weight",0);
		}
		
		mConext.sendBroadcast(new Intent().setAction("com.elneria.closed.s.health"));
	}

}
