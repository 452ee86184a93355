/*
 * Covers e-mail login on the login screen. A registered account lands on the main tabs, with its
 * user, role and device copied into the local database. An account without a role goes on to
 * profile setup. A wrong password shows the server's message, and a bad e-mail is refused before
 * any request is sent. banner() reads the most recent popup window and is shared with SignUpTest.
 */
package com.elneria.international.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.login.LoginActivityNew;
import com.elneria.international.activity.login.PersonalInformationActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.db.OperationDB_User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Store;

/** E-mail login on LoginActivityNew against the stand-in server. */
public class LoginTest extends AppTest {

    @Test
    public void registeredAccountLogsInWithItsUserRolesAndDevices() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // The device row is stored before logIn so the login can bring it into the app's local
        // record checked below.
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", "C8:47:8C:00:00:01",
                "type", 1, "name", "Body scale"));
        session.logIn();

        assertEquals(MainTabActivity.class.getName(), session.landing.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Session.EMAIL, OperationDB_User.selectUserByUserIdDB(context, session.userId).getEmail());
        // The role's name comes from Session.mainRole, which create used for the main role.
        assertEquals("Ann", OperationDB_Role.selectRoleDB(context, session.roleId).getName());
        assertEquals("C8:47:8C:00:00:01",
                OperationDB_Latin_record.selectLatin_mac_record(context, session.userId).get(0).getLatin_mac());
    }

    @Test
    public void accountWithoutRoleGoesOnToProfileSetup() {
        Session session = Session.signIn("bob@example.com", "secret12", false);
        assertEquals(PersonalInformationActivity.class.getName(), session.landing.getComponent().getClassName());
        // The profile screen gets the user id as the userID extra; 0 is only the fallback when the
        // extra is absent.
        assertEquals(session.userId, session.landing.getLongExtra("userID", 0));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Session.create(Session.EMAIL, Session.PASSWORD, true);
        LoginActivityNew login = submit(Session.EMAIL, "secret13");
        // Waits for both the login call and a banner, so the banner is not read before the
        // server's answer has been shown.
        waitFor(() -> !server.callsTo("account/login").isEmpty() && banner() != null);
        assertTrue(banner(), banner().contains("The e-mail or password is incorrect"));
        // The login screen stays open after a failed login.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedOnTheScreen() {
        LoginActivityNew login = launch(LoginActivityNew.class, new Intent());
        ((TextView) login.findViewById(R.id.sign_in_psw_et)).setText("secret12");
        // With only the password filled, Next stays disabled, so nothing can be submitted.
        assertFalse(login.findViewById(R.id.sign_in_next).isEnabled());

        // An address with no dot after the @ is refused on the screen; the check below also
        // requires that account/login was never called.
        submit("ann@example", "secret12");
        idle();
        assertTrue(banner(), banner().contains(login.getString(R.string.Sign_signin_forgetpwd_errorwrongemail)));
        assertTrue(server.callsTo("account/login").isEmpty());
    }

    /**
     * Fills both fields on a fresh login screen and presses Next, returning the screen so callers
     * can check whether it finished.
     */
    private static LoginActivityNew submit(String email, String password) {
        LoginActivityNew login = launch(LoginActivityNew.class, new Intent());
        ((TextView) login.findViewById(R.id.sign_in_email_et)).setText(email);
        ((TextView) login.findViewById(R.id.sign_in_psw_et)).setText(password);
        login.findViewById(R.id.sign_in_next).performClick();
        return login;
    }

    /** The text of the error banner shown last, or null. */
    static String banner() {
        // Robolectric keeps the last popup shown by the application, so this reads whichever
        // banner came last, from any screen.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : screenText(popup.getContentView());
    }
}
