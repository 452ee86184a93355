/*
 * Display-ready form of a blood pressure record. The values are kept as strings defaulting to "0",
 * alongside level text and color, an arrhythmia flag, a shared text color and a dot date value. It
 * also carries a server time and a list of integer pressure ids.
 */
package com.elneria.common.bean.dynamic;

import java.util.List;

/**
 * 血压记录显示的实体
 */
public class BloodShowEntity {
    /**
     * id, server_id and local_time are independent here. Unlike BloodPressure, setting id does not
     * touch server_id, and local_time is stored without unit scaling.
     */
    private long id,server_id, local_time;
    /**
     * The "0" defaults mean an entry that is never given values still shows 0 rather than null.
     */
    private String sbp = "0", dbp="0", pulse="0";
    private String level = "";//等级和标志
    private int levelColor;
    private int arrhythmia;//是否心律不齐
    private int bloodTextColor;//血压所有字段颜色


    private long serverTime;
    /**
     * There is no default, so getPressureIdList returns null until a list is set. The setter
     * stores the caller's list reference, so later changes to that list show here.
     */
    private List<Integer> pressureIdList;
    public int getBloodTextColor() {
        return bloodTextColor;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<Integer> getPressureIdList() {
        return pressureIdList;
    }

    public void setPressureIdList(List<Integer> pressureIdList) {
        this.pressureIdList = pressureIdList;
    }


    private int dateShow;//主圆点显示时间

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBloodTextColor(int bloodTextColor) {
        this.bloodTextColor = bloodTextColor;
    }

    public int getDateShow() {
        return dateShow;
    }

    public void setDateShow(int dateShow) {
        this.dateShow = dateShow;
    }

    public long getLocal_time() {
        return local_time;
    }

    public void setLocal_time(long local_time) {
        this.local_time = local_time;
    }

    public String getSbp() {
        return sbp;
    }

    public void setSbp(String sbp) {
        this.sbp = sbp;
    }

    public String getDbp() {
        return dbp;
    }

    public void setDbp(String dbp) {
        this.dbp = dbp;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getLevelColor() {
        return levelColor;
    }

    public void setLevelColor(int levelColor) {
        this.levelColor = levelColor;
    }

    public long getServer_id() {
        return server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public int getArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(int arrhythmia) {
        this.arrhythmia = arrhythmia;
    }
}
