/*
 * Converts login-related JSON responses into app objects and local state. parseUser builds a
 * UserEntity and, as a side effect, writes the user's notification switches to the push_status_off
 * preference file keyed by user id. parseDeviceList and parseOwnDeviceList read the same
 * deviceList array field by field and request each device's firmware version through
 * DeviceController. parseDeviceList upserts every record into the device table, while
 * parseOwnDeviceList only returns them. parseLastBodyMeasure reads one body-measure object.
 */
package com.elneria.international.parse.login;

import android.content.Context;

import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.device.DeviceController;
import com.elneria.international.model.settings.Latin_mac_record_entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginParse {

    /**
     * Required keys are read with get methods, so a missing has_device, user_id, register_time,
     * email, phone, has_password, role_id, is_old_user or no_latin_turn_have_time throws
     * JSONException to the caller. Optional keys fall back to 0 or an empty string.
     */
    public static UserEntity parseUser(Context context, ResponseEntity entity) throws JSONException {
        UserEntity user = new UserEntity();
        JSONObject jsonObject = entity.getResp();
        // A key that is missing or JSON null counts as absent and gives 0; weightUnit and
        // heightUnit below follow the same rule.
        user.setHasBpgDevice(jsonObject.has("hasBpgDevice")&&!jsonObject.isNull("hasBpgDevice")?jsonObject.getInt("hasBpgDevice"):0);
        user.setHas_device(jsonObject.getInt("has_device"));
        long userId = jsonObject.getLong("user_id");
        user.setUser_id(userId);
        // Server seconds become milliseconds, so 5 becomes 5000; no_latin_turn_have_time is scaled
        // the same way below.
        long time = jsonObject.getLong("register_time") * 1000;
        String email = jsonObject.getString("email");
        String phone_no = jsonObject.getString("phone");
        // optString yields an empty string when countryCode is missing.
        String countryCode = jsonObject.optString("countryCode");
        int has_password = jsonObject.getInt("has_password");
        long role_id = jsonObject.getLong("role_id");
        // The boolean is stored as 1 for true and 0 for false.
        int is_old_user = jsonObject.getBoolean("is_old_user") ? 1 : 0;
        // Missing Facebook fields become empty strings.
        String facebook_id = jsonObject.has("facebook_id") ? jsonObject.getString("facebook_id") : "";
        String facebook_token = jsonObject.has("facebook_token") ? jsonObject.getString("facebook_token") : "";
        String facebookName = jsonObject.has("facebook_name") ? jsonObject.getString("facebook_name") : "";
        int weightUnit = jsonObject.has("weightUnit")&&!jsonObject.isNull("weightUnit") ? jsonObject.getInt("weightUnit") : 0;
        int heightUnit = jsonObject.has("heightUnit")&&!jsonObject.isNull("heightUnit") ? jsonObject.getInt("heightUnit") : 0;

        user.setTime(time);
        user.setEmail(email);
        user.setPhone_no(phone_no);
        user.setRole_id(role_id);
        user.setHas_password(has_password);
        user.setIs_old_user(is_old_user);
        user.setCountryCode(countryCode);

        user.setFacebook_id(facebook_id);
        user.setFacebookName(facebookName);
        // Ids and tokens for the other networks are always set to empty strings; only the Facebook
        // values come from the response.
        user.setTwitter_id("");
        user.setInstagram_id("");
        user.setWhatsapp_id("");
        user.setMessenger_id("");
        user.setTalk_id("");
        user.setLine_id("");

        user.setFacebook_token(facebook_token);
        user.setTwitter_token("");
        user.setInstagram_token("");
        user.setWhatsapp_token("");
        user.setMessenger_token("");
        user.setTalk_token("");
        user.setLine_token("");
        user.setWeightUnit(weightUnit);
        user.setHeightUnit(heightUnit);
	    user.setNoLatinTohasLatinTimeStamp(jsonObject.getLong("no_latin_turn_have_time") * 1000);
		// When present, message_notice_on_off must hold both data_macth_push and
		// mail_notice_on_off with all six keys; any missing one throws JSONException out of
		// parseUser.
		if (jsonObject.has("message_notice_on_off")) {
			JSONObject message_notice_on_off = jsonObject.getJSONObject("message_notice_on_off");
			JSONObject data_macth_push = message_notice_on_off
					.getJSONObject("data_macth_push");
			int push1 = data_macth_push.getInt("main_user");
			int push2 = data_macth_push.getInt("usual_user");
			int push3 = data_macth_push.getInt("unknow_user");
			// Keys are the user id followed by a suffix, so user 42 gets 42data_macth_push1;
			// EmailRegisterThread writes the same three keys with 1.
			SharedPreferenceUtils.putValue(context, "push_status_off", userId + "data_macth_push1", push1);
			SharedPreferenceUtils.putValue(context, "push_status_off", userId + "data_macth_push2", push2);
			SharedPreferenceUtils.putValue(context, "push_status_off", userId + "data_macth_push3", push3);

			// This read comes after the three writes above, so if mail_notice_on_off is missing,
			// the push switches are already saved when the exception escapes.
			JSONObject mail_notice_on_off = jsonObject.getJSONObject("message_notice_on_off")
					.getJSONObject("mail_notice_on_off");
			int system = mail_notice_on_off.getInt("systemOnOff");
			int appUpdate = mail_notice_on_off.getInt("appUpdateOnOff");
			int advertisement = mail_notice_on_off.getInt("adviertisementOnOff");
			SharedPreferenceUtils.putValue(context, "push_status_off", userId + "system", system);
			SharedPreferenceUtils.putValue(context, "push_status_off", userId + "app_update", appUpdate);
			SharedPreferenceUtils.putValue(context, "push_status_off", userId + "adviertisement", advertisement);
		}
        return user;
    }


    /**
     * A null entity or response returns quietly. Any JSONException, including a missing
     * deviceList, is printed and ends the loop, and devices handled before it stay saved.
     */
    public static void parseDeviceList(Context context, ResponseEntity entity) {
        try {
            if (entity == null || entity.getResp() == null) {
                return;
            }
            JSONArray jsonArray = entity.getResp().getJSONArray("deviceList");
            int size = jsonArray.length();
            long userId = 0;
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Each record carries its own userId, which the saved-record lookup below also
                // uses.
                userId = object.getLong("userId");
                Latin_mac_record_entity deviceEntity = new Latin_mac_record_entity();
                deviceEntity.setUser_id(userId);
                deviceEntity.setLatin_mac(object.getString("mac"));
                deviceEntity.setLatin_model(object.getInt("deviceId"));
                // Bind times are scaled from seconds to milliseconds.
                deviceEntity.setBind_client_time(object.getLong("bindClientTime") * 1000);
                deviceEntity.setBind_server_time(object.getLong("bindServerTime") * 1000);
                deviceEntity.setLatin_name(object.getString("userDeviceName"));
                deviceEntity.setShow_weight(object.getInt("privacyOnOff"));
                deviceEntity.setName(object.getString("name"));
                deviceEntity.setFrontViewUrl(object.getString("frontViewUrl"));
                deviceEntity.setFrontyFiveViewUrl(object.getString("frontyFiveViewUrl"));
                deviceEntity.setMatchBalanceUrl(object.getString("matchBalanceUrl"));
                deviceEntity.setUnitSwitch(object.getInt("unitSwitch"));
                deviceEntity.setPrivacy(object.getInt("privacy"));
                deviceEntity.setOta(object.getInt("ota"));
                deviceEntity.setWifiSet(object.getInt("wifiSet"));
                deviceEntity.setBroadcastName(object.getString("broadcastName"));
                deviceEntity.setArea(object.getInt("area"));
                deviceEntity.setPowerMeasurement(object.getInt("powerMeasurement"));
                deviceEntity.setAttendMode(object.getInt("attendMode"));
                deviceEntity.setUserManagement(object.getInt("userManagement"));
                deviceEntity.setWeightUnit(object.getString("weightUnit"));
                // deviceTypeValue is read only here, not in parseOwnDeviceList.
                deviceEntity.setDeviceTypeValue(object.getInt("deviceTypeValue"));

                // A new DeviceController is created for each device to request the firmware
                // version for its MAC.
                DeviceController dc = new DeviceController(context, null, null);
                String macStr = deviceEntity.getLatin_mac();
                dc.getFirmwareVersion(macStr);
                // brand is optional; when it is missing or null, setBrand is not called.
                if (object.has("brand")&&!object.isNull("brand")) {
                    deviceEntity.setBrand(object.getString("brand"));
                }
                // This is an upsert: a record already saved for this MAC and user is updated,
                // otherwise a new one is inserted.
                if (OperationDB_Latin_record.isSave_mac(context, deviceEntity.getLatin_mac(), userId)) {
                    OperationDB_Latin_record.updateLatin_mac_record(context, deviceEntity);
                } else {
                    OperationDB_Latin_record.insertLatin_mac_record(context, deviceEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same fields as parseDeviceList but writes nothing to the device table and returns
     * the records instead. It returns an empty list for a null entity or response, and on a
     * JSONException it returns the devices parsed before the failure.
     */
    public static List<Latin_mac_record_entity> parseOwnDeviceList(Context context, ResponseEntity entity) {
        List<Latin_mac_record_entity> list = new ArrayList<>();
        try {
            if (entity == null || entity.getResp() == null) {
                return list;
            }
            JSONArray jsonArray = entity.getResp().getJSONArray("deviceList");
            int size = jsonArray.length();
            long userId = 0;
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                userId = object.getLong("userId");
                Latin_mac_record_entity deviceEntity = new Latin_mac_record_entity();
                deviceEntity.setUser_id(userId);
                deviceEntity.setLatin_mac(object.getString("mac"));
                deviceEntity.setLatin_model(object.getInt("deviceId"));
                deviceEntity.setBind_client_time(object.getLong("bindClientTime") * 1000);
                deviceEntity.setBind_server_time(object.getLong("bindServerTime") * 1000);
                deviceEntity.setLatin_name(object.getString("userDeviceName"));
                deviceEntity.setShow_weight(object.getInt("privacyOnOff"));
                deviceEntity.setName(object.getString("name"));
                deviceEntity.setFrontViewUrl(object.getString("frontViewUrl"));
                deviceEntity.setFrontyFiveViewUrl(object.getString("frontyFiveViewUrl"));
                deviceEntity.setMatchBalanceUrl(object.getString("matchBalanceUrl"));
                deviceEntity.setUnitSwitch(object.getInt("unitSwitch"));
                deviceEntity.setPrivacy(object.getInt("privacy"));
                deviceEntity.setOta(object.getInt("ota"));
                deviceEntity.setWifiSet(object.getInt("wifiSet"));
                deviceEntity.setBroadcastName(object.getString("broadcastName"));
                deviceEntity.setArea(object.getInt("area"));
                deviceEntity.setPowerMeasurement(object.getInt("powerMeasurement"));
                deviceEntity.setAttendMode(object.getInt("attendMode"));
                deviceEntity.setUserManagement(object.getInt("userManagement"));
                deviceEntity.setWeightUnit(object.getString("weightUnit"));

                DeviceController dc = new DeviceController(context, null, null);
                String macStr = deviceEntity.getLatin_mac();
                // The firmware request still runs for every device, even though the records are
                // not stored here.
                dc.getFirmwareVersion(macStr);
                if (object.has("brand")&&!object.isNull("brand")) {
                    deviceEntity.setBrand(object.getString("brand"));
                }
                list.add(deviceEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Measures arrive as strings and are converted with Float.valueOf, so a non-numeric value
     * throws NumberFormatException, which this catch does not handle. A missing key throws
     * JSONException, which is printed and ends parsing.
     */
    public static void parseLastBodyMeasure(Context context, JSONObject jsonObject) {
        try {
            BodyMeasureEntity entity = new BodyMeasureEntity();
            entity.setRole_id(jsonObject.getInt("role_id"));
            entity.setChest_measure(Float.valueOf(jsonObject.getString("chest_measure")));
            entity.setWaist_measure(Float.valueOf(jsonObject.getString("waist_measure")));
            entity.setRump_measure(Float.valueOf(jsonObject.getString("rump_measure")));
            entity.setThigh_measure(Float.valueOf(jsonObject.getString("thigh_measure")));
            entity.setLeg_measure(Float.valueOf(jsonObject.getString("leg_measure")));
            entity.setArm_measure(Float.valueOf(jsonObject.getString("arm_measure")));
            // local_time and server_time are seconds scaled to milliseconds.
            entity.setTime(jsonObject.getLong("local_time") * 1000);
            entity.setServer_time(jsonObject.getLong("server_time") * 1000);
            entity.setServer_id(jsonObject.getLong("server_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
