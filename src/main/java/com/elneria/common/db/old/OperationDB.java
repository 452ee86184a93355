/*
 * Static helpers over the app's shared SQLite database, fetched from DBHelper on each call, that
 * read and write TimeLineIndex rows and also WeightClaim, DataClaimRelation, upgrade_version_info,
 * FeedbackMessage and BodyIndex. Queries build SQL, walk a Cursor into bean objects such as
 * TimeLineEntity, and close the cursor before returning. Most methods lock the OperationDB class
 * monitor, either as static synchronized or through a synchronized (OperationDB.class) block. Both
 * forms take the same reentrant lock, so one helper can call another while holding it. Two bulk
 * methods turn server JSON arrays into TimeLineIndex rows inside one transaction and append the
 * new entities to a list the caller owns.
 */
package com.elneria.common.db.old;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.DataClaimRelationEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.UpgradeVersionInfo;
import com.elneria.common.bean.dynamic.LocalMatchEntity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.observer.DynamicDataChange;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; the only field is the log tag, and all data lives in the database.
 */
public class OperationDB {
	private static final String TAG = OperationDB.class.getSimpleName();

	/**
	 * Same lookup as the Context overload below, but against a database the caller passes in, so
	 * it can run on a connection the caller already holds. Returns null when no type 0 row has
	 * local_id equal to bodyIndexId. When several rows match, the loop overwrites entity each
	 * time, so the last row the cursor yields is returned.
	 */
	public static TimeLineEntity queryTimeLineByBodyIndexId(long roleId, long bodyIndexId, SQLiteDatabase db) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT * FROM TimeLineIndex where role_id=" + roleId + " AND type = 0 and local_id=" + bodyIndexId;
			Cursor c = db.rawQuery(selectSQL, null);
			TimeLineEntity entity = null;
			while (c.moveToNext()) {
				entity = new TimeLineEntity();
				entity.setId(c.getLong(c.getColumnIndex("id")));
				entity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
				entity.setType(c.getInt(c.getColumnIndex("type")));
				entity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
				entity.setDate(c.getLong(c.getColumnIndex("date")));
				entity.setContent(c.getString(c.getColumnIndex("content")));
				entity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
				entity.initDynData();
			}
			c.close();

