// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// receiver of a login's outcome.
package com.fitbit.authentication;

/**
 * Receives the outcome of a Fitbit login.
 */
public interface AuthenticationHandler {
    void onAuthFinished(AuthenticationResult authenticationResult);
}
