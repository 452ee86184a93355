/*
 * Holds one batch of timeline entries together with the cursor position, a starting role id, a
 * boolean flag and a message. The message defaults to the localized timeout error text, so a
 * caller that never sets it still has something to show.
 */
package com.elneria.international.model.dynamic;

import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;

import java.util.ArrayList;

public class DynListDataEntity {

    private long startRoleID;

    public long getStartRoleID() {
        return startRoleID;
    }

    public void setStartRoleID(long startRoleID) {
        this.startRoleID = startRoleID;
    }

    public boolean isField() {
        return isField;
    }

    public void setField(boolean field) {
        isField = field;
    }

    private boolean isField = false;

    /**
     * 该游标的位置
     */
    private int position;

    /**
     * Starts as an empty list, so getList returns a non-null list unless setList is given null.
     */
    private ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private String msg = "";

    /**
     * When the application context is not yet available, msg keeps its empty-string default rather
     * than the timeout text.
     */
    public DynListDataEntity() {
        if(ElneriaApplication.getContext() != null){
            msg = ElneriaApplication.getContext().getString(R.string.S_error_timeout);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<TimeLineEntity> getList() {
        return list;
    }

    public void setList(ArrayList<TimeLineEntity> list) {
        this.list = list;
    }
}