			return entity;
		}
	}

	/**
	 * 获取时间轴更早的数据
	 */
	public static synchronized ArrayList<TimeLineEntity> queryTimeLineData(Context context, long roleID, long endTimelineTime, int limit,int type) {
		// Pages backward through the role's timeline: rows strictly older than endTimelineTime,
		// newest first, at most limit of them. Type 1 keeps only type 53 rows and type 2 only type
		// 0 rows. Type 0 and any other value keep every type but drop rows older than the role's
		// first body time from SharedPreferenceUtils. Example: limit 20 and endTimelineTime 5000
		// give up to 20 rows with local_time below 5000; passing the smallest local_time of that
		// page back in fetches the next older page.
		String selectSQL;
		long firstBodyTime =  SharedPreferenceUtils.getBodyTime(context,roleID);
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		switch (type){
			case 0:
				selectSQL = "SELECT * FROM TimeLineIndex WHERE role_id=" + roleID + " AND local_time >= " + firstBodyTime + " AND local_time < " + endTimelineTime +
						" ORDER BY local_time DESC limit " + limit;
				break;
			case 1:
				selectSQL = "SELECT * FROM TimeLineIndex WHERE role_id=" + roleID + " AND type = 53 AND local_time < " + endTimelineTime +
						" ORDER BY local_time DESC limit " + limit;
				break;
			case 2:
				selectSQL = "SELECT * FROM TimeLineIndex WHERE role_id=" + roleID + " AND type = 0 AND local_time < " + endTimelineTime +
						" ORDER BY local_time DESC limit " + limit;
				break;
			default:
				selectSQL = "SELECT * FROM TimeLineIndex WHERE role_id=" + roleID + " AND local_time >= " + firstBodyTime + " AND local_time < " + endTimelineTime +
						" ORDER BY local_time DESC limit " + limit;
				break;
		}
		// The SQL text and the row count are both logged at warn level under the elneria tag on
		// every call.
		Logger.t("elneria").w("sql=="+selectSQL);
		Cursor c = db.rawQuery(selectSQL, null);
		Logger.t("elneria").w("c=="+c.getCount());
		ArrayList<TimeLineEntity> timeLineDatas = new ArrayList<TimeLineEntity>();
		while (c.moveToNext()) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(c.getLong(c.getColumnIndex("id")));
			timeLineEntity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
			timeLineEntity.setType(c.getInt(c.getColumnIndex("type")));
			timeLineEntity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
			timeLineEntity.setDate(c.getLong(c.getColumnIndex("date")));
			// role_id comes from the argument rather than the column; the WHERE clause makes the
			// two equal.
			timeLineEntity.setRole_id(roleID);
			timeLineEntity.setContent(c.getString(c.getColumnIndex("content")));
			timeLineEntity.initDynData();
			timeLineDatas.add(timeLineEntity);
		}
		c.close();

		return timeLineDatas;
	}



	/**
	 * Finds one row of the role by local_id and type. LIMIT 1 lets at most one row reach the loop,
	 * and null comes back when none match.
	 */
	public static TimeLineEntity queryTimeLineDataByIDAndType(Context context, long userId,long local_id, int type) {
		synchronized (OperationDB.class) {
			String	selectSQL = "SELECT * FROM TimeLineIndex where role_id=" + userId + " AND local_id = " + local_id + " AND type = " + type +" LIMIT 1";
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, null);
			TimeLineEntity timeLineEntity = null;
			while (c.moveToNext()) {
				timeLineEntity = new TimeLineEntity();
				timeLineEntity.setId(c.getLong(c.getColumnIndex("id")));
				timeLineEntity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
				timeLineEntity.setType(c.getInt(c.getColumnIndex("type")));
				timeLineEntity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
				timeLineEntity.setDate(c.getLong(c.getColumnIndex("date")));
				timeLineEntity.setContent(c.getString(c.getColumnIndex("content")));
				timeLineEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
				timeLineEntity.initDynData();
			}
			c.close();
			return timeLineEntity;

		}
	}


	/**
	 * Looks up a row by primary key but only inside the given role, so an id that belongs to
	 * another role yields null.
	 */
	public static TimeLineEntity queryTimeLineDataByID(Context context, long roleId,long id) {
		synchronized (OperationDB.class) {
			String	selectSQL = "SELECT * FROM TimeLineIndex where role_id=" + roleId + " AND id = " + id + " LIMIT 1";
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, null);
			TimeLineEntity timeLineEntity = null;
			while (c.moveToNext()) {
				timeLineEntity = new TimeLineEntity();
				timeLineEntity.setId(c.getLong(c.getColumnIndex("id")));
				timeLineEntity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
				timeLineEntity.setType(c.getInt(c.getColumnIndex("type")));
				timeLineEntity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
				timeLineEntity.setDate(c.getLong(c.getColumnIndex("date")));
				timeLineEntity.setContent(c.getString(c.getColumnIndex("content")));
				timeLineEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
				timeLineEntity.initDynData();
			}
			c.close();
			return timeLineEntity;

		}
	}

	/**
	 * Returns one row of the role with this type, or null. There is no ORDER BY, so when several
	 * rows match, the one returned is whichever SQLite yields last.
	 */
	public static TimeLineEntity queryTimeLineDataByType(Context context, long userId, int type) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT * FROM TimeLineIndex where role_id=" + userId + " AND type = " + type;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, null);
			TimeLineEntity timeLineEntity = null;
			while (c.moveToNext()) {
				timeLineEntity = new TimeLineEntity();
				timeLineEntity.setId(c.getLong(c.getColumnIndex("id")));
				timeLineEntity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
				timeLineEntity.setType(c.getInt(c.getColumnIndex("type")));
				timeLineEntity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
				timeLineEntity.setDate(c.getLong(c.getColumnIndex("date")));
				timeLineEntity.setContent(c.getString(c.getColumnIndex("content")));
				timeLineEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
				timeLineEntity.initDynData();
			}
			c.close();
			return timeLineEntity;

		}
	}

	/**
	 * Finds the type 0 row of the role whose local_id equals bodyIndexId, using the DBHelper
	 * database; null when there is none.
	 */
	public static TimeLineEntity queryTimeLineByBodyIndexId(Context context, long roleId, long bodyIndexId) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT * FROM TimeLineIndex where role_id=" + roleId + " AND type = 0 and local_id=" + bodyIndexId;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, null);
			TimeLineEntity entity = null;
			while (c.moveToNext()) {
				entity = new TimeLineEntity();
				entity.setId(c.getLong(c.getColumnIndex("id")));
				entity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
				entity.setType(c.getInt(c.getColumnIndex("type")));
				entity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
				entity.setDate(c.getLong(c.getColumnIndex("date")));
				entity.setContent(c.getString(c.getColumnIndex("content")));
				entity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
				entity.initDynData();
			}
			c.close();

			return entity;
		}
	}

	/**
	 * Every row of the role with this type, in the order SQLite returns them. Returns an empty
	 * list, not null, when none match.
	 */
	public static ArrayList<TimeLineEntity> queryTimeLineByType(Context context, long userId, int type) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT * FROM TimeLineIndex where role_id=" + userId + " AND type = " + type;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, null);
			ArrayList<TimeLineEntity> timeLineDatas = new ArrayList<TimeLineEntity>();
			while (c.moveToNext()) {
				TimeLineEntity timeLineEntity = new TimeLineEntity();
				timeLineEntity.setId(c.getLong(c.getColumnIndex("id")));
				timeLineEntity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
				timeLineEntity.setType(c.getInt(c.getColumnIndex("type")));
				timeLineEntity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
				timeLineEntity.setDate(c.getLong(c.getColumnIndex("date")));
				timeLineEntity.setContent(c.getString(c.getColumnIndex("content")));
				timeLineEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
				timeLineEntity.initDynData();
				timeLineDatas.add(timeLineEntity);
			}
			c.close();
			return timeLineDatas;

		}
	}

	/**
	 * count(*) without grouping yields exactly one row, so the loop runs once and the result is 0
	 * when nothing matches.
	 */
	public static int queryTimeLineCountByRoleIdAndType(Context context, long roleId, int type) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT count(*) as count FROM TimeLineIndex where role_id=" + roleId + " AND type = " + type;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, null);
			int count = 0;
			while (c.moveToNext()) {
				count = c.getInt(c.getColumnIndex("count"));
			}
			c.close();
			return count;
		}
	}

	/**
	 * Counts rows of the role and type whose local_time equals time exactly; the bulk health
	 * report import uses it to skip entries already stored. Returns 0 without querying when the
	 * database reports it is not open.
	 */
	public static int queryTimeLineCountByRoleIdAndTypeAndTime(Context context, long roleId, int type,long time) {
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			if(db.isOpen()){
				String selectSQL = "SELECT count(*) as count FROM TimeLineIndex where role_id=" + roleId + " AND type = " + type +" AND local_time = "+time;
				Cursor c = db.rawQuery(selectSQL, null);
				int count=0;
				if(c.getCount()>0){
					while (c.moveToNext()) {
						count = c.getInt(c.getColumnIndex("count"));
					}
				}
				c.close();
				return count;
			}
			return 0;
		}
	}

	/**
	 * Picks the row with the greatest date but returns its local_time. The value is read by column
	 * index 0 because only that column is selected; 0 when the role has no row of this type.
	 */
	public static long queryTimeLineLastByType(Context context, long userId, int type) {
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT " + "local_time" + " FROM " + "TimeLineIndex" + " where " +
					"role_id" + " = " + userId + " AND type = " + type + " ORDER BY " + "date" + " desc limit 1", null);
			long time = 0;
			while (cursor != null && cursor.moveToNext()) {
				time = cursor.getLong(0);
			}
			cursor.close();
			return time;
		}
	}

	/**
	 * Mirror of the method above with ascending date order: the local_time of the row with the
	 * smallest date, or 0 when none.
	 */
	public static long queryTimeLineFirstByType(Context context, long userId, int type) {
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT " + "local_time" + " FROM " + "TimeLineIndex" + " where " +
					"role_id" + " = " + userId + " AND type = " + type + " ORDER BY " + "date" + " asc limit 1", null);
			long time = 0;
			while (cursor != null && cursor.moveToNext()) {
				time = cursor.getLong(0);
			}
			cursor.close();
			return time;
		}
	}

	/**
	 * Inserts one timeline row with insert or ignore. Returns 0 for a null context or a closed
	 * database. Otherwise it returns executeInsert's result: the new row id, or -1 when no row was
	 * inserted because a constraint conflict made SQLite ignore it.
	 */
	public static synchronized long insertTimeLineIndexDB(Context context, TimeLineEntity timeLineEntity) {
		if(context==null)return 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if(!db.isOpen()){
			return 0;
		}
		SQLiteStatement InsertStatement = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");

		InsertStatement.bindLong(1, timeLineEntity.getRole_id());
		InsertStatement.bindLong(2, timeLineEntity.getLocal_id());
		InsertStatement.bindLong(3, timeLineEntity.getType());
		InsertStatement.bindLong(4, timeLineEntity.getLocal_time());
		// The date is bound as the decimal text of its value, the same form the date queries below
		// pass as their argument.
		InsertStatement.bindString(5, timeLineEntity.getDate()+"");


		// A null content is stored as an empty string, because bindString rejects null with an
		// IllegalArgumentException.
		InsertStatement.bindString(6, timeLineEntity.getContent() == null ? "" : timeLineEntity.getContent());
		long state = InsertStatement.executeInsert();
		InsertStatement.close();
		return state;
	}


	/**
	 * Finds rows by the entity's role_id, local_id and type, not by primary key, and rewrites all
	 * six columns with the entity's values. Every row sharing those three keys is overwritten.
	 * Returns the number of rows changed, 0 when nothing matched.
	 */
	public static synchronized int updateTimeLineIndex(Context context, TimeLineEntity timeLine) {

		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Logger.t(TAG).d(timeLine.toString());
		ContentValues values = new ContentValues();
		values.put("role_id", timeLine.getRole_id());
		values.put("local_id", timeLine.getLocal_id());
		values.put("type", timeLine.getType());
		values.put("local_time", timeLine.getLocal_time());
		values.put("date", timeLine.getDate());
		values.put("content", timeLine.getContent());
		int ret = db.update("TimeLineIndex", values, "role_id = ? and local_id = ? and type = ?", new String[]{"" + timeLine.getRole_id(), "" + timeLine.getLocal_id(), "" + timeLine.getType()});
		OperationDB.queryTimeLineDataByType(context,timeLine.getRole_id(),timeLine.getType());
		return ret;
	}


	/**
	 * Rewrites all six columns of the row whose primary key is timelineKeyID, and the row count
	 * from update is discarded. The tips import uses this to refresh an existing tip row in place.
	 */
	public static synchronized void updateTimeLineIndex(Context context, long timelineKeyID, TimeLineEntity timeLine) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("role_id", timeLine.getRole_id());
		values.put("local_id", timeLine.getLocal_id());
		values.put("type", timeLine.getType());
		values.put("local_time", timeLine.getLocal_time());
		values.put("date", timeLine.getDate());
		values.put("content", timeLine.getContent());
		db.update("TimeLineIndex", values, "id = ?", new String[]{String.valueOf(timelineKeyID)});
	}


	/**
	 * The WHERE clause matches the primary key id against the roleId argument, so callers pass a
	 * row id there. Sets content, type and local_id of that row.
	 */
	public static synchronized void updateTimeLineIndexContentAndType(Context context, long roleId, String content, int type, long localId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("content", content);
			values.put("type", type);
			values.put("local_id", localId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		db.update("TimeLineIndex", values, "id = ?", new String[]{"" + roleId});
	}


	/**
	 * As above, the roleId argument is matched against the primary key id; only content changes.
	 */
	public static synchronized void updateTimeLineIndexContent(Context context, long roleId, String content) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("content", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.update("TimeLineIndex", values, "id = ?", new String[]{"" + roleId});
	}


	/**
	 * Deletes rows with this local_id and type across every role. Returns the count deleted, or 0
	 * without touching data when the database is not open.
	 */
	public static synchronized int deleteTimeLineIndexDataByLocalIdAndType(Context context, long local_id, int type) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		int ret = 0;
		if(db.isOpen()){
			ret = db.delete("TimeLineIndex", "local_id = ? and type = ?", new String[]{"" + local_id, "" + type});
		}
		return ret;
	}

	/**
	 * The local_id argument is matched against the primary key id column. Returns -1 for a null
	 * context, otherwise the count deleted.
	 */
	public static synchronized int deleteTimeLineIndexDataByLocalId(Context context, long local_id) {
		if(context==null)return -1;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Logger.t(TAG).i("#delete from timeline where id = " + local_id);
		int ret = db.delete("TimeLineIndex", "id = ?", new String[]{"" + local_id});
		return ret;
	}

	/**
	 * Returns -1 when the role has no rows of this type, otherwise the number deleted, so an empty
	 * set can be told apart from a delete. The count is taken first through
	 * getTimeLineCountByType, which re-enters the class lock already held here.
	 */
	public static synchronized int deleteTimeLineIndexDataByRoleIdAndType(Context context, int type,long role_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		int ret = 0;
		if(getTimeLineCountByType(context,role_id,type)>0){
			ret = db.delete("TimeLineIndex", "type = ? And role_id=?", new String[]{"" + type,""+role_id});
		}else{
			return -1;
		}
		return ret;
	}

	/**
	 * The count(*) column is read by index 0 because the query gives it no alias; 0 when nothing
	 * matches.
	 */
	public static int getTimeLineCountByType(Context context, long role_id, int type) {
		synchronized (OperationDB.class) {


			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery("select count (*) From TimeLineIndex Where role_id =" + role_id+" And type="+type, null);

			int i = 0;

			while (c.moveToNext()) {
				i = c.getInt(0);
			}

			c.close();
			return i;
		}
	}


	/**
	 * Deletes the role's rows of this type with no precheck; returns the number removed, 0 when
	 * there were none.
	 */
	public static synchronized int deleteTimeLineByRoleIdAndType(Context context, long roleId, int type){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		int ret = db.delete("TimeLineIndex", "role_id = ? and type = ?", new String[]{""+roleId,""+type});
		return ret;
	}

	/**
	 * Removes the role's rows of this type whose local_id equals alarmId. It runs through execSQL,
	 * so no count is returned. The WeightClaim cleanup below calls this overload with a claim
	 * row's primary key as alarmId.
	 */
	public static synchronized void deleteTimeLineByRoleIdAndType(Context context, long roleId, long type,int alarmId){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.execSQL("delete from TimeLineIndex where role_id = " + roleId + " AND type = " + type+" and local_id = " +alarmId);
	}

	/**
	 * Loads all rows of the role with this type, and the first whose mac, as filled by
	 * initDynData, equals the given mac is deleted by primary key and returned. TextUtils.equals
	 * treats two nulls as equal, so a null mac matches a row that has none. Returns null and
	 * deletes nothing when no row matches.
	 */
	public static TimeLineEntity deleteTimeLineByMacAndType(Context context, long roleId, String mac,int type) {
		synchronized (OperationDB.class) {
			ArrayList<TimeLineEntity> list = queryTimeLineByType(context,roleId,type);
			TimeLineEntity deleteEntity = null;
			if(list != null && list.size() > 0){
				for(TimeLineEntity entity : list){

					entity.initDynData();
					if(TextUtils.equals(entity.getMac(),mac)){
						deleteEntity = entity;
						break;
					}
				}
			}
			if(deleteEntity != null){
				SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
				db.delete("TimeLineIndex", "id = ?", new String[]{String.valueOf(deleteEntity.getId())});
			}

			return deleteEntity;
		}
	}

	/**
	 * Newest backMessageTime stored for userID in FeedbackMessage, or 0 when the table has none
	 * for that user.
	 */
	public static long getLastFeedBackSyncTime(Context context, long userID) {
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			System.out.println("selectAll =" + db);
			String selectSQL = "SELECT backMessageTime from FeedbackMessage WHERE userID=" + userID
					+ " ORDER BY backMessageTime desc LIMIT 1";
			long serverID = 0;
			Cursor c = db.rawQuery(selectSQL, null);
			while (c.moveToNext()) {
				int columnIndex = c.getColumnIndex("backMessageTime");
				serverID = c.getLong(columnIndex);
			}
			c.close();
			return serverID;
		}
	}

	/**
	 * Earliest local_time among the role's BodyIndex rows within startTime..endTime (BETWEEN
	 * includes both ends) whose weight is at or below the target; -1 when none. Example: weights
	 * 70.0, 68.5 and 67.9 at times 10, 20 and 30, with target 68.5, return 20.
	 */
	public static long getbetweenTimeStapReach(Context context,long roleID,float weight,long startTime,long endTime){
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			long stamp = -1;
			String sql = "SELECT local_time FROM BodyIndex WHERE role_id="+roleID+" AND weight<="+weight+" AND local_time BETWEEN "+startTime+" AND "+endTime+" ORDER BY local_time ASC limit 1";
			Cursor cursor = db.rawQuery(sql,null);
			if(cursor.getCount()>0){
				while (cursor.moveToNext()){
					stamp = cursor.getLong(0);
				}
			}
			cursor.close();
			return stamp;
		}
	}

	/**
	 * Same search on body_fat instead of weight; the target and the range, formatted as days, are
	 * logged first. Returns -1 when no reading in the range is at or below bodyFat.
	 */
	public static long getbetweenTimeStapReachFat(Context context,long roleID,float bodyFat,long startTime,long endTime){
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			long stamp = -1;
			String sql = "SELECT local_time FROM BodyIndex WHERE role_id="+roleID+" AND body_fat<="+bodyFat+" AND local_time BETWEEN "+startTime+" AND "+endTime+" ORDER BY local_time ASC limit 1";
			Logger.t(TAG).i(bodyFat+" "+DateFormatUtils.changeTimeStampToFormatTime(startTime, "yyyy-MM-dd")+"~"+DateFormatUtils.changeTimeStampToFormatTime(endTime, "yyyy-MM-dd"));
			Cursor cursor = db.rawQuery(sql,null);
			if(cursor.getCount()>0){
				while (cursor.moveToNext()){
					stamp = cursor.getLong(0);
				}
			}
			cursor.close();
			return stamp;
		}
	}

	/**
	 * platform is bound as an argument. String.valueOf turns a null platform into the text null,
	 * which then matches only rows holding that text. Returns the matching row or null.
	 */
	public static UpgradeVersionInfo queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(Context context, long userId, int versionCode,String platform) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT * FROM upgrade_version_info where user_id=" + userId + " AND version_code = " + versionCode + " AND platform = ? LIMIT 1";
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, new String[]{String.valueOf(platform)});
			UpgradeVersionInfo upgradeVersionInfo = null;

			while (c.moveToNext()) {
				upgradeVersionInfo = getUpgradeVersionInfoFromCursor(c);
			}
			c.close();
			return upgradeVersionInfo;
		}
	}

	/**
	 * Highest version_code of the user on this platform already flagged is_update_to_server = 1; 0
	 * when none has been flagged.
	 */
	public static int queryUpgradeVersionInfoByUserIdAndPlatform(Context context, long userId,String platform) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT version_code FROM upgrade_version_info where user_id=" + userId + " AND platform = ? AND is_update_to_server = 1 ORDER BY version_code DESC LIMIT 1";
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, new String[]{String.valueOf(platform)});
			int versionCode = 0;

			while (c.moveToNext()) {
				versionCode = c.getInt(c.getColumnIndex("version_code"));
			}
			c.close();
			return versionCode;
		}
	}

	/**
	 * Android row of the user for exactly this version_code that still has is_update_to_server =
	 * 0. Returns null once that row has been flagged, or when no row exists.
	 */
	public static UpgradeVersionInfo queryUpgradeVersionInfoByUserIdAndCurrentVersionCode(Context context, long userId,int currenVersionCode) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT * FROM upgrade_version_info where user_id=" + userId + " AND platform = '" + "android" + "' AND is_update_to_server = 0 AND version_code = " + currenVersionCode + " LIMIT 1";
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, null);
			UpgradeVersionInfo upgradeVersionInfo = null;
			while (c.moveToNext()) {
				upgradeVersionInfo = getUpgradeVersionInfoFromCursor(c);
			}
			c.close();
			return upgradeVersionInfo;
		}
	}

	/**
	 * The user's Android row with the smallest app_version, or null when the user has none.
	 */
	public static UpgradeVersionInfo queryFirstUpgradeVersionInfoByUserId(Context context, long userId) {
		synchronized (OperationDB.class) {
			String selectSQL = "SELECT * FROM upgrade_version_info where user_id=" + userId + " AND platform = '" + "android" + "' ORDER BY app_version ASC LIMIT 1";
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery(selectSQL, null);
			UpgradeVersionInfo upgradeVersionInfo = null;
			while (c.moveToNext()) {
				upgradeVersionInfo = getUpgradeVersionInfoFromCursor(c);
			}
			c.close();
			return upgradeVersionInfo;
		}
	}

	/**
	 * Stores the boolean upload flag as 1 or 0, the form the queries above filter on. Returns the
	 * new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public static synchronized long insertToUpgradeVersionInfo(Context context, UpgradeVersionInfo upgradeVersionInfo) {

		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", upgradeVersionInfo.getUser_id());
		values.put("app_version", upgradeVersionInfo.getApp_version());
		values.put("version_code", upgradeVersionInfo.getVersion_code());
		values.put("platform", upgradeVersionInfo.getPlatform());
		values.put("is_update_to_server", upgradeVersionInfo.isIs_update_to_server() ? 1 : 0);
		values.put("upgrade_time_server", upgradeVersionInfo.getUpgrade_time_server());
		long ret = db.insert("upgrade_version_info", null, values);
		return ret;
	}

	/**
	 * Rows are keyed by user_id, version_code and platform, and every column, keys included, is
	 * rewritten from the bean. Returns the number of rows changed, 0 when no row has those keys. A
	 * null platform fails here, because a null bind argument is rejected.
	 */
	public static synchronized long updateUpgradeVersionInfo(Context context, UpgradeVersionInfo upgradeVersionInfo) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", upgradeVersionInfo.getUser_id());
		values.put("app_version", upgradeVersionInfo.getApp_version());
		values.put("version_code", upgradeVersionInfo.getVersion_code());
		values.put("platform", upgradeVersionInfo.getPlatform());
		values.put("is_update_to_server", upgradeVersionInfo.isIs_update_to_server() ? 1 : 0);
		values.put("upgrade_time_server", upgradeVersionInfo.getUpgrade_time_server());
		long ret = db.update("upgrade_version_info", values,
				"user_id = ? and version_code = ? and platform = ?",
				new String[]{"" + upgradeVersionInfo.getUser_id(),  upgradeVersionInfo.getVersion_code()+"",upgradeVersionInfo.getPlatform()});
		return ret;
	}

	/**
	 * Maps one upgrade_version_info row. The cursor must carry all seven columns, which each
	 * caller gets with SELECT *. Every caller already holds the class lock, so the synchronized
	 * modifier only re-enters it.
	 */
	private static synchronized UpgradeVersionInfo getUpgradeVersionInfoFromCursor(Cursor c) {
		UpgradeVersionInfo upgradeVersionInfo = new UpgradeVersionInfo();
		upgradeVersionInfo.setId(c.getInt(c.getColumnIndex("id")));
		upgradeVersionInfo.setIs_update_to_server(c.getInt(c.getColumnIndex("is_update_to_server")));
		upgradeVersionInfo.setPlatform(c.getString(c.getColumnIndex("platform")));
		upgradeVersionInfo.setUpgrade_time_server(c.getLong(c.getColumnIndex("upgrade_time_server")));
		upgradeVersionInfo.setUser_id(c.getLong(c.getColumnIndex("user_id")));
		upgradeVersionInfo.setVersion_code(c.getInt(c.getColumnIndex("version_code")));
		upgradeVersionInfo.setApp_version(c.getString(c.getColumnIndex("app_version")));
		return upgradeVersionInfo;
	}


	/**
	 * Inserts one claim with insert or ignore. Returns executeInsert's result: the new row id, or
	 * -1 when the row was ignored; returns 0 when the database is not open. claim_id,
	 * head_portrait_url, device_name and mac must be non-null, because bindString rejects null.
	 */
	public static synchronized long insertWeightClaimDB(Context context, DataClaimEntitiy weightClaim) {

		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		long ret = 0;
		if(db.isOpen()){
			SQLiteStatement InsertStatement = db.compileStatement("insert or ignore INTO WeightClaim (claim_id,sex,role_id,weight,electric_resistance,state,time,user_id,head_portrait_url,is_first,device_name,body_id,mac)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);");

			InsertStatement.bindString(1, weightClaim.getClaim_id());
			InsertStatement.bindLong(2, weightClaim.getSex());
			InsertStatement.bindLong(3, weightClaim.getRoleId());
			InsertStatement.bindDouble(4, weightClaim.getWeight());
			InsertStatement.bindLong(5, weightClaim.getElectric_resistance());
			InsertStatement.bindLong(6, weightClaim.getState());
			InsertStatement.bindLong(7, weightClaim.getTime());
			InsertStatement.bindLong(8, weightClaim.getUser_id());
			InsertStatement.bindString(9, weightClaim.getHead_portrait_url());
			InsertStatement.bindLong(10, weightClaim.getIsFirst());
			InsertStatement.bindString(11, weightClaim.getDeviceName());
			InsertStatement.bindLong(12, weightClaim.getBodyId());
			InsertStatement.bindString(13, weightClaim.getMac());

			ret = InsertStatement.executeInsert();
		}

		return ret;
	}

	/**
	 * Takes the smallest claim_id that is zero or below and subtracts one. Example: stored ids -3,
	 * -1 and 5 give -4, while an empty table, or one holding only positive ids, gives -1. The
	 * query spans every user, so the result lies below every stored non-positive id.
	 */
	public static long queryLastBodyIndexServerIdDecrease(Context context, long userId) {
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			String selectSQL = "SELECT claim_id from WeightClaim WHERE claim_id<=0 ORDER BY claim_id asc LIMIT 1";
			long serverID = 0;
			Cursor c = db.rawQuery(selectSQL, null);
			while (c.moveToNext()) {
				int columnIndex = c.getColumnIndex("claim_id");
				serverID = c.getLong(columnIndex);
			}
			c.close();
			// next unused negative (local) claim id
			return serverID - 1;
		}
	}

	/**
	 * Does nothing when the database is not open; the row id from insert is not returned.
	 */
	public static synchronized void insertDataClaimRelationDB(Context context, DataClaimRelationEntity dataClaimRelation) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if(!db.isOpen()){
			return;
		}
		ContentValues values = new ContentValues();
		values.put("user_id", dataClaimRelation.getUser_id());
		values.put("role_id", dataClaimRelation.getRole_id());
		values.put("relation_id", dataClaimRelation.getRelation_id());
		values.put("state", dataClaimRelation.getState());
		values.put("sex", dataClaimRelation.getSex());
		values.put("head_portrait_url", dataClaimRelation.getHeadUrl());
		values.put("name", dataClaimRelation.getName());
		db.insert("DataClaimRelation", null, values);
	}

	/**
	 * Only claimId is bound as an argument; the row is found by user, role and exact time.
	 */
	public static synchronized void updateWeightClaimClaimId(Context context, long userId, long role_id, long time, String claimId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.execSQL("update WeightClaim set claim_id=?  where user_id=" + userId + " AND role_id=" + role_id + " AND time=" + time,
				new Object[]{String.valueOf(claimId)});
	}

	/**
	 * First deletes the claim identified by claim_id, claim_user_id, claim_role_id and local_id.
	 * It then reads any rows still holding this claim_id and local id, and deletes those whose
	 * user_id equals userId, using that row's own user and role. Exceptions during the read are
	 * swallowed, and the cursor is closed in finally.
	 */
	public static synchronized void selectDataClaimUser_idAndDelete(Context context, long userId, String claim_id,
																	long claim_user_id, long claim_role_id, int local_id) {
		if (context == null) return ;
		deleteWeightClaimByID(context, claim_id, claim_user_id, claim_role_id, local_id);
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = null;
		String sql = "select user_id,role_id from WeightClaim where claim_id = ?"
				+ " AND id=" + local_id;


		if (db != null) {
			try {
				c = db.rawQuery(sql, new String[]{claim_id});

				while (c.moveToNext()) {
					int claims_user_id = c.getInt(c
							.getColumnIndex("user_id"));
					int roleID = c.getInt(c
							.getColumnIndex("role_id"));
					if (claims_user_id == userId) {
						deleteWeightClaimByID(context, claim_id,
								claims_user_id, roleID,local_id);
					}
				}
			} catch (Exception e) {

			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * First removes the timeline row of claim_role_id with this type and local_id. Then, for every
	 * WeightClaim row with this claim_id that belongs to userId, it removes that row's timeline
	 * entry. The entry is found by the claim row's role and by its primary key as local_id, the
	 * same link the join in selectNotUploadDataClaimEntityByUserId uses.
	 */
	public static synchronized void  selectDataClaimUser_idAndIdAndDeleteTimeLine(Context context, long userId, String claim_id,
																		 int type, long claim_role_id, int local_id) {
		if (context == null) return ;
		deleteTimeLineByRoleIdAndType(context, claim_role_id, type,local_id);
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = null;
		String sql = "select user_id,id,role_id from WeightClaim where claim_id = ?";

		if (db != null) {
			try {
				c = db.rawQuery(sql, new String[]{claim_id});

				while (c.moveToNext()) {
					int claims_user_id = c.getInt(c
							.getColumnIndex("user_id"));

					int claims_local_id = c.getInt(c
							.getColumnIndex("id"));


					int roleID = c.getInt(c
							.getColumnIndex("role_id"));
					if (claims_user_id == userId) {
						deleteTimeLineByRoleIdAndType(context,roleID,type,claims_local_id);

					}
				}
			} catch (Exception e) {

			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * Like the method above but without the first delete, and it skips claim rows whose role
	 * equals role_id, so that role's timeline entries stay. It takes no lock of its own; each
	 * delete it calls locks the class separately.
	 */
	public static void selectDataClaimUser_idAndIdAndDeleteTimeLine1(Context context, long userId, String claim_id,
																			  int type, long role_id, int local_id) {
		if (context == null) return ;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = null;
		String sql = "select user_id,id,role_id from WeightClaim where claim_id = ?";


		if (db != null) {
			try {
				c = db.rawQuery(sql, new String[]{claim_id});

				while (c.moveToNext()) {
					int claims_user_id = c.getInt(c
							.getColumnIndex("user_id"));

					int claims_local_id = c.getInt(c
							.getColumnIndex("id"));


					int roleID = c.getInt(c
							.getColumnIndex("role_id"));
					if (claims_user_id == userId) {
						if(roleID!=role_id)
						deleteTimeLineByRoleIdAndType(context,roleID,type,claims_local_id);

					}
				}
			} catch (Exception e) {

			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * Reads one claim by its primary key within a role; the role id is passed as user_id and
	 * compared as quoted text against role_id. type is filled from the state column as well, and
	 * claimShow is true exactly when is_first is 0. Returns null for a null context or when no row
	 * matches.
	 */
	public static synchronized DataClaimEntitiy selectDataClaimByLocalId(Context context, long user_id, long local_Id) {
        if (context == null) return null;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		DataClaimEntitiy dataClaimInfo = null;
        String sql = "select * from WeightClaim where id=" + local_Id
                + " AND role_id = '" + user_id+"'"+
                " LIMIT 1";
        Cursor c = null;
		if (db != null) {
			try {
				c = db.rawQuery(sql, null);

				while (c.moveToNext()) {

					dataClaimInfo = new DataClaimEntitiy(context);
					// claim_id is read as an int and turned back into text for the bean.
					dataClaimInfo.setClaim_id(c.getInt(c
							.getColumnIndex("claim_id"))+"");

					dataClaimInfo.setRoleId(c.getInt(c
							.getColumnIndex("role_id")));
					dataClaimInfo.setRole(context,c.getInt(c
							.getColumnIndex("role_id")));
					dataClaimInfo.setWeight(c.getFloat(c.getColumnIndex("weight")));
					dataClaimInfo.setState(c.getInt(c.getColumnIndex("state")));
					dataClaimInfo.setType(c.getInt(c.getColumnIndex("state")));
					dataClaimInfo.setTime(c.getLong(c.getColumnIndex("time")));
					dataClaimInfo.setDeviceName( c.getString(c.getColumnIndex("device_name")));
					dataClaimInfo.setElectric_resistance(c.getInt(c.getColumnIndex("electric_resistance")));
					dataClaimInfo.setLocalId(c.getInt(c.getColumnIndex("id")));
					dataClaimInfo.setId(c.getInt(c.getColumnIndex("id")));
					dataClaimInfo.setUser_id(c.getInt(c.getColumnIndex("user_id")));
					dataClaimInfo.setMac(c.getString(c.getColumnIndex("mac")));
					if(c.getInt(c.getColumnIndex("is_first"))==0){
						dataClaimInfo.setClaimShow(true);
					}else{
						dataClaimInfo.setClaimShow(false);
					}
					dataClaimInfo.setBodyId(c.getInt(c.getColumnIndex("body_id")));

				}
            } catch (Exception e) {

            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return dataClaimInfo;
    }

	/**
	 * Deletes by claim_id plus user, role and primary key. Java picks this overload when the last
	 * argument is an int and the time-based one below when it is a long, so the argument's type
	 * decides which column is matched.
	 */
	public static synchronized void deleteWeightClaimByID(Context context, String claim_id,
														  long user_id, long role_id, int local_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.execSQL("delete from WeightClaim"
				+ " where claim_id=?"
				+ " AND user_id = " + user_id
				+ " and role_id= " + role_id
				+ " and id=" + local_id, new Object[]{claim_id});
	}

	/**
	 * Deletes by claim_id plus user, role and exact time.
	 */
	public static synchronized void deleteWeightClaimByID(Context context, String claim_id,
														  long user_id, long role_id, long time) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.execSQL("delete from WeightClaim"
				+ " where claim_id=?"
				+ " AND user_id = " + user_id
				+ " and role_id= " + role_id
				+ " and time= " + time, new Object[]{claim_id});
	}

	/**
	 * Latest claim time of the role, or 0 when it has none.
	 */
	public static long queryLastWeightClaimTime(Context context, long roleID) {
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			long lastCheckTime = 0;
			String selectSQL = "SELECT time from WeightClaim WHERE role_id= " + roleID
					+ " ORDER BY time desc LIMIT 1";
			Cursor c = db.rawQuery(selectSQL, null);
			while (c.moveToNext()) {
				int columnIndex = c.getColumnIndex("time");
				lastCheckTime = c.getLong(columnIndex);
			}
			c.close();
			return lastCheckTime;
		}
	}

	/*
     * 判断某个type是否已存
     */
	public static int queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(Context context, long role_id, long userId, int state,long time) {
		// Counts claims matching role, user, state and exact time; the parameter named state is
		// compared with the state column. Returns 0 when the database is not open.
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			if(db.isOpen()){
				String selectSQL = "SELECT count(*) as count FROM WeightClaim where role_id=" + role_id + " AND user_id = " + userId + " AND state = " + state +" AND time = "+time;
				Cursor c = db.rawQuery(selectSQL, null);
				int count=0;
					if(c != null && c.getCount()>0){
						while (c.moveToNext()) {
							count = c.getInt(c.getColumnIndex("count"));
						}
					}
				c.close();
				return count;
			}
			return 0;
		}
	}

	/**
	 * Returns 0 for a null context or a closed database, otherwise the number of relation rows
	 * linking role_id to relation_id.
	 */
	public static int queryDataClaimRelationCountByRoleIdAndRelationid(Context context, long role_id, long relation_id) {
		synchronized (OperationDB.class) {
			if(context==null)return 0;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			if(!db.isOpen()){
				return 0;
			}
			String selectSQL = "SELECT count(*) as count FROM DataClaimRelation where role_id=" + role_id + " AND relation_id = " + relation_id;
			Cursor c = db.rawQuery(selectSQL, null);
			int count = 0;
			try {
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						count = c.getInt(c.getColumnIndex("count"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			c.close();
			return count;
		}
	}

	/**
	 * Sets state on every relation row of the role; roleId is compared as quoted text.
	 */
	public static synchronized void updateDataClaimRelationStateByRoleId(Context context, long roleId, int state) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.execSQL("update DataClaimRelation"
				+ " set state=" + state
				+ "  where role_id='" + roleId+"'");
	}

	/**
	 * Builds relation entities from the JSON array without touching the database. Each element's
	 * role_id becomes relation_id, and sex, head_portrait_url and name are copied, all with state
	 * 0. Returns null for a null context or array. A JSONException stops the loop and returns the
	 * entities built so far, while a non-numeric role_id or sex throws NumberFormatException out
	 * of the method.
	 */
	public static ArrayList<DataClaimRelationEntity> selectDataClaimRelationEntityByRoleIdAndState(Context context, JSONArray jsonArray,
																				  long user_id, long role_id) {
		synchronized (OperationDB.class) {
		if (context == null) return null;
		if (jsonArray == null) return null;
		ArrayList<DataClaimRelationEntity> dataClaimRelationEntities = new ArrayList<>();
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					DataClaimRelationEntity dataClaimRelationEntity = new DataClaimRelationEntity();
					dataClaimRelationEntity.setUser_id(user_id);
					dataClaimRelationEntity.setRole_id(role_id);
					dataClaimRelationEntity.setRelation_id(Long.parseLong(jsonObject.getString("role_id")));
					dataClaimRelationEntity.setSex(Integer.parseInt(jsonObject.getString("sex")));
					dataClaimRelationEntity.setHeadUrl(jsonObject.getString("head_portrait_url"));
					dataClaimRelationEntity.setName(jsonObject.getString("name"));
					dataClaimRelationEntity.setState(0);
					dataClaimRelationEntities.add(dataClaimRelationEntity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return dataClaimRelationEntities;
		}
	}

	/**
	 * Imports server health reports as type 27 timeline rows in one transaction and appends an
	 * entity for each insert to timeLineEntities. Each element's time is in seconds and becomes
	 * local_time in milliseconds plus a yyyyMMdd date. The method takes no lock of its own. A
	 * JSONException on any element skips setTransactionSuccessful, so endTransaction rolls back
	 * every row of the batch.
	 */
	public static void bulkinsertHealthReportAfterDownloadFromServerNew(Context context, JSONArray jsonArray, ArrayList<TimeLineEntity> timeLineEntities) {
		long reportId=0;
		long timelineLocalTime=0;
		long roleId=0;
		String timelineDate="";
		long userId = 0;
		TimeLineEntity timeLinedata = null;
		JSONObject jsonObject1 = null;
		SQLiteStatement beizhu_InsertStatement;

		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		beizhu_InsertStatement = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");


		if (db.isOpen()) {
			db.beginTransaction();
			try {
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Seconds to milliseconds: a time of 1234 gives local_time 1234000.
						timelineLocalTime = jsonObject.getLong("time")*1000L;
						timelineDate	=  DateFormatUtils.changeTimeStampToFormatTime(jsonObject.getLong("time")*1000L,"yyyyMMdd");
						roleId = jsonObject.getLong("roleId");
						userId = jsonObject.getLong("userId");
						// The count query runs on the same database from this thread, inside the
						// open transaction. A report repeated later in the same array is therefore
						// skipped, just like one stored earlier.
						int count =  queryTimeLineCountByRoleIdAndTypeAndTime(context,roleId, 27, timelineLocalTime);
						// skip reports already stored for this role and time
						if(count >= 1){
							continue;
						}
						reportId = jsonObject.getLong("reportId");

						jsonObject1 = new JSONObject();
						jsonObject1.put("reportId", reportId);
						jsonObject1.put("newImgUrl", jsonObject.getString("imgUrl"));
						jsonObject1.put("pageUrl",jsonObject.getString("pageUrl"));
						jsonObject1.put("description", jsonObject.getString("title"));
						
						if(jsonObject.has("titleColor")){
							String color = jsonObject.getString("titleColor");
							jsonObject1.put("titleColor", color);
						}

						beizhu_InsertStatement.bindLong(1, roleId);
						// local_id of a report row holds the user id from the JSON, the same value
						// the entity below is given.
						beizhu_InsertStatement.bindLong(2, userId);
						beizhu_InsertStatement.bindLong(3, 27);
						beizhu_InsertStatement.bindLong(4, timelineLocalTime);
						beizhu_InsertStatement.bindString(5, timelineDate);
						beizhu_InsertStatement.bindString(6, jsonObject1.toString());
						// insertId is -1 when insert or ignore skipped the row; the entity is
						// still built and added with that id.
						long insertId = beizhu_InsertStatement.executeInsert();
						timeLinedata = new TimeLineEntity();
						timeLinedata.setContent(jsonObject1.toString());
						timeLinedata.setRole_id(roleId);
						timeLinedata.setLocal_id(userId);
						timeLinedata.setDate(timelineDate);
						timeLinedata.setLocal_time(timelineLocalTime);
						timeLinedata.setType(27);
						timeLinedata.setId(insertId);
						timeLinedata.initDynData();
						timeLineEntities.add(timeLinedata);
					}
				db.setTransactionSuccessful();
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
				db.endTransaction();
			}
		}
	}


	/**
	 * Imports server tips into the timeline in one transaction, under the class lock. Each
	 * element's method picks a type and the extra content fields. When a stored row of that type
	 * matches, it is rewritten in place; otherwise a new row is inserted and its entity is
	 * appended to timeLineEntities. Nothing happens when the application, its main role or the
	 * array is missing.
	 */
	public static void bulkinsertTipsAfterDownloadFromServerNew(Context context, JSONArray jsonArray, ArrayList<TimeLineEntity> timeLineEntities) {
		synchronized (OperationDB.class) {
			ElneriaApplication mApplication =AppUtil.getApp(context);
			if(mApplication==null||mApplication.getMainRole()==null)return;
			if(jsonArray == null) return ;
			long timelineLocalTime=0;
			long roleId=0;
			String dateStr="";
			JSONObject content = null;
			SQLiteStatement beizhu_InsertStatement;

			SQLiteDatabase mTimeLineDB = DBHelper.getInstance(context).getWritableDatabase();
			// The statement is compiled once and rebound for each inserted tip.
			beizhu_InsertStatement = mTimeLineDB.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");

			if (mTimeLineDB.isOpen()) {

				try {
					mTimeLineDB.beginTransaction();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String method = jsonObject.getString("method");
						//mobile_phone 判断逻辑
						if("no_bind_phone".equals(method)){
							if(!TextUtils.isEmpty(mApplication.getCurrentUser().getPhone_no())||
									mApplication.getMainRole().getRole_id() != mApplication.getCurrentRole().getRole_id()){
								//手机号存在，或者当前用户不是主用户身份 不请求提示跳转
								continue;
							}
						}
						roleId = jsonObject.getLong("roleId");
						// createTime is in seconds and is scaled to milliseconds before the
						// yyyyMMdd date is formatted from it.
						timelineLocalTime = jsonObject.getLong("createTime") * 1000L;
						dateStr = DateFormatUtils.changeTimeStampToFormatTime(timelineLocalTime, "yyyyMMdd");
						JSONObject param = jsonObject.getJSONObject("param");

						content = new JSONObject();
						content.put("description", jsonObject.getString("content"));
						// -1 marks an unknown method, which is skipped
						int type = -1;
						switch (jsonObject.getString("method")){

							case "remind_modify_role_height":
								type = 26;
								content.put("roleId",param.getLong("roleId"));
								break;

							case "current_device_bind_more":
								type = 18;
								// Tips of this kind are filed under the main role, whatever roleId
								// the element carried.
								roleId = mApplication.getMainRole().getRole_id();
								content.put("mac",param.getString("mac"));
								break;

							case "no_more_auto_match":
								type = 28;
								content.put("masterName",param.getString("masterName"));
								content.put("latinName",param.getString("latinName"));
								content.put("mac",param.getString("mac"));
								break;
							case "custom_webview":
								type = 38;
								content.put("pageTitle",param.getString("pageTitle"));
								content.put("pageUrl",param.getString("pageUrl"));
								break;
							case "no_bind_phone":
								// The only kind whose extra field comes from the element itself
								// rather than from param.
								type = 41;
								content.put("title",jsonObject.getString("title"));
								break;

						}

						// The entity is built before the type check; for an unknown method it is
						// dropped by the continue below.
						TimeLineEntity entity = new TimeLineEntity();
						entity.setContent(content.toString());
						entity.setRole_id(roleId);
						entity.setLocal_id(mApplication.getUser_id());
						entity.setDate(dateStr);
						entity.setLocal_time(timelineLocalTime);
						entity.setType(type);
						if(type == -1){
							continue;
						}
						// Stored rows are read inside the same transaction, so a tip inserted
						// earlier in this batch can be matched and updated by a later element.
						ArrayList<TimeLineEntity> list = queryTimeLineByType(context,roleId,type);
						long oldEntityId = 0;
						if(list != null && list.size() > 0){
							for(TimeLineEntity entity1 : list){
								entity1.initDynData();
								// Matching rules: type 26 matches by the child role id in content,
								// types 18 and 28 by mac, and type 41 takes the first row found.
								// Type 38 has no rule, so every custom_webview tip becomes a new
								// row.
								if(type == 26){
									if(entity1.getChildrenRoleId() == param.getLong("roleId")){
										oldEntityId = entity1.getId();
										break;
									}
								}else if(type == 18 || type == 28){
									if(TextUtils.equals(entity1.getMac(),param.getString("mac"))){
										oldEntityId = entity1.getId();
										break;
									}
								}else if(type == 41){
									oldEntityId = entity1.getId();
									break;
								}

							}
						}
						// 0 doubles as no match, which relies on stored row ids being non-zero.
						if(oldEntityId != 0){
							// Updated tips are not added to timeLineEntities. Only a type 18
							// update made while the main role is current is announced, as a
							// WaveEntity carrying the refreshed entity, to DynamicDataChange
							// observers.
							updateTimeLineIndex(context,oldEntityId,entity);
							if(type == 18 ){
								if(mApplication.getRole_id() == mApplication.getMainRole().getRole_id()){
									WaveEntity waveEntity = new WaveEntity();
									entity.setId(oldEntityId);
									entity.initDynData();
									waveEntity.setUpdateEntity(entity);
									DynamicDataChange.getInstance().notifyDataChange(waveEntity);
								}
							}
						}else{
							beizhu_InsertStatement.bindLong(1, roleId);
							beizhu_InsertStatement.bindLong(2, mApplication.getUser_id());
							beizhu_InsertStatement.bindLong(3, type);
							beizhu_InsertStatement.bindLong(4, timelineLocalTime);
							beizhu_InsertStatement.bindString(5, dateStr);
							beizhu_InsertStatement.bindString(6, content.toString());

							// msgId is -1 when insert or ignore skipped the row.
							long msgId = beizhu_InsertStatement.executeInsert();
							entity.setId(msgId);
							entity.initDynData();
							// Type 18 tips reach the caller's list only while the current role is
							// the main role; every other type is appended.
							if(type == 18 ){
								if(mApplication.getRole_id() == mApplication.getMainRole().getRole_id()){
									timeLineEntities.add(entity);
								}
							}else{
								timeLineEntities.add(entity);
							}

						}

					}


					// Reached only when every element parsed. A JSONException jumps past it, and
					// endTransaction then rolls back the whole batch.
					mTimeLineDB.setTransactionSuccessful();
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage());
				} finally {
					mTimeLineDB.endTransaction();
				}
			}
		}
	}


	/**
	 * Returns true as soon as any role in otherRoles has a BodyIndex row before the current time,
	 * as found by OperationDB_BodyIndex. Returns false for an empty list or when no role has data.
	 * It takes no lock.
	 */
	public static boolean isOtherRoleHasData(Context context, ArrayList<RoleEntity> otherRoles) {
		for(RoleEntity role : otherRoles){
			BodyIndexEntity tempEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context, role.getRole_id(), System.currentTimeMillis());
			if(tempEntity != null){
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits every role of the current user into matching and other roles for the given
	 * measurement. A role matches when its latest BodyIndex row before now has a weight within 1.5
	 * of the measurement, after both weights pass through NumUtils.caclutSaveOnePoint. Example:
	 * 70.0 against 68.6 differs by 1.4 and matches; against 68.4 it differs by 1.6 and goes to the
	 * other list, as does any role with no data.
	 */
	public static LocalMatchEntity getLocalMatchInfo(Context context,BodyIndexEntity bodyIndexEntity) {
		LocalMatchEntity localMatchEntity = new LocalMatchEntity();
		localMatchEntity.setCurrentBody(bodyIndexEntity);
		for(RoleEntity userInfo : OperationDB_Role.selectAllRoleByUserId(context, AppUtil.getApp(context).getUser_id())){
			BodyIndexEntity tempEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context, userInfo.getRole_id(), System.currentTimeMillis());
			if(tempEntity != null && Math.abs(NumUtils.caclutSaveOnePoint(bodyIndexEntity.getWeight()) - NumUtils.caclutSaveOnePoint(tempEntity.getWeight())) <= 1.5){
				localMatchEntity.getMatchRoles().add(userInfo);
			}else{
				localMatchEntity.getOtherRoles().add(userInfo);
			}
		}
		return localMatchEntity;
	}


	/**
	 * Lists the user's claims with a negative claim_id, the range
	 * queryLastBodyIndexServerIdDecrease returns from, each paired with the content of its type
	 * 106 timeline row. The join links a timeline row to a claim when both share a role owned by
	 * userId and the row's local_id equals the claim's primary key. Returns an empty list for a
	 * null context or when nothing matches.
	 */
	public static ArrayList<DataClaimEntitiy> selectNotUploadDataClaimEntityByUserId(Context context,long userId) {
		ArrayList<DataClaimEntitiy> dataClaimInfos = new ArrayList<>();
		if (context == null) return dataClaimInfos;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = null;
		String sql = "select t.content, c.id, c.claim_id, c.role_id, c.weight, c.state, c.time, c.device_name,c.mac, c.electric_resistance, c.is_first "
				+ "from TimeLineIndex t, WeightClaim c, role r "
				+ "where t.role_id= r.id AND c.role_id=r.id AND t.role_id=c.role_id AND t.local_id=c.id AND r.user_id="+userId+" AND t.type=106 AND c.claim_id <0";

		if (db != null) {
			try {
				c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					DataClaimEntitiy dataClaimInfo = new DataClaimEntitiy(context);
					dataClaimInfo.setId(c.getInt(c.getColumnIndex("id")));
					dataClaimInfo.setClaim_id(c.getInt(c.getColumnIndex("claim_id"))+"");

					dataClaimInfo.setRole_id(c.getInt(c.getColumnIndex("role_id")));
					dataClaimInfo.setRole(context,c.getInt(c.getColumnIndex("role_id")));
					dataClaimInfo.setWeight(c.getFloat(c.getColumnIndex("weight")));
					dataClaimInfo.setState(c.getInt(c.getColumnIndex("state")));
					dataClaimInfo.setType(c.getInt(c.getColumnIndex("state")));
					dataClaimInfo.setTime(c.getLong(c.getColumnIndex("time")));
					dataClaimInfo.setDeviceName( c.getString(c.getColumnIndex("device_name")));
					dataClaimInfo.setMac(c.getString(c.getColumnIndex("mac")));
					dataClaimInfo.setElectric_resistance(c.getInt(c.getColumnIndex("electric_resistance")));
					if(c.getInt(c.getColumnIndex("is_first"))==0){
						dataClaimInfo.setClaimShow(false);
					}else{
						dataClaimInfo.setClaimShow(false);
					}
					dataClaimInfo.setTimLineContent(c.getString(c.getColumnIndex("content")));
					dataClaimInfos.add(dataClaimInfo);
				}
			} catch (Exception e) {

			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return dataClaimInfos;
	}

	/**
	 * Rows of the role with this type on this day (yyyyMMdd), newest first; an empty list when
	 * there are none. Baby records keep one type 64 row a day.
	 */
	public static ArrayList<TimeLineEntity> queryTimeLineByTypeAndDate(Context context, long roleId, int type, long date) {
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			// The day is bound as its decimal text, the form in which insertTimeLineIndexDB writes
			// the date.
			Cursor c = db.rawQuery("SELECT * FROM TimeLineIndex where role_id = ? AND type = ? AND date = ? ORDER BY local_time DESC",
					new String[]{String.valueOf(roleId), String.valueOf(type), String.valueOf(date)});
			ArrayList<TimeLineEntity> timeLineDatas = new ArrayList<TimeLineEntity>();
			while (c.moveToNext()) {
				timeLineDatas.add(readTimeLineEntity(c));
			}
			c.close();
			return timeLineDatas;
		}
	}

	/**
	 * The same with the day as its yyyyMMdd text.
	 */
	public static ArrayList<TimeLineEntity> queryTimeLineByTypeAndDate(Context context, long roleId, int type, String date) {
		// Long.parseLong throws NumberFormatException for null or non-digit text, before any query
		// runs.
		return queryTimeLineByTypeAndDate(context, roleId, type, Long.parseLong(date));
	}

	/**
	 * Looks up one row by primary key, whatever its role; null when absent.
	 */
	public static TimeLineEntity queryTimeLineDataById(Context context, long id) {
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery("SELECT * FROM TimeLineIndex where id = ? LIMIT 1", new String[]{String.valueOf(id)});
			TimeLineEntity timeLineEntity = null;
			// if rather than while, since the LIMIT 1 query yields at most one row.
			if (c.moveToNext()) {
				timeLineEntity = readTimeLineEntity(c);
			}
			c.close();
			return timeLineEntity;
		}
	}

	/**
	 * The newest row (by local_time) of the role with this type, or null when there is none.
	 */
	public static TimeLineEntity queryTimeLineLastDataByType(Context context, long roleId, int type) {
		// Orders by local_time and returns the whole row, whereas queryTimeLineLastByType orders
		// by date and returns only a time.
		synchronized (OperationDB.class) {
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Cursor c = db.rawQuery("SELECT * FROM TimeLineIndex where role_id = ? AND type = ? ORDER BY local_time DESC LIMIT 1",
					new String[]{String.valueOf(roleId), String.valueOf(type)});
			TimeLineEntity timeLineEntity = null;
			if (c.moveToNext()) {
				timeLineEntity = readTimeLineEntity(c);
			}
			c.close();
			return timeLineEntity;
		}
	}

	/**
	 * Removes the role's rows of this type on this day. Returns the count deleted.
	 */
	public static synchronized int deleteTimeLineByRoleIdAndTypeAndDate(Context context, long roleId, int type, long date) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// date is compared as its decimal text, as in queryTimeLineByTypeAndDate.
		return db.delete("TimeLineIndex", "role_id = ? and type = ? and date = ?",
				new String[]{String.valueOf(roleId), String.valueOf(type), String.valueOf(date)});
	}

	/**
	 * Removes the row with this primary key. Returns the count deleted, -1 for a null context.
	 */
	public static synchronized int deleteTimeLineIndexDataById(Context context, long id) {
		if (context == null) return -1;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		return db.delete("TimeLineIndex", "id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * Rewrites the baby day row (type 64) of the entity's role and date with the entity's
	 * local_id, local_time and content. Returns the count changed.
	 */
	public static synchronized int updateBabyTimeLineIndex(Context context, TimeLineEntity timeLine) {
		// Only local_id, local_time and content change; role_id, type 64 and date locate the row
		// and stay as they are. Every row with that role, type and date is rewritten, and 0 is
		// returned when none exists.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("local_id", timeLine.getLocal_id());
		values.put("local_time", timeLine.getLocal_time());
		values.put("content", timeLine.getContent());
		return db.update("TimeLineIndex", values, "role_id = ? and type = ? and date = ?",
				new String[]{String.valueOf(timeLine.getRole_id()), "64", String.valueOf(timeLine.getDate())});
	}

	/**
	 * Shared mapper for the newer queries; the cursor must carry all seven columns it reads, as
	 * SELECT * provides.
	 */
	private static TimeLineEntity readTimeLineEntity(Cursor c) {
		TimeLineEntity timeLineEntity = new TimeLineEntity();
		timeLineEntity.setId(c.getLong(c.getColumnIndex("id")));
		timeLineEntity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
		timeLineEntity.setType(c.getInt(c.getColumnIndex("type")));
		timeLineEntity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
		timeLineEntity.setDate(c.getLong(c.getColumnIndex("date")));
		timeLineEntity.setContent(c.getString(c.getColumnIndex("content")));
		timeLineEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
		timeLineEntity.initDynData();
		return timeLineEntity;
	}

	/**
	 * Same page as the five-argument query, with each row's extend column read into the entity
	 * (blood pressure rows: 1 part of an average, -2 an average entry). allTime 1 drops the lower
	 * bound of the role's first body time for type 0, so every stored row before endTimelineTime
	 * comes back.
	 */
	public static synchronized ArrayList<TimeLineEntity> queryTimeLineData(Context context, long roleID, long endTimelineTime, int limit, int type, int allTime) {
		// allTime 1 sets the lower bound to 0, so for any type but 1 and 2 the clause local_time
		// >= 0 lets every earlier row through. Example: allTime 0, a first body time of 3000 and
		// an end of 5000 return rows with local_time in [3000, 5000).
		long firstBodyTime = allTime == 1 ? 0 : SharedPreferenceUtils.getBodyTime(context, roleID);
		String where;
		// No case 0 is needed: type 0 and unknown values share the default clause, as in the older
		// overload.
		switch (type) {
			case 1:
				where = "role_id = ? AND type = 53 AND local_time < ?";
				break;
			case 2:
				where = "role_id = ? AND type = 0 AND local_time < ?";
				break;
			default:
				where = "role_id = ? AND local_time < ? AND local_time >= ?";
				break;
		}
		// Arguments are added in placeholder order: role, then end time, then the lower bound
		// (default clause only), then limit for the LIMIT placeholder. Any change to a clause must
		// keep this order in step.
		ArrayList<String> args = new ArrayList<String>();
		args.add(String.valueOf(roleID));
		args.add(String.valueOf(endTimelineTime));
		if (type != 1 && type != 2) {
			args.add(String.valueOf(firstBodyTime));
		}
		args.add(String.valueOf(limit));
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM TimeLineIndex WHERE " + where + " ORDER BY local_time DESC limit ?",
				args.toArray(new String[0]));
		ArrayList<TimeLineEntity> timeLineDatas = new ArrayList<TimeLineEntity>();
		while (c.moveToNext()) {
			TimeLineEntity timeLineEntity = readTimeLineEntity(c);
			// A NULL extend reads as 0.
			timeLineEntity.setExtend(c.isNull(c.getColumnIndex("extend")) ? 0 : c.getInt(c.getColumnIndex("extend")));
			timeLineDatas.add(timeLineEntity);
		}
		c.close();
		return timeLineDatas;
	}

	/**
	 * Sets the content and local_time of the row with this primary key.
	 */
	public static synchronized int updateTimeLineIndexContent(Context context, long id, String content, long localTime) {
		// Differs from the three-argument updateTimeLineIndexContent by also setting local_time;
		// returns the number of rows changed.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("local_time", localTime);
		return db.update("TimeLineIndex", values, "id = ?", new String[]{String.valueOf(id)});
	}

	/**
	 * Sets the extend column of the row with this primary key (1 marks a blood pressure reading
	 * taken into an average).
	 */
	public static synchronized int updateTimeLineIndexContent(Context context, long id, int extend) {
		// Shares its name with the content setters. Java picks this overload when the third
		// argument is an int, so passing a String there selects a content update instead.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("extend", extend);
		return db.update("TimeLineIndex", values, "id = ?", new String[]{String.valueOf(id)});
	}
}
