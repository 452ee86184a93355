package com.elneria.international.health;

import android.app.Activity;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.weighing.ScaleStandIn;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import server.Store;

/** A weighing on the user's Bluetooth scale (weighing's scale stand-in), from the main tabs' weigh button. */
final class Scale extends AppTest {

    static final String MAC = "C4:11:22:33:44:66";
    static final String NAME = "ELNERIA-C1";

    private Scale() {
    }

    /** Ann with her main role and a bound Bluetooth scale, not signed in yet; the phone's Bluetooth on. */
    static Session ownerOfAScale() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", MAC, "attendMode", 1,
                "deviceId", 1, "name", NAME, "nickname", NAME));
        ScaleStandIn.phoneBluetoothOn();
        return session;
    }

    /**
     * Taps weigh on the main tabs (1.3 s after the last tap: the button ignores taps within 1.2 s
     * of the last, by the wall clock) and weighs kg (impedance ohm) on the scale; returns once the
     * weighing screen has closed.
     */
    static void weigh(MainTabActivity main, ScaleStandIn scale, float kg, int ohm) {
        pause(1300);
        main.findViewById(R.id.weight_img).performClick();
        WeightingActivity screen = Robolectric.buildActivity(WeightingActivity.class,
                Session.await(WeightingActivity.class.getName())).setup().get();
        settle(ScaleStandIn::appIsScanning);
        scale.weigh(kg, ohm);
        settle(screen::isFinishing);
        Session.awaitNetwork();
    }

    /** Lets that much wall-clock time pass, as a user's pace between taps. */
    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper with the clock moving on until the condition holds. */
    static void settle(BooleanSupplier condition) {
        until(condition, 15000);
    }
}
