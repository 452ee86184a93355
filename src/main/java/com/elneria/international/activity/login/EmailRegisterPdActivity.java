/*
 * Second step of email sign-up: it takes the email from the EMAIL_ADDRESS extra and collects a
 * password. The register button becomes clickable at six characters; a tap then checks
 * MatcherUtil.isPassword and calls presenter.registerByEmail. Success comes back through
 * goInputMessageAct, which stores the email, calls the app's exit, opens WriteNameActivity with
 * the user id and finishes. A status label toggles the password between visible and hidden.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.presenter.login.EmailRegisterPdPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.login.EmailRegisterPdView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

/**
 * 邮箱注册基于Email地址设置登录密码
 */
public class EmailRegisterPdActivity extends BaseActivity<EmailRegisterPdView, EmailRegisterPdPresenter>implements EmailRegisterPdView,View.OnClickListener,TextWatcher, View.OnTouchListener{

    /**
     * Intent key the email screen uses to hand over the trimmed address.
     */
    public static final String EMAIL_ADDRESS="email_address";
    private boolean showPassword =false;//密码显示和隐藏的标记位
    private AutoCompleteEditText password;
    private FontTextView registerButton,passwordStatus;
    private ImageButton clearPassword;
    /**
     * Read from the intent once; if the extra is missing it is null, and that null is both sent to
     * the presenter and stored.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_email_register_pd);
        email=getIntent().getStringExtra(EMAIL_ADDRESS);
        initTitle();
        initView();
    }

    @Override
    protected EmailRegisterPdPresenter createPresenter() {
        return new EmailRegisterPdPresenter(this);
    }

    /** 初始化标题title */
    private void initTitle() {
        findViewById(R.id.blue_title_layout).setBackgroundColor(ContextCompat.getColor(this,R.color.transparent_color));
        FontTextView titleLeftBtn = (FontTextView) findViewById(R.id.title_left);
        titleLeftBtn.setBackgroundResource(R.drawable.icon_back_white_selector);
        titleLeftBtn.setOnClickListener(this);
        findViewById(R.id.title_middle_up).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    private void initView() {
        findViewById(R.id.register_pd_layout).setOnTouchListener(this);
        password = (AutoCompleteEditText) findViewById(R.id.password);
        password.addTextChangedListener(this);
        clearPassword = (ImageButton) findViewById(R.id.clear_password);
        clearPassword.setOnClickListener(this);
        registerButton = (FontTextView) findViewById(R.id.register);
        registerButton.setOnClickListener(this);
        // Disabled until afterTextChanged sees at least six characters.
        registerButton.setClickable(false);
        passwordStatus=(FontTextView)findViewById(R.id.password_status);
        passwordStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickUtil.isFastDoubleClick(800L, v.getId())) {
            return;
        }
        switch(v.getId()){
            case R.id.register:
                // The length gate counts raw text, but this check uses trimmed text: "abc   " has
                // six characters and enables the button, yet is checked as "abc".
                if (MatcherUtil.isPassword(password.getText().toString().trim())) {
                    registerByEmail();
                } else {
                    showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_2), 2500);
                }
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.clear_password:
                EmailRegisterPdActivity.this.password.setText("");
                break;
            case R.id.password_status://显示或者隐藏密码
                showPassword=!showPassword;
                // The label shows "hide" while the password is visible and "show" while it is
                // masked.
                passwordStatus.setText(showPassword&&true?R.string.S_action_hide:R.string.S_action_show);
                // The visible state adds the VISIBLE_PASSWORD variation; the masked state keeps
                // the plain password variation.
                password.setInputType(showPassword&&true?
                        (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD):
                        (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD));
               // Puts the cursor back at the end of the text after the input type changes, so
               // typing continues after what is already there.
               password.setSelection(password.getText().toString().length());
                break;
        }
    }

    /**
     * 对应密码输入框的监听
     */
    @Override
    public void afterTextChanged(Editable s) {
        clearPassword.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
        // For example, five characters keep the button disabled and six enable it; spaces count
        // toward the length.
        if (s.toString().length() < 6) {
            registerButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_disable);
            registerButton.setTextColor(Color.WHITE);
            registerButton.setClickable(false);
        } else {
            registerButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
            registerButton.setTextColor(ContextCompat.getColor(this,R.color.login_or_register_bg_start_color));
            registerButton.setClickable(true);
        }
    }

    private void registerByEmail() {
        // Sends the trimmed password, the same value isPassword accepted.
        mPresenter.registerByEmail(email, password.getText().toString().trim());
    }

    @Override
    public void goInputMessageAct(long userId) {
        // Saves the email under key "userName" in the "userName" prefs before leaving the flow.
        SharedPreferenceUtils.putValue(this, "userName", "userName", email);
        // The app's exit is called before WriteNameActivity starts; finish() afterwards also
        // closes this screen.
        AppUtil.getApp(this).exit();
        Intent intent = new Intent(EmailRegisterPdActivity.this, WriteNameActivity.class);
        // Forwards the id from the presenter as a long under "userID".
        intent.putExtra("userID", userId);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // As on the email screen, the root view takes focus and the touch is consumed.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return true;
    }

    /**
     * Not used here; email verification happens on the previous screen.
     */
    @Override
    public void verifyEmailResult(boolean isExists) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


}
