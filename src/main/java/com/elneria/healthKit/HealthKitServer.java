/*
 * Pushes body-composition and blood-pressure readings from the app's own entities into Huawei
 * Health Kit, and runs the Health Kit authorization flow. Each insertWeight and insertBlood
 * overload first checks the device with ModUtils.isHuaWei. It then builds a SampleSet for one data
 * type from a DataCollector tied to the static app, fills one SamplePoint per reading, and calls
 * DataController.insert asynchronously. The outcome is either logged or handed to the caller's
 * listeners. Authorization starts with requestAuth, whose activity result must be forwarded to
 * onActivityResult with the matching request code; getHealthAppAuthorization records the answer in
 * the shared static isAuth.
 */
package com.elneria.healthKit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.hihealth.DataController;
import com.huawei.hms.hihealth.HiHealthStatusCodes;
import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.huawei.hms.hihealth.SettingController;
import com.huawei.hms.hihealth.data.DataCollector;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.Field;
import com.huawei.hms.hihealth.data.HealthDataTypes;
import com.huawei.hms.hihealth.data.HealthFields;
import com.huawei.hms.hihealth.data.SamplePoint;
import com.huawei.hms.hihealth.data.SampleSet;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BloodShowEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 华为数据同步
 */

public class HealthKitServer {
    /**
     * Set only by init and read by every insertWeight and insertBlood overload when building its
     * DataCollector, so an insert that passes the device check before init has run throws
     * NullPointerException.
     */
    public static ElneriaApplication app = null;
    private static final String TAG = "HealthKitConsents";
    private Activity mActivity;
    SettingController mSettingController;
    private static long ownUserId;
    /**
     * Request code shared by requestAuth and onActivityResult; onActivityResult ignores a result
     * that carries any other code.
     */
    private static final int REQUEST_AUTH = 1003;
    /**
     * Shared authorization flag, false until an answer arrives. Only the success callbacks of both
     * getHealthAppAuthorization overloads write it, plus the failure callback of the listener
     * overload, which sets it false.
     */
    public static boolean isAuth = false;
    boolean isMainRole = false;

    /**
     * The activity kept here is what initService and cancelAuByService work with; the static
     * methods take their context as a parameter instead.
     */
    public HealthKitServer(Activity activity){
        mActivity = activity;
    }

    public void initService(){
        mSettingController = HuaweiHiHealth.getSettingController(mActivity);
    }

    /**
     * Must run before any insert so that the DataCollector builders have an application context to
     * read from app.
     */
    public static void init(Activity activity) {
        app = AppUtil.getApp(activity);
    }

    public static long getOwnUserId() {
        return ownUserId;
    }

    public static void setOwnUserId(long ownUserId) {
        HealthKitServer.ownUserId = ownUserId;
    }

    /**
     * Write scopes for height/weight and blood pressure that requestAuth asks the user to grant.
     */
    static String[] scopes = new String[]{
            "https://www.huawei.com/healthkit/heightweight.write",
            "https://www.huawei.com/healthkit/bloodpressure.write",

    };

    /**
     * Launches the Health Kit authorization screen for these scopes. The outcome arrives in the
     * host activity's onActivityResult with code REQUEST_AUTH, and it has to be passed to the
     * static onActivityResult to reach a HwAuthHandler.
     */
    public static void requestAuth(Activity activity) {//华为授权
        activity.startActivityForResult(HuaweiHiHealth.getSettingController(activity)
                .requestAuthorizationIntent(scopes, true), REQUEST_AUTH);
    }

