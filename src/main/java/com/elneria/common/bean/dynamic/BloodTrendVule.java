/*
 * One chart point: an integer value, a numeric time index, a two-character label derived from that
 * index, and flags for an empty or maximum point. Points order by value through compareTo.
 */
package com.elneria.common.bean.dynamic;

public class BloodTrendVule implements Comparable<BloodTrendVule>{

    private int value;
    private long local_time_index;
    private String showDate = "";
    private boolean isEmptyData = false;
    private boolean isMax = false;

    public BloodTrendVule() {

    }

    /**
     * Assigns the index directly without calling setLocal_time_index, so showDate stays "" for
     * points built this way.
     */
    public BloodTrendVule(int value, long local_time_index) {
        super();
        this.value = value;
        this.local_time_index = local_time_index;

    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean max) {
        isMax = max;
    }

    public boolean isEmptyData() {
        return isEmptyData;
    }

    public void setEmptyData(boolean emptyData) {
        isEmptyData = emptyData;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getLocal_time_index() {
        return local_time_index;
    }

    public void setLocal_time_index(long local_time_index) {
        this.local_time_index = local_time_index;
        String showString = local_time_index + "";
        // 显示最后两位（日）
        if (showString.length() > 2) {
            showDate = showString.substring(showString.length() - 2);
        } else {
            showDate = "";
        }


    }



    @Override
    public int compareTo(BloodTrendVule  target) {
        if (target == null)
            return 1;
        else
            return Integer.compare(getValue(), target.getValue());
    }

    @Override
    public String toString() {
        return "TrendVule{" +
                "value=" + value +
                ", local_time_index=" + local_time_index +
                '}';
    }
}
