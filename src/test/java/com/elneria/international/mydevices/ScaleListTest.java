/*
 * Checks the scale list screen against the rows the server store holds. It covers the names shown,
 * own scales placed before an other-brands heading, one heading per partner brand, and the
 * firmware-update query the list sends. scaleList opens the list from the Me tab and waits for its
 * load plus 100 ms of clock. Rows are added with bindOnServer and adjusted through the returned
 * JSONObject.
 */
package com.elneria.international.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.DeviceManagerAct;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.DeviceManageApi;
import server.StubServer;

/** The list of bound scales, refreshed from the server. */
public class ScaleListTest extends MyDevices {

    static final String PARTNER_MAC = "C8:47:8C:10:00:03";

    static DeviceManagerAct scaleList() {
        myDevices().findViewById(R.id.latin_layout).performClick();
        DeviceManagerAct list = next(DeviceManagerAct.class);
        network();
        pass(100);
        return list;
    }

    @Test
    public void scaleListShowsTheScalesTheServerHolds() throws Exception {
        Session session = signedInWithScales(LATIN_MAC, 9);
        // The model-21 scale gets a custom name, so the list must show userDeviceName rather than
        // the model's name.
        bindOnServer(session, S3_MAC, 21).put("userDeviceName", "Hall scale");

        String shown = text(scaleList());

        assertTrue(shown, shown.contains("Latin S") && shown.contains("Hall scale"));
    }

    @Test
    public void ownScalesComeFirstAndOtherBrandsUnderTheirHeading() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // deviceId 81 with a different brand makes this a partner scale, and its bindClientTime of
        // 2000 marks it as bound after the model-9 scale at 1000.
        bindOnServer(session, PARTNER_MAC, 21).put("deviceId", 81).put("brand", "PARTNER")
                .put("userDeviceName", "Partner Fit P1").put("bindClientTime", 2000);
        bindOnServer(session, LATIN_MAC, 9).put("bindClientTime", 1000);
        session.logIn();

        String shown = text(scaleList());

        // indexOf gives -1 for missing text, so the chain requires, in order: the own-brand
        // heading, the own scale, the other-brands heading, the partner brand heading and the
        // partner scale. This order must hold even though the partner scale was bound later.
        int own = shown.indexOf("X ELNERIA"), latin = shown.indexOf("Latin S"), other = shown.indexOf("Other brands"),
                brand = shown.indexOf("PARTNER"), partner = shown.indexOf("Partner Fit P1");
        assertTrue(shown, own >= 0 && own < latin && latin < other && other < brand && brand < partner);
    }

    @Test
    public void eachPartnerBrandHasItsOwnHeading() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        bindOnServer(session, PARTNER_MAC, 21).put("deviceId", 81).put("brand", "PARTNER")
                .put("userDeviceName", "Partner Fit P1").put("bindClientTime", 2000);
        bindOnServer(session, "C8:47:8C:10:00:04", 21).put("deviceId", 81).put("brand", "NORDA")
                .put("userDeviceName", "Norda Scale N2").put("bindClientTime", 3000);
        session.logIn();

        String shown = text(scaleList());

        // Headings are matched with a newline on each side, so only a text line made of the brand
        // alone counts, not a scale name that merely mentions it.
        int partnerBrand = shown.indexOf("\nPARTNER\n"), partner = shown.indexOf("Partner Fit P1"),
                nordaBrand = shown.indexOf("\nNORDA\n"), norda = shown.indexOf("Norda Scale N2");
        assertTrue(shown, partnerBrand >= 0 && partnerBrand < partner && nordaBrand >= 0 && nordaBrand < norda);
        // Each heading sits right above its own scale, with the other brand's scale not between.
        assertTrue(shown, partnerBrand < nordaBrand ? partner < nordaBrand : norda < partnerBrand);
    }

    @Test
    public void updateQueryNamesOnlyUpdatableScalesAndMarksTheMeTab() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        bindOnServer(session, LATIN_MAC, 9);
        bindOnServer(session, S3_MAC, 21);
        bindOnServer(session, PARTNER_MAC, 21).put("deviceId", 81).put("brand", "PARTNER").put("ota", 0);
        session.logIn();
        // Each scale reports a Bluetooth and a Wi-Fi firmware version: 1.0 and 0, 2.0 and 1.0, and
        // 3.0 and 0.
        FirmwareUpdateTest.scaleRuns(session, LATIN_MAC, 1.0f, 0f);
        FirmwareUpdateTest.scaleRuns(session, S3_MAC, 2.0f, 1.0f);
        FirmwareUpdateTest.scaleRuns(session, PARTNER_MAC, 3.0f, 0f);
        // A model-21 release is published, yet the Me tab's red marker stays invisible until the
        // list has been opened.
        DeviceManageApi.release(server.store, 21, "ble", 2.1, FirmwareUpdateTest.image(64, 1), "Faster");
        assertEquals(View.INVISIBLE, meTab().findViewById(R.id.red_device_manager_text).getVisibility());

        // Opening the list sends the update query, and only the first such call is read.
        scaleList();
        StubServer.Call query = server.callsTo("device/getUserDeviceUpdateInfo").get(0);
        Map<String, String> asked = new HashMap<>();
        String[] macs = query.str("macs").split(",");
        // The three comma lists run in parallel, so index i of each belongs to the same mac. For
        // example, S3_MAC with 2.0 and 1.0 gives "2.0/1.0", and parsing as float turns a 0 into
        // 0.0.
        for (int i = 0; i < macs.length; i++) {
            asked.put(macs[i], Float.parseFloat(query.str("blueToothVersions").split(",")[i]) + "/"
                    + Float.parseFloat(query.str("wifiVersions").split(",")[i]));
        }

        // The partner scale, stored with ota 0, is missing from the expected map, so the query
        // must leave it out.
        Map<String, String> expected = new HashMap<>();
        expected.put(LATIN_MAC, "1.0/0.0");
        expected.put(S3_MAC, "2.0/1.0");
        assertEquals(expected, asked);
        // A freshly opened Me tab now shows the marker, once the query's answer has been handled.
        assertEquals(View.VISIBLE, meTab().findViewById(R.id.red_device_manager_text).getVisibility());
    }
}
