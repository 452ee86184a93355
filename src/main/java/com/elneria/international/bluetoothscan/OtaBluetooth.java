/*
 * Runs an OTA update on a nearby BLE device. It scans for a device whose name is on a fixed list,
 * connects over GATT, and turns on notifications. It then reacts to the device's replies: in the
 * BLE modes it sends a start command and streams a local file through the library's otaManager,
 * and in the Wi-Fi mode it writes a command that carries the file path. Control runs scanDevice,
 * the scan callbacks, checkDevice, connect, the GATT callbacks, displayData, handleOtaMode,
 * loadOtaBinFiles and startOtaUpdate; after that a background thread polls otaManager every 500
 * ms. Internal results go through OtaHandler and then reach the caller's uiHandler as the public
 * OTA_* codes. The flags isScannedDevice, mStopUpdate and isOta are shared by the scan callbacks,
 * GATT callbacks, polling thread and handler, and they decide which steps may run again.
 */
package com.elneria.international.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.activity.ota.OTAUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.quintic.libota.BluetoothLeInterface;
import com.quintic.libota.bleGlobalVariables;
import com.quintic.libota.otaManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class OtaBluetooth {

    private final static String TAG = "OtaBluetooth";
    /**
     * Written by the GATT callbacks, OtaHandler and setStopUpdate, and read in a loop by the
     * polling thread; volatile makes those writes visible to that thread. While true, the poll
     * loop exits and handleOtaMode skips bleOtaOrder.
     */
    private volatile boolean mStopUpdate = false;
    /**
     * Latch that lets loadOtaBinFiles schedule startOtaUpdate only once; it stays true until a
     * caller runs setIsOta(false).
     */
    private boolean isOta = false;

    /**
     * Values for mode. BLE_WIFI_MODE takes the same path as BLE_OTA_MODE in handleOtaMode, but
     * only BLE_OTA_MODE gets OTA_UPDATE_CONN, write-completion notices to otaManager and
     * otaGetResult.
     */
    public static final int BLE_OTA_MODE = 1;
    public static final int WIFI_OTA_MODE = 2;
    public static final int BLE_WIFI_MODE = 3;
    private int mode;
    /**
     * In the BLE modes this is read as a local file. In WIFI_OTA_MODE its characters are
     * hex-encoded into the command that wifiOtaOrder builds.
     */
    private String filePath;

    private BluetoothAdapter mBtAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWrightCharacteristic;
    /**
     * Holds a CCCD write that the stack refused because another GATT operation was in progress;
     * onDescriptorWrite retries it. There is only one slot, so a later refusal replaces an earlier
     * one.
     */
    private BluetoothGattDescriptor mPendingDescriptor;
    /**
     * Set by checkDevice before connect, so connect can reuse mBluetoothGatt when the same address
     * is requested again.
     */
    private String mDeviceAddress;

    private otaManager updateManager = new otaManager();

    private Context mContext;

    /**
     * Used only between the poll thread, the GATT callbacks and OtaHandler. They must stay
     * distinct from SCAN_TIMEOUT because all three share mHandler.
     */
    private static final int UPDATE_DATA = 1;
    private static final int ERROR_CODE  = 2;
    /**
     * Sent to uiHandler as msg.what. Only OTA_UPDATE_PROGRESS carries a payload: the percent,
     * boxed as an Integer in obj.
     */
    public static final int OTA_UPDATE_SUCCEED = 200;
    public static final int OTA_UPDATE_WIFI_SUCCEED = 201;
    public static final int OTA_UPDATE_CONN      = 202; //ble 连接上
    public static final int OTA_UPDATE_WIFI_CONN      = 203; //wifi连接上
    public static final int OTA_UDPATE_WIFI_FALIED = 401;
    public static final int OTA_UPDATE_PROGRESS      = 300;
    public static final int OTA_UPDATE_FAILED      = 400;

    private OtaHandler mHandler ;
    private Handler uiHandler;

    /**
     * Becomes true on the first accepted device. From then on checkDevice ignores results and
     * scanDevice(true) returns early, until scanTimeOut (with no connection) or otaUpdateFailed
     * clears it.
     */
    private boolean isScannedDevice = false;
    private boolean mScanning;
    private boolean mConnected = false;
    /**
     * 30 * 1000 = 30000 ms, the delay before SCAN_TIMEOUT fires unless a connection or a new scan
     * removes it.
     */
    private static final long SCAN_PERIOD = 30 * 1000;

    /**
     * The implicit Handler constructor in OtaHandler binds to the Looper of the calling thread, so
     * this object must be built on a thread that has one; otherwise Handler throws.
     */
    public OtaBluetooth(Context context, Handler handler, BluetoothAdapter bluetoothAdapter, int mode, String pathFile){
        this.mContext = context;
        this.uiHandler = handler;
        this.mBtAdapter = bluetoothAdapter;
        this.mode = mode;
        this.filePath = pathFile;
        ElneriaLog.i("filepath","filepath = "+filePath);
        mHandler = new OtaHandler(this);
    }

    /**
     * Passes the percent to the caller as an Integer in obj with what = OTA_UPDATE_PROGRESS;
     * OtaHandler calls it for every UPDATE_DATA poll.
     */
    private void handlerProgress(int progress){
        Message msg = uiHandler.obtainMessage();
        msg.obj = progress;
        msg.what = OTA_UPDATE_PROGRESS;
        uiHandler.sendMessage(msg);
    }

    /**
     * 设置config
     * @param mode
     * @param pathFile
     */
    public void setConfig(int mode, String pathFile){
        // Takes effect only for steps not yet reached: handleOtaMode reads mode and filePath when
        // the device's 0x3A reply arrives.
        this.mode = mode;
        this.filePath = pathFile;
    }

    private String selectDeviceMac;
    /**
     * 扫描OTA设备
     * @param enable
     * @param selectDeviceMac
     */
    public void scanDevice(boolean enable,String selectDeviceMac){
        // A null MAC lets any device with an allowed name match; a non-null one must equal
        // BluetoothDevice.getAddress() exactly.
        this.selectDeviceMac = selectDeviceMac;
        if (enable) {
            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend("\n\n\n\n" + DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: scanLeDevice()  isScannedDevice = " + isScannedDevice + "   enable = " + enable+ ".....\r\n");
            }
            // A device is already matched, so a second scan must not start; scanTimeOut or
            // otaUpdateFailed resets the flag.
            if (isScannedDevice) {
                ElneriaLog.e(TAG, "scanLeDevice: have device scanned...");
                return;
            }
            // Removing a pending timeout first means a repeated call restarts the full 30 s window
            // instead of inheriting the old deadline.
            mHandler.removeMessages(SCAN_TIMEOUT);
            // Cleared so that scanTimeOut treats this attempt as unconnected until
            // onConnectionStateChange reports STATE_CONNECTED.
            mConnected = false;

            mScanning = true;
            // With no adapter, mScanning is still set, but no scan runs and no timeout is armed.
            if (mBtAdapter != null) {
                startScan();
                mHandler.sendEmptyMessageDelayed(SCAN_TIMEOUT, SCAN_PERIOD);
                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: scanLeDevice()---start scan, 15s start.....\r\n");
                }
            }
            isScannedDevice = false;
        } else {
            // The stop path leaves any pending SCAN_TIMEOUT in place, so scanTimeOut still runs
            // when the window ends and, if nothing connected, reports 406 to uiHandler.
            ElneriaLog.e(TAG, "停止扫描！");
            mScanning = false;
            if (mBtAdapter != null) {
                ElneriaLog.e(TAG, "。停止扫描，因为代码自己主动停止了" + mLeScanCallback);
                stopScan();
                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: scanLeDevice()---stop scan   enable = " + enable + ".....\r\n");
                }
            }
        }
    }


    /**
     * Created lazily and kept, because stopScan must pass the same callback instance that was
     * given to startScan.
     */
    private MyScanCallback scanCallBack ;
    private MyLeScanCallback mLeScanCallback;

    /** 开始扫描 */
    private void startScan() {
        //获取扫描的对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, scanning uses BluetoothLeScanner with default settings; below 21
            // it uses the older adapter-level LE scan.
            if (scanCallBack == null) {
                scanCallBack = new MyScanCallback(OtaBluetooth.this);
            }
            ElneriaLog.e("bluetooth", "1。开始扫描" + scanCallBack);
            BluetoothLeScanner mBluetoothLeScanner = mBtAdapter.getBluetoothLeScanner();// API 21 以上才有
            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: startScan() over lolipop---mBluetoothLeScanner = " + mBluetoothLeScanner + ".....\r\n");
            }
            // getBluetoothLeScanner returns null when Bluetooth is off. In that case no scan
            // starts, but scanDevice has already armed the timeout.
            if (mBluetoothLeScanner != null) {
                mBluetoothLeScanner.startScan(scanCallBack);
            }

        } else {

            if (mLeScanCallback == null) {
                mLeScanCallback = new MyLeScanCallback(OtaBluetooth.this);
            }
            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: startScan() less than lolipop---\r\n");
            }
            ElneriaLog.e("bluetooth", "2。开始扫描" + mLeScanCallback);
            mBtAdapter.startLeScan(mLeScanCallback);
        }


    }

    /**
     * 处理扫描到的设备
     * @param device
     */
    private void checkDevice(BluetoothDevice device) {
        // Filters run in order: name present, name on the fixed list, no device matched yet, and
        // MAC equal to selectDeviceMac when one was given.
        if (device.getName() == null) {
            return;
        }
        String nameDevice = device.getName();
        // Exact, case-sensitive comparison against a fixed set of advertised names; any other name
        // drops the result.
        if (TextUtils.equals(nameDevice, "ELNERIA-14") || TextUtils.equals(nameDevice, "ELNERIA-15") ||
                TextUtils.equals(nameDevice, "ELNERIA-16") || TextUtils.equals(nameDevice, "ELNERIA-17") ||
                TextUtils.equals(nameDevice, "ELNERIA-18") || TextUtils.equals(nameDevice, "ELNERIA-19") ||
                TextUtils.equals(nameDevice, "ELNERIA-20") || TextUtils.equals(nameDevice, "ELNERIA-21") ||
                TextUtils.equals(nameDevice, "ELNERIA-22") || TextUtils.equals(nameDevice, "ELNERIA-23") ||
                TextUtils.equals(nameDevice, "ELNERIA-24") || TextUtils.equals(nameDevice, "ELNERIA-25") ||
                TextUtils.equals(nameDevice, "ELNERIA-IS")) {
        }else{
            return;
        }
        // Scan results can keep arriving after the first match until stopScan takes effect; this
        // check makes sure only one connect is started.
        if (isScannedDevice) {
            return;
        }

        if (selectDeviceMac != null && !device.getAddress().equals(selectDeviceMac)){
            return;
        }

        // Set before stopping the scan and connecting, so concurrent callbacks from either scan
        // API stop at the check above.
        isScannedDevice = true;
        if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: onLeScan()---scanned device  mScanning = " + mScanning + ".....\r\n");
        }
        // mScanning is false when the scan was already stopped by scanDevice(false) or
        // scanTimeOut, so stopScan is not called twice.
        if (mScanning) {
            //先停止扫描
            ElneriaLog.e(TAG, "。停止扫描，因为已经扫描到设备了" + mLeScanCallback);
            this.stopScan();
            mScanning = false;
        }
        ElneriaLog.e(TAG, "开始去连接！" + device.getAddress() + "    device.getName()= " + device.getName());
        //连接蓝牙
        mHandler.sendEmptyMessage(403);
        if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: onLeScan()---send BLUETOOTH_CONNECTINT.....\r\n");
        }
        // Recording the address first means connect takes its reuse branch when an earlier
        // mBluetoothGatt for this device still exists.
        mDeviceAddress=device.getAddress();
        this.connect(device.getAddress());
    }

    /**
     * 停止扫描
     */
    private void stopScan(){
        // Stops whichever API startScan used, with the cached callback; a callback that was never
        // created is skipped on API 21 and up.
        if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: stopScan() Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT +"---\r\n");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner mBluetoothLeScanner = mBtAdapter.getBluetoothLeScanner();// API 21 以上才有
            if (mBluetoothLeScanner != null) {
                ElneriaLog.e(TAG, "1。停止扫描" + scanCallBack);
                if (scanCallBack != null) {
                    mBluetoothLeScanner.stopScan(scanCallBack);
                }
            }
        } else {
            ElneriaLog.e(TAG, "2。停止扫描" + mLeScanCallback);
            try {
                // Exceptions from the older API are logged and swallowed, so callers always go on
                // with their own cleanup.
                mBtAdapter.stopLeScan(mLeScanCallback);
            } catch (Exception e) {
                e.printStackTrace();
                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: stopScan() exception = " + e.getMessage() +"---\r\n");
                }
            }
        }
    }

    /**
     * 连接蓝牙
     * @param address
     * @return
     */
    public boolean connect(final String address) {
        // Returns true only when a connection request was issued. The real outcome arrives later
        // in onConnectionStateChange.
        if (mBtAdapter == null || address == null) {
            ElneriaLog.e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mDeviceAddress != null && address.equals(mDeviceAddress)
                && mBluetoothGatt != null) {
            // Reuses the existing client for the same address; BluetoothGatt.connect returns false
            // if the request could not be queued.
            ElneriaLog.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                mDeviceAddress = address;
                return true;
            } else {
                return false;
            }
        }

        // getRemoteDevice builds a device object from the address without scanning; it throws for
        // a malformed address rather than returning null.
        final BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
        if (device == null) {
            ElneriaLog.e(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // Releases any previous client so only one BluetoothGatt is open; mBluetoothGatt is
        // replaced just below.
        close();
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断系统版本
            // autoConnect=false asks for a direct connection attempt. On API 23 and up
            // TRANSPORT_LE forces the LE transport for dual-mode devices.
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback,  BluetoothDevice.TRANSPORT_LE);//连接设备
        }else{
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        }
        ElneriaLog.d(TAG, "Trying to create a new connection.");
        return true;
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnect() {
        // Only requests the disconnect. The STATE_DISCONNECTED callback then stops the update and
        // calls close.
        if (mBtAdapter != null && mBluetoothGatt != null) {
            if(mBluetoothGatt != null) mBluetoothGatt.disconnect();
        } else {
            ElneriaLog.e(TAG, "BluetoothAdapter not initialized");
        }
    }

    /**
     * 关闭蓝牙连接
     */
    public void close() {
        // Safe to call repeatedly; after it runs, connect must create a new client through
        // connectGatt.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * These callbacks run on a Bluetooth stack thread, not the handler thread; results reach
     * OtaHandler through sendUpdateMsg.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // The status argument is not checked; only newState decides the branch.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A live connection cancels the scan timeout, so scanTimeOut never reports 406 for
                // this attempt.
                mHandler.removeMessages(SCAN_TIMEOUT);
                mConnected = true;
                if (mode == BLE_OTA_MODE){
                    Message msg = uiHandler.obtainMessage();
                    msg.what = OTA_UPDATE_CONN;
                    uiHandler.sendMessage(msg);
                }
                // Attempts to discover services after successful connection.
                ElneriaLog.i(TAG, "Connected to GATT server and attempting to start service discovery:" +
                        mBluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Any disconnect, whether during transfer or afterward, stops otaManager, ends the
                // poll loop and reaches the UI as OTA_UPDATE_FAILED through otaUpdateFailed.
                mConnected = false;
                updateManager.otaStop();
                mStopUpdate = true;
                ElneriaLog.d(TAG, "disconnected callback");
                sendUpdateMsg(ERROR_CODE, "ERROR_CODE", "bluetooth disconnected");

                // Releases the client and nulls mBluetoothGatt, so the next connect builds a new
                // one instead of reusing this one.
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Service and characteristic UUIDs are matched by the prefix of their string form,
            // which is lower-case as UUID.toString produces it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                displayOtaServiceInfo();
                List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();

                for (BluetoothGattService gattService : gattServices) {
                    // Only services whose UUID begins with one of these two prefixes are examined;
                    // all others are skipped.
                    if (!gattService.getUuid().toString().startsWith("0000fff0") && !gattService.getUuid().toString().startsWith("00001802"))
                        continue;
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                    ElneriaLog.e(TAG, "扫描到服务了" + gattService.getUuid().toString());
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        int property = gattCharacteristic.getProperties();
                        // If several characteristics match this prefix, the last one found becomes
                        // the write target for every command.
                        if (gattCharacteristic.getUuid().toString().startsWith("0000fff2")) {//这个是写的特征
                            mWrightCharacteristic = gattCharacteristic;
                            ElneriaLog.e(TAG, "写的特征=" + mWrightCharacteristic);
                        }

                        // Subscribes only to characteristics that can notify or indicate and whose
                        // UUID matches one of the two read prefixes.
                        if ((property & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 || ((property & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0)) {
                            if (gattCharacteristic.getUuid().toString().startsWith("0000fff1") || gattCharacteristic.getUuid().toString().startsWith("00002a06")) { //这个是读的特征
                                // The client characteristic configuration descriptor must be
                                // written for the device to push values; characteristics without
                                // it are skipped.
                                BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
                                if (descriptor == null) {
                                    continue;
                                }
                                // When a characteristic supports both, indication is chosen over
                                // notification.
                                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                }
                                // Android runs one GATT operation at a time. A refused write is
                                // parked in mPendingDescriptor and reissued from
                                // onDescriptorWrite.
                                if (!gatt.writeDescriptor(descriptor)) {
                                    mPendingDescriptor = descriptor;
                                }
                                // Enables local delivery to onCharacteristicChanged; it sends
                                // nothing to the device, which is why the descriptor write above
                                // is needed.
                                gatt.setCharacteristicNotification(gattCharacteristic, true);
                            }
                        }
                    }
                }
            } else {
                ElneriaLog.i(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            ElneriaLog.e(TAG, "--------(写成功)write success----- status:" + status +"   内容=" + BluetoothUtils.bytesToHexString(characteristic.getValue(),characteristic.getValue().length));
            // In BLE_OTA_MODE each completed write is reported to otaManager, which uses it to
            // send its next block; write errors are logged and ignored.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //对写操作做一个通知
                try {
                    if (mode == BLE_OTA_MODE) {
                        updateManager.notifyWriteDataCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A failed write ends the transfer: the poll loop stops and OtaHandler reports
                // OTA_UPDATE_FAILED.
                final String errMsg = "Gatt write fail,errCode:" + String.valueOf(status);
                sendUpdateMsg(ERROR_CODE, "ERROR_CODE", errMsg);
                mStopUpdate = true;
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Called after any descriptor write, successful or not, so a parked subscription is
            // retried once the stack is free.
            if (mPendingDescriptor != null) {
                BluetoothGattDescriptor pending = mPendingDescriptor;
                mPendingDescriptor = null;
                gatt.writeDescriptor(pending);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Every value pushed by a subscribed characteristic is routed to displayData.
            byte[] data = characteristic.getValue();
            displayData(data);
        }
    };



    /**
     * 处理返回数据
     * @param data
     */
    private void displayData(byte[] data) {
        // Expects at least one byte, and three for frames that start with 0xA4, because it indexes
        // the array without length checks.
        String s = BluetoothUtils.bytesToHexString(data, data.length);
        ElneriaLog.i(TAG,"s = "+s +", data[0] = "+data[0]+", mStopUpdate = "+mStopUpdate);


        // Nothing can be written back before onServicesDiscovered finds the write characteristic,
        // so replies arriving earlier are dropped.
        if (mWrightCharacteristic == null) {
            return;
        }
        // The first byte picks the handler: 0x3A starts the mode-specific command, 0xA4 carries a
        // Wi-Fi status, and anything else goes to otaManager in BLE_OTA_MODE.
        if(data[0] == 0x3A) {
            handleOtaMode();
        }else if(data[0] == (byte) 0xA4){
            // The third byte maps 0x10, 0x11 and 0x1F to OTA_UPDATE_WIFI_CONN,
            // OTA_UPDATE_WIFI_SUCCEED and OTA_UDPATE_WIFI_FALIED; other values send nothing to the
            // UI.
            if(data[2] == 0x10){
                ElneriaLog.i(TAG,"wifi fota enter");
                sendWifiOtaOrder(OTA_UPDATE_WIFI_CONN);
            }else if(data[2] == 0x11){
                ElneriaLog.i(TAG,"wifi fota success");
                sendWifiOtaOrder(OTA_UPDATE_WIFI_SUCCEED);
            }else if(data[2] == 0x1F){
                ElneriaLog.i(TAG,"wifi fota  fail");
                sendWifiOtaOrder(OTA_UDPATE_WIFI_FALIED);
            }

            // Every 0xA4 frame is acknowledged with this three-byte reply, including frames whose
            // third byte matched none of the cases.
            mWrightCharacteristic.setValue(new byte[]{(byte) 0xF1, 0x03, (byte) 0xA4});
            wirteCharacteristic(mWrightCharacteristic);
        }else {
            // In BLE_OTA_MODE, device replies are fed to otaManager, which reads its own status
            // from them.
            if (mode == BLE_OTA_MODE) {
                updateManager.otaGetResult(data);
            }
        }
    }

    /**
     * Sends only a what code with no payload.
     */
    private void sendWifiOtaOrder(int order){
        Message msg = uiHandler.obtainMessage();
        msg.what = order;
        uiHandler.sendMessage(msg);
    }

    private void handleOtaMode(){
        // In both BLE modes the start command is sent unless the update was stopped; mode values
        // outside the three constants do nothing.
        if(mode == BLE_OTA_MODE){
            if (!mStopUpdate) {
                bleOtaOrder();
            }
        }else if(mode == WIFI_OTA_MODE){
            // In WIFI_OTA_MODE no local file is loaded; the device receives the path inside a
            // single write.
            ElneriaLog.i(TAG,"指令长度 = "+BluetoothUtils.hexStringToBytes(wifiOtaOrder()).length);
            mWrightCharacteristic.setValue(BluetoothUtils.hexStringToBytes(wifiOtaOrder()));
            wirteCharacteristic(mWrightCharacteristic);
        }else if (mode == BLE_WIFI_MODE){
            if(!mStopUpdate) {
                bleOtaOrder();
            }
        }
    }

    private void bleOtaOrder(){
        // Fixed five-byte command written before the file is loaded.
        final byte[] initOtaData = new byte[]{(byte) 0xf1, 0x05, 0x44, 0x46, 0x55}; // OTA  DFU

        if(mWrightCharacteristic != null) {
            mWrightCharacteristic.setValue(initOtaData);
            wirteCharacteristic(mWrightCharacteristic);
            // The command write above is asynchronous, and loadOtaBinFiles adds a 1000 ms delay
            // before otaStart.
            loadOtaBinFiles(filePath);
        }
    }

    private String wifiOtaOrder(){
        ElneriaLog.i(TAG,"filePath = "+filePath);
        // The length byte counts the path plus six. For example, "a.bin" has length 5, giving 11,
        // hex "b", padded to "0b"; the result is "F10b44465501612e62696e".
        int length = filePath.length()+6;
        StringBuffer stringBuffer = new StringBuffer("F1");
        String hexStr = Integer.toHexString(length);
        // Only single digits are padded. A total of 256 or more yields three hex digits, and so
        // does a character above 0xFF.
        if(hexStr.length() == 1)
            hexStr = "0" + hexStr;
        stringBuffer.append(hexStr);
                stringBuffer.append("44465501");
        String temp = "";
        // Each char is written as its hex code point, so ASCII paths take two hex digits per
        // character.
        for(int i = 0; i < filePath.length(); i++){
            temp = Integer.toHexString(filePath.charAt(i));
            if(temp.length() == 1){
                temp = "0"+temp;
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }


    /**
     * 写数据
     * @param characteristic
     */
    private void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Without a client the write is dropped silently.
        if (mBtAdapter == null || mBluetoothGatt == null) {
            ElneriaLog.i(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // A false return means the stack did not queue the write, so no onCharacteristicWrite
        // callback will follow for it.
        boolean status = mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * 设置通知
     * @param characteristic
     * @param enabled
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        // Public helper that is not used by the scan or OTA flow above.
        if (mBtAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // If the descriptor exists, it always writes the indication-enable value to it.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }

    }

    /**
     * Needs mBluetoothGatt and finished service discovery, which onServicesDiscovered guarantees
     * before calling it.
     */
    private void displayOtaServiceInfo() {
        isOtaServiceSupported();
    }

    private boolean isOtaServiceSupported() {
        // Checks whether the connected device exposes the service with otaManager's OTA UUID from
        // bleGlobalVariables.
        if (mBluetoothGatt.getService(bleGlobalVariables.UUID_QUINTIC_OTA_SERVICE) != null) {
            return true;
        }
        return false;
    }

    /**
     * 扫描超时处理
     */
    private void scanTimeOut() {
        // Runs on the handler thread 30 s after scanDevice(true), unless a connection or a newer
        // scan removed the message.
        mScanning = false;
        if (mBtAdapter != null) {
            ElneriaLog.e(TAG, "。停止扫描，因为已经扫描超时了" + mLeScanCallback + ", " + scanCallBack);
            this.stopScan();
        }
        ElneriaLog.e(TAG, "扫描时间超过30秒，mConnected=" + mConnected);
        if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: scanLeDevice()---30s time out ，mConnected = " + mConnected + "\r\n");
        }
        // A connection that came up in time keeps everything as is; otherwise the attempt is torn
        // down and reported.
        if (!mConnected) {
            disconnect();
            // Code 406 goes to uiHandler with no payload.
            uiHandler.sendEmptyMessage(406);
            // Lets the next scanDevice(true) accept a device again.
            isScannedDevice = false;
            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: scanLeDevice()---send BLUETOOTH_CONNECT_TIMEOUT.....\r\n");
            }
        }
    }

    private void updateOtaProgress(int per, int bps, int time) {
        ElneriaLog.i(TAG, "per:"+per+" bps:"+bps+" time:"+time);
    }

    private void otaUpdateFailed(int per, int bps, int time, Message msg) {
        String failed = ("Update Fail: " + msg.getData().getString("ERROR_CODE"));
        // Clearing the flag lets a new scanDevice(true) pick a device again after any failure,
        // including a disconnect.
        isScannedDevice = false;
        ElneriaLog.i(TAG,"failed = "+failed);
        Message msg1 = uiHandler.obtainMessage();
        msg1.what = OTA_UPDATE_FAILED;
        uiHandler.sendMessage(msg1);
    }

    public void updateProgress(String titile, String msg){
        // Both arguments are ignored. Each call resets the stop flag and starts a new poll thread;
        // a thread that is already running ends only when mStopUpdate turns true.
        mStopUpdate = false;
        Thread updateThread = new Thread(update);
        updateThread.start();
    }

    Runnable update = new Runnable() {
        @Override
        public void run() {

            // otaManager fills this array; OtaHandler reads index 0 as percent, 1 as bps and 2 as
            // time.
            int [] updateData = new int[8];// {percent,bps,time,errorFlag}
            bleGlobalVariables.otaResult res;
            String errMsg;
            // Stops on a poll error, a disconnect, a failed write, reaching 100 percent in
            // OtaHandler, or setStopUpdate(true).
            while (mStopUpdate == false) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep, so a stop requested during the 500 ms wait skips
                // the poll.
                if (!Thread.currentThread().isInterrupted() && !mStopUpdate) {
                    // Any result other than OTA_RESULT_SUCCESS is treated as terminal; the result
                    // is converted to text for the failure report.
                    res = updateManager.otaGetProcess(updateData);
                    if(res == bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
                        sendUpdateMsg(UPDATE_DATA,"UPDATE_DATA", updateData);
                    } else {
                        updateManager.otaStop();
                        mStopUpdate = true;
                        errMsg = OTAUtils.otaError2String(res);
                        sendUpdateMsg(ERROR_CODE, "ERROR_CODE", errMsg);
                    }
                }
            }
        }
    };

    /**
     * The array is stored in the message Bundle under key; OtaHandler reads it back under
     * "UPDATE_DATA".
     */
    private void sendUpdateMsg(int what, String key, int[] value){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.getData().putIntArray(key, value);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The string goes into the Bundle under key; otaUpdateFailed reads it back under "ERROR_CODE".
     */
    private void sendUpdateMsg(int what, String key, String value){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.getData().putString(key, value);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    private void startOtaUpdate(String filePath) {
        // Runs on mHandler's thread 1000 ms after loadOtaBinFiles, handing otaManager the current
        // mBluetoothGatt for its writes.
        updateInstance updateInterface = new updateInstance();
        updateInterface.bleInterfaceInit(mBluetoothGatt);
        // Polling starts only when otaStart accepts the file and interface.
        if (updateManager.otaStart(filePath,  updateInterface) == bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
            updateProgress("OTA Update", OTAUtils.generateDisplayMsg("Updating...", 0, 0));
        } else {
            // Failure here is only logged; no code reaches uiHandler, and isOta stays true.
            ElneriaLog.e(TAG, "Faild to otaStart");
        }
    }

    /**
     * Library interface subclass that only forwards bleInterfaceInit to the base class.
     */
    private class updateInstance extends BluetoothLeInterface {
        @Override
        public boolean bleInterfaceInit(BluetoothGatt gatt) {
            return super.bleInterfaceInit(gatt);
        }
    }

    private void loadOtaBinFiles(final String filePath) {
        ElneriaLog.i(TAG,"loadOtaBinFiles filePath = "+filePath);
        // Missing or unreadable files are only logged, so the UI receives no failure code for
        // them.
        File binFile = new File(filePath);
        if (binFile.exists() == false) {
            ElneriaLog.e(TAG,filePath + ":No such file or directory");
            return;
        } else if (binFile.canRead() == false) {
            ElneriaLog.e(TAG,":No permission to open " + filePath);
            return;
        }
        // The latch means repeated 0x3A replies from the device schedule otaStart at most once.
        if (isOta == false) {
            isOta = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startOtaUpdate(filePath);

                }
            }, 1000);

        }
    }

    /**
     * Setting true ends the poll loop and blocks bleOtaOrder; updateProgress sets it back to
     * false.
     */
    public void setStopUpdate(boolean stop) {
        mStopUpdate = stop;
    }

    /**
     * Must be set to false before a second update on this instance can reach startOtaUpdate.
     */
    public void setIsOta(boolean isOta) {
        this.isOta = isOta;
    }


    /**
     * Holds OtaBluetooth through a WeakReference, so the callback registered with the adapter does
     * not keep it alive; results after collection are dropped.
     */
    static class MyLeScanCallback implements BluetoothAdapter.LeScanCallback {
        private WeakReference<OtaBluetooth> weakRef;

        public MyLeScanCallback(OtaBluetooth weakObj) {
            weakRef = new WeakReference<OtaBluetooth>(weakObj);
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (weakRef != null) {
                OtaBluetooth btBle = weakRef.get();
                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: MyLeScanCallback less than 5.0 btBle = " + btBle + "   ---\r\n");
                }
                if (btBle != null)
                    btBle.checkDevice(device);
            }
        }
    }

    /**
     * Scan callback for API 21 and up; only single results reach checkDevice.
     */
    static class MyScanCallback extends ScanCallback {

        private WeakReference<OtaBluetooth> weakRef;

        public MyScanCallback(OtaBluetooth weakObj) {
            weakRef = new WeakReference<OtaBluetooth>(weakObj);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (weakRef == null) {
                return;
            }
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            OtaBluetooth btBle = weakRef.get();
            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: MyScanCallback over 5.0 btBle = " + btBle + "   ---\r\n");
            }
            if (btBle != null)
                btBle.checkDevice(device);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed scan is only logged. scanTimeOut still fires after 30 s and reports the
            // timeout.
            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: onScanFailed errorCode = " + errorCode + "   ---\r\n");
            }
            super.onScanFailed(errorCode);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results are logged but not passed to checkDevice; startScan uses default
            // settings, which report results one at a time.
            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyMMdd HH:mm:ss.SSS") + "   BtBle: onBatchScanResults results = " + results + "   ---\r\n");
            }
            super.onBatchScanResults(results);
        }
    }

    /**
     * Runs on the Looper of the thread that built OtaBluetooth, so otaUpdateFailed, scanTimeOut
     * and startOtaUpdate all run there.
     */
    static class OtaHandler extends Handler{
        /**
         * Keep the last reported progress between messages so a later failure can be handled with
         * those values.
         */
        int percent = 0;
        int bps = 0;
        int time = 0;
        WeakReference<OtaBluetooth> ref;
         OtaHandler(OtaBluetooth activity){
            ref = new WeakReference<OtaBluetooth>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after OtaBluetooth has been collected are dropped.
            if(ref == null || ref.get() == null) {
                return;
            }
            final int msgType = msg.what;
            if(Thread.currentThread().isInterrupted()) {
                return;
            }
            switch(msgType) {
                case UPDATE_DATA:
                    // For example, a poll returning {57, 1200, 9, ...} stores 57, 1200 and 9 and
                    // sends 57 to the UI as OTA_UPDATE_PROGRESS.
                    int[] data = msg.getData().getIntArray("UPDATE_DATA");
                    percent = data[0];
                    bps = data[1];
                    time = data[2];
                    // At 100 percent the poll loop is told to stop, so the next iteration ends the
                    // thread.
                    if(percent == 100){ref.get().mStopUpdate = true;};
                    ref.get().handlerProgress(percent);
                    break;
                case ERROR_CODE:
                    // Handles both poll failures and the string messages sent by the disconnect
                    // and write-failure callbacks.
                    ref.get().otaUpdateFailed(percent,bps,time, msg);
                    break;
                case SCAN_TIMEOUT : // 扫描超时处理
                    ref.get().scanTimeOut();
                    break;
            }

        }
    }

    /**
     * Shares mHandler with UPDATE_DATA and ERROR_CODE, so its value must differ from 1 and 2.
     */
    private static final int SCAN_TIMEOUT = 207;
}
