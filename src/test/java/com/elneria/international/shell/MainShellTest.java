/*
 * Robolectric tests for the shell after sign-in, MainTabActivity, run against a local test server
 * whose store the tests seed and whose call log they read. Helpers seed accounts with bound
 * scales, find the visible tab fragment, set the Bluetooth state and tap the weigh button. Tests
 * then check the started intents, the server rows and the local database. The discovery-page tests
 * go through settingsTabWithDiscovery, then openDiscoveryPage, then bridge, and drive the page's
 * script interface with JSON strings. Asynchronous requests are settled with waitFor followed by
 * Session.awaitNetwork before anything is asserted.
 */
package com.elneria.international.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elneria.app.service.service.IAppMainService;
import com.elneria.baby.home.mvp.view.fragment.BabyHomeFragment;
import com.elneria.baselib.utils.GsonUtils;
import com.elneria.browserlibrary.ElneriaJSinterface;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.accounts.Session;
import com.elneria.international.activity.baby.BabyModeSelectActivity;
import com.elneria.international.activity.baby.UpdateBabyHeightAcitivity;
import com.elneria.international.activity.goweight.WeightingActivity;
import com.elneria.international.activity.goweight.WeightingScaleSelectActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.activity.ota.OtaFirmWareUpdateActivity;
import com.elneria.international.activity.settings.DiscoveryWebView;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.fragment.BodyTrendFragment;
import com.elneria.international.fragment.SettingsFragment;
import com.elneria.international.fragment.WeighAndBloodAnalysisFragment;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import server.AccountApi;
import server.Store;

/** The main shell after login: its tabs, the centre weigh button, the server's hosts. */
public class MainShellTest extends AppTest {

