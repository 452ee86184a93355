/*
 * Connects a DeviceView screen to a BluetoothDeviceDataModel. The constructor attaches the view,
 * then builds the data model from the view's activity and this presenter, which the model receives
 * as its IDeviceConfiguration. Calls from the screen, such as binding, fetching details and
 * setFromString, are forwarded to the model. The succeed, failed and detail-failure callbacks turn
 * results back into view updates, and each does nothing once no view is attached.
 */
package com.elneria.international.activity.ota;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.datamodel.device.BluetoothDeviceDataModel;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.presenter.device.IDeviceConfiguration;
import com.elneria.international.viewmodel.device.DeviceView;

public class OtaFirmwarePresenter extends BasePresenter<DeviceView> implements IDeviceConfiguration {
    private BluetoothDeviceDataModel dataModel;

    /**
     * attachView must run before init, because init reads the activity through getView() and would
     * find no view otherwise.
     */
    public OtaFirmwarePresenter(DeviceView mvpView) {
        attachView(mvpView);
        init();
    }

    @Override
    protected void init() {
        dataModel = new BluetoothDeviceDataModel(getView().getmActivity(), this);
    }
    public void setFromString(String fromString){
        dataModel.setFromString(fromString);
    }

    @Override
    public void setDeviceDetail(DeviceDetail deviceDetail) {

    }

    /**
     * Loading is dismissed for any result, but bindSucceed is reported only when data is null; a
     * non-null payload just closes the loading state.
     */
    @Override
    public void succeed(Object data) {
        ElneriaLog.i("------","succeed  ");
        if (getView() == null) return;
        getView().dissMissLoading();
        if(data==null) {
            getView().bindSucceed();
        }
    }

    @Override
    public void failed(Object data) {
        ElneriaLog.i("------","failed  ");
        if (getView() == null) return;
        getView().dissMissLoading();
        // Failure always reports the same resource message, whatever data holds.
        getView().bindFailed(getView().getCommonApplicationContext().getResources().getString(R.string.adddevice_77));
    }

    @Override
    public void getDeviceDetailSucceed(DeviceDetail deviceDetail) {

    }

    /**
     * The loading shown here is the one that succeed and failed dismiss.
     */
    @Override
    public void bindDeivce(int type, String deviceId) {
        if (getView() == null) return;
        getView().showLoading();
        dataModel.bindDevice(type, deviceId);
    }

    @Override
    public void getDeviceDetailFailed(String error) {
        if (getView() == null) return;
        getView().getDeviceDetailFailed(error);
    }

    public void bindDeviceSucceed(DeviceDetail deviceDetail, String bindId){
        dataModel.upLoadonSuccess(deviceDetail, bindId);
    }

    public void getDeviceDetails(String deviceId, String bindId){
        dataModel.getDeviceDetails(deviceId, bindId);
    }
}
