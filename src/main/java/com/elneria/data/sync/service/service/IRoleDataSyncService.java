/*
 * A provider contract for role data sync. It saves baby data and weight-match data locally,
 * reports whether weight is loading, and offers three syncRoleData overloads plus unsubscribe.
 */
package com.elneria.data.sync.service.service;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IRoleDataSyncService extends IProvider {


    //录入体重
    public void savaBabyDataToLocal(String isDel, long serverTime);

    //录入体重的match
    public void saveWeightMatchDataToLocal(String isDel, long roleId);
    public boolean isLoadingWeight();

    /**
     * The owner ties the sync to a lifecycle. DataSyncActivity passes itself with a disconnectto
     * of 10.
     */
    void syncRoleData(LifecycleOwner owner, long _plan_id, long _role_id, String deviceType, boolean isForceSync, long disconnectto, RoleDataSyncCallback callback);

    /**
     * The same as above plus an explicit retryNum.
     */
    void syncRoleData(LifecycleOwner owner, long _plan_id, long _role_id, String deviceType, boolean isForceSync, long disconnectto, int retryNum, RoleDataSyncCallback callback);

    /**
     * This overload takes no callback, so the caller gets no progress reports.
     */
    void syncRoleData(LifecycleOwner owner, long _plan_id, long _role_id, String deviceType, boolean isForceSync, long disconnectto);

    void unsubscribe();
}
