/*
 * Creates an IProfile; ProfileManager calls it and caches the result.
 */
package com.elneria.common.profile;

public interface IProfileFactory {

    IProfile createProfile();
}
