/*
 * Stores body-circumference records for a role in the SQLite table BodyMeasure, plus the lookups
 * and trend queries built on it. Rows come in two shapes: an older one with separate chest, waist,
 * rump, thigh, leg and arm columns, and a newer one with a single measure value and a type code. A
 * local insert gives an unsynced row a decreasing negative server_id. updateBodyMeasureServer_id
 * later swaps in the real id, and downloads write whole batches with REPLACE inside one
 * transaction. Trend queries group rows by local_time_index, the yyyyMMdd day number written on
 * insert and update, and every public method is static synchronized, so calls run one at a time on
 * the class lock.
 */
package com.elneria.common.db.old;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.bean.dynamic.DateEntity;
import com.elneria.common.bean.dynamic.Item;
import com.elneria.common.bean.dynamic.TrendMaxAndMin;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; callers use only the static methods, each getting its database from the
 * DBHelper singleton or from its arguments.
 */
public class OperationDB_BodyMeasure extends OperationDB {
	/**
	 * Tag passed to Logger when a bulk insert fails.
	 */
	private static final String TAG = OperationDB_BodyMeasure.class.getSimpleName();
	/**
	 * REPLACE INTO deletes and rewrites any existing row that conflicts with the new one on a
	 * unique constraint, instead of failing, so a download can write a record the table already
	 * holds. The eleven placeholders match, in order, the bind indexes 1 to 11 used in
	 * bulkInsertBodyMeasureAfterDownloadFromServer.
	 */
	private static final String BULK_INSERT_BODYMEASURE = "REPLACE INTO BodyMeasure (role_id,"
			+ "chest_measure,"
			+ "waist_measure,"
			+ "rump_measure,"
			+ "thigh_measure,"
			+ "local_time,"
			+ "server_time,"
			+ "server_id,"
			+ "local_time_index,"
			+ "leg_measure,"
			+ "arm_measure"
			+ ") "
			+ " VALUES (?,?,?,?,?,?,?,?,?,?,?);";

