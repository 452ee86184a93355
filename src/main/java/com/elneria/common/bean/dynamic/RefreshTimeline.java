/*
 * Mutable holder for a timeline refresh entry: time, local id, type, position, content and an
 * extend value, each with a plain getter and setter.
 */
package com.elneria.common.bean.dynamic;

public class RefreshTimeline {
	private long time;
	private long local_id;
	private int Type;
	/**
	 * Stays -1 until setPosition is called.
	 */
	private int position =  -1;
	private String TimeLineContent;
	/**
	 * Stays -2 until setExtend is called.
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
