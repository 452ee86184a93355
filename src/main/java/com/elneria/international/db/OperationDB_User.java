/*
 * Reads and writes the Users table and the userAction table through the writable database of the
 * DBHelper singleton. Every public method is static synchronized, so calls into this class run one
 * at a time. parse maps a Users row to a UserEntity and is used by both selectUserByUserIdDB
 * overloads. insertUserDB and updateUserDB write the full column set, while the other update
 * methods change one or two columns. For userAction, insertUserAction records an open time, and
 * updateUserAction later fills close_time on the row that selectMastTimeUserAction picks as the
 * newest for that user, so an open row must exist before a close can target it.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.international.model.login.UserAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户表相关操作
 */
public class OperationDB_User extends OperationDB {
	/**
	 * Tag for Logger output from this class.
	 */
	private static final String TAG = "OperationDB_User";

	/**
	 * 解析Users表，返回一条User
	 */
	private static UserEntity parse(Cursor paramCursor) {
		// The caller must already have moved the cursor onto a row; every column is looked up by
		// name in that row.
		UserEntity entity = new UserEntity();
		entity.setUser_id(paramCursor.getLong(paramCursor.getColumnIndex("user_id")));
		entity.setEmail(paramCursor.getString(paramCursor.getColumnIndex("email")));
		entity.setTime(paramCursor.getLong(paramCursor.getColumnIndex("register_time")));
		entity.setRole_id(paramCursor.getLong(paramCursor.getColumnIndex("role_id")));
		entity.setHas_password(paramCursor.getInt(paramCursor.getColumnIndex("has_password")));
		entity.setHas_device(paramCursor.getInt(paramCursor.getColumnIndex("has_device")));
		// getColumnIndex returns -1 for a column the cursor lacks, so the fourteen third-party id
		// and token columns are read only when facebook_id is present; the other columns are read
		// unconditionally.
		if(paramCursor.getColumnIndex("facebook_id") != -1){
			// 用户三方ID
			entity.setFacebook_id(paramCursor.getString(paramCursor.getColumnIndex("facebook_id")));
			entity.setTwitter_id(paramCursor.getString(paramCursor.getColumnIndex("twitter_id")));
			entity.setInstagram_id(paramCursor.getString(paramCursor.getColumnIndex("instagram_id")));
			entity.setWhatsapp_id(paramCursor.getString(paramCursor.getColumnIndex("whatsapp_id")));
			entity.setMessenger_id(paramCursor.getString(paramCursor.getColumnIndex("messenger_id")));
			entity.setTalk_id(paramCursor.getString(paramCursor.getColumnIndex("talk_id")));
			entity.setLine_id(paramCursor.getString(paramCursor.getColumnIndex("line_id")));			
			// 三方token
			entity.setFacebook_token(paramCursor.getString(paramCursor.getColumnIndex("facebook_token")));
			entity.setTwitter_token(paramCursor.getString(paramCursor.getColumnIndex("twitter_token")));
			entity.setInstagram_token(paramCursor.getString(paramCursor.getColumnIndex("instagram_token")));
			entity.setWhatsapp_token(paramCursor.getString(paramCursor.getColumnIndex("whatsapp_token")));
			entity.setMessenger_token(paramCursor.getString(paramCursor.getColumnIndex("messenger_token")));
			entity.setTalk_token(paramCursor.getString(paramCursor.getColumnIndex("talk_token")));
			entity.setLine_token(paramCursor.getString(paramCursor.getColumnIndex("line_token")));
		}
		entity.setPhone_no(paramCursor.getString(paramCursor.getColumnIndex("phone_number")));
		entity.setShowWeight(paramCursor.getInt(paramCursor.getColumnIndex("show_weight")));
		entity.setIs_old_user(paramCursor.getInt(paramCursor.getColumnIndex("is_old_user")));
		entity.setNoLatinTohasLatinTimeStamp(paramCursor.getLong(paramCursor.getColumnIndex("no_latin_turn_have_time")));
		// has_bpg_device is guarded on its own, so a cursor without it leaves the entity's default
		// value.
		if(paramCursor.getColumnIndex("has_bpg_device") != -1){
			entity.setHasBpgDevice(paramCursor.getInt(paramCursor.getColumnIndex("has_bpg_device")));
		}

		return entity;
	}

