/*
 * Adds the bind request and the device-detail callbacks to IDeviceBase.
 * BluetoothDeviceConfigurationPresenter implements it and forwards each callback to a DeviceView.
 */
package com.elneria.international.presenter.device;

import com.elneria.international.model.device.DeviceDetail;

/**
 * 体重秤配置界面 MVP 接口
 * */
public interface IDeviceConfiguration extends IDeviceBase{

	void bindDeivce(int type , String device_mac);
	
	void getDeviceDetailFailed(String device_mac);
	
	void getDeviceDetailSucceed(DeviceDetail detail);
	
	void setDeviceDetail(DeviceDetail detail);
}
