/*
 * Represents one blood pressure record that Gson decodes inside BloodPressureData and that
 * BloodPressureDataRecordsDao stores in the bloodPressure table. dbId is the local row key, and
 * the DAO fills the persisted fields through the full constructor or the setters.
 */
package com.elneria.common.bean.datasync;

import java.io.Serializable;

public class BloodPressureDataRecords implements Serializable {

    /**
     * Fixed so that instances written through Java serialization stay readable after fields are
     * added.
     */
    private static final long serialVersionUID = -7420325345037559063L;

    /**
     * Null until the DAO inserts the row and writes the generated key back; while it is null, the
     * DAO leaves the key to SQLite.
     */
    private Long dbId;

    private long id;
    private long roleId;

    /**
     * 服务器id
     */
    private long server_id;
    /**
     * 时间
     */
    private long time;

    /**
     * 用于UI显示的时间
     */
    private long local_time_index;
    private int sbp;
    private int dbp;
    private int pulse;
    /**
     * The only nullable persisted field; the level column is TEXT without NOT NULL, so a null
     * level is stored as NULL.
     */
    private String level;
    /**
     * 心律不齐
     */
    private int arrhythmia;
    /**
     * 等级颜色
     */
    private int levelColor;
    /**
     * 是不是平均bean
     */
    private int isAvg;

    /**
     *身体信息id
     */
    private long bodyTime;

    /**
     * Used by the DAO when reading a row, with arguments in table column order; id and bodyTime
     * are not among them and stay 0.
     */
    public BloodPressureDataRecords(Long dbId, long roleId, long server_id, long time, long local_time_index, int sbp, int dbp, int pulse, String level, int arrhythmia, int levelColor, int isAvg) {
        this.dbId = dbId;
        this.roleId = roleId;
        this.server_id = server_id;
        this.time = time;
        this.local_time_index = local_time_index;
        this.sbp = sbp;
        this.dbp = dbp;
        this.pulse = pulse;
        this.level = level;
        this.arrhythmia = arrhythmia;
        this.levelColor = levelColor;
        this.isAvg = isAvg;
    }

    /**
     * No-argument constructor for Gson and for building a record field by field through setters.
     */
    public BloodPressureDataRecords() {
    }

    public long getBodyTime() {
        return bodyTime;
    }

    public void setBodyTime(long bodyTime) {
        this.bodyTime = bodyTime;
    }

    public long getLocal_time_index() {
        return local_time_index;
    }

    public void setLocal_time_index(long local_time_index) {
        this.local_time_index = local_time_index;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSbp() {
        return sbp;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public int getDbp() {
        return dbp;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(int arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public int getLevelColor() {
        return levelColor;
    }

    public void setLevelColor(int levelColor) {
        this.levelColor = levelColor;
    }

    public int getIsAvg() {
        return isAvg;
    }

    public void setIsAvg(int isAvg) {
        this.isAvg = isAvg;
    }

    public long getServer_id() {
        return id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }
}
