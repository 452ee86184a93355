/*
 * Supplies the blood-pressure screen's data by passing sync, delete and assign requests through to
 * shared services and reading timeline rows from the local database. Each row's JSON content is
 * parsed into a typed entity and stored on that same row. The rows are then reshaped for display:
 * they are grouped into day nodes, or runs of close readings are folded into one averaged row
 * whose colour level comes from analysisBPGradeStandard1. That grading and
 * getBPStandardAppointCountry both read one grade table kept in the "blood_pressure_data"
 * preferences, with a built-in JSON table as the default. getCandleData turns per-day readings
 * into a seven-day candle chart and reads each row's parsed entity, so those rows must have been
 * parsed first.
 */
package com.elneria.baby.home.mvp.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.elneria.baby.home.api.BabyHomeApiService;
import com.elneria.baby.home.bean.BPGradeStandard;
import com.elneria.baby.home.mvp.contract.BloodPressureDynamicContract;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.baselib.utils.MapUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.network.manager.ApiManager;
import com.elneria.data.storage.sp.SPUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.RequestBody;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Keeps no fields; every method works only from its arguments and the database, preferences,
 * network and application singletons it calls.
 */
public class BloodPressureDynamicModel implements BloodPressureDynamicContract.Model {
    /**
     * Hands every argument unchanged to the sync service; results arrive through callback, not
     * through a return value.
     */
    @Override
    public void requestMeasureData(IRoleDataSyncService service, LifecycleOwner lifecycleOwner, long startDate, long endDate, String featureCodes, boolean isOpenRemote, long roleId, RoleDataSyncCallback callback) {
        service.syncRoleData(lifecycleOwner, startDate, endDate, featureCodes, isOpenRemote, roleId, callback);
    }

    /**
     * Loads the matching timeline rows from the database, then parses each row's content JSON into
     * a BabyContentEntity and sets it on that same row, so callers get rows with typed content
     * already filled in.
     */
    @Override
    public List<TimeLineIndex> queryAppointTypeData(int userId, int roleId, int curTime, long sTime, int iParam) {
        List<TimeLineIndex> empList = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(userId, roleId, curTime, sTime,iParam);
        for (int i = 0; i <empList.size() ; i++) {
            empList.get(i).setBabyContentEntity(GsonUtils.GsonToBean(empList.get(i).getContent(), TimeLineIndex.BabyContentEntity.class));
        }
        return empList;
    }

    /**
     * Follows the same pattern as queryAppointTypeData but uses the blood-pressure query and
     * parses content as BloodPressureContentEntity, which the packaging and chart methods later
     * read from each row.
     */
    @Override
    public List<TimeLineIndex> queryBloodPressureFeedsData(int curTime, int userId, long sTime, int iParam) {
        List<TimeLineIndex> empList = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexOfBloodPressure(curTime, userId, sTime,iParam);
        for (int i = 0; i <empList.size() ; i++) {
            empList.get(i).setBloodPressureContentEntity(GsonUtils.GsonToBean(empList.get(i).getContent(), TimeLineIndex.BloodPressureContentEntity.class));
        }
        return empList;
    }

    /**
     * Differs from queryBloodPressureFeedsData only in the database query it calls; the parsing
     * into BloodPressureContentEntity is the same.
     */
    @Override
    public List<TimeLineIndex> queryNormalBloodPressureFeedsData(int curTime, int userId, long sTime, int iParam) {
        List<TimeLineIndex> empList = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexOfBloodPressureNormal(curTime, userId, sTime,iParam);
        for (int i = 0; i <empList.size() ; i++) {
            empList.get(i).setBloodPressureContentEntity(GsonUtils.GsonToBean(empList.get(i).getContent(), TimeLineIndex.BloodPressureContentEntity.class));
        }
        return empList;
    }

    /**
     * 获取某天
     *
     * @param mTime
     * @param roleId
     * @param curTime
     */
    @Override
    public TimeLineIndex getAppointDayData(long mTime, int roleId, int curTime) {
        // The query yields one row or null; content is parsed only when a row exists, so a null
        // result is returned as it is instead of failing on getContent.
        TimeLineIndex empList = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(mTime, roleId, curTime);
        if(empList!=null){
            empList.setBabyContentEntity(GsonUtils.GsonToBean(empList.getContent(), TimeLineIndex.BabyContentEntity.class));
        }
        return empList;
    }

