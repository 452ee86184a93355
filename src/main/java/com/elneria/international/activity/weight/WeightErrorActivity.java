/*
 * Displays a weighing marked as an error, showing only its date, weight and BMI, and lets the user
 * delete it from the timeline. onCreate takes the role and body record from the intent and builds
 * the views. After a 200 ms delay it shows loading and starts two lookups: SelectBodyIndexThread
 * for the body record by bid, and WeightDetailDataModel for the timeline entry. Both answer
 * through the two result overloads; the first fills the views and the second stores the entry that
 * deleteBodyIndex needs. A successful delete notifies observers and the event bus, returns result
 * code 17 and closes the page.
 */
package com.elneria.international.activity.weight;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.RefreshTimeline;
import com.elneria.common.bean.dynamic.TimeLineEntity;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.date.DateFormatUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.activity.base.ElneriaActivity;
import com.elneria.international.datamodel.DynamicFragment.DynDeleteOrClickItem;
import com.elneria.international.datamodel.weightdetail.WeightDetailDataModel;
import com.elneria.international.model.weight.BodyCompositionSectionGlobal;
import com.elneria.international.parse.bodyindex.SelectBodyIndexThread;
import com.elneria.international.utils.Mod.SuperPropertiesUtils;
import com.elneria.international.utils.WebViewUtils;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.widget.common.FontTextView;

