package com.elneria.international.model.dynamic;

/**
 * A blood-pressure measurement deleted on the server (deleteBloodPressureList): pressureId is the
 * server id, id the local row id it was found under.
 */
public class BloodDeleteEntity {
    private long id;
    private long pressureId;
    private long roleId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPressureId() {
        return pressureId;
    }

    public void setPressureId(long pressureId) {
        this.pressureId = pressureId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
}
