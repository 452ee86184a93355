// Stand-in for Huawei Health Kit (HMS is not served by any registry): the consent screen intent,
// its result, and whether the user has consented.
package com.huawei.hms.hihealth;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;

public class SettingController {

    private final Context context;

    SettingController(Context context) {
        this.context = context;
    }

    /**
     * enableHealthAuth is ignored in this stub, which always returns the same consent intent; in
     * Health Kit the flag chooses whether the HUAWEI Health app's own authorization step is shown.
     */
    public Intent requestAuthorizationIntent(String[] scopes, boolean enableHealthAuth) {
        Intent intent = new Intent(HuaweiHealthPlatform.ACTION_AUTHORIZE);
        intent.putExtra(HuaweiHealthPlatform.EXTRA_SCOPES, scopes);
        return intent;
    }

    public HealthKitAuthResult parseHealthKitAuthResultFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(HuaweiHealthPlatform.EXTRA_GRANTED)) {
            return null;
        }
        boolean granted = intent.getBooleanExtra(HuaweiHealthPlatform.EXTRA_GRANTED, false);
        if (granted) {
            HuaweiHealthPlatform.consent(intent.getStringArrayExtra(HuaweiHealthPlatform.EXTRA_SCOPES));
        }
        return new HealthKitAuthResult(granted ? HiHealthStatusCodes.SUCCESS : HiHealthStatusCodes.NO_PERMISSION);
    }

    public Task<Boolean> getHealthAppAuthorization() {
        return Task.forResult(HuaweiHealthPlatform.hasConsent());
    }
}
