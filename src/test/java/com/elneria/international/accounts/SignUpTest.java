/*
 * Signs accounts up through the e-mail screen and the password screen. The tests check the
 * server's accounts table, the user id the app goes on with, the request that carries the
 * password, the refusal of an address already taken, the feedback mark on new accounts, and the
 * rule that blocks a password without digits. enterEmail fills the first screen, and signUp
 * continues through the second. signUp leaves the profile screen's intent in the static field
 * profile so a test can launch it afterwards. Addresses are matched without regard to case.
 */
package com.elneria.international.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.login.PersonalInformationActivity;
import com.elneria.international.activity.login.RegistActivity;
import com.elneria.international.activity.login.RegistInputPswActivity;
import com.elneria.international.app.ElneriaApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** E-mail sign-up (RegistActivity, RegistInputPswActivity) against the stand-in server. */
public class SignUpTest extends AppTest {

    @Test
    public void twoAccountsSignUpAndAnEmailAlreadyRegisteredIsRefused() {
        // Two sign-ups in a row; the app must then hold the second user, as the getUser_id check
        // below requires.
        long first = signUp("ann@example.com", "secret12");
        long second = signUp("bob@example.com", "hidden34");
        assertTrue(first > 0 && second > 0 && first != second);
        assertEquals("hidden34", account("bob@example.com").optString("password"));
        assertEquals(second, ((ElneriaApplication) RuntimeEnvironment.getApplication()).getUser_id());
        // the password goes in the body of a POST, not in the address
        assertEquals("POST", server.callsTo("account/registerByEmail").get(1).verb);
        assertTrue(server.callsTo("account/registerByEmail").get(1).body.contains("hidden34"));

        // The first address in other case; this makes the third isEmailRegister call, after one
        // for each sign-up.
        RegistActivity regist = enterEmail("ANN@example.com");
        waitFor(() -> server.callsTo("account/isEmailRegister").size() == 3 && LoginTest.banner() != null);
        assertTrue(LoginTest.banner().contains(regist.getString(R.string.Sign_signup_signup_errorduplicatemail)));
        // No screen was started after the refusal.
        assertNull(nextStarted());
    }

    @Test
    public void newAccountIsMarkedForTheFeedbackPromptOfTheMainTabs() {
        long userId = signUp("ann@example.com", "secret12");
        // The profile screen is launched from the intent signUp kept, and then the mark is read.
        // Its key joins a fixed prefix with the user id, so each account has its own mark.
        launch(PersonalInformationActivity.class, profile);
        assertEquals(1, (int) (Integer) SharedPreferenceUtils.getValue(RuntimeEnvironment.getApplication(),
                "upgrade_infor", "new_regist_feedback" + userId, Integer.class));
    }

    @Test
    public void passwordWithoutDigitsIsRefusedBeforeAnyAccountIsMade() {
        // Launched directly with the address extra, skipping the e-mail screen.
        RegistInputPswActivity psw = launch(RegistInputPswActivity.class,
                new Intent().putExtra("email_address", "ann@example.com"));
        ((TextView) psw.findViewById(R.id.sign_up_psw_et)).setText("secretpw");
        psw.findViewById(R.id.sign_psw_up_next).performClick();
        idle();
        assertTrue(LoginTest.banner().contains(psw.getString(R.string.Sign_signup_pwd_errorpwd)));
        // The refusal happens on the screen: no registerByEmail request is made.
        assertTrue(server.callsTo("account/registerByEmail").isEmpty());
    }

    /** The intent of the profile screen the last sign-up opened. */
    private static Intent profile;

    /** Signs up through both screens; returns the new user id the app went on with. */
    private static long signUp(String email, String password) {
        enterEmail(email);
        RegistInputPswActivity psw = launch(RegistInputPswActivity.class,
                Session.await(RegistInputPswActivity.class.getName()));
        ((TextView) psw.findViewById(R.id.sign_up_psw_et)).setText(password);
        psw.findViewById(R.id.sign_psw_up_next).performClick();
        // Kept in the static field so a test can launch the profile screen after signUp returns.
        profile = Session.await(PersonalInformationActivity.class.getName());
        assertNotNull(account(email));
        // The id passed to the profile screen must be the one the server assigned to this address.
        assertEquals(account(email).optLong("user_id"), profile.getLongExtra("userID", 0));
        return profile.getLongExtra("userID", 0);
    }

    private static RegistActivity enterEmail(String email) {
        RegistActivity regist = launch(RegistActivity.class, new Intent());
        // Taps the agreement only while the stored flag is unset, so a later sign-up in the same
        // test does not tap it again.
        if (!SharedPreferenceUtils.getAgreeFlag(regist)) {
            regist.findViewById(R.id.linear_agree).performClick();
        }
        ((TextView) regist.findViewById(R.id.sign_up_email_et)).setText(email);
        regist.findViewById(R.id.sign_up_next).performClick();
        return regist;
    }

    private static JSONObject account(String email) {
        // Case-insensitive, so the lookup finds the account whatever case the address was typed
        // in.
        return server.store.first("accounts", r -> email.equalsIgnoreCase(r.optString("email")));
    }
}
