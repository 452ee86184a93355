/*
 * First screen of the blood pressure device connection flow. It receives the device details from
 * the previous screen and shows a title bar with a back button. When the bottom button is tapped,
 * it forwards those same details to ConnectOpenPermissionAct. The extras read in onCreate are kept
 * in fields only so that onClick can pass them on unchanged.
 */
package com.elneria.international.activity.deviceblood;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

public class ConnectStep1Act extends ElneriaActivity implements View.OnClickListener {

    ElneriaApplication app;

    private int jumpType;
    private String fromString;
    private String bloodPressureMac;
    private BloodPressureEntity bloodPressureEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_conect_step1);
        app = AppUtil.getApp(this);
        // The entity read under "BloodPressureEntity" is overwritten two lines later by the one
        // under "bloodentity". That is the key SelectBloodDeviceAct writes and the key forwarded
        // in onClick.
        bloodPressureEntity = getIntent().getParcelableExtra("BloodPressureEntity");
        fromString = getIntent().getStringExtra("from");
        bloodPressureMac = getIntent().getStringExtra("deviceMac");
        bloodPressureEntity = getIntent().getParcelableExtra("bloodentity");
        // Defaults to 0 when the caller sets no jumpType, and is passed on as is.
        jumpType=getIntent().getIntExtra("jumpType", 0);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        FontTextView titleLeft = (FontTextView) findViewById(R.id.title_left);
        FontTextView titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        titleLeft.setOnClickListener(this);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        titleMiddleUp.setText(R.string.me_5);

        findViewById(R.id.bottomBt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Every forwarded value keeps the key it arrived under, plus a fixed attendMode of
            // 10000 that this screen never reads itself.
            case R.id.bottomBt:
                intent = new Intent(ConnectStep1Act.this, ConnectOpenPermissionAct.class);
                intent.putExtra("attendMode", 10000);
                intent.putExtra("from", fromString);
                intent.putExtra("deviceMac", bloodPressureMac);
                intent.putExtra("bloodentity", bloodPressureEntity);
                intent.putExtra("jumpType",jumpType);
                startActivity(intent);
                break;
        }

    }

}
