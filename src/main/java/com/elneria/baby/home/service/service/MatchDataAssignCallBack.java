/*
 * Receives the start, the success with a database id, or the error of one assignment.
 */
package com.elneria.baby.home.service.service;

public interface MatchDataAssignCallBack {
    void onAssignSuccess(long dbId);
    void onAssignError(Throwable throwable);
    void onAssignStarted();
}
