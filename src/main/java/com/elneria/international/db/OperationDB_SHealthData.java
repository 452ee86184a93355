/*
 * Stores and reads rows of the SHealthData table, each linking a user id to a role id and a local
 * id. insertSHealthData writes one link, and deleteSHealthDataUser removes every link of a user.
 * selectSHealthData turns each link of a user into a BodyIndexEntity by calling
 * OperationDB_BodyIndex.selectBodyindexByLocalId. All three methods are static synchronized, so
 * they lock on this class, and they share the writable database of the DBHelper singleton.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OperationDB_SHealthData 
 * @Description: 绑定三星健康
 */
public class OperationDB_SHealthData extends OperationDB {

	/**
	 * 添加一条绑定数据
	 * @param context
	 * @param userId
	 * @param roleId
	 * @param localId
	 * @return
	 */
	public synchronized static long insertSHealthData(Context context,long userId,long roleId,long localId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", userId);
		values.put("role_id", roleId);
		values.put("local_id ", localId);
	
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return db.insert("SHealthData", null, values);
	}
	/**
	 * 查询某个用户绑定得数据
	 * @param context
	 * @param userId
	 * @return
	 */
	public synchronized static List<BodyIndexEntity> selectSHealthData(Context context,long userId){
		SQLiteDatabase sql = DBHelper.getInstance(context).getWritableDatabase();// 取得数据库对象
		String sqlStr = "select * from SHealthData where user_id="
				+ userId;

		Cursor cursor = sql.rawQuery(sqlStr, null);
		List<BodyIndexEntity> list=new ArrayList<BodyIndexEntity>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				long roleId =  cursor.getLong(cursor.getColumnIndex("role_id"));
				long local_id =  cursor.getLong(cursor.getColumnIndex("local_id"));
				// When no body index record matches a link, this call's result is null and the
				// link is skipped, so the list can be shorter than the number of rows.
				BodyIndexEntity be=OperationDB_BodyIndex.selectBodyindexByLocalId(context, roleId, local_id, 1);
				if (be!=null) {
					list.add(be);
				}
				
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 删除一个用户得全部SHealth绑定数据
	 * @param context
	 * @param user_id
	 * @return
	 */
	public synchronized static int deleteSHealthDataUser(Context context, long user_id){
		SQLiteDatabase sql = DBHelper.getInstance(context).getWritableDatabase();
		// Returns the number of rows deleted, which is 0 when the user has no links.
		return sql.delete("SHealthData", "user_id = ?",new String[]{user_id+""});
	} 
}
