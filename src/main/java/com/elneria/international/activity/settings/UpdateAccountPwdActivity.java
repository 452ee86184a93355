/*
 * Final step of the account upgrade, where the user sets a password. The email and name come from
 * the launch intent. A valid password goes to the presenter's upgradeIndependentAccount together
 * with the user and role ids, race and unit settings. On success, updateAccountSuccess copies the
 * server's values into the current role, notifies observers, and saves the role to RoleSP and the
 * role database. Only if the database write changes rows does it broadcast the role change, set
 * result 1 so the earlier screens close, open BindSuccessActivity and finish.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

public class UpdateAccountPwdActivity extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView, View.OnClickListener, TextWatcher {
    private ElneriaApplication app;
    private FontTextView titleLeft, titleMiddleUp, updateButton;
    private ImageButton clearPassword;
    private boolean showPassword = false;
    /**
     * Both come from the launch intent; each is null when its extra is missing and is sent to the
     * presenter as it stands.
     */
    private String email, name;
    private AutoCompleteEditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_update_account_pwd);
        app = AppUtil.getApp(this);
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            name = getIntent().getStringExtra("name");
        }

        initTitle();
        initView();
    }

    private void initTitle() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        titleMiddleUp.setText(getString(R.string.me_117));
    }

    private void initView() {
        password = (AutoCompleteEditText) findViewById(R.id.pwd_edit_text);
        // Uses the standard TextWatcher, so afterTextChanged runs on every edit of the password
        // field.
        password.addTextChangedListener(this);
        clearPassword = (ImageButton) findViewById(R.id.clear);
        clearPassword.setOnClickListener(this);

        // This button is never disabled; the click handler does the checking instead.
        updateButton = (FontTextView) findViewById(R.id.update);
        updateButton.setOnClickListener(this);
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;

            case R.id.clear:
                password.setText("");
                break;

            case R.id.update:
                // A blank or spaces-only password makes the tap do nothing, with no toast.
                if (!TextUtils.isEmpty(password.getText().toString().trim())) {
                    if (MatcherUtil.isPassword(password.getText().toString().trim())) {
                        // The literal arguments "" and "1" sit between the email and the password;
                        // the weight and height units come from the current user, not the role.
                        mPresenter.upgradeIndependentAccount(app.getUser_id(), app.getCurrentRole().getRole_id(), email, "", "1", password.getText().toString().trim(), name, app.getCurrentRole().getRace(),
                                app.getCurrentUser().getWeightUnit(), app.getCurrentUser().getHeightUnit());
                    } else {
                        showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_2), 2500);
                    }
                }
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only changes the look: "abc12" (5 chars) stays grey and "abc123" turns selected. Whether
        // the password is accepted is decided by MatcherUtil.isPassword on the tap.
        if (s.toString().trim().length() < 6) {
            updateButton.setBackgroundResource(R.drawable.setting_nickname_button);
        } else {
            updateButton.setBackgroundResource(R.drawable.setting_nickname_button_selected);
        }
        // Uses the untrimmed text, so a field of only spaces still shows the clear button.
        if (TextUtils.isEmpty(s.toString())) {
            clearPassword.setVisibility(View.INVISIBLE);
        } else {
            clearPassword.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void changeEmailSuccess(String email) {

    }

    @Override
    public void changePwdSuccess(String email) {

    }

    @Override
    public void getEmailValidateState(boolean isEmailValidate) {

    }

    @Override
    public void sendEmailValidateSuccess(String email) {

    }

    @Override
    public void unbindThirdSuccess(int postion) {

    }

    @Override
    public void verifyEmailResult(boolean isExit) {

    }

    @Override
    public void updateAccountSuccess(long remote_user_id, String email, String remark_name, String name) {
        // The in-memory role is updated first, so the RoleSP and database writes below save the
        // server's new values.
        app.getCurrentRole().setRemote_user_id(remote_user_id);
        app.getCurrentRole().setEmail(email);
        app.getCurrentRole().setRemark_name(remark_name);
        app.getCurrentRole().setName(name);
        app.getCurrentRole().isRemoteRole = true;
        // Observers are told with codes 7 and 8 before anything is saved.
        DynamicDataChange.getInstance().notifyDataChange(7);
        DynamicDataChange.getInstance().notifyDataChange(8);
        RoleSP.putCurrentRole(UpdateAccountPwdActivity.this, app.getCurrentRole());
        // When updateRoleDB returns 0 or less, the role is already changed in memory and in
        // RoleSP, but no result is set and the screen stays open.
        if (OperationDB_Role.updateRoleDB(UpdateAccountPwdActivity.this, app.getCurrentRole()) > 0) {
            Intent it = new Intent();
            it.putExtra("CURRENT_ROLE_ID", app.getCurrentRole().getRole_id());
            it.setAction("com.elneria.setting.updateRoleMessage");
            sendBroadcast(it);
            // Result 1 is what the name and email screens wait for to close themselves in turn.
            setResult(1, new Intent());
            Intent it1 = new Intent(UpdateAccountPwdActivity.this, BindSuccessActivity.class);
            // The "from" value 2 is passed to BindSuccessActivity as it stands.
            it1.putExtra("from", 2);
            startActivity(it1);
            finish();
        }
    }

    @Override
    public void bindEmailSuccess() {

    }

    @Override
    public void bindEmailThirdSuccess() {

    }

    @Override
    public void bindThirdSuccess(String openId, String unionId, String nickName, String pic, int type) {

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
    public void aliYunHeadCallBack(String uurl) {
    }
}
