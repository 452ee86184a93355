// Stand-in for WinnerMicro's one-shot smart-config SDK (vendor jar, not served by any registry): a running credential broadcast.
package com.winnermicro.smartconfig;

import android.content.Context;

public interface IOneShotConfig {
    /** Sends the credentials for up to timeoutSeconds; blocks until then or until stop(). */
    void start(String ssid, String password, int timeoutSeconds, Context context) throws Exception;

    void stop();
}
