/*
 * Fetches the body-index analysis for one weighing record, uploading the record first when the
 * server does not know it yet. getBodyIndexAnalyze picks the path. A record with a server id goes
 * straight to an analysis GET. Otherwise the local row is re-read, and the record is either
 * requested with the id stored there or posted to the upload endpoint. A successful upload goes to
 * universalCallBack, and a pool task then writes the returned server ids, times and landmark icons
 * into the local rows, re-reads the row and sends the same analysis GET. Analysis and
 * abnormal-flag responses reach the CommonCallBack built in the constructor. Upload failures reach
 * the presenter, or a toast when there is none.
 */
package com.elneria.international.datamodel.weightdetail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.dynamic.LandmarkIconEntity;
import com.elneria.international.parse.bodyindex.SelectBodyIndexThread;
import com.elneria.international.presenter.weight.WeightOnlyDetailPresenter;
import com.elneria.international.utils.ElneriaDateUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightOnlyDetailDataModel {

    private Context context;
    /**
     * Receives the analysis GET and the abnormal-flag POST; upload results go to universalCallBack
     * instead.
     */
    private CommonCallBack callback;
    /**
     * Set only by the single-record upload and read later on a pool thread by
     * onSuccessUploadWeight; while it is null a successful upload triggers no database write and
     * no analysis request.
     */
    private BodyIndexEntity bodyIndexEntity;
    PopupWindowUtil popupWindowUtil;

    /**
     * Set by getBodyIndexAnalyze; when still null, upload errors fall back to a toast.
     */
    private WeightOnlyDetailPresenter presenter;

    /**
     * The interface is wrapped once here, so every request this object sends reports through the
     * same CommonCallBack.
     */
    public WeightOnlyDetailDataModel(CommonBackInterface commonBack,
                                     Context context) {
        this.context = context;
        this.callback = new CommonCallBack(commonBack);

    }

    /**
     * A server id of zero or less marks a record the server has not stored. Example: server id 0,
     * and the local row already holds 57, so the GET is sent with 57. If the local row is missing,
     * nothing is sent and no callback fires. When the row exists but still has no server id, the
     * caller's entity is uploaded, not the row that was read.
     */
    public void getBodyIndexAnalyze(BodyIndexEntity bodyIndexEntity , WeightOnlyDetailPresenter presenter){
        this.presenter = presenter;
        if(bodyIndexEntity.getServerId() <= 0L){
            BodyIndexEntity bodyIndexLocal = OperationDB_BodyIndex.selectBodyindexByLocalId(context, bodyIndexEntity.getRole_id(), bodyIndexEntity.getLocalId(),0);
            if(bodyIndexLocal != null){
                if(bodyIndexLocal.getServerId()>0){
                    requestBodyIndexAnalyze(bodyIndexLocal);
                }else{
                    uploadBodyIndexDataByJava(false,bodyIndexEntity, AppUtil.getApp(context).getUser_id(), bodyIndexEntity.getRoleId());
                }
            }
        }else {
            requestBodyIndexAnalyze(bodyIndexEntity);
        }

    }

    /**
     * Builds a GET with the app's current user id, the record's role id and its server id; the
     * result goes to callback.
     */
    private void requestBodyIndexAnalyze(BodyIndexEntity bodyIndexEntity){
        ElneriaLog.i("------从服务器获取包括八项数据的所有数据");
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("getBodyIndexAnalyze()" + "从服务器获取包括八项数据的所有数据"));
        RequestEntity re = new RequestEntity(HttpUtils.BODYINDEXANALYZE);
        re.addParam("userId", AppUtil.getApp(context).getUser_id());
        re.addParam("roleId", bodyIndexEntity.getRoleId());
        re.addParam("bodyIndexId", bodyIndexEntity.getServerId());
        OkHttpUtilsElneria.OkGet(context, re, callback);
    }
    /**
     * Keeps the record in the field before posting so the success handler knows which local row to
     * re-read.
     */
    private void uploadBodyIndexDataByJava(final Boolean needBigTag,final BodyIndexEntity bodyIndexEntity, long user_id, long roleId){
        ArrayList<BodyIndexEntity> bodyIndexs=new ArrayList<BodyIndexEntity> ();
        bodyIndexs.add(bodyIndexEntity);
        this.bodyIndexEntity = bodyIndexEntity;
        this.uploadBodyIndexDataByJava(needBigTag,context,bodyIndexs, user_id, roleId, universalCallBack);
    }
    /**
     * Each record is serialised with the remote user id found for its role, and the JSON array is
     * wrapped in a single "req" object. An empty list still sends an empty array.
     */
    private void uploadBodyIndexDataByJava(final Boolean needBigTag,Context context, ArrayList<BodyIndexEntity> bodyIndexs, long user_id,long roleId, UniversalCallBack uCallBack){
        Logger.t("elneria111").w("-------uploadBodyIndexDataByJava");
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("uploadBodyIndexDataByJava()" + " java接口 上传bodyindex到server==> bodyIndex/upload"));
        // Requests are built under a lock on the Context object, so callers sharing that Context
        // build their uploads one at a time.
        synchronized (context) {
            RequestEntity re = new RequestEntity(HttpUtils.UPLOADBODYINDEX);
            JSONArray json_bodyIndexs = new JSONArray();
            for (int i = 0; i < bodyIndexs.size(); i++) {
                BodyIndexEntity bodyIndexEntity = bodyIndexs.get(i);
                long remote_user_id = OperationDB_Role.selectRemote_user_id(context, bodyIndexEntity.getRoleId(), user_id);
                JSONObject json_bodyIndex = bodyIndexEntity.toJsonObject(remote_user_id);
                json_bodyIndexs.put(json_bodyIndex);
            }
            Map<String, Object> req_params = new HashMap<String, Object>();
            req_params.put("body_indexs", json_bodyIndexs);
            req_params.put("user_id", user_id);
            req_params.put("needBigTag", needBigTag);
            // The token is sent only when it is non-empty.
            if (!TextUtils.isEmpty(ThirdPartyModel.getInstance().getAccessToken())){
                req_params.put("accessToken", ThirdPartyModel.getInstance().getAccessToken());
            }
            re.addParam("req", new JSONObject(req_params));
            re.addParam("userId", user_id);
            re.addParam("roleId", roleId);
            OkHttpUtilsElneria.OkJavaReqPost(context, re, uCallBack);
        }
    }

    /*--------------------------------------------------------上传称重数据的回调----------------------------------------------*/

    private UniversalCallBack universalCallBack = new UniversalCallBack() {
        @Override
        public void callBackSuccess(ResponseEntity re, int id) {
            String api = re.getMethod();
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("uploadBodyIndexDataByJava()" + " java接口 上传bodyindex到server==> bodyIndex/upload" + "  UniversalCallBack callBackSuccess 上传称重数据成功: " + re.toString()));
            // Responses for any other method are logged and otherwise ignored.
            if (api.equals(HttpUtils.UPLOADBODYINDEX)) {
                onSuccessUploadWeight(re);
            }
        }

        @Override
        public void callBackError(Call arg0, ResponseEntity arg1, int arg2) {
            // Both presenter calls run, so the loading view closes before the error is shown.
            if (presenter != null){
                presenter.dismissLoading();
                presenter.showTopError();
            }else {
                if (context != null){
                    Toast.makeText(context, context.getString(R.string.upload_faile), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Runs the work on the picture thread pool because it writes to the database and sends a
     * network request.
     */
    private void onSuccessUploadWeight(final ResponseEntity re) {

        // The database writes and the follow-up request run on the pool thread; doUi only reports a failure.
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            @Override
            public Object doSth() {

                if (null != bodyIndexEntity) {
                    try {
                        JSONArray jsonArray = re.getResp().getJSONArray("body_indexs");
                        // Server ids are written into the local rows before the analysis request
                        // is sent. A JSONException here ends the task without any request and is
                        // reported as an upload error.
                        getBodyIndexData(jsonArray);
                        ElneriaLog.i("------从服务器获取包括八项数据的所有数据 onSuccessUploadWeight");
                        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("getBodyIndexAnalyze()" + "从服务器获取包括八项数据的所有数据"));
                        // This local request shadows the response parameter; everything below it
                        // uses the new request.
                        RequestEntity re = new RequestEntity(HttpUtils.BODYINDEXANALYZE);
                        re.addParam("userId", AppUtil.getApp(context).getUser_id());
                        re.addParam("roleId", bodyIndexEntity.getRoleId());
                        // Re-reads the row by local id to pick up the server id that
                        // getBodyIndexData just stored. Example: the record held 0 and the
                        // response wrote 88, so 88 is sent. If the row is gone, the record's own
                        // id is used.
                        BodyIndexEntity uploaded = OperationDB_BodyIndex.selectBodyindexByLocalId(context, bodyIndexEntity.getRole_id(), bodyIndexEntity.getLocalId(), 0);
                        re.addParam("bodyIndexId", uploaded != null ? uploaded.getServerId() : bodyIndexEntity.getServerId());
                        OkHttpUtilsElneria.OkGet(context, re, callback);

                    } catch (Exception e) {
                        // Any exception is handed to doUi as the result instead of being thrown on
                        // the pool thread.
                        return e;
                    }

                }
                return null;
            }

            @Override
            public void doUi(Object obj) {
                if (obj instanceof Exception) {
                    // Null arguments are harmless because callBackError reads none of them.
                    universalCallBack.callBackError(null, null, 0);
                }
            }
        });

    }

    /**
     * Each element must carry id, local_id, server_time and role_id. A missing key throws
     * JSONException, which stops the loop, so elements already processed stay written. An empty
     * array changes nothing.
     */
    private void getBodyIndexData(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            long bodyIndexServerID=jsonArray.getJSONObject(i).getLong("id");
            long bodyIndexLocalID=jsonArray.getJSONObject(i).getLong("local_id");
            long bodyIndexServerTime=jsonArray.getJSONObject(i).getLong("server_time");
            long role_id = jsonArray.getJSONObject(i).getLong("role_id");
            // A landmark icon is stored and announced to observers only when it is present,
            // non-empty and a context exists. This happens before the server id is written for
            // that row.
            if (jsonArray.getJSONObject(i).has("landmarkIcon")) {
                String landmarkIcon = jsonArray.getJSONObject(i).getString("landmarkIcon");
                if (context != null && !TextUtils.isEmpty(landmarkIcon)){
                    OperationDB_BodyIndex.updateBodyIndexMilestone(context, bodyIndexLocalID, role_id, landmarkIcon);
                    //传递里程碑图标
                    LandmarkIconEntity landmarkIconEntity = new LandmarkIconEntity(bodyIndexLocalID, landmarkIcon,role_id);
                    DynamicDataChange.getInstance().notifyDataChange(landmarkIconEntity);
                }
            }
            ElneriaLog.i("------getBodyIndexData serverID" + bodyIndexServerID);
            OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(context, bodyIndexServerID, bodyIndexLocalID, bodyIndexServerTime, role_id);
        }
    }

    /**
     * Loads one timeline row by id for a role on the pool thread and delivers it on the UI
     * callback, tagged with the list position the caller passed in. When the query returns null,
     * the interface is never called.
     */
    public static void getTimeLineEntity(final Context context, final int position, final long timelineID, final long currentRole_id, final SelectBodyIndexThread.SelectBodyIndexInterface selectInterface) {
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                return OperationDB.queryTimeLineDataByID(context, currentRole_id, timelineID);
            }

            @Override
            public void doUi(Object obj) {
                TimeLineEntity timeLineEntity;
                if (obj!= null){
                    timeLineEntity = (TimeLineEntity) obj;
                    timeLineEntity.setPosition(position);
                    selectInterface.result(timeLineEntity);
                    ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("获取timelline对象 :"+timeLineEntity.toString()));
                }

            }
        });
    }

    /**
     * Clears the record's abnormal flag on the server: the flag is sent both as a plain parameter
     * and as a JSON string. If building the JSON fails, the request is still posted without the
     * "abnormal" parameter. The response goes to callback.
     */
    public void updateBodyIndexAbnormal(long bodyIndexLocalId){
        RequestEntity re = new RequestEntity("bodyIndex/updateBodyIndexFluctuate");
        re.addParam("bodyIndexId", bodyIndexLocalId);
        re.addParam("abnormalFlag", 0);
        JSONObject abnormal = new JSONObject();
        try {
            abnormal.put("abnormal_flag", 0);
            re.addParam("abnormal", abnormal.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPost(context, re, callback);
    }
}
