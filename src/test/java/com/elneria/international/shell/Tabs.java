package com.elneria.international.shell;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The main shell for every area's tests.
 * <pre>
 *   MainTabActivity main = Tabs.open();          // signs ann@example.com in, opens the shell
 *   Tabs.select(main, Tabs.SETTINGS);            // as a tap on the "Me" tab
 * </pre>
 * With an account of your own: {@code Session s = Session.create(...); ...rows...; s.logIn();
 * Tabs.open(s)}.
 */
public final class Tabs {

    /** Tab indexes, in the order of the tab bar (and of MainTabActivity.fragments). */
    public static final int HOME = 0, TREND = 1, WEIGH = 2, ANALYSIS = 3, SETTINGS = 4;

    private Tabs() {
    }

    /** Signs ann@example.com (with a main role) in through the app and opens the main shell. */
    public static MainTabActivity open() {
        return open(Session.signIn());
    }

    /** Opens the main shell the signed-in session's login landed on. */
    public static MainTabActivity open(Session session) {
        Intent landing = session.landing;
        if (landing == null || !MainTabActivity.class.getName().equals(landing.getComponent().getClassName())) {
            throw new AssertionError("the login did not land on the main shell: " + landing);
        }
        return launch(landing);
    }

    /** Opens the main shell for whoever is signed in. */
    public static MainTabActivity launch(Intent intent) {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps tab index (HOME..SETTINGS). (RadioGroup.check would tell the tab bar up to three times.) */
    public static void select(MainTabActivity activity, int index) {
        RadioGroup group = activity.findViewById(R.id.tabs_rg);
        group.getChildAt(index).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
