/*
 * Guards the app behind a fingerprint check for the current role. onCreate reads the role from the
 * application and fills in the name and a circular avatar. Each onStart starts fingerprint
 * authentication if ModUtils.hasFinger returns true, and shows an error dialog otherwise. An error
 * with code 7 opens the password fallback and schedules a new listen through the handler 30
 * seconds later. onStop cancels the pending scan, onDestroy drops any queued retry, and the back
 * key exits the application.
 */
package com.elneria.international.activity.lock;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.ClickUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.dialog.DialogFactory;

/**
 * Fingerprint lock screen. A successful scan clears ElneriaApplication.isShowFingerPassword and
 * closes it.
 */
public class FingerCheckActivity extends ElneriaActivity implements
		OnClickListener {

	private SimpleDraweeView headView = null, fingerView = null;

	private String headUrl;
	private RoleEntity currentRole;
	private ElneriaApplication app;
	private TextView nickNameText;
	private FingerprintManagerCompat manager;
	private ClickUtils clickUtil;
	private TextView goLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_finger_login);
		app = (ElneriaApplication) this.getApplication();
		manager = FingerprintManagerCompat.from(FingerCheckActivity.this);
		currentRole = app.getCurrentRole();
		clickUtil = new ClickUtils();
		initViews();
	}

	@Override
	protected void onStart() {
		 // Runs each time the activity becomes visible, so a scan cancelled in onStop starts again
		 // when the user returns.
		 super.onStart();
		boolean b = ModUtils.hasFinger(this);
		Log.i("test", "finger" + b);
		if(b){
			startListening(null);
		}else{
			showErrorDialog();
		}
	}

	private void showErrorDialog() {
		final DialogFactory dialogFactory = new DialogFactory(this);
		// The dialog's single button only dismisses it; this branch does not start a scan.
		dialogFactory.createDialogTemplateSeven(getString(R.string.password_25),getString(R.string.password_14),
				Color.parseColor("#00AFF0"), new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogFactory.dismiss();
					}
				});
		dialogFactory.show();
	}

	protected void initViews() {
		nickNameText = (TextView) findViewById(R.id.nickname_text);
		if (currentRole != null) {
			nickNameText.setText(currentRole.getName());
			headUrl = currentRole.getHead_portrait_url();
		}
		headView = (SimpleDraweeView) findViewById(R.id.head_img);

		// Both branches make the avatar circular. Without a URL, the fallback image depends on
		// sex: 0 picks one resource, and any other value or a null role picks the other.
		if (!TextUtils.isEmpty(headUrl)) {
			initImageView(true);
			headView.setImageURI(Uri.parse(headUrl));
		} else {
			initImageView(true);
			if (currentRole != null && currentRole.getSex() == 0)
				headView.setImageURI(Uri.parse("res:///2131232367"));
			else
				headView.setImageURI(Uri.parse("res:///2131231779"));
		}

		fingerView = (SimpleDraweeView) findViewById(R.id.finger_img);
		fingerView.setOnClickListener(this);
		goLogin = (TextView) findViewById(R.id.goLogin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goLogin:
			// Ignores a second tap within 800 ms on the same view id, then opens the password
			// screen without the lockout flag.
			if(clickUtil.isFastDoubleClick(800,goLogin.getId())) return;
			showLogin(false);
			break;
		}
	}

	CancellationSignal mCancellationSignal;

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels only a signal that is still active. startListening creates a signal only when
		// the manager exists.
		if (manager != null && mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
			mCancellationSignal.cancel();
		}
	}

	private void initImageView(boolean cycle) {
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setRoundAsCircle(cycle);
		headView.getHierarchy().setRoundingParams(roundingParams);
	}

	public void startListening(FingerprintManagerCompat.CryptoObject cryptoObject) {
		// Without USE_FINGERPRINT granted, this returns silently, so no scan runs and the existing
		// signal is left unchanged.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		if (manager != null) {
			// A fresh signal on each call replaces the field, so onStop cancels only the newest
			// scan.
			mCancellationSignal = new CancellationSignal();
			// Passes flags 0 and a null handler. Every caller in this class passes a null crypto
			// object.
			manager.authenticate(cryptoObject, 0, mCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
				@Override
				public void onAuthenticationError(int errMsgId,
												  CharSequence errString) {
					Log.i("test", errMsgId+ "错误111" + errString.toString());
					// Only code 7 triggers the password fallback and a retry; other error codes
					// are just logged. The retry posts message 0 after 30000 ms.
					if(errMsgId == 7){
						//锁定,不给用户指纹登录了
						showLogin(true);
						handler.sendEmptyMessageDelayed(0, 30000);
					}
				}
				@Override
				public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
					Log.i("test", helpMsgId+ "错误" + helpString.toString());
				}

				@Override
				public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
					ElneriaApplication.isShowFingerPassword = false;
					FingerCheckActivity.this.finish();
				}

				@Override
				public void onAuthenticationFailed() {
					// Shows the failed-scan toast for 1000 ms only when the inherited popup helper
					// exists and has no top notification open, so repeated failed scans do not
					// stack toasts.
					if(popupWindowUtil != null && popupWindowUtil.topNotifyPopupWindow == null) {
						showTopErrorToast(getString(R.string.S_toasttype_error), getString(R.string.password_24), 1000);
					}
				}

			}, null);
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it runs on that
	 * thread's looper. Any message restarts listening, and onDestroy removes pending messages with
	 * what 0.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			startListening(null);
		}
	};
	
	private void showLogin(boolean b) {
		ModUtils.showPasswordError(this,b);
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		// Drops the role and both image view references.
		if (currentRole != null)
			currentRole = null;

		headView = null;
		fingerView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((ElneriaApplication) this.getApplication()).exit();
			this.finish();
			ElneriaApplication.isShowFingerPassword = false;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}
}
