/*
 * Contract for assigning unassigned measurement data to a role, with progress and results reported
 * through MatchDataAssignCallBack.
 */
package com.elneria.baby.home.service.service;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 使用该sevice,可以将未分配的数据进行分配
 */

public interface IMatchDataAssignService extends IProvider {
    /**
     * Takes the measurement and its timeline entry as JSON, plus the server id, the server time
     * and whether the data is in time.
     */
    void assignBodyWeight(LifecycleOwner lifecycleOwner, String indexJson, String timeline, long assignRoleId, long serversId, long serverTime, boolean inTimeData, MatchDataAssignCallBack matchDataAssignCallBack);

    /**
     * Variant that takes only the timeline JSON and the target role.
     */
    void assignBodyWeight1(LifecycleOwner lifecycleOwner, String indexJson, String timeline, long assignRoleId, MatchDataAssignCallBack matchDataAssignCallBack);
}
