/*
 * Reads and updates the social tables kept in the shared DBHelper database. invitation_infos holds
 * friend invitations, MyFriends holds friends, and FriendsList holds phone-book contacts keyed by
 * account_id. Each method is a static synchronized single statement or query, so all of them run
 * one at a time under this class's lock. Rows are keyed by the current user id paired with either
 * a friend user id or an account id, and the existence checks tell a caller whether such a pair is
 * already stored.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.international.model.discovery.FamilyContactsEntity;
import com.elneria.international.model.discovery.FirendEntity;
import com.elneria.international.model.discovery.InvitationInfosEntity;

public class OperationDB_Friend extends OperationDB {

	/**
	 * Adds one invitation row and returns the new row id, or -1 if SQLite rejected it. Both
	 * date_time and server_time are filled from the same getTime value, and no duplicate check is
	 * made here; remoteIdIsExist reports whether the pair is already stored.
	 */
	public static synchronized long insertInvitation_infos(Context context, InvitationInfosEntity infosEntity) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", infosEntity.getUser_id());
		cv.put("date_time", infosEntity.getTime());
		cv.put("friend_user_id", infosEntity.getRemote_uid());
		cv.put("friend_name", infosEntity.getReceive_from_name());
		cv.put("elneria_name", infosEntity.getName());
		cv.put("message", infosEntity.getReceive_message());
		cv.put("head_url", infosEntity.getReceive_from_head_url());
		cv.put("state_code", infosEntity.getSend_status_code());
		cv.put("sex", infosEntity.getReceive_from_sex());
		cv.put("account_id", infosEntity.getAccountId());
		cv.put("server_time", infosEntity.getTime());
		cv.put("type", infosEntity.getTybe());
		cv.put("is_read", infosEntity.getIs_read());
		return db.insert("invitation_infos", null, cv);
	}

	/**
	 * The query selects the constant 1 for each match, so exist ends as 1 when at least one
	 * MyFriends row pairs the user with that friend id and stays 0 otherwise. The user id is
	 * concatenated into the SQL as a number, while the friend id is bound.
	 */
	public static synchronized boolean myFriends_idIsExist(Context context, long current_user_id, String royalty) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor maxId = db.rawQuery("select 1 from MyFriends where user_id="+current_user_id+" and friend_user_id=?", new String[] { "" + royalty });
		int exist = 0;
		while (maxId.moveToNext()) {
			exist = maxId.getInt(0);
		}
		maxId.close();
		
		return exist == 1 ? true : false;
		
	}
	
	/**
	 * Makes the same check as myFriends_idIsExist against invitation_infos, with both ids bound as
	 * strings.
	 */
	public static synchronized boolean remoteIdIsExist(Context context, String current_user_id, String royalty) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor maxId = db.rawQuery("select 1 from invitation_infos where user_id=? and friend_user_id= ?", new String[] { "" + current_user_id, "" + royalty });
		int exist = 0;
		while (maxId.moveToNext()) {
			exist = maxId.getInt(0);
		}
		maxId.close();
		
		return exist == 1 ? true : false;
		
	}

	/**
	 * Rewrites every invitation row for the user and friend pair, including the key columns
	 * themselves. is_read is not among the values, so the stored read flag keeps its value through
	 * the update.
	 */
	public static synchronized void updateInvitation_infos(Context context, InvitationInfosEntity entity) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("date_time", entity.getTime());
		cv.put("friend_name", entity.getReceive_from_name());
		cv.put("elneria_name", entity.getName());
		cv.put("message", entity.getReceive_message());
		cv.put("head_url", entity.getReceive_from_head_url());
		cv.put("state_code", entity.getSend_status_code());
		cv.put("sex", entity.getReceive_from_sex());
		cv.put("account_id", entity.getAccountId());
		cv.put("server_time", entity.getTime());
		cv.put("type", entity.getTybe());
		cv.put("user_id", entity.getUser_id());
		cv.put("friend_user_id", entity.getRemote_uid());
		
		db.update("invitation_infos", cv, "user_id = ? and friend_user_id = ?", new String[] { "" + entity.getUser_id(), "" + entity.getRemote_uid() });
	}

	/**
	 * Changes only the friend's display fields, the device flag and server_time. Rows are matched
	 * by user id and friend id, and nothing happens when no row matches.
	 */
	public static synchronized void updateMyFriends(Context context, FirendEntity entity) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("name", entity.getName());
		cv.put("sex", entity.getSex());
		cv.put("header_url", entity.getImage_url());
		cv.put("server_time", entity.getServer_time());
		cv.put("has_device", entity.getDevice());
		
		
		db.update("MyFriends", cv, "user_id = ? and friend_user_id = ?", new String[] { ""+ entity.getUser_id(), "" + entity.getFriend_user_id() });
	}

	/**
	 * Links a phone-book contact to a friend account. The row is found by the phone number stored
	 * in account_id and by the owning user, and its state, friend id and server time are replaced;
	 * execSQL returns nothing, so a miss goes unreported.
	 */
	public static synchronized void updatPhone_book(Context context, FamilyContactsEntity entity) {
		DBHelper.getInstance(context).getWritableDatabase().execSQL("update FriendsList set state_code=?,friend_user_id=?, server_time=? where account_id=? and user_id=?", new Object[] { entity.getState(), entity.getFriend_user_id(), entity.getServer_time(), entity.getPhoneNumer(), entity.getUserID() });

	}

	/**
	 * True when FriendsList holds a contact with this type, account id and user. The type and user
	 * id are concatenated into the SQL, while the account id is bound.
	 */
	public static synchronized boolean isSaveAccountID(Context context, String phoneNumber, int type, long current_user_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = db.rawQuery("select 1 from FriendsList where type=" + type + " and account_id= ? and user_id=" + current_user_id, new String[] { "" + phoneNumber });
		int count = cursor.getCount();
		boolean isMainPhone = false;
		if (count > 0) {
			cursor.moveToNext();
			if (cursor.getInt(0) == 1) {
				isMainPhone = true;
			}
		}
		cursor.close();
		return isMainPhone;

	}

	/**
	 * Returns the name of the first contact with this type and account id across all users, or an
	 * empty string when there is none. The value can be null if the stored name is null.
	 */
	public static synchronized String selectNickName(Context context, String phonNumber, int type) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String name = "";
		Cursor cursor = db.rawQuery("select name from FriendsList where type=" + type + " and account_id=?", new String[] { "" + phonNumber });
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}
	
	/**
	 * Sorting by server_time descending with LIMIT 1 yields the newest invitation time for the
	 * user; for example, rows at 100 and 250 give 250. With no rows the result is 0.
	 */
	public static synchronized Long selectMaxTimeFrominvitation(Context context,long current_user_id) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		long maxTime=0;
		Cursor maxId = db.rawQuery("SELECT server_time FROM invitation_infos where user_id="+current_user_id+"  ORDER BY server_time DESC LIMIT 1", null);
		while (maxId.moveToNext()) {
			maxTime = maxId.getLong(maxId.getColumnIndex("server_time"));
		}
		maxId.close();
		return maxTime;
	}

}
