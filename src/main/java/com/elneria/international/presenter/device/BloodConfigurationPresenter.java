/*
 * Connects a BloodPressureView to a BloodDataModel to bind, unbind, list and rename devices, and
 * to look up distributions and countries. Each request method shows the view's loading indicator
 * and passes its arguments to the data model, which is built with this presenter. Each callback
 * below returns early if the view is detached. Otherwise it dismisses the loading indicator and
 * passes the result to the matching view method. The constructor must attach the view before init,
 * because init reads the view's application context.
 */
package com.elneria.international.presenter.device;

import android.os.Handler;
import android.os.Message;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.datamodel.device.BloodDataModel;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.device.BloodPressureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BloodConfigurationPresenter extends BasePresenter<BloodPressureView>implements BloodConfiguration{
	
	/**
	 * Created in init, so it stays null until the constructor has attached the view, and every
	 * request method depends on it.
	 */
	private BloodDataModel dataModel;
	/**
	 * Built during field initialization, before the constructor body runs, so the no-argument
	 * Handler constructor binds it to the Looper of the thread that constructs the presenter.
	 */
	private MyHandler handler = new MyHandler(this);

	public BloodConfigurationPresenter(BloodPressureView view){
		attachView(view);
		init();
	}
	
	@Override
	protected void init() {
		dataModel = new BloodDataModel(getView().getCommonApplicationContext(), this);
	}

	@Override
	public void succeed(Object obj) {
		// Generic success passes no data to the view: it only ends the loading state, and it is
		// ignored once the view is detached.
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
	}

	@Override
	public void failed(Object obj) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		// obj must be non-null, because the view shows its toString() text as the failure message.
		getView().failed(obj.toString());
	}
	
	/**
	 * Request methods call getView() without the attached check that the callbacks use, so they
	 * must run while the view is attached.
	 */
	public void distributionBind(String deviceMac, int bindType, long deviceID, int distributionID) {
		getView().showLoading();
		dataModel.distributionBind(deviceMac, bindType, deviceID, distributionID);
	}
	
	public void distributionUnbind(String deviceMac, int deviceType, long deviceID) {
		getView().showLoading();
		dataModel.distributionUnBind(deviceMac, deviceType, deviceID);
	}
	
	public void bindDevice(String deviceMac, int type) {
		getView().showLoading();
		dataModel.bindDevice(deviceMac, type);
	}

	
	public void unbindDevice(String deviceMac) {
		getView().showLoading();
		dataModel.unbindDevice(deviceMac);
	}
	
	public void getDeviceList(long user_id) {
		getView().showLoading();
		dataModel.getDeviceList(user_id);
	}
	
	public void updateNickName(String deviceMac, String deviceNickName) {
		getView().showLoading();
		dataModel.updateNickName(deviceMac, deviceNickName);
	}
	
	public void getDistributionDetail(String distributionNumber){
		getView().showLoading();
		dataModel.getDistributionDetail(distributionNumber);
	}

	public void getDistributionList(){
		getView().showLoading();
		dataModel.getDistributionList();
	}
	
	public void getCountryList(){
		getView().showLoading();
		dataModel.getCountryList();
	}

	@Override
	public void bindDeviceSucceed(long deviceID, boolean bind_tag) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().bindDeviceSucceed(deviceID, bind_tag);
		
	}

	@Override
	public void unbindDeviceSucceed(String deviceMac) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().unbindDeviceSucceed(deviceMac);
	}

	@Override
	public void distributionSucceed(long deviceID) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().distributionSucceed(deviceID);
	}

	@Override
	public void getDeviceListSucceed(ArrayList<BloodPressureEntity> mEntityList) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().getDeviceListSucceed(mEntityList);
	}
	
	public void removeMessage() {
	}
	
	/**
	 * Static and holding a WeakReference, so queued messages do not keep the presenter strongly
	 * reachable. handleMessage returns at once if the presenter has been collected.
	 */
	static class MyHandler extends Handler{
		WeakReference<BloodConfigurationPresenter> reference;
		MyHandler(BloodConfigurationPresenter presenter){
			reference = new WeakReference<BloodConfigurationPresenter>(presenter);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if(this.reference==null || this.reference.get()==null) return;
			int what = msg.what;
			
		}
	}

	@Override
	public void getDistributionSucceed(PressureKeyDetails nearbyDistribution,
			PressureKeyDetails finishDistribution) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().getDistributionSucceed(nearbyDistribution, finishDistribution);
	}

	@Override
	public void getCountryListSucceed(List<CountryEntity> countryEntityList) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().getCountryListSucceed(countryEntityList);
	}

	@Override
	public void getDistributionListSucceed(
			ArrayList<DistributionRoleEntity> distributionList) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().getDistributionListSucceed(distributionList);
	}

	@Override
	public void distributionUnBindSucceed(long distributionID,
			boolean needJumpTag) {
		if (!isViewAttached()) {
			return;
		}
		getView().dissMissLoading();
		getView().distributionUnBindSucceed(distributionID, needJumpTag);
	}

	/**
	 * Passes straight through without the loading indicator, unlike the request methods above.
	 */
	public void setFromString(String fromString) {
		dataModel.setFromString(fromString);
	}

	/**
	 * Also forwarded without the loading indicator: the entity and alias name go unchanged to
	 * disposeBindSucceedJump.
	 */
	public void disposeBindSucceed(BloodPressureEntity entity, String distribution_alias_name) {
		dataModel.disposeBindSucceedJump(entity,distribution_alias_name);
	};


}
