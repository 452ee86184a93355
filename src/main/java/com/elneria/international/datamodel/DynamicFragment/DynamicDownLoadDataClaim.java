/*
 * Downloads a role's body-index and blood-pressure data from the server, writes it to the local
 * databases, reconciles blood-pressure averages with the timeline, and reports the outcome to a
 * listener. downLoadDataClaim stores the listener and the requested role, then asks
 * CommonBodyIndexUtil for the data. When the response method matches, it hands the JSON to
 * analyticalAata, which parses and stores everything in a pool task and builds an S3DataEntity.
 * analyIntelligentMatchData then resolves any claim entries in a further pool task, uploads the
 * resulting body indexes and finally calls DownLoadingSuccess. Each download overwrites the
 * claimLisListener and startRoleID fields, which the BigTagModel hook reads, so overlapping
 * downloads for different roles share them.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.RefreshTimeline;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.dynamicinterface.DataBaseListener;
import com.elneria.international.datamodel.ParserS3Data;
import com.elneria.international.datamodel.UploadWeightData;
import com.elneria.international.db.OperationDB_MatchBloodPressure;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.dynamic.BloodDeleteEntity;
import com.elneria.international.model.dynamic.BloodPressureClaim;
import com.elneria.international.model.dynamic.S3DataEntity;
import com.elneria.international.parse.Dynamic.DynamicParser;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of UploadWeightData that overrides its BigTagModel and ParseError hooks and reuses its
 * uploadBodyIndexDataByJava to push resolved body indexes.
 */
public class DynamicDownLoadDataClaim extends UploadWeightData{
    /**
     * Context used for database helpers, shared preferences and the application lookups through
     * AppUtil.
     */
    private Context mContext;
    /**
     * Priority values for the download request; the shorter downLoadDataClaim overload passes the
     * literal 0, which equals S3LOWPRIORITY.
     */
    public static final int S3LOWPRIORITY = 0;
    public static final int S3HIGHPRIORITY = 1;
    /**
     * Listener from the most recent downLoadDataClaim call; the BigTagModel hook forwards to it.
     */
    public DataClaimLisListener claimLisListener;
    /**
     * Role id of the most recent download; BigTagModel callbacks for any other role are dropped.
     */
    private long startRoleID;

    /**
     * Callback contract for a download: DownLoadingSuccess carries the assembled result, and Error
     * is redeclared abstract so every subclass must handle it. The backSDoctorData,
     * showSDoctorLoading and synchronousSamsungData methods that this class also calls come from
     * DataBaseListener.
     */
    public abstract static class DataClaimLisListener extends DataBaseListener {
        public abstract void DownLoadingSuccess(S3DataEntity s3dataEntity, long currentRoleId);
        @Override
        public abstract void Error(String error);
    }

    public DynamicDownLoadDataClaim(Context context) {
        super(context);
        this.mContext = context;
    }
    /**
     * Forwards a tag only when it belongs to the role of the latest download, so a tag for a role
     * the caller has moved away from is ignored.
     */
    @Override
    protected void BigTagModel(BigTagModel object, long role_id) {
        if(role_id == startRoleID){
            claimLisListener.backSDoctorData(object);
        }
    }

    /**
     * Convenience overload that requests with priority 0 and reorders the arguments for the full
     * overload.
     */
    public void downLoadDataClaim(long mainRoleId, final long role_id, boolean isFromWeighting, final DataClaimLisListener claimLisListener) {
        downLoadDataClaim(mainRoleId, role_id, claimLisListener, 0, isFromWeighting);
    }

