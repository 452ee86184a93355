/*
 * Lets the user pick the first day of the week from Saturday, Sunday and Monday, shown as three
 * checkable rows. initCheckBox checks the row whose localized name equals the "content" extra, and
 * onClick keeps at most one row checked. The save button stores the chosen index per role in
 * preferences and returns the chosen name to the caller.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

/**设置--一周开始于 界面**/
public class SelectStartWeekAct extends ElneriaActivity implements
		View.OnClickListener {
	private FontTextView titleLeft, titleMiddleUp;
	/**
	 * getResult and initCheckBox scan this array in order; slot i matches name[i] and
	 * mWeekIndex[i].
	 */
	private CheckBox[] images = new CheckBox[7];
	private CheckBox image1, image2, image3;
	private RelativeLayout week1, week2, week3;
	private LinearLayout group;
	/**
	 * The value saved when no row is checked; 2 is the index mWeekIndex gives Sunday.
	 */
	private int weekIndex = 2;
	private String[] name;
	/**
	 * Saved indexes: Saturday 1, Sunday 2, Monday 3.
	 */
	private int[] mWeekIndex =new int[]{1, 2, 3};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_select_start_week);
		// This order must match images and mWeekIndex.
		name = new String[]{getString(R.string.Week_sat),
				getString(R.string.Week_sun),
				getString(R.string.Week_mon)};
		initView();
		initEvent();
	}

	private void initView() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.Week_start));
		TextView right = (TextView) findViewById(R.id.title_right);
		right.setTextColor(Color.parseColor("#474747"));
		right.setText(R.string.S_action_save);
		right.setOnClickListener(this);
		image1 = (CheckBox) findViewById(R.id.image1);
		week1 = (RelativeLayout) findViewById(R.id.week1);
		week1.setOnClickListener(this);
		image2 = (CheckBox) findViewById(R.id.image2);
		week2 = (RelativeLayout) findViewById(R.id.week2);
		week2.setOnClickListener(this);
		image3 = (CheckBox) findViewById(R.id.image3);
		week3 = (RelativeLayout) findViewById(R.id.week3);
		week3.setOnClickListener(this);
		group = (LinearLayout) findViewById(R.id.group);
		group.setOnClickListener(this);
		images[0] = image1;
		images[1] = image2;
		images[2] = image3;
		initCheckBox(getIntent().getStringExtra("content"));
	}

	private void initEvent() {
		// 取消
		titleLeft.setOnClickListener(this);
	}

	private String getResult() {
		StringBuffer result = new StringBuffer();
		// Takes the first checked box. With Monday checked it returns the Monday string and sets
		// weekIndex to 3; with none checked it returns "" and weekIndex keeps its previous value.
		for (int i = 0; i < images.length; i++) {
			// only the first three slots are filled
			if (images[i] != null && images[i].isChecked()) {
				result.append(name[i]);
				weekIndex=mWeekIndex[i];
				break;
			}
		}
		return result.toString();
	}

	private void initCheckBox(String name) {
		// Compares against localized strings, so the caller must pass the same text these
		// resources give. A null or unmatched value leaves all rows unchecked.
		if (name == null) {
			return;
		}
		if (name.equals(this.name[0])) {
			images[0].setChecked(true);
		}
		if (name.equals(this.name[1])) {
			images[1].setChecked(true);
		}
		if (name.equals(this.name[2])) {
			images[2].setChecked(true);
		}
	}

	@Override
	public void onClick(View view) {
		Intent countNum = new Intent();
		switch (view.getId()) {
		case R.id.week1:
			// Tapping a row that is already checked does nothing; otherwise it checks that row and
			// clears the other two, so the rows behave like radio buttons.
			if (image1.isChecked()) {
				return;
			} else {
				image1.setChecked(true);
				image2.setChecked(false);
				image3.setChecked(false);
			}
			break;
		case R.id.week2:
			if (image2.isChecked()) {
				return;
			} else {
				image2.setChecked(true);
				image1.setChecked(false);
				image3.setChecked(false);
			}
			break;
		case R.id.week3:
			if (image3.isChecked()) {
				return;
			} else {
				image3.setChecked(!image3.isChecked());
				image1.setChecked(false);
				image2.setChecked(false);
			}
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// 返回选中的结果
			String result = getResult();
			if (result.equals("")) {
				result = "";
			}
			countNum.putExtra("name", result);
			// Stored in preferences file "elneria_week_start" under "week_index" + role id. Role
			// 7, for example, gives key "week_index7", so each role keeps its own setting.
			SharedPreferenceUtils
					.putValue(
							this,
							"elneria_week_start",
							"week_index"
									+ AppUtil.getApp(this).getRole_id(),
							weekIndex);
			// Result code 1, with the chosen name in the "name" extra.
			setResult(1, countNum);
			finish();
			break;

		}
	}

}
