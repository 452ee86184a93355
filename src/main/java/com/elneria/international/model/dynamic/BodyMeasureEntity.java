/*
 * Holds one set of six body girth measurements for a role, stored on top of the shared Item fields
 * for ids, role, server sync and time. The underscore-named id, role and server accessors forward
 * to Item's camel-case ones, so both spellings read and write the same storage. Setting the time
 * also fills local_time and the day-level date, so setTime is the one entry point that keeps all
 * three in step. getMeasureData picks one girth by a numeric code, and isNull tells whether no
 * girth has been recorded yet.
 */
package com.elneria.international.model.dynamic;

import com.elneria.international.utils.date.DateFormatUtils;

public class BodyMeasureEntity extends Item{

	private static final long serialVersionUID = 1L;
	private float chest_measure;
	private float waist_measure;
	private float rump_measure;
	private float thigh_measure;
	private float leg_measure;
	private float arm_measure;
	private int position;

	public int getIconImage() {
		return iconImage;
	}

	public void setIconImage(int iconImage) {
		this.iconImage = iconImage;
	}

	private int iconImage = 0;
	
	//上次更新时间
	private long update_time;

	// 胸
	public static final int CHEST = 2;
	// 腰
	public static final int WAIST = 0;
	// 臀
	public static final int RUMP = 1;
	// 大腿
	public static final int THIGH = 4;
	// 小腿
	public static final int LEG = 5;
	// 手臂
	public static final int ARM = 3;
	
	//胸围默认值为男95，女85
	public final static int CHEST_DEFAULT_VALUE_FOR_MAN = 95;
	public final static int CHEST_DEFAULT_VALUE_FOR_WOMAN = 85;
	//腰围默认值为男78，女70
	public final static int WAIST_DEFAULT_VALUE_FOR_MAN = 78;
	public final static int WAIST_DEFAULT_VALUE_FOR_WOMAN = 70;
	//臀围默认值为男100，女90
	public final static int RUMP_DEFAULT_VALUE_FOR_MAN = 100;
	public final static int RUMP_DEFAULT_VALUE_FOR_WOMAN = 90;
	//大腿围默认值为男58，女53
	public final static int THIGH_DEFAULT_VALUE_FOR_MAN = 58;
	public final static int THIGH_DEFAULT_VALUE_FOR_WOMAN = 53;
	//小腿围默认值为男38，女30
	public final static int LEG_DEFAULT_VALUE_FOR_MAN = 38;
	public final static int LEG_DEFAULT_VALUE_FOR_WOMAN = 30;
	//手臂围默认值为男28，女26
	public final static int ARM_DEFAULT_VALUE_FOR_MAN = 28;
	public final static int ARM_DEFAULT_VALUE_FOR_WOMAN = 26;

	/**
	 * Type 2 marks this Item as a body-measure record; this class does not override setType, so
	 * Item stores the 2 unchanged.
	 */
	public BodyMeasureEntity() {
		super();
		this.setType(2);
	}

	/**
	 * The leg parameter fills leg_measure; position, iconImage and update_time keep their default
	 * of 0.
	 */
	public BodyMeasureEntity(float chest_measure, float waist_measure,
			float rump_measure, float thigh_measure, float leg,
			float arm_measure) {
		super();
		this.setType(2);
		this.chest_measure = chest_measure;
		this.waist_measure = waist_measure;
		this.rump_measure = rump_measure;
		this.thigh_measure = thigh_measure;
		this.leg_measure = leg;
		this.arm_measure = arm_measure;
	}
	
	/**
	 * These accessors map onto Item's localId, role_id, serverTime and serverId, so setId(5) makes
	 * getLocalId() return 5 as well, and the reverse.
	 */
	public long getId() {
		return this.getLocalId();
	}

	public void setId(long id) {
		this.setLocalId(id);
	}

	public long getRole_id() {
		return this.getRoleId();
	}

	public void setRole_id(long role_id) {
		this.setRoleId(role_id);
	}

	public long getServer_time() {
		return this.getServerTime();
	}

	public void setServer_time(long server_time) {
		this.setServerTime(server_time);;
	}

	public long getServer_id() {
		return this.getServerId();
	}

	public void setServer_id(long server_id) {
		this.setServerId(server_id);;
	}

	@Override
	public void setTime(long time) {
		// Item.setTime stores the timestamp and its HH:mm text. The same value is then copied into
		// local_time and formatted as a yyyyMMdd string, which Item.setDate(String) parses into a
		// long, so whole days compare as plain numbers.
		super.setTime(time);;
		this.setLocal_time(time);
		this.setDate(DateFormatUtils.changeTimeStampToFormatTime(time,
				"yyyyMMdd"));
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

	public float getArm_measure() {
		return arm_measure;
	}

	public void setArm_measure(float arm_measure) {
		this.arm_measure = arm_measure;
	}

	public float getLeg_measure() {
		return leg_measure;
	}

	public void setLeg_measure(float leg_measure) {
		this.leg_measure = leg_measure;
	}

	/**
	 * Codes 9 to 14 select chest, waist, rump, thigh, arm and leg, in that order, and any other
	 * code returns 0.0f. These codes differ from the CHEST to ARM constants above, so
	 * getMeasureData(CHEST), with CHEST = 2, takes the default branch.
	 */
	public float getMeasureData(int measureType) {
		switch (measureType) {
		case 9:
			return getChest_measure();
		case 10:
			return getWaist_measure();
		case 11:
			return getRump_measure();
		case 12:
			return getThigh_measure();
		case 13:
			return getArm_measure();
		case 14:
			return getLeg_measure();
		default:
			return 0.0f;
		}
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 检测所有围度是否都为0
	 */
	public boolean isNull(){
		// Uses exact float comparison. A new entity, whose girths all default to 0, reports true,
		// while a single girth of 0.1 makes it false.
		return this.chest_measure == 0.0f && this.waist_measure == 0.0f 
				&& this.rump_measure == 0.0f && this.thigh_measure == 0.0f 
				&& this.leg_measure == 0.0f && this.arm_measure == 0.0f;
	}
	
	@Override
	public String toString() {
		// Reads id, role, server time and server id through Item's getters, so it shows what the
		// forwarding accessors stored.
		return "BodyMeasureEntity [id=" + this.getLocalId() + ", role_id=" + this.getRoleId()
				+ ", chest_measure=" + chest_measure + ", waist_measure="
				+ waist_measure + ", rump_measure=" + rump_measure
				+ ", thigh_measure=" + thigh_measure + ", update_time=" + update_time 
				+ ", server_time="+ this.getServerTime() + ", server_id=" + this.getServerId() + ", position=" + this.getPosition() + "]";
	}
}
