// Stand-in for Huawei account kit (HMS is not served by any registry): builds AccountAuthParams.
package com.huawei.hms.support.account.request;

import java.util.ArrayList;
import java.util.List;

public class AccountAuthParamsHelper {

    private boolean accessToken;
    private final List<String> scopes = new ArrayList<>();

    public AccountAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public AccountAuthParamsHelper setScopeList(List<String> scopeList) {
        scopes.clear();
        if (scopeList != null) {
            scopes.addAll(scopeList);
        }
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(accessToken, scopes);
    }
}
