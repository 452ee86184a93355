package com.elneria.international.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.dynamic.BloodPressureStateAct;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.weight.BloodPressureDetailActivity;
import com.elneria.international.shell.Tabs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The detail and state screens of a blood-pressure reading, and its delete. */
public class PressureDetailTest extends AppTest {

    private static final long NOW = System.currentTimeMillis() / 1000;

    @Test
    public void aReadingShowsItsAnalysisAndStateAndIsDeleted() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        Records.weighing(session, NOW - 7200, 61.4, 24.3);
        JSONObject reading = Records.pressure(session, NOW - 1800, 146, 92, 72);
        session.account.put("hasBpgDevice", 1);  // she owns a monitor: the home shows a blood-pressure card
        session.logIn();
        // the home's blood-pressure card (its second, swiped into view) with the reading, tapped
        MainTabActivity main = Tabs.open(session);
        RecyclerView cards = (RecyclerView) Records.homeItem(main, R.id.dynamic_card, "");
        cards.scrollToPosition(1);
        Records.until(() -> {
            Records.homeItem(main, R.id.dynamic_card, "");
            RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(1);
            return card != null && screenText(card.itemView).contains("146");
        });
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = Session.await(BloodPressureDetailActivity.class.getName());

        BloodPressureDetailActivity detail = Robolectric.buildActivity(BloodPressureDetailActivity.class, opened).setup().get();
        Records.until(() -> !server.callsTo("pressure/loadMeasureAnalysis").isEmpty());
        Session.awaitNetwork();
        idle();
        String text = Session.text(detail).replace('\n', '|');
        assertTrue(text, text.contains("|" + detail.getString(R.string.bloodreport_detailone_5) + "|"));  // grade 1 (state 3)
        assertEquals(String.valueOf(reading.optLong("id")), server.callsTo("pressure/loadMeasureAnalysis").get(0).str("pressureId"));

        detail.findViewById(R.id.topRelative).performClick();
        BloodPressureStateAct stateScreen = Robolectric.buildActivity(BloodPressureStateAct.class,
                Session.await(BloodPressureStateAct.class.getName())).setup().get();
        idle();
        String shown = Session.text(stateScreen).replace('\n', '|');
        assertTrue(shown, shown.contains("|146/92|"));

        detail.findViewById(R.id.delete).performClick();
        idle();
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.delete).performClick();
        Records.until(detail::isFinishing);
        assertEquals(1, reading.optInt("deleted"));
    }

    @Test
    public void theHomeTopBarShowsTheLatestReadingSystolicFirst() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        Records.weighing(session, NOW - 7200, 61.4, 24.3);
        Records.pressure(session, NOW - 1800, 128, 84, 70);
        session.account.put("hasBpgDevice", 1);
        session.logIn();
        // swiped to the blood-pressure card, the home's top bar sums up its latest reading as sbp/dbp
        assertEquals("128/84", pressureCardValue(Tabs.open(session)).getText().toString());
    }

    @Test
    public void closeReadingsShownAsTheirAverageTakeTheHigherGrade() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        Records.weighing(session, NOW - 7200, 61.4, 24.3);
        Records.pressure(session, NOW - 1800, 125, 86, 70);
        Records.pressure(session, NOW - 1760, 125, 86, 70);
        session.account.put("hasBpgDevice", 1);
        // readings within five minutes are shown as their average; her country (US) has no rows of
        // its own in the grading table, so its "OT" rows grade her
        server.store.first("roles", r -> r.optLong("role_id") == session.roleId).put("displayMode", 2);
        session.logIn();
        MainTabActivity main = Tabs.open(session);
        // swiped to the blood-pressure card, the feed below shows the readings' average: sbp 125
        // is normal and dbp 86 high normal, so the average is high normal
        pressureCardValue(main);
        TextView level = (TextView) Records.homeItem(main, R.id.blood_pressure_level, "125/86");
        assertEquals(main.getString(R.string.Home_feed_bp_bpstatehighnormal), level.getText().toString());
    }

    /** Once the home has synced, swipes to the blood-pressure card and waits for its top bar's value. */
    private static TextView pressureCardValue(MainTabActivity main) {
        Records.until(() -> main.findViewById(R.id.dynamic_card) != null);
        RecyclerView cards = main.findViewById(R.id.dynamic_card);
        Records.until(() -> cards.getChildCount() > 1);
        awaitHomeSync(main);
        cards.smoothScrollToPosition(1);
        TextView value = main.findViewById(R.id.item_value_blood_pressure_feed).findViewById(R.id.body_bloodpressure_value);
        Records.until(() -> value.getText().length() > 0);
        return value;
    }
}
