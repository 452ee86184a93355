/*
 * Checks the two hand-offs another app can request by starting WelcomeActivity with extras.
 * Authorization must end in a VIEW intent to the caller's scheme that carries a token the server
 * issued. Weighing must reach either the third-party weighing screen or the token-error screen.
 * Before each test the server knows one OAuth client, and the package manager holds an activity
 * that answers the partner scheme. After each test the process-wide ThirdPartyModel.instance is
 * cleared, so no hand-off carries into the next test.
 */
package com.elneria.international.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.international.AppTest;
import com.elneria.international.R;
import com.elneria.international.activity.auth.AuthAct;
import com.elneria.international.activity.auth.AuthErrorAct;
import com.elneria.international.activity.goweight.WeightingToThirdpartyActivity;
import com.elneria.international.activity.login.LoginActivityNew;
import com.elneria.international.activity.start.WelcomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import server.Store;

/**
 * Another app starts WelcomeActivity with sdkType "auth" (AuthAct: oauth/authorize, the user's
 * approval, oauth/token; the tokens go back to the caller's URI) or "weight" (getScaleScope, then
 * the third-party weighing screen).
 */
public class HandOffTest extends AppTest {

    /**
     * The scheme the caller is answered on; it has to match the data scheme registered in the
     * intent filter below.
     */
    private static final String SCHEME = "partnerapp://elneria";

    @Before
    public void partnerAppIsInstalled() {
        // The only client the server knows. Its scope map supplies the text the approval screen
        // shows, and any other client id takes the unknown-client path.
        server.store.insert("oauthClients", Store.row("client_id", "partner", "client_secret", "partner-secret",
                "client_name", "Partner Fit", "client_icon", "https://partner.example/icon.png",
                "scope", Store.row("weight", "Read your weighings"), "redirect_uri", "https://partner.example/cb"));
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName caller = new ComponentName("com.partner.fit", "com.partner.fit.Callback");
        // Registers an activity for the partner scheme, so the implicit VIEW intent sent back to
        // the caller has a target in Robolectric's package manager.
        pm.addActivityIfNotPresent(caller);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("partnerapp");
        pm.addIntentFilterForActivity(caller, filter);
    }

    /** The hand-off is held process-wide until the caller gets its answer: none is left over. */
    @After
    public void noHandOffLeft() {
        ThirdPartyModel.instance = null;
    }

    /**
     * Builds the extras a caller passes. Only sdkType, clientId and accessToken vary between
     * tests; the secret, scheme and tId stay fixed.
     */
    private static Intent handOff(String sdkType, String clientId, String accessToken) {
        return new Intent().putExtra("sdkType", sdkType).putExtra("clientId", clientId)
                .putExtra("clientSecret", "partner-secret").putExtra("clientScheme", SCHEME)
                .putExtra("tId", "t-42").putExtra("accessToken", accessToken);
    }

    @Test
    public void authorizationReturnsTheTokenToTheCaller() {
        Session session = Session.signIn();
        launch(WelcomeActivity.class, handOff("auth", "partner", ""));
        AuthAct auth = launch(AuthAct.class, Session.await(AuthAct.class.getName()));
        // The client's name arrives from the server asynchronously, so the test waits for the
        // label to fill before comparing it.
        waitFor(() -> ((TextView) auth.findViewById(R.id.thirdparty_name_text)).getText().length() > 0);
        assertEquals("Partner Fit", ((TextView) auth.findViewById(R.id.thirdparty_name_text)).getText().toString());
        assertEquals("Read your weighings", ((TextView) auth.findViewById(R.id.scope_text)).getText().toString());

        auth.findViewById(R.id.bind_btn).performClick();
        // null accepts any started activity, including the implicit VIEW intent, which has no
        // component.
        Intent back = Session.await(null);
        Uri uri = back.getData();
        assertEquals(Intent.ACTION_VIEW, back.getAction());
        // The whole URI is the failure message, so a mismatch shows what came back.
        assertTrue(uri.toString(), uri.toString().startsWith(SCHEME + "?type=auth&errorCode=200"));
        // The token is found by user id, so the test compares against what the server actually
        // stored, not a fixed value.
        JSONObject token = server.store.first("oauthTokens", r -> r.optLong("user_id") == session.userId);
        assertEquals(token.optString("access_token"), uri.getQueryParameter("accessToken"));
        assertEquals("weight", token.optString("scope"));
    }

