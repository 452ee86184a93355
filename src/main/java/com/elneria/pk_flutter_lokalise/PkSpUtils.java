/*
 * Keeps key–value data in one private SharedPreferences file behind a single shared instance. The
 * instance is only reachable through getInstace, which opens the preferences with the first
 * context it receives; later contexts are ignored. save writes String, Boolean and Integer values
 * synchronously. Getters return the supplied default when the key is absent.
 */
package com.elneria.pk_flutter_lokalise;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  用于存储本地数据
 */
public class PkSpUtils {

    private final static String SP = "sharedpreference";

    /**
     * Static, so every caller shares the file opened by the first getInstace call.
     */
    private static SharedPreferences mSp = null;
    private static PkSpUtils instace = new PkSpUtils();

    private PkSpUtils(){}

    /**
     * Because the instance can only be obtained here, mSp is always initialised before any
     * instance method runs.
     */
    public static PkSpUtils getInstace(Context context){
        if (mSp == null){
            mSp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        }
        return instace;
    }

    public void save(String key,Object object){
        if (object instanceof String){
            // commit writes synchronously on the calling thread. Values that are not String,
            // Boolean or Integer match no branch and are not stored.
            mSp.edit().putString(key, (String) object).commit();
        } else if (object instanceof Boolean){
            mSp.edit().putBoolean(key, (Boolean) object).commit();
        } else if (object instanceof Integer){
            mSp.edit().putInt(key, (Integer) object).commit();
        }
    }

    /**
     * Returns defaultValue when the key has never been saved.
     */
    public String getString(String key, String defaultValue){
        return mSp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return mSp.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue){
        return mSp.getInt(key, defaultValue);
    }
}
