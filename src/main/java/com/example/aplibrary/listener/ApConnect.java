/*
 * Scan, connect and release steps for a device network named by an SSID and deviceSPD.
 */
package com.example.aplibrary.listener;

public interface ApConnect {
    void startScan(String deviceSSID,String deviceSPD);
    void startConnect(String deviceSSID,String deviceSPD);
    void release();
}
