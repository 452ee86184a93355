/*
 * Callbacks a view offers its presenter: toasts, the loading dialog and state screens, error
 * handling and retry. It also supplies the context, host activity and lifecycle owner for
 * presenter work, and the common and MVP fragment bases implement it.
 */
package com.elneria.common.base;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public interface IBaseView {

    void showToast(String str);

    void showLoading();

    void showLoadingDialog(String dialogTxt);

    void showLoadingDialog();

    void hideLoadingDialog();

    void hideLoading();

    void restoreVaryView();

    void showError(int errorType, String message);

    void onErrorCode(BaseModel model);

    BaseCommonActivity getActivity1();

    Context geContext();

    LifecycleOwner getLifecycleOwner();

    void showEmptyView(int code, String message);

    void showDataErrorView(String message);

    void showNetErrorView();

    void onReload();
}
