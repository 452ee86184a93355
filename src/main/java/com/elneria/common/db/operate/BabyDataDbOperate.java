/*
 * Reads and writes baby measurement records in the babyData table through greenDAO. Saves go to
 * the inherited saveOrUpdate, and list lookups use the query builder filtered by role. The
 * average, distinct-date and min/max methods run raw SQL on the DAO's database, reached through
 * the DbFactory singleton, and read cursor columns by alias or expression text. getBabyAvgData
 * writes into a TimeLineIndex and content entity that the caller passes in. Calling it for several
 * types with the same objects gathers every type's average in one content.
 */
package com.elneria.common.db.operate;

import android.database.Cursor;

import com.elneria.baselib.utils.DecimalFormatUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.NumberUtils;
import com.elneria.common.bean.datasync.BabyDataRecords;
import com.elneria.common.bean.datasync.BabyDataRecordsDao;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.dynamic.TrendMaxAndMin;
import com.elneria.common.db.DbFactory;
import com.elneria.data.storage.db.BaseDbOperate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class BabyDataDbOperate extends BaseDbOperate<BabyDataRecords, Long> {

	/**
	 * Typed DAO taken from the constructor argument; the raw-SQL methods reach the database
	 * through the DbFactory instance's copy of this field.
	 */
	public BabyDataRecordsDao mDao;

	public BabyDataDbOperate(AbstractDao initDao) {
		super(initDao);
		// The cast means the constructor only accepts a BabyDataRecordsDao; any other AbstractDao
		// throws ClassCastException here.
		mDao = (BabyDataRecordsDao)initDao;
	}


	public void saveBabyData(List<BabyDataRecords> list){
		super.saveOrUpdate(list);
	}


	public void saveBabyData(BabyDataRecords de){
		super.saveOrUpdate(de);
	}

	public List<BabyDataRecords> getBabyData(int curPage, int pageSize){
		// Pages are zero-based: curPage 2 with pageSize 20 skips 40 rows and returns up to the
		// next 20.
		return super.queryBuilder().offset(curPage * pageSize).limit(pageSize).list();
	}

	public List<BabyDataRecords> getBabyDatas(long roleId,int type){

		// Both conditions must match, and results come oldest local time first.
		return super.queryBuilder().where(BabyDataRecordsDao.Properties.RoleId.eq(roleId),
				BabyDataRecordsDao.Properties.Type.eq(type)).orderAsc(BabyDataRecordsDao.Properties.LocalTime).list();
	}

	public List<BabyDataRecords> getFirstBabyDataRecords(long roleId, int order){
		// -1 sorts ascending and returns the earliest record; any other value returns the latest.
		// The list holds at most one element and is empty when the role has none.
		if(order == -1){
			return super.queryBuilder().where(BabyDataRecordsDao.Properties.RoleId.eq(roleId)).orderAsc(BabyDataRecordsDao.Properties.LocalTime)
					.offset(0).limit(1).list();
		}else {
			return super.queryBuilder().where(BabyDataRecordsDao.Properties.RoleId.eq(roleId)).orderDesc(BabyDataRecordsDao.Properties.LocalTime)
					.offset(0).limit(1).list();
		}
	}
	
	public TimeLineIndex getBabyAvgData(long roleId, int date,int type,TimeLineIndex timeLineIndex,TimeLineIndex.BabyContentEntity content) {
		// Type 2 averages height and type 3 head circumference; every other type falls back to
		// weight.
		String select = BabyDataRecordsDao.Properties.Weight.columnName;
		if(type == 2){
			select = BabyDataRecordsDao.Properties.Height.columnName;
		}else if(type == 3){
			select = BabyDataRecordsDao.Properties.HeadCircumference.columnName;
		}
		// No GROUP BY is used, so SQLite returns one aggregate row; the bare type, localTime and
		// dateInt columns come from one of the matched rows.
		String sql = "SELECT avg(" + select + ") avgValue,count("+ select + ")" + " itemCount," + BabyDataRecordsDao.Properties.Type.columnName + ","
				+ BabyDataRecordsDao.Properties.LocalTime.columnName + "," + BabyDataRecordsDao.Properties.DateInt.columnName + " from babyData where "
				+ BabyDataRecordsDao.Properties.RoleId.columnName + "=? and "
				+ BabyDataRecordsDao.Properties.DateInt.columnName + " =? and " + BabyDataRecordsDao.Properties.Type.columnName + " =?";
		// Values bind to the three placeholders in order: role, date, type.
		String[] selectionArgs = {roleId + "",date + "",type + ""};
		Cursor cursor = DbFactory.getInstance().getBabyDataDbOperate().mDao.getDatabase().rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			timeLineIndex.setType(64);
			timeLineIndex.setRoleId(roleId);
			// Local time and date only ever move forward, so repeated calls on one index keep the
			// newest values seen.
			if(timeLineIndex.getLocalTime() < cursor.getLong(cursor.getColumnIndex(BabyDataRecordsDao.Properties.LocalTime.columnName))){
				timeLineIndex.setLocalTime(cursor.getLong(cursor.getColumnIndex(BabyDataRecordsDao.Properties.LocalTime.columnName)));
			}
			if(timeLineIndex.getDate() < cursor.getInt(cursor.getColumnIndex(BabyDataRecordsDao.Properties.DateInt.columnName))){
				timeLineIndex.setDate(cursor.getInt(cursor.getColumnIndex(BabyDataRecordsDao.Properties.DateInt.columnName)));
			}
			float temp = cursor.getFloat(cursor.getColumnIndex("avgValue"));
			// The average is formatted with the pattern "00.00" and parsed back to a float, so the
			// stored value keeps that pattern's two decimals.
			float value = NumberUtils.toFloat(DecimalFormatUtils.format("00.00" ,Float.valueOf(temp)));
			int count = cursor.getInt(cursor.getColumnIndex("itemCount"));
			// Only the requested type's fields are written, so averages set by earlier calls on
			// the same content stay in place.
			if(type == 1){
				content.setAverageWeight(value);
				content.setWeightCount(count);
			}else if(type == 2){
				content.setAverageHeight(value);
				content.setHeightCount(count);
			}else if(type == 3){
				content.setAverageHeadCircumference(value);
				content.setHeadCircumferenceCount(count);
			}
			timeLineIndex.setBabyContentEntity(content);
			// The JSON copy is rebuilt on every call, so it reflects all fields filled so far.
			timeLineIndex.setContent(GsonUtils.BeanToJson(content));
		}
		cursor.close();
		return timeLineIndex;
	}

	public List<Integer> getDistinctData(long roleId){
		List<Integer> list = new ArrayList<>();
		// The role id is joined in as a number, not bound. Row order is left to the database.
		String sql = "select distinct " + BabyDataRecordsDao.Properties.DateInt.columnName + " from babyData where " +
				BabyDataRecordsDao.Properties.RoleId.columnName + "=" + roleId;
		Cursor cursor = DbFactory.getInstance().getBabyDataDbOperate().mDao.getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Index 0 is the single selected column, the distinct date value.
			list.add(cursor.getInt(0));
		}
		cursor.close();
		return list;
	}

	public synchronized TrendMaxAndMin getBabyMinAndMaxValue(long roleId,long startDate,long endDate,String columnName){
		TrendMaxAndMin value = null;
		StringBuilder sql = new StringBuilder();
		// The inner query names its column avg(column). The outer max and min refer to that name
		// as a quoted identifier, and the cursor later looks up the outer expressions by the same
		// exact text.
		sql.append("select max(\"" + "avg(" + columnName + ")" + "\")");
		sql.append(" ,min(\"" + "avg(" + columnName + ")" + "\") from");
		sql.append(" (select avg(" + columnName + ")");
		// Only positive values inside the inclusive date range count, averaged per date. For daily
		// averages 3.2, 3.5 and 3.4, the result is max 3.5 and min 3.2.
		sql.append(" from babyData where roleId=" + roleId + " and " + columnName + "> 0 " + "and date>=" + startDate + " and date<=" + endDate);
		sql.append(" group by(date)) ");
		// The result object is created before the query runs, so the method never returns null.
		value = new TrendMaxAndMin();
		Cursor cursor = DbFactory.getInstance().getBabyDataDbOperate().mDao.getDatabase().rawQuery(sql.toString(), null);
		while (cursor.moveToNext()) {
			value.setMaxValue(cursor.getFloat(cursor.getColumnIndex("max(\"" + "avg(" + columnName + ")" + "\")")));
			value.setMinValue(cursor.getFloat(cursor.getColumnIndex("min(\"" + "avg(" + columnName + ")" + "\")")));
		}
		cursor.close();
		return value;
	}

	public long selectTimeFromBabyData(long roleId,long date,int order){
		// Among the role's records with dateInt at or before date, sorted by local time, order
		// only caps the row count. Only the first row is read, so any positive order gives the
		// same earliest record.
		List<BabyDataRecords> list = super.queryBuilder().where(BabyDataRecordsDao.Properties.RoleId.eq(roleId)
				, BabyDataRecordsDao.Properties.DateInt.le(date)).orderAsc(BabyDataRecordsDao.Properties.LocalTime).limit(order).list();
		if(list != null && list.size() > 0){
			return list.get(0).getDateInt();
		}
		// Returns 0 when no record qualifies.
		return 0L;
	}
	
}
