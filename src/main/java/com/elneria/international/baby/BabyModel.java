/*
 * Static helpers for a baby or pet role's weighing flow: fixed reference tables with age and sex
 * lookups, a stored on/off switch for speech prompts, routing to the right weighing screen, and
 * saving a weight into a per-day timeline summary. Routing starts at gotoWeight, which reads a
 * per-role mode and then goes to gotoWeightingBySelf or gotoHoldBabyWeighting, checking registered
 * scale records and Bluetooth state. Saving starts at uploadAndRefreshWeight, which writes
 * locally, hands the record to BabyController for upload, then either updates or creates that
 * day's timeline entry. All state is static and shared: the tables, the yyyyMMdd formatter and
 * requestTime.
 */
package com.elneria.international.baby;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DynBabyDataEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.activity.baby.BabyController;
import com.elneria.international.activity.baby.BabyWeightingActivity;
import com.elneria.international.activity.baby.BabyWeightingBySelfActivity;
import com.elneria.international.activity.baby.BabyWeightingGuideActivity;
import com.elneria.international.activity.baby.TextSpeech;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.goweight.WeightingScaleSelectActivity;
import com.elneria.international.db.OperationDB_BabyData;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.utils.app.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/*
 * 处理宝宝数据的辅助类
 * */
public class BabyModel {
    /**
     * The seven sound ids run from 0 to 6 with no gaps, so each value names exactly one prompt.
     */
    public final static int SOUND_PLEASE_CARRY_BABY = 0;//怀抱宝宝测量
    public final static int SOUND_ONE_SUCCESS = 1;//声音播放,宝宝第一次
    public final static int SOUND_PARENT_WEIGHT = 2;//声音播放,父母称重
    public final static int SOUND_NO_WEIGHT = 3;//声音播放,未称重
    public final static int SOUND_SECOND_SUCCESS = 4;//声音播放,宝宝第二次
    public final static int SOUND_MAY_NOT_BABY = 5;//声音播放,可能不是宝宝
    public final static int SOUND_WEIGHT_SAME = 6;//声音播放,宝宝重量跟上次一样


    /**
     * One day in milliseconds, 86,400,000; getDurationDays divides millisecond spans by it.
     */
    static long DAY = 86400 * 1000l;
    public static boolean iswifi = false;
    private static Calendar calendar = Calendar.getInstance();
    /**
     * Holds 21 ascending values from 0 to 1095; half also has 21 entries, so one index picks a
     * matching pair from the two arrays.
     */
    public static int[] day = new int[]{0, 30, 60, 90, 120, 150,
            180, 210, 240, 270, 300, 330, 365, 455, 545, 635, 730, 820, 910, 1000, 1095};
    public static float[] half = new float[]{3.32f, 4.51f, 5.68f, 6.70f,
            7.45f, 8.0f, 8.41f, 8.76f, 9.05f, 9.33f, 9.58f, 9.83f, 10.05f,
            10.68f, 11.29f, 11.93f, 12.54f, 13.11f, 13.64f, 14.15f, 14.65f};
    public static float[] half_3 = new float[]{2.55f, 3.46f, 4.36f,
            5.18f, 5.78f, 6.21f, 6.53f, 6.82f, 7.06f, 7.28f, 7.46f, 7.67f,
            7.83f, 8.33f, 8.81f, 9.30f, 9.78f, 10.23f, 10.63f, 11.01f,
            11.38f};
    public static float[] half_25 = new float[]{3.05f, 4.13f,
            5.21f, 6.16f, 6.85f, 7.36f, 7.74f, 8.07f, 8.34f, 8.60f, 8.82f,
            9.06f, 9.26f, 9.84f, 10.41f, 10.99f, 11.56f, 12.08f, 12.57f,
            13.03f, 13.48f};
    public static float[] half_75 = new float[]{3.59f, 4.89f,
            6.15f, 7.24f, 8.05f, 8.64f, 9.08f, 9.45f, 9.76f, 10.06f, 10.34f,
            10.60f, 10.84f, 11.52f, 12.17f, 12.87f, 13.52f, 14.14f, 14.71f,
            15.27f, 15.82f};
    public static float[] half_97 = new float[]{4.09f, 5.56f,
            7.0f, 8.22f, 9.12f, 9.79f, 10.29f, 10.7f, 11.04f, 11.38f,
            11.7f, 11.99f, 12.27f, 13.03f, 13.77f, 14.56f, 15.3f, 15.99f,
            16.65f, 17.29f, 17.92f};

