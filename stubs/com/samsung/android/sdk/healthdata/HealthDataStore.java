// Stand-in for Samsung Health's data store connection (SDK not served by any registry): connecting
// reports success, or the platform's set error, to the listener on the main thread.
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private final Context context;
    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        final int error = SamsungHealthPlatform.connectionError();
        SamsungHealthPlatform.post(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    connected = true;
                    listener.onConnected();
                } else {
                    connected = false;
                    listener.onConnectionFailed(new HealthConnectionErrorResult(error, true));
                }
            }
        });
    }

    public void disconnectService() {
        connected = false;
    }

    boolean isConnected() {
        return connected;
    }

    Context getContext() {
        return context;
    }
}
