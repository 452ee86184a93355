/*
 * Stores and reads small app settings in Android SharedPreferences files, through one static
 * utility class whose constants name both the preference files and the keys inside them. The
 * generic putValue and getValue pick the typed put or get from the value's runtime type or a
 * requested Class, and most typed helpers either call them or open a file and editor directly.
 * Many keys get a user id, role id, email or mac string appended, so one file holds a separate
 * entry per owner. Writes mostly go through apply, which returns before the disk write finishes;
 * clearFile, putCurrentCountry and a few savers use commit, which writes synchronously.
 */
package com.elneria.common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.core.content.SharedPreferencesCompat;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.utils.AppUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;

import java.util.Map;
import java.util.Map.Entry;

/**
 * All members are static; each constant is either a preferences file name, a key, or a key prefix
 * that callers extend with an id, and several string literals in the methods name files directly
 * instead of using a constant.
 */
public class SharedPreferenceUtils {

	/**
	 * Used both as a file name and, in the per-user helpers below, as the file holding keys built
	 * as prefix plus user id; it is a separate file from the literal "user-Info" used by other
	 * methods.
	 */
	public static final String	USER_INFO							= "user_info";
	public static final String	PICOOCOPEN							= "elneria_setting_oppen";
	public static final String	PICOOCISCONTINUEDOWNWEIGHT			= "elneria_isContinueDownWeight";
	public static final String	PICOOCISCONTINUEDOWNBLOOD			= "elneria_isContinueDownBlood";
	public static final String	RESETLATIN							= "resetLatin";
	public static final String	ISOPENDISCOVER						= "elneria_is_oppen_discovery";
	public static final String	END_TIME							= "end_time";
	public static final String	START_TIME							= "start_time";
	public static final String	THIRDPARTY_INFO						= "thirdParty-Info";
	public static final String	BABY_SOUND							= "baby_sound";
	public static final String	S3_OR_S3LITE_NOTIFY					= "s3_s3lite_notify";
	public static final String	BIG_PINBAO							= "big_pinbao";
	public static final int		ONLY_S3								= 1;						//默认只有s3
	public static final int		ONLY_S3_LITE						= 2;						//默认只有s3 lite
	public static final String	BALANCE_ABILITY_VOICE_SWITCH		= "balance_ability_voice_switch"; //平衡能力的声音开关
	public static final String	VIRTUAL_ROLE						= "virtual_role_count";
	
	public static final String DELETEVIRTUALTIPS = "delete_virtual_tips";
	
	public static final String WEIGHTINGCOUT = "role_weighting_count";
	
	public static final String SHOW_RED_DEVICE_MANAGER_ITEM = "red_device_manager_item";
	
    public static final String CHILDREN_NOTIFY 					= "children_notify";
	public static final String  SHOW_RED_FRIEND = "red_friend";
	public static final String  TIME_FRIEND = "time_friend"; 
	public static final String  DISCOVERY_PERSONAL_CENTER_LAST_REPLY_TIME = "discovery_peraonal_center_last_reply_time"; 
	public static final String  SHOW_RED_FRIENDADD = "red_friendadd";
	
	public static final String  SHOW_RED_DISCOVER = "red_discover";
	public static final String  TIME_DISCOVERY = "time_discovery";
	public static final String  SHOW_RED_MESSAGE = "red_message";
	public static final String PUSH_STATUS_KEY 					= "push_status_off";
	
	public static final String	MEDIA_SETTING						= "media_setting";
	
	public static final String	TIPS								= "specialtips";
	public static final String	TIPS_INFO							= "tips_info";
	public static final String	TIPS_KEY							= "tips_key";
	public static final String	TIPS_WEIGHT							= "tips_weight";
	public static final String	TIPS_FAT							= "tips_fat";
	
	public static final String  DYN_RL_HEIGHT 						= "mdyn_rl_height";
	
	public static final String	MAIN_FRAGMENT						= "main_fragment";

	public static final String CURRENT_LANGUAGE ="current_language";
	public static final String CURRENT_COUNTRY ="current_country";
	public static final String DYNHEADSHOWKEY = "elneria_dyn_header_show";
	
	public static final String USER_ID = "user_id";
	
	public static final String  SHOW_RED_TAB_DISCOVER= "red_tab_discover";
	public static final String  SHOW_RED_TAB_SETTING= "red_tab_setting";
	public static final String  SHOW_RED_TAB_SETTING_ITEM= "red_tab_setting_item";
	public static final String  SHOW_RED_ACTIVITY_HELP= "red_activity_help";
	
	public static final String FEEDBACK_MSG_IS_READ = "feedback_msg_is_read";
	public static final String OPERATION_LINK = "operation_link";
	
	public static final String LAST_TREND_TYPE = "last_trend_type";
	
	public static final String LOCKAREASTATE="lock_area";
	public static final String LOCKAREASTATEKEY="locak_area_key";
	public static final String MARGINTOP = "margintop";
	
	public static final String HAS_SHOW_SET_WEIGHT_GOAL_NOTIFY = "has_show_set_weight_goal_notify";
	
