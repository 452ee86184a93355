/*
 * Stores blood-pressure claim records and mirrors each newly stored one into the TimeLineIndex
 * table. Both insert variants compile two reusable statements and run the whole batch in one
 * transaction, inserting each claim into BloodPressureClaim with insert-or-ignore. A TimeLineIndex
 * row is written only when that insert adds a row; its content is a JSON summary of the claim, and
 * its local_id is the claim's row id. The second variant also builds a TimeLineEntity for each new
 * row and appends it to a list the caller passes in. Body and match times are multiplied by 1000
 * before they are stored.
 */
package com.elneria.international.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.model.dynamic.BloodPressureClaim;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationDB_MatchBloodPressure extends OperationDB {
	/**
	 * The column list and its sixteen placeholders must stay in the same order as the bind indexes
	 * used in both insert methods. With insert or ignore, a row that breaks a constraint is
	 * skipped instead of failing the batch.
	 */
	private static final String BULK_INSERT_BLOOD_PRESSURE_CLAIM = "insert or ignore INTO BloodPressureClaim (bodyTime,user_id,claim_id,role_id,dataType,name,mac,head_portrait_url,sex,type,sbp,dbp,pulse,matchRoleId,matchRoleName,matchTime)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
	
	
	/**
	 * Bulk inserts claims and their timeline entries in one transaction, so either the whole list
	 * is committed or none of it is. A JSONException or any other thrown exception leads to the
	 * rollback.
	 */
	public static synchronized void insert(Context context, List<BloodPressureClaim> list) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		SQLiteStatement insert_bloodPressureClaim = db.compileStatement(BULK_INSERT_BLOOD_PRESSURE_CLAIM);
		SQLiteStatement bodyHeartObject = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				for(int i=0;i<list.size();i++) {
					BloodPressureClaim entity = list.get(i);
					// Seconds become milliseconds; for example, a body time of 1,700,000 becomes
					// 1,700,000,000. The same factor is applied to matchTime in slot 16.
					insert_bloodPressureClaim.bindLong(1, entity.getBodyTime() * 1000L);
					insert_bloodPressureClaim.bindLong(2, entity.getUserId());
					insert_bloodPressureClaim.bindLong(3, entity.getClaimId());
					insert_bloodPressureClaim.bindLong(4, entity.getRoleId());
					insert_bloodPressureClaim.bindLong(5, entity.getDataType());
					insert_bloodPressureClaim.bindString(6, entity.getName());
					insert_bloodPressureClaim.bindString(7, entity.getMac());
					insert_bloodPressureClaim.bindString(8, entity.getHeadPortraitUrl());
					insert_bloodPressureClaim.bindLong(9, entity.getSex());
					insert_bloodPressureClaim.bindLong(10, entity.getType());
					insert_bloodPressureClaim.bindLong(11, entity.getSbp());
					insert_bloodPressureClaim.bindLong(12, entity.getDbp());
					insert_bloodPressureClaim.bindLong(13, entity.getPulse());
					insert_bloodPressureClaim.bindLong(14, entity.getMatchRoleId());
					insert_bloodPressureClaim.bindString(15, entity.getMatchRoleName());
					insert_bloodPressureClaim.bindLong(16, entity.getMatchTime() * 1000L);
					// executeInsert returns the new row id, or -1 when the row was ignored as a
					// conflict. The bound values are overwritten on the next pass, so nothing
					// needs clearing between claims.
					long local_id = insert_bloodPressureClaim.executeInsert();
					if (local_id >= 0) {
						// Only claims that produced a new row get a timeline entry, so sending an
						// already stored claim again adds no duplicate to TimeLineIndex.
						JSONObject jo=new JSONObject();
						jo.put("sbp", entity.getSbp());
						jo.put("dbp", entity.getDbp());
						jo.put("pulse", entity.getPulse());
						jo.put("matchRoleId", entity.getMatchRoleId());
						jo.put("claimId", entity.getClaimId());
						jo.put("matchRoleName", entity.getMatchRoleName());
						jo.put("mac", entity.getMac());
						jo.put("headPortraitUrl", entity.getHeadPortraitUrl());
						jo.put("sex", entity.getSex());
						jo.put("name", entity.getName());
						bodyHeartObject.bindLong(1, entity.getRoleId());
						bodyHeartObject.bindLong(2, local_id);
						bodyHeartObject.bindLong(3, entity.getType());
						bodyHeartObject.bindLong(4, entity.getBodyTime()*1000L);
						// The date column holds the day of the body time in yyyyMMdd form, next to
						// local_time in milliseconds.
						bodyHeartObject.bindString(5,DateFormatUtils.changeTimeStampToFormatTime(entity.getBodyTime()*1000L, "yyyyMMdd"));
						bodyHeartObject.bindString(6,jo.toString() );
						// extend is 0 for every entry written here.
						bodyHeartObject.bindLong(7, 0);
						bodyHeartObject.executeInsert();
				}
				}
				// Marking success must be the last step in the try. If a JSONException skips it,
				// endTransaction in finally rolls back every claim and timeline row from this
				// call.
				db.setTransactionSuccessful();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The transaction ends before the statements are closed, on both the success and
				// failure paths.
				db.endTransaction();
				insert_bloodPressureClaim.close();
				bodyHeartObject.close();
			}
		}
	}
	
	
	/**
	 * Does the same work as the single-list insert and also hands the inserted timeline entries
	 * back through timeLineById. That list may be null, in which case the entries are not
	 * collected.
	 */
	public static synchronized void insert(Context context, List<BloodPressureClaim> list, List<TimeLineEntity> timeLineById) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		SQLiteStatement insert_bloodPressureClaim = db.compileStatement(BULK_INSERT_BLOOD_PRESSURE_CLAIM);
		SQLiteStatement bodyHeartObject = db.compileStatement("insert or ignore INTO TimeLineIndex (role_id,local_id,type,local_time,date,content,extend)  VALUES (?,?,?,?,?,?,?);");
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				for(int i=0;i<list.size();i++) {
					BloodPressureClaim entity = list.get(i);
					insert_bloodPressureClaim.bindLong(1, entity.getBodyTime() * 1000L);
					insert_bloodPressureClaim.bindLong(2, entity.getUserId());
					insert_bloodPressureClaim.bindLong(3, entity.getClaimId());
					insert_bloodPressureClaim.bindLong(4, entity.getRoleId());
					insert_bloodPressureClaim.bindLong(5, entity.getDataType());
					insert_bloodPressureClaim.bindString(6, entity.getName());
					insert_bloodPressureClaim.bindString(7, entity.getMac());
					insert_bloodPressureClaim.bindString(8, entity.getHeadPortraitUrl());
					insert_bloodPressureClaim.bindLong(9, entity.getSex());
					insert_bloodPressureClaim.bindLong(10, entity.getType());
					insert_bloodPressureClaim.bindLong(11, entity.getSbp());
					insert_bloodPressureClaim.bindLong(12, entity.getDbp());
					insert_bloodPressureClaim.bindLong(13, entity.getPulse());
					insert_bloodPressureClaim.bindLong(14, entity.getMatchRoleId());
					insert_bloodPressureClaim.bindString(15, entity.getMatchRoleName());
					insert_bloodPressureClaim.bindLong(16, entity.getMatchTime() * 1000L);
					long local_id = insert_bloodPressureClaim.executeInsert();
					if (local_id >= 0) {
						JSONObject jo=new JSONObject();
						jo.put("sbp", entity.getSbp());
						jo.put("dbp", entity.getDbp());
						jo.put("pulse", entity.getPulse());
						jo.put("matchRoleId", entity.getMatchRoleId());
						jo.put("claimId", entity.getClaimId());
						jo.put("matchRoleName", entity.getMatchRoleName());
						jo.put("mac", entity.getMac());
						jo.put("headPortraitUrl", entity.getHeadPortraitUrl());
						jo.put("sex", entity.getSex());
						jo.put("name", entity.getName());
						bodyHeartObject.bindLong(1, entity.getRoleId());
						bodyHeartObject.bindLong(2, local_id);
						bodyHeartObject.bindLong(3, entity.getType());
						bodyHeartObject.bindLong(4, entity.getBodyTime()*1000L);
						String dateString = DateFormatUtils.changeTimeStampToFormatTime(entity.getBodyTime()*1000L, "yyyyMMdd");
						bodyHeartObject.bindString(5,dateString);
						bodyHeartObject.bindString(6,jo.toString() );
						bodyHeartObject.bindLong(7, 0);
						// The TimeLineIndex row id becomes the entity id, and it is -1 if that
						// insert was ignored.
						long insert = bodyHeartObject.executeInsert();
						// The entity copies the values just written, so the caller gets the new
						// entries without reading them back. initDynData is called last, after
						// every field is set.
						TimeLineEntity model=new TimeLineEntity();
						model.setContent(jo.toString());
						model.setRole_id(entity.getRoleId());
						model.setLocal_id(local_id);
						model.setDate(dateString);
						model.setLocal_time(entity.getBodyTime()*1000L);
						String dateTime = DateFormatUtils.changeTimeStampToFormatTime(entity.getBodyTime(), "HH:mm");
						model.setDateTime(dateTime);
						model.setType(entity.getType());
						model.setId(insert);
						model.initDynData();
						if (timeLineById != null) {
							// Entries are appended in list order, one per newly stored claim,
							// before the transaction commits.
							timeLineById.add(model);
						}
				}
				}
				db.setTransactionSuccessful();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				insert_bloodPressureClaim.close();
				bodyHeartObject.close();
			}
		}
	}
	/**
	 * Deletes one claim row by its id; the matching TimeLineIndex row is not touched here.
	 */
	public static synchronized void deleteByID(Context context, long id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from BloodPressureClaim where id=" + id);
		}
	}
	
	/**
	 * 查询最后一个matchRole的时间
	 * @param context
	 * @param rid
	 * @return
	 */
	public static synchronized long queryLastBodyTime(Context context, long rid) {
		// Returns the largest matchTime stored for the role, in the multiplied form that insert
		// writes, or 0 when the role has no claims. DESC with LIMIT 1 leaves at most one row; for
		// example, stored values 5000 and 9000 give 9000.
		long lastCutTime = 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT matchTime from BloodPressureClaim WHERE role_id=" + rid
				+ " ORDER BY matchTime desc LIMIT 1", null);
		while (cursor.moveToNext()) {
			lastCutTime = cursor.getLong(cursor.getColumnIndex("matchTime"));
		}
		cursor.close();

		return lastCutTime;
	}
	
}
