/*
 * Covers weighings on a Bluetooth scale. Weigh signs in with registered scales and ScaleStandIn
 * plays the phone's Bluetooth and the scale. A weighing is started from the main tabs, and the
 * test waits until the weighing screen finishes. The figures stored, shown and uploaded are
 * compared with ReportDirect's, and signing out and in again must bring the latest weighing back
 * to the home. Other tests cover the retry warning when no scale answers, the flow switch when a
 * scale is lost, and a heart rate taken after the weight. A Wi-Fi scale weighed over Bluetooth
 * must be activated for the role.
 */
package com.elneria.international.weighing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.v2.arithmetic.ReportDirect;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/**
 * A weighing on a connecting Bluetooth scale, from the main tabs' weigh button to the report the
 * home feed's card opens; after signing in again, the role data sync brings it back to the home.
 */
public class BluetoothWeighingTest extends AppTest {

    /**
     * Address of the scale registered at sign-in; the stored weighing must carry it.
     */
    private static final String MAC = "C4:11:22:33:44:55";

    /** The weigh button of the main tabs, then a weighing on the scale; returns when the weighing screen closes. */
    private static void weigh(MainTabActivity main, ScaleStandIn scale, float kg, int ohm) throws Exception {
        // weighOn returns the weighing screen, and settle waits until that screen is finishing.
        Weigh.settle(Weigh.weighOn(main, scale, kg, ohm)::isFinishing);
    }

