/*
 * These tests drive the general settings screens through their UI under Robolectric and check that
 * each choice reaches the stub server's store, the app's in-memory user or role, or shared
 * preferences. Each test signs in, launches a screen and clicks a row. It then passes the intent
 * that row started, checked by started(), to launch(), which opens the next screen with the same
 * extras. Because saves go over the network, assertions poll with waitFor instead of checking
 * once. The language test changes process-wide state, so restoreLocale puts the default locale
 * back and clears PhoneUtils' cached language after every test.
 */
package com.elneria.international.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.login.ChangeLanguageActivity;
import com.elneria.international.activity.settings.AverageValueSettingAct;
import com.elneria.international.activity.settings.EmailNotificationAct;
import com.elneria.international.activity.settings.GeneralSettingsAct;
import com.elneria.international.activity.settings.HeartRateSwitchActivity;
import com.elneria.international.activity.settings.NotifyCenterAct;
import com.elneria.international.activity.settings.VoiceSetting1Act;
import com.elneria.international.activity.settings.VoiceSetting2Act;
import com.elneria.international.activity.settings.WeightSoundSetActity;

import android.app.Activity;

import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import com.elneria.international.activity.device.CountryListAct;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import server.DeviceManageApi;

/** The general settings: units, language, notifications, heart rate, sound, blood-pressure average, monitor voice. */
public class GeneralSettingsTest extends AppTest {

    /** The language switch sets the JVM's default locale and PhoneUtils' cached language, which outlive the test's application. */
    private final Locale locale = Locale.getDefault();

    /**
     * JUnit creates a new instance for each test, so the locale field holds the default that was
     * in place before this test ran. Restoring it here keeps a language switch from leaking into
     * later tests.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
        // Clearing the cached language is needed too, since restoring the default locale alone
        // would leave PhoneUtils reporting the language the test picked.
        PhoneUtils.clearCacheLanguage();
    }

    /**
     * Returns the value of the first "settings" row that matches both the user id and the key, or
     * null when there is no such row. For example, after the sale switch is turned off,
     * setting(userId, "switch.4") gives "0". The refused-switch test relies on the null result to
     * show that nothing was written.
     */
    private static String setting(long userId, String key) {
        org.json.JSONObject row = server.store.first("settings", r -> r.optLong("user_id") == userId && key.equals(r.optString("key")));
        return row == null ? null : row.optString("value");
    }

    /**
     * Takes the next intent the app started and fails unless its component is the given class. The
     * intent is returned so the caller can launch that screen with the extras the app put in it.
     */
    private static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void weightUnitAndLanguageAreSavedOnTheServer() {
        Session session = Me.signIn();
        GeneralSettingsAct settings = launch(GeneralSettingsAct.class, new Intent());

        settings.findViewById(R.id.unit_weight).performClick();
        // The second option in the unit popup, once confirmed, must give weightUnit 1 on the
        // server account, the label "lb" and unit 1 on the app's current user.
        Ui.tapInPopup(R.id.tv_second);
        Ui.tapInPopup(R.id.button_true_mydialog);
        // The server account is checked before the label and the in-memory user, because the save
        // goes through the network first.
        waitFor(() -> session.account.optInt("weightUnit") == 1);
        waitFor(() -> "lb".equals(((TextView) settings.findViewById(R.id.tv_weight)).getText().toString()));
        assertEquals(1, Me.app().getCurrentUser().getWeightUnit());

        settings.findViewById(R.id.language_layout).performClick();
        ChangeLanguageActivity language = launch(ChangeLanguageActivity.class, started(ChangeLanguageActivity.class));
        ListView list = language.findViewById(R.id.change_language_listview);
        // This picks the list item at position 1. The test only requires the account's lang to
        // move off "en", so the particular language is not fixed here.
        list.performItemClick(list.getChildAt(1), 1, 1);
        language.findViewById(R.id.lang_save_tv).performClick();
        waitFor(() -> !"en".equals(session.account.optString("lang")));
    }

