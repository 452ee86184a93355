/*
 * Forgot-password view; adds one argument-free success callback to BaseView.
 */
package com.elneria.international.viewmodel.login;

import com.elneria.international.viewmodel.base.BaseView;

public interface ForgetPasswordView extends BaseView{
        void success();
}
