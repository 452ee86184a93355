package com.elneria.international.mydevices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;

/**
 * The phone's Wi-Fi, location and permissions as the monitor screens read them, set through
 * Robolectric's shadows; each change is announced with the system broadcast the screens listen for.
 */
final class Phone {

    static final String HOME = "Home";
    static final String HOME_PASSWORD = "homepass1";

    private Phone() {
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The permissions the adding screens ask for, granted; location on. */
    static void ready() {
        com.elneria.international.devices.Phone.grantPermissions();
        com.elneria.international.devices.Phone.location(true);
    }

    /** The phone is on the home Wi-Fi (announced to the screens listening). */
    static void atHome() {
        com.elneria.international.devices.Phone.wifi(HOME, "aa:bb:cc:dd:ee:ff");
    }

    /**
     * The system grants the app's request for a Wi-Fi network (Android 10+ joins a device's hotspot
     * this way) made from the screen: the network comes up, with its gateway on this machine.
     */
    static void grantsRequestedNetwork(Context screen) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // the request comes once the screen has handled the scan results
        long end = System.currentTimeMillis() + 10000;
        while (Shadows.shadowOf(cm).getNetworkCallbacks().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app asked for no network");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(network, capabilities);
        // the screen asked through its own ConnectivityManager, which reads its own shadow's networks
        Shadows.shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkCapabilities(network, capabilities);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        Shadows.shadowOf(wifi).setDhcpInfo(dhcp);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(Shadows.shadowOf(cm).getNetworkCallbacks())) {
            callback.onAvailable(network);
        }
    }
}
