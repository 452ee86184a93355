package com.elneria.international.model.device;

/**
 * Answer of deviceBom/getDeviceGif: the catalogue fields of DeviceListBean plus deviceType, which
 * tells the scan screen where to go next.
 */
public class DeviceGifBean extends DeviceListBean {

    private int deviceType;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
