package com.fitbit.authentication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Fitbit access token with its refresh token, the Fitbit user it belongs to, the moment it
 * expires (seconds since the epoch) and the scopes it was granted.
 */
public class AccessToken implements Serializable {

    private final String accessToken;
    private final String refreshToken;
    private final String userId;
    private final Long expiresAt;
    private final List<Scope> scopes;

    public AccessToken(String accessToken, String refreshToken, String userId, Long expiresAt, List<Scope> scopes) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.userId = userId;
        this.expiresAt = expiresAt;
        this.scopes = scopes == null ? new ArrayList<Scope>() : new ArrayList<>(scopes);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public boolean hasExpired() {
        return expiresAt == null || expiresAt <= System.currentTimeMillis() / 1000L;
    }
}
