package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.TrendVule;

import java.util.ArrayList;

/**
 * The feed's small weight trend: up to seven daily values of one role in date order, with the
 * largest and smallest value for the chart's scale.
 */
public class DynTrendEntity {
    private ArrayList<TrendVule> list = new ArrayList<TrendVule>();
    private float maxValue;
    private float minValue;
    private long role_id;

    public ArrayList<TrendVule> getList() {
        return list;
    }

    public void setList(ArrayList<TrendVule> list) {
        this.list = list;
    }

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

    public long getRole_id() {
        return role_id;
    }

    public void setRole_id(long role_id) {
        this.role_id = role_id;
    }
}
