// Stand-in for Huawei account kit (HMS is not served by any registry): what the app asks the
// account to authorise.
package com.huawei.hms.support.account.request;

import java.util.ArrayList;
import java.util.List;

public class AccountAuthParams {

    private final boolean accessToken;
    private final List<String> scopes;

    AccountAuthParams(boolean accessToken, List<String> scopes) {
        this.accessToken = accessToken;
        this.scopes = new ArrayList<>(scopes);
    }

    public boolean isAccessToken() {
        return accessToken;
    }

    public List<String> getScopeList() {
        return scopes;
    }
}
