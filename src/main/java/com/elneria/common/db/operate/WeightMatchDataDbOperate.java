/*
 * Stores and looks up match records per role, ordered by match time, and deletes them by claim id
 * and match time, for one role or for all roles. Single-record lookups use greenDAO unique(),
 * which returns null when nothing matches and throws when more than one row matches.
 */
package com.elneria.common.db.operate;

import com.elneria.common.bean.datasync.WeightMatchDataRecords;
import com.elneria.common.bean.datasync.WeightMatchDataRecordsDao.Properties;
import com.elneria.data.storage.db.BaseDbOperate;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class WeightMatchDataDbOperate extends BaseDbOperate<WeightMatchDataRecords, Long> {

	public WeightMatchDataDbOperate(AbstractDao dao) {
		super(dao);
	}

	public void saveWifiScaleMatchData(WeightMatchDataRecords weightMatchDataRecords) {
		super.saveOrUpdate(weightMatchDataRecords);
	}

	public List<WeightMatchDataRecords> getFirstWeightMatchDataRecords(long roleId, int sort) {
		// -1 returns the earliest match time and any other value the latest, as a list of at most
		// one.
		if (sort == -1){
			return super.queryBuilder().where(Properties.Role_id.eq(roleId)).orderAsc(Properties.Match_time).offset(0).limit(1)
					.list();
		}else {
			return super.queryBuilder().where(Properties.Role_id.eq(roleId)).orderDesc(Properties.Match_time).offset(0).limit(1)
					.list();
		}
	}

	/**
	 * claimid is compared against the Type column here, not Claim_id.
	 */
	public List<WeightMatchDataRecords> getWifiScaleMatchData(long roleid ,int claimid) {
		return super
				.queryBuilder()
				.where(Properties.Role_id.eq(roleid),Properties.Type.eq(claimid))
				.orderDesc(Properties.Match_time)
				.list();
	}

	public List<WeightMatchDataRecords> getWifiScaleMatchData(long roleid) {
		return super
				.queryBuilder()
				.where(Properties.Role_id.eq(roleid))
				.orderDesc(Properties.Match_time)
				.list();
	}

	/**
	 * A limit above 1 can still make unique() throw when several rows match; with limit 1 the
	 * newest row, or null, comes back.
	 */
	public WeightMatchDataRecords getWifiScaleMatchData(long roleid ,int claimid,int limit) {
		return super
				.queryBuilder()
				.where(Properties.Role_id.eq(roleid),Properties.Type.eq(claimid))
				.orderDesc(Properties.Match_time)
				.limit(limit)
				.unique();
	}

	/**
	 * Throws when the role and claim id together match several rows.
	 */
	public WeightMatchDataRecords getMatchData(long roleid ,int claimid){
		return super
				.queryBuilder()
				.where(Properties.Role_id.eq(roleid),Properties.Claim_id.eq(claimid))
				.orderDesc(Properties.Match_time)
				.unique();
	}

	public void deleteWifiScaleMatchData(int claimid ,long roleId ,long matchTime ){
		// Matches on all three of claim id, role id and match time.
		WeightMatchDataRecords deleteRecord = super.queryBuilder().where(Properties.Claim_id.eq(claimid),Properties.Role_id.eq(roleId),Properties.Match_time.eq(matchTime)).unique();
		super.delete(deleteRecord);
	}

	public void deleteWifiScaleMatchDataOfAllRole(int claimid,long matchTime){
		// With no role filter, each role's record with this claim id and match time is deleted.
		List<WeightMatchDataRecords> deleteRecord = super.queryBuilder().where(Properties.Claim_id.eq(claimid),Properties.Match_time.eq(matchTime)).list();
		super.delete(deleteRecord);
	}
}
