/*
 * Holds whether any data exists, plus a two-element array with the start time at index 0 and the
 * end time at index 1.
 */
package com.elneria.common.bean.dynamic;

public class AnalyzeEntity {
	private boolean isHasData;
	/**起始时间和终止时间  0==起始时间 1 == 终止时间*/
	private long[] startTimeAndEndTime;
	public boolean isHasData() {
		return isHasData;
	}
	public void setHasData(boolean isHasData) {
		this.isHasData = isHasData;
	}
	public long[] getStartTimeAndEndTime() {
		return startTimeAndEndTime;
	}
	public void setStartTimeAndEndTime(long[] startTimeAndEndTime) {
		this.startTimeAndEndTime = startTimeAndEndTime;
	}
}
