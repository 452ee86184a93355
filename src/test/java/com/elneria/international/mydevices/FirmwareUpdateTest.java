/*
 * Runs the scale's firmware update from its detail screen against the test server and a
 * FirmwareScale, checking what reaches the scale, the server and the local device record. Each
 * test releases firmware on the server, stores lower running versions locally through scaleRuns,
 * opens the detail screen, taps the update entry and inspects the activities that follow. The
 * first test carries a Bluetooth image and then a Wi-Fi file end to end; the others stop at a
 * download whose MD5 does not match, at location being off, and at an image the scale refuses.
 */
package com.elneria.international.mydevices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.DeviceDetailAct;
import com.elneria.international.activity.ota.OtaControllAct;
import com.elneria.international.activity.ota.OtaUpdateRemindAct;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.utils.localFile.ElneriaFileUtils;
import com.elneria.international.weighing.ScaleStandIn;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.Base64;

import server.DeviceManageApi;

/** A firmware update over Bluetooth and over Wi-Fi, from the scale's detail. */
public class FirmwareUpdateTest extends MyDevices {

    /** A firmware image: bytes of a pattern of its own. */
    static byte[] image(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is i*31+seed cut to its low eight bits: seed 7 gives 7, 38, 69, and index
            // 9 gives 286, stored as 30. Seeds 1 and 2 differ by one at every index, so their
            // images never match.
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    /**
     * The scale told the app which firmware it runs. (The weighing code that would record this,
     * OperationDB_Latin_record.updateDeviceLocalInfo's caller, is not in the tree.)
     */
    static void scaleRuns(Session session, String mac, float ble, float wifi) {
        // The running versions are set below the released ones (2.0 against 2.1, 1.0 against 1.1),
        // which is why the first test finds the update mark visible.
        Latin_mac_record_entity running = new Latin_mac_record_entity();
        running.setLatin_mac(mac);
        running.setBluetoothVersion(ble);
        running.setWifiVersion(wifi);
        OperationDB_Latin_record.updateDeviceLocalInfo(org.robolectric.RuntimeEnvironment.getApplication(), running);
    }

    @Test
    public void bluetoothThenWifiUpdateIsDownloadedCheckedSentAndRecorded() throws Exception {
        Session session = signedInWithScales(S3_MAC, 21);
        byte[] ble = image(1000, 7);
        byte[] wifi = image(3000, 3);
        DeviceManageApi.release(server.store, 21, "ble", 2.1, ble, "Faster weighing");
        DeviceManageApi.release(server.store, 21, "wifi", 1.1, wifi, "Steadier Wi-Fi");
        scaleRuns(session, S3_MAC, 2.0f, 1.0f);
        ScaleStandIn.phoneBluetoothOn();
        // The scale starts advertising as soon as it is built; server.url() is where it later
        // fetches the Wi-Fi file, as server + "/firmware/" + name.
        FirmwareScale scale = new FirmwareScale("ELNERIA-21", S3_MAC, server.url());

        DeviceDetailAct detail = ScaleDetailTest.detailOf("ELNERIA S3");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ota_update_img).getVisibility());
        detail.findViewById(R.id.ota).performClick();
        OtaUpdateRemindAct remind = next(OtaUpdateRemindAct.class);
        assertTrue(text(remind), text(remind).contains("Faster weighing"));
        remind.findViewById(R.id.update_btn).performClick();
        Intent controlIntent = started(OtaControllAct.class);
        assertEquals(3, controlIntent.getIntExtra("mode", 0));
        framesOnlyAsTheClockRuns();
        OtaControllAct control = open(OtaControllAct.class, controlIntent);

        pass(5000);
        awaitCall("device/recordUserDeviceUpdateInfo");
        // FirmwareScale keeps the image only after a verify whose byte count equals the meta size
        // and whose 16-bit byte sum matches, so equality means all 1000 bytes arrived in place.
        assertArrayEquals(ble, scale.bluetoothImage());
        assertEquals(View.VISIBLE, control.findViewById(R.id.next_btn).getVisibility());

