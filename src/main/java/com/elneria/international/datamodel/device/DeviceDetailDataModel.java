/*
 * Backs the device detail screen by sending rename, delete, show-weight and heart-rate-switch
 * requests with itself as the network callback. onResponseSuccess branches on the response's
 * method string and reports parsed values to the IDeviceDetail callback. The handler methods are
 * separate from the requests and write only local storage: the device record, firmware info,
 * preferences and timeline. context, app and callback are set once in the constructor and shared
 * by every request and handler.
 */
package com.elneria.international.datamodel.device;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Firmware;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.device.IDeviceDetail;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailDataModel extends ElneriaCallBack {

    private Context context;
    private ElneriaApplication app;
    private IDeviceDetail callback;

    public DeviceDetailDataModel(Context context, IDeviceDetail callback) {
        this.context = context;
        app = (ElneriaApplication) context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Sent as a GET. Success returns latin_name, which is passed to callback.succeed.
     */
    public void setDeviceName(String mac, String deviceName) {
        RequestEntity requestEntity = new RequestEntity(HttpUtils.SET_USER_DEVICE_NAME);
        requestEntity.addParam("user_id", app.getUser_id());
        requestEntity.addParam("latin_mac", mac);
        requestEntity.addParam("latin_name", deviceName);
        OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, this);
    }

    public void setBloodPressureDeviceName(String mac, String deviceName) {
        RequestEntity requestEntity = new RequestEntity(HttpUtils.DEVICE_UPDATENAME);
        // Blood-pressure devices take a JSON body instead of query parameters. A JSONException
        // only prints its trace, and the request is still posted with whatever fields were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", app.getUser_id());
            jsonObject.put("pressureMac", mac);
            jsonObject.put("nickname", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostBloodJson(context, requestEntity, jsonObject.toString(), this);
    }

    /**
     * No branch names this method, so success falls to the final else and reports succeed(null),
     * unless the constant equals one of the earlier method strings.
     */
    public void deleleDevice(String mac) {
        RequestEntity requestEntity = new RequestEntity(HttpUtils.DELETE_USER_DEVICE);
        requestEntity.addParam("user_id", app.getUser_id());
        requestEntity.addParam("latin_mac", mac);
        OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, this);
    }

    public void updateUserDevice(int showWeight, String mac) {
        RequestEntity requestEntity = new RequestEntity("device/updateUserDevice");
        requestEntity.addParam("user_id", app.getUser_id());
        requestEntity.addParam("latin_mac", mac);
        // On success the server's show_weight is read back as an int and passed to
        // callback.succeed.
        requestEntity.addParam("show_weight", showWeight);
        OkHttpUtilsElneria.OkPhp2JavaGet(context, requestEntity, this);

    }

    @Override
    public void onErrorMessage(Call call, ResponseEntity response, int id) {
        Logger.i("请求失败:" + response.toString());
        callback.failed(context.getString(R.string.S_error_networkerrow));
    }

    @Override
    public void onResponseSuccess(ResponseEntity response, int id) {
        // The null check guards only the logging; the branches below call getResp() without it.
        if (response.getResp() != null) {
            Logger.json(response.getResp().toString());
        }
        String method = response.getMethod();
        if (method.equals("device/updateUserDevice")) {
            try {
                int showWeight = response.getResp().getInt("show_weight");
                callback.succeed(showWeight);
            } catch (JSONException e) {
                callback.failed(context.getString(R.string.S_error_networkerrow));
            }
        } else if (method.equals(HttpUtils.SET_USER_DEVICE_NAME)) {
            try {
                String deviceName = response.getResp().getString("latin_name");
                callback.succeed(deviceName);
            } catch (JSONException e) {
                callback.failed(context.getString(R.string.S_error_networkerrow));
            }
        } else if (method.equals(HttpUtils.DEVICE_UPDATENAME)) {
            try {
                // A parse failure here only prints the trace, and the callback receives neither
                // succeed nor failed.
                String nickname = response.getResp().getString("nickname");
                callback.succeed(nickname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(method.equals(HttpUtils.SETONOFFUSER_NEW)){
            // Records true under the user id plus "data_heart_rate" in "push_status_off", whatever
            // onOff value was sent, and does not call the callback.
            SharedPreferenceUtils.putValue(context,"push_status_off",app.getUser_id()+"data_heart_rate",true);
        } else {
            callback.succeed(null);
        }
    }

    /**
     * Local-only update of the show-weight flag for this user and MAC; no request is sent.
     */
    public void updateDeviceWeightSwitch(int showWeight, String mac) {
        OperationDB_Latin_record.updatShowWeght(context, app.getUser_id(), showWeight, mac);
    }


    public void setHeartRateSwitch(boolean isSwitchOn){
        RequestEntity requestEntity = new RequestEntity(HttpUtils.SETONOFFUSER_NEW);
        requestEntity.addParam("userId",app.getUser_id());
        // type is fixed at 1, and onOff maps true to 1 and false to 0.
        requestEntity.addParam("type",1);
        requestEntity.addParam("onOff",isSwitchOn?1:0);
        OkHttpUtilsElneria.OkGet(context,requestEntity,this);
    }

    /**
     * Local cleanup after a delete succeeds. Removing the device and firmware rows first means the
     * heart-rate check and OTA count below no longer include this device. If no heart-rate
     * firmware remains, the switch is set on. If the deleted device had a pending OTA upgrade and
     * none remain, the device-manager red dot flag is cleared.
     */
    public void handlerDelDeviceSucceed(Latin_mac_record_entity latin_mac_record_entity, String mac) {
        OperationDB_Latin_record.deleteDevice(context, app.getUser_id(), mac);
        OperationDB_Firmware.deleteFirmwareInfo(context, mac);
        if(!OperationDB_Firmware.isHasHeartRate(context)){
            setHeartRateSwitch(true);
        }
        if (latin_mac_record_entity.getOta() == 1 && (latin_mac_record_entity.getIfBlueTootUpgrade() == 1
                || latin_mac_record_entity.getIfWifiUpgrade() == 1)) {
            int count = OperationDB_Latin_record.queryOtaUpdateDevice(context, app.getUser_id());
            if (count == 0) {
                SharedPreferenceUtils.putValue(context, "user_info", "red_device_manager_item", false);
            }
        }
        // Attend modes 3 and 4 also remove the main role's type-18 timeline entry for this MAC,
        // and publish the deletion only if an entry was found.
        if(latin_mac_record_entity.getAttendMode() == 3 || latin_mac_record_entity.getAttendMode() ==4){
            TimeLineEntity timeLineEntity= OperationDB.deleteTimeLineByMacAndType(context,app.getMainRole().getRole_id(), mac, 18);
            if(timeLineEntity != null){
                WaveEntity waveEntity = new WaveEntity();
                waveEntity.setDeleteEntity(timeLineEntity);
                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
            }
        }
    }

    public void handlerSetDeviceNickName(String mac, String deviceName) {
        // Local rename only; the server rename is done by setDeviceName.
        OperationDB_Latin_record.updateDeviceName(context, deviceName, app.getUser_id(), mac);
    }
    public void handlerBloodPressureNickName(String mac, String deviceName) {
        // Blood-pressure counterpart, written to the blood-pressure table rather than the device
        // record table.
        OperationDB_BloodPressure.updateDeviceName(context, deviceName, app.getUser_id(), mac);
    }
    @Override
    public void onAfterm(int id) {

    }

    @Override
    public void onBeforem(Request request, int id) {

    }
}
