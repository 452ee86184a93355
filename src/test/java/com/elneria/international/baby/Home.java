package com.elneria.international.baby;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elneria.baselib.utils.ArouterUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;

import org.robolectric.Robolectric;

/**
 * The home tab: the fragment MainTabActivity puts first ("/babyhome/BabyHomeFragment", tag
 * "baby_dynamic"), hosted as FragmentTabAdapter hosts it.
 */
final class Home extends AppTest {

    final FragmentActivity activity;
    final Fragment fragment;

    private Home(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** Opens the home of the current role and waits until its sync has been answered. */
    static Home open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout content = new FrameLayout(activity);
        content.setId(R.id.realtabcontent);
        activity.setContentView(content);
        Fragment fragment = ArouterUtils.getFragment("/babyhome/BabyHomeFragment");
        activity.getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, fragment, "baby_dynamic").commitNow();
        Home home = new Home(activity, fragment);
        home.settle();
        return home;
    }

    /** Lets the requests in flight and the home's sync be answered and the screen catch up. */
    void settle() {
        int before = -1;
        while (before != server.calls.size()) {
            before = server.calls.size();
            Session.awaitNetwork();
            awaitHomeSync(activity);
            for (int i = 0; i < 10; i++) {
                idle();
                sleep(30);
            }
        }
    }

    String text() {
        return screenText(activity.getWindow().getDecorView());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
