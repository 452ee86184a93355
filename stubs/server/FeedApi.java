// Part of the stand-in for the maker's server: the endpoints of the measurement feed, card actions, analysis, balance test, formula change, history.
//
// Tables (row keys):
// - "bloodPressure": one blood-pressure reading, in the keys the app's downloads read (the BPG
//   API's names): id, userId, roleId, time (s), sbp, dbp, pulse, arrhythmia, level (the state as
//   text), levelColor (1 grade-3 hypertension .. 6 optimal, see levelColor()), isAvg (0), mac,
//   deleted (1 once pressure/delete removed it).
// - "bloodPressureAverages": an average of several readings (the average display mode): avgId,
//   roleId, time (s), sbp, dbp, pulse, levelColor, pressureIds (the readings' ids, a JSONArray).
// - "balanceAbility": one balance test (a one-leg stand on the scale, eyes closed): id, userId,
//   roleId, mac, startTime (s), keepTime (ms), as balanceAbility/upload sends them, and its rating
//   worked out on upload (balanceRating()): age (the role's, in years), section (level 1..5),
//   score (0..100), scoreDescription (the level's key), message (the advice), intervalVOList (the
//   five levels' seconds for that age, in the detail's keys).
// - "raceUpgrades": one formula change of a role's history: role_id, race (the formula's race, or
//   -1 for the athlete formula), operation (0 race, 1 athlete upgrade, 2 athlete downgrade), status
//   (1 running, 2 done, 3 interrupted), polls (status answers still "running"), anchorBata,
//   anchorWeight, startTime.
// - "periodReports" (core's table): monthly reports; periodReport/delete removes one.
// Weighings are "bodyIndex" (WeighingApi's; "deleted" 1 once bodyIndex/deleteBodyIndex removed
// one), pending weighings "weightClaims" and pending blood-pressure readings "bloodPressureClaims".
package server;

