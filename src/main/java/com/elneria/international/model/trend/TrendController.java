/*
 * Fetches trend and body data from the server and reports every outcome to the caller's Handler as
 * a Message, not as a return value. Weight download goes through a DownloadWeightData subclass.
 * Its end hook asks for more 200-record batches from the earliest stored local time while a
 * shared-preference check returns false, then posts REQUEST_DOWNLOAD_WEIGHT_SUCCEED. Body-measure
 * download stores the server's leftCount in preferences and bulk-inserts the returned rows.
 * Trend-analysis replies go to MyStringCallback, which parses the JSON into a TrendAnalysisEntity
 * and posts it with what 49, or posts what 50 with a short text reason.
 */
package com.elneria.international.model.trend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.common.bean.dynamic.TrendAnalysisEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_BodyIndexNew;
import com.elneria.common.db.old.OperationDB_BodyMeasure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DownloadWeightData;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.app.AppUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendController{
    /**
     * Batch size for each follow-up weight request made from downloadWeightEnd. The first batch,
     * started in downloadWeight, asks for 400.
     */
    private final static int DOWNLOADBODYINDEXCOUNT = 200;
    private Context mContext;
    private int max = 100000;
    /**
     * Message codes for the download paths. The analysis path posts the literal codes 49 and 50
     * instead.
     */
    public static final int REQUEST_DOWNLOAD_WEIGHT_SUCCEED=1;
    public static final int REQUEST_DOWNLOAD_BODYMEASURE_SUCCEED=2;
    public static final int REQUEST_FAILED=3;
    /**
     * Every callback in this class posts to this Handler, so results arrive on the Handler's own
     * thread.
     */
    private Handler mHandler;

    private final DownloadWeightData downloadWeightData;

    public TrendController(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        // Anonymous subclass, so the download's error and completion hooks can post to this
        // controller's Handler.
        downloadWeightData = new DownloadWeightData(context) {

            @Override
            protected void downloadWeightError(String errorMessage) {
                // Every download error becomes REQUEST_FAILED with no detail; errorMessage is not
                // passed on.
                TrendController.this.mHandler.sendEmptyMessage(REQUEST_FAILED);
            }

            @Override
            protected void downloadWeightEnd() {
                long roleId = AppUtil.getApp(TrendController.this.mContext).getCurrentRole().getRole_id();
                // A false result from the preference check starts another 200-record batch,
                // beginning at the earliest stored weight time divided by 1000. For example,
                // 1,700,000,000,000 becomes 1,700,000,000. A true result posts the success code
                // instead.
                if (!SharedPreferenceUtils.isContinueDownWeight(TrendController.this.mContext, roleId)){
                    long localTime = OperationDB_BodyIndex.queryFistBodyIndexTime(TrendController.this.mContext, roleId);
                    long time = localTime / 1000;
                    startDownloadWeightOnly(roleId, time, DOWNLOADBODYINDEXCOUNT);
                } else {
                    TrendController.this.mHandler.sendEmptyMessage(REQUEST_DOWNLOAD_WEIGHT_SUCCEED);
                }
            }
        };
    }


    /**
     * Requests body-measure rows for the role, sending the earliest local body-measure time
     * divided by 1000 as "time". The HTTP call uses the context argument, while the database query
     * and the callbacks use mContext.
     */
    public void downloadBodyMeasure(Context context, long userId, long roleId){
        final RequestEntity request = new RequestEntity(HttpUtils.DOWNLOADBODYMEASURE);
        request.addParam("userId", userId);
        request.addParam("roleId", roleId);
        long time = OperationDB_BodyMeasure.queryFirstBodyMeasureLocalTime(mContext, roleId)/1000;
        request.addParam("time", time);

        OkHttpUtilsElneria.OkGet(context, request, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity responseEntity, int id) {
                try {
                    JSONObject resultDataJson = responseEntity.getResp();
                    JSONArray bodyMeasureArray =  resultDataJson.getJSONArray("bodyMeasureList");
                    final int leftCount = resultDataJson.getInt("leftCount");

                    // The role id is read back from the response and shadows the parameter, so the
                    // preference key follows the server's value. For example, roleId 42 stores
                    // leftCount under is_download_bodymeasure_complete42 in the
                    // is_download_complete store.
                    final long roleId = resultDataJson.getLong("roleId");
                    SharedPreferenceUtils.putValue(
                            mContext,
                            "is_download_complete", "is_download_bodymeasure_complete" + roleId, leftCount);

                    // An empty list skips the insert but still posts success, so the caller is
                    // notified either way.
                    if (bodyMeasureArray.length()>0){
                        OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(mContext, bodyMeasureArray);
                    }
                    mHandler.sendEmptyMessage(REQUEST_DOWNLOAD_BODYMEASURE_SUCCEED);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(REQUEST_FAILED);
                }
            }

            @Override
            public void callBackError(Call call, ResponseEntity responseEntity, int id) {
                mHandler.sendEmptyMessage(REQUEST_FAILED);
            }
        });
    }

    /**
     * Asks for analysis with period -1 and no start or end date. The include flag is inverted
     * because the request parameter names exclusion. The current user's height and weight units
     * and the current role's race are sent along.
     */
    public void getAnalyzeData(long roleId, long userId, boolean includeWeightScaleData) {
        RequestEntity request = new RequestEntity(HttpUtils.GETTRENDNALYZE);
        request.addParam("roleId", roleId);
        request.addParam("period", -1);
        request.addParam("userId", userId);
        ElneriaApplication app = AppUtil.getApp(mContext);
        UserEntity userEntity = app.getCurrentUser();
        request.addParam("heightUnit", userEntity.getHeightUnit());
        request.addParam("weightUnit", userEntity.getWeightUnit());
        request.addParam("race", app.getCurrentRole().getRace());
        request.addParam("excludeWeightScaleData", !includeWeightScaleData);

        OkHttpUtilsElneria.OkGet(mContext, request, new MyStringCallback());
    }

    /**
     * Same request as the overload above but with an explicit date range, period and orderType.
     * Both overloads hand the reply to a new MyStringCallback.
     */
    public void getAnalyzeData(long roleId, long startDate, long endDate, int endPeriod, String type, long userId, boolean includeWeightScaleData) {
        RequestEntity request = new RequestEntity(HttpUtils.GETTRENDNALYZE);
        request.addParam("roleId", roleId);
        request.addParam("endDate", endDate);
        request.addParam("startDate", startDate);
        request.addParam("period", endPeriod);
        request.addParam("orderType", type);
        request.addParam("userId", userId);
        ElneriaApplication app = AppUtil.getApp(mContext);
        UserEntity userEntity = app.getCurrentUser();
        request.addParam("heightUnit", userEntity.getHeightUnit());
        request.addParam("weightUnit", userEntity.getWeightUnit());
        request.addParam("race", app.getCurrentRole().getRace());
        request.addParam("excludeWeightScaleData", !includeWeightScaleData);
        OkHttpUtilsElneria.OkGet(mContext, request, new MyStringCallback());
    }

    /**
     * Starts the weight download at the earliest stored local time divided by 1000, or at 0 when
     * nothing is stored, asking for 400 records. Further batches are driven from
     * downloadWeightEnd.
     */
    public void downloadWeight(Context context, long userId, long roleId) {
        long localTime = OperationDB_BodyIndex.queryFistBodyIndexTime(context, roleId);
        long time = localTime != 0 ? localTime / 1000 : 0;

        downloadWeightData.startDownloadWeightOnly(roleId, time, 400);
    }

    /**
     * Turns the analysis reply into a TrendAnalysisEntity posted with what 49. A missing response,
     * a request failure or a JSON error posts what 50 with a text reason in obj.
     */
    public class MyStringCallback extends ElneriaCallBack {

        @Override
        public void onResponseSuccess(ResponseEntity responseEntity, int id) {
            // A null reply posts what 50 with the reason "response is null" when a Handler is set.
            if(responseEntity == null && mHandler!=null){
                Message message = new Message();
                message.what = 50;
                message.obj = "response is null";
                mHandler.sendMessage(message);
                return;

            }else{


                ElneriaLog.i("elneria", "onResponse=" + responseEntity.toString());

                try {
                    JSONObject result = responseEntity.getResp();
                    ElneriaLog.i("elneria", "jsonElneria=" + result);
                    TrendAnalysisEntity trendAnalysisEntity = null;
                    // If getResp gives null, parsing is skipped and what 49 is still posted, with
                    // a null obj.
                    if (result != null) {
                        // A non-empty analyzeErrorMsg posts what 49 with a null obj and returns,
                        // so receivers see a null entity under that code too. getString throws
                        // when the key is absent, which leads to the JSONException branch.
                        if(result.getString("analyzeErrorMsg")!=null&&!result.getString("analyzeErrorMsg").equals("")){
                            Message message = new Message();
                            message.what = 49;
                            message.obj = null;
                            mHandler.sendMessage(message);
                            return;
                        }
                        trendAnalysisEntity = new TrendAnalysisEntity();
                        trendAnalysisEntity.setStartTime(result.getInt("startDate"));
                        trendAnalysisEntity.setEndTime(result.getInt("endDate"));
                        trendAnalysisEntity.setDaysPeriod(result.getInt("curPeriod"));
                        trendAnalysisEntity.setAnalyzeType(result.optInt("analyzeType"));
                        // periodList may be JSON null, in which case no DaysCount list is set.
                        // Each item's "period" becomes time_period, the code TimeSlotdapter turns
                        // into a label.
                        if(!result.isNull("periodList")) {
                            JSONArray periodList = result.getJSONArray("periodList");
                            if(periodList != null ){
                                int length3 = periodList.length();
                                List<DaysCount> periodList11 = new ArrayList<>();
                                for (int j = 0; j < length3; j++) {
                                    DaysCount daysCounts = new DaysCount();
                                    JSONObject jsonPeriodListItem = periodList.getJSONObject(j);
                                    daysCounts.setCount(jsonPeriodListItem.getInt("count"));
                                    daysCounts.setSortingIndex(jsonPeriodListItem.getInt("sortingIndex"));
                                    daysCounts.setTime_period(jsonPeriodListItem.getInt("period"));
                                    periodList11.add(daysCounts);
                                }
                                trendAnalysisEntity.setDaysCounts(periodList11);
                            }
                        }
                        String healthAnalyState = result.getString("healthAnalyState");
                        String healthAnalyMessage = result.getString("healthAnalyMessage");
                        String analyMessage1 = result.getString("analyMessage1");
                        String analyMessage2 = result.getString("analyMessage2");
                        String analyMessage3 = result.getString("analyMessage3");
                        // The five texts are stored by position: state, health message, then
                        // messages 1 to 3. Anything reading getBackString depends on this order.
                        trendAnalysisEntity.setBackString(
                                new String[]
                                {
                                        healthAnalyState,healthAnalyMessage, analyMessage1, analyMessage2, analyMessage3
                                }
                        );
                        BodyIndexEntity maxBody = new BodyIndexEntity();
                        // Weight, fat and BMI arrive as strings and are parsed to float. The date
                        // of the extreme weight is stored as the local time index.
                        maxBody.setWeight(Float.parseFloat(result.getString("maxWeight")));
                        maxBody.setBody_fat(Float.parseFloat(result.getString("maxFat")));
                        maxBody.setBmi(Float.parseFloat(result.optString("maxBmi")));
                        maxBody.setLocalTimeIndex(result.getInt("maxWeightDate"));
                        trendAnalysisEntity.setMaxBody(maxBody);

                        BodyIndexEntity minBody = new BodyIndexEntity();
                        minBody.setWeight(Float.parseFloat(result.getString("minWeight")));
                        minBody.setBody_fat(Float.parseFloat(result.getString("minFat")));
                        minBody.setBmi(Float.parseFloat(result.optString("minBmi")));
                        minBody.setLocalTimeIndex(result.getInt("minWeightDate"));
                        trendAnalysisEntity.setMinBody(minBody);
                        trendAnalysisEntity.setTimeString(result.getString("timeSting"));

                        JSONArray bodyIndexArray = result.getJSONArray("bodyList");
                        int length2 = bodyIndexArray.length();
                        List<BodyIndexEntity> list = new ArrayList<>();
                        // Each bodyList item becomes one BodyIndexEntity, kept in reply order.
                        // "date" goes to time and "timeIndex" to the local time index, and
                        // basicMetabolism is read as an int.
                        for (int i = 0; i < length2; i++) {
                            BodyIndexEntity bodyIndex = new BodyIndexEntity();
                            JSONObject jsonBodyItem = bodyIndexArray.getJSONObject(i);
                            long time = jsonBodyItem.getLong("date");
                            bodyIndex.setTime(time);
                            bodyIndex.setWeight(Float.parseFloat(jsonBodyItem.getString("weight")));
                            bodyIndex.setMuscle_race(Float.parseFloat(jsonBodyItem.getString("muscleRace")));
                            bodyIndex.setBody_fat(Float.parseFloat(jsonBodyItem.getString("bodyFat")));
                            bodyIndex.setBmr(jsonBodyItem.getInt("basicMetabolism"));
                            bodyIndex.setBmi(Float.parseFloat(jsonBodyItem.getString("bmi")));
                            bodyIndex.setLocalTimeIndex(jsonBodyItem.getLong("timeIndex"));
                            list.add(bodyIndex);
                        }
                        trendAnalysisEntity.setList(list);
                    }

                    Message message = new Message();
                    message.what = 49;
                    message.obj = trendAnalysisEntity;
                    mHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();

                    Message message = new Message();
                    message.what = 50;
                    message.obj = "JSONException";
                    mHandler.sendMessage(message);
                }
            }
        }


        @Override
        public void inProgress(float progress, long total, int id) {

        }

        @Override
        public void onBeforem(Request request, int id) {

        }

        @Override
        public void onErrorMessage(Call call, ResponseEntity responseEntity, int id) {
            // On request failure, obj is "req fail" followed by the response message, or just "req
            // fail" when there is no response.
            Message message = new Message();
            message.what = 50;
            message.obj = "req fail" + (responseEntity != null ? responseEntity.getMessage() : "");
            if(mHandler!=null){
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void onAfterm(int id) {

        }
    }

    /**
     * Removes only pending download-success messages from the Handler queue. REQUEST_FAILED and
     * the 49/50 analysis messages stay queued.
     */
    public void clearMessage(){
        mHandler.removeMessages(REQUEST_DOWNLOAD_BODYMEASURE_SUCCEED);
        mHandler.removeMessages(REQUEST_DOWNLOAD_WEIGHT_SUCCEED);
    }

    /** 获取当前时间段 */
    public List<DaysCount> getCurrentTimePeriods(long roleId, long startTime, long endTime) {
        // Answered from the local database; no request is made.
        return OperationDB_BodyIndexNew.selectCountFromBodyIndex_listTrend(mContext, roleId, startTime, endTime);
    }

    /** 查询指定时间范围和时间段内是否有分析数据 */
    public boolean queryAnaysisIsHasDataByTime(long roleId, long startTime, long endTime, int period) {
        return OperationDB_BodyIndexNew.queryAnaysisIsHasDataByTime(mContext, roleId, startTime, endTime, period);
    }
}