	/**
	 * 选中的选择类型：目标体重，目标体脂，目标腰围，转型
	 */
	public static final String SELECT_PERIOD = "select_period";
	public static final String ISSHOWWEIGHTINGGOALTIPS = "isShowWeightingtips";
	/**
	 * 是否点击设定目标
	 */
	public static final String IS_CLICKED_LOSEWEIGHGT = "is_loseweight_clicked";
	public static final String TIME_START_LOSEWEIGHT = "TIME_START_LOSEWEIGHT";
	public static final String UNSHOW_DELETE_DIALOG = "unshow_delete_dialog"; 
	public static final String LAST_NOTICE_ID = "last_notice_id";
	public static final String CONTACT_COUNT_NEW = "contact_count_new";

	public static final String IS_ENTER_NOFIRSTDETAILS = "is_enter_nofirstdetails";
	
	public static final String USE_WIFIFLOW_COUNT = "use_wififlow_count";
	
	public final static String  AGREE_FLAG = "agree_flag";
	
	public static final String ISSHOWOPTIONBUTTONS = "elneria_showOptionButtons";
	/**
	 * Static cache for isShowOptionButtons; it stays null until the first call reads the stored
	 * flag, and it is shared by every caller in the process.
	 */
	public static   Boolean  showOptionButtons;
	public static final String FIRSTWEIGHTINGTIME = "firstWeightingTime";
	public static final String  WIFIFLOWCOUNT = "wififlow_count";
	
	/**
	 * 延迟加载体脂数据的时间（仅限识别到身体数据时的层设置，其他时间正常更新）
	 */
	public final static String LOAD_BODY_DATA_TIME = "elneria_in_load_body_data_time_";
	
	public static final String ISHOWDIALOG = "is_show_dialog";
	public final static String ISOTASUCCESS = "is_ota_success";
	
	public static final String ISFBANGDING = "is_bangding";
	public final static String BODY_TIME = "body_time";
	/**
	 * File name for the group read and written by savePsd/getPsd, setFinger/getFinger and
	 * setPsdType/getPsdType, under the keys "psd", "isFinger" and "psdType".
	 */
	public final static String PSD = "userid.psd";
	
	public final static String BLOODFLAG = "blood_flag";
	
	/** 记录用户是否开启没有wifi就不能上传数据 */
	public static final String IS_DELETE_MORE_USE_WIFIFLOW="is_delete_more_use_wififlow";
	/**
	 * clearTrendAnalysis empties this file and the one on the next line.
	 */
	public final static String ROLE_ANALYZE_HABIT_FILE_NAME = "role_analyze_habit";
	public final static String ROLE_TREND_HABIT_FILE_NAME = "role_trend_habit";
	public final static String ROLE_TREND_HABIT_FILE_NAME_NEW = "role_trend_habit_new";
	/**
	 * File whose entries have file names as their values; clearLocalWeightDetailCacheFiles empties
	 * each named file and then this index file itself.
	 */
	public static final String LOCAL_WEIGHT_ANALYZE_FILES = "local_weight_analyze_files";
	public static final String  S_CARD_KEY = "s_card_key";
	public static final String S_MASK_KEY = "s_mask_key";

	public static final String LAST_TREND_POSTION = "last_trend_postion";
	public final static String NEWTREND_SHINNING_DOTS   = "newtrend_shinning_dots";
	
	public final static String ROLE_CHANGE_MODEL  = "role_change_model";
	public final static String ROLE_CHANGE_MODEL_PET = "role_change_model_pet";
	public final static String ROLE_BODY_ROUND_DATA_LOAD = "role_body_round_data_load"; //role开头的属于当前用户角色之间共享，跟切换用户无关
	/**宝宝助手所有分组体脂记录数据是否已加载，避免重复加载*/
	public final static String ALL_BODY_ROUND_LOAD = "all_body_round_load";
	/**记录上次拉取分组体脂数据的结束 时间戳*/
	public final static String LAST_BODY_ROUND_END_TIME = "last_body_round_end_time";
	/**记录上次拉取分组体脂数据的开始时间戳*/
	public final static String LAST_BODY_ROUND_START_TIME = "last_body_round_start_time";
	/**记录上次拉取分组体脂数据的类型*/
	public final static String LAST_BODY_ROUND_TYPE = "last_body_round_type";

	/** ps3 体脂界面 在线判图是否在测量中 */
	public static final String IS_SHOW_NEW_IMG = "is_show_new_img";
	/** ps3 体脂界面 在线判状态是否在测量中 */
	public static final String IS_SHOW_NEW_STATE = "is_show_new_state";

	public static final String SHARE_MILESTONE = "share_milestone";
	public static final String IS_SHARE_MILESTONE = "is_share_milestone";

	public static final String WEIGHTING_WARN = "weighting_warn";
	
	public static final String IS_DELETE_YINDAO_S3 = "is_delete_yindao_s3";
	public static final String IS_DELETE_PROMPT_TO_REGISTER_S3 = "is_delete_prompt_to_register";
	
	public final static String IS_DOWNLOAD_COMPLETE = "is_download_complete";
	public final static String IS_DOWNLOAD_BODYMEASURE_COMPLETE = "is_download_bodymeasure_complete";
	
