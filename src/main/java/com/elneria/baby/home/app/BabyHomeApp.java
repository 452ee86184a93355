/*
 * Application class for running this module: it sets up the profile factory and a fixed current
 * role at start-up.
 */
package com.elneria.baby.home.app;

import android.app.Application;

import com.elneria.baby.home.module.PseudoData;
import com.elneria.baby.home.module.profile.ProfileFactory;
import com.elneria.common.app.BaseApplication;
import com.elneria.common.profile.ProfileManager;

public class BabyHomeApp extends BaseApplication {

    @Override
    public void onCreate() {
        // Base initialisation runs first, so getInstance is ready for the lines that follow.
        super.onCreate();
        // The factory is registered before the role is set, so anything that reacts to the role
        // change can already reach profiles.
        ProfileManager.inst.factory(new ProfileFactory());
        // The current role comes from PseudoData rather than from a stored account.
        BaseApplication.getInstance().setCurrentRole(new PseudoData().getRoleEntity());
    }

    /**
     * No module-level work is done in either hook.
     */
    @Override
    public void initModuleApp(Application application) {

    }

    @Override
    public void initModuleData(Application application) {

    }

}
