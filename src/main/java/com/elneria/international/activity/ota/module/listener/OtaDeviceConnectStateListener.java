package com.elneria.international.activity.ota.module.listener;

/**
 * Connection state of the device being updated. The codes are 2 connected, 3 disconnected,
 * 4 failed and 8 timed out.
 */
public interface OtaDeviceConnectStateListener {
    void onConnectionStateListener(int stateCode);

    void onConnectionSuccess(int stateCode);

    void onConnectionDisconnect(int stateCode);

    void onConnectionTimeOut(int stateCode);

    void onConnectionFailed(int stateCode);

    void onConnectSuccessOta(int bleMcuId);
}
