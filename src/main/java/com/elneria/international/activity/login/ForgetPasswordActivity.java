/*
 * Collects an email address for a password reset and hands it to ForgetPasswordPresenter, which
 * reports back through success(). The next button stays unclickable until the field holds
 * non-blank text. A click then checks the format and either calls sendEmail with the current user
 * id and type 1, or shows an error toast. success() clears ThirdPartyModel.instance and finishes
 * with result code 15. A repeat click on the same view within 800 ms is dropped, and touching the
 * root layout pulls focus away from the field.
 */
package com.elneria.international.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.elneria.common.bean.dynamic.ThirdPartyModel;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.presenter.login.ForgetPasswordPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.viewmodel.login.ForgetPasswordView;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordView, ForgetPasswordPresenter> implements ForgetPasswordView, View.OnClickListener,
        AutoCompleteEditText.TextChangeListener, View.OnTouchListener {

    private AutoCompleteEditText editText;
    private FontTextView button;
    private ImageView clearBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_forget_password);
        initTitle();
        initView();
    }

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    private void initTitle() {
        View title_layout = findViewById(R.id.blue_title_layout);
        title_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_color));
        FontTextView title_left = (FontTextView) findViewById(R.id.title_left);
        title_left.setBackgroundResource(R.drawable.icon_back_white_selector);
        title_left.setOnClickListener(this);
        findViewById(R.id.title_middle_up).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    }

    private void initView() {
        findViewById(R.id.forget_password_layout).setOnTouchListener(this);
        editText = (AutoCompleteEditText) findViewById(R.id.email);
        editText.addTextChangeListener(this);
        button = (FontTextView) findViewById(R.id.next);
        button.setOnClickListener(this);
        // This must come after setOnClickListener, because Android's setOnClickListener makes the
        // view clickable again; the button starts disabled until emailAfterTextChanged sees text.
        button.setClickable(false);
        clearBtn = (ImageView) findViewById(R.id.clean);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores a second click on the same view id within 800 ms, so a double tap on next sends
        // only one request.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.next:
                // The text is trimmed before matching so leading or trailing spaces don't fail the
                // check, and the same trimmed text is what gets sent.
                if (MatcherUtil.isEmail(editText.getText().toString().trim())) {
                    mPresenter.sendEmail(String.valueOf(AppUtil.getApp(this).getUser_id()),
                            1, editText.getText().toString().trim());
                } else {
                    showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.login_toast_1), 2500);
                }
                break;
            case R.id.clean:
                editText.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Making the background focusable and requesting focus takes focus off the email field;
        // returning true consumes the touch.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return true;
    }

    @Override
    public void emailAfterTextChanged(Editable s) {
        // The clear icon shows for any text, but the button state below uses trimmed text, so "  "
        // shows the icon while keeping next disabled.
        clearBtn.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(s.toString().trim())) {
            button.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_disable);
            button.setTextColor(Color.WHITE);
            button.setClickable(false);
        } else {
            button.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
            button.setTextColor(ContextCompat.getColor(this, R.color.login_or_register_bg_start_color));
            button.setClickable(true);
        }
    }

    @Override
    public void success() {
        // Drops the shared ThirdPartyModel instance once the presenter reports success.
        if (ThirdPartyModel.instance != null) {
            ThirdPartyModel.instance = null;
        }

        // The activity that launched this screen receives 15 as the result code.
        setResult(15);
        finish();
    }
}
