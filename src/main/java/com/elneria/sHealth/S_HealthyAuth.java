/*
 * Checks whether Samsung Health is available and asks for write permission on weight data,
 * reporting the outcome through s_healthListener. isS_health stores the requested type and key,
 * initializes the health data service and connects a new store. onConnected then requests the
 * permission, and the permission callback reports a result only when type is WEIGHTDATA, after
 * which it disconnects. Failures are reported as false with code 1 when initialization fails and
 * code 4 when the connection fails.
 */
package com.elneria.sHealth;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class S_HealthyAuth {

	private HealthDataStore mStore;
	private Context mConext;

	/**
	 * Must be set before isS_health, because every outcome is reported through it.
	 */
	private s_healthListener mListener;

	public static final int WEIGHTDATA = 1;
	public static final int STEPDATA = 2;
	private HealthPermissionManager.PermissionKey mpermissionkey_weight_read;
	/**
	 * Holds the type passed to the last isS_health call, which the permission callback reads.
	 */
	private int type = 0;

	private final HealthDataStore.ConnectionListener mConnectionListener =
			new HealthDataStore.ConnectionListener() {

				@Override
				public void onConnected() {
					HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
					// Exceptions from the permission calls are caught and dropped, and in that
					// case the listener receives no result.
					try {
						// Check whether the permissions that this application needs are acquired
						Set<HealthPermissionManager.PermissionKey> mkeyset = new HashSet<HealthPermissionManager.PermissionKey>();
						mkeyset.add(mpermissionkey_weight_read);
						pmsManager.isPermissionAcquired(mkeyset);
						// 调权限
						pmsManager.requestPermissions(mkeyset).setResultListener(mPermissionListener);
					} catch (Exception e) {
					}
				}

				@Override
				public void onConnectionFailed(HealthConnectionErrorResult error) {
					// A connection failure is reported as false with code 4 in place of the
					// requested type.
					mListener.is_s_health_result(false, 4, mStore);
				}

				@Override
				public void onDisconnected() {
					Log.i("elneria", "------------isSamsungHealthy.onDisconnected");
				}

				private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener =
						new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {

							@Override
							public void onResult(HealthPermissionManager.PermissionResult result) {
								Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();
								// For any other type, such as STEPDATA, no result is reported, but
								// the service is still disconnected below.
								if(type==WEIGHTDATA){
										if (resultMap.get(mpermissionkey_weight_read) == Boolean.TRUE) {
											mListener.is_s_health_result(true, type, mStore);
										} else {
												mListener.is_s_health_result(false, type, mStore);
										}
								}
								// Disconnects after every permission result, so each isS_health
								// call opens its own connection.
								disConectService();
							}

						};

			};

	public S_HealthyAuth(Context context) {
		mConext = context;
	}

	public void setS_healthListener(s_healthListener listener) {
		mListener = listener;
	}

	/**
	 * 入口函数，需要判断用户是否有三星健康
	 * @param type
	 * 				需要判断的健康
	 */
	public void isS_health(int type) {
		this.type = type;
		// Rebuilt on every call before the store connects, because onConnected and the permission
		// callback both read this key.
		mpermissionkey_weight_read = new HealthPermissionManager.PermissionKey(
				"com.samsung.health.weight",
				HealthPermissionManager.PermissionType.WRITE);

		HealthDataService healthDataService = new HealthDataService();
		try {
			healthDataService.initialize(mConext);
		} catch (Exception e) {
			e.printStackTrace();
			// Reports failure with code 1 and returns without creating or connecting the store.
			// mStore is null on a first call.
			mListener.is_s_health_result(false, 1, mStore);
			return;
		}

		// getHealthDataStore returns this store, and the listener receives the same store in its
		// results.
		mStore = new HealthDataStore(mConext, mConnectionListener);
		mStore.connectService();
	}

	public HealthDataStore getHealthDataStore(){
		return mStore;
	}

	/**
	 * 断开服务
	 */
	public void disConectService() {
		if(mStore != null){
			mStore.disconnectService();
		}
	}

	public interface s_healthListener{
		/**
		 *
		 * @param is_healthy
		 * 						是否存在三星健康
		 * 					    true 存在且权限验证通过，false 不存在或者不能获取到权限
		 * @param type
		 * 						需要判断的健康数据类型
		 * 						1 = 体重数据，2 = 步数；连接失败时为 4
		 */
		void is_s_health_result(boolean is_healthy,int type, HealthDataStore mstore);
	}

}
