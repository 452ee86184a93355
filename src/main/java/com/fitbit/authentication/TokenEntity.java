package com.fitbit.authentication;

import com.google.gson.annotations.SerializedName;

/**
 * The body of Fitbit's token response, read with Gson.
 */
public class TokenEntity {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("expires_in")
    private long expiresIn;
    @SerializedName("scope")
    private String scope;
    @SerializedName("token_type")
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Lifetime in seconds from the moment the token was issued.
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * The granted scopes, separated by single spaces.
     */
    public String getScope() {
        return scope == null ? "" : scope;
    }

    public String getTokenType() {
        return tokenType;
    }
}
