package com.elneria.international.model.device;

/**
 * Brand row of the device list: the brand name, its color string for Color.parseColor and a left
 * margin in pixels.
 */
public class DeviceBrandModel extends DeviceBaseModel {
	private String name;
	private String textColor;
	private int    leftMargin; // 单位是像素

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
}