    @Override
    public List<TimeLineData> packageTimeLineData(List<TimeLineIndex> mList) {
       // Builds one TimeLineData per run of equal dates. A new group starts whenever an item's
       // date differs from the previous item's, and position numbers the groups 0, 1, 2 in order.
       // For dates d1, d1, d2 it yields two groups at positions 0 and 1 holding two items and one
       // item, with TimeLineIndex rows used directly as BaseNode children.
       List<TimeLineData> timeLineDataList = new ArrayList<>();
       int pos = 0;
       for (int i = 0; i < mList.size(); i++) {
            TimeLineIndex timeLineIndex = mList.get(i);
            // The i == 0 test must come first so that mList.get(i - 1) is never read at index -1;
            // the group's localTime and date come from the first item of its run.
            if (i == 0 || timeLineIndex.getDate() != mList.get(i - 1).getDate()) {
                List<BaseNode> childNode = new ArrayList<>();
                TimeLineData data = new TimeLineData();
                data.setLocalTime(timeLineIndex.getLocalTime());
                data.setDate(timeLineIndex.getDate());
                data.setPosition(pos);
                // Stream is only available from API 24 (N), hence the version check. On that path
                // the children are every item in the whole list with this date; for a list ordered
                // by date this is the same run the loop below collects.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    childNode = mList.stream().filter(item -> (item.getDate()
                            == timeLineIndex.getDate())).collect(Collectors.toList());
                } else {
                    // Below N the children are the items from i to the end of the list with the
                    // same date.
                    for (int j = i; j < mList.size(); j++) {
                        if (mList.get(j).getDate() == timeLineIndex.getDate()) {
                            childNode.add(mList.get(j));
                        }
                    }
                }
                data.setChildNode(childNode);
                timeLineDataList.add(data);
                pos++;
            }
        }
       return timeLineDataList;
    }

    @Override
    public List<BodyIndexEntity> getBodyIndexEntity(int startDate, int endDate, long userId, int roleId) {
        // Converts the stored weight records for the user and date range into BodyIndexEntity
        // objects through a JSON round trip, then copies three values whose source field names
        // differ.
        List<WeightDataRecords> weightDataRecordsListFromDB =
                DbFactory.getInstance().getWeightDataDbOperate().getBodyDataRecords(userId, startDate, endDate);
        // Renames the key "abnormal" to "abnormal0" wherever its value is a JSON object, so that
        // object is not mapped onto the target's abnormal field; that field is set from
        // getAbnormalString below.
        String reportDataUtilJson = GsonUtils.BeanToJson(weightDataRecordsListFromDB).replace("\"abnormal\":{", "\"abnormal0\":{");
        List<BodyIndexEntity> weightDataRecordsListForHttp = GsonUtils.jsonToList(reportDataUtilJson, BodyIndexEntity.class);
        // Pairs the two lists by index, which relies on the JSON array keeping the records' order
        // and count; visceral_fat_level becomes infat and basic_metabolism becomes bmr.
        for (int j = 0; j < weightDataRecordsListForHttp.size(); j++) {
            BodyIndexEntity eightDataRecordChange = weightDataRecordsListForHttp.get(j);
            WeightDataRecords reportDataRef = weightDataRecordsListFromDB.get(j);
            eightDataRecordChange.setInfat(reportDataRef.getVisceral_fat_level());
            eightDataRecordChange.setBmr(reportDataRef.getBasic_metabolism());
            eightDataRecordChange.setAbnormal(reportDataRef.getAbnormalString());
        }
        return weightDataRecordsListForHttp;
    }

    /**
     * 打包血压数据,当同一个时间产生两个点以上数据是进行打包
     *
     * @param data
     */
    @Override
    public List<TimeLineIndex> packageBloodPressureDataToLabel(Context context, List<TimeLineIndex> data) {
        // Walks adjacent pairs and gathers runs of type-53 readings in which each item's localTime
        // minus the next item's is at most 300000 ms (5 * 60 * 1000, five minutes). Each run
        // becomes one new type-205 row holding rounded averages, and other items are copied
        // through. Callers must pass an empty list or at least two items, because data.get(j + 1)
        // is read on every pass.
        List<TimeLineIndex> timeLineIndexList = new ArrayList<>();
        List<TimeLineIndex> childs = new ArrayList<>();
        // Trace for A, B, C close together and D far off: passes j=0 and j=1 add A and B to
        // childs. At j=2 the C–D test fails, so the else branch adds C, emits one averaged row for
        // A, B and C and clears childs. Since 2 == size - 2, it then appends D and stops, giving
        // [avg(A,B,C), D].
        for (int j = 0; j < data.size(); j++) {
            // A non-53 item on either side breaks the pair, so only readings of type 53 are ever
            // merged.
            if (data.get(j).getLocalTime() - data.get(j + 1).getLocalTime() <= 5 * 60 * 1000
                    && data.get(j).getType() == 53
                    && data.get(j + 1).getType() == 53) {
                // Content is parsed onto the caller's own item here because the averaging below
                // reads getBloodPressureContentEntity from every child.
                data.get(j).setBloodPressureContentEntity(GsonUtils.GsonToBean(data.get(j).getContent(),
                        TimeLineIndex.BloodPressureContentEntity.class));
                childs.add(data.get(j));
                // At the second-to-last index the run reaches the end of the list. The last item
                // joins it, and the group is closed here before break, because the loop never
                // visits index size - 1 to close it later.
                if (j == data.size() - 2) {
                    data.get(j + 1).setBloodPressureContentEntity(GsonUtils.GsonToBean(data.get(j + 1).getContent(),
                            TimeLineIndex.BloodPressureContentEntity.class));
                    childs.add(data.get(j + 1));
                    // The merged row's content holds all member rows as JSON, serialized after the
                    // last member was added.
                    String content = GsonUtils.BeanToJson(childs);
                    int dbp = 0;
                    int sbp = 0;
                    int pulse = 0;
                    int arrhythmia = 0;
                    // Sums are plain ints over each child's parsed entity, so every child must
                    // already have its BloodPressureContentEntity set, as the parsing steps above
                    // ensure.
                    for (TimeLineIndex child : childs) {
                        dbp += child.getBloodPressureContentEntity().getDbp();
                        sbp += child.getBloodPressureContentEntity().getSbp();
                        pulse += child.getBloodPressureContentEntity().getPulse();
                        // Arrhythmia keeps the last non-zero value among the children, not a count
                        // or a maximum; it stays 0 only when every child has 0.
                        if(child.getBloodPressureContentEntity().getArrhythmia() != 0){
                            arrhythmia = child.getBloodPressureContentEntity().getArrhythmia();
                        }
                    }
                    TimeLineIndex timeLineIndex = new TimeLineIndex();
                    TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity =
                            new TimeLineIndex.BloodPressureContentEntity();
                    // Adding 0.5f before the int cast rounds half up for these non-negative sums.
                    // For example, sbp 120, 125 and 127 sum to 372, and 372 / 3 = 124.0 gives 124,
                    // while dbp 80 and 81 give 80.5 + 0.5 = 81.
                    bloodPressureContentEntity.setDbp((int) ((float) dbp/childs.size() + 0.5f));
                    bloodPressureContentEntity.setSbp((int) ((float) sbp/childs.size() + 0.5f));
                    bloodPressureContentEntity.setPulse((int) ((float) pulse/childs.size() + 0.5f));
                    // isAvg 1 marks the row as an average. Dbp and sbp must be set before the
                    // grading call, since analysisBPGradeStandard1 reads them from this entity, so
                    // the colour reflects the averages and not any single reading.
                    bloodPressureContentEntity.setIsAvg(1);
                    bloodPressureContentEntity.setLevelColor(analysisBPGradeStandard1(context, bloodPressureContentEntity));
                    bloodPressureContentEntity.setArrhythmia(arrhythmia);
                    timeLineIndex.setContent(content);
                    timeLineIndex.setBloodPressureContentEntity(bloodPressureContentEntity);
                    // Type 205 sets the merged row apart from the type-53 readings; its time, date
                    // and role come from the first child.
                    timeLineIndex.setType(205);
                    timeLineIndex.setLocalTime(childs.get(0).getLocalTime());
                    timeLineIndex.setDate(childs.get(0).getDate());
                    timeLineIndex.setRoleId(childs.get(0).getRoleId());
                    timeLineIndexList.add(timeLineIndex);
                    childs.clear();
                    break;
                }
            } else {
                // An item that belongs to no run is copied through as is, without its content
                // being parsed here.
                if (childs.size() == 0) {
                    timeLineIndexList.add(data.get(j));
                } else {
                    // The previous pair matched but this one did not, so the current item ends the
                    // run and is added before averaging.
                    data.get(j).setBloodPressureContentEntity(GsonUtils.GsonToBean(data.get(j).getContent(),
                            TimeLineIndex.BloodPressureContentEntity.class));
                    childs.add(data.get(j));
                    int dbp = 0;
                    int sbp = 0;
                    int pulse = 0;
                    int arrhythmia = 0;
                    for (TimeLineIndex child : childs) {
                        dbp += child.getBloodPressureContentEntity().getDbp();
                        sbp += child.getBloodPressureContentEntity().getSbp();
                        pulse += child.getBloodPressureContentEntity().getPulse();
                        if(child.getBloodPressureContentEntity().getArrhythmia() != 0){
                            arrhythmia = child.getBloodPressureContentEntity().getArrhythmia();
                        }
                    }
                    String content = GsonUtils.BeanToJson(childs);
                    TimeLineIndex timeLineIndex = new TimeLineIndex();
                    TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity =
                            new TimeLineIndex.BloodPressureContentEntity();
                    bloodPressureContentEntity.setDbp((int) ((float) dbp/childs.size() + 0.5f));
                    bloodPressureContentEntity.setSbp((int) ((float) sbp/childs.size() + 0.5f));
                    bloodPressureContentEntity.setPulse((int) ((float) pulse/childs.size() + 0.5f));
                    bloodPressureContentEntity.setIsAvg(1);
                    bloodPressureContentEntity.setLevelColor(analysisBPGradeStandard1(context, bloodPressureContentEntity));
                    bloodPressureContentEntity.setArrhythmia(arrhythmia);
                    timeLineIndex.setContent(content);
                    timeLineIndex.setBloodPressureContentEntity(bloodPressureContentEntity);
                    timeLineIndex.setType(205);
                    timeLineIndex.setLocalTime(childs.get(0).getLocalTime());
                    timeLineIndex.setDate(childs.get(0).getDate());
                    timeLineIndex.setRoleId(childs.get(0).getRoleId());
                    timeLineIndexList.add(timeLineIndex);
                    childs.clear();
                }
                // Both branches stop at size - 2, so the final item is never visited on its own
                // pass; here it is appended alone because it did not pair with its predecessor.
                if (j == data.size() - 2) {
                    timeLineIndexList.add(data.get(j + 1));
                    break;
                }
            }
        }
        return timeLineIndexList;
    }

    /**
     * 打包血压数据,当同一个时间产生两个点以上数据是进行打包 收拢 item
     *
     * @param data
     */
    @Override
    public List<TimeLineIndex> packageBloodPressureDataToGather(Context context,List<TimeLineIndex> data) {
        // Same grouping as packageBloodPressureDataToLabel, with the same five-minute and type-53
        // rules and the same need for an empty list or one with at least two items; the only
        // difference is that each merged row gets type 206 instead of 205.
        List<TimeLineIndex> timeLineIndexList = new ArrayList<>();
        List<TimeLineIndex> childs = new ArrayList<>();
        // Loop control matches the label version: both branches break at j == size - 2, and the
        // last item is either merged into the open run or appended alone.
        for (int j = 0; j < data.size(); j++) {
            if ((data.get(j).getLocalTime() - data.get(j + 1).getLocalTime() <= 5 * 60 * 1000)
                    && data.get(j).getType() == 53
                    && data.get(j + 1).getType() == 53) {
                data.get(j).setBloodPressureContentEntity(GsonUtils.GsonToBean(data.get(j).getContent(),
                        TimeLineIndex.BloodPressureContentEntity.class));
                childs.add(data.get(j));
                if (j == data.size() - 2) {
                    data.get(j + 1).setBloodPressureContentEntity(GsonUtils.GsonToBean(data.get(j + 1).getContent(),
                            TimeLineIndex.BloodPressureContentEntity.class));
                    childs.add(data.get(j + 1));
                    int dbp = 0;
                    int sbp = 0;
                    int pulse = 0;
                    int arrhythmia = 0;
                    for (TimeLineIndex child : childs) {
                        dbp += child.getBloodPressureContentEntity().getDbp();
                        sbp += child.getBloodPressureContentEntity().getSbp();
                        pulse += child.getBloodPressureContentEntity().getPulse();
                        if(child.getBloodPressureContentEntity().getArrhythmia() != 0){
                            arrhythmia = child.getBloodPressureContentEntity().getArrhythmia();
                        }
                    }
                    String content = GsonUtils.BeanToJson(childs);
                    TimeLineIndex timeLineIndex = new TimeLineIndex();
                    TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity =
                            new TimeLineIndex.BloodPressureContentEntity();
                    bloodPressureContentEntity.setDbp((int) ((float) dbp/childs.size() + 0.5f));
                    bloodPressureContentEntity.setSbp((int) ((float) sbp/childs.size() + 0.5f));
                    bloodPressureContentEntity.setPulse((int) ((float) pulse/childs.size() + 0.5f));
                    bloodPressureContentEntity.setIsAvg(1);
                    bloodPressureContentEntity.setLevelColor(analysisBPGradeStandard1(context, bloodPressureContentEntity));
                    bloodPressureContentEntity.setArrhythmia(arrhythmia);
                    timeLineIndex.setContent(content);
                    timeLineIndex.setBloodPressureContentEntity(bloodPressureContentEntity);
                    // Type 206 is the only value that differs from the label version's merged
                    // rows; the averaging, rounding and arrhythmia rule are the same.
                    timeLineIndex.setType(206);
                    timeLineIndex.setLocalTime(childs.get(0).getLocalTime());
                    timeLineIndex.setDate(childs.get(0).getDate());
                    timeLineIndex.setRoleId(childs.get(0).getRoleId());
                    timeLineIndexList.add(timeLineIndex);
                    childs.clear();
                    break;
                }
            } else {
                if (childs.size() == 0) {
                    timeLineIndexList.add(data.get(j));
                } else {
                    data.get(j).setBloodPressureContentEntity(GsonUtils.GsonToBean(data.get(j).getContent(),
                            TimeLineIndex.BloodPressureContentEntity.class));
                    childs.add(data.get(j));
                    int dbp = 0;
                    int sbp = 0;
                    int pulse = 0;
                    int arrhythmia = 0;
                    for (TimeLineIndex child : childs) {
                        dbp += child.getBloodPressureContentEntity().getDbp();
                        sbp += child.getBloodPressureContentEntity().getSbp();
                        pulse += child.getBloodPressureContentEntity().getPulse();
                        if(child.getBloodPressureContentEntity().getArrhythmia() != 0){
                            arrhythmia = child.getBloodPressureContentEntity().getArrhythmia();
                        }
                    }
                    String content = GsonUtils.BeanToJson(childs);
                    TimeLineIndex timeLineIndex = new TimeLineIndex();
                    TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity =
                            new TimeLineIndex.BloodPressureContentEntity();
                    bloodPressureContentEntity.setDbp((int) ((float) dbp/childs.size() + 0.5f));
                    bloodPressureContentEntity.setSbp((int) ((float) sbp/childs.size() + 0.5f));
                    bloodPressureContentEntity.setPulse((int) ((float) pulse/childs.size() + 0.5f));
                    bloodPressureContentEntity.setIsAvg(1);
                    bloodPressureContentEntity.setLevelColor(analysisBPGradeStandard1(context, bloodPressureContentEntity));
                    bloodPressureContentEntity.setArrhythmia(arrhythmia);
                    timeLineIndex.setContent(content);
                    timeLineIndex.setBloodPressureContentEntity(bloodPressureContentEntity);
                    timeLineIndex.setType(206);
                    timeLineIndex.setLocalTime(childs.get(0).getLocalTime());
                    timeLineIndex.setDate(childs.get(0).getDate());
                    timeLineIndex.setRoleId(childs.get(0).getRoleId());
                    timeLineIndexList.add(timeLineIndex);
                    childs.clear();
                }
                if (j == data.size() - 2) {
                    timeLineIndexList.add(data.get(j + 1));
                    break;
                }
            }
        }

        return timeLineIndexList;
    }

    @Override
    public Observable<BaseModel> deleteMatchData(Map<String, Object> mMap) {
        // Builds the API service and returns its Observable without subscribing, leaving
        // subscription and threading to the caller.
        return ApiManager.getInstance().create(BabyHomeApiService.class).requestDeleteMatchData(mMap);
    }

    @Override
    public Observable<BaseModel> assignBloodPressureMatchData(Map<String, Object> mMap, RequestBody body) {
        // Works like deleteMatchData but also sends body with the map.
        return ApiManager.getInstance().create(BabyHomeApiService.class).assignBloodPressureMatchData(mMap, body);
    }

    @Override
    public String getBPGradeStandardFromLocal(Context context) {
        // Reads the grade table JSON from the "blood_pressure_data" preferences under
        // "blood_pressure_grade" and returns the built-in table when nothing is stored. Each row
        // gives inclusive sbp and dbp ranges, a logicalOperator of AND or OR, a priority where 1
        // is the TERTIARY_HYPERTENSION row, and a colorType. Rows exist for country codes CN, OT
        // and ko_KR, each listed in non-decreasing priority order.
        return SPUtils.getInstance(context, "blood_pressure_data").getString("blood_pressure_grade",
                "[{\"id\":2,\"name\":\"3\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":180,\"maxSbp\":300,\"minDbp\":110,\"maxDbp\":200,\"minDisplaySbp\":180,\"maxDisplaySbp\":210,\"minDisplayDbp\":110,\"maxDisplayDbp\":140,\"logicalOperator\":\"OR\",\"priority\":1,\"colorType\":6,\"type\":\"TERTIARY_HYPERTENSION\"},{\"id\":3,\"name\":\"2\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":160,\"maxSbp\":179,\"minDbp\":100,\"maxDbp\":109,\"minDisplaySbp\":160,\"maxDisplaySbp\":179,\"minDisplayDbp\":100,\"maxDisplayDbp\":109,\"logicalOperator\":\"OR\",\"priority\":2,\"colorType\":5,\"type\":\"SECONDARY_HYPERTENSION\"},{\"id\":4,\"name\":\"1\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":135,\"maxSbp\":159,\"minDbp\":85,\"maxDbp\":99,\"minDisplaySbp\":135,\"maxDisplaySbp\":159,\"minDisplayDbp\":85,\"maxDisplayDbp\":99,\"logicalOperator\":\"OR\",\"priority\":3,\"colorType\":4,\"type\":\"PRIMARY_HYPERTENSION\"},{\"id\":5,\"name\":\"\u6b63\u5e38\u9ad8\u503c\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":120,\"maxSbp\":134,\"minDbp\":80,\"maxDbp\":84,\"minDisplaySbp\":120,\"maxDisplaySbp\":134,\"minDisplayDbp\":80,\"maxDisplayDbp\":84,\"logicalOperator\":\"OR\",\"priority\":4,\"colorType\":3,\"type\":\"NORMAL_HIGH\"},{\"id\":6,\"name\":\"\u6b63\u5e38\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":90,\"maxSbp\":119,\"minDbp\":60,\"maxDbp\":79,\"minDisplaySbp\":90,\"maxDisplaySbp\":119,\"minDisplayDbp\":60,\"maxDisplayDbp\":79,\"logicalOperator\":\"AND\",\"priority\":5,\"colorType\":2,\"type\":\"NORMAL\"},{\"id\":7,\"name\":\"\u4f4e\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":0,\"maxSbp\":89,\"minDbp\":0,\"maxDbp\":60,\"minDisplaySbp\":59,\"maxDisplaySbp\":89,\"minDisplayDbp\":29,\"maxDisplayDbp\":59,\"logicalOperator\":\"OR\",\"priority\":6,\"colorType\":1,\"type\":\"LOW\"},{\"id\":8,\"name\":\"3\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":180,\"maxSbp\":500,\"minDbp\":110,\"maxDbp\":300,\"minDisplaySbp\":180,\"maxDisplaySbp\":210,\"minDisplayDbp\":110,\"maxDisplayDbp\":140,\"logicalOperator\":\"OR\",\"priority\":1,\"colorType\":6,\"type\":\"TERTIARY_HYPERTENSION\"},{\"id\":9,\"name\":\"2\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":160,\"maxSbp\":179,\"minDbp\":100,\"maxDbp\":109,\"minDisplaySbp\":160,\"maxDisplaySbp\":179,\"minDisplayDbp\":100,\"maxDisplayDbp\":109,\"logicalOperator\":\"OR\",\"priority\":2,\"colorType\":5,\"type\":\"SECONDARY_HYPERTENSION\"},{\"id\":10,\"name\":\"1\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":140,\"maxSbp\":159,\"minDbp\":90,\"maxDbp\":99,\"minDisplaySbp\":140,\"maxDisplaySbp\":159,\"minDisplayDbp\":90,\"maxDisplayDbp\":99,\"logicalOperator\":\"OR\",\"priority\":3,\"colorType\":4,\"type\":\"PRIMARY_HYPERTENSION\"},{\"id\":11,\"name\":\"\u6b63\u5e38\u9ad8\u503c\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":130,\"maxSbp\":139,\"minDbp\":85,\"maxDbp\":89,\"minDisplaySbp\":130,\"maxDisplaySbp\":139,\"minDisplayDbp\":85,\"maxDisplayDbp\":89,\"logicalOperator\":\"OR\",\"priority\":4,\"colorType\":3,\"type\":\"NORMAL_HIGH\"},{\"id\":12,\"name\":\"\u6b63\u5e38\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":120,\"maxSbp\":129,\"minDbp\":80,\"maxDbp\":84,\"minDisplaySbp\":120,\"maxDisplaySbp\":129,\"minDisplayDbp\":80,\"maxDisplayDbp\":84,\"logicalOperator\":\"OR\",\"priority\":4,\"colorType\":2,\"type\":\"NORMAL\"},{\"id\":13,\"name\":\"\u7406\u60f3\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":0,\"maxSbp\":119,\"minDbp\":0,\"maxDbp\":79,\"minDisplaySbp\":89,\"maxDisplaySbp\":119,\"minDisplayDbp\":49,\"maxDisplayDbp\":79,\"logicalOperator\":\"AND\",\"priority\":6,\"colorType\":1,\"type\":\"IDEAL\"},{\"id\":14,\"name\":\"3\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":180,\"maxSbp\":300,\"minDbp\":110,\"maxDbp\":200,\"minDisplaySbp\":180,\"maxDisplaySbp\":210,\"minDisplayDbp\":110,\"maxDisplayDbp\":140,\"logicalOperator\":\"AND\",\"priority\":1,\"colorType\":6,\"type\":\"TERTIARY_HYPERTENSION\"},{\"id\":15,\"name\":\"2\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":160,\"maxSbp\":179,\"minDbp\":100,\"maxDbp\":109,\"minDisplaySbp\":160,\"maxDisplaySbp\":179,\"minDisplayDbp\":100,\"maxDisplayDbp\":109,\"logicalOperator\":\"OR\",\"priority\":2,\"colorType\":5,\"type\":\"SECONDARY_HYPERTENSION\"},{\"id\":16,\"name\":\"1\u7ea7\u9ad8\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":140,\"maxSbp\":159,\"minDbp\":90,\"maxDbp\":99,\"minDisplaySbp\":140,\"maxDisplaySbp\":159,\"minDisplayDbp\":90,\"maxDisplayDbp\":99,\"logicalOperator\":\"OR\",\"priority\":3,\"colorType\":4,\"type\":\"PRIMARY_HYPERTENSION\"},{\"id\":17,\"name\":\"\u6b63\u5e38\u9ad8\u503c\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":130,\"maxSbp\":139,\"minDbp\":85,\"maxDbp\":89,\"minDisplaySbp\":130,\"maxDisplaySbp\":139,\"minDisplayDbp\":85,\"maxDisplayDbp\":89,\"logicalOperator\":\"OR\",\"priority\":4,\"colorType\":3,\"type\":\"NORMAL_HIGH\"},{\"id\":18,\"name\":\"\u6b63\u5e38\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":120,\"maxSbp\":129,\"minDbp\":80,\"maxDbp\":84,\"minDisplaySbp\":120,\"maxDisplaySbp\":129,\"minDisplayDbp\":80,\"maxDisplayDbp\":84,\"logicalOperator\":\"OR\",\"priority\":5,\"colorType\":2,\"type\":\"NORMAL\"},{\"id\":19,\"name\":\"\u7406\u60f3\u8840\u538b\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":0,\"maxSbp\":119,\"minDbp\":0,\"maxDbp\":79,\"minDisplaySbp\":89,\"maxDisplaySbp\":119,\"minDisplayDbp\":49,\"maxDisplayDbp\":79,\"logicalOperator\":\"OR\",\"priority\":6,\"colorType\":1,\"type\":\"IDEAL\"}]");
    }


    @Override
    public BPGradeStandard getBPStandardAppointCountry(Context context, String CountryCode) {
        // Returns the first row whose country equals CountryCode, else the first OT row, else a
        // new BPGradeStandard(80, 120). In the built-in table, the first row for each code is its
        // priority-1 TERTIARY_HYPERTENSION row.
        List<BPGradeStandard> bpGradeStandards = GsonUtils.jsonToList(getBPGradeStandardFromLocal(context), BPGradeStandard.class);
        GsonUtils.BeanToJson(bpGradeStandards);
        List<BPGradeStandard> standards =
                bpGradeStandards.stream().filter(item ->(item.getCountryCode().equals(CountryCode))).collect(Collectors.toList());
        if(standards.size() > 0){
            return standards.get(0);
        }else{
            standards = bpGradeStandards.stream().filter(item -> (item.getCountryCode().equals("OT"))).collect(Collectors.toList());
            if(standards.size() > 0){
                return standards.get(0);
            }else{
                return new BPGradeStandard(80, 120);
            }
        }
    }

    /**
     * 判断血压折线图的弹窗是否已经显示过
     *
     * @param context
     * @return
     */
    @Override
    public boolean isHadShowBPAvgDialog(Context context) {
        // Pairs with saveHadShowBPAvgDialog: both use the same preferences file and key, so
        // renaming either one breaks the other.
        return SPUtils.getInstance(context, "blood_pressure_data")
                .getBoolean("blood_pressure_avg_dialog_had_show");
    }

    /**
     * 保存已经显示血压折线图弹框
     *
     * @param context
     */
    @Override
    public void saveHadShowBPAvgDialog(Context context) {
        // Writes true; nothing in this class ever writes false back.
        SPUtils.getInstance(context, "blood_pressure_data")
                .put("blood_pressure_avg_dialog_had_show", true);
    }

    /**
     * 获取最近7天的血压蜡烛图数据
     *
     * @param temperaturelist
     * @return
     */
    @Override
    public CandleData getCandleData(List<TimeLineIndex> temperaturelist) {

        // Builds seven candles with x from 0 to 6, one per calendar day, ending on the day of the
        // list's last item, or today when the list is empty. A day with readings uses the first
        // item found for it, with sbp as both the high and the open and dbp as both the low and
        // the close. A day without readings gets -1 for all four values.
        ArrayList<CandleEntry> lineEntries = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        List<Integer> days = new ArrayList<>();
        List<Integer> normalDate = temperaturelist.stream().map(item -> (item.getDate()))
                .collect(Collectors.toList());
        if (temperaturelist.size() > 0) {
            // The window is anchored to the last item's localTime rather than the clock, so it
            // covers the seven days ending on that item's day.
            currentTime = temperaturelist.get(temperaturelist.size() - 1).getLocalTime();
        }
        // Days are yyyyMMdd integers so they can be compared directly with each item's getDate();
        // the formatter uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < 7; i++) {
            // i = 0 is the anchor day and i = 6 is six days before it; DateUtils.addDays returns a
            // new Date and leaves the original unchanged.
            days.add(Integer.parseInt(formatter.format(DateUtils.addDays(new Date(currentTime), -i))));
        }
        //日期按从前6天到当天的顺序排列
        Collections.reverse(days);
        // Candle x is the index j, so after the reversal x 6 is the anchor day and x 0 the oldest.
        for (int j = 0; j < days.size(); j++) {
            if (temperaturelist.size() > 0) {
                int i = 0;
                for (; i < temperaturelist.size(); i++) {
                    if (days.get(j) == temperaturelist.get(i).getDate()) {
                        TimeLineIndex.BloodPressureContentEntity contentEntity =
                                temperaturelist.get(i).getBloodPressureContentEntity();
                        // Clamping writes back into the item's own entity, so values above 220 or
                        // below 40 remain changed in the caller's list. For example, an sbp 230,
                        // dbp 35 reading is drawn from 220 down to 40.
                        if(contentEntity.getSbp() > 220) {
                            contentEntity.setSbp(220);
                        }
                        if(contentEntity.getDbp() < 40){
                            contentEntity.setDbp(40);
                        }
                        // CandleEntry takes x, shadow high, shadow low, open and close. An open
                        // sbp above a close dbp therefore draws a decreasing candle, which is
                        // styled white and filled below.
                        lineEntries.add(new CandleEntry(j, contentEntity.getSbp(),
                                contentEntity.getDbp(),contentEntity.getSbp(),contentEntity.getDbp()));
                        break;
                    } else {
                        // The placeholder is added only after the last item has been checked with
                        // no match, so each day gets exactly one entry.
                        if (i == temperaturelist.size() - 1) {
                            lineEntries.add(new CandleEntry(j, -1f,-1f,-1f, -1f));
                        }
                    }
                }
            } else {
                // With an empty list every one of the seven days gets a -1 placeholder, so the
                // data set always has seven entries.
                lineEntries.add(new CandleEntry(j, -1f,-1f,-1f, -1f));
            }
        }

        CandleDataSet set1 = new CandleDataSet(lineEntries, "Data Set");

        set1.setBarSpace(0.42f);
        set1.setDrawIcons(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setShadowColor(Color.DKGRAY);
        // Shadow width 0 hides the wicks and drawValues false hides the labels. Increasing candles
        // would be green outlines, and equal open and close, as in the -1 placeholders, use the
        // neutral white.
        set1.setShadowWidth(0f);
        set1.setDecreasingColor(Color.WHITE);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(Color.rgb(122, 242, 84));
        set1.setIncreasingPaintStyle(Paint.Style.STROKE);
        set1.setNeutralColor(Color.WHITE);
        set1.setDrawValues(false);

        CandleData data = new CandleData(set1);

        return data;
    }

    /**
     * 血压标准等级选择
     */
    private void analysisBPGradeStandard(Context context,TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity){
        List<Integer> positionList = new ArrayList<>();
        String json = getBPGradeStandardFromLocal(context);
        List<BPGradeStandard> bpGradeStandards = GsonUtils.jsonToList(json, BPGradeStandard.class);
        String country = BaseApplication.getInstance().getCurrentUser().getCountryCode();
        List<String> codes = bpGradeStandards.stream().map(BPGradeStandard::getCountryCode).collect(Collectors.toList());
        for (int i = 0; i <bpGradeStandards.size() ; i++) {
            BPGradeStandard bpGradeStandard = bpGradeStandards.get(i);
            if(bpGradeStandard.getCountryCode().equals(country)){
                if(bpGradeStandard.getLogicalOperator().equals("AND")){
                    if(bloodPressureContentEntity.getSbp() >= bpGradeStandard.getMinSbp()
                            && bloodPressureContentEntity.getSbp() <= bpGradeStandard.getMaxSbp()
                            && bloodPressureContentEntity.getDbp() >= bpGradeStandard.getMinDbp()
                            && bloodPressureContentEntity.getDbp() <= bpGradeStandard.getMaxDbp()){
                        positionList.add(bpGradeStandard.getPriority());
                    }
                }else{
                    if((bloodPressureContentEntity.getSbp() >= bpGradeStandard.getMinSbp()
                            && bloodPressureContentEntity.getSbp() <= bpGradeStandard.getMaxSbp())
                            || (bloodPressureContentEntity.getDbp() >= bpGradeStandard.getMinDbp()
                            && bloodPressureContentEntity.getDbp() <= bpGradeStandard.getMaxDbp())){
                        positionList.add(bpGradeStandard.getPriority());
                    }
                }
            }else{
                if(!codes.contains(country) && bpGradeStandard.getCountryCode().equals("OT")){
                    if(bpGradeStandard.getLogicalOperator().equals("AND")){
                        if(bloodPressureContentEntity.getSbp() >= bpGradeStandard.getMinSbp()
                                && bloodPressureContentEntity.getSbp() <= bpGradeStandard.getMaxSbp()
                                && bloodPressureContentEntity.getDbp() >= bpGradeStandard.getMinDbp()
                                && bloodPressureContentEntity.getDbp() <= bpGradeStandard.getMaxDbp()){
                            positionList.add(bpGradeStandard.getPriority());
                        }
                    }else{
                        if((bloodPressureContentEntity.getSbp() >= bpGradeStandard.getMinSbp()
                                && bloodPressureContentEntity.getSbp() <= bpGradeStandard.getMaxSbp())
                                || (bloodPressureContentEntity.getDbp() >= bpGradeStandard.getMinDbp()
                                && bloodPressureContentEntity.getDbp() <= bpGradeStandard.getMaxDbp())){
                            positionList.add(bpGradeStandard.getPriority());
                        }
                    }
                }
            }
        }
    }

    /**
     * 血压标准等级选择
     */
    public int analysisBPGradeStandard1(Context context,TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity){
        // Grades one reading against the grade table and returns a colorType. An AND row matches
        // only when sbp and dbp both fall inside its inclusive ranges; an OR row matches when
        // either does. Only rows for the current user's country count, or the OT rows when that
        // country appears in no row. Each match records priority to colorType in map, keeping the
        // first colorType per priority, and the result is the value under the key
        // MapUtils.getMinKey picks.
        List<Integer> positionList = new ArrayList<>(); //matched priorities
        Map<Integer, Integer> map = new HashMap<>(); //priority -> color type
        // The table is read and parsed again on every call, and each averaged row built by the
        // packaging methods makes one call.
        String json = getBPGradeStandardFromLocal(context);
        List<BPGradeStandard> bpGradeStandards = GsonUtils.jsonToList(json, BPGradeStandard.class);
        // With the built-in table, a null country or any code other than CN, OT and ko_KR fails
        // both equals and contains, so only the OT rows are used.
        String country = BaseApplication.getInstance().getCurrentUser().getCountryCode();
        List<String> codes = bpGradeStandards.stream().map(BPGradeStandard::getCountryCode).collect(Collectors.toList());
        for (int i = 0; i <bpGradeStandards.size() ; i++) {
            BPGradeStandard bpGradeStandard = bpGradeStandards.get(i);
            // Example with country CN: sbp 150 and dbp 95 match only id 4 (sbp 135–159), giving
            // {3=4}. Sbp 125 and dbp 100 match id 3 on dbp and id 5 on sbp, giving {2=5, 4=3}; if
            // getMinKey returns the smallest key, the colour is 5, from the more severe row.
            if(bpGradeStandard.getLogicalOperator().equals("AND")){
                if(bloodPressureContentEntity.getSbp() >= bpGradeStandard.getMinSbp()
                        && bloodPressureContentEntity.getSbp() <= bpGradeStandard.getMaxSbp()
                        && bloodPressureContentEntity.getDbp() >= bpGradeStandard.getMinDbp()
                        && bloodPressureContentEntity.getDbp() <= bpGradeStandard.getMaxDbp()){
                    if(bpGradeStandard.getCountryCode().equals(country)){
                        positionList.add(bpGradeStandard.getPriority());
                        // Priorities are not unique: the OT rows with ids 11 and 12 both have
                        // priority 4, so for sbp 125 and dbp 86 both match and the first listed
                        // row's colorType 3 is kept, as the rows run most severe first.
                        map.putIfAbsent(bpGradeStandard.getPriority(), bpGradeStandard.getColorType());
                    }else{
                        if(!codes.contains(country) && bpGradeStandard.getCountryCode().equals("OT")){
                            positionList.add(bpGradeStandard.getPriority());
                            map.putIfAbsent(bpGradeStandard.getPriority(), bpGradeStandard.getColorType());
                        }
                    }
                }
            }else{
                // An OR row needs only one of its two ranges, so a reading with a high dbp but an
                // sbp in a lower band still matches the higher row through dbp.
                if((bloodPressureContentEntity.getSbp() >= bpGradeStandard.getMinSbp()
                        && bloodPressureContentEntity.getSbp() <= bpGradeStandard.getMaxSbp())
                        || (bloodPressureContentEntity.getDbp() >= bpGradeStandard.getMinDbp()
                        && bloodPressureContentEntity.getDbp() <= bpGradeStandard.getMaxDbp())){
                    if(bpGradeStandard.getCountryCode().equals(country)){
                        positionList.add(bpGradeStandard.getPriority());
                        map.putIfAbsent(bpGradeStandard.getPriority(), bpGradeStandard.getColorType());
                    }else{
                        if(!codes.contains(country) && bpGradeStandard.getCountryCode().equals("OT")){
                            positionList.add(bpGradeStandard.getPriority());
                            map.putIfAbsent(bpGradeStandard.getPriority(), bpGradeStandard.getColorType());
                        }
                    }
                }
            }
        }
        // The Integer stored in map is unboxed into the int return value.
        return map.get(MapUtils.getMinKey(map));
    }
}
