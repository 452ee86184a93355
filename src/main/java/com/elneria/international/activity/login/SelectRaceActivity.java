/*
 * Shows a screen where the user picks one of four race options and sends the choice on in one of
 * three ways, chosen by the FROM extra. onCreate reads the launch extras first, then builds the
 * rows, then restores any preselected option. Taps on a row's topLative view go through
 * changeSelectRace, which keeps currentRace and exactly one checked image in step. With
 * FROMADDUSER the Next button returns the code to the caller with result 1001. With
 * FROMPERSONALINFORMATION it updates the current role through the presenter, and with no FROM
 * value it creates the cached role through the presenter; updateSuccess or createRoleSuccess then
 * moves to the next screen.
 */
package com.elneria.international.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elneria.common.bean.RoleEntity;
import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.activity.base.BaseActivity;
import com.elneria.international.activity.dynamic.UpgradeRaceAct;
import com.elneria.international.app.ElneriaApplication;
import com.elneria.international.presenter.login.WriteInfoPresenter;
import com.elneria.international.statistics.StatisticsManager;
import com.elneria.international.utils.app.AppUtil;
import com.elneria.international.viewmodel.login.WriteInfoView;
import com.elneria.international.widget.common.ExpandableTextView;
import com.elneria.international.widget.common.FontTextView;

public class SelectRaceActivity extends BaseActivity<WriteInfoView, WriteInfoPresenter> implements WriteInfoView, View.OnClickListener{
	/**
	 * These four images show which row is checked; changeSelectRace and initCheck swap them
	 * between the on and off drawables.
	 */
	private ImageView whiteSelectImg;
	private ImageView asianSelectImg;
	private ImageView hispanicSelectImg;
	private ImageView blackSelectImg;

	private FontTextView nextButton;

