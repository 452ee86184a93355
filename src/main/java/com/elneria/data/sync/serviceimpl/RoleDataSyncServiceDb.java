/*
 * Saves synced health records for one role into the local database and builds timeline index rows
 * that point at them. Most methods walk the input list and look up a stored row by role and
 * timestamp. They insert the record only when no row is found, then look for a timeline entry of
 * the matching type at the same time scaled by 1000, and save a new one only when none is found.
 * Baby records instead get one summary entry per distinct date, which is inserted or updated.
 * Health reports get only timeline entries, and tips get no timeline entries. All database access
 * goes through the operate objects of the DbFactory singleton.
 */
package com.elneria.data.sync.serviceimpl;

import android.content.Context;

import com.elneria.baselib.utils.GsonUtils;
import com.elneria.common.bean.datasync.BabyDataRecords;
import com.elneria.common.bean.datasync.BabyDataRecordsDao;
import com.elneria.common.bean.datasync.BloodPressureDataRecords;
import com.elneria.common.bean.datasync.BloodPressureDataRecordsDao;
import com.elneria.common.bean.datasync.BloodPressureMatchDataRecords;
import com.elneria.common.bean.datasync.BloodPressureMatchDataRecordsDao;
import com.elneria.common.bean.datasync.HealthReportsData;
import com.elneria.common.bean.datasync.TimeLineIndex;
import com.elneria.common.bean.datasync.TimeLineIndexDao;
import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.datasync.TipsDataDao;
import com.elneria.common.bean.datasync.WeightDataRecords;
import com.elneria.common.bean.datasync.WeightDataRecordsDao;
import com.elneria.common.bean.datasync.WeightMatchDataRecords;
import com.elneria.common.bean.datasync.WeightMatchDataRecordsDao;
import com.elneria.common.db.DbFactory;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.data.sync.service.service.IRoleDataSyncDbService;

import java.util.ArrayList;
import java.util.List;

/**
 * Record timestamps are multiplied by 1000 before they are stored in, or matched against,
 * TimeLineIndex localTime, so a record time t and an index time t*1000 are the same moment. If the
 * scaling in a save and in its lookup stop agreeing, the lookup misses and duplicate entries are
 * created.
 */
public class RoleDataSyncServiceDb implements IRoleDataSyncDbService{
    @Override
    public void init(Context context) {

    }

    @Override
    public void saveBabyDataToLocal(String s, long l) {

    }

