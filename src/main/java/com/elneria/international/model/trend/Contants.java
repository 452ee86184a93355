/*
 * Defines string keys and a few int codes as public static final constants, so every class that
 * uses one shares the same spelling. The string values come in two styles: camelCase for the
 * trend, share and channel entries, and snake_case for the tips, section names, clicks and index
 * openings. The share result flags and the load data types close the list. Each constant is a
 * compile-time constant because it is initialized with a literal, so Java copies its value into
 * every class that uses it, and a changed value reaches those classes only after they are
 * recompiled.
 */
package com.elneria.international.model.trend;

/**
 * 新改版数据统计常量类
 */
public class Contants {
    /**
     * The values here are matched as text, so a change has to agree with every place that writes
     * or reads the same string.
     */
    public static final String USER = "user";
    public static final String TS = "ts";
    public static final String DATE = "date";
    public static final String DAY = "day";
    public static final String WEEK = "week";
    public static final String MONTH = "month";
    /**
     * Trend keys for weight, fat, muscle and step; each has a matching share key below whose value
     * is the same text followed by Share.
     */
    public static final String WEIGHT_TREND = "weightTrend";
    public static final String FAT_TREND = "fatTrend";
    public static final String MUSCLE_TREND = "muscleTrend";
    public static final String STEP_TREND = "stepTrend";
    public static final String TIMESLOT = "timeslot";
    public static final String ACTIVITY = "activity";
    public static final String RECOMMEND_SHARE = "recommendShare";
    public static final String WEIGHT_TREND_SHARE = "weightTrendShare";
    public static final String FAT_TREND_SHARE = "fatTrendShare";
    public static final String MUSCLE_TREND_SHARE = "muscleTrendShare";
    public static final String STEP_TREND_SHARE = "stepTrendShare";
    /**
     * Every value in this run ends in Share except stepMegreDetailsAct, which is the same key as
     * the entry after it without the suffix.
     */
    public static final String WEIGHT_DETAILS_ACT_SHARE = "weightDetailsActShare";
    public static final String STEP_DETAILS_ACT_SHARE = "stepDetailsActShare";
    public static final String STEP_MEGRE_DETAILS_ACT = "stepMegreDetailsAct";
    public static final String STEP_MEGRE_DETAILS_ACT_SHARE = "stepMegreDetailsActShare";
    public static final String STEP_TODAY_DETAILS_ACT_SHARE = "stepTodayDetailsActShare";
    public static final String FRIENDS_TODAY_SHARE = "friendsTodayShare";
    public static final String FRIENDS_BODY_SHARE = "friendsBodyShare";
    public static final String DYNAMIC_STEP_SHARE = "dynamicStepShare";
    /**
     * The value spells isomerism as one word, unlike the split IS_OMERISM in the constant name;
     * only the string value takes part in any comparison.
     */
    public static final String DYNAMIC_WEIGHT_IS_OMERISM_SHARE = "dynamicWeightIsomerismShare";
    public static final String DYNAMIC_WEIGHT_SHARE = "dynamicWeightShare";
    public static final String PEDOMETER_RANZHI_ACT_SHARE = "pedometerRanzhiActShare";
    public static final String PEDOMETER_FACE_ACT_SHARE = "pedometerFaceActShare";
    /**
     * The body-round trend key and its share variant follow the same suffix rule as the trend keys
     * above.
     */
    public static final String BODYROUND_TREND = "bodyRoundTrend";
    public static final String BODYROUND_TREND_SHARE = "bodyRoundTrendShare";
    public static final String ANALYZE = "analyze";
    public static final String BODYROUND_ACT_SHARE = "bodyRoundActShare";
    public static final String ANALYZE_SHARE = "analyzeShare";
    public static final String NEW_WEIGHT_DETAILS_ACT_SHARE = "newWeightDetailsActShare";
    /**
     * Channel share keys and a download key; these values keep the camelCase style of the entries
     * above.
     */
    public static final String SINA_WEIBO_SHARE = "sinaWeiboShare";
    public static final String QQ_SHARE = "qqShare";
    public static final String WECHAT_CIRCLE_SHARE = "wechatCircleShare";
    public static final String WECHAT_FRIEND_SHARE = "wechatFriendShare";
    public static final String SHORT_MESSAGE_SHARE = "shortMessageShare";
    public static final String PRIVATE_DOWNLOAD = "privateDownload";
    /**
     * From here the values are snake_case. Each tip key has a delete key whose value is the same
     * text prefixed with delete_, except tip_pedometer_state, which has no delete pair. The delete
     * key for tip_pedometer_remind sits just before it further down.
     */
    public static final String TIP_LITTLE_KID = "tip_little_kid";
    public static final String TIP_PEDOMETER_STATE = "tip_pedometer_state";
    public static final String DELETE_TIP_LITTLE_KID = "delete_tip_little_kid";
    public static final String TIP_BODY_INDEX = "tip_body_index";
    public static final String DELETE_TIP_BODY_INDEX = "delete_tip_body_index";
    public static final String TIP_CHANGE_ICON = "tip_change_icon";
    public static final String DELETE_TIP_CHANGE_ICON = "delete_tip_change_icon";
    public static final String TIP_SOLONG_NOT_TOUSE = "tip_solong_not_touse";
    public static final String DELETE_TIP_SOLONG_NOT_TOUSE = "delete_tip_solong_not_touse";
    public static final String TIP_ADULT = "tip_adult";
    public static final String DELETE_TIP_ADULT = "delete_tip_adult";
    public static final String TIP_ADULT_WAVE = "tip_adult_wave";
    public static final String DELETE_TIP_ADULT_WAVE = "delete_tip_adult_wave";
    public static final String TIP_WEIGHT_V = "tip_weight_v";
    public static final String DELETE_TIP_WEIGHT_V = "delete_tip_weight_v";
    public static final String TIP_FAT_V = "tip_fat_v";
    public static final String DELETE_TIP_FAT_V = "delete_tip_fat_v";
    public static final String TIP_LOSE_WEIGHT = "tip_lose_weight";
    public static final String DELETE_TIP_LOSE_WEIGHT = "delete_tip_lose_weight";
    public static final String TIP_SOMANY_USERS = "tip_somany_users";
    public static final String DELETE_TIP_SOMANY_USERS = "delete_tip_somany_users";
    public static final String TIP_ONLY_HAS_JD = "tip_only_has_jd";
    public static final String DELETE_TIP_ONLY_HAS_JD = "delete_tip_only_has_jd";
    public static final String TIP_PROMPT_TO_REGISTER = "tip_prompt_to_register";
    public static final String DELETE_TIP_PROMPT_TO_REGISTER = "delete_tip_prompt_to_register";
    public static final String TIP_BODY_MEASURE = "tip_body_measure";
    public static final String DELETE_TIP_BODY_MEASURE = "delete_tip_body_measure";
    public static final String TIP_S3 = "tip_s3";
    public static final String DELETE_TIP_S3 = "delete_tip_s3";
    public static final String TIP_PROMPT_TO_REGISTER_S3 = "tip_prompt_to_register_s3";
    public static final String DELETE_TIP_PROMPT_TO_REGISTER_S3 = "delete_tip_prompt_to_register_s3";
    /**
     * This tip's own value already contains delete, so its pair reads delete_tip_delete_data; the
     * prefix is only added, never stripped.
     */
    public static final String TIP_DELETE_DATA = "tip_delete_data";
    public static final String DELETE_TIP_DELETE_DATA = "delete_tip_delete_data";
    public static final String TIP_DATA_CLAIM = "tip_data_claim";
    public static final String DELETE_TIP_DATA_CLAIM = "delete_tip_data_claim";
    public static final String TIP_WEIGHT_WARN = "tip_weight_warn";
    public static final String DELETE_TIP_WEIGHT_WARN = "delete_tip_weight_warn";
    public static final String HIPLINE = "hipline";
    public static final String WAISTLINE = "waistline";
    public static final String CHEST = "chest";
    public static final String UPSTAGE = "upstage";
    public static final String DYNAMIC = "dynamic";
    public static final String BODY_INFO = "body_info";
    public static final String FRIENDS = "friends";
    public static final String SETTING = "setting";
    public static final String TREND = "trend";
    public static final String EXPLAIN = "explain";
    public static final String GOAL = "goal";
    public static final String DISCOVERY = "discovery";
    /**
     * Click and action event keys, all lowercase with underscores except chartView_slide and
     * chartView_zoom, which keep a capital letter.
     */
    public static final String NOTIFICATION_CLICK = "notification_click";
    public static final String SPORT_CIRCLE_CLICK = "sport_circle_click";
    public static final String WEIGHT_CIRCLE_CLICK = "weight_circle_click";
    public static final String SET_WEIGHT_GOAL_BUTTON_CLICK="set_weight_goal_button_click";
    public static final String OPEN_LEFT_MENU = "open_left_menu";
    public static final String TMALL_OK = "tmall_ok";
    public static final String TMALL_FAIL = "tmall_fail";
    public static final String TMALL_ERR = "tmall_err";
    public static final String OPEN_SPORT_CIRCLE = "open_sport_circle";
    /**
     * The constant names spell ITME, but the values are walk_merge_item and day_walk_item, so
     * anything matching the text must use the value's spelling.
     */
    public static final String WALK_MERGE_ITME = "walk_merge_item";
    public static final String RUN_TYPE_STORY = "run_type_story";
    public static final String DAY_WALK_ITME = "day_walk_item";
    /**
     * Snake_case timeslot keys for the weight, fat and muscle trends; their text differs from the
     * camelCase timeslot and trend values above.
     */
    public static final String WEIGHT_TREND_TIMESLOT = "weight_trend_timeslot";
    public static final String FAT_TREND_TIMESLOT = "fat_trend_timeslot";
    public static final String MUSCLE_TREND_TIMESLOT = "muscle_trend_timeslot";
    public static final String CHARTVIEW_SLIDE = "chartView_slide";
    public static final String CHARTVIEW_ZOOM = "chartView_zoom";
    public static final String S_DOCTOR_OPEN = "s_doctor_open";
    public static final String S_DOCTOR_CLOSE = "s_doctor_close";
    public static final String TREND_DATE = "trend_date";
    public static final String DELETE_TIP_PEDOMETER_REMIND = "delete_tip_pedometer_remind";
    public static final String TIP_PEDOMETER_REMIND = "tip_pedometer_remind";
    /**
     * The value uses singular detail and snake_case, so it shares no text with
     * newWeightDetailsActShare.
     */
    public static final String NEW_WEIGHT_DETAILS_ACT = "new_weight_detail_act";
    /**
     * The constant name ends in BUTTON, but the value trend_popup_look_over has no such suffix.
     */
    public static final String TREND_POPUP_LOOK_OVER_BUTTON = "trend_popup_look_over";
    public static final String TREND_CHART_POINT = "trend_chart_point";
    public static final String DYNAMIC_ITEM_DELETE_RECORD = "dynamic_item_delete_record";
    public static final String TREND_TO_DETAILS_DELETE = "trend_to_details_delete";
    /**
     * One open key per body index, each value being the index name followed by _index_open.
     */
    public static final String BMR_INDEX_OPEN = "bmr_index_open";
    public static final String FAT_INDEX_OPEN = "fat_index_open";
    public static final String MUSCLE_INDEX_OPEN = "muscle_index_open";
    public static final String WATER_INDEX_OPEN = "water_index_open";
    public static final String PROTEIN_INDEX_OPEN = "protein_index_open";
    public static final String WEIGHT_INDEX_OPEN = "weight_index_open";
    public static final String VISCERAL_INDEX_OPEN = "visceral_index_open";
    public static final String BONE_INDEX_OPEN = "bone_index_open";

    /**
     * Explain keys for the weight, fat and muscle trends, each value ending in _trend_explain.
     */
    public static final String WEIGHT_TREND_EXPLAIN = "weight_trend_explain";
    public static final String FAT_TREND_EXPLAIN = "fat_trend_explain";
    public static final String MUSCLE_TREND_EXPLAIN = "muscle_trend_explain";

    /**
     * The share result flags are the strings "0" and "1", so compare them with equals; == on
     * strings tests object identity.
     */
    public static final String SHARE_FAILED = "0";

    public static final String SHARE_SUCCEED = "1";

    /**
     * Unlike the flags above, this code is an int, so it is checked numerically and never equals
     * SHARE_SUCCEED.
     */
    public static final int SHARE_SUCCEED_CODE = 200;

    /**
     * The load data types take the distinct values 1 to 5 so each kind can be told apart; a new
     * kind needs a value not already used here.
     */
    public final static int LOAD_MATCH_DATA_TYPE=1;

    public final static int LOAD_BODY_DATA_TYPE=2;

    public final static int LOAD_BABY_DATA_TYPE=3;

    public final static int LOAD_BLOOD_DATA_TYPE=4;

    public final static int LOAD_BLOOD_MATCH_DATA_TYPE=5;

}
