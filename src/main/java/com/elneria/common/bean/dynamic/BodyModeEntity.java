/*
 * Plain holder for a body shape assessment. It keeps a shape type with a message, waist and
 * waist-to-hip assessments with their threshold arrays, and, for each of the two, a flag position
 * and a percentage. No method computes anything: every value is stored and returned as set.
 */
package com.elneria.common.bean.dynamic;

public class BodyModeEntity {
	private int modetype;			//体型
	private int  waistassess;		//腰围评估
	private int whrassess;			//腰臀比评估
	private String modetype_message; //关于体型的感言
	/**
	 * waisttohip is stored as given; nothing here derives it from waist or hip readings.
	 */
	private float waisttohip; //腰臀比值
	private float[] waistArray ; //判断腰围评估Array
	private float[] whrArray ; //判断腰臀比评估Array
	private int waist_face_flag;   //腰围旗子位置
	private float waist_percent;   //腰围旗子位置百分比
	private int whr_face_flag;   //腰臀比旗子位置
	private float whr_percent;   //腰臀比旗子位置百分比
	public void SetWhrFaceFlag(int whr_face_flag) {
		this.whr_face_flag = whr_face_flag;
	}
	public int GetWhrFaceFlag() {
		return whr_face_flag;
	}
	public void SetWhrPercent(float whr_percent){
		this.whr_percent = whr_percent;
	}
	public float GetWhrPercent(){
		return whr_percent;
	}
	
	public void SetWaistFaceFlag(int waist_face_flag) {
		this.waist_face_flag = waist_face_flag;
	}
	public int GetWaistFaceFlag() {
		return waist_face_flag;
	}
	public void SetWaistPercent(float waist_percent){
		this.waist_percent = waist_percent;
	}
	public float GetWaistPercent(){
		return waist_percent;
	}
	
	
	public float[] GetWhrArray() {
		return whrArray;
	}
	/**
	 * The array is kept by reference, not copied, so later changes the caller makes to it show
	 * through GetWhrArray.
	 */
	public void SetWhrArray(float[] whrArray) {
		this.whrArray = whrArray;
	}
	public float[] GetWaistArray() {
		return waistArray;
	}
	/**
	 * Like the waist-to-hip array, this one is shared with the caller, and it stays null until
	 * set.
	 */
	public void SetWaistArray(float[] waistArray) {
		this.waistArray = waistArray;
	}
	public float GetWaistToHip() {
		return waisttohip;
	}
	public void SetWaistToHip(float waisttohip) {
		this.waisttohip = waisttohip;
	}
	public int GetModeType() {
		return modetype;
	}
	public void SetModeType(int modetype) {
		this.modetype = modetype;
	}
	public int GetWaistAssess() {
		return waistassess;
	}
	public void SetWaistAssess(int waistassess) {
		this.waistassess = waistassess;
	}
	public int GetWhrAssess() {
		return whrassess;
	}
	public void SetWhrAssess(int whrassess) {
		this.whrassess = whrassess;
	}
	/**
	 * @return the modetype_message
	 */
	public String GetModeTypeMessage() {
		return modetype_message;
	}
	/**
	 * @param modetype_message the modetype_message to set
	 */
	public void SetModeTypeMessage(String modetype_message) {
		this.modetype_message = modetype_message;
	}
	
}