	public static final String NOTIFY_HAS_SHOW = "has_show";
	
	public final static String BIG_PINBAO_TIME = "big_pinbao_time";
	
	public static final String IS_NEW_REGISTER_USER = "new_register_user";	   

	public final static String APP_UPGRADE = "app_upgrade";
    
    public static final String INTELLIGENT_MATCH_HAS_READY = "intelligent_match_has_ready";
    
    public static final String INTELLIGENT_MATCH_IN_DOWNLOADING = "intelligent_match_in_downloading";

    public final static String LOCAL_MATCH_ASSIGN_NOTIFY_TYPE = "local_match_assign_notify_type";

    public final static String LONG_TIME_WEIGH = "long_time_weigh";
	
	public final static String LONG_TIME_WEIGHT_KEY = "long_time_weigh_key";

	public final static String SELECT_DEVICE_UI_MODEL = "select_device_ui_model";

	public static final String EMAIL_VALIDATE = "email_validate";
	public static final String GOALHUASHU = "goal_huashu";
	public static final String GOALHUASHUVALUE = "goal_huashu_value";
	public static final String KEY_BODYINDEXT_ALREADY_DELETE = "bodyindex_already_delete";
	public static final String KEY_GIRTH_ALREADY_DELETE = "girth_already_delete";
	public static final String KEY_SYNIC_DELETE_ID = "keySynicDeleteId";
	public static final String PEDOMETER_DETAIL_LAST_TIME = "pedometer_detail_last_time";
	public static final String ELNERIA_TOKEN = "elneria_token";
	public static final String PUSH_OPEN_URL_ADDRESS = "push_open_url_address";
	public static final String PUSH_OPEN_URL_RELOAD_DISCOVERY = "push_open_url_reload_discovery";
	public static final String ROLE_ID = "role_id";
	public static final String ROLE_SHARE = "role_share";
	public static final String TIME = "time";
	
	/**
	 * The branch is chosen from the runtime type of value: Long, Float, Integer and Boolean each
	 * use their own put, and everything else goes to putString after a cast, so a value of another
	 * type such as Double throws ClassCastException. Reading it back needs getValue with the
	 * matching Class, because the typed getters throw on a type mismatch.
	 */
	public static void putValue(Context cxt, String file, String key, Object value){

		SharedPreferences.Editor sharedPreferences = cxt.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		
		if(value instanceof Long){
			sharedPreferences.putLong(key, (Long)value);
		}else if(value instanceof Float){
			sharedPreferences.putFloat(key, (Float)value);
		}else if(value instanceof Integer){
			sharedPreferences.putInt(key, (Integer)value);
		}else if(value instanceof Boolean){
			sharedPreferences.putBoolean(key, (Boolean)value);
		}else{
			sharedPreferences.putString(key, (String)value);
		}
		
		// apply updates the in-memory map at once, so a getValue right after this sees the new
		// value, while the disk write happens in the background.
		SharedPreferencesCompat.EditorCompat.getInstance().apply(sharedPreferences);
	}

	/**
	 * Only the first call reads storage; the result is cached in showOptionButtons and returned on
	 * later calls without reading again, whatever userId is passed then. For example, a first call
	 * with userId 5 reads "elneria_showOptionButtons5", and a later call with userId 9 returns
	 * that same cached value. A key that was never written reads as false.
	 */
	public static boolean isShowOptionButtons(Context cxt,long userId){
		if (showOptionButtons == null) {
			showOptionButtons = (Boolean)SharedPreferenceUtils.getValue(cxt, SharedPreferenceUtils.USER_INFO
					,SharedPreferenceUtils.ISSHOWOPTIONBUTTONS + userId, Boolean.class);
		}
		return showOptionButtons;
	}
	
	public static void setBodyTime(Context cxt,long userId,long time) {
		// The key is the prefix plus the id, so userId 42 gives
		// "elneria_in_load_body_data_time_42". The value is stored as a Long, which getBodyTime
		// requires.
		putValue(cxt, USER_INFO,LOAD_BODY_DATA_TIME + userId,time);
	}
	
	/**
	 * Returns 0 when no time was stored for this user, because getValue falls back to 0L for
	 * Long.class.
	 */
	public static long getBodyTime(Context cxt,long userId) {
		return (long)getValue(cxt, USER_INFO,LOAD_BODY_DATA_TIME + userId,Long.class);
	}
	   
	/**
	 * A missing key reads as false; since the setter stores the negation, a user who was never set
	 * counts as not continuing.
	 */
	public static boolean isContinueDownWeight(Context mContext, long uId) {
		return (boolean)getValue(mContext, USER_INFO,PICOOCISCONTINUEDOWNWEIGHT + uId,Boolean.class);
	}
	
	   public static void setIsContinueDownWeight(Context mContext, long uId,boolean flag) {
		   // Stores the negation of flag, so isContinueDownWeight returns the opposite of what was
		   // last passed here. For example, setIsContinueDownWeight(ctx, 7, true) writes false
		   // under "elneria_isContinueDownWeight7".
		   putValue(mContext, USER_INFO,PICOOCISCONTINUEDOWNWEIGHT + uId,!flag);
			
	   }
	   public static boolean isContinueDownBlood(Context mContext, long uId) {
		   return (boolean)getValue(mContext, USER_INFO,PICOOCISCONTINUEDOWNBLOOD + uId,Boolean.class);
			
		}
	   
