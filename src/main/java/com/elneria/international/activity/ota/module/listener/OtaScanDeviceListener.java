package com.elneria.international.activity.ota.module.listener;

import android.bluetooth.BluetoothDevice;

/**
 * Progress of the scan for the device to update. Callbacks may come from the scan thread.
 */
public interface OtaScanDeviceListener {
    void onPreScanDevice();

    /** The device with the wanted address was seen. */
    void onScanningExecute(BluetoothDevice device);

    void onScanFinished();

    void onScanTimeOut();

    void onScanFailed();
}
