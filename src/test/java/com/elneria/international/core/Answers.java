/*
 * Keeps the last success or error response, the call that failed, a count of answers, and whether
 * the after hook ran, so a test can pass it to the network layer and inspect it afterwards.
 */
package com.elneria.international.core;

import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.ResponseEntity;

import okhttp3.Call;
import okhttp3.Request;

/** An ElneriaCallBack that keeps what the OkHttp layer hands it. */
class Answers extends ElneriaCallBack {
    ResponseEntity success;
    ResponseEntity error;
    Call errorCall;
    /**
     * Both success and error add to this count, so a value of 1 shows that exactly one answer
     * arrived.
     */
    int calls;
    boolean after;

    @Override
    public void onResponseSuccess(ResponseEntity response, int id) {
        success = response;
        calls++;
    }

    @Override
    public void onErrorMessage(Call request, ResponseEntity response, int id) {
        error = response;
        errorCall = request;
        calls++;
    }

    @Override
    public void onAfterm(int id) {
        after = true;
    }

    @Override
    public void onBeforem(Request request, int id) {
    }
}
