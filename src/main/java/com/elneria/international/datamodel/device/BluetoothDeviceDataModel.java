/*
 * Binds a device to the current user and looks up that device's details, reporting results to an
 * IDeviceConfiguration. On a successful bind it stores the returned turn time, saves both bind
 * times in milliseconds through inherited setters, and passes on a DeviceDetail before calling
 * succeed(null). getDeviceDetails records the broadcast name and queries by mac. If that succeeds
 * without a usable detail, the response handler falls back to a query by broadcast name, and only
 * that second lookup reports failure. The broadCastName field therefore carries state from the
 * request to its response.
 */
package com.elneria.international.datamodel.device;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.elneria.international.R;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.presenter.device.IDeviceConfiguration;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;

// 通过蓝牙连接绑定体脂称的DataModel
public class BluetoothDeviceDataModel extends DeviceConfigurationDataModel {
    private IDeviceConfiguration callback;
    /**
     * Holds the name given to the most recent getDeviceDetails call. A second call made before the
     * first response arrives overwrites it.
     */
    private String broadCastName;

    public BluetoothDeviceDataModel(Context context, IDeviceConfiguration callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void bindDevice(int model, String mac) {
        RequestEntity entity = new RequestEntity(HttpUtils.BIND_NEW_DEVICE);
        entity.addParam("user_id", app.getUser_id());
        entity.addParam("latin_model", model);
        entity.addParam("latin_mac", mac);
        OkHttpUtilsElneria.OkPhp2JavaGet(context, entity, this);
    }

    @Override
    public void getDeviceDetails(String mac, String broadCastName) {
        this.broadCastName = broadCastName;
        RequestEntity entity = new RequestEntity("deviceBom/getDeviceDetailByMac");
        entity.addParam("mac", mac);
        OkHttpUtilsElneria.OkGet(context, entity, this);
    }

    /**
     * Also serves as the fallback lookup, and its response is handled in the broadcast-name
     * branch.
     */
    public void getDeviceDetailByBroadCastName(String broadCastName) {
        RequestEntity entity = new RequestEntity("deviceBom/getDeviceDetailByBroadCastName");
        entity.addParam("broadCastName", broadCastName);
        OkHttpUtilsElneria.OkGet(context, entity, this);
    }

    /**
     * Only bind and detail-lookup failures are forwarded, and errors from other methods are
     * dropped. A network error on the by-mac lookup reports failure directly, without trying the
     * broadcast-name fallback.
     */
    @Override
    public void onErrorMessage(Call call, ResponseEntity modelResp, int errCod) {
        Logger.i("请求失败:" + modelResp.getMessage());
        String method = modelResp.getMethod();
        String message = modelResp.getMessage();
        if (TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, method)) {
            if (modelResp != null && modelResp.getResultCode() != null)
                SuperPropertiesUtils.statiscBindDeviceFalied(Integer.parseInt(modelResp.getResultCode()), message);
            callback.failed(message);
        } else if (TextUtils.equals("deviceBom/getDeviceDetailByMac", method)
                || TextUtils.equals("deviceBom/getDeviceDetailByBroadCastName", method)) {
            callback.getDeviceDetailFailed(message);
        }

    }

    @Override
    public void onResponseSuccess(ResponseEntity entity, int resposetype) {
        if (entity != null && entity.getResp() != null) {
            Logger.json(entity.getResp().toString());
        }
        // A response without a method name cannot be dispatched, so it is dropped.
        if (entity == null || entity.getMethod() == null)
            return;
        String method = entity.getMethod();
        if (TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, method)) {
            try {
                // The three time fields are required, and any missing one throws, which sends the
                // null-detail message to failed. countryCode and userWeightUnit use opt, so
                // missing values become an empty string and 0. The bind times turn seconds into
                // milliseconds, so 12 becomes 12,000.
                long havetime = entity.getResp().getLong("no_latin_turn_have_time");
                long bindServerTime = entity.getResp().getLong("bind_server_time");
                long bindClientTime = entity.getResp().getLong("bind_client_time");
                String countryCode = entity.getResp().optString("countryCode");
                int userWeightUnit = entity.getResp().optInt("userWeightUnit");
                ModUtils.updateNoLatinTurnHaveTime(context, havetime);
                setBind_client_time(bindClientTime * 1000);
                setBind_server_time(bindServerTime * 1000);
                DeviceDetail deviceDetail = new DeviceDetail();
                deviceDetail.setUserWeightUnit(userWeightUnit);
                deviceDetail.setCountryCode(countryCode);

                // The detail is handed over before succeed runs, so it is already in place when
                // succeed is called.
                callback.setDeviceDetail(deviceDetail);
                callback.succeed(null);
            } catch (JSONException e) {
                callback.failed(context.getString(R.string.Set_device_connecting_nulldetail));
                e.printStackTrace();
            }
        } else if (TextUtils.equals("deviceBom/getDeviceDetailByMac", method)) {
            if (entity.getResp() != null) {
                // A null payload or a null parse result switches to the broadcast-name lookup,
                // reusing the name stored by getDeviceDetails.
                DeviceDetail deviceDetail = JSON.parseObject(entity.getResp().toString(), DeviceDetail.class);
                if (deviceDetail != null) {
                    callback.getDeviceDetailSucceed(deviceDetail);
                } else {
                    getDeviceDetailByBroadCastName(broadCastName);
                }
            } else {
                getDeviceDetailByBroadCastName(broadCastName);
            }
        } else if (TextUtils.equals("deviceBom/getDeviceDetailByBroadCastName", method)) {
            // This is the last lookup, so a null payload or a null result ends in
            // getDeviceDetailFailed with the null-detail message.
            if (entity.getResp() != null) {
                DeviceDetail deviceDetail = JSON.parseObject(entity.getResp().toString(), DeviceDetail.class);
                if (deviceDetail != null) {
                    callback.getDeviceDetailSucceed(deviceDetail);
                } else {
                    callback.getDeviceDetailFailed(context.getString(R.string.Set_device_connecting_nulldetail));
                }
            } else {
                callback.getDeviceDetailFailed(context.getString(R.string.Set_device_connecting_nulldetail));
            }
        }
    }

    /**
     * No work is done before or after requests.
     */
    @Override
    public void onBeforem(Request request, int resposetype) {

    }

    @Override
    public void onAfterm(int resposetype) {

    }
}
