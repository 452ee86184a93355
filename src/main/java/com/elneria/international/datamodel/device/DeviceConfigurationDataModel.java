/*
 * Abstract base for the device-binding flow: subclasses implement the two abstract methods to
 * fetch device details and bind a device, then call upLoadonSuccess once the bind succeeds. That
 * method records an analytics event, marks the current user as owning the device model, saves the
 * user to SharedPreferences and the user DB, and stores a local MAC record. It then publishes
 * change notifications, may request a default weight unit from the server, and opens a follow-up
 * screen chosen by fromString: "Setting", "Weighting" or any other value. fromString and the two
 * bind times are shared state that callers set through the setters before upLoadonSuccess runs,
 * because the record insert reads the time fields.
 */
package com.elneria.international.datamodel.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.bean.dynamic.WaveEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.device.DefaultUnitSettingActivity;
import com.elneria.international.activity.device.DeviceManagerAct;
import com.elneria.international.activity.device.PrepareMeasureFirstAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.device.DeviceDetail;
import com.elneria.international.model.dynamic.DynamicFragmentHelp;
import com.elneria.international.model.dynamic.NotifyEvent;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.NotifyUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.localFile.FilesTool;
import com.elneria.international.widget.dialog.DialogFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceConfigurationDataModel extends ElneriaCallBack {

    /**
     * Intent extra key for the int device type value sent to DefaultUnitSettingActivity and
     * PrepareMeasureFirstAct; the value is 0 when no device model is given.
     */
    public static final String DEVICE_TYPE_VALUE = "deviceTypeValue";

    /**
     * Set by casting the application context in the constructor, so the context's application must
     * be an ElneriaApplication or construction throws ClassCastException.
     */
    protected ElneriaApplication app;

    /**
     * Used for database and SharedPreferences access and for starting activities; on the
     * "Weighting" path it is also cast to Activity to show a dialog.
     */
    protected Context context;
    // 跳转的来源
    protected String fromString;
    // 绑定秤时间记录
    protected long bind_client_time, bind_server_time;

    public DeviceConfigurationDataModel(Context context) {
        this.context = context;
        app = (ElneriaApplication) context.getApplicationContext();
    }

    /**
     * Implemented by subclasses to look up the device by MAC and Bluetooth name.
     */
    public abstract void getDeviceDetails(String mac, String bluetoothName);

    /**
     * Implemented by subclasses to perform the server bind; a successful bind is expected to end
     * in upLoadonSuccess.
     */
    public abstract void bindDevice(int deviceTypeValue, String mac);

    public String getFromString() {
        return fromString;
    }

    public void setFromString(String fromString) {
        this.fromString = fromString;
    }

    public long getBind_client_time() {
        return bind_client_time;
    }

    public void setBind_client_time(long bind_client_time) {
        this.bind_client_time = bind_client_time;
    }

    public long getBind_server_time() {
        return bind_server_time;
    }

    public void setBind_server_time(long bind_server_time) {
        this.bind_server_time = bind_server_time;
    }

    /**
     * Post-bind sequence. deviceModel must be non-null because its getters are called before any
     * null check, and bind_server_time and bind_client_time must already be set because insertData
     * reads them. The order is analytics, user update, local record, notifications, optional unit
     * request, then navigation by fromString, then home-screen and event-bus notifications.
     */
    public void upLoadonSuccess(final DeviceDetail deviceModel, String mac) {
        // 设备绑定成功以后记得将其存储到SP
        SharedPreferenceUtils.putValue(context, "lock_area", "locak_area_key" + app.getUser_id(), false);
        UserEntity userEntity = app.getCurrentUser();
        //统计绑定秤
        statiscBindDevice(deviceModel.getModelId(), mac, deviceModel.getDisplayName(), deviceModel.getAttendMode());
        // Checked before has_device is overwritten below, so the "fromNoDeviceToHasDevice" flag is
        // set only when the user had no device before this bind.
        if (!app.getCurrentUserHasLatin()) {
            SharedPreferenceUtils.putValue(context, "ELNERIA",
                    "fromNoDeviceToHasDevice" + (app.getCurrentUser().getUser_id()), true);
        }
        // has_device stores the bound model id. The same entity is then saved to
        // SharedPreferences, to the user DB and back into the application.
        userEntity.setHas_device(deviceModel.getModelId());
        UserSP.putUser(context, userEntity);
        OperationDB_User.updateUserHasDevice(context, userEntity);
        // Passes the field values explicitly; insertData skips the insert when this MAC is already
        // recorded for the user.
        insertData(deviceModel, mac, bind_server_time, bind_client_time);
        // 每次设备绑定成功都发送设备绑定事件通知
        DynamicDataChange.getInstance().notifyDataChange(13);
        app.setUser(userEntity);

        // 首先判断当前是否存在单位智能设置功能
        boolean defaultUnitConfig = getDefaultUnitConfig(deviceModel);

        // 用户未设置单位时，在设备绑定成功后进行单位首选项的默认选择
        if (deviceModel != null && deviceModel.getUserWeightUnit() == -1) {
            // 直接调用默认单位设置
            updateUnit(deviceModel);
        }
        // Settings entry: flags delete_virtual_tips under the main role id, removes the current
        // role's type-51 timeline entry and publishes that deletion. It then opens the unit
        // chooser or returns to DeviceManagerAct. The virtual-role lookup result is not used on
        // this path.
        if ("Setting".equals(getFromString())) {
            SharedPreferenceUtils.putValue(context, "delete_virtual_tips",
                    AppUtil.getApp(context).getMainRole().getRole_id() + "", true);
            TimeLineEntity entity = OperationDB.queryTimeLineDataByType(context,
                    AppUtil.getApp(context).getCurrentRole().getRole_id(), 51);
            if (entity != null) {
                OperationDB.deleteTimeLineByRoleIdAndType(context, entity.getRole_id(), 51);
                WaveEntity waveEntity = new WaveEntity();
                waveEntity.setDeleteEntity(entity);
                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
            }
            OperationDB_Role.selectIsHasVirtualRole(context, app.getUser_id());
            if (defaultUnitConfig) {
                Intent intent = new Intent(context, DefaultUnitSettingActivity.class);
                intent.putExtra("from", getFromString());
                context.startActivity(intent);
            } else {
                go2MainAcitivity(DeviceManagerAct.class);
            }

        } else if ("Weighting".equals(getFromString())) {
            SharedPreferenceUtils.putValue(context, "delete_virtual_tips",
                    AppUtil.getApp(context).getMainRole().getRole_id() + "", true);
            TimeLineEntity entity = OperationDB.queryTimeLineDataByType(context,
                    AppUtil.getApp(context).getCurrentRole().getRole_id(), 51);
            if (entity != null) {
                OperationDB.deleteTimeLineByRoleIdAndType(context, entity.getRole_id(), 51);
                WaveEntity waveEntity = new WaveEntity();
                waveEntity.setDeleteEntity(entity);
                DynamicDataChange.getInstance().notifyDataChange(waveEntity);
            }
            // A non-negative id sends the user through deleteVirtualRole before reaching
            // MainTabActivity; a negative id goes straight to MainTabActivity.
            long id = OperationDB_Role.selectIsHasVirtualRole(context, app.getUser_id());
            if (defaultUnitConfig) {
                Intent intent = new Intent(context, DefaultUnitSettingActivity.class);
                intent.putExtra("from", getFromString());
                context.startActivity(intent);
            } else {
                if (id >= 0) {
                    deleteVirtualRole(context, app.getUser_id(), id, MainTabActivity.class);
                } else {
                    go2MainAcitivity(MainTabActivity.class);
                }
            }


        } else {
            // Any other origin adds a type-5 timeline entry, using the user id as the role id.
            addDataToTimeLineIndex(app.getUser_id());

            if (defaultUnitConfig) {
                int deviceTypeValue = 0;
                if (deviceModel != null) {
                    deviceTypeValue = deviceModel.getDeviceTypeValue();
                }
                Intent intent = new Intent(context, DefaultUnitSettingActivity.class);
                // The unit chooser receives "others" here instead of fromString, plus the device
                // type value.
                intent.putExtra("from", "others");
                intent.putExtra(DEVICE_TYPE_VALUE, deviceTypeValue);
                context.startActivity(intent);

            } else {
                go2PrepareMeasureFirstAct(deviceModel);
            }
        }
        // 绑定秤成功后通知首页同步按钮状态
        NotifyUtils.getDefault().notifyDataChange(new NotifyEvent.HomeLatinButtonStateNotify());
        //绑定秤成功之后发送动态发起提示显示
        EventBusUtils.postEvent(new Event<>("event_bind_weighing_scale"));

    }

    /**
     * The failure path sets the local unit to 0, and success sets the device default. Both paths
     * then save the user, clear cached weight detail files and the elneriaBigTags folder, reset
     * NumUtils.WEIGHTUNIT and publish change 5.
     */
    private void updateUnit(final DeviceDetail deviceModel) {
        // Sends the device's default unit. The error path stores 0 locally, while the success path
        // stores that default. For example, a default of 1 becomes the local unit only if the
        // server call succeeds.
        RequestEntity entity = new RequestEntity("user/updateUnit");
        entity.addParam("userId", app.getUser_id());
        entity.addParam("weightUnit", deviceModel.getDefaultWeightUnit());
        OkHttpUtilsElneria.OkPost(context, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int id) {
                app.getCurrentUser().setWeightUnit(0);
                UserSP.putUser(app, app.getCurrentUser());
                SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(context);
                // Path is the app's external Downloads directory plus "/elneria/elneriaBigTags",
                // deleted recursively.
                FilesTool.RecursionDeleteFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags"));
                // Clearing the static unit cache makes later unit lookups re-derive it after the
                // change.
                NumUtils.WEIGHTUNIT = null;
                DynamicDataChange.getInstance().notifyDataChange(5);
            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                app.getCurrentUser().setWeightUnit(deviceModel.getDefaultWeightUnit());
                UserSP.putUser(app, app.getCurrentUser());
                SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(context);
                FilesTool.RecursionDeleteFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/elneria/elneriaBigTags"));
                NumUtils.WEIGHTUNIT = null;
                DynamicDataChange.getInstance().notifyDataChange(5);
            }

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }
        });
    }

    /**
     * Decides whether to show the unit chooser. It returns true only when the model is non-null,
     * the user unit is -1, the model lists more than one unit and the country code is exactly "GB"
     * or "US". Example: unit -1, two units and "US" gives true; the same model with "DE", or with
     * one unit, gives false.
     */
    private boolean getDefaultUnitConfig(DeviceDetail deviceModel) {
        if (deviceModel == null) {
            return false;
        }

        if (deviceModel.getUserWeightUnit() != -1) {
            return false;
        }

        if (deviceModel.getWeightUnityList() == null || deviceModel.getWeightUnityList().size() <= 1) {
            return false;
        }

        // 仅在美国和英国时判定智能默认单位选择
        boolean supportGbOrUs = "GB".equals(deviceModel.getCountryCode()) || "US".equals(deviceModel.getCountryCode());
        return supportGbOrUs;
    }

    /**
     * Builds a type-5 timeline entry stamped with the current time and its yyyyMMdd date. It
     * stores the row id returned by the insert on the entity before publishing, so observers
     * receive an entity that carries its DB id.
     */
    private void addDataToTimeLineIndex(long mCurrentRoleId) {
        TimeLineEntity entity = new TimeLineEntity();
        entity.setRole_id(mCurrentRoleId);
        long currentTime = System.currentTimeMillis();
        entity.setLocal_time(currentTime);
        entity.setDate(DateFormatUtils.changeTimeStampToFormatTime(currentTime, "yyyyMMdd"));
        entity.setType(5);
        entity.setContent(context.getString(R.string.home_tips_09));
        WaveEntity waveEntity = new WaveEntity();
        entity.setId(OperationDB.insertTimeLineIndexDB(context, entity));
        waveEntity.setTimeLineEntity(entity);
        DynamicDataChange.getInstance().notifyDataChange(waveEntity);
    }

    /**
     * Reports the "AccountBindDevice" analytics event. result is always true and error_code is
     * always 0, since this method is reached only from the success path. A JSONException while
     * building the object skips the track call.
     */
    private void statiscBindDevice(int modelId, String mac, String displayName, int attendMode) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", true);
            object.put("error_code", 0);
            object.put("reason_of_failure", "");
            object.put("model_by_scanQR", String.valueOf(app.scanModel));
            object.put("model_by_choose", String.valueOf(app.selectModel));
            object.put("model_bind_last", String.valueOf(modelId));
            object.put("device_mac", mac);
            object.put("device_model", displayName);
            object.put("device_type", SuperPropertiesUtils.getDeviceTypeName(attendMode));
            SensorsDataAPI.sharedInstance().track("AccountBindDevice", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters shadow the fields of the same names. The insert runs only when the MAC is not
     * yet saved for this user, so repeated binds of one scale add no duplicate row.
     */
    private void insertData(DeviceDetail deviceModel, String mac, long bind_server_time,
                            long bind_client_time) {
        if (!OperationDB_Latin_record.isSave_mac(context, mac, app.getUser_id())) {
            Latin_mac_record_entity entity = new Latin_mac_record_entity();
            entity.setUser_id(app.getUser_id());
            entity.setBind_client_time(bind_client_time);
            entity.setBind_server_time(bind_server_time);
            entity.setLatin_mac(mac);
            entity.setLatin_model(deviceModel.getModelId());
            // New records start with show_weight 1; attendMode 5 additionally gets wifiSet,
            // privacy and userManagement set to 2.
            entity.setShow_weight(1);
            entity.setAttendMode(deviceModel.getAttendMode());
            entity.setBroadcastName(deviceModel.getDisplayName());
            entity.setFrontViewUrl(deviceModel.getFrontViewUrl());
            entity.setFrontyFiveViewUrl(deviceModel.getFrontFiveViewUrl());
            entity.setMatchBalanceUrl(deviceModel.getMatchBalanceUrl());
            entity.setLatin_name(deviceModel.getDisplayName());
            entity.setName(deviceModel.getDisplayName());
            entity.setDeviceTypeValue(deviceModel.getDeviceTypeValue());
            if (deviceModel.getAttendMode() == 5) {
                entity.setWifiSet(2);
                entity.setPrivacy(2);
                entity.setUserManagement(2);
            }
            OperationDB_Latin_record.insertLatin_mac_record(context, entity);
        }
    }

    /**
     * 跳转到绑定秤之后的测量设备流程界面
     */
    private void go2PrepareMeasureFirstAct(DeviceDetail deviceMode) {
        // Falls back to 0 when no model is given. FLAG_ACTIVITY_NEW_TASK lets the context be a
        // non-Activity context.
        int deviceTypeValue = 0;
        if (deviceMode != null) {
            deviceTypeValue = deviceMode.getDeviceTypeValue();
        }
        Intent intent = new Intent(context, PrepareMeasureFirstAct.class);
        intent.putExtra(DEVICE_TYPE_VALUE, deviceTypeValue);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 返回设备管理界面
     */
    private void go2DeviceManagerAct() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing DeviceManagerAct in the task and finishes
        // the activities above it.
        Intent intent = new Intent(context, DeviceManagerAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the server to delete role id and navigates to mClass afterwards. mContext must be an
     * Activity because the success dialog casts it. The callback's own id parameter shadows the
     * outer id.
     */
    private void deleteVirtualRole(
            final Context mContext,
            long user_id,
            final long id,
            final Class mClass) {
        CommonBodyIndexUtil.deleteRoleById(mContext, user_id, id, new UniversalCallBack() {

            @Override
            public void callBackSuccess(ResponseEntity response, int id) {

                // Only a "role/deleteRole" response is handled; any other method does nothing, so
                // no navigation happens.
                if ("role/deleteRole".equals(response.getMethod())) {
                    try {
                        // A returned role_id above 0 is removed from the local role table, and
                        // change 7 is published. A missing key throws JSONException, which skips
                        // the dialog and therefore the navigation.
                        long mainRoleId = response.getResp().getLong("role_id");
                        if (mainRoleId > 0) {
                            if (mContext != null) {
                                OperationDB_Role.deleteRoleByRoleId(mContext, mainRoleId);
                                DynamicDataChange.getInstance().notifyDataChange(7);
                            }
                        }
                        DynamicFragmentHelp.showOneButtonDialog((Activity) mContext, mContext.getString(R.string.noscale_09), mContext.getString(R.string.S_action_delete), Color.parseColor("#474747"), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Navigation waits for the user to tap the dialog's single button.
                                go2MainAcitivity(mClass);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void callBackError(Call call, ResponseEntity response, int id) {
                // The error path shows a top error dialog for 2000 ms and navigates immediately,
                // without waiting for it.
                DialogFactory dialogFactory = new DialogFactory(mContext,
                        R.style.MyAlertDialog);
                dialogFactory.createTopDialogError(R.layout.win_popup_window_top_error, "Error",
                        response.getMessage(), 2000);
                dialogFactory.show();
                go2MainAcitivity(mClass);
            }
        });
    }


    private void go2MainAcitivity(Class mClass) {
        // CLEAR_TOP plus SINGLE_TOP brings an existing instance of mClass forward and clears the
        // activities above it; NEW_TASK allows starting from a non-Activity context.
        Intent intent = new Intent(context, mClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
