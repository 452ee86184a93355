// Part of the stand-in for the maker's server: the endpoints of settings: units, notifications, reminders, role profile, goals, web pages.
//
// Tables (row keys):
// - "settings": one per user and setting: user_id, key, value (text). Keys: "switch.<type>" (a
//   user switch of switch/setUserSwitch: 1 heart rate, 2 device, 3 sale, ...; "1" on, "0" off),
//   "switch.device.<mac>" (switch/setUserDeviceSwitch), "mailNotice" (mailNotice/onOff),
//   "mailNotice.<noticeType>" (mailNotice/onOff: system, app_update, adviertisement),
//   "messageNotice.<noticeType>.<userType>" (message/setOnOffUserMessageNotice), "messagesRead"
//   (message/updateMessageReadStatus, the time in s). A switch never set is on.
// Fields this area sets on other areas' rows: "roles" displayMode (pressure/settingDisplayMode),
// "devices" voice (device/voice: 1 on, 0 off).
// - "bodyMeasure": a girth record: id (= server_id), user_id, role_id, server_time (s) and the
//   fields mixData/mixUpload sends (chest_measure, waist_measure, rump_measure, thigh_measure,
//   arm_measure, leg_measure, local_time (s), local_id).
// - "ossCredentials": the short-lived cloud-storage credentials aliyun/getSTSSecurity gave:
//   user_id, accessKeyId, accessKeySecret, securityToken, expiration (s).
// - "ossObjects": an object the cloud storage holds: bucket, key, user_id, type (Content-Type),
//   size, path (the file the server keeps), etag.
//
// Cloud storage (Aliyun OSS, an outside service): the app's OSS SDK puts each object with a PUT
// to <endpoint>/<bucket>/<key> (path style, as the SDK does for an IP endpoint) and reads it back
// with a GET there. The object key is free (e.g. "headportrait/<user>_<time>.jpg") and the body is
// binary, which StubServer's dispatch (one handler per exact method path, the body read as text)
// cannot take; so the stand-in's storage listens on a port of its own on 127.0.0.1, which
// aliyun/getSTSSecurity names as the endpoint.
// - "logRequests": a user the service asks for the app's log files: user_id (userLog answers true).
// Rows of "bodyIndex" and "weightClaims" (weighing's) are added by mixData/mixUpload in weighing's keys.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.Executors;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("mixData/mixUpload", call -> mixUpload(store, call));
        server.on("account/logout", call -> {
            account(store, call);
            return null;
        });
        server.on("message/updateMessageReadStatus", call -> {
            put(store, userOf(call), "messagesRead", String.valueOf(now()));
            return null;
        });

        // --- cloud storage (photos, logs) ---
        String storage = startStorage(store);
        server.on("aliyun/getSTSSecurity", call -> {
            long userId = account(store, call);
            JSONObject credentials = Store.row("user_id", userId,
                    "accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                    "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "securityToken", UUID.randomUUID().toString(), "expiration", now() + 3600);
            store.insert("ossCredentials", credentials);
            JSONObject resp = new JSONObject(credentials.toString());
            resp.remove("user_id");
            resp.put("endpoint", storage);
            return resp;
        });

        // --- account and security; sign-in, codes and passwords are AccountApi's ---
        server.on("account/thirdPartyBinding", call -> {
            JSONObject req = AccountApi.req(call);
            JSONObject account = accountRow(store, req.optLong("user_id"));
            String uid = req.optString("thirdparty_uid");
            if (uid.isEmpty() || req.optInt("type") != 9) {
                throw new StubServer.ApiError(AccountApi.ERR_BAD_REQUEST, "No Facebook account given");
            }
            JSONObject other = store.first("accounts", r -> uid.equals(r.optString("facebook_id")) && r != account);
            if (other != null) {
                throw new StubServer.ApiError(2009, "This Facebook account is bound to another account");
            }
            synchronized (store.table("accounts")) {
                account.put("facebook_id", uid);
                account.put("facebook_token", req.optString("access_token"));
                account.put("facebook_name", req.optString("thirdparty_name"));
            }
            return Store.row("type", 9, "thirdparty_uid", uid);
        });
        server.on("account/thirdPartyUnBinding", call -> {
            JSONObject req = AccountApi.req(call);
            JSONObject account = accountRow(store, req.optLong("user_id"));
            if (account.optString("facebook_id").isEmpty()) {
                throw new StubServer.ApiError(2008, "No Facebook account is bound");
            }
            if (account.optString("email").isEmpty() || account.optInt("has_password") == 0) {
                throw new StubServer.ApiError(2010, "Bind an e-mail and a password before unbinding Facebook");
            }
            synchronized (store.table("accounts")) {
                account.put("facebook_id", "");
                account.put("facebook_token", "");
                account.put("facebook_name", "");
            }
            return Store.row("type", req.optInt("type"));
        });
        server.on("account/email/resetEmailByCode", call -> {
            JSONObject req = AccountApi.req(call);
            String newEmail = req.optString("newEmail").trim();
            checkCode(store, newEmail, req.optString("code"));
            JSONObject account = byEmail(store, req.optString("email").trim());
            if (account == null) {
                throw new StubServer.ApiError(AccountApi.ERR_NO_ACCOUNT, "This e-mail is not registered");
            }
            if (byEmail(store, newEmail) != null) {
                throw new StubServer.ApiError(AccountApi.ERR_EMAIL_TAKEN, "This e-mail is already registered");
            }
            synchronized (store.table("accounts")) {
                account.put("email", newEmail);
                account.put("email_verified", 1);
            }
            store.delete("codes", r -> r.optString("email").equalsIgnoreCase(newEmail));
            return null;
        });
        server.on("account/email/verifyEmailByCode", call -> {
            JSONObject req = AccountApi.req(call);
            String email = req.optString("email").trim();
            checkCode(store, email, req.optString("code"));
            JSONObject account = byEmail(store, email);
            if (account != null) {
                synchronized (store.table("accounts")) {
                    account.put("email_verified", 1);
                }
            }
            return null;
        });
        server.on("account/email/setEmailAndPassword", call -> {
            JSONObject req = AccountApi.req(call);
            String email = req.optString("email").trim();
            String password = req.optString("password");
            JSONObject account = accountRow(store, req.has("user_id") ? req.optLong("user_id") : call.num("userId"));
            if (email.isEmpty() || password.isEmpty()) {
                throw new StubServer.ApiError(AccountApi.ERR_BAD_REQUEST, "E-mail and password are required");
            }
            JSONObject other = byEmail(store, email);
            if (other != null && other != account) {
                throw new StubServer.ApiError(AccountApi.ERR_EMAIL_TAKEN, "This e-mail is already registered");
            }
            if (store.first("codes", r -> r.optString("email").equalsIgnoreCase(email)) == null) {
                throw new StubServer.ApiError(AccountApi.ERR_WRONG_CODE, "Verify the e-mail first");
            }
            synchronized (store.table("accounts")) {
                account.put("email", email);
                account.put("password", password);
                account.put("has_password", 1);
                account.put("email_verified", 1);
            }
            store.delete("codes", r -> r.optString("email").equalsIgnoreCase(email));
            return null;
        });
        server.on("email/getVerifyStatus", call -> {
            account(store, call);
            JSONObject verified = accountRow(store, call.num("verifyUserId"));
            return Store.row("status", verified.optInt("email_verified") == 1, "email", verified.optString("email"));
        });
        server.on("account/upgradeIndependentAccount", call -> {
            JSONObject req = AccountApi.req(call);
            JSONObject owner = accountRow(store, req.optLong("user_id"));
            JSONObject role = role(store, req.optLong("role_id"));
            String email = req.optString("email").trim();
            String password = req.optString("password");
            if (role.optLong("user_id") != owner.optLong("user_id") || owner.optLong("role_id") == role.optLong("role_id")) {
                throw new StubServer.ApiError(2006, "Only a member of this account can be upgraded");
            }
            if (role.optLong("remote_user_id") > 0) {
                throw new StubServer.ApiError(2011, "This member already has an account");
            }
            if (email.isEmpty() || password.isEmpty()) {
                throw new StubServer.ApiError(AccountApi.ERR_BAD_REQUEST, "E-mail and password are required");
            }
            if (byEmail(store, email) != null) {
                throw new StubServer.ApiError(AccountApi.ERR_EMAIL_TAKEN, "This e-mail is already registered");
            }
            JSONObject account = AccountApi.createAccount(store, email, password);
            String name = req.optString("remote_name", role.optString("role_name"));
            synchronized (store.table("accounts")) {
                account.put("role_id", role.optLong("role_id"));
                account.put("email_verified", store.first("codes", r -> r.optString("email").equalsIgnoreCase(email)) == null ? 0 : 1);
                account.put("weightUnit", req.optInt("weightUnit"));
                account.put("heightUnit", req.optInt("heightUnit"));
            }
            synchronized (store.table("roles")) {
                role.put("remote_user_id", account.getLong("user_id"));
                role.put("email", email);
                role.put("remote_name", name);
            }
            return Store.row("user_id", account.getLong("user_id"), "email", email, "remote_name", name,
                    "name", role.optString("role_name"));
        });
        server.on("account/isRightPassword", call -> {
            JSONObject account = accountRow(store, call.num("userId"));
            if (!account.optString("email").equalsIgnoreCase(call.str("email").trim())
                    || !account.optString("password").equals(call.str("password"))) {
                throw new StubServer.ApiError(AccountApi.ERR_WRONG_PASSWORD, "The e-mail or password is incorrect");
            }
            return Boolean.TRUE;
        });
        server.on("account/delete", call -> {
            long userId = account(store, call);
            store.delete("accounts", r -> r.optLong("user_id") == userId);
            store.delete("roles", r -> r.optLong("user_id") == userId);
            store.delete("devices", r -> r.optLong("user_id") == userId);
            store.delete("bodyIndex", r -> r.optLong("user_id") == userId);
            store.delete("settings", r -> r.optLong("user_id") == userId);
            store.delete("oauthTokens", r -> r.optLong("user_id") == userId);
            return null;
        });

        // --- role profile ---
        server.on("role/getRoleExpand", call -> {
            JSONObject role = role(store, call.num("roleId"));
            return Store.row("roleId", role.optLong("role_id"), "raceUpgradeCount", role.optInt("raceUpgradeCount"));
        });
        server.on("role/deleteRole", call -> {
            JSONObject req = AccountApi.req(call);
            long userId = req.optLong("user_id");
            JSONObject role = role(store, req.optLong("role_id"));
            JSONObject account = store.first("accounts", r -> r.optLong("user_id") == userId);
            if (role.optLong("user_id") != userId || account == null) {
                throw new StubServer.ApiError(2006, "The role is not this account's");
            }
            if (account.optLong("role_id") == role.optLong("role_id")) {
                throw new StubServer.ApiError(2007, "The main role cannot be deleted");
            }
            long roleId = role.optLong("role_id");
            store.delete("roles", r -> r.optLong("role_id") == roleId);
            return Store.row("role_id", roleId);
        });
        server.on("role/deleteIndependentUser", call -> {
            JSONObject req = AccountApi.req(call);
            long userId = req.optLong("user_id");
            long roleId = req.optLong("independent_account_role");
            JSONObject role = role(store, roleId);
            if (role.optLong("user_id") != userId || role.optLong("remote_user_id") != req.optLong("independent_account")) {
                throw new StubServer.ApiError(2006, "The role is not this account's");
            }
            store.delete("roles", r -> r.optLong("role_id") == roleId);
            return Store.row("role_id", roleId);
        });
        server.on("oauth/resource/getBindList", call -> {
            long userId = account(store, call);
            JSONArray list = new JSONArray();
            for (JSONObject token : store.find("oauthTokens", r -> r.optLong("user_id") == userId)) {
                JSONObject client = store.first("oauthClients", r -> r.optString("client_id").equals(token.optString("client_id")));
                if (client == null || contains(list, client.optString("client_id"))) {
                    continue;
                }
                list.put(Store.row("clientId", client.optString("client_id"), "icon", client.optString("client_icon"),
                        "name", client.optString("client_name"), "bindTimeStamp", token.optLong("bind_time", now()),
                        "tips", client.optString("client_name") + " can read your measurements",
                        "scope", String.valueOf(client.opt("scope"))));
            }
            return Store.row("list", list);
        });
        server.on("oauth/resource/unBind", call -> {
            long userId = account(store, call);
            String clientId = call.str("clientId");
            if (store.delete("oauthTokens", r -> r.optLong("user_id") == userId && clientId.equals(r.optString("client_id"))) == 0) {
                throw new StubServer.ApiError(2008, "This app is not connected");
            }
            return null;
        });

        // --- goal weight ---
        server.on("goal/updateGoalWeight", call -> {
            JSONObject req = AccountApi.req(call);
            JSONObject role = role(store, req.optLong("role_id"));
            if (role.optLong("user_id") != req.optLong("user_id")) {
                throw new StubServer.ApiError(2006, "The role is not this account's");
            }
            if (req.optDouble("goal_weight", -1) < 0) {
                throw new StubServer.ApiError(AccountApi.ERR_BAD_REQUEST, "No goal weight given");
            }
            synchronized (store.table("roles")) {
                for (String key : new String[]{"goal_weight", "goal_fat", "weight_change_target", "change_goal_weight_time",
                        "first_weight", "first_fat"}) {
                    if (req.has(key)) {
                        role.put(key, req.get(key));
                    }
                }
            }
            return Store.row("role_id", role.optLong("role_id"));
        });

        // --- the web pages of the Me tab: under each language folder WebViewUtils puts in
        // front of the path (PhoneUtils.createFolderByLanguage) ---
        for (String folder : PAGE_FOLDERS) {
            for (String[] page : PAGES) {
                server.on(folder + page[0], call -> page(page[1], page[2]));
            }
        }
        // The baby agreement is also opened at the root, without a language folder (AboutAct,
        // AgreementAndStatementActivity).
        String[] baby = PAGES[3];
        server.on(baby[0], call -> page(baby[1], baby[2]));
        // Whether the service asks this user for the app's log files (the help page then offers the upload).
        server.on("userLog", call -> store.first("logRequests", r -> r.optLong("user_id") == userOf(call)) != null);
        server.on("message/messagelist.html", call -> page("Messages",
                "<p>Messages from the service and your family appear here.</p>"));

        // --- notification and measurement switches ---
        server.on("switch/getUserSettingsSwitch", call -> {
            long userId = account(store, call);
            return Store.row("device", on(store, userId, "switch.device"), "sale", on(store, userId, "switch.4"),
                    "email", on(store, userId, "switch.5"));
        });
        server.on("switch/getUserSwitch", call -> on(store, account(store, call), "switch." + call.num("type")));
        server.on("switch/setUserSwitch", call -> {
            long userId = account(store, call);
            if (call.num("type") <= 0) {
                throw new StubServer.ApiError(400, "no switch type");
            }
            put(store, userId, "switch." + call.num("type"), onOff(call));
            return null;
        });
        server.on("switch/setUserDeviceSwitch", call -> {
            put(store, account(store, call), "switch.device", onOff(call));
            return null;
        });
        server.on("message/setOnOffUserMessageNotice", call -> {
            long userId = account(store, call);
            put(store, userId, "messageNotice." + call.str("noticeType") + "." + call.num("userType"), onOff(call));
            return Store.row("userType", call.num("userType"), "onOff", call.num("onOff"), "noticeType", call.str("noticeType"));
        });
        server.on("mailNotice/onOff", call -> {
            long userId = account(store, call);
            String type = call.str("noticeType");
            if (!type.equals("system") && !type.equals("app_update") && !type.equals("adviertisement")) {
                throw new StubServer.ApiError(400, "unknown notice type " + type);
            }
            put(store, userId, "mailNotice." + type, onOff(call));
            return Store.row("onOff", Integer.parseInt(onOff(call)), "noticeType", type);
        });

        // --- blood-pressure average mode and monitor voice ---
        server.on("pressure/settingDisplayMode", call -> {
            long roleId = call.num("roleId");
            JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
            if (role == null) {
                throw new StubServer.ApiError(2006, "No such role");
            }
            synchronized (store.table("roles")) {
                role.put("displayMode", call.num("displayMode"));
            }
            return null;
        });
        server.on("device/settings", call -> Store.row("voice", device(store, call).optInt("voice", 1)));
        server.on("device/voice", call -> {
            JSONObject device = device(store, call);
            synchronized (store.table("devices")) {
                device.put("voice", call.num("voice") == 1 ? 1 : 0);
            }
            return null;
        });
    }

    /**
     * Starts the cloud storage's listener; returns its endpoint. A PUT of /bucket/key with the
     * credentials aliyun/getSTSSecurity gave (the SDK's "Authorization: OSS <accessKeyId>:<sign>"
     * and "x-oss-security-token") keeps the object; a GET of the same path gives it back.
     */
    private static String startStorage(Store store) {
        try {
            File dir = Files.createTempDirectory("stub-oss").toFile();
            dir.deleteOnExit();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> storage(store, dir, exchange));
            http.setExecutor(Executors.newFixedThreadPool(2));
            http.start();
            return "http://127.0.0.1:" + http.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void storage(Store store, File dir, HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        int slash = path.indexOf('/', 1);
        String bucket = slash < 0 ? "" : path.substring(1, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        String verb = exchange.getRequestMethod();
        byte[] in = read(exchange.getRequestBody());
        try {
            if (bucket.isEmpty() || key.isEmpty()) {
                storageAnswer(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "InvalidObjectName", null);
            } else if ("PUT".equals(verb)) {
                String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
                String token = String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token"));
                // Real OSS also checks the signature after the colon, an HMAC of the request made
                // with the accessKeySecret, and refuses a mismatch with SignatureDoesNotMatch;
                // this stub ignores the signature and only matches the accessKeyId prefix, the
                // security token and the expiry.
                JSONObject credentials = store.first("ossCredentials", r -> auth.startsWith("OSS " + r.optString("accessKeyId") + ":")
                        && token.equals(r.optString("securityToken")) && r.optLong("expiration") >= now());
                if (credentials == null) {
                    storageAnswer(exchange, HttpURLConnection.HTTP_FORBIDDEN, "AccessDenied", null);
                    return;
                }
                File file = new File(dir, UUID.randomUUID() + ".bin");
                Files.write(file.toPath(), in);
                String etag = hex(MessageDigest.getInstance("MD5").digest(in)).toUpperCase();
                // Any bucket name is taken here, so a PUT to a bucket that was never created
                // succeeds and stores the object, unlike OSS, which answers such a request with
                // NoSuchBucket.
                store.delete("ossObjects", r -> bucket.equals(r.optString("bucket")) && key.equals(r.optString("key")));
                store.insert("ossObjects", Store.row("bucket", bucket, "key", key, "user_id", credentials.optLong("user_id"),
                        "type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")), "size", in.length,
                        "path", file.getPath(), "etag", etag));
                exchange.getResponseHeaders().add("ETag", "\"" + etag + "\"");
                storageAnswer(exchange, HttpURLConnection.HTTP_OK, null, null);
            } else if ("GET".equals(verb) || "HEAD".equals(verb)) {
                JSONObject object = store.first("ossObjects", r -> bucket.equals(r.optString("bucket")) && key.equals(r.optString("key")));
                if (object == null) {
                    storageAnswer(exchange, HttpURLConnection.HTTP_NOT_FOUND, "NoSuchKey", null);
                    return;
                }
                exchange.getResponseHeaders().add("Content-Type", object.optString("type"));
                exchange.getResponseHeaders().add("ETag", "\"" + object.optString("etag") + "\"");
                storageAnswer(exchange, HttpURLConnection.HTTP_OK, null, "HEAD".equals(verb) ? null : Files.readAllBytes(new File(object.optString("path")).toPath()));
            } else {
                // Every other method, DELETE among them, gets MethodNotAllowed in this stub,
                // unlike OSS, which deletes an object on a DELETE of its path.
                storageAnswer(exchange, HttpURLConnection.HTTP_BAD_METHOD, "MethodNotAllowed", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            storageAnswer(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "InternalError", null);
        }
    }

    /** An OSS answer: the body given, or OSS's XML error for a code, or nothing. */
    private static void storageAnswer(HttpExchange exchange, int status, String error, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        if (error != null) {
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + error + "</Code><Message>" + error
                    + "</Message><RequestId></RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml");
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (body != null && body.length > 0) {
                os.write(body);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    /** The folders PhoneUtils.createFolderByLanguage gives, one per supported language. */
    static final String[] PAGE_FOLDERS = {"en/", "de/de/", "fr/fr/", "es/es/", "it/it/", "zh/cn/", "zh_HK/HK/",
            "ko/kr/", "ru/ru/", "ro/ro/", "ja/ja/", "tr/tr/", "uk/uk/", "pt/pt/", "vi/vi/"};

    /** The pages: path under the folder, title, body. */
    static final String[][] PAGES = {
            {"tag/agreement.html", "Terms of use",
                    "<p>These terms govern your use of the app, the scale and the account service.</p>"},
            {"tag/privacy.html", "Privacy policy",
                    "<p>This policy explains which measurements and account data are kept and how they are used.</p>"},
            {"tag/agreementList.html", "Agreements",
                    "<ul><li><a href=\"agreement.html\">Terms of use</a></li>"
                            + "<li><a href=\"privacy.html\">Privacy policy</a></li></ul>"},
            {"baby/useAgreement.html", "Baby mode agreement",
                    "<p>Terms for weighing babies and keeping their growth records.</p>"},
            {"helpcenter/index2.html", "Help center",
                    "<ul><li><a href=\"type4_8.html\">Why does my weight differ between scales?</a></li></ul>"
                            + "<script>if (window.mobileApp) { mobileApp.controlTitle(JSON.stringify({title: 'Help center',"
                            + " color: '#020820', opacity: '1', backgroundColor: '#ffffff', backgroundOpacity: '1'})); }</script>"},
            {"helpcenter/type4_8.html", "Weight differences",
                    "<p>Scales differ in calibration; weigh on a hard, level floor at the same time of day.</p>"},
            {"tag/feedback2.html", "Feedback",
                    "<form><textarea name=\"content\"></textarea><button type=\"submit\">Send</button></form>"},
    };

    /** A page the web container shows. */
    static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
                + " content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user of a call, whichever name it goes by. */
    static long userOf(StubServer.Call call) {
        for (String key : new String[]{"user_id", "userId"}) {
            if (call.num(key) > 0) {
                return call.num(key);
            }
        }
        return 0;
    }

    /** The user the call names, refused when the server holds no such account. */
    static long account(Store store, StubServer.Call call) throws StubServer.ApiError {
        return accountRow(store, userOf(call)).optLong("user_id");
    }

    static JSONObject accountRow(Store store, long userId) throws StubServer.ApiError {
        JSONObject account = store.first("accounts", r -> r.optLong("user_id") == userId);
        if (account == null) {
            throw new StubServer.ApiError(AccountApi.ERR_NO_ACCOUNT, "This account is not registered");
        }
        return account;
    }

    static JSONObject byEmail(Store store, String email) {
        return email.isEmpty() ? null : store.first("accounts", r -> email.equalsIgnoreCase(r.optString("email")));
    }

    /** A code account/email/sendCode sent to that address (the "codes" table). */
    static void checkCode(Store store, String email, String code) throws StubServer.ApiError {
        if (email.isEmpty() || store.first("codes", r -> r.optString("email").equalsIgnoreCase(email)
                && r.optString("code").equals(code)) == null) {
            throw new StubServer.ApiError(AccountApi.ERR_WRONG_CODE, "The verification code is wrong");
        }
    }

    /** A switch: on unless set to "0". */
    static boolean on(Store store, long userId, String key) {
        return !"0".equals(get(store, userId, key));
    }

    /** The onOff parameter as stored: "1" or "0". */
    static String onOff(StubServer.Call call) throws StubServer.ApiError {
        String value = call.str("onOff");
        if (!value.equals("1") && !value.equals("0")) {
            throw new StubServer.ApiError(400, "onOff must be 1 or 0");
        }
        return value;
    }

    /** The bound device the call's mac names. */
    static JSONObject device(Store store, StubServer.Call call) throws StubServer.ApiError {
        String mac = call.str("mac");
        JSONObject device = store.first("devices", r -> mac.equalsIgnoreCase(r.optString("mac")));
        if (mac.isEmpty() || device == null) {
            throw new StubServer.ApiError(4004, "device not bound: " + mac);
        }
        return device;
    }

    /** The role of that id, refused when the server holds none. */
    static JSONObject role(Store store, long roleId) throws StubServer.ApiError {
        JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
        if (role == null) {
            throw new StubServer.ApiError(2006, "No such role");
        }
        return role;
    }

    private static boolean contains(JSONArray list, String clientId) {
        for (int i = 0; i < list.length(); i++) {
            if (clientId.equals(list.optJSONObject(i).optString("clientId"))) {
                return true;
            }
        }
        return false;
    }

    /** A user's setting, or null when never set. */
    static String get(Store store, long userId, String key) {
        JSONObject row = store.first("settings", r -> r.optLong("user_id") == userId && key.equals(r.optString("key")));
        return row == null ? null : row.optString("value");
    }

    static void put(Store store, long userId, String key, String value) {
        store.delete("settings", r -> r.optLong("user_id") == userId && key.equals(r.optString("key")));
        store.insert("settings", Store.row("user_id", userId, "key", key, "value", value));
    }

    /**
     * What the app had not uploaded when it signs out or starts: girth records, weighings and kept
     * weighing matches, each stored; answers the server ids and times of each.
     */
    private static Object mixUpload(Store store, StubServer.Call call) throws JSONException {
        long userId = userOf(call);
        JSONObject result = new JSONObject();

        JSONArray measures = new JSONArray();
        JSONObject reqBodyMeasure = object(call, "reqBodyMeasure");
        JSONArray measureIn = reqBodyMeasure.optJSONArray("body_measure_datas");
        for (int i = 0; measureIn != null && i < measureIn.length(); i++) {
            JSONObject in = measureIn.getJSONObject(i);
            long id = store.nextId();
            JSONObject row = new JSONObject(in.toString());
            row.put("id", id);
            row.put("server_id", id);
            row.put("user_id", userId);
            row.put("server_time", now());
            store.insert("bodyMeasure", row);
            measures.put(Store.row("server_id", id, "server_time", row.getLong("server_time"), "local_id", in.optLong("local_id")));
        }
        result.put("bodyMeasureResult", Store.row("measure_data", measures));

        JSONArray indexes = new JSONArray();
        JSONObject reqBodyIndex = object(call, "reqBodyIndex");
        JSONArray indexIn = reqBodyIndex.optJSONArray("body_indexs");
        for (int i = 0; indexIn != null && i < indexIn.length(); i++) {
            JSONObject in = indexIn.getJSONObject(i);
            long roleId = in.optLong("role_id");
            long localTime = in.optLong("local_time");
            JSONObject row = store.first("bodyIndex", r -> r.optLong("role_id") == roleId
                    && r.optLong("local_time") == localTime && r.optInt("deleted") == 0);
            if (row == null) {
                long id = store.nextId();
                row = new JSONObject(in.toString());
                row.put("id", id);
                row.put("server_id", id);
                row.put("user_id", userId);
                row.put("server_time", now());
                store.insert("bodyIndex", row);
            }
            indexes.put(Store.row("id", row.getLong("id"), "local_id", in.optLong("local_id"),
                    "server_time", row.getLong("server_time"), "role_id", roleId));
        }
        result.put("bodyIndexResult", Store.row("body_indexs", indexes));

        JSONArray matches = new JSONArray();
        JSONObject reqLocate = object(call, "reqLocateMatchInfo");
        JSONArray matchIn = reqLocate.optJSONArray("locate_match_infos");
        for (int i = 0; matchIn != null && i < matchIn.length(); i++) {
            JSONObject in = matchIn.getJSONObject(i);
            long claimId = store.nextId();
            store.insert("weightClaims", Store.row("claim_id", String.valueOf(claimId),
                    "user_id", String.valueOf(in.optLong("userId")), "role_id", String.valueOf(in.optLong("roleId")),
                    "weight", in.optDouble("weight"), "electric_resistance", String.valueOf(in.optLong("electricResistance")),
                    "match_time", String.valueOf(in.optLong("matchTime")), "type", String.valueOf(in.optInt("type")),
                    "mac", in.optString("mac"), "local_match_info", in.optString("localMatchInfo")));
            matches.put(Store.row("claimId", claimId, "userId", in.optLong("userId"), "roleId", in.optLong("roleId"),
                    "matchTime", in.optLong("matchTime")));
        }
        result.put("locateMatchInfoResult", matches);
        return result;
    }

    /** A parameter that carries a JSON object; an empty object when absent. */
    static JSONObject object(StubServer.Call call, String key) throws JSONException {
        Object json = call.json(key);
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
    }
}
