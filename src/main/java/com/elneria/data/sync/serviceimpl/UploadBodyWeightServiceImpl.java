/*
 * Turns body-index readings held as JSON into signed requests for the bodyIndex/upload method,
 * posts them through RoleDataModel, and reports start, success or error to an
 * UploadBodyWeightCallback. init must run first: it creates the model, keeps the context and has
 * ARouter fill the role-sync service. Each upload parses the weight JSON, builds a map of user,
 * role and device fields plus an MD5 signature, adds that map as JSON under reqData, and
 * subscribes with AutoDispose bound to the owner's ON_DESTROY. The methods ending in 1 also act on
 * success: the adult one saves the reading to the weight and timeline tables, and the baby one
 * saves through the role-sync service when inTimeData is set. Both then delete the matched
 * wifi-scale entry and, unless its match type is 1, the matching timeline rows. calculateBasicData
 * separately runs WeightingDirect for a role and a weight and returns the indexes, with an
 * abnormal flag, as JSON.
 */
package com.elneria.data.sync.serviceimpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.BabyDataRecords;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.db.DbFactory;
import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.data.sync.model.RoleDataModel;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.IUploadBodyWeightService;
import com.elneria.data.sync.service.service.UploadBodyWeightCallback;
import com.elneria.network.utils.RxUtils;
import com.elneria.v2.arithmetic.WeightingDirect;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传身体体重相关信息
 */
@Route(path = "/roleDataSync/WeightDataUploadServiceImpl")
public class UploadBodyWeightServiceImpl implements IUploadBodyWeightService {
    /**
     * Context kept from init; the success path of uploadBodyWeight1 passes it on to
     * saveWeightDataToBody.
     */
    private Context mContext;

    /**
     * Assigned by the generated syringe when init calls ARouter.inject, so it stays null until
     * init has run; saveWeightDataToBaby calls it.
     */
    @Autowired(name = "/roleDataSync/RoleDataSyncServiceImpl")
    IRoleDataSyncService mRoleDataSyncService;

    /**
     * Created in init and used by every upload method, so an upload called before init throws
     * NullPointerException.
     */
    private RoleDataModel mRoleDataModel;

    /**
     * Must run before any upload method, since it sets the fields those methods depend on.
     */
    @Override
    public void init(Context context) {

        mRoleDataModel = new RoleDataModel();
        mContext = context;
        // Runs the generated Autowired syringe for this class, which looks up the role-sync
        // service by path and assigns mRoleDataSyncService.
        ARouter.getInstance().inject(this);

    }


    /**
     * 根据角色信息和体重计算身体指标, 返回指标的json字符串
     */
    @Override
    public String calculateBasicData(Context context, String json, float weight, int date, long last_weight, long be_roleid, String accessToken, boolean indata) {
        // Parses the role JSON and passes it to WeightingDirect together with the weight, date,
        // last weight and indata flag. Age and height are then copied onto the result from the
        // role.
        RoleEntity roleEntity = GsonUtils.GsonToBean(json, RoleEntity.class);
        BodyIndexEntity entity = new WeightingDirect().calculateBasicData(context,roleEntity,weight,date,last_weight,indata);

        entity.setAge(roleEntity.getAge());
        entity.setHeight(roleEntity.getHeight());
        // With no height the BMI is forced to 0, so a role with height 0 gives bmi 0 whatever the
        // weight.
        if(entity.getHeight() == 0){
            entity.setBmi(0);

        }

        // Attaches the abnormal-flag JSON to the entity before serialization, so it is part of the
        // returned string; the returned int is not needed here.
        caculateAbnormalFlag(context,entity);
        json = GsonUtils.BeanToJson(entity);
        return json;
    }

