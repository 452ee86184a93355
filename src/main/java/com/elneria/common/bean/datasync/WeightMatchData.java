/*
 * Gson-mapped, Serializable batch of records awaiting matching, shaped like WeightData but holding
 * WeightMatchDataRecords. The field isContinue reads the JSON key "continue", since continue is a
 * Java keyword.
 */
package com.elneria.common.bean.datasync;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeightMatchData implements Serializable{

	private static final long serialVersionUID = 6531152548135219929L;
	
	@SerializedName("continue")
	private boolean isContinue;
	//最后一条数据时间
	private long lastTime;
	//需要匹配的数据
	private List<WeightMatchDataRecords> records;
	/**
	 * Lazily creates an empty list, so callers never get null and can add to the list in place.
	 */
	public List<WeightMatchDataRecords> getRecords() {
		if(records == null){
			records = new ArrayList<WeightMatchDataRecords>();
		}
		return records;
	}
	public void setRecords(List<WeightMatchDataRecords> records) {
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
