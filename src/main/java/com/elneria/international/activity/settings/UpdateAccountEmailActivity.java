/*
 * Screen where the user enters an email for the account. The Next button stays disabled until the
 * field holds text. A tap checks the trimmed text with MatcherUtil.isEmail and asks the presenter
 * to verify it. The presenter answers through verifyEmailResult: on true it opens
 * UpdateAccountPwdActivity with the email, the current role's name and the "postion" extra, and
 * otherwise it shows an error toast. A result code of 1 from a child screen is passed back to this
 * screen's caller, which then closes.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.internet.core.ElneriaCallBack;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.presenter.settings.SettingsPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.settings.SettingsView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Implements SettingsView so the presenter built in createPresenter can report back here; only
 * verifyEmailResult acts on those reports.
 */
public class UpdateAccountEmailActivity extends
		BaseActivity<SettingsView, SettingsPresenter> implements SettingsView,
		View.OnClickListener, AutoCompleteEditText.TextChangeListener, View.OnTouchListener {
	private FontTextView titleLeft, titleMiddleUp,button;
	private AutoCompleteEditText emailEdit;
	private ImageButton clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_bind_email);
		initTitle();
		initView();

	}

	@Override
	protected SettingsPresenter createPresenter() {
		// The presenter keeps this activity as its view, so the verifyEmail answer comes back
		// through verifyEmailResult.
		return new SettingsPresenter(this);
	}

	private void initTitle() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
		titleMiddleUp.setText(getString(R.string.me_117));
	}

	private void initView() {
		// Touching the empty layout moves focus onto the layout itself, which pulls it away from
		// the email field.
		findViewById(R.id.change_email_layout).setOnTouchListener(this);
		button = (FontTextView) findViewById(R.id.next);
		button.setOnClickListener(this);
		// Starts disabled; emailAfterTextChanged turns it on once the field has any text.
		button.setEnabled(false);
		clearButton = (ImageButton) findViewById(R.id.clear);
		clearButton.setOnClickListener(this);
		emailEdit = (AutoCompleteEditText) findViewById(R.id.change_email_edit_text);
		emailEdit.addTextChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// A second tap on the same view id within 800 ms is dropped, so one press cannot send two
		// verify requests.
		if (clickUtil.isFastDoubleClick(800, v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.clear:
			emailEdit.setText("");
			break;
		case R.id.next:
			if (MatcherUtil.isEmail(emailEdit.getText().toString().trim())) {
				mPresenter.verifyEmail(emailEdit.getText().toString().trim());
			} else {
				showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_1), 2500);
			}
			break;
		}

	}

	@Override
	public void emailAfterTextChanged(Editable s) {
		// Any non-empty text, even spaces alone, enables Next; the format check happens only on
		// the tap.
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

	/**
	 * Posts to "account/email/sendCode" with type "2" behind a loading dialog. On success it opens
	 * EmailCodeActivity with the email and type 2 under request code 17. On error it only closes
	 * the dialog.
	 */
	private void requestCode(final String email) {
		showDialogLoading();
		RequestEntity entity1 = new RequestEntity("account/email/sendCode");
		entity1.addParam("type", "2");
		entity1.addParam("email", email);
		OkHttpUtilsElneria.OkPostJson(getContext(), entity1, new ElneriaCallBack() {
			@Override
			public void onBeforem(Request request, int id) {

			}

			@Override
			public void onResponseSuccess(ResponseEntity t, int id) {
				ElneriaLog.d("zjy", t.toString());
				dissMissDialogLoading();
				Intent it = new Intent(UpdateAccountEmailActivity.this, EmailCodeActivity.class);
				it.putExtra("email", email);
				it.putExtra("type", 2);
				startActivityForResult(it, 17);
			}

			@Override
			public void onErrorMessage(Call call, ResponseEntity messages, int requestId) {
				dissMissDialogLoading();

			}

			@Override
			public void onAfterm(int id) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts; a child that ends with result 1 makes this screen report 1 to
		// its own caller and close, passing the result up the chain.
		if (resultCode == 1) {
			setResult(1, new Intent());
			finish();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// Returning true consumes the touch, so the layout's focus grab is the only effect.
		return true;
	}

	@Override
	public void changeEmailSuccess(String email) {

	}

	@Override
	public void getEmailValidateState(boolean isEmailValidate) {

	}

	@Override
	public void verifyEmailResult(boolean isExit) {
		// True moves on to the password step; false means the address was refused and the user
		// stays on this screen.
		if (isExit) {
			Intent it = new Intent(UpdateAccountEmailActivity.this, UpdateAccountPwdActivity.class);
			it.putExtra("email", emailEdit.getText().toString().trim());
			it.putExtra("name", AppUtil.getApp(this).getCurrentRole().getName());
			// The "postion" key is passed through from this screen's launch intent unchanged, with
			// -1 when it is missing.
			it.putExtra("postion", getIntent() != null ? getIntent().getIntExtra("postion", -1) : -1);
			startActivityForResult(it, 17);
		} else {
			showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_6), 2500);
		}
	}

	@Override
	public void changePwdSuccess(String email) {

	}

	@Override
	public void bindEmailSuccess() {

	}

	@Override
	public void sendEmailValidateSuccess(String email) {

	}

	@Override
	public void unbindThirdSuccess(int position) {

	}

	@Override
	public void updateAccountSuccess(long remote_user_id,String email,String remark_name,String name) {

	}

	@Override
	public void bindThirdSuccess(String openId, String unionId, String nickName, String pic, int type) {

	}

	@Override
	public void bindEmailThirdSuccess() {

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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without setting a result; returning false tells the system the
		// key was not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}
}
