// Stand-in for Samsung Health's device manager (SDK not served by any registry): the phone itself
// is the local device, named by its build fingerprint.
package com.samsung.android.sdk.healthdata;

import android.os.Build;

import java.util.UUID;

public class HealthDeviceManager {

    private final HealthDataStore store;

    public HealthDeviceManager(HealthDataStore store) {
        this.store = store;
    }

    public HealthDevice getLocalDevice() {
        String seed = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.FINGERPRINT;
        return new HealthDevice(UUID.nameUUIDFromBytes(seed.getBytes()).toString());
    }
}
