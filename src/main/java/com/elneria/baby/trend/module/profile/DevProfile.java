/*
 * Supplies fixed settings: a development HTTPS base address, a null BPG service base, and a
 * development environment value of zero.
 */
package com.elneria.baby.trend.module.profile;

import com.elneria.common.profile.IProfile;

public class DevProfile implements IProfile {

    @Override
    public String getServiceBase() {
        return "https://dev.example:18091/";
    }

    @Override
    public String getBPGServiceBase() {
        return null;
    }
    @Override
    public int getDevEnvironment(){
        return 0;
    }
}
