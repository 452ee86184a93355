/*
 * Receives progress from syncRoleData: an automatic match by role id, its success, the start, and
 * success or failure with its cause.
 */
package com.elneria.data.sync.service.service;

public interface RoleDataSyncCallback {
    void onAutomaticMatch(String roleId);
    void onAutomaticMatchSuccess();
    void onSyncStarted();
    void onSyncSuccess();
    void onSyncError(Throwable throwable);
}
