/*
 * Downloads a role's body measurement records from the server, stores them in the local database
 * and then tells a listener how it went. startDownLoad sends the request with this object as the
 * callback, so callBackSuccess parses the response and reports to DynDownLoadListener.
 * startDownLoadBodyMeasure uses its own callback and reports a per-type result to
 * DynDownLoadListener2. Each constructor sets only one listener, so an instance is used with the
 * start method that matches its listener. Parsing and inserts run in doSth on a
 * PicThreadPoolExecutor, and doUi then calls the listener with whatever doSth returned.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;

import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.utils.app.AppUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态界面下载体测数据
 */
public class DyndownLoadBodyMeasure extends UniversalCallBack {
    private Context mContext ;
    private DynDownLoadListener dynDownLoadListener;
    private DynDownLoadListener2 dynDownLoadListener2;
    public DyndownLoadBodyMeasure(Context mContext, DynDownLoadListener dynDownLoadListener){
        this.dynDownLoadListener = dynDownLoadListener;
        this.mContext = mContext;
    }

    public DyndownLoadBodyMeasure(Context mContext, DynDownLoadListener2 dynDownLoadListener2){
        this.dynDownLoadListener2 = dynDownLoadListener2;
        this.mContext = mContext;
    }

    /**
     * Sends the request starting from the time returned by queryFirstBodyMeasureLocalTime for the
     * role, converted to seconds; leftCount is passed on unchanged.
     */
    public void startDownLoad(long roleID,int leftCount){
        ElneriaApplication mElneriaApplication = AppUtil.getApp(mContext);
        long longTime = OperationDB_BodyMeasure.queryFirstBodyMeasureLocalTime(mContext, roleID);
        // Integer division turns milliseconds into whole seconds, e.g. 1234567 ms becomes 1234 s;
        // the typed download below passes its time in milliseconds instead.
        long timeStamp = longTime / 1000;
        CommonBodyIndexUtil.downloadBodyMeasure(mContext, mElneriaApplication.getUser_id(), roleID, timeStamp, leftCount, this);
    }

