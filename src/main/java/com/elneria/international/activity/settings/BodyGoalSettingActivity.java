/*
 * Lets the user choose a goal weight for the current role and save it. onCreate copies the current
 * role into cacheRole, reads the display unit and an optional recommended goal, then after a 200
 * ms delay runs SelectBodyIndexThread. Its doSth loads the latest body record and works out the
 * picker range (min, max) and the starting value, and its doUi pushes them into the vertical
 * selector, the ruler and the goal bar. Touch and scroll callbacks keep selectValue, the shown
 * number and the save button in step. Saving writes the goal into cacheRole and sends it through
 * the presenter, and updateBodyGoalSuccess then stores it and notifies other screens.
 */
package com.elneria.international.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.elneria.baselib.utils.EventBusUtils;
import com.elneria.common.bean.Event;
import com.elneria.common.bean.RoleEntity;
import com.elneria.common.bean.dynamic.BodyIndexEntity;
import com.elneria.common.bean.dynamic.DeleteEntity;
import com.elneria.common.bean.dynamic.ReportEntity;
import com.elneria.common.bean.dynamic.WeightInfoWithoutLatin;
import com.elneria.common.db.old.OperationDB;
import com.elneria.common.db.old.OperationDB_BodyIndex;
import com.elneria.common.db.old.OperationDB_Role;
import com.elneria.common.sp.RoleSP;
import com.elneria.common.sp.SharedPreferenceUtils;
import com.elneria.common.utils.num.NumUtils;
import com.elneria.common.utils.observer.DynamicDataChange;
import com.elneria.international.R;
import com.elneria.international.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.international.activity.baby.numberSelectView.MyHorizontalScrollView;
import com.elneria.international.activity.baby.numberSelectView.RuleView;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.presenter.settings.BodyGoalSettingPresenter;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.settings.BodyGoalSettingView;
import com.elneria.international.widget.common.FontTextView;
import com.elneria.international.widget.goal.BodyGoalView;
import com.elneria.international.widget.numberselect.VerticalNumberSelectView;
import com.elneria.v2.arithmetic.ReportDirect;

/**
 * 类名：BodyGoalSettingActivity
 * 功能：设置目标体重
 */

public class BodyGoalSettingActivity extends BaseActivity<BodyGoalSettingView,BodyGoalSettingPresenter> implements BodyGoalSettingView ,View.OnClickListener,View.OnTouchListener,VerticalNumberSelectView.OnSelectListener {
		
	/**
	 * After doSth, selectValue, min and max hold values in the display unit (unitStr), except in
	 * the recommended-goal branch, which keeps the presenter's range as returned. Goal weights on
	 * cacheRole and currentBody weights are passed through changeWeightUnitFloatForGoal before
	 * display, and selectValue goes back through changeWeightToKgFloat before it is stored.
	 */
	private static final String TAG = "BodyGoalSettingActivity";
	/** 是否有拉丁算法 */
	private boolean hasLatin = false;
	/** 报告实体 */
	private ReportEntity weightReport;
	/** 当前的身材数据 */
	private BodyIndexEntity currentBody;
	/** 缓存角色信息 */
	private RoleEntity cacheRole;
	/** 允许设置的最小值 */
	private float min;
	/** 允许设置的最大值 */
	private float max;
	/** 目标体重 */
	private FontTextView goalWeight;
	/** 目标体重提示区域 */
	private FontTextView goalNotify;
	/** 保存 */
	private FontTextView saveButton;
	/** 目标体重标尺 */
	private BodyGoalView goalView;
	/** 单位 */
	private String unitStr;
	/** 选择器 */
	private VerticalNumberSelectView selectView;
	/** 选择的目标体重 */
	private float selectValue;
	/** 是否触摸 */
	private boolean hasTouch = false;
	/** 是否滚动 */
	private boolean isScroll = true;

	/** 当前体重*/
	private FontTextView currentWeight;
	/** 无体重时的提示*/
	private FontTextView noWeightNotify;
	/** 当前体重显示区域*/
	private LinearLayout currentWeightLayout;
	
