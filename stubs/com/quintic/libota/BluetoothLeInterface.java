// Stand-in for Quintic's BLE OTA library (vendor jar, not served by any registry): the link the OTA
// manager writes its packets through, the connected GATT of the device.
package com.quintic.libota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

public class BluetoothLeInterface {
    protected BluetoothGatt mBluetoothGatt;

    public boolean bleInterfaceInit(BluetoothGatt gatt) {
        mBluetoothGatt = gatt;
        return gatt != null;
    }

    /** Writes one packet to the OTA data characteristic; false when the device has none. */
    public boolean bleWriteData(byte[] data) {
        if (mBluetoothGatt == null) {
            return false;
        }
        BluetoothGattService service = mBluetoothGatt.getService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(bleGlobalVariables.UUID_OTA_DATA_CHARACTERISTIC);
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(data);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }
}
