/*
 * Saves a UserEntity's account, social-login and device fields into the "user-Info"
 * SharedPreferences file and builds one back from it. It also offers single-key string access and
 * a one-field write for the BPG device flag. Each field is stored under one key constant with a
 * fixed type, and getUser and putUser must agree on that type per key. Reading a key as one type
 * after writing it as another makes SharedPreferences throw ClassCastException. Writes use apply,
 * so they reach memory at once and disk later in the background.
 */
package com.elneria.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.SharedPreferencesCompat;

import com.elneria.common.bean.UserEntity;

public class UserSP {

    /**
     * Name of the preferences file that every method here opens; the other constants are keys
     * inside that file.
     */
    public static final String USER_INFO = "user-Info";
    public static final String HAS_PASSWORD = "has_password";
    public static final String USER_ID = "user_id";
    public static final String ROLE_ID = "role_id";
    public static final String EMAIL = "email";
    public static final String REGISTER_TIME = "register_time";
    public static final String PHONE_NO = "phone_no";
    public static final String COUNTRY_CODE = "country_code";
    public static final String FACEBOOK_ID = "facebook_id";
    public static final String TWITTER_ID = "twitter_id";
    public static final String INSTAGRAM_ID = "instagram_id";
    public static final String WHATSAPP_ID = "whatsapp_id";
    public static final String MESSENGER_ID = "messenger_id";
    public static final String TALK_ID = "talk_id";
    public static final String LINE_ID = "line_id";
    public static final String FACEBOOK_TOKEN = "facebook_token";
    public static final String FACEBOOK_NAME = "facebook_name";
    public static final String TWITTER_TOKEN = "twitter_token";
    public static final String INSTAGRAM_TOKEN = "instagram_token";
    public static final String WHATSAPP_TOKEN = "whatsapp_token";
    public static final String MESSENGER_TOKEN = "messenger_token";
    public static final String TALK_TOKEN = "talk_token";
    public static final String LINE_TOKEN = "line_token";
    public static final String SHOW_WEIGHT = "showWeight";
    public static final String IS_OLD_USER = "is_old_user";
    /**
     * Values are saved under the string "noLatinTohasLatinTimeStamp", not under the constant's
     * name. Renaming the constant keeps old data readable, but changing the string leaves earlier
     * saved values behind.
     */
    public static final String HVAE_LATIN_TIME = "noLatinTohasLatinTimeStamp";
    public static final String HAS_DEVICE = "has_device";
    public static final String WEIGHT_UNIT = "weight_unit";
    public static final String HEIGHT_UNIT = "height_unit";
    public static final String HAS_BPG_DEVICE = "has_bpg_device";


    /**
     * Builds a new UserEntity on every call. Missing keys fall back to 0, "" or false, so a user
     * that was never saved comes back with user_id 0 and empty strings rather than null fields.
     */
    public static UserEntity getUser(Context context) {
        SharedPreferences usp = context.getSharedPreferences(USER_INFO, Context.MODE_MULTI_PROCESS);
        UserEntity ue = new UserEntity();
        ue.setUser_id(usp.getLong(USER_ID, 0));
        ue.setEmail(usp.getString(EMAIL, ""));
        ue.setTime(usp.getLong(REGISTER_TIME, 0));
        ue.setRole_id(usp.getLong(ROLE_ID, 0));
        ue.setPhone_no(usp.getString(PHONE_NO, ""));
        ue.setFacebook_id(usp.getString(FACEBOOK_ID, ""));
        ue.setCountryCode(usp.getString(COUNTRY_CODE, ""));
        ue.setTwitter_id(usp.getString(TWITTER_ID, ""));
        ue.setInstagram_id(usp.getString(INSTAGRAM_ID, ""));
        ue.setWhatsapp_id(usp.getString(WHATSAPP_ID, ""));
        ue.setMessenger_id(usp.getString(MESSENGER_ID, ""));
        ue.setTalk_id(usp.getString(TALK_ID, ""));
        ue.setLine_id(usp.getString(LINE_ID, ""));
        ue.setFacebook_token(usp.getString(FACEBOOK_TOKEN, ""));
        ue.setFacebookName(usp.getString(FACEBOOK_NAME, ""));
        ue.setTwitter_token(usp.getString(TWITTER_TOKEN, ""));
        ue.setInstagram_token(usp.getString(INSTAGRAM_TOKEN, ""));
        ue.setWhatsapp_token(usp.getString(WHATSAPP_TOKEN, ""));
        ue.setMessenger_token(usp.getString(MESSENGER_TOKEN, ""));
        ue.setTalk_token(usp.getString(TALK_TOKEN, ""));
        ue.setLine_token(usp.getString(LINE_TOKEN, ""));
        // These int fields are written with putInt in putUser; the read and write types must stay
        // the same for each key.
        ue.setShowWeight(usp.getInt(SHOW_WEIGHT, 0));
        ue.setIs_old_user(usp.getInt(IS_OLD_USER, 0));
        ue.setNoLatinTohasLatinTimeStamp(usp.getLong(HVAE_LATIN_TIME, 0));
        // HAS_PASSWORD is the only field stored as a boolean.
        ue.setHas_password(usp.getBoolean(HAS_PASSWORD, false));
        ue.setHas_device(usp.getInt(HAS_DEVICE, 0));
        ue.setWeightUnit(usp.getInt(WEIGHT_UNIT, 0));
        ue.setHeightUnit(usp.getInt(HEIGHT_UNIT, 0));
        ue.setHasBpgDevice(usp.getInt(HAS_BPG_DEVICE, 0));
        return ue;
    }

