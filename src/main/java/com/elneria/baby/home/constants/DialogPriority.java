/*
 * Int codes for the home screen's dialogs, numbered 1 to 7. Each value is unique, so a new dialog
 * needs an unused number.
 */
package com.elneria.baby.home.constants;

public class DialogPriority {
    public static final int MILESTONE = 1;//里程碑
    public static final int RATING_GUIDE = 2;//好评引导
    public static final int SET_WEIGHT_GOAL_GUIDE = 3;//目标弹框
    public static final int BLOOD_PRESSURE_MEAN = 4;//血压均数弹框
    public static final int FIRMWARE_UPGRADE = 5;//固件升级弹框
    public static final int ALGORITHM_UPGRADE = 6;//算法升级弹框
    public static final int BODY_MEASURE_UPGRADE = 7;//体测方法调整升级弹框
}
