/*
 * Stores blood pressure match records through greenDAO. It fetches a role's first or last match by
 * bodyTime, saves a match with insert-or-update, and deletes the match identified by claim id,
 * role id and body time together.
 */
package com.elneria.common.db.operate;

import com.elneria.common.bean.datasync.BloodPressureMatchDataRecords;
import com.elneria.common.bean.datasync.BloodPressureMatchDataRecordsDao;
import com.elneria.data.storage.db.BaseDbOperate;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class BloodPressureMatchDataDbOperate extends BaseDbOperate<BloodPressureMatchDataRecords, Long> {

	public BloodPressureMatchDataDbOperate(AbstractDao initDao) {
		super(initDao);
	}
	
	/**
	 * 按 bodyTime 取最早(order 为 -1)或最新的一条血压匹配数据
	 */
	public List<BloodPressureMatchDataRecords> getFirstWeightMatchDataRecords(long roleId, int order){
		// Any value other than -1 selects the newest. The result is empty when the role has no
		// matches.
		if(order == -1){
			return super.queryBuilder().where(BloodPressureMatchDataRecordsDao.Properties.RoleId.eq(roleId)).orderAsc(BloodPressureMatchDataRecordsDao.Properties.BodyTime)
					.offset(0).limit(1).list();
		}else {
			return super.queryBuilder().where(BloodPressureMatchDataRecordsDao.Properties.RoleId.eq(roleId)).orderDesc(BloodPressureMatchDataRecordsDao.Properties.BodyTime)
					.offset(0).limit(1).list();
		}
	}

	public void saveBloodPressureMatchData(BloodPressureMatchDataRecords bloodPressureMatchRecord) {
		super.saveOrUpdate(bloodPressureMatchRecord);
	}

	public void deleteBloodPressureMatchData(int claimId, long roleId, long bodyTime) {
		// greenDAO's unique() returns null when nothing matches and throws when more than one row
		// matches all three keys.
		BloodPressureMatchDataRecords bloodPressureMatchRecord = super.queryBuilder().where(BloodPressureMatchDataRecordsDao.Properties.ClaimId.eq(claimId),
				BloodPressureMatchDataRecordsDao.Properties.RoleId.eq(roleId),
				BloodPressureMatchDataRecordsDao.Properties.BodyTime.eq(bodyTime)).unique();
		super.delete(bloodPressureMatchRecord);
	}
	
}
