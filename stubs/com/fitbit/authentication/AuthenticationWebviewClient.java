// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// web view client of the authorization page.
package com.fitbit.authentication;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes every page the authorization web view navigates to, and every load error, to the
 * handler. A redirect to a non-web URL (the app's own redirect) is not loaded: the handler reads it.
 */
public class AuthenticationWebviewClient extends WebViewClient {

    private final UrlChangeHandler urlChangeHandler;

    public AuthenticationWebviewClient(UrlChangeHandler urlChangeHandler) {
        this.urlChangeHandler = urlChangeHandler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        urlChangeHandler.onUrlChanged(url);
        return !url.startsWith("http");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        urlChangeHandler.onLoadError(errorCode, description);
    }
}
