/*
 * Fetches the server's analysis of one body-index record, uploading the record first when it has
 * no server id. It also offers a background timeline lookup and a request that clears a record's
 * abnormal flag. getBodyIndexAnalyze keeps the presenter, and the upload stores the entity, in
 * fields. The upload's reply arrives on universalCallBack, whose success path writes the returned
 * ids into the local database and then asks for the analysis. Analysis and abnormal-flag replies
 * go to the CommonCallBack built from the constructor's interface, while upload failures go to the
 * presenter or a toast.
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
import com.elneria.international.presenter.weight.WeightDetailPresenter;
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

public class WeightDetailDataModel {
    private Context context;
    private CommonCallBack callback;
    /**
     * Holds the record from the latest single-record upload and is read when the reply arrives, so
     * a second upload before the first reply replaces it.
     */
    private BodyIndexEntity bodyIndexEntity;
    PopupWindowUtil popupWindowUtil;
    /**
     * Set by getBodyIndexAnalyze; while it is null, upload errors are shown as a toast instead.
     */
    private WeightDetailPresenter presenter;
    /**
     * Receives only upload replies. On error it dismisses the presenter's loading state and shows
     * its top error, or shows a toast when no presenter is set and a context exists.
     */
    private UniversalCallBack universalCallBack = new UniversalCallBack() {
        @Override
        public void callBackError(Call call, ResponseEntity responseEntity, int taskId) {
            if (presenter == null) {
                if (context != null)
                    Toast.makeText(context,context.getString(R.string.upload_faile),Toast.LENGTH_SHORT).show();
                return;
            }
            presenter.dismissLoading();
            presenter.showTopError();
        }

        @Override
        public void callBackSuccess(ResponseEntity responseEntity, int taskId) {
            String method = responseEntity.getMethod();
            ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("uploadBodyIndexDataByJava() java接口 上传bodyindex到server==> bodyIndex/upload  UniversalCallBack callBackSuccess 上传称重数据成功: "+responseEntity.toString()));
            // Replies for any other method are logged and otherwise ignored.
            if (method.equals(HttpUtils.UPLOADBODYINDEX)) {
                onSuccessUploadWeight(responseEntity);
            }
        }
    };

    /**
     * Takes the interface first and the context second, the reverse of the other data models.
     */
    public WeightDetailDataModel(CommonBackInterface commonBackInterface,Context context ){
        this.context = context;
        callback = new CommonCallBack(commonBackInterface);
    }
    /**
     * With a positive server id, the analysis is requested at once. Otherwise the database copy
     * found by local id decides: if it has a server id, that id is used; if not, the passed entity
     * is uploaded without the big tag and analysed after the reply. If no database copy is found,
     * nothing is sent and no callback fires.
     */
    public void getBodyIndexAnalyze(BodyIndexEntity bodyIndexEntity,WeightDetailPresenter presenter){
        this.presenter = presenter;
        if (bodyIndexEntity.getServerId() <= 0) {
            BodyIndexEntity bodyIndex = OperationDB_BodyIndex.selectBodyindexByLocalId(context, bodyIndexEntity.getRole_id(), bodyIndexEntity.getLocalId(),0);
            if (null != bodyIndex) {
                if (bodyIndex.getServerId() > 0) {
                   requestBodyIndexAnalyze(bodyIndex);
                } else {
                    uploadBodyIndexDataByJava(false,bodyIndexEntity, AppUtil.getApp(context).getUser_id(), bodyIndexEntity.getRoleId());
                }
            }
        }else{
            requestBodyIndexAnalyze(bodyIndexEntity);
        }
    }

    /**
     * Sends the app's user id with the record's role id and server id as a GET; the reply goes to
     * callback, not universalCallBack.
     */
    private void requestBodyIndexAnalyze(BodyIndexEntity bodyIndex){
        ElneriaLog.i("------从服务器获取包括八项数据的所有数据");
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("getBodyIndexAnalyze()从服务器获取包括八项数据的所有数据"));
        RequestEntity entity = new RequestEntity(HttpUtils.BODYINDEXANALYZE);
        entity.addParam("userId", AppUtil.getApp(context).getUser_id());
        entity.addParam("roleId", bodyIndex.getRoleId());
        entity.addParam("bodyIndexId", bodyIndex.getServerId());
        OkHttpUtilsElneria.OkGet(context, entity, callback);
    }

    /**
     * Wraps one record in a list and stores it in bodyIndexEntity before sending, so the success
     * path can find it again.
     */
    private void uploadBodyIndexDataByJava(Boolean needBigTag,BodyIndexEntity bodyIndexEntity, long user_id, long role_id){
        ArrayList<BodyIndexEntity> indexEntities = new ArrayList<BodyIndexEntity>();
        indexEntities.add(bodyIndexEntity);
        this.bodyIndexEntity = bodyIndexEntity;
        uploadBodyIndexDataByJava(needBigTag,context,indexEntities,user_id,role_id,universalCallBack);
    }

    /**
     * Each record becomes a JSON object that includes the remote user id looked up for its role.
     * The array, the user id, the flag and, when present, the third-party access token are packed
     * into one JSON object sent as req, alongside userId and roleId.
     */
    private void uploadBodyIndexDataByJava(Boolean needBigTag, Context context, ArrayList<BodyIndexEntity> indexEntities, long user_id, long role_id, UniversalCallBack universalCallBack) {
        Logger.t("elneria111").w("-------uploadBodyIndexDataByJava");
        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("uploadBodyIndexDataByJava() java接口 上传bodyindex到server==> bodyIndex/upload"));
        // Locks on the Context object, so callers passing the same context build their requests
        // one at a time.
        synchronized (context) {
            RequestEntity uploadEntry = new RequestEntity(HttpUtils.UPLOADBODYINDEX);
            JSONArray bodyIndexs = new JSONArray();
            for(int i = 0;i < indexEntities.size();i ++){
                BodyIndexEntity bodyIndexEntity = indexEntities.get(i);
                JSONObject jsonObject = bodyIndexEntity.toJsonObject(OperationDB_Role.selectRemote_user_id(context, bodyIndexEntity.getRoleId(), user_id));
                bodyIndexs.put(jsonObject);
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("body_indexs", bodyIndexs);
            map.put("user_id", user_id);
            map.put("needBigTag", needBigTag);
            if(!TextUtils.isEmpty(ThirdPartyModel.getInstance().getAccessToken())){
                map.put("accessToken", ThirdPartyModel.getInstance().getAccessToken());
            }
            uploadEntry.addParam("req", new JSONObject(map));
            uploadEntry.addParam("userId", user_id);
            uploadEntry.addParam("roleId", role_id);
            OkHttpUtilsElneria.OkJavaReqPost(context, uploadEntry, universalCallBack);
        }
    }

    /**
     * Stores the returned ids, then re-reads the record and requests its analysis. The task
     * returns any caught exception, and doUi treats an Exception as failure by calling
     * callBackError with null arguments, which takes the presenter or toast path. If
     * bodyIndexEntity is null, nothing is sent and no error is shown.
     */
    private void onSuccessUploadWeight(final ResponseEntity responseEntity){
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                try {
                    if (bodyIndexEntity != null) {
                        // Any exception, such as a missing body_indexs array, ends the task
                        // without sending the analysis request and is reported as an upload error.
                        JSONArray idArray = responseEntity.getResp().getJSONArray("body_indexs");
                        getBodyIndexData(idArray);
                        ElneriaLog.i("------从服务器获取包括八项数据的所有数据 onSuccessUploadWeight");
                        ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("getBodyIndexAnalyze()从服务器获取包括八项数据的所有数据"));
                        RequestEntity entity = new RequestEntity(HttpUtils.BODYINDEXANALYZE);
                        entity.addParam("userId", AppUtil.getApp(context).getUser_id());
                        entity.addParam("roleId", bodyIndexEntity.getRoleId());
                        // getBodyIndexData updates only the database, so the server id is re-read
                        // from there by local id.
                        BodyIndexEntity uploaded = OperationDB_BodyIndex.selectBodyindexByLocalId(context, bodyIndexEntity.getRole_id(), bodyIndexEntity.getLocalId(), 0);
                        // Falls back to the entity's own server id when the record can no longer
                        // be found.
                        entity.addParam("bodyIndexId", null != uploaded ? uploaded.getServerId() : bodyIndexEntity.getServerId());
                        OkHttpUtilsElneria.OkGet(context, entity, callback);
                    }
                } catch (Exception e) {
                    return e;
                }
                return null;
            }

            @Override
            public void doUi(Object object) {
                if (object instanceof Exception) {
                    universalCallBack.callBackError(null, null, 0);
                }
            }
        });
    }

    /**
     * Each array element must hold id, local_id, server_time and role_id, or getLong throws and
     * leaves the earlier elements already written. A non-empty landmarkIcon is saved as the
     * record's milestone and announced through DynamicDataChange. After that, the server id and
     * time are stored against the local id and role.
     */
    private void getBodyIndexData(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            long id = array.getJSONObject(i).getLong("id");
            long local_id = array.getJSONObject(i).getLong("local_id");
            long server_time = array.getJSONObject(i).getLong("server_time");
            long role_id = array.getJSONObject(i).getLong("role_id");
            if (array.getJSONObject(i).has("landmarkIcon")) {
                String landmarkIcon = array.getJSONObject(i).getString("landmarkIcon");
                if (null != context && !TextUtils.isEmpty(landmarkIcon)) {
                    OperationDB_BodyIndex.updateBodyIndexMilestone(context, local_id, role_id, landmarkIcon);
                    DynamicDataChange.getInstance().notifyDataChange(new LandmarkIconEntity(local_id,landmarkIcon, role_id));
                }
            }
            ElneriaLog.i("------getBodyIndexData serverID" + id);
            OperationDB_BodyIndex.updateBodyIndexAfterUploadToServer(context, id, local_id, server_time, role_id);
        }
    }

    /**
     * Queries a timeline entry by id and role on the pool, then stamps it with the list position
     * and hands it to selectInterface. When the query returns null, the interface is never called.
     */
    public static void getTimeLineEntity(final Context context, final int position, final long timelineID, final long currentRole_id,
                                         final SelectBodyIndexThread.SelectBodyIndexInterface selectInterface) {
        PicThreadPoolExecutor.getThreadPooll().sumitTask(new PriorityRunnable(1) {
            @Override
            public Object doSth() {
                return OperationDB.queryTimeLineDataByID(context, currentRole_id, timelineID);
            }

            @Override
            public void doUi(Object object) {
                if (object != null) {
                    TimeLineEntity timeLineEntity = (TimeLineEntity) object;
                    timeLineEntity.setPosition(position);
                    selectInterface.result(timeLineEntity);
                    ElneriaFileUtils.saveLogMessageToSdcardAppend(ElneriaDateUtils.changeTimeStampToFormatTime(System.currentTimeMillis()) + ElneriaLog.getMsgFormat("获取timelline对象 :" + timeLineEntity.toString()));
                }
            }
        });
    }

    /**
     * Clears a record's abnormal flag by server id as a POST whose reply goes to callback. It
     * sends 0 twice: as abnormalFlag, and inside the JSON string {"abnormal_flag":0} under
     * abnormal.
     */
    public void updateBodyIndexAbnormal(long serverId) {
        RequestEntity entity = new RequestEntity("bodyIndex/updateBodyIndexFluctuate");
        entity.addParam("bodyIndexId", serverId);
        entity.addParam("abnormalFlag", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("abnormal_flag", 0);
            entity.addParam("abnormal", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPost(context, entity, callback);
    }

}
