/*
 * Defines one row of the home feed and the typed payloads its JSON content can be parsed into. A
 * TimeLineIndex holds the stored columns (row id, role, local id, type code, time, date and
 * content string) plus six entity fields, one per kind of record. The constructor fills none of
 * the entity fields, and nothing here parses content, so callers set whichever entity matches
 * type. As a leaf BaseNode the row can sit among the children of a TimeLineData day group. Being
 * Serializable, it can be passed whole with its parsed entities, because none of those fields is
 * transient.
 */
package com.elneria.common.bean.datasync;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

/**
 * 时间线索引：首页动态里的一条记录（表 TimeLineIndex，与旧的 DBHelper 共用）
 *
 * type 0 称重, 53 血压, 64 宝宝按天的平均值, 27 健康报告, 7..37/106 称重数据匹配,
 * 200..202 血压数据匹配。content 是对应 *ContentEntity 的 JSON。
 * The content entities below have no column; callers parse content into them.
 */
public class TimeLineIndex extends BaseNode implements Serializable {
    /**
     * Fixed at 1 so that serialized rows stay readable after compatible field changes. Each nested
     * payload declares its own value, also 1.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null. Every other column is a primitive or a String and reads 0 or null
     * when unset.
     */
    private Long id;
    private long roleId;
    /**
     * Kept apart from id: id is this row's own key and may be null, while localId is a primitive
     * long that reads 0 when unset.
     */
    private long localId;
    /**
     * Tells which of the six entity fields below a caller should fill. This class does not enforce
     * that, so one row can hold several entities or none.
     */
    private int type;
    /**
     * localTime and date are separate columns with separate setters. Nothing here derives one from
     * the other, so a caller that changes one must keep the other in line itself.
     */
    private long localTime;
    private int date;
    /**
     * The only stored form of the payload. Editing a parsed entity does not update this string, so
     * a caller that changes an entity and then saves the row must write the JSON back into content
     * first.
     */
    private String content;

    /**
     * Each of the six payload fields starts null and changes only through its own setter.
     */
    private WeightContentEntity weightContentEntity;
    private BabyContentEntity babyContentEntity;
    private BloodPressureContentEntity bloodPressureContentEntity;
    private WeightMatchContentEntity weightMatchContentEntity;
    private BloodPressureMatchContentEntity bloodPressureMatchContentEntity;
    private HealthReportContentEntity healthReportContentEntity;

    public TimeLineIndex() {
    }

