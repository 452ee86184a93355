package com.elneria.common.db.old;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elneria.common.bean.RoleEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers over the role and role_infos tables of DBHelper. The row id of the role table is
 * the server's role id. Times are kept in milliseconds, the birthday as yyyyMMdd and the height in
 * cm.
 *
 * Roles from the server (role/downloadRole and the login response) come as a "roles" array, each
 * object carrying the keys that role/uploadRole and role/updateRole send: role_id, user_id,
 * role_name, sex, height (metres), birthday (yyyy-MM-dd or yyyyMMdd), head_portrait_url, goal_weight,
 * goal_fat, first_weight, first_fat, change_goal_weight_time (seconds), weight_change_target,
 * is_athlete, race, virtualRole, countryCode, countryAuthority, adoptedDate, weightUnit, heightUnit,
 * remote_user_id, remote_name, server_time (seconds), anchor_weight, anchor_bata, displayMode and
 * maximum_weighing_time. An optional "role_infos" array holds the role_infos rows.
 */
public class OperationDB_Role extends OperationDB {
	private static final String TAG = "OperationDB_Role";

	/**
	 * Null when the role is not stored.
	 */
	public static synchronized RoleEntity selectRoleDB(Context context, long roleId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM role WHERE id = ? LIMIT 1", new String[]{String.valueOf(roleId)});
		RoleEntity role = null;
		if (c.moveToNext()) {
			role = readRole(c);
		}
		c.close();
		return role;
	}

	/**
	 * Inserts the role, or replaces the stored row with the same id. Returns the row id, -1 on
	 * failure.
	 */
	public static synchronized long insertRoleDB(Context context, RoleEntity role) {
		if (role == null) return -1;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		return db.insertWithOnConflict("role", null, toValues(role), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Writes every field of the role to its row. Returns the count changed.
	 */
	public static synchronized int updateRoleDB(Context context, RoleEntity role) {
		if (role == null) return 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		return db.update("role", toValues(role), "id = ?", new String[]{String.valueOf(role.getRole_id())});
	}

	/**
	 * Writes the given columns of one role, e.g. anchor_weight and anchor_bata after a weighing.
	 */
	public static synchronized int updateValueToDbByKey(Context context, long roleId, DbAssistEntity assist) {
		if (assist == null || assist.isEmpty()) return 0;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		return db.update("role", assist.toContentValues(), "id = ?", new String[]{String.valueOf(roleId)});
	}

	public static synchronized int deleteRoleByRoleId(Context context, long roleId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.delete("role_infos", "role_id = ?", new String[]{String.valueOf(roleId)});
		return db.delete("role", "id = ?", new String[]{String.valueOf(roleId)});
	}

	public static synchronized void deleteAllRoles(Context context) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.delete("role_infos", null, null);
		db.delete("role", null, null);
	}

	/**
	 * The account to which a weighing of this role belongs: the role's remote user for a role
	 * shared from another account, else userId.
	 */
	public static synchronized long selectRemote_user_id(Context context, long roleId, long userId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT remote_user_id FROM role WHERE id = ? LIMIT 1", new String[]{String.valueOf(roleId)});
		long remoteUserId = 0;
		if (c.moveToNext() && !c.isNull(0)) {
			remoteUserId = c.getLong(0);
		}
		c.close();
		return remoteUserId > 0 ? remoteUserId : userId;
	}

	/**
	 * All roles of the account, oldest first.
	 */
	public static synchronized ArrayList<RoleEntity> selectAllRoleByUserId(Context context, long userId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		return selectAllRoleByUserId(userId, db);
	}

	/**
	 * Same query on the given database, which may be the legacy file that OldDBHelper moves: its
	 * role table may lack the newer columns, which then keep their defaults.
	 */
	public static synchronized ArrayList<RoleEntity> selectAllRoleByUserId(long userId, SQLiteDatabase db) {
		ArrayList<RoleEntity> roles = new ArrayList<>();
		Cursor c = db.rawQuery("SELECT * FROM role WHERE user_id = ? ORDER BY local_time ASC, id ASC", new String[]{String.valueOf(userId)});
		while (c.moveToNext()) {
			roles.add(readRole(c));
		}
		c.close();
		return roles;
	}

	public static synchronized ArrayList<RoleEntity> selectAllRoleByUserIdExceptRoleId(Context context, long userId, long roleId) {
		ArrayList<RoleEntity> roles = new ArrayList<>();
		for (RoleEntity role : selectAllRoleByUserId(context, userId)) {
			if (role.getRole_id() != roleId) {
				roles.add(role);
			}
		}
		return roles;
	}

	/**
	 * The account's roles for the role lists, the current role included: every caller lists it
	 * (CreatedRoleAdapter and PopupWindowRoles mark it as the selected one) or looks it up there
	 * (WeightDynamicPresenter.uploadWeightData finds the weighed role in BaseApplication.getAllRole).
	 */
	public static synchronized ArrayList<RoleEntity> getRoleListExceptCurrentRole(Context context, long userId) {
		return selectAllRoleByUserId(context, userId);
	}

	/**
	 * The account's children (under sixteen), the roles a child weighing may belong to.
	 */
	public static synchronized ArrayList<RoleEntity> selectAllKidRoleByUserId(Context context, long userId) {
		ArrayList<RoleEntity> roles = new ArrayList<>();
		for (RoleEntity role : selectAllRoleByUserId(context, userId)) {
			if (role.isChildren()) {
				roles.add(role);
			}
		}
		return roles;
	}

	/**
	 * The id of the account's virtual role (virtual type 1), or -1 when it has none.
	 */
	public static synchronized long selectIsHasVirtualRole(Context context, long userId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT id FROM role WHERE user_id = ? AND virtual = ? LIMIT 1",
				new String[]{String.valueOf(userId), String.valueOf(RoleEntity.VIRTUAL_ROLE)});
		long id = -1;
		if (c.moveToNext()) {
			id = c.getLong(0);
		}
		c.close();
		return id;
	}