    //体脂秤
    public static void insertWeight(final Context context, BodyIndexEntity entity) {
        // Inserts one weighing as a single body-weight sample point. It returns silently on
        // non-Huawei devices or when the entity is null or not normal, and reports the insert
        // outcome only through the log.
        if (!ModUtils.isHuaWei()){//不是华为手机不做操作
            return;
        }
        if (entity == null ||!entity.isNormal()){//体重数据值不存在 不做操作
            return;
        }
        final DataController dataController = HuaweiHiHealth.getDataController(context);
        // The collector binds the set to this app's package, the instantaneous body-weight type
        // and the BODY_WEIGHT stream, and every sample point created from it carries that type's
        // fields.
        final SampleSet sampleSet = SampleSet.create(new DataCollector.Builder()
                .setPackageName(app.getApplicationContext())
                .setDataType(DataType.DT_INSTANTANEOUS_BODY_WEIGHT)
                .setDataStreamName("BODY_WEIGHT")
                .setDataGenerateType(0)
                .build());

        SimpleDateFormat tempSDFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date startTime = tempSDFormat.parse("2020-03-17 09:00:00");
            Date endTime = tempSDFormat.parse("2020-03-17 09:05:00");

        } catch (ParseException e) {
            logger("Time parsing error");
        }
        // 秒级时间戳转换为毫秒
        long localTime = entity.getTime();
        // A timestamp with fewer than 13 decimal digits is taken as seconds and multiplied by
        // 1000. For example, 1584435600 has 10 digits and becomes 1584435600000, while a 13-digit
        // value is kept as milliseconds.
        if ((""+ entity.getTime()).length() < 13) localTime = entity.getTime() * 1000;

        // Start and end are the same instant, so the sample is a point reading rather than an
        // interval.
        SamplePoint tempSP = sampleSet.createSamplePoint().setTimeInterval(
                localTime, localTime, TimeUnit.MILLISECONDS);
        tempSP.getFieldValue(Field.FIELD_BODY_WEIGHT)
                .setFloatValue(entity.getWeight()); // 体重
        tempSP.getFieldValue(Field.FIELD_BMI).setFloatValue(entity.getBmi()); // 身体质量指数