    /**
     * Fills the seven stored columns in declaration order. localId and localTime are adjacent
     * longs, so passing them swapped still compiles.
     */
    public TimeLineIndex(Long id, long roleId, long localId, int type, long localTime, int date, String content) {
        this.id = id;
        this.roleId = roleId;
        this.localId = localId;
        this.type = type;
        this.localTime = localTime;
        this.date = date;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public WeightContentEntity getWeightContentEntity() {
        return weightContentEntity;
    }

    public void setWeightContentEntity(WeightContentEntity weightContentEntity) {
        this.weightContentEntity = weightContentEntity;
    }

    public BabyContentEntity getBabyContentEntity() {
        return babyContentEntity;
    }

    public void setBabyContentEntity(BabyContentEntity babyContentEntity) {
        this.babyContentEntity = babyContentEntity;
    }

    public BloodPressureContentEntity getBloodPressureContentEntity() {
        return bloodPressureContentEntity;
    }

    public void setBloodPressureContentEntity(BloodPressureContentEntity bloodPressureContentEntity) {
        this.bloodPressureContentEntity = bloodPressureContentEntity;
    }

    public WeightMatchContentEntity getWeightMatchContentEntity() {
        return weightMatchContentEntity;
    }

    public void setWeightMatchContentEntity(WeightMatchContentEntity weightMatchContentEntity) {
        this.weightMatchContentEntity = weightMatchContentEntity;
    }

    public BloodPressureMatchContentEntity getBloodPressureMatchContentEntity() {
        return bloodPressureMatchContentEntity;
    }

    public void setBloodPressureMatchContentEntity(BloodPressureMatchContentEntity bloodPressureMatchContentEntity) {
        this.bloodPressureMatchContentEntity = bloodPressureMatchContentEntity;
    }

    public HealthReportContentEntity getHealthReportContentEntity() {
        return healthReportContentEntity;
    }

    public void setHealthReportContentEntity(HealthReportContentEntity healthReportContentEntity) {
        this.healthReportContentEntity = healthReportContentEntity;
    }

    /**
     * A timeline entry is a leaf: it has no child nodes.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    /**
     * 称重记录的内容
     */
    public static class WeightContentEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * These fields are public and also have getters and setters, so code can read them
         * directly or as bean properties, and both ways see the same value.
         */
        public float weight;
        public float bodyFat;
        /**
         * abnormalFlag and isFirstDay stay ints and pass through unchanged, unlike the
         * manual-entry marker, which the constructor turns into a boolean.
         */
        public int abnormalFlag;
        public float bmi;
        public int isFirstDay;
        /** Written under the key the feed's reader (TimeLineEntity) takes: true for a weighing added by hand. */
        public boolean byHand;
        public String landmark_icon;

        public WeightContentEntity() {
        }

        /**
         * Takes seven values in field order, except that an int isManuallyAdd arrives where byHand
         * sits. weight, bodyFat and bmi are floats and abnormalFlag and isFirstDay are ints, so
         * two neighbours of the same type can be swapped without a compile error.
         */
        public WeightContentEntity(float weight, float bodyFat, int abnormalFlag, float bmi, int isFirstDay, int isManuallyAdd, String landmark_icon) {
            this.weight = weight;
            this.bodyFat = bodyFat;
            this.abnormalFlag = abnormalFlag;
            this.bmi = bmi;
            this.isFirstDay = isFirstDay;
            // Any non-zero value becomes true: isManuallyAdd 1 or 2 gives byHand true, and only 0
            // gives false.
            this.byHand = isManuallyAdd != 0;
            this.landmark_icon = landmark_icon;
        }

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public float getBodyFat() {
            return bodyFat;
        }

        public void setBodyFat(float bodyFat) {
            this.bodyFat = bodyFat;
        }

        public int getAbnormalFlag() {
            return abnormalFlag;
        }

        public void setAbnormalFlag(int abnormalFlag) {
            this.abnormalFlag = abnormalFlag;
        }

        public float getBmi() {
            return bmi;
        }

        public void setBmi(float bmi) {
            this.bmi = bmi;
        }

        public int getIsFirstDay() {
            return isFirstDay;
        }

        public void setIsFirstDay(int isFirstDay) {
            this.isFirstDay = isFirstDay;
        }

        public boolean isByHand() {
            return byHand;
        }

        public void setByHand(boolean byHand) {
            this.byHand = byHand;
        }

        public String getLandmark_icon() {
            return landmark_icon;
        }

        public void setLandmark_icon(String landmark_icon) {
            this.landmark_icon = landmark_icon;
        }
    }

    /**
     * 宝宝一天的平均体重、身长、头围，以及各自的测量次数
     */
    public static class BabyContentEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Each average sits next to its own count. A new instance has all six at 0, and nothing
         * here recomputes an average from its count, so a caller must set an average and its count
         * together.
         */
        private float averageWeight;
        private int weightCount;
        private float averageHeight;
        private int heightCount;
        private float averageHeadCircumference;
        private int headCircumferenceCount;

        public BabyContentEntity() {
        }

        public float getAverageWeight() {
            return averageWeight;
        }

        public void setAverageWeight(float averageWeight) {
            this.averageWeight = averageWeight;
        }

        public int getWeightCount() {
            return weightCount;
        }

        public void setWeightCount(int weightCount) {
            this.weightCount = weightCount;
        }

        public float getAverageHeight() {
            return averageHeight;
        }

        public void setAverageHeight(float averageHeight) {
            this.averageHeight = averageHeight;
        }

        public int getHeightCount() {
            return heightCount;
        }

        public void setHeightCount(int heightCount) {
            this.heightCount = heightCount;
        }

        public float getAverageHeadCircumference() {
            return averageHeadCircumference;
        }

        public void setAverageHeadCircumference(float averageHeadCircumference) {
            this.averageHeadCircumference = averageHeadCircumference;
        }

        public int getHeadCircumferenceCount() {
            return headCircumferenceCount;
        }

