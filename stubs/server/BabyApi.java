// Part of the stand-in for the maker's server: the endpoints of baby and pet records, home feed, growth analysis.
//
// Tables (row keys):
// - "babyData": one baby or pet record, in the keys the role data sync (baby/download, core's)
//   gives back: id (the server id, "babyInfoId" in the upload's answer), roleId, localTime (s),
//   serverTime (s), dateInt (the day of localTime, yyyyMMdd, in the uploading app's zone), type
//   (1 weight in kg, 2 height in cm, 3 head circumference in cm), value,
//   isDel (1 once baby/delete removed it: the download still reports it, the app skips it),
//   localId (the app's row id the upload carried).
// - "babyWeightModes": a role's weighing mode: roleId, weighingMode (1 holding the baby on the
//   scale, two weighings; 2 on the scale alone).
// - "bpLevels": the blood-pressure grading standard level/list gives out, in BPGradeStandard's
//   keys (id, name, ageKey, countryCode, minSbp, maxSbp, minDbp, maxDbp, ..., priority,
//   colorType, type); empty unless a test puts levels in (the app then keeps its built-in table).
// Fields this area adds to accounts' "roles" rows: heightTime (s), when the height was last set
// through baby/setHeightRemind.
// Claims (weighing's "weightClaims", core's "bloodPressureClaims") are assigned or dropped here:
// role/updateMatchRole, match/deleteMatchRole, pressure/assign.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class BabyApi {

    static final int ERR_NO_RECORD = 5101;
    static final int ERR_NO_ROLE = 5102;
    static final int ERR_NO_CLAIM = 5103;
    static final int ERR_BAD_VALUE = 5104;
    /** No Wi-Fi weighing of a holding-baby weighing has come in since the mark. */
    static final int ERR_NO_WEIGHING = 5105;

    /** A growing role is reminded to update its height this long after it was last set. */
    static final long HEIGHT_REMIND_DAYS = 90;

    private static final String[] NAMES = {"", "Weight", "Length", "Head circumference"};
    private static final String[] UNITS = {"", "kg", "cm", "cm"};

    private BabyApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // --- records ---
        server.on("baby/upload", call -> {
            long roleId = call.num("babyRoleId");
            role(store, roleId);
            int type = (int) call.num("type");
            double value = call.dbl("value");
            if (type < 1 || type > 3 || value <= 0) {
                throw new StubServer.ApiError(ERR_BAD_VALUE, "No such measurement");
            }
            long now = System.currentTimeMillis() / 1000;
            long id = store.nextId();
            long localTime = call.num("localTime");
            int dateInt = Integer.parseInt(Instant.ofEpochSecond(localTime).atZone(zone(call)).toLocalDate()
                    .format(DateTimeFormatter.BASIC_ISO_DATE));
            store.insert("babyData", Store.row("id", id, "roleId", roleId, "localTime", localTime,
                    "serverTime", now, "dateInt", dateInt, "type", type, "value", value, "isDel", 0, "localId", call.num("localId")));
            return Store.row("localId", call.num("localId"), "babyInfoId", id, "serverTime", now);
        });
        server.on("baby/delete", call -> {
            long id = call.num("serverId");
            JSONObject row = store.first("babyData", r -> r.optLong("id") == id && r.optInt("isDel") == 0);
            if (row == null) {
                throw new StubServer.ApiError(ERR_NO_RECORD, "No such record");
            }
            row.put("isDel", 1);
            row.put("serverTime", System.currentTimeMillis() / 1000);
            return null;
        });
        server.on("analyze/babyIndexAnalyze", call -> dayReport(store, call));
        server.on("baby/trendAnalyze", call -> trendAnalyze(store, call));

        // --- weighing mode and the holding-baby weighing of a Wi-Fi scale ---
        server.on("baby/updateBabyWeightMode", call -> {
            long roleId = call.num("roleId");
            role(store, roleId);
            int mode = (int) call.num("weighingMode");
            if (mode != 1 && mode != 2) {
                throw new StubServer.ApiError(ERR_BAD_VALUE, "No such weighing mode");
            }
            store.delete("babyWeightModes", r -> r.optLong("roleId") == roleId);
            store.insert("babyWeightModes", Store.row("roleId", roleId, "weighingMode", mode));
            return Store.row("roleId", roleId, "weightingMode", mode);
        });
        server.on("baby/downloadHoldingBabyWeight", call -> {
            long userId = call.num("userId");
            long roleId = call.num("roleId");
            JSONObject mark = store.first("weighingMarks", r -> r.optLong("role_id") == roleId);
            long since = mark == null ? 0 : mark.optLong("timestamp");
            JSONObject newest = null;
            for (JSONObject claim : store.find("weightClaims", r -> r.optLong("user_id") == userId
                    && r.optInt("type") == 1 && r.optLong("match_time") >= since)) {
                if (newest == null || claim.optLong("match_time") > newest.optLong("match_time")) {
                    newest = claim;
                }
            }
            if (newest == null) {
                throw new StubServer.ApiError(ERR_NO_WEIGHING, "No weighing yet");
            }
            return Store.row("roleId", roleId, "weight", newest.optDouble("weight"),
                    "weightTime", newest.optLong("match_time"), "time", call.num("time"));
        });

        // --- height reminder ---
        server.on("baby/getHeightRemind", call -> {
            JSONObject role = role(store, call.num("roleId"));
            long set = role.optLong("heightTime", role.optLong("server_time"));
            long days = (System.currentTimeMillis() / 1000 - set) / 86400;
            boolean growing = ageInYears(role) < 18;
            return Store.row("roleId", role.getLong("role_id"), "virtualRole", role.optInt("virtualRole"),
                    "remind", growing && days >= HEIGHT_REMIND_DAYS, "height", String.valueOf(role.optDouble("height")));
        });
        server.on("baby/setHeightRemind", call -> {
            JSONObject role = role(store, call.num("role_id"));
            double height = call.dbl("height");
            if (height <= 0) {
                throw new StubServer.ApiError(ERR_BAD_VALUE, "No such height");
            }
            long now = System.currentTimeMillis() / 1000;
            role.put("height", height);
            role.put("heightTime", now);
            role.put("server_time", now);
            return Store.row("role_id", role.getLong("role_id"), "server_time", now);
        });

        // --- the blood-pressure grading standard the home keeps ---
        server.on("level/list", call -> {
            JSONArray out = new JSONArray();
            for (JSONObject row : store.find("bpLevels", r -> true)) {
                out.put(row);
            }
            return out;
        });

        // --- intelligent match: claims assigned to a role, or dropped ---
        server.on("role/updateMatchRole", call -> {
            CoreApi.checkSign(call);
            String claimId = call.str("claim_id");
            long roleId = call.num("role_id");
            JSONObject role = role(store, roleId);
            JSONObject claim = store.first("weightClaims", r -> claimId.equals(r.optString("claim_id")));
            if (claim == null) {
                throw new StubServer.ApiError(ERR_NO_CLAIM, "No such claim");
            }
            store.delete("weightClaims", r -> claimId.equals(r.optString("claim_id")));
            claim.put("assign_role_id", roleId);
            claim.put("assign_role_name", role.optString("role_name"));
            claim.put("assign_time", System.currentTimeMillis() / 1000);
            store.insert("assignedClaims", claim);
            return null;
        });
        server.on("match/deleteMatchRole", call -> {
            String claimId = call.str("claim_id");
            if (store.delete("weightClaims", r -> claimId.equals(r.optString("claim_id"))) == 0) {
                throw new StubServer.ApiError(ERR_NO_CLAIM, "No such claim");
            }
            return null;
        });
        server.on("pressure/assign", call -> {
            CoreApi.checkSign(call);
            long claimId = call.num("claimId");
            JSONObject claim = store.first("bloodPressureClaims", r -> r.optLong("claimId") == claimId);
            if (claim == null) {
                throw new StubServer.ApiError(ERR_NO_CLAIM, "No such claim");
            }
            store.delete("bloodPressureClaims", r -> r.optLong("claimId") == claimId);
            if (Boolean.parseBoolean(call.str("enabled"))) {
                long roleId = call.num("roleId");
                role(store, roleId);
                store.insert("bloodPressure", Store.row("id", store.nextId(), "roleId", roleId,
                        "time", claim.optLong("bodyTime"), "sbp", claim.optInt("sbp"), "dbp", claim.optInt("dbp"),
                        "pulse", claim.optInt("pulse"), "level", claim.optInt("level"),
                        "arrhythmia", claim.optInt("arrhythmia"), "isAvg", 0));
            }
            return null;
        });
    }

    private static JSONObject role(Store store, long roleId) throws StubServer.ApiError {
        JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
        if (role == null) {
            throw new StubServer.ApiError(ERR_NO_ROLE, "No such role");
        }
        return role;
    }

    private static LocalDate birthday(JSONObject role) {
        String text = role.optString("birthday").replace("-", "");
        if (text.length() != 8) {
            return null;
        }
        return LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static long ageInYears(JSONObject role) {
        LocalDate born = birthday(role);
        return born == null ? 99 : ChronoUnit.YEARS.between(born, LocalDate.now());
    }

    /** The zone the app sent its times in (its "timezone" field), else the server's. */
    private static ZoneId zone(StubServer.Call call) {
        try {
            return ZoneId.of(call.str("timezone"));
        } catch (Exception e) {
            return ZoneId.systemDefault();
        }
    }

    private static LocalDate day(JSONObject record, ZoneId zone) {
        return Instant.ofEpochSecond(record.optLong("localTime")).atZone(zone).toLocalDate();
    }

    private static List<JSONObject> records(Store store, long roleId) {
        List<JSONObject> rows = store.find("babyData", r -> r.optLong("roleId") == roleId && r.optInt("isDel") == 0);
        rows.sort(Comparator.comparingLong(r -> r.optLong("localTime")));
        return rows;
    }

    private static double average(List<JSONObject> rows) {
        double sum = 0;
        for (JSONObject row : rows) {
            sum += row.optDouble("value");
        }
        return rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 100) / 100.0;
    }

    private static String amount(double value, int type) {
        return String.format(Locale.ENGLISH, "%.1f %s", value, UNITS[type]);
    }

    /**
     * One day's records of a role (dataTime yyyyMMdd, in the app's zone): per type its average
     * and records (localTime in ms), and a comment that sets each average against the last
     * earlier day that has one.
     */
    private static JSONObject dayReport(Store store, StubServer.Call call) throws JSONException {
        long roleId = call.num("roleId");
        ZoneId zone = zone(call);
        LocalDate date = LocalDate.parse(call.str("dataTime"), DateTimeFormatter.BASIC_ISO_DATE);
        List<JSONObject> all = records(store, roleId);
        JSONArray reportList = new JSONArray();
        StringBuilder comment = new StringBuilder();
        for (int type = 1; type <= 3; type++) {
            List<JSONObject> ofDay = new ArrayList<>();
            List<JSONObject> before = new ArrayList<>();
            LocalDate previousDay = null;
            for (JSONObject row : all) {
                if (row.optInt("type") != type) {
                    continue;
                }
                LocalDate d = day(row, zone);
                if (d.equals(date)) {
                    ofDay.add(row);
                } else if (d.isBefore(date)) {
                    if (!d.equals(previousDay)) {
                        before.clear();
                        previousDay = d;
                    }
                    before.add(row);
                }
            }
            if (ofDay.isEmpty()) {
                continue;
            }
            JSONArray dataList = new JSONArray();
            for (JSONObject row : ofDay) {
                dataList.put(Store.row("id", row.optLong("id"), "type", type,
                        "localTime", row.optLong("localTime") * 1000, "value", row.optDouble("value")));
            }
            double avg = average(ofDay);
            reportList.put(Store.row("type", type, "dataAvg", avg, "dataList", dataList));
            comment.append(NAMES[type]).append(' ').append(amount(avg, type));
            if (previousDay != null) {
                double change = avg - average(before);
                comment.append(String.format(Locale.ENGLISH, ", %s%.1f %s since %s", change < 0 ? "" : "+", change,
                        UNITS[type], previousDay));
            }
            comment.append(". ");
        }
        JSONObject doctor = Store.row("doctorAnalysis", comment.toString().trim());
        return Store.row("doctorDTO", doctor, "reportList", reportList);
    }

    /**
     * The growth of a role between startTime and endTime (s): per type the daily averages of the
     * window (x the age in days, y the value, dateInt yyyyMMdd), the change over the window and
     * the gain per week. Empty (with a text) when the window holds no record.
     */
    private static JSONObject trendAnalyze(Store store, StubServer.Call call) throws JSONException {
        long roleId = call.num("roleId");
        long start = call.num("startTime");
        long end = call.num("endTime");
        ZoneId zone = zone(call);
        JSONObject role = store.first("roles", r -> r.optLong("role_id") == roleId);
        LocalDate born = role == null ? null : birthday(role);
        String name = role == null ? "" : role.optString("role_name");
        JSONArray items = new JSONArray();
        boolean any = false;
        for (int type = 1; type <= 3; type++) {
            List<LocalDate> days = new ArrayList<>();
            List<List<JSONObject>> byDay = new ArrayList<>();
            for (JSONObject row : records(store, roleId)) {
                long t = row.optLong("localTime");
                if (row.optInt("type") != type || t < start || t > end) {
                    continue;
                }
                LocalDate d = day(row, zone);
                if (days.isEmpty() || !days.get(days.size() - 1).equals(d)) {
                    days.add(d);
                    byDay.add(new ArrayList<>());
                }
                byDay.get(byDay.size() - 1).add(row);
            }
            JSONArray dataList = new JSONArray();
            for (int i = 0; i < days.size(); i++) {
                LocalDate d = days.get(i);
                dataList.put(Store.row("type", type, "x", born == null ? 0 : ChronoUnit.DAYS.between(born, d),
                        "y", average(byDay.get(i)), "dateInt", Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE))));
            }
            JSONArray tips = new JSONArray();
            String overview;
            if (days.isEmpty()) {
                overview = "No " + NAMES[type].toLowerCase(Locale.ENGLISH) + " records in this period.";
            } else {
                any = true;
                double first = average(byDay.get(0));
                double last = average(byDay.get(days.size() - 1));
                long span = ChronoUnit.DAYS.between(days.get(0), days.get(days.size() - 1));
                overview = String.format(Locale.ENGLISH, "%s %s on %s.", NAMES[type], amount(last, type),
                        days.get(days.size() - 1));
                if (span > 0) {
                    double change = last - first;
                    overview = String.format(Locale.ENGLISH, "%s went from %s to %s in %d days (%s%.1f %s).",
                            NAMES[type], amount(first, type), amount(last, type), span, change < 0 ? "" : "+",
                            change, UNITS[type]);
                    tips.put(String.format(Locale.ENGLISH, "About %.2f %s a week.", change * 7 / span, UNITS[type]));
                }
                tips.put(String.format(Locale.ENGLISH, "%d day%s with records.", days.size(), days.size() == 1 ? "" : "s"));
            }
            items.put(Store.row("type", type, "title", NAMES[type], "overviewText", overview, "content", tips,
                    "dataList", dataList));
        }
        if (!any) {
            return Store.row("empty", true, "emptyText", "", "analyzeItems", new JSONArray(), "content", new JSONArray(),
                    "title", name);
        }
        JSONArray explain = new JSONArray();
        explain.put("Each chart sets the records against the WHO Child Growth Standards for "
                + (role != null && role.optInt("sex") == 1 ? "boys" : "girls") + ": the lines are the 2nd to 98th percentiles.");
        explain.put("Growth is judged by the course of the records along the lines, more than by one record.");
        return Store.row("empty", false, "title", name + "'s growth", "content", explain, "analyzeItems", items);
    }
}