	/**
	 * 插入一条数据
	 * @return
	 */
	public synchronized static long insertUserDB(Context context,UserEntity entity) {
		// Writes every column that parse reads and returns the new row id, or -1 on failure.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", entity.getUser_id());
		values.put("email", entity.getEmail());
		values.put("register_time", entity.getTime());
		values.put("role_id", entity.getRole_id());
		values.put("has_password", entity.isHas_password());
		values.put("has_device", entity.getHas_device());
		values.put("has_bpg_device", entity.getHasBpgDevice());
		values.put("facebook_id", entity.getFacebook_id());
		values.put("twitter_id", entity.getTwitter_id());
		values.put("instagram_id", entity.getInstagram_id());
		values.put("phone_number", entity.getPhone_no());
		values.put("whatsapp_id", entity.getWhatsapp_id());
		values.put("messenger_id", entity.getMessenger_id());
		values.put("talk_id", entity.getTalk_id());
		values.put("line_id", entity.getLine_id());
		// 三方Token
		values.put("facebook_token", entity.getFacebook_token());
		values.put("twitter_token", entity.getTwitter_token());
		values.put("instagram_token", entity.getInstagram_token());
		values.put("whatsapp_token", entity.getWhatsapp_token());
		values.put("messenger_token", entity.getMessenger_token());
		values.put("talk_token", entity.getTalk_token());
		values.put("line_token", entity.getLine_token());
		//是否暂时弃用体重体脂数据
		values.put("show_weight", entity.getShowWeight());
		//是否老版本注册用户
		values.put("is_old_user", entity.getIs_old_user());
		//从非拉丁语系切换到拉丁语系的时间点
		values.put("no_latin_turn_have_time", entity.getNoLatinTohasLatinTimeStamp());

		return db.insert("Users", null, values);
	}
	/**
	 * 获取头像名字
	 */
	public synchronized static String selectMainName(Context context,long user_id) {
		// Works in two steps: it reads role_id from Users, then name from role where id equals
		// that role_id. If a query returns several rows, the loop keeps the last one.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sqlstr = "SELECT role_id FROM Users WHERE user_id=" + user_id;
		Cursor cursor = db.rawQuery(sqlstr, null);
		String name = "";
		long roleId = 0;
		while (cursor.moveToNext()) {
			roleId = cursor.getLong(cursor.getColumnIndex("role_id"));
		}
		cursor.close();		
		// The method returns the string "null" when the user is missing, when role_id is 0, when
		// no role row matches, or when the name is empty or already "null". For example, role_id 5
		// with a role row named "Anna" gives "Anna", and role_id 0 gives "null".
		if(roleId != 0){
			Cursor cursor1 = db.rawQuery("SELECT name FROM role WHERE id=" + roleId, null);
			while (cursor1.moveToNext()) {
				name = cursor1.getString(cursor1.getColumnIndex("name"));
			}
			cursor1.close();
			if(name.equals("") || name.equals("null")){
				name = "null";
			}
		}else{
			name = "null";
		}
		
		return name;
	}
	public synchronized static long updateUserDB(Context context, UserEntity entity) {
		// Writes the same columns as insertUserDB except user_id, which is the WHERE key. It
		// returns the number of rows changed, 0 when no Users row has that id, and it never
		// inserts.
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("email", entity.getEmail());
		values.put("register_time", entity.getTime());
		
		values.put("facebook_id", entity.getFacebook_id());
		values.put("twitter_id", entity.getTwitter_id());
		values.put("instagram_id", entity.getInstagram_id());
		values.put("phone_number", entity.getPhone_no());
		values.put("whatsapp_id", entity.getWhatsapp_id());
		values.put("role_id", entity.getRole_id());
		values.put("has_password", entity.isHas_password());
		values.put("messenger_id", entity.getMessenger_id());
		values.put("talk_id", entity.getTalk_id());
		values.put("has_device", entity.getHas_device());
		values.put("has_bpg_device", entity.getHasBpgDevice());
		values.put("line_id", entity.getLine_id());

		// 三方Token
		values.put("facebook_token", entity.getFacebook_token());
		values.put("twitter_token", entity.getTwitter_token());
		values.put("instagram_token", entity.getInstagram_token());
		values.put("whatsapp_token", entity.getWhatsapp_token());
		values.put("messenger_token", entity.getMessenger_token());
		values.put("talk_token", entity.getTalk_token());
		values.put("line_token", entity.getLine_token());

		//是否暂时弃用体重体脂数据
		values.put("show_weight", entity.getShowWeight());
		//是否老版本注册用户
		values.put("is_old_user", entity.getIs_old_user());
		//从非拉丁语系切换到拉丁语系的时间点
		values.put("no_latin_turn_have_time", entity.getNoLatinTohasLatinTimeStamp());

		return db.update("Users", values, "user_id = ?", new String[]{entity.getUser_id()+""});
	}
	
