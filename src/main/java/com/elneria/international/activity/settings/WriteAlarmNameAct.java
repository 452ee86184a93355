/*
 * Edits a single name and returns it to the caller. The title comes from the intent extra "title"
 * and the starting text from "hint". The footer text depends on "key": 1 shows Reminder_02, and
 * any other value, including a missing extra that reads as 0, shows Reminder_03. Saving sends the
 * text back as the extra "name" with result code 1 and closes the screen.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.common.FontTextView;

public class WriteAlarmNameAct extends ElneriaActivity implements View.OnClickListener{
	private FontTextView title_leftT; //标题左边按钮
	private FontTextView title_middleT; //标题中按钮
	private EditText write_name_edit;
	private ImageView image;
	private TextView bottom_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_write_alarm_name);
		initView();
		initEvent();
	}
	
	private void initView(){
		title_leftT=(FontTextView) findViewById(R.id.title_left);
		title_middleT=(FontTextView) findViewById(R.id.title_middle_up);
		title_leftT.setBackgroundResource(R.drawable.icon_back_black_selector);
		title_middleT.setText(getIntent().getStringExtra("title"));
		write_name_edit=(EditText) findViewById(R.id.write_name_edit);
		image=(ImageView) findViewById(R.id.image);
		TextView title_rightT=(TextView) findViewById(R.id.title_right);
		title_rightT.setBackgroundResource(R.drawable.icon_remind_save_unable);
		title_rightT.setOnClickListener(this);
		title_rightT.setVisibility(View.VISIBLE);
		// The cast assumes the save button's parent is a RelativeLayout; any other parent throws
		// ClassCastException. The right margin comes from the qb_px_20 dimension.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) title_rightT.getLayoutParams();
		params.rightMargin= (int) getResources().getDimension(R.dimen.qb_px_20);
		title_rightT.setLayoutParams(params);
		image.setOnClickListener(this);
		write_name_edit.setText(getIntent().getStringExtra("hint"));
		bottom_text=(TextView) findViewById(R.id.bottom_text);
		int type=getIntent().getIntExtra("key",0);
		if(type==1){
			bottom_text.setText(R.string.Reminder_02);
		}
		else {
			bottom_text.setText(R.string.Reminder_03);
		}
	}
	
	private void initEvent(){
		title_leftT.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// Only a completely empty field blocks saving. Text such as a single space is not
			// equal to "" and is returned.
			if(write_name_edit.getText().toString().equals("")){
				return;
			}
			Intent intent= new Intent();
			intent.putExtra("name",write_name_edit.getText().toString());
			// The result code is 1, not RESULT_OK (-1), so the caller must check for 1.
			setResult(1, intent);
			finish();
			break;
		case R.id.image:
			// Tapping the image clears the field, which blocks saving until new text is typed.
			write_name_edit.setText("");
			break;
		case R.id.score_layout:
			ModUtils.navigateToMarket(WriteAlarmNameAct.this, getPackageName(), "com.android.vending");
			break;
		}
	}

}
