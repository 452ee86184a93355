// Stand-in for Samsung Health (an outside service; its SDK is not served by any registry): the
// platform behind the SDK classes. It says whether Samsung Health is there, grants or refuses the
// permissions the app asks for (as set), and keeps the records the app writes, per data type, so
// that a test can read them back.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SamsungHealthPlatform {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> GRANTED = new HashSet<>();
    private static final Map<String, List<HealthData>> RECORDS = new HashMap<>();
    private static int connectionError = 0;
    private static boolean grantOnRequest = true;

    private SamsungHealthPlatform() {
    }

    /** 0 lets the app connect; otherwise the error code a connection attempt fails with. */
    public static synchronized void setConnectionError(int errorCode) {
        connectionError = errorCode;
    }

    /** How the user answers the next permission requests. */
    public static synchronized void setGrantOnRequest(boolean grant) {
        grantOnRequest = grant;
    }

    public static synchronized void revokeAll() {
        GRANTED.clear();
    }

    public static synchronized List<HealthData> getRecords(String dataType) {
        List<HealthData> list = RECORDS.get(dataType);
        return list == null ? new ArrayList<HealthData>() : new ArrayList<>(list);
    }

    public static synchronized void reset() {
        GRANTED.clear();
        RECORDS.clear();
        connectionError = 0;
        grantOnRequest = true;
    }

    static synchronized int connectionError() {
        return connectionError;
    }

    static synchronized boolean isGranted(HealthPermissionManager.PermissionKey key) {
        return GRANTED.contains(key.toString());
    }

    static synchronized boolean answerRequest(HealthPermissionManager.PermissionKey key) {
        if (grantOnRequest) {
            GRANTED.add(key.toString());
        }
        return GRANTED.contains(key.toString());
    }

    static synchronized int insert(String dataType, List<HealthData> data) {
        if (!GRANTED.contains(new HealthPermissionManager.PermissionKey(dataType,
                HealthPermissionManager.PermissionType.WRITE).toString())) {
            return -1;
        }
        List<HealthData> list = RECORDS.get(dataType);
        if (list == null) {
            list = new ArrayList<>();
            RECORDS.put(dataType, list);
        }
        list.addAll(data);
        return data.size();
    }

    static synchronized int delete(String dataType, HealthDataResolver.Filter filter) {
        if (!GRANTED.contains(new HealthPermissionManager.PermissionKey(dataType,
                HealthPermissionManager.PermissionType.WRITE).toString())) {
            return -1;
        }
        List<HealthData> list = RECORDS.get(dataType);
        if (list == null) {
            return 0;
        }
        int before = list.size();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (filter == null || filter.matches(list.get(i))) {
                list.remove(i);
            }
        }
        return before - list.size();
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
