/*
 * Saves and restores two copies of a role record, the main role and the current role, as flat
 * key-value pairs in the role_info SharedPreferences file. Each stored key is a prefix joined
 * directly to a field suffix constant, so both copies share one file without clashing. The get
 * methods build a fresh RoleEntity from the stored values and use defaults for absent keys. The
 * put methods write every field through one editor and apply it. changeValueByKey updates a single
 * field of the current copy, and optionally of the main copy, without rewriting the rest.
 */
package com.elneria.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.SharedPreferencesCompat;

import com.elneria.common.bean.RoleEntity;

/**
 * 使用SP存储Role数据
 * 
 * 如果RoleEntity中数据有变动，此处也要进行同步的变更
 *
 */
public class RoleSP {
	// SP相关变量存储值
	public static final String ROLE_INFO = "role_info";
	/**
	 * The prefixes are joined to the field suffixes with no separator: MAIN_ROLE + NAME gives the
	 * key main_rolename, and CURRENT_ROLE + NAME gives current_rolename.
	 */
	public static final String MAIN_ROLE = "main_role";
	public static final String CURRENT_ROLE = "current_role";
	/**
	 * The trailing comments give the type each suffix is stored and read as. A key must keep that
	 * type, because a typed SharedPreferences getter throws ClassCastException when the stored
	 * value has another type.
	 */
	public static final String ROLE_ID = "role_id";// long
	public static final String NAME = "name";// String
	public static final String SEX = "sex";// int
	public static final String BIRTHDAY = "birthday";// String
	public static final String HEIGHT = "height";// float
	public static final String TIME = "time";// long
	public static final String USER_ID = "user_id";// long
	public static final String GOAL_WEIGHT = "goal_weight";// float
	public static final String HEAD_PORTRAIT_URL = "head_portrait_url";// String
	public static final String FIRST_WEIGHT = "first_weight";// float
	public static final String FIRST_USE = "first_use";// boolean
	public static final String GOAL_FAT = "goal_fat";// float
	public static final String FIRST_FAT = "first_fat";// float
	public static final String FIRST_USE_TIME = "first_use_time";// long
	public static final String CHANGE_GOAL_WEIGHT_TIME = "change_goal_weight_time";// long
	public static final String WEIGHT_CHANGE_TARGET = "weight_change_target";// float
	public static final String AGE = "age";// int
	public static final String FAMILY_TYPE = "family_type";// int
	public static final String REMARK_NAME = "remark_name";// String
	public static final String REMOTE_USER_ID = "remote_user_id";// long
	public static final String IS_NEW_FAMILY = "is_new_family";// boolean
	public static final String EMAIL = "email";// String
	public static final String PHONE_NO = "phone_no";// String
	public static final String SERVER_TIME = "server_time";// long
	public static final String IS_ATHLETE = "is_athlete";// boolean
	public static final String LAST_WEIGHT_TIME = "last_weight_time";// long
	public static final String STATE1 = "state1";// int
	public static final String STATE2 = "state2";// int
	public static final String GOAL_STEP = "goal_step";// int
	public static final String IS_REMOTE_ROLE = "is_remote_role";// boolean
	public static final String MAXIMUM_WEIGHT_TIME = "maximum_weight_time";// int
	public static final String RACE = "race";// int
	/**
	 * Both put methods write this boolean, deriving it from the virtual type. Neither get method
	 * reads it; both rebuild the virtual value from VIRTUAL_TYPE instead.
	 */
	public static final String VIRTUAL = "virtual";// boolean
	public static final String VIRTUAL_TYPE = "virtual_type";// int
	/**
	 * Only the current-role methods read and write the two unit keys, so the main-role copy never
	 * holds them.
	 */
	public static final String HEIGHTUNIT= "heightunit";//int
	public static final String WEIGHTUNIT= "weightunit";//int
	/**
	 * Stored and read as boolean.
	 */
	public static final String COUNTRY_AUTHORITY = "country_authority";
	/**
	 * Stored and read as int. The value keeps its camel-case spelling, so the full keys are
	 * main_roledisplayMode and current_roledisplayMode.
	 */
	public static final String DISPLAYMODE = "displayMode";
	/**
	 * Stored and read as String.
	 */
	public static final String COUNTRY_CODE = "country_code";
	public static final String ANCHOR_WEIGHT = "anchor_weight";// int
	public static final String ANCHOR_BATA = "anchor_bata";// int
	/**
	 * Stored and read as String.
	 */
	public static final String ADOPTED_DATE ="adopted_date";

