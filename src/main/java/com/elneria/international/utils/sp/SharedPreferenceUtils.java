/*
 * Stores and reads small app and per-user settings in Android SharedPreferences files through
 * static helpers. The generic putValue chooses a typed Editor method from the runtime class of the
 * value. The generic getValue chooses a typed getter from a Class token and falls back to 0, 0f,
 * false or "" when a key is absent. Many specific helpers build a key by appending a user, role or
 * uid value to a constant prefix, so each user gets a separate entry inside one shared file. Most
 * writes go through apply via SharedPreferencesCompat, while clearFile and the language, country,
 * facebook-name and email-state helpers use commit. A value is only found again when it is read
 * with the same file name, key and type it was written with; the static showOptionButtons field
 * holds the one cached value.
 */
package com.elneria.international.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.content.SharedPreferencesCompat;

import com.elneria.international.utils.PhoneUitl;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.date.DateCalculateUtils;
import com.elneria.international.utils.number.NumUtils;

import java.util.Map;

/**
 * SharedPreference utilities.
 */
@SuppressWarnings("ALL")
public class SharedPreferenceUtils {

    /**
     * These constants serve both as preference file names and as keys or key prefixes, and their
     * string values are what sits on disk. Changing a string leaves data already stored under the
     * old name unreachable on installed devices.
     */
    public static final String IS_NEW_REGISTER_USER = "new_register_user";
    public static final String IS_SHOW_NEW_STATE = "is_show_new_state";
    public static final String IS_SHOW_NEW_IMG = "is_show_new_img";
    public static final String IS_DOWNLOAD_COMPLETE = "is_download_complete";
    public static final String IS_DOWNLOAD_BODYMEASURE_COMPLETE = "is_download_bodymeasure_complete";
    public static final String IS_ENTER_NOFIRSTDETAILS = "is_enter_nofirstdetails";
    public static final String CURRENT_LANGUAGE = "current_language";
    public static final String CURRENT_COUNTRY = "current_country";
    //S_health
    public static final String ISFBANGDING = "is_bangding";
    public static final String ISHOWDIALOG = "is_show_dialog";
    public static final String APP_UPGRADE = "app_upgrade";
    public static final String IS_DELETE_PROMPT_TO_REGISTER_S3 = "is_delete_prompt_to_register";
    public static final String IS_DELETE_YINDAO_S3 = "is_delete_yindao_s3";
    public static final String ISOTASUCCESS = "is_ota_success";
    public static final String SELECT_DEVICE_UI_MODEL = "select_device_ui_model";
    public static final String UNSHOW_DELETE_DIALOG = "unshow_delete_dialog";
    public static final String DISCOVERY_PERSONAL_CENTER_LAST_REPLY_TIME = "discovery_peraonal_center_last_reply_time";
    public static final String MAIN_FRAGMENT = "main_fragment";
    public static final String DELETEVIRTUALTIPS = "delete_virtual_tips";
    public static final String TIPS = "specialtips";
    public static final String DYNHEADSHOWKEY = "elneria_dyn_header_show";
    public static final String MARGINTOP = "margintop";
    // file holding the password settings
    public static final String PSD = "userid.psd";
    public static final String CONTACT_COUNT_NEW = "contact_count_new";
    public static final String VIRTUAL_ROLE = "virtual_role_count";
    public static final String RESETLATIN = "resetLatin";
    public static final String LOCKAREASTATE = "lock_area";
    public static final String LOCKAREASTATEKEY = "locak_area_key";
    public static final String TIPS_WEIGHT = "tips_weight";
    public static final String TIPS_FAT = "tips_fat";
    public static final String S_MASK_KEY = "s_mask_key";
    public static final String S_CARD_KEY = "s_card_key";
    public static final String WEIGHTINGCOUT = "role_weighting_count";
    public static final String FIRSTWEIGHTINGTIME = "firstWeightingTime";
    public static final String BODY_TIME = "body_time";
    public static final String USER_INFO = "user_info";
    public static final String LOAD_BODY_DATA_TIME = "elneria_in_load_body_data_time_";//读取身体指标数据更新开始时间
    public static final String DYN_RL_HEIGHT = "mdyn_rl_height";
    public static final String WEIGHTING_WARN = "weighting_warn";
    public static final String HAS_SHOW_SET_WEIGHT_GOAL_NOTIFY = "has_show_set_weight_goal_notify";
    public static final String PEDOMETER_DETAIL_LAST_TIME = "pedometer_detail_last_time";
    public static final String SHARE_MILESTONE = "share_milestone";
    public static final String IS_SHARE_MILESTONE = "is_share_milestone";
    public static final String GOALHUASHU = "goal_huashu";
    public static final String GOALHUASHUVALUE = "goal_huashu_value";
    public static final String ISSHOWWEIGHTINGGOALTIPS = "isShowWeightingtips";

