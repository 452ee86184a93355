/*
 * Plain holder for a body-shape assessment: waist-to-hip and waist percents with their face flags
 * and assessment codes, two float arrays, a waist-to-hip value, and a mode type with its message.
 * It has no logic, and each field is reached only through its capitalised Get/Set pair. Nothing
 * sets defaults, so unset numbers read 0 and the arrays and message read null.
 */
package com.elneria.international.model.dynamic;

public class BodyModeEntity {
	private float whr_percent;
	private int whr_face_flag;
	private float waist_percent;
	private int waist_face_flag;
	
	private float[] whrArray;
	private float[] waistArray;
	private float waisttohip;
	private int modetype;
	private String modetype_message;
	
	private int waistassess;
	private int whrassess;

	public void SetWhrFaceFlag(int whr_face_flag){
		this.whr_face_flag = whr_face_flag;
	}
	public int GetWhrFaceFlag(){
		return whr_face_flag;
	}
	
	public void SetWhrPercent(float whr_percent){
		this.whr_percent = whr_percent;
	}
	public float GetWhrPercent(){
		return whr_percent;
	}
	
	public void SetWaistFaceFlag(int waist_face_flag){
		this.waist_face_flag = waist_face_flag;
	}
	public int GetWaistFaceFlag(){
		return waist_face_flag;
	}
	
	public void SetWaistPercent(float waist_percent){
		this.waist_percent = waist_percent;
	}
	public float GetWaistPercent(){
		return waist_percent;
	}
	
	public float[] GetWhrArray(){
		return whrArray;
	}
	
	/**
	 * The array is kept by reference, not copied, so later changes the caller makes to it show
	 * through GetWhrArray. SetWaistArray works the same way.
	 */
	public void SetWhrArray(float[] whrArray){
		this.whrArray = whrArray;
	}
	
	public float[] GetWaistArray(){
		return waistArray;
	}
	
	public void SetWaistArray(float[] waistArray){
		this.waistArray = waistArray;
	}
	
	public float GetWaistToHip(){
		return waisttohip;
	}
	
	public void SetWaistToHip(float waisttohip){
		this.waisttohip = waisttohip;
	}
	
	public int GetModeType(){
		return modetype;
	}
	
	public void SetModeType(int modetype){
		this.modetype = modetype;
	}
	
	public int GetWaistAssess(){
		return waistassess;
	}
	
	public void SetWaistAssess(int waistassess){
		this.waistassess = waistassess;
	}
	
	public int GetWhrAssess(){
		return whrassess;
	}
	
	public void SetWhrAssess(int whrassess){
		this.whrassess = whrassess;
	}
	
	public String GetModeTypeMessage(){
		return modetype_message;
	}
	
	public void SetModeTypeMessage(String modetype_message){
		this.modetype_message = modetype_message;
	}

}
