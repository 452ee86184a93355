/*
 * Serves the balance-ability test with static helpers. They give asset paths for its voice
 * prompts, including names built from a number, and pick Chinese feedback text from a score level
 * and an ability value. They also format a millisecond time into seconds and a tenths digit. A
 * launcher opens the measurement screen only after the permission and location checks that each
 * Android version needs. Nothing is held between calls apart from constants.
 */
package com.elneria.international.utils.Mod;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.elneria.international.activity.dynamic.balance.BalanceAbilityMeasureActivity;
import com.elneria.international.activity.permission.PermissionRemindActivity;
import com.elneria.international.utils.PermissionUtil;

public class SportAbilityManager {
    //三种模式测试


    public static final int LOCAL_TYPE = 0;//本地
    public static final int BALANCE_ABILITY_TYPE = 1;//平衡能力
    public static final int MAXIMAL_OXYGEN_TYPE = 2;//最大摄氧

    public static final String[] colorArray = {"#FF674A","#F78857","#AEFAEE","#8FFCC7","#60D473"};

    /**
     * Standard Android URL prefix for files packaged under the app's assets folder.
     */
    public static final String ASSET_PATH = "file:///android_asset/";

    public static final String MEASURE_COMMON = "balance/measure_common.mp3";
    public static final String MEASURE_GOOD = "balance/measure_good.mp3";
    public static final String MEASURE_BAD = "balance/measure_bad.mp3";
   public static final String MEASURE_VERY_BAD = "balance/measure_very_bad.mp3";
    public static final String MEASURE_VERY_GOOD = "balance/measure_very_good.mp3";
    public static final String MEASURE_FINISH_VOICE = "balance/measure_finish.mp3";
    public static final String MEASURE_RESULT_VOICE = "balance/measure_result.mp3";

    public static final String MEASURE_START_VOICE = "balance/s_ding.mp3";
    /**
     * The start, tick, stop, prepare and not-connected cues all point to the same clip.
     */
    public static final String MEASURE_DIDI_VOICE = "balance/s_ding.mp3";
    public static final String MEASURE_STOP_VOICE = "balance/s_ding.mp3";
    public static final String MEASURE_PREPARE_VOICE = "balance/s_ding.mp3";
    public static final String SECOND_NOT_CONNECT_VOICE = "balance/s_ding.mp3";

    /**
     * Plain number clip, for example 7 gives balance/7.mp3.
     */
    public static String getVoiceName(int index){
        return "balance/"+index+".mp3";
    }
    public static String getPointVoiceName(int index){
        return "balance/point_"+index+".mp3";
    }
    /**
     * Rounds down to the hundreds using the remainder, so 345 gives balance/300.mp3; Java's
     * remainder keeps the sign, so -345 gives balance/-300.mp3.
     */
    public static String getHundredVoiceName(int index){
        return "balance/"+(index-(index%100))+".mp3";
    }

    /**
     * Prefixes a zero rather than padding to two digits, so 5 gives balance/05.mp3 but 12 gives
     * balance/012.mp3.
     */
    public static String getTenVoiceName(int index){
        return "balance/0"+index+".mp3";
    }

    public static final String SECOND_VOICE = "balance/s_ding.mp3";
    private static String common =  "您的平衡能力一般，加强锻炼可以获得更好的平衡能力。";
    private static String good =  "您的平衡能力良好，能够保证较好的整体运动能力，还可以继续加强锻炼哦。";
    private static String veryGood =  "太棒了，您有着优秀的平衡能力，继续保持吧。";

    private static String lessThan20VeryBad = "您的平衡能力很差，体育运动中的大肌肉活动都需要有较好的平衡能力才能进行，需要加强锻炼啦。";
    private static String lessThan20Bad = "您的平衡能力较差，加强锻炼能够更好的抵抗破坏平衡的外力保持稳定性。";
    private static String up20VeryBad = "您的平衡能力很差，体育运动中的大肌肉活动都需要有较好的平衡能力才能进行，需要加强锻炼啦。";
    private static String up20Bad = "您的平衡能力较差，加强锻炼能够更好的抵抗破坏平衡的外力保持稳定性。";
    private static String up45VeryBad = "您的平衡能力很差，要保持全身平衡，需要加强平衡能力。";
    private static String up45Bad = "您的平衡能力较差，要保持稳定状态，需要加强一些平衡能力。";
    private static String up60VeryBad = "您的平衡能力很差，要保持全身平衡，需要多注意防护。";
    private static String up60Bad = "您的平衡能力较差，要保持稳定状态，需要注意防护。";