    @Test
    public void heartRateRowShowsForAScaleWhoseFirmwareMeasuresIt() throws Exception {
        // The account is created without signing in, so the scale row and its firmware release can
        // be stored before session.logIn() runs.
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        server.store.insert("devices", Me.row("id", 8, "user_id", session.userId, "mac", "C8:47:8C:10:00:01",
                "deviceId", 9, "name", "Latin S", "weightUnit", "[0,1]", "firmwareVersion", "1.5", "type", "scale"));
        // The release is registered for deviceId 9 at version 1.5, matching the scale row's
        // deviceId and firmwareVersion, and is marked heartRate 1.
        DeviceManageApi.release(server.store, 9, "ble", 1.5, new byte[16], "").put("heartRate", 1);
        session.logIn();
        GeneralSettingsAct settings = launch(GeneralSettingsAct.class, new Intent());
        // The heart-rate row is polled rather than checked once, since it becomes visible only
        // after the device data has been loaded.
        waitFor(() -> settings.findViewById(R.id.rl_heart_rate_measurement).getVisibility() == View.VISIBLE);
    }

    @Test
    public void countryIsSavedOnTheServerAndShown() {
        Session session = Me.signIn();
        GeneralSettingsAct settings = launch(GeneralSettingsAct.class, new Intent());
        settings.findViewById(R.id.country_layout).performClick();
        Intent pick = started(CountryListAct.class);
        // The country list must receive the "from" extra with value 2. The default of 0 makes a
        // missing extra fail.
        assertEquals(2, pick.getIntExtra("from", 0));
        CountryListAct countries = launch(CountryListAct.class, pick);
        RecyclerView list = countries.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        // A RecyclerView under Robolectric has no laid-out children until it is measured and laid
        // out. Laying it out 4000 px tall creates enough view holders that position 3 is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Position 3 of the loaded list is expected to be Germany: the save must store countryCode
        // "DE" on the server account.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        countries.findViewById(R.id.tv_save).performClick();
        waitFor(countries::isFinishing);

        assertEquals("DE", session.account.optString("countryCode"));
        // Robolectric does not pass results between separately launched activities. The RESULT_OK
        // result is therefore handed back by hand, after which the settings screen must show the
        // R.string.DE label.
        Shadows.shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(settings.getString(R.string.DE), ((TextView) settings.findViewById(R.id.country_text)).getText().toString());
    }

    @Test
    public void notificationSwitchesAreSavedOnTheServer() {
        Session session = Me.signIn();
        GeneralSettingsAct settings = launch(GeneralSettingsAct.class, new Intent());
        settings.findViewById(R.id.notify_layout).performClick();
        NotifyCenterAct notify = launch(NotifyCenterAct.class, started(NotifyCenterAct.class));
        // The test waits for the switch read to reach the server first. Otherwise the checked
        // state might still be the layout's default rather than the server's.
        waitFor(() -> !server.callsTo("switch/getUserSettingsSwitch").isEmpty());
        CheckBox sale = notify.findViewById(R.id.sale_switch);
        assertTrue(sale.isChecked());

        sale.performClick();
        // The sale switch is stored under key "switch.4" and the device switch under
        // "switch.device". Turning either one off writes "0".
        waitFor(() -> "0".equals(setting(session.userId, "switch.4")));
        notify.findViewById(R.id.device_switch).performClick();
        waitFor(() -> "0".equals(setting(session.userId, "switch.device")));

        notify.findViewById(R.id.email_layout).performClick();
        EmailNotificationAct email = launch(EmailNotificationAct.class, started(EmailNotificationAct.class));
        CheckBox system = email.findViewById(R.id.system_switch);
        system.performClick();
        // The email system switch starts unchecked, so one click must store "1" and leave the box
        // checked.
        waitFor(() -> "1".equals(setting(session.userId, "mailNotice.system")));
        waitFor(system::isChecked);
    }

    @Test
    public void switchRefusedByTheServerGoesBackToItsLastState() {
        Session session = Me.signIn();
        NotifyCenterAct notify = launch(NotifyCenterAct.class, new Intent());
        waitFor(() -> !server.callsTo("switch/getUserSettingsSwitch").isEmpty());
        Session.awaitNetwork();
        CheckBox sale = notify.findViewById(R.id.sale_switch);
        assertTrue(sale.isChecked());
        // With the user's account row removed, the setUserSwitch call that follows is expected to
        // be refused.
        server.store.delete("accounts", r -> r.optLong("user_id") == session.userId);

        sale.performClick();
        // The box flips at once on click, before the server answers.
        assertFalse(sale.isChecked());
        waitFor(() -> !server.callsTo("switch/setUserSwitch").isEmpty());
        waitFor(sale::isChecked);
        assertNull(setting(session.userId, "switch.4"));
    }

