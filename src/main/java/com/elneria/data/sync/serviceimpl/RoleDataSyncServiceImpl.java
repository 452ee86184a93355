/*
 * Synchronizes a role's health data from the server into the local database, tracked by a sync
 * task stored per user, role and type string. syncRoleData uses the stored task's status and done
 * time to decide whether to answer at once or to call getRoleDataRemote. getRoleDataRemote starts
 * one paged request chain per requested type, and the chains run in parallel. Each chain saves its
 * pages through RoleDataSyncServiceDb and, on its last page, sets its type key to true in a map
 * shared by all chains of that call. When isAllRemoteAccomplish finds every requested key done,
 * remoteDataAccomplish marks the task finished, reports success by event and callback, and replays
 * the local weight match records to the callback.
 */
package com.elneria.data.sync.serviceimpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.StringUtils;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.datasync.BabyData;
import com.elneria.common.bean.datasync.BabyDataRecords;
import com.elneria.common.bean.datasync.BloodPressureData;
import com.elneria.common.bean.datasync.BloodPressureDataRecords;
import com.elneria.common.bean.datasync.BloodPressureMatchData;
import com.elneria.common.bean.datasync.BloodPressureMatchDataRecords;
import com.elneria.common.bean.datasync.BodyMeasureData;
import com.elneria.common.bean.datasync.DataSyncTask;
import com.elneria.common.bean.datasync.DataSyncTaskDao;
import com.elneria.common.bean.datasync.HealthReportsData;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.datasync.WeightData;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.datasync.WeightMatchData;
import com.elneria.common.bean.datasync.WeightMatchDataRecords;
import com.elneria.common.db.DbFactory;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.data.sync.model.RoleDataModel;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;
import com.elneria.network.utils.RxUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as an ARouter route at this path, which is how the router locates this
 * IRoleDataSyncService implementation.
 */
@Route(path = "/roleDataSync/RoleDataSyncServiceImpl")
public class RoleDataSyncServiceImpl implements IRoleDataSyncService {
    private HashMap<String,DataSyncTask> mRoleDataSyncQueue;
    private RoleDataModel mRoleDataModel;
    /**
     * Holds the Disposable of every request subscription; unsubscribe clears it and sets it to
     * null.
     */
    private CompositeDisposable mCompositeDisposable;
    private RoleDataSyncServiceDb mRoleDataSyncServiceDb;
    private UploadBodyWeightServiceImpl mUploadBodyWeightServiceImpl;
    private Context mContext;
    private HashMap<String,Boolean> mRemoteResult;//请求数据的结果集合
    /**
     * Set to 1 at the start of every getRoleDataRemote call. It is read by the local first-record
     * queries, by getLastLocaltime and by the health report request body. Local variables with the
     * same name in getRoleDataRemote hide it after their declaration.
     */
    private int orderType  = 0;
    /**
     * True while further weight pages are still being fetched, false once the last weight page
     * arrives; callers read it through isLoadingWeight().
     */
    private boolean isLoadingWeight;//表示是否正在加载体重数据

    @Override
    public void init(Context context){
        this.mContext = context;
        mRoleDataSyncQueue = new HashMap<>();
        mRoleDataModel = new RoleDataModel();
        mCompositeDisposable = new CompositeDisposable();
        mRemoteResult = new HashMap<>();
        mRoleDataSyncServiceDb = new RoleDataSyncServiceDb();
        mUploadBodyWeightServiceImpl = new UploadBodyWeightServiceImpl();
    }

    /**
     * 外部方法，直接调用使用即可
     * @param owner
     * @param userId
     * @param roleId
     * @param types 同步角色数据的类型，全部同步则为0或者单个类型为1，2，3，4,5..... 多个类型时同时并行请求
     * @param isForce 是否强制刷新
     * @param syncTime 同步的间隔时间 分钟为单位
     * @param pageSize 体重数据的分页大小
     * @param callback
     */
    @Override
    public void syncRoleData(LifecycleOwner owner,long userId,long roleId,String types,boolean isForce,long syncTime,int pageSize,RoleDataSyncCallback callback){
        // The started event and callback fire before any decision is made, so a caller always sees
        // a start notification, even when the method returns without a network request.
        EventBusUtils.postEvent(new Event("role_data_sync_started"));
        if(callback != null)
            callback.onSyncStarted();
        // The task id joins user, role and the raw type string: userId 12, roleId 34 and types "1"
        // give "12_34_1". A different type string for the same role gives a separate task with its
        // own status and interval.
        String taskId = userId +"_"+roleId+"_"+types;
        DataSyncTask roleDataSync = DbFactory.getInstance().getRoleDataSyncDbOperate().query(DataSyncTaskDao.Properties.TaskId.eq(taskId));
        if(roleDataSync == null){
            //该任务不存在时，新建任务并请求最新的数据
            roleDataSync = new DataSyncTask(taskId,1,System.currentTimeMillis());
            DbFactory.getInstance().getRoleDataSyncDbOperate().save(roleDataSync);
            //去向服务端请求最新的数据
            getRoleDataRemote(owner, roleDataSync, types, userId, roleId, pageSize,callback);
        } else {
            // isForce skips the status and interval checks and does not reset the status to 1. A
            // finished task keeps status 2 while the new chains run, so getRoleDataRemote derives
            // start times from local records.
            if(isForce){
                //强制去请求服务端
                getRoleDataRemote(owner, roleDataSync, types, userId, roleId,pageSize, callback);
            }else {
                boolean isNeedRequestRemote = false;
                // Status 2 is written only by remoteDataAccomplish, so it means the previous run
                // of this task finished all of its types.
                if (roleDataSync.getTaskStatus() == 2) {
                    //目前没有同步任务了
                    long curTime = System.currentTimeMillis();
                    long taskDoneTime = roleDataSync.getTaskDoneTime();
                    //超过同步间隔重新请求，否则刷新完成时间重新计时
                    if (curTime - taskDoneTime >= 60*syncTime*1000) {
                        isNeedRequestRemote = true;
                    } else {
                        // Within the interval the done time is moved to now, so repeated calls
                        // keep pushing the next remote fetch further out. Success is reported
                        // without contacting the server.
                        roleDataSync.setTaskDoneTime(System.currentTimeMillis());
                        DbFactory.getInstance().getRoleDataSyncDbOperate().update(roleDataSync);
                        EventBusUtils.postEvent(new Event("role_data_sync_success"));
                        if(callback != null)
                            callback.onSyncSuccess();
                        return;
                    }
                } else {
                    //正在同步中的任务，去setTaskStatus(1);
                    isNeedRequestRemote = true;
                }

                if (isNeedRequestRemote) { //重新从服务端加载最新的同步任务，管他是什么状态都需要重新开始
                    // Resetting to status 1 before the request makes getRoleDataRemote start every
                    // time-based type from the current time with orderType -1. The exception is
                    // weight when the types are exactly "1", which still sends orderType 1.
                    roleDataSync.setTaskStatus(1);
                    DbFactory.getInstance().getRoleDataSyncDbOperate().update(roleDataSync);
                    getRoleDataRemote(owner, roleDataSync, types, userId, roleId, pageSize,callback);
                }
            }
        }
    }

