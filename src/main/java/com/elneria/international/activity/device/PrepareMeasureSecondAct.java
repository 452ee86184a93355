/*
 * Shows a preparation tip screen with a transparent title bar, a white back icon and a white title
 * with the step marker (2/3) appended. The next button opens PrepareMeasureThreeAct with the same
 * device type this screen received, and the back arrow simply finishes the screen.
 */
package com.elneria.international.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.widget.common.FontTextView;

public class PrepareMeasureSecondAct extends ElneriaActivity implements View.OnClickListener{

	private Button nextBtn;
	private RelativeLayout titleLayout;
	private FontTextView  titleLeft, titleMiddleUp;
	private int deviceType;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_prepare_measure_second);

        initView();
    }

    private void initView() {

        // Falls back to 0 when the extra is missing; the value is only forwarded, never inspected
        // here.
        deviceType = getIntent().getIntExtra("deviceTypeValue",0);
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleLayout = (RelativeLayout) findViewById(R.id.blue_title_layout);
    	nextBtn = (Button) findViewById(R.id.next_btn);
    	titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
        // The marker is appended to the localized tips string, so the title reads that text
        // immediately followed by (2/3).
        StringBuilder builder = new StringBuilder(getString(R.string.S_tips));
        builder.append("(2/3)");
        titleMiddleUp.setText(builder);
        titleMiddleUp.setTextColor(getResources().getColor(R.color.white));
        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        // The divider under the title is hidden to match the transparent title background.
        findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
    	
    	titleLeft.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            finish();
            break;
        case R.id.next_btn:
            Intent intent = new Intent(this,PrepareMeasureThreeAct.class);
            // Uses the same key as the read in initView, so the next screen receives the device
            // type unchanged.
            intent.putExtra("deviceTypeValue",deviceType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
		}
    }
}
