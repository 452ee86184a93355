package com.elneria.international.activity.ota.module.util;

/**
 * Byte helpers of the firmware update.
 */
public class OtaConvertUtil {

    /**
     * Two lowercase hex digits per byte, no separator; "" for null or empty input.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return "";
        }
        for (byte b : src) {
            stringBuilder.append(String.format("%02x", b & 0xFF));
        }
        return stringBuilder.toString();
    }

    public static byte loUint16(short v) {
        return (byte) (v & 0xFF);
    }

    public static byte hiUint16(short v) {
        return (byte) ((v >> 8) & 0xFF);
    }
}
