// Stand-in for a device provisioned in AP mode, a Wi-Fi scale or a blood-pressure monitor (devices;
// none can be had here). In pairing mode it opens its own hotspot ("ELNERIA-AP") and takes the home
// network on TCP port 8899 at the hotspot's gateway, in the exchange the app's ApHelp speaks: one
// JSON line {"ssid","password"} in, one JSON line {"mac"} (12 hex digits) out. It then joins the
// home network and reports to the maker's server, which the app polls for: a scale to
// wifiScale/online (the app asks device/getScaleMacByMac), a monitor to login/deviceLogin (the app
// asks login/loginStatus). Here the gateway is this machine (127.0.0.1).
package com.elneria.international.devices;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class ApDevice implements AutoCloseable {

    public static final String HOTSPOT = "ELNERIA-AP";
    static final int PORT = 8899;

    private final String server;
    private final String mac;
    private final String reportPath;
    private final ServerSocket socket;
    private volatile String heardSsid;
    private volatile String heardPassword;

    /** A device with this MAC ("C8:47:8C:00:AA:01") in pairing mode, reporting to server + reportPath. */
    public ApDevice(String server, String mac, String reportPath) throws IOException {
        this.server = server;
        this.mac = mac;
        this.reportPath = reportPath;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "ap-device");
        thread.setDaemon(true);
        thread.start();
    }

    public String heardSsid() {
        return heardSsid;
    }

    public String heardPassword() {
        return heardPassword;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                JSONObject request = new JSONObject(in.readLine());
                heardSsid = request.getString("ssid");
                heardPassword = request.getString("password");
                OutputStream out = client.getOutputStream();
                out.write((new JSONObject().put("mac", mac.replace(":", "")) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                client.shutdownOutput();
                report();
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** On the home network: the device tells the maker's server it is there. */
    private void report() throws IOException {
        String form = "mac=" + URLEncoder.encode(mac, "UTF-8") + "&ssid=" + URLEncoder.encode(heardSsid, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + reportPath).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
        connection.disconnect();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
