// Part of the stand-in for the maker's server: the endpoints of my devices, scale detail, firmware updates, blood-pressure monitors and key users.
//
// Tables (row keys):
// - "devices" (DeviceApi owns it; its keys are in DeviceApi's header): a scale's row is read
//   and changed here (userDeviceName, privacyOnOff, bluetoothVersion, wifiVersion, firmwareVersion);
//   a blood-pressure monitor's row (type "bloodPressure") is written here by device/bind: id,
//   user_id, userId, mac, type, model (the catalogue's modelId), version (the model's name),
//   nickname, frontViewUrl, bindClientTime (s), bindServerTime (s), source (1 added from the start,
//   2 from the Me tab), deviceTypeValue 3.
// - "firmware": one per firmware release: id, deviceId (the catalogue's modelId), kind ("ble" or
//   "wifi"), version (number), name (the file name, unique), md5 (of the file as released, lower
//   case hex), wordOperation (the release notes, "&" between lines), data (the file as it is stored
//   now, base64), releaseTime (s), heartRate/balance/phaseAngle (1/0: what this firmware measures).
//   release(...) adds one. The file is served at firmware/<name>.
// - "deviceUpdates": one per firmware update a user's app reported (device/recordUserDeviceUpdateInfo):
//   user_id, mac, blueToothVersion, wifiVersion, time (s).
// - "bpgOnline": a monitor that reached the server over a home network (its own login,
//   login/deviceLogin): mac, ssid, login_time (s).
// - "bpgUsers": one per key (button) of a monitor given to a role: mac, btn (1 blue, 2 red),
//   role_id, user_id (the role's account), source (1 / 2 as the app sends it), bindTime (s).
//
// Refusals (envelope code, message): see the ERR_* constants.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceManageApi {

    static final int ERR_NO_DEVICE = 3101;
    static final int ERR_NO_ACCOUNT = 3102;
    static final int ERR_NO_FIRMWARE = 3103;
    static final int ERR_KEY_TAKEN = 3104;
    static final int ERR_NO_KEY = 3105;
    static final int ERR_NOT_OWNER = 3106;
    static final int ERR_NO_ROLE = 3107;
    static final int ERR_BAD_MAC = 3108;

    /** The maker's own brand in the catalogue. */
    static final String OWN_BRAND = "ELNERIA";

    /**
     * Where an invite QR code points: the app's download page, with the monitor (model, nation,
     * mac) and its key (btn), the four fields the app's scan reads.
     */
    static final String INVITE_PAGE = "https://www.scale-vendor.example/QRcode/appdownload?";

    private DeviceManageApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // the firmware files already given a path (firmware/<name>); each is registered once
        Set<String> served = ConcurrentHashMap.newKeySet();

        // --- my scales ---
        server.on("device/getUserDeviceList", call -> {
            long userId = user(store, call);
            JSONArray list = new JSONArray();
            for (JSONObject d : store.find("devices", r -> r.optLong("user_id") == userId && isScale(r))) {
                list.put(listItem(d, userId));
            }
            return Store.row("deviceList", list);
        });
        server.on("device/getUserDeviceUpdateInfo", call -> {
            long userId = user(store, call);
            String[] macs = call.str("macs").split(",");
            String[] wifi = call.str("wifiVersions").split(",");
            String[] ble = call.str("blueToothVersions").split(",");
            JSONArray out = new JSONArray();
            for (int i = 0; i < macs.length; i++) {
                String mac = DeviceApi.mac(macs[i]);
                JSONObject d = scale(store, userId, mac);
                if (d == null) {
                    continue;
                }
                out.put(updateInfo(server, served, store, d, number(ble, i), number(wifi, i)));
            }
            return Store.row("updateInfo", out);
        });
        server.on("device/recordUserDeviceUpdateInfo", call -> {
            long userId = user(store, call);
            String mac = DeviceApi.mac(call.str("mac"));
            JSONObject d = scale(store, userId, mac);
            if (d == null) {
                throw new StubServer.ApiError(ERR_NO_DEVICE, "No such device: " + call.str("mac"));
            }
            double bleVersion = call.dbl("blueToothVersion");
            double wifiVersion = call.dbl("wifiVersion");
            d.put("bluetoothVersion", bleVersion);
            d.put("wifiVersion", wifiVersion);
            d.put("firmwareVersion", version(bleVersion, wifiVersion));
            store.insert("deviceUpdates", Store.row("user_id", userId, "mac", mac, "blueToothVersion", bleVersion,
                    "wifiVersion", wifiVersion, "time", now()));
            return null;
        });
        server.on("device/getFirmwareVersion", call -> {
            String mac = DeviceApi.mac(call.str("mac"));
            JSONObject d = store.first("devices", r -> mac.equals(r.optString("mac")) && isScale(r));
            String version = d == null ? "" : d.optString("firmwareVersion",
                    version(d.optDouble("bluetoothVersion", 0), d.optDouble("wifiVersion", 0)));
            if (version.isEmpty()) {
                throw new StubServer.ApiError(ERR_NO_FIRMWARE, "No firmware version known for " + call.str("mac"));
            }
            return version;
        });
        server.on("device/getFirmwareInfo", call -> {
            String mac = DeviceApi.mac(call.str("mac"));
            String version = call.str("firmwareVersion");
            JSONObject d = store.first("devices", r -> mac.equals(r.optString("mac")) && isScale(r));
            if (d == null) {
                throw new StubServer.ApiError(ERR_NO_DEVICE, "No such device: " + call.str("mac"));
            }
            JSONObject release = releaseOf(store, d.optInt("deviceId"), version);
            JSONObject from = release != null ? release : d;
            return Store.row("mac", mac, "firmwareVersion", version, "deviceId", d.optInt("deviceId"),
                    "userManagement", d.optInt("userManagement"), "wifiSet", d.optInt("wifiSet"),
                    "ota", d.optInt("ota"), "privacy", d.optInt("privacy"), "unitSwitch", d.optInt("unitSwitch"),
                    "powerMeasurement", d.optInt("powerMeasurement"), "balance", from.optInt("balance"),
                    "phaseAngle", from.optInt("phaseAngle"), "heartRate", from.optInt("heartRate"));
        });

        // --- a scale's detail ---
        server.on("device/setUserDeviceName", call -> {
            JSONObject d = ownScale(store, call);
            String name = call.str("latin_name");
            d.put("userDeviceName", name);
            return Store.row("latin_mac", d.optString("mac"), "latin_name", name);
        });
        server.on("device/updateUserDevice", call -> {
            JSONObject d = ownScale(store, call);
            int showWeight = (int) call.num("show_weight");
            d.put("privacyOnOff", showWeight);
            return Store.row("latin_mac", d.optString("mac"), "show_weight", showWeight);
        });
        server.on("device/deleteDevice", call -> {
            JSONObject d = ownScale(store, call);
            long userId = d.optLong("user_id");
            store.delete("devices", r -> r == d);
            JSONObject account = store.first("accounts", r -> r.optLong("user_id") == userId);
            if (account != null && store.find("devices", r -> r.optLong("user_id") == userId && isScale(r)).isEmpty()) {
                account.put("has_device", 0);
            }
            return null;
        });

        // --- adding a blood-pressure monitor ---
        server.on("device/getDeviceList", call -> {
            String country = call.str("countryCode");
            JSONArray out = new JSONArray();
            for (JSONObject m : DeviceApi.catalogue(store)) {
                if (m.optInt("deviceTypeValue") == 3 && soldIn(m, country)) {
                    out.put(Store.row("model", m.optInt("modelId"), "nation", 0, "name", m.optString("name"),
                            "normalViewUrl", m.optString("frontViewUrl")));
                }
            }
            return out;
        });
        server.on("login/deviceLogin", call -> {
            // the monitor's own call, once it is on the home network
            String mac = DeviceApi.mac(call.str("mac"));
            if (mac.isEmpty()) {
                throw new StubServer.ApiError(ERR_BAD_MAC, "Bad MAC address: " + call.str("mac"));
            }
            store.delete("bpgOnline", r -> mac.equals(r.optString("mac")));
            return store.insert("bpgOnline", Store.row("mac", mac, "ssid", call.str("ssid"), "login_time", now()));
        });
        server.on("login/loginStatus", call -> {
            String mac = DeviceApi.mac(call.str("mac"));
            return Store.row("mac", mac, "status", store.first("bpgOnline", r -> mac.equals(r.optString("mac"))) != null);
        });
        server.on("device/bind", call -> {
            long userId = user(store, call);
            String mac = DeviceApi.mac(call.str("pressureMac"));
            if (mac.isEmpty()) {
                throw new StubServer.ApiError(ERR_BAD_MAC, "Bad MAC address: " + call.str("pressureMac"));
            }
            if (store.first("bpgOnline", r -> mac.equals(r.optString("mac"))) == null) {
                throw new StubServer.ApiError(ERR_NO_DEVICE, "The monitor has not reached the server: " + mac);
            }
            JSONObject other = store.first("devices", r -> isMonitor(r) && mac.equals(r.optString("mac"))
                    && r.optLong("user_id") != userId);
            if (other != null) {
                throw new StubServer.ApiError(ERR_NOT_OWNER, "The monitor is bound to another account");
            }
            JSONObject row = monitor(store, userId, mac);
            boolean bound = row != null;
            long now = now();
            if (row == null) {
                JSONObject m = monitorModel(store);
                row = store.insert("devices", Store.row("id", store.nextId(), "user_id", userId, "userId", userId,
                        "mac", mac, "type", "bloodPressure", "model", m.optInt("modelId"), "version", m.optString("name"),
                        "nickname", "", "frontViewUrl", m.optString("frontViewUrl"), "deviceTypeValue", 3,
                        "bindServerTime", now));
            }
            row.put("bindClientTime", call.num("bindClientTime"));
            row.put("source", call.num("source"));
            JSONObject account = store.first("accounts", r -> r.optLong("user_id") == userId);
            if (account != null) {
                account.put("hasBpgDevice", 1);
            }
            return Store.row("bindTime", row.optLong("bindServerTime"), "bound", bound);
        });
        server.on("tips/network", call -> {
            // a tip on the home screen: the monitor joined the network
            JSONObject account = store.first("accounts", r -> r.optLong("user_id") == call.num("userId"));
            if (account == null) {
                throw new StubServer.ApiError(ERR_NO_ACCOUNT, "No such account");
            }
            return store.insert("tips", Store.row("id", store.nextId(), "roleId", account.optLong("role_id"),
                    "source", "bpg", "createTime", now(), "method", "tips/network",
                    "title", "network", "content", DeviceApi.mac(call.str("mac"))));
        });

        // --- my monitors ---
        server.on("device/list", call -> {
            long userId = user(store, call);
            JSONArray out = new JSONArray();
            for (JSONObject d : store.find("devices", DeviceManageApi::isMonitor)) {
                String mac = d.optString("mac");
                boolean owner = d.optLong("user_id") == userId;
                if (owner || !store.find("bpgUsers", k -> mac.equals(k.optString("mac"))
                        && k.optLong("user_id") == userId).isEmpty()) {
                    out.put(Store.row("mac", mac, "userId", d.optLong("user_id"), "model", d.optInt("model"),
                            "version", d.optString("version"), "nickname", d.optString("nickname"),
                            "bindServerTime", d.optLong("bindServerTime"), "bindClientTime", d.optLong("bindClientTime"),
                            "unbind", owner, "frontViewUrl", d.optString("frontViewUrl"),
                            "addDeviceViewUrl", "", "settingDeviceViewUrl", ""));
                }
            }
            return out;
        });
        server.on("device/updateNickname", call -> {
            JSONObject d = ownMonitor(store, call, "pressureMac");
            d.put("nickname", call.str("nickname"));
            return Store.row("pressureMac", d.optString("mac"), "nickname", d.optString("nickname"));
        });
        server.on("device/unbind", call -> {
            JSONObject d = ownMonitor(store, call, "pressureMac");
            String mac = d.optString("mac");
            store.delete("devices", r -> r == d);
            store.delete("bpgUsers", r -> mac.equals(r.optString("mac")));
            return Store.row("pressureMac", mac);
        });

        // --- its key users ---
        server.on("distribution/detail", call -> {
            long userId = user(store, call);
            String mac = DeviceApi.mac(call.str("mac"));
            JSONObject d = store.first("devices", r -> isMonitor(r) && mac.equals(r.optString("mac")));
            if (d == null) {
                throw new StubServer.ApiError(ERR_NO_DEVICE, "No such monitor: " + call.str("mac"));
            }
            return Store.row("blueBtn", keyDetail(store, d, 1, userId), "redBtn", keyDetail(store, d, 2, userId));
        });
        server.on("distribution/roles", call -> {
            long userId = user(store, call);
            JSONArray out = new JSONArray();
            for (JSONObject role : store.find("roles", r -> r.optLong("user_id") == userId && r.optInt("virtualRole") != 2)) {
                out.put(Store.row("id", role.optLong("role_id"), "name", role.optString("role_name"),
                        "sex", role.optInt("sex"), "headPortraitUrl", role.optString("head_portrait_url"),
                        "birthday", role.optString("birthday"), "height", role.optDouble("height", 0)));
            }
            return out;
        });
        server.on("distribution/button", call -> {
            String mac = DeviceApi.mac(call.str("mac"));
            int btn = (int) call.num("btn");
            monitorByMac(store, mac);
            return Store.row("mac", mac, "btn", btn, "bound", key(store, mac, btn) != null);
        });
        server.on("distribution/bind", call -> {
            long userId = user(store, call);
            String mac = DeviceApi.mac(call.str("mac"));
            int btn = (int) call.num("btn");
            long roleId = call.num("roleId");
            monitorByMac(store, mac);
            if (btn != 1 && btn != 2) {
                throw new StubServer.ApiError(ERR_NO_KEY, "No such key: " + call.str("btn"));
            }
            JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId && r.optLong("user_id") == userId);
            if (role == null) {
                throw new StubServer.ApiError(ERR_NO_ROLE, "No such member: " + roleId);
            }
            if (key(store, mac, btn) != null) {
                throw new StubServer.ApiError(ERR_KEY_TAKEN, "This key is already in use");
            }
            JSONObject row = store.insert("bpgUsers", Store.row("mac", mac, "btn", btn, "role_id", roleId,
                    "user_id", userId, "source", call.num("source"), "bindTime", now()));
            return Store.row("bindTime", row.optLong("bindTime"));
        });
        server.on("distribution/unbind", call -> {
            long userId = user(store, call);
            String mac = DeviceApi.mac(call.str("mac"));
            int btn = (int) call.num("btn");
            long roleId = call.num("roleId");
            JSONObject d = monitorByMac(store, mac);
            JSONObject k = key(store, mac, btn);
            if (k == null || k.optLong("role_id") != roleId) {
                throw new StubServer.ApiError(ERR_NO_KEY, "This key is not given to that member");
            }
            if (k.optLong("user_id") != userId && d.optLong("user_id") != userId) {
                throw new StubServer.ApiError(ERR_NOT_OWNER, "Only the monitor's owner or the key's user can free it");
            }
            store.delete("bpgUsers", r -> r == k);
            boolean available = d.optLong("user_id") == userId || !store.find("bpgUsers",
                    r -> mac.equals(r.optString("mac")) && r.optLong("user_id") == userId).isEmpty();
            return Store.row("unbindTime", now(), "deviceAvailable", available);
        });
        server.on("device/qrcode", call -> {
            long userId = user(store, call);
            String mac = DeviceApi.mac(call.str("mac"));
            int btn = (int) call.num("btn");
            JSONObject d = monitorByMac(store, mac);
            if (d.optLong("user_id") != userId) {
                throw new StubServer.ApiError(ERR_NOT_OWNER, "Only the monitor's owner can invite");
            }
            return Store.row("url", INVITE_PAGE + "model=" + d.optInt("model") + "&nation=0&btn=" + btn + "&mac=" + mac);
        });
    }

    // ------------------------------------------------------------------ firmware

    /**
     * Adds a firmware release of a model: kind "ble" or "wifi", its file (the MD5 is taken from it)
     * and release notes ("&" between lines). Returns the row; its "data" may be changed afterwards
     * (a file damaged on the server).
     */
    public static JSONObject release(Store store, int deviceId, String kind, double version, byte[] file,
                                     String notes) {
        String name = "fw_" + deviceId + "_" + kind + "_" + version + ".bin";
        return store.insert("firmware", Store.row("id", store.nextId(), "deviceId", deviceId, "kind", kind,
                "version", version, "name", name, "md5", md5(file), "wordOperation", notes,
                "data", Base64.getEncoder().encodeToString(file), "releaseTime", now(),
                "heartRate", 0, "balance", 0, "phaseAngle", 0));
    }

    /** Lower-case hex MD5 of the bytes, as the app computes it. */
    public static String md5(byte[] data) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest release of a model's firmware of this kind, or null. */
    private static JSONObject latest(Store store, int deviceId, String kind) {
        JSONObject best = null;
        for (JSONObject r : store.find("firmware", r -> r.optInt("deviceId") == deviceId && kind.equals(r.optString("kind")))) {
            if (best == null || r.optDouble("version") > best.optDouble("version")) {
                best = r;
            }
        }
        return best;
    }

    private static JSONObject releaseOf(Store store, int deviceId, String version) {
        double v = parse(version);
        return store.first("firmware", r -> r.optInt("deviceId") == deviceId && v > 0 && r.optDouble("version") == v);
    }

    /**
     * One device's entry of device/getUserDeviceUpdateInfo: the newest release of each kind the
     * device runs (a version above 0), and whether it is newer than what the device runs.
     */
    private static JSONObject updateInfo(StubServer server, Set<String> served, Store store, JSONObject d,
                                         double bleVersion, double wifiVersion) throws JSONException {
        int deviceId = d.optInt("deviceId");
        JSONObject ble = bleVersion > 0 ? latest(store, deviceId, "ble") : null;
        JSONObject wifi = wifiVersion > 0 ? latest(store, deviceId, "wifi") : null;
        boolean bleUp = ble != null && ble.optDouble("version") > bleVersion;
        boolean wifiUp = wifi != null && wifi.optDouble("version") > wifiVersion;
        StringBuilder notes = new StringBuilder();
        for (JSONObject r : new JSONObject[]{bleUp ? ble : null, wifiUp ? wifi : null}) {
            if (r != null && !r.optString("wordOperation").isEmpty()) {
                notes.append(notes.length() > 0 ? "&" : "").append(r.optString("wordOperation"));
            }
        }
        return Store.row("mac", d.optString("mac"),
                "blueToothFirmwareUrl", ble == null ? "" : fileUrl(server, served, store, ble),
                "wifiFirmwareUrl", wifi == null ? "" : fileUrl(server, served, store, wifi),
                "blueToothFirmwareVersion", ble == null ? bleVersion : ble.optDouble("version"),
                "wifiFirmwareVersion", wifi == null ? JSONObject.NULL : wifi.optDouble("version"),
                "blueToothFirmwareMD5", ble == null ? "" : ble.optString("md5"),
                "wordOperation", notes.toString(),
                "ifBlueTootUpgrade", bleUp ? 1 : 0, "ifWifiUpgrade", wifiUp ? 1 : 0);
    }

    /** The address of a release's file; its path is registered the first time it is handed out. */
    private static String fileUrl(StubServer server, Set<String> served, Store store, JSONObject release) {
        String name = release.optString("name");
        if (served.add(name)) {
            server.on("firmware/" + name, call -> {
                JSONObject r = store.first("firmware", x -> name.equals(x.optString("name")));
                if (r == null) {
                    throw new StubServer.ApiError(ERR_NO_FIRMWARE, "No such file: " + name);
                }
                return Base64.getDecoder().decode(r.optString("data"));
            });
        }
        return server.url() + "/firmware/" + name;
    }

    // ------------------------------------------------------------------ helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(String[] values, int i) {
        return i < values.length ? parse(values[i]) : 0;
    }

    /** A device's firmware as one text: "ble-wifi", or the one it has. */
    private static String version(double ble, double wifi) {
        if (ble > 0 && wifi > 0) {
            return ble + "-" + wifi;
        }
        return ble > 0 ? String.valueOf(ble) : wifi > 0 ? String.valueOf(wifi) : "";
    }

    /** The caller's account id (userId or user_id); refused when there is no such account. */
    private static long user(Store store, StubServer.Call call) throws StubServer.ApiError {
        long userId = call.num("userId") > 0 ? call.num("userId") : call.num("user_id");
        if (userId <= 0 || store.first("accounts", r -> r.optLong("user_id") == userId) == null) {
            throw new StubServer.ApiError(ERR_NO_ACCOUNT, "No such account");
        }
        return userId;
    }

    private static boolean isMonitor(JSONObject row) {
        return "bloodPressure".equals(row.optString("type"));
    }

    private static boolean isScale(JSONObject row) {
        return !isMonitor(row);
    }

    private static JSONObject scale(Store store, long userId, String mac) {
        return mac.isEmpty() ? null : store.first("devices",
                r -> r.optLong("user_id") == userId && mac.equals(DeviceApi.mac(r.optString("mac"))) && isScale(r));
    }

    /** The caller's scale named by latin_mac (the scale-detail calls); refused when it has none. */
    private static JSONObject ownScale(Store store, StubServer.Call call) throws StubServer.ApiError {
        long userId = user(store, call);
        JSONObject d = scale(store, userId, DeviceApi.mac(call.str("latin_mac")));
        if (d == null) {
            throw new StubServer.ApiError(ERR_NO_DEVICE, "No such device: " + call.str("latin_mac"));
        }
        return d;
    }

    /**
     * A scale's row in the keys the device list carries (LoginParse.parseDeviceList); brand names
     * another maker's scale, the maker's own carry none (the list puts them first, unbranded).
     */
    private static JSONObject listItem(JSONObject d, long userId) throws JSONException {
        String name = d.optString("name");
        return Store.row("userId", userId, "mac", d.optString("mac"), "deviceId", d.optInt("deviceId"),
                "bomId", d.optLong("bomId"),
                "bindClientTime", d.optLong("bindClientTime"), "bindServerTime", d.optLong("bindServerTime"),
                "userDeviceName", d.optString("userDeviceName", name), "privacyOnOff", d.optInt("privacyOnOff"),
                "name", name, "frontViewUrl", d.optString("frontViewUrl"),
                "frontyFiveViewUrl", d.optString("frontyFiveViewUrl"), "matchBalanceUrl", d.optString("matchBalanceUrl"),
                "unitSwitch", d.optInt("unitSwitch"), "privacy", d.optInt("privacy"), "ota", d.optInt("ota"),
                "wifiSet", d.optInt("wifiSet"), "broadcastName", d.optString("broadcastName"), "area", d.optInt("area"),
                "powerMeasurement", d.optInt("powerMeasurement"), "attendMode", d.optInt("attendMode"),
                "userManagement", d.optInt("userManagement"), "weightUnit", new JSONArray(d.optString("weightUnit", "[0]")),
                "deviceTypeValue", d.optInt("deviceTypeValue", 1),
                "brand", OWN_BRAND.equalsIgnoreCase(d.optString("brand")) || d.optString("brand").isEmpty()
                        ? JSONObject.NULL : d.optString("brand"));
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

    /** The monitor model of the catalogue (the one blood-pressure product). */
    private static JSONObject monitorModel(Store store) throws StubServer.ApiError {
        List<JSONObject> models = new ArrayList<>();
        for (JSONObject m : DeviceApi.catalogue(store)) {
            if (m.optInt("deviceTypeValue") == 3) {
                models.add(m);
            }
        }
        if (models.isEmpty()) {
            throw new StubServer.ApiError(ERR_NO_DEVICE, "No blood-pressure monitor in the catalogue");
        }
        return models.get(0);
    }

    private static JSONObject monitor(Store store, long userId, String mac) {
        return store.first("devices", r -> isMonitor(r) && r.optLong("user_id") == userId && mac.equals(r.optString("mac")));
    }

    private static JSONObject monitorByMac(Store store, String mac) throws StubServer.ApiError {
        JSONObject d = mac.isEmpty() ? null : store.first("devices", r -> isMonitor(r) && mac.equals(r.optString("mac")));
        if (d == null) {
            throw new StubServer.ApiError(ERR_NO_DEVICE, "No such monitor: " + mac);
        }
        return d;
    }

    /** The caller's own monitor named by the given key; refused when it is not the caller's. */
    private static JSONObject ownMonitor(Store store, StubServer.Call call, String macKey) throws StubServer.ApiError {
        long userId = user(store, call);
        JSONObject d = monitorByMac(store, DeviceApi.mac(call.str(macKey)));
        if (d.optLong("user_id") != userId) {
            throw new StubServer.ApiError(ERR_NOT_OWNER, "The monitor is bound to another account");
        }
        return d;
    }

    private static JSONObject key(Store store, String mac, int btn) {
        return store.first("bpgUsers", r -> mac.equals(r.optString("mac")) && r.optInt("btn") == btn);
    }

    /**
     * A key as distribution/detail carries it (PressureKeyDetails), or JSON null when nobody has
     * it; unbind tells whether the caller may free it (the monitor's owner or the key's user).
     */
    private static Object keyDetail(Store store, JSONObject monitor, int btn, long userId) {
        String mac = monitor.optString("mac");
        JSONObject k = key(store, mac, btn);
        if (k == null) {
            return JSONObject.NULL;
        }
        JSONObject role = store.first("roles", r -> r.optLong("role_id") == k.optLong("role_id"));
        return Store.row("mac", mac, "btn", btn, "roleId", k.optLong("role_id"),
                "sex", role == null ? 0 : role.optInt("sex"),
                "headPortraitUrl", role == null ? "" : role.optString("head_portrait_url"),
                "roleName", role == null ? "" : role.optString("role_name"), "description", "",
                "unbind", monitor.optLong("user_id") == userId || k.optLong("user_id") == userId);
    }
}
