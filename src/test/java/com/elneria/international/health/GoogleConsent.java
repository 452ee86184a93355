package com.elneria.international.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Google's consent screen (play-services-auth's sign-in hub, which needs Google Play services on
 * the phone): the answer it gives to the screen that asked. A grant leaves the Google account
 * signed in with the asked scopes, as the hub does, and answers RESULT_OK; a refusal answers
 * RESULT_CANCELED. (The account's constructor, the request's configuration and the signed-in
 * account's holder are only reachable through the library's short member names.)
 */
final class GoogleConsent {

    private GoogleConsent() {
    }

    /**
     * No Google account signed in on the phone (the library keeps the signed-in account in a
     * process-wide holder, which would outlive a test).
     */
    static void signedOut(Context context) {
        zbn.zbc(context).zbd();
    }

    /** The request the screen made (asserting it is Google's consent), answered as the user chooses. */
    static void answer(Activity asking, boolean grant) {
        ShadowActivity shadow = Shadows.shadowOf(asking);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || request.intent.getComponent() == null
                || !request.intent.getComponent().getClassName().endsWith("SignInHubActivity")) {
            throw new AssertionError("Google's consent screen was not asked: " + (request == null ? null : request.intent));
        }
        if (grant) {
            SignInConfiguration config = request.intent.getBundleExtra("config").getParcelable("config");
            Set<Scope> scopes = new HashSet<>(config.zba().getScopes());
            GoogleSignInAccount account = GoogleSignInAccount.zaa("1049", null, "ann@gmail.example", "Ann", "Ann", null,
                    null, System.currentTimeMillis() / 1000 + 3600, "obfuscated-1049", scopes);
            zbn.zbc(asking).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        }
        shadow.receiveResult(request.intent, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
    }
}
