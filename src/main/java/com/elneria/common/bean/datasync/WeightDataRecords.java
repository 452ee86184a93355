/*
 * Weight record used in three forms: Gson JSON, Java serialization, and rows of the "BodyIndex"
 * table written and read by WeightDataRecordsDao. The 27-argument constructor and the matching
 * setters cover exactly the fields that the DAO maps to columns. Any other field, such as
 * dataType, bodyTime, is_del or abnormalEntity, lives only in memory, JSON or serialized form. A
 * record read from the database through the constructor has those fields at their defaults.
 */
package com.elneria.common.bean.datasync;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeightDataRecords implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized records readable while it stays the same; changing
	 * it makes earlier serialized forms incompatible.
	 */
	private static final long serialVersionUID = -7729443112787441586L;
	
	private int dataType;	//数据展示类型 包括计算得出的，原始正常数据，异常数据计算得出的
	/**
	 * Like dataType, landmarkIcons, body_index_id, is_del, is_first_day, label_marker,
	 * data_sources and abnormalEntity, this field has no column in WeightDataRecordsDao, so a
	 * database round trip does not keep it.
	 */
	private long bodyTime;
	private List<String> landmarkIcons;
	
	private long body_index_id;
	
	/**
	 * Boxed so that null can mean no row yet; the DAO binds it only when non-null, lets SQLite
	 * assign the id on insert and then writes that id back here.
	 */
	private Long dbId;
	
	private long role_id;
	
	
	/**
	 * The float measurements are stored as REAL columns; the DAO binds them as double and reads
	 * them back with getFloat.
	 */
	private float body_fat;
	
	private float weight;
	
	private float bmi;
	
	private int visceral_fat_level;
	
	private float muscle_race;
	
	private int body_age;
	
	private float bone_mass;
	
	
	private int basic_metabolism;
	
	private float water_race;
	
	
	/**
	 * Stored in the column "fat_under_skin", not under its own name; see
	 * WeightDataRecordsDao.Properties.
	 */
	private float skeletal_muscle;
	
	private float subcutaneous_fat;
	
	
	private long local_time;
	
	private long local_time_index;
	
	private long server_time;
	
	private long server_id;
	
	private int abnormal_flag;
	
	private int electric_resistance;
	
	// 是否被设置为手动添加的数据，0 自动 1手动
	private int is_manually_add;
	
	// 是否设置为忽略数据，不影响轨迹
	private int is_del;
	
	// 当天第一条数据
	private int is_first_day;
	
	/**
	 * Besides dbId and abnormalString, the only persisted field whose column allows NULL; null
	 * here leaves the "mac" column NULL.
	 */
	private String mac;
	
	private int anchor_weight;
	
	private int anchor_bata;
	
	private int correction_value_r;
	
	private float body_fat_reference_value;

	private int label_marker;
	private int data_sources;
	
	/**
	 * Filled from the nested JSON object under "abnormal". It is not the same as abnormalString,
	 * which the DAO stores in a database column that is also named "abnormal".
	 */
	@SerializedName("abnormal")
	private BodyDataAbnormal abnormalEntity;
	
	//异常提示文字
	private String abnormalString;

	/**
	 * Last persisted field, column index 26 in the DAO.
	 */
	private int trend_time_period;



	/**
	 * Argument order is the DAO column order 0 to 26, and readEntity passes cursor values in
	 * exactly this order. Adding or moving a persisted field means changing this signature, the
	 * DAO Properties, createTable, both bindValues methods and both readEntity methods together.
	 * Fields that are not passed here keep Java defaults: 0 for numbers and null for lists and
	 * objects.
	 */
	public WeightDataRecords( Long dbId,
			long role_id, float body_fat, float weight, float bmi,
			int visceral_fat_level, float muscle_race, int body_age,
			float bone_mass, int basic_metabolism, float water_race,
			float skeletal_muscle, float subcutaneous_fat, long local_time,
			long local_time_index,
			long server_time, long server_id, int abnormal_flag,
			int electric_resistance, int is_manually_add, String mac,
			int anchor_weight, int anchor_bata, int correction_value_r,
			float body_fat_reference_value,String abnormalString,int trend_time_period) {
		this.dbId = dbId;
		this.role_id = role_id;
		this.body_fat = body_fat;
		this.weight = weight;
		this.bmi = bmi;
		this.visceral_fat_level = visceral_fat_level;
		this.muscle_race = muscle_race;
		this.body_age = body_age;
		this.bone_mass = bone_mass;
		this.basic_metabolism = basic_metabolism;
		this.water_race = water_race;
		this.skeletal_muscle = skeletal_muscle;
		this.subcutaneous_fat = subcutaneous_fat;
		this.local_time = local_time;
		this.local_time_index = local_time_index;
		this.server_time = server_time;
		this.server_id = server_id;
		this.abnormal_flag = abnormal_flag;
		this.electric_resistance = electric_resistance;
		this.is_manually_add = is_manually_add;
		this.mac = mac;
		this.anchor_weight = anchor_weight;
		this.anchor_bata = anchor_bata;
		this.correction_value_r = correction_value_r;
		this.body_fat_reference_value = body_fat_reference_value;
		this.abnormalString = abnormalString;
		this.trend_time_period = trend_time_period;
	}

	/**
	 * Gson uses this no-argument constructor when one is present, so every field starts at its
	 * default until the JSON values are assigned.
	 */
	public WeightDataRecords() {
	}

	public int getTrend_time_period() {
		return trend_time_period;
	}

	public void setTrend_time_period(int trend_time_period) {
		this.trend_time_period = trend_time_period;
	}

	public long getLocal_time_index() {
		return local_time_index;
	}

	public void setLocal_time_index(long local_time_index) {
		this.local_time_index = local_time_index;
	}

	public String getAbnormalString() {
		return abnormalString;
	}

	public void setAbnormalString(String abnormalString) {
		this.abnormalString = abnormalString;
	}

	/**
	 * Lazily creates an empty list, so this never returns null; after setLandmarkIcons(null), the
	 * next call installs a fresh empty list.
	 */
	public List<String> getLandmarkIcons() {
		if(landmarkIcons == null){
			landmarkIcons = new ArrayList<String>();
		}
		return landmarkIcons;
	}

	public void setLandmarkIcons(List<String> landmarkIcons) {
		this.landmarkIcons = landmarkIcons;
	}

	public long getBodyTime() {
		return bodyTime;
	}

	public void setBodyTime(long bodyTime) {
		this.bodyTime = bodyTime;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public long getBody_index_id() {
		return body_index_id;
	}
	
	public void setBody_index_id(long body_index_id) {
		this.body_index_id = body_index_id;
	}
	
	public long getRole_id() {
		return role_id;
	}
	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}
	public float getBody_fat() {
		return body_fat;
	}
	public void setBody_fat(float body_fat) {
		this.body_fat = body_fat;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public float getBmi() {
		return bmi;
	}
	public void setBmi(float bmi) {
		this.bmi = bmi;
	}
	public int getVisceral_fat_level() {
		return visceral_fat_level;
	}
	public void setVisceral_fat_level(int visceral_fat_level) {
		this.visceral_fat_level = visceral_fat_level;
	}
	public float getMuscle_race() {
		return muscle_race;
	}
	public void setMuscle_race(float muscle_race) {
		this.muscle_race = muscle_race;
	}
	public int getBody_age() {
		return body_age;
	}
	public void setBody_age(int body_age) {
		this.body_age = body_age;
	}
	public float getBone_mass() {
		return bone_mass;
	}
	public void setBone_mass(float bone_mass) {
		this.bone_mass = bone_mass;
	}
	public int getBasic_metabolism() {
		return basic_metabolism;
	}
	public void setBasic_metabolism(int basic_metabolism) {
		this.basic_metabolism = basic_metabolism;
	}
	public float getWater_race() {
		return water_race;
	}
	public void setWater_race(float water_race) {
		this.water_race = water_race;
	}
	public float getSkeletal_muscle() {
		return skeletal_muscle;
	}
	public void setSkeletal_muscle(float skeletal_muscle) {
		this.skeletal_muscle = skeletal_muscle;
	}
	public float getSubcutaneous_fat() {
		return subcutaneous_fat;
	}
	public void setSubcutaneous_fat(float subcutaneous_fat) {
		this.subcutaneous_fat = subcutaneous_fat;
	}
	public long getLocal_time() {
		return local_time;
	}
	public void setLocal_time(long local_time) {
		this.local_time = local_time;
	}
	public long getServer_time() {
		return server_time;
	}
	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}
	public long getServer_id() {
		return server_id;
	}
	public void setServer_id(long server_id) {
		this.server_id = server_id;
	}
	/**
	 * Not a DAO column: a record built by readEntity through the constructor reports 0 here
	 * whatever was set before saving.
	 */
	public int getIs_del() {
		return is_del;
	}
	public void setIs_del(int is_del) {
		this.is_del = is_del;
	}
	public int getAbnormal_flag() {
		return abnormal_flag;
	}
	public void setAbnormal_flag(int abnormal_flag) {
		this.abnormal_flag = abnormal_flag;
	}
	public int getElectric_resistance() {
		return electric_resistance;
	}
	public void setElectric_resistance(int electric_resistance) {
		this.electric_resistance = electric_resistance;
	}
	public int getIs_manually_add() {
		return is_manually_add;
	}
	public void setIs_manually_add(int is_manually_add) {
		this.is_manually_add = is_manually_add;
	}
	public int getIs_first_day() {
		return is_first_day;
	}
	public void setIs_first_day(int is_first_day) {
		this.is_first_day = is_first_day;
	}
	public String getMac() {
		return mac;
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
	public int getLabel_marker() {
		return label_marker;
	}
	public void setLabel_marker(int label_marker) {
		this.label_marker = label_marker;
	}
	public int getData_sources() {
		return data_sources;
	}
	public void setData_sources(int data_sources) {
		this.data_sources = data_sources;
	}
	public BodyDataAbnormal getAbnormalEntity() {
		return abnormalEntity;
	}
	public void setAbnormalEntity(BodyDataAbnormal abnormalEntity) {
		this.abnormalEntity = abnormalEntity;
	}
	/**
	 * Null until the record has been inserted; after insert it holds the SQLite row id set by the
	 * DAO's updateKeyAfterInsert.
	 */
	public Long getDbId() {
		return dbId;
	}

	public void setDbId(Long dbId) {
		this.dbId = dbId;
	}

	/**
	 * Nested object read from the JSON key "abnormal". Its time is a String, while the outer
	 * record keeps its times as long values. Nothing in it is written to the BodyIndex table.
	 */
	public static class BodyDataAbnormal implements Serializable {

		private static final long serialVersionUID = 4261112005134700167L;

		private float weight;
		
		private String time;
		
		private int abnormal_flag;
		
		private float body_fat;

		public float getWeight() {
			return weight;
		}

		public void setWeight(float weight) {
			this.weight = weight;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public int getAbnormal_flag() {
			return abnormal_flag;
		}

		public void setAbnormal_flag(int abnormal_flag) {
			this.abnormal_flag = abnormal_flag;
		}

		public float getBody_fat() {
			return body_fat;
		}

		public void setBody_fat(float body_fat) {
			this.body_fat = body_fat;
		}

	}

	/**
	 * Declares no instance fields, so it carries no data in JSON or serialized form.
	 */
	public static class LandmarkIcon implements Serializable {

		private static final long serialVersionUID = -6568020047152070533L;
		
	}
}
