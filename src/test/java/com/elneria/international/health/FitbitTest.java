package com.elneria.international.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.weighing.ScaleStandIn;
import com.fitbit.authentication.AuthenticationManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Fitbit, from the Me tab's health-data hub; Fitbit's server is the stand-in's. */
public class FitbitTest extends AppTest {

    /**
     * Runs before every test, so no login or signed-in state carries over from the previous test.
     */
    @Before
    public void freshPhone() throws Exception {
        Hub.freshProcess();
    }

    @Test
    public void loggingInToFitbitWritesTheLatestWeighingThenEachWeighingAndOffRevokesTheToken() throws Exception {
        Session session = Scale.ownerOfAScale();
        long now = System.currentTimeMillis() / 1000;
        // Two weighings are stored, three and two days back; the later one (70.4 kg, 23.9 % fat)
        // is the one the login should write.
        Hub.storedWeighing(session, 71.2, 24.5, now - 3 * GoogleFitTest.DAY);
        Hub.storedWeighing(session, 70.4, 23.9, now - 2 * GoogleFitTest.DAY);
        MainTabActivity main = Tabs.open(session.logIn());
        HealthDataActivity hub = Hub.open(main);
        ImageView toggle = hub.findViewById(R.id.fitness_switch);

        toggle.performClick();
        Hub.agree();
        FitbitPage.answer(hub, true);
        // The login's answer writes the latest weighing, which the home's sync stored.
        waitFor(() -> logs().size() == 2);
        // logs() sorts its entries, so "fat" comes before "weight" whatever order the app sent
        // them in.
        assertEquals(Arrays.asList("fat 23.9", "weight 70.4"), logs());
        JSONObject first = server.store.first("fitbitBodyLog", r -> "weight".equals(r.optString("kind")));
        Date taken = new Date((now - 2 * GoogleFitTest.DAY) * 1000);
        // The expected date and time are formatted in the JVM's default time zone from the
        // weighing's seconds multiplied by 1000.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(taken), first.getString("date"));
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(taken), first.getString("time"));
        assertTrue(Hub.drawnOn(toggle));
        assertTrue(Hub.serverSwitch(session.userId, 6));

        // The hub is closed so that the next weighing runs on the main tabs.
        hub.finish();
        Scale.weigh(main, ScaleStandIn.connecting(Scale.NAME, Scale.MAC), 69.8f, 500);
        List<String> written = logs();
        // Four rows: the two from the login plus a fat row and a weight row for the 69.8 kg
        // weighing.
        assertEquals(4, written.size());
        assertTrue(written.toString(), written.contains("weight 69.8"));

