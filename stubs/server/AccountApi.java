// Part of the stand-in for the maker's server: the endpoints of accounts: login, sign-up, codes, passwords, third-party accounts, OAuth hand-off.
//
// Tables (row keys):
// - "accounts": one per account, in the keys the login answer carries (LoginParse.parseUser):
//   user_id, email, phone, password, has_password (1/0), register_time (s), role_id (the main
//   role, 0 until profile setup), is_old_user, countryCode, weightUnit, heightUnit, hasBpgDevice,
//   has_device, no_latin_turn_have_time, facebook_id, facebook_token, facebook_name, lang,
//   elneria_push_token.
// - "roles": one per role: role_id, user_id, server_time (s), and the fields role/uploadRole and
//   role/updateRole send, under the app's own keys (role_name, sex, height in metres, birthday
//   yyyy-MM-dd, race, is_athlete, head_portrait_url, goal_weight, goal_fat, countryCode, ...).
// - "codes": e-mail verification codes: email, code (6 digits), type (as account/email/sendCode
//   got it: 3 = forgotten password, ...), time (ms).
// - "oauthClients": the partner apps another app's hand-off names: client_id, client_secret,
//   client_name, client_icon, scope (a JSON object: scope key -> text shown), redirect_uri.
// - "oauthSessions": session (the cookie value), user_id, client_id.
// - "oauthCodes": code, client_id, user_id, scope.
// - "oauthTokens": access_token, refresh_token, client_id, user_id, scope, expires_in.
//
// Refusals (envelope code, message): see the ERR_* constants. The OAuth server (oauth/authorize,
// oauth/token) answers outside the envelope as an OAuth server does: a JSON page, a 302 redirect
// carrying the code, or a 400 {"error", "error_description"}.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;

/**
 * Registers the account, role and OAuth endpoints on a StubServer as handlers that keep their
 * state as JSON rows in the server's shared Store, so accounts, roles, codes and OAuth rows
 * written by one call are seen by the next. Sign-up and login go through createAccount and
 * loginAnswer, and roles through addRole, where an account's first role becomes its main one. A
 * password reset needs account/email/sendCode before verifyCode or resetPasswordByCode. The OAuth
 * hand-off runs in order: oauth/authorize checks the sign and sets a session cookie, a second
 * authorize call with user_oauth_approval set to true turns that cookie into a one-use code,
 * oauth/token trades the code for a token, and oauth/resource/getScaleScope checks that token
 * against the user.
 */
public final class AccountApi {

    static final int ERR_NO_ACCOUNT = 2001;
    static final int ERR_WRONG_PASSWORD = 2002;
    static final int ERR_EMAIL_TAKEN = 2003;
    static final int ERR_WRONG_CODE = 2004;
    static final int ERR_BAD_REQUEST = 2005;
    static final int ERR_NO_ROLE = 2006;

    /** The oauth/resource/getScaleScope refusals the hand-off screens tell apart. */
    static final int ERR_TOKEN = 6999;
    static final int ERR_TOKEN_USER = 6998;

