// Stand-in for Huawei Health Kit (HMS is not served by any registry): the outcome of the consent
// screen.
package com.huawei.hms.hihealth.result;

import com.huawei.hms.hihealth.HiHealthStatusCodes;

public class HealthKitAuthResult {

    private final int statusCode;

    public HealthKitAuthResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == HiHealthStatusCodes.SUCCESS;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
