package com.example.aplibrary.socket;

/**
 * The device's hotspot: its SSID and passphrase, and whether it has one.
 */
public class ConnectParameter {
    private String deviceSSID;
    private String devicePSD;
    private boolean hasPsd;

    public ConnectParameter(String deviceSSID, String devicePSD, boolean hasPsd) {
        this.deviceSSID = deviceSSID;
        this.devicePSD = devicePSD;
        this.hasPsd = hasPsd;
    }

    public String getDeviceSSID() {
        return deviceSSID;
    }

    public String getDevicePSD() {
        return devicePSD;
    }

    public boolean isHasPsd() {
        return hasPsd;
    }
}
