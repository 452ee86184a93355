/*
 * Records values on BabyRecordActivity by scrolling its ruler, saving, and waiting for the screen
 * to finish and the network to go quiet. The test then checks the server's "babyData" rows and the
 * home text. A second test pins the vertical selector's float and string conversion under a locale
 * that writes decimals with a comma.
 */
package com.elneria.international.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.baby.BabyRecordActivity;
import com.elneria.international.activity.baby.numberSelectView.MyHorizontalScrollView;
import com.elneria.international.activity.baby.numberSelectView.RuleView;
import com.elneria.international.activity.baby.numberSelectView.VerticalNumberSelectView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Locale;

/** A height and a head circumference recorded on the ruler reach the server and the home. */
public class RecordTest extends AppTest {

    /** Drags the ruler until it shows the value (in its unit, one tick a tenth). */
    static void slideTo(BabyRecordActivity screen, float value) {
        RuleView ruler = screen.findViewById(R.id.rule_view);
        MyHorizontalScrollView scroll = screen.findViewById(R.id.hor_scrollview);
        // The ruler has one tick per tenth, each a gap apart, so the offset is (value − minimum) ×
        // 10 × gap. For example, with a minimum of 30 and a gap of 8, a value of 65.3 scrolls to
        // 35.3 × 10 × 8 = 2824. Math.round takes the float error off the result.
        scroll.scrollTo(Math.round((value - ruler.getMinValue()) * 10 * ruler.getGap()), 0);
        // Running the looper lets the scroll listener update the number the screen shows.
        idle();
    }

    private static BabyRecordActivity record(int type, float value) {
        // The "type" extra picks the measurement; this test uses 2 for the height and 3 for the
        // head.
        BabyRecordActivity screen = launch(BabyRecordActivity.class, new Intent().putExtra("type", type));
        slideTo(screen, value);
        // The shown number must read exactly String.valueOf(value), for example "65.3", so a ruler
        // that lands one tick off fails before anything is saved.
        assertEquals(String.valueOf(value), ((TextView) screen.findViewById(R.id.number)).getText().toString());
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(screen::isFinishing);
        // Waiting for the network ensures the upload has reached the store before its rows are
        // read.
        Session.awaitNetwork();
        return screen;
    }

    @Test
    public void heightAndHeadAreStoredForTheBaby() {
        Family family = Family.signIn();
        Family.switchTo(family.miaId);

        record(2, 65.3f);
        record(3, 41.8f);

        // The rows are expected in the order they were saved: the height first, then the head.
        List<JSONObject> rows = server.store.find("babyData", r -> r.optLong("roleId") == family.miaId);
        assertEquals(2, rows.size());
        assertEquals(2, rows.get(0).optInt("type"));
        assertEquals(65.3, rows.get(0).optDouble("value"), 0.01);
        assertEquals(3, rows.get(1).optInt("type"));
        assertEquals(41.8, rows.get(1).optDouble("value"), 0.01);

        String home = Home.open().text();
        assertTrue(home, home.contains("65.3") && home.contains("41.8"));
    }

    @Test
    public void theVerticalScalesValuesReadInACommaLocale() {
        // The default locale is saved here and restored in finally, so the German setting cannot
        // carry into later tests. Under it, the string must still use a dot, as "41.5".
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals(41.5f, VerticalNumberSelectView.floatValue(41.5f), 0f);
            assertEquals("41.5", VerticalNumberSelectView.stringValue(41.5f));
        } finally {
            Locale.setDefault(before);
        }
    }
}