    /**
     * The three nearby-device runtime permissions, always granted together so the weigh button's
     * permission check passes without a request.
     */
    static final String[] NEARBY = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
            "android.permission.BLUETOOTH_ADVERTISE"};

    /** An account with the given scales bound (attend modes: 5 broadcast, 3 S3 Lite, others Bluetooth). */
    static Session withScales(int... attendModes) {
        // The account must exist before the device rows are inserted, because each row carries
        // session.userId.
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // n numbers the scales from 1 and gives each one a distinct MAC suffix and deviceId. For
        // example, withScales(1, 5) yields C8:B2:1E:00:00:01 with deviceId 21 and attendMode 1,
        // then C8:B2:1E:00:00:02 with deviceId 22 and attendMode 5.
        int n = 0;
        for (int mode : attendModes) {
            n++;
            server.store.insert("devices", Store.row("id", server.store.nextId(), "user_id", session.userId,
                    "mac", "C8:B2:1E:00:00:0" + n, "deviceId", 20 + n, "name", "Scale " + n, "attendMode", mode,
                    "deviceTypeValue", 1, "type", "scale"));
        }
        // Signs in only after the device rows are stored, so the store already holds the bound
        // scales when the session starts.
        return session.logIn();
    }

    /**
     * Returns the first fragment in the manager's list that is added and not hidden, which is the
     * visible tab; returns null when none qualifies.
     */
    static Fragment shown(MainTabActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * The adapter of the application's BluetoothManager; tests switch it on or off through its
     * Robolectric shadow.
     */
    static BluetoothAdapter bluetooth() {
        Context app = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** The weigh button ignores a tap within 1.2 s of the one before (wall-clock time). */
    static void pauseBetweenTaps() {
        try {
            // 1300 ms is 100 ms past the 1.2 s window. A real sleep is needed because the window
            // uses wall-clock time, so idling the looper would not move it.
            Thread.sleep(1300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tabsOpenAndTheWeighButtonAsksForPermissionsAndBluetoothThenPicksTheScale() {
        // One Bluetooth scale (mode 1) and one broadcast scale (mode 5); with two scales bound,
        // the final tap leads to the scale choice screen.
        Session session = withScales(1, 5);
        // Bluetooth starts off, so the tap made after the permissions are granted has to ask for
        // it to be switched on.
        Shadows.shadowOf(bluetooth()).setEnabled(false);
        MainTabActivity main = Tabs.open(session);

        // The home tab is the first one shown after the shell opens.
        assertTrue(shown(main) instanceof BabyHomeFragment);
        Tabs.select(main, Tabs.TREND);
        assertTrue(shown(main) instanceof BodyTrendFragment);
        // its tab settings arrive while it is shown (a late answer fails on a left trend tab)
        Session.awaitNetwork();
        Tabs.select(main, Tabs.ANALYSIS);
        assertTrue(shown(main) instanceof WeighAndBloodAnalysisFragment);
        Tabs.select(main, Tabs.SETTINGS);
        assertTrue(shown(main) instanceof SettingsFragment);
        Tabs.select(main, Tabs.HOME);
        assertTrue(shown(main) instanceof BabyHomeFragment);

        // switch/getDomain: the hosts the server names (its own address) are the ones in use.
        assertFalse(server.callsTo("switch/getDomain").isEmpty());
        // The scale URL starts with the test server's address, which shows that the
        // switch/getDomain answer was applied.
        assertTrue(OkHttpUtilsElneria.getScaleUrl().startsWith(server.url()));

        // The centre weigh button (handlerHasDevice keeps it out of sight in both modes; the home's
        // weigh button reaches the same goWeight through the "event_adult_start_weighing" event).
        ShadowActivity shadow = Shadows.shadowOf(main);
        // The first tap, made without the permissions, requests them with request code 7.
        main.findViewById(R.id.weight_img).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        // Grants the permissions on the shadow application and then delivers the result, as the
        // system would, with all three granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NEARBY);
        main.onRequestPermissionsResult(7, NEARBY, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once the permissions are held but Bluetooth is off, the tap's follow-up starts
        // ACTION_REQUEST_ENABLE for a result.
        Intent enable = shadow.getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

        // With Bluetooth on and the tap window passed, a second tap opens the scale selection
        // because two scales are bound.
        Shadows.shadowOf(bluetooth()).setEnabled(true);
        pauseBetweenTaps();
        main.findViewById(R.id.weight_img).performClick();
        Session.await(WeightingScaleSelectActivity.class.getName());
    }

    @Test
    public void theMeTabOffersTheDiscoveryPageTheServerNames() {
        MainTabActivity main = settingsTabWithDiscovery();
        // The "me" entry for discovery is visible only because the server named an entranceUrl for
        // the account.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_discover_layout).getVisibility());
    }

    @Test
    public void aDiscoveryPageThatDeletesItsHistoryClosesThePageBelowIt() {
        DiscoveryWebView page = openDiscoveryPage();
        // Asks the page to open a child page without animation; the intent is started for a result
        // from the page.
        bridge(page).openWebview("{\"link\":\"" + server.url() + "/discover2.html\",\"animation\":0}");
        idle();
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(page).getNextStartedActivityForResult();
        DiscoveryWebView child = launch(DiscoveryWebView.class, opened.intent);

        // The child asks to go back one page and close its web view. Robolectric does not route
        // results between activities, so the child's result is handed to the parent by hand with
        // receiveResult.
        bridge(child).deleteHistory("{\"backNum\":1,\"closeWebview\":1,\"reload\":false}");
        idle();
        assertTrue(child.isFinishing());
        Shadows.shadowOf(page).receiveResult(opened.intent, Shadows.shadowOf(child).getResultCode(),
                Shadows.shadowOf(child).getResultIntent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theRightTextOfADiscoveryPageRunsThePageFunction() {
        DiscoveryWebView page = openDiscoveryPage();
        // Puts a "Save" text on the right of the title bar, bound to the page function saveForm.
        bridge(page).controlRight("{\"iconType\":1,\"rightStr\":{\"str\":\"Save\",\"color\":\"\",\"opacity\":\"\","
                + "\"content\":\"\",\"redDotType\":\"\",\"redDotNum\":\"\",\"id\":\"1\",\"functionName\":\"saveForm\","
                + "\"type\":\"0\",\"redDotShow\":false,\"nativeType\":\"\"}}");
        idle();
        View save = page.findViewById(R.id.title_right_text);
        assertEquals(View.VISIBLE, save.getVisibility());

        // Tapping the right text makes the web view load a javascript: URL that calls the named
        // function.
        save.performClick();
        assertEquals("javascript:saveForm()",
                Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Signs in with a discovery entrance the server names and shows the settings tab. */
    private MainTabActivity settingsTabWithDiscovery() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // The entranceUrl setting must be stored before sign-in so the shell's
        // detection/getEntranceUrl call returns it.
        server.store.insert("settings", Store.row("user_id", session.userId, "key", "entranceUrl",
                "value", server.url() + "/discover.html"));
        session.logIn();
        MainTabActivity main = Tabs.open(session);
        // Waits for the entrance call and for its answer, so the settings tab already knows the
        // entrance when it is selected.
        waitFor(() -> !server.callsTo("detection/getEntranceUrl").isEmpty());
        Session.awaitNetwork();
        Tabs.select(main, Tabs.SETTINGS);
        return main;
    }

    /** Opens the discovery page from the settings tab. */
    private DiscoveryWebView openDiscoveryPage() {
        // The tap only starts an intent; Session.await returns that intent and launch builds the
        // page from it.
        settingsTabWithDiscovery().findViewById(R.id.my_discover_layout).performClick();
        return launch(DiscoveryWebView.class, Session.await(DiscoveryWebView.class.getName()));
    }

    private static ElneriaJSinterface bridge(DiscoveryWebView page) {
        // The object registered on the WebView under the name "mobileApp", which page scripts
        // call; tests call its methods directly with JSON strings.
        return (ElneriaJSinterface) Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webView))
                .getJavascriptInterface("mobileApp");
    }

    /** Makes the given role of the signed-in account the current one, as the home's role list does. */
    static void switchTo(long roleId) {
        ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();
        // Reaches the main service through its ARouter path, serialises the role row read from the
        // local database to JSON, and passes it to switchRole.
        IAppMainService roles = (IAppMainService) ARouter.getInstance().build("/app/AppMainServiceImpl").navigation();
        roles.switchRole(app, GsonUtils.BeanToJson(OperationDB_Role.selectRoleDB(app, roleId)));
    }

    /** Taps the weigh button with the nearby-device permissions held; returns what it opened. */
    static Intent weigh(MainTabActivity main) {
        // Permissions are granted before the tap, so the button goes straight on to its device
        // logic; callers check the class of the returned intent themselves.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NEARBY);
        main.findViewById(R.id.weight_img).performClick();
        return Session.await(null);
    }

    @Test
    public void aBroadcastScaleAloneIsWeighedOnDirectly() {
        // A single broadcast scale with Bluetooth on opens WeightingActivity directly with
        // jumpType 1, skipping the scale choice.
        Shadows.shadowOf(bluetooth()).setEnabled(true);
        Intent weighing = weigh(Tabs.open(withScales(5)));
        assertEquals(WeightingActivity.class.getName(), weighing.getComponent().getClassName());
        assertEquals(1, weighing.getIntExtra("jumpType", 0));
    }

    @Test
    public void anS3LiteAloneNeedsNoBluetoothSwitchedOnFirst() {
        // A single S3 Lite (mode 3) opens WeightingActivity with jumpType 0 even with Bluetooth
        // off.
        Shadows.shadowOf(bluetooth()).setEnabled(false);
        Intent weighing = weigh(Tabs.open(withScales(3)));
        assertEquals(WeightingActivity.class.getName(), weighing.getComponent().getClassName());
        assertEquals(0, weighing.getIntExtra("jumpType", 0));
    }

    @Test
    public void aBabyOfAYearOrMoreChoosesHowToWeighFirst() throws Exception {
        Shadows.shadowOf(bluetooth()).setEnabled(true);
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // Adds a baby role born 18 months ago with a height of 0.8, then makes it the current role
        // before the shell opens.
        JSONObject baby = AccountApi.addRole(server.store, session.account, Session.mainRole("Mia")
                .put("birthday", LocalDate.now().minusMonths(18).toString()).put("height", 0.8));
        session.logIn();
        switchTo(baby.getLong("role_id"));
        Intent weighing = weigh(Tabs.open(session));
        // For that baby the weigh button opens the mode choice with isFrom 1 instead of a weighing
        // screen.
        assertEquals(BabyModeSelectActivity.class.getName(), weighing.getComponent().getClassName());
        assertEquals(1, weighing.getIntExtra("isFrom", 0));
    }

    @Test
    public void heightReminderOpensForAChildWhoseHeightIsOld() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // Unix seconds 200 days ago: 200 × 86400 = 17,280,000 seconds before now.
        long longAgo = System.currentTimeMillis() / 1000 - 200 * 86400L;
        JSONObject child = AccountApi.addRole(server.store, session.account, Session.mainRole("Tom")
                .put("birthday", LocalDate.now().minusYears(10).toString()).put("height", 1.35));
        // Marks the child's height as dated 200 days back, on the object addRole returned.
        child.put("server_time", longAgo);
        session.logIn();

        // While the account's main role is current, the reminder request is made but no height
        // screen is started.
        Tabs.open(session);
        waitFor(() -> !server.callsTo("baby/getHeightRemind").isEmpty());
        Session.awaitNetwork();
        assertNull(nextStartedOf(UpdateBabyHeightAcitivity.class));

        // After switching to the 10-year-old child, relaunching the shell from the session's
        // landing intent opens the height update screen.
        switchTo(child.getLong("role_id"));
        Tabs.launch(session.landing);
        Session.await(UpdateBabyHeightAcitivity.class.getName());
    }

    @Test
    public void firmwarePromptOffersTheUpdateOfAnS3V2Scale() throws Exception {
        // Granted up front, since the firmware flow works with nearby devices and no permission
        // dialog is expected.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NEARBY);
        String mac = "C8:B2:1E:00:00:54";
        // A model row with the S3 V2 BOM id, a serial row tying the MAC to model 54, and a device
        // row binding that MAC to the account together make the scale recognisable by its MAC.
        server.store.insert("deviceBom", Store.row("modelId", 54, "bomId", MainTabActivity.S3V2_0_BOMID,
                "name", "ELNERIA S3 V2", "brand", "ELNERIA", "attendMode", 4, "appType", 1, "deviceTypeValue", 1));
        server.store.insert("deviceSerials", Store.row("sn", "S3V2-0001", "mac", mac, "model", 54));
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        server.store.insert("devices", Store.row("id", server.store.nextId(), "user_id", session.userId, "mac", mac,
                "deviceId", 54, "name", "ELNERIA S3 V2", "attendMode", 4, "deviceTypeValue", 1, "type", "scale"));
        session.logIn();

        Tabs.open(session);
        // The prompt appears only after the getDeviceDetailByMac answer arrives, so both the call
        // and the network are awaited before the latest dialog is read.
        waitFor(() -> !server.callsTo("deviceBom/getDeviceDetailByMac").isEmpty());
        Session.awaitNetwork();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Confirming opens the OTA screen for the scale's MAC, and the show-dialog preference
        // reads true afterwards.
        prompt.findViewById(R.id.btn_confirm).performClick();
        Intent ota = Session.await(OtaFirmWareUpdateActivity.class.getName());
        assertEquals(mac, ota.getStringExtra("deviceMac"));
        assertTrue(SharedPreferenceUtils.getShowDialog(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void weighingsMadeOfflineAreUploadedWhenTheShellOpens() {
        Session session = Session.signIn();
        ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();
        BodyIndexEntity weighing = new BodyIndexEntity();
        weighing.setRole_id(session.roleId);
        weighing.setWeight(71.3f);
        weighing.setTime(System.currentTimeMillis());
        // A weighing stored locally with no server id before the shell opens; its local id is how
        // the server row is matched.
        long localId = OperationDB_BodyIndex.insertBodyIndeDB(app, weighing);

        Tabs.open(session);
        // Polls the server store until a bodyIndex row carries this local_id.
        waitFor(() -> server.store.first("bodyIndex", r -> r.optLong("local_id") == localId) != null);
        Session.awaitNetwork();
        JSONObject stored = server.store.first("bodyIndex", r -> r.optLong("local_id") == localId);
        assertEquals(71.3, stored.optDouble("weight"), 0.01);
        // After the upload, the user has no local weighing left without a server id.
        assertTrue(OperationDB_BodyIndex.selectBodyIndexByNoServerid(app, session.userId).isEmpty());
    }

    /** The next started screen of that class, or null if none was started. */
    static Intent nextStartedOf(Class<?> type) {
        // Drains started intents until one matches the class by name. Intents without a component
        // are skipped, and every intent taken along the way is consumed.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainTabActivity main = Tabs.open();
        // Upload calls counted beforehand, so the wait at the end only accepts a new one.
        int uploads = server.callsTo("mixData/mixUpload").size();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press only warns. After 2.1 s of looper time the window has passed, so
        // the second press counts as a first again, and the third, coming within the window,
        // finishes the shell and triggers a mixUpload call.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        waitFor(() -> server.callsTo("mixData/mixUpload").size() > uploads);
    }
}
