/*
 * Presenter for a weight measurement's detail screen, acting as the network callback for its own
 * data model. A caller first builds a cache name with getLocalWeightDetailCacheFile and then calls
 * requestData. requestData replays a cached analysis through onSuccess when one is stored;
 * otherwise it asks the server for the analysis, uploading the measurement first if it has no
 * server id. Successful analyses are parsed, cached in SharedPreferences and pushed to the view.
 * The other entry points delete a record or clear its abnormal flag, writing the local database
 * and broadcasting the change through DynamicDataChange. bodyIndexEntity and the timeline fields
 * set by one call are read by later calls and callbacks, so call order matters.
 */
package com.elneria.international.presenter.weight;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.RefreshTimeline;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.weight.FirstWeighingAbnormal;
import com.elneria.international.datamodel.DynamicFragment.DynDeleteOrClickItem;
import com.elneria.international.datamodel.UploadWeightData;
import com.elneria.international.datamodel.weightdetail.WeightDetailDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.BrandMilestoneModel;
import com.elneria.international.model.dynamic.MilestoneModel;
import com.elneria.international.model.dynamic.RefreshTips;
import com.elneria.international.model.dynamic.WeightingNewWegihtEntity;
import com.elneria.international.parse.bodyindex.BodyIndexAnalyzeParse;
import com.elneria.international.parse.bodyindex.SelectBodyIndexThread;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.viewmodel.weight.WeightDetailView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every response issued through dataModel and the upload helper, and keeps the current
 * measurement and its timeline row between calls.
 */
public class WeightDetailPresenter extends BasePresenter<WeightDetailView> implements CommonBackInterface{

    private static final String TAG = WeightDetailPresenter.class.getSimpleName();
    /**
     * Created in init with this presenter as its callback, so its requests come back through
     * onSuccess and onFail.
     */
    private WeightDetailDataModel dataModel;
    /**
     * Measurement shown on the screen. It is set by requestData or confirmWeight and then read by
     * onFail, notifyDynamicRefresh, the milestone models and the upload callbacks, so those need
     * it set first.
     */
    private BodyIndexEntity bodyIndexEntity;
    private MilestoneModel milestoneModel;
    private BrandMilestoneModel brandMilestoneModel;
    /**
     * The timeline position, content and id are captured by keepWaveBodyIndex or confirmWeight and
     * later written to the database and broadcast by notifyDynamicRefresh.
     */
    private int timelinePosition;
    private String timelineContent;
    private long timelineId;
    /**
     * Built as roleId_localId_time by getLocalWeightDetailCacheFile. It is used both as the
     * SharedPreferences file name and as the key inside it, and it stays null until that method
     * runs.
     */
    private String cacheShfName;//缓存名称
    /**
     * interval and dateStr are derived from the measurement time in requestData and reused by
     * every analytics call made afterwards.
     */
    private long interval;
    private String dateStr;
    /**
     * Set only through setTimeLineEntity and read by the delete branch of onFail;
     * keepWaveBodyIndex and confirmWeight use a parameter of the same name instead.
     */
    private TimeLineEntity timeLineEntity;

    /**
     * The view is attached before init because init reads the application context from getView().
     */
    public WeightDetailPresenter(WeightDetailView view) {
        attachView(view);
        init();
    }

    @Override
    protected void init() {
        dataModel = new WeightDetailDataModel(this, getView().getCommonApplicationContext());
    }

