/*
 * Sends device-related HTTP requests through the shared PicThreadPoolExecutor pool and reports
 * results to a caller-supplied Handler as Message codes declared here. Firmware lookup runs as a
 * chain: getFirmwareVersion asks the server for a mac's version, and a non-null answer feeds
 * getFirmwareInfo. getFirmwareInfo tries the local OperationDB_Firmware table first, and on a miss
 * it fetches, stores and posts the result. refreshFirVersion drives that chain for a whole list
 * without a Handler. The private helpers record a bind analytics event and move to the main or
 * device-manager screen, finishing the current Activity.
 */
package com.elneria.international.model.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.ThreadPoolExecutor.HttpCallable;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.ThreadPoolExecutor.ElneriaError;
import com.elneria.international.activity.device.DeviceManagerAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Firmware;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceController {
    /**
     * Message what codes posted to uiHandler; each value is distinct, so a single Handler can
     * switch on them.
     */
    public static final int REQUEST_ERROR = 4111;// 未知错误
    public static final int REQUEST_FAILED = 4107;// 请求失败
    public static final int REQUEST_SUCCEED = 4108;// 请求成功
    public static final int REQUEST_VERIFYMAC_FAILED = 4109;// 验证设备MAC失败
    public static final int REQUEST_VERIFYMAC_SUCCEED = 4110;// 验证设备MAC成功
    public static final int REQUEST_SET_DEVICE_NAME_SUCCEED = 4112;// 设置设备名称成功
    public static final int REQUEST_DELETE_USER_DEVICE_SUCCEED = 4113;// 删除用户设备成功
    public static final int REQUEST_UPDATE_USER_DEVICE_SUCCEED = 4114;// 更新用户设备成功
    public static final int REQUEST_UPDATE_USER_DEVICE_FAILED = 4115;// 更新用户设备失败
    public static final int REQUEST_GET_DEVICE_DETAIL_SUCCEED = 4116;// 获取设备详情成功
    public static final int REQUEST_GET_DEVICE_DETAIL_FAILED = 4117;// 获取设备详情失败
    public static final int REQUEST_GET_DEVICE_LIST_SUCCEED = 4118;// 获取绑定设备列表成功
    public static final int REQUEST_GET_DEVICE_LIST_FAILED = 4119;// 获取绑定设备列表失败
    public static final int REQUEST_GET_DEVICE_UPDATE_INFO_FAILED = 4120;// 获取设备更新信息失败
    public static final int REQUEST_GET_DEVICE_UPDATE_INFO_SUCCEED = 4121;// 获取设备更新信息成功
    public static final int REQUEST_ROUTER_BIND_SERVICE_FAILED = 4128;// 上传mac和wifi到服务端的失败
    public static final int REQUEST_ROUTER_BIND_SERVICE_SUCCEED = 4129;// 上传mac和wifi到服务端成功

    public static final int REQUEST_UPLOAD_DEVICE_DETAIL_SUCCEED = 4130;//上传设备详情成功

    public static final int REQUEST_GET_DEVICE_DETAIL_BY_BROAD_CAST_NAME_SUCCEED = 4131;//根据广播名获取设备详情成功


    public static final int REQUEST_GET_FIRMWARE_INFO_SUCCEED = 4132;//获取固件信息成功；
    public static final int REQUEST_GET_FIRMWARE_INFO_FAILED = 4133;//获取固件信息失败；
    /**
     * Extra key that gotoNolatinWeighting sets to true on the MainTabActivity intent.
     */
    public static final String FROM_DEVICE = "from_device";

    /**
     * 标识是否是虚拟用户
     */
    public static final String IS_SHOW_VIRTUALROLE_DELETE = "type_isshowvirtualroledelete";

    /**
     * When set, go2DeviceManagerAct passes it to DynamicDataChange observers after starting the
     * screen switch.
     */
    private DeviceDetail currentDevice;

    /**
     * May be null, as refreshFirVersion passes null; every send in this class checks for null
     * first.
     */
    private Handler uiHandler;// 请求结束消息处理Handler

    private Context context;

    private int device;
    private String deviceName;

    /**
     * Source of scanModel and selectModel for the bind analytics event.
     */
    private ElneriaApplication app;
    private String deviceMac;

    private Dialog loadingDialog;
    private int fat_algorithm_type;

    private String fromString = null;


    /**
     * The handler and dialog may be null, but the application context must be an
     * ElneriaApplication, or the cast throws ClassCastException. The navigation helpers further
     * require context to be an Activity.
     */
    public DeviceController(Context context, Handler uiHandler,
                            Dialog loadingDialog) {
        this.uiHandler = uiHandler;
        this.context = context;
        this.app = (ElneriaApplication) context.getApplicationContext();
        this.loadingDialog = loadingDialog;
    }

    public String getFromString() {
        return fromString;
    }

    public void setFromString(String fromString) {
        this.fromString = fromString;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Fetches the firmware version string for mac with a GET request. With no network nothing is
     * sent and no message is posted, so a caller waiting on uiHandler gets no reply. A non-null
     * version chains into getFirmwareInfo, and a request error posts
     * REQUEST_GET_FIRMWARE_INFO_FAILED.
     */
    public void getFirmwareVersion(final String mac) {
        ElneriaLog.i("devlog1111","mac----="+mac);
        if (NetWorkUtils.isNetworkConnected(context)) {
            RequestEntity requestEntity = new RequestEntity(
                    HttpUtils.GET_FIRMWARE_VERSION);
            requestEntity.addParam("mac",mac);
            requestEntity.setHttpType("get");


            PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<String>(){

                @Override
                public String backResponse(ResponseEntity responseEntity) throws JSONException {
                    // The version comes from the "resp" key of the response JSON; without a JSON
                    // object the result stays null and duUi does not chain.
                    String firmwareVersion = null;
                 if(responseEntity.getJsonObject()!=null){
                     if(responseEntity.getJsonObject().getString("resp")!=null){
                         firmwareVersion = responseEntity.getJsonObject().getString("resp");
                         ElneriaLog.i("devlog","firmwareVersion="+firmwareVersion);
                     }
                 }

                    return firmwareVersion;
                }

                @Override
                public void onError(ElneriaError error) {
                    if (uiHandler != null) {
                        Message msg = uiHandler.obtainMessage();
                        msg.what = REQUEST_GET_FIRMWARE_INFO_FAILED;
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void duUi(String s) {
                    if(s!=null){
                        getFirmwareInfo(s,mac);
                    }
                }
            });

        }

    }

    /**
     * Starts one firmware version lookup per entry in mDataList, each without waiting on the
     * others. Every element must be a Latin_mac_record_entity, or the cast throws
     * ClassCastException. The controller has no Handler, so no message reaches a screen; the
     * lasting effect is the firmware rows that getFirmwareInfo stores.
     */
    public static void refreshFirVersion(Context context,ArrayList<DeviceBaseModel> mDataList){
        if(mDataList == null)return;
        DeviceController deviceController  = new DeviceController(context,null,null);
        for(int a = 0;a<mDataList.size();a++){
            Latin_mac_record_entity deviceDetail = (Latin_mac_record_entity) mDataList.get(a);
            ElneriaLog.i("devlog","mac==="+deviceDetail.getLatin_mac());
            deviceController.getFirmwareVersion(deviceDetail.getLatin_mac());
        }

    }

    /**
     * Resolves firmware details for a mac and version, checking the local firmware table before
     * the network.
     */
    public void getFirmwareInfo(final String firmwareVersion , final String mac) {
        FirmwareInfo firmwareInfo = OperationDB_Firmware.getFirmwareInfo(context,mac,firmwareVersion);
       if(firmwareInfo!=null){
           // Returns early on a local hit only when uiHandler exists; with a null Handler, as from
           // refreshFirVersion, a hit still falls through to the network request, and the result
           // is inserted again.
           if(uiHandler!=null){
               Message msg = uiHandler.obtainMessage();
               msg.what = REQUEST_GET_FIRMWARE_INFO_SUCCEED;
               msg.obj = firmwareInfo;
               uiHandler.sendMessage(msg);
               return;
           }
       }
        if (NetWorkUtils.isNetworkConnected(context)) {
            RequestEntity requestEntity = new RequestEntity(
                    HttpUtils.GET_FIRMWARE_INFO);
            requestEntity.addParam("mac",mac);
            requestEntity.addParam("firmwareVersion",firmwareVersion);
            requestEntity.setHttpType("get");


            PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<FirmwareInfo>(){

                @Override
                public FirmwareInfo backResponse(ResponseEntity responseEntity) throws JSONException {
                   //解析json
                    if (responseEntity.getResp() != null) {
                        // The resp payload is parsed with fastjson into FirmwareInfo; a missing
                        // resp gives null.
                        return JSON.parseObject(responseEntity.getResp().toString(), FirmwareInfo.class);
                    }
                    return null;
                }


                @Override
                public void onError(ElneriaError error) {
                    if (uiHandler != null) {
                        Message msg = uiHandler.obtainMessage();
                        msg.what = REQUEST_GET_FIRMWARE_INFO_FAILED;
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void duUi(FirmwareInfo firmwareInfo) {
                    // Storing before notifying means a later call with the same mac and version
                    // can be answered from the table without a request.
                    OperationDB_Firmware.insert(context,firmwareInfo);
                    if (uiHandler != null) {
                        Message msg = uiHandler.obtainMessage();
                        msg.what = REQUEST_GET_FIRMWARE_INFO_SUCCEED;
                        msg.obj = firmwareInfo;
                        uiHandler.sendMessage(msg);
                    }
                }
            });

        }

    }


    /**
     * Sends an "AccountBindDevice" analytics event through SensorsDataAPI. result, error_code and
     * reason_of_failure are fixed at true, 0 and an empty string. The result argument is recorded
     * as model_bind_last beside the scanned and chosen models from the application object, and
     * deviceType becomes a name through SuperPropertiesUtils. A JSONException is only printed, and
     * the event is then not sent.
     */
    private void statiscBindDevice(int result, String deviceMac,
                                   String deviceModel, int deviceType) {
// 添加绑定
        JSONObject properties = new JSONObject();
        try {
            properties.put("result", true);
            properties.put("error_code", 0);
            properties.put("reason_of_failure", "");
            properties.put("model_by_scanQR", String.valueOf(app.scanModel));
            properties
                    .put("model_by_choose", String.valueOf(app.selectModel));
            properties.put("model_bind_last", String.valueOf(result));
            properties.put("device_mac", deviceMac);
            properties.put("device_model", deviceModel);
            properties.put("device_type", SuperPropertiesUtils
                    .getDeviceTypeName(deviceType));
            SensorsDataAPI.sharedInstance().track(
                    "AccountBindDevice",
                    properties);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Opens MainTabActivity with FROM_DEVICE set and the virtual-role flag passed through, then
     * finishes the current screen. CLEAR_TOP with SINGLE_TOP reuses an existing MainTabActivity in
     * the task, clearing the activities above it and delivering the intent to onNewIntent instead
     * of creating a new instance. context must be an Activity, or the cast before finish fails.
     */
    private void gotoNolatinWeighting(boolean isShowVirtualroleDelete) {
        Intent intent2 = new Intent(context, MainTabActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent2.putExtra(IS_SHOW_VIRTUALROLE_DELETE, isShowVirtualroleDelete);
        intent2.putExtra(FROM_DEVICE, true);
        context.startActivity(intent2);
        ((Activity) context).finish();
    }

    /**
     * 由绑定设备到设备管理列表
     */
    private void go2DeviceManagerAct(boolean isShowVirtualroleDelete) {
        // Uses the same navigation pattern toward DeviceManagerAct but without FROM_DEVICE;
        // observers are notified only after the activity switch has been started.
        Intent intent2 = new Intent(context, DeviceManagerAct.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent2.putExtra(IS_SHOW_VIRTUALROLE_DELETE, isShowVirtualroleDelete);
        context.startActivity(intent2);
        ((Activity) context).finish();
        // 如果有设备返回，则需要刷新设备列表；
        if(currentDevice != null){
            DynamicDataChange.getInstance().notifyDataChange(currentDevice);
        }
    }

    /**
     * Removes queued messages for the nine codes 4107 to 4115; codes 4116 and above, including the
     * firmware results, stay queued and are still delivered.
     */
    public void clearMessage(){
        if(uiHandler!=null) {
            uiHandler.removeMessages(REQUEST_FAILED);//请求失败
            uiHandler.removeMessages(REQUEST_SUCCEED);//请求成功
            uiHandler.removeMessages(REQUEST_ERROR);// 未知错误
            uiHandler.removeMessages(REQUEST_VERIFYMAC_FAILED);// 验证设备MAC失败
            uiHandler.removeMessages(REQUEST_VERIFYMAC_SUCCEED);// 验证设备MAC成功
            uiHandler.removeMessages(REQUEST_SET_DEVICE_NAME_SUCCEED);// 设置设备名称成功
            uiHandler.removeMessages(REQUEST_DELETE_USER_DEVICE_SUCCEED);// 删除用户设备成功
            uiHandler.removeMessages(REQUEST_UPDATE_USER_DEVICE_SUCCEED);// 更新用户设备成功
            uiHandler.removeMessages(REQUEST_UPDATE_USER_DEVICE_FAILED);// 更新用户设备失败
        }
    }
}