import com.elneria.v2.arithmetic.ReportDirect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public final class FeedApi {

    /** How many status answers of a formula change say "running" before it is done. */
    static final int UPGRADE_POLLS = 1;

    private FeedApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("bodyIndex/getBigTag", call -> bigTag(store, call));
        server.on("lockRegion/getUserDeviceStatus", call -> lockRegion(store, call));
        server.on("bodyIndex/deleteBodyIndex", call -> deleteBodyIndex(store, call));
        server.on("mixData/loadingPressures", call -> pressuresPage(store, call));
        server.on("pressure/delete", call -> deletePressure(store, call));
        server.on("pressure/deleteAvgValue", call -> deleteAverage(store, call));
        server.on("periodReport/delete", call -> {
            long id = call.num("reportId");
            if (store.delete("periodReports", r -> r.optLong("id") == id) == 0) {
                throw new StubServer.ApiError(9604, "no such report");
            }
            return null;
        });
        server.on("match/getAssignRoles", call -> assignRoles(store, call));
        server.on("match/assign", call -> assign(store, call));
        server.on("mixData/loadingAbroadMixData", call -> reportsAndTips(store, call));
        server.on("pressure/loadMeasureAnalysis", call -> measureAnalysis(store, call));
        server.on("trend/analyze", call -> analyze(store, call));
        server.on("race/isUpgrade", call -> isUpgrade(store, call));
        server.on("race/startUpgrade", call -> startUpgrade(store, call, 0));
        server.on("race/getUpgradeStatus", call -> upgradeStatus(store, call, "upgradeRoleId"));
        server.on("athlete/upgrade", call -> startUpgrade(store, call, 1));
        server.on("athlete/downgrade", call -> startUpgrade(store, call, 2));
        server.on("device/getIsBalanceAbilityByUser", call -> Store.row("isBalanceAbility", balanceScale(store, call) != null));
        server.on("balanceAbility/upload", call -> uploadBalance(store, call));
        server.on("balanceAbility/dataDetail", call -> balanceDetail(store, call));
        server.on("balanceAbility/load", call -> balancePage(store, call));
        server.on("balanceAbility/delete", call -> {
            long id = call.num("id");
            long roleId = call.num("roleId");
            if (store.delete("balanceAbility", r -> r.optLong("id") == id && r.optLong("roleId") == roleId) == 0) {
                throw new StubServer.ApiError(9604, "no such balance test");
            }
            return null;
        });
        server.on("athlete/executionStatus", call -> {
            JSONObject status = upgradeStatus(store, call, "roleId");
            return Store.row("status", status.getInt("upgradeStatus"), "operation", status.getInt("operation"));
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JSONObject role(Store store, long roleId) throws StubServer.ApiError {
        JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
        if (role == null) {
            throw new StubServer.ApiError(4005, "no such role");
        }
        return role;
    }

    // ---- history: mixData/loadingAbroadBodyData with reqType 2 --------------------------------

    /**
     * One page of a role's history, newest first, older than bodyTime (s; 0 = from now): its
     * weighings (dataType 2), pending weighings (1), blood-pressure readings (4) and pending
     * readings (5), each with its bodyTime (s), as DownloadWeightData reads "descResult". The
     * weighing part of the same endpoint (reqType 1, "ascResult") is WeighingApi's.
     */
    static Object history(Store store, StubServer.Call call) throws JSONException {
        long roleId = call.num("roleId");
        long before = call.num("bodyTime") > 0 ? call.num("bodyTime") : Long.MAX_VALUE;
        int size = call.num("pageSize") > 0 ? (int) call.num("pageSize") : 20;
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject row : store.find("bodyIndex", r -> r.optLong("role_id") == roleId && r.optInt("deleted") == 0)) {
            JSONObject out = weighing(row);
            out.put("dataType", 2);
            out.put("bodyTime", row.optLong("local_time"));
            all.add(out);
        }
        for (JSONObject row : store.find("weightClaims", r -> String.valueOf(roleId).equals(r.optString("role_id")))) {
            JSONObject out = new JSONObject(row.toString());
            out.put("dataType", 1);
            out.put("bodyTime", row.optLong("match_time"));
            all.add(out);
        }
        for (JSONObject row : store.find("bloodPressure", r -> r.optLong("roleId") == roleId && r.optInt("deleted") == 0)) {
            JSONObject out = pressure(row);
            out.put("dataType", 4);
            all.add(out);
        }
        for (JSONObject row : store.find("bloodPressureClaims", r -> r.optLong("roleId") == roleId)) {
            JSONObject out = new JSONObject(row.toString());
            out.put("dataType", 5);
            all.add(out);
        }
        all.removeIf(r -> r.optLong("bodyTime") >= before);
        all.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("bodyTime")).reversed());
        JSONArray page = new JSONArray();
        for (int i = 0; i < all.size() && i < size; i++) {
            page.put(all.get(i));
        }
        JSONObject desc = Store.row("roleId", roleId, "continuePull", all.size() > size,
                "mixDataList", page, "avgBloodPressureDTOList", JSONObject.NULL);
        return Store.row("descResult", desc, "showOptionButtons", true);
    }

    /** A stored weighing in every key the app's bulk insert of downloaded weighings reads. */
    static JSONObject weighing(JSONObject row) throws JSONException {
        JSONObject out = new JSONObject(row.toString());
        String[] numbers = {"body_fat", "visceral_fat_level", "muscle_race", "body_age", "bone_mass",
                "basic_metabolism", "bmi", "water_race", "subcutaneous_fat", "is_manually_add"};
        for (String key : numbers) {
            out.put(key, row.optDouble(key, 0));
        }
        for (String key : new String[]{"visceral_fat_level", "body_age", "basic_metabolism", "is_manually_add"}) {
            out.put(key, (int) Math.round(row.optDouble(key, 0)));
        }
        out.put("server_id", row.optLong("server_id", row.optLong("id")));
        out.put("server_time", row.optLong("server_time", row.optLong("local_time")));
        out.put("electric_resistance", row.optInt("electric_resistance", -1));
        if (!row.has("abnormal")) {
            out.put("abnormal", "null");
        } else {
            out.put("abnormal", String.valueOf(row.get("abnormal")));
        }
        return out;
    }

    /** A stored reading as the app's BloodPressure bean reads it (local_time in ms). */
    static JSONObject pressure(JSONObject row) throws JSONException {
        JSONObject out = new JSONObject();
        long time = row.optLong("time");
        out.put("id", row.optLong("id"));
        out.put("bid", row.optLong("id"));
        out.put("server_id", row.optLong("id"));
        out.put("roleId", row.optLong("roleId"));
        out.put("local_time", time * 1000);
        out.put("bodyTime", time);
        out.put("sbp", row.optInt("sbp"));
        out.put("dbp", row.optInt("dbp"));
        out.put("pulse", row.optInt("pulse"));
        out.put("arrhythmia", row.optInt("arrhythmia"));
        int color = row.optInt("levelColor", levelColor(row.optInt("sbp"), row.optInt("dbp")));
        out.put("levelColor", color);
        out.put("level", row.optString("level", String.valueOf(color)));
        out.put("isAvg", row.optInt("isAvg"));
        out.put("mac", row.optString("mac", ""));
        return out;
    }

    /**
     * The state of a reading as the app colours it: 6 optimal (under 120/80), 5 normal (under
     * 130/85), 4 high normal (under 140/90), 3 grade 1 (under 160/100), 2 grade 2 (under 180/110),
     * 1 grade 3; the higher of the two pressures decides.
     */
    public static int levelColor(int sbp, int dbp) {
        int bySbp = sbp < 120 ? 6 : sbp < 130 ? 5 : sbp < 140 ? 4 : sbp < 160 ? 3 : sbp < 180 ? 2 : 1;
        int byDbp = dbp < 80 ? 6 : dbp < 85 ? 5 : dbp < 90 ? 4 : dbp < 100 ? 3 : dbp < 110 ? 2 : 1;
        return Math.min(bySbp, byDbp);
    }

    /** A reading in the server's keys, with its state worked out (for tests and uploads). */
    public static JSONObject pressureRow(Store store, long userId, long roleId, long time, int sbp, int dbp, int pulse) {
        int color = levelColor(sbp, dbp);
        return Store.row("id", store.nextId(), "userId", userId, "roleId", roleId, "time", time, "sbp", sbp,
                "dbp", dbp, "pulse", pulse, "arrhythmia", 0, "level", String.valueOf(color), "levelColor", color,
                "isAvg", 0, "mac", "");
    }

    /** mixData/loadingPressures: the blood-pressure filter's page, readings older than bodyTime (s). */
    private static Object pressuresPage(Store store, StubServer.Call call) throws JSONException {
        long roleId = call.num("roleId");
        long before = call.num("bodyTime") > 0 ? call.num("bodyTime") : Long.MAX_VALUE;
        int size = call.num("pageSize") > 0 ? (int) call.num("pageSize") : 20;
        List<JSONObject> rows = store.find("bloodPressure", r -> r.optLong("roleId") == roleId
                && r.optInt("deleted") == 0 && r.optLong("time") < before);
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("time")).reversed());
        JSONArray page = new JSONArray();
        for (int i = 0; i < rows.size() && i < size; i++) {
            JSONObject row = rows.get(i);
            JSONObject out = new JSONObject(row.toString());
            out.put("levelColor", row.optInt("levelColor", levelColor(row.optInt("sbp"), row.optInt("dbp"))));
            out.put("level", row.optString("level", String.valueOf(out.getInt("levelColor"))));
            out.put("arrhythmia", row.optInt("arrhythmia"));
            page.put(out);
        }
        return Store.row("roleId", roleId, "continuePull", rows.size() > size, "bloodPressureList", page);
    }

    // ---- feed header and tools ----------------------------------------------------------------

    /**
     * The tip of a weighing (bodyIndexId = its server id): one "1B" tag whose message tells the
     * change from the role's previous weighing, and the goal advice: with no goal weight set, the
     * weight at BMI 22 for the role's height.
     */
    private static Object bigTag(Store store, StubServer.Call call) throws Exception {
        long roleId = call.num("roleId");
        long bodyIndexId = call.num("bodyIndexId");
        JSONObject role = role(store, roleId);
        List<JSONObject> weighings = store.find("bodyIndex", r -> r.optLong("role_id") == roleId && r.optInt("deleted") == 0);
        weighings.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("local_time")).reversed());
        JSONObject current = null;
        JSONObject previous = null;
        for (JSONObject row : weighings) {
            if (current == null && (bodyIndexId <= 0 || row.optLong("id") == bodyIndexId)) {
                current = row;
            } else if (current != null && previous == null) {
                previous = row;
            }
        }
        if (current == null) {
            throw new StubServer.ApiError(8064, "no such weighing");
        }
        double weight = current.optDouble("weight");
        String message;
        if (previous == null) {
            message = "Your first weighing: " + round1(weight) + " kg.";
        } else {
            double change = round1(weight - previous.optDouble("weight"));
            message = change == 0 ? "Same weight as last time."
                    : (change < 0 ? "Down " : "Up ") + Math.abs(change) + " kg since your last weighing.";
        }
        JSONObject body = Store.row("character", "", "message", message, "dialog", message, "dialogBox", "",
                "background", "");
        JSONObject head = Store.row("bodyFat", String.valueOf(current.optDouble("body_fat")), "name", role.optString("role_name"),
                "weight", String.valueOf(weight), "time", String.valueOf(current.optLong("local_time")));
        JSONObject action = Store.row("actionType", 1, "params", Store.row("bodyIndexId", String.valueOf(current.optLong("id")),
                "roleId", String.valueOf(roleId), "userId", String.valueOf(role.optLong("user_id"))));
        JSONObject share = Store.row("shareContent", message, "shareCharacter", "", "shareBackground", "");
        JSONArray tags = new JSONArray().put(Store.row("dataModel", Store.row("body", body, "head", head),
                "actionModel", action, "layoutModel", "1B", "shareModel", share));
        JSONObject goal;
        double height = role.optDouble("height", 0);
        if (height > 3) {
            height = height / 100;
        }
        if (role.optDouble("goal_weight", 0) <= 0 && height > 0) {
            double advise = Math.round(22 * height * height * 10) / 10.0;
            goal = Store.row("showSetGoal", "T", "bodyGoalAdvise", "A healthy weight for your height is " + advise + " kg.",
                    "adviseWeight", advise);
        } else {
            goal = Store.row("showSetGoal", "F");
        }
        return Store.row("bigTagList", tags, "bodyGoal", goal);
    }

    /**
     * The region lock of the user's scales: the first bound scale whose row carries a
     * lockRegionStatus (1..5) with its texts; none locked: status 0.
     */
    private static Object lockRegion(Store store, StubServer.Call call) {
        long userId = call.num("userId");
        JSONObject locked = store.first("devices", r -> r.optLong("user_id") == userId && r.optInt("lockRegionStatus") > 0);
        if (locked == null) {
            return Store.row("lockRegionStatus", 0, "title", "", "message", "", "timeMessage", "", "lockMac", "", "isWeight", true);
        }
        return Store.row("lockRegionStatus", locked.optInt("lockRegionStatus"), "title", locked.optString("lockTitle", "Region lock"),
                "message", locked.optString("lockMessage", "This scale is locked to its region."), "timeMessage",
                locked.optString("lockTimeMessage", ""), "lockMac", locked.optString("mac"), "isWeight", locked.optBoolean("lockIsWeight", false));
    }

    // ---- blood-pressure detail: pressure/loadMeasureAnalysis ------------------------------------

    private static final String[] GRADES = {"", "Grade 3 hypertension", "Grade 2 hypertension", "Grade 1 hypertension",
            "High normal", "Normal", "Optimal"};

    private static JSONArray ranges(int[] bounds) {
        JSONArray out = new JSONArray();
        int min = 0;
        for (int i = 0; i < bounds.length; i++) {
            out.put(Store.row("min", min, "max", bounds[i] - 1, "words", GRADES[6 - i]));
            min = bounds[i];
        }
        out.put(Store.row("min", min, "max", 300, "words", GRADES[1]));
        return out;
    }

    /**
     * The analysis of one reading (pressureId) or of the average of several (pressureIdList
     * "1,2,3"): its state (type, 1..6 as levelColor), each pressure's own state and the bands of
     * the standard, the pulse pressure and the pulse, and the readings themselves.
     */
    private static Object measureAnalysis(Store store, StubServer.Call call) throws Exception {
        long roleId = call.num("roleId");
        List<Long> ids = new ArrayList<>();
        if (!call.str("pressureIdList").isEmpty()) {
            for (String id : call.str("pressureIdList").split("[,|\\s\\[\\]]+")) {
                if (!id.isEmpty()) {
                    ids.add(Long.parseLong(id));
                }
            }
        } else {
            ids.add(call.num("pressureId"));
        }
        List<JSONObject> rows = store.find("bloodPressure", r -> ids.contains(r.optLong("id")) && r.optInt("deleted") == 0
                && (roleId <= 0 || r.optLong("roleId") == roleId));
        if (rows.isEmpty()) {
            throw new StubServer.ApiError(9604, "no such reading");
        }
        rows.sort(Comparator.comparingLong(r -> r.optLong("time")));
        int sbp = 0, dbp = 0, pulse = 0, arrhythmia = 0;
        JSONArray readings = new JSONArray();
        for (JSONObject r : rows) {
            sbp += r.optInt("sbp");
            dbp += r.optInt("dbp");
            pulse += r.optInt("pulse");
            arrhythmia |= r.optInt("arrhythmia");
            readings.put(Store.row("id", r.optLong("id"), "time", r.optLong("time") * 1000, "sbp", r.optInt("sbp"),
                    "dbp", r.optInt("dbp"), "pulse", r.optInt("pulse"), "arrhythmia", r.optInt("arrhythmia")));
        }
        sbp = Math.round((float) sbp / rows.size());
        dbp = Math.round((float) dbp / rows.size());
        pulse = Math.round((float) pulse / rows.size());
        int type = levelColor(sbp, dbp);
        int sbpType = levelColor(sbp, 0);
        int dbpType = levelColor(0, dbp);
        int pp = sbp - dbp;
        return Store.row("type", type, "arrhythmia", arrhythmia,
                "officialSource", "Bands of the ESH/ESC guideline for office blood pressure.",
                "officialWebsite", "",
                "sbpAnalysis", Store.row("baseType", 1, "value", sbp, "type", sbpType, "analysis",
                        "Systolic " + sbp + " mmHg: " + GRADES[sbpType] + ".", "ranges", ranges(new int[]{120, 130, 140, 160, 180})),
                "dbpAnalysis", Store.row("baseType", 2, "value", dbp, "type", dbpType, "analysis",
                        "Diastolic " + dbp + " mmHg: " + GRADES[dbpType] + ".", "ranges", ranges(new int[]{80, 85, 90, 100, 110})),
                "pulsePressureAnalysis", Store.row("baseType", 3, "value", pp, "type", pp > 60 ? 3 : pp < 30 ? 4 : 6,
                        "analysis", pp > 60 ? "Wide pulse pressure." : pp < 30 ? "Narrow pulse pressure." : "Normal pulse pressure."),
                "pulseAnalysis", Store.row("baseType", 4, "value", pulse, "type", pulse > 100 || pulse < 60 ? 3 : 6,
                        "analysis", pulse > 100 ? "Fast pulse." : pulse < 60 ? "Slow pulse." : "Normal pulse."),
                "bloodPressures", rows.size() > 1 ? readings : new JSONArray());
    }

    // ---- analysis tab: trend/analyze ------------------------------------------------------------

    private static final java.text.SimpleDateFormat DAY_FORMAT = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);

    private static synchronized int day(long seconds) {
        return Integer.parseInt(DAY_FORMAT.format(new java.util.Date(seconds * 1000)));
    }

    /** The time-of-day slot of a weighing as the app counts them: 0 night, 1 morning ... 4 evening. */
    private static int slot(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        int h = c.get(Calendar.HOUR_OF_DAY);
        return h <= 3 ? 0 : h <= 11 ? 1 : h <= 15 ? 2 : h <= 19 ? 3 : 4;
    }

    /**
     * The weight analysis of a date range (startDate..endDate, yyyyMMdd; both 0 or period -1
     * with no dates: the last 30 days) over one time-of-day slot (period; -1 all): the weighings in
     * it (bodyList, orderType asc/desc), how many fall in each slot (periodList), the highest and
     * lowest weight and the change over the range; weight-only weighings are left out when
     * excludeWeightScaleData is true. No weighing in the range: analyzeErrorMsg.
     */
    private static Object analyze(Store store, StubServer.Call call) throws Exception {
        long roleId = call.num("roleId");
        int start = (int) call.num("startDate");
        int end = (int) call.num("endDate");
        if (start <= 0 || end <= 0) {
            end = day(now());
            start = day(now() - 29 * 86400L);
        }
        final int from = Math.min(start, end), to = Math.max(start, end);
        int period = call.str("period").isEmpty() ? -1 : (int) call.num("period");
        boolean exclude = "true".equals(call.str("excludeWeightScaleData"));
        List<JSONObject> inRange = store.find("bodyIndex", r -> r.optLong("role_id") == roleId && r.optInt("deleted") == 0
                && day(r.optLong("local_time")) >= from && day(r.optLong("local_time")) <= to
                && !(exclude && r.optDouble("body_fat", 0) <= 0));
        int[] counts = new int[5];
        for (JSONObject r : inRange) {
            counts[slot(r.optLong("local_time"))]++;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : inRange) {
            if (period < 0 || slot(r.optLong("local_time")) == period) {
                rows.add(r);
            }
        }
        JSONObject out = Store.row("startDate", from, "endDate", to, "curPeriod", period, "analyzeType", 1);
        if (rows.isEmpty()) {
            out.put("analyzeErrorMsg", "No weighings in this period.");
            return out;
        }
        out.put("analyzeErrorMsg", "");
        rows.sort(Comparator.comparingLong(r -> r.optLong("local_time")));
        JSONArray periods = new JSONArray();
        Integer[] order = {0, 1, 2, 3, 4};
        java.util.Arrays.sort(order, (a, b) -> counts[b] - counts[a]);
        for (int rank = 0; rank < order.length; rank++) {
            if (counts[order[rank]] > 0) {
                periods.put(Store.row("count", counts[order[rank]], "sortingIndex", rank, "period", order[rank]));
            }
        }
        out.put("periodList", periods);
        JSONObject max = rows.get(0), min = rows.get(0);
        for (JSONObject r : rows) {
            if (r.optDouble("weight") > max.optDouble("weight")) {
                max = r;
            }
            if (r.optDouble("weight") < min.optDouble("weight")) {
                min = r;
            }
        }
        JSONObject first = rows.get(0), last = rows.get(rows.size() - 1);
        double change = round1(last.optDouble("weight") - first.optDouble("weight"));
        double fatChange = round1(last.optDouble("body_fat") - first.optDouble("body_fat"));
        out.put("healthAnalyState", change < 0 ? "Weight down" : change > 0 ? "Weight up" : "Weight steady");
        out.put("healthAnalyMessage", "Your weight changed by " + change + " kg over " + rows.size() + " weighings.");
        out.put("analyMessage1", "Weight " + (change > 0 ? "+" : "") + change + " kg");
        out.put("analyMessage2", "Body fat " + (fatChange > 0 ? "+" : "") + fatChange + " %");
        out.put("analyMessage3", "Highest " + round1(max.optDouble("weight")) + " kg, lowest " + round1(min.optDouble("weight")) + " kg");
        out.put("maxWeight", String.valueOf(round1(max.optDouble("weight"))));
        out.put("maxFat", String.valueOf(round1(max.optDouble("body_fat"))));
        out.put("maxBmi", String.valueOf(round1(max.optDouble("bmi"))));
        out.put("maxWeightDate", day(max.optLong("local_time")));
        out.put("minWeight", String.valueOf(round1(min.optDouble("weight"))));
        out.put("minFat", String.valueOf(round1(min.optDouble("body_fat"))));
        out.put("minBmi", String.valueOf(round1(min.optDouble("bmi"))));
        out.put("minWeightDate", day(min.optLong("local_time")));
        out.put("timeSting", from + "-" + to);
        if ("desc".equals(call.str("orderType"))) {
            java.util.Collections.reverse(rows);
        }
        JSONArray bodies = new JSONArray();
        for (JSONObject r : rows) {
            bodies.put(Store.row("date", r.optLong("local_time") * 1000, "weight", String.valueOf(r.optDouble("weight")),
                    "muscleRace", String.valueOf(r.optDouble("muscle_race", 0)), "bodyFat", String.valueOf(r.optDouble("body_fat", 0)),
                    "basicMetabolism", (int) Math.round(r.optDouble("basic_metabolism", 0)),
                    "bmi", String.valueOf(r.optDouble("bmi", 0)), "timeIndex", day(r.optLong("local_time"))));
        }
        out.put("bodyList", bodies);
        return out;
    }

    // ---- card actions ---------------------------------------------------------------------------

    /** Marks the weighing deleted (downloads then leave it out or list it as deleted); 9604 unknown. */
    private static Object deleteBodyIndex(Store store, StubServer.Call call) throws Exception {
        long id = call.num("body_index_id");
        long roleId = call.num("role_id");
        JSONObject row = store.first("bodyIndex", r -> r.optLong("id") == id && r.optInt("deleted") == 0);
        if (row == null || (roleId > 0 && row.optLong("role_id") != roleId)) {
            throw new StubServer.ApiError(9604, "no such weighing");
        }
        long time = now();
        synchronized (store.table("bodyIndex")) {
            row.put("deleted", 1);
            row.put("delete_time", time);
        }
        return Store.row("server_time", time);
    }

    private static Object deletePressure(Store store, StubServer.Call call) throws Exception {
        long id = call.num("id");
        JSONObject row = store.first("bloodPressure", r -> r.optLong("id") == id && r.optInt("deleted") == 0);
        if (row == null) {
            throw new StubServer.ApiError(9604, "no such reading");
        }
        synchronized (store.table("bloodPressure")) {
            row.put("deleted", 1);
        }
        return Store.row("id", id);
    }

    /** An average (avgId), or the readings it stands for (pressureIdList "1,2,3"), deleted. */
    private static Object deleteAverage(Store store, StubServer.Call call) throws Exception {
        long roleId = call.num("roleId");
        List<Long> ids = new ArrayList<>();
        if (call.num("avgId") > 0) {
            long avgId = call.num("avgId");
            JSONObject avg = store.first("bloodPressureAverages", r -> r.optLong("avgId") == avgId);
            if (avg == null) {
                throw new StubServer.ApiError(9604, "no such average");
            }
            JSONArray members = avg.optJSONArray("pressureIds");
            for (int i = 0; members != null && i < members.length(); i++) {
                ids.add(members.getLong(i));
            }
            store.delete("bloodPressureAverages", r -> r.optLong("avgId") == avgId);
        } else {
            for (String id : call.str("pressureIdList").split("[,|\\s\\[\\]]+")) {
                if (!id.isEmpty()) {
                    ids.add(Long.parseLong(id));
                }
            }
        }
        if (ids.isEmpty()) {
            throw new StubServer.ApiError(9604, "nothing to delete");
        }
        int deleted = 0;
        synchronized (store.table("bloodPressure")) {
            for (JSONObject row : store.table("bloodPressure")) {
                if (ids.contains(row.optLong("id")) && row.optLong("roleId") == roleId && row.optInt("deleted") == 0) {
                    row.put("deleted", 1);
                    deleted++;
                }
            }
        }
        if (deleted == 0) {
            throw new StubServer.ApiError(9604, "no such reading");
        }
        return Store.row("count", deleted);
    }

    /**
     * The roles a pending weighing (claimId) can go to: the user's other roles (assignLocalRoles)
     * and the main roles of the accounts the user follows ("roles" rows with remote_user_id = the
     * user: assignOtherRoles).
     */
    private static Object assignRoles(Store store, StubServer.Call call) throws Exception {
        long userId = call.num("userId");
        long roleId = call.num("roleId");
        String claimId = call.str("claimId");
        if (store.first("weightClaims", r -> claimId.equals(r.optString("claim_id"))) == null) {
            throw new StubServer.ApiError(8392, "no such weighing");
        }
        JSONArray local = new JSONArray();
        JSONArray other = new JSONArray();
        for (JSONObject role : store.find("roles", r -> r.optLong("user_id") == userId || r.optLong("remote_user_id") == userId)) {
            JSONObject out = Store.row("roleId", role.optLong("role_id"), "userId", role.optLong("user_id"),
                    "roleName", role.optString("role_name"), "roleImg", role.optString("head_portrait_url"),
                    "sex", role.optInt("sex"));
            (role.optLong("user_id") == userId ? local : other).put(out);
        }
        return Store.row("userId", userId, "roleId", roleId, "assignLocalRoles", local, "assignOtherRoles", other);
    }

    /** Hands a pending weighing to another account's role: the claim becomes that role's. */
    private static Object assign(Store store, StubServer.Call call) throws Exception {
        String claimId = call.str("claimId");
        long target = call.num("targetRoleId");
        JSONObject role = role(store, target);
        JSONObject claim = store.first("weightClaims", r -> claimId.equals(r.optString("claim_id")));
        if (claim == null) {
            throw new StubServer.ApiError(8392, "no such weighing");
        }
        synchronized (store.table("weightClaims")) {
            claim.put("role_id", String.valueOf(target));
            claim.put("user_id", String.valueOf(role.optLong("user_id")));
            claim.put("name", role.optString("role_name"));
        }
        return null;
    }

    /**
     * mixData/loadingAbroadMixData: the role's monthly reports newer than lastReportTime (the
     * "periodReports" rows, in the keys the app's report insert reads) and its tips ("tips" rows of
     * source "role").
     */
    private static Object reportsAndTips(Store store, StubServer.Call call) throws Exception {
        long roleId = call.num("roleId");
        long after = call.num("lastReportTime");
        if (after > 100000000000L) {
            after /= 1000;
        }
        final long since = after;
        JSONObject roleRow = store.first("roles", r -> r.optLong("role_id") == roleId);
        long userId = roleRow == null ? call.num("userId") : roleRow.optLong("user_id");
        JSONArray reports = new JSONArray();
        for (JSONObject row : store.find("periodReports", r -> r.optLong("roleId") == roleId && r.optLong("reportTime") > since)) {
            reports.put(Store.row("reportId", row.optLong("id"), "roleId", roleId, "userId", userId,
                    "time", row.optLong("reportTime"), "imgUrl", row.optString("imgUrl", ""),
                    "pageUrl", row.optString("pageUrl"), "title", row.optString("title")));
        }
        JSONArray tips = new JSONArray();
        for (JSONObject row : store.find("tips", r -> r.optLong("roleId") == roleId && "role".equals(r.optString("source")))) {
            tips.put(row);
        }
        return Store.row("healthReportList", reports, "roleTips", tips);
    }

    // ---- balance test: balanceAbility/*, device/getIsBalanceAbilityByUser ----------------------

    /**
     * The user's scale that can run the balance test: a bound body-fat scale the app connects to
     * over Bluetooth (attendMode 1, 2 or 4; the test's start and end come over that connection).
     */
    private static JSONObject balanceScale(Store store, StubServer.Call call) {
        long userId = call.num("userId") > 0 ? call.num("userId") : call.num("user_id");
        return store.first("devices", r -> r.optLong("user_id") == userId
                && r.optInt("deviceTypeValue", 1) == 1 && (r.optInt("attendMode") == 1
                || r.optInt("attendMode") == 2 || r.optInt("attendMode") == 4));
    }

    /**
     * Seconds a one-leg stand with eyes closed starts each level at (1 very poor .. 5 excellent),
     * by age: under 40, 40 to 59, 60 and over. Level 5 ends at 100 s, where the test stops.
     */
    private static final int[][] BALANCE_BANDS = {{0, 5, 10, 20, 40}, {0, 4, 8, 15, 30}, {0, 3, 6, 10, 20}};
    static final int BALANCE_END = 100;

    private static final String[] BALANCE_KEYS = {"", "S_balance_level_1", "S_balance_level_2", "S_balance_level_3",
            "S_balance_level_4", "S_bodyvitality_level_5"};

    /**
     * The rating of a test of keepMs for a person of age: the level whose band holds the seconds,
     * the score (20 points a level, the rest in proportion inside the band, as the app places it),
     * the level's key, the advice (for levels 1 and 2 by age: under 20, 20-44, 45-59, 60 and over)
     * and the five bands.
     */
    public static JSONObject balanceRating(int age, long keepMs) throws JSONException {
        int[] starts = BALANCE_BANDS[age < 40 ? 0 : age < 60 ? 1 : 2];
        double seconds = Math.min(keepMs / 1000.0, BALANCE_END);
        int section = 1;
        for (int i = 0; i < starts.length; i++) {
            if (seconds >= starts[i]) {
                section = i + 1;
            }
        }
        JSONArray intervals = new JSONArray();
        for (int i = 0; i < starts.length; i++) {
            int end = i + 1 < starts.length ? starts[i + 1] : BALANCE_END;
            intervals.put(Store.row("section", i + 1, "entity", Store.row("startTime", starts[i], "endTime", end)));
        }
        int start = starts[section - 1];
        int end = section < starts.length ? starts[section] : BALANCE_END;
        int score = (int) Math.min(100, (section - 1) * 20 + 20 * (seconds - start) / (end - start));
        String message;
        if (section <= 2) {
            String care = age < 20 ? "most sports need good balance: train it."
                    : age < 45 ? "training it helps you stay steady when pushed."
                    : age < 60 ? "balance keeps the whole body steady: train it."
                    : "take care against falls and train your balance.";
            message = (section == 1 ? "Your balance is very poor: " : "Your balance is poor: ") + care;
        } else {
            message = section == 3 ? "Your balance is fair; more training will improve it."
                    : section == 4 ? "Your balance is good; keep training to improve it."
                    : "Excellent balance. Keep it up.";
        }
        return Store.row("age", age, "section", section, "score", score, "scoreDescription", BALANCE_KEYS[section],
                "message", message, "intervalVOList", intervals);
    }

    /** Stores a test of the role (keepTime ms, startTime s) with its rating; answers its id. */
    private static Object uploadBalance(Store store, StubServer.Call call) throws Exception {
        long roleId = call.num("roleId");
        JSONObject role = role(store, roleId);
        long keep = call.num("keepTime");
        if (keep <= 0 || call.num("startTime") <= 0) {
            throw new StubServer.ApiError(9602, "no balance test");
        }
        long id = store.nextId();
        JSONObject row = balanceRating(age(role.optString("birthday")), keep);
        row.put("id", id);
        row.put("userId", role.optLong("user_id"));
        row.put("roleId", roleId);
        row.put("mac", call.str("mac"));
        row.put("startTime", call.num("startTime"));
        row.put("keepTime", keep);
        store.insert("balanceAbility", row);
        return Store.row("id", id);
    }

    private static Object balanceDetail(Store store, StubServer.Call call) throws Exception {
        long id = call.num("id");
        JSONObject row = store.first("balanceAbility", r -> r.optLong("id") == id);
        if (row == null) {
            throw new StubServer.ApiError(9604, "no such balance test");
        }
        return Store.row("id", id, "section", row.optInt("section"), "score", row.optInt("score"),
                "scoreDescription", row.optString("scoreDescription"), "message", row.optString("message"),
                "intervalVOList", row.optJSONArray("intervalVOList"), "coachRecommendation", JSONObject.NULL);
    }

    /** A page of the role's tests, newest first, started before time (s; 0 = from now), limit at most. */
    private static Object balancePage(Store store, StubServer.Call call) throws Exception {
        long roleId = call.num("roleId");
        long before = call.num("time") > 0 ? call.num("time") : Long.MAX_VALUE;
        int limit = call.num("limit") > 0 ? (int) call.num("limit") : 20;
        List<JSONObject> rows = store.find("balanceAbility", r -> r.optLong("roleId") == roleId && r.optLong("startTime") < before);
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("startTime")).reversed());
        JSONArray page = new JSONArray();
        for (int i = 0; i < rows.size() && i < limit; i++) {
            JSONObject r = rows.get(i);
            page.put(Store.row("id", r.optLong("id"), "roleId", roleId, "mac", r.optString("mac"),
                    "startTime", r.optLong("startTime"), "keepTime", r.optLong("keepTime"), "score", r.optInt("score"),
                    "section", r.optInt("section"), "scoreDescription", r.optString("scoreDescription")));
        }
        return page;
    }

    // ---- formula change: race/*, athlete/* ------------------------------------------------------

    /** The last formula change of a role, or null. */
    private static JSONObject lastUpgrade(Store store, long roleId) {
        List<JSONObject> rows = store.find("raceUpgrades", r -> r.optLong("role_id") == roleId);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /**
     * Whether the role's history waits for a recomputation: its race differs from the race its
     * weighings were last computed with (the last finished change, else the first race, 0).
     */
    private static Object isUpgrade(Store store, StubServer.Call call) throws Exception {
        long roleId = call.num("upgradeRoleId");
        JSONObject role = role(store, roleId);
        JSONObject last = lastUpgrade(store, roleId);
        int computed = 0;
        for (JSONObject row : store.find("raceUpgrades", r -> r.optLong("role_id") == roleId
                && r.optInt("operation") == 0 && r.optInt("status") == 2)) {
            computed = row.optInt("race");
        }
        int status = last == null ? 0 : last.optInt("status");
        boolean pending = role.optInt("race") != computed && status != 1;
        return Store.row("isUpgrade", pending, "isShowPopUp", pending, "currentRace", role.optInt("race"),
                "upgradeStatus", status, "anchorBata", role.optInt("anchor_bata"), "anchorWeight", role.optInt("anchor_weight"));
    }

    /**
     * Starts recomputing the role's weighings: operation 0 with the role's race (race/startUpgrade),
     * 1 with the athlete formula from startTime on (athlete/upgrade), 2 back to the race formula
     * (athlete/downgrade). The work is done when the status is asked for the second time.
     */
    private static Object startUpgrade(Store store, StubServer.Call call, int operation) throws Exception {
        long roleId = operation == 0 ? call.num("upgradeRoleId") : call.num("roleId");
        JSONObject role = role(store, roleId);
        JSONObject last = lastUpgrade(store, roleId);
        if (last != null && last.optInt("status") == 1) {
            throw new StubServer.ApiError(9701, "a change is already running");
        }
        store.insert("raceUpgrades", Store.row("role_id", roleId, "race", operation == 1 ? -1 : role.optInt("race"),
                "operation", operation, "status", 1, "polls", UPGRADE_POLLS, "startTime", call.str("startTime"),
                "anchorBata", 0, "anchorWeight", 0));
        return null;
    }

    /** race/getUpgradeStatus and athlete/executionStatus: "running" until the work is done. */
    private static JSONObject upgradeStatus(Store store, StubServer.Call call, String roleKey) throws Exception {
        long roleId = call.num(roleKey);
        JSONObject role = role(store, roleId);
        JSONObject last = lastUpgrade(store, roleId);
        if (last == null) {
            return Store.row("upgradeStatus", 0, "operation", 0, "anchorBata", 0, "anchorWeight", 0);
        }
        synchronized (store.table("raceUpgrades")) {
            if (last.optInt("status") == 1) {
                if (last.optInt("polls") > 0) {
                    last.put("polls", last.optInt("polls") - 1);
                } else {
                    recompute(store, role, last);
                    last.put("status", 2);
                }
            }
        }
        return Store.row("upgradeStatus", last.optInt("status"), "operation", last.optInt("operation"),
                "anchorBata", last.optInt("anchorBata"), "anchorWeight", last.optInt("anchorWeight"));
    }

    /**
     * The role's weighings with an impedance worked out again with the formula of the change
     * (the composition library the app carries, libElneria through ReportDirect): the race's
     * formula, or the athlete formula for weighings from the upgrade's start time on.
     */
    private static void recompute(Store store, JSONObject role, JSONObject change) throws JSONException {
        long roleId = role.optLong("role_id");
        int operation = change.optInt("operation");
        int race = role.optInt("race");
        long from = 0;
        if (operation == 1 && !change.optString("startTime").isEmpty()) {
            try {
                from = Long.parseLong(change.optString("startTime").trim());
                if (from > 100000000000L) {
                    from /= 1000;
                }
            } catch (NumberFormatException e) {
                from = 0;
            }
        }
        int sex = role.optInt("sex");
        double height = role.optDouble("height", 1.7);
        float heightCm = (float) (height < 3 ? height * 100 : height);
        int age = age(role.optString("birthday"));
        synchronized (store.table("bodyIndex")) {
            for (JSONObject row : store.table("bodyIndex")) {
                int resistance = row.optInt("electric_resistance", -1);
                if (row.optLong("role_id") != roleId || row.optInt("deleted") != 0 || resistance <= 0) {
                    continue;
                }
                float weight = (float) row.optDouble("weight");
                float[] r;
                if (operation == 1 && row.optLong("local_time") >= from) {
                    r = ReportDirect.calculateBasicDataByImpedanceSportPeople(sex, heightCm, age, weight, resistance);
                } else if (race == 3) {
                    r = ReportDirect.calculateBasicDataByImpedanceBlack(sex, heightCm, age, weight, resistance, 0, 0, 12, 0);
                } else if (race == 2) {
                    r = ReportDirect.calculateBasicDataByImpedanceHispanic(sex, heightCm, age, weight, resistance, 0, 0, 12, 0);
                } else {
                    r = ReportDirect.calculateBasicDataByImpedanceWhite(sex, heightCm, age, weight, resistance, 0, 0, 12, 0);
                }
                if (r == null || r.length < 11) {
                    continue;
                }
                row.put("body_fat", round1(r[1]));
                row.put("muscle_race", round1(r[2]));
                row.put("bone_mass", round1(r[3]));
                row.put("water_race", round1(r[4]));
                row.put("basic_metabolism", Math.round(r[5]));
                row.put("bmi", round1(r[7]));
                row.put("visceral_fat_level", Math.round(r[8]));
                row.put("body_age", Math.round(r[10]));
                if (r.length > 12) {
                    row.put("skeletal_muscle", round1(r[12]));
                }
                row.put("server_time", now());
            }
        }
        if (operation != 0) {
            JSONObject live = store.first("roles", x -> x.optLong("role_id") == roleId);
            synchronized (store.table("roles")) {
                live.put("is_athlete", operation == 1 ? 1 : 0);
            }
        }
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** Whole years from a "yyyy-MM-dd" (or yyyyMMdd) birthday to today; 30 when unknown. */
    static int age(String birthday) {
        String digits = birthday == null ? "" : birthday.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return 30;
        }
        int y = Integer.parseInt(digits.substring(0, 4));
        int m = Integer.parseInt(digits.substring(4, 6));
        int d = Integer.parseInt(digits.substring(6, 8));
        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        int age = now.get(Calendar.YEAR) - y;
        if (now.get(Calendar.MONTH) + 1 < m || (now.get(Calendar.MONTH) + 1 == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
            age--;
        }
        return age;
    }
}
