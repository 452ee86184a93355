/*
 * Sends startup GET requests for red-point status, scale scope and device firmware updates, and
 * stores the update results locally. Every request except the message red point reports through
 * one CommonCallBack that wraps the interface given to the constructor, so that interface receives
 * responses of several request kinds. getDeviceUpdateInfo reads stored device records and sends
 * their MACs and versions. handlerRequestDeviceUpdate takes such a response, writes each device's
 * update info to the database and counts the devices flagged for an upgrade.
 */
package com.elneria.international.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.utils.sp.MmkvUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeDataModel {
    private Context context;
    /**
     * Shared by every request in this class except getMessageRedPoint.
     */
    private CommonCallBack callBack;

    public WelcomeDataModel(Context context, CommonBackInterface commonBackInterface) {
        this.context = context;
        this.callBack = new CommonCallBack(commonBackInterface);
    }

    public void getRedPointFromNet(long userID) {
        RequestEntity params = new RequestEntity(HttpUtils.REDPOINTFROMNET);
        params.addParam("userId", userID);
        OkHttpUtilsElneria.OkGet(context, params, callBack);
    }


    public void getScaleScope(long userID, String accessToken) {
        RequestEntity requestEntity = new RequestEntity("oauth/resource/getScaleScope");
        requestEntity.addParam("userId", userID);
        requestEntity.addParam("accessToken", accessToken);
        OkHttpUtilsElneria.OkGet(context, requestEntity, callBack);
    }

    public void getDeviceUpdateInfo(long userID) {
        // Nothing is sent when the record table lacks the expected column, when the user has no
        // records, or when no record qualifies.
        if (OperationDB_Latin_record.isVaildColumn(context)) {
            List<Latin_mac_record_entity> latin_mac_record_entities = OperationDB_Latin_record.selectLatin_mac_record(context, userID);
            if (latin_mac_record_entities != null && !latin_mac_record_entities.isEmpty()) {
                StringBuilder macBuilder = new StringBuilder();
                StringBuilder wifiBuilder = new StringBuilder();
                StringBuilder bluetoothBuilder = new StringBuilder();
                for (Latin_mac_record_entity latin_mac_record_entity : latin_mac_record_entities) {
                    // A record qualifies only with ota 1 and a positive Bluetooth or Wi-Fi
                    // version. All three lists append in the same order, so the i-th entries
                    // describe the same device.
                    if (1 == latin_mac_record_entity.getOta()) {
                        if (latin_mac_record_entity.getBluetoothVersion() > 0
                                || latin_mac_record_entity.getWifiVersion() > 0) {
                            macBuilder.append(latin_mac_record_entity.getLatin_mac()).append(",");
                            wifiBuilder.append(latin_mac_record_entity.getWifiVersion()).append(",");
                            bluetoothBuilder.append(latin_mac_record_entity.getBluetoothVersion()).append(",");
                        }
                    }
                }
                // Each builder ends in a comma, which is removed here. Because the lists grow
                // together, a non-empty MAC list means all three are non-empty; two devices give
                // "macA,macB" and two-entry version lists.
                if (!TextUtils.isEmpty(macBuilder)) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                    wifiBuilder.deleteCharAt(wifiBuilder.length() - 1);
                    bluetoothBuilder.deleteCharAt(bluetoothBuilder.length() - 1);
                    getUserDeviceUpdateInfo(context, userID, macBuilder.toString(), wifiBuilder.toString(), bluetoothBuilder.toString());

                }
            }
        }
    }


    /**
     * The answer arrives on the shared callback, like the other request methods here.
     */
    private void getUserDeviceUpdateInfo(Context context, long userID, String macs, String wifiVersions, String blueToothVersions) {
        RequestEntity requestEntity = new RequestEntity("device/getUserDeviceUpdateInfo");
        requestEntity.addParam("userId", userID);
        requestEntity.addParam("macs", macs);
        requestEntity.addParam("wifiVersions", wifiVersions);
        requestEntity.addParam("blueToothVersions", blueToothVersions);
        OkHttpUtilsElneria.OkGet(context, requestEntity, callBack);
    }


    public int handlerRequestDeviceUpdate(Context context, JSONObject jsonObject) throws JSONException {
        // org.json's getJSONArray throws JSONException when updateInfo is missing or not an array,
        // so that error reaches the caller.
        JSONArray jsonArray = jsonObject.getJSONArray("updateInfo");
        if (jsonArray == null) {
            return 0;
        }
        int result = 0;
        int size_array = jsonArray.length();
        JSONObject obj;
        Latin_mac_record_entity latin_mac_record_entity;
        // Every field is read with a throwing getter, so one incomplete entry ends the loop with
        // the earlier entries already written to the database.
        for (int index = 0; index < size_array; ++index) {
            obj = jsonArray.getJSONObject(index);
            latin_mac_record_entity = new Latin_mac_record_entity();
            latin_mac_record_entity.setLatin_mac(obj.getString("mac"));
            latin_mac_record_entity.setBlueToothFirmwareUrl(obj.getString("blueToothFirmwareUrl"));
            latin_mac_record_entity.setWifiFirmwareUrl(obj.getString("wifiFirmwareUrl"));
            latin_mac_record_entity.setBlueToothFirmwareVersion((float) obj.getDouble("blueToothFirmwareVersion"));
            latin_mac_record_entity.setWifiFirmwareVersion((float) obj.getDouble("wifiFirmwareVersion"));
            latin_mac_record_entity.setWordOperation(obj.getString("wordOperation"));
            latin_mac_record_entity.setIfBlueTootUpgrade(obj.getInt("ifBlueTootUpgrade"));
            latin_mac_record_entity.setIfWifiUpgrade(obj.getInt("ifWifiUpgrade"));
            latin_mac_record_entity.setBlueToothFirmwareMD5(obj.getString("blueToothFirmwareMD5"));
            OperationDB_Latin_record.updateDeviceUpdateInfo(context, latin_mac_record_entity);
            // Counts the devices with either upgrade flag at 1: entries flagged (1,0), (0,0) and
            // (1,1) give 2.
            if (latin_mac_record_entity.getIfBlueTootUpgrade() == 1 ||
                    latin_mac_record_entity.getIfWifiUpgrade() == 1) {
                result++;
            }
        }
        return result;
    }


    public void getMessageRedPoint(long userID) {
        RequestEntity requestEntity = new RequestEntity(HttpUtils.GETMESSAGEREDPOINT);
        // Uses its own callback instead of the shared one, so the constructor's interface never
        // sees this response.
        OkHttpUtilsElneria.OkGet(context, requestEntity, new CommonCallBack(new CommonBackInterface() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                // optBoolean yields false when resp is absent, and that false is still stored,
                // clearing an earlier flag. Only a true value posts a red-point event.
                boolean red_message_show = entity.getJsonObject().optBoolean("resp");
                MmkvUtils.getInstance().encode("red_message", red_message_show);
                if (red_message_show) {
                    NotifyEvent event = new NotifyEvent();
                    NotifyEvent.RedPointEvent redPointEvent = event.new RedPointEvent();
                    redPointEvent.showMessage = red_message_show;
                    NotifyUtils.getDefault().notifyDataChange(redPointEvent);
                    ElneriaLog.i("redpoint", redPointEvent.toString());
                }

            }

            // On failure the stored red_message flag keeps its previous value.
            @Override
            public void onFail(ResponseEntity entity) {

            }
        }));
    }


}
