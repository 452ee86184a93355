/*
 * Runs one provisioning attempt per startScan or startConnect call, gated by four flags. startScan
 * marks a run in progress, joining lets the hotspot be joined once, socketStarted lets the device
 * exchange start once, and finished lets only one result through. begin resets the flags and arms
 * one 60-second timer. MReceiver and Connect10 call back into startConnectWifi, startConnectSocket
 * and wifiDisconnect, and the exchange runs on its own thread. deliver ends the run from any
 * thread and posts the result to the main thread; release ends the run and unregisters everything.
 */
package com.example.aplibrary;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.aplibrary.listener.ApConnect;
import com.example.aplibrary.listener.OnConnectWifi;
import com.example.aplibrary.listener.OnWifiChangeListener;
import com.example.aplibrary.listener.ResultListener;
import com.example.aplibrary.model.Connect10;
import com.example.aplibrary.receiver.MReceiver;
import com.example.aplibrary.socket.ConnectParameter;
import com.example.aplibrary.tools.MLog;
import com.example.aplibrary.tools.WifiUtls;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * AP-mode provisioning. The phone looks for the device's hotspot, joins it (a network request from
 * Android 10, a saved network before), then talks to the device at the hotspot's gateway: it sends
 * one JSON line {"ssid","password"} with the home Wi-Fi and the device answers one JSON line
 * {"mac"} before it leaves for that network. The outcome goes to the ResultListener on the main
 * thread, once per start (see ResultListener for the types).
 */
public class ApHelp implements ApConnect, OnConnectWifi, OnWifiChangeListener {
    private static final String TAG = "apTag";
    /** The SSID of the device's hotspot. */
    public static final String DEVICE_SSID = "ELNERIA-AP";
    /** The TCP port the device takes the credentials on. */
    public static final int DEVICE_PORT = 8899;
    /** Longest time from start to a result. */
    private static final long TIME_OUT = 60 * 1000;
    /**
     * Number of attempts at the device exchange per run, one second apart.
     */
    private static final int SOCKET_TRIES = 3;

    private final Activity act;
    private final ResultListener resultListener;
    private final ConnectParameter connectParameter;
    private final WifiManager wifiManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MReceiver mReceiver;
    private Connect10 connect10;
    private String ssid;
    private String pwd;
    /**
     * Volatile because the worker thread, the main thread and receiver callbacks read these flags
     * without a shared lock.
     */
    private volatile boolean startScan;
    private volatile boolean socketStarted;
    private volatile boolean finished;
    private boolean joining;
    /**
     * Kept in a field so closeSocket, called from release on the main thread, can close a socket
     * the worker thread is blocked on.
     */
    private volatile Socket socket;

    private ApHelp(Builder builder) {
        act = builder.act;
        resultListener = builder.resultListener;
        connectParameter = new ConnectParameter(builder.deviceSSID, builder.devicePSD, builder.hasPsd);
        wifiManager = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        MLog.setShowLog(builder.showLog);
    }

    /**
     * Looks for the device's hotspot and provisions the device with ssid and pwd. When the phone
     * is on the hotspot already, it talks to the device at once.
     */
    @Override
    public void startScan(String ssid, String pwd) {
        begin(ssid, pwd);
        if (mReceiver == null) {
            // The receiver is built once per instance and reused across runs until release.
            mReceiver = new MReceiver(act, wifiManager, this, this, connectParameter);
        }
        // If the phone is already on the hotspot, the join step is skipped. Otherwise a Wi-Fi scan
        // is started, and joining happens later in startConnectWifi.
        if (connectParameter.getDeviceSSID().equals(WifiUtls.getConnectedSSID(act))) {
            startConnectSocket();
        } else if (wifiManager != null) {
            wifiManager.startScan();
        }
    }

    /**
     * The user joined the device's hotspot by hand: talk to the device now.
     */
    @Override
    public void startConnect(String ssid, String pwd) {
        begin(ssid, pwd);
        startConnectSocket();
    }

