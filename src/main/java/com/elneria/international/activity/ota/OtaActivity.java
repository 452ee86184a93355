/*
 * Intro screen for a firmware upgrade. It receives the device MAC and isFromDeviceManagerAct
 * through the intent and shows the title and a next button. The button passes both values
 * unchanged to OtaFirmWareUpdateActivity and then closes this screen. The back control instead
 * returns to ScanQrcodeActNew in retry mode and also closes this screen.
 */
package com.elneria.international.activity.ota;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.device.ScanQrcodeActNew;
import com.elneria.international.widget.common.FontTextView;

public class OtaActivity extends ElneriaActivity implements View.OnClickListener{
    private View blue_title_layout;
    private RelativeLayout title_layout;
	private FontTextView titleLeft,titleMiddleUp;
	private ImageView iv_firmware;
	private FontTextView tv_firmware_tip,firmwarew_next_btn_tip;
	private   String otaMac="00:00:00:00:00:00";
	private View title_bottom_line;
	private int isFromDeviceManagerAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firmware_upgrade2);
        // getStringExtra returns null when deviceMac is absent, so the field's initial value does
        // not survive this line.
        otaMac=getIntent().getStringExtra("deviceMac");
		// Defaults to 0 when the caller did not set it. The value is only forwarded here, never
		// interpreted.
		isFromDeviceManagerAct=getIntent().getIntExtra("isFromDeviceManagerAct",0);
        initTitle();
		initView();
	}

    private void initTitle() {
        blue_title_layout = findViewById(R.id.blue_title_layout);
        blue_title_layout.setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft=(FontTextView)findViewById(R.id.title_left);
        titleMiddleUp=(FontTextView)findViewById(R.id.title_middle_up);
        // The white back icon set further down replaces this one, so the white icon is the one
        // that shows.
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp.setText(getString(R.string.ota_upgrade));
        titleMiddleUp.setTextColor(getResources().getColor(R.color.white));
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        title_bottom_line = findViewById(R.id.title_bottom_line);
        title_bottom_line.setVisibility(View.GONE);
        titleLeft.setOnClickListener(this);


    }

    private void initView() {
		iv_firmware=(ImageView)findViewById(R.id.iv_firmware);
		tv_firmware_tip=(FontTextView)findViewById(R.id.tv_firmware_tip);
		firmwarew_next_btn_tip=(FontTextView)findViewById(R.id.firmwarew_next_btn_tip);
		firmwarew_next_btn_tip.setOnClickListener(this);
	}
	
	 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.firmwarew_next_btn_tip:
			// A false result means less than one second has passed since the previous tap on any
			// OtaActivity, so this tap is dropped. The timestamp still updates on a dropped tap,
			// so tapping faster than once a second keeps rejecting every tap.
			if(!isFastClick()){
				return;
			}
            Intent intent = new Intent(OtaActivity.this, OtaFirmWareUpdateActivity.class);
            intent.putExtra("deviceMac", otaMac);
			intent.putExtra("isFromDeviceManagerAct", isFromDeviceManagerAct);
            startActivity(intent);
            // Removing this screen means pressing back from the update screen does not return
            // here.
            finish();
			break;
        case R.id.title_left:
            go2ScanQrcodeAct();
            finish();
            break;
		}
	}
    private void go2ScanQrcodeAct() {
        Intent i = new Intent(OtaActivity.this, ScanQrcodeActNew.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing ScanQrcodeActNew in the task comes forward
        // with the screens above it removed. It gets the intent through onNewIntent instead of
        // being recreated.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("isRetry",true);
        startActivity(i);

    }
    /**
     * Static, so the one-second window is shared by every instance and outlives a single screen.
     */
    private static long lastClickTime;

	private static final int MIN_CLICK_DELAY_TIME = 1000;

	// Returns true when at least MIN_CLICK_DELAY_TIME has passed since the previous click
	public static boolean isFastClick() {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		// On the first call lastClickTime is 0, so the difference is the whole current time and
		// the tap passes.
		if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			flag = true;
		}
		lastClickTime = curClickTime;
		return flag;
	}
}