	/**
	 * Holds the chosen code: 0 for asian_layout, 1 for white_layout, 2 for hispanic_layout, 3 for
	 * black_layout, and -1 while nothing is chosen, which makes Next do nothing.
	 */
	private int currentRace = -1;
	/**
	 * Role built earlier in the flow; it gets the race and is passed to createRole when FROM is
	 * absent, and it is forwarded to RaceExplainActivity.
	 */
	private RoleEntity cacheRole;
	public static final int FROMADDUSER = 1;
	public static final int FROMPERSONALINFORMATION = 2;
	public static final String FROM = "fromKey";
	/**
	 * Request code for RaceExplainActivity; onActivityResult matches on it to pass that screen's
	 * choice back to this screen's caller.
	 */
	public static final int RACEEXPLAINREQUESTCODE = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_select_race);
		
		// key and race must be read before initView, because initView compares them to decide
		// which row is shown as the role's current race.
		cacheRole=(RoleEntity) getIntent().getExtras().getSerializable("cacheRole");
		key = getIntent().getIntExtra("key", 0);
		race = getIntent().getIntExtra("race", 0);
		initTitle();
		initView();
		// initCheck runs last because it uses the image fields that initView assigns.
		initCheck();
	}
	@Override
	protected WriteInfoPresenter createPresenter() {
		return new WriteInfoPresenter(this);
	}

	private void initTitle(){
		// Sets the transparent title bar as the default; initViewColor later switches it to white
		// in the two FROM modes.
		findViewById(R.id.title_layout).setBackgroundColor(ContextCompat.getColor(this,R.color.transparent_color));

		FontTextView title_left = findViewById(R.id.title_left);
		title_left.setBackgroundResource(R.drawable.icon_back_white_selector);
		title_left.setOnClickListener(this);

		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_bottom_line).setVisibility(View.GONE);

	}
	private void initView(){
		View rl1 = findViewById(R.id.white_layout);
		whiteSelectImg = rl1.findViewById(R.id.race_selected);
		ImageView iv1 = rl1.findViewById(R.id.race_up);
		View topLative1=rl1.findViewById(R.id.topLative);
		iv1.setOnClickListener(this);
		topLative1.setOnClickListener(this);
		
		//the role's current race is shown as not selectable
		if(key == FROMADDUSER && race == 1){
			TextView tv1=(TextView) rl1.findViewById(R.id.race);
			tv1.setTextColor(Color.parseColor("#474747"));
			View viewa=rl1.findViewById(R.id.stateText);
			viewa.setVisibility(View.VISIBLE);
			whiteSelectImg.setVisibility(View.GONE);
			topLative1.setOnClickListener(null);
		}
		
		
		// The other three rows share one layout, so their titles and explanations are set here,
		// while the white row keeps its layout text.
		View rl2 = findViewById(R.id.asian_layout);
		FontTextView tv2=(FontTextView) rl2.findViewById(R.id.race);
		tv2.setText(R.string.ethnicity_choose_08);
		ExpandableTextView race_explain2 = (ExpandableTextView) rl2.findViewById(R.id.race_explain);
		race_explain2.setText(R.string.ethnicity_choose_09);
		ImageView iv2 = (ImageView) rl2.findViewById(R.id.race_up);
		iv2.setOnClickListener(this);
		rl2.findViewById(R.id.topLative).setOnClickListener(this);
		asianSelectImg = (ImageView) rl2.findViewById(R.id.race_selected);
		if(key == FROMADDUSER && race == 0){
			TextView tv1=(TextView) rl2.findViewById(R.id.race);
			tv1.setTextColor(Color.parseColor("#474747"));
			View viewaa=rl2.findViewById(R.id.stateText);
			viewaa.setVisibility(View.VISIBLE);
			asianSelectImg.setVisibility(View.GONE);
			rl2.findViewById(R.id.topLative).setOnClickListener(null);
		}
		
		
		
		View rl3 = findViewById(R.id.hispanic_layout);
		FontTextView tv3=(FontTextView) rl3.findViewById(R.id.race);
		tv3.setText(R.string.ethnicity_choose_10);	
		ExpandableTextView race_explain3 = (ExpandableTextView) rl3.findViewById(R.id.race_explain);
		race_explain3.setText(R.string.ethnicity_choose_11);
		ImageView iv3 = (ImageView) rl3.findViewById(R.id.race_up);
		iv3.setOnClickListener(this);
		rl3.findViewById(R.id.topLative).setOnClickListener(this);
		hispanicSelectImg = (ImageView) rl3.findViewById(R.id.race_selected);
		if(key == FROMADDUSER && race == 2){
			TextView tv12=(TextView) rl3.findViewById(R.id.race);
			tv12.setTextColor(Color.parseColor("#474747"));
			View viewc=rl3.findViewById(R.id.stateText);
			viewc.setVisibility(View.VISIBLE);
			hispanicSelectImg.setVisibility(View.GONE);
			rl3.findViewById(R.id.topLative).setOnClickListener(null);
		}

		
		View rl4 = findViewById(R.id.black_layout);
		FontTextView tv4=(FontTextView) rl4.findViewById(R.id.race);
		tv4.setText(R.string.ethnicity_choose_12);
		ExpandableTextView race_explain4 = (ExpandableTextView) rl4.findViewById(R.id.race_explain);
		race_explain4.setText(R.string.ethnicity_choose_13);
		ImageView iv4 = (ImageView) rl4.findViewById(R.id.race_up);
		iv4.setOnClickListener(this);
		blackSelectImg = (ImageView) rl4.findViewById(R.id.race_selected);
		rl4.findViewById(R.id.topLative).setOnClickListener(this);
		if(key == FROMADDUSER && race == 3){
			TextView tv121=(TextView) rl4.findViewById(R.id.race);
			tv121.setTextColor(Color.parseColor("#474747"));
			View vieww=rl4.findViewById(R.id.stateText);
			vieww.setVisibility(View.VISIBLE);
			blackSelectImg.setVisibility(View.GONE);
			rl4.findViewById(R.id.topLative).setOnClickListener(null);
		}

		
		// The row containers get this listener too, but onClick has no case for their ids, so a
		// tap on a container outside its children does nothing.
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);


		findViewById(R.id.bottom_notify).setOnClickListener(this);


		nextButton = (FontTextView) findViewById(R.id.next);
		nextButton.setOnClickListener(this);

		// Each explanation gets the click listener and the layout check that decides whether its
		// arrow is shown.
		getLine((ExpandableTextView) rl1.findViewById(R.id.race_explain));
		getLine(race_explain2);
		getLine(race_explain3);
		getLine(race_explain4);

		// Runs after nextButton is assigned, because initViewColor sets its text and background.
		initViewColor();
	}



	//颜色设置
	private void  initViewColor(){
		// Both FROM modes that return to an existing profile get the light theme. Without a FROM
		// value, the dark title from initTitle stays and only topLine is hidden.
		if(getIntent().getIntExtra(FROM,0)==FROMADDUSER||getIntent().getIntExtra(FROM,0)==FROMPERSONALINFORMATION)
		{
			findViewById(R.id.topLine).setVisibility(View.VISIBLE);
			findViewById(R.id.title_layout).setBackgroundColor(ContextCompat.getColor(this,R.color.white));

			FontTextView title_left = findViewById(R.id.title_left);
			title_left.setBackgroundResource(R.drawable.icon_back_black_selector);
			
			
			
			TextView title_middle_up=(TextView) findViewById(R.id.title_middle_up);
			title_middle_up.setText(R.string.ethnicity_choose_01);
			title_middle_up.setTextSize(24);
			title_middle_up.setTextColor(this.getResources().getColor(R.color.body_measure_item_num_normal_text_color));
			TextView race_text1=(TextView) findViewById(R.id.race_text1);
			TextView race_text2=(TextView) findViewById(R.id.race_text2);
			TextView race_text3=(TextView) findViewById(R.id.race_text3);
			TextView race_text4=(TextView) findViewById(R.id.race_text4);
			TextView icon=(TextView) findViewById(R.id.icon);
			TextView icon2=(TextView) findViewById(R.id.icon2);
			race_text1.setText(getString(R.string.ethnicity_choose_02));
			if (getIntent().getIntExtra(FROM,0)==FROMPERSONALINFORMATION){
				nextButton.setText(getString(R.string.ethnicity_choose_color_07));
				ElneriaApplication mElneriaApplication = AppUtil.getApp(this);
				// Uses the role's remark name when getRemote_user_id() is above 0, and otherwise
				// its own name, followed by a comma and the prompt string.
				race_text2.setText(new StringBuilder().append(mElneriaApplication.getCurrentRole().getRemote_user_id() > 0 ? mElneriaApplication.getCurrentRole().getRemark_name() : mElneriaApplication.getCurrentRole().getName()).append(",").append(getString(R.string.ethnicity_choose_03)).toString());
			}else {
				nextButton.setText(getString(R.string.ethnicity_profile_layer_03));
				// For FROMADDUSER, a non-empty currentName extra is put in front of the prompt;
				// with an empty string only the generic prompt is shown.
				if (!getIntent().getStringExtra("currentName").equals("")) {
					race_text2.setText(getIntent().getStringExtra("currentName") + "," + getString(R.string.ethnicity_choose_03_1));
				} else
					race_text2.setText(getString(R.string.ethnicity_choose_03));
			}
			LinearLayout linerBg =(LinearLayout) findViewById(R.id.linerBg);
			linerBg.setBackgroundColor(Color.parseColor("#F0F5FA"));
			race_text1.setTextSize(16);
			race_text2.setTextSize(24);
			race_text1.setTextColor(this.getResources().getColor(R.color.btn_date_not));
			race_text2.setTextColor(this.getResources().getColor(R.color.body_measure_item_num_normal_text_color));
			race_text3.setTextColor(this.getResources().getColor(R.color.body_measure_list_no_data_text_color));
			race_text4.setTextColor(this.getResources().getColor(R.color.body_measure_list_no_data_text_color));
			icon.setTextColor(this.getResources().getColor(R.color.body_measure_list_no_data_text_color));
			icon2.setTextColor(this.getResources().getColor(R.color.body_measure_list_no_data_text_color));
			TextView bottom_notify = (TextView) findViewById(R.id.bottom_notify);
			bottom_notify.setTextColor(this.getResources().getColor(R.color.btn_date_ok));
			// Next starts with the disabled look; changeNextButtonStatues swaps in the active
			// selector on the first selection.
			nextButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_disable2);
		}else
			findViewById(R.id.topLine).setVisibility(View.GONE);
	}
	
	//检测行数
	private void getLine(final ExpandableTextView race_explain){
		// The arrow's visibility can only be decided after the text has been laid out, so a global
		// layout listener checks it. The listener is never removed, so it runs again on every
		// layout pass.
		race_explain.setOnClickListener(this);
		race_explain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // getLineCount() is 0 before layout, so those passes are skipped. After that, the
                // race_up arrow in the same parent is shown if isShowImage() is true and made
                // invisible otherwise, keeping its space in the row.
                if (race_explain.getLineCount() > 0)
                {
                	ElneriaLog.i("elneria77", "行数==---" + race_explain.isShowImage());
                	View v = (View) race_explain.getParent();
					if(race_explain.isShowImage())
						((ImageView) v.findViewById(R.id.race_up)).setVisibility(View.VISIBLE);
					else
						((ImageView) v.findViewById(R.id.race_up)).setVisibility(View.INVISIBLE);
					
                }
            }
        });
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the text toggles it. The arrow then points up when getExpandState() returns 1
		// and down for any other value.
		case R.id.race_explain:
			ExpandableTextView race_explain = (ExpandableTextView) v;
			race_explain.toggle();
			int a = race_explain.getExpandState();
			View vv = (View) v.getParent();
			if(a==1)
				((ImageView) vv.findViewById(R.id.race_up)).setImageResource(R.drawable.race_jiantou_up);
			else 
				((ImageView) vv.findViewById(R.id.race_up)).setImageResource(R.drawable.race_jiantou_down);
			break;
		// Same toggle as for the text, started from the arrow; it looks up the explanation through
		// the shared parent.
		case R.id.race_up:
			View myView = (View) v.getParent();
			((ExpandableTextView) myView.findViewById(R.id.race_explain)).toggle();
			int b=((ExpandableTextView) myView.findViewById(R.id.race_explain)).getExpandState();
			if(b==1)
				((ImageView) v).setImageResource(R.drawable.race_jiantou_up);
			else 
				((ImageView) v).setImageResource(R.drawable.race_jiantou_down);
			ElneriaLog.i("elneria77", "a==---" + b);
			break;
		case R.id.title_left:
			finish();
			break;
		// The row is found from the topLative view's parent id. Example: if currentRace is 0 and
		// the white row is tapped, changeSelectRace(1) turns the asian image off and sets
		// currentRace to 1, then the white image is turned on. Tapping the row that is already
		// chosen only restyles the button.
		case R.id.topLative:
			switch (((View)v.getParent()).getId()){

			case R.id.white_layout:

				changeNextButtonStatues();
				if (currentRace != 1) {
					changeSelectRace(1);
					whiteSelectImg.setImageResource(R.drawable.select_race_on);
				}
				break;
			case R.id.asian_layout:
				changeNextButtonStatues();
				if (currentRace != 0) {
					changeSelectRace(0);
					asianSelectImg.setImageResource(R.drawable.select_race_on);
				}
				break;
			case R.id.hispanic_layout:
				changeNextButtonStatues();
				if (currentRace != 2) {
					changeSelectRace(2);
					hispanicSelectImg.setImageResource(R.drawable.select_race_on);
				}
				break;
			case R.id.black_layout:
				changeNextButtonStatues();
				if (currentRace != 3) {
					changeSelectRace(3);
					blackSelectImg.setImageResource(R.drawable.select_race_on);
				}
				break;
			default:
				break;
			}
			break;

		case R.id.next:
			// Nothing has been picked yet, so the tap is ignored and no statistics are sent.
			if(currentRace < 0){
				return;
			}
			if(getIntent().getIntExtra(FROM,0)==FROMADDUSER){
				Intent intent=new Intent();
				intent.putExtra("selectRace", currentRace);
				// The caller receives 1001 with the code under "selectRace"; the same pair is sent
				// when the choice comes back from RaceExplainActivity.
				setResult(1001, intent);
				finish();
			}
			else if(getIntent().getIntExtra(FROM,0)==FROMPERSONALINFORMATION){
				// The loading view stays up until updateSuccess, which dismisses it. The race is
				// written into the app's current role object before it is sent.
				showLoading();
				RoleEntity role= AppUtil.getApp(this).getCurrentRole();
				role.setRace(currentRace);
				mPresenter.updateRoleMessageToServer(role);
			}
			else {
				ElneriaLog.i("elneria77", "currentRace==---"+currentRace);
				cacheRole.setRace(currentRace);
				mPresenter.createRole(cacheRole);
			}
			// Sent once for each non-empty Next tap, whichever branch ran. For the create branch
			// it reads the current role's id, not cacheRole's.
			StatisticsManager.statistics(getApplicationContext(), AppUtil.getApp(this).getUser_id(), AppUtil.getApp(this).getCurrentRole().getRole_id(), 211000, 211001, 1, "");
			break;


		case R.id.bottom_notify:

			// The explanation screen gets the same cacheRole, key and race as this screen. It is
			// opened for a result only in the two FROM modes; otherwise it is just started and
			// nothing comes back here.
			Intent intent = new Intent(this,RaceExplainActivity.class);
			Bundle bun = new Bundle();
			bun.putSerializable("cacheRole", cacheRole);
			intent.putExtras(bun);
			intent.putExtra("key", key);
			intent.putExtra("race", race);
			if(getIntent().getIntExtra(FROM,0)==FROMADDUSER){
				intent.putExtra(FROM, getIntent().getIntExtra(FROM,0));
				startActivityForResult(intent, RACEEXPLAINREQUESTCODE);
			}
			else	if(getIntent().getIntExtra(FROM,0)==FROMPERSONALINFORMATION){
				intent.putExtra(FROM, getIntent().getIntExtra(FROM,0));
				if(getIntent() != null){
					intent.putExtra("changeCount", getIntent().getIntExtra("changeCount", 0));
				}
				startActivityForResult(intent, RACEEXPLAINREQUESTCODE);
			}
			else
				startActivity(intent);
			break;
		}
	}

	private void initCheck(){
		// The extra is read as "selecteRace", unlike the "selectRace" key used in the results. A
		// missing value defaults to -1, which leaves the screen with nothing selected.
		int selectRace = getIntent().getIntExtra("selecteRace", -1);
		if (selectRace < 0)
			return;
		// Marks the button active and records the code, then checks the matching image. A code
		// outside 0 to 3 is stored but checks no image.
		changeNextButtonStatues();
		changeSelectRace(selectRace);

		switch (selectRace){
		case 0:
			asianSelectImg.setImageResource(R.drawable.select_race_on);
			break;
		case 3:
			blackSelectImg.setImageResource(R.drawable.select_race_on);
			break;
		case 2:
			hispanicSelectImg.setImageResource(R.drawable.select_race_on);
			break;
		case 1:
			whiteSelectImg.setImageResource(R.drawable.select_race_on);
			break;
		}
	}

	/**
	 * Unchecks the image of the current selection, if there is one, before storing the new code.
	 * Callers check the new image themselves afterwards. With currentRace at -1, no case matches
	 * and only the assignment runs.
	 */
	private void changeSelectRace(int newRace){

		switch (currentRace){
		case 0:
			asianSelectImg.setImageResource(R.drawable.select_race_off);
			break;
		case 3:
			blackSelectImg.setImageResource(R.drawable.select_race_off);
			break;
		case 2:
			hispanicSelectImg.setImageResource(R.drawable.select_race_off);
			break;
		case 1:
			whiteSelectImg.setImageResource(R.drawable.select_race_off);
			break;
		}
		currentRace = newRace;
	}

	private void changeNextButtonStatues(){
		// Uses the same mode test as initViewColor, so the active style matches the theme chosen
		// there: a white label for the two FROM modes, and the login colour otherwise.
		if(getIntent().getIntExtra(FROM,0)==FROMADDUSER||getIntent().getIntExtra(FROM,0)==FROMPERSONALINFORMATION)
		{
			nextButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector2);
			nextButton.setTextColor(Color.parseColor("#ffffff"));
		}else{
			nextButton.setBackgroundResource(R.drawable.login_or_register_button_solid_corners_selector);
			nextButton.setTextColor(ContextCompat.getColor(this,R.color.login_or_register_bg_start_color));
		}

	}

	/**
	 * Launch extras read in onCreate; key is compared with FROMADDUSER, and race is the code of
	 * the row to grey out.
	 */
	private int key;
	public int race;

	@Override
	public void createRoleSuccess() {
		// Called after the presenter creates cacheRole. It registers properties on the app, then
		// opens the registration-success screen without finishing this one.
		AppUtil.getApp(this).registerSuperProperties();
		startActivity(new Intent(this,RegisterSuccess.class));
	}
	@Override
	public void updateSuccess() {
		// Called after the role update; the loading view shown in onClick is closed here.
		dissMissLoading();
		Intent in = new Intent(this,UpgradeRaceAct.class);
		if(getIntent() != null){
			// Forwards the changeCount extra, defaulting to 0, just as the bottom_notify branch
			// does.
			in.putExtra("changeCount", getIntent().getIntExtra("changeCount", 0));
		}
		startActivity(in);
		if(getIntent().getIntExtra(FROM,0)==FROMPERSONALINFORMATION)
			overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result from the explanation screen is passed to this screen's caller as
		// 1001 with "selectRace", defaulting to 0, and this screen closes. resultCode is not
		// checked.
		if(requestCode == RACEEXPLAINREQUESTCODE&& data!=null)
		{
			Intent intent=new Intent();
			intent.putExtra("selectRace", data.getIntExtra("selectRace", 0));
			setResult(1001, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
