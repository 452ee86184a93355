/*
 * Settings screen for turning the app lock on or off and for choosing between a typed password and
 * fingerprint unlock. The launching intent says whether fingerprint choices are offered and which
 * lock type is current. onCreate uses these to set the title, pick which rows and check marks
 * show, and then attach listeners. Clicks and the switch write the lock type and stored password
 * through SharedPreferenceUtils. Entering or changing a password is handed to PwdSettingActivity
 * under request code 100 (set) or 101 (change), and onActivityResult applies the outcome to the
 * views.
 */
package com.elneria.international.activity.lock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.dialog.DialogFactory;

public class LockActivity extends ElneriaActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
	private TextView titleText;
	private TextView backImageView;
	private RelativeLayout changePasswordLayout,settingPasswordLayout,notAllowLayout,pswLayout,fingerLayout;
	private CheckBox openPasswordCB;
	private TextView passwordRemind;
	/**
	 * Act as check marks for the none, password and fingerprint rows; each handler shows at most
	 * one of them.
	 */
	private TextView notAllowRightArrow,pswRightArrow,fingerRightArrow;
	private boolean isFinger;//判断是否已经设置了指纹密码
	private int psdType;//表示的是当前密码锁的类型， 0表示手动输入密码   1表示扫描指纹

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_lock);
		// Missing extras default to false and 0, which means no fingerprint rows and the
		// typed-password type.
		if(getIntent() != null){
			isFinger = getIntent().getBooleanExtra("isFinger", false);
			psdType = getIntent().getIntExtra("psdType", 0);
		}
		setTitle();
		initViews();
		initEvents();
	}
	
	protected void initViews() {
		changePasswordLayout = (RelativeLayout) findViewById(R.id.change_password_layout);
		openPasswordCB = (CheckBox) findViewById(R.id.push_switcher);
		// The change-password row shows only when the lock is on and the type is typed password,
		// or when fingerprint is not offered; for example isOpenPsd true, isFinger true and
		// psdType 1 hides it.
		boolean isOpenPsd = SharedPreferenceUtils.isOpenPsd(this);
		if(isOpenPsd){
			// This runs before initEvents attaches the switch listener, so restoring the checked
			// state does not launch PwdSettingActivity.
			openPasswordCB.setChecked(isOpenPsd);
			if(isFinger){
				if(psdType == 0){
					changePasswordLayout.setVisibility(View.VISIBLE);
				}else{
					changePasswordLayout.setVisibility(View.GONE);
				}
			}else{
				changePasswordLayout.setVisibility(View.VISIBLE);
			}
		}else{
			changePasswordLayout.setVisibility(View.GONE);
		}
		passwordRemind = (TextView) findViewById(R.id.password_remind);
		settingPasswordLayout = (RelativeLayout) findViewById(R.id.setting_password_layout);
		notAllowLayout = (RelativeLayout) findViewById((R.id.setting_not_allow_state_layout));
		pswLayout =  (RelativeLayout) findViewById((R.id.setting_pwd_layout));
		fingerLayout = (RelativeLayout) findViewById((R.id.setting_finger_layout));
		notAllowRightArrow = (TextView) findViewById((R.id.not_allow_state_text));
		pswRightArrow = (TextView) findViewById(R.id.setting_pwd_state_text);
		fingerRightArrow = (TextView) findViewById(R.id.finger_state_text);
		// The cast assumes the title layout sits in a RelativeLayout; 20dp is converted to pixels
		// for its bottom margin.
		LayoutParams layoutP = findViewById(R.id.title_layout).getLayoutParams();
        ((RelativeLayout.LayoutParams)layoutP).bottomMargin = ModUtils.dip2px(this, 20.0F);
        disposeView(isFinger);
	}
	
	/**
	 * With fingerprint offered, the three-choice rows replace the single set-password row. psdType
	 * 1 marks fingerprint whatever the open flag is, while psdType 0 marks password when the lock
	 * is open and "not allow" otherwise.
	 */
	private void disposeView(boolean isFinger){
		boolean psdOpen = SharedPreferenceUtils.isOpenPsd(this);
		if(isFinger){
			notAllowLayout.setVisibility(View.VISIBLE);
			pswLayout.setVisibility(View.VISIBLE);
			fingerLayout.setVisibility(View.VISIBLE);
			settingPasswordLayout.setVisibility(View.GONE);
			if(psdType == 0){
				if(psdOpen){
					notAllowRightArrow.setVisibility(View.GONE);
					pswRightArrow.setVisibility(View.VISIBLE);
					fingerRightArrow.setVisibility(View.GONE);
				}else{	
					notAllowRightArrow.setVisibility(View.VISIBLE);
					pswRightArrow.setVisibility(View.GONE);
					fingerRightArrow.setVisibility(View.GONE);
				}
			}else{
				notAllowRightArrow.setVisibility(View.GONE);
				pswRightArrow.setVisibility(View.GONE);
				fingerRightArrow.setVisibility(View.VISIBLE);
			}
		}else{
			notAllowLayout.setVisibility(View.GONE);
			pswLayout.setVisibility(View.GONE);
			fingerLayout.setVisibility(View.GONE);
			settingPasswordLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Must run before initEvents, which reads the backImageView assigned here.
	 */
	protected void setTitle() {
		titleText = (TextView) findViewById(R.id.title_middle);
		titleText.setText(R.string.password_01);
		backImageView = (TextView) findViewById(R.id.title_left);
		backImageView.setBackgroundResource(R.drawable.icon_back_black_selector);
	}
	
	/**
	 * Called after initViews so that the initial setChecked does not reach onCheckedChanged.
	 */
	protected void initEvents() {
		backImageView.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		openPasswordCB.setOnCheckedChangeListener(this);
		notAllowLayout.setOnClickListener(this);
		pswLayout.setOnClickListener(this);
		fingerLayout.setOnClickListener(this);
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password_layout:	//修改密码
			Intent changePsdIntent = new Intent();
			changePsdIntent.setClass(this,PwdSettingActivity.class);
			changePsdIntent.putExtra("title", 1);
			// On RESULT_OK, onActivityResult shows the change row. A cancel under 101 changes
			// nothing, because only 100 is handled there.
			startActivityForResult(changePsdIntent, 101);
			break;
		case R.id.setting_finger_layout:	//指纹密码，点击以后是切换到指纹密码,如果设备不支持指纹，就不让用
			// Without fingerprint support only an info dialog appears, and no stored state
			// changes.
			if(!ModUtils.hasFinger(this)){
				 final DialogFactory dialog = new DialogFactory(this);
				 dialog.createDialogTemplateSeven(getString(R.string.password_25),getString(R.string.password_14), 
		    	      Color.parseColor("#00AFF0"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				 dialog.show();
			}else{
				changePasswordLayout.setVisibility(View.GONE);
				notAllowRightArrow.setVisibility(View.GONE);
				pswRightArrow.setVisibility(View.GONE);
				fingerRightArrow.setVisibility(View.VISIBLE);
				// Switching to fingerprint stores type 1 and empties the saved password.
				SharedPreferenceUtils.setPsdType(this, 1);
				SharedPreferenceUtils.savePsd(this,"");
                showTopCorrectToast(getString(R.string.password_21), 800);
			}
			break;
		case R.id.setting_pwd_layout:	//手动输入密码
			 // When no lock is open yet, a password must be created first, and onActivityResult
			 // then sets type 0 for request 100. Otherwise the type switches at once.
			 if(!SharedPreferenceUtils.isOpenPsd(this)){
				 Intent intent = new Intent();
				 intent.setClass(this,PwdSettingActivity.class);
				 startActivityForResult(intent, 100);
			 }else{
				 notAllowRightArrow.setVisibility(View.GONE);
				 pswRightArrow.setVisibility(View.VISIBLE);
				 fingerRightArrow.setVisibility(View.GONE);
				 changePasswordLayout.setVisibility(View.VISIBLE);
				 SharedPreferenceUtils.setPsdType(this, 0);
			 }
			break;
		case R.id.setting_not_allow_state_layout:	//不允许，就抹掉指纹和密码设置
			changePasswordLayout.setVisibility(View.GONE);
			notAllowRightArrow.setVisibility(View.VISIBLE);
			pswRightArrow.setVisibility(View.GONE);
			fingerRightArrow.setVisibility(View.GONE);
			// Empties the saved password and resets the type to 0.
			SharedPreferenceUtils.savePsd(this, "");
			SharedPreferenceUtils.setPsdType(this, 0);
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}

	/**
	 * Checking the switch starts password setup. If that is cancelled without fingerprint,
	 * onActivityResult unchecks the switch, which comes back here with false and empties the
	 * password.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			Intent intent = new Intent();
			intent.setClass(this,PwdSettingActivity.class);
			startActivityForResult(intent, 100);	
		}else{
			// Fades the change row out over 300ms and hides it on end or cancel, so a transparent
			// row does not keep its space or stay clickable.
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
			ObjectAnimator sizeAnimator = ObjectAnimator.ofPropertyValuesHolder(changePasswordLayout, alpha);
			sizeAnimator.setDuration(300);
			sizeAnimator.start();
			sizeAnimator.addListener(new Animator.AnimatorListener() {
				
				public void onAnimationStart(Animator arg0) {
					
				}
				
				public void onAnimationRepeat(Animator arg0) {
					
				}
				
				public void onAnimationEnd(Animator arg0) {
					changePasswordLayout.setVisibility(View.GONE);
				}
				
				public void onAnimationCancel(Animator arg0) {
					changePasswordLayout.setVisibility(View.GONE);
				}
			});
			// Runs at once, not after the fade.
			SharedPreferenceUtils.savePsd(this,"");
		}
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK){
			// In fingerprint mode the row is shown without animation. Only request 100 (initial
			// setup) forces type 0, while a password change keeps the current type.
			if(isFinger){
				changePasswordLayout.setVisibility(View.VISIBLE);
				notAllowRightArrow.setVisibility(View.GONE);
				pswRightArrow.setVisibility(View.VISIBLE);
				fingerRightArrow.setVisibility(View.GONE);
				if(requestCode == 100){	// 设置密码和指纹时候的切换成手动输入密码
					SharedPreferenceUtils.setPsdType(this, 0);
				}
			}else{
				 // Fades the change row in over 300ms and makes it visible when the fade ends.
				 PropertyValuesHolder  alpha= PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
				ObjectAnimator sizeAnimator = ObjectAnimator.ofPropertyValuesHolder(changePasswordLayout, alpha);
				sizeAnimator.setDuration(300);
				sizeAnimator.start();
				sizeAnimator.addListener(new Animator.AnimatorListener() {
					
					public void onAnimationStart(Animator arg0) {
						
					}
					
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					public void onAnimationEnd(Animator arg0) {
						changePasswordLayout.setVisibility(View.VISIBLE);
					}
					
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
				// If the switch is already checked, as after a change under 101, CompoundButton
				// does not notify again, so no second setup screen opens.
				openPasswordCB.setChecked(true);
			}
		}else if(resultCode == Activity.RESULT_CANCELED){
			// Only a cancelled initial setup is reverted. In fingerprint mode this hides the
			// change row; otherwise it unchecks the switch.
			if(requestCode == 100){
				if(isFinger){
					changePasswordLayout.setVisibility(View.GONE);
				}else{
					openPasswordCB.setChecked(false);
				}
			}	
		}
	}

	@Override
	public void finish() {
		// Any path that calls finish, including the back arrow, returns result code 3002 to the
		// caller.
		setResult(3002);
		super.finish();
	}
	 /**
     * 释放变量
     */
    protected void releaseVariable() {
    	// Drops the title, change-row and switch references after the base class has released its
    	// own.
    	super.releaseVariable();
    	titleText=null;
		backImageView=null;
		changePasswordLayout =null;
		openPasswordCB=null;
    }

}
