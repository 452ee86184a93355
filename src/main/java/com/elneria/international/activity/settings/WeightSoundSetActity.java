/*
 * Shows one toggle for the weighing sound and saves each change right away through
 * SharedPreferenceUtils. The value is kept per user, under a key made from the user id followed by
 * "media_setting". When nothing has been saved yet, it defaults to true, so the sound starts
 * switched on.
 */
package com.elneria.international.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.widget.common.FontTextView;

public class WeightSoundSetActity extends ElneriaActivity implements View.OnClickListener {

	private FontTextView titleLeft;// 标题左边按钮
	private FontTextView titleMiddleUp;// 标题中按钮
	private FontTextView titleRight;// 标题右边按钮

	private ToggleButton btn_switch;

	private ElneriaApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_sound_setting);
		app = (ElneriaApplication) getApplication();
		initTitle();
		initView();
	}
	private void initTitle() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleRight = (FontTextView) findViewById(R.id.title_right);
		titleMiddleUp.setText(getResources().getString(R.string.Me_settings_settings_Weighsound));
		titleMiddleUp.setTextColor(Color.parseColor("#020820"));
		titleMiddleUp.setTextSize(16);
	}
	
	private void initView() {

		// Reading and writing use the same two string arguments, so the toggle shows the last
		// saved value. For example, user id 42 uses the key "42media_setting".
		boolean media_setting = Boolean.valueOf(SharedPreferenceUtils.getBooleanValue(WeightSoundSetActity.this,
				"media_setting", app.getUser_id() + "media_setting",true));
		btn_switch = (ToggleButton) findViewById(R.id.btn_switch);
		// The checked state is set before the listener is attached, so loading the saved value
		// does not trigger a write back.
		btn_switch.setChecked(media_setting);
		// 开关切换时保存称重声音设置
		btn_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						SharedPreferenceUtils.putValue(WeightSoundSetActity.this,
								"media_setting",
								app.getUser_id() + "media_setting", isChecked);
					}
				});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A second tap on the same view within 800 ms is ignored.
		if (clickUtil.isFastDoubleClick(800L, id)) {
			return;
		}
		switch (id) {
			case R.id.title_left:
				finish();
				break;
			default:
				break;
		}
	}
}