    /**
     * 使用分页加载
     * @param owner
     * @param userId
     * @param roleId
     * @param types 同步角色数据的类型，全部同步则为0或者单个类型为1，2，3，4,5.....
     * @param isForce 是否强制刷新
     * @param syncTime 同步的间隔时间 分钟为单位
     * @param callback
     */
    @Override
    public void syncRoleData(LifecycleOwner owner, long userId, long roleId, String types, boolean isForce, long syncTime,RoleDataSyncCallback callback) {
        // The default page size of 100 reaches only the weight requests; the other types use sizes
        // fixed in their own request methods.
        int pageSize = 100;
        syncRoleData(owner,userId,roleId,types,isForce,syncTime,pageSize,callback);
    }

    @Override
    public void savaBabyDataToLocal(String s,long roleId) {
        // Parses a JSON array of baby records and stores them for the role through the same
        // database helper the sync chains use.
        List<BabyDataRecords> listmData = GsonUtils.jsonToList(s, BabyDataRecords.class);
        mRoleDataSyncServiceDb.saveBabyDataToLocal(listmData,roleId);
    }

    /**
     * 保存体重匹配数据到本地
     * @param s
     * @param roleId
     */
    @Override
    public void saveWeightMatchDataToLocal(String s,long roleId) {
        // Same parsing and saving as savaBabyDataToLocal, applied to weight match records.
        List<WeightMatchDataRecords> listmData = GsonUtils.jsonToList(s, WeightMatchDataRecords.class);
        mRoleDataSyncServiceDb.saveWeightMatchDataToLocal(listmData,roleId);
    }

    @Override
    public boolean isLoadingWeight() {
        return isLoadingWeight;
    }

    @Override
    public void syncRoleData(LifecycleOwner owner, long userId, long roleId, String types, boolean isForce, long syncTime) {
        // Overload without a callback; progress is then reported only through EventBus events.
        syncRoleData(owner,userId,roleId,types,isForce,syncTime,null);
    }

