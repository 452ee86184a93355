/*
 * Walks the user through one to three four-digit entries, one screen state at a time. onCreate
 * reads the title extra first, because initViews and the first setStep branch on it. initViews
 * must run before setStep, which writes to the prompt and the field that initViews finds. Each
 * change of the field reaches afterTextChanged, which hands a full-length entry to
 * onPasswordEntered. That method compares or stores the entry and moves on with setStep, which
 * empties the field for the next entry.
 */
package com.elneria.international.activity.lock;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.Mod.ModUtils;

/**
 * The app lock's password screen. The "title" extra picks the job: 0 (or none) sets a new
 * password, entered twice; 1 changes it, after the current one; 2 is the check at start, which
 * clears ElneriaApplication.isShowLocalPassword when the stored password is entered. Setting and
 * changing end with RESULT_OK once the password is saved, and leave RESULT_CANCELED otherwise.
 */
public class PwdSettingActivity extends ElneriaActivity implements View.OnClickListener, TextWatcher {

    public static final int TITLE_SET = 0;
    public static final int TITLE_CHANGE = 1;
    public static final int TITLE_CHECK = 2;
    /** Digits in a password. */
    public static final int PASSWORD_LENGTH = 4;

    private static final int STEP_OLD = 0;
    private static final int STEP_NEW = 1;
    private static final int STEP_CONFIRM = 2;
    private static final int STEP_CHECK = 3;

    /**
     * The title extra, fixed after onCreate; step is the entry being waited for, one of the STEP_
     * values.
     */
    private int title;
    private int step;
    /**
     * The first entry of a new password, kept until the confirming entry is compared with it.
     */
    private String firstInput;
    private TextView promptText;
    private TextView errorText;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_pwd_setting);
        title = getIntent().getIntExtra("title", TITLE_SET);
        initViews();
        if (title == TITLE_CHECK) {
            setStep(STEP_CHECK);
        } else if (title == TITLE_CHANGE) {
            setStep(STEP_OLD);
        } else {
            setStep(STEP_NEW);
        }
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.title_middle_up);
        TextView backView = (TextView) findViewById(R.id.title_left);
        if (title == TITLE_CHECK) {
            titleText.setText(R.string.a_pwd_check_title);
            // During the check the back arrow is hidden and gets no listener, so only the forget
            // link and the back key (see onKeyDown) lead away from this screen.
            backView.setVisibility(View.INVISIBLE);
            TextView forget = (TextView) findViewById(R.id.pwd_forget);
            forget.setVisibility(View.VISIBLE);
            forget.setOnClickListener(this);
        } else {
            titleText.setText(title == TITLE_CHANGE ? R.string.a_pwd_change_title : R.string.a_pwd_set_title);
            backView.setBackgroundResource(R.drawable.icon_back_black_selector);
            backView.setOnClickListener(this);
        }
        promptText = (TextView) findViewById(R.id.pwd_prompt);
        errorText = (TextView) findViewById(R.id.pwd_error);
        passwordEdit = (EditText) findViewById(R.id.pwd_edit);
        passwordEdit.addTextChangedListener(this);
    }

    private void setStep(int newStep) {
        step = newStep;
        switch (step) {
            case STEP_OLD:
                promptText.setText(R.string.a_pwd_enter_old);
                break;
            case STEP_NEW:
                promptText.setText(R.string.a_pwd_enter_new);
                break;
            case STEP_CONFIRM:
                promptText.setText(R.string.a_pwd_confirm);
                break;
            // The default branch serves STEP_CHECK, whose prompt reuses the check title.
            default:
                promptText.setText(R.string.a_pwd_check_title);
                break;
        }
        // Emptying the field calls afterTextChanged again, but with length 0, so no new entry is
        // submitted from inside the watcher.
        passwordEdit.setText("");
    }

    private void showError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Called with every full-length entry.
     */
    private void onPasswordEntered(String input) {
        switch (step) {
            case STEP_OLD:
                // A wrong old password shows the error and restarts this step; the error stays
                // visible until a later correct entry hides it.
                if (input.equals(SharedPreferenceUtils.getPsd(this))) {
                    errorText.setVisibility(View.INVISIBLE);
                    setStep(STEP_NEW);
                } else {
                    showError(R.string.a_pwd_wrong);
                    setStep(STEP_OLD);
                }
                break;
            case STEP_NEW:
                firstInput = input;
                errorText.setVisibility(View.INVISIBLE);
                setStep(STEP_CONFIRM);
                break;
            case STEP_CONFIRM:
                // Example: entering 1234 and then 1234 saves the password and finishes with
                // RESULT_OK; entering 1234 and then 1243 drops both and returns to the
                // new-password step with the mismatch error.
                if (input.equals(firstInput)) {
                    SharedPreferenceUtils.savePsd(this, input);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    firstInput = null;
                    showError(R.string.a_pwd_mismatch);
                    setStep(STEP_NEW);
                }
                break;
            case STEP_CHECK:
                if (input.equals(SharedPreferenceUtils.getPsd(this))) {
                    // A correct check finishes without setting a result.
                    ElneriaApplication.isShowLocalPassword = false;
                    finish();
                } else {
                    showError(R.string.a_pwd_wrong);
                    setStep(STEP_CHECK);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that clickUtil.isFastDoubleClick flags for this view id, given 800, are dropped.
        if (clickUtil.isFastDoubleClick(800, v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.pwd_forget:
                ModUtils.showPasswordError(this, false);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of exactly PASSWORD_LENGTH counts: typing the fourth digit submits, while
        // a longer paste submits nothing.
        if (s.length() == PASSWORD_LENGTH) {
            onPasswordEntered(s.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At start the lock can't be stepped over: back leaves the app, as on the fingerprint
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && title == TITLE_CHECK) {
            ((ElneriaApplication) getApplication()).exit();
            finish();
            ElneriaApplication.isShowLocalPassword = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
