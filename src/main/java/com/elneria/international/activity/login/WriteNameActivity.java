/*
 * Runs the nickname step of sign-up. It takes third-party profile fields and a user id from the
 * launching intent and prefills the name when a screen name is supplied. A valid nickname is
 * forwarded to WriteSexActivity along with all the carried fields. Backing out from the title
 * button or the back key asks for confirmation, and confirming wipes stored user and role data and
 * returns to LoginOrRegisterActivityNew. The welcome-notify extra decides between showing a
 * delayed welcome popup and writing a per-user preference flag.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.elneria.common.bean.UserEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

public class WriteNameActivity extends ElneriaActivity implements View.OnClickListener, AutoCompleteEditText.TextChangeListener, PopupWindowUtil.SelectListener,View.OnTouchListener{
	private FontTextView button;
	private AutoCompleteEditText name;
	private ImageButton clearButton;
	private String profileImageUrl;
	private String userName;
	private String sex;
	private String birthday;
	private String screenName;
	private long userID;
	
	public static final String SHOW_WELCOME_NOTIFY = "show_welcome_notify";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_write_name);
		initTitle();
		initView();
		initData();
	}

	private void initTitle(){
		View title = findViewById(R.id.blue_title_layout);
		title.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_color));
		FontTextView title_left = (FontTextView)findViewById(R.id.title_left);
		title_left.setBackgroundResource(R.drawable.icon_back_white_selector);
		title_left.setOnClickListener(this);
		View title_middle_up = findViewById(R.id.title_middle_up);
		title_middle_up.setVisibility(View.INVISIBLE);
		
		View title_right = findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}
	
	private void initView(){
		findViewById(R.id.write_name_layout).setOnTouchListener(this);
		
		button = (FontTextView) findViewById(R.id.next);
		button.setOnClickListener(this);
		// Next stays unclickable until emailAfterTextChanged sees non-empty text.
		button.setClickable(false);
		
		name = (AutoCompleteEditText) findViewById(R.id.name_edit_text);
		name.addTextChangeListener(this);
		clearButton=(ImageButton)findViewById(R.id.clear);
		clearButton.setOnClickListener(this);
	}
	
	private void initData(){
		if (getIntent()!=null) {
			if (!TextUtils.isEmpty(getIntent().getStringExtra("screen_name"))) {
				// A non-empty screen name marks the flow as third-party. It is later sent on as
				// "isThirdParty" and prefills the name field.
				screenName=getIntent().getStringExtra("screen_name");
				name.setText(screenName);
				clearButton.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(getIntent().getStringExtra("profile_image_url"))) {
				profileImageUrl=getIntent().getStringExtra("profile_image_url");
			}
			if (!TextUtils.isEmpty(getIntent().getStringExtra("username"))) {
				userName=getIntent().getStringExtra("username");
			}
			if (!TextUtils.isEmpty(getIntent().getStringExtra("sex"))) {
				sex=getIntent().getStringExtra("sex");
			}
			if (!TextUtils.isEmpty(getIntent().getStringExtra("birthday"))) {
				birthday=getIntent().getStringExtra("birthday");
			}
			
			// A missing or zero "userID" extra falls back to the app's logged-in user id.
			userID = getIntent().getLongExtra("userID", 0);
			if (userID==0) {
				userID= AppUtil.getApp(this).getUser_id();
			}
			
			if(getIntent().getBooleanExtra(SHOW_WELCOME_NOTIFY, false)){
				// The popup is posted 100 ms later rather than shown at once. It names the user's
				// email, or the phone number when the email is empty, and shows a generic message
				// when both are empty.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						UserEntity useren = AppUtil.getApp(WriteNameActivity.this).getCurrentUser();
						String emailOrPhone;
						if(!TextUtils.isEmpty(useren.getEmail())){
							emailOrPhone = useren.getEmail();
						}else{
							emailOrPhone = useren.getPhone_no();
						}
						if(TextUtils.isEmpty(emailOrPhone)) {
							popupWindowUtil.showTopCorrectPop(getResources().getString(R.string.login_53),getResources().getString(R.string.login_51),2500);
						} else {
							popupWindowUtil.showTopCorrectPop(getResources().getString(R.string.login_52,emailOrPhone),getResources().getString(R.string.login_51),2500);
						}
					}
				}, 100);
			}else 
				SharedPreferenceUtils.putValue(this, "upgrade_infor", "new_regist_feedback"+userID , 1);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (clickUtil.isFastDoubleClick(800L,v.getId())){
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			disposeBack();
			break;
		case R.id.next:
			// The nickname is trimmed before validation and forwarding, so leading and trailing
			// spaces never reach the next screen.
			String writeName=name.getText().toString().trim();
			if(MatcherUtil.isNickName(writeName)){
				Intent intent = new Intent();
				intent.setClass(this, WriteSexActivity.class);
				intent.putExtra("userID", userID);
				intent.putExtra("isThirdParty", !TextUtils.isEmpty(screenName));
				intent.putExtra("nickName", writeName);
				intent.putExtra("profile_image_url", profileImageUrl);
				intent.putExtra("username", userName);
				intent.putExtra("sex", sex);
				intent.putExtra("birthday", birthday);
				startActivity(intent);
			}else{
				showTopErrorToast(getResources().getString(R.string.S_toasttype_error),getResources().getString(R.string.login_toast_7),2500);
			}
			break;
		case R.id.clear:
			name.setText("");
			break;
		default:
			break;
		}
	}
	

	@Override
	public void emailAfterTextChanged(Editable s) {
		// Length is checked on the untrimmed text, so spaces alone show the clear button and
		// enable next, and onClick's validation then decides.
		if (s.toString().length()>0) {
			clearButton.setVisibility(View.VISIBLE);
		}else{
			clearButton.setVisibility(View.GONE);
		}
		if (s.toString().length()==0) {
			button.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_disable);
			button.setTextColor(Color.WHITE);
			button.setClickable(false);
		}else{
			button.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
			button.setTextColor(ContextCompat.getColor(this, R.color.login_or_register_bg_start_color));
			button.setClickable(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After showing the confirm popup, the event still goes to the superclass with its default
		// back handling.
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			disposeBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The keyboard is closed first so it does not cover the confirmation popup. The popup reports
	 * back through confirm.
	 */
	private void disposeBack(){
		ModUtils.closeSoftInput(this);
		popupWindowUtil.showDeletePop(getString(R.string.login_18) ,getString(R.string.login_19) ,getString(R.string.S_action_cancel), Color.parseColor("#FA785A"), Color.parseColor("#A3A3A3"),this);
	}

	@Override
	public void confirm() {
		SharedPreferenceUtils.clearFile(getApplication(), "user-Info");
		SharedPreferenceUtils.clearFile(getApplication(), "role_info");
		((ElneriaApplication)getApplication()).clearAllData();
		((ElneriaApplication)getApplication()).exit();
		
		Intent intent = new Intent(WriteNameActivity.this,LoginOrRegisterActivityNew.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		return true;
	}
}
