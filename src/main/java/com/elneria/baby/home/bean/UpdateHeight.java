/*
 * Payload of getUpdateHeightRemind: a role id, an int flag for a virtual role, a remind flag and
 * the height as text.
 */
package com.elneria.baby.home.bean;

public class UpdateHeight {
    private long roleId;
    private int virtualRole;
    private boolean remind;
    /**
     * The height is kept as a string and is not parsed or checked here.
     */
    private String height;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int getVirtualRole() {
        return virtualRole;
    }

    public void setVirtualRole(int virtualRole) {
        this.virtualRole = virtualRole;
    }

    /**
     * The boolean getter is named get rather than is. Mapping code that relies on naming
     * conventions has to use this name.
     */
    public boolean getRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
