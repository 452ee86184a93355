// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// outcome of a login.
package com.fitbit.authentication;

import java.io.Serializable;

/**
 * The outcome of a Fitbit login: a token, a dismissal by the user, or an error (its message is not
 * kept: nothing reads it).
 */
public class AuthenticationResult implements Serializable {

    private enum ResultStatus {
        successful, dismissed, error
    }

    private final ResultStatus status;
    private final AccessToken accessToken;

    private AuthenticationResult(ResultStatus status, AccessToken accessToken) {
        this.status = status;
        this.accessToken = accessToken;
    }

    public static AuthenticationResult success(AccessToken accessToken) {
        return new AuthenticationResult(ResultStatus.successful, accessToken);
    }

    public static AuthenticationResult dismissed() {
        return new AuthenticationResult(ResultStatus.dismissed, null);
    }

    public static AuthenticationResult error(String errorMessage) {
        return new AuthenticationResult(ResultStatus.error, null);
    }

    public boolean isSuccessful() {
        return status == ResultStatus.successful;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
