/*
 * Confirmation screen shown after an email change: it displays the address passed in the "email"
 * extra and offers only ways to close itself. Every SettingsView callback is empty, so the
 * presenter does not change what this screen shows.
 */
package com.elneria.international.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.FontTextView;

/**
 * 修改邮箱成功Activity
 */
public class ChangeEmailSuccessActivity extends BaseActivity<SettingsView, SettingsPresenter>
        implements SettingsView, View.OnClickListener {


    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private FontTextView emailTv;
    private FontTextView nextTv;
    /**
     * Copied from the launching intent in initData, which runs before initView reads it.
     */
    private String email;

    /**
     * Set in onCreate but not read anywhere in this class.
     */
    @SuppressWarnings("unused")
    private ElneriaApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_change_email_success);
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
            email = getIntent().getStringExtra("email");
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

        titleMiddleUp.setText(getString(R.string.me_21));
    }

    private void initView () {
        emailTv = (FontTextView) findViewById(R.id.email);
        nextTv = (FontTextView) findViewById(R.id.next);
        nextTv.setOnClickListener(this);
        // If the extra is missing or empty, the email view keeps its layout text.
        if (!TextUtils.isEmpty(email)) {
            emailTv.setText(email);
        }

    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks on the same view id (threshold 800) are ignored.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            // The back button and the next button both just finish; no result code is set.
            case R.id.title_left:
               finish();
               break;
           case R.id.next:
               finish();
               break;
        }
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

    @Override
    public void changePwdSuccess(String prompt) {

    }

    @Override
    public void updateRoleMessageSuccess() {

    }
}
