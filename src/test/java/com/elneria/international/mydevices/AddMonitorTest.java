/*
 * Walks a blood-pressure monitor's AP-mode set-up from the Me tab's scan screen to binding on the
 * server. scanScreen signs in and opens the scanner; a QR frame offered to the capture helper, or
 * a catalogue pick, leads on. toPairing steps through the permission, Wi-Fi password and
 * light-confirmation screens and returns the pairing intent unopened, so each test decides whether
 * the monitor exists before pairing runs. ApDevice, built from the server's URL, the monitor's MAC
 * and a login path, answers on the hotspot and records the network name and password it hears;
 * try-with-resources closes it. The tests cover binding and the first key, a timeout then retry,
 * and joining the hotspot by hand.
 */
package com.elneria.international.mydevices;

import com.elneria.international.devices.ApDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.BloodConfigAct;
import com.elneria.international.activity.device.BloodDistributionKeyAct;
import com.elneria.international.activity.device.BloodManagerAct;
import com.elneria.international.activity.device.BloodWifiConfigConfirm;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.activity.deviceblood.ConnectOpenPermissionAct;
import com.elneria.international.activity.deviceblood.ConnectStep1Act;
import com.elneria.international.activity.deviceblood.SelectBloodDeviceAct;
import com.elneria.international.activity.deviceblood.WifiSettingAct;
import com.king.zxing.CaptureHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * A blood-pressure monitor added in AP mode from the Me tab ends bound on the server, its
 * first key given to the main user.
 */
public class AddMonitorTest extends MyDevices {

    /**
     * The colon form of the MAC that the QR code carries without colons; server rows are looked up
     * by this form.
     */
    static final String MONITOR_MAC = "A1:B2:C3:D4:E5:F6";
    /**
     * Offered as a camera frame, this code names the monitor by model and MAC.
     */
    static final String MONITOR_CODE = "https://www.scale-vendor.example/QRcode/platformapp?model=700&nation=1&lan=en&mac=A1B2C3D4E5F6";

    /** Ann, her phone at home: Me tab, monitors, "+": the scan screen. */
    static ScanQrcodeActNew scanScreen() {
        Session.signIn();
        Phone.ready();
        Phone.atHome();
        // title_right is the monitors screen's "+".
        monitors().findViewById(R.id.title_right).performClick();
        return next(ScanQrcodeActNew.class);
    }

    /**
     * From the monitor's first screen: the steps, the home network's password, the monitor's light
     * confirmed: the intent of the pairing screen (BloodConfigAct), not opened.
     */
    static Intent toPairing() {
        next(ConnectStep1Act.class).findViewById(R.id.bottomBt).performClick();
        ConnectOpenPermissionAct permission = next(ConnectOpenPermissionAct.class);
        Phone.atHome();
        permission.findViewById(R.id.bottomBt).performClick();
        WifiSettingAct wifi = next(WifiSettingAct.class);
        Phone.atHome();
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText(Phone.HOME_PASSWORD);
        wifi.findViewById(R.id.connection_btn).performClick();
        BloodWifiConfigConfirm confirm = next(BloodWifiConfigConfirm.class);
        ((CheckBox) confirm.findViewById(R.id.wifi_checkbox)).setChecked(true);
        // Both taps are needed before the pairing screen is started.
        confirm.findViewById(R.id.next_btn).performClick();
        confirm.findViewById(R.id.sure).performClick();
        // Only the intent is taken, so the caller chooses what exists before the screen runs.
        return started(BloodConfigAct.class);
    }

    static BloodConfigAct pairing(Intent intent) {
        // Set before the screen opens, so its frames advance only as the test moves the clock, as
        // pass() does below.
        framesOnlyAsTheClockRuns();
        return open(BloodConfigAct.class, intent);
    }

