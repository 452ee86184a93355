/*
 * Shows the current role's avatar and name above a two-column grid of scale records read from the
 * local database for the logged-in user, and sends a tapped scale into the weighing flow. onCreate
 * fixes the order: initData loads the records and the isHolderBaby extra, setTitle and initView
 * build the header and grid from them, and initEvent wires the back button. A tap picks a jump
 * type from the record and then opens the matching weighing screen, finishing this one on every
 * path.
 */
package com.elneria.international.activity.goweight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.baby.BabyModel;
import com.elneria.international.db.OperationDB_Latin_record;
import com.elneria.international.model.settings.Latin_mac_record_entity;
import com.elneria.international.recyclerview.adapter.WeightScaleSelectAdapter;
import com.elneria.international.utils.photo.PhotoUtil;
import com.elneria.international.utils.recyclerview.RecyclerViewUtils;
import com.elneria.international.widget.common.FontTextView;

import java.util.List;

/**
 * function :体重秤选择列表界面
 */
public class WeightingScaleSelectActivity extends ElneriaActivity implements 
View.OnClickListener ,WeightScaleSelectAdapter.OnItemClickListener{

	private FontTextView titleLeft,titleMiddleUp;
	private ElneriaApplication app;
	private WeightScaleSelectAdapter adapter;
	private SimpleDraweeView head_image;
	private FontTextView nick_name;
	private List<Latin_mac_record_entity> data;
	private RecyclerView recyclerView;
	private boolean isHolderBaby;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_weighting_scale_select);
		initData();
		setTitle();
		initView();
		initEvent();
	}
	
	/**
	 * Must run before initView, which feeds data to the adapter and reads the current role through
	 * app.
	 */
	private void initData(){
		app = (ElneriaApplication) getApplication();
		data = OperationDB_Latin_record.selectLatin_mac_record(this, app.getUser_id());
		isHolderBaby = getIntent().getBooleanExtra("isHolderBaby", false);
	}
	
	private void setTitle(){
		View layout = findViewById(R.id.blue_title_layout);
		// A zero-alpha color makes the shared title bar background transparent on this screen.
		layout.setBackgroundColor(Color.parseColor("#00000000"));
		titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_white_selector);
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}
	
	private void initView() {
		head_image = (SimpleDraweeView) findViewById(R.id.head_image);
		String url = app.getCurrentRole().getHead_portrait_url();
		PhotoUtil.initHeadImage(getApplication(), head_image,url, app.getCurrentRole().getSex());
		RecyclerViewUtils.initImageView(this, head_image, true);
		nick_name = (FontTextView) findViewById(R.id.nick_name);
		// The name is only set when non-empty, so an empty name keeps the layout's own text.
		if (!TextUtils.isEmpty(app.getCurrentRole().getName())) {
			nick_name.setText(app.getCurrentRole().getName());
		}
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		RecyclerViewUtils.initRecyclerViewGridConfig(this, recyclerView, 2, 5);
		// The adapter starts with a null list and is filled by addDataSource after the click
		// listener is attached.
		adapter = new WeightScaleSelectAdapter(this, null, R.layout.weight_scale_select_item_layout);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
		adapter.addDataSource(data);
	}
	
	private void initEvent() {
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(List<Latin_mac_record_entity> data, Latin_mac_record_entity entity, int i) {
		// jumpType is 1 only when the record's attend mode equals 5 and 0 otherwise; for example,
		// attend mode 5 gives 1 and attend mode 2 gives 0.
		int jumpType = 0;
		if (entity.getAttendMode() == 5) {
			jumpType = 1;
		}
		// Baby and pet roles go through BabyModel, and the isHolderBaby extra chooses between hold
		// and self weighing; all other roles open WeightingActivity with jumpType as an extra.
		if (app.currentRole.isBaby() || app.currentRole.isPet()) {
			if (isHolderBaby) {
				BabyModel.gotoHoldBabyWeighting(this,jumpType);
				finish();
			} else {
				BabyModel.gotoWeightingBySelf(this,jumpType);
				finish();
			}
		} else {
			Intent intent = new Intent(WeightingScaleSelectActivity.this, WeightingActivity.class);
			intent.putExtra("jumpType", jumpType);
			startActivity(intent);
			overridePendingTransition(-1, -1);
			finish();
		}
	}
	
	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		// Empties the record list and resets WeightingActivity's static open flag when this screen
		// releases its variables.
		if (data != null && data.size() > 0) {
			data.clear();
		}
		WeightingActivity.isOpen = false;
	}
}