    /** A new install: no one to sign out; the hand-off waits for the sign-in, then authorizes. */
    @Test
    public void firstStartSignsInThenAuthorizes() {
        // The account exists only on the server and the app holds no user, so the hand-off has to
        // pass through the login screen.
        Session.create(Session.EMAIL, Session.PASSWORD, true);
        launch(WelcomeActivity.class, handOff("auth", "partner", ""));
        LoginActivityNew login = launch(LoginActivityNew.class, Session.await(LoginActivityNew.class.getName()));
        ((TextView) login.findViewById(R.id.sign_in_email_et)).setText(Session.EMAIL);
        ((TextView) login.findViewById(R.id.sign_in_psw_et)).setText(Session.PASSWORD);
        login.findViewById(R.id.sign_in_next).performClick();
        Session.await(AuthAct.class.getName());
        // With no user held, the flow must not call logout before it authorizes.
        assertTrue(server.callsTo("account/logout").isEmpty());
    }

    @Test
    public void unknownClientEndsOnTheErrorScreen() {
        Session.signIn();
        launch(WelcomeActivity.class, handOff("auth", "nobody", ""));
        // The auth screen asks the server about a client it does not know; the next started
        // activity must be the error screen.
        launch(AuthAct.class, Session.await(AuthAct.class.getName()));
        Intent error = Session.await(null);
        assertEquals(AuthErrorAct.class.getName(), error.getComponent().getClassName());
        assertEquals("1004", error.getStringExtra("errorCode"));
        // The error screen stays open instead of finishing at once.
        assertFalse(launch(AuthErrorAct.class, error).isFinishing());
    }

    @Test
    public void weighingWithAnUnknownTokenEndsOnTheTokenError() {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        // Same device row as the successful weighing test, so the token is the one thing that
        // differs.
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", "C8:47:8C:00:00:01",
                "type", 1, "name", "Body scale"));
        session.logIn();

        // "forged" matches no row in oauthTokens.
        launch(WelcomeActivity.class, handOff("weight", "partner", "forged"));
        Intent error = Session.await(null);
        assertEquals(AuthErrorAct.class.getName(), error.getComponent().getClassName());
        assertEquals(AuthErrorAct.ERROR_TOKEN_ERROR, error.getIntExtra("errorType", -1));
        assertEquals("6999", error.getStringExtra("errorCode"));
    }

    @Test
    public void weighingHandOffOpensTheThirdPartyWeighing() throws Exception {
        Session session = Session.create(Session.EMAIL, Session.PASSWORD, true);
        server.store.insert("devices", Store.row("user_id", session.userId, "mac", "C8:47:8C:00:00:01",
                "type", 1, "name", "Body scale"));
        // A token the server holds for this user and the partner client, with the weight scope.
        server.store.insert("oauthTokens", Store.row("access_token", "tok-1", "client_id", "partner",
                "user_id", session.userId, "scope", "weight"));
        session.logIn();
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        launch(WelcomeActivity.class, handOff("weight", "partner", "tok-1"));
        Intent weighing = Session.await(null);
        assertEquals(WeightingToThirdpartyActivity.class.getName(), weighing.getComponent().getClassName());
        // Exactly one scope check reaches the server for this hand-off.
        assertEquals(1, server.callsTo("oauth/resource/getScaleScope").size());
        launch(WeightingToThirdpartyActivity.class, weighing);
    }
}