    /**
     * Each _nv table pairs with the plain table of the same name; the lookups shown below take the
     * plain table only when the role's sex is 1 and the _nv one for any other value.
     */
    public static float[] half_nv = new float[]{3.21f, 4.2f,
            5.21f, 6.13f, 6.83f, 7.36f, 7.77f, 8.11f, 8.41f, 8.69f, 8.94f,
            9.18f, 9.4f, 10.02f, 10.65f, 11.3f, 11.92f, 12.5f, 13.05f,
            13.59f, 14.13f};
    public static float[] half_3_nv = new float[]{2.42f, 3.18f,
            3.99f, 4.74f, 5.29f, 5.72f, 6.06f, 6.32f, 6.57f, 6.79f, 6.98f,
            7.19f, 7.37f, 7.84f, 8.34f, 8.84f, 9.31f, 9.74f, 10.14f,
            10.53f, 10.93f};
    public static float[] half_25_nv = new float[]{2.93f, 3.84f,
            4.77f, 5.63f, 6.28f, 6.78f, 7.16f, 7.47f, 7.75f, 8.01f, 8.24f,
            8.47f, 8.68f, 9.24f, 9.83f, 10.42f, 10.99f, 11.52f, 12.01f,
            12.5f, 12.99f};
    public static float[] half_75_nv = new float[]{3.49f, 4.56f,
            5.65f, 6.63f, 7.38f, 7.94f, 8.38f, 8.75f, 9.07f, 9.37f, 9.64f,
            9.89f, 10.12f, 10.80f, 11.47f, 12.18f, 12.85f, 13.48f, 14.09f,
            14.68f, 15.27f};
    public static float[] half_97_nv = new float[]{4.0f, 5.22f,
            6.43f, 7.52f, 8.37f, 9.0f, 9.48f, 9.9f, 10.25f, 10.59f, 10.9f,
            11.17f, 11.43f, 12.2f, 12.96f, 13.76f, 14.53f, 15.26f, 15.96f,
            16.65f, 17.33f};

    public static float[] height_half = new float[]{50.4f, 54.8f,
            58.7f, 62.0f, 64.6f, 66.7f, 68.4f, 69.8f, 71.2f, 72.6f, 74.0f,
            75.3f, 76.5f, 79.8f, 82.7f, 85.6f, 88.5f, 91.1f, 93.3f, 95.4f,
            97.5f};
    public static float[] height_half_3 = new float[]{47.02f,
            50.85f, 54.38f, 57.68f, 60.28f, 62.19f, 63.89f, 65.1f, 66.5f,
            67.71f, 69.11f, 70.22f, 71.24f, 74.16f, 76.87f, 79.21f, 81.73f,
            84.14f, 86.16f, 88.07f, 90.17f};
    public static float[] height_half_25 = new float[]{49.19f,
            53.39f, 57.16f, 60.46f, 63.06f, 65.09f, 66.79f, 68.13f, 69.53f,
            70.86f, 72.26f, 73.49f, 74.62f, 77.79f, 80.62f, 83.32f, 86.09f,
            88.62f, 90.75f, 92.79f, 94.89f};
    public static float[] height_half_75 = new float[]{51.61f,
            56.21f, 60.24f, 63.54f, 66.14f, 68.31f, 70.01f, 71.48f, 72.88f,
            74.34f, 75.74f, 77.11f, 78.38f, 81.81f, 84.78f, 87.88f, 90.91f,
            93.58f, 95.85f, 98.01f, 100.11f};
    public static float[] height_half_97 = new float[]{53.78f,
            58.75f, 63.02f, 66.32f, 68.92f, 71.21f, 72.91f, 74.5f, 75.9f,
            77.49f, 78.89f, 80.38f, 81.76f, 85.44f, 88.53f, 91.99f, 95.27f,
            98.06f, 100.44f, 102.73f, 104.83f};


