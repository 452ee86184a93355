// Stand-in for Quintic's BLE OTA library (vendor jar, not served by any registry): the OTA service of
// the device and the outcomes of an update. The UUIDs are the stand-in's own.
package com.quintic.libota;

import java.util.UUID;

public class bleGlobalVariables {
    /** The device's OTA service. */
    public static final UUID UUID_QUINTIC_OTA_SERVICE = UUID.fromString("0000feb0-7a1a-4c9b-9d3e-1a6e5f0a0ba0");
    /** The characteristic the firmware packets are written to. */
    public static final UUID UUID_OTA_DATA_CHARACTERISTIC = UUID.fromString("0000feb1-7a1a-4c9b-9d3e-1a6e5f0a0ba0");

    public enum otaResult {
        OTA_RESULT_SUCCESS,
        OTA_RESULT_PKT_CHECKSUM_ERROR,
        OTA_RESULT_PKT_LEN_ERROR,
        OTA_RESULT_DEVICE_NOT_SUPPORT_OTA,
        OTA_RESULT_FW_SIZE_ERROR,
        OTA_RESULT_FW_VERIFY_ERROR,
        OTA_RESULT_INVALID_ARGUMENT,
        OTA_RESULT_OPEN_FIRMWAREFILE_ERROR,
        OTA_RESULT_META_RESPONSE_TIMEOUT,
        OTA_RESULT_DATA_RESPONSE_TIMEOUT,
        OTA_RESULT_SEND_META_ERROR,
        OTA_RESULT_RECEIVED_INVALID_PACKET
    }
}
