package com.elneria.international.weighing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.shell.Tabs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Store;

/** What the weighing tests share: a signed-in user with a bound scale, the weighing screen, reports. */
final class Weigh extends AppTest {

    /** attendMode of the scales as the app tells them apart (Latin_mac_record). */
    static final int CONNECTING = 1, WIFI = 3, BROADCAST = 5;

    private Weigh() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** ann@example.com with her main role, signed in, owning the given scales (mac, attendMode, name). */
    static Session signInWithScales(Object... scales) {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        for (int i = 0; i + 2 < scales.length; i += 3) {
            server.store.insert("devices", Store.row("user_id", session.userId, "mac", scales[i],
                    "attendMode", scales[i + 1], "deviceId", 1, "name", scales[i + 2], "nickname", scales[i + 2]));
        }
        return session.logIn();
    }

    /** Runs the main looper with the clock moving on until the condition holds (45 s of real time at most). */
    static void settle(BooleanSupplier condition) {
        until(condition, 45000);
    }

    private static ActivityController<MainTabActivity> mainTabs;
    private static boolean mainTabsStopped;
    private static long lastTap;

    /** The main tabs of the signed-in session, as its login landed on them. */
    static MainTabActivity mainTabs(Session session) {
        if (session.landing == null || !MainTabActivity.class.getName().equals(session.landing.getComponent().getClassName())) {
            throw new AssertionError("the login did not land on the main tabs: " + session.landing);
        }
        mainTabs = Robolectric.buildActivity(MainTabActivity.class, session.landing).setup();
        mainTabsStopped = false;
        idle();
        return mainTabs.get();
    }

    /** Back on the main tabs once the screen they opened has closed: they start and resume again. */
    static MainTabActivity backOnMainTabs() {
        if (mainTabsStopped) {
            mainTabs.restart().resume();
            mainTabsStopped = false;
            idle();
        }
        return mainTabs.get();
    }

    /**
     * Taps the main tabs' weigh button (Bluetooth on and the nearby-device permissions held, see
     * ScaleStandIn.phoneBluetoothOn) and opens the screen it starts, which hides the main tabs.
     */
    static Activity tapWeigh(MainTabActivity main) throws ClassNotFoundException {
        backOnMainTabs();
        // The weigh button ignores a second tap within 1.2 s.
        long wait = lastTap + 1300 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        main.findViewById(R.id.weight_img).performClick();
        // the screen it opens; the system's permission prompt the main tabs started (notifications) is passed over
        Intent next = Session.await(null);
        while (next.getComponent() == null) {
            next = Session.await(null);
        }
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        if (mainTabs != null && mainTabs.get() == main) {
            mainTabs.pause().stop();
            mainTabsStopped = true;
        }
        return screen;
    }

    /**
     * The weigh button of the main tabs, then a person on the (connecting) scale; returns the
     * weighing screen once the scale's result has arrived.
     */
    static WeightingActivity weighOn(MainTabActivity main, ScaleStandIn scale, float kg, int ohm) throws ClassNotFoundException {
        WeightingActivity screen = (WeightingActivity) tapWeigh(main);
        settle(ScaleStandIn::appIsScanning);
        scale.weigh(kg, ohm);
        return screen;
    }

    /** The scale wakes up, becomes ready and goes out of reach; returns once the screen shows the failure. */
    static void loseScaleMidWeighing(ScaleStandIn scale, Activity screen) {
        scale.wakeUp();
        settle(scale::isReady);
        scale.leave();
        settle(() -> screen.findViewById(R.id.weight_warn_layout).getVisibility() == View.VISIBLE);
    }

    /** The role's weighings in the app's database, newest first. */
    static List<BodyIndexEntity> localWeighings(long roleId) {
        List<BodyIndexEntity> out = new ArrayList<>();
        for (TimeLineEntity t : weighingTimeline(roleId)) {
            out.add(OperationDB_BodyIndex.getBodyIndexByID(context(), t.getLocal_id()));
        }
        return out;
    }

    /** The role's weighing rows (type 0) of the timeline, newest first. */
    static List<TimeLineEntity> weighingTimeline(long roleId) {
        return OperationDB.queryTimeLineData(context(), roleId, Long.MAX_VALUE, 50, 2);
    }

    /**
     * Back on the main tabs, taps the home feed's weighing card that shows the text (e.g. the
     * weight) and opens the report it starts.
     */
    static Activity openReportFromHome(String shown) throws ClassNotFoundException {
        MainTabActivity main = backOnMainTabs();
        RecyclerView feed = main.findViewById(R.id.dynamic_feed_rv);
        View card = null;
        long end = System.currentTimeMillis() + 15000;
        while (card == null) {
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            feed.layout(0, 0, 1080, feed.getMeasuredHeight());
            for (int i = 0; i < feed.getChildCount(); i++) {
                View item = feed.getChildAt(i).findViewById(R.id.weight_dynamic_item);
                if (item != null && screenText(feed.getChildAt(i)).contains(shown)) {
                    card = item;
                }
            }
            if (card == null && System.currentTimeMillis() > end) {
                throw new AssertionError("no weighing card shows " + shown + " in\n" + screenText(feed));
            }
            settle(() -> true);
        }
        card.performClick();
        Intent report = Session.await(null);
        return Robolectric.buildActivity(Class.forName(report.getComponent().getClassName()).asSubclass(Activity.class), report)
                .setup().get();
    }

    /**
     * Back on the main tabs, the trend tab: taps its chart's highest point, then the detail of the
     * weighing of that point's list that shows the text (e.g. the weight); opens the report it starts.
     */
    static Activity openReportFromTrend(String shown) throws ClassNotFoundException {
        MainTabActivity main = backOnMainTabs();
        Tabs.select(main, Tabs.TREND);
        settle(() -> {
            // the chart places its point markers while it is drawn
            draw(main);
            return main.findViewById(R.id.max) != null && main.findViewById(R.id.max).getAlpha() == 1f;
        });
        main.findViewById(R.id.max).performClick();
        ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listpopwindow);
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            View candidate = list.getAdapter().getView(i, null, list);
            row = screenText(candidate).contains(shown) ? candidate : null;
        }
        if (row == null) {
            throw new AssertionError("no weighing of the point shows " + shown);
        }
        row.findViewById(R.id.seedetail).performClick();
        Intent report = Session.await(null);
        return Robolectric.buildActivity(Class.forName(report.getComponent().getClassName()).asSubclass(Activity.class), report)
                .setup().get();
    }

    /** The screen's text on one line. */
    static String text(Activity activity) {
        return screenText(activity.getWindow().getDecorView()).replace('\n', '|');
    }
}
