// Stand-in for a blood-pressure monitor provisioned in AP mode (a device; none can be had here). In
// pairing mode it opens its own hotspot ("ELNERIA-AP") and takes the home network on TCP port 8899
// at the hotspot's gateway, in the exchange the app's ApHelp speaks: one JSON line {"ssid",
// "password"} in, one JSON line {"mac"} (12 hex digits) out. It then joins the home network and
// logs in to the maker's monitor server (login/deviceLogin on the stand-in server), which the app
// polls for (login/loginStatus). Here the gateway is this machine (127.0.0.1).
package com.elneria.international.mydevices;

import org.json.JSONObject;

import java.io.BufferedReader;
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

final class ApMonitor implements AutoCloseable {

    static final String HOTSPOT = "ELNERIA-AP";
    static final int PORT = 8899;

    private final String server;
    private final String mac;
    private final ServerSocket socket;
    private volatile String heardSsid;
    private volatile String heardPassword;

    /** A monitor with this MAC ("A1:B2:C3:D4:E5:F6") in pairing mode; its server is at server. */
    ApMonitor(String server, String mac) throws Exception {
        this.server = server;
        this.mac = mac;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "ap-monitor");
        thread.setDaemon(true);
        thread.start();
    }

    String heardSsid() {
        return heardSsid;
    }

    String heardPassword() {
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
                logIn();
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** On the home network: the monitor logs in to its server. */
    private void logIn() throws Exception {
        String form = "mac=" + URLEncoder.encode(mac, "UTF-8") + "&ssid=" + URLEncoder.encode(heardSsid, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/abroad-bpg/v1/api/login/deviceLogin").openConnection();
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
    public void close() throws Exception {
        socket.close();
    }
}