    /** The placeholder the app signs OAuth requests with (AuthDataModel.calculateSign). */
    private static final String SIGN_SALT = "<SIGN_SALT>";

    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // --- sign-in and sign-up ---
        server.on("account/login", call -> {
            JSONObject req = req(call);
            String email = req.optString("email").trim();
            String phone = req.optString("phone").trim();
            JSONObject account = !email.isEmpty() ? byEmail(store, email)
                    : !phone.isEmpty() ? store.first("accounts", r -> phone.equals(r.optString("phone"))) : null;
            if (account == null) {
                throw new StubServer.ApiError(ERR_NO_ACCOUNT, "This account is not registered");
            }
            if (!account.optString("password").equals(req.optString("password"))) {
                throw new StubServer.ApiError(ERR_WRONG_PASSWORD, "The e-mail or password is incorrect");
            }
            return loginAnswer(store, account, false);
        });
        server.on("account/isEmailRegister", call -> {
            // The app reads isRegister as "the address is free to sign up with".
            return Store.row("isRegister", byEmail(store, req(call).optString("email").trim()) == null);
        });
        server.on("account/registerByEmail", call -> {
            JSONObject req = req(call);
            String email = req.optString("email").trim();
            String password = req.optString("password");
            if (email.isEmpty() || password.isEmpty()) {
                throw new StubServer.ApiError(ERR_BAD_REQUEST, "E-mail and password are required");
            }
            if (byEmail(store, email) != null) {
                throw new StubServer.ApiError(ERR_EMAIL_TAKEN, "This e-mail is already registered");
            }
            JSONObject account = createAccount(store, email, password);
            account.put("countryCode", req.optString("countryCode"));
            return Store.row("user_id", account.getLong("user_id"));
        });
        server.on("account/thirdPartyLoginCheckRegister", call -> {
            JSONObject req = req(call);
            // The login screen tells this answer apart by the method name without its folder.
            return named("thirdPartyLoginCheckRegister",
                    Store.row("isRegister", byThirdParty(store, req.optString("thirdparty_uid")) != null));
        });
        server.on("account/thirdPartyLogin", call -> {
            JSONObject req = req(call);
            String uid = req.optString("thirdparty_uid");
            if (uid.isEmpty()) {
                throw new StubServer.ApiError(ERR_BAD_REQUEST, "No third-party account given");
            }
            JSONObject account = byThirdParty(store, uid);
            boolean created = account == null;
            if (created) {
                account = createAccount(store, "", "");
                account.put("has_password", 0);
                account.put("facebook_id", uid);
            }
            // The third-party access token is stored as given; this stub never checks it with the
            // provider, so any non-empty uid signs in.
            account.put("facebook_token", req.optString("access_token"));
            if (!req.optString("thirdparty_name").isEmpty() && !"null".equals(req.optString("thirdparty_name"))) {
                account.put("facebook_name", req.optString("thirdparty_name"));
            }
            return loginAnswer(store, account, created);
        });
        server.on("account/updateLoginProfile", call -> {
            JSONObject account = account(store, call, "user_id");
            account.put("elneria_push_token", req(call).optString("elneria_push_token"));
            return null;
        });
        server.on("account/updateLoginProfileLang", call -> {
            JSONObject account = account(store, call, "userId");
            account.put("lang", req(call).optString("targetLang"));
            return null;
        });
        server.on("account/updateUserPassword", call -> {
            // SettingsDataModel.modifyPwd: user_id, password (the new one), old_password.
            JSONObject req = req(call);
            JSONObject account = account(store, call, "user_id");
            String old = req.optString("old_password");
            if (account.optInt("has_password") == 1 && !old.equals(account.optString("password"))) {
                throw new StubServer.ApiError(ERR_WRONG_PASSWORD, "The current password is incorrect");
            }
            String newPassword = req.optString("password");
            if (newPassword.isEmpty()) {
                throw new StubServer.ApiError(ERR_BAD_REQUEST, "No new password given");
            }
            account.put("password", newPassword);
            account.put("has_password", 1);
            return null;
        });

        // --- e-mail codes and passwords ---
        server.on("account/email/sendCode", call -> {
            JSONObject req = req(call);
            String email = req.optString("email").trim();
            int type = req.optInt("type");
            if (email.isEmpty()) {
                throw new StubServer.ApiError(ERR_BAD_REQUEST, "No e-mail given");
            }
            if (type == 3 && byEmail(store, email) == null) {
                throw new StubServer.ApiError(ERR_NO_ACCOUNT, "This e-mail is not registered");
            }
            // The code is only stored in "codes", not mailed, so a test has to read it from that
            // table; it is six digits, zero-padded, so a draw of 4217 becomes 004217.
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            store.delete("codes", r -> r.optString("email").equalsIgnoreCase(email) && r.optInt("type") == type);
            store.insert("codes", Store.row("email", email, "code", code, "type", type,
                    "time", System.currentTimeMillis()));
            return null;
        });
        server.on("account/email/verifyCode", call -> {
            JSONObject req = req(call);
            checkCode(store, req.optString("email").trim(), req.optString("code"));
            return null;
        });
        server.on("account/email/resetPasswordByCode", call -> {
            JSONObject req = req(call);
            String email = req.optString("email").trim();
            checkCode(store, email, req.optString("code"));
            JSONObject account = byEmail(store, email);
            if (account == null) {
                throw new StubServer.ApiError(ERR_NO_ACCOUNT, "This e-mail is not registered");
            }
            String password = req.optString("resetPassword");
            if (password.isEmpty()) {
                throw new StubServer.ApiError(ERR_BAD_REQUEST, "No new password given");
            }
            account.put("password", password);
            account.put("has_password", 1);
            store.delete("codes", r -> r.optString("email").equalsIgnoreCase(email));
            return null;
        });

