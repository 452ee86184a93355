/*
 * Sets the phone state the adding screens read (Bluetooth, location, Wi-Fi and permissions) by
 * writing into Robolectric's shadows of the system services. The Bluetooth, location and Wi-Fi
 * changers also send the system broadcast for the change and then run the main looper through
 * deliver(), so the app's receivers have reacted before the caller reads the screen.
 * grantsRequestedNetwork instead calls the registered network callbacks directly. State is written
 * before each broadcast, so a receiver that queries the service sees the new value.
 */
package com.elneria.international.devices;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;

import com.elneria.international.bluetoothscan.BluetoothLeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The phone's radios and permissions as the adding screens read them, set through Robolectric's
 * shadows; each change is announced with the system broadcast the screens listen for.
 */
public final class Phone {

    private Phone() {
    }

    /** The system hands its broadcasts to the app's receivers. */
    private static void deliver() {
        // Robolectric queues sent broadcasts on the main looper; idling it runs the receivers, and
        // anything they post, before this returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Bluetooth LE present, the nearby-devices and location permissions granted. */
    public static void grantPermissions() {
        Shadows.shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Grants more than Bluetooth and location, including camera, Wi-Fi state, storage and wake
        // lock, so these permission checks pass.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
    }

    /**
     * Binding to the app's Bluetooth service reaches a running BluetoothLeService, as on a phone
     * (Robolectric hands out no binder by itself).
     */
    static void bluetoothServiceBindable() {
        // setupService runs the service's creation. Its onBind binder is then registered for the
        // component the app binds to, so the app's connection reaches this instance.
        IBinder binder = Robolectric.setupService(BluetoothLeService.class).onBind(new Intent());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), BluetoothLeService.class), binder);
    }

    static BluetoothAdapter adapter() {
        return ((BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    static void bluetooth(boolean on) {
        // The enabled state is set before the broadcast, so a receiver that asks the adapter sees
        // the same value as the STATE_ON or STATE_OFF extra.
        ShadowBluetoothAdapter adapter = Shadow.extract(adapter());
        adapter.setEnabled(on);
        context().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        deliver();
    }

    public static void location(boolean on) {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // The global switch and both the GPS and network providers move together, so
        // isLocationEnabled and isProviderEnabled give the same answer.
        Shadows.shadowOf(manager).setLocationEnabled(on);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        context().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        deliver();
    }

    /** The phone joins the Wi-Fi network ssid (access point bssid, "aa:bb:cc:dd:ee:ff"). */
    public static void wifi(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // WifiInfo reports a named network's SSID in double quotes, so wifi("Home", …) stores
        // "Home" with the quotes, as a real connection reports it.
        Shadows.shadowOf(info).setSSID("\"" + ssid + "\"");
        Shadows.shadowOf(info).setBSSID(bssid);
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        // Besides the Wi-Fi manager, connectivity is updated and announced, with Wi-Fi connected
        // and set as the active network.
        announce(network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
    }

    /** A Wi-Fi scan of the phone finds the network ssid (the system's scan-results broadcast). */
    public static void seesNetwork(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:01";
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // A single-element list replaces any earlier results, so only this network is seen.
        Shadows.shadowOf(wifi).setScanResults(Collections.singletonList(result));
        context().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        deliver();
    }

    /**
     * The system grants the app's request for a Wi-Fi network (Android 10+ joins a device's
     * hotspot this way): the network comes up, with its gateway on this machine.
     */
    static void grantsRequestedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Marking the network as Wi-Fi transport makes capability checks for Wi-Fi on this network
        // pass.
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(network, capabilities);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        Shadows.shadowOf(wifi).setDhcpInfo(dhcp);
        // Iterates over a copy because a callback may unregister itself in onAvailable, which
        // would change the live list. Only callbacks already registered are told, so this must
        // come after the screen has requested the network. Nothing is broadcast and the looper is
        // not idled.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(Shadows.shadowOf(cm).getNetworkCallbacks())) {
            callback.onAvailable(network);
        }
    }

    /** The phone leaves Wi-Fi and stays on the mobile network. */
    static void wifiOff() {
        // Wi-Fi is filed under TYPE_WIFI as disconnected, while the connected mobile network
        // becomes the active one.
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", false);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(cm).setActiveNetworkInfo(mobile);
        // The broadcast carries the disconnected Wi-Fi info for receivers that read
        // EXTRA_NETWORK_INFO.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        deliver();
    }

    /** A network as the system reports it, with its type name ("WIFI", "MOBILE"). */
    private static NetworkInfo network(int type, String typeName, boolean connected) {
        // The detailed and coarse states agree, both CONNECTED or both DISCONNECTED according to
        // connected. Subtype 0 and available true are fixed.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // getTypeName returns the private mTypeName field, written here by reflection so that
        // checks on the name see "WIFI" or "MOBILE".
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    private static void announce(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is stored as the TYPE_WIFI entry and as the active one; wifi is the only
        // caller.
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
        deliver();
    }
}
