package com.elneria.international.bluetoothscan;

import android.bluetooth.BluetoothDevice;

/**
 * A broadcast scale seen in a scan, with what its advertising frame carried: the scale's MAC,
 * the weight in kg, the impedance in ohms (-1 when the frame has none) and the scale's display
 * unit. originalData is the frame in hex and parsedData the parse result as text, kept for the
 * Bluetooth log.
 */
public class ScannedDeviceForBroadcastDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private String originalData;
    private String parsedData;
    private String mac;
    private float weight;
    private int imp;
    private int unit;

    public ScannedDeviceForBroadcastDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public void setParsedData(String parsedData) {
        this.parsedData = parsedData;
    }

    /**
     * The MAC parsed from the frame, written as colon-separated upper-case pairs when it is twelve
     * hex digits; the device's own address while no frame was parsed.
     */
    public String getMac() {
        if (mac == null || mac.length() == 0) {
            return device != null ? device.getAddress() : "";
        }
        return mac;
    }

    public void setMac(String mac) {
        this.mac = BluetoothUtils.formatMac(mac);
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getImp() {
        return imp;
    }

    public void setImp(int imp) {
        this.imp = imp;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
