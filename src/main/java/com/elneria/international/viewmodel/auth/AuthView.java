/*
 * Extends BaseView with callbacks for a token result, a login result, an error with no data, and a
 * failure carrying code, message and details strings.
 */
package com.elneria.international.viewmodel.auth;

import com.elneria.international.viewmodel.base.BaseView;

public interface AuthView extends BaseView {
    void authGetTokenSucceed(String openId, String authAcessToken,String authRefresToken,long expiresIn);

    void authLoginSucceed(String token, String userId, String name,String desc);

    void requestError();
    void requestFailed(String code ,String msg,String testDetails);
}
