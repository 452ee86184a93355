/*
 * Models one record of six body circumference readings on top of Item, tagging it with Item type 2
 * when built through the no-argument or six-value constructor. The snake_case accessors such as
 * getId, getRole_id and getServer_id forward to Item's localId, roleId, serverTime and serverId,
 * so both naming styles read and write the same state. setTime keeps Item's time, local_time and a
 * yyyyMMdd date string in step. measureType, measureValue and iconImage are plain fields, set
 * independently of the six readings.
 */
package com.elneria.common.bean.dynamic;

import com.elneria.common.utils.date.DateFormatUtils;

public class BodyMeasureEntity extends Item {

	private static final long serialVersionUID = 1L;

	/** 胸部量围 */
	private float chest_measure;
	/** 腰部量围 */
	private float waist_measure;
	/** 臀部量围 */
	private float rump_measure;
	/** 大腿量围 */
	private float thigh_measure;
	/** 腿部量围 */
	private float leg_measure;
	/** 手臂量围 */
	private float arm_measure;

	/***** 身材尺码 ***/
	public static final int WAIST = 0;
	/**
	 * With WAIST above, these constants number the six parts 0 to 5, but getMeasureData switches
	 * on different keys.
	 */
	public static final int RUMP = 1;
	public static final int CHEST = 2;
	public static final int ARM = 3;
	public static final int THIGH = 4;
	public static final int LEG = 5;

	/**
	 * 时间戳
	 */
	private long update_time;

	/**
	 * 同步服务器时，服务器返回的index
	 */
	private int position;

	/**
	 * 男 腰围默认值
	 */
	public static final int WAIST_DEFAULT_VALUE_FOR_MAN = 78;
	/**
	 * 女 腰围默认值
	 */
	public static final int WAIST_DEFAULT_VALUE_FOR_WOMAN = 70;

	/**
	 * 男 臀围默认值
	 */
	public static final int RUMP_DEFAULT_VALUE_FOR_MAN = 100;
	/**
	 * 女 臀围默认值
	 */
	public static final int RUMP_DEFAULT_VALUE_FOR_WOMAN = 90;

	/**
	 * 男 胸围默认值
	 */
	public static final int CHEST_DEFAULT_VALUE_FOR_MAN = 95;
	/**
	 * 女 胸围默认值
	 */
	public static final int CHEST_DEFAULT_VALUE_FOR_WOMAN = 85;

	/**
	 * 男 手臂默认值
	 */
	public static final int ARM_DEFAULT_VALUE_FOR_MAN = 28;
	/**
	 * 女 手臂默认值
	 */
	public static final int ARM_DEFAULT_VALUE_FOR_WOMAN = 26;

	/**
	 * 男 腿部默认值
	 */
	public static final int LEG_DEFAULT_VALUE_FOR_MAN = 38;
	/**
	 * 女 腿部围默认值
	 */
	public static final int LEG_DEFAULT_VALUE_FOR_WOMAN = 30;

	/**
	 * 男 大腿初始值
	 */
	public static final int THIGH_DEFAULT_VALUE_FOR_MAN = 58;
	/**
	 * 女 大腿初始值
	 */
	public static final int THIGH_DEFAULT_VALUE_FOR_WOMAN = 53;

	/**
	 * iconImage starts at 0 and changes only through setIconImage.
	 */
	private int iconImage = 0;

	private int measureType;

	private float measureValue;

	/**
	 * Tags the record with Item type 2, the same tag the six-value constructor sets.
	 */
	public BodyMeasureEntity() {
		super();
		setType(2);
	}

	/**
	 * Readings are stored exactly as given, so an all-zero set makes isNull return true.
	 */
	public BodyMeasureEntity(float chest_measure, float waist_measure,
			float rump_measure, float thigh_measure, float leg_measure,
			float arm_measure) {
		super();
		setType(2);
		this.chest_measure = chest_measure;
		this.waist_measure = waist_measure;
		this.rump_measure = rump_measure;
		this.thigh_measure = thigh_measure;
		this.leg_measure = leg_measure;
		this.arm_measure = arm_measure;
	}

	/**
	 * Unlike the other two constructors this one does not call setType(2), so the type stays
	 * whatever Item's own constructor leaves. All six readings stay 0, so isNull returns true.
	 */
	public BodyMeasureEntity(int measureType, long serverId) {
		this.measureType = measureType;
		this.serverId = serverId;
	}

	public int getMeasureType() {
		return measureType;
	}

	public void setMeasureType(int measureType) {
		this.measureType = measureType;
	}

	public float getMeasureValue() {
		return measureValue;
	}

	public void setMeasureValue(float measureValue) {
		this.measureValue = measureValue;
	}

	public int getIconImage() {
		return iconImage;
	}

	public void setIconImage(int iconImage) {
		this.iconImage = iconImage;
	}

	/**
	 * getId and setId alias Item's localId, so a value set through one is read back through the
	 * other.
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
		this.setServerTime(server_time);
	}

	public long getServer_id() {
		return this.getServerId();
	}

	public void setServer_id(long server_id) {
		this.setServerId(server_id);
	}

	/**
	 * One call updates three views of the same moment: Item's time, local_time, and the date
	 * string DateFormatUtils builds with the pattern yyyyMMdd. Setting time through any other path
	 * leaves local_time and the date out of step.
	 */
	@Override
	public void setTime(long time) {
		super.setTime(time);
		this.setLocal_time(time);
		this.setDate(DateFormatUtils.changeTimeStampToFormatTime(time, "yyyyMMdd"));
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

	/** 获取身材尺码 */
	public float getMeasureData(int index) {
		// The keys are 9 to 14, not the WAIST to LEG constants 0 to 5. For example
		// getMeasureData(10) returns waist_measure, while getMeasureData(WAIST), which passes 0,
		// falls to default and returns 0. Any key outside 9 to 14 also yields 0.
		switch (index) {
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
			break;
		}
		return 0;
	}

	/**
	 * update_time is separate from Item's time, and setTime does not touch it.
	 */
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
	 * Uses exact float comparison, so any nonzero reading, however small or negative, makes the
	 * record non-empty. A fresh no-argument instance returns true.
	 */
	public boolean isNull() {
		return 0 == this.chest_measure && 0 == this.waist_measure
				&& 0 == this.rump_measure && 0 == this.thigh_measure
				&& 0 == this.leg_measure && 0 == this.arm_measure;
	}

	@Override
	public String toString() {
		// Among the six readings it prints only chest, waist, rump and thigh, and it reads
		// position through getPosition.
		return "BodyMeasureEntity [id=" + this.getLocalId() + ", role_id=" + this.getRoleId()
				+ ", chest_measure=" + chest_measure + ", waist_measure="
				+ waist_measure + ", rump_measure=" + rump_measure
				+ ", thigh_measure=" + thigh_measure + ", update_time="
				+ update_time + ", server_time=" + this.getServerTime()
				+ ", server_id=" + this.getServerId() + ", position="
				+ this.getPosition() + "]";
	}

}
