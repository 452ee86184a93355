/*
 * Holds a list of body-measure records plus a role id, a left count, a continue flag and a last
 * time, in a plain bean shape that Gson fills from JSON.
 */
package com.elneria.common.bean.datasync;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BodyMeasureData {
	private List<BodyMeasureDataRecords> bodyMeasureList;

	/**
	 * Creates and stores an empty list on first access, so callers never see null and items they
	 * add stay in this object; after setBodyMeasureList(null) the next call creates a fresh list.
	 */
	public List<BodyMeasureDataRecords> getBodyMeasureList() {
		if (bodyMeasureList == null) {
			bodyMeasureList = new ArrayList<>();
		}
		return bodyMeasureList;
	}

	public void setBodyMeasureList(List<BodyMeasureDataRecords> bodyMeasureList) {
		this.bodyMeasureList = bodyMeasureList;
	}	

	private long roleId;
	private int leftCount;
	/**
	 * The JSON key continue is a Java keyword, so it is mapped onto isContinue here.
	 */
	@SerializedName("continue")
	private boolean isContinue;
	private long lastTime;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getLeftCount() {
		return leftCount;
	}

	public void setLeftCount(int leftCount) {
		this.leftCount = leftCount;
	}

	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}
	
	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
}
