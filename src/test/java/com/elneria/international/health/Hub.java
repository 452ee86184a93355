package com.elneria.international.health;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.HealthDataActivity;
import com.elneria.international.shell.Tabs;
import com.elneria.healthKit.HealthKitServer;
import com.elneria.livedata.HealthSwitchData;
import com.elneria.sHealth.SamsungHealthHelper;
import com.elneria.sHealth.SamsungHealthService;
import com.google.android.gms.fitness.HistoryClient;
import com.huawei.hms.hihealth.HuaweiHealthPlatform;
import com.samsung.android.sdk.healthdata.SamsungHealthPlatform;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import server.Store;

/** The health-data hub as the Me tab opens it, and what its tests hold and read. */
final class Hub extends AppTest {

    private Hub() {
    }

    /**
     * What the app and the platforms keep for the life of a process, as a fresh start of the phone
     * and the app has it: no Google account signed in, nothing granted to or written on the
     * platforms, the app's health singletons (and the switch list the hub last posted) not yet made.
     */
    static void freshProcess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GoogleConsent.signedOut(context);
        HistoryClient.clearInsertedDataSets();
        SamsungHealthPlatform.reset();
        HuaweiHealthPlatform.reset();
        setStatic(SamsungHealthService.class, "service", null);
        setStatic(SamsungHealthHelper.class, "service", null);
        HealthKitServer.isAuth = false;
        HealthKitServer.app = null;
        setStatic(HealthSwitchData.class, "instance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Once the home has synced, taps the Me tab of the main tabs, then its health-data row (0.85 s
     * later: the rows ignore a tap within 800 ms of the last, by the wall clock); returns the hub
     * once its switches have come.
     */
    static HealthDataActivity open(MainTabActivity main) {
        awaitHomeSync(main);
        Tabs.select(main, Tabs.SETTINGS);
        Scale.pause(850);
        main.findViewById(R.id.my_health_data_layout).performClick();
        HealthDataActivity hub = Robolectric.buildActivity(HealthDataActivity.class,
                Session.await(HealthDataActivity.class.getName())).setup().get();
        Session.awaitNetwork();
        return hub;
    }

    /** Taps the consent dialog's agree button (the one the hub shows before asking a platform). */
    static void agree() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        idle();
    }

    /** Taps the consent dialog's "not now" button. */
    static void decline() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_notagree).performClick();
        idle();
    }

    /**
     * A weighing of the main role the server holds (weighing's "bodyIndex" keys), taken at
     * timeSeconds; the app downloads it when it starts.
     */
    static void storedWeighing(Session session, double kg, double fat, long timeSeconds) {
        long id = server.store.nextId();
        server.store.insert("bodyIndex", Store.row("id", id, "server_id", id, "user_id", session.userId,
                "role_id", session.roleId, "local_time", timeSeconds, "server_time", timeSeconds, "weight", kg,
                "body_fat", fat, "bmi", kg / (1.7 * 1.7), "muscle_race", fat > 0 ? 40.0 : 0, "water_race", fat > 0 ? 55.0 : 0,
                "bone_mass", fat > 0 ? 2.5 : 0, "basic_metabolism", fat > 0 ? 1400 : 0, "electric_resistance", fat > 0 ? 500 : 0,
                "abnormal", Store.row("abnormal_flag", 0)));
    }

    /** Whether a switch of the hub is drawn on (its picture, or its background for those drawn so). */
    static boolean drawnOn(ImageView view) {
        Drawable drawable = view.getDrawable() != null ? view.getDrawable() : view.getBackground();
        return Shadows.shadowOf(drawable).getCreatedFromResId() == R.drawable.blue_swith_open;
    }

    /** Whether the server holds the user's switch of that type (1 Huawei, 2 Google Fit, 4 Samsung, 6 Fitbit) as on. */
    static boolean serverSwitch(long userId, int type) {
        return server.store.first("settings", r -> r.optLong("user_id") == userId
                && ("healthDataSyn." + type).equals(r.optString("key")) && "1".equals(r.optString("value"))) != null;
    }

    /** Sets the user's switch of that type on the server, as an earlier session on another phone left it. */
    static void setServerSwitch(long userId, int type, boolean on) {
        server.store.delete("settings", r -> r.optLong("user_id") == userId && ("healthDataSyn." + type).equals(r.optString("key")));
        server.store.insert("settings", Store.row("user_id", userId, "key", "healthDataSyn." + type, "value", on ? "1" : "0"));
    }
}
