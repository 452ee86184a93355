/*
 * Plain holder for one row of a count display: two counters, a time_period code, a startTime and
 * localDate pair, and a sortingIndex. toString prints all six fields for logging. Every field
 * starts at 0 until its setter is called.
 */
package com.elneria.common.bean.dynamic;

/**
 * 统计显示
 * 
 */
public class DaysCount {
	/**
	 * Count and weightCount are independent, and neither setter keeps one within the other.
	 */
	private int Count;
	private int weightCount;
	private int time_period;
	
	private long startTime;
	private long localDate;
	
	/**
	 * sortingIndex is only stored; nothing in this class orders by it, so any sorting happens
	 * wherever the value is read.
	 */
	private int sortingIndex;

	public long getLocalDate() {
		return localDate;
	}

	public void setLocalDate(long localDate) {
		this.localDate = localDate;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getSortingIndex() {
		return sortingIndex;
	}

	public void setSortingIndex(int sortingIndex) {
		this.sortingIndex = sortingIndex;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getTime_period() {
		return time_period;
	}

	public void setTime_period(int time_period) {
		this.time_period = time_period;
	}

	public int getWeightCount() {
		return weightCount;
	}

	public void setWeightCount(int weightCount) {
		this.weightCount = weightCount;
	}

	@Override
	public String toString() {
		return "DaysCount{" +
				"Count=" + Count +
				", weightCount=" + weightCount +
				", time_period=" + time_period +
				", startTime=" + startTime +
				", localDate=" + localDate +
				", sortingIndex=" + sortingIndex +
				'}';
	}
}
