/*
 * Holds static lookup tables that map body-composition grade indexes to string resource IDs and
 * face drawables, plus getters that pick report icons. The face getters take a 1-based level,
 * treat 0 as 1, and index a six-entry array. The blood-pressure table reorders the same faces. The
 * weight, ideal-weight and weight-control icons depend on the weight unit stored in shared
 * preferences, read through the given Context on every call. Every other icon getter returns one
 * fixed drawable.
 */
package com.elneria.international.model.weight;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;

/**
 * Static tables and getters only; nothing here keeps per-instance state.
 */
public class BodyCompositionSectionGlobal {

    // 体脂标题
    public static final int[] FAT = {R.string.Report_body_ana_fat_chart_strongunderweight,
            R.string.Report_body_ana_fat_chart_lightunderweight,
            R.string.Report_body_ana_fat_chart_normal,
            R.string.Report_body_ana_fat_chart_overweight,
            R.string.Report_body_ana_fat_chart_obese};


    // 肌肉标题
    public static final int[] MUSCLE = {R.string.Report_body_ana_muscle_chart_insufficient,
            R.string.Report_body_ana_muscle_chart_normal,
            R.string.Report_body_ana_muscle_chart_excellent};
    // 体重标题
    public static final int[] WEIGHT = {R.string.Report_body_ana_weight_chart_low,
            R.string.Report_body_ana_weight_chart_normal,
            R.string.Report_body_ana_weight_chart_high};

    // 内脏脂肪等级标题
    public static final int[] INFAT = {R.string.Report_body_ana_VFI_normal,
            R.string.Report_body_ana_VFI_high,
            R.string.Report_body_ana_VFI_alarm};


    // 基础代谢等级标题
    public static final int[] BMR = {R.string.Report_body_ana_BMR_chart_low,
            R.string.Report_body_ana_BMR_chart_normal,
            R.string.Report_body_ana_BMR_chart_excellent};


    // 骨骼肌等级标题
    public static final int[] SKELETAL = {R.string.Report_body_ana_Skeletalmuscle_chart_Insufficient,
            R.string.Report_body_ana_Skeletalmuscle_chart_normal,
            R.string.Report_body_ana_Skeletalmuscle_chart_excellent};


    // 蛋白质等级标题
    public static final int[] PROTEIN = {R.string.Report_body_ana_Protein_chart_Insufficient,
            R.string.Report_body_ana_Protein_chart_normal,
            R.string.Report_body_ana_Protein_chart_excellent};



    // 骨量等级标题
    public static final int[] BONE = {R.string.Report_body_ana_Bone_chart_Insufficient,
            R.string.Report_body_ana_Bone_chart_normal,
            R.string.Report_body_ana_Bone_chart_excellent};


    // 身体水分等级标题
    public static final int[] WATER = {R.string.Report_body_ana_Water_chart_Insufficient,
            R.string.Report_body_ana_Water_chart_normal,
            R.string.Report_body_ana_Water_chart_excellent};


    // BMI 等级标题
    public static final int[] BMI = {R.string.Report_body_ana_BMI_chart_Underweight,
            R.string.Report_body_ana_BMI_chart_Normal,
            R.string.Report_body_ana_BMI_chart_Overweight,
            R.string.Report_body_ana_BMI_chart_Obese};

    // 肌肉储存指数 等级标题
    public static final int[] MUSCLMASS = {R.string.Report_body_ana_Musclereserve_chart_Verypoor,
            R.string.Report_body_ana_Musclereserve_chart_Low,
            R.string.Report_body_ana_Musclereserve_chart_Normal,
            R.string.Report_body_ana_Musclereserve_chart_excellent};

    // BVI 等级标题
    public static final int[] VIGOR = {R.string.Report_body_ana_BVI_chart_verypoor,
            R.string.Report_body_ana_BVI_chart_Low,
            R.string.Report_body_ana_BVI_chart_Normal,
            R.string.Report_body_ana_BVI_chart_Good,
            R.string.Report_body_ana_BVI_chart_Excellent
    };



    // 1 - 6 level
    public static final int[] BIAOQING_IMAGE = {R.drawable.weight_detail_lian1,
            R.drawable.weight_detail_lian2,
            R.drawable.weight_detail_lian3,
            R.drawable.weight_detail_lian4,
            R.drawable.weight_detail_lian5,
            R.drawable.weight_detail_lian6,
    };

    /**
     * Same 1-based, six-entry convention as BIAOQING_IMAGE but reordered: levels 1 and 3 both show
     * lian4, level 2 shows lian5, and levels 4 to 6 step down from lian3 to lian1.
     */
    public static final int[] BLOOD_PRESSURE_BIAOQING_IMAGE = {
            R.drawable.weight_detail_lian4,
            R.drawable.weight_detail_lian5,
            R.drawable.weight_detail_lian4,
            R.drawable.weight_detail_lian3,
            R.drawable.weight_detail_lian2,
            R.drawable.weight_detail_lian1,
    };

    /**
     * Goal faces parallel the detail faces one for one, so a level picks the matching goal face
     * through getGoalBiaoQingImage.
     */
    public static final int[] GOAL_BIAOQING_IMAGE = {R.drawable.weight_goal_lian1,
            R.drawable.weight_goal_lian2,
            R.drawable.weight_goal_lian3,
            R.drawable.weight_goal_lian4,
            R.drawable.weight_goal_lian5,
            R.drawable.weight_goal_lian6,
    };

