/*
 * Exercises e-mail export from the settings tab's health data screen. Each test signs in, opens
 * that screen and taps an export row. For a verified account the export screen sends nothing until
 * its agreement is ticked. After that the server holds a dataExports entry with the address, type
 * and rows, and the app moves on to a success state screen. For an unverified account the tap
 * leads to the account screen instead, and no export call reaches the server.
 */
package com.elneria.international.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.AccountActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.activity.trend.ExportActivity;
import com.elneria.international.activity.trend.ExportStateActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The body data exported by e-mail, and where an unverified e-mail is sent instead. */
public class ExportTest extends AppTest {

    /** The "me" tab's health data screen, with a weighing taken in the app just before. */
    private static HealthDataActivity openHealthData(Session session) {
        // The in-app weighing is taken once the shell and its tab are open, before the health data
        // row is tapped.
        MainTabActivity main = Trends.openTab(session, R.id.tab_rb_e);
        Trends.weighedInApp(session, 0, 61.2f, 20.8f);
        main.findViewById(R.id.my_health_data_layout).performClick();
        // Session.await yields the intent the click started, and launch opens it. The network wait
        // lets the screen's requests answer before the caller uses it.
        HealthDataActivity health = launch(HealthDataActivity.class, Session.await(HealthDataActivity.class.getName()));
        Session.awaitNetwork();
        return health;
    }

    /** The account's address verified on the server, as the verification by code leaves it. */
    private static void verified(Session session) {
        try {
            // put throws the checked JSONException, which is rethrown unchecked so the sign-in
            // callbacks need no throws clause.
            session.account.put("email_verified", 1);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theBodyDataIsMailedToTheVerifiedAddress() throws Exception {
        Session ann = Trends.signIn(s -> {
            verified(s);
            Trends.storeWeighing(server, s, 1, 61.5, 21.0);
        });
        HealthDataActivity health = openHealthData(ann);
        health.findViewById(R.id.rl_body).performClick();
        ExportActivity export = launch(ExportActivity.class, Session.await(ExportActivity.class.getName()));
        // The export screen shows the address the mail will go to.
        assertTrue(Session.text(export).contains(Session.EMAIL));
        // before "I agree" is ticked the button takes no tap
        tap(export.findViewById(R.id.btn_go_export));
        Session.awaitNetwork();
        // No call to dataExport/bodyIndex shows that the tap before the agreement was ticked sent
        // nothing.
        assertTrue(server.callsTo("dataExport/bodyIndex").isEmpty());

        export.findViewById(R.id.iv_agree).performClick();
        export.findViewById(R.id.btn_go_export).performClick();
        Session.awaitNetwork();

        // The first row of dataExports is taken whatever it holds, as each test makes only one
        // export.
        JSONObject mail = server.store.first("dataExports", r -> true);
        assertEquals(Session.EMAIL, mail.getString("email"));
        assertEquals("bodyIndex", mail.getString("type"));
        assertEquals(1, mail.getJSONArray("rows").length());
        Intent state = Session.await(ExportStateActivity.class.getName());
        assertTrue(state.getBooleanExtra("isSucess", false));
        ExportStateActivity done = launch(ExportStateActivity.class, state);
        done.findViewById(R.id.btn_export_state_success).performClick();
        idle();
        // The success button closes the state screen and also the export screen behind it.
        assertTrue(done.isFinishing() && export.isFinishing());
    }

    @Test
    public void theBloodPressureReadingsAreMailedOldestFirst() throws Exception {
        Session ann = Trends.signIn(s -> {
            verified(s);
            Trends.storePressure(server, s, 1, 122, 78);
            Trends.storePressure(server, s, 2, 128, 82);
        });
        HealthDataActivity health = openHealthData(ann);
        health.findViewById(R.id.rl_bd).performClick();
        ExportActivity export = launch(ExportActivity.class, Session.await(ExportActivity.class.getName()));
        export.findViewById(R.id.iv_agree).performClick();
        export.findViewById(R.id.btn_go_export).performClick();
        Session.awaitNetwork();

        JSONObject mail = server.store.first("dataExports", r -> true);
        assertEquals("bloodPressure", mail.getString("type"));
        assertEquals(2, mail.getJSONArray("rows").length());
        // The reading stored with 2 is the older one, and it comes first in the mail with systolic
        // 128.
        assertEquals(128, mail.getJSONArray("rows").getJSONObject(0).getInt("sbp"));
    }

    @Test
    public void anUnverifiedAddressIsSentToItsVerification() {
        Session ann = Trends.signIn();
        HealthDataActivity health = openHealthData(ann);
        health.findViewById(R.id.rl_body).performClick();
        Intent next = Session.await(AccountActivity.class.getName());
        // The default of true for the state extra makes a missing extra fail, so this checks that
        // false was actually sent.
        assertEquals(Session.EMAIL, next.getStringExtra("email"));
        assertFalse(next.getBooleanExtra("state", true));
        // The export call never reaches the server for an unverified address.
        assertTrue(server.callsTo("dataExport/bodyIndex").isEmpty());
    }
}
