package com.fitbit.authentication;

import java.io.Serializable;

/**
 * The outcome of a Fitbit login: a token, a dismissal by the user, or an error message.
 */
public class AuthenticationResult implements Serializable {

    public enum ResultStatus {
        successful, dismissed, error
    }

    private final ResultStatus status;
    private final AccessToken accessToken;
    private final String errorMessage;

    private AuthenticationResult(ResultStatus status, AccessToken accessToken, String errorMessage) {
        this.status = status;
        this.accessToken = accessToken;
        this.errorMessage = errorMessage;
    }

    public static AuthenticationResult success(AccessToken accessToken) {
        return new AuthenticationResult(ResultStatus.successful, accessToken, null);
    }

    public static AuthenticationResult dismissed() {
        return new AuthenticationResult(ResultStatus.dismissed, null, null);
    }

    public static AuthenticationResult error(String errorMessage) {
        return new AuthenticationResult(ResultStatus.error, null, errorMessage);
    }

    public boolean isSuccessful() {
        return status == ResultStatus.successful;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
