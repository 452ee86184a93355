/*
 * Takes a new password on an email account screen and sends it to one of two server calls, chosen
 * by the "from" extra. With from 0 it sets an email and password for the account. Only if the
 * current user had no email does it update the local user, broadcast a role update and open
 * BindSuccessActivity. With any other value it resets the password using the emailed code. Either
 * call, on success, posts a FinishEvent over EventBus and finishes; every registered screen with a
 * FinishEvent handler, this one included, closes on any such event. A separate registration path
 * goes through CommonCallBack, then onSuccess, then EmailRegisterThread on a thread pool, and ends
 * in result.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.login.FinishEvent;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.parse.login.EmailRegisterThread;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmailResetPdActivity extends ElneriaActivity implements View.OnClickListener, AutoCompleteEditText.TextChangeListener, CommonBackInterface, EmailRegisterThread.EmailRegisterThreadInterface {

    private ImageView leftBack;
    private ImageView pswEyes;
    private AutoCompleteEditText password;
    private FontTextView pswNext;
    /**
     * Tracks whether the password field currently shows its characters; starts hidden.
     */
    private boolean showPassword = false;
    public static final String EMAIL_ADDRESS = "email_address";
    private ElneriaApplication app;
    private CommonCallBack callBack;
    /**
     * 0 selects the set-email-password flow, and any other value the reset-by-code flow; it stays
     * 0 when the extra is absent.
     */
    private int from;
    private String email;
    /**
     * Sent only by resetPwdByCode; the set-password request does not include it.
     */
    String code;
    private TextView sign_up_tv_title, sign_up_title_middle_up;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, so the check stops a second
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_input_psw_layout);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Extras are read before initView because the titles there depend on "from".
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            email = getIntent().getStringExtra("email");
            from = getIntent().getIntExtra("from", 0);
        }
        app = (ElneriaApplication) this.getApplication();
        initView();
        initDatas();
    }

    private void initView() {
        leftBack = (ImageView) findViewById(R.id.sign_up_title_left);
        leftBack.setOnClickListener(this);

        pswEyes = (ImageView) findViewById(R.id.eyes_psw);
        pswEyes.setOnClickListener(this);

        password = (AutoCompleteEditText) findViewById(R.id.sign_up_psw_et);
        password.addTextChangeListener(this);

        pswNext = (FontTextView) findViewById(R.id.sign_psw_up_next);
        pswNext.setOnClickListener(this);

        sign_up_tv_title = (TextView) findViewById(R.id.sign_up_tv_title);
        sign_up_title_middle_up = (TextView) findViewById(R.id.sign_up_title_middle_up);

        // from 0 shows the sign-up password title in both title views; the reset flow uses a
        // new-password headline and a different top title.
        if (from == 0){
            sign_up_tv_title.setText(getString(R.string.Sign_signup_pwd_title));
            sign_up_title_middle_up.setText(getString(R.string.Sign_signup_pwd_title));
        }else {
            sign_up_tv_title.setText(getString(R.string.Sign_signin_newpwd_headline));
            sign_up_title_middle_up.setText(getString(R.string.me_12));
        }

    }

    private void initDatas() {
        callBack = new CommonCallBack(this);
    }


    @Override
    public void onClick(View v) {
        // Quick repeats are ignored for every button here, including the eye toggle and Next.
        if (clickUtil.isFastDoubleClick(800, v.getId()))
            return;

        switch (v.getId()) {
            case R.id.sign_up_title_left:
                finish();
                break;
            case R.id.eyes_psw:
                showPassword = !showPassword;
                pswEyes.setImageResource(showPassword ? R.drawable.eyes_psw : R.drawable.eyes_no_psw);
                // The text class combined with the visible-password variation shows the
                // characters; the password variation masks them again.
                password.setInputType(showPassword ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Puts the cursor after the last character so typing continues at the end after
                // the input type changes.
                password.setSelection(password.getText().toString().length());
                break;
            case R.id.sign_psw_up_next:
                hideSoftKeyboard(this);
                // Checked in order: network first, then MatcherUtil.isLetterDigit on the trimmed
                // text. Either failure shows a top error popup and sends no request.
                if (HttpUtils.isNetworkConnected(EmailResetPdActivity.this)) {
                    if (MatcherUtil.isLetterDigit(password.getText().toString().trim())) {
                        // Which request is sent depends only on from; both read the same trimmed
                        // password.
                        if (from == 0 )
                            setEmailPwdByCode();
                        else
                            resetPwdByCode();
                    } else {
                        popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_pwd_errorpwd), 2500);
                    }
                } else {
                    popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_pwd_errornet), 2500);
                }
                break;
        }
    }


    /**
     * 重置密码提交
     */
    private void resetPwdByCode() {
        showDialogLoading();
        // Posts JSON with the code, email and trimmed password under "resetPassword".
        RequestEntity reqEntity = new RequestEntity("account/email/resetPasswordByCode");
        reqEntity.addParam("code", code);
        reqEntity.addParam("email", email);
        reqEntity.addParam("resetPassword", password.getText().toString().trim());
        OkHttpUtilsElneria.OkPostJson(getContext(), reqEntity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                ElneriaLog.d("zjy", response.toString());
                dissMissDialogLoading();
                // The event also reaches this activity's own subscriber, as well as any other open
                // screen registered for FinishEvent.
                EventBus.getDefault().post(new FinishEvent("email"));
                finish();
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int errorType) {
                // The server's message is shown as given, and the screen stays open so the user
                // can retry.
                ElneriaToast.showBlackToast(EmailResetPdActivity.this, response.getMessage());
                dissMissDialogLoading();
            }

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }
        });
    }


    /**
     * 设置密码
     */
    private void setEmailPwdByCode() {
        showDialogLoading();
        // Posts JSON with only the email and trimmed password; no code is sent.
        RequestEntity reqEntity = new RequestEntity("account/email/setEmailAndPassword");
        reqEntity.addParam("email", email);
        reqEntity.addParam("password", password.getText().toString().trim());
        OkHttpUtilsElneria.OkPostJson(getContext(), reqEntity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                ElneriaLog.d("zjy", response.toString());
                dissMissDialogLoading();
                //绑定邮箱
                if (TextUtils.isEmpty(app.getCurrentUser().getEmail())) {
                    //修改本地的UserEntity
                    UserEntity userEntity = app.getCurrentUser();
                    // Reached only when the current user had no email. The user is changed in
                    // memory, saved to UserSP and then written to the database.
                    userEntity.setEmail(email);
                    //更改SP里的UserEntity
                    UserSP.putUser(EmailResetPdActivity.this, userEntity);
                    //更改DB里的UserEntity
                    if (OperationDB_User.updateUserDB(EmailResetPdActivity.this, userEntity) > 0) {

                        // Everything from here to the BindSuccessActivity launch runs only if the
                        // database update reports at least one row changed.
                        Intent intent = new Intent();

                        // Other screens listening for this action get the current role id and can
                        // refresh their role data.
                        intent.putExtra("CURRENT_ROLE_ID", app.getCurrentRole().getRole_id());
                        intent.setAction("com.elneria.setting.updateRoleMessage");
                        sendBroadcast(intent);

                        //设置成功之后，需要跳转到绑定成功的页面
                        setResult(1, new Intent());

                        // from 1 is passed to the success screen, which is started before this
                        // screen finishes.
                        Intent intent3 = new Intent(EmailResetPdActivity.this, BindSuccessActivity.class);
                        intent3.putExtra("from", 1);
                        startActivity(intent3);
                    }
                }
                // Runs whether or not the local user was updated, so a user who already had an
                // email just leaves the screen.
                EventBus.getDefault().post(new FinishEvent("email"));
                finish();
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity response, int errorType) {
                // Shows the server message and closes the dialog; the local user is left
                // unchanged.
                ElneriaToast.showBlackToast(EmailResetPdActivity.this, response.getMessage());
                dissMissDialogLoading();
            }

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onAfterm(int id) {

            }
        });

    }

    @Override
    public void onSuccess(ResponseEntity response) {
        // Only the registerByEmail reply is handled: its JSON goes to an EmailRegisterThread on
        // the shared pool, and this activity gets the outcome through result.
        if("account/registerByEmail".equals(response.getMethod())){
            PicThreadPoolExecutor.getThreadPooll().sumitTask(new EmailRegisterThread(2, this, email, response.getResp(), this));
        }

    }

    @Override
    public void onFail(ResponseEntity response) {
        // Any CommonCallBack failure only closes the loading dialog; no message is shown.
        dissMissDialogLoading();
    }

    @Override
    public void emailAfterTextChanged(Editable s) {
        pswEyes.setVisibility(View.VISIBLE);
        // More than 5 characters means at least 6: "abc12" keeps Next disabled with a gray
        // background, and "abc123" enables it. The eye icon appears after any edit.
        if (s.toString().length() > 5) {
            pswNext.setEnabled(true);
            pswNext.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        } else {
            pswNext.setEnabled(false);
            pswNext.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        }
        pswNext.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void registerByEmail(String emailPhone, String password) {
        //登陆,设置密码
        showDialogLoading();
        // Relies on callBack, which initDatas creates in onCreate; the request also carries app
        // version, phone type, system and channel, with "step" set to 9.
        RequestEntity reqEntity = new RequestEntity("account/registerByEmail");
        reqEntity.setMethodPHP("user_register_email");
        reqEntity.addParam("password", password);
        reqEntity.addParam("email", emailPhone);
        reqEntity.addParam("step", 9);
        reqEntity.addParam("app_version", PhoneUtils.getApkVersion(this));
        reqEntity.addParam("phone_type", PhoneUtils.phoneType());
        reqEntity.addParam("phone_system", PhoneUtils.phoneSystem());
        reqEntity.addParam("app_channel", PhoneUtils.appChannel(this));

        OkHttpUtilsElneria.OkJavaReqPost(this, reqEntity, callBack);
    }

    @Override
    public void result(int code, long userId) {
        dissMissDialogLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart, so the screen keeps receiving FinishEvent while
        // stopped, until it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; any non-null FinishEvent closes the screen, whatever its
     * string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        if (event != null) {
            finish();
        }
    }
}
