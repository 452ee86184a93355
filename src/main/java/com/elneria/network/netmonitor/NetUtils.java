/*
 * Reads the active network from ConnectivityManager to tell whether it is connected and of which
 * kind. A null context, a missing manager or no active network all count as not connected and
 * NONE.
 */
package com.elneria.network.netmonitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, ETHERNET, NONE
    }

    private NetUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的网络类型；没有连接时为 NONE
     */
    public static NetType getAPNType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Only Wi-Fi and Ethernet get their own values; every other connected type, such as mobile
        // data or Bluetooth, is reported as MOBILE.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.ETHERNET;
            default:
                return NetType.MOBILE;
        }
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is used whatever context is passed in.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
