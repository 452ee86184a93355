/*
 * Checks that the health-data hub follows switch settings held on the server, and follows data
 * export to the mail the server stores. Every test begins at Hub.freshProcess. The first test sets
 * types 1, 2 and 6 on at the server for a phone where nothing was ever authorized, and expects
 * every one of those switches drawn off with the warning rows shown. The second shows that
 * weighing with Fitbit on at the server but not logged in prompts, and that declining stores the
 * switch off. The third goes from the hub's body row through the export screens to the success
 * screen.
 */
package com.elneria.international.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.activity.trend.ExportActivity;
import com.elneria.international.activity.trend.ExportStateActivity;
import com.elneria.international.shell.Tabs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The health-data hub's switches come from the server and go back to it; data export by e-mail. */
public class HubTest extends AppTest {

    @Before
    public void freshPhone() throws Exception {
        Hub.freshProcess();
    }

    @Test
    public void switchesOnAtTheServerButNotAuthorizedOnThisPhoneShowTheirWarning() {
        // Set before the hub opens, since the Huawei text row is expected on this phone.
        ShadowBuild.setManufacturer("HUAWEI");
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        Hub.setServerSwitch(session.userId, 1, true);
        Hub.setServerSwitch(session.userId, 2, true);
        Hub.setServerSwitch(session.userId, 6, true);
        HealthDataActivity hub = Hub.open(Tabs.open(session.logIn()));

        // The server says on but nothing is granted here, so the hub shows its warning rows while
        // drawing the switches off.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_hw_text).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_error).getVisibility());
        assertFalse(Hub.drawnOn(hub.findViewById(R.id.hw_switch)));
        assertFalse(Hub.drawnOn(hub.findViewById(R.id.google_fit_switch)));
        assertFalse(Hub.drawnOn(hub.findViewById(R.id.fitness_switch)));
    }

    @Test
    public void weighingWithFitbitOnAtTheServerButLoggedOutAsksAndCancelSavesItOff() {
        Session session = Scale.ownerOfAScale();
        Hub.setServerSwitch(session.userId, 6, true);
        MainTabActivity main = Tabs.open(session.logIn());

        // Waits past the weigh button's 1.2 s tap guard, as Scale.weigh does.
        Scale.pause(1300);
        main.findViewById(R.id.weight_img).performClick();
        idle();
        // The dialog's text is passed as the assertion message, so a failure shows what the prompt
        // said.
        String prompt = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt, prompt.contains("Fitbit"));
        Hub.decline();
        // Declining still leads on to the weighing screen.
        Intent next = Session.await(WeightingActivity.class.getName());

        assertEquals(WeightingActivity.class.getName(), next.getComponent().getClassName());
        // Declining stores the Fitbit switch (type 6) as off at the server.
        assertFalse(Hub.serverSwitch(session.userId, 6));
    }

    @Test
    public void exportSendsTheMainRolesWeighingsToTheVerifiedAddress() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        long now = System.currentTimeMillis() / 1000;
        Hub.storedWeighing(session, 71.2, 24.5, now - 3 * GoogleFitTest.DAY);
        Hub.storedWeighing(session, 70.4, 23.9, now - 2 * GoogleFitTest.DAY);
        // Marked verified on the account before log-in; the export screen's isVerification extra
        // is expected to follow it.
        session.account.put("email_verified", 1);
        HealthDataActivity hub = Hub.open(Tabs.open(session.logIn()));

        hub.findViewById(R.id.rl_body).performClick();
        Intent next = Session.await(ExportActivity.class.getName());
        assertTrue(next.getBooleanExtra("isVerification", false));
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, next).setup().get();
        // The agreement is ticked before the export button is tapped.
        export.findViewById(R.id.iv_agree).performClick();
        export.findViewById(R.id.btn_go_export).performClick();
        Intent done = Session.await(ExportStateActivity.class.getName());

        assertTrue(done.getBooleanExtra("isSucess", false));
        JSONObject mail = server.store.first("dataExports", r -> r.optLong("user_id") == session.userId);
        assertEquals(Session.EMAIL, mail.optString("email"));
        assertEquals("bodyIndex", mail.optString("type"));
        // Both stored weighings are exported, and row 1 is the 70.4 kg one from two days back, the
        // later of the two.
        assertEquals(2, mail.optJSONArray("rows").length());
        assertEquals(70.4, mail.optJSONArray("rows").optJSONObject(1).optDouble("weight"), 0.01);
    }
}
