/*
 * Drives the blood-pressure monitor screens against the server's store. A monitor row is put in
 * the store with monitorOnServer before logIn, and the list is opened from the Me tab. detailOf
 * then taps the row holding a given text to reach the detail screen. One test renames the monitor,
 * checks the new name on screen and in the store, and opens the voice screen. The other unbinds
 * it, then checks that the row has left the store and, once the list is resumed and reloaded, the
 * list.
 */
package com.elneria.international.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.BloodDetailsAct;
import com.elneria.international.activity.device.BloodManagerAct;
import com.elneria.international.activity.device.SetDeviceNickNameAct;
import com.elneria.international.activity.settings.VoiceSetting1Act;

import org.junit.Test;

/** The blood-pressure monitors from the server, and a monitor's detail: rename, voice, unbind. */
public class MonitorsTest extends MyDevices {

    static final String MAC = "A1:B2:C3:D4:E5:F6";

    /**
     * Clicks each visible row whose text contains name, passing the adapter position (first
     * visible position plus child index) rather than the bare child index. If no row matches,
     * nothing is clicked before next is called.
     */
    static BloodDetailsAct detailOf(BloodManagerAct list, String name) {
        ListView rows = list.findViewById(R.id.listview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (screenText(rows.getChildAt(i)).contains(name)) {
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
            }
        }
        return next(BloodDetailsAct.class);
    }

    @Test
    public void monitorIsListedRenamedAndItsVoiceOpened() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // With the nickname left empty, the row is found by its version text instead of a
        // nickname.
        monitorOnServer(session, MAC, "");
        session.logIn();

        BloodDetailsAct detail = detailOf(monitors(), "ELNERIA BP1");
        detail.findViewById(R.id.device_name_layout).performClick();
        SetDeviceNickNameAct rename = next(SetDeviceNickNameAct.class);
        ((EditText) rename.findViewById(R.id.nickname_edit)).setText("Kitchen");
        rename.findViewById(R.id.save_btn).performClick();
        network();
        // The rename screen's result code and data are handed to the detail screen by hand, and
        // that is what lets it show the new nickname.
        result(detail, rename);

        assertTrue(text(detail), text(detail).contains("Kitchen"));
        assertEquals("Kitchen", server.store.first("devices", r -> MAC.equals(r.optString("mac"))).optString("nickname"));
        detail.findViewById(R.id.voice_setting_layout).performClick();
        assertEquals(MAC, started(VoiceSetting1Act.class).getStringExtra("mac"));
    }

    @Test
    public void unboundMonitorLeavesTheServerAndTheList() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        monitorOnServer(session, MAC, "Kitchen");
        session.logIn();
        BloodManagerAct list = monitors();

        BloodDetailsAct detail = detailOf(list, "Kitchen");
        detail.findViewById(R.id.delete).performClick();
        tapInDialog(R.id.confirm_button);
        network();

        assertTrue(detail.isFinishing());
        assertNull(server.store.first("devices", r -> MAC.equals(r.optString("mac"))));
        // The list is resumed as if the detail screen had closed, and network then waits for any
        // reload before the check that the row is gone.
        resume(list);
        network();
        assertTrue(text(list), !text(list).contains("Kitchen"));
    }
}
