// Stand-in for Huawei Health Kit (HMS is not served by any registry): the entry point handing out
// the controllers the app uses.
package com.huawei.hms.hihealth;

import android.content.Context;

public final class HuaweiHiHealth {

    private HuaweiHiHealth() {
    }

    public static DataController getDataController(Context context) {
        return new DataController(context);
    }

    public static SettingController getSettingController(Context context) {
        return new SettingController(context);
    }

    public static ConsentsController getConsentsController(Context context) {
        return new ConsentsController(context);
    }
}
