/*
 * Holds the results of one body-trend analysis as plain mutable state: a list of BodyIndexEntity
 * records, six single records picked from a period, day counts, two integer flags, a time range
 * and display strings. It computes nothing itself. Whoever fills it decides what goes in each
 * slot, and readers get back exactly what was set.
 */
package com.elneria.international.model.trend;

import com.elneria.international.model.dynamic.BodyIndexEntity;

import java.util.List;

public class TrendAnalysisEntity {
    /**
     * Stays -1 until setDaysPeriod is called, so -1 marks a period that was never filled in.
     */
    private int daysPeriod = -1;
    private List<BodyIndexEntity> list;
    /**
     * Each of these six references is set on its own and stays null until set. Nothing here checks
     * that they are among the records held in list.
     */
    private BodyIndexEntity maxBody,lastBody,firstBody,fatMaxBody,fatMinBody,minBody;

    private List<DaysCount> daysCounts;
    private boolean isToday;
    private int fatFlag;
    private int muscleFlag;
    private long startTime,endTime;
    private String[] backString;

    private String timeString;


    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public List<DaysCount> getDaysCounts() {
        return daysCounts;
    }

    public void setDaysCounts(List<DaysCount> daysCounts) {
        this.daysCounts = daysCounts;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String[] getBackString() {
        return backString;
    }

    public void setBackString(String[] backString) {
        this.backString = backString;
    }

    public BodyIndexEntity getMinBody() {
        return minBody;
    }

    public void setMinBody(BodyIndexEntity minBody) {
        this.minBody = minBody;
    }

    public BodyIndexEntity getFatMinBody() {
        return fatMinBody;
    }

    public void setFatMinBody(BodyIndexEntity fatMinBody) {
        this.fatMinBody = fatMinBody;
    }

    public BodyIndexEntity getFatMaxBody() {
        return fatMaxBody;
    }

    public void setFatMaxBody(BodyIndexEntity fatMaxBody) {
        this.fatMaxBody = fatMaxBody;
    }

    public BodyIndexEntity getFirstBody() {
        return firstBody;
    }

    public void setFirstBody(BodyIndexEntity firstBody) {
        this.firstBody = firstBody;
    }

    public BodyIndexEntity getLastBody() {
        return lastBody;
    }

    public void setLastBody(BodyIndexEntity lastBody) {
        this.lastBody = lastBody;
    }

    public BodyIndexEntity getMaxBody() {
        return maxBody;
    }

    public void setMaxBody(BodyIndexEntity maxBody) {
        this.maxBody = maxBody;
    }

    public int getDaysPeriod() {
        return daysPeriod;
    }

    public void setDaysPeriod(int daysPeriod) {
        this.daysPeriod = daysPeriod;
    }

    /**
     * The boolean accessors follow the isX/setX pattern, so bean-style tools see this property as
     * today rather than isToday.
     */
    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public int getFatFlag() {
        return fatFlag;
    }

    public void setFatFlag(int fatFlag) {
        this.fatFlag = fatFlag;
    }

    public int getMuscleFlag() {
        return muscleFlag;
    }

    public void setMuscleFlag(int muscleFlag) {
        this.muscleFlag = muscleFlag;
    }

    /**
     * The list is stored and returned by reference, so changes a caller makes to it after setList
     * show up here. The same holds for the backString array.
     */
    public List<BodyIndexEntity> getList() {
        return list;
    }

    public void setList(List<BodyIndexEntity> list) {
        this.list = list;
    }
}
