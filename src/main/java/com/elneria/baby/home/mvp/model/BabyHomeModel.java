/*
 * Data layer behind the home screen's MVP contract. It holds no fields and reaches everything
 * through singletons: DbFactory for local timeline, weight and tips rows, ApiManager for REST
 * observables, BaseApplication for the current role and user, and SPUtils for small flags. Stored
 * timeline rows carry JSON in their content string, which each query parses into a typed content
 * entity before returning. Several methods then regroup those rows for display: by calendar date
 * for a tree list, or by merging blood pressure readings taken close together. The rows they
 * regroup are the ones the query methods return.
 */
package com.elneria.baby.home.mvp.model;

import android.content.Context;
import android.os.Build;

import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.elneria.baby.home.api.BabyHomeApiService;
import com.elneria.baby.home.bean.BPGradeStandard;
import com.elneria.baby.home.bean.DynamicCard;
import com.elneria.baby.home.bean.UpdateHeight;
import com.elneria.baby.home.mvp.contract.BabyHomeContract;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.base.BaseModel;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.datasync.TimeLineData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.db.DbFactory;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.network.manager.ApiManager;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.data.storage.sp.SPUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncService;
import com.elneria.data.sync.service.service.RoleDataSyncCallback;
import com.elneria.v2.arithmetic.ReportDirect;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.RequestBody;

import retrofit2.http.QueryMap;

/**
 * Implements BabyHomeContract.Model. Each call reads the current role or storage afresh, so
 * results follow role switches without any reset.
 */
public class BabyHomeModel implements BabyHomeContract.Model {

    /**
     * Passes every argument straight to the sync service, whose callback receives the result. No
     * statistics day count is sent.
     */
    @Override
    public void requestMeasureData(IRoleDataSyncService iRoleDataSyncService, LifecycleOwner lifecycle, long localtime, long roleId, String token, boolean writeArithmeticDataToDB, long count, RoleDataSyncCallback responseCallback) {
        iRoleDataSyncService.syncRoleData(lifecycle, localtime, roleId, token, writeArithmeticDataToDB, count, responseCallback);
    }

    /**
     * Same delegation as the other overload, but it also forwards statisticsDays to the matching
     * syncRoleData overload.
     */
    @Override
    public void requestMeasureData(IRoleDataSyncService iRoleDataSyncService, LifecycleOwner lifecycle, long localtime, long roleId, String token, boolean writeArithmeticDataToDB, long count, int statisticsDays, RoleDataSyncCallback responseCallback) {
        iRoleDataSyncService.syncRoleData(lifecycle, localtime, roleId, token, writeArithmeticDataToDB, count, statisticsDays, responseCallback);
    }

    @Override
    public RoleEntity getRoleData() {
        return BaseApplication.getInstance().getCurrentRole();
    }

