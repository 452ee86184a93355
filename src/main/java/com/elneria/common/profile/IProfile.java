/*
 * Exposes two service base strings and an integer development-environment value.
 */
package com.elneria.common.profile;

public interface IProfile {

    String getServiceBase();
    String getBPGServiceBase();
    int getDevEnvironment();
}
