/*
 * First voice-setting screen for a device. It reads the device "mac" from the launch intent.
 * Tapping text2 opens VoiceSetting2Act with the mac and state and closes this screen, so Back from
 * the next screen skips it.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.widget.common.FontTextView;

public class VoiceSetting1Act extends ElneriaActivity implements View.OnClickListener {
	private TextView text1;
	private int state;
	private String mac;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_voice_setting1);
		initView();
	}
	private void initView() {
		FontTextView titleLeft = (FontTextView) findViewById(R.id.title_left);
		FontTextView titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(R.string.device_info_voice_setting_01);
		text1 = (TextView) findViewById(R.id.text1);
		// Null when the launching intent has no "mac" extra; it is passed on unchecked.
		mac = getIntent().getStringExtra("mac");
		findViewById(R.id.text2).setOnClickListener(this);
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.text2:
			Intent it = new Intent(this,VoiceSetting2Act.class);
			it.putExtra("mac",mac);
			it.putExtra("state", state);
			startActivity(it);
			// Closing here removes this screen from the back stack once the second screen opens.
			finish();
			break;
		case R.id.score_layout:
			// Passes this app's own package name and the "com.android.vending" store package to
			// ModUtils.navigateToMarket.
			ModUtils.navigateToMarket(this, getPackageName(), "com.android.vending");
			break;
		}
	}
}
