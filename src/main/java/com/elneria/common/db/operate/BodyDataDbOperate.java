/*
 * Persists weight records through the generic base wrapper, with saveBodyData inserting or
 * updating one record via saveOrUpdate.
 */
package com.elneria.common.db.operate;

import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.data.storage.db.BaseDbOperate;

import org.greenrobot.greendao.AbstractDao;

public class BodyDataDbOperate extends BaseDbOperate<WeightDataRecords, Long> {

	public BodyDataDbOperate(AbstractDao initDao) {
		super(initDao);
	}


	public void saveBodyData(WeightDataRecords de){
		super.saveOrUpdate(de);
	}


}
