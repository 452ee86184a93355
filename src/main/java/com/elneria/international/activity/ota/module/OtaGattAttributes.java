package com.elneria.international.activity.ota.module;

/**
 * GATT UUIDs of the MCU firmware update, as lowercase full strings so they compare equal to
 * UUID.toString(). OTA_SERVICE holds the header (image identify) and body (image block)
 * characteristics; FFF0 is the scale's data service with FFF1 (notify) and FFF2 (write).
 */
public class OtaGattAttributes {
    public static final String OTA_SERVICE = "f000ffc0-0451-4000-b000-000000000000";
    public static final String OTA_HEADER = "f000ffc1-0451-4000-b000-000000000000";
    public static final String OTA_BODY = "f000ffc2-0451-4000-b000-000000000000";
    public static final String OTA_FFF0 = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String OTA_FFF1 = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String OTA_FFF2 = "0000fff2-0000-1000-8000-00805f9b34fb";
}
