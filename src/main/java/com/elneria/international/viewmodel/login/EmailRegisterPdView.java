/*
 * Email registration view: a boolean verification result and navigation that carries the new user
 * id.
 */
package com.elneria.international.viewmodel.login;

import com.elneria.international.viewmodel.base.BaseView;

public interface EmailRegisterPdView extends BaseView{
    void verifyEmailResult(boolean state);

    void goInputMessageAct(long userId);
}
