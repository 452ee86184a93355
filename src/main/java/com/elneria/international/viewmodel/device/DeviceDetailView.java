/*
 * Adds to BaseView three parameterless action callbacks, plus request success and failure
 * callbacks typed only as Object.
 */
package com.elneria.international.viewmodel.device;

import com.elneria.international.viewmodel.base.BaseView;

public interface DeviceDetailView extends BaseView {
    void setDeviceName();

    void deleteDevice();

    void updateDeviceWeightPrivacy();

    void requestSucceed(Object obj);

    void requestFailed(Object obj);
}
