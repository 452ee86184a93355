package com.elneria.international.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.elneria.international.activity.main.MainTabActivity;

/**
 * Opens system settings pages and the weighing start. The context may be the application's, so
 * every intent starts in a new task.
 */
public class IntentUtils {

    public static void go2BleSetting(Context context) {
        start(context, new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    public static void go2LocationSetting(Context context) {
        start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void go2WifiSetting(Context context) {
        start(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Back to the main tabs, which open the weighing screen at once when started from the device
     * preparation screens.
     */
    public static void go2MainWeighting(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra(MainTabActivity.ISFROMPREPARE, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
