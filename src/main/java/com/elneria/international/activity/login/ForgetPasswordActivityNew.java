/*
 * Email step of a password reset: the user types an address, next is enabled once the field is
 * non-empty, and a click checks the network and the address format before posting to
 * "account/email/sendCode" with type 3. On a successful response it opens EmailCodeActivity with
 * the email, type 3 and from 1; on an error response it shows the server message. The activity
 * stays registered with EventBus from onStart until onDestroy and closes itself when a FinishEvent
 * names "LoginActivityNew" or "email". It also implements CommonBackInterface, whose onSuccess
 * opens ResetPasswordActivity and whose onFail shows an error with a network fallback.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.settings.EmailCodeActivity;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码
 */
public class ForgetPasswordActivityNew extends ElneriaActivity implements View.OnClickListener,
        AutoCompleteEditText.TextChangeListener, CommonBackInterface {
    private FontTextView sign_in_next;
    private ImageView sign_in_title_left;
    private ImageView clean;
    private CommonCallBack callBack;
    private AutoCompleteEditText email_et;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again; the guard avoids registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_layout);
        // A white status bar needs dark icons to stay readable.
        ImmersionBar.with(this).statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)
                .init();
        initView();
        initDatas();
    }

    private void initView() {
        sign_in_next = (FontTextView) findViewById(R.id.sign_in_next);
        sign_in_next.setOnClickListener(this);
        sign_in_title_left = findViewById(R.id.sign_in_title_left);
        sign_in_title_left.setOnClickListener(this);
        clean = (ImageView) findViewById(R.id.clean);
        clean.setOnClickListener(this);
        email_et = findViewById(R.id.forget_psw_email_et);
        email_et.addTextChangeListener(this);
    }

    private void initDatas() {
        // Builds a CommonCallBack around this activity.
        callBack = new CommonCallBack(this);
    }

    @Override
    public void onClick(View v) {
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.sign_in_title_left:
                finish();
                break;
            case R.id.sign_in_next:
                checkEmailAndJump();
                break;
            case R.id.clean:
                if (email_et != null) {
                    email_et.setText("");
                }
                hideSoftKeyboard(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void emailAfterTextChanged(Editable s) {
        // The clear icon and next both follow the raw length, not trimmed text, so "  " enables
        // next and only the format check on click decides.
        clean.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
        if (s.toString().length() > 0) {
            sign_in_next.setEnabled(true);
            sign_in_next.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        } else {
            sign_in_next.setEnabled(false);
            sign_in_next.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        }
    }

    private void checkEmailAndJump(){
        // Connectivity is checked before the address, so when offline the user sees the network
        // error whatever was typed.
        if (HttpUtils.isNetworkConnected(this)){
            if (email_et != null) {
                if (MatcherUtil.isEmail(email_et.getText().toString().trim())) {
                    showDialogLoading();
                    requestCode(email_et.getText().toString().trim());
                } else {
                    popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error),getResources().getString(R.string.Sign_signin_forgetpwd_errorwrongemail),2500);
                }
            }
        }else {
            popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error),getResources().getString(R.string.Sign_signin_forgetpwd_errornetwork),2500);
        }
    }

    /**
     * Forwards only the email to requestCode; userId and type are not sent, and the request always
     * uses type 3.
     */
    public void sendEmail(String userId, int type, String email) {
       requestCode(email);
    }

    private void requestCode(String email) {
        showDialogLoading();
        com.elneria.international.internet.core.RequestEntity requestEntity = new com.elneria.international.internet.core.RequestEntity("account/email/sendCode");
        // The same type value 3 is passed on to EmailCodeActivity in the success branch.
        requestEntity.addParam("type", 3);
        requestEntity.addParam("email", email);
        OkHttpUtilsElneria.OkPostJson(getContext(), requestEntity, new ElneriaCallBack() {
            @Override
            public void onBeforem(Request paramRequest, int paramInt) {

            }

            @Override
            public void onResponseSuccess(com.elneria.international.internet.core.ResponseEntity entity, int paramInt) {
                ElneriaLog.d("zjy",entity.toString());
                // The loading dialog is dismissed before moving on; this activity is not finished
                // here, so it stays underneath EmailCodeActivity until a FinishEvent closes it.
                dissMissDialogLoading();
                Intent intent=new Intent(ForgetPasswordActivityNew.this,EmailCodeActivity.class);
                intent.putExtra("email",email);
                intent.putExtra("type",3);
                intent.putExtra("from",1);
                startActivity(intent);
            }

            @Override
            public void onErrorMessage(Call paramCall, com.elneria.international.internet.core.ResponseEntity entity, int paramInt) {
                // The server message is shown as is, then the dialog is dismissed so the user can
                // try again.
                ElneriaToast.showBlackToast(ForgetPasswordActivityNew.this,entity.getMessage());
                dissMissDialogLoading();
            }

            @Override
            public void onAfterm(int paramInt) {

            }
        });
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        // Reached through CommonBackInterface rather than the requestCode callback; it opens
        // ResetPasswordActivity with the trimmed email still in the field.
        dissMissDialogLoading();
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("email", email_et.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public void onFail(ResponseEntity response) {
        dissMissDialogLoading();
        Resources resources = getResources();
        // Prefers the server message; a null response or an empty message falls back to the
        // network error string, e.g. a null response shows Sign_signin_forgetpwd_errornetwork.
        String err_msg = "";
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            err_msg = response.getMessage();
        } else {
            err_msg = resources.getString(R.string.Sign_signin_forgetpwd_errornetwork);
        }
        showTopErrorToast(resources.getString(R.string.S_toasttype_error), err_msg, 2500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here, not in onStop, keeps the subscriber live while another screen
        // is on top, so a FinishEvent posted then still closes this one.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where finish() is called; both
     * "LoginActivityNew" and "email" close the screen, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        if (event != null) {
            if (event.getGoWhiceActivity().equals("LoginActivityNew")) {
                finish();
            }
            if (event.getGoWhiceActivity().equals("email")) {
                finish();
            }
        }
    }
}
