/*
 * Gson-mapped batch of weight records: the JSON key "continue" fills isContinue, because continue
 * is a Java keyword and cannot name a field, and lastTime and records map by field name. Unlike
 * WeightMatchData, this class is not Serializable.
 */
package com.elneria.common.bean.datasync;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WeightData {

	@SerializedName("continue")
	private boolean isContinue;
	
	private long lastTime;
	private List<WeightDataRecords> records;
	/**
	 * Creates and keeps an empty list when none was set, so callers never see null and can add
	 * records straight into the returned list.
	 */
	public List<WeightDataRecords> getRecords() {
		if(records == null){
			records = new ArrayList<WeightDataRecords>();
		}
		return records;
	}
	public void setRecords(List<WeightDataRecords> records) {
		this.records = records;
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
