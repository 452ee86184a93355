// Stand-in for Fitbit's Android authentication library (not served by any registry): the
// data scope the app asks for.
package com.fitbit.authentication;

/**
 * The Fitbit data scope the app asks for. The name is the word the Fitbit server uses.
 */
public enum Scope {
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
