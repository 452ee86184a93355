/*
 * Checks Samsung Health writing from the health-data hub on a phone whose manufacturer is samsung.
 * Permission needs no activity result here: the tap, the app's agree dialog and a network wait are
 * enough, and setGrantOnRequest(false) makes the request be refused. While the switch is on, a
 * scale weighing adds one record under WEIGHT carrying weight, body fat and masses derived from
 * the app's stored percentages; once it is off, a further weighing adds none.
 */
package com.elneria.international.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.weighing.ScaleStandIn;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.SamsungHealthPlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

/** Samsung Health on a Samsung phone, from the Me tab's health-data hub. */
public class SamsungHealthTest extends AppTest {

    /**
     * The data-type name that SamsungHealthPlatform.getRecords files weight records under.
     */
    static final String WEIGHT = "com.samsung.health.weight";

    @Before
    public void freshSamsungPhone() throws Exception {
        Hub.freshProcess();
        // Set after the reset; the first test expects samsung_layout to be visible on this phone.
        ShadowBuild.setManufacturer("samsung");
    }

    @Test
    public void turningSamsungHealthOnWritesEachNewWeighingAndOffStopsIt() {
        Session session = Scale.ownerOfAScale();
        MainTabActivity main = Tabs.open(session.logIn());
        HealthDataActivity hub = Hub.open(main);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.samsung_layout).getVisibility());
        ImageView toggle = hub.findViewById(R.id.samsung_switch);

        toggle.performClick();
        Hub.agree();
        Session.awaitNetwork();
        assertTrue(Hub.drawnOn(toggle));
        // Type 4 is the Samsung switch in Hub.serverSwitch.
        assertTrue(Hub.serverSwitch(session.userId, 4));

        hub.finish();
        ScaleStandIn scale = ScaleStandIn.connecting(Scale.NAME, Scale.MAC);
        Scale.weigh(main, scale, 69.8f, 500);
        List<HealthData> records = SamsungHealthPlatform.getRecords(WEIGHT);
        // Exactly one record: the single weighing taken since the switch went on.
        assertEquals(1, records.size());
        // The app's own record of today's weighing supplies the percentages that the expected
        // masses are computed from.
        BodyIndexEntity weighed = AppUtil.getApp(main).getTodayBody();
        HealthData record = records.get(0);
        assertEquals(69.8f, record.getFloat("weight"), 0.01f);
        // Guards the checks below against a weighing without body composition, where zero would
        // simply match zero.
        assertTrue(weighed.getBody_fat() > 0);
        assertEquals(weighed.getBody_fat(), record.getFloat("body_fat"), 0.01f);
        // Masses come from percentages of the weight: muscle_mass = 69.8 × muscle_race / 100, and
        // total_body_water likewise from water_race.
        assertEquals(69.8f * weighed.getMuscle_race() / 100, record.getFloat("muscle_mass"), 0.01f);
        assertEquals(69.8f * weighed.getWater_race() / 100, record.getFloat("total_body_water"), 0.01f);

        HealthDataActivity again = Hub.open(main);
        toggle = again.findViewById(R.id.samsung_switch);
        assertTrue(Hub.drawnOn(toggle));
        toggle.performClick();
        Session.awaitNetwork();
        assertFalse(Hub.drawnOn(toggle));
        assertFalse(Hub.serverSwitch(session.userId, 4));
        again.finish();
        Scale.weigh(main, scale, 69.5f, 500);
        // Still one record: the 69.5 kg weighing after switching off adds nothing.
        assertEquals(1, SamsungHealthPlatform.getRecords(WEIGHT).size());
    }

    @Test
    public void refusedSamsungPermissionLeavesTheSwitchOff() {
        // Set before the tap, so the permission request the hub makes is refused.
        SamsungHealthPlatform.setGrantOnRequest(false);
        Session session = Session.signIn();
        HealthDataActivity hub = Hub.open(Tabs.open(session));
        ImageView toggle = hub.findViewById(R.id.samsung_switch);

        toggle.performClick();
        Hub.agree();
        Session.awaitNetwork();

        assertFalse(Hub.drawnOn(toggle));
        assertFalse(Hub.serverSwitch(session.userId, 4));
    }
}
