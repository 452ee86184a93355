/*
 * Runs an OAuth authorization-code login inside a WebView and reports the outcome to an
 * AuthenticationHandler. authenticate sets up the WebView with a client that calls back into
 * onUrlChanged and onLoadError, then loads an authorize URL built from the client credentials and
 * requested scopes. When navigation reaches the redirect URL, the route is sorted into a returned
 * code, a user denial or an error. A code is exchanged by an asynchronous POST whose JSON reply
 * becomes an AccessToken. Success, dismissal, request failure and page load failure all end in a
 * call to the handler given to the constructor.
 */
package com.jalrino;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fitbit.authentication.AccessToken;
import com.fitbit.authentication.AuthenticationHandler;
import com.fitbit.authentication.AuthenticationManager;
import com.fitbit.authentication.AuthenticationResult;
import com.fitbit.authentication.AuthenticationWebviewClient;
import com.fitbit.authentication.ClientCredentials;
import com.fitbit.authentication.Scope;
import com.fitbit.authentication.TokenEntity;
import com.fitbit.authentication.UrlChangeHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class MyFitAuthorizationController implements UrlChangeHandler {
    public static final String HOST = "https://api.jalrino.com";
    private static final String AUTHORIZE_URL_FORMAT = "https://api.jalrino.com/v2/oauth2/auth?response_type=code&client_id=%s&redirect_uri=%s&scope=%s";
    private static final String TAG = "MyFitAuth";
    /**
     * Matches only routes where the code is followed by the literal "#_=_" suffix; a redirect with
     * a code but without that suffix falls through to the error branch in onUrlChanged.
     */
    private static final Pattern TOKEN_MATCH_PATTERN = Pattern.compile("code=(.+)#_=_");
    /**
     * Detects denial by this exact form-encoded description, with spaces written as '+'; any other
     * wording is reported as an error rather than as a dismissal.
     */
    private static final Pattern DISMISSED_PATTERN = Pattern.compile("error_description=The\\+user\\+denied\\+the\\+request");

    private ClientCredentials clientCredentials;
    private WebView webView;
    private AuthenticationHandler authenticationHandler;

    public MyFitAuthorizationController(WebView webView, ClientCredentials clientCredentials, AuthenticationHandler authenticationHandler) {
        this.webView = webView;
        this.clientCredentials = clientCredentials;
        this.authenticationHandler = authenticationHandler;
    }

    /**
     * WebView methods must be called on the UI thread. Scopes are joined with "%20", so a set of
     * two scopes becomes a single query value of the form "a%20b".
     */
    public void authenticate(Long expiresIn, Set<Scope> requestedScopes) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // AuthenticationWebviewClient is given this controller so that page navigation and load
        // failures reach onUrlChanged and onLoadError.
        webView.setWebViewClient(new AuthenticationWebviewClient(this));

        String authorizeUrl = String.format(Locale.getDefault(), AUTHORIZE_URL_FORMAT,
                clientCredentials.getClientId(),
                clientCredentials.getRedirectUrl(),
                TextUtils.join("%20", requestedScopes), expiresIn);
        authorizeUrl = AuthenticationManager.followServer(authorizeUrl);
        webView.loadUrl(authorizeUrl);
    }

    /**
     * Splits on single spaces and keeps only tokens that Scope.fromString converts to a non-null
     * value, so unrecognised tokens are dropped rather than failing; a null input string would
     * throw.
     */
    private List<Scope> parseScopes(String scopeString) {
        String[] scopeStrings = scopeString.split(" ");
        List<Scope> scopes = new ArrayList<>();

        for (String scope : scopeStrings) {
            Scope convertedScope = Scope.fromString(scope);

            if (convertedScope != null) {
                scopes.add(convertedScope);
            }
        }

        return scopes;
    }

    private void parseSuccess(String route) {
        // Removes the "#_=_" suffix that TOKEN_MATCH_PATTERN required, then reads the code query
        // parameter from the remaining URL.
        final String url = route.replace("#_=_", "");
        Uri uri = Uri.parse(url);
        String token = uri.getQueryParameter("code");
        requestToken(token);
    }

    // Exchanges the authorization code for an access token.
    private void requestToken(String token) {
        // The Basic credential is "clientId:clientSecret", Base64-encoded with NO_WRAP so the
        // header value contains no line breaks.
        String oauth = clientCredentials.getClientId()+":"+clientCredentials.getClientSecret();
        HashMap<String,String> maps = new HashMap<>();
        maps.put("client_id",clientCredentials.getClientId());
        maps.put("code",token);
        maps.put("grant_type","authorization_code");
        maps.put("redirect_uri","appoauth://oauth");

        OkHttpUtils.post().url(AuthenticationManager.followServer("https://api.fitbit.com/oauth2/token")).params(maps).addHeader("authorization","Basic "+ Base64.encodeToString(oauth.getBytes(), Base64.NO_WRAP)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("zjy", "token request failed", e);
                // A transport or HTTP failure ends the flow with an error result carrying the
                // exception text.
                authenticationHandler.onAuthFinished(AuthenticationResult.error(e.toString()));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("zjy","token response received");
                TokenEntity tokenEntity = new Gson().fromJson(response,TokenEntity.class);
                // The reply gives a lifetime in seconds, and adding the current epoch seconds
                // makes it absolute; for example, 28800 returned at 1,000,000 gives 1,028,800.
                Long expiresAt = tokenEntity.getExpiresIn() + (System.currentTimeMillis() / 1000L);
                // The token stores the scopes the server reports as granted, not the set passed to
                // authenticate.
                List<Scope> scopes = parseScopes(tokenEntity.getScope());
                AccessToken accessToken = new AccessToken(tokenEntity.getAccessToken(),tokenEntity.getRefreshToken(),tokenEntity.getUserId(), expiresAt, scopes);
                authenticationHandler.onAuthFinished(AuthenticationResult.success(accessToken));
            }
        });
    }

    @Override
    public void onUrlChanged(String route) {
        // Routes that do not start with the redirect URL are ignored, so ordinary navigation
        // between authorize pages does nothing; once the redirect is reached, the WebView is
        // hidden.
        if (route.startsWith(clientCredentials.getRedirectUrl())) {
            webView.setVisibility(View.GONE);
            Matcher tokenMatch = TOKEN_MATCH_PATTERN.matcher(route);
            Matcher dismissedMatch = DISMISSED_PATTERN.matcher(route);

            // The code pattern is tested first, so a route matching both patterns is treated as a
            // success.
            if (tokenMatch.find()) {
                parseSuccess(route);
            } else if (dismissedMatch.find()) {
                authenticationHandler.onAuthFinished(AuthenticationResult.dismissed());
            } else {
                Log.e(TAG, "Error getting access code from url");
                authenticationHandler.onAuthFinished(AuthenticationResult.error(String.format("Url missing access code: %s", route)));
            }
        }
    }

    @Override
    public void onLoadError(int errorCode, CharSequence description) {
        // Any page load failure ends the flow with an error result that carries the WebView's
        // description.
        authenticationHandler.onAuthFinished(AuthenticationResult.error(description.toString()));
    }


}
