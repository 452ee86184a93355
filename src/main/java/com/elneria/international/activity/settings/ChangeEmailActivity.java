/*
 * Lets the user enter a new email address and start the email-change flow. Typing toggles the next
 * button and clear icon; a click first checks the text with MatcherUtil, then asks the presenter
 * to verify the address, and verifyEmailResult decides whether to request a code. The code request
 * opens EmailCodeActivity, and a FinishEvent posted on EventBus closes this screen. When the
 * presenter reports changeEmailSuccess, the new address is written to the user or the current
 * role, ChangeEmailSuccessActivity is opened, and the caller gets CHANGE_EMAIL_SUCCESS.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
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
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改邮箱的Activity
 */
public class ChangeEmailActivity extends BaseActivity<SettingsView, SettingsPresenter>
        implements SettingsView, View.OnClickListener, AutoCompleteEditText.TextChangeListener, View.OnTouchListener {


    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private AutoCompleteEditText emailEdit;
    private FontTextView button;
    private ImageView clearButton;
    /**
     * Result codes sent back to the launching screen: 1 when the change completes in
     * changeEmailSuccess, 2 when the user leaves via the title back button or the back key.
     */
    public static final int CHANGE_EMAIL_SUCCESS = 1;
    public static final int CHANGE_EMAIL_FAIL = 2;

    private ElneriaApplication app;

    private long resetUserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_change_email);
        app = AppUtil.getApp(this);
        initData();
        initTitle();
        initView();
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    private void initData () {
       if (getIntent() != null) {
           // Defaults to 0 when the launching intent carries no "resetUserId" extra.
           resetUserId = getIntent().getLongExtra("resetUserId", 0);
       }
    }

    /**
     * 初始化导航栏
     */

    private void initTitle() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);


        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);

        titleMiddleUp.setText(getString(R.string.Sign_signup_signup_mail));
    }

    private void initView () {
        View changeEmailLayout = findViewById(R.id.change_email_layout);
        changeEmailLayout.setOnTouchListener(this);
        button = (FontTextView) findViewById(R.id.next);
        button.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.clean);
        clearButton.setOnClickListener(this);
        emailEdit = (AutoCompleteEditText) findViewById(R.id.change_email_edit_text);
        emailEdit.addTextChangeListener(this);
        // Starts disabled because the field is empty; emailAfterTextChanged enables it once any
        // text is typed.
        button.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // A click that clickUtil flags as a fast repeat on the same view id (threshold 800) is
        // dropped, so a double tap cannot start two verifications.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
           case R.id.clean:
               emailEdit.setText("");
               break;
           case R.id.title_left:
               setResult(CHANGE_EMAIL_FAIL);
               finish();
               break;
           case R.id.next:
               // The trimmed text is validated locally first; only a well-formed address reaches
               // the presenter, whose answer comes back through verifyEmailResult.
               if (MatcherUtil.isEmail(emailEdit.getText().toString().trim())) {
                   mPresenter.verifyEmail(emailEdit.getText().toString().trim());
               } else {
                   showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_1), 2500);
               }
               break;
        }
    }


    /**
     * The email is passed in as final so the code screen receives exactly the address sent to the
     * server, even if the field is edited while the request is running.
     */
    private void requestChangeEmail(final String email){
        // The loading dialog is closed only in onErrorMessage and onResponseSuccess, because
        // onBeforem and onAfterm do nothing.
        showDialogLoading();
        RequestEntity post = new RequestEntity("account/email/sendCode");
        // Type 4 is sent with the request and passed again to EmailCodeActivity, so both sides of
        // the code step use the same value.
        post.addParam("type", 4);
        post.addParam("email", email);
        OkHttpUtilsElneria.OkPostJson(getContext(), post, new ElneriaCallBack() {
            @Override
            public void onBeforem(Request request, int id) {

            }

            @Override
            public void onErrorMessage(Call call, ResponseEntity responseEntity, int id) {
                dissMissDialogLoading();
                showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.S_error_networkerrow), 2500);
            }

            @Override
            public void onAfterm(int id) {

            }

            @Override
            public void onResponseSuccess(ResponseEntity response, int id) {
                ElneriaLog.d("zjy", response.toString());
                dissMissDialogLoading();
                // This screen stays open after the code screen starts; it closes later through a
                // FinishEvent or changeEmailSuccess.
                Intent sendIntent = new Intent(ChangeEmailActivity.this, EmailCodeActivity.class);
                sendIntent.putExtra("email", email);
                sendIntent.putExtra("type", 4);
                startActivity(sendIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops EventBus from delivering FinishEvent to a finished
        // activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times per instance; the isRegistered check prevents a second
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }



    /**
     * Delivered on the main thread, so finish() can be called directly; any non-null FinishEvent
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * This and the other empty SettingsView callbacks below are required by the interface but have
     * no effect on this screen.
     */
    @Override
    public void sendEmailValidateSuccess(String propmt) {

    }

    @Override
    public void emailAfterTextChanged(Editable s) {
        // Empty text greys out and disables the button and hides the clear icon. Whitespace-only
        // text counts as non-empty here; it is rejected later by the email check.
        if (TextUtils.isEmpty(s.toString())) {
            button.setBackgroundResource(R.drawable.agree_shape_gray);
            clearButton.setVisibility(View.INVISIBLE);
            button.setEnabled(false);
        } else {
            button.setBackgroundResource(R.drawable.agree_shape);
            clearButton.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touching the background moves focus onto the container, pulling it away from the email
        // field. Returning true consumes the touch.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return true;
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
    }

    @Override
    protected void releaseImg() {
        super.releaseImg();
    }

    @Override
    public void getEmailValidateState(boolean validate) {

    }

    @Override
    public void loginOutSuccess() {

    }

    @Override
    public void loginOutFail() {

    }

    @Override
    public void bindEmailSuccess() {

    }

    @Override
    public void unbindThirdSuccess(int type) {

    }

    @Override
    public void changeEmailSuccess(String email) {
        // When the current role id equals the main role id, for example both 7, isRole is false
        // and the user's email is updated. Any other role gets the new email on its role record
        // instead.
        boolean isRole = app.getCurrentRole().getRole_id() != app.getMainRole()
                .getRole_id();
        if (!isRole) {
            app.getCurrentUser().setEmail(email);
            // The in-memory user is changed first and then saved, so the stored copy matches the
            // application state.
            UserSP.putUser(ChangeEmailActivity.this, app.getCurrentUser());
        } else {
            app.getCurrentRole().setEmail(email);
            RoleSP.putCurrentRole(ChangeEmailActivity.this,
                    app.getCurrentRole());
            OperationDB_Role.updateRoleDB(ChangeEmailActivity.this,
                    app.getCurrentRole());
            // Only the role path saves to RoleSP and the role database and sends change code 4 to
            // DynamicDataChange observers.
            DynamicDataChange.getInstance().notifyDataChange(4);
        }
        Intent intent = new Intent();
        intent.setClass(this, ChangeEmailSuccessActivity.class);
        intent.putExtra("email", email);
        startActivity(intent);
        // The result is set before finish() so the caller receives CHANGE_EMAIL_SUCCESS once this
        // screen closes.
        setResult(CHANGE_EMAIL_SUCCESS);
        finish();
    }

    @Override
    public void bindThirdSuccess(String accessToken, String openId, String username, String regionCode, int thirdpartyLogin) {

    }

    @Override
    public void bindEmailThirdSuccess() {

    }

    @Override
    public void aliYunHeadCallBack(String url) {

    }

    @Override
    public void updateAccountSuccess(long userId, String accountName, String email, String gender) {

    }

    @Override
    public void verifyEmailResult(boolean isExist) {
        // A true result sends the code request for the current trimmed text; false shows the
        // login_toast_6 error and nothing is sent.
        if (isExist) {
            requestChangeEmail(emailEdit.getText().toString().trim());
        } else {
            showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_6), 2500);
        }

    }

    @Override
    public void changePwdSuccess(String prompt) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports CHANGE_EMAIL_FAIL and finishes here, without passing the event to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(CHANGE_EMAIL_FAIL);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateRoleMessageSuccess() {

    }
}
