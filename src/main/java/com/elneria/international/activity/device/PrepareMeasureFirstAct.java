/*
 * Shows the first measurement-preparation screen and, when the next button is tapped, passes the
 * device type it was started with on to PrepareMeasureThreeAct. The back arrow and the system back
 * key both go through onBackPressed. That method does not close the screen but opens a bottom
 * dialog. Confirming the dialog jumps to the main weighing flow, and cancelling only closes the
 * dialog. The dialog is kept in a field so onDestroy can reach it.
 */
package com.elneria.international.activity.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.IntentUtils;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.dialog.DialogFactory;

public class PrepareMeasureFirstAct extends ElneriaActivity implements View.OnClickListener{

	private Button nextBtn;
	private FontTextView titleLeft, titleMiddleUp;
	private int deviceType;
	private DialogFactory dialogFactory;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_prepare_measure_first);
        initView();
    }

    private void initView() {
        // Defaults to 0 when the extra is absent; this screen never reads the value and only
        // forwards it to the next screen.
        deviceType = getIntent().getIntExtra("deviceTypeValue",0);
        titleLeft = (FontTextView) findViewById(R.id.title_left);
        titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
        titleMiddleUp.setText(getResources().getString(R.string.S_tips));
        titleMiddleUp.setmTypeface(getString(R.string.din_bold));
        titleMiddleUp.setTextSize(16);
        titleMiddleUp.setTextColor(Color.parseColor("#020820"));
    	nextBtn = (Button) findViewById(R.id.next_btn);
        titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
    	titleLeft.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Routed through onBackPressed so the arrow and the hardware back key show the same
        // confirmation dialog.
        case R.id.title_left:
            onBackPressed();
            break;
        case R.id.next_btn:
            Intent intent = new Intent(this,PrepareMeasureThreeAct.class);
            intent.putExtra("deviceTypeValue",deviceType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;
		}
    }

    @Override
    public void onBackPressed() {
        handlerGo2Weighting();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed is dismissed so it does not
		// outlive the activity's window, and the reference is then dropped.
		if (dialogFactory != null && dialogFactory.isShowing()) {
			dialogFactory.dismiss();
		}
		dialogFactory = null;
	}

	private void handlerGo2Weighting(){
		// A fresh dialog is built on every back press and replaces whatever reference the field
		// held before.
		dialogFactory = new DialogFactory(this, R.style.bottom_dialog);
		dialogFactory.createBottomDialogNew(R.layout.dialog_bottom_new, getString(R.string.adddevice_66), getString(R.string.adddevice_67), getString(R.string.S_action_cancel));
		dialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				IntentUtils.go2MainWeighting(PrepareMeasureFirstAct.this);
			}
		});
		dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		dialogFactory.show();
	}
}
