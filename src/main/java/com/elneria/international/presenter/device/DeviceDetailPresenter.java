/*
 * Deletes, renames and retypes devices and toggles weighing for a DeviceDetailView through a
 * DeviceDetailDataModel. Request methods show the loading indicator and record the target MAC in
 * deviceMac before delegating. succeed and failed dismiss the loading indicator and pass the raw
 * result object to the view's generic requestSucceed or requestFailed, so the view must tell
 * results apart.
 */
package com.elneria.international.presenter.device;

import com.elneria.international.datamodel.device.DeviceDetailDataModel;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.device.DeviceDetailView;

/**
 * 
 * 设备详情界面 MVP Presenter
 * */
public class DeviceDetailPresenter extends BasePresenter<DeviceDetailView> implements IDeviceDetail {
	
	private DeviceDetailDataModel dataModel;
	/**
	 * The last MAC passed to deleteDevice, updateDeviceName, updateDevice or
	 * updateBloodPressureName, and null until one of them runs.
	 */
	private String deviceMac;

	public DeviceDetailPresenter(DeviceDetailView view) {
		attachView(view);
		init();
	}

	@Override
	protected void init() {
		dataModel = new DeviceDetailDataModel(getView().getCommonApplicationContext(), this);
	}

	@Override
	public void succeed(Object obj) {
		getView().dissMissLoading();
		getView().requestSucceed(obj);
	}

	@Override
	public void failed(Object obj) {
		getView().dissMissLoading();
		getView().requestFailed(obj);
	}

	@Override
	public void deleteDevice(String device_mac) {
		this.deviceMac = device_mac;
		getView().showLoading();
		this.dataModel.deleleDevice(device_mac);
	}

	@Override
	public void updateDeviceName(String device_mac, String device_name) {
		this.deviceMac = device_mac;
		getView().showLoading();
		this.dataModel.setDeviceName(device_mac, device_name);
	}

	@Override
	public void updateDevice(int type, String device_mac) {
		this.deviceMac = device_mac;
		getView().showLoading();
		this.dataModel.updateUserDevice(type, device_mac);
	}

	@Override
	public void updateDeviceWeightSwitch(int enable) {
		// Applies to whichever device was last recorded in deviceMac, and shows no loading
		// indicator.
		this.dataModel.updateDeviceWeightSwitch(enable, deviceMac);
	}

	@Override
	public void handleDeleteDeviceSucceed(Latin_mac_record_entity record,
			String mac) {
		// Like the two handle methods below, this delegates directly, without the loading
		// indicator and without changing deviceMac.
		this.dataModel.handlerDelDeviceSucceed(record,mac);
	}

	@Override
	public void updateBloodPressureName(String device_mac, String device_name) {
		this.deviceMac = device_mac;
		getView().showLoading();
		this.dataModel.setBloodPressureDeviceName(device_mac, device_name);
	}
	
	public void handleSetDeviceNickName(String device_mac, String WiFiName){
		this.dataModel.handlerSetDeviceNickName(device_mac, WiFiName);
	}
	
	public void handleSetBloodPressureNickName(String financecode, String WiFiName){
		this.dataModel.handlerBloodPressureNickName(financecode, WiFiName);
	}
	

}
