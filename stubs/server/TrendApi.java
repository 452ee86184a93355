// Part of the stand-in for the maker's server: the endpoints of trends, girth, blood-pressure trend and analysis, export, share.
//
// Tables (row keys):
// - "trendTabs": one per role that saved its trend tab settings: role_id, tabs (a JSON array of
//   {type 1..8, status}, in the order the trend tab shows them). A role without a row gets the
//   eight tabs in type order, all on.
// - "bodyMeasure": one girth record (the native girth screens' format): server_id, user_id,
//   role_id, local_time (s), server_time (s), chest_measure, waist_measure, rump_measure,
//   thigh_measure, arm_measure, leg_measure (cm; 0 = not measured). The typed girth list
//   (bodyGirth/list) serves each measured field of these rows as one typed entry: chest 2,
//   arm 4 (left upper arm), waist 6, rump 8, thigh 9 (left thigh), leg 11 (left calf), under
//   the record's server_id.
// Reads: "bodyIndex" (weighing's) and "bloodPressure" (FeedApi's keys: id, roleId, time (s), sbp,
// dbp, pulse, arrhythmia, level, levelColor, isAvg, deleted).
// The export by e-mail (dataExport/*, email/getVerifyStatus) is answered by HealthApi and
// SettingsApi.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class TrendApi {

    /** Refusals: a tab list that is not the eight trend tabs, a record that is not there. */
    static final int ERR_BAD_TABS = 4201;
    static final int ERR_NO_RECORD = 4202;

    /** The girth fields of a native record and the typed girth each one is served as. */
    static final String[] GIRTH_FIELDS = {"chest_measure", "arm_measure", "waist_measure", "rump_measure",
            "thigh_measure", "leg_measure"};
    static final int[] GIRTH_TYPES = {2, 4, 6, 8, 9, 11};

    private TrendApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // The trend tab settings of the current role.
        server.on("role/roleExpand/getTrendTabSetting", call -> tabsOf(store, call.num("roleId")));
        // The app writes this path with a leading "/" (the request goes to ".../v1/api//role/...").
        server.on("/role/updateRoleExpand/updateTrendTabSetting", call -> {
            long roleId = call.num("roleId");
            JSONArray sent = new JSONArray(call.body.trim().isEmpty() ? "[]" : call.body);
            JSONArray tabs = new JSONArray();
            boolean[] seen = new boolean[9];
            for (int i = 0; i < sent.length(); i++) {
                JSONObject tab = sent.getJSONObject(i);
                int type = tab.optInt("type");
                if (type < 1 || type > 8 || seen[type]) {
                    throw new StubServer.ApiError(ERR_BAD_TABS, "Unknown or repeated trend tab " + type);
                }
                seen[type] = true;
                tabs.put(Store.row("type", type, "status", tab.optBoolean("status")));
            }
            if (tabs.length() != 8) {
                throw new StubServer.ApiError(ERR_BAD_TABS, "All eight trend tabs must be sent");
            }
            store.delete("trendTabs", r -> r.optLong("role_id") == roleId);
            store.insert("trendTabs", Store.row("role_id", roleId, "tabs", tabs));
            return null;
        });

        // TrendController.downloadWeight (CommonBodyIndexUtil.downloadWeightOnly): the role's
        // weighings older than bodyTime (s: the oldest the app holds; 0 = from the newest), newest
        // first, pageSize at most; continuePull tells whether older ones remain.
        server.on("mixData/loadingBodyIndex", call -> {
            long roleId = call.num("roleId");
            long before = call.num("bodyTime");
            int size = call.num("pageSize") > 0 ? (int) call.num("pageSize") : 200;
            List<JSONObject> rows = store.find("bodyIndex", r -> r.optLong("role_id") == roleId
                    && r.optInt("deleted") == 0 && (before <= 0 || r.optLong("local_time") < before));
            rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("local_time")).reversed());
            JSONArray list = new JSONArray();
            for (int i = 0; i < Math.min(size, rows.size()); i++) {
                list.put(weighing(rows.get(i)));
            }
            return Store.row("roleId", roleId, "bodyIndexList", list, "continuePull", rows.size() > size);
        });

        registerGirth(server, store);
        registerBlood(server, store);
    }

    /** A stored weighing as the download lists carry it (the keys the app's bulk insert reads). */
    static JSONObject weighing(JSONObject row) throws JSONException {
        JSONObject out = new JSONObject(row.toString());
        out.put("server_id", row.optLong("server_id", row.optLong("id")));
        out.put("server_time", row.optLong("server_time", row.optLong("local_time")));
        String[] numbers = {"weight", "body_fat", "bmi", "bone_mass", "muscle_race", "subcutaneous_fat", "water_race",
                "basic_metabolism", "body_age", "electric_resistance", "visceral_fat_level", "is_first_day",
                "is_manually_add"};
        for (String key : numbers) {
            if (!out.has(key)) {
                out.put(key, 0);
            }
        }
        // abnormal is a JSON object in text ("{}" when nothing was flagged).
        if (out.optString("abnormal").trim().isEmpty()) {
            out.put("abnormal", "{}");
        }
        if (!out.has("abnormal_flag")) {
            out.put("abnormal_flag", new JSONObject(out.getString("abnormal")).optInt("abnormal_flag"));
        }
        return out;
    }

    static JSONArray tabsOf(Store store, long roleId) throws JSONException {
        JSONObject row = store.first("trendTabs", r -> r.optLong("role_id") == roleId);
        if (row != null) {
            return new JSONArray(row.getJSONArray("tabs").toString());
        }
        JSONArray tabs = new JSONArray();
        for (int type = 1; type <= 8; type++) {
            tabs.put(Store.row("type", type, "status", true));
        }
        return tabs;
    }

    // ---- girth ----

    private static void registerGirth(StubServer server, Store store) {
        // BodyMeasureDataModel.uploadBodyMeasure: body_measure_datas = [{role_id, *_measure,
        // local_time (s), local_id}]; answers measure_data = [{server_id, server_time (s), local_id}].
        server.on("bodyMeasure/upload", call -> {
            long userId = call.num("user_id");
            Object sent = call.json("body_measure_datas");
            if (!(sent instanceof JSONArray)) {
                throw new StubServer.ApiError(ERR_NO_RECORD, "No girth record sent");
            }
            JSONArray records = (JSONArray) sent;
            JSONArray answer = new JSONArray();
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < records.length(); i++) {
                JSONObject in = records.getJSONObject(i);
                long roleId = in.optLong("role_id", call.num("role_id"));
                JSONObject row = Store.row("server_id", store.nextId(), "user_id", userId, "role_id", roleId,
                        "local_time", in.optLong("local_time"), "server_time", now);
                for (String field : GIRTH_FIELDS) {
                    row.put(field, in.optDouble(field, 0));
                }
                store.insert("bodyMeasure", row);
                answer.put(Store.row("server_id", row.getLong("server_id"), "server_time",
                        row.getLong("server_time"), "local_id", in.optLong("local_id")));
            }
            return Store.row("measure_data", answer);
        });

        // BodyMeasureDataModel.updateBodyMeasure: bodyMeasureId and the six measures in camelCase.
        server.on("bodyMeasure/update", call -> {
            long id = call.num("bodyMeasureId");
            long roleId = call.num("roleId");
            JSONObject row = store.first("bodyMeasure",
                    r -> r.optLong("server_id") == id && r.optLong("role_id") == roleId);
            if (row == null) {
                throw new StubServer.ApiError(ERR_NO_RECORD, "No such girth record");
            }
            synchronized (store.table("bodyMeasure")) {
                row.put("chest_measure", call.dbl("chestMeasure"));
                row.put("waist_measure", call.dbl("waistMeasure"));
                row.put("rump_measure", call.dbl("rumpMeasure"));
                row.put("thigh_measure", call.dbl("thighMeasure"));
                row.put("leg_measure", call.dbl("legMeasure"));
                row.put("arm_measure", call.dbl("armMeasure"));
                row.put("server_time", System.currentTimeMillis() / 1000);
            }
            return null;
        });

        // BodyMeasureDataModel.deleteBodyMeasure: role_body_measure_id = the server id.
        server.on("bodyMeasure/delete", call -> {
            long id = call.num("role_body_measure_id");
            long roleId = call.num("role_id");
            int gone = store.delete("bodyMeasure",
                    r -> r.optLong("server_id") == id && r.optLong("role_id") == roleId);
            if (gone == 0) {
                throw new StubServer.ApiError(ERR_NO_RECORD, "No such girth record");
            }
            return null;
        });

        // TrendController.downloadBodyMeasure / DyndownLoadBodyMeasure: the records of roleId
        // older than "time" (s; 0 = from the newest), newest first, "count" at most (default 50);
        // leftCount = how many older ones remain.
        server.on("bodyMeasure/download", call -> {
            long roleId = call.num("roleId");
            long time = call.num("time");
            int count = call.num("count") > 0 ? (int) call.num("count") : 50;
            List<JSONObject> rows = store.find("bodyMeasure",
                    r -> r.optLong("role_id") == roleId && (time <= 0 || r.optLong("local_time") < time));
            rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("local_time")).reversed());
            JSONArray list = new JSONArray();
            for (int i = 0; i < Math.min(count, rows.size()); i++) {
                list.put(new JSONObject(rows.get(i).toString()));
            }
            return Store.row("roleId", roleId, "leftCount", Math.max(0, rows.size() - count),
                    "bodyMeasureList", list);
        });

        // CommonBodyIndexUtil.downloadBodyMeasureNew: the typed entries of one girth type (1..12)
        // of roleId newer than "time" (ms: the newest the app holds of that type; 0 = all), oldest
        // first, "count" at most: [{id, roleId, type, measure, createTime (ms)}]. The app asks
        // again until a page comes back empty.
        server.on("bodyGirth/list", call -> {
            long roleId = call.num("roleId");
            int type = (int) call.num("type");
            long time = call.num("time");
            int count = call.num("count") > 0 ? (int) call.num("count") : 100;
            List<JSONObject> entries = new ArrayList<>();
            for (JSONObject row : store.find("bodyMeasure", r -> r.optLong("role_id") == roleId)) {
                for (int i = 0; i < GIRTH_TYPES.length; i++) {
                    long createTime = row.optLong("local_time") * 1000;
                    double measure = row.optDouble(GIRTH_FIELDS[i], 0);
                    if (GIRTH_TYPES[i] == type && measure > 0 && createTime > time) {
                        entries.add(Store.row("id", row.optLong("server_id"), "roleId", roleId, "type", type,
                                "measure", measure, "createTime", createTime));
                    }
                }
            }
            entries.sort(Comparator.comparingLong(r -> r.optLong("createTime")));
            List<JSONObject> page = new ArrayList<>(entries.subList(0, Math.min(count, entries.size())));
            if ("desc".equals(call.str("orderType"))) {
                page.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("createTime")).reversed());
            }
            return new JSONArray(page);
        });
    }

    // ---- blood pressure ----

    /** The local day (yyyyMMdd) of a time in seconds. */
    static long day(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L
                + c.get(Calendar.DAY_OF_MONTH);
    }

    /** The role's readings whose day lies in [beginTime, endTime] (yyyyMMdd), oldest first. */
    static List<JSONObject> readings(Store store, StubServer.Call call) {
        long roleId = call.num("roleId");
        long begin = call.num("beginTime");
        long end = call.num("endTime") > 0 ? call.num("endTime") : Long.MAX_VALUE;
        List<JSONObject> rows = store.find("bloodPressure", r -> r.optLong("roleId") == roleId
                && r.optInt("deleted") == 0 && day(r.optLong("time")) >= begin && day(r.optLong("time")) <= end);
        rows.sort(Comparator.comparingLong(r -> r.optLong("time")));
        return rows;
    }

    /**
     * Grades of the ESC/ESH classification of office blood pressure: the grade of a systolic and
     * a diastolic value (the higher of the two counts).
     */
    static final String[] GRADES = {"Optimal", "Normal", "High normal", "Grade 1 hypertension",
            "Grade 2 hypertension", "Grade 3 hypertension"};
    static final String[] ADVICE = {
            "Your blood pressure is in the optimal range. Keep measuring regularly.",
            "Your blood pressure is normal. Keep up a healthy diet and regular exercise.",
            "Your blood pressure is high normal. Cut down on salt and alcohol and measure it more often.",
            "Your blood pressure is raised. Measure it daily and talk to your doctor.",
            "Your blood pressure is clearly raised. Please see your doctor soon.",
            "Your blood pressure is very high. Please seek medical advice without delay."};

    static int grade(int sbp, int dbp) {
        int[] sbpBounds = {120, 130, 140, 160, 180};
        int[] dbpBounds = {80, 85, 90, 100, 110};
        int s = 0;
        int d = 0;
        while (s < sbpBounds.length && sbp >= sbpBounds[s]) {
            s++;
        }
        while (d < dbpBounds.length && dbp >= dbpBounds[d]) {
            d++;
        }
        return Math.max(s, d);
    }

    private static void registerBlood(StubServer server, Store store) {
        // BloodTrendModel.requestTrendData (trendLoadingPressures): the role's readings of the
        // range, in the keys the sync's pressure download carries.
        server.on("trend/trendDetails", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : readings(store, call)) {
                list.put(new JSONObject(row.toString()));
            }
            return Store.row("roleId", call.num("roleId"), "pressureList", list);
        });

        // BloodTrendModel.requestTrendAnalyzeData: the daily averages of the range
        // (pressureList [{date yyyyMMdd, sbp, dbp}]) and the grade of the range's average reading.
        server.on("analyze/analyzeDetails", call -> {
            List<JSONObject> rows = readings(store, call);
            Map<Long, int[]> days = new TreeMap<>();
            long sbpSum = 0;
            long dbpSum = 0;
            for (JSONObject row : rows) {
                int[] sum = days.computeIfAbsent(day(row.optLong("time")), k -> new int[3]);
                sum[0] += row.optInt("sbp");
                sum[1] += row.optInt("dbp");
                sum[2]++;
                sbpSum += row.optInt("sbp");
                dbpSum += row.optInt("dbp");
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<Long, int[]> e : days.entrySet()) {
                int[] sum = e.getValue();
                list.put(Store.row("date", String.valueOf(e.getKey()), "sbp", Math.round((float) sum[0] / sum[2]),
                        "dbp", Math.round((float) sum[1] / sum[2])));
            }
            JSONObject answer = Store.row("roleId", call.num("roleId"), "beginTime", call.str("beginTime"),
                    "endTime", call.str("endTime"), "pressureList", list);
            if (!rows.isEmpty()) {
                int sbp = Math.round((float) sbpSum / rows.size());
                int dbp = Math.round((float) dbpSum / rows.size());
                int grade = grade(sbp, dbp);
                answer.put("analyzeTitle", GRADES[grade]);
                answer.put("analyzeDescribe", "Average of " + rows.size() + " readings: " + sbp + "/" + dbp + " mmHg");
                answer.put("analyzeAdvise", ADVICE[grade]);
            }
            return answer;
        });
    }
}
