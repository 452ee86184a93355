// Part of the stand-in for the maker's server: the endpoints of the health-data hub and its switches.
//
// Tables (row keys):
// - "settings" (settings' table): the hub's sync switches, key "healthDataSyn.<type>" (type 1 to 6,
//   as SwitchBean numbers them: 1 Huawei Health Kit, 2 Google Fit, 4 Samsung Health, 6 Fitbit),
//   value "1" on, "0" off. A switch never set is off.
// - "dataExports": an export the server mailed: user_id, role_id, email, lang, type ("bodyIndex" or
//   "bloodPressure"), time (s), rows (the exported rows of the main role, oldest first).
//
// Fitbit's server (an outside service; the app's Fitbit hosts follow the one server setting):
// - "fitbitCodes": an authorization code the consent page gave: code, client_id, redirect_uri,
//   scope, fitbit_user.
// - "fitbitTokens": a granted token: access_token, refresh_token, client_id, scope, fitbit_user,
//   expires_at (s), revoked (true once revoked or refreshed).
// - "fitbitBodyLog": a body log written with a token: logId, fitbit_user, kind ("weight" or "fat"),
//   value (kg or %), date ("yyyy-MM-dd"), time ("HH:mm:ss").
// Its answers are Fitbit's own JSON (no envelope); refusals carry Fitbit's "errors" list with
// HTTP 400 (a bad grant) or 401 (a missing, expired or revoked token).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class HealthApi {

    /** The platforms the hub has a switch for, in the order the app lists them. */
    static final int SWITCHES = 6;
    static final int ERR_BAD_SWITCH = 2005;
    static final int ERR_EMAIL_NOT_VERIFIED = 2010;
    /** How long a Fitbit token is valid, in seconds (eight hours, as Fitbit grants). */
    static final long TOKEN_SECONDS = 28800;
    /** The Fitbit member signed in at the consent page, unless the page is given another ("user"). */
    static final String FITBIT_USER = "7QX9RZ";

    private HealthApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("user/userExpand/getHealthDataSynSwitch", call -> {
            long userId = SettingsApi.account(store, call);
            JSONArray list = new JSONArray();
            for (int type = 1; type <= SWITCHES; type++) {
                list.put(Store.row("type", type, "status", isOn(store, userId, type)));
            }
            return list;
        });
        server.on("user/userExpand/setHealthDataSynSwitch", call -> {
            long userId = SettingsApi.account(store, call);
            JSONArray list;
            try {
                list = new JSONArray(call.body);
            } catch (JSONException e) {
                throw new StubServer.ApiError(ERR_BAD_SWITCH, "A list of switches is needed");
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                int type = item == null ? 0 : item.optInt("type");
                if (type < 1 || type > SWITCHES || !(item.opt("status") instanceof Boolean)) {
                    throw new StubServer.ApiError(ERR_BAD_SWITCH, "No such switch: " + item);
                }
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                SettingsApi.put(store, userId, "healthDataSyn." + item.getInt("type"), item.getBoolean("status") ? "1" : "0");
            }
            return null;
        });
        server.on("dataExport/bodyIndex", call -> export(store, call, "bodyIndex", "role_id", "local_time"));
        server.on("dataExport/bloodPressure", call -> export(store, call, "bloodPressure", "roleId", "time"));

        // --- Fitbit's server ---
        server.on("v2/oauth2/auth", call -> fitbitConsent(store, call));
        server.on("oauth2/token", call -> fitbitToken(store, call));
        server.on("oauth2/revoke", call -> {
            String token = call.str("token");
            for (JSONObject row : store.find("fitbitTokens", r -> token.equals(r.optString("access_token"))
                    || token.equals(r.optString("refresh_token")))) {
                row.put("revoked", true);
            }
            return new StubServer.Reply(HttpURLConnection.HTTP_OK, "{}");
        });
        server.on("1/user/-/body/log/weight.json", call -> fitbitLog(store, call, "weight"));
        server.on("1/user/-/body/log/fat.json", call -> fitbitLog(store, call, "fat"));
    }

    static boolean isOn(Store store, long userId, int type) {
        return "1".equals(SettingsApi.get(store, userId, "healthDataSyn." + type));
    }

    /** Mails the main role's rows of that table (its role and time keys) to the account's verified address. */
    private static Object export(Store store, StubServer.Call call, String table, String roleKey, String timeKey)
            throws Exception {
        JSONObject account = SettingsApi.accountRow(store, SettingsApi.userOf(call));
        String email = call.str("email").trim();
        if (email.isEmpty() || !email.equalsIgnoreCase(account.optString("email"))) {
            throw new StubServer.ApiError(AccountApi.ERR_BAD_REQUEST, "Data can only be sent to the account's e-mail");
        }
        if (account.optInt("email_verified") != 1) {
            throw new StubServer.ApiError(ERR_EMAIL_NOT_VERIFIED, "The e-mail is not verified");
        }
        long roleId = account.optLong("role_id");
        List<JSONObject> found = store.find(table, r -> r.optLong(roleKey) == roleId && r.optInt("deleted") == 0);
        found.sort((a, b) -> Long.compare(a.optLong(timeKey), b.optLong(timeKey)));
        JSONArray rows = new JSONArray();
        for (JSONObject row : found) {
            rows.put(row);
        }
        store.insert("dataExports", Store.row("user_id", account.optLong("user_id"), "role_id", roleId,
                "email", account.optString("email"), "lang", call.str("lang"), "type", table,
                "time", SettingsApi.now(), "rows", rows));
        return Store.row("count", rows.length());
    }

    /**
     * Fitbit's consent page. Opened with the app's request it shows what the app asks; the user's
     * answer (the same address with approve=yes or approve=no, as its two links send it) sends the
     * browser back to the app's redirect address with a new code, or with Fitbit's refusal.
     */
    private static Object fitbitConsent(Store store, StubServer.Call call) throws Exception {
        String clientId = call.str("client_id");
        String redirect = call.str("redirect_uri");
        String scope = call.str("scope");
        if (!"code".equals(call.str("response_type")) || redirect.isEmpty() || scope.isEmpty()) {
            return fitbitError(HttpURLConnection.HTTP_BAD_REQUEST, "invalid_request", "response_type=code, redirect_uri and scope are required");
        }
        String answer = call.str("approve");
        if (answer.isEmpty()) {
            String query = "response_type=code&client_id=" + encode(clientId) + "&redirect_uri=" + encode(redirect)
                    + "&scope=" + encode(scope);
            String page = "<html><body><h1>Allow access to your Fitbit data?</h1><p>" + escape(scope) + "</p>"
                    + "<a id=\"allow\" href=\"auth?" + escape(query) + "&amp;approve=yes\">Allow</a> "
                    + "<a id=\"deny\" href=\"auth?" + escape(query) + "&amp;approve=no\">Deny</a></body></html>";
            return new StubServer.Reply(HttpURLConnection.HTTP_OK, page).header("Content-Type", "text/html; charset=utf-8");
        }
        if (!"yes".equals(answer)) {
            return new StubServer.Reply(HttpURLConnection.HTTP_MOVED_TEMP, null).header("Location", redirect
                    + "?error=access_denied&error_description=The+user+denied+the+request#_=_");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        String user = call.str("user").isEmpty() ? FITBIT_USER : call.str("user");
        store.insert("fitbitCodes", Store.row("code", code, "client_id", clientId, "redirect_uri", redirect,
                "scope", scope, "fitbit_user", user));
        return new StubServer.Reply(HttpURLConnection.HTTP_MOVED_TEMP, null).header("Location", redirect + "?code=" + code + "#_=_");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static StubServer.Reply fitbitError(int status, String type, String message) throws JSONException {
        JSONObject error = Store.row("errorType", type, "message", message);
        return new StubServer.Reply(status, Store.row("errors", new JSONArray().put(error), "success", false).toString());
    }

    /** Fitbit's token endpoint: a code, or a refresh token, for a new access token. */
    private static Object fitbitToken(Store store, StubServer.Call call) throws Exception {
        String clientId = basicClient(call);
        if (clientId == null) {
            return fitbitError(HttpURLConnection.HTTP_UNAUTHORIZED, "invalid_client", "Basic client authorization is required");
        }
        String grant = call.str("grant_type");
        JSONObject granted;
        if ("authorization_code".equals(grant)) {
            String code = call.str("code");
            JSONObject row = store.first("fitbitCodes", r -> code.equals(r.optString("code")));
            if (row == null || !clientId.equals(row.optString("client_id"))
                    || !row.optString("redirect_uri").equals(call.str("redirect_uri"))) {
                return fitbitError(HttpURLConnection.HTTP_BAD_REQUEST, "invalid_grant", "Authorization code invalid: " + code);
            }
            store.delete("fitbitCodes", r -> code.equals(r.optString("code")));
            granted = row;
        } else if ("refresh_token".equals(grant)) {
            String refresh = call.str("refresh_token");
            JSONObject row = store.first("fitbitTokens", r -> refresh.equals(r.optString("refresh_token"))
                    && !r.optBoolean("revoked"));
            if (row == null || !clientId.equals(row.optString("client_id"))) {
                return fitbitError(HttpURLConnection.HTTP_BAD_REQUEST, "invalid_grant", "Refresh token invalid: " + refresh);
            }
            row.put("revoked", true);
            granted = row;
        } else {
            return fitbitError(HttpURLConnection.HTTP_BAD_REQUEST, "unsupported_grant_type", "Unsupported grant type: " + grant);
        }
        JSONObject token = Store.row("access_token", UUID.randomUUID().toString(),
                "refresh_token", UUID.randomUUID().toString(), "client_id", clientId,
                "scope", granted.optString("scope"), "fitbit_user", granted.optString("fitbit_user"),
                "expires_at", SettingsApi.now() + TOKEN_SECONDS, "revoked", false);
        store.insert("fitbitTokens", token);
        JSONObject answer = Store.row("access_token", token.getString("access_token"), "expires_in", TOKEN_SECONDS,
                "refresh_token", token.getString("refresh_token"), "scope", token.getString("scope"),
                "token_type", "Bearer", "user_id", token.getString("fitbit_user"));
        return new StubServer.Reply(HttpURLConnection.HTTP_OK, answer.toString());
    }

    /** The client id of a Basic authorization header, or null without one. */
    private static String basicClient(StubServer.Call call) {
        String header = call.header("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        try {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon < 0 ? null : pair.substring(0, colon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A weight (kg) or body-fat (%) log of the token's Fitbit user. */
    private static Object fitbitLog(Store store, StubServer.Call call, String kind) throws Exception {
        String header = call.header("Authorization");
        String access = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        JSONObject token = store.first("fitbitTokens", r -> access.equals(r.optString("access_token")));
        if (token == null || token.optBoolean("revoked")) {
            return fitbitError(HttpURLConnection.HTTP_UNAUTHORIZED, "invalid_token", "Access token invalid: " + access);
        }
        if (token.optLong("expires_at") <= SettingsApi.now()) {
            return fitbitError(HttpURLConnection.HTTP_UNAUTHORIZED, "expired_token", "Access token expired: " + access);
        }
        String date = call.str("date");
        String time = call.str("time");
        double value = call.dbl(kind);
        if (value <= 0 || !date.matches("\\d{4}-\\d{2}-\\d{2}") || !(time.isEmpty() || time.matches("\\d{2}:\\d{2}:\\d{2}"))) {
            return fitbitError(HttpURLConnection.HTTP_BAD_REQUEST, "validation", kind + ", date (yyyy-MM-dd) and time (HH:mm:ss) are required");
        }
        long logId = store.nextId();
        store.insert("fitbitBodyLog", Store.row("logId", logId, "fitbit_user", token.optString("fitbit_user"),
                "kind", kind, "value", value, "date", date, "time", time));
        JSONObject log = Store.row("date", date, "logId", logId, "source", "API", "time", time, kind, value);
        return new StubServer.Reply(HttpURLConnection.HTTP_CREATED, Store.row(kind + "Log", log).toString());
    }
}