    public static final String SELECT_PERIOD = "select_period";
    public static final String CHILDREN_NOTIFY = "children_notify";
    public static final String S3_OR_S3LITE_NOTIFY = "s3_s3lite_notify";
    public static final String TIME_START_LOSEWEIGHT = "TIME_START_LOSEWEIGHT";
    public static final String IS_CLICKED_LOSEWEIGHGT = "is_loseweight_clicked";

    public static final String KEY_BODYINDEXT_ALREADY_DELETE = "bodyindex_already_delete";
    public static final String KEY_GIRTH_ALREADY_DELETE = "girth_already_delete";
    public static final String KEY_SYNIC_DELETE_ID = "keySynicDeleteId";

    public static final String ELNERIA_TOKEN = "elneria_token";
    public static final String USER_ID = "user_id";
    public static final String BALANCE_ABILITY_VOICE_SWITCH = "balance_ability_voice_switch";
    public static final String ROLE_ID = "role_id";
    public static final String SHOW_RED_FRIEND = "red_friend";
    public static final String SHOW_RED_DISCOVER = "red_discover";
    public static final String SHOW_RED_FRIENDADD = "red_friendadd";
    public static final String SHOW_RED_DEVICE_MANAGER_ITEM = "red_device_manager_item";
    public static final String SHOW_RED_TAB_SETTING = "red_tab_setting";
    public static final String SHOW_RED_TAB_SETTING_ITEM = "red_tab_setting_item";
    public static final String SHOW_RED_TAB_DISCOVER = "red_tab_discover";
    public static final String SHOW_RED_ACTIVITY_HELP = "red_activity_help";
    public static final String BIG_PINBAO = "big_pinbao";
    public static final String BIG_PINBAO_TIME = "big_pinbao_time";
    public static final String WIFIFLOWCOUNT = "wififlow_count";
    public static final String PUSH_STATUS_KEY = "push_status_off";

    public static final String FEEDBACK_MSG_IS_READ = "feedback_msg_is_read";
    public static final String THIRDPARTY_INFO = "thirdParty-Info";
    public static final String EMAIL_VALIDATE = "email_validate";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String TIME = "time";

    public static final int ONLY_S3 = 1;
    public static final int ONLY_S3_LITE = 2;

    //String for distinguishing local match assign notify type.
    public static final String LOCAL_MATCH_ASSIGN_NOTIFY_TYPE = "local_match_assign_notify_type";
    public static final String NOTIFY_HAS_SHOW = "has_show";

    // key for judging wheter need delete more or use wififlow
    public static final String IS_DELETE_MORE_USE_WIFIFLOW = "is_delete_more_use_wififlow";
    public static final String TIME_DISCOVERY = "time_discovery";
    public static final String TIME_FRIEND = "time_friend";
    public static final String TIPS_INFO = "tips_info";
    public static final String TIPS_KEY = "tips_key";

    public static final String NEWTREND_SHINNING_DOTS = "newtrend_shinning_dots";
    public static final String INTELLIGENT_MATCH_HAS_READY = "intelligent_match_has_ready";
    public static final String INTELLIGENT_MATCH_IN_DOWNLOADING = "intelligent_match_in_downloading";
    public static final String PUSH_OPEN_URL_ADDRESS = "push_open_url_address";
    public static final String PUSH_OPEN_URL_RELOAD_DISCOVERY = "push_open_url_reload_discovery";


    public static final String LAST_TREND_TYPE = "last_trend_type";

    public static final String OPERATION_LINK = "operation_link";

