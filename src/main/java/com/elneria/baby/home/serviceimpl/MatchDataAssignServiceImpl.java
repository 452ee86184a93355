/*
 * Assigns an unclaimed scale measurement to a role. It builds a signed request for the
 * role/updateMatchRole method and sends it through BabyHomeModel. On an accepted reply it stores
 * the measurement locally and clears the pending match entries. init must run first, because it
 * creates the model, keeps the context and fills mRoleDataSyncService by ARouter injection. Both
 * public assign methods share the same request building and reply codes, but only assignBodyWeight
 * writes weight or baby records, the timeline and the match tables.
 */
package com.elneria.baby.home.serviceimpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.baby.home.mvp.model.BabyHomeModel;
import com.elneria.baby.home.service.service.IMatchDataAssignService;
import com.elneria.baby.home.service.service.MatchDataAssignCallBack;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.BabyDataRecords;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.MD5Util;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.network.utils.RxUtils;
import com.elneria.v2.arithmetic.WeightingDirect;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/babyhome/MatchDataAssignServiceImpl")
public class MatchDataAssignServiceImpl implements IMatchDataAssignService{
    /**
     * Context given to init and passed on to the local save helpers.
     */
    private Context mContext;
    private BabyHomeModel model;
    /**
     * Package-visible so the ARouter injector can assign it; it is used only to save baby records.
     */
    IRoleDataSyncService mRoleDataSyncService;
    /**
     * ARouter calls init when the provider is first obtained, and every assign call relies on
     * model and mContext being set here.
     */
    @Override
    public void init(Context context) {
        model = new BabyHomeModel();
        mContext = context;
        // Fills mRoleDataSyncService from its route; without this step, saveWeightDataToBaby would
        // call a null service.
        ARouter.getInstance().inject(this);
    }

    /**
     * Parses the measurement and its timeline entry, then asks the server to assign the claim to
     * assignRoleId. On success it saves by age: roles under 2 go to baby records, others become
     * weight records plus a timeline entry. In every accepted case the match row is removed, and
     * for claim types other than 1 the timeline match entry is removed too.
     */
    @Override
    public void assignBodyWeight(LifecycleOwner lifecycleOwner,String indexJson, String timeline, long assignRoleId, long serversId, long serverTime, boolean inTimeData, MatchDataAssignCallBack iaMainView) {
        TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeline, TimeLineIndex.class);
        BodyIndexEntity indexEntity = GsonUtils.GsonToBean(indexJson, BodyIndexEntity.class);
        boolean isBaby = false;//2岁以下算婴儿
        if (indexEntity.getAge() < 2){
            isBaby = true;
        }
        // Server id and time are stamped on the entity before saving, so both the weight record
        // and the baby record carry them.
        indexEntity.setServerId(serversId);
        indexEntity.setServer_time(serverTime);
        // Effectively final copy, so the anonymous Observer can read it.
        boolean finalIsBaby = isBaby;

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", BaseApplication.getInstance().getUser_id() );
        params.put("role_id", assignRoleId);
        params.put("claim_id", timeLineIndex.getWeightMatchContentEntity().getClaim_id());
        params.put("claim_type", timeLineIndex.getWeightMatchContentEntity().getType());
        // req is serialized from the first four entries only; the method, signing and device
        // fields are added after it, so req never contains them.
        params.put("req", GsonUtils.BeanToJson(params));

        // Unix time in seconds. The same value is sent as timestamp and enters the signature, so
        // the two always match.
        long timestamp = System.currentTimeMillis()/1000L;
        String method = "role/updateMatchRole";
        String md5Method = MD5Util.getMD5String(method).toUpperCase();
        String appVer = "i4.1.2.1";
        String md5appVer = MD5Util.getMD5String(appVer).toUpperCase();
        // Joins the timestamp with the upper-case MD5 of the method and of appVer, e.g.
        // "1700000000" + MD5(method) + MD5(appVer); the result is hashed again and upper-cased.
        String s = timestamp + md5Method + md5appVer;
        String md5 = MD5Util.getMD5String(s).toUpperCase();

