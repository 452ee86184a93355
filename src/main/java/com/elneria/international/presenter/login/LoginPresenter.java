/*
 * Handles sign-in with an account and password, sign-in through Facebook via ThirdPartLogin, and
 * fetching a scale scope. login validates the input locally before it calls LoginDataModel. The
 * Facebook flow runs oauthVerify; thirdPartLoginSuccess then stores the returned ids and requests
 * user info, and thirdPartGetUserInfoSuccess sends those ids with the screen name to thirdLogin.
 * Replies to both login methods are parsed by a LoginThread on the shared pool, which calls result
 * with a code and the user, and result then routes the view.
 */
package com.elneria.international.presenter.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.datamodel.login.LoginDataModel;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.parse.login.LoginThread;
import com.elneria.international.presenter.base.BasePresenter;
import com.elneria.international.thirdPart.ThirdPartLogin;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.login.LoginView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter<LoginView> implements CommonBackInterface ,LoginThread.LoginThreadInterface,ThirdPartLogin.ThirdPartLoginListener{

    private static final String TAG = "LoginPresenter";

    private LoginDataModel dataModel;

    /**
     * Set by result and then read for the role id and for the user passed to goInputMessage.
     */
    private UserEntity mUser;

    private ThirdPartLogin thirdPart;

    //保存第三方登录，调用getUserInfo所需要数据
    private int thirdPartType;
    /**
     * Set in thirdPartLoginSuccess and read later in thirdPartGetUserInfoSuccess, so the user-info
     * callback depends on a successful OAuth callback coming first.
     */
    private String faceBookId,faceBookToken;

    /**
     * Filled by the user-info callback and passed to goInputMessage when result routes there.
     */
    private String profileImageUrl,screenName;

    //是否从获取体重界面controller跳过来的获取秤的Scope
    private boolean isRequestScaleScope;

    public LoginPresenter(LoginView view){
        attachView(view);
        init();
    }

    @Override
    protected void init() {

        // The view is cast to Activity, so any LoginView given to this presenter must be an
        // Activity or a ClassCastException is thrown.
        thirdPart = new ThirdPartLogin((Activity) getView());
        thirdPart.setThirdPartLoginListener(this);
        dataModel = new LoginDataModel(getView().getCommonApplicationContext(), this);
    }

    /**
     *登录
     * @param accountNO
     * @param password
     */
    public void login(String accountNO, String password){
        boolean nameIsCorrect = false;
        boolean isPhoneNo = MatcherUtil.isNumeric(accountNO);

        if(isPhoneNo){
            nameIsCorrect = MatcherUtil.isMobileNO(accountNO);
        }else{
            nameIsCorrect = MatcherUtil.isEmail(accountNO);
        }

        boolean passwordCorrect = MatcherUtil.isPassword(password);

        Logger.t(TAG).v("login() isPhoneNo: " + isPhoneNo +"  nameIsCorrect: " + nameIsCorrect
                + "  passwordCorrect: " + passwordCorrect);

        // The account is checked before the password, so only one toast appears, and it is the
        // account message when both are invalid.
        if(!nameIsCorrect){
            Resources resources = getView().getCommonApplicationContext().getResources();
            getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error),resources.getString(R.string.login_toast_1),2500);
            return;
        }

        if(!passwordCorrect){
            Resources resources = getView().getCommonApplicationContext().getResources();
            getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error),resources.getString(R.string.login_toast_2),2500);
            return;
        }
        getView().showLoading();
        dataModel.login(accountNO,password,isPhoneNo);
    }

    public void facebookLogin(){
        thirdPart.oauthVerify((Activity) getView(), SHARE_MEDIA.FACEBOOK);
    }


    /**
     * 获取该账户拥有的秤的scope
     * @param userId
     * @param token
     */
    public void getScaleScope(long userId, String token){
        // Set before the request, so onFail treats any failure that arrives while the flag is true
        // as a scope failure.
        isRequestScaleScope = true;
        dataModel.getScaleScope(userId, token);
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        Logger.t(TAG).json(response.getResp().toString());
        if(TextUtils.equals(response.getMethod(), "account/login") || TextUtils.equals(response.getMethod(), "account/thirdPartyLogin")){
            // Loading stays on screen until result dismisses it after parsing.
            PicThreadPoolExecutor.getThreadPooll().sumitTask(new LoginThread(2,getView().getCommonApplicationContext(),this, response));
        }else if(TextUtils.equals(response.getMethod(), "getScaleScope")){
            isRequestScaleScope = false;
            try {
                JSONObject resp = response.getResp();
                // If scope or name is missing, the exception is printed and the view gets neither
                // the success nor the failure callback.
                String scope = resp.getString("scope");
                String name = resp.getString("name");
                if(getView() != null) getView().getScaleScopeSucceed(scope, name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFail(ResponseEntity response) {
       if (getView() != null) getView().dissMissLoading();
        // Either the method name or the in-flight flag sends the failure to getScaleScopeFailed
        // with the raw message and result code. The flag is cleared so that later failures take
        // the toast path.
        if(TextUtils.equals(response.getMethod(), "getScaleScope") || isRequestScaleScope){
            isRequestScaleScope = false;
            String resultCode = response.getResultCode();
            String message = response.getMessage();
            getView().getScaleScopeFailed(message, resultCode);
        }else {
            //服务器错误，404，超时等，需要在这里解析
            Resources resources = getView().getCommonApplicationContext().getResources();
            String toastMsg = "";
            if(response != null && !TextUtils.isEmpty(response.getMessage())){
                toastMsg = response.getMessage();
            }else{
                toastMsg = resources.getString(R.string.S_error_networkerrow);
            }
            getView().showTopErrorToast(resources.getString(R.string.S_toasttype_error),toastMsg,2500);
        }

    }

    @Override
    public void result(int message, UserEntity user) {
        Logger.t(TAG).v("result " + message + "   user: " + user);
        boolean isFirstLogin = false;
        // The user's role id is sent to the analytics login call before the code is examined, for
        // every code.
        mUser = user;


        //神策埋点 登录
        SensorsDataAPI.sharedInstance().login(String.valueOf(mUser.getRole_id()));

        if(getView() != null) getView().dissMissLoading();
        // Code 10001 clears the "user-Info" preference file and shows login_toast_1. Code 10003
        // starts MainTabActivity after 1000 ms. Codes 10004 and 10005 both open the info screen,
        // and isFirstLogin is true only for 10004 through the fall-through. Other codes only hide
        // the loading indicator.
        switch (message){
            case 10001:
                SharedPreferenceUtils.clearFile(getView().getCommonApplicationContext(),"user-Info");
                getView().showTopErrorToast(getView().getCommonApplicationContext().getResources()
                        .getString(R.string.S_toasttype_error),
                        getView().getCommonApplicationContext().getResources().getString(R.string.login_toast_1),2500);
                break;
            case 10003:
                Intent intent = new Intent(getView().getCommonApplicationContext(),MainTabActivity.class);
                getView().delayStartActivity(intent,1000);
                break;
            case 10004:
                isFirstLogin = true;
                // falls through
            case 10005:
                if(thirdPartType == 9){
                    getView().goInputMessage(mUser,screenName,profileImageUrl, isFirstLogin);
                }else {
                    getView().goInputMessage(mUser,screenName,profileImageUrl, isFirstLogin);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void thirdPartLoginSuccess(String accessToken, String uid, Object thirdPartType) {
        getView().showLoading();
        // The type arrives as an Object and is cast to Integer here, so any other type throws a
        // ClassCastException.
        this.thirdPartType = (Integer) thirdPartType;
        // With a null accessToken, the loading indicator stays visible and no user-info request is
        // made.
        if (accessToken != null){
            faceBookId = accessToken;
            faceBookToken = uid;
            thirdPart.getUserInfor((Activity) getView(), SHARE_MEDIA.FACEBOOK, this.thirdPartType);
        }
    }

    @Override
    public void thirdPartGetUserInfoSuccess(String screenName, String profileImageUrl) {
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
        dataModel.thirdLogin(faceBookId, faceBookToken, thirdPartType, screenName);
    }

    @Override
    public void thirdPartError() {
        // Error and cancel only hide the loading indicator; the stored third-party fields keep
        // their earlier values.
        getView().dissMissLoading();
    }

    @Override
    public void thirdPartCancel() {
        getView().dissMissLoading();
    }
}
