/*
 * Finds a nearby scale-type device by Bluetooth scan, then answers that device's requests over a
 * BLE GATT link by sending a stored Wi‑Fi network name and password in numbered packets. Each
 * stage is reported to a caller-supplied Handler as an integer message code. One shared instance
 * comes from getInstance, and setHandler must be called before scanning or connecting because
 * mHandler is used directly in the callbacks. Scanning goes through either the LE scan callback or
 * the classic discovery receiver, chosen once from the BLE feature flag, and checkTimerhandler
 * ends any scan after scanTimeOut. After connectBT, the GATT receiver routes device data into
 * displayData, and the disconnect branch turns the state flags into one final result message.
 */
package com.elneria.international.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.util.List;

/*设备检测类*/
public class CheckDeviceAndWifiConfig {
    /**
     * Used to register both receivers and to bind the service; the shared instance keeps it until
     * destory clears the instance.
     */
    private Context mContext;
    private BluetoothAdapter mBtAdapter;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * Set on service discovery to the characteristic whose UUID starts with 0000fff2; every reply
     * in displayData is written to it, and displayData returns without replying while it is null.
     */
    private BluetoothGattCharacteristic mWrightCharacteristic;
    /**
     * Fixed in the constructor; selects LE scan or classic discovery, and without it connectBT and
     * StartCheckEx only send message 21.
     */
    private boolean isSupportBle = false;

    /**
     * Keeps StartCheck and StartCheckEx from starting a second scan; the timeout, an LE match and
     * a classic DISCOVERY_FINISHED clear it.
     */
    private boolean isScanning = false;

    private Handler mHandler;

    /**
     * The first matching device wins; later LE callbacks return at once, and the timeout reports
     * 13 only while this is false.
     */
    private boolean isDeviceFound = false;

    /**
     * SSID bytes from configWifi in the platform default charset; every GATT disconnect sets this
     * to null, while bPW is kept.
     */
    private byte bSID[];
    private byte bPW[];
    /**
     * These four result flags are reset by connectBT, set from the device's status replies in
     * displayData, and read once by the disconnect branch to pick the final message.
     */
    private boolean isConfigSuccess = false;
    private boolean isConfigFail = false;
    private boolean isConnected = false;
    private boolean isConfigRouterFail = false;
    /**
     * When non-null, the LE callback accepts only a device with exactly this address; StartCheck
     * clears it and StartCheckEx sets it.
     */
    private String mCheckAddress;
    /**
     * Null until onServiceConnected runs, so connectBT called earlier registers the receiver but
     * starts no connection and sends no message.
     */
    private BluetoothLeService mBluetoothLeService;

    /**
     * Delay in milliseconds applied to the failure messages 33, 26 and 32 after a disconnect.
     */
    private final int DELAY_TIME_LIMIT = 2000;
    /**
     * Set only by disconnectBT, so a disconnect the app asked for is reported as 35 rather than as
     * a failure.
     */
    private boolean isDisconnActive = false;

    private String mDeviceAddress;

    /**
     * Tracks registration so stop and destory unregister the GATT receiver once; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private boolean isGattReceiver;
    private boolean isSppReceiver = false;

    /**
     * destory sets this to null, so the next getInstance builds a new object with a new service
     * bind.
     */
    public static CheckDeviceAndWifiConfig instance;

    /**
     * Copied from connectBT's second argument; decides which reply answers the device's first
     * configuration status report.
     */
    private boolean isCheckConfig = false;
    /**
     * Result of bindService; destory unbinds only when it is true.
     */
    private boolean isBindService = false;
    /**
     * Holds the device from the latest classic ACTION_FOUND broadcast, whatever its name;
     * DISCOVERY_FINISHED sends it as the found device.
     */
    BluetoothDevice device;

    /*扫描参数*/
    private long scanTimeOut = 30*1000L;
    /**
     * Written by StartCheck and read by the LE callback; StartCheckEx leaves the value from the
     * previous StartCheck, false by default.
     */
    private boolean filterS3;

