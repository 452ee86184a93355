/*
 * Application class that runs the base class onCreate first and then installs a new ProfileFactory
 * on the shared ProfileManager instance; its two module init hooks are left empty.
 */
package com.elneria.baby.trend.app;

import android.app.Application;

import com.elneria.baby.trend.module.profile.ProfileFactory;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.profile.ProfileManager;

public class BabyTrendApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ProfileManager.inst.factory(new ProfileFactory());
    }

    @Override
    public void initModuleApp(Application application) {

    }

    @Override
    public void initModuleData(Application application) {

    }
}
