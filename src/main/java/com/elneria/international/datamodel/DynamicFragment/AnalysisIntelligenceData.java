/*
 * Turns weighing claims from a scale into body-composition records and timeline entries for each
 * role, and keeps each role's first-weight baseline up to date. For each claim, the role is read
 * from the database and WeightingDirect computes the basic indexes. A WeightAndFatWaveModel then
 * derives the timeline entry, which reaches the caller's list only when the claim belongs to the
 * selected role. insertTimeLineAndBodyInext stores a computed body and its timeline row, and skips
 * either one when a row for that role and time already exists. The class is itself the network
 * callback passed to the model and sync helpers, and it ignores their responses.
 */
package com.elneria.international.datamodel.DynamicFragment;

import android.content.Context;
import android.os.Message;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BigTagModel;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DataClaimEntitiy;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.model.dynamic.WeightAndFatWaveModel;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.v2.arithmetic.WeightingDirect;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisIntelligenceData extends UniversalCallBack {
    private Context mContext;

    public AnalysisIntelligenceData(Context context) {
        this.mContext = context;
    }

    /**
     * Claims whose role is no longer stored are skipped, and a null timeLines collects nothing.
     * The return value is not built from the entries computed here. It is re-read from the
     * database for the app's current role, so it holds whatever the database has for that role
     * after the loop.
     */
    public ArrayList<BodyIndexEntity> calculationMoreCliam(ArrayList<DataClaimEntitiy> dataClaims, ArrayList<TimeLineEntity> timeLines, long id, boolean wifi) {
        RoleEntity roleTemp;
        BodyIndexEntity bodyIndexTemp;
        for (int i = 0, len = dataClaims.size(); i < len; i++) {
            DataClaimEntitiy claimTemp = dataClaims.get(i);
            roleTemp = OperationDB_Role.selectRoleDB(mContext, claimTemp.getRole_id());
            if (roleTemp == null) {
                continue;
            }

            bodyIndexTemp = new WeightingDirect().calculateBasicData(mContext, roleTemp, claimTemp.getWeight(),
                    claimTemp.getElectric_resistance(), claimTemp.getTime(), false);
            bodyIndexTemp.setData_resources(1);
            bodyIndexTemp.setLocalId(claimTemp.getLocalId());
            bodyIndexTemp.setMac(claimTemp.getMac());
            WeightAndFatWaveModel model = new WeightAndFatWaveModel(mContext, roleTemp, bodyIndexTemp);
            // normalWeightMonitor is fixed to false here, while produceBodyInexAndTimeLine passes
            // the caller's flag.
            model.fromWifiData(wifi, claimTemp.getTime(), claimTemp, false, this);
            TimeLineEntity timeLine = model.getTimeLineEntity();
            if (timeLines != null && timeLine != null && bodyIndexTemp.getRole_id() == id) {
                timeLine.initDynData();
                timeLines.add(timeLine);//可能有多条数据但是只有相应的id对应的数据才能显示
            }

        }
        return OperationDB_BodyIndex.selectBodyIndexByServerID(mContext, AppUtil.getApp(mContext).getCurrentRole().getRole_id());
    }


    /**
     * 解析体脂数据并拼接动态
     * currentRoleId 可能有好多条数据，固会有好多不同角色的动态，但判断当前动态是否是选中的角色
     */
    public BodyIndexEntity produceBodyInexAndTimeLine(ArrayList<TimeLineEntity> timeLines, DataClaimEntitiy claimEntitiy, boolean normalWeightMonitor, long currentRoleId, boolean isWifi) {
        RoleEntity roleEntity;
        BodyIndexEntity currentBody;
        TimeLineEntity timeLine;
        // Returns null when the claim's role is not stored, before anything is computed. Otherwise
        // the returned body also carries the claim's heart-rate, multi-frequency impedance and
        // firmware fields.
        roleEntity = OperationDB_Role.selectRoleDB(mContext, claimEntitiy.getRole_id());
        if (roleEntity == null) {
            return null;
        }
        currentBody = new WeightingDirect().calculateBasicData(mContext, roleEntity,
                claimEntitiy.getWeight(), claimEntitiy.getElectric_resistance(), claimEntitiy.getTime(), false);
        currentBody.setData_resources(1);
        currentBody.setLocalId(claimEntitiy.getLocalId());
        currentBody.setMac(claimEntitiy.getMac());
        currentBody.setHeartRate(claimEntitiy.getHeart_rate());
        currentBody.setHeart_rate_flag(claimEntitiy.getHeart_rate_flag());
        currentBody.setResistance5K(claimEntitiy.getResistance_5K());
        currentBody.setResistance250K(claimEntitiy.getResistance_250K());
        currentBody.setPhaseAngle5K(claimEntitiy.getPhase_angle_5K());
        currentBody.setPhaseAngle50K(claimEntitiy.getPhase_angle_50K());
        currentBody.setPhaseAngle250K(claimEntitiy.getPhase_angle_250K());
        currentBody.setPhase_angle_flag(claimEntitiy.getPhase_angle_flag());
        currentBody.setFirmwareVersion(claimEntitiy.getFirmwareVersion());
        //相位角标志为2时才计算这两个阻抗
        int impedanceFiveKhz = 0;
        int impedanceTwoHundredFiveKhz = 0;

        // With any other flag both values stay 0, so the two correction fields are written as 0
        // rather than left unchanged.
        if (currentBody.getPhase_angle_flag() == 2) {
            //计算修正R
            impedanceFiveKhz = ModUtils.calculateNewR(mContext, roleEntity, currentBody.getWeight(), currentBody.getResistance5K(), System.currentTimeMillis());
            impedanceTwoHundredFiveKhz = ModUtils.calculateNewR(mContext, roleEntity, currentBody.getWeight(), currentBody.getResistance250K(), System.currentTimeMillis());
        }
        // The main corrected value is computed for every claim whatever the flag. Each
        // calculateNewR call gets the current clock time, not the claim's time.
        currentBody.setCorrection_value_r(ModUtils.calculateNewR(mContext, roleEntity, currentBody.getWeight(), currentBody.getElectric_resistance(), System.currentTimeMillis()));
        currentBody.setFive_khz_correction_impedance(impedanceFiveKhz);
        currentBody.setTwo_hundred_fifty_khz_correction_impedance(impedanceTwoHundredFiveKhz);
        WeightAndFatWaveModel model = new WeightAndFatWaveModel(mContext, roleEntity, currentBody);
        model.fromWifiData(isWifi, claimEntitiy.getTime(), claimEntitiy, normalWeightMonitor, this);
        timeLine = model.getTimeLineEntity();

        // Unlike calculationMoreCliam, this does not null-check timeLines, so a list must be
        // passed whenever the claim may belong to currentRoleId.
        if ((currentBody.getRole_id() == currentRoleId) && timeLine != null) {//可能有多条数据但是只有相应的id对应的数据才能显示
            timeLine.initDynData();
            timeLines.add(timeLine);
        }

        // -10000 marks an unset change target. The first normal measurement sets it to goal minus
        // weight, rounded to one decimal: goal 60.0 and weight 65.3 give -5.3. The change is made
        // only on roleEntity in memory and is saved only if updateFirstWeight stores the role.
        if (roleEntity.getWeight_change_target() == -10000.0F && currentBody.getAbnormalFlag() == 0) {
            roleEntity.setWeight_change_target(NumUtils.caclutSaveOnePoint((roleEntity.getGoal_weight() - currentBody.getWeight())));
        }
        AppUtil.getApp(mContext).setTodyBody(null);
        // Runs after the target is filled in, so that target decides which direction the baseline
        // tracks.
        updateFirstWeight(mContext, roleEntity, currentBody);
        return currentBody;
    }


    /**
     * 插入体脂数据库和动态
     */
    public TimeLineEntity insertTimeLineAndBodyInext(Context context, BodyIndexEntity currentBody, RoleEntity roleEntity, long mDataTime, DataClaimEntitiy claimEntitiy, boolean isWeightMonitor) {
        long currentBodySQLId = 0;
        TimeLineEntity syncDynamic = null;
        // A body row is inserted only when none exists for this role and time. Otherwise
        // currentBodySQLId stays 0, and that 0 is written to currentBody and to the timeline's
        // local id.
        if (OperationDB_BodyIndex.queryBodyIndexCountByRoleIdAndTime(context, roleEntity.getRole_id(), mDataTime) <= 0) {
            currentBodySQLId = OperationDB_BodyIndex.insertBodyIndeDB(context, currentBody);
            // Runs only for a new insert of a state-1 claim. The local claim row is added once per
            // role, user, state and time, with isFirst set to 0 and linked to the new body id. The
            // claim is then synced with this object as callback.
            if ((currentBodySQLId > 0) && (claimEntitiy.getState() == 1)) {
                if (OperationDB.queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(context, claimEntitiy.getRole_id(),
                        AppUtil.getApp(context).getUser_id(), claimEntitiy.getState(), claimEntitiy.getTime()) > 0) {

                } else {
                    claimEntitiy.setIsFirst(0);
                    claimEntitiy.setBodyId(currentBodySQLId);
                    OperationDB.insertWeightClaimDB(context, claimEntitiy);
                }
                CommonBodyIndexUtil.updateDataClaim(context, roleEntity.getUser_id(), claimEntitiy, roleEntity.getRole_id(), this);
            }
        }
        currentBody.setId(currentBodySQLId);
        // When a type-0 entry already exists for this role and time, nothing is built and the
        // method returns null.
        if (OperationDB.queryTimeLineCountByRoleIdAndTypeAndTime(context, roleEntity.getRole_id(), 0, mDataTime) <= 0) {
            syncDynamic = new TimeLineEntity();
            syncDynamic.setType(0);
            syncDynamic.setLocal_id(currentBodySQLId);
            syncDynamic.setRole_id(roleEntity.getRole_id());
            syncDynamic.setLocal_time(currentBody.getTime());
            syncDynamic.setDate(DateFormatUtils.changeTimeStampToFormatTime(currentBody.getTime(), "yyyyMMdd"));
            syncDynamic.setDateTime(DateFormatUtils.changeTimeStampToFormatTime(currentBody.getTime(), "HH:mm"));
            try {
                // If a JSONException occurs, content stays unset and initDynData is skipped, yet
                // the entry is still saved below.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("weight", "" + NumUtils.caclutSaveOnePoint(currentBody.getWeight()));        //体重
                jsonObject.put("bodyFat", "" + NumUtils.caclutSaveOnePoint(currentBody.getBody_fat()));   //体脂率
                jsonObject.put("abnormalFlag", currentBody.getAbnormalFlag());
                jsonObject.put("byHand", currentBody.getByHand());
                jsonObject.put("server_id", 0);
                syncDynamic.setContent(jsonObject.toString());
                syncDynamic.initDynData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            syncDynamic.setId(claimEntitiy.getTimeLineId());
            // In weight-monitor mode the existing row named by the claim's timeLineId is rewritten
            // in place and keeps that id. Otherwise a new row is inserted and its database id
            // replaces it.
            if (isWeightMonitor) {
                OperationDB.updateTimeLineIndexContentAndType(context, claimEntitiy.getTimeLineId(), syncDynamic.getContent(), syncDynamic.getType(), syncDynamic.getLocal_id());
            } else {
                long timeLineId = OperationDB.insertTimeLineIndexDB(context, syncDynamic);
                syncDynamic.setId(timeLineId);
            }
        }
        return syncDynamic;
    }


    /**
     * Returns true only when context and current role exist, the role matches currentRoleId, the
     * data is not older than the app's today body, and the abnormal flag is 0, 2 or negative. A
     * positive flag other than 2 gives false.
     */
    public static boolean isBackBigTagsByTag(Context context, long mDataTime, BodyIndexEntity currentBody, long currentRoleId) {
        boolean isNotUn = false;
        if ((context == null) || (AppUtil.getApp(context).getCurrentRole() == null) || (AppUtil.getApp(context).getCurrentRole().getRole_id() != currentRoleId) || (mDataTime < AppUtil.getApp(context).getTodayBody().getTime())) {
        } else {
            if ((currentBody.getAbnormalFlag() > 0) && (currentBody.getAbnormalFlag() != 2)) {
                BigTagModel bigTagModel = new BigTagModel();
                bigTagModel.setAbnormalFlag(currentBody.getAbnormalFlag());
                Message msg = new Message();
                msg.obj = bigTagModel;
            } else {
                isNotUn = true;
            }
        }
        return isNotUn;
    }

    /**
     * With a positive change target, first weight follows new lows and is also set while still
     * unset. Otherwise it follows new highs. Target +3, first 50.0, weight 49.2 sets 49.2; target
     * -5, first 70.0, weight 71.0 sets 71.0. Any change is saved to shared preferences and the
     * database, then synced.
     */
    public void updateFirstWeight(Context context, RoleEntity currentRole, BodyIndexEntity mCurrentWeightIndex) {
        ElneriaLog.i("elneria132", "currentRole.getWeight_change_target()=" + currentRole.getWeight_change_target() + "--currentRole.getFirst_weight()=" + currentRole.getFirst_weight() + "--currentBody.getWeight()=" + mCurrentWeightIndex.getWeight());
        if ((currentRole.getWeight_change_target() > 0 && (currentRole.getFirst_weight() <= 0 || mCurrentWeightIndex.getWeight() < currentRole.getFirst_weight())) || (!(currentRole.getWeight_change_target() > 0) && (mCurrentWeightIndex.getWeight() > currentRole.getFirst_weight()))) {
            currentRole.setFirst_weight(mCurrentWeightIndex.getWeight());
            RoleSP.putCurrentRole(context, currentRole);
            OperationDB_Role.updateRoleDB(context, currentRole);
            CommonBodyIndexUtil.updateRoleMessage(context, currentRole, null);
        }
    }

    /**
     * Responses to calls made with this object as callback are ignored.
     */
    @Override
    public void callBackSuccess(ResponseEntity entity, int operationCode) {

    }

    @Override
    public void callBackError(Call call, ResponseEntity entity, int operationCode) {

    }
}
