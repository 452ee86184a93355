/*
 * Drives one provisioning session at a time through a single shared instance: the caller sets the
 * listener and credentials, then start replaces any earlier ApConnect, reports START and begins
 * the scan. The ApHelp callback turns result type 1 into success and type 2 into failure, and each
 * ends with onFinished. Success also registers a Wi-Fi broadcast receiver on the current activity.
 * Stop, which start, init and an activity switch all call, releases the connection and unregisters
 * that receiver.
 */
package com.elneria.aplink.v1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.elneria.aplink.LinkedModule;
import com.elneria.aplink.LinkingError;
import com.elneria.aplink.LinkingProgress;
import com.elneria.aplink.OnLinkListener;
import com.example.aplibrary.ApHelp;
import com.example.aplibrary.listener.ApConnect;
import com.example.aplibrary.listener.ResultListener;
import com.example.aplibrary.tools.WifiUtls;

/**
 * AP link of the blood-pressure monitor, over the AP provisioning of ApHelp: joins the hotspot
 * apSsid/apPassword, hands the device ssid/password and reports to the OnLinkListener. After the
 * device answered, each change of the phone's Wi-Fi is reported too, so the caller sees the phone
 * leave the hotspot.
 */
public class LSDApLinker {
    private static LSDApLinker instance;

    private Activity activity;
    private OnLinkListener onLinkListener;
    private String ssid;
    private String password;
    private String apSsid = ApHelp.DEVICE_SSID;
    private String apPassword;
    private ApConnect apConnect;
    /**
     * Set only by watchWifi and cleared only by stop, so the receiver is registered at most once
     * and unregistered only if it was registered.
     */
    private boolean receiverRegistered;

    private LSDApLinker(Activity activity) {
        this.activity = activity;
    }

    /**
     * One linker; a later call moves it to the given activity.
     */
    public static synchronized LSDApLinker getInstance(Activity activity) {
        if (instance == null) {
            instance = new LSDApLinker(activity);
        } else if (instance.activity != activity) {
            // Stop runs before the swap because the receiver must be unregistered from the same
            // activity it was registered on.
            instance.stop();
            instance.activity = activity;
        }
        return instance;
    }

    /** Clears a previous link. */
    public void init() {
        // The listener and credentials are kept; only the connection and the receiver are dropped.
        stop();
    }

    public void setOnLinkListener(OnLinkListener onLinkListener) {
        this.onLinkListener = onLinkListener;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setApSsid(String apSsid) {
        this.apSsid = apSsid;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public void start() {
        // Clearing first means a repeated start never leaves two connections or an old receiver
        // alive.
        stop();
        // The hotspot is treated as open when apPassword is null or has length zero.
        apConnect = new ApHelp.Builder(activity)
                .setResultListener(resultListener)
                .setDeviceSSID(apSsid)
                .setHasPsd(apPassword != null && apPassword.length() > 0)
                .setDevicePSD(apPassword)
                .create();
        if (onLinkListener != null) {
            onLinkListener.onProgress(LinkingProgress.START);
        }
        apConnect.startScan(ssid, password);
    }

    /** Ends the link and forgets the Wi-Fi watch. */
    public void stop() {
        if (apConnect != null) {
            apConnect.release();
            apConnect = null;
        }
        if (receiverRegistered) {
            try {
                // If the receiver is not registered here, this throws IllegalArgumentException; it
                // is logged and the flag is cleared anyway.
                activity.unregisterReceiver(wifiReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiverRegistered = false;
        }
    }

    private final ResultListener resultListener = new ResultListener() {
        @Override
        public void onResult(int type, String msg) {
            if (onLinkListener == null) {
                return;
            }
            // Type 1 carries the device MAC in msg and type 2 means failure; any other type is
            // ignored and sends no onFinished.
            if (type == 1) {
                onLinkListener.onLinked(new LinkedModule(msg));
                onLinkListener.onProgress(LinkingProgress.SUCCESS);
                // The receiver is registered before onFinished, so a listener that calls stop
                // there also unregisters it.
                watchWifi();
                onLinkListener.onFinished();
            } else if (type == 2) {
                onLinkListener.onProgress(LinkingProgress.FAILURE);
                onLinkListener.onError(LinkingError.PROVISION_FAILED);
                onLinkListener.onFinished();
            }
        }
    };

    private void watchWifi() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // Both broadcasts trigger a report, so one Wi-Fi change can reach the listener more
            // than once.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            activity.registerReceiver(wifiReceiver, filter);
            receiverRegistered = true;
        }
    }

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (onLinkListener == null) {
                return;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            // This fires only after a successful link, because the receiver is registered only in
            // watchWifi.
            onLinkListener.onWifiConnectivityChangedBeforeLink(WifiUtls.isConnect(context),
                    WifiUtls.getConnectedSSID(context), info);
        }
    };
}
