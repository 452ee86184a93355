/*
 * Static helpers that store and query device records in the Latin_mac_record table of the database
 * opened through DBHelper, with one row per device per user, identified in most calls by user_id
 * plus latin_mac. Writes turn a Latin_mac_record_entity into ContentValues, or change a few
 * columns by SQL (name, scence, show_weight, firmware fields). Reads either test for a row or
 * count rows, or map cursor rows back into entities. Firmware data moves in a cycle:
 * updateDeviceUpdateInfo sets the ble_update and wifi_update flags, queryOtaUpdateDevice checks
 * them, and updateOtaSucceed clears one of them. Many methods are static synchronized and so run
 * one at a time on the class lock; the others can overlap with them.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.common.db.old.DBHelper;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.model.device.DeviceBaseModel;
import com.elneria.international.model.settings.Latin_mac_record_entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields. Every method except parse and selectLatin_mac_recordOld fetches the writable
 * database from DBHelper.getInstance on each call, so callers never manage the database handle.
 */
public class OperationDB_Latin_record extends OperationDB {

	/**
	 * Maps only the eight base columns of the cursor's current row. Configuration and firmware
	 * fields keep the entity's defaults. The cursor must contain all eight columns, because
	 * getColumnIndex returns -1 for a missing one and reading index -1 throws.
	 */
	private static Latin_mac_record_entity parse(Cursor cursor) {
		Latin_mac_record_entity entity = new Latin_mac_record_entity();
		entity.setLatin_mac(cursor.getString(cursor.getColumnIndex("latin_mac")));
		entity.setLatin_model(cursor.getInt(cursor.getColumnIndex("latin_model")));
		entity.setLatin_name(cursor.getString(cursor.getColumnIndex("latin_name")));
		entity.setBind_client_time(cursor.getLong(cursor.getColumnIndex("bind_client_time")));
		entity.setBind_server_time(cursor.getLong(cursor.getColumnIndex("bind_server_time")));
		entity.setShow_weight(cursor.getInt(cursor.getColumnIndex("show_weight")));
		entity.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
		entity.setScence(cursor.getInt(cursor.getColumnIndex("scence")));
		return entity;
	}

    /**
     * 插入设备记录（仅基础字段），latin_model为8时清空main_fragment配置
     *
     * @param mContext
     * @param entity
     * @return
     */
	public synchronized static long insertLatin_mac_recordOld(Context mContext, Latin_mac_record_entity entity) {
	    // The preference file is cleared before the insert runs, so it is cleared even when the
	    // insert then fails.
	    if (entity.getLatin_model() == 8){
	        SharedPreferenceUtils.clearFile(mContext, "main_fragment");
        }

		// Only the base columns are written. attendMode, scence, configuration and firmware
		// columns take whatever defaults the table gives them.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put("user_id", entity.getUser_id());
		val.put("latin_mac", entity.getLatin_mac());
		val.put("latin_model ", entity.getLatin_model());
		val.put("latin_name", entity.getLatin_name());
		val.put("bind_client_time", entity.getBind_client_time());
		val.put("bind_server_time", entity.getBind_server_time());
		val.put("show_weight", entity.getShow_weight());
		// SQLiteDatabase.insert returns the new row id, or -1 if the row could not be inserted.
		return db.insert("Latin_mac_record", null, val);
	}