	/**
	 * 获取主角色
	 * 
	 * @param context
	 * @return
	 */
	public static RoleEntity getMainRole(Context context) {
		// MODE_MULTI_PROCESS makes the platform check the file on disk for changes made by another
		// process, even when the file is already loaded in this one.
		SharedPreferences sharedPreferences = context.getSharedPreferences(ROLE_INFO, Context.MODE_MULTI_PROCESS);
		// A new object is filled on each call, so callers get a snapshot. Changing the snapshot
		// does not change storage until a put method is called with it.
		RoleEntity roleEntity = new RoleEntity();
		// Absent keys fall back to 0, "" or false. A main role that was never saved therefore
		// comes back with role_id 0 and empty strings rather than null.
		roleEntity.setRole_id(sharedPreferences.getLong(MAIN_ROLE + ROLE_ID, 0));
		roleEntity.setName(sharedPreferences.getString(MAIN_ROLE + NAME, ""));
		roleEntity.setSex(sharedPreferences.getInt(MAIN_ROLE + SEX, 0));
		roleEntity.setBirthday(sharedPreferences.getString(MAIN_ROLE + BIRTHDAY, ""));
		roleEntity.setHeight(sharedPreferences.getFloat(MAIN_ROLE + HEIGHT, 0));
		roleEntity.setTime(sharedPreferences.getLong(MAIN_ROLE + TIME, 0));
		roleEntity.setUser_id(sharedPreferences.getLong(MAIN_ROLE + USER_ID, 0));
		roleEntity.setGoal_weight(sharedPreferences.getFloat(MAIN_ROLE + GOAL_WEIGHT, 0));
		roleEntity.setHead_portrait_url(sharedPreferences.getString(MAIN_ROLE + HEAD_PORTRAIT_URL, ""));
		roleEntity.setFirst_weight(sharedPreferences.getFloat(MAIN_ROLE + FIRST_WEIGHT, 0));
		roleEntity.setFirst_use(sharedPreferences.getBoolean(MAIN_ROLE + FIRST_USE, false));
		roleEntity.setGoal_fat(sharedPreferences.getFloat(MAIN_ROLE + GOAL_FAT, 0));
		roleEntity.setFirst_fat(sharedPreferences.getFloat(MAIN_ROLE + FIRST_FAT, 0));
		roleEntity.setFirst_use_time(sharedPreferences.getLong(MAIN_ROLE + FIRST_USE_TIME, 0));
		roleEntity.setChange_goal_weight_time(sharedPreferences.getLong(MAIN_ROLE + CHANGE_GOAL_WEIGHT_TIME, 0));
		roleEntity.setWeight_change_target(sharedPreferences.getFloat(MAIN_ROLE + WEIGHT_CHANGE_TARGET, 0));
		roleEntity.setAge(sharedPreferences.getInt(MAIN_ROLE + AGE, 0));
		roleEntity.setFamily_type(sharedPreferences.getInt(MAIN_ROLE + FAMILY_TYPE, 0));
		roleEntity.setRemark_name(sharedPreferences.getString(MAIN_ROLE + REMARK_NAME, ""));
		roleEntity.setRemote_user_id(sharedPreferences.getLong(MAIN_ROLE + REMOTE_USER_ID, 0));
		roleEntity.setIs_new_family(sharedPreferences.getBoolean(MAIN_ROLE + IS_NEW_FAMILY, false));
		roleEntity.setEmail(sharedPreferences.getString(MAIN_ROLE + EMAIL, ""));
		roleEntity.setPhone_no(sharedPreferences.getString(MAIN_ROLE + PHONE_NO, ""));
		roleEntity.setServer_time(sharedPreferences.getLong(MAIN_ROLE + SERVER_TIME, 0));
		roleEntity.setIs_athlete(sharedPreferences.getBoolean(MAIN_ROLE + IS_ATHLETE, false));
		roleEntity.setLastWeightTime(sharedPreferences.getLong(MAIN_ROLE + LAST_WEIGHT_TIME, 0));
		roleEntity.setState1(sharedPreferences.getInt(MAIN_ROLE + STATE1, 0));
		roleEntity.setState2(sharedPreferences.getInt(MAIN_ROLE + STATE2, 0));
		roleEntity.setGoal_step(sharedPreferences.getInt(MAIN_ROLE + GOAL_STEP, 0));
		// isRemoteRole is a public field, so it is assigned directly instead of through a setter.
		roleEntity.isRemoteRole = sharedPreferences.getBoolean(MAIN_ROLE + IS_REMOTE_ROLE, false);
		roleEntity.setMaximum_weighing_time(sharedPreferences.getInt(MAIN_ROLE + MAXIMUM_WEIGHT_TIME, 0));
		roleEntity.setRace(sharedPreferences.getInt(MAIN_ROLE + RACE, 0));
		// The virtual value comes from the int VIRTUAL_TYPE key, defaulting to 0 when absent; the
		// boolean VIRTUAL key is not consulted.
		roleEntity.setVirtual(sharedPreferences.getInt(MAIN_ROLE + VIRTUAL_TYPE, 0));
		roleEntity.setAnchor_weight(sharedPreferences.getInt(MAIN_ROLE+ANCHOR_WEIGHT, 0));
		roleEntity.setAnchor_bata(sharedPreferences.getInt(MAIN_ROLE+ANCHOR_BATA, 0));
		roleEntity.setCountryCode(sharedPreferences.getString(MAIN_ROLE+COUNTRY_CODE, ""));
		roleEntity.setCountryAuthority(sharedPreferences.getBoolean(MAIN_ROLE+COUNTRY_AUTHORITY,false));
		roleEntity.setDisplayMode(sharedPreferences.getInt(MAIN_ROLE+DISPLAYMODE,0));
		// No unit keys are read for the main role, so the unit values on this object are not set
		// here.
		roleEntity.setAdoptedDate(sharedPreferences.getString(MAIN_ROLE+ADOPTED_DATE,""));
		return roleEntity;
	}

