/*
 * Carries the int row type that subclasses such as DeviceBrandModel inherit; it reads 0 until set.
 */
package com.elneria.international.model.device;

/**
 * 设备列表条目的基类：type 为条目类型（DeviceItemType）
 */
public class DeviceBaseModel {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
