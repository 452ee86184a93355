// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// body of Fitbit's token response.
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
}
