/*
 * Carries one week of body readings: the constructor stores weight, body_fat, muscle_race and time
 * through the inherited BodyIndexEntity setters, and keeps a week start time, a week end time and
 * a weekWeightDays count in this subclass.
 */
package com.elneria.common.bean.dynamic;

public class BodyIndexEntityWeekAVG extends BodyIndexEntity{
	
	public BodyIndexEntityWeekAVG(float weight, float body_fat,
			float muscle_race, long time, long weekStartTime,
			long weekEndTime, int weekWeightDays) {
		super();
		this.setWeight(weight);
		this.setBody_fat(body_fat);
		this.setMuscle_race(muscle_race);
		this.setTime(time);
		this.weekStartTime = weekStartTime;
		this.weekEndTime = weekEndTime;
		this.weekWeightDays = weekWeightDays;
	}
	private long weekStartTime;
	private long weekEndTime;
	/**
	 * weekWeightDays is stored as given, and nothing here checks it against the span from
	 * weekStartTime to weekEndTime.
	 */
	private int weekWeightDays;
	private static final long serialVersionUID = 1L;
	public long getWeekStartTime() {
		return weekStartTime;
	}
	public void setWeekStartTime(long weekStartTime) {
		this.weekStartTime = weekStartTime;
	}
	public long getWeekEndTime() {
		return weekEndTime;
	}
	public void setWeekEndTime(long weekEndTime) {
		this.weekEndTime = weekEndTime;
	}
	public int getWeekWeightDays() {
		return weekWeightDays;
	}
	public void setWeekWeightDays(int weekWeightDays) {
		this.weekWeightDays = weekWeightDays;
	}
}
