/*
 * Records which item was tapped for deletion, its dynamic type and its timeline id. All three
 * fields stay at -1 until set, which marks them as unrecorded.
 */
package com.elneria.international.model.dynamic;

public class DeleteOtherTypeEntity {
    private int position = -1 ; //记录点击了第几item
    /**
     * Stored next to position so the tapped index can be checked against the item type it was
     * recorded for.
     */
    private int DynType = -1; //记录点击的是第几个动态什么类型，确定数据都是对应的
    private long timelineId = -1;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDynType() {
        return DynType;
    }

    public void setDynType(int dynType) {
        DynType = dynType;
    }

    public long getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(long timelineId) {
        this.timelineId = timelineId;
    }
}
