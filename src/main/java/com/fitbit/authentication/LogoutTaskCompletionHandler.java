package com.fitbit.authentication;

/**
 * Receives the outcome of a Fitbit logout.
 */
public interface LogoutTaskCompletionHandler {
    void logoutSuccess();

    void logoutError(String message);
}
