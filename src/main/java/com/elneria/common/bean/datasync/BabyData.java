/*
 * Holds one Gson-decoded batch of baby-data sync records with a lastTime value and a continuation
 * flag, plus an item type that lets the same object act as either a header or a data row in a
 * list.
 */
package com.elneria.common.bean.datasync;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BabyData {
    private long lastTime;
    private List<BabyDataRecords> records;
    /**
     * Mapped from the JSON key continue, because continue is a reserved word in Java and cannot be
     * a field name.
     */
    @SerializedName("continue")
    private boolean isContinue;

    private int itemType;//条目的类型 头 数据
    /**
     * 头部
     */
    public static final int TIME = 1;
    /**
     * 数据
     */
    public static final int DATA = TIME + 1;



    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Creates an empty list when Gson left the field null, so callers can iterate or add without a
     * null check.
     */
    public List<BabyDataRecords> getRecords() {
        if(records == null)
            records = new ArrayList<>();
        return records;
    }

    public void setRecords(List<BabyDataRecords> records) {
        this.records = records;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
