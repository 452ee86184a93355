/*
 * Holds shared constants for the upgrade and feedback prompts. The String constants are key names,
 * so the same constant must be used wherever the same value is written and read. The int constants
 * are flag values or request identifiers.
 */
package com.elneria.international.utils.Mod;

public class UpgradeConstant {

    /** 新手干预提交标识键*/
    public static final String NEWREGISTFEEDBACK = "new_regist_feedback";
    /** 新手干预提交标识值*/
    public static final int NEWREGISTFEEDBACK1 = 1;
    /** 新手干预提交标识值*/
    public static final int NEWREGISTFEEDBACKLOW1 = -1;

    /** 升高/升级没填反馈的标识信息*/
    public static final String NEWREGISTFEEDBACKMAXCOUNT ="new_regist_feedback_max_count" ;

    /** 升高 到运动员之间的取值标识*/
    public static final String FROMUPGRADERACE ="upgradeRace" ;

    /**
     *  运动员升级弹框之间的标识信息
     *  是否设置 下次不在提示
     */
    public static final String FROMQIANGHZIUPGRADEATHLETES ="is_show_dialog" ;
    /**
     *  升级开始时间
     */
    public static final String  TIME="start_time";
    /**
     *  升级弹框标识
     */
    public static final String  UPGRADEISTANKUANG="isShowPopUp";
    /**
     * The two upgrade_infor keys differ only by their suffix, so keep both in step if the base
     * name changes.
     */
    public static final String  UPGRADE_INFOR = "upgrade_infor";
    public static final String  UPGRADE_INFOR_SHOWCOUNT="upgrade_infor_showCount";
    /**
     *  升级弹框显示次数
     */
    public static final String  UPGRADESHOWPOPCOUNT="isShowPopCount";
    /**
     * Flag value paired with the UPGRADESHOWPOPCOUNT key.
     */
    public static final int  UPGRADESHOWPOPCOUNT1=1;
    public static final String UPGRADESTATE="upgradeState";
    public static final String UPGRADESTATEATHLETES="upgradeState_Athletes";
    /** 第一次反馈 （不选升级tab点击X事使用）*/
    public static final int UPGRADECONSTANT01=1;
    /**
     *  关闭按钮第二次弹框（升级后隐藏）
     *  反馈界面的标识键
     */
    public static final int UPGRADECONSTANT02=2;
    /**
     * Third step, after UPGRADECONSTANT01 and UPGRADECONSTANT02.
     */
    public static final int UPGRADECONSTANT03=3;
    /** 页面间标识键*/
    public static final int UPGRADEKEY = 101;
    /**
     *  帮助与反馈升级小红点标识
     */
    public static final String SETTING_HELP_FEEDBACK_REDDOT="setting_help_reddot";
    /**
     *  升级dialog状态改变计数
     */
    public static final String UPGRADESTATE_CHANGE="upgradeState_change_count";
    /**
     *  乏脂营分界线
     */
    public static final String UPGRADESTATE_DIVIDINGLINE="upgradeState_dividing_line";
    /**
     *  红点
     */
    public static final String HELPANDFEEDBACK_FEEDBACK_REDDOT="setting_help_feedback_reddot";
    /**
     *  红点
     */
    public static final String HOMELISTFEEDBACK="home_list_tips_feedback";
    /**
     * Must stay different from UPGRADEKEY (101), so that code comparing these values can tell the
     * two sources apart.
     */
    public static final int FROMUPGRADEATHLETES=100;
}