    /**
     * description is a score level from 1 to 5. Levels 1 and 2 also look at balanceAbility in the
     * bands below 20, 20–44, 45–59 and 60 up, which together cover every int; levels 3 to 5 ignore
     * it. Any other level returns an empty string. For example, (2, 50) selects up45Bad.
     */
    public static String getMessage(int balanceAbility,int description){
        String result = "";
        switch (description){
            case 1://很差
                if(balanceAbility<20){
                    result = lessThan20VeryBad;
                }else if(balanceAbility>=20 && balanceAbility<45){
                    result = up20VeryBad;
                }else if(balanceAbility>=45 && balanceAbility <60){
                    result = up45VeryBad;
                }
                else if(balanceAbility>=60){
                    result = up60VeryBad;
                }
                break;
            case 2://差
                if(balanceAbility<20){
                    result = lessThan20Bad;
                }else if(balanceAbility>=20 && balanceAbility<45){
                    result = up20Bad;
                }else if(balanceAbility>=45 && balanceAbility <60){
                    result = up45Bad;
                }
                else if(balanceAbility>=60){
                    result = up60Bad;
                }
                break;
            case 3://一般
                result = common;
                break;
            case 4://良好
                result = good;
                break;
            case 5:
                result = veryGood;
               //优秀
                break;
        }
return result;
    }

    /**
     * Whole seconds by integer division: 12345 ms gives "12".
     */
    public static String getSec(long time){
        return time/1000+"";
    }
    /**
     * Tenths digit of the seconds as a suffix: 12345 ms gives 123 % 10 = 3, so ".3"; joined after
     * getSec it reads 12.3.
     */
    public static String getLongMill(long time){
        return "."+(time/100)%10;
    }

    /**
     * Opens BalanceAbilityMeasureActivity with the bundle under the "bundle" extra, but only once
     * checks pass. Below Android 6 it opens at once. On Android 12 and up it needs the three
     * Bluetooth permissions, and in between it needs GPS on and fine location granted. A failed
     * check either requests permissions or shows PermissionRemindActivity, and the measurement
     * screen is not opened in that call.
     */
    public static void gotoBalance(Context context, Bundle bundle) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                        || !PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                        || !PermissionUtil.checkPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE)) {
                    String[] permissionList = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};
                    // Because of the cast, a caller reaching this branch must pass an Activity; 7
                    // is the request code passed along.
                    PermissionUtil.requestPermission((Activity) context, permissionList, 7);
                } else {
                    Intent intent = new Intent(context, BalanceAbilityMeasureActivity.class);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            } else {

                // From Android 6 through 11, Bluetooth scanning relies on location access, so GPS
                // state and fine location are checked here instead of the Bluetooth permissions.
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                //判断断Gps是否可用
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (!PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Intent intent = new Intent();
                        intent.setClass(context, PermissionRemindActivity.class);
                        // isFrom 2 marks GPS on but fine location missing; isFrom 1 below marks
                        // GPS off.
                        intent.putExtra("isFrom", 2);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, BalanceAbilityMeasureActivity.class);
                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent();
                    //设置意图的包名,和类名
                    intent.setClass(context, PermissionRemindActivity.class);
                    intent.putExtra("isFrom", 1);
                    context.startActivity(intent);

                }
            }
        } else {
            Intent intent = new Intent(context, BalanceAbilityMeasureActivity.class);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Maps levels 1 to 5 to labels from 很差 to 优秀; any other value keeps the default 一般, the same
     * label as level 3.
     */
    public static String getScoreDesc(int scoreLevel){
        String scoreDesc = "一般";
        switch ( scoreLevel){
            case 1:
                scoreDesc = "很差";
                break;
            case 2:
                scoreDesc = "差";
                break;
            case 3:
                scoreDesc = "一般";
                break;
            case 4:
                scoreDesc = "良好";
                break;
            case 5:
                scoreDesc = "优秀";
                break;
        }
        return scoreDesc;
    }

}
