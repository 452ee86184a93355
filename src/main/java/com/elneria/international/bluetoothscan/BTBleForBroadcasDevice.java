/*
 * Runs a Bluetooth LE scan with no filters, picks out advertisement frames from the two scale
 * names and turns a valid frame into a weight and impedance reading. scanLeDevice(true) starts the
 * scan and arms a 15 s timeout message on checkTimerhandler. onScanResult checks the name, signal
 * strength and frame layout, then hands the raw record to praseData or praseDataFor3E. Each of
 * those builds a new ScannedDeviceForBroadcastDevice and fills it through its matching parser,
 * which returns text starting with \nmac: only on success. On success the timeout is cancelled,
 * the scan is stopped and the results go to mHandler. The isScanning flag gates the callback, so
 * frames that arrive after a stop are dropped.
 */
package com.elneria.international.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.util.ArrayList;

/**
 * Listens for broadcast frames from scales named ELNERIA-L or ELNERIA-W and reports results to
 * mHandler: what=12 carries the device, what=512 carries the derived BodyIndexEntity, and what=13
 * means the timeout passed with nothing found.
 */
public class BTBleForBroadcasDevice {
    /**
     * Only message 205 is ever posted here, by scanLeDevice. It is created with the no-argument
     * Handler constructor, so this object must be constructed on a thread that has a Looper.
     */
    private final Handler checkTimerhandler;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattCharacteristic mWrightCharacteristic;
    private String mDeviceAddress;
    private final Handler mHandler;
    private final Context mContext;
    private final BluetoothLeScanner leScanner;
    /**
     * Set by scanLeDevice(true) and cleared by a stop or by the timeout. While it is false,
     * onScanResult ignores every matching frame.
     */
    private boolean isScanning;
    /**
     * Zero turns signal filtering off. Otherwise it holds a negative dBm floor set by
     * setLimitRssi.
     */
    private int limitRssi = 0;
    private static final long SCAN_PERIOD = 8 * 1000;

    private boolean isHasGatt = false;
    private boolean isHasWriteChr = false;
    private boolean isHasReadChr = false;
    private boolean mScanning;
    /**
     * Read by the timeout handler to decide whether the no-device message is sent.
     */
    private boolean isDeviceFound = false;//用户标记是否扫描到设备
    /**
     * Replaced on every parse attempt, including attempts that later fail the checks. The parsers
     * write mac, weight, impedance and unit into it.
     */
    private ScannedDeviceForBroadcastDevice scannedDeviceForBroadcastDevice;
    private RoleEntity role;
    boolean bQuitLeConn = false;
    private int sex = 1;
    private int age = 23;
    private float height = 173;
    private long logBTConnectedTime = 0;
    private final int MODE_CONFIG_WEIGHTING = 1;
    private final int MODE_CONFIG_WIFI = 2;
    private final int MODE_CONFIG_DFU = 3;
    private String mac;
    private int imp;
    private float weight;
    private int unit;
    private byte[] bSID;
    private byte[] bPW;
    private int idLen;
    private int pwLen;
    private int fpwLen;
    private long timeWifiStart = 0;
    private long timeWifiEnter = 0;

