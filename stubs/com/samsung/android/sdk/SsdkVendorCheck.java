// Stand-in for the Samsung SDK vendor check (the Samsung Health SDK is not served by any registry):
// a Samsung phone is one whose manufacturer says so.
package com.samsung.android.sdk;

import android.os.Build;

public final class SsdkVendorCheck {

    private SsdkVendorCheck() {
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
