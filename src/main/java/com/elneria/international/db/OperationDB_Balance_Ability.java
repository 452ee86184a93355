/*
 * Stores balance-ability scores per role in the balance_ability table through DBHelper's writable
 * database. Rows are added and removed by role and start time. The newest row for a role, ordered
 * by start time, can be read back. All rows still having server_id 0 can be listed, with role,
 * mac, score, start time, keep time and section filled from each row.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.international.model.dynamic.SportAbilityModel;

import java.util.ArrayList;

public class OperationDB_Balance_Ability extends OperationDB {



	/**
	 * Adds one row and returns nothing; the new row id from insert is dropped.
	 */
	public static void insertBalanceAbility(Context context, SportAbilityModel.MeasureBean abilityEntity) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("role_id", abilityEntity.getRoleId());
		values.put("mac", abilityEntity.getMac());
		values.put("section", abilityEntity.getSection());
		// server_id is not written here, so new rows take whatever the table gives
		// that column.
		values.put("start_time", abilityEntity.getStartTime());
		values.put("keep_time", abilityEntity.getKeepTime());
		values.put("score", abilityEntity.getScore());
		db.insert("balance_ability", null, values);
	}

	/**
	 * Synchronized on the class so concurrent deletes run one at a time. The start time is
	 * compared as a quoted value, so it must match the stored value exactly.
	 */
	public synchronized static void deleteBalanceAbility(Context context, long roleID, long timeStamp){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.execSQL("delete from balance_ability where role_id=" + roleID + " and start_time='" + timeStamp + "'");
	}


	//获取最新的稳定性柱状图的数据
	public static SportAbilityModel.MeasureBean queryLatestBalanceAbility(Context context,long role_id) {
		// Reads the role's rows newest first and maps only the first one. The result is null when
		// the database is closed or the role has no rows.
		SQLiteDatabase db=DBHelper.getInstance(context).getWritableDatabase();
		SportAbilityModel.MeasureBean abilityEntity = null;
		if (db.isOpen()){
			String sql = "select * from balance_ability where role_id = " + role_id + " order by start_time DESC ";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()){
				abilityEntity = new SportAbilityModel.MeasureBean();
				// The role id comes from the argument rather than from the row.
				abilityEntity.setRoleId(role_id);
				abilityEntity.setMac(cursor.getString(cursor.getColumnIndex("mac")));
				abilityEntity.setScore(cursor.getInt(cursor.getColumnIndex("score")));
				abilityEntity.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
				abilityEntity.setKeepTime(cursor.getLong(cursor.getColumnIndex("keep_time")));
				abilityEntity.setSection(cursor.getInt(cursor.getColumnIndex("section")));
			}
			cursor.close();
		}
		return abilityEntity;
	}

	/**
	 * Returns only the rows whose server_id is 0, in the order the query yields them; the list is
	 * empty, never null, when there are none.
	 */
	public static ArrayList<SportAbilityModel.MeasureBean> selectBalanceAbilityList(Context context,long role_id){
		ArrayList<SportAbilityModel.MeasureBean> indexList = new ArrayList<SportAbilityModel.MeasureBean>();
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor noSyncDataRole = db.rawQuery("select * from balance_ability where role_id = " + role_id + " AND server_id = 0", null);
		if (noSyncDataRole.getCount() > 0){
			while (noSyncDataRole.moveToNext()) {
				SportAbilityModel.MeasureBean abilityEntity = new SportAbilityModel.MeasureBean();
				abilityEntity.setRoleId(role_id);
				abilityEntity.setMac(noSyncDataRole.getString(noSyncDataRole.getColumnIndex("mac")));
				abilityEntity.setScore(noSyncDataRole.getInt(noSyncDataRole.getColumnIndex("score")));
				abilityEntity.setStartTime(noSyncDataRole.getLong(noSyncDataRole.getColumnIndex("start_time")));
				abilityEntity.setKeepTime(noSyncDataRole.getLong(noSyncDataRole.getColumnIndex("keep_time")));
				abilityEntity.setSection(noSyncDataRole.getInt(noSyncDataRole.getColumnIndex("section")));
				indexList.add(abilityEntity);
			}
		}
		noSyncDataRole.close();
		return indexList;
	}
}
