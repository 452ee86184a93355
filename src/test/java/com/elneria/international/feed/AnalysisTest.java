/*
 * Seeds ten days of weighings (and, in the first test, blood pressures) through `Records`, logs in
 * and opens the analysis tab. The first test picks the 7-day range and checks the start date each
 * analysis request carries, then the text shown for weight and blood pressure. The second test
 * drags a finger across the weight chart and checks the analysis is still shown. Every seeded time
 * and expected date derives from `NOW`, which is read once.
 */
package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.widget.trend.GraphicalViewElneria;
import com.elneria.international.widget.trend.TrendGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.StubServer;

/** The analysis tab over a chosen date range, weight and blood pressure. */
public class AnalysisTest extends AppTest {

    /**
     * Epoch seconds read once when the class loads, so seeded records and expected request dates
     * agree.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final long DAY = 86400;

    private static long day(long seconds) {
        // Formats epoch seconds as an eight-digit year-month-day number in the default time zone,
        // the form `c.num` returns for request dates.
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(seconds * 1000)));
    }

    @Test
    public void weightAndBloodPressureAreAnalysedOverTheChosenRange() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // Record i is i days back: weighing i an hour before that, at 60.0 + i/10 kg (60.0 up to
        // 60.9); pressure i half an hour before, at 120+i over 80+i.
        for (int i = 0; i < 10; i++) {
            Records.weighing(session, NOW - 3600 - i * DAY, 60.0 + i / 10.0, 24.0 + i / 10.0);
            Records.pressure(session, NOW - 1800 - i * DAY, 120 + i, 80 + i, 66);
        }
        session.logIn();
        MainTabActivity main = Tabs.open(session);
        Tabs.select(main, Tabs.ANALYSIS);
        Session.awaitNetwork();

        // the range line: "7 days", OK
        main.findViewById(R.id.tv_analyze_time_line).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.tv_7_days).performClick();
        range.findViewById(R.id.tv_ok).performClick();
        // `until` polls until an analysis request starts at the day seven days back; an earlier
        // request for another range doesn't count.
        Records.until(() -> server.callsTo("trend/analyze").stream().anyMatch(c -> c.num("startDate") == day(NOW - 7 * DAY)));
        Records.until(() -> Session.text(main).contains("Highest 60.7 kg"));
        String weight = Session.text(main).replace('\n', '|');
        // Newlines become "|" so each phrase must be a whole line. Within seven days the weights
        // run 60.0 to 60.7, and the newest, 60.0, is the lightest, hence "Weight down".
        assertTrue(weight, weight.contains("|Highest 60.7 kg, lowest 60.0 kg|") && weight.contains("|Weight down|"));

        main.findViewById(R.id.rl_blood_analyze).performClick();
        // The blood-pressure request must carry the same seven-day start as `beginTime`.
        Records.until(() -> server.callsTo("analyze/analyzeDetails").stream().anyMatch(c -> c.num("beginTime") == day(NOW - 7 * DAY)));
        Records.until(() -> Session.text(main).contains("124/84"));
        String blood = Session.text(main).replace('\n', '|');
        assertTrue(blood, blood.contains("|Blood pressure analysis|") && blood.contains("124/84"));
    }

    /** The chart view the weight chart of the analysis tab draws in (its TrendGroup's child), or null. */
    private static GraphicalViewElneria weightChart(MainTabActivity main) {
        // Scans only the direct children of the weight group. It returns null when the group or
        // chart isn't there yet, so `until` can poll it.
        ViewGroup group = main.findViewById(R.id.weight);
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof GraphicalViewElneria) {
                return (GraphicalViewElneria) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aDragAcrossTheFixedWeightChartLeavesTheAnalysisShown() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        for (int i = 0; i < 10; i++) {
            Records.weighing(session, NOW - 3600 - i * DAY, 60.0 + i / 10.0, 24.0 + i / 10.0);
        }
        session.logIn();
        MainTabActivity main = Tabs.open(session);
        Tabs.select(main, Tabs.ANALYSIS);
        Session.awaitNetwork();
        Records.until(() -> weightChart(main) != null && Session.text(main).contains("Highest "));
        GraphicalViewElneria chart = weightChart(main);
        TrendGroup group = main.findViewById(R.id.weight);
        // The weight group is in analysis mode, the chart mode the drag is tested in.
        assertEquals(TrendGroup.ANALYSIS, group.getType());

        // one finger across the chart, left to right
        long t = SystemClock.uptimeMillis();
        // One pointer: down at x 50, moves to 250 and 450 at 50 ms steps, up at 450, all at y 100
        // and sharing the down time `t`.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 450, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 450, 100, 0));
        // Runs queued main-looper work so any reaction to the drag happens before the assertions.
        idle();

        assertFalse(main.isFinishing());
        assertNotNull(weightChart(main));
        assertTrue(weightChart(main).isShown());
        assertTrue(Session.text(main), Session.text(main).contains("Highest "));
    }
}
