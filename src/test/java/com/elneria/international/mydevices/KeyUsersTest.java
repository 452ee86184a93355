/*
 * Drives a monitor's key screens against the test server's store, checking the bpgUsers rows kept
 * for the monitor's MAC. A key is given to a role of the signed-in account and freed; an invite QR
 * code drawn on one account is decoded on another, which then takes the free key; a key already
 * held is refused to a third account; and a guest who frees their key is sent to the monitor
 * manager screen. In these tests the blue layout leads to btn 1 and the red one to btn 2.
 */
package com.elneria.international.mydevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.BloodKeyDistributionListAct;
import com.elneria.international.activity.device.BloodPressureUpdateRole;
import com.elneria.international.activity.device.BloodUser;
import com.elneria.international.activity.device.BloodUserManager;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.activity.device.SetBloodUser;
import com.king.zxing.CaptureHelper;

import org.json.JSONObject;
import org.junit.Test;

import server.AccountApi;
import server.Store;

/** A monitor's keys given to family members and freed, and the invite code another account scans. */
public class KeyUsersTest extends MyDevices {

    static final String MAC = MonitorsTest.MAC;

    /** The monitor's key screen (detail, "users"), loaded. */
    static SetBloodUser keysOf(String name) {
        MonitorsTest.detailOf(monitors(), name).findViewById(R.id.role_manager_layout).performClick();
        SetBloodUser keys = next(SetBloodUser.class);
        // network() lets the screen's loading calls finish, so callers find its rows filled in.
        network();
        return keys;
    }

