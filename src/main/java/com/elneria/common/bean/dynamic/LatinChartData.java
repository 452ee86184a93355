/*
 * Holds summary figures and chart series for weight, body fat and muscle over a period: first,
 * last, average, maximum and minimum values, goals, time bounds, per-point arrays and
 * BodyIndexEntity records. Most fields are protected with getters only, so subclasses or code in
 * this package fill them. Setters exist only for the first and last values, the max and min weight
 * bodies, and the three messages. getWeightingDays is the only method that derives a result,
 * pairing two day counts.
 */
package com.elneria.common.bean.dynamic;

import java.util.ArrayList;

public class LatinChartData {
	
	protected float firstWeight;
	protected float lastWeight;
	protected float firstFat;
	protected float lastFat;
	protected float firstMuscle;
	protected float lastMuscle;
	protected BodyIndexEntity maxWeightBody;
	protected BodyIndexEntity minWeightBody;
	protected String message1;
	protected String message2;
	protected String healthyMessage;
	protected float avgWeight; //测试时间内的平均体重
	protected float maxWeight;//最大体重值
	protected float minWeight;//最小体重值
	/**
	 * These arrays are returned by reference from their getters, so a caller that changes an
	 * element changes the data held here.
	 */
	protected String[] timeStrArray;
	protected long[] timeArray;
	protected float[] weightArray;
	protected BodyIndexEntity[] avgBodyIndexEntitys;
	protected ArrayList<BodyIndexEntity> bodyIndexEntitys; 
	//体脂率 的部分
	protected float[] bodyFatArray;
	protected float avgFat; //测试时间内的平均体脂
	protected float maxFat;//最大体脂
	protected float minFat;//最小体脂
	protected  float goalWeight;// 体重目标
	protected float goalFat;//体脂目标
	/**
	 * weightingDaysNum and daysCount can be read one at a time or together through
	 * getWeightingDays.
	 */
	protected  int weightingDaysNum;//体重曲线图相关
	protected  int daysCount ;//体重曲线图相关
	protected int indexFlag;
	protected  long startTime, endTime;//时间表
	protected float[] muscleArray;
	protected float avgMuscle;
	protected float maxMuscle;
	protected float minMuscle;
	protected String firstXAxisStr ;
	
	public String getFirstXAxisStr() {
		return firstXAxisStr;
	}
	public BodyIndexEntity getMaxWeightBody() {
		return maxWeightBody;
	}
	public void setMaxWeightBody(BodyIndexEntity maxWeightBody) {
		this.maxWeightBody = maxWeightBody;
	}
	public BodyIndexEntity getMinWeightBody() {
		return minWeightBody;
	}
	public void setMinWeightBody(BodyIndexEntity minWeightBody) {
		this.minWeightBody = minWeightBody;
	}
	public String getMessage1() {
		return message1;
	}
	public void setMessage1(String message1) {
		this.message1 = message1;
	}
	public String getMessage2() {
		return message2;
	}
	public void setMessage2(String message2) {
		this.message2 = message2;
	}
	public String getHealthyMessage() {
		return healthyMessage;
	}
	public void setHealthyMessage(String healthyMessage) {
		this.healthyMessage = healthyMessage;
	}
	public float getAvgFat() {
		return avgFat;
	}
	public float getAvgMuscle() {
		return avgMuscle;
	}
	public float getMaxFat() {
		return maxFat;
	}
	public float getMinFat() {
		return minFat;
	}
	public float getMaxMuscle() {
		return maxMuscle;
	}
	public float getMinMuscle() {
		return minMuscle;
	}
	public float getAvgWeight() {
		return avgWeight;
	}
	public float getMaxWeight() {
		return maxWeight;
	}
	public float getMinWeight() {
		return minWeight;
	}
	public String[] getTimeStrArray() {
		return timeStrArray;
	}
	public float[] getWeightArray() {
		return weightArray;
	}
	public float[] getMuscleArray() {
		return muscleArray;
	}
	public BodyIndexEntity[] getAvgBodyIndexEntitys() {
		return avgBodyIndexEntitys;
	}

	public float[] getBodyFatArray() {
		return bodyFatArray;
	}
	public long[] getTimeArray() {
		return timeArray;
	}
	public float getGoalWeight() {
		return goalWeight;
	}
	public float getGoalFat() {
		return goalFat;
	}
	public int getWeightingDaysNum() {
		return weightingDaysNum;
	}
	public int getDaysCount() {
		return daysCount;
	}
	public int getIndexFlag() {
		return indexFlag;
	}
	public long getStartTime() {
		return startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	/**
	 * Builds a new two-element array on each call, with index 0 from weightingDaysNum and index 1
	 * from daysCount; for example, 5 and 7 give [5, 7]. Changing the returned array does not touch
	 * the fields.
	 */
	public int[] getWeightingDays() {
		int[] array = new int[2];
		array[0] = weightingDaysNum;
		array[1] = daysCount;
		return array;
	}

	/**
	 * Returns the list itself, not a copy, and it stays null until a subclass or package code
	 * assigns it.
	 */
	public ArrayList<BodyIndexEntity> getBodyIndexEntitys() {
		return bodyIndexEntitys;
	}
	public float getFirstWeight() {
		return firstWeight;
	}
	public void setFirstWeight(float firstWeight) {
		this.firstWeight = firstWeight;
	}
	public float getLastWeight() {
		return lastWeight;
	}
	public void setLastWeight(float lastWeight) {
		this.lastWeight = lastWeight;
	}
	public float getFirstFat() {
		return firstFat;
	}
	public void setFirstFat(float firstFat) {
		this.firstFat = firstFat;
	}
	public float getLastFat() {
		return lastFat;
	}
	public void setLastFat(float lastFat) {
		this.lastFat = lastFat;
	}
	public float getFirstMuscle() {
		return firstMuscle;
	}
	public void setFirstMuscle(float firstMuscle) {
		this.firstMuscle = firstMuscle;
	}
	public float getLastMuscle() {
		return lastMuscle;
	}
	public void setLastMuscle(float lastMuscle) {
		this.lastMuscle = lastMuscle;
	}
	
	/**
	 * 24*60*60*1000 = 86,400,000, the number of milliseconds in one day. The product is computed
	 * in int arithmetic and fits well below Integer.MAX_VALUE before it is widened to long.
	 */
	public static final long DAYSCEONDS = 24*60*60*1000;

	
}
