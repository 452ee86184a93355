// Part of the stand-in for the maker's server: the endpoints of weighing, its upload and reports, local match.
//
// Tables (row keys):
// - "bodyIndex": one weighing: id (= server_id), user_id, role_id, server_time (s), and the fields
//   bodyIndex/upload sends (BodyIndexEntity.toJsonObject: weight, body_fat, bmi, visceral_fat_level,
//   muscle_race, skeletal_muscle, water_race, body_age, bone_mass, basic_metabolism,
//   subcutaneous_fat, local_time (s), local_id, electric_resistance, mac, abnormal, anchor_weight,
//   anchor_bata, correction_value_r, body_fat_reference_value, heart_rate_number, is_manually_add
//   (kept as 0 or 1), ...);
//   deleted (1 once bodyIndex/deleteBodyIndex removed it: then it is downloaded as deleted),
//   client_id (the other app a weighing was made for, or "").
// - "weightClaims": a weighing the server holds for a user without a local body index yet (a Wi-Fi
//   scale's weighing, a local match kept for later), with the keys the download's
//   userMatchInfoList and WeightMatchDataRecords carry: claim_id, user_id, role_id, name, sex,
//   head_portrait_url, latin_name, weight, electric_resistance, match_time (s), type (1 a Wi-Fi
//   weighing to compute, 106 a local match kept unassigned), mac, firmwareVersion,
//   local_match_info.
// - "devices" (DeviceApi's table): device/activateMatch adds match_role_id, match_time (s).
// - "weighingMarks": a role that waits on a Wi-Fi scale: user_id, role_id, timestamp (s); set by
//   weighing/activeMark, dropped by weighing/enableNtf.
package server;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.v2.arithmetic.ReportDirect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class WeighingApi {

    /** How long a weighing/activeMark lets the Wi-Fi scale's weighings go to the marking role. */
    static final long MARK_SECONDS = 120;

    private WeighingApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.on("bodyIndex/upload", call -> upload(store, call));
        server.on("weighing/activeMark", call -> activeMark(store, call));
        server.on("weighing/enableNtf", call -> {
            long roleId = call.num("roleId");
            store.delete("weighingMarks", r -> r.optLong("role_id") == roleId);
            return null;
        });
        server.on("wifiScale/weighing", call -> wifiScaleWeighing(store, call));
        server.on("device/activateMatch", call -> activateMatch(store, call));
        server.on("mixData/loadingAbroadBodyData", call -> download(store, call));
        server.on("match/uploadLocateMatchInfo", call -> uploadLocateMatchInfo(store, call));
        server.on("analyze/bodyIndexAnalyze", call -> analyze(store, call));
        server.on("bodyIndex/updateBodyIndexFluctuate", call -> {
            long id = call.num("bodyIndexId");
            JSONObject row = store.first("bodyIndex", r -> r.optLong("id") == id);
            if (row == null) {
                throw new StubServer.ApiError(8064, "no such weighing");
            }
            synchronized (store.table("bodyIndex")) {
                JSONObject abnormal = call.json("abnormal") instanceof JSONObject
                        ? (JSONObject) call.json("abnormal") : new JSONObject();
                abnormal.put("abnormal_flag", call.num("abnormalFlag"));
                row.put("abnormal", abnormal);
            }
            return null;
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user of a call: the "req" user_id of an upload, else userId / user_id. */
    private static long userOf(StubServer.Call call) {
        for (String key : new String[]{"user_id", "userId"}) {
            if (call.num(key) > 0) {
                return call.num(key);
            }
        }
        return 0;
    }

    /**
     * Stores each weighing of body_indexs (a weighing already held, same role and local time, keeps
     * its id) and answers its server id and time. A weighing made for another app carries that
     * app's accessToken (accounts' "oauthTokens"): it must be the user's, and the row keeps the
     * app's client_id.
     */
    private static Object upload(Store store, StubServer.Call call) throws Exception {
        Object json = call.json("body_indexs");
        if (!(json instanceof JSONArray)) {
            throw new StubServer.ApiError(400, "body_indexs missing");
        }
        JSONArray in = (JSONArray) json;
        long userId = userOf(call);
        String clientId = "";
        if (!call.str("accessToken").isEmpty()) {
            JSONObject token = store.first("oauthTokens", r -> r.optString("access_token").equals(call.str("accessToken")));
            if (token == null || token.optLong("user_id") != userId) {
                throw new StubServer.ApiError(AccountApi.ERR_TOKEN, "The access token is not valid");
            }
            clientId = token.optString("client_id");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject body = in.getJSONObject(i);
            // The app sends is_manually_add as a boolean; the server keeps and answers it as 0 or 1.
            if (body.opt("is_manually_add") instanceof Boolean) {
                body.put("is_manually_add", body.getBoolean("is_manually_add") ? 1 : 0);
            }
            long roleId = body.optLong("role_id");
            long localTime = body.optLong("local_time");
            JSONObject row = store.first("bodyIndex", r -> r.optLong("role_id") == roleId
                    && r.optLong("local_time") == localTime && r.optInt("deleted") == 0);
            if (row == null) {
                long id = store.nextId();
                row = new JSONObject(body.toString());
                row.put("id", id);
                row.put("server_id", id);
                row.put("user_id", userId);
                row.put("server_time", now());
                row.put("client_id", clientId);
                store.insert("bodyIndex", row);
            } else {
                synchronized (store.table("bodyIndex")) {
                    for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        row.put(key, body.get(key));
                    }
                }
            }
            out.put(Store.row("id", row.getLong("id"), "local_id", body.optLong("local_id"),
                    "server_time", row.getLong("server_time"), "role_id", roleId));
        }
        return Store.row("body_indexs", out, "bigTagList", new JSONArray());
    }

    /** A role starts waiting on its Wi-Fi scale: the server's time (s) from which weighings count. */
    private static Object activeMark(Store store, StubServer.Call call) {
        long userId = userOf(call);
        long roleId = call.num("roleId");
        long timestamp = now();
        store.delete("weighingMarks", r -> r.optLong("role_id") == roleId);
        store.insert("weighingMarks", Store.row("user_id", userId, "role_id", roleId, "timestamp", timestamp));
        return Store.row("timestamp", timestamp);
    }

    /**
     * A Wi-Fi scale the user just weighed on over Bluetooth (ELNERIA-S3): from now on its Wi-Fi
     * weighings go to this role first ("devices" row: match_role_id, match_time (s)).
     */
    private static Object activateMatch(Store store, StubServer.Call call) throws Exception {
        String mac = call.str("mac");
        long userId = userOf(call);
        JSONObject device = store.first("devices", r -> mac.equalsIgnoreCase(r.optString("mac"))
                && r.optLong("user_id") == userId);
        if (device == null) {
            throw new StubServer.ApiError(4004, "scale not bound: " + mac);
        }
        synchronized (store.table("devices")) {
            device.put("match_role_id", call.num("roleId"));
            device.put("match_time", now());
        }
        return null;
    }

    /**
     * What a Wi-Fi scale sends after a weighing (stubs/devices/WifiScaleStandIn): mac, weight (kg),
     * electric_resistance (ohm, -1 none), match_time (s). The user is the one the scale is bound to
     * ("devices" rows by mac); the role is the one that marked itself in the last two minutes, else
     * the one device/activateMatch named for the scale, else the user's main role (the account's
     * role_id); the app computes it as a pending weighing (type 1).
     */
    private static Object wifiScaleWeighing(Store store, StubServer.Call call) throws Exception {
        String mac = call.str("mac");
        JSONObject device = store.first("devices", r -> mac.equalsIgnoreCase(r.optString("mac")));
        if (device == null) {
            throw new StubServer.ApiError(4004, "scale not bound: " + mac);
        }
        long userId = device.optLong("user_id");
        long time = call.num("match_time") > 0 ? call.num("match_time") : now();
        List<JSONObject> marks = store.find("weighingMarks", r -> r.optLong("user_id") == userId
                && time >= r.optLong("timestamp") && time - r.optLong("timestamp") <= MARK_SECONDS);
        long roleId;
        if (!marks.isEmpty()) {
            roleId = marks.get(marks.size() - 1).optLong("role_id");
        } else if (device.optLong("match_role_id") > 0) {
            roleId = device.optLong("match_role_id");
        } else {
            JSONObject account = store.first("accounts", r -> r.optLong("user_id") == userId);
            roleId = account == null ? 0 : account.optLong("role_id");
        }
        JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
        if (role == null) {
            throw new StubServer.ApiError(4005, "no role for user " + userId);
        }
        long claimId = store.nextId();
        JSONObject claim = Store.row("claim_id", String.valueOf(claimId), "user_id", String.valueOf(userId),
                "role_id", String.valueOf(roleId), "name", role.optString("role_name"),
                "sex", String.valueOf(role.optInt("sex", 1)), "head_portrait_url", role.optString("head_portrait_url"),
                "latin_name", device.optString("nickname", device.optString("name", "")),
                "weight", call.dbl("weight"), "electric_resistance", String.valueOf(call.num("electric_resistance")),
                "match_time", String.valueOf(time), "type", "1", "mac", mac,
                "firmwareVersion", device.optString("firmwareVersion", ""));
        store.insert("weightClaims", claim);
        return Store.row("claim_id", claimId);
    }

    /**
     * The role's data newer than the times the app sends (s): weighings (weighingTime), claims
     * (weightingMatchTime) and blood-pressure readings (bloodPressureTime; "bloodPressure" rows are
     * the feed's, in its keys).
     */
    private static Object download(Store store, StubServer.Call call) throws JSONException {
        if (call.num("reqType") == 2) {
            return FeedApi.history(store, call); // the feed's paged history
        }
        long roleId = call.num("roleId");
        long weighingTime = call.num("weighingTime");
        long matchTime = call.num("weightingMatchTime");
        long pressureTime = call.num("bloodPressureTime");
        JSONArray bodies = new JSONArray();
        JSONArray deleted = new JSONArray();
        for (JSONObject row : store.find("bodyIndex", r -> r.optLong("role_id") == roleId
                && (r.optLong("local_time") > weighingTime || r.optInt("deleted") != 0))) {
            JSONObject out = new JSONObject(row.toString());
            out.put("fiveKHZImpedance", row.optInt("five_khz_impedance"));
            out.put("twoHundredFiftyKHZImpedance", row.optInt("two_hundred_fifty_khz_impedance"));
            if (row.optInt("deleted") != 0) {
                deleted.put(out.put("del_body_index_id", row.optLong("id")).put("del_time", row.optLong("delete_time")));
            } else {
                bodies.put(out);
            }
        }
        JSONArray claims = new JSONArray();
        for (JSONObject row : store.find("weightClaims", r -> String.valueOf(roleId).equals(r.optString("role_id"))
                && r.optLong("match_time") > matchTime)) {
            claims.put(row);
        }
        JSONArray pressures = new JSONArray();
        for (JSONObject row : store.find("bloodPressure", r -> r.optLong("roleId") == roleId
                && r.optLong("time") > pressureTime && r.optInt("deleted") == 0)) {
            pressures.put(row);
        }
        JSONObject asc = Store.row("bodyIndexList", bodies, "userMatchInfoList", claims,
                "deleteBodyIndexList", deleted, "bloodPressureList", pressures,
                "bloodPressureMatchList", new JSONArray(), "deleteBloodPressureList", new JSONArray());
        return Store.row("ascResult", asc, "showOptionButtons", true);
    }

    /**
     * A weighing the app could not assign (the local-match screen closed without a choice) is kept
     * as a claim of its type; the answer carries the claim as WeightMatchDataRecords reads it.
     */
    private static Object uploadLocateMatchInfo(Store store, StubServer.Call call) throws JSONException {
        long userId = userOf(call);
        long roleId = call.num("roleId");
        long claimId = store.nextId();
        JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
        JSONObject claim = Store.row("claim_id", String.valueOf(claimId), "user_id", String.valueOf(userId),
                "role_id", String.valueOf(roleId), "name", role == null ? "" : role.optString("role_name"),
                "sex", String.valueOf(role == null ? 1 : role.optInt("sex", 1)),
                "head_portrait_url", role == null ? "" : role.optString("head_portrait_url"),
                "latin_name", "", "weight", call.dbl("weight"),
                "electric_resistance", String.valueOf(call.num("electricResistance")),
                "match_time", String.valueOf(call.num("matchTime")), "type", String.valueOf(call.num("type")),
                "mac", call.str("mac"), "firmwareVersion", "", "local_match_info", call.str("localMatchInfo"));
        store.insert("weightClaims", claim);
        JSONObject info = Store.row("user_id", userId, "role_id", roleId, "name", claim.getString("name"),
                "sex", role == null ? 1 : role.optInt("sex", 1), "head_portrait_url", claim.getString("head_portrait_url"),
                "claim_id", claimId, "weight", call.dbl("weight"), "match_time", call.num("matchTime"),
                "type", call.num("type"), "electric_resistance", call.num("electricResistance"), "mac", call.str("mac"),
                "localMatchInfo", call.str("localMatchInfo"));
        return Store.row("claimId", String.valueOf(claimId), "userId", userId, "roleId", roleId,
                "matchTime", call.num("matchTime"), "matchInfo", info.toString());
    }

    // ---- analyze/bodyIndexAnalyze -------------------------------------------------------------
    // The server's report of one weighing. The ratings (state, region, messages, score, body type)
    // come from the same composition library the app carries (libElneria through ReportDirect),
    // applied to the weighing and the role the server holds; the comparison with the role's
    // previous weighing is the server's own.

    private static final String[] REPORT_KEYS = {"report_type", "report_name", "num", "num2", "num_string",
            "state", "state_code", "standardOrNot", "controlValueStandard", "subHealth", "msglen", "messages",
            "region", "region_length", "hazard_level", "line_image_flag", "state_persent", "ancher_image_flag",
            "controlValue", "controlValueMsg", "controlValueMsgForInternationalVersion", "idealValue", "mass"};

    private static Object analyze(Store store, StubServer.Call call) throws Exception {
        long id = call.num("bodyIndexId");
        JSONObject row = store.first("bodyIndex", r -> r.optLong("id") == id && r.optInt("deleted") == 0);
        if (row == null) {
            throw new StubServer.ApiError(8064, "no such weighing");
        }
        long roleId = row.optLong("role_id");
        JSONObject roleRow = store.first("roles", r -> r.optLong("role_id") == roleId);
        if (roleRow == null) {
            throw new StubServer.ApiError(4005, "no such role");
        }
        JSONObject account = store.first("accounts", r -> r.optLong("user_id") == roleRow.optLong("user_id"));
        String lang = call.str("lang").isEmpty() ? "en" : call.str("lang");
        int weightUnit = account == null ? 0 : account.optInt("weightUnit");
        int lengthUnit = account == null ? 0 : account.optInt("heightUnit");
        RoleEntity role = role(roleRow);
        BodyIndexEntity body = body(row);
        long time = row.optLong("local_time");
        JSONObject previous = null;
        for (JSONObject r : store.find("bodyIndex", r -> r.optLong("role_id") == roleId && r.optInt("deleted") == 0
                && r.optLong("local_time") < time)) {
            if (previous == null || r.optLong("local_time") > previous.optLong("local_time")) {
                previous = r;
            }
        }
        BodyIndexEntity last = previous == null ? null : body(previous);
        float lastWeight = last == null ? body.getWeight() : last.getWeight();
        float lastFat = last == null ? body.getBody_fat() : last.getBody_fat();
        int lastInFat = (int) (last == null ? body.getInfat() : last.getInfat());
        int race = role.getRace();
        boolean hasFat = body.getBody_fat() > 0;

        ReportEntity weight = new ReportEntity();
        ReportDirect.JudgeWeightEx(role, body, weight, lastWeight, lastFat, lang, race, weightUnit, lengthUnit);
        ReportEntity bmi = new ReportEntity();
        ReportDirect.JudgeBMI(role, body, bmi, lang, race, weightUnit, lengthUnit);
        JSONArray all = new JSONArray();
        JSONArray good = new JSONArray();
        JSONArray middle = new JSONArray();
        JSONArray bad = new JSONArray();
        add(weight, all, good, middle, bad);
        int score;
        if (hasFat) {
            ReportEntity[] reports = new ReportEntity[9];
            for (int i = 0; i < reports.length; i++) {
                reports[i] = new ReportEntity();
            }
            ReportDirect.JudgeBodyFatEx(role, body, reports[0], lastWeight, lastFat, lang, race, weightUnit, lengthUnit);
            ReportDirect.JudgeMuscleRace(role, body, reports[1], lang, race, weightUnit, lengthUnit);
            ReportDirect.JudgeWaterRace(role, body, reports[2], lang, race, weightUnit, lengthUnit);
            ReportDirect.JudgeBmr(role, body, reports[3], lang, race, weightUnit, lengthUnit);
            ReportDirect.JudgeProteinRace(role, body, reports[4], lang, race, weightUnit, lengthUnit);
            ReportDirect.JudgeBoneMass(role, body, reports[5], lang, race, weightUnit, lengthUnit);
            ReportDirect.JudgeInFatEx(role, body, reports[6], lastInFat, lang, race, weightUnit, lengthUnit);
            ReportDirect.JudgeSkeletalMuscleRace(role, body, reports[7], lang, race, weightUnit, lengthUnit);
            ReportDirect.JudgeStorageMuscleCapacityIndex(role, body, reports[8], lang, race, weightUnit, lengthUnit);
            for (int i = 0; i < reports.length; i++) {
                if (i < 7 || reports[i].GetValue() > 0) {
                    add(reports[i], all, good, middle, bad);
                }
            }
        }
        score = Math.round(ReportDirect.getScoreList(role, body, lang, race, weightUnit, lengthUnit)[0]);
        int bodyType = hasFat ? ReportDirect.JudgeBodyType(role, body, lang, race, weightUnit, lengthUnit) : 0;
        String bodyTypeText = hasFat ? ReportDirect.getCurPreferTypeMessage(bodyType, role, body, lang, race, weightUnit, lengthUnit) : "";
        JSONObject reports = Store.row("bodyType", bodyType, "iconString", bodyTypeText == null ? "" : bodyTypeText,
                "score", score, "allReports", all, "goodReports", good, "middleReports", middle, "badReports", bad,
                "bmiReport", report(bmi),
                "scoreReport", Store.row("score", score, "scoreReport", "", "reportType", 0, "reportName", ""),
                "time", String.valueOf(time));
        if (hasFat) {
            ReportEntity fatFree = new ReportEntity();
            fatFree.SetBodyType(0);
            fatFree.SetNum(Math.round(body.getWeight() * (100 - body.getBody_fat())) / 100f);
            reports.put("fatFreeReport", report(fatFree));
        }
        boolean firstDay = last == null || !day(previous.optLong("local_time")).equals(day(time));
        JSONObject change = contrast(body, last, weightUnit);
        JSONObject analyze = Store.row("pinbaoImgUrl", "", "doctorImgUrl", "",
                "contrastChange", change.getString("message"), "doctorGuide", change.getString("message"),
                "showBodyNewState", "", "contrastChangeBody", change,
                "weightChange", last == null ? 0 : round1(body.getWeight() - last.getWeight()),
                "bodyFatChange", last == null ? 0 : round1(body.getBody_fat() - last.getBody_fat()));
        JSONObject doctorComment = Store.row("comment", change.getString("message"), "dietReasonImgUrl", "",
                "dietReasonTitle", "", "dietReasonContent", "", "exerciseReasonImgUrl", "", "exerciseReasonTitle", "",
                "exerciseReasonContent", "", "dietAdviseImgUrl", "", "dietAdviseTitle", "", "dietAdviseContent", "",
                "exerciseAdviseImgUrl", "", "exerciseAdviseTitle", "", "exerciseAdviseContent", "");
        return Store.row("analyze", analyze, "doctorComment", doctorComment,
                "comment", Store.row("comment", change.getString("message"), "contrastChangeBody", change),
                "bodyAge", Math.round(body.getBody_age()), "firstDay", firstDay, "showSDoctor", !firstDay && hasFat,
                "child", role.getAge() < 18, "reports", reports, "landmark", row.has("landmark") ? row.getJSONArray("landmark") : new JSONArray(),
                "algorithmVersion", 2);
    }

    private static String day(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(seconds * 1000));
    }

    private static float round1(float value) {
        return Math.round(value * 10) / 10f;
    }

    /** The change of weight (left) and body fat (right) since the previous weighing. */
    private static JSONObject contrast(BodyIndexEntity body, BodyIndexEntity last, int weightUnit) throws JSONException {
        if (last == null) {
            return Store.row("message", "First weighing: " + round1(body.getWeight()) + " kg.");
        }
        float dw = round1(body.getWeight() - last.getWeight());
        float df = round1(body.getBody_fat() - last.getBody_fat());
        String unit = weightUnit == 1 ? "lb" : weightUnit == 2 ? "st" : "kg";
        float shown = weightUnit == 1 ? round1(Math.abs(dw) * 2.2046226f) : weightUnit == 2
                ? round1(Math.abs(dw) * 2.2046226f / 14f) : Math.abs(dw);
        String message = dw == 0 ? "Weight unchanged since the last weighing."
                : "Weight " + (dw > 0 ? "up " : "down ") + shown + " " + unit + " since the last weighing.";
        return Store.row("message", message,
                "leftBox", Store.row("dialog", "", "unit", unit, "value", shown, "mark", dw > 0 ? 1 : dw < 0 ? 2 : 3),
                "rightBox", Store.row("dialog", "", "unit", "%", "value", Math.abs(df), "mark", df > 0 ? 1 : df < 0 ? 2 : 3));
    }

    private static void add(ReportEntity report, JSONArray all, JSONArray good, JSONArray middle, JSONArray bad)
            throws JSONException {
        JSONObject json = report(report);
        all.put(json);
        int hazard = report.GetHazardLevel();
        (hazard >= 3 ? bad : hazard == 2 ? middle : good).put(json);
    }

    /** A rated item in the keys BodyIndexAnalyzeParse and WeightOnlyModel read. */
    private static JSONObject report(ReportEntity r) throws JSONException {
        JSONArray messages = new JSONArray();
        if (r.GetMessages() != null) {
            for (int i = 0; i < r.GetMessgesLen() && i < r.GetMessages().length; i++) {
                messages.put(r.GetMessages()[i] == null ? "" : r.GetMessages()[i]);
            }
        }
        JSONArray region = new JSONArray();
        if (r.GetRegionArray() != null) {
            for (int i = 0; i < r.GetRegionArrayLength() && i < r.GetRegionArray().length; i++) {
                region.put((double) r.GetRegionArray()[i]);
            }
        }
        Object[] values = {r.GetBodyType(), r.GetName() == null ? "" : r.GetName(), (double) r.GetValue(),
                (double) r.GetNum2(), r.GetValueString() == null ? "" : r.GetValueString(),
                r.GetState() == null ? "" : r.GetState(), r.GetStateCode(), r.GetIsStandard(),
                r.isControlValueStandard(), r.GetIsSubHealth(), messages.length(), messages, region, region.length(),
                r.GetHazardLevel(), r.GetLineImageFlag(), String.valueOf(r.GetStatePersent()),
                r.GetAncherImageFlag(), String.valueOf(r.GetControlValue()),
                r.GetControlValueMsg() == null ? "" : r.GetControlValueMsg(),
                r.getControlValueMsgForInternationalVersion() == null ? "" : r.getControlValueMsgForInternationalVersion(),
                String.valueOf(r.GetIdealValue()), String.valueOf(r.getMass())};
        JSONObject json = new JSONObject();
        for (int i = 0; i < REPORT_KEYS.length; i++) {
            json.put(REPORT_KEYS[i], values[i]);
        }
        return json;
    }

    /** The role as the app holds it: height in cm, birthday yyyyMMdd. */
    private static RoleEntity role(JSONObject row) {
        RoleEntity role = new RoleEntity();
        role.setRole_id(row.optLong("role_id"));
        role.setName(row.optString("role_name"));
        role.setSex(row.optInt("sex"));
        double height = row.optDouble("height", 0);
        role.setHeight((float) (height > 0 && height < 3 ? height * 100 : height));
        role.setBirthday(row.optString("birthday").replace("-", ""));
        role.setRace(row.optInt("race"));
        role.setIs_athlete(row.optInt("is_athlete") == 1);
        role.setGoal_weight((float) row.optDouble("goal_weight", 0));
        role.setGoal_fat((float) row.optDouble("goal_fat", 0));
        return role;
    }

    /** A weighing as the app holds it, from the fields bodyIndex/upload stored. */
    private static BodyIndexEntity body(JSONObject row) {
        BodyIndexEntity body = new BodyIndexEntity();
        body.setRole_id(row.optLong("role_id"));
        body.setWeight((float) row.optDouble("weight", 0));
        body.setBody_fat((float) row.optDouble("body_fat", 0));
        body.setMuscle_race((float) row.optDouble("muscle_race", 0));
        body.setWater_race((float) row.optDouble("water_race", 0));
        body.setBone_mass((float) row.optDouble("bone_mass", 0));
        body.setBmr(row.optInt("basic_metabolism"));
        body.setBmi((float) row.optDouble("bmi", 0));
        body.setInfat(row.optInt("visceral_fat_level"));
        body.setUnfat((float) row.optDouble("subcutaneous_fat", 0));
        body.setBody_age((float) row.optDouble("body_age", 0));
        body.setSkeletal_muscle((float) row.optDouble("skeletal_muscle", 0));
        body.setElectric_resistance(row.optInt("electric_resistance"));
        body.setTime(row.optLong("local_time"));
        body.setProtein_race(Math.round(row.optDouble("muscle_race", 0) * 10) / 10f
                - Math.round(row.optDouble("water_race", 0) * 10) / 10f);
        return body;
    }
}
