/*
 * Checks two rules the trends rest on. Two weighings a day, at 8:00 and 21:00, chart as their
 * mean, and choosing the time-of-day slot with period 4 from the period popup charts only the
 * evening weighing. The second test sets the account's heightUnit to 1 before signing in. A waist
 * of 32 picked on the inch wheel must show with an inch mark, and save to the server as 81.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elneria.common.bean.dynamic.DaysCount;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.bodymeasure.BodyMeasureAdd;
import com.elneria.international.activity.bodymeasure.BodyMeasureList;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.widget.wheelview.CotrlWheelView;
import com.elneria.international.widget.wheelview.adpSexAdapterHeight;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/** Rules the trends rest on: daily averages and time-of-day slots, girth units. */
public class TrendRulesTest extends AppTest {

    @Test
    public void aDayIsDrawnAsItsAverageOrAsTheChosenTimeOfDay() {
        Session ann = Trends.signIn();
        for (int day = 3; day >= 1; day--) {
            // Day 3 has 60 and 61, day 2 has 61 and 62, day 1 has 62 and 63, with fat 20 at both
            // hours.
            Trends.storeWeighing(server, ann, day, 8, 60 + (3 - day), 20);
            Trends.storeWeighing(server, ann, day, 21, 61 + (3 - day), 20);
        }
        MainTabActivity main = Trends.openTrendTab(ann);
        Trends.await(() -> main.findViewById(R.id.trendgroup) != null);
        // The means, oldest day first: (60+61)/2 = 60.5, then 61.5, then 62.5.
        assertEquals(Arrays.asList(60.5, 61.5, 62.5), Trends.rangePoints(main.findViewById(R.id.trendgroup)));

        // The evening slot (20:00 to 24:00) from the period menu.
        main.findViewById(R.id.rl_trend_period).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView slots = menu.getContentView().findViewById(R.id.listview);
        int evening = -1;
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            // The row index is found by its DaysCount time_period of 4 rather than a fixed
            // position; if several rows match, the last one wins.
            if (((DaysCount) slots.getAdapter().getItem(i)).getTime_period() == 4) {
                evening = i;
            }
        }
        // The click uses a row view built by the adapter, with the row index as both position and
        // id.
        slots.performItemClick(slots.getAdapter().getView(evening, null, slots), evening, evening);
        idle();
        // Only the 21:00 readings remain: 61, 62 and 63.
        assertEquals(Arrays.asList(61.0, 62.0, 63.0), Trends.rangePoints(main.findViewById(R.id.trendgroup)));
    }

    @Test
    public void aGirthPickedInInchesIsStoredInCentimetresAndShownInInches() throws Exception {
        Trends.signIn(s -> {
            try {
                // The seed runs before logIn, so the app signs in with the inch unit already set.
                // JSONException is checked and Consumer cannot throw it, so it is wrapped.
                s.account.put("heightUnit", 1);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        BodyMeasureList list = launch(BodyMeasureList.class, new Intent());
        list.findViewById(R.id.add_measure_btn).performClick();
        // The add button only starts an intent, and that intent launches BodyMeasureAdd.
        BodyMeasureAdd add = launch(BodyMeasureAdd.class, nextStarted());

        // Waist: 32 inches on the inch wheel.
        add.findViewById(R.id.item_yao_and_tun).findViewById(R.id.one_add_btn).performClick();
        PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CotrlWheelView inches = picker.getContentView().findViewById(R.id.yue);
        for (int i = 0; i < inches.getViewAdapter().getItemsCount(); i++) {
            // The item is matched by its text "32" rather than by a fixed index on the wheel.
            if ("32".equals(String.valueOf(((adpSexAdapterHeight) inches.getViewAdapter()).getItemText(i)))) {
                inches.setCurrentItem(i);
            }
        }
        picker.getContentView().findViewById(R.id.button_true_mydialog).performClick();
        // After confirming, the screen shows the value with an inch mark.
        assertTrue(Session.text(add), Session.text(add).contains("32\""));

        add.findViewById(R.id.save_btn).performClick();
        // This waits for the upload to reach the server before its table is read.
        Session.awaitNetwork();
        // 32 in = 81.28 cm, kept in whole centimetres, and 81 cm shows as 32 in again.
        assertEquals(81.0, server.store.table("bodyMeasure").get(0).getDouble("waist_measure"), 0.001);
    }
}
