/*
 * Lists the events that BluetoothHandler forwards, one method per message case, plus
 * heartRateScanTimeOut, which no handler case calls. BluetoothModel implements it to publish UI
 * states and to control scanning and the adapter.
 */
package com.elneria.international.model.goweight;

import android.bluetooth.BluetoothDevice;

import com.elneria.common.bean.dynamic.BodyIndexEntity;

public interface IBluetoothCallback {
    void noConnect();
    void changeBleText();
    void cancelGoWeightAnimSet();
    void weightInterrupt();
    void stopBlueToothProfile();
    void mBtAdapterSetDisable();
    void mBtAdapterSetEnable();
    void showNotSupportBle();
    void weightSuccess(BodyIndexEntity entity);
    void weightSuccessNew(BodyIndexEntity entity);
    void connectSuccess(BluetoothDevice mDevice);
    void heartRateStart();
    void heartRateScanTimeOut();
    void heartRateMeasureTimeOut();
    void heartRateField();
    void heartRateSuccess(BodyIndexEntity bodyIndexEntity);
}
