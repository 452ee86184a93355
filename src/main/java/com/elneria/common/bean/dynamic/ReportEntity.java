/*
 * Serializable value object for one item of a body report. It holds a numeric value and its text
 * form, state text and code, region boundaries, messages, ideal and control values, and several
 * image and hazard flags. Callers fill it through the Set methods and read it through the Get
 * methods. Only GetStateCode, SetRegionArray and SetMessages do more than store or return a field.
 */
package com.elneria.common.bean.dynamic;

import java.io.Serializable;

public class ReportEntity implements Serializable {
	/**
	 * 增加序列化的id
	 */
	private static final long serialVersionUID = 1L;
	private int report_type;
	private float num;
	private String num_string;
	private float num2;
	private String state;
	private int state_code;
	/**
	 * Filled only through SetRegionArray, which always allocates a fresh array.
	 */
	private float[] region;
	private int region_length;
	private boolean standardOrNot;
	private boolean controlValueStandard;
	private boolean isSubHealth;
	private String subHealthMsg;
	private String[] messages;
	private String report_name;
	private int msglen;
	private String controlValueMsg;
	private String controlValueMsgForInternationalVersion;
	private float idealValue;
	private float controlValue;
	private String explainMessage;
	private float mass;
	/**
	 * Package-private, so classes in this package can read and write these four fields without the
	 * accessors.
	 */
	float state_persent;
	int line_image_flag;
	int ancher_image_flag;
	int  hazard_level;
	
	public String getExplainMessage() {
		return explainMessage;
	}

	public void setExplainMessage(String explainMessage) {
		this.explainMessage = explainMessage;
	}

	public String getControlValueMsgForInternationalVersion() {
		return controlValueMsgForInternationalVersion;
	}

	public void setControlValueMsgForInternationalVersion(
			String controlValueMsgForInternationalVersion) {
		this.controlValueMsgForInternationalVersion = controlValueMsgForInternationalVersion;
	}

	public float getMass() {
		return mass;
	}

	public void setMass(float mass) {
		this.mass = mass;
	}


	public int GetAncherImageFlag()
	{
		return ancher_image_flag;
	}
	public void SetAncherImageFlag(int anchor_image_flag)
	{
		this.ancher_image_flag = anchor_image_flag;
	}
	public float GetStatePersent()
	{
		return state_persent;
	}
	public void SetStatePersent(float state_persent)
	{
		this.state_persent = state_persent;
	}
	public int GetLineImageFlag()
	{
		return line_image_flag;
	}
	public void SetLineImageFlag(int line_image_flag)
	{
		this.line_image_flag = line_image_flag;
	}
	public int GetHazardLevel(){
		return hazard_level;
	}
	public void SetHazardLever(int hazard_level){
		this.hazard_level = hazard_level;
	}
	public int GetBodyType() {
		return report_type;
	}
	public String GetName() {
		return report_name;
	}

	public boolean isControlValueStandard() {
		return controlValueStandard;
	}

	public void setControlValueStandard(boolean controlValueStandard) {
		this.controlValueStandard = controlValueStandard;
	}

	public float GetValue() {
		return num;
	}

	public String GetValueString() {
		return num_string;
	}

	public float GetNum2() {
		return num2;
	}

	public String GetState() {
		return state;
	}

	public int GetStateCode() {
		// Zero or negative codes, including the unset default of 0, are reported as 1, so callers
		// never get a code below 1.
		if (state_code <= 0) {
			return 1;
		}
		return state_code;
	}

	public boolean GetIsStandard() {
		return standardOrNot;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller alter this report.
	 */
	public float[] GetRegionArray() {
		return region;
	}

	public int GetRegionArrayLength() {
		return region_length;
	}

	public boolean GetIsSubHealth() {
		return isSubHealth;
	}

	public String GetSubHealMsg() {
		return subHealthMsg;
	}

	/**
	 * Like GetRegionArray, this hands out the stored array rather than a copy.
	 */
	public String[] GetMessages() {
		return messages;
	}

	public int GetMessgesLen() {
		return msglen;
	}

	public void SetBodyType(int OBJ) {
		report_type = OBJ;
	}

	public void SetNum(float OBJ) {
		num = OBJ;
	}

	public void SetNum2(float OBJ) {
		num2 = OBJ;
	}

	public void SetStatecode(int OBJ) {
		state_code = OBJ;
	}

	public void SetIsStandard(boolean OBJ) {
		standardOrNot = OBJ;
	}

	public void SetIsSubHealth(boolean OBJ) {
		isSubHealth = OBJ;
	}

	public void SetName(String OBJ) {
		report_name = OBJ;
	}

	public void SetNumString(String OBJ) {
		num_string = OBJ;
	}

	public void SetState(String OBJ) {
		state = OBJ;
	}

	public void SetControlValueMsg(String controlValueMsg) {
		this.controlValueMsg = controlValueMsg;
	}

	public String GetControlValueMsg() {
		return controlValueMsg;
	}

	/**
	 * Copies the first len values into a new array, so later changes to OBJ do not affect the
	 * report. A len above OBJ's length throws ArrayIndexOutOfBoundsException, and a negative len
	 * throws NegativeArraySizeException.
	 */
	public void SetRegionArray(float[] OBJ, int len) {
		region = new float[len];
		for (int i = 0; i < len; i++) {
			region[i] = OBJ[i];
		}
	}

	public float GetIdealValue() {
		return idealValue;
	}

	public void SetIdealValue(float idealValue) {
		this.idealValue = idealValue;
	}

	public float GetControlValue() {
		return controlValue;
	}

	public void SetControlValue(float controlValue) {
		this.controlValue = controlValue;
	}

	public void SetSubHealMsg(String OBJ) {
		subHealthMsg = OBJ;
	}

	/**
	 * Same copy rule as SetRegionArray: a new array of len entries taken from the start of OBJ.
	 */
	public void SetMessages(String[] OBJ, int len) {
		messages = new String[len];
		for (int i = 0; i < len; i++) {
			messages[i] = OBJ[i];
		}
	}
}
