/*
 * Reads and writes the babyData SQLite table of per-role growth measurements, where type 1, 2 or 3
 * selects whether the weight, height or headCircumference column carries the value. Every method
 * is static and gets the database from the shared DBHelper instance; most check that it is open
 * and return an empty, null, zero or false result when it is not. Rows are mapped to BabyDataModel
 * or report beans by the private cursor parsers, while per-day averages come from aggregate
 * queries. After a download, bulkInsertDataAfterDownload writes the raw rows, then merges the
 * three types' daily averages into one type-64 TimeLineIndex entry per day, all inside one
 * transaction.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elneria.common.bean.dynamic.DynBabyDataEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.activity.baby.bean.BabyDetailBean;
import com.elneria.international.baby.BabyDataModel;
import com.elneria.international.baby.BabySomeTypeDayData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperationDB_BabyData {
	/**
	 * Positional SQL for the download insert: the nine ? slots follow the column order listed, so
	 * the bind indices 1 to 9 in bulkInsertDataAfterDownload must match it. LOCAL_ID is not
	 * listed, so this statement gives that column no value.
	 */
	private static final  String BULK_INSERT_BABY_DATA = "INSERT" + " INTO " + BabyData.TABLE_NAME 
			+ " (" + BabyData.ROLE_ID+", "
			 + BabyData.SERVER_ID +", "
			 + BabyData.SERVER_TIME+", "
			 + BabyData.LOCAL_TIME+", "
			 + BabyData.DATE+", "
			 + BabyData.WEIGHT+", "
			 + BabyData.HEIGHT+", "
			 + BabyData.HEAD_CIRCUMFERENCE+", "
			 + BabyData.TYPE+") "
			 + " VALUES (?,?,?,?,?,?,?,?,?);";
	/**
	 * Maps the current row to a BabyDataModel with a display unit; the cursor must already sit on
	 * a row that has every babyData column, as SELECT * gives. The date column is not read into
	 * the model.
	 */
	private static BabyDataModel parseCursor(Context context,Cursor cursor) {
		BabyDataModel babyDataModel = new BabyDataModel();
		babyDataModel.setRoleId(cursor.getLong(cursor.getColumnIndex(BabyData.ROLE_ID)));
		babyDataModel.setLocalId(cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_ID)));
		babyDataModel.setServerId(cursor.getLong(cursor.getColumnIndex(BabyData.SERVER_ID)));
		babyDataModel.setServerTime(cursor.getLong(cursor.getColumnIndex(BabyData.SERVER_TIME)));
		babyDataModel.setLocalTime(cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_TIME)));
		babyDataModel.setWeight(cursor.getFloat(cursor.getColumnIndex(BabyData.WEIGHT)));
		babyDataModel.setHeight(cursor.getFloat(cursor.getColumnIndex(BabyData.HEIGHT)));
		babyDataModel.setHeadCircumference(cursor.getFloat(cursor.getColumnIndex(BabyData.HEAD_CIRCUMFERENCE)));
		babyDataModel.setType(cursor.getInt(cursor.getColumnIndex(BabyData.TYPE)));
		// recordTime is the row's localTime formatted as hours and minutes, for display beside
		// each entry.
		babyDataModel.setRecordTime(DateFormatUtils.changeTimeStampToFormatTime(cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_TIME)), "HH:mm"));
		// The unit follows the type: 1 takes the weight unit NumUtils gives for the context, while
		// 2 and every other type get cm.
		if (babyDataModel.getType() == 1) {
			babyDataModel.setRecordUnit(NumUtils.getWeightUnit(context));
		}else if(babyDataModel.getType() == 2){
			//TODO 宝宝身高单位
			babyDataModel.setRecordUnit("cm");
		}else{
			//TODO 头围单位
			babyDataModel.setRecordUnit("cm");
		}
		// Every parsed row starts with requestState false.
		babyDataModel.setRequestState(false);
		
		return babyDataModel;
	}

    /**
     * 根据ROLEID今日及之前的宝宝记录，没有则返回null
     * @param roleId
     * @param time
     * @return
     */
    public  static DynBabyDataEntity getBeforeTimestampLastDayBabyData(Context context, long roleId, long time) {
        // Stays null when the database is closed or the role has no row on or before the day, so
        // callers must handle null.
        DynBabyDataEntity timeLineBabyDataEntity = null;
        // The cut-off is the day of time as yyyyMMdd, the same format as the date column; since
        // these strings all have eight digits, the <= in the query orders them by day.
        String formatTime = DateFormatUtils.changeTimeStampToFormatTime(time, "yyyyMMdd");
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen() == false) {
            return timeLineBabyDataEntity;
        }
        // Finds the most recent recorded day at or before the cut-off for this role, whatever its
        // type; that row's localTime becomes the entity's time.
        Cursor cursor = db.rawQuery("select date,localTime from babyData where roleId="+ roleId + " and date <= ? order by date desc limit 1", new String[] { formatTime });
        if (cursor != null && cursor.moveToFirst()) {
            String date = cursor.getString(cursor.getColumnIndex(BabyData.DATE));
            long localtime = cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_TIME));
            BabySomeTypeDayData dayData = null;
            // Each type is averaged over that whole day on its own; getDaySomeTypeData returns an
            // object even for a type with no rows that day, with a count of 0.
            dayData = getDaySomeTypeData(context, roleId, 1, date);
            BabySomeTypeDayData heightData = getDaySomeTypeData(context, roleId, 2, date);
            BabySomeTypeDayData headCircumferenceData = getDaySomeTypeData(context, roleId, 3, date);
            timeLineBabyDataEntity = new DynBabyDataEntity();
            timeLineBabyDataEntity.setTime(localtime);
			timeLineBabyDataEntity.setAverageWeight(dayData.getAverageValue());
			timeLineBabyDataEntity.setWeightCount(dayData.getCount());
			timeLineBabyDataEntity.setAverageHeight(heightData.getAverageValue());
			timeLineBabyDataEntity.setHeightCount(heightData.getCount());
			timeLineBabyDataEntity.setAverageHeadCircumference(headCircumferenceData.getAverageValue());
			timeLineBabyDataEntity.setHeadCircumferenceCount(headCircumferenceData.getCount());


		}
		cursor.close();
		return timeLineBabyDataEntity;
	}
	/**
	 * Same mapping as parseCursor, but recordUnit is left unset.
	 */
	private static BabyDataModel parseCursorNotUnit(Context context,Cursor cursor) {
		BabyDataModel babyDataModel = new BabyDataModel();
		babyDataModel.setRoleId(cursor.getLong(cursor.getColumnIndex(BabyData.ROLE_ID)));
		babyDataModel.setLocalId(cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_ID)));
		babyDataModel.setServerId(cursor.getLong(cursor.getColumnIndex(BabyData.SERVER_ID)));
		babyDataModel.setServerTime(cursor.getLong(cursor.getColumnIndex(BabyData.SERVER_TIME)));
		babyDataModel.setLocalTime(cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_TIME)));
		babyDataModel.setWeight(cursor.getFloat(cursor.getColumnIndex(BabyData.WEIGHT)));
		babyDataModel.setHeight(cursor.getFloat(cursor.getColumnIndex(BabyData.HEIGHT)));
		babyDataModel.setHeadCircumference(cursor.getFloat(cursor.getColumnIndex(BabyData.HEAD_CIRCUMFERENCE)));
		babyDataModel.setType(cursor.getInt(cursor.getColumnIndex(BabyData.TYPE)));
		babyDataModel.setRecordTime(DateFormatUtils.changeTimeStampToFormatTime(cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_TIME)), "HH:mm"));
		babyDataModel.setRequestState(false);
		return babyDataModel;
	}
	/**
	 * Builds the column values shared by insert and update; LOCAL_ID is not included, so an update
	 * matched on _id keeps the row's key. localTime is stored divided by 1000, e.g. a model value
	 * of 1,234,000 is written as 1,234.
	 */
	private static ContentValues buildContentValues(BabyDataModel babyDataModel) {
		ContentValues values = new ContentValues();
		values.put(BabyData.ROLE_ID,babyDataModel.getRoleId());
		values.put(BabyData.SERVER_ID,babyDataModel.getServerId());
		values.put(BabyData.SERVER_TIME,babyDataModel.getServerTime());
		values.put(BabyData.LOCAL_TIME,babyDataModel.getLocalTime()/1000);
		values.put(BabyData.DATE,babyDataModel.getDate());
		values.put(BabyData.WEIGHT,babyDataModel.getWeight());
		values.put(BabyData.HEIGHT,babyDataModel.getHeight());
		values.put(BabyData.HEAD_CIRCUMFERENCE,babyDataModel.getHeadCircumference());
		values.put(BabyData.TYPE,babyDataModel.getType());
		return values;
	}
	/**
	 * Returns the row id from SQLiteDatabase.insert, or 0 when the database is closed or the
	 * insert throws; insert itself reports an error without throwing by returning -1.
	 */
	public static long insert(Context context,BabyDataModel babyDataModel){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if(!db.isOpen()){
			return 0;
		}
		ContentValues values = buildContentValues(babyDataModel);
		try {
			return db.insert(BabyData.TABLE_NAME, null, values);
		} catch (Exception e) {
			return 0;
		}
	}
	/**
	 * 查询宝宝数据测量时间
	 * @param context
	 * @return
	 */
	public static int queryBabyDataCountByRoleIdAndTime(Context context, long roleId, long localTime) {
		// Counts the role's rows whose stored localTime equals the argument exactly, so the
		// argument must be in the same unit as the stored column.
		int size = 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if(!db.isOpen()){
			return 0;
		}
		String sql = "SELECT count(*) as count FROM babyData where roleId="
				+ roleId + " AND localTime = " + localTime; 
		Cursor cursor = db.rawQuery(sql, null);
		// A count query yields a single row, so this loop reads it once.
		while (cursor.moveToNext()) {
			size = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return size;

	}
	/**
	 * 下载成功是批量插入宝宝数据
	 * @param context
	 * @param jsonArray
	 */
	public static void bulkInsertDataAfterDownload(Context context, JSONArray jsonArray, ArrayList<TimeLineEntity> timelineList, boolean isbabyCreat){
		// Each jsonArray entry needs roleId, id, serverTime, localTime, dateInt and type, plus
		// value for types 1 to 3; the timeline part takes the role from the first entry only. A
		// JSON or SQL exception is printed and the transaction rolls back because
		// setTransactionSuccessful is skipped. An empty array throws at the dateInt lookups and so
		// commits nothing.
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Both statements are compiled once and rebound for each row instead of building SQL per
		// entry.
		SQLiteStatement statementBabyData = db.compileStatement(BULK_INSERT_BABY_DATA);
		// insert or ignore skips a timeline row that breaks a table constraint instead of failing
		// the batch; slot 7 (extend) is never bound, so it stays NULL.
		SQLiteStatement statementTimeLine = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
		if(!db.isOpen()){
			return;
		}
		// One transaction covers every insert made through the two statements, so a throw part way
		// leaves none of them in either table.
		db.beginTransaction();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				statementBabyData.bindLong(1, jsonObject.getLong("roleId"));
				statementBabyData.bindLong(2, jsonObject.getLong("id"));
				// serverTime and localTime from the server are multiplied by 1000, e.g. 1,234
				// becomes 1,234,000.
				statementBabyData.bindLong(3, jsonObject.getLong("serverTime")*1000);
				statementBabyData.bindLong(4, jsonObject.getLong("localTime")*1000);
				statementBabyData.bindString(5, jsonObject.getString("dateInt"));
				// All three value columns are bound to 0 first and only the one matching type is
				// rebound with value, so each row holds a single measurement; any type other than
				// 1, 2 or 3 keeps all three at 0.
				statementBabyData.bindDouble(6, 0);
				statementBabyData.bindDouble(7,0);
				statementBabyData.bindDouble(8, 0);
				int type = jsonObject.getInt("type");
				statementBabyData.bindLong(9, type);
				switch(type){
				case 1:
					statementBabyData.bindDouble(6, jsonObject.getDouble("value"));
					break;
				case 2:
					statementBabyData.bindDouble(7, jsonObject.getDouble("value"));
					break;
				case 3:
					statementBabyData.bindDouble(8, jsonObject.getDouble("value"));
					break;
				}
				// Bindings stay in place between executions, which is why all nine slots are set
				// again for every entry.
				statementBabyData.executeInsert();
			}
			String firstData;
			String lastDate;
			// With isbabyCreat the earliest day is read from the last entry and the latest from
			// the first, otherwise the reverse; firstData has to be the earlier day, since the
			// range query treats it as the lower bound.
			if(isbabyCreat){
				firstData = jsonArray.getJSONObject(jsonArray.length() - 1).getString("dateInt");
				lastDate = jsonArray.getJSONObject(0).getString("dateInt");
			}else{
				firstData = jsonArray.getJSONObject(0).getString("dateInt");
				lastDate = jsonArray.getJSONObject(jsonArray.length() - 1).getString("dateInt");
			}
			ElneriaLog.d("----------->", "bulkInsertDataAfterDownload firstData = " + firstData);
			ElneriaLog.d("----------->", "bulkInsertDataAfterDownload lastDate = " + lastDate);
			long roleId = jsonArray.getJSONObject(0).getLong("roleId");

			// Looks for a type-64 timeline row already on firstData; when one exists, the rebuilt
			// entry for that day updates it instead of inserting a second row.
			ArrayList<TimeLineEntity> lastTimeLineEntityList = OperationDB.queryTimeLineByTypeAndDate(context,roleId,64,Long.parseLong(firstData));
			boolean needDelLast = false;
			if(lastTimeLineEntityList != null && lastTimeLineEntityList.size() > 0){
				needDelLast = true;
			}
			// One entity per day in the range that has data of any type, newest day first.
			ArrayList<TimeLineEntity> entityList = createTimeLineByBabyDataInDownloaded(context, roleId, firstData, lastDate);
			ElneriaLog.d("----------->", "bulkInsertDataAfterDownload timelineList size = " + entityList.size());
			if(entityList.size() > 0){
				// limit sets the start index: 1 inserts every entity, 2 leaves out the last one,
				// which is the oldest day; e.g. with 5 entities and an existing row, the loop
				// inserts indices 3 down to 0.
				int limit = 1;
				if(needDelLast){
					limit = 2;
				}
				//将创建的timeline重新插入到本地数据库当中
				for (int i = entityList.size() - limit; i >= 0;i--) {
					TimeLineEntity timeLineEntity = entityList.get(i);
					statementTimeLine.bindLong(1, roleId);
					statementTimeLine.bindLong(2, timeLineEntity.getLocal_id());
					statementTimeLine.bindLong(3, timeLineEntity.getType());
					statementTimeLine.bindLong(4, timeLineEntity.getLocal_time());
					statementTimeLine.bindString(5, String.valueOf(timeLineEntity.getDate()));
					statementTimeLine.bindString(6, timeLineEntity.getContent());
					// The id from executeInsert is set before initDynData, so the entities added
					// to timelineList carry database ids.
					timeLineEntity.setId(statementTimeLine.executeInsert());
					timeLineEntity.initDynData();
					timelineList.add(timeLineEntity);
				}
				if(needDelLast){
					// The oldest day's entity updates the existing row and takes that row's id; it
					// is not added to timelineList.
					TimeLineEntity timeLineEntity = entityList.get(entityList.size()-1);
					OperationDB.updateBabyTimeLineIndex(context, timeLineEntity);
					timeLineEntity.setId(lastTimeLineEntityList.get(0).getId());
					timeLineEntity.initDynData();
				}
			}
			// Reached only when nothing above threw; without it, endTransaction rolls every insert
			// back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			db.endTransaction();
		}

	}

	/**
	 * 根据已下载的宝宝数据重新创建时间轴，根据日期排序
	 * @param firstData
	 * @param lastDate
	 * @return
	 */
	private static ArrayList<TimeLineEntity> createTimeLineByBabyDataInDownloaded(Context context, long roleID, String firstData, String lastDate){
		// Merges three lists, each ordered newest day first, in the manner of a three-way merge:
		// each pass takes the latest date among the current heads, puts every head with that date
		// into one entity and advances just those lists. An exhausted list supplies a head dated
		// "0", so it loses while another list still has days. Example: weight on days B and A with
		// B later, height on B only; pass one combines weight and height for B, pass two holds
		// weight for A alone.
		ArrayList<TimeLineEntity> timeLineEntityList = new ArrayList<>();
		ArrayList<BabySomeTypeDayData> weightList = getDateRangeSomeTypeData(context, roleID, firstData, lastDate, 1);
		ArrayList<BabySomeTypeDayData> heightList = getDateRangeSomeTypeData(context, roleID, firstData, lastDate, 2);
		ArrayList<BabySomeTypeDayData> headList = getDateRangeSomeTypeData(context, roleID, firstData, lastDate, 3);
		int weightArrayListIndex = 0, heightArrayListIndex = 0, headArrayListIndex = 0;
		// Each pass takes one day, so the loop runs until all three lists are used up.
		while (weightArrayListIndex < weightList.size() || heightArrayListIndex < heightList.size() || headArrayListIndex < headList.size()) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			// 64 is the same type bulkInsertDataAfterDownload queries for an existing row on
			// firstData; the two values must stay equal.
			timeLineEntity.setType(64);
			timeLineEntity.setRole_id(roleID);
			BabySomeTypeDayData weightBabySomeTypeDayData = new BabySomeTypeDayData();
			if(weightArrayListIndex < weightList.size()){
				weightBabySomeTypeDayData = weightList.get(weightArrayListIndex);
			}else{
				weightBabySomeTypeDayData.setDate("0");
			}
			BabySomeTypeDayData heightBabySomeTypeDayData = new BabySomeTypeDayData();
			if(heightArrayListIndex < heightList.size()){
				heightBabySomeTypeDayData = heightList.get(heightArrayListIndex);
			}else{
				heightBabySomeTypeDayData.setDate("0");
			}
			BabySomeTypeDayData headBabySomeTypeDayData = new BabySomeTypeDayData();
			if(headArrayListIndex < headList.size()){
				headBabySomeTypeDayData = headList.get(headArrayListIndex);
			}else{
				headBabySomeTypeDayData.setDate("0");
			}
			DynBabyDataEntity dynBabyDataEntity = new DynBabyDataEntity();
			// Dates are compared as numbers, which gives the same order as eight-digit yyyyMMdd
			// strings; a date string that is not numeric throws NumberFormatException.
			long weightBabySomeTypeDayDataDate = Long.parseLong(weightBabySomeTypeDayData.getDate());
			long heightBabySomeTypeDayDataDate = Long.parseLong(heightBabySomeTypeDayData.getDate());
			long headBabySomeTypeDayDataDate = Long.parseLong(headBabySomeTypeDayData.getDate());
			// 取三项中日期最新的一项，同一天的数据合并到同一条时间轴
			if(weightBabySomeTypeDayDataDate <= heightBabySomeTypeDayDataDate){
				// Weight and height share a day here: a strictly newer head day goes out first on
				// its own, otherwise weight and height go together and head joins only if its day
				// is the same.
				if(weightBabySomeTypeDayDataDate == heightBabySomeTypeDayDataDate){
					if (weightBabySomeTypeDayDataDate < headBabySomeTypeDayDataDate) {
						timeLineEntity.setDate(headBabySomeTypeDayData.getDate());
						dynBabyDataEntity.setAverageHeadCircumference(headBabySomeTypeDayData.getAverageValue());
						dynBabyDataEntity.setHeadCircumferenceCount(headBabySomeTypeDayData.getCount());
						headArrayListIndex ++;
					}else{
						timeLineEntity
								.setDate(weightBabySomeTypeDayData.getDate());
						dynBabyDataEntity.setAverageWeight(weightBabySomeTypeDayData
								.getAverageValue());
						dynBabyDataEntity.setWeightCount(weightBabySomeTypeDayData.getCount());
						weightArrayListIndex ++;
						dynBabyDataEntity
								.setAverageHeight(heightBabySomeTypeDayData.getAverageValue());
						dynBabyDataEntity.setHeightCount(heightBabySomeTypeDayData.getCount());
						heightArrayListIndex++;
						if(weightBabySomeTypeDayDataDate == headBabySomeTypeDayDataDate){
							dynBabyDataEntity.setAverageHeadCircumference(headBabySomeTypeDayData.getAverageValue());
							dynBabyDataEntity.setHeadCircumferenceCount(headBabySomeTypeDayData.getCount());
							headArrayListIndex ++;
						}
					}
				}else if(heightBabySomeTypeDayDataDate < headBabySomeTypeDayDataDate){
					timeLineEntity.setDate(headBabySomeTypeDayData.getDate());
					dynBabyDataEntity.setAverageHeadCircumference(headBabySomeTypeDayData.getAverageValue());
					dynBabyDataEntity.setHeadCircumferenceCount(headBabySomeTypeDayData.getCount());
					headArrayListIndex ++;
				}else{
					timeLineEntity
							.setDate(heightBabySomeTypeDayData.getDate());
					dynBabyDataEntity
							.setAverageHeight(heightBabySomeTypeDayData.getAverageValue());
					dynBabyDataEntity.setHeightCount(heightBabySomeTypeDayData.getCount());
					heightArrayListIndex++;
					if(heightBabySomeTypeDayDataDate == headBabySomeTypeDayDataDate){
						dynBabyDataEntity.setAverageHeadCircumference(headBabySomeTypeDayData.getAverageValue());
						dynBabyDataEntity.setHeadCircumferenceCount(headBabySomeTypeDayData.getCount());
						headArrayListIndex ++;
					}
				}
			}else if (weightBabySomeTypeDayDataDate < headBabySomeTypeDayDataDate) {
				timeLineEntity.setDate(headBabySomeTypeDayData.getDate());
				dynBabyDataEntity.setAverageHeadCircumference(headBabySomeTypeDayData.getAverageValue());
				dynBabyDataEntity.setHeadCircumferenceCount(headBabySomeTypeDayData.getCount());
				headArrayListIndex ++;
			}else{
				timeLineEntity
						.setDate(weightBabySomeTypeDayData.getDate());
				dynBabyDataEntity.setAverageWeight(weightBabySomeTypeDayData
						.getAverageValue());
				dynBabyDataEntity.setWeightCount(weightBabySomeTypeDayData.getCount());
				weightArrayListIndex ++;
				if(weightBabySomeTypeDayDataDate == headBabySomeTypeDayDataDate){
					dynBabyDataEntity.setAverageHeadCircumference(headBabySomeTypeDayData.getAverageValue());
					dynBabyDataEntity.setHeadCircumferenceCount(headBabySomeTypeDayData.getCount());
					headArrayListIndex ++;
				}
			}
			// local_time is derived from the chosen day string through DateFormatUtils, so every
			// entity for one day gets the same time.
			timeLineEntity.setLocal_time(DateFormatUtils.changeFormatTimeToTimeStamp(String.valueOf(timeLineEntity.getDate()), "yyyyMMdd"));
			// content holds the merged averages and counts as JSON; the types missing that day
			// keep the defaults of a new DynBabyDataEntity.
			timeLineEntity.setContent(dynBabyDataEntity.getJsonStr());
			timeLineEntityList.add(timeLineEntity);
		}
		return timeLineEntityList;
	}

	/**
	 * 根据type查询最新记录
	 * @param context
	 * @param roleId
	 * @param type
	 * @return
	 */
	public static BabyDataModel getLastBabyDataByType(Context context, long roleId, int type){
		// null when the database is closed or the role has no row of this type; otherwise the row
		// with the largest stored localTime.
		BabyDataModel babyDataModel = null;
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen() == false) {
            return babyDataModel;
        }
		Cursor cursor = db.rawQuery("SELECT * FROM babyData WHERE roleId = " + roleId + " AND type = " + type + " order by localTime desc limit 1", null);
		if(cursor.moveToFirst()){
			babyDataModel = parseCursor(context,cursor);
		}
		cursor.close();
		return babyDataModel;
	}

	/**
	 * 通过 日期 查询  list、
	 * @param context
	 * @param RoleId
	 * @param type
	 * @param date
	 * @return
	 */
	public static ArrayList<BabyDataModel> getBabyListDataByTypeAndDate(Context context, long RoleId, int type, String date) {

		ArrayList<BabyDataModel> list = new ArrayList<BabyDataModel>();

		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen() == false) {
			return list;
		}
		// The role's rows for one day and type, newest localTime first; the date goes in as a
		// bound parameter while role and type are inlined numbers.
		Cursor cursor = db.rawQuery("SELECT * FROM babyData WHERE roleId = " + RoleId + " AND date = ? AND type = " + type + " order by localTime desc", new String[] { date });
		while (cursor.moveToNext()) {
			BabyDataModel babyDataModel = parseCursor(context, cursor);
			list.add(babyDataModel);
		}
		cursor.close();

		return list;
	}
	/**
	 * 通过 日期 查询  list、
	 * @param context
	 * @param RoleId
	 * @param type
	 * @param date
	 * @return
	 */
	public static ArrayList<BabyDetailBean.ReportListBean.DataListBean> getBabyReportListDataByTypeAndDate(Context context, long RoleId, int type, String date) {
		// Runs the same query as getBabyListDataByTypeAndDate but maps the rows to report beans
		// that keep only type, localTime and the one value.
		ArrayList<BabyDetailBean.ReportListBean.DataListBean> list = new ArrayList<BabyDetailBean.ReportListBean.DataListBean>();
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen() == false) {
			return list;
		}
		Cursor cursor = db.rawQuery("SELECT * FROM babyData WHERE roleId = " + RoleId + " AND date = ? AND type = " + type + " order by localTime desc", new String[] { date });
		while (cursor.moveToNext()) {
			BabyDetailBean.ReportListBean.DataListBean babyDataModel = parseReportCursor(context, cursor);
			list.add(babyDataModel);
		}
		cursor.close();
		return list;
	}
	private static BabyDetailBean.ReportListBean.DataListBean parseReportCursor(Context context,Cursor cursor) {
		BabyDetailBean.ReportListBean.DataListBean babyDataModel = new BabyDetailBean.ReportListBean.DataListBean();
		babyDataModel.setType(cursor.getInt(cursor.getColumnIndex(BabyData.TYPE)));
		babyDataModel.setLocalTime(cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_TIME)));
		// Reads the value column that matches the type: 1 weight, 2 height, every other type
		// headCircumference, the same placement the bulk insert uses.
		if (babyDataModel.getType() == 1) {
			babyDataModel.setValue(cursor.getFloat(cursor.getColumnIndex(BabyData.WEIGHT)));
		}else if(babyDataModel.getType() == 2){
			babyDataModel.setValue(cursor.getFloat(cursor.getColumnIndex(BabyData.HEIGHT)));
		}else{
			babyDataModel.setValue(cursor.getFloat(cursor.getColumnIndex(BabyData.HEAD_CIRCUMFERENCE)));
		}
		return babyDataModel;
	}

	/**
	 * 判断宝宝当前用户有没有量体重记录
	 * @param context
	 * @param roleId
	 * @return
	 */
	public static boolean hasBabyWeightRecord(Context context, long roleId){
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen() == false) {
			return false;
		}
		// Scans every row of the role whatever its type, and keeps looping after a match, so the
		// result is true as soon as any row's weight, read as an int, is above 0.
		Cursor cursor = db.rawQuery("SELECT * FROM babyData WHERE roleId = " + roleId, null);
		boolean hasBabyWeightRecord = false;
		while(cursor != null && cursor.moveToNext()){
			int weight = cursor.getInt(cursor.getColumnIndex(BabyData.WEIGHT));
			if(weight > 0){
				hasBabyWeightRecord = true;
			}
		}
		cursor.close();
		return hasBabyWeightRecord;
	}

	/**
	 * 通过birthday,从数组中得到其对应的数据库的位置
	 * @param birthday
	 * @param birthdayList
	 * @return
	 */
	private static int getIndexByBirthday(long birthday, long[] birthdayList){
		// Linear search that stops at the first equal entry; with no match it returns 0, which is
		// also the index of the first entry.
		int result = 0;
		int size = birthdayList.length;
		for (int i = 0; i < size; i++) {
			if(birthdayList[i] == birthday){
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * 查询最新一条记录
	 * @param context
	 * @param roleId
	 * @param type 1tizhong2身高3头围
	 * @return
	 */
	public static long getLastBabyDataTimestampByType(Context context, long roleId, int type ){
		// 0 when the database is closed or the role has no row of this type; otherwise the largest
		// localTime as stored.
		long timestamp = 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("SELECT localTime FROM babyData WHERE roleId = " + roleId + " AND type = " + type + " order by localTime desc limit 1", null);
			if(cursor.moveToFirst()){
				timestamp = cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_TIME));
			}
			cursor.close();
		}
		return timestamp;
	}

