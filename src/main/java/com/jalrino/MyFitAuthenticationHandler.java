/*
 * Declares the callback that receives the final authentication result.
 */
package com.jalrino;

import com.fitbit.authentication.AuthenticationResult;

public interface MyFitAuthenticationHandler {
    void onAuthFinished(AuthenticationResult authenticationResult);
}
