/*
 * Reads and writes rows of the firmware_info table. Each row holds a device MAC, a firmware
 * version and integer capability flags such as heart rate, OTA, Wi-Fi setup and unit switching.
 * Every reader takes the shared database from DBHelper, copies the first or last matching row
 * column by column into a new FirmwareInfo, then closes the cursor. The readers that take a MAC
 * return null when it is empty, when the database is not open or when nothing matches. insert
 * stores a row only when isEdit finds none for that MAC yet, so replacing a stored record means
 * calling deleteFirmwareInfo first. The write and existence methods are static synchronized, so
 * they share one lock on this class.
 */
package com.elneria.international.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elneria.common.db.old.DBHelper;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.model.device.FirmwareInfo;

public class OperationDB_Firmware {
	
	

	/**
	 * Looks up the record for one MAC and one exact firmware version. Only the first row returned
	 * is read, and null comes back when the MAC is empty, the database is not open or no row has
	 * both values.
	 */
	public static FirmwareInfo getFirmwareInfo(Context context, String mac,String firmwareVersion) {
		FirmwareInfo firmwareInfo = null;
		if(TextUtils.isEmpty(mac)){
			return null;
		}
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from firmware_info where mac = ?  and firmware_version = ? ", new String[] { mac ,firmwareVersion});
			// getCount rules out an empty result before moveToNext places the cursor on the first
			// row, and every column is read from that single row.
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
				firmwareInfo = new FirmwareInfo();
				firmwareInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex("device_id")));
				firmwareInfo.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex("power_measurement")));
				firmwareInfo.setBalance(cursor.getInt(cursor.getColumnIndex("balance")));
				firmwareInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
				firmwareInfo.setHeartRate(cursor.getInt(cursor.getColumnIndex("heart_rate")));
				firmwareInfo.setOta(cursor.getInt(cursor.getColumnIndex("ota")));
				firmwareInfo.setPhaseAngle(cursor.getInt(cursor.getColumnIndex("phase_angle")));
				firmwareInfo.setPrivacy(cursor.getInt(cursor.getColumnIndex("privacy")));
				firmwareInfo.setUnitSwitch(cursor.getInt(cursor.getColumnIndex("unit_switch")));
				firmwareInfo.setWifiSet(cursor.getInt(cursor.getColumnIndex("wifi_set")));
				firmwareInfo.setMac(cursor.getString(cursor.getColumnIndex("mac")));
			}
			// The cursor is closed whether or not a row was found, so the returned object holds
			// only the values read out of it.
			if (cursor != null) {
				cursor.close();
			}
		}
		return firmwareInfo;
	}

	/**
	 * Uses the same mapping as the versioned lookup but matches on MAC alone. It reads the first
	 * row, whatever firmware version that row holds.
	 */
	public static FirmwareInfo getFirmwareInfo(Context context, String mac) {
		FirmwareInfo firmwareInfo = null;
		if(TextUtils.isEmpty(mac)){
			return null;
		}
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from firmware_info where mac = ? " , new String[] { mac });
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
				firmwareInfo = new FirmwareInfo();
				firmwareInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex("device_id")));
				firmwareInfo.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex("power_measurement")));
				firmwareInfo.setBalance(cursor.getInt(cursor.getColumnIndex("balance")));
				firmwareInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
				firmwareInfo.setHeartRate(cursor.getInt(cursor.getColumnIndex("heart_rate")));
				firmwareInfo.setOta(cursor.getInt(cursor.getColumnIndex("ota")));
				firmwareInfo.setPhaseAngle(cursor.getInt(cursor.getColumnIndex("phase_angle")));
				firmwareInfo.setPrivacy(cursor.getInt(cursor.getColumnIndex("privacy")));
				firmwareInfo.setUnitSwitch(cursor.getInt(cursor.getColumnIndex("unit_switch")));
				firmwareInfo.setWifiSet(cursor.getInt(cursor.getColumnIndex("wifi_set")));
				firmwareInfo.setMac(cursor.getString(cursor.getColumnIndex("mac")));
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return firmwareInfo;
	}
	/**
	 * Also matches on MAC alone, but moveToLast reads the final row of the result. The query has
	 * no ORDER BY, so which row is last follows the order SQLite returns them in.
	 */
	public static FirmwareInfo getLastFirmwareInfo(Context context, String mac) {
		FirmwareInfo firmwareInfo = null;
		if(TextUtils.isEmpty(mac)){
			return null;
		}
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from firmware_info where mac = ? " , new String[] { mac });
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToLast()){
				firmwareInfo = new FirmwareInfo();
				firmwareInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex("device_id")));
				firmwareInfo.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex("power_measurement")));
				firmwareInfo.setBalance(cursor.getInt(cursor.getColumnIndex("balance")));
				firmwareInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
				firmwareInfo.setHeartRate(cursor.getInt(cursor.getColumnIndex("heart_rate")));
				firmwareInfo.setOta(cursor.getInt(cursor.getColumnIndex("ota")));
				firmwareInfo.setPhaseAngle(cursor.getInt(cursor.getColumnIndex("phase_angle")));
				firmwareInfo.setPrivacy(cursor.getInt(cursor.getColumnIndex("privacy")));
				firmwareInfo.setUnitSwitch(cursor.getInt(cursor.getColumnIndex("unit_switch")));
				firmwareInfo.setWifiSet(cursor.getInt(cursor.getColumnIndex("wifi_set")));
				firmwareInfo.setMac(cursor.getString(cursor.getColumnIndex("mac")));
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return firmwareInfo;
	}
	/**
	 * Takes the final row of the whole table across every MAC, with no MAC check. It returns null
	 * only when the database is not open or the table is empty, and it logs the MAC it found.
	 */
	public static FirmwareInfo getLastFirmwareInfo(Context context) {
		FirmwareInfo firmwareInfo = null;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from firmware_info", null);
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToLast()){
				firmwareInfo = new FirmwareInfo();
				firmwareInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex("device_id")));
				firmwareInfo.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex("power_measurement")));
				firmwareInfo.setBalance(cursor.getInt(cursor.getColumnIndex("balance")));
				firmwareInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
				firmwareInfo.setHeartRate(cursor.getInt(cursor.getColumnIndex("heart_rate")));
				firmwareInfo.setOta(cursor.getInt(cursor.getColumnIndex("ota")));
				firmwareInfo.setPhaseAngle(cursor.getInt(cursor.getColumnIndex("phase_angle")));
				firmwareInfo.setPrivacy(cursor.getInt(cursor.getColumnIndex("privacy")));
				firmwareInfo.setUnitSwitch(cursor.getInt(cursor.getColumnIndex("unit_switch")));
				firmwareInfo.setWifiSet(cursor.getInt(cursor.getColumnIndex("wifi_set")));
				firmwareInfo.setMac(cursor.getString(cursor.getColumnIndex("mac")));
				ElneriaLog.i("firmware_db", "mac=="+firmwareInfo.getMac());
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return firmwareInfo;
	}
	/**
	 * Stores a device record unless one already exists for its MAC. In that case the call returns
	 * without touching the table, even if the firmware version or flags differ, and a null
	 * argument is ignored.
	 */
	public static synchronized void insert(Context context, FirmwareInfo firmwareInfo) {
		if (firmwareInfo == null)
			return;
		// isEdit is also static synchronized on this class, and the lock is reentrant. The nested
		// call therefore runs inside the same lock, so no other synchronized call on this class
		// can run between the check and the write.
		if(isEdit(context, firmwareInfo.getMac())){//已存在则直接返回
			return;
		}
		ElneriaLog.i("firmware_db", "入库firmware=="+firmwareInfo.getMac());
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		if (db.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put("device_id",firmwareInfo.getDeviceId());
			cv.put("mac",firmwareInfo.getMac());
			cv.put("balance",firmwareInfo.getBalance());
			cv.put("firmware_version",firmwareInfo.getFirmwareVersion());
			cv.put("heart_rate",firmwareInfo.getHeartRate());
			cv.put("ota",firmwareInfo.getOta());
			cv.put("phase_angle",firmwareInfo.getPhaseAngle());
			cv.put("privacy",firmwareInfo.getPrivacy());
			cv.put("phase_angle",firmwareInfo.getPhaseAngle());
			cv.put("power_measurement",firmwareInfo.getPowerMeasurement());
			cv.put("unit_switch",firmwareInfo.getUnitSwitch());
			cv.put("wifi_set",firmwareInfo.getWifiSet());
			// No null column hack is given, so the row is built only from these values.
			// SQLiteDatabase.insert returns the row id or -1, and this method discards that
			// result.
			db.insert("firmware_info", null, cv);
		}
	}
	
	/**
	 * Deletes every row for the MAC and returns how many were removed, which is 0 when none
	 * matched.
	 */
	public static synchronized int deleteFirmwareInfo(Context context, String mac) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		return db.delete("firmware_info", "mac = ?" , new String[] {  "" + mac });
	}
	
	/**
	 * Returns true if at least one firmware_info row has this MAC. The loop walks every matching
	 * row, but only the fact that one was seen matters.
	 */
	public static synchronized boolean isEdit(Context context, String mac) {
		boolean isEdit = false;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from firmware_info where mac = ? ", new String[] { mac });
		while(cursor.moveToNext()){
			isEdit = true;
		}
		cursor.close();
		return isEdit;
	}
	/**
	 * 是否有支持心率的固件
	 * @param context
	 * @return
	 */
	public static synchronized boolean isHasHeartRate(Context context) {
		// True when any stored device of any MAC has heart_rate equal to exactly 1; other nonzero
		// values do not count.
		boolean isEdit = false;
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from firmware_info where heart_rate = 1 ", null);
		while(cursor.moveToNext()){
			isEdit = true;
		}
		cursor.close();
		return isEdit;
	}
	

}
