// Stand-in for Samsung Health's SDK initialisation (SDK not served by any registry): it succeeds
// on a Samsung phone and throws elsewhere.
package com.samsung.android.sdk.healthdata;

import android.content.Context;

import com.samsung.android.sdk.SsdkVendorCheck;

public class HealthDataService {

    public void initialize(Context context) {
        if (!SsdkVendorCheck.isSamsungDevice()) {
            throw new IllegalStateException("Samsung Health is supported on Samsung devices only");
        }
    }
}
