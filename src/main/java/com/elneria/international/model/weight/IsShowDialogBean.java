/*
 * Fastjson bean whose roleId, display flag and startTime are each bound to a JSON key of the same
 * name through @JSONField, so the key names stay fixed even if a field is renamed.
 */
package com.elneria.international.model.weight;

import com.alibaba.fastjson.annotation.JSONField;

public class IsShowDialogBean {
	@JSONField(name="roleId")
	private int roleId;
	
	@JSONField(name="display")
	private boolean display;
	
	/**
	 * startTime is an int, so the bound JSON value must fit in 32 bits.
	 */
	@JSONField(name="startTime")
	private int startTime;

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	
	
}