    public BTBleForBroadcasDevice(Context context, Handler handler, BluetoothAdapter mBluetoothAdapter) {
        checkTimerhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ElneriaLog.e("elneria", "扫描时间超过15秒，isDeviceScanned=" + isDeviceFound);
                // Stops the scan whatever the outcome. The no-device message and log line follow
                // only when no frame was accepted.
                if (mLeScanCallback != null && leScanner != null)
                    leScanner.stopScan(mLeScanCallback);
                isScanning = false;
                if (!isDeviceFound) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(13);
                    }
                    if (ElneriaFileUtils.getIsSaveBluetoothLog()) {
                        ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(DateFormatUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss") + " check: 15s time out, not find device....." + "\r\n");
                    }
                }
            }

        };
        this.mContext = context;
        this.mHandler = handler;
        // getBluetoothLeScanner returns null while Bluetooth is off, which is why each use of
        // leScanner below is null-checked.
        this.leScanner = mBluetoothAdapter.getBluetoothLeScanner();
    }

    public void setRoleEntity(RoleEntity role) {
        this.role = role;
    }

    /**
     * Only writes a log line. A scan is ended through scanLeDevice(false).
     */
    public void stop() {
        Log.i("whatlong3", "~~~~~~~~~~~~~2~~~~~~~~~");
    }

    public void destory() {
        Log.i("temp test", "BTBle:destory...");
    }

    /**
     * Sends the text with what left at 0, so the receiving handler has to tell these status
     * strings apart from the numbered results by their what value.
     */
    private void handlerMessageToRefreshUI(String info) {
        Message msg = new Message();
        msg.obj = info;
        mHandler.sendMessage(msg);
    }

    public void setLimitRssi(int limitRssi) {
        // Stored negated, so callers pass the magnitude. setLimitRssi(70) keeps only frames with
        // RSSI above -70: -65 passes and -75 is dropped. Passing 0 disables the filter.
        this.limitRssi = -limitRssi;
    }

    public void scanLeDevice(final boolean enable) {

        // Cleared on both start and stop, and any pending timeout is removed, so each call to
        // scanLeDevice(true) restarts the 15 s window from zero.
        isDeviceFound = false;
        checkTimerhandler.removeMessages(205);
        if (enable) {
            isScanning = true;
            handlerMessageToRefreshUI("开始扫描设备~~~~");
            Log.e("whatlong3", "开始去扫描");
            mScanning = true;
            if(leScanner != null) {
                // An empty filter list reports every advertiser. Name matching is done in
                // onScanResult.
                ArrayList<ScanFilter> filters = new ArrayList<>();
                leScanner.startScan(filters, new ScanSettings.Builder()
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build(), mLeScanCallback);
            }
            bQuitLeConn = false;
            // timeout fires after 15 s if no device was found
            checkTimerhandler.sendEmptyMessageDelayed(205, 15000L);
        } else {
            isScanning = false;
            Log.e("whatlong3", "停止扫描！");
            mScanning = false;
            if(leScanner != null) {
                // Passes the same callback instance that started the scan, which is how the system
                // identifies the scan to end.
                leScanner.stopScan(mLeScanCallback);
            }
        }
    }

    // Device scan callback.
    private final ScanCallback mLeScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            int rssi = result.getRssi();
            // getScanRecord may return null, so the raw bytes are guarded before any indexing.
            byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            Log.i("elneria","设备名：" + device.getName() + " 设备地址=" + device.getAddress() + "  RSSI = " + rssi);
            if(device.getName() == null) return;
            // Frames of 22 bytes or fewer are dropped, which keeps the reads at indexes 18 and 22
            // below in range.
            if(scanRecord == null || scanRecord.length <= 22) return;
            if("ELNERIA-L".equals(device.getName()) || "ELNERIA-W".equals(device.getName())){
                Log.i("lipeng","设备名：" + device.getName() + " 设备地址=" + device.getAddress() + "  RSSI = " + rssi);
                // Results already queued when the scan was stopped can still arrive. This check
                // drops them so a reading is not reported twice.
                if (!isScanning) {
                    return;
                }
                if (limitRssi != 0) {
                    // A larger value means a stronger signal, so with limitRssi at -70 an RSSI of
                    // -60 passes.
                    if (rssi > limitRssi) {

                        // Both names go through the same test. If byte 18 is 62 or 61, the 3E/3D
                        // parser runs, but only when byte 22 is also 4. Any other value of byte 18
                        // sends the frame to praseData.
                        if ("ELNERIA-W".equals(device.getName())) {
                            if (scanRecord[18] == 62 || scanRecord[18] == 61) {
                                if (scanRecord[22] == 4) {
                                    praseDataFor3E(scanRecord, device, rssi);

                                }

                            } else {

                                praseData(scanRecord, device,rssi);
                            }
                        } else {

                            if (scanRecord[18] == 62 || scanRecord[18] == 61) {
                                if (scanRecord[22] == 4) {
                                    praseDataFor3E(scanRecord, device, rssi);

                                }

                            } else {

                                praseData(scanRecord, device,rssi);
                            }
                        }
                    }
                } else {

                    // Same routing as above, but without the signal test.
                    if ("ELNERIA-W".equals(device.getName())) {
                        if (scanRecord[18] == 62 || scanRecord[18] == 61) {
                            if (scanRecord[22] == 4) {
                                praseDataFor3E(scanRecord, device, rssi);

                            }

                        } else {

                            praseData(scanRecord, device,rssi);
                        }
                    } else {

                        if (scanRecord[18] == 62 || scanRecord[18] == 61) {
                            if (scanRecord[22] == 4) {
                                praseDataFor3E(scanRecord, device, rssi);

                            }

                        } else {

                            praseData(scanRecord, device,rssi);
                        }
                    }
                }


            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // Only logged, and only when Bluetooth logging is on. Nothing is sent to mHandler, so
            // a failed scan shows up to callers only as the 15 s no-device message.
            if (ElneriaFileUtils.getIsSaveBluetoothLog())
                ElneriaFileUtils.saveBluetoothMessageToSdcardAppend(" ～#～(广播蓝牙) 系统回调  onScanFailed   errorCode = " + errorCode + " \r\n");
        }
    };

    /**
     * Handles only frames that pass isTrueWeightData. If the parsed text lacks the \nmac: prefix,
     * it returns without reporting and the scan keeps running.
     */
    public void praseData(byte[] scanRecord, BluetoothDevice device,int rssi){
        if(isTrueWeightData(scanRecord)) {

            scannedDeviceForBroadcastDevice = new ScannedDeviceForBroadcastDevice(device,rssi);
            String parsedData = parseBroadcastData(scanRecord);
            if (!parsedData.startsWith("\nmac:")) {
                return;
            }
            checkTimerhandler.removeMessages(205);
            isDeviceFound = true;
            // This call clears isDeviceFound and isScanning again. The timeout was already removed
            // above, so no no-device message follows, and later frames are dropped by the
            // isScanning check.
            scanLeDevice(false);
            Message msg = new Message();
            msg.what = 12;
            msg.obj = scannedDeviceForBroadcastDevice;
            mHandler.sendMessage(msg);
            // Stores the whole record as hex and the parser's text on the device object before the
            // body-index conversion reads it.
            scannedDeviceForBroadcastDevice.setOriginalData(BluetoothUtils.bytesToHexString(scanRecord,scanRecord.length));
            scannedDeviceForBroadcastDevice.setParsedData(parsedData);
            //解析计算
            Message msg2 = new Message();
            msg2.what =  512;
            // Uses the role last passed to setRoleEntity, or null if that was never called.
            BodyIndexEntity bodyIndexEntity = ElneriaBlueToothProfile.changeDataToBodyIndexByBroadCast(mContext,scannedDeviceForBroadcastDevice,role);
            bodyIndexEntity.setHeart_rate_flag(-1);
            msg2.obj = bodyIndexEntity;
            mHandler.sendMessage(msg2);
        }
    }
    /**
     * Same flow as praseData, but without the isTrueWeightData check and using the 3E/3D parser.
     */
    public void praseDataFor3E(byte[] scanRecord, BluetoothDevice device,int rssi){

        scannedDeviceForBroadcastDevice = new ScannedDeviceForBroadcastDevice(device,rssi);
        String parsedData = parseBroadcastDataFrom3E(scanRecord);
        if (!parsedData.startsWith("\nmac:")) {
            return;
        }
        checkTimerhandler.removeMessages(205);
        isDeviceFound = true;
        scanLeDevice(false);
        Message msg = new Message();
        msg.what = 12;
        msg.obj = scannedDeviceForBroadcastDevice;
        mHandler.sendMessage(msg);
        scannedDeviceForBroadcastDevice.setOriginalData(BluetoothUtils.bytesToHexString(scanRecord,scanRecord.length));
        scannedDeviceForBroadcastDevice.setParsedData(parsedData);
        //解析计算
        Message msg2 = new Message();
        msg2.what =  512;
        BodyIndexEntity bodyIndexEntity = ElneriaBlueToothProfile.changeDataToBodyIndexByBroadCast(mContext,scannedDeviceForBroadcastDevice,role);
        bodyIndexEntity.setHeart_rate_flag(-1);
        msg2.obj = bodyIndexEntity;
        mHandler.sendMessage(msg2);


    }
    /**
     * Walks the advertisement structures by their length bytes. Index 1 + scanRecord[0] is the
     * length byte of the second structure, and the tested byte sits 8 bytes past the length byte
     * of the third. For example, scanRecord[0]=2 and scanRecord[3]=9 give position 3 + 9 + 1 + 8 =
     * 21, and the frame passes only if byte 21 is 57. Bytes are signed, so a length above 127
     * yields a negative position, which the range checks turn into false.
     */
    private boolean isTrueWeightData(byte[] scanRecord){
        //获取是否为真实体重数据
        int ble_manufacture_data_len_position =  1 + scanRecord[0];
        if (ble_manufacture_data_len_position < 0 || ble_manufacture_data_len_position >= scanRecord.length) {
            return false;
        }
        int ble_manufacture_data_len = scanRecord[ble_manufacture_data_len_position];
        int packet_check_position = ble_manufacture_data_len_position + ble_manufacture_data_len + 1 +8;
        if (packet_check_position < 0 || packet_check_position >= scanRecord.length) {
            return false;
        }
        int packet_check = scanRecord[packet_check_position];
        if(packet_check == 57){
            return true;
        }
        else{
            return false;
        }
    }

    private String parseBroadcastData(byte[] scanRecord) {
        try {
            // Reads the second structure's length on the basis that the first one occupies indexes
            // 0 to 2. Minus the type byte this is the name length, 6 or 8, and the name bytes
            // start at index 5.
            int tag = scanRecord[3] - 1;
            boolean isPW9603R = tag == 6 && (scanRecord[5] == 80 && scanRecord[6] == 73 && scanRecord[7] == 67
                    && scanRecord[8] == 79 && scanRecord[9] == 79 && scanRecord[10] == 67);

            boolean isPW9603NR = tag == 8 && (scanRecord[5] == 80 && scanRecord[6] == 73 && scanRecord[7] == 67
                    && scanRecord[8] == 79 && scanRecord[9] == 79 && scanRecord[10] == 67 && scanRecord[11] == 45
                    && (scanRecord[12] == 76 || scanRecord[12] == 87));

            boolean haveData = false;
            if (isPW9603R) {
                haveData = true;
            } else if (isPW9603NR) {
                haveData = true;
            }

            if (haveData) {   //如果含有PICOOC-L||ELNERIA-W
                // startPosition is the length byte of the third structure. Its payload starts two
                // bytes later, after the type byte.
                int lenLen = 1 + scanRecord[0];
                int len = scanRecord[lenLen];
                int startPosition = 1 + scanRecord[0] + len + 1;
                // The checksum covers payload bytes 0 to 14 (startPosition + 2 to + 16) and is
                // compared with payload byte 15 at startPosition + 17. The computed hex is
                // lowercased before the comparison.
                byte[] checkData = new byte[15];
                for (int i = 0; i < checkData.length; i++) {
                    checkData[i] = scanRecord[startPosition + 2 + i];
                }
                String makeCs = NumUtils.makeCheckSum(BluetoothUtils.bytesToHexString(checkData, 15)); //算出来的CS
                byte[] data = new byte[]{scanRecord[startPosition + 17]};
                String pwCs = BluetoothUtils.bytesToHexString(data, 1);// 秤拿过来的cs；
                if (!(makeCs.toLowerCase()).equals(pwCs)) {
                    // None of the failure texts, nor the error text from the catch, starts with
                    // \nmac:, so praseData discards the frame.
                    return "CS校验失败！";
                }
                byte[] mac = new byte[6];
                for (int i = 0; i < mac.length; i++) {
                    mac[i] = scanRecord[startPosition + 2 + i];
                }
                String macStr = BluetoothUtils.bytesToHexString(mac, 6);

                //电阻 scanRecord[startPosition + 12]， scanRecord[startPosition + 13]
                byte rMSb = scanRecord[startPosition + 12];
                byte rLSb = scanRecord[startPosition + 13];
                // A big-endian 16-bit value, where masking with 0xff00 and 0xff undoes the sign
                // extension of the bytes. 0xFFFF is mapped to -1. Any other value is divided by
                // 10, so 5000 gives 500.
                int imp = (rMSb << 8 & 0xff00) + (rLSb & 0xff);
                if(imp == 65535){
                    imp = -1;
                }else{
                    imp = NumUtils.roundFloatToInt(((float)imp)/10.0f);
                }

                //公斤体重  scanRecord[startPosition + 10]， scanRecord[startPosition + 11]
                byte wKGMSb = scanRecord[startPosition + 10];
                byte wKGLSb = scanRecord[startPosition + 11];
                float wkg = (wKGMSb << 8 & 0xff00) + (wKGLSb & 0xff);
                // Divided by 20 and rounded to one decimal. Raw 1235 gives 61.75, and
                // Math.round(617.5) is 618, so the result is 61.8.
                wkg = Math.round(wkg / 20f * 10)/10f;

                //其它类型体重
                byte wELSb = scanRecord[startPosition + 15];
                byte wEMSb = scanRecord[startPosition + 14];
                // The 0x7f00 mask drops the top bit of the high byte. The value is then put in
                // tenths and used only in the text, so raw 1653 gives 165.3.
                float wstr = (wEMSb << 8 & 0x7f00) + (wELSb & 0xff);
                wstr = Math.round(wstr / 10f * 10)/10f;   //四舍五入

                // The text labels this lb when it equals 1. Any other value gets the other label.
                byte unit = scanRecord[startPosition + 16];

                // Only mac, kg weight, impedance and unit are stored on the device object. The
                // other-unit weight is not.
                scannedDeviceForBroadcastDevice.setMac(macStr);
                scannedDeviceForBroadcastDevice.setWeight(wkg);
                scannedDeviceForBroadcastDevice.setImp(imp);
                scannedDeviceForBroadcastDevice.setUnit(unit);
                ElneriaLog.i("lipeng",scannedDeviceForBroadcastDevice.getImp() + "imp");
                ElneriaLog.i("lipeng",scannedDeviceForBroadcastDevice.getWeight() + "weight");
                StringBuffer sb = new StringBuffer();
                sb.append("\nmac:").append(macStr).append("\n");
                sb.append("体重（kg）:").append(wkg).append("      体重:(").append(unit == 1 ? "lb" : "斤").append(")").append(wstr).append("\n");
                sb.append("电阻：").append(imp).append("      单位：").append(unit);
                return sb.toString();
            } else {
                return "数据不合法";
            }

        } catch (Exception e) {
            // Any out-of-range index in a short or malformed record ends up here.
            e.printStackTrace();
            return "error";
        }
    }

    // 3E/3D frame: MAC(6) at the start of the payload, checksum over the first 18 payload bytes
    private String parseBroadcastDataFrom3E(byte[] scanRecord) {
        // Here the name structure is the first one: scanRecord[0] - 1 must be 8, and the name runs
        // from index 2 to 9.
        boolean isR = (scanRecord[0] - 1) == 8 &&
                scanRecord[2] == 80 && scanRecord[3] == 73 && scanRecord[4] == 67
                && scanRecord[5] == 79 && scanRecord[6] == 79 && scanRecord[7] == 67 && scanRecord[8] == 45 && scanRecord[9] == 76;

        if (isR) {  //如果含有PICOOC-L

            // Skips the name structure and then the next structure's length and type bytes, so
            // scanRecord[0]=9 gives startPosition 12.
            int startPosition = 1 + scanRecord[0] + 2;
            int len = 18;
            // The checksum byte at startPosition + 18 must lie inside the record, so the length
            // must exceed startPosition + 18.
            if (scanRecord.length <= startPosition + len) {
                return "数据不合法";
            }
            byte[] checkData = new byte[len];
            for (int i = 0; i < checkData.length; i++) {
                checkData[i] = scanRecord[startPosition + i];
            }
            String makeCs = NumUtils.makeCheckSum(BluetoothUtils.bytesToHexString(checkData, len)); //算出来的CS
            byte[] data = new byte[]{scanRecord[startPosition + len]};
            String pwCs = BluetoothUtils.bytesToHexString(data, 1);// 秤拿过来的cs；
            if (!(makeCs.toLowerCase()).equals(pwCs)) {
                return "CS校验失败！";
            }

            byte[] mac = new byte[6];
            for (int i = 0; i < mac.length; i++) {
                mac[i] = scanRecord[startPosition + i];
            }
            String macStr = BluetoothUtils.bytesToHexString(mac, 6);

            //公斤体重  scanRecord[startPosition + 11]， scanRecord[startPosition + 12]
            byte wKGMSb = scanRecord[startPosition + 11];
            byte wKGLSb = scanRecord[startPosition + 12];
            float wkg = (wKGMSb << 8 & 0xff00) + (wKGLSb & 0xff);
            // Same kg scaling as in parseBroadcastData, but read from payload bytes 11 and 12.
            wkg = Math.round(wkg / 20f * 10)/10f;

            //电阻 scanRecord[startPosition + 13]， scanRecord[startPosition + 14]
            byte rMSb = scanRecord[startPosition + 13];
            byte rLSb = scanRecord[startPosition + 14];
            int imp = (rMSb << 8 & 0xff00) + (rLSb & 0xff);
            // Unlike parseBroadcastData, 0xFFFF gets no special case here. Every raw value is
            // divided by 10 and rounded.
            imp = NumUtils.roundFloatToInt(imp / 10.0f);


            //其它类型体重
            byte wELSb = scanRecord[startPosition + 16];
            byte wEMSb = scanRecord[startPosition + 15];
            float wstr = (wEMSb << 8 & 0x7f00) + (wELSb & 0xff);
            // Same 0x7f00 mask and tenths rounding as the other parser, read from payload bytes 15
            // and 16 and shown only in the text.
            wstr = Math.round(wstr / 10f * 10)/10f;   //四舍五入

            // The unit byte is the last byte the checksum covers, just before the checksum itself.
            byte unit = scanRecord[startPosition + 17];

            scannedDeviceForBroadcastDevice.setMac(macStr);
            scannedDeviceForBroadcastDevice.setWeight(wkg);
            scannedDeviceForBroadcastDevice.setImp(imp);
            scannedDeviceForBroadcastDevice.setUnit(unit);
            ElneriaLog.i("lipeng",scannedDeviceForBroadcastDevice.getImp() + "imp");
            ElneriaLog.i("lipeng",scannedDeviceForBroadcastDevice.getWeight() + "weight");
            StringBuffer sb = new StringBuffer();
            sb.append("\nmac:").append(macStr).append("\n");
            sb.append("体重（kg）:").append(wkg).append("      体重:(").append(unit == 1 ? "lb" : "斤").append(")").append(wstr).append("\n");
            sb.append("电阻：").append(imp).append("      单位：").append(unit);
            return sb.toString();
        }
         else {
            return "数据不合法";
        }
    }
}
