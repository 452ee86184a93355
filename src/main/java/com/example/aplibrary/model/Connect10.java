/*
 * Joins the device's WPA2 Wi-Fi network on API 29 and later by filing a ConnectivityManager
 * network request built from a WifiNetworkSpecifier. connect10 then routes the whole process
 * through that network and tells the OnWifiChangeListener to start its socket once the network is
 * available. reConnect10 files a variant request that starts no socket. Each instance keeps one
 * registered callback in networkCallback, shared by every method, and filing a new request
 * unregisters the old one first. release drops the request only, whereas disconnectWifi also
 * clears the process binding.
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

public class Connect10 {
    /**
     * Used only to reach system services and, in reConnect10, the Application context.
     */
    private Activity act;
    /**
     * Source of the SSID and deviceSPD used by the no-argument connect10.
     */
    private ConnectParameter connectParameter;
    /**
     * Receives startConnectSocket once the device network is bound, and wifiDisconnect(2) when the
     * request cannot be met.
     */
    private OnWifiChangeListener onWifiChangeListener;

    public Connect10(Activity act,ConnectParameter connectParameter,OnWifiChangeListener onWifiChangeListener) {
        this.act = act;
        this.connectParameter=connectParameter;//设备的ssid  device-psd 等参数
        this.onWifiChangeListener=onWifiChangeListener;
    }

    public void connect10() {
        connect10(connectParameter.getDeviceSSID(),connectParameter.getDevicePSD());
    }


    /**
     * Set only by connect10; disconnectWifi tests it, so a session started by reConnect10 alone is
     * never unbound there.
     */
    private ConnectivityManager connectivityManager;
    /**
     * The single outstanding callback; a request stays active until this exact object is
     * unregistered, which is why every path that replaces it unregisters the old one first.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public void connect10(String ssid,String deviceSPD) {
        MLog.i("apTagWifi","testWifi");
        // WifiNetworkSpecifier exists only from API 29, so on older devices the call returns
        // without notifying the listener.
        if(Build.VERSION.SDK_INT<29) return;
        // The SSID is read as a PATTERN_SIMPLE_GLOB pattern, so '.' and '*' in it act as pattern
        // symbols rather than literal characters; the passphrase limits matches to WPA2-Personal
        // networks.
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
        // Unregistering the previous callback also withdraws its request, so repeated calls leave
        // one pending request instead of several competing ones.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Capabilities can be null if the network has already gone, hence the null check
                // below.
                final NetworkCapabilities capabilityWifi = connectivityManager.getNetworkCapabilities(network);
                final boolean isCapWifi = capabilityWifi != null && capabilityWifi.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                //判断是否为Wifi网络
                if(isCapWifi)
                {
                    MLog.i("apTagWifi","onAvailable--"+network.toString()+"--isCapWifi="+isCapWifi);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Binding makes sockets the process opens afterwards use the device
                        // network, which is why it runs before startConnectSocket.
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    onWifiChangeListener.startConnectSocket();
                }

            }
            @Override
            public void onUnavailable() {
                MLog.i("apTagWifi","onUnavailable");
                // Called when the request cannot be satisfied; 2 is the code reported here,
                // distinct from the 3 that MReceiver sends on a broadcast disconnect.
                onWifiChangeListener.wifiDisconnect(2);
            }
        };
        // Starts the system connection flow; results arrive later through the callback.
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * Like connect10, but it asks for a Wi-Fi transport without the internet capability.
     * When the network is available it only logs the connection state and starts no socket.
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
        // Unregisters through the local manager, since the field may still be null here.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                final NetworkCapabilities capabilityWifi = connectivityManager.getNetworkCapabilities(network);
                final boolean isCapWifi = capabilityWifi != null && capabilityWifi.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                //判断是否为Wifi网络
                if(isCapWifi)
                {
                    // Only reads and logs the connection state; nothing is bound or started.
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
    }

    /**
     * 在你不需要联网的时候，或者网络断开之前，注销一下网络回调
     */
    public void release(){
        ConnectivityManager manager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (networkCallback != null) {
                // Unregistering also withdraws the request; any process binding made in
                // onAvailable is left in place.
                manager.unregisterNetworkCallback(networkCallback);
                // Clearing it makes disconnectWifi and a second release skip the callback.
                networkCallback = null;
            }
        }
    }




    //连接10.x固件方法结束=========================================



    //10.x以上断开连接
    public void disconnectWifi(){
        // Needs both a callback and the manager stored by connect10.
        if(networkCallback!=null&&connectivityManager!=null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Passing null clears the binding so traffic follows the default network again;
                // this happens before the request is withdrawn.
                connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // Clearing it makes a second call do nothing.
            networkCallback = null;
            MLog.i("apTag666","------");
        }
    }
}
