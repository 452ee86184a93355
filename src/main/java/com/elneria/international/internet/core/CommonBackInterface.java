/*
 * Callback contract with one method for a successful response and one for a failed response.
 */
package com.elneria.international.internet.core;

/**
 * 简单请求回调接口
 */
public interface CommonBackInterface {

    void onSuccess(ResponseEntity response);

    void onFail(ResponseEntity response);

}
