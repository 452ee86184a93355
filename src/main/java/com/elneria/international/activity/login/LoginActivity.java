/*
 * Runs the email/password sign-in screen and sends the signed-in user either into the normal app
 * start or into the third-party authorization and weighing flows held in the shared
 * ThirdPartyModel. Both input fields feed refreshButtonStatus, which enables the login button only
 * while both trimmed values are non-empty; a click then passes them to LoginPresenter. The
 * presenter answers through the LoginView callbacks: delayStartActivity branches on the
 * ThirdPartyModel type, and for "weight" it requests a scale scope whose outcome arrives in
 * getScaleScopeSucceed or getScaleScopeFailed. Facebook sign-in goes ahead only once isAgree is
 * true.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elneria.common.bean.UserEntity;
import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.international.R;
import com.elneria.international.activity.auth.AuthAct;
import com.elneria.international.activity.auth.AuthErrorAct;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.goweight.WeightingToThirdpartyActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.presenter.login.LoginPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.auth.AuthWeightUtils;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.utils.string.StringUtil;
import com.elneria.international.viewmodel.login.LoginView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 用户登入
 * <p/>
 * 支持邮箱
 */
public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener,
        AutoCompleteEditText.TextChangeListener, View.OnTouchListener, TextWatcher {
    private AutoCompleteEditText email, password;
    private ImageView emailClearBtn;
    /**
     * facebookLogin is declared with the other views but is never looked up in initView.
     */
    private FontTextView passwordStatusView, login, facebookLogin;// 显示密码和 登陆
    /**
     * Toggled by the password_status click; false means the password field masks its text.
     */
    private boolean showPassword = false;
    private ImageButton clearPassword;
    private ElneriaApplication app;
    /**
     * Agreement flag that gates Facebook sign-in; seeded from the "isAgree" extra that
     * LoginOrRegisterActivity puts on its intent, and replaced by the "agree" result in
     * onActivityResult.
     */
    private boolean isAgree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_login);
        if (getIntent() != null) {
            // A missing extra falls back to false, so Facebook sign-in first sends the user to the
            // agreement page.
            isAgree = getIntent().getBooleanExtra("isAgree", false);
        }
        initTitle();
        initView();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    private void initTitle() {
        // app must be assigned here, before any click or callback, because the statistics calls in
        // getScaleScopeFailed and onBackPressed read the user and role from it.
        app = (ElneriaApplication) getApplication();
        //设置标题
        findViewById(R.id.blue_title_layout).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_color));
        FontTextView backBtn = (FontTextView) findViewById(R.id.title_left);
        backBtn.setBackgroundResource(R.drawable.icon_back_white_selector);
        backBtn.setOnClickListener(this);
        findViewById(R.id.title_middle_up).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    private void initView() {
        // Touches on the background layout move focus onto the layout itself (see onTouch), taking
        // it away from the input fields.
        findViewById(R.id.login_layout).setOnTouchListener(this);
        emailClearBtn = (ImageView) findViewById(R.id.clean);
        emailClearBtn.setOnClickListener(this);
        email = (AutoCompleteEditText) findViewById(R.id.email);
        // The email field reports changes through the widget's own listener
        // (emailAfterTextChanged), while the password field uses the plain TextWatcher
        // (afterTextChanged); both end in refreshButtonStatus.
        email.addTextChangeListener(this);
        password = (AutoCompleteEditText) findViewById(R.id.password);
        password.addTextChangedListener(this);
        passwordStatusView = (FontTextView) findViewById(R.id.password_status);
        passwordStatusView.setOnClickListener(this);

        clearPassword = (ImageButton) findViewById(R.id.clear_password);
        clearPassword.setOnClickListener(this);

        login = (FontTextView) findViewById(R.id.login);
        login.setOnClickListener(this);
        //登陆按钮初始不可点击
        login.setClickable(false);
        // The login button stays disabled until refreshButtonStatus sees non-empty text in both
        // fields.
        initProtocolText();

        //忘记了密码
        FontTextView forgetIv = (FontTextView) findViewById(R.id.forget_password_txt);
        forgetIv.setOnClickListener(this);

    }
    /**
     * 初始化显示用户协议的文本.
     */

    private void initProtocolText() {
        FontTextView protocolExplain = (FontTextView) findViewById(R.id.protocol_explain);
        String firString = getResources().getString(R.string.login_63);
        String secString = getResources().getString(R.string.login_4_click_content);
        // The Clickable wraps this activity as its listener, so tapping the link calls onClick
        // with the protocol_explain TextView and is handled by that case of the switch.
        SpannableStringBuilder stringBuilder = StringUtil.getClickableSpan(firString, secString, new Clickable(this));
        protocolExplain.setMovementMethod(LinkMovementMethod.getInstance());
        protocolExplain.setText(stringBuilder);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when clickUtil.isFastDoubleClick(800, id) returns true, and this also
        // applies to taps that arrive through the protocol link span.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            // Back to previous activity
            case R.id.title_left:
               //判断是否是第三方授权来的登录
                if (ThirdPartyModel.instance != null) {
                    ThirdPartyModel.instance = null;
                    startActivity(new Intent(this, LoginOrRegisterActivityNew.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.clean: //清除用户
                email.setText("");
                break;
            case R.id.clear_password://清楚密码
                password.setText("");
                break;
            case R.id.password_status: // 是否显示密码
                showPassword = !showPassword;
                passwordStatusView.setText(showPassword ? R.string.S_action_hide : R.string.S_action_show);
                // 文本显示
                password.setInputType(InputType.TYPE_CLASS_TEXT | (showPassword ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // setInputType can switch a field to a monospace face for password variations, so
                // when the text is shown the email field's typeface is copied back; setSelection
                // then puts the cursor at the end of the text again.
                if (showPassword)
                    password.setTypeface(email.getTypeface());
                password.setSelection(password.getText().toString().length());
                break;
            case R.id.login: // 登陆
                login();
                break;
            case R.id.forget_password_txt: // 忘记密码
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                // Request code 2 is matched in onActivityResult, where result code 15 shows a
                // success popup.
                startActivityForResult(intent, 2);
                break;
            //Facebook登入
            case R.id.facebook:
                // Without agreement the agreement page opens with argument 2; its result comes
                // back in onActivityResult.
                if (isAgree) {
                    if (!HttpUtils.isNetworkConnected(this)) {
                        showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.S_error_networkerrow), 2500);
                    } else {
                        mPresenter.facebookLogin();
                    }
                } else {
                    WebViewUtils.jumpAppAgreementDataPrevateActivity(this, 2);
                }
                break;
            case R.id.protocol_explain:
                WebViewUtils.jumpAppAgreementDataPrevateActivity(this, 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the forgot-password result with code 15 shows the popup; any other result from that
        // screen shows nothing.
        if (requestCode == 2 && resultCode == 15) {
            popupWindowUtil.showTopCorrectPop(getResources().getString(R.string.login_49), 2500);
        }
        // Request code 1 carries the agreement choice back; jumpType 2 then starts the Facebook
        // login that the facebook click would have started.
        if (requestCode == 1 && data != null) {
            isAgree = data.getBooleanExtra("agree", false);
            if (data.getIntExtra("jumpType", 0) == 2) {
                mPresenter.facebookLogin();
            }
        }
        // Every result is forwarded to UMShareAPI, which needs it to finish a pending social
        // login.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the layout takes focus and the fields lose it.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        //设置按钮样式
        refreshButtonStatus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void emailAfterTextChanged(Editable s) {
        //设置按钮样式
        refreshButtonStatus();
    }

    /**
     * Clear buttons follow the raw length, but the login button follows the trimmed text: a
     * password of three spaces shows the clear-password button yet keeps login disabled.
     */
    private void refreshButtonStatus() {
        // 显示/隐藏clean button
        emailClearBtn.setVisibility(email.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // 显示/隐藏clear password button
        clearPassword.setVisibility(password.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(email.getText().toString().trim()) || TextUtils.isEmpty(password.getText().toString().trim())) {
            login.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_disable);
            login.setTextColor(Color.WHITE);
            //不可点击
            login.setClickable(false);
        } else {
            //正常登陆按钮
            login.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
            //setTextColor
            login.setTextColor(ContextCompat.getColor(this, R.color.login_or_register_bg_start_color));
            //可点击
            login.setClickable(true);
        }
    }

    private void login() {
        // Both values are trimmed before being sent, matching the emptiness test in
        // refreshButtonStatus.
        mPresenter.login(email.getText().toString().trim(), password.getText().toString().trim());
    }

    @Override
    public void delayStartActivity(final Intent intent, int time) {
        //第三方授权登录的接口
        if ("auth".equals(ThirdPartyModel.getInstance().getType())) {
            // 登录成功后，跳转到第三方授权界面
            go2AuthAct();
        } else if ("weight".equals(ThirdPartyModel.getInstance().getType())) {
            // 登录成功后，获取第三方称重的权限范围
            ElneriaApplication app = (ElneriaApplication) getApplication();
            // Third-party weighing needs a bound device, so the locally stored device records for
            // the current user are loaded; an empty list or no device on the account sends the
            // user to error page type 8.
            List<Latin_mac_record_entity> latin_list = OperationDB_Latin_record.selectLatin_mac_record(getApplicationContext(), app.getCurrentUser().getUser_id());
            //第三方授权称量需要绑定设备
            if (app.getCurrentUserHasLatin() && latin_list.size() > 0) {
                // The result returns asynchronously in getScaleScopeSucceed or
                // getScaleScopeFailed.
                mPresenter.getScaleScope(app.getUser_id(), ThirdPartyModel.getInstance().getAccessToken());
            } else {
                go2AuthErrorAct(8, "", "");
            }
        } else {
            // After the given delay on the main thread it calls exit on the app object, starts the
            // presenter's intent, reports the app start for the current user and closes this
            // screen, in that order.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtil.getApp(LoginActivity.this).exit();
                    startActivity(intent);
                    mPresenter.appStart(LoginActivity.this, AppUtil.getApp(LoginActivity.this).getUser_id());
                    finish();
                }
            }, time);
        }
    }

    @Override
    public void goInputMessage(UserEntity loginBean, String token_secret, String token, boolean add_flag) {
        // Any non-null third-party type means this login came from an authorization request, and
        // that request ends on error page type 0 instead of profile setup.
        String type = ThirdPartyModel.getInstance().getType();
        String name = "";
        //第三方授权登录
        if (type != null) {
            go2AuthErrorAct(0, "", "");
        } else {
            // The displayed username is the phone number when it matches the mobile pattern,
            // otherwise the email when it matches the email pattern, otherwise the empty string.
            if (loginBean.getPhone_no() != null && MatcherUtil.isMobileNO(loginBean.getPhone_no()))
                name = loginBean.getPhone_no();
            else if (loginBean.getEmail() != null && MatcherUtil.isEmail(loginBean.getEmail()))
                name = loginBean.getEmail();
            Intent intent = new Intent(LoginActivity.this, WriteNameActivity.class);
            intent.putExtra("userID", loginBean.getUser_id());
            // The extra keys are kept as the receiving screen reads them: "screen_name" carries
            // token_secret and "profile_image_url" carries token.
            intent.putExtra("screen_name", token_secret);
            intent.putExtra("profile_image_url", token);
            intent.putExtra("username", name);
            intent.putExtra("show_welcome_notify", add_flag);
            startActivity(intent);
        }
    }

    @Override
    public void getScaleScopeSucceed(String scope, String clientName) {
        // 保存scope，clientName,第三方存储进去，防止再次获取
        ThirdPartyModel thirdPartyModel = ThirdPartyModel.getInstance();
        // Scope and client name are stored on the shared model so later screens in the weighing
        // flow can read them without asking again.
        thirdPartyModel.setScope(scope);
        thirdPartyModel.setClientName(clientName);
        //判断是否需要蓝牙
        if (AuthWeightUtils.isRemindBluetoothOpen(getApplicationContext())) {
            go2AuthErrorAct(3, "", "");
        } else {
            go2WeightingAct();
        }
    }

    @Override
    public void getScaleScopeFailed(String errorMsg, String errorCode) {
        //第三方授权称量
        if (TextUtils.isEmpty(errorCode)) {
            StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(), 201000, 201007, 1, "");
            AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), "202", getString(R.string.thirdparty_error), "", "", "", 0);
        } else if ("6999".equals(errorCode)) {
            go2AuthErrorAct(4, errorCode, errorMsg);
        } else if ("6998".equals(errorCode)) {
            go2AuthErrorAct(6, errorCode, errorMsg);
        } else if ("6997".equals(errorCode)) {
            go2AuthErrorAct(5, errorCode, errorMsg);
        } else if ("6996".equals(errorCode)) {
            go2AuthErrorAct(7, errorCode, errorMsg);
        } else if ("6995".equals(errorCode)) {
            StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(), 201000, 201010, 1, "");
            AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.getInstance().getClientSchema(), errorCode, errorMsg, "", "", "", 0);
        }
    }

    private void go2AuthAct() {
        Intent intent = new Intent(this, AuthAct.class);
        startActivity(intent);
        finish();
    }

    /**
     * location becomes the "errorType" extra that picks which error page is shown; this screen is
     * finished after the transition.
     */
    private void go2AuthErrorAct(int location, String errorCode, String errorMsg) {
        Intent intent = new Intent(this, AuthErrorAct.class);
        intent.putExtra("errorType", location);
        //错误码
        intent.putExtra("errorCode", errorCode);
        //错误描述
        intent.putExtra("errorMsg", errorMsg);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    private void go2WeightingAct() {
        // 进入第三方称重页面
        Intent intent = new Intent(this, WeightingToThirdpartyActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 物理按钮点击.
     */
    @Override
    public void onBackPressed() {
        // During a third-party flow the back press is recorded as a cancel event for "auth" or
        // "weight" and reported to the client as code "201", and the default back handling is
        // skipped.
        if (ThirdPartyModel.instance != null) {
            if (TextUtils.equals("auth", ThirdPartyModel.instance.getType())) {
                StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(), 191000, 191005, 1, "");
            } else if (TextUtils.equals("weight", ThirdPartyModel.instance.getType())) {
                StatisticsManager.statistics(getApplicationContext(), app.getUser_id(), app.getMainRole().getRole_id(), 201000, 201006, 1, "");
            }
            AuthWeightUtils.returnThirdpartyAuthInfo(this, ThirdPartyModel.instance.getClientSchema(), "201", getString(R.string.thirdparty_error_cancel_login), "", "", "", 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Link span for the agreement text that passes taps to the given listener.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the link keeps the surrounding text colour and only gains an
            // underline.
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(v);
            }
        }

    }

}