	/**
	 * 修改roleid
	 */
	public synchronized static long updateUserRoleId(Context context, UserEntity entity,long role_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
	    // The value is embedded as a quoted literal. execSQL returns nothing, so this method
	    // returns 1 whenever no exception is thrown, whether or not a row matched.
	    String upLogsql="update Users set role_id = '" +role_id+"'"+"  where user_id = "+entity.getUser_id();
	    db.execSQL(upLogsql);
		return 1;
	}

	/**
	 * 修改has_device
	 */
	public synchronized static long updateUserHasDevice(Context context, UserEntity entity) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
	    // Same pattern as updateUserRoleId: it returns 1 unless execSQL throws.
	    String upLogsql="update Users set has_device = '" +entity.getHas_device()+"'"+"  where user_id = "+entity.getUser_id();
	    db.execSQL(upLogsql);
		return 1;
	}
	/**
	 * 修改has_bpg_device
	 */
	public synchronized static long updateUserHasBpgDevice(Context context, UserEntity entity) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Same pattern: it returns 1 unless execSQL throws.
		String upLogsql="update Users set has_bpg_device = '" +entity.getHasBpgDevice()+"'"+"  where user_id = "+entity.getUser_id();
		db.execSQL(upLogsql);
		return 1;
	}

	public synchronized static long updateUserNo_latin_turn_have_time(Context context, long user_id, long no_latin_turn_have_time) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("no_latin_turn_have_time", no_latin_turn_have_time);
		// The user id is a bound argument, and the result is the count of rows changed.
		return db.update("Users", values, "user_id = ? ", new String[]{user_id+""});
	}

	public synchronized static UserEntity selectUserByUserIdDB(Context context, long paramLong) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Returns null without querying when the database is null or closed, or when the id is 0.
		// "limit 1" with moveToFirst means at most one row is parsed.
		if(db == null){
			return null;
		}
		Logger.t(TAG).i("selectUserByUserIdDB db.isOpen(): "+db.isOpen());
		String sql = "select * from Users where user_id=" + paramLong + "  limit 1";
		UserEntity localUserModel = null;
		if(!db.isOpen() || paramLong == 0){
			return null;
		}
		Cursor localCursor = db.rawQuery(sql, null);
		if (localCursor != null && localCursor.moveToFirst()) {
			localUserModel = parse(localCursor);
		}
		// The cursor is closed on every path that opens it, and null is returned when no row
		// matches.
		if(localCursor != null){
			localCursor.close();
			localCursor = null;
		}

		return localUserModel;
	}

	/**
	 * 根据userId返回User
	 * @param paramLong
	 * @return
	 */
	public synchronized static UserEntity selectUserByUserIdDB(long paramLong,SQLiteDatabase db) {
		// Same lookup as the Context overload, but on a database the caller supplies. That
		// database must be non-null, because isOpen is called on it before any check.
		Logger.t(TAG).i("selectUserByUserIdDB db.isOpen(): "+db.isOpen());
		String sql = "select * from Users where user_id=" + paramLong + "  limit 1";
		UserEntity localUserModel = null;
		if(!db.isOpen() || paramLong == 0){
			return null;
		}
		Cursor localCursor = db.rawQuery(sql, null);
		if (localCursor != null && localCursor.moveToFirst()) {
			localUserModel = parse(localCursor);
		}
		if(localCursor != null){
			localCursor.close();
			localCursor = null;
		}

		return localUserModel;
	}

	/**
	 * 更新Users三方ID & TOKEN
	 * @param updateTabel:需要更新的第一个字段
	 * @param user_id :用户ID
	 * @param json1 :第一个字段的值
	 * @param operation:需要更新的第二个字段
	 * @param json2 :第二个字段的值
	 */
	public synchronized static void updateUserThirdPartID(Context context, String updateTabel, String user_id, String json1,String operation,String json2) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// The two column names are concatenated into the SQL, and only the values and user id are
		// bound. For example, "facebook_id" and "facebook_token" give "update Users set
		// facebook_id=?,facebook_token=? where user_id=?".
		String sql = "update Users set "+updateTabel+"=?,"+operation+"=? where user_id=?";
		db.execSQL( sql, new Object[]{json1, json2, user_id});
	}

	/**
	 * 判断一个用户是否没有绑定邮箱和手机
	 * @param context
	 * @param user_id
	 * @return
	 */
	public synchronized static boolean isNoEmailAndPhone(Context context, long user_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sqlstr = "SELECT * FROM Users WHERE user_id=" + user_id;
		Cursor cursor = db.rawQuery(sqlstr, null);
		// Both fields start as "", so a missing user row also makes the method return true.
		String email="";
		String phone="";
		while (cursor.moveToNext()) {
			email = cursor.getString(cursor.getColumnIndex("email"));
			phone = cursor.getString(cursor.getColumnIndex("phone_number"));
		}
		cursor.close();

		// True only when email and phone are each null, empty or the literal "null". For example,
		// email "" with phone "123" gives false.
		if((email == null || email.equals("")|| email.equals("null")) && (phone == null || phone.equals("") || phone.equals("null"))){
			Logger.t(TAG).i("--------------------isNoEmailAndPhone====true");
			return true;
		}else{
			Logger.t(TAG).i("--------------------isNoEmailAndPhone====false");
			return false;
		}
	}

	/**
	 * 关于user_activity，用户行为表，在收集open和close时间之前，会把之前的时间清空(本剧使用传统创建SQLiteOpenHelper创建数据库和，因此不会自动清空表)
	 * @param context
	 * @param action
	 * @return
	 */
	public synchronized static long insertUserAction(Context context,UserAction action) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Logger.t(TAG).i("insertUserAction db.isOpen(): "+db.isOpen());
		// Returns 0 without inserting when the database is closed; otherwise it returns the insert
		// result, the row id or -1.
		if(db.isOpen() == false){
			return 0;
		}
		ContentValues values = new ContentValues();
		values.put("user_id", action.getUser_id());
		// Only open_time is written; close_time is left for updateUserAction to fill later.
		values.put("open_time", action.getOpenTime());
		return db.insert("userAction", null, values);
	}

	/**
	 * 修改close的时间
	 * @param context
	 * @param close_time
	 * @return
	 */
	public synchronized static long updateUserAction(Context context, long close_time, long userId) {
		// Returns 0 for a null context, a closed database or any exception, and 1 when the update
		// statement ran.
		if(context == null){
			return 0;
		}
		try{
			SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
			Logger.t(TAG).i("updateUserAction db.isOpen(): "+db.isOpen());
			if(db.isOpen() == false){
				return 0;
			}
			// The target local_id comes from selectMastTimeUserAction. When that method finds no
			// row or sees a closed database, it returns 0, and this statement then targets
			// local_id 0.
			String upLogsql="update userAction set close_time = '" +close_time+"'"+"  where local_id = "+selectMastTimeUserAction(context, userId);
			db.execSQL(upLogsql);
			return 1;
		} catch (Exception exception) {
			return 0;
		}

	}

	/**
	 * 查询最大的时间点的local_id,主要是查询正在使用应用的用户
	 * @param context
	 * @return
	 */
	public synchronized static long selectMastTimeUserAction(Context context, long userId){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Sorting by open_time descending and keeping one row picks the newest open. For example,
		// rows opened at 100 and 250 give the local_id of the 250 row.
		String sql = "select local_id from userAction"+" where user_id="+userId+" order by open_time desc limit 1";//按open_time降序取第一条,即时间戳最大的,也就是正在使用的用户
		Logger.t(TAG).i("selectMastTimeUserAction db.isOpen(): "+db.isOpen());
		if(db.isOpen() == false){
			return 0;
		}
		// Stays 0 when the query returns no rows.
		Long mastLocalId = 0l;
		Cursor cursor = db.rawQuery(sql,null);
		while (cursor.moveToNext()) {
			mastLocalId = cursor.getLong(0);
		}
		cursor.close();

		return mastLocalId;
	}

	public synchronized static List<UserAction> SelectUserAction(Context context, long userId){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sqlstr = "SELECT * FROM userAction WHERE user_id=" + userId;
		// The query runs before the isOpen check below, and each returned UserAction carries only
		// open and close times.
		Cursor cursor = db.rawQuery(sqlstr, null);
		List<UserAction> listAction = new ArrayList<UserAction>();
		Logger.t(TAG).i("SelectUserAction db.isOpen(): "+db.isOpen());
		if(db.isOpen() == false){
			return listAction;
		}
		while (cursor.moveToNext()) {
			long open_time = cursor.getLong(cursor.getColumnIndex("open_time"));
			long close_time = cursor.getLong(cursor.getColumnIndex("close_time"));
			UserAction action = new UserAction();
			action.setOpenTime(open_time);
			action.setClosedTime(close_time);

			listAction.add(action);
		}
		cursor.close();
		return listAction;
	}
	/**
	 * 删除userId为0的数据，或者是userId为paramLong的数据
	 * @param context
	 * @param userId
	 */
	public synchronized static void deleteUserAction(Context context, long userId){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Logger.t(TAG).i("deleteUserAction db.isOpen(): "+db.isOpen());
		if(db.isOpen() == false){
			return;
		}
		// Also deletes rows whose user_id is 0, whatever userId is passed.
		db.execSQL("delete from userAction where "+"user_id="+userId+" or "+"user_id=0");
	}
}
