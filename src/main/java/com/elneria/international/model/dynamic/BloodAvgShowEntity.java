/*
 * Holds one row of averaged blood pressure data for display. Each row has the shown date, the sbp,
 * dbp and pulse averages as text, a level label with its colors, and the server id and local time
 * of the data. The class is a plain bean with only getters and setters.
 */
package com.elneria.international.model.dynamic;

public class BloodAvgShowEntity {
	/**
	 * 显示的日期
	 */
	private int dateShow;
	/**
	 * 根据日期获取的平均值(mmHg)
	 */
	private String sbp="0";
	/**
	 * Like sbp, these start as "0", so an unset row shows zero instead of null.
	 */
	private String dbp="0";
	private String pulse="0";
	/**
	 * Stays 0 until setServer_id is called.
	 */
	private long server_id;
	/**
	 * 血压等级
	 */
	private String level="";
	/**
	 * 血压等级的颜色
	 */
	private int levelColor;
	private int bloodTextColor;
	
	public int getBloodTextColor() {
		return bloodTextColor;
	}
	public void setBloodTextColor(int bloodTextColor) {
		this.bloodTextColor = bloodTextColor;
	}
	/**
	 * 数据对应的时间
	 */
	private long local_time;
	public int getDateShow() {
		return dateShow;
	}
	public void setDateShow(int dateShow) {
		this.dateShow = dateShow;
	}
	public long getLocal_time() {
		return local_time;
	}
	public void setLocal_time(long local_time) {
		this.local_time = local_time;
	}
	public String getSbp() {
		return sbp;
	}
	public void setSbp(String sbp) {
		this.sbp = sbp;
	}
	public String getDbp() {
		return dbp;
	}
	public void setDbp(String dbp) {
		this.dbp = dbp;
	}
	public String getPulse() {
		return pulse;
	}
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public int getLevelColor() {
		return levelColor;
	}
	public void setLevelColor(int levelColor) {
		this.levelColor = levelColor;
	}
	public long getServer_id() {
		return server_id;
	}
	public void setServer_id(long server_id) {
		this.server_id = server_id;
	}
}
