// Stand-in for Espressif's ESP-TOUCH SDK (vendor jar, not served by any registry): one provisioning result.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    /** Whether a device took the credentials and answered. */
    boolean isSuc();

    /** The answering device's station MAC, 12 hex digits without separators. */
    String getBssid();

    /** Whether the task was interrupted before it ended. */
    boolean isCancelled();

    /** The address the device got on the Wi-Fi network. */
    InetAddress getInetAddress();
}
