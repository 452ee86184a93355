package com.elneria.international.activity.settings.entity;

/**
 * One health-data sync switch as the server keeps it ("user/userExpand/getHealthDataSynSwitch"):
 * the platform type (1 to 6, in the order of the list) and whether syncing to it is on.
 */
public class SwitchBean {

    private int type;
    private boolean status;

    /**
     * A switch of the given type, off.
     */
    public SwitchBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SwitchBean{type=" + type + ", status=" + status + "}";
    }
}
