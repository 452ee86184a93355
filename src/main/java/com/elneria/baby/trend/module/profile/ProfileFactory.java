/*
 * Creates this module's profile: each call to createProfile returns a new DevProfile instance.
 */
package com.elneria.baby.trend.module.profile;

import com.elneria.common.profile.IProfile;
import com.elneria.common.profile.IProfileFactory;

public class ProfileFactory implements IProfileFactory {
    @Override
    public IProfile createProfile() {
        return new DevProfile();
    }
}
