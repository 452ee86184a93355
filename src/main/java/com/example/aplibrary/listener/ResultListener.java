package com.example.aplibrary.listener;

/**
 * Outcome of an AP-mode provisioning, delivered on the main thread. type 1: the device took the
 * Wi-Fi credentials and msg is its MAC (12 hex digits); type 2: provisioning failed; type 4: the
 * phone could not join the device's hotspot, msg is a JSON text with netID, enabled and connected
 * (a type 2 follows).
 */
public interface ResultListener {
    void onResult(int type, String msg);
}