    /**
     * Inserts baby records that are not stored yet, then rebuilds per-day timeline summaries for
     * the role from the dates returned by getDistinctData.
     */
    public void saveBabyDataToLocal(List<BabyDataRecords> dataRecordsList, long roleLocalId){
        for (BabyDataRecords babyData:dataRecordsList) {
            // Matches on the record's own role id and local time; an existing row is left as it is
            // and not updated with the incoming values.
            List<BabyDataRecords> babyDataRecordList = DbFactory.getInstance().getBabyDataDbOperate().queryBuilder().where(BabyDataRecordsDao.Properties.RoleId.eq(babyData.getRoleId()),BabyDataRecordsDao.Properties.LocalTime.eq(babyData.getLocalTime())).list();
            if (babyDataRecordList.size()==0) {
                DbFactory.getInstance().getBabyDataDbOperate().saveBabyData(babyData);
            }
        }
        List<TimeLineIndex> timeLineIndices = new ArrayList<TimeLineIndex>();

        List<Integer> dateList =  DbFactory.getInstance().getBabyDataDbOperate().getDistinctData(roleLocalId);
        // Builds one summary entry per date in dateList.
        for (int i=0; i<dateList.size();i++){
            TimeLineIndex timeLineIndex = new TimeLineIndex();
            TimeLineIndex.BabyContentEntity babyContentEntity = new TimeLineIndex.BabyContentEntity();
            // The three calls with kinds 1, 2 and 3 fill the same timeLineIndex and content
            // entity, so their results add up into one entry for the date; which fields each call
            // sets is decided inside getBabyAvgData.
            DbFactory.getInstance().getBabyDataDbOperate().getBabyAvgData(roleLocalId,dateList.get(i),1, timeLineIndex, babyContentEntity);
            DbFactory.getInstance().getBabyDataDbOperate().getBabyAvgData(roleLocalId,dateList.get(i),2, timeLineIndex, babyContentEntity);
            DbFactory.getInstance().getBabyDataDbOperate().getBabyAvgData(roleLocalId,dateList.get(i),3, timeLineIndex, babyContentEntity);
            // Scales the time by 1000 after the three calls have set it, so it follows the
            // localTime convention of the other timeline entries.
            timeLineIndex.setLocalTime(timeLineIndex.getLocalTime()*1000L);
            timeLineIndices.add(timeLineIndex);
            TimeLineIndex timeLineIndex1  = DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(roleLocalId,64,dateList.get(i));//查询本地索引，本地没有下载时是没有的

            // A missing entry is inserted. Otherwise the new object takes the stored id, so update
            // overwrites that row, keeping one summary per role and date that is refreshed on each
            // sync.
            if(timeLineIndex1==null){
                DbFactory.getInstance().getTimeLineIndexDbOperate().save(timeLineIndex);
            }else {
                timeLineIndex.setId(timeLineIndex1.getId());
                DbFactory.getInstance().getTimeLineIndexDbOperate().update(timeLineIndex);
            }

        }
    }