    public static final String ROLE_SHARE = "role_share";

    public static final String USE_WIFIFLOW_COUNT = "use_wififlow_count";

    /**
     * Boxed so that null can mean "not loaded yet"; isShowOptionButtons fills it on its first
     * call, and later calls return the cached value without reading the file again.
     */
    public static Boolean showOptionButtons;
    public static final String LONG_TIME_WEIGH = "long_time_weigh";
    public static final String LONG_TIME_WEIGHT_KEY = "long_time_weigh_key";


    public static final String LAST_BODY_ROUND_TYPE = "last_body_round_type";
    public static final String LAST_BODY_ROUND_START_TIME = "last_body_round_start_time";
    public static final String LAST_BODY_ROUND_END_TIME = "last_body_round_end_time";
    public static final String LAST_NOTICE_ID = "last_notice_id";

    /**
     * Together with ROLE_TREND_HABIT_FILE_NAME, this is one of the two files that
     * clearTrendAnalysis empties.
     */
    public static final String ROLE_ANALYZE_HABIT_FILE_NAME = "role_analyze_habit";
    public static final String ROLE_TREND_HABIT_FILE_NAME = "role_trend_habit";

    /**
     * Index file whose entry values are themselves names of other preference files.
     * clearLocalWeightDetailCacheFiles empties every file named here and then empties this index.
     */
    public static final String LOCAL_WEIGHT_ANALYZE_FILES = "local_weight_analyze_files";

    public static final String PICOOCOPEN = "elneria_setting_oppen";
    public static final String PICOOCISCONTINUEDOWNWEIGHT = "elneria_isContinueDownWeight";
    public static final String PICOOCISCONTINUEDOWNBLOOD = "elneria_isContinueDownBlood";

    public static final String ISOPENDISCOVER = "elneria_is_oppen_discovery";
    public static final String ISSHOWOPTIONBUTTONS = "elneria_showOptionButtons";

