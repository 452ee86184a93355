/*
 * Holds one body-composition measurement together with the time and id fields it inherits from
 * Item. That measurement covers weight, fat and other body ratios, impedances and phase angles,
 * heart rate and device data. initWeightAndFatReport fills two ReportEntity objects through
 * ReportDirect, and the getters for standard status read them. initWeightAndFatChange compares
 * this record with another BodyIndexEntity from a list. The static getAvgValueByArrayList merges a
 * list into one record. toJsonObject flattens the fields for upload, and
 * getAbnormalBodyIndexEntity rebuilds a record from the stored abnormal JSON text.
 */
package com.elneria.common.bean.dynamic;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.date.DateCalculateUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.v2.arithmetic.ReportDirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体重体脂测量数据，包含体重报告和脂肪报告实体类
 */
public class BodyIndexEntity extends Item implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Sentinel for a missing value; weight_change and fat_change use the same number, -1000, as
     * their "no data" value.
     */
    public final static int INVALID_DATA = -1000;

    /**
     * JSON keys read by getAbnormalBodyIndexEntity from the abnormal text; ABNORMAL_FLAG is also
     * used when that text is parsed and when it is written.
     */
    public static final String WEIGHT = "weight";
    public static final String TIME = "time";
    public static final String BODY_FAT = "body_fat";
    public static final String ABNORMAL_FLAG = "abnormal_flag";
    /**
     * Raw JSON text of the abnormal block, kept next to the flag parsed from it;
     * getAbnormalBodyIndexEntity and toJsonObject parse it again.
     */
    private String abnormal;
    private int abnormal_flag;
    private float weight;
    private float body_fat;
    private float water_race;// 体水分率
    private float avg;
    private float muscle_race;// 肌肉率
    private float skeletal_muscle;//骨骼肌
    private float bmi;
    private int bmr;//基础代谢
    private int infat;// 内脂
    private float unfat;// 皮下脂肪
    private float bone_mass;// 骨量
    private int flag;
    private float protein_race;// 蛋白质率
    private float body_age;
    private long localTimeIndex;//记录本地时间索引
    private int weightUnit;
    private float weightLB;
    private float height;
    private int age;
    private int sex;
    private float weight_change = -1000;// 与上次称重相比的体重差值，无上次数据时为-1000
    private float fat_change = -1000;// 与上次称重相比的脂肪差值，无有效数据时为-1000
    private long remote_user_id;
    /**
     * Starts as an empty string. If it is set to null, getMac returns a fixed placeholder address
     * instead, but toJsonObject still writes the raw field under "mac".
     */
    private String mac = "";//设备MAc
    //记录是否手动添加
    private boolean byHand;

    private int correction_value_r;//四舍五入电阻
    private int anchor_weight;//体重锚点
    private int anchor_bata;//电阻锚点
    private float body_fat_reference_value;//fat基准

    private int trendTimePeriod;

    private long conn_to_measure_time_diff;
    private long shake_to_conn_time_diff;
    private int electric_resistance;//电阻
    private int is_intelligent_match;// 是否成功匹配参照组标记
    private int data_resources;//数据来源
    private boolean fromWeigh;//是否是从体重表提交服务器
    private BigTagModel bigTagModel;

    public int getFive_khz_correction_impedance() {
        return five_khz_correction_impedance;
    }

    public void setFive_khz_correction_impedance(int five_khz_correction_impedance) {
        this.five_khz_correction_impedance = five_khz_correction_impedance;
    }

    public int getTwo_hundred_fifty_khz_correction_impedance() {
        return two_hundred_fifty_khz_correction_impedance;
    }

    public void setTwo_hundred_fifty_khz_correction_impedance(int two_hundred_fifty_khz_correction_impedance) {
        this.two_hundred_fifty_khz_correction_impedance = two_hundred_fifty_khz_correction_impedance;
    }

    //5k的修正阻抗
    private int five_khz_correction_impedance;
    //250k的修正阻抗
    private int two_hundred_fifty_khz_correction_impedance;

    //5k相位角
    private float phaseAngle5K;
    //50k相位角
    private float phaseAngle50K;
    //250k相位角
    private float phaseAngle250K;
    //5k的阻抗
    private int resistance5K;
    //250k的阻抗
    private int resistance250K;
    //异常心率
    private int heart_rate_flag;
    //心率
    private int heartRate;

    //相位角异常
    private int phase_angle_flag;

    //固件版本号
    private String firmwareVersion;

    /**
     * Created by initWeightAndFatReport and set to null again by cleanWeightAndFatReport; until
     * the first call both are null.
     */
    private ReportEntity weightReportEntity;
    private ReportEntity fatReportEntity;

    public float getPhaseAngle5K() {
        return phaseAngle5K;
    }

    public void setPhaseAngle5K(float phaseAngle5K) {
        this.phaseAngle5K = phaseAngle5K;
    }

    public float getPhaseAngle50K() {
        return phaseAngle50K;
    }

    public void setPhaseAngle50K(float phaseAngle50K) {
        this.phaseAngle50K = phaseAngle50K;
    }

    public float getPhaseAngle250K() {
        return phaseAngle250K;
    }

    public void setPhaseAngle250K(float phaseAngle250K) {
        this.phaseAngle250K = phaseAngle250K;
    }

    public int getResistance5K() {
        return resistance5K;
    }

    public void setResistance5K(int resistance5K) {
        this.resistance5K = resistance5K;
    }

    public int getResistance250K() {
        return resistance250K;
    }

    public void setResistance250K(int resistance250K) {
        this.resistance250K = resistance250K;
    }

    public int getHeart_rate_flag() {
        return heart_rate_flag;
    }

    public void setHeart_rate_flag(int heart_rate_flag) {
        this.heart_rate_flag = heart_rate_flag;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getPhase_angle_flag() {
        return phase_angle_flag;
    }

    public void setPhase_angle_flag(int phase_angle_flag) {
        this.phase_angle_flag = phase_angle_flag;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public boolean isFromWeigh() {
        return fromWeigh;
    }

    public void setFromWeigh(boolean fromWeigh) {
        this.fromWeigh = fromWeigh;
    }

    public BigTagModel getBigTagModel() {
        return bigTagModel;
    }

    public void setBigTagModel(BigTagModel bigTagModel) {
        this.bigTagModel = bigTagModel;
    }

    public int getData_resources() {
        return data_resources;
    }

    public void setData_resources(int data_resources) {
        this.data_resources = data_resources;
    }

    public long getLocalTimeIndex() {
        return localTimeIndex;
    }

    public void setLocalTimeIndex(long localTimeIndex) {
        this.localTimeIndex = localTimeIndex;
    }

    public int getTrendTimePeriod() {
        return trendTimePeriod;
    }

    public void setTrendTimePeriod(int trendTimePeriod) {
        this.trendTimePeriod = trendTimePeriod;
    }

    /**
     * Marks the record with item type 0 in the type field inherited from Item.
     */
    public BodyIndexEntity() {
        this.type = 0;
    }

    public int getIs_intelligent_match() {
        return is_intelligent_match;
    }

    public void setIs_intelligent_match(int is_intelligent_match) {
        this.is_intelligent_match = is_intelligent_match;
    }

    /**
     * Takes bmr as a float but stores it in an int field; the cast truncates toward zero, so
     * 1523.8 becomes 1523.
     */
    public BodyIndexEntity(float weight, float body_fat, float muscle_race,
                           float bmr, long time) {
        this.weight = weight;
        this.body_fat = body_fat;
        this.muscle_race = muscle_race;
        this.bmr = (int) bmr;
        this.time = time;
    }

    public String getMac() {
        // Never returns null, so callers such as toJsonObject can use the result directly.
        return mac == null ? "F0:00:00:00:00:00" : mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getAnchor_weight() {
        return anchor_weight;
    }

    public void setAnchor_weight(int anchor_weight) {
        this.anchor_weight = anchor_weight;
    }

    public int getAnchor_bata() {
        return anchor_bata;
    }

    public void setAnchor_bata(int anchor_bata) {
        this.anchor_bata = anchor_bata;
    }

    public int getCorrection_value_r() {
        return correction_value_r;
    }

    public void setCorrection_value_r(int correction_value_r) {
        this.correction_value_r = correction_value_r;
    }

    public float getBody_fat_reference_value() {
        return body_fat_reference_value;
    }

    public void setBody_fat_reference_value(float body_fat_reference_value) {
        this.body_fat_reference_value = body_fat_reference_value;
    }

    public long getRemote_user_id() {
        return remote_user_id;
    }

    public void setRemote_user_id(long remote_user_id) {
        this.remote_user_id = remote_user_id;
    }

    public long getConn_to_measure_time_diff() {
        return conn_to_measure_time_diff;
    }

    public void setConn_to_measure_time_diff(long conn_to_measure_time_diff) {
        this.conn_to_measure_time_diff = conn_to_measure_time_diff;
    }

    public long getShake_to_conn_time_diff() {
        return shake_to_conn_time_diff;
    }

    public void setShake_to_conn_time_diff(long shake_to_conn_time_diff) {
        this.shake_to_conn_time_diff = shake_to_conn_time_diff;
    }

    public int getElectric_resistance() {
        return electric_resistance;
    }

    public void setElectric_resistance(int electric_resistance) {
        this.electric_resistance = electric_resistance;
    }

    public boolean isHeartRateNormal() {
        // Both bounds are inclusive: 40 and 130 count as normal, while 39 and 131 do not.
        return getHeartRate() >= 40 && getHeartRate() <= 130;
    }

    /**
     * 获取ByHand字节，返回true表示手动添加，返回false表示称体重
     */
    public boolean getByHand() {
        return byHand;
    }

    public void setByHand(int byhand) {
        // Any nonzero value, including negatives, counts as added by hand; only 0 means the record
        // came from weighing.
        this.byHand = byhand != 0;
    }

    public void setByHand(boolean byhand) {
        this.byHand = byhand;
    }

    public void setMuscle_race(float muscle_race) {
        // Protein rate is derived here from the new muscle rate and the water rate already stored,
        // and only when both are positive. If water is still 0, nothing is derived, so whichever
        // of the two setters runs second produces the value. Each input first passes through
        // NumUtils.caclutSaveOnePoint, and the absolute difference is taken, so the result is
        // never negative.
        if (muscle_race > 0 && water_race > 0) {
            protein_race = Math.abs(NumUtils.caclutSaveOnePoint(muscle_race) - NumUtils.caclutSaveOnePoint(water_race));
        }
        this.muscle_race = muscle_race;
    }

    public float getMuscle_race() {
        return muscle_race;
    }

    public float getSkeletal_muscle() {
        return skeletal_muscle;
    }

    public void setSkeletal_muscle(float skeletal_muscle) {
        this.skeletal_muscle = skeletal_muscle;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public float getWeightLB() {
        return weightLB;
    }

    public void setWeightLB(float weightLB) {
        this.weightLB = weightLB;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * 初始化体重和脂肪报告实体类
     */
    public void initWeightAndFatReport(RoleEntity mRentity) {
        // New report objects are created on every call, so any earlier report results are
        // discarded rather than merged.
        this.weightReportEntity = new ReportEntity();
        this.fatReportEntity = new ReportEntity();
        // Records added by hand only get a weight report, built from the role's sex, age and
        // height. The fat report stays a blank ReportEntity in this case.
        if (byHand) {
            WeightInfoWithoutLatin mWeightInfo = new WeightInfoWithoutLatin();
            // The entity's own weight is passed for both weight arguments, so the goal page info
            // is computed as if the current weight were also the target.
            ReportDirect.GetGoalPageInfoWithoutLatinEx(mRentity.getSex(), mRentity.getAge(), mRentity.getHeight(), this.weight, this.weight, mWeightInfo);
            weightReportEntity.SetAncherImageFlag(mWeightInfo.getAncherFlag());
            weightReportEntity.SetHazardLever(mWeightInfo.getHazardLevel());
            weightReportEntity.SetRegionArray(mWeightInfo.getWeightArray(), 2);
            weightReportEntity.SetStatecode(mWeightInfo.getStateCode());
            String weight_state = "标准";
            // State code 1 maps to the low label and 3 to the high label; any other code,
            // including unexpected ones, keeps the standard label.
            if (mWeightInfo.getStateCode() == 1) {
                weight_state = "偏低";
            } else if (mWeightInfo.getStateCode() == 3) {
                weight_state = "偏高";
            }
            weightReportEntity.SetState(weight_state);
            weightReportEntity.SetStatePersent(mWeightInfo.getStatePersent());
        } else {
            // Measured records are judged by ReportDirect, which receives this entity and the role
            // and writes its results into the two report objects.
            ReportDirect.JudgeWeight(mRentity, this, weightReportEntity);
            ReportDirect.JudgeBodyFat(mRentity, this, fatReportEntity);
        }
    }

    /**
     * 清除报告信息
     */
    public void cleanWeightAndFatReport() {
        this.weightReportEntity = null;
        this.fatReportEntity = null;
    }

    /**
     * 初始化体重和脂肪变化值
     */
    public void initWeightAndFatChange(List<Item> bodyIndexEntitys) {
        // Uses the first BodyIndexEntity in the list that is not this same instance, compared by
        // identity, and skips items of other types. Which neighbour that is depends on the
        // caller's list order. A null list throws on size().
        BodyIndexEntity obj = null;
        for (int i = 0; i < bodyIndexEntitys.size(); i++) {
            if (!(bodyIndexEntitys.get(i) instanceof BodyIndexEntity)) {//判断不是BodyIndexEntity
                continue;
            } else {
                if (bodyIndexEntitys.get(i) == this) {//判断是不是当前的对象
                    continue;
                } else {
                    obj = ((BodyIndexEntity) bodyIndexEntitys.get(i));
                    break;
                }
            }
        }
        if (obj != null) {
            // Example: this weight 60.5 and the other record's weight 61.2 give a weight_change of
            // about -0.7, as a float difference.
            this.weight_change = this.weight - obj.getWeight();
            // The fat difference needs positive body fat on both records. Otherwise it falls back
            // to the -1000 sentinel while weight_change still holds a real difference.
            if (body_fat > 0 && obj.getBody_fat() > 0) {
                this.fat_change = this.body_fat - obj.getBody_fat();
            } else {
                this.fat_change = -1000f;
            }
        } else {
            // An empty list, or a list whose only BodyIndexEntity is this one, resets both changes
            // to the sentinel.
            this.weight_change = -1000f;
            this.fat_change = -1000f;
        }
    }

    public ReportEntity getWeightReportEntity() {
        return weightReportEntity;
    }

    public ReportEntity getFatReportEntity() {
        return fatReportEntity;
    }

    @Override
    public void setTime(long time) {
        super.setTime(time);
    }

    public boolean isWeight_standard_or_not() {
        // Throws NullPointerException if called before initWeightAndFatReport or after
        // cleanWeightAndFatReport, because the report is then null.
        return this.weightReportEntity.GetIsStandard();
    }

    public float getWeight_change() {
        return weight_change;
    }

    public float getFat_change() {
        return fat_change;
    }

    public boolean isFat_standard_or_not() {
        // Same precondition as the weight check. For records added by hand, this reads a blank
        // ReportEntity that ReportDirect never filled.
        return this.fatReportEntity.GetIsStandard();
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public void setAbnormalAndAbnormalFlag(String abnormal, int abnormal_flag) {
        this.abnormal = abnormal;
        this.abnormal_flag = abnormal_flag;
    }

    public void setAbnormalJsonObject(JSONObject abnormal) {
        // If the object has no integer abnormal_flag, the JSONException is caught and the earlier
        // flag is kept. The JSON text is still stored by the line after the catch. A null argument
        // throws NullPointerException.
        try {
            this.abnormal_flag = abnormal.getInt(ABNORMAL_FLAG);
            this.abnormal = abnormal.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.abnormal = abnormal.toString();
    }

    public int getAbnormalFlag() {
        return abnormal_flag;
    }

    public boolean isNormal() {
        // Flag values 0 and 100 both count as normal; every other value counts as abnormal.
        return abnormal_flag == 0 || abnormal_flag == 100;
    }

    public void setAbnormalFlag(int abnormal_flag) {
        this.abnormal_flag = abnormal_flag;
    }

    public BodyIndexEntity getAbnormalBodyIndexEntity() {
        // Builds a separate record holding only weight, body fat and time from the abnormal JSON
        // text; this record's own fields are left unchanged.
        BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
        try {
            JSONObject jsonObject = new JSONObject(abnormal);
            bodyIndexEntity.setWeight((float) jsonObject.getDouble(WEIGHT));
            bodyIndexEntity.setBody_fat((float) jsonObject.getDouble(BODY_FAT));
            // 秒级时间戳转换为毫秒
            if (jsonObject.getLong(TIME) > 9999999999L) {
                bodyIndexEntity.setTime(jsonObject.getLong(TIME));
            } else {
                bodyIndexEntity.setTime(jsonObject.getLong(TIME) * 1000);
            }
            return bodyIndexEntity;
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key, a wrong value type or malformed text ends the rebuild, and the method
            // returns null instead of a partly filled record.
            return null;
        }
    }

    public float getBmr() {
        // bmr and infat are stored as int but returned as float, so callers see whole numbers such
        // as 1523.0.
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public float getInfat() {
        return infat;
    }

    public void setInfat(int infat) {
        this.infat = infat;
    }

    public float getUnfat() {
        return unfat;
    }

    public void setUnfat(float unfat) {
        this.unfat = unfat;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBody_fat() {
        return body_fat;
    }

    public void setBody_fat(float body_fat) {
        this.body_fat = body_fat;
    }

    public float getWater_race() {
        return water_race;
    }

    public void setWater_race(float water_race) {
        if (muscle_race > 0 && water_race > 0) {
            protein_race = Math.abs(NumUtils.caclutSaveOnePoint(muscle_race) - NumUtils.caclutSaveOnePoint(water_race));
        }
        this.water_race = water_race;
    }

    public float getBone_mass() {
        return bone_mass;
    }

    public void setBone_mass(float bone_mass) {
        this.bone_mass = bone_mass;
    }

    public float getBody_age() {
        return body_age;
    }

    public void setBody_age(float body_age) {
        this.body_age = body_age;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float weight, float height) {
        // Divides weight by height squared and then passes the result through
        // NumUtils.caclutSaveOnePoint. Example: 70 and 1.75 give about 22.857 before that helper.
        // A height of 0 gives Infinity or NaN in float arithmetic.
        this.bmi = NumUtils.caclutSaveOnePoint(weight / (height * height));
    }

    /**
     * These snake_case accessors only forward to the camelCase accessors inherited from Item, so
     * both names read and write the same stored values.
     */
    public void setServer_time(long server_time) {
        setServerTime(server_time);
    }

    public long getServer_time() {
        return getServerTime();
    }

    public long getId() {
        return getLocalId();
    }

    public void setId(long id) {
        setLocalId(id);
    }

    public long getRole_id() {
        return getRoleId();
    }

    public void setRole_id(long role_id) {
        setRoleId(role_id);
    }

    public long getId_in_server() {
        return getServerId();
    }

    public void setId_in_server(long id_in_server) {
        setServerId(id_in_server);
    }

    public float getProtein_race() {
        return protein_race;
    }

    public void setProtein_race(float protein_race) {
        this.protein_race = protein_race;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    /**
     * 对列表中的体重体脂数据取平均值
     */
    public static BodyIndexEntity getAvgValueByArrayList(ArrayList<BodyIndexEntity> bodyIndexEntities) {
        // A single-element list returns that same instance, not a copy, so later changes to the
        // result also change the list element.
        if (bodyIndexEntities != null && bodyIndexEntities.size() == 1) {
            return bodyIndexEntities.get(0);
        }
        long todayDate;
        if (bodyIndexEntities != null && bodyIndexEntities.size() > 0) {
            // Counts the days between now and the time of the last element. If that is 0, the last
            // element itself is returned instead of an average.
            todayDate = DateCalculateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), bodyIndexEntities.get(bodyIndexEntities.size() - 1).getTime());
        } else {
            return null;
        }
        if (todayDate == 0) {
            return bodyIndexEntities.get(bodyIndexEntities.size() - 1);
        }
        BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
        bodyIndexEntity.setProtein_race(bodyIndexEntities.get(bodyIndexEntities.size() - 1).getMuscle_race() - bodyIndexEntities.get(bodyIndexEntities.size() - 1).getWater_race());
        // The averaged record takes its time from the first element of the list.
        bodyIndexEntity.setTime(bodyIndexEntities.get(0).getTime());
        int size = bodyIndexEntities.size();
        if (size > 1) {
            // Each total starts at zero. The two counters start at the list size and are reduced
            // for every entry with non-positive weight or non-positive body fat.
            float bmi_no_0 = 0f, body_fat_no_0 = 0f, weight_no_0 = 0f, water_race_no_0 = 0f, muscle_race_no_0 = 0f, skeletal_muscle_no_0 = 0f, bone_mass_no_0 = 0f, body_fat_total_weight = 0f, fat_weight_total = 0f, muscle_race_total = 0f, skeletal_muscle_total = 0f;
            int bmr_no_0 = 0;
            int infat_no_0 = 0;
            int body_age_no0 = 0;
            int no_0_conut = size; //不为0的个数
            int no_0_fat_count = size; // 不为0体脂个数
            for (BodyIndexEntity bodyIndexEntity_return : bodyIndexEntities) {
                // The weight and bmi totals add every entry, but they are divided only by the
                // count of entries with positive weight.
                weight_no_0 += bodyIndexEntity_return.getWeight();
                if (bodyIndexEntity_return.getWeight() <= 0) {
                    no_0_conut -= 1;
                }
                // Fat, water, muscle and skeletal muscle are averaged weighted by weight. Example:
                // 60 kg at 20% and 80 kg at 25% give (1200 + 2000) / 140, about 22.86% body fat,
                // while the plain weight average is 70.
                body_fat_total_weight += (bodyIndexEntity_return.getBody_fat() * bodyIndexEntity_return.getWeight());
                if (bodyIndexEntity_return.getBody_fat() <= 0) {
                    no_0_fat_count -= 1;
                } else {
                    // 有体脂数据的体重总和，作为加权平均的分母
                    fat_weight_total += bodyIndexEntity_return.getWeight();
                    muscle_race_total += (bodyIndexEntity_return.getMuscle_race() * bodyIndexEntity_return.getWeight());
                    skeletal_muscle_total += (bodyIndexEntity_return.getSkeletal_muscle() * bodyIndexEntity_return.getWeight());
                    // bmr, bone mass, body age and visceral fat are summed without weights over
                    // entries with positive body fat. The int totals truncate each float added to
                    // them, and their final division is integer division.
                    bmr_no_0 += bodyIndexEntity_return.getBmr();
                    bone_mass_no_0 += bodyIndexEntity_return.getBone_mass();
                    body_age_no0 += bodyIndexEntity_return.getBody_age();
                    infat_no_0 += bodyIndexEntity_return.getInfat();
                    water_race_no_0 += (bodyIndexEntity_return.getWater_race() * bodyIndexEntity_return.getWeight());
                }
                bmi_no_0 += bodyIndexEntity_return.getBmi();
            }
            if (no_0_conut > 0) {
                weight_no_0 = weight_no_0 / no_0_conut;
                bmi_no_0 = bmi_no_0 / no_0_conut;
            }
            // When no entry has positive body fat, the fat-related totals are never divided and
            // these fields stay at 0 in the result.
            if (no_0_fat_count > 0) {
                body_fat_no_0 = body_fat_total_weight / fat_weight_total;
                water_race_no_0 = water_race_no_0 / fat_weight_total;
                muscle_race_no_0 = muscle_race_total / fat_weight_total;
                skeletal_muscle_no_0 = skeletal_muscle_total / fat_weight_total;
                bone_mass_no_0 = bone_mass_no_0 / no_0_fat_count;
                bmr_no_0 = bmr_no_0 / no_0_fat_count;
                body_age_no0 = body_age_no0 / no_0_fat_count;
                infat_no_0 = infat_no_0 / no_0_fat_count;
            } else {
                water_race_no_0 = 0f;
            }
            bodyIndexEntity.setBmi(bmi_no_0);
            bodyIndexEntity.setBody_fat(body_fat_no_0);
            bodyIndexEntity.setWeight(weight_no_0);
            bodyIndexEntity.setWater_race(water_race_no_0);
            bodyIndexEntity.setMuscle_race(muscle_race_no_0);
            bodyIndexEntity.setSkeletal_muscle(skeletal_muscle_no_0);
            bodyIndexEntity.setBone_mass(bone_mass_no_0);
            bodyIndexEntity.setBody_age(body_age_no0);
            bodyIndexEntity.setInfat(infat_no_0);
            bodyIndexEntity.setBmr(bmr_no_0);
            bodyIndexEntity.setProtein_race(bodyIndexEntity.getMuscle_race() - bodyIndexEntity.getWater_race());
        }
        return bodyIndexEntity;
    }

    /**
     * Pass -1 to keep the remote user id stored on the record; any other value replaces it in the
     * output only.
     */
    public JSONObject toJsonObject(long remoteUserId) {
        JSONObject bodyIndexJsonObj = new JSONObject();
        try {
            bodyIndexJsonObj.put("role_id", this.getRoleId());
            bodyIndexJsonObj.put("remote_user_id", remoteUserId == -1 ? this.remote_user_id : remoteUserId);
            // latin_mac goes through getMac, so it gets the placeholder address when the field is
            // null; the later "mac" key writes the raw field.
            bodyIndexJsonObj.put("latin_mac", this.getMac());
            bodyIndexJsonObj.put("conn_to_measure_time_diff", this.conn_to_measure_time_diff);
            bodyIndexJsonObj.put("shake_to_conn_time_diff", this.shake_to_conn_time_diff);
            bodyIndexJsonObj.put("body_fat", this.body_fat);
            bodyIndexJsonObj.put("weight", this.weight);
            bodyIndexJsonObj.put("bmi", this.bmi);
            bodyIndexJsonObj.put("visceral_fat_level", this.infat);
            bodyIndexJsonObj.put("muscle_race", this.muscle_race);
            bodyIndexJsonObj.put("skeletal_muscle", this.skeletal_muscle);
            bodyIndexJsonObj.put("water_race", this.water_race);
            bodyIndexJsonObj.put("body_age", this.body_age);
            bodyIndexJsonObj.put("bone_mass", this.bone_mass);
            bodyIndexJsonObj.put("basic_metabolism", this.bmr);
            bodyIndexJsonObj.put("subcutaneous_fat", this.unfat);
            // A time with 13 or more digits is treated as milliseconds and sent as seconds.
            // Example: 1700000000123 becomes 1700000000. Shorter values are sent unchanged.
            if (String.valueOf(this.getTime()).length() >= 13) {
                bodyIndexJsonObj.put("local_time", this.getTime() / 1000);
            } else {
                bodyIndexJsonObj.put("local_time", this.getTime());
            }
            bodyIndexJsonObj.put("local_id", this.getLocalId());
            bodyIndexJsonObj.put("electric_resistance", this.electric_resistance);
            bodyIndexJsonObj.put("is_intelligent_match", this.is_intelligent_match);
            bodyIndexJsonObj.put("data_resources", this.data_resources);
            bodyIndexJsonObj.put("is_manually_add", this.byHand);
            // Without stored abnormal text, a default object with abnormal_flag 0 is sent.
            // Malformed text throws JSONException at the parse below; the catch returns the object
            // with only the keys added before that point.
            if (this.abnormal == null || "".equals(this.abnormal)) {
                bodyIndexJsonObj.put("abnormal", new JSONObject().put(ABNORMAL_FLAG, 0));
            } else {
                bodyIndexJsonObj.put("abnormal", new JSONObject(this.abnormal));
            }
            //设备的mac
            bodyIndexJsonObj.put("mac", mac);
            bodyIndexJsonObj.put("anchor_weight", anchor_weight);
            bodyIndexJsonObj.put("anchor_bata", anchor_bata);
            bodyIndexJsonObj.put("correction_value_r", correction_value_r);
            bodyIndexJsonObj.put("body_fat_reference_value", body_fat_reference_value);
            //50k相位角
            bodyIndexJsonObj.put("fifty_khz_phase_angle", phaseAngle50K);
            //5k阻抗值
            bodyIndexJsonObj.put("five_khz_impedance", resistance5K);
            //5k相位角
            bodyIndexJsonObj.put("five_khz_phase_angle", phaseAngle5K);
            //250k阻抗值
            bodyIndexJsonObj.put("two_hundred_fifty_khz_impedance", resistance250K);
            //250k相位角
            bodyIndexJsonObj.put("two_hundred_fifty_khz_phase_angle", phaseAngle250K);
            //相位角异常标记
            bodyIndexJsonObj.put("phase_angle_abnormal_flag", phase_angle_flag);
            //异常心率
            bodyIndexJsonObj.put("heart_rate_abnormal_flag", heart_rate_flag);
            //心率
            bodyIndexJsonObj.put("heart_rate_number", heartRate);
            //5k修正阻抗
            bodyIndexJsonObj.put("five_khz_correction_impedance", this.five_khz_correction_impedance);
            //250k修正阻抗
            bodyIndexJsonObj.put("two_hundred_fifty_khz_correction_impedance", this.two_hundred_fifty_khz_correction_impedance);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyIndexJsonObj;
    }

    @Override
    public String toString() {
        // Lists only the main ratios and both timestamps; impedance, device and abnormal fields
        // are left out.
        return "BodyIndexEntity{" +
                "weight=" + weight +
                ", body_fat=" + body_fat +
                ", water_race=" + water_race +
                ", muscle_race=" + muscle_race +
                ", skeletal_muscle=" + skeletal_muscle +
                ", bone_mass=" + bone_mass +
                ", time=" + time +
                ", server_time=" + getServerTime() +
                '}';
    }

    /**
     * Builds a tab-separated, multi-line summary; floats are formatted to one decimal with
     * Locale.CHINESE, while infat, bmr and the anchor and resistance values print as integers.
     */
    public String toTestString() {
        StringBuffer sb = new StringBuffer();
        sb.append("体重:\t").append(String.format(Locale.CHINESE, "%.1f", weight)).append("\t\t");
        sb.append("脂肪:\t").append(String.format(Locale.CHINESE, "%.1f", body_fat)).append("\t\t");
        sb.append("肌肉:\t").append(String.format(Locale.CHINESE, "%.1f", muscle_race)).append("\t\t").append("\n");
        sb.append("骨量:\t").append(String.format(Locale.CHINESE, "%.1f", bone_mass)).append("\t\t");
        sb.append("水分:\t").append(String.format(Locale.CHINESE, "%.1f", water_race)).append("\t\t");
        sb.append("蛋白质:\t").append(String.format(Locale.CHINESE, "%.1f", protein_race)).append("\t\t").append("\n");
        sb.append("bmi:\t").append(String.format(Locale.CHINESE, "%.1f", bmi)).append("\t\t");
        sb.append("内脂:\t").append(infat).append("\t\t");
        sb.append("bmr:\t").append(bmr).append("\t\t").append("\n\n");
        sb.append("fat基准:\t").append(String.format(Locale.CHINESE, "%.1f", body_fat_reference_value)).append("\t\t");
        sb.append("四舍五入电阻:\t").append(correction_value_r).append("\t\t").append("\n");
        sb.append("体重锚点:\t").append(anchor_weight).append("\t\t");
        sb.append("电阻锚点:\t").append(anchor_bata).append("\t\t");
        return sb.toString();
    }

    public void empty() {
        // Marks only weight, body fat and muscle rate as -1; every other field keeps its value.
        this.weight = -1f;
        this.body_fat = -1f;
        this.muscle_race = -1f;
    }

    @Override
    public BodyIndexEntity clone() {
        BodyIndexEntity stu = null;
        try {
            // The class implements Cloneable, so super.clone should succeed. If it throws anyway,
            // the fallback returns a new blank record, not a copy of this one.
            stu = (BodyIndexEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            stu = new BodyIndexEntity();
        }
        return stu;
    }
}
