/*
 * Handles binding and device-detail lookups for a DeviceView through a BluetoothDeviceDataModel,
 * which is built with the view's activity and this presenter. The view must be attached before
 * init, because init reads it. The callbacks return early when getView() is null.
 */
package com.elneria.international.presenter.device;

import com.elneria.international.R;
import com.elneria.international.datamodel.device.BluetoothDeviceDataModel;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.device.DeviceView;

/**
 * 
 * 体重秤配置界面 MVP Presenter
 * */
public class BluetoothDeviceConfigurationPresenter extends BasePresenter<DeviceView> implements IDeviceConfiguration{
	
	private BluetoothDeviceDataModel dataModel;

	public BluetoothDeviceConfigurationPresenter(DeviceView view){
		attachView(view);
		init();
	}
	
	@Override
	protected void init() {
		dataModel = new BluetoothDeviceDataModel(getView().getmActivity(), this);
	}
	
	public void setFromString(String fromString) {
		dataModel.setFromString(fromString);
	}

	@Override
	public void succeed(Object obj) {
		if (getView()==null) {
			return;
		}
		getView().dissMissLoading();
		// Only a null result counts as a completed bind. A non-null obj just dismisses the loading
		// indicator without telling the view.
		if (obj==null) {
			getView().bindSucceed();
		}
	}

	@Override
	public void failed(Object obj) {
		if (getView()==null) {
			return;
		}
		getView().dissMissLoading();
		// The failure text is always the fixed adddevice_77 string resource, and obj is not used.
		getView().bindFailed(getView().getCommonApplicationContext().getResources().getString(R.string.adddevice_77));
	}
	
	@Override
	public void bindDeivce(int type, String device_mac) {
		if (getView()==null) {
			return;
		}
		getView().showLoading();
		dataModel.bindDevice(type, device_mac);
	}

	@Override
	public void getDeviceDetailFailed(String device_mac) {
		if (getView()==null) {
			return;
		}
		
		getView().getDeviceDetailFailed(device_mac);
	}

	@Override
	public void getDeviceDetailSucceed(DeviceDetail detail) {
		if (getView()==null) {
			return;
		}
		
		// A null detail is dropped without notifying the view.
		if (detail== null) {
			return;
		}
		getView().getDeviceDetailSucceed(detail);
		
		
	}

	@Override
	public void setDeviceDetail(DeviceDetail detail) {
		if (detail== null) {
			return;
		}
		getView().setDeviceDetail(detail);
		
	}
	
	/**
	 * Called without the loading indicator, and forwards detail and device_mac unchanged to
	 * upLoadonSuccess.
	 */
	public void bindDeviceSucceed(DeviceDetail detail, String device_mac){
		dataModel.upLoadonSuccess(detail, device_mac);
	}
	
	public void getDeviceDetails(String device_mac , String wifi_mac){
		dataModel.getDeviceDetails(device_mac, wifi_mac);
	}

}
