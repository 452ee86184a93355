/*
 * Classifies a new body measurement by an abnormal flag and stores it in one of two ways: as a
 * type-0 weight timeline entry backed by a body-index row, or, when the flag is 1 (the only value
 * isWave accepts), as a type-106 entry backed by a weight-claim row that lists the roles the
 * reading may belong to. Callers run fromWifiData or fromBluetoothData first; each fills the
 * shared fields flag and timeLineEntity, and may fill compareBody. The getters only read those
 * fields, so they return 0 or null if called before an entry point.
 */
package com.elneria.international.model.dynamic;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.LocalMatchEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.AnalysisIntelligenceData;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.BodyData.CalculationBodydataTools;
import com.elneria.international.utils.app.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class WeightAndFatWaveModel {
    private final Context mContext;
    private final RoleEntity role;
    private final BodyIndexEntity body;
    /**
     * Most recent classification result: 1 or 0 from the change check, 3 for missing body fat, 4
     * or 5 for out-of-range BMI, 100 for a Bluetooth reading whose resistance is -1, or whatever
     * caculateAbnormalFlag returns on the non-first Wi-Fi path.
     */
    private int flag;
    /**
     * Set only inside getWeightAndFatChangeMoreFlag, and only when its role condition passes;
     * otherwise it keeps its previous value, null on a fresh instance.
     */
    private BodyIndexEntity compareBody;
    private TimeLineEntity timeLineEntity;
    private ElneriaApplication app;
    private static String TAG = "WeightAndFatWaveModel";

    public WeightAndFatWaveModel(Context mContext, RoleEntity role, BodyIndexEntity body) {
        this.mContext = mContext;
        this.role = role;
        this.body = body;
        app = AppUtil.getApp(mContext);
    }

    /**
     * dataClaim must be non-null because its state is read on both paths. Only the first-weight
     * path writes the flag and the abnormal JSON onto body here; the other path takes its flag
     * from caculateAbnormalFlag and always goes through the duplicate-guarded insert.
     */
    public void fromWifiData(boolean isFirstWeight, long currentTimeMillis, DataClaimEntitiy dataClaim, boolean isFat, UniversalCallBack asyncCallBack) {
        if (isFirstWeight) {
            flag = isFirstWeightAndBackState(role, body);
            body.setAbnormalFlag(flag);
            initAbnormalJson(flag);
            initTimeLineEnity(flag, body, role, currentTimeMillis, dataClaim, isFat, asyncCallBack);
            // This runs after the timeline is built, unless the insert helper already updated a
            // state-1 claim for a newly inserted body row.
            if (isWave(flag) || dataClaim.getState() != 1 || body.getId() <= 0) {
                CommonBodyIndexUtil.updateDataClaim(mContext, role.getUser_id(), dataClaim, role.getRole_id(), asyncCallBack);
            }
        } else {
            flag = CalculationBodydataTools.caculateAbnormalFlag(mContext, body);
            timeLineEntity = insertTimeLineAndBodyInext(body, role, currentTimeMillis, dataClaim, isFat, asyncCallBack);
        }
    }

    /**
     * A resistance of -1 bypasses classification and statistics and gives flag 100. Because 100 is
     * not a wave, that reading always takes the static body-row path in initTimeLineEntity.
     */
    public void fromBluetoothData() {
        if (body.getElectric_resistance() == -1) {
            flag = 100;
        } else {
            flag = isFirstWeightAndBackState(role, body);
        }
        body.setAbnormalFlag(flag);
        initAbnormalJson(flag);
        initTimeLineEntity(flag);
    }

    private int isFirstWeightAndBackState(RoleEntity role, BodyIndexEntity body) {
        int stateFlag = 0;
        // The today body from the application state is dereferenced below whenever body fat is
        // positive, so it must not be null.
        BodyIndexEntity bodyTod = app.getTodayBody();
        // Missing body fat wins over every other check, so a reading without fat is 3 even if its
        // BMI is extreme.
        if (body.getBody_fat() <= 0) {
            stateFlag = 3;
            return stateFlag;
        }
        // The BMI range checks run only while the today body has no positive weight. Age exactly
        // 15 matches neither branch, so for example age 15 with BMI 50 falls through to the change
        // check instead of becoming 5.
        if (bodyTod.getWeight() <= 0) {
            if (role.getAge() > 15 && body.getBmi() < 15) {
                stateFlag = 4;
                StatisticsManager.statistics(app, 31600, 31601, 13, "");
            } else if ((role.getAge() > 15 && body.getBmi() > 45) || (role.getAge() < 15 && body.getBmi() > 30)) {
                stateFlag = 5;

                StatisticsManager.statistics(app, 31600, 31604, 13, "");
            } else {
                stateFlag = getWeightAndFatChangeMoreFlag(mContext, role, body);
            }
        } else {
            stateFlag = getWeightAndFatChangeMoreFlag(mContext, role, body);
        }
        return stateFlag;
    }

    private void initTimeLineEnity(int flag1, BodyIndexEntity body, RoleEntity role, long currentTimeMillis, DataClaimEntitiy dataClaim, boolean isFat, UniversalCallBack asyncCallBack) {
        if (isWave(flag1)) {
            timeLineEntity = getLocalMatchTime();
        } else {
            timeLineEntity = insertTimeLineAndBodyInext(body, role, currentTimeMillis, dataClaim, isFat, asyncCallBack);
        }
    }

    private void initTimeLineEntity(int flag) {
        if (isWave(flag)) {
            timeLineEntity = getLocalMatchTime();
        } else {
            timeLineEntity = initBodyInextTimeLine(mContext, body, role);
        }
    }

    public TimeLineEntity getTimeLineEntity() {
        return timeLineEntity;
    }


    /**
     * abnormal_flag is always written; weight, body_fat and time are added only for flags 1, 2, 4
     * and 5. Time is stored in whole seconds by integer division, so 90500 ms becomes 90.
     */
    private void initAbnormalJson(int flag) {
        JSONObject msgs = new JSONObject();
        try {
            msgs.put("abnormal_flag", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (flag == 1 || flag == 2 || flag == 4 || flag == 5) {
            try {
                msgs.put("weight", body.getWeight());
                msgs.put("body_fat", body.getBody_fat());
                msgs.put("time", body.getTime() / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        body.setAbnormalJsonObject(msgs);
    }

    /**
     * Inserts the body row, writes the new row id back into body, and uses the same id as the
     * timeline local_id. The content stores weight, fat and BMI as strings rounded by
     * caclutSaveOnePoint, and forces abnormalFlag to 100 for a resistance of -1. The mac is put on
     * the returned object only after the timeline insert, and updateFirstWeight runs last, once
     * both rows exist.
     */
    public static TimeLineEntity initBodyInextTimeLine(Context mContext, BodyIndexEntity body, RoleEntity role) {
        Logger.t("ffff").e(GsonUtils.BeanToJson(body));
        long insertBodyIndeDB = OperationDB_BodyIndex.insertBodyIndeDB(mContext, body);
        body.setId(insertBodyIndeDB);
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setType(0);
        timeLineEntity.setRole_id(role.getRole_id());
        timeLineEntity.setLocal_time(body.getLocal_time());
        String localMostTime = DateFormatUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd");
        timeLineEntity.setDate(localMostTime);
        timeLineEntity.setLocal_id(insertBodyIndeDB);
        boolean isWifi = body.getElectric_resistance() == -1;
        timeLineEntity.setWeightScaleDevice(isWifi);
        JSONObject json = new JSONObject();
        try {
            json.put("weight", "" + NumUtils.caclutSaveOnePoint(body.getWeight()));
            json.put("bodyFat", "" + NumUtils.caclutSaveOnePoint(body.getBody_fat()));
            json.put("bmi", "" + NumUtils.caclutSaveOnePoint(body.getBmi()));
            json.put("abnormalFlag", isWifi ? 100 : body.getAbnormalFlag());
            json.put("byHand", body.getByHand());
            json.put("server_id", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        timeLineEntity.setContent(json.toString());
        timeLineEntity.initDynData();
        long insertTimeLineIndexDB = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
        timeLineEntity.setId(insertTimeLineIndexDB);
        timeLineEntity.setMac(body.getMac());
        AnalysisIntelligenceData statisticsIntelligence = new AnalysisIntelligenceData(mContext);
        statisticsIntelligence.updateFirstWeight(mContext, role, body);
        return timeLineEntity;
    }


    /**
     * Builds the type-106 entry. Times of 13 or more digits are treated as milliseconds and
     * truncated to whole seconds, so ...123 becomes ...000; shorter values are treated as seconds
     * and multiplied by 1000. No body row is inserted on this path.
     */
    private TimeLineEntity getLocalMatchTime() {
        JSONObject msgs;
        msgs = new JSONObject();
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        timeLineEntity.setRole_id(role.getRole_id());
        if ((body.getTime() + "").length() >= 13) {
            long timestamp = body.getTime() / 1000 * 1000;
            timeLineEntity.setLocal_time(timestamp);
            String changeTimeStampToFormatTime = DateFormatUtils.changeTimeStampToFormatTime(timestamp, "yyyyMMdd");
            timeLineEntity.setDate(changeTimeStampToFormatTime);
        } else {
            long timestamp = body.getTime() * 1000;
            timeLineEntity.setLocal_time(timestamp);
            String changeTimeStampToFormatTime = DateFormatUtils.changeTimeStampToFormatTime(timestamp, "yyyyMMdd");
            timeLineEntity.setDate(changeTimeStampToFormatTime);
        }
        boolean weightScaleDevice = body.getElectric_resistance() == -1;
        timeLineEntity.setWeightScaleDevice(weightScaleDevice);
        JSONObject jsonObj = new JSONObject();
        try {
            LocalMatchEntity info = OperationDB.getLocalMatchInfo(mContext, body);
            timeLineEntity.setLocalMatchEntity(info);
            JSONArray jsonArray = new JSONArray();
            // The loop variable shadows the role field; the ids of the candidate roles from
            // getLocalMatchInfo go into the content as a JSON array string.
            for (RoleEntity role : info.getMatchRoles()) {
                jsonArray.put(role.getRole_id());
                ElneriaLog.v(TAG, "LocalMatch role id: " + role.getRole_id());
            }
            jsonObj.put("matchRoles", jsonArray.toString());
            msgs.put("matchRoles", jsonArray.toString());
            msgs.put("weight", "" + NumUtils.caclutSaveOnePoint(body.getWeight()));
            msgs.put("electricResistance", body.getElectric_resistance());
            // Always 3 for a non-Wi-Fi reading, even though the model flag is 1 on this path.
            msgs.put("abnormalFlag", weightScaleDevice ? 100 : 3);
            msgs.put("mac", body.getMac());
        } catch (JSONException e) {
            // After a JSONException the remaining keys are skipped, but the claim and the timeline
            // are still inserted.
            ElneriaLog.v(TAG, "LocalMatch JSONException: " + e);
        }
        timeLineEntity.setType(106);
        timeLineEntity.setContent(msgs.toString());
        timeLineEntity.setMac(body.getMac());
        ElneriaApplication app = AppUtil.getApp(mContext);
        StatisticsManager.statistics(app, 30100, 30229, 13, "");

        String maxServerId = "" + OperationDB.queryLastBodyIndexServerIdDecrease(mContext, body.getRole_id());
        DataClaimEntitiy dataClaim = new DataClaimEntitiy(mContext);
        dataClaim.setUser_id(app.getUser_id());
        dataClaim.setWeight(body.getWeight());
        dataClaim.setRole_id(body.getRole_id());
        // The claim time uses seconds, so the same digit-count test divides millisecond values by
        // 1000 and leaves second values unchanged.
        if ((body.getTime() + "").length() >= 13) {
            dataClaim.setTime(body.getTime() / 1000);
        } else {
            dataClaim.setTime(body.getTime());
        }

        // The claim is stored with state 106, and its claim_id is the stringified value from
        // queryLastBodyIndexServerIdDecrease for the body's role.
        dataClaim.setState(106);
        dataClaim.setElectric_resistance(body.getElectric_resistance());
        dataClaim.setClaim_id(maxServerId + "");
        dataClaim.setHead_portrait_url("");
        dataClaim.setMac(body.getMac());
        dataClaim.setResistance_5K(body.getResistance5K());
        dataClaim.setPhase_angle_5K(body.getPhaseAngle5K());
        dataClaim.setPhase_angle_50K(body.getPhaseAngle50K());
        dataClaim.setResistance_250K(body.getResistance250K());
        dataClaim.setPhase_angle_250K(body.getPhaseAngle250K());
        dataClaim.setPhase_angle_flag(body.getPhase_angle_flag());
        dataClaim.setHeart_rate(body.getHeartRate());
        dataClaim.setHeart_rate_flag(body.getHeart_rate_flag());
        dataClaim.setFirmwareVersion(body.getFirmwareVersion());

        long insertLocalId = OperationDB.insertWeightClaimDB(mContext, dataClaim);
        // Unlike type-0 entries, this timeline local_id points at the claim row and not at a body
        // row.
        timeLineEntity.setLocal_id(insertLocalId);

        timeLineEntity.initDynData();
        long id = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
        timeLineEntity.setId(id);
        return timeLineEntity;
    }

    public int getWeightOrFatWaveFlag() {
        return flag;
    }

    public BodyIndexEntity getComparedBodyIndex() {
        return compareBody;
    }

    // Returns 1 when the weight differs from the last stored measurement by more than 3.5, otherwise 0
    private int getWeightAndFatChangeMoreFlag(Context context, RoleEntity role, BodyIndexEntity comparedBody) {
        // The weight comparison runs only when anchor_bata is positive or race is -1 or 0.
        // compareBody is stored even when the result is 0; for example 70.0 against 66.0 differs
        // by 4.0 and gives 1, while a gap of exactly 3.5 gives 0.
        if ((role.getAnchor_bata() > 0 || role.getRace() == -1 || role.getRace() == 0)) {
            compareBody = getLastFatCompareBodyInCurPeriod(context, role, comparedBody.getTime());
            if (compareBody != null && Math.abs(comparedBody.getWeight() - compareBody.getWeight()) > 3.5) {
                return 1;
            }
        }
        return 0;
    }

    private BodyIndexEntity getLastFatCompareBodyInCurPeriod(Context context, RoleEntity role, long time) {
        return OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context, role.getRole_id(), System.currentTimeMillis());
    }

    private TimeLineEntity insertTimeLineAndBodyInext(BodyIndexEntity body, RoleEntity role, long currentTimeMillis, DataClaimEntitiy dataClaim, boolean isFat, UniversalCallBack asyncCallBack) {
        long bodyIndexID = 0;
        // Duplicate guard: the body row is inserted only if no row exists yet for this role at
        // currentTimeMillis.
        int bodyIndexCount = OperationDB_BodyIndex.queryBodyIndexCountByRoleIdAndTime(mContext, role.getRole_id(), currentTimeMillis);
        if (bodyIndexCount <= 0) {
            bodyIndexID = OperationDB_BodyIndex.insertBodyIndeDB(mContext, body);
            // A state-1 claim gets a local row, with isFirst 0 and the new body id, only if no
            // matching role, user, state and time row exists. It is then passed to updateDataClaim
            // either way.
            if (bodyIndexID > 0 && dataClaim.getState() == 1) {
                long dataClaimCount = OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(mContext, dataClaim.getRole_id(), AppUtil.getApp(mContext).getUser_id(), dataClaim.getState(), dataClaim.getTime());
                if (dataClaimCount <= 0) {
                    dataClaim.setIsFirst(0);
                    dataClaim.setBodyId(bodyIndexID);
                    OperationDB.insertWeightClaimDB(mContext, dataClaim);
                }
                CommonBodyIndexUtil.updateDataClaim(mContext, role.getUser_id(), dataClaim, role.getRole_id(), asyncCallBack);
            }
        }
        // This stays 0 when the guard skipped the insert, which is what the caller's body.getId()
        // <= 0 check detects.
        body.setId(bodyIndexID);
        TimeLineEntity timeLineEntity = null;
        // If a type-0 timeline already exists for this role and time, nothing is built and null is
        // returned, so getTimeLineEntity can be null afterwards.
        int count = OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(mContext, role.getRole_id(), 0, currentTimeMillis);
        if (count <= 0) {
            timeLineEntity = new TimeLineEntity();
            timeLineEntity.setType(0);
            timeLineEntity.setLocal_id(bodyIndexID);
            timeLineEntity.setRole_id(role.getRole_id());
            // Local time is normalised to milliseconds by digit count, but the date and HH:mm
            // strings below are formatted from the raw body time.
            if ((body.getTime() + "").length() < 13) {
                timeLineEntity.setLocal_time(body.getTime() * 1000);
            } else {
                timeLineEntity.setLocal_time(body.getTime());
            }
            String changeTimeStampToFormatTime = DateFormatUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd");
            timeLineEntity.setDate(changeTimeStampToFormatTime);
            String changeTimeStampToFormatTime1 = DateFormatUtils.changeTimeStampToFormatTime(body.getTime(), "HH:mm");
            timeLineEntity.setDateTime(changeTimeStampToFormatTime1);
            try {
                JSONObject json = new JSONObject();
                json.put("weight", "" + NumUtils.caclutSaveOnePoint(body.getWeight()));
                json.put("bodyFat", "" + NumUtils.caclutSaveOnePoint(body.getBody_fat()));
                json.put("abnormalFlag", body.getAbnormalFlag());
                json.put("byHand", body.getByHand());
                json.put("server_id", 0);
                timeLineEntity.setContent(json.toString());
                timeLineEntity.initDynData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With isFat, the existing timeline row whose id comes from the claim is updated in
            // place and keeps that id. Otherwise a new row is inserted and its id replaces the
            // claim's.
            timeLineEntity.setId(dataClaim.getTimeLineId());
            timeLineEntity.setMac(body.getMac());
            if (isFat) {
                OperationDB.updateTimeLineIndexContentAndType(mContext, dataClaim.getTimeLineId(), timeLineEntity.getContent(), timeLineEntity.getType(), timeLineEntity.getLocal_id());
            } else {
                long timeLineIndexDB = OperationDB.insertTimeLineIndexDB(mContext, timeLineEntity);
                timeLineEntity.setId(timeLineIndexDB);
            }
        }
        return timeLineEntity;
    }

    /**
     * Returns true only for 1; flags 0, 2, 3, 4, 5 and 100 all return false.
     */
    private boolean isWave(int flag2) {
        if (flag2 == 3) {
            return false;
        }
        if (flag2 == 4) {
            return false;
        }
        if (flag2 == 5) {
            return false;
        }
        if (flag2 == 1) {
            return true;
        }
        return false;
    }
}
