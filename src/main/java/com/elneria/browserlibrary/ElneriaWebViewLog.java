package com.elneria.browserlibrary;

import android.util.Log;

/**
 * Log of the browser library. Off by default, so nothing is printed until setDebug(true).
 */
public class ElneriaWebViewLog {

    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        ElneriaWebViewLog.debug = debug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}
