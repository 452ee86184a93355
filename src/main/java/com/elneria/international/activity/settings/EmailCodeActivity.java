/*
 * Takes the emailed verification code for the address passed in the intent and acts on it
 * according to the intent's type and from extras. The VerifyEditText callbacks enable or disable
 * the confirm button as the code becomes complete or incomplete. Confirm PUTs the code to
 * account/email/verifyCode. On success, type 2 verifies the email for the current role, type 3
 * opens the password reset screen, and type 4 either opens that screen or changes the account
 * email. The resend link posts account/email/sendCode again, and a FinishEvent on EventBus closes
 * the screen while it is registered.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.UserSP;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.login.FinishEvent;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.common.VerifyEditText;
import com.elneria.international.widget.toast.ElneriaToast;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/****
 * 修改邮箱验证码
 *
 */
public class EmailCodeActivity extends ElneriaActivity implements OnClickListener {

	private ElneriaApplication app;
	private FontTextView titleLeft, titleMiddleUp;
	private RadioGroup radio_group;
	/**
	 * The address the code was sent to, taken from the "email" extra; in resetEmailByCode it is
	 * sent as the new address, while the old one comes from the current user.
	 */
	private String email;
	/**
	 * Chooses what follows a verified code (2, 3 or 4) and is also sent with resend requests; it
	 * defaults to 0, for which a verified code leads nowhere.
	 */
	private int type;
	/**
	 * Read only when the code is verified: for type 4, a value of 1 goes to the password reset
	 * screen, and for type 3 it is passed on to that screen.
	 */
	private int from;

	private Button btn_confirm;
	private VerifyEditText et_verify;
	private ImageView image;
	private FontTextView tv_email;
	private FontTextView tv_resend;
	private FontTextView tv_des;
	private int current;
    private RelativeLayout rl_help;

	private int deviceType;

