// Stand-in for Espressif's ESP-TOUCH SDK (vendor jar, not served by any registry). There is no radio
// here: a device in pairing mode is played by placeDeviceInRange(bssid, address). executeForResults
// "broadcasts" the credentials; a device in range takes them (see lastHeardSsid/Password) and answers
// at once, otherwise the task waits out its timeout, or until interrupt(), and reports no success.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask {
    /** How long a broadcast runs without an answer. */
    public static final long TIMEOUT_MILLIS = 58_000L;

    private static volatile String deviceBssid;
    private static volatile InetAddress deviceAddress;
    private static volatile String lastHeardSsid;
    private static volatile String lastHeardPassword;

    private final String apSsid;
    private final String apBssid;
    private final String apPassword;
    private final boolean isSsidHidden;
    private volatile boolean cancelled;
    private final Object waitLock = new Object();

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
        this.isSsidHidden = isSsidHidden;
    }

    /** Puts a device in pairing mode in range (bssid: 12 hex digits), or none with null. */
    public static void placeDeviceInRange(String bssid, InetAddress address) {
        deviceBssid = bssid;
        deviceAddress = address;
    }

    public static String getLastHeardSsid() {
        return lastHeardSsid;
    }

    public static String getLastHeardPassword() {
        return lastHeardPassword;
    }

    /** Blocks until expectTaskResultCount devices answered, the timeout passed or interrupt(). */
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        synchronized (waitLock) {
            while (!cancelled && deviceBssid == null && System.currentTimeMillis() < end) {
                try {
                    waitLock.wait(Math.min(200L, Math.max(1L, end - System.currentTimeMillis())));
                } catch (InterruptedException e) {
                    cancelled = true;
                }
            }
        }
        String bssid = deviceBssid;
        if (!cancelled && bssid != null) {
            lastHeardSsid = apSsid;
            lastHeardPassword = apPassword;
            InetAddress address = deviceAddress;
            results.add(new Result(true, false, bssid, address != null ? address : InetAddress.getLoopbackAddress()));
        } else {
            results.add(new Result(false, cancelled, null, null));
        }
        return results;
    }

    public void interrupt() {
        cancelled = true;
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private static final class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;
        private final InetAddress address;

        Result(boolean suc, boolean cancelled, String bssid, InetAddress address) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