    /**
     * 根据userId和mac锁定需要更新的数据条目，更新【绑定状态】及【设备配置信息】
     *
     * @param mContext
     * @param entity
     * @return
     */
	public synchronized static long updateLatin_mac_record(Context mContext, Latin_mac_record_entity entity) {
		// user_id and scence are not in the values, so an update leaves them unchanged. Every base
		// and configuration column except those two is overwritten from the entity, including null
		// strings.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put("latin_mac", entity.getLatin_mac());
		val.put("latin_model ", entity.getLatin_model());
		val.put("latin_name", entity.getLatin_name());
		val.put("bind_client_time", entity.getBind_client_time());
		val.put("bind_server_time", entity.getBind_server_time());
		val.put("show_weight", entity.getShow_weight());

		val.put("area", entity.getArea());
		val.put("attendMode", entity.getAttendMode());
		val.put("broadcastName", entity.getBroadcastName());
		val.put("frontViewUrl", entity.getFrontViewUrl());
		val.put("frontyFiveViewUrl", entity.getFrontyFiveViewUrl());
		val.put("matchBalanceUrl", entity.getMatchBalanceUrl());
		val.put("ota", entity.getOta());
		val.put("powerMeasurement", entity.getPowerMeasurement());
		val.put("privacy", entity.getPrivacy());
		val.put("unitSwitch", entity.getUnitSwitch());
		val.put("userManagement", entity.getUserManagement());
		val.put("weightUnit", entity.getWeightUnit());
		val.put("wifiSet", entity.getWifiSet());
		val.put("name", entity.getName());
		val.put("brand", entity.getBrand());
		val.put("deviceTypeValue", entity.getDeviceTypeValue());

		// The mac match here is exact and case-sensitive, unlike the single-row select further
		// down, which uses COLLATE NOCASE. The int row count is widened to long, and it is 0 when
		// no row has this user_id and mac pair.
		return db.update("Latin_mac_record", val, "user_id = ? and latin_mac=?", new String[]{String.valueOf(entity.getUser_id()),entity.getLatin_mac()});
	}

    /**
     * 插入设备记录（含设备配置信息），attendMode为3或4时清空main_fragment配置
     * @param mContext
     * @param entity
     * @return
     */
	public static long insertLatin_mac_record(Context mContext, Latin_mac_record_entity entity) {
	    // Unlike insertLatin_mac_recordOld, this insert is not synchronized, and it clears the
	    // preference file by attendMode (3 or 4) rather than by latin_model. It writes the
	    // configuration columns as well, but not scence or any firmware column.
	    if (entity.getAttendMode() == 4 || entity.getAttendMode() == 3){
            SharedPreferenceUtils.clearFile(mContext, "main_fragment");
        }
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put("user_id", entity.getUser_id());
		val.put("latin_mac", entity.getLatin_mac());
		val.put("latin_model ", entity.getLatin_model());
		val.put("latin_name", entity.getLatin_name());
		val.put("bind_client_time", entity.getBind_client_time());
		val.put("bind_server_time", entity.getBind_server_time());
		val.put("show_weight", entity.getShow_weight());

		val.put("area", entity.getArea());
		val.put("attendMode", entity.getAttendMode());
		val.put("broadcastName", entity.getBroadcastName());
		val.put("frontViewUrl", entity.getFrontViewUrl());
		val.put("frontyFiveViewUrl", entity.getFrontyFiveViewUrl());
		val.put("matchBalanceUrl", entity.getMatchBalanceUrl());
		val.put("ota", entity.getOta());
		val.put("powerMeasurement", entity.getPowerMeasurement());
		val.put("privacy", entity.getPrivacy());
		val.put("unitSwitch", entity.getUnitSwitch());
		val.put("userManagement", entity.getUserManagement());
		val.put("weightUnit", entity.getWeightUnit());
		val.put("wifiSet", entity.getWifiSet());
		val.put("name", entity.getName());
		val.put("brand", entity.getBrand());
		val.put("deviceTypeValue", entity.getDeviceTypeValue());

		return db.insert("Latin_mac_record", null, val);
	}

    /**
     * 改变当前设备名称
     * @param mContext
     * @param latinName
     * @param userId
     * @param mac
     */
	public synchronized static void updateDeviceName(Context mContext, String latinName, long userId, String mac) {
		// userId is concatenated into the SQL, while the name and mac are bound. String.valueOf
		// turns a null argument into the text "null", so a null name is stored as "null". execSQL
		// returns nothing, so the caller cannot tell whether any row matched.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "update Latin_mac_record set latin_name=? where  user_id= " + userId + " and latin_mac=?";
		db.execSQL(sql, new Object[]{String.valueOf(latinName), String.valueOf(mac)});
	}

    /**
     * 改变当前设备的绑定状态
     * @param mContext
     * @param scence
     * @param userId
     * @param mac
     */
	public synchronized static void updateDeviceState(Context mContext, int scence, long userId, String mac) {
		// scence and userId go into the SQL text, and only the mac is bound. A missing row is
		// silently ignored.
		SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
		String sql = "update Latin_mac_record set scence=" + scence + " where  user_id= " + userId + " and latin_mac=?";
		db.execSQL(sql, new Object[]{String.valueOf(mac)});
	}

