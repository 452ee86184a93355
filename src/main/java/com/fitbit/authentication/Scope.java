package com.fitbit.authentication;

/**
 * The Fitbit data scopes an access token can carry. The name is the word the Fitbit server uses.
 */
public enum Scope {
    activity,
    heartrate,
    location,
    nutrition,
    profile,
    settings,
    sleep,
    social,
    weight;

    /**
     * @return the scope with this server name, or null for a name this app does not know
     */
    public static Scope fromString(String name) {
        for (Scope scope : values()) {
            if (scope.name().equals(name)) {
                return scope;
            }
        }
        return null;
    }
}
