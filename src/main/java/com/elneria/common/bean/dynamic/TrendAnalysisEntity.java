/*
 * Holds the result of one trend-analysis pass as plain fields: a time range (startTime, endTime)
 * with a display string, single BodyIndexEntity picks (first, last, minimum, maximum, fat minimum
 * and fat maximum), the full BodyIndexEntity list, a DaysCount list, integer flags and an analysis
 * type. Each setter stores its argument and each getter returns it, so callers may fill the object
 * in any order. Nothing is computed or checked here.
 */
package com.elneria.common.bean.dynamic;

import java.util.List;

public class TrendAnalysisEntity {

	private String timeString;
	private long startTime;
	private long endTime;
	/**
	 * setBackString keeps the caller's array reference, so later writes to that array show through
	 * getBackString.
	 */
	private String[] backString;
	private BodyIndexEntity minBody;
	private BodyIndexEntity fatMinBody;
	private BodyIndexEntity fatMaxBody;
	private BodyIndexEntity firstBody;
	private BodyIndexEntity lastBody;
	private BodyIndexEntity maxBody;
	/**
	 * Starts at -1 rather than 0 and keeps -1 until setDaysPeriod is called, so an unset period
	 * reads as -1 while a period set to zero reads as 0.
	 */
	private int daysPeriod=-1;//本周  本月的时候
	private int analyzeType;
	private List<DaysCount> daysCounts;
	private boolean isToday;
	private int fatFlag;
	private int muscleFlag;
	private List<BodyIndexEntity> list;

	public int getAnalyzeType() {
		return analyzeType;
	}

	public void setAnalyzeType(int analyzeType) {
		this.analyzeType = analyzeType;
	}
	
	public String getTimeString() {
		return timeString;
	}
	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}
	public List<DaysCount> getDaysCounts() {
		return daysCounts;
	}
	public void setDaysCounts(List<DaysCount> daysCounts) {
		this.daysCounts = daysCounts;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String[] getBackString() {
		return backString;
	}
	public void setBackString(String[] backString) {
		this.backString = backString;
	}
	public BodyIndexEntity getMinBody() {
		return minBody;
	}
	public void setMinBody(BodyIndexEntity minBody) {
		this.minBody = minBody;
	}
	public BodyIndexEntity getFatMinBody() {
		return fatMinBody;
	}
	public void setFatMinBody(BodyIndexEntity fatMinBody) {
		this.fatMinBody = fatMinBody;
	}
	public BodyIndexEntity getFatMaxBody() {
		return fatMaxBody;
	}
	public void setFatMaxBody(BodyIndexEntity fatMaxBody) {
		this.fatMaxBody = fatMaxBody;
	}
	public BodyIndexEntity getFirstBody() {
		return firstBody;
	}
	public void setFirstBody(BodyIndexEntity firstBody) {
		this.firstBody = firstBody;
	}
	public BodyIndexEntity getLastBody() {
		return lastBody;
	}
	public void setLastBody(BodyIndexEntity lastBody) {
		this.lastBody = lastBody;
	}
	public BodyIndexEntity getMaxBody() {
		return maxBody;
	}
	public void setMaxBody(BodyIndexEntity maxBody) {
		this.maxBody = maxBody;
	}
	public int getDaysPeriod() {
		return daysPeriod;
	}

	public void setDaysPeriod(int daysPeriod) {
		this.daysPeriod = daysPeriod;
	}

	/**
	 * Bean-style boolean accessors: the getter is isToday() and the setter is setToday(), not
	 * setIsToday().
	 */
	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean today) {
		isToday = today;
	}

	public int getFatFlag() {
		return fatFlag;
	}

	public void setFatFlag(int fatFlag) {
		this.fatFlag = fatFlag;
	}

	public int getMuscleFlag() {
		return muscleFlag;
	}

	public void setMuscleFlag(int muscleFlag) {
		this.muscleFlag = muscleFlag;
	}

	public List<BodyIndexEntity> getList() {
		return list;
	}

	/**
	 * Stores the list reference itself. The firstBody, lastBody, minBody and maxBody fields are
	 * not derived from it here and must be set on their own.
	 */
	public void setList(List<BodyIndexEntity> list) {
		this.list = list;
	}
}
