/*
 * One blood pressure reading: systolic, diastolic and pulse values with mis-operation, arrhythmia,
 * period, button and average flags, plus the device mac, user and server ids, and display level
 * text and color. setBodyTime, setLocal_time and getLocal_time normalize timestamps to
 * milliseconds by treating any value with fewer than 13 decimal digits as seconds and multiplying
 * it by 1000. Two setters write more than their own field: setBodyTime also overwrites local_time,
 * and setId also overwrites server_id. Where fields are paired this way, whichever setter runs
 * last decides the shared value.
 */
package com.elneria.common.bean.dynamic;

import com.elneria.common.utils.date.DateFormatUtils;

public class BloodPressure {
    private long id, bid;// 服务器端id
    private String mac = "";// 手环的mac
    private long local_time, bodyTime;// 手机本地时间及手环时间
    private long roleId;//用户id
    private long server_id;//服务器返回id
    private int sbp; // 高压
    private int dbp; // 低压
    private int pulse; // 脉率
    private int mis_operation; // 错误测量
    private int arrhythmia; // 是否心律不齐
    private int period; //0　早PC、 3 下午、 4 晚上、6 深夜
    private int btn;//1为遥控器、2其他情况
    private int isAvg;//是否为平均值
    private long local_time_index;

    public long getId() {
        return id;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public void setBodyTime(long bodyTime) {
        // The digit count decides the unit. 1500000000 has 10 digits and becomes 1500000000000, 0
        // stays 0, and a 13-digit value passes through unchanged.
        if (("" + bodyTime).length() < 13) {
            bodyTime = bodyTime * 1000;
        }
        this.bodyTime = bodyTime;
        // local_time takes the already scaled bodyTime, so only a later setLocal_time call gives
        // it a separate value.
        local_time = bodyTime;
    }

    public int getIsAvg() {
        return isAvg;
    }

    public void setIsAvg(int isAvg) {
        this.isAvg = isAvg;
    }

    public long getLocal_time_index() {
        return local_time_index;
    }

    public void setLocal_time_index(long local_time_index) {
        this.local_time_index = local_time_index;
    }

    private String remark = "";

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Defaults to an empty string, like remark, so getLevel returns "" rather than null until it
     * is set.
     */
    private String level = "";
    private int levelColor;

    public int getLevelColor() {
        return levelColor;
    }

    public void setLevelColor(int levelColor) {
        this.levelColor = levelColor;
    }


    public void setId(long id) {
        this.id = id;
        // Keeps server_id equal to id; a later setServer_id call lets the two differ.
        this.server_id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getLocal_time() {
        // Applies the same 13-digit rule as the setters to the stored value on read; the default 0
        // is returned as 0.
        if (("" + local_time).length() < 13) {
            return local_time * 1000;
        }
        return local_time;
    }

    public void setLocal_time(long local_time) {
        if (("" + local_time).length() < 13) {
            local_time = local_time * 1000;
        }
        this.local_time = local_time;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getServer_id() {
        return server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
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

    public int getMis_operation() {
        return mis_operation;
    }

    public void setMis_operation(int mis_operation) {
        this.mis_operation = mis_operation;
    }

    public int getArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(int arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getBtn() {
        return btn;
    }

    public void setBtn(int btn) {
        this.btn = btn;
    }

    /**
     * The local_time_index entry shows bodyTime formatted as yyyyMMdd through DateFormatUtils
     * rather than the stored index field.
     */
    @Override
    public String toString() {
        return "BloodPressure{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", local_time=" + local_time +
                ", roleId=" + roleId +
                ", server_id=" + server_id +
                ", sbp=" + sbp +
                ", dbp=" + dbp +
                ", pulse=" + pulse +
                ", mis_operation=" + mis_operation +
                ", arrhythmia=" + arrhythmia +
                ", period=" + period +
                ", btn=" + btn +
                ", remark='" + remark + '\'' +
                ", level='" + level + '\'' +
                ", levelColor=" + levelColor +
                ", bodyTime=" + bodyTime +
                ", bid=" + bid +
                ", local_time_index=" + DateFormatUtils.changeTimeStampToFormatTime(bodyTime, "yyyyMMdd") +
                '}';
    }
}
