// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// app's registration at Fitbit.
package com.fitbit.authentication;

/**
 * The app's registration at Fitbit: client id, client secret and the redirect URL the
 * authorization page returns to.
 */
public class ClientCredentials {

    private final String clientId;
    private final String clientSecret;
    private final String redirectUrl;

    public ClientCredentials(String clientId, String clientSecret, String redirectUrl) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUrl = redirectUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
