/*
 * Files the same kind of API 29+ Wi-Fi network request for the device, but with a different
 * callback lifecycle. connect10 calls startConnectSocket right after filing its request and again
 * from onAvailable, where it binds the process only after notifying the listener. Neither connect
 * method unregisters an earlier callback; each records its newest one in requestedCallback, which
 * disconnectWifi unregisters and clears. release unregisters nothing, so disconnectWifi is the
 * only teardown. disconnectWifi also clears the process binding, but only once connect10 has set
 * the manager field.
 */
package com.example.aplibrary.model;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;

import com.example.aplibrary.listener.OnWifiChangeListener;
import com.example.aplibrary.socket.ConnectParameter;
import com.example.aplibrary.tools.MLog;
import com.example.aplibrary.tools.WifiUtls;

public class SelfConnect10 {
    private Activity act;
    /**
     * Supplies the SSID and deviceSPD for the no-argument connect10.
     */
    private ConnectParameter connectParameter;
    private OnWifiChangeListener onWifiChangeListener;

    public SelfConnect10(Activity act,ConnectParameter connectParameter,OnWifiChangeListener onWifiChangeListener) {
        this.act = act;
        this.connectParameter=connectParameter;//设备的ssid  device-psd 等参数
        this.onWifiChangeListener=onWifiChangeListener;
    }

    public void connect10() {
        connect10(connectParameter.getDeviceSSID(),connectParameter.getDevicePSD());
    }


    private ConnectivityManager connectivityManager;
    /**
     * Overwritten by each connect method and never cleared here, so once connect10 has run the
     * binding check in disconnectWifi keeps passing.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    // Callback registered by connect10 or reConnect10, unregistered by disconnectWifi.
    private ConnectivityManager.NetworkCallback requestedCallback;

    public void connect10(String ssid,String deviceSPD) {
        MLog.i("apTagWifi","testWifi");
        // Below API 29 nothing is registered and the listener gets no call at all.
        if(Build.VERSION.SDK_INT<29) return;
        // The SSID is a PATTERN_SIMPLE_GLOB pattern, so '.' and '*' in it are pattern symbols; the
        // passphrase limits matches to WPA2-Personal networks.
        WifiNetworkSpecifier build = new WifiNetworkSpecifier.Builder()
                .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_SIMPLE_GLOB))
                .setWpa2Passphrase(deviceSPD)
                .build();

        NetworkRequest request = new NetworkRequest.Builder()
                //wifi
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI) //设置wifi传输方式
                .setNetworkSpecifier(build)
                .build();
        // 连接管理器
        connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the field without unregistering the old callback; requestedCallback tracks only
        // the newest one, and disconnectWifi unregisters only that one.
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                final NetworkCapabilities capabilityWifi = connectivityManager.getNetworkCapabilities(network);
                final boolean isCapWifi = capabilityWifi != null && capabilityWifi.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                //判断是否为Wifi网络
                if(isCapWifi)
                {
                    MLog.i("apTagWifi","onAvailable--"+network.toString()+"--isCapWifi="+isCapWifi);


                    // The listener is told before the process is bound to the network.
                    onWifiChangeListener.startConnectSocket();
                    // No version branch is needed because the method already returned below API
                    // 29, where this call is available.
                    connectivityManager.bindProcessToNetwork(network);

                }

            }
            @Override
            public void onUnavailable() {
                MLog.i("apTagWifi","onUnavailable");
                // Code 2, the same value Connect10 reports for an unmet request.
                onWifiChangeListener.wifiDisconnect(2);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
        // Remembered so disconnectWifi can withdraw this request.
        requestedCallback = networkCallback;
          // Runs immediately, before onAvailable, so on API 29+ every call delivers
          // startConnectSocket even if no network appears; in that case onUnavailable later
          // follows with wifiDisconnect(2).
          onWifiChangeListener.startConnectSocket();
    }

    /**
     * Asks for a Wi-Fi transport without the internet capability. When the network is
     * available it only logs the connection state and starts no socket.
     */
    public void reConnect10(String ssid,String deviceSPD) {
        MLog.i("apTagWifi","testWifi");
        if(Build.VERSION.SDK_INT<29) return;
        WifiNetworkSpecifier build = new WifiNetworkSpecifier.Builder()
                .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_SIMPLE_GLOB))
                .setWpa2Passphrase(deviceSPD)
                .build();

        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(build)
                .build();
        // 连接管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                final NetworkCapabilities capabilityWifi = connectivityManager.getNetworkCapabilities(network);
                final boolean isCapWifi = capabilityWifi != null && capabilityWifi.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                //判断是否为Wifi网络
                if(isCapWifi)
                {
                    // Only reads and logs the connection state; no socket is started.
                    boolean connect = WifiUtls.isConnect(act.getApplication());
                    MLog.i("apTagWifi","onAvailable--"+network.toString()+"--connect="+connect);
                }

            }
            @Override
            public void onUnavailable() {
                MLog.i("apTagWifi","onUnavailable");
                onWifiChangeListener.wifiDisconnect(2);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
        // Recording it here lets disconnectWifi withdraw this request even though the manager
        // field stays unset.
        requestedCallback = networkCallback;
    }

    public void release(){
        // No callback is unregistered here on any level; requests stay registered until
        // disconnectWifi.
        ConnectivityManager manager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
    }




    //连接10.x固件方法结束=========================================



    //10.x以上断开连接
    public void disconnectWifi(){
        // The null check, together with the clearing below, prevents a second unregistration,
        // which ConnectivityManager rejects with IllegalArgumentException.
        if (requestedCallback != null) {
            // A fresh manager is fetched so this works even when only reConnect10 ran.
            ConnectivityManager manager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(requestedCallback);
            requestedCallback = null;
        }
        // The binding below is dropped only after connect10 has set the connectivityManager field.
        // reConnect10 uses a local manager and does not set it.
        if(networkCallback!=null&&connectivityManager!=null) {
            // The request is already withdrawn above regardless of SDK level; only the unbinding
            // depends on it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               // Passing null clears the binding so traffic follows the default network again.
               connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            MLog.i("apTag666","------");
        }
    }
}
