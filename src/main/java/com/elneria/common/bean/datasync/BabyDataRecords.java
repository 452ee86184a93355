/*
 * Holds one baby measurement row as a plain Serializable bean, with no logic: values enter through
 * the full constructor or the setters and come back out unchanged. The constructor fills the ten
 * stored fields and leaves isDel and value at 0, so a record built from the stored columns alone
 * reads isDel 0 and value 0 until a caller sets them from a server response.
 */
package com.elneria.common.bean.datasync;

import java.io.Serializable;

/**
 * 宝宝测量记录（表 babyData）
 * id is the server id (column serverId); type 1 weight, 2 height, 3 head circumference;
 * dateInt is yyyyMMdd, localTime in seconds.
 */
public class BabyDataRecords implements Serializable {
    /**
     * Fixed at 1 so that instances written with Java serialization can still be read back after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null. The primitive server id below always holds a number, 0 when it was
     * never set.
     */
    private Long dbId;
    private long id;
    private long roleId;
    private long serverTime;
    private long localTime;
    private int dateInt;
    /**
     * Weight, height and head circumference each have their own field and setter, and nothing here
     * ties the filled field to type, so a caller that sets type must fill the matching measurement
     * itself.
     */
    private float weight;
    private float height;
    private float headCircumference;
    private int type;
    /**
     * 服务器删除标记，没有对应的列
     */
    private int isDel;
    /**
     * 服务器返回的测量值（按 type 为体重、身长或头围），没有对应的列
     */
    private float value;

    public BabyDataRecords() {
    }

    public BabyDataRecords(Long dbId, long id, long roleId, long serverTime, long localTime, int dateInt, float weight, float height, float headCircumference, int type) {
        this.dbId = dbId;
        this.id = id;
        this.roleId = roleId;
        this.serverTime = serverTime;
        this.localTime = localTime;
        this.dateInt = dateInt;
        this.weight = weight;
        this.height = height;
        this.headCircumference = headCircumference;
        this.type = type;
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

    public void setId(long id) {
        this.id = id;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public int getDateInt() {
        return dateInt;
    }

    public void setDateInt(int dateInt) {
        this.dateInt = dateInt;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeadCircumference() {
        return headCircumference;
    }

    public void setHeadCircumference(float headCircumference) {
        this.headCircumference = headCircumference;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
