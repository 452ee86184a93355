/*
 * Sends two account requests for the current app user, a password check and an account deletion,
 * and reports each result to a listener supplied by the caller. Both requests read the user id
 * from AppUtil at call time, and the OkHttpUtilsElneria callbacks map straight onto Success and
 * Faild.
 */
package com.elneria.international.model.settings;

import android.content.Context;

import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.app.AppUtil;

import okhttp3.Call;

public class DeleteAccountModel {
    /**
     * Used to look up the current user and passed as the context to each request.
     */
    private Context mContext;

    public DeleteAccountModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Success receives the response's toString() text, and Faild receives only its message.
     */
    public interface callBackListener{
        void Success(String data);
        void Faild(String errorInfo);

    }

    /**
     * Posts the email and password with the user id from AppUtil. The listener must be non-null,
     * because both branches call it without a check.
     */
    public void ReqisRightPassword(String email, String password, final callBackListener callBackListener){
        RequestEntity requestEntity = new RequestEntity(HttpUtils.ACCOUNTISRIHTPASSWORD);
        requestEntity.addParam("email", email);
        requestEntity.addParam("password", password);
        requestEntity.addParam("userId", AppUtil.getApp(mContext).getUser_id());
        OkHttpUtilsElneria.OkPost(mContext, requestEntity, new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity response, int type) {
                callBackListener.Faild(response.getMessage());

            }

            @Override
            public void callBackSuccess(ResponseEntity response, int type) {
                callBackListener.Success(response.toString());
            }
        });

    }

    /**
     * Sends a GET whose only parameter is the user id from AppUtil, so it targets whichever user
     * the app holds when this is called.
     */
    public void ReqDeleteAccount(final callBackListener callBackListener){
        RequestEntity requestEntity = new RequestEntity(HttpUtils.ACCOUNTDELETE);
        requestEntity.addParam("userId", AppUtil.getApp(mContext).getUser_id());
        OkHttpUtilsElneria.OkGet(mContext, requestEntity, new UniversalCallBack() {
            @Override
            public void callBackError(Call call, ResponseEntity response, int type) {
                callBackListener.Faild(response.getMessage());
            }

            @Override
            public void callBackSuccess(ResponseEntity response, int type) {
                callBackListener.Success(response.toString());
            }
        });

    }
}