    public void downLoadDataClaim(long mainRoleId, final long role_id, final DataClaimLisListener claimLisListener, int priorityType, final boolean isFromWeighting){
        // The listener and role are recorded before the request is sent, so a BigTagModel callback
        // that arrives during the request is already filtered against this role.
        this.claimLisListener = claimLisListener;
        startRoleID = role_id;
        CommonBodyIndexUtil.dowloadBackSwithData(mContext, mainRoleId, role_id, priorityType, new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity responseEntity, int id) {
                // A failure with a null response entity produces no listener call at all.
                if (responseEntity != null) {
                    claimLisListener.Error(responseEntity.toString());
                }
            }

            @Override
            public void callBackSuccess(ResponseEntity responseEntity, int id) {
                // Only responses for MIXDATALOADINGABROADBODYDATA are processed; any other method
                // is ignored without notifying the listener.
                if (responseEntity.getMethod().equals(HttpUtils.MIXDATALOADINGABROADBODYDATA)) {
                    // The main role id comes from the application, not from the mainRoleId
                    // parameter. The parsing only starts here and continues in a pool task after
                    // this method returns.
                    analyticalAata(responseEntity.getResp(), AppUtil.getApp(mContext).getMainRole().getRole_id(), role_id, isFromWeighting, claimLisListener);
                    try {
                        // A missing showOptionButtons key throws and is only logged, so parsing
                        // has already been submitted and still finishes. The value is stored under
                        // a key suffixed with the role id, and the static cache is cleared so the
                        // next read loads the new value.
                        boolean showOptionButtons = responseEntity.getResp().getBoolean("showOptionButtons");
                        SharedPreferenceUtils.putValue(mContext, "user_info", "elneria_showOptionButtons"+role_id, showOptionButtons);
                        SharedPreferenceUtils.showOptionButtons = null;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The synchronized modifier only covers submitting the task, because the parsing runs later on
     * the pool. If doSth returns null, which happens on any JSONException, doUi reports
     * Error("unknown mistake"). Otherwise doUi passes the result to analyIntelligentMatchData.
     */
    public synchronized void analyticalAata(final JSONObject response, final long mainRoleID,final long currentRole_id,final boolean isFromWeighting,final DataClaimLisListener claimLisListener){
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                S3DataEntity s3DataEntity = null;
                try {
                    // A missing ascResult throws into the catch below, and the task then returns
                    // null.
                    JSONObject respObject = response.getJSONObject("ascResult");
                    if (respObject != null) {
                        // Collects the timeline entries produced by the bulk inserts below. Later
                        // steps remove averaged blood-pressure entries from it and append new
                        // ones, and the final list becomes the entity's S3 data list.
                        ArrayList<TimeLineEntity> list = new ArrayList<>();
                        JSONArray jsArray = respObject.getJSONArray("bodyIndexList");
                        if (jsArray != null && jsArray.length() > 0) {
                            // Inserts the downloaded body indexes and appends their timeline
                            // entries to list.
                            OperationDB_BodyIndex.bulkinsertBodyIndexAfterDownloadFromServerNew(mContext, jsArray, list);
                        }
                        JSONArray matchArray = null;
                        if (respObject.has("userMatchInfoList")) {
                            matchArray = respObject.getJSONArray("userMatchInfoList");
                        }
                        ArrayList<DataClaimEntitiy> dataClaimEntitiys = null;
                        ParserS3Data parserS3Data = new ParserS3Data(mContext);
                        // Claims are parsed only when match info is present and a main role
                        // exists. Otherwise dataClaimEntitiys stays null, and
                        // analyIntelligentMatchData goes straight to DownLoadingSuccess.
                        if (matchArray != null && matchArray.length() > 0 && AppUtil.getApp(mContext).getMainRole() != null) {
                            dataClaimEntitiys = parserS3Data.startParserS3Data(list, mainRoleID, currentRole_id, matchArray);
                        }
                        ArrayList<BodyIndexEntity> deleteBodyInextList = null;
                        // deleteBodyIndexList, bloodPressureList, bloodPressureMatchList and
                        // deleteBloodPressureList are all read with getJSONArray. If any of them
                        // is absent, an exception is thrown and the whole result is null.
                        JSONArray jsonArray = respObject.getJSONArray("deleteBodyIndexList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            deleteBodyInextList = DynamicParser.asynDeleteDataWeight(mContext, jsonArray);
                        }
                        JSONArray jsonArray_BC = respObject.getJSONArray("bloodPressureList");
                        ElneriaLog.i("devBtest", "1  bloodPressureList="+jsonArray_BC.toString());

                        if (jsonArray_BC.length() > 0) {
                            // Inserts the blood-pressure rows and appends their timeline entries
                            // to the same list.
                            OperationDB_BloodPressure.bulkinsertBloodpressureDownloadFromServer(mContext, jsonArray_BC, list);
                        }
                        ElneriaApplication app = AppUtil.getApp(mContext);
                        // Stays 0 when the application or its main role is missing. With
                        // display_mode 0, the averages below take the non-2 branch and no
                        // DeleteEntity is queued for the type 204 entries.
                        int display_mode = 0;
                        if (app != null) {
                            RoleEntity role = app.getMainRole();
                            if (role != null) {
                                display_mode = role.getDisplayMode();
                            }
                            ElneriaLog.i("devBtest", "3  list="+list.size());
                        }
                        boolean hashAvg = false;
                        ArrayList<RefreshTimeline> refreshTimelines = new ArrayList<RefreshTimeline>();
                        ArrayList<DeleteEntity> deleteEntities = new ArrayList<DeleteEntity>();
                        // The key can hold the literal text "null", so it is read as a string
                        // first, and getJSONArray is called only when that text differs.
                        if (respObject.has("avgBloodPressureDTOList")) {
                            String string = respObject.getString("avgBloodPressureDTOList");

                            if (!string.equals("null")) {
                                JSONArray avgArray = respObject.getJSONArray("avgBloodPressureDTOList");
                                if (avgArray != null && avgArray.length() > 0) {
                                    hashAvg = true;
                                    ElneriaLog.i("devA", "4444  list="+list.size());
                                    for (int j = 0; j < avgArray.length(); j++) {
                                        JSONObject object = avgArray.getJSONObject(j);
                                        if(object.getJSONArray("pressureIdList")!=null){
                                            JSONArray pressList = object.getJSONArray("pressureIdList");
                                            if(pressList!=null&&pressList.length()>0){
                                                ElneriaLog.i("devA", "55555  list="+list.size());

                                                // In display mode 2, the first pressure of an
                                                // average group has its type 53 timeline entry
                                                // marked with content flag 1 and queued for
                                                // deletion. Then every pressure in the group is
                                                // removed from list. For example, pressureIdList
                                                // [101, 102, 103] queues one DeleteEntity for the
                                                // entry of 101 and removes the list entries whose
                                                // local ids map from 101, 102 and 103.
                                                if(display_mode == 2){
                                                    long id = pressList.getLong(0);
                                                    long localId = OperationDB_BloodPressure.getBloodLocalIdBySeverId(mContext, currentRole_id, id);
                                                    //刷新状态
                                                    TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(mContext, currentRole_id, localId, 53);
                                                    ElneriaLog.i("devA", "6666  timeLineEntity="+timeLineEntity);

                                                    if(timeLineEntity!=null){
                                                        OperationDB.updateTimeLineIndexContent(mContext, timeLineEntity.getId(), 1);
                                                        DeleteEntity deleteEntity = new DeleteEntity();
                                                        deleteEntity.setDynType(53);
                                                        deleteEntity.setLocalTimeIndex(timeLineEntity.getLocal_time());
                                                        deleteEntity.setTimelineId(timeLineEntity.getId());
                                                        deleteEntities.add(deleteEntity);
                                                    }
                                                    // findData is called again for each id because each
                                                    // removal shifts the later indices.
                                                    for(int k = 0; k < pressList.length(); k++){
                                                        long id_ = pressList.getLong(k);
                                                        long localId_ = OperationDB_BloodPressure.getBloodLocalIdBySeverId(mContext, currentRole_id, id_);
                                                        int index = findData(list, localId_);
                                                        if(index>-1 && index<list.size()){
                                                            list.remove(index);
                                                        }
                                                    }
                                                }else{
                                                    // In other display modes, only the first pressure's
                                                    // timeline entry is touched, and the grouped
                                                    // pressures stay in list.
                                                    ElneriaLog.i("devA", "6  list="+list.size());

                                                    long id = pressList.getLong(0);
                                                    long localId = OperationDB_BloodPressure.getBloodLocalIdBySeverId(mContext, currentRole_id, id);
                                                    //刷新状态
                                                    TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(mContext, currentRole_id, localId, 53);
                                                    ElneriaLog.i("devA", "7  刷新Timeline="+timeLineEntity +"---id="+id+"---localId="+localId);
                                                    if(timeLineEntity!=null){
                                                        ElneriaLog.i("devA", "8  刷新Timeline="+timeLineEntity);
                                                        // Compact mode broadcasts a RefreshTimeline with
                                                        // extend 1 only when the stored entry is not already
                                                        // extended, so repeated downloads do not re-announce
                                                        // it.
                                                        if(display_mode == 1){//简洁
                                                            if(timeLineEntity.getExtend()!=1){
                                                                RefreshTimeline refreshTimeline = new RefreshTimeline();
                                                                refreshTimeline.setLocal_id(localId);
                                                                refreshTimeline.setType(53);
                                                                refreshTimeline.setTimeLineContent(timeLineEntity.getContent());
                                                                refreshTimeline.setTime(timeLineEntity.getLocal_time());
                                                                refreshTimeline.setExtend(1);
                                                                DynamicDataChange.getInstance().notifyDataChange(refreshTimeline);
                                                            }
                                                        }
                                                        // The stored entry is marked once, and an entry
                                                        // already at extend 1 is not rewritten.
                                                        if(timeLineEntity.getExtend()!=1){
                                                            OperationDB.updateTimeLineIndexContent(mContext, timeLineEntity.getId(), 1);
                                                        }
                                                    }
                                                    // Flags the first pressure's server id as averaged
                                                    // even when no timeline entry was found for it.
                                                    OperationDB_BloodPressure.updateAvg(mContext, currentRole_id, id, 1);
                                                }
                                            }
                                        }
                                        //删除活力值
                                        long id = object.getLong("id");
                                        // The average's own id is looked up as a type 204 timeline
                                        // entry.
                                        TimeLineEntity timeLineEntity = OperationDB.queryTimeLineDataByIDAndType(mContext, currentRole_id, id, 204);
                                        // Mode 1 queues deletion type 205 and mode 2 queues type
                                        // 206. The type 204 index entry is deleted just below
                                        // regardless of mode or whether it was found.
                                        if(timeLineEntity!=null && display_mode > 0){
                                            ElneriaLog.i("devA", "10 删除标签  timeLineEntity="+timeLineEntity.toString());
                                            DeleteEntity deleteEntity = new DeleteEntity();
                                            deleteEntity.setDynType(display_mode==1?205:206);
                                            deleteEntity.setLocalTimeIndex(timeLineEntity.getLocal_time());
                                            deleteEntity.setTimelineId(timeLineEntity.getId());
                                            deleteEntities.add(deleteEntity);
                                        }
                                        OperationDB.deleteTimeLineIndexDataByLocalIdAndType(mContext, id, 204);
                                    }
                                    ElneriaLog.i("devA", "10 删除标签  timeLineEntity="+avgArray.toString());
                                    // Runs once after the loop. It inserts the average timeline
                                    // entries into list and replaces the initially empty
                                    // refreshTimelines with the entries it returns.
                                    refreshTimelines = OperationDB_BloodPressure.bulkinsertBloodTimeline(mContext, avgArray, list, display_mode);
                                }
                            }
                        }
                        ElneriaLog.i("devA", "9  list="+list.size());
                        if(list.size()>0) ElneriaLog.i("devA", "11  list="+list.get(0).getContent());
                        if(list.size()>1) ElneriaLog.i("devA", "12  list="+list.get(1).getContent());
                        JSONArray matchArray_BC = respObject.getJSONArray("bloodPressureMatchList");
                        if (matchArray_BC != null && matchArray_BC.length() > 0) {
                            List<BloodPressureClaim> matchList = new ArrayList<BloodPressureClaim>();
                            for (int i = 0; i < matchArray_BC.length(); i++) {
                                // Each match object is converted from its JSON text by fastjson;
                                // the insert below then appends any resulting timeline entries to
                                // list.
                                BloodPressureClaim blood_xin = JSON.parseObject(matchArray_BC.getJSONObject(i).toString(), new TypeReference<BloodPressureClaim>() {
                                });
                                matchList.add(blood_xin);
                            }
                            OperationDB_MatchBloodPressure.insert(mContext, matchList, list);
                        }
                        JSONArray jsonArray_Delete = respObject.getJSONArray("deleteBloodPressureList");
                        ElneriaLog.i("devClog", "deleteBloodPressureList=" + jsonArray_Delete.toString());
                        // Parses the server's blood-pressure deletions into entities for the
                        // listener.
                        ArrayList<BloodDeleteEntity> bloodDeleteEntities = DynamicParser.asynDeleteDataBlood(mContext, jsonArray_Delete);
                        s3DataEntity = new S3DataEntity();
                        s3DataEntity.setDeleteBodyInextList(deleteBodyInextList);
                        s3DataEntity.setS3DataList(list);
                        s3DataEntity.setIntelligentClaimList(dataClaimEntitiys);
                        s3DataEntity.setHasMatchData(parserS3Data.hasMatchData);
                        // Marks whether blood-pressure rows arrived. analyIntelligentMatchData may
                        // later overwrite this flag with the outcome of isBackBigTagsByTag.
                        s3DataEntity.setFlag(jsonArray_BC != null && jsonArray_BC.length() > 0);
                        s3DataEntity.setBloodDeleteEntities(bloodDeleteEntities);
                        s3DataEntity.setRefreshTimelines(refreshTimelines);
                        s3DataEntity.setHashAvg(hashAvg);
                        s3DataEntity.setDeleteEntities(deleteEntities);
                    }
                } catch (JSONException e) {
                    ElneriaLog.i("elneria", "message="+e.getMessage());
                    ElneriaLog.i("devBtest", "-1  异常="+e.getMessage());
                }

                // Null whenever ascResult was missing or any JSONException occurred.
                return s3DataEntity;
            }

            @Override
            public void doUi(Object object) {
                S3DataEntity s3DataEntity = (S3DataEntity)object;
                if (s3DataEntity == null) {
                    claimLisListener.Error("unknown mistake");
                    return;
                }
                analyIntelligentMatchData(s3DataEntity, currentRole_id, isFromWeighting, claimLisListener);
            }
        });
    }

    /**
     * Linear scan for the first type 53 entry with the given local id. It returns -1 when the list
     * is null or nothing matches. For example, with [type 52 id 7, type 53 id 7] and localId 7, it
     * returns 1.
     */
    private int findData(ArrayList<TimeLineEntity> list, long localId){
        if(list!=null){
            for(int i = 0; i < list.size(); i++){
                TimeLineEntity timeLineEntity = list.get(i);
                if(timeLineEntity.getType() == 53 && timeLineEntity.getLocal_id() == localId){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Takes one of three paths. With no claims, it reports success at once on the calling thread.
     * With one claim, it produces a single body index. With several, it produces a list. Both
     * claim paths run the work on the pool and finish in doUi with DownLoadingSuccess.
     */
    public void analyIntelligentMatchData(final S3DataEntity s3DataEntity,final long currentRole_id,final boolean isFromWeighting,final DataClaimLisListener claimLisListener){
        final ArrayList<DataClaimEntitiy> claimList=s3DataEntity.getIntelligentClaimList();
        final AnalysisIntelligenceData intelligenceData=new AnalysisIntelligenceData(mContext);
        if(claimList!=null&&claimList.size()!=0) {
            if (claimList.size() == 1) {
                PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
                    @Override
                    public Object doSth() {
                        // The third argument is passed as false on this single-claim path.
                        return intelligenceData.produceBodyInexAndTimeLine(s3DataEntity.getS3DataList(), claimList.get(0), false, currentRole_id,isFromWeighting);
                    }

                    @Override
                    public void doUi(Object object) {
                        BodyIndexEntity bodyIndexEntities = (BodyIndexEntity) object;
                        if(bodyIndexEntities!=null){
                            // isBackBigTagsByTag may itself send a BigTagModel to the listener
                            // before returning false.
                            boolean isBackSDoctor = isBackBigTagsByTag(bodyIndexEntities, claimLisListener);
                            if(!isFromWeighting){
                                if(isBackSDoctor){
                                    claimLisListener.showSDoctorLoading();
                                }
                                s3DataEntity.setFlag(isBackSDoctor);
                                // isBackBigTagsByTag reads the application's today body, so it
                                // must run before setTodyBody(null) clears it. Upload, clearing
                                // and data sync are skipped when the data came from weighing.
                                uploadBodyIndexDataByJava(isBackSDoctor, bodyIndexEntities, AppUtil.getApp(mContext).getUser_id(), bodyIndexEntities.getRole_id());
                                AppUtil.getApp(mContext).setTodyBody(null);
                                claimLisListener.synchronousSamsungData(bodyIndexEntities);
                            }
                        }
                        // Success is reported even when no body index was produced.
                        claimLisListener.DownLoadingSuccess(s3DataEntity, currentRole_id);
                    }
                });
            } else {
                PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(2) {
                    @Override
                    public Object doSth() {
                        // Resolves several claims together into a list of body indexes for the
                        // current role.
                        return intelligenceData.calculationMoreCliam(claimList, s3DataEntity.getS3DataList(), currentRole_id, isFromWeighting);
                    }

                    @Override
                    public void doUi(Object object) {
                        ArrayList<BodyIndexEntity> bodyIndexEntities = (ArrayList<BodyIndexEntity>) object;
                        // An empty result sends DownLoadingSuccess without a body index.
                        if (bodyIndexEntities.size() <= 0) {
                            claimLisListener.DownLoadingSuccess(s3DataEntity, currentRole_id);
                            return;
                        }
                        boolean isBackSDoctor = false;
                        // Only the first entity is checked, and only when it belongs to the
                        // current role. Otherwise the flag stays false.
                        if (bodyIndexEntities.get(0).getRole_id() == currentRole_id) {
                            BodyIndexEntity isSdoctor = bodyIndexEntities.get(0);
                            isBackSDoctor = isBackBigTagsByTag(isSdoctor, claimLisListener);
                        }
                        s3DataEntity.setFlag(isBackSDoctor);
                        // The upload uses the first entity's role for the whole list.
                        long role_id = bodyIndexEntities.get(0).getRole_id();
                        if (!isFromWeighting) {
                            if(isBackSDoctor){
                                claimLisListener.showSDoctorLoading();
                            }
                            uploadBodyIndexDataByJava(isBackSDoctor, bodyIndexEntities, AppUtil.getApp(mContext).getUser_id(), role_id);
                            AppUtil.getApp(mContext).setTodyBody(null);
                            claimLisListener.synchronousSamsungData(bodyIndexEntities);
                        }
                        claimLisListener.DownLoadingSuccess(s3DataEntity, currentRole_id);
                    }
                });
            }
        }else{
            // Without claims, no pool task is used, and success is reported directly with the
            // parsed entity.
            claimLisListener.DownLoadingSuccess(s3DataEntity, currentRole_id);
        }
    }
    /**
     * Returns true only when the entity belongs to the switched-to current role, is no earlier
     * than today's body, and has no abnormal flag that calls for a big tag. An abnormal flag above
     * 0 other than 2 sends a BigTagModel and returns false. For example, flag 1 sends a tag and
     * returns false, while flag 0 or 2 returns true if role and time match.
     */
    private boolean isBackBigTagsByTag(final BodyIndexEntity isSdoctor, final DataClaimLisListener claimLisListener){
        long roleId = isSdoctor.getRoleId();//回传的角色
        long currentRoleId = AppUtil.getApp(mContext).getCurrentRole().getRole_id();//当前切换角色
        boolean b = roleId == currentRoleId && isSdoctor.getTime() >= AppUtil.getApp(mContext).getTodayBody().getTime();//当前角色下，回传的数据不早于今日数据
        boolean hasBigTag = false;//有大标签异常
        if (b) {
            if ((isSdoctor.getAbnormalFlag() > 0 && isSdoctor.getAbnormalFlag() != 2)) {//有异常
                hasBigTag = true;
                BigTagModel tagModel = new BigTagModel();
                tagModel.setAbnormalFlag(isSdoctor.getAbnormalFlag());
                claimLisListener.backSDoctorData(tagModel);
            }
        }
        return b && !hasBigTag;
    }

    /**
     * Parse errors reported by the parent class are ignored, so they reach the listener neither as
     * Error nor as success.
     */
    @Override
    protected void ParseError(ResponseEntity entity) {}

}
