/*
 * Stores and reads blood pressure readings, paired blood pressure devices and the timeline rows
 * that mirror readings, all through the SQLiteDatabase from
 * DBHelper.getInstance(context).getWritableDatabase(). Readings enter the bloodPressure table
 * through one shared insert-or-ignore statement whose day key local_time_index is the yyyyMMdd
 * text of the millisecond local_time. The bulk methods write each new reading and a matching
 * TimeLineIndex row of type 53 in the same transaction, using the new reading row id as the
 * timeline local_id. Reads rebuild BloodPressure objects through cursorToBloodPressure, and trend
 * queries average sbp and dbp per day into BloodTrendEntiy lists through cursorToBloodEntity. Most
 * methods lock on the class, either as static synchronized or with an explicit synchronized block,
 * so these database calls from different threads run one at a time.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.bugtags.library.obfuscated.de;
import com.orhanobut.logger.Logger;
import com.elneria.international.model.device.BloodPressureEntity;
import com.elneria.international.model.dynamic.BloodPressure;
import com.elneria.international.model.dynamic.RefreshTimeline;
import com.elneria.international.model.dynamic.TimeLineEntity;
import com.elneria.international.model.trend.BloodTrendEntiy;
import com.elneria.international.model.trend.BloodTrendVule;
import com.elneria.international.utils.ElneriaLog;
import com.elneria.international.utils.date.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationDB_BloodPressure extends OperationDB {

	/**
	 * Answers whether a bpg_device row exists for this mac and user; the query selects the
	 * constant 1, so any match reads back 1 and an empty cursor leaves the result false.
	 */
	public static synchronized boolean isSave_mac(Context context, String mac, long user_id) {
		boolean result = false;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// user_id is appended as a number while mac is bound as a parameter; String.valueOf turns
		// a null mac into the text "null", which then takes part in the match.
		String sql = "select 1 from bpg_device where mac=? and user_id=" + user_id;
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(mac) });
		int userCount = cursor.getCount();
		if (userCount > 0) {
			cursor.moveToNext();
			if (cursor.getInt(0) == 1) {
				result = true;
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 获取当天的最新数据
	 * 
	 * @param context
	 * @param role_id
	 * @param local_time_index
	 * @return
	 */
	public static synchronized BloodPressure getTodyLastData(Context context, long role_id, long local_time_index) {
		// Returns the newest reading for the role on one day, where local_time_index is a yyyyMMdd
		// value; limit 1 means the loop runs at most once, and null comes back when that day has
		// no rows.
		BloodPressure bodyIndex = null;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select * from bloodPressure where role_id=" + role_id + " and local_time_index =" + local_time_index
				+ " order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			bodyIndex = cursorToBloodPressure(cursor);
		}
		cursor.close();
		return bodyIndex;
	}

	public static synchronized ArrayList<BloodPressure> getTrendData(Context context, long role_id,
			long local_time_index, int count) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Yields at most count rows, one per day, for days up to and including local_time_index,
		// newest day first; since select * is grouped without an aggregate, which reading of a day
		// fills the row is left to SQLite.
		String sql = "select * from bloodPressure where role_id=" + role_id + " and local_time_index<=" + local_time_index
				+ " group by(local_time_index) order by local_time_index desc limit " + count;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BloodPressure> weightList = new ArrayList<BloodPressure>();
		while (cursor.moveToNext()) {
			weightList.add(cursorToBloodPressure(cursor));
		}
		cursor.close();
		return weightList;
	}

	/**
	 * Builds per-day sbp and dbp averages for up to count of the latest days with readings at or
	 * before endDate, which is compared with local_time in milliseconds, flags the day with the
	 * highest average of each, then sorts both lists oldest day first.
	 */
	public static synchronized BloodTrendEntiy selectDaysWeightAvgFromBloodByCount(Context context, long roleId,
			long endDate, int count) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select avg(sbp),avg(dbp),local_time_index from bloodPressure where role_id=" + roleId
				+ " and local_time<=" + endDate + " group by(local_time_index) order by local_time_index desc limit "
				+ count;
		BloodTrendVule bloodTendVule;
		List<BloodTrendVule> sbpList = new ArrayList<BloodTrendVule>();
		List<BloodTrendVule> dbpList = new ArrayList<BloodTrendVule>();
		BloodTrendEntiy bodyTrendEntiy = new BloodTrendEntiy();
		int sbpMax = 0;
		int dbpMax = 0;
		int sbpMaxIndx = 0;
		int dbpMaxIndx = 0;
		Cursor cursor = db.rawQuery(sql, null);
		int counts = cursor.getCount();
		if (counts > 0) {
			int i = 0;
			while (cursor.moveToNext()) {
				bloodTendVule = cursorToBloodEntity(cursor, "avg(sbp)");
				ElneriaLog.i("blooddata", "avg(sbp)=" + bloodTendVule.getValue());
				// A running max of 0 means no value has been seen yet. Trace for averages 120,
				// 130, 130 in newest-first order: row 0 sets max 120 and keeps index 0, row 1
				// gives 130 at index 1, row 2 ties and the >= moves the index to 2, so ties go to
				// the older day.
				if (sbpMax == 0) {
					sbpMax = bloodTendVule.getValue();
				} else {
					if (bloodTendVule.getValue() >= sbpMax) {
						sbpMax = bloodTendVule.getValue();
						sbpMaxIndx = i;
					}
				}
				sbpList.add(bloodTendVule);
				bloodTendVule = cursorToBloodEntity(cursor, "avg(dbp)");
				if (dbpMax == 0) {
					dbpMax = bloodTendVule.getValue();
				} else {
					if (bloodTendVule.getValue() >= dbpMax) {
						dbpMax = bloodTendVule.getValue();
						dbpMaxIndx = i;
					}
				}
				dbpList.add(bloodTendVule);
				i++;
			}
		}
		cursor.close();
		// With no rows both lists are empty and the index is still 0, so this guard stops get(0)
		// from throwing.
		if (sbpMaxIndx < sbpList.size()) {
			// setMax flags the object itself, so the flag stays with that day through the sort
			// below.
			BloodTrendVule vule = sbpList.get(sbpMaxIndx);
			vule.setMax(true);
		}
		if (dbpMaxIndx < dbpList.size()) {
			BloodTrendVule vule = dbpList.get(dbpMaxIndx);
			vule.setMax(true);
		}
		// Both lists are sorted after the flags are set because the query returned days newest
		// first and the lists are handed back oldest first.
		Collections.sort(dbpList, GOODS_BY_asc);
		Collections.sort(sbpList, GOODS_BY_asc);
		bodyTrendEntiy.setDbpList(dbpList);
		bodyTrendEntiy.setSbpList(sbpList);
		bodyTrendEntiy.setDbpMaxIndx(dbpMaxIndx);
		bodyTrendEntiy.setSbpMaxIndx(sbpMaxIndx);
		return bodyTrendEntiy;
	}

	/**
	 * Orders trend values by local_time_index ascending; equal indexes compare as 1 rather than 0,
	 * and any exception during comparison, such as a null element, is printed and treated as -1.
	 */
	public static final Comparator<BloodTrendVule> GOODS_BY_asc = new Comparator<BloodTrendVule>() {

		@Override
		public int compare(BloodTrendVule o1, BloodTrendVule o2) {
			int result = -1;
			try {
				if (o1.getLocal_time_index() < o2.getLocal_time_index()) {
					result = -1;
				} else {
					result = 1;
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	};

	/**
	 * 插入设备
	 * 
	 * @param context
	 * @param device
	 */
	public static long insertBpgRecord(Context context, BloodPressureEntity device) {
		// Writes one device row built from the entity and returns the row id from
		// SQLiteDatabase.insert, which is -1 on error; unlike most methods here it takes no class
		// lock.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", device.getUserId());
		cv.put("mac", device.getMac());
		cv.put("model ", device.getBloodModel());
		cv.put("unBind ", device.isUnBind());
		cv.put("name", device.getName());
		cv.put("bind_client_time", device.getBindClientTime());
		cv.put("bind_server_time", device.getBindServerTime());
		cv.put("nation", device.getNation());
		cv.put("version", device.getVersion());
		cv.put("frontViewUrl", device.getImageUrl());
		long res = db.insert("bpg_device", null, cv);
		return res;
	}

	/**
	 * 删除设备
	 * 
	 * @param context
	 * @param user_id
	 * @param mac
	 * @return
	 */
	public static synchronized int deleteDevice(Context context, long user_id, String mac) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Returns how many device rows matched and were removed; both values are bound as strings,
		// so a null mac is matched as the text "null".
		return db.delete("bpg_device", "user_id = ? and mac = ?", new String[] { user_id + "", mac + "" });
	}

	/**
	 * 修更新设备名称
	 * 
	 * @param context
	 * @param newName
	 * @param user_id
	 * @param mac
	 */
	public static synchronized void updateDeviceName(Context context, String newName, long user_id, String mac) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// The new name and the mac are bound in that order to the two placeholders, while user_id
		// is concatenated into the text.
		String sql = "update bpg_device set name=? where  user_id= " + user_id + " and " + "mac=?";
		db.execSQL(sql, new Object[] { String.valueOf(newName), String.valueOf(mac) });
	}

	/**
	 * Thirteen placeholders in the column order used by every bind sequence below; because of "or
	 * ignore", a row the table rejects through a constraint is skipped without an exception and
	 * executeInsert then gives -1.
	 */
	private static final String BULK_INSERT_BLOODPRESSURE = "insert or ignore INTO bloodPressure (local_time,role_id,server_id,sbp,dbp,pulse,mis_operation,arrhythmia,period,level,levelColor,local_time_index,isAvg)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);";

	/**
	 * Inserts each reading of the list and, for each one actually written, a type 53 timeline row,
	 * all inside one transaction under the class lock.
	 */
	public static long bulkinsertBloodpressureDownloadFromServerNew(Context context, List<BloodPressure> bodyIndexList) {
		synchronized (OperationDB_BloodPressure.class) {
			long res = 0;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			// Each statement is compiled once and rebound for every item; all slots are bound on
			// each pass, so no value leaks from one item to the next.
			SQLiteStatement bulkBloodSql = db.compileStatement(BULK_INSERT_BLOODPRESSURE);
			// 插入时间轴
			SQLiteStatement bulkTimelineSql = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");

			// When the database is not open nothing is written and the statements are not closed.
			if (db.isOpen()) {
				db.beginTransaction();
				try {
					for (int i = 0; i < bodyIndexList.size(); i++) {
						BloodPressure body = (BloodPressure) bodyIndexList.get(i);
						// The counter walks slots 1 to 13 in the order of
						// BULK_INSERT_BLOODPRESSURE, so adding or moving a column means changing
						// the constant and every bind sequence together.
						int index = 1;
						bulkBloodSql.bindLong(index++, body.getLocal_time());
						bulkBloodSql.bindLong(index++, body.getRoleId());
						bulkBloodSql.bindLong(index++, body.getServer_id());
						bulkBloodSql.bindLong(index++, body.getSbp());
						bulkBloodSql.bindLong(index++, body.getDbp());
						bulkBloodSql.bindLong(index++, body.getPulse());
						bulkBloodSql.bindLong(index++, body.getMis_operation());
						bulkBloodSql.bindLong(index++, body.getArrhythmia());
						bulkBloodSql.bindLong(index++, body.getPeriod());
						bulkBloodSql.bindString(index++, body.getLevel());
						bulkBloodSql.bindLong(index++, body.getLevelColor());
						// The day key is derived from local_time, so a reading and its timeline
						// row always share the same yyyyMMdd date.
						String local_time_index = DateFormatUtils
								.changeTimeStampToFormatTime(body.getLocal_time(), "yyyyMMdd");
						bulkBloodSql.bindString(index++, local_time_index);
						bulkBloodSql.bindLong(index++, body.getIsAvg());
						long rowid = bulkBloodSql.executeInsert();
						ElneriaLog.i("bpdebug22","local_id="+rowid+"bloodPressure="+body.toString());
						// Only a written reading gets a timeline row; an ignored one leaves rowid
						// at -1, so feeding the same data twice does not add a second timeline
						// entry.
						if (rowid >= 0) {
							// The timeline content is a JSON copy of the reading fields, so
							// display code can use it without reading bloodPressure again.
							JSONObject newJo = new JSONObject();

							newJo.put("sbp", body.getSbp());
							newJo.put("dbp", body.getDbp());
							newJo.put("pulse", body.getPulse());
							newJo.put("level", body.getLevel());
							newJo.put("levelColor", body.getLevelColor());
							newJo.put("server_id", body.getServer_id());
							newJo.put("arrhythmia", body.getArrhythmia());

							index = 1;
							bulkTimelineSql.bindLong(index++, body.getRoleId());
							// The timeline row points back to the reading through its row id, and
							// its extend column carries the isAvg flag.
							bulkTimelineSql.bindLong(index++, rowid);
							bulkTimelineSql.bindLong(index++, 53);
							bulkTimelineSql.bindLong(index++, body.getLocal_time());
							bulkTimelineSql.bindString(index++, local_time_index);
							bulkTimelineSql.bindString(index++, newJo.toString());
							bulkTimelineSql.bindLong(index++, body.getIsAvg());
							long id = bulkTimelineSql.executeInsert();
							ElneriaLog.i("bpdebug","id="+id+"bloodPressure="+body.toString());

						}
					
					}
					// Reached only when every item was processed without a JSONException;
					// otherwise endTransaction below rolls back all rows written by this call, and
					// an exception of another kind still passes through finally and is rolled back
					// the same way.
					db.setTransactionSuccessful();
				} catch (JSONException e) {
					e.printStackTrace();
					Logger
							.t(de.TAG)
							.e("bulkinsertBodyIndexAfterDownloadFromServerNew one: " + e.getMessage());
				} finally {
					db.endTransaction();
					bulkBloodSql.close();
					bulkTimelineSql.close();
				}

			}

			return res;

		}
	}

	/*
	 * 批量插入血压时间轴数据，返回需要刷新的时间轴列表
	 */
	public static ArrayList<RefreshTimeline> bulkinsertBloodTimeline(Context context, JSONArray jsonArray,
			ArrayList<TimeLineEntity> timeLineList, int updateType) {
		synchronized (OperationDB_BloodPressure.class) {
			ArrayList<RefreshTimeline> refreshList = new ArrayList<RefreshTimeline>();
			// The starting size lets a failure remove only the entries this call appended to the
			// caller's list.
			int startSize = timeLineList != null ? timeLineList.size() : 0;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			// 插入时间轴
			SQLiteStatement bulkTimelineSql = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
			if (db.isOpen()) {
				db.beginTransaction();
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						int index = 1;
						bulkTimelineSql.bindLong(index++, jsonObject.getLong("roleId"));
						bulkTimelineSql.bindLong(index++, jsonObject.getLong("id"));
						bulkTimelineSql.bindLong(index++, 204);
						// serverTime is in seconds; seconds 1000 become 1000000 ms, plus 2 gives a
						// local_time of 1000002, while the date below is formatted from the value
						// without the added 2.
						bulkTimelineSql.bindLong(index++, jsonObject.getLong("serverTime") * 1000 + 2);
						bulkTimelineSql
								.bindString(
										index++,
										DateFormatUtils.changeTimeStampToFormatTime(
												(jsonObject.getLong("serverTime") * 1000), "yyyyMMdd"));
						bulkTimelineSql.bindString(index++, jsonObject.toString());
						bulkTimelineSql.bindLong(index++, -2);

						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setType(204);
						timeLineEntity.setRole_id(jsonObject.getLong("roleId"));
						timeLineEntity.setLocal_id(jsonObject.getLong("id"));
						timeLineEntity.setLocal_time(jsonObject.getLong("serverTime") * 1000 + 2);
						timeLineEntity.setContent(jsonObject.toString());
						timeLineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(
								timeLineEntity.getLocal_time(), "yyyyMMdd"));

						// The lookup by role, item id and type 204 decides the branch: an existing
						// entry is only updated, and the compiled insert is executed only when no
						// entry exists.
						TimeLineEntity entity = queryTimeLineDataByIDAndType(context, timeLineEntity.getRole_id(),
								jsonObject.getLong("id"), 204);
						if (entity != null) {
							if (updateType > 0) {
								// Giving the new entity the existing row id makes
								// updateTimeLineIndex overwrite that row instead of adding one.
								timeLineEntity.setId(entity.getId());
								RefreshTimeline refreshTimeline = new RefreshTimeline();
								refreshTimeline.setLocal_id(entity.getLocal_id());
								// Example: updateType 1 yields refresh type 205, and updateType 2
								// or 3 yields 206.
								refreshTimeline.setType(updateType == 1 ? 205 : 206);
								refreshTimeline.setTimeLineContent(jsonObject.toString());
								refreshTimeline.setTime(timeLineEntity.getLocal_time());
								updateTimeLineIndex(context, timeLineEntity);
								refreshList.add(refreshTimeline);
							}
						} else {
							long rowId = bulkTimelineSql.executeInsert();
							// A new entry is handed back to the caller only when the insert wrote
							// a row and reporting was requested.
							if (rowId > 0 && updateType > 0) {
								timeLineEntity.setId(rowId);
								timeLineEntity.initDynData();
								if (timeLineList != null) {
									ElneriaLog.i("timelinetest", "20   localTime=" + timeLineEntity.getLocal_time());
									timeLineList.add(timeLineEntity);
									if(timeLineList.size() > 0) {
										ElneriaLog.i("timelinetest", "26  list=" + timeLineList.get(0).getContent()
												+"--time="+timeLineList.get(0).getLocal_time());
									}
									if(timeLineList.size() >1){
										ElneriaLog.i("timelinetest", "27  list=" + timeLineList.get(1).getContent()
												+"--time="+timeLineList.get(1).getLocal_time());
									}
								}
							}
						}
					}
					db.setTransactionSuccessful();
				} catch (JSONException e) {
					// On a parse failure the reports and appended entries are dropped so they
					// match the rolled-back inserts.
					refreshList.clear();
					if (timeLineList != null) {
						timeLineList.subList(startSize, timeLineList.size()).clear();
					}
					e.printStackTrace();
					Logger
							.t(de.TAG)
							.e("bulkinsertBodyIndexAfterDownloadFromServerNew one: " + e.getMessage());
				} finally {
					db.endTransaction();
					bulkTimelineSql.close();
				}

			}
			return refreshList;

		}
	}

	/**
	 * Writes one reading with the shared statement and returns its row id, or -1 when no row was
	 * written; no timeline row is written here, and the statement is closed even if executeInsert
	 * throws.
	 */
	public static synchronized long insertBloodPressure(Context context, BloodPressure blood) {
		long id = -1;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		SQLiteStatement sql = db.compileStatement(BULK_INSERT_BLOODPRESSURE);
		sql.bindLong(1, blood.getLocal_time());
		sql.bindLong(2, blood.getRoleId());
		sql.bindLong(3, blood.getServer_id());
		sql.bindLong(4, blood.getSbp());
		sql.bindLong(5, blood.getDbp());
		sql.bindLong(6, blood.getPulse());
		sql.bindLong(7, blood.getMis_operation());
		sql.bindLong(8, blood.getArrhythmia());
		sql.bindLong(9, blood.getPeriod());
		sql.bindString(10, blood.getLevel());
		sql.bindLong(11, blood.getLevelColor());
		String local_time_index = DateFormatUtils.changeTimeStampToFormatTime(blood.getLocal_time(),
				"yyyyMMdd");
		sql.bindString(12, local_time_index);
		sql.bindLong(13, blood.getIsAvg());
		try {
			id = sql.executeInsert();
		} finally {
			sql.close();
		}
		return id;
	}

	/*
	 * 更新血压对应的时间轴
	 */
	public static synchronized void updateTimeLine(Context context, long local_id, BloodPressure blood,
			TimeLineEntity timeLineEntity) {
		// Rebuilds the entity's fields from the reading and saves it through updateTimeLineIndex
		// keyed by the entity's current id, so the caller must pass an entity whose id names an
		// existing timeline row.
		try {
			// All JSON puts come before any setter, so a JSONException leaves the entity untouched
			// and skips the update.
			JSONObject newJo = new JSONObject();
			newJo.put("sbp", blood.getSbp());
			newJo.put("dbp", blood.getDbp());
			newJo.put("pulse", blood.getPulse());
			newJo.put("level", blood.getLevel());
			newJo.put("levelColor", blood.getLevelColor());
			newJo.put("server_id", blood.getServer_id());
			newJo.put("arrhythmia", blood.getArrhythmia());
			timeLineEntity.setLocal_id(local_id);
			timeLineEntity.setReportId(blood.getRoleId());
			timeLineEntity.setType(53);
			timeLineEntity.setLocal_time(blood.getLocal_time());
			timeLineEntity.setDate(DateFormatUtils.changeTimeStampToFormatTime(blood.getLocal_time(),
					"yyyyMMdd"));
			timeLineEntity.setContent(newJo.toString());
			timeLineEntity.setExtend(blood.getIsAvg());
			timeLineEntity.initDynData();
			updateTimeLineIndex(context, timeLineEntity.getId(), timeLineEntity);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger
					.t(de.TAG)
					.e("bulkinsertBodyIndexAfterDownloadFromServerNew one: " + e.getMessage());
		}

	}

	/**
	 * Writes one type 53 timeline row for a reading already stored under local_id, outside any
	 * transaction; a negative id, such as the -1 insertBloodPressure gives for an unwritten row,
	 * skips the insert, and the statement is closed either way.
	 */
	public static synchronized void insertTimeline(Context context, long local_id, BloodPressure blood) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		SQLiteStatement bulkTimelineSql = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
		if (local_id >= 0) {
			JSONObject newJo = new JSONObject();
			try {
				newJo.put("sbp", blood.getSbp());
				newJo.put("dbp", blood.getDbp());
				newJo.put("pulse", blood.getPulse());
				newJo.put("level", blood.getLevel());
				newJo.put("levelColor", blood.getLevelColor());
				newJo.put("server_id", blood.getServer_id());
				newJo.put("arrhythmia", blood.getArrhythmia());
				int index = 1;
				bulkTimelineSql.bindLong(index++, blood.getRoleId());
				bulkTimelineSql.bindLong(index++, local_id);
				bulkTimelineSql.bindLong(index++, 53);
				bulkTimelineSql.bindLong(index++, blood.getLocal_time());
				bulkTimelineSql.bindString(index++, DateFormatUtils.changeTimeStampToFormatTime(blood.getLocal_time(),
						"yyyyMMdd"));
				bulkTimelineSql.bindString(index++, newJo.toString());
				bulkTimelineSql.bindLong(index++, blood.getIsAvg());
				bulkTimelineSql.executeInsert();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		bulkTimelineSql.close();
	}
	/**
	 * Inserts readings parsed from server JSON with their timeline rows in one transaction, and
	 * appends a TimeLineEntity for each written reading to timeLineList when it is not null.
	 */
	public static long bulkinsertBloodpressureDownloadFromServerNew(Context context, JSONArray jsonArray,List<TimeLineEntity> timeLineList) {
		synchronized (OperationDB_BloodPressure.class) {
			int startSize = timeLineList != null ? timeLineList.size() : 0;
			long res = 0;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			SQLiteStatement bulkBloodSql = db.compileStatement(BULK_INSERT_BLOODPRESSURE);
			// 插入时间轴
			SQLiteStatement bulkTimelineSql = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
			JSONObject newJo = null;
			if (db.isOpen()) {
				db.beginTransaction();
				try {
					for (int i = 0; i < jsonArray.length(); i ++) {
						// getJSONObject, getLong, getInt and getString throw JSONException for a
						// missing or mistyped value, so one bad item aborts and rolls back the
						// whole batch.
						JSONObject body = (JSONObject)jsonArray.getJSONObject(i);
						int index = 1;
						// Server time is in seconds; time 60 is stored as 60000 ms and also drives
						// the day key and the timeline time.
						bulkBloodSql.bindLong(index++, body.getLong("time")*1000);
						bulkBloodSql.bindLong(index++, body.getLong("roleId"));
						bulkBloodSql.bindLong(index++, body.getLong("id"));
						bulkBloodSql.bindLong(index++, body.getInt("sbp"));
						bulkBloodSql.bindLong(index++, body.getInt("dbp"));
						bulkBloodSql.bindLong(index++, body.getInt("pulse"));
						// mis_operation
						bulkBloodSql.bindLong(index++, 0);
						bulkBloodSql.bindLong(index++, body.getInt("arrhythmia"));
						// period
						bulkBloodSql.bindLong(index++, 0);
						bulkBloodSql.bindString(index++, body.getString("level"));
						bulkBloodSql.bindLong(index++, body.getInt("levelColor"));
						String local_time_index = DateFormatUtils.changeTimeStampToFormatTime(body.getLong("time")*1000,
								"yyyyMMdd");
						bulkBloodSql.bindString(index++, local_time_index);
						// isAvg is the only optional field and defaults to 0 when absent.
						bulkBloodSql.bindLong(index++, body.has("isAvg")?body.getInt("isAvg") : 0);
						long rowid = bulkBloodSql.executeInsert();
						if (rowid >= 0) {
							newJo = new JSONObject();
							newJo.put("sbp", body.getInt("sbp"));
							newJo.put("dbp", body.getInt("dbp"));
							newJo.put("pulse", body.getInt("pulse"));
							newJo.put("level", body.getString("level"));
							newJo.put("levelColor", body.getInt("levelColor"));
							newJo.put("server_id", body.getLong("id"));
							newJo.put("arrhythmia", body.getInt("arrhythmia"));

							index = 1;
							bulkTimelineSql.bindLong(index++, body.getLong("roleId"));
							bulkTimelineSql.bindLong(index++, rowid);
							bulkTimelineSql.bindLong(index++, 53);
							bulkTimelineSql.bindLong(index++, body.getLong("time")*1000);
							bulkTimelineSql.bindString(index++, local_time_index);
							bulkTimelineSql.bindString(index++, newJo.toString());
							bulkTimelineSql.bindLong(index++, body.has("isAvg")?body.getInt("isAvg") : 0);
							long id = bulkTimelineSql.executeInsert();

							// The entity mirrors the row just written and adds an HH:mm time of
							// day; its id is whatever the timeline insert returned, -1 if that row
							// was not written.
							TimeLineEntity timeLine = new TimeLineEntity();
							timeLine.setContent(newJo.toString());
							timeLine.setRole_id(body.getLong("roleId"));
							timeLine.setLocal_id(rowid);
							timeLine.setDate(local_time_index);
							timeLine.setLocal_time(body.getLong("time")*1000);
							timeLine.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(timeLine.getLocal_time(),"HH:mm"));
							timeLine.setType(53);
							timeLine.setExtend(body.has("isAvg")?body.getInt("isAvg") : 0);
							timeLine.setId(id);
							timeLine.initDynData();
							ElneriaLog.i("timelinetest","2  list="+timeLineList);
							if(timeLineList !=null){
							timeLineList.add(timeLine);
							}
						}
					}
					db.setTransactionSuccessful();
				} catch (JSONException e) {
					// Removes the entities appended during this call so the caller's list matches
					// the rolled-back tables.
					if (timeLineList != null) {
						timeLineList.subList(startSize, timeLineList.size()).clear();
					}
					e.printStackTrace();
					Logger
							.t(de.TAG)
							.e("bulkinsertBodyIndexAfterDownloadFromServerNew one: " + e.getMessage());
				} finally {
					db.endTransaction();
					bulkBloodSql.close();
					bulkTimelineSql.close();
				}

			}

			return res;
		}


	}
	/**
	 * 批量插入血压数据
	 */
	public static long bulkinsertBloodpressureDownloadFromServer(Context context, JSONArray jsonArray,List<TimeLineEntity> timeLineList) {
		// Runs the same steps as the JSONArray overload of
		// bulkinsertBloodpressureDownloadFromServerNew apart from one log call, so a change to the
		// bindings or JSON keys must be made in both.
		synchronized (OperationDB_BloodPressure.class) {
			int startSize = timeLineList != null ? timeLineList.size() : 0;
			long res = 0;
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			SQLiteStatement bulkBloodSql = db.compileStatement(BULK_INSERT_BLOODPRESSURE);
			// 插入时间轴
			SQLiteStatement bulkTimelineSql = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
			JSONObject newJo = null;
			if (db.isOpen()) {
				db.beginTransaction();
				try {
					for (int i = 0; i < jsonArray.length(); i ++) {
						JSONObject body = (JSONObject) jsonArray.getJSONObject(i);
						int index = 1;
						bulkBloodSql.bindLong(index++, body.getLong("time") * 1000);
						bulkBloodSql.bindLong(index++, body.getLong("roleId"));
						bulkBloodSql.bindLong(index++, body.getLong("id"));
						bulkBloodSql.bindLong(index++, body.getInt("sbp"));
						bulkBloodSql.bindLong(index++, body.getInt("dbp"));
						bulkBloodSql.bindLong(index++, body.getInt("pulse"));
						// mis_operation
						bulkBloodSql.bindLong(index++, 0);
						bulkBloodSql.bindLong(index++, body.getInt("arrhythmia"));
						// period
						bulkBloodSql.bindLong(index++, 0);
						bulkBloodSql.bindString(index++, body.getString("level"));
						bulkBloodSql.bindLong(index++, body.getInt("levelColor"));
						String local_time_index = DateFormatUtils.changeTimeStampToFormatTime(body.getLong("time")*1000,
								"yyyyMMdd");
						bulkBloodSql.bindString(index++, local_time_index);
						bulkBloodSql.bindLong(index++, body.has("isAvg")?body.getInt("isAvg") : 0);
						long rowid = bulkBloodSql.executeInsert();
						// The written row id feeds both the timeline local_id and the entity
						// handed back, linking the three records.
						if (rowid >= 0) {
							newJo = new JSONObject();
							newJo.put("sbp", body.getInt("sbp"));
							newJo.put("dbp", body.getInt("dbp"));
							newJo.put("pulse", body.getInt("pulse"));
							newJo.put("level", body.getString("level"));
							newJo.put("levelColor", body.getInt("levelColor"));
							newJo.put("server_id", body.getLong("id"));
							newJo.put("arrhythmia", body.getInt("arrhythmia"));

							index = 1;
							bulkTimelineSql.bindLong(index++, body.getLong("roleId"));
							bulkTimelineSql.bindLong(index++, rowid);
							bulkTimelineSql.bindLong(index++, 53);
							bulkTimelineSql.bindLong(index++, body.getLong("time")*1000);
							bulkTimelineSql.bindString(index++, local_time_index);
							bulkTimelineSql.bindString(index++, newJo.toString());
							bulkTimelineSql.bindLong(index++, body.has("isAvg")?body.getInt("isAvg") : 0);
							long id = bulkTimelineSql.executeInsert();

							TimeLineEntity timeLine = new TimeLineEntity();
							timeLine.setContent(newJo.toString());
							timeLine.setRole_id(body.getLong("roleId"));
							timeLine.setLocal_id(rowid);
							timeLine.setDate(local_time_index);
							timeLine.setLocal_time(body.getLong("time")*1000);
							timeLine.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(timeLine.getLocal_time(),"HH:mm"));
							timeLine.setType(53);
							timeLine.setExtend(body.has("isAvg")?body.getInt("isAvg") : 0);
							timeLine.setId(id);
							timeLine.initDynData();
							if(timeLineList !=null){
								timeLineList.add(timeLine);
							}
						}
					}
					db.setTransactionSuccessful();
				} catch (JSONException e) {
					// Drops only the entries added since startSize, keeping whatever the caller
					// had in the list before.
					if (timeLineList != null) {
						timeLineList.subList(startSize, timeLineList.size()).clear();
					}
					e.printStackTrace();
					Logger
							.t(de.TAG)
							.e("bulkinsertBodyIndexAfterDownloadFromServerNew one: " + e.getMessage());
				} finally {
					db.endTransaction();
					bulkBloodSql.close();
					bulkTimelineSql.close();
				}
			}
			return res;
		}
	}

	/**
	 * 外测，获取血压前一条数据
	 * 
	 * @param context
	 * @param role_id
	 * @return bodyIndex
	 */
	public static synchronized BloodPressure selectBloodPressureBeforeTimestamp(Context context, long role_id, long time) {
		// Returns the latest reading strictly before time, in milliseconds, or null when there is
		// none.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select * from bloodPressure where role_id= " + role_id + " and local_time < " + time
				+ " order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		int userCount = cursor.getCount();
		BloodPressure bp = null;
		if (userCount > 0) {
			while (cursor.moveToNext()) {
				bp = cursorToBloodPressure(cursor);
			}
		}
		cursor.close();
		return bp;
	}

	/**
	 * 获取指定时间之后的数据
	 * 
	 * @param context
	 * @param role_id
	 * @param oldest
	 * @return bodyIndexList
	 */

	public static synchronized ArrayList<BloodPressure> selectNormalBodyindexAfterTimestamp(Context context,
			long role_id, long oldest) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Returns every reading strictly after oldest, oldest first, or an empty list.
		String sql = "select * from bloodPressure where role_id=" + role_id + " AND local_time > " + oldest
				+ " order by local_time asc ";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BloodPressure> bodyIndexList = new ArrayList<BloodPressure>();
		int count = cursor.getCount();
		BloodPressure bodyIndex = null;
		if (count > 0) {
			while (cursor.moveToNext()) {
				bodyIndex = cursorToBloodPressure(cursor);
				bodyIndexList.add(bodyIndex);
			}
		}
		cursor.close();
		return bodyIndexList;
	}

	public static synchronized BloodPressure selectFirstBloodPressure(Context context, long role_id, long time) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Ascending order with limit 1 gives the earliest reading before time, not the latest one
		// as selectBloodPressureBeforeTimestamp does.
		String sql = "select * from bloodPressure where role_id= " + role_id + " and local_time < " + time
				+ " order by local_time asc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		BloodPressure blood = null;
		int userCount = cursor.getCount();
		if (userCount > 0) {
			while (cursor.moveToNext()) {
				blood = cursorToBloodPressure(cursor);
			}
		}
		cursor.close();
		return blood;
	}

	/**
	 * Maps the current row by column name, so it needs a cursor holding all these columns, as
	 * select * gives; mis_operation, period, level and levelColor are not copied and keep the
	 * values BloodPressure starts with.
	 */
	private static synchronized BloodPressure cursorToBloodPressure(Cursor cursor) {
		BloodPressure blood = new BloodPressure();
		blood.setRoleId(cursor.getLong(cursor.getColumnIndex("role_id")));
		blood.setBid(cursor.getLong(cursor.getColumnIndex("id")));
		blood.setDbp(cursor.getInt(cursor.getColumnIndex("dbp")));
		blood.setSbp(cursor.getInt(cursor.getColumnIndex("sbp")));
		blood.setPulse(cursor.getInt(cursor.getColumnIndex("pulse")));
		blood.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		blood.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
		// local_time_index is stored as yyyyMMdd text and read back as a long, which SQLite
		// converts to the matching integer.
		blood.setLocal_time_index(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		blood.setIsAvg(cursor.getInt(cursor.getColumnIndex("isAvg")));
		blood.setArrhythmia(cursor.getInt(cursor.getColumnIndex("arrhythmia")));
		return blood;
	}

	/**
	 * 根据云端血压id删除血压数据
	 * 
	 * @param context
	 * @param serverId
	 */
	public static synchronized void deleteBloodPressureBy_serviceId(Context context, long serverId, long role_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen()) {
			// Removes readings with this server id for the role; timeline rows pointing at them
			// are not touched here.
			String sql = "delete from bloodPressure where server_id=" + serverId + " and role_id = " + role_id;
			db.execSQL(sql);
		}
	}

	public static synchronized void deleteBloodPressureBy_ID(Context context, long id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen()) {
			// Deletes by the local row id, the same id used as local_id in timeline rows.
			String sql = "delete from bloodPressure where id=" + id;
			db.execSQL(sql);
		}
	}

	/**
	 * 获取该历史记录中最新一条数据
	 * 
	 * @param context
	 * @param role_id
	 */
	public static synchronized long queryLastBloodPressureTime(Context context, long role_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Newest local_time for the role, or 0 when the role has no readings.
		String sql = "SELECT local_time from bloodPressure WHERE role_id="+ role_id + " ORDER BY local_time desc LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long local_time = 0;
		// 新用户没有历史记录就是0
		while (cursor.moveToNext()) {
			local_time = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();
		return local_time;
	}

	/**
	 * 根据云端血压id获取测量时间
	 * 
	 * @param context
	 * @param role_id
	 */
	public static synchronized long queryLastBloodPressureTimeByServerId(Context context, long role_id,
			int server_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// If several readings share the server id, the loop keeps the local_time of the last row
		// the cursor returns.
		String sql = "SELECT local_time from bloodPressure WHERE role_id=" + role_id + " and server_id = " + server_id;
		Cursor cursor = db.rawQuery(sql, null);
		long local_time = 0;
		// 没有记录就是0
		while (cursor.moveToNext()) {
			local_time = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();
		return local_time;
	}

	/**
	 * 获取指定用户第一次血压记录测量的时间戳
	 */
	public static synchronized long queryBloodPressureTime(Context context, long role_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Earliest local_time for the role, or 0 when there are none.
		String sql = "SELECT local_time from bloodPressure WHERE role_id=" + role_id
				+ " ORDER BY local_time asc LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long local_time = 0;
		while (cursor.moveToNext()) {
			local_time = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();
		return local_time;
	}

	/**
	 * 根据云端血压id获取本地血压id
	 * 
	 * @param context
	 * @param server_id
	 */
	public static synchronized int getBloodLocalIdBySeverId(Context context, long server_id) {
		int local_id = 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Not limited to a role, so the first match across all roles is returned; 0 means no
		// match, and the id is read as an int.
		String sql = "select id from bloodPressure where server_id= " + server_id;
		Cursor cursor = db.rawQuery(sql, null);
		if (db.isOpen() && cursor.getCount() > 0) {
			cursor.moveToNext();
			local_id = cursor.getInt(0);
		}
		cursor.close();
		return local_id;
	}

	/**
	 * 根据云端血压id获取本地血压id
	 * 
	 * @param context
	 * @param server_id
	 */
	public static synchronized int getBloodLocalIdBySeverId(Context context, long role_id, long server_id) {
		int local_id = 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Same lookup as the overload above but limited to one role.
		String sql = "select id from bloodPressure where server_id= " + server_id + " and role_id = " + role_id;
		Cursor cursor = db.rawQuery(sql, null);
		if (db.isOpen() && cursor.getCount() > 0) {
			cursor.moveToNext();
			local_id = cursor.getInt(0);
		}
		cursor.close();
		return local_id;
	}

	public static synchronized BloodPressure selectBloodPressureByEndDate(Context context, long role_id,
			long end_local_time_index) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Latest reading on or after the given yyyyMMdd day, or null.
		String sql = "select * from bloodPressure where role_id= " + role_id + " and local_time_index >= "
				+ end_local_time_index + " order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		int userCount = cursor.getCount();
		BloodPressure bp = null;
		if (userCount > 0) {
			while (cursor.moveToNext()) {
				bp = cursorToBloodPressure(cursor);
			}
		}
		cursor.close();
		return bp;
	}

	/**
	 * 查询 本地数据库中一段时间内的平均数，按天,根据开始结束时间轴
	 * 
	 * @param context
	 * @param role_id
	 * @param local_time_index_start
	 * @param local_time_index_end
	 * @param type
	 * @return
	 */
	public static synchronized BloodTrendEntiy selectDaysWeightAvgFromBodyIndex(Context context, long role_id,
			long local_time_index_start, long local_time_index_end, String type) {
		// type is placed verbatim after ORDER BY local_time_index, so a value such as asc or desc
		// sets the list order, and the lists are returned without the sort used by
		// selectDaysWeightAvgFromBloodByCount; with daily averages 118, 125, 121 in ascending
		// order, index 1 is flagged.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select avg(sbp),avg(dbp),local_time_index from bloodPressure where role_id=" + role_id
				+ " and local_time_index>=" + local_time_index_start + " and local_time_index<="
				+ local_time_index_end + " group by(local_time_index) order by local_time_index " + type;
		BloodTrendVule bloodTendVule;
		List<BloodTrendVule> sbpList = new ArrayList<BloodTrendVule>();
		List<BloodTrendVule> dbpList = new ArrayList<BloodTrendVule>();
		BloodTrendEntiy bodyTrendEntiy = new BloodTrendEntiy();
		int sbpMax = 0;
		int dbpMax = 0;
		int sbpMaxIndx = 0;
		int dbpMaxIndx = 0;
		Cursor cursor = db.rawQuery(sql, null);
		int counts = cursor.getCount();
		if (counts > 0) {
			int i = 0;
			while (cursor.moveToNext()) {
				bloodTendVule = cursorToBloodEntity(cursor, "avg(sbp)");
				if (sbpMax == 0) {
					sbpMax = bloodTendVule.getValue();
				} else {
					if (bloodTendVule.getValue() >= sbpMax) {
						sbpMax = bloodTendVule.getValue();
						sbpMaxIndx = i;
					}
				}
				sbpList.add(bloodTendVule);
				bloodTendVule = cursorToBloodEntity(cursor, "avg(dbp)");
				if (dbpMax == 0) {
					dbpMax = bloodTendVule.getValue();
				} else {
					if (bloodTendVule.getValue() >= dbpMax) {
						dbpMax = bloodTendVule.getValue();
						dbpMaxIndx = i;
					}
				}
				dbpList.add(bloodTendVule);
				i++;
			}
		}
		cursor.close();
		if (sbpMaxIndx < sbpList.size()) {
			BloodTrendVule vule = sbpList.get(sbpMaxIndx);
			vule.setMax(true);
		}
		if (dbpMaxIndx < dbpList.size()) {
			BloodTrendVule vule = dbpList.get(dbpMaxIndx);
			vule.setMax(true);
		}
		bodyTrendEntiy.setDbpMaxIndx(dbpMaxIndx);
		bodyTrendEntiy.setSbpMaxIndx(sbpMaxIndx);
		bodyTrendEntiy.setDbpList(dbpList);
		bodyTrendEntiy.setSbpList(sbpList);
		return bodyTrendEntiy;
	}

	/**
	 * Reads the named aggregate column as a float and rounds it: 120.5 becomes 121 and 120.4
	 * becomes 120; the name must match the select text exactly, such as avg(sbp), because SQLite
	 * names an unaliased expression column by that text.
	 */
	public static synchronized BloodTrendVule cursorToBloodEntity(Cursor cursor, String value) {
		BloodTrendVule bloodTendVule = new BloodTrendVule();
		float sbpAvg = cursor.getFloat(cursor.getColumnIndex(value));
		bloodTendVule.setValue(Math.round(sbpAvg));
		bloodTendVule.setLocal_time_index(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		return bloodTendVule;
	}

	public static List<BloodPressureEntity> selectBloodPressureList(Context context, long user_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Only devices with a model above 0 are listed, newest binding first.
		String sql = "select * from bpg_device where user_id=" + user_id + " and model > 0 order by bind_client_time desc";
		List<BloodPressureEntity> list = new ArrayList<BloodPressureEntity>();
		try {
			// A SQLiteException from the query or reads is printed and the list built so far is
			// returned, so callers get an empty list rather than an exception.
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					BloodPressureEntity device = new BloodPressureEntity();
					device.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
					device.setMac(cursor.getString(cursor.getColumnIndex("mac")));
					device.setUnBind(cursor.getInt(cursor.getColumnIndex("unBind")));
					device.setBloodModel(cursor.getInt(cursor.getColumnIndex("model")));
					device.setName(cursor.getString(cursor.getColumnIndex("name")));
					device.setBindClientTime(cursor.getLong(cursor.getColumnIndex("bind_client_time")));
					device.setBindServerTime(cursor.getLong(cursor.getColumnIndex("bind_server_time")));
					device.setNation(cursor.getInt(cursor.getColumnIndex("nation")));
					device.setVersion(cursor.getString(cursor.getColumnIndex("version")));
					device.setImageUrl(cursor.getString(cursor.getColumnIndex("frontViewUrl")));
					list.add(device);
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static synchronized void updateAvg(Context context, long roleId, long serverId, int isAvg) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Sets the isAvg flag on the reading matching role and server id; this is the flag copied
		// into the timeline extend column on insert.
		db.execSQL("update bloodPressure set isAvg=" + isAvg + "  where role_id='" + roleId + "' and server_id = " + serverId);
	}
}
