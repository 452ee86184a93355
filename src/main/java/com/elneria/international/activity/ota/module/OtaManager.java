/*
 * Finds the device to update and delegates the connection and the packet writes to OtaServices.
 * startScan reports onPreScanDevice, checks the adapter and starts an LE scan with a 15 s timeout
 * on the main looper. Each result goes to checkDevice, and the first one whose address matches
 * stops the scan and is handed to the scan listener. The caller then calls connect, and the write
 * methods pass bytes through, doing nothing or returning false while no OtaServices exists.
 * isScanning is shared by the scan callback, the timeout and checkDevice, and decides which of
 * them ends a scan.
 */
package com.elneria.international.activity.ota.module;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.activity.ota.module.listener.OtaDeviceConnectStateListener;
import com.elneria.international.activity.ota.module.listener.OtaPromoteListener;
import com.elneria.international.activity.ota.module.listener.OtaScanDeviceListener;
import com.elneria.international.utils.localFile.ElneriaFileUtils;

import java.util.List;

/**
 * Entry point of the MCU firmware update: scans for the device with the address given by
 * setOtaMac, and hands the connection and the packet writes to OtaServices. getInstance keeps one
 * manager; build() gives it a fresh connection helper, so call it before each scan.
 */
public class OtaManager {
    /** How long a scan looks for the device before onScanTimeOut. */
    private static final long SCAN_TIME_OUT = 15 * 1000;

    /**
     * The one manager every caller shares, created by the first getInstance call.
     */
    private static OtaManager instance;

    private Context mContext;
    private OtaServices mOtaServices;
    private String otaMac;
    private OtaScanDeviceListener mScanDeviceListener;
    private OtaDeviceConnectStateListener mConnectStateListener;
    private OtaPromoteListener mPromoteListener;
    private BluetoothLeScanner mScanner;
    private boolean isScanning;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OtaManager(Context context) {
        // The application context is kept so the long-lived manager does not hold an activity; the
        // given context is used only when getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * synchronized so two threads cannot create two managers; the context passed in later calls is
     * ignored.
     */
    public static synchronized OtaManager getInstance(Context context) {
        if (instance == null) {
            instance = new OtaManager(context);
        }
        return instance;
    }

    /**
     * The previous OtaServices is destroyed, and the new one receives the stored listeners, so
     * listeners set before build still apply.
     */
    public OtaManager build() {
        if (mOtaServices != null) {
            mOtaServices.destroy();
        }
        mOtaServices = new OtaServices();
        mOtaServices.setDeviceConnectListener(mConnectStateListener);
        mOtaServices.setPromoteListener(mPromoteListener);
        return this;
    }

    public void setOtaMac(String otaMac) {
        this.otaMac = otaMac;
    }

    public void setScanDeviceListener(OtaScanDeviceListener listener) {
        mScanDeviceListener = listener;
    }

    /**
     * Stored for the next build and passed at once to the current services, if any.
     */
    public void setDeviceConnectListener(OtaDeviceConnectStateListener listener) {
        mConnectStateListener = listener;
        if (mOtaServices != null) {
            mOtaServices.setDeviceConnectListener(listener);
        }
    }

    public void setPromoteListener(OtaPromoteListener listener) {
        mPromoteListener = listener;
        if (mOtaServices != null) {
            mOtaServices.setPromoteListener(listener);
        }
    }

    /**
     * Looks for the device whose address equals the OTA address (case ignored). Reports
     * onScanFailed when Bluetooth is missing or off.
     */
    public void startScan() {
        // onPreScanDevice is reported even when the scan then fails at once.
        if (mScanDeviceListener != null) {
            mScanDeviceListener.onPreScanDevice();
        }
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            if (mScanDeviceListener != null) {
                mScanDeviceListener.onScanFailed();
            }
            return;
        }
        // Ends any earlier scan and removes its pending timeout, so only one timeout is ever
        // queued.
        stopScan();
        mScanner = adapter.getBluetoothLeScanner();
        try {
            mScanner.startScan(scanCallback);
            // isScanning is set only once startScan has returned without throwing.
            isScanning = true;
        } catch (SecurityException e) {
            e.printStackTrace();
            if (mScanDeviceListener != null) {
                mScanDeviceListener.onScanFailed();
            }
            return;
        }
        ElneriaFileUtils.saveOtaMessageToSdcardAppend("  OtaManager startScan " + otaMac);
        mainHandler.postDelayed(scanTimeOut, SCAN_TIME_OUT);
    }

    /**
     * The isScanning test keeps a scan that already ended by a match or a failure from also
     * reporting a timeout.
     */
    private final Runnable scanTimeOut = new Runnable() {
        @Override
        public void run() {
            if (isScanning) {
                stopScan();
                if (mScanDeviceListener != null) {
                    mScanDeviceListener.onScanTimeOut();
                }
            }
        }
    };

    /**
     * Stops the scanner only while a scan runs, but always removes the timeout and clears the
     * flag, so it can be called in any state.
     */
    private void stopScan() {
        mainHandler.removeCallbacks(scanTimeOut);
        if (isScanning && mScanner != null) {
            try {
                mScanner.stopScan(scanCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isScanning = false;
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            checkDevice(result.getDevice());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                checkDevice(result.getDevice());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Clears the flag and the timeout directly, since the platform scan has already ended.
            ElneriaLog.i("OtaManager", "onScanFailed " + errorCode);
            isScanning = false;
            mainHandler.removeCallbacks(scanTimeOut);
            if (mScanDeviceListener != null) {
                mScanDeviceListener.onScanFailed();
            }
        }
    };

    /**
     * synchronized so only the first matching result passes: stopScan clears isScanning, and later
     * results return at the first test. The address compare ignores case, so "aa:bb:cc:dd:ee:ff"
     * matches "AA:BB:CC:DD:EE:FF".
     */
    private synchronized void checkDevice(BluetoothDevice device) {
        if (!isScanning || device == null || otaMac == null || !otaMac.equalsIgnoreCase(device.getAddress())) {
            return;
        }
        stopScan();
        if (mScanDeviceListener != null) {
            // onScanFinished is reported before the device is handed over with onScanningExecute.
            mScanDeviceListener.onScanFinished();
            mScanDeviceListener.onScanningExecute(device);
        }
    }

    public void connect(String address) {
        // Builds services on demand, so connect works even when build was never called.
        if (mOtaServices == null) {
            build();
        }
        mOtaServices.connect(mContext, address);
    }

    public boolean writeOTABodyPre() {
        // Returns false when no services were built, as well as when the write itself fails.
        return mOtaServices != null && mOtaServices.writeOTABodyPre();
    }

    public boolean writeOTABody(byte[] value) {
        return mOtaServices != null && mOtaServices.writeOTABody(value);
    }

    public void writeOTAHeader(byte[] header) {
        if (mOtaServices != null) {
            mOtaServices.writeOTAHeader(header);
        }
    }

    public void writeGetDeviceInfo(byte[] header) {
        if (mOtaServices != null) {
            mOtaServices.writeGetDeviceInfo(header);
        }
    }

    public void sendFFC1(byte[] data) {
        if (mOtaServices != null) {
            mOtaServices.sendFFC1(data);
        }
    }

    public void setDisConnectActive(boolean isDisConnectActive) {
        if (mOtaServices != null) {
            mOtaServices.setDisConnectActive(isDisConnectActive);
        }
    }

    /**
     * Stops the scan and closes the connection; listeners are kept until the next build.
     */
    public void destory() {
        stopScan();
        if (mOtaServices != null) {
            mOtaServices.removeDiscoverServices();
            mOtaServices.destroy();
        }
    }
}
