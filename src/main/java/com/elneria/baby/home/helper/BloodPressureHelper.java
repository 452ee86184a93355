/*
 * Maps a blood pressure state code from 1 to 6 to display text and to a color resource, with
 * higher codes meaning more severe grades. The two text methods keep the same code order but draw
 * on different string sets. In both, code 1 depends on the country: "CN" gets the low-pressure
 * text and other countries get different text. Codes outside 1 to 6 give an empty string from the
 * text methods and 0 from the color method.
 */
package com.elneria.baby.home.helper;

import android.content.Context;

import com.elneria.baby.home.R;

public class BloodPressureHelper {



    /**
     * Returns the empty string for any other code. For example, state 1 with "CN" gives the
     * bloodreport_detailone_11 string, and state 1 with any other country gives
     * bloodreport_detailone_7.
     */
    public static String getFeedBloodState(Context context, String countryCode, int bloodState){
        String bloodPressureState = "";
        switch (bloodState){
            case 6:
                bloodPressureState = context.getString(R.string.bloodreport_detailone_2_1);
                break;
            case 5:
                bloodPressureState = context.getString(R.string.bloodreport_detailone_3_1);
                break;
            case 4:
                bloodPressureState = context.getString(R.string.bloodreport_detailone_4_1);
                break;
            case 3:
                bloodPressureState = context.getString(R.string.bloodreport_detailone_5);
                break;
            case 2:
                bloodPressureState = context.getString(R.string.bloodreport_detailone_6);
                break;
            case 1:
                // countryCode is only dereferenced for state 1, so a null country code throws only
                // in this case.
                if (countryCode.equals("CN")){
                    //血压偏低
                    bloodPressureState = context.getString(R.string.bloodreport_detailone_11);
                }else {
                    bloodPressureState = context.getString(R.string.bloodreport_detailone_7);
                }
                break;
        }
        return bloodPressureState;
    }
    /**
     * Follows the same code order as getFeedBloodState but uses the Home_feed_bp strings. Code 6
     * is grade 3 hypertension, and codes fall step by step down to 2, which is normal.
     */
    public static String getFeedBloodStateNew(Context context, String countryCode, int bloodState){
        String bloodPressureState = "";
        switch (bloodState){
            case 6:
                //三级高血压
                bloodPressureState = context.getString(R.string.Home_feed_bp_bpstateGrad3);
                break;
            case 5:
                //二级高血压
                bloodPressureState = context.getString(R.string.Home_feed_bp_bpstateGrad2);
                break;
            case 4:
                //一级高血压
                bloodPressureState = context.getString(R.string.Home_feed_bp_bpstateGrad1);
                break;
            case 3:
                //正常偏高
                bloodPressureState = context.getString(R.string.Home_feed_bp_bpstatehighnormal);
                break;
            case 2:
                //正常
                bloodPressureState = context.getString(R.string.Home_feed_bp_bpstatenormal);
                break;
            case 1:
                // In China code 1 reads as low pressure; elsewhere the same code reads as optimal.
                if (countryCode.equals("CN")){
                    //偏低
                    bloodPressureState = context.getString(R.string.Home_feed_bp_bpstatelow);
                }else {
                    //理想
                    bloodPressureState = context.getString(R.string.Home_feed_bp_bpstateoptimal);
                }
                break;
        }
        return bloodPressureState;
    }
    /**
     * Color levels run in reverse of the state code, so code 6 gives level_1 and code 1 gives
     * level_6. Any other code leaves 0, which Android treats as no resource.
     */
    public static int getFeedBloodStateColor(int bloodState){
        int color = 0;
        switch (bloodState){
            case 6:
                color = R.color.blood_detail_common_fat_level_1;
                break;
            case 5:
                color = R.color.blood_detail_common_fat_level_2;
                break;
            case 4:
                color = R.color.blood_detail_common_fat_level_3;
                break;
            case 3:
                color = R.color.blood_detail_common_fat_level_4;
                break;
            case 2:
                color = R.color.blood_detail_common_fat_level_5;
                break;
            case 1:
                color = R.color.blood_detail_common_fat_level_6;
                break;
        }
        return color;
    }
}
