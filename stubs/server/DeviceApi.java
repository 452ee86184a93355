// Part of the stand-in for the maker's server: the endpoints of adding a device: catalogue, QR codes, Wi-Fi and Bluetooth binding, countries.
//
// Tables (row keys):
// - "devices": one per device bound to an account, in the keys the device list carries
//   (LoginParse.parseDeviceList), so that rows go back to the app as they came: id, user_id,
//   userId, mac (upper case, colon form as the app sends it), deviceId (the catalogue's modelId),
//   bomId, bindClientTime (s), bindServerTime (s), userDeviceName, privacyOnOff (1/0), name,
//   frontViewUrl, frontyFiveViewUrl, matchBalanceUrl, unitSwitch, privacy, ota, wifiSet,
//   broadcastName, area, powerMeasurement, attendMode, userManagement, weightUnit (the model's
//   units as JSON text), deviceTypeValue (1 body-fat scale, 3 blood-pressure monitor), brand,
//   type ("scale" or "bloodPressure"). DeviceManageApi reads and changes them.
// - "deviceBom": catalogue rows a test adds beside the built-in CATALOGUE, in its keys (modelId,
//   bomId, name, brand, attendMode, appType (1 scale app, 2 blood-pressure), countries (a JSON
//   array of letter codes where it is sold; absent: everywhere), broadcastName, deviceTypeValue,
//   weightUnityList (JSON array), defaultWeightUnit, content (the reset guide, HTML),
//   distributionNetworkType, frontViewUrl, matchBalanceUrl).
// - "deviceSerials": the factory record of each device made: sn, mac, model (modelId), nation
//   (the region id the QR code carries).
// - "wifiScales": a Wi-Fi scale that reached the server over a home network: mac, ssid,
//   online_time (s); written by the scale itself (wifiScale/online).
//
// Refusals (envelope code, message): see the ERR_* constants.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class DeviceApi {

    static final int ERR_NO_MODEL = 3001;
    static final int ERR_NO_SERIAL = 3002;
    static final int ERR_NOT_ONLINE = 3003;
    static final int ERR_BAD_MAC = 3004;
    static final int ERR_NO_COUNTRY = 3005;
    static final int ERR_NO_ACCOUNT = 3006;

    /** The countries the server knows: letter code and English name. */
    static final String[][] COUNTRIES = {
            {"AU", "Australia"}, {"CA", "Canada"}, {"CN", "China"}, {"DE", "Germany"}, {"ES", "Spain"},
            {"FR", "France"}, {"GB", "United Kingdom"}, {"IT", "Italy"}, {"JP", "Japan"},
            {"KR", "South Korea"}, {"NL", "Netherlands"}, {"US", "United States"}};

    /**
     * The maker's products. Units: 0 kg, 1 lb, 2 st. attendMode: 1/2 Bluetooth, 3 Wi-Fi
     * smart-link, 4 dual mode, 5 Bluetooth broadcast, 6 Wi-Fi AP, 7 Wi-Fi one-shot.
     */
    static final List<JSONObject> CATALOGUE = new ArrayList<>();

    static {
        String reset = "<p>Hold the scale's SET button for 5 seconds until the Wi-Fi sign flashes.</p>";
        model(9, "Latin S", "ELNERIA", 1, 1, null, "Latin-S", 1, "[0,1]", 0, "");
        model(11, "ELNERIA C1", "ELNERIA", 1, 1, null, "ELNERIA-C1", 1, "[0,1,2]", 0, "");
        model(21, "ELNERIA S3", "ELNERIA", 4, 1, "[\"US\",\"GB\",\"DE\",\"FR\"]", "ELNERIA-S3", 1, "[0,1,2]", 1, reset);
        model(31, "ELNERIA Wi-Fi W3", "ELNERIA", 3, 1, "[\"US\",\"CN\"]", "", 1, "[0,1]", 1, reset);
        model(51, "ELNERIA Lite L", "ELNERIA", 5, 1, null, "ELNERIA-L", 1, "[0,1]", 0, "");
        model(61, "ELNERIA Wi-Fi A6", "ELNERIA", 6, 1, "[\"US\",\"GB\",\"JP\"]", "", 1, "[0,1]", 1, reset);
        model(71, "ELNERIA Wi-Fi O7", "ELNERIA", 7, 1, "[\"DE\",\"FR\",\"IT\",\"ES\"]", "", 1, "[0]", 0, reset);
        model(81, "Partner Fit P1", "PARTNER", 1, 1, "[\"US\"]", "ELNERIA-CC", 1, "[0,1]", 1, "");
        model(700, "ELNERIA BP1", "ELNERIA", 10000, 2, null, "", 3, "[]", 0, "");
    }

    private static void model(int modelId, String name, String brand, int attendMode, int appType,
                              String countries, String broadcastName, int deviceTypeValue, String units,
                              int defaultUnit, String content) {
        try {
            JSONObject row = Store.row("modelId", modelId, "bomId", 4100000000L + modelId, "name", name,
                    "brand", brand, "attendMode", attendMode, "appType", appType,
                    "broadcastName", broadcastName, "deviceTypeValue", deviceTypeValue,
                    "weightUnityList", new JSONArray(units), "defaultWeightUnit", defaultUnit,
                    "content", content, "distributionNetworkType", attendMode == 6 ? 1 : 0,
                    "frontViewUrl", "", "matchBalanceUrl", "");
            if (countries != null) {
                row.put("countries", new JSONArray(countries));
            }
            CATALOGUE.add(row);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private DeviceApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // --- catalogue ---
        server.on("deviceBom/getDeviceList", call -> {
            int appType = (int) call.num("appType");
            String country = call.str("countryCode");
            JSONArray devices = new JSONArray();
            for (JSONObject m : catalogue(store)) {
                if ((appType == 0 || m.optInt("appType", 1) == appType) && soldIn(m, country)) {
                    devices.put(listItem(m));
                }
            }
            return Store.row("devices", devices);
        });
        server.on("deviceBom/getDeviceGif", call -> {
            JSONObject item = listItem(model(store, (int) call.num("modelId")));
            item.put("deviceType", item.optInt("deviceTypeValue"));
            return item;
        });
        server.on("sysConfig/countryList", call -> {
            JSONArray out = new JSONArray();
            for (String[] c : COUNTRIES) {
                out.put(Store.row("letterCode", c[0], "name", c[1]));
            }
            return out;
        });
        server.on("user/updateCountryCode", call -> {
            String code = call.str("countryCode");
            if (country(code) == null) {
                throw new StubServer.ApiError(ERR_NO_COUNTRY, "Unknown country: " + code);
            }
            account(store, call).put("countryCode", code);
            return null;
        });

        // --- QR codes ---
        server.on("device/deviceDetailBySN", call -> {
            String sn = call.str("sn");
            JSONObject serial = store.first("deviceSerials", r -> r.optString("sn").equalsIgnoreCase(sn));
            if (sn.isEmpty() || serial == null) {
                throw new StubServer.ApiError(ERR_NO_SERIAL, "Unknown serial number: " + sn);
            }
            return Store.row("model", serial.optInt("model"), "nation", serial.optInt("nation"), "sn", sn);
        });
        server.on("device/loadDeviceDetails", call -> {
            JSONObject m = model(store, (int) call.num("model"));
            if (m.optInt("deviceTypeValue") != 3) {
                throw new StubServer.ApiError(ERR_NO_MODEL, "Not a blood-pressure monitor: " + m.optInt("modelId"));
            }
            String mac = mac(call.str("pressureMac"));
            JSONObject bound = mac.isEmpty() ? null : store.first("devices",
                    r -> mac.equals(r.optString("mac")) && "bloodPressure".equals(r.optString("type")));
            JSONObject resp = Store.row("frontViewUrl", m.optString("frontViewUrl"),
                    "version", bound != null ? bound.optString("version") : m.optString("name"),
                    "secondBinding", bound != null, "addDeviceViewUrl", "", "settingDeviceViewUrl", "");
            if (bound != null) {
                resp.put("bindRoleName", mainRoleName(store, bound.optLong("user_id")));
            }
            return resp;
        });

        // --- details of the device being added ---
        server.on("deviceBom/getDeviceDetailByMac", call -> {
            String mac = mac(call.str("mac"));
            JSONObject serial = store.first("deviceSerials", r -> mac.equals(mac(r.optString("mac"))));
            return serial == null ? null : detail(store, call, model(store, serial.optInt("model")));
        });
        server.on("deviceBom/getDeviceDetailByDeviceId", call ->
                detail(store, call, model(store, (int) call.num("deviceId"))));
        server.on("deviceBom/getDeviceDetailByBroadCastName", call -> {
            String name = call.str("broadCastName");
            for (JSONObject m : catalogue(store)) {
                if (!name.isEmpty() && name.equals(m.optString("broadcastName"))) {
                    return detail(store, call, m);
                }
            }
            return null;
        });

        // --- Wi-Fi scales that joined the home network ---
        server.on("wifiScale/online", call -> {
            String mac = mac(call.str("mac"));
            if (mac.isEmpty()) {
                throw new StubServer.ApiError(ERR_BAD_MAC, "Bad MAC address");
            }
            store.delete("wifiScales", r -> mac.equals(r.optString("mac")));
            return store.insert("wifiScales", Store.row("mac", mac, "ssid", call.str("ssid"), "online_time", now()));
        });
        server.on("device/getScaleMacByMac", call -> {
            String mac = mac(call.str("mac"));
            JSONObject online = store.first("wifiScales", r -> mac.equals(r.optString("mac")));
            if (online == null) {
                throw new StubServer.ApiError(ERR_NOT_ONLINE, "The scale has not reached the server: " + mac);
            }
            return Store.row("mac", mac);
        });

        // --- binding ---
        server.on("device/bindNewDevice", call -> bind(store, call));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A MAC in the app's form: upper case, colon separated; "" when it is no MAC. */
    static String mac(String raw) {
        String hex = raw == null ? "" : raw.replace(":", "").replace("-", "").trim().toUpperCase(Locale.ROOT);
        if (!hex.matches("[0-9A-F]{12}")) {
            return "";
        }
        return hex.replaceAll("(..)(?!$)", "$1:");
    }

    private static String country(String code) {
        for (String[] c : COUNTRIES) {
            if (c[0].equals(code)) {
                return c[1];
            }
        }
        return null;
    }

    static List<JSONObject> catalogue(Store store) {
        List<JSONObject> all = new ArrayList<>(CATALOGUE);
        all.addAll(store.table("deviceBom"));
        return all;
    }

    static JSONObject model(Store store, int modelId) throws StubServer.ApiError {
        for (JSONObject m : catalogue(store)) {
            if (m.optInt("modelId") == modelId) {
                return m;
            }
        }
        throw new StubServer.ApiError(ERR_NO_MODEL, "Unknown model: " + modelId);
    }

    private static boolean soldIn(JSONObject m, String country) {
        JSONArray countries = m.optJSONArray("countries");
        if (country.isEmpty() || countries == null) {
            return true;
        }
        for (int i = 0; i < countries.length(); i++) {
            if (country.equalsIgnoreCase(countries.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** A catalogue entry as the device list carries it (DeviceListBean). */
    private static JSONObject listItem(JSONObject m) throws JSONException {
        return Store.row("appType", m.optInt("appType", 1), "modelId", m.optInt("modelId"),
                "name", m.optString("name"), "frontViewUrl", m.optString("frontViewUrl"),
                "attendMode", m.optInt("attendMode"), "brand", m.optString("brand"),
                "matchBalanceUrl", m.optString("matchBalanceUrl"), "content", m.optString("content"),
                "distributionNetworkType", m.optInt("distributionNetworkType"),
                "deviceTypeValue", m.optInt("deviceTypeValue", 1));
    }

    /**
     * A model's detail (DeviceDetail), with the caller's country and weight unit (-1 when the
     * account has not chosen one).
     */
    private static JSONObject detail(Store store, StubServer.Call call, JSONObject m) throws JSONException {
        JSONObject account = accountOrNull(store, call);
        int typeValue = m.optInt("deviceTypeValue", 1);
        return Store.row("bomId", m.optLong("bomId"), "modelId", m.optInt("modelId"),
                "displayName", m.optString("name"), "brand", m.optString("brand"),
                "attendMode", m.optInt("attendMode"), "deviceTypeValue", typeValue,
                "deviceType", typeValue == 3 ? "bloodPressure" : "balance",
                "frontViewUrl", m.optString("frontViewUrl"), "frontFiveViewUrl", m.optString("frontViewUrl"),
                "matchBalanceUrl", m.optString("matchBalanceUrl"), "bomImgUrl", m.optString("frontViewUrl"),
                "weightUnityList", m.optJSONArray("weightUnityList"),
                "defaultWeightUnit", m.optInt("defaultWeightUnit"),
                "countryCode", account == null ? "" : account.optString("countryCode"),
                "userWeightUnit", account == null ? -1 : account.optInt("weightUnit", -1),
                "battery", 1);
    }

    private static long userOf(StubServer.Call call) {
        for (String key : new String[]{"user_id", "userId"}) {
            if (call.num(key) > 0) {
                return call.num(key);
            }
        }
        return 0;
    }

    private static JSONObject accountOrNull(Store store, StubServer.Call call) {
        long userId = userOf(call);
        return store.first("accounts", r -> r.optLong("user_id") == userId);
    }

    private static JSONObject account(Store store, StubServer.Call call) throws StubServer.ApiError {
        JSONObject account = accountOrNull(store, call);
        if (account == null) {
            throw new StubServer.ApiError(ERR_NO_ACCOUNT, "No such account");
        }
        return account;
    }

    private static String mainRoleName(Store store, long userId) {
        JSONObject account = store.first("accounts", r -> r.optLong("user_id") == userId);
        long roleId = account == null ? 0 : account.optLong("role_id");
        JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
        return role == null ? "" : role.optString("role_name");
    }

    /**
     * Binds the scale at latin_mac, of model latin_model, to user_id (a rebind keeps the row and
     * its times); answers the bind times, the user's first-device time, country and weight unit.
     */
    private static Object bind(Store store, StubServer.Call call) throws Exception {
        JSONObject account = account(store, call);
        long userId = account.getLong("user_id");
        String mac = mac(call.str("latin_mac"));
        if (mac.isEmpty()) {
            throw new StubServer.ApiError(ERR_BAD_MAC, "Bad MAC address: " + call.str("latin_mac"));
        }
        JSONObject m = model(store, (int) call.num("latin_model"));
        long now = now();
        JSONObject row = store.first("devices", r -> r.optLong("user_id") == userId && mac.equals(r.optString("mac")));
        if (row == null) {
            row = store.insert("devices", Store.row("id", store.nextId(), "user_id", userId, "userId", userId,
                    "mac", mac, "bindClientTime", now, "bindServerTime", now, "privacyOnOff", 1,
                    "type", m.optInt("deviceTypeValue", 1) == 3 ? "bloodPressure" : "scale"));
        }
        row.put("deviceId", m.optInt("modelId"));
        row.put("bomId", m.optLong("bomId"));
        row.put("name", m.optString("name"));
        row.put("userDeviceName", row.optString("userDeviceName", m.optString("name")));
        row.put("frontViewUrl", m.optString("frontViewUrl"));
        row.put("frontyFiveViewUrl", m.optString("frontViewUrl"));
        row.put("matchBalanceUrl", m.optString("matchBalanceUrl"));
        row.put("broadcastName", m.optString("broadcastName"));
        row.put("attendMode", m.optInt("attendMode"));
        row.put("deviceTypeValue", m.optInt("deviceTypeValue", 1));
        row.put("brand", m.optString("brand"));
        row.put("weightUnit", String.valueOf(m.optJSONArray("weightUnityList")));
        boolean wifi = m.optInt("attendMode") == 3 || m.optInt("attendMode") == 4
                || m.optInt("attendMode") == 6 || m.optInt("attendMode") == 7;
        row.put("wifiSet", wifi ? 1 : 2);
        row.put("unitSwitch", m.optJSONArray("weightUnityList").length() > 1 ? 1 : 0);
        if (account.optLong("no_latin_turn_have_time") <= 0) {
            account.put("no_latin_turn_have_time", now);
        }
        account.put("has_device", m.optInt("modelId"));
        return Store.row("no_latin_turn_have_time", account.getLong("no_latin_turn_have_time"),
                "bind_server_time", row.getLong("bindServerTime"), "bind_client_time", row.getLong("bindClientTime"),
                "countryCode", account.optString("countryCode"),
                "userWeightUnit", account.optInt("weightUnit", -1));
    }
}