    /**
     * For each weight record, saves it if new and adds a type 0 timeline entry if none exists at
     * its time.
     */
    public void saveWeightDataToLocal(List<WeightDataRecords> dataRecordsList, long roleLocalId) {
        for (WeightDataRecords weightDataRecord :  dataRecordsList){
            // Matches on roleLocalId and local time. An existing row is not overwritten; only its
            // dbId is copied onto the incoming record, so the timeline entry below points at the
            // stored row.
            List<WeightDataRecords> records = DbFactory.getInstance().getWeightDataDbOperate().queryBuilder().where(WeightDataRecordsDao.Properties.Role_id.eq(roleLocalId), WeightDataRecordsDao.Properties.Local_time.eq(weightDataRecord.getLocal_time())).list();
            if (records != null&&records.size()!=0) {
                weightDataRecord.setDbId(records.get(0).getDbId());
            }else {
                DbFactory.getInstance().getWeightDataDbOperate().saveWeightData(weightDataRecord);
            }
            // Looks for a type 0 entry for this role at local time * 1000; for example, a record
            // time of 1000 is matched against a localTime of 1000000.
            List<TimeLineIndex> timeLineIndices = DbFactory.getInstance().getTimeLineIndexDbOperate().queryBuilder().where(TimeLineIndexDao.Properties.RoleId.eq((roleLocalId)),TimeLineIndexDao.Properties.Type.eq(0),TimeLineIndexDao.Properties.LocalTime.eq((weightDataRecord.getLocal_time()*1000L))).list();
            if (timeLineIndices.size()==0){
                TimeLineIndex timeLineIndex = new TimeLineIndex();
                // Uses the first landmark icon, or an empty string when the list is empty;
                // getLandmarkIcons() must not return null here.
                String landmark = weightDataRecord.getLandmarkIcons().size()!=0?weightDataRecord.getLandmarkIcons().get(0):"";
                TimeLineIndex.WeightContentEntity weightContentEntity = new TimeLineIndex.WeightContentEntity(weightDataRecord.getWeight(),weightDataRecord.getBody_fat(),weightDataRecord.getAbnormal_flag(),weightDataRecord.getBmi(),weightDataRecord.getIs_first_day(),weightDataRecord.getIs_manually_add(),landmark);
                timeLineIndex.setType(0);
                timeLineIndex.setRoleId(roleLocalId);
                // Links the entry to the record's dbId, which for an existing row is the id copied
                // a few lines above.
                timeLineIndex.setLocalId(weightDataRecord.getDbId());
                timeLineIndex.setLocalTime(weightDataRecord.getLocal_time()*1000L);
                // The date key is the record time formatted as yyyyMMdd and parsed into an
                // eight-digit integer; Integer.parseInt throws NumberFormatException if the
                // formatted text is not numeric.
                timeLineIndex.setDate(Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(weightDataRecord.getLocal_time(),"yyyyMMdd")));
                timeLineIndex.setContent(GsonUtils.BeanToJson(weightContentEntity));
                // The content entity is kept both as JSON in content and as the object itself on
                // the index.
                timeLineIndex.setWeightContentEntity(weightContentEntity);
                DbFactory.getInstance().getTimeLineIndexDbOperate().saveTimeLineIndexData(timeLineIndex);
            }

        }
    }

    /**
     * Follows the same flow as weight records, but keys on the record's time field and uses
     * timeline type 53.
     */
    public void saveBloodPressureDataToLocal(List<BloodPressureDataRecords> dataRecordsList,long roleLocalId) {
        DbFactory.getInstance().getBloodPressureDataDbOperate().queryAll();
        for (BloodPressureDataRecords bloodPressureDataRecord :  dataRecordsList){
            List<BloodPressureDataRecords> bloodPressureDataRecords = DbFactory.getInstance().getBloodPressureDataDbOperate().queryBuilder().where(BloodPressureDataRecordsDao.Properties.RoleId.eq(roleLocalId),BloodPressureDataRecordsDao.Properties.Time.eq(bloodPressureDataRecord.getTime())).list();

            if (bloodPressureDataRecords.size()==0){
                DbFactory.getInstance().getBloodPressureDataDbOperate().saveBloodPressureData(bloodPressureDataRecord);
            }else {
                // An existing row is kept; its dbId is copied so the timeline entry refers to it.
                bloodPressureDataRecord.setDbId(bloodPressureDataRecords.get(0).getDbId());
            }
            List<TimeLineIndex> timeLineIndices = DbFactory.getInstance().getTimeLineIndexDbOperate().queryBuilder().where(TimeLineIndexDao.Properties.RoleId.eq((roleLocalId)),TimeLineIndexDao.Properties.LocalTime.eq((bloodPressureDataRecord.getTime()*1000L)),TimeLineIndexDao.Properties.Type.eq(53)).list();
            if (timeLineIndices.size()==0){
                TimeLineIndex timeLineIndex = new TimeLineIndex();
                TimeLineIndex.BloodPressureContentEntity bloodPressureContentEntity = new TimeLineIndex.BloodPressureContentEntity(bloodPressureDataRecord.getServer_id(),bloodPressureDataRecord.getLevel(),bloodPressureDataRecord.getLevelColor(),bloodPressureDataRecord.getSbp(),bloodPressureDataRecord.getDbp(),bloodPressureDataRecord.getPulse(),bloodPressureDataRecord.getArrhythmia());
                timeLineIndex.setType(53);
                timeLineIndex.setRoleId(roleLocalId);
                timeLineIndex.setLocalTime(bloodPressureDataRecord.getTime()*1000L);
                // The local id is the dbId, taken from the stored row when one was found.
                timeLineIndex.setLocalId(bloodPressureDataRecord.getDbId());
                timeLineIndex.setDate(Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(bloodPressureDataRecord.getTime(),"yyyyMMdd")));
                timeLineIndex.setContent(GsonUtils.BeanToJson(bloodPressureContentEntity));
                DbFactory.getInstance().getTimeLineIndexDbOperate().saveTimeLineIndexData(timeLineIndex);
            }

        }
    }

    /**
     * Health reports are not stored in a table of their own here: each report only gets a type 27
     * timeline entry at its report time.
     */
    public void saveHealthReportsDataToLocal(List<HealthReportsData> healthReports,long roleLocalId) {
        for (HealthReportsData healthReport : healthReports) {
            // Report times are matched and stored with the same *1000 scaling that the other record
            // types get.
            List<TimeLineIndex> timeLineIndex1  = DbFactory.getInstance().getTimeLineIndexDbOperate().queryBuilder().where(TimeLineIndexDao.Properties.RoleId.eq(roleLocalId),TimeLineIndexDao.Properties.LocalTime.eq(healthReport.getReportTime()*1000L),TimeLineIndexDao.Properties.Type.eq(27)).list();
            if(timeLineIndex1.size()==0){
                TimeLineIndex timeLineIndex = new TimeLineIndex();
                TimeLineIndex.HealthReportContentEntity healthReportContentEntity = new TimeLineIndex.HealthReportContentEntity(healthReport.getId(),healthReport.getReportTime(),healthReport.getYear(),healthReport.getMonth(),healthReport.getTitle(),healthReport.getImgUrl(),healthReport.getPageUrl(),healthReport.getReportType(),healthReport.getReportType());
                timeLineIndex.setType(27);
                // The entry's localId is the report's id, not a local database row id as it is for
                // the other types.
                timeLineIndex.setLocalId(healthReport.getId());
                timeLineIndex.setRoleId(roleLocalId);
                timeLineIndex.setLocalTime(healthReport.getReportTime()*1000L);
                // The day key is derived from the report time in the same yyyyMMdd integer form.
                timeLineIndex.setDate(Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(healthReport.getReportTime(),"yyyyMMdd")));
                timeLineIndex.setContent(GsonUtils.BeanToJson(healthReportContentEntity));
                DbFactory.getInstance().getTimeLineIndexDbOperate().saveTimeLineIndexData(timeLineIndex);
            }
        }
        DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(roleLocalId,27).size();
    }

    /**
     * Saves scale match records, deduplicated by role and match time, and adds a timeline entry
     * whose type is derived from the record's type.
     */
    public void saveWeightMatchDataToLocal(List<WeightMatchDataRecords> weightMatchDataRecordsList,long roleLocalId) {
        for (WeightMatchDataRecords weightMatchData:weightMatchDataRecordsList) {
            // Maps the record type to a timeline type: for example, 3 becomes 15 and 10 becomes
            // 36, while 106 through 109 all become 106. Values without a case, 1 among them, pass
            // through unchanged.
            int type = weightMatchData.getType();
            switch (type){
                case 2:
                    type = 7;
                    break;
                case 3:
                    type = 15;
                    break;
                case 4:
                    type = 16;
                    break;
                case 5:
                    type = 23;
                    break;
                case 6:
                    type = 29;
                    break;
                case 7:
                    type = 30;
                    break;
                case 10:
                    type = 36;
                    break;
                case 11:
                    type = 31;
                    break;
                case 12:
                    type = 32;
                    break;
                case 13:
                    type = 37;
                    break;
                case 14:
                    type = 33;
                    break;
                case 15:
                    type = 34;
                    break;
                case 109:
                case 106:
                case 107:
                case 108:
                    type=106;
                    break;
            }
            DbFactory.getInstance().getWifiScaleMatchDataDbOperate().queryAll();
            DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(roleLocalId);
            // unique() returns null when no row has this role and match time, and the record is
            // then saved; otherwise the stored dbId is copied onto it.
            WeightMatchDataRecords matchDataRecord = DbFactory.getInstance().getWifiScaleMatchDataDbOperate().queryBuilder().where(WeightMatchDataRecordsDao.Properties.Role_id.eq(roleLocalId),WeightMatchDataRecordsDao.Properties.Match_time.eq(weightMatchData.getMatch_time())).unique();
            if(matchDataRecord==null){
                DbFactory.getInstance().getWifiScaleMatchDataDbOperate().saveWifiScaleMatchData(weightMatchData);
            }else {
                weightMatchData.setDbId(matchDataRecord.getDbId());
            }
            // Records whose mapped type is 1 get no timeline entry.
            if(type!=1) {
                // The whereOr conditions are joined with OR and then combined with the role and
                // time match. So any existing match-type entry at this time blocks a new one, even
                // when its type differs from the mapped type, which keeps one entry per match
                // time.
                List<TimeLineIndex> timeLineIndices1 = DbFactory.getInstance().getTimeLineIndexDbOperate().queryBuilder().where(TimeLineIndexDao.Properties.RoleId.eq(roleLocalId), TimeLineIndexDao.Properties.LocalTime.eq(weightMatchData.getMatch_time() * 1000L)).whereOr(
                        TimeLineIndexDao.Properties.Type.eq(7),
                        TimeLineIndexDao.Properties.Type.eq(15),
                        TimeLineIndexDao.Properties.Type.eq(15),
                        TimeLineIndexDao.Properties.Type.eq(16),
                        TimeLineIndexDao.Properties.Type.eq(23),
                        TimeLineIndexDao.Properties.Type.eq(29),
                        TimeLineIndexDao.Properties.Type.eq(30),
                        TimeLineIndexDao.Properties.Type.eq(36),
                        TimeLineIndexDao.Properties.Type.eq(37),
                        TimeLineIndexDao.Properties.Type.eq(31),
                        TimeLineIndexDao.Properties.Type.eq(32),
                        TimeLineIndexDao.Properties.Type.eq(33),
                        TimeLineIndexDao.Properties.Type.eq(34),
                        TimeLineIndexDao.Properties.Type.eq(106),
                        TimeLineIndexDao.Properties.Type.eq(type)
                ).list();
                if (timeLineIndices1.size() == 0) {
                    TimeLineIndex timeLineIndex = new TimeLineIndex();
                    // The content keeps the record's own unmapped type, while the index row
                    // carries the mapped type.
                    TimeLineIndex.WeightMatchContentEntity weightMatchContentEntity = new TimeLineIndex.WeightMatchContentEntity(weightMatchData.getAssign_role_id(), weightMatchData.getAssign_role_name(), weightMatchData.getAssign_time(), weightMatchData.getClaim_id(), weightMatchData.getElectric_resistance(), weightMatchData.getFirmwareVersion(), weightMatchData.getMac(), weightMatchData.getMatch_time(), weightMatchData.getName(), weightMatchData.getRole_id(), weightMatchData.getUser_id(), weightMatchData.getSex(), weightMatchData.getType(), weightMatchData.getWeight(), weightMatchData.getHeartRateNumber(), weightMatchData.getHeartRateAbnormalFlag(), weightMatchData.getFiveKHZImpedance(), weightMatchData.getFiveKHZPhaseAngle(), weightMatchData.getFiftyKHZPhaseAngle(), weightMatchData.getTwoHundredFiftyKHZImpedance(), weightMatchData.getTwoHundredFiftyKHZPhaseAngle(), weightMatchData.getPhaseAngleAbnormalFlag(), weightMatchData.getMatchResultContent());
                    timeLineIndex.setType(type);
                    timeLineIndex.setRoleId(roleLocalId);
                    timeLineIndex.setLocalTime(weightMatchData.getMatch_time() * 1000L);
                    timeLineIndex.setLocalId(weightMatchData.getDbId());
                    // Builds the day key from the match time as a yyyyMMdd integer.
                    timeLineIndex.setDate(Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(weightMatchData.getMatch_time(), "yyyyMMdd")));
                    timeLineIndex.setContent(GsonUtils.BeanToJson(weightMatchContentEntity));
                    DbFactory.getInstance().getTimeLineIndexDbOperate().saveTimeLineIndexData(timeLineIndex);
                }
            }

        }
        DbFactory.getInstance().getTimeLineIndexDbOperate().getTimeLineIndex(roleLocalId,80).size();
    }

    /**
     * Saves blood pressure match records, deduplicated by role and body time, and adds a timeline
     * entry whose type is the record's own type.
     */
    public void saveBloodPressureMatchDataToLocal(List<BloodPressureMatchDataRecords> bloodPressureList,long roleLocalId) {
        for (BloodPressureMatchDataRecords bloodPressureData:bloodPressureList) {
            List<BloodPressureMatchDataRecords> bloodPressureMatchDataRecordsList = DbFactory.getInstance().getBloodPressureMatchDataDbOperate().queryBuilder().where(BloodPressureMatchDataRecordsDao.Properties.RoleId.eq(roleLocalId),BloodPressureMatchDataRecordsDao.Properties.BodyTime.eq(bloodPressureData.getBodyTime())).list();
            if(bloodPressureMatchDataRecordsList.size()==0){
                DbFactory.getInstance().getBloodPressureMatchDataDbOperate().saveBloodPressureMatchData(bloodPressureData);
            }
            // Looks for an entry of type 200, 201 or 202 at bodyTime * 1000; unique() returns null
            // when none matches.
            TimeLineIndex timeLineIndex1 = DbFactory.getInstance().getTimeLineIndexDbOperate().queryBuilder().where(TimeLineIndexDao.Properties.RoleId.eq(roleLocalId),TimeLineIndexDao.Properties.LocalTime.eq(bloodPressureData.getBodyTime()*1000L)).whereOr(TimeLineIndexDao.Properties.Type.eq(200),TimeLineIndexDao.Properties.Type.eq(201),TimeLineIndexDao.Properties.Type.eq(202)).unique();
            if (timeLineIndex1==null){
                TimeLineIndex timeLineIndex = new TimeLineIndex();
                // The content includes the button name of the match result, so getMatchResult()
                // must return a non-null object.
                TimeLineIndex.BloodPressureMatchContentEntity bloodPressureMatchContentEntity = new TimeLineIndex.BloodPressureMatchContentEntity(bloodPressureData.getClaimId(),bloodPressureData.getName(),bloodPressureData.getSbp(),bloodPressureData.getDbp(),bloodPressureData.getBodyTime(),bloodPressureData.getType(),bloodPressureData.getMatchRoleId(),bloodPressureData.getMatchRoleName(),bloodPressureData.getArrhythmia(),bloodPressureData.getMac(),bloodPressureData.getPulse(),bloodPressureData.getMatchTime(),bloodPressureData.getMatchResult().getBtnName(),bloodPressureData.getMatchResultContent());
                timeLineIndex.setType(bloodPressureData.getType());
                timeLineIndex.setRoleId(roleLocalId);
                timeLineIndex.setLocalTime(bloodPressureData.getBodyTime()*1000L);
                timeLineIndex.setDate(Integer.parseInt(DateFormatUtils.changeTimeStampToFormatTime(bloodPressureData.getBodyTime(),"yyyyMMdd")));
                timeLineIndex.setContent(GsonUtils.BeanToJson(bloodPressureMatchContentEntity));
                DbFactory.getInstance().getTimeLineIndexDbOperate().saveTimeLineIndexData(timeLineIndex);
            }
        }

    }

    /**
     * Saves the tips not yet stored, matching on role and create time; existing tips are not
     * updated.
     */
    public void saveTipsDataToLocal(List<TipsData> tipsDataList,long roleLocalId) {
        DbFactory.getInstance().getTipsDataDbOperate().queryAll();
        for (TipsData tipsData : tipsDataList){
            TipsData tipsData1 = DbFactory.getInstance().getTipsDataDbOperate().queryBuilder().where(TipsDataDao.Properties.RoleId.eq(roleLocalId),TipsDataDao.Properties.CreateTime.eq(tipsData.getCreateTime())).unique();
            if (tipsData1==null){
                DbFactory.getInstance().getTipsDataDbOperate().saveTipsData(tipsData);
            }
        }
    }

}
