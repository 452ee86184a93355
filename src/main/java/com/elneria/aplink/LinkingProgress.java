package com.elneria.aplink;

/**
 * Stages of an AP link.
 */
public enum LinkingProgress {
    START,
    SUCCESS,
    FAILURE
}
