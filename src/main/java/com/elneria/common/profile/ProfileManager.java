/*
 * Keeps one process-wide ProfileManager that builds an IProfile from a registered factory on first
 * use and caches it. Call factory before the first profile() call, because getProfile dereferences
 * mFactory. Setting a new factory later does not replace a profile that is already cached.
 */
package com.elneria.common.profile;

public class ProfileManager {

    public static final ProfileManager inst = Holder.holder;

    private IProfileFactory mFactory;
    private IProfile mProfile;

    public void factory(IProfileFactory factory) {
        mFactory = factory;
    }

    public static IProfile profile() {
        return inst.getProfile();
    }

    private IProfile getProfile() {
        if (mProfile == null) {
            mProfile = mFactory.createProfile();
        }
        return mProfile;
    }

    private ProfileManager() {

    }

    private static final class Holder {

        /**
         * Created during ProfileManager's static initialisation, when inst reads it, so JVM class
         * initialisation yields the single instance.
         */
        private static final ProfileManager holder = new ProfileManager();
    }

}