    public static float[] height_half_nv = new float[]{49.7f, 53.7f,
            57.4f, 60.6f, 63.1f, 65.2f, 66.8f, 68.2f, 69.6f, 71.0f, 72.4f,
            73.7f, 75.0f, 78.5f, 81.5f, 84.4f, 87.2f, 89.8f, 92.1f, 94.3f,
            96.3f};
    public static float[] height_half_3_nv = new float[]{46.5f,
            49.94f, 53.26f, 56.46f, 58.78f, 61.06f, 62.48f, 63.69f, 64.9f,
            66.11f, 67.51f, 68.62f, 69.92f, 73.05f, 75.67f, 78.2f, 80.62f,
            82.84f, 84.96f, 87.16f, 89.16f};
    public static float[] height_half_25_nv = new float[]{48.56f,
            52.36f, 55.93f, 59.13f, 61.56f, 63.73f, 65.26f, 66.59f, 67.93f,
            69.26f, 70.66f, 71.89f, 73.19f, 76.56f, 79.42f, 82.19f, 84.86f,
            87.32f, 89.55f, 91.75f, 93.75f};
    public static float[] height_half_75_nv = new float[]{50.84f,
            55.04f, 58.87f, 62.07f, 64.64f, 66.67f, 68.34f, 69.81f, 71.28f,
            72.74f, 74.14f, 75.51f, 76.81f, 80.44f, 83.58f, 86.61f, 89.55f,
            92.28f, 94.65f, 96.85f, 98.85f};
    public static float[] height_half_97_nv = new float[]{52.9f,
            57.46f, 61.54f, 64.74f, 67.42f, 69.34f, 71.12f, 72.71f, 74.3f,
            75.89f, 77.29f, 78.78f, 80.08f, 83.95f, 87.33f, 90.6f, 93.78f,
            96.76f, 99.24f, 101.44f, 103.44f};

    public static float[] head_half = new float[]{34.5f, 36.9f,
            38.9f, 40.5f, 41.7f, 42.7f, 43.6f, 44.2f, 44.8f, 45.3f, 45.7f,
            46.1f, 46.4f, 47.0f, 47.6f, 48.0f, 48.4f, 48.8f, 49.1f, 49.3f,
            49.6f};
    public static float[] head_half_3 = new float[]{32.24f,
            34.46f, 36.46f, 38.06f, 39.07f, 40.07f, 41.16f, 41.76f, 42.36f,
            42.86f, 43.26f, 43.66f, 43.96f, 44.37f, 45.16f, 45.37f, 45.77f,
            46.36f, 46.66f, 46.86f, 47.16f};
    public static float[] head_half_25 = new float[]{33.7f,
            36.03f, 38.03f, 39.63f, 40.76f, 41.76f, 42.73f, 43.33f, 43.93f,
            44.43f, 44.83f, 45.23f, 45.53f, 46.06f, 46.73f, 47.06f, 47.46f,
            47.93f, 48.23f, 48.43f, 48.73f};
    public static float[] head_half_75 = new float[]{35.3f,
            37.77f, 39.77f, 41.37f, 42.64f, 43.64f, 44.47f, 45.07f, 45.67f,
            46.17f, 46.57f, 46.97f, 47.27f, 47.94f, 48.47f, 48.94f, 49.34f,
            49.67f, 49.97f, 50.17f, 50.47f};
    public static float[] head_half_97 = new float[]{36.76f,
            39.34f, 41.34f, 42.94f, 44.33f, 45.33f, 46.04f, 46.64f, 47.24f,
            47.74f, 48.14f, 48.54f, 48.84f, 49.63f, 50.04f, 50.63f, 51.03f,
            51.24f, 51.54f, 51.74f, 52.04f};

    public static float[] head_half_nv = new float[]{34f, 36.2f,
            38f, 39.5f, 40.7f, 41.6f, 42.4f, 43.1f, 43.6f, 44.1f, 44.5f,
            44.9f, 45.1f, 45.8f, 46.4f, 46.9f, 47.3f, 47.7f, 48.0f, 48.3f,
            48.5f};
    public static float[] head_half_3_nv = new float[]{31.74f,
            33.94f, 35.56f, 37.06f, 38.44f, 39.16f, 39.96f, 40.66f, 41.16f,
            41.66f, 42.06f, 42.46f, 42.47f, 43.17f, 43.96f, 44.46f, 44.86f,
            45.26f, 45.56f, 45.86f, 46.06f};
    public static float[] head_half_25_nv = new float[]{33.2f,
            35.4f, 37.13f, 38.63f, 39.9f, 40.73f, 41.53f, 42.23f, 42.73f,
            43.23f, 43.63f, 44.03f, 44.16f, 44.86f, 45.53f, 46.03f, 46.43f,
            46.83f, 47.13f, 47.43f, 47.63f};
    public static float[] head_half_75_nv = new float[]{34.8f,
            37.0f, 38.87f, 40.37f, 41.5f, 42.47f, 43.27f, 43.97f, 44.47f,
            44.97f, 45.37f, 45.77f, 46.04f, 46.74f, 47.27f, 47.77f, 48.17f,
            48.57f, 48.87f, 49.17f, 49.37f};
    public static float[] head_half_97_nv = new float[]{36.26f,
            38.46f, 40.44f, 41.94f, 42.96f, 44.04f, 44.84f, 45.54f, 46.04f,
            46.54f, 46.94f, 47.34f, 47.73f, 48.43f, 48.84f, 49.34f, 49.74f,
            50.14f, 50.44f, 50.74f, 50.94f};

