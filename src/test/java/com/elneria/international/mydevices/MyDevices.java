package com.elneria.international.mydevices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.AddProductAct;
import com.elneria.international.activity.device.BloodManagerAct;
import com.elneria.international.activity.settings.SettingActivity;
import com.elneria.international.app.ElneriaApplication;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/**
 * What the my-devices tests share: Ann signed in with scales already bound on the server, the way
 * from the Me tab to the device screens, and following the app from screen to screen.
 */
abstract class MyDevices extends AppTest {

    /** Ann's Latin S scale (model 9: Bluetooth) and her S3 (model 21: Bluetooth and Wi-Fi). */
    static final String LATIN_MAC = "C8:47:8C:10:00:01";
    static final String S3_MAC = "C8:47:8C:10:00:02";

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** The test's screens leave the foreground and are destroyed, as when the app is left. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : OPENED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    static ElneriaApplication app() {
        return (ElneriaApplication) RuntimeEnvironment.getApplication();
    }

    /** Ann on the server, with a scale of each given model bound to her there, then signed in. */
    static Session signedInWithScales(Object... macAndModel) {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        for (int i = 0; i + 1 < macAndModel.length; i += 2) {
            bindOnServer(session, (String) macAndModel[i], (Integer) macAndModel[i + 1]);
        }
        return session.logIn();
    }

    /**
     * A scale bound to the account on the server, as device/bindNewDevice leaves it (catalogue
     * model 9: Latin S, Bluetooth; 21: ELNERIA S3, Bluetooth and Wi-Fi), firmware updates offered.
     */
    static JSONObject bindOnServer(Session session, String mac, int model) {
        boolean s3 = model == 21;
        long bindTime = System.currentTimeMillis() / 1000 - 3600;
        return server.store.insert("devices", Store.row("id", server.store.nextId(), "user_id", session.userId,
                "userId", session.userId, "mac", mac, "deviceId", model, "bomId", 4100000000L + model,
                "bindClientTime", bindTime, "bindServerTime", bindTime, "privacyOnOff", 1,
                "name", s3 ? "ELNERIA S3" : "Latin S", "userDeviceName", s3 ? "ELNERIA S3" : "Latin S",
                "frontViewUrl", "", "frontyFiveViewUrl", "", "matchBalanceUrl", "",
                "broadcastName", s3 ? "ELNERIA-S3" : "Latin-S", "attendMode", s3 ? 4 : 1, "deviceTypeValue", 1,
                "brand", "ELNERIA", "weightUnit", "[0,1]", "wifiSet", s3 ? 1 : 2, "unitSwitch", 1, "ota", 1,
                "privacy", 1, "userManagement", 1, "type", "scale"));
    }

    /** A blood-pressure monitor bound to the account on the server, as device/bind leaves it. */
    static JSONObject monitorOnServer(Session session, String mac, String nickname) {
        long bindTime = System.currentTimeMillis() / 1000 - 3600;
        return server.store.insert("devices", Store.row("id", server.store.nextId(), "user_id", session.userId,
                "userId", session.userId, "mac", mac, "type", "bloodPressure", "model", 700, "version", "ELNERIA BP1",
                "nickname", nickname, "frontViewUrl", "", "deviceTypeValue", 3, "bindServerTime", bindTime,
                "bindClientTime", bindTime, "source", 2));
    }

    /** Me tab, "My devices", blood-pressure monitors: the list, loaded. */
    static BloodManagerAct monitors() {
        myDevices().findViewById(R.id.blood_layout).performClick();
        BloodManagerAct list = next(BloodManagerAct.class);
        network();
        return list;
    }

    /** The Me tab, as the tab bar shows it. */
    static SettingActivity meTab() {
        return open(SettingActivity.class, new Intent());
    }

    /** Me tab, "My devices": the product choice (scales, blood-pressure monitors). */
    static AddProductAct myDevices() {
        meTab().findViewById(R.id.device_manager_layout).performClick();
        return next(AddProductAct.class);
    }

    /** Waits, the clock moving on, until the app starts a screen of this class; opens it. */
    static <T extends Activity> T next(Class<T> type) {
        return open(type, started(type));
    }

    /** The intent of the next screen started of this class, not opened. */
    static Intent started(Class<? extends Activity> type) {
        return Session.await(type.getName());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /** The user comes back to this screen (the one on top of it closed). */
    static void resume(Activity activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        idle();
    }

    /** The screen on top closes with this result, handed to the screen that opened it. */
    static void result(Activity opener, Activity closing) {
        int code = Shadows.shadowOf(closing).getResultCode();
        Intent data = Shadows.shadowOf(closing).getResultIntent();
        Shadows.shadowOf(opener).receiveResult(closing.getIntent(), code, data);
        idle();
    }

    /**
     * Screens whose animations never end (e.g. the step-on-the-scale loop) get their frames only
     * as the clock runs on (pass), so that idling comes to an end.
     */
    static void framesOnlyAsTheClockRuns() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    /** Lets the clock run on (animations, delays, polls), answers arriving meanwhile. */
    static void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's requests are answered and handled. */
    static void network() {
        Session.awaitNetwork();
    }

    /** Waits for a call to the server at method, the clock moving on. */
    static void awaitCall(String method) {
        awaitCalls(method, 1);
    }

    /** Waits, the clock moving on, until the server has had count calls at method. */
    static void awaitCalls(String method, int count) {
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return server.callsTo(method).size() >= count;
        });
    }

    static String text(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** Taps the button of that id on the dialog shown last (e.g. the bottom dialog's confirm). */
    static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** A picture of a QR code holding text, as the camera would see it. */
    static Bitmap qr(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return picture;
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits, the clock moving on, until the view shows text (e.g. a list's answer arrived). */
    static void awaitText(View root, String text) {
        waitFor(() -> {
            pass(100);
            return screenText(root).contains(text);
        });
    }

    /** Taps the shown text (the row or button that holds it). */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" in:\n" + screenText(root));
        }
        View view = found.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
