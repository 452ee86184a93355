package com.elneria.international.bluetoothscan;

/**
 * GATT identifiers the scale code uses.
 */
public class SampleGattAttributes {
    /** Client Characteristic Configuration descriptor, written to turn notifications on. */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private SampleGattAttributes() {
    }
}
