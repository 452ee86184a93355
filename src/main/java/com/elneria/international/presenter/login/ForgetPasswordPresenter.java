/*
 * Sends the password-reset email. sendEmail shows a loading indicator and passes the address, type
 * and picId to LoginDataModel, whose reply returns through onSuccess or onFail. A successful
 * "email/send" reply tells the view it worked, and any failure shows a top error toast.
 */
package com.elneria.international.presenter.login;

import android.content.res.Resources;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.international.R;
import com.elneria.international.datamodel.login.LoginDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.login.ForgetPasswordView;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> implements CommonBackInterface{

    private static final String TAG = "ForgetPasswordPresenter";

    private LoginDataModel dataModel;


    public ForgetPasswordPresenter(ForgetPasswordView view){
        attachView(view);
        init();
    }

    @Override
    protected void init() {
        dataModel = new LoginDataModel(getView().getCommonApplicationContext(), this);
    }


    /**
     * 发送邮箱
     * @param email
     */
    public void sendEmail(String email,int type,String picId){
        getView().showLoading();
        dataModel.sendEmail(email, type, picId);
    }


    @Override
    public void onSuccess(ResponseEntity response) {
        // Loading is cleared before the method is checked, so a reply for any other method still
        // hides the indicator but does nothing else.
        getView().dissMissLoading();
        Logger.t(TAG).v("onSuccess response: " + response);
        String method = response.getMethod();
        switch (method){
            case "email/send":
                getView().success();
                break;
        }
    }

    @Override
    public void onFail(ResponseEntity response) {
        getView().dissMissLoading();
        Resources resources = getView().getCommonApplicationContext().getResources();
        String toastMsg = "";
        // A null response or an empty server message falls back to the S_error_networkerrow
        // string, so the toast text comes from one of those two sources.
        if(response != null && !TextUtils.isEmpty(response.getMessage())){
            toastMsg = response.getMessage();
        }else{
            toastMsg = resources.getString(R.string.S_error_networkerrow);
        }
        getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error),toastMsg,2500);
    }
}
