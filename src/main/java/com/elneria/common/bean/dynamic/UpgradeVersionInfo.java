/*
 * Records one app-version upgrade for a user: the version name and code, the platform, the upgrade
 * time, and a flag showing whether the record has reached the server. Fields are filled either
 * through the six-argument constructor or through setters. The upload flag can also be set from an
 * int.
 */
package com.elneria.common.bean.dynamic;

public class UpgradeVersionInfo {
	private int id;
	private long user_id;
	private String app_version;
	private int version_code;
	private String platform;
	/**
	 * Read through isIs_update_to_server() and written through two setter overloads, one taking a
	 * boolean and one taking an int.
	 */
	private boolean is_update_to_server;
	private long upgrade_time_server;
	
	public UpgradeVersionInfo() {
		super();
	}

	/**
	 * Sets every field except id, which stays 0 until setId is called.
	 */
	public UpgradeVersionInfo(long user_id, String app_version,
			int version_code, String platform, boolean is_update_to_server,
			long upgrade_time_server) {
		super();
		this.user_id = user_id;
		this.app_version = app_version;
		this.version_code = version_code;
		this.platform = platform;
		this.is_update_to_server = is_update_to_server;
		this.upgrade_time_server = upgrade_time_server;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public boolean isIs_update_to_server() {
		return is_update_to_server;
	}

	public void setIs_update_to_server(boolean is_update_to_server) {
		this.is_update_to_server = is_update_to_server;
	}
	
	/**
	 * Int overload of the upload flag: only exactly 1 gives true, while 0, 2 and -1 all give
	 * false.
	 */
	public void setIs_update_to_server(int is_update_to_server) {
		if (is_update_to_server == 1) {
			this.is_update_to_server = true;
		} else {
			this.is_update_to_server = false;
		}
	}

	public long getUpgrade_time_server() {
		return upgrade_time_server;
	}

	public void setUpgrade_time_server(long upgrade_time_server) {
		this.upgrade_time_server = upgrade_time_server;
	}

	/**
	 * Prints all seven fields in declaration order, starting with id.
	 */
	@Override
	public String toString() {
		return "UpgradeVersionInfo [id=" + id + ", user_id=" + user_id
				+ ", app_version=" + app_version + ", version_code="
				+ version_code + ", platform=" + platform
				+ ", is_update_to_server=" + is_update_to_server
				+ ", upgrade_time_server=" + upgrade_time_server + "]";
	}
}
