/*
 * Reads and writes weight records for one role through a greenDAO DAO. Query builders fetch single
 * records and pages, and a raw SQL query produces per-period averages. Every query filters on role
 * id and orders by local time, newest first unless the caller asks otherwise. The "normal" filter
 * keeps rows flagged 100, and keeps other rows only when body fat is positive. getLastWeightData
 * builds on the normal page query, while getWeightAvgData turns grouped rows into timeline
 * entries.
 */
package com.elneria.common.db.operate;

import android.database.Cursor;

import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.datasync.WeightDataRecordsDao;
import com.elneria.common.bean.datasync.WeightDataRecordsDao.Properties;
import com.elneria.data.storage.db.BaseDbOperate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class WeightDataDbOperate extends BaseDbOperate<WeightDataRecords, Long> {
	public WeightDataRecordsDao mDao;

	public WeightDataDbOperate(AbstractDao dao) {
		super(dao);
		// The cast throws ClassCastException unless the DAO passed in is a WeightDataRecordsDao;
		// mDao is needed for the raw SQL in getWeightAvgData.
		mDao = (WeightDataRecordsDao) dao;
	}

	public void saveWeightData(WeightDataRecords weightRecord) {
		super.saveOrUpdate(weightRecord);
	}

	public List<WeightDataRecords> getFirstWeightDataRecords(long roleId, int sort) {
		// A sort of -1 gives the oldest record by local time, and every other value gives the
		// newest; the list holds at most one element.
		if (sort == -1){
			return super.queryBuilder().where(Properties.Role_id.eq(roleId)).orderAsc(Properties.Local_time).offset(0).limit(1)
					.list();
		}else {
			return super.queryBuilder().where(Properties.Role_id.eq(roleId)).orderDesc(Properties.Local_time).offset(0).limit(1)
					.list();
		}
	}

	public List<WeightDataRecords> getBodyDataRecords(long roleId, int offset,
											  int limit) {
		// offset counts rows skipped from the newest, so offset 20 with limit 10 returns the 21st
		// to 30th newest records.
		return super
				.queryBuilder()
				.where(Properties.Role_id.eq(roleId))
				.orderDesc(Properties.Local_time).offset(offset).limit(limit)
				.list();
	}

	//过滤掉异常的体重数据
	public List<WeightDataRecords> getNormalBodyDataRecords(long roleId, int offset,
															int limit) {
		// The OR keeps a row when its abnormal flag is 100, or when the flag differs from 100 and
		// body fat is above 0; the role filter applies to both branches.
		return super
				.queryBuilder()
				.where(Properties.Role_id.eq(roleId)).whereOr(super.queryBuilder().and(WeightDataRecordsDao.Properties.Abnormal_flag.notEq(100),WeightDataRecordsDao.Properties.Body_fat.gt(0)),WeightDataRecordsDao.Properties.Abnormal_flag.eq(100))
				.orderDesc(Properties.Local_time).offset(offset).limit(limit)
				.list();
	}

	public WeightDataRecords getLastWeightData(long roleId) {
		List<WeightDataRecords> records = getNormalBodyDataRecords(roleId, 0,
				1);
		// Returns null when the role has no record passing the normal filter.
		if (null != records && records.size() > 0) {
			return records.get(0);
		}
		return null;
	}

	public List<TimeLineIndex> getWeightAvgData(long roleId, int endTimeIndex,int count, int offset) {
		List<TimeLineIndex> weightList = new ArrayList<>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT avg(" + Properties.Weight.columnName + ") avgValue,");// 体重
		sql.append(Properties.Local_time_index.columnName + ",");
		sql.append(Properties.Local_time.columnName);// 本地时间
		// Unlike the builder filter, this one keeps rows with flag 0 and positive body fat, plus
		// rows with flag 100; the weights of each time index are averaged into one row.
		sql.append(" from BodyIndex where " + Properties.Role_id.columnName + "=? and "
				+ Properties.Local_time_index.columnName + "<=? and"
				+ " (("+Properties.Abnormal_flag.columnName+"=0 and "+Properties.Body_fat.columnName+">0 ) or "+Properties.Abnormal_flag.columnName+"=100)"
				+ " group by "+ Properties.Local_time_index.columnName);
		// count and offset are concatenated into the text, while role id and end index are bound
		// to the two ? placeholders in that order.
		sql.append(" order by " + Properties.Local_time_index.columnName
				+ " desc limit " + count + " offset " + offset);
		String[] selection = new String[] { roleId + "", endTimeIndex + "" };
		Cursor cursor = mDao.getDatabase().rawQuery(sql.toString(), selection);
		try {
		while (cursor.moveToNext()) {
			TimeLineIndex body = new TimeLineIndex();
			TimeLineIndex.WeightContentEntity content = new TimeLineIndex.WeightContentEntity();
			body.setType(0);
			body.setRoleId(roleId);
			// Local time is not aggregated, so SQLite takes it from one row of the group; it is
			// multiplied by 1000, so a stored 1500 becomes 1500000.
			body.setLocalTime(cursor.getLong(cursor.getColumnIndex(WeightDataRecordsDao.Properties.Local_time.columnName)) *1000l);
			body.setDate(cursor.getInt(cursor.getColumnIndex(Properties.Local_time_index.columnName)));
			// The average goes through the "00.00" pattern and back to a float, and the same
			// entity is also stored as JSON text in content.
			content.setWeight(NumberUtils.toFloat(DecimalFormatUtils.format("00.00",
					cursor.getFloat(cursor.getColumnIndex("avgValue")))));
			body.setWeightContentEntity(content);
			body.setContent(GsonUtils.BeanToJson(content));
			weightList.add(body);
		}
		} finally {
			// Closing in finally releases the cursor even when a column lookup or a conversion
			// throws.
			cursor.close();
		}
		return weightList;
	}

}