public class WeightErrorActivity extends ElneriaActivity implements
		View.OnClickListener, SelectBodyIndexThread.SelectBodyIndexInterface {

	private FontTextView tvDate;
	private FontTextView weightValue;
	private FontTextView bmiValue;

	private RoleEntity currentRole;
	private BodyIndexEntity currentBody;
	/**
	 * Value from DateFormatUtils.calculateTime for the record's time; it is set when the body
	 * record arrives, sent with the delete analytics, and 0 before then.
	 */
	private long interval;
	private FontTextView middleDown;

	/**
	 * Stays null until the timeline lookup answers, and deleteBodyIndex does nothing until then.
	 */
	private TimeLineEntity timeLineEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_error_weight_details);

		// The extra key is spelled "curentRole"; when it is missing, the app's current role is
		// used, and initWeight reads that role's sex.
		currentRole = (RoleEntity) getIntent().getSerializableExtra(
				"curentRole");
		currentRole = currentRole == null ? AppUtil.getApp(this)
				.getCurrentRole() : currentRole;
		// May be null here; refreshView runs only from result with a non-null record.
		currentBody = (BodyIndexEntity) getIntent().getSerializableExtra(
				"bodyIndexEntity");
		initTitle();
		initView();
		// The lookups start 200 ms after creation, and the body record thread runs a further 10 ms
		// later; -1 stands for a missing bid, position or timelineId extra.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showDialogLoading();
				long bid = getIntent().getLongExtra("bid", -1);
				int position = getIntent().getIntExtra("position", -1);
				long timelineId = getIntent().getLongExtra("timelineId", -1);
				// Mode 2 with bid selects the record; the answer arrives in
				// result(BodyIndexEntity).
				new Handler().postDelayed(new SelectBodyIndexThread(2,
						WeightErrorActivity.this, bid, WeightErrorActivity.this), 10);
				// Uses the app's current role id, not currentRole, and the answer arrives in
				// result(TimeLineEntity).
				WeightDetailDataModel
						.getTimeLineEntity(
								WeightErrorActivity.this,
								position,
								timelineId,
								AppUtil.getApp(WeightErrorActivity.this)
										.getCurrentRole().getRole_id(),
								WeightErrorActivity.this);
			}
		}, 200);
	}

	private void initTitle() {
		FontTextView titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);

		FontTextView titleMiddleUp = (FontTextView) findViewById(R.id.title_middle_up);
		titleMiddleUp.setText(R.string.Scale_report_report_title);
		middleDown = (FontTextView) findViewById(R.id.title_middle_down);
		middleDown.setVisibility(View.GONE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
	}

	private void initView() {
		tvDate = (FontTextView) findViewById(R.id.tv_date);
		findViewById(R.id.introduce).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.delete_bottom).setOnClickListener(this);
		initWeight();
		initBmi();
	}

	/**
	 * The weight and BMI rows share one item layout: the detail and value sections are hidden and
	 * error_item_value is shown in their place.
	 */
	private void initWeight() {
		LinearLayout weightLayout = (LinearLayout) findViewById(R.id.weight_layout);
		View itemDetailLayout = weightLayout.findViewById(R.id.item_detail);
		itemDetailLayout.setVisibility(View.GONE);
		View itemValueLayout = weightLayout.findViewById(R.id.item_value_layout);
		itemValueLayout.setVisibility(View.GONE);
		
		ImageView weightIcon = (ImageView) weightLayout
				.findViewById(R.id.item_icon);
		weightIcon
				.setBackgroundResource(BodyCompositionSectionGlobal
						.getWeightLeftImage(true,
								currentRole.getSex(), this));
		TextView weightName = (TextView) weightLayout
				.findViewById(R.id.item_name);
		weightName.setText(R.string.S_weight);
		weightValue = (FontTextView) weightLayout
				.findViewById(R.id.error_item_value);
		weightValue.setVisibility(View.VISIBLE);
	}

	private void initBmi() {
		LinearLayout bmiLayout = (LinearLayout) findViewById(R.id.bmi_layout);
		View itemDetailLayout = bmiLayout.findViewById(R.id.item_detail);
		itemDetailLayout.setVisibility(View.GONE);
		View itemValueLayout = bmiLayout.findViewById(R.id.item_value_layout);
		itemValueLayout.setVisibility(View.GONE);
		ImageView bmiIcon = (ImageView) bmiLayout.findViewById(R.id.item_icon);
		bmiIcon.setBackgroundResource(BodyCompositionSectionGlobal
				.getBMILeftImage(true));
		TextView bmiName = (TextView) bmiLayout.findViewById(R.id.item_name);
		bmiName.setText(R.string.S_bmi);

		bmiValue = (FontTextView) bmiLayout.findViewById(R.id.error_item_value);
		bmiValue.setVisibility(View.VISIBLE);
	}

	private void refreshView() {
		tvDate.setText(DateFormatUtils.changeTimeStampToFormatTime(
				currentBody.getTime(),
				getResources().getString(R.string.V_date) + " " + getString(R.string.dyn_item_time)));
		middleDown.setText(DateFormatUtils.changeTimeStampToFormatTime(
				currentBody.getTime(),
				getResources().getString(R.string.V_date)));
		// Weight is converted to the unit saved in SharedPreferences before display.
		weightValue.setText(NumUtils.changeWeightUnit(
				SharedPreferenceUtils.getWeightUnit(this),
				currentBody.getWeight()));
		// A stored BMI of 0 means none was saved, so it is computed as weight / (height/100)²; for
		// example, weight 70 and height 175 give 70 / (1.75 × 1.75) ≈ 22.86. A height of 0 makes
		// the float division yield Infinity or NaN.
		float bmi = currentBody.getBmi();
		// 没有BMI时用体重和身高计算
		if (bmi == 0) {
			// Evaluated left to right as ((h/100)·h)/100, which equals (h/100)².
			bmi = currentBody.getWeight()
					/ (currentRole.getHeight() / 100.0f * currentRole
							.getHeight() / 100.0f);
		}
		bmiValue.setText(String.valueOf(NumUtils.caclutSaveOnePoint(bmi)));
	}

	@Override
	public void onClick(View v) {
		// Repeat taps on the same view within 800 ms, as judged by clickUtil, are ignored so that
		// a delete cannot start twice.
		if (clickUtil.isFastDoubleClick(800L, v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.introduce:
			WebViewUtils.jumpFatErrorExplainAct(this);
			break;
		case R.id.delete:
		// Both delete buttons take the same path.
		case R.id.delete_bottom:
			deleteBodyIndex();
			break;
		default:
			break;
		}
	}

	@Override
	public void result(BodyIndexEntity currentBody) {
		// Loading is dismissed even when the record is null; in that case the views keep their
		// layout defaults.
		dissMissDialogLoading();
		this.currentBody = currentBody;
		if (currentBody != null) {
			interval = DateFormatUtils.calculateTime(currentBody.getTime());
			refreshView();
		}
	}

	@Override
	public void result(TimeLineEntity timeLineEntity) {
		this.timeLineEntity = timeLineEntity;
	}

	private void deleteBodyIndex() {
		// Delete needs the timeline entry for its position, id and date.
		if (timeLineEntity == null) {
			return;
		}
		DynDeleteOrClickItem dynDeleteUtil = new DynDeleteOrClickItem(
				getContext(), this,
				new DynDeleteOrClickItem.DynDeleteOrClickItemCallBack() {

					@Override
					public void deleteSuccess(int position) {
						dissMissDialogLoading();
						DeleteEntity deleteEntity = new DeleteEntity();
						// The DeleteEntity tells DynamicDataChange observers which timeline item
						// went, by position, timeline id and date.
						deleteEntity.setFlag(false);
						deleteEntity.setPosition(position);
						deleteEntity.setTimelineId(timeLineEntity.getId());
						deleteEntity.setLocalTimeIndex(timeLineEntity.getDate());
						DynamicDataChange.getInstance().notifyDataChange(
								deleteEntity);
						// Posts an event_home_refresh event carrying the entry's date.
						EventBusUtils.postEvent(new Event<Long>(
								"event_home_refresh",
								timeLineEntity.getDate()));
						// Returns result code 17 with the launching intent before finishing.
						setResult(17, getIntent());
						finish();
						// finish() only schedules closing, so the analytics after it still run;
						// success is logged with code 0, an empty message and the record's server
						// id.
						if (currentBody != null) SuperPropertiesUtils
								.statiscDeleteBodyIndex(
										true,
										0,
										"",
										currentBody.getId_in_server(),
										interval,
										"称重错误页面");
					}

					@Override
					public void deletefailed(String errorId, String msg,
							String code) {
						showTopErrorToast(errorId, msg, 2500);
						dissMissDialogLoading();
						if (currentBody != null) SuperPropertiesUtils
								.statiscDeleteBodyIndex(
										false,
										code != null ? Integer.parseInt(code)
												: -1,
										msg,
										currentBody.getId_in_server(),
										interval,
										"称重错误页面");
					}

					@Override
					public void showDeleteLoading() {
						showDialogLoading();
					}

					@Override
					public void dissmissDeleteLoading() {

					}

					@Override
					public void refreshTimeLine(RefreshTimeline refreshTimeline) {

					}
				});
		// Deletes using the position stored in the timeline entry rather than the "position"
		// extra.
		dynDeleteUtil.DeleteWeight(timeLineEntity.getPosition(),
				timeLineEntity, false);
	}
}