	/**
	 * 将主角色保存到SP文件
	 * 
	 * @param context
	 * @param roleEntity
	 */
	public static void putMainRole(Context context, RoleEntity roleEntity) {
		// Opened with MODE_PRIVATE. Every field goes into this one editor, so the whole record is
		// applied in a single step at the end.
		SharedPreferences.Editor edit = context.getSharedPreferences(ROLE_INFO, Context.MODE_PRIVATE).edit();
		edit.putLong(MAIN_ROLE + ROLE_ID, roleEntity.getRole_id());
		// Under the SharedPreferences contract, putString with a null value removes the key. A
		// null name, or any other null string field, therefore reads back as the empty-string
		// default.
		edit.putString(MAIN_ROLE + NAME, roleEntity.getName());
		edit.putInt(MAIN_ROLE + SEX, roleEntity.getSex());
		edit.putString(MAIN_ROLE + BIRTHDAY, roleEntity.getBirthday());
		edit.putFloat(MAIN_ROLE + HEIGHT, roleEntity.getHeight());
		edit.putLong(MAIN_ROLE + TIME, roleEntity.getTime());
		edit.putLong(MAIN_ROLE + USER_ID, roleEntity.getUser_id());
		edit.putFloat(MAIN_ROLE + GOAL_WEIGHT, roleEntity.getGoal_weight());
		edit.putString(MAIN_ROLE + HEAD_PORTRAIT_URL, roleEntity.getHead_portrait_url());
		edit.putFloat(MAIN_ROLE + FIRST_WEIGHT, roleEntity.getFirst_weight());
		edit.putBoolean(MAIN_ROLE + FIRST_USE, roleEntity.isFirst_use());
		edit.putFloat(MAIN_ROLE + GOAL_FAT, roleEntity.getGoal_fat());
		edit.putFloat(MAIN_ROLE + FIRST_FAT, roleEntity.getFirst_fat());
		edit.putLong(MAIN_ROLE + FIRST_USE_TIME, roleEntity.getFirst_use_time());
		edit.putLong(MAIN_ROLE + CHANGE_GOAL_WEIGHT_TIME, roleEntity.getChange_goal_weight_time());
		edit.putFloat(MAIN_ROLE + WEIGHT_CHANGE_TARGET, roleEntity.getWeight_change_target());
		edit.putInt(MAIN_ROLE + AGE, roleEntity.getAge());
		edit.putInt(MAIN_ROLE + FAMILY_TYPE, roleEntity.getFamily_type());
		edit.putString(MAIN_ROLE + REMARK_NAME, roleEntity.getRemark_name());
		edit.putLong(MAIN_ROLE + REMOTE_USER_ID, roleEntity.getRemote_user_id());
		edit.putBoolean(MAIN_ROLE + IS_NEW_FAMILY, roleEntity.isIs_new_family());
		edit.putString(MAIN_ROLE + EMAIL, roleEntity.getEmail());
		edit.putString(MAIN_ROLE + PHONE_NO, roleEntity.getPhone_no());
		edit.putLong(MAIN_ROLE + SERVER_TIME, roleEntity.getServer_time());
		edit.putBoolean(MAIN_ROLE + IS_ATHLETE, roleEntity.isIs_athlete());
		edit.putLong(MAIN_ROLE + LAST_WEIGHT_TIME, roleEntity.getLastWeightTime());
		edit.putInt(MAIN_ROLE + STATE1, roleEntity.getState1());
		edit.putInt(MAIN_ROLE + STATE2, roleEntity.getState2());
		edit.putInt(MAIN_ROLE + GOAL_STEP, roleEntity.getGoal_step());
		// Read from the public field directly, mirroring the direct assignment in the get methods.
		edit.putBoolean(MAIN_ROLE + IS_REMOTE_ROLE, roleEntity.isRemoteRole);
		edit.putInt(MAIN_ROLE + MAXIMUM_WEIGHT_TIME, roleEntity.getMaximum_weighing_time());
		edit.putInt(MAIN_ROLE + RACE, roleEntity.getRace());
		edit.putInt(MAIN_ROLE+ANCHOR_WEIGHT, roleEntity.getAnchor_weight());
		edit.putInt(MAIN_ROLE+ANCHOR_BATA, roleEntity.getAnchor_bata());
		// The boolean key is derived from the virtual type. Type 0 writes true, and any other
		// type, such as 1 or 2, writes false. The exact type is kept separately under
		// VIRTUAL_TYPE.
		if (roleEntity.getVirtual() ==0){
			edit.putBoolean(MAIN_ROLE + VIRTUAL,true);
		}else {
			edit.putBoolean(MAIN_ROLE + VIRTUAL,false);
		}
		edit.putInt(MAIN_ROLE + VIRTUAL_TYPE, roleEntity.getVirtual());
		edit.putString(MAIN_ROLE+COUNTRY_CODE, roleEntity.getCountryCode());
		edit.putBoolean(MAIN_ROLE+COUNTRY_AUTHORITY,roleEntity.isCountryAuthority());
		edit.putInt(MAIN_ROLE+DISPLAYMODE,roleEntity.getDisplayMode());
		// The unit keys are not written for the main role; only putCurrentRole stores them.
		edit.putString(MAIN_ROLE+ADOPTED_DATE,roleEntity.getAdoptedDate());
		// apply updates the in-memory map at once, so a later get in this process sees the new
		// values. The file is written in the background, and no failure is reported to the caller.
		SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
	}

