/*
 * Checks the baby growth analysis screen in three ways. It shows a summary for the default window,
 * from birth to the baby's current age. A narrower window picked on the month wheels asks the
 * server again. In pounds, a weight beyond the chart's axis is drawn in the band above it. Each
 * window is one baby/trendAnalyze call, whose startTime the tests compare by day.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.elneria.baby.trend.R;
import com.elneria.baby.trend.mvp.view.activity.BabyAnalyzeActivity;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.baby.trend.widget.wheelview.CotrlWheelView;
import com.elneria.international.AppTest;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.LocalDate;

import server.StubServer;

/** The growth analysis of a month window, from the server, and of another window picked. */
public class GrowthAnalysisTest extends AppTest {

    /**
     * Returns the most recent baby/trendAnalyze call. The index is the list size minus one, so
     * callers wait for at least one call first.
     */
    private static StubServer.Call lastAnalysis() {
        return server.callsTo("baby/trendAnalyze").get(server.callsTo("baby/trendAnalyze").size() - 1);
    }

    @Test
    public void analysisOfTheDefaultWindowAndOfAPickedOne() {
        Family family = Family.signIn();
        LocalDate born = LocalDate.now().minusMonths(Family.MIA_MONTHS);
        // Weighings one and three months after birth, each at 10 o'clock through Family.seconds,
        // both fall inside the five-month default window.
        Family.record(family.miaId, 1, 4.2, Family.seconds(born.plusMonths(1)));
        Family.record(family.miaId, 1, 6.1, Family.seconds(born.plusMonths(3)));
        Family.switchTo(family.miaId);

        // the analysis tab's screen for a baby ("/babyanalyze/BabyAnalyzeActivity", show_back)
        BabyAnalyzeActivity analysis = launch(BabyAnalyzeActivity.class, new Intent().putExtra("show_back", true));
        waitFor(() -> !server.callsTo("baby/trendAnalyze").isEmpty());
        Ui.awaitIdle(() -> screenText(analysis.getWindow().getDecorView()).contains("went from"));
        // a five-month-old: from birth to five months
        assertEquals(Family.seconds(born) / 86400, lastAnalysis().num("startTime") / 86400);
        String text = screenText(analysis.getWindow().getDecorView());
        // 6.1 − 4.2 = 1.9 kg, the gain the summary shows in brackets.
        assertTrue(text, text.contains("Weight went from 4.2 kg to 6.1 kg in") && text.contains("(+1.9 kg)"));

        // months 2 to 5: only the weighing of the third month is left
        analysis.findViewById(R.id.tv_analyze_time_line).performClick();
        Ui.awaitIdle(() -> Shadows.shadowOf(Family.app()).getLatestPopupWindow() != null);
        PopupWindow picker = Shadows.shadowOf(Family.app()).getLatestPopupWindow();
        ((CotrlWheelView) picker.getContentView().findViewById(R.id.start_month)).setCurrentItem(2);
        picker.getContentView().findViewById(R.id.button_true_mydialog).performClick();
        // The second call is the new analysis for the picked window.
        waitFor(() -> server.callsTo("baby/trendAnalyze").size() == 2);
        Ui.awaitIdle(() -> screenText(analysis.getWindow().getDecorView()).contains("Weight 6.1 kg on"));
        assertEquals(Family.seconds(born.plusMonths(2)) / 86400, lastAnalysis().num("startTime") / 86400);
        text = screenText(analysis.findViewById(R.id.analyze_rv));
        assertFalse(text, text.contains("4.2 kg"));
    }

    @Test
    public void inPoundsAWeightPastTheAxisIsDrawnInTheBandAboveIt() {
        Family.signIn().miaInPoundsWithAWeightPastTheAxis();

        BabyAnalyzeActivity analysis = launch(BabyAnalyzeActivity.class, new Intent().putExtra("show_back", true));
        Ui.awaitIdle(() -> analysis.findViewById(R.id.chart) != null
                && ((PKLineChart) analysis.findViewById(R.id.chart)).getLineData() != null
                && ((PKLineChart) analysis.findViewById(R.id.chart)).getLineData().getDataSetByLabel("user", false) != null);
        // the first card is the weight's
        ILineDataSet mia = ((PKLineChart) analysis.findViewById(R.id.chart)).getLineData().getDataSetByLabel("user", false);
        assertEquals(2, mia.getEntryCount());
        float lighter = mia.getEntryForIndex(0).getY();
        float heavier = mia.getEntryForIndex(1).getY();
        // 16.0 kg is 35.27 lb, below the 36 lb axis, and is drawn at its own value.
        assertEquals(35.27f, lighter, 0.01f);
        assertTrue("40.1 lb drawn at " + heavier + ", lighter 35.3 lb at " + lighter, heavier > lighter);
        // 18.2 kg is 40.1 lb, yet it is drawn at 37, in the band above the 36 lb axis rather than
        // at its own value, while still sitting higher than the lighter weighing.
        assertEquals(37f, heavier, 0.01f);
    }
}
