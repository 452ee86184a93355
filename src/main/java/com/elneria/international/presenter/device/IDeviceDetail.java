package com.elneria.international.presenter.device;

import com.elneria.international.model.settings.Latin_mac_record_entity;

/**
 * 
 * 设备详情界面MVP接口
 * */
public interface IDeviceDetail extends IDeviceBase{
	/**
	 * 删除设备
	 * */
	void deleteDevice(String device_mac);
	/**
	 * 更改设备别名
	 * */
	void updateDeviceName(String device_mac , String device_name);
	/**
	 * 更改设备类型
	 * */
	void updateDevice(int type, String device_mac);
	/**
	 * 更改设备秤重功能用户切换按钮
	 * */
	void updateDeviceWeightSwitch(int enable);
	/**
	 * 删除设备成功后的处理
	 * */
	void handleDeleteDeviceSucceed(Latin_mac_record_entity entity, String device_mac);
	/**
	 * 修改血压计别名
	 * */
	void updateBloodPressureName(String finance_code , String device_name);
}
