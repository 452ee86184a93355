/*
 * Sets the app lock through account and security, then starts the signed-in app again and checks
 * the screen the main shell asks with. openLock follows the security screen's lock row to the lock
 * screen through a start for a result; restart launches the welcome screen, starts the main shell
 * from the intent the session waited for, and returns the next start. type replaces the whole
 * password field and then runs queued work, so in these tests each call counts as one full entry.
 * The lock state is read back from shared preferences (password, lock type, on or off) and from
 * the application's static flags for showing the checks.
 */
package com.elneria.international.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.lock.FingerCheckActivity;
import com.elneria.international.activity.lock.LockActivity;
import com.elneria.international.activity.lock.PwdSettingActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.settings.AccountSecurityAct;
import com.elneria.international.activity.start.WelcomeActivity;
import com.elneria.international.app.ElneriaApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The app lock, set from account and security, asked for at the next start. */
public class LockTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric's shadow of the system fingerprint service, used to set the hardware, the
     * enrolled fingers and the result of a scan.
     */
    private static ShadowFingerprintManager fingerprints() {
        return Shadow.extract(app().getSystemService(FingerprintManager.class));
    }

    /**
     * The screen reacts to the text change, and idle runs what it queued before the next
     * assertion.
     */
    private static void type(Activity screen, String digits) {
        ((TextView) screen.findViewById(R.id.pwd_edit)).setText(digits);
        idle();
    }

    /** Account and security's lock row opens the lock screen. */
    private static LockActivity openLock() {
        AccountSecurityAct security = launch(AccountSecurityAct.class, new Intent());
        security.findViewById(R.id.pwd_lock_layout).performClick();
        // Launched with the very intent the security screen started for a result.
        return launch(LockActivity.class, Shadows.shadowOf(security).getNextStartedActivityForResult().intent);
    }

    /** A fresh start of the signed-in app, to the main shell; returns the check screen it opened. */
    private static Intent restart() {
        launch(WelcomeActivity.class, new Intent());
        Tabs.launch(Session.await(MainTabActivity.class.getName()));
        return Session.await(null);
    }

    @Test
    public void passwordIsAskedAtTheNextStartAndAWrongOneIsRefused() {
        Session.signIn();
        LockActivity lock = openLock();
        // With no password saved yet, switching the lock on starts the password setting screen for
        // a result.
        lock.findViewById(R.id.push_switcher).performClick();
        ShadowActivity.IntentForResult setting = Shadows.shadowOf(lock).getNextStartedActivityForResult();
        PwdSettingActivity set = launch(PwdSettingActivity.class, setting.intent);
        // The same four digits typed twice set the password, and a finishing screen shows that the
        // second entry matched.
        type(set, "1234");
        type(set, "1234");
        assertTrue(set.isFinishing());
        // Only the result code goes back; the stored password checked next was saved by the
        // setting screen itself.
        Shadows.shadowOf(lock).receiveResult(setting.intent, Shadows.shadowOf(set).getResultCode(), null);
        assertEquals("1234", SharedPreferenceUtils.getPsd(app()));

        // After the restart the shell must ask with the same setting screen, now checking the
        // password.
        Intent asked = restart();
        assertEquals(PwdSettingActivity.class.getName(), asked.getComponent().getClassName());
        PwdSettingActivity check = launch(PwdSettingActivity.class, asked);
        // A wrong code keeps the screen open, shows the error row and leaves the password flag
        // set; the right one finishes the screen and clears the flag.
        type(check, "9999");
        assertFalse(check.isFinishing());
        assertEquals(View.VISIBLE, check.findViewById(R.id.pwd_error).getVisibility());
        assertTrue(ElneriaApplication.isShowLocalPassword);
        type(check, "1234");
        assertTrue(check.isFinishing());
        assertFalse(ElneriaApplication.isShowLocalPassword);
    }

    @Test
    public void fingerprintLockOpensWithAnEnrolledFingerOnly() {
        Session.signIn();
        // Grants the permission, the fingerprint feature, detected hardware, one enrolled finger
        // and a secure keyguard before the lock is opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        Shadows.shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        Shadows.shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);

        LockActivity lock = openLock();
        lock.findViewById(R.id.setting_finger_layout).performClick();
        // Choosing fingerprint stores lock type 1 in preferences.
        assertEquals(1, SharedPreferenceUtils.getPsdType(app()));

        Intent asked = restart();
        // With type 1 the restart opens the fingerprint check, not the password screen.
        assertEquals(FingerCheckActivity.class.getName(), asked.getComponent().getClassName());
        FingerCheckActivity check = launch(FingerCheckActivity.class, asked);
        // A failed scan must leave the check open; only a successful one finishes it and clears
        // the fingerprint flag.
        fingerprints().authenticationFails();
        idle();
        assertFalse(check.isFinishing());
        fingerprints().authenticationSucceeds();
        idle();
        assertTrue(check.isFinishing());
        assertFalse(ElneriaApplication.isShowFingerPassword);
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOneAndTwoMatchingEntries() {
        Session.signIn();
        // A password is saved straight into preferences, so the change flow starts from an
        // existing one.
        SharedPreferenceUtils.savePsd(app(), "1234");
        LockActivity lock = openLock();
        lock.findViewById(R.id.change_password_layout).performClick();
        PwdSettingActivity change = launch(PwdSettingActivity.class,
                Shadows.shadowOf(lock).getNextStartedActivityForResult().intent);
        // The prompt is captured as shown, not compared with fixed text, so each step is tracked
        // by whether the prompt changes.
        TextView prompt = change.findViewById(R.id.pwd_prompt);
        String askOld = prompt.getText().toString();

        // A wrong current password keeps the first prompt and shows the error.
        type(change, "0000");
        assertEquals(askOld, prompt.getText().toString());
        assertEquals(View.VISIBLE, change.findViewById(R.id.pwd_error).getVisibility());
        // The right current password moves on to asking for the new one.
        type(change, "1234");
        String askNew = prompt.getText().toString();
        // Two different new entries keep asking for the new password and leave the old one stored.
        type(change, "5678");
        type(change, "5679");
        assertEquals(askNew, prompt.getText().toString());
        assertEquals("1234", SharedPreferenceUtils.getPsd(app()));
        // Two matching entries finish the screen with RESULT_OK and replace the stored password.
        type(change, "5678");
        type(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(change).getResultCode());
        assertEquals("5678", SharedPreferenceUtils.getPsd(app()));
    }

    @Test
    public void turningTheLockOffStopsTheCheckAtTheNextStart() {
        Session.signIn();
        SharedPreferenceUtils.savePsd(app(), "1234");
        LockActivity lock = openLock();
        // With a password saved, tapping the switch turns the lock off in preferences.
        lock.findViewById(R.id.push_switcher).performClick();
        assertFalse(SharedPreferenceUtils.isOpenPsd(app()));

        // Started without waiting for a check screen: the password flag must stay clear and no
        // password screen may be started.
        launch(WelcomeActivity.class, new Intent());
        Tabs.launch(Session.await(MainTabActivity.class.getName()));
        assertFalse(ElneriaApplication.isShowLocalPassword);
        assertNull(MainShellTest.nextStartedOf(PwdSettingActivity.class));
    }
}