        // After a good verify the scale drops the connection two seconds later on the wall clock,
        // so the test polls rather than advancing time, and taps next only after that restart.
        waitFor(() -> !scale.isConnected()); // the scale restarts on its new image
        control.findViewById(R.id.next_btn).performClick();
        pass(3000);
        // The Wi-Fi file is fetched on the scale's own thread and its result posted back, so each
        // poll advances 100 ms until the server holds an update record with Wi-Fi version 1.1.
        waitFor(() -> {
            pass(100);
            return !server.store.find("deviceUpdates", r -> r.optDouble("wifiVersion") == 1.1).isEmpty();
        });
        assertArrayEquals(wifi, scale.wifiImage());
        assertEquals(2.1, server.store.first("devices", r -> S3_MAC.equals(r.optString("mac"))).optDouble("bluetoothVersion"), 0.001);
        assertEquals(1.1, server.store.first("devices", r -> S3_MAC.equals(r.optString("mac"))).optDouble("wifiVersion"), 0.001);
        Latin_mac_record_entity local = OperationDB_Latin_record.selectLatin_mac_record(control, session.userId, S3_MAC);
        assertEquals(2.1f, local.getBluetoothVersion(), 0.001f);
        assertEquals(1.1f, local.getWifiVersion(), 0.001f);
        // Without off, the scale's advertising keeps reposting itself every second on the main
        // looper and its connection stays open.
        scale.off();
    }

    @Test
    public void firmwareWhoseMd5DoesNotMatchIsNotSentToTheScale() throws Exception {
        Session session = signedInWithScales(LATIN_MAC, 9);
        JSONObject release = DeviceManageApi.release(server.store, 9, "ble", 1.1, image(800, 1), "Fixes");
        byte[] damaged = image(800, 2);
        // The release keeps its other fields while its data now holds image(800, 2), so the served
        // file and the released one differ.
        release.put("data", Base64.getEncoder().encodeToString(damaged)); // the file on the server went bad
        scaleRuns(session, LATIN_MAC, 1.0f, 0f);
        ScaleStandIn.phoneBluetoothOn();

        DeviceDetailAct detail = ScaleDetailTest.detailOf("Latin S");
        detail.findViewById(R.id.ota).performClick();
        next(OtaUpdateRemindAct.class).findViewById(R.id.update_btn).performClick();
        File downloaded = new File(detail.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "picoocinternational/ota/ota.bin");
        // Waits until the file on disk carries the damaged image's MD5, that is until the download
        // is complete, then gives the app a second to react.
        waitFor(() -> DeviceManageApi.md5(damaged).equals(ElneriaFileUtils.getFileMD5(downloaded)));
        pass(1000);

        // No FirmwareScale exists in this test; every intent started so far is drained and none
        // may open the control screen.
        while (true) {
            Intent started = nextStarted();
            if (started == null) {
                break;
            }
            assertNotEquals(OtaControllAct.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void updateWithLocationOffAsksForLocationBeforeLookingForTheScale() throws Exception {
        Session session = signedInWithScales(S3_MAC, 21);
        DeviceManageApi.release(server.store, 21, "wifi", 1.1, image(3000, 3), "Steadier Wi-Fi");
        scaleRuns(session, S3_MAC, 2.0f, 1.0f);
        ScaleStandIn.phoneBluetoothOn();
        com.elneria.international.devices.Phone.location(false);

        DeviceDetailAct detail = ScaleDetailTest.detailOf("ELNERIA S3");
        detail.findViewById(R.id.ota).performClick();
        next(OtaUpdateRemindAct.class).findViewById(R.id.update_btn).performClick();
        idle();
        tapInDialog(R.id.confirm_button);

        boolean locationSettings = false;
        // An intent carrying only an action, such as the location settings one, has no component,
        // so a null component passes before any class name is read.
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertTrue(started.getComponent() == null
                    || !OtaControllAct.class.getName().equals(started.getComponent().getClassName()));
            locationSettings |= Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction());
        }
        assertTrue(locationSettings);
    }

    @Test
    public void imageTheScaleRefusesShowsTheFailureAndIsNotRecorded() throws Exception {
        Session session = signedInWithScales(LATIN_MAC, 9);
        // The image is MAX_IMAGE + 16 = 262160 bytes; FirmwareScale answers such a meta packet
        // with status 1 and allocates no buffer, so no later verify can succeed.
        DeviceManageApi.release(server.store, 9, "ble", 1.1, image(FirmwareScale.MAX_IMAGE + 16, 5), "Too big");
        scaleRuns(session, LATIN_MAC, 1.0f, 0f);
        ScaleStandIn.phoneBluetoothOn();
        FirmwareScale scale = new FirmwareScale("ELNERIA-14", LATIN_MAC, server.url());

        DeviceDetailAct detail = ScaleDetailTest.detailOf("Latin S");
        detail.findViewById(R.id.ota).performClick();
        next(OtaUpdateRemindAct.class).findViewById(R.id.update_btn).performClick();
        Intent controlIntent = started(OtaControllAct.class);
        framesOnlyAsTheClockRuns();
        OtaControllAct control = open(OtaControllAct.class, controlIntent);
        pass(5000);
        waitFor(() -> {
            pass(100);
            return control.findViewById(R.id.ota_failed_layout).getVisibility() == View.VISIBLE;
        });

        assertTrue(server.callsTo("device/recordUserDeviceUpdateInfo").isEmpty());
        assertEquals(1.0f, OperationDB_Latin_record.selectLatin_mac_record(control, session.userId, LATIN_MAC)
                .getBluetoothVersion(), 0.001f);
        assertEquals(null, scale.bluetoothImage());
        scale.off();
    }
}
