// Stand-in for Fitbit's Android authentication library (not served by any registry): a Fitbit
// access token.
package com.fitbit.authentication;

import java.io.Serializable;
import java.util.List;

/**
 * A Fitbit access token with its refresh token and the moment it expires (seconds since the
 * epoch). The Fitbit user and the granted scopes are taken but not kept: nothing reads them.
 */
public class AccessToken implements Serializable {

    private final String accessToken;
    private final String refreshToken;
    private final Long expiresAt;

    public AccessToken(String accessToken, String refreshToken, String userId, Long expiresAt, List<Scope> scopes) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean hasExpired() {
        return expiresAt == null || expiresAt <= System.currentTimeMillis() / 1000L;
    }
}
