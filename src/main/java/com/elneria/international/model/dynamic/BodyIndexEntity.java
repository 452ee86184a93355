/*
 * Holds one body-composition measurement (weight, body fat, water, muscle, bone, BMI, BMR,
 * impedance, phase angle, heart rate and calibration values) on top of the shared Item record, and
 * converts it to and from JSON. Protein rate is derived whenever the muscle and water rates are
 * both positive, so whichever of those two setters runs second fills it in. Weight and fat reports
 * are built on demand by initWeightAndFatReport and dropped by cleanWeightAndFatReport, and the
 * standard-or-not getters read them, so those getters need the init call first.
 * initWeightAndFatChange and getAvgValueByArrayList compare or merge several entries, and
 * toJsonObject writes the upload form, including the abnormal-data JSON kept here as a string.
 */
package com.elneria.international.model.dynamic;

import com.elneria.international.model.login.RoleEntity;
import com.elneria.international.utils.date.DateCalculateUtils;
import com.elneria.international.utils.number.NumUtils;
import com.elneria.v2.arithmetic.ReportDirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身体指标数据
 */
public class BodyIndexEntity extends Item implements Serializable {

	    private static final long serialVersionUID = 1L;
	    /**
	     * Sentinel stored in weight_change and fat_change when no comparison is possible, so that
	     * zero or negative values can still stand for real changes.
	     */
	    public static final int INVALID_DATA = -1000; // 无效数据

		/**
		 * Keys into the abnormal-data JSON: ABNORMAL_FLAG is read by setAbnormalJsonObject, and
		 * WEIGHT, BODY_FAT and TIME by getAbnormalBodyIndexEntity.
		 */
		public static final String ABNORMAL_FLAG = "abnormal_flag";
		public static final String WEIGHT = "weight";

		public static final String BODY_FAT = "body_fat";
		public static final String TIME = "time";

	    /** 体重，单位是公斤 */
	    private float weight;
	    /**
	     * Pound weight is kept apart from weight; nothing in this class converts between the two,
	     * so each must be set on its own.
	     */
	    private float weightLB;
		/** 体重单位 */
		private int weightUnit;
	    /** 体脂 */
	    private float body_fat;

	    private float bmi;

	    /**
	     * Both reports are null until initWeightAndFatReport runs, and null again after
	     * cleanWeightAndFatReport.
	     */
	    private ReportEntity weightReportEntity;
	    private ReportEntity fatReportEntity;
	    /**
	     * Starting at INVALID_DATA means an entry never passed to initWeightAndFatChange reports
	     * no change.
	     */
	    private float weight_change = INVALID_DATA;
	    private float fat_change = INVALID_DATA;

	    /**
	     * Defaults to an empty string, so getMac only substitutes its placeholder after an
	     * explicit setMac(null).
	     */
	    private String mac = "";
		private String firmwareVersion;

		public long getLocalTimeIndex() {
			return localTimeIndex;
		}

		public void setLocalTimeIndex(long localTimeIndex) {
			this.localTimeIndex = localTimeIndex;
		}

		private long localTimeIndex;

		public int getTrendTimePeriod() {
			return trendTimePeriod;
		}

		public void setTrendTimePeriod(int trendTimePeriod) {
			this.trendTimePeriod = trendTimePeriod;
		}

		//判断是不是在当前时间段内
		private int trendTimePeriod;
	    public String getFirmwareVersion() {
			return firmwareVersion;
		}

		public void setFirmwareVersion(String firmwareVersion) {
			this.firmwareVersion = firmwareVersion;
		}
		private boolean fromWeigh;

		public boolean isFromWeigh() {
			return fromWeigh;
		}

		public void setFromWeigh(boolean fromWeigh) {
			this.fromWeigh = fromWeigh;
		}
		private BigTagModel bigTagModel;

		/**
		 * 数据来源
		 */
		private int data_resources;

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

		public float getPhaseAngle250K() {
			return phaseAngle250K;
		}

		public void setPhaseAngle250K(float phaseAngle250K) {
			this.phaseAngle250K = phaseAngle250K;
		}

		/**
		 * 五千赫兹相位角
		 */
		private float phaseAngle5K;

