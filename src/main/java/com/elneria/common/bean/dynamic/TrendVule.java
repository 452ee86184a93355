/*
 * A single trend point with a float value, a long time index and a second float. Instances order
 * by value alone.
 */
package com.elneria.common.bean.dynamic;

import android.content.Context;

public class TrendVule  implements Comparable<TrendVule>{
	private float value;
	private long local_time_index;
	private float second_value;
	
	public TrendVule(){
		
	}
	
	public TrendVule(float value, long local_time_index) {
		super();
		this.value = value;
		this.local_time_index = local_time_index;
	}


	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}
	public float getSecond_value(Context context) {
		return second_value;
	}
	public void setSecond_value(float second_value) {
		this.second_value = second_value;
	}
	public long getLocal_time_index() {
		return local_time_index;
	}
	public void setLocal_time_index(long local_time_index) {
		this.local_time_index = local_time_index;
	}

	/**
	 * Ordering uses Float.compare on value only, so local_time_index plays no part: points with
	 * values 2.5 and 3.0 give a negative result whatever their times. Float.compare ranks NaN
	 * above every number and -0.0 below 0.0. A null argument returns 1, so this point sorts after
	 * null.
	 */
	@Override
	public int compareTo(TrendVule another) {
		if(null==another){
			return  1;
		}
		return Float.compare(value, another.getValue());
	}

	@Override
	public String toString() {
		return "TrendVule{" +
				"value=" + value +
				", local_time_index=" + local_time_index +
				'}';
	}
}
