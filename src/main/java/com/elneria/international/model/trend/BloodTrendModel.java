/*
 * Loads blood pressure trend data for one role, either straight from the local database or, when
 * local history may not reach the range start, from the server first. Each initTrendData compares
 * the local_time_index of the reading returned by selectFirstBloodPressure with the range start.
 * It then either calls getBloodData, which queries the database on PicThreadPoolExecutor, or calls
 * requestTrendData, which bulk-inserts the downloaded readings and then runs the same
 * getBloodData. Results and ErrorEntity failures reach the caller through BackResultInterface,
 * with date labels built from the range start. requestTrendAnalyzeData fetches an analysis and
 * parses it into BloodAnalyzeDetailsEntity.
 */
package com.elneria.international.model.trend;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.common.bean.dynamic.BloodPressure;
import com.elneria.common.bean.dynamic.BloodTrendEntiy;
import com.elneria.common.bean.dynamic.TrendVule;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.datamodel.Interface.BackResultInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.dynamic.ErrorEntity;

import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodTrendModel {
    private Activity activity;
    /**
     * These exact strings are matched by the switch in getBloodData, so any type passed in must be
     * one of them.
     */
    public static final String  SEVERDAYS ="7days";//最近1周
    public static final String  THIRTYDAYS ="30days";//最近1月
    public static final String  THREESMONTHS ="3months";//最近3月

    public BloodTrendModel(Activity activity){
        this.activity = activity;
    }
    /**
     * Uses the same cutoff, getOldTime(90), for every preset type, so any preset is served locally
     * once stored history reaches that far back.
     */
    public void initTrendData(String type,long role_id,BackResultInterface backResultInterface){
        //第一条记录日期时间戳
        BloodPressure firstweight = OperationDB_BloodPressure.selectFirstBloodPressure(activity,
                role_id,
                 System.currentTimeMillis());
        //90天以前日期时间戳
        long thirdDay = DateFormatUtils.getOldTime(90);
        // Becomes 0 when no reading is stored, which takes the local path whenever the cutoff is
        // not negative.
        long firstDayMils = firstweight!=null?firstweight.getLocal_time_index():0l;
        String toDayTime = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd");//今日的日期
        if(firstDayMils<=thirdDay){
            getBloodData(role_id,type,backResultInterface);
        }else{
            // Asks the server for the range from the cutoff, sent as its decimal string, to
            // today's yyyyMMdd string. The database query for the chosen type runs only after that
            // download succeeds.
            requestTrendData(type,role_id,thirdDay+"",toDayTime,backResultInterface);
        }
    }
    /**
     * Makes the same local-or-server decision as the preset overload, but against the caller's
     * start. The finish value is passed through unchanged to whichever path is taken.
     */
    public void initTrendData(long selectStartTimes,long selectFinishTimes,long role_id,BackResultInterface backResultInterface){
        //第一条记录日期时间戳
        BloodPressure firstweight = OperationDB_BloodPressure.selectFirstBloodPressure(activity,
                role_id,
                System.currentTimeMillis());
        long firstDayMils = firstweight!=null?firstweight.getLocal_time_index():0l;
        String toDayTime = DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd");//今日的日期

        if(firstDayMils<=selectStartTimes){
            getBloodData(role_id,selectStartTimes,selectFinishTimes,backResultInterface);
        }else{
            requestTrendData(role_id,selectStartTimes,selectFinishTimes,backResultInterface);
        }
    }

    /**
     * Queries on a pool thread and hands the entity to duUi, which forwards it to the callback.
     * Both bounds are formatted with the yyyyMMdd pattern, so they must be eight-digit day
     * numbers, not milliseconds.
     */
    public void getBloodData(final long role_id , final long startTime, final long endTime, final BackResultInterface backResultInterface){
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(activity, true, new ElneriaCallable<BloodTrendEntiy>() {
            @Override
            public BloodTrendEntiy run() {
                BloodTrendEntiy bloodTrendEntiy =  OperationDB_BloodPressure.selectDaysWeightAvgFromBodyIndex(activity, role_id,startTime,endTime, "desc");
                bloodTrendEntiy.setOldTime(startTime);
                // The top label joins the start and the end, each formatted with V_date_2, with a
                // hyphen between them. The bottom label formats only the start with V_date_3.
                bloodTrendEntiy.setTopDate(DateFormatUtils.changeOldTimeStringToNewTimeString(startTime+"","yyyyMMdd", activity.getString(R.string.V_date_2))+"-"+
                        DateFormatUtils.changeOldTimeStringToNewTimeString(endTime+"","yyyyMMdd", activity.getString(R.string.V_date_2)));//连接Time
                bloodTrendEntiy.setBottomDate(DateFormatUtils.changeOldTimeStringToNewTimeString(startTime+"","yyyyMMdd", activity.getString(R.string.V_date_3)));//连接Time
                return bloodTrendEntiy;
            }
            @Override
            public void duUi(BloodTrendEntiy results) {
                backResultInterface.result(results);
            }
        });
    }
    /**
     * Builds the range itself: the end is today as a yyyyMMdd number, and the start comes from
     * getOldTime with 6, 29 or 89 for SEVERDAYS, THIRTYDAYS or THREESMONTHS. A null type throws at
     * the switch, and any other string leaves bloodTrendEntiy null when it is used below.
     */
    public void getBloodData(final long role_id ,final String type, final BackResultInterface backResultInterface){
        PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(activity, true, new ElneriaCallable<BloodTrendEntiy>() {
            @Override
            public BloodTrendEntiy run() {
                long endTime = Long.parseLong(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),"yyyyMMdd"));//时间戳类型的今日
                long startDate = 20190426;
                BloodTrendEntiy bloodTrendEntiy = null;
                switch (type) {
                    case THREESMONTHS:
                        startDate =DateFormatUtils.getOldTime(89);
                        bloodTrendEntiy =  OperationDB_BloodPressure.selectDaysWeightAvgFromBodyIndex(activity, role_id,startDate,endTime, "desc");
                        break;
                    case SEVERDAYS:
                        startDate =DateFormatUtils.getOldTime(6);
                        bloodTrendEntiy =  OperationDB_BloodPressure.selectDaysWeightAvgFromBodyIndex(activity, role_id,startDate,endTime, "desc");

                        break;
                    case THIRTYDAYS:
                        startDate =DateFormatUtils.getOldTime(29);
                        bloodTrendEntiy =  OperationDB_BloodPressure.selectDaysWeightAvgFromBodyIndex(activity, role_id,startDate,endTime, "desc");
                        break;
                }
                bloodTrendEntiy.setOldTime(startDate);
                // Unlike the range overload, this label ends with the current time formatted
                // directly with V_date_2 rather than with endTime.
                bloodTrendEntiy.setTopDate(DateFormatUtils.changeOldTimeStringToNewTimeString(startDate+"","yyyyMMdd", activity.getString(R.string.V_date_2))+"-"+
                        DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),activity.getString(R.string.V_date_2)));//连接Time
                bloodTrendEntiy.setBottomDate(DateFormatUtils.changeOldTimeStringToNewTimeString(startDate+"","yyyyMMdd", activity.getString(R.string.V_date_3)));//连接Time
                // Only this overload records the preset type on the entity.
                bloodTrendEntiy.setSelectType(type);
                return bloodTrendEntiy;
            }
            @Override
            public void duUi(BloodTrendEntiy results) {
                backResultInterface.result(results);
            }
        });
    }

    /**
     * backResponse stores the response's readings and returns null, and duUi then reloads through
     * getBloodData. The caller therefore always receives database data, never the raw response.
     */
    public void requestTrendData(final String type, final long role_id, final String startTime, final String endTime, final BackResultInterface backResultInterface){
        CommonBodyIndexUtil.trendLoadingPressures(activity, role_id, startTime, endTime, new HttpCallable() {
            @Override
            public Object backResponse(ResponseEntity responseEntity) throws JSONException {
                JSONObject object = responseEntity.getResp();
                // Skips a missing key and a JSON null, whose toString is "null". Either way
                // nothing is inserted, yet the reload still runs on success.
                if(object.has("pressureList")&&!object.get("pressureList").toString().equals("null")){
                    JSONArray array  =object.getJSONArray("pressureList");
                    OperationDB_BloodPressure.bulkinsertBloodpressureDownloadFromServerNew(activity,array,null);
                }
                return null;
            }
            @Override
            public void onError(ElneriaError error) {
                 // Gives the failure the same top and bottom labels the success path would build,
                 // along with the exception message, so the receiver can still label the failed
                 // range.
                 ErrorEntity errorEntity = new ErrorEntity();
                 errorEntity.topDate = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime+"","yyyyMMdd", activity.getString(R.string.V_date_2))+"-"+
                        DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),activity.getString(R.string.V_date_2));//连接Time
                 errorEntity.error = error.getException().getMessage();
                 errorEntity.bottomDate = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime+"","yyyyMMdd", activity.getString(R.string.V_date_3));//连接Time
                 backResultInterface.error(errorEntity);
            }
            @Override
            public void duUi(Object results) {
                getBloodData(role_id,type,backResultInterface);
            }
        });
    }
    /**
     * Range variant: sends both numeric bounds as decimal strings and, on success, reloads
     * getBloodData with those same bounds.
     */
    public void requestTrendData(final long role_id,final long startTime,final long endTime, final BackResultInterface backResultInterface){
        CommonBodyIndexUtil.trendLoadingPressures(activity, role_id, startTime+"", endTime+"", new HttpCallable() {
            @Override
            public Object backResponse(ResponseEntity responseEntity) throws JSONException {
                JSONObject object = responseEntity.getResp();
                if(object.has("pressureList")&&!object.get("pressureList").toString().equals("null")){
                    JSONArray array  =object.getJSONArray("pressureList");
                    OperationDB_BloodPressure.bulkinsertBloodpressureDownloadFromServerNew(activity,array,null);
                }
                return null;
            }
            @Override
            public void onError(ElneriaError error) {
                ErrorEntity errorEntity = new ErrorEntity();
                // This label always ends at the current time, while the success label ends at
                // endTime, so the two can differ.
                errorEntity.topDate = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime+"","yyyyMMdd", activity.getString(R.string.V_date_2))+"-"+
                        DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(),activity.getString(R.string.V_date_2));//连接Time
                errorEntity.error = error.getException().getMessage();
                errorEntity.bottomDate = DateFormatUtils.changeOldTimeStringToNewTimeString(startTime+"","yyyyMMdd", activity.getString(R.string.V_date_3));//连接Time
                backResultInterface.error(errorEntity);
            }
            @Override
            public void duUi(Object results) {
                getBloodData(role_id,startTime,endTime,backResultInterface);
            }
        });
    }
    /**
     * fastjson fills the entity through its setters, so setPressureList has already set maxValue
     * and re-sorted the list before duUi passes it on. A failure reports only the message string,
     * not an ErrorEntity.
     */
    public void requestTrendAnalyzeData(final long roleId, String startTime, String endTime, final BackResultInterface backResultInterface) {
        CommonBodyIndexUtil.trendLoadingPressuresAnalyze(activity, roleId, startTime, endTime, new HttpCallable<BloodAnalyzeDetailsEntity>() {
            @Override
            public BloodAnalyzeDetailsEntity backResponse(ResponseEntity responseEntity) throws JSONException {
                BloodAnalyzeDetailsEntity bloodAnalyzeDetailsEntity = JSON.parseObject(responseEntity.getResp().toString(), new TypeReference<BloodAnalyzeDetailsEntity>() {
                });
                return bloodAnalyzeDetailsEntity;
            }

            @Override
            public void onError(ElneriaError error) {
                backResultInterface.error(error.getException().getMessage());
            }
            @Override
            public void duUi(BloodAnalyzeDetailsEntity results) {
                backResultInterface.result(results);
            }
        });
    }
    /**
     * Orders by value, largest first: it returns -1 when first is greater and 1 otherwise, so
     * equal values never compare as 0. Any exception is printed and treated as -1.
     */
    private final Comparator<TrendVule> Analysis_DESC_Value = new Comparator<TrendVule>() {
        @Override
        public int compare(TrendVule first, TrendVule second) {
            try {
                return first.getValue() > second.getValue() ? -1 : 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    };



}
