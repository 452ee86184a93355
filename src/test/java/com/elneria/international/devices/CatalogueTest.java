/*
 * Walks from the QR scan screen's no-code link into the catalogue and checks its two lists against
 * the fake server. Choosing another country in the wheel popup fetches the device list again, and
 * the third deviceBom/getDeviceList call must carry that country's code. Taps in the lists then
 * show where an own model and a partner model lead, with the partner model going through
 * ThirdDeviceBind first.
 */
package com.elneria.international.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.AddDevicePrepareAct;
import com.elneria.international.activity.device.HowToIdentifyDeviceTypeAct;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.activity.device.SelectDeviceAct;
import com.elneria.international.activity.device.ThirdDeviceBind;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.widget.wheelview.CotrlWheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * "No QR code?" on the scan screen opens the catalogue: the scales sold in the user's
 * country, then all of them; another country can be chosen; an own scale leads to its
 * preparation, another brand's to its binding page first.
 */
public class CatalogueTest extends Adding {

    private static String countryList(SelectDeviceAct catalogue) {
        return screenText(catalogue.findViewById(R.id.recyclerView));
    }

    @Test
    public void catalogueFiltersByCountryAndLeadsToTheScale() {
        signedInAtHome();
        open(ScanQrcodeActNew.class, new Intent()).findViewById(R.id.not_qrcode_text).performClick();
        SelectDeviceAct catalogue = next(SelectDeviceAct.class);
        // The lists are read only after the second list request, and the network work behind it,
        // have finished.
        awaitLists(2);
        assertTrue(countryList(catalogue).contains("ELNERIA Wi-Fi W3"));
        assertFalse(countryList(catalogue).contains("ELNERIA Wi-Fi O7"));

        catalogue.findViewById(R.id.tv_country).performClick();
        awaitCall("sysConfig/countryList");
        Session.awaitNetwork();
        // The country picker is a PopupWindow rather than an activity, so it is found as the
        // latest popup Robolectric recorded.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        ((CotrlWheelView) picker.findViewById(R.id.country)).setCurrentItem(3); // Germany
        picker.findViewById(R.id.button_true_mydialog).performClick();
        awaitLists(3);
        // Index 2 is the third list request, the one sent after the country changed.
        assertEquals("DE", server.callsTo("deviceBom/getDeviceList").get(2).str("countryCode"));
        assertTrue(countryList(catalogue).contains("ELNERIA Wi-Fi O7"));
        assertFalse(countryList(catalogue).contains("ELNERIA Wi-Fi W3"));

        tap(catalogue.findViewById(R.id.recyclerView), "ELNERIA Wi-Fi O7");
        Latin_mac_record_entity own = started(AddDevicePrepareAct.class).getParcelableExtra("model");
        assertEquals(7, own.getAttendMode());
        tap(catalogue.findViewById(R.id.recyclerView_all), "Partner Fit P1");
        // The partner page is opened from the intent the catalogue started. Its Next must pass the
        // partner model on, here with model id 81.
        open(ThirdDeviceBind.class, started(ThirdDeviceBind.class)).findViewById(R.id.next_btn).performClick();
        assertEquals(81, ((Latin_mac_record_entity) started(AddDevicePrepareAct.class).getParcelableExtra("model")).getModelId());
        catalogue.findViewById(R.id.help_text).performClick();
        started(HowToIdentifyDeviceTypeAct.class);
    }

    /**
     * Waits for at least calls requests rather than exactly that many, so an extra request cannot
     * stall the wait. It then waits for pending network work.
     */
    private static void awaitLists(int calls) {
        waitFor(() -> server.callsTo("deviceBom/getDeviceList").size() >= calls);
        Session.awaitNetwork();
    }
}
