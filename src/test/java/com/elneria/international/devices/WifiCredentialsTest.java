/*
 * Reaches the Wi-Fi credentials screen through the catalogue and the scale preparation, then sets
 * the phone's Wi-Fi state while the screen is open. The tests check the network name shown, the
 * password field and the Next button's enabled state. After a successful Next they check the
 * network values stored on the application object.
 */
package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.device.AddDevicePrepareAct;
import com.elneria.international.activity.device.VerifyConfigAct;
import com.elneria.international.activity.device.WifiDeviceConfigAct;
import com.elneria.international.app.ElneriaApplication;

import org.junit.Test;

/**
 * The Wi-Fi credentials screen shows the network the phone is on and takes its password;
 * "Next" is refused while the password is empty.
 */
public class WifiCredentialsTest extends Adding {

    private static WifiDeviceConfigAct credentials(String model) {
        // Taps the catalogue entry whose text is the model name.
        tap(catalogue().findViewById(R.id.recyclerView_all), model);
        next(AddDevicePrepareAct.class).findViewById(R.id.connection_btn).performClick();
        return next(WifiDeviceConfigAct.class);
    }

    @Test
    public void emptyPasswordIsRefused() {
        signedInAtHome();
        WifiDeviceConfigAct wifi = credentials("ELNERIA Wi-Fi W3");
        // The network is set after the screen is open, so the shown name and bssid come from the
        // screen following the phone's change.
        Phone.wifi(HOME, "aa:bb:cc:dd:ee:ff");
        EditText password = wifi.findViewById(R.id.wifi_pwd);
        View next = wifi.findViewById(R.id.connection_btn);
        assertEquals(HOME, ((TextView) wifi.findViewById(R.id.wifi_name)).getText().toString());
        assertFalse(next.isEnabled());

        password.setText(HOME_PASSWORD);
        assertTrue(next.isEnabled());
        // The clear icon empties the field, and Next is disabled again.
        wifi.findViewById(R.id.clear_img).performClick();
        assertEquals("", password.getText().toString());
        assertFalse(next.isEnabled());

        password.setText(HOME_PASSWORD);
        next.performClick();
        next(VerifyConfigAct.class);
        ElneriaApplication app = (ElneriaApplication) wifi.getApplication();
        // Joining ssid, password and bssid with "/" compares all three in one assertion, and a
        // failure shows all three values.
        assertEquals(HOME + "/" + HOME_PASSWORD + "/aa:bb:cc:dd:ee:ff", app.ssid + "/" + app.pwd + "/" + app.bssid);
    }

    @Test
    public void fiveGigahertzNetworkIsFlaggedAndLosingWifiClearsThePassword() {
        signedInAtHome();
        WifiDeviceConfigAct wifi = credentials("ELNERIA Wi-Fi W3");
        // The test expects the warning row `condition_three_text` to be visible for a network
        // named "Home_5G".
        Phone.wifi("Home_5G", "aa:bb:cc:dd:ee:01");
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.condition_three_text).getVisibility());
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText(HOME_PASSWORD);

        // Dropping Wi-Fi empties the typed password, shows "No Wi-Fi connected" and disables Next,
        // so credentials for a lost network can't be sent.
        Phone.wifiOff();
        assertEquals("", ((EditText) wifi.findViewById(R.id.wifi_pwd)).getText().toString());
        assertEquals("No Wi-Fi connected", ((TextView) wifi.findViewById(R.id.wifi_name)).getText().toString());
        assertFalse(wifi.findViewById(R.id.connection_btn).isEnabled());
    }
}
