package com.elneria.international.baby;

/**
 * One type of a baby's measurements (1 weight, 2 height, 3 head circumference) summed up for a
 * day: the day (yyyyMMdd as text), the average value and the number of records.
 */
public class BabySomeTypeDayData {

    private int type;

    private String date;

    private float averageValue;

    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getAverageValue() {
        return averageValue;
    }

    public void setAverageValue(float averageValue) {
        this.averageValue = averageValue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