    @Test
    public void heartRateSwitchIsReadAndSavedOnTheServer() {
        Session session = Me.signIn();
        // The stored "0" for "switch.1" is what the screen must read: the box turning unchecked
        // shows it loaded this value from the server.
        server.store.insert("settings", Me.row("user_id", session.userId, "key", "switch.1", "value", "0"));
        HeartRateSwitchActivity heart = launch(HeartRateSwitchActivity.class, new Intent());
        CheckBox box = heart.findViewById(R.id.heart_rate_switch);
        waitFor(() -> !box.isChecked());

        box.performClick();
        waitFor(() -> "1".equals(setting(session.userId, "switch.1")));
        // After the click saves "1", the box must still be checked, so the successful save does
        // not revert it.
        assertTrue(box.isChecked());
    }

    @Test
    public void weighingSoundIsKeptForTheUser() {
        Session session = Me.signIn();
        GeneralSettingsAct settings = launch(GeneralSettingsAct.class, new Intent());
        settings.findViewById(R.id.rl_sound_set).performClick();
        WeightSoundSetActity sound = launch(WeightSoundSetActity.class, started(WeightSoundSetActity.class));
        ToggleButton toggle = sound.findViewById(R.id.btn_switch);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        // The sound flag is stored per user in the "media_setting" preferences under userId +
        // "media_setting", for example "42media_setting" for user 42, with a default of true. The
        // toggle writes it synchronously, so no wait is needed.
        assertFalse(SharedPreferenceUtils.getBooleanValue(Me.app(), "media_setting", session.userId + "media_setting", true));
    }

    @Test
    public void bloodPressureAverageModeIsSavedForTheMainRole() {
        Session session = Me.signIn();
        // The current user is given a blood-pressure device flag before the settings screen
        // launches, ahead of the click on the average row.
        Me.app().getCurrentUser().setHasBpgDevice(1);
        GeneralSettingsAct settings = launch(GeneralSettingsAct.class, new Intent());
        settings.findViewById(R.id.average_layout).performClick();
        AverageValueSettingAct average = launch(AverageValueSettingAct.class, started(AverageValueSettingAct.class));

        average.findViewById(R.id.mean_value_layout).performClick();
        // title_right saves and closes the screen. displayMode 2 must then be on the main role
        // both in the server row and in the app's main role.
        average.findViewById(R.id.title_right).performClick();
        waitFor(average::isFinishing);
        assertEquals(2, Me.roleRow(server, session.roleId).optInt("displayMode"));
        assertEquals(2, Me.app().getMainRole().getDisplayMode());
    }

    @Test
    public void monitorVoiceIsReadAndSwitchedOnTheMonitor() {
        Session session = Me.signIn();
        org.json.JSONObject monitor = server.store.insert("devices", Me.row("id", 7, "user_id", session.userId,
                "mac", "AA:BB:CC:00:11:22", "type", 2, "voice", 1));
        VoiceSetting1Act first = launch(VoiceSetting1Act.class, new Intent().putExtra("mac", "AA:BB:CC:00:11:22"));
        first.findViewById(R.id.text2).performClick();
        VoiceSetting2Act voice = launch(VoiceSetting2Act.class, started(VoiceSetting2Act.class));
        ImageView toggle = voice.findViewById(R.id.my_switch);
        // The switch must show the togglebutton_on drawable, reflecting voice 1 read from the
        // monitor row. The null check covers the time before any image is set.
        waitFor(() -> toggle.getDrawable() != null
                && Shadows.shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.togglebutton_on);

        voice.findViewById(R.id.my_switch).performClick();
        waitFor(() -> monitor.optInt("voice") == 0);

        voice.findViewById(R.id.title_left).performClick();
        // title_left must close the voice screen right away, without waiting on the server.
        assertTrue(voice.isFinishing());
    }
}
