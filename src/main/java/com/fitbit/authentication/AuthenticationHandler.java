package com.fitbit.authentication;

/**
 * Receives the outcome of a Fitbit login.
 */
public interface AuthenticationHandler {
    void onAuthFinished(AuthenticationResult authenticationResult);
}
