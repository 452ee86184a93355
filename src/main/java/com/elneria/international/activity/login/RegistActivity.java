/*
 * Runs the sign-up screen, where the user enters an email and must tick the agreement box before
 * the email is checked with the server or a Facebook login starts. The email path sends
 * account/isEmailRegister, and onSuccess and onFail route each reply by its method name; a true
 * isRegister value opens the password screen. The Facebook path goes oauthVerify,
 * thirdPartLoginSuccess, getUserInfor, thirdPartGetUserInfoSuccess and then
 * account/thirdPartyLogin, whose reply LoginThread parses on a pool thread and hands back through
 * result. After a login, the ThirdPartyModel type picks the auth screen, a scale-scope request
 * ending in weighing or an error screen, or a delayed restart into the main tabs.
 */
package com.elneria.international.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.international.activity.auth.AuthAct;
import com.elneria.international.activity.auth.AuthErrorAct;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.goweight.WeightingToThirdpartyActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.datamodel.DynamicFragment.CommonBodyIndexUtil;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.CommonBackInterface;
import com.elneria.international.internet.core.CommonCallBack;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.core.ResponseEntity;
import com.elneria.international.internet.core.UniversalCallBack;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.parse.login.LoginThread;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.thirdPart.ThirdPartLogin;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.auth.AuthWeightUtils;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends ElneriaActivity implements View.OnClickListener,
		AutoCompleteEditText.TextChangeListener, CommonBackInterface,
		ThirdPartLogin.ThirdPartLoginListener, LoginThread.LoginThreadInterface {

	private ImageView ivSignUpLeftBack, ivAgreeSelector,clean;
	private AutoCompleteEditText etSignUpEmail;
	private FontTextView signUpNext, signin_facebook_tv, signUp_go_SignIn;
	private TextView agreeText;
	/**
	 * Mirrors the stored agreement flag. It is read in initDatas, written back on each toggle, and
	 * gates both the Next button and the Facebook login.
	 */
	private boolean isAgree;
	/**
	 * One callback shared by every request from this screen. It wraps this activity, which
	 * implements CommonBackInterface, so replies arrive in onSuccess and onFail.
	 */
	private CommonCallBack callBack;

	private LinearLayout linearAgree;

	private ElneriaApplication app;


    /**
     * Set by getScaleScope. It is cleared when a getScaleScope success arrives, or by any failure
     * that reaches the scale-scope branch of onFail.
     */
    private boolean isRequestScaleScope;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_layout);
		// Initializes the Umeng SDK in onCreate, ahead of any Facebook login this screen can
		// start; onActivityResult later forwards results to UMShareAPI.
		UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
				1, "");

		// initView must run first, because initDatas reads the views it looks up.
		initView();
		initDatas();

	}

	private void initView() {
		ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
		ivSignUpLeftBack = findViewById(R.id.sign_up_title_left);
		ivSignUpLeftBack.setOnClickListener(this);

		etSignUpEmail = findViewById(R.id.sign_up_email_et);
		etSignUpEmail.addTextChangeListener(this);

		linearAgree = findViewById(R.id.linear_agree);
		linearAgree.setOnClickListener(this);

		ivAgreeSelector = findViewById(R.id.agree_selector);
		agreeText = findViewById(R.id.agree_text);
		signUpNext = findViewById(R.id.sign_up_next);
		signUpNext.setOnClickListener(this);

		signin_facebook_tv = findViewById(R.id.signin_facebook_tv);
		signin_facebook_tv.setOnClickListener(this);

		signUp_go_SignIn = findViewById(R.id.signup_go_signin);//去登录按钮
		clean=findViewById(R.id.clean);
		clean.setOnClickListener(this);
	}

	private void initDatas() {
		app = (ElneriaApplication) getApplication();
		callBack = new CommonCallBack(RegistActivity.this);
		thirdPart = new ThirdPartLogin(RegistActivity.this);
		thirdPart.setThirdPartLoginListener(this);
		isAgree = SharedPreferenceUtils.getAgreeFlag(RegistActivity.this);
		// Next starts enabled only when the field already holds text and the stored agreement flag
		// is set. Otherwise it is disabled and drawn with the gray shape.
		if (ivAgreeSelector != null) {
			ivAgreeSelector.setImageResource(isAgree ? R.drawable.agree_selector
					: R.drawable.agree_not);
			if (etSignUpEmail.getText().toString().length() > 0 && isAgree) {
				signUpNext.setEnabled(true);
				signUpNext.setBackground(getResources().getDrawable(R.drawable.agree_shape));
			}else{
				signUpNext.setEnabled(false);
				signUpNext.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
			}
		}

		// LinkMovementMethod is needed for the ClickableSpan in the text to receive taps.
		agreeText.setMovementMethod(LinkMovementMethod.getInstance());
		agreeText.setHighlightColor(getResources().getColor(
				R.color.transparent)); // 设置点击后的颜色为透明
		agreeText.setText(updateTextStyle());

		signUp_go_SignIn.setMovementMethod(LinkMovementMethod.getInstance());
		signUp_go_SignIn.setHighlightColor(getResources().getColor(
				R.color.transparent)); // 设置点击后的颜色为透明
		signUp_go_SignIn.setText(updateTextStyleSignIn());


	}


	private SpannableStringBuilder updateTextStyle() {
		String str1 = getResources().getString(
				R.string.Sign_signup_signup_agreementdesc);
		String str2 = getResources().getString(
				R.string.Sign_signup_signup_agreement);
		String text;
		if("zh".equals(SharedPreferenceUtils.getCurrentLanguage(RegistActivity.this)) || "zh_HK".equals(SharedPreferenceUtils.getCurrentLanguage(RegistActivity.this))){
			text = str1 + str2;
		}else{
			text = str1+" "+str2;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(text);
		UnderlineSpan span1 = new UnderlineSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
			}
		};
		final int start = str1.length();
		final int end = text.length();
		ClickableSpan span = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				// Checks the network before opening the agreement page, so an offline tap only
				// shows the error toast.
				if (!HttpUtils.isNetworkConnected(RegistActivity.this)) {
					Resources res = RegistActivity.this.getResources();
					showTopErrorToast(
							res.getString(R.string.S_toasttype_error),
							res.getString(R.string.Sign_signin_forgetpwd_errornetwork),
							2500);
				} else {
					WebViewUtils.jumpAppAgreementDataPrevateActivity(RegistActivity.this, 1, true);
				}

			}
		};
		sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#636363")), start,
				end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sb;
	}


	/**
	 * Builds the "have an account" line with the sign-in words as a blue, non-underlined link. It
	 * opens LoginActivityNew with isAgree set to true, whatever the checkbox state.
	 */
	private SpannableStringBuilder updateTextStyleSignIn() {

		String str1 = getResources().getString(
				R.string.Sign_signup_signup_haveaccount);
		String str2 = getResources().getString(
				R.string.Sign_signup_signup_signin);
		String text= str1 + str2;
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(text);
		UnderlineSpan span1 = new UnderlineSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				// Overrides the underline span so the link is drawn without an underline, unlike
				// the agreement link.
				ds.setUnderlineText(false);
			}
		};
		final int start = str1.length();
		final int end = text.length();
		ClickableSpan span = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(RegistActivity.this,
						LoginActivityNew.class);
				intent.putExtra("isAgree", true);
				startActivity(intent);
			}
		};
		sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0078DE")), start,
				end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sb;
	}

	@Override
	public void onClick(View v) {
		// Drops taps that clickUtil reports as a fast repeat on the same view id, with 800 as its
		// interval argument, so one tap can't send two requests.
		if (clickUtil.isFastDoubleClick(800,v.getId())) {
			return;
		}
		switch (v.getId()) {
			case R.id.sign_up_title_left:
				finish();
				break;
			case R.id.linear_agree://阅读协议

				// Toggles the flag and saves it at once, so the next visit to this screen restores
				// the same state.
				if (ivAgreeSelector != null) {
					isAgree = !isAgree;
					ivAgreeSelector
							.setImageResource(isAgree ? R.drawable.agree_selector
									: R.drawable.agree_not);
					//把状态存起来
					SharedPreferenceUtils.saveAgreeFlag(RegistActivity.this,
							isAgree);
				}

				break;
			case R.id.sign_up_next://下一步

				hideSoftKeyboard(RegistActivity.this);
				// The network is checked here and again in checkEmailAndJump; this first check
				// shows the forgot-password network message.
				if (!HttpUtils.isNetworkConnected(RegistActivity.this)) {
					Resources res = RegistActivity.this.getResources();
					showTopErrorToast(
							res.getString(R.string.S_toasttype_error),
							res.getString(R.string.Sign_signin_forgetpwd_errornetwork),
							2500);
				} else {
					// Without agreement, no request is made and only the disagree error pops up.
					if (isAgree) {
						if (etSignUpEmail != null) {
							checkEmailAndJump();
						}
					} else {
						popupWindowUtil
								.showTopErrorPop(
										getString(R.string.S_toasttype_error),
										getResources()
												.getString(
														R.string.Sign_signup_signup_errordisagree),
										2500);
					}
				}

				break;
			case R.id.signin_facebook_tv://facebook 登录

				if (!HttpUtils.isNetworkConnected(RegistActivity.this)) {
					Resources res = RegistActivity.this.getResources();
					showTopErrorToast(
							res.getString(R.string.S_toasttype_error),
							res.getString(R.string.Sign_signin_forgetpwd_errornetwork),
							2500);
				} else {
					if (isAgree) {
						facebookLogin();
					} else {
						popupWindowUtil
								.showTopErrorPop(
										getString(R.string.S_toasttype_error),
										getResources()
												.getString(
														R.string.Sign_signup_signup_errordisagree),
										2500);
					}
				}


				break;
			// Empties the field and forces Next back to its disabled gray state.
			case R.id.clean://清除邮箱输入框
				if (etSignUpEmail != null) {
					etSignUpEmail.setText("");
				}
				signUpNext.setEnabled(false);
				signUpNext.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
				RegistActivity.this.hideSoftKeyboard(RegistActivity.this);
				break;
		}
	}

	@Override
	public void emailAfterTextChanged(Editable s) {
		// The clear button shows only while the field has text. Next is enabled on any non-empty
		// text; agreement is checked later, when Next is tapped.
		clean.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);

		if(s.toString().length() > 0){
			signUpNext.setEnabled(true);
			signUpNext.setBackground(getResources().getDrawable(R.drawable.agree_shape));
		}else{
			signUpNext.setEnabled(false);
			signUpNext.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
		}
	}

	/**
	 * Validates the trimmed email before sending it. The loading dialog is shown only when a
	 * request actually goes out, and onSuccess or onFail dismisses it.
	 */
	private void checkEmailAndJump() {
		if (HttpUtils.isNetworkConnected(RegistActivity.this)) {
			if (etSignUpEmail != null) {
				if (MatcherUtil.isEmail(etSignUpEmail.getText().toString()
						.trim())) {
					showDialogLoading();
					verifyEmail(etSignUpEmail.getText().toString().trim());
				} else {
					popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources()
							.getString(R.string.Sign_signup_signup_errorwrongemail), 2500);
				}
			}
		} else {
			popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources()
					.getString(R.string.Sign_signup_signup_errornet), 2500);
		}
	}

	/**
	 *
	 * 查询邮箱是否已注册
	 *
	 */
	public void verifyEmail(String email) {
		// Sends the email to account/isEmailRegister; the reply comes back through callBack into
		// onSuccess or onFail.
		RequestEntity entity = new RequestEntity("account/isEmailRegister");
		entity.addParam("email", email);
		OkHttpUtilsElneria.OkGet(RegistActivity.this, entity, callBack);
	}

	@Override
	public void onSuccess(ResponseEntity entity) {
		// Replies are told apart by entity.getMethod(), so every request name sent from this
		// screen needs a matching branch here.
		if ("account/isEmailRegister".equals(entity.getMethod())) {
			dissMissDialogLoading();
			JSONObject jsonObject = entity.getResp();
			boolean isRegist = false;
			try {
				// A missing or non-boolean isRegister field counts as false, which leads to the
				// duplicate-email error.
				isRegist = jsonObject.getBoolean("isRegister");
			} catch (JSONException e) {
				isRegist = false;
			}
			// The isRegister value goes straight in, so true opens the password screen and false
			// shows the duplicate-email error.
			verifyEmailResult(isRegist);
		} else if (TextUtils.equals(entity.getMethod(),"account/thirdPartyLogin")) {
			// The login reply is parsed by LoginThread in mode 2 on the picture thread pool. The
			// loading dialog stays up until result handles the outcome.
			PicThreadPoolExecutor.getThreadPooll().sumitTask(
					new LoginThread(2, RegistActivity.this,this,entity));// 处理第三方登录返回的数据
		} else if (TextUtils.equals(entity.getMethod(),"getScaleScope")) {
			// The scope request is finished, so later failures are routed normally again. Both
			// scope and name must be present; if either is missing, the exception is only printed.
			isRequestScaleScope = false;
			try {
				JSONObject resp = entity.getResp();
				getScaleScopeSucceed(resp.getString("scope"),resp.getString("name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFail(ResponseEntity entity) {
		// Every failure dismisses the loading dialog, whichever request it came from.
		dissMissDialogLoading();
		// The flag stays set until a scale-scope reply arrives. While it is set, every failure goes
		// to getScaleScopeFailed, whatever request it came from.
		if (TextUtils.equals(entity.getMethod(),"getScaleScope") || isRequestScaleScope) {
			isRequestScaleScope = false;
			String resultCode = entity.getResultCode();
			getScaleScopeFailed(entity.getMessage(),resultCode);
		} else {
			Resources res = RegistActivity.this.getResources();
			String message = res.getString(R.string.Sign_signup_signup_errornet);
			// Falls back to the generic network message when the server gives no message.
			if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
				message = entity.getMessage();
			}
			popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error),
					message,
					2500);
		}
	}

	public void verifyEmailResult(boolean isNoexist) {
		if (isNoexist && etSignUpEmail != null) {
			Intent intent = new Intent(RegistActivity.this, RegistInputPswActivity.class);
			intent.putExtra("email_address", etSignUpEmail.getText()
					.toString().trim());
			startActivity(intent);
		} else {
			popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources()
					.getString(R.string.Sign_signup_signup_errorduplicatemail), 2500);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FinishEvent event) {
		if(event != null && event.getGoWhiceActivity().equals("LoginOrRegisterActivityNew")){
			finish();
		}
	}

	private ThirdPartLogin thirdPart;

	public void facebookLogin() {
		// The loading dialog stays up through the whole Facebook flow and is dismissed in
		// thirdPartError, thirdPartCancel, or a branch of result.
		showDialogLoading();
		thirdPart.oauthVerify(RegistActivity.this, SHARE_MEDIA.FACEBOOK);
	}

	private int thirdPartType;// 第三方类型
	private String faceBookId;
	private String faceBookToken;

	/**
	 * Keeps the Facebook id, token and type for thirdLogin, then asks for the profile. A null uid
	 * stops the flow at this point.
	 */
	@Override
	public void thirdPartLoginSuccess(String uid, String token,Object type) {
		// The type arrives as an Object and is unboxed to int, so it must be an Integer.
		thirdPartType = (int) type;
		if (uid != null) {
			faceBookId = uid;
			faceBookToken = token;
			thirdPart.getUserInfor(this, SHARE_MEDIA.FACEBOOK, thirdPartType);
		}
	}

	/**
	 * Builds the third-party login request with the account details and the app and device
	 * information. OkPhp2JavaGet sends it with the PHP method name set on the entity.
	 */
	public void thirdLogin(String thirdparty_uid, String access_token, Object type, String thirdparty_name) {
		RequestEntity entity = new RequestEntity("account/thirdPartyLogin");
		entity.setMethodPHP("thirdparty_login_new");
		entity.addParam("thirdparty_uid", thirdparty_uid);
		entity.addParam("thirdparty_name", thirdparty_name);
		entity.addParam("type", type);
		entity.addParam("access_token", access_token);
		entity.addParam("app_version", PhoneUtils.getApkVersion(this));
		entity.addParam("phone_type", PhoneUtils.phoneType());
		entity.addParam("phone_system", PhoneUtils.phoneSystem());
		entity.addParam("app_channel", PhoneUtils.appChannel(this));

		OkHttpUtilsElneria.OkPhp2JavaGet(RegistActivity.this, entity, callBack);
	}



	private String screenName, profileImageUrl;

	/**
	 * The name and picture are kept for goInputMessage, which passes them on to the personal
	 * information screen.
	 */
	@Override
	public void thirdPartGetUserInfoSuccess(String screenName, String profileImageUrl) {
		this.screenName = screenName;
		this.profileImageUrl = profileImageUrl;
		thirdLogin(faceBookId, faceBookToken, thirdPartType, screenName);
	}

	@Override
	public void thirdPartError() {
		dissMissDialogLoading();
	}

	@Override
	public void thirdPartCancel() {
		dissMissDialogLoading();
	}

	private UserEntity mUser;

	/**
	 * Called by LoginThread with a status code and the parsed user. The role id is sent to Sensors
	 * Data as the login id before the switch runs.
	 */
	@Override
	public void result(int what, UserEntity user) {
		ElneriaLog.i("result " + what + "   user: " + user);
		this.mUser = user;

		SensorsDataAPI.sharedInstance().login(String.valueOf(mUser.getRole_id()));//用户ID

		switch (what) {
			case 10001://用户名或密码错误，请重新输入
				dissMissDialogLoading();

				// Clears the "user-Info" preferences file, so no partly stored login remains.
				SharedPreferenceUtils.clearFile(RegistActivity.this, "user-Info");

				showTopErrorToast(
						getResources().getString(R.string.S_toasttype_error),
						getResources().getString(
								R.string.Sign_signin_forgetpwd_errorwrongemail),
						2500);
				break;
			case 10002://当前网络连接失败，请稍后再试

				dissMissDialogLoading();
				break;
			case 10003://登录成功，进行跳转

				Intent intent = new Intent(this, MainTabActivity.class);
				// Success goes through delayStartActivity, which picks the next screen from the
				// ThirdPartyModel type; 1000 is the delay used only by its default branch.
				delayStartActivity(intent,1000);

				break;
			case 10004:
			case 10005:

				// Both 10004 and 10005 lead to the personal information screen, but only when the
				// stored third-party type is 9.
				if (thirdPartType == 9) {
					// facebook跳转到填写个人信息
					goInputMessage(mUser, screenName, profileImageUrl);
				}
				break;


			default:
				break;
		}
	}

	/**
	 * Sets the flag before sending, so a failure of this request reaches getScaleScopeFailed even
	 * if its method name differs.
	 */
	public void getScaleScope(long user_id,String token) {
		isRequestScaleScope = true;
		RequestEntity entity = new RequestEntity("oauth/resource/getScaleScope");
		entity.addParam("userId", user_id);
		entity.addParam("accessToken", token);
		OkHttpUtilsElneria.OkGet(this, entity, callBack);
	}

	/**
	 * Maps a scale-scope failure to an outcome. An empty code logs statistic 201007 and returns
	 * "202" with the generic third-party error to the client schema. Codes 6999, 6998, 6997 and
	 * 6996 open the error screen with types 4, 6, 5 and 7. Code 6995 logs 201010 and returns the
	 * server code and message. Any other code does nothing.
	 */
	public void getScaleScopeFailed(String msg,String resultCode) {
		if (TextUtils.isEmpty(resultCode)) {
			StatisticsManager.statistics(getApplicationContext(),app.getUser_id(), app.getMainRole().getRole_id(), 201000, 201007, 1, "");
			AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), "202", getString(R.string.thirdparty_error), "", "", "", 0);
		} else if ("6999".equals(resultCode)) {
			go2AuthErrorAct(4,resultCode,msg);
		} else if ("6998".equals(resultCode)) {
			go2AuthErrorAct(6,resultCode,msg);
		} else if ("6997".equals(resultCode)) {
			go2AuthErrorAct(5,resultCode,msg);
		} else if ("6996".equals(resultCode)) {
			go2AuthErrorAct(7,resultCode,msg);
		} else if ("6995".equals(resultCode)) {
			StatisticsManager.statistics(getApplicationContext(),app.getUser_id(), app.getMainRole().getRole_id(), 201000, 201010, 1, "");
			AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), resultCode, msg, "", "", "", 0);
		}
	}

	/**
	 * Starts the error screen with the given type, code and message, then finishes this screen so
	 * it doesn't stay under it.
	 */
	private void go2AuthErrorAct(int errorType,String errorCode,String errorMsg) {
		Intent intent = new Intent(this, AuthErrorAct.class);
		intent.putExtra("errorType",errorType);
		intent.putExtra("errorCode",errorCode);
		intent.putExtra("errorMsg",errorMsg);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		finish();
	}

	public void goInputMessage(UserEntity mUser, String screenName, String profileImageUrl) {
		String type = ThirdPartyModel.getInstance().getType();
		if (type != null) {
			go2AuthErrorAct(0,"","");
			return;
		}
		String username = "";
		if (mUser.getPhone_no() != null && MatcherUtil.isMobileNO(mUser.getPhone_no())) {
			username = mUser.getPhone_no();
		} else if (mUser.getEmail() != null && MatcherUtil.isEmail(mUser.getEmail())) {
			username = mUser.getEmail();
		}
		Intent intent = new Intent(RegistActivity.this, PersonalInformationActivity.class);
		intent.putExtra("userID", mUser.getUser_id());
		intent.putExtra("screen_name", screenName);
		intent.putExtra("profile_image_url", profileImageUrl);
		intent.putExtra("username", username);
		startActivity(intent);
		dissMissDialogLoading();
	}


	public void delayStartActivity(final Intent intent, int time){
		String type = ThirdPartyModel.getInstance().getType();
		// "auth" opens the auth screen at once, with no delay.
		if ("auth".equals(type)) {
			dissMissDialogLoading();
			go2AuthAct();
		} else if ("weight".equals(type)) {
			dissMissDialogLoading();
			ElneriaApplication app = (ElneriaApplication) getApplication();
			long user_id = app.getUser_id();
			List<Latin_mac_record_entity> latinList = OperationDB_Latin_record.selectLatin_mac_record(
					getApplicationContext(), app.getCurrentUser()
							.getUser_id());
			// Weighing needs the current user to have the Latin flag and at least one saved Latin
			// record. Otherwise the error screen opens with type 8.
			if (app.getCurrentUserHasLatin() &&  latinList.size() > 0) {
				getScaleScope(user_id, ThirdPartyModel.getInstance().getAccessToken());
			}else {
				go2AuthErrorAct(8,"","");
			}
		} else {
			// Posting to the main looper keeps the UI work on the main thread, whichever thread
			// called in. The delay applies only to this default branch.
			Handler handler=new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dissMissDialogLoading();
					// Calls the app's exit before starting the main tabs, then starts the
					// activity-log upload and role download for the new user.
					AppUtil.getApp(RegistActivity.this).exit();
					startActivity(intent);
					appStart(RegistActivity.this, AppUtil.getApp(RegistActivity.this).getUser_id());
					finish();
				}
			}, time);
		}
	}

	private void go2AuthAct() {
		startActivity(new Intent(this, AuthAct.class));
		finish();
	}

	/**
	 * Does nothing without a context and a positive user id. The activity-log upload ignores its
	 * result. The role download rewrites the stored roles and clears the cached current role.
	 */
	public void appStart(Context mContext, long user_id) {
		if (mContext != null && user_id > 0) {

			CommonBodyIndexUtil.uploadActive_log(mContext, user_id, new UniversalCallBack() {
				@Override
				public void callBackSuccess(ResponseEntity entity, int flag) {


				}
				@Override
				public void callBackError(Call httpRequest, ResponseEntity data, int flag) {

				}
			} );
			CommonBodyIndexUtil.downloadRole(mContext, user_id, new UniversalCallBack() {
				@Override
				public void callBackSuccess(ResponseEntity entity, int flag) {
					OperationDB_Role.updateAllRolesAndRoleInfos(mContext,entity.getResp(),user_id);

					AppUtil.getApp(mContext).setCurrentRole(null);

				}
				@Override
				public void callBackError(Call httpRequest, ResponseEntity data, int flag) {

				}
			});

		}
	}

	/**
	 * Stores the scope and client name on the shared ThirdPartyModel. If isRemindBluetoothOpen
	 * returns true, the error screen opens with type 3; otherwise the weighing screen opens.
	 */
	public void getScaleScopeSucceed(String scopeJson,String name) {
		ThirdPartyModel thirdPart = ThirdPartyModel.getInstance();
		thirdPart.setScope(scopeJson);
		thirdPart.setClientName(name);
		//请检查手机蓝牙是否打开
		if (AuthWeightUtils.isRemindBluetoothOpen(getApplicationContext())) {
			go2AuthErrorAct(3,"","");
		} else {
			go2WeightingAct();
		}
	}

	private void go2WeightingAct() {
		startActivity(new Intent(this, WeightingToThirdpartyActivity.class));
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart can run many times, so registration is guarded. Unregistering happens only in
		// onDestroy, so events still arrive while the screen is stopped.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI so that it can complete the Facebook
		// authorization started in facebookLogin.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
