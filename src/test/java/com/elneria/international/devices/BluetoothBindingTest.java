package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.AddDevicePrepareAct;
import com.elneria.international.activity.device.DiscernBluetoothDeviceAct;
import com.elneria.international.activity.device.PrepareMeasureFirstAct;
import com.elneria.international.activity.device.WifiDeviceConfigAct;
import com.elneria.international.weighing.ScaleStandIn;

import org.json.JSONObject;
import org.junit.Test;


/**
 * A Bluetooth scale found by the phone's scan and bound; a dual-mode scale given the home
 * Wi-Fi over Bluetooth first; a broadcast scale found by its advertisements.
 */
public class BluetoothBindingTest extends Adding {

    /**
     * This is only meaningful after a bind: next() must reach PrepareMeasureFirstAct before the
     * store is read. It returns the first row that matches both the session's user id and the MAC.
     */
    private static JSONObject device(Session session, String mac) {
        next(PrepareMeasureFirstAct.class);
        return server.store.first("devices", r -> r.optLong("user_id") == session.userId && mac.equals(r.optString("mac")));
    }

    @Test
    public void bluetoothScaleIsFoundAndBound() {
        Session session = signedInAtHome();
        BindingScale scale = BindingScale.bluetooth("ELNERIA-C1", "C8:47:8C:00:01:01");
        addBluetoothScale("ELNERIA C1", scale);

        assertEquals(11, device(session, "C8:47:8C:00:01:01").optInt("deviceId"));
    }

    @Test
    public void dualModeScaleGetsTheHomeWifiAndIsBound() {
        Session session = signedInAtHome();
        BindingScale scale = BindingScale.dualMode("ELNERIA-S3", "C8:47:8C:00:11:22");
        tap(catalogue().findViewById(R.id.recyclerView_all), "ELNERIA S3");
        next(AddDevicePrepareAct.class).findViewById(R.id.connection_btn).performClick();
        WifiDeviceConfigAct wifi = next(WifiDeviceConfigAct.class);
        // The phone joins HOME while the Wi-Fi screen is open, and the scale later hears HOME as
        // its network, so the network name comes from the phone's connection while the password is
        // typed in.
        Phone.wifi(HOME, "aa:bb:cc:dd:ee:ff");
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText("a-rather-long-home-password");
        wifi.findViewById(R.id.connection_btn).performClick();

        findAndAdd(next(DiscernBluetoothDeviceAct.class), scale::advertise);

        assertEquals(21, device(session, "C8:47:8C:00:11:22").optInt("deviceId"));
        assertEquals(HOME, scale.heardSsid());
        assertEquals("a-rather-long-home-password", scale.heardPassword());
    }

    @Test
    public void broadcastScaleIsFoundByItsAdvertisementsAndBound() {
        Session session = signedInAtHome();
        ScaleStandIn scale = ScaleStandIn.broadcasting("ELNERIA-L", "C8:47:8C:00:05:05");
        tap(catalogue().findViewById(R.id.recyclerView_all), "ELNERIA Lite L");
        next(AddDevicePrepareAct.class).findViewById(R.id.connection_btn).performClick();

        findAndAdd(next(DiscernBluetoothDeviceAct.class), () -> scale.weigh(60f, 500));

        assertEquals(51, device(session, "C8:47:8C:00:05:05").optInt("deviceId"));
    }
}