        String device_id = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        // The final sign is the upper-case MD5 of the device id followed by md5, which ties the
        // request to this device.
        String sing = MD5Util.getMD5String(device_id+md5).toUpperCase();

        String language = PhoneUtils.getLanguage();
        String timeZone = PhoneUtils.getTimeZone();
        //推送token
        String push_token = "android" + "::" +device_id;
        String device_mac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());

        params.put("method", method);
        params.put("appver", appVer);
        params.put("timestamp",timestamp);
        params.put("sign",sing);
        params.put("lang",language);
        params.put("timezone",timeZone);
        params.put("push_token",push_token);
        params.put("device_mac",device_mac);
        params.put("device_id",device_id);
        params.put("version",version);
        params.put("os","android");
        // reqData snapshots the whole map at this point, including req, so it must stay the last
        // entry added.
        params.put("reqData", GsonUtils.BeanToJson(params) );

        // AutoDispose ties the call to lifecycleOwner and disposes it on ON_DESTROY, after which
        // no callback fires; RxUtils supplies the scheduler transformer.
        model.updateMatchData(params).compose(RxUtils.getSchedulerTransformer()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Fires as soon as the subscription starts, before any reply arrives.
                        iaMainView.onAssignStarted();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Codes 500 and 8393 report the server message. Code 8392 reports its own
                        // code as the message, e.g. Throwable("8392"). Any other code counts as
                        // accepted.
                        if (baseModel.getCode() == 500 || baseModel.getCode() == 8393) {
                            iaMainView.onAssignError(new Throwable(baseModel.getMsg()));
                        } else {
                            if (baseModel.getCode() == 8392) {
                                iaMainView.onAssignError(new Throwable(""+baseModel.getCode()));
                                return;
                            }
                            // Stays null for roles under 2, which makes the success callback
                            // report 0.
                            WeightDataRecords weightdataRecords = null;
                            if (!finalIsBaby){
                                weightdataRecords = saveWeightDataToBody(mContext, indexEntity, assignRoleId, false);
                            }else {
                                // Baby records are written only for in-time data; otherwise
                                // nothing is saved locally, but the match is still cleared below.
                                if (inTimeData) {
                                    saveWeightDataToBaby(mContext, indexEntity, assignRoleId, false);
                                }
                            }
                            // Runs for every accepted reply, whichever branch saved the data.
                            deleteMatchDataFromMatch(timeLineIndex);
                            if (timeLineIndex.getWeightMatchContentEntity().getType() != 1) {  //已经成功, 说明是wifi类型, 需要将匹配数据和已处理匹配数据都删除
                                deleteMatchDataFromTimeline(timeLineIndex);
                            }
                            if (weightdataRecords != null){
                                // dbId of the saved weight record, read after the save.
                                iaMainView.onAssignSuccess(weightdataRecords.getDbId());
                            }else {
                                iaMainView.onAssignSuccess(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or stream failures reach the callback here; onComplete adds
                        // nothing.
                        iaMainView.onAssignError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the same signed request and handles the same reply codes as assignBodyWeight, but only
     * tells the server about the claim. No measurement is parsed, nothing is saved or deleted
     * locally, and success always reports 0.
     */
    @Override
    public void assignBodyWeight1(LifecycleOwner lifecycleOwner, String indexJson, String timeline, long assignRoleId, MatchDataAssignCallBack iaMainView) {
        TimeLineIndex timeLineIndex = GsonUtils.GsonToBean(timeline, TimeLineIndex.class);

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", BaseApplication.getInstance().getUser_id() );
        params.put("role_id", assignRoleId);
        params.put("claim_id", timeLineIndex.getWeightMatchContentEntity().getClaim_id());
        params.put("claim_type", timeLineIndex.getWeightMatchContentEntity().getType());
        params.put("req", GsonUtils.BeanToJson(params));

        long timestamp = System.currentTimeMillis()/1000L;
        String method = "role/updateMatchRole";
        String md5Method = MD5Util.getMD5String(method).toUpperCase();
        String appVer = "i4.1.2.1";
        String md5appVer = MD5Util.getMD5String(appVer).toUpperCase();
        String s = timestamp + md5Method + md5appVer;
        String md5 = MD5Util.getMD5String(s).toUpperCase();

        String device_id = PhoneUtils.getDeviceId(BaseApplication.getInstance());
        String sing = MD5Util.getMD5String(device_id+md5).toUpperCase();

        String language = PhoneUtils.getLanguage();
        String timeZone = PhoneUtils.getTimeZone();
        //推送token
        String push_token = "android" + "::" +device_id;
        String device_mac = PhoneUtils.getDeviceMac(BaseApplication.getInstance());
        String version = PhoneUtils.getApkVersion(BaseApplication.getInstance());

        params.put("method", method);
        params.put("appver", appVer);
        params.put("timestamp",timestamp);
        params.put("sign",sing);
        params.put("lang",language);
        params.put("timezone",timeZone);
        params.put("push_token",push_token);
        params.put("device_mac",device_mac);
        params.put("device_id",device_id);
        params.put("version",version);
        params.put("os","android");
        params.put("reqData", GsonUtils.BeanToJson(params) );

        model.updateMatchData(params).compose(RxUtils.getSchedulerTransformer()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        iaMainView.onAssignStarted();
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 500 || baseModel.getCode() == 8393) {
                            iaMainView.onAssignError(new Throwable(baseModel.getMsg()));
                        } else {
                            if (baseModel.getCode() == 8392) {
                                iaMainView.onAssignError(new Throwable(""+baseModel.getCode()));
                                return;
                            }

                            iaMainView.onAssignSuccess(0);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        iaMainView.onAssignError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Recomputes body indexes for the match. It loads the role from the old role table and feeds
     * WeightingDirect the match weight, electric resistance and match time, passing needResistance
     * through unchanged.
     */
    public BodyIndexEntity calculateBasicData( Context context ,TimeLineIndex timeLineIndex, long assignRoleId , boolean needResistance) {
        TimeLineIndex.WeightMatchContentEntity weightMatchContentEntity = timeLineIndex.getWeightMatchContentEntity();
        WeightingDirect algorithm = new WeightingDirect();
        RoleEntity roleEntity = OperationDB_Role.selectRoleDB(context, assignRoleId);
        return  algorithm.calculateBasicData(context, roleEntity, weightMatchContentEntity.getWeight(), weightMatchContentEntity.getElectric_resistance(), weightMatchContentEntity.getMatch_time(), needResistance);
    }
    /**
     * Turns the entity into a WeightDataRecords by a JSON round trip, then fills the fields whose
     * names or types differ, saves the record, resets the application's today body and adds a
     * timeline entry.
     */
    private  WeightDataRecords saveWeightDataToBody(Context context, BodyIndexEntity indexEntity, long role_id, boolean isMatchSet){
        DbFactory.getInstance().getWeightDataDbOperate().queryAll().size();
        String bodyIndexEntity1 = GsonUtils.BeanToJson(indexEntity);
        // Only an abnormal key whose value is a string starting with { is renamed, so a plain
        // value keeps its name.
        String s = bodyIndexEntity1.replace("\"abnormal\":\"{", "\"abnormal0\":\"{");
        //数据库保存的时abnormal, 接口返回的是abnormal0
        WeightDataRecords records = GsonUtils.GsonToBean(s, WeightDataRecords.class);
        records.setServer_id(indexEntity.getServerId());
        // The casts drop the fraction, e.g. 9.8 becomes 9.
        records.setVisceral_fat_level((int)indexEntity.getInfat());
        records.setBasic_metabolism((int)indexEntity.getBmr());
        // local_time is in seconds and both derived fields take milliseconds, hence the factor
        // 1000.
        records.setTrend_time_period(DateCalculateUtils.getWeightPeriodsByTimeStamp(records.getLocal_time() * 1000L));
        records.setLocal_time_index(Integer.parseInt(DateFormatUtils.getFormatDate(records.getLocal_time()*1000L)));
        // The timeline entry is built after this save and takes its local id from
        // records.getDbId().
        DbFactory.getInstance().getWeightDataDbOperate().saveWeightData(records);
        DbFactory.getInstance().getWeightDataDbOperate().queryAll().size();
        BaseApplication.getInstance().setTodyBody(null);
        // save timeline
        saveWeightDataToTimeline(records);
        return records;
    }
    /**
     * Wraps the measurement in a one-element BabyDataRecords list of type 1, with the server id as
     * its id, and hands the list's JSON to the role data sync service for local storage.
     */
    private void saveWeightDataToBaby(Context mContext, BodyIndexEntity indexEntity, long roleId, boolean b) {
        List<BabyDataRecords> list = new ArrayList<>();
        BabyDataRecords entity = new BabyDataRecords();
        entity.setRoleId(indexEntity.getRoleId());
        entity.setValue(indexEntity.getWeight());
        entity.setWeight(indexEntity.getWeight());
        entity.setServerTime(indexEntity.getServer_time());
        entity.setLocalTime(indexEntity.getLocal_time());
        // localTimeIndex is narrowed to int.
        entity.setDateInt((int) indexEntity.getLocalTimeIndex());
        entity.setType(1);
        entity.setId(indexEntity.getServerId());
        list.add(entity);
        mRoleDataSyncService.savaBabyDataToLocal(GsonUtils.BeanToJson(list), entity.getRoleId());
    }

    /**
     * Builds a type 0 timeline entry for the saved weight record and stores its content both as
     * JSON and as the object.
     */
    private  void saveWeightDataToTimeline(WeightDataRecords weightDataRecords) {
        DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().size();
        TimeLineIndex index = new TimeLineIndex();
        String abnormalFlag = "";

        // Uses the first landmark icon as the flag, or the empty string when the list is empty.
        if (weightDataRecords.getLandmarkIcons().size() != 0) {
            abnormalFlag = weightDataRecords.getLandmarkIcons().get(0);
        }

        TimeLineIndex.WeightContentEntity entity = new TimeLineIndex.WeightContentEntity(weightDataRecords.getWeight(), weightDataRecords.getBody_fat(),
                weightDataRecords.getAbnormal_flag(),      weightDataRecords.getBmi(), weightDataRecords.getIs_first_day(), weightDataRecords.getIs_manually_add(), abnormalFlag);

        index.setType(0);
        index.setRoleId(weightDataRecords.getRole_id());
        index.setLocalId(weightDataRecords.getDbId());
        // The record time is in seconds while the timeline stores milliseconds; the date is then
        // derived from the millisecond value.
        index.setLocalTime(weightDataRecords.getLocal_time() * 1000L);
        index.setDate(Integer.parseInt(DateFormatUtils.getFormatDate(index.getLocalTime())));
        index.setContent(GsonUtils.BeanToJson(entity));
        index.setWeightContentEntity(entity);
        DbFactory.getInstance().getTimeLineIndexDbOperate().saveTimeLineIndexData(index);
        DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().size();
    }


    /**
     * Removes the match row for this claim across all roles.
     */
    private void deleteMatchDataFromMatch(TimeLineIndex timeLineIndex) {
        DbFactory.getInstance().getWifiScaleMatchDataDbOperate().queryAll().size();

        // The timeline keeps milliseconds but the match table is keyed in seconds, e.g.
        // 1700000000123 becomes 1700000000 by integer division.
        DbFactory.getInstance().getWifiScaleMatchDataDbOperate().deleteWifiScaleMatchDataOfAllRole(timeLineIndex.getWeightMatchContentEntity().getClaim_id(), (timeLineIndex.getLocalTime() / 1000L));

        DbFactory.getInstance().getWifiScaleMatchDataDbOperate().queryAll().size();
    }

    /**
     * Removes the timeline entries with this entry's type and claim id across all roles.
     */
    private  void deleteMatchDataFromTimeline( TimeLineIndex timeLineIndex) {
        DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().size();

        DbFactory.getInstance().getTimeLineIndexDbOperate().deleteTimeLineIndexOfAllRole( timeLineIndex.getType(), timeLineIndex.getWeightMatchContentEntity().getClaim_id());

        DbFactory.getInstance().getTimeLineIndexDbOperate().queryAll().size();
    }

}
