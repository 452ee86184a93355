/*
 * Shows and changes the Facebook link of the current account. The facebookId and screenName extras
 * set the starting state: a non-empty id shows the linked name with an unbind button, otherwise a
 * grey prompt with a bind button. Bind starts the presenter's Facebook login, and unbind asks for
 * confirmation in a popup whose confirm() calls unBindThridpart. The presenter answers through
 * bindThirdSuccess or unbindThirdSuccess, which redraw one of the same two states and save the
 * change to the cached user, UserSP and SharedPreferenceUtils. Leaving by the title button or the
 * back key hands the current facebookId to the caller with RESULT_OK.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.sp.UserSP;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.FontTextView;
import com.umeng.socialize.UMShareAPI;

public class BindOrUnBindActivity extends BaseActivity<SettingsView, SettingsPresenter> implements SettingsView, View.OnClickListener, PopupWindowUtil.SelectListener{
	private FontTextView titleLeft,titleMiddleUp;
	private ImageView facebookImg;
	private FontTextView descTv,bindTv,unbindTv;
	/**
	 * Current link state; both become empty strings after an unbind, and facebookId is what the
	 * exit paths report.
	 */
	private String  facebookId,screenName;
	private ElneriaApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_bind_unbind);
		app=AppUtil.getApp(this);
		if(getIntent()!=null){
			facebookId=getIntent().getStringExtra("facebookId");
			screenName=getIntent().getStringExtra("screenName");
		}
		initTitle();
		initView();
	}
	@Override
	protected SettingsPresenter createPresenter() {
		return new SettingsPresenter(this);
	}
	private void initTitle(){
		titleLeft=(FontTextView) findViewById(R.id.title_left);
		titleMiddleUp=(FontTextView) findViewById(R.id.title_middle_up);
		titleMiddleUp.setText("Facebook");
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
	}
	private void initView(){
		facebookImg=(ImageView) findViewById(R.id.facebook_icon);
		descTv=(FontTextView) findViewById(R.id.facebook_desc);
		bindTv=(FontTextView) findViewById(R.id.bind);
		unbindTv=(FontTextView) findViewById(R.id.unbind);
		facebookImg.setOnClickListener(this);
		descTv.setOnClickListener(this);
		bindTv.setOnClickListener(this);
		unbindTv.setOnClickListener(this);
		if(!TextUtils.isEmpty(facebookId)) {
			descTv.setTextSize(17);
			descTv.setTextColor(Color.parseColor("#474747"));
			// With an id but no name in the intent, the name comes from the cached user; if that
			// is empty too, the description keeps its layout text.
			if(TextUtils.isEmpty(screenName)){
				screenName=app.getCurrentUser().getFacebookName();
			}
			// R.string.me_33 takes one format argument; the name is wrapped in a blue font tag and
			// rendered by Html.fromHtml.
			if(!TextUtils.isEmpty(screenName))descTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.me_33),"<font color=\"#00AFF0\">"+screenName+"</font>")));
			bindTv.setVisibility(View.GONE);
			unbindTv.setVisibility(View.VISIBLE);
			facebookImg.setImageResource(R.drawable.icon_fb);
		}else{
			descTv.setTextSize(14);
			descTv.setTextColor(Color.parseColor("#A3A3A3"));
			descTv.setText(getString(R.string.me_31));
			bindTv.setVisibility(View.VISIBLE);
			unbindTv.setVisibility(View.GONE);
			facebookImg.setImageResource(R.drawable.icon_fb_black);
		}
	}
	@Override
	public void onClick(View v) {
		if (clickUtil.isFastDoubleClick(800, v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			Intent intent=new Intent();
			intent.putExtra("facebookId",facebookId);
			// The caller gets the current facebookId, which
			// is empty after an unbind.
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.bind:
			// Connectivity is checked first, so an offline tap shows a toast and starts no login.
			if(!HttpUtils.isNetworkConnected(this)){
				showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.S_error_networkerrow), 2500);
				return;
			}
			mPresenter.facebookLogin();
			break;
		case R.id.unbind:
			// The confirm popup only opens while an id is held, so an unlinked account cannot
			// start an unbind.
			if(!TextUtils.isEmpty(facebookId)) {
				popupWindowUtil.showDeletePop(getString(R.string.me_35),getString(R.string.S_action_yes),getString(R.string.S_action_cancel),Color.parseColor("#A3A3A3"),Color.parseColor("#A3A3A3"),this);
			}
			break;
		}
	}
	@Override
	public void bindThirdSuccess(String secondId, String facebook_token, String alternate_name, String extending_field, int oauth_type) {
		descTv.setTextSize(17);
		descTv.setTextColor(Color.parseColor("#474747"));
		descTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.me_33),"<font color=\"#00AFF0\">"+alternate_name+"</font>")));
		bindTv.setVisibility(View.GONE);
		unbindTv.setVisibility(View.VISIBLE);
		dissMissLoading();
		this.screenName=alternate_name;
		this.facebookId=secondId;
		facebookImg.setImageResource(R.drawable.icon_fb);
		app.getCurrentUser().setFacebook_id(secondId);
		app.getCurrentUser().setFacebook_token(facebook_token);
		UserSP.putUser(this, app.getCurrentUser());
		// Appending "" turns a null name into the saved text "null".
		SharedPreferenceUtils.saveThirdPartFacebookName(this, app.getUser_id() + "", screenName + "");
	}
	@Override
	public void unbindThirdSuccess(int oauth_type) {
		descTv.setTextSize(14);
		descTv.setTextColor(Color.parseColor("#A3A3A3"));
		descTv.setText(getString(R.string.me_31));
		bindTv.setVisibility(View.VISIBLE);
		unbindTv.setVisibility(View.GONE);
		dissMissLoading();
        facebookImg.setImageResource(R.drawable.icon_fb_black);
		// Both fields are cleared before being copied to the user, so setFacebook_id and
		// setFacebook_token each get an empty string, whatever the variable names suggest.
		screenName="";
		facebookId="";
		app.getCurrentUser().setFacebook_id(screenName);
		app.getCurrentUser().setFacebook_token(facebookId);
		UserSP.putUser(this, app.getCurrentUser());
		SharedPreferenceUtils.saveThirdPartFacebookName(this, app.getUser_id() + "", screenName + "");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Every activity result is also handed to UMShareAPI, which needs the results of
		 // activities it launched.
		 UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key builds the same result as the title button; returning false after finish()
		// skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.putExtra("facebookId",facebookId);
			setResult(RESULT_OK,intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void confirm() {
		// Passes 9 as the type to unbind; unbindThirdSuccess does not use the type it gets back.
		mPresenter.unBindThridpart(app.getUser_id(), 9);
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
	public void aliYunHeadCallBack(String imgpath) {

	}

	@Override
	public void updateRoleMessageSuccess() {

	}
}
