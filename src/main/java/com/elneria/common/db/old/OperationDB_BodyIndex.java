/*
 * Reads and writes body-measurement rows in the SQLite table BodyIndex and the weight entries that
 * point at them in TimeLineIndex, with every call fetching the writable database from
 * DBHelper.getInstance(context). Most queries build their SQL by joining the arguments into a
 * string, run rawQuery, and turn each row into a BodyIndexEntity through cursorToBodyIndexEntity.
 * Local saves get a non-positive placeholder server_id, and an upload later swaps in the real
 * server_id and server_time. Server downloads bulk-insert both tables inside one transaction, and
 * refreshTimeLineIndex re-points timeline entries whose server_id is still non-positive. Most
 * methods are static synchronized, and the bulk inserts lock the same class object, so those calls
 * run one at a time.
 */
package com.elneria.common.db.old;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.TrendFragmentModel;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only, with no instance state. The one shared field is the lazily compiled
 * timeline statement. Row-level state lives in the flag column: 0 for a local insert, 1 after an
 * upload, 2 for rows downloaded from the server.
 */
public class OperationDB_BodyIndex extends OperationDB {
	private static final String TAG = "OperationDB_BodyIndex";
	
	/**
	 * Thirty-eight columns and thirty-eight placeholders. The bind index in both bulk methods is
	 * the 1-based position in this list, for example 9 is local_time, 17 is abnormal and 38 is the
	 * last impedance column. A new column needs a new placeholder and matching binds in both
	 * methods. "insert or ignore" skips a row that breaks a table constraint, and executeInsert
	 * then returns -1. data_resources is not in the list, so downloaded rows leave it at the
	 * column default.
	 */
	private static final String BULK_INSERT_BODYINDEX = "insert or ignore INTO BodyIndex"
			+ " ( weight,body_fat,visceral_fat_level,muscle_race,body_age,bone_mass,"
			+ "basic_metabolism,bmi,local_time,water_race,fat_under_skin,role_id,flag,server_id,"
			+ "server_time,byhand,abnormal,abnormal_flag,local_time_index,trend_time_period,"
			+ "electric_resistance, mac, anchor_weight, anchor_bata, correction_value_r, "
			+ "body_fat_reference_value,skeletal_muscle,heart_rate,heart_rate_flag,resistance_5K,"
			+ "resistance_250K,phase_angle_5K,phase_angle_50K,phase_angle_250K,phase_angle_flag,"
			+ "firmware_version,five_khz_correction_impedance,two_hundred_fifty_khz_correction_impedance) "
			+ " VALUES "
			+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

	/**
	 * Seven parameters in this order: role_id, local_id (the BodyIndex row id), type, local_time,
	 * date, content (a JSON string) and extend. Type 0 marks a weight entry, which
	 * refreshTimeLineIndex and updateBodyIndexMilestone look for.
	 */
	public static final String BULK_INSERT_TIMELINEINDEX = "insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);";

	/**
	 * Compiled once by getTimeIndexStatment and shared by every later caller. volatile lets the
	 * double-checked lock there publish a fully built reference to other threads. The bulk inserts
	 * compile their own statements and do not touch this field.
	 */
	static volatile SQLiteStatement timeIndexStatment;

	/**
	 * Takes the database from the caller instead of DBHelper. Returns up to count rows for the
	 * role, newest local_time first. A count of 0 gives an empty list, and in SQLite a negative
	 * LIMIT removes the cap.
	 */
	public static synchronized ArrayList<BodyIndexEntity> queryList(long role_id, int count, SQLiteDatabase db) {
		String sql = "select * from BodyIndex where role_id=" + role_id + " order by local_time desc limit " + count;

		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();
		return list;
	}

