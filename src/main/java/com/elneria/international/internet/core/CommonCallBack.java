/*
 * Adapts UniversalCallBack to CommonBackInterface. Success and error callbacks pass on only the
 * ResponseEntity and drop the status code and the Call.
 */
package com.elneria.international.internet.core;

import okhttp3.Call;

/**
 * 简单请求回调封装
 */
public class CommonCallBack extends UniversalCallBack {

    private CommonBackInterface backInterface;

    /**
     * backInterface must not be null, because both overrides call it without a check.
     */
    public CommonCallBack(CommonBackInterface backInterface){
        this.backInterface = backInterface;
    }

    @Override
    public void callBackSuccess(ResponseEntity response, int statusCode) {
        backInterface.onSuccess(response);
    }

    @Override
    public void callBackError(Call call, ResponseEntity response, int statusCode) {
        backInterface.onFail(response);
    }

}
