/*
 * After a blood pressure device is scanned, offers two paths: invite another user to it or
 * configure its network. initData reads the MAC, origin, bound role name and device entity from
 * the intent. The role name fills the reminder text, and each path forwards the relevant extras to
 * the next screen. Both paths send jumpType 1.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.common.bean.dynamic.BloodPressureEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.widget.common.FontTextView;

/**
 * 血压计扫码后选择配网或邀请用户
 */
public class BloodSecondConfigAct extends ElneriaActivity implements View.OnClickListener {
    private ElneriaApplication app;
    
    private FontTextView titleLeft,titleMiddleUp,remind_text;
    private RelativeLayout distribution_layout,config_layout;
    /**
     * The role name is shown in the reminder only when non-empty; otherwise the layout's default
     * text stays.
     */
    private String bindRoleName;
    private String from;
    private String deviceMac;
    /**
     * Only the network-configuration path forwards this entity; the invite path sends just the MAC
     * and origin.
     */
    private BloodPressureEntity bloodPressureEntity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_second_config);
        // initData must run before initView, because initView reads bindRoleName.
        initData();
        setTitle();
        initView();
        initEvent();
    }
    
    private void initData() {
        app = (ElneriaApplication) getApplication();
        bindRoleName = getIntent().getStringExtra("bindRoleName");
        from = getIntent().getStringExtra("from");
        deviceMac = getIntent().getStringExtra("deviceMac");
        bloodPressureEntity=(BloodPressureEntity)getIntent().getParcelableExtra("bloodentity");
    }
    
    /**
     * 设置标题
     */
    private void setTitle() {
        // A transparent title bar with a white back icon and white title, matching
        // BloodPressureWiFiConfigAct.
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        View bottomLine = findViewById(R.id.title_bottom_line);
        bottomLine.setVisibility(View.GONE);
        
        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        titleMiddleUp.setText(R.string.me_4);
    }
    
    private void initView() {
        distribution_layout = (RelativeLayout) findViewById(R.id.distribution_layout);
        remind_text = (FontTextView) findViewById(R.id.remind_text);
        if(!TextUtils.isEmpty(bindRoleName))
        remind_text.setText(String.format(getString(R.string.setbutton_secondscan_6), bindRoleName));
        config_layout = (RelativeLayout) findViewById(R.id.config_layout);
    }
    
    private void initEvent() {
        titleLeft.setOnClickListener(this);
        distribution_layout.setOnClickListener(this);
        config_layout.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.distribution_layout://邀请游客血压
                // SetBloodUser receives deviceMac, from and jumpType 1, but no device entity.
                Intent intent2 = new Intent(this, SetBloodUser.class);
                intent2.putExtra("deviceMac", deviceMac);
                intent2.putExtra("from", from);
                intent2.putExtra("jumpType", 1);
                startActivity(intent2);
                break;
            case R.id.config_layout:
                // BloodPressureWiFiConfigAct reads exactly these four keys in its initData and
                // passes them on to WifiDeviceConfigAct.
                Intent intent = new Intent(this, BloodPressureWiFiConfigAct.class);
                intent.putExtra("deviceMac", deviceMac);
                intent.putExtra("bloodentity", bloodPressureEntity);
                intent.putExtra("from", from);
                intent.putExtra("jumpType", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
        
    }
    
}
