/*
 * Checks the trend tab over six stored weighings. The chart's points for the range are read with
 * Trends.rangePoints. Selecting the second metric tab must chart body fat. Tapping the
 * highest-point marker opens a popup whose first row's detail link starts WeightDetailActivity
 * with fromNewTrend set.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.weight.WeightDetailActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/** The trend tab over the role's stored weighings. */
public class TrendTabTest extends AppTest {

    @Test
    public void weightTrendShowsTheStoredWeighingsAndSwitchesMetric() {
        Session ann = Trends.signIn();
        for (int day = 5; day >= 0; day--) {
            // Day 5 gives weight 65 and fat 25, down to today with 60 and 20.
            Trends.storeWeighing(server, ann, day, 60 + day, 20 + day);
        }
        MainTabActivity host = Trends.openTrendTab(ann);
        waitFor(() -> host.findViewById(R.id.trendgroup) != null);

        // Oldest first: 65 from five days ago, down to today's 60.
        assertEquals(Arrays.asList(65.0, 64.0, 63.0, 62.0, 61.0, 60.0),
                Trends.rangePoints(host.findViewById(R.id.trendgroup)));
        String range = screenText(host.findViewById(R.id.tv_analyze_time_line));
        // The range label joins its start and end with " - ".
        assertTrue(range, range.contains(" - "));

        // The second metric tab: body fat.
        TabLayout tabs = host.findViewById(R.id.tab);
        tabs.getTabAt(1).select();
        // The metric switch loads asynchronously, so this waits until the first point is day 5's
        // fat of 25.
        Trends.await(() -> Trends.rangePoints(host.findViewById(R.id.trendgroup)).get(0) == 25.0);
        assertEquals(Arrays.asList(25.0, 24.0, 23.0, 22.0, 21.0, 20.0),
                Trends.rangePoints(host.findViewById(R.id.trendgroup)));
    }

    @Test
    public void tappingTheHighestPointOpensThatWeighingsReport() {
        Session ann = Trends.signIn();
        for (int day = 5; day >= 0; day--) {
            Trends.storeWeighing(server, ann, day, 60 + day, 20 + day);
        }
        MainTabActivity host = Trends.openTrendTab(ann);
        waitFor(() -> host.findViewById(R.id.trendgroup) != null);
        waitFor(() -> {
            // The host is drawn on each pass, and the wait ends once the max marker's alpha is 1.
            draw(host);
            return host.findViewById(R.id.max).getAlpha() == 1f;
        });

        host.findViewById(R.id.max).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = popup.getContentView().findViewById(R.id.listpopwindow);
        // The popup's first row is built straight from the adapter, so its link can be clicked.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.seedetail).performClick();

        Intent report = nextStarted();
        assertEquals(WeightDetailActivity.class.getName(), report.getComponent().getClassName());
        // The extra defaults to false here, so a report opened without it fails.
        assertTrue(report.getBooleanExtra("fromNewTrend", false));
    }
}