    /**
     * Turns a 1-based level into a face drawable: levels 0 and 1 both give lian1, and level 6
     * gives lian6. A negative level or one above 6 lands outside the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getBiaoQingImage(int level) {
        // Level 0 is folded into level 1 so that level - 1 stays at index 0 and does not become
        // -1.
        if (level == 0) {
            level = 1;
        }
        // Subtracts one because the levels start at 1 while the array starts at 0.
        return BIAOQING_IMAGE[level - 1];
    }

    // 血压 1 - 6 level
    public static int getBloodPressureBiaoQingImage(int level) {
        // Example: level 3 gives index 2, which holds lian4, the same face as level 1.
        if (level == 0) {
            level = 1;
        }
        return BLOOD_PRESSURE_BIAOQING_IMAGE[level - 1];
    }

    /**
     * Picks between just two faces. A value at or below 1.0, or at or above 98, returns index 3
     * (lian4). Anything strictly between, such as 50, returns index 4 (lian5). NaN fails both
     * comparisons and so also gets lian5.
     */
    public static int getBiaoQingBabyImage(float babyPR) {
        if (babyPR <= 1.0f || babyPR >= 98f) {
            return BIAOQING_IMAGE[3];
        } else {
            return BIAOQING_IMAGE[4];
        }
    }

    /**
     * Five balance-level strings indexed from 0; the fifth entry uses the S_bodyvitality_level_5
     * key.
     */
    public final static int[] BALANCE = {
            R.string.S_balance_level_1,
            R.string.S_balance_level_2,
            R.string.S_balance_level_3,
            R.string.S_balance_level_4,
            R.string.S_bodyvitality_level_5};

    /**
     * Same rule as getBiaoQingImage applied to the goal faces: 0 and 1 both give
     * weight_goal_lian1, and values outside 0 to 6 throw.
     */
    public static int getGoalBiaoQingImage(int level) {
        if (level == 0) {
            level = 1;
        }
        return GOAL_BIAOQING_IMAGE[level - 1];
    }

    /**
     * Chooses the kg icon only when the stored unit equals NumUtils.UNIT_KG. Any other value gives
     * the lb icon, including null, because TextUtils.equals accepts null.
     */
    public static int getWeightLeftImage(Boolean isMale, int roleId, Context context) {
        // The unit is read on every call, so a changed preference shows up the next time the icon
        // is fetched.
        String unit = SharedPreferenceUtils.getWeightUnit(context);
        if (TextUtils.equals(unit, NumUtils.UNIT_KG)) {
            return R.drawable.weight_left_img_weight_kg;
        } else {
            return R.drawable.weight_left_img_weight_lb;
        }
    }

    // 脂肪率
    public static int getFatLeftImage(Boolean isMale) {
        // Returns the same drawable on every call, whatever the argument.
        return R.drawable.weight_left_img_fat;
    }

    // 肌肉率
    public static int getMuscleLeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_muscle;
    }

    // 水分
    public static int getWaterLeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_water;
    }

    // 蛋白质
    public static int getProteinLeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_protein;
    }

    // 内脏脂肪
    public static int getInfatLeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_in_fat;
    }

    public static int getMusclBossImage(Boolean isMale) {
        return R.drawable.weight_left_img_muscl_boss;
    }

    // bone
    public static int getBoneLeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_bone;
    }

    // bmr
    public static int getBmrLeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_bmr;
    }

    // bmi
    public static int getBMILeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_bmi;
    }

    public static int getBviLeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_bvi;
    }

    // 心率
    public static int getHeartRateLeftImage(Boolean isMale) {
        return R.drawable.weight_left_img_heart_rate;
    }


    // 理想体重图标
    public static int getIdealWeightLeftImage(Context context) {
        // Same kg/lb rule as getWeightLeftImage, but it picks from the icon_weight pair.
        String unit = SharedPreferenceUtils.getWeightUnit(context);
        if (TextUtils.equals(unit, NumUtils.UNIT_KG)) {
            return R.drawable.icon_weight_kg;
        } else {
            return R.drawable.icon_weight_lb;
        }
    }

    // 体重控制图标
    public static int getWeightControlLeftImage(Context context) {
        // Same kg/lb rule again, this time picking from the weight_fat_weight pair.
        String unit = SharedPreferenceUtils.getWeightUnit(context);
        if (TextUtils.equals(unit, NumUtils.UNIT_KG)) {
            return R.drawable.weight_fat_weight_kg;
        } else {
            return R.drawable.weight_fat_weight_lb;
        }
    }

    // 骨骼肌图标
    public static int getSkeletalImage() {
        // Fixed icon that needs no arguments.
        return R.drawable.icon_skeletal_muscle;
    }

    /**
     * Five strings parallel to BALANCE that use the _new keys; the same index picks the matching
     * entry in both arrays.
     */
    public final static int[] HOT = {
            R.string.S_balance_level_1_new,
            R.string.S_balance_level_2_new,
            R.string.S_balance_level_3_new,
            R.string.S_balance_level_4_new,
            R.string.S_bodyvitality_level_5_new};
}
