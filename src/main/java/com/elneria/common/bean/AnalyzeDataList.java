/*
 * Holds one analysis data point as plain fields that Gson fills from JSON keys of the same names.
 * The getters and setters only copy values, with no checks or derived fields. Implementing
 * Serializable lets the whole object go through Java serialization.
 */
package com.elneria.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnalyzeDataList implements Serializable {
    @SerializedName(value = "type")
    private int type;
    @SerializedName(value = "x")
    private float x;
    @SerializedName(value = "y")
    private float y;
    @SerializedName(value = "fy")
    private float fy;
    @SerializedName(value = "dateInt")
    private int dateInt;
    @SerializedName(value = "percent")
    private float percent;
    @SerializedName(value = "fpercent")
    private float fpercent;

    /**
     * monthRoundAge, monthAge and dayAge are separate ints, each read from its own key; none is
     * computed from another.
     */
    @SerializedName(value = "monthRoundAge")
    private int monthRoundAge;// 月龄

    @SerializedName(value = "monthAge")
    private int monthAge;

    @SerializedName(value = "dayAge")
    private int dayAge;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getFy() {
        return fy;
    }

    public void setFy(float fy) {
        this.fy = fy;
    }

    public int getDateInt() {
        return dateInt;
    }

    public void setDateInt(int dateInt) {
        this.dateInt = dateInt;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getMonthRoundAge() {
        return monthRoundAge;
    }

    public void setMonthRoundAge(int monthRoundAge) {
        this.monthRoundAge = monthRoundAge;
    }

    public int getMonthAge() {
        return monthAge;
    }

    public void setMonthAge(int monthAge) {
        this.monthAge = monthAge;
    }

    public int getDayAge() {
        return dayAge;
    }

    public void setDayAge(int dayAge) {
        this.dayAge = dayAge;
    }

    /**
     * fpercent's accessors sit apart from percent's but work the same way, as an independent
     * float.
     */
    public float getFpercent() {
        return fpercent;
    }

    public void setFpercent(float fpercent) {
        this.fpercent = fpercent;
    }
}
