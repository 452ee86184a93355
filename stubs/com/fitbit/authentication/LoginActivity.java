// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// login screen that shows Fitbit's authorization page.
package com.fitbit.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalrino.MyFitAuthorizationController;

import java.util.Collections;

/**
 * Shows Fitbit's authorization page and returns the outcome (EXTRA_RESULT) to the caller of
 * AuthenticationManager.login. Leaving the page returns a dismissal.
 */
public class LoginActivity extends Activity implements AuthenticationHandler {

    public static final String EXTRA_RESULT = "authentication_result";
    /**
     * How long the granted token should stay valid, in seconds (one week).
     */
    private static final long TOKEN_LIFETIME = 604800L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        new MyFitAuthorizationController(webView, AuthenticationManager.getClientCredentials(), this)
                .authenticate(TOKEN_LIFETIME, Collections.singleton(Scope.weight));
    }

    @Override
    public void onAuthFinished(AuthenticationResult authenticationResult) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, authenticationResult);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        onAuthFinished(AuthenticationResult.dismissed());
    }
}
