/*
 * First step of deleting the account. The back arrow and no_next close the screen; next reads the
 * current user's email. With no email (null, empty or the text "null") it shows a two-button
 * dialog, built once and reused. Its confirm button calls DeleteAccountModel.ReqDeleteAccount,
 * then opens CancellationSuccessAct on success or shows the error text on failure. With an email,
 * next opens ConnectEmailActivity instead. loginOutSuccess opens the login screen and exits the
 * app; the other SettingsView callbacks are empty.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.settings.DeleteAccountModel;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.dialog.DialogFactory;

/**
 * 用于删除账号
 * */
public class CancellationAccountAct extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView,View.OnClickListener {
    private ElneriaApplication app;
    private int select;
    /**
     * Built on the first tap of next and kept, so later taps show the same dialog with the same
     * listeners.
     */
    private DialogFactory dialogFactory;
    private DeleteAccountModel deleteAccountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_cancellation);
        app= (ElneriaApplication) getApplication();
        deleteAccountModel = new DeleteAccountModel(this);
        initView();
        initEvent();
        findViewById(R.id.no_next).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }
    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }
    private void initView(){
        TextView tv_title=(TextView)findViewById(R.id.title_middle_up);
        tv_title.setText(R.string.Account_cancellation);
        TextView title_rigth=(TextView)findViewById(R.id.title_left);
        title_rigth.setBackgroundResource(R.drawable.icon_back_black_selector);
        title_rigth.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.title_left:
               finish();
             break;
         case R.id.no_next:
             finish();
             break;
         case R.id.next:
             String  emailstr=AppUtil.getApp(this).getCurrentUser().getEmail();
             // The literal "null" counts as no email too, which covers an email stored as that
             // text.
             if(emailstr==null||emailstr.equals("")||emailstr.equals("null")){
                 if(dialogFactory==null){
                     dialogFactory=new DialogFactory(this,R.style.bookmark_dialog);
                     // The first click listener only closes the dialog; the second starts the
                     // deletion request.
                     dialogFactory.createTwoButton(R.layout.cancellation_account_dialog, getString(R.string.Account_cancellation_11) , getString(R.string.profile_16), getString(R.string.Account_cancellation_03), Color.parseColor("#A3A3A3"), Color.parseColor("#00AFF0"), new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                               dialogFactory.dismiss();
                         }
                     },new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                               // The loading indicator stays until the model calls Success or
                               // Faild, while the dialog is dismissed at once without waiting for
                               // the reply.
                               showLoading();
                               deleteAccountModel.ReqDeleteAccount(new DeleteAccountModel.callBackListener() {
                                   @Override
                                   public void Success(String content) {
                                         dissMissLoading();
                                         // This screen stays in the back stack under
                                         // CancellationSuccessAct, which clears the stored config
                                         // and leads to the login screen.
                                         Intent intent = new Intent(CancellationAccountAct.this, CancellationSuccessAct.class);
                                         startActivity(intent);
                                   }

                                   @Override
                                   public void Faild(String content) {
                                       dissMissLoading();
                                       // The text from the model's failure callback becomes the
                                       // toast message, shown for 2500 ms.
                                       showTopErrorToast(getString(R.string.S_toasttype_error), content, 2500);
                                   }
                               });

                               dialogFactory.dismiss();
                         }
                     });
                 }
                dialogFactory.show();
             }else{
                 Intent intent=new Intent(this,ConnectEmailActivity.class);
                 startActivity(intent);
             }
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
        // The login screen is started before this activity finishes and app.exit() runs;
        // dissMissLoading is called last.
        Intent intent = new Intent(this, LoginOrRegisterActivityNew.class);
        startActivity(intent);
        getmActivity().finish();
        app.exit();
        dissMissLoading();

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
}
