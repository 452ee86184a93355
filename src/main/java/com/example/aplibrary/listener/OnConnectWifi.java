package com.example.aplibrary.listener;

/**
 * Asked by the scan receiver when the device's hotspot shows up.
 */
public interface OnConnectWifi {
    /** Join the device's hotspot. */
    void startConnectWifi();

    /** Whether a provisioning is under way, so hotspot connections are meant for it. */
    boolean isStartScan();
}
