/*
 * Issues blood-pressure-meter requests and is itself the response handler passed to each of them.
 * The requests cover bind, unbind, device list, rename, button distribution bind, unbind, detail
 * and list, and the country list. onResponseSuccess dispatches on the response's method name and
 * converts the JSON payload. Second-based times become milliseconds and arrays become entity
 * lists. It then calls the matching BloodConfiguration method, while every error goes to
 * callback.failed. disposeBindSucceedJump handles the local side of a successful bind: it marks
 * the user as owning a meter, stores the device, opens the distribution screen and posts a home
 * notification. It forwards fromString, which must be set first.
 */
package com.elneria.international.datamodel.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.orhanobut.logger.Logger;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.common.db.old.OperationDB_BloodPressure;
import com.elneria.common.sp.UserSP;
import com.elneria.international.activity.device.BloodDistributionKeyAct;
import com.elneria.international.activity.device.BloodManagerAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.CountryEntity;
import com.elneria.international.model.device.DistributionRoleEntity;
import com.elneria.international.model.device.PressureKeyDetails;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.presenter.device.BloodConfiguration;
import com.elneria.international.utils.NotifyUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodDataModel extends ElneriaCallBack {
    protected Context context;
    protected ElneriaApplication app;
    /**
     * Receives every success and failure produced by this instance's requests.
     */
    private BloodConfiguration callback;
    /**
     * Passed as the "from" extra to the distribution screen, so it must be set before
     * disposeBindSucceedJump runs.
     */
    protected String fromString;

    /**
     * The context serves both for sending requests and for starting activities.
     */
    public BloodDataModel(Context context, BloodConfiguration callback) {
        this.context = context;
        // The cast requires the application context to be a ElneriaApplication, or construction
        // throws ClassCastException.
        this.app = (ElneriaApplication) context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Read by goToDistributionAct when it builds the intent.
     */
    public String getFromString() {
        return fromString;
    }

    public void setFromString(String fromString) {
        this.fromString = fromString;
    }

    /**
     * Every failed request, whatever its method, goes to the single callback.failed with the
     * server message. The presenter therefore cannot tell from this call which request failed.
     */
    @Override
    public void onErrorMessage(Call call, ResponseEntity modelResp, int errCod) {
        Logger.i("请求失败:" + modelResp.toString());
        String method = modelResp.getMethod();
        String message = modelResp.getMessage();
        callback.failed(message);
    }

    @Override
    public void onResponseSuccess(ResponseEntity entity, int type) {
        // Only single-object payloads are logged, and list payloads arrive through getResps
        // instead.
        if (entity.getResp() != null) {
            Logger.json(entity.getResp().toString());
        }

        String method = entity.getMethod();
        // A method name that matches no branch below is ignored, and no callback runs.
        if (TextUtils.equals(HttpUtils.BLOODPRESSURE_DEVICE_BIND, method)) {
            try {
                // The server's seconds become milliseconds, so 1,700 becomes 1,700,000. The bound
                // flag is optional and defaults to false. A missing bindTime throws before the
                // callback, so bindDeviceSucceed is never called and only a stack trace is
                // printed.
                long bindtime = entity.getResp().getLong("bindTime") * 1000L;
                boolean bound = false;
                if (entity.getResp().has("bound")) {
                    bound = entity.getResp().getBoolean("bound");
                }
                callback.bindDeviceSucceed(bindtime, bound);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(HttpUtils.DISTRIBUTION_BIND, method)) {
            try {
                // As with device bind, a missing bindTime means distributionSucceed is never
                // called.
                long bindTime = entity.getResp().getLong("bindTime") * 1000L;
                callback.distributionSucceed(bindTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(HttpUtils.GETDEVICE_LIST, method)) {
            // A null array yields an empty list, so the callback always receives a non-null list.
            callback.getDeviceListSucceed(handlerRequestDeviceList(entity.getResps()));
        } else if (TextUtils.equals(HttpUtils.BLOODPRESSURE_DEVICE_UNBIND, method)) {
            try {
                // A missing or JSON-null pressureMac still reports success, with an empty string
                // as the mac.
                String mac = entity.getResp().has("pressureMac") && (!entity.getResp().isNull("pressureMac")) ? entity.getResp().getString("pressureMac") : "";
                callback.unbindDeviceSucceed(mac);
            } catch (JSONException e) {
            }
        } else if (TextUtils.equals(HttpUtils.DEVICE_UPDATENAME, method)) {
            // nothing to do after a rename
        } else if (TextUtils.equals(HttpUtils.DISTRIBUTION_DETAIL, method)) {
            try {
                PressureKeyDetails blueBtn = null;
                PressureKeyDetails redBtn = null;
                // Each button is optional. An absent or null entry reaches getDistributionSucceed
                // as null, so the callback must accept one or both nulls.
                if (entity.getResp().has("blueBtn") && (!entity.getResp().isNull("blueBtn"))) {
                    blueBtn = JSON.parseObject(entity.getResp().getJSONObject("blueBtn").toString(), new TypeReference<PressureKeyDetails>() {
                    });
                }
                if (entity.getResp().has("redBtn") && (!entity.getResp().isNull("redBtn"))) {
                    redBtn = JSON.parseObject(entity.getResp().getJSONObject("redBtn").toString(), new TypeReference<PressureKeyDetails>() {
                    });
                }
                callback.getDistributionSucceed(blueBtn, redBtn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(HttpUtils.DISTRIBUTION_LIST, method)) {
            callback.getDistributionListSucceed(handlerRequstDistributionRoleList(entity.getResps()));
        } else if (TextUtils.equals(HttpUtils.DISTRIBUTION_UNBIND, method)) {
            try {
                // getLong returns a long, so the multiplication by the int 1000 happens in long
                // arithmetic. deviceAvailable is required, and if it is missing the callback is
                // skipped.
                long unbindTime = entity.getResp().getLong("unbindTime") * 1000;
                boolean isLast = entity.getResp().getBoolean("deviceAvailable");
                callback.distributionUnBindSucceed(unbindTime, isLast);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(HttpUtils.GETCOUNTRY_LIST, method)) {
            callback.getCountryListSucceed(handlerRequestCountryList(entity.getResps()));
        }
    }

    @Override
    public void onBeforem(Request request, int resposetype) {

    }

    @Override
    public void onAfterm(int resposetype) {

    }

    /**
     * Reports the device clock in seconds as bindClientTime, and the result arrives in the
     * BLOODPRESSURE_DEVICE_BIND branch.
     */
    public void bindDevice(String mac, int mRoleType) {
        RequestEntity entity = new RequestEntity(HttpUtils.BLOODPRESSURE_DEVICE_BIND);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("pressureMac", mac);
        entity.addParam("bindClientTime", System.currentTimeMillis() / 1000L);
        entity.addParam("source", mRoleType);
        OkHttpUtilsElneria.OkGetBlood(context, entity, this);
    }

    /**
     * The result arrives in the unbind branch, which reads back the mac from the response.
     */
    public void unbindDevice(String mac) {
        RequestEntity entity = new RequestEntity(HttpUtils.BLOODPRESSURE_DEVICE_UNBIND);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("pressureMac", mac);
        OkHttpUtilsElneria.OkGetBlood(context, entity, this);
    }

    /**
     * Queries by the given userId rather than by the current user.
     */
    public void getDeviceList(long userId) {
        RequestEntity entity = new RequestEntity(HttpUtils.GETDEVICE_LIST);
        entity.addParam("userId", userId);
        OkHttpUtilsElneria.OkGetBlood(context, entity, this);
    }

    /**
     * Posts a JSON body. The success branch for this method does nothing, so only a failure
     * reaches the callback.
     */
    public void updateNickName(String mac, String nickName) {
        RequestEntity entity = new RequestEntity(HttpUtils.DEVICE_UPDATENAME);
        JSONObject json = new JSONObject();
        try {
            json.put("userId", app.getUser_id());
            json.put("pressureMac", mac);
            json.put("nickname", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostBloodJson(context, entity, json.toString(), this);
    }

    /**
     * Posts mac, button, role id and source as a JSON body, and success reaches
     * distributionSucceed with the bind time in milliseconds.
     */
    public void distributionBind(String mac, int keyBtn, long roleID, int source) {
        RequestEntity entity = new RequestEntity(HttpUtils.DISTRIBUTION_BIND);
        JSONObject json = new JSONObject();
        try {
            json.put("mac", mac);
            json.put("btn", keyBtn);
            json.put("roleId", roleID);
            json.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostBloodJson(context, entity, json.toString(), this);
    }

    /**
     * Success reaches distributionUnBindSucceed with the unbind time and the deviceAvailable flag.
     */
    public void distributionUnBind(String mac, int keyBtn, long roleID) {
        RequestEntity entity = new RequestEntity(HttpUtils.DISTRIBUTION_UNBIND);
        JSONObject json = new JSONObject();
        try {
            json.put("mac", mac);
            json.put("btn", keyBtn);
            json.put("roleId", roleID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostBloodJson(context, entity, json.toString(), this);
    }

    /**
     * The response's blueBtn and redBtn objects are parsed in the distribution detail branch.
     */
    public void getDistributionDetail(String mac) {
        RequestEntity entity = new RequestEntity(HttpUtils.DISTRIBUTION_DETAIL);
        entity.addParam("mac", mac);
        OkHttpUtilsElneria.OkGetBlood(context, entity, this);
    }

    /**
     * Sends no parameters.
     */
    public void getDistributionList() {
        RequestEntity entity = new RequestEntity(HttpUtils.DISTRIBUTION_LIST);
        OkHttpUtilsElneria.OkGetBlood(context, entity, this);
    }

    /**
     * Unlike the other requests, this one goes through OkGet rather than OkGetBlood.
     */
    public void getCountryList() {
        RequestEntity entity = new RequestEntity(HttpUtils.GETCOUNTRY_LIST);
        OkHttpUtilsElneria.OkGet(context, entity, this);
    }

    /**
     * The owning-meter flag is written to the user object, shared preferences, the user table and
     * the application object, in that order. After that, the device row is stored, the
     * distribution screen opens and the home notification is posted. It assumes getCurrentUser
     * returns a user.
     */
    public void disposeBindSucceedJump(BloodPressureEntity entity, String from) {
        UserEntity user = app.getCurrentUser();
        user.setHasBpgDevice(1);
        UserSP.saveHasBpg(context, user.getHasBpgDevice());
        OperationDB_User.updateUserHasBpgDevice(context, user);
        app.setUser(user);
        insertData(entity);
        goToDistributionAct(entity);
        NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.HomeLatinButtonStateNotify());
    }

    /**
     * Skips the insert when a row with this mac already exists for the current user, so repeated
     * binds add no duplicate row.
     */
    private void insertData(BloodPressureEntity entity) {
        if (!OperationDB_BloodPressure.isSave_mac(context, entity.getMac(), app.getUser_id())) {
            OperationDB_BloodPressure.insertBpgRecord(context, entity);
        }
    }

    private void go2DeviceManagerAct() {
        Intent intent = new Intent(context, BloodManagerAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context is not an Activity.
     */
    private void goToDistributionAct(BloodPressureEntity entity) {
        Intent intent = new Intent(context, BloodDistributionKeyAct.class);
        intent.putExtra("bloodentity", entity);
        intent.putExtra("from", getFromString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取血压计列表
     */

    private ArrayList<BloodPressureEntity> handlerRequestDeviceList(JSONArray jsonArray) {
        // Each field is copied only when present and not JSON null, so absent fields keep the
        // entity's defaults. Server times in seconds are stored in milliseconds.
        ArrayList<BloodPressureEntity> deviceList = new ArrayList<BloodPressureEntity>();
        if (jsonArray == null) return deviceList;

        try {
            // A JSONException on any element ends the loop, and the items parsed so far are still
            // returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                BloodPressureEntity item = new BloodPressureEntity();
                JSONObject entity = jsonArray.getJSONObject(i);
                if (entity.has("version") && (!entity.isNull("version"))) {
                    item.setVersion(entity.getString("version"));
                }
                if (entity.has("userId") && (!entity.isNull("userId"))) {
                    item.setUserId(entity.getLong("userId"));
                }
                if (entity.has("mac") && (!entity.isNull("mac"))) {
                    item.setMac(entity.getString("mac"));
                }
                if (entity.has("model") && (!entity.isNull("model"))) {
                    item.setBloodModel(entity.getInt("model"));
                }
                if (entity.has("nickname") && (!entity.isNull("nickname"))) {
                    item.setName(entity.getString("nickname"));
                }
                if (entity.has("bindServerTime") && (!entity.isNull("bindServerTime"))) {
                    item.setBindServerTime(entity.getLong("bindServerTime") * 1000L);
                }
                if (entity.has("bindClientTime") && (!entity.isNull("bindClientTime"))) {
                    item.setBindServerTime(entity.getLong("bindClientTime") * 1000L);
                }
                if (entity.has("unbind") && (!entity.isNull("unbind"))) {
                    item.setUnBind(entity.getBoolean("unbind"));
                }
                if (entity.has("frontViewUrl") && (!entity.isNull("frontViewUrl"))) {
                    item.setImageUrl(entity.getString("frontViewUrl"));
                }

                if (entity.has("addDeviceViewUrl") && (!entity.isNull("addDeviceViewUrl"))) {
                    item.setAddDeviceViewUrl(entity.getString("addDeviceViewUrl"));
                }

                if (entity.has("settingDeviceViewUrl") && (!entity.isNull("settingDeviceViewUrl"))) {
                    item.setSettingDeviceViewUrl(entity.getString("settingDeviceViewUrl"));
                }

                deviceList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceList;
    }

    /**
     * 获取血压计按键分配角色列表
     */

    private ArrayList<DistributionRoleEntity> handlerRequstDistributionRoleList(JSONArray jsonArray) {
        // Each element is turned back into text and parsed by fastjson into a
        // DistributionRoleEntity. On a JSONException the list parsed so far is returned.
        ArrayList<DistributionRoleEntity> distributionRoleList = new ArrayList<DistributionRoleEntity>();
        if (jsonArray == null) return distributionRoleList;

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                distributionRoleList.add(JSON.parseObject(jsonArray.getJSONObject(i).toString(), new TypeReference<DistributionRoleEntity>() {}));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return distributionRoleList;
    }

    /**
     * 获取地区列表
     */

    public static List<CountryEntity> handlerRequestCountryList(JSONArray jsonArray) {
        // Being static, this method uses no instance state. It uses the same fastjson conversion,
        // and a null array or a mid-list error again yields an empty or partial list.
        List<CountryEntity> countryList = new ArrayList<CountryEntity>();
        if (jsonArray == null) return countryList;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                countryList.add(JSON.parseObject(jsonArray.getJSONObject(i).toString(), new TypeReference<CountryEntity>() {}));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countryList;
    }
}
