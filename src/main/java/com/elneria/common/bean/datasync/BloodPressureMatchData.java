/*
 * Holds one Gson-decoded batch of BloodPressureMatchDataRecords with a lastTime value and a flag
 * read from the JSON key continue.
 */
package com.elneria.common.bean.datasync;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureMatchData {
	private List<BloodPressureMatchDataRecords> records;
	private long lastTime;
	/**
	 * Mapped through SerializedName because continue is a reserved word in Java.
	 */
	@SerializedName("continue")
	private boolean isContinue;
	
	/**
	 * Creates an empty list when Gson found no records, so this getter never returns null, even
	 * after setRecords(null).
	 */
	public List<BloodPressureMatchDataRecords> getRecords() {
        if(records == null)
            records = new ArrayList<>();
		return records;
	}
	public void setRecords(List<BloodPressureMatchDataRecords> records) {
		this.records = records;
	}
	public boolean isContinue() {
		return isContinue;
	}
	public void setContinue(boolean aContinue) {
		isContinue = aContinue;
	}
	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	
}
