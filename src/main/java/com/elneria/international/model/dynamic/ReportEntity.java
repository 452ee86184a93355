/*
 * Holds one report item: a numeric value with its display string, a state with a code, a range
 * array, ideal and control values, flags, and several message texts. Everything is filled through
 * setters and read back through getters with no checks, except that GetStateCode clamps its result
 * and the two array setters copy into new arrays. It is Serializable so an item can be passed or
 * stored whole.
 */
package com.elneria.international.model.dynamic;

import java.io.Serializable;

public class ReportEntity implements Serializable {
    /**
     * Fixed at 1, so serialized instances keep the same version id however the fields change.
     */
    private static final long serialVersionUID = 1L;

    private int report_type;
    private String report_name;
    /**
     * Separate from standardOrNot; setting one does not change the other.
     */
    private boolean controlValueStandard;
    /**
     * These four fields are package-private, so other classes in this package can read and write
     * them directly without the setters.
     */
    float state_persent;
    int ancher_image_flag;
    int line_image_flag;
    int hazard_level;

    public int GetAncherImageFlag() {
        return ancher_image_flag;
    }

    public void SetAncherImageFlag(int flag) {
        ancher_image_flag = flag;
    }

    public float GetStatePersent() {
        return state_persent;
    }

    public void SetStatePersent(float statePersent) {
        state_persent = statePersent;
    }

    public int GetLineImageFlag() {
        return line_image_flag;
    }

    public void SetLineImageFlag(int flag) {
        line_image_flag = flag;
    }

    public int GetHazardLevel() {
        return hazard_level;
    }

    public void SetHazardLever(int hl) {
        hazard_level = hl;
    }

    /* 标识属于哪类 */
    public int GetBodyType() {
        return report_type;
    }

    /* 各项名称 */
    public String GetName() {
        return report_name;
    }

    public boolean isControlValueStandard() {
        return controlValueStandard;
    }

    public void setControlValueStandard(boolean controlValueStandard) {
        this.controlValueStandard = controlValueStandard;
    }

    /**
     * Stores into the mass field declared further down.
     */
    public void setMass(float mass) {
        this.mass = mass;
    }

    public float getMass() {
        return mass;
    }

    /**
     * num and num_string are set independently; nothing keeps the text in step with the number.
     */
    private String num_string;
    private float num;

    public float GetValue() {
        return num;
    }

    public String GetValueString() {
        return num_string;
    }

    private float num2;
    private float mass;
    private String state;
    private int state_code;
    private boolean standardOrNot;
    private float[] region;
    private int region_length;
    private boolean isSubHealth;
    private String subHealthMsg;
    private String[] messages;
    private int msglen;
    private String explainMessage;
    private String controlValueMsg;
    private String controlValueMsgForInternationalVersion;

    public float GetNum2() {
        return num2;
    }

    public String GetState() {
        return state;
    }

    public int GetStateCode() {
        // Zero or negative codes read as 1: a stored 0 or -3 returns 1, a stored 2 returns 2.
        return state_code <= 0 ? 1 : state_code;
    }

    public boolean GetIsStandard() {
        return standardOrNot;
    }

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

    public String[] GetMessages() {
        return messages;
    }

    public int GetMessgesLen() {
        return msglen;
    }

    public void SetBodyType(int type) {
        report_type = type;
    }

    public void SetNum(float num) {
        this.num = num;
    }

    public void SetNum2(float num2) {
        this.num2 = num2;
    }

    public void SetStatecode(int statecode) {
        this.state_code = statecode;
    }

    public void SetIsStandard(boolean standard) {
        standardOrNot = standard;
    }

    public void SetIsSubHealth(boolean yes_or_no) {
        isSubHealth = yes_or_no;
    }

    public void SetName(String name) {
        this.report_name = name;
    }

    public void SetNumString(String num) {
        num_string = num;
    }

    public void SetState(String state) {
        this.state = state;
    }

    public void SetControlValueMsg(String msg) {
        this.controlValueMsg = msg;
    }

    public String GetControlValueMsg() {
        return this.controlValueMsg;
    }

    /**
     * Copies the first size elements into a fresh array, so later changes to the caller's array do
     * not reach region. A size of 0 gives an empty array, a size larger than value.length throws
     * ArrayIndexOutOfBoundsException and a negative size throws NegativeArraySizeException.
     */
    public void SetRegionArray(float[] value, int size) {
        region = new float[size];
        for (int i = 0; i < size; i++) {
            region[i] = value[i];
        }
    }

    private float idealValue;
    private float controlValue;

    public float GetIdealValue() {
        return idealValue;
    }

    public void SetIdealValue(float ideal) {
        idealValue = ideal;
    }

    public float GetControlValue() {
        return controlValue;
    }


    public void SetControlValue(float value) {
        controlValue = value;
    }

    public void SetSubHealMsg(String msg) {
        subHealthMsg = msg;
    }

    /**
     * Same copying rule as SetRegionArray: len entries go into a new array, and len must not
     * exceed mes.length.
     */
    public void SetMessages(String[] mes, int len) {
        messages = new String[len];
        for (int i = 0; i < len; i++) {
            messages[i] = mes[i];
        }
    }

    public String getExplainMessage() {
        return explainMessage;
    }

    public void setExplainMessage(String explainMessage) {
        this.explainMessage = explainMessage;
    }

    public String getControlValueMsgForInternationalVersion() {
        return controlValueMsgForInternationalVersion;
    }

    public void setControlValueMsgForInternationalVersion(String controlValueMsgForInternationalVersion) {
        this.controlValueMsgForInternationalVersion = controlValueMsgForInternationalVersion;
    }
}
