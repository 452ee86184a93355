/*
 * Carries one public role id field, set and read directly.
 */
package com.elneria.international.model.dynamic;

public class RefreshLoadingData {
    public long roleId;
}