	/**
	 * The number of the account's roles other than the given (main) role.
	 */
	public static synchronized int queryRoleNum(Context context, long userId, long mainRoleId) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor c = db.rawQuery("SELECT count(*) FROM role WHERE user_id = ? AND id != ?",
				new String[]{String.valueOf(userId), String.valueOf(mainRoleId)});
		int count = 0;
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	/**
	 * Records the role's profile and goals at this moment in role_infos (the history of changes).
	 */
	public static synchronized long insertToRoleInfos(Context context, RoleEntity role) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("role_id", role.getRole_id());
		values.put("height", role.getHeight());
		values.put("sex", role.getSex());
		values.put("birthday", role.getBirthday());
		values.put("time", System.currentTimeMillis());
		values.put("goal_weight", role.getGoal_weight());
		values.put("goal_fat", role.getGoal_fat());
		values.put("change_goal_weight_time", role.getChange_goal_weight_time());
		values.put("weight_change_target", role.getWeight_change_target());
		values.put("state1", role.getState1());
		values.put("state2", role.getState2());
		values.put("goal_step", role.getGoal_step());
		return db.insert("role_infos", null, values);
	}

	/**
	 * Replaces the stored roles with the "roles" array of a server response (see the class
	 * comment), in one transaction. Returns false when the response has no roles array or a role
	 * can't be read or stored; nothing is changed then.
	 */
	public static synchronized boolean updateAllRolesAndRoleInfos(Context context, JSONObject resp, long userId) {
		if (resp == null) return false;
		JSONArray roles = resp.optJSONArray("roles");
		if (roles == null) return false;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("role", null, null);
			for (int i = 0; i < roles.length(); i++) {
				RoleEntity role = parseRole(roles.getJSONObject(i), userId);
				if (db.insertWithOnConflict("role", null, toValues(role), SQLiteDatabase.CONFLICT_REPLACE) < 0) {
					return false;
				}
			}
			JSONArray infos = resp.optJSONArray("role_infos");
			if (infos != null) {
				db.delete("role_infos", null, null);
				for (int i = 0; i < infos.length(); i++) {
					JSONObject info = infos.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("role_id", info.optLong("role_id"));
					values.put("height", heightToCm(info.optDouble("height", 0)));
					values.put("sex", info.optInt("sex"));
					values.put("birthday", toBirthday(info.optString("birthday")));
					values.put("time", info.optLong("time") * 1000);
					values.put("goal_weight", info.optDouble("goal_weight", 0));
					values.put("goal_fat", info.optDouble("goal_fat", 0));
					values.put("change_goal_weight_time", info.optLong("change_goal_weight_time") * 1000);
					values.put("weight_change_target", info.optDouble("weight_change_target", 0));
					values.put("state1", info.optInt("state1"));
					values.put("state2", info.optInt("state2"));
					values.put("goal_step", info.optInt("goal_step"));
					db.insert("role_infos", null, values);
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (JSONException e) {
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * One server role object (see the class comment) as a RoleEntity.
	 */
	public static RoleEntity parseRole(JSONObject json, long userId) throws JSONException {
		RoleEntity role = new RoleEntity();
		role.setRole_id(json.has("role_id") ? json.getLong("role_id") : json.getLong("id"));
		role.setUser_id(json.optLong("user_id", userId));
		role.setName(json.has("role_name") ? json.optString("role_name") : json.optString("name"));
		role.setSex(json.optInt("sex"));
		role.setHeight(heightToCm(json.optDouble("height", 0)));
		role.setBirthday(toBirthday(json.optString("birthday")));
		role.setHead_portrait_url(json.optString("head_portrait_url"));
		role.setGoal_weight((float) json.optDouble("goal_weight", 0));
		role.setGoal_fat((float) json.optDouble("goal_fat", 0));
		role.setFirst_weight((float) json.optDouble("first_weight", 0));
		role.setFirst_fat((float) json.optDouble("first_fat", 0));
		role.setChange_goal_weight_time(json.optLong("change_goal_weight_time") * 1000);
		role.setWeight_change_target((float) json.optDouble("weight_change_target", 0));
		role.setIs_athlete(json.optInt("is_athlete") == 1);
		role.setRace(json.optInt("race"));
		role.setVirtual(json.optInt("virtualRole"));
		role.setCountryCode(json.optString("countryCode"));
		role.setCountryAuthority(json.optBoolean("countryAuthority"));
		role.setAdoptedDate(json.isNull("adoptedDate") ? "" : toBirthday(json.optString("adoptedDate")));
		role.setBabyWeightUnit(json.optInt("weightUnit", -1));
		role.setBabyHeightUnit(json.optInt("heightUnit", -1));
		role.setRemote_user_id(json.optLong("remote_user_id"));
		role.setRemark_name(json.isNull("remote_name") ? "" : json.optString("remote_name"));
		role.setServer_time(json.optLong("server_time") * 1000);
		role.setTime(json.optLong("server_time") * 1000);
		role.setAnchor_weight(json.optInt("anchor_weight"));
		role.setAnchor_bata(json.optInt("anchor_bata"));
		role.setDisplayMode(json.optInt("displayMode"));
		role.setMaximum_weighing_time(json.optInt("maximum_weighing_time", 5));
		role.isRemoteRole = role.getRemote_user_id() > 0 && role.getRemote_user_id() != userId;
		return role;
	}

	private static float heightToCm(double metres) {
		return Math.round(metres * 1000) / 10f;
	}

	/**
	 * yyyy-MM-dd or yyyyMMdd to yyyyMMdd.
	 */
	private static String toBirthday(String date) {
		if (TextUtils.isEmpty(date) || "null".equals(date)) return "";
		return date.replace("-", "");
	}

	private static ContentValues toValues(RoleEntity role) {
		ContentValues values = new ContentValues();
		values.put("id", role.getRole_id());
		values.put("name", role.getName());
		values.put("height", role.getHeight());
		values.put("sex", role.getSex());
		values.put("birthday", role.getBirthday());
		values.put("local_time", role.getTime());
		values.put("user_id", role.getUser_id());
		values.put("goal_weight", role.getGoal_weight());
		values.put("head_portrait_url", role.getHead_portrait_url());
		values.put("first_weight", role.getFirst_weight());
		values.put("first_use", role.isFirst_use());
		values.put("goal_fat", role.getGoal_fat());
		values.put("first_fat", role.getFirst_fat());
		values.put("first_use_time", role.getFirst_use_time());
		values.put("change_goal_weight_time", role.getChange_goal_weight_time());
		values.put("weight_change_target", role.getWeight_change_target());
		values.put("remark_name", role.getRemark_name());
		values.put("family_type", role.getFamily_type());
		values.put("is_new_family", role.isIs_new_family());
		values.put("email", role.getEmail());
		values.put("remote_user_id", role.getRemote_user_id());
		values.put("phone_no", role.getPhone_no());
		values.put("is_athlete", role.isIs_athleteInt());
		values.put("server_time", role.getServer_time());
		values.put("state1", role.getState1());
		values.put("state2", role.getState2());
		values.put("goal_step", role.getGoal_step());
		values.put("country_code", role.getCountryCode());
		values.put("country_authority", role.isCountryAuthority());
		values.put("maximum_weighing_time", role.getMaximum_weighing_time());
		values.put("anchor_weight", role.getAnchor_weight());
		values.put("anchor_bata", role.getAnchor_bata());
		values.put("weightUnit", role.getBabyWeightUnit());
		values.put("heightUnit", role.getBabyHeightUnit());
		values.put("adopted_date", role.getAdoptedDate());
		values.put("displayMode", role.getDisplayMode());
		values.put("race", role.getRace());
		values.put("virtual", role.getVirtual());
		return values;
	}

	private static RoleEntity readRole(Cursor c) {
		RoleEntity role = new RoleEntity();
		role.setRole_id(getLong(c, "id"));
		role.setName(getString(c, "name"));
		role.setHeight(getFloat(c, "height"));
		role.setSex(getInt(c, "sex"));
		role.setBirthday(getString(c, "birthday"));
		role.setTime(getLong(c, "local_time"));
		role.setUser_id(getLong(c, "user_id"));
		role.setGoal_weight(getFloat(c, "goal_weight"));
		role.setHead_portrait_url(getString(c, "head_portrait_url"));
		role.setFirst_weight(getFloat(c, "first_weight"));
		role.setFirst_use(getInt(c, "first_use") == 1);
		role.setGoal_fat(getFloat(c, "goal_fat"));
		role.setFirst_fat(getFloat(c, "first_fat"));
		role.setFirst_use_time(getLong(c, "first_use_time"));
		role.setChange_goal_weight_time(getLong(c, "change_goal_weight_time"));
		role.setWeight_change_target(getFloat(c, "weight_change_target"));
		role.setRemark_name(getString(c, "remark_name"));
		role.setFamily_type(getInt(c, "family_type"));
		role.setIs_new_family(getInt(c, "is_new_family") == 1);
		role.setEmail(getString(c, "email"));
		role.setRemote_user_id(getLong(c, "remote_user_id"));
		role.setPhone_no(getString(c, "phone_no"));
		role.setIs_athlete(getInt(c, "is_athlete") == 1);
		role.setServer_time(getLong(c, "server_time"));
		role.setState1(getInt(c, "state1"));
		role.setState2(getInt(c, "state2"));
		role.setGoal_step(getInt(c, "goal_step"));
		role.setCountryCode(getString(c, "country_code"));
		role.setCountryAuthority(getInt(c, "country_authority") == 1);
		role.setMaximum_weighing_time(c.getColumnIndex("maximum_weighing_time") < 0 ? 5 : getInt(c, "maximum_weighing_time"));
		role.setAnchor_weight(getInt(c, "anchor_weight"));
		role.setAnchor_bata(getInt(c, "anchor_bata"));
		role.setBabyWeightUnit(c.getColumnIndex("weightUnit") < 0 ? -1 : getInt(c, "weightUnit"));
		role.setBabyHeightUnit(c.getColumnIndex("heightUnit") < 0 ? -1 : getInt(c, "heightUnit"));
		role.setAdoptedDate(getString(c, "adopted_date"));
		role.setDisplayMode(getInt(c, "displayMode"));
		role.setRace(getInt(c, "race"));
		role.setVirtual(getInt(c, "virtual"));
		role.isRemoteRole = role.getRemote_user_id() > 0 && role.getRemote_user_id() != role.getUser_id();
		return role;
	}

	private static String getString(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 || c.isNull(index) ? "" : c.getString(index);
	}

	private static long getLong(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
	}

	private static int getInt(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		if (index < 0 || c.isNull(index)) return 0;
		String value = c.getString(index);
		// Boolean columns may hold "true"/"false" written by older versions.
		if ("true".equalsIgnoreCase(value)) return 1;
		if ("false".equalsIgnoreCase(value)) return 0;
		return c.getInt(index);
	}

	private static float getFloat(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 || c.isNull(index) ? 0 : c.getFloat(index);
	}
}
