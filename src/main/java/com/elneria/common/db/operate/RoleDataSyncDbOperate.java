/*
 * Persists data sync tasks through the generic base wrapper; its one method calls plain save
 * rather than the saveOrUpdate used elsewhere.
 */
package com.elneria.common.db.operate;

import com.elneria.common.bean.datasync.DataSyncTask;
import com.elneria.data.storage.db.BaseDbOperate;

import org.greenrobot.greendao.AbstractDao;

/** 
* 角色数据同步任务操作类
*/
public class RoleDataSyncDbOperate extends BaseDbOperate<DataSyncTask, Long> {

	public RoleDataSyncDbOperate(AbstractDao initDao) {
		super(initDao);
	}

	public void saveBabyData(DataSyncTask de){
		super.save(de);
	}

}
