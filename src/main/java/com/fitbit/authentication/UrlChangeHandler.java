package com.fitbit.authentication;

/**
 * Told about each page the authorization web view opens, and about pages that fail to load.
 */
public interface UrlChangeHandler {
    void onUrlChanged(String route);

    void onLoadError(int errorCode, CharSequence description);
}