    /**
     * BLE versus classic discovery is decided once here from the package manager feature. The
     * classic receiver is registered here, and again by StartCheck once a finished discovery has
     * released it.
     */
    private CheckDeviceAndWifiConfig(Context context) {
        mContext = context;
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        mCheckAddress = null;
        PackageManager pm = mContext.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            isSupportBle = true;
        } else {
            isSupportBle = false;
        }
        isGattReceiver = false;

        if (isSupportBle) {
            Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
            // Binding is asynchronous; mBluetoothLeService is filled in later by
            // onServiceConnected, which then posts message 20.
            isBindService = mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

            if (mLeScanCallback == null)
                mLeScanCallback = getLeScanCallback();
        } else {
            // On the classic path the receiver is registered now so ACTION_FOUND is heard from the
            // first StartCheck.
            registerSppReceiver();
        }

        // File logging here and throughout the class runs only while this flag is on and has no
        // effect on control flow.
        if(ElneriaFileUtils.getIsSaveBluetoothLog()){
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ " check: isSupportBle =  " +isSupportBle+" \r\n");
        }
    }

    /** Registers the classic discovery receiver unless it is registered already. */
    private void registerSppReceiver() {
        if (!isSppReceiver) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(mReceiver, filter);
            isSppReceiver = true;
        }
    }

    /**
     * Creates the shared instance on the first call; later calls ignore the context argument and
     * return the same object until destory clears it.
     */
    public static CheckDeviceAndWifiConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CheckDeviceAndWifiConfig(context);
        }
        return instance;
    }

    /**
     * Every status code and found device from this class goes to this Handler, so it must be set
     * before any scan or connect.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Resets all result flags first so the disconnect branch reports only on this attempt;
     * isSetWifiConfig is kept for the first status reply in displayData.
     */
    public void connectBT(String deviceAddress, boolean isSetWifiConfig) {
        if (!isSupportBle) {
            mHandler.sendEmptyMessage(21);
            return;
        }
        isConnected = false;
        isConfigSuccess = false;
        isConfigFail = false;
        isConfigRouterFail = false;
        isDisconnActive = false;
        isCheckConfig = isSetWifiConfig;
        // Registered before connect so the CONNECTED broadcast cannot arrive before the receiver
        // is in place.
        mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        isGattReceiver = true;

        mDeviceAddress = deviceAddress;
        // If the service is not bound yet nothing else happens; a caller can wait for message 20
        // before calling this.
        if (mBluetoothLeService != null) {
            final boolean result = mBluetoothLeService.connect(deviceAddress);

            if(ElneriaFileUtils.getIsSaveBluetoothLog()){
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   configWifi: conn bt start, result = " +result+" \r\n");
            }
        }
    }

    /**
     * A null SSID or password leaves the previous values in place; an empty password yields a
     * zero-length bPW, which the 0xA2 request answers with the open-network packet. The values
     * must be set before the device asks for them, or 0xA0 gets the fallback reply and 0xA2 gets
     * none.
     */
    public void configWifi(String ssid, String password) {
        if (ssid == null || password == null) {
            return;
        }
        ElneriaLog.i("wifiConfig","ssid="+ssid);
        bSID = ssid.getBytes();
        bPW = password.getBytes();
    }

    /**
     * Does nothing unless a CONNECTED broadcast has been seen; the flag makes the coming
     * DISCONNECTED broadcast send 35.
     */
    public void disconnectBT() {
        if ((mBluetoothLeService != null) && (isConnected)) {
            isDisconnActive = true;
            mBluetoothLeService.disconnect();
        }
    }

    /**
     * stop runs first because it still needs mBluetoothLeService, which is cleared afterwards;
     * stop also unregisters the GATT receiver, so the check below then finds it already released.
     * Pending timeout messages are removed so none fire for the discarded instance.
     */
    public void destory() {
        stop();
        if (isGattReceiver) {
            mContext.unregisterReceiver(mGattUpdateReceiver);
            isGattReceiver = false;
        }
        if (isSppReceiver) {
            mContext.unregisterReceiver(mReceiver);
            isSppReceiver = false;
        }
        if ((isSupportBle) && (isBindService)){
            mContext.unbindService(mServiceConnection);
            isBindService = false;
        }
        mBluetoothLeService = null;
        instance = null;
        checkTimerhandler.removeCallbacksAndMessages(null);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Ignored while a scan is running. Clearing mCheckAddress lets any accepted name match, and
     * removing 205 before scheduling it again leaves only one timeout pending. The scan ends on a
     * match, on the timeout (13 if nothing was found), or on classic DISCOVERY_FINISHED.
     */
    public void StartCheck(boolean filterS3) {
        Log.i("temptest", "startCheck: isScanning = " +isScanning);
        if (isScanning) {
            return;
        }

        this.filterS3 = filterS3;
        mCheckAddress = null;
        isScanning = true;
        isDeviceFound = false;
        checkTimerhandler.removeMessages(205);
        if (isSupportBle) {
            mBtAdapter.startLeScan(mLeScanCallback);
        } else {
            // DISCOVERY_FINISHED unregisters the classic receiver, so it is registered again
            // before each discovery.
            registerSppReceiver();
            mBtAdapter.startDiscovery();
        }
        checkTimerhandler.sendEmptyMessageDelayed(205, scanTimeOut);

        if(ElneriaFileUtils.getIsSaveBluetoothLog()){
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ " check: check device start .....\r\n");
        }
    }

    /**
     * LE only: scans for an accepted name at the given address, using the filterS3 value from the
     * last StartCheck. Without BLE it clears isScanning again and sends 21 at once.
     */
    public void StartCheckEx(String deviceAddress) {
        Log.i("temptest", "startCheckEx: isScanning = " +isScanning);
        if (isScanning) {
            return;
        }

        mCheckAddress = deviceAddress;
        isScanning = true;
        isDeviceFound = false;
        checkTimerhandler.removeMessages(205);
        if (isSupportBle) {
            mBtAdapter.startLeScan(mLeScanCallback);
            checkTimerhandler.sendEmptyMessageDelayed(205, scanTimeOut);
            if(ElneriaFileUtils.getIsSaveBluetoothLog()){
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ " check: checkEx device start .....\r\n");
            }
        } else {
            isScanning = false;
            mHandler.sendEmptyMessage(21);
        }
    }

    /**
     * Exact, case-sensitive name match. With filterS3 true, "ELNERIA-S3" is the only name left out.
     */
    private boolean filterDeviceName(String deviceName, boolean filterS3) {
        // deviceName must be non-null; both callers check first. For example "ELNERIA-S3" passes
        // only with filterS3 false, and a lower-case name never passes.
        if (filterS3) {
            return (deviceName.equals("Dual-SPP")
                    || deviceName.equals("Latin-S")
                    || deviceName.equals("ELNERIA-C1")
                    || deviceName.equals("ELNERIA-CC")
                    || deviceName.equals("ELNERIA-A1")
                    || deviceName.equals("ELNERIA-CQ")
                    || deviceName.equals("ELNERIA-14")
                    || deviceName.equals("ELNERIA-15")
                    || deviceName.equals("ELNERIA-16")
                    || deviceName.equals("ELNERIA-17")
                    || deviceName.equals("ELNERIA-18")
                    || deviceName.equals("ELNERIA-19")
                    || deviceName.equals("ELNERIA-20")
                    || deviceName.equals("ELNERIA-21")
                    || deviceName.equals("ELNERIA-22")
                    || deviceName.equals("ELNERIA-23")
                    || deviceName.equals("ELNERIA-24")
                    || deviceName.equals("ELNERIA-25")
                    || deviceName.equals("ELNERIA-IS")
                    || deviceName.equals("ELNERIA-XS")
                    || deviceName.equals("ELNERIA-PK"));
        }
        else {
            return (deviceName.equals("Dual-SPP")
                    || deviceName.equals("Latin-S")
                    || deviceName.equals("ELNERIA-C1")
                    || deviceName.equals("ELNERIA-CC")
                    || deviceName.equals("ELNERIA-S3")
                    || deviceName.equals("ELNERIA-A1")
                    || deviceName.equals("ELNERIA-CQ")
                    || deviceName.equals("ELNERIA-14")
                    || deviceName.equals("ELNERIA-15")
                    || deviceName.equals("ELNERIA-16")
                    || deviceName.equals("ELNERIA-17")
                    || deviceName.equals("ELNERIA-18")
                    || deviceName.equals("ELNERIA-19")
                    || deviceName.equals("ELNERIA-20")
                    || deviceName.equals("ELNERIA-21")
                    || deviceName.equals("ELNERIA-22")
                    || deviceName.equals("ELNERIA-23")
                    || deviceName.equals("ELNERIA-24")
                    || deviceName.equals("ELNERIA-25")
                    || deviceName.equals("ELNERIA-IS")
                    || deviceName.equals("ELNERIA-XS")
                    || deviceName.equals("ELNERIA-PK"));
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that first calls getInstance.
     * handleMessage acts on any message, and 205 is the only one sent to it. It stops whichever
     * scan mode is in use and sends 13 only when nothing was found; an LE match removes 205 first,
     * so the timeout does not fire after a match.
     */
    private Handler checkTimerhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ElneriaLog.e("elneria", "扫描时间超过30秒，isDeviceScanned=" + isDeviceFound);
            if (isSupportBle && mLeScanCallback != null) {
                if (mBtAdapter != null) {
                    mBtAdapter.stopLeScan(mLeScanCallback);
                }
            } else {
                if ((mBtAdapter != null) && (mBtAdapter.isDiscovering())) {
                    mBtAdapter.cancelDiscovery();
                }
            }
            isScanning = false;
            if (!isDeviceFound) {
                if (mHandler != null)
                    mHandler.sendEmptyMessage(13);
                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: 15s time out, not find device.....\r\n");
                }
            }
        }
    };

    /**
     * One callback object is created in the constructor and reused for every LE scan. For each
     * result it drops unnamed devices, names outside filterDeviceName, and other addresses when
     * mCheckAddress is set; the first device that passes cancels the timeout, stops the scan and
     * is sent as message 12 with the device as obj.
     */
    private BluetoothAdapter.LeScanCallback getLeScanCallback() {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (isDeviceFound) {
                    return;
                }
                if (device.getName() == null) {
                    return;
                }
                if (filterDeviceName(device.getName(), filterS3)) {
                    if (mCheckAddress != null) {
                        if (!device.getAddress().equals(mCheckAddress)) {
                            return;
                        }
                    }
                    checkTimerhandler.removeMessages(205);
                    ElneriaLog.i("elneria", "发现一台设备：" + device.getName() + "   " + device.getAddress());
                    if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: find device(" + device.getName() + ")..\r\n");
                    }

                    isDeviceFound = true;
                    // this is the same object stored in mLeScanCallback, so the scan started with
                    // that callback is the one stopped.
                    mBtAdapter.stopLeScan(this);
                    isScanning = false;
                    Message message = new Message();
                    message.what = 12;
                    message.obj = device;
                    mHandler.sendMessage(message);
                }
            }
        };
    }

    //SPP
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Runs for every found device, named or not, before the name check, so once any
                // device is seen the outcome depends on DISCOVERY_FINISHED and not on the timeout.
                checkTimerhandler.removeMessages(205);

                if (device.getName() == null) {
                    return;
                }
                if ( device.getName().equals("Dual-SPP")
                        || device.getName().equals("ELNERIA-XS")
                        || device.getName().equals("ELNERIA-PK")) {
                    ElneriaLog.e("whatlong3", "discovery device......");

                    if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: find " + device.getName() + "(" + device.getAddress() + ")..\r\n");
                    }

                    // Cancelling discovery leads to DISCOVERY_FINISHED, which sends message 12
                    // with the stored device.
                    if (mBtAdapter.isDiscovering()) {
                        mBtAdapter.cancelDiscovery();
                    }

                    ElneriaLog.i("elneria", "发现一台设备：" + device.getName() + "   " + device.getAddress());
                    isDeviceFound = true;
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                ElneriaLog.e("whatlong3", "discovery finish......");

                // Also sends 13 or 12 itself, so the timeout is removed to avoid a second report.
                checkTimerhandler.removeMessages(205);

                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: dis finished , isFind = " + isDeviceFound + "\r\n");
                }

                if (!isDeviceFound) {
                    mHandler.sendEmptyMessage(13);
                } else {
                    Message message = new Message();
                    message.what = 12;
                    message.obj = device;
                    mHandler.sendMessage(message);
                }

                // The receiver unregisters itself after one discovery; StartCheck registers it
                // again through registerSppReceiver.
                mContext.unregisterReceiver(mReceiver);
                isSppReceiver = false;
                isScanning = false;
            }
        }
    };


    /**
     * Called by destory, by every GATT disconnect and by the error broadcast. It stops a scan only
     * while isScanning is set, drops the GATT receiver, and closes the service's connection.
     */
    private void stop() {
        Log.i("temptest", "stop: isScanning = " +isScanning);
        if (isScanning) {
            if (isSupportBle) {
                if (mBtAdapter != null) {
                    mBtAdapter.stopLeScan(mLeScanCallback);
                }
            } else {
                if (mBtAdapter != null) {
                    mBtAdapter.cancelDiscovery();
                }
            }
        }
        if (isGattReceiver) {
            mContext.unregisterReceiver(mGattUpdateReceiver);
            isGattReceiver = false;
        }

        if (mBluetoothLeService != null) {
            mBluetoothLeService.close();
        }
    }

    /**
     * Each action here must match the strings compared in mGattUpdateReceiver, so a new action
     * needs both places changed.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elneria.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.elneria.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.elneria.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.elneria.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.elneria.bluetooth.le.error");

        return intentFilter;
    }

    /**
     * Turns service broadcasts into state changes: CONNECTED sets isConnected and sends 24,
     * DISCONNECTED picks the final result, SERVICES_DISCOVERED finds the characteristics,
     * DATA_AVAILABLE feeds displayData, and the error broadcast only calls stop.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.elneria.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                isConnected = true;
                mHandler.sendEmptyMessage(24);
                if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   configWifi: conn succ \r\n");
                }
            } else if ("com.elneria.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                bSID = null;
                // stop unregisters this receiver from inside its own onReceive, so each connection
                // yields one result message.
                stop();
                // Priority, with worked case: success gives 31 at once; never connected gives 25;
                // otherwise an asked-for disconnect gives 35, then router failure gives 33, no
                // reported failure gives 26, and a reported failure gives 32, each after 2000 ms.
                // A device that sent status 0x04 and then dropped the link therefore yields 33 two
                // seconds later.
                if (!isConfigSuccess) {
                    if (isConnected) { //曾经连接上
                        if (isDisconnActive) {
                            mHandler.sendEmptyMessage(35);
                            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   configWifi: active disconnect \r\n");
                            }
                        } else if (isConfigRouterFail) {
                            mHandler.sendEmptyMessageDelayed(33, DELAY_TIME_LIMIT);
                            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   configWifi: config router fail \r\n");
                            }
                        } else if (!isConfigFail) { //异常断开
                            mHandler.sendEmptyMessageDelayed(26, DELAY_TIME_LIMIT);
                            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   configWifi: disconn abnormal \r\n");
                            }
                        } else {
                            mHandler.sendEmptyMessageDelayed(32, DELAY_TIME_LIMIT);
                            if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   configWifi:  config complete fail\r\n");
                            }
                        }
                    } else {
                        mHandler.sendEmptyMessage(25);
                        if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   configWifi: conn fail \r\n");
                        }
                    }
                } else {
                    // Cleared here, and connectBT clears it as well, so a success is reported only
                    // once.
                    isConfigSuccess = false;
                    mHandler.sendEmptyMessage(31);
                    if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + "   configWifi: config complete succ\r\n");
                    }
                }
                // Cleared after the decision above, which needs the old value; disconnectBT is a
                // no-op until the next CONNECTED broadcast.
                isConnected = false;
            } else if ("com.elneria.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (mBluetoothLeService == null)
                    return;
                List<BluetoothGattService> gattServices = mBluetoothLeService
                        .getSupportedGattServices();
                for (BluetoothGattService gattService : gattServices) {
                    // Only services whose UUID string starts with 0000fff0 are searched; all
                    // others are skipped.
                    if (!gattService.getUuid().toString().startsWith("0000fff0")) {
                        continue;
                    }
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                            .getCharacteristics();
                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        int charaProp = gattCharacteristic
                                .getProperties();
                        if (gattCharacteristic.getUuid().toString().startsWith("0000fff2")) {
                            mWrightCharacteristic = gattCharacteristic;
                        }
                        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0
                                || (charaProp | BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                            // Only the 0000fff1 characteristic gets notifications enabled; its
                            // updates come back as DATA_AVAILABLE and drive displayData.
                            if (gattCharacteristic.getUuid().toString().startsWith("0000fff1")) {
                                mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true, 2);
                            }
                        }
                    }
                }
            } else if ("com.elneria.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // The payload is read from the service's extra; a null or empty array makes
                // displayData return without replying.
                displayData(intent.getByteArrayExtra("com.elneria.bluetooth.le.EXTRA_DATA"));
            } else if ("com.elneria.bluetooth.le.error".equals(action)) {
                stop();
            }
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // initialize runs before message 20 is sent, so a handler that calls connectBT on 20
            // finds the service ready.
            mBluetoothLeService.initialize();

            mHandler.sendEmptyMessage(20);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After the service is lost, connectBT registers the receiver but cannot connect until
            // the next bind.
            mBluetoothLeService = null;
        }
    };


    /**
     * Number of password bytes carried in the 0xA2 packet, at most 4; the 0xA3 handler offsets by
     * it, so 0xA2 must be answered before 0xA3 for the same password.
     */
    private int fpwLen;

    /**
     * Request–reply protocol: the first byte of each notification is a command and each branch
     * writes at most one reply to the write characteristic. Every reply built here starts with
     * -15, then the total packet length, and its third byte is the request code or the fallback
     * -91.
     */
    private void displayData(byte[] s) {
        if (s == null || s.length == 0) {
            return;
        }
        ElneriaLog.i("temptest", "s = " + BluetoothUtils.bytesToHexString(s, s.length));
        if (mWrightCharacteristic == null || mBluetoothLeService == null) {
            return;
        }

        byte byefirst = s[0];
        // s[0] is a signed byte, so 0xA4 arrives as -92; masking with 0xFF gives 164 for the
        // comparisons with 0xA0–0xA4 below, while 0x35 and 0x3A are positive and compare directly.
        int value = byefirst & 0xFF;
        if (s[0] == 0x35 || s[0] == 0x3A) {
            ElneriaLog.i("temptest", "收到指令，给秤反馈，要求配置WIFI ");
            byte[] stateBack = {-15, 6, 87, 67, 70, 71}; // "WCFG"
            if (null != mWrightCharacteristic && null != mBluetoothLeService) {
                ElneriaLog.i("temptest", "收到指令，setValue ");
                mWrightCharacteristic.setValue(stateBack);
                mBluetoothLeService.wirteCharacteristic(mWrightCharacteristic);
            }
        } else if (value == 0xA4) {  //WIFI配置状态
            byte[] wibackDatacs;

            // The status sits at index 2, so shorter packets get no reply.
            if (s.length < 3) {
                return;
            }
            // The mask makes status byte -1 equal 0xFF for the last status branch.
            int intwifiConfigState = (int) s[2] & 0xFF;

            // The first status report gets the three-byte reply, or the four-byte variant when
            // connectBT was called with isSetWifiConfig true.
            if (s[2] == 0x00) {
                wibackDatacs = new byte[]{-15, 3, -92};
                ElneriaLog.i("temptest", "进入配置模式时首接收到");
                if (isCheckConfig) {
                    wibackDatacs = new byte[]{-15, 4, -92, 85};
                }

                if(ElneriaFileUtils.getIsSaveBluetoothLog()){
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   configWifi: config start \r\n");
                }
            } else if (s[2] == 0x01) {
                ElneriaLog.i("temptest", "开始指示进入连接");
                // Status 0x01 also tells the app, through message 28, that the device has begun
                // connecting.
                mHandler.sendEmptyMessage(28);
                wibackDatacs = new byte[]{-15, 3, -92};
                if(ElneriaFileUtils.getIsSaveBluetoothLog()){
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   configWifi: config conn \r\n");
                }
            } else if (s[2] == 0x02) {
                // Marks success so the later disconnect reports 31 whatever the other flags hold.
                isConfigSuccess = true;
                ElneriaLog.i("temptest", "表示连接已成功");
                wibackDatacs = new byte[]{-15, 3, -92};
                if(ElneriaFileUtils.getIsSaveBluetoothLog()){
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   configWifi: config conn succ \r\n");
                }
            } else if (s[2] == 0x03) {
                isConfigRouterFail = false;
                ElneriaLog.i("temptest", "失败isConfigRouterFail");
                wibackDatacs = new byte[]{-15, 3, -92};
            } else if (s[2] == 0x04) {
                // Status 0x04 sets the flag that makes the disconnect branch send 33; 0x03 clears
                // it.
                isConfigRouterFail = true;
                ElneriaLog.i("temptest", "失败2isConfigRouterFail");
                wibackDatacs = new byte[]{-15, 3, -92};
            } else if (s[2] == 0x05) {
                wibackDatacs = new byte[]{-15, 3, -92};
                if(ElneriaFileUtils.getIsSaveBluetoothLog()){
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   configWifi: request ssid time out（no reponse within 10s） \r\n");
                }
            } else if (intwifiConfigState == 0xFF) {
                ElneriaLog.i("temptest", "失败 可能超时或者设置错误");
                wibackDatacs = new byte[]{-15, 3, -92}; //WIFI配置失败
                isConfigFail = true;
                if(ElneriaFileUtils.getIsSaveBluetoothLog()){
                    ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss")+ "   configWifi: config fail \r\n");
                }
            } else {
                wibackDatacs = new byte[]{-15, 3, -92};
            }
            // Every status, including unlisted ones, is acknowledged with the reply chosen above.
            mWrightCharacteristic.setValue(wibackDatacs);
            mBluetoothLeService.wirteCharacteristic(mWrightCharacteristic);
        } else if (value == 0xA0) {  //写入SID
            byte[] sidStr;
            int nTotal = 0, nIndex;
            int nMaxSend = 16;
            // A null or empty SSID is answered with the three-byte fallback packet.
            if ((null == bSID) || (bSID.length <= 0)) {
                sidStr = new byte[]{-15, 3, -91};   //不存在
            } else {
                int nLen = bSID.length;
                if (nLen > 0) {
                    // Rounds up to 16-byte packets. Example: a 20-byte SSID gives nTotal 2 and a
                    // 20-byte first packet holding bytes 0–15; the device then sends 0xA1 with
                    // index 1 for bytes 16–19.
                    nTotal = (nLen % 16 == 0) ? (nLen / 16) : (nLen / 16 + 1);
                    nMaxSend = nLen < 16 ? nLen : 16;
                    nIndex = 0;

                    sidStr = new byte[nMaxSend + 4];
                    System.arraycopy(new byte[]{-15, (byte) (nMaxSend + 4), -96, (byte) nTotal}, 0, sidStr, 0, 4); //前四位
                    System.arraycopy(bSID, nIndex * 16, sidStr, 4, nMaxSend); //第一包
                } else {
                    sidStr = new byte[]{-15, 3, -91};  //不存在
                }
            }
            ElneriaLog.i("temptest", "发送 wifi 名称");
            mWrightCharacteristic.setValue(sidStr);
            mBluetoothLeService.wirteCharacteristic(mWrightCharacteristic);
        } else if (value == 0xA1) { //index索引
            byte[] sidStr;
            int nIndex;
            if (bSID == null || s.length < 3) {
                return;
            }
            int nLen = bSID.length;
            int nMaxSend = 16;

            // Read as a signed byte, so indices above 127 arrive negative and are rejected below.
            nIndex = s[2];
            if (nIndex < 0) {
                return;
            }
            int nSend = nIndex * 16;
            // Example: 20-byte SSID, index 1: nSend 16, nSurplus 4, so an 8-byte packet -15, 8,
            // -95, 1 followed by SSID bytes 16–19.
            int nSurplus = nLen - nSend;
            if (nSurplus <= 0) {
                return;
            }
            nMaxSend = nSurplus < 16 ? nSurplus : 16;

            sidStr = new byte[nMaxSend + 4];
            System.arraycopy(new byte[]{-15, (byte) (nMaxSend + 4), -95, (byte) nIndex}, 0, sidStr, 0, 4); //前四位
            System.arraycopy(bSID, nSend, sidStr, 4, nMaxSend);

            mWrightCharacteristic.setValue(sidStr);
            mBluetoothLeService.wirteCharacteristic(mWrightCharacteristic);
        } else if (value == 0xA2) {
            byte[] gropStr;
            byte[] pwstr;
            int nGroupTotal = 0;
            if (bPW == null) {
                return;
            }
            int nlenPW = bPW.length;

            if (nlenPW <= 0) {
                gropStr = new byte[]{-15, 13, -94, 1, 79, 80, 69, 78, 44, 78, 79, 78, 69}; // "OPEN,NONE"
            } else {
                pwstr = new byte[]{87, 80, 65, 50, 80, 83, 75, 44, 65, 69, 83, 44}; // "WPA2PSK,AES,"
                // Example: a 3-byte password gives fpwLen 3, one group and a 19-byte packet whose
                // length byte is 19.
                if (nlenPW <= 4) { //加密方式 + 加密密码
                    fpwLen = nlenPW;
                    nGroupTotal = 1;
                    gropStr = new byte[fpwLen + 12 + 4];
                    System.arraycopy(new byte[]{-15, (byte) (16 + fpwLen), -94, (byte) nGroupTotal}, 0, gropStr, 0, 4); //前四位
                    System.arraycopy(pwstr, 0, gropStr, 4, 12); //加密方式
                    System.arraycopy(bPW, 0, gropStr, 4 + 12, fpwLen);
                } else {
                    fpwLen = 4;
                    nlenPW = nlenPW - fpwLen;
                    // Example: a 10-byte password leaves 6 bytes, 6/16 rounds up to 1, plus the
                    // first packet gives 2; the 20-byte packet carries password bytes 0–3.
                    nGroupTotal = (nlenPW % 16 == 0) ? (nlenPW / 16) : (nlenPW / 16 + 1);
                    nGroupTotal++;  //第一包是WPA2PSK
                    gropStr = new byte[20];

                    System.arraycopy(new byte[]{-15, (byte) (16 + fpwLen), -94, (byte) nGroupTotal}, 0, gropStr, 0, 4); //前四位
                    //加密方式
                    System.arraycopy(pwstr, 0, gropStr, 4, 12);   //分包第一包含加密方式WPA2PSK,与分包一起发出
                    System.arraycopy(bPW, 0, gropStr, 4 + 12, fpwLen);
                }
            }
            ElneriaLog.i("temptest", "写入数据，不确定是什么");
            mWrightCharacteristic.setValue(gropStr);
            mBluetoothLeService.wirteCharacteristic(mWrightCharacteristic);
        } else if (value == 0xA3) { //index索引   //WIFI密码
            byte[] pwstr;
            int nIndex;
            if (bPW == null || s.length < 3) {
                return;
            }
            int nLen = bPW.length;
            int nMaxSend = 16;

            nIndex = s[2];
            // Index 0 and negative values, including indices above 127 read as signed, are
            // rejected.
            if (nIndex < 1) {
                return;
            }
            int nSend = (nIndex - 1) * 16;
            // Example: 10-byte password, fpwLen 4, index 1: nSend 0, nSurplus 6, so a 10-byte
            // packet holding password bytes 4–9; index 2 then gives nSurplus ≤ 0 and no reply.
            int nSurplus = nLen - fpwLen - nSend;
            if (nSurplus <= 0) {
                return;
            }
            nMaxSend = nSurplus < 16 ? nSurplus : 16;

            pwstr = new byte[nMaxSend + 4];
            System.arraycopy(new byte[]{-15, (byte) (nMaxSend + 4), -93, (byte) nIndex}, 0, pwstr, 0, 4); //前四位

            System.arraycopy(bPW, nSend + fpwLen, pwstr, 4, nMaxSend);
            ElneriaLog.i("temptest", "发送 wifi密码");
            mWrightCharacteristic.setValue(pwstr);
            mBluetoothLeService.wirteCharacteristic(mWrightCharacteristic);
        }
    }

    /**
     * True from the CONNECTED broadcast until the next DISCONNECTED broadcast.
     */
    public boolean isConnection() {
        return isConnected;
    }
}