    private void begin(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
        startScan = true;
        socketStarted = false;
        finished = false;
        joining = false;
        // Removing any pending timer first keeps a restarted run from being ended by the previous
        // run's timer.
        mainHandler.removeCallbacks(timeOut);
        mainHandler.postDelayed(timeOut, TIME_OUT);
    }

    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            MLog.i(TAG, "time out");
            // Goes through deliver, so it is dropped when a result has already come; otherwise it
            // ends the run as a failure (type 2).
            deliver(2, null);
        }
    };

    @Override
    public void release() {
        startScan = false;
        finished = true;
        // Clears the timer and any result still waiting on the main thread, so the listener hears
        // nothing after release.
        mainHandler.removeCallbacksAndMessages(null);
        closeSocket();
        if (mReceiver != null) {
            try {
                act.unregisterReceiver(mReceiver.broadcastReceiver);
                act.unregisterReceiver(mReceiver.wifiReceiver);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException for a receiver that is not registered is logged
                // rather than thrown.
                MLog.e(TAG, "receiver " + e.getMessage());
            }
            mReceiver = null;
        }
        leaveDeviceNetwork();
    }

    @Override
    public boolean isStartScan() {
        // True only from begin until the exchange starts or a result arrives, which is the window
        // startConnectWifi accepts.
        return startScan && !socketStarted && !finished;
    }

    /**
     * The device's hotspot is in the scan results: join it once per start.
     */
    @Override
    public void startConnectWifi() {
        if (joining || !isStartScan()) {
            return;
        }
        joining = true;
        // From Android 10 (API 29) the hotspot is joined through Connect10. Earlier versions add
        // and enable a WifiConfiguration directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (connect10 == null) {
                connect10 = new Connect10(act, connectParameter, this);
            }
            connect10.connect10();
        } else {
            joinLegacy();
        }
    }

    @SuppressWarnings("deprecation")
    private void joinLegacy() {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the WPA key inside double quotes. Without a
        // password the network is added as open (KeyMgmt.NONE).
        config.SSID = "\"" + connectParameter.getDeviceSSID() + "\"";
        if (connectParameter.isHasPsd()) {
            config.preSharedKey = "\"" + connectParameter.getDevicePSD() + "\"";
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int netId = wifiManager.addNetwork(config);
        // Each step runs only if the one before it succeeded; addNetwork returns -1 on failure.
        boolean enabled = netId != -1 && wifiManager.enableNetwork(netId, true);
        boolean connected = enabled && wifiManager.reconnect();
        MLog.i(TAG, "join netID=" + netId + " enabled=" + enabled + " connected=" + connected);
        // A failed join first posts type 4 with a JSON of netID, enabled and connected, then ends
        // the run as type 2. Both go through the same main-thread handler, so they arrive in that
        // order.
        if (!connected) {
            try {
                JSONObject error = new JSONObject();
                error.put("netID", netId);
                error.put("enabled", enabled);
                error.put("connected", false);
                deliverInfo(4, error.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deliver(2, null);
        }
    }

    /**
     * The phone is on the device's hotspot: send the credentials, once per start.
     */
    @Override
    public synchronized void startConnectSocket() {
        // The flag is checked and set under the lock, so two callbacks arriving together start
        // only one worker thread.
        if (socketStarted || finished) {
            return;
        }
        socketStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                talkToDevice();
            }
        }, "ap-provision").start();
    }

    @Override
    public void wifiDisconnect(int code) {
        MLog.i(TAG, "wifiDisconnect " + code);
        // Only code 2 ends the run; other codes are just logged.
        if (code == 2) {
            deliver(2, null);
        }
    }

    @Override
    public void textConnect(String msg) {
        MLog.i(TAG, msg);
    }

    private void talkToDevice() {
        // The device is reached at the gateway address of the Wi-Fi network the phone is on.
        String host = gatewayAddress();
        if (host == null) {
            MLog.e(TAG, "no gateway on the device hotspot");
            deliver(2, null);
            return;
        }
        // Stops early once the timeout or release sets finished. An empty answer or an error is
        // retried after one second, and three misses end the run as type 2.
        for (int i = 0; i < SOCKET_TRIES && !finished; i++) {
            try {
                String mac = exchange(host);
                if (!TextUtils.isEmpty(mac)) {
                    deliver(1, mac);
                    return;
                }
            } catch (IOException | JSONException e) {
                MLog.e(TAG, "device exchange " + e.getMessage());
            } finally {
                // Closed after every attempt, success or not, so no socket outlives its try.
                closeSocket();
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
        deliver(2, null);
    }

    private String exchange(String host) throws IOException, JSONException {
        Socket s = new Socket();
        socket = s;
        // In the worst case a try takes 5 s to connect, 15 s waiting for the answer line and a 1 s
        // pause. Three tries can reach 63 s, so the 60-second timer may end the run first.
        s.connect(new InetSocketAddress(host, DEVICE_PORT), 5000);
        s.setSoTimeout(15000);
        JSONObject request = new JSONObject();
        request.put("ssid", ssid == null ? "" : ssid);
        request.put("password", pwd == null ? "" : pwd);
        OutputStream out = s.getOutputStream();
        // Sends one JSON object ended by a newline, which the device reads as a single line. Null
        // credentials are sent as empty strings.
        out.write((request.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        String line = in.readLine();
        MLog.i(TAG, "device answer " + line);
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        // optString gives "" when mac is absent, which the caller treats as no answer and retries.
        // Colons are removed, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        String mac = new JSONObject(line).optString("mac");
        return mac == null ? null : mac.replace(":", "").trim();
    }

    private String gatewayAddress() {
        if (wifiManager == null) {
            return null;
        }
        DhcpInfo info = wifiManager.getDhcpInfo();
        if (info == null || info.gateway == 0) {
            return null;
        }
        int g = info.gateway;
        return (g & 0xFF) + "." + ((g >> 8) & 0xFF) + "." + ((g >> 16) & 0xFF) + "." + ((g >> 24) & 0xFF);
    }

    private void closeSocket() {
        // The field is cleared before closing, so a later call finds nothing to close.
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void leaveDeviceNetwork() {
        if (connect10 != null) {
            // Does nothing when the join used the legacy path, since connect10 is created only on
            // Android 10 and later.
            connect10.disconnectWifi();
        }
    }

    /** Information that does not end the start (type 4). */
    private void deliverInfo(final int type, final String msg) {
        // Posted without touching finished, so it never ends the run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onResult(type, msg);
                }
            }
        });
    }

    /** The result of this start; later ones are dropped. */
    private synchronized void deliver(final int type, final String msg) {
        // The first caller wins; later results, including the timer's, return here.
        if (finished) {
            return;
        }
        finished = true;
        startScan = false;
        mainHandler.removeCallbacks(timeOut);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    // After a success the phone leaves the device network before the listener
                    // receives the mac.
                    leaveDeviceNetwork();
                }
                if (resultListener != null) {
                    resultListener.onResult(type, msg);
                }
            }
        });
    }

    public static class Builder {
        private final Activity act;
        private ResultListener resultListener;
        private boolean hasPsd;
        private String deviceSSID = DEVICE_SSID;
        private String devicePSD;
        private boolean showLog;

        public Builder(Activity act) {
            this.act = act;
        }

        public Builder setResultListener(ResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        public Builder setHasPsd(boolean hasPsd) {
            this.hasPsd = hasPsd;
            return this;
        }

        public Builder setDeviceSSID(String deviceSSID) {
            this.deviceSSID = deviceSSID;
            return this;
        }

        public Builder setDevicePSD(String devicePSD) {
            this.devicePSD = devicePSD;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        /**
         * Nothing runs until startScan or startConnect is called on the returned ApConnect.
         */
        public ApConnect create() {
            return new ApHelp(this);
        }
    }
}
