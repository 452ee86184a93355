/*
 * Hands out this build's profile: each createProfile call returns a new DevProfile.
 */
package com.elneria.international.profile;

import com.elneria.common.profile.IProfile;
import com.elneria.common.profile.IProfileFactory;

public class ProfileFactory implements IProfileFactory {

    @Override
    public IProfile createProfile() {
        return new DevProfile();
    }
}
