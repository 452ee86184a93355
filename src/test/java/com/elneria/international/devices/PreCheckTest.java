/*
 * Opens the pre-check screen for a dual-mode scale and for a Bluetooth-only scale, switches the
 * phone's radios through Phone, and reads the state rows and the Next button after each change.
 * Phone delivers the system broadcasts before returning, so the screen has already reacted when
 * the assertions run.
 */
package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.device.AddDevicePrepareAct;
import com.elneria.international.activity.device.HowToOpenPermissionAct;
import com.elneria.international.activity.device.WifiDeviceConfigAct;

import org.junit.Test;

/**
 * Before a dual-mode scale (Bluetooth and Wi-Fi) is looked for, the pre-check shows which of
 * Bluetooth and Wi-Fi is off and holds "Next" until both are on; location, which this Android
 * version does not list, is asked for when "Next" is tapped.
 */
public class PreCheckTest extends Adding {

    /**
     * Returns the text of a state row: "Turn on" while that radio is off, and empty while it is
     * on.
     */
    private static String state(AddDevicePrepareAct check, int row) {
        return ((TextView) check.findViewById(row)).getText().toString();
    }

    @Test
    public void nextWaitsForBluetoothWifiAndLocation() {
        signedInAtHome();
        tap(catalogue().findViewById(R.id.recyclerView_all), "ELNERIA S3");
        AddDevicePrepareAct check = next(AddDevicePrepareAct.class);
        View next = check.findViewById(R.id.connection_btn);
        assertTrue(next.isEnabled());
        assertEquals(View.GONE, check.findViewById(R.id.location_layout).getVisibility());
        check.findViewById(R.id.help_text).performClick();
        // The -1 default makes a missing type extra fail the check rather than match.
        assertEquals(HowToOpenPermissionAct.BLE_WIFI, next(HowToOpenPermissionAct.class).getIntent().getIntExtra("type", -1));

        Phone.bluetooth(false);
        assertEquals("Turn on", state(check, R.id.bluetooth_state));
        assertFalse(next.isEnabled());
        Phone.bluetooth(true);
        assertEquals("", state(check, R.id.bluetooth_state));
        assertTrue(next.isEnabled());

        Phone.wifiOff();
        assertEquals("Turn on", state(check, R.id.wifi_state));
        assertFalse(next.isEnabled());
        Phone.wifi(HOME, "aa:bb:cc:dd:ee:ff");
        assertEquals("", state(check, R.id.wifi_state));
        assertTrue(next.isEnabled());

        // With location off, Next stays enabled, yet tapping it opens the system location settings
        // instead of the Wi-Fi screen.
        Phone.location(false);
        next.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        Phone.location(true);
        next.performClick();
        started(WifiDeviceConfigAct.class);
    }

    @Test
    public void bluetoothScaleNeedsOnlyBluetooth() {
        signedInAtHome();
        // Wi-Fi is off before the screen opens, so an enabled Next shows that Wi-Fi is not
        // required for this model.
        Phone.wifiOff();
        tap(catalogue().findViewById(R.id.recyclerView_all), "ELNERIA C1");
        AddDevicePrepareAct check = next(AddDevicePrepareAct.class);

        assertEquals(View.GONE, check.findViewById(R.id.wifi_layout).getVisibility());
        assertTrue(check.findViewById(R.id.connection_btn).isEnabled());
        Phone.bluetooth(false);
        assertFalse(check.findViewById(R.id.connection_btn).isEnabled());
        // The "Turn on" row itself is the link to the Bluetooth settings.
        check.findViewById(R.id.bluetooth_state).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted().getAction());
    }
}
