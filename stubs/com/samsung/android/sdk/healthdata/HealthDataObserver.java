// Stand-in for Samsung Health's data-change observer (SDK not served by any registry).
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

public abstract class HealthDataObserver {

    private final Handler handler;

    public HealthDataObserver(Handler handler) {
        this.handler = handler;
    }

    public abstract void onChange(String dataTypeName);
}
