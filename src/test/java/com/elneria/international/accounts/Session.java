package com.elneria.international.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.login.LoginActivityNew;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.activity.start.WelcomeActivity;
import com.elneria.international.app.ElneriaApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import okhttp3.Dispatcher;
import server.AccountApi;
import server.Store;

/**
 * The signed-in state most tests need: an account (and, as asked, its main role) on the stand-in
 * server, signed in through the app's own path: the start of a new install lands on the entry
 * screen, "Sign in", e-mail and password, "Next" (account/login; LoginThread stores the user, the
 * roles and the devices); when the app already holds a user, straight on the login screen. signIn
 * returns when the app holds the user and the login's follow-up requests (user/activeLog,
 * role/downloadRole) have been answered.
 *
 * <pre>
 *   Session session = Session.signIn();          // ann@example.com with a main role
 *   long roleId = session.roleId;
 * </pre>
 * Anything else the account should hold on the server (devices, weighings) can be put into
 * server.store before signIn: create(...) first, then the rows, then logIn().
 */
public final class Session extends AppTest {

    public static final String EMAIL = "ann@example.com";
    public static final String PASSWORD = "secret12";

    public final String email;
    public final String password;
    /** The account's user id on the server (and in the app once signed in). */
    public final long userId;
    /** The main role's id; 0 for an account without a role. */
    public final long roleId;
    /** The account's row in the server's "accounts" table (live). */
    public final JSONObject account;
    /** What the login opened: MainTabActivity (with a role) or PersonalInformationActivity. */
    public Intent landing;

    private Session(JSONObject account) throws JSONException {
        this.account = account;
        this.email = account.getString("email");
        this.password = account.getString("password");
        this.userId = account.getLong("user_id");
        this.roleId = account.optLong("role_id");
    }

    /** ann@example.com with a main role, signed in. */
    public static Session signIn() {
        return signIn(EMAIL, PASSWORD, true);
    }

    public static Session signIn(String email, String password, boolean withRole) {
        Session session = create(email, password, withRole);
        session.logIn();
        return session;
    }

    /** Only the account (and its main role) on the server; the app is not touched. */
    public static Session create(String email, String password, boolean withRole) {
        try {
            JSONObject account = AccountApi.createAccount(server.store, email, password);
            if (withRole) {
                AccountApi.addRole(server.store, account, mainRole("Ann"));
            }
            return new Session(account);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The fields of a main role as profile setup (role/uploadRole) sends them. */
    public static JSONObject mainRole(String name) {
        return Store.row("role_name", name, "sex", 0, "height", 1.68, "birthday", "1990-05-15",
                "is_athlete", 0, "head_portrait_url", "", "goal_fat", 0, "goal_weight", 0, "race", 0,
                "heightUnit", 0, "weightUnit", 0, "countryCode", "US", "countryAuthority", false,
                "virtualRole", 0);
    }

    /** Signs this account in through the app, from the start of a new install. */
    public Session logIn() {
        return logIn(password);
    }

    /** The same, typing the given password (e.g. after a reset). */
    public Session logIn(String password) {
        ElneriaApplication app = (ElneriaApplication) RuntimeEnvironment.getApplication();
        Intent loginScreen = new Intent();
        if (app.getUser_id() <= 0) {
            launch(WelcomeActivity.class, new Intent());
            LoginOrRegisterActivityNew entryScreen = launch(LoginOrRegisterActivityNew.class,
                    await(LoginOrRegisterActivityNew.class.getName()));
            entryScreen.findViewById(R.id.login_signin).performClick();
            loginScreen = await(LoginActivityNew.class.getName());
        }
        LoginActivityNew login = launch(LoginActivityNew.class, loginScreen);
        ((TextView) login.findViewById(R.id.sign_in_email_et)).setText(email);
        ((TextView) login.findViewById(R.id.sign_in_psw_et)).setText(password);
        login.findViewById(R.id.sign_in_next).performClick();
        landing = await(null);
        if (app.getUser_id() != userId) {
            throw new AssertionError("the app does not hold user " + userId + " after login");
        }
        if (roleId > 0) {
            waitFor(() -> !server.callsTo("role/downloadRole").isEmpty());
        }
        awaitNetwork();
        return this;
    }

    /**
     * Runs the main looper, the clock moving on (the screens start the next one after a delay),
     * until an activity is started (of the given class, or any, also an implicit one, when null);
     * returns its intent.
     */
    public static Intent await(String className) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = nextStarted();
            while (next != null) {
                if (className == null || (next.getComponent() != null
                        && className.equals(next.getComponent().getClassName()))) {
                    return next;
                }
                next = nextStarted();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no " + (className == null ? "screen" : className) + " was started");
    }

    /** Waits until the app's OkHttp requests have all been answered and their answers handled. */
    public static void awaitNetwork() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        idle();
    }

    /** The screen's text; for tests that hold an activity. */
    public static String text(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }
}
