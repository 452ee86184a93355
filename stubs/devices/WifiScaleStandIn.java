// Stand-in for a Wi-Fi body-composition scale (a device; none can be had here). A Wi-Fi scale does
// not talk to the app: after a weighing it sends weight and impedance to the maker's server, which
// hands them to the app as a pending weighing (mixData/loadingAbroadBodyData). This one sends them
// to the stand-in server ("wifiScale/weighing", server.WeighingApi) over HTTP.
package devices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class WifiScaleStandIn {

    private final String server;
    private final String mac;

    /** A scale with this MAC, bound to a user on the server at this address ("http://127.0.0.1:port"). */
    public WifiScaleStandIn(String server, String mac) {
        this.server = server;
        this.mac = mac;
    }

    /** A person steps on the scale: weight in kg, impedance in ohm (-1: none); returns the server's answer. */
    public String weigh(float kg, int ohm) throws IOException {
        String form = "mac=" + URLEncoder.encode(mac, "UTF-8") + "&weight=" + kg
                + "&electric_resistance=" + ohm + "&match_time=" + System.currentTimeMillis() / 1000;
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/v1/api/wifiScale/weighing").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
