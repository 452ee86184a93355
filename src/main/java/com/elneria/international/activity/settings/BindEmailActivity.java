/*
 * Collects an email address to bind to the account and starts its verification. Tapping next
 * checks the format locally, then asks the presenter to verify the address. verifyEmailResult
 * either shows an error or posts a send-code request, and on success opens EmailCodeActivity with
 * request code 20. When that screen returns result 1, this one passes result 1 back to its own
 * caller and closes; a FinishEvent on the EventBus also closes it. Most SettingsView callbacks are
 * left empty, so those presenter results do nothing here.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.login.FinishEvent;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.toast.ElneriaToast;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SettingsView so the presenter from createPresenter can report back,
 * TextChangeListener for the email field, and OnTouchListener for the layout focus handling.
 */
public class BindEmailActivity extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView
        , View.OnClickListener, AutoCompleteEditText.TextChangeListener, View.OnTouchListener {

    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private AutoCompleteEditText emailEdit;//邮箱地址
    private FontTextView button;//下一步按钮
    private ImageButton clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_bind_email);
        initTitle();
        initView();
    }

    /**
     * Registration starts in onStart but ends only in onDestroy, so a FinishEvent still closes
     * this screen while it is hidden behind EmailCodeActivity. The isRegistered check avoids a
     * second register call each time the screen returns to the foreground, which EventBus rejects.
     */
    @Override
    protected void onStart() {
        super.onStart();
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
     * Runs on the main thread, so finish() can be called directly; any non-null FinishEvent closes
     * the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * The presenter receives this activity as its SettingsView, so its results arrive through the
     * overrides in this class.
     */
    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    /**
     * This and the other empty presenter callbacks have no effect on this screen.
     */
    @Override
    public void updateAccountSuccess(long birth, String gender, String unit, String language) {

    }

    @Override
    public void updateRoleMessageSuccess() {

    }

    @Override
    public void loginOutSuccess() {

    }

    @Override
    public void loginOutFail() {

    }

    @Override
    public void changePwdSuccess(String result) {

    }

    @Override
    public void getEmailValidateState(boolean isValidate) {

    }

    @Override
    public void sendEmailValidateSuccess(String result) {

    }

    @Override
    public void bindEmailSuccess() {

    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        titleMiddleUp.setText(getString(R.string.me_37));
    }

    /**
     * 初始化view
     */
    private void initView() {
        findViewById(R.id.change_email_layout).setOnTouchListener(this);
        button = (FontTextView) findViewById(R.id.next);
        button.setOnClickListener(this);
        clearButton = (ImageButton) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        emailEdit = (AutoCompleteEditText) findViewById(R.id.change_email_edit_text);
        emailEdit.addTextChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            //防止双击事件发生
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.clear:
                emailEdit.setText("");
                break;
            case R.id.next:
                // The trimmed text is validated locally first; only a well-formed address is sent
                // to the presenter, whose answer arrives in verifyEmailResult.
                if (MatcherUtil.isEmail(emailEdit.getText().toString().trim())) {
                    mPresenter.verifyEmail(emailEdit.getText().toString().trim());
                } else {
                    showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_1), 2500);
                }
                break;
        }
    }

    @Override
    public void changeEmailSuccess(String result) {

    }

    /**
     * An empty field greys the next button and hides the clear button; the next button stays
     * clickable either way and relies on the format check in onClick.
     */
    @Override
    public void emailAfterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            button.setBackgroundResource(R.drawable.agree_shape_gray);
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            button.setBackgroundResource(R.drawable.agree_shape);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code used when opening EmailCodeActivity; result 1 from it is passed
        // on to this screen's caller with an empty Intent before closing.
        if (requestCode == 20 && resultCode == 1) {
            setResult(1, new Intent());
            finish();
        }
    }

    /**
     * Touching the layout makes it focusable and gives it focus, which takes focus away from the
     * email field; returning true consumes the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return true;
    }

    @Override
    public void bindThirdSuccess(String thirdName, String name, String headimgurl, String sex, int type) {

    }

    @Override
    public void unbindThirdSuccess(int type) {

    }

    @Override
    public void bindEmailThirdSuccess() {

    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    /**
     * Called after the presenter checks the address: true moves on to sending a code to the
     * trimmed address, and false shows the login_toast_6 error.
     */
    @Override
    public void verifyEmailResult(boolean ok) {
        if (ok) {
            requestCode(emailEdit.getText().toString().trim());
        } else {
            showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_6), 2500);
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode(final String email) {
        // The loading dialog shown here is dismissed on both the error and the success path.
        showDialogLoading();
        RequestEntity requestEntity = new RequestEntity("account/email/sendCode");
        requestEntity.addParam("type", 2);
        requestEntity.addParam("email", email);
        OkHttpUtilsElneria.OkPostJson(getContext(), requestEntity, new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int id) {
            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity pojo, int id) {
                ElneriaToast.showBlackToast(BindEmailActivity.this, pojo.getMessage());
                dissMissDialogLoading();
            }

            @Override
            public void onAfterm(int id) {
            }

            @Override
            public void onResponseSuccess(ResponseEntity pojo, int flag) {
                ElneriaLog.d("BindEmail", pojo.toString());
                dissMissDialogLoading();
                Intent intent = new Intent(BindEmailActivity.this, EmailCodeActivity.class);
                // The postion extra given to this screen is passed on unchanged, or -1 when it is
                // absent or there is no intent.
                intent.putExtra("postion", getIntent() != null ? getIntent().getIntExtra("postion", -1) : -1);
                intent.putExtra("email", email);
                intent.putExtra("from", 1);//绑定邮箱的时候from为1
                intent.putExtra("type", 4);
                // Request code 20 is matched in onActivityResult.
                startActivityForResult(intent, 20);
            }
        });
    }

    /**
     * Back closes the screen directly and returns false instead of calling super for that key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void aliYunHeadCallBack(String url) {

    }
}