    /**
     * Puts every field into one editor, so all keys are applied as a single batch. In
     * SharedPreferences, putString with a null value acts as remove, so a null string in the
     * entity reads back as "" from getUser.
     */
    public static void putUser(Context context, UserEntity ue) {
        SharedPreferences usp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = usp.edit();
        editor.putLong(USER_ID, ue.getUser_id());
        editor.putString(EMAIL, ue.getEmail());
        editor.putLong(REGISTER_TIME, ue.getTime());
        editor.putLong(ROLE_ID, ue.getRole_id());
        editor.putString(PHONE_NO, ue.getPhone_no());
        editor.putString(FACEBOOK_ID, ue.getFacebook_id());
        editor.putString(COUNTRY_CODE, ue.getCountryCode());
        editor.putString(TWITTER_ID, ue.getTwitter_id());
        editor.putString(INSTAGRAM_ID, ue.getInstagram_id());
        editor.putString(WHATSAPP_ID, ue.getWhatsapp_id());
        editor.putString(MESSENGER_ID, ue.getMessenger_id());
        editor.putString(TALK_ID, ue.getTalk_id());
        editor.putString(LINE_ID, ue.getLine_id());
        editor.putString(FACEBOOK_TOKEN, ue.getFacebook_token());
        editor.putString(FACEBOOK_NAME, ue.getFacebookName());
        editor.putString(TWITTER_TOKEN, ue.getTwitter_token());
        editor.putString(INSTAGRAM_TOKEN, ue.getInstagram_token());
        editor.putString(WHATSAPP_TOKEN, ue.getWhatsapp_token());
        editor.putString(MESSENGER_TOKEN, ue.getMessenger_token());
        editor.putString(TALK_TOKEN, ue.getTalk_token());
        editor.putString(LINE_TOKEN, ue.getLine_token());
        editor.putInt(SHOW_WEIGHT, ue.getShowWeight());
        editor.putInt(IS_OLD_USER, ue.getIs_old_user());
        editor.putLong(HVAE_LATIN_TIME, ue.getNoLatinTohasLatinTimeStamp());
        editor.putBoolean(HAS_PASSWORD, ue.isHas_password());
        editor.putInt(HAS_DEVICE, ue.getHas_device());
        editor.putInt(WEIGHT_UNIT, ue.getWeightUnit());
        editor.putInt(HEIGHT_UNIT, ue.getHeightUnit());
        editor.putInt(HAS_BPG_DEVICE, ue.getHasBpgDevice());

        // Returns without waiting for disk. The in-memory preferences for this file are updated at
        // once, so a following getUser in the same process already sees the new values.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }


    /**
     * Stores any string under any key in the same file, so passing a key constant overwrites that
     * user field. If the key is one that putUser stores as a long or int, getUser's getLong or
     * getInt on it will throw ClassCastException.
     */
    public static void putUserParam(Context context, String key, String value) {
        SharedPreferences usp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = usp.edit();
        editor.putString(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Returns defValue when the key is absent. It throws ClassCastException if the key holds a
     * value that is not a string, such as USER_ID.
     */
    public static String getUserParam(Context context, String key, String defValue) {
        SharedPreferences usp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        return usp.getString(key, defValue);
    }

    /**
     * 保存是否拥有bpg
     */
    public static void saveHasBpg(Context context, int state) {
        // Changes only HAS_BPG_DEVICE and leaves every other stored field as it was; getUser reads
        // it back as hasBpgDevice.
        SharedPreferences usp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = usp.edit();
        editor.putInt(HAS_BPG_DEVICE, state);
        // Calls apply on the editor directly, with the same effect as the compat wrapper used in
        // putUser.
        editor.apply();
    }

}
