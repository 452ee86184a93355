/*
 * Change-password form with three fields: current, new and confirm. Every edit in any field calls
 * refreshButtonStatus, which enables the confirm button only when all three trimmed values are
 * non-empty and shows a clear icon only beside a non-empty field. On confirm the fields are
 * checked for blanks and for new and confirm matching before the presenter's modifyPwd is called.
 * A successful change comes back through changePwdSuccess, which returns result 1 with the prompt
 * text. The show/hide control switches all three fields between masked and visible input together.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

/**
 * 修改密码的Activity
 */
public class ChangePasswordActivity extends BaseActivity<SettingsView, SettingsPresenter>
        implements SettingsView, View.OnClickListener, AutoCompleteEditText.TextChangeListener ,TextWatcher {


    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private AutoCompleteEditText currentPwdEdit;
    private AutoCompleteEditText newPwdEdit;
    private AutoCompleteEditText confirmPwdEdit;
    private FontTextView confirm;
    /**
     * One flag controls all three fields, so they are always masked or visible together.
     */
    private boolean showPassword =false;//是否查看密码

    private ElneriaApplication app;

    private FontTextView passwordStatusView;
    /**
     * Each clear button empties only its own field; its visibility is set in refreshButtonStatus.
     */
    private ImageButton clearCurrentPassword,clearNewPassword,clearConfirmPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_change_password);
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

    }

    /**
     * 初始化导航栏
     */

    private void initTitle() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);


        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);

        titleMiddleUp.setText(getString(R.string.me_12));
    }

    private void initView () {
        currentPwdEdit = (AutoCompleteEditText) findViewById(R.id.current_pwd_edit_text);
        // The current and confirm fields report edits through AutoCompleteEditText's listener
        // (emailAfterTextChanged), while the new field uses a standard TextWatcher. Both paths end
        // in refreshButtonStatus.
        currentPwdEdit.addTextChangeListener(this);
        passwordStatusView = (FontTextView)findViewById(R.id.password_status);
        passwordStatusView.setOnClickListener(this);
        newPwdEdit = (AutoCompleteEditText) findViewById(R.id.new_pwd_edit_text);
        newPwdEdit.addTextChangedListener(this);
        confirmPwdEdit = (AutoCompleteEditText) findViewById(R.id.confirm_pwd_edit_text);
        confirmPwdEdit.addTextChangeListener(this);
        clearCurrentPassword = (ImageButton) findViewById(R.id.current_pwd_clear);
        clearCurrentPassword.setOnClickListener(this);
        clearNewPassword = (ImageButton) findViewById(R.id.new_pwd_clear);
        clearNewPassword.setOnClickListener(this);
        clearConfirmPassword = (ImageButton) findViewById(R.id.confirm_pwd_clear);
        clearConfirmPassword.setOnClickListener(this);
        confirm = (FontTextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        // Disabled at start because all fields are empty.
        confirm.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        String currentPassword;
        String newPassword;
        String confirmPw;
        switch (v.getId()) {
            case R.id.title_left:
               finish();
               break;
            case R.id.confirm:
                currentPassword = currentPwdEdit.getText().toString().trim();
                newPassword = newPwdEdit.getText().toString().trim();
                confirmPw = confirmPwdEdit.getText().toString().trim();
                // Values are trimmed first, so a field holding only spaces counts as blank and
                // shows the login_toast_2 error.
                if (currentPassword.equals("") || newPassword.equals("") || confirmPw.equals("")) {
                    showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_2), 2500);
                } else {
                    // The new and confirm values must be exactly equal after trimming; any
                    // difference shows me_toast_06 and nothing is sent.
                    if (TextUtils.equals(newPassword, confirmPw)) {
                        // Only the current and new passwords go to the presenter, with the user id
                        // from the application; the confirm value is used only for the check
                        // above.
                        mPresenter.modifyPwd(app.getUser_id(), currentPassword, newPassword);
                    } else {
                        showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.me_toast_06), 2500);
                    }
                }
                break;
            case R.id.current_pwd_clear:
                currentPwdEdit.setText("");
                break;
            case R.id.new_pwd_clear:
                newPwdEdit.setText("");
                break;
            case R.id.confirm_pwd_clear:
                confirmPwdEdit.setText("");
                break;
            case R.id.password_status:
                // Visible text means the label offers "hide"; masked text means it offers "show".
                showPassword = !showPassword;
                passwordStatusView.setText(showPassword ? R.string.S_action_hide : R.string.S_action_show);
                currentPwdEdit.setInputType(showPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPwdEdit.setInputType(showPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The condition is written negated, but the result is the same as for the two
                // lines above: visible-password input when showPassword is true.
                confirmPwdEdit.setInputType(!showPassword ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

        }
    }


    private void refreshButtonStatus() {
        // Example: current "abc", new "", confirm "  " trims to empty. The confirm button is
        // disabled and only the current-password clear icon is shown.
        if (!TextUtils.isEmpty(currentPwdEdit.getText().toString().trim())
                && !TextUtils.isEmpty(newPwdEdit.getText().toString().trim())
                && !TextUtils.isEmpty(confirmPwdEdit.getText().toString().trim())) {
            // change button to a clickable state.
            confirm
                    .setBackgroundResource(R.drawable.setting_nickname_button_selected);
            clearCurrentPassword.setVisibility(View.VISIBLE);
            clearNewPassword.setVisibility(View.VISIBLE);
            clearConfirmPassword.setVisibility(View.VISIBLE);
            confirm.setEnabled(true);
        } else {
            // turn button to a disclickable state.
            confirm.setBackgroundResource(R.drawable.setting_nickname_button);
            // When the fields are not all filled, each clear icon is set on its own from its
            // field's trimmed text.
            if (!TextUtils.isEmpty(currentPwdEdit.getText().toString().trim())) {
                clearCurrentPassword.setVisibility(View.VISIBLE);
            } else {
                clearCurrentPassword.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(newPwdEdit.getText().toString().trim())) {
                clearNewPassword.setVisibility(View.VISIBLE);
            } else {
                clearNewPassword.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(confirmPwdEdit.getText().toString().trim())) {
                clearConfirmPassword.setVisibility(View.VISIBLE);
            } else {
                clearConfirmPassword.setVisibility(View.INVISIBLE);
            }
            confirm.setEnabled(false);
        }
    }

    @Override
    public void changePwdSuccess(String prompt) {
        Intent intent = new Intent();
        intent.putExtra("message", prompt);
        // Result code 1 with the server prompt under "message" lets the caller show the outcome
        // after this screen closes.
        setResult(1, intent);
        finish();
    }

    @Override
    public void sendEmailValidateSuccess(String propmt) {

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

    }
    /**
     * Fired for the current and confirm fields, which use the AutoCompleteEditText listener.
     */
    @Override
    public void emailAfterTextChanged(Editable s) {
        refreshButtonStatus();
    }


    @Override
    public void updateRoleMessageSuccess() {

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fired only for the new-password field, the one registered with addTextChangedListener.
        refreshButtonStatus();
    }
}
