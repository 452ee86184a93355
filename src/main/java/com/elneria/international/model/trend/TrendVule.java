/*
 * A single trend point pairing a float value with a long time index, plus an optional second
 * value. Points order by value alone, so sorting a list of them ranks by value and ignores time.
 */
package com.elneria.international.model.trend;

import android.content.Context;

public class TrendVule implements  Comparable<TrendVule>{
    public TrendVule() {
        super();
    }
    public TrendVule(float value, long local_time_index) {
        super();
        this.value = value;
        this.local_time_index = local_time_index;
    }
    private float value;
    private long local_time_index;
    private float second_value;
    public float getValue() {
        return value;
    }
    public void setValue(float value) {
        this.value = value;
    }

    public float getSecond_value(Context mContext) {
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

    @Override
    public int compareTo(TrendVule another) {
        // Float.compare gives 2.5 against 3.0 a negative result and ranks NaN above every number.
        // Points with equal values compare as 0 whatever their time index.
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