	/**
	 * current_role
	 * 
	 * @param context
	 * @return
	 */
	public static RoleEntity getCurrentRole(Context context) {
		// Uses the same file and read mode as getMainRole; only the CURRENT_ROLE prefix differs,
		// so the two copies are read independently.
		SharedPreferences sharedPreferences = context.getSharedPreferences(ROLE_INFO, Context.MODE_MULTI_PROCESS);
		RoleEntity roleEntity = new RoleEntity();
		// For example, this reads the long stored under current_rolerole_id and returns 0 if no
		// current role was saved.
		roleEntity.setRole_id(sharedPreferences.getLong(CURRENT_ROLE + ROLE_ID, 0));
		roleEntity.setName(sharedPreferences.getString(CURRENT_ROLE + NAME, ""));
		roleEntity.setSex(sharedPreferences.getInt(CURRENT_ROLE + SEX, 0));
		roleEntity.setBirthday(sharedPreferences.getString(CURRENT_ROLE + BIRTHDAY, ""));
		roleEntity.setHeight(sharedPreferences.getFloat(CURRENT_ROLE + HEIGHT, 0));
		roleEntity.setTime(sharedPreferences.getLong(CURRENT_ROLE + TIME, 0));
		roleEntity.setUser_id(sharedPreferences.getLong(CURRENT_ROLE + USER_ID, 0));
		roleEntity.setGoal_weight(sharedPreferences.getFloat(CURRENT_ROLE + GOAL_WEIGHT, 0));
		roleEntity.setHead_portrait_url(sharedPreferences.getString(CURRENT_ROLE + HEAD_PORTRAIT_URL, ""));
		roleEntity.setFirst_weight(sharedPreferences.getFloat(CURRENT_ROLE + FIRST_WEIGHT, 0));
		roleEntity.setFirst_use(sharedPreferences.getBoolean(CURRENT_ROLE + FIRST_USE, false));
		roleEntity.setGoal_fat(sharedPreferences.getFloat(CURRENT_ROLE + GOAL_FAT, 0));
		roleEntity.setFirst_fat(sharedPreferences.getFloat(CURRENT_ROLE + FIRST_FAT, 0));
		roleEntity.setFirst_use_time(sharedPreferences.getLong(CURRENT_ROLE + FIRST_USE_TIME, 0));
		roleEntity.setChange_goal_weight_time(sharedPreferences.getLong(CURRENT_ROLE + CHANGE_GOAL_WEIGHT_TIME, 0));
		roleEntity.setWeight_change_target(sharedPreferences.getFloat(CURRENT_ROLE + WEIGHT_CHANGE_TARGET, 0));
		roleEntity.setAge(sharedPreferences.getInt(CURRENT_ROLE + AGE, 0));
		roleEntity.setFamily_type(sharedPreferences.getInt(CURRENT_ROLE + FAMILY_TYPE, 0));
		roleEntity.setRemark_name(sharedPreferences.getString(CURRENT_ROLE + REMARK_NAME, ""));
		roleEntity.setRemote_user_id(sharedPreferences.getLong(CURRENT_ROLE + REMOTE_USER_ID, 0));
		roleEntity.setIs_new_family(sharedPreferences.getBoolean(CURRENT_ROLE + IS_NEW_FAMILY, false));
		roleEntity.setEmail(sharedPreferences.getString(CURRENT_ROLE + EMAIL, ""));
		roleEntity.setPhone_no(sharedPreferences.getString(CURRENT_ROLE + PHONE_NO, ""));
		roleEntity.setServer_time(sharedPreferences.getLong(CURRENT_ROLE + SERVER_TIME, 0));
		roleEntity.setIs_athlete(sharedPreferences.getBoolean(CURRENT_ROLE + IS_ATHLETE, false));
		roleEntity.setLastWeightTime(sharedPreferences.getLong(CURRENT_ROLE + LAST_WEIGHT_TIME, 0));
		roleEntity.setState1(sharedPreferences.getInt(CURRENT_ROLE + STATE1, 0));
		roleEntity.setState2(sharedPreferences.getInt(CURRENT_ROLE + STATE2, 0));
		roleEntity.setGoal_step(sharedPreferences.getInt(CURRENT_ROLE + GOAL_STEP, 0));
		roleEntity.isRemoteRole = sharedPreferences.getBoolean(CURRENT_ROLE + IS_REMOTE_ROLE, false);
		roleEntity.setMaximum_weighing_time(sharedPreferences.getInt(CURRENT_ROLE + MAXIMUM_WEIGHT_TIME, 0));
		roleEntity.setRace(sharedPreferences.getInt(CURRENT_ROLE + RACE, 0));
		// The unit keys default to -1, not 0. An absent unit therefore reads back as -1, while a
		// stored 0 reads back as 0, so the two cases stay distinguishable.
		roleEntity.setBabyWeightUnit(sharedPreferences.getInt(CURRENT_ROLE + WEIGHTUNIT, -1));
		roleEntity.setBabyHeightUnit(sharedPreferences.getInt(CURRENT_ROLE + HEIGHTUNIT, -1));
		roleEntity.setAnchor_weight(sharedPreferences.getInt(CURRENT_ROLE + ANCHOR_WEIGHT, 0));
		roleEntity.setAnchor_bata(sharedPreferences.getInt(CURRENT_ROLE + ANCHOR_BATA, 0));
		// As in getMainRole, the virtual value comes from VIRTUAL_TYPE, with 0 when absent.
		roleEntity.setVirtual(sharedPreferences.getInt(CURRENT_ROLE + VIRTUAL_TYPE, 0));
		roleEntity.setCountryCode(sharedPreferences.getString(CURRENT_ROLE + COUNTRY_CODE, ""));
		roleEntity.setCountryAuthority(sharedPreferences.getBoolean(CURRENT_ROLE+COUNTRY_AUTHORITY,false));
		roleEntity.setDisplayMode(sharedPreferences.getInt(CURRENT_ROLE+DISPLAYMODE,0));
		roleEntity.setAdoptedDate(sharedPreferences.getString(CURRENT_ROLE+ADOPTED_DATE,""));
		return roleEntity;
	}

