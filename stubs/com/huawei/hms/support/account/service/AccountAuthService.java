// Stand-in for Huawei account kit (HMS is not served by any registry): cancelling the app's
// authorisation also ends the user's Health Kit consent.
package com.huawei.hms.support.account.service;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hihealth.HuaweiHealthPlatform;
import com.huawei.hms.support.account.request.AccountAuthParams;

public class AccountAuthService {

    private final Context context;
    private final AccountAuthParams params;

    public AccountAuthService(Context context, AccountAuthParams params) {
        this.context = context;
        this.params = params;
    }

    public Task<Void> cancelAuthorization() {
        HuaweiHealthPlatform.revoke();
        return Task.forResult(null);
    }
}
