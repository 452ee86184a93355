/*
 * A mutable holder for one blood-pressure reading waiting to be claimed: the reading itself (sbp,
 * dbp, pulse), the device mac, the user and role ids, and the role it was matched to with its
 * match time. Setters fill it field by field and getters read the values back; nothing is computed
 * or checked. The four string getters turn null into an empty string, so callers can show or
 * compare them without null checks. The numeric fields read 0 until they are set.
 */
package com.elneria.international.model.dynamic;

/**
 * A blood-pressure measurement waiting to be claimed (mix data type 5, bloodPressureMatchList):
 * one row of the BloodPressureClaim table. bodyTime and matchTime are seconds since the epoch.
 */
public class BloodPressureClaim {
    private long id;
    private long bodyTime;
    private long userId;
    private long claimId;
    private long roleId;
    private int dataType;
    private String name;
    private String mac;
    private String headPortraitUrl;
    private int sex;
    private int type;
    private int sbp;
    private int dbp;
    private int pulse;
    /**
     * Reads 0 until setMatchRoleId is called, because that is the default of a long field.
     */
    private long matchRoleId;
    private String matchRoleName;
    private long matchTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBodyTime() {
        return bodyTime;
    }

    public void setBodyTime(long bodyTime) {
        this.bodyTime = bodyTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getClaimId() {
        return claimId;
    }

    public void setClaimId(long claimId) {
        this.claimId = claimId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns "" when no name was set or null was passed to the setter; the field itself still
     * holds null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Follows the same null-to-empty rule as getName, so an unknown device shows as blank text.
     */
    public String getMac() {
        return mac == null ? "" : mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Returns "" rather than null, so an image loader receives an empty path instead of a null
     * one.
     */
    public String getHeadPortraitUrl() {
        return headPortraitUrl == null ? "" : headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getMatchRoleId() {
        return matchRoleId;
    }

    public void setMatchRoleId(long matchRoleId) {
        this.matchRoleId = matchRoleId;
    }

    /**
     * Returns "" while no matched role name is stored, so an unmatched row shows nothing in this
     * place.
     */
    public String getMatchRoleName() {
        return matchRoleName == null ? "" : matchRoleName;
    }

    public void setMatchRoleName(String matchRoleName) {
        this.matchRoleName = matchRoleName;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }
}
