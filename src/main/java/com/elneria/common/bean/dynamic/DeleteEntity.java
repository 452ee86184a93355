/*
 * Holds what is known about a deletion: a local time index, a timeline id, a flag for whether any
 * dynamic remains, a removeList of Integer values, the TimeLineEntity already shown, and a
 * position and DynType. All fields are plain stored values with no logic between them.
 */
package com.elneria.common.bean.dynamic;

import java.util.ArrayList;

/**
 * 表示删除数据记录的数据对象
 * 
 * 
 */
public class DeleteEntity {
	private long localTimeIndex;
	
	/**
	 * timelineId, position and DynType start at -1, while localTimeIndex starts at 0 and flag at
	 * false.
	 */
	private long timelineId = -1;
	/**删除后是否还有动态*/
	private boolean flag;
	
	/**
	 * removeList starts null and is stored by reference, so getRemoveList returns null until it is
	 * set, and the caller's later edits to the list show here.
	 */
	private ArrayList<Integer> removeList;
	/**动态已经显示的详细数据*/
	private TimeLineEntity timeLine;
	
	private int position = -1;
	private int DynType = -1;

	public long getLocalTimeIndex() {
		return localTimeIndex;
	}

	public void setLocalTimeIndex(long localTimeIndex) {
		this.localTimeIndex = localTimeIndex;
	}

	public long getTimelineId() {
		return timelineId;
	}

	public void setTimelineId(long timelineId) {
		this.timelineId = timelineId;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public ArrayList<Integer> getRemoveList() {
		return removeList;
	}

	public void setRemoveList(ArrayList<Integer> removeList) {
		this.removeList = removeList;
	}

	public TimeLineEntity getTimeLine() {
		return timeLine;
	}

	public void setTimeLine(TimeLineEntity timeLine) {
		this.timeLine = timeLine;
	}


	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getDynType() {
		return DynType;
	}

	public void setDynType(int dynType) {
		DynType = dynType;
	}

}
