/*
 * Writes and deletes weight records in Samsung Health for the app's main role. The one-argument
 * constructor builds a permission map holding only the weight write key, initializes the health
 * data service and connects a new HealthDataStore. When the store connects, the connection
 * listener checks that permission and calls the registered ShealthConnectionListener for each
 * granted key. The insert methods turn BodyIndexEntity rows into HealthData records with
 * whole-second times, the local device UUID and the role's height, and submit them asynchronously.
 * deleteWeight removes records whose start time matches a measurement. The two-argument
 * constructor takes a given store and skips init, so mHashMap stays null for that instance.
 */
package com.elneria.sHealth;

import android.content.Context;

import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.db.OperationDB_SHealthData;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.RoleEntity;
import com.elneria.international.utils.ElneriaLog;
import com.elneria.international.utils.app.AppUtil;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 三星数据同步，用于同步体重等数据到三星
 *
 */
public class SHWeightHelper {

    private Context context;
    /**
     * Every resolver, permission manager and device manager created here is built on this store.
     * It is set by init or by the two-argument constructor and cleared by release.
     */
    private HealthDataStore mStore;
    /**
     * Keys are the permissions this class needs. onConnected reads only the key set, to check
     * whether those permissions were granted.
     */
    private HashMap<HealthPermissionManager.PermissionKey, HealthDataObserver> mHashMap;

    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener =
            new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {

                @Override
                public void onResult(HealthPermissionManager.PermissionResult result) {
                    ElneriaLog.d("sheath", "Permission callback received.");
                    Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

                    final Iterator iter = mHashMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        final Map.Entry entry = (Map.Entry) iter.next();
                        resultMap.get(entry.getKey());
                    }
                }

            };

    /**
     * Registered with the store in init, so it reacts to the connectService call made there.
     */
    private final HealthDataStore.ConnectionListener mConnectionListener =
            new HealthDataStore.ConnectionListener() {

                @Override
                public void onConnected() {
                    HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
                    try {
                        // Check whether the permissions that this application needs are acquired
                        Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(mHashMap.keySet());
                        // Fires the success callback once per granted key, so with the single
                        // weight key added in init it fires at most once. A key missing from
                        // resultMap yields null and counts as not granted.
                        final Iterator iter = mHashMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            if (resultMap.get(entry.getKey()) == Boolean.TRUE) {
                                ElneriaLog.d("shealth", "-----mConnectionListenerSuccess = ");
                                ShealthListener.mConnectionListenerSuccess();
                            }
                        }
                    } catch (Exception e) {
                        ElneriaLog.e("shealth",e.getMessage());
                    }
                }

                @Override
                public void onConnectionFailed(HealthConnectionErrorResult error) {
                    ElneriaLog.e("shealth",error.toString());
                }

                @Override
                public void onDisconnected() {
                }

            };

    /**
     * 监听三星健康数据的变更
     */
    private final HealthDataObserver mObserver = new HealthDataObserver(null) {

        @Override
        public void onChange(String dataTypeName) {


        }

    };
    /**
     * Set it before the connection completes. If it is still null when a granted key is found, the
     * resulting exception is caught at the catch in onConnected and only logged.
     */
    private ShealthConnectionListener ShealthListener;

    public void setShealthListener(ShealthConnectionListener ShealthListener) {
        this.ShealthListener = ShealthListener;
    }

    /**
     * Creates its own store through init, which starts connecting right away.
     */
    public SHWeightHelper(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * Uses the given store without calling init, so no permission map is built and no connection
     * listener from this class is attached.
     */
    public SHWeightHelper(Context context, HealthDataStore mStore) {
        this.context = context;
        this.mStore = mStore;
    }

    /**
     * 断开服务
     */
    public void onDestroy() {
        // Only disconnects. The fields keep their references until release.
        if (mStore != null) {
            mStore.disconnectService();
        }
    }

    /**
     * The permission map must be filled before connectService, because the connection callback
     * reads its keys.
     */
    public void init(Context context) {
        mHashMap = new HashMap<>();
        mHashMap.put(new HealthPermissionManager.PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.WRITE),
                mObserver);

        HealthDataService healthDataService = new HealthDataService();
        healthDataService.initialize(context);

        mStore = new HealthDataStore(context, mConnectionListener);
        mStore.connectService();
    }


    /**
     * Passing timestamp 0 syncs all normal records of the main role from the start of its history.
     */
    public void insertHistoryBodyIndexToShealth() {
        insertHistoryBodyIndexToShealth(0);
    }

    protected void insertHistoryBodyIndexToShealth(long time) {

        // Falls back to role id 0 when there is no main role, and the query still runs with that
        // id.
        long roleid = 0;
        if (AppUtil.getApp(context).getMainRole() != null) {
            roleid = AppUtil.getApp(context).getMainRole().getRole_id();
        }
        // Each row becomes its own insert request. The list overload sends kept rows together in
        // one request instead.
        List<BodyIndexEntity> list = OperationDB_BodyIndex.selectNormalBodyindexAfterTimestamp(context, roleid, time);
        for (BodyIndexEntity bodyindex : list) {
            insertBodyIndexToShealth(bodyindex);
        }
    }

    /**
     * 插入数据到三星健康
     */
    public void insertBodyIndexToShealth(BodyIndexEntity bodyindex) {
        // Requires a main role. A record is skipped unless it belongs to that role and has
        // abnormalFlag 0.
        RoleEntity role = AppUtil.getApp(context).getMainRole();
        ElneriaLog.i("shealth", "mainRole_id=" + role.getRole_id() + "--roleid="
                + bodyindex.getRole_id() + "--abnormalFlag="
                + bodyindex.getAbnormalFlag());
        if (bodyindex.getRole_id() != role.getRole_id()) {
            return;
        }

        if (bodyindex.getAbnormalFlag() != 0) {
            return;
        }

        // Truncates to whole seconds, so 1700000000123 ms becomes 1700000000 and then
        // 1700000000000. deleteWeight truncates the same way, so its start_time filter matches
        // records inserted here.
        long time = bodyindex.getTime() / 1000;
        time = time * 1000;
        HealthDataResolver mResolver = new HealthDataResolver(mStore, null);

        // time_offset holds the default zone's offset in ms at that instant, for example 28800000
        // for UTC+8, so daylight saving at the measurement time is reflected.
        HealthData data = new HealthData();
        //体重
        data.putFloat("weight", bodyindex.getWeight());
        //体重测量开始时间
        data.putLong("start_time", time);
        //体重测量创建时间
        data.putLong("create_time", time);
        //用户身高
        data.putFloat("height", role.getHeight());
        //时区偏移
        data.putLong("time_offset", TimeZone.getDefault().getOffset(time));

        // Targets the same weight data type whose write permission init checks.
        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
                .setDataType("com.samsung.health.weight")
                .build();
        // Any exception from the device lookup, from adding the data or from submitting the
        // request is caught and only logged, so the caller gets no failure signal.
        try {

            HealthDeviceManager mHealthDeviceManager = new HealthDeviceManager(mStore);
            data.setSourceDevice(mHealthDeviceManager.getLocalDevice().getUuid());
            request.addHealthData(data);

            // The insert completes asynchronously. Its result only reaches the log, and status 1
            // is treated as success.
            mResolver.insert(request)
                    .setResultListener(new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

                        @Override
                        public void onResult(HealthResultHolder.BaseResult result) {
                            if (result.getStatus() == 1) {
                                ElneriaLog.d("shealth", "insert sccess = " + result.getStatus() + " count=" + result.getCount());
                            } else {
                                ElneriaLog.d("shealth", "insert Fair = " + result.getStatus());
                            }
                        }
                    });

        } catch (Exception e) {
            ElneriaLog.i("whatlong3", "" + e.toString());
        }
    }

    /**
     * 插入数据到三星健康
     */
    public void insertBodyIndexToShealth(List<BodyIndexEntity> list) {
        // Unlike the single-record version, kept records are sent together in one request, and a
        // successful insert also clears the user's rows in OperationDB_SHealthData.
        HealthDataResolver mResolver = new HealthDataResolver(mStore, null);
        List<HealthData> mlist = new ArrayList<>();
        RoleEntity role = AppUtil.getApp(context).getMainRole();
        // An empty list returns before any request is built. A non-empty list whose items are all
        // filtered out still submits a request with no data.
        if (list.size() <= 0) return;
        for (BodyIndexEntity bodyindex : list) {
            ElneriaLog.i("shealth", "同步三星健康数据---list.body=" + bodyindex.getWeight());
            // Abnormal records and records of other roles are dropped, following the same rules as
            // the single-record insert.
            if (bodyindex.getAbnormalFlag() != 0) {
                continue;
            }

            if (bodyindex.getRole_id() != role.getRole_id()) {
                continue;
            }
            // getItem runs outside the try below, so a failure while looking up the local device
            // here reaches the caller instead of being logged.
            mlist.add(getItem(bodyindex, role.getHeight()));
            ElneriaLog.i("shealth", "同步三星健康数据2222---list.body=" + bodyindex.getWeight());
        }

        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
                .setDataType("com.samsung.health.weight")
                .build();
        request.addHealthData(mlist);
        try {
            mResolver.insert(request)
                    .setResultListener(new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

                        @Override
                        public void onResult(HealthResultHolder.BaseResult result) {
                            ElneriaLog.i("shealth", "同步三星健康数据onResult" + "---status=" + result);
                            if (result.getStatus() == 1) {
                                // Only on status 1 are the current user's rows in
                                // OperationDB_SHealthData deleted. A failed insert leaves them in
                                // place.
                                OperationDB_SHealthData.deleteSHealthDataUser(context, AppUtil.getApp(context).getUser_id());
                                ElneriaLog.d("shealth", "insert sccess = " + result.getStatus() + " count=" + result.getCount());
                            } else {
                                ElneriaLog.d("shealth", "insert Fair = " + result.getStatus());
                            }
                        }
                    });
        } catch (Exception e) {
            ElneriaLog.i("whatlong3", "" + e.toString());
        }
    }

    /**
     * Builds one weight record in the same way as the single-record insert: the time is truncated
     * to whole seconds, the given height is used, and the record carries the default zone's offset
     * and the local device UUID. A new HealthDeviceManager is created on each call.
     */
    private HealthData getItem(BodyIndexEntity bodyindex, float height) {
        long time = bodyindex.getTime() / 1000;
        time = time * 1000;
        HealthData data = new HealthData();
        //体重
        data.putFloat("weight", bodyindex.getWeight());
        //体重测量开始时间
        data.putLong("start_time", time);
        //体重测量创建时间
        data.putLong("create_time", time);
        //用户身高
        data.putFloat("height", height);
        //时区偏移
        data.putLong("time_offset", TimeZone.getDefault().getOffset(time));
        HealthDeviceManager mHealthDeviceManager = new HealthDeviceManager(mStore);
        data.setSourceDevice(mHealthDeviceManager.getLocalDevice().getUuid());
        return data;
    }

    /**
     * 删除三星健康中的数据
     */
    public void deleteWeight(BodyIndexEntity bodyindex) {
        // Only records of the main role are deleted. Unlike the inserts, abnormalFlag is not
        // checked here.
        RoleEntity role = AppUtil.getApp(context).getMainRole();
        if (bodyindex.getRole_id() != role.getRole_id()) {
            return;
        }

        HealthDataResolver mResolver = new HealthDataResolver(mStore, null);
        String dateName = null;
        try {
            dateName = "com.samsung.health.weight";
            long time = bodyindex.getTime() / 1000;
            time = time * 1000;

            // The filter uses only start_time, truncated as on insert, so a record inserted by
            // this class for the same measurement matches.
            HealthDataResolver.Filter mFilter = HealthDataResolver.Filter.eq("start_time", time);

            HealthDataResolver.DeleteRequest request = new HealthDataResolver.DeleteRequest.Builder().setFilter(mFilter)
                    .setDataType(dateName)
                    .build();
            mResolver.delete(request)
                    .setResultListener(new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

                        @Override
                        public void onResult(HealthResultHolder.BaseResult result) {
                            if (result.getStatus() == 1) {
                                ElneriaLog.d("shealth", "delete success ->" + result.getStatus());
                            } else {
                                ElneriaLog.d("shealth", "delete Fail-> " + result.getStatus());
                            }

                        }

                    });
        } catch (Exception e) {
            ElneriaLog.d("shealth", "e=" + e.getMessage());
        }
    }


    /**
     * Drops references without disconnecting the store. Call onDestroy first if the connection
     * should be closed, since onDestroy needs mStore.
     */
    public void release() {
        context = null;
        if (mHashMap != null) {
            mHashMap.clear();
        }
        mHashMap = null;
        mStore = null;
    }

    /**
     * Called from onConnected once for each permission key found granted.
     */
    public interface ShealthConnectionListener {
        void mConnectionListenerSuccess();
    }

}
