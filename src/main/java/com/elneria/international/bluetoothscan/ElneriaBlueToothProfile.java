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
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.v2.arithmetic.WeightingDirect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Weighing on a connecting (long-connection) scale: scans for the scale, connects over GATT
 * (service fff0, notify fff1, write fff2), tells it who stands on it and in which mode, and turns
 * its frames into handler messages. The composition of a weighing is computed by WeightingDirect.
 *
 * <p>Messages to the handler: 403 connecting; 405 connected (obj: the BluetoothDevice); 406 no
 * scale found in time, or, in balance mode, the scale went away; 6 the connection could not be
 * made; 7 the connection was lost before a result; 9 no Bluetooth LE on this device; 511 a
 * weighing (obj: BodyIndexEntity, heart_rate_flag -1). A weighing with heart rate, in the order
 * BluetoothHandler and WeightingPresenter take it: 607 the weighing, flag 0 (the weight is shown
 * and the connection kept, which the handler ends two seconds after a 511), 601 the measurement
 * started, then 602 the weighing with its heart rate (flag 1), 607 the weighing whose heart rate
 * failed (flag 2), or 605 timed out; a result frame that carries the heart rate itself gives 602
 * at once.
 * Balance mode: 609 the test started, 611 the test ended (obj: Float, seconds kept).
 *
 * <p>Frames from the scale: command, total length, data, checksum (NumUtils.makeCheckSum of the
 * bytes before it).
 * <ul>
 * <li>0xD0 live weight: D0 06 wH wL unit cs (weight in 1/20 kg), only logged.</li>
 * <li>0xD1 result: D1 0A wH wL rH rL unit hr flags cs. Weight in 1/20 kg, impedance in 0.1 ohm
 * (FFFF: none, kept as -1), heart rate in beats a minute (0: none). flags bit 0: a heart-rate
 * measurement follows.</li>
 * <li>0xD2 heart rate: D2 05 state hr cs. state 0 measuring, 1 measured, 2 failed, 3 timed
 * out.</li>
 * <li>0xD5 balance start: D5 03 cs. 0xD6 balance end: D6 05 tH tL cs, time in 0.01 s.</li>
 * </ul>
 * Frames to the scale: F1 08 D8 mode sex age height cs once the notifications are on, and
 * F1 03 cmd as the acknowledgement of each D1, D2, D5 and D6.
 */
public class ElneriaBlueToothProfile {
    private static final String TAG = "ElneriaBlueToothProfile";
    public static final int MODE_WEIGHING = 0;
    public static final int MODE_BALANCE = 1;

    private static final long SCAN_PERIOD = 20 * 1000L;
    private static final int MSG_SCAN_TIMEOUT = 205;

    /** Names of the connecting scales; the broadcast scales (ELNERIA-L, ELNERIA-W) never connect. */
    private static final String[] SCALE_NAMES = {"Dual-SPP", "Latin-S", "ELNERIA-C1", "ELNERIA-CC", "ELNERIA-S3",
            "ELNERIA-A1", "ELNERIA-CQ", "ELNERIA-14", "ELNERIA-15", "ELNERIA-16", "ELNERIA-17", "ELNERIA-18",
            "ELNERIA-19", "ELNERIA-20", "ELNERIA-21", "ELNERIA-22", "ELNERIA-23", "ELNERIA-24", "ELNERIA-25",
            "ELNERIA-IS", "ELNERIA-XS", "ELNERIA-PK"};

    private final Context mContext;
    private final Handler mHandler;
    private final BluetoothAdapter mBtAdapter;
    private final int mode;
    private final Handler mainHandler;
    private final boolean isSupportBle;

    private RoleEntity role;
    private boolean isOnce;
    private boolean isScanning;
    private boolean isConnected;
    private boolean stopped;
    private boolean resultReceived;
    private BluetoothDevice mDevice;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private long connectedTime;
    private BodyIndexEntity pendingHeartRateBody;

    public ElneriaBlueToothProfile(Context context, Handler handler, BluetoothAdapter btAdapter) {
        this(context, handler, btAdapter, MODE_WEIGHING);
    }

