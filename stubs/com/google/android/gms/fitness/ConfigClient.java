// Stand-in for Google Fit (play-services-fitness is not served by any registry): the config
// client. The app only disables Fit for the account when it lets go of it; the stand-in keeps no
// state on the account, so that completes at once with success.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {

    ConfigClient(Context context, GoogleSignInAccount account) {
    }

    public Task<Void> disableFit() {
        return Tasks.forResult(null);
    }
}
