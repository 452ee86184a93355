/*
 * Display values for one weight entry in the dynamic feed. Weight, body fat and score are
 * ready-made strings that default to "0". Alongside them sit flags for abnormal and manual
 * readings, a text colour, a combined warning status, a fat unit and date display setting, and the
 * user's name, avatar and sex. Several fields are public and also have getters and setters, so
 * both routes reach the same storage.
 */
package com.elneria.international.model.dynamic;

import android.net.Uri;

import java.io.Serializable;

public class DynWeightEntity implements Serializable {

	public String weight = "0";//体重
	public String bodyFat = "0";//脂肪率
	public int abnormalFlag;//异常
	public boolean byHand;//手动
	public int TextColor;

	//所有状态检查的结果
	public int WarningStatus;
	private int fatUnitShow;
	private String userName;
	private String headUrl;
	private int sex;
	private String score = "0";
	public Uri ms_icon = Uri.parse("");
	private int dateShow;//动态时间显示
	
	public int getDateShow() {
		return dateShow;
	}

	public void setDateShow(int dateShow) {
		this.dateShow = dateShow;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}



	public int getFatUnitShow() {
		return fatUnitShow;
	}

	public void setFatUnitShow(int fatUnitShow) {
		this.fatUnitShow = fatUnitShow;
	}

	public int getTextColor() {
		return TextColor;
	}

	public void setTextColor(int textColor) {
		TextColor = textColor;
	}

	public int getWarningStatus() {
		return WarningStatus;
	}

	public void setWarningStatus(int warningStatus) {
		WarningStatus = warningStatus;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBodyFat() {
		return bodyFat;
	}

	public void setBodyFat(String bodyFat) {
		this.bodyFat = bodyFat;
	}

	public int getAbnormalFlag() {
		return abnormalFlag;
	}

	public void setAbnormalFlag(int abnormalFlag) {
		this.abnormalFlag = abnormalFlag;
	}

	public boolean isByHand() {
		return byHand;
	}

	/**
	 * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setByHand(Boolean byHand) {
		this.byHand = byHand;
	}
	
	
	

	@Override
	public String toString() {
		return "DynWeightEntity{" +
				"weight='" + weight + '\'' +
				", bodyFat='" + bodyFat + '\'' +
				", abnormalFlag=" + abnormalFlag +
				", byHand=" + byHand +
				", TextColor=" + TextColor +
				", WarningStatus=" + WarningStatus +
				", fatUnitShow=" + fatUnitShow +
				", userName='" + userName + '\'' +
				", headUrl='" + headUrl + '\'' +
				", sex=" + sex +
				", ms_icon=" + ms_icon +
				'}';
	}
	
}
