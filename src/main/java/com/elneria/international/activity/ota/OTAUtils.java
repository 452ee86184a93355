/*
 * Helpers for the OTA firmware screens: a Bluetooth LE capability check, a status message built
 * from elapsed time and transfer speed, English text for OTA library result codes, and handling of
 * a server update response. That handler writes one update record per device to the local
 * database. It then stores a single boolean under user_info that says whether any device has an
 * upgrade pending.
 */
package com.elneria.international.activity.ota;

import android.content.Context;
import android.content.pm.PackageManager;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.quintic.libota.bleGlobalVariables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTAUtils {

	/**
	 * Asks the package manager whether the device declares the Bluetooth LE system feature and
	 * returns that answer unchanged.
	 */
	public static boolean isBLE(Context context)
	{
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Builds three lines: for ("Upgrading", 12, 2048) the result is "Upgrading", then "12 s", then
	 * "2048 Bps". The numbers are printed as given, with no unit conversion.
	 */
	public static String generateDisplayMsg(String baseMsg, int timeCount, int speedOfPerSecond) {

		StringBuilder sb = new StringBuilder(baseMsg);
		sb.append("\n");
		sb.append(timeCount).append(" s");
		sb.append("\n");
		sb.append(speedOfPerSecond).append(" Bps");
		return sb.toString();
	}

	public static String otaError2String(bleGlobalVariables.otaResult error) {
		switch (error) {
		case OTA_RESULT_SUCCESS:
			return "SUCCESS";

		case OTA_RESULT_FW_VERIFY_ERROR:
			return "Transmission is failed,verify failed";

		case OTA_RESULT_FW_SIZE_ERROR:
			return "Transmission is failed,firmware file size error";

		case OTA_RESULT_PKT_CHECKSUM_ERROR:
			return "Transmission is failed,firmware checksum error";

		case OTA_RESULT_PKT_LEN_ERROR:
			return "Transmission is failed,packet length error";

		case OTA_RESULT_RECEIVED_INVALID_PACKET:
			return "Transmission is failed,received invalid packet";

		case OTA_RESULT_DEVICE_NOT_SUPPORT_OTA:
			return "The OTA function is disabled by the server";
		case OTA_RESULT_OPEN_FIRMWAREFILE_ERROR:
			return "Open firmware file failed";
		case OTA_RESULT_META_RESPONSE_TIMEOUT:
			return "Wait meta packet response timeout";
		case OTA_RESULT_DATA_RESPONSE_TIMEOUT:
			return "Wait data packet response timeout";
		case OTA_RESULT_SEND_META_ERROR:
			return "Send meta data error";
		// Any result constant not listed above gets this text.
		default:
			return "Unknown error";
		}
	}
	/**
	 * Each element of updateInfo must carry mac, both firmware URLs, blueToothFirmwareVersion,
	 * wordOperation, both upgrade flags and blueToothFirmwareMD5, or a JSONException stops the
	 * loop. Records saved before that point stay saved, and the red_device_manager_item value is
	 * left unchanged.
	 */
	public static void handlerRequestDeviceUpdate(Context context, JSONObject json) throws JSONException {

		JSONArray jsonArray = json.getJSONArray("updateInfo");

		if (jsonArray == null) return;
		int count = jsonArray.length();
		int red_device_manager_item = 0;
		for (int i = 0; i < count; ++i) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			Latin_mac_record_entity entity = new Latin_mac_record_entity();

			entity.setLatin_mac(jsonObject.getString("mac"));
			entity.setBlueToothFirmwareUrl(jsonObject.getString("blueToothFirmwareUrl"));
			entity.setWifiFirmwareUrl(jsonObject.getString("wifiFirmwareUrl"));
			entity.setBlueToothFirmwareVersion((float)jsonObject.getDouble("blueToothFirmwareVersion"));
			// isNull is true both for JSON null and for a missing key, so either case stores 0.
			if (!jsonObject.isNull("wifiFirmwareVersion")) {
				entity.setWifiFirmwareVersion((float)jsonObject.getDouble("wifiFirmwareVersion"));
			} else {
				entity.setWifiFirmwareVersion(0f);
			}
			entity.setWordOperation(jsonObject.getString("wordOperation"));
			entity.setIfBlueTootUpgrade(jsonObject.getInt("ifBlueTootUpgrade"));
			entity.setIfWifiUpgrade(jsonObject.getInt("ifWifiUpgrade"));
			entity.setBlueToothFirmwareMD5(jsonObject.getString("blueToothFirmwareMD5"));
			OperationDB_Latin_record.updateDeviceUpdateInfo(context, entity);
			// Only the value 1 counts as pending. The counter just has to exceed zero, so one
			// pending device and five give the same stored flag.
			if (entity.getIfBlueTootUpgrade() == 1 || entity.getIfWifiUpgrade() == 1) {
				red_device_manager_item++;
			}
		}
		// An empty array stores false, which clears any earlier true.
		if (red_device_manager_item > 0) {
			SharedPreferenceUtils.putValue(context,"user_info", "red_device_manager_item",true);
		} else {
			SharedPreferenceUtils.putValue(context,"user_info", "red_device_manager_item",false);
		}


	}
}
