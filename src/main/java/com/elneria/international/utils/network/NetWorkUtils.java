package com.elneria.international.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Network state and address helpers.
 */
public class NetWorkUtils {

    /**
     * Whether a network is connected (or connecting and available); false for a null context.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnectedOrConnecting();
    }

    /**
     * Whether the phone is on a 5 GHz Wi-Fi network (which the scales cannot join).
     */
    public static boolean isWifi5G(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        int frequency = info != null ? info.getFrequency() : 0;
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * Splits a query string ("a=1&b=2&a=3") into each name's values, decoded with enc, in the
     * order they come. A name without "=" gets an empty value.
     */
    public static Map<String, String[]> getParamsMap(String queryString, String enc) {
        Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
        if (queryString != null && queryString.length() > 0) {
            for (String pair : queryString.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                name = decode(name, enc);
                value = decode(value, enc);
                List<String> values = lists.get(name);
                if (values == null) {
                    values = new ArrayList<String>();
                    lists.put(name, values);
                }
                values.add(value);
            }
        }
        Map<String, String[]> map = new HashMap<String, String[]>();
        for (Map.Entry<String, List<String>> entry : lists.entrySet()) {
            map.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
        return map;
    }

    private static String decode(String text, String enc) {
        try {
            return URLDecoder.decode(text, enc == null ? "UTF-8" : enc);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The first IPv4 address of this device that is not a loopback one; "" when there is none.
     */
    public static String getIpAddressString() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
