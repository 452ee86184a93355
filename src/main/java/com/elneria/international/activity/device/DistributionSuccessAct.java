/*
 * Final screen after a device distribution, which the user can only leave forwards. The back key
 * is consumed in onKeyDown and the title's back button is hidden. The only exit is the next
 * button: it closes all activities through the app object and starts MainTabActivity with
 * notDistribution set to true.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.activity.main.MainTabActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

/**
 * @Description:分发设备结果
 */
public class DistributionSuccessAct extends ElneriaActivity implements
        View.OnClickListener {
    private ElneriaApplication application;
    private FontTextView titleLeft;
    private FontTextView titleMiddleUp;
    private Button next_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_distribution_success);
        initData();
        setTitle();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.next_btn:

                // closeAllActivity runs before startActivity, so the open activities are asked to
                // close before the main tabs start.
                AppUtil.getApp(this).closeAllActivity();
                Intent intent = new Intent(DistributionSuccessAct.this, MainTabActivity.class);
                intent.putExtra("notDistribution",true);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true swallows the back key; every other key keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        application = (ElneriaApplication) this.getApplication();
    }

    private void setTitle() {
        // The title bar is made transparent with white text and no divider line.
        findViewById(R.id.blue_title_layout).setBackgroundColor(Color.parseColor("#00000000"));
        titleLeft = (FontTextView) this.findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);

        titleMiddleUp.setTextColor(Color.parseColor("#FFFFFF"));
        titleMiddleUp.setText(R.string.setbutton_newsetbuttonsuccess_1);
        // The back button is styled and given a listener but hidden, so its onClick case cannot be
        // reached by a tap.
        titleLeft.setVisibility(View.GONE);
    }

    private void initView() {
        next_btn = (Button) this.findViewById(R.id.next_btn);
    }

    private void initEvent() {
        titleLeft.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

}