		/**
		 * 五十千赫兹相位角
		 */
		private float phaseAngle50K;

		/**
		 * 两百五十千赫兹相位角
		 */
		private float phaseAngle250K;

		/**
		 * 五千赫兹人体阻抗
		 */
		private int resistance5K;

		/**
		 * 两百五十千赫兹人体阻抗
		 */
		private int resistance250K;

		public int getHeart_rate_flag() {
			return heart_rate_flag;
		}

		public void setHeart_rate_flag(int heart_rate_flag) {
			this.heart_rate_flag = heart_rate_flag;
		}

		//心率
		public int getHeartRate() {
			return heartRate;
		}

		public void setHeartRate(int heartRate) {
			this.heartRate = heartRate;
		}

		private int heart_rate_flag;
		private int heartRate;

		public int getPhase_angle_flag() {
			return phase_angle_flag;
		}

		public void setPhase_angle_flag(int phase_angle_flag) {
			this.phase_angle_flag = phase_angle_flag;
		}

		//相位角异常
		private int phase_angle_flag;

	    private float body_fat_reference_value; //《身体脂肪基准值》
	    private int correction_value_r; //阻抗四舍五入值
	    private int five_khz_correction_impedance;//五千赫兹阻抗四舍五入矫正值
	    private int two_hundred_fifty_khz_correction_impedance;//两百五十千赫兹阻抗四舍五入矫正值
	    private int anchor_weight; //体重锚点值
	    private int anchor_bata; //电阻抗锚点值
	    private long remote_user_id; //服务器返回的用户id
	    private long conn_to_measure_time_diff; //蓝牙连接到测量完成
	    private long shake_to_conn_time_diff; //摇一摇到蓝牙连接成功
	    private int electric_resistance;
	    private float water_race;// 水分

	    private float unfat;
	    private float body_age;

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

		private int age;
	    private float height;
	    private int sex; //性别
	    
	    
	    public int getIs_intelligent_match() {
			return is_intelligent_match;
		}

		public void setIs_intelligent_match(int is_intelligent_match) {
			this.is_intelligent_match = is_intelligent_match;
		}

		private int is_intelligent_match;

	    private float bone_mass;

	    /** 是否手工录入 */
	    private boolean byHand;
	    private float protein_race;
	    private int flag = 0;

	    /** 骨骼肌 */
	    private float skeletal_muscle;

	    private float avg;
    private float muscle_race;
	    private int bmr;
	    
	    private int infat;
    private String abnormal;   //异常数据
	    private int abnormal_flag;   //异常标识

		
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

		public long getConn_to_measure_time_diff() {
			return conn_to_measure_time_diff;
		}

		public void setConn_to_measure_time_diff(long conn_to_measure_time_diff) {
			this.conn_to_measure_time_diff = conn_to_measure_time_diff;
		}

		public int getElectric_resistance() {
			return electric_resistance;
		}

		public void setElectric_resistance(int electric_resistance) {
			this.electric_resistance = electric_resistance;
		}

		public boolean getByHand() {
			return byHand;
		}

		/**
		 * Any nonzero value, negative ones included, counts as manual entry; only 0 maps to false.
		 */
		public void setByHand(int byHand) {
			if(byHand==0){
				this.byHand = false;
			}else{
				this.byHand = true;
			}
		}

		public void setByHand(boolean byHand) {
			this.byHand = byHand;
		}

