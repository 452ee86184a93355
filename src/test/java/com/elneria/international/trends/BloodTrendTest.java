/*
 * Signs a user in with blood-pressure readings stored on the test server through the sign-in
 * callback, opens a tab of the main shell, and checks what the charts and analysis texts show.
 * Each test drives the screens by clicks and waits with Trends.await until the loaded chart or
 * text is present before asserting. The drawn helper reads one chart line's points back, skipping
 * zero values, so the assertions compare only the measured readings in order.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IJumpService;
import com.elneria.international.fragment.BloodFragment;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yzn.com.hellochart.model.PointValue;
import yzn.com.hellochart.view.LineChartView;

/** The blood-pressure trend (also as the home opens it) and analysis for stored readings. */
public class BloodTrendTest extends AppTest {

    @Test
    public void theTrendTabsBloodPageDrawsTheStoredReadings() {
        // The readings are stored inside the sign-in callback. The one stored with 3 is the older
        // one, which is why the assertions below expect it first.
        Session ann = Trends.signIn(s -> {
            Trends.storePressure(server, s, 3, 128, 82);
            Trends.storePressure(server, s, 1, 122, 78);
        });
        MainTabActivity main = Trends.openTrendTab(ann);
        main.findViewById(R.id.rl_blood).performClick();
        Trends.await(() -> true);
        Trends.chooseRange(main, R.id.tv_7_days);
        LineChartView chart = main.findViewById(R.id.blood_chart);
        // The wait needs both the chart data and two measured points, since the data object can
        // exist before the readings are in it.
        Trends.await(() -> chart.getLineChartData() != null && drawn(chart, 0).size() == 2);

        assertEquals(Arrays.asList(82f, 78f), drawn(chart, 0));
        assertEquals(Arrays.asList(128f, 122f), drawn(chart, 1));
    }

    /** The measured values (non-zero points) of one line of a blood-pressure chart, oldest first. */
    private static List<Float> drawn(LineChartView chart, int line) {
        // The values are collected in the order the line holds its points, which the callers
        // expect to be oldest first.
        List<Float> values = new ArrayList<>();
        for (PointValue point : chart.getLineChartData().getLines().get(line).getValues()) {
            // Points at zero count as days without a reading and are left out, so only the stored
            // values remain.
            if (point.getY() > 0) {
                values.add(point.getY());
            }
        }
        return values;
    }

    @Test
    public void theAnalysisTabGradesTheStoredReadings() {
        Session ann = Trends.signIn(s -> {
            Trends.storePressure(server, s, 3, 146, 88);
            Trends.storePressure(server, s, 2, 142, 86);
            Trends.storePressure(server, s, 2, 138, 90);
        });
        MainTabActivity main = Trends.openTab(ann, R.id.tab_rb_d);
        main.findViewById(R.id.rl_blood_analyze).performClick();
        Trends.chooseRange(main, R.id.tv_7_days);
        // The title is filled only after the readings are loaded and graded, so the test waits
        // until it is non-empty.
        Trends.await(() -> ((TextView) main.findViewById(R.id.analysisTitle)).getText().length() > 0);

        assertEquals("Grade 1 hypertension", ((TextView) main.findViewById(R.id.analysisTitle)).getText().toString());
        // The average traced: systolic (146+142+138)/3 = 142 and diastolic (88+86+90)/3 = 88.
        assertEquals("Average of 3 readings: 142/88 mmHg",
                ((TextView) main.findViewById(R.id.analysisTitleBottom)).getText().toString());
        LineChartView chart = main.findViewById(R.id.blood_chart);
        // One point per day: 146/88 for the earliest day, then the two same-day readings averaged,
        // (142+138)/2 = 140 and (86+90)/2 = 88.
        assertEquals(Arrays.asList(88f, 88f), drawn(chart, 0));
        assertEquals(Arrays.asList(146f, 140f), drawn(chart, 1));
    }

    @Test
    public void theHomesBloodTrendLinkOpensTheTrendTabOnItsBloodPage() {
        Session ann = Trends.signIn();
        MainTabActivity main = Trends.openTab(ann, R.id.tab_rb_a);
        // What the home's blood-pressure card does with its trend link.
        IJumpService jump = (IJumpService) ARouter.getInstance().build("/app/JumpServiceImpl").navigation();
        jump.jumpToTrendFragment(main, true);
        // the trend tab's blood page (Ann has no readings: its chart may give way to "no data")
        Trends.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .flatMap(tab -> tab.isAdded() ? tab.getChildFragmentManager().getFragments().stream() : java.util.stream.Stream.empty())
                .anyMatch(page -> page instanceof BloodFragment && page.isVisible()));

        // These checks run only after a visible BloodFragment was found among the child fragments
        // of the added tab fragments.
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_b)).isChecked());
        assertTrue(main.findViewById(R.id.bloodText).isShown());
        // trendgroup may be absent from the view tree, so the null check keeps this from throwing;
        // the assertion holds whether it is missing or merely not shown.
        assertFalse(main.findViewById(R.id.trendgroup) != null && main.findViewById(R.id.trendgroup).isShown());
    }
}