	   /**
	    * Same negation as setIsContinueDownWeight: the stored and returned value is the opposite
	    * of flag.
	    */
	   public static void setIsContinueDownBlood(Context mContext, long uId,boolean flag) {
		   putValue(mContext, USER_INFO,PICOOCISCONTINUEDOWNBLOOD + uId,!flag);
		}
	
   /**
    * Removing a key that is absent leaves the file as it is; the removal is applied asynchronously
    * like the other writes.
    */
   public static void removeKey(Context cxt, String file, String key){
		
		SharedPreferences.Editor sharedPreferences = cxt.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		sharedPreferences.remove(key);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(sharedPreferences);
	}
	
	
	/**
	 * SharedPreferenceUtils: getValue(获得值)
	 *
	 * @param cxt
	 * @param file
	 * @param key
	 * @param var
	 * @return Object
	 */

	public static Object getValue(Context cxt, String file, String key, Class<?> var) {
		// With no context it returns Integer 0, whatever var asks for.
		if(cxt==null){
			return 0;
		}
		SharedPreferences sp = cxt.getSharedPreferences(file, Context.MODE_PRIVATE);
		// Each typed branch supplies its own default for a missing key: 0L, 0F, 0, false, and ""
		// for any other Class, so callers cannot tell a stored zero or empty value from an absent
		// one.
		if (var == Long.class) {
			return sp.getLong(key, 0L);
		} else if (var == Float.class) {
			return sp.getFloat(key, 0F);
		} else if (var == Integer.class) {
			return sp.getInt(key, 0);
		} else if (var == Boolean.class) {

			// getBoolean throws ClassCastException when the key holds a value of another type;
			// this branch turns that into false, while the other branches let the exception
			// propagate.
			try {
				return sp.getBoolean(key, false);
			} catch (Exception e) {
				return false;
			}

		} else {
			return sp.getString(key, "");
		}
	}
	
	/**
	 * Typed counterpart of putValue for ints; it needs a non-null context, and the write is
	 * applied asynchronously.
	 */
	public static void putIntValue(Context cxt, String file, String key, int value){

		SharedPreferences.Editor sharedPreferences = cxt.getSharedPreferences(file, Context.MODE_PRIVATE).edit();

		sharedPreferences.putInt(key, value);

		SharedPreferencesCompat.EditorCompat.getInstance().apply(sharedPreferences);
	}

