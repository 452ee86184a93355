/*
 * Base for timeline records. It keeps local and server ids, the owning role, a raw timestamp with
 * its HH:mm text, a numeric day, a date-time string and free content. Subclasses reach time,
 * timeStr and type directly as protected fields. They override setTime or setType to add their own
 * rules on top of the plain storage here.
 */
package com.elneria.international.model.dynamic;

import com.elneria.international.utils.date.DateFormatUtils;

import java.io.Serializable;

public class Item implements Serializable{
	private static final long serialVersionUID = 1L;
	private long date;
	private String content;
	private long local_time;
	private String dateTime;
	//sql表中的id
	private long localId;
	protected long time;
	protected String timeStr = "";
	protected int type;
	private long role_id;
	private long serverId;
	private long serverTime;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * Parses the text as a decimal long. A non-numeric string throws NumberFormatException and
	 * leaves date unchanged.
	 */
	public void setDate(String dateStr) {
		this.date = Long.parseLong(dateStr);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getLocal_time() {
		return local_time;
	}

	public void setLocal_time(long local_time) {
		this.local_time = local_time;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	public void setLocalId(long id){
		this.localId = id;
	}
	
	public long getLocalId(){
		return localId;
	}
	
    public long getTime(){
    	return time;
    }
	
    /**
     * Keeps timeStr in step with time. Calling setTimeStr afterwards replaces the text without
     * touching time.
     */
    public void setTime(long time){
    	this.time = time;
    	this.timeStr = DateFormatUtils.changeTimeStampToFormatTime(time, "HH:mm");
    }
    
    public void setTimeStr(String timeStr){
    	this.timeStr = timeStr;
    }

	public String getTimeStr(){
		return timeStr;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public long getRoleId(){
		return this.role_id;
	}
	
	public void setRoleId(long role_id){
		this.role_id = role_id;
	}

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

}