        HealthDataActivity again = Hub.open(main);
        toggle = again.findViewById(R.id.fitness_switch);
        assertTrue(Hub.drawnOn(toggle));
        // A second tap on a switch that is drawn on turns Fitbit off.
        toggle.performClick();
        Session.awaitNetwork();
        assertTrue(server.store.first("fitbitTokens", r -> true).getBoolean("revoked"));
        assertFalse(AuthenticationManager.isLoggedIn());
        assertFalse(Hub.drawnOn(toggle));
        assertFalse(Hub.serverSwitch(session.userId, 6));
    }

    @Test
    public void deniedFitbitConsentLeavesTheSwitchOff() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        Hub.storedWeighing(session, 71.2, 24.5, System.currentTimeMillis() / 1000 - GoogleFitTest.DAY);
        HealthDataActivity hub = Hub.open(Tabs.open(session.logIn()));
        ImageView toggle = hub.findViewById(R.id.fitness_switch);

        toggle.performClick();
        Hub.agree();
        FitbitPage.answer(hub, false);

        assertFalse(Hub.drawnOn(toggle));
        assertFalse(AuthenticationManager.isLoggedIn());
        // A denied consent never reaches the token exchange, so no token row exists.
        assertTrue(server.store.find("fitbitTokens", r -> true).isEmpty());
        assertTrue(logs().isEmpty());
        assertFalse(Hub.serverSwitch(session.userId, 6));
    }

    @Test
    public void aCodeFitbitRefusesAtTheTokenExchangeEndsTheLoginWithTheSwitchOff() throws Exception {
        Session session = Session.signIn();
        HealthDataActivity hub = Hub.open(Tabs.open(session));
        ImageView toggle = hub.findViewById(R.id.fitness_switch);

        toggle.performClick();
        Hub.agree();
        // The code has run out at Fitbit by the time the app exchanges it.
        FitbitPage.answer(hub, true, () -> server.store.delete("fitbitCodes", r -> true));

        assertFalse(Hub.drawnOn(toggle));
        assertFalse(AuthenticationManager.isLoggedIn());
        assertTrue(server.store.find("fitbitTokens", r -> true).isEmpty());
        assertFalse(Hub.serverSwitch(session.userId, 6));
    }

    @Test
    public void aLoginThatHasRunOutIsRenewedWhenTheAppStartsAndWritingGoesOn() throws Exception {
        Session session = Scale.ownerOfAScale();
        MainTabActivity main = Tabs.open(session.logIn());
        HealthDataActivity hub = Hub.open(main);
        hub.findViewById(R.id.fitness_switch).performClick();
        Hub.agree();
        FitbitPage.answer(hub, true);
        JSONObject first = server.store.first("fitbitTokens", r -> true);
        // After this call both the server and the phone treat the first token as expired.
        runOut(first, session.userId);

        // Relaunching from the landing screen triggers the renewal, and awaitNetwork lets it
        // finish before the checks.
        MainTabActivity restarted = Tabs.launch(session.landing);
        Session.awaitNetwork();
        // The old token is revoked while the app stays logged in, which shows the login was
        // renewed rather than dropped.
        assertTrue(first.getBoolean("revoked"));
        assertTrue(AuthenticationManager.isLoggedIn());
        Scale.weigh(restarted, ScaleStandIn.connecting(Scale.NAME, Scale.MAC), 69.8f, 500);

        assertTrue(logs().toString(), logs().contains("weight 69.8"));
        String renewed = AuthenticationManager.getCurrentAccessToken().getAccessToken();
        assertTrue(server.store.first("fitbitTokens", r -> renewed.equals(r.optString("access_token"))) != null);
    }

    /**
     * Eight hours on: the token has expired at Fitbit, and the app's stored copy says so too (the
     * phone's clock cannot be moved, so the stored expiry is moved back instead).
     */
    private static void runOut(JSONObject token, long userId) throws Exception {
        // One second in the past, so the server sees the token as expired.
        token.put("expires_at", System.currentTimeMillis() / 1000 - 1);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fitbit_authentication", Context.MODE_PRIVATE);
        // If nothing is stored, "{}" yields an empty object and only expiresAt gets written.
        JSONObject stored = new JSONObject(prefs.getString("access_token_" + userId, "{}"));
        stored.put("expiresAt", System.currentTimeMillis() / 1000 - 1);
        // commit() writes synchronously, so the relaunched app reads the moved expiry.
        prefs.edit().putString("access_token_" + userId, stored.toString()).commit();
    }

    /** The body logs Fitbit holds, as "kind value", in alphabetical order (the app sends them side by side). */
    static List<String> logs() {
        List<String> out = new ArrayList<>();
        for (JSONObject row : server.store.find("fitbitBodyLog", r -> true)) {
            // Locale.ROOT keeps a dot as the decimal sign; for example, kind weight with value
            // 70.4 gives "weight 70.4".
            out.add(row.optString("kind") + " " + String.format(Locale.ROOT, "%.1f", row.optDouble("value")));
        }
        // Sorting makes the list independent of the order in which the app wrote the rows.
        Collections.sort(out);
        return out;
    }
}
