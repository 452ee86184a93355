package com.elneria.international.activity.ota.module.listener;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Data of the firmware update: frames the device sends and body packets that were written.
 */
public interface OtaPromoteListener {
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);
}
