/*
 * Runs the adding flows into their failure ends and checks the screen together with the fake
 * server's call log. Time is moved on with pass or passUntil instead of waiting. With nothing
 * answering, the Wi-Fi pairing screen shows its failure layout and the Bluetooth discovery screen
 * shows its timeout layout. A withdrawn model needs a device placed in range for EsptouchTask,
 * undone in finally, and an already bound scale ends with the discovery screen finishing and no
 * bind request.
 */
package com.elneria.international.devices;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.AddDevicePrepareAct;
import com.elneria.international.activity.device.DiscernBluetoothDeviceAct;
import com.elneria.international.activity.device.S3LiteConfigActivity;
import com.elneria.international.activity.device.VerifyConfigAct;
import com.espressif.iot.esptouch.EsptouchTask;

import org.json.JSONArray;
import org.junit.Test;

import server.Store;

/**
 * What goes wrong while a scale is added: no scale answers, the scale's model is unknown, the
 * scale is bound already. Each ends on what the screen shows for it, with nothing bound.
 */
public class ProvisioningFailuresTest extends Adding {

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    private static boolean shown(Activity screen, int layout) {
        return screen.findViewById(layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void smartLinkWithoutAnswerFailsAfterAMinute() {
        signedInAtHome();
        VerifyConfigAct verify = readyToPair("ELNERIA Wi-Fi W3");
        verify.findViewById(R.id.confirm_button).performClick();
        S3LiteConfigActivity pairing = next(S3LiteConfigActivity.class);

        // Moves the clock 61 seconds with no scale answering. The screen text is used as the
        // assertion message, to show what was on screen if the failure layout is missing.
        pass(61_000);
        assertTrue(text(pairing), shown(pairing, R.id.failed_layout));
        assertTrue(text(pairing).contains("Connection failed"));
        close(pairing);
        assertTrue(server.callsTo("device/bindNewDevice").isEmpty());
    }

    @Test
    public void apModeWithoutTheScalesHotspotFails() {
        signedInAtHome();
        VerifyConfigAct verify = readyToPair("ELNERIA Wi-Fi A6");
        verify.findViewById(R.id.confirm_button).performClick();
        // AP mode asks for one more confirmation on the same screen before pairing starts.
        verify.findViewById(R.id.sure).performClick();
        S3LiteConfigActivity pairing = next(S3LiteConfigActivity.class);

        pass(61_000);
        assertTrue(text(pairing), shown(pairing, R.id.failed_layout));
        close(pairing);
        // With no hotspot joined, no call is made to look the scale's MAC up.
        assertTrue(server.callsTo("device/getScaleMacByMac").isEmpty());
    }

    @Test
    public void modelWithdrawnFromTheCatalogueShowsFailure() {
        signedInAtHome();
        // The model is inserted so that the catalogue lists it for readyToPair, then deleted
        // before pairing so that the detail lookup by device id finds nothing.
        server.store.insert("deviceBom", Store.row("modelId", 99, "name", "ELNERIA Wi-Fi W9", "brand", "ELNERIA",
                "attendMode", 3, "appType", 1, "content", "<p>Hold SET.</p>", "weightUnityList", new JSONArray()));
        VerifyConfigAct verify = readyToPair("ELNERIA Wi-Fi W9");
        server.store.delete("deviceBom", r -> r.optInt("modelId") == 99);
        // A device in range lets smart-link succeed and reach the detail lookup. The finally block
        // takes it out of range again, so later tests start without one.
        EsptouchTask.placeDeviceInRange("18fe34a1b2c9", null);
        try {
            verify.findViewById(R.id.confirm_button).performClick();
            S3LiteConfigActivity pairing = next(S3LiteConfigActivity.class);
            awaitCall("deviceBom/getDeviceDetailByDeviceId");
            passUntil(() -> shown(pairing, R.id.failed_layout));
        } finally {
            EsptouchTask.placeDeviceInRange(null, null);
        }
    }

    @Test
    public void bluetoothScanWithoutScaleEndsInNotFound() {
        signedInAtHome();
        tap(catalogue().findViewById(R.id.recyclerView_all), "ELNERIA C1");
        next(AddDevicePrepareAct.class).findViewById(R.id.connection_btn).performClick();
        DiscernBluetoothDeviceAct discern = next(DiscernBluetoothDeviceAct.class);

        pass(36_000);
        assertTrue(text(discern), shown(discern, R.id.scan_time_out_layout));
        assertTrue(server.callsTo("deviceBom/getDeviceDetailByMac").isEmpty());
    }

    @Test
    public void scaleBoundAlreadyIsNotBoundAgain() {
        // The account is created without logging in so that the device row can be stored first;
        // the phone is then set up by hand before the scale is added.
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", "C8:47:8C:00:01:01", "deviceId", 11,
                "name", "ELNERIA C1", "attendMode", 1));
        session.logIn();
        Phone.grantPermissions();
        Phone.bluetoothServiceBindable();
        Phone.bluetooth(true);
        Phone.location(true);
        Phone.wifi(HOME, "aa:bb:cc:dd:ee:ff");

        DiscernBluetoothDeviceAct discern = addBluetoothScale("ELNERIA C1",
                BindingScale.bluetooth("ELNERIA-C1", "C8:47:8C:00:01:01"));
        // After three seconds, the discovery screen is finishing and no bind request has been
        // sent.
        pass(3000);
        assertTrue(discern.isFinishing());
        assertTrue(server.callsTo("device/bindNewDevice").isEmpty());
    }
}
