/*
 * Checks where the welcome screen sends a signed-in user: to the main tabs when the account has a
 * role, to personal-information setup when it has none. In each case the target screen, launched
 * with the routed Intent, must stay open.
 */
package com.elneria.international.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.elneria.international.AppTest;
import com.elneria.international.activity.login.PersonalInformationActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.start.WelcomeActivity;

import org.junit.Test;

/** The start of a signed-in app routes by what the user holds (a new install: activity.StartTest). */
public class StartRoutesTest extends AppTest {

    @Test
    public void userWithRoleStartsOnTheMainTabs() {
        Session.signIn();
        launch(WelcomeActivity.class, new Intent());
        // The Intent that Session.await yields is the one the welcome screen started, and its
        // component names the route taken.
        Intent main = Session.await(null);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(launch(MainTabActivity.class, main).isFinishing());
    }

    @Test
    public void userWithoutRoleStartsOnProfileSetup() {
        // This sign-in passes false as the third argument, unlike the default sign-in above, and
        // the test expects profile setup for this account.
        Session.signIn("bob@example.com", "secret12", false);
        launch(WelcomeActivity.class, new Intent());
        Intent next = Session.await(null);
        assertEquals(PersonalInformationActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(launch(PersonalInformationActivity.class, next).isFinishing());
    }
}
