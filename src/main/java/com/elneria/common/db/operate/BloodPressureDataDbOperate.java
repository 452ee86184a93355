/*
 * Reads and writes blood pressure records in the bloodPressure table through the inherited
 * greenDAO wrapper. Besides saving and fetching the earliest or latest record per role,
 * getBloodPressureAvgData builds one TimeLineIndex per time-index group from raw SQL run on the
 * inherited mDao's database. Each entry gets a freshly built content entity and a JSON copy of it.
 */
package com.elneria.common.db.operate;

import android.database.Cursor;

import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.bean.datasync.BloodPressureDataRecords;
import com.elneria.common.bean.datasync.BloodPressureDataRecordsDao;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.data.storage.db.BaseDbOperate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class BloodPressureDataDbOperate extends BaseDbOperate<BloodPressureDataRecords, Long> {

	public BloodPressureDataDbOperate(AbstractDao initDao) {
		super(initDao);
	}

	public void saveBloodPressureData(BloodPressureDataRecords bloodPressure){
		super.saveOrUpdate(bloodPressure);
	}

	public List<BloodPressureDataRecords> getFirstBloodPressureDataRecords(long roleId, int order){
		// -1 returns the earliest record by time and any other value the latest; the list is empty
		// or holds one record.
		if(order == -1){
			return super.queryBuilder().where(BloodPressureDataRecordsDao.Properties.RoleId.eq(roleId)).orderAsc(BloodPressureDataRecordsDao.Properties.Time)
					.offset(0).limit(1).list();
		}else {
			return super.queryBuilder().where(BloodPressureDataRecordsDao.Properties.RoleId.eq(roleId)).orderDesc(BloodPressureDataRecordsDao.Properties.Time)
					.offset(0).limit(1).list();
		}
	}

	public List<TimeLineIndex> getBloodPressureAvgData(long roleId, int date,int limit) {
		List<TimeLineIndex> list = new ArrayList<>();
		// Rows for the role with a time index at or before date are grouped per index, and
		// diastolic, systolic and pulse are averaged per group. The newest groups come first, at
		// most limit of them, with time taken from one row of each group.
		String sql = "SELECT avg(" + BloodPressureDataRecordsDao.Properties.Dbp.columnName + ") avgDbp,avg("
				+ BloodPressureDataRecordsDao.Properties.Sbp.columnName + ") avgSbp,avg(" + BloodPressureDataRecordsDao.Properties.Pulse.columnName + ") avgPulse,"
				+ BloodPressureDataRecordsDao.Properties.Time.columnName + ","+ BloodPressureDataRecordsDao.Properties.Local_time_index.columnName +" from bloodPressure where "
				+ BloodPressureDataRecordsDao.Properties.RoleId.columnName + "=? and "
				+ BloodPressureDataRecordsDao.Properties.Local_time_index.columnName + "<=?"
				+ " group by " + BloodPressureDataRecordsDao.Properties.Local_time_index.columnName + " order by " + BloodPressureDataRecordsDao.Properties.Local_time_index.columnName + " desc "
				+ "limit " + limit;
		String[] selectionArgs = {roleId + "", date + ""};
		Cursor cursor = mDao.getDatabase().rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			TimeLineIndex timeLineIndex = new TimeLineIndex();
			TimeLineIndex.BloodPressureContentEntity content = new TimeLineIndex.BloodPressureContentEntity();
			timeLineIndex.setType(0);
			timeLineIndex.setRoleId(roleId);
			timeLineIndex.setDate(cursor.getInt(cursor.getColumnIndex(BloodPressureDataRecordsDao.Properties.Local_time_index.columnName)));
			// The stored time is scaled by 1000 before it becomes the local time; for example,
			// 1500 becomes 1500000.
			timeLineIndex.setLocalTime(cursor.getLong(cursor.getColumnIndex(BloodPressureDataRecordsDao.Properties.Time.columnName)) * 1000);
			float temp = cursor.getFloat(cursor.getColumnIndex("avgDbp"));
			// The "00" pattern leaves no decimals, so each average is formatted without a fraction
			// and parsed back to an int.
			content.setDbp(NumberUtils.toInt(DecimalFormatUtils.format("00",Float.valueOf(temp))));
			temp = cursor.getFloat(cursor.getColumnIndex("avgSbp"));
			content.setSbp(NumberUtils.toInt(DecimalFormatUtils.format("00",Float.valueOf(temp))));
			temp = cursor.getFloat(cursor.getColumnIndex("avgPulse"));
			content.setPulse(NumberUtils.toInt(DecimalFormatUtils.format("00",Float.valueOf(temp))));
			timeLineIndex.setBloodPressureContentEntity(content);
			timeLineIndex.setContent(GsonUtils.BeanToJson(content));
			// Each cursor row produces separate index and content objects, so list entries share
			// no state.
			list.add(timeLineIndex);
		}
		cursor.close();
		return list;
	}
	
}
