/*
 * Contract for reporting when a deletion starts, succeeds or fails with a message.
 */
package com.elneria.app.service.service;

public interface  DeleteCallBack{
    void onDeleteStarted();
    void onDeleteSuccess();
    void onDeleteError(String msg);
}
