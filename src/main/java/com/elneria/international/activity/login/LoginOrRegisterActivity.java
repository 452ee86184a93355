/*
 * Runs the entry screen that offers Facebook sign-in, email registration, the email login screen
 * and language selection, with the first two gated by a local agreement flag. Toggling the
 * protocol image or returning from the agreement page sets isAgree; without it, the Facebook and
 * email choices open the agreement page first and resume from its result in onActivityResult.
 * isClicked blocks repeated Facebook or email taps until the screen is resumed. LoginPresenter
 * reports back through the LoginView callbacks, of which only delayStartActivity and
 * goInputMessage act here.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.presenter.login.LoginPresenter;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.login.LoginView;
import com.elneria.international.widget.common.FontTextView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;

public class LoginOrRegisterActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {
    /**
     * Set by the Facebook and email choices so a second tap before leaving is ignored; onResume
     * clears it.
     */
    private boolean isClicked;
    /**
     * Starts false, and is changed only by the protocol toggle or by the "agree" result from the
     * agreement page.
     */
    private boolean isAgree;
    private ImageView protocolButton;
    private FontTextView currentLanguage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_login_or_register);
        initTitle();
        initView();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the guard here lets the user choose again after coming back, including from the
        // agreement page.
        isClicked = false;
    }

    private void initTitle() {
        findViewById(R.id.blue_title_layout).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_color));
        findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_middle_up).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }
    private void initView() {
        findViewById(R.id.facebook_layout).setOnClickListener(this);
        findViewById(R.id.email_layout).setOnClickListener(this);
        protocolButton = (ImageView) findViewById(R.id.protocol);
        protocolButton.setOnClickListener(this);
        //设置当前的语言
        currentLanguage = (FontTextView) findViewById(R.id.change_language);
        // The stored language chooses the label index only when PhoneUtils.isContainsLanguage() is
        // true; otherwise the first entry of the language array is shown.
        if (PhoneUtils.isContainsLanguage()) {
            String[] languages = getResources().getStringArray(R.array.language);
            currentLanguage.setText(languages[PhoneUtils.getLanguagePosition(SharedPreferenceUtils.getCurrentLanguage(this))]);
        } else {
            currentLanguage.setText(getResources().getStringArray(R.array.language)[0]);
        }
        currentLanguage.setOnClickListener(this);
        initProtocolText();
        findViewById(R.id.login_layout).setOnClickListener(this);
    }

    private void initProtocolText() {
        FontTextView protocolExplain = (FontTextView) findViewById(R.id.protocol_explain);
        String firString = getResources().getString(R.string.login_4_01);
        String secString = getResources().getString(R.string.login_4_02);
        // Tapping the link calls onClick with the protocol_explain view, which opens the agreement
        // page with argument 0.
        SpannableStringBuilder stringBuilder = StringUtil.getClickableSpan(firString, secString, new Clickable(this));
        protocolExplain.setMovementMethod(LinkMovementMethod.getInstance());
        protocolExplain.setText(stringBuilder);
    }

    @Override
    public void onClick(View v) {
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.facebook_layout:
                if (isClicked)
                    return;
                isClicked = true;
                if (isAgree) {
                    if (!HttpUtils.isNetworkConnected(this)) {
                        // The guard is released here because the screen stays open after the
                        // network error toast.
                        isClicked = false;
                        showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.S_error_networkerrow), 2500);
                    } else {
                        //facebook 登入
                        mPresenter.facebookLogin();
                    }
                } else {
                    WebViewUtils.jumpAppAgreementDataPrevateActivity(this, 2);
                }
                break;
            case R.id.email_layout:
                if (isClicked)
                    return;
                isClicked = true;
                if (isAgree) {
                    Intent registerIntent = new Intent(this, EmailRegisterActivity.class);
                    startActivity(registerIntent);
                } else {
                    // With the guard still set, further taps are ignored until onResume runs after
                    // the agreement page closes.
                    WebViewUtils.jumpAppAgreementDataPrevateActivity(this, 1);
                }

                break;
            case R.id.login_layout:
                Intent intent = new Intent(this, LoginActivity.class);
                // The current agreement flag is passed on so LoginActivity can allow Facebook
                // sign-in without asking again.
                intent.putExtra("isAgree", isAgree);
                startActivity(intent);
                break;
            case R.id.protocol:
                isAgree = !isAgree;
                protocolButton.setImageResource(isAgree ? R.drawable.login_or_register_protocol_select_pressed : R.drawable.login_or_register_protocol_select_normal);
                break;
            case R.id.protocol_explain:
                WebViewUtils.jumpAppAgreementDataPrevateActivity(this, 0);
                break;
            case R.id.change_language:
                Intent cLanguageIntent = new Intent(this, ChangeLanguageActivity.class);
                cLanguageIntent.putExtra("type", 1);//from login or register
                // Request code 0 is not handled below; its result only reaches the UMShareAPI
                // forwarding.
                startActivityForResult(cLanguageIntent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is read as the agreement result; the protocol image is redrawn to
        // match whatever value it returns.
        if (requestCode == 1 && data != null) {
            isAgree = data.getBooleanExtra("agree", false);
            if (isAgree) {
                // The analytics SDK is initialised only once the user has agreed.
                UMConfigure.init(this, 1, null);
            }
            protocolButton.setImageResource(isAgree ? R.drawable.login_or_register_protocol_select_pressed : R.drawable.login_or_register_protocol_select_normal);
            // jumpType 1 resumes email registration and jumpType 2 resumes Facebook sign-in, which
            // is started 500 ms later.
            if (data.getIntExtra("jumpType", 0) == 1) {// 跳转到邮箱注册
                startActivity(new Intent(this, EmailRegisterActivity.class));
            } else if (data.getIntExtra("jumpType", 0) == 2) {//跳转到facebook注册
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.facebookLogin();
                    }
                }, 500);
            }
        }
        // Every result is forwarded to UMShareAPI, which needs it to finish a pending Facebook
        // login.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void delayStartActivity(final Intent intent, int time) {
        // Unlike LoginActivity this start has no third-party branch and does not call appStart;
        // after the delay it calls exit on the app object, starts the intent and closes this
        // screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.getApp(LoginOrRegisterActivity.this).exit();
                startActivity(intent);
                finish();
            }
        }, time);
    }

    @Override
    public void goInputMessage(UserEntity loginBean, String token_secret, String token, boolean add_flag) {
        String name = "";
        // The username is the phone number if it matches the mobile pattern, else the email if it
        // matches the email pattern, else the empty string.
        if (loginBean.getPhone_no() != null && MatcherUtil.isMobileNO(loginBean.getPhone_no())) {
            name = loginBean.getPhone_no();
        } else if (loginBean.getEmail() != null && MatcherUtil.isEmail(loginBean.getEmail())) {
            name = loginBean.getEmail();
        }
        Intent intent = new Intent(LoginOrRegisterActivity.this, WriteNameActivity.class);
        intent.putExtra("userID", loginBean.getUser_id());
        intent.putExtra("screen_name", token_secret);
        intent.putExtra("profile_image_url", token);
        intent.putExtra("username", name);
        intent.putExtra("show_welcome_notify", add_flag);
        startActivity(intent);
    }

    /**
     * No scale-scope request is made from this screen, so both scale-scope callbacks do nothing.
     */
    @Override
    public void getScaleScopeSucceed(String scope, String clientName) {

    }

    @Override
    public void getScaleScopeFailed(String errorMsg, String errorCode) {

    }

    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the link keeps the text colour and only gains an underline.
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(v);
            }
        }

    }
}
