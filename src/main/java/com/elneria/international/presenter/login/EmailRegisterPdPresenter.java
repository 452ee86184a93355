/*
 * Drives the email sign-up screen. verifyEmail and registerByEmail show a loading indicator and
 * pass the request to EmailRegisterDataModel, which reports back through onSuccess or onFail
 * according to the response's method name. An email-check reply is read for its isRegister flag
 * and sent straight to the view. A registration reply is parsed by an EmailRegisterThread
 * submitted to the shared pool, and that thread calls result when it finishes.
 */
package com.elneria.international.presenter.login;

import android.content.res.Resources;
import android.text.TextUtils;

import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.datamodel.login.EmailRegisterDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.parse.login.EmailRegisterThread;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.viewmodel.login.EmailRegisterPdView;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisterPdPresenter extends BasePresenter<EmailRegisterPdView> implements CommonBackInterface,EmailRegisterThread.EmailRegisterThreadInterface {

    /**
     * Created in init with this presenter as the callback, so every reply from it arrives in
     * onSuccess or onFail.
     */
    private EmailRegisterDataModel dataModel;

    private String email;

    public EmailRegisterPdPresenter(EmailRegisterPdView view){
        attachView(view);
        init();
    }

    @Override
    protected void init() {
        // getView must already return the attached view here, which is why the constructor calls
        // attachView before init.
        dataModel = new EmailRegisterDataModel(getView().getCommonApplicationContext(),this);
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        String method = response.getMethod();
        switch (method){
            case "account/isEmailRegister":
                getView().dissMissLoading();
                JSONObject resp = response.getResp();
                // If isRegister is missing or is not a boolean, the JSONException is swallowed and
                // the view is told false.
                boolean isRegister = false;
                try {
                    isRegister = resp.getBoolean("isRegister");
                }catch (JSONException e){

                }
                getView().verifyEmailResult(isRegister);
                break;
            case "account/registerByEmail":
                // The loading indicator stays visible here and is dismissed in result once the
                // thread reports back.
                PicThreadPoolExecutor.getThreadPooll().sumitTask(new EmailRegisterThread(2,
                        getView().getCommonApplicationContext(),email,response.getResp(),this));
                break;
        }
    }

    @Override
    public void onFail(ResponseEntity response) {
        getView().dissMissLoading();
        Resources resources = getView().getCommonApplicationContext().getResources();
        String toastMsg = "";
        if(response != null && !TextUtils.isEmpty(response.getMessage())){
            toastMsg = response.getMessage();
        }else{
            toastMsg = resources.getString(R.string.S_error_networkerrow);
        }
        getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error),toastMsg,2500);
    }

    //注册  _______________________________

    /**
     * 用户注册
     * @param email
     * @param password
     */
    public void registerByEmail(String email,String password){
        getView().showLoading();
        // Stored so that onSuccess can give the parsing thread the address that was registered;
        // registerByEmail must therefore run before its own reply arrives.
        this.email = email;
        dataModel.registerByEmail(email,password);
    }

    public void verifyEmail(String email){
        getView().showLoading();
        dataModel.verifyEmail(email);
    }

    @Override
    public void result(int message, long userId) {
        getView().dissMissLoading();
        switch (message){
            // Only code 10002 opens the next screen with the returned userId; any other code just
            // hides the loading indicator.
            case 10002:
                getView().goInputMessageAct(userId);
                break;
        }
    }
}
