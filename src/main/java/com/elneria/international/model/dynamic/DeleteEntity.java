/*
 * Carries what a delete action needs to find and remove one timeline entry. That is its local time
 * index and timeline id, the entry itself and its position within the day, the type of a newly
 * added entry, and the list of slots to refill afterwards. The -1 defaults mark a timeline id,
 * position or type that has not been set.
 */
package com.elneria.international.model.dynamic;

import java.util.ArrayList;

public class DeleteEntity {
	/**
	 * 删除条目的localTimeIndex
	 */
	private long localTimeIndex;
	/**
	 * 删除条目的timeLineId
	 */
	private long timelineId = -1L;
	/**
	 * 左滑返回 真，点击对号，假
	 */
	private boolean flag;
	//删除完数据之后将删除回来的数据填充到空格的坐标（数组）
	private ArrayList<Integer> removeList;
	/**
	 * 动态条目
	 */
	private TimeLineEntity timeLine;
	//某天数据条目当前的位置
	private int position = -1;
	
	
	//新增的动态的type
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

	public void setPosition(int index) {
		this.position = index;
	}

	public int getDynType() {
		return DynType;
	}

	public void setDynType(int dynType) {
		DynType = dynType;
	}

}
