/*
 * These tests check which section of the Me tab (SettingActivity) is visible for the main user,
 * another adult member and a baby, and what logout does. The family tests sign in with the Bob and
 * Tim roles from Me and open the screen anew after each Me.switchTo, so each instance reflects the
 * current role. The logout test stores an unsynced local weighing first, then confirms the logout
 * dialog. It asserts that the weighing reached the server, the server logged a logout call for the
 * user, the entry screen started and the stored user was cleared.
 */
package com.elneria.international.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.settings.SettingActivity;

import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.UserSP;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab shows the main user's, another member's or a baby's rows; logout (and it clears the signed-in state the app holds). */
public class MeTabTest extends AppTest {

    /**
     * Each call launches a new SettingActivity, which is what lets a test see the layout for the
     * role that is current at that moment.
     */
    private SettingActivity open() {
        return launch(SettingActivity.class, new Intent());
    }

    @Test
    public void meTabShowsTheMainUsersRows() {
        Me.signIn();
        SettingActivity me = open();
        assertEquals(View.VISIBLE, me.findViewById(R.id.main_user_layout).getVisibility());
        String text = screenText(me.getWindow().getDecorView());
        // The screen text is passed as the failure message, so a missing name or "Log out" shows
        // what was actually on screen.
        assertTrue(text, text.contains("Ann") && text.contains("Log out"));
    }

    @Test
    public void meTabShowsAnotherMembersAndABabysRows() {
        Me.signInWithFamily(server);
        Me.switchTo(server, "Bob");
        SettingActivity other = open();
        assertEquals(View.VISIBLE, other.findViewById(R.id.other_user_layout).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.main_user_layout).getVisibility());
        assertTrue(screenText(other.getWindow().getDecorView()).contains("Bob"));

        Me.switchTo(server, "Tim");
        // The screen is opened again after the switch to the baby. The baby layout must show, and
        // the logout row must not be shown to the user.
        SettingActivity babyMe = open();
        assertEquals(View.VISIBLE, babyMe.findViewById(R.id.baby_user_layout).getVisibility());
        assertFalse(babyMe.findViewById(R.id.logout_text).isShown());
    }

    @Test
    public void logoutUploadsWhatIsUnsyncedSignsOutAndLandsOnTheEntryScreen() {
        Session session = Me.signIn();
        BodyIndexEntity weighing = new BodyIndexEntity();
        weighing.setRole_id(session.roleId);
        weighing.setWeight(70.5f);
        weighing.setLocal_time(System.currentTimeMillis() - 60000);
        // The local id returned by the insert is what the server row must carry as local_id after
        // logout uploads the weighing.
        long localId = OperationDB_BodyIndex.insertBodyIndeDB(Me.app(), weighing);
        SettingActivity me = open();

        me.findViewById(R.id.logout_text).performClick();
        // Logout asks for confirmation in a dialog, and only its confirm button continues.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent[] next = new Intent[1];
        // A one-element array stands in for a variable the lambda can assign to. The loop polls
        // until the logout flow has started a screen.
        waitFor(() -> (next[0] = nextStarted()) != null);

        assertEquals(LoginOrRegisterActivityNew.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, server.store.find("bodyIndex", r -> r.optLong("local_id") == localId && r.optLong("role_id") == session.roleId).size());
        // Exactly one account/logout call must carry this user's id, so the logout reached the
        // server once.
        assertEquals(1, server.callsTo("account/logout").stream().filter(c -> c.num("user_id") == session.userId).count());
        assertTrue(me.isFinishing());
        // After logout, the stored user must report user_id 0.
        assertEquals(0, UserSP.getUser(Me.app()).getUser_id());
    }
}
