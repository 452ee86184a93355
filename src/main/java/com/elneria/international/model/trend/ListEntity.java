/*
 * Plain holder for chart lines, x-axis values, two counts, a selection type and sdpMaxValue, which
 * starts at 200 until it is assigned.
 */
package com.elneria.international.model.trend;

import java.util.List;

import yzn.com.hellochart.model.AxisValue;
import yzn.com.hellochart.model.Line;

/**
 * 重构表格一层逻辑的实体类
 *
 */
public class ListEntity {
    public List<Line> lines;
    public List<AxisValue> axisValues;
    public int count;
    public int dataCount;
    public int sdpMaxValue = 200;
    public String selectType;
}
