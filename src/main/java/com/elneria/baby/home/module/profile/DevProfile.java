/*
 * Supplies development settings: environment code 0, a development base URL, and null for the BPG
 * service base.
 */
package com.elneria.baby.home.module.profile;

import com.elneria.common.profile.IProfile;

public class DevProfile implements IProfile {

    @Override
    public int getDevEnvironment() {
        return 0;
    }

    @Override
    public String getServiceBase() {
        return "https://dev.example:18091/";//base url
    }

    @Override
    public String getBPGServiceBase() {
        // Callers get null here, not a URL.
        return null;
    }
}
