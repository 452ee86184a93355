/*
 * Asks the signed-in user to re-enter their password before the account is deleted. onCreate reads
 * the current user's email, wires the title bar and the input field, and shows a masked form of
 * that email. The next tap sends the email and the typed password to DeleteAccountModel. Only a
 * successful check opens a two-button dialog, and its confirm action sends the deletion request,
 * which on success opens CancellationSuccessAct. Typing turns the next and clear buttons on or
 * off, and a title-bar toggle switches the field between hidden and visible password input.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.login.LoginOrRegisterActivityNew;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.model.settings.DeleteAccountModel;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;
import com.elneria.international.widget.toast.ElneriaToast;

public class ConnectEmailActivity extends BaseActivity<SettingsView,SettingsPresenter> implements SettingsView,View.OnClickListener,AutoCompleteEditText.TextChangeListener, View.OnTouchListener {
    
    /**
     * Each show_text tap flips this value, and both the toggle's label and the field's input type
     * are then chosen from the new value.
     */
    private boolean                                showPassword          =false;
    private ElneriaApplication               app;
    private ImageButton                            clearButton;
    /**
     * The password field: goToReq sends its text for checking, and show_text switches its input
     * type.
     */
    private AutoCompleteEditText               name;
    
    private FontTextView                           button;
    private String                                 nickName;
    private FontTextView                           titleLeft, nameTitle;;
    private FontTextView                           titleMiddleUp;
    
    private FontTextView                           passwordStatusView;
    private TextView                               name_title;
    /**
     * The current user's email, read once in onCreate; it is shown masked in name_title and sent
     * along with the password check.
     */
    private String                                 email                 = "";
    /**
     * Incremented on each next tap that passes the empty-text check.
     */
    private int     count = 0;
    /**
     * Built on the first successful password check and reused afterwards, so a later successful
     * check shows the same dialog again instead of building a new one.
     */
    DialogFactory dialogFactory = null;

    private DeleteAccountModel deleteAccountModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_connect_email);
        app = AppUtil.getApp(this);
        deleteAccountModel = new DeleteAccountModel(ConnectEmailActivity.this);
        // This must be read before initView, which displays the masked email.
        email = AppUtil.getApp(this).getCurrentUser().getEmail();
        initData();
        // initTitle runs before initView because the text listener added in initView calls
        // emailAfterTextChanged, and that method touches clearButton.
        initTitle();
        initView();

    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    private void initTitle() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        titleMiddleUp.setText(getString(R.string.Account_verify));
        passwordStatusView =(FontTextView) findViewById(R.id.show_text);
        passwordStatusView.setOnClickListener(this);
        clearButton = (ImageButton) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
    }
    
    private void initView() {
        findViewById(R.id.modify_nickname_layout).setOnTouchListener(this);
        nameTitle = (FontTextView) findViewById(R.id.name_title);
        button = (FontTextView) findViewById(R.id.next);
        button.setOnClickListener(this);
        name = (AutoCompleteEditText) findViewById(R.id.nickname_edit_text);
        name.addTextChangeListener(this);
        name_title=(TextView)findViewById(R.id.name_title);
        name_title.setText(getShowString(email));
    }

    private String getShowString(String str){
        String stringShow= null;
        if (str != null) {
            stringShow= str;
            int end=str.indexOf("@");
            if(end<=3){
                if(end==3){
                    stringShow=stringShow.substring(0,2)+"*"+stringShow.substring(3);
                }else if(end==2){
                    stringShow=stringShow.substring(0,1)+"*"+stringShow.substring(2);
                }else if(end!=0){
                    stringShow="*"+stringShow.substring(1);
                }
            }else{
                stringShow=stringShow.substring(0,end-3)+"***"+stringShow.substring(end);
            }
        }
        return stringShow;
    }
    
    @Override
    public void onClick(View v) {
        // A tap is dropped when clickUtil.isFastDoubleClick(800, id) reports it, which keeps a
        // double tap on next from sending two password checks.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
        case R.id.clear:
            name.setText("");
            break;
        case R.id.next:
            // Empty input shows a toast and sends nothing.
            if(this.name.getText().toString().equals("")){
                ElneriaToast.showBlackToast(ConnectEmailActivity.this,getString(R.string.adddevice_31));
                return;
            }
            count++;
            goToReq();
            break;
        case R.id.title_left:
            finish();
            break;
        case R.id.show_text:
            showPassword=!showPassword;
            this.passwordStatusView.setText(showPassword?R.string.S_action_hide:R.string.S_action_show);
            // VISIBLE_PASSWORD shows the characters and PASSWORD masks them; both keep
            // TYPE_CLASS_TEXT.
            this.name.setInputType(showPassword ?(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) :(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD));
            // Puts the cursor back at the end of the text after the input type change.
            this.name.setSelection(this.name.getText().toString().length());
            break;
        default:
            break;
        }
    }

    /**
     * 验证密码
     */
    private void goToReq() {
        // Both password-check callbacks dismiss the loading indicator shown here.
        showLoading();
        deleteAccountModel.ReqisRightPassword(email, name.getText().toString(),new DeleteAccountModel.callBackListener() {
            @Override
            public void Success(String succeedMessage) {
                dissMissLoading();
                if (dialogFactory == null){
                    dialogFactory = new DialogFactory(ConnectEmailActivity.this,R.style.bookmark_dialog);
                    // The grey cancel button only dismisses the dialog, and the blue confirm
                    // button starts the deletion request.
                    dialogFactory.createTwoButton(R.layout.cancellation_account_dialog,getString(R.string.Account_cancellation_11),getString(R.string.profile_16), getString(R.string.Account_cancellation_03), Color.parseColor("#A3A3A3"), Color.parseColor("#00AFF0"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFactory.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToDeletAccount();
                        }
                    });
                }
                dialogFactory.show();
            }

            @Override
            public void Faild(String failedMessage) {
                dissMissLoading();
                showTopErrorToast(getString(R.string.S_toasttype_error), failedMessage, 2500);
            }
        });
    }

    private void goToDeletAccount() {
        // Only the success callback of this request dismisses the loading indicator and opens
        // CancellationSuccessAct; a failure shows an error toast.
        deleteAccountModel.ReqDeleteAccount(new DeleteAccountModel.callBackListener() {
            @Override
            public void Success(String succeedMessage) {
                dissMissLoading();
                Intent activity =new Intent(ConnectEmailActivity.this,CancellationSuccessAct.class);
                startActivity(activity);
            }

            @Override
            public void Faild(String failedMessage) {
                showTopErrorToast(getString(R.string.S_toasttype_error), failedMessage, 2500);
            }
        });
    }

    @Override
    public void emailAfterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            button.setBackgroundResource(R.drawable.setting_nickname_button);
            clearButton.setVisibility(View.INVISIBLE);
            button.setEnabled(false);
        } else {
            button.setBackgroundResource(R.drawable.setting_nickname_button_selected);
            clearButton.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the outer layout move focus onto that layout, which takes it away from the
        // password field; returning true consumes the touch.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return true;
    }
    
    @Override
    public void loginOutSuccess() {
        Intent intent = new Intent(this, LoginOrRegisterActivityNew.class);
        startActivity(intent);
        getmActivity().finish();
        app.exit();
        dissMissLoading();
    }

    /**
     * The remaining SettingsView callbacks are left empty; loginOutSuccess is the only one this
     * screen reacts to.
     */
    @Override
    public void loginOutFail() { }

    @Override
    public void bindThirdSuccess(String loginToken, String thirdToken, String country, String accountName, int type) {
    }

    @Override
    public void unbindThirdSuccess(int success) {

    }

    @Override
    public void updateRoleMessageSuccess() {

    }

    @Override
    public void bindEmailSuccess() {

    }

    @Override
    public void bindEmailThirdSuccess() {

    }

    @Override
    public void aliYunHeadCallBack(String str) {

    }

    @Override
    public void sendEmailValidateSuccess(String str) {

    }

    @Override
    public void changeEmailSuccess(String str) {

    }

    @Override
    public void getEmailValidateState(boolean isTrue) {

    }

    @Override
    public void verifyEmailResult(boolean aBoolean) {

    }

    @Override
    public void updateAccountSuccess(long birthday, String avatarURL, String uid, String nickName) {

    }

    @Override
    public void changePwdSuccess(String str) {

    }

    private void initData() {
    }

}
