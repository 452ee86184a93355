/*
 * Logs a failed Health Kit task by reading the exception message as an integer status code and
 * adding its status text, or logs the raw message when that parse fails.
 */
package com.elneria.healthKit;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.hihealth.HiHealthStatusCodes;

class BmpFailureListener2 implements OnFailureListener {

    @Override
    public void onFailure(Exception exception) {
        try {
            String errorCodeStr = exception.getMessage();
            HealthKitServer.logger(errorCodeStr + ": "
                    + HiHealthStatusCodes.getStatusCodeMessage(Integer.parseInt(errorCodeStr)));
        } catch (Exception e) {
            HealthKitServer.logger(exception.getMessage());
        }
    }
}
