/*
 * Data for a brand heading row: title text, a color string and a pixel left margin, which
 * DeviceBrandTitleViewHolder applies to its title view.
 */
package com.elneria.international.model.device;

public class DeviceBrandTitleModel extends DeviceBaseModel {
	private String title;
	private int    leftMargin; // 单位是像素
	private String textColor;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

}
