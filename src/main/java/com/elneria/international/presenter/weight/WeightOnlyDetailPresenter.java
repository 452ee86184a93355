/*
 * Drives a single weight-measurement detail screen: it loads a body-index analysis, caches it, and
 * handles deleting or confirming flagged measurements. requestData first tries a SharedPreferences
 * cache named by getLocalWeightDetailCacheFile, so that method must run before it. On a cache miss
 * it either asks the data model for the analysis or, for a record the server has no id for yet,
 * uploads it first and then asks. Every analysis result, cached or fresh, goes through onSuccess,
 * and failures go through onFail or requestFail. The presenter keeps the current bodyIndexEntity
 * and the timeline id, content and position as shared state, and writes DB changes before
 * broadcasting them through DynamicDataChange.
 */
package com.elneria.international.presenter.weight;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.Event;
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
import com.elneria.international.datamodel.weightdetail.WeightOnlyDetailDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.BrandMilestoneModel;
import com.elneria.international.model.dynamic.MilestoneModel;
import com.elneria.international.model.dynamic.RefreshTips;
import com.elneria.international.model.dynamic.WeightingNewWegihtEntity;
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
 * Acts as the network callback for its own data model, which gets this instance in init, so
 * analysis responses come back through onSuccess and onFail here.
 */
public class WeightOnlyDetailPresenter extends BasePresenter<WeightDetailView> implements CommonBackInterface {
    private static final String TAG = WeightOnlyDetailPresenter.class.getSimpleName();
    private WeightOnlyDetailDataModel dataModel;
    /**
     * Measurement currently on screen, set by requestData or confirmWeight. onFail,
     * keepWaveBodyIndex, notifyDynamicRefresh, upload and both milestone initialisers dereference
     * it, so one of those setters must run before any of them.
     */
    private BodyIndexEntity bodyIndexEntity;

    /**
     * Timeline JSON after keepWaveBodyIndex or confirmWeight has set abnormalFlag to 0;
     * notifyDynamicRefresh and confirmWeight write it to the timeline table under timelineId.
     */
    private String timelineContent;
    private long timelineId;
    private int timelinePosition;
    private String dateStr;
    /**
     * Computed in requestData from the measurement time, and used only as an argument to
     * statistics calls; it stays 0 until requestData has run.
     */
    private long interval;//测量间隔时长

    /**
     * Used both as the SharedPreferences file name and as the key inside it;
     * getLocalWeightDetailCacheFile builds it, e.g. role 12, local 345 and weightTime t give
     * "12_345_t".
     */
    private String cacheShfName;//缓存的文件名,按role_id+localid+测量时间区分缓存文件
    /**
     * Set only through setTimeLineEntity; onFail reads it only in the result-code 8064 branch, to
     * delete the matching timeline row and report its position.
     */
    private TimeLineEntity timeLineEntity;

    /**
     * Both milestone models stay null until initMilestoneModel or initBrandMilestoneModel runs;
     * the refresh methods call into them without a null check.
     */
    private MilestoneModel milestoneModel;
    private BrandMilestoneModel brandMilestoneModel;

    /**
     * The view is attached before init because init reads the application context from getView().
     */
    public WeightOnlyDetailPresenter(WeightDetailView view) {
        attachView(view);
        init();
    }

