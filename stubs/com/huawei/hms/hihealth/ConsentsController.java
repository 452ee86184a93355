// Stand-in for Huawei Health Kit (HMS is not served by any registry): withdrawing the user's
// consent.
package com.huawei.hms.hihealth;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class ConsentsController {

    private final Context context;

    ConsentsController(Context context) {
        this.context = context;
    }

    public Task<Void> cancelAuthorization(boolean deleteData) {
        HuaweiHealthPlatform.revoke();
        return Task.forResult(null);
    }
}
