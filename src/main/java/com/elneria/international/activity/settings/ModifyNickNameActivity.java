/*
 * Edit screen for a nickname that hands the result back to the caller instead of saving it. The
 * caller passes the current name as the "nickName" extra, and initData reads it before initTitle
 * and initView run. initView needs title_right from initTitle to set the confirm button's starting
 * enabled state. While the user types, emailAfterTextChanged switches the confirm drawable, the
 * clear button and the enabled state together. Confirm returns the trimmed name with RESULT_OK
 * only if MatcherUtil.isNickName accepts it.
 */
package com.elneria.international.activity.settings;

import android.app.Activity;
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

public class ModifyNickNameActivity extends ElneriaActivity implements View.OnClickListener,AutoCompleteEditText.TextChangeListener,View.OnTouchListener {
	private FontTextView titleLeft;
	private FontTextView titleMiddleUp;
	private FontTextView title_right;
	private ElneriaApplication app;
	private String nickName;
	private long roleId;
	private AutoCompleteEditText name;
	private ImageButton clearButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_modify_nickname);
		app = AppUtil.getApp(this);
		initData();
		initTitle();
		initView();
	}

	private void initTitle() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleMiddleUp.setText(getString(R.string.me_9));
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
		
		title_right = (FontTextView) findViewById(R.id.title_right);
		title_right.setOnClickListener(this);
		title_right.setBackgroundResource(R.drawable.header_confirm);
	}

	private void initView() {
		View nicknameLayout = findViewById(R.id.modify_nickname_layout);
		nicknameLayout.setOnTouchListener(this);

		clearButton = (ImageButton) findViewById(R.id.clear);
		clearButton.setOnClickListener(this);

		name = (AutoCompleteEditText)findViewById(R.id.nickname_edit_text);
		name.addTextChangeListener(this);
		// The text is set after the listener is attached, and the cursor is placed after the last
		// character so typing continues at the end.
		name.requestFocus();
		if (nickName != null) {
			name.setText(nickName);
			name.setSelection(nickName.length());
		}
		// The confirm button starts disabled when the prefilled name is empty.
		if (TextUtils.isEmpty(name.getText().toString())){
			title_right.setEnabled(false);
		}else {
			title_right.setEnabled(true);
		}
	}

	private void initData() {
		if (getIntent() != null) {
			nickName = getIntent().getStringExtra("nickName");
			roleId = getIntent().getLongExtra("roleId",0L);
		}
		
	}

	@Override
	public void onClick(View view) {
		if(clickUtil.isFastDoubleClick(800,view.getId()))
			return;
		switch (view.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right:
				// Validation runs on the trimmed text, so "  Ann  " is checked and returned as
				// "Ann"; a rejected name keeps the screen open with an error toast.
				if (MatcherUtil.isNickName(name.getText().toString().trim())) {
					Intent intent = new Intent();
					intent.putExtra("nickName", name.getText().toString().trim());
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					showTopErrorToast(getResources().getString(R.string.S_toasttype_error), getResources().getString(R.string.me_16), 2500);
				}
				break;
			case R.id.clear:
				// Only the text is cleared here; confirm and the clear button change when
				// emailAfterTextChanged reports the empty text.
				name.setText("");
				break;
		}
	}

	@Override
	public void emailAfterTextChanged(Editable editable) {
		// The empty check runs on untrimmed text, so text of only spaces keeps confirm enabled and
		// is then judged by isNickName on save.
		if (TextUtils.isEmpty(editable.toString())) {
			title_right.setBackgroundResource(R.drawable.header_confirm);
			clearButton.setVisibility(View.INVISIBLE);
			title_right.setEnabled(false);
		} else {
			title_right.setBackgroundResource(R.drawable.header_confirm_enable);
			clearButton.setVisibility(View.VISIBLE);
			title_right.setEnabled(true);
		}
	}
	// 点击空白处时让布局获取焦点
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// Returning true consumes the touch, so the layout keeps it after taking focus.
		return true;
	}
}
