package com.elneria.international.model.trend;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 日历参数
 *
 */
public class DatepickerParam implements Serializable{
	/**
	 * 开始时间
	 */
	public Calendar startDate = null;
    /**
     * 当前日期
     */
    public Calendar currentDay = null;
}
