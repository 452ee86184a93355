/*
 * Extends BaseView with callbacks for scanning, connection, device detail delivery, bind,
 * configuration and detail-fetch outcomes. Each failure carries a message string, and
 * configuration success returns a mac string.
 */
package com.elneria.international.viewmodel.device;

import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.viewmodel.base.BaseView;

public interface DeviceView extends BaseView {

    void startScan();

    void scanFailed();

    void connection();

    void setDeviceDetail(DeviceDetail detail);

    void bindFailed(String msg);

    void bindSucceed();

    void configurationFailed(String msg);

    void configurationSucceed(String mac);

    void getDeviceDetailFailed(String msg);

    void getDeviceDetailSucceed(final DeviceDetail deviceDetail);

}
