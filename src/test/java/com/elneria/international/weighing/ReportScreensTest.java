package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.weight.BodyTypeActivity;
import com.elneria.international.activity.weight.CommonDetailActivity;
import com.elneria.international.activity.weight.FirstWeighingAbnormal;
import com.elneria.international.activity.weight.SDoctorDetailActivity;
import com.elneria.international.activity.weight.WeightDetailActivity;
import com.elneria.international.activity.weight.WeightErrorActivity;
import com.elneria.international.activity.weight.WeightOnlyDetailActivity;
import com.elneria.international.shell.Tabs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;

/** Each report screen opens, from where the app opens it, with the figures of the weighing. */
public class ReportScreensTest extends AppTest {

    private static final String MAC = "C4:11:22:33:44:55";
    private Session session;
    private long roleId;
    private ScaleStandIn scale;
    private MainTabActivity main;

    /**
     * Must run first in each test: it fills session, roleId, scale and main, which the other
     * helpers read.
     */
    private void signIn() {
        session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1");
        roleId = session.roleId;
        ScaleStandIn.phoneBluetoothOn();
        scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);
        main = Weigh.mainTabs(session);
    }

    /** A weighing the server holds (another phone's), daysAgo days ago at the hour; its id. */
    private long stored(int daysAgo, int hour, double kg) {
        // The time is the given day at the given hour with the current minutes and seconds kept,
        // in seconds since the epoch; daysAgo 1 with hour 20 is yesterday at 20 o'clock.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(java.util.Calendar.HOUR_OF_DAY, hour);
        long time = day.getTimeInMillis() / 1000;
        // The id comes from the store, so a test can later find the local copy by its server id or
        // edit the server row.
        long id = server.store.nextId();
        // bmi is derived from kg at 1.68 m, so 70.6 kg gives about 25.0; every other figure is the
        // same in every row.
        server.store.insert("bodyIndex", Store.row("id", id, "user_id", session.userId, "role_id", roleId,
                "local_time", time, "server_time", time, "weight", kg, "body_fat", 24.3, "bmi", kg / (1.68 * 1.68),
                "muscle_race", 40.0, "water_race", 55.0, "bone_mass", 2.5, "basic_metabolism", 1300, "visceral_fat_level", 6,
                "body_age", 30, "subcutaneous_fat", 20.0, "electric_resistance", 500, "abnormal", "{}"));
        return id;
    }

    private WeightingActivity weigh(float kg, int ohm) throws ClassNotFoundException {
        return Weigh.weighOn(main, scale, kg, ohm);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the app started a different screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T tap(Activity screen, int id, Class<T> type) {
        // Taps the reacting view found by clickable, then builds the activity from the next intent
        // started.
        clickable(screen.getWindow().getDecorView(), id).performClick();
        return open(type, nextStarted());
    }

    /** The view with this id that reacts to a tap (a row may carry its layout's id on an inner view). */
    private static View clickable(View view, int id) {
        // The search is depth-first, and the first view in tree order with both the id and a click
        // listener wins. A view with the id but no listener is passed over, and its children are
        // searched.
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * One decimal, as the figures are matched on screen; 68.0f gives 68.0.
     */
    private static String f1(float value) {
        return String.format("%.1f", value);
    }

    @Test
    public void fullReportFromTheTrendTabOpensItsMetricBodyTypeAndDoctorPages() throws Exception {
        signIn();
        // Days 4 to 2 at 8 o'clock give 68.9, 68.8 and 68.7 kg. Then 70.0 and 70.6 follow
        // yesterday, five rows in all, the last 0.6 kg above the one before.
        for (int day = 4; day >= 2; day--) {
            stored(day, 8, 68.5 + day / 10.0);
        }
        stored(1, 8, 70.0);
        long last = stored(1, 20, 70.6);
        // the trend tab downloads them
        Tabs.select(main, Tabs.TREND);
        // Five local rows not flagged abnormal mean the trend tab has downloaded all of them.
        Weigh.settle(() -> OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(main, roleId, false) == 5);
        // The expected figures come from the local copy of the last weighing, found through its
        // server id.
        BodyIndexEntity body = OperationDB_BodyIndex.getBodyIndexByID(main, OperationDB_BodyIndex.getBodyIndexLocalIdBySeverId(main, last));

        WeightDetailActivity report = (WeightDetailActivity) Weigh.openReportFromTrend("70.6");
        // Waits for both the weight and the doctor's critique, so the later tap on the critique
        // has a shown target.
        Weigh.settle(() -> Weigh.text(report).contains("|70.6") && report.findViewById(R.id.s_doctor_critique).isShown());
        assertTrue(Weigh.text(report), Weigh.text(report).contains("|" + f1(body.getBody_fat()) + "%"));

        CommonDetailActivity bodyAge = tap(report, R.id.body_age_layout, CommonDetailActivity.class);
        assertTrue(Weigh.text(bodyAge), Weigh.text(bodyAge).contains("|" + Math.round(body.getBody_age()) + "|"));
        // The body type page is opened in steps so the test can read the bodyContent explanation
        // from the intent: it must be non-empty and appear on BodyTypeActivity.
        clickable(report.getWindow().getDecorView(), R.id.body_type_layout).performClick();
        Intent bodyTypeIntent = nextStarted();
        String explanation = bodyTypeIntent.getStringExtra("bodyContent");
        assertTrue(explanation, explanation.length() > 0);
        BodyTypeActivity bodyType = open(BodyTypeActivity.class, bodyTypeIntent);
        assertTrue(Weigh.text(bodyType), Weigh.text(bodyType).contains(explanation));
        SDoctorDetailActivity doctor = tap(report, R.id.s_doctor_critique, SDoctorDetailActivity.class);
        // 0.6 kg is the rise from 70.0 to 70.6 kg on the same day.
        assertTrue(Weigh.text(doctor), Weigh.text(doctor).contains("Weight up 0.6 kg"));
    }

    @Test
    public void weightOnlyAndFailedWeighingsOpenTheirReports() throws Exception {
        signIn();
        // With impedance -1, the report opened from home must be WeightOnlyDetailActivity; with
        // 2500, it must be WeightErrorActivity.
        Weigh.settle(weigh(70.0f, -1)::isFinishing);
        Activity weightOnly = Weigh.openReportFromHome("70.0");
        assertEquals(WeightOnlyDetailActivity.class, weightOnly.getClass());
        Weigh.settle(() -> Weigh.text(weightOnly).contains("70.0"));

        Weigh.settle(weigh(70.4f, 2500)::isFinishing);
        Activity error = Weigh.openReportFromHome("70.4");
        assertEquals(WeightErrorActivity.class, error.getClass());
        Weigh.settle(() -> Weigh.text(error).contains("70.4"));
    }

    @Test
    public void firstWeighingWithAnAbnormalBmiOpensItsGuideWithTheFigures() throws Exception {
        signIn();
        // 130 kg on the first weighing gives an abnormal BMI. The app starts FirstWeighingAbnormal
        // by itself, and the stored weighing carries abnormal flag 5.
        weigh(130.0f, 400);
        FirstWeighingAbnormal fromWeighing = open(FirstWeighingAbnormal.class, Session.await(FirstWeighingAbnormal.class.getName()));
        assertTrue(Weigh.text(fromWeighing), Weigh.text(fromWeighing).contains("130.0"));
        assertEquals(5, Weigh.localWeighings(roleId).get(0).getAbnormalFlag());
    }

    @Test
    public void fullReportSortsItsRowsIntoTheGroupsOfTheirLevels() throws Exception {
        signIn();
        // Days 4 to 1 at 8 o'clock plus yesterday at 20 o'clock give five rows again.
        for (int day = 4; day >= 1; day--) {
            stored(day, 8, 68.5 + day / 10.0);
        }
        // 168 cm, 70.6 kg, fat 24.3 %, visceral fat 6: no item of the server's report at level 3
        stored(1, 20, 70.6);
        Tabs.select(main, Tabs.TREND);
        Weigh.settle(() -> OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(main, roleId, false) == 5);
        WeightDetailActivity report = (WeightDetailActivity) Weigh.openReportFromTrend("70.6");
        // standard_items may not exist until the report has loaded, so it is checked for null
        // before the two child counts are added.
        Weigh.settle(() -> report.findViewById(R.id.standard_items) != null
                && ((ViewGroup) report.findViewById(R.id.dangerous_items)).getChildCount()
                + ((ViewGroup) report.findViewById(R.id.standard_items)).getChildCount() > 0);
        ViewGroup dangerous = report.findViewById(R.id.dangerous_items);
        ViewGroup standard = report.findViewById(R.id.standard_items);
        // the dangerous group holds the level-3 rows only: none here
        assertEquals(screenText(dangerous).replace('\n', '|'), 0, dangerous.getChildCount());
        String standardRows = screenText(standard).replace('\n', '|');
        assertTrue(standardRows, standardRows.contains("Body fat|") && standardRows.contains("Visceral fat|"));
    }

    @Test
    public void fullReportShowsTheMilestoneOfTheWeighing() throws Exception {
        signIn();
        for (int day = 4; day >= 1; day--) {
            stored(day, 8, 68.5 + day / 10.0);
        }
        long last = stored(1, 20, 70.6);
        // The landmark is added to the server row before the trend tab downloads it, so the local
        // copy carries it.
        server.store.first("bodyIndex", r -> r.optLong("id") == last).put("landmark", new JSONArray().put(new JSONObject()
                .put("type", 1).put("word", "1 kg lighter").put("typeText", "Weight").put("emotion", 0).put("image", "https://example.com/m.png")));
        Tabs.select(main, Tabs.TREND);
        Weigh.settle(() -> OperationDB_BodyIndex.queryBodyIndexCountByRoleAndAbnormalFlag(main, roleId, false) == 5);
        WeightDetailActivity report = (WeightDetailActivity) Weigh.openReportFromTrend("70.6");
        Weigh.settle(() -> Weigh.text(report).contains("|1 kg lighter|"));
    }
}