	/**
	 * 查询所有server_id <= 0 的体重时间轴记录，用对应bodyindex的server_id刷新timeline index
	 * 
	 * @param mContext
	 */
	public static synchronized void refreshTimeLineIndex(Context mContext) throws JSONException {
		// Finds every weight timeline entry (type 0) whose content JSON still carries a
		// non-positive server_id. It then re-links the entry to the BodyIndex row of the same role
		// and local_time that holds a positive server_id. A content string without a server_id
		// key, or one that is not JSON, throws JSONException out of this method.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		if (db.isOpen()) {
			// The preference flag is written before any row is examined, so it is set even when a
			// later JSON parse throws.
			SharedPreferenceUtils.putRefreshTimeLineIndexForFixBugFlag(mContext, true);

			String sql = "select * from TimeLineIndex where type = 0";
			Cursor c = db.rawQuery(sql, null);
			if (c.getCount() > 0) {
				while (c.moveToNext()) {
					long role_id = c.getLong(c.getColumnIndex("role_id"));
					long tid = c.getLong(c.getColumnIndex("id"));
					long time = c.getLong(c.getColumnIndex("local_time"));
					String conten = c.getString(c.getColumnIndex("content"));

					// content is parsed again for each entry. Changes go through this object and
					// are written back whole as the new content.
					JSONObject json = new JSONObject(conten);

					int server_id = json.getInt("server_id");
					if (server_id <= 0) {
						boolean isChanged = false;
						// Ordered by server_id descending, so rows already uploaded come before
						// local placeholders with the same role and timestamp.
						Cursor cs = db.rawQuery("select * from BodyIndex where role_id = " + role_id + " and local_time = " + time
								+ " order by server_id desc", null);
						while (cs.moveToNext()) {
							long bIserverId = cs.getLong(cs.getColumnIndex("server_id"));
							long localId = cs.getLong(cs.getColumnIndex("id"));

							// For each positive match, the timeline row gets that BodyIndex row's
							// id as local_id and the positive id in its content. With several
							// positive rows the last one written wins, which is the smallest
							// positive id because of the descending order.
							if (bIserverId > 0) {
								isChanged = true;
								json.put("server_id", bIserverId);
								ContentValues value = new ContentValues();
								value.put("local_id", localId);
								value.put("content", json.toString());
								db.update("TimeLineIndex", value, "id = ?", new String[] { tid + "" });
							} else {
								// Reached only for non-positive rows, and these come after every
								// positive row. Once a positive twin has been linked, such a row
								// is deleted. Example: rows with server_id 57 and -3 at the same
								// time leave the entry pointing at row 57 and remove row -3. With
								// no positive row, nothing is changed or deleted.
								if (isChanged == true) {
									String deleteSql = "delete from BodyIndex where id = " + localId;
									db.execSQL(deleteSql);
								}

							}
						}
						cs.close();
					}
				}
			}
			c.close();
		}
	}

	/**
	 * Returns 0 if the database is closed, and the id of an existing row if one matches. Otherwise
	 * it returns the new row id, or -1 when SQLiteDatabase.insert fails. The caller's entity is
	 * changed too, because its local time index and trend period are filled in before the insert.
	 */
	public static synchronized long insertBodyIndeDB(Context context, BodyIndexEntity entity) {

		SQLiteDatabase sqLiteDatabase = DBHelper.getInstance(context).getWritableDatabase();
		if (!sqLiteDatabase.isOpen()) {
			return 0;
		}
		// A row counts as already stored when basic_metabolism, electric_resistance, local_time
		// and role_id all match. Weight and the other values are not compared.
		String sql = "select id from BodyIndex where " + " basic_metabolism = " + entity.getBmr() + " and electric_resistance = "
				+ entity.getElectric_resistance() + " and local_time =" + entity.getTime() + " and role_id = " + entity.getRole_id()
				+ " limit 1";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex("id"));
			ElneriaLog.i("dev_tag", "~~~~已经入库过了~insertBodyIndeDB " + id);
			cursor.close();
			return id;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put("weight", entity.getWeight());
		values.put("body_fat", entity.getBody_fat());
		values.put("visceral_fat_level", entity.getInfat());
		values.put("muscle_race", entity.getMuscle_race());
		values.put("skeletal_muscle", entity.getSkeletal_muscle());
		values.put("body_age", entity.getBody_age());
		values.put("bone_mass", entity.getBone_mass());
		values.put("basic_metabolism", entity.getBmr());
		values.put("bmi", entity.getBmi());
		values.put("local_time", entity.getTime());
		values.put("water_race", entity.getWater_race());
		values.put("fat_under_skin", entity.getUnfat());
		values.put("role_id", entity.getRoleId());
		// 0 marks a row saved locally. updateBodyIndexAfterUploadToServer sets 1 and the bulk
		// download writes 2.
		values.put("flag", 0);

		// Only this path writes data_resources. The bulk download leaves it out.
		values.put("data_resources", entity.getData_resources());

		values.put("electric_resistance", entity.getElectric_resistance());

		// A missing or non-positive server id is replaced with a fresh negative placeholder, one
		// below the role's current smallest. Example: existing placeholders -1 and -4 give -5.
		// Because of this, the upload queries that filter on server_id <= 0 find the row. The
		// nested call takes the same class lock again, which Java allows.
		long serverId = entity.getServerId();
		if (serverId <= 0) {
			serverId = OperationDB_BodyIndex.queryLastBodyIndexServerIdDecrease(context, entity.getRoleId());
		}
		Logger.t(TAG).i("---server_id=" + serverId);
		values.put("server_id", serverId);
		values.put("server_time", entity.getServerTime());
		values.put("byhand", (entity.getByHand() ? 1 : 0));
		values.put("abnormal", entity.getAbnormal());
		values.put("abnormal_flag", entity.getAbnormalFlag());

		// local_time_index is the measurement day as an eight-digit yyyyMMdd number built from the
		// millisecond time, and trend_time_period is the day segment from DateCalculateUtils. The
		// period queries below filter on both columns.
		entity.setLocalTimeIndex(Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(entity.getTime(), "yyyyMMdd")));
		entity.setTrendTimePeriod(DateCalculateUtils.getWeightPeriodsByTimeStamp(entity.getTime()));

		values.put("local_time_index", entity.getLocalTimeIndex());
		values.put("trend_time_period", entity.getTrendTimePeriod());


		values.put("mac", entity.getMac());
		values.put("anchor_weight", entity.getAnchor_weight());
		values.put("anchor_bata", entity.getAnchor_bata());
		values.put("correction_value_r", entity.getCorrection_value_r());
		values.put("body_fat_reference_value", entity.getBody_fat_reference_value());

		values.put("heart_rate_flag", entity.getHeart_rate_flag());
		values.put("heart_rate", entity.getHeartRate());
		values.put("resistance_5K", entity.getResistance5K());
		values.put("resistance_250K", entity.getResistance250K());
		values.put("phase_angle_5K", entity.getPhaseAngle5K());
		values.put("phase_angle_50K", entity.getPhaseAngle50K());
		values.put("phase_angle_250K", entity.getPhaseAngle250K());
		values.put("phase_angle_flag",entity.getPhase_angle_flag());

		values.put("firmware_version", entity.getFirmwareVersion());
		values.put("five_khz_correction_impedance", entity.getFive_khz_correction_impedance());
		values.put("two_hundred_fifty_khz_correction_impedance", entity.getTwo_hundred_fifty_khz_correction_impedance());

		long local_id = sqLiteDatabase.insert("BodyIndex", null, values);

		return local_id;
	}

	/**
	 * No abnormal_flag filter is applied. Every row of the role strictly after the timestamp is
	 * returned, oldest first, and the list is empty when none exist.
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectNormalBodyindexAfterTimestamp(Context context, long role_id, long timestamp) {

		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select * from BodyIndex where role_id=" + role_id + " AND local_time > " + timestamp + " order by local_time asc ";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();
		return list;
	}

	/**
	 * 根据local_id删除某条体重
	 * 
	 * @param mContext
	 * @param localId
	 */
	public static synchronized void deleteBodyIndeBy_ID(Context mContext, long localId) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		if (db.isOpen()) {
			// Only the BodyIndex row is removed. TimeLineIndex entries whose local_id points at it
			// are left as they are.
			String deleteSql = "delete from BodyIndex where id=" + localId;
			db.execSQL(deleteSql);
		}
	}

	/**
	 * Marks one row as normal. The abnormal column becomes the JSON text with abnormal_flag 0 and
	 * the abnormal_flag column becomes 0, so the queries filtering on abnormal_flag = 0 include it
	 * from then on.
	 */
	public static synchronized void updateBodyIndexAbnormal_id(Context mContext, long localId) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("abnormal", new JSONObject().put("abnormal_flag", 0).toString());
			values.put("abnormal_flag", 0);// 更改状态为正常
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.update("BodyIndex", values, "id = ?", new String[] { localId + "" });
	}

	/**
	 * Called after a successful upload to stamp the row with the server's id and time. role_id is
	 * not part of the WHERE clause, and exceptions are printed and swallowed, so a failed update
	 * leaves the row with its placeholder id.
	 */
	public static synchronized void updateBodyIndexAfterUploadToServer(Context context, long serverId, long id, long serverTime, long role_id) {
		SQLiteDatabase sqLiteDatabase = DBHelper.getInstance(context).getWritableDatabase();
		if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
			try {
				ContentValues values = new ContentValues();
				values.put("flag", 1);// 刚刚插入server
				values.put("server_id", serverId);
				values.put("server_time", serverTime);
				sqLiteDatabase.update("BodyIndex", values, "id = ?", new String[] { id + "" });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询是否存在该体重数据(根据服务器ID)
	 * 
	 * @param mContext
	 * @param dataServiceID
	 * @return
	 */
	public static synchronized boolean selectBodyIndexIsExist(Context mContext, long dataServiceID) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		// "select 1" yields the value 1 for every matching row, so the result is true exactly when
		// at least one row has this server_id.
		String sql = "select 1 from BodyIndex where server_id=" + dataServiceID;
		Cursor c = db.rawQuery(sql, null);
		int isExist = 0;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				isExist = c.getInt(0);
			}
		}
		c.close();
		return isExist == 1;
	}

	/**
	 * 获得本地bodyindex中最早的local_time
	 * @param mContext
	 * @param roleId
	 * @return
     */
	public static synchronized long queryFirstBodyIndexServerTime(Context mContext,long roleId) {
		// Returns the oldest local_time of the role, in milliseconds, or 0 when the role has no
		// rows.
		long firstServerTime = 0;
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT local_time from BodyIndex WHERE role_id="+roleId+" ORDER BY local_time asc LIMIT 1", null);

		while (cursor.moveToNext()) {
			firstServerTime = cursor.getLong(cursor
					.getColumnIndex("local_time"));
		}
		cursor.close();

		return firstServerTime;
	}

	/**
	 * 获得某个时间戳之后第一条正常的体重记录数据select
	 * 
	 * @param mContext
	 * @param role_id
	 * @param timestamp
	 * @return
	 */
	public static synchronized BodyIndexEntity selectBodyIndexAfterTimestampByAbnormal(Context mContext, long role_id, long timestamp) {
		// The first normal row strictly after the timestamp, oldest first, or null if there is
		// none. The loop runs at most once because of LIMIT 1.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select * from BodyIndex where abnormal_flag=0 AND role_id=" + role_id + " AND local_time > " + timestamp
				+ " order by local_time asc limit 1";
		Cursor c = db.rawQuery(sql, null);
		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * 当前用户的所有server_id为空的
	 * 
	 * @return
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectBodyIndexByNoServerid(Context mContext, long user_id) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		// Joins every role of the user to its BodyIndex rows that have no positive server_id,
		// which are the rows not yet uploaded. The selected remote_user_id and the BodyIndex.*
		// columns feed the extended mapper.
		String sql = "select role.id, role.remote_user_id, BodyIndex.* from role, BodyIndex where role.user_id = " + user_id
				+ " and BodyIndex.role_id = role.id and BodyIndex.server_id <= 0";

		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntityAndRemote_user_id(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();
		return list;
	}

	/**
	 * 获得某个时间戳前第一条正常的体重记录数据select
	 * 
	 * @param mContext
	 * @param role_id
	 * @param timestamp
	 * @return
	 */
	public static synchronized BodyIndexEntity selectBodyindexBeforeTimestamp(Context mContext, long role_id, long timestamp) {
		// The newest normal row strictly before the timestamp, or null.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select * from BodyIndex where role_id=" + role_id + " and abnormal_flag=0 AND local_time < " + timestamp
				+ " order by local_time desc limit 1";

		Cursor c = db.rawQuery(sql, null);
		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * Same lookup as selectBodyindexBeforeTimestamp without the abnormal_flag filter, so an
	 * abnormal row can be returned. A closed database gives null.
	 */
	public static synchronized BodyIndexEntity selectBodyindexBeforeTimestamp2(Context mContext, long role_id, long timestamp) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select * from BodyIndex where role_id=" + role_id  + " AND local_time < " + timestamp
				+ " order by local_time desc limit 1";

		if (!db.isOpen()) {
			return null;
		}
		Cursor c = db.rawQuery(sql, null);
		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * 根据roleid找到最新一条正常(abnormal_flag为0或100)的体重数据
	 * @param mContext
	 * @param role_id
	 * @param timestamp
	 * @return
     */
	public synchronized static BodyIndexEntity selectBodyindexBeforeTimestampNoAbnormal(Context mContext, long role_id, long timestamp) {
		// Returns the newest row of the role whose abnormal_flag is 0 or 100. The parentheses
		// matter because AND binds tighter than OR: without them any role's rows with flag 100
		// would match.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		//or加上括号
		String sql = "select * from BodyIndex where role_id=" + role_id
				+ " AND (abnormal_flag = 0 or abnormal_flag = 100) order by local_time desc limit 1 ";

		Cursor c = db.rawQuery(sql, null);
		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * 获得某个时间戳前第一条有体脂的正常体重记录数据select
	 * 
	 * @param mContext
	 * @param role_id
	 * @param timestamp
	 * @return
	 */
	public static synchronized BodyIndexEntity selectBodyIndexBeforeTimeAndNotAbnormal(Context mContext, long role_id, long timestamp) {
		// Like selectBodyindexBeforeTimestamp, but a row must also have body_fat above 0. SQLite
		// accepts == as equality.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select * from BodyIndex where role_id=" + role_id + " AND local_time < " + timestamp
				+ " AND body_fat > 0 AND abnormal_flag == 0 " +"order by local_time desc limit 1" ;

		Cursor c = db.rawQuery(sql, null);
		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * 根据碎片类型获得某条体重数据entity
	 * 
	 * @param mContext
	 * @param role_id
	 * @param localId
	 * @param pointer_type
	 *            0: 没有正常异常的错误点
	 *            1:正常点
	 *            2:异常点
	 * @return
	 */
	public static synchronized BodyIndexEntity selectBodyindexByLocalId(Context mContext, long role_id, long localId, int pointer_type) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = null;
		// Only pointer_type 0, 1 and 2 build a query, and any other value leaves sql null, so
		// callers must pass one of these. Type 1 requires abnormal_flag 0 and type 2 requires any
		// other flag. Since id is the row key, at most one row comes back.
		switch (pointer_type) {
		case 0:
			sql = "select * from BodyIndex where id=" + localId + " AND role_id = " + role_id;
			break;
		case 1:
			sql = "select * from BodyIndex where id=" + localId + " AND role_id = " + role_id + " AND abnormal_flag = 0";
			break;
		case 2:
			sql = "select * from BodyIndex where id=" + localId + " AND role_id = " + role_id + " AND abnormal_flag != 0";
			break;
		}
		Cursor c = db.rawQuery(sql, null);
		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * 把数据库的值转换为实体类
	 * 
	 * @param c
	 * @return
	 */
	private static synchronized BodyIndexEntity cursorToBodyIndexEntity(Cursor c) {
		// The cursor must hold every column read before electric_resistance, as select * on
		// BodyIndex does, because those reads are unchecked. The later columns are read only when
		// the cursor has them, and the entity keeps its defaults otherwise.
		BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
		bodyIndexEntity.setLocalId(c.getLong(c.getColumnIndex("id")));
		bodyIndexEntity.setWeight(c.getFloat(c.getColumnIndex("weight")));
		bodyIndexEntity.setBody_fat(c.getFloat(c.getColumnIndex("body_fat")));
		bodyIndexEntity.setInfat(c.getInt(c.getColumnIndex("visceral_fat_level")));
		bodyIndexEntity.setMuscle_race(c.getFloat(c.getColumnIndex("muscle_race")));
		bodyIndexEntity.setBody_age(c.getFloat(c.getColumnIndex("body_age")));
		bodyIndexEntity.setBone_mass(c.getFloat(c.getColumnIndex("bone_mass")));
		bodyIndexEntity.setBmr(c.getInt(c.getColumnIndex("basic_metabolism")));
		bodyIndexEntity.setBmi(c.getFloat(c.getColumnIndex("bmi")));// bmi

		bodyIndexEntity.setTime(c.getLong(c.getColumnIndex("local_time")));
		// The day index is recomputed from local_time rather than read from local_time_index, so
		// it follows the current local time zone.
		bodyIndexEntity.setLocalTimeIndex(Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "yyyyMMdd")));

		bodyIndexEntity.setFlag(c.getInt(c.getColumnIndex("flag")));// 代表此条数据是否需要同步
		bodyIndexEntity.setWater_race(c.getFloat(c.getColumnIndex("water_race")));
		bodyIndexEntity.setRoleId(c.getLong(c.getColumnIndex("role_id")));
		bodyIndexEntity.setUnfat(c.getFloat(c.getColumnIndex("fat_under_skin")));

		bodyIndexEntity.setServerId(c.getLong(c.getColumnIndex("server_id")));
		bodyIndexEntity.setByHand(c.getInt(c.getColumnIndex("byhand")));
		// The raw abnormal text and the numeric abnormal_flag are handed over together in one
		// call.
		bodyIndexEntity.setAbnormalAndAbnormalFlag(c.getString(c.getColumnIndex("abnormal")),
				c.getInt(c.getColumnIndex("abnormal_flag")));

		bodyIndexEntity.setTrendTimePeriod(c.getInt(c.getColumnIndex("trend_time_period")));
		bodyIndexEntity.setElectric_resistance(c.getInt(c.getColumnIndex("electric_resistance")));
		// getColumnIndex returns -1 for a column the cursor lacks. Each guarded read is skipped in
		// that case instead of failing.
		if(c.getColumnIndex("mac")!=-1)
			bodyIndexEntity.setMac(c.getString(c.getColumnIndex("mac")));
		if(c.getColumnIndex("anchor_weight")!=-1)
			bodyIndexEntity.setAnchor_weight(c.getInt(c.getColumnIndex("anchor_weight")));
		if(c.getColumnIndex("anchor_bata")!=-1)
			bodyIndexEntity.setAnchor_bata(c.getInt(c.getColumnIndex("anchor_bata")));
		if(c.getColumnIndex("correction_value_r")!=-1)
			bodyIndexEntity.setCorrection_value_r(c.getInt(c.getColumnIndex("correction_value_r")));
		if(c.getColumnIndex("body_fat_reference_value")!=-1)
			bodyIndexEntity.setBody_fat_reference_value(c.getFloat(c.getColumnIndex("body_fat_reference_value")));
		if(c.getColumnIndex("skeletal_muscle")!=-1)
			bodyIndexEntity.setSkeletal_muscle(c.getFloat(c.getColumnIndex("skeletal_muscle")));
		if(c.getColumnIndex("skeletal_muscle")!=-1)
			bodyIndexEntity.setMac(c.getString(c.getColumnIndex("mac")));
		if(c.getColumnIndex("heart_rate")!=-1)
			bodyIndexEntity.setHeartRate(c.getInt(c.getColumnIndex("heart_rate")));
		if(c.getColumnIndex("heart_rate_flag")!=-1)
			bodyIndexEntity.setHeart_rate_flag(c.getInt(c.getColumnIndex("heart_rate_flag")));
		if(c.getColumnIndex("resistance_5K")!=-1)
			bodyIndexEntity.setResistance5K(c.getInt(c.getColumnIndex("resistance_5K")));
		if(c.getColumnIndex("resistance_250K")!=-1)
			bodyIndexEntity.setResistance250K(c.getInt(c.getColumnIndex("resistance_250K")));
		if(c.getColumnIndex("phase_angle_5K")!=-1)
			bodyIndexEntity.setPhaseAngle5K(c.getFloat(c.getColumnIndex("phase_angle_5K")));
		if(c.getColumnIndex("phase_angle_50K")!=-1)
			bodyIndexEntity.setPhaseAngle50K(c.getFloat(c.getColumnIndex("phase_angle_50K")));
		if(c.getColumnIndex("phase_angle_250K")!=-1)
			bodyIndexEntity.setPhaseAngle250K(c.getFloat(c.getColumnIndex("phase_angle_250K")));
		if(c.getColumnIndex("phase_angle_flag")!=-1)
			bodyIndexEntity.setPhase_angle_flag(c.getInt(c.getColumnIndex("phase_angle_flag")));
		if(c.getColumnIndex("firmware_version")!=-1)
			bodyIndexEntity.setFirmwareVersion(c.getString(c.getColumnIndex("firmware_version")));

		if(c.getColumnIndex("five_khz_correction_impedance")!=-1)
			bodyIndexEntity.setFive_khz_correction_impedance(c.getInt(c.getColumnIndex("five_khz_correction_impedance")));
		if(c.getColumnIndex("two_hundred_fifty_khz_correction_impedance")!=-1)
			bodyIndexEntity.setTwo_hundred_fifty_khz_correction_impedance(c.getInt(c.getColumnIndex("two_hundred_fifty_khz_correction_impedance")));
		return bodyIndexEntity;
	}

	/**
	 * Used only for the role join in selectBodyIndexByNoServerid, the one query here that selects
	 * remote_user_id. data_resources comes from BodyIndex.* and is read only in this mapper.
	 */
	private static BodyIndexEntity cursorToBodyIndexEntityAndRemote_user_id(Cursor c) {
		BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
		bodyIndexEntity.setRemote_user_id(c.getLong(c.getColumnIndex("remote_user_id")));
		bodyIndexEntity.setData_resources(c.getInt(c.getColumnIndex("data_resources")));
		return bodyIndexEntity;
	}

	/**
	 * 根据时间段,roleId查询平均值,只用于显示波动明细
	 * 
	 * @return
	 */
	public static synchronized BodyIndexEntity queryContrastAvgBodyIndexByRoleIDOnlyForWave(Context mContext, long startTime, long endTime,
			long roleId) {
		BodyIndexEntity entity = null;
		// Reads the cut-off timestamp straight from the current user with no null check, so a
		// current user must exist before this is called.
		long cutOffTimestamp = BaseApplication.getInstance().getCurrentUser().getNoLatinTohasLatinTimeStamp();
		// 结束时间不晚于切割时间，返回null
		if (endTime <= cutOffTimestamp)
			return null;
		// Data before the cut-off is ignored. An end at or before it gives null, and an earlier
		// start is raised to it. Example: cut-off 1000 and range 500..2000 queries 1000..2000.
		if (startTime < cutOffTimestamp)
			startTime = cutOffTimestamp;
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		// BETWEEN includes both ends. Only normal rows not entered by hand take part in the
		// average.
		String sql = "SELECT * FROM BodyIndex WHERE role_id=" + roleId + " AND local_time BETWEEN " + startTime + " AND " + endTime
				+ "  AND byhand=0 AND abnormal_flag=0 ORDER BY local_time ASC";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();

		if (list.size() > 0)
			entity = BodyIndexEntity.getAvgValueByArrayList(list);
		c.close();
		return entity;
	}

	/**
	 * 根据local_time_index,时段,roleId查询平均值，对比用的
	 * 
	 * @return
	 */
	public static synchronized BodyIndexEntity queryContrastAvgBodyIndexForSamePeriod(Context mContext, int startTime, int endTime, long roleID,
			boolean hasDingXiang) {
		// Despite their names, startTime is matched against local_time_index (the yyyyMMdd day
		// number) and endTime against trend_time_period. So this averages the normal rows of one
		// day segment, and returns null when there are none.
		BodyIndexEntity entity = null;
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = null;
		// With hasDingXiang set, rows must also lie after the current user's cut-off and not be
		// entered by hand. The other branch uses every normal row of that day and segment.
		if (hasDingXiang) {
			sql = "SELECT * FROM BodyIndex WHERE role_id=" + roleID + " AND local_time > "
					+ BaseApplication.getInstance().getCurrentUser().getNoLatinTohasLatinTimeStamp() + " AND local_time_index=" + startTime
					+ "  AND byhand=0 AND abnormal_flag=0 AND trend_time_period=" + endTime + " ORDER BY local_time ASC";
		} else {
			sql = "SELECT * FROM BodyIndex WHERE role_id=" + roleID + " AND local_time_index=" + startTime +
					"  AND abnormal_flag=0 AND trend_time_period=" + endTime + " ORDER BY local_time ASC";
		}
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();
		if (list.size() > 0) {
			entity = BodyIndexEntity.getAvgValueByArrayList(list);
			// The averaged entity gets the queried segment stored as its trend_time_period.
			entity.setTrendTimePeriod(endTime);
		}
		c.close();
		return entity;
	}

	/**
	 * 根据时间段和roleId查询
	 * 
	 * @param mContext
	 * @param roleId
	 * @return
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(Context mContext,
			int historyHolding, long endTime, long startTime, long roleId) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE " + "role_id=" + roleId + " AND abnormal_flag=0"
				+ " AND body_fat > 0 AND local_time BETWEEN " + endTime + " AND " + startTime + " ORDER BY local_time desc";
		// 这几种类型同时包含abnormal_flag为100的数据
		sql = "SELECT * FROM BodyIndex WHERE " + "role_id=" + roleId + " AND (abnormal_flag=0 " +
				(historyHolding == 1 || historyHolding == 20 || historyHolding == 19 ? "or abnormal_flag = 100)" : ")") +
				"  AND local_time BETWEEN " + endTime + " AND " +
				startTime + " ORDER BY local_time desc";
		// The query that runs is the second assignment. It matches abnormal_flag 0, and also 100
		// when historyHolding is 1, 19 or 20, with no body_fat filter. Example: 20 gives
		// "(abnormal_flag=0 or abnormal_flag = 100)" and 5 gives "(abnormal_flag=0 )". endTime is
		// the lower bound and startTime the upper one, both inclusive, with the newest row first.
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();

		return list;
	}

	/**
	 * 查询时间段内有体脂的正常数据，降序
	 * 
	 * @param mContext
	 * @param endTime
	 * @param startTime
	 * @param roleId
	 * @return
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(Context mContext, long endTime,
			long startTime, long roleId) {
		// Normal rows with body fat in the inclusive range from endTime (the earlier bound) to
		// startTime, newest first. The day lookups below pass the day start as endTime and the day
		// end as startTime.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE " + "role_id=" + roleId + " AND abnormal_flag=0"
				+ " AND body_fat > 0 AND local_time BETWEEN " + endTime + " AND " + startTime + " ORDER BY local_time desc";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();

		return list;
	}

	/**
	 * 查询server_id <= 0 的数据，先取当前role的，再取其他role的
	 *
	 * @param context
	 * @param roleId
	 * @return ArrayList<BodyIndexEntity>
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectBodyIndexByServerID(Context context, long roleId) {
		// Collects every row with a non-positive server_id, meaning not yet uploaded. The given
		// role's rows come first, then all other roles' rows, each group newest first.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE " + "role_id" + " =" + roleId + " AND server_id<=0 " + " ORDER BY "
				+ "local_time" + " desc";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();
		String sql2 = "SELECT * FROM BodyIndex WHERE " + "role_id" + " !=" + roleId + " AND server_id<=0 " + " ORDER BY "
				+ "local_time" + " desc";
		Cursor c2 = db.rawQuery(sql2, null);
		if (c2.getCount() > 0) {
			while (c2.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c2);
				list.add(bodyIndexEntity);
			}
		}
		c2.close();

		return list;

	}

	/**
	 * 查找数据，根据endtime和starttime查询，升序
	 * 
	 * @param mContext
	 * @param endTime
	 * @param startTime
	 * @param roleId
	 * @return
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleIDBy38(Context mContext, long endTime,
			long startTime, long roleId) {
		// Same filter and bounds as the four-argument
		// selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID, but oldest first.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE " + "role_id=" + roleId + " AND abnormal_flag=0"
				+ " AND body_fat > 0 AND local_time BETWEEN " + endTime + " AND " + startTime + " ORDER BY local_time asc";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();

		return list;
	}

	/**
	 * 获得某个特定时间范围内非手动添加的正常体重记录
	 * 
	 * @param mContext
	 * @param endTime
	 * @param startTime
	 * @param roleId
	 * @return ArrayList<BodyIndexEntity>
	 */

	public static synchronized ArrayList<BodyIndexEntity> queryBodyIndexBetweenTimeByRoleID(Context mContext, long endTime, long startTime,
			long roleId) {
		// Normal rows not entered by hand, in the inclusive range from endTime up to startTime,
		// oldest first.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE role_id=" + roleId + " AND byhand=0 AND abnormal_flag=0"
				+ " AND local_time BETWEEN " + endTime + " AND " + startTime + " ORDER BY local_time ASC";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();
		return list;
	}

	/**
	 * 查询某段时间的正常数据，升序 abnormal_flag = 0
	 * 
	 * @param mContext
	 * @param endTime
	 * @param startTime
	 * @param roleId
	 * @return
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(Context mContext,
			long endTime, long startTime, long roleId) {
		// Every normal row in the inclusive range from endTime up to startTime, oldest first, with
		// no body_fat or byhand filter.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE role_id=" + roleId + " AND abnormal_flag=0"
				+ " AND local_time BETWEEN " + endTime + " AND " + startTime + " ORDER BY local_time ASC";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				BodyIndexEntity bodyIndexEntity = cursorToBodyIndexEntity(c);
				list.add(bodyIndexEntity);
			}
		}
		c.close();
		return list;
	}

	/**
	 * 获得某条数据之前的一天的体重记录
	 * 
	 * @param mContext
	 * @param timestamp
	 * @return
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectDayValuesBeforeTimestampAndRid(Context mContext, long timestamp, long role_id) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		// Finds the time of the newest row of any flag before the timestamp. The full day around
		// that time is then queried.
		String sql = "SELECT local_time FROM BodyIndex WHERE role_id=" + role_id + " AND local_time < " + timestamp
				+ " ORDER BY local_time DESC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				time = c.getLong(c.getColumnIndex("local_time"));
			}
		}
		// 0 stands for "no earlier row", so the method returns null, and a row stored with
		// local_time 0 is treated the same way.
		if (time == 0) {
			c.close();
			return null;
		}
		// Element 0 is passed as the lower bound and element 1 as the upper bound. The list keeps
		// only normal rows with body fat, so it can be empty even though a row was found here.
		long[] startAndEndtime = DateCalculateUtils.getDayStartTimeAndEndTimeByTimestamp(time);
		ArrayList<BodyIndexEntity> list = selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(mContext, startAndEndtime[0], startAndEndtime[1],
				role_id);
		c.close();
		return list;
	}

	/**
	 * 获得某条数据之后的一天的体重记录
	 * @param mContext
	 * @param timestamp
	 */
	public static synchronized ArrayList<BodyIndexEntity> selectDayValuesAfterTimestampAndRid(Context mContext, long timestamp, long role_id) {
		// Mirror of selectDayValuesBeforeTimestampAndRid. It takes the oldest row strictly after
		// the timestamp and returns the normal rows with body fat from that row's day, or null if
		// no later row exists.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "SELECT local_time FROM BodyIndex WHERE role_id=" + role_id + " AND local_time > " + timestamp
				+ " ORDER BY local_time ASC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				time = c.getLong(c.getColumnIndex("local_time"));
			}
		}
		if (time == 0) {
			c.close();
			return null;
		}
		long[] startAndEndtime = DateCalculateUtils.getDayStartTimeAndEndTimeByTimestamp(time);
		ArrayList<BodyIndexEntity> list = selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(mContext, startAndEndtime[0], startAndEndtime[1],
				role_id);
		c.close();
		return list;
	}

	/**
	 * 某个用户下，某个role_id下有多少条数据
	 * 
	 * @param mContext
	 * @param role_id
	 * @return
	 */
	public static synchronized int getBodyIndexCount(Context mContext, long role_id) {
		// count(*) always yields one row, so the result is 0 for a role with no data.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select count(*) from BodyIndex where role_id= " + role_id;
		Cursor c = db.rawQuery(sql, null);
		int count = 0;
		if (c.getCount() > 0) {
			c.moveToNext();
			count = c.getInt(0);
		}
		c.close();
		return count;
	}


	public static synchronized int getBodyIndexHasNotSkeletalCount(Context mContext, long role_id) {
		// Counts the role's normal rows whose skeletal_muscle is exactly 0.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select count(*) from BodyIndex where role_id"
				+ "= " + role_id + " and abnormal_flag=0 and " +
				"skeletal_muscle=0 ";
		Cursor c = db.rawQuery(sql, null);
		int count = 0;
		if (c.getCount() > 0) {
			c.moveToNext();
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
	/**
	 * 根据local_id获取server_id
	 * 
	 * @param mContext
	 * @param local_id
	 * @return
	 */
	public static synchronized int getBodyIndexServerID(Context mContext, long local_id) {
		// Returns the row's server_id read as an int, or 0 when no row has this id. A non-positive
		// value means the row has not been uploaded.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select server_id from BodyIndex where id= " + local_id;
		Cursor c = db.rawQuery(sql, null);
		int count = 0;
		if (c.getCount() > 0) {
			c.moveToNext();
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	public static synchronized int getBodyIndexLocalIdBySeverId(Context mContext, long server_id) {
		// Returns the local row id for a server id, taking the first row if several share it, or 0
		// when none match or the database is closed.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select id from BodyIndex where server_id= " + server_id;
		Cursor c = db.rawQuery(sql, null);
		int result = 0;
		if (db.isOpen() && c.getCount() > 0) {
			c.moveToNext();
			result = c.getInt(0);
		}
		c.close();
		return result;
	}

	/**
	 * 根据local_id获取体重数据
	 * 
	 * @param mContext
	 * @param local_id
	 * @return
	 */
	public static synchronized BodyIndexEntity getBodyIndexByID(Context mContext, long local_id) {
		// The row with this local id, or null when none exists.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "select * from BodyIndex where id= " + local_id;
		Cursor c = db.rawQuery(sql, null);

		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * 获得某个时间戳前第一条正常的体重记录数据select(有拉丁时间戳时只取该时间戳之后的非手动数据)
	 * 
	 * @param mContext
	 * @param timestamp
	 * @return
	 */
	public static synchronized BodyIndexEntity selectNormalBodyindexBeforeTimestamp(Context mContext, long role_Id, long timestamp) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql;
		long noLatinTimeStamp = 0;
		// A missing current user or a cut-off of 0 selects the plain query. A positive cut-off
		// also limits the search to rows not entered by hand at or after it. Example: cut-off 1000
		// and timestamp 5000 searches 1000 <= local_time < 5000. SQLite column names ignore case,
		// so byHand matches byhand.
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			noLatinTimeStamp = BaseApplication.getInstance().getCurrentUser().getNoLatinTohasLatinTimeStamp();
		} else {
			noLatinTimeStamp = 0;
		}
		if (noLatinTimeStamp > 0) {
			sql = "select * from BodyIndex where role_id=" + role_Id + " AND byHand"
					+ "=0 AND abnormal_flag = 0 AND local_time < " + timestamp
					+ " AND local_time >= " + noLatinTimeStamp + " order by local_time desc limit 1";
		} else {
			sql = "select * from BodyIndex where role_id=" + role_Id + " AND abnormal_flag"
					+ " = 0 AND local_time < " + timestamp + " order by local_time"
					+ " desc limit 1";
		}
		Cursor c = db.rawQuery(sql, null);

		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * 获得某个时间戳前同分段第一条正常的体重记录数据select(有拉丁时间戳时只取该时间戳之后的非手动数据)
	 * @param mContext
	 * @param timestamp
	 * @return
     */
	public static synchronized BodyIndexEntity selectNormalBodyIndexSamePeriodBeforeTimestamp(Context mContext, long role_Id,
			long timestamp, int period) {
		// Same cut-off handling as selectNormalBodyindexBeforeTimestamp, and the row must also lie
		// in the given trend_time_period segment.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql;
		long noLatinTimeStamp = 0;
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			noLatinTimeStamp = BaseApplication.getInstance().getCurrentUser().getNoLatinTohasLatinTimeStamp();
		} else {
			noLatinTimeStamp = 0;
		}
		if (noLatinTimeStamp > 0) {
			sql = "select * from BodyIndex where role_id=" + role_Id + " AND byHand"
					+ "=0 AND abnormal_flag = 0 AND local_time < " + timestamp
					+ " AND local_time >= " + noLatinTimeStamp + " AND " +
					"trend_time_period = " + period
					+ " order by local_time desc limit 1";
		} else {
			sql = "select * from BodyIndex where role_id=" + role_Id + " AND abnormal_flag"
					+ " = 0 AND local_time < " + timestamp
					+ " AND trend_time_period = " + period
					+ " order by local_time desc limit 1";
		}
		Cursor c = db.rawQuery(sql, null);

		BodyIndexEntity bodyIndexEntity = null;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				bodyIndexEntity = cursorToBodyIndexEntity(c);
			}
		}
		c.close();
		return bodyIndexEntity;
	}

	/**
	 * 某个role最新一条体重数据的时间
	 * 
	 * @return long
	 */
	public static synchronized long queryLastBodyIndexTime(Context mContext, long roleId) {
		// Newest local_time of the role in milliseconds, or 0 when it has no rows.
		long lastTime = 0;

		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT local_time from BodyIndex WHERE role_id=" + roleId + " ORDER BY local_time desc LIMIT 1", null);

		while (cursor.moveToNext()) {
			lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();

		return lastTime;
	}

	public static synchronized long queryFistBodyIndexTime(Context mContext, long roleId) {
		// Oldest local_time of the role, or 0 when it has no rows, the same query as
		// queryFirstBodyIndexServerTime.
		long lastTime = 0;
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT local_time from BodyIndex WHERE role_id=" + roleId + " ORDER BY local_time asc LIMIT 1", null);

		while (cursor.moveToNext()) {
			lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();

		return lastTime;
	}

	/**
	 * 根据serverid查询
	 * 
	 * @param serverId
	 * @return
	 */
	public static synchronized boolean queryBodyIndexByServerID(Context mContext, long serverId) {
		// true when at least one row carries this server_id.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT local_time from BodyIndex WHERE server_id=" + serverId + " LIMIT 1", null);

		boolean flag = (cursor != null && cursor.moveToFirst());
		if (cursor != null)
			cursor.close();
		return flag;
	}

	/**
	 * 根据时间戳查询是否有记录
	 * 
	 * @param mContext
	 * @param roleId
	 * @param timestamp
	 * @return
	 */
	public static synchronized int queryBodyIndexCountByRoleIdAndTime(Context mContext, long roleId, long timestamp) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		int count = 0;
		if (!db.isOpen()) {
			return 0;
		}
		// Counts rows whose local_time equals the timestamp to the millisecond. The count(*)
		// aggregate always returns one row.
		Cursor cursor = db.rawQuery("SELECT count(*) as count FROM BodyIndex where role_id=" + roleId + " AND local_time = " + timestamp, null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();

		return count;
	}

	/**
	 * 取得本地数据的最小server_id，配合自增-1，用于手工保存体重的server_id
	 * 
	 * @param context
	 * @param role_id
	 * @return long
	 */
	public static synchronized long queryLastBodyIndexServerIdDecrease(Context context, long role_id) {
		// Placeholder ids count down from -1 within each role. The smallest stored non-positive id
		// minus one is returned, and -1 when the role has none. Example: -1 and -4 stored gives
		// -5. Two roles can therefore hold the same negative id.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "SELECT server_id from BodyIndex WHERE role_id=" + role_id
				+ " AND server_id<=0" + " ORDER BY server_id asc LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long min_server_id = 0;
		while (cursor.moveToNext()) {
			min_server_id = cursor.getLong(cursor.getColumnIndex("server_id"));
		}
		cursor.close();
		// Subtracting 1 from the minimum gives a value below every existing placeholder of the
		// role.
		return min_server_id - 1;
	}

	/**
	 * 获得某个用户下，本地数据库的最久远的正常的数据
	 * 
	 * @param mContext
	 * @param role_id
	 * @return
	 */
	public static synchronized long queryFirstBodyIndexServerTimeNormal(Context mContext, long role_id) {
		// Oldest local_time among the role's normal rows, or 0 when it has none.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "SELECT local_time from BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag =0 ORDER BY local_time asc LIMIT 1";
		long time = 0;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			time = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();
		return time;
	}

	/**
	 * 获得某个用户下正常数据的最大值
	 * 
	 * @param mContext
	 * @param role_id
	 * @param flag
	 *            1：weight 2: fat 3: muscle
	 * @return
	 */
	public static synchronized float queryMaxValueByFlagAndAbnormal(Context mContext, long role_id, int flag) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "";
		// flag picks the column: 1 weight, 2 body_fat, 3 muscle_race. Any other value leaves the
		// SQL empty, so callers must pass 1 to 3. max() over no rows still returns one row holding
		// NULL.
		switch (flag) {
		case 1:
			sql = "select max(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = " + role_id;
			break;
		case 2:
			sql = "select max(body_fat) as value from BodyIndex where abnormal_flag =0 AND role_id = " + role_id;
			break;
		case 3:
			sql = "select max(muscle_race) as value from BodyIndex where abnormal_flag =0 AND role_id = " + role_id;
			break;
		}
		Cursor cursor = db.rawQuery(sql, null);
		float value = 0;
		while (cursor.moveToNext()) {
			value = cursor.getFloat(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}

	/**
	 * 获得某个用户下某一时间端的最大值
	 * 
	 * @param mContext
	 * @param role_id
	 * @param flag
	 *            1：weight 2: fat 3: muscle
	 * @return
	 */
	public static synchronized float queryMaxValueByFlagAndAbnormal(Context mContext, long role_id, int flag, long time) {
		// Same column choice as the three-argument queryMaxValueByFlagAndAbnormal, limited to rows
		// strictly after time.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "";
		switch (flag) {
		case 1:
			sql = "select max(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = " + role_id + " AND local_time >" + time;
			break;
		case 2:
			sql = "select max(body_fat) as value from BodyIndex where abnormal_flag =0 AND role_id = " + role_id + " AND local_time >" + time;
			break;
		case 3:
			sql = "select max(muscle_race) as value from BodyIndex where abnormal_flag =0 AND role_id = " + role_id + " AND local_time >" + time;
			break;
		}
		Cursor cursor = db.rawQuery(sql, null);
		float value = 0;
		while (cursor.moveToNext()) {
			value = cursor.getFloat(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}

	/**
	 * 获得用户下某条数据的某一列最小值
	 * 
	 * @param mContext
	 * @param role_id
	 * @param flag
	 *            1：weight 2: fat 3: muscle
	 * @return
	 */
	public static synchronized float queryMinValueByAndAbnormal(Context mContext, long role_id, int flag) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "";
		switch (flag) {
		case 1:
			sql = "select min(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = " + role_id;
			break;
		case 2:
			// Body fat and muscle rate must be above 0 here, so rows missing these values are not
			// counted as the minimum. Weight has no such filter.
			sql = "select min(body_fat) as value from BodyIndex where  abnormal_flag =0 AND role_id = " + role_id + " and body_fat > 0";
			break;
		case 3:
			sql = "select min(muscle_race) as value from BodyIndex where  abnormal_flag =0 AND role_id = " + role_id + " and muscle_race > 0";
			break;
		}
		Cursor cursor = db.rawQuery(sql, null);
		float value = 0;
		while (cursor.moveToNext()) {
			value = cursor.getFloat(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}

	/**
	 * 获得某个用户下某一时间端的最小值
	 * 
	 * @param mContext
	 * @param role_id
	 * @param flag
	 *            1：weight 2: fat 3: muscle
	 * @return
	 */
	public static synchronized float queryMinValueByAndAbnormal(Context mContext, long role_id, int flag, long time) {
		// Same column choice and zero filters as the three-argument queryMinValueByAndAbnormal,
		// limited to rows strictly after time.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "";
		switch (flag) {
		case 1:
			sql = "select min(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = " + role_id + " AND local_time >" + time;
			break;
		case 2:
			sql = "select min(body_fat) as value from BodyIndex where  abnormal_flag =0 AND role_id = " + role_id + " and body_fat > 0  AND local_time >" + time;
			break;
		case 3:
			sql = "select min(muscle_race) as value from BodyIndex where  abnormal_flag =0 AND role_id = " + role_id + " and muscle_race > 0  AND local_time >" + time;
			break;
		}
		Cursor cursor = db.rawQuery(sql, null);
		float value = 0;
		while (cursor.moveToNext()) {
			value = cursor.getFloat(cursor.getColumnIndex("value"));
		}
		cursor.close();
		return value;
	}

	/**
	 * 查询数据库中某一用户的总记录数
	 *
	 * @param roleId 查询的用户ID
	 * @param isContainNanyindaiData 是否只统计abnormal_flag为0或100的数据
	 * @return
	 */
	public static synchronized int queryBodyIndexCountByRoleAndAbnormalFlag(Context mContext, long roleId, boolean isContainNanyindaiData) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "";
		// true counts only rows whose abnormal_flag is 0 or 100. false counts every row of the
		// role.
		if (isContainNanyindaiData) {
			sql = "select count(id) as count from BodyIndex where role_id = " + roleId
					+ " " + " and (abnormal_flag = 0 or abnormal_flag = 100)";
		} else {
			sql = "select count(id) as count from BodyIndex where role_id = " + roleId;
		}
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();

		return count;
	}
	public static synchronized int queryBodyIndexWeightCount(Context mContext, long roleId, long starTime,long endTime) {
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "";

			// Counts rows whose abnormal_flag is exactly 100 in the inclusive time range. SQLite
			// splits the tokens ")" and "AND" even without a space between them.
			sql = "select count(id) as count from BodyIndex where role_id = " + roleId
					+ " " + " and ( abnormal_flag"
					+ " = 100)" + "AND local_time >= " + starTime + " AND local_time <=" + endTime;

		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();

		return count;
	}
	public static synchronized int queryBodyIndexWeightFatCount(Context mContext, long roleId, long starTime,long endTime) {
		// Counts rows whose abnormal_flag is 0 in the inclusive time range.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "";

		sql = "select count(id) as count from BodyIndex where role_id = " + roleId
				+ " " + " and ( abnormal_flag"
				+ " = 0) "  + "AND local_time >= " + starTime + " AND local_time <=" + endTime;

		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();

		return count;
	}

	public static SQLiteStatement getTimeIndexStatment(Context context) {
		// The first check skips the lock once the statement exists. The second check, inside the
		// lock, stops two threads that both saw null from compiling it twice.
		if (timeIndexStatment == null) {
			synchronized (OperationDB_BodyIndex.class) {
				if (timeIndexStatment == null) {
					// Bound to the database open at the first call. Bindings from an earlier use
					// stay on the shared statement until they are bound again or cleared.
					timeIndexStatment = DBHelper.getInstance(context).getWritableDatabase().compileStatement(BULK_INSERT_TIMELINEINDEX);
				}
			}
		}
		return timeIndexStatment;
	}

	public static long bulkinsertBodyIndexAfterDownloadFromServerNew(Context mContext, JSONArray jsonArray, boolean isFirst) {
		// Holds the class lock for the whole batch, so no other synchronized method in this class
		// runs during a download. Returns the server_id of the last object read, or 0 for an empty
		// array.
		synchronized (OperationDB_BodyIndex.class) {
			long lastServerId = 0;
			SQLiteDatabase newBodyIndexDB = DBHelper.getInstance(mContext).getWritableDatabase();
			// Both statements are compiled before the isOpen check and are closed in the finally
			// block only when the database is open.
			SQLiteStatement bodyIndexStatment = newBodyIndexDB.compileStatement(BULK_INSERT_BODYINDEX);
			SQLiteStatement timelineStatment = newBodyIndexDB.compileStatement(BULK_INSERT_TIMELINEINDEX);
			// One transaction covers the batch. A JSONException from any object stops the loop,
			// and endTransaction then rolls back every row of the batch. lastServerId still
			// returns the last id read before the failure.
			if (newBodyIndexDB.isOpen()) {
				newBodyIndexDB.beginTransaction();
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject compareObj = jsonArray.getJSONObject(i);
						// Whole-number fields such as the visceral fat level are bound as doubles
						// too, and the column stores them as given.
						bodyIndexStatment.bindDouble(1, compareObj.getDouble("weight"));
						bodyIndexStatment.bindDouble(2, compareObj.getDouble("body_fat"));
						bodyIndexStatment.bindDouble(3, compareObj.getInt("visceral_fat_level"));
						bodyIndexStatment.bindDouble(4, compareObj.getDouble("muscle_race"));
						bodyIndexStatment.bindDouble(5, compareObj.getInt("body_age"));
						bodyIndexStatment.bindDouble(6, compareObj.getDouble("bone_mass"));
						bodyIndexStatment.bindDouble(7, compareObj.getInt("basic_metabolism"));
						bodyIndexStatment.bindDouble(8, compareObj.getDouble("bmi"));

						// The server sends seconds and BodyIndex keeps milliseconds. Example: 1500
						// becomes 1500000.
						long local_time = compareObj.getLong("local_time") * 1000L;
						bodyIndexStatment.bindLong(9, local_time);
						bodyIndexStatment.bindDouble(10, compareObj.getDouble("water_race"));
						// The server key subcutaneous_fat fills the fat_under_skin column.
						bodyIndexStatment.bindDouble(11, compareObj.getDouble("subcutaneous_fat"));
						long role_id = compareObj.getLong("role_id");
						bodyIndexStatment.bindLong(12, role_id);
						// Flag 2 marks rows that came from the server.
						bodyIndexStatment.bindLong(13, 2);
						lastServerId = compareObj.getLong("server_id");

						bodyIndexStatment.bindLong(14, lastServerId);
						bodyIndexStatment.bindLong(15, compareObj.getLong("server_time") * 1000L);
						// is_manually_add fills byhand, and it also decides the abnormal branch
						// below.
						bodyIndexStatment.bindLong(16, compareObj.getInt("is_manually_add"));

						// When an optional key is missing, a default is bound in its place: a
						// fixed all-zero address string for mac, and 0 for the other numbers.
						if(!compareObj.has("mac")){
							bodyIndexStatment.bindString(22, "00:00:00:00:00:00");
						}else{
							bodyIndexStatment.bindString(22, compareObj.getString("mac"));
						}

						if(!compareObj.has("anchor_weight")){
							bodyIndexStatment.bindLong(23,0);
						}else{
							bodyIndexStatment.bindLong(23, compareObj.getInt("anchor_weight"));
						}

						if(!compareObj.has("anchor_bata")){
							bodyIndexStatment.bindLong(24,0);
						}else{
							bodyIndexStatment.bindLong(24, compareObj.getInt("anchor_bata"));
						}

						if(!compareObj.has("correction_value_r")){
							bodyIndexStatment.bindLong(25,0);
						}else{
							bodyIndexStatment.bindLong(25, compareObj.getInt("correction_value_r"));
						}

						if(!compareObj.has("body_fat_reference_value")){
							bodyIndexStatment.bindDouble(26,0);
						}else{
							bodyIndexStatment.bindDouble(26, compareObj.getDouble("body_fat_reference_value"));
						}
						if(!compareObj.has("skeletal_muscle")){
							bodyIndexStatment.bindDouble(27,0);
						}else{
							bodyIndexStatment.bindDouble(27, compareObj.getDouble("skeletal_muscle"));
						}
						// Heart rate and its flag always start at 0 for downloaded rows.
						bodyIndexStatment.bindDouble(28,0);
						bodyIndexStatment.bindDouble(29,0);

						// For these fields, a JSON null is treated the same as a missing key and
						// stores 0, or an empty string for firmwareVersion.
						if(!compareObj.has("fiveKHZImpedance")){
							bodyIndexStatment.bindDouble(30,0);
						}else{
							if(!compareObj.isNull("fiveKHZImpedance")){
								bodyIndexStatment.bindDouble(30, compareObj.getInt("fiveKHZImpedance"));
							}else{
								bodyIndexStatment.bindDouble(30, 0);
							}
						}
						if(!compareObj.has("twoHundredFiftyKHZImpedance")){
							bodyIndexStatment.bindDouble(31,0);
						}else{
							if(!compareObj.isNull("twoHundredFiftyKHZImpedance")) {
								bodyIndexStatment.bindDouble(31, compareObj.getInt("twoHundredFiftyKHZImpedance"));
							}else{
								bodyIndexStatment.bindDouble(31, 0);
							}
						}
						if(!compareObj.has("fiveKHZPhaseAngle")){
							bodyIndexStatment.bindDouble(32,0);
						}else{
							if(!compareObj.isNull("fiveKHZPhaseAngle")) {
								bodyIndexStatment.bindDouble(32, compareObj.getDouble("fiveKHZPhaseAngle"));
							}else{
								bodyIndexStatment.bindDouble(32, 0);
							}
						}
						if(!compareObj.has("fiftyKHZPhaseAngle")){
							bodyIndexStatment.bindDouble(33,0);
						}else{
							if(!compareObj.isNull("fiftyKHZPhaseAngle")) {
								bodyIndexStatment.bindDouble(33, compareObj.getDouble("fiftyKHZPhaseAngle"));
							}else{
								bodyIndexStatment.bindDouble(33, 0);
							}
						}
						if(!compareObj.has("twoHundredFiftyKHZPhaseAngle")){
							bodyIndexStatment.bindDouble(34,0);
						}else{
							if(!compareObj.isNull("twoHundredFiftyKHZPhaseAngle")) {
								bodyIndexStatment.bindDouble(34, compareObj.getDouble("twoHundredFiftyKHZPhaseAngle"));
							}else{
								bodyIndexStatment.bindDouble(34, 0);
							}
						}
						if(!compareObj.has("phaseAngleAbnormalFlag")){
							bodyIndexStatment.bindDouble(35,0);
						}else{
							if(!compareObj.isNull("phaseAngleAbnormalFlag")) {
								bodyIndexStatment.bindDouble(35, compareObj.getInt("phaseAngleAbnormalFlag"));
							}else{
								bodyIndexStatment.bindDouble(35, 0);
							}
						}

						if(!compareObj.has("firmwareVersion")){
							bodyIndexStatment.bindString(36, "");
						}else{
							if(!compareObj.isNull("firmwareVersion")) {
								bodyIndexStatment.bindString(36, compareObj.getString("firmwareVersion"));
							}else{
								bodyIndexStatment.bindString(36, "");
							}
						}

						if(!compareObj.has("fiveKHZCorrectionImpedance")){
							bodyIndexStatment.bindDouble(37,0);
						}else{
							if(!compareObj.isNull("fiveKHZCorrectionImpedance")) {
								bodyIndexStatment.bindDouble(37, compareObj.getInt("fiveKHZCorrectionImpedance"));
							}else{
								bodyIndexStatment.bindDouble(37, 0);
							}
						}
						if(!compareObj.has("twoHundredFiftyKHZCorrectionImpedance")){
							bodyIndexStatment.bindDouble(38,0);
						}else{
							if(!compareObj.isNull("twoHundredFiftyKHZCorrectionImpedance")) {
								bodyIndexStatment.bindDouble(38, compareObj.getInt("twoHundredFiftyKHZCorrectionImpedance"));
							}else{
								bodyIndexStatment.bindDouble(38, 0);
							}
						}

						// 非手动添加且没有体脂的测量标记为异常3，其余取服务器下发的abnormal
						if(compareObj.getInt("is_manually_add") == 0 && compareObj.getDouble("body_fat")<=0
								&& compareObj.getInt("electric_resistance")!=-1){
							// Reached for a measurement not added by hand that has no body fat and
							// whose electric_resistance is not -1. Whatever the server sent, it is
							// stored as abnormal type 3. Example: is_manually_add 0, body_fat 0
							// and resistance 500 gives flag 3. The same record with resistance -1
							// keeps the server's abnormal value.
							bodyIndexStatment.bindString(17,new JSONObject().put("abnormal_flag", 3).toString());
							bodyIndexStatment.bindLong(18, 3);

						}else if(compareObj.getString("abnormal").equals("null")){
							// org.json returns a JSON null as the text "null". Such a record
							// stores an empty JSON object and flag 0.
							bodyIndexStatment.bindString(17,
									"{}");
							bodyIndexStatment.bindLong(18, 0);
						}else{
							// Otherwise the abnormal text is stored as sent, and its
							// abnormal_flag, or 0 if the key is absent, fills the numeric column.
							// Text that is not valid JSON throws and rolls back the batch.
							JSONObject jsonObject2 = new JSONObject(compareObj.getString("abnormal"));
							bodyIndexStatment.bindString(17,
									compareObj.getString("abnormal"));
							bodyIndexStatment.bindLong(18, jsonObject2.has("abnormal_flag") ? jsonObject2.getInt("abnormal_flag") : 0);
						}

						// Derived from the millisecond time the same way insertBodyIndeDB does it,
						// so downloaded rows match locally saved ones.
						bodyIndexStatment.bindLong(19, Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(local_time, "yyyyMMdd")));
						bodyIndexStatment.bindDouble(20, DateCalculateUtils.getWeightPeriodsByTimeStamp(local_time));
						bodyIndexStatment.bindDouble(21, compareObj.getInt("electric_resistance"));
						// Returns -1 when "insert or ignore" skipped the row, in which case no
						// timeline entry is written.
						long rowID = bodyIndexStatment.executeInsert();
						// Timeline entries are written only on a first download and only for rows
						// actually inserted.
						if (isFirst && rowID >= 0) {
							JSONObject weightObj = new JSONObject();
							weightObj.put("weight", compareObj.getDouble("weight"));
							weightObj.put("bodyFat", compareObj.getDouble("body_fat"));
							// The entry's abnormalFlag comes from the record's top-level
							// abnormal_flag key, not from the value bound above. This key and
							// is_first_day must exist, or the batch rolls back.
							weightObj.put("abnormalFlag", compareObj.getInt("abnormal_flag"));
							weightObj.put("server_id", compareObj.getLong("server_id"));
							weightObj.put("byHand", compareObj.getInt("is_manually_add") != 0);
							weightObj.put("is_first_day", compareObj.getInt("is_first_day"));
							if(compareObj.has("phaseAngleAbnormalFlag")){
								if(!compareObj.isNull("phaseAngleAbnormalFlag")) {
									weightObj.put("phaseAngleAbnormalFlag",compareObj.getInt("phaseAngleAbnormalFlag"));
								}else{
									weightObj.put("phaseAngleAbnormalFlag",0);
								}
							}else{
								weightObj.put("phaseAngleAbnormalFlag",0);
							}
							if(compareObj.has("landmark_icon")){
								ElneriaLog.i("larmark_icon = " + compareObj.getString("landmark_icon") + ", weight = " + compareObj.getDouble("weight"));
								weightObj.put("landmark_icon",compareObj.getString("landmark_icon"));
							}
							// Binds a type 0 (weight) entry linked to the new BodyIndex row. The
							// date is bound as yyyyMMdd text and extend as 0.
							timelineStatment.bindLong(1, role_id);
							timelineStatment.bindLong(2, rowID);
							ElneriaLog.i("server_id666666","local_id====="+rowID);
							timelineStatment.bindLong(3, 0);
							timelineStatment.bindLong(4, local_time);
							timelineStatment.bindString(5,
									DateFormatUtils.changeTimeStampToFormatTime(compareObj.getLong("local_time") * 1000L, "yyyyMMdd"));
							timelineStatment.bindString(6, weightObj.toString());
							timelineStatment.bindLong(7, 0);
							// The thread already holds this lock from the outer block, and Java
							// locks are reentrant, so this nested block adds no further exclusion.
							synchronized (OperationDB_BodyIndex.class) {
								timelineStatment.executeInsert();
							}

						}
					}
					// Only reached when every object was processed. Without it, endTransaction
					// rolls the whole batch back.
					newBodyIndexDB.setTransactionSuccessful();
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.t(TAG).e("bulkinsertBodyIndexAfterDownloadFromServerNew one: " + e.getMessage());
				} finally {
					// The transaction ends before the statements close, and this runs even after a
					// failure, so the database is never left inside an open transaction.
					newBodyIndexDB.endTransaction();
					bodyIndexStatment.close();
					timelineStatment.close();
				}
			}
			return lastServerId;
		}
	}

	/**
	 * Follows the same binding rules as the isFirst overload, in a different order. Timeline
	 * entries are written for every inserted row with an id above 0, not only on a first download.
	 * Each entry is also built as a TimeLineEntity and added to mTimelineEntityList when that list
	 * is not null. Returns the last server_id read.
	 */
	public static long bulkinsertBodyIndexAfterDownloadFromServerNew(Context mContext, JSONArray jsonArray,ArrayList<TimeLineEntity> mTimelineEntityList) {
		synchronized (OperationDB_BodyIndex.class) {
			long lastServerId = 0;
			SQLiteDatabase newBodyIndexDB = DBHelper.getInstance(mContext).getWritableDatabase();
			SQLiteStatement bodyIndexStatment = newBodyIndexDB.compileStatement(BULK_INSERT_BODYINDEX);
			SQLiteStatement timelineStatment = newBodyIndexDB.compileStatement(BULK_INSERT_TIMELINEINDEX);
			if (newBodyIndexDB.isOpen()) {
				newBodyIndexDB.beginTransaction();
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject compareObj = jsonArray.getJSONObject(i);
						bodyIndexStatment.bindDouble(1, compareObj.getDouble("weight"));
						bodyIndexStatment.bindDouble(2, compareObj.getDouble("body_fat"));
						bodyIndexStatment.bindDouble(3, compareObj.getInt("visceral_fat_level"));
						bodyIndexStatment.bindDouble(4, compareObj.getDouble("muscle_race"));
						bodyIndexStatment.bindDouble(5, compareObj.getInt("body_age"));
						bodyIndexStatment.bindDouble(6, compareObj.getDouble("bone_mass"));
						bodyIndexStatment.bindDouble(7, compareObj.getInt("basic_metabolism"));
						bodyIndexStatment.bindDouble(8, compareObj.getDouble("bmi"));

						long local_time = compareObj.getLong("local_time") * 1000L;
						bodyIndexStatment.bindLong(9, local_time);
						bodyIndexStatment.bindDouble(10, compareObj.getDouble("water_race"));
						bodyIndexStatment.bindDouble(11, compareObj.getDouble("subcutaneous_fat"));
						long role_id = compareObj.getLong("role_id");
						bodyIndexStatment.bindLong(12, role_id);
						bodyIndexStatment.bindLong(13, 2);
						lastServerId = compareObj.getLong("server_id");

						bodyIndexStatment.bindLong(14, lastServerId);
						bodyIndexStatment.bindLong(15, compareObj.getLong("server_time") * 1000L);
						bodyIndexStatment.bindLong(16, compareObj.getInt("is_manually_add"));

						// 非手动添加且没有体脂的测量标记为异常3，其余取服务器下发的abnormal
						if(compareObj.getInt("is_manually_add") == 0 && compareObj.getDouble("body_fat")<=0
								&& compareObj.getInt("electric_resistance")!=-1){
							bodyIndexStatment.bindString(17,new JSONObject().put("abnormal_flag", 3).toString());
							bodyIndexStatment.bindLong(18, 3);

						}else if(compareObj.getString("abnormal").equals("null")){
							bodyIndexStatment.bindString(17,
									"{}");
							bodyIndexStatment.bindLong(18, 0);
						}else{
							JSONObject jsonObject2 = new JSONObject(compareObj.getString("abnormal"));
							bodyIndexStatment.bindString(17,
									compareObj.getString("abnormal"));
							bodyIndexStatment.bindLong(18, jsonObject2.has("abnormal_flag") ? jsonObject2.getInt("abnormal_flag") : 0);
						}

						bodyIndexStatment.bindLong(19, Long.valueOf(DateFormatUtils.changeTimeStampToFormatTime(local_time, "yyyyMMdd")));
						bodyIndexStatment.bindDouble(20, DateCalculateUtils.getWeightPeriodsByTimeStamp(local_time));
						bodyIndexStatment.bindDouble(21, compareObj.getInt("electric_resistance"));

						if(!compareObj.has("mac")){
							bodyIndexStatment.bindString(22, "00:00:00:00:00:00");
						}else{
							bodyIndexStatment.bindString(22, compareObj.getString("mac"));
						}

						if(!compareObj.has("anchor_weight")){
							bodyIndexStatment.bindLong(23,0);
						}else{
							bodyIndexStatment.bindLong(23, compareObj.getInt("anchor_weight"));
						}

						if(!compareObj.has("anchor_bata")){
							bodyIndexStatment.bindLong(24,0);
						}else{
							bodyIndexStatment.bindLong(24, compareObj.getInt("anchor_bata"));
						}

						if(!compareObj.has("correction_value_r")){
							bodyIndexStatment.bindLong(25,0);
						}else{
							bodyIndexStatment.bindLong(25, compareObj.getInt("correction_value_r"));
						}

						if(!compareObj.has("body_fat_reference_value")){
							bodyIndexStatment.bindDouble(26,0);
						}else{
							bodyIndexStatment.bindDouble(26, compareObj.getDouble("body_fat_reference_value"));
						}
						if(!compareObj.has("skeletal_muscle")){
							bodyIndexStatment.bindDouble(27,0);
						}else{
							bodyIndexStatment.bindDouble(27, compareObj.getDouble("skeletal_muscle"));
						}
						bodyIndexStatment.bindDouble(28,0);
						bodyIndexStatment.bindDouble(29,0);

						if(!compareObj.has("fiveKHZImpedance")){
							bodyIndexStatment.bindDouble(30,0);
						}else{
							if(!compareObj.isNull("fiveKHZImpedance")){
								bodyIndexStatment.bindDouble(30, compareObj.getInt("fiveKHZImpedance"));
							}else{
								bodyIndexStatment.bindDouble(30, 0);
							}
						}
						if(!compareObj.has("twoHundredFiftyKHZImpedance")){
							bodyIndexStatment.bindDouble(31,0);
						}else{
							if(!compareObj.isNull("twoHundredFiftyKHZImpedance")) {
								bodyIndexStatment.bindDouble(31, compareObj.getInt("twoHundredFiftyKHZImpedance"));
							}else{
								bodyIndexStatment.bindDouble(31, 0);
							}
						}
						if(!compareObj.has("fiveKHZPhaseAngle")){
							bodyIndexStatment.bindDouble(32,0);
						}else{
							if(!compareObj.isNull("fiveKHZPhaseAngle")) {
								bodyIndexStatment.bindDouble(32, compareObj.getDouble("fiveKHZPhaseAngle"));
							}else{
								bodyIndexStatment.bindDouble(32, 0);
							}
						}
						if(!compareObj.has("fiftyKHZPhaseAngle")){
							bodyIndexStatment.bindDouble(33,0);
						}else{
							if(!compareObj.isNull("fiftyKHZPhaseAngle")) {
								bodyIndexStatment.bindDouble(33, compareObj.getDouble("fiftyKHZPhaseAngle"));
							}else{
								bodyIndexStatment.bindDouble(33, 0);
							}
						}
						if(!compareObj.has("twoHundredFiftyKHZPhaseAngle")){
							bodyIndexStatment.bindDouble(34,0);
						}else{
							if(!compareObj.isNull("twoHundredFiftyKHZPhaseAngle")) {
								bodyIndexStatment.bindDouble(34, compareObj.getDouble("twoHundredFiftyKHZPhaseAngle"));
							}else{
								bodyIndexStatment.bindDouble(34, 0);
							}
						}
						if(!compareObj.has("phaseAngleAbnormalFlag")){
							bodyIndexStatment.bindDouble(35,0);
						}else{
							if(!compareObj.isNull("phaseAngleAbnormalFlag")) {
								bodyIndexStatment.bindDouble(35, compareObj.getInt("phaseAngleAbnormalFlag"));
							}else{
								bodyIndexStatment.bindDouble(35, 0);
							}
						}

						if(!compareObj.has("firmwareVersion")){
							bodyIndexStatment.bindString(36, "");
						}else{
							if(!compareObj.isNull("firmwareVersion")) {
								bodyIndexStatment.bindString(36, compareObj.getString("firmwareVersion"));
							}else{
								bodyIndexStatment.bindString(36, "");
							}
						}

						if(!compareObj.has("fiveKHZCorrectionImpedance")){
							bodyIndexStatment.bindDouble(37,0);
						}else{
							if(!compareObj.isNull("fiveKHZCorrectionImpedance")) {
								bodyIndexStatment.bindDouble(37, compareObj.getInt("fiveKHZCorrectionImpedance"));
							}else{
								bodyIndexStatment.bindDouble(37, 0);
							}
						}
						if(!compareObj.has("twoHundredFiftyKHZCorrectionImpedance")){
							bodyIndexStatment.bindDouble(38,0);
						}else{
							if(!compareObj.isNull("twoHundredFiftyKHZCorrectionImpedance")) {
								bodyIndexStatment.bindDouble(38, compareObj.getInt("twoHundredFiftyKHZCorrectionImpedance"));
							}else{
								bodyIndexStatment.bindDouble(38, 0);
							}
						}


						// As in the other overload, -1 means the row was skipped by "insert or
						// ignore".
						long rowID = bodyIndexStatment.executeInsert();

						if (rowID > 0) {
							JSONObject weightObj = new JSONObject();
							weightObj.put("weight", compareObj.getDouble("weight"));
							weightObj.put("bodyFat", compareObj.getDouble("body_fat"));
							weightObj.put("abnormalFlag", compareObj.getInt("abnormal_flag"));
							weightObj.put("server_id", compareObj.getLong("server_id"));
							weightObj.put("byHand", compareObj.getInt("is_manually_add") != 0);
							weightObj.put("is_first_day", compareObj.getInt("is_first_day"));
							if(compareObj.has("phaseAngleAbnormalFlag")){
								if(!compareObj.isNull("phaseAngleAbnormalFlag")) {
									weightObj.put("phaseAngleAbnormalFlag",compareObj.getInt("phaseAngleAbnormalFlag"));
								}else{
									weightObj.put("phaseAngleAbnormalFlag",0);
								}
							}else{
								weightObj.put("phaseAngleAbnormalFlag",0);
							}
							if(compareObj.has("landmark_icon")){
								weightObj.put("landmark_icon",compareObj.getString("landmark_icon"));
							}
							// Parameter 7 (extend) is never bound on this freshly compiled
							// statement, so SQLite stores NULL there.
							timelineStatment.bindLong(1, role_id);
							timelineStatment.bindLong(2, rowID);
							timelineStatment.bindLong(3, 0);
							timelineStatment.bindLong(4, local_time);
							String s = DateFormatUtils.changeTimeStampToFormatTime(compareObj.getLong("local_time") * 1000L, "yyyyMMdd");
							timelineStatment.bindString(5, s);
							timelineStatment.bindString(6, weightObj.toString());
							// The in-memory entity mirrors the stored entry. It adds an HH:mm time
							// string and takes its id from the timeline insert, which is -1 if
							// that insert was ignored.
							synchronized (OperationDB_BodyIndex.class) {
								long id = timelineStatment.executeInsert();
								TimeLineEntity mTimeLineEntity = new TimeLineEntity();
								mTimeLineEntity.setContent(weightObj.toString());
								mTimeLineEntity.setRole_id(role_id);
								mTimeLineEntity.setLocal_id(rowID);
								ElneriaLog.i("server_id666666","local_id====="+rowID);
								mTimeLineEntity.setDate(s);
								mTimeLineEntity.setLocal_time(local_time);
								mTimeLineEntity.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(mTimeLineEntity.getLocal_time(), "HH:mm"));
								mTimeLineEntity.setType(0);
								mTimeLineEntity.setId(id);
								mTimeLineEntity.initDynData();
								// A null list is allowed, and the rows are then stored without
								// collecting the entities.
								if (mTimelineEntityList != null) {
									mTimelineEntityList.add(mTimeLineEntity);
								}
							}

						}
					}
					// As in the other overload, the batch is committed only when no object threw.
					newBodyIndexDB.setTransactionSuccessful();
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.t(TAG).e("bulkinsertBodyIndexAfterDownloadFromServerNew two: " + e.getMessage());
				} finally {
					newBodyIndexDB.endTransaction();
					bodyIndexStatment.close();
					timelineStatment.close();
				}
			}
			return lastServerId;
		}
	}

	/**
	 * 根据local_id和role_id取得server_id
	 * 
	 * @param context
	 * @param local_id
	 * @param role_id
	 * @return
	 */
	public static synchronized long selectBodyIndexServerIdByLocalId(Context context, long local_id, long role_id) {
		// Returns the row's server_id, read as an int, or 0 when no row matches both the local id
		// and the role.
		long server_id = 0;
		SQLiteDatabase newBodyIndexDB = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = newBodyIndexDB.rawQuery("select server_id from BodyIndex where id=" + local_id + " and role_id = " + role_id, null);

		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				server_id = c.getInt(0);
			}
		}
		c.close();
		return server_id;

	}

	public static synchronized void updateBodyIndexMilestone(Context context,long local_id, long role_id, String str){
		// A null or empty icon string changes nothing.
		if(TextUtils.isEmpty(str))return;
		try {
			SQLiteDatabase sqLiteDatabase = DBHelper.getInstance(context).getWritableDatabase();
			if(sqLiteDatabase!=null && sqLiteDatabase.isOpen()) {
				// Only the first matching weight entry's content is read and extended. The update
				// then writes that content to every entry with the same local id, type and role.
				// Parse errors are printed and swallowed, leaving the entry unchanged.
				Cursor c = sqLiteDatabase.rawQuery("select content from TimeLineIndex where local_id= " + local_id + " and type = 0 and role_id= "+role_id, null);
				if (c.moveToNext()) {
					String content = c.getString(0);
					JSONObject con = new JSONObject(content);
					// Adds landmark_icon to the existing JSON, or replaces it, and keeps the other
					// keys.
					con.put("landmark_icon",str);
					ContentValues values = new ContentValues();
					values.put("content", con.toString());
					sqLiteDatabase.update("TimeLineIndex",
							values,
							"local_id = ?" + " and " + "type = ? and " + "role_id=? ", new String[]{local_id + "", "0", role_id + ""});
				}
				c.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * 获得时间戳之前同一时段的正常体重记录
     * @param mContext
     * @param timeStamp
     * @param roleId
     * @return
     */
	public static ArrayList<BodyIndexEntity> selectDayValuesBeforeTimestampAndNotAbnormal(
			Context mContext, long timeStamp, long roleId, int period) {
		// Not synchronized, unlike most methods here. Returns null when no normal row with body
		// fat exists before the timestamp in the period's hour range. Otherwise it returns every
		// normal row in the time range that TrendFragmentModel gives for the period.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		StringBuffer sqlBuffer = new StringBuffer();
		int[] subsectionArray = TrendFragmentModel.getSubsectionByTimestamp(period);
		// The hour is taken from local_time in seconds, in device local time, and compared against
		// the two bounds of the hour range, both inclusive. SQLite allows the alias h in WHERE.
		sqlBuffer.append("SELECT CAST(strftime('%H',local_time / 1000, 'unixepoch','localtime') AS INTEGER) as h, local_time FROM BodyIndex WHERE ")
			.append(" h >=").append(subsectionArray[0]).append(" AND  h <= ")
			.append(subsectionArray[1]).append(" and role_id =")
			.append(roleId).append(" and local_time < ")
			.append(timeStamp).append(" and abnormal_flag = 0 ")
			.append(" and body_fat > 0")//根据时段去异常
			.append(" ORDER BY local_time DESC limit 1");
		
		Cursor c = db.rawQuery(sqlBuffer.toString(), null);
		long time = 0;
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				time = c.getLong(c.getColumnIndex("local_time"));
			}
		}
		// The found time only shows whether such a row exists. The range below is built from the
		// period and the hour range alone.
		if (time == 0) {
			c.close();
			return null;
		}
		long[] startAndEndtime = TrendFragmentModel.getSubsectionStartTimeAndEndTimeByTimestamp(period, subsectionArray);
		// The rows in the range need abnormal_flag 0 but not body fat above 0, so this list can
		// hold rows that the existence check above would skip.
		ArrayList<BodyIndexEntity> list = selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(mContext, startAndEndtime[0], startAndEndtime[1],
				roleId);
		for (BodyIndexEntity bodyIndexEntity : list) {
			System.out.println(bodyIndexEntity);
		}
		c.close();
		return list;
	}
    /**
     * 统计roleId从指定时间戳开始的体重记录数
     *
     * @return
     */
    public static int selectCountByTime(Context mContext, long roleId, long timeStamp) {
        // Not synchronized. Counts every row of the role at or after the timestamp, whatever its
        // flag.
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        int count = 0;
        String sql = "select count(id) as count from BodyIndex where role_id=" + roleId + " and local_time>=" + timeStamp;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

}