    /**
     * Each request chain finishes independently and in any order, marking only its own key in
     * remoteResult.
     */
    public void getRoleDataRemote(LifecycleOwner owner, DataSyncTask roleDataSync, String types, long userId, long roleId,int pageSize,RoleDataSyncCallback callback){
        orderType = 1;

        // A new map is made per call, so two overlapping syncs track completion separately. Its
        // keys are the requested type strings, all false at first.
        HashMap<String,Boolean> remoteResult = new HashMap<>();
        List<String> typeList = StringUtils.StringToList(types);
        // Copied into an ArrayList owned here, so the remove and add for type 7 below work on a
        // mutable list.
        typeList = new ArrayList<>(typeList);
        //7拆分为7_1（健康报告）和7_2（提示数据），共享一个流程
        if(typeList.contains("7")){
            typeList.remove("7");
            typeList.add("7_1");
            typeList.add("7_2");
            types = StringUtils.ListToString(typeList);
        }

        for(int i=0;i<typeList.size();i++){
            remoteResult.put(typeList.get(i),false);
        }
        // Type 0 selects every branch below, so every type's request starts within this one call.
        if(typeList.contains("4") || typeList.contains("0")){
            // This query reads the field orderType, which was just set to 1. The local orderType
            // declared on the next line only affects the value sent to the server.
            List<BabyDataRecords>  firstBabyDataRecords = DbFactory.getInstance().getBabyDataDbOperate().getFirstBabyDataRecords(roleId,orderType);
            int orderType = -1;
            // Baby requests send orderType 1 only when local baby records exist and the task
            // previously finished. Otherwise they send -1, with the current time in seconds from
            // getLastLocaltime.
            if(firstBabyDataRecords.size() > 0) {
                if (roleDataSync.getTaskStatus() == 2) {
                    orderType = 1;
                }
            }
            getBabyDataRemote(owner,roleDataSync,types,userId,roleId,getLastLocaltime(firstBabyDataRecords,roleDataSync.getTaskStatus()),orderType,callback,remoteResult);
        }
        if(typeList.contains("1") || typeList.contains("0")){
            // As with baby data, this query uses the field orderType; the local value declared
            // next is only sent to the server.
            List<WeightDataRecords>  firstWeightDataRecords = DbFactory.getInstance().getWeightDataDbOperate().getFirstWeightDataRecords(roleId,orderType);
            int orderType = -1;
            // Weight sends orderType 1 whenever the task finished before, or when weight is the
            // only requested type, even with no local weight records.
            if((roleDataSync.getTaskStatus() == 2) || (typeList.size() == 1 && typeList.get(0).equals("1")) ) {
                orderType = 1;
            }
            // The caller's pageSize flows only into the weight chain.
            getWeightDataRemote(owner,roleDataSync,types,userId,roleId,getWeightLastLocaltime(firstWeightDataRecords,roleDataSync.getTaskStatus()),orderType,pageSize,callback,remoteResult);
        }
        if(typeList.contains("2") || typeList.contains("0")){
            List<BloodPressureDataRecords>  firstBloodPressureDataRecords = DbFactory.getInstance().getBloodPressureDataDbOperate().getFirstBloodPressureDataRecords(roleId,orderType);
            int orderType = -1;
            // Blood pressure follows the same rule as baby data: orderType 1 needs local records
            // and a finished task.
            if(firstBloodPressureDataRecords.size() > 0) {
                if (roleDataSync.getTaskStatus() == 2) {
                    orderType = 1;
                }
            }
            getBloodPressureDataRemote(owner,roleDataSync,types,userId,roleId,getBloodPressureLastLocaltime(firstBloodPressureDataRecords,roleDataSync.getTaskStatus()),orderType,callback,remoteResult);
        }
        if(typeList.contains("3") || typeList.contains("0")){
            // Body measurement always starts from the current time in seconds; it reads no local
            // records and makes no orderType decision.
            getBodyMeasureDataRemote(owner,roleDataSync,types,userId,roleId,System.currentTimeMillis()/1000L,callback,remoteResult);
        }
        if(typeList.contains("5") || typeList.contains("0")){
            List<WeightMatchDataRecords>  firstWeightDataRecords = DbFactory.getInstance().getWifiScaleMatchDataDbOperate().getFirstWeightMatchDataRecords(roleId,orderType);
            int orderType = -1;
            // Weight match uses the same local-record rule as baby data.
            if(firstWeightDataRecords.size() > 0){
                if(roleDataSync.getTaskStatus() == 2){
                    orderType = 1;
                }
            }
            // getS3MatchDataRemote turns this time into seconds if it has 13 or more digits.
            getS3MatchDataRemote(owner,roleDataSync,types,userId,roleId,getWeightMatchLastLocaltime(firstWeightDataRecords,roleDataSync.getTaskStatus()),orderType,callback,remoteResult);
        }
        if(typeList.contains("6") || typeList.contains("0")){
            List<BloodPressureMatchDataRecords>  firstWeightDataRecords = DbFactory.getInstance().getBloodPressureMatchDataDbOperate().getFirstWeightMatchDataRecords(roleId,orderType);
            int orderType = -1;
            // Blood pressure match uses the same local-record rule as baby data.
            if(firstWeightDataRecords.size() > 0){
                if(roleDataSync.getTaskStatus() == 2){
                    orderType = 1;
                }
            }
            getBloodPressureMatchDataRemote(owner,roleDataSync,types,userId,roleId,getBloodPressureMatchLastLocaltime(firstWeightDataRecords,roleDataSync.getTaskStatus()),orderType,callback,remoteResult);
        }
        if(typeList.contains("7_1") || typeList.contains("0")){
            // Health reports are requested once with lastReportTime 0, without paging.
            long time = 0;
            getHealthReportsDataRemote(owner,roleDataSync,types,userId,roleId,time,callback,remoteResult);
        }
        if(typeList.contains("7_2")|| typeList.contains("0")){
            // Tips requests start from the current time in seconds.
            long time = System.currentTimeMillis()/1000;
            getTipsDataRemote(owner,roleDataSync,types,userId,roleId,time,callback,remoteResult);
        }
    }

