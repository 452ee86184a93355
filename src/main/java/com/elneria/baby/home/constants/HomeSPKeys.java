/*
 * String constants for locally stored home data. Constants starting with NAME name a store, and
 * constants starting with KEY name an entry within one. The stores cover milestones, home dialogs,
 * blood pressure and tips. Changing a value orphans data that was saved under the old string.
 */
package com.elneria.baby.home.constants;

public class HomeSPKeys {
    public static final String NAME_MILESTONE_DATA = "milestone_data";
    public static final String KEY_GOOD_MILESTONE_NUM = "good_milestone_num";

    public static final String NAME_HOME_DIALOG_DATA = "home_dialog_data";
    public static final String KEY_SHOW_RATING_DIALOG = "show_rating_dialog";//好评引导

    public static final String KEY_SET_WEIGHT_GOAL_GUIDE_HAD_SHOW = "blood_set_weight_goal_guide_dialog_had_show";//是否已经显示设定体重目标弹框

    public static final String NAME_BP_DATA = "blood_pressure_data";
    public static final String KEY_BP_GRADE = "blood_pressure_grade";//血压评级
    public static final String KEY_BP_AVG_DIALOG_HAD_SHOW = "blood_pressure_avg_dialog_had_show";//是否已经显示宝宝血压的月平均数据
    /**
     * Unlike the other keys, this value ends with an underscore, so any text appended to it
     * follows directly after that character.
     */
    public static final String KEY_ALGORITHM_UPGRADE_DIALOG_SHOW_TIME = "algorithm_upgrade_dialog_show_time_";
    public static final String KEY_BODY_MEASURE_FUNCTION_UPDATE_HAD_SHOW = "blood_body_measure_function_update_dialog_had_show";//是否已经显示体测方法调整弹框

    public static final String NAME_HOME_TIPS_DATA = "home_tips_data";
    /**
     * The two fluctuation keys store a time for the fat tips and the weight tips separately, so
     * each kind of tip is tracked on its own.
     */
    public static final String KEY_FAT_FLUCTUATE_TIPS_TIME = "fat_fluctuate_tips_time";//体脂肪指标波动显示时间
    public static final String KEY_WEIGHT_FLUCTUATE_TIPS_TIME = "weight_fluctuate_tips_time";//体重指标波动显示时间
}