		/**
		 * Derives protein_race from the incoming muscle rate and the water rate already stored:
		 * each is passed through NumUtils.caclutSaveOnePoint, the two are subtracted, and the
		 * absolute value is kept. If water is still 0, nothing is derived here, and setWater_race
		 * does it later instead.
		 */
		public void setMuscle_race(float muscle_race) {
			if (muscle_race > 0 && water_race > 0 ) {
				protein_race = NumUtils.caclutSaveOnePoint(muscle_race)
						- NumUtils.caclutSaveOnePoint(water_race);
				protein_race = Math.abs(protein_race);
			}
	        // The field is assigned after the derivation, so the check above uses the argument,
	        // not the old value.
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

	    /**
	     * Adds nothing to Item.setTime; the time stored there is what getAvgValueByArrayList and
	     * toJsonObject read.
	     */
	    @Override
	    public void setTime(long time) {
	        super.setTime(time);
	    }

	    /**
	     * Stored as int but returned as float, so callers get a whole-number value such as 1523.0.
	     */
	    public float getBmr() {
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

		/**
		 * Only this constructor sets the inherited type to 0; the five-argument one leaves type as
		 * Item's construction left it.
		 */
		public BodyIndexEntity() {
			
	        this.type = 0;
	    }

	    /**
	     * Assigns fields directly, so no protein rate is derived, and bmr is truncated to int,
	     * e.g. 1523.8 becomes 1523.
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
			return macOrDefault(mac);
		}


	    public void setMac(String mac) {
	    	this.mac = mac;
	    }
	    
	    /**
	     * Returns the fixed placeholder address only for null; an empty string is returned
	     * unchanged.
	     */
	    private String macOrDefault(String mac) {
			if (mac == null) {
				return "F0:00:00:00:00:00";
			} else {
				return mac;
			}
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

		public long getShake_to_conn_time_diff() {
			return shake_to_conn_time_diff;
		}

		public void setShake_to_conn_time_diff(long shake_to_conn_time_diff) {
			this.shake_to_conn_time_diff = shake_to_conn_time_diff;
		}

		// 根据用户资料计算数值
	    public void initWeightAndFatReport(RoleEntity roleEntity) {

			// Both reports are replaced with fresh objects on every call, so repeated calls carry
			// no state over. roleEntity is dereferenced in the manual-entry branch, so it must not
			// be null there.
			weightReportEntity = new ReportEntity();
			fatReportEntity = new ReportEntity();

			// Manual entries are judged by ReportDirect.GetGoalPageInfoWithoutLatinEx from sex,
			// age, height and weight only, with the current weight also passed as the goal. In
			// this branch the fat report stays an empty new ReportEntity.
			if (byHand) { // 手工录入体重的数据
				WeightInfoWithoutLatin weightInfoWithoutLatin = new WeightInfoWithoutLatin();
				ReportDirect.GetGoalPageInfoWithoutLatinEx(
						roleEntity.getSex(), // 性别
						roleEntity.getAge(), // 年龄
						roleEntity.getHeight(), // 身高
						weight, // 当前体重
						weight, // 目标
						weightInfoWithoutLatin); // 返回值
				weightReportEntity.SetAncherImageFlag(weightInfoWithoutLatin
						.getAncherFlag());
				weightReportEntity.SetHazardLever(weightInfoWithoutLatin
						.getHazardLevel());
				weightReportEntity.SetRegionArray(
						weightInfoWithoutLatin.getWeightArray(),
						2);
				weightReportEntity.SetStatecode(weightInfoWithoutLatin
						.getStateCode());
				String state = "";
				// State code 1 maps to 偏低 and 3 to 偏高; every other code, 2 or any unexpected
				// value, maps to 标准.
				if (weightInfoWithoutLatin.getStateCode() == 1) {
					state = "偏低";
				} else if (weightInfoWithoutLatin.getStateCode() == 3) {
					state = "偏高";
				} else {
					state = "标准";
				}
				weightReportEntity.SetState(state);
				weightReportEntity.SetStatePersent(weightInfoWithoutLatin
						.getStatePersent());
			} else {
				// Scale measurements are judged by ReportDirect from the whole entity, which fills
				// both reports in place.
				ReportDirect.JudgeWeight(roleEntity, this, weightReportEntity);
				ReportDirect.JudgeBodyFat(roleEntity, this, fatReportEntity);
			}
	    }

	    /**
	     * After this, the standard-or-not getters throw NullPointerException until
	     * initWeightAndFatReport runs again.
	     */
	    public void cleanWeightAndFatReport() {
	        weightReportEntity = null;
	        fatReportEntity = null;
	    }

	    // 计算与前一条数据的体重和体脂变化
	    public void initWeightAndFatChange(List<Item> itemList) {
	        // weight和fat的变化，找到前一条数据
	        BodyIndexEntity preData = null;
	        // Takes the first BodyIndexEntity in list order that is not this exact object
	        // (identity, not equals), skipping other Item kinds. Which entry counts as previous
	        // therefore depends on how the caller ordered the list.
	        for (int i = 0; i < itemList.size(); i++) {
	            if (itemList.get(i) instanceof BodyIndexEntity && itemList.get(i) != this) {
	                preData = (BodyIndexEntity) itemList.get(i);
	                break;
	            }
	        }
	        if (preData != null) {
	            // For example, 70.5 kg now against 71.0 before gives -0.5.
	            weight_change = this.weight - preData.getWeight();
	            // A zero or negative fat on either side, such as the -1 written by empty(), makes
	            // the fat change INVALID_DATA, while the weight change is still computed.
	            if (this.body_fat <= 0 || preData.getBody_fat() <= 0) {
	            	fat_change = INVALID_DATA;
	            }else{
	            	fat_change = this.body_fat - preData.getBody_fat();
	            }
	        } else {
	            weight_change = INVALID_DATA;
	            fat_change = INVALID_DATA;
	        }
	    }

	    public ReportEntity getWeightReportEntity() {
	        return weightReportEntity;
	    }

	    public ReportEntity getFatReportEntity() {
	        return fatReportEntity;
	    }

	    /**
	     * Requires initWeightAndFatReport to have run; otherwise weightReportEntity is null and
	     * this throws NullPointerException.
	     */
	    public boolean isWeight_standard_or_not() {
	        return (weightReportEntity.GetIsStandard());
	    }

	    public float getWeight_change() {
	        return weight_change;
	    }

	    public float getFat_change() {
	        return fat_change;
	    }

	    /**
	     * Same precondition as isWeight_standard_or_not; after a manual-entry init,
	     * fatReportEntity is a fresh ReportEntity that nothing filled.
	     */
	    public boolean isFat_standard_or_not() {
	        return fatReportEntity.GetIsStandard();
	    }
	    public String getAbnormal() {
			return abnormal;
		}

	    public void setAbnormalAndAbnormalFlag(String abnormal,int abnormal_flag) {
	        this.abnormal = abnormal;
	        this.abnormal_flag = abnormal_flag;
	    }

		/**
		 * A missing or non-integer abnormal_flag is printed and leaves the old flag in place,
		 * while the JSON text is stored either way. A null argument throws NullPointerException,
		 * which the catch does not cover.
		 */
		public void setAbnormalJsonObject(JSONObject abnormalJsonObject) {
			try {
				abnormal_flag = abnormalJsonObject.getInt(ABNORMAL_FLAG);
				abnormal = abnormalJsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			abnormal = abnormalJsonObject.toString();
		}

		public int getAbnormalFlag() {
			return abnormal_flag;
		}

	    public void setAbnormalFlag(int abnormal_flag) {
			this.abnormal_flag = abnormal_flag;
		}

	    /**
	     * Rebuilds an entry holding only weight, body fat and time from the stored abnormal JSON.
	     * It returns null if any of those keys is missing or the text cannot be parsed.
	     */
	    public BodyIndexEntity getAbnormalBodyIndexEntity() {
			BodyIndexEntity bodyIndexEntity=new BodyIndexEntity();
			try {
				JSONObject aJsonObject=new JSONObject(abnormal);
				bodyIndexEntity.setWeight((float)aJsonObject.getDouble(WEIGHT));
				bodyIndexEntity.setBody_fat((float)aJsonObject.getDouble(BODY_FAT));
				// Values above 9999999999 are taken as milliseconds; smaller ones are taken as
				// seconds and scaled, e.g. 1600000000 becomes 1600000000000.
				if(aJsonObject.getLong(TIME) > 9999999999L){
					bodyIndexEntity.setTime(aJsonObject.getLong(TIME));
				}else{
					bodyIndexEntity.setTime(aJsonObject.getLong(TIME)*1000);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bodyIndexEntity=null;
			}
			return bodyIndexEntity;
		}

	
		public float getUnfat() {
			return unfat;
		}

		public void setUnfat(float unfat) {
			this.unfat = unfat;
		}

	   
	    /**
	     * Stores the value as given; the two-argument overload computes and rounds it instead.
	     */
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
	    	// Mirror of setMuscle_race, using the stored muscle rate and the incoming water rate,
	    	// so protein is derived by whichever of the two setters runs second.
	    	if (this.muscle_race> 0 && water_race > 0 ) {
				protein_race = NumUtils.caclutSaveOnePoint(muscle_race)
						- NumUtils.caclutSaveOnePoint(water_race);
				protein_race = Math.abs(protein_race);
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
	        // Plain float division: 70 at height 1.75 gives 70 / 3.0625 ≈ 22.86 before
	        // NumUtils.caclutSaveOnePoint. A height of 0 yields Infinity, or NaN when weight is
	        // also 0.
	        float bmi = weight / (height * height);
	        this.bmi = NumUtils.caclutSaveOnePoint(bmi);
	    }

	    /**
	     * The snake_case aliases from here on forward to the Item accessors, so both names read
	     * and write the same stored value.
	     */
	    public void setServer_time(long server_time) {
	        this.setServerTime(server_time);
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
	     * 计算多条数据的均值，体脂、水分、肌肉、骨骼肌以体重做加权平均，只去掉0值
	     * 
	     * @param bodyIndexEntities
	     * @return
	     */
	    public static BodyIndexEntity getAvgValueByArrayList(ArrayList<BodyIndexEntity> bodyIndexEntities) {
	        // A null or empty list returns null; a single entry is returned itself, not a copy, so
	        // changing the result changes that list entry.
	        if (null != bodyIndexEntities && bodyIndexEntities.size() == 1) {
	            return bodyIndexEntities.get(0);
	        }
	        if (null != bodyIndexEntities && bodyIndexEntities.size() > 0) {

	            // 最后一条数据是今天的，直接返回
	            if (0 == DateCalculateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),
	                    bodyIndexEntities.get(bodyIndexEntities.size() - 1).getTime())) {
	                return bodyIndexEntities.get(bodyIndexEntities.size() - 1);
	            }

	            BodyIndexEntity dataInformationEntity = new BodyIndexEntity();
	            // This provisional value from the last entry is overwritten at the end with the
	            // averaged muscle minus water.
	            dataInformationEntity.setProtein_race(bodyIndexEntities.get(bodyIndexEntities.size() - 1).getMuscle_race()
	                    - bodyIndexEntities.get(bodyIndexEntities.size() - 1).getWater_race());
	            // The result carries the first entry's time, not the last.
	            dataInformationEntity.setTime(bodyIndexEntities.get(0).getTime());
	            float weight = 0;
	            float bodyFat = 0;
	            float bodyFatWeight = 0; // 体脂有效的数据的体重之和
	            float waterRate = 0;
	            float muscleRace = 0;
	            float skeletalMuscle = 0;
	            float bmi = 0;
	            float boneMass = 0;
	            int bmr = 0;
	            int bodyAge = 0;
	            // Both counters start at the list size and drop by one for each entry whose weight
	            // or fat is not above zero. Each therefore ends as the count of entries with a
	            // positive value.
	            int waningHeight = bodyIndexEntities.size();// 体重有效的数据条数
	            int waningBF = bodyIndexEntities.size();// 体脂有效的数据条数
	            int infat = 0;
	            for (BodyIndexEntity indexEntity : bodyIndexEntities) {
	                weight += Math.max(indexEntity.getWeight(), 0);
	                if (indexEntity.getWeight() <= 0) {
	                    waningHeight--;
	                }
	                // Added for every entry, but the divisor bodyFatWeight only sums the weights
	                // of entries with positive fat. Example: (70 kg, 20), (72 kg, 0), (74 kg, 22)
	                // give (1400 + 0 + 1628) / 144 ≈ 21.03 for fat, while weight averages 216 / 3
	                // = 72.
	                bodyFat += indexEntity.getBody_fat() * indexEntity.getWeight();
	                // Muscle, skeletal muscle, water, bmi, bmr and the weight used as the divisor
	                // are only collected from entries whose body fat is above zero.
	                if (indexEntity.getBody_fat() <= 0) {
	                    waningBF--;
	                } else {
	                	bodyFatWeight += indexEntity.getWeight();
	                    muscleRace += indexEntity.getMuscle_race() * indexEntity.getWeight();
	                    skeletalMuscle += indexEntity.getSkeletal_muscle() * indexEntity.getWeight();
	                    bmr += indexEntity.getBmr();
	                    bmi += indexEntity.getBmi();
	                    waterRate += indexEntity.getWater_race() * indexEntity.getWeight();
	                }
	                // These three are summed over all entries yet divided by waningBF below.
	                // bodyAge is an int, so each compound addition truncates the float, e.g. 25.7
	                // adds 25.
	                boneMass += indexEntity.getBone_mass();
	                bodyAge += indexEntity.getBody_age();
	                infat+=indexEntity.getInfat();
	            }
	            // With no positive weight the average stays 0, since only non-negative weights
	            // were summed.
	            if (waningHeight > 0) {
					weight /= waningHeight;
				}
				if (waningBF > 0) {
					// Fat, water, muscle and skeletal muscle are weighted by body weight; bmi,
					// bmr, bone mass, body age and visceral fat are plain means over waningBF,
					// with integer division for the int totals.
					bodyFat /= bodyFatWeight;
					bmi /= waningBF;
					waterRate /= bodyFatWeight;
					muscleRace /= bodyFatWeight;
					skeletalMuscle /= bodyFatWeight;

					boneMass /= waningBF;
					bmr /= waningBF;
					bodyAge /= waningBF;
					infat /= waningBF;
				} else {
					// With no positive-fat entry the weighted values are zeroed; bmi and bmr are
					// already 0, while bone mass, body age and visceral fat keep their raw sums.
					bodyFat = 0;
					waterRate = 0;
					muscleRace = 0;
					skeletalMuscle = 0;
				}
	            dataInformationEntity.setBmi(bmi);
	            dataInformationEntity.setBody_fat(bodyFat);
	            dataInformationEntity.setWeight(weight);
	            // On the new entity muscle is still 0, so setting water first derives nothing.
	            // setMuscle_race then derives an absolute protein rate, which the final call
	            // replaces with the signed muscle-minus-water difference.
	            dataInformationEntity.setWater_race(waterRate);
	            dataInformationEntity.setMuscle_race(muscleRace);
	            dataInformationEntity.setSkeletal_muscle(skeletalMuscle);
	            dataInformationEntity.setBone_mass(boneMass);
	            dataInformationEntity.setBody_age(bodyAge);
	            dataInformationEntity.setInfat(infat);
	            dataInformationEntity.setBmr(bmr);
	            dataInformationEntity.setProtein_race(dataInformationEntity.getMuscle_race()
	                    - dataInformationEntity.getWater_race());
	            return dataInformationEntity;
	        } else {
	            return null;
	        }
	    }

		/**
		 * A userId of -1 writes the stored remote_user_id; any other value replaces it in the
		 * output only. Every put runs in one try block, so a JSONException stops the rest:
		 * abnormal text that is not valid JSON leaves "mac" and every key after it out of the
		 * returned object.
		 */
		public JSONObject toJsonObject(long userId) {
			JSONObject jSonObject=new JSONObject();
			try {
				jSonObject.put("role_id", getRoleId());
				if(userId == -1){
					jSonObject.put("remote_user_id", remote_user_id);
				}else{
					jSonObject.put("remote_user_id",userId);
				}
				// latin_mac goes through getMac and so gets the placeholder for null, while the
				// "mac" key further down writes the raw field.
				jSonObject.put("latin_mac",getMac());
			    jSonObject.put("conn_to_measure_time_diff",conn_to_measure_time_diff);
			    jSonObject.put("shake_to_conn_time_diff",shake_to_conn_time_diff);
			    jSonObject.put("body_fat", body_fat);
		        jSonObject.put("weight", weight);
		        jSonObject.put("bmi", bmi);
		        jSonObject.put("visceral_fat_level", infat);
		        jSonObject.put("muscle_race", muscle_race);
		        jSonObject.put("skeletal_muscle", skeletal_muscle);
		        jSonObject.put("water_race", water_race);
		        jSonObject.put("body_age", body_age);
		        jSonObject.put("bone_mass", bone_mass);
		        jSonObject.put("basic_metabolism", bmr);
		        jSonObject.put("subcutaneous_fat", unfat);
		        // Divided by 1000 to send whole seconds, e.g. 1600000000999 becomes 1600000000.
		        jSonObject.put("local_time", getTime() / 1000);

		        jSonObject.put("local_id", getLocalId());
		        jSonObject.put("electric_resistance", electric_resistance);

		        jSonObject.put("is_intelligent_match", is_intelligent_match);
		        jSonObject.put("data_resources", data_resources);
		        jSonObject.put("is_manually_add", byHand);
		        // Null or empty abnormal text is sent as an object holding only abnormal_flag 0.
		        if(abnormal!=null && !("").equals(abnormal)){
					jSonObject.put("abnormal",new JSONObject(abnormal));
				}else{
					jSonObject.put("abnormal", new JSONObject().put("abnormal_flag",0));
				}
		        jSonObject.put("mac",mac);
		        jSonObject.put("anchor_weight",anchor_weight);
		        jSonObject.put("anchor_bata",anchor_bata);
		        jSonObject.put("correction_value_r",correction_value_r);
		        jSonObject.put("body_fat_reference_value",body_fat_reference_value);
		        
		        //相位角字段
		        jSonObject.put("fifty_khz_phase_angle",phaseAngle50K);
		        jSonObject.put("five_khz_impedance",resistance5K);
		        jSonObject.put("five_khz_phase_angle",phaseAngle5K);
		        jSonObject.put("two_hundred_fifty_khz_impedance",resistance250K);
		        jSonObject.put("two_hundred_fifty_khz_phase_angle",phaseAngle250K);
		        jSonObject.put("phase_angle_abnormal_flag",phase_angle_flag);

		        jSonObject.put("heart_rate_abnormal_flag",heart_rate_flag);
		        jSonObject.put("heart_rate_number",heartRate);

		        jSonObject.put("five_khz_correction_impedance",five_khz_correction_impedance);
		        jSonObject.put("two_hundred_fifty_khz_correction_impedance",two_hundred_fifty_khz_correction_impedance);

		    } catch (JSONException e) {
				e.printStackTrace();
			}
			return jSonObject;
		}

		/**
		 * Lists only the main measurements and the two times; impedance, calibration and report
		 * fields are left out.
		 */
		@Override
	    public String toString() {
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
	     * 测试数据
	     */
		public String toTestString() {
	        // Builds a fixed tab-separated layout with one decimal place for float values.
	        // Locale.CHINESE keeps the number format independent of the device's default locale.
	        StringBuffer stringBuffer = new StringBuffer();

	        stringBuffer.append("体重:\t").append(
	                String.format(Locale.CHINESE, "%.1f", weight)).append("\t\t").append(
	                "脂肪:\t").append(String.format(Locale.CHINESE, "%.1f", body_fat)).append(
	                "\t\t").append("肌肉:\t").append(String.format(Locale.CHINESE, "%.1f", muscle_race)).append(
	                "\t\t").append("\n").append("骨量:\t").append(String.format(Locale.CHINESE, "%.1f", bone_mass)).append("\t\t").append(
	                "水分:\t").append(String.format(Locale.CHINESE, "%.1f",
	                water_race)).append("\t\t").append("蛋白质:\t").append(
	                String.format(Locale.CHINESE, "%.1f", protein_race)).append("\t\t").append(
	                "\n");
	        stringBuffer.append("bmi:\t").append(
	                String.format(Locale.CHINESE, "%.1f", bmi)).append("\t\t").append(
	                "内脂:\t").append(infat).append("\t\t").append(
	                "bmr:\t").append(bmr).append("\t\t");
	        stringBuffer.append("\n\n").append("fat基准:\t").append(
	                String.format(Locale.CHINESE, "%.1f", body_fat_reference_value)).append(
	                "\t\t").append("四舍五入电阻:\t").append(correction_value_r).append(
	                "\t\t").append("\n").append("体重锚点:\t").append(anchor_weight)
	                .append("\t\t").append("电阻锚点:\t").append(anchor_bata).append(
	                "\t\t");
	        return stringBuffer.toString();
	    }
	    
	    

	    /**
	     * 将体重、体脂、肌肉置为-1
	     */
	    public void empty() {
	        // The -1 on these fields makes initWeightAndFatChange treat the fat as invalid, and
	        // makes the counters in getAvgValueByArrayList count weight and fat as missing.
	        weight = -1;
	        body_fat = -1;
	        muscle_race = -1;
	    }

	}
