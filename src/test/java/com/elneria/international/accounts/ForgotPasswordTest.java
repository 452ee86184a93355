/*
 * Drives the forgotten-password flow from the login screen: an e-mail is entered, then the code
 * the server recorded in its "codes" table is typed one character per verify cell, then a new
 * password is set. Each screen is launched from the intent that Session.await catches, so the test
 * follows the app's own navigation instead of opening screens at will. It ends by checking that
 * the live account row holds the new password and that logging in with it lands on the main tabs.
 */
package com.elneria.international.accounts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.login.ForgetPasswordActivityNew;
import com.elneria.international.activity.login.LoginActivityNew;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.EmailCodeActivity;
import com.elneria.international.activity.settings.EmailResetPdActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Forgotten password: the code the server sends resets it, and the new password logs in. */
public class ForgotPasswordTest extends AppTest {

    @Test
    public void codeFromTheServerResetsThePasswordAndTheNewOneLogsIn() {
        // The account exists only on the server and the app is not touched, so the test can start
        // from a bare login screen.
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        LoginActivityNew login = launch(LoginActivityNew.class, new Intent());
        login.findViewById(R.id.sign_in_forget_psw).performClick();
        ForgetPasswordActivityNew forget = launch(ForgetPasswordActivityNew.class,
                Session.await(ForgetPasswordActivityNew.class.getName()));
        ((TextView) forget.findViewById(R.id.forget_psw_email_et)).setText(Session.EMAIL);
        forget.findViewById(R.id.sign_in_next).performClick();

        Intent codeScreen = Session.await(EmailCodeActivity.class.getName());
        // The code is read back from the server's store, matched by e-mail, instead of being
        // guessed.
        JSONObject sent = server.store.first("codes", r -> Session.EMAIL.equals(r.optString("email")));
        assertEquals(3, sent.optInt("type"));
        EmailCodeActivity code = launch(EmailCodeActivity.class, codeScreen);
        ViewGroup cells = code.findViewById(R.id.et_verify);
        // One character per child cell; substring throws if the code is shorter than the number of
        // cells.
        for (int i = 0; i < cells.getChildCount(); i++) {
            ((TextView) cells.getChildAt(i)).setText(sent.optString("code").substring(i, i + 1));
        }
        code.findViewById(R.id.btn_confirm).performClick();

        EmailResetPdActivity reset = launch(EmailResetPdActivity.class,
                Session.await(EmailResetPdActivity.class.getName()));
        ((TextView) reset.findViewById(R.id.sign_up_psw_et)).setText("newpass34");
        reset.findViewById(R.id.sign_psw_up_next).performClick();
        // The reset is asynchronous, so the test waits for the reset screen to finish before it
        // reads the live account row.
        waitFor(reset::isFinishing);
        assertEquals("newpass34", session.account.optString("password"));

        // Types the new password, not the one the account was created with, so a successful login
        // shows the reset took effect.
        session.logIn("newpass34");
        assertEquals(MainTabActivity.class.getName(), session.landing.getComponent().getClassName());
    }
}
