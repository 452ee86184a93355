package com.elneria.international.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * Small key-value flags (e.g. "red_message"). Kept in MMKV when its native library loads; where
 * it cannot (e.g. on a JVM host without the library), in the SharedPreferences file "mmkv_default"
 * instead, with the same keys and values.
 */
public class MmkvUtils {

    private static final String PREFS_NAME = "mmkv_default";

    private static volatile MmkvUtils instance;
    private static MMKV mmkv;
    private static SharedPreferences preferences;

    private MmkvUtils() {
    }

    /**
     * Opens the store; called once by the application at start.
     */
    public static synchronized void init(Context context) {
        if (mmkv != null || preferences != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            MMKV.initialize(app);
            mmkv = MMKV.defaultMMKV();
        } catch (Throwable t) {
            mmkv = null;
        }
        if (mmkv == null) {
            preferences = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static MmkvUtils getInstance() {
        if (instance == null) {
            synchronized (MmkvUtils.class) {
                if (instance == null) {
                    instance = new MmkvUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Stores a boolean, int, long, float or string (anything else as its text).
     */
    public static void encode(String key, Object value) {
        if (mmkv != null) {
            if (value instanceof Boolean) {
                mmkv.encode(key, (Boolean) value);
            } else if (value instanceof Integer) {
                mmkv.encode(key, (Integer) value);
            } else if (value instanceof Long) {
                mmkv.encode(key, (Long) value);
            } else if (value instanceof Float) {
                mmkv.encode(key, (Float) value);
            } else {
                mmkv.encode(key, value == null ? null : String.valueOf(value));
            }
        } else if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, value == null ? null : String.valueOf(value));
            }
            editor.apply();
        }
    }

    /**
     * The stored boolean; false when none is.
     */
    public static boolean decodeBoolean(String key) {
        if (mmkv != null) {
            return mmkv.decodeBool(key, false);
        } else if (preferences != null) {
            return preferences.getBoolean(key, false);
        }
        return false;
    }
}
