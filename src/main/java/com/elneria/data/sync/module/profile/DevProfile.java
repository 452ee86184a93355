/*
 * Supplies fixed settings: a null BPG service base, environment code 0 and a fixed HTTPS service
 * base URL.
 */
package com.elneria.data.sync.module.profile;

import com.elneria.common.profile.IProfile;

public class DevProfile implements IProfile {


    @Override
    public String getBPGServiceBase() {
        return null;
    }

    @Override
    public int getDevEnvironment() {
        return 0;
    }

    @Override
    public String getServiceBase() {
        return "https://api.example:18091/";
    }



}
