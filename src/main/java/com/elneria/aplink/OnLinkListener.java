package com.elneria.aplink;

import android.net.wifi.WifiInfo;

/**
 * Events of an AP link, delivered on the main thread.
 */
public interface OnLinkListener {
    /** The phone's Wi-Fi changed while linking: connected or not, the SSID without quotes, the info. */
    void onWifiConnectivityChangedBeforeLink(boolean connected, String ssid, WifiInfo wifiInfo);

    /** The device took the credentials and told its MAC. */
    void onLinked(LinkedModule linkedModule);

    void onError(LinkingError linkingError);

    void onProgress(LinkingProgress linkingProgress);

    void onTimeOut();

    /** The link ended, whatever the outcome. */
    void onFinished();
}
