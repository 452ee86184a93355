/*
 * Tests the Google Fit switch in the health-data hub. GoogleConsent stands in for Google's consent
 * screen. Unlike Fitbit, turning the switch on writes every stored weighing, oldest first, and
 * each later weighing is added after them. What the app wrote is read back from
 * HistoryClient.getInsertedDataSets. points gathers every point of one data type across all
 * recorded sets in written order, and values formats one field of those points for comparison.
 * Turning the switch off must leave no Google account signed in, and a refused consent must write
 * nothing.
 */
package com.elneria.international.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.weighing.ScaleStandIn;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Google Fit, from the Me tab's health-data hub. */
public class GoogleFitTest extends AppTest {

    /**
     * One day in seconds; FitbitTest uses it too.
     */
    static final long DAY = 86400;

    @Before
    public void freshPhone() throws Exception {
        // Runs before every test, so no signed-in account or inserted data set carries over.
        Hub.freshProcess();
    }

    @Test
    public void turningGoogleFitOnWritesTheHistoryThenEachWeighingAndOffSignsOut() {
        Session session = Scale.ownerOfAScale();
        long now = System.currentTimeMillis() / 1000;
        Hub.storedWeighing(session, 71.2, 24.5, now - 3 * DAY);
        Hub.storedWeighing(session, 70.4, 23.9, now - 2 * DAY);
        MainTabActivity main = Tabs.open(session.logIn());
        HealthDataActivity hub = Hub.open(main);
        ImageView toggle = hub.findViewById(R.id.google_fit_switch);

        toggle.performClick();
        Hub.agree();
        // A grant signs the Google account in with the scopes asked for and answers RESULT_OK;
        // awaitNetwork then lets the history upload finish.
        GoogleConsent.answer(hub, true);
        Session.awaitNetwork();
        // Both stored weighings are written, the one from three days back first.
        assertEquals(Arrays.asList("71.2", "70.4"), values(DataType.TYPE_WEIGHT, Field.FIELD_WEIGHT));
        assertEquals(Arrays.asList("24.5", "23.9"), values(DataType.TYPE_BODY_FAT_PERCENTAGE, Field.FIELD_PERCENTAGE));
        // The point's time is the weighing's seconds multiplied by 1000 milliseconds.
        assertEquals((now - 3 * DAY) * 1000, points(DataType.TYPE_WEIGHT).get(0).getTimestamp(TimeUnit.MILLISECONDS));
        assertTrue(Hub.drawnOn(toggle));
        assertTrue(Hub.serverSwitch(session.userId, 2));

        hub.finish();
        // The weighing runs on the main tabs once the hub is closed.
        Scale.weigh(main, ScaleStandIn.connecting(Scale.NAME, Scale.MAC), 69.8f, 500);
        // The new weighing is appended after the history, not written in its place.
        assertEquals(Arrays.asList("71.2", "70.4", "69.8"), values(DataType.TYPE_WEIGHT, Field.FIELD_WEIGHT));

        HealthDataActivity again = Hub.open(main);
        toggle = again.findViewById(R.id.google_fit_switch);
        assertTrue(Hub.drawnOn(toggle));
        // A second tap on a switch drawn on turns Google Fit off.
        toggle.performClick();
        Session.awaitNetwork();
        // Null means turning off signed the Google account out.
        assertNull(GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication()));
        assertFalse(Hub.drawnOn(toggle));
        assertFalse(Hub.serverSwitch(session.userId, 2));
    }

    @Test
    public void refusedConsentLeavesGoogleFitOffAndWritesNothing() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        Hub.storedWeighing(session, 71.2, 24.5, System.currentTimeMillis() / 1000 - DAY);
        HealthDataActivity hub = Hub.open(Tabs.open(session.logIn()));
        ImageView toggle = hub.findViewById(R.id.google_fit_switch);

        toggle.performClick();
        Hub.agree();
        GoogleConsent.answer(hub, false);
        Session.awaitNetwork();

        assertFalse(Hub.drawnOn(toggle));
        // After a refusal no data set of any type has been inserted.
        assertTrue(HistoryClient.getInsertedDataSets().isEmpty());
        assertFalse(Hub.serverSwitch(session.userId, 2));
    }

    /** The points Google Fit holds of that type, in the order written. */
    static List<DataPoint> points(DataType type) {
        List<DataPoint> out = new ArrayList<>();
        for (DataSet set : HistoryClient.getInsertedDataSets()) {
            // Keeps only the sets of the asked type, so weight and body-fat points never mix.
            if (set.getDataType() == type) {
                out.addAll(set.getDataPoints());
            }
        }
        return out;
    }

    /** The values of that field Google Fit holds, to one decimal, in the order written. */
    static List<String> values(DataType type, Field field) {
        List<String> out = new ArrayList<>();
        for (DataPoint point : points(type)) {
            // Rounds the float to one decimal with a dot, so 70.4f compares equal to "70.4".
            out.add(String.format(Locale.ROOT, "%.1f", point.getValue(field).asFloat()));
        }
        return out;
    }
}