    /**
     * Fetches one page of baby records, filters and normalizes it, and saves it. It then calls
     * itself with the server's lastTime until the server says stop or a page comes back empty.
     * Only the last page marks key 4.
     */
    public void getBabyDataRemote(LifecycleOwner owner,  DataSyncTask roleDataSync, String types, long userId, long roleId,long time,int orderType,RoleDataSyncCallback callback,HashMap<String,Boolean> remoteResult){
        if(owner == null){
            return ;
        }
        Map<String,Object> baseRequestBodyMap = new HashMap<>();
        baseRequestBodyMap.put("userId", userId);
        baseRequestBodyMap.put("roleId",roleId);
        // Baby pages are fixed at 100 records, whatever pageSize the caller passed.
        baseRequestBodyMap.put("pageSize",100);
        baseRequestBodyMap.put("time",time);
        baseRequestBodyMap.put("orderType",orderType);
        mRoleDataModel.requestBabyData(baseRequestBodyMap)
                .compose(RxUtils.<BaseModel<BabyData>>getSchedulerTransformer())
                .as(AutoDispose.<BaseModel<BabyData>>autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel<BabyData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each page adds a new disposable here. AutoDispose also ends the
                        // subscription when the owner reaches ON_DESTROY.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<BabyData> baseModel) {
                        Logger.t("baby").json(GsonUtils.BeanToJson(baseModel));
                        // A non-200 code replaces the body with a new BabyData, so the handler
                        // goes on with a default response; no error event is posted.
                        if(baseModel.getCode() != 200){
                            baseModel.setResp(new BabyData());
                        }
                        List<BabyDataRecords> records = baseModel.resp.getRecords();
                        List<BabyDataRecords> babyDataRecords = new ArrayList<>(); //去掉isDel的为1的数据
                        for(BabyDataRecords record : records){
                            // Records flagged isDel 1 are dropped before saving.
                            if(record.getIsDel() == 1)
                                continue;
                            // The value goes through NumUtils.caclutSaveOnePoint and is then
                            // copied into the field for the record type: 1 weight, 2 height, 3
                            // head circumference. Other types keep only value.
                            record.setValue(NumUtils.caclutSaveOnePoint(record.getValue()));
                            if(record.getType() == 1){
                                record.setWeight(record.getValue());
                            }
                            if(record.getType() == 2){
                                record.setHeight(record.getValue());
                            }
                            if(record.getType() == 3){
                                record.setHeadCircumference(record.getValue());
                            }
                            babyDataRecords.add(record);
                        }

                        // A page with no remaining records ends the chain even if the server asked
                        // to continue. This includes a page made up entirely of deleted records.
                        if(babyDataRecords.size() == 0){
                            baseModel.getResp().setContinue(false);
                        }
                        if(baseModel.getResp().isContinue()){
                            mRoleDataSyncServiceDb.saveBabyDataToLocal(babyDataRecords,roleId);
                            // The next page starts from the server's lastTime with the same
                            // orderType. Each page is a separate subscription started from the
                            // previous one's onNext, so pages are fetched strictly one after
                            // another.
                            getBabyDataRemote(owner,roleDataSync,types,userId,roleId,baseModel.getResp().getLastTime(),orderType,callback,remoteResult);
                        }else {
                            if(babyDataRecords.size() != 0){
                                mRoleDataSyncServiceDb.saveBabyDataToLocal(babyDataRecords,roleId) ;
                            }
                            // Key 4 is marked only after the final page is saved, so success
                            // cannot be reported before this data is stored.
                            remoteResult.put("4",true);
                            if(isAllRemoteAccomplish(types,remoteResult)){
                                remoteDataAccomplish(owner,roleId,roleDataSync,callback);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends this chain without marking its key. remoteDataAccomplish
                        // then does not run for this call and the task keeps status 1, so the next
                        // syncRoleData fetches again.
                        EventBusUtils.postEvent(new Event("role_data_sync_error"));
                        if(callback != null)
                            callback.onSyncError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Weight chain with the same paging pattern as baby data. It differs in using the caller's
     * pageSize, adding the device id, having no deletion filter and updating isLoadingWeight.
     */
    public void getWeightDataRemote(LifecycleOwner owner,  DataSyncTask roleDataSync, String types, long userId, long roleId,long time,int orderType,int pageSize,RoleDataSyncCallback callback,HashMap<String,Boolean> remoteResult){
        Map<String,Object> baseRequestBodyMap = new HashMap<>();
        baseRequestBodyMap.put("userId", userId);
        baseRequestBodyMap.put("roleId",roleId);
        baseRequestBodyMap.put("pageSize",pageSize);
        baseRequestBodyMap.put("time",time);
        baseRequestBodyMap.put("orderType",orderType);
        baseRequestBodyMap.put("deviceId", PhoneUtils.getDeviceId(mContext));
        mRoleDataModel.requestBodyData(baseRequestBodyMap)
                .compose(RxUtils.<BaseModel<WeightData>>getSchedulerTransformer())
                .as(AutoDispose.<BaseModel<WeightData>>autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel<WeightData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<WeightData> baseModel) {
                        if(baseModel.getCode() != 200){
                            baseModel.setResp(new WeightData());
                        }
                        List<WeightDataRecords> records = baseModel.resp.getRecords();
                        // Logs the page size and the server's lastTime formatted as yyyyMMdd.
                        // lastTime is in seconds, hence the *1000.
                        Log.e("data_sync","加载到了"+records.size()+"条数据"+" 最新时间"+ Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(baseModel.getResp().getLastTime()*1000,"yyyyMMdd")));
                        // local_time is in seconds and is multiplied by 1000 for the date helpers.
                        // The yyyyMMdd string is parsed into an eight-digit long.
                        for(WeightDataRecords record : records){
                            //装箱阻抗对象
                            record.setAbnormalString(GsonUtils.BeanToJson(record.getAbnormalEntity()));
                            //将本地时间转换为yyyyMMdd格式的数字以便存储索引
                            record.setLocal_time_index(Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(record.getLocal_time()*1000,"yyyyMMdd")));
                            //将时间戳转为时间段数据
                            record.setTrend_time_period(DateCalculateUtils.getWeightPeriodsByTimeStamp(record.getLocal_time()*1000));
                        }
                        // An empty page ends the chain regardless of isContinue.
                        if(records.size() == 0){
                            baseModel.getResp().setContinue(false);
                        }
                        if(baseModel.getResp().isContinue()){
                            // Stays true for as long as more pages are pending.
                            isLoadingWeight = true;
                            mRoleDataSyncServiceDb.saveWeightDataToLocal(records,roleId);
                            getWeightDataRemote(owner,roleDataSync,types,userId,roleId,baseModel.getResp().getLastTime(),orderType,pageSize,callback,remoteResult);
                        }else {
                            isLoadingWeight = false;
                            if(records.size() != 0){
                                mRoleDataSyncServiceDb.saveWeightDataToLocal(records,roleId) ;
                            }
                            // Key 1 is marked after the last page is saved.
                            remoteResult.put("1",true);
                            if(isAllRemoteAccomplish(types,remoteResult)){
                                remoteDataAccomplish(owner,roleId,roleDataSync,callback);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBusUtils.postEvent(new Event("role_data_sync_error"));
                        if(callback != null)
                            callback.onSyncError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Blood pressure chain. Unlike baby and weight, an empty page does not end it; it stops only
     * when isContinue is false.
     */
    public void getBloodPressureDataRemote(LifecycleOwner owner,  DataSyncTask roleDataSync, String types, long userId, long roleId,long time,int orderType,RoleDataSyncCallback callback,HashMap<String,Boolean> remoteResult){
        Map<String,Object> baseRequestBodyMap = new HashMap<>();
        baseRequestBodyMap.put("userId", userId);
        baseRequestBodyMap.put("roleId",roleId);
        baseRequestBodyMap.put("pageSize",100);
        baseRequestBodyMap.put("time",time);
        baseRequestBodyMap.put("orderType",orderType);
        baseRequestBodyMap.put("deviceId", PhoneUtils.getDeviceId(mContext));
        mRoleDataModel.requestBloodPressureData(baseRequestBodyMap)
                .compose(RxUtils.<BaseModel<BloodPressureData>>getSchedulerTransformer())
                .as(AutoDispose.<BaseModel<BloodPressureData>>autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel<BloodPressureData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<BloodPressureData> baseModel) {
                        if(baseModel.getCode() != 200){
                            baseModel.setResp(new BloodPressureData());
                        }
                        List<BloodPressureDataRecords> records = baseModel.resp.getRecords();


                        // Each record's time, in seconds, is turned into a yyyyMMdd long for
                        // local_time_index.
                        for(BloodPressureDataRecords record : records){
                            //存储时间的转化
                            record.setLocal_time_index(Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(record.getTime()*1000,"yyyyMMdd")));
                        }

                        if(baseModel.getResp().isContinue()){
                            mRoleDataSyncServiceDb.saveBloodPressureDataToLocal(records,roleId);
                            getBloodPressureDataRemote(owner,roleDataSync,types,userId,roleId,baseModel.getResp().getLastTime(),orderType,callback,remoteResult);
                        }else {
                            if(records.size() != 0){
                                mRoleDataSyncServiceDb.saveBloodPressureDataToLocal(records,roleId) ;
                            }
                            // Key 2 is marked after the last page is saved.
                            remoteResult.put("2",true);
                            if(isAllRemoteAccomplish(types,remoteResult)){
                                remoteDataAccomplish(owner,roleId,roleDataSync,callback);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBusUtils.postEvent(new Event("role_data_sync_error"));
                        if(callback != null)
                            callback.onSyncError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Body measurement requests send count 100, the string orderType "desc" and no userId. The
     * records are not stored, so this chain only walks pages until isContinue is false and then
     * marks key 3.
     */
    public void getBodyMeasureDataRemote(LifecycleOwner owner,  DataSyncTask roleDataSync, String types, long userId, long roleId,long time,RoleDataSyncCallback callback,HashMap<String,Boolean> remoteResult){
        Map<String,Object> baseRequestBodyMap = new HashMap<>();
        baseRequestBodyMap.put("roleId",roleId);
        baseRequestBodyMap.put("count",100);
        baseRequestBodyMap.put("time",time);
        baseRequestBodyMap.put("orderType", "desc");
        baseRequestBodyMap.put("deviceId", PhoneUtils.getDeviceId(mContext));
        mRoleDataModel.requestBodyMeasureData(baseRequestBodyMap)
                .compose(RxUtils.<BaseModel<BodyMeasureData>>getSchedulerTransformer())
                .as(AutoDispose.<BaseModel<BodyMeasureData>>autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel<BodyMeasureData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<BodyMeasureData> baseModel) {
                        if(baseModel.getCode() != 200){
                            baseModel.setResp(new BodyMeasureData());
                        }
                        //体测数据暂不存储到本地
                        baseModel.resp.getBodyMeasureList();

                        if(baseModel.getResp().isContinue()){
                            // The next page starts from the server's lastTime.
                            getBodyMeasureDataRemote(owner,roleDataSync,types,userId,roleId,baseModel.getResp().getLastTime(),callback,remoteResult);
                        }else {
                            remoteResult.put("3",true);
                            if(isAllRemoteAccomplish(types,remoteResult)){
                                remoteDataAccomplish(owner,roleId,roleDataSync,callback);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBusUtils.postEvent(new Event("role_data_sync_error"));
                        if(callback != null)
                            callback.onSyncError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 体重，阻抗匹配相关
     * @param owner
     * @param roleDataSync
     * @param types
     * @param userId
     * @param roleId
     * @param time 请求时以秒传递，毫秒时间戳会先转换为秒
     * @param orderType
     * @param callback
     * @param remoteResult
     */
    public void getS3MatchDataRemote(LifecycleOwner owner,  DataSyncTask roleDataSync, String types, long userId, long roleId,long time,int orderType,RoleDataSyncCallback callback,HashMap<String,Boolean> remoteResult){
        Map<String,Object> baseRequestBodyMap = new HashMap<>();
        baseRequestBodyMap.put("userId", userId);
        baseRequestBodyMap.put("roleId",roleId);
        baseRequestBodyMap.put("pageSize", 100);
        // Values with 13 or more digits are treated as milliseconds and divided by 1000, so
        // 1234567890123 becomes 1234567890 while 1234567890 is sent unchanged. The recursive calls
        // pass the server's lastTime through the same check.
        baseRequestBodyMap.put("time",("" +time).length() >= 13? (time/1000L) : time);
        baseRequestBodyMap.put("orderType",orderType);
        baseRequestBodyMap.put("deviceId",PhoneUtils.getDeviceId(mContext));
        mRoleDataModel.requestS3MatchData(baseRequestBodyMap)
                .compose(RxUtils.<BaseModel<WeightMatchData>>getSchedulerTransformer())
                .as(AutoDispose.<BaseModel<WeightMatchData>>autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel<WeightMatchData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<WeightMatchData> baseModel) {
                        if(baseModel.getCode() != 200){
                            baseModel.setResp(new WeightMatchData());
                        }
                        List<WeightMatchDataRecords> records = baseModel.resp.getRecords();
                        //转化S3匹配结果字段
                        for(WeightMatchDataRecords record : records){
                            // The matchResult object is stored as a JSON string in
                            // matchResultContent before saving.
                            record.setMatchResultContent(GsonUtils.BeanToJson(record.getMatchResult()));
                        }
                        if(baseModel.getResp().isContinue()){
                            mRoleDataSyncServiceDb.saveWeightMatchDataToLocal(records,roleId);
                            getS3MatchDataRemote(owner,roleDataSync,types,userId,roleId,baseModel.getResp().getLastTime(),orderType,callback,remoteResult);
                        }else {
                            if(records.size() != 0){
                                mRoleDataSyncServiceDb.saveWeightMatchDataToLocal(records,roleId) ;
                            }
                            // Key 5 is marked after the last page is saved.
                            remoteResult.put("5",true);
                            if(isAllRemoteAccomplish(types,remoteResult)){
                                remoteDataAccomplish(owner,roleId,roleDataSync,callback);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBusUtils.postEvent(new Event("role_data_sync_error"));
                        if(callback != null)
                            callback.onSyncError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same shape as the weight match chain, for blood pressure match records, marking key 6. The
     * time is sent without digit-based conversion.
     */
    public void getBloodPressureMatchDataRemote(LifecycleOwner owner,  DataSyncTask roleDataSync, String types, long userId, long roleId,long time,int orderType,RoleDataSyncCallback callback,HashMap<String,Boolean> remoteResult){
        Map<String,Object> baseRequestBodyMap = new HashMap<>();
        baseRequestBodyMap.put("userId", userId);
        baseRequestBodyMap.put("roleId",roleId);
        baseRequestBodyMap.put("pageSize",100);
        baseRequestBodyMap.put("time",time);
        baseRequestBodyMap.put("orderType",orderType);
        baseRequestBodyMap.put("deviceId", PhoneUtils.getDeviceId(mContext));
        mRoleDataModel.requestBloodPressureMatchData(baseRequestBodyMap)
                .compose(RxUtils.<BaseModel<BloodPressureMatchData>>getSchedulerTransformer())
                .as(AutoDispose.<BaseModel<BloodPressureMatchData>>autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel<BloodPressureMatchData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<BloodPressureMatchData> baseModel) {
                        if(baseModel.getCode() != 200){
                            baseModel.setResp(new BloodPressureMatchData());
                        }
                        List<BloodPressureMatchDataRecords> records = baseModel.resp.getRecords();

                        //转化血压匹配结果字段
                        for(BloodPressureMatchDataRecords record : records){
                            // As with weight match, matchResult is stored as a JSON string in
                            // matchResultContent.
                            record.setMatchResultContent(GsonUtils.BeanToJson(record.getMatchResult()));
                        }

                        if(baseModel.getResp().isContinue()){
                            mRoleDataSyncServiceDb.saveBloodPressureMatchDataToLocal(records,roleId);
                            getBloodPressureMatchDataRemote(owner,roleDataSync,types,userId,roleId,baseModel.getResp().getLastTime(),orderType,callback,remoteResult);
                        }else {
                            if(records.size() != 0){
                                mRoleDataSyncServiceDb.saveBloodPressureMatchDataToLocal(records,roleId);
                            }
                            // Key 6 is marked after the last page is saved.
                            remoteResult.put("6",true);
                            if(isAllRemoteAccomplish(types,remoteResult)){
                                remoteDataAccomplish(owner,roleId,roleDataSync,callback);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBusUtils.postEvent(new Event("role_data_sync_error"));
                        if(callback != null)
                            callback.onSyncError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 合并三种提示数据的请求，三个请求都返回后才算完成
     * @param owner
     * @param roleDataSync
     * @param types
     * @param userId
     * @param roleId
     * @param time
     * @param callback
     * @param remoteResult
     */
    public void getTipsDataRemote(LifecycleOwner owner,  DataSyncTask roleDataSync, String types, long userId, long roleId,long time,RoleDataSyncCallback callback,HashMap<String,Boolean> remoteResult){

        // All three tips requests share this one body: pageSize 1000, orderType -1 and the given
        // time.
        Map<String,Object> baseRequestBodyMap = new HashMap<>();
        baseRequestBodyMap.put("userId", userId);
        baseRequestBodyMap.put("roleId",roleId);
        baseRequestBodyMap.put("pageSize",1000);
        baseRequestBodyMap.put("time",time);
        baseRequestBodyMap.put("orderType",-1);
        baseRequestBodyMap.put("deviceId", PhoneUtils.getDeviceId(mContext));
        // mergeDelayError emits the three requests' responses as they arrive and holds back any
        // error until the others end. Because mix is a raw Observable, the result of as needs the
        // cast to ObservableSubscribeProxy below.
        Observable mix = Observable.mergeDelayError(
                mRoleDataModel.requestBloodPressureTipsData(baseRequestBodyMap),
                mRoleDataModel.requestRoleTipsData(baseRequestBodyMap),
                mRoleDataModel.requestContentTipsData(baseRequestBodyMap));
        Observable.mergeArray(new Observable[4]);
        ((ObservableSubscribeProxy) mix.compose(RxUtils.<BaseModel<List<TipsData>>>getSchedulerTransformer())
                .as(AutoDispose.<BaseModel<List<TipsData>>>autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY))))
                .subscribe(new Observer<BaseModel<List<TipsData>>>() {

                    // Counts the responses seen by this one subscription; one response per request
                    // means the third marks all three as arrived.
                    int observableCount = 0;
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<List<TipsData>> baseModel) {
                        if(baseModel.getCode() != 200){
                            // A non-200 response becomes an empty list but still counts toward the
                            // three.
                            baseModel.setResp(new ArrayList<>());
                        }
                        List<TipsData> records = baseModel.getResp();
                        observableCount++;
                        if(records.size() != 0){

                            for(TipsData data : records){
                                    // For records with a param object, its fields are copied onto
                                    // the record and the key argument objects are stored as JSON
                                    // strings. Records without param are saved as received.
                                    if(data.getParam() != null){
                                        data.setPageTitle(data.getParam().getPageTitle());
                                        data.setPageUrl(data.getParam().getPageUrl());
                                        data.setSex(data.getParam().getSex());
                                        data.setMac(data.getParam().getMac());
                                        data.setLatinName(data.getParam().getLatinName());
                                        data.setMasterName(data.getParam().getMasterName());
                                        data.setDeviceName(data.getParam().getDeviceName());
                                        data.setFunction(data.getParam().getFunction());
                                        data.setContentKeyArgString(GsonUtils.BeanToJson(data.getContentKeyArg()));
                                        data.setTitleKeyArgString(GsonUtils.BeanToJson(data.getTitleKeyArg()));
                                    }
                            }
                            // Each response's list is saved on arrival, so tips from one request
                            // are stored even if another request fails later.
                            mRoleDataSyncServiceDb.saveTipsDataToLocal(records,roleId) ;
                        }
                        // Key 7_2 is marked only on the third response.
                        if(observableCount == 3){
                            remoteResult.put("7_2",true);
                            if(isAllRemoteAccomplish(types,remoteResult)){
                                remoteDataAccomplish(owner,roleId,roleDataSync,callback);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With mergeDelayError the error arrives after the other requests have
                        // finished, so their tips are already saved while 7_2 stays false.
                        EventBusUtils.postEvent(new Event("role_data_sync_error"));
                        if(callback != null)
                            callback.onSyncError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Health reports come in one request with no paging.
     */
    public void getHealthReportsDataRemote(LifecycleOwner owner,  DataSyncTask roleDataSync, String types, long userId, long roleId,long lastReportTime,RoleDataSyncCallback callback,HashMap<String,Boolean> remoteResult){

        Map<String,Object> baseRequestBodyMap = new HashMap<>();
        baseRequestBodyMap.put("userId", userId);
        baseRequestBodyMap.put("roleId",roleId);
        baseRequestBodyMap.put("pageSize",1000);
        // lastReportTime is 0 when called from getRoleDataRemote. orderType here is the field,
        // which getRoleDataRemote has just set to 1.
        baseRequestBodyMap.put("lastReportTime",lastReportTime);
        baseRequestBodyMap.put("orderType",orderType);
        baseRequestBodyMap.put("deviceId", PhoneUtils.getDeviceId(mContext));
        // The device id is sent under both deviceId and device_id, along with the os field.
        baseRequestBodyMap.put("os", "android");
        baseRequestBodyMap.put("device_id", PhoneUtils.getDeviceId(mContext));
        mRoleDataModel.requestFeedReportsData(baseRequestBodyMap)
                .compose(RxUtils.<BaseModel<List<HealthReportsData>>>getSchedulerTransformer())
                .as(AutoDispose.<BaseModel<List<HealthReportsData>>>autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<BaseModel<List<HealthReportsData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseModel<List<HealthReportsData>> baseModel) {
                        if(baseModel.getCode() != 200){
                            baseModel.setResp(new ArrayList<>());
                        }
                        List<HealthReportsData> records = baseModel.getResp();
                            // The whole list is saved and then 7_1 is marked.
                            mRoleDataSyncServiceDb.saveHealthReportsDataToLocal(records,roleId);
                            remoteResult.put("7_1",true);
                            if(isAllRemoteAccomplish(types,remoteResult)){
                                remoteDataAccomplish(owner,roleId,roleDataSync,callback);
                            }
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBusUtils.postEvent(new Event("role_data_sync_error"));
                        if(callback != null)
                            callback.onSyncError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Reads the role's stored weight match records for the given flag (1 when called from
     * remoteDataAccomplish) and passes each to onAutomaticMatch as JSON. Without a callback
     * nothing is sent.
     */
    private void convertIntelligentMatchData(LifecycleOwner owner,long roleId,int flag,RoleDataSyncCallback callback) {
        //将本地的体重匹配数据逐条回调给调用方
        List<WeightMatchDataRecords> records = DbFactory.getInstance().getWifiScaleMatchDataDbOperate().getWifiScaleMatchData(roleId,flag);
        for(WeightMatchDataRecords entity : records){
                    if(callback != null){
                        callback.onAutomaticMatch(GsonUtils.BeanToJson(entity));
                    }
        }
    }

    /**
     * Checks only keys present in both remoteResult and types, returning false at the first one
     * still false. With keys 1 true and 2 false, and types listing both, it returns false; once 2
     * is true it returns true. Keys not in types are ignored.
     */
    private boolean isAllRemoteAccomplish(String types,HashMap<String,Boolean> remoteResult){
        boolean isAllAccomplish = true;
        List<String> typeList = StringUtils.StringToList(types);
        typeList = new ArrayList<>(typeList);
        for(String key:remoteResult.keySet()){
            if(typeList.contains(key)){
                if(Boolean.FALSE.equals(remoteResult.get(key))){
                    isAllAccomplish = false;
                    break;
                }
            }
        }
        return isAllAccomplish;
    }

    /**
     * Called when isAllRemoteAccomplish first returns true. Status 2 and the done time start the
     * interval that syncRoleData checks.
     */
    private void remoteDataAccomplish(LifecycleOwner owner,long roleId,DataSyncTask roleDataSync,RoleDataSyncCallback callback){
        roleDataSync.setTaskStatus(2);
        roleDataSync.setTaskDoneTime(System.currentTimeMillis());
        DbFactory.getInstance().getRoleDataSyncDbOperate().update(roleDataSync);
        // This success event carries the task, unlike the plain success event from the
        // within-interval path in syncRoleData.
        EventBusUtils.postEvent(new Event("role_data_sync_success",roleDataSync));
        if(callback != null)
            callback.onSyncSuccess();

        // The match replay runs after onSyncSuccess, so callers get success before any
        // onAutomaticMatch call.
        convertIntelligentMatchData(owner,roleId,1,callback);
    }

    /**
     * Returns the current time in seconds unless local records exist and the task has finished.
     * Otherwise it picks the last or first record by the field orderType; after getRoleDataRemote
     * that field is 1, so the first record's local time is used.
     */
    private long getLastLocaltime(List<BabyDataRecords> records,int taskStatus){
        if(records.size() == 0 || taskStatus != 2){
            return System.currentTimeMillis()/1000;
        }
        if(orderType == -1){
            return records.get(records.size() - 1).getLocalTime();
        }else {
            return records.get(0).getLocalTime();
        }
    }

    /**
     * Returns the current time in seconds when there are no records or the task is not finished;
     * otherwise the first record's local_time.
     */
    private long getWeightLastLocaltime(List<WeightDataRecords> records,int taskStatus){
        if(records.size() == 0 || taskStatus != 2){
            return System.currentTimeMillis()/1000;
        }else {
            return records.get(0).getLocal_time();
        }
    }

    /**
     * Same rule as getWeightLastLocaltime, using the first record's time.
     */
    private long getBloodPressureLastLocaltime(List<BloodPressureDataRecords> records,int taskStatus){
        if(records.size() == 0 || taskStatus != 2){
            return System.currentTimeMillis()/1000;
        }else {
            return records.get(0).getTime();
        }
    }

    /**
     * Same rule, using the first record's match_time; getS3MatchDataRemote converts it if it has
     * 13 or more digits.
     */
    private long getWeightMatchLastLocaltime(List<WeightMatchDataRecords> records,int taskStatus){
        if(records.size() == 0 || taskStatus != 2){
            return System.currentTimeMillis()/1000;
        }else {
            return records.get(0).getMatch_time();
        }
    }

    /**
     * Same rule, using the first record's bodyTime.
     */
    private long getBloodPressureMatchLastLocaltime(List<BloodPressureMatchDataRecords> records,int taskStatus){
        if(records.size() == 0 || taskStatus != 2){
            return System.currentTimeMillis()/1000;
        }else {
            return records.get(0).getBodyTime();
        }
    }

    /**
     * 取消订阅并释放资源
     */
    @Override
    public void unsubscribe(){
        // Disposes every collected subscription and drops the container. init must run again
        // before another sync, because each new subscription adds to this field.
        if(mCompositeDisposable != null){
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
}