    /**
     * Handles real server responses and the synthetic response requestData builds from cache,
     * choosing a branch by the response's method string.
     */
    @Override
    public void onSuccess(ResponseEntity response) {
        ElneriaLog.i("------onSuccess");
        Logger.t("fdgdd").e(response.getResp().toString());
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat("CommonCallBack onSuccess() isViewAttached() = "+isViewAttached()+
                " response.getMethod()是否为null或空串"+ TextUtils.isEmpty(response.getMethod())));
        // The loading indicator is hidden before the method check, so a response with no method
        // still clears it.
        if (isViewAttached()) getView().dissMissLoading();
        if(TextUtils.isEmpty(response.getMethod()))return;
        if(TextUtils.equals(response.getMethod(), HttpUtils.BODYINDEXANALYZE)){//拉取称重详情
            ElneriaLog.i("------称重详情分析");
            ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "CommonCallBack onSuccess() analyze/bodyIndexAnalyze 请求称重详情分析"));
            try {
                Logger.t(TAG).json(response.getResp().toString());
                // Parsing comes first, so a response that fails to parse jumps to the catch block
                // before anything is written to the cache.
                Bundle bundle = BodyIndexAnalyzeParse.parseBodyIndexAnalyze(response.getResp());
                //将称重详情数据缓存到本地以备下次打开页面使用
                cacheBodyIndexAnalyze(response.getResp().toString());
                cacheShareMilestone(response.getResp());
                getView().refreshView(bundle);
            } catch (Exception e) {
                Logger.t(TAG).e("BODYINDEXANALYZE onSuccess Exception: "+e + "  message: "+e.getMessage());
                // A null response makes requestFail show the generic network error text instead of
                // a server message.
                requestFail(null);
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat(  "CommonCallBack onSuccess() analyze/bodyIndexAnalyze 请求称重详情分析抛出异常Exception: "+e + "  message: "+e.getMessage()));
            }
        }else if(TextUtils.equals(response.getMethod(),"bodyIndex/updateBodyIndexFluctuate")){//更新波动数据
            ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat( "CommonCallBack onSuccess() update_body_index_fluctuate 认领波动数据"));
            // The view is told first, then notifyDynamicRefresh writes the cleared flag locally
            // and broadcasts it, using the timeline fields stored by keepWaveBodyIndex or
            // confirmWeight.
            getView().keepBodyIndexSuccess();
            notifyDynamicRefresh();
        }
    }

    @Override
    public void onFail(ResponseEntity response) {
        ElneriaLog.i("------onFail---"+ response.getResultCode());
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "CommonCallBack onFail() response："+response.toString()));
        // A detached view ends handling here, so no cache cleanup or broadcast happens.
        if (getView() == null) return;
        getView().dissMissLoading();
        // hasDelete is true only for a failed analysis request whose result code equals "8064" on
        // a measurement that has a server id; the analysis endpoint is fixed and result code is
        // only compared as a string here.
        boolean hasDelete = TextUtils.equals(response.getMethod(), HttpUtils.BODYINDEXANALYZE) && TextUtils.equals(response.getResultCode(),
                "8064") && bodyIndexEntity.getServerId()>0;
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat(
                "CommonCallBack onFail() TextUtils.equals(response.getMethod(), HttpUtils.BODYINDEXANALYZE) --"+TextUtils.equals(response.getMethod(), HttpUtils.BODYINDEXANALYZE)+
                        "\r\nTextUtils.equals(response.getResultCode(), \"8064\")"+TextUtils.equals(response.getResultCode(), "8064")));
        // An abnormal flag of 100 reports failure to the view with no toast and no cache cleanup.
        if (bodyIndexEntity.getAbnormalFlag() == 100) {
            getView().requestFail(false);
        } else {
            if (hasDelete) {
                // Without a timeline row from setTimeLineEntity nothing is deleted locally, yet
                // requestFail(true) is still sent below.
                if(timeLineEntity != null){
                    //如果称重详情对应的内容在服务器端已经删除，则删此条称重详情的缓存
                    OperationDB_BodyIndex.deleteBodyIndeBy_ID(getView().getCommonApplicationContext(), bodyIndexEntity.getId());
                    OperationDB.deleteTimeLineIndexDataByLocalId(getView().getCommonApplicationContext(),timeLineEntity.getId());
                    //通知首页该条记录已删除，更新自己
                    DeleteEntity deleteEntity = new DeleteEntity();
                    deleteEntity.setFlag(false);
                    deleteEntity.setPosition(timeLineEntity.getPosition());
                    deleteEntity.setTimelineId(timeLineEntity.getId());
                    deleteEntity.setLocalTimeIndex(timeLineEntity.getDate());
                    DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                    ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat(
                            "CommonCallBack onFail() hasDelete = "+hasDelete));
                }
            }else{
                Resources resources = getView().getCommonApplicationContext().getResources();
                // The server's message is preferred; an empty one falls back to the generic
                // network error string.
                String text = !TextUtils.isEmpty(response.getMessage())? response.getMessage() : resources.getString(R.string.S_error_networkerrow);
                getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), text, 2500);
            }
            // Passing hasDelete lets the view tell a deleted record apart from an ordinary
            // failure.
            getView().requestFail(hasDelete);
        }
    }

    /**
     * Loads the analysis in three stages: a cache replay, then an analysis request for an uploaded
     * measurement, then an upload followed by the analysis request.
     */
    public void requestData(BodyIndexEntity bodyIndexEntity) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "requestData()"));
        if (getView() == null) return;
        this.bodyIndexEntity = bodyIndexEntity;
        // Both values come from the measurement timestamp and feed analytics here and in the
        // upload callbacks.
        interval = DateFormatUtils.calculateTime(bodyIndexEntity.getTime());
        dateStr = DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(),"yyyy-MM-dd HH:mm:ss");
        String cacheShfName = this.cacheShfName;
        // The cached JSON is read from the file named by cacheShfName, under that same name as
        // key, mirroring cacheBodyIndexAnalyze.
        String jsonStr = (String) SharedPreferenceUtils.getValue(getView().getCommonApplicationContext(), cacheShfName, cacheShfName, String.class);
        ElneriaLog.i("qinlong","缓存相关参数  nnnnnn   "+this.cacheShfName+"        "+jsonStr.length()+"   "+!(cacheShfName==null||"".equals(cacheShfName)||"null".equals(this.cacheShfName)||TextUtils.isEmpty(jsonStr)));
        // A null, empty or literal "null" name, or an empty cached string, skips the cache and
        // falls through to the network section.
        if(cacheShfName==null||"".equals(cacheShfName)||"null".equals(this.cacheShfName)||TextUtils.isEmpty(jsonStr)){
        }else{
            ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()本地有缓存了  cacheShfName="+this.cacheShfName +"---jsonStr="+jsonStr));
            try {
                SuperPropertiesUtils.statiscGoToWeightReport(true,"缓存",0,"",bodyIndexEntity.getId_in_server(),dateStr,interval);
                // A synthetic response carrying the analysis method lets cached data take exactly
                // the same onSuccess path as a server reply.
                ResponseEntity entity = new ResponseEntity();
                ElneriaLog.i("qinlong","走缓存了"+bodyIndexEntity.getServerId());
                entity.setMethod(HttpUtils.BODYINDEXANALYZE);
                entity.setResult(new JSONObject(jsonStr));
                // This parse only validates the JSON. A failure lands in the catch block, which
                // drops the cache entry and lets the method continue to the network request.
                BodyIndexAnalyzeParse.parseBodyIndexAnalyze(entity.getResp());
                onSuccess(entity);
                // A successful replay returns here, so no network request is made.
                return;
            } catch (Exception e) {
                getView().dissMissLoading();
                clearLocalCacheAnalyze();
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "requestData()"+"clearLocalCacheAnalyze"));
            }
        }
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()判断是否有网"+(HttpUtils.isNetworkConnected(getView().getCommonApplicationContext())?"有网":"无网络")));
        // Without a connection the view gets the generic network error through requestFail(null).
        if (HttpUtils.isNetworkConnected(getView().getCommonApplicationContext())) {
            ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "requestData()"+"isUploaded(bodyIndexEntity.getLocalId())"+isUploaded(bodyIndexEntity.getLocalId())));
            // Both the database and the entity must report a positive server id; if either does
            // not, the measurement is uploaded first and the analysis is requested from the upload
            // callback.
            if (isUploaded(bodyIndexEntity.getLocalId()) && bodyIndexEntity.getServerId()>0) {
                ElneriaLog.i("qinlong","已经上传过，有server_id "+bodyIndexEntity.getServerId());
                dataModel.getBodyIndexAnalyze(bodyIndexEntity, this);
            } else {
                ElneriaLog.i("qinlong","--没有serverid，即将上传");
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()UploadWeightData()"));
                upload();
            }
        } else {
            requestFail(null);
        }
    }

    /**
     * Shared failure path: it hides loading, reports a non-deleted failure and shows the response
     * message, or the network error text when the response or its message is missing.
     */
    private void requestFail(ResponseEntity response) {
        if (getView() == null) return;
        getView().dissMissLoading();
        getView().requestFail(false);
        Resources resources = getView().getCommonApplicationContext().getResources();
        String text = response == null || TextUtils.isEmpty(response.getMessage()) ? resources.getString(R.string.S_error_networkerrow)
                : response.getMessage();
        getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), text, 2500);
    }

    /**
     * Treats a measurement as uploaded when its database row holds a server id greater than zero.
     */
    public boolean isUploaded(long local_id) {
        long bodyserverId = OperationDB_BodyIndex.getBodyIndexServerID(getView().getCommonApplicationContext(), local_id);
        return bodyserverId > 0;
    }

    public void getLocalWeightDetailCacheFile(long role_id,long local_id,String time){
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "getLocalWeightDetailCacheFile()--> roleId:"+role_id+" localId:"+local_id+" weightTime:"+time));
        StringBuilder builder = new StringBuilder();
        // For example, role 7, local id 42 and time "1600000000" give "7_42_1600000000".
        // requestData and cacheBodyIndexAnalyze both depend on this name.
        cacheShfName = builder.append(role_id).append("_").append(local_id).append("_").append(time).toString();
        ElneriaLog.i("qinlong","生成缓存名称 ～～"+cacheShfName);
    }

    /**
     * 缓存分享用的里程碑数据
     * @param milestoneStr 从服务器拉取到的称重详情数据
     */
    private void cacheShareMilestone(JSONObject milestoneStr) throws JSONException {
        if(milestoneStr.has("landmark")){
            // If landmark is not an array, the JSONException reaches the catch in onSuccess after
            // the analysis cache was already written.
            JSONArray jsonArray = milestoneStr.getJSONArray("landmark");
            ElneriaLog.i("返回里程碑" + jsonArray.toString(),"开始缓存");
            if(jsonArray.length() > 0) {
                SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(), "role_share", "share_milestone" + bodyIndexEntity.getId_in_server(), jsonArray.toString());
            }
        }else{
            ElneriaLog.i("没有返回里程碑，不用缓存");
        }

    }


    /**
     * The parameter holds the raw analysis JSON text, not an entity, and it shadows the field of
     * the same name.
     */
    private void cacheBodyIndexAnalyze(String bodyIndexEntity) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "CommonCallBack onSuccess()  将称重详情缓存到本地"));
        SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(), cacheShfName, cacheShfName, bodyIndexEntity);
        // Records the cache name in the "local_weight_analyze_files" index; clearLocalCacheAnalyze
        // removes both this entry and the data file.
        SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(),"local_weight_analyze_files", cacheShfName, cacheShfName);
    }

    /**
     * 清除本地已缓存的称重详情数据
     */
    public void clearLocalCacheAnalyze(){
        SharedPreferenceUtils.clearFile(getView().getCommonApplicationContext(), cacheShfName);
        SharedPreferenceUtils.removeKey(getView().getCommonApplicationContext(), "local_weight_analyze_files", cacheShfName);
    }

    /**
     * With no attached view the query is skipped and the callback is never invoked.
     */
    public void getTimeLineEntity(int position,long timelineId,long localId,SelectBodyIndexThread.SelectBodyIndexInterface selectBodyIndexInterface){
        if(getView() != null){
            WeightDetailDataModel.getTimeLineEntity(getView().getCommonApplicationContext(),position,timelineId,localId,selectBodyIndexInterface);
        }
    }

    /**
     * Deletes through DynDeleteOrClickItem. On success it broadcasts the removal and, when from is
     * 1, returns result 17 and closes at once; otherwise it shows a toast and closes after 2500
     * ms, the toast's duration.
     */
    public void deleteWeight(final TimeLineEntity entity,final boolean isAbnormal,final int from,final long server_id) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "deleteWeight 删除体重"));
        DynDeleteOrClickItem dynDeleteOrClickItem = new DynDeleteOrClickItem(getView().getCommonApplicationContext(), getView().getmActivity(), new DynDeleteOrClickItem.DynDeleteOrClickItemCallBack() {
            @Override
            public void dissmissDeleteLoading() {

            }

            @Override
            public void deleteSuccess(int position) {
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat("deleteWeight 删除体重 deleteSuccess"));
                getView().dissMissLoading();
                DeleteEntity deleteEntity = new DeleteEntity();
                deleteEntity.setFlag(false);
                deleteEntity.setPosition(position);
                deleteEntity.setTimelineId(entity.getId());
                deleteEntity.setLocalTimeIndex(entity.getDate());
                DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                // The TrendPosition extra from the launching intent is passed back unchanged, or
                // -1 when it is absent.
                int trendPosition =  getView().getmActivity().getIntent().getIntExtra("TrendPosition", -1);
                Intent intent = new Intent();
                intent.putExtra("TrendPosition",trendPosition);
                if(from == 1){
                    getView().getmActivity().setResult(17, intent);
                    getView().getmActivity().finish();
                }else{
                    getView().showTopCorrectToast(getView().getCommonApplicationContext().getString(R.string.abnormal_delete_toast), 2500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getView().getmActivity().finish();
                        }
                    }, 2500);
                }

                // The analytics event uses the server_id argument rather than the field entity.
                SuperPropertiesUtils.statiscDeleteBodyIndex(true, 0, "", server_id,
                        interval, "测量报告");

            }

            @Override
            public void deletefailed(String title, String text, String  resultCode) {
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "deleteWeight 删除体重 deletefailed"));
                getView().showTopErrorToast(title, text, 2500);
                getView().dissMissLoading();
                // A null result code is recorded as -1; any other value goes through
                // Integer.parseInt.
                SuperPropertiesUtils.statiscDeleteBodyIndex(false, resultCode != null ? Integer.parseInt(resultCode) : -1, text,
                        server_id, interval, "测量报告");
            }

            @Override
            public void showDeleteLoading() {
                getView().showLoading();
            }

            @Override
            public void refreshTimeLine(RefreshTimeline timelineEntity) {
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "deleteWeight 删除体重 refreshTimeLine"));
            }
        });
        // The list position comes from the entity itself, not from the stored timelinePosition.
        dynDeleteOrClickItem.DeleteWeight(entity.getPosition(), entity, isAbnormal);
    }

    /**
     * 首页异常身体指标删除，来自于详情页面
     */
    public void deleteWeightFromWeightError(final TimeLineEntity entity,final boolean isAbnormal,final int from) {

        DynDeleteOrClickItem dynDeleteOrClickItem = new DynDeleteOrClickItem(getView().getCommonApplicationContext(), getView().getmActivity(), new DynDeleteOrClickItem.DynDeleteOrClickItemCallBack() {
            @Override
            public void dissmissDeleteLoading() {

            }

            @Override
            public void deleteSuccess(int position) {
                getView().dissMissLoading();
                if(entity.weightEntity.getAbnormalFlag() == 5 && from ==  FirstWeighingAbnormal.FROMWEIGHTING) {
                    getView().getmActivity().setResult(FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODE);
                }else {
                    getView().getmActivity().setResult(FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODEREFRESH);
                }

                if(entity.weightEntity.getAbnormalFlag() == 4 && from ==  FirstWeighingAbnormal.FROMWEIGHTING){
                    getView().getmActivity().finish();
                }else {
                    getView().showTopCorrectToast(getView().getCommonApplicationContext().getString(R.string.abnormal_delete_toast), 2500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getView().getmActivity().finish();
                        }
                    }, 2500);
                }
                // Analytics are sent only when a measurement was loaded earlier, because this
                // method never sets bodyIndexEntity.
                if (bodyIndexEntity != null) {
                    SuperPropertiesUtils.statiscDeleteBodyIndex(true, 0, "", bodyIndexEntity.getId_in_server(),
                            interval, "测量报告");
                }
            }

            @Override
            public void deletefailed(String title, String text, String  resultCode) {
                getView().showTopErrorToast(title, text, 2500);
                getView().dissMissLoading();
                if (bodyIndexEntity != null) {
                    SuperPropertiesUtils.statiscDeleteBodyIndex(false, resultCode != null ? Integer.parseInt(resultCode) : -1, text,
                            bodyIndexEntity.getId_in_server(), interval, "测量报告");
                }
            }

            @Override
            public void showDeleteLoading() {
                getView().showLoading();
            }

			@Override
			public void refreshTimeLine(RefreshTimeline timelineEntity) {
				
			}
        });
        dynDeleteOrClickItem.DeleteWeight(entity.getPosition(), entity, isAbnormal);
    }

    /**
     * Clears the abnormal flag on a fluctuating reading. An uploaded reading is updated on the
     * server and the result arrives in onSuccess; otherwise the change is broadcast locally and
     * requestData uploads and loads it. A null argument does nothing.
     */
    public void keepWaveBodyIndex(TimeLineEntity timeLineEntity){
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "keepWaveBodyIndex 认领波动数据 timeLineEntity "+timeLineEntity));
        // bodyIndexEntity must already be set, because it is read below once timeLineEntity is
        // present.
        if (null != timeLineEntity) {
            getView().showLoading();
        }
        if (null != timeLineEntity) {
            timelinePosition = timeLineEntity.getPosition();
            // The raw content is stored first, so if JSON parsing fails timelineContent keeps the
            // original text.
            timelineContent=timeLineEntity.getContent();
            timelineId =timeLineEntity.getId();
            try {
                JSONObject json = new JSONObject(timeLineEntity.getContent());
                // Setting abnormalFlag to 0 in the content JSON is the change that
                // notifyDynamicRefresh later persists and broadcasts.
                json.put("abnormalFlag", 0);
                timelineContent = json.toString();
                bodyIndexEntity.setAbnormalJsonObject(json);
                timeLineEntity.initDynData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A positive server id means the update goes to the server; the loading shown above is
            // hidden in onSuccess or onFail.
            if (bodyIndexEntity.getServerId() > 0) {
                ElneriaLog.i("------qqqqqq");
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "keepWaveBodyIndex updateBodyIndexAbnormal"));
                dataModel.updateBodyIndexAbnormal(bodyIndexEntity.getServerId());
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "keepWaveBodyIndex 认领波动数据 已经上传过 timeLineEntity "+timeLineEntity.toString()));
            } else if(null != timeLineEntity){
                if (HttpUtils.isNetworkConnected(getView().getCommonApplicationContext())) {
                    ElneriaLog.i("------wwwww");
                    // The local write and broadcast happen before requestData, so the home feed
                    // updates even if the following upload fails.
                    notifyDynamicRefresh();
                    requestData(bodyIndexEntity);
                    ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "keepWaveBodyIndex 认领波动数据 上传并拉取数据 timeLineEntity "+timeLineEntity.toString()));
                } else {
                    // Hides the loading shown at the start, since no request will run to dismiss
                    // it.
                    getView().dissMissLoading();
                    Resources resources = getView().getCommonApplicationContext().getResources();
                    getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), resources.getString(R.string.S_error_networkerrow), 2500);
                }
            }
        }
    }

    /**
     * 确认称重
     * @param timeLineEntity
     * @param time_line_id 在首页的位置，方便修改
     * @param from  从哪个界面进来，进行不同判断
     * @param bodyIndexEntity
     */
    public void confirmWeight(TimeLineEntity timeLineEntity,int time_line_id,int from,BodyIndexEntity  bodyIndexEntity){
        ElneriaLog.i("-------","---timeLineEntity---"+timeLineEntity.toString()+"----\n---"+bodyIndexEntity.toString());
        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(   "confirmWeight timeLineEntity "+timeLineEntity.toString()));
        timelinePosition = time_line_id;
        timelineId=timeLineEntity.getId();
        this.bodyIndexEntity=bodyIndexEntity;
        try {
            JSONObject json = new JSONObject(timeLineEntity.getContent());
            json.put("abnormalFlag", 0);
            timelineContent = json.toString();
            // Unlike keepWaveBodyIndex, the entity's own content is replaced, so the broadcast
            // entity below already carries the cleared flag.
            timeLineEntity.setContent(timelineContent);
            this.bodyIndexEntity.setAbnormalJsonObject(json);
            timeLineEntity.initDynData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ElneriaLog.i("------","getServerId---    "+this.bodyIndexEntity.getServerId());
        if (this.bodyIndexEntity.getServerId() > 0) {
            ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat( "confirmWeight updateBodyIndexAbnormal"));
            // On the server path the screen stays open; onSuccess later calls keepBodyIndexSuccess
            // and notifyDynamicRefresh.
            dataModel.updateBodyIndexAbnormal(this.bodyIndexEntity.getServerId());
        } else {

            ElneriaLog.i("------","psition >= 0 ---"+(time_line_id >= 0)+"-- from == FirstWeighingAbnormal.FROMWEIGHTING"+(from == FirstWeighingAbnormal.FROMWEIGHTING));
            // Requires a non-negative timeline position and entry from the weighing flow; any
            // other case takes the notifyDynamicRefresh branch.
            if (time_line_id >= 0 && from == FirstWeighingAbnormal.FROMWEIGHTING) {
                // The same two database writes as notifyDynamicRefresh, but the broadcast is a
                // WeightingNewWegihtEntity carrying the whole timeline entity and measurement.
                OperationDB_BodyIndex.updateBodyIndexAbnormal_id(getView().getCommonApplicationContext(), this.bodyIndexEntity.getId());
                OperationDB.updateTimeLineIndexContent(getView().getCommonApplicationContext(),timelineId,timelineContent);
                WeightingNewWegihtEntity weightingNewWegihtEntity = new WeightingNewWegihtEntity();
                weightingNewWegihtEntity.setTimeLineEntity(timeLineEntity);
                weightingNewWegihtEntity.setFromWeigh(this.bodyIndexEntity!=null && this.bodyIndexEntity.isFromWeigh());
                // The big-tag option is set when the measurement's abnormal flag is zero or below.
                weightingNewWegihtEntity.setGetBigTag(this.bodyIndexEntity.getAbnormalFlag() <= 0);
                weightingNewWegihtEntity.setNewBody(this.bodyIndexEntity);
                DynamicDataChange.getInstance().notifyDataChange(weightingNewWegihtEntity);
                getView().dissMissLoading();
                getView().getmActivity().setResult(FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODE);
                getView().getmActivity().finish();
            } else{
                notifyDynamicRefresh();
                getView().dissMissLoading();
                getView().getmActivity().finish();
            }
        }
    }

    /**
     * Must be called before a failed analysis request for onFail to delete the local rows.
     */
    public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
        this.timeLineEntity = timeLineEntity;
    }

    /**
     * Writes the cleared flag to the body index row and the timeline content, then broadcasts a
     * RefreshTips built from the stored position, content and local id. bodyIndexEntity must be
     * set, and the timeline fields come from the last keepWaveBodyIndex or confirmWeight call.
     */
    public void notifyDynamicRefresh() {
        ElneriaLog.i("发送观察者数据");
        OperationDB_BodyIndex.updateBodyIndexAbnormal_id(getView().getCommonApplicationContext(), bodyIndexEntity.getId());
        OperationDB.updateTimeLineIndexContent(getView().getCommonApplicationContext(),timelineId,timelineContent);
        RefreshTips refreshTips = new RefreshTips();
        refreshTips.setPosition(timelinePosition);
        refreshTips.setTimeLineContent(timelineContent);
        refreshTips.setLocal_id(bodyIndexEntity.getId());
        DynamicDataChange.getInstance().notifyDataChange(refreshTips);
    }

    /**
     * Uses the current measurement's local id, so it must follow requestData or confirmWeight;
     * refreshMilestoneUI needs this called first.
     */
    public void initMilestoneModel(View view) {
        milestoneModel = new MilestoneModel(view, getView().getCommonApplicationContext(),bodyIndexEntity.getId());
    }

    public void refreshMilestoneUI(String weight,String info) {
        milestoneModel.setWeightDetailMilestone(weight,info);
    }

    /**
     * Same ordering rule as initMilestoneModel; refreshBrandMilestoneUI uses the model built here.
     */
    public void initBrandMilestoneModel(View view) {
        brandMilestoneModel = new BrandMilestoneModel(view, getView().getCommonApplicationContext(),bodyIndexEntity.getId());
    }

    public void refreshBrandMilestoneUI(String weight,String info) {
        brandMilestoneModel.setWeightDetailMilestone(weight,info);
    }

    /**
     * Null-safe wrapper, for callers that may run after the view has been detached.
     */
    public void dismissLoading() {
        if (getView() != null) {
            getView().dissMissLoading();
        }
    }

    /**
     * Shows the upload failure text in the error toast, doing nothing when no view is attached.
     */
    public void showTopError() {
        if (getView() != null) {
            getView().showTopErrorToast(getView().getCommonApplicationContext().getString(R.string.S_toasttype_error), getView().getCommonApplicationContext().getString(R.string.upload_faile),  2500);
        }
    }

    /**
     * Uploads the current measurement. Both callbacks end by requesting the analysis or by calling
     * requestFail, so the screen always leaves its loading state through one of the paths above.
     */
    public void upload(){
        UploadWeightData uploadWeightData = new UploadWeightData(getView().getCommonApplicationContext()) {
            @Override
            protected void ParseError(ResponseEntity response) {
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()UploadWeightData() ParseError "));
                ElneriaLog.i("------22222  "+response.toString());
                // A "9610" result code still carries the server's record, so that record is synced
                // into the database and the analysis request goes ahead instead of failing.
                if (null != response && TextUtils.equals("9610",response.getResultCode())) {
                    ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()UploadWeightData()  ParseError 重复上传称重"+response.toString()));
                    try {
                        JSONObject jsonObject = response.getResp();
                        // Expects a top-level server_id and a body_indexs array whose first
                        // element holds local_id, server_time and role_id.
                        long server_id = jsonObject.getLong("server_id");
                        jsonObject = jsonObject.getJSONArray("body_indexs").getJSONObject(0);
                        long local_id = jsonObject.getLong("local_id");
                        long time = jsonObject.getLong("server_time");
                        long role_id = jsonObject.getLong("role_id");
                        // Uses the uploader's own context to store the server id and time on the
                        // local row, so a later isUploaded check passes.
                        OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(mContext, server_id, local_id, time, role_id);
                        bodyIndexEntity.setServerId(server_id);
                        bodyIndexEntity.setServerId(server_id);
                        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()UploadWeightData() ParseError 重复上传称重  更新本地数据库  再次拉取称重详情"+response.toString()));
                        dataModel.getBodyIndexAnalyze(bodyIndexEntity,WeightDetailPresenter.this);
                    } catch (JSONException e) {
                        // A response with missing fields falls back to the failure toast, using
                        // the server message when one is present.
                        requestFail(response);
                        ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()UploadWeightData() requestFail() "+response.toString()));
                    }
                } else {
                    ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()UploadWeightData() requestFail() 没有重复上传称重"+response.toString()));
                    requestFail(response);
                }
                // Records a failed report request, using the parsed result code or -1 when it is
                // null or empty.
                SuperPropertiesUtils.statiscGoToWeightReport(false,"请求",
                        (response.getResultCode() != null&&!response.getResultCode().equals(""))&&!response.getResultCode().equals("") ? Integer.parseInt(response.getResultCode()) : -1,response.getMessage(),
                        bodyIndexEntity.getId_in_server(), dateStr, interval);
            }

            @Override
            protected void BigTagModel(BigTagModel bigTagModel, long server_id) {
                ElneriaLog.i("------33333");
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()BigTagModel() bigTagModel =  "+bigTagModel.toString()));
                if (getView() == null) return;
                // The server id is read back from the database by local id and role rather than
                // taken from the callback's server_id argument.
                long bodyIndexServerId = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(getView().getCommonApplicationContext(),bodyIndexEntity.getId(),bodyIndexEntity.getRoleId());
                bodyIndexEntity.setServerId(bodyIndexServerId);
                bodyIndexEntity.setServerId(bodyIndexServerId);
                ElneriaFileUtils.saveLogMessageToSdcardAppend( ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis())+ ElneriaLog.getMsgFormat(  "requestData()BigTagModel() 上传称重成功后得再拉取称重详情分析 "));
                // Loading is hidden before the analysis request; onSuccess and onFail hide it
                // again when the reply arrives.
                getView().dissMissLoading();
                dataModel.getBodyIndexAnalyze(bodyIndexEntity,WeightDetailPresenter.this);
                //测量报告成功埋点
                SuperPropertiesUtils.statiscGoToWeightReport(true,"请求",0,"",
                        bodyIndexEntity.getId_in_server(), dateStr, interval);
            }
        };
        // Sends the current measurement with the app's user id and the measurement's role id;
        // results come back through ParseError or BigTagModel above.
        uploadWeightData.uploadBodyIndexDataByJava(false, bodyIndexEntity, AppUtil.getApp(getView().getCommonApplicationContext()).getUser_id(), bodyIndexEntity.getRoleId());
    }

}
