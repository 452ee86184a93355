/*
 * One point of a trend series: a value, an optional second value and a long time index. Points
 * sort by value alone.
 */
package com.elneria.baby.home.bean;

import android.content.Context;

public class TrendVule implements Comparable<TrendVule>{
    private float value;
    private float second_value;
    private long local_time_index;

    public TrendVule() {
    }

    /**
     * The second value stays 0 unless it is set separately.
     */
    public TrendVule(float value, long local_time_index) {
        this.value = value;
        this.local_time_index = local_time_index;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * This returns the stored second value exactly as it was set.
     */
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

    @Override
    public int compareTo(TrendVule another) {
        // A null argument returns 1, so this point ranks above null.
        if (another == null) {
            return 1;
        }
        // Compares by value alone, ascending, and ignores time. Equal values give 0, so 3.0
        // compared with 3.0 gives 0.
        return Float.compare(this.value, another.getValue());
    }

    @Override
    public String toString() {
        // The output leaves out second_value, so two points that differ only in their second value
        // print the same.
        return "TrendVule{" +
                "value=" + value +
                ", local_time_index=" + local_time_index +
                '}';
    }
}
