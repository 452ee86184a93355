/*
 * Keeps one receiver for connectivity broadcasts and a static list of observers.
 * registerNetworkStateReceiver registers the receiver once, on the application context. Each
 * broadcast then refreshes the cached availability and network type from NetUtils and calls every
 * observer with onNetConnected(type) or onNetDisConnect. Observers are added and removed
 * separately from the receiver, so they hear nothing while the receiver is unregistered.
 */
package com.elneria.network.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络变化的广播：注册后把连接/断开通知给已登记的观察者
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> sObservers = new ArrayList<>();
    private static NetStateReceiver sReceiver;
    private static boolean sNetworkAvailable;
    private static NetUtils.NetType sNetType = NetUtils.NetType.NONE;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        sNetworkAvailable = NetUtils.isNetworkAvailable(context);
        sNetType = NetUtils.getAPNType(context);
        notifyObservers();
    }

    private static synchronized void notifyObservers() {
        // Iterates a copy, so an observer may add or remove observers inside its callback without
        // a ConcurrentModificationException.
        for (NetChangeObserver observer : new ArrayList<>(sObservers)) {
            if (sNetworkAvailable) {
                observer.onNetConnected(sNetType);
            } else {
                observer.onNetDisConnect();
            }
        }
    }

    public static synchronized void registerNetworkStateReceiver(Context context) {
        if (sReceiver == null) {
            sReceiver = new NetStateReceiver();
            context.getApplicationContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterNetworkStateReceiver(Context context) {
        if (sReceiver != null) {
            context.getApplicationContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    public static synchronized void registerObserver(NetChangeObserver observer) {
        // Null and an already listed observer are ignored, so each observer is called at most once
        // per broadcast.
        if (observer != null && !sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static synchronized void removeRegisterObserver(NetChangeObserver observer) {
        sObservers.remove(observer);
    }
}
