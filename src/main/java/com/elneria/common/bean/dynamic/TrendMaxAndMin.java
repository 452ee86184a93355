package com.elneria.common.bean.dynamic;

/**
 * 趋势最大最小值: the highest and lowest value of a trend item over a range, and for the items
 * read with a second value (fat or muscle mass beside their rate) the same pair for it.
 */
public class TrendMaxAndMin {
	private float maxValue;
	private float minValue;
	private float maxValue_second;
	private float minValue_second;

	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public float getMinValue() {
		return minValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public float getMaxValue_second() {
		return maxValue_second;
	}

	public void setMaxValue_second(float maxValue_second) {
		this.maxValue_second = maxValue_second;
	}

	public float getMinValue_second() {
		return minValue_second;
	}

	public void setMinValue_second(float minValue_second) {
		this.minValue_second = minValue_second;
	}
}
