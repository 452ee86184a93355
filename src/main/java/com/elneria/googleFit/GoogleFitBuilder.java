/*
 * Writes body weight, body fat percentage, blood pressure and height readings from the app into
 * Google Fit's history store. The constructor builds write-access FitnessOptions, looks up the
 * Google account for those options and records whether the current role is the main role.
 * GoogleLogin and checkPermission use that account and those options to request or test the grant.
 * Each insert method checks the activity and account, turns an entity or a fixed test value into a
 * DataSource, DataPoint and DataSet, and hands it to the history client, which finishes
 * asynchronously and only logs the outcome. Most insert methods then notify DynamicDataChange and
 * post a sync event right after queuing, without waiting for the writes.
 */
package com.elneria.googleFit;

import android.app.Activity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.data.HealthFields;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.R;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BloodShowEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each instance holds one activity and looks the account up once, during construction;
 * googleAccount is never reassigned afterwards, so a sign-in that happens later is not picked up
 * by an existing instance.
 */
public class GoogleFitBuilder {

    /**
     * Supplies resources, the package name of each data source and the Fit clients; most public
     * methods return early when it is null.
     */
    private Activity mActivity;

    /**
     * Write access for the four data types; the same object is used to look up the account, to
     * request and check permissions, and to revoke access.
     */
    private FitnessOptions fitnessOptions;

    /**
     * Account returned for fitnessOptions, assigned only in initOptions; every insert method
     * silently does nothing while it is null.
     */
    private GoogleSignInAccount googleAccount;
    /**
     * 创建google fit 权限请求码
     */
    public static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 1;
    /**
     * True only when a main role exists and the current role id equals its id. The single-entry
     * and timeline blood pressure inserts stop when it is false, while the weight inserts, the
     * list blood insert and the database blood sync ignore it.
     */
    boolean isMainRole;
    /**
     * Application read at construction; the database syncs and test inserts call AppUtil.getApp
     * again rather than using this field.
     */
    ElneriaApplication app;

    /**
     * initOptions runs first because it sets fitnessOptions and googleAccount; getMainRole() is
     * null-checked but the application is not, so AppUtil.getApp must return one for this
     * activity.
     */
    public GoogleFitBuilder(Activity activity) {
        mActivity = activity;
        initOptions();
        app = AppUtil.getApp(mActivity);
        // For example, current role id 7 with main role id 7 gives true; a main role with a
        // different id, or no main role at all, gives false.
        isMainRole = app.getMainRole() != null && app.getRole_id() == app.getMainRole().getRole_id();

    }

    /**
     * 初始化配置参数
     */
    private void initOptions() {
        // googleFit配置，声明需要的数据类型权限
        fitnessOptions = FitnessOptions.builder()
                //允许读、写
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)

