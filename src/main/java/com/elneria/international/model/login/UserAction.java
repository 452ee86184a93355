/*
 * Plain record of one user's app session, filled and read through its accessors; it holds no
 * logic, and the class itself does not fix the unit of its long times.
 */
package com.elneria.international.model.login;

/**
 * 用户使用记录（表 userAction）：打开与关闭应用的时间
 */
public class UserAction {
    private long user_id;
    private long openTime;
    private long closedTime;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setClosedTime(long closedTime) {
        this.closedTime = closedTime;
    }
}
