/*
 * Holds one day of the date picker grid: its Calendar, where it sits (month, line and position in
 * the line) and flags for range start, range end, in between, month start and month end.
 * CalendarAdapter reads the range flags to choose each cell's background, text color and dot, and
 * the setters let the selection change in place before the grid is redrawn. The two string methods
 * format the day through DateFormatUtils with patterns read from string resources via the
 * application context.
 */
package com.elneria.international.model.trend;

import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;

import java.util.Calendar;

public class CalendarItem {
	/**
	 * Stored as passed in, so changes made to the caller's Calendar object show up here as well.
	 */
	private Calendar calendar;
	private int lineCount;
	private int monthIndex;
	private int lineIndex;
	private int lineDataIndex;
	private boolean isStartSelected;
	private boolean isEndSelected;
	private boolean isBetween;
	private boolean isMonthStart;
	private boolean isMonthEnd;
	public int getLineCount() {
		return lineCount;
	}
	
	 public boolean isMonthStart() { return isMonthStart; }
	 
	
	 public void setMonthStart(boolean isMonthStart) { this.isMonthStart =
	  isMonthStart; }
	 
	
	 public boolean isMonthEnd() { return isMonthEnd; }
	 
	
	 public void setMonthEnd(boolean isMonthEnd) { this.isMonthEnd = isMonthEnd; }
	 
	public void setLineCount(int lineCount) {
		this.lineCount = lineCount;
	}
	/**
	 * Arguments follow the field order except lineCount, which comes before the three range flags.
	 */
	public CalendarItem(Calendar calendar, int monthIndex, int lineIndex,
			int lineDataIndex, int lineCount, boolean isStartSelected, boolean isEndSelected,
			boolean isBetween, boolean isMonthStart, boolean isMonthEnd) {
		this.calendar = calendar;
		this.monthIndex = monthIndex;
		this.lineIndex = lineIndex;
		this.lineDataIndex = lineDataIndex;
		this.lineCount = lineCount;
		this.isStartSelected = isStartSelected;
		this.isEndSelected = isEndSelected;
		this.isBetween = isBetween;
		this.isMonthStart = isMonthStart;
		this.isMonthEnd = isMonthEnd;
	}

	public int getMonthIndex() {
		return monthIndex;
	}

	public void setMonthIndex(int monthIndex) {
		this.monthIndex = monthIndex;
	}

	public int getLineIndex() {
		return lineIndex;
	}

	public void setLineIndex(int lineIndex) {
		this.lineIndex = lineIndex;
	}

	public int getLineDataIndex() {
		return lineDataIndex;
	}

	public void setLineDataIndex(int lineDataIndex) {
		this.lineDataIndex = lineDataIndex;
	}

	
	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public boolean isStartSelected() {
		return isStartSelected;
	}

	public void setStartSelected(boolean isStartSelected) {
		this.isStartSelected = isStartSelected;
	}

	public boolean isEndSelected() {
		return isEndSelected;
	}

	public void setEndSelected(boolean isEndSelected) {
		this.isEndSelected = isEndSelected;
	}

	public boolean isBetween() {
		return isBetween;
	}

	public void setBetween(boolean isBetween) {
		this.isBetween = isBetween;
	}
	
	
	public String getCalendarStr(){
		// Needs ElneriaApplication.getContext() to be available and formats with the V_date_1_1
		// pattern.
		return DateFormatUtils.changeTimeStampToFormatTime(calendar.getTimeInMillis() ,ElneriaApplication.getContext().getString(R.string.V_date_1_1));
	}
	public String getCalendarPartStr(){
		// Same as getCalendarStr but with the V_date_2_1 pattern.
		return DateFormatUtils.changeTimeStampToFormatTime(calendar.getTimeInMillis() ,ElneriaApplication.getContext().getString(R.string.V_date_2_1));
	}
}