    /**
     * mode is MODE_WEIGHING (0) or MODE_BALANCE (1).
     */
    public ElneriaBlueToothProfile(Context context, Handler handler, BluetoothAdapter btAdapter, int mode) {
        this.mContext = context;
        this.mHandler = handler;
        this.mBtAdapter = btAdapter;
        this.mode = mode;
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SCAN_TIMEOUT) {
                    onScanTimeout();
                }
            }
        };
        this.isSupportBle = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void startScanOrConnect(RoleEntity role) {
        startScanOrConnect(role, false);
    }

    /**
     * Starts looking for the scale for role; with isOnce the connection ends after the first
     * weighing.
     */
    public void startScanOrConnect(RoleEntity role, boolean isOnce) {
        this.role = role;
        this.isOnce = isOnce;
        this.stopped = false;
        this.resultReceived = false;
        if (!isSupportBle) {
            sendMessage(9, null);
            return;
        }
        if (isConnected && mDevice != null) {
            sendMessage(405, mDevice);
            writeUserInfo();
            return;
        }
        startScan();
    }

    private void startScan() {
        if (isScanning) {
            return;
        }
        BluetoothLeScanner scanner = getScanner();
        mainHandler.removeMessages(MSG_SCAN_TIMEOUT);
        if (scanner == null) {
            // Bluetooth is off or absent: nothing can be found.
            sendMessage(406, null);
            return;
        }
        isScanning = true;
        log("scan start, mode = " + mode);
        List<ScanFilter> filters = new ArrayList<>();
        scanner.startScan(filters, new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build(), mScanCallback);
        mainHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, SCAN_PERIOD);
    }

    private BluetoothLeScanner getScanner() {
        if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
            return null;
        }
        return mBtAdapter.getBluetoothLeScanner();
    }

    private void onScanTimeout() {
        if (!isScanning) {
            return;
        }
        stopScan();
        log("scan time out, no scale found");
        sendMessage(406, null);
    }

    public void stopScan() {
        mainHandler.removeMessages(MSG_SCAN_TIMEOUT);
        if (!isScanning) {
            return;
        }
        isScanning = false;
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    /**
     * Ends the session: no scan, no connection, and no more messages until the next
     * startScanOrConnect.
     */
    public void stop() {
        stopped = true;
        stopScan();
        disconnect();
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            BluetoothGatt gatt = mBluetoothGatt;
            mBluetoothGatt = null;
            mWriteCharacteristic = null;
            isConnected = false;
            gatt.disconnect();
            gatt.close();
        }
    }

    public void destory() {
        stop();
        mainHandler.removeCallbacksAndMessages(null);
        pendingHeartRateBody = null;
    }

    private static boolean isScaleName(String name) {
        if (name == null) {
            return false;
        }
        for (String scaleName : SCALE_NAMES) {
            if (scaleName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            final BluetoothDevice device = result.getDevice();
            if (device == null || !isScaleName(device.getName())) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onScaleFound(device);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed, errorCode = " + errorCode);
        }
    };

    private void onScaleFound(BluetoothDevice device) {
        if (!isScanning || stopped) {
            return;
        }
        stopScan();
        disconnect();
        mDevice = device;
        log("found " + device.getName() + " (" + device.getAddress() + "), connecting");
        sendMessage(403, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        }
        if (mBluetoothGatt == null) {
            sendMessage(6, null);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionState(gatt, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onServices(gatt, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == mBluetoothGatt) {
                        writeUserInfo();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFrame(value);
                }
            });
        }
    };

    private void onConnectionState(BluetoothGatt gatt, int status, int newState) {
        if (gatt != mBluetoothGatt) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            isConnected = true;
            connectedTime = System.currentTimeMillis();
            log("connected");
            sendMessage(405, mDevice);
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            boolean wasConnected = isConnected;
            isConnected = false;
            mBluetoothGatt = null;
            mWriteCharacteristic = null;
            gatt.close();
            log("disconnected, status = " + status + ", wasConnected = " + wasConnected);
            if (stopped) {
                return;
            }
            if (mode == MODE_BALANCE) {
                sendMessage(406, mDevice);
            } else if (!wasConnected) {
                sendMessage(6, null);
            } else if (!resultReceived) {
                sendMessage(7, null);
            }
        }
    }

    private void onServices(BluetoothGatt gatt, int status) {
        if (gatt != mBluetoothGatt || status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        boolean descriptorPending = false;
        for (BluetoothGattService service : gatt.getServices()) {
            if (!service.getUuid().toString().startsWith("0000fff0")) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                String uuid = characteristic.getUuid().toString();
                if (uuid.startsWith("0000fff2")) {
                    mWriteCharacteristic = characteristic;
                } else if (uuid.startsWith("0000fff1")) {
                    gatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        descriptorPending = gatt.writeDescriptor(descriptor);
                    }
                }
            }
        }
        if (!descriptorPending) {
            writeUserInfo();
        }
    }

    /** Tells the scale the mode and the person: sex, age in years, height in cm. */
    private void writeUserInfo() {
        int sex = role != null ? role.getSex() : 1;
        int age = role != null ? role.getAge() : 0;
        int height = role != null ? Math.round(role.getHeight()) : 0;
        byte[] frame = new byte[]{(byte) 0xF1, 0x08, (byte) 0xD8, (byte) mode, (byte) sex, (byte) age, (byte) height, 0};
        frame[7] = checkSumByte(frame, 7);
        write(frame);
    }

    private void write(byte[] frame) {
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            return;
        }
        mWriteCharacteristic.setValue(frame);
        mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    private void acknowledge(byte command) {
        write(new byte[]{(byte) 0xF1, 0x03, command});
    }

    private static byte checkSumByte(byte[] data, int length) {
        return (byte) Integer.parseInt(NumUtils.makeCheckSum(BluetoothUtils.bytesToHexString(data, length)), 16);
    }

    private static boolean isValid(byte[] frame) {
        if (frame == null || frame.length < 3 || (frame[1] & 0xFF) != frame.length) {
            return false;
        }
        return checkSumByte(frame, frame.length - 1) == frame[frame.length - 1];
    }

    private void onFrame(byte[] frame) {
        if (stopped || frame == null) {
            return;
        }
        log("frame " + BluetoothUtils.bytesToHexString(frame, frame.length));
        if (!isValid(frame)) {
            log("frame dropped: bad length or checksum");
            return;
        }
        int command = frame[0] & 0xFF;
        switch (command) {
            case 0xD0:
                break;
            case 0xD1:
                if (frame.length >= 10 && mode == MODE_WEIGHING) {
                    acknowledge(frame[0]);
                    onResult(frame);
                }
                break;
            case 0xD2:
                if (frame.length >= 5) {
                    acknowledge(frame[0]);
                    onHeartRate(frame[2] & 0xFF, frame[3] & 0xFF);
                }
                break;
            case 0xD5:
                if (mode == MODE_BALANCE) {
                    acknowledge(frame[0]);
                    sendMessage(609, mDevice);
                }
                break;
            case 0xD6:
                if (mode == MODE_BALANCE && frame.length >= 5) {
                    acknowledge(frame[0]);
                    int hundredths = ((frame[2] & 0xFF) << 8) + (frame[3] & 0xFF);
                    sendMessage(611, hundredths / 100f);
                }
                break;
            default:
                break;
        }
    }

    private void onResult(byte[] frame) {
        int rawWeight = ((frame[2] & 0xFF) << 8) + (frame[3] & 0xFF);
        float weight = Math.round(rawWeight / 20f * 10) / 10f;
        int rawImp = ((frame[4] & 0xFF) << 8) + (frame[5] & 0xFF);
        int imp = rawImp == 0xFFFF ? -1 : NumUtils.roundFloatToInt(rawImp / 10.0f);
        int unit = frame[6] & 0xFF;
        int heartRate = frame[7] & 0xFF;
        boolean heartRateFollows = (frame[8] & 0x01) != 0;
        if (role == null || weight <= 0) {
            return;
        }
        resultReceived = true;
        long time = System.currentTimeMillis();
        BodyIndexEntity body = toBodyIndex(mContext, role, weight, imp, mDevice != null ? mDevice.getAddress() : "", time);
        body.setWeightUnit(unit);
        body.setConn_to_measure_time_diff(connectedTime > 0 ? time - connectedTime : 0);
        if (heartRate > 0) {
            body.setHeartRate(heartRate);
            body.setHeart_rate_flag(1);
        } else {
            body.setHeart_rate_flag(heartRateFollows ? 0 : -1);
        }
        log("weighing: weight = " + weight + ", imp = " + imp + ", heartRate = " + heartRate);
        if (heartRateFollows) {
            // 607 rather than 511: the handler ends the connection two seconds after a 511.
            pendingHeartRateBody = body;
            sendMessage(607, body);
            return;
        }
        // A heart rate in the result frame itself is a finished measurement: 602, as after a D2.
        sendMessage(heartRate > 0 ? 602 : 511, body);
        if (isOnce) {
            stop();
        }
    }

    private void onHeartRate(int state, int heartRate) {
        BodyIndexEntity body = pendingHeartRateBody;
        if (body == null) {
            return;
        }
        if (state == 0) {
            sendMessage(601, null);
            return;
        }
        pendingHeartRateBody = null;
        if (state == 3) {
            sendMessage(605, null);
        } else if (state == 1 && heartRate > 0) {
            body.setHeartRate(heartRate);
            body.setHeart_rate_flag(1);
            sendMessage(602, body);
        } else {
            body.setHeart_rate_flag(2);
            sendMessage(607, body);
        }
        if (isOnce) {
            stop();
        }
    }

    private void sendMessage(int what, Object obj) {
        if (mHandler == null) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    private static void log(String text) {
        ElneriaLog.i(TAG, text);
        if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
            ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " profile: " + text + "\r\n");
        }
    }

    /**
     * The composition of one weighing of role, stored with the scale's address. An impedance of
     * -1 (none) is kept, so the weighing counts as weight only.
     */
    private static BodyIndexEntity toBodyIndex(Context context, RoleEntity role, float weight, int imp, String mac, long time) {
        BodyIndexEntity body = new WeightingDirect().calculateBasicData(context, role, weight, imp, time, false);
        body.setWeight(weight);
        body.setTime(time);
        body.setLocal_time(time);
        body.setRole_id(role.getRole_id());
        body.setElectric_resistance(imp);
        body.setMac(mac);
        if (body.getBmi() <= 0 && role.getHeight() > 0) {
            body.setBmi(weight / (role.getHeight() / 100) / (role.getHeight() / 100));
        }
        return body;
    }

    /**
     * The composition of a broadcast scale's weighing of role, from the weight and impedance its
     * frame carried.
     */
    public static BodyIndexEntity changeDataToBodyIndexByBroadCast(Context context, ScannedDeviceForBroadcastDevice device, RoleEntity role) {
        long time = System.currentTimeMillis();
        BodyIndexEntity body = toBodyIndex(context, role, device.getWeight(), device.getImp(), device.getMac(), time);
        body.setWeightUnit(device.getUnit());
        return body;
    }
}