    @Test
    public void weighingEndsInAReportOfTheLibrarysFiguresStoredAndUploaded() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1");
        ScaleStandIn.phoneBluetoothOn();
        MainTabActivity main = Weigh.mainTabs(session);
        weigh(main, ScaleStandIn.connecting("ELNERIA-C1", MAC), 70.0f, 500);
        // The upload is asynchronous, so this waits for the role's bodyIndex row on the server.
        Weigh.settle(() -> server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId) != null);

        RoleEntity role = AppUtil.getApp(Weigh.context()).getCurrentRole();
        // The library computes the figures from the role's sex, height and age with 70 kg and 500
        // ohm; entries 1 and 4 are compared with fat and water.
        float[] expected = ReportDirect.calculateBasicDataByImpedanceOldVersion2(role.getSex(), role.getHeight(), role.getAge(), 70.0f, 500);
        List<TimeLineEntity> timeline = Weigh.weighingTimeline(session.roleId);
        // One weighing gives one timeline entry.
        assertEquals(1, timeline.size());
        BodyIndexEntity body = Weigh.localWeighings(session.roleId).get(0);
        assertEquals(70.0f, body.getWeight(), 0.01f);
        assertEquals(expected[1], body.getBody_fat(), 0.01f);
        assertEquals(expected[4], body.getWater_race(), 0.01f);
        assertEquals(MAC, body.getMac());

        Activity report = Weigh.openReportFromHome("70.0");
        // The pipes expect the value and the percent sign as separate pieces of Weigh.text's
        // output, with fat formatted to one decimal.
        String fat = String.format("|%.1f|%%|", body.getBody_fat());
        // The report fills its figures after the analyze call, so both the call and the fat text
        // are awaited.
        Weigh.settle(() -> !server.callsTo("analyze/bodyIndexAnalyze").isEmpty() && Weigh.text(report).contains(fat));
        assertTrue(Weigh.text(report), Weigh.text(report).contains("|70.0|"));
        assertTrue(Weigh.text(report), Weigh.text(report).contains(String.format("|%.1f|", body.getBmi())));
        List<JSONObject> uploaded = server.store.find("bodyIndex", r -> r.optLong("role_id") == session.roleId);
        // One weighing makes exactly one uploaded row, carrying the same fat and the impedance of
        // 500 as electric_resistance.
        assertEquals(1, uploaded.size());
        assertEquals(body.getBody_fat(), uploaded.get(0).getDouble("body_fat"), 0.01);
        assertEquals(500, uploaded.get(0).getInt("electric_resistance"));
    }

    @Test
    public void weighingsMadeOnThePhoneComeBackToTheHomeAfterSigningInAgain() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1");
        ScaleStandIn.phoneBluetoothOn();
        MainTabActivity main = Weigh.mainTabs(session);
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);
        weigh(main, scale, 71.3f, 480);
        weigh(main, scale, 70.8f, 490);
        // Two weighings on the same scale; this waits until both rows are uploaded.
        Weigh.settle(() -> server.store.find("bodyIndex", r -> r.optLong("role_id") == session.roleId).size() == 2);

        Tabs.select(Weigh.backOnMainTabs(), Tabs.SETTINGS);
        main.findViewById(R.id.logout_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Sign-out is confirmed in a dialog, and the login screen must start before signing in
        // again.
        Session.await(LoginOrRegisterActivityNew.class.getName());
        MainTabActivity again = Weigh.mainTabs(session.logIn());
        // After signing in again, the home shows the later weighing, 70.8 kg, brought back by the
        // sync.
        Weigh.settle(() -> Weigh.text(again).contains("|70.8|kg|"));
    }

    @Test
    public void noScaleInReachShowsWhatToCheckAndRetryWeighs() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1");
        ScaleStandIn.phoneBluetoothOn();
        MainTabActivity main = Weigh.mainTabs(session);
        WeightingActivity screen = (WeightingActivity) Weigh.tapWeigh(main);
        // No scale is connecting yet, so the screen shows its warning with the measure_5 and
        // measure_6 texts.
        Weigh.settle(() -> screen.findViewById(R.id.weight_warn_layout).getVisibility() == View.VISIBLE);
        String text = Weigh.text(screen);
        assertTrue(text, text.contains(screen.getString(R.string.measure_5)) && text.contains(screen.getString(R.string.measure_6)));

        // The scale only appears after the warning, so the weighing below can come only from the
        // retry.
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);
        screen.findViewById(R.id.weight_try).performClick();
        Weigh.settle(ScaleStandIn::appIsScanning);
        scale.weigh(70.0f, 500);
        // After the retry scans and the scale weighs, the screen finishes with one timeline entry.
        Weigh.settle(screen::isFinishing);
        assertEquals(1, Weigh.weighingTimeline(session.roleId).size());
    }

    @Test
    public void aScaleLostDuringTheWeighingLeavesTheFlowSwitchOnTheFailure() throws Exception {
        // Two scales are registered: a connecting C1 and a Wi-Fi S3.
        Session session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1", "E8:AB:CD:00:11:22", Weigh.WIFI, "ELNERIA-S3");
        ScaleStandIn.phoneBluetoothOn();
        ScaleStandIn scale = ScaleStandIn.connecting("ELNERIA-C1", MAC);
        WeightingActivity screen = (WeightingActivity) Weigh.tapWeigh(Weigh.mainTabs(session));
        Weigh.settle(ScaleStandIn::appIsScanning);
        Weigh.loseScaleMidWeighing(scale, screen);

        TextView flowSwitch = screen.findViewById(R.id.use_wifi_workflow_text);
        // After the loss, the flow switch is visible, and clicking it changes its text to
        // measure_22.
        assertEquals(View.VISIBLE, flowSwitch.getVisibility());
        flowSwitch.performClick();
        assertEquals(screen.getString(R.string.measure_22), flowSwitch.getText().toString());
    }

    @Test
    public void aHeartRateMeasuredAfterTheWeightIsStoredAndUploadedWithIt() throws Exception {
        Session session = Weigh.signInWithScales(MAC, Weigh.CONNECTING, "ELNERIA-C1");
        ScaleStandIn.phoneBluetoothOn();
        MainTabActivity main = Weigh.mainTabs(session);
        WeightingActivity screen = (WeightingActivity) Weigh.tapWeigh(main);
        Weigh.settle(ScaleStandIn::appIsScanning);
        // The third argument is a heart rate of 72, sent after the weight.
        ScaleStandIn.connecting("ELNERIA-C1", MAC).weigh(70.0f, 500, 72);
        Weigh.settle(() -> screen.findViewById(R.id.skip_heart_rate_txt).getVisibility() == View.VISIBLE);
        // While heart rate is still being measured the skip text shows and no timeline entry
        // exists yet.
        assertEquals(0, Weigh.weighingTimeline(session.roleId).size());
        Weigh.settle(screen::isFinishing);

        BodyIndexEntity body = Weigh.localWeighings(session.roleId).get(0);
        assertEquals(72, body.getHeartRate());
        assertEquals(70.0f, body.getWeight(), 0.01f);
        Weigh.settle(() -> server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId) != null);
        // The heart rate is kept locally and uploaded as heart_rate_number.
        assertEquals(72, server.store.first("bodyIndex", r -> r.optLong("role_id") == session.roleId).getInt("heart_rate_number"));
    }

    @Test
    public void aWifiScaleWeighedOverBluetoothIsActivatedForTheRole() throws Exception {
        String s3 = "E8:AB:CD:00:11:22";
        // The scale is registered with type 6.
        Session session = Weigh.signInWithScales(s3, 6, "ELNERIA-S3");
        ScaleStandIn.phoneBluetoothOn();
        MainTabActivity main = Weigh.mainTabs(session);
        weigh(main, ScaleStandIn.connecting("ELNERIA-S3", s3), 70.0f, 500);
        // This waits for the devices row matched to the role, then checks that the first
        // activateMatch call carried the S3 address.
        Weigh.settle(() -> server.store.first("devices", r -> r.optLong("match_role_id") == session.roleId) != null);
        assertEquals(s3, server.callsTo("device/activateMatch").get(0).str("mac"));
    }
}
