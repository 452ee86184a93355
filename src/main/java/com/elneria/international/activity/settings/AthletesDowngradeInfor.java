/*
 * Information screen for a role leaving athlete mode. It offers a feedback link and a button that
 * restarts the date-and-upgrade flow with the restore flag set.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.widget.common.FontTextView;

public class AthletesDowngradeInfor extends ElneriaActivity implements View.OnClickListener {
    private  FontTextView titleLeft;
    private  FontTextView titleMiddleUp;
    private FontTextView laboratory_text4;
    private FontTextView laboratory_text6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_downgrade);
        initView();
        initEvent();
    }
    private void initView() {
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        // Clears the title bar background and hides its bottom line so the title blends with the
        // page, and switches the back icon to the black variant.
        findViewById(R.id.blue_title_layout).setBackground(null);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
        laboratory_text4 = (FontTextView) findViewById(R.id.laboratory_text4);
        laboratory_text6 = (FontTextView) findViewById(R.id.laboratory_text6);

    }

    /**
     * The back arrow and both text links share this activity as their click listener, so onClick
     * separates them by view id.
     */
    private void initEvent() {
        titleLeft.setOnClickListener(this);
        laboratory_text4.setOnClickListener(this);
        laboratory_text6.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.laboratory_text4:
                //反馈
                WebViewUtils.jumpFeedbackActivity(this);
                break;
            case R.id.laboratory_text6:
                // AthletesSelectDateAct reads restore as isRestoreBody and forwards it unchanged
                // to UpgradeRaceAct, so this path reaches the upgrade screen with restore true.
                Intent intents = new Intent(this, AthletesSelectDateAct.class);
                intents.putExtra("from", 100);
                intents.putExtra("restore", true);
                startActivity(intents);
                break;
        }
    }
}