    @Test
    public void monitorScannedAndGivenTheHomeNetworkIsBound() throws Exception {
        scanScreen();
        CaptureHelper.offerFrame(qr(MONITOR_CODE));
        Intent pairing = toPairing();

        try (ApDevice monitor = new ApDevice(server.url(), MONITOR_MAC, "/abroad-bpg/v1/api/login/deviceLogin")) {
            BloodConfigAct config = pairing(pairing);
            // The phone now sees the monitor's hotspot by name.
            com.elneria.international.devices.Phone.seesNetwork(ApDevice.HOTSPOT);
            // Grants the network request the pairing screen made, joining the phone to that
            // hotspot.
            Phone.grantsRequestedNetwork(config);
            // Binding is awaited first; the network wait and a further second let the screen show
            // its result before the checks.
            awaitCall("device/bind");
            network();
            pass(1000);

            // The monitor heard the home network's name and the password typed into wifi_pwd.
            assertEquals(Phone.HOME + "/" + Phone.HOME_PASSWORD, monitor.heardSsid() + "/" + monitor.heardPassword());
            JSONObject bound = server.store.first("devices", r -> MONITOR_MAC.equals(r.optString("mac")));
            assertEquals(app().getUser_id(), bound.optLong("user_id"));
            assertEquals("bloodPressure", bound.optString("type"));
            // A bind through this path stores type bloodPressure and source 2.
            assertEquals(2, bound.optInt("source"));
            // The shown name is the string resource formatted with the catalogue name.
            assertEquals(config.getString(R.string.adddevice_setwifistepfour_3, "ELNERIA BP1"),
                    ((TextView) config.findViewById(R.id.device_name_text)).getText().toString());

            // the first key goes to the main user
            config.findViewById(R.id.go_to_elneria).performClick();
            BloodDistributionKeyAct keys = next(BloodDistributionKeyAct.class);
            // The left key is stored with btn 1 and the main role's id once the dialog is
            // confirmed.
            keys.findViewById(R.id.distribution_left_layout).performClick();
            tapInDialog(R.id.confirm_button);
            network();
            JSONObject key = server.store.first("bpgUsers", r -> MONITOR_MAC.equals(r.optString("mac")));
            assertEquals(1, key.optInt("btn"));
            assertEquals(app().getMainRole().getRole_id(), key.optLong("role_id"));
            started(BloodManagerAct.class);
        }
    }

    @Test
    public void monitorPickedFromTheCatalogueOpensItsFirstStep() {
        scanScreen().findViewById(R.id.not_qrcode_text2).performClick();
        SelectBloodDeviceAct catalogue = next(SelectBloodDeviceAct.class);
        awaitText(catalogue.findViewById(R.id.recyclerView), "ELNERIA BP1");

        tap(catalogue.findViewById(R.id.recyclerView), "ELNERIA BP1");
        Intent first = started(ConnectStep1Act.class);
        assertTrue(first.hasExtra("bloodentity"));
        // The device-details call carries model 700, the chosen catalogue entry's.
        assertEquals(700, server.callsTo("device/loadDeviceDetails").get(0).num("model"));
    }

    @Test
    public void monitorNotFoundOffersTheManualHotspotWhichThenBindsIt() throws Exception {
        scanScreen();
        CaptureHelper.offerFrame(qr(MONITOR_CODE));
        Intent pairingIntent = toPairing();

        // the phone never sees the monitor's hotspot
        BloodConfigAct config = pairing(pairingIntent);
        // 61 s of test clock with no hotspot seen brings up failed_layout.
        pass(61000);
        assertEquals(View.VISIBLE, config.findViewById(R.id.failed_layout).getVisibility());
        config.findViewById(R.id.retry_btn).performClick();
        // Retry goes back to scanning, flagged isRetry.
        assertTrue(started(ScanQrcodeActNew.class).getBooleanExtra("isRetry", false));

        // next time the user joins the hotspot by hand, in the system's Wi-Fi settings
        try (ApDevice monitor = new ApDevice(server.url(), MONITOR_MAC, "/abroad-bpg/v1/api/login/deviceLogin")) {
            // The same intent as before; this time the screen offers manual set-up through
            // setting_layout.
            BloodConfigAct manual = pairing(pairingIntent);
            assertEquals(View.VISIBLE, manual.findViewById(R.id.setting_layout).getVisibility());
            manual.findViewById(R.id.btn_go_setting).performClick();
            Intent settings = Shadows.shadowOf(manual).getNextStartedActivityForResult().intent;
            // The phone joins the hotspot before the settings screen returns, as a user would do
            // there.
            onDeviceHotspot();
            // The settings screen comes back cancelled with no data; binding still follows.
            Shadows.shadowOf(manual).receiveResult(settings, Activity.RESULT_CANCELED, null);
            awaitCall("device/bind");
            assertEquals(Phone.HOME, monitor.heardSsid());
        }
        // Checked after the monitor is closed: the binding stays on the server.
        assertEquals(app().getUser_id(), server.store.first("devices", r -> MONITOR_MAC.equals(r.optString("mac"))).optLong("user_id"));
    }

    /** The phone is on the monitor's hotspot, whose gateway (the monitor) is this machine. */
    private static void onDeviceHotspot() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is quoted, the form in which WifiInfo reports a network name.
        Shadows.shadowOf(info).setSSID("\"" + ApDevice.HOTSPOT + "\"");
        WifiManager wifi = (WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1, low byte first
        Shadows.shadowOf(wifi).setDhcpInfo(dhcp);
    }
}
