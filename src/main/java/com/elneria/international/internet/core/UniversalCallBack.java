/*
 * Reduces ElneriaCallBack to two hooks, forwarding success and error results to them unchanged and
 * leaving the before and after hooks empty.
 */
package com.elneria.international.internet.core;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 网络请求返回的接口
 */
public abstract class UniversalCallBack extends ElneriaCallBack {

    /**
     * The call is null when the error comes from a parsed response body rather than a transport
     * failure.
     */
    public abstract void callBackError(Call call, ResponseEntity response, int requestID);

    public abstract void callBackSuccess(ResponseEntity response, int requestID);

    @Override
    public void onErrorMessage(Call request, ResponseEntity response, int id) {
        callBackError(request, response, id);
    }

    @Override
    public void onAfterm(int id) {

    }

    @Override
    public void onBeforem(Request request, int id) {

    }

    @Override
    public void onResponseSuccess(ResponseEntity response, int requestID) {
        callBackSuccess(response, requestID);
    }
}
