package com.elneria.aplink;

/**
 * Why an AP link failed.
 */
public enum LinkingError {
    /** The phone could not join the device's hotspot. */
    AP_CONNECT_FAILED,
    /** The device did not take the credentials. */
    PROVISION_FAILED,
    /** Nothing answered in time. */
    TIMEOUT
}
