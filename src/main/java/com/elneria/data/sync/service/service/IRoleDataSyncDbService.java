/*
 * A provider contract with one method that saves baby data locally from a deletion flag string and
 * a server time.
 */
package com.elneria.data.sync.service.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IRoleDataSyncDbService extends IProvider {
    //录入体重
    public void saveBabyDataToLocal(String isDel, long serverTime);



}
