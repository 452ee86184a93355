package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elneria.baby.trend.R;
import com.elneria.baby.trend.mvp.view.activity.BabyTrendActivity;
import com.elneria.baby.trend.widget.chart.pk_charts.PKLineChart;
import com.elneria.international.AppTest;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;

import java.time.LocalDate;

/** The growth charts place the baby's records against the WHO curves of her or his sex. */
public class GrowthChartsTest extends AppTest {

    /**
     * The growth charts as the trend tab opens them for a baby (IBabyTrendService's route
     * "/babytrend/BabyTrendActivity" with show_back).
     */
    private static BabyTrendActivity openCharts() {
        Home.open(); // syncs the records
        BabyTrendActivity charts = launch(BabyTrendActivity.class, new Intent().putExtra("show_back", true));
        Ui.awaitIdle(() -> charts.findViewById(R.id.weightChart) != null
                && ((PKLineChart) charts.findViewById(R.id.weightChart)).getLineData() != null);
        return charts;
    }

    /** Taps the tab of a chart (weight, length, head) and waits until it is drawn. */
    private static void tab(BabyTrendActivity charts, int tabId, int chartId) {
        charts.findViewById(tabId).performClick();
        Ui.awaitIdle(() -> ((PKLineChart) charts.findViewById(chartId)).getLineData() != null);
    }

    private static ILineDataSet line(BabyTrendActivity charts, int chartId, String label) {
        PKLineChart chart = charts.findViewById(chartId);
        ILineDataSet set = chart.getLineData().getDataSetByLabel(label, false);
        assertNotNull(label, set);
        return set;
    }

    @Test
    public void girlsRecordsAreDrawnOverTheGirlsCurves() {
        Family family = Family.signIn(0);
        LocalDate born = LocalDate.now().minusMonths(Family.MIA_MONTHS);
        Family.record(family.miaId, 1, 4.2, Family.seconds(born.plusMonths(1)));
        Family.record(family.miaId, 1, 6.1, Family.seconds(born.plusMonths(3)));
        Family.record(family.miaId, 2, 61.0, Family.seconds(born.plusMonths(3)) + 300);
        Family.switchTo(family.miaId);
        BabyTrendActivity charts = openCharts();

        // WHO girls, weight-for-age: median 3.23 kg at birth, 8.95 kg at a year; 98th 4.26 kg at birth
        ILineDataSet median = line(charts, R.id.weightChart, "50");
        assertEquals(25, median.getEntryCount());
        assertEquals(3.23f, median.getEntryForIndex(0).getY(), 0.01f);
        assertEquals(8.95f, median.getEntryForIndex(12).getY(), 0.01f);
        assertEquals(4.26f, line(charts, R.id.weightChart, "98").getEntryForIndex(0).getY(), 0.01f);


        // her weighings sit on the day they were taken, between the curves of that month
        ILineDataSet mia = line(charts, R.id.weightChart, "user");
        assertEquals(2, mia.getEntryCount());
        Entry third = mia.getEntryForIndex(1);
        assertEquals(6.1f, third.getY(), 0.01f);
        assertEquals(median.getEntryForIndex(3).getX(), third.getX(), 86400f);

        tab(charts, R.id.rl_length, R.id.lengthChart);
        assertEquals(49.1f, line(charts, R.id.lengthChart, "50").getEntryForIndex(0).getY(), 0.01f);
        assertEquals(61.0f, line(charts, R.id.lengthChart, "user").getEntryForIndex(0).getY(), 0.01f);
        tab(charts, R.id.rl_head, R.id.headChart);
        assertEquals(33.9f, line(charts, R.id.headChart, "50").getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void boysGetTheBoysCurves() {
        Family family = Family.signIn(1);
        Family.switchTo(family.miaId);
        BabyTrendActivity charts = openCharts();
        // WHO boys: weight median 3.35 kg at birth, length 49.9 cm, head 34.5 cm
        assertEquals(3.35f, line(charts, R.id.weightChart, "50").getEntryForIndex(0).getY(), 0.01f);
        tab(charts, R.id.rl_length, R.id.lengthChart);
        assertEquals(49.9f, line(charts, R.id.lengthChart, "50").getEntryForIndex(0).getY(), 0.01f);
        tab(charts, R.id.rl_head, R.id.headChart);
        assertEquals(34.5f, line(charts, R.id.headChart, "50").getEntryForIndex(0).getY(), 0.01f);
    }

    @Test
    public void inPoundsAWeightPastTheAxisIsDrawnInTheBandAboveIt() {
        Family.signIn().miaInPoundsWithAWeightPastTheAxis();
        BabyTrendActivity charts = openCharts();

        ILineDataSet mia = line(charts, R.id.weightChart, "user");
        assertEquals(2, mia.getEntryCount());
        float lighter = mia.getEntryForIndex(0).getY();
        float heavier = mia.getEntryForIndex(1).getY();
        assertEquals(35.27f, lighter, 0.01f);
        assertTrue("40.1 lb drawn at " + heavier + ", lighter 35.3 lb at " + lighter, heavier > lighter);
        assertEquals(37f, heavier, 0.01f);
    }
}
