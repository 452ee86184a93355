// Stand-in for Samsung Health's record (SDK not served by any registry): named values and the
// device they come from.
package com.samsung.android.sdk.healthdata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps values by key in insertion order; getFloat and getLong return 0 for absent or non-numeric
 * values.
 */
public class HealthData {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private String sourceDevice;

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void setSourceDevice(String deviceUuid) {
        sourceDevice = deviceUuid;
    }

    public String getSourceDevice() {
        return sourceDevice;
    }

    @Override
    public String toString() {
        return "HealthData" + values;
    }
}
