// Stand-in for Huawei Health Kit (HMS is not served by any registry): the outcome of the consent
// screen.
package com.huawei.hms.hihealth.result;

public class HealthKitAuthResult {

    private final int statusCode;

    public HealthKitAuthResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
