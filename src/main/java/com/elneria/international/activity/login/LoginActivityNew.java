/*
 * Drives the sign-in screen: it checks an email-or-phone name and a password, sends the login
 * request, and passes each successful login reply to a LoginThread on a thread pool, whose result
 * callback picks the next screen. The Facebook path runs through ThirdPartLogin in steps: OAuth
 * verification, a register-check request, user info, then the third-party login request. The
 * fields faceBookId, faceBookToken, thirdPartType and screenName carry values between those
 * callbacks. After login, the ThirdPartyModel type chooses the exit: the auth screen, a
 * scale-scope request leading to weighing or an error screen, or the main tabs after a delay.
 * Every network reply comes back through onSuccess or onFail, which branch on the request's method
 * name.
 */
package com.elneria.international.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.activity.auth.AuthAct;
import com.elneria.international.activity.auth.AuthErrorAct;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.goweight.WeightingToThirdpartyActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.parse.login.LoginThread;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.thirdPart.ThirdPartLogin;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.auth.AuthWeightUtils;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 * */
public class LoginActivityNew extends ElneriaActivity implements View.OnClickListener, CommonBackInterface, LoginThread.LoginThreadInterface, ThirdPartLogin.ThirdPartLoginListener {
    private ImageView sign_in_title_left, sign_in_eyes_psw, clean;
    private AutoCompleteEditText sign_in_email_et, sign_in_psw_et;
    private FontTextView signin_facebook_tv, sign_in_next, sign_in_forget_psw, signin_go_signup;

    private boolean showPassword = false;//显示密码与隐藏密码状态
    /**
     * Set on each result() call and handed to goInputMessage when the profile still has to be
     * filled in.
     */
    private UserEntity mUser;

    /**
     * One callback object serves every request this screen sends, so replies of all kinds arrive
     * at onSuccess and onFail and are told apart by method name.
     */
    private CommonCallBack callBack;
    /**
     * Latest text from each field's listener; each listener reads the other field's value to
     * decide whether the login button is enabled, so a null here counts as empty.
     */
    private Editable emailEditable,pswEditable ;

    /**
     * Set only when Facebook user info arrives, then sent as thirdparty_name in the register check
     * and the third-party login.
     */
    private String screenName;
    private String profileImageUrl;
    private String faceBookId ;
    private String faceBookToken;
    /**
     * Cast from the Object type in thirdPartLoginSuccess and reused later for getUserInfor and
     * thirdLogin, so it must be set before either runs.
     */
    private int thirdPartType;

    /**
     * Set by getScaleScope just before the request and cleared by the scale-scope branch in
     * onSuccess or by onFail.
     */
    private boolean isRequestScaleScope;
    private ElneriaApplication app;
    private ThirdPartLogin thirdPart;
   private boolean isNotRegist;

    /**
     * Registers for events in onStart but unregisters only in onDestroy, so events still arrive
     * while the screen is stopped; the isRegistered check stops a second register call when
     * onStart runs again after a restart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(LoginActivityNew.this)){
            EventBus.getDefault().register(LoginActivityNew.this);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, whose findViewById calls return null without
        // the layout; initView must come before initDatas, which styles signin_go_signup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);

        app = (ElneriaApplication) getApplication();

        //友盟相关
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        //开启状态栏图标和文字颜色变化
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        initView();

        initDatas();

    }

    /**
     * All click listeners go to the single onClick switch; the two text listeners enable or
     * disable sign_in_next from both fields together.
     */
    private void initView() {
        sign_in_title_left = (ImageView) findViewById(R.id.sign_in_title_left);
        sign_in_eyes_psw = (ImageView) findViewById(R.id.sign_in_eyes_psw);
        clean = (ImageView) findViewById(R.id.clean);
        signin_facebook_tv = (FontTextView) findViewById(R.id.signin_facebook_tv);
        sign_in_forget_psw = (FontTextView) findViewById(R.id.sign_in_forget_psw);
        signin_go_signup = (FontTextView) findViewById(R.id.signin_go_signup);
        sign_in_next = (FontTextView) findViewById(R.id.sign_in_next);
        sign_in_email_et = (AutoCompleteEditText) findViewById(R.id.sign_in_email_et);
        sign_in_psw_et = (AutoCompleteEditText) findViewById(R.id.sign_in_psw_et);

        sign_in_title_left.setOnClickListener(this);
        sign_in_eyes_psw.setOnClickListener(this);
        clean.setOnClickListener(this);
        signin_facebook_tv.setOnClickListener(this);
        sign_in_forget_psw.setOnClickListener(this);
        signin_go_signup.setOnClickListener(this);

        sign_in_next.setOnClickListener(this);

        sign_in_email_et.addTextChangeListener(emailTextChangeListener);
        sign_in_psw_et.addTextChangeListener(pswTextChangeListener);
    }

