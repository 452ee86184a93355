// Stand-in for WinnerMicro's one-shot smart-config SDK (vendor jar, not served by any registry). There
// is no radio here: a device in pairing mode is played by placeDeviceInRange(mac). While a broadcast
// runs, a device in range takes the credentials (see lastHeardSsid/Password), joins and answers the
// phone the way the module does, with its MAC bytes in a UDP datagram to port 65534 on this host,
// repeated a few times; then the broadcast ends. Without a device it runs out its timeout.
package com.winnermicro.smartconfig;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SmartConfigFactory {
    /** The UDP port the phone listens on for the device's answer. */
    public static final int REPLY_PORT = 65534;
    private static final int REPLIES = 3;
    private static final long REPLY_INTERVAL_MILLIS = 500L;

    private static volatile byte[] deviceMac;
    private static volatile String lastHeardSsid;
    private static volatile String lastHeardPassword;

    /** Puts a device with this 6-byte MAC in pairing mode in range, or none with null. */
    public static void placeDeviceInRange(byte[] mac) {
        deviceMac = mac == null ? null : mac.clone();
    }

    public static String getLastHeardSsid() {
        return lastHeardSsid;
    }

    public static String getLastHeardPassword() {
        return lastHeardPassword;
    }

    public IOneShotConfig createOneShotConfig(ConfigType type) {
        return new OneShotConfig();
    }

    private static final class OneShotConfig implements IOneShotConfig {
        private volatile boolean stopped;
        private final Object lock = new Object();

        @Override
        public void start(String ssid, String password, int timeoutSeconds, Context context) throws Exception {
            stopped = false;
            long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
            int replies = 0;
            while (!stopped && System.currentTimeMillis() < end && replies < REPLIES) {
                synchronized (lock) {
                    lock.wait(REPLY_INTERVAL_MILLIS);
                }
                byte[] mac = deviceMac;
                if (mac != null && !stopped) {
                    lastHeardSsid = ssid;
                    lastHeardPassword = password;
                    reply(mac);
                    replies++;
                }
            }
        }

        private void reply(byte[] mac) {
            DatagramSocket socket = null;
            try {
                socket = new DatagramSocket();
                socket.send(new DatagramPacket(mac, mac.length, InetAddress.getLoopbackAddress(), REPLY_PORT));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
        }

        @Override
        public void stop() {
            stopped = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
