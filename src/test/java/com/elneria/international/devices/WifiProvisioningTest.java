/*
 * Pairs a Wi-Fi scale in each of three modes against a simulated device: Esptouch for smart-link,
 * an `ApDevice` hotspot for AP mode, and SmartConfig for one-shot. Each test signs in, reaches the
 * verify screen with `readyToPair`, places the simulated scale and taps confirm. `add` then waits
 * for the MAC lookup, taps "Add this device" and returns the server's devices row for the account
 * and MAC. The Esptouch and SmartConfig simulators keep their in-range device in static state, so
 * `@After` clears both between tests.
 */
package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.PrepareMeasureFirstAct;
import com.elneria.international.activity.device.S3LiteConfigActivity;
import com.elneria.international.activity.device.VerifyConfigAct;
import com.espressif.iot.esptouch.EsptouchTask;
import com.winnermicro.smartconfig.SmartConfigFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import server.Store;

/**
 * A Wi-Fi scale given the home network in each of its modes (smart-link, AP, one-shot) ends
 * bound to the account on the server, and the app goes on to the first weighing's tips.
 */
public class WifiProvisioningTest extends Adding {

    @After
    public void scalesOutOfRange() {
        // Nulls take both simulated devices out of range, so a scale placed by one test cannot
        // answer in the next.
        EsptouchTask.placeDeviceInRange(null, null);
        SmartConfigFactory.placeDeviceInRange(null);
    }

    /** Found, added with "Add this device": the server's row for the account and this MAC. */
    private static JSONObject add(S3LiteConfigActivity pairing, Session session, String mac) {
        // The details-by-MAC lookup must finish, and 3 s must pass, before "Device found" is shown
        // and the add button can be tapped.
        awaitCall("deviceBom/getDeviceDetailByMac");
        pass(3000);
        assertTrue(text(pairing), text(pairing).contains("Device found"));
        pairing.findViewById(R.id.go_to_elneria).performClick();
        next(PrepareMeasureFirstAct.class);
        // Returns the first devices row whose `user_id` is the session's and whose `mac` matches;
        // it is null if binding made none, and the callers' `optInt` then fails.
        return server.store.first("devices", r -> r.optLong("user_id") == session.userId && mac.equals(r.optString("mac")));
    }

    @Test
    public void smartLinkScaleIsBound() {
        Session session = signedInAtHome();
        VerifyConfigAct verify = readyToPair("ELNERIA Wi-Fi W3");
        // The simulated device reports a lowercase MAC without colons; the bound row is found
        // under the uppercase colon form passed to `add`.
        EsptouchTask.placeDeviceInRange("18fe34a1b2c3", null);
        verify.findViewById(R.id.confirm_button).performClick();

        JSONObject device = add(next(S3LiteConfigActivity.class), session, "18:FE:34:A1:B2:C3");
        // The simulator records the password it received, which must be the one typed on the
        // credentials screen.
        assertEquals(HOME_PASSWORD, EsptouchTask.getLastHeardPassword());
        // Each model binds with its own `deviceId`: 31 here, 61 for the AP model, 71 for the
        // one-shot one.
        assertEquals(31, device.optInt("deviceId"));
    }

    @Test
    public void apModeScaleIsBound() throws Exception {
        Session session = signedInAtHome();
        VerifyConfigAct verify = readyToPair("ELNERIA Wi-Fi A6");
        // The third argument is the server path the simulated scale reports to; "online" reaches
        // the server at once. try-with-resources closes the hotspot even when an assertion fails.
        try (ApDevice scale = new ApDevice(server.url(), "C8:47:8C:00:AA:01", "/v1/api/wifiScale/online")) {
            verify.findViewById(R.id.confirm_button).performClick();
            // Android 10 and later: the user confirms the scale's light flashes, then the phone joins its hotspot.
            verify.findViewById(R.id.sure).performClick();
            S3LiteConfigActivity pairing = next(S3LiteConfigActivity.class);
            // The phone first sees the scale's hotspot, then grants the request to join it; only
            // then can the credentials reach the scale.
            Phone.seesNetwork(ApDevice.HOTSPOT);
            Phone.grantsRequestedNetwork();

            JSONObject device = add(pairing, session, "C8:47:8C:00:AA:01");
            // The hotspot scale records the home network name and password it received.
            assertEquals(HOME + "/" + HOME_PASSWORD, scale.heardSsid() + "/" + scale.heardPassword());
            assertEquals(61, device.optInt("deviceId"));
        }
    }

    @Test
    public void apModeScaleFoundAfterTheTimeoutWindowIsLookedForUntilItReachesTheServer() throws Exception {
        Session session = signedInAtHome();
        VerifyConfigAct verify = readyToPair("ELNERIA Wi-Fi A6");
        // the scale takes the home network but does not reach the server yet
        try (ApDevice scale = new ApDevice(server.url(), "C8:47:8C:00:AA:01", "/v1/api/wifiScale/notYet")) {
            verify.findViewById(R.id.confirm_button).performClick();
            verify.findViewById(R.id.sure).performClick();
            S3LiteConfigActivity pairing = next(S3LiteConfigActivity.class);
            // Real time has to pass because the timeout runs on the system clock. `idle` then runs
            // the main-looper work the expired timer queued.
            Thread.sleep(55_000); // the pairing's 50 s timeout (a timer on the system clock) runs out first
            idle();
            Phone.seesNetwork(ApDevice.HOTSPOT);
            Phone.grantsRequestedNetwork();
            awaitCall("device/getScaleMacByMac");
            pass(3000);
            // Two or more MAC checks show the app kept polling after the timeout, and the failure
            // layout stays hidden.
            assertTrue(server.callsTo("device/getScaleMacByMac").size() >= 2);
            assertTrue(text(pairing), pairing.findViewById(R.id.failed_layout).getVisibility() != View.VISIBLE);

            // A wifiScales row with a current `online_time` in seconds marks the scale as having
            // reached the server, and the next poll lets the pairing finish.
            server.store.insert("wifiScales", Store.row("mac", "C8:47:8C:00:AA:01", "ssid", HOME, "online_time", System.currentTimeMillis() / 1000));
            JSONObject device = add(pairing, session, "C8:47:8C:00:AA:01");
            assertEquals(61, device.optInt("deviceId"));
        }
    }

    @Test
    public void oneShotScaleIsBound() {
        Session session = signedInAtHome();
        VerifyConfigAct verify = readyToPair("ELNERIA Wi-Fi O7");
        // The one-shot simulator is given the scale's MAC as six raw bytes.
        SmartConfigFactory.placeDeviceInRange(new byte[]{(byte) 0xC8, 0x47, (byte) 0x8C, 0, (byte) 0xBB, 7});
        verify.findViewById(R.id.confirm_button).performClick();

        JSONObject device = add(next(S3LiteConfigActivity.class), session, "C8:47:8C:00:BB:07");
        assertEquals(HOME_PASSWORD, SmartConfigFactory.getLastHeardPassword());
        assertEquals(71, device.optInt("deviceId"));
    }
}