    /**
     * The s_ tables hold 25 entries each, indexed directly by age 0 to 24, which is exactly the
     * range the two lookup methods accept.
     */
    public static float[] s_height_half_nv = new float[]{49.148f, 53.687f,
            57.067f, 59.803f, 62.090f, 64.030f, 65.731f, 67.287f, 68.750f,
            70.144f, 71.482f, 72.771f, 74.015f, 75.218f, 76.382f, 77.510f,
            78.606f, 79.671f, 80.708f, 81.718f, 82.704f, 83.665f, 84.604f,
            85.520f, 86.415f};
    public static float[] s_height_half = new float[]{49.884f, 54.724f,
            58.425f, 61.429f, 63.886f, 65.903f, 67.624f, 69.165f, 70.599f,
            71.969f, 73.281f, 74.539f, 75.749f, 76.919f, 78.050f, 79.146f,
            80.211f, 81.249f, 82.259f, 83.242f, 84.200f, 85.135f, 86.048f,
            86.941f, 87.816f};
    public static float[] s_head_half = new float[]{34.462f, 37.276f,
            39.129f, 40.514f, 41.632f, 42.558f, 43.331f, 43.980f, 44.530f,
            45.000f, 45.405f, 45.757f, 46.066f, 46.340f, 46.584f, 46.806f,
            47.009f, 47.196f, 47.371f, 47.536f, 47.692f, 47.841f, 47.983f,
            48.120f, 48.252f};
    public static float[] s_head_half_nv = new float[]{33.879f, 36.546f,
            38.252f, 39.533f, 40.582f, 41.459f, 42.200f, 42.829f, 43.367f,
            43.830f, 44.232f, 44.584f, 44.897f, 45.175f, 45.427f, 45.655f,
            45.865f, 46.060f, 46.242f, 46.415f, 46.580f, 46.738f, 46.891f,
            47.039f, 47.182f};
    /**
     * Instance fields, unlike every other member here, so reading them needs a BabyModel object.
     */
    float zValue3 = -1.88f, zValue25 = -0.67f, zValue50 = 0.0f,
            zValue75 = 0.67f, zValue97 = 1.88f;

    /**
     * The answer comes only from the current role's isBaby flag; the app must have a current role,
     * since a null role would throw on the first call.
     */
    public static boolean currentRoleIsBaby(Context context) {
        RoleEntity entity = AppUtil.getApp(context).getCurrentRole();
        int age = entity.getAge();
        return entity.isBaby();
    }

    /**
     * A null entity leaves type at 0, so it gets the _nv table, the same as any sex value other
     * than 1.
     */
    public static float getHeightReferValue(int age, RoleEntity entiy) {
        int type = 0;
        if (entiy != null) {
            type = entiy.getSex();
        }
        // Ages 0 to 24 index the 25-entry tables, for example age 6 with sex 1 gives
        // s_height_half[6] = 67.624; a negative age or one above 24 falls through to 50.
        if (age >= 0 && age <= 24) {
            return type == 1 ? s_height_half[age] : s_height_half_nv[age];
        }
        return 50;
    }

    /**
     * Same rules as getHeightReferValue but for the head tables, for example age 0 with a null
     * role gives s_head_half_nv[0] = 33.879, and any age outside 0 to 24 returns 50.
     */
    public static float getHeadReferValue(int age, RoleEntity entity) {
        int type = 0;
        if (entity != null) {
            type = entity.getSex();
        }
        if (age >= 0 && age <= 24) {
            return type == 1 ? s_head_half[age] : s_head_half_nv[age];
        }
        return 50;
    }