    /**
     * Fetches timeline rows for one role and measurement type, limited by count and days. It then
     * fills each row's baby content entity from its JSON content so callers can read typed fields.
     * An empty result is returned as is.
     */
    @Override
    public List<TimeLineIndex> queryAppointTypeData(int count, int days, int measurementtype, long roleId, int feed) {
        List<TimeLineIndex> timeLineIndexs = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(count, days, measurementtype, roleId, feed);
        // The loop only mutates the fetched objects. The returned list is the same one the DB
        // operation produced.
        for (TimeLineIndex timeLineIndex : timeLineIndexs) {
            timeLineIndex.setBabyContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class));
        }
        return timeLineIndexs;
    }

    @Override
    public List<TimeLineIndex> queryBabyFeedsData(int measurementtype, int feed, long roleId, int count) {
        // Same parse-after-query pattern, using the baby-specific DB query.
        List<TimeLineIndex> timeLineIndexs = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexOfBaby(measurementtype, feed, roleId, count);
        for (TimeLineIndex timeLineIndex : timeLineIndexs) {
            timeLineIndex.setBabyContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class));
        }
        return timeLineIndexs;
    }

    @Override
    public List<TimeLineIndex> queryWeightFeedsData(int measurementtype, int feed, long roleId, int count) {
        // Weight rows go through the same BabyContentEntity parse as the other query methods.
        List<TimeLineIndex> timeLineIndexs = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexOfWeight(measurementtype, feed, roleId, count);
        for (TimeLineIndex timeLineIndex : timeLineIndexs) {
            timeLineIndex.setBabyContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class));
        }
        return timeLineIndexs;
    }

    @Override
    public List<TimeLineIndex> queryBloodPressureFeedsData(int measurementtype, int feed, long roleId, int count) {
        // Blood pressure rows are parsed into BabyContentEntity here. The packaging methods below
        // parse them again into BloodPressureContentEntity when they merge readings.
        List<TimeLineIndex> timeLineIndexs = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexOfBloodPressure(measurementtype, feed, roleId, count);
        for (TimeLineIndex timeLineIndex : timeLineIndexs) {
            timeLineIndex.setBabyContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class));
        }
        return timeLineIndexs;
    }

    @Override
    public TimeLineIndex getAppointDayData(long roleId, int measurementtype, int feed) {
        // Single-row lookup. The null check matters because no matching row yields null, and the
        // caller then gets null back.
        TimeLineIndex timeLineIndex = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(roleId, measurementtype, feed);
        if (timeLineIndex != null) {
            timeLineIndex.setBabyContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class));
        }
        return timeLineIndex;
    }

    @Override
    public Observable<BaseModel<UpdateHeight>> requestBabyHasGrown(Map<String, Object> map) {
        // Builds a Retrofit service per call and returns a cold Observable; nothing is sent until
        // the caller subscribes.
        return ApiManager.getInstance().create(BabyHomeApiService.class).getUpdateHeightRemind(map);
    }

    @Override
    public List<TimeLineData> packageTimeLineData(List<TimeLineIndex> list) {
        // Turns a flat row list into one TimeLineData parent per date, each holding that date's
        // rows as child nodes. Example: dates [d1, d1, d2] give parents d1 at position 0 with two
        // children, then d2 at position 1 with one child.
        List<TimeLineData> nodeList = new ArrayList<>();
        // i walks the input rows, while y counts the parents created so far and becomes each
        // parent's position.
        for (int i = 0, y = 0; i < list.size(); i++) {
            TimeLineIndex timeLineIndex = list.get(i);
            // Only a row whose date equals the previous row's is skipped. Grouping therefore
            // relies on rows of one date sitting next to each other.
            if (i != 0) {
                if (timeLineIndex.getDate() == list.get(i - 1).getDate()) {
                    continue;
                }
            }
            List<BaseNode> entities = new ArrayList<>();
            TimeLineData timeLineData = new TimeLineData();
            timeLineData.setLocalTime(timeLineIndex.getLocalTime());
            timeLineData.setDate(timeLineIndex.getDate());
            timeLineData.setPosition(y);
            // The stream filter on API 24+ scans the whole list for the date. The fallback loop
            // scans from i to the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The TimeLineIndex rows are collected as BaseNode children for the tree adapter.
                List<BaseNode> result = list.stream().filter(data -> data.getDate() == timeLineIndex.getDate()).collect(Collectors.toList());
                entities = result;
            } else {
                for(int j = i;j < list.size();j++){
                    if (list.get(j).getDate() == timeLineIndex.getDate()) {
                        entities.add(list.get(j));
                    }
                }
            }
            timeLineData.setChildNode(entities);
            nodeList.add(timeLineData);
            // Incremented only when a parent is added, so positions stay consecutive even though
            // rows are skipped.
            y++;
        }
        return nodeList;
    }

    @Override
    public List<TipsData> getTipsData(long role_id) {
        // Returns the tips stored for the role id. Nothing else happens here.
        return DbFactory.getInstance().getTipsDataDbOperate().getTipsData(role_id);
    }

    @Override
    public void deleteTipsData(TipsData tipsData) {
        DbFactory.getInstance().getTipsDataDbOperate().deleteTipsData(tipsData);
    }

    @Override
    public List<BodyIndexEntity> getBodyIndexEntity(int before_local_time, int after_local_time, long role_id, int nodata) {
        // Loads weight records for the role between the two local times and converts them into
        // BodyIndexEntity objects by a JSON round trip.
        List<WeightDataRecords> weightDataRecords = DbFactory.getInstance().getWeightDataDbOperate().getBodyDataRecords(role_id, before_local_time, after_local_time);
        // The nested "abnormal" object is renamed to "abnormal0" before parsing, so it does not
        // bind to BodyIndexEntity's abnormal field. That field is set from a string in the loop
        // below.
        List<BodyIndexEntity> bodyIndexEntities = GsonUtils.jsonToList(GsonUtils.BeanToJson(weightDataRecords).replace("\"abnormal\":{", "\"abnormal0\":{"), BodyIndexEntity.class);
        // Pairs entity i with record i. This depends on the JSON list keeping the records' order
        // and size.
        for (int i = 0; i < bodyIndexEntities.size(); i++) {
            BodyIndexEntity bodyIndexEntity = bodyIndexEntities.get(i);
            WeightDataRecords weightDataRecord = weightDataRecords.get(i);
            // These fields have different names on the two classes, so the JSON round trip does
            // not carry them over and they are copied by hand.
            bodyIndexEntity.setInfat(weightDataRecord.getVisceral_fat_level());
            bodyIndexEntity.setBmr(weightDataRecord.getBasic_metabolism());
            bodyIndexEntity.setAbnormal(weightDataRecord.getAbnormalString());
        }
        return bodyIndexEntities;
    }

    @Override
    public List<TimeLineIndex> packageBloodPressureDataToLabel(List<TimeLineIndex> timelineindex) {
        // Builds the output list. Runs of readings at most six minutes apart (360000 ms between
        // neighbours) collapse into one type-205 row whose content is the JSON array of the merged
        // readings. Other readings pass through unchanged. An empty input gives an empty result
        // and a single row comes back alone.
        List<TimeLineIndex> timeLineIndices = new ArrayList<>();
        // Holds the run being built. It is cleared after each merged row is emitted.
        List<TimeLineIndex> list = new ArrayList<>();
        // i only advances at the loop's end, and each branch that consumes the final row leaves
        // the loop by break.
        for (int i = 0; i < timelineindex.size(); ) {
            // Reached only when the previous step left the last row unpaired. It is emitted as is.
            if (i == timelineindex.size() - 1) {
                timeLineIndices.add(timelineindex.get(i));
                break;
            }
            // The difference is earlier index minus later index. With rows ordered newest first it
            // is non-negative. Example in minutes: 20, 16, 5, 1 gives gaps 4, 11, 4.
            long time = timelineindex.get(i).getLocalTime() - timelineindex.get(i + 1).getLocalTime();
            if (time <= 6 * 60 * 1000) {
                // Parsed before the row joins the run, so the serialised group carries typed blood
                // pressure values.
                timelineindex.get(i).setBloodPressureContentEntity(GsonUtils.GsonToBean(timelineindex.get(i).getContent(), TimeLineIndex.BloodPressureContentEntity.class));
                list.add(timelineindex.get(i));
                // At the second-to-last index the final row also belongs to the run. In the
                // example, i = 2 joins the rows at 5 and 1 into the second group and stops.
                if (i == timelineindex.size() - 2) {
                    timelineindex.get(i + 1).setBloodPressureContentEntity(GsonUtils.GsonToBean(timelineindex.get(i + 1).getContent(), TimeLineIndex.BloodPressureContentEntity.class));
                    list.add(timelineindex.get(i + 1));
                    // The merged row takes the first member's time and date. With rows ordered
                    // newest first, that is the newest reading in the run.
                    String content = GsonUtils.BeanToJson(list);
                    TimeLineIndex timeLineIndex1 = new TimeLineIndex();
                    timeLineIndex1.setContent(content);
                    timeLineIndex1.setType(205);//标记成特殊的type
                    timeLineIndex1.setLocalTime(list.get(0).getLocalTime());
                    timeLineIndex1.setDate(list.get(0).getDate());
                    timeLineIndices.add(timeLineIndex1);
                    list.clear();
                    break;
                }
            } else {
                // A gap over six minutes with no open run means this reading stands alone.
                if (list.size() == 0) {
                    timeLineIndices.add(timelineindex.get(i));
                } else {
                    timelineindex.get(i).setBloodPressureContentEntity(GsonUtils.GsonToBean(timelineindex.get(i).getContent(), TimeLineIndex.BloodPressureContentEntity.class));
                    list.add(timelineindex.get(i));

                    String content = GsonUtils.BeanToJson(list);
                    TimeLineIndex timeLineIndex1 = new TimeLineIndex();
                    timeLineIndex1.setContent(content);
                    timeLineIndex1.setType(205);//标记成特殊的type
                    timeLineIndex1.setLocalTime(list.get(0).getLocalTime());
                    timeLineIndex1.setDate(list.get(0).getDate());
                    timeLineIndices.add(timeLineIndex1);
                    list.clear();
                }
                // After a gap at the second-to-last index, the last row cannot start a run, so it
                // is emitted unmerged and the loop ends.
                if (i == timelineindex.size() - 2) {
                    timeLineIndices.add(timelineindex.get(i + 1));
                    break;
                }
            }
            i++;
        }


        return timeLineIndices;
    }

    @Override
    public List<TimeLineIndex> packageBloodPressureDataToGather(List<TimeLineIndex> timelineindex) {
        // Walks the list like the labelling method above, but merges only when both neighbours are
        // type 53. Each run becomes one type-53 row holding the average of its readings, marked
        // with isAvg 1.
        List<TimeLineIndex> timeLineIndices = new ArrayList<>();
        List<TimeLineIndex> list = new ArrayList<>();
        for (int i = 0; i < timelineindex.size(); ) {
            if (i == timelineindex.size() - 1) {
                timeLineIndices.add(timelineindex.get(i));
                break;
            }
            long time = timelineindex.get(i).getLocalTime() - timelineindex.get(i + 1).getLocalTime();
            // The type checks keep readings of other types out of any run, even when they are
            // within the six-minute window.
            if (time <= 6 * 60 * 1000 && timelineindex.get(i).getType() == 53 && timelineindex.get(i + 1).getType() == 53) {
                timelineindex.get(i).setBloodPressureContentEntity(GsonUtils.GsonToBean(timelineindex.get(i).getContent(), TimeLineIndex.BloodPressureContentEntity.class));
                list.add(timelineindex.get(i));
                if (i == timelineindex.size() - 2) {
                    timelineindex.get(i + 1).setBloodPressureContentEntity(GsonUtils.GsonToBean(timelineindex.get(i + 1).getContent(), TimeLineIndex.BloodPressureContentEntity.class));
                    list.add(timelineindex.get(i + 1));


                    // Sums are plain ints and the averages use integer division. Example: systolic
                    // 120 and 131 give 251 / 2 = 125.
                    int dbp = 0;
                    int sbp = 0;
                    for (TimeLineIndex timeLineIndex : list) {
                        dbp = dbp + timeLineIndex.getBloodPressureContentEntity().getDbp();
                        sbp = sbp + timeLineIndex.getBloodPressureContentEntity().getSbp();
                    }
                    // The average is written into the last member's content entity. That object
                    // belongs to a row of the caller's list, so that row's entity is changed too.
                    list.get(list.size() - 1).getBloodPressureContentEntity().setDbp(dbp / list.size());
                    list.get(list.size() - 1).getBloodPressureContentEntity().setSbp(sbp / list.size());
                    list.get(list.size() - 1).getBloodPressureContentEntity().setIsAvg(1);
                    // Only the averaged entity is serialised, not the list, so the merged row
                    // looks like a single reading.
                    String content = GsonUtils.BeanToJson(list.get(list.size() - 1).getBloodPressureContentEntity());
                    TimeLineIndex timeLineIndex1 = new TimeLineIndex();
                    timeLineIndex1.setContent(content);
                    timeLineIndex1.setType(53);
                    // The merged row takes the first member's time and date.
                    timeLineIndex1.setLocalTime(list.get(0).getLocalTime());
                    timeLineIndex1.setDate(list.get(0).getDate());
                    timeLineIndices.add(timeLineIndex1);
                    list.clear();
                    break;
                }
            } else {
                // No open run, so the reading passes through without being parsed.
                if (list.size() == 0) {
                    timeLineIndices.add(timelineindex.get(i));
                } else {
                    // The closing reading joins the run before averaging, so a run of two
                    // contiguous readings averages both.
                    timelineindex.get(i).setBloodPressureContentEntity(GsonUtils.GsonToBean(timelineindex.get(i).getContent(), TimeLineIndex.BloodPressureContentEntity.class));
                    list.add(timelineindex.get(i));
                    int dbp = 0;
                    int sbp = 0;
                    for (TimeLineIndex timeLineIndex : list) {
                        dbp = dbp + timeLineIndex.getBloodPressureContentEntity().getDbp();
                        sbp = sbp + timeLineIndex.getBloodPressureContentEntity().getSbp();
                    }
                    list.get(list.size() - 1).getBloodPressureContentEntity().setDbp(dbp / list.size());
                    list.get(list.size() - 1).getBloodPressureContentEntity().setSbp(sbp / list.size());
                    list.get(list.size() - 1).getBloodPressureContentEntity().setIsAvg(1);
                    String content = GsonUtils.BeanToJson(list.get(list.size() - 1).getBloodPressureContentEntity());
                    TimeLineIndex timeLineIndex1 = new TimeLineIndex();
                    timeLineIndex1.setContent(content);
                    timeLineIndex1.setType(53);
                    timeLineIndex1.setLocalTime(list.get(0).getLocalTime());
                    timeLineIndex1.setDate(list.get(0).getDate());
                    timeLineIndices.add(timeLineIndex1);
                    list.clear();
                }
                // The last row cannot start a new run, so it is added unchanged.
                if (i == timelineindex.size() - 2) {
                    timeLineIndices.add(timelineindex.get(i + 1));
                    break;
                }
            }
            i++;
        }


        return timeLineIndices;
    }

    @Override
    public Observable<BaseModel> deleteMatchData(Map<String, Object> data) {
        // Each of these REST wrappers creates the API service and returns its Observable without
        // subscribing.
        return ApiManager.getInstance().create(BabyHomeApiService.class).requestDeleteMatchData(data);
    }

    @Override
    public Observable<BaseModel> uploadBodyWeight(Map<String, Object> data) {
        return ApiManager.getInstance().create(BabyHomeApiService.class).uploadBodyWeightData(data);
    }

    @Override
    public Observable<BaseModel> updateMatchData(Map<String, Object> data) {
        return ApiManager.getInstance().create(BabyHomeApiService.class).uploadWeightMatchData(data);
    }

    @Override
    public Observable<BaseModel> assignBloodPressureMatchData(Map<String, Object> data, RequestBody body) {
        // The map and the request body are forwarded together, matching the two-part request of
        // the service method.
        return ApiManager.getInstance().create(BabyHomeApiService.class).assignBloodPressureMatchData(data, body);
    }

    @Override
    public List<DynamicCard> getDynamicCards() {
        // The current role picks the cards. A baby gets card 0 and a pet card 3. Baby is tested
        // first, so a role that reports both gets card 0.
        List<DynamicCard> cards = new ArrayList<>();
        if (BaseApplication.getInstance().getCurrentRole().isBaby()) {
            cards.add(new DynamicCard(0));
        } else if (BaseApplication.getInstance().getCurrentRole().isPet()) {
            cards.add(new DynamicCard(3));
        } else {
            // All other roles get card 1. They also get card 2 when the user's country code
            // matches either code, ignoring case, or the user has hasBpg set.
            cards.add(new DynamicCard(1));
            //俄罗斯、乌克兰或 hasBpg 的用户显示血压卡片
            if (BaseApplication.getInstance().getCurrentUser().getCountryCode().equalsIgnoreCase("RU") || BaseApplication.getInstance().getCurrentUser().getCountryCode().equalsIgnoreCase("UA") || BaseApplication.getInstance().getCurrentUser().isHasBpg()) {
                cards.add(new DynamicCard(2));
            }
        }
        return cards;
    }

    @Override
    public Observable<BaseModel<List<BPGradeStandard>>> getBPGradeStandard(@QueryMap Map<String, Object> map) {
        // The QueryMap annotation has no effect on this implementation. It only mirrors the
        // Retrofit service signature the map is passed to.
        return ApiManager.getInstance().create(BabyHomeApiService.class).requestBPGradeStandard(map);
    }

    @Override
    public void saveBPGradeStandardToLocal(Context context, String value) {
        // Stores the grade standard as one string in the "blood_pressure_data" store. It pairs
        // with the getter below, which reads the same key.
        SPUtils.getInstance(context, "blood_pressure_data").put("blood_pressure_grade", value);
    }

    @Override
    public String getBPGradeStandardFromLocal(Context context) {
        // Built-in JSON array of grade bands, used when nothing has been saved. Each entry gives
        // systolic and diastolic ranges, display ranges, an AND or OR operator combining the two,
        // a priority and a colour type. It holds entries for three country codes.
        String defaultStandard = "[{\"id\":2,\"name\":\"3级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":180,\"maxSbp\":300,\"minDbp\":110,\"maxDbp\":200,\"minDisplaySbp\":180,\"maxDisplaySbp\":210,\"minDisplayDbp\":110,\"maxDisplayDbp\":140,\"logicalOperator\":\"OR\",\"priority\":1,\"colorType\":6,\"type\":\"TERTIARY_HYPERTENSION\"},{\"id\":3,\"name\":\"2级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":160,\"maxSbp\":179,\"minDbp\":100,\"maxDbp\":109,\"minDisplaySbp\":160,\"maxDisplaySbp\":179,\"minDisplayDbp\":100,\"maxDisplayDbp\":109,\"logicalOperator\":\"OR\",\"priority\":2,\"colorType\":5,\"type\":\"SECONDARY_HYPERTENSION\"},{\"id\":4,\"name\":\"1级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":135,\"maxSbp\":159,\"minDbp\":85,\"maxDbp\":99,\"minDisplaySbp\":135,\"maxDisplaySbp\":159,\"minDisplayDbp\":85,\"maxDisplayDbp\":99,\"logicalOperator\":\"OR\",\"priority\":3,\"colorType\":4,\"type\":\"PRIMARY_HYPERTENSION\"},{\"id\":5,\"name\":\"正常高值\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":120,\"maxSbp\":134,\"minDbp\":80,\"maxDbp\":84,\"minDisplaySbp\":120,\"maxDisplaySbp\":134,\"minDisplayDbp\":80,\"maxDisplayDbp\":84,\"logicalOperator\":\"OR\",\"priority\":4,\"colorType\":3,\"type\":\"NORMAL_HIGH\"},{\"id\":6,\"name\":\"正常血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":90,\"maxSbp\":119,\"minDbp\":60,\"maxDbp\":79,\"minDisplaySbp\":90,\"maxDisplaySbp\":119,\"minDisplayDbp\":60,\"maxDisplayDbp\":79,\"logicalOperator\":\"AND\",\"priority\":5,\"colorType\":2,\"type\":\"NORMAL\"},{\"id\":7,\"name\":\"低血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"CN\",\"minSbp\":0,\"maxSbp\":89,\"minDbp\":0,\"maxDbp\":60,\"minDisplaySbp\":59,\"maxDisplaySbp\":89,\"minDisplayDbp\":29,\"maxDisplayDbp\":59,\"logicalOperator\":\"OR\",\"priority\":6,\"colorType\":1,\"type\":\"LOW\"},{\"id\":8,\"name\":\"3级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":180,\"maxSbp\":500,\"minDbp\":110,\"maxDbp\":300,\"minDisplaySbp\":180,\"maxDisplaySbp\":210,\"minDisplayDbp\":110,\"maxDisplayDbp\":140,\"logicalOperator\":\"OR\",\"priority\":1,\"colorType\":6,\"type\":\"TERTIARY_HYPERTENSION\"},{\"id\":9,\"name\":\"2级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":160,\"maxSbp\":179,\"minDbp\":100,\"maxDbp\":109,\"minDisplaySbp\":160,\"maxDisplaySbp\":179,\"minDisplayDbp\":100,\"maxDisplayDbp\":109,\"logicalOperator\":\"OR\",\"priority\":2,\"colorType\":5,\"type\":\"SECONDARY_HYPERTENSION\"},{\"id\":10,\"name\":\"1级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":140,\"maxSbp\":159,\"minDbp\":90,\"maxDbp\":99,\"minDisplaySbp\":140,\"maxDisplaySbp\":159,\"minDisplayDbp\":90,\"maxDisplayDbp\":99,\"logicalOperator\":\"OR\",\"priority\":3,\"colorType\":4,\"type\":\"PRIMARY_HYPERTENSION\"},{\"id\":11,\"name\":\"正常高值\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":130,\"maxSbp\":139,\"minDbp\":85,\"maxDbp\":89,\"minDisplaySbp\":130,\"maxDisplaySbp\":139,\"minDisplayDbp\":85,\"maxDisplayDbp\":89,\"logicalOperator\":\"OR\",\"priority\":4,\"colorType\":3,\"type\":\"NORMAL_HIGH\"},{\"id\":12,\"name\":\"正常血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":120,\"maxSbp\":129,\"minDbp\":80,\"maxDbp\":84,\"minDisplaySbp\":120,\"maxDisplaySbp\":129,\"minDisplayDbp\":80,\"maxDisplayDbp\":84,\"logicalOperator\":\"OR\",\"priority\":4,\"colorType\":2,\"type\":\"NORMAL\"},{\"id\":13,\"name\":\"理想血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"OT\",\"minSbp\":0,\"maxSbp\":119,\"minDbp\":0,\"maxDbp\":79,\"minDisplaySbp\":89,\"maxDisplaySbp\":119,\"minDisplayDbp\":49,\"maxDisplayDbp\":79,\"logicalOperator\":\"AND\",\"priority\":6,\"colorType\":1,\"type\":\"IDEAL\"},{\"id\":14,\"name\":\"3级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":180,\"maxSbp\":300,\"minDbp\":110,\"maxDbp\":200,\"minDisplaySbp\":180,\"maxDisplaySbp\":210,\"minDisplayDbp\":110,\"maxDisplayDbp\":140,\"logicalOperator\":\"AND\",\"priority\":1,\"colorType\":6,\"type\":\"TERTIARY_HYPERTENSION\"},{\"id\":15,\"name\":\"2级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":160,\"maxSbp\":179,\"minDbp\":100,\"maxDbp\":109,\"minDisplaySbp\":160,\"maxDisplaySbp\":179,\"minDisplayDbp\":100,\"maxDisplayDbp\":109,\"logicalOperator\":\"OR\",\"priority\":2,\"colorType\":5,\"type\":\"SECONDARY_HYPERTENSION\"},{\"id\":16,\"name\":\"1级高血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":140,\"maxSbp\":159,\"minDbp\":90,\"maxDbp\":99,\"minDisplaySbp\":140,\"maxDisplaySbp\":159,\"minDisplayDbp\":90,\"maxDisplayDbp\":99,\"logicalOperator\":\"OR\",\"priority\":3,\"colorType\":4,\"type\":\"PRIMARY_HYPERTENSION\"},{\"id\":17,\"name\":\"正常高值\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":130,\"maxSbp\":139,\"minDbp\":85,\"maxDbp\":89,\"minDisplaySbp\":130,\"maxDisplaySbp\":139,\"minDisplayDbp\":85,\"maxDisplayDbp\":89,\"logicalOperator\":\"OR\",\"priority\":4,\"colorType\":3,\"type\":\"NORMAL_HIGH\"},{\"id\":18,\"name\":\"正常血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":120,\"maxSbp\":129,\"minDbp\":80,\"maxDbp\":84,\"minDisplaySbp\":120,\"maxDisplaySbp\":129,\"minDisplayDbp\":80,\"maxDisplayDbp\":84,\"logicalOperator\":\"OR\",\"priority\":5,\"colorType\":2,\"type\":\"NORMAL\"},{\"id\":19,\"name\":\"理想血压\",\"ageKey\":\"AGE_ADULT\",\"countryCode\":\"ko_KR\",\"minSbp\":0,\"maxSbp\":119,\"minDbp\":0,\"maxDbp\":79,\"minDisplaySbp\":89,\"maxDisplaySbp\":119,\"minDisplayDbp\":49,\"maxDisplayDbp\":79,\"logicalOperator\":\"OR\",\"priority\":6,\"colorType\":1,\"type\":\"IDEAL\"}]";
        // The saved value replaces the default completely. Nothing is merged from the built-in
        // list.
        return SPUtils.getInstance(context, "blood_pressure_data").getString("blood_pressure_grade", defaultStandard);
    }

    @Override
    public boolean isSHowRatingDialog(Context context) {
        // Defaults to false until the flag is saved with the setter below.
        return SPUtils.getInstance(context, "milestone_data").getBoolean("show_rating_dialog",false);

    }

    @Override
    public void saveSHowRatingDialog(Context context, boolean value) {
        SPUtils.getInstance(context, "milestone_data").put("show_rating_dialog", value);
    }

    @Override
    public List<Integer> getMeasureDays(long roleId, int measurementtype) {
        // Returns the distinct values the timeline DB reports for the role and measurement type.
        return DbFactory.getInstance().getTimeLineIndexDbOperate().getDistinctData(roleId, measurementtype);
    }

    @Override
    public int getMeasureNumOfDay(long roleId, int measurement_type, int days) {
        // Count from the timeline DB for one role, measurement type and day value.
        return DbFactory.getInstance().getTimeLineIndexDbOperate().getMeasureNumOfDay(roleId, measurement_type, days);
    }

    @Override
    public String getStandardWeight(Context context) {
        // Takes the role's latest non-abnormal body index recorded before now.
        BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(context,BaseApplication.getInstance().getCurrentRole().getRole_id(),System.currentTimeMillis());
        RoleEntity roleEntity = BaseApplication.getInstance().getCurrentRole();
        ReportEntity bodyFatReport = new ReportEntity();
        if (bodyIndexEntity != null) {
            // With a real measurement, the report is judged against it using the current language,
            // race and unit settings.
            ReportDirect.JudgeWeight(roleEntity, bodyIndexEntity, bodyFatReport, SharedPreferenceUtils.getCurrentLanguage(context), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(context), SharedPreferenceUtils.getLengthUnitInt(context));
        } else {
            //无数据 使用理想体重判断
            float idealWeight = ReportDirect.CalculateIdealWeight(BaseApplication.getInstance().getCurrentRole(), SharedPreferenceUtils.getCurrentLanguage(context), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(context), SharedPreferenceUtils.getLengthUnitInt(context));
            // Without one, a body index holding only the computed ideal weight is judged instead,
            // so the report is still filled.
            BodyIndexEntity ideaIndexEntity = new BodyIndexEntity();
            ideaIndexEntity.setWeight(idealWeight);
            ReportDirect.JudgeWeight(roleEntity, ideaIndexEntity, bodyFatReport, SharedPreferenceUtils.getCurrentLanguage(context), BaseApplication.getInstance().getCurrentRole().getRace(), SharedPreferenceUtils.getWeightUnitInt(context), SharedPreferenceUtils.getLengthUnitInt(context));
        }

        float a = bodyFatReport.GetNum2();
        // The sign of GetNum2 is dropped before it is converted into the user's weight unit
        // string.
        return NumUtils.changeWeightUnitFloat(context, Math.abs(a));
    }

    @Override
    public String getWeightUnit(Context context) {
        return SharedPreferenceUtils.getWeightUnit(context);
    }

    @Override
    public long getAlgorithmUpgradeDialogShowTime(Context context) {
        // The key ends with "_" and the role id, so each role keeps its own last-shown time.
        return SPUtils.getInstance(context, "home_dialog_data").getLong("algorithm_upgrade_dialog_show_time_"+BaseApplication.getInstance().getCurrentRole().getRole_id());
    }

    @Override
    public void saveAlgorithmUpgradeDialogShowTime(Context context, long value) {
        SPUtils.getInstance(context, "home_dialog_data").put("algorithm_upgrade_dialog_show_time_"+BaseApplication.getInstance().getCurrentRole().getRole_id(),value);
    }

    @Override
    public boolean isHadShowSetWeightGoalGuideDialog(Context context) {
        // Here the role id is appended with no separator, so this flag is also per role.
        return SPUtils.getInstance(context, "home_dialog_data").getBoolean("blood_set_weight_goal_guide_dialog_had_show"+BaseApplication.getInstance().getCurrentRole().getRole_id());

    }

    @Override
    public void saveHadShowSetWeightGoalGuideDialog(Context context) {
        SPUtils.getInstance(context, "home_dialog_data").put("blood_set_weight_goal_guide_dialog_had_show"+BaseApplication.getInstance().getCurrentRole().getRole_id(),true);
    }

    @Override
    public boolean isHadShowMeasureFunctionUpdateDialog(Context context) {
        // This key has no role id, so the flag is shared by every role on the device.
        return SPUtils.getInstance(context, "home_dialog_data").getBoolean("blood_body_measure_function_update_dialog_had_show");

    }

    @Override
    public void saveHadShowMeasureFunctionUpdateDialog(Context context) {
        SPUtils.getInstance(context, "home_dialog_data").put("blood_body_measure_function_update_dialog_had_show",true);
    }

    //查询所有角色最近一次的记录
    @Override
    public List<TimeLineIndex> queryLastMeasureData() {
        // Returns one entry per role, in getAllRole order. An empty TimeLineIndex stands in where
        // a role has no data, so indexes line up with the role list.
        List<RoleEntity> roleEntities = BaseApplication.getInstance().getAllRole();
        List<TimeLineIndex> timeLineIndices = new ArrayList<>();
        for (int i = 0; i < roleEntities.size(); i++) {
            int feed;
            if (roleEntities.get(i).isBaby()) {
                // Baby roles read timeline rows with feed 64 and all other roles use feed 0.
                feed = 64;
            } else {
                feed = 0;
            }
            TimeLineIndex timeLineIndex = null;
            if (feed == 0) {
                // For adults the latest weight record picks the timeline row. Its local time is in
                // seconds and is multiplied by 1000 to match the timeline's millisecond time.
                WeightDataRecords weightDataRecords = DbFactory.getInstance().getWeightDataDbOperate().getLastWeightData(roleEntities.get(i).getRole_id());
                if (weightDataRecords != null) {
                    timeLineIndex = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndexByTime(roleEntities.get(i).getRole_id(), feed, weightDataRecords.getLocal_time() * 1000l);
                }
            } else {
                // Babies take their last timeline row directly, with no weight record lookup.
                timeLineIndex = DbFactory.getInstance().getTimeLineIndexDbOperate().getLastBabyTimeLineIndex(feed, roleEntities.get(i).getRole_id(), 0);
            }

            if (timeLineIndex != null) {
                // Type 0 rows hold weight content. Any other type is parsed as baby content.
                if (timeLineIndex.getType() == 0) {
                    timeLineIndex.setWeightContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.WeightContentEntity.class));
                } else {
                    timeLineIndex.setBabyContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BabyContentEntity.class));
                }
                timeLineIndices.add(timeLineIndex);
            } else {
                timeLineIndices.add(new TimeLineIndex());
            }
        }
        return timeLineIndices;
    }

    @Override
    public List<TimeLineIndex> queryLastBloodPressureMeasureData(List<RoleEntity> roleEntities) {
        List<TimeLineIndex> timeLineIndices = new ArrayList<>();
        // Feed 53 selects blood pressure rows for every role passed in.
        int feed = 53;
        for (int i = 0; i < roleEntities.size(); i++) {
            TimeLineIndex timeLineIndex = DbFactory.getInstance().getTimeLineIndexDbOperate().getLastTimeLineIndex(feed, roleEntities.get(i).getRole_id());
            if (timeLineIndex != null) {
                // Parsed into the blood pressure entity before returning. A role with no row gets
                // an empty placeholder, which keeps output aligned with the input roles.
                timeLineIndex.setBloodPressureContentEntity(GsonUtils.GsonToBean(timeLineIndex.getContent(), TimeLineIndex.BloodPressureContentEntity.class));
                timeLineIndices.add(timeLineIndex);
            } else {
                timeLineIndices.add(new TimeLineIndex());
            }
        }
        return timeLineIndices;
    }

    @Override
    public List<TimeLineIndex> dataConversion(List<TimeLineIndex> timelineindex, boolean isOnBoarding) {
        // Returns null for every input, so callers get no list back.
        return null;
    }

}
