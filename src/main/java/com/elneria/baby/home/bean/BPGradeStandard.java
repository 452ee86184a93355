/*
 * Serializable bean for one blood-pressure grade, received as a list from requestBPGradeStandard.
 * Most fields are filled by setters or by deserialization; the only constructor sets just
 * normalMin and normalMax. Every other int field stays 0 and every string stays null until it is
 * assigned. Grading bounds (minSbp to maxDbp) are kept apart from the display bounds, so changing
 * one set leaves the other untouched. Apart from the constructor, every member is a plain getter
 * or setter.
 */
package com.elneria.baby.home.bean;

import java.io.Serializable;

public class BPGradeStandard implements Serializable {
    /**
     * A fixed version id keeps objects that were serialized earlier readable after fields are
     * added. Change it only when old serialized data should be rejected.
     */
    private static final long serialVersionUID = 8882275565641938407L;

    /**
     * The rule for combining the systolic and diastolic checks is held only as a string. This
     * class does not interpret it.
     */
    private String logicalOperator;
    private int minSbp;
    private int minDbp;
    private String ageKey;
    private int maxDisplaySbp;
    private int maxSbp;
    private String countryCode;
    private int maxDbp;
    /**
     * Priority and colorType are stored as raw ints; no ordering or colour mapping is applied
     * here.
     */
    private int priority;
    private int minDisplayDbp;
    private int minDisplaySbp;
    private String name;
    private int id;
    private int colorType;
    private String type;
    private int maxDisplayDbp;

    /**
     * These two are the only fields the constructor sets. None of the grade's other data is needed
     * to build an instance.
     */
    private int normalMin;
    private int normalMax;

    /**
     * With new BPGradeStandard(90, 120), normalMin is 90 and normalMax is 120, while minSbp,
     * maxSbp, minDbp and maxDbp all stay 0.
     */
    public BPGradeStandard(int normalMin, int normalMax) {
        this.normalMin = normalMin;
        this.normalMax = normalMax;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgeKey() {
        return ageKey;
    }

    public void setAgeKey(String ageKey) {
        this.ageKey = ageKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getMinSbp() {
        return minSbp;
    }

    public void setMinSbp(int minSbp) {
        this.minSbp = minSbp;
    }

    public int getMaxSbp() {
        return maxSbp;
    }

    public void setMaxSbp(int maxSbp) {
        this.maxSbp = maxSbp;
    }

    public int getMinDbp() {
        return minDbp;
    }

    public void setMinDbp(int minDbp) {
        this.minDbp = minDbp;
    }

    public int getMaxDbp() {
        return maxDbp;
    }

    public void setMaxDbp(int maxDbp) {
        this.maxDbp = maxDbp;
    }

    public int getMinDisplaySbp() {
        return minDisplaySbp;
    }

    public void setMinDisplaySbp(int minDisplaySbp) {
        this.minDisplaySbp = minDisplaySbp;
    }

    public int getMaxDisplaySbp() {
        return maxDisplaySbp;
    }

    public void setMaxDisplaySbp(int maxDisplaySbp) {
        this.maxDisplaySbp = maxDisplaySbp;
    }

    public int getMinDisplayDbp() {
        return minDisplayDbp;
    }

    public void setMinDisplayDbp(int minDisplayDbp) {
        this.minDisplayDbp = minDisplayDbp;
    }

    public int getMaxDisplayDbp() {
        return maxDisplayDbp;
    }

    public void setMaxDisplayDbp(int maxDisplayDbp) {
        this.maxDisplayDbp = maxDisplayDbp;
    }

    public String getLogicalOperator() {
        return logicalOperator;
    }

    public void setLogicalOperator(String logicalOperator) {
        this.logicalOperator = logicalOperator;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNormalMin() {
        return normalMin;
    }

    public void setNormalMin(int normalMin) {
        this.normalMin = normalMin;
    }

    public int getNormalMax() {
        return normalMax;
    }

    public void setNormalMax(int normalMax) {
        this.normalMax = normalMax;
    }
}
