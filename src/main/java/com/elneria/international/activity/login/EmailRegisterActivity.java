/*
 * First step of email sign-up: the user types an email, and Next becomes clickable once the text
 * is not blank. Tapping Next checks the format locally, then asks the presenter to verify the
 * address. The presenter replies through verifyEmailResult: true opens EmailRegisterPdActivity
 * with the trimmed email, false shows an error toast. Touching the background takes focus away
 * from the field.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.presenter.login.EmailRegisterPdPresenter;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.login.EmailRegisterPdView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

/**
 *   注册 - 输入邮箱界面
 */

public class EmailRegisterActivity extends BaseActivity<EmailRegisterPdView, EmailRegisterPdPresenter>implements EmailRegisterPdView, View.OnClickListener,AutoCompleteEditText.TextChangeListener, View.OnTouchListener{

    /**
     * Next button; emailAfterTextChanged switches its clickable state and its look.
     */
    private FontTextView button;
    private AutoCompleteEditText email;
    private ImageView clearBtn;//清除编辑框后的图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_email_register);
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
        findViewById(R.id.register_layout).setOnTouchListener(this);
        button = (FontTextView) findViewById(R.id.next);
        button.setOnClickListener(this);
        // Starts disabled because the field is empty; only emailAfterTextChanged enables it.
        button.setClickable(false);

        email = (AutoCompleteEditText) findViewById(R.id.email);
        // Registers this activity so that text edits reach emailAfterTextChanged.
        email.addTextChangeListener(this);

        clearBtn = (ImageView) findViewById(R.id.clean);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within 800 ms are dropped, which keeps a double tap from
        // sending two verify requests.
        if (clickUtil.isFastDoubleClick(800L, v.getId())) {
            return;
        }
        switch (v.getId()){
            case R.id.next:
                checkEmailAndJump();
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.clean:
                EmailRegisterActivity.this.email.setText("");
                break;
        }
    }

    @Override
    public void emailAfterTextChanged(Editable s) {
        // The clear icon appears for any character, but Next needs non-whitespace text, so "   "
        // shows the icon while Next stays disabled.
        boolean flag=s.toString().length()>0;
        clearBtn.setVisibility(flag?View.VISIBLE:View.GONE);
        if (TextUtils.isEmpty(s.toString().trim())){
            button.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_disable);
            button.setTextColor(Color.WHITE);
            button.setClickable(false);
        }else{
            button.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
            button.setTextColor(ContextCompat.getColor(this,R.color.login_or_register_bg_start_color));
            button.setClickable(true);
        }
    }

    /** 邮箱地址检查合法性 */
    private void checkEmailAndJump() {
        String emailText = email.getText().toString().trim();
        // A badly formed address never reaches the presenter; the user gets a 2500 ms error toast
        // instead.
        if (MatcherUtil.isEmail(emailText)) {
            // The text is read and trimmed again here rather than reusing emailText; both give the
            // same value.
            mPresenter.verifyEmail(email.getText().toString().trim());
        } else {
            showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_1), 2500);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touched root view takes focus from the email field; returning true consumes the
        // touch.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return true;
    }

    @Override
    public void verifyEmailResult(boolean isExists) {
        if (isExists) {
            Intent intent = new Intent(this, EmailRegisterPdActivity.class);
            // Passes the field's trimmed text as it is when the reply arrives, not the value that
            // was sent, so an edit made during the request is what gets forwarded.
            intent.putExtra(EmailRegisterPdActivity.EMAIL_ADDRESS, EmailRegisterActivity.this.email.getText().toString().trim());
            startActivity(intent);
        } else {
            showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_6), 2500);
        }
    }

    /**
     * Left empty here; the password screen handles registration success.
     */
    @Override
    public void goInputMessageAct(long userId) {
    }
}
