/*
 * Casts the running Application to BaseApplication and finds the user's country, either from the
 * SIM, the system locale or the network, or from the stored user profile. Every getApp overload
 * ends in a cast, so it throws ClassCastException if the app's Application class is not a
 * BaseApplication.
 */
package com.elneria.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import com.elneria.common.app.BaseApplication;

import java.util.Locale;

public class AppUtils {
    /**
     * 获取 Application
     */
    public static BaseApplication getApp(Application application) {
        return (BaseApplication)application;
    }

    public static BaseApplication getApp(Activity activity) {
        return getApp(activity.getApplication());
    }

    public static BaseApplication getApp(Context context) {
        return (BaseApplication)context.getApplicationContext();
    }

    /**
     * 获取当前国家
     *
     * @param context context
     * @return 当前国家
     */
    public static String getCountry(Context context) {
        // Tries the SIM country first, then the country of the first system locale, then the
        // network country. Lower-case ISO codes such as "us" are returned as "US".
        String country;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        country = tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = getLocale().getCountry();
        }
        if (TextUtils.isEmpty(country)) {
            country = tm.getNetworkCountryIso();
        }
        return country.toUpperCase(Locale.US);
    }


    public static String getUserCountry(Context context){
        // Takes the country from the current user held by the application instead of from the
        // device.
        return AppUtils.getApp(context).getCurrentUser().getCountryCode(context);
    }

    /**
     * 获取系统local
     */
    public static Locale getLocale() {
        Locale localCache = null;

        try {
            // Reads the system Resources configuration, so this is the device locale rather than
            // any locale set for the app. Any exception falls back to the JVM default locale.
            localCache = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception e) {
            localCache = Locale.getDefault();
        }

        return localCache;
    }

}