    private void initDatas() {
        // The listener is this activity, so OAuth and user-info results come back as
        // thirdPartLoginSuccess, thirdPartGetUserInfoSuccess, thirdPartError or thirdPartCancel.
        thirdPart = new ThirdPartLogin(LoginActivityNew.this);
        thirdPart.setThirdPartLoginListener(LoginActivityNew.this);
        callBack = new CommonCallBack(this);

        // Without LinkMovementMethod the ClickableSpan built below would get no taps; the
        // transparent highlight hides the tap highlight on the linked text.
        signin_go_signup.setMovementMethod(LinkMovementMethod.getInstance());
        signin_go_signup.setHighlightColor(getResources().getColor(R.color.transparent));
        signin_go_signup.setText(updateTextStyleSignIn());

    }

    /**
     * Joins the two string resources and styles only the right-hand part as a link; for a
     * 10-character left part and a 7-character right part, all three spans cover offsets 10 to 17.
     */
    private SpannableStringBuilder updateTextStyleSignIn() {
        String partLeft = getResources().getString(R.string.Sign_signin_signin_noaccount);
        String partRight = getResources().getString(R.string.Sign_signin_signin_signup);
        String fullString = partLeft + partRight;

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(fullString);

        // Its updateDrawState turns underlining off, applied over the same range as the clickable
        // span.
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The left part's length is where the link starts, so the styled range depends on resource
        // text only and stays right in every language.
        int length = partLeft.length();
        int strLength = fullString.length();
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到隐私政策和使用条款的页面
                WebViewUtils.jumpAppAgreementDataPrevateActivity(LoginActivityNew.this, 1);
            }
        }, length, strLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(underlineSpan, length, strLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The color span is exclusive at both ends, so text inserted at the end of the range is
        // not colored, while the clickable and underline spans are inclusive at the end.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#0078DE")),
                length, strLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void onClick(View view) {
        // Returns early when clickUtil reports a fast double click on this view id, with 800
        // passed as the window, so one tap cannot send two login requests.
        if (clickUtil.isFastDoubleClick(800, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.sign_in_title_left:
                finish();
                break;
            case R.id.clean://清除邮箱内容
                if (sign_in_email_et != null)
                    sign_in_email_et.setText("");
                hideSoftKeyboard(this);
                break;
            case R.id.sign_in_eyes_psw://显示密码，或者不显示密码
                showPassword = !showPassword;
                // The icon and the input type flip together from the same flag, so the eye image
                // always matches whether the password is shown.
                sign_in_eyes_psw.setImageResource(showPassword ? R.drawable.eyes_psw : R.drawable.eyes_no_psw);
                sign_in_psw_et.setInputType(showPassword ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT));
                // Moves the cursor back to the end of the text after the input type changes.
                sign_in_psw_et.setSelection(sign_in_psw_et.getText().toString().length());
                break;
            case R.id.sign_in_forget_psw:
                //直接进入到忘记密码页面
                startActivity(new Intent(LoginActivityNew.this, ForgetPasswordActivityNew.class));
                break;
            case R.id.sign_in_next:
                //登录
                hideSoftKeyboard(LoginActivityNew.this);
                // Checks the network before any validation, so with no connection the user sees
                // the offline toast rather than a format error.
                if (!HttpUtils.isNetworkConnected(LoginActivityNew.this)) {
                    //网络无连接
                    Resources resources = getResources();
                    String title = resources.getString(R.string.S_toasttype_error);
                    String desc = resources.getString(R.string.Sign_signin_signin_errornet);
                    showTopErrorToast(title, desc, 2500);
                    return;
                }
                // Both values are trimmed before the public login method checks their format, so
                // leading or trailing spaces never fail the check.
                if (sign_in_email_et != null && sign_in_psw_et != null)
                    login(sign_in_email_et.getText().toString().trim(), sign_in_psw_et.getText().toString().trim());
                break;
            case R.id.signin_facebook_tv://facebook登录
                if (!HttpUtils.isNetworkConnected(LoginActivityNew.this)) {
                    //网络无连接
                    Resources resources = getResources();
                    String title = resources.getString(R.string.S_toasttype_error);
                    String desc = resources.getString(R.string.Sign_signin_signin_errornet);
                    showTopErrorToast(title, desc, 2500);
                    return;
                }
                facebookLogin();
                break;
        }
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        ElneriaLog.i("------" + entity.toString());
        if (TextUtils.equals(entity.getMethod(), "account/login") || TextUtils.equals(entity.getMethod(), "account/thirdPartyLogin")) {
            PicThreadPoolExecutor.getThreadPooll().sumitTask(new LoginThread(2, LoginActivityNew.this, LoginActivityNew.this, entity));
        } else if (TextUtils.equals(entity.getMethod(), "getScaleScope")) {
            isRequestScaleScope = false;
            try {
                JSONObject jsonObject = entity.getResp();
                // getString throws JSONException when scope or name is missing, and that exception
                // is only printed.
                getScaleScopeSucceed(jsonObject.getString("scope"), jsonObject.getString("name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(entity.getMethod(), "thirdPartyLoginCheckRegister")) {
            ElneriaLog.i("------" + entity.getResp());
            if (entity.getResp() != null) {
                try {
                    // A registered account continues by fetching Facebook user info, which leads
                    // to thirdLogin; an unregistered one closes the loading dialog and opens the
                    // agreement page, whose answer returns through onMessageEvent.
                    boolean isRegist = entity.getResp().getBoolean("isRegister");
                    if (isRegist) {
                         thirdPart.getUserInfor(LoginActivityNew.this, SHARE_MEDIA.FACEBOOK, thirdPartType);
                    } else {
                        dissMissDialogLoading();

                        //显示弹框
                        WebViewUtils.jumpAppAgreementDataPrevateActivity(LoginActivityNew.this, true, 1);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFail(ResponseEntity entity) {
        // Closes the loading dialog first, so no failure path leaves it showing.
        dissMissDialogLoading();
        // isRequestScaleScope stays set until a scale-scope reply arrives. While it is set, every
        // failure in this activity goes to getScaleScopeFailed instead of the toast.
        if (TextUtils.equals(entity.getMethod(), "getScaleScope") || isRequestScaleScope) {
            isRequestScaleScope = false;
            String code = entity.getResultCode();
            getScaleScopeFailed(entity.getMessage(), code);
        } else {
            Resources resources = getResources();
            String title = resources.getString(R.string.S_toasttype_error);
            // Prefers the server's message and falls back to the generic network text when the
            // message is null or empty.
            String desc = !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : resources.getString(R.string.Sign_signin_forgetpwd_errornetwork);
            showTopErrorToast(title, desc, 2500);
        }

    }

    /**
     * A name made only of digits is checked as a mobile number, and any other name as an email.
     * The name is checked before the password, so when both are wrong only the name error shows.
     * The loading dialog appears only after both checks pass.
     */
    public void login(String userName, String password) {
        //检查输入是否合理，再处理网络请求
        boolean isPhoneNo = MatcherUtil.isNumeric(userName);
        boolean nameIsCorrect ;
        if (isPhoneNo) {
            nameIsCorrect = MatcherUtil.isMobileNO(userName);
        } else {
            nameIsCorrect = MatcherUtil.isEmail(userName);
        }
        boolean passwordCorrect = MatcherUtil.isPassword(password);
        ElneriaLog.i("login() isPhoneNo: " + isPhoneNo + "  nameIsCorrect: " + nameIsCorrect + "  passwordCorrect: " + passwordCorrect);
        if (!nameIsCorrect) {
            Resources resources = getResources();
            String title = resources.getString(R.string.S_toasttype_error);
            String desc = resources.getString(R.string.Sign_signin_forgetpwd_errorwrongemail);
            showTopErrorToast(title, desc, 2500);
            return;
        }
        if (!passwordCorrect) {
            Resources resources = getResources();
            String title = resources.getString(R.string.S_toasttype_error);
            String desc = resources.getString(R.string.Sign_signup_pwd_errorpwd);
            showTopErrorToast(title, desc, 2500);
            return;
        }
        showDialogLoading();
        login(userName, password, isPhoneNo);
    }

    /**
     * 正式登录,以成能返回用户信息
     *
     * @param isPhoneNo 用户名是否为手机号
     * */
    private void login(final String userName, final String password, boolean isPhoneNo) {

        RequestEntity requestEntity = new RequestEntity("account/login");
        requestEntity.setMethodPHP("user_login_new");
        // Both email and phone are always sent, with the unused one empty, so the server can tell
        // which kind of name was typed.
        requestEntity.addParam("email", isPhoneNo ? "" : userName);
        requestEntity.addParam("phone", isPhoneNo ? userName : "");
        requestEntity.addParam("app_version", PhoneUtils.getApkVersion(this));
        requestEntity.addParam("phone_type", PhoneUtils.phoneType());
        requestEntity.addParam("phone_system", PhoneUtils.phoneSystem());
        requestEntity.addParam("app_channel", PhoneUtils.appChannel(this));
        requestEntity.addParam("password", password);

        // The reply goes to callBack and then to onSuccess, where the account/login branch hands
        // it to LoginThread.
        OkHttpUtilsElneria.OkPhp2JavaGet(this, requestEntity, callBack);
    }

    @Override
    public void result(int result, UserEntity user) {
        ElneriaLog.i("result " + result + "   user: " + user);
        mUser = user;
         // Reads the role id from the user passed in, before the switch, so it runs for every
         // result code.
         SensorsDataAPI.sharedInstance().login(String.valueOf(mUser.getRole_id()));
        switch (result) {
            case 10001:
                dissMissDialogLoading();
                SharedPreferenceUtils.clearFile(LoginActivityNew.this, "user-Info");
                //提示：邮箱或密码不正确
                Resources resources = getResources();
                String title = resources.getString(R.string.S_toasttype_error);
                String desc = resources.getString(R.string.Sign_signin_forgetpwd_errorwrongemail);
                showTopErrorToast(title, desc, 2500);

                break;
            case 10002:
                dissMissDialogLoading();
                break;
            case 10003:
                //登录成功，进入主页
                delayStartActivity(new Intent(LoginActivityNew.this, MainTabActivity.class), 1000);
            break;
            case 10004:
            case 10005:
                //跳到个人信息录入页面
                if(thirdPartType == 9){
                    goInputMessage(mUser, screenName, profileImageUrl);
                }else{
                    goInputMessage(mUser, screenName, profileImageUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 已经登录，信息不全,必须输入数据
     */
    public void goInputMessage(final UserEntity user, String screenName, String profile_image_url) {
        // Any non-null ThirdPartyModel type sends the user to the error screen with type 0 instead
        // of profile entry.
        ThirdPartyModel thirdPartyModel = ThirdPartyModel.getInstance();
        String intent = thirdPartyModel.getType();
        if (intent != null) {
            go2AuthErrorAct(0, "", "");
            return;
        }
        //根据标识判断phone_no或者user.getEmail(),向下一页面传递用户信息
        String name = "";
        if (user.getPhone_no() != null && MatcherUtil.isMobileNO(user.getPhone_no())) {
            name = user.getPhone_no();
        } else if (user.getEmail() != null && MatcherUtil.isEmail(user.getEmail())) {
            name = user.getEmail();
        }
        Intent intent1 = new Intent(this, PersonalInformationActivity.class);
        intent1.putExtra("userID", user.getUser_id());
        intent1.putExtra("screen_name", screenName);
        intent1.putExtra("profile_image_url", profile_image_url);
        intent1.putExtra("username", name);
        startActivity(intent1);

      // The dialog is closed only after the profile screen has been started.
      dissMissDialogLoading();
    }

    /**
     * An empty code records a statistics event and returns an error to the client schema with code
     * 202; codes 6999, 6998, 6997 and 6996 open the error screen with types 4, 6, 5 and 7; 6995
     * records a statistics event and returns the server's code and message; any other non-empty
     * code does nothing.
     */
    public void getScaleScopeFailed(String msg, String code) {
        if (TextUtils.isEmpty(code)) {
            StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(),
                    201000, 201007, 1, "");
            AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), "202",
                    getString(R.string.thirdparty_error), "", "", "", 0l);
        } else if ("6999".equals(code)) {
            go2AuthErrorAct(4, code, msg);
        } else if ("6998".equals(code)) {
            go2AuthErrorAct(6, code, msg);
        } else if ("6997".equals(code)) {
            go2AuthErrorAct(5, code, msg);
        } else if ("6996".equals(code)) {
            go2AuthErrorAct(7, code, msg);
        } else if ("6995".equals(code)) {
            StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(),
                    201000, 201010, 1, "");
            AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), code,
                    msg, "", "", "", 0l);
        }
    }

    /**
     * The delay applies only to the last branch. The auth and weight branches act at once, and
     * weight needs a current user flagged as having Latin and at least one stored MAC record
     * before it asks for the scale scope; otherwise it opens the error screen with type 8.
     */
    public void delayStartActivity(final Intent intent, int time) {
        if ("auth".equals(ThirdPartyModel.getInstance().getType())) {
            dissMissDialogLoading();
            go2AuthAct();
        } else if ("weight".equals(ThirdPartyModel.getInstance().getType())) {
            dissMissDialogLoading();
            ElneriaApplication app = (ElneriaApplication) getApplication();
            List<Latin_mac_record_entity> macs = OperationDB_Latin_record.selectLatin_mac_record(getApplicationContext(), ((ElneriaApplication) getApplication()).getCurrentUser().getUser_id());
            if (app.getCurrentUserHasLatin() && macs.size() > 0) {
                getScaleScope(app.getUser_id(), ThirdPartyModel.getInstance().getAccessToken());
            } else {
                go2AuthErrorAct(8, "", "");
            }
        } else {
            // Posts to the main looper, so the navigation runs on the UI thread whatever thread
            // called this method.
            final Handler handel = new Handler(Looper.getMainLooper());
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    dissMissDialogLoading();
                    // The app's exit() runs before the new activity starts; then appStart runs for
                    // the current user id, and finish removes the login screen from the back
                    // stack.
                    AppUtil.getApp(LoginActivityNew.this).exit();
                    startActivity(intent);
                    appStart(LoginActivityNew.this, AppUtil.getApp(LoginActivityNew.this).getUser_id());
                    finish();
                }
            };
            handel.postDelayed(run, time);
        }
    }

    /**
     * Finishes after starting the auth screen, so Back does not return to login.
     */
    private void go2AuthAct() {
        startActivity(new Intent(this, AuthAct.class));
        finish();
    }

    /**
     * Passes the error type, code and message as extras, slides in from the right, and finishes
     * this screen so it is left off the back stack.
     */
    private void go2AuthErrorAct(int errorType, String errorCode, String errorMsg) {
        Intent intent = new Intent(this, AuthErrorAct.class);
        intent.putExtra("errorType", errorType);
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    public void facebookLogin() {
        // The loading dialog stays up until an error, a cancel, a failed request or a later step
        // closes it.
        showDialogLoading();
        thirdPart.oauthVerify(LoginActivityNew.this, SHARE_MEDIA.FACEBOOK);
    }

    public void getScaleScope(long userId, String accessToken) {
        // The flag is set before the request goes out, so a failure is sent to
        // getScaleScopeFailed.
        isRequestScaleScope = true;
        RequestEntity requestEntity = new RequestEntity("oauth/resource/getScaleScope");
        requestEntity.addParam("userId", userId);
        requestEntity.addParam("accessToken", accessToken);
        OkHttpUtilsElneria.OkGet(this, requestEntity, callBack);
    }

    /**
     * Does nothing when there is no context or the user id is zero or negative; both uploads are
     * fire-and-forget, and their error callbacks do nothing.
     */
    public void appStart(final Context mContext, final long user_id) {
        // 登录成功后操作
        if (mContext == null || user_id <= 0)
            return;

        CommonBodyIndexUtil.uploadActive_log(mContext, user_id,
                new UniversalCallBack() {

                    @Override
                    public void callBackSuccess(ResponseEntity entity, int tag) {
                    }

                    @Override
                    public void callBackError(Call call, ResponseEntity entity, int PackageI) {
                    }
                });

        CommonBodyIndexUtil.downloadRole(mContext, user_id,
                new UniversalCallBack() {

                    @Override
                    public void callBackSuccess(ResponseEntity entity, int tag) {
                        // Writes the downloaded roles into the local role database for this user,
                        // then clears the current role on the app object.
                        org.json.JSONObject result = entity.getResp();
                        OperationDB_Role.updateAllRolesAndRoleInfos(mContext,
                                result, user_id);
                        AppUtil.getApp(mContext).setCurrentRole(null);
                    }

                    @Override
                    public void callBackError(Call call, ResponseEntity entity, int PackageI) {
                    }
                });
    }

    /**
     * Sends the same device fields as the password login; its reply takes the same LoginThread
     * branch in onSuccess.
     */
    public void thirdLogin(String thirdparty_uid, String access_token,
                           Object type, String thirdparty_name) {
        RequestEntity requestEntity = new RequestEntity("account/thirdPartyLogin");
        requestEntity.setMethodPHP("thirdparty_login_new");
        requestEntity.addParam("thirdparty_uid", thirdparty_uid);
        requestEntity.addParam("thirdparty_name", thirdparty_name);
        requestEntity.addParam("type", type);
        requestEntity.addParam("access_token", access_token);
        requestEntity.addParam("app_version", PhoneUtils.getApkVersion(this));
        requestEntity.addParam("phone_type", PhoneUtils.phoneType());
        requestEntity.addParam("phone_system", PhoneUtils.phoneSystem());
        requestEntity.addParam("app_channel", PhoneUtils.appChannel(this));

        OkHttpUtilsElneria.OkPhp2JavaGet(this, requestEntity, callBack);
    }


    //thirdPartLogin getFacebookId
    public void thirdPartyLoginCheckRegister(String thirdparty_uid, String access_token,
                                             Object type, String thirdparty_name) {

        RequestEntity requestEntity = new RequestEntity("account/thirdPartyLoginCheckRegister");
        requestEntity.setMethodPHP("account/thirdPartyLoginCheckRegister");
        requestEntity.addParam("thirdparty_uid", thirdparty_uid);
        requestEntity.addParam("thirdparty_name", thirdparty_name);
        requestEntity.addParam("type", type);
        requestEntity.addParam("access_token", access_token);
        requestEntity.addParam("app_version", PhoneUtils.getApkVersion(this));
        requestEntity.addParam("phone_type", PhoneUtils.phoneType());
        requestEntity.addParam("phone_system", PhoneUtils.phoneSystem());
        requestEntity.addParam("app_channel", PhoneUtils.appChannel(this));

        // The same values go out twice: in the RequestEntity and in a flat string map for
        // OkJavaGet, where type is turned into text, so an Integer 9 becomes "9".
        Map<String, String> linkedHashMap = new HashMap<>();
        linkedHashMap.put("method", "account/thirdPartyLoginCheckRegister");
        linkedHashMap.put("thirdparty_uid", thirdparty_uid);
        linkedHashMap.put("thirdparty_name", thirdparty_name);

        linkedHashMap.put("type", "" + type);
        linkedHashMap.put("access_token", access_token);
        linkedHashMap.put("app_version", PhoneUtils.getApkVersion(this));
        linkedHashMap.put("phone_type", PhoneUtils.phoneType());
        linkedHashMap.put("phone_system", PhoneUtils.phoneSystem());
        linkedHashMap.put("app_channel", PhoneUtils.appChannel(this));

        OkHttpUtilsElneria.OkJavaGet(this, requestEntity, linkedHashMap, callBack);
    }



    @Override
    public void thirdPartLoginSuccess(String faceBookId, String faceBookToken, Object type) {
        // The cast throws ClassCastException unless type is an Integer.
        thirdPartType = (int) type;
        if(faceBookId != null){
            // Id and token are kept because thirdLogin needs them later, once user info has
            // arrived.
            this.faceBookId = faceBookId ;
            this.faceBookToken = faceBookToken;
            thirdPartyLoginCheckRegister(faceBookId, faceBookToken, type, screenName);
        }
    }

    @Override
    public void thirdPartGetUserInfoSuccess(String user_name, String user_icon) {
        // Stores the name and icon first, because screenName is sent to thirdLogin and both are
        // passed on if the profile later needs to be filled in.
        this.screenName = user_name ;
        this.profileImageUrl = user_icon;
        thirdLogin(faceBookId, faceBookToken, thirdPartType, screenName);
    }

    @Override
    public void thirdPartError() {
        dissMissDialogLoading();
    }

    @Override
    public void thirdPartCancel() {
        dissMissDialogLoading();
    }


    /**
     * Scope and client name are stored in the ThirdPartyModel singleton before navigating, so
     * later screens can read them from there; when the Bluetooth reminder applies, the error
     * screen with type 3 opens instead of weighing.
     */
    public void getScaleScopeSucceed(String scop, String clientName) {
        ThirdPartyModel thirdPartyModel = ThirdPartyModel.getInstance();
        thirdPartyModel.setScope(scop);
        thirdPartyModel.setClientName(clientName);
        if (AuthWeightUtils.isRemindBluetoothOpen(getApplicationContext())) {
            go2AuthErrorAct(3, "", "");
        } else {
            go2WeightingAct();
        }
    }

    /**
     * 成功之后跳转的相关操作。
     *
     * */
    private void go2WeightingAct() {
        // Finishes after starting the weighing screen, so Back does not return to login.
        startActivity(new Intent(this, WeightingToThirdpartyActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI, so the share SDK's OAuth callbacks fire when the
        // Facebook screen returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 接收FaceBook协议确认结果：同意则获取用户信息，否则关闭加载框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FaceBookEvent event) {
        // A null event is ignored; on agreement, thirdPartType from the earlier OAuth step picks
        // the user-info request.
        if(event != null){
            if (event.isAgree) {
                thirdPart.getUserInfor(LoginActivityNew.this, SHARE_MEDIA.FACEBOOK, thirdPartType);
            } else {
                dissMissDialogLoading();
            }
        }
    }
    /**
     * 邮箱对应的文字改变之后监听器
     */
    private AutoCompleteEditText.TextChangeListener emailTextChangeListener = new AutoCompleteEditText.TextChangeListener() {
        @Override
        public void emailAfterTextChanged(Editable s) {
            // The clear button shows only while the email field has text.
            clean.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);

            emailEditable = s ;
            //邮箱和密码同时满足情况下才可以去点击登录
            if(s.toString().length() >0  && (pswEditable != null  && pswEditable.toString().length() > 0)){
                sign_in_next.setEnabled(true);
                sign_in_next.setBackground(getResources().getDrawable(R.drawable.agree_shape));
            }else{
                sign_in_next.setEnabled(false);
                sign_in_next.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
            }
        }
    };
  /**
     * 密码对应的文字改变之后监听器
     */
    private AutoCompleteEditText.TextChangeListener pswTextChangeListener = new AutoCompleteEditText.TextChangeListener() {
        @Override
        public void emailAfterTextChanged(Editable s) {
         sign_in_eyes_psw.setVisibility(s.toString().length()>0 ? View.VISIBLE : View.VISIBLE);

            // Stored so the email listener can check the password field the next time it runs.
            pswEditable = s;
            //邮箱和密码同时满足情况下才可以去点击登录
            if(s.toString().length() >0  && (emailEditable != null  && emailEditable.toString().length() > 0) ){
                sign_in_next.setEnabled(true);
                sign_in_next.setBackground(getResources().getDrawable(R.drawable.agree_shape));
            }else{
                sign_in_next.setEnabled(false);
                sign_in_next.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
            }
        }
    };



    @Override
    protected void onDestroy() {
        // Pairs with the register call in onStart, so the destroyed activity gets no further
        // events.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(LoginActivityNew.this)) {
            EventBus.getDefault().unregister(LoginActivityNew.this);
        }


    }
}
