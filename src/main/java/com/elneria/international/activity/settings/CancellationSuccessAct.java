/*
 * Final page after an account deletion. On creation it asks the presenter to clear the config file
 * tied to the current user's email. Back presses do nothing, so no_next is the only way out: it
 * opens the login screen, finishes and calls app.exit(). onClick has a title_left case, but only
 * no_next gets this listener here.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.settings.SettingsView;

/**
 * 用于删除账号
 * */
public class CancellationSuccessAct extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView,View.OnClickListener {
    private ElneriaApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_cancellation_success);
        app= (ElneriaApplication) getApplication();
        initView();
        initEvent();
        findViewById(R.id.no_next).setOnClickListener(this);
        // Runs in onCreate, so the config is cleared as soon as the page appears; the email is
        // read from the cached user before any exit.
        mPresenter.clearConfigFile(AppUtil.getApp(this).getCurrentUser().getEmail());
    }
    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }
    private void initView(){
        TextView tv_title=(TextView)findViewById(R.id.title_middle_up);
        tv_title.setText(R.string.Account_cancellation);
    }


    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.title_left:
               finish();
             break;
         case R.id.no_next:
             // The login screen is started first, then this activity finishes and app.exit() runs
             // last.
             Intent intent=new Intent(this,LoginOrRegisterActivityNew.class);
             startActivity(intent);
             getmActivity().finish();
             app.exit();
             break;
     }
    }

    @Override
    public void aliYunHeadCallBack(String imgpath) {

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
    public void updateAccountSuccess(long roleId, String upAge, String upHeight, String upGender) {

    }

    @Override
    public void getEmailValidateState(boolean isValidate) {

    }

    @Override
    public void sendEmailValidateSuccess(String email) {

    }

    @Override
    public void changePwdSuccess(String email) {

    }

    @Override
    public void bindEmailSuccess() {

    }

    @Override
    public void bindEmailThirdSuccess() {

    }

    @Override
    public void changeEmailSuccess(String userEmail) {

    }

    @Override
    public void verifyEmailResult(boolean success) {

    }

    @Override
    public void bindThirdSuccess(String user_id, String screenName, String facebook_token,String nickName, int type) {

    }

    @Override
    public void unbindThirdSuccess(int i) {

    }

    private void initEvent() {

    }

    @Override
    public void onBackPressed() {

    }
}
