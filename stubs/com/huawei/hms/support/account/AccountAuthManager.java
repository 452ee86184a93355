// Stand-in for Huawei account kit (HMS is not served by any registry): hands out the auth service.
package com.huawei.hms.support.account;

import android.content.Context;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService(context, params);
    }
}
