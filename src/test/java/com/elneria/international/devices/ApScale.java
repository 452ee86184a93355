// Stand-in for a Wi-Fi scale provisioned in AP mode (a device; none can be had here). In pairing
// mode it opens its own hotspot ("ELNERIA-AP") and takes the home network on TCP port 8899 at the
// hotspot's gateway, in the exchange the app's ApHelp speaks: one JSON line {"ssid","password"} in,
// one JSON line {"mac"} (12 hex digits) out. It then joins the home network and reports to the
// maker's server (wifiScale/online on the stand-in server), which the app polls for
// (device/getScaleMacByMac). Here the gateway is this machine (127.0.0.1).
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

final class ApScale implements AutoCloseable {

    static final String HOTSPOT = "ELNERIA-AP";
    static final int PORT = 8899;

    private final String server;
    private final String mac;
    private final ServerSocket socket;
    private volatile String heardSsid;
    private volatile String heardPassword;

    /** A scale with this MAC ("C8:47:8C:00:AA:01") in pairing mode, reporting to the server at server. */
    ApScale(String server, String mac) throws IOException {
        this.server = server;
        this.mac = mac;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "ap-scale");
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
                goOnline();
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** On the home network: the scale tells the maker's server it is there. */
    private void goOnline() throws IOException {
        String form = "mac=" + URLEncoder.encode(mac, "UTF-8") + "&ssid=" + URLEncoder.encode(heardSsid, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/v1/api/wifiScale/online").openConnection();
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