    /**
     * Dispatch goes by the runtime type of value: Long, Float, Integer and Boolean get their
     * matching put method, and every other value, null included, reaches the String branch through
     * a cast. A Double or any other non-String object therefore throws ClassCastException there.
     * An int literal such as 5 is boxed to Integer and stored with putInt, so it has to be read
     * back with Integer.class, not Long.class.
     */
    public static void putValue(Context context, String preferenceFileName, String key, Object value) {
        SharedPreferences sharedPreference = context.getSharedPreferences(
                preferenceFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory map at once and writes to disk asynchronously, so a read
        // right after this call already sees the new value.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean isShowOptionButtons(Context contextWrapper, long userId) {
        if (showOptionButtons == null) {
            // The key is the prefix plus userId; userId 7 gives "elneria_showOptionButtons7" in
            // the USER_INFO file. When nothing is stored, getValue yields false.
            showOptionButtons = (Boolean) SharedPreferenceUtils.getValue(contextWrapper, SharedPreferenceUtils.USER_INFO, ISSHOWOPTIONBUTTONS +userId, Boolean.class);
        }
        return showOptionButtons;
    }

    public static void setBodyTime(Context context, long uid, long value) {
        // The key is LOAD_BODY_DATA_TIME plus the uid; uid 42 gives
        // "elneria_in_load_body_data_time_42".
        putValue(context, USER_INFO, LOAD_BODY_DATA_TIME + uid, value);
    }

    public static long getBodyTime(Context context, long uid) {
        // The value was stored as a long by setBodyTime, so it is read with Long.class; a uid that
        // has never been written reads as 0.
        return (long) getValue(context, USER_INFO, LOAD_BODY_DATA_TIME + uid, Long.class);
    }

    public static boolean isContinueDownWeight(Context context, long userId){
        // The key is PICOOCISCONTINUEDOWNWEIGHT plus userId in USER_INFO, and it reads false when
        // never written.
        return (boolean) getValue(context,USER_INFO,PICOOCISCONTINUEDOWNWEIGHT+userId, Boolean.class);
    }

    public static void setIsContinueDownWeight(Context context, long userId, boolean isContinueDown){
        putValue(context,USER_INFO,PICOOCISCONTINUEDOWNWEIGHT+userId,!isContinueDown);
    }

    public static boolean isContinueDownBlood(Context context, long userId){
        // Works like isContinueDownWeight but uses the PICOOCISCONTINUEDOWNBLOOD prefix, so a
        // userId of 42 gives "elneria_isContinueDownBlood42".
        return (boolean) getValue(context,USER_INFO, PICOOCISCONTINUEDOWNBLOOD + userId, Boolean.class);
    }

    public static void setIsContinueDownBlood(Context context, long userId, boolean isContinueDown){
        putValue(context,USER_INFO,PICOOCISCONTINUEDOWNBLOOD+userId,!isContinueDown);
    }

    /**
     * Removes just one key and leaves the other entries of the file in place; removing a key that
     * is absent changes nothing.
     */
    public static void removeKey(Context context, String preferenceFileName, String key) {
        SharedPreferences sharedPreference = context.getSharedPreferences(
                preferenceFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.remove(key);

        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * The Class token, not the stored data, decides which getter runs. A key that is absent gives
     * the type's zero value, so callers cannot tell "never stored" apart from a stored 0, 0f,
     * false or "".
     */
    public static Object getValue(Context context, String preferenceFileName, String key, Class<?> clazz) {
        if (context == null) {
            return 0;
        }
        final int MODE = Context.MODE_MULTI_PROCESS;
        SharedPreferences sharedPreference = context.getSharedPreferences(
                preferenceFileName, MODE);
        Object value;
        if (clazz == Long.class) {
            value = sharedPreference.getLong(key, 0);
        } else if (clazz == Float.class) {
            value = sharedPreference.getFloat(key, 0);
        } else if (clazz == Integer.class) {
            value = sharedPreference.getInt(key, 0);
        } else if (clazz == Boolean.class) {
            // getBoolean throws ClassCastException when the key holds a value of another type, so
            // this branch falls back to false. The Long, Float, Integer and String branches do not
            // catch that exception.
            try {
                value = sharedPreference.getBoolean(key, false);
            } catch (Exception e) {
                value = false;
            }
        } else {
            // Several callers rely on this "" default to mean "not set": isOpenPsd,
            // getCurrentLanguage, hasSetLanguage and getCurrentCountry.
            value = sharedPreference.getString(key, "");
        }
        return value;
    }

    /**
     * An int-only counterpart of putValue that skips the type dispatch.
     */
    public static void putIntValue(Context context, String preferenceFileName, String key,
                                   int value) {
        SharedPreferences sharedPreference = context.getSharedPreferences(
                preferenceFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Unlike getValue, the caller chooses the default returned for an absent key.
     */
    public static int getIntValue(Context context, String preferenceFileName,
                                  String key, int defvalue) {
        SharedPreferences sharedPreference = context.getSharedPreferences(
                preferenceFileName, Context.MODE_MULTI_PROCESS);
        return sharedPreference.getInt(key, defvalue);
    }

    /**
     * Returns null both when context is null and when getAll throws NullPointerException, so every
     * caller must check for null before iterating.
     */
    public static Map<String, ?> getAll(Context context, String preferenceFileName) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreference = context.getSharedPreferences(
                preferenceFileName, Context.MODE_PRIVATE);
        try {
            return sharedPreference.getAll();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * clear removes every key in the file, and commit writes synchronously, so the file is empty
     * on disk once this method returns. It blocks the calling thread while it writes.
     */
    public static void clearFile(Context context, String preferenceFileName) {
        SharedPreferences sharedPreference = context.getSharedPreferences(preferenceFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.clear();
        editor.commit();
    }

    public static void clearTrendAnalysis(Context context) {
        // A null context makes this a no-op, because clearFile itself does not check for null.
        if (context != null) {
            SharedPreferenceUtils.clearFile(context, ROLE_ANALYZE_HABIT_FILE_NAME);
            SharedPreferenceUtils.clearFile(context, ROLE_TREND_HABIT_FILE_NAME);
        }
    }

    public static void saveIsDownLoadFirends(Context context, boolean flag) {
        if (context == null) {
            return;
        }
        // "user-Info", with a hyphen, is a different file from USER_INFO ("user_info"), so values
        // written to one cannot be seen through the other.
        SharedPreferences spf = context.getSharedPreferences("user-Info",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("recommend_firend", flag);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void saveShowImageTime(Context context) {
        SharedPreferences spf = context.getSharedPreferences(
                RESETLATIN, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        long time = System.currentTimeMillis();
        // Stores the current wall-clock time in milliseconds under "ShowImage" in the RESETLATIN
        // file.
        editor.putLong("ShowImage", time);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean isOpenPsd(Context context) {
        // True only when a non-empty password string is stored; an unset key reads as "" through
        // getValue and gives false.
        return !getPsd(context).equals("");
    }

    public static void savePsd(Context context, String psd) {
        SharedPreferences spf = context.getSharedPreferences(PSD,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("psd", psd);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static String getPsd(Context context) {
        // Reads the "psd" key written by savePsd from the PSD file, and returns "" when none is
        // stored.
        return (String) SharedPreferenceUtils.getValue(context, PSD, "psd", String.class);
    }

    public static void setFinger(Context context, boolean isFinger) {
        SharedPreferences spf = context.getSharedPreferences(PSD,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("isFinger", isFinger);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean getFinger(Context context) {
        // Reads the "isFinger" flag that setFinger writes, and returns false when it has never
        // been written.
        return (boolean) SharedPreferenceUtils.getValue(context, PSD, "isFinger", Boolean.class);
    }

    public static void setPsdType(Context context, int type) {
        SharedPreferences spf = context.getSharedPreferences(PSD,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt("psdType", type);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static int getPsdType(Context context) {
        // Reads the "psdType" int that setPsdType writes, and returns 0 when it is unset.
        return (int) SharedPreferenceUtils.getValue(context, PSD, "psdType", Integer.class);
    }

    public static String getRefrashTime(Context context) {
        SharedPreferences spf = context.getSharedPreferences("user-Info",
                context.MODE_PRIVATE);
        // A stored value of 0 counts as "never refreshed" and yields "". Any other millisecond
        // timestamp is formatted by DateCalculateUtils.getTimeDisplay.
        Long time = spf.getLong("RefrashTime", 0);
        return time == 0 ? "" : DateCalculateUtils.getTimeDisplay(time, context);
    }

    /**
     * A null context skips the write silently.
     */
    public static void savePhone_id(Context context, int id) {
        if (context == null) {
            return;
        }
        SharedPreferences spf = context.getSharedPreferences("user-Info",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt("phone_id", id);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Returns 0 both for a null context and when "phone_id" has never been saved.
     */
    public static int getPhone_id(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences spf = context.getSharedPreferences("user-Info",
                context.MODE_PRIVATE);
        return spf.getInt("phone_id", 0);
    }

    public static void saveMaximum_weighing_time(Context context, long time) {
        SharedPreferences spf = context.getSharedPreferences("user-Info",
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // Stored under "maximum_weighing_time_timestemp" in the "user-Info" file.
        editor.putLong("maximum_weighing_time_timestemp", time);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Acts as both getter and setter. With isGet true it returns the stored "isFromS_health" flag,
     * false by default, and ignores is. With isGet false it stores is and always returns false, so
     * the return value carries no meaning in write mode.
     */
    public static boolean getIsFromS_health(Context context, boolean isGet, boolean is) {
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.ISFBANGDING, Context.MODE_PRIVATE);
        if (isGet) {
            return spf.getBoolean("isFromS_health", false);
        } else {
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean("isFromS_health", is);
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
            return false;
        }
    }

    public static void saveS_healthAuth(Context context, String firstWeightingTime, int value) {
        if (context == null)
            return;
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.ISFBANGDING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // The key is firstWeightingTime followed by the current user id from AppUtil, so "abc" for
        // user 42 gives "abc42". A null firstWeightingTime becomes "null42" through string
        // concatenation.
        editor.putInt("" + firstWeightingTime + AppUtil.getApp(context).getUser_id(), value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);

    }

    public static int getS_healthAuth(Context context, String firstWeightingTime) {
        if (context == null)
            return 0;
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.ISFBANGDING, Context.MODE_PRIVATE);
        // Builds the same key as saveS_healthAuth, so both calls must pass the same
        // firstWeightingTime while the same user is active; a missing entry reads 0.
        return spf.getInt("" + firstWeightingTime + AppUtil.getApp(context).getUser_id(), 0);
    }

    public static void saveShowDialog(Context context, boolean bool) {
        if (context == null) {
            return;
        }
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.ISHOWDIALOG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // The key is "showdialog" plus the current user id, so each user has their own flag in the
        // ISHOWDIALOG file.
        editor.putBoolean("showdialog" + AppUtil.getApp(context).getUser_id(), bool);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean getShowDialog(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.ISHOWDIALOG, Context.MODE_PRIVATE);
        return spf.getBoolean("showdialog" + AppUtil.getApp(context).getUser_id(), false);
    }

    public static void setOtaFlag(Context context, boolean bool, String userId) {
        if (context == null) {
            return;
        }
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.ISOTASUCCESS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // The userId string on its own is the whole key in the ISOTASUCCESS file.
        editor.putBoolean(userId, bool);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean getOtaFlag(Context context, String userId) {
        if (context == null) {
            return false;
        }
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.ISOTASUCCESS, Context.MODE_PRIVATE);
        // A userId that has never been written reads as false.
        return spf.getBoolean(userId, false);
    }

    // whether the user has agreed to the permission request
    public static boolean getPermissionFlag(Context context) {
        // A null context returns false. The flag "isAgreePermission" lives in the ISFBANGDING file
        // next to the S health entries and defaults to false.
        if (context == null) {
            return false;
        }
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.ISFBANGDING, Context.MODE_PRIVATE);
        return spf.getBoolean("isAgreePermission", false);
    }

    public static void saveS_healthAuth_byUser(Context context, String key,
                                               Boolean value) {
        if (context == null)
            return;
        SharedPreferences spf = context.getSharedPreferences(
                SharedPreferenceUtils.ISFBANGDING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // The caller supplies the full key, so any per-user part has to be built into key before
        // this call.
        editor.putBoolean(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);

    }

    public static boolean getS_healthAuth_byUser(Context context, String key) {
        if (context == null)
            return false;
        SharedPreferences spf = context.getSharedPreferences(
                SharedPreferenceUtils.ISFBANGDING, Context.MODE_PRIVATE);
        // Unlike most getters here, an absent key reads as true, so the default is "authorised"
        // until false is stored.
        return spf.getBoolean(key, true);
    }

    public static Boolean getISShowNewState(Context context, String key) {
        // A null context and an absent key both give true, so the "new" marker shows until false
        // is stored under that key.
        if (context == null) {
            return true;
        }
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.IS_SHOW_NEW_STATE, Context.MODE_PRIVATE);
        return spf.getBoolean(key, true);
    }

    public static Boolean getISShowNewImg(Context context, String key) {
        // Same rule as getISShowNewState but in the IS_SHOW_NEW_IMG file: true unless false has
        // been stored.
        if (context == null) {
            return true;
        }
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.IS_SHOW_NEW_IMG, Context.MODE_PRIVATE);
        return spf.getBoolean(key, true);
    }

    //For wifi flow
    public static int getUseWifiFlowCount(Context context, long uid) {
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.WIFIFLOWCOUNT, Context.MODE_PRIVATE);
        // The key is USE_WIFIFLOW_COUNT plus uid, so uid 42 gives "use_wififlow_count42" in the
        // WIFIFLOWCOUNT file; 0 when unset.
        return spf.getInt(SharedPreferenceUtils.USE_WIFIFLOW_COUNT + uid, 0);
    }

    /**
     * Overwrites the stored count with the given value and does not add to it, so callers compute
     * the new total themselves, for example by reading getUseWifiFlowCount and adding one.
     */
    public static void recordUseWifiFlowCount(Context context, long uid, int count) {
        SharedPreferences spf = context.getSharedPreferences(SharedPreferenceUtils.WIFIFLOWCOUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(SharedPreferenceUtils.USE_WIFIFLOW_COUNT + uid, count);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    //read/未读==>设置小红点
    public static boolean setFeedBackRedPointFlag(Context context) {
        // Uses SHOW_RED_ACTIVITY_HELP as the gate. When it is false, all three red-dot flags are
        // set to true and the method returns true; when it is already true, nothing is written and
        // the method returns false. So true is returned only on the off-to-on change.
        SharedPreferences spf = context.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
        boolean isHaveRead = spf.getBoolean(SharedPreferenceUtils.SHOW_RED_ACTIVITY_HELP, false);
        if (!isHaveRead) {
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean(SharedPreferenceUtils.SHOW_RED_TAB_SETTING, true);
            editor.putBoolean(SharedPreferenceUtils.SHOW_RED_TAB_SETTING_ITEM, true);
            //设置／帮助与反馈
            editor.putBoolean(SharedPreferenceUtils.SHOW_RED_ACTIVITY_HELP, true);
            // A single apply writes the three flags as one edit, so readers never see only some of
            // them set.
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
            return true;
        }
        return false;
    }

    //read/未读==>取消小红点
    public static boolean setFeedBackRedPointDismiss(Context context) {
        // Sets all three flags to false and always returns true, which lets the next
        // setFeedBackRedPointFlag call raise them again.
        SharedPreferences spf = context.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(SharedPreferenceUtils.SHOW_RED_TAB_SETTING, false);
        editor.putBoolean(SharedPreferenceUtils.SHOW_RED_TAB_SETTING_ITEM, false);
        editor.putBoolean(SharedPreferenceUtils.SHOW_RED_ACTIVITY_HELP, false);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        return true;
    }

    public static void clearLocalWeightDetailCacheFiles(Context context) {
        // Each entry value is cast to String and used as a file name, so a non-String value in the
        // index would throw ClassCastException.
        Map<String, ?> all = SharedPreferenceUtils.getAll(context, LOCAL_WEIGHT_ANALYZE_FILES);
        if (all != null && all.size() > 0) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                SharedPreferenceUtils.clearFile(context, (String) entry.getValue());
            }
        }
        // The index is cleared only after the files it lists, since clearing it first would lose
        // the names of the files that still need emptying.
        SharedPreferenceUtils.clearFile(context, LOCAL_WEIGHT_ANALYZE_FILES);
    }

    public static String getWeightUnit(Context context) {
        String weightUnit = NumUtils.UNIT_KG;
        // The stored int maps 0 to kg, 1 to "lb" and 2 to "st". An unset key reads 0, and any
        // other value such as 5 skips every case, so both give the kg default.
        int unit = ((int) getValue(context, "user-Info", "weight_unit", Integer.class));
        switch (unit){
            case 0: //Kg
                weightUnit = NumUtils.UNIT_KG;
                break;
            case 1: //Lb
                weightUnit = "lb";
                break;
            case 2: //St
                weightUnit = "st";
                break;
        }
        return weightUnit;
    }

    public static int getWeightUnitInt(Context context) {
        // Returns the raw stored code with no mapping, and 0 when unset.
        int unit = ((int) getValue(context, "user-Info", "weight_unit", Integer.class));
        return unit;
    }

    public static String getLengthUnit(Context context) {
        String lengthUnit = NumUtils.UNIT_CM;
        // 0 maps to cm and 1 to UNIT_FT; an unset key or any other number keeps the cm default.
        int unit = ((int) getValue(context, "user-Info", "height_unit", Integer.class));

        switch (unit){
            case 0: //CM
                lengthUnit = NumUtils.UNIT_CM;
                break;
            case 1: //FT
                lengthUnit = NumUtils.UNIT_FT;
                break;
        }
        return lengthUnit;
    }

    public static String getLengthUnitTwo(Context context) {
        String lengthUnit = NumUtils.UNIT_CM;
        // Like getLengthUnit, except that code 1 (feet) yields an empty string instead of a unit
        // label.
        int unit = ((int) getValue(context, "user-Info", "height_unit", Integer.class));

        switch (unit){
            case 0: //CM
                lengthUnit = NumUtils.UNIT_CM;
                break;
            case 1: //FT
                lengthUnit = "";
                break;
        }
        return lengthUnit;
    }

    public static int getLengthUnitInt(Context context) {

        // Returns the raw "height_unit" code, 0 when unset.
        return ((int) getValue(context, "user-Info", "height_unit", Integer.class));

    }

    public static String getCurrentLanguage(Context context) {
        // The file name and the key are both CURRENT_LANGUAGE. An empty result is replaced by "en"
        // only in the returned value, and nothing is written back.
        String language = (String) getValue(context, CURRENT_LANGUAGE, CURRENT_LANGUAGE,
                String.class);
        if (TextUtils.isEmpty(language))
            language = "en";
        return language;
    }

    public static boolean hasSetLanguage(Context context) {
        // Needed because getCurrentLanguage substitutes "en": this is the only way to tell an
        // explicit choice apart from no choice at all.
        String language = (String) getValue(context, CURRENT_LANGUAGE, CURRENT_LANGUAGE,
                String.class);
        if (TextUtils.isEmpty(language))
            return false;
        else
            return true;
    }

    public static void putCurrentLanguage(Context context, String language) {
        SharedPreferences settings = context.getSharedPreferences(CURRENT_LANGUAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CURRENT_LANGUAGE, language);
        // commit writes synchronously, so the new language is on disk when this method returns.
        editor.commit();
    }

    public static String getCurrentCountry(Context context) {
        String country = (String) getValue(context, CURRENT_COUNTRY, CURRENT_COUNTRY,
                String.class);
        // The device country from PhoneUitl.getCountry is used whenever nothing is stored; it is
        // fetched again on every call and never saved.
        if (TextUtils.isEmpty(country)) {
            country = PhoneUitl.getCountry();
        }
        return country;
    }
    public static void putCurrentCountry(Context context, String country) {
        SharedPreferences settings = context.getSharedPreferences(CURRENT_COUNTRY, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CURRENT_COUNTRY, country);
        editor.commit();
    }

    /**
     * 时间线 index 刷新修复用的标识位
     * @param context
     */
    public static void putRefreshTimeLineIndexForFixBugFlag(Context context, boolean isOn) {
        // The file name and the key are the same string here, and this method calls editor.apply
        // directly rather than going through the compat wrapper.
        SharedPreferences settings = context.getSharedPreferences("RefreshTimeLineIndexForFixBugFlag",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("RefreshTimeLineIndexForFixBugFlag", isOn);
        editor.apply();
    }
    public static Boolean getRefreshTimeLineIndexForFixBugFlag(Context context) {
        // getValue yields false when the flag has never been written, and the primitive is boxed
        // back to Boolean for the caller.
        return (boolean) getValue(context, "RefreshTimeLineIndexForFixBugFlag",
                "RefreshTimeLineIndexForFixBugFlag", Boolean.class);
    }

    /**
     * 存储第三方授权facebook用户名
     */
    public static void saveThirdPartFacebookName(Context context, String user_id, String facebookUserName) {
        SharedPreferences settings = context.getSharedPreferences(
                THIRDPARTY_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key is user_id followed by "facebook", so user_id "42" gives "42facebook".
        editor.putString(user_id + "facebook", facebookUserName);
        editor.commit();
    }

    public static String getThirdPartFacebook(Context context, String user_id) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(THIRDPARTY_INFO,
                Context.MODE_PRIVATE);
        // Returns null, not "", when no name is stored, because the getter is called directly with
        // a null default.
        return mSharedPreferences.getString(user_id + "facebook", null);
    }

    /**
     * 存储邮箱认证状态
     */
    public static void saveEmailValidateState(Context context, String user_id, boolean validateState) {
        SharedPreferences settings = context.getSharedPreferences(
                EMAIL_VALIDATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key is user_id followed by "validateState", so each user gets a separate entry in
        // the EMAIL_VALIDATE file.
        editor.putBoolean(user_id + "validateState", validateState);
        editor.commit();
    }

    public static Boolean getEmailValidateState(Context context, String user_id) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(EMAIL_VALIDATE,
                Context.MODE_PRIVATE);
        // Returns false when no state has been saved for that user.
        return mSharedPreferences.getBoolean(user_id + "validateState", false);
    }

    public static int getDynHeadShow(Context context) {
        // Reads one int for the whole app from USER_INFO, with no user id in the key, and returns
        // 0 when unset.
        return ((int) getValue(context, SharedPreferenceUtils.USER_INFO, DYNHEADSHOWKEY, Integer.class));

    }
}
