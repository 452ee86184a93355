/*
 * Checks a fresh start with nobody signed in. The welcome screen must route to the entry screen
 * without calling logout. The entry screen's sign-in, language and sign-up controls must each
 * start their own screen, and each started Intent is read from the queue one at a time.
 */
package com.elneria.international.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.login.ChangeLanguageActivity;
import com.elneria.international.activity.login.LoginActivityNew;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.activity.settings.ElneriaWebViewAct;
import com.elneria.international.activity.start.WelcomeActivity;

import org.junit.Test;

/** The start of a new install lands on the entry screen, whose three choices open their screens. */
public class StartTest extends AppTest {

    /**
     * Gives the class name of the next started activity, or null when nothing was started, so a
     * failed assertion reports null instead of throwing on a null Intent.
     */
    private static String started() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newInstallLandsOnTheEntryScreen() {
        launch(WelcomeActivity.class, new Intent());
        Intent next = Session.await(null);
        assertEquals(LoginOrRegisterActivityNew.class.getName(), next.getComponent().getClassName());
        // A new install has no session to end, so the server must see no account/logout call.
        assertTrue(server.callsTo("account/logout").isEmpty());
    }

    @Test
    public void entryScreenOffersSignInSignUpAndLanguage() {
        LoginOrRegisterActivityNew entry = launch(LoginOrRegisterActivityNew.class, new Intent());
        String text = screenText(entry.getWindow().getDecorView());
        assertTrue(text, text.contains("Sign in") && text.contains("Sign up") && text.contains("English"));

        entry.findViewById(R.id.login_signin).performClick();
        assertEquals(LoginActivityNew.class.getName(), started());

        entry.findViewById(R.id.ll_switch_lang).performClick();
        Intent language = nextStarted();
        assertEquals(ChangeLanguageActivity.class.getName(), language.getComponent().getClassName());
        // The language screen is opened with the extra type set to 1. Since getIntExtra returns
        // the default 0 when the extra is absent, a missing extra fails here.
        assertEquals(1, language.getIntExtra("type", 0));

        entry.findViewById(R.id.login_signup).performClick();
        Intent signUp = nextStarted();
        assertEquals(ElneriaWebViewAct.class.getName(), signUp.getComponent().getClassName());
    }
}
