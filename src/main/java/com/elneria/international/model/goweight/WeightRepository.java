/*
 * Handles the non-UI work of a weighing screen. The constructor fixes the role once: the main role
 * for third-party launches, otherwise the currently selected role. It also builds a BluetoothModel
 * for the scale and two prepared sound players. The public methods then drive that model, play the
 * success and failure sounds, and send HTTP requests (notification enable, device activation,
 * active mark, data download). Each request reuses the role and user ids captured at construction.
 * Async results come back through RequestDataCallback and S3LiteScanCallback, and destory drops
 * any Observer registered through registerBle, shuts the model down and releases both players.
 */
package com.elneria.international.model.goweight;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.R;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.DynamicDownLoadDataClaim;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.dynamic.S3DataEntity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.network.NetWorkUtils;

import java.io.IOException;
import java.util.Observer;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightRepository {
    Context context;
    private int jumpType;
    boolean isThirdparty;
    private final BluetoothModel bluetoothModel;
    private MediaPlayer mPlayer;
    private MediaPlayer mFailPlayer;
    private final ElneriaApplication app;
    /**
     * Set once in the constructor and possibly null; in that case currentRoleId and userId stay 0,
     * and every request that uses them sends zeros.
     */
    RoleEntity currentRole;
    long currentRoleId;
    long userId;
    private DynamicDownLoadDataClaim dynamicFragmentDownLoadDataClaim;

    /**
     * Sound loading is wrapped so that a failure only prints a trace and leaves that player null,
     * which turns the matching play method into a no-op; the BluetoothModel is built last with the
     * same jumpType.
     */
    public WeightRepository(Context mContext, boolean thirdParty,int jumpType) {
        this.jumpType = jumpType;
        context = mContext;
        isThirdparty = thirdParty;
        app = AppUtil.getApp(context);
        try {
            mPlayer = createPlayer(R.raw.calendar);
            mFailPlayer = createPlayer(R.raw.scalefail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Third-party launches always weigh against the account's main role, whichever role is
        // selected in the app.
        currentRole = isThirdparty ? app.getMainRole() : app.getCurrentRole();
        if (currentRole != null) {
            currentRoleId = currentRole.getRole_id();
            userId = currentRole.getUser_id();
        }
        bluetoothModel = new BluetoothModel(context,jumpType);
    }

    public Handler getHandler() {
        return bluetoothModel != null ? bluetoothModel.getBluetoothHandler() : null;
    }

    /**
     * Builds a player that is already prepared and not looping, on the ring stream, so start() can
     * play at once; returns null when the resource gives no descriptor.
     */
    private MediaPlayer createPlayer(int music) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor descriptor =
                    context.getResources().openRawResourceFd(music);
            if (descriptor == null) return null;
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(),
                    descriptor.getLength());
            // MediaPlayer lets the caller close the descriptor once setDataSource has returned.
            descriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return mediaPlayer;
    }

    public void registerBle(Observer view) {
        if (bluetoothModel != null) {
            bluetoothModel.register(view);
        }
    }

    /**
     * The player fields are not cleared after release, so the play methods must not be called once
     * this has run.
     */
    public void destory() {
        if (bluetoothModel != null) {
            bluetoothModel.deleteObservers();
            bluetoothModel.onDestory();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mFailPlayer != null) {
            mFailPlayer.release();
        }
    }

    public void playFailSound() {
        if (mFailPlayer != null) {
            mFailPlayer.start();
        }
    }

    public void playSuccessSound() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * PUT with no callback, so its outcome is never reported to the caller.
     */
    public void enableNty() {
        RequestEntity requestEntity = new RequestEntity(HttpUtils.WEIGHT_ENABLENTF);
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("roleId", currentRoleId);
        OkHttpUtilsElneria.OkPut(context, requestEntity);
    }

    /**
     * Runs only while the main role is also the current role, and keeps a per-role count in shared
     * preferences. Example: a stored count of 6 triggers addWifiBleTips, then 7 is saved; since
     * the count only rises here, the tips step fires once per role.
     */
    public void createMoreUseWifiFlowTips() {
        if (app != null && app.getMainRole() != null && app.getCurrentRole() != null && app.getMainRole().getRole_id() == app.getCurrentRole().getRole_id()) {
            int count = SharedPreferenceUtils.getUseWifiFlowCount(app, app.getCurrentRole().getRole_id());
            if (count == 6) {
                addWifiBleTips(app.getCurrentRole().getRole_id());
            }
            // Pre-increment, so the stored value is one more than the count just read.
            SharedPreferenceUtils.recordUseWifiFlowCount(app, app.getCurrentRole().getRole_id(), ++count);
        }
    }

    /**
     * Stops early when the per-role preference flag is set or there is no main role; otherwise it
     * stamps a new timeline entity with the main role's id.
     */
    private void addWifiBleTips(long role_id) {
        if (app == null) return;
        Boolean isDeleteMoreUseWifiFlow = (Boolean) SharedPreferenceUtils.getValue(app, "main_fragment", "is_delete_more_use_wififlow" + role_id, Boolean.class);
        if (isDeleteMoreUseWifiFlow) return;
        TimeLineEntity timeLineEntity = new TimeLineEntity();
        if (app.getMainRole() == null) return;
        timeLineEntity.setRole_id(app.getMainRole().getRole_id());
    }

    /**
     * bluetoothModel is final and assigned in the constructor, so no null check is needed here or
     * in startScanOrConnect.
     */
    public void stopBle() {
        bluetoothModel.stopScanAndConnect();
    }

    public BodyIndexEntity getBodyIndexByTimeLineEnitiy(TimeLineEntity timeLineEntity) {
        return OperationDB_BodyIndex.selectBodyindexByLocalId(context, timeLineEntity.getRole_id(), timeLineEntity.getLocal_id(), 0);
    }

    /**
     * Reads the current user's unit on every call, so a unit change applies right away; the input
     * is in kilograms.
     */
    public String changeUnit(float weight) {
        return String.valueOf(NumUtils.changeKGUnitbyType(weight, AppUtil.getApp(context).getCurrentUser().getWeightUnit()));
    }

    public boolean enableBle() {
        return bluetoothModel != null ? bluetoothModel.enableBle() : false;
    }

    public boolean isConnectNet() {
        return NetWorkUtils.isNetworkConnected(context);
    }

    /**
     * Only a device whose name is exactly "ELNERIA-S3" is activated. The user id comes from the
     * app, not from the userId field.
     */
    public void activateMatch() {
        if (bluetoothModel != null) {
            BluetoothDevice mDevice = bluetoothModel.getDevice();
            // TextUtils.equals treats a null device name as no match, so unnamed devices are
            // skipped.
            if (mDevice != null && TextUtils.equals("ELNERIA-S3", mDevice.getName())) {
                String mac = mDevice.getAddress();
                activateMatch(app.getUser_id(), currentRoleId, mac);
            }
        }
    }

    /**
     * Returns an empty string, not null, when there is no model or no connected device.
     */
    public String getDeviceMac() {
        if (bluetoothModel != null && bluetoothModel.getDevice() != null) {
            return bluetoothModel.getDevice().getAddress();
        }
        return "";
    }

    private void activateMatch(final long userId, final long roleId, final String mac) {
        RequestEntity requestEntity = new RequestEntity(HttpUtils.DEVICE_ACTIVATE_MATCH);
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("roleId", roleId);
        requestEntity.addParam("mac", mac);
        OkHttpUtilsElneria.OkGet(context, requestEntity, new UniversalCallBack() {
            @Override
            public void callBackSuccess(ResponseEntity responseEntity, int code) {
            }

            @Override
            public void callBackError(Call call, ResponseEntity responseEntity, int id) {
            }
        });
    }


    /**
     * The download helper is created on the first call and reused. In third-party mode every
     * success is forwarded. Otherwise a success is forwarded only if its roleId still matches the
     * app's current role, so a reply for a role the user has switched away from calls neither
     * callback method.
     */
    public void requestWeightData(RequestDataCallback requestDataCallback) {
        if (dynamicFragmentDownLoadDataClaim == null)
            dynamicFragmentDownLoadDataClaim = new DynamicDownLoadDataClaim(context);
        dynamicFragmentDownLoadDataClaim.downLoadDataClaim(userId, currentRoleId, new DynamicDownLoadDataClaim.DataClaimLisListener() {
            @Override
            public void Error(String msg) {
                requestDataCallback.onFail(msg);
            }

            @Override
            public void DownLoadingSuccess(S3DataEntity s3DataEntity, long roleId) {
                if (isThirdparty) {
                    requestDataCallback.onSuccess(s3DataEntity);
                } else {
                    if ((app.getCurrentRole().getRole_id() == roleId)) {
                        requestDataCallback.onSuccess(s3DataEntity);
                    }
                }
            }
        }, 1, !isThirdparty);
    }

    /**
     * Example: offline gives 15000 ms (15 s); connected gives 60 * 1000 = 60000 ms (60 s).
     */
    public long changeTimeout(){
        return  !HttpUtils.isNetworkConnected(context)?15000:60*1000;
    }

    /**
     * Checks three record types for the same user and stops at the first match.
     */
    public boolean isHasS3Lite() {
        return OperationDB_Latin_record.isHasS3Lite(context, 3,userId) || OperationDB_Latin_record.isHasS3Lite(context, 7,userId) ||
                OperationDB_Latin_record.isHasS3Lite(context, 6,userId);
    }

    public boolean isHasNotS3Lite() {
        return OperationDB_Latin_record.isHasNotS3Lite(context, 3,userId);
    }

    /**
     * Passes the role fixed at construction, which may be null.
     */
    public void startScanOrConnect() {
        bluetoothModel.startScanOrConnect(currentRole);
    }

    public void startS3LiteScanOrConnect(final S3LiteScanCallback callback) {
        RequestEntity requestEntity = new RequestEntity(HttpUtils.WEIGHT_ACTIVE_MARK);
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("roleId", currentRoleId);
        OkHttpUtilsElneria.OkPost(context, requestEntity, new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity response, int id) {
                // The message falls back to an empty string when no response object arrives.
                String message = "";
                if (response != null) {
                    message = response.getMessage();
                }
                callback.error(message);
            }

            @Override
            public void callBackSuccess(ResponseEntity response, int id) {
                String method = response.getMethod();
                JSONObject resp = response.getResp();
                // Replies for any other endpoint are ignored and invoke neither callback; a JSON
                // error also leaves both uncalled.
                if (method.equals(HttpUtils.WEIGHT_ACTIVE_MARK)) {
                    try {
                        //将时间戳转为毫秒
                        long timestamp = resp.getLong("timestamp") * 1000;
                        // Example: a server value of 1200 seconds reaches success as 1200000.
                        callback.success(timestamp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * onFail gets the download helper's error text; onSuccess may never fire in non-third-party
     * mode.
     */
    public interface RequestDataCallback {
        public void onSuccess(S3DataEntity s3DataEntity);
        public void onFail(String msg);
    }

    /**
     * success gets the server timestamp already in milliseconds; error gets the server message or
     * "".
     */
    public interface S3LiteScanCallback {
        public void success(long date);
        public void error(String msg);
    }

}
