/*
 * Shows a device's installed and available firmware versions and starts its firmware update.
 * initData reads the device record from the intent and builds the local path of the downloaded
 * package, and refreshUI renders versions and release notes from that record. Pressing update
 * either opens OtaControllAct at once or first downloads the package through ElneriaFileUtils. The
 * download result arrives on OtaUpdateRemindHandler and, after an MD5 check, opens OtaControllAct.
 * The record returned from OtaControllAct replaces the current one and is handed back to the
 * caller on leaving.
 */
package com.elneria.international.activity.ota;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.device.DeviceUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.utils.network.NetWorkUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Ota固件升级提醒页
 */
public class OtaUpdateRemindAct extends ElneriaActivity implements View.OnClickListener {
    private static final String TAG = "OtaUpdateRemindAct";
    /**
     * Request code that links the OtaControllAct launch to its result in onActivityResult.
     */
    private static final int REQUEST_OTA = 100;
    private FontTextView titleLeft;
    private FontTextView titleMiddle;
    private FontTextView currentVersionText;
    private FontTextView lastVersionText;
    private FontTextView lastText;
    private View line;
    private FontTextView remindText;
    private Button updateBtn;
    private FontTextView updateInfoText;
    private BluetoothAdapter mBtAdapter;
    /**
     * Device record taken from the intent, replaced by OtaControllAct's result, and returned to
     * the caller on back press.
     */
    private Latin_mac_record_entity model;
    /**
     * Passed to every DeviceUtils.isValid call; closeDialog dismisses it if it is showing and then
     * clears it.
     */
    private DialogFactory dialogFactory;
    /**
     * Local package path whose MD5 is compared with the record's; it stays null when
     * getExternalFilesDir returns null.
     */
    private String bluetoothFilePath;
    /**
     * Receives download results; created in initData before any download can start.
     */
    private OtaUpdateRemindHandler mHandler;

    /**
     * Shown from the handler when a message with what 11 arrives.
     */
    private void showToast(){
        showTopErrorToast(getString(R.string.S_toasttype_error),
                getString(R.string.S_error_networkerrow), 2500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_ota_update_remind);
        // Order matters: initData loads model before initViews calls refreshUI, and setTitle and
        // initViews look up titleLeft and updateBtn before initEvents sets their listeners.
        initData();
        setTitle();
        initViews();
        initEvents();
    }

    protected void initViews() {
        currentVersionText = (FontTextView) findViewById(R.id.current_version_text);
        lastVersionText = (FontTextView) findViewById(R.id.last_version_text);
        lastText = (FontTextView) findViewById(R.id.last_text);
        line = findViewById(R.id.line);
        remindText = (FontTextView) findViewById(R.id.remind_text);
        updateBtn = (Button) findViewById(R.id.update_btn);
        updateInfoText = (FontTextView) findViewById(R.id.update_info_text);
        refreshUI();
    }