	/**
	 * The newer download binds only placeholders 1, 6, 7, 8, 9, 12 and 13. The per-part columns at
	 * 2 to 5, 10 and 11 stay unbound, so SQLite writes them as NULL.
	 */
	private static final String BULK_INSERT_BODYMEASURE_NEW = "REPLACE INTO BodyMeasure (role_id,"
			+ "chest_measure,"
			+ "waist_measure,"
			+ "rump_measure,"
			+ "thigh_measure,"
			+ "local_time,"
			+ "server_time,"
			+ "server_id,"
			+ "local_time_index,"
			+ "leg_measure,"
			+ "arm_measure,"
			+"type,"
			+"measure"
			+ ") "
			+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);";

	/**
	 * Copies the cursor's current row into a new entity; the caller must already have moved the
	 * cursor onto a row. NULL numeric columns, such as the per-part columns of newer-shape rows,
	 * read back as 0.
	 */
	private static BodyMeasureEntity parse(Cursor cursor) {
		BodyMeasureEntity mBodyMeasureEntity = new BodyMeasureEntity();

		mBodyMeasureEntity.setLocalId(cursor.getLong(cursor
				.getColumnIndex("id")));
		mBodyMeasureEntity.setRoleId(cursor.getLong(cursor
				.getColumnIndex("role_id")));

		mBodyMeasureEntity.setChest_measure(cursor.getFloat(cursor
				.getColumnIndex("chest_measure")));
		mBodyMeasureEntity.setWaist_measure(cursor.getFloat(cursor
				.getColumnIndex("waist_measure")));
		mBodyMeasureEntity.setRump_measure(cursor.getFloat(cursor
				.getColumnIndex("rump_measure")));
		mBodyMeasureEntity.setThigh_measure(cursor.getFloat(cursor
				.getColumnIndex("thigh_measure")));

		// getColumnIndex returns -1 when the result set has no leg_measure column, so leg and arm
		// are read only when it exists. Arm is assumed present whenever leg is; type and measure
		// below have no such guard.
		if(-1 != cursor.getColumnIndex("leg_measure")){
			mBodyMeasureEntity.setLeg_measure(cursor.getFloat(cursor
					.getColumnIndex("leg_measure")));
			mBodyMeasureEntity.setArm_measure(cursor.getFloat(cursor
					.getColumnIndex("arm_measure")));
		}

		mBodyMeasureEntity.setTime(cursor.getLong(cursor
				.getColumnIndex("local_time")));
		mBodyMeasureEntity.setServerTime(cursor.getLong(cursor
				.getColumnIndex("server_time")));

		mBodyMeasureEntity.setServerId(cursor.getLong(cursor
				.getColumnIndex("server_id")));

		mBodyMeasureEntity.setMeasureType(cursor.getInt(cursor
				.getColumnIndex("type")));
		mBodyMeasureEntity.setMeasureValue(cursor.getFloat(cursor
				.getColumnIndex("measure")));
		return mBodyMeasureEntity;
	}

	/**
	 * Inserts one older-shape row and returns the new row id, or -1 when SQLiteDatabase.insert
	 * fails. type and measure are not written, so they take the column defaults.
	 */
	public synchronized static long insertBodyMeasuteDB(Context context,
														BodyMeasureEntity bodyMeasureEntity) {

		DBHelper mDBhelper = DBHelper.getInstance(context);
		SQLiteDatabase db = mDBhelper.getWritableDatabase();
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("role_id",
				bodyMeasureEntity.getRoleId());
		mContentValues.put("chest_measure",
				bodyMeasureEntity.getChest_measure());
		mContentValues.put("waist_measure",
				bodyMeasureEntity.getWaist_measure());
		mContentValues.put("rump_measure",
				bodyMeasureEntity.getRump_measure());
		mContentValues.put("thigh_measure",
				bodyMeasureEntity.getThigh_measure());
		mContentValues.put("leg_measure",
				bodyMeasureEntity.getLeg_measure());
		mContentValues.put("arm_measure",
				bodyMeasureEntity.getArm_measure());

		mContentValues.put("local_time",
				bodyMeasureEntity.getTime());

		mContentValues.put("server_time",
				bodyMeasureEntity.getServerTime());
		// Formats the millisecond time as yyyyMMdd and parses it as a number, so days sort and
		// compare as plain integers in the trend queries.
		mContentValues.put("local_time_index",
				Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(bodyMeasureEntity.getTime(),"yyyyMMdd")));
		long serverId = bodyMeasureEntity.getServerId();
		// Any server id of zero or below marks a row not yet synced. For such rows the id is
		// replaced with the next unused negative value, so unsynced rows of one role never share a
		// server_id.
		if (serverId <= 0) {
			// 未同步的数据使用递减的负数server_id
			long lastServerIdDecrease = queryLastBodyMeasureServerIdDecrease(context, bodyMeasureEntity.getRoleId());
			serverId = lastServerIdDecrease;
		}
		mContentValues
				.put("server_id", serverId);


		return db.insert("BodyMeasure", null,
				mContentValues);
	}

	/**
	 * 获取最新一条数据
	 *
	 * @param context
	 * @return
	 */
	public synchronized static long queryLastBodyMeasureTime(Context context, long roleId) {
		// Returns the local_time of the role's newest record, or 0 when the role has none.
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String order = " order by local_time DESC";
		Cursor cursor = db.rawQuery("select local_time from BodyMeasure"
						+ " where role_id = " + roleId
						+ order
						+ " LIMIT 1",
				null);

		long lastTime = 0;
		if (cursor.moveToNext()) {
			lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();
		return lastTime;
	}
	/**
	 * 获取最新一条数据
	 *
	 * @param context
	 * @return
	 */
	public synchronized static long queryLastBodyMeasureServerId(Context context, long roleId) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String order = " order by server_id DESC";
		Cursor cursor = db.rawQuery("select server_id from BodyMeasure"
						+ " where role_id = " + roleId
						+ order
						+ " LIMIT 1",
				null);

		// With no rows this returns 0. If every row of the role is still unsynced, it returns the
		// largest negative placeholder, for example -1 out of -1, -2 and -3.
		long lastTime = 0;
		if (cursor.moveToNext()) {
			lastTime = cursor.getLong(cursor.getColumnIndex("server_id"));
		}
		cursor.close();
		return lastTime;
	}

	/**
	 * 获取值递减的serverId值
	 */
	public synchronized static long queryLastBodyMeasureServerIdDecrease(Context context, long roleId) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Sorting ascending over ids of zero or below puts the smallest placeholder first.
		String order = " order by server_id asc";
		Cursor cursor = db.rawQuery("select server_id from BodyMeasure"
						+ " where role_id = " + roleId + " AND server_id<=0"
						+ order
						+ " LIMIT 1",
				null);

		long lastTime = 0;
		if (cursor.moveToNext()) {
			lastTime = cursor.getLong(cursor.getColumnIndex("server_id"));
		}
		cursor.close();
		// Subtracting 1 gives a value below every existing placeholder. If the smallest is -3, the
		// result is -4; with no unsynced rows the query yields nothing and the result is -1.
		return lastTime - 1;

	}
	/**
	 * 从服务端下载完BodyMeasure数据后，批量插入到DB，返回最后插入的一条记录的server_id
	 *
	 * @param context
	 * @param jsonArrayBodyMeasure
	 * @return
	 */
	public synchronized static long bulkInsertBodyMeasureAfterDownloadFromServer(Context context, JSONArray jsonArrayBodyMeasure) {

		DBHelper mDBhelper = DBHelper.getInstance(context);
		SQLiteDatabase db = mDBhelper.getWritableDatabase();
		long lastServerId = 0;
		// The statement is compiled once and re-bound for each JSON record, so every bind slot is
		// set again on each pass.
		SQLiteStatement insertStmt = db
				.compileStatement(BULK_INSERT_BODYMEASURE);
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				// An empty array runs no inserts, commits an empty transaction and returns 0.
				for (int i = 0; i < jsonArrayBodyMeasure.length(); i++) {
					JSONObject bodyMeasureJson = jsonArrayBodyMeasure
							.getJSONObject(i);

					insertStmt.bindLong(1, bodyMeasureJson.getLong("role_id"));
					insertStmt.bindDouble(2,
							bodyMeasureJson.getDouble("chest_measure"));
					insertStmt.bindDouble(3,
							bodyMeasureJson.getDouble("waist_measure"));
					insertStmt.bindDouble(4,
							bodyMeasureJson.getDouble("rump_measure"));
					insertStmt.bindDouble(5,
							bodyMeasureJson.getDouble("thigh_measure"));
					// local_time 为服务端的时间
					long local_time = bodyMeasureJson.getLong("local_time") * 1000;
					// The factor of 1000 turns the downloaded seconds into milliseconds, for
					// example 1500 into 1500000. That is the unit local inserts store and the unit
					// the yyyyMMdd index below is computed from.
					insertStmt.bindLong(6, local_time);

					insertStmt.bindLong(7, bodyMeasureJson.getLong("server_time") * 1000);
					long server_id = bodyMeasureJson.getLong("server_id");
					insertStmt.bindLong(8, server_id);
					// Holds the server id of the last record in array order, not the largest one,
					// so callers get the id of whatever the server sent last.
					lastServerId = server_id;
					// The day index is computed from the already converted millisecond value, as
					// in insertBodyMeasuteDB.
					insertStmt.bindLong(9, Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(local_time, "yyyyMMdd")));

					insertStmt.bindDouble(10,
							bodyMeasureJson.getDouble("leg_measure"));
					insertStmt.bindDouble(11,
							bodyMeasureJson.getDouble("arm_measure"));

					insertStmt.executeInsert();
				}
				// The whole batch is one transaction. Any JSONException, such as a missing key in
				// one record, skips this call, so endTransaction rolls back every row of the
				// batch, and 0 is returned as nothing was stored.
				db.setTransactionSuccessful();

			} catch (JSONException e) {
				// Only JSONException is caught here. Other exceptions, such as an SQLiteException
				// from executeInsert, still pass through the finally block and leave the
				// transaction uncommitted.
				e.printStackTrace();
				Logger.t(TAG).d("e =" + e.getMessage());
				lastServerId = 0;
			} finally {
				// endTransaction commits only when setTransactionSuccessful was reached; otherwise
				// it rolls the batch back.
				db.endTransaction();
			}
		}
		return lastServerId;
	}

	/**
	 * 从服务端下载完BodyMeasure数据后，批量插入到DB，返回最后插入的一条记录的server_id
	 *
	 * @param context
	 * @param jsonArrayBodyMeasure
	 * @return
	 */
	public synchronized static long bulkInsertBodyMeasureAfterDownloadFromServerNew(Context context, JSONArray jsonArrayBodyMeasure) {

		DBHelper mDBhelper = DBHelper.getInstance(context);
		SQLiteDatabase db = mDBhelper.getWritableDatabase();
		long lastServerId = 0;
		SQLiteStatement insertStmt = db
				.compileStatement(BULK_INSERT_BODYMEASURE_NEW);
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				for (int i = 0; i < jsonArrayBodyMeasure.length(); i++) {
					JSONObject bodyMeasureJson = jsonArrayBodyMeasure
							.getJSONObject(i);
					// The newer payload uses other key names: roleId, createTime, id, type and
					// measure.
					insertStmt.bindLong(1, bodyMeasureJson.getLong("roleId"));
					// createTime is used as is, without the factor of 1000, so it must already be
					// in milliseconds for local_time and its day index to line up with locally
					// inserted rows.
					long local_time = bodyMeasureJson.getLong("createTime");
					insertStmt.bindLong(6, local_time);

					// server_time is given the same createTime value as local_time.
					insertStmt.bindLong(7, bodyMeasureJson.getLong("createTime"));
					long server_id = bodyMeasureJson.getLong("id");
					insertStmt.bindLong(8, server_id);
					lastServerId = server_id;
					insertStmt.bindLong(9, Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(local_time, "yyyyMMdd")));
					// The type code is bound as a long; the trend and lookup methods later match
					// rows on it with type=.
					insertStmt.bindLong(12, bodyMeasureJson.getLong("type"));
					insertStmt.bindDouble(13, bodyMeasureJson.getDouble("measure"));

					insertStmt.executeInsert();
				}
				// Here any Exception rolls back the whole batch, not just a JSONException, and 0
				// is returned as nothing was stored.
				db.setTransactionSuccessful();

			} catch (Exception e) {
				// Catching Exception here also covers runtime failures, so every error ends in a
				// rollback and a return value of 0.
				e.printStackTrace();
				Logger.t(TAG).d("e =" + e.getMessage());
				lastServerId = 0;
			} finally {
				db.endTransaction();
			}
		}
		return lastServerId;
	}

	/**
	 * 检查此serverid在数据库中是否已经存在
	 *
	 * @param context
	 * @param roleId
	 * @param serverId
	 * @return
	 */
	public synchronized static boolean hasABodyMeasure(Context context,
													   long roleId, long serverId) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Matches on both role and server id, so the same server id under another role does not
		// count.
		Cursor cursor = db.rawQuery("select id from BodyMeasure where "
				+ "role_id=" + roleId + " and "
				+ "server_id=" + serverId
				+ " limit 1", null);

		boolean result = false;
		if (cursor.moveToNext()) {
			result = true;
		}
		cursor.close();

		return result;
	}

	public synchronized static void deleteBodyMeasure_serverID(Context context,
															   long serverId) {
		// Unlike the lookup methods, this delete does not filter by role, so every row with this
		// server_id is removed. The isOpen check skips the delete silently when the database is
		// closed.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen())
			db.execSQL("delete from BodyMeasure where "
					+ "server_id=" + serverId);
	}

	/**
	 * Deletes the one row with this local id, such as a record that has no server id yet.
	 */
	public synchronized static void deleteBodyMeasure_localID(Context context, long localId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen())
			db.delete("BodyMeasure", "id = ?", new String[]{String.valueOf(localId)});
	}

	public synchronized static void deleteBodyMeasure(Context context, long serverId, int type) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Only newer-shape rows match. Older rows have a NULL type, and type=value is never true
		// for NULL.
		if (db.isOpen())
			db.execSQL("delete from BodyMeasure where "
					+ "server_id=" + serverId +" and type=" + type);
	}

	public synchronized static BodyMeasureEntity selectBodyMeasureByServerId(
			Context context, long roleId, long serverId) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the matching row parsed, or null when the role has no row with that server id.
		Cursor cursor = db.rawQuery("select * from BodyMeasure"
				+ " where role_id=" + roleId + " and "
				+ "server_id=" + serverId + " limit 1", null);

		BodyMeasureEntity bodyMeasureEntity = null;
		if (cursor.moveToNext()) {
			bodyMeasureEntity = parse(cursor);
		}
		cursor.close();
		return bodyMeasureEntity;
	}

	/**
	 * Rewrites only the six per-part columns. Times, day index, server fields, type and measure
	 * stay as they were.
	 */
	public synchronized static void updateBodyMeasure(Context context,
													  BodyMeasureEntity bodyMeasureEntity) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues mContentValues = new ContentValues();

		mContentValues.put("chest_measure",
				bodyMeasureEntity.getChest_measure());
		mContentValues.put("waist_measure",
				bodyMeasureEntity.getWaist_measure());
		mContentValues.put("rump_measure",
				bodyMeasureEntity.getRump_measure());
		mContentValues.put("thigh_measure",
				bodyMeasureEntity.getThigh_measure());

		mContentValues.put("leg_measure",
				bodyMeasureEntity.getLeg_measure());
		mContentValues.put("arm_measure",
				bodyMeasureEntity.getArm_measure());

		// The row is found by its local id; the role id must also match, or nothing is updated.
		String where = "role_id = ?" + " and "
				+ "id = ?";

		String[] whereArgs = { String.valueOf(bodyMeasureEntity.getRoleId()),
				String.valueOf(bodyMeasureEntity.getLocalId()) };
		db.update("BodyMeasure", mContentValues, where, whereArgs);
	}

	/**
	 * 通过脂肪更新围度
	 * @param context
	 * @param bodyMeasureEntity
	 */
	public synchronized static void updateBodyMeasureByFat(
			Context context, BodyMeasureEntity bodyMeasureEntity) {
		// Changes the waist value and moves the record to the entity's time. The row is found by
		// role and server id, so an unsynced row is matched by its negative placeholder.
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues mContentValues = new ContentValues();


		mContentValues.put("waist_measure",
				bodyMeasureEntity.getWaist_measure());
		mContentValues.put("local_time",
				bodyMeasureEntity.getTime());
		// The day index is recomputed from the new time, so the trend queries group the row under
		// its new day.
		mContentValues.put("local_time_index",
				Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(bodyMeasureEntity.getTime(),
				"yyyyMMdd")));
		String where = "role_id = ?" + " and "
				+ "server_id = ?";

		String[] whereArgs = { String.valueOf(bodyMeasureEntity.getRoleId()),
				String.valueOf(bodyMeasureEntity.getServerId()) };
		db.update("BodyMeasure", mContentValues, where, whereArgs);
	}

	public synchronized static void updateBodyMeasureServer_id(Context context,
															   long localId, long serverTime, long serverId) {
		// Called after an upload. It swaps the negative placeholder for the real server id, which
		// also takes the row out of the unsynced list below.
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("server_time", serverTime);
		values.put("server_id", serverId);
		String where = " id = ?";
		String[] whereArgs = { String.valueOf(localId) };
		db.update("BodyMeasure", values, where, whereArgs);
	}

	/**
	 * 查询用户下所有角色未同步到服务器的围度数据
	 * 
	 * @param context
	 * @param userId
	 * @return
	 */
	public synchronized static ArrayList<BodyMeasureEntity> selectBodyMeasureByServerTime(
			Context context, long userId) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The join with role collects unsynced rows, those with server_id at or below 0, for every
		// role of the given user at once.
		Cursor cursor = db.rawQuery("select role.id, BodyMeasure.* from role, BodyMeasure where "
				+ "role.user_id = " + userId +" and "
				+ "BodyMeasure.role_id = role.id and "
				+ "BodyMeasure.server_id <= 0", null);

		ArrayList<BodyMeasureEntity> parseBodyMeasuteList = new ArrayList<BodyMeasureEntity>();

		while (cursor.moveToNext()) {
			BodyMeasureEntity mBody = parse(cursor);
			parseBodyMeasuteList.add(mBody);
		}
		cursor.close();

		return parseBodyMeasuteList;
	}

	/**
	 * 获取最新一条数据
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static BodyMeasureEntity selectLastBodyMeasure(
			Context context, long roleId) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the role's record with the latest local_time, or null when there is none.
		String orderBy = " order by local_time desc";
		Cursor cursor = db.rawQuery("select * from BodyMeasure where "
				+ "role_id=" + roleId + orderBy + " limit 1",
				null);

		BodyMeasureEntity mBodyMeasureEntity = null;
		if (cursor.moveToNext()) {
			mBodyMeasureEntity = parse(cursor);
		}
		cursor.close();
		return mBodyMeasureEntity;
	}

	/**
	 * 获取最新一条数据
	 * 
	 * @param roleId
	 * @param db
	 * @return
	 */
	public synchronized static BodyMeasureEntity selectLastBodyMeasure(
			long roleId, SQLiteDatabase db) {
		// Works on a database the caller already holds and does not close it, so it can run inside
		// the caller's own transaction.
		String orderBy = " order by local_time desc";
		Cursor cursor = db.rawQuery("select * from BodyMeasure where "
				+ "role_id=" + roleId + orderBy + " limit 1",
				null);

		BodyMeasureEntity mBodyMeasureEntity = null;
		if (cursor.moveToNext()) {
			mBodyMeasureEntity = parse(cursor);
		}
		cursor.close();
		return mBodyMeasureEntity;
	}

	/**
	 * 根据时间戳查询此时间戳前的围度记录
	 * 
	 * @param context
	 * @param roleId
	 * @param timeStamp
	 * @return
	 */
	public synchronized static BodyMeasureEntity queryLastBodyMeasureBeforeTime(
			Context context, long roleId, long timeStamp) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Logger.t(TAG).i("select timeStamp==" + timeStamp);
		 String order = " order by local_time desc";
		// The comparison is strict, so a record stamped exactly at timeStamp is left out.
		Cursor cursor = db.rawQuery("select * from BodyMeasure where "
				+ "role_id=" + roleId + " and "
				+ "local_time < " + timeStamp  + order
				+ " limit 1", null);

		BodyMeasureEntity mBodyMeasureEntity = null;
		if (cursor.moveToNext()) {
			mBodyMeasureEntity = parse(cursor);
		}
		cursor.close();
		return mBodyMeasureEntity;
	}

	/**
	 * 根据测量的类型分别取出和体重时间相近的围度测量值
	 */
	public synchronized static BodyMeasureEntity queryLastCertainMeasureBeforeTime(Context context, long roleID, long time, int type) {

		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Each branch picks one older-shape column and keeps only rows where it is above 0, so a
		// record that left that part empty is skipped.
		String order = "";
		if (type == 2) {//胸围

			order = "select * from BodyMeasure where role_id=" + roleID + " and local_time < " + time + " and chest_measure"
					+ " > 0 order by local_time desc limit 1";

		} else if (type == 1) {//臀围

			order = "select * from BodyMeasure where role_id=" + roleID + " and local_time < " + time + " and rump_measure"
					+ " > 0 order by local_time desc limit 1";

		} else if (type == 4) {//腰围

			order = "select * from BodyMeasure where role_id=" + roleID + " and local_time < " + time + " and waist_measure"
					+ " > 0 order by local_time desc limit 1";

		} else if (type == 3) {//大腿

			order = "select * from BodyMeasure where role_id=" + roleID + " and local_time < " + time + " and thigh_measure"
					+ " > 0 order by local_time desc limit 1";

		} else if (type == 6) {//小腿

			order = "select * from BodyMeasure where role_id=" + roleID + " and local_time < " + time + " and leg_measure"
					+ " > 0 order by local_time desc limit 1";

		} else {//手臂

			// Every type not matched above, including 5 or any unknown code, reads the arm column.
			order = "select * from BodyMeasure where role_id=" + roleID + " and local_time < " + time + " and arm_measure"
					+ " > 0 order by local_time desc limit 1";
		}
		Cursor cursor = db.rawQuery(order, null);

		BodyMeasureEntity mBodyMeasureEntity = null;
		if (cursor.moveToNext()) {
			mBodyMeasureEntity = parse(cursor);
		}
		cursor.close();
		return mBodyMeasureEntity;
	}

	public synchronized static List<TrendVule> getMeasurData(Context context,
												 long roleId, long startTime, long endTime, String name,
												 String orderByStr) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// name is placed into the SQL text as a column name, so it must be one of the per-part
		// columns. startTime and endTime are yyyyMMdd day numbers, not milliseconds. Rows are
		// averaged per day, counting only values above 0, and orderByStr, for example "desc",
		// follows the ORDER BY clause directly.
		String sql1 = "select " + "avg(" + name + ")"
				+ ",local_time_index"
				+ " from BodyMeasure where "
				+ "role_id=" + roleId + " and " + name + ">"
				+ 0 + " and local_time_index>="
				+ startTime + " and local_time_index<="
				+ endTime + " group by(local_time_index)"
				+ " order by local_time_index "
				+ orderByStr;

		List<TrendVule> listBodyIndexEntity = new ArrayList<>();
		Cursor cursor = db.rawQuery(sql1, null);
		while (cursor.moveToNext()) {
			// The label "avg(name)" is passed because an unaliased aggregate takes its expression
			// text as the result column name.
			TrendVule mTrendVule = OperationDB_BodyIndexNew
					.cursorToBodyIndexEntity(cursor, "avg(" + name + ")",
							context);
			listBodyIndexEntity.add(mTrendVule);
		}
		cursor.close();

		return listBodyIndexEntity;
	}
	/**
	 * 获取bodyMeasure 趋势列表
	 * @param context
	 * @param roleId
	 * @param startTime
	 * @param endTime
	 * @param type 代表因子 1 2 3 4 5 6
	 * @param orderByStr
	 * @return
	 */
	public synchronized static List<TrendVule> getMeasureData(Context context,
															  long roleId, long startTime, long endTime, int type,
															  String orderByStr) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// This is the newer-shape counterpart of getMeasurData. It filters on type and, unlike the
		// older form, does not drop zero measure values before averaging.
		String sql1 = "select " + "avg(measure)"
				+ ",local_time_index"
				+ " from BodyMeasure where "
				+ "role_id=" + roleId + " and type="
				+ type + " and local_time_index>="
				+ startTime + " and local_time_index<="
				+ endTime + " group by(local_time_index)"
				+ " order by local_time_index "
				+ orderByStr;

		List<TrendVule> listBodyIndexEntity = new ArrayList<>();
		Cursor cursor = db.rawQuery(sql1, null);
		while (cursor.moveToNext()) {
			TrendVule mTrendVule = OperationDB_BodyIndexNew
					.cursorToBodyIndexEntity(cursor, "avg(measure)",
							context);
			listBodyIndexEntity.add(mTrendVule);
		}
		cursor.close();

		return listBodyIndexEntity;
	}
	/**
	 * 查询指定字段值的list数据
	 * @param context
	 * @param roleId
	 * @param startTime
	 * @param endTime
	 * @param name
	 * @return
	 */
	public synchronized static List<BodyMeasureEntity> getMeasurDataValue(Context context,
																		  long roleId, long startTime, long endTime, String name) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// BETWEEN includes both ends and here compares raw millisecond local_time, not the day
		// index, so callers pass timestamps. Results run newest first.
		String sql1 = "SELECT * FROM BodyMeasure WHERE "
				+ "role_id=" + roleId + " AND "
				+ name + ">" + 0 + " AND "
				+ "local_time BETWEEN " + startTime + " AND "
				+ endTime + " ORDER BY "
				+ "local_time desc";

		// An initial capacity of 1 only sizes the first allocation; the list grows as rows arrive.
		List<BodyMeasureEntity> listBodyMeasuteEntity = new ArrayList<>(1);
		Cursor cursor = db.rawQuery(sql1, null);
		while (cursor.moveToNext()) {
			BodyMeasureEntity mData = parse(cursor);
			listBodyMeasuteEntity.add(mData);
		}
		cursor.close();

		return listBodyMeasuteEntity;
	}

	/**
	 * 根据因子的类型查询围度
	 * type 测量因子的类型  1 2 3 4 5 6
	 * @param context
	 * @param roleId
	 * @param startTime
	 * @param endTime
	 * @param type
	 * @return
	 */
	public synchronized static List<BodyMeasureEntity> getMeasurDataValue(Context context,
																		  long roleId, long startTime, long endTime, int type) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Same as the overload above, but rows are chosen by type code instead of a positive value
		// in a named column.
		String sql1 = "SELECT * FROM BodyMeasure WHERE "
				+ "role_id=" + roleId + " AND "
				+ "type=" + type + " AND "
				+ "local_time BETWEEN " + startTime + " AND "
				+ endTime + " ORDER BY "
				+ "local_time desc";

		List<BodyMeasureEntity> listBodyMeasuteEntity = new ArrayList<>(1);
		Cursor cursor = db.rawQuery(sql1, null);
		while (cursor.moveToNext()) {
			BodyMeasureEntity mData = parse(cursor);
			listBodyMeasuteEntity.add(mData);
		}
		cursor.close();

		return listBodyMeasuteEntity;
	}

	/**
	 * 查询默认的日趋势列表
	 * @param context
	 * @param roleId
	 * @param startTime
	 * @param endTime
	 * @param name
	 * @param orderByStr
	 * @return
	 */

	public synchronized static List<TrendVule> getMeasurDefualtData(Context context,
																	long roleId, long startTime, long endTime, String name,
																	String orderByStr) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Builds the same per-day average query as getMeasurData.
		String sql1 = "select " + "avg(" + name + ")"
				+ ",local_time_index"
				+ " from BodyMeasure where "
				+ "role_id=" + roleId + " and " + name + ">"
				+ 0 + " and local_time_index>="
				+ startTime + " and local_time_index<="
				+ endTime + " group by(local_time_index)"
				+ " order by local_time_index "
				+ orderByStr;

		List<TrendVule> listBodyIndexEntity = new ArrayList<TrendVule>();
		Cursor cursor = db.rawQuery(sql1, null);
		while (cursor.moveToNext()) {
			TrendVule mTrendVule = OperationDB_BodyIndexNew
					.cursorToBodyIndexEntity(cursor, "avg(" + name + ")",
							context);
			listBodyIndexEntity.add(mTrendVule);
		}
		cursor.close();

		return listBodyIndexEntity;
	}

	public synchronized static TrendMaxAndMin getMeasurMinAndMaxValue(Context context,
																	  long roleId, long startTime, long endTime, String name) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The inner query yields one average per day. The outer query takes the largest and
		// smallest of those daily averages, so daily averages of 70.0, 72.5 and 71.0 give 72.5 and
		// 70.0. The double quotes make "avg(name)" an identifier that names the inner result
		// column.
		String sql1 = "select " + "max(" + "\"" + "avg(" + name + ")"
				+ "\")" + " ," + "min(" + "\"" + "avg(" + name + ")"
				+ "\")" + " from " + "(select avg(" + name + ")"
				+ " from BodyMeasure where "
				+ "role_id=" + roleId + " and " + name + "> "
				+ 0 + " and local_time_index>="
				+ startTime + " and local_time_index<="
				+ endTime + " group by(local_time_index"
				+ ")) ";

		TrendMaxAndMin mTrendMaxAndMin = new TrendMaxAndMin();
		Cursor cursor = db.rawQuery(sql1, null);
		// An aggregate with no GROUP BY always returns exactly one row. When no day matches, max
		// and min are NULL and are read back as 0.
		while (cursor.moveToNext()) {

			// The lookup key must be built exactly like the SELECT expression, or getColumnIndex
			// returns -1.
			mTrendMaxAndMin.setMaxValue(cursor.getFloat(cursor
					.getColumnIndex("max(" + "\"" + "avg(" + name + ")"
							+ "\"" + ")")));
			mTrendMaxAndMin.setMinValue(cursor.getFloat(cursor
					.getColumnIndex("min(" + "\"" + "avg(" + name + ")"
							+ "\")" + "")));

		}
		cursor.close();

		return mTrendMaxAndMin;
	}
	public synchronized static TrendMaxAndMin getMeasurMinAndMaxValue(Context context,
																	  long roleId, long startTime, long endTime, int type) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Same as the overload above, restricted to one type code and to measure values above 0.
		String sql1 = "select " + "max(" + "\"" + "avg(measure)"
				+ "\")" + " ," + "min(" + "\"" + "avg(measure)"
				+ "\")" + " from " + "(select avg(measure)"
				+ " from BodyMeasure where "
				+ "role_id=" + roleId + " and measure> "
				+ 0 + " and local_time_index>="
				+ startTime + " and local_time_index<="
				+ endTime + " and type=" + type + " group by(local_time_index"
				+ ")) ";

		TrendMaxAndMin mTrendMaxAndMin = new TrendMaxAndMin();
		Cursor cursor = db.rawQuery(sql1, null);
		while (cursor.moveToNext()) {

			mTrendMaxAndMin.setMaxValue(cursor.getFloat(cursor
					.getColumnIndex("max(" + "\"" + "avg(measure)"
							+ "\"" + ")")));
			mTrendMaxAndMin.setMinValue(cursor.getFloat(cursor
					.getColumnIndex("min(" + "\"" + "avg(measure)"
							+ "\")" + "")));

		}
		cursor.close();

		return mTrendMaxAndMin;
	}

	/**
	 * 查询BodyMeasure表中截止到某一个时间point向前最近的第N个日期
	 * 
	 * @param context
	 * @param roleId
	 * @param timeIndex
	 * @param fildName
	 * @param limit 
	 */
	public synchronized static long selectLocal_time_indexFromBodyMeasure(
			Context context, long roleId, long timeIndex, String fildName, int limit) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns -1 when no day qualifies.
		long result = -1;
		// Lists distinct days at or before timeIndex, newest first, capped at limit. For days D1 >
		// D2 > D3 > D4 and a limit of 3, the last row is D3; if only D1 and D2 exist, the result
		// is D2.
		Cursor cursor = db.rawQuery("select local_time_index"
				+ " from BodyMeasure where "
				+ "role_id=" + roleId + " and " + fildName
				+ ">" + 0 + " and local_time_index<="
				+ timeIndex + " group by (local_time_index"
				+ ") order by local_time_index desc limit "
				+ limit, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// The last row of the capped, descending list is the furthest-back day that is
				// still within the limit.
				cursor.moveToLast();
				result = cursor.getLong(0);
			}
			cursor.close();
		}
		
		return result;
	}

	/**
	 * Reads the named column of the cursor's current row as a long and wraps it as the entity's
	 * date value.
	 */
	public synchronized static DateEntity cursorToBodyMeasureToDateEntity(
			Cursor cursor, String columnName) {
		DateEntity dateEntity = new DateEntity();
		long localTimeIndex = cursor.getLong(cursor
				.getColumnIndex(columnName));
		dateEntity.setDateTime(localTimeIndex);
		return dateEntity;
	}
	/**
	 * 查询截至指定时间之前的bodyMeasure所有天数
	 * @param context
	 * @param roleId
	 * @param timeIndex
	 * @param fildName
	 * @param orderStr
	 * @return
	 */
	public synchronized static List<DateEntity> selectDaysFromBodyMeasure(
			Context context, long roleId, long timeIndex, String fildName,
			String orderStr) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Returns each distinct day at or before timeIndex on which fildName has a positive value.
		// orderStr sets the sort direction.
		String sql1 = "select local_time_index"
				+ " from BodyMeasure where "
				+ "role_id=" + roleId + " and " + fildName
				+ ">" + 0 + " and local_time_index<="
				+ timeIndex + " group by local_time_index"
				+ " order by local_time_index "
				+ orderStr;

		List<DateEntity> listDateEntity = new ArrayList<>();
		Cursor cursor = db.rawQuery(sql1, null);
		while (cursor.moveToNext()) {

			DateEntity mTrendVule = cursorToBodyMeasureToDateEntity(cursor,
					"local_time_index");
			listDateEntity.add(mTrendVule);
		}
		cursor.close();

		return listDateEntity;
	}

	/**
	 * 查询BodyMeasure表中指定字段有值的最早一个日期
	 * 
	 * @param context
	 * @param roleId
	 * @param fildName
	 * @return
	 */
	public synchronized static long selectStartTime(Context context,
													long roleId, String fildName) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("select local_time_index from BodyMeasure  where "
				+ "role_id=" + roleId + " and " + fildName
				+ ">" + 0 + " order by local_time_index"
				+ " asc "
				+ " limit 1", null);
		// Returns the earliest day index with a positive fildName value, or 0 when no row has one.
		long time = 0;
		if (cursor.moveToNext()) {
			time = cursor.getLong(cursor
					.getColumnIndex("local_time_index"));
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return time;
		}
		cursor.close();

		return 0;
	}
	/**
	 * 查询BodyMeasure表中指定字段有值的按指定顺序排在第一的日期
	 * 
	 * @param context
	 * @param roleId
	 * @param fildName
	 * @param order
	 * @return
	 */
	public synchronized static long selectStartTime(Context context,
													long roleId, String fildName, String order) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// order is appended as the sort direction: "asc" gives the earliest qualifying day, "desc"
		// the latest.
		Cursor cursor = db.rawQuery("select local_time_index from BodyMeasure  where "
				+ "role_id=" + roleId + " and " + fildName
				+ ">" + 0 + " order by local_time_index"
				+ " " + order
				+ "  limit 1", null);
		long time = 0;
		if (cursor.moveToNext()) {
			time = cursor.getLong(cursor
					.getColumnIndex("local_time_index"));
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return time;
		}
		cursor.close();

		return 0;
	}	
	
	/**
	 * 获取第一条数据时间
	 */
	public synchronized static long queryFirstBodyMeasureLocalTime(Context context, long roleId) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns the role's earliest local_time, or 0 when it has no records.
		String order = " order by local_time asc";
		Cursor cursor = db.rawQuery("select local_time from BodyMeasure"
						+ " where role_id = " + roleId
						+ order
						+ " LIMIT 1",
				null);

		long firstTime = 0;
		if (cursor.moveToNext()) {
			firstTime = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();
		return firstTime;
	}

	/**
	 * 根据因子类型获取最新一条数据时间
	 */
	public synchronized static long queryFirstBodyMeasureLocalTime(Context context, long roleId, int type) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Despite the method name, this sorts descending, so it returns the newest local_time for
		// the type, or 0 when there is none.
		Cursor cursor = db.rawQuery("select local_time from BodyMeasure"
						+ " where role_id = " + roleId + " and type=" + type
						+ " order by local_time desc"
						+ " LIMIT 1",
				null);

		long firstTime = 0;
		if (cursor.moveToNext()) {
			firstTime = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();
		return firstTime;
	}
	/**
	 * 查询指定时间之前的围度记录，每个测量时间取一条，最多20条
	 * @param context
	 * @param roleId
	 * @param time
	 * @param type
	 * @return
	 */
	public synchronized static ArrayList<Item> queryBodyMeasure(Context context,
																				long roleId, long time, int type) {
		DBHelper dbHelper = DBHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The subquery keeps only the row with the largest id among rows that share a local_time.
		// The outer query then limits the result to this role, to times strictly before time, and
		// to the 20 newest.
		String sql = "select * from BodyMeasure where "
				+ "id in(select max(id) from BodyMeasure"
				+ " group by local_time) and  role_id"
				+ " =" + roleId +" and local_time"
				+ "<" + time +" order by local_time desc limit 20";
		Cursor cursor = db.rawQuery(sql, null);

		ArrayList<Item> parseBodyIndexList = new ArrayList<Item>(cursor.getCount());

		while (cursor.moveToNext()) {
			BodyMeasureEntity localmBody = parse(cursor);
			// Each parsed entity goes into a List of Item, so BodyMeasureEntity must be an Item
			// subtype.
			parseBodyIndexList.add(localmBody);
		}
		cursor.close();
		return parseBodyIndexList;
	}

	/**
	 * 更新表结构
	 * @param context
	 * @param tableName
	 * @param fieldName
	 */
	public synchronized static void addFieldFloat(Context context, String tableName, String fieldName) {
		// Table and field names are built straight into the SQL text. SQLite raises an error if
		// the column already exists, so call this only when the column is missing.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.execSQL("alter table " + tableName +
				" add column " + fieldName + " float");
	}
}