    /**
     * 新的体测数据下载 按类型分类
     * **/
    public void startDownLoadBodyMeasure(long roleId,int bodymearuetype,int leftCount){
        ElneriaApplication mElneriaApplication = AppUtil.getApp(mContext);
        // This lookup is narrowed by measurement type as well as role, unlike the one in
        // startDownLoad.
        long longTime = OperationDB_BodyMeasure.queryFirstBodyMeasureLocalTime(mContext, roleId,bodymearuetype);
        final int type=bodymearuetype;
        CommonBodyIndexUtil.downloadBodyMeasureNew(mContext, mElneriaApplication.getUser_id(), roleId, bodymearuetype, longTime, leftCount, new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity responseEntity, int id) {
                // A failed request goes straight to the second listener without touching the
                // database.
                dynDownLoadListener2.downLoadBodyMeasureFaild(responseEntity);
            }

            @Override
            public void callBackSuccess(ResponseEntity responseEntity, int id) {
                // The response body here is an array, which may be null or empty;
                // parserBodMeasureData treats both as "no rows".
                JSONArray jsonObject = responseEntity.getResps();
                parserBodMeasureData(jsonObject,type);
            }
        });
    }

    @Override
    public void callBackError(Call call, ResponseEntity responseEntity, int id) {
        // Network failures for startDownLoad are forwarded as they are; parse failures arrive
        // later through doUi.
        dynDownLoadListener.downLoadBodyMeasureFaild(responseEntity);
    }

    @Override
    public void callBackSuccess(ResponseEntity responseEntity, int id) {
        String push_method = responseEntity.getMethod();
        // Only a DOWNLOADBODYMEASURE response is parsed here, and that path ends in a call to
        // DynDownLoadListener.
        if(push_method.equals(HttpUtils.DOWNLOADBODYMEASURE)){
            JSONObject jsonObject = responseEntity.getResp();
            parserData(jsonObject);
        }else if(push_method.equals(HttpUtils.DOWNLOADBODYMEASURE_NEW)){
            responseEntity.getResps();
        }
    }

    /**
     * Reads bodyMeasureList, leftCount and roleId from the response object; a missing or mistyped
     * key raises JSONException, which becomes an error entity instead of success.
     */
    private void parserData(final JSONObject resp) {
        PicThreadPoolExecutor poolExecutor = new PicThreadPoolExecutor();
        poolExecutor.sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                try {
                                JSONArray bodyMeasureArray = resp.getJSONArray("bodyMeasureList");
                                int leftCount = resp.getInt("leftCount");
                                long remote_role_id = resp.getLong("roleId");
                                // Stores the server's remaining count per remote role id in the
                                // is_download_complete preference file before any insert, so it is
                                // saved even when the list is empty.
                                SharedPreferenceUtils.putValue(mContext, "is_download_complete", "is_download_bodymeasure_complete" + remote_role_id, leftCount);
                                // An empty list skips the bulk insert but still counts as success.
                                if(bodyMeasureArray.length() > 0){
                                    OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(mContext, bodyMeasureArray);
                                }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            ResponseEntity errorResponseEntity= new ResponseEntity();
                            errorResponseEntity.setMethod(HttpUtils.DOWNLOADBODYMEASURE);
                            errorResponseEntity.setMessage(mContext.getResources().getString(R.string.S_error_networkerrow));
                            // The error entity carries the network-error string and the
                            // DOWNLOADBODYMEASURE method, the same shape the listener gets for a
                            // network failure.
                            return errorResponseEntity;
                         }
                return 1;
            }

            @Override
            public void doUi(Object result) {
                if (result instanceof ResponseEntity) {
                    dynDownLoadListener.downLoadBodyMeasureFaild((ResponseEntity) result);
                    return;
                }
                dynDownLoadListener.downLoadBodyMeasureSuccess();
    }
        });
    }


    /**
     * 新的体测数据下载 按类型分类
     * **/
    private void parserBodMeasureData(final JSONArray resp,final int type) {
        PicThreadPoolExecutor poolExecutor = new PicThreadPoolExecutor();
        poolExecutor.sumitTask(new PriorityRunnable(2) {
            @Override
            public Object doSth() {
                try {

                    if(resp!=null&&resp.length()>0) {
                        OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServerNew(mContext,resp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ResponseEntity errorResponseEntity= new ResponseEntity();
                    errorResponseEntity.setMethod(HttpUtils.DOWNLOADBODYMEASURE);
                    errorResponseEntity.setMessage(mContext.getResources().getString(R.string.S_error_networkerrow));
                    return errorResponseEntity;
                }
                // The map always has exactly one entry: for type 3, five returned rows give
                // {3=false} and a null or empty array gives {3=true}.
                HashMap<Integer,Boolean> isDesc=new HashMap<>();
                if (resp!=null&&resp.length()>0) {
                    isDesc.put(type,false);

                }else {
                    isDesc.put(type,true);
                }
                return isDesc;
            }

            @Override
            public void doUi(Object result) {
                if (result instanceof ResponseEntity) {
                    dynDownLoadListener2.downLoadBodyMeasureFaild((ResponseEntity) result);
                    return;
                }
                // The cast holds because doSth returns only a ResponseEntity or this map.
                HashMap<Integer,Boolean> isDesc=(HashMap<Integer, Boolean>) result;
                dynDownLoadListener2.downLoadBodyMeasureSuccess(isDesc);
            }
        });
    }
    /**
     * Listener for startDownLoad. A parse failure is reported from doUi, in place of success.
     */
    public interface DynDownLoadListener{
        public void downLoadBodyMeasureSuccess();

        public void downLoadBodyMeasureFaild(ResponseEntity responseEntity);
    }

    /**
     * 新的体测数据下载 按类型分类
     * **/
    public interface DynDownLoadListener2{
        /**
         * The map holds one entry keyed by the requested type; true means the server returned no
         * rows for it.
         */
        public void downLoadBodyMeasureSuccess(HashMap<Integer,Boolean> typeType);

        public void downLoadBodyMeasureFaild(ResponseEntity responseEntity);
    }
}