	//根据MAC地址删除数据库记录
    public synchronized static int deleteDevice(Context mContext, long uid, String mac) {
        // Returns the number of rows deleted, and 0 when the pair is not found. Because of mac +
        // "", a null mac becomes the text "null" instead of a null argument.
        int result = 0;
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        result = db.delete("Latin_mac_record", "user_id = ? and latin_mac = ?", new String[]{uid + "", mac + ""});
        return result;
    }

    /**
     * Removes every device row for this user, whatever its mac or model.
     */
    public synchronized static int deleteDeviceByUser(Context mContext, long uid) {
        int result = 0;
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        result = db.delete("Latin_mac_record", "user_id = ?", new String[]{uid + ""});
        return result;
    }

    /**
     * No where clause, so rows of all users are removed.
     */
    public synchronized static int deleteDevice(Context mContext) {
        int result = 0;
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        result = db.delete("Latin_mac_record", null, null);
        return result;
    }

    //查询是否已经存在当前MAC地址
    public synchronized static boolean isSave_mac(Context context, String mac, long user_id) {
        // The query selects the constant 1 for each matching row, so when any row exists,
        // getInt(0) reads 1 and the method returns true.
        boolean is_save = false;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select 1 from Latin_mac_record where latin_mac=? and user_id=" + user_id;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mac)});
        // getCount is checked before moveToNext, so the cursor is never read when there is no row.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            int ismac = cursor.getInt(0);
            if (ismac == 1) {
                is_save = true;
            }
        }
        cursor.close();
        return is_save;
    }

    public synchronized static int isSaveLatin_macByAttendModel(Context context, int attendMode, long user_id) {
        // Despite the variable name, the result is a presence flag: 1 when a row for this
        // attendMode and user exists (the query selects the constant 1), and -1 otherwise.
        int id = -1 ;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select 1 from Latin_mac_record where attendMode=" + attendMode + " and user_id=" + user_id;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Returns 1 or -1 like the single-mode overload. At least one mode must be passed: with none,
     * the where clause becomes "()" and SQLite rejects the statement.
     */
    public synchronized static int isSaveLatin_macByAttendModel(Context context, long userId, int... attendModes) {
        int id = -1 ;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        // the attendMode conditions are grouped so that the user_id filter applies to all of them
        sb.append("select 1 from Latin_mac_record where (");
        // For modes {3, 4} and userId 7, the loop appends " attendMode = 3 or " and then
        // "attendMode = 4". The final SQL is "... where ( attendMode = 3 or attendMode = 4) and
        // user_id = 7".
        int length = attendModes.length;
        for (int i = 0; i < length; i++){
            if (i != length - 1){
                sb.append(" attendMode = " + attendModes[i]);
                sb.append(" or ");
            } else {
                sb.append("attendMode = " + attendModes[i]);
            }
        }
        sb.append(") and user_id = " + userId);
        Cursor cursor = db.rawQuery(sb.toString(), null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    //获取当前账号下体脂的个数
    public synchronized static int selectLatin_mac_recordCount(Context context, long user_id) {
        // Counts every row of the user, including rows with latin_model <= 0 that the list queries
        // leave out.
        int count = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select count(*) from Latin_mac_record where  user_id=" + user_id;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    //判断当前账号下是否只有wifi秤
    public synchronized static boolean hasOnlyWifi(Context context, long uid) {
        // A user with no rows returns false at once. The second query would also find nothing, and
        // count <= 0 would otherwise report true.
        int count_latin = selectLatin_mac_recordCount(context, uid);
        if (count_latin == 0) {
            return false;
        }
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        // Selects the user's rows whose attendMode is neither 4 nor 3. For rows with attendModes 3
        // and 4 it finds nothing and returns true; adding a row with attendMode 1 makes it false.
        // Rows whose attendMode is NULL fail both != tests in SQL, so they never make the result
        // false.
        String sql = "select * from Latin_mac_record where user_id= " + uid + " and attendMode!=" + 4 + " and attendMode!=" + 3;
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        return count <= 0;
    }

    /**
     * The caller supplies and owns the database. Rows with latin_model <= 0 are left out, the
     * newest bind_client_time comes first, and each row is mapped by parse, so only the base
     * fields are filled.
     */
    public synchronized static List<Latin_mac_record_entity> selectLatin_mac_recordOld(long user_id, SQLiteDatabase db) {
        String sql = "select * from Latin_mac_record where user_id=" + user_id + " and latin_model > 0 order by bind_client_time desc";
        Cursor cursor = db.rawQuery(sql, null);
        List<Latin_mac_record_entity> list = new ArrayList<Latin_mac_record_entity>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Latin_mac_record_entity entity = parse(cursor);
                list.add(entity);
            }
        }
        cursor.close();
        return list;
    }

    //根据用户ID修改中英切换的状态
    public synchronized static void updatShowWeght(Context mContext, long uid, int showCHWeight,String mac) {
        // Only the mac is bound. uid is quoted into the SQL as a string literal, and showCHWeight
        // is concatenated as a number.
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "update Latin_mac_record set show_weight=" + showCHWeight + "  where user_id='" + uid + "' and latin_mac=?";
        db.execSQL(sql, new Object[]{String.valueOf(mac)});
    }

    /**
     * 返回show_weight是否为1，没有记录时按1处理
     * @param context
     * @param user_id
     * @param mac  物理地址
     * @return
     */
    public synchronized static boolean isShowWeightByMac(Context context, long user_id, String mac) {
        // Starts at 1, so a user or mac with no row reports true. A stored show_weight of 0, or
        // any value other than 1, reports false.
        int isShow = 1;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select show_weight from Latin_mac_record where latin_mac= ? and user_id=" + user_id;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mac)});
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            isShow = cursor.getInt(cursor.getColumnIndex("show_weight"));
        }
        cursor.close();
        return isShow == 1;
    }

    /**
     * 检测当前账号下是否有attendMode不等于指定值的秤
     * @param context
     * @return
     */
    public synchronized static boolean isHasNotS3Lite(Context context, int attendMode, long uid) {
        // True when the user has at least one row whose attendMode differs from the argument.
        // "limit 1" stops the search at the first match. Rows with a NULL attendMode do not
        // satisfy != and are not counted.
        int ismac = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select latin_model from Latin_mac_record where attendMode !=" + attendMode + " and user_id=" + uid + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ismac = 1;
        }
        cursor.close();
        return ismac == 1;
    }

    public synchronized static boolean isHasS3Lite(Context context, long uid) {
        // Same query as the three-argument overload with attendModel 3, but this version runs
        // under the class lock.
        int ismac = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select latin_model from Latin_mac_record where attendMode=3 and user_id=" + uid + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            ismac = 1;
        }
        cursor.close();
        return ismac == 1;
    }

    /**
     * 判断当前是否有某种类型的秤
     * @param context
     * @param uid
     * @return
     */
    public static boolean isHasS3Lite(Context context, int attendModel, long uid) {
        // Builds the same query as isHasDeviceByAttendMode, and like it is not synchronized.
        boolean isExit = false;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select latin_model from Latin_mac_record where  attendMode = " + attendModel + " and user_id =" + uid + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            isExit = true;
        }
        cursor.close();
        return isExit;
    }

    /**
     * 更新数据库
     *
     * @param context
     * @param entity
     * @return
     */
    public static long updateDeviceUpdateInfo(Context context, Latin_mac_record_entity entity) {
        // The update matches on latin_mac only, so every user's row for this device receives the
        // server firmware data and upgrade flags. These ble_update and wifi_update values are what
        // queryOtaUpdateDevice tests.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("server_ble_version", entity.getBlueToothFirmwareVersion());
        val.put("server_wifi_version", entity.getWifiFirmwareVersion());
        val.put("ble_url", entity.getBlueToothFirmwareUrl());
        val.put("wifi_url", entity.getWifiFirmwareUrl());
        val.put("update_info", entity.getWordOperation());
        val.put("ble_file_md5", entity.getBlueToothFirmwareMD5());
        val.put("ble_update", entity.getIfBlueTootUpgrade());
        val.put("wifi_update", entity.getIfWifiUpgrade());
        long id =  db.update("Latin_mac_record", val, "latin_mac=?", new String[]{entity.getLatin_mac()});
        // The logged and returned "id" is the number of rows updated, not a row id. 0 means no row
        // has this mac.
        ElneriaLog.i("elneria 接口请求成功更新本地设备固件信息 entity.getBlueToothFirmwareUrl() = " + entity.getBlueToothFirmwareUrl() + ", id = " + id);
        return id;
    }

    /**
     * 更新数据库
     *
     * @param context
     * @param entity
     * @return
     */
    public static long updateDeviceLocalInfo(Context context, Latin_mac_record_entity entity) {
        // Writes only the installed Bluetooth and Wi-Fi versions, again for all users' rows with
        // this mac, and returns the count of rows changed.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("ble_version", entity.getBluetoothVersion());
        val.put("wifi_version", entity.getWifiVersion());
        long id = db.update("Latin_mac_record", val, "latin_mac=?", new String[]{entity.getLatin_mac()});
        ElneriaLog.i("elneria 更新本地设备固件信息 entity.getBluetoothVersion() = " + entity.getBluetoothVersion() + ", id = " + id);
        return id;
    }

    /**
     * 升级成功
     *
     * @param context
     * @param type
     * @param mac
     * @param version
     * @return
     */
    public static long updateOtaSucceed(Context context, int type, String mac, float version) {
        // type 1 selects the Bluetooth columns, and any other type selects the Wi-Fi ones. For
        // example, type 2 with version 1.5 sets wifi_version to 1.5 and wifi_update to 0. That
        // clears the flag queryOtaUpdateDevice checks, unless ble_update is still 1.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ContentValues val = new ContentValues();
        if (1 == type) {
            val.put("ble_version", version);
            val.put("ble_update", 0);
        } else {
            val.put("wifi_version", version);
            val.put("wifi_update", 0);
        }
        return db.update("Latin_mac_record", val, "latin_mac = ?", new String[]{mac});
    }

    /**
     * 查询当前需要升级的设备是否存在
     * 查询当前步骤：
     * 1.当Wifi或者蓝牙固件的升级字段值为1时
     * 2.该设备的Ota的字段值=1时
     * 3.满足该设备的用户等于当前传入的用户id
     *
     * @param context
     * @param uid
     * @return
     */
    public static int queryOtaUpdateDevice(Context context, long uid) {
        // For uid 7, the SQL is "... where (ble_update = 1 or wifi_update = 1) and ota = 1 and
        // user_id = 7". The parentheses are needed because AND binds tighter than OR. Without
        // them, any row with ble_update = 1 would match for every user.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        StringBuilder sb = new StringBuilder();
        sb.append("select latin_model from Latin_mac_record where (ble_update = 1 or wifi_update = 1)");
        sb.append(" and ");
        sb.append("ota = 1");
        sb.append(" and ");
        sb.append("user_id = " + uid);

        ElneriaLog.i("db", "sb = " + sb.toString());
        Cursor cursor = db.rawQuery(sb.toString(), null);
        boolean isExit = false;
        // Only whether a row exists matters. Several pending devices still return 1, and none
        // returns 0.
        if (cursor.getCount() > 0) {
            isExit = true;
        }
        cursor.close();
        return isExit ? 1 : 0;
    }

    //查询数据库中的设备数据模型
    public static List<Latin_mac_record_entity> selectLatin_mac_record(Context context, long user_id) {
        // Same filter and order as selectLatin_mac_recordOld, but each row is mapped in full:
        // base, configuration, firmware, brand and deviceTypeValue. An empty list is returned when
        // nothing matches.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select * from Latin_mac_record where user_id=" + user_id + " and latin_model > 0 order by bind_client_time desc";
        Cursor cursor = db.rawQuery(sql, null);
        List<Latin_mac_record_entity> list = new ArrayList<Latin_mac_record_entity>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Latin_mac_record_entity entity = new Latin_mac_record_entity();
                entity.setLatin_mac(cursor.getString(cursor.getColumnIndex("latin_mac")));
                entity.setLatin_model(cursor.getInt(cursor.getColumnIndex("latin_model")));
                entity.setLatin_name(cursor.getString(cursor.getColumnIndex("latin_name")));
                entity.setBind_client_time(cursor.getLong(cursor.getColumnIndex("bind_client_time")));
                entity.setBind_server_time(cursor.getLong(cursor.getColumnIndex("bind_server_time")));
                entity.setShow_weight(cursor.getInt(cursor.getColumnIndex("show_weight")));
                entity.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                entity.setScence(cursor.getInt(cursor.getColumnIndex("scence")));

                entity.setUserManagement(cursor.getInt(cursor.getColumnIndex("userManagement")));
                entity.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex("powerMeasurement")));
                entity.setArea(cursor.getInt(cursor.getColumnIndex("area")));
                entity.setWeightUnit(cursor.getString(cursor.getColumnIndex("weightUnit")));
                entity.setAttendMode(cursor.getInt(cursor.getColumnIndex("attendMode")));
                entity.setBroadcastName(cursor.getString(cursor.getColumnIndex("broadcastName")));
                entity.setFrontViewUrl(cursor.getString(cursor.getColumnIndex("frontViewUrl")));
                entity.setFrontyFiveViewUrl(cursor.getString(cursor.getColumnIndex("frontyFiveViewUrl")));
                entity.setMatchBalanceUrl(cursor.getString(cursor.getColumnIndex("matchBalanceUrl")));
                entity.setOta(cursor.getInt(cursor.getColumnIndex("ota")));
                entity.setPrivacy(cursor.getInt(cursor.getColumnIndex("privacy")));
                entity.setUnitSwitch(cursor.getInt(cursor.getColumnIndex("unitSwitch")));
                entity.setWifiSet(cursor.getInt(cursor.getColumnIndex("wifiSet")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                // Installed and server firmware versions are stored and read as floats, the same
                // type updateOtaSucceed writes.
                entity.setBluetoothVersion(cursor.getFloat(cursor.getColumnIndex("ble_version")));
                entity.setWifiVersion(cursor.getFloat(cursor.getColumnIndex("wifi_version")));
                entity.setBlueToothFirmwareVersion(cursor.getFloat(cursor.getColumnIndex("server_ble_version")));
                entity.setWifiFirmwareVersion(cursor.getFloat(cursor.getColumnIndex("server_wifi_version")));
                entity.setBlueToothFirmwareUrl(cursor.getString(cursor.getColumnIndex("ble_url")));
                entity.setWifiFirmwareUrl(cursor.getString(cursor.getColumnIndex("wifi_url")));
                entity.setWordOperation(cursor.getString(cursor.getColumnIndex("update_info")));
                entity.setBlueToothFirmwareMD5(cursor.getString(cursor.getColumnIndex("ble_file_md5")));
                entity.setIfBlueTootUpgrade(cursor.getInt(cursor.getColumnIndex("ble_update")));
                entity.setIfWifiUpgrade(cursor.getInt(cursor.getColumnIndex("wifi_update")));

                entity.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
                entity.setDeviceTypeValue(cursor.getInt(cursor.getColumnIndex("deviceTypeValue")));
                list.add(entity);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 查询标识为我的设备列表内的所有得莱茵设备
     * @param mContext
     * @param userId
     * @return
     */
    public static ArrayList<DeviceBaseModel> selectLatinFormMyDeviceList(Context mContext, long userId) {
        // Same query and mapping as the list variant of selectLatin_mac_record, except that
        // deviceTypeValue is not read and stays at the entity default. Each entity is added to a
        // DeviceBaseModel list, which compiles only because the entity type is assignable to
        // DeviceBaseModel.
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "select * from Latin_mac_record where user_id=" + userId + " and latin_model > 0 order by bind_client_time desc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<DeviceBaseModel> list = new ArrayList<DeviceBaseModel>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Latin_mac_record_entity entity = new Latin_mac_record_entity();
                entity.setLatin_mac(cursor.getString(cursor.getColumnIndex("latin_mac")));
                entity.setLatin_model(cursor.getInt(cursor.getColumnIndex("latin_model")));
                entity.setLatin_name(cursor.getString(cursor.getColumnIndex("latin_name")));
                entity.setBind_client_time(cursor.getLong(cursor.getColumnIndex("bind_client_time")));
                entity.setBind_server_time(cursor.getLong(cursor.getColumnIndex("bind_server_time")));
                entity.setShow_weight(cursor.getInt(cursor.getColumnIndex("show_weight")));
                entity.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                entity.setScence(cursor.getInt(cursor.getColumnIndex("scence")));

                entity.setUserManagement(cursor.getInt(cursor.getColumnIndex("userManagement")));
                entity.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex("powerMeasurement")));
                entity.setArea(cursor.getInt(cursor.getColumnIndex("area")));
                entity.setWeightUnit(cursor.getString(cursor.getColumnIndex("weightUnit")));
                entity.setAttendMode(cursor.getInt(cursor.getColumnIndex("attendMode")));
                entity.setBroadcastName(cursor.getString(cursor.getColumnIndex("broadcastName")));
                entity.setFrontViewUrl(cursor.getString(cursor.getColumnIndex("frontViewUrl")));
                entity.setFrontyFiveViewUrl(cursor.getString(cursor.getColumnIndex("frontyFiveViewUrl")));
                entity.setMatchBalanceUrl(cursor.getString(cursor.getColumnIndex("matchBalanceUrl")));
                entity.setOta(cursor.getInt(cursor.getColumnIndex("ota")));
                entity.setPrivacy(cursor.getInt(cursor.getColumnIndex("privacy")));
                entity.setUnitSwitch(cursor.getInt(cursor.getColumnIndex("unitSwitch")));
                entity.setWifiSet(cursor.getInt(cursor.getColumnIndex("wifiSet")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                entity.setBluetoothVersion(cursor.getFloat(cursor.getColumnIndex("ble_version")));
                entity.setWifiVersion(cursor.getFloat(cursor.getColumnIndex("wifi_version")));
                entity.setBlueToothFirmwareVersion(cursor.getFloat(cursor.getColumnIndex("server_ble_version")));
                entity.setWifiFirmwareVersion(cursor.getFloat(cursor.getColumnIndex("server_wifi_version")));
                entity.setBlueToothFirmwareUrl(cursor.getString(cursor.getColumnIndex("ble_url")));
                entity.setWifiFirmwareUrl(cursor.getString(cursor.getColumnIndex("wifi_url")));
                entity.setWordOperation(cursor.getString(cursor.getColumnIndex("update_info")));
                entity.setBlueToothFirmwareMD5(cursor.getString(cursor.getColumnIndex("ble_file_md5")));
                entity.setIfBlueTootUpgrade(cursor.getInt(cursor.getColumnIndex("ble_update")));
                entity.setIfWifiUpgrade(cursor.getInt(cursor.getColumnIndex("wifi_update")));
                entity.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
                list.add(entity);
            }
        }
        cursor.close();
        return list;
    }

    public static Latin_mac_record_entity selectLatin_mac_record(Context context, long user_id, String mac) {
        // COLLATE NOCASE makes the mac comparison case-insensitive, so "aa:bb" matches a stored
        // "AA:BB". There is no latin_model filter, so rows the list queries skip can be returned
        // here. The result is null when no row matches. With several matches, only the first row
        // returned is mapped, since no order is given. deviceTypeValue is not read.
        Latin_mac_record_entity entity = null;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "select * from Latin_mac_record where user_id = " + user_id + " and latin_mac = ? COLLATE NOCASE";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mac)});
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            entity = new Latin_mac_record_entity();
            entity.setLatin_mac(cursor.getString(cursor.getColumnIndex("latin_mac")));
            entity.setLatin_model(cursor.getInt(cursor.getColumnIndex("latin_model")));
            entity.setLatin_name(cursor.getString(cursor.getColumnIndex("latin_name")));
            entity.setBind_client_time(cursor.getLong(cursor.getColumnIndex("bind_client_time")));
            entity.setBind_server_time(cursor.getLong(cursor.getColumnIndex("bind_server_time")));
            entity.setShow_weight(cursor.getInt(cursor.getColumnIndex("show_weight")));
            entity.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
            entity.setScence(cursor.getInt(cursor.getColumnIndex("scence")));

            entity.setUserManagement(cursor.getInt(cursor.getColumnIndex("userManagement")));
            entity.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex("powerMeasurement")));
            entity.setArea(cursor.getInt(cursor.getColumnIndex("area")));
            entity.setWeightUnit(cursor.getString(cursor.getColumnIndex("weightUnit")));
            entity.setAttendMode(cursor.getInt(cursor.getColumnIndex("attendMode")));
            entity.setBroadcastName(cursor.getString(cursor.getColumnIndex("broadcastName")));
            entity.setFrontViewUrl(cursor.getString(cursor.getColumnIndex("frontViewUrl")));
            entity.setFrontyFiveViewUrl(cursor.getString(cursor.getColumnIndex("frontyFiveViewUrl")));
            entity.setMatchBalanceUrl(cursor.getString(cursor.getColumnIndex("matchBalanceUrl")));
            entity.setOta(cursor.getInt(cursor.getColumnIndex("ota")));
            entity.setPrivacy(cursor.getInt(cursor.getColumnIndex("privacy")));
            entity.setUnitSwitch(cursor.getInt(cursor.getColumnIndex("unitSwitch")));
            entity.setWifiSet(cursor.getInt(cursor.getColumnIndex("wifiSet")));
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setBluetoothVersion(cursor.getFloat(cursor.getColumnIndex("ble_version")));
            entity.setWifiVersion(cursor.getFloat(cursor.getColumnIndex("wifi_version")));
            entity.setBlueToothFirmwareVersion(cursor.getFloat(cursor.getColumnIndex("server_ble_version")));
            entity.setWifiFirmwareVersion(cursor.getFloat(cursor.getColumnIndex("server_wifi_version")));
            entity.setBlueToothFirmwareUrl(cursor.getString(cursor.getColumnIndex("ble_url")));
            entity.setWifiFirmwareUrl(cursor.getString(cursor.getColumnIndex("wifi_url")));
            entity.setWordOperation(cursor.getString(cursor.getColumnIndex("update_info")));
            entity.setBlueToothFirmwareMD5(cursor.getString(cursor.getColumnIndex("ble_file_md5")));
            entity.setIfBlueTootUpgrade(cursor.getInt(cursor.getColumnIndex("ble_update")));
            entity.setIfWifiUpgrade(cursor.getInt(cursor.getColumnIndex("wifi_update")));

            entity.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
        }
        cursor.close();
        return entity;
    }

    /**
     * 检查表中是否存在broadcastName字段，且首条记录的该字段不为空
     * @param context
     * @return
     */
    public static boolean isVaildColumn(Context context){
        // "SELECT * ... LIMIT 1" returns the table's real column set even when no row exists.
        // getColumnIndex then reports -1 when broadcastName is missing.
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String sql = "SELECT * FROM Latin_mac_record LIMIT 1";
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getColumnIndex("broadcastName") != -1){
                result =  true;
            }else{
                result = false;
            }
            // The && means moveToNext runs only if the column exists, and it yields false on an
            // empty table. The result is true only when the first row returned has a non-empty
            // broadcastName.
            result = result && cursor.moveToNext();
            if (result){
                Logger.i("main value = " + cursor.getString(cursor.getColumnIndex("broadcastName")));
                result = !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("broadcastName")));
            }
        } catch (Exception e) {
            // An exception returns result as it stood at that moment. The finally block still
            // closes the cursor before the method exits.
            return result;
        }finally {
            if (cursor != null){
                if (!cursor.isClosed()){
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * 查询当前账号下是否有指定attendMode的设备
     * @param mContext
     * @param attendModel
     * @param uid
     * @return
     */
    public static boolean isHasDeviceByAttendMode(Context mContext, int attendModel, long uid) {
        // True when at least one row of this user has exactly this attendMode. "limit 1" keeps the
        // cursor to a single row, since only whether a row exists is checked.
        boolean isExit = false;
        SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
        String sql = "select latin_model from Latin_mac_record where attendMode=" + attendModel  + " and user_id=" + uid + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            isExit =  true;
        }
        cursor.close();
        return isExit;
    }
}
