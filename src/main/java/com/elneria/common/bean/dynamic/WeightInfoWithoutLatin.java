/*
 * Carries one weight-evaluation result as plain fields: state and default codes, a default value,
 * a percentage, message strings and arrays, a weight array, a hazard level and an image flag. Each
 * setter stores its argument and each getter returns it. No value is computed or validated.
 */
package com.elneria.common.bean.dynamic;

public class WeightInfoWithoutLatin {
	private int stateCode;
	private int defaultCode;
	private float defaultValue;
	
	/**
	 * modifyMsgLen is set on its own and is not derived from modifyMessage.length, so whoever
	 * fills the object must keep the two in step.
	 */
	private int modifyMsgLen;
	private String[] modifyMessage;
	private String goalMessage;
	private float state_persent;
	
	private float[] weightArray;
	/**
	 * Like modifyMsgLen, weightArrayLen is separate from weightArray.length, and this class has no
	 * accessor for it.
	 */
	private int weightArrayLen;
	private String weightMessage;
	private int hazard_level;
	private int ancher_image_flag;
	/**
	 * Some accessor names differ from their fields: getStatePersent and setStatePersent use
	 * state_persent, getHazardLevel uses hazard_level, and getAncherFlag uses ancher_image_flag.
	 */
	public float getStatePersent() {
		return state_persent;
	}

	public void setStatePersent(float state_persent) {
		this.state_persent = state_persent;
	}

	public int getHazardLevel(){
		return hazard_level;
	}
	public void setHazardLevel(int hazardLevel){
		this.hazard_level = hazardLevel;
	}
	
	public int getAncherFlag(){
		return ancher_image_flag;
	}
	public void setAncherFlag(int ancherImageFlag){
		this.ancher_image_flag = ancherImageFlag;
	}
	
	public int getStateCode() {
		return stateCode;
	}
	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}
	public int getDefaultCode() {
		return defaultCode;
	}
	public void setDefaultCode(int defaultCode) {
		this.defaultCode = defaultCode;
	}
	public float getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(float defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	public int getModifyMsgLen() {
		return modifyMsgLen;
	}

	public void setModifyMsgLen(int modifyMsgLen) {
		this.modifyMsgLen = modifyMsgLen;
	}

	public void setModifyMessage(String[] modifyMsg){
		this.modifyMessage = modifyMsg;
	}
	
	public String[] getModifyMessage(){
		return this.modifyMessage;
	}
	
	public String getGoalMessage() {
		return goalMessage;
	}
	public void setGoalMessage(String goalMessage) {		
		this.goalMessage = goalMessage;
	}
	
	public void setWeightArray(float[] weightArray){
		this.weightArray = weightArray;
	}
	
	public float[] getWeightArray(){
		return this.weightArray;
	}
	
	public void setWeightMessage(String weightMessage){
		this.weightMessage = weightMessage;
	}
	public String getWeightMessage(){
		return this.weightMessage;
	}
}