	/** 自定义标尺*/
	private RuleView ruleView;
	/** 横向滚轮 */
	private MyHorizontalScrollView horizontalScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_body_goal_setting);
		
		this.hasLatin = AppUtil.getApp(this).getCurrentUserHasLatin();
		weightReport = new ReportEntity();
		cacheRole = new RoleEntity(AppUtil.getApp(this).getCurrentRole());
		unitStr = SharedPreferenceUtils.getWeightUnit(this);
		// The extra defaults to -1, which keeps doSth out of the recommended-goal branch. Only a
		// positive value is converted to the display unit; an extra of exactly 0 is left
		// unconverted but still counts as given, because doSth tests selectValue >= 0.
		selectValue = getIntent().getFloatExtra("recommend_weight_goal", -1);
		if(selectValue>0){
			selectValue = NumUtils.changeWeightUnitFloatForGoal(unitStr, selectValue);
		}
		Logger.t(TAG).v("onCreate selectValue: "+selectValue);
		initTitle();
		initView();
		// The loading indicator stays until doUi calls dissMissLoading. The Handler created here
		// is bound to the main thread's looper, and the body query is posted to it with a 200 ms
		// delay.
		showLoading();
		new Handler().postDelayed(new SelectBodyIndexThread(2),200);
		
	}

	@Override
	protected BodyGoalSettingPresenter createPresenter() {
		return new BodyGoalSettingPresenter(this);
	}

	private void initTitle(){
		FontTextView titleLeft = (FontTextView) findViewById(R.id.title_left);
		titleLeft.setBackgroundResource(R.drawable.icon_back_black_selector);
		titleLeft.setOnClickListener(this);
		FontTextView titleText = (FontTextView) findViewById(R.id.title_middle_up);
		titleText.setText(R.string.Me_target_target_title);
		findViewById(R.id.title_middle_down).setVisibility(View.GONE);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
	}
	
	private void initView() {
		goalWeight = (FontTextView) findViewById(R.id.goal_weight);
		FontTextView weightUnit = (FontTextView) findViewById(R.id.weight_unit);
		weightUnit.setText(unitStr);
		
		goalNotify = (FontTextView) findViewById(R.id.goal_notify);
		noWeightNotify = (FontTextView) findViewById(R.id.no_weight_notify);
		
		saveButton = (FontTextView) findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		
		goalView = (BodyGoalView) findViewById(R.id.weight_view);		
		selectView = (VerticalNumberSelectView) findViewById(R.id.weight_goal_select);
		selectView.setTag(VerticalNumberSelectView.GRADIENT); 
		// The selector steps in tenths, matching the one-decimal goal values produced in doSth.
		selectView.setUintIsInteger(false, 0.1f);
		selectView.setShowSelectLine(true);
		
		// The selector and the ruler both use this activity as touch listener. onTouch only sets
		// hasTouch, so scroll or slide callbacks raised during setup, before any touch, leave the
		// save button untouched.
		selectView.setOnTouchListener(this);
		selectView.setSelectListener(this);
		
		currentWeight = (FontTextView) findViewById(R.id.current_weight);
		currentWeightLayout = (LinearLayout) findViewById(R.id.current_weight_layout);
		
		ruleView = (RuleView) findViewById(R.id.rule_view);
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.hor_scrollview);
		horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ruleView.setOnTouchListener(this);
		ruleView.setHorizontalScrollView(horizontalScrollView); 
		horizontalScrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {

			@Override
			public void onScrollChanged(int scrollX, int scrollY, int old_x,
					int old_y) {
				// Forwards the horizontal offsets so the ruler can work out the value now under
				// its marker.
				ruleView.setScrollerChanaged(scrollX, scrollY, old_x, old_y);
			}
		});
		ruleView.onChangedListener(new RuleView.onChangedListener() {
			
			@Override
			public void onSlide(String value) {
				// parseFloat throws NumberFormatException if the ruler reports a non-numeric
				// string. Unlike onScroll, a slide stores the value in selectValue at once, so
				// disposeConfirmButton judges the new value.
				selectValue = Float.parseFloat(value);
				goalWeight.setTextValue(BodyGoalSettingActivity.this, String.valueOf(selectValue));
				if (hasTouch){
					disposeConfirmButton();
				}
			}
		}); 
	}
	

	@Override
	public void onClick(View view) {
		// A tap that isFastDoubleClick flags for the same view id within 800 ms is dropped, so one
		// save tap cannot send two updates.
		if (clickUtil.isFastDoubleClick(800L, view.getId())) {
			return;
		}
		
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.save:
			updateBodyGoal();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event to the view, so it still scrolls. hasTouch is never
		// reset, so every callback after the first touch counts as user input.
		hasTouch = true;
		return false;
	}
	
	@Override
	public void onScroll(float value) {
		// selectValue is not stored here, only in onScrollEnd. While the finger moves, the save
		// button is therefore judged against the last settled value. currentBody is null when no
		// body record exists, and then the notify view is skipped.
		isScroll = true;
		if (hasTouch) {
			changeSelectView(value);
			disposeConfirmButton();
			goalView.updateGoalValue(value);
			if (currentBody != null) {
				refreshNotifyView(value,
						NumUtils.changeWeightUnitFloatForGoal(unitStr, currentBody.getWeight()));
			}
		}
	}
	
	@Override
	public void onScrollEnd(float value) {
		isScroll = false;
		if(hasTouch){
			this.selectValue = value;	
			changeSelectView(value);
			disposeConfirmButton();
			goalView.updateGoalValue(value);
		}
		
	}
	
	private void changeSelectView(float value){
		goalWeight.setTextValue(this, String.valueOf(value));
		// The line is switched back on and redrawn only if something hid it, so there is no redraw
		// on every scroll step.
		if (!selectView.isShowSelectLine()) {
			selectView.setShowSelectLine(true);
			selectView.invalidate();
		}
	}


	
	/**
	 * 刷新目标体重提示view
	 * @param changeWeight
	 * @param currentWeight
	 */
	private void refreshNotifyView(float changeWeight, float currentWeight) {
		// A negative weight, such as the -1 default, leaves the notify color unchanged.
		if (changeWeight < 0) {
			return;
		}
		goalNotify.setTextColor(getResources().getColor(R.color.body_goal_setting_notify_status_text_color));
	}
	
	/**
	 * 处理确认按钮
	 */
	private void disposeConfirmButton(){			
		// Save is disabled when nothing is chosen (0), or when a goal is already stored and
		// judgeTwoKGIsEquals finds the selection equal to it. Any other value enables save. For
		// example, a stored goal of 60 and a selection of 60.0 give the grey, disabled button.
		if(selectValue == 0 ||
				(cacheRole.getGoal_weight() > 0 && NumUtils.judgeTwoKGIsEquals(this, cacheRole.getGoal_weight(), selectValue))){
			this.saveButton.setBackgroundResource(R.drawable.button_solid_corners36_e0e0e7);
			this.saveButton.setEnabled(false);
		}else{
			this.saveButton.setBackgroundResource(R.drawable.button_solid_corners36_0056f1);
			this.saveButton.setEnabled(true);
		}
	}
	
	private float[] correctionValue(float minV, float maxV){
		// Widens a range outward to whole numbers: 48.3 and 71.6 become 48 and 72.
		return new float[]{((float)Math.floor(minV)),((float)Math.ceil(maxV))};
	}
	
	/**
	 * 更新目标体重
	 */
	private void updateBodyGoal(){
		// cacheRole1 is the same object as cacheRole, so these setters change cacheRole in place.
		// The change target is the goal minus the current weight: a goal of 65 with a current
		// weight of 70 gives -5. Without a body record, the target copied from the role is kept.
		RoleEntity cacheRole1 = this.cacheRole;
		cacheRole1.setChange_goal_weight_time(System.currentTimeMillis());
		cacheRole1.setGoal_weight(NumUtils.changeWeightToKgFloat(this, selectValue));
		if (currentBody != null) {
			cacheRole1.setWeight_change_target(NumUtils.changeWeightToKgFloat(this, selectValue) - currentBody.getWeight());
		}
		
		if (cacheRole1.getGoal_weight() > 0) {
			//根据BIA计算目标体脂率
			if (hasLatin) {
				// Goal fat is cleared first, so a null ideal-fat array leaves no old goal behind.
				cacheRole1.setGoal_fat(0);
				
				float[] w = ReportDirect.GetIdealFatArrayEx(cacheRole1, currentBody, 
						true,SharedPreferenceUtils.getCurrentLanguage(this),AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(this),
						SharedPreferenceUtils.getLengthUnitInt(this));    // 取理想体脂 没有就不设
				if (w != null) {
					cacheRole1.setGoal_fat(w[1]);
				}
			} else {
				cacheRole1.setGoal_fat(0);
			}
			RoleEntity currentRole = AppUtil.getApp(this).getCurrentRole();
			// Compares against the app's current role before updateBodyGoalSuccess replaces it.
			// When the target crosses zero (for example from -5 to +3, or from +3 to 0), the first
			// weight and first fat are reset to the current body record.
			if (cacheRole1.getRole_id() == currentRole.getRole_id()) {
				boolean had_add_goal_weight = false;
				boolean had_delete_goal_weight = false;
				had_add_goal_weight = currentRole.getWeight_change_target() <= 0 && cacheRole1.getWeight_change_target() > 0;
				had_delete_goal_weight = currentRole.getWeight_change_target() > 0 && cacheRole1.getWeight_change_target() <= 0;
				if (had_add_goal_weight || had_delete_goal_weight) {
					cacheRole1.setFirst_weight(currentBody.getWeight());
					cacheRole1.setFirst_fat(currentBody.getBody_fat());
				}
			}
	
		} else {
			// A goal that is not positive clears goal fat.
			cacheRole1.setGoal_fat(0);
		}
		cacheRole = cacheRole1;
		mPresenter.updateBodyGoal(cacheRole);
		
	}

	@Override
	public void updateBodyGoalSuccess(){
		// This must run before setCurrentRole below replaces the role it compares with. A new
		// role-info row is added only when there is a goal fat and the goal weight differs from
		// the current role's.
		if(cacheRole.getGoal_fat()>0&&cacheRole.getGoal_weight()!=AppUtil.getApp(this).getCurrentRole().getGoal_weight()){
			OperationDB_Role.insertToRoleInfos(getContext(), cacheRole);
		}
		OperationDB_Role.updateRoleDB(this, cacheRole);
		// The app and the preferences get a new RoleEntity built from cacheRole, not cacheRole
		// itself.
		RoleEntity currentRole = new RoleEntity(cacheRole);
		AppUtil.getApp(this).setCurrentRole(currentRole);
		 
		RoleSP.putCurrentRole(this, currentRole);
		// The main-role entry is also written, but only when this role is the logged-in user's own
		// role.
		if (cacheRole.getRole_id() == AppUtil.getApp(this).getCurrentUser().getRole_id()) {
			RoleSP.putMainRole(this, currentRole);
		}
		popupWindowUtil.showTopCorrectPop(getResources().getString(R.string.me_toast_05),2500);
		Intent intent = new Intent();
		intent.putExtra("goalWeightChange", true);
		intent.putExtra("CURRENT_ROLE_ID", cacheRole.getRole_id());
		intent.setAction("com.elneria.setting.change_goal_weight");
		sendBroadcast(intent);
		//更新设置成功的状态
		SharedPreferenceUtils.putValue(this, "ELNERIA", "force_to_setting_goal_weight"+currentRole.getRole_id()+"", false);

		// Deletes the role's timeline entries of type 22, then tells data-change observers (code
		// 12) and sticky-event subscribers that the goal was set.
		OperationDB.deleteTimeLineByRoleIdAndType(this, AppUtil.getApp(this).getCurrentRole().getRole_id(), 22);
		DeleteEntity dele = new DeleteEntity();
		dele.setDynType(22);
		DynamicDataChange.getInstance().notifyDataChange(12);
		EventBusUtils.postStickyEvent(new Event<>("event_set_weight_goal_success"));

	}

	/**
	 * 查询当前身材
	 */
	class SelectBodyIndexThread extends PriorityRunnable {

		public SelectBodyIndexThread(int priority) {
			// The priority is only handed to PriorityRunnable.
			super(priority);
		}

		@Override
		public Object doSth() {
			// Loads the newest body record dated before now that is not marked abnormal. A null
			// result takes the else branch, which builds defaults from a fixed weight.
			currentBody = OperationDB_BodyIndex
					.selectBodyindexBeforeTimestampNoAbnormal(BodyGoalSettingActivity.this, 
							AppUtil.getApp(BodyGoalSettingActivity.this).getRole_id(), System.currentTimeMillis());
			if (currentBody != null) {
				Logger.t(TAG).v("doSth() currentBody: "+currentBody);
				// JudgeWeight fills weightReport, whose regions doUi later hands to the ruler and
				// the goal bar.
				ReportDirect.JudgeWeight(cacheRole, currentBody, weightReport,
						SharedPreferenceUtils.getCurrentLanguage(mActivity),AppUtil.getApp(mActivity).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(mActivity),
						SharedPreferenceUtils.getLengthUnitInt(mActivity));
				float[] modifyArray;
				// A non-negative selectValue means a recommended goal came in the intent. The
				// range then comes from the presenter, using that goal and the ideal weight,
				// without the unit conversion and integer rounding applied below.
				if (selectValue >= 0) {
					modifyArray = mPresenter.getWeightModifyArray(selectValue, ReportDirect.CalculateIdealWeight(cacheRole, SharedPreferenceUtils.getCurrentLanguage(BodyGoalSettingActivity.this),AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(BodyGoalSettingActivity.this),SharedPreferenceUtils.getLengthUnitInt(BodyGoalSettingActivity.this)));
					min = modifyArray[0];
					max = modifyArray[1];
				}  else {
					//如果已经设置过目标体重
					if (cacheRole.getGoal_weight()>0) {
						// selectValue briefly holds a reference weight, used only to build the
						// range: the ideal weight, or w[0]*10/9 rounded to one decimal (54 gives
						// 60.0). It is overwritten with the stored goal once the range is widened.
						if (hasLatin) {
							selectValue = ReportDirect.CalculateIdealWeight(cacheRole, SharedPreferenceUtils.getCurrentLanguage(BodyGoalSettingActivity.this),AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(BodyGoalSettingActivity.this),SharedPreferenceUtils.getLengthUnitInt(BodyGoalSettingActivity.this));
							modifyArray = mPresenter.getWeightModifyArray(currentBody.getWeight(), selectValue);
						} else {
							WeightInfoWithoutLatin infoEntity = new WeightInfoWithoutLatin();
							ReportDirect.GetGoalPageInfoWithoutLatinEx(cacheRole.getSex(), cacheRole.getAge(), cacheRole.getHeight(), currentBody.getWeight(), currentBody.getWeight(), infoEntity,SharedPreferenceUtils.getCurrentLanguage(BodyGoalSettingActivity.this),AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(BodyGoalSettingActivity.this),SharedPreferenceUtils.getLengthUnitInt(BodyGoalSettingActivity.this));
							float[] w = infoEntity.getWeightArray();
							selectValue = NumUtils.caclutSaveOnePoint(w[0] * 10 / 9);
							modifyArray = mPresenter.getWeightModifyArray(currentBody.getWeight(), selectValue);
						}
						// Widening keeps the stored goal reachable: a range of 55–68 with a goal
						// of 70 becomes 55–70.
						min = Math.min(modifyArray[0], cacheRole.getGoal_weight());
						max = Math.max(modifyArray[1], cacheRole.getGoal_weight());
						selectValue = NumUtils.changeWeightUnitFloatForGoal(unitStr, cacheRole.getGoal_weight());
					} else {
						modifyArray = mPresenter.getWeightModifyArray(currentBody.getWeight(), ReportDirect.CalculateIdealWeight(cacheRole, SharedPreferenceUtils.getCurrentLanguage(BodyGoalSettingActivity.this),AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(BodyGoalSettingActivity.this),SharedPreferenceUtils.getLengthUnitInt(BodyGoalSettingActivity.this)));
						// With no goal, the range is widened to include the current weight, and
						// the start value is the ideal weight in the display unit.
						min = Math.min(modifyArray[0], currentBody.getWeight());
						max = Math.max(modifyArray[1], currentBody.getWeight());
						
						selectValue = ReportDirect.CalculateIdealWeight(cacheRole, SharedPreferenceUtils.getCurrentLanguage(BodyGoalSettingActivity.this),AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(BodyGoalSettingActivity.this),SharedPreferenceUtils.getLengthUnitInt(BodyGoalSettingActivity.this));
						selectValue = NumUtils.changeWeightUnitFloatForGoal(unitStr, selectValue);
					}
					// Both ends are converted to the display unit here, then floored and ceiled to
					// whole numbers.
					float[] mjValuePer = correctionValue(NumUtils.changeWeightUnitFloatForGoal(unitStr, min), NumUtils.changeWeightUnitFloatForGoal(unitStr, max));
					min = mjValuePer[0];
					max = mjValuePer[1];
					Logger.t(TAG).v("doSth() min: "+min+"  max: "+max+"   selectValue: "+selectValue);
				}
				
				goalWeight.setTextValue(BodyGoalSettingActivity.this, String.valueOf(selectValue));
			} else {
				ReportDirect.CalculateIdealWeight(
						AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole(),SharedPreferenceUtils.getCurrentLanguage(BodyGoalSettingActivity.this),AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(BodyGoalSettingActivity.this),SharedPreferenceUtils.getLengthUnitInt(BodyGoalSettingActivity.this));
				// With no body record, the weight is 70 when the role's sex is 1 and 50 otherwise.
				// It sets the range, the report, and the start value when no goal is stored.
				float w = 0;
				if (AppUtil.getApp(BodyGoalSettingActivity.this).getCurrentRole().getSex() == 1) {
					w = 70;
				} else {
					w = 50;
				}
				if (cacheRole.getGoal_weight() > 0) {
					selectValue = NumUtils.changeWeightUnitFloatForGoal(unitStr, cacheRole.getGoal_weight());
				} else {
					// The fallback start value is floored to a whole number in the display unit.
					selectValue = (float) Math.floor(NumUtils.changeWeightUnitFloatForGoal(unitStr, w));
				}
				// A body index carrying only weight w lets JudgeWeight fill weightReport, so the
				// goal bar still gets its regions.
				BodyIndexEntity bodyIndex = new BodyIndexEntity();
				bodyIndex.setWeight(w);
				ReportDirect.JudgeWeight(cacheRole, bodyIndex,
						weightReport,SharedPreferenceUtils.getCurrentLanguage(mActivity),AppUtil.getApp(mActivity).getCurrentRole().getRace(),SharedPreferenceUtils.getWeightUnitInt(mActivity),SharedPreferenceUtils.getLengthUnitInt(mActivity));
				float[] modifyArray = mPresenter.getWeightModifyArray(w, w);
				float[] mjValuePer = correctionValue(NumUtils.changeWeightUnitFloatForGoal(unitStr, modifyArray[0]), NumUtils.changeWeightUnitFloatForGoal(unitStr, modifyArray[1]));
				min = mjValuePer[0];
				max = mjValuePer[1];
				Logger.t(TAG).v("calculateIdealWeight: "+w+"  selectValue: "+selectValue+"  min: "+min+"  max: "+max);
			}
			return null;
		}

		@Override
		public void doUi(Object object) {
			dissMissLoading();
			// selectView receives selectValue before refreshNumber clamps it, so only the ruler's
			// default and selectValue are sure to lie within [min, max].
			selectView.setMinAndMax(min, max);
			selectView.setCurrentValue(selectValue);
			//自定义标尺
			ruleView.setMinAndMax(min, max);
			// Only "kg" sets the ruler's scale value to 5; other units keep the ruler's own
			// setting.
			if(unitStr.equals("kg")){
				ruleView.setScaleValue(5);
			}
			refreshNumber(selectValue);
			ruleView.requestLayout();
			ruleView.invalidate();
			
			if (currentBody == null) {
				// Passing -1 for the selected and current weights leaves the bar without markers
				// when nothing was measured.
				goalView.setColorAndBorderArray(weightReport, min, max,-1,-1);
			} else {
				// With a record, the current weight is shown and the ruler and the goal bar get
				// the report's regions and both markers.
				currentWeightLayout.setVisibility(View.VISIBLE);
				currentWeight.setText(NumUtils.changeWeightUnitFloat(BodyGoalSettingActivity.this, currentBody.getWeight()));
				ruleView.setRegionArray(weightReport.GetRegionArray());
				goalView.setColorAndBorderArray(weightReport, min, max,selectValue,NumUtils.changeWeightUnitFloatForGoal(unitStr, currentBody.getWeight()));
				refreshNotifyView(selectValue, NumUtils.changeWeightUnitFloatForGoal(unitStr, currentBody.getWeight()));
				//未设置目标体重时的提示文字颜色
				if (cacheRole.getGoal_weight() <= 0) {
					// When no goal is stored yet, the notify text switches to the no-goal color,
					// replacing the one refreshNotifyView just set.
					goalNotify.setTextColor(getResources().getColor(R.color.body_goal_setting_notify_text_color));
				} else if ((cacheRole.getWeight_change_target() > 0 && currentBody.getWeight() > cacheRole.getGoal_weight()) ||
						(cacheRole.getWeight_change_target() <= 0 && currentBody.getWeight() < NumUtils.caclutSaveOnePoint(cacheRole.getGoal_weight()))) {//目标体重有增重或减重，且未实现
				}
			}
		}
	}

	private void refreshNumber(Float value) {
		// Clamps into [min, max]: with min 48 and max 72, 75 becomes 72 and 40 becomes 48. The
		// result is stored in selectValue and set as the ruler's default. A null value fails on
		// unboxing in the first comparison.
		selectValue = value;
		if(selectValue>=max){
			selectValue = Math.min(value, max);
		}
		if(selectValue<=min){
			selectValue = Math.max(selectValue, min);
		}
		ruleView.setDefaultScaleValue(selectValue);
	}
}
