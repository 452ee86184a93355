/*
 * Drives the health-data hub on a phone whose manufacturer is set to HUAWEI, and checks what
 * reaches Health Kit's recorded sample sets and the server's settings rows. Each test starts from
 * Hub.freshProcess, so no consent, inserted sample set or health singleton carries over from an
 * earlier test. A test opens the hub from the main tabs, taps the Huawei switch, agrees in the
 * app's dialog, then answers Health Kit's authorization request through answerConsent. points and
 * weights read back only the body-weight sample sets Health Kit received, in the order they were
 * inserted.
 */
package com.elneria.international.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.weighing.ScaleStandIn;
import com.huawei.hms.hihealth.HuaweiHealthPlatform;
import com.huawei.hms.hihealth.data.Field;
import com.huawei.hms.hihealth.data.SamplePoint;
import com.huawei.hms.hihealth.data.SampleSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Huawei Health Kit on a Huawei phone, from the Me tab's health-data hub. */
public class HuaweiHealthTest extends AppTest {

    @Before
    public void freshHuaweiPhone() throws Exception {
        Hub.freshProcess();
        // Set after the reset, so the hub is opened on what it takes for a Huawei phone; the first
        // test expects hw_layout to be visible.
        ShadowBuild.setManufacturer("HUAWEI");
    }

    @Test
    public void consentingWritesTheLatestWeighingThenEachWeighingAndOffWithdrawsConsent() {
        Session session = Scale.ownerOfAScale();
        // Epoch seconds, the unit storedWeighing writes to the server rows; of the two weighings
        // below, the 70.4 kg one is the more recent.
        long now = System.currentTimeMillis() / 1000;
        Hub.storedWeighing(session, 71.2, 24.5, now - 3 * GoogleFitTest.DAY);
        Hub.storedWeighing(session, 70.4, 23.9, now - 2 * GoogleFitTest.DAY);
        MainTabActivity main = Tabs.open(session.logIn());
        HealthDataActivity hub = Hub.open(main);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.hw_layout).getVisibility());
        ImageView toggle = hub.findViewById(R.id.hw_switch);

        // The order matters: the tap opens the app's dialog, agree leads the hub to start Health
        // Kit's authorization for a result, and answerConsent reads that started request, so
        // without agree it has no request to answer.
        toggle.performClick();
        Hub.agree();
        answerConsent(hub, true);
        // Only the latest stored weighing (70.4) is written on consent, not the older 71.2.
        assertEquals(Arrays.asList("70.4"), weights());
        SamplePoint latest = points().get(0);
        // The start time is the weighing's seconds times 1000, because the point is read back in
        // milliseconds.
        assertEquals((now - 2 * GoogleFitTest.DAY) * 1000, latest.getStartTime(TimeUnit.MILLISECONDS));
        // Body fat is written as a mass: 70.4 kg × 23.9 / 100 ≈ 16.83 kg, accepted within 0.01.
        assertEquals(70.4f * 23.9f / 100, latest.getFieldValue(Field.FIELD_BODY_FAT).asFloatValue(), 0.01f);
        assertTrue(Hub.drawnOn(toggle));
        // Type 1 is the Huawei switch in Hub.serverSwitch.
        assertTrue(Hub.serverSwitch(session.userId, 1));

        hub.finish();
        // With the hub finished, a new 69.8 kg weighing on the scale is appended after the consent
        // write, so the list grows in write order.
        Scale.weigh(main, ScaleStandIn.connecting(Scale.NAME, Scale.MAC), 69.8f, 500);
        assertEquals(Arrays.asList("70.4", "69.8"), weights());

        HealthDataActivity again = Hub.open(main);
        toggle = again.findViewById(R.id.hw_switch);
        assertTrue(Hub.drawnOn(toggle));
        toggle.performClick();
        Session.awaitNetwork();
        // Turning off withdraws consent at the platform, not only redrawing the switch.
        assertTrue(HuaweiHealthPlatform.getConsentedScopes().isEmpty());
        assertFalse(Hub.drawnOn(toggle));
        assertFalse(Hub.serverSwitch(session.userId, 1));
    }

    @Test
    public void refusedHuaweiConsentLeavesTheSwitchOff() {
        // An account without a bound scale is enough, since no weighing is taken on the phone.
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        Hub.storedWeighing(session, 71.2, 24.5, System.currentTimeMillis() / 1000 - GoogleFitTest.DAY);
        HealthDataActivity hub = Hub.open(Tabs.open(session.logIn()));
        ImageView toggle = hub.findViewById(R.id.hw_switch);

        toggle.performClick();
        Hub.agree();
        answerConsent(hub, false);

        assertFalse(Hub.drawnOn(toggle));
        // A refusal leaves nothing inserted, although a stored weighing was there to write.
        assertTrue(HuaweiHealthPlatform.getInsertedSampleSets().isEmpty());
        assertFalse(Hub.serverSwitch(session.userId, 1));
    }

    /** Huawei's consent screen, which the hub started for its result, answers as the user chooses. */
    static void answerConsent(Activity asking, boolean grant) {
        ShadowActivity shadow = Shadows.shadowOf(asking);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // Fails unless the hub's most recent start-for-result is Health Kit's authorize action.
        assertEquals(HuaweiHealthPlatform.ACTION_AUTHORIZE, request.intent.getAction());
        // The result code is RESULT_OK in both cases; grant or refusal is carried in the data
        // intent the platform builds from the request.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, HuaweiHealthPlatform.consentResult(request.intent, grant));
        // The hub's handling of the result may reach the server, so callers assert only after the
        // network settles.
        Session.awaitNetwork();
    }

    /** The weighing points Health Kit holds, in the order written. */
    static List<SamplePoint> points() {
        List<SamplePoint> out = new ArrayList<>();
        for (SampleSet set : HuaweiHealthPlatform.getInsertedSampleSets()) {
            // Only weight sample sets count; sets of any other data type are skipped.
            if (set.getDataType() == com.huawei.hms.hihealth.data.DataType.DT_INSTANTANEOUS_BODY_WEIGHT) {
                out.addAll(set.getSamplePoints());
            }
        }
        return out;
    }

    /** Their weights, to one decimal. */
    static List<String> weights() {
        List<String> out = new ArrayList<>();
        for (SamplePoint point : points()) {
            // Locale.ROOT keeps a dot as the decimal separator whatever the default locale, so
            // 70.4f reads "70.4".
            out.add(String.format(Locale.ROOT, "%.1f", point.getFieldValue(Field.FIELD_BODY_WEIGHT).asFloatValue()));
        }
        return out;
    }
}