    /**
     * 计算异常标识符, 生成 abnormal json字符串
     *
     * @param context
     * @param indexEntity
     * @return
     */
    public static int caculateAbnormalFlag(Context context, BodyIndexEntity indexEntity) {
        // The flag is 0 unless body fat is zero or negative, and then it becomes 3; for example
        // body_fat 18.5 gives 0 and body_fat 0 gives 3. The value is both stored on the entity as
        // {"abnormal_flag": n} and returned.
        int abnormal_flag = 0;
        if (indexEntity.getBody_fat() <= 0) {
            abnormal_flag = 3;
        }
        JSONObject obj = new JSONObject();
        // On JSONException the trace is printed and the object is still attached, without the
        // flag.
        try {
            obj.put("abnormal_flag", abnormal_flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        indexEntity.setAbnormalJsonObject(obj);
        return abnormal_flag;
    }


    /**
     * Sends one adult body-index reading and only reports the outcome to the listener; unlike
     * uploadBodyWeight1, nothing is written locally.
     */
    @Override
    public void uploadBodyWeight(LifecycleOwner owner, String weight, String matchdata, long role_id, int local_role_id, boolean indata, UploadBodyWeightCallback listener) {
        BodyIndexEntity bodyEntity = GsonUtils.GsonToBean(weight, BodyIndexEntity.class);
        // Match data is optional: an empty string or the literal text "null" skips the merge, and
        // the weight is uploaded as parsed.
        if (!TextUtils.isEmpty(matchdata) && !matchdata.equals("null")) {
            TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(matchdata, TimeLineIndex.class);
            // When the match carries a weight-match entity, its heart rate, impedance and
            // phase-angle readings and their abnormal flags overwrite those fields of the uploaded
            // entity.
            if (timeLineIndex.getWeightMatchContentEntity() != null) {
                bodyEntity.setHeartRate(timeLineIndex.getWeightMatchContentEntity().getHeartRateNumber());//心率数值
                bodyEntity.setHeart_rate_flag(timeLineIndex.getWeightMatchContentEntity().getHeartRateAbnormalFlag());  //心率标志  心率正常0  心率异常1

                bodyEntity.setResistance5K(timeLineIndex.getWeightMatchContentEntity().getFiveKHZImpedance());   //5k阻抗
                bodyEntity.setPhaseAngle5K(timeLineIndex.getWeightMatchContentEntity().getFiveKHZPhaseAngle());    //5k相位角
                bodyEntity.setPhaseAngle50K(timeLineIndex.getWeightMatchContentEntity().getFiftyKHZPhaseAngle());  //50k相位角
                bodyEntity.setResistance250K(timeLineIndex.getWeightMatchContentEntity().getTwoHundredFiftyKHZImpedance());  //250k阻抗
                bodyEntity.setPhaseAngle250K(timeLineIndex.getWeightMatchContentEntity().getTwoHundredFiftyKHZPhaseAngle());    //250k相位角
                bodyEntity.setPhase_angle_flag(timeLineIndex.getWeightMatchContentEntity().getPhaseAngleAbnormalFlag());  // 相位角出错标识  相位角正常  0 相位角异常 1
            }
        }

        // body_indexs is always a one-element array here, holding the entity as serialized by
        // toJsonObject(0).
        ArrayList<BodyIndexEntity> arrbody = new ArrayList<>();
        arrbody.add(bodyEntity);
        JSONArray temp2 = new JSONArray();
        for (int i = 0; i < arrbody.size(); i++) {
            temp2.put(arrbody.get(i).toJsonObject(0));
        }
        // The inner request holds the index array, the current user id, needBigTag false, and the
        // third-party access token only when one is set; it goes into map under req as a
        // JSONObject.
        Map<String, Object> mapTemp2 = new HashMap<>();
        mapTemp2.put("body_indexs", temp2);
        mapTemp2.put("user_id", BaseApplication.getInstance().getUser_id());
        mapTemp2.put("needBigTag", false);
        if (!TextUtils.isEmpty(ThirdPartyModel.getInstance().getAccessToken())) {
            mapTemp2.put("accessToken", ThirdPartyModel.getInstance().getAccessToken());
        }
        JSONObject req = new JSONObject(mapTemp2);
        final Map<String, Object> map = new HashMap<>();
        map.put("req", req);
        map.put("userId", BaseApplication.getInstance().getUser_id());
        map.put("roleId", role_id);
        // Seconds since the epoch, for example 12345678 ms becomes 12345 s. That integer is what
        // enters both the signature and the timestamp field.
        long timestamp = System.currentTimeMillis() / 1000;
        String method = "bodyIndex/upload";
        //算出加密请求
        String apiMd5Hex = MD5Util.getMD5String(method);
        apiMd5Hex = apiMd5Hex.toUpperCase();
        String appver = "i4.1.2.1";
        String appMd5Hex = MD5Util.getMD5String(appver);
        appMd5Hex = appMd5Hex.toUpperCase();
        String forSignStr = "" + timestamp + apiMd5Hex + appMd5Hex;
        String sign = MD5Util.getMD5String(forSignStr);
        sign = sign.toUpperCase();
        //MD5之后的sign
        String device_id = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        String final_sign = device_id + sign;
        final_sign = MD5Util.getMD5String(final_sign);
        final_sign = final_sign.toUpperCase();
        String lang = PhoneUtils.getLanguage();
        String timezone = PhoneUtils.getTimeZone();
        // push_token is the device id with android:: in front, so a device id D gives android::D.
        String push_token = "android" + "::" + device_id;
        String device_mac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());
        // The envelope fields share one map with req, userId and roleId. The model receives that
        // map both directly and serialized under reqData.
        map.put("method", method);
        map.put("appver", appver);
        map.put("timestamp", timestamp);
        map.put("sign", final_sign);
        map.put("lang", lang); //如zh_CN
        map.put("timezone", timezone);
        map.put("push_token", push_token);
        map.put("device_mac", device_mac);
        map.put("device_id", device_id);
        map.put("version", version);
        map.put("os", "android");
        Map<String, Object> formData = new HashMap<>();
        GsonUtils.BeanToJson(map);
        // toJson copies each entry into a JSONObject, so req stays a nested object rather than a
        // quoted string.
        formData.put("reqData", toJson(map));

        // AutoDispose ties the subscription to owner and disposes it at ON_DESTROY, so results
        // arriving after that are not passed to the listener. onUploadStarted fires on subscribe,
        // before any result.
        mRoleDataModel.uploadBodyWeightData(map, formData)
                .compose(RxUtils.getSchedulerTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        listener.onUploadStarted();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Only code 500 counts as a failure; any other code, including 400, goes
                        // to onUploadSuccess with resp re-serialized to JSON.
                        if (baseModel.getCode() != 500) {
                            String response = GsonUtils.BeanToJson(baseModel.getResp());
                            listener.onUploadSuccess(response);
                        } else {
                            // The server message becomes the Throwable message, so the listener
                            // handles it the same way as a stream error.
                            listener.onUploadError(new Throwable(baseModel.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onUploadError(e);
                    }

                    // Completion is ignored; the outcome is reported only from onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds and signs the same request as uploadBodyWeight. On success it also stores the reading
     * locally with the server's id and time, and clears the matched scale data.
     */
    @Override
    public void uploadBodyWeight1(LifecycleOwner owner, String weight, String matchdata, long role_id, int local_role_id, boolean indata, UploadBodyWeightCallback listener) {
        BodyIndexEntity bodyEntity = GsonUtils.GsonToBean(weight, BodyIndexEntity.class);
        if (!TextUtils.isEmpty(matchdata) && !matchdata.equals("null")) {
            TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(matchdata, TimeLineIndex.class);
            if (timeLineIndex.getWeightMatchContentEntity() != null) {
                bodyEntity.setHeartRate(timeLineIndex.getWeightMatchContentEntity().getHeartRateNumber());//心率数值
                bodyEntity.setHeart_rate_flag(timeLineIndex.getWeightMatchContentEntity().getHeartRateAbnormalFlag());  //心率标志  心率正常0  心率异常1

                bodyEntity.setResistance5K(timeLineIndex.getWeightMatchContentEntity().getFiveKHZImpedance());   //5k阻抗
                bodyEntity.setPhaseAngle5K(timeLineIndex.getWeightMatchContentEntity().getFiveKHZPhaseAngle());    //5k相位角
                bodyEntity.setPhaseAngle50K(timeLineIndex.getWeightMatchContentEntity().getFiftyKHZPhaseAngle());  //50k相位角
                bodyEntity.setResistance250K(timeLineIndex.getWeightMatchContentEntity().getTwoHundredFiftyKHZImpedance());  //250k阻抗
                bodyEntity.setPhaseAngle250K(timeLineIndex.getWeightMatchContentEntity().getTwoHundredFiftyKHZPhaseAngle());    //250k相位角
                bodyEntity.setPhase_angle_flag(timeLineIndex.getWeightMatchContentEntity().getPhaseAngleAbnormalFlag());  // 相位角出错标识  相位角正常  0 相位角异常 1
            }
        }

        // Kept final for the success callback, which reads its local time, type, and the match
        // entity's claim id and type for cleanup.
        final TimeLineIndex time_line = GsonUtils.GsonToBean(matchdata, TimeLineIndex.class);

        ArrayList<BodyIndexEntity> arrbody = new ArrayList<>();
        arrbody.add(bodyEntity);
        JSONArray temp2 = new JSONArray();
        for (int i = 0; i < arrbody.size(); i++) {
            temp2.put(arrbody.get(i).toJsonObject(0));
        }

        Map<String, Object> mapTemp2 = new HashMap<>();
        mapTemp2.put("body_indexs", temp2);
        mapTemp2.put("user_id", BaseApplication.getInstance().getUser_id());
        mapTemp2.put("needBigTag", false);
        if (!TextUtils.isEmpty(ThirdPartyModel.getInstance().getAccessToken())) {
            mapTemp2.put("accessToken", ThirdPartyModel.getInstance().getAccessToken());
        }
        JSONObject req = new JSONObject(mapTemp2);
        Map<String, Object> map = new HashMap<>();
        map.put("req", req);
        map.put("userId", BaseApplication.getInstance().getUser_id());
        map.put("roleId", role_id);

        long timestamp = System.currentTimeMillis() / 1000;
        String method = "bodyIndex/upload";
        //算出加密请求
        String apiMd5Hex = MD5Util.getMD5String(method);
        apiMd5Hex = apiMd5Hex.toUpperCase();
        String appver = "i4.1.2.1";
        String appMd5Hex = MD5Util.getMD5String(appver);
        appMd5Hex = appMd5Hex.toUpperCase();
        String forSignStr = "" + timestamp + apiMd5Hex + appMd5Hex;
        String sign = MD5Util.getMD5String(forSignStr);
        sign = sign.toUpperCase();
        //MD5之后的sign
        String device_id = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        String final_sign = device_id + sign;
        final_sign = MD5Util.getMD5String(final_sign);
        final_sign = final_sign.toUpperCase();
        String lang = PhoneUtils.getLanguage();
        String timezone = PhoneUtils.getTimeZone();
        String push_token = "android" + "::" + device_id;
        String device_mac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());
        map.put("method", method);
        map.put("appver", appver);
        map.put("timestamp", timestamp);
        map.put("sign", final_sign);
        map.put("lang", lang); //如zh_CN
        map.put("timezone", timezone);
        map.put("push_token", push_token);
        map.put("device_mac", device_mac);
        map.put("device_id", device_id);
        map.put("version", version);
        map.put("os", "android");

        Map<String, Object> formData = new HashMap<>();
        GsonUtils.BeanToJson(map);
        formData.put("reqData", toJson(map));
        // Final copies let the anonymous Observer capture the entity and the role id.
        final BodyIndexEntity finalBodyEntity = bodyEntity;
        final long finalRole_id = role_id;

        mRoleDataModel.uploadBodyWeightData(map, formData)
                .compose(RxUtils.getSchedulerTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        listener.onUploadStarted();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // As in uploadBodyWeight, only code 500 is treated as an error.
                        if (baseModel.getCode() != 500) {
                            String response = GsonUtils.BeanToJson(baseModel.getResp());
                            //服务端已经返回
                            JSONArray body_indexs = null;
                            // id and server_time stay 0 if the response lacks body_indexs or the
                            // first element's fields. The JSONException is caught, and the entity
                            // is then updated with those zeros.
                            long id = 0, server_time = 0;
                            String landmarkIcon = "";
                            try {
                                JSONObject body = new JSONObject(response);
                                body_indexs = body.getJSONArray("body_indexs");
                                id = body_indexs.getJSONObject(0).getLong("id");
                                body_indexs.getJSONObject(0).getLong("local_id");
                                server_time = body_indexs.getJSONObject(0).getLong("server_time");
                                body_indexs.getJSONObject(0).getLong("role_id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The server-assigned id and time are put on the entity before the
                            // save, so the local rows carry them.
                            finalBodyEntity.setServerId(id);
                            finalBodyEntity.setServer_time(server_time);
                            try {
                                // landmarkIcon is optional and stays empty when absent. Its own
                                // try keeps a failure here from stopping the save below.
                                if (body_indexs != null && body_indexs.optJSONObject(0) != null && body_indexs.optJSONObject(0).has("landmarkIcon")) {
                                    landmarkIcon = body_indexs.getJSONObject(0).getString("landmarkIcon");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //数据存入本地
                            saveWeightDataToBody(mContext, finalBodyEntity, finalRole_id, landmarkIcon, false);
                            // The local save runs first, then the matched wifi-scale entry is
                            // removed for every role. The timeline entry is removed too unless the
                            // match type is 1, and onUploadSuccess comes only after these writes.
                            deleteMatchDataFromMatch(time_line);
                            if (time_line.getWeightMatchContentEntity().getType() != 1) {
                                deleteMatchDataFromTimeline(time_line);
                            }
                            listener.onUploadSuccess(response);
                        } else {
                            listener.onUploadError(new Throwable(baseModel.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onUploadError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends one baby weight through uploadBabyWeightData and only reports the outcome; it takes no
     * match data and writes no local record.
     */
    @Override
    public void uploadBabyWeight(LifecycleOwner owner, String weight, long role_id, int local_role_id, boolean indata, UploadBodyWeightCallback listener) {
        BodyIndexEntity bodyEntity = GsonUtils.GsonToBean(weight, BodyIndexEntity.class);
        ArrayList<BodyIndexEntity> arrbody = new ArrayList<>();
        arrbody.add(bodyEntity);
        JSONArray temp2 = new JSONArray();
        for (int i = 0; i < arrbody.size(); i++) {
            temp2.put(arrbody.get(i).toJsonObject(0));
        }

        Map<String, Object> mapTemp2 = new HashMap<>();
        mapTemp2.put("body_indexs", temp2);
        mapTemp2.put("user_id", BaseApplication.getInstance().getUser_id());
        mapTemp2.put("needBigTag", false);
        if (!TextUtils.isEmpty(ThirdPartyModel.getInstance().getAccessToken())) {
            mapTemp2.put("accessToken", ThirdPartyModel.getInstance().getAccessToken());
        }


        // Unlike the adult calls, the fields here are flat: babyRoleId and roleId both get
        // role_id, type is 1, localId is 0, and value is the entity's weight.
        Map<String, Object> map = new HashMap<>();
        map.put("babyRoleId", role_id);
        map.put("type", 1);
        map.put("localTime", bodyEntity.getLocal_time());
        map.put("localId", 0);
        map.put("userId", BaseApplication.getInstance().getUser_id());
        map.put("value", bodyEntity.getWeight());
        map.put("roleId", role_id);

        long timestamp = System.currentTimeMillis() / 1000;
        String method = "bodyIndex/upload";
        //算出加密请求
        String apiMd5Hex = MD5Util.getMD5String(method);
        apiMd5Hex = apiMd5Hex.toUpperCase();
        String appver = "i4.1.2.1";
        String appMd5Hex = MD5Util.getMD5String(appver);
        appMd5Hex = appMd5Hex.toUpperCase();
        String forSignStr = "" + timestamp + apiMd5Hex + appMd5Hex;
        String sign = MD5Util.getMD5String(forSignStr);
        sign = sign.toUpperCase();
        //MD5之后的sign
        String device_id = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        String final_sign = device_id + sign;
        final_sign = MD5Util.getMD5String(final_sign);
        final_sign = final_sign.toUpperCase();
        String lang = PhoneUtils.getLanguage();
        String timezone = PhoneUtils.getTimeZone();
        String push_token = "android" + "::" + device_id;
        String device_mac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());

        map.put("method", method);
        map.put("appver", appver);
        map.put("timestamp", timestamp);
        map.put("sign", final_sign);
        map.put("lang", lang); //如zh_CN
        map.put("timezone", timezone);
        map.put("push_token", push_token);
        map.put("device_mac", device_mac);
        map.put("device_id", device_id);
        map.put("version", version);
        map.put("os", "android");

        Map<String, Object> formData = new HashMap<>();
        GsonUtils.BeanToJson(map);
        formData.put("reqData", toJson(map));
        mRoleDataModel.uploadBabyWeightData(map, formData)
                .compose(RxUtils.getSchedulerTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        listener.onUploadStarted();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Here both 500 and 400 are treated as errors, and every other code counts
                        // as success.
                        if (baseModel.getCode() != 500 && baseModel.getCode() != 400) {
                            String response = GsonUtils.BeanToJson(baseModel.getResp());
                            listener.onUploadSuccess(response);
                        } else {
                            listener.onUploadError(new Throwable(baseModel.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onUploadError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Baby upload with local follow-up on success: the reading is stored through the role-sync
     * service only when inTimeData is true, while the matched scale data is always cleared.
     */
    @Override
    public void uploadBabyWeight1(LifecycleOwner owner, String weight, String matchdata, long RoleId, int local_role_id, boolean inTimeData, UploadBodyWeightCallback listener) {

        final BodyIndexEntity bodyEntity = GsonUtils.GsonToBean(weight, BodyIndexEntity.class);
        // Parsed up front and captured by the Observer, which reads its weight-match entity during
        // cleanup.
        final TimeLineIndex time_line = GsonUtils.GsonToBean(matchdata, TimeLineIndex.class);

        ArrayList<BodyIndexEntity> arrbody = new ArrayList<>();
        arrbody.add(bodyEntity);
        JSONArray temp2 = new JSONArray();
        for (int i = 0; i < arrbody.size(); i++) {
            temp2.put(arrbody.get(i).toJsonObject(0));
        }

        Map<String, Object> mapTemp2 = new HashMap<>();
        mapTemp2.put("body_indexs", temp2);
        mapTemp2.put("user_id", BaseApplication.getInstance().getUser_id());
        mapTemp2.put("needBigTag", false);
        if (!TextUtils.isEmpty(ThirdPartyModel.getInstance().getAccessToken())) {
            mapTemp2.put("accessToken", ThirdPartyModel.getInstance().getAccessToken());
        }

        Map<String, Object> map = new HashMap<>();
        map.put("babyRoleId", RoleId);
        map.put("type", 1);
        map.put("localTime", bodyEntity.getLocal_time());
        map.put("localId", 0);
        map.put("userId", BaseApplication.getInstance().getUser_id());
        map.put("value", bodyEntity.getWeight());
        map.put("roleId", RoleId);


        long timestamp = System.currentTimeMillis() / 1000;
        String method = "bodyIndex/upload";
        //算出加密请求
        String apiMd5Hex = MD5Util.getMD5String(method);
        apiMd5Hex = apiMd5Hex.toUpperCase();
        String appver = "i4.1.2.1";
        String appMd5Hex = MD5Util.getMD5String(appver);
        appMd5Hex = appMd5Hex.toUpperCase();
        String forSignStr = "" + timestamp + apiMd5Hex + appMd5Hex;
        String sign = MD5Util.getMD5String(forSignStr);
        sign = sign.toUpperCase();
        //MD5之后的sign
        String device_id = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        String final_sign = device_id + sign;
        final_sign = MD5Util.getMD5String(final_sign);
        final_sign = final_sign.toUpperCase();
        String lang = PhoneUtils.getLanguage();
        String timezone = PhoneUtils.getTimeZone();
        String push_token = "android" + "::" + device_id;
        String device_mac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());

        map.put("method", method);
        map.put("appver", appver);
        map.put("timestamp", timestamp);
        map.put("sign", final_sign);
        map.put("lang", lang); //如zh_CN
        map.put("timezone", timezone);
        map.put("push_token", push_token);
        map.put("device_mac", device_mac);
        map.put("device_id", device_id);
        map.put("version", version);
        map.put("os", "android");

        Map<String, Object> formData = new HashMap<>();
        GsonUtils.BeanToJson(map);
        formData.put("reqData", toJson(map));
        // Final copies let the anonymous Observer capture the role id and the flag.
        final long finalRoleId = RoleId;
        final boolean finalIndata = inTimeData;

        mRoleDataModel.uploadBabyWeightData(map, formData)
                .compose(RxUtils.getSchedulerTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        listener.onUploadStarted();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Same rule as uploadBabyWeight: 400 and 500 are errors.
                        if (baseModel.getCode() != 500 && baseModel.getCode() != 400) {
                            String response = GsonUtils.BeanToJson(baseModel.getResp());
                            //服务端已经返回

                            //数据存入本地
                            if (finalIndata)
                                saveWeightDataToBaby(mContext, bodyEntity, finalRoleId, false);
                            // Cleanup runs after the optional baby save and before
                            // onUploadSuccess; the timeline rows are kept when the match type is
                            // 1.
                            deleteMatchDataFromMatch(time_line);
                            if (time_line.getWeightMatchContentEntity().getType() != 1) {
                                deleteMatchDataFromTimeline(time_line);
                            }
                            listener.onUploadSuccess(response);
                        } else {
                            listener.onUploadError(new Throwable(baseModel.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onUploadError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Copies each map entry into a new JSONObject under the key's toString, so {roleId=5,
     * os=android} gives {"roleId":5,"os":"android"}. Entry order follows the map's iteration. If a
     * put throws, the trace is printed and the entries copied so far are returned.
     */
    public static JSONObject toJson(Map<String, Object> data) {
        JSONObject ebo = new JSONObject();
        try {
            Iterator entries = data.entrySet().iterator();
            while (entries.hasNext()) {
                Entry entry = (Entry) entries.next();
                String pros = entry.getKey().toString();
                ebo.put(pros, entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ebo;
    }

    /**
     * 存入数据库
     *
     * @param context
     * @param indexEntity
     * @param mRoleId
     * @return
     */
    private WeightDataRecords saveWeightDataToBody(Context context, BodyIndexEntity indexEntity, long mRoleId, String landmarkIcon, boolean isTodayData) {

        DbFactory.getInstance().getWeightDataDbOperate().queryAll().size();
        // Builds a WeightDataRecords row from the entity by a JSON round trip, stores it, and then
        // mirrors it into the timeline.
        String content = GsonUtils.BeanToJson(indexEntity);
        // Renames a string-valued abnormal key whose text starts with { to abnormal0 before
        // parsing, so that text is not read under the name abnormal. An object value, written
        // without the opening quote, is left as it is.
        content = content.replace("\"abnormal\":\"{", "\"abnormal0\":\"{");
        // Always a one-element list. The caller passes an empty string when the server sent no
        // icon.
        List<String> landmarks=new ArrayList<>();
        landmarks.add(landmarkIcon);
        WeightDataRecords weightDataRecords = GsonUtils.GsonToBean(content, WeightDataRecords.class);//将json数据转换为实体类对象
        // Server id and time come from the entity, where the upload response put them.
        weightDataRecords.setServer_id(indexEntity.getServerId());
        weightDataRecords.setServer_time(indexEntity.getServer_time());
        // Both values are cast to int, which drops any fraction; for example 9.8 becomes 9.
        weightDataRecords.setVisceral_fat_level((int) indexEntity.getInfat());
        weightDataRecords.setBasic_metabolism((int) indexEntity.getBmr());//基础代谢
        // local_time is in seconds, so it is multiplied by 1000 for the millisecond date helpers.
        // The long literal keeps the product from overflowing int.
        weightDataRecords.setTrend_time_period(DateCalculateUtils.getWeightPeriodsByTimeStamp(weightDataRecords.getLocal_time() * 1000L));
        weightDataRecords.setLandmarkIcons(landmarks);//设置logo
        // The formatted date is parsed as an int, so getFormatDate must return only digits or
        // parseInt throws NumberFormatException.
        weightDataRecords.setLocal_time_index(Integer.parseInt(DateFormatUtils.getFormatDate(weightDataRecords.getLocal_time() * 1000L)));//获取时间戳拼装年月日

        DbFactory.getInstance().getWeightDataDbOperate().saveWeightData(weightDataRecords);

        DbFactory.getInstance().getWeightDataDbOperate().queryAll().size();
        BaseApplication.getInstance().setTodyBody(null);


        // The timeline row is built from the saved record and takes its local id from that
        // record's db id as it stands after saveWeightData.
        saveWeightDataToTimeline(weightDataRecords);

        return weightDataRecords;
    }

    /**
     * 新增体重到baby
     *
     * @param context
     * @param inEntity
     * @param RoleId
     */
    private void saveWeightDataToBaby(Context context, BodyIndexEntity inEntity, long RoleId, boolean indata) {
        // Wraps the reading in a one-item BabyDataRecords list and hands it as JSON to the
        // role-sync service. The role id stored and passed comes from the entity, not from the
        // RoleId argument, and type is fixed at 1.
        List<BabyDataRecords> babylist = new ArrayList<>();
        BabyDataRecords baby = new BabyDataRecords();

        baby.setRoleId(inEntity.getRoleId());
        baby.setValue(inEntity.getWeight());
        baby.setWeight(inEntity.getWeight());
        baby.setServerTime(inEntity.getServer_time());
        baby.setLocalTime(inEntity.getLocal_time());
        // localTimeIndex is cast to int for the date key.
        baby.setDateInt((int) inEntity.getLocalTimeIndex());
        baby.setType(1);
        // The record id is the entity's server id as parsed from the input weight JSON; the baby
        // upload does not update it from the response.
        baby.setId(inEntity.getServerId());

        babylist.add(baby);
        // mRoleDataSyncService is assigned in init, so this call needs init to have run.
        mRoleDataSyncService.savaBabyDataToLocal(GsonUtils.BeanToJson(babylist), baby.getRoleId());

    }


    /**
     * 将体重数据写入时间轴
     *
     * @param indexEntity
     */
    private void saveWeightDataToTimeline(WeightDataRecords indexEntity) {
        DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().size();

        // Builds one timeline row of type 0 from a saved weight record and stores it.
        TimeLineIndex timeLineIndex = new TimeLineIndex();
        String landmarkIcon="";
        // Uses the first landmark icon, or an empty string when the list is empty.
        if(indexEntity.getLandmarkIcons().size()!=0)
            landmarkIcon=indexEntity.getLandmarkIcons().get(0);
        // Carries weight, body fat, abnormal flag, BMI, first-day and manual-add flags and the
        // icon into the timeline content.
        TimeLineIndex.WeightContentEntity weightContentEntity = new TimeLineIndex.WeightContentEntity(indexEntity.getWeight(), indexEntity.getBody_fat(), indexEntity.getAbnormal_flag(), indexEntity.getBmi(),
                indexEntity.getIs_first_day(), indexEntity.getIs_manually_add(),landmarkIcon);//体脂体重数据

        timeLineIndex.setType(0);                       //体重数据格式type == 0
        timeLineIndex.setRoleId(indexEntity.getRole_id());
        timeLineIndex.setLocalId(indexEntity.getDbId());//数据库id
        // Timeline time is in milliseconds: local_time 12345 s becomes 12345000 ms, and the date
        // int is formatted from that value.
        timeLineIndex.setLocalTime(indexEntity.getLocal_time() * 1000L);//时间戳
        timeLineIndex.setDate(Integer.parseInt(DateFormatUtils.getFormatDate(timeLineIndex.getLocalTime())));//日期

        // The row gets the same content twice, once as JSON text and once as the object.
        timeLineIndex.setContent(GsonUtils.BeanToJson(weightContentEntity));//数据集合
        timeLineIndex.setWeightContentEntity(weightContentEntity);//体脂体重

        DbFactory.getInstance().getTimeLineIndexDbOperate().saveTimeLineIndexData(timeLineIndex);
        DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().size();

    }

    /**
     * 从match删除
     *
     */
    private void deleteMatchDataFromMatch(TimeLineIndex time_line) {
        DbFactory.getInstance().getWifiScaleMatchDataDbOperate().queryAll().size();
        // Removes the matched wifi-scale entries with this claim id for all roles. The timeline's
        // millisecond time is divided by 1000, so 12345000 ms is passed as 12345.
        DbFactory.getInstance().getWifiScaleMatchDataDbOperate().deleteWifiScaleMatchDataOfAllRole(time_line.getWeightMatchContentEntity().getClaim_id(), time_line.getLocalTime() / 1000);
        DbFactory.getInstance().getWifiScaleMatchDataDbOperate().queryAll().size();

    }

    /**
     * 从Timeline删除
     *
     */
    private void deleteMatchDataFromTimeline(TimeLineIndex time_line) {
        DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().size();
        // Removes the timeline rows of all roles that have this row's type and the match's claim
        // id.
        DbFactory.getInstance().getTimeLineIndexDbOperate().deleteTimeLineIndexOfAllRole(time_line.getType(), time_line.getWeightMatchContentEntity().getClaim_id());
        DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().size();

    }
}
