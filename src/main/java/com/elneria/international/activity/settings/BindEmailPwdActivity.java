/*
 * Lets the signed-in user enter a password to bind the email passed in the "email" extra. Typing
 * in the password field switches the clear button and the submit button background. Tapping submit
 * checks the trimmed text with MatcherUtil, then asks SettingsPresenter for one of two bind calls,
 * chosen by whether the current user already has a password. The presenter answers through
 * bindEmailSuccess or bindEmailThirdSuccess. Both write the email into the cached user, save it to
 * UserSP and the user database, send a broadcast and close the screen; the other SettingsView
 * callbacks do nothing here.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.elneria.common.bean.UserEntity;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_User;
import com.elneria.international.model.dynamic.DeleteOtherTypeEntity;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

public class BindEmailPwdActivity extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView, View.OnClickListener, TextWatcher{
	private AutoCompleteEditText password;
	private FontTextView titleLeft,titleMiddleUp,updateButton;
	private ImageButton clearPassword;
	private ElneriaApplication app;
	/**
	 * Email to bind, read once from the launching intent; stays null when the extra is absent.
	 */
	private String email;
	private boolean showPassword=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_update_account_pwd);
		app=AppUtil.getApp(this);
		if(getIntent()!=null){
			email=getIntent().getStringExtra("email");
		}
		initTitle();
		initView();
	}
	private void initTitle(){
		titleLeft=(FontTextView) findViewById(R.id.title_left);
		titleMiddleUp=(FontTextView) findViewById(R.id.title_middle_up);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
		titleMiddleUp.setText(getString(R.string.me_117));
	}
	private void initView(){
		password=(AutoCompleteEditText) findViewById(R.id.pwd_edit_text);
		password.addTextChangedListener(this);
		clearPassword=(ImageButton) findViewById(R.id.clear);
		updateButton=(FontTextView) findViewById(R.id.update);
		clearPassword.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		
	}
	@Override
	protected SettingsPresenter createPresenter() {
		return new SettingsPresenter(this);
	}
	@Override
	public void onClick(View v) {
		// Ignores a second tap on the same view within 800 ms, so a quick double tap cannot send
		// two bind requests.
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
			// Empty or whitespace-only input does nothing and shows no toast; text that fails
			// MatcherUtil.isPassword shows an error toast for 2500 ms.
			if(!TextUtils.isEmpty(password.getText().toString().trim())){
				if (MatcherUtil.isPassword(password.getText().toString().trim())){
					// A user who already has a password goes through bindEmail with only the user
					// id and email, so the typed text is checked but not sent; otherwise
					// bindEmailThird also sends the role id and the trimmed password.
					if(app.getCurrentUser().isHas_password()) {
						mPresenter.bindEmail(app.getUser_id(),email);
					}else{
						mPresenter.bindEmailThird(app.getUser_id(), app.getRole_id(), email,password.getText().toString().trim());
					}
				} else {
					showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_2), 2500);
				}
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The background switches at a trimmed length of 6: "abcde" keeps the plain look and
		// "abcdef" gets the selected one. This only changes the look; onClick relies on
		// MatcherUtil instead.
		if (s.toString().trim().length()<6){
			updateButton.setBackgroundResource(R.drawable.setting_nickname_button);
		}else{
			updateButton.setBackgroundResource(R.drawable.setting_nickname_button_selected);
		}
		// Uses the untrimmed text, so a field of only spaces shows the clear button while the
		// submit background stays plain.
		if (TextUtils.isEmpty(s.toString())) {
			clearPassword.setVisibility(View.INVISIBLE);
		} else {
			clearPassword.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void bindEmailSuccess() {
		// The cached user is updated first, then UserSP, then the database row; the broadcast,
		// result and navigation run only when updateUserDB returns a positive value.
		UserEntity user=app.getCurrentUser();
		user.setEmail(email);
		UserSP.putUser(this, user);			
		long userDB=OperationDB_User.updateUserDB(this, user);
		if (userDB>0) {
			Intent intent_broadcast = new Intent();
			intent_broadcast.putExtra("CURRENT_ROLE_ID",  app.getCurrentRole().getRole_id());
			intent_broadcast.setAction("com.elneria.setting.updateRoleMessage");
			this.sendBroadcast(intent_broadcast);
			// Result code 1 is set before BindSuccessActivity opens with from=1, which selects its
			// settings headline.
			setResult(1, new Intent());
            Intent intent=new Intent(this,BindSuccessActivity.class);
			intent.putExtra("from",1);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public void bindEmailThirdSuccess(){
		UserEntity user=app.getCurrentUser();
		user.setEmail(email);
		// The request on this path carried a password, so the account is marked as having one.
		user.setHas_password(1);
		UserSP.putUser(this, user);
		long userDB = OperationDB_User.updateUserDB(this, user);
		// finish() only schedules closing, so the timeline cleanup and broadcast below run whether
		// or not the database update succeeded.
		if (userDB>0) {
			setResult(1, new Intent());
			finish();
		}
		// When the current role has timeline entries of type 52, they are deleted and
		// DynamicDataChange observers get a DeleteOtherTypeEntity with that type and the "postion"
		// extra, or -1 if it is missing.
		if(OperationDB_BodyIndex.queryTimeLineByType(this, app.getCurrentRole().getRole_id(), 52).size()>0){
			OperationDB.deleteTimeLineByRoleIdAndType(this, app.getCurrentRole().getRole_id(), 52);
			DeleteOtherTypeEntity entity=new DeleteOtherTypeEntity();
			if(getIntent()!=null){
				entity.setPosition(getIntent().getIntExtra("postion",-1));
			}
			entity.setDynType(52);
			DynamicDataChange.getInstance().notifyDataChange(entity);
		}
		// This broadcast goes out on every call, after the database work.
		Intent intent = new Intent();
		intent.setAction("com.elneria.bind.email");
		this.sendBroadcast(intent);
	}

	@Override
	public void changeEmailSuccess(String userEmail) {
		
	}

	@Override
	public void verifyEmailResult(boolean success) {
		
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
	public void bindThirdSuccess(String secondId, String extending_field, String screen_name, String alternate_name, int oauth_type) {
		
	}

	@Override
	public void unbindThirdSuccess(int type) {
		
	}
}