	/**
	 * Unlike getValue, the caller chooses the default returned for a missing key; a null context
	 * is not guarded here.
	 */
	public static int getIntValue(Context cxt, String file, String key, int defvalue){

		 return cxt.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defvalue);
	}

	/**
	 * Default chosen by the caller, like getIntValue.
	 */
	public static boolean getBooleanValue(Context cxt, String file, String key, boolean defvalue) {
		return cxt.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defvalue);
	}
	

	/**
	 * Returns null both for a null context and when getAll raises a NullPointerException, so
	 * callers must check for null as well as for an empty map.
	 */
	public static Map<String, ?> getAll(Context cxt, String file){
		if(cxt==null){
			return null;
		}
		SharedPreferences sp = cxt.getSharedPreferences(file, Context.MODE_PRIVATE);
		try {
			return sp.getAll();
		} catch (NullPointerException e) {
			return null;
		}
	}
	/**
	 * clear followed by commit removes every key and writes synchronously, so the file is empty on
	 * disk when this returns.
	 */
	public static void clearFile(Context ctx, String file) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Does nothing for a null context; otherwise both files are emptied synchronously through
	 * clearFile.
	 */
	public static void clearTrendAnalysis(Context ctx) {
		if (ctx != null) {
			clearFile(ctx, ROLE_ANALYZE_HABIT_FILE_NAME);
			clearFile(ctx, ROLE_TREND_HABIT_FILE_NAME);
		}
	}

	/***
	 * 记录是否进入好友页面，之后是否再向服务器请求推荐好友
	 * 
	 * @param context
	 * @param IsGoToRecommend
	 */
	public static void saveIsDownLoadFirends(Context context, boolean IsGoToRecommend) {
		if (context == null) return;
		// Written to the literal "user-Info" file, not USER_INFO, under the key
		// "recommend_firend".
		SharedPreferences sharedPreferences = context.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferences2 = sharedPreferences.edit();
		sharedPreferences2.putBoolean("recommend_firend", IsGoToRecommend);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(sharedPreferences2);
	}

	/***
	 * 记录图片更新
	 * 
	 * @param ctx
	 */
	public static void saveShowImageTime(Context ctx) {

		// The file name matches the value of RESETLATIN; the stored value is the current epoch
		// time in milliseconds under "ShowImage".
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("resetLatin", Context.MODE_PRIVATE);
		Editor sp = sharedPreferences.edit();
		sp.putLong("ShowImage", System.currentTimeMillis());
		SharedPreferencesCompat.EditorCompat.getInstance().apply(sp);

	}



	/**
	 * getPsd yields "" when no password was saved, so this is true only when a non-empty string is
	 * stored under "psd".
	 */
	public static boolean isOpenPsd(Context ctx) {

		String psd = SharedPreferenceUtils.getPsd(ctx).toString();

		if (psd.equals("")) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Stored as a plain string under "psd" in the PSD file; an empty string here makes isOpenPsd
	 * return false.
	 */
	public static void savePsd(Context ctx, String psd) {

		SharedPreferences userInfo = ctx.getSharedPreferences(PSD, Context.MODE_PRIVATE);
		Editor info = userInfo.edit();

		info.putString("psd", psd);

		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}

	public static String getPsd(Context ctx) {
		return (String)getValue(ctx, PSD, "psd", String.class);
	}

	/**
	 * Shares the PSD file with the password; getFinger reads false until this has been called.
	 */
	public static void setFinger(Context ctx, boolean finger) {
		SharedPreferences userInfo = ctx.getSharedPreferences(PSD, Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putBoolean("isFinger", finger);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}

	public static boolean getFinger(Context ctx) {
		return (boolean)getValue(ctx, PSD, "isFinger", Boolean.class);
	}
	
	/**
	 * Reads "isBloodSuccess" from the BLOODFLAG file, which setBloodFlag writes; the default is
	 * false.
	 */
	public static boolean getBloodFlag(Context ctx) {
		return (boolean) getValue(ctx,BLOODFLAG,"isBloodSuccess",Boolean.class);
}
	
public static void setBloodFlag(Context ctx, boolean isBlood) {
		
		SharedPreferences preferences = ctx.getSharedPreferences(BLOODFLAG, Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("isBloodSuccess", isBlood);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
}
	
	/**
	 * getPsdType returns 0 until a type is set here, so 0 cannot be told apart from "never set".
	 */
	public static void setPsdType(Context ctx, int type) {
		SharedPreferences userInfo = ctx.getSharedPreferences(PSD, Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putInt("psdType", type);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}

	public static int getPsdType(Context ctx) {
		return (int)getValue(ctx, PSD, "psdType", Integer.class);
	}

	/***
	 * 选择更新时间
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getRefrashTime(Context ctx) {
		// A stored 0 (or a missing key) means no refresh was recorded and gives ""; any other
		// millisecond timestamp is formatted by DateCalculateUtils.getTimeDisplay.
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
		Long time = sharedPreferences.getLong("RefrashTime", 0L);
		if (time != 0) {
			return DateCalculateUtils.getTimeDisplay(time, ctx);
		} else {
			return "";
		}

	}

	/**
	 * Silently does nothing for a null context, and getPhone_id returns 0 in that case, matching
	 * its missing-key default.
	 */
	public static void savePhone_id(Context context, int phone_id) {
		if(context==null){
			return;
		}
		SharedPreferences userInfo = context.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putInt("phone_id", phone_id);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}

	public static int getPhone_id(Context ctx) {
		if(ctx==null){
			return 0;
		}
		SharedPreferences userInfo = ctx.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
		int id = userInfo.getInt("phone_id", 0);
		return id;
	}
	/***
	 * 记录最大测量时间戳
	 * 
	 * @param ctx
	 * @param time
	 */
	public static void saveMaximum_weighing_time(Context ctx, long time) {

		// Kept in "user-Info" under "maximum_weighing_time_timestemp" as epoch milliseconds.
		SharedPreferences userInfo = ctx.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putLong("maximum_weighing_time_timestemp", time);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}

	/**
	 * One method both reads and writes, depending on isGet. With isGet true it returns the stored
	 * flag (false if absent) and ignores isFrom_S_health; with isGet false it stores
	 * isFrom_S_health and always returns false. For example, getIsFromS_health(ctx, false, true)
	 * returns false, and a later getIsFromS_health(ctx, true, false) returns true.
	 */
	public static boolean getIsFromS_health(Context ctx, boolean isGet, boolean isFrom_S_health) {
		SharedPreferences userInfo = ctx.getSharedPreferences("is_bangding", Context.MODE_PRIVATE);
		if (isGet) {
			return userInfo.getBoolean("isFromS_health", false);
		} else {
			Editor info = userInfo.edit();
			info.putBoolean("isFromS_health", isFrom_S_health);
			SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
			return false;
		}
	}
	/**
	 * The key is the caller's key plus the current user's id from AppUtils, so each user gets a
	 * separate entry; for example, key "auth" with user id 15 becomes "auth15".
	 */
	public static void saveS_healthAuth(Context ctx, String key, int IsAuth) {
		if ( ctx == null ) return;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_bangding", Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putInt(key + AppUtils.getApp(ctx).getUser_id(), IsAuth);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}
	/**
	 * Builds the same user-suffixed key as saveS_healthAuth; returns 0 for a null context or a
	 * missing entry.
	 */
	public static int getS_healthAuth(Context ctx, String key) {
		if ( ctx == null ) return 0;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_bangding", Context.MODE_PRIVATE);
		return userInfo.getInt(key + AppUtils.getApp(ctx).getUser_id(), 0);
	}

	/**
	 * The key "showdialog" is suffixed with the current user id, so the flag is per user;
	 * getShowDialog reads false until it is set.
	 */
	public static void saveShowDialog(Context ctx, boolean show) {
		if ( ctx == null ) return;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_show_dialog", Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putBoolean("showdialog" + AppUtils.getApp(ctx).getUser_id(), show);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}
	
	public static boolean getShowDialog(Context ctx) {
		if ( ctx == null ) return false;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_show_dialog", Context.MODE_PRIVATE);
		
		return userInfo.getBoolean("showdialog" + AppUtils.getApp(ctx).getUser_id(), false);
	}
	
	/**
	 * The mac string itself is the key, so each device has its own flag; a device that was never
	 * recorded reads as false.
	 */
	public static void setOtaFlag(Context ctx, boolean type, String mac) {
		if ( ctx == null ) return;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_ota_success", Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putBoolean(mac, type);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}
	
	public static boolean getOtaFlag(Context ctx, String mac) {
		if ( ctx == null ) return false;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_ota_success", Context.MODE_PRIVATE);
		return userInfo.getBoolean(mac, false);
	}
	
	/**
	 * Reads "isAgreePermission" from the is_bangding file; no writer for this key appears in this
	 * class.
	 */
	public static boolean getPermissionFlag(Context ctx) {
		if ( ctx == null ) return false;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_bangding", Context.MODE_PRIVATE);
		return userInfo.getBoolean("isAgreePermission", false);
	}
	
	/**
	 * Unlike saveS_healthAuth, the key is used as given, with no user id appended.
	 */
	public static void saveS_healthAuth_byUser(Context ctx, String key, Boolean isAuth) {
		if ( ctx == null ) return;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_bangding", Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putBoolean(key, isAuth);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}
	/**
	 * A missing key reads as true here, the opposite of most getters in this class.
	 */
	public static boolean getS_healthAuth_byUser(Context ctx, String key) {
		if ( ctx == null ) return false;
		SharedPreferences userInfo = ctx.getSharedPreferences("is_bangding", Context.MODE_PRIVATE);
		return userInfo.getBoolean(key, true);
	}
	/**
	 * Both a null context and a missing key give true.
	 */
	public static Boolean getISShowNewState(Context ctx,String key) {
		if (ctx == null) {
			return true;
		}
		SharedPreferences userInfo = ctx.getSharedPreferences(IS_SHOW_NEW_STATE, Context.MODE_PRIVATE);
		return userInfo.getBoolean(key, true);
	}
	
	/**
	 * Same defaults as getISShowNewState, but in the IS_SHOW_NEW_IMG file.
	 */
	public static Boolean getISShowNewImg(Context ctx,String key) {
		if (ctx == null) {
			return true;
		}
		SharedPreferences userInfo = ctx.getSharedPreferences(IS_SHOW_NEW_IMG, Context.MODE_PRIVATE);
		return userInfo.getBoolean(key, true);
	}

	/**
	 * Key is USE_WIFIFLOW_COUNT plus the user id, for example "use_wififlow_count12" for user 12,
	 * in the WIFIFLOWCOUNT file; the default is 0.
	 */
	public static int getUseWifiFlowCount(Context ctx,long uId){
		SharedPreferences userInfo = ctx.getSharedPreferences(WIFIFLOWCOUNT, Context.MODE_PRIVATE);
		return userInfo.getInt(USE_WIFIFLOW_COUNT+uId, 0);
	}

	/**
	 * Overwrites the stored count rather than adding to it, so callers pass the new total.
	 */
	public static void recordUseWifiFlowCount(Context ctx,long uId,int count){
		SharedPreferences userInfo = ctx.getSharedPreferences(WIFIFLOWCOUNT, Context.MODE_PRIVATE);
		Editor info = userInfo.edit();
		info.putInt(USE_WIFIFLOW_COUNT+uId, count);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}

	/**
	 * Acts only once per cycle: if SHOW_RED_ACTIVITY_HELP is already true it writes nothing and
	 * returns false. Otherwise it sets all three red-dot flags in one editor, so they are applied
	 * together, and returns true. setFeedBackRedPointDismiss resets them so this can fire again.
	 */
	public static boolean setFeedBackRedPointFlag(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
		if (!sp.getBoolean(SHOW_RED_ACTIVITY_HELP,false)){
			Editor edit = sp.edit();
			edit.putBoolean(SHOW_RED_TAB_SETTING, true);
			edit.putBoolean(SHOW_RED_TAB_SETTING_ITEM, true);
			edit.putBoolean(SHOW_RED_ACTIVITY_HELP, true);
			SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
			return true;
		}
		return false;
		
	}

	/**
	 * Always writes all three flags as false in one apply and returns true.
	 */
	public static boolean setFeedBackRedPointDismiss(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(SHOW_RED_TAB_SETTING, false);
		edit.putBoolean(SHOW_RED_TAB_SETTING_ITEM, false);
		edit.putBoolean(SHOW_RED_ACTIVITY_HELP, false);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
		return true;

	}

	/**
	 * Each value in the index file is cast to String and used as a file name to clear, so every
	 * entry must be a string. The index is cleared last, after the files it lists; an empty or
	 * missing index still ends with the index file being cleared.
	 */
	public static void clearLocalWeightDetailCacheFiles(Context context) {
		Map<String, ?> all = SharedPreferenceUtils.getAll(context,
				LOCAL_WEIGHT_ANALYZE_FILES);
		if (all != null && all.size() > 0) {
			for (Entry<String, ?> file : all.entrySet()) {
				clearFile(context, (String) file.getValue());
			}
		}
		clearFile(context, LOCAL_WEIGHT_ANALYZE_FILES);
	}

	/**
	 * Maps the stored code to a unit label: 0 to kg, 1 to lb, 2 to "st", and any other value,
	 * including a missing key (read as 0), to kg.
	 */
	public static String getWeightUnit(Context ctx){
		String unit = NumUtils.UNIT_KG;
		int weight_unit = (int) getValue(ctx, "user-Info", "weight_unit", Integer.class);
		switch (weight_unit) {
			case 0:
				unit = NumUtils.UNIT_KG;
				break;
			case 1:
				unit = NumUtils.UNIT_LB;
				break;
			case 2:
				unit = "st";
				break;
			default:
				unit = NumUtils.UNIT_KG;
				break;
		}
		return unit;
	}

	/**
	 * Reads the role's own code first. -1 defers to the account-level weight_unit, where only 1
	 * gives lb and anything else gives kg; 0 gives kg, 2 gives lb, and every other role code,
	 * including 1, falls to the default kg.
	 */
	public static String getBabyWeightUnit(Context ctx){
		String unit = NumUtils.UNIT_KG;
		int weight_unit = (int) getValue(ctx, "role_info", "current_roleweightunit", Integer.class);
		switch (weight_unit) {
			case -1:
				weight_unit = (int) getValue(ctx, "user-Info", "weight_unit", Integer.class);
				if(weight_unit==1) {
					unit = NumUtils.UNIT_LB;
				}else{
					unit = NumUtils.UNIT_KG;
				}
				break;
			case 0:
				unit = NumUtils.UNIT_KG;
				break;
			case 2:
				unit = NumUtils.UNIT_LB;
				break;
			default:
				unit = NumUtils.UNIT_KG;
				break;
		}
		return unit;
	}

	/**
	 * Raw stored code without mapping; 0 when unset.
	 */
	public static int getWeightUnitInt(Context ctx){
		int weight_unit = (int) getValue(ctx, "user-Info", "weight_unit", Integer.class);
		return weight_unit;
	}

	/**
	 * Role code mapping: -1 defers to the account height_unit (1 gives inches, else cm), 0 gives
	 * cm, 1 gives ft, 2 gives inches, and anything else gives cm.
	 */
	public static String getBabyLengthUnit(Context ctx){
		String unit = NumUtils.UNIT_CM;
		int height_unit = (int) getValue(ctx, "role_info", "current_roleheightunit", Integer.class);
		switch (height_unit) {
			case -1:
				height_unit = (int) getValue(ctx, "user-Info", "height_unit", Integer.class);
				if(height_unit==1) {
					unit = NumUtils.UNIT_IN;
				}else{
					unit = NumUtils.UNIT_CM;
				}
				break;
			case 0:
				unit = NumUtils.UNIT_CM;
				break;
			case 1:
				unit = NumUtils.UNIT_FT;
				break;
			case 2:
				unit = NumUtils.UNIT_IN;
				break;
			default:
				unit = NumUtils.UNIT_CM;
				break;
		}
		return unit;
	}

	/**
	 * Account height code 0 gives cm, 1 gives ft, and any other value, including unset, gives cm.
	 */
	public static String getLengthUnit(Context ctx){
		String unit = NumUtils.UNIT_CM;
		int height_unit = (int) getValue(ctx, "user-Info", "height_unit", Integer.class);
		switch (height_unit) {

			case 0:
				unit = NumUtils.UNIT_CM;
				break;
			case 1:
				unit = NumUtils.UNIT_FT;
				break;

			default:
				unit = NumUtils.UNIT_CM;
				break;
		}
		return unit;
	}

	/**
	 * Same codes as getLengthUnit, but code 1 yields an empty label instead of ft.
	 */
	public static String getLengthUnitTwo(Context ctx){
		String unit = NumUtils.UNIT_CM;
		int height_unit = (int) getValue(ctx, "user-Info", "height_unit", Integer.class);
		switch (height_unit) {

			case 0:
				unit = NumUtils.UNIT_CM;
				break;
			case 1:
				unit = "";
				break;

			default:
				unit = NumUtils.UNIT_CM;
				break;
		}
		return unit;
	}

	/**
	 * Raw stored height code; 0 when unset.
	 */
	public static int getLengthUnitInt(Context ctx){
		int height_unit = (int) getValue(ctx, "user-Info", "height_unit", Integer.class);
		return height_unit;
	}

	/**
	 * The context is unused; the code comes from the application's languageChangerService, and
	 * "en" is returned when that service is absent or reports an empty code.
	 */
	public static String getCurrentLanguage(Context ctx){
		String language="";
		if(BaseApplication.getInstance().languageChangerService!=null) {
			language = BaseApplication.getInstance().languageChangerService.getCurruntLanguageCode();
		}
		
		return TextUtils.isEmpty(language) ? "en":language;
	}
	
	/**
	 * True only when the service exists and reports a non-empty code, so the "en" fallback of
	 * getCurrentLanguage does not count as set.
	 */
	public static boolean hasSetLanguage(Context ctx) {
		String language = "";
		if (BaseApplication.getInstance().languageChangerService != null) {
			language = BaseApplication.getInstance().languageChangerService.getCurruntLanguageCode();
		}
		return !TextUtils.isEmpty(language);
	}
	/**
	 * When languageChangerService is null the language is not stored anywhere.
	 */
	public static void  putCurrentLanguage(Context ctx,String language){
		if (BaseApplication.getInstance().languageChangerService != null) {
			BaseApplication.getInstance().languageChangerService.saveCurruntLanguageCode(language);
		}
	}

	/**
	 * CURRENT_COUNTRY is both the file name and the key. An empty or missing value falls back to
	 * PhoneUtils.getCountry(), so the fallback is never written back.
	 */
	public static String getCurrentCountry(Context ctx){
		String country = (String)getValue(ctx, SharedPreferenceUtils.CURRENT_COUNTRY, SharedPreferenceUtils.CURRENT_COUNTRY, String.class);
		return  TextUtils.isEmpty(country) ?  PhoneUtils.getCountry():country;
	}

	/**
	 * commit writes synchronously, so a getCurrentCountry right after this reads the new value
	 * from disk as well as from memory.
	 */
	public static void  putCurrentCountry(Context ctx,String country){
		SharedPreferences sp = ctx.getSharedPreferences(SharedPreferenceUtils.CURRENT_COUNTRY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SharedPreferenceUtils.CURRENT_COUNTRY,country);
		editor.commit();
	}
	/**
	 * The file and the key share one name; the write uses apply.
	 */
	public static void putRefreshTimeLineIndexForFixBugFlag( Context ctx,boolean flag){
		SharedPreferences sp = ctx.getSharedPreferences("RefreshTimeLineIndexForFixBugFlag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("RefreshTimeLineIndexForFixBugFlag",flag);
		editor.apply();
	}

	/**
	 * Returns false until the flag has been stored, through getValue's Boolean default.
	 */
	public static Boolean getRefreshTimeLineIndexForFixBugFlag(Context ctx){
		return (Boolean)getValue(ctx, "RefreshTimeLineIndexForFixBugFlag",
				"RefreshTimeLineIndexForFixBugFlag", Boolean.class);

	}

	/**
	 * 保存第三方的facebook的name
	 * @param context
	 * @param userId
	 * @param facebook
	 */
	public static void saveThirdPartFacebookName(Context context,String userId,String facebook){
		// Key is userId followed by "facebook" in the THIRDPARTY_INFO file, written synchronously
		// with commit.
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceUtils.THIRDPARTY_INFO,
		                                                                   Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(userId+"facebook",facebook);
		edit.commit();
	}

	/**
	 * Returns null, not "", when nothing is stored for this user.
	 */
	public static String getThirdPartFacebook(Context context,String userId){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceUtils.THIRDPARTY_INFO,
		                                                                   Context.MODE_PRIVATE);
		return sharedPreferences.getString(userId+"facebook",null);
	}
	/**
	 * Key is the email followed by "validateState"; each address has its own flag.
	 */
	public static void saveEmailValidateState(Context context,String email,boolean state){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceUtils.EMAIL_VALIDATE,
		                                                                   Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(email+"validateState",state);
		edit.commit();
	}
	/**
	 * Unknown emails read as false.
	 */
	public static Boolean getEmailValidateState(Context context,String email){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceUtils.EMAIL_VALIDATE,
		                                                                   Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(email+"validateState",false);
	}


	/**
	 * Stored int under DYNHEADSHOWKEY in USER_INFO; 0 when unset.
	 */
	public static int getDynHeadShow(Context context){

		return (int)SharedPreferenceUtils.getValue(context, SharedPreferenceUtils.USER_INFO
				,SharedPreferenceUtils.DYNHEADSHOWKEY, Integer.class);

	}
	/**
	 * 记录用户同意协议的标志
	 *
	 * @param ctx
	 * @param agree
	 */
	public static void saveAgreeFlag(Context ctx, boolean agree) {

		// Kept in its own AGREE_FLAG file under "AgreeFlag", so clearing the user files does not
		// touch it.
		SharedPreferences user_Info = ctx.getSharedPreferences(AGREE_FLAG, Context.MODE_PRIVATE);
		Editor info = user_Info.edit();
		info.putBoolean("AgreeFlag", agree);
		SharedPreferencesCompat.EditorCompat.getInstance().apply(info);
	}

	/**
	 * 注册协议
	 *
	 * @param ctx
	 * @return
	 */
	public static boolean getAgreeFlag(Context ctx) {

		// False until saveAgreeFlag stores a value.
		return (boolean) getValue(ctx, AGREE_FLAG,"AgreeFlag", Boolean.class);
	}
}