        // --- user and roles ---
        server.on("user/updateUnit", call -> {
            JSONObject req = req(call);
            JSONObject account = account(store, call, "userId");
            if (req.has("heightUnit")) {
                account.put("heightUnit", req.optInt("heightUnit"));
            }
            if (req.has("weightUnit")) {
                account.put("weightUnit", req.optInt("weightUnit"));
            }
            return null;
        });
        server.on("role/uploadRole", call -> {
            JSONObject req = req(call);
            JSONObject account = account(store, call, "user_id");
            boolean first = account.optLong("role_id") <= 0;
            JSONObject role = addRole(store, account, req);
            if (first && req.has("heightUnit")) {
                account.put("heightUnit", req.optInt("heightUnit"));
            }
            return Store.row("role_id", role.getLong("role_id"), "server_time", role.getLong("server_time"));
        });
        server.on("role/updateRole", call -> {
            JSONObject req = req(call);
            long roleId = req.optLong("role_id");
            JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
            if (role == null) {
                throw new StubServer.ApiError(ERR_NO_ROLE, "No such role");
            }
            for (java.util.Iterator<String> it = req.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!"role_id".equals(key) && !"user_id".equals(key)) {
                    role.put(key, req.get(key));
                }
            }
            long now = System.currentTimeMillis() / 1000;
            role.put("server_time", now);
            return Store.row("role_id", roleId, "server_time", now);
        });
        server.on("role/downloadRole", call -> {
            JSONObject account = account(store, call, "user_id");
            return Store.row("roles", roles(store, account.getLong("user_id")));
        });
        // Accepts the log and stores nothing.
        server.on("user/activeLog", call -> null);
        server.on("user/bpgDeviceStatus", call -> {
            JSONObject account = account(store, call, "userId");
            return Store.row("hasBpgDevice", account.optInt("hasBpgDevice"));
        });
        // Badge counts here and the red point below are fixed at zero and false for every account.
        server.on("friend/getRedTag", call -> Store.row("feedback", 0, "detection", 0, "friend", 0));
        server.on("message/getMessage/redPoint", call -> Boolean.FALSE);

        // --- hand-off to other apps (OAuth) ---
        server.on("oauth/authorize", call -> {
            if ("true".equals(call.str("user_oauth_approval"))) {
                return approve(store, call);
            }
            String clientId = call.str("client_id");
            TreeMap<String, String> signed = new TreeMap<>();
            for (String key : new String[]{"client_id", "response_type", "state", "lang", "user_id", "tid"}) {
                signed.put(key, call.str(key));
            }
            if (!sign(signed).equals(call.str("sign"))) {
                return oauthError(HttpURLConnection.HTTP_BAD_REQUEST, "1005", "The request's sign is wrong");
            }
            JSONObject client = store.first("oauthClients", r -> clientId.equals(r.optString("client_id")));
            if (client == null) {
                return oauthError(HttpURLConnection.HTTP_BAD_REQUEST, "1004", "Unknown client");
            }
            long userId = call.num("user_id");
            if (store.first("accounts", r -> r.optLong("user_id") == userId) == null) {
                return oauthError(HttpURLConnection.HTTP_BAD_REQUEST, "1002&" + client.optString("client_name"), "Unknown user");
            }
            String session = "JSESSIONID=" + Long.toHexString(store.nextId() * 7919L + RANDOM.nextInt(1000));
            store.insert("oauthSessions", Store.row("session", session, "user_id", userId, "client_id", clientId));
            JSONObject page = Store.row("clientIconUri", client.optString("client_icon"),
                    "clientName", client.optString("client_name"),
                    "scope", String.valueOf(client.opt("scope")),
                    "tips", client.optString("client_name") + " asks for access to your data");
            return new StubServer.Reply(HttpURLConnection.HTTP_OK, page.toString()).header("Set-Cookie", session + "; Path=/; HttpOnly");
        });
        server.on("oauth/token", call -> {
            JSONObject client = store.first("oauthClients", r -> r.optString("client_id").equals(call.str("client_id")));
            if (client == null || !client.optString("client_secret").equals(call.str("client_secret"))) {
                return oauthError(HttpURLConnection.HTTP_BAD_REQUEST, "1004", "Unknown client");
            }
            String code = call.str("code");
            JSONObject grant = store.first("oauthCodes", r -> r.optString("code").equals(code)
                    && r.optString("client_id").equals(call.str("client_id")));
            // Only authorization_code grants pass, so the refresh_token issued below cannot be
            // used here, unlike an OAuth server that issues refresh tokens.
            if (grant == null || !"authorization_code".equals(call.str("grant_type"))) {
                return oauthError(HttpURLConnection.HTTP_BAD_REQUEST, "1006", "The code is not valid");
            }
            store.delete("oauthCodes", r -> r == grant);
            JSONObject token = Store.row("access_token", hex(16), "refresh_token", hex(16),
                    "token_type", "bearer", "expires_in", 7200L, "scope", grant.optString("scope"),
                    "client_id", grant.optString("client_id"), "user_id", grant.optLong("user_id"));
            store.insert("oauthTokens", token);
            return new StubServer.Reply(HttpURLConnection.HTTP_OK, token.toString());
        });
        server.on("oauth/resource/getScaleScope", call -> {
            String accessToken = call.str("accessToken");
            // The token's expires_in is never compared with its age, so a token never expires in
            // this stub, whereas an OAuth resource server refuses expired tokens.
            JSONObject token = store.first("oauthTokens", r -> r.optString("access_token").equals(accessToken));
            if (token == null) {
                throw new StubServer.ApiError(ERR_TOKEN, "The access token is not valid");
            }
            if (token.optLong("user_id") != call.num("userId")) {
                throw new StubServer.ApiError(ERR_TOKEN_USER, "The access token belongs to another user");
            }
            JSONObject client = store.first("oauthClients", r -> r.optString("client_id").equals(token.optString("client_id")));
            JSONObject resp = Store.row("scope", token.optString("scope"),
                    "name", client == null ? "" : client.optString("client_name"));
            // The screens tell this answer apart by the method name "getScaleScope".
            return named("getScaleScope", resp);
        });
    }

    /** Creates an account on the server; the role is added by role/uploadRole (or addRole). */
    public static JSONObject createAccount(Store store, String email, String password) throws JSONException {
        JSONObject account = Store.row("user_id", store.nextId(), "email", email, "phone", "",
                "password", password, "has_password", password.isEmpty() ? 0 : 1,
                "register_time", System.currentTimeMillis() / 1000, "role_id", 0L, "is_old_user", false,
                "countryCode", "US", "weightUnit", 0, "heightUnit", 0, "hasBpgDevice", 0,
                "no_latin_turn_have_time", 0L, "facebook_id", "", "facebook_token", "",
                "facebook_name", "", "lang", "en");
        return store.insert("accounts", account);
    }

    /** Adds a role to an account as role/uploadRole would; the first becomes the main role. */
    public static JSONObject addRole(Store store, JSONObject account, JSONObject fields) throws JSONException {
        JSONObject role = new JSONObject(fields.toString());
        long roleId = store.nextId();
        role.put("role_id", roleId);
        role.put("user_id", account.getLong("user_id"));
        role.put("server_time", System.currentTimeMillis() / 1000);
        store.insert("roles", role);
        if (account.optLong("role_id") <= 0) {
            account.put("role_id", roleId);
        }
        return role;
    }

    /** What account/login and account/thirdPartyLogin answer: the user, its roles and devices. */
    private static JSONObject loginAnswer(Store store, JSONObject account, boolean isRegister) throws JSONException {
        JSONObject resp = new JSONObject(account.toString());
        resp.remove("password");
        long userId = account.getLong("user_id");
        JSONArray devices = deviceList(store, userId);
        resp.put("has_device", devices.length() > 0 ? Math.max(1, devices.getJSONObject(0).optInt("deviceId")) : 0);
        resp.put("roles", roles(store, userId));
        resp.put("deviceList", devices);
        // the main role's newest girth record, in the keys LoginParse.parseLastBodyMeasure reads
        List<JSONObject> measures = store.find("bodyMeasure", r -> r.optLong("role_id") == account.optLong("role_id"));
        measures.sort((a, b) -> Long.compare(a.optLong("local_time"), b.optLong("local_time")));
        resp.put("last_body_measure", measures.isEmpty() ? JSONObject.NULL : measures.get(measures.size() - 1));
        resp.put("isRegister", isRegister);
        return resp;
    }

    private static JSONArray roles(Store store, long userId) {
        JSONArray out = new JSONArray();
        for (JSONObject role : store.find("roles", r -> r.optLong("user_id") == userId)) {
            out.put(role);
        }
        return out;
    }

    /** The account's bound devices ("devices" rows) in the keys LoginParse.parseDeviceList reads. */
    private static JSONArray deviceList(Store store, long userId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject d : store.find("devices", r -> r.optLong("user_id") == userId)) {
            String name = d.optString("name", d.optString("nickname"));
            out.put(Store.row("userId", userId, "mac", d.optString("mac"),
                    "deviceId", d.optInt("deviceId", d.optInt("type")),
                    "bindClientTime", d.optLong("bindClientTime", d.optLong("bind_time")),
                    "bindServerTime", d.optLong("bindServerTime", d.optLong("bind_time")),
                    "userDeviceName", d.optString("userDeviceName", d.optString("nickname", name)),
                    "privacyOnOff", d.optInt("privacyOnOff"), "name", name,
                    "frontViewUrl", d.optString("frontViewUrl"), "frontyFiveViewUrl", d.optString("frontyFiveViewUrl"),
                    "matchBalanceUrl", d.optString("matchBalanceUrl"), "unitSwitch", d.optInt("unitSwitch"),
                    "privacy", d.optInt("privacy"), "ota", d.optInt("ota"), "wifiSet", d.optInt("wifiSet"),
                    "broadcastName", d.optString("broadcastName", d.optString("sn")), "area", d.optInt("area"),
                    "powerMeasurement", d.optInt("powerMeasurement"), "attendMode", d.optInt("attendMode"),
                    "userManagement", d.optInt("userManagement"), "weightUnit", d.optString("weightUnit", "0"),
                    "deviceTypeValue", d.optInt("deviceTypeValue", d.optInt("type")),
                    "brand", d.optString("brand")));
        }
        return out;
    }

    /** The caller's own fields ("req"), or every parameter when there is no "req". */
    static JSONObject req(StubServer.Call call) throws JSONException {
        Object req = call.json("req");
        if (req instanceof JSONObject) {
            return (JSONObject) req;
        }
        return call.object();
    }

    /** The account named by the caller's field key (or the common "userId"); refused if none. */
    static JSONObject account(Store store, StubServer.Call call, String key) throws Exception {
        JSONObject req = req(call);
        long userId = req.has(key) ? req.optLong(key) : call.num("userId");
        JSONObject account = store.first("accounts", r -> r.optLong("user_id") == userId);
        if (account == null) {
            throw new StubServer.ApiError(ERR_NO_ACCOUNT, "This account is not registered");
        }
        return account;
    }

    private static JSONObject byEmail(Store store, String email) {
        if (email.isEmpty()) {
            return null;
        }
        return store.first("accounts", r -> email.equalsIgnoreCase(r.optString("email")));
    }

    private static JSONObject byThirdParty(Store store, String uid) {
        if (uid.isEmpty()) {
            return null;
        }
        return store.first("accounts", r -> uid.equals(r.optString("facebook_id")));
    }

    /**
     * Any stored code for the address passes: the type and time saved by sendCode are not read, so
     * codes in this stub never expire and work for every purpose.
     */
    private static void checkCode(Store store, String email, String code) throws StubServer.ApiError {
        List<JSONObject> codes = new ArrayList<>(store.find("codes", r -> r.optString("email").equalsIgnoreCase(email)));
        for (JSONObject row : codes) {
            if (row.optString("code").equals(code)) {
                return;
            }
        }
        throw new StubServer.ApiError(ERR_WRONG_CODE, "The verification code is wrong");
    }

    /** The second step of oauth/authorize: the user approved; redirect with a code. */
    private static Object approve(Store store, StubServer.Call call) throws JSONException {
        String cookie = call.header("Cookie");
        JSONObject session = cookie == null ? null
                : store.first("oauthSessions", r -> cookie.contains(r.optString("session")));
        String clientId = call.str("client_id");
        if (session == null || !clientId.equals(session.optString("client_id"))) {
            return oauthError(HttpURLConnection.HTTP_BAD_REQUEST, "1003", "Not signed in to the authorization server");
        }
        JSONObject client = store.first("oauthClients", r -> clientId.equals(r.optString("client_id")));
        if (client == null) {
            return oauthError(HttpURLConnection.HTTP_BAD_REQUEST, "1004", "Unknown client");
        }
        String code = hex(8);
        store.insert("oauthCodes", Store.row("code", code, "client_id", clientId,
                "user_id", session.optLong("user_id"), "scope", call.str("scope")));
        String redirect = client.optString("redirect_uri", "https://partner.example/callback");
        return new StubServer.Reply(HttpURLConnection.HTTP_MOVED_TEMP, null).header("Location", redirect + "?code=" + code + "&state="
                + call.str("state"));
    }

    /** A successful answer whose envelope names the method as the server calls it (not the path). */
    private static StubServer.Reply named(String method, Object resp) {
        return new StubServer.Reply(HttpURLConnection.HTTP_OK, StubServer.envelope(method, 200, "success", resp).toString());
    }

    private static StubServer.Reply oauthError(int status, String error, String description) {
        return new StubServer.Reply(status, Store.row("error", error, "error_description", description).toString());
    }

    /** MD5 of the values in key order, each followed by "&", then the salt (AuthDataModel). */
    static String sign(TreeMap<String, String> values) {
        StringBuilder text = new StringBuilder();
        for (String value : values.values()) {
            text.append(value).append("&");
        }
        text.append(SIGN_SALT);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }
}
