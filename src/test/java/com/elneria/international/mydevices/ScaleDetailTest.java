/*
 * Exercises a scale's detail screen, reached from the Me tab through the scale list, and checks
 * each change both in the server store and in the app's local scale record. detailOf opens the
 * list, waits for its load plus 100 ms of clock, then taps the row holding the given name. The
 * tests cover a rename, the weight-privacy switch, redoing Wi-Fi on the model-21 scale, and an
 * unbind with a second scale left behind. A last test tries a rename and an unbind that the server
 * refuses because the row was deleted first.
 */
package com.elneria.international.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.AddDevicePrepareAct;
import com.elneria.international.activity.device.DeviceDetailAct;
import com.elneria.international.activity.device.ResetDeviceWifiRemindAct;
import com.elneria.international.activity.device.WeightPrivacyAct;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.activity.device.DeviceManagerAct;
import com.elneria.international.activity.device.SetDeviceNickNameAct;
import com.elneria.international.db.OperationDB_Latin_record;

import org.junit.Test;

/** A scale's detail: rename, weight privacy, redo Wi-Fi, unbind. */
public class ScaleDetailTest extends MyDevices {

    /**
     * The extra 100 ms on the main looper lets the rows be drawn, because tap searches the drawn
     * views for the text and fails, printing the screen text, when it finds none.
     */
    static DeviceDetailAct detailOf(String name) {
        myDevices().findViewById(R.id.latin_layout).performClick();
        DeviceManagerAct list = next(DeviceManagerAct.class);
        network();
        pass(100);
        tap(list.findViewById(R.id.recyclerView), name);
        return next(DeviceDetailAct.class);
    }

    @Test
    public void renameReachesTheServerAndTheLocalRecord() {
        Session session = signedInWithScales(LATIN_MAC, 9);
        DeviceDetailAct detail = detailOf("Latin S");

        detail.findViewById(R.id.device_name_layout).performClick();
        SetDeviceNickNameAct rename = next(SetDeviceNickNameAct.class);
        ((EditText) rename.findViewById(R.id.nickname_edit)).setText("Bathroom");
        rename.findViewById(R.id.save_btn).performClick();
        network();

        // The rename screen finishes only once the server accepts the name; the refused case below
        // asserts the opposite.
        assertTrue(rename.isFinishing());
        // Handing the finished rename screen's result to the detail screen is what updates the
        // name it shows.
        result(detail, rename);
        assertTrue(text(detail), text(detail).contains("Bathroom"));
        // Scales keep their name in userDeviceName, whereas monitors keep theirs in nickname.
        assertEquals("Bathroom", server.store.first("devices", r -> LATIN_MAC.equals(r.optString("mac"))).optString("userDeviceName"));
        assertEquals("Bathroom", OperationDB_Latin_record.selectLatin_mac_record(detail, session.userId, LATIN_MAC).getLatin_name());
    }

    @Test
    public void weightPrivacySwitchReachesTheServerAndTheLocalRecord() {
        Session session = signedInWithScales(LATIN_MAC, 9);
        DeviceDetailAct detail = detailOf("Latin S");

        // the detail screen keeps this row hidden (initViews); it is tapped as the code wires it
        detail.findViewById(R.id.relative_private).performClick();
        WeightPrivacyAct privacy = next(WeightPrivacyAct.class);
        privacy.findViewById(R.id.push_switcher).performClick();
        network();

        // One tap turns privacyOnOff from the 1 that bindOnServer stores to 0, and the local
        // record's show_weight follows it to 0.
        assertEquals(0, server.store.first("devices", r -> LATIN_MAC.equals(r.optString("mac"))).optInt("privacyOnOff"));
        assertEquals(0, OperationDB_Latin_record.selectLatin_mac_record(privacy, session.userId, LATIN_MAC).getShow_weight());
        assertTrue(((CheckBox) privacy.findViewById(R.id.push_switcher)).isChecked());
    }

    @Test
    public void redoWifiOpensThePreparationWithTheModelsResetGuide() {
        signedInWithScales(S3_MAC, 21);
        DeviceDetailAct detail = detailOf("ELNERIA S3");

        detail.findViewById(R.id.wifi_setting_layout).performClick();
        next(ResetDeviceWifiRemindAct.class).findViewById(R.id.reconnec_text).performClick();
        // Only the started intent is read here; the preparation screen itself is never opened.
        Intent prepare = started(AddDevicePrepareAct.class);

        assertTrue(prepare.getBooleanExtra("edit", false));
        assertEquals(S3_MAC, prepare.getStringExtra("deviceMac"));
        // The model parcel carries the model-21 reset guide, which is checked by a phrase it
        // contains.
        Latin_mac_record_entity model = prepare.getParcelableExtra("model");
        assertTrue(model.getContent(), model.getContent().contains("SET button"));
    }

    @Test
    public void unbindRemovesTheScaleFromTheServerAndTheApp() {
        // Two scales are bound, so after the model-9 scale goes the local list must still hold
        // exactly one entry, which shows that only that scale's record was removed.
        Session session = signedInWithScales(LATIN_MAC, 9, S3_MAC, 21);
        DeviceDetailAct detail = detailOf("Latin S");

        detail.findViewById(R.id.delete).performClick();
        tapInDialog(R.id.confirm_button);
        network();

        assertTrue(detail.isFinishing());
        assertNull(server.store.first("devices", r -> LATIN_MAC.equals(r.optString("mac"))));
        assertNull(OperationDB_Latin_record.selectLatin_mac_record(detail, session.userId, LATIN_MAC));
        assertEquals(1, OperationDB_Latin_record.selectLatinFormMyDeviceList(detail, session.userId).size());
    }

    @Test
    public void refusedRenameAndUnbindLeaveTheScaleAsItWas() {
        Session session = signedInWithScales(LATIN_MAC, 9);
        DeviceDetailAct detail = detailOf("Latin S");
        // meanwhile the scale was unbound from another phone: the server refuses changes to it
        server.store.delete("devices", r -> LATIN_MAC.equals(r.optString("mac")));

        detail.findViewById(R.id.device_name_layout).performClick();
        SetDeviceNickNameAct rename = next(SetDeviceNickNameAct.class);
        ((EditText) rename.findViewById(R.id.nickname_edit)).setText("Bathroom");
        rename.findViewById(R.id.save_btn).performClick();
        network();
        // With its row gone the server refuses the rename, so the rename screen stays open.
        assertFalse(rename.isFinishing());

        detail.findViewById(R.id.delete).performClick();
        tapInDialog(R.id.confirm_button);
        network();
        // The refused unbind leaves the detail screen open, and the local record keeps its
        // original name.
        assertFalse(detail.isFinishing());
        assertEquals("Latin S", OperationDB_Latin_record.selectLatin_mac_record(detail, session.userId, LATIN_MAC).getLatin_name());
    }
}
