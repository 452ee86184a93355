// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// receiver of a logout's outcome.
package com.fitbit.authentication;

/**
 * Receives the outcome of a Fitbit logout.
 */
public interface LogoutTaskCompletionHandler {
    void logoutSuccess();

    void logoutError(String message);
}
