/*
 * Generic result contract: a typed success, a failure message, and a separate network-error case.
 */
package com.elneria.international.viewmodel.view;

public interface IBaseView<T> {
    void onSuccess(T result);

    void onFailure(String errorMessage);

    void onNetworkError();
}
