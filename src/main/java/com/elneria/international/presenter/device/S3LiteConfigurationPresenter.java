/*
 * Runs smart-link configuration and device binding for a DeviceView through an S3LiteDataModel.
 * startSmartLinkTask and cancelTask go to the data model, while startConnectionTimer posts a
 * delayed TIME_OUT message. configSucceed and configFailed both remove that pending message before
 * reporting to the view. If the timer fires first, the handler calls configFailed itself.
 */
package com.elneria.international.presenter.device;

import android.os.Handler;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.elneria.international.datamodel.device.S3LiteDataModel;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.device.DeviceView;

import java.lang.ref.WeakReference;

public class S3LiteConfigurationPresenter extends BasePresenter<DeviceView> implements IS3LiteConfiguration{
	
	private S3LiteDataModel dataModel;
	private MyHandler handler = new MyHandler(this);
	/**
	 * Message code that tags the timeout, so that removeMessages can cancel every pending copy.
	 */
	private final static int TIME_OUT = 124;
	/**
	 * Delay in milliseconds: 60 * 1000 = 60000, so the timeout fires one minute after
	 * startConnectionTimer.
	 */
	final long timeOut = 60*1000;
	
	public S3LiteConfigurationPresenter(DeviceView view){
		attachView(view);
		init();
	}
	
	public void setFromString(String fromString) {
		dataModel.setFromString(fromString);
	}
	
	@Override
	protected void init() {
		dataModel = new S3LiteDataModel(getView().getCommonApplicationContext(), this);
	}

	@Override
	public void succeed(Object obj) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().bindSucceed();
	}

	@Override
	public void failed(Object obj) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().bindFailed(obj.toString());
	}
	
	@Override
	public void bindDeivce(int type , String device_mac) {
		getView().showLoading();
		dataModel.bindDevice(type, device_mac);
	}

	@Override
	public void startConnectionTimer() {
		// Calling this twice queues two messages, and removeMessage clears both because it removes
		// by code.
		handler.sendEmptyMessageDelayed(TIME_OUT, timeOut);
	}

	@Override
	public void configSucceed(String password) {
		removeMessage();
		getView().configurationSucceed(password);
	}

	@Override
	public void configFailed(String password) {
		removeMessage();
		getView().configurationFailed(password);
	}

	public void removeMessage() {
		handler.removeMessages(TIME_OUT);
	}
	
	/**
	 * Holds the presenter weakly, so a pending one-minute timeout does not keep it reachable. If
	 * the presenter has been collected, the message is ignored.
	 */
	static class MyHandler extends Handler{
		WeakReference<S3LiteConfigurationPresenter> reference;
		MyHandler(S3LiteConfigurationPresenter presenter){
			reference = new WeakReference<S3LiteConfigurationPresenter>(presenter);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(this.reference==null || this.reference.get()==null) return;
			int what = msg.what;
			if(what == TIME_OUT){
				Logger.i("TIME_OUT");
				// Passes a fixed timeout text as the argument, so the view receives it through
				// configurationFailed, the same path as a reported failure.
				this.reference.get().configFailed("smartLink超时");
			}
		}
	}

	public void bindDeviceSucceed(DeviceDetail detail, String device_mac) {
		dataModel.upLoadonSuccess(detail, device_mac);
	}
	
	public void getDeviceDetails(String device_mac , String wifi_mac){
		dataModel.getDeviceDetails(device_mac, wifi_mac);
	}

	public void setDeviceId(int device_id) {
		this.dataModel.setDeviceId(device_id);
	}

	@Override
	public void startSmartLinkTask() {
		this.dataModel.startSmartLinkTask();
	}

	@Override
	public void cancelTask() {
		this.dataModel.cancelTask();
	}

	@Override
	public void getDeviceDetailFailed(String device_mac) {
		 getView().getDeviceDetailFailed(device_mac);
	}

	@Override
	public void getDeviceDetailSucceed(DeviceDetail detail) {
		getView().getDeviceDetailSucceed(detail);
	}

	
}
