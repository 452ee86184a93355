package com.elneria.international.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.elneria.common.app.BaseApplication;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.accounts.Session;
import com.elneria.international.app.ElneriaApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** G7: app state: ElneriaApplication on BaseApplication, the signed-in state, the kept screens. */
public class AppStateTest extends CoreTest {

    private static ElneriaApplication app() {
        return (ElneriaApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void theSignedInStateComesBackFromThePreferencesAndSigningOutClearsIt() {
        Session session = Session.signIn();
        assertTrue(BaseApplication.getInstance() == app());
        String deviceId = PhoneUtils.getDeviceId(app());

        // As after a restart: nothing in memory.
        app().clearAllData();
        assertEquals(session.userId, app().getUser_id());
        assertEquals(session.roleId, app().getRole_id());
        assertEquals(session.roleId, app().getMainRole().getRole_id());
        assertTrue(app().isMainRole());

        app().clearFile();
        assertEquals(0, app().getUser_id());
        assertEquals(0, app().getRole_id());
        assertEquals(deviceId, PhoneUtils.getDeviceId(app()));
    }

    @Test
    public void exitClosesTheKeptScreensAndWebPages() {
        Activity main = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Activity page1 = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Activity page2 = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Activity page3 = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        app().addActivity(main);
        app().addDiscoveryActivity(page1);
        app().addDiscoveryActivity(page2);
        app().addDiscoveryActivity(page3);

        // Closing the two newest pages hands the steps back to the page below them.
        app().removeDiscoveryActivityByCount(2, 3, true);
        assertTrue(page3.isFinishing() && page2.isFinishing());
        assertFalse(page1.isFinishing());
        assertEquals(7, Shadows.shadowOf(page2).getResultCode());
        Intent result = Shadows.shadowOf(page2).getResultIntent();
        assertEquals(3, result.getIntExtra("backNum", 0));

        app().exit();
        assertTrue(main.isFinishing() && page1.isFinishing());
        assertTrue(app().getDiscoveryList().isEmpty());
    }

    @Test
    public void comingBackToTheForegroundIsTold() {
        boolean[] told = new boolean[1];
        app().setForegroudListener(() -> told[0] = true);
        ActivityController<ComponentActivity> screen = Robolectric.buildActivity(ComponentActivity.class).setup();

        screen.pause().stop();
        assertFalse(told[0]);
        screen.start();
        assertTrue(told[0]);
    }
}
