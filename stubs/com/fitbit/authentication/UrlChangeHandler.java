// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// receiver of the authorization page's navigations.
package com.fitbit.authentication;

/**
 * Told about each page the authorization web view opens, and about pages that fail to load.
 */
public interface UrlChangeHandler {
    void onUrlChanged(String route);

    void onLoadError(int errorCode, CharSequence description);
}
