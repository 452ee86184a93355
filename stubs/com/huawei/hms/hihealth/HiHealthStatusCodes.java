// Stand-in for Huawei Health Kit (HMS is not served by any registry): the status codes the
// stand-in reports and their messages.
package com.huawei.hms.hihealth;

public final class HiHealthStatusCodes {

    public static final int SUCCESS = 0;
    public static final int NO_PERMISSION = 50005;
    public static final int INPUT_PARAM_MISSING = 50001;

    private HiHealthStatusCodes() {
    }

    public static String getStatusCodeMessage(int code) {
        switch (code) {
            case SUCCESS:
                return "SUCCESS";
            case NO_PERMISSION:
                return "NO_PERMISSION";
            case INPUT_PARAM_MISSING:
                return "INPUT_PARAM_MISSING";
            default:
                return "UNKNOWN_ERROR";
        }
    }
}
