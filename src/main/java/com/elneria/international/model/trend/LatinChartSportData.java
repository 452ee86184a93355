package com.elneria.international.model.trend;

/**
 * 拉丁化后格式化数据
 */
public class LatinChartSportData {

}