    @Override
    protected void init() {
        // Passing this as the callback routes the model's responses back to onSuccess and onFail.
        dataModel = new WeightOnlyDetailDataModel(this, getView().getCommonApplicationContext());
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        Logger.t("fdgdd").e(response.getResp().toString());
        Log.e("fdss", GsonUtils.BeanToJson(response));
        ElneriaLog.i("------onSuccess");
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("CommonCallBack onSuccess()" +" isViewAttached() = " + isViewAttached() + " response.getMethod()是否为null或空串" + TextUtils.isEmpty(response.getMethod())));
        if (isViewAttached())
            getView().dissMissLoading();
        // Responses without a method name stop here, after loading has been dismissed and before
        // any caching.
        if (TextUtils.isEmpty(response.getMethod())) {
            return;
        }
        if (TextUtils.equals(response.getMethod(), HttpUtils.BODYINDEXANALYZE)) {//称重详情分析
            ElneriaLog.i("------称重详情分析");
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                    ElneriaLog.getMsgFormat("CommonCallBack onSuccess()" +" analyze/bodyIndexAnalyze 请求称重详情分析"));
            try {
                Logger.t(TAG).json(response.getResp().toString());
                // The view receives the raw analysis JSON string under the key "response" and
                // parses it itself.
                Bundle bundle = new Bundle();
                bundle.putString("response", response.getResp().toString());
                // Caching comes before the milestone step and the view refresh. On a cache replay
                // this writes the same string back under the same key.
                cacheBodyIndexAnalyze(response.getResp().toString());
                // Throws JSONException when "landmark" is present but is not an array; the catch
                // below then also skips refreshView.
                cacheShareMilestone(response.getResp());//缓存里程碑
                getView().refreshView(bundle);
            } catch (Exception e) {
                Logger.t(TAG).e("BODYINDEXANALYZE onSuccess " + "Exception: " + e + "  message: " + e.getMessage());
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("CommonCallBack onSuccess()" +" analyze/bodyIndexAnalyze 请求称重详情分析抛出异常Exception: " + e + "  message: " + e.getMessage()));
            }


        }
    }

    @Override
    public void onFail(ResponseEntity response) {
        ElneriaLog.i("------onFail---" + response.getResultCode());
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("CommonCallBack onFail()" + " response：" + response.toString()));
        if (getView() == null) return;
        getView().dissMissLoading();
        // hasDelete becomes true only when all three hold: the request was the analysis call, the
        // result code is "8064", and the record has a server id above 0.
        boolean hasDelete = false;
        if (TextUtils.equals(response.getMethod(), HttpUtils.BODYINDEXANALYZE)
                && TextUtils.equals(response.getResultCode(), "8064")
                && bodyIndexEntity.getServerId() > 0)//测量详情分析才进行删除处理 且 8064删除称重记录
            hasDelete = true;
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("CommonCallBack onFail()" + " TextUtils.equals(response.getMethod(), HttpUtils.BODYINDEXANALYZE) --"
                        + TextUtils.equals(response.getMethod(), HttpUtils.BODYINDEXANALYZE)
                        +"\r\nTextUtils.equals(response.getResultCode(), \"8064\")" + TextUtils.equals(response.getResultCode(), "8064")));
        // An abnormalFlag of 100 takes priority: the view gets requestFail(false) with no toast
        // and no deletion, even when hasDelete is true.
        if (bodyIndexEntity.getAbnormalFlag() == 100) {//处理中的数据加载失败
            getView().requestFail(false);
        } else {//一般数据请求失败
            if (hasDelete) {//处理称重详情分析8064
                // Removes the body-index row by local id and the timeline row, then broadcasts a
                // DeleteEntity with flag false, position and date, so other screens drop the item.
                // This branch shows no toast.
                if (timeLineEntity != null) {
                    OperationDB_BodyIndex.deleteBodyIndeBy_ID(getView().getCommonApplicationContext(), bodyIndexEntity.getId());
                    OperationDB.deleteTimeLineIndexDataByLocalId(getView().getCommonApplicationContext(), timeLineEntity.getId());
                    DeleteEntity deleteEntity = new DeleteEntity();
                    deleteEntity.setFlag(false);
                    deleteEntity.setPosition(timeLineEntity.getPosition());
                    deleteEntity.setTimelineId(timeLineEntity.getId());
                    deleteEntity.setLocalTimeIndex(timeLineEntity.getDate());
                    DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                    ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                            ElneriaLog.getMsgFormat("CommonCallBack onFail()" + " hasDelete = " + hasDelete));
                }
            } else {
                Resources resources = getView().getCommonApplicationContext().getResources();
                // The server message wins; the generic network error string is used only when the
                // message is empty or null.
                String errorMsg = "";
                if (!TextUtils.isEmpty(response.getMessage())) {
                    errorMsg = response.getMessage();
                } else {
                    errorMsg = resources.getString(R.string.S_error_networkerrow);

                }
                getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), errorMsg, 2500);
            }
            // Tells the view whether the record counts as deleted. It passes true whenever
            // hasDelete is set, even if timeLineEntity was null and nothing was removed.
            getView().requestFail(hasDelete);
        }
    }

    /**
     * 在称重详情（客户端提示处理），请求是否有缓存，否则走接口请求
     */
    public void requestData(BodyIndexEntity bodyIndexEntity) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("requestData()"));
        if (getView() == null) return;
        this.bodyIndexEntity = bodyIndexEntity;
        // interval and dateStr are kept in fields because the upload callbacks later pass them to
        // statistics calls.
        interval = DateFormatUtils.calculateTime(bodyIndexEntity.getTime());
        dateStr = DateFormatUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "yyyy-MM-dd HH:mm:ss");
        // Reads key cacheShfName from the file cacheShfName, the pair cacheBodyIndexAnalyze writes
        // to.
        String jsonStr = (String) SharedPreferenceUtils.getValue(getView().getCommonApplicationContext(), cacheShfName, cacheShfName, String.class);
        ElneriaLog.i("qinlong", "缓存相关参数  nnnnnn   " + cacheShfName + "        " + jsonStr.length() + "   " + (cacheShfName != null && !"".equals(cacheShfName) && !"null".equals(cacheShfName) && !TextUtils.isEmpty(jsonStr)));
        // The cache is used only when the name is non-null, not empty and not the literal text
        // "null", and the stored string is non-empty.
        if (cacheShfName != null && !"".equals(cacheShfName) && !"null".equals(cacheShfName) && !TextUtils.isEmpty(jsonStr)) {
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                    ElneriaLog.getMsgFormat("requestData()" + "本地有缓存了  cacheShfName=" + cacheShfName + "---jsonStr=" + jsonStr));
            try {
                SuperPropertiesUtils.statiscGoToWeightReport(true, "缓存", 0, "", bodyIndexEntity.getId_in_server(), dateStr, interval);
                // Builds a response that looks like a fresh analysis result, so onSuccess caches
                // and displays it as usual; the return skips the network.
                ResponseEntity response = new ResponseEntity();
                ElneriaLog.i("qinlong", "走缓存了" + bodyIndexEntity.getServerId());
                response.setMethod(HttpUtils.BODYINDEXANALYZE);
                response.setResult(new JSONObject(jsonStr));
                onSuccess(response);
                return;
            } catch (Exception e) {
                getView().dissMissLoading();
                clearLocalCacheAnalyze();
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("requestData()" + "clearLocalCacheAnalyze"));
            }
        }
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("requestData()" + "判断是否有网" + (HttpUtils.isNetworkConnected(getView().getCommonApplicationContext()) ? "有网" : "无网络")));
        if (HttpUtils.isNetworkConnected(getView().getCommonApplicationContext())) {
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                    ElneriaLog.getMsgFormat("requestData()" + "isUploaded(bodyIndexEntity.getLocalId())" + isUploaded(bodyIndexEntity.getLocalId())));
            // Needs both checks: the DB server id for the local id, and the entity's own serverId,
            // must be above 0. If either is 0, the record is uploaded first.
            if (isUploaded(bodyIndexEntity.getLocalId()) && bodyIndexEntity.getServerId() > 0) {//已经上传过了server_id大于0
                ElneriaLog.i("qinlong", "已经上传过，有server_id " + bodyIndexEntity.getServerId());
                //请求称重详情分析
                dataModel.getBodyIndexAnalyze(bodyIndexEntity, this);
            } else {
                ElneriaLog.i("qinlong", "--没有serverid，即将上传");
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("requestData()" + "UploadWeightData()"));
                upload();
            }
        } else {
            requestFail(null);
        }
    }

    /**
     * Unlike onFail, this always reports requestFail(false) and accepts a null response, which
     * falls back to the network error text.
     */
    private void requestFail(ResponseEntity response) {
        if (getView() == null)
            return;
        getView().dissMissLoading();
        getView().requestFail(false);
        Resources resources = getView().getCommonApplicationContext().getResources();
        String errorMsg = "";
        if (response==null||TextUtils.isEmpty(response.getMessage())) {
            errorMsg = resources.getString(R.string.S_error_networkerrow);

        } else {
            errorMsg = response.getMessage();
        }
        getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), errorMsg, 2500);
    }


    /**
     * True when the DB row for this local id already holds a server id above 0.
     */
    public boolean isUploaded(long localId) {
        return OperationDB_BodyIndex.getBodyIndexServerID(getView().getCommonApplicationContext(), localId) > 0;
    }

    /**
     * 生成称重详情缓存名称
     *
     * @param role_id
     * @param local_id
     * @param weightTime
     */
    public void getLocalWeightDetailCacheFile(long role_id, long local_id, String weightTime) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("getLocalWeightDetailCacheFile()-->" + " roleId:" + role_id + " localId:" + local_id + " weightTime:" + weightTime));
        StringBuilder builder = new StringBuilder();
        builder.append(role_id);
        builder.append("_");
        builder.append(local_id);
        builder.append("_");
        builder.append(weightTime);
        cacheShfName = builder.toString();

        ElneriaLog.i("qinlong", "生成缓存名称 ～～" + cacheShfName);
    }

    /**
     * 缓存里程碑数据
     *
     * @param response
     * @throws JSONException
     */
    private void cacheShareMilestone(JSONObject response) throws JSONException {
        if (response.has("landmark")) {
            JSONArray array = response.getJSONArray("landmark");
            ElneriaLog.i("返回里程碑" + array.toString(), "开始缓存");
            if(array.length() > 0){//有里程碑才缓存
                SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(), "role_share", "share_milestone" + bodyIndexEntity.getId_in_server(), array.toString());
            }
        } else {
            ElneriaLog.i("没有返回里程碑，不用缓存");
        }
    }

    /**
     * 缓存称重详情分析数据
     *
     * @param response
     */
    private void cacheBodyIndexAnalyze(String response) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("CommonCallBack onSuccess()" + "  将称重详情缓存到本地"));
        SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(),
                cacheShfName, cacheShfName, response);
        SharedPreferenceUtils.putValue(getView().getCommonApplicationContext(), "local_weight_analyze_files", cacheShfName, cacheShfName);
    }

    /**
     * 重量详情，删除分析数据（详情数据）
     */
    public void clearLocalCacheAnalyze() {
        // Clears the whole file named cacheShfName and then drops its entry from the list file,
        // keeping the two in step.
        SharedPreferenceUtils.clearFile(getView().getCommonApplicationContext(), cacheShfName);
        SharedPreferenceUtils.removeKey(getView().getCommonApplicationContext(), "local_weight_analyze_files", cacheShfName);
    }

    /**
     * 获取TimeLineEntity
     *
     * @param indextype
     * @param roleId
     * @param id_in_chip
     * @param callback
     */
    public void getTimeLineEntity(int indextype, long roleId, long id_in_chip, SelectBodyIndexThread.SelectBodyIndexInterface
            callback) {
        // Returns nothing; the result arrives through the given callback, and nothing happens when
        // the view is already detached.
        if (getView() == null) return;
        WeightDetailDataModel.getTimeLineEntity(getView().getCommonApplicationContext(), indextype,
                roleId, id_in_chip, callback);

    }

    /**
     * 删除体重TimeLineEntity timeLineEntity
     */
    public void deleteWeight(TimeLineEntity timeLineEntity, boolean isAbnomal, int fromWhichPage, long serverId) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("deleteWeight" + " 删除体重"));
        DynDeleteOrClickItem deleteOrClickItem = new DynDeleteOrClickItem(getView().getCommonApplicationContext()
                , getView().getmActivity(), new DynDeleteOrClickItem.DynDeleteOrClickItemCallBack() {
            @Override
            public void deleteSuccess(int position) {
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("deleteWeight" + " 删除体重" + " deleteSuccess"));
                getView().dissMissLoading();
                // Same DeleteEntity broadcast as in onFail, but the position comes from the delete
                // helper's callback.
                DeleteEntity deleteEntity = new DeleteEntity();
                deleteEntity.setFlag(false);
                deleteEntity.setPosition(position);
                deleteEntity.setTimelineId(timeLineEntity.getId());
                deleteEntity.setLocalTimeIndex(timeLineEntity.getDate());
                DynamicDataChange.getInstance().notifyDataChange(deleteEntity);
                EventBusUtils.postEvent(new Event<String>("event_home_refresh"));
                // Sends back the trend position the screen was launched with, or -1 if none was
                // given.
                int trendPosition = getView().getmActivity().getIntent().getIntExtra("TrendPosition", -1);
                Intent intent = new Intent();
                intent.putExtra("TrendPosition", trendPosition);
                // When opened from page 1, the screen returns result 17 and closes at once.
                // Otherwise it shows a toast and closes after 2500 ms, which matches the toast
                // duration.
                if (fromWhichPage == 1) {
                    getView().getmActivity().setResult(17, intent);
                    getView().getmActivity().finish();
                } else {
                    getView().showTopCorrectToast(getView().getCommonApplicationContext().getString(R.string.abnormal_delete_toast), 2500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getView().getmActivity().finish();
                        }
                    }, 2500);
                }
                SuperPropertiesUtils.statiscDeleteBodyIndex(true, 0, "", serverId,
                        interval, "测量报告");
            }

            @Override
            public void deletefailed(String state, String msg, String ErrorCode) {
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("deleteWeight" + " 删除体重" + " deletefailed"));
                getView().showTopErrorToast(state, msg, 2500);
                getView().dissMissLoading();
                // A null error code is recorded as -1; otherwise the code text is parsed as an
                // int.
                SuperPropertiesUtils.statiscDeleteBodyIndex(false, ErrorCode != null ? Integer.parseInt(ErrorCode) : -1,
                        msg, serverId, interval, "测量报告");
            }

            @Override
            public void showDeleteLoading() {
                getView().showLoading();
            }

            // Left empty: the success and failure callbacks dismiss the loading themselves.
            @Override
            public void dissmissDeleteLoading() {

            }

            @Override
            public void refreshTimeLine(RefreshTimeline refreshTimeline) {
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("deleteWeight" + " 删除体重" + " refreshTimeLine"));
            }
        });
        deleteOrClickItem.DeleteWeight(timeLineEntity.getPosition(), timeLineEntity, isAbnomal);
    }

    /**
     * 删除波动数据
     */
    public void deleteWeightFromWeightError(final TimeLineEntity timeLineEntity, boolean isAbnomal, final int fromWhichPage) {
        DynDeleteOrClickItem deleteOrClickItem = new DynDeleteOrClickItem(getView().getCommonApplicationContext()
                , getView().getmActivity(), new DynDeleteOrClickItem.DynDeleteOrClickItemCallBack() {
            @Override
            public void deleteSuccess(int position) {
                getView().dissMissLoading();
                if (timeLineEntity.weightEntity.getAbnormalFlag() == 5 && fromWhichPage == 68) {
                    getView().getmActivity().setResult(FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODE);
                } else {
                    getView().getmActivity().setResult(FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODEREFRESH);
                }
                if (timeLineEntity.weightEntity.getAbnormalFlag() == 4 && fromWhichPage == 68) {
                    getView().getmActivity().finish();
                } else {//toast提示后延迟2.5秒关闭页面
                    getView().showTopCorrectToast(getView().getCommonApplicationContext().getString(R.string.abnormal_delete_toast), 2500);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getView().getmActivity().finish();
                        }
                    }, 2500);
                }
                // This method never sets bodyIndexEntity, so statistics are recorded only if an
                // earlier call has set it.
                if (bodyIndexEntity != null) {
                    SuperPropertiesUtils.statiscDeleteBodyIndex(true, 0, "",
                            bodyIndexEntity.getId_in_server(), interval, "测量报告");
                }
            }

            @Override
            public void deletefailed(String state, String msg, String ErrorCode) {
                getView().showTopErrorToast(state, msg, 2500);
                getView().dissMissLoading();
                if (bodyIndexEntity != null) {
                    SuperPropertiesUtils.statiscDeleteBodyIndex(false, ErrorCode != null ? Integer.parseInt(ErrorCode) : -1,
                            msg, bodyIndexEntity.getId_in_server(), interval, "测量报告");
                }
            }

            @Override
            public void showDeleteLoading() {
                getView().showLoading();
            }

            @Override
            public void dissmissDeleteLoading() {

            }

            @Override
            public void refreshTimeLine(RefreshTimeline refreshTimeline) {

            }
        });
        deleteOrClickItem.DeleteWeight(timeLineEntity.getPosition(), timeLineEntity, isAbnomal);
    }

    /**
     * 波动数据，认领数据,发给服务器
     *
     * @param timeLineEntity
     */
    public void keepWaveBodyIndex(TimeLineEntity timeLineEntity) {
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("keepWaveBodyIndex" + " 认领波动数据 timeLineEntity " + timeLineEntity.toString()));
        if (bodyIndexEntity.getServerId() > 0 || timeLineEntity != null) {
            getView().showLoading();
        }
        if (timeLineEntity != null) {
            // Position, content and id are stored for notifyDynamicRefresh, which reads them from
            // the fields.
            this.timelinePosition = timeLineEntity.getPosition();
            this.timelineContent = timeLineEntity.getContent();
            this.timelineId = timeLineEntity.getId();
            try {
                // Rewrites abnormalFlag to 0 in the timeline JSON. If parsing fails,
                // timelineContent keeps the unmodified content assigned just above.
                JSONObject jsonObject = new JSONObject(timeLineEntity.getContent());
                jsonObject.put("abnormalFlag", 0);
                timelineContent = jsonObject.toString();
                bodyIndexEntity.setAbnormalJsonObject(jsonObject);
                timeLineEntity.initDynData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A record the server already knows is updated through the data model only; no local
            // DB write or broadcast happens in this branch.
            if (bodyIndexEntity.getServerId() > 0) {
                ElneriaLog.i("------qqqqqq");
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("keepWaveBodyIndex" + " updateBodyIndexAbnormal"));
                dataModel.updateBodyIndexAbnormal(bodyIndexEntity.getServerId());
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("keepWaveBodyIndex" + " 认领波动数据" + " 已经上传过 timeLineEntity " + timeLineEntity.toString()));
            } else if (timeLineEntity != null) {
                if (HttpUtils.isNetworkConnected(getView().getCommonApplicationContext())) {
                    ElneriaLog.i("------wwwww");
                    notifyDynamicRefresh();
                    requestData(bodyIndexEntity);
                    ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                            ElneriaLog.getMsgFormat("keepWaveBodyIndex" + " 认领波动数据" + " 上传并拉取数据 timeLineEntity " + timeLineEntity.toString()));
                } else {
                    // Offline: the loading indicator is hidden and an error toast shown; nothing
                    // is written locally.
                    getView().dissMissLoading();
                    Resources resources = getView().getCommonApplicationContext().getResources();
                    getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error), resources.getString(R.string.S_error_networkerrow), 2500);
                }

            }

        }
    }

    /**
     * 首次称重确认数据，确认逻辑类同波动处理
     *
     * @param timeLineEntity
     */
    public void confirmWeight(TimeLineEntity timeLineEntity, int position, int fromWhichPage, BodyIndexEntity bodyIndexEntity) {
        ElneriaLog.i("-------", "---timeLineEntity---" + timeLineEntity.toString() + "----\n---" + bodyIndexEntity.toString());
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                ElneriaLog.getMsgFormat("confirmWeight" + " timeLineEntity " + timeLineEntity.toString()));
        this.timelinePosition = position;
        this.timelineId = timeLineEntity.getId();
        this.bodyIndexEntity = bodyIndexEntity;
        try {
            JSONObject jsonObject = new JSONObject(timeLineEntity.getContent());
            jsonObject.put("abnormalFlag", 0);
            timelineContent = jsonObject.toString();
            timeLineEntity.setContent(timelineContent);
            this.bodyIndexEntity.setAbnormalJsonObject(jsonObject);
            timeLineEntity.initDynData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ElneriaLog.i("------", "getServerId---    " + this.bodyIndexEntity.getServerId());
        // With a server id, only the data model is told, and the screen stays open in this method.
        if (this.bodyIndexEntity.getServerId() > 0) {
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                    ElneriaLog.getMsgFormat("confirmWeight" + " updateBodyIndexAbnormal"));
            dataModel.updateBodyIndexAbnormal(this.bodyIndexEntity.getServerId());
        } else {
            ElneriaLog.i("------", "psition >= 0 ---" + (position >= 0) + "-- from == FirstWeighingAbnormal.FROMWEIGHTING" + (fromWhichPage == 68));


            // With position at least 0 and page 68, the change is saved and broadcast as a
            // WeightingNewWegihtEntity, which asks for the big tag when abnormalFlag is 0 or less.
            // The screen then returns FIRSTWEIGHINGREQUESTCODE.
            if (position >= 0 && fromWhichPage == 68) {
                //处理完异常数据后返回动态
                OperationDB_BodyIndex.updateBodyIndexAbnormal_id(getView().getCommonApplicationContext(), this.bodyIndexEntity.getId());
                OperationDB.updateTimeLineIndexContent(getView().getCommonApplicationContext(), timelineId, timelineContent);
                WeightingNewWegihtEntity entity = new WeightingNewWegihtEntity();
                entity.setTimeLineEntity(timeLineEntity);
                entity.setFromWeigh(bodyIndexEntity != null && bodyIndexEntity.isFromWeigh());
                entity.setGetBigTag(bodyIndexEntity.getAbnormalFlag() <= 0);
                entity.setNewBody(bodyIndexEntity);
                DynamicDataChange.getInstance().notifyDataChange(entity);
                getView().dissMissLoading();
                getView().getmActivity().setResult(FirstWeighingAbnormal.FIRSTWEIGHINGREQUESTCODE);
                getView().getmActivity().finish();
            } else {
                // Any other unuploaded case saves and broadcasts RefreshTips, then closes without
                // setting a result.
                notifyDynamicRefresh();
                getView().dissMissLoading();
                getView().getmActivity().finish();
            }


        }
    }

    /**
     * Needed before onFail can delete the timeline row for result code 8064.
     */
    public void setTimeLineEntity(TimeLineEntity timeLineEntity) {
        this.timeLineEntity = timeLineEntity;
    }

    /**
     * 发送观察者数据，通过动态页面刷新
     */
    public void notifyDynamicRefresh() {
        ElneriaLog.i("发送观察者数据");
        OperationDB_BodyIndex.updateBodyIndexAbnormal_id(getView().getCommonApplicationContext(), bodyIndexEntity.getId());
        OperationDB.updateTimeLineIndexContent(getView().getCommonApplicationContext(), timelineId, timelineContent);
        RefreshTips refreshTips = new RefreshTips();
        refreshTips.setPosition(timelinePosition);
        refreshTips.setTimeLineContent(timelineContent);
        refreshTips.setLocal_id(bodyIndexEntity.getId());
        DynamicDataChange.getInstance().notifyDataChange(refreshTips);
    }

    public void initMilestoneModel(View milestone_layout) {
        // The model is bound to the current local id, so bodyIndexEntity must be set first.
        milestoneModel = new MilestoneModel(milestone_layout, getView().getCommonApplicationContext(), bodyIndexEntity.getId());
    }

    public void refreshMilestoneUI(String response, String from) {
        // initMilestoneModel must have run first, or milestoneModel is still null.
        milestoneModel.setWeightDetailMilestone(response, from);
    }

    public void initBrandMilestoneModel(View milestone_layout) {
        brandMilestoneModel = new BrandMilestoneModel(milestone_layout, getView().getCommonApplicationContext(), bodyIndexEntity.getId());
    }

    public void refreshBrandMilestoneUI(String response, String from) {
        // initBrandMilestoneModel must have run first.
        brandMilestoneModel.setWeightDetailMilestone(response, from);
    }

    /**
     * The null check makes this callable after the view has been detached.
     */
    public void dismissLoading() {
        if (getView() != null)
            getView().dissMissLoading();
    }

    public void showTopError() {
        if (getView() != null)
            getView().showTopErrorToast(getView().getCommonApplicationContext().getString(R.string.S_toasttype_error),
                    getView().getCommonApplicationContext().getString(R.string.upload_faile),
                    2500);
    }

    /**
     * 上传称重
     */
    public void upload() {
        UploadWeightData uploadWeightData = new UploadWeightData(getView().getCommonApplicationContext()) {
            @Override
            protected void BigTagModel(BigTagModel bigTagModel, long serverId) {
                ElneriaLog.i("------33333");
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("requestData()" + "BigTagModel() bigTagModel =  " + bigTagModel.toString()));
                if (getView() == null)
                    return;
                // The server id is re-read from the DB by local id and role id instead of using
                // the serverId parameter, so the value the upload stored is the one used.
                long localServerId = OperationDB_BodyIndex.selectBodyIndexServerIdByLocalId(getView().getCommonApplicationContext()
                        , bodyIndexEntity.getId(), bodyIndexEntity.getRoleId());
                bodyIndexEntity.setServerId(localServerId);
                bodyIndexEntity.setServerId(localServerId);
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("requestData()" + "BigTagModel() 上传称重成功后得再拉取称重详情分析 "));
                getView().dissMissLoading();
                dataModel.getBodyIndexAnalyze(bodyIndexEntity, WeightOnlyDetailPresenter.this);
                SuperPropertiesUtils.statiscGoToWeightReport(true, "请求", 0, "",
                        bodyIndexEntity.getId_in_server(), dateStr, interval);

            }

            @Override
            protected void ParseError(ResponseEntity response) {
                ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                        ElneriaLog.getMsgFormat("requestData()" + "UploadWeightData()" + " ParseError "));
                ElneriaLog.i("------22222  " + response.toString());
                // For code "9610" the response carries the existing server record, which is
                // written locally before the analysis is fetched.
                if (response != null && TextUtils.equals(response.getResultCode(), "9610")) {//重复上传称重
                    ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                            ElneriaLog.getMsgFormat("requestData()" + "UploadWeightData()" + "  ParseError 重复上传称重" + response.toString()));
                    try {
                        JSONObject object = response.getResp();
                        // Expects server_id at the top level and local_id, server_time and role_id
                        // in the first body_indexs element. A missing field or empty array throws
                        // JSONException and goes to requestFail.
                        long server_id = object.getLong("server_id");
                        JSONArray jsonArray = object.getJSONArray("body_indexs");
                        JSONObject object1 = jsonArray.getJSONObject(0);
                        long local_id = object1.getLong("local_id");
                        long server_time = object1.getLong("server_time");
                        long role_id = object1.getLong("role_id");
                        //更新本地数据库表的字段server_id，server_time
                        OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(mContext, server_id, local_id, server_time, role_id);
                        bodyIndexEntity.setServerId(server_id);
                        bodyIndexEntity.setServerId(server_id);
                        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                                ElneriaLog.getMsgFormat("requestData()" + "UploadWeightData()" + " ParseError 重复上传称重" + "  更新本地数据库  再次拉取称重详情"+ response.toString()));
                        dataModel.getBodyIndexAnalyze(bodyIndexEntity, WeightOnlyDetailPresenter.this);

                    } catch (JSONException e) {
                        requestFail(response);
                        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                                ElneriaLog.getMsgFormat("requestData()" + "UploadWeightData() requestFail() " + response.toString()));
                    }

                } else {
                    ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) +
                            ElneriaLog.getMsgFormat("requestData()" + "UploadWeightData() requestFail() 没有重复上传称重" + response.toString()));
                    requestFail(response);
                }
                // Turns the result code into an int for statistics: "9610" gives 9610, and a null
                // or empty code gives -1.
                SuperPropertiesUtils.statiscGoToWeightReport(false, "请求", response.getResultCode() != null &&
                                !response.getResultCode().equals("") && !response.getResultCode().equals("") ?
                                Integer.parseInt(response.getResultCode()) : -1, response.getMessage(),
                        bodyIndexEntity.getId_in_server(), dateStr, interval);

            }

        };
        // Starts the upload of the current measurement with the app's user id and the entity's
        // role id; the results arrive through the two callbacks above.
        uploadWeightData.uploadBodyIndexDataByJava(false, bodyIndexEntity, AppUtil.getApp(getView().getCommonApplicationContext()).getUser_id(), bodyIndexEntity.getRoleId());

    }
}
