/*
 * Account settings view with success callbacks for logout, email binding and verification,
 * password and email changes, third-party bind and unbind, head image result, and role or account
 * updates. Only logout has a separate failure callback. getEmailValidateState and
 * verifyEmailResult carry their outcome in a boolean argument.
 */
package com.elneria.international.viewmodel.settings;

import com.elneria.international.viewmodel.base.BaseView;

public interface SettingsView extends BaseView {
    void loginOutSuccess();
    void loginOutFail();
    void getEmailValidateState(boolean result);
    void bindThirdSuccess(String str1,String str2,String str3,String str4,int type);
    void bindEmailThirdSuccess();
    void unbindThirdSuccess(int type);
    void bindEmailSuccess();
    void sendEmailValidateSuccess(String result);
    void verifyEmailResult(boolean result);
    void changeEmailSuccess(String result);
    void changePwdSuccess(String result);
    void aliYunHeadCallBack(String result);
    void updateRoleMessageSuccess();
    void updateAccountSuccess(long roleid, String account, String desc, String thirdHead);

}