    /** The member of that name on the role list of the screen (the rows of its recyclerView). */
    static View row(android.app.Activity screen, String name) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The one-slot array lets the polled lambda hand back its match. Rows appear only once the
        // list binds, hence the 100 ms steps between polls; if several rows hold the name, the
        // last one wins.
        View[] found = new View[1];
        waitFor(() -> {
            pass(100);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (screenText(rows.getChildAt(i)).contains(name)) {
                    found[0] = rows.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void keyIsGivenToAMemberAndFreed() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        long bob = AccountApi.addRole(server.store, session.account, Session.mainRole("Bob")).getLong("role_id");
        monitorOnServer(session, MAC, "Kitchen");
        session.logIn();
        SetBloodUser keys = keysOf("Kitchen");

        keys.findViewById(R.id.blue_layout).performClick();
        BloodKeyDistributionListAct members = next(BloodKeyDistributionListAct.class);
        row(members, "Bob").performClick();
        tapInDialog(R.id.confirm_button);
        network();
        // Giving a key closes the member list; the store row then links the MAC to Bob's role on
        // btn 1.
        assertTrue(members.isFinishing());
        JSONObject key = server.store.first("bpgUsers", r -> MAC.equals(r.optString("mac")));
        assertEquals(bob, key.optLong("role_id"));
        assertEquals(1, key.optInt("btn"));

        // Resuming the key screen and letting its calls finish reloads it, so Bob's name shows
        // there.
        resume(keys);
        network();
        assertTrue(text(keys), text(keys).contains("Bob"));
        keys.findViewById(R.id.blue_layout).performClick();
        BloodUserManager manager = next(BloodUserManager.class);
        manager.findViewById(R.id.unbind_layout).performClick();
        tapInDialog(R.id.confirm_button);
        network();
        // Freeing the key deletes the only row for the MAC and closes the manager screen.
        assertNull(server.store.first("bpgUsers", r -> MAC.equals(r.optString("mac"))));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void inviteCodeLetsAnotherAccountTakeTheFreeKey() throws Exception {
        Session ann = Session.create(Session.EMAIL, Session.PASSWORD, true);
        monitorOnServer(ann, MAC, "Kitchen");
        Session carl = Session.create("carl@example.com", "secret34", false);
        long carlsRole = AccountApi.addRole(server.store, carl.account, Session.mainRole("Carl")).getLong("role_id");
        ann.logIn();
        Phone.ready();

        keysOf("Kitchen").findViewById(R.id.red_layout).performClick();
        next(BloodKeyDistributionListAct.class).findViewById(R.id.update_role_layout).performClick();
        BloodPressureUpdateRole invite = next(BloodPressureUpdateRole.class);
        ImageView code = invite.findViewById(R.id.code);
        // The invite screen draws its code after loading, so the test waits for a bitmap before
        // reading it.
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap drawn = ((BitmapDrawable) code.getDrawable()).getBitmap();

        carl.logIn();
        monitors().findViewById(R.id.title_right).performClick();
        next(ScanQrcodeActNew.class);
        // The bitmap drawn on Ann's account is offered to the scanner opened on Carl's, and its
        // decoded text carries btn=2 and the monitor's MAC.
        assertEquals("https://www.scale-vendor.example/QRcode/appdownload?model=700&nation=0&btn=2&mac=" + MAC, CaptureHelper.offerFrame(drawn));
        BloodUser join = next(BloodUser.class);
        // Carl's role is picked by its image and then confirmed; the row written links the red key
        // to that role and to Carl's user id.
        row(join, "Carl").findViewById(R.id.imageView).performClick();
        idle();
        join.findViewById(R.id.confirm).performClick();
        network();

        JSONObject key = server.store.first("bpgUsers", r -> MAC.equals(r.optString("mac")));
        assertEquals(carlsRole, key.optLong("role_id"));
        assertEquals(2, key.optInt("btn"));
        assertEquals(carl.userId, key.optLong("user_id"));
    }

    /** Ann's monitor, its red key given to Carl (another account) through her invite. */
    static Session carlHoldsTheRedKey() throws Exception {
        Session ann = Session.create(Session.EMAIL, Session.PASSWORD, true);
        monitorOnServer(ann, MAC, "Kitchen");
        Session carl = Session.create("carl@example.com", "secret34", false);
        long carlsRole = AccountApi.addRole(server.store, carl.account, Session.mainRole("Carl")).getLong("role_id");
        // The row goes straight into the store, giving Carl the red key without the invite
        // screens.
        server.store.insert("bpgUsers", Store.row("mac", MAC, "btn", 2, "role_id", carlsRole,
                "user_id", carl.userId, "source", 2, "bindTime", 1));
        return carl;
    }

    @Test
    public void keyInUseIsNotOfferedToTheInvitee() throws Exception {
        Session dan = Session.create("dan@example.com", "secret56", true);
        carlHoldsTheRedKey();
        dan.logIn();
        Phone.ready();

        monitors().findViewById(R.id.title_right).performClick();
        next(ScanQrcodeActNew.class);
        // qr builds a code from the same URL the invite screen draws, so Dan scans an invite to
        // the key Carl already holds.
        CaptureHelper.offerFrame(qr("https://www.scale-vendor.example/QRcode/appdownload?model=700&nation=0&btn=2&mac=" + MAC));
        BloodUser join = next(BloodUser.class);
        awaitText(join.getWindow().getDecorView(), "The red key is already in use");

        // The refusal comes before any role list is fetched, and the store still holds only Carl's
        // row.
        assertTrue(server.callsTo("distribution/roles").isEmpty());
        assertEquals(1, server.store.find("bpgUsers", r -> MAC.equals(r.optString("mac"))).size());
    }

    @Test
    public void guestWhoFreesTheirKeyLosesTheMonitor() throws Exception {
        // The returned session is Carl's, so this test runs as the guest rather than as the owner.
        carlHoldsTheRedKey().logIn();

        SetBloodUser keys = keysOf("Kitchen");
        awaitText(keys.getWindow().getDecorView(), "Carl");
        keys.findViewById(R.id.red_layout).performClick();
        BloodUserManager manager = next(BloodUserManager.class);
        manager.findViewById(R.id.unbind_layout).performClick();
        tapInDialog(R.id.confirm_button);
        network();

        assertNull(server.store.first("bpgUsers", r -> MAC.equals(r.optString("mac"))));
        started(com.elneria.international.activity.device.BloodManagerAct.class);
        // The guest's key row is gone and the manager screen started, yet the monitor's device row
        // stays on the server.
        assertTrue(server.store.first("devices", r -> MAC.equals(r.optString("mac"))) != null);
    }
}
