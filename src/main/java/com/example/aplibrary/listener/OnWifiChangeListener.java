package com.example.aplibrary.listener;

/**
 * Wi-Fi events while joining the device's hotspot.
 */
public interface OnWifiChangeListener {
    /** The phone is on the device's hotspot: time to talk to the device. */
    void startConnectSocket();

    /** The hotspot connection ended: 2 when the network request failed, 3 for a plain drop. */
    void wifiDisconnect(int code);

    /** A line for the log about the connection. */
    void textConnect(String msg);
}
