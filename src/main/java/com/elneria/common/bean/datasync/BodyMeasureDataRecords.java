/*
 * Holds one body-measure record: a nullable database key, several int and long ids, six float
 * measurements, is_del and four long time values, each with a getter and setter.
 * BodyMeasureDataRecordsDao reads and writes it, and it is Serializable.
 */
package com.elneria.common.bean.datasync;

import java.io.Serializable;

public class BodyMeasureDataRecords implements Serializable {
	/**
	 * Fixed so that serialized forms stay readable after compatible changes to the class; changing
	 * it makes older serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 5349116292839880584L;

	/**
	 * Parameters are positional and BodyMeasureDataRecordsDao.readEntity passes them in this exact
	 * order; the six float measures sit side by side, so swapping two would compile and silently
	 * mix up values.
	 */
	public BodyMeasureDataRecords(Long dbId, int local_id, int server_id, long role_id, float chest_measure,
			float waist_measure, float rump_measure, float thigh_measure, float leg_measure, float arm_measure,
			int is_del, long local_time, long local_time_format, long server_time, long server_time_format,
			int role_body_measure_id) {
		super();
		this.dbId = dbId;
		this.local_id = local_id;
		this.server_id = server_id;
		this.role_id = role_id;
		this.chest_measure = chest_measure;
		this.waist_measure = waist_measure;
		this.rump_measure = rump_measure;
		this.thigh_measure = thigh_measure;
		this.leg_measure = leg_measure;
		this.arm_measure = arm_measure;
		this.is_del = is_del;
		this.local_time = local_time;
		this.local_time_format = local_time_format;
		this.server_time = server_time;
		this.server_time_format = server_time_format;
		this.role_body_measure_id= role_body_measure_id;
	}
	/**
	 * Lets code that creates objects reflectively, or fills them through setters, start from an
	 * empty record with dbId null and every number zero.
	 */
	public BodyMeasureDataRecords() {
	}
	/**
	 * Null until the row is inserted; BodyMeasureDataRecordsDao then sets it from the SQLite row
	 * id.
	 */
	private Long dbId;
	private int local_id;
	private int server_id;
	private long role_id;
	/**
	 * Stored as REAL; the DAO widens each float to double on write and narrows it back on read,
	 * which returns the same float value.
	 */
	private float chest_measure;
	private float waist_measure;
	private float rump_measure;
	private float thigh_measure;
	private float leg_measure;
	private float arm_measure;
	private int is_del;
	private long local_time;
	private long local_time_format;
	private long server_time;
	private long server_time_format;
	private int role_body_measure_id;

	public Long getDbId() {
		return dbId;
	}

	public void setDbId(Long dbId) {
		this.dbId = dbId;
	}

	public int getLocal_id() {
		return local_id;
	}

	public void setLocal_id(int local_id) {
		this.local_id = local_id;
	}

	public int getServer_id() {
		return server_id;
	}

	public void setServer_id(int server_id) {
		this.server_id = server_id;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public float getChest_measure() {
		return chest_measure;
	}

	public void setChest_measure(float chest_measure) {
		this.chest_measure = chest_measure;
	}

	public float getWaist_measure() {
		return waist_measure;
	}

	public void setWaist_measure(float waist_measure) {
		this.waist_measure = waist_measure;
	}

	public float getRump_measure() {
		return rump_measure;
	}

	public void setRump_measure(float rump_measure) {
		this.rump_measure = rump_measure;
	}

	public float getThigh_measure() {
		return thigh_measure;
	}

	public void setThigh_measure(float thigh_measure) {
		this.thigh_measure = thigh_measure;
	}

	public float getLeg_measure() {
		return leg_measure;
	}

	public void setLeg_measure(float leg_measure) {
		this.leg_measure = leg_measure;
	}

	public float getArm_measure() {
		return arm_measure;
	}

	public void setArm_measure(float arm_measure) {
		this.arm_measure = arm_measure;
	}

	public int getIs_del() {
		return is_del;
	}

	public void setIs_del(int is_del) {
		this.is_del = is_del;
	}

	public long getLocal_time() {
		return local_time;
	}

	public void setLocal_time(long local_time) {
		this.local_time = local_time;
	}

	public long getLocal_time_format() {
		return local_time_format;
	}

	public void setLocal_time_format(long local_time_format) {
		this.local_time_format = local_time_format;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public long getServer_time_format() {
		return server_time_format;
	}

	public void setServer_time_format(long server_time_format) {
		this.server_time_format = server_time_format;
	}
	public int getRole_body_measure_id() {
		return role_body_measure_id;
	}
	public void setRole_body_measure_id(int role_body_measure_id) {
		this.role_body_measure_id = role_body_measure_id;
	}
	
	

}