/**
	 * 查询当前宝宝记录最早一条数据
	 * @param context
	 * @param roleId
	 * @return
	 */
	public static long getFirstBabyDataTimestamp(Context context, long roleId){
		// The smallest stored localTime of the role across all types, or 0 when the role has none
		// or the database is closed.
		long timestamp = 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("SELECT localTime FROM babyData WHERE roleId = " + roleId + " order by localTime asc limit 1", null);
			if(cursor.moveToFirst()){
				timestamp = cursor.getLong(cursor.getColumnIndex(BabyData.LOCAL_TIME));
			}
			cursor.close();
		}
		return timestamp;
	}

	/**
	 * 获取某一天中的某项数据
	 * @param roleId
	 * @param type
	 * @param date
	 * @return
	 */
	public static BabySomeTypeDayData getDaySomeTypeData(Context context, long roleId, int type, String date){
		// The result is never null: on a closed database it comes back with none of its fields
		// set.
		BabySomeTypeDayData babySomeTypeDayData = new BabySomeTypeDayData();
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen() == false) {
            return babySomeTypeDayData;
        }
		// type chooses the averaged column: 2 height, 3 headCircumference, any other value weight;
		// the type filter in the query still uses the number as passed.
		String typeName = null;

		if(type == 2){
			typeName = "height";
		}else if(type == 3){
			typeName = "headCircumference";
		}else{
			typeName = "weight";
		}
		// An aggregate without GROUP BY yields one row even when nothing matches, with itemCount
		// 0, so once the query runs the object always gets its type and date.
		String sqlStr = "select avg(" + typeName + ") avgValue, count(" + typeName + ") itemCount from babyData where roleId="+ roleId +" and date=? and type=" + type;
		Cursor cursor = db.rawQuery(sqlStr, new String[] { date });
		if(cursor != null && cursor.moveToFirst()){
			babySomeTypeDayData.setType(type);
			babySomeTypeDayData.setDate(date);
			babySomeTypeDayData.setAverageValue(cursor.getFloat(cursor.getColumnIndex("avgValue")));
			babySomeTypeDayData.setCount(cursor.getInt(cursor.getColumnIndex("itemCount")));
			cursor.close();
		}
		return babySomeTypeDayData;
	}

	/**
	 * 获取某个时间段的某项数据
	 * @param context
	 * @param roleId
	 * @param startDate
	 * @param endDate
	 * @param type
	 * @return
	 */
	private static ArrayList<BabySomeTypeDayData> getDateRangeSomeTypeData(Context context, long roleId, String startDate, String endDate, int type){
		// One entry per day between startDate and endDate that has rows of this type, newest day
		// first; createTimeLineByBabyDataInDownloaded depends on that descending order.
		ArrayList<BabySomeTypeDayData> list = new ArrayList<>();
		BabySomeTypeDayData babySomeTypeDayData = null;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if(!db.isOpen()){
			return list;
		}
		String typeName = null;

		if(type == 2){
			typeName = "height";
		}else if(type == 3){
			typeName = "headCircumference";
		}else{
			typeName = "weight";
		}

		// Both bounds are inclusive, and grouping by date gives each day's average and count of
		// the chosen column.
		String sqlStr = "select avg(" + typeName + ") avgValue, count(" + typeName + ") itemCount," + BabyData.DATE
				+ " from " + BabyData.TABLE_NAME + " where " + BabyData.ROLE_ID + "=" + roleId + " and " + BabyData.DATE + ">=?" + " and " + BabyData.DATE + "<=?"
				+ " and " + BabyData.TYPE + "=" + type + " group by " + BabyData.DATE + " order by " + BabyData.DATE + " desc";
		Cursor cursor = db.rawQuery(sqlStr, new String[] { startDate, endDate });
		if(cursor != null){
			while (cursor.moveToNext()) {
				babySomeTypeDayData = new BabySomeTypeDayData();
				babySomeTypeDayData.setType(type);
				babySomeTypeDayData.setDate(cursor.getString(cursor.getColumnIndex(BabyData.DATE)));
				babySomeTypeDayData.setAverageValue(cursor.getFloat(cursor.getColumnIndex("avgValue")));
				babySomeTypeDayData.setCount(cursor.getInt(cursor.getColumnIndex("itemCount")));
				list.add(babySomeTypeDayData);
			}
			cursor.close();
		}
		return list;
	}
		

	/**
	 * 根据婴幼儿的id来取婴幼儿的信息
	 * @param context
	 * @param id
	 * @return
	 */
	public static BabyDataModel getBabyDataIdByServerId(Context context, long id) {
		// Matches on serverId, not the local id, and takes the first matching row; null when none
		// matches or the database is closed.
		BabyDataModel babyDataModel = null;
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen() == false) {
			return babyDataModel;
		}
		Cursor cursor = db.rawQuery("select * from " + BabyData.TABLE_NAME
				+ " where " + BabyData.SERVER_ID + " = " + id, null);
		if (cursor != null && cursor.moveToFirst()) {
			babyDataModel = parseCursor(context,cursor);
		}
		cursor.close();
		return babyDataModel;
	}
	
	/**
	 * 获取所有未上传服务器的babydata
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<BabyDataModel> selectNotUploadBabyDataByUserId(
			Context context, long user_id) {
		ArrayList<BabyDataModel> list = new ArrayList<BabyDataModel>();
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen() == false) {
			return list;
		}
		// Joins role to babyData to gather the rows of every role whose user_id matches; serverId
		// <= 0 selects rows that have no server id yet.
		Cursor cursor = db.rawQuery("select " + BabyData.TABLE_NAME + ".* from "
				+ "role"
				+ ", " + BabyData.TABLE_NAME + " where " + "role" + ".user_id = "
				+ user_id + " and " + "role" + ".id = " + BabyData.TABLE_NAME + "."
				+ BabyData.ROLE_ID + " and " + BabyData.TABLE_NAME + "." + BabyData.SERVER_ID + " <= 0",
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				BabyDataModel babyDataModel = parseCursor(context,cursor);
				list.add(babyDataModel);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 列出所有的数据
	 * @param context
	 * @return
	 */
	public static ArrayList<BabyDataModel> selectAll(Context context, long roleId) {
		ArrayList<BabyDataModel> list = new ArrayList<BabyDataModel>();
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen() == false) {
			return list;
		}
		// Every row of the role, in the order SQLite returns them, each mapped with its unit
		// through parseCursor.
		Cursor cursor = db.rawQuery("select * from " + BabyData.TABLE_NAME + " where " + BabyData.ROLE_ID + " = " + roleId, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				BabyDataModel model = parseCursor(context, cursor);
				list.add(model);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 获取自己所有未上传服务器的babydata
	 * 
	 * @param context
	 * @param role_id
	 * @param date
	 * @return
	 */
	public static ArrayList<BabyDataModel> selectNotUploadBabyDataByRoleId(
			Context context, long role_id, long date) {
		ArrayList<BabyDataModel> list = new ArrayList<BabyDataModel>();
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen() == false) {
			return list;
		}
		// date is compared as a number, so the argument is the yyyyMMdd day as a long; serverId <=
		// 0 keeps only rows without a server id.
		Cursor cursor = db.rawQuery("select * from " + BabyData.TABLE_NAME	+ " where " + BabyData.ROLE_ID + " = " + role_id
				+ " and " + BabyData.DATE + "=" +  date  + " and " + BabyData.SERVER_ID + " <= 0", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				BabyDataModel babyDataModel = parseCursor(context,cursor);
				list.add(babyDataModel);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 根据id修改宝宝记录的服务器id和服务器时间
	 * @param context
	 * @param id
	 * @param serverId
	 * @param serverTime
	 * @return
	 */
	public static long updateBabyDataById(Context context,long id,long serverId,long serverTime) {
		// Writes serverId and serverTime onto the row with this _id; returns the number of rows
		// changed, 0 when none match or the update throws.
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(BabyData.SERVER_ID, serverId);
		values.put(BabyData.SERVER_TIME, serverTime);
		try {
			return db.update(BabyData.TABLE_NAME, values, BabyData.LOCAL_ID + " =?",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 根据localId修改宝宝记录
	 * @param context
	 * @param babyDataModel
	 * @return
	 */
	public static long updateBabyDataById(Context context,BabyDataModel babyDataModel) {
		// Overwrites every column from buildContentValues on the row whose _id is the model's
		// localId, so localTime is divided by 1000 here just as on insert.
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = buildContentValues(babyDataModel);
		try {
			return db.update(BabyData.TABLE_NAME, values, BabyData.LOCAL_ID + " =?",
					new String[] { String.valueOf(babyDataModel.getLocalId()) });
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 根据本地id删除宝宝记录
	 * @param context
	 * @param id
	 */
	public static void deleteBabyDataById(Context context, long id) {
		// Deletes by local _id; nothing happens when no row matches or the database is closed.
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from " + BabyData.TABLE_NAME + " where " + BabyData.LOCAL_ID + " = " + id);
		}
	}

	/**
	 * Removes every row whose serverId equals id, so an id of 0 matches all rows still holding a
	 * serverId of 0.
	 */
	public static void deleteBabyDataByServerId(Context context, long id) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			StringBuilder sb = new StringBuilder();
			sb.append("DELETE FROM ");
			sb.append(BabyData.TABLE_NAME);
			sb.append(" WHERE ");
			sb.append(BabyData.SERVER_ID);
			sb.append(" = ");
			sb.append(id);
			db.execSQL(sb.toString());
		}
	}

	/**
	 * 增量同步，从baby表中查询时间戳
	 * @param context
	 * @param roleId
	 * @param date
	 * @param type
	 * @param numberTime
	 * @return
	 */
	public static synchronized long selectLocal_time_indexFromBabyData(Context context,long roleId, long date, String type,int numberTime) {
		// synchronized on the class, so concurrent calls of this method run one at a time.
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String typeTemp = type;
		int count = 0;
		int indexStart = 0;
		int indexEnd = 0;
		long local_time = 0;
		// type may wrap a column name in parentheses, e.g. max(height) becomes height; when it has
		// no '(' after its first character it is used whole as the column filtered on below.
		indexStart = typeTemp.indexOf("(");
		indexEnd = typeTemp.indexOf(")");
		if(indexStart > 0 && indexEnd > indexStart){
			typeTemp = typeTemp.substring(indexStart + 1, indexEnd);
		}

		// Lists distinct date days at or before date where that column is above 0, newest
		// first, capped at numberTime rows.
		Cursor cursor = db.rawQuery("select " + BabyData.DATE + " from " + BabyData.TABLE_NAME + " where " + BabyData.ROLE_ID + "=" + roleId + " and " + typeTemp
				+ ">0" + " and " + BabyData.DATE + "<=" + date + " group by (" + BabyData.DATE + ") order by "
				+ BabyData.DATE + " desc limit " + numberTime, null);
		// The last row is the oldest of those days, i.e. the numberTime-th most recent one, or the
		// oldest day found if there are fewer. The value returned is that date, and -1 when no
		// day matches.
		cursor.moveToLast();
		count = cursor.getCount();
		if(count <= 0){
			return -1;
		}
		local_time = cursor.getLong(0);
		cursor.close();
		return local_time;
	}

	/**
	 * 存放宝宝记录的表的表头
	 */
	public static class BabyData {
		/**
		 * Column names of the babyData table; several queries above also spell names such as
		 * babyData, date and localTime as literals, so renaming a constant alone does not change
		 * those queries.
		 */
		public static final String TABLE_NAME = "babyData";
		/**
		 * _id is the local row key that the updates and deleteBabyDataById match on and that the
		 * parsers read as localId.
		 */
		public static final String LOCAL_ID = "_id";
		public static final String SERVER_ID = "serverId";
		public static final String ROLE_ID = "roleId";
		public static final String SERVER_TIME = "serverTime";
		public static final String LOCAL_TIME = "localTime";
		/**
		 * date holds the day as yyyyMMdd text, which the queries above compare both as a string
		 * and as a number.
		 */
		public static final String DATE = "date";
		public static final String WEIGHT  = "weight";
		public static final String HEIGHT = "height";
		public static final String HEAD_CIRCUMFERENCE  = "headCircumference";
		public static final String TYPE = "type";
	}
}
