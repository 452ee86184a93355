/*
 * Supplies a fixed development profile: environment code 2 and the two service base addresses,
 * each returned unchanged on every call.
 */
package com.elneria.international.profile;

import com.elneria.common.profile.IProfile;

public class DevProfile implements IProfile {
    @Override
    public int getDevEnvironment() {
        return 2;
    }

    @Override
    public String getServiceBase() {
        return "https://api2.service.example/";
    }

    @Override
    public String getBPGServiceBase() {
        return "https://bpg.service.example/";
    }
}
