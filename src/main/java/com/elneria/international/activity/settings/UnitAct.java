/*
 * Shows the current user's weight and height units as labels and opens a separate chooser screen
 * for each one. onCreate reads the current user from the application before initView binds the
 * views and initEvent wires the clicks. onResume fills both labels by using the user's unit values
 * as indexes into string arrays. When a chooser returns, onActivityResult sets the matching label
 * from the index sent back under "select". Request code 3 marks a weight reply and request code 4
 * marks a height reply.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.elneria.common.bean.UserEntity;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.widget.common.FontTextView;

public class UnitAct extends ElneriaActivity implements View.OnClickListener{
	private FontTextView titleLeft,titleMiddleUp;
	private RelativeLayout weightLayout,heightLayout;
	private FontTextView weightUnitText,heightUnitText;
	/**
	 * Current user, fetched once in onCreate; its unit getters serve as array indexes, so they
	 * must fall within the R.array.weight and R.array.height ranges.
	 */
	private UserEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_unit);
		// Must run before onResume, which reads entity every time the screen comes to the front.
		entity = ((ElneriaApplication)getApplication()).getCurrentUser();
		initView();
		initEvent();
	}
	private void initView() {
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		weightUnitText = (FontTextView) findViewById(R.id.weight_unit_text);
		weightLayout = (RelativeLayout) findViewById(R.id.weight_layout);
		heightUnitText = (FontTextView) findViewById(R.id.height_unit_text);
		heightLayout = (RelativeLayout) findViewById(R.id.height_layout);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleMiddleUp.setText(getString(R.string.me_71));
	}
	private void initEvent() {
		titleLeft.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Unit value picks the array entry directly, e.g. a weight unit of 1 shows the second
		// string; a value past the array end throws ArrayIndexOutOfBoundsException.
		weightUnitText.setText(getResources().getStringArray(R.array.weight)[entity.getWeightUnit()]);
		heightUnitText.setText(getResources().getStringArray(R.array.height)[entity.getHeightUnit()]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.weight_layout:
			Intent it1 = new Intent(UnitAct.this,WeightUnitAct.class);
			// The current unit goes under "select" so the chooser knows the present choice;
			// request code 3 tags the reply as weight in onActivityResult.
			it1.putExtra("select",entity.getWeightUnit());
			startActivityForResult(it1, 3);
			break;
		case R.id.height_layout:
			Intent it2 = new Intent(UnitAct.this,HeightUnitAct.class);
			// Same hand-off as weight, but request code 4 routes the reply to the height label.
			it2.putExtra("select",entity.getHeightUnit());
			startActivityForResult(it2, 4);
			break;
		}
	}
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3) {
	    	if(resultCode == RESULT_OK){
	    		// The index the chooser returned; it falls back to 0, the first array entry, when
	    		// the extra is absent.
	    		int selectid = data.getIntExtra("select", 0);
				String unit = getResources().getStringArray(R.array.weight)[selectid];
				weightUnitText.setText(unit);
	    	}
	    }else if (requestCode == 4) {
	    	if(resultCode == RESULT_OK){
	    		int selectid = data.getIntExtra("select", 0);
				String unit = getResources().getStringArray(R.array.height)[selectid];
				heightUnitText.setText(unit);
	    	}
	    }
		super.onActivityResult(requestCode, resultCode, data);
	}
}