    public static boolean getSoundStatus(Context context) {
        // Reads the same file name and key that putSoundStatus writes; with no stored value the
        // default is true, so prompts start switched on.
        SharedPreferences prefs = context.getSharedPreferences("user-Info", Context.MODE_PRIVATE);
        return prefs.getBoolean("baby_sound", true);
    }

    public static void putSoundStatus(Context context, boolean isPlay) {
        // The stored value and the live TextSpeech singleton are both updated, so the change
        // applies at once and also survives a restart.
        SharedPreferenceUtils.putValue(context, "user-Info", "baby_sound", isPlay);
        TextSpeech.getInstance().setIsPlay(isPlay);
    }

    /**
     * One formatter shared by every static method here; dates move through this class as longs
     * whose digits read as yyyyMMdd, and SimpleDateFormat keeps mutable state, so calls should
     * stay on one thread.
     */
    public static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");

    /**
     * Both arguments go through String.valueOf and the yyyyMMdd pattern, so two values one
     * calendar day apart give 1, and an end before the start gives a negative count.
     */
    static long getDurationDays(long startDate, long endDate) {
        long days = 0L;
        try {
            // The formatter is lenient by default, so out-of-range digits such as a month of 13
            // roll over into a later date instead of failing.
            Date start = yyyyMMdd.parse(String.valueOf(startDate));
            Date end = yyyyMMdd.parse(String.valueOf(endDate));
            long startTime = start.getTime();
            long endTime = end.getTime();
            // Rounding to the nearest whole day absorbs a daylight-saving shift within the span.
            days = Math.round((endTime - startTime) / (double) DAY);
        } catch (ParseException e) {
            // On a parse failure the trace is printed and days stays 0, which callers cannot tell
            // apart from two equal dates.
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Plain holder pairing a list of body-index records with a count; it has no logic of its own.
     */
    public static class BabyWeightEntity {
        ArrayList<BodyIndexEntity> bodyIndexEntities;
        int times;

        public ArrayList<BodyIndexEntity> getBodyIndexEntities() {
            return bodyIndexEntities;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setBodyIndexEntities(
                ArrayList<BodyIndexEntity> bodyIndexEntities) {
            // Keeps the caller's list object itself, so later changes made through the caller's
            // reference show up here.
            this.bodyIndexEntities = bodyIndexEntities;
        }
    }

    private static MediaPlayer mediaPlayer;

    //判断是去怀抱宝宝称重还是自己称重
    public static void gotoWeight(Activity activity) {
        // jumpType stays 0 here; only gotoWeightingBySelf's S5-only branch passes 1.
        int jumpType = 0;
        int type;
        if (BaseApplication.getInstance().getCurrentRole().isBaby()) {
            // The mode is stored per role id under role_share, with a different key suffix for
            // baby roles and for all other roles, so each role keeps its own choice.
            type = (int) SharedPreferenceUtils.getValue(activity, "role_share", AppUtil.getApp(activity).getRole_id() + "_role_change_model", Integer.class);

        } else {
            type = (int) SharedPreferenceUtils.getValue(activity, "role_share", AppUtil.getApp(activity).getRole_id() + "_role_change_model_pet", Integer.class);

        }

        // Both flags come from scale records for the logged-in user with mode 5; they decide which
        // self-weighing screen is reached.
        boolean is_S5 = OperationDB_Latin_record.isHasDeviceByAttendMode(activity, 5, AppUtil.getApp(activity).getUser_id());
        final boolean isS5AndS3 = OperationDB_Latin_record.isHasNotS3Lite(activity, 5, AppUtil.getApp(activity).getUser_id());
        // Only a stored mode of exactly 2 leads to self-weighing; every other value, including one
        // never set, goes to weighing while holding the baby.
        if (type == 2) {
            // Trace: is_S5 true and isS5AndS3 false gives jumpType 1; both true opens the scale
            // chooser; is_S5 false always takes the last branch with 0, whatever the second flag
            // is.
            if (is_S5 && !isS5AndS3) { // 拥有S5并且无S3
                gotoWeightingBySelf(activity, 1);
            } else if (is_S5 && isS5AndS3) { // 拥有S5并拥有S3
                Intent intent = new Intent(activity, WeightingScaleSelectActivity.class);
                // false tells the chooser that the request came from the self-weighing path;
                // gotoHoldBabyWeighting(Activity) sends true.
                intent.putExtra("isHolderBaby", false);
                activity.startActivity(intent);
                activity.overridePendingTransition(-1, -1);
            } else {
                gotoWeightingBySelf(activity, jumpType);
            }
        } else {
            gotoHoldBabyWeighting(activity);
        }
    }


    /***
     * 保存宝宝体重，上传到云端并更新时间轴
     */
    public static void uploadAndRefreshWeight(Context context, BodyIndexEntity entity, Handler handler) {
        // The steps run in a fixed order: fill in the time, save locally to get a local id,
        // upload, then fold the weight into that day's timeline entry.
        BabyDataModel babyModel = new BabyDataModel();

        long time = System.currentTimeMillis();
        long role_id = AppUtil.getApp(context).getRole_id();
        // A local time of 0 means unset; it is replaced with the current time on the caller's own
        // entity, so the caller sees the new value after the call.
        if (entity.getLocal_time() == 0) {
            entity.setLocal_time(System.currentTimeMillis());
        }
        babyModel.setRoleId(role_id);
        babyModel.setLocalTime(entity.getLocal_time());
        babyModel.setWeight(entity.getWeight());
        babyModel.setType(1);
        // The local insert comes before the upload, so the model handed to BabyController already
        // carries its local id; the handler given here is passed to the controller.
        babyModel.setLocalId(OperationDB_BabyData.insert(context, babyModel));
        new BabyController(handler).uploadBabyData(context, babyModel);
        // Looks up timeline entries of type 64 for this role on the model's date; only the first
        // match is updated, so each day is expected to have at most one such entry.
        ArrayList<TimeLineEntity> timeEntityList = OperationDB.queryTimeLineByTypeAndDate(context, babyModel.getRoleId(), 64, Long.valueOf(babyModel.getDate()));
        if (timeEntityList != null && timeEntityList.size() > 0) {
            updateTimeLine(context, timeEntityList.get(0), babyModel);
        } else {
            insertTimeLine(context, babyModel);
        }
    }


    /****
     * 去称重
     */
    public static void gotoWeightingBySelf(Activity mActivity, int jumpType) {
        // Both flags come from scale records for the user with mode 3; when the first is true and
        // the second false, the screen opens without any Bluetooth check.
        boolean isS3 = OperationDB_Latin_record.isHasS3Lite(mActivity, 3, AppUtil.getApp(mActivity).getUser_id());
        boolean is_S3T = OperationDB_Latin_record.isHasNotS3Lite(mActivity, 3, AppUtil.getApp(mActivity).getUser_id());
        if (isS3 && !is_S3T) {
            // Roles that are neither baby nor pet go to WeightingActivity; baby and pet roles go
            // to BabyWeightingBySelfActivity, and both receive the same jumpType extra.
            if (!AppUtil.getApp(mActivity).getCurrentRole().isBaby() && !AppUtil.getApp(mActivity).getCurrentRole().isPet()) {
                Intent intent = new Intent(mActivity, WeightingActivity.class);
                intent.putExtra("jumpType", jumpType);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(-1, -1);

            } else {
                Intent intent = new Intent(mActivity, BabyWeightingBySelfActivity.class);
                intent.putExtra("jumpType", jumpType);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(-1, -1);
            }
        } else {
            BluetoothAdapter mBluetoothAdapter = null;
            // From API 18 the adapter comes from BluetoothManager, before that from
            // getDefaultAdapter; a device without Bluetooth yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothAdapter = bluetoothManager.getAdapter();
            } else {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // A null adapter counts the same as Bluetooth being off, so the code below never
            // dereferences a null adapter.
            boolean mBluetoothAdapterOpreation = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
            if (mBluetoothAdapterOpreation) {
                if (!AppUtil.getApp(mActivity).getCurrentRole().isBaby() && !AppUtil.getApp(mActivity).getCurrentRole().isPet()) {
                    Intent intent = new Intent(mActivity, WeightingActivity.class);
                    intent.putExtra("jumpType", jumpType);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(-1, -1);
                } else {
                    Intent intent = new Intent(mActivity, BabyWeightingBySelfActivity.class);
                    intent.putExtra("jumpType", jumpType);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(-1, -1);
                }
            } else {
                // Asks the system to turn Bluetooth on through plain startActivity, so no result
                // comes back here; the user has to start weighing again after switching it on.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.startActivity(enableBtIntent);
            }
        }
    }

    /*****
     * 更新时间轴
     * @param context
     * @param timeLine
     * @param model
     */
    private static void updateTimeLine(Context context, TimeLineEntity timeLine,
                                       BabyDataModel model) {
        // Keeps a running average: the new average is (old average × count + new weight) / (count
        // + 1), for example 6.0 over 2 weighings plus 6.3 gives 18.3 / 3 = 6.1 with a count of 3.
        DynBabyDataEntity entity = timeLine.getBabyDataEntity();
        int count = entity.getWeightCount();
        // A count of zero or below restarts the summary from this single weight, whatever average
        // was stored before.
        if (count <= 0) {
            entity.setAverageWeight(model.getWeight());
            entity.setWeightCount(1);
        } else {
            float weightTotal = entity.getAverageWeight() * count;
            weightTotal += model.getWeight();
            count++;
            float weightAverage = weightTotal / count;
            entity.setAverageWeight(weightAverage);
            entity.setWeightCount(count);
        }
        // The JSON content is rebuilt before the database write, so the stored row carries the new
        // average and count; the same object then becomes the app's data for today.
        timeLine.setContent(entity.getJsonStr());
        OperationDB.updateTimeLineIndex(context, timeLine.getId(), timeLine);
        AppUtil.getApp(context).setTodayBabyData(entity);
    }

    /****
     * 插入时间轴TimeLineEntity
     *
     * @param context
     * @param model
     */
    private static void insertTimeLine(Context context, BabyDataModel model) {
        // Creates the day's first type 64 entry, with the average set to this weight and a count
        // of 1, so later calls reach updateTimeLine instead.
        TimeLineEntity entity = new TimeLineEntity();
        entity.setType(64);
        entity.setRole_id(model.getRoleId());
        entity.setLocal_time(model.getLocalTime());
        entity.setDate(model.getDate());
        DynBabyDataEntity babyDataEntity = new DynBabyDataEntity();
        babyDataEntity.setAverageWeight(model.getWeight());
        babyDataEntity.setWeightCount(1);
        entity.setContent(babyDataEntity.getJsonStr());
        entity.setBabyDataEntity(babyDataEntity);
        // The id returned by the insert is stored back so later updates can target this row by id.
        entity.setId(OperationDB.insertTimeLineIndexDB(context, entity));
        // The time is set after the content has been serialized, on the object handed to the app
        // as today's data.
        babyDataEntity.setTime(entity.getLocal_time());
        AppUtil.getApp(context).setTodayBabyData(babyDataEntity);
    }

    /***
     * 怀抱宝宝称重
     * @param mActivity
     * @param jumpType
     */
    public static void gotoHoldBabyWeighting(Activity mActivity, int jumpType) {

        // Behaves like the one-argument overload but uses the caller's jumpType and never offers
        // the scale chooser.
        BluetoothAdapter mBluetoothAdapter = null;
        RoleEntity currentEntity = AppUtil.getApp(mActivity).getCurrentRole();
        //根据roleID判断是否显示过怀抱宝宝引导。
        String isShowGuideString = BaseApplication.getInstance().getCurrentRole().isBaby() ? currentEntity.getRole_id() + "_isshowguide" : currentEntity.getRole_id() + "_isshowguide_pet";
        boolean isShowGuide = (boolean) SharedPreferenceUtils.getValue(mActivity, "role_share", isShowGuideString, Boolean.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        boolean mBluetoothAdapterOpreation = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        if (mBluetoothAdapterOpreation) {
            // If the guide has been shown, the weighing screen opens directly; otherwise the guide
            // opens and the flag is set to true right after, so the next call skips it even if the
            // user leaves the guide early.
            if (isShowGuide) {
                Intent intent = new Intent(mActivity, BabyWeightingActivity.class);
                intent.putExtra("jumpType", jumpType);
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, BabyWeightingGuideActivity.class);
                intent.putExtra("jumpType", jumpType);
                mActivity.startActivity(intent);
                SharedPreferenceUtils.putValue(mActivity, "role_share", isShowGuideString, true);
            }
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            int REQUEST_ENABLE_BT = 0;
            // Request code 0 goes back to the calling activity's onActivityResult; this method
            // does not wait for the answer and starts no weighing screen itself.
            mActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /***
     * 怀抱宝宝称重
     *
     * @param mActivity
     */
    public static void gotoHoldBabyWeighting(Activity mActivity) {
        // jumpType becomes 1 only when the user has an S5 record with mode 5 and isS5AndS3 is
        // false; every other combination keeps 0.
        int jumpType = 0;
        boolean is_S5 = OperationDB_Latin_record.isHasDeviceByAttendMode(mActivity, 5, AppUtil.getApp(mActivity).getUser_id());
        final boolean isS5AndS3 = OperationDB_Latin_record.isHasNotS3Lite(mActivity, 5, AppUtil.getApp(mActivity).getUser_id());
        if (is_S5 && !isS5AndS3) {
            jumpType = 1;
        }
        BluetoothAdapter mBluetoothAdapter = null;
        RoleEntity currentEntity = AppUtil.getApp(mActivity).getCurrentRole();
        //根据roleID判断是否显示过怀抱宝宝引导。
        String isShowGuideString = BaseApplication.getInstance().getCurrentRole().isBaby() ? currentEntity.getRole_id() + "_isshowguide" : currentEntity.getRole_id() + "_isshowguide_pet";
        boolean isShowGuide = (boolean) SharedPreferenceUtils.getValue(mActivity, "role_share", isShowGuideString, Boolean.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        boolean mBluetoothAdapterOpreation = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        if (mBluetoothAdapterOpreation) {
            if (isShowGuide) {
                //有s5 ，s5 s3一起打开，弹框选择
                if (is_S5 && isS5AndS3) {
                    Intent intent = new Intent(mActivity, WeightingScaleSelectActivity.class);
                    intent.putExtra("isHolderBaby", true);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(-1, -1);
                } else {
                    Intent intent = new Intent(mActivity, BabyWeightingActivity.class);
                    intent.putExtra("jumpType", jumpType);
                    mActivity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mActivity, BabyWeightingGuideActivity.class);
                intent.putExtra("jumpType", jumpType);
                mActivity.startActivity(intent);
                // The flag is written right after the guide starts, so the next call for this role
                // follows the isShowGuide branch.
                SharedPreferenceUtils.putValue(mActivity, "role_share", isShowGuideString, true);
            }
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            int REQUEST_ENABLE_BT = 0;
            mActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Shared timestamps in milliseconds since the epoch; getBabyWeight sets requestTime to the
     * current time.
     */
    public static long requestTime = 0L;
    public static long responseTime = 0L;

    /**
     * Sets the shared requestTime to the current wall-clock time; the app must have a current
     * role, because getRole_id is called on it.
     */
    public static void getBabyWeight(Application context, Handler handler, int type) {
        RoleEntity roleEntity = AppUtil.getApp(context).getCurrentRole();
        long role_id = roleEntity.getRole_id();
        requestTime = System.currentTimeMillis();
        AppUtil.getApp(context).getUser_id();
    }

    /**
     * Returns one yyyyMMdd long for each day from the start date through the same calendar date
     * three years later, both ends included; a span containing one leap day gives 1096 days and
     * 1097 entries.
     */
    public static long[] getTimesByBirthday(long startTime) throws ParseException {
        Calendar cal = Calendar.getInstance();
        Date parse = yyyyMMdd.parse(String.valueOf(startTime));
        cal.setTime(parse);
        // Calendar.add clamps the day of the month, so a start on 29 February ends on 28 February
        // three years later.
        cal.add(Calendar.YEAR, 3);
        // Integer division of the millisecond span by one day gives the number of day steps; the
        // array holds one more than that, so the end date is included.
        int count = (int) ((cal.getTimeInMillis() - parse.getTime()) / (24 * 3600 * 1000l));
        long[] tempTime = new long[count + 1];
        // The calendar was moved three years ahead above, so it is reset to the start before
        // filling; unlike getDurationDays, a parse failure here is thrown to the caller.
        cal.setTime(yyyyMMdd.parse("" + startTime));
        for (int i = 0; i <= count; i++) {
            tempTime[i] = Long.parseLong(yyyyMMdd.format(cal.getTime()));
            // Adding one day per step lets Calendar handle month and year rollover, so each entry
            // is the next calendar day in the same yyyyMMdd form.
            cal.add(Calendar.DAY_OF_MONTH, 1);

        }
        return tempTime;
    }
}
