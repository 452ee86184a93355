/*
 * Shows the settings screen for the account email: the address passed in by the caller and, when
 * it is not marked as verified, a hint and a resend link. The email and verified flag come from
 * intent extras in initData before any view is built, and a later SettingsView callback can change
 * the flag. Resend posts a send-code request and, on success, opens EmailCodeActivity. The change
 * row opens ChangeEmailActivity for a result. The screen closes with RESULT_OK on back, with
 * CHANGE_EMAIL_SUCCESS after a successful change, or when a FinishEvent arrives over EventBus.
 */
package com.elneria.international.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.login.FinishEvent;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号信息
 * 设置模块
 */
public class AccountActivity extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView, View.OnClickListener {
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private FontTextView emailTv;
    private FontTextView resendTv;
    private RelativeLayout changeTv;
    private ElneriaApplication app;
    private String email;
    private long userId;
    /**
     * Read from the "verifyUserId" extra (0 when absent) and passed to ChangeEmailActivity as
     * "resetUserId".
     */
    private long verifyUserId;
    /**
     * Verification flag from the "state" extra or a later getEmailValidateState call; true hides
     * the unverified hint and the resend link.
     */
    private boolean state;
    private FontTextView emailValidateTv;
    /**
     * Result code returned to the caller after ChangeEmailActivity reports success, kept apart
     * from the RESULT_OK sent on a plain back press.
     */
    public final static int CHANGE_EMAIL_SUCCESS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_account);
        app = AppUtil.getApp(this);
        // initData must run before initView, because initView reads email and state to fill the
        // address and set the hint visibility.
        initData();
        initTitle();
        initView();
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    /**
     * Missing extras fall back to a null email, a false state and 0 ids. An unknown email leaves
     * the field empty and shows the unverified hint.
     */
    private void initData() {
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            state = getIntent().getBooleanExtra("state", false);
            userId = getIntent().getLongExtra("userid", 0);
            verifyUserId = getIntent().getLongExtra("verifyUserId", 0);
        }
    }

    private void initTitle() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        titleMiddleUp.setText(getString(com.elneria.international.R.string.S_email));
    }

    private void initView() {
        emailTv = (FontTextView) findViewById(R.id.email);
        emailTv.setOnClickListener(this);
        if (email != null) {
            emailTv.setText(email);
        }
        emailValidateTv = (FontTextView) findViewById(R.id.email_validate_desc);
        resendTv = (FontTextView) findViewById(R.id.resend_email);
        resendTv.setOnClickListener(this);
        changeTv = (RelativeLayout) findViewById(R.id.change_email);
        changeTv.setOnClickListener(this);
        disposeEmailValidate();
    }

    @Override
    public void onClick(View view) {
        // A second click on the same view id within 800 ms is ignored, so a double tap cannot send
        // two code requests or open two screens.
        if(clickUtil.isFastDoubleClick(800L,view.getId())){
            return;
        }
        switch (view.getId()) {
            case R.id.title_left:
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
            case R.id.change_email:
            {
                Intent intent = new Intent();
                intent.setClass(this, ChangeEmailActivity.class);
                intent.putExtra("resetUserId", verifyUserId);
                // Request code 14 is the one matched in onActivityResult.
                startActivityForResult(intent, 14);
            }
            break;
            case R.id.resend_email:
                requestCode();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the change screen counts as success. Any other result leaves
        // this screen open with the old address.
        if (requestCode == 14 && resultCode == 1) {
            setResult(CHANGE_EMAIL_SUCCESS, new Intent());
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check stops the subscriber from
        // registering twice. Unregistering waits until onDestroy, so events still arrive while the
        // screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any non-null FinishEvent posted on EventBus closes this screen, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent entity) {
        if (null == entity) {
            return;
        }
        finish();
    }

    /**
     * Posts the send-code request for the current email with type "2". The loading dialog shown
     * first is dismissed in both the error callback and the success callback.
     */
    private void requestCode() {
        showDialogLoading();
        final RequestEntity entity = new RequestEntity("account/email/sendCode");
        entity.addParam("type", 2 + "");
        entity.addParam("email", email);
        OkHttpUtilsElneria.OkPostJson(getContext(), entity, new ElneriaCallBack() {

            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity entity, int code) {
                ElneriaToast.showBlackToast(AccountActivity.this, entity.getMessage());
                dissMissDialogLoading();
            }

            @Override
            public void onResponseSuccess(ResponseEntity entity, int id) {
                ElneriaLog.d("zjy", entity.toString());
                dissMissDialogLoading();
                // On success the code-entry screen gets the same email, plus type 2 as an int
                // extra to match the type sent to the server.
                Intent intent = new Intent(AccountActivity.this, EmailCodeActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void onAfterm(int id) {

            }
        });
    }

    /**
     * Hint and resend visibility follow state alone. This runs once from initView and again
     * whenever getEmailValidateState changes the flag.
     */
    private void disposeEmailValidate() {
        if (state) {
            emailValidateTv.setVisibility(View.GONE);
            resendTv.setVisibility(View.GONE);
        } else {
            emailValidateTv.setVisibility(View.VISIBLE);
            resendTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
    }

    /**
     * Of the SettingsView callbacks, only getEmailValidateState and sendEmailValidateSuccess act
     * here. The others, from this one to verifyEmailResult, have empty bodies.
     */
    @Override
    public void aliYunHeadCallBack(String fileUrl) {

    }

    @Override
    public void bindEmailSuccess() {

    }

    @Override
    public void bindEmailThirdSuccess() {

    }

    @Override
    public void bindThirdSuccess(String userImage, String nickName, String birthday, String openId, int type) {

    }

    @Override
    public void changeEmailSuccess(String email) {

    }

    @Override
    public void changePwdSuccess(String message) {

    }

    @Override
    public void loginOutFail() {

    }

    @Override
    public void loginOutSuccess() {

    }

    @Override
    public void unbindThirdSuccess(int type) {

    }

    @Override
    public void updateAccountSuccess(long roleId, String nickName, String birthday, String email) {

    }

    @Override
    public void updateRoleMessageSuccess() {

    }

    @Override
    public void getEmailValidateState(boolean state) {
        this.state = state;
        disposeEmailValidate();
    }

    @Override
    public void sendEmailValidateSuccess(String msg) {
        // The msg argument is not shown. The toast text comes from the me_25 resource formatted
        // with the current email, and it stays for 2500 ms.
        showTopCorrectToast(String.format(getString(com.elneria.international.R.string.me_25), email), 2500);
    }

    @Override
    public void verifyEmailResult(boolean isSuccess) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key ends the screen with RESULT_OK, the same as the title back arrow.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