    protected void setTitle() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddle = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddle.setText(getString(R.string.upgrade_16));
    }

    protected void initEvents() {
        titleLeft.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
    }

    protected void initData() {
        //初始化蓝牙适配器
        mBtAdapter =BluetoothAdapter.getDefaultAdapter();
        mHandler = new OtaUpdateRemindHandler(this);
        Intent intent = getIntent();
        //拿到绑定的设备
        model = intent.getParcelableExtra("model");
        File filesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (filesDir != null) {
            // The package always lands at this fixed name, so each download overwrites the
            // previous file.
            bluetoothFilePath = filesDir+"/picoocinternational/ota/ota.bin";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        //将蓝牙设备返回
        intent.putExtra("model",model);
        // RESULT_OK is sent on every back press, so the caller receives the record, including any
        // update made by OtaControllAct.
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.update_btn:
                downloadOtaFile();
                break;

        }
    }

    /**
     * 刷新UI
     */
    private void refreshUI(){
        // Joins the Bluetooth and Wi-Fi versions with a dash when both are above zero, so 1.2 and
        // 3.4 give "1.2-3.4"; a single positive value is shown alone, and none leaves the text
        // empty.
        StringBuilder versionSb = new StringBuilder();
        if(model.getBluetoothVersion() > 0.0f && model.getWifiVersion() > 0.0f){
            versionSb.append(model.getBluetoothVersion()).append("-");
            versionSb.append(model.getWifiVersion());
        }else if(model.getBluetoothVersion() > 0.0f){
            versionSb.append(model.getBluetoothVersion());
        }else if(model.getWifiVersion() > 0.0f){
            versionSb.append(model.getWifiVersion());
        }
        currentVersionText.setText(getString(R.string.upgrade_05, versionSb.toString()));

        // Both upgrade flags at zero means there is nothing to update, so only lastText stays
        // visible and the update button is hidden.
        if(model.getIfBlueTootUpgrade() == 0 && model.getIfWifiUpgrade() == 0){
            lastText.setVisibility(View.VISIBLE);
            lastVersionText.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            remindText.setVisibility(View.GONE);
            updateBtn.setVisibility(View.GONE);
            updateInfoText.setVisibility(View.GONE);
        }else {

            lastText.setVisibility(View.GONE);
            StringBuilder versionSb2 = new StringBuilder();
            // Same dash rule as above, applied to the available firmware versions.
            if(model.getBlueToothFirmwareVersion() > 0.0f && model.getWifiFirmwareVersion() > 0.0f){
                versionSb2.append(model.getBlueToothFirmwareVersion()).append("-");
                versionSb2.append(model.getWifiFirmwareVersion());
            }else if(model.getBlueToothFirmwareVersion() > 0.0f){
                versionSb2.append(model.getBlueToothFirmwareVersion());
            }else if(model.getWifiFirmwareVersion() > 0.0f){
                versionSb2.append(model.getWifiFirmwareVersion());
            }
            lastVersionText.setText(getString(R.string.upgrade_06,versionSb2.toString()));
            // Release notes are separated by '&' and each piece goes on its own line, so "a&b&c"
            // becomes three lines with no trailing newline.
            String[] updateInfoArray = model.getWordOperation().split("&");
            StringBuilder updateInfoSb = new StringBuilder();
            for (int i = 0; i < updateInfoArray.length; i++) {
                updateInfoSb.append(updateInfoArray[i]);
                if(i< updateInfoArray.length-1){
                    updateInfoSb.append("\n");
                }
            }
            updateInfoText.setText(updateInfoSb);
        }
    }

    /**
     * 开始下载OTA文件
     */
    private void downloadOtaFile() {
        ElneriaLog.i(TAG,"model.getIfBlueTootUpgrade() = " + model.getIfBlueTootUpgrade());
        ElneriaLog.i(TAG,"model.getIfWifiUpgrade() = " + model.getIfWifiUpgrade());
        //判断蓝牙是否需要升级，wifi是否需要升级
        if(1 ==model.getIfBlueTootUpgrade() && 1 == model.getIfWifiUpgrade()){
            //都需要升级
            // 如果已经下载了OTA文件
            if(isEqualsMd5(model.getBlueToothFirmwareMD5(),bluetoothFilePath)&&TextUtils.isEmpty(model.getBlueToothFirmwareUrl())){
                if(DeviceUtils.isValid(mBtAdapter, this, dialogFactory)){
                    //跳转到OTa ota升级界面
                    go2OtaControllAct(3);
                }
            }else {
                try {
                    //判断当前是否有网络，没有网络提示错误
                    if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
                        showDialogLoading();
                        // The mode given here reaches the handler's success path, which uses
                        // msg.arg1 as the mode for downloadDeviceOtaFileSucceed.
                        ElneriaFileUtils.downDeviceBluetoothOtaFile(model.getBlueToothFirmwareUrl(),  mHandler, 3);
                    }else {
                        showTopErrorToast(getString(R.string.S_toasttype_error),
                                getString(R.string.S_error_networkerrow), 2500);
                    }
                } catch (Exception e) {
                    // Any exception from the network check or the download call is only printed.
                    e.printStackTrace();
                }
            }
        }else if(1 ==model.getIfBlueTootUpgrade()){
            //蓝牙升级
            // 如果已经下载了OTA文件
            if(isEqualsMd5(model.getBlueToothFirmwareMD5(),bluetoothFilePath)&&TextUtils.isEmpty(model.getBlueToothFirmwareUrl())){
                if(DeviceUtils.isValid(mBtAdapter, this, dialogFactory)){
                    //跳转到Ota ota升级界面
                    go2OtaControllAct(1);
                }
            }else {
                try {
                    //判断当前是否有网络，没有网络提示错误
                    if(NetWorkUtils.isNetworkConnected(getApplicationContext())){
                        showDialogLoading();
                        ElneriaFileUtils.downDeviceBluetoothOtaFile(model.getBlueToothFirmwareUrl(),  mHandler, 1);
                    }else {
                        showTopErrorToast(getString(R.string.S_toasttype_error),
                                getString(R.string.S_error_networkerrow), 2500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(1 == model.getIfWifiUpgrade()) {
            // The Wi-Fi-only path uses no local package, so it skips the MD5 check and only needs
            // DeviceUtils.isValid to pass.
            if(DeviceUtils.isValid(mBtAdapter, this, dialogFactory)){
                //直接跳转到Ota升级界面
                go2OtaControllAct(2);
            }
        }
    }

    /**
     * 下载设备OTA文件完成
     */
    private void downloadDeviceOtaFileSucceed(int mode) {
        // The downloaded file must match the record's Bluetooth MD5; on a mismatch nothing further
        // happens and the page stays as it is.
        if(isEqualsMd5(model.getBlueToothFirmwareMD5(),bluetoothFilePath)){
            // The update screen opens only when DeviceUtils.isValid returns true.
            if(DeviceUtils.isValid(mBtAdapter,this,dialogFactory)){
                go2OtaControllAct(mode);
            }
        }
    }

    /**
     * 跳转到开始Ota升级界面
     * @param mode 升级模式
     */
    private void go2OtaControllAct(int mode){
        Intent intent = new Intent(this, OtaControllAct.class);
        intent.putExtra("model", model);
        intent.putExtra("mode",mode);
        // Passes the displayed latest-version text as formatted by refreshUI, not the raw version
        // numbers.
        intent.putExtra("version",lastVersionText.getText().toString());
        startActivityForResult(intent,REQUEST_OTA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the OTA screen that carries data replaces the record and
        // redraws the page.
        if(REQUEST_OTA==requestCode&&resultCode==RESULT_OK&&data!=null){
            model = data.getParcelableExtra("model");
            refreshUI();
        }
    }

    /**
     * 判断下载文件的MD5是否和预期一致
     * 一致返回true
     * 不一致返回false
     *
     * @param upgradeMd5 升级文件的MD5，从服务器获取信息的MD5
     * @param pathFile   本地已下载OTA文件的路径
     */
    private boolean isEqualsMd5(String upgradeMd5, String pathFile){
        File file = new File(pathFile);
        String fileMd5 = ElneriaFileUtils.getFileMD5(file);
        ElneriaLog.i(TAG, "fileMd5 = " + fileMd5);
        // This logs the record's MD5, not upgradeMd5; both are the same value at every call site.
        ElneriaLog.i(TAG, "getBlueToothFirmwareMD5 = " + model.getBlueToothFirmwareMD5());
        // TextUtils.equals counts two nulls as equal and compares case-sensitively, so the server
        // MD5 must match the letter case of the computed digest.
        return TextUtils.equals(upgradeMd5, fileMd5);
    }

    private void closeDialog() {
        if (dialogFactory != null && dialogFactory.isShowing()){
            dialogFactory.dismiss();
        }
        dialogFactory = null;
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }

    /**
     * Static and holding the activity weakly, so a pending message does not keep the activity
     * alive; once the activity is collected, messages are dropped.
     */
    static class OtaUpdateRemindHandler extends Handler {
        WeakReference<OtaUpdateRemindAct> reference;
        public OtaUpdateRemindHandler(OtaUpdateRemindAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference == null||reference.get() == null) {
                return;
            }
            // The loading dialog is closed for every message, whatever its what value.
            reference.get().dissMissDialogLoading();
            switch (msg.what) {
                case 10:
                    //下载升级包成功
                    reference.get().downloadDeviceOtaFileSucceed(msg.arg1);
                    break;
                case 11:
                    //下载OTA包失败
                    reference.get().showToast();
                    break;
                default:
                    break;
            }
        }
    }
}
