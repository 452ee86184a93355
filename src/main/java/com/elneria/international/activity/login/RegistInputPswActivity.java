/*
 * Collects a password for the email address handed over by the previous screen and registers the
 * account with it. Typing shows the eye icon and enables the next button once the text is long
 * enough. Tapping next checks the network and the password format, then registerByEmail posts the
 * request through callBack. A successful reply goes to an EmailRegisterThread on the shared pool,
 * which reports back through result; there the loading dialog closes and the profile screen may
 * open. The screen also closes itself when an EventBus FinishEvent names the entry screen.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.utils.AppUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.parse.login.EmailRegisterThread;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入密码界面
 */

public class RegistInputPswActivity extends ElneriaActivity implements View.OnClickListener, AutoCompleteEditText.TextChangeListener, CommonBackInterface, EmailRegisterThread.EmailRegisterThreadInterface {


    private ImageView leftBack;
    private AutoCompleteEditText password;
    private ImageView pswEyes;
    /**
     * Flipped on each eye tap; false means the password starts hidden, and both the eye icon and
     * the input type follow this flag.
     */
    private boolean showPassword = false;
    private FontTextView pswNext;
    /**
     * Intent extra key under which the caller must put the email; initDatas reads it, and without
     * it email stays null.
     */
    public static final String EMAIL_ADDRESS = "email_address";
    /**
     * Routes HTTP outcomes back to onSuccess and onFail of this activity, because it is built with
     * this as its CommonBackInterface.
     */
    private CommonCallBack callBack;
    private String email;

    @Override
    protected void onStart() {
        super.onStart();
        // The guard is needed because onStart runs again each time the screen returns to the
        // foreground, while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_input_psw_layout);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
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
    }

    private void initDatas() {
        callBack = new CommonCallBack(this);
        email = getIntent().getStringExtra(EMAIL_ADDRESS);
    }

    @Override
    public void onClick(View v) {
        // A tap that the helper reports as a quick repeat on the same view (with 800 as the
        // window) is dropped, so one press cannot start two registrations.
        if (clickUtil.isFastDoubleClick(800, v.getId())){
            return;
        }
        switch (v.getId()) {
            case R.id.eyes_psw:
                showPassword = !showPassword;
                pswEyes.setImageResource(showPassword ? R.drawable.eyes_psw : R.drawable.eyes_no_psw);
                // 145: 明文密码, 129: 隐藏密码
                password.setInputType(showPassword ? 145 : 129);
                // Changing the input type moves the cursor, so it is put back after the last
                // character.
                password.setSelection(password.getText().toString().length());
                break;
            case R.id.sign_psw_up_next:
                hideSoftKeyboard(this);
                if (HttpUtils.isNetworkConnected(this)) {
                    // The trimmed text is both checked by MatcherUtil.isLetterDigit and sent, so
                    // leading or trailing spaces never reach the request; a failed check shows the
                    // format error instead.
                    if (MatcherUtil.isLetterDigit(password.getText().toString().trim())){
                        registerByEmail(email, password.getText().toString().trim());
                    }else {
                        popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_pwd_errorpwd), 2500);
                    }
                } else {
                    popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_pwd_errornet), 2500);
                }
                break;
            case R.id.sign_up_title_left:
                finish();
                break;

        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        // Only the registration reply is acted on; the loading dialog opened in registerByEmail
        // stays up until the worker calls result.
        if ("account/registerByEmail".equals(responseEntity.getMethod())) {
            // The worker gets the email and the raw response body, with this activity passed as
            // its listener, so its outcome comes back through result.
            PicThreadPoolExecutor.getThreadPooll().sumitTask(new EmailRegisterThread(2,this,email,responseEntity.getResp(),this));
        }

    }

    @Override
    public void onFail(ResponseEntity responseEntity) {
        // Any failed request only closes the loading dialog; no error message is shown here.
        dissMissDialogLoading();
    }

    @Override
    public void emailAfterTextChanged(Editable editable) {
        pswEyes.setVisibility(View.VISIBLE);
        // Six or more characters enable next: five characters leave it gray and disabled, and the
        // sixth turns it active.
        if (editable.toString().length() > 5) {
            pswNext.setEnabled(true);
            pswNext.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        } else {
            pswNext.setEnabled(false);
            pswNext.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        }
        // The text colour is set to white in both states; only the background differs.
        pswNext.setTextColor(Color.parseColor("#FFFFFF"));
    }

    public void registerByEmail(String Email, String passWord) {
        showDialogLoading();
        // This method string is what onSuccess compares against, so the two must stay identical.
        RequestEntity requestEntity = new RequestEntity("account/registerByEmail");
        requestEntity.setMethodPHP("user_register_email");
        requestEntity.addParam("password", passWord);
        requestEntity.addParam("email", Email);
        requestEntity.addParam("step", 9);
        // Device and app details travel with the credentials in the same POST.
        requestEntity.addParam("app_version", PhoneUtils.getApkVersion(this));
        requestEntity.addParam("phone_type", PhoneUtils.phoneType());
        requestEntity.addParam("phone_system", PhoneUtils.phoneSystem());
        requestEntity.addParam("app_channel", PhoneUtils.appChannel(this));
        requestEntity.addParam("countryCode", AppUtils.getCountry(this));
        OkHttpUtilsElneria.OkJavaReqPost(this, requestEntity, callBack);
    }

    @Override
    public void result(int what, long user_id) {
        dissMissDialogLoading();
        // Only this status leads on to the profile screen; for any other value the dialog closes
        // and the user stays here to try again.
        if (what == 10002) {
            Intent intent = new Intent(RegistInputPswActivity.this, PersonalInformationActivity.class);
            intent.putExtra("userID", user_id);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent finishEvent) {
        if (null != finishEvent) {
            if (finishEvent.getGoWhiceActivity().equals("LoginOrRegisterActivityNew")) {//结束首页面，入口
                finish();
            }
        }
    }

}
