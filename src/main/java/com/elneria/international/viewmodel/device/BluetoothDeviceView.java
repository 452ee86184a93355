/*
 * Extends DeviceView rather than BaseView directly, adding a verityMac success callback with an
 * int status and a failure callback.
 */
package com.elneria.international.viewmodel.device;

public interface BluetoothDeviceView extends DeviceView {

    void verityMacSucceed(int status);

    void verityMacFailed();


}