                //允许读、写 bp： blood pressure
                .addDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE, FitnessOptions.ACCESS_WRITE)

                //允许读、写
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)

                //允许读、写
                .addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_WRITE)
                .build();

        // The lookup needs the built options, so it must come after build().
        googleAccount = getGoogleAccount();

    }

    /**
     * 获取用户登录的 google account
     *
     * @return
     */
    private GoogleSignInAccount getGoogleAccount() {
        // Result is stored in googleAccount by initOptions and not fetched again by other methods.
        return GoogleSignIn.getAccountForExtension(mActivity, fitnessOptions);
    }

    /**
     * 绑定google登录账号获取权限；
     */
    public void GoogleLogin() {
        // Permissions are requested only when the grant is missing, so calling this after consent
        // has no effect.
        boolean isGoogleFitAuth = checkPermission();
        if (!isGoogleFitAuth) {//这里要做判断，如果没有获取就获取
            // The request code passed is the literal 1, equal to
            // GOOGLE_FIT_PERMISSIONS_REQUEST_CODE, so the consent result reaches mActivity's
            // activity-result callback under that code; nothing is requested when the activity,
            // account or options are null.
            if (null != mActivity && googleAccount != null && fitnessOptions != null)
                GoogleSignIn.requestPermissions(mActivity, 1, googleAccount, fitnessOptions);
        }
    }

    /**
     * 判断 GoogleSign 的 权限是否都已经购得。
     *
     * @return true- 有权限。 false- 未授予权限。
     */
    public boolean checkPermission() {
        // A null account or null options counts as not granted rather than throwing; otherwise the
        // result is whether the account holds every scope in fitnessOptions.
        if (null == googleAccount)
            return false;
        if (null == fitnessOptions)
            return false;

        return GoogleSignIn.hasPermissions(googleAccount, fitnessOptions);

    }

    /**
     * 插入体重数据
     */
    public void insertWeightData(BodyIndexEntity bodyIndexEntity) {

        // Each guard returns silently, so no data change notice or sync event goes out when the
        // entity, activity or account is missing.
        if (bodyIndexEntity == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        String valueTime = bodyIndexEntity.getTime() + "";
        // Times with fewer than 13 decimal digits are treated as seconds and scaled to
        // milliseconds: 1634638570 (10 digits) becomes 1634638570 * 1000000 / 1000 =
        // 1634638570000. Below 13 digits the value is under 10^12, so the intermediate product
        // stays under 10^18 and fits in a long. The converted time is written back into the
        // caller's entity.
        if (valueTime.length() < 13) {
            long valueTimel = bodyIndexEntity.getTime() * 1000000 / 1000;
            bodyIndexEntity.setTime(valueTimel);
        }
        // Raw weight stream owned by this app's package and named by a localized string resource;
        // the point's float value is the entity's weight as stored, with no unit conversion here.
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(mActivity)
                .setStreamName(mActivity.getResources().getString(R.string.S_simple_weight))
                .setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();

        DataPoint point = DataPoint.builder(dataSource)
                .setTimestamp(bodyIndexEntity.getTime(),
                        TimeUnit.MILLISECONDS)
                .setFloatValues(bodyIndexEntity.getWeight())
                .build();

        DataSet dataSet = DataSet.builder(dataSource)
                .add(point)
                .build();

        // insertData returns a Task that completes later; both listeners only log, so a failed
        // write is neither retried nor reported to the caller.
        Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet)
                .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "insertBodyWeight--success  " + bodyIndexEntity.toString()))
                .addOnFailureListener(e ->
                        ElneriaLog.i(GoogleFitAct.TAG, "insertBodyWeight--failed  " + bodyIndexEntity.toString()));
        // Body fat goes to its own data type and stream with the same timestamp as the weight; a
        // value of zero is taken to mean no reading and is not written.
        if (bodyIndexEntity.getBody_fat() != 0) {

            DataSource dataSource2 = new DataSource.Builder()
                    .setAppPackageName(mActivity)
                    .setStreamName(mActivity.getResources().getString(R.string.S_fatp))
                    .setDataType(DataType.TYPE_BODY_FAT_PERCENTAGE)
                    .setType(DataSource.TYPE_RAW)
                    .build();
            // The body fat value is set on FIELD_PERCENTAGE exactly as the entity holds it.
            DataSet dataSet2 = DataSet.builder(dataSource2).
                    add(DataPoint.builder(dataSource2).setTimestamp(bodyIndexEntity.getTime(), TimeUnit.MILLISECONDS)
                            .setField(Field.FIELD_PERCENTAGE, bodyIndexEntity.getBody_fat())
                            .build()).build();
            Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet2)
                    .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "体脂率--success " + bodyIndexEntity.toString()))
                    .addOnFailureListener(e ->
                            ElneriaLog.i(GoogleFitAct.TAG, "体脂率--failed " + bodyIndexEntity.toString()));
        }
        //通知数据变化并发送同步事件
        DynamicDataChange.getInstance().notifyDataChange(10);
        // The notice and sync event fire as soon as the writes are queued, before any Task has
        // succeeded or failed, so listeners may refresh before Google Fit holds the data.
        Event<String> event = new Event<>("role_data_sync_to_google_fit");
        EventBusUtils.postEvent(event);
    }

    /**
     * 插入体重数据
     */
    public void insertWeightData(List<BodyIndexEntity> mList) {

        // Null or empty lists return before any notice or event; a non-empty list produces one
        // notice and one event after the loop, however many writes succeed.
        if (mList == null) {
            return;
        }
        if (mList.size() == 0) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        // Each entry is normalized and sent on its own, with one insertData call for weight and
        // one more for body fat, rather than batched into a single DataSet.
        for (int i = 0; i < mList.size(); i++) {
            BodyIndexEntity bodyIndexEntity = mList.get(i);
            String valueTime = bodyIndexEntity.getTime() + "";
            // Same seconds-to-milliseconds rule as the single-entry overload, applied in place to
            // each list element.
            if (valueTime.length() < 13) {
                long valueTimel = bodyIndexEntity.getTime() * 1000000 / 1000;
                bodyIndexEntity.setTime(valueTimel);
            }
            // Negative body fat is set to 0 on the entity, so the body fat check below then skips
            // it; for example, -1 becomes 0 and only the weight is written.
            if (bodyIndexEntity.getBody_fat() < 0) {
                bodyIndexEntity.setBody_fat(0);
            }
            // A new source is built for every entry, with the same package, type and raw kind each
            // time.
            DataSource dataSource = new DataSource.Builder()
                    .setAppPackageName(mActivity)
                    .setDataType(DataType.TYPE_WEIGHT)
                    .setType(DataSource.TYPE_RAW)
                    .build();

            DataPoint point = DataPoint.builder(dataSource)
                    .setTimestamp(bodyIndexEntity.getTime(),
                            TimeUnit.MILLISECONDS)
                    .setFloatValues(bodyIndexEntity.getWeight())
                    .build();

            DataSet dataSet = DataSet.builder(dataSource)
                    .add(point)
                    .build();

            // The callbacks capture this iteration's entity, so the log names the right record
            // even though the loop has moved on by the time the Task completes.
            Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet)
                    .addOnSuccessListener(v ->
                                    ElneriaLog.i(GoogleFitAct.TAG, "insertBodyWeight--success "
                                            + " " + bodyIndexEntity.toString()))
                    .addOnFailureListener(e -> {
                        ElneriaLog.i(GoogleFitAct.TAG, "insertBodyWeight--failed "
                                + " " + bodyIndexEntity.toString());
                    });
            // After clamping, zero means there is no body fat reading for this entry.
            if (bodyIndexEntity.getBody_fat() != 0) {
                DataSource dataSource2 = new DataSource.Builder()
                        .setAppPackageName(mActivity)
                        .setStreamName(mActivity.getResources().getString(R.string.S_fatp))
                        .setDataType(DataType.TYPE_BODY_FAT_PERCENTAGE)
                        .setType(DataSource.TYPE_RAW)
                        .build();
                DataSet dataSet2 = DataSet.builder(dataSource2).
                        add(DataPoint.builder(dataSource2).setTimestamp(bodyIndexEntity.getTime(), TimeUnit.MILLISECONDS)
                                .setField(Field.FIELD_PERCENTAGE, bodyIndexEntity.getBody_fat())
                                .build()).build();
                Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet2)
                        .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "体脂率--success " + bodyIndexEntity.toString()))
                        .addOnFailureListener(e ->
                                ElneriaLog.i(GoogleFitAct.TAG, "体脂率--failed " + bodyIndexEntity.toString()));
            }
        }
        //通知数据变化并发送同步事件
        DynamicDataChange.getInstance().notifyDataChange(10);
        // Sent once for the whole list, immediately after the last write is queued.
        Event<String> event = new Event<>("role_data_sync_to_google_fit");
        EventBusUtils.postEvent(event);

    }

    /**
     * 将数据库里的数据同步到google-fit
     */
    public void insertWeightData() {
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        // The application is fetched through AppUtil on every call instead of using the app field.
        if (AppUtil.getApp(mActivity) == null) {
            return;
        }
        // The main role's id is used whichever role is current; with no main role the id stays 0
        // and the query runs for id 0.
        long id = 0;
        if (AppUtil.getApp(mActivity).getMainRole() != null) {
            id = AppUtil.getApp(mActivity).getMainRole().getRole_id();
        }
        // Reads the role's stored body index records with 0 as the time bound; the loop sends
        // every record returned, so each call sends that whole set again.
        ArrayList<BodyIndexEntity> mList = OperationDB_BodyIndex.selectNormalBodyindexAfterTimestamp(mActivity, id, 0);
        // An empty result returns without a notice or event.
        if (mList.size() == 0) {
            return;
        }
        for (BodyIndexEntity bodyIndexEntity : mList) {
            String valueTime = bodyIndexEntity.getTime() + "";
            if (valueTime.length() < 13) {
                long valueTimel = bodyIndexEntity.getTime() * 1000000 / 1000;
                bodyIndexEntity.setTime(valueTimel);
            }
            // Negative body fat becomes 0 and is then skipped by the body fat check.
            if (bodyIndexEntity.getBody_fat() < 0) {
                bodyIndexEntity.setBody_fat(0);
            }
            DataSource dataSource = new DataSource.Builder()
                    .setAppPackageName(mActivity)
                    .setStreamName(mActivity.getResources().getString(R.string.S_simple_weight))
                    .setDataType(DataType.TYPE_WEIGHT)
                    .setType(DataSource.TYPE_RAW)
                    .build();

            DataPoint point = DataPoint.builder(dataSource)
                    .setTimestamp(bodyIndexEntity.getTime(),
                            TimeUnit.MILLISECONDS)
                    .setFloatValues(bodyIndexEntity.getWeight())
                    .build();

            DataSet dataSet = DataSet.builder(dataSource)
                    .add(point)
                    .build();

            // Weight is written for every record; body fat only when it is non-zero.
            Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet)
                    .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "insertBodyWeight--success  " + bodyIndexEntity.toString()))
                    .addOnFailureListener(e ->
                            ElneriaLog.i(GoogleFitAct.TAG, "insertBodyWeight--failed  " + bodyIndexEntity.toString()));
            if (bodyIndexEntity.getBody_fat() != 0) {
                DataSource dataSource2 = new DataSource.Builder()
                        .setAppPackageName(mActivity)
                        .setStreamName(mActivity.getResources().getString(R.string.S_fatp))
                        .setDataType(DataType.TYPE_BODY_FAT_PERCENTAGE)
                        .setType(DataSource.TYPE_RAW)
                        .build();
                DataSet dataSet2 = DataSet.builder(dataSource2).
                        add(DataPoint.builder(dataSource2).setTimestamp(bodyIndexEntity.getTime(), TimeUnit.MILLISECONDS)
                                .setField(Field.FIELD_PERCENTAGE, bodyIndexEntity.getBody_fat())
                                .build()).build();
                Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet2)
                        .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "体脂率--success " + bodyIndexEntity.toString()))
                        .addOnFailureListener(e ->
                                ElneriaLog.i(GoogleFitAct.TAG, "体脂率--failed " + bodyIndexEntity.toString()));
            }
        }
        //通知数据变化并发送同步事件
        DynamicDataChange.getInstance().notifyDataChange(10);
        // One notice and one event for the whole database sync, posted before the writes complete.
        Event<String> event = new Event<>("role_data_sync_to_google_fit");
        EventBusUtils.postEvent(event);

    }

    /**
     * 插入血压数据
     */
    public void insertBloodData(BloodPressure entity) {
        if (entity == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        // Only the main role's readings are written; for any other role the method returns without
        // a notice or event.
        if (!isMainRole) {
            return;
        }
        // Local time gets the same seconds-to-milliseconds scaling and is written back to the
        // entity.
        String valueTime = entity.getLocal_time() + "";
        if (valueTime.length() < 13) {
            long valueTimel = entity.getLocal_time() * 1000000 / 1000;
            entity.setLocal_time(valueTimel);
        }
        // Stream named by a localized resource string; writing this type needs the blood pressure
        // scope in fitnessOptions, which the account must already have been granted.
        DataSource mBloodPresureSource = new DataSource.Builder()
                .setAppPackageName(mActivity)
                .setStreamName(mActivity.getResources().getString(R.string.home_home_8))
                .setDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                .setType(DataSource.TYPE_RAW)
                .build();

        // Systolic and diastolic are converted to float through their string form, so a value
        // whose text is not a number throws NumberFormatException before anything is sent. The
        // body position and measurement location codes are the same fixed values for every
        // reading.
        DataSet set = DataSet.builder(mBloodPresureSource).
                add(DataPoint.builder(mBloodPresureSource).setTimestamp(entity.getLocal_time(), TimeUnit.MILLISECONDS)
                        .setField(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, Float.parseFloat(entity.getSbp() + ""))
                        .setField(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, Float.parseFloat(entity.getDbp() + ""))
                        .setField(HealthFields.FIELD_BODY_POSITION, 2)
                        .setField(HealthFields.FIELD_BLOOD_PRESSURE_MEASUREMENT_LOCATION, 3)
                        .build()).build();
        // Only the local time is logged, not the pressure values.
        Fitness.getHistoryClient(mActivity, googleAccount).insertData(set)
                .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "血压--success " + entity.getLocal_time()))
                .addOnFailureListener(e ->
                        ElneriaLog.i(GoogleFitAct.TAG, "血压--failed " + entity.getLocal_time()));

        //通知数据变化并发送同步事件
        DynamicDataChange.getInstance().notifyDataChange(10);
        // Posted right after the write is queued, not after it succeeds.
        Event<String> event = new Event<>("role_data_sync_to_google_fit");
        EventBusUtils.postEvent(event);
    }

    /**
     * 插入血压数据
     */
    public void insertBloodData(List<BloodPressure> mList) {

        // Null or empty lists return early; unlike the single-entry and timeline versions there is
        // no main-role check, so the list is written for any role.
        if (mList == null) {
            return;
        }
        if (mList.size() == 0) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        // One insertData call per reading, each with a freshly built source and set.
        for (int i = 0; i < mList.size(); i++) {
            BloodPressure entity = mList.get(i);
            String valueTime = entity.getLocal_time() + "";
            // Scales second-based times to milliseconds in place, as in the other inserts.
            if (valueTime.length() < 13) {
                long valueTimel = entity.getLocal_time() * 1000000 / 1000;
                entity.setLocal_time(valueTimel);
            }
            DataSource mBloodPresureSource = new DataSource.Builder()
                    .setAppPackageName(mActivity)
                    .setStreamName(mActivity.getResources().getString(R.string.home_home_8))
                    .setDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                    .setType(DataSource.TYPE_RAW)
                    .build();

            // String-based float conversion of sbp and dbp throws on non-numeric text, which stops
            // the loop partway through.
            DataSet set = DataSet.builder(mBloodPresureSource).
                    add(DataPoint.builder(mBloodPresureSource).setTimestamp(entity.getLocal_time(), TimeUnit.MILLISECONDS)
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, Float.parseFloat(entity.getSbp() + ""))
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, Float.parseFloat(entity.getDbp() + ""))
                            .setField(HealthFields.FIELD_BODY_POSITION, 2)
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_MEASUREMENT_LOCATION, 3)
                            .build()).build();
            Fitness.getHistoryClient(mActivity, googleAccount).insertData(set)
                    .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "血压--success " + entity.getLocal_time()))
                    .addOnFailureListener(e ->
                            ElneriaLog.i(GoogleFitAct.TAG, "血压--failed " + entity.getLocal_time()));
        }
        //通知数据变化并发送同步事件
        DynamicDataChange.getInstance().notifyDataChange(10);
        Event<String> event = new Event<>("role_data_sync_to_google_fit");
        EventBusUtils.postEvent(event);

    }

    /**
     * Writes the blood pressure carried by timeline entries, for the main role only. Entries
     * without a BloodShowEntity are skipped, yet one notice and one event still follow the loop
     * even if every entry was skipped.
     */
    public void insertBloodDataBloodShowEntity(List<TimeLineEntity> mList) {

        if (mList == null) {
            return;
        }
        if (mList.size() == 0) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        if (!isMainRole) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getBloodShowEntity() == null) {
                continue;
            }
            BloodShowEntity entity = mList.get(i).getBloodShowEntity();
            // The timeline entry's local time replaces the blood entity's own time before scaling,
            // so the written timestamp comes from the timeline and the blood entity keeps the
            // overwritten value.
            entity.setLocal_time(mList.get(i).getLocal_time());
            String valueTime = entity.getLocal_time() + "";
            if (valueTime.length() < 13) {
                long valueTimel = entity.getLocal_time() * 1000000 / 1000;
                entity.setLocal_time(valueTimel);
            }
            DataSource mBloodPresureSource = new DataSource.Builder()
                    .setAppPackageName(mActivity)
                    .setStreamName(mActivity.getResources().getString(R.string.home_home_8))
                    .setDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                    .setType(DataSource.TYPE_RAW)
                    .build();

            // Same fixed position and location codes and the same string-based float conversion as
            // the other blood pressure inserts.
            DataSet set = DataSet.builder(mBloodPresureSource).
                    add(DataPoint.builder(mBloodPresureSource).setTimestamp(entity.getLocal_time(), TimeUnit.MILLISECONDS)
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, Float.parseFloat(entity.getSbp() + ""))
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, Float.parseFloat(entity.getDbp() + ""))
                            .setField(HealthFields.FIELD_BODY_POSITION, 2)
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_MEASUREMENT_LOCATION, 3)
                            .build()).build();
            Fitness.getHistoryClient(mActivity, googleAccount).insertData(set)
                    .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "血压--success " + entity.getLocal_time()))
                    .addOnFailureListener(e ->
                            ElneriaLog.i(GoogleFitAct.TAG, "血压--failed " + entity.getLocal_time()));
        }
        //通知数据变化并发送同步事件
        DynamicDataChange.getInstance().notifyDataChange(10);
        Event<String> event = new Event<>("role_data_sync_to_google_fit");
        EventBusUtils.postEvent(event);

    }

    /**
     * 将数据库里的数据同步到google-fit
     */
    public void insertBloodData() {
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        if (AppUtil.getApp(mActivity) == null) {
            return;
        }
        long id = 0;
        // As in the weight sync, the main role's id is used, or 0 when there is none.
        if (AppUtil.getApp(mActivity).getMainRole() != null) {
            id = AppUtil.getApp(mActivity).getMainRole().getRole_id();
        }
        // Reads stored blood pressure records for that id with 0 as the time bound and returns on
        // an empty list; no main-role check is made here.
        ArrayList<BloodPressure> mList = OperationDB_BloodPressure.selectNormalBodyindexAfterTimestamp(mActivity, id, 0);
        if (mList.size() == 0) {
            return;
        }
        for (BloodPressure entity : mList) {
            String valueTime = entity.getLocal_time() + "";
            // Each record's local time is scaled in place when it has fewer than 13 digits.
            if (valueTime.length() < 13) {
                long valueTimel = entity.getLocal_time() * 1000000 / 1000;
                entity.setLocal_time(valueTimel);
            }
            DataSource mBloodPresureSource = new DataSource.Builder()
                    .setAppPackageName(mActivity)
                    .setStreamName(mActivity.getResources().getString(R.string.home_home_8))
                    .setDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                    .setType(DataSource.TYPE_RAW)
                    .build();

            DataSet set = DataSet.builder(mBloodPresureSource).
                    add(DataPoint.builder(mBloodPresureSource).setTimestamp(entity.getLocal_time(), TimeUnit.MILLISECONDS)
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, Float.parseFloat(entity.getSbp() + ""))
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, Float.parseFloat(entity.getDbp() + ""))
                            .setField(HealthFields.FIELD_BODY_POSITION, 2)
                            .setField(HealthFields.FIELD_BLOOD_PRESSURE_MEASUREMENT_LOCATION, 3)
                            .build()).build();
            Fitness.getHistoryClient(mActivity, googleAccount).insertData(set)
                    .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "血压--success " + entity.getLocal_time()))
                    .addOnFailureListener(e ->
                            ElneriaLog.i(GoogleFitAct.TAG, "血压--failed " + entity.getLocal_time()));
        }
        //通知数据变化并发送同步事件
        DynamicDataChange.getInstance().notifyDataChange(10);
        // One notice and one event after all records are queued.
        Event<String> event = new Event<>("role_data_sync_to_google_fit");
        EventBusUtils.postEvent(event);

    }

    /**
     * 插入身高数据
     *
     * @param h 1.51 类型为 m
     */
    public void insertHeightData(float h) {
        // h goes into FIELD_HEIGHT unchanged, so callers pass metres as the doc comment says, for
        // example 1.51; no notice or sync event follows this write.
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        if (AppUtil.getApp(mActivity) == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The timestamp is the moment of the call, not when the height was measured.
        long value = cal.getTimeInMillis();
        DataSource hightDataSource = new DataSource.Builder()
                .setAppPackageName(mActivity)
                .setStreamName(mActivity.getResources().getString(R.string.Sign_signup_profile_height))
                .setDataType(DataType.TYPE_HEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet dataSet = DataSet.builder(hightDataSource)
                .add(DataPoint.builder(hightDataSource).setTimestamp(value, TimeUnit.MILLISECONDS).setField(Field.FIELD_HEIGHT, h).build()).build();

        // The logged value is the timestamp, not the height.
        Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet)
                .addOnSuccessListener(v ->
                        ElneriaLog.i(GoogleFitAct.TAG, "身高--success " + value)
                )
                .addOnFailureListener(e ->
                        ElneriaLog.i(GoogleFitAct.TAG, "身高--failed " + value)
                );

    }

    /**
     * 测试插入血压数据
     */
    public void insertBloodDataTest() {
        // Writes one fixed test reading of 131 over 70 and then sends the same notice and event as
        // the real inserts.
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        if (AppUtil.getApp(mActivity) == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // endTime is the current time and appears only in the log lines.
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long startTime = cal.getTimeInMillis();
        DataSource mBloodPresureSource = new DataSource.Builder()
                .setAppPackageName(mActivity)
                .setStreamName(mActivity.getResources().getString(R.string.home_home_8))
                .setDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                .setType(DataSource.TYPE_RAW)
                .build();

        // The point's timestamp is the hard-coded literal rather than endTime, so every call
        // writes at the same instant.
        DataSet set = DataSet.builder(mBloodPresureSource).
                add(DataPoint.builder(mBloodPresureSource).setTimestamp(1634638570000l, TimeUnit.MILLISECONDS)
                        .setField(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC, Float.parseFloat("131"))
                        .setField(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC, Float.parseFloat("70"))
                        .setField(HealthFields.FIELD_BODY_POSITION, 2)
                        .setField(HealthFields.FIELD_BLOOD_PRESSURE_MEASUREMENT_LOCATION, 3)
                        .build()).build();
        Fitness.getHistoryClient(mActivity, googleAccount).insertData(set)
                .addOnSuccessListener(v -> ElneriaLog.i(GoogleFitAct.TAG, "血压--success " + endTime))
                .addOnFailureListener(e ->
                        ElneriaLog.i(GoogleFitAct.TAG, "血压--failed " + endTime));
        //通知数据变化并发送同步事件
        DynamicDataChange.getInstance().notifyDataChange(10);
        Event<String> event = new Event<>("role_data_sync_to_google_fit");
        EventBusUtils.postEvent(event);
    }

    /**
     * 测试插入身高数据
     */
    public void insertHeightDataTest() {
        // Writes a fixed height of 1.81 m at the current time; no notice or event follows.
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        if (AppUtil.getApp(mActivity) == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long value = cal.getTimeInMillis();
        DataSource hightDataSource = new DataSource.Builder()
                .setAppPackageName(mActivity)
                .setStreamName(mActivity.getResources().getString(R.string.Sign_signup_profile_height))
                .setDataType(DataType.TYPE_HEIGHT)
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet dataSet = DataSet.builder(hightDataSource)
                .add(DataPoint.builder(hightDataSource).setTimestamp(value, TimeUnit.MILLISECONDS).setField(Field.FIELD_HEIGHT, Float.parseFloat("1.81")).build()).build();

        Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet)
                .addOnSuccessListener(v ->
                        ElneriaLog.i(GoogleFitAct.TAG, "身高--success " + value)
                )
                .addOnFailureListener(e ->
                        ElneriaLog.i(GoogleFitAct.TAG, "身高--failed " + value)
                );

    }

    /**
     * 测试插入体脂率数据
     */
    public void insertBodyFatDataTest() {
        // Writes a fixed body fat of 40 percent at the current time on the body fat stream; no
        // notice or event follows.
        if (mActivity == null) {
            return;
        }
        if (googleAccount == null) {
            return;
        }
        if (AppUtil.getApp(mActivity) == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long value = cal.getTimeInMillis();
        DataSource hightDataSource = new DataSource.Builder()
                .setAppPackageName(mActivity)
                .setStreamName(mActivity.getResources().getString(R.string.S_fatp))
                .setDataType(DataType.TYPE_BODY_FAT_PERCENTAGE)
                .setType(DataSource.TYPE_RAW)
                .build();
        DataSet dataSet = DataSet.builder(hightDataSource)
                .add(DataPoint.builder(hightDataSource).setTimestamp(value, TimeUnit.MILLISECONDS).setField(Field.FIELD_PERCENTAGE, Float.parseFloat("40")).build()).build();

        Fitness.getHistoryClient(mActivity, googleAccount).insertData(dataSet)
                .addOnSuccessListener(v ->
                        ElneriaLog.i(GoogleFitAct.TAG, "体脂率--success " + value)
                )
                .addOnFailureListener(e ->
                        ElneriaLog.i(GoogleFitAct.TAG, "体脂率--failed " + value)
                );

    }

    /**
     * 脱离账号时，取消授权
     */
    public void cancelGoogleFitAuth() {
        // Returns without doing anything when there is no activity or account; googleAccount is
        // not cleared afterwards.
        if (null == mActivity)
            return;
        if (null == googleAccount)
            return;

        // disableFit runs first, and revokeAccess starts in the completion listener, which fires
        // whether disableFit succeeded or failed. The revoke uses a sign-in client built from the
        // default sign-in options plus the same fitnessOptions, and neither outcome is logged or
        // reported.
        Fitness.getConfigClient(mActivity, googleAccount).disableFit()
                .addOnCompleteListener(t -> GoogleSignIn.getClient(mActivity,
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .addExtension(fitnessOptions).build()).revokeAccess());
    }


}
