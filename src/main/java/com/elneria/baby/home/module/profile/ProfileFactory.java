/*
 * Creates a new DevProfile on every call, so each profile from this factory carries the
 * development settings.
 */
package com.elneria.baby.home.module.profile;

import com.elneria.common.profile.IProfile;
import com.elneria.common.profile.IProfileFactory;

public class ProfileFactory implements IProfileFactory {
    @Override
    public IProfile createProfile() {
        return new DevProfile();
    }
}
