/*
 * Returns a new DevProfile on every createProfile call, so development settings are used. @Keep
 * stops code shrinking from removing the class.
 */
package com.elneria.data.sync.module.profile;

import androidx.annotation.Keep;

import com.elneria.common.profile.IProfile;
import com.elneria.common.profile.IProfileFactory;

@Keep
public class ProfileFactory implements IProfileFactory {


    @Override
    public IProfile createProfile() {
        return new DevProfile();
    }



}
