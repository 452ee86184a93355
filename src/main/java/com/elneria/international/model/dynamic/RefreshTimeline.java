/*
 * Carries data for refreshing one timeline entry: a time, a temporary local id, the clicked item
 * position, a type, content text and an extend value, each with a plain getter and setter.
 */
package com.elneria.international.model.dynamic;

public class RefreshTimeline {

	private long time;// 时间
	private long local_id;// 临时id
	/**
	 * Stays -1 until setPosition is called, so it cannot be confused with a real index such as 0.
	 */
	private int position = -1;// item点击的position
	private int Type;
	private String TimeLineContent;
	/**
	 * Starts at -2 rather than 0, so an instance never given a value returns -2 from getExtend.
	 */
	private int extend = -2;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getLocal_id() {
		return local_id;
	}

	public int getExtend() {
		return extend;
	}

	public void setExtend(int extend) {
		this.extend = extend;
	}

	public void setLocal_id(long local_id) {
		this.local_id = local_id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getTimeLineContent() {
		return TimeLineContent;
	}

	public void setTimeLineContent(String timeLineContent) {
		TimeLineContent = timeLineContent;
	}

}