        public void setHeadCircumferenceCount(int headCircumferenceCount) {
            this.headCircumferenceCount = headCircumferenceCount;
        }
    }

    /**
     * 血压记录的内容
     */
    public static class BloodPressureContentEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private long server_id;
        /**
         * level is text and levelColor an int kept beside it. Nothing here derives one from the
         * other, so the caller supplies both.
         */
        private String level;
        private int levelColor;
        private int sbp;
        private int dbp;
        private int pulse;
        /**
         * An int, the same type as arrhythmia in BloodPressureMatchDataRecords and
         * BloodPressureMatchContentEntity, so the value copies across unchanged.
         */
        private int arrhythmia;
        /**
         * Not among the constructor's parameters, so an entity built with the seven-argument
         * constructor has isAvg 0 until setIsAvg is called.
         */
        private int isAvg;

        public BloodPressureContentEntity() {
        }

        /**
         * Parameter order is server_id, level, levelColor, sbp, dbp, pulse, arrhythmia. levelColor
         * through arrhythmia are five adjacent ints, so swapped arguments compile without error.
         */
        public BloodPressureContentEntity(long server_id, String level, int levelColor, int sbp, int dbp, int pulse, int arrhythmia) {
            this.server_id = server_id;
            this.level = level;
            this.levelColor = levelColor;
            this.sbp = sbp;
            this.dbp = dbp;
            this.pulse = pulse;
            this.arrhythmia = arrhythmia;
        }

        public long getServer_id() {
            return server_id;
        }

        public void setServer_id(long server_id) {
            this.server_id = server_id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getLevelColor() {
            return levelColor;
        }

        public void setLevelColor(int levelColor) {
            this.levelColor = levelColor;
        }

        public int getSbp() {
            return sbp;
        }

        public void setSbp(int sbp) {
            this.sbp = sbp;
        }

        public int getDbp() {
            return dbp;
        }

        public void setDbp(int dbp) {
            this.dbp = dbp;
        }

        public int getPulse() {
            return pulse;
        }

        public void setPulse(int pulse) {
            this.pulse = pulse;
        }

        public int getArrhythmia() {
            return arrhythmia;
        }

        public void setArrhythmia(int arrhythmia) {
            this.arrhythmia = arrhythmia;
        }

        public int getIsAvg() {
            return isAvg;
        }

        public void setIsAvg(int isAvg) {
            this.isAvg = isAvg;
        }
    }

    /**
     * 称重数据匹配（认领）的内容，字段名与 WeightMatchDataRecords 一致
     */
    public static class WeightMatchContentEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Field names mix snake_case and camelCase, and the getters and setters follow them
         * (getAssign_role_id, getFiveKHZImpedance), so renaming a field also renames its bean
         * property.
         */
        private long assign_role_id;
        private String assign_role_name;
        private long assign_time;
        /**
         * An int, like claimId in the blood-pressure claim beans, though named in snake_case here.
         */
        private int claim_id;
        private int electric_resistance;
        private String firmwareVersion;
        private String mac;
        private long match_time;
        private String name;
        private long role_id;
        private long user_id;
        private int sex;
        private int type;
        private float weight;
        private int heartRateNumber;
        private int heartRateAbnormalFlag;
        /**
         * Impedances are ints and phase angles are floats. There are phase angles at three
         * frequencies (5, 50 and 250 kHz) but impedance fields for only two.
         */
        private int fiveKHZImpedance;
        private float fiveKHZPhaseAngle;
        private float fiftyKHZPhaseAngle;
        private int twoHundredFiftyKHZImpedance;
        private float twoHundredFiftyKHZPhaseAngle;
        private int phaseAngleAbnormalFlag;
        /**
         * Kept as a String, not a parsed MatchResult, so this entity stays a flat set of values.
         */
        private String matchResultContent;

        public WeightMatchContentEntity() {
        }

        /**
         * Takes all 23 fields in declaration order. Many neighbours share a type, such as the long
         * ids and times or the float phase angles, so each argument has to be checked by its
         * position.
         */
        public WeightMatchContentEntity(long assign_role_id, String assign_role_name, long assign_time, int claim_id, int electric_resistance, String firmwareVersion, String mac, long match_time, String name, long role_id, long user_id, int sex, int type, float weight, int heartRateNumber, int heartRateAbnormalFlag, int fiveKHZImpedance, float fiveKHZPhaseAngle, float fiftyKHZPhaseAngle, int twoHundredFiftyKHZImpedance, float twoHundredFiftyKHZPhaseAngle, int phaseAngleAbnormalFlag, String matchResultContent) {
            this.assign_role_id = assign_role_id;
            this.assign_role_name = assign_role_name;
            this.assign_time = assign_time;
            this.claim_id = claim_id;
            this.electric_resistance = electric_resistance;
            this.firmwareVersion = firmwareVersion;
            this.mac = mac;
            this.match_time = match_time;
            this.name = name;
            this.role_id = role_id;
            this.user_id = user_id;
            this.sex = sex;
            this.type = type;
            this.weight = weight;
            this.heartRateNumber = heartRateNumber;
            this.heartRateAbnormalFlag = heartRateAbnormalFlag;
            this.fiveKHZImpedance = fiveKHZImpedance;
            this.fiveKHZPhaseAngle = fiveKHZPhaseAngle;
            this.fiftyKHZPhaseAngle = fiftyKHZPhaseAngle;
            this.twoHundredFiftyKHZImpedance = twoHundredFiftyKHZImpedance;
            this.twoHundredFiftyKHZPhaseAngle = twoHundredFiftyKHZPhaseAngle;
            this.phaseAngleAbnormalFlag = phaseAngleAbnormalFlag;
            this.matchResultContent = matchResultContent;
        }

        public long getAssign_role_id() {
            return assign_role_id;
        }

        public void setAssign_role_id(long assign_role_id) {
            this.assign_role_id = assign_role_id;
        }

        public String getAssign_role_name() {
            return assign_role_name;
        }

        public void setAssign_role_name(String assign_role_name) {
            this.assign_role_name = assign_role_name;
        }

        public long getAssign_time() {
            return assign_time;
        }

        public void setAssign_time(long assign_time) {
            this.assign_time = assign_time;
        }

        public int getClaim_id() {
            return claim_id;
        }

        public void setClaim_id(int claim_id) {
            this.claim_id = claim_id;
        }

        public int getElectric_resistance() {
            return electric_resistance;
        }

        public void setElectric_resistance(int electric_resistance) {
            this.electric_resistance = electric_resistance;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public long getMatch_time() {
            return match_time;
        }

        public void setMatch_time(long match_time) {
            this.match_time = match_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getRole_id() {
            return role_id;
        }

        public void setRole_id(long role_id) {
            this.role_id = role_id;
        }

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public int getHeartRateNumber() {
            return heartRateNumber;
        }

        public void setHeartRateNumber(int heartRateNumber) {
            this.heartRateNumber = heartRateNumber;
        }

        public int getHeartRateAbnormalFlag() {
            return heartRateAbnormalFlag;
        }

        public void setHeartRateAbnormalFlag(int heartRateAbnormalFlag) {
            this.heartRateAbnormalFlag = heartRateAbnormalFlag;
        }

        public int getFiveKHZImpedance() {
            return fiveKHZImpedance;
        }

        public void setFiveKHZImpedance(int fiveKHZImpedance) {
            this.fiveKHZImpedance = fiveKHZImpedance;
        }

        public float getFiveKHZPhaseAngle() {
            return fiveKHZPhaseAngle;
        }

        public void setFiveKHZPhaseAngle(float fiveKHZPhaseAngle) {
            this.fiveKHZPhaseAngle = fiveKHZPhaseAngle;
        }

        public float getFiftyKHZPhaseAngle() {
            return fiftyKHZPhaseAngle;
        }

        public void setFiftyKHZPhaseAngle(float fiftyKHZPhaseAngle) {
            this.fiftyKHZPhaseAngle = fiftyKHZPhaseAngle;
        }

        public int getTwoHundredFiftyKHZImpedance() {
            return twoHundredFiftyKHZImpedance;
        }

        public void setTwoHundredFiftyKHZImpedance(int twoHundredFiftyKHZImpedance) {
            this.twoHundredFiftyKHZImpedance = twoHundredFiftyKHZImpedance;
        }

        public float getTwoHundredFiftyKHZPhaseAngle() {
            return twoHundredFiftyKHZPhaseAngle;
        }

        public void setTwoHundredFiftyKHZPhaseAngle(float twoHundredFiftyKHZPhaseAngle) {
            this.twoHundredFiftyKHZPhaseAngle = twoHundredFiftyKHZPhaseAngle;
        }

        public int getPhaseAngleAbnormalFlag() {
            return phaseAngleAbnormalFlag;
        }

        public void setPhaseAngleAbnormalFlag(int phaseAngleAbnormalFlag) {
            this.phaseAngleAbnormalFlag = phaseAngleAbnormalFlag;
        }

        public String getMatchResultContent() {
            return matchResultContent;
        }

        public void setMatchResultContent(String matchResultContent) {
            this.matchResultContent = matchResultContent;
        }
    }

    /**
     * 血压数据匹配（认领）的内容
     */
    public static class BloodPressureMatchContentEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * claimId through matchTime share names and types with BloodPressureMatchDataRecords, so a
         * claim record's values copy over one to one. That record's userId, sex and
         * headPortraitUrl have no field here.
         */
        private int claimId;
        private String name;
        private int sbp;
        private int dbp;
        private long bodyTime;
        private int type;
        private long matchRoleId;
        private String matchRoleName;
        /**
         * The claim record has no column for arrhythmia either. A value copied from
         * BloodPressureMatchDataRecords is whatever a caller set there, or 0 if it was never set.
         */
        private int arrhythmia;
        private String mac;
        private int pulse;
        private long matchTime;
        /**
         * Same name and type as MatchResult.btnName. That result's button list has no field here,
         * so only the single name and the JSON text below travel with the row.
         */
        private String btnName;
        private String matchResultContent;

        public BloodPressureMatchContentEntity() {
        }

        /**
         * Takes all 14 fields in declaration order. sbp and dbp are adjacent ints, and name,
         * matchRoleName, mac, btnName and matchResultContent are all Strings, so misplaced
         * arguments still compile.
         */
        public BloodPressureMatchContentEntity(int claimId, String name, int sbp, int dbp, long bodyTime, int type, long matchRoleId, String matchRoleName, int arrhythmia, String mac, int pulse, long matchTime, String btnName, String matchResultContent) {
            this.claimId = claimId;
            this.name = name;
            this.sbp = sbp;
            this.dbp = dbp;
            this.bodyTime = bodyTime;
            this.type = type;
            this.matchRoleId = matchRoleId;
            this.matchRoleName = matchRoleName;
            this.arrhythmia = arrhythmia;
            this.mac = mac;
            this.pulse = pulse;
            this.matchTime = matchTime;
            this.btnName = btnName;
            this.matchResultContent = matchResultContent;
        }

        public int getClaimId() {
            return claimId;
        }

        public void setClaimId(int claimId) {
            this.claimId = claimId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSbp() {
            return sbp;
        }

        public void setSbp(int sbp) {
            this.sbp = sbp;
        }

        public int getDbp() {
            return dbp;
        }

        public void setDbp(int dbp) {
            this.dbp = dbp;
        }

        public long getBodyTime() {
            return bodyTime;
        }

        public void setBodyTime(long bodyTime) {
            this.bodyTime = bodyTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getMatchRoleId() {
            return matchRoleId;
        }

        public void setMatchRoleId(long matchRoleId) {
            this.matchRoleId = matchRoleId;
        }

        public String getMatchRoleName() {
            return matchRoleName;
        }

        public void setMatchRoleName(String matchRoleName) {
            this.matchRoleName = matchRoleName;
        }

        public int getArrhythmia() {
            return arrhythmia;
        }

        public void setArrhythmia(int arrhythmia) {
            this.arrhythmia = arrhythmia;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public int getPulse() {
            return pulse;
        }

        public void setPulse(int pulse) {
            this.pulse = pulse;
        }

        public long getMatchTime() {
            return matchTime;
        }

        public void setMatchTime(long matchTime) {
            this.matchTime = matchTime;
        }

        public String getBtnName() {
            return btnName;
        }

        public void setBtnName(String btnName) {
            this.btnName = btnName;
        }

        public String getMatchResultContent() {
            return matchResultContent;
        }

        public void setMatchResultContent(String matchResultContent) {
            this.matchResultContent = matchResultContent;
        }
    }

    /**
     * 健康报告的内容
     */
    public static class HealthReportContentEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Holds the value that HealthReportsData keeps as id. The other report fields share names
         * and types with that class.
         */
        private long reportId;
        private long reportTime;
        private int year;
        private int month;
        private String title;
        private String imgUrl;
        private String pageUrl;
        private int reportType;
        private int type;

        public HealthReportContentEntity() {
        }

        /**
         * Parameter order is reportId, reportTime, year, month, title, imgUrl, pageUrl,
         * reportType, type. year, month, reportType and type are all ints, and reportType comes
         * just before type, so a swap among them compiles unnoticed.
         */
        public HealthReportContentEntity(long reportId, long reportTime, int year, int month, String title, String imgUrl, String pageUrl, int reportType, int type) {
            this.reportId = reportId;
            this.reportTime = reportTime;
            this.year = year;
            this.month = month;
            this.title = title;
            this.imgUrl = imgUrl;
            this.pageUrl = pageUrl;
            this.reportType = reportType;
            this.type = type;
        }

        public long getReportId() {
            return reportId;
        }

        public void setReportId(long reportId) {
            this.reportId = reportId;
        }

        public long getReportTime() {
            return reportTime;
        }

        public void setReportTime(long reportTime) {
            this.reportTime = reportTime;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public int getReportType() {
            return reportType;
        }

        public void setReportType(int reportType) {
            this.reportType = reportType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
