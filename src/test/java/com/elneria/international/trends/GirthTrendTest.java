/*
 * Checks that girth records stored on the server show as waist points in both girth trends. One is
 * the trend tab's girth page inside the main shell, and the other is the TrendAct opened for the
 * girth list. The shell tests choose the seven-day range and wait for the TrendGroup under
 * body_container to have its chart before reading the points. One test leaves the tab while the
 * downloads are pending and checks that the records still show on return. Records stored with 3
 * and 1 are expected older first, with waists 82 then 80.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;


import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.trend.TrendAct;
import com.elneria.international.widget.trend.TrendGroup;

import org.junit.Test;

import java.util.Arrays;

/** Both girth trends show the stored girth records. */
public class GirthTrendTest extends AppTest {

    private static TrendGroup chart(MainTabActivity main) {
        // The search covers only body_container, so a trendgroup elsewhere in the shell is not
        // picked up.
        return main.findViewById(R.id.body_container).findViewById(R.id.trendgroup);
    }

    /** The last seven days as the range: the chart shows the two records' waists, older first. */
    private static void assertLastSevenDaysShowWaists82And80(MainTabActivity main) {
        Trends.chooseRange(main, R.id.tv_7_days);
        // The group and its chart field both exist only after loading, so both are awaited before
        // the points are read.
        Trends.await(() -> chart(main) != null && chart(main).chart != null);
        assertEquals(Arrays.asList(82.0, 80.0), Trends.rangePoints(chart(main)));
    }

    @Test
    public void theTrendTabsGirthPageShowsTheWaistOfEachRecord() {
        Session ann = Trends.signIn();
        Trends.storeGirth(server, ann, 3, 82, 95);
        Trends.storeGirth(server, ann, 1, 80, 94);
        MainTabActivity main = Trends.openTrendTab(ann);
        Trends.openGirthPage(main, ann);
        assertLastSevenDaysShowWaists82And80(main);
    }

    @Test
    public void leavingTheGirthPageWhileItsRecordsDownloadKeepsThemForTheNextVisit() {
        Session ann = Trends.signIn();
        Trends.storeGirth(server, ann, 3, 82, 95);
        Trends.storeGirth(server, ann, 1, 80, 94);
        MainTabActivity main = Trends.openTrendTab(ann);
        main.findViewById(R.id.rl_body).performClick();
        // The pending fragment transaction runs at once, so the girth page is in place before the
        // tab switch.
        main.getSupportFragmentManager().executePendingTransactions();

        // The settings tab before the downloads have answered: the trend tab's fragments go.
        main.findViewById(R.id.tab_rb_e).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The downloads answer only after the trend tab has been left.
        Session.awaitNetwork();

        // Back on the trend tab's girth page, the records load and show.
        main.findViewById(R.id.tab_rb_b).performClick();
        idle();
        Trends.openGirthPage(main, ann);
        assertLastSevenDaysShowWaists82And80(main);
    }

    @Test
    public void theGirthListsTrendShowsTheWaistOfEachRecord() {
        Session ann = Trends.signIn();
        Trends.storeGirth(server, ann, 3, 82, 95);
        Trends.storeGirth(server, ann, 1, 80, 94);
        TrendAct trend = Trends.openGirthTrend(server);
        TrendGroup chart = trend.findViewById(R.id.trendgroup);
        // No range is chosen on this screen, and both records show as soon as it opens.
        assertEquals(Arrays.asList(82.0, 80.0), Trends.rangePoints(chart));
    }
}
