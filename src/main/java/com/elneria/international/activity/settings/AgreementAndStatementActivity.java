/*
 * Lists the user agreement, the privacy policy and the infant statement, and opens the chosen
 * document through WebViewUtils. The title back arrow just finishes the screen.
 */
package com.elneria.international.activity.settings;

import android.os.Bundle;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.OkUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;

/**
 * 用户协议与声明
 */

public class AgreementAndStatementActivity extends ElneriaActivity implements View.OnClickListener {
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private FontTextView userAgreement;//用户协议
    private FontTextView privacyPolicy;//隐私政策
    private FontTextView babyStatement;//婴儿声明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_statement);
        initView();
    }

    /**
     * Looks up the title and the three entries and sends every click to onClick, which tells them
     * apart by view id.
     */
    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        // Only the title text is set. The back arrow uses the black selector drawable, as on the
        // other settings screens.
        titleMiddleUp.setText(getString(com.elneria.international.R.string.Me_elneria_elneria_agreement_title));
        userAgreement = (FontTextView) findViewById(R.id.user_agreement);
        privacyPolicy = (FontTextView) findViewById(R.id.privacy_policy);
        babyStatement = (FontTextView) findViewById(R.id.baby_statement);
        userAgreement.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        babyStatement.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // No double-click check happens here; each tap goes straight to its WebViewUtils helper or
        // to finish.
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.user_agreement:
                // The user agreement and the privacy policy each have their own helper. The infant
                // statement goes through jumpSimpleUrl with its own address (or the server setting).
                WebViewUtils.jumpAppAgreementActivity(this);
                break;
            case R.id.privacy_policy:
                //隐私政策
                WebViewUtils.jumpAppDataPrevateActivity(this);
                break;
            case R.id.baby_statement://婴幼儿声明
                // The fixed address goes through OkUtils.follow first, and jumpSimpleUrl opens
                // whatever that call returns.
                WebViewUtils.jumpSimpleUrl(this,OkUtils.follow("https://app.example/baby/useAgreement.html"));
                break;
        }
    }
}
