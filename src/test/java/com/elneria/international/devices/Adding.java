package com.elneria.international.devices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.device.AddDevicePrepareAct;
import com.elneria.international.activity.device.DiscernBluetoothDeviceAct;
import com.elneria.international.activity.device.SelectDeviceAct;
import com.elneria.international.activity.device.VerifyConfigAct;
import com.elneria.international.activity.device.WifiDeviceConfigAct;
import com.elneria.international.bluetoothscan.CheckDeviceAndWifiConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the adding tests share: a signed-in account on a phone with Bluetooth, location and home
 * Wi-Fi on; following the app from screen to screen; QR pictures; the clock.
 */
abstract class Adding extends AppTest {

    /** Each test is a fresh start of the app: no Bluetooth checker left from an earlier one. */
    @Before
    public void freshProcess() {
        CheckDeviceAndWifiConfig.instance = null;
    }

    static final String HOME = "Home";
    static final String HOME_PASSWORD = "homepass1";

    /** Ann signed in through the app's login, her phone on the home Wi-Fi with Bluetooth and location on. */
    static Session signedInAtHome() {
        Session session = Session.signIn();
        // the home has loaded what the sign-in fetched (its feed list reloads meanwhile)
        Session.awaitNetwork();
        Phone.grantPermissions();
        Phone.bluetoothServiceBindable();
        Phone.bluetooth(true);
        Phone.location(true);
        Phone.wifi(HOME, "aa:bb:cc:dd:ee:ff");
        return session;
    }

    /** Waits, the clock moving on, until the app starts a screen of this class; opens it. */
    static <T extends Activity> T next(Class<T> type) {
        return open(type, Session.await(type.getName()));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /** The user moves on from this screen (it pauses, as when the next one covers it). */
    static void leave(Activity activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                controller.pause();
            }
        }
        OPENED.removeIf(c -> c.get() == activity);
    }

    /** The user leaves this screen for good (back): it is destroyed, stopping what it runs. */
    static void close(Activity activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.removeIf(c -> c.get() == activity);
    }

    /** The text of the dialog shown last (a message, a toast-like notice), or "". */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : screenText(dialog.getWindow().getDecorView());
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** The test's screens leave the foreground (a scan screen stops taking camera frames). */
    @After
    public void leaveScreens() {
        for (ActivityController<?> controller : OPENED) {
            if (!controller.get().isFinishing()) {
                controller.pause();
            }
        }
        OPENED.clear();
    }

    /** The intent of the next screen started, of this class, without opening it. */
    static Intent started(Class<? extends Activity> type) {
        return Session.await(type.getName());
    }

    /** Lets the clock run on (animations, delayed scans, time-outs), answers arriving meanwhile. */
    static void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(2);
        }
    }

    /** Lets the clock run on in small steps until the condition holds (at most a minute of app time). */
    static void passUntil(BooleanSupplier condition) {
        for (int step = 0; step < 600; step++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(5);
        }
        throw new AssertionError("the app never got there");
    }

    /** Waits for the server to be called at method, the clock moving on. */
    static void awaitCall(String method) {
        waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !server.callsTo(method).isEmpty();
        });
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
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

    /** The catalogue ("No QR code?" on the scan screen leads here), loaded. */
    static SelectDeviceAct catalogue() {
        SelectDeviceAct select = open(SelectDeviceAct.class, new Intent().putExtra("type", 1));
        waitFor(() -> server.callsTo("deviceBom/getDeviceList").size() >= 2);
        Session.awaitNetwork();
        return select;
    }

    /**
     * A Wi-Fi scale picked from the catalogue, the pre-check passed and the home network's password
     * given: the screen that asks to put the scale in pairing mode.
     */
    static VerifyConfigAct readyToPair(String model) {
        tap(catalogue().findViewById(R.id.recyclerView_all), model);
        next(AddDevicePrepareAct.class)
                .findViewById(R.id.connection_btn).performClick();
        WifiDeviceConfigAct wifi = next(WifiDeviceConfigAct.class);
        Phone.wifi(HOME, "aa:bb:cc:dd:ee:ff");
        idle();
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText(HOME_PASSWORD);
        wifi.findViewById(R.id.connection_btn).performClick();
        return next(VerifyConfigAct.class);
    }

    /**
     * The scan starts a few seconds after the discerning screen opens; the scale then shows up,
     * is recognised and, once the screen says so, added ("Add this device").
     */
    static void findAndAdd(DiscernBluetoothDeviceAct discern, Runnable scaleAppears) {
        pass(5000);
        scaleAppears.run();
        awaitCall("deviceBom/getDeviceDetailByBroadCastName");
        pass(6000);
        if (!text(discern).contains("Device found")) {
            throw new AssertionError(text(discern));
        }
        discern.findViewById(R.id.go_to_elneria).performClick();
    }

    /** A Bluetooth scale of this catalogue model picked, found and added; the finding screen. */
    static DiscernBluetoothDeviceAct addBluetoothScale(String model, BindingScale scale) {
        tap(catalogue().findViewById(R.id.recyclerView_all), model);
        next(AddDevicePrepareAct.class)
                .findViewById(R.id.connection_btn).performClick();
        DiscernBluetoothDeviceAct discern = next(DiscernBluetoothDeviceAct.class);
        findAndAdd(discern, scale::advertise);
        return discern;
    }
}
