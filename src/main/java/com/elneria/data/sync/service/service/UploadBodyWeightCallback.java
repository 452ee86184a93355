/*
 * Reports an upload's start, then success with a message or failure with its cause.
 */
package com.elneria.data.sync.service.service;

public interface UploadBodyWeightCallback {
    void onUploadStarted();
    void onUploadSuccess(String message);
    void onUploadError(Throwable throwable);
}