        // Composition fields are written only when body fat is positive, so a reading without body
        // fat carries just weight and BMI.
        if (entity.getBody_fat() > 0) {
            // Masses are derived from percentages: with weight 70 and body fat 20 the fat mass is
            // 70*20/100 = 14. muscle_race becomes muscle mass the same way, and the remaining
            // fields are passed through as given.
            tempSP.getFieldValue(Field.FIELD_BODY_FAT).setFloatValue(entity.getWeight()*entity.getBody_fat()/100);    //  脂肪量
            tempSP.getFieldValue(Field.FIELD_BODY_FAT_RATE).setFloatValue(entity.getBody_fat());  //  体脂率
            tempSP.getFieldValue(Field.FIELD_BASAL_METABOLISM).setFloatValue(entity.getBmr());  //  基础新陈代谢
            tempSP.getFieldValue(Field.FIELD_MUSCLE_MASS).setFloatValue(entity.getWeight()*entity.getMuscle_race()/100);  //  肌肉量
            tempSP.getFieldValue(Field.FIELD_MOISTURE_RATE).setFloatValue(entity.getWater_race());  //  水分率
            tempSP.getFieldValue(Field.FIELD_BONE_SALT).setFloatValue(entity.getBone_mass());  //  骨盐
            tempSP.getFieldValue(Field.FIELD_PROTEIN_RATE).setFloatValue(entity.getProtein_race());  //  蛋白质
        }
        sampleSet.addSample(tempSP);
        if (sampleSet.isEmpty()) {
            return;
        }
        dataController.insert(sampleSet)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // On success the inserted points are only logged; this overload gives the
                        // caller no callback.
                        showSampleSet(sampleSet);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // The Health Kit error message is read as a numeric status code and logged
                        // with its status text. A non-numeric message makes parseInt throw
                        // NumberFormatException, and the catch logs the raw message instead.
                        try {
                            String errorCodeStr = exception.getMessage();
                            logger(errorCodeStr + ": "
                                    + HiHealthStatusCodes.getStatusCodeMessage(Integer.parseInt(errorCodeStr)));
                        }catch (Exception e){
                            logger(exception.getMessage());
                        }
                    }
                });

    }

    /**
     * @describe 体脂秤
     * @param context  上下文
     * @param entity  体脂秤 体质数对象
     * @param successListener 成功回调
     * @param failureListener 失败回调
     * @return void
     */
    public static void insertWeight(final Context context, BodyIndexEntity entity,OnSuccessListener<Void> successListener,OnFailureListener failureListener) {

        // Same guards as the first overload, but the outcome goes to the caller's listeners and
        // only weight and BMI are written.
        if (!ModUtils.isHuaWei()){//不是华为手机不做操作
            return;
        }
        if (entity == null ||!entity.isNormal()){//体重数据值不存在 不做操作
            return;
        }
        final DataController dataController = HuaweiHiHealth.getDataController(context);

        final SampleSet sampleSet = SampleSet.create(new DataCollector.Builder()
                .setPackageName(app.getApplicationContext())
                .setDataType(DataType.DT_INSTANTANEOUS_BODY_WEIGHT)
                .setDataStreamName("BODY_WEIGHT")
                .setDataGenerateType(0)
                .build());

        SimpleDateFormat tempSDFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date startTime = tempSDFormat.parse("2020-03-17 09:00:00");
            Date endTime = tempSDFormat.parse("2020-03-17 09:05:00");

        } catch (ParseException e) {
            logger("Time parsing error");
        }

        // Unlike the first overload, the entity time is used as milliseconds with no seconds
        // check. A 10-digit value such as 1584435600 is therefore read as about 18 days after the
        // epoch.
        SamplePoint tempSP = sampleSet.createSamplePoint().setTimeInterval(
                entity.getTime(), entity.getTime(), TimeUnit.MILLISECONDS);
        tempSP.getFieldValue(Field.FIELD_BODY_WEIGHT)
                .setFloatValue(entity.getWeight()); // 体重
        tempSP.getFieldValue(Field.FIELD_BMI).setFloatValue(entity.getBmi()); // 身体质量指数
        sampleSet.addSample(tempSP);
        if (sampleSet.isEmpty()) {
            return;
        }
        // The insert runs asynchronously, so this method returns before either listener fires.
        dataController.insert(sampleSet)
                .addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }

    /**
     * Logs every point of the set: its data type name, its start and end as 24-hour local time,
     * then each field declared by the data type with its value. The success callbacks here and the
     * Bmp success listeners all use it.
     */
    static void showSampleSet(SampleSet sampleSet) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (SamplePoint samplePoint: sampleSet.getSamplePoints()) {
            logger("Sample point type: " + samplePoint.getDataType().getName());
            logger("Start: " + simpleDateFormat.format(
                    new Date(samplePoint.getStartTime(TimeUnit.MILLISECONDS))));
            logger("End: " + simpleDateFormat.format(
                    new Date(samplePoint.getEndTime(TimeUnit.MILLISECONDS))));
            for (Field field : samplePoint.getDataType().getFields()) {
                logger("Field: " + field.getName() + " Value: " + samplePoint.getFieldValue(field));
            }
        }
    }

    //Batch体质体脂插入
    public static void insertWeight(final Context context, List<BodyIndexEntity> list) {
        // Batch form of the first overload. The list itself must be non-null; null or not-normal
        // entries are skipped, and the rest go into one sample set inserted with a single call.
        if (!ModUtils.isHuaWei())//不是华为手机不做操作
            return;
        final DataController dataController = HuaweiHiHealth.getDataController(context);

        final SampleSet sampleSet = SampleSet.create(new DataCollector.Builder()
                .setPackageName(app.getApplicationContext())
                .setDataType(DataType.DT_INSTANTANEOUS_BODY_WEIGHT)
                .setDataStreamName("BODY_WEIGHT")
                .setDataGenerateType(0)
                .build());

        SimpleDateFormat tempSDFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {

            Date startTime = tempSDFormat.parse("2020-03-17 09:00:00");

            Date endTime = tempSDFormat.parse("2020-03-17 09:05:00");

        } catch (ParseException e) {
            logger("Time parsing error");
        }
        for (BodyIndexEntity entity: list){
            if (entity == null || !entity.isNormal()){
                continue;
            }
            // Entry times are used as milliseconds as given; this overload does not convert second
            // timestamps.
            SamplePoint tempSP = sampleSet.createSamplePoint().setTimeInterval(
                    entity.getTime(), entity.getTime(), TimeUnit.MILLISECONDS);
            tempSP.getFieldValue(Field.FIELD_BODY_WEIGHT)
                    .setFloatValue(entity.getWeight()); // 体重
            tempSP.getFieldValue(Field.FIELD_BMI).setFloatValue(entity.getBmi()); // 身体质量指数

            // Here only fat mass and fat rate depend on positive body fat. Metabolism, muscle,
            // water, bone and protein are written for every kept entry, whatever their values.
            if (entity.getBody_fat() > 0) {
                tempSP.getFieldValue(Field.FIELD_BODY_FAT).setFloatValue(entity.getWeight() * entity.getBody_fat() / 100);    //  脂肪量
                tempSP.getFieldValue(Field.FIELD_BODY_FAT_RATE).setFloatValue(entity.getBody_fat());  //  体脂率
            }
            tempSP.getFieldValue(Field.FIELD_BASAL_METABOLISM).setFloatValue(entity.getBmr());  //  基础新陈代谢
            tempSP.getFieldValue(Field.FIELD_MUSCLE_MASS).setFloatValue(entity.getWeight()*entity.getMuscle_race()/100);  //  肌肉量
            tempSP.getFieldValue(Field.FIELD_MOISTURE_RATE).setFloatValue(entity.getWater_race());  //  水分率
            tempSP.getFieldValue(Field.FIELD_BONE_SALT).setFloatValue(entity.getBone_mass());  //  骨盐
            tempSP.getFieldValue(Field.FIELD_PROTEIN_RATE).setFloatValue(entity.getProtein_race());  //  蛋白质

            sampleSet.addSample(tempSP);
        }
        // The set is empty when the list was empty or every entry was null or not normal, and then
        // no insert call is made.
        if (sampleSet.isEmpty()) {
            return;
        }
        dataController.insert(sampleSet)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        showSampleSet(sampleSet);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Same status-code lookup as in the single insert, with the raw message as
                        // the fallback.
                        try {
                            String errorCodeStr = exception.getMessage();
                            logger(errorCodeStr + ": "
                                    + HiHealthStatusCodes.getStatusCodeMessage(Integer.parseInt(errorCodeStr)));
                        }catch (Exception e){
                            logger(exception.getMessage());
                        }
                    }
                });

    }

    private static void showSamplePoint(SamplePoint samplePoint) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        logger("Sample point type: " + samplePoint.getDataType().getName());
        logger("Start: " + simpleDateFormat.format(
                new Date(samplePoint.getStartTime(TimeUnit.MILLISECONDS))));
        logger("End: " + simpleDateFormat.format(
                new Date(samplePoint.getEndTime(TimeUnit.MILLISECONDS))));
        for (Field field : samplePoint.getDataType().getFields()) {
            logger("Field: " + field.getName() + " Value: " + samplePoint.getFieldValue(field));
        }
        logger(System.lineSeparator());
    }

    //血压仪数据插入
    public static void insertBlood(final Context context, BloodPressure bloodPressure) {
        // Inserts one blood-pressure reading. local_time is used directly as milliseconds, and
        // systolic, diastolic and pulse are written as the three float fields of the sample.
        if (!ModUtils.isHuaWei()){//不是华为手机不做操作
            return;
        }
        if (bloodPressure == null) {
            return;
        }
        final DataController dataController = HuaweiHiHealth.getDataController(context);
        // This collector uses the HealthDataTypes blood-pressure type and the BLOOD_PRESSURE
        // stream, so the sample points take HealthFields pressure fields rather than the weight
        // fields.
        final SampleSet sampleSet = SampleSet.create(new DataCollector.Builder()
                .setPackageName(app.getApplicationContext())
                .setDataType(HealthDataTypes.DT_INSTANTANEOUS_BLOOD_PRESSURE)
                .setDataGenerateType(0)
                .setDataStreamName("BLOOD_PRESSURE")
                .build());

        SimpleDateFormat tempSDFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date startTime = tempSDFormat.parse("2020-03-17 09:00:00");
            Date endTime = tempSDFormat.parse("2020-03-17 09:05:00");
        } catch (ParseException e) {
            logger("Time parsing error");
        }
        SamplePoint tempSP = sampleSet.createSamplePoint().setTimeInterval(
                bloodPressure.getLocal_time(), bloodPressure.getLocal_time(), TimeUnit.MILLISECONDS);
        tempSP.getFieldValue(HealthFields.FIELD_SYSTOLIC_PRESSURE).setFloatValue(bloodPressure.getSbp());
        tempSP.getFieldValue(HealthFields.FIELD_DIASTOLIC_PRESSURE).setFloatValue(bloodPressure.getDbp());
        tempSP.getFieldValue(HealthFields.FIELD_SPHYGMUS).setFloatValue(bloodPressure.getPulse());
        sampleSet.addSample(tempSP);
        if (sampleSet.isEmpty()) {
            return;
        }
        dataController.insert(sampleSet)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The message names the data type so that blood-pressure inserts can be
                        // told apart from weight inserts under the shared log tag.
                        logger("Success insert a BloodPressure into HMS core");
                        showSampleSet(sampleSet);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        try {
                            String errorCodeStr = exception.getMessage();
                            logger(errorCodeStr + ": "
                                    + HiHealthStatusCodes.getStatusCodeMessage(Integer.parseInt(errorCodeStr)));
                        }catch (Exception e){
                            logger(exception.getMessage());
                        }
                    }
                });

    }

    //Batch血压仪插入
    public static void insertBlood(final Context context, List<TimeLineEntity> list) {
        // Batch blood-pressure insert. Each list entry must be non-null and entries without a
        // BloodShowEntity are skipped; the time comes from the TimeLineEntity, not from the blood
        // values.
        if (!ModUtils.isHuaWei()){//不是华为手机不做操作
            return;
        }
        final DataController dataController = HuaweiHiHealth.getDataController(context);
        final SampleSet sampleSet = SampleSet.create(new DataCollector.Builder()
                .setPackageName(app.getApplicationContext())
                .setDataType(HealthDataTypes.DT_INSTANTANEOUS_BLOOD_PRESSURE)
                .setDataGenerateType(0)
                .setDataStreamName("BLOOD_PRESSURE")
                .build());

        SimpleDateFormat tempSDFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date startTime = tempSDFormat.parse("2020-03-17 09:00:00");
            Date endTime = tempSDFormat.parse("2020-03-17 09:05:00");
        } catch (ParseException e) {
            logger("Time parsing error");
        }

        for(TimeLineEntity timeLineEntity: list){
            if (timeLineEntity.getBloodShowEntity() == null){
                continue;
            }
            BloodShowEntity bloodPressure = timeLineEntity.getBloodShowEntity();
            SamplePoint tempSP = sampleSet.createSamplePoint().setTimeInterval(
                    timeLineEntity.getLocal_time(), timeLineEntity.getLocal_time(), TimeUnit.MILLISECONDS);
            // The blood values are strings parsed with Float.parseFloat, so "120" becomes 120.0f.
            // A non-numeric string throws NumberFormatException and a null one throws
            // NullPointerException out of the loop, so nothing from the batch is inserted.
            tempSP.getFieldValue(HealthFields.FIELD_SYSTOLIC_PRESSURE).setFloatValue(Float.parseFloat(bloodPressure.getSbp()));
            tempSP.getFieldValue(HealthFields.FIELD_DIASTOLIC_PRESSURE).setFloatValue(Float.parseFloat(bloodPressure.getDbp()));
            tempSP.getFieldValue(HealthFields.FIELD_SPHYGMUS).setFloatValue(Float.parseFloat(bloodPressure.getPulse()));
            sampleSet.addSample(tempSP);
        }

        // The set is empty when the list was empty or no entry had blood values, and then no
        // insert call is made.
        if (sampleSet.isEmpty()) {
            return;
        }
        dataController.insert(sampleSet)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        logger("Success insert a BloodPressure into HMS core");
                        showSampleSet(sampleSet);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        try {
                            String errorCodeStr = exception.getMessage();
                            logger(errorCodeStr + ": "
                                    + HiHealthStatusCodes.getStatusCodeMessage(Integer.parseInt(errorCodeStr)));
                        }catch (Exception e){
                            logger(exception.getMessage());
                        }
                    }
                });
    }

    /**
     * Package-visible so the Bmp listener classes write under the same tag; every message goes out
     * at info level.
     */
    static void logger(String traceLog) {
        Log.i(TAG, traceLog);
    }

    /**
     * @param context       上下文
     * @param requestCode   返回请求编码
     * @param resultCode    返回结果编码
     * @param intent        华为返回的intent
     * @param hwAuthHandler 华为授权回调
     * @return 是否得到了授权结果
     */
    public static boolean onActivityResult(Context context, int requestCode, int resultCode, Intent intent, HwAuthHandler hwAuthHandler) {
        // Results with other request codes return false without calling the handler, so the caller
        // can keep dispatching them.
        if (requestCode != REQUEST_AUTH) {
            return false;
        }
        HealthKitAuthResult result = HuaweiHiHealth.getSettingController(context).parseHealthKitAuthResultFromIntent(intent);

        // A null parse result means nothing could be read from the intent; the handler receives
        // null and the method still returns false.
        if (result == null) {
            hwAuthHandler.onHwAuthFinished(null);
            return false;
        }

        // Any parsed result, successful or not, goes to the handler, which must check isSuccess
        // itself; true only means this request code was handled.
        if (result.isSuccess()) {
            hwAuthHandler.onHwAuthFinished(result);
        } else {
            hwAuthHandler.onHwAuthFinished(result);
        }

        return true;
    }

    /**
     * Revokes the account authorization through AccountAuthManager using the activity passed to
     * the constructor; the params ask for an access token with an empty scope list.
     */
    public void cancelAuByService() {
        Arrays.asList(scopes);
        AccountAuthParams authParams = new AccountAuthParamsHelper().setAccessToken()
                .setScopeList(new ArrayList<>())
                .createParams();

        AccountAuthService authService = AccountAuthManager.getService(mActivity.getApplicationContext(),authParams);

        authService.cancelAuthorization();
    }


    //华为授权回调interface
    public interface HwAuthHandler {
        /**
         * @param result 华为授权结果
         */
        void onHwAuthFinished(HealthKitAuthResult result);
    }

    /**
     * @describe 取消授权
     * @param context  上下文
     * @param successListener 成功回调
     * @param failureListener 失败回调
     * @return void
     */
    public static void cancelAuthorization(Context context,OnSuccessListener successListener,OnFailureListener failureListener) {

        // Cancels the Health Kit consent asynchronously and forwards the outcome to the caller's
        // listeners unchanged; isAuth is not touched here.
        HuaweiHiHealth.getConsentsController(context).cancelAuthorization(true)
                .addOnSuccessListener(successListener)
                .addOnFailureListener(failureListener);
    }

    /**
     * @describe 获取是否授权
     * @param context  上下文
     * @return void
     */
    public static void getHealthAppAuthorization(Context context){

        // Asks Health Kit whether Health app authorization is granted. Only the success callback
        // writes isAuth, so after a failure isAuth keeps its previous value and only the log
        // records the failure.
        HuaweiHiHealth.getSettingController(context).getHealthAppAuthorization()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Log.i(TAG, "getHealthAppAuthorization failed");
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        Log.i(TAG, "getHealthAppAuthorization is "
                                + (aBoolean ? "success" : "failed"));
                        isAuth = aBoolean;
                    }
                });
    }

    /**
     * @describe 获取是否授权
     * @param context  上下文
     * @param failureListener 失败回调
     * @param listener 成功回调
     * @return void
     */
    public static void getHealthAppAuthorization(Context context, OnFailureListener failureListener, OnSuccessListener listener){

        // Same query, but a failure resets isAuth to false, and each outcome is forwarded only
        // after isAuth is updated, so the listeners already see the new flag. Both listeners are
        // called directly and must be non-null.
        HuaweiHiHealth.getSettingController(context).getHealthAppAuthorization()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Log.i(TAG, "getHealthAppAuthorization failed");
                        isAuth = false;
                        failureListener.onFailure(exception);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        Log.i(TAG, "getHealthAppAuthorization is "
                                + (aBoolean ? "success" : "failed"));
                        isAuth = aBoolean;
                        listener.onSuccess(aBoolean);
                    }
                });
    }

    public static void insertBpm(Context context, BodyIndexEntity entity) {

    }


    public static void insertBpm(Context context, BloodPressure blp) {

    }

}
