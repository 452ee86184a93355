/*
 * Holds weight values for one result: a state percentage, hazard level and anchor flag, state and
 * default codes with a default value, modification messages with a count, a goal message, a weight
 * array and a weight message. Each value is stored and returned by its accessors as given, with no
 * validation and nothing derived from other fields.
 */
package com.elneria.international.model.dynamic;

public class WeightInfoWithoutLatin {
    /**
     * These three start at 0 until their setters run.
     */
    private float state_persent;
    private int ancher_image_flag;
    private int hazard_level;

    public float getStatePersent() {
        return state_persent;
    }

    public void setStatePersent(float statePersent) {
        state_persent = statePersent;
    }

    public int getHazardLevel() {
        return hazard_level;
    }

    public void setHazardLevel(int hazardLevel) {
        hazard_level = hazardLevel;
    }

    public int getAncherFlag() {
        return ancher_image_flag;
    }

    public void setAncherFlag(int flag) {
        ancher_image_flag = flag;
    }

    private int stateCode;
    private int defaultCode;
    private float defaultValue;
    /**
     * Kept apart from modifyMessage and not derived from its length; a caller that changes one has
     * to set the other to keep them consistent.
     */
    private int modifyMsgLen;
    private String[] modifyMessage;
    private String goalMessage;
    private float[] weightArray;
    private int weightArrayLen;
    private String weightMessage;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int code) {
        stateCode = code;
    }

    public int getDefaultCode() {
        return defaultCode;
    }

    public void setDefaultCode(int code) {
        defaultCode = code;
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

    public void setModifyMsgLen(int len) {
        modifyMsgLen = len;
    }

    /**
     * Stores the caller's array itself, unlike ReportEntity.SetMessages which copies, so later
     * edits to the passed array show through getModifyMessage and the reverse.
     */
    public void setModifyMessage(String[] message) {
        this.modifyMessage = message;
    }

    public String[] getModifyMessage() {
        return modifyMessage;
    }

    public String getGoalMessage() {
        return goalMessage;
    }

    public void setGoalMessage(String goalMessage) {
        this.goalMessage = goalMessage;
    }

    /**
     * Keeps the caller's array reference as well, so the caller and this object share one array.
     */
    public void setWeightArray(float[] weightArray) {
        this.weightArray = weightArray;
    }

    public float[] getWeightArray() {
        return weightArray;
    }

    public void setWeightMessage(String weightMessage) {
        this.weightMessage = weightMessage;
    }

    public String getWeightMessage() {
        return weightMessage;
    }
}
