// Part of the stand-in for the maker's server: the endpoints of the shared core: domains, statistics, logs and the things every screen asks for.
//
// The sign every request carries (both request layers): sign = MD5U(device_id + MD5U(timestamp +
// MD5U(method) + MD5U(appver))), MD5U = upper-case hex MD5; checkSign recomputes it from the
// request's own fields, and the core endpoints refuse a request whose sign does not match (code
// SIGN_ERROR).
//
// Tables (row keys):
// - "appActions": one statistic/appAction: user_id, role_id, ap ("category|label|action|value").
// - "roleDataSync" reads (downloads of the role data sync, the app's JSON keys): "bodyIndex"
//   (weighing's; time key local_time (s), "deleted" rows left out), "babyData" (id, roleId,
//   localTime (s), serverTime, type 1 weight / 2 height / 3 head, value, isDel), "bloodPressure"
//   (id, roleId, time (s), sbp, dbp, pulse, level, arrhythmia, isAvg), "weightClaims" (weighing's;
//   time key match_time), "bloodPressureClaims" (userId, roleId, claimId, bodyTime (s), sbp, dbp,
//   pulse, matchTime, type), "tips" (roleId, source "bpg" | "role" | "content", createTime (s),
//   title, content, method ...), "periodReports" (id, roleId, reportTime (s), year, month, title,
//   pageUrl, reportType).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CoreApi {

    /** The code a request with a wrong or missing sign is refused with. */
    static final int SIGN_ERROR = 9001;

    private CoreApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // The hosts the app should use from now on: this server's own address.
        server.on("switch/getDomain", call -> {
            checkSign(call);
            return Store.row("scaleUrl", server.url(), "bpgUrl", server.url(), "proxyIp", "127.0.0.1");
        });
        server.on("statistic/appAction", call -> {
            checkSign(call);
            if (call.str("ap").split("\\|", -1).length < 4) {
                throw new StubServer.ApiError(400, "ap must be category|label|action|value");
            }
            store.insert("appActions", Store.row("user_id", call.num("userId"), "role_id", call.num("roleId"),
                    "ap", call.str("ap")));
            return null;
        });

        // The role data sync (data.sync DataSyncApiService): pages of one role's rows.
        server.on("bodyIndex/download", call -> {
            checkSign(call);
            long roleId = call.num("roleId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : store.find("bodyIndex", r -> r.optLong("role_id") == roleId
                    && r.optInt("deleted") == 0)) {
                JSONObject out = new JSONObject(row.toString());
                out.put("body_index_id", row.optLong("id"));
                out.put("server_id", row.optLong("id"));
                rows.add(out);
            }
            return page(rows, "local_time", call);
        });
        server.on("baby/download", call -> {
            checkSign(call);
            long roleId = call.num("roleId");
            return page(store.find("babyData", r -> r.optLong("roleId") == roleId), "localTime", call);
        });
        server.on("pressure/download", call -> {
            checkSign(call);
            long roleId = call.num("roleId");
            return page(store.find("bloodPressure", r -> r.optLong("roleId") == roleId), "time", call);
        });
        server.on("match/download", call -> {
            checkSign(call);
            String roleId = call.str("roleId");
            return page(store.find("weightClaims", r -> roleId.equals(r.optString("role_id"))), "match_time", call);
        });
        server.on("pressure/matchDownload", call -> {
            checkSign(call);
            long roleId = call.num("roleId");
            return page(store.find("bloodPressureClaims", r -> r.optLong("roleId") == roleId), "bodyTime", call);
        });
        server.on("tips/list", call -> tips(store, call, "bpg"));
        server.on("tips/role", call -> tips(store, call, "role"));
        server.on("tips/content", call -> tips(store, call, "content"));
        server.on("periodReport/list", call -> {
            checkSign(call);
            long roleId = call.num("roleId");
            long after = call.num("lastReportTime");
            JSONArray out = new JSONArray();
            for (JSONObject row : sorted(store.find("periodReports", r -> r.optLong("roleId") == roleId
                    && r.optLong("reportTime") > after), "reportTime", false)) {
                out.put(row);
            }
            return out;
        });
    }

    /** The tips of one source for the role, created before the given time (s), newest first. */
    private static Object tips(Store store, StubServer.Call call, String source) throws Exception {
        checkSign(call);
        long roleId = call.num("roleId");
        long time = call.num("time");
        long size = call.num("pageSize") > 0 ? call.num("pageSize") : 100;
        JSONArray out = new JSONArray();
        for (JSONObject row : sorted(store.find("tips", r -> r.optLong("roleId") == roleId
                && source.equals(r.optString("source")) && r.optLong("createTime") <= time), "createTime", true)) {
            if (out.length() < size) {
                out.put(row);
            }
        }
        return out;
    }

    /**
     * One page of rows by their time key: orderType -1 (or "desc") the rows before "time", newest
     * first; else the rows after it, oldest first. "continue" tells whether more rows lie beyond the
     * page, "lastTime" is the time of the page's last row (the next page's cursor).
     */
    static JSONObject page(List<JSONObject> rows, String timeKey, StubServer.Call call) throws JSONException {
        long time = call.num("time");
        boolean older = call.num("orderType") == -1 || "desc".equals(call.str("orderType"));
        long size = call.num("pageSize") > 0 ? call.num("pageSize") : call.num("count") > 0 ? call.num("count") : 100;
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject row : rows) {
            long t = row.optLong(timeKey);
            if (older ? t < time : t > time) {
                chosen.add(row);
            }
        }
        chosen = sorted(chosen, timeKey, older);
        JSONArray records = new JSONArray();
        long lastTime = time;
        for (int i = 0; i < chosen.size() && i < size; i++) {
            records.put(chosen.get(i));
            lastTime = chosen.get(i).optLong(timeKey);
        }
        return Store.row("records", records, "bodyMeasureList", new JSONArray(), "lastTime", lastTime,
                "continue", chosen.size() > size);
    }

    private static List<JSONObject> sorted(List<JSONObject> rows, String timeKey, boolean newestFirst) {
        List<JSONObject> out = new ArrayList<>(rows);
        Comparator<JSONObject> byTime = Comparator.comparingLong(r -> r.optLong(timeKey));
        out.sort(newestFirst ? byTime.reversed() : byTime);
        return out;
    }

    /** Upper-case hex MD5 of text. */
    static String md5u(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sign a request with these fields must carry. */
    static String sign(String deviceId, String timestamp, String method, String appver) {
        return md5u(deviceId + md5u(timestamp + md5u(method) + md5u(appver)));
    }

    /**
     * Refuses a call whose sign does not match its device_id, timestamp, method and appver, or
     * whose signed method is not the path it was sent to.
     */
    static void checkSign(StubServer.Call call) throws StubServer.ApiError {
        String method = call.str("method");
        boolean samePath = method.equals(call.method) || method.endsWith("/" + call.method);
        if (!samePath || !call.str("sign").equals(sign(call.str("device_id"), call.str("timestamp"), method,
                call.str("appver")))) {
            throw new StubServer.ApiError(SIGN_ERROR, "sign error");
        }
    }
}
