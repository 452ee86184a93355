/*
 * Serializable base model for a milestone-style tag, carrying share text, a score, local and role
 * ids, an abnormal flag, a weigh-now flag and a linked MilestoneEntity. The share and score fields
 * are protected and the share fields have no setters here, so only code in this package or a
 * subclass can fill them. getState and getLayoutModel return empty strings in this class, so
 * callers get "" unless a subclass overrides them.
 */
package com.elneria.common.bean.dynamic;

import java.io.Serializable;

/**
 *最大的标签，里程碑
 */
public class BigTagModel implements Serializable {
	public static final String TYPE_UP ="+";
	public static final String TYPE_DOWN ="-";
	public static final String TYPE_1A = "1A";
	public static final String TYPE_1B = "1B";
	/**
	 * Java serialization compares this value when reading back a stored instance.
	 */
	private static final long serialVersionUID = 1L;
	protected String shareContent;//分享内容
	private long loaclID;
	protected String shareCharacter;
	protected String score;
	/**
	 * Defaults to 0 until setAbnormalFlag runs; it is reached through getAbnormalFlag and
	 * setAbnormalFlag rather than accessors named after the field.
	 */
	private int abnormal_flag = 0;
	private long roleID;
	protected String shareBackground;//分享背景
	/**
	 * 是否是称重后跳转的个人详细看板
	 */
	private boolean isWeightNow;

	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}

	public long getRoleID() {
		return roleID;
	}

	public void setRoleID(long roleID) {
		this.roleID = roleID;
	}

	public long getLoaclID() {
		return loaclID;
	}

	public void setLoaclID(long loaclID) {
		this.loaclID = loaclID;
	}



	private MilestoneEntity milestoneEntity;
	
	public MilestoneEntity getMilestoneEntity() {
		return milestoneEntity;
	}

	public void setMilestoneEntity(MilestoneEntity milestoneEntity) {
		this.milestoneEntity = milestoneEntity;
	}

	public int getAbnormalFlag() {
		return abnormal_flag;
	}

	public void setAbnormalFlag(int abnormal_flag) {
		this.abnormal_flag = abnormal_flag;
	}
	public String getShareContent() {
		return shareContent;
	}
	public String getShareCharacter() {
		return shareCharacter;
	}
	public String getShareBackground(){
		return shareBackground;
	}

	public String getState(){
		return "";
	}

	public boolean isWeightNow() {
		return isWeightNow;
	}

	public void setWeightNow(boolean weightNow) {
		isWeightNow = weightNow;
	}

	/**
	 * Includes only the ids, the abnormal flag and isWeightNow; share text, score and the
	 * milestone are left out.
	 */
	@Override
	public String toString() {
		return "BigTagModel{" +
				"loaclID=" + loaclID +
				", abnormal_flag=" + abnormal_flag +
				", roleID=" + roleID +
				", isWeightNow=" + isWeightNow;
	}

	public String getLayoutModel() {
		return "";
	}
}
