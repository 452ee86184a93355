/*
 * Gathers locally stored measurement rows chosen by the database helpers, packs them into one JSON
 * request for the mixed-data upload endpoint, and posts it. Each entry method builds the request
 * in the background step of an AsyncTask, where the database reads and JSON work happen, then
 * hands it to OkJavaReqPost in onPostExecute. start sends body measurements and body index rows
 * for an account, and startBabyDetails sends baby records for a role. Both use the one
 * CommonCallBack made in the constructor, so every response goes to the same CommonBackInterface.
 */
package com.elneria.international.model.settings;

import android.content.Context;
import android.os.AsyncTask;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.BodyMeasureEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.international.baby.BabyDataModel;
import com.elneria.international.db.OperationDB_BabyData;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadMixData{
    private Context mContext;
    private long startTime = 0;
    /**
     * Wraps the interface passed to the constructor and is reused by every request this instance
     * sends.
     */
    private CommonCallBack callBack;

    public UpLoadMixData(Context mContext, CommonBackInterface back) {
        this.mContext = mContext;
        callBack = new CommonCallBack(back);
    }

    /**
     * 账号辅助数据上传控制
     * @param mainRole_id
     * @param user_id
     */
    public void start(final long mainRole_id, final long user_id){
        // Runs the database reads off the main thread, and the returned request reaches
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void ,RequestEntity>(){
            @Override
            protected RequestEntity doInBackground(Void... params) {
                RequestEntity requestEntity = new RequestEntity(HttpUtils.UPLOADMIXDATA);
                JSONObject object = new JSONObject();

                // If a JSON put fails, the catch only logs it, and the request is still sent with
                // whatever parts of req were built before the failure.
                try {
                    requestEntity.addParam("userId", user_id);
                    requestEntity.addParam("roleId", mainRole_id);

                    ArrayList<BodyMeasureEntity> body_measure_datas = OperationDB_BodyMeasure.selectBodyMeasureByServerTime(mContext, user_id);


                    JSONArray jsonArray = new JSONArray();
                    for(BodyMeasureEntity e : body_measure_datas){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("chest_measure", e.getChest_measure());
                        jsonObject.put("waist_measure", e.getWaist_measure());
                        jsonObject.put("rump_measure", e.getRump_measure());
                        jsonObject.put("thigh_measure", e.getThigh_measure());
                        jsonObject.put("arm_measure", e.getArm_measure());
                        jsonObject.put("leg_measure", e.getLeg_measure());
                        // Local time is divided by 1000 with integer division, so 1700000000123
                        // becomes 1700000000.
                        jsonObject.put("local_time", e.getLocal_time() / 1000);
                        jsonObject.put("local_id", e.getId());
                        jsonObject.put("role_id", e.getRole_id());
                        jsonArray.put(jsonObject);
                    }
                    JSONObject bodyMeasuareData = new JSONObject();
                    bodyMeasuareData.put("user_id", user_id);
                    bodyMeasuareData.put("body_measure_datas", jsonArray);
                    object.put("reqBodyMeasure", bodyMeasuareData);

                    ArrayList<BodyIndexEntity> body_indexs = OperationDB_BodyIndex.selectBodyIndexByNoServerid(mContext,user_id);

                    JSONArray jsonArray2 = new JSONArray();
                    int length = body_indexs.size();
                    for (int i = 0; i < length; i++) {
                        // A time with fewer than 13 digits is multiplied by 1000, so 1700000000
                        // (10 digits) becomes 1700000000000, while a 13-digit value is left as is.
                        // This changes the entity inside the list itself.
                        if (String.valueOf(body_indexs.get(i).getTime()).length() < 13) {// 测量时间毫秒时间
                            body_indexs.get(i).setTime( body_indexs.get(i).getTime() * 1000);
                        }
                        jsonArray2.put(body_indexs.get(i).toJsonObject(-1));
                    }

                    Map<String, Object> bodyIndexData = new HashMap<String, Object>();
                    bodyIndexData.put("body_indexs", jsonArray2);
                    bodyIndexData.put("user_id", user_id);
                    bodyIndexData.put("needBigTag", false);
                    object.put("reqBodyIndex", new JSONObject(bodyIndexData));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // req is added outside the try, so it is present even when building it threw part
                // way through.
                requestEntity.addParam("req", object);

                return requestEntity;
            }

            // Runs on the main thread after doInBackground and posts the built request with the
            // shared callback.
            protected void onPostExecute(RequestEntity requestEntity) {
                //交给okhttp框架请求服务器
                OkHttpUtilsElneria.OkJavaReqPost(mContext, requestEntity, callBack);
            }
        }.execute();
    }

    /**
     * 宝宝辅助数据上传控制
     * @param role_id
     * @param user_id
     * @param date
     */
    public void startBabyDetails(final long role_id, final long user_id, final long date){
        // Same flow as start, but it fills only reqBabyInfo, using the baby rows the database
        // helper returns for this role and date.
        new AsyncTask<Void, Void ,RequestEntity>(){
            @Override
            protected RequestEntity doInBackground(Void... params) {
                RequestEntity requestEntity = new RequestEntity(HttpUtils.UPLOADMIXDATA);
                JSONObject object = new JSONObject();

                try {
                    requestEntity.addParam("userId", user_id);
                    requestEntity.addParam("roleId", role_id);

                    ArrayList<BabyDataModel> body_measure_datas = OperationDB_BabyData.selectNotUploadBabyDataByRoleId(mContext,role_id,date);


                    JSONArray jsonArray = new JSONArray();
                    for(BabyDataModel e : body_measure_datas){
                        // Each record serialises itself through toJson, and babyInfos keeps the
                        // order the query returned.
                        jsonArray.put(e.toJson());
                    }
                    JSONObject upDatas = new JSONObject();
                    upDatas.put("babyInfos", jsonArray);
                    object.put("reqBabyInfo", upDatas);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestEntity.addParam("req", object);
                return requestEntity;
            }

            protected void onPostExecute(RequestEntity requestEntity) {
                //交给okhttp框架请求服务器
                OkHttpUtilsElneria.OkJavaReqPost(mContext, requestEntity, callBack);
            }
        }.execute();
    }
}