	public static final int CHANGE_EMAIL_SUCCESS = 1;
	public static final int CHANGE_EMAIL_FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_email_code);
		app = (ElneriaApplication) getApplication();
		if (getIntent() != null){
			email = getIntent().getStringExtra("email");
			type = getIntent().getIntExtra("type", 0);
			from = getIntent().getIntExtra("from",0);
		}
		initView();
		// Runs after initView, which assigns rl_help; the help link is hidden when either the user
		// id or the role id is 0.
		if (app.getCurrentUser().getUser_id() == 0 || app.getCurrentRole().getRole_id() == 0) {
			rl_help.setVisibility(View.GONE);
		}
	}

	private void initView() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleMiddleUp.setText(getString(R.string.Me_settings_verifycode_title));
		titleMiddleUp.setTextSize(16);
		titleMiddleUp.setTextColor(Color.parseColor("#020820"));
		titleMiddleUp.setmTypeface(getString(R.string.din_bold));
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
		tv_resend = (FontTextView) findViewById(R.id.tv_resend);
		tv_email = (FontTextView) findViewById(R.id.tv_email);
		image = (ImageView) findViewById(R.id.image);
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_help.setOnClickListener(this);
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// et_verify is assigned further down, but clicks only arrive after initView has
				// finished.
				et_verify.hideSoftKeyBoard();
				requestVerifyCode();
			}
		});
		et_verify = (VerifyEditText) findViewById(R.id.et_verify);
		// complete and uncomplete switch the confirm button's enabled state and background, so a
		// code can only be submitted once the field reports it complete.
		et_verify.addInputCompleteListener(new VerifyEditText.InputCompleteListener() {
			@Override
			public void complete(String content) {
				btn_confirm.setEnabled(true);
				btn_confirm.setBackground(getResources().getDrawable(R.drawable.agree_shape));
			}

			@Override
			public void uncomplete(String content) {
				btn_confirm.setEnabled(false);
				btn_confirm.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));

			}
		});
		tv_email.setText(email);
		tv_resend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resendCode();

			}
		});
	}

	private void resendCode() {
		showDialogLoading();
		// Uses the same type and email as the first send, and both callbacks clear the loading
		// dialog.
		RequestEntity requestInfo = new RequestEntity("account/email/sendCode");
		requestInfo.addParam("type", type);
		requestInfo.addParam("email", email);

		OkHttpUtilsElneria.OkPostJson(getContext(), requestInfo, new ElneriaCallBack() {

			@Override
			public void onErrorMessage(Call call, ResponseEntity resultResponse, int requestCode) {
				dissMissDialogLoading();
				ElneriaToast.showBlackToast(EmailCodeActivity.this, resultResponse.getMessage());
			}

			@Override
			public void onResponseSuccess(ResponseEntity resultResponse, int requestCode) {
				ElneriaLog.d("EmailCode", resultResponse.toString());
				ElneriaToast.showBlackToast(EmailCodeActivity.this, getString(R.string.Me_settings_verifycode_desc));
				dissMissDialogLoading();
			}

			@Override
			public void onAfterm(int requestCode) {

			}

			@Override
			public void onBeforem(Request request, int requestCode) {

			}
		});
	}


    @Override
    protected void onStart() {
        super.onStart();
		// onStart runs each time the screen comes back into view, so the isRegistered check keeps
		// EventBus from getting a second registration, which it rejects.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// The subscription is removed only in onDestroy, so a FinishEvent also closes this screen
		// while it is stopped in the back stack.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
    }

	/**
	 * Delivered on the main thread; any non-null event finishes the screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FinishEvent finishEvent) {
		if(finishEvent != null){
			finish();
		}
	}


	private void requestVerifyCode() {
		showDialogLoading();
		RequestEntity requestInfo = new RequestEntity("account/email/verifyCode");
		requestInfo.addParam("code", et_verify.getContent());
		requestInfo.addParam("email", email);
		// Here the same address fills both email and newEmail.
		requestInfo.addParam("newEmail", email);
		OkHttpUtilsElneria.OkPutJson(getContext(), requestInfo, new ElneriaCallBack() {

			@Override
			public void onErrorMessage(Call call, ResponseEntity resultResponse, int requestCode) {
				dissMissDialogLoading();
				ElneriaToast.showBlackToast(EmailCodeActivity.this, resultResponse.getMessage());
			}

			@Override
			public void onResponseSuccess(ResponseEntity resultResponse, int requestCode) {
				ElneriaLog.d("EmailCode", resultResponse.toString());
				dissMissDialogLoading();
				// For types other than 2, 3 and 4, the flow stops here with only the loading
				// dialog cleared.
				switch (type) {
					case 2:
						// The main-role check decides which screen requestCode opens after
						// verification.
						if (app.currentRoleIsMainRole()){
							requestCode(true);
						}else {
							requestCode(false);
						}
						break;
					case 3:
						Intent intent_pw = new Intent(EmailCodeActivity.this, EmailResetPdActivity.class);
						intent_pw.putExtra("code", et_verify.getContent());
						intent_pw.putExtra("email", email);
						intent_pw.putExtra("from",from);
						startActivity(intent_pw);
						break;
					case 4:
						// When from is 1, the code goes to the password reset screen with from set
						// to 0; any other value changes the account email using the code.
						if (from == 1){
							Intent intent_pd = new Intent(EmailCodeActivity.this, EmailResetPdActivity.class);
							intent_pd.putExtra("code", et_verify.getContent());
							intent_pd.putExtra("email", email);
							intent_pd.putExtra("from",0);
							startActivity(intent_pd);
						}else {
							resetEmailByCode();
						}
						break;
				}
			}

			@Override
			public void onAfterm(int requestCode) {

			}

			@Override
			public void onBeforem(Request request, int requestCode) {

			}
		});

	}

	private void resetEmailByCode() {
		showDialogLoading();
		RequestEntity requestInfo = new RequestEntity("account/email/resetEmailByCode");
		requestInfo.addParam("code", et_verify.getContent());
		// Unlike the other requests here, email is the current user's stored address and newEmail
		// is the address just verified.
		requestInfo.addParam("email", app.getCurrentUser().getEmail());
		requestInfo.addParam("newEmail", email);
		OkHttpUtilsElneria.OkPostJson(getContext(), requestInfo, new ElneriaCallBack() {

			@Override
			public void onErrorMessage(Call call, ResponseEntity resultResponse, int requestCode) {
				dissMissDialogLoading();
				ElneriaToast.showBlackToast(EmailCodeActivity.this, resultResponse.getMessage());
			}

			@Override
			public void onResponseSuccess(ResponseEntity resultResponse, int requestCode) {
				ElneriaLog.d("EmailCode", resultResponse.toString());
				dissMissDialogLoading();
				// The new address is written where the current role keeps it. The main role's
				// email lives on the user and is saved through UserSP. Any other role's email is
				// set on the role, saved to RoleSP and the role database, and DynamicDataChange is
				// then notified with 4.
				if (app.getCurrentRole().getRole_id() == app.getMainRole().getRole_id()) {
					app.getCurrentUser().setEmail(email);
					UserSP.putUser(EmailCodeActivity.this, app.getCurrentUser());
				} else {
					app.getCurrentRole().setEmail(email);
					RoleSP.putCurrentRole(EmailCodeActivity.this, app.getCurrentRole());
					OperationDB_Role.updateRoleDB(EmailCodeActivity.this, app.getCurrentRole());
					DynamicDataChange.getInstance().notifyDataChange(4);
				}
				Intent intent = new Intent();
				intent.setClass(EmailCodeActivity.this, BindSuccessActivity.class);
				intent.putExtra("title", getString(R.string.Me_settings_modifysuc_headline));
				startActivity(intent);
				// This screen finishes after opening the success screen, whereas requestCode's
				// success path leaves it open.
				finish();
			}

			@Override
			public void onAfterm(int requestCode) {

			}

			@Override
			public void onBeforem(Request request, int requestCode) {

			}

		});
	}

	/**
	 * Posts the code to account/email/verifyEmailByCode. A non-main role then goes to
	 * UpdateAccountPwdActivity with the email and the role's name, while the main role goes to
	 * BindSuccessActivity with the verify-success title.
	 */
	private void requestCode(final boolean isMain) {
		showDialogLoading();
		RequestEntity requestInfo = new RequestEntity("account/email/verifyEmailByCode");
		requestInfo.addParam("code", et_verify.getContent());
		requestInfo.addParam("email",email);
		requestInfo.addParam("newEmail",email);

		OkHttpUtilsElneria.OkPostJson(getContext(), requestInfo, new ElneriaCallBack() {
			@Override
			public void onErrorMessage(Call call, ResponseEntity resultResponse, int requestCode) {
				ElneriaToast.showBlackToast(EmailCodeActivity.this, resultResponse.getMessage());
				dissMissDialogLoading();
			}

			@Override
			public void onResponseSuccess(ResponseEntity resultResponse, int requestCode) {
				ElneriaLog.d("EmailCode", resultResponse.toString());
				dissMissDialogLoading();
				if (!isMain) {
					Intent intent = new Intent(EmailCodeActivity.this, UpdateAccountPwdActivity.class);
					intent.putExtra("email", email);
					intent.putExtra("name", AppUtil.getApp(EmailCodeActivity.this).getCurrentRole().getName());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(EmailCodeActivity.this, BindSuccessActivity.class);
					intent.putExtra("title", getString(R.string.Me_settings_verifysuc_headline));
					startActivity(intent);
				}
			}

			@Override
			public void onAfterm(int requestCode) {

			}

			@Override
			public void onBeforem(Request request, int requestCode) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.rl_help:
				WebViewUtils.jumpFeedbackActivity(getpActivity());
				break;
		}
	}
}
