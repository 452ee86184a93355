/*
 * Combines the bind and device-detail calls with a smart-link configuration task: start, cancel, a
 * connection timer, and success or failure reports that each carry a string.
 * S3LiteConfigurationPresenter implements it.
 */
package com.elneria.international.presenter.device;

import com.elneria.international.model.device.DeviceDetail;

/**
 * 智能体脂仪配置界面MVP接口
 * */
public interface IS3LiteConfiguration extends IDeviceBase {
	void startSmartLinkTask();
	void bindDeivce(int type, String device_mac);
	void getDeviceDetailFailed(String device_mac);
	void getDeviceDetailSucceed(DeviceDetail detail);
	void cancelTask();
	void configSucceed(String ssid);
	void configFailed(String ssid);
	void startConnectionTimer();
}
