package com.elneria.common.bean.dynamic;

/**
 * 有测量数据的日期: one day (yyyyMMdd as a number) that holds a measurement.
 */
public class DateEntity {
	private long dateTime;

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
}