	/**
	 * 将角色保存到SP文件
	 * 
	 * @param context
	 * @param roleEntity
	 */
	public static void putCurrentRole(Context context, RoleEntity roleEntity) {
		// Opened with MODE_PRIVATE and filled through one editor, like putMainRole. Null strings
		// again remove their keys, so they later read back as "".
		SharedPreferences.Editor edit = context.getSharedPreferences(ROLE_INFO, Context.MODE_PRIVATE).edit();
		edit.putLong(CURRENT_ROLE + ROLE_ID, roleEntity.getRole_id());
		edit.putString(CURRENT_ROLE + NAME, roleEntity.getName());
		edit.putInt(CURRENT_ROLE + SEX, roleEntity.getSex());
		edit.putString(CURRENT_ROLE + BIRTHDAY, roleEntity.getBirthday());
		edit.putFloat(CURRENT_ROLE + HEIGHT, roleEntity.getHeight());
		edit.putLong(CURRENT_ROLE + TIME, roleEntity.getTime());
		edit.putLong(CURRENT_ROLE + USER_ID, roleEntity.getUser_id());
		edit.putFloat(CURRENT_ROLE + GOAL_WEIGHT, roleEntity.getGoal_weight());
		edit.putString(CURRENT_ROLE + HEAD_PORTRAIT_URL, roleEntity.getHead_portrait_url());
		edit.putFloat(CURRENT_ROLE + FIRST_WEIGHT, roleEntity.getFirst_weight());
		edit.putBoolean(CURRENT_ROLE + FIRST_USE, roleEntity.isFirst_use());
		edit.putFloat(CURRENT_ROLE + GOAL_FAT, roleEntity.getGoal_fat());
		edit.putFloat(CURRENT_ROLE + FIRST_FAT, roleEntity.getFirst_fat());
		edit.putLong(CURRENT_ROLE + FIRST_USE_TIME, roleEntity.getFirst_use_time());
		edit.putLong(CURRENT_ROLE + CHANGE_GOAL_WEIGHT_TIME, roleEntity.getChange_goal_weight_time());
		edit.putFloat(CURRENT_ROLE + WEIGHT_CHANGE_TARGET, roleEntity.getWeight_change_target());
		edit.putInt(CURRENT_ROLE + AGE, roleEntity.getAge());
		edit.putInt(CURRENT_ROLE + FAMILY_TYPE, roleEntity.getFamily_type());
		edit.putString(CURRENT_ROLE + REMARK_NAME, roleEntity.getRemark_name());
		edit.putLong(CURRENT_ROLE + REMOTE_USER_ID, roleEntity.getRemote_user_id());
		edit.putBoolean(CURRENT_ROLE + IS_NEW_FAMILY, roleEntity.isIs_new_family());
		edit.putString(CURRENT_ROLE + EMAIL, roleEntity.getEmail());
		edit.putString(CURRENT_ROLE + PHONE_NO, roleEntity.getPhone_no());
		edit.putLong(CURRENT_ROLE + SERVER_TIME, roleEntity.getServer_time());
		edit.putBoolean(CURRENT_ROLE + IS_ATHLETE, roleEntity.isIs_athlete());
		edit.putLong(CURRENT_ROLE + LAST_WEIGHT_TIME, roleEntity.getLastWeightTime());
		edit.putInt(CURRENT_ROLE + STATE1, roleEntity.getState1());
		edit.putInt(CURRENT_ROLE + STATE2, roleEntity.getState2());
		edit.putInt(CURRENT_ROLE + GOAL_STEP, roleEntity.getGoal_step());
		edit.putBoolean(CURRENT_ROLE + IS_REMOTE_ROLE, roleEntity.isRemoteRole);
		edit.putInt(CURRENT_ROLE + MAXIMUM_WEIGHT_TIME, roleEntity.getMaximum_weighing_time());
		edit.putInt(CURRENT_ROLE + RACE, roleEntity.getRace());
		// Uses the same derivation as putMainRole: a virtual type of 0 stores true, and any other
		// type stores false.
		if (roleEntity.getVirtual() ==0){
			edit.putBoolean(CURRENT_ROLE + VIRTUAL,true);
		}else {
			edit.putBoolean(CURRENT_ROLE + VIRTUAL,false);
		}
		// Both unit keys are written here, which makes the current copy the only one carrying
		// units. They are read back with a -1 default.
		edit.putInt(CURRENT_ROLE + WEIGHTUNIT, roleEntity.getBabyWeightUnit());
		edit.putInt(CURRENT_ROLE + HEIGHTUNIT, roleEntity.getBabyHeightUnit());
		edit.putInt(CURRENT_ROLE + VIRTUAL_TYPE, roleEntity.getVirtual());
		edit.putInt(CURRENT_ROLE + ANCHOR_WEIGHT, roleEntity.getAnchor_weight());
		edit.putInt(CURRENT_ROLE + ANCHOR_BATA, roleEntity.getAnchor_bata());
		edit.putString(CURRENT_ROLE+COUNTRY_CODE, roleEntity.getCountryCode());
		edit.putBoolean(CURRENT_ROLE+COUNTRY_AUTHORITY,roleEntity.isCountryAuthority());
		edit.putInt(CURRENT_ROLE+DISPLAYMODE,roleEntity.getDisplayMode());
		edit.putString(CURRENT_ROLE+ADOPTED_DATE,roleEntity.getAdoptedDate());
		// Applied in one step, so the in-memory values change together and the disk write follows
		// in the background.
		SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
	}

	/**
	 * 更新SP中当前角色的单个字段
	 * 
	 * @param context
	 * @param key
	 *            更新的字段
	 * @param value
	 *            更新的内容
	 * @param updateMain
	 *            是否需要更新主角色
	 */
	public static void changeValueByKey(Context context, String key, Object value, boolean updateMain) {
		// key is a field suffix such as RoleSP.GOAL_STEP, not a full key, and it is prefixed here.
		// For example, changeValueByKey(ctx, GOAL_STEP, 8000, true) writes current_rolegoal_step
		// and main_rolegoal_step. value should match the type the get methods read for that key,
		// here int, because a value stored under another type makes the typed getter throw
		// ClassCastException.
		SharedPreferenceUtils.putValue(context, RoleSP.ROLE_INFO, CURRENT_ROLE + key, value);
		// With updateMain false, only the current copy changes. The main and current copies can
		// then hold different values for this field until a put method rewrites one of them.
		if (updateMain) {
			SharedPreferenceUtils.putValue(context, RoleSP.ROLE_INFO, MAIN_ROLE + key, value);
		}
	}
}
