/*
 * Shows the laboratory settings screen. onCreate inflates the layout, then initView wires the
 * title and the laboratory row, and initEvent wires the back button; both send taps to onClick.
 * The new-function label appears only when the current role is flagged as an athlete. confirm, the
 * popup selection callback, opens the app's store listing.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.utils.Mod.ModUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.utils.popupwindow.PopupWindowUtil;
import com.elneria.international.widget.common.FontTextView;

public class ElneriaLaboratory extends ElneriaActivity implements View.OnClickListener,PopupWindowUtil.SelectListener{
	private FontTextView titleLeft,titleMiddleUp;
	private RelativeLayout laboratory_item;
	private TextView new_function_state_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_laboratory);
		initView();
		initEvent();
	}
	private void initView(){
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.Me_laboratory_laboratory_title));
		laboratory_item= (RelativeLayout) findViewById(R.id.laboratory_item);
		laboratory_item.setOnClickListener(this);
		findViewById(R.id.laboratory_item).setOnClickListener(this);
		new_function_state_txt = (TextView) findViewById(R.id.new_function_state_txt);
		// Checked once at creation, so a role change while this screen is open does not update the
		// label.
		if (AppUtil.getApp(this).getCurrentRole().isIs_athlete()) {
			new_function_state_txt.setVisibility(View.VISIBLE);
		}else{
			new_function_state_txt.setVisibility(View.GONE);
		}
	}

	private void initEvent(){
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.laboratory_item:
				// Opens the athlete information screen and keeps this screen on the back stack.
				startActivity(new Intent(ElneriaLaboratory.this, AthletesInforAct.class));
			default:
				break;
		}
	}

	@Override
	public void confirm() {
		// Passes the app's own package name together with the store app's package, so the store
		// opens this app's listing.
		ModUtils.navigateToMarket(ElneriaLaboratory.this, this.getPackageName(), "com.android.vending");
	}
}
