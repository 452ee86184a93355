/*
 * Collects a display name, checks it on Save and returns it through EventBus under the key "name".
 * A "name" extra prefills the field. Each text change toggles the clear icon and whether Save is
 * enabled. Save needs a network connection, then trims the text and rejects it if empty, longer
 * than 50 characters or flagged by LanguageUtil.isSpecialChar; a valid name is posted and the
 * screen finishes.
 */
package com.elneria.international.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.utils.LanguageUtil;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

import org.greenrobot.eventbus.EventBus;

public class PersonalInforNameActivity extends ElneriaActivity implements View.OnClickListener, AutoCompleteEditText.TextChangeListener {
    public static final String EMAIL_ADDRESS = "email_address";
    private ImageView leftBack, clean;
    private AutoCompleteEditText name;
    private FontTextView sign_name_save;
    /**
     * getStringExtra may replace the "" with null; the TextUtils.isEmpty check in initView treats
     * both as no prefill.
     */
    private String nameStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_name_layout);
        nameStr = getIntent().getStringExtra("name");
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        initView();
    }

    private void initView() {
        leftBack = (ImageView) findViewById(R.id.sign_up_title_left);
        leftBack.setOnClickListener(this);
        name = (AutoCompleteEditText) findViewById(R.id.sign_up_name_et);
        name.addTextChangeListener(this);
        clean = (ImageView) findViewById(R.id.clean);
        clean.setOnClickListener(this);
        sign_name_save = (FontTextView) findViewById(R.id.sign_name_save);
        sign_name_save.setOnClickListener(this);
        // Save starts disabled and is enabled by emailAfterTextChanged once the field has text.
        sign_name_save.setEnabled(false);
        sign_name_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        if (!TextUtils.isEmpty(nameStr)){
            name.setText(nameStr);
        }
    }

    @Override
    public void onClick(View view) {
        if (clickUtil.isFastDoubleClick(800, view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.clean:
                if (name != null) {
                    name.setText("");
                }
                // Clearing the field also hides the keyboard.
                hideSoftKeyboard(this);
                break;
            case R.id.sign_name_save:
                hideSoftKeyboard(this);
                // Offline, the errornet pop-up is shown and no validation runs.
                if (HttpUtils.isNetworkConnected(this)) {
                    if (name == null) {
                        return;
                    }
                    //校验用户昵称
                    String name_h;
                    // Save can be enabled for whitespace-only text, because enabling checks the
                    // raw length; for example "   " has length 3 but trims to empty and fails
                    // here.
                    if (TextUtils.isEmpty(name.getText().toString().trim())) {
                        popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_name_errorname), 2500);
                        return;
                    } else {
                        name_h = name.getText().toString().trim();
                        int length = name_h.length();
                        // Example: a trimmed name of 51 characters shows the Sign_signup_name_desc
                        // error; 50 passes.
                        if (length <= 0 || length > 50) {
                            popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_name_desc), 2500);
                            return;
                        }
                        if (LanguageUtil.isSpecialChar(name_h)) {
                            popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_name_errorname), 2500);
                            return;
                        }
                    }
                    MessageEvent message = new MessageEvent();
                    message.setKey("name");
                    //添加你需要传递的object对象
                    message.setObject(name.getText().toString().trim());
                    EventBus.getDefault().post(message);
                    finish();
                } else {
                    popupWindowUtil.showTopErrorPop(getString(R.string.S_toasttype_error), getResources().getString(R.string.Sign_signup_name_errornet), 2500);
                }
                break;
            case R.id.sign_up_title_left:
                finish();
                break;
        }
    }


    @Override
    public void emailAfterTextChanged(Editable s) {
        // Uses the untrimmed length, so any character, spaces included, shows the clear icon and
        // enables Save.
        clean.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
        if (s.toString().length() > 0) {
            sign_name_save.setEnabled(true);
            sign_name_save.setBackground(getResources().getDrawable(R.drawable.agree_shape));
        } else {
            sign_name_save.setEnabled(false);
            sign_name_save.setBackground(getResources().getDrawable(R.drawable.agree_shape_gray));
        }
    }


}
