/*
 * Final preparation screen: it reads the device type, picks the description text from it and looks
 * up the default Bluetooth adapter. Three separate views start weighing. If Bluetooth is on, they
 * go to the main weighing screen; otherwise they open the Bluetooth settings first. The adapter
 * reference is cleared in releaseVariable.
 */
package com.elneria.international.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.IntentUtils;
import com.elneria.international.widget.common.FontTextView;

public class PrepareMeasureThreeAct extends ElneriaActivity implements View.OnClickListener{

	private FontTextView titleLeft, titleMiddleUp, tv_weigh, tv_des, tv_touch;
	private ImageView startMeasureBtn;
	private int deviceType;
	private BluetoothAdapter mBtAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_prepare_measure_three);
		// Read before initView because the description chosen there depends on it; a missing extra
		// gives 0.
		deviceType = getIntent().getIntExtra("deviceTypeValue",0);
		initView();
		initBluetooth();
	}

	private void initView() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		startMeasureBtn = (ImageView) findViewById(R.id.start_measure_btn);
		tv_des = (FontTextView) findViewById(R.id.tv_des);

		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
		startMeasureBtn.setOnClickListener(this);
		titleMiddleUp.setText(getResources().getString(R.string.S_tips));
		titleMiddleUp.setmTypeface(getString(R.string.din_bold));
		titleMiddleUp.setTextSize(16);
		titleMiddleUp.setTextColor(Color.parseColor("#020820"));

		tv_weigh = (FontTextView) findViewById(R.id.tv_weigh);
		tv_weigh.setOnClickListener(this);
		tv_touch = (FontTextView) findViewById(R.id.tv_touch);
		tv_touch.setOnClickListener(this);
		// Only type 4 gets its own guide description; every other value, including the default 0,
		// uses the generic text.
		if (deviceType == 4) {
			tv_des.setText(getResources().getString(R.string.Scale_firstweight_guide03_des));
		} else {
			tv_des.setText(getResources().getString(R.string.adddevice_48));
		}
	}

	private void initBluetooth() {
		// Returns null on hardware without Bluetooth, which is why the click handler checks for
		// null before isEnabled.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		// The start button and both text views fall through to one shared check, so tapping any of
		// them behaves identically.
		case R.id.start_measure_btn:
		case R.id.tv_weigh:
		case R.id.tv_touch:
			// Weighing needs Bluetooth; otherwise open the Bluetooth settings first
			if (mBtAdapter != null && mBtAdapter.isEnabled()) {
				IntentUtils.go2MainWeighting(this);
			} else {
				IntentUtils.go2BleSetting(this);
			}
			break;
		}
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		// Cleared after the base class's own release step so this screen no longer holds the
		// adapter.
		mBtAdapter = null;
	}
}
