// Stand-in for Samsung Health's device description (SDK not served by any registry).
package com.samsung.android.sdk.healthdata;

public class HealthDevice {

    private final String uuid;

    HealthDevice(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
