package com.elneria.aplink;

/**
 * The device that took the Wi-Fi credentials.
 */
public class LinkedModule {
    private final String mac;

    public LinkedModule(String mac) {
        this.mac = mac;
    }

    /** The device MAC, 12 hex digits. */
    public String getMac() {
        return mac;
    }
}
