/*
 * Picks the second entry in the language list and saves it, then checks the stored language
 * preference, the language recorded on the server's account row, and the texts of the entry
 * screen. The preference, the language service's locale and the JVM default locale outlive a test,
 * so they are reset afterwards; the default locale goes back to the value captured before the test
 * ran.
 */
package com.elneria.international.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.Locale;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.login.ChangeLanguageActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.activity.main.MainTabActivity;
import com.lokalise.sdk.Lokalise;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Switching the language stores it, changes the app's texts and tells the server. */
public class LanguageTest extends AppTest {

    /**
     * Captured when the test instance is built, before the test changes the default locale.
     */
    private final Locale before = Locale.getDefault();

    /** The language service and the locale outlive the test (process-wide): back to a new install's. */
    @After
    public void restoreLanguage() {
        SharedPreferenceUtils.putCurrentLanguage(RuntimeEnvironment.getApplication(), "");
        Lokalise.setLocale(null);
        Locale.setDefault(before);
    }

    @Test
    public void chosenLanguageChangesTheTextsAndReachesTheServer() {
        Session session = Session.signIn();
        ChangeLanguageActivity languages = launch(ChangeLanguageActivity.class, new Intent().putExtra("type", 2));
        ListView list = languages.findViewById(R.id.change_language_listview);
        // Clicks position 1, the second row; the assertions below expect it to be German ("de").
        list.performItemClick(list.getChildAt(1), 1, 1);
        languages.findViewById(R.id.lang_save_tv).performClick();

        assertEquals(MainTabActivity.class.getName(), Session.await(null).getComponent().getClassName());
        assertEquals("de", SharedPreferenceUtils.getCurrentLanguage(RuntimeEnvironment.getApplication()));
        // The language reaches the server through an asynchronous request, so the account row is
        // read only after all OkHttp calls have been answered.
        Session.awaitNetwork();
        assertEquals("de", session.account.optString("lang"));
        LoginOrRegisterActivityNew entry = launch(LoginOrRegisterActivityNew.class, new Intent());
        String text = Session.text(entry);
        // The full screen text is the failure message, so a failing check shows what was rendered.
        assertTrue(text, text.contains("Anmelden") && text.contains("Deutsch"));
    }
}
