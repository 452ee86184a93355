/*
 * Watches Wi-Fi broadcasts for an Activity and turns them into calls on two listeners. The
 * constructor registers two receivers. The first reads scan results and asks OnConnectWifi to
 * connect once a fixed SSID shows up. The second, a WifiReceiver, handles connectivity, Wi-Fi
 * state and network-state changes. When the connected SSID contains the device SSID from
 * ConnectParameter and OnConnectWifi reports that scanning has started, WifiReceiver tells
 * OnWifiChangeListener to start the socket. A Wi-Fi disconnect is reported as wifiDisconnect(3).
 * Neither receiver is unregistered here; both are reachable through public fields.
 */
package com.example.aplibrary.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.example.aplibrary.listener.OnConnectWifi;
import com.example.aplibrary.listener.OnWifiChangeListener;
import com.example.aplibrary.socket.ConnectParameter;
import com.example.aplibrary.tools.MLog;

import java.util.List;

public class MReceiver {
    private Activity act;
    /**
     * Supplies the scan results read by broadcastReceiver.
     */
    private WifiManager manager;
    private OnConnectWifi onConnectWifi;
    private ConnectParameter connectParameter;
    /**
     * Registers both receivers as a side effect, so each new instance adds two registrations on
     * act.
     */
    public MReceiver(Activity act, WifiManager manager, OnConnectWifi onConnectWifi, OnWifiChangeListener onWifiChangeListener,ConnectParameter connectParameter) {
        this.act = act;
        this.manager = manager;
        this.onConnectWifi=onConnectWifi;
        this.connectParameter=connectParameter;
        registerScanReceiver();
        registerWifiStateReceiver();
        // The final field is assigned last; the receivers read it only inside onReceive.
        this.onWifiChangeListener=onWifiChangeListener;
    }

    /**
     * Unregistering needs this exact instance, which the public field exposes.
     */
    public  BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            //获得扫描结果
            List<ScanResult> results = manager.getScanResults();
            //动态判断是否有要连接的热点
            for (int i = 0; i < results.size(); i++) {
                MLog.i("apTag","----扫描到所有的wifi="+results.get(i).SSID);
                // Exact, case-sensitive match on a fixed name, independent of connectParameter;
                // the first match triggers one startConnectWifi and ends the loop, and an empty
                // result list triggers nothing.
                if (results.get(i).SSID.equals("ELNERIA-AP")) {
                    MLog.i("apTag","----开始连接wifi-PICOOCA-AP="+results.get(i).SSID);
                    onConnectWifi.startConnectWifi();
                    break;
                }
            }
        }
    };


    /**
     * 动态注册广播接收器
     */
    private void registerScanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
         act.registerReceiver(broadcastReceiver, filter);
    }

    private void registerWifiStateReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        // CONNECTIVITY_ACTION and NETWORK_STATE_CHANGED_ACTION can both arrive for one Wi-Fi
        // connection, so both branches below may reach startConnectSocket for it.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        WifiReceiver wifiReceiver = new WifiReceiver();
        // Kept in the public field so the same instance can later be unregistered.
        this.wifiReceiver=wifiReceiver;
        act.registerReceiver(wifiReceiver, filter);
    }

    public  WifiReceiver wifiReceiver;
    public class WifiReceiver extends BroadcastReceiver {
        private static final String TAG = "wifiReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            /*wifi状态Rssi 包括强度级别和是否连接*/
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                MLog.i(TAG, "wifi信号强度变化");
            }

            /*wifi连接改变*/
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                //获取代表联网状态的NetWorkInfo对象
                NetworkInfo info= connectivityManager.getActiveNetworkInfo();
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                String wifiName = "";
                wifiManager.getWifiState();
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    // getSSID wraps UTF-8 names in double quotes, which is why the match below
                    // uses contains rather than equals.
                    wifiName = wifiInfo.getSSID();
                }
                if (info != null) {
                    if (info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            MLog.e(TAG, "当前WiFi连接可用 ");
                            onWifiChangeListener.textConnect("准备连接="+wifiInfo.getSSID());

                            //如果当前是模组wifi,则开始进行socket连接操作
                            if(wifiInfo!=null&&wifiInfo.getSSID().contains(connectParameter.getDeviceSSID())&&onConnectWifi.isStartScan())
                            {
                                onWifiChangeListener.startConnectSocket();
                            }
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            MLog.e(TAG, "当前移动网络连接可用 ");
                        }
                    } else {
                        MLog.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                    }

                }
            }

            /*wifi打开与关闭*/
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra defaults to WIFI_STATE_DISABLED and is logged as Wi-Fi switched
                // off.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    MLog.i(TAG, "系统关闭wifi");

                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    MLog.i(TAG, "系统开启wifi");
                }
            }

            /*wifi连接断开与打开*/
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    MLog.i(TAG, "wifi断开");
                    // Code 3 marks a disconnect seen by broadcast, apart from the 2 the
                    // network-request classes send.
                    onWifiChangeListener.wifiDisconnect(3);
                } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    MLog.i(TAG, "连接到网络 ssid" + wifiInfo.getSSID() + "--ip=" + wifiInfo.getIpAddress()+"---mac="+wifiInfo.getMacAddress());
                    onWifiChangeListener.textConnect("准备连接="+wifiInfo.getSSID());

                    //如果当前是模组wifi,则开始进行socket连接操作
                    if(wifiInfo!=null&&wifiInfo.getSSID().contains(connectParameter.getDeviceSSID())&&onConnectWifi.isStartScan())
                    {
                        onWifiChangeListener.startConnectSocket();
                    }

                }
            }

        }
    }






    /**
     * Assigned in the constructor after both receivers are registered.
     */
    private final OnWifiChangeListener onWifiChangeListener;

}
