/*
 * Serializable record of a timed entry with content, a role id, a type, and separate local and
 * server ids and times. setTime keeps timeStr in step by formatting the timestamp as HH:mm, and
 * setTimeStr can replace that text directly.
 */
package com.elneria.common.bean.dynamic;

import com.elneria.common.utils.date.DateFormatUtils;

import java.io.Serializable;

public class Item implements Serializable{

    /**
     * Fixes the stream version, so adding or removing fields does not by itself make older
     * serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;


    protected long serverId;//服务器上的id
    protected String timeStr = "";
    private long date;
    private String content;
    private long local_time;
    private long role_id;
    protected long time;
    protected int type ;
    private long localId;//本地id
    private long serverTime;//服务器上的时间
    
    private String dateTime;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Long.parseLong accepts only a decimal integer string. Anything else, null included, throws
     * NumberFormatException and leaves date unchanged.
     */
    public void setDate(String date) {
        this.date = Long.parseLong(date);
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
    /**
     * 设置本地id
     * @param localId
     */
    public void setLocalId(long localId){
    	this.localId = localId;
    }
    /**
     * 获取本地id
     */
    public long getLocalId() {
    	return localId;
    }
    public long getTime() {
        return time;
    }

    /**
     * Call order matters: a later setTime overwrites any text set through setTimeStr, and a later
     * setTimeStr replaces the HH:mm text.
     */
    public void setTime(long time) {
        this.time = time;
        this.timeStr = DateFormatUtils.changeTimeStampToFormatTime(time,
                "HH:mm");
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getRoleId() {
        return role_id;
    }

    public void setRoleId(long roleId) {
        this.role_id = roleId;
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
