// Stand-in for Huawei Health Kit (HMS is not served by any registry): writes sample sets; without
// the user's consent to the set's write scope the insert fails with Health Kit's status code.
package com.huawei.hms.hihealth;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hihealth.data.SampleSet;

public class DataController {

    private final Context context;

    DataController(Context context) {
        this.context = context;
    }

    public Task<Void> insert(SampleSet sampleSet) {
        if (sampleSet == null || sampleSet.isEmpty()) {
            return Task.forException(new IllegalArgumentException(String.valueOf(HiHealthStatusCodes.INPUT_PARAM_MISSING)));
        }
        if (!HuaweiHealthPlatform.insert(sampleSet)) {
            return Task.forException(new SecurityException(String.valueOf(HiHealthStatusCodes.NO_PERMISSION)));
        }
        return Task.forResult(null);
    }
}
