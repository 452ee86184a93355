/*
 * Collects a nickname as one step of upgrading the account. The email that came in the launch
 * intent is carried forward unchanged. Next checks the trimmed name with MatcherUtil.isNickName
 * and opens UpdateAccountPwdActivity with the email, the name and the "postion" extra under
 * request code 17. If that screen returns result 1, this one returns 1 as well and closes.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.matcher.MatcherUtil;
import com.elneria.international.widget.common.AutoCompleteEditText;
import com.elneria.international.widget.common.FontTextView;

public class UpdateAccountNameActivity extends ElneriaActivity implements View.OnClickListener, AutoCompleteEditText.TextChangeListener, View.OnTouchListener {
    private ElneriaApplication app;
    private FontTextView titleLeft, titleMiddleUp, button, nameTitle;
    private AutoCompleteEditText name;
    private ImageButton clearButton;
    /**
     * Read from the launch intent in initData; null when the extra is absent, and passed on as it
     * stands.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_modify_nickname);
        app = AppUtil.getApp(this);
        // initData runs before the view setup, so email is set before any click can use it.
        initData();
        initTitle();
        initView();

    }

    private void initTitle() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleLeft.setOnClickListener(this);
        titleMiddleUp.setText(getString(R.string.me_9));
    }

    private void initView() {
        findViewById(R.id.modify_nickname_layout).setOnTouchListener(this);
        nameTitle = (FontTextView) findViewById(R.id.name_title);
        button = (FontTextView) findViewById(R.id.next);
        button.setOnClickListener(this);
        clearButton = (ImageButton) findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        name = (AutoCompleteEditText) findViewById(R.id.nickname_edit_text);
        name.addTextChangeListener(this);
        // The field normally starts empty, so Next starts disabled. Its background is not set
        // here; emailAfterTextChanged sets it on the first edit.
        nameTitle.setText(getString(R.string.me_116));
        if (TextUtils.isEmpty(name.getText().toString())) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }

    }

    private void initData() {
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the same view within 800 ms are ignored, which stops the next screen from
        // opening twice.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.clear:
                name.setText("");
                break;
            case R.id.next:
                // The trimmed value is both checked and sent, so surrounding spaces never reach
                // the password screen.
                if (MatcherUtil.isNickName(name.getText().toString().trim())) {
                    Intent it = new Intent(UpdateAccountNameActivity.this, UpdateAccountPwdActivity.class);
                    it.putExtra("email", email);
                    it.putExtra("name", name.getText().toString().trim());
                    it.putExtra("postion", getIntent() != null ? getIntent().getIntExtra("postion", -1) : -1);
                    startActivityForResult(it, 17);
                } else {
                    showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.me_16), 2500);
                }
                break;
        }

    }

    @Override
    public void emailAfterTextChanged(Editable s) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 17 and result 1 must match; a result of 1 set by
        // UpdateAccountPwdActivity on success closes this screen too.
        if (requestCode == 17 && resultCode == 1) {
            setResult(1, new Intent());
            finish();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return true;
    }

}
