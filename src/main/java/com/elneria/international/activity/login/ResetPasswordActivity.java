/*
 * Confirms that a reset email was sent by showing a description that names the address from the
 * "email" extra. On next it posts a FinishEvent for the login screen and closes; the back arrow
 * only closes this screen.
 */
package com.elneria.international.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.widget.common.FontTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过邮箱重新设置密码
 */

public class ResetPasswordActivity extends ElneriaActivity implements View.OnClickListener {

    private ImageView sign_in_title_left;
    private FontTextView reset_psw_next;
    private String emailStr;
    private FontTextView forget_password_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_layout);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        initVIew();
        initDatas();
    }

    private void initVIew() {
        sign_in_title_left = (ImageView) findViewById(R.id.sign_in_title_left);
        sign_in_title_left.setOnClickListener(this);
        reset_psw_next = (FontTextView) findViewById(R.id.reset_psw_next);
        reset_psw_next.setOnClickListener(this);

        //找回密码描述
        forget_password_des = (FontTextView) findViewById(R.id.forget_password_des);
    }

    private void initDatas() {
        emailStr = getIntent().getStringExtra("email");
        // With no address, the layout's default description and button background stay; with one,
        // the button gets the active background and the address fills the format placeholder.
        if (!TextUtils.isEmpty(emailStr)){
            reset_psw_next.setBackground(getResources().getDrawable(R.drawable.agree_shape));
            String desStr = String.format(getResources().getString(R.string.Sign_signin_mailsend_desc), emailStr);
            forget_password_des.setText(desStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_title_left:
                finish();
                break;
            case R.id.reset_psw_next:
                // The event carries "LoginActivityNew", and the subscriber in
                // RegistInputPswActivity reacts only to "LoginOrRegisterActivityNew", so that
                // screen stays open; posting before finish lets subscribers close their own
                // screens in the same step.
                EventBus.getDefault().post(new FinishEvent("LoginActivityNew"));
                finish();
                break;
        }
    }
}
