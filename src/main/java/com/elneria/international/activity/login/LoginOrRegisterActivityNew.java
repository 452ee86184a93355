/*
 * Shows the entry screen with sign-in, sign-up and language switching. onCreate inflates the
 * layout, binds the views, sets this activity as their click listener, then fills in the language
 * label and welcome title. If the launching intent carried a "language" extra, a success pop-up
 * follows 800 ms later. Clicks are throttled per view id, then sent to the language picker, to
 * registration or the agreement page depending on the stored agreement flag, or to the login
 * screen.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.PhoneUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.LanguageUtil;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.WebViewUtils;

public class LoginOrRegisterActivityNew extends ElneriaActivity implements View.OnClickListener {
    //初始化控件 切换语言
    private TextView tvCurrentLanguage, tvWelcomElneria, tvSignIn, tvSignUp;
    private LinearLayout ll_switch_lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_regist_layout);
        ImmersionBar.with(this).init();
        // initView must run first, because initOnclick and initViewData read the fields it fills
        // and skip any that are still null.
        initView();
        initOnclick();
        initViewData();
    }

    private void initView(){
        tvCurrentLanguage = (TextView) findViewById(R.id.login_lang_tv);
        tvWelcomElneria = (TextView) findViewById(R.id.login_welcom_elneria);
        tvSignIn = (TextView) findViewById(R.id.login_signin);
        tvSignUp = (TextView) findViewById(R.id.login_signup);
        ll_switch_lang = (LinearLayout) findViewById(R.id.ll_switch_lang);

    }

    private void initOnclick() {
        // Each listener is attached only if its view exists in the inflated layout, so a missing
        // id leaves that action inert instead of crashing.
        if (tvCurrentLanguage != null) {
            tvCurrentLanguage.setOnClickListener(this);
        }
        if (tvSignUp != null) {
            tvSignUp.setOnClickListener(this);
        }
        if (tvSignIn != null) {
            tvSignIn.setOnClickListener(this);
        }
        if (ll_switch_lang != null){
            ll_switch_lang.setOnClickListener(this);
        }
    }

    private void initViewData() {
        if (tvCurrentLanguage == null) {
            return;
        }

        // The label is chosen from R.array.language at the position PhoneUtils.getLanguagePosition
        // gives for the stored language, or entry 0 when PhoneUtils.isContainsLanguage() is false.
        if (PhoneUtils.isContainsLanguage()) {
            tvCurrentLanguage.setText(getResources().getStringArray(R.array.language)[PhoneUtils.getLanguagePosition(SharedPreferenceUtils.getCurrentLanguage
                    (this))]);
        } else {
            tvCurrentLanguage.setText(getResources().getStringArray(R.array.language)[0]);
        }
        // Returning here also skips posting the delayed language pop-up below.
        if (tvWelcomElneria == null) {
            return;
        }
        ModUtils.setTypeface(this, tvWelcomElneria, "din-blackitalic.otf");
        // Russian gets the smaller 23f size instead of 28f for the welcome title.
        if (PhoneUtils.isRu()){
            tvWelcomElneria.setTextSize(23f);
        }else{
            tvWelcomElneria.setTextSize(28f);
        }
        // The Handler is created in onCreate on the main thread, so the runnable runs there and
        // can show the pop-up.
        Handler languageHandler = new Handler();
        Runnable runnableLanguage = new Runnable() {
            @Override
            public void run() {
                // The success text is looked up in the newly chosen language via
                // LanguageUtil.getStringByLocale, not the activity's current resources, and stays
                // up for 2500 ms.
                String language = getIntent().getStringExtra("language");
                if (!TextUtils.isEmpty(language)) {//说明语言发生切换了
                    popupWindowUtil.showTopCorrectPop(
                            LanguageUtil.getStringByLocale(LoginOrRegisterActivityNew.this, R.string.Sign_welcome_lang_success, language), 2500);
                }
            }
        };
        languageHandler.postDelayed(runnableLanguage, 800);
    }


    @Override
    public void onClick(View view) {
        // A second click on the same view id within 800 ms is dropped.
        if (clickUtil.isFastDoubleClick(800, view.getId())) {
            return;
        }
        // The flag is read on every click, so a change made on the agreement page is seen when the
        // user returns.
        final boolean isAgree = SharedPreferenceUtils.getAgreeFlag(this);
        switch (view.getId()) {
            case R.id.login_lang_tv:
            case R.id.ll_switch_lang:
                // Both the label and its container open the same picker, with type 1 and request
                // code 0.
                Intent intent = new Intent(this, ChangeLanguageActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.login_signup:

                if (isAgree) {
                    startActivity(new Intent(this, RegistActivity.class));
                } else {
                    WebViewUtils.jumpAppAgreementDataPrevateActivity(this, 1);
                }

                break;
            case R.id.login_signin:
                Intent intent1 = new Intent(this, LoginActivityNew.class);
                // isAgree is always sent as true here, whatever the stored flag holds.
                intent1.putExtra("isAgree", true);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
