package com.elneria.international.trends;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.bodymeasure.BodyMeasureList;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.trend.TrendAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.widget.trend.TrendGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Store;
import server.StubServer;

/** What the trend tests share: the signed-in state and stored data. */
final class Trends {

    private Trends() {
    }

    static ElneriaApplication app() {
        return (ElneriaApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * A weighing on the stand-in server, in the keys the weighing upload stores ("bodyIndex"),
     * taken daysAgo days ago at noon.
     */
    static void storeWeighing(StubServer server, Session session, int daysAgo, double weight, double fat) {
        storeWeighing(server, session, daysAgo, 12, weight, fat);
    }

    /** The same, taken at the given hour of that day. */
    static void storeWeighing(StubServer server, Session session, int daysAgo, int hour, double weight, double fat) {
        long time = noon(daysAgo) + (hour - 12) * 3600L;
        long id = server.store.nextId();
        server.store.insert("bodyIndex", Store.row("id", id, "server_id", id, "user_id", session.userId,
                "role_id", session.roleId, "local_time", time, "server_time", time, "weight", weight,
                "body_fat", fat, "bmi", weight / (1.65 * 1.65), "muscle_race", 40.0, "water_race", 55.0,
                "bone_mass", 2.5, "basic_metabolism", 1300,
                "visceral_fat_level", 6, "body_age", 30, "subcutaneous_fat", 20.0, "electric_resistance", 500,
                "abnormal", "{}"));
    }


    /** The main screen the sign-in landed on, on one of its tabs (R.id.tab_rb_b trends, ..._d analysis, ..._e me). */
    static MainTabActivity openTab(Session session, int tab) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, session.landing).setup().get();
        main.findViewById(tab).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static MainTabActivity openTrendTab(Session session) {
        return openTab(session, R.id.tab_rb_b);
    }

    /** Opens the trend tab's girth page and waits until its records have all been downloaded. */
    static void openGirthPage(MainTabActivity main, Session session) {
        main.findViewById(R.id.rl_body).performClick();
        await(() -> main.getSharedPreferences("role_body_round_data_load", android.content.Context.MODE_PRIVATE)
                .getBoolean("all_body_round_load" + session.roleId, false));
    }

    /**
     * The girth trend, opened as the user does: the girth list downloads its records, then its
     * trend button opens TrendAct, returned once its chart is drawn.
     */
    static TrendAct openGirthTrend(StubServer server) {
        BodyMeasureList list = Robolectric.buildActivity(BodyMeasureList.class, new Intent()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        await(() -> !server.callsTo("bodyMeasure/download").isEmpty());
        Session.awaitNetwork();
        list.findViewById(R.id.title_right).performClick();
        TrendAct trend = Robolectric.buildActivity(TrendAct.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        await(() -> trend.findViewById(R.id.trendgroup) != null
                && ((TrendGroup) trend.findViewById(R.id.trendgroup)).chart != null);
        return trend;
    }

    /**
     * Runs the main looper with its clock moving on (screens post work with a delay) until the
     * condition holds; the server's answers arrive meanwhile.
     */
    static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnResult(android.app.Activity finished, android.app.Activity opener) {
        Intent request = finished.getIntent();
        Shadows.shadowOf(opener).receiveResult(request, Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        Session.awaitNetwork();
    }

    /** The first (last) child of a list whose view holds the given id, or null. */
    static View firstChildWith(android.view.ViewGroup list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View lastChildWith(android.view.ViewGroup list, int id) {
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Noon of the day daysAgo days before today, in seconds. */
    static long noon(int daysAgo) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(java.util.Calendar.HOUR_OF_DAY, 12);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** A girth record on the stand-in server, as bodyMeasure/upload stores it (cm; 0 = not measured). */
    static long storeGirth(StubServer server, Session session, int daysAgo, double waist, double chest) {
        long id = server.store.nextId();
        server.store.insert("bodyMeasure", Store.row("server_id", id, "user_id", session.userId,
                "role_id", session.roleId, "local_time", noon(daysAgo), "server_time", noon(daysAgo),
                "chest_measure", chest, "waist_measure", waist, "rump_measure", 0, "thigh_measure", 0,
                "arm_measure", 0, "leg_measure", 0));
        return id;
    }

    /**
     * The values of a trend chart's points of the range it was given, oldest first (the chart
     * puts them at x 0, 1, ...; older history it loads later goes to negative x).
     */
    static java.util.List<Double> rangePoints(com.elneria.international.widget.trend.TrendGroup group) {
        org.achartengine.model.XYSeries series = group.chart.getDataset().getSeriesAt(0);
        java.util.List<Double> out = new java.util.ArrayList<>();
        for (int i = 0; i < series.getItemCount(); i++) {
            if (series.getX(i) >= 0) {
                out.add(series.getY(i));
            }
        }
        return out;
    }

    /** Opens the tab's range dialog and takes one of its choices (e.g. R.id.tv_7_days). */
    static void chooseRange(MainTabActivity main, int choice) {
        main.findViewById(R.id.tv_analyze_time_line).performClick();
        android.app.Dialog range = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        range.findViewById(choice).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A blood-pressure reading on the stand-in server, in the keys of the "bloodPressure" table
     * (FeedApi's, as the sync downloads them), taken daysAgo days ago at noon.
     */
    static long storePressure(StubServer server, Session session, int daysAgo, int sbp, int dbp) {
        long id = server.store.nextId();
        server.store.insert("bloodPressure", Store.row("id", id, "roleId", session.roleId, "userId", session.userId,
                "time", noon(daysAgo), "sbp", sbp, "dbp", dbp, "pulse", 70, "arrhythmia", 0, "level", "Normal",
                "levelColor", 5, "isAvg", 0));
        return id;
    }

    /**
     * A weighing just taken in the app, daysAgo days ago at noon: stored through the app's own
     * database layer and made the app's latest weighing, as the weighing screen leaves it.
     */
    static void weighedInApp(Session session, int daysAgo, float weight, float fat) {
        com.elneria.common.bean.dynamic.BodyIndexEntity entity = new com.elneria.common.bean.dynamic.BodyIndexEntity();
        entity.setRole_id(session.roleId);
        entity.setWeight(weight);
        entity.setBody_fat(fat);
        entity.setTime(noon(daysAgo) * 1000);
        entity.setAbnormal("{}");
        com.elneria.common.db.old.OperationDB_BodyIndex.insertBodyIndeDB(app(), entity);
        app().setTodyBody(entity);
    }

    /** ann@example.com with her main role, rows put on the server by seed, then signed in. */
    static Session signIn(java.util.function.Consumer<Session> seed) {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        seed.accept(session);
        return session.logIn();
    }

    /** ann@example.com with her main role, signed in through the app (accounts' Session). */
    static Session signIn() {
        return Session.signIn();
    }
}
