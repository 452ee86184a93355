/*
 * Checks that a range picked on the calendar narrows the girth trend, and that closing the
 * calendar at once leaves the trend as it was. Girth records are stored on the server, the trend
 * screen is opened, and the click on its date layout is followed by launching DateSelectActivity
 * from the intent that click started. The day helper searches the calendar's view tree for one
 * day's cell. Trends.returnResult hands the calendar's result back to the trend screen before the
 * points are read again.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.trend.DateSelectActivity;
import com.elneria.international.activity.trend.TrendAct;
import com.elneria.international.model.trend.CalendarItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/** A date range picked on the calendar (DateSelectActivity) narrows the girth trend to it. */
public class DateRangeTest extends AppTest {

    /** The calendar cell of the day daysAgo days before today. */
    private static View day(View root, int daysAgo) {
        // Both sides are compared as yyyyMMdd strings, so only the day matters and not the time.
        // noon returns seconds, and the times 1000 turns them into milliseconds.
        String wanted = DateFormatUtils.changeTimeStampToFormatTime(Trends.noon(daysAgo) * 1000, "yyyyMMdd");
        // Only a shown cell with a CalendarItem tag counts, so cells that are off screen are
        // passed over even when their date matches.
        if (root.getTag() instanceof CalendarItem && root.isShown()) {
            CalendarItem item = (CalendarItem) root.getTag();
            long shown = item.getCalendar().getTimeInMillis();
            if (wanted.equals(DateFormatUtils.changeTimeStampToFormatTime(shown, "yyyyMMdd"))) {
                return root;
            }
        }
        // The search is depth first and returns the first match in child order. It gives null when
        // no shown cell in the tree has that day.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = day(((ViewGroup) root).getChildAt(i), daysAgo);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRangePickedOnTheCalendarNarrowsTheGirthTrend() {
        Session ann = Trends.signIn();
        Trends.storeGirth(server, ann, 5, 84, 96);
        Trends.storeGirth(server, ann, 3, 82, 95);
        Trends.storeGirth(server, ann, 1, 80, 94);
        TrendAct trend = Trends.openGirthTrend(server);
        // Before any range is picked, all three records show, waists 84, 82 and 80, oldest first.
        assertEquals(Arrays.asList(84.0, 82.0, 80.0), Trends.rangePoints(trend.findViewById(R.id.trendgroup)));

        trend.findViewById(R.id.trend_date_layout).performClick();
        Intent pick = nextStarted();
        assertEquals(DateSelectActivity.class.getName(), pick.getComponent().getClassName());
        DateSelectActivity calendar = launch(DateSelectActivity.class, pick);
        // The month grid is filled in later, so the test waits until the cell for three days ago
        // exists before tapping.
        Trends.await(() -> day(calendar.getWindow().getDecorView(), 3) != null);
        // The first tap marks the start of the range and the second its end, from three days back
        // to one day back.
        day(calendar.getWindow().getDecorView(), 3).performClick();
        day(calendar.getWindow().getDecorView(), 1).performClick();
        calendar.findViewById(R.id.calendar_bottom_button).performClick();
        Trends.returnResult(calendar, trend);

        // The record from five days back now falls outside the range, which leaves 82 and 80.
        assertEquals(Arrays.asList(82.0, 80.0), Trends.rangePoints(trend.findViewById(R.id.trendgroup)));
        String shown = Session.text(trend);
        String from = DateFormatUtils.changeTimeStampToFormatTime(Trends.noon(3) * 1000, trend.getString(R.string.V_date_2));
        // Only the start of the range and the following " - " are checked, in the app's V_date_2
        // format. The whole shown text serves as the failure message.
        assertTrue(shown, shown.contains(from + " - "));
    }

    @Test
    public void closingTheCalendarAtOnceLeavesTheTrendShown() {
        Session ann = Trends.signIn();
        Trends.storeGirth(server, ann, 3, 82, 95);
        Trends.storeGirth(server, ann, 1, 80, 94);
        TrendAct trend = Trends.openGirthTrend(server);

        trend.findViewById(R.id.trend_date_layout).performClick();
        // The calendar is built through a controller rather than launch, so it can be paused,
        // stopped and destroyed by hand below.
        ActivityController<DateSelectActivity> opened = Robolectric.buildActivity(DateSelectActivity.class, nextStarted()).setup();
        DateSelectActivity calendar = opened.get();
        // Closed before its month grid is built (200 ms after it opens), then destroyed.
        calendar.findViewById(R.id.title_left).performClick();
        assertTrue(calendar.isFinishing());
        opened.pause().stop().destroy();
        // Idling 300 ms passes the 200 ms mark at which the grid would be built, so any delayed
        // work of the destroyed calendar runs here.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertFalse(trend.isFinishing());
        // No range came back, so both records still show.
        assertEquals(Arrays.asList(82.0, 80.0), Trends.rangePoints(trend.findViewById(R.id.trendgroup)));
    }
}
